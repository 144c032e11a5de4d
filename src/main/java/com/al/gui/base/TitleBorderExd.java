package com.al.gui.base;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Title for Panel's
 * 
 * 
 */
public class TitleBorderExd extends TitledBorder {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a TitledBorder instance with the specified border and an empty
	 * string for a title.
	 */
	public TitleBorderExd() {
		// Default border is an OvalBorderExd with the arguments 4 and 4 and an empty title.
		this(new OvalBorderExd(4, 4), "");
	}

	/**
	 * Creates a TitledBorder instance with the specified title.
	 * 
	 * @param title
	 *          the title for the border
	 */
	public TitleBorderExd(String title) {
		// Uses OvalBorderExd as the border when only a title is given.
		super(new OvalBorderExd(4, 4), title);
	}

	/**
	 * Creates a TitledBorder instance with the specified border.
	 * 
	 * @param border
	 *          the border
	 */
	public TitleBorderExd(Border border) {
		super(border);
	}

	/**
	 * Creates a TitledBorder instance with the specified border and title.
	 * 
	 * @param border
	 *          the border
	 * @param title
	 *          the title for the border
	 */
	public TitleBorderExd(Border border, String title) {
		super(border, title);
	}

	/**
	 * Creates a TitledBorder instance with the specified border, title, title
	 * justification and title position with the default font and text color
	 * determined by the current look and feel.
	 * 
	 * @param border
	 *          the border
	 * @param title
	 *          the title for the border
	 * @param titleJustification
	 *          the justification for the title
	 * @param titlePosition
	 *          the position for the title
	 */
	public TitleBorderExd(Border border, String title, int titleJustification,
	    int titlePosition) {
		super(border, title, titleJustification, titlePosition);
	}

	/**
	 * Creates a TitledBorder instance with the specified border, title, title
	 * justification, title position and font with the default text color
	 * determined by the current look and feel.
	 * 
	 * @param border
	 *          the border
	 * @param title
	 *          the title for the border
	 * @param titleJustification
	 *          the justification for the title
	 * @param titlePosition
	 *          the position for the title
	 * @param titleFont
	 *          the font for the title
	 */
	public TitleBorderExd(Border border, String title, int titleJustification,
	    int titlePosition, Font titleFont) {
		super(border, title, titleJustification, titlePosition, titleFont);
	}

	/**
	 * Creates a TitledBorder with the specified border, title, title
	 * justification, title position, font, and color.
	 * 
	 * @param border
	 *          the border
	 * @param title
	 *          the title for the border
	 * @param titleJustification
	 *          the justification for the title
	 * @param titlePosition
	 *          the position for the title
	 * @param titleFont
	 *          the font for the title
	 * @param titleColor
	 *          the color for the title
	 */
	public TitleBorderExd(Border border, String title, int titleJustification,
	    int titlePosition, Font titleFont, Color titleColor) {
		super(border, title, titleJustification, titlePosition, titleFont,
		    titleColor);
	}

	@Override
	public void setTitle(String t) {
		super.setTitle(" " + t + " ");
	}
}
