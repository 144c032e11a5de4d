/*
 * Loads icons from resources looked up relative to this class, turning a resource name into a URL
 * and then into an ImageIcon.
 */
package com.al.gui.icons;

import java.net.URL;

import javax.swing.ImageIcon;

public class ComIkonyResGetter {

	public static ImageIcon getImageIcon(final String name) {
		return new ImageIcon(getUrl(name));
	}

	public static URL getUrl(final String filename) {
		return ComIkonyResGetter.class.getResource(filename);
	}

}
