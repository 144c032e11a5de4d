/*
 * Lets the user reorder a list of objects with up and down buttons beside a JListFiltrJPanel whose
 * search field is hidden, so every item is shown and each row's position equals its source
 * position. Each button swaps the selected item with its neighbour directly in the source list,
 * rebuilds the rows and reselects the moved item. Selection changes from the inner panel enable or
 * disable the buttons according to where the selected item sits, and are then passed on to this
 * panel's own listeners.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonExd;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JListKolejnoscJPanel extends JPanel {
  
  private static final long serialVersionUID = 1L;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JListFiltrJPanel jListFiltrJP1 = new JListFiltrJPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JButtonExd jButtonColor1 = new JButtonExd();
  JButtonExd jButtonColor2 = new JButtonExd();
  Border border1 = BorderFactory.createEmptyBorder(0, 5, 0, 0);

  /**
   * Calling the selection handler with null disables both buttons before any item exists or is
   * selected; a null event skips the adjusting check.
   */
  public JListKolejnoscJPanel() {
    try {
      jbInit();
      this.jListFiltrJP1_valueChanged(null);
    }
    catch (Exception exception) {
      ExdLogger.getInstanceRootComAL().error(exception);
    }
  }

  void jbInit() throws Exception {
    // With no filter text, makeNewList keeps every item in source order, which the index swaps
    // below depend on.
    jListFiltrJP1.hideJFiltr();
    this.setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel2.setLayout(gridBagLayout1);
    jPanel3.setLayout(borderLayout3);
    jButtonColor1.setPreferredSize(new Dimension(41, 23));
    jButtonColor1.setIcon(ComIkonyResGetter.getImageIcon("up.png"));
    jButtonColor2.setIcon(ComIkonyResGetter.getImageIcon("down.png"));
    jButtonColor1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonColor1_actionPerformed(e);
      }
    });
    jButtonColor2.setPreferredSize(new Dimension(41, 23));
    jButtonColor2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonColor2_actionPerformed(e);
      }
    });
    jListFiltrJP1.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jListFiltrJP1_valueChanged(e);
      }
    });
    jListFiltrJP1.setBorder(border1);
    jPanel1.add(jListFiltrJP1, BorderLayout.CENTER);
    this.add(jPanel3, BorderLayout.WEST);
    this.add(jPanel1, BorderLayout.CENTER);
    jPanel3.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jButtonColor1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel2.add(jButtonColor2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * The inner panel keeps the list by reference, so the button moves reorder the caller's own
   * list. With fewer than two items both buttons are disabled, since there is nothing to swap.
   */
  public void setSource(ArrayList _source){
    jListFiltrJP1.setSource(_source);
    if (_source.size() == 0 || _source.size() == 1) {
      this.jButtonColor1.setEnabled(false);
      this.jButtonColor2.setEnabled(false);
    }
  }
  
  public ArrayList getSource(){
    return jListFiltrJP1.getSource();
  }
  
  /**
   * Example: source [A, B, C] with B selected (sel 1) becomes [B, A, C], and row 0 is reselected,
   * which disables the up button through the selection handler. The first item (sel 0) is not
   * moved.
   */
  void jButtonColor1_actionPerformed(ActionEvent e) {
    if (!jListFiltrJP1.isSelectionEmpty()) {
      int sel = jListFiltrJP1.getSelectedIndex();
      if (sel > 0) {
        Object down = jListFiltrJP1.getSource().get(sel);
        Object up = jListFiltrJP1.getSource().get(sel - 1);
        jListFiltrJP1.getSource().set(sel - 1, down);
        jListFiltrJP1.getSource().set(sel, up);
        jListFiltrJP1.reLoadSource();
        jListFiltrJP1.setSelectedIndex(sel - 1);
      }
    }
  }

  public boolean isSelectionEmpty(){
    return jListFiltrJP1.isSelectionEmpty();
  }
  
  public Object getSelectedValue(){
    return jListFiltrJP1.getSelectedValue();
  }
  
  public void setSelectedValue(Object val){
    jListFiltrJP1.setSelectedValue(val);
  }

  public void setCellRenderer(DefaultListCellRenderer renf){
    jListFiltrJP1.setCellRenderer(renf);
  }
  /**
   * Mirror of the up move: with [A, B, C] and A selected, the source becomes [B, A, C] and row 1
   * is reselected. The last item cannot move down.
   */
  void jButtonColor2_actionPerformed(ActionEvent e) {
  if (!jListFiltrJP1.isSelectionEmpty()) {
      int sel = jListFiltrJP1.getSelectedIndex();
      if (sel < jListFiltrJP1.getSource().size() - 1) {
        Object down = jListFiltrJP1.getSource().get(sel + 1);
        Object up = jListFiltrJP1.getSource().get(sel);
        jListFiltrJP1.getSource().set(sel, down);
        jListFiltrJP1.getSource().set(sel + 1, up);
        jListFiltrJP1.reLoadSource();
        jListFiltrJP1.setSelectedIndex(sel + 1);
      }
    }
  }

  /**
   * While the user is still dragging, only the event is forwarded; the buttons are updated once
   * the change settles. Example with three items: sel 0 disables up and enables down, sel 2
   * enables up and disables down, and -1 disables both. When sel is negative, the size check is
   * short-circuited, so a missing source is not read.
   */
  void jListFiltrJP1_valueChanged(ListSelectionEvent e) {
    if(e == null || !e.getValueIsAdjusting()){
      int sel = jListFiltrJP1.getSelectedIndex();
      if (sel <=0) {
        this.jButtonColor1.setEnabled(false);
      }else{
        this.jButtonColor1.setEnabled(true);
      }
      if (sel < 0 || sel >= jListFiltrJP1.getSource().size() - 1) {
        this.jButtonColor2.setEnabled(false);
      }else{
        this.jButtonColor2.setEnabled(true);
      }
      if(sel<0){
        this.jButtonColor1.setEnabled(false);
        this.jButtonColor2.setEnabled(false);        
      }
    }
    fireValueChanged(e);
  }

  Vector<ListSelectionListener> listSelectionListeners = new Vector<ListSelectionListener>();

  public void addListSelectionListener(ListSelectionListener l) {
    listSelectionListeners.add(l);
  }

  public void removeListSelectionListener(ListSelectionListener l) {
    listSelectionListeners.remove(l);
  }

  /**
   * Copies the listeners before dispatch, so changes made during handling do not affect this pass.
   * The event is the one from the inner panel, or null when the constructor calls the handler.
   */
  protected void fireValueChanged(ListSelectionEvent e) {
    if (listSelectionListeners != null) {
      Vector listeners = new Vector(listSelectionListeners);
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((ListSelectionListener) listeners.elementAt(i)).valueChanged(e);
    }
  }
}
