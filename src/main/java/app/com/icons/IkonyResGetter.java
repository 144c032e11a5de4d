/*
 * Resolves a resource name against this class through Class.getResource, so relative names are
 * looked up in this package, and wraps the resulting URL as a Swing icon.
 */
package app.com.icons;

import java.net.URL;

import javax.swing.ImageIcon;

public class IkonyResGetter {

	public static ImageIcon getImageIcon(String name) {
    	return new ImageIcon(IkonyResGetter.getUrl(name));
    }
	
	public static URL getUrl(String name) {
    	return IkonyResGetter.class.getResource(name);
    }
	
	
}
