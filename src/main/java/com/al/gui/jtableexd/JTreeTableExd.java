package com.al.gui.jtableexd;

import com.al.gui.base.JButtonToolBarExd;
import com.al.gui.base.JToggleButtonExd;
import com.al.gui.base.JToolBaJPExd;
import com.al.gui.base.StdColorTxtEdEn;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/**
 * Panel z drzewem-tabela (JXTreeTable) nad wezlami DefaultTreeTableNodeExd, z filtrem poziomow:
 * poziom i pokazuje tylko wezly o tekscie levelsFilters[i], o ile levelsFiltersState[i] (i
 * wszystkie wyzsze) sa wlaczone. Filtr ustawia JTreeTableExdFilterDlg, toogleFiltr go wlacza i
 * wylacza. Klik w naglowek sortuje dzieci kazdego wezla po tej kolumnie.
 */
public class JTreeTableExd extends JPanel
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Model whose root is a DefaultTreeTableNodeExd.
	 */
	public static class DefaultTreeTableModelExd extends DefaultTreeTableModel
	{
		public DefaultTreeTableModelExd()
		{
			super(new DefaultTreeTableNodeExd());
		}

		@Override
		public DefaultTreeTableNodeExd getRoot()
		{
			return (DefaultTreeTableNodeExd) root;
		}
	}

	DefaultTreeTableModelExd	model				= new DefaultTreeTableModelExd();
	JXTreeTable					jXTreeTable			= new JXTreeTable(model);
	ArrayList<String>			levelNames			= new ArrayList<String>();
	ArrayList<String>			levelsFilters		= new ArrayList<String>();
	ArrayList<Boolean>			levelsFiltersState	= new ArrayList<Boolean>();
	boolean						filterGlonalEnabled	= false;
	JToggleButtonExd			toogleFiltr			= new JToggleButtonExd();
	JButtonToolBarExd			filtrButton			= new JButtonToolBarExd();
	JToolBaJPExd				toolBar				= new JToolBaJPExd();
	JScrollPane					jScrollPane1		= new JScrollPane();
	RowSorter.SortKey			sortKey				= null;

	public JTreeTableExd()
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
		this.setLayout(new BorderLayout());
		this.setBackground(StdColorTxtEdEn.backgroundDefault);
		this.setPreferredSize(new Dimension(280, 320));
		filtrButton.setIcon(ComIkonyResGetter.getImageIcon("search.png"));
		toogleFiltr.setIcon(ComIkonyResGetter.getImageIcon("ok.png"));
		filtrButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new JTreeTableExdFilterDlg(JTreeTableExd.this, filtrButton, JTreeTableExd.this).showPopup();
			}
		});
		toogleFiltr.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				filterGlonalEnabled = toogleFiltr.isSelected();
				reDataBindWithoutRegenerate();
			}
		});
		toolBar.add(filtrButton);
		toolBar.add(toogleFiltr);
		this.add(toolBar, BorderLayout.NORTH);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jXTreeTable);
		jXTreeTable.setRowHeight(22);
		jXTreeTable.setRootVisible(false);
		jXTreeTable.setDefaultRenderer(Object.class, new JTreeTableCellRendTable());
		jXTreeTable.setTreeCellRenderer(new JTreeTableCellRendTree());
		jXTreeTable.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int col = jXTreeTable.convertColumnIndexToModel(jXTreeTable.getTableHeader().columnAtPoint(e.getPoint()));
				if (col >= 0)
					sortByColumn(col);
			}
		});
	}

	/**
	 * Sorts the children of every node by the model column, ascending; again on the same column
	 * descending.
	 */
	public void sortByColumn(int col)
	{
		boolean asc = sortKey == null || sortKey.getColumn() != col || sortKey.getSortOrder() != SortOrder.ASCENDING;
		sortKey = new RowSorter.SortKey(col, asc ? SortOrder.ASCENDING : SortOrder.DESCENDING);
		reDataBindWithoutRegenerate();
	}

	public JXTreeTable getJXTreeTable()
	{
		return jXTreeTable;
	}

	public DefaultTreeTableModelExd getModel()
	{
		return model;
	}

	public DefaultTreeTableNodeExd getRoot()
	{
		return model.getRoot();
	}

	/**
	 * Shows a new tree (filtered as set); the column names are the headers of the table.
	 */
	public void setRoot(DefaultTreeTableNodeExd root, List<String> columnNames)
	{
		model.setColumnIdentifiers(columnNames);
		model.setRoot(root);
		reDataBindWithoutRegenerate();
	}

	/**
	 * Names of the tree levels for the filter; each level starts with no filter value and off.
	 */
	public void setLevelNames(List<String> names)
	{
		levelNames.clear();
		levelsFilters.clear();
		levelsFiltersState.clear();
		for (String n : names)
		{
			levelNames.add(n);
			levelsFilters.add(null);
			levelsFiltersState.add(Boolean.FALSE);
		}
	}

	/**
	 * Puts back the nodes hidden by an earlier filter, then, with the filter on, hides at each
	 * level from the top the nodes other than the chosen value, as long as the levels are on.
	 */
	public void reDataBindWithoutRegenerate()
	{
		DefaultTreeTableNodeExd root = model.getRoot();
		if (root == null)
			return;
		root.reAddChildrenFilteredRemoved();
		if (filterGlonalEnabled)
		{
			ArrayList<String> levels = new ArrayList<String>();
			for (int i = 0; i < levelNames.size() && levelsFiltersState.get(i) && levelsFilters.get(i) != null; i++)
				levels.add(levelsFilters.get(i));
			DefaultTreeTableUtils.filterLevels(root, levels);
		}
		if (sortKey != null)
			DefaultTreeTableUtils.sortData(root, sortKey);
		model.setRoot(root);
		jXTreeTable.expandAll();
	}
}
