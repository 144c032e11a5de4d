/*
 * Wraps a JOutlookBar with tabs on the left; each tab is a transparent vertical PercentLayout
 * panel inside a scroll pane and holds icon buttons. Tab panels and buttons are kept in
 * insertion-ordered maps, keyed by tab title and by tab title joined with button title. A tab must
 * be added before buttons go into it. Clicking a button records its tab and title as the current
 * selection and repaints the bar so each button redraws its highlight, then runs the caller's
 * listener. The inner button class draws rounded gradient backgrounds from its pressed and hover
 * flags and the shared selection.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonBackgroundImage;
import com.al.gui.base.JButtonExd;
import com.l2fprod.common.swing.JOutlookBar;
import com.l2fprod.common.swing.PercentLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.LinkedHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class JOutlookPanelExd extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Tab and title of the last clicked button; both are null until the first click, so no button
	 * is drawn as selected before then.
	 */
	String currentSelectZakladka=null;
	String currentSelectTitle=null;

	JOutlookBar outlook = new JOutlookBar();

	LinkedHashMap<String, JPanel> name2zakladki = new LinkedHashMap<String, JPanel>();
	/**
	 * Keys are tab plus title with no separator, so tab "ab" with button "c" and tab "a" with
	 * button "bc" both map to "abc", and the later put replaces the earlier entry.
	 */
	LinkedHashMap<String, JButtonExd> name2przyciski = new LinkedHashMap<String, JButtonExd>();

	public JOutlookPanelExd() {
		super();
		setLayout(new BorderLayout());
		outlook.setTabPlacement(JOutlookBar.LEFT);
		add(BorderLayout.CENTER, outlook);
	}

	/**
	 * The map keeps only the newest panel for a repeated title.
	 */
	public void addTab(String title) {
		JPanel panel = new JPanel();
		panel.setLayout(new PercentLayout(PercentLayout.VERTICAL, 0));
		panel.setOpaque(false);
		JScrollPane scroll = outlook.makeScrollPane(panel);
		outlook.addTab(title, scroll);

		name2zakladki.put(title, panel);
	}

	public JPanel getZakladka(String zakladka) {
		return name2zakladki.get(zakladka);
	}
	
	/**
	 * The cast works for buttons made here, because JOutlookPanelExdButton extends
	 * JButtonBackgroundImage. It returns null for an unknown key.
	 */
	public JButtonBackgroundImage getButton(String zakladka ,String title){
		return (JButtonBackgroundImage)name2przyciski.get(zakladka+title);
	}

	public void addButtonAction(final String zakladka, final String title, URL urlicon, final ActionListener action) {
		JOutlookPanelExdButton button = new JOutlookPanelExdButton(zakladka, title, new AbstractAction(title, new ImageIcon(urlicon)) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Selection is stored before the repaint so every button paints against the new
				// choice.
				currentSelectZakladka = zakladka;
				currentSelectTitle = title;
				outlook.repaint();
				action.actionPerformed(e);
			}
		});

		name2przyciski.put(zakladka+title, button);
		// Throws NullPointerException if addTab was not called for this tab first, because get
		// returns null.
		name2zakladki.get(zakladka).add(button);
		// Revalidate makes the layout include the new button; repaint shows it.
		name2zakladki.get(zakladka).revalidate();
		name2zakladki.get(zakladka).repaint();

	}

	/**
	 * Removing the currently selected button leaves currentSelectZakladka and currentSelectTitle
	 * pointing at it.
	 */
	public void removeButton(final String zakladka, final String title) {
		JButtonExd button =  name2przyciski.get(zakladka+title);

		name2przyciski.remove(zakladka+title);
		name2zakladki.get(zakladka).remove(button);

		name2zakladki.get(zakladka).revalidate();
		name2zakladki.get(zakladka).repaint();
	}

	public void selectButton(final String zakladka, final String title) {
		// An unknown tab and title give null here, and doClick then throws NullPointerException.
		JButtonExd button = name2przyciski.get(zakladka + title);
		// doClick runs the same action as a user click, so the selection is recorded and the
		// caller's listener runs.
		button.doClick();
	}

	/**
	 * A non-static inner class, so paintComponent can read the outer panel's current selection.
	 */
	class JOutlookPanelExdButton extends JButtonBackgroundImage {

		private static final long serialVersionUID = 1L;

		boolean onMouseOver = false;
		boolean onClick = false;

		String zakladla = null;
		String title = null;

		public JOutlookPanelExdButton(String _zakladla, String _title, Action act) {
			super(act);
			zakladla = _zakladla;
			title = _title;

			setBorderPainted(false);
			setFocusPainted(false);
			setContentAreaFilled(false);
			setOpaque(false);
			setVerticalTextPosition(SwingConstants.BOTTOM);
			setHorizontalTextPosition(SwingConstants.CENTER);

			// The flags set here only choose the background in paintComponent; the click itself is
			// handled by the Action.
			MouseListener l = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					onClick = true;
					repaint();
				}

				public void mouseReleased(MouseEvent e) {
					onClick = false;
					repaint();
				}

				public void mouseEntered(MouseEvent e) {
					onMouseOver = true;
					repaint();
				}

				public void mouseExited(MouseEvent e) {
					onMouseOver = false;
					repaint();
				}
			};
			addMouseListener(l);
		}

		@Override
		public void paintComponent(Graphics g) {
			// The selected button always gets a background: pressed uses a dark-to-light gradient,
			// hover light to grey 170, and idle light to grey 180.
			if (zakladla.equals(currentSelectZakladka) && title.equals(currentSelectTitle)) {
				if (onClick) {
					Graphics2D g2 = (Graphics2D) g;
					GradientPaint gp = new GradientPaint(0, 0, new Color(160, 160, 160), 0, getHeight(), new Color(248, 248, 244));
					g2.setPaint(gp);
					g2.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
					g2.setColor(new Color(128, 128, 128));
					g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
				} else if (onMouseOver) {
					Graphics2D g2 = (Graphics2D) g;
					GradientPaint gp = new GradientPaint(0, 0, new Color(248, 248, 244), 0, getHeight(), new Color(170, 170, 170));
					g2.setPaint(gp);
					g2.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
					g2.setColor(new Color(128, 128, 128));
					g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
				} else {
					Graphics2D g2 = (Graphics2D) g;
					GradientPaint gp = new GradientPaint(0, 0, new Color(248, 248, 244), 0, getHeight(), new Color(180, 180, 180));
					g2.setPaint(gp);
					g2.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
					g2.setColor(new Color(128, 128, 128));
					g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
				}
			} else {
				// An unselected button gets a background only when pressed or hovered; when idle
				// it stays transparent.
				if (onClick) {
					Graphics2D g2 = (Graphics2D) g;
					GradientPaint gp = new GradientPaint(0, 0, new Color(160, 160, 160), 0, getHeight(), new Color(248, 248, 244));
					g2.setPaint(gp);
					g2.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
					g2.setColor(new Color(128, 128, 128));
					g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
				} else if (onMouseOver) {
					Graphics2D g2 = (Graphics2D) g;
					GradientPaint gp = new GradientPaint(0, 0, new Color(248, 248, 244), 0, getHeight(), new Color(180, 180, 180));
					g2.setPaint(gp);
					g2.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
					g2.setColor(new Color(128, 128, 128));
					g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
				}
			}

			// Called last so the icon and text are drawn over the background.
			super.paintComponent(g);
		}
	}

}
