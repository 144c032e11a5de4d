/*
 * Panel holding a line-wrapping JTextArea inside a scroll pane. Text, enabled state, editability
 * and a length limit are passed on to the inner area, with colours taken from StdColorTxtEdEn.
 * setEnabled and setEditable both write the same two colours, so whichever is called last decides
 * what is shown.
 */
package com.al.gui.base;

import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JTextAreaExd extends JPanel {

	private static final long serialVersionUID = 1L;
	int sel=0;
	 
	BorderLayout borderLayout1 = new BorderLayout();
	JTextArea jTextArea1 = new JTextArea();
	public JTextAreaExd() {
		super();
		try {
			jbInit();
			
		}
		catch (Exception e) {
			// Errors while building the layout are logged and not rethrown, so construction
			// finishes even if jbInit stopped partway.
			ExdLogger.getInstanceRootComAL().error(e);
		}
		
	}
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		
		jTextArea1.setBackground (StdColorTxtEdEn.backgroundDefault);
		jTextArea1.setForeground(StdColorTxtEdEn.textDefult);
		jTextArea1.setText("");
		jTextArea1.setLineWrap(true);
		JScrollPane pan = new JScrollPane(jTextArea1);
		// The preferred size is set on the scroll pane, not on the area, so longer text scrolls
		// inside a 300x150 view.
		pan.setPreferredSize(new Dimension(300, 150));
		this.add(pan,BorderLayout.CENTER);
		jTextArea1.setFont(new java.awt.Font(null, 0, 11));
	}
	public String getText() {
		return jTextArea1.getText();
	}
	public void setText(String val) {
		jTextArea1.setText(val);
	}
	public void setEnabled(boolean st) {
		
		if (!st) {
			jTextArea1.setBackground(StdColorTxtEdEn.backgroundNonEnable);
			jTextArea1.setForeground(StdColorTxtEdEn.textNonEnable);
		}
		else {
			jTextArea1.setBackground (StdColorTxtEdEn.backgroundDefault);
			jTextArea1.setForeground(StdColorTxtEdEn.textDefult);
		}
		
		jTextArea1.setEnabled(st); 
	}
	public void setEditable(boolean st) {
		
		// For example, setEditable(false) followed by setEnabled(true) shows the default colours
		// even though the area stays read-only.
		if (!st) {
			jTextArea1.setBackground(StdColorTxtEdEn.backgroundNonEdit);
			jTextArea1.setForeground(StdColorTxtEdEn.textNonEditable);
		}
		else {
			jTextArea1.setBackground (StdColorTxtEdEn.backgroundDefault);
			jTextArea1.setForeground(StdColorTxtEdEn.textDefult);
		}
		
		jTextArea1.setEditable(st); 
	}
	
	/** Устанавливает ограничение на длину текста в jTextArea1. */

	public void setMaxLen(int len) {
		// The new document replaces the current one, and nothing here copies the existing text
		// into it, so call this before setText.
		jTextArea1.setDocument( new TextLimiter( len ) );
	}
}
