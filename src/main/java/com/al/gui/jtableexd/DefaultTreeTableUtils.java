/*
 * Static helpers that walk a DefaultTreeTableNodeExd tree recursively. They measure its depth,
 * narrow it to one branch by matching each level's node text, collect the texts found below such a
 * branch, and sort every child list by a RowSorter sort key. Matching uses each node's toString.
 * Filtering hides children through the node's filtered-removed list instead of discarding them, so
 * calling reAddChildrenFilteredRemoved on the same root undoes it.
 */
package com.al.gui.jtableexd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

public class DefaultTreeTableUtils {


	/**
	 * A lone root gives 0. A root whose child has a child gives 2, because findDepth(root, 0)
	 * reaches the grandchild at level 2.
	 */
	public static int getDepth( DefaultTreeTableNodeExd root )
	{
		return findDepth(root , 0);
	}

	public static int findDepth( DefaultTreeTableNodeExd root , int level )
	{
		int nlevel = level;

		Enumeration e = root.children();
		while (e.hasMoreElements()) 
		{
			DefaultTreeTableNodeExd l = (DefaultTreeTableNodeExd) e.nextElement(); // rekurencja
			nlevel = Math.max(nlevel, findDepth( l , level+1 ));
		}

		return nlevel;
	}


	public static void filterLevels( DefaultTreeTableNodeExd root , ArrayList<String> levels )
	{
		// An empty level list leaves the tree unchanged.
		if( levels.size() > 0 )
			filterLevels(root , 0, levels);
	}

	/**
	 * At depth icl, children whose text equals levels[icl] are kept and filtered further, and all
	 * others are hidden. For example, levels ["A", "X"] hides every root child except A and every
	 * child of A except X, and keeps X's whole subtree.
	 */
	public static void filterLevels( DefaultTreeTableNodeExd root , int icl , ArrayList<String> levels )
	{
		if( icl == levels.size() )
			return ;

		ArrayList<DefaultTreeTableNodeExd> filtredElements = new ArrayList();

		Enumeration e = root.children();
		while (e.hasMoreElements()) 
		{
			DefaultTreeTableNodeExd l = (DefaultTreeTableNodeExd) e.nextElement(); // rekurencja
			
			if( l.toString().equals(levels.get(icl)) ) {

				filterLevels( l , icl+1, levels );
				
			} else {
				
				filtredElements.add(l);
			}
		
		}

		// Non-matching children are collected first and hidden only after the loop, because
		// removing them from the live child list while it is being enumerated would break the
		// enumeration.
		root.removeChildrenAndAddToChildrenFilteredRemoved(filtredElements);
	}

	/**
	 * Follows the branch named by levels and returns the distinct texts of the children at its
	 * end. For example, ["A"] gives the texts of the children of every root child named A, and an
	 * empty list gives the texts of the root's children.
	 */
	public static HashSet<String> getUniqueValuesForLevel( ArrayList<String> levels , DefaultTreeTableNodeExd root ) 
	{
		HashSet<String> ls = new HashSet();

		searchLevels( ls , root , 0, levels );

		return ls;
	}
	
	public static void searchLevels( HashSet<String> vals , DefaultTreeTableNodeExd root , int icl , ArrayList<String> levels )
	{
		if( icl == levels.size() ){

			Enumeration e = root.children();
			while (e.hasMoreElements()) 
			{
				DefaultTreeTableNodeExd l = (DefaultTreeTableNodeExd) e.nextElement(); // rekurencja

				vals.add( l.toString() );
			}

			return ;
		}

		Enumeration e = root.children();
		while (e.hasMoreElements()) 
		{
			DefaultTreeTableNodeExd l = (DefaultTreeTableNodeExd) e.nextElement(); // rekurencja

			// Every sibling with matching text is followed, not just the first one.
			if( l.toString().equals(levels.get(icl)) )
				searchLevels( vals , l , icl+1, levels );
		}
	}

	/**
	 * Compares two nodes on the sort key's column. Column 0 uses the node text. Other columns use
	 * getValueAt, but only when the column is within getColumnCount, so base nodes, which report
	 * one column, compare as equal there. When only one value is Comparable, that one sorts after
	 * the other in ascending order and before it in descending order. Non-node arguments, or
	 * values where neither is Comparable, compare as 0.
	 */
	public static class ComparatorDefaultTreeTableNodeExd implements Comparator {

		RowSorter.SortKey sortKey = null;

		public ComparatorDefaultTreeTableNodeExd( final RowSorter.SortKey _c ) {
			sortKey = _c;
		}

		public int compare(Object ol, Object or) {

			if( (ol instanceof DefaultTreeTableNodeExd) && (or instanceof DefaultTreeTableNodeExd) )
			{
				DefaultTreeTableNodeExd dol = (DefaultTreeTableNodeExd)ol;
				DefaultTreeTableNodeExd dor = (DefaultTreeTableNodeExd)or;
				
				Object co1 = null;
				Object cor = null;

				if( sortKey.getColumn()==0 ) {
					co1 = dol.toString();
					cor = dor.toString();
				} else {
					co1 = sortKey.getColumn()<dol.getColumnCount() ? dol.getValueAt( sortKey.getColumn() ) : null;
					cor = sortKey.getColumn()<dor.getColumnCount() ? dor.getValueAt( sortKey.getColumn() ) : null;
				}

				if( (co1 instanceof Comparable) && (cor instanceof Comparable) )
				{
					final Comparable lc = (Comparable)co1;
					final Comparable rc = (Comparable)cor;

					return (sortKey.getSortOrder()==SortOrder.ASCENDING) ? lc.compareTo( rc ) : rc.compareTo(lc);
				}
				else if( (co1 instanceof Comparable) || (cor instanceof Comparable) )
				{
					int c = (co1 instanceof Comparable) ? 1 : -1;
					return (sortKey.getSortOrder()==SortOrder.ASCENDING) ? c : -c;
				}
			}
			
			return 0;
		}

		public boolean equals(Object obj) {
			return false;
		}
		
	}

	public static void sortData(final DefaultTreeTableNodeExd root , final RowSorter.SortKey sortKey )
	{
		// UNSORTED leaves the existing order untouched.
		if( sortKey.getSortOrder() ==SortOrder.UNSORTED )
			return ;

		final ComparatorDefaultTreeTableNodeExd comparatorData = new ComparatorDefaultTreeTableNodeExd( sortKey );
		
		// Sorts the live child list in place, then sorts each subtree with the same comparator
		// through the overload below.
		if( root.getChildCount()>1 )
			Collections.sort( root.getDefaultTreeTableNodeExdList(), comparatorData );

		Enumeration e = root.children();
		while (e.hasMoreElements()) 
		{
			DefaultTreeTableNodeExd l = (DefaultTreeTableNodeExd) e.nextElement(); // rekurencja
		
			sortData(l , comparatorData );
		}
	}

	public static void sortData(final DefaultTreeTableNodeExd root , final ComparatorDefaultTreeTableNodeExd comparatorData )
	{
		// Lists with fewer than two children are left as they are. Collections.sort is stable, so
		// nodes that compare as 0 keep their relative order.
		if( root.getChildCount()>1 )
			Collections.sort( root.getDefaultTreeTableNodeExdList(), comparatorData );

		Enumeration e = root.children();
		while (e.hasMoreElements()) 
		{
			DefaultTreeTableNodeExd l = (DefaultTreeTableNodeExd) e.nextElement(); // rekurencja

			sortData(l , comparatorData );
		}
	}
	
}
