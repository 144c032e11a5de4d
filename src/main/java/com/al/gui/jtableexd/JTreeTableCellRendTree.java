/*
 * Renders tree-column nodes with a plain 11-point font and 3-pixel margins.
 * DefaultTreeCellRenderer sets the icons and selection colours, and its text is then replaced with
 * the public formater's output for the node value.
 */
package com.al.gui.jtableexd;

import com.al.utils.DataFormater;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;

public class JTreeTableCellRendTree extends DefaultTreeCellRenderer {
	
	private static final long serialVersionUID = 1L;
	
	
	//nastawy
	public DataFormater formater = new DataFormater();
	
	
	
	public JTreeTableCellRendTree(){
		
		// ustawienia domyslne
		
		setHorizontalAlignment( SwingConstants.LEFT );
		// The super call in getDefaultCellRendererStdTypes sets the foreground from the selection
		// state on every render, so this colour may not be the one shown.
		setForeground( new Color (40,40,40) );
		setBorder( BorderFactory.createEmptyBorder( 3, 3, 3, 3 ) ) ;
		setFont (new Font (null, Font.PLAIN, 11));
	}

	
	
	
	
		// tree
		
    
    @Override
    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object val,
                        boolean isSelected, 
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

		return getDefaultCellRendererStdTypes (tree, val, isSelected, expanded, leaf, row, hasFocus);
    }
	
	
    
    public Component getDefaultCellRendererStdTypes (JTree tree,
    		Object val, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus){
    	
    	super.getTreeCellRendererComponent
			    		(tree, val, isSelected, expanded,
			    		leaf, row, hasFocus) ;
		
    	
			
			// Replaces the text that super derived from the value; a null node gives an empty
			// string.
			setText(val!=null?formater.formatValueToString(val):"");
			
			
			return this;
    }
	
}
