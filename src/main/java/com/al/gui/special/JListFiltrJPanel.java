/*
 * Shows a list of arbitrary objects below a search field that narrows the list, as the user types,
 * to the items whose toString contains the typed text, ignoring case. The caller's source list is
 * not shown directly: makeNewList wraps each matching item in a JListFiltrElData that keeps its
 * position in the source, and the selection methods translate between those positions and visible
 * rows. Selection changes and mouse clicks on the inner JList are forwarded to listeners
 * registered on this panel. setSource must be called before filtering or before selection methods
 * that read the source are used.
 */
package com.al.gui.special;

import com.al.gui.base.JLabelExd;
import com.al.gui.base.JTextFieldExd;
import com.al.gui.base.StdColorTxtEdEn;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JListFiltrJPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  /**
   * Items in caller order; a list given to setSource(ArrayList) is kept by reference, so row
   * indexes refer to positions in the caller's list.
   */
  ArrayList source = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JList jList = new JList<>();
  BorderLayout borderLayout2 = new BorderLayout();
  JTextFieldExd jTextField1 = new JTextFieldExd();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JLabelExd jLabel1 = new JLabelExd();

  public JListFiltrJPanel() {
    try {
      jbInit();
    } catch (Exception exception) {
      ExdLogger.getInstanceRootComAL().error(exception);
    }
  }

  void jbInit() throws Exception {
    // makeNewList and setSelectedIndex cast the model back to DefaultListModelExd, so it must not
    // be replaced with another model type.
    jList.setModel(new DefaultListModelExd());
    this.setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel1.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
    jList.setBackground(StdColorTxtEdEn.backgroundDefault);
    jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList.setForeground(StdColorTxtEdEn.textDefult);
    jList.setCellRenderer(new JListDefualtRenderer());
    jList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jList_valueChanged(e);
      }
    });
    
    jList.addMouseListener( new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jList_mouseClicked(e);
      }
    });
    jPanel2.setLayout(borderLayout3);
    jLabel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 7));
    jLabel1.setIcon(ComIkonyResGetter.getImageIcon("search.png"));
    this.add(jPanel1, BorderLayout.CENTER);
    JScrollPane pan=new JScrollPane(jList);
    jPanel1.add(pan, BorderLayout.CENTER);
    this.add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(jTextField1, BorderLayout.CENTER);
    jPanel2.add(jLabel1, BorderLayout.WEST);
    // Every edit of the search text rebuilds the visible rows.
    jTextField1.getDocument().addDocumentListener(new DocumentListenerFind());
  }

  public void setToSingleSelectionModel(){
    jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }
  
  public void setToMultiSelectionModel(){
    jList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }
  
  /**
   * Clearing the text rebuilds through the document listener only when there was text to remove;
   * otherwise no event fires, so makeNewList is also called directly.
   */
  public void setSource(ArrayList source) {
    this.source = source;
    jTextField1.setText("");
    makeNewList();
  }

  public void setSource(Object[] source) {
    // The array is copied into a new list, so later reorders do not touch the caller's array.
    this.source = new ArrayList(Arrays.asList(source));
    jTextField1.setText("");
    makeNewList();
  }
  
  public void reLoadSource(){
    jTextField1.setText("");
    makeNewList();    
  }
  
  public ArrayList getSource() {
    return source;
  }

  public JList getJList() {
    return jList;
  }
  
  public void setCellRenderer(DefaultListCellRenderer rend){
    jList.setCellRenderer(rend);
  }

  /**
   * Clearing the text leaves every item visible, because the hidden field can no longer narrow the
   * list.
   */
  public void hideJFiltr() {
    jPanel2.setVisible(false);
    jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    jTextField1.setText("");
  }

  /**
   * Example: source [Apple, banana, Cherry] and text "AN" give one row, (1, banana). An empty text
   * matches every item because indexOf of the empty string is 0. Rows keep source order.
   */
  void makeNewList() {
    DefaultListModelExd mod = (DefaultListModelExd) jList.getModel();
    ArrayList<JListFiltrElData> data=new ArrayList<JListFiltrElData>();
    data.ensureCapacity(mod.getSize());
    String jtext = jTextField1.getText().toLowerCase();
    String strval;
    for (int i = 0; i < source.size(); i++) {
        strval = source.get(i).toString().toLowerCase();
        if (strval.indexOf(jtext) != -1)
          data.add(new JListFiltrElData(i,source.get(i)));
    }
    mod.setAll(data);
  }

  /**
   * Returns the source position of the selected row, not its row number: in the example above,
   * selecting the only row gives 1. With multiple selection it reports the first selected row, and
   * -1 when nothing is selected.
   */
  public int getSelectedIndex() {
    if (!jList.isSelectionEmpty()) {
      JListFiltrElData elem = (JListFiltrElData)jList.getSelectedValue();
      return elem.getIndex();
    }
    return -1;
  }

  public Object getSelectedValue() {
    int id = getSelectedIndex();
    return id == -1 ? null : source.get(id);
  }

  public boolean isSelectionEmpty(){
    return jList.isSelectionEmpty();
  }
  
  /**
   * A null clears the selection. Each equal item is selected in turn, so with duplicates the last
   * one in the source ends up selected; an item hidden by the filter leaves the selection as it
   * was.
   */
  public void setSelectedValue(Object obj) {
    if (obj == null) clearSelection();
    for (int i = 0; i < source.size(); i++) {
      if (obj != null && obj.equals(source.get(i)))
        setSelectedIndex(i);
    }
  }

  /**
   * index is a source position; the matching row, if visible, is selected and scrolled into view.
   * Indexes not below source.size() are ignored, and a negative one matches no row.
   */
  public void setSelectedIndex(int index){
    if (source.size() > index) {
      DefaultListModelExd mod = (DefaultListModelExd) jList.getModel();
      for (int i = 0; i < mod.getSize(); i++) {
        JListFiltrElData elem = (JListFiltrElData) mod.getElementAt(i);
        if (elem.index == index) {
          jList.setSelectedValue(elem, true);
        }
      }
    }
  }

  public void clearSelection() {
    jList.clearSelection();
  }

  public void setEnabled(boolean st) {  
    jTextField1.setEnabled(st);
   if (!st) {
      jList.setBackground(StdColorTxtEdEn.backgroundNonEnable);
      jList.setForeground(StdColorTxtEdEn.textNonEnable);
    }
    else {
      jList.setBackground(StdColorTxtEdEn.backgroundDefault);
      jList.setForeground(StdColorTxtEdEn.textDefult);
    }
    jList.setEnabled(st);
  }

  /**
   * A read-only panel also disables the list, so no selection can be made, and it switches to the
   * non-editable colors.
   */
  public void setEditable(boolean st) {  
    jTextField1.setEditable(st);
   if (!st) {
      jList.setBackground(StdColorTxtEdEn.backgroundNonEdit);
      jList.setForeground(StdColorTxtEdEn.textNonEditable);
    }
    else {
      jList.setBackground(StdColorTxtEdEn.backgroundDefault);
      jList.setForeground(StdColorTxtEdEn.textDefult);
    }
    jList.setEnabled(st);
  }

  void jList_valueChanged(ListSelectionEvent e) {
    fireValueChanged(e);
  }

  void jList_mouseClicked(MouseEvent e) {
    fireMouseClicked(e);
  }  

  Vector<ListSelectionListener> listSelectionListeners = new Vector<ListSelectionListener>();

  public void addListSelectionListener(ListSelectionListener l) {
    listSelectionListeners.add(l);
  }

  public void removeListSelectionListener(ListSelectionListener l) {
    listSelectionListeners.remove(l);
  }

  /**
   * Listeners are copied first, so one that adds or removes listeners while handling the event
   * does not disturb this loop. The event is passed on unchanged, so its source is the inner
   * JList.
   */
  void fireValueChanged(ListSelectionEvent e) {
    if (listSelectionListeners != null) {
      Vector listeners = new Vector(listSelectionListeners);
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((ListSelectionListener) listeners.elementAt(i)).valueChanged(e);
    }
  }
Vector <MouseListener> mouseListeners=new Vector<MouseListener>();

    public void addMouseListener(MouseListener l){
      mouseListeners.add(l);
    }
  
    public void removeMouseListener(MouseListener l){
      mouseListeners.remove(l);
    } 
  
  void fireMouseClicked(MouseEvent e) {
    if (mouseListeners != null) {
      Vector listeners = new Vector(mouseListeners);
      int count = listeners.size();
      MouseListener tmpml;
      for (int i = 0; i < count; i++){
        tmpml=(MouseListener) listeners.elementAt(i);
          tmpml.mouseClicked(e);
      }
    }
  }

  class DocumentListenerFind implements DocumentListener {

    public void changedUpdate(DocumentEvent documentEvent) {
      process(documentEvent);
    }

    public void insertUpdate(DocumentEvent documentEvent) {
      process(documentEvent);
    }

    public void removeUpdate(DocumentEvent documentEvent) {
      process(documentEvent);
    }

    /**
     * Exceptions from rebuilding are dropped, for example a NullPointerException when text is
     * typed before any source is set, so an edit does not throw out of the listener.
     */
    void process(DocumentEvent documentEvent) {
      try {
        makeNewList();
      }
      catch (Exception e) {
        ;
      }
    }
  }

  /**
   * Holds the visible rows. On each rebuild it notifies the JList with a removal event for the old
   * range and an addition event for the new one; empty ranges fire nothing.
   */
  static class DefaultListModelExd extends AbstractListModel {
    private static final long serialVersionUID = 1L;
    
    ArrayList<JListFiltrElData> listData = new ArrayList<JListFiltrElData>();

    public void setAll(ArrayList<JListFiltrElData> array) {
      this.clear();
      listData.addAll(array);
      if (!listData.isEmpty()) this.fireIntervalAdded(this, 0, listData.size() - 1);
    }
    
    /**
     * The last index is read before clearing, because the removal event must describe the rows
     * that existed.
     */
    void clear() {
      int index1=listData.size() - 1;
      if (index1 >= 0) {
        listData.clear();
        fireIntervalRemoved(this, 0, index1);
      }
    }

    public int getSize() {
      return listData.size();
    }

    public Object getElementAt(int i) {
      return listData.get(i);
    }
  }
}
