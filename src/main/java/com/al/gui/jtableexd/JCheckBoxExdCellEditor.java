/*
 * Table cell editor that shows a value as a centred, transparent JCheckBoxExd and remembers the
 * model row and column of the cell being edited. The constructor installs its own delegate, and
 * both loading the cell value and reading the result go through it.
 */
package com.al.gui.jtableexd;

import com.al.gui.base.JCheckBoxExd;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class JCheckBoxExdCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public class EditorDelegateExd extends DefaultCellEditor.EditorDelegate {
		private static final long serialVersionUID = 1L;

		@Override
		public void setValue(Object value) {
			boolean selected = false;
			if (value instanceof Boolean) {
				selected = ((Boolean) value).booleanValue();
			} else if (value instanceof String) {
				// Only the exact text "true" checks the box; null, "TRUE" or any other value
				// leaves it unchecked.
				selected = value.equals("true");
			}
			checkBoxEditor.setSelected(selected);
		}

		@Override
		public Object getCellEditorValue() {
			return checkBoxEditor.isSelected();
		}

	}

	JCheckBoxExd checkBoxEditor = null;
	int modelRow = 0;
	int modelCol = 0;

	public JCheckBoxExd getJCheckBoxExd() {
		return checkBoxEditor;
	}

	public JCheckBoxExdCellEditor() {
		super(new JCheckBoxExd());
		checkBoxEditor = (JCheckBoxExd) editorComponent;
		checkBoxEditor.setHorizontalAlignment(JCheckBox.CENTER);
		checkBoxEditor.setOpaque(false);
		delegate = new EditorDelegateExd();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// View indices are converted to model indices so getModelRow and getModelCol stay correct
		// when the table is sorted or its columns are reordered.
		modelRow = table.convertRowIndexToModel(row);
		modelCol = table.convertColumnIndexToModel(column);
		delegate.setValue(value);
		return checkBoxEditor;
	}

	public int getModelCol() {
		return modelCol;
	}

	public int getModelRow() {
		return modelRow;
	}

}
