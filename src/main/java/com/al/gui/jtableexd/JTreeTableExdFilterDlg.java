/*
 * Builds a popup for filtering a JTreeTableExd level by level, with one row per tree level: a
 * check box that switches that level's filter on, the level name, and a combo box of values found
 * at that level. datainit loads the rows from the table's levelNames, levelsFilters and
 * levelsFiltersState. The combos cascade, so choosing a value on one level reloads the next level
 * with the values under the choices above it. Nothing reaches the table until OK, which writes
 * every row back, switches the global filter and rebinds the data; Cancel only hides the popup and
 * Clear only unticks the boxes.
 */
package com.al.gui.jtableexd;

import com.al.gui.base.GridBagConstraintsExd;
import com.al.gui.base.GridBagLayoutExd;
import com.al.gui.base.JButtonExd;
import com.al.gui.base.JCheckBoxExd;
import com.al.gui.base.JComboBoxExd;
import com.al.gui.base.JLabelExd;
import com.al.gui.base.JPopupTransparent;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.Com;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class JTreeTableExdFilterDlg extends JPopupTransparent {
  
	private static final long serialVersionUID = 1L;
	
	
	JTreeTableExd tabela = null;
	
	/**
	 * values and checkboxs hold one entry per shown level, indexed by level, and grow together in
	 * datainit.
	 */
	ArrayList<JComboBoxExd> values = new ArrayList<JComboBoxExd>();
	ArrayList<JCheckBoxExd> checkboxs = new ArrayList<JCheckBoxExd>();
	/**
	 * Stays 0 when the root is null, so no level rows are built and OK turns the global filter
	 * off.
	 */
	int maxDepth = 0;
	
	JPanel panel1 = new JPanel();

	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	Border border1 = BorderFactory.createEmptyBorder(5,5,5,5);
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JButtonExd jButton2 = new JButtonExd();
	Border border2 = BorderFactory.createEmptyBorder(10,10,5,5);
	JButtonExd jButton1 = new JButtonExd();
	JButtonExd jButton3 = new JButtonExd();
	
	GridBagLayoutExd gridBagLayout0 = new GridBagLayoutExd();

	/**
	 * Builds only the layout; without a table and without datainit, the popup holds no level rows.
	 */
	public JTreeTableExdFilterDlg() {

		try {
			jbInit();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error (exception);
		}
	}
	
	public JTreeTableExdFilterDlg(JComponent _owner, JComponent parent, JTreeTableExd _tabela) {
		
		super (_owner, parent);
	
		tabela = _tabela;

		// A failure in either step is logged, and the popup is left as far as it got.
		try {
			jbInit();
			datainit();
		} catch (Exception exception) {
			ExdLogger.getInstanceRootComAL().error (exception);
		}

	}
	
	void jbInit() throws Exception {
		
        panel1.setOpaque(false);
        jPanel1.setOpaque(false);
        jPanel2.setOpaque(false);
        jPanel3.setOpaque(false);
        jPanel1.setLayout(borderLayout1);
        panel1.setBorder(border1);
        panel1.setLayout(gridBagLayout0);
        jPanel2.setLayout(borderLayout2);
        jPanel3.setLayout(gridBagLayout1);
        this.setLayout(borderLayout3);

        jButton2.setIcon(ComIkonyResGetter.getImageIcon("ok.png"));
        
        jButton1.setIcon(ComIkonyResGetter.getImageIcon("stop.png"));
        jButton1.setText (Com.anuluj);
        jButton2.setText (Com.ok);
        
        jButton1.addActionListener(new java.awt.event.ActionListener() {
			            public void actionPerformed(ActionEvent e) {
			              jButton1_actionPerformed(e);
            }
        });
        jButton2.addActionListener(new java.awt.event.ActionListener() { 
          public void actionPerformed(ActionEvent e) {
            jButton2_actionPerformed(e);
          } 
        });
        jButton3.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jButton3_actionPerformed(e);
          }
        });
      jButton3.setText (Com.wyczysc);
      jButton3.setIcon(ComIkonyResGetter.getImageIcon("cut.png"));
        jPanel3.setBorder(border2);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        add(panel1, BorderLayout.CENTER);
        add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jPanel2, BorderLayout.EAST);

        
        // The grid columns put Clear at 0, OK at 1 and Cancel at 2, with 10 pixels of space after
        // the first two.
        jPanel3.add(jButton1, 
        		new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        				,GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(jButton2, 
        		new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        				,GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(0, 0, 0, 10), 0, 0));
        jPanel3.add(jButton3, 
        		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        				,GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(0, 0, 0, 10), 0, 0));
	}
	

	
	
	public void addComponent(JComponent c, int x, int y){
    
		// Column 0 holds the check box, column 1 the level name and column 2 the combo box, with y
		// as the level index.
		panel1.add(c,  new GridBagConstraintsExd
		 (x,y,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE
		  ,new Insets(2,2,2,2),0,0));
	}
  
	
	
	public void datainit(){
		
		// Done before the depth and the values are read, so both come from the root as it stands
		// after this call.
		if (tabela.model.getRoot()!=null)
			tabela.model.getRoot().reAddChildrenFilteredRemoved();
		
		//pobranie wartosci maksymalnej glebibokosci drzewa
		if (tabela.model.getRoot()!=null)
			maxDepth = DefaultTreeTableUtils.getDepth(tabela.model.getRoot());
			
		
		// ustalenie combo boxów
		
		for (int i=0; i<tabela.levelNames.size() && i < maxDepth; i++){
			
			
			
			// check 
			
			JCheckBoxExd box1 = new JCheckBoxExd();
			box1.setOpaque(false);
			box1.setSelected(tabela.levelsFiltersState.get(i).booleanValue());
			
			this.addComponent(box1,0,i);
			checkboxs.add(box1);
			
			// Storing the level index as the action command lets one handler serve every row;
			// checkAction and comboAction parse it back.
			box1.setActionCommand(Integer.toString(i));
			box1.addActionListener(new ActionListener() { 
			          public void actionPerformed(ActionEvent e) {
			            checkAction(e);
			          } 
			        });
			
			// label
			JLabelExd label1 = new JLabelExd();
			label1.setText(tabela.levelNames.get(i));
			this.addComponent(label1,1,i);
			
			
			
			// comboBox
			
			JComboBoxExd combo1a = new JComboBoxExd();
			// A heavyweight popup lets the list extend past the bounds of this popup.
			combo1a.setLightWeightPopupEnabled (false);
			combo1a.setPreferredSize(new Dimension(150,20));
			
			if (tabela.levelsFilters.get(i)!=null)
			  combo1a.setSelectedValue(tabela.levelsFilters.get(i));
					

			this.addComponent(combo1a,2,i);
			values.add(combo1a);
			
			combo1a.setActionCommand(Integer.toString(i));
			
			combo1a.addActionListener(new ActionListener() { 
		          public void actionPerformed(ActionEvent e) {
		            comboAction(e);
		          } 
		        });
		}
		
		
		// 1 combo 0 zaladowac
		
		
		if (
			tabela.levelNames.size()>0 
		&& maxDepth > 0 && tabela.model.getRoot()!=null){

			// Only level 0 is loaded up front, using an empty path to match comboAction, which
			// passes the i+1 choices above level i+1. Deeper combos fill as the levels above them
			// are chosen.
			values.get(0).removeAllItems();
			ArrayList<String> levels = new ArrayList<String>();
			HashSet<String> vals = DefaultTreeTableUtils.getUniqueValuesForLevel(levels, tabela.model.getRoot());

			// Saved selections are applied afterwards in level order, once level 0 has items. If a
			// selection triggers comboAction, level i+1 is reloaded before the next pass selects a
			// value in it.
			values.get(0).setDataHashSetOfObjectIndexedByValue(vals);
		}
		
	
		
		
		// ustalenie wartosci
		for (int i=0; i<tabela.levelNames.size() && i < maxDepth; i++){
			
			

			
			// comboBox
			if (tabela.levelsFilters.get(i)!=null)
			  values.get(i).setSelectedValue(tabela.levelsFilters.get(i));
					
		}
		
		
		for (int i=0; i<tabela.levelNames.size() && i < maxDepth; i++){
			
			// check 
			
		
			checkboxs.get(i).setSelected(tabela.levelsFiltersState.get(i).booleanValue());
			
		}
		
		
		
	}
	
	
	
	
  void comboAction(ActionEvent e) {
    // The level index comes from the action command set in datainit.
    int i = Integer.parseInt (e.getActionCommand());
    
    // There is nothing to reload when i is the last shown level.
    if (i+1<tabela.levelNames.size() && i+1 < maxDepth){
    	JComboBoxExd combo = values.get(i + 1);
    	
    	// If levels 0 and 1 show A and B, levl becomes [A, B] and combo 2 is refilled with the
    	// unique values found under that path.
    	ArrayList<String> levl = new ArrayList<String>();
    	for (int k=0; k<=i;k++){
    		JComboBoxExd comboa = values.get(k);
    		levl.add((String)comboa.getSelectedValue());
    	}
    	
    	combo.removeAllItems();
			
			HashSet<String> vals = DefaultTreeTableUtils.getUniqueValuesForLevel(levl, tabela.model.getRoot());
			
			
			
    	
			combo.setDataHashSetOfObjectIndexedByValue(vals);
			
    }
    
  }
	
	
	
	
	
  
	
  void checkAction(ActionEvent e) {
    int i = Integer.parseInt (e.getActionCommand());
    
		// Clicking box i ticks every level above it and unticks every level below it, while box i
		// keeps its new state. After any click, the ticked boxes therefore form a run starting at
		// level 0. For example, ticking level 2 of 4 leaves levels 0, 1 and 2 ticked and level 3
		// unticked.
		for (int k=0; k < i; k++){
			checkboxs.get(k).setSelected(true);
		}
		
		for (int k = i+1; k<tabela.levelNames.size() 
			&& k < maxDepth; k++){
			
			checkboxs.get(k).setSelected(false);
		}
	
  }
	

	
	public void jButton2_actionPerformed(ActionEvent e) {
		
		boolean isAnyActive = false;
		
		
		
		// Every shown level is written back, ticked or not, so each combo choice is stored in the
		// table and read again by datainit the next time the popup opens.
		for (int i=0; i < tabela.levelNames.size() && i < maxDepth; i++){
			
			if (checkboxs.get(i).isSelected())
				isAnyActive = true;
			
			tabela.levelsFilters.set(i, (String)values.get(i).getSelectedValue());
			tabela.levelsFiltersState.set(i, checkboxs.get(i).isSelected());
		}
    
    	tabela.filterGlonalEnabled = isAnyActive;
    	
    	// The table's toggle button is kept in step with the enabled state before the data is
    	// rebound.
    	tabela.toogleFiltr.setSelected(isAnyActive);
    	tabela.reDataBindWithoutRegenerate();

		hidePopup();
	}

	
	
	
	
	public void jButton1_actionPerformed(ActionEvent e) {
		
		// Closes without writing anything to the table.
		hidePopup();
	}
  

  
  
  /**
   * Only the check boxes change here; the table sees the cleared state only after OK.
   */
  public void jButton3_actionPerformed(ActionEvent e) {
  	
  	for(int i=0; i<checkboxs.size();i++)
  		checkboxs.get(i).setSelected (false);
  	
  }
  
}
