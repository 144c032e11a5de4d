/*
 * Builds a titled panel: a bold centred title on a horizontal grey-to-white gradient sits in the
 * north, and one JPanelExcExdClient content panel fills the centre. Both constructors run jbInit
 * to assemble the nested panels and register an ancestor listener. That listener, with setContent
 * and removeContentAllContent, passes added and removed notices to the current content, so the
 * content hears when this panel enters or leaves the component tree.
 */
package com.al.gui.special;

import com.al.gui.base.JLabelExd;
import com.al.gui.base.JPanelExd;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Dekorowany panel z tytułem i panelem zawartości</br>
 *
 */
public class JPanelExdExd extends JPanelExd {
	private static final long serialVersionUID = 1L;
	/**
	 * The content shown in centerPanel, or null when there is none; every notice path checks for
	 * null before calling into it.
	 */
	JPanelExcExdClient contentPanel = null;
	BorderLayout mainLayout = new BorderLayout();
	JPanel northPanel = new JPanel();
	JPanel centerPanel = new JPanel();
	JPanel borderPanel = new JPanel();
	BorderLayout northLayout = new BorderLayout();
	BorderLayout centerLayout = new BorderLayout();
	BorderLayout borderPanelLayout = new BorderLayout();
	JLabelExd titleLabel = new JLabelExd();
	JPanelBackgroundGradient gradientPanel = new JPanelBackgroundGradient();
	BorderLayout gradientLayout = new BorderLayout();

	public JPanelExdExd() {
		super();
		// If jbInit throws, the error is logged and the constructor still returns, leaving a panel
		// built only up to the failing step.
		try {
			jbInit();
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	public JPanelExdExd(Window _owner) {
		super(_owner);
		try {
			jbInit();
		} catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	void jbInit() throws Exception {
		super.setLayout(mainLayout);
		northPanel.setLayout(northLayout);
		centerPanel.setLayout(centerLayout);
		borderPanel.setLayout(borderPanelLayout);

		titleLabel.setFont(new Font(null, Font.BOLD, 17));
		titleLabel.setForeground(new Color(40, 40, 40));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

		titleLabel.setBorder(BorderFactory.createCompoundBorder(new LineBorder(
				Color.black, 1, false), BorderFactory.createEmptyBorder(5, 5,
				5, 5)));
		borderPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		titleLabel.setOpaque(false);
		// ancestorMoved is ignored; only added and removed events are forwarded, through
		// this_ancestorAdded and this_ancestorRemoved, to the content.
		this.addAncestorListener(new AncestorListener() {

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				JPanelExdExd.this.this_ancestorRemoved(event);

			}

			@Override
			public void ancestorMoved(AncestorEvent arg0) {

			}

			@Override
			public void ancestorAdded(AncestorEvent event) {
				JPanelExdExd.this.this_ancestorAdded(event);

			}
		});
		// Nesting from outside in is northPanel, then borderPanel with its 5-pixel margin, then
		// gradientPanel, then the transparent label, so the gradient shows behind the title text.
		gradientPanel.setLayout(gradientLayout);
		borderPanel.add(gradientPanel, BorderLayout.CENTER);
		gradientPanel.add(titleLabel, BorderLayout.CENTER);
		northPanel.add(borderPanel, BorderLayout.CENTER);
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(northPanel, BorderLayout.NORTH);
	}

	public void setTitle(String text) {
		titleLabel.setText(text);
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	/**
	 * An earlier content is taken out first, as removeContentAllContent does.
	 */
	public void setContent(JPanelExcExdClient _panel) {
		// setContent sends no added notice itself; the content gets addedActionPerform only from a
		// later ancestorAdded event.
		removeContentAllContent();
		this.contentPanel = _panel;
		this.centerPanel.add(contentPanel, BorderLayout.CENTER);
	}

	public JPanelExcExdClient getContent() {
		return contentPanel;
	}

	/**
	 * Takes the content out of the center holder; while shown, the content is told it was
	 * removed, as when this panel leaves the screen.
	 */
	public void removeContentAllContent() {
		if (contentPanel != null) {
			this.centerPanel.remove(contentPanel);
			// Repaint so the area the removed content covered is redrawn.
			this.centerPanel.repaint();
			if (isShowing())
				contentPanel.removedActionPerform();
		}
		this.contentPanel = null;
	}

	void this_ancestorRemoved(AncestorEvent event) {
		if (contentPanel != null) {
			contentPanel.removedActionPerform();
		}
	}

	void this_ancestorAdded(AncestorEvent event) {
		if (contentPanel != null) {
			contentPanel.addedActionPerform();
		}
	}

	public static class JPanelBackgroundGradient extends JPanel {
		private static final long serialVersionUID = 1L;

		public JPanelBackgroundGradient() {
			super();
			// Not opaque, so the inherited paintComponent does not fill the background over the
			// gradient drawn just before it.
			setOpaque(false);
		}

		@Override
		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			// Both gradient points have y 0, so colour varies only along x: on a 300-pixel-wide
			// panel it runs from (210,210,210) at x 0 to white at x 300, the same on every row.
			GradientPaint gp = new GradientPaint(0, 0, new Color(210, 210, 210),
					getWidth(), 0, new Color(255, 255, 255));
			g2.setPaint(gp);
			g2.fillRect(0, 0, getWidth(), getHeight());
			super.paintComponent(g);
		}
	}

}
