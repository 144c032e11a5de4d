/*
 * Extends a Swing combo box whose items are ElementListy entries pairing a stored value with what
 * the user sees, and whose colors follow its enabled and editable state. Callers fill the list
 * with one of the setData or add methods, then select, look up or remove entries by value, either
 * with equals or by comparing toString results. Every lookup casts the model to
 * DefaultComboBoxModel and each item to ElementListy, so the model set in the constructor must
 * stay in place and hold only such entries. When the box is editable, typed text that matches no
 * entry can stand as the selection.
 */
package com.al.gui.base;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class JComboBoxExd extends JComboBox {

	private static final long serialVersionUID = 1L;

	/**
	 * Colors are set on both the box and its editor component, so an editable box shows the same
	 * colors as a plain one.
	 */
	public JComboBoxExd() {
		setBackground(StdColorTxtEdEn.backgroundDefault);
		setForeground(StdColorTxtEdEn.textDefult);
		setPreferredSize(new Dimension(150,20));
		getEditor().getEditorComponent().setForeground(StdColorTxtEdEn.textDefult);
		getEditor().getEditorComponent().setBackground(StdColorTxtEdEn.backgroundDefault);
		setModel(new DefaultComboBoxModel());
	}
	
	/**
	 * Disabling shows the non-enabled colors on box and editor. Enabling restores the defaults,
	 * which also undoes any non-editable colors set earlier.
	 */
	public void setEnabled(boolean st) {
		if (st==false) {
			setBackground(StdColorTxtEdEn.backgroundNonEnable);
			setForeground(StdColorTxtEdEn.textNonEnable);			
			getEditor().getEditorComponent().setBackground(StdColorTxtEdEn.backgroundNonEnable);
			getEditor().getEditorComponent().setForeground(StdColorTxtEdEn.textNonEnable);
		} else {
			setBackground(StdColorTxtEdEn.backgroundDefault);
			setForeground(StdColorTxtEdEn.textDefult);
			getEditor().getEditorComponent().setBackground(StdColorTxtEdEn.backgroundDefault);
			getEditor().getEditorComponent().setForeground(StdColorTxtEdEn.textDefult);
		}
		super.setEnabled(st);
	}

	/**
	 * Follows the same scheme as setEnabled with the non-editable colors, so whichever of the two
	 * was called last decides the colors shown.
	 */
	public void setEditable(boolean st) {
		if (st==false) {
			setBackground(StdColorTxtEdEn.backgroundNonEdit);
			setForeground(StdColorTxtEdEn.textNonEditable);
			getEditor().getEditorComponent().setBackground(StdColorTxtEdEn.backgroundNonEdit);
			getEditor().getEditorComponent().setForeground(StdColorTxtEdEn.textNonEditable);
		} else {
			setBackground(StdColorTxtEdEn.backgroundDefault);
			setForeground(StdColorTxtEdEn.textDefult);
			getEditor().getEditorComponent().setBackground(StdColorTxtEdEn.backgroundDefault);
			getEditor().getEditorComponent().setForeground(StdColorTxtEdEn.textDefult);
		}
		super.setEditable(st);
	}

	/**
	 * Returns the stored value of the chosen entry, not its displayed view. When no entry is
	 * chosen the index is -1 and the selected item itself is returned: null for an empty
	 * selection, or the typed object in an editable box.
	 */
	public Object getSelectedValue() {
		if (getSelectedIndex() != -1) {
			return ((ElementListy)getSelectedItem()).value;
		} else {
			return getSelectedItem();
		}
	}

	/**
	 * Parses the value's text, so a stored Integer 12 or the String "12" both give 12. A null
	 * value, "abc" or any other failed parse gives 0.
	 */
	public int getSelectedIntegerValue() {
		if (getSelectedValue() == null) {
			return 0; 
		}
		try {
			return Integer.parseInt(getSelectedValue().toString());
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * A null value stays null rather than becoming the text "null".
	 */
	public String getSelectedStringValue() {
		return (getSelectedValue() == null) ? null : (getSelectedValue().toString());
	}
	
	/**
	 * Scans the whole list without stopping, so with duplicate values the last match ends up
	 * selected. Matching uses equals, so Integer 5 does not match Long 5 or "5". If nothing
	 * matches, an editable box shows the value as typed text, and a non-editable box keeps its
	 * current selection.
	 */
	public void setSelectedValue(Object value) {
		boolean foundElement = false; 
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < model.getSize(); i++) {		
			ElementListy elem = (ElementListy)model.getElementAt(i);
			if (elem.value.equals(value)) {
				setSelectedItem(elem);
				foundElement = true;
			}
		}
		if (isEditable() && !foundElement) setSelectedItem(value);
	}
	
	/**
	 * Works like setSelectedValue but compares toString results, so Integer 5 matches the String
	 * "5".
	 */
	public void setSelectedValueByString(Object value) {
		boolean foundElement = false; 
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < model.getSize(); i++) {		
			ElementListy elem = (ElementListy)model.getElementAt(i);
			if (elem.value.toString().equals(value.toString())) {
				setSelectedItem(elem);
				foundElement = true;
			}
		}
		if (isEditable() && !foundElement) setSelectedItem(value);
	}
	
	/**
	 * The int is boxed to Integer, so it matches only entries whose value is an Integer.
	 */
	public void setSelectedIntegerValue(int value) {
		setSelectedValue(value);
	}

	/**
	 * True if any entry's value text equals the argument's text.
	 */
	public boolean isContainValueString(Object value) {
		boolean ret=false;
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < model.getSize(); i++)  {
			ElementListy elem = (ElementListy)model.getElementAt(i);
			if (elem.value.toString().equals(value.toString()))  ret=true;
		}
		return ret;
	}

	/**
	 * Counterpart of isContainValueString that compares with equals instead of text.
	 */
	public boolean isContainValue(Object value) {
		boolean ret=false;
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < model.getSize(); i++)  {
			ElementListy elem = (ElementListy)model.getElementAt(i);
			if (elem.value.equals(value))  ret=true;
		}
		return ret;
	}

	/**
	 * The index moves backward so that removing an entry does not skip the one after it, and every
	 * matching entry is removed.
	 */
	public void removeValue(Object value) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = model.getSize() - 1; i >= 0; i--) {
			ElementListy elem = (ElementListy)model.getElementAt(i);
			if (elem.value.equals(value)) model.removeElement(elem);
		}
	}
	
	/**
	 * Uses the same backward scan as removeValue, matching by toString.
	 */
	public void removeValueByString(Object value) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = model.getSize() - 1; i >= 0; i--) {
			ElementListy elem = (ElementListy)model.getElementAt(i);
			if (elem.value.toString().equals(value.toString())) model.removeElement(elem);
		}
	}

	/**
	 * Adds an entry whose value is also its view, unless an equal value is already present, so
	 * repeated calls add it only once.
	 */
	public void addValueViewIndexedByValue(Object value) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < model.getSize(); i++) {
			ElementListy elem = (ElementListy)model.getElementAt(i);
			if (elem.value.equals(value)) return;
		}
		model.addElement(new ElementListy(value,value));
	}

	/**
	 * The duplicate check looks at the value only: a second call with an equal value and a new
	 * view is ignored.
	 */
	public void addElement(Object value,Object view) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < model.getSize(); i++) {
			ElementListy elem = (ElementListy)model.getElementAt(i);
			if (elem.value.equals(value)) return;
		}
		model.addElement(new ElementListy(value,view));
	}
	
	/**
	 * Appends without clearing, giving each item its array index as its value: for {"a","b"} the
	 * entries are 0 to "a" and 1 to "b". Indexes start at 0 even when the model already holds
	 * entries, and there is no duplicate check.
	 */
	public void setDataArrayOfObjectIndexedByInteger(Object[] arrs) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < arrs.length; i++) model.addElement(new ElementListy(i,arrs[i]));
	}

	public void setDataArrayOfObjectIndexedByValue(Object[] arrs) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (Object arr : arrs) model.addElement(new ElementListy(arr,arr));
	}

	/**
	 * Copies the keys in the map's insertion order, so entries appear in that order with each key
	 * as the value and its mapped object as the view.
	 */
	public void setDataHashMapValueIndexedByKey(LinkedHashMap arrayList) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		ArrayList ls=new ArrayList(arrayList.keySet());
		for (int i = 0; i < ls.size(); i++) {
			model.addElement(new ElementListy(ls.get(i),arrayList.get(ls.get(i))));
		}
	}
	
	/**
	 * Like the array version, list position becomes the value, starting at 0.
	 */
	public void setDataArrayListOfObjectIndexedByIndex(ArrayList arrayList) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < arrayList.size(); i++) {
			model.addElement(new ElementListy(i,arrayList.get(i)));
		}
	}

	public void setDataArrayListOfObjectIndexedByValue(ArrayList arrayList) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (int i = 0; i < arrayList.size(); i++) {
			model.addElement(new ElementListy(arrayList.get(i),arrayList.get(i)));
		}
	}

	/**
	 * Entry order follows the set's iteration order, which a HashSet does not fix.
	 */
	public void setDataHashSetOfObjectIndexedByValue(HashSet arrayList) {
		DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
		for (Object o : arrayList) {
			model.addElement(new ElementListy(o,o));
		}
	}


}
