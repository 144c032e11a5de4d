package com.al.gui.jtableexd;

import java.text.Collator;
import java.util.Comparator;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Sorter of JTableExd: values of one Comparable class (numbers, dates) sort by value even where
 * the model gives the column as Object; texts and all other values by their text, through the
 * locale Collator.
 */
public class TableRowSorterExd extends TableRowSorter<TableModel>
{
	static final Comparator<Object>	VALUES	= new Comparator<Object>()
											{
												Collator	collator	= Collator.getInstance();

												@Override
												public int compare(Object l, Object r)
												{
													if (!(l instanceof String) && l instanceof Comparable && l.getClass() == r.getClass())
														return ((Comparable) l).compareTo(r);
													return collator.compare(l.toString(), r.toString());
												}
											};

	public TableRowSorterExd(TableModel model)
	{
		super(model);
	}

	@Override
	protected boolean useToString(int column)
	{
		return false;
	}

	@Override
	public Comparator<?> getComparator(int column)
	{
		Comparator<?> c = super.getComparator(column);
		return (c instanceof Collator) ? VALUES : c;
	}
}
