package com.al.gui.jtableexd;

import com.al.gui.base.JComboBoxExd;
import com.al.gui.base.JLabelExd;
import com.al.gui.base.JTextFieldExd;
import com.al.gui.base.StdColorTxtEdEn;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Panel z tabela nad modelem T (JTableModelPOJO, JTableModelDataView): sortowanie
 * (TableRowSorterExd), filtr kolumn (FiltersTable) wpisywany w panelu szukania nad tabela. Jak w
 * JTableDefEditableExd indeksy wierszy przyjmowane i zwracane sa indeksami modelu.
 */
public class JTableExd<T extends javax.swing.table.TableModel> extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	T							model				= null;
	JTable						jTable				= new JTable();
	/**
	 * Built now, attached by turnOnRowSorter; until then view and model indices are the same.
	 */
	TableRowSorterExd			rowSorter			= null;
	FiltersTable				filtersTable		= new FiltersTable();
	JScrollPane					jScrollPane1		= new JScrollPane();
	JPanel						searchPanel			= new JPanel(new BorderLayout());
	JComboBoxExd				searchColumn		= new JComboBoxExd();
	JTextFieldExd				searchText			= new JTextFieldExd();

	public JTableExd(T _model)
	{
		model = _model;
		rowSorter = new TableRowSorterExd(model);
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
		this.setLayout(new BorderLayout());
		this.add(searchPanel, BorderLayout.NORTH);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTable);
		JLabelExd searchLabel = new JLabelExd();
		searchLabel.setIcon(ComIkonyResGetter.getImageIcon("search.png"));
		searchColumn.setPreferredSize(new Dimension(110, 18));
		searchPanel.add(searchLabel, BorderLayout.WEST);
		searchPanel.add(searchText, BorderLayout.CENTER);
		searchPanel.add(searchColumn, BorderLayout.EAST);
		searchText.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				search();
			}

			public void removeUpdate(DocumentEvent e)
			{
				search();
			}

			public void changedUpdate(DocumentEvent e)
			{
				search();
			}
		});
		searchColumn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				search();
			}
		});

		jTable.setOpaque(false);
		jScrollPane1.setOpaque(false);
		jScrollPane1.getViewport().setOpaque(false);
		searchPanel.setOpaque(false);
		this.setBackground(StdColorTxtEdEn.backgroundDefault);
		jTable.setShowHorizontalLines(true);
		jTable.setShowVerticalLines(true);
		jTable.setRowHeight(22);
		jTable.setGridColor(new Color(220, 220, 220));
		jTable.getTableHeader().setPreferredSize(new Dimension(-1, 23));
		this.setPreferredSize(new Dimension(280, 320));
		jTable.setModel(model);
		jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jTable.getTableHeader().setDefaultRenderer(new JTableHeaderRendDef(jTable, jTable.getTableHeader().getDefaultRenderer()));
		jTable.setDefaultRenderer(Object.class, new JTableCellRend());
	}

	/**
	 * The text typed in the search panel filters the column chosen beside it (substring match of
	 * the shown text, also in number columns); an empty text shows all rows.
	 */
	void search()
	{
		filtersTable.clearFiltr();
		Object col = searchColumn.getSelectedValue();
		ElementFiltrTable element = col != null ? filtersTable.getElementList().get(col) : null;
		if (element != null && searchText.getText().length() > 0)
		{
			element.typdanych = ElementFiltrTable.TYPDANYCH.STRING;
			element.useIncludeInsteadListEquals = true;
			element.isActive = true;
			element.valueLeftEqual = searchText.getText();
		}
		filtersTable.enabled = true;
		rowSorter.setRowFilter(filtersTable.getRowFilter());
	}

	public T getModel()
	{
		return model;
	}

	public JTable getJTable()
	{
		return jTable;
	}

	public TableRowSorterExd getRowSorter()
	{
		return rowSorter;
	}

	public FiltersTable getFiltersTable()
	{
		return filtersTable;
	}

	/**
	 * Smaller rows and header for tables in narrow dialogs.
	 */
	public void setCompactSize(boolean compact)
	{
		jTable.setRowHeight(compact ? 18 : 22);
		jTable.getTableHeader().setPreferredSize(new Dimension(-1, compact ? 19 : 23));
	}

	public void setToSingleSelectionModel()
	{
		jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void turnOnRowSorter()
	{
		jTable.setRowSorter(rowSorter);
	}

	public void setDefaultRenderer(TableCellRenderer renderer)
	{
		jTable.setDefaultRenderer(Object.class, renderer);
	}

	public void showSearchPanel(boolean show)
	{
		searchPanel.setVisible(show);
	}

	/**
	 * After the model's columns changed: the table takes the new columns, the column filters and
	 * the search choice are set up from the model, and the columns are fitted to their headers.
	 */
	public void dataBindStrukture()
	{
		if (model instanceof AbstractTableModel)
			((AbstractTableModel) model).fireTableStructureChanged();
		if (jTable.getRowSorter() == null)
			rowSorter.modelStructureChanged();
		filtersTable.setupElementsFromModel(model);
		searchColumn.removeAllItems();
		for (ElementFiltrTable e : filtersTable.getElementListAsArray())
			searchColumn.addElement(e.getIndex(), e.getColumnName());
		AutofitTableColumns.autoResizeTableOnlyHeader(jTable);
	}

	/**
	 * As dataBindStrukture, then sorts by the pairs "column order ..." (order 0 ascending, 1
	 * descending, as DataTable.SORT_ORDERS), e.g. "0 0" sorts by the first column ascending.
	 */
	public void dataBindStrukture(String sort)
	{
		dataBindStrukture();
		ArrayList<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
		String[] t = sort.trim().split("\\s+");
		for (int i = 0; i + 1 < t.length; i += 2)
			keys.add(new RowSorter.SortKey(Integer.parseInt(t[i]), Integer.parseInt(t[i + 1]) == 1 ? SortOrder.DESCENDING : SortOrder.ASCENDING));
		rowSorter.setSortKeys(keys);
	}

	/**
	 * After the model's rows changed: the rows are shown again (sorted and filtered as before) and
	 * the value lists of the column filters are refreshed.
	 */
	public void dataBind()
	{
		if (model instanceof AbstractTableModel)
			((AbstractTableModel) model).fireTableDataChanged();
		if (jTable.getRowSorter() == null)
			rowSorter.allRowsChanged();
		filtersTable.updateValueListFromModel(model);
	}

	public boolean isSelectionEmpty()
	{
		return jTable.getSelectionModel().isSelectionEmpty();
	}

	/**
	 * Returns a model row index, or -1 when nothing is selected.
	 */
	public int getSelectedRow()
	{
		int row = jTable.getSelectedRow();
		return row >= 0 && row < jTable.getRowCount() ? jTable.convertRowIndexToModel(row) : -1;
	}

	/**
	 * Takes a model row; a row out of range or filtered out clears the selection.
	 */
	public void setSelectedRow(int row)
	{
		int trow = row >= 0 && row < model.getRowCount() ? jTable.convertRowIndexToView(row) : -1;
		if (trow >= 0)
		{
			jTable.getSelectionModel().setSelectionInterval(trow, trow);
			jTable.scrollRectToVisible(jTable.getCellRect(trow, 0, true));
		}else
			jTable.clearSelection();
	}

	public void clearSelection()
	{
		jTable.clearSelection();
	}

	public void addListSelectionListener(ListSelectionListener l)
	{
		jTable.getSelectionModel().addListSelectionListener(l);
	}

	public void removeListSelectionListener(ListSelectionListener l)
	{
		jTable.getSelectionModel().removeListSelectionListener(l);
	}

	/**
	 * Listeners get the inner table's mouse events (e.g. double-click on a row).
	 */
	@Override
	public void addMouseListener(MouseListener l)
	{
		jTable.addMouseListener(l);
	}

	@Override
	public void removeMouseListener(MouseListener l)
	{
		jTable.removeMouseListener(l);
	}

	@Override
	public void setEnabled(boolean st)
	{
		super.setEnabled(st);
		jTable.setEnabled(st);
		searchText.setEnabled(st);
		searchColumn.setEnabled(st);
	}

	public void setOpaqueAll(boolean v)
	{
		setOpaque(v);
		searchPanel.setOpaque(v);
		jScrollPane1.setOpaque(v);
		jScrollPane1.getViewport().setOpaque(v);
		jTable.setOpaque(v);
	}

	public boolean isOpaqueAll()
	{
		return isOpaque() && searchPanel.isOpaque() && jScrollPane1.isOpaque() && jScrollPane1.getViewport().isOpaque() && jTable.isOpaque();
	}
}
