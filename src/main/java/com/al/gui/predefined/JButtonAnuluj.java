/*
 * Label and icon are fixed in the constructor: text from Com.anuluj, icon stop.png loaded through
 * ComIkonyResGetter.
 */
package com.al.gui.predefined;

import com.al.gui.base.JButtonExd;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.Com;

/** Przycisk "Anuluj" z ikona stop.png. */
public class JButtonAnuluj extends JButtonExd {

	private static final long serialVersionUID = 1L;

	public JButtonAnuluj() {
		setText(Com.anuluj);
		setIcon(ComIkonyResGetter.getImageIcon("stop.png"));
	}
}
