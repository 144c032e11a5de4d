/*
 * Panel that wraps a JTable over a DefaultTableModel subclass. Editability is decided by a global
 * flag, then a set of blocked columns, then an optional callback, in that order. jbInit builds the
 * table once in the constructor and forwards the table's mouse and selection events to listener
 * lists kept by the panel, so callers register on the panel and not on the table. The selection
 * helpers take and return model row indices and convert to view indices themselves, which keeps
 * them correct once the optional row sorter is installed. A Tab key handler moves editing on to
 * the next editable cell.
 */
package com.al.gui.jtableexd;

import com.al.gui.base.JTextFieldExd;
import com.al.gui.base.StdColorTxtEdEn;
import com.al.utils.ExdLogger;
import com.al.utils.IActionListinerExdRet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Zawiera tabele zdefiniowaną za pomocą DefaultTableModel. Zawiera obiekty m. in do edycji komorek.
 * 
 */
public class JTableDefEditableExd extends JPanel
{
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Model DefaultTableModel danej tabeli przez nią ustawiany
	 */
	public class DefaultTableModelExdCl extends DefaultTableModel
	{
		private static final long	serialVersionUID	= 1L;
		/**
		 * Written only by setEnabled and setEditable, always together with the table's enabled
		 * state.
		 */
		boolean						globalEditingFlag	= true;
		
		/**
		 * The row and column arrive as model indices because JTable converts them before asking
		 * the model. The checks run in a fixed order: a cleared globalEditingFlag refuses every
		 * cell, then a column listed in columnNotEditable is refused, and only after that does the
		 * callback's Boolean decide (or true, when there is no callback). The callback is invoked
		 * first even when its answer is then ignored. Example: the flag is on, column 2 is listed
		 * and the callback returns true, so column 2 is still not editable.
		 */
		@Override
		public boolean isCellEditable(int row, int column)
		{
			if (actionCheckIsEditable != null)
			{
				boolean ret = (Boolean) actionCheckIsEditable.actionPerformed(row, column);
				//może zmieniać jeżeli wymagane są uprawnienia i
				//nie znajduje sie w columnNotEditable
				
				if (!globalEditingFlag)
				{
					return false;
				}else
					if (columnNotEditable.contains(column))
					{
						return false;
					}else
						return ret;
			}else
			{
				if (!globalEditingFlag)
				{
					return false;
				}else
					if (columnNotEditable.contains(column))
					{
						return false;
					}else
						return true;
				
			}
			
		}
		
	}
	
	IActionListinerExdRet									actionCheckIsEditable	= null;
	JTable													jTable					= new JTable();
	/**
	 * Holds model column indices, because isCellEditable compares it with the model column.
	 * getColumnNotEditable hands out this live set for callers to fill.
	 */
	HashSet<Integer>										columnNotEditable		= new HashSet<Integer>();
	DefaultTableModelExdCl									model					= new DefaultTableModelExdCl();
	/**
	 * Built on the model here but installed on the table only by turnOnRowSorter. Until then, view
	 * and model row indices are equal.
	 */
	TableRowSorterExd										rowSorter				= new TableRowSorterExd(model);
	BorderLayout							borderLayout1			= new BorderLayout();
	JScrollPane								jScrollPane1			= new JScrollPane();
	
	/**
	 * Any failure while building the table is logged, and the panel stays in whatever state jbInit
	 * reached.
	 */
	public JTableDefEditableExd()
	{
		try
		{
			jbInit();
		}catch (Exception exception)
		{
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}
	
	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTable);
		
		// The table's own mouse events are relayed to the panel's mouseListeners. The overridden
		// addMouseListener fills that list instead of registering on the panel itself.
		jTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				fireMouseClicked(e);
			}
			
			@Override
			public void mousePressed(MouseEvent e)
			{
				fireMousePressed(e);
			}
			
			@Override
			public void mouseReleased(MouseEvent e)
			{
				fireMouseReleased(e);
			}
			
			@Override
			public void mouseEntered(MouseEvent e)
			{
				fireMouseEntered(e);
			}
			
			@Override
			public void mouseExited(MouseEvent e)
			{
				fireMouseExited(e);
			}
		});
		
		// Selection changes in the table reach the listeners added through this panel's
		// addListSelectionListener.
		jTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				fireValueChanged(e);
			}
		});
		
		jTable.setOpaque(false);
		jScrollPane1.setOpaque(false);
		jScrollPane1.getViewport().setOpaque(false);
		this.setBackground(StdColorTxtEdEn.backgroundDefault);
		
		jTable.setShowHorizontalLines(true);
		jTable.setShowVerticalLines(true);
		jTable.setRowHeight(22);
		jTable.setGridColor(new Color(220, 220, 220));
		jTable.getTableHeader().setPreferredSize(new Dimension(-1, 23));
		
		this.setPreferredSize(new Dimension(280, 320));
		jTable.setModel(model);
		jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The header's existing default renderer is read before it is replaced, because the new
		// header renderer wraps it.
		jTable.getTableHeader().setDefaultRenderer(new JTableHeaderRendDef(jTable, jTable.getTableHeader().getDefaultRenderer()));
		// DefaultTableModel reports Object as the class of every column, so these class defaults
		// apply to all columns.
		jTable.setDefaultRenderer(Object.class, new JTableCellRend());
		//w tym miejscu ustawiam domyslny edytor dla wszystkich wierszy danej tabeli
		jTable.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextFieldExd()));
		
		// keyReleased runs after the table's own Tab action has moved the selection, so the scan
		// starts at the newly selected cell. It walks right and wraps to column 0 of the next row
		// until it finds an editable cell. Example with three columns: (0,1) is not editable, so
		// the scan moves to (0,2); that is not editable either, column 3 equals the count, and the
		// scan continues at (1,0).
		jTable.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				try
				{
					if (e.getKeyCode() == KeyEvent.VK_TAB)
					{
						
						int row = jTable.getSelectedRow();
						int col = jTable.getSelectedColumn();
						
						if (col == jTable.getColumnCount())
						{
							row = row + 1;
							col = 0;
						}
						
						// This loop stops on an editable cell or once the row passes the last row;
						// an out-of-range column ends it through the exception that the empty catch swallows.
						while (row < jTable.getRowCount())
						{
							if (jTable.isCellEditable(row, col))
							{
								jTable.editCellAt(row, col);
								jTable.requestFocusInWindow();
								final int rowt = row;
								final int colt = col;

								// Editing is started again after pending events, with
								// terminateEditOnFocusLost turned off so that moving focus into
								// the editor component does not end the edit; the property is then
								// set back to TRUE.
								SwingUtilities.invokeLater(new Runnable()
								{
									@Override
									public void run()
									{
										jTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
										if (jTable.editCellAt(rowt, colt))
										{
											jTable.getEditorComponent().requestFocusInWindow();
										}
										jTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
									}
								});
								
								// The return stops the scan at the first editable cell found.
								return;
							}else
							{
								col = col + 1;
								
								if (col == jTable.getColumnCount())
								{
									row = row + 1;
									col = 0;
								}
							}
						}
					}
				}catch (Exception ex)
				{
				}
			}
		});
		
	}
	
	public DefaultTableModel getModel()
	{
		return model;
	}
	
	public JTable getJTable()
	{
		return jTable;
	}
	
	public HashSet getColumnNotEditable()
	{
		return columnNotEditable;
	}
	
	public IActionListinerExdRet getActionCheckIsEditable()
	{
		return actionCheckIsEditable;
	}
	
	public void setToSingleSelectionModel()
	{
		jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void setToMultiSelectionModel()
	{
		jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	public void turnOnRowSorter()
	{
		// After this call, view and model row orders can differ, which is why the selection and
		// repaint methods convert indices.
		jTable.setRowSorter(rowSorter);
	}
	
	public void setDefaultRenderer(TableCellRenderer renderer)
	{
		jTable.setDefaultRenderer(Object.class, renderer);
	}
	
	public void setDefaultRenderer(Class cl, TableCellRenderer renderer)
	{
		jTable.setDefaultRenderer(cl, renderer);
	}
	
	public void setDefaultEditor(Class cl, TableCellEditor editor)
	{
		jTable.setDefaultEditor(cl, editor);
	}
	
	public void setDefaultEditor(TableCellEditor editor)
	{
		jTable.setDefaultEditor(Object.class, editor);
	}
	
	public void setDefaultRendererForColumn(int col, TableCellRenderer renderer)
	{
		jTable.getColumnModel().getColumn(col).setCellRenderer(renderer);
	}
	
	public void setDefaultEditorForColumn(int col, TableCellEditor editor)
	{
		jTable.getColumnModel().getColumn(col).setCellEditor(editor);
	}
	
	public void autoArrangeConent()
	{
		AutofitTableColumns.autoResizeTableFull(jTable);
	}
	
	public void autoArrangeHeader()
	{
		AutofitTableColumns.autoResizeTableOnlyHeader(jTable);
	}
	
	/**
	 * Takes model indices. A row filtered out by the sorter, or a column not shown, converts to
	 * -1, and then nothing is repainted; otherwise only the cell's own rectangle is repainted.
	 */
	public void repaintCell(int modelRow, int modelCol)
	{
		int trow = jTable.convertRowIndexToView(modelRow);
		int tcol = jTable.convertColumnIndexToView(modelCol);
		
		if (trow < 0 || tcol < 0)
			return;
		
		Rectangle rect = jTable.getCellRect(trow, tcol, false);
		jTable.repaint(rect);
	}
	
	public void repaintRow(int modelRow) // wiersz modelu !!!!!!!!!!!!!!!!!!!!!!!!!!
	{
		// Loops over the model's columns, and any column hidden from the view is skipped by the -1
		// check in repaintCell.
		for (int i = 0; i < jTable.getModel().getColumnCount(); i++)
		{
			repaintCell(modelRow, i);
		}
	}
	
	/**
	 * row is a model index, and anything outside 0..rowCount-1, -1 included, clears the selection.
	 * changeSelection also scrolls the cell into view when autoscrolls is on, and
	 * setSelectionInterval then leaves the converted row as the only selected row.
	 */
	public void setSelectedRow(int row)
	{
		
		if (row < jTable.getModel().getRowCount() && row >= 0)// zabezpieczenie przed dodaniem do selekty indeksów -1
		{
			int trow = jTable.convertRowIndexToView(row);
			jTable.changeSelection(trow, 0, true, true);
			jTable.getSelectionModel().setSelectionInterval(trow, trow);
		}else
		{
			jTable.clearSelection();
		}
	}
	
	/**
	 * Validation is all or nothing: one out-of-range model row clears the whole selection and adds
	 * none. Valid rows are added to the current selection rather than replacing it. The
	 * valueIsAdjusting bracket lets listeners that check this flag wait for the single final
	 * event.
	 */
	public void setSelectedRows(int[] rows)
	{
		if (rows.length > 0)
		{
			for (int row : rows)
			{
				if (row >= jTable.getModel().getRowCount() || row < 0) // zabezpieczenie przed dodaniem do selekty
																		// indeksów -1
				{
					jTable.clearSelection();
					return;
				}
			}
			
			int trow = 0;
			jTable.getSelectionModel().setValueIsAdjusting(true);
			for (int row : rows)
			{
				if (row < jTable.getModel().getRowCount() && row >= 0)// zabezpieczenie przed dodaniem do selekty
																		// indeksów -1
				{
					trow = jTable.convertRowIndexToView(row);
					jTable.getSelectionModel().addSelectionInterval(trow, trow);
				}
			}
			jTable.getSelectionModel().setValueIsAdjusting(false);
			
		}else
		{
			jTable.clearSelection();
		}
		
	}
	
	/**
	 * Only editors installed on a column, for example by setDefaultEditorForColumn, are asked to
	 * stop. An edit running in a default editor set by class is not reached here.
	 */
	public void stopCellEditing()
	{
		for (int i = 0; i < jTable.getColumnCount(); i++)
		{
			if (jTable.getColumnModel().getColumn(i).getCellEditor() != null)
			{
				jTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();
			}
		}
	}
	
	public boolean isSelectionEmpty()
	{
		return jTable.getSelectionModel().isSelectionEmpty();
	}
	
	/**
	 * Throws a JTableException with its fixed Com message when nothing is selected, so a caller
	 * can abort an action with one call.
	 */
	public void checkSelectedIndexExcp() throws Exception
	{
		if (jTable.getSelectionModel().isSelectionEmpty())
		{
			throw new JTableException();
		}
	}
	
	/**
	 * Returns the model index of the first selected view row, or -1 when nothing is selected.
	 */
	public int getSelectedRow()
	{
		if (jTable.getSelectionModel().isSelectionEmpty())
		{
			return -1;
		}else
		{
			int row = jTable.getSelectedRow();
			if (row < jTable.getModel().getRowCount() && row >= 0)// zabezpieczenie przed dodaniem do selekty indeksów -1
			{
				return jTable.convertRowIndexToModel(row);
			}else
				return -1;
		}
	}
	
	public int[] getSelectedRows()
	{
		if (jTable.getSelectionModel().isSelectionEmpty())
		{
			return new int[] {};
		}else
		{
			// Indices are converted in place: with a sorter that reverses five rows, view rows [0,
			// 2] become model rows [4, 2]. Any index outside the model's row count makes the whole
			// result empty.
			int rs[] = jTable.getSelectedRows();
			for (int i = 0; i < rs.length; i++)
			{
				if (rs[i] >= jTable.getModel().getRowCount() || rs[i] < 0)
					return new int[] {};
				rs[i] = jTable.convertRowIndexToModel(rs[i]);
			}
			
			return rs;
		}
	}
	
	Vector<ListSelectionListener>	listSelectionListeners	= new Vector<ListSelectionListener>();
	
	public void addListSelectionListener(javax.swing.event.ListSelectionListener l)
	{
		listSelectionListeners.add(l);
	}
	
	public void removeListSelectionListener(javax.swing.event.ListSelectionListener l)
	{
		listSelectionListeners.remove(l);
	}
	
	/**
	 * Iterates over a copy of the list, so a listener that adds or removes listeners during
	 * dispatch does not disturb the loop. The mouse fire methods below use the same pattern.
	 */
	void fireValueChanged(ListSelectionEvent e)
	{
		if (listSelectionListeners != null)
		{
			Vector listeners = new Vector(listSelectionListeners);
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((ListSelectionListener) listeners.elementAt(i)).valueChanged(e);
			}
		}
	}
	
	/**
	 * Filled by the overridden addMouseListener. These listeners receive the table's mouse events
	 * through the fire methods, so the event source is the table.
	 */
	Vector<MouseListener>	mouseListeners	= new Vector<MouseListener>();
	
	@Override
	public void addMouseListener(java.awt.event.MouseListener l)
	{
		mouseListeners.add(l);
	}
	
	@Override
	public void removeMouseListener(java.awt.event.MouseListener l)
	{
		mouseListeners.remove(l);
	}
	
	/**
	 * Does not call the panel's own setEnabled. It disables the table and clears
	 * globalEditingFlag, so isCellEditable refuses every cell. setEditable does exactly the same.
	 */
	@Override
	public void setEnabled(boolean st)
	{
		jTable.setEnabled(st);
		model.globalEditingFlag = st;
	}
	
	public void setEditable(boolean st)
	{
		jTable.setEnabled(st);
		model.globalEditingFlag = st;
	}
	
	void fireMouseClicked(java.awt.event.MouseEvent e)
	{
		if (mouseListeners != null)
		{
			Vector listeners = new Vector(mouseListeners);
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((java.awt.event.MouseListener) listeners.elementAt(i)).mouseClicked(e);
			}
		}
	}
	
	void fireMousePressed(java.awt.event.MouseEvent e)
	{
		if (mouseListeners != null)
		{
			Vector listeners = new Vector(mouseListeners);
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((java.awt.event.MouseListener) listeners.elementAt(i)).mousePressed(e);
			}
		}
	}
	
	void fireMouseReleased(java.awt.event.MouseEvent e)
	{
		if (mouseListeners != null)
		{
			Vector listeners = new Vector(mouseListeners);
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((java.awt.event.MouseListener) listeners.elementAt(i)).mouseReleased(e);
			}
		}
	}
	
	void fireMouseEntered(java.awt.event.MouseEvent e)
	{
		if (mouseListeners != null)
		{
			Vector listeners = new Vector(mouseListeners);
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((java.awt.event.MouseListener) listeners.elementAt(i)).mouseEntered(e);
			}
		}
	}
	
	void fireMouseExited(java.awt.event.MouseEvent e)
	{
		if (mouseListeners != null)
		{
			Vector listeners = new Vector(mouseListeners);
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((java.awt.event.MouseListener) listeners.elementAt(i)).mouseExited(e);
			}
		}
	}
	
	/**
	 * wartosc zwrocona mowi czy zmiana jest mozliwa
	 * 
	 * @param actionCheckIsEditable
	 *            the actionCheckIsEditable to set
	 */
	public void setActionCheckIsEditable(IActionListinerExdRet actionCheckIsEditable)
	{
		// The callback receives (row, column) as model indices and must return a Boolean. It is
		// consulted only when editing is globally on and the column is not in columnNotEditable.
		this.actionCheckIsEditable = actionCheckIsEditable;
	}
	
}
