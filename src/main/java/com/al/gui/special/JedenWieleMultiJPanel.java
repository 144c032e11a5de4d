/*
 * Shows two filterable lists side by side with a column of buttons between them, and moves items
 * between the two backing ArrayLists. The constructors build the layout in jbInit and then call
 * init, which stores the caller's lists by reference and pushes them into both list views. Each
 * button handler edits those same lists in place, calls updateList to refresh both views, then
 * fires actionListChangeItems so registered listeners can react. Double-clicking a row acts like
 * the single-item move button for that side.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonMini;
import com.al.gui.base.JPanelDefaultTitled;
import com.al.gui.base.JPanelExd;
import com.al.utils.ActionListExd;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

public class JedenWieleMultiJPanel extends JPanelExd {
	private static final long serialVersionUID = 1L;
	boolean status = false;
	JPanel panel1 = new JPanel();
	String lista1name = null;
	String lista2name = null;
	/**
	 * Lists are held by reference, not copied. Every move edits the caller's lists directly, and
	 * getSource1/getSource2 return these same objects.
	 */
	ArrayList source1 = null;
	ArrayList source2 = null;
	/**
	 * Its listeners are fired once per move, swap or transfer-all, after both views have been
	 * refreshed.
	 */
	ActionListExd actionListChangeItems = new ActionListExd();
	
	JPanelDefaultTitled jPanel1 = new JPanelDefaultTitled();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanelDefaultTitled jPanel2 = new JPanelDefaultTitled();
	BorderLayout borderLayout2 = new BorderLayout();
	JButtonMini jButton1 = new JButtonMini();
	JButtonMini jButton2 = new JButtonMini();
	JButtonMini jButton3 = new JButtonMini();
	JButtonMini jButton4 = new JButtonMini();
	JButtonMini jButton7 = new JButtonMini();
	JListFiltrJPanel jList1 = new JListFiltrJPanel();
	JListFiltrJPanel jList2 = new JListFiltrJPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Starts with two empty lists and empty titles, and init can later point the panel at real
	 * lists. Any exception while building is logged, and the panel is left as far as it got.
	 */
	public JedenWieleMultiJPanel() {
		super();
		try {
			jbInit();
			init(new ArrayList(),new ArrayList(),"","");
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}
	public JedenWieleMultiJPanel(ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		super();
		try {
			jbInit();
			init(l1,l2,tnl1,tnl2);
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error(exception);
		}
	}

	/**
	 * Grid of panel1: column 0 holds the left list and column 2 the right list. Each spans rows 0
	 * to 4 with weight 1.0, so the two share any extra space. Column 1 holds the five buttons, one
	 * per row, with zero weight so it keeps its size.
	 */
	void jbInit() throws Exception {
		jPanel1.setPreferredSize(new Dimension(190, 150));

		jPanel2.setPreferredSize(new Dimension(190, 150));
		jButton7.setPreferredSize(new Dimension(25, 25));
		jButton3.setPreferredSize(new Dimension(25, 25));
		jButton4.setPreferredSize(new Dimension(25, 25));
		jButton1.setPreferredSize(new Dimension(25, 25));
		jButton2.setPreferredSize(new Dimension(25, 25));
		panel1.setLayout(gridBagLayout1);
		jPanel1.setLayout(borderLayout1);
		jPanel2.setLayout(borderLayout2);
		jButton1.setText(">");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText("<");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		jButton3.setText(">>");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});
		jButton4.setText("<<");
		jButton4.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton4_actionPerformed(e);
			}
		});
		jButton7.setText("<->");
		jButton7.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton7_actionPerformed(e);
			}
		});
		jList1.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jList1_mouseClicked(e);
			}
		});
		jList2.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jList2_mouseClicked(e);
			}
		});
		
		jPanel1.add(jList1, BorderLayout.CENTER);
		jPanel2.add(jList2, BorderLayout.CENTER);
		
		this.add(panel1, java.awt.BorderLayout.CENTER);
		
		// The 34-pixel top inset pushes the button column down from the top edge, and the ipadx of
		// 15 widens each 25-pixel button.
		panel1.add(jButton1,
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(34, 0, 0, 0), 15, 0));
		panel1.add(jButton2,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton7,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton3,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jButton4,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 0), 15, 0));
		panel1.add(jPanel1,
				new GridBagConstraints(0, 0, 1, 5, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));
		panel1.add(jPanel2,
				new GridBagConstraints(2, 0, 1, 5, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 5, 0, 0), 0, 0));
	}
	/**
	 * Sources are stored before updateList runs so that both views read the new lists. Titles on
	 * the two bordered panels come from tnl1 and tnl2.
	 */
	public void init(ArrayList l1,ArrayList l2,String tnl1,String tnl2) {
		this.source1 = l1;
		this.source2 = l2;
		this.lista1name = tnl1;
		this.lista2name = tnl2;
		updateList();
		jPanel1.setTitle(lista1name);
		jPanel2.setTitle(lista2name);
	
	}
	public boolean isReadyToUpdateList() {
		if((source1!=null)&&(source2!=null))return true;
		return false;
	}
	public void updateList() {
		jList1.setSource(source1);
		jList2.setSource(source2);
	}
	/**
	 * Opacity is set on this panel, the inner grid panel and both titled panels, so false lets the
	 * background show through every layer.
	 */
	public void setOpaqueAll(boolean v) {
		setOpaque(v);
		panel1.setOpaque(v);
		jPanel1.setOpaque(v);
		jPanel2.setOpaque(v);
	}
	/**
	 * True only if all four of those panels are opaque.
	 */
	public boolean isOpaqueAll() {
		if(isOpaque()&&panel1.isOpaque()&&jPanel1.isOpaque()&&jPanel2.isOpaque())return true;
		return false;
	}

	/**
	 * Removes the entry at jList1's selected index from source1 and appends it to the end of
	 * source2. The index is used directly on source1, so it must follow source1's order. With
	 * nothing selected, nothing changes and no event fires.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		if (!jList1.isSelectionEmpty()) {
			int sel = jList1.getSelectedIndex();
			source2.add(source1.remove(sel));
			updateList();
			actionListChangeItems.fireActionListiner();
		}

	}

	void jButton2_actionPerformed(ActionEvent e) {
		if (!jList2.isSelectionEmpty()) {
			int sel = jList2.getSelectedIndex();
			source1.add(source2.remove(sel));
			updateList();
			actionListChangeItems.fireActionListiner();
		}
	}

	/**
	 * Size is read once before the loop because each remove(0) shrinks source1. For [a, b, c] the
	 * loop runs three times and appends a, b, c to source2 in their original order, leaving
	 * source1 empty. An empty source1 still refreshes the views and fires the event.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		int size1 = source1.size();
		for (int i = 0; i < size1; i++) {
			source2.add(source1.remove(0));
		}
		updateList();
		actionListChangeItems.fireActionListiner();
	}

	void jButton4_actionPerformed(ActionEvent e) {
		int size2 = source2.size();
		for (int i = 0; i < size2; i++) {
			source1.add(source2.remove(0));
		}
		updateList();
		actionListChangeItems.fireActionListiner();
	}
	/**
	 * The clone keeps source1's items, because source1 is cleared before source2 is copied into
	 * it. For source1 [a, b] and source2 [c], the result is [c] and [a, b]. Contents are exchanged
	 * in place, so both list objects keep their identity.
	 */
	void jButton7_actionPerformed(ActionEvent e) {
		ArrayList t = null;
		t=(ArrayList)source1.clone();
		source1.clear();
		source1.addAll(source2);
		source2.clear();
		source2.addAll(t);
		updateList();
		actionListChangeItems.fireActionListiner();
	}

	/**
	 * Only a double click moves an item; a single click just selects it.
	 */
	void jList1_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			jButton1_actionPerformed(null);
		}
	}

	void jList2_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			jButton2_actionPerformed(null);
		}
	}
	/**
	 * Enables or disables all five buttons and both lists together.
	 */
	public void setEnabled(boolean v) {
		jButton1.setEnabled(v);
		jButton2.setEnabled(v);
		jButton3.setEnabled(v);
		jButton4.setEnabled(v);
		jList1.setEnabled(v);
		jList2.setEnabled(v);
		jButton7.setEnabled(v);
	}
	public ArrayList getSource1() {
		return source1;
	}
	public ArrayList getSource2() {
		return source2;
	}
	public ActionListExd getActionListChangeItems() {
		return actionListChangeItems;
	}
	public String getLista1name() {
		return lista1name;
	}
	public String getLista2name() {
		return lista2name;
	}
	
	
}
