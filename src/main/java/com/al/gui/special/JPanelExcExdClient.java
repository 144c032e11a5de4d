/*
 * An abstract BorderLayout panel meant to sit inside a JPanelExdExd, reaching its window through
 * that host. Subclasses implement two hooks, which the Javadoc describes as running after the tab
 * is added and after it is removed.
 */
package com.al.gui.special;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;

public abstract class JPanelExcExdClient extends JPanel {
	
	private static final long serialVersionUID = 1L;
	JPanelExdExd panelExdExd=null;
	
	BorderLayout borderLayout1 = new BorderLayout();
	public JPanelExcExdClient() {
		super();
		panelExdExd=null;
		this.setLayout(borderLayout1);
	}
	
	public JPanelExcExdClient(JPanelExdExd _PanelExdExd) {
		super();
		panelExdExd=_PanelExdExd;
		this.setLayout(borderLayout1);
	}
	public JPanelExdExd getPanelExdExd() {
		return panelExdExd;
	}
	/**
	 * podstawienie Dialog i Frame
	 */
	public Window getWindowOwner(){
		// Needs a host passed to the constructor; after the no-argument constructor panelExdExd is
		// null and this throws NullPointerException.
		return panelExdExd.getWindowOwner();
	}
	/**
	 *wykonuje sie gdy zakladka zostala dodana
	 */
	public abstract void addedActionPerform();
	/**
	 *wykonuje sie gdy zakladka zostala usunieta
	 */
	public abstract void removedActionPerform();
	
	

}
