/*
 * Repaints the one JTable cell that shows an animated ImageIcon each time the icon gets a new
 * frame, so the animation keeps running inside the table. The constructor registers this object as
 * the icon's observer. imageUpdate converts the stored model row and column to view indexes and
 * repaints only that cell's rectangle. stop detaches the observer and flushes the image.
 */
package com.al.gui.jtableexd;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class CellImageObserver implements ImageObserver {

	JTable table = null;
	
	int modelRow = 0;
	int modelCol = 0;
	
	ImageIcon icon = null;
	
	public CellImageObserver( JTable _table, int _mrow, int _mcol, ImageIcon _icon ){
		table = _table;
		modelRow = _mrow;
		modelCol = _mcol;
		
		icon = _icon;
		
		icon.setImageObserver( this );
	}

	@Override
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
	{
		if( (flags&(FRAMEBITS | ALLBITS))!=0 )
		{
			int trow = table.convertRowIndexToView( modelRow ); 
			int tcol = table.convertColumnIndexToView( modelCol );

			// A filtered-out row or a hidden column converts to -1, so no repaint happens.
			if( trow>=0 && tcol>=0 )
			{
				Rectangle rect = table.getCellRect( trow , tcol , false );
				table.repaint( rect );
			}
		}

		// Returning false once the image is complete or has aborted tells the image loader that no
		// further updates are wanted.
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

	public int getModelCol() {
		return modelCol;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public int getModelRow() {
		return modelRow;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public void setModelRow(int modelRow) {
		this.modelRow = modelRow;
	}

	public void setModelCol(int modelCol) {
		this.modelCol = modelCol;
	}

}
