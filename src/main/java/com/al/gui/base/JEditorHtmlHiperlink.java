/*
 * Read-only, transparent, borderless HTML pane that opens each clicked link in the system's
 * default browser through Desktop.
 */
package com.al.gui.base;

import com.al.utils.ExdLogger;

import java.awt.Desktop;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class JEditorHtmlHiperlink extends JEditorPane {
	
	private static final long serialVersionUID = 1L;

	public JEditorHtmlHiperlink() {
		setOpaque(false);
		setEditable( false );
		setContentType("text/html");
		setPreferredSize(new Dimension(230,227));
		setBorder(BorderFactory.createEmptyBorder());
		addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent event) {
				try {
					// Only ACTIVATED events act, so hovering does nothing. Where Desktop is
					// unsupported a click is ignored, and any exception, such as one from turning
					// the URL into a URI, is logged instead of thrown.
					if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						if (Desktop.isDesktopSupported()) {
							Desktop.getDesktop().browse(event.getURL().toURI());
						}
					}
				} catch (Exception e) {
					ExdLogger.getInstanceRootComAL().error(e);
				}
			}
		});		
		
	}
}
