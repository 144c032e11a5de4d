/*
 * Panel holding a read-only HTML editor pane inside a borderless scroll pane, whose text can be
 * replaced, cleared or extended by appending HTML at the end.
 */
package com.al.gui.base;

import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class JEditorPaneExd extends JPanel {

	private static final long serialVersionUID = 1L;
	BorderLayout borderLayout1 = new BorderLayout();
	JEditorPane jEditorPane1 = new JEditorPane();
	JScrollPane scrollPane = new JScrollPane();

	/**
	 * A failure while building the layout is logged, not thrown, leaving a partly built panel.
	 */
	public JEditorPaneExd() {	
		try {
			jbInit();
		} catch(Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	void jbInit() throws Exception
	{
		setLayout(borderLayout1);
		jEditorPane1.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		jEditorPane1.setForeground(StdColorTxtEdEn.textDefult);
		jEditorPane1.setEditable( false );
		// The text/html type makes the document an HTMLDocument with an HTMLEditorKit, which
		// appendText and setCaretPosDown cast to.
		jEditorPane1.setContentType("text/html");
		jEditorPane1.setBackground(SystemColor.controlHighlight);
		jEditorPane1.setPreferredSize(new Dimension(230,230));
		scrollPane.getViewport().add(jEditorPane1);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		setBackground(SystemColor.controlHighlight);
		add(scrollPane,BorderLayout.CENTER);
	}

	public String getText() {
		return jEditorPane1.getText();
	}

	public void setText(String t) {
		jEditorPane1.setText(t);
	}

	public void clear() {
		jEditorPane1.setText("");
	}
	
	/**
	 * Inserts the HTML fragment at the document length, popping and pushing no tags. Exceptions
	 * from the insert are logged, not thrown.
	 */
	public void appendText(String t) {
		HTMLDocument ed=(HTMLDocument)jEditorPane1.getDocument();
		try {
			HTMLEditorKit edk=(HTMLEditorKit)jEditorPane1.getEditorKit();
			edk.insertHTML(ed,ed.getLength(),t,0,0,null);
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().error(ex);
		}
	}

	/**
	 * Places the caret at the document length, just after the last character.
	 */
	public void setCaretPosDown() {
		HTMLDocument ed=(HTMLDocument)jEditorPane1.getDocument();
		jEditorPane1.setCaretPosition(ed.getLength());		
	}


}
