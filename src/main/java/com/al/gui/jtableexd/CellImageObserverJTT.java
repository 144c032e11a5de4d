/*
 * Repaints one cell of a JXTreeTable whenever an animated icon shown there advances a frame.
 * Unlike the JTable variant, it finds the row through a TreePath, so the node is found even after
 * rows above it expand or collapse. The constructor registers this object as the icon's observer,
 * imageUpdate repaints just that cell's rectangle, and stop detaches the observer and flushes the
 * image.
 */
package com.al.gui.jtableexd;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

public class CellImageObserverJTT implements ImageObserver {

	JXTreeTable table = null;
	
	TreePath path = null;
	int modelCol = 0;
	
	ImageIcon icon = null;
	
	public CellImageObserverJTT( JXTreeTable _table, TreePath _path, int _mcol, ImageIcon _icon ){
		table = _table;
		path = _path;
		modelCol = _mcol;
		icon = _icon;
		icon.setImageObserver( this );
	}

	@Override
	public boolean imageUpdate(final Image img, final int flags, final int x, final int y, final int w, final int h)
	{
		if( (flags&(FRAMEBITS | ALLBITS))!=0 )
		{
			// A path that is not visible, for example one under a collapsed parent, yields -1, and
			// the check below then skips the repaint.
			int trow = table.getRowForPath( path );
			int tcol = table.convertColumnIndexToView( modelCol );

			if( trow>=0 && tcol>=0 )
			{
				Rectangle rect = table.getCellRect( trow , tcol , false );
				table.repaint( rect );
			}
		}

		// Observing continues until the image is complete or loading aborts.
		if( (flags&(ALLBITS|ABORT))==0 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void stop()
	{
		icon.setImageObserver( null );
		icon.getImage().flush();
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public int getModelCol() {
		return modelCol;
	}

	public TreePath getPath() {
		return path;
	}

	public JXTreeTable getTable() {
		return table;
	}

	public void setModelCol(final int modelCol) {
		this.modelCol = modelCol;
	}

	public void setPath(final TreePath path) {
		this.path = path;
	}

	public void setTable(final JXTreeTable table) {
		this.table = table;
	}

}
