/*
 * Label and icon are fixed in the constructor: text from Com.ok, icon ok.png loaded through
 * ComIkonyResGetter.
 */
package com.al.gui.predefined;

import com.al.gui.base.JButtonExd;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.Com;

/** Przycisk "Ok" z ikona ok.png. */
public class JButtonOk extends JButtonExd {

	private static final long serialVersionUID = 1L;

	public JButtonOk() {
		setText(Com.ok);
		setIcon(ComIkonyResGetter.getImageIcon("ok.png"));
	}
}
