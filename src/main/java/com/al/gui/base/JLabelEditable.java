/*
 * Label that turns into a text field on double-click, with both kept as cards of a CardLayout.
 * Enter, or losing focus while the field shows, copies the field's text to the label, shows the
 * label again and notifies the listeners in actionForChangeText. Escape shows the label and leaves
 * its text unchanged. getText and setText act on the label only, and the field is filled from it
 * when editing starts.
 */
package com.al.gui.base;

import com.al.utils.ActionListExd;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class JLabelEditable extends JPanel {

	private static final long serialVersionUID = 1L;
	JLabelExd jLabel=new JLabelExd();
	JTextFieldExd jTextField=new JTextFieldExd();
	CardLayout cardLayout1=new CardLayout();
	/**
	 * These listeners run after each commit, even when the text did not change.
	 */
	ActionListExd actionForChangeText=new ActionListExd();

	public JLabelEditable() {
		try	{
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/***********************************************************************************
	 * Inicjalizacja danych
	 * 
	 * @throws java.lang.Exception
	 **********************************************************************************/
	private void jbInit() throws Exception {
		setLayout( cardLayout1 );
		jLabel.addMouseListener(new MouseAdapter()	{
			public void mouseClicked(MouseEvent e)	{
				jLabel1_mouseClicked( e );
			}
		});
		jLabel.setPreferredSize(new Dimension(45, 18));
		jTextField.addFocusListener( new FocusAdapter()	{
			public void focusLost(FocusEvent e)	{
				// Focus loss commits only while the field is shown, so hiding it on Enter or Escape
				// adds no commit of its own.
				if (jTextField.isVisible()) jTextField1_commit();
			}
		});
		jTextField.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jTextField1_commit();
			}
		},KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
		jTextField.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jTextField1_rollabck();
			}
		},KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),JComponent.WHEN_IN_FOCUSED_WINDOW);

		// The field is added first, so CardLayout would show it; the show call below picks the
		// label instead.
		add(jTextField, "jtxt");
		add(jLabel, "jlab");

		cardLayout1.show(this,"jlab");
	}

	public void setText(String text) {
		jLabel.setText(text);
	}

	public String getText() {
		return jLabel.getText();
	}

	/*************************************************************************************
	 * Przechwycenie zdarzenia ( podwójne kliknięcie przełącza na edycję )
	 * 
	 * @param e MouseEvent
	 ************************************************************************************/
	public void jLabel1_mouseClicked( MouseEvent e ) {
		// Only a double click starts editing; single clicks do nothing.
		if ( e.getClickCount() == 2 )
		{
			jTextField.setText(jLabel.getText());
			cardLayout1.show(this,"jtxt");
		}
	}

	public void jTextField1_commit() {
		setText(jTextField.getText());
		cardLayout1.show(this,"jlab");
		actionForChangeText.fireActionListiner();
	}

	public void jTextField1_rollabck() {
		cardLayout1.show(this,"jlab");
	}

	public JLabelExd getJLabel() {
		return jLabel;
	}

	public JTextFieldExd getJTextField() {
		return jTextField;
	}

	public ActionListExd getActionForChangeText() {
		return actionForChangeText;
	}

}
