package com.al.gui.base;

import java.awt.Color;

/**
 * Kolor dla edytora czcionek - standard
 */
public class StdColorTxtEdEn {

	// ENABLE - NON ENABLE
	public static Color textDefult = new Color(10, 10, 10);

	public static Color textNonEnable = new Color(10, 10, 10);

	public static Color textNonEditable = new Color(10, 10, 10);

	// ENABLE - NON ENABLE
	public static Color backgroundDefault = new Color(250, 250, 250);

	public static Color backgroundNonEdit = new Color(245, 245, 245);

	public static Color backgroundNonEnable = new Color(220, 220, 220);

}
