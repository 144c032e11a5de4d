/*
 * Table cell editor built on JComboBoxExd that records the edited cell's model row and column. It
 * routes loading and reading of the value through the combo's setSelectedValue and
 * getSelectedValue via its own delegate.
 */
package com.al.gui.jtableexd;

import com.al.gui.base.JComboBoxExd;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

public class JComboExdCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public class EditorDelegateExd extends DefaultCellEditor.EditorDelegate {

		private static final long serialVersionUID = 1L;

		@Override
		public void setValue(Object value) {
			comboBoxEditor.setSelectedValue(value);
		}

		@Override
		public Object getCellEditorValue() {
			return comboBoxEditor.getSelectedValue();
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldSelectCell(EventObject anEvent) {
			if (anEvent instanceof MouseEvent) {
				MouseEvent e = (MouseEvent) anEvent;
				// A drag event returns false so dragging does not select the cell; every other
				// event returns true.
				if (e.getID() != e.MOUSE_DRAGGED)
					return true;
				return false;
			}
			return true;
		}

		@Override
		public boolean stopCellEditing() {
			if (comboBoxEditor.isEditable()) {
				// For an editable combo, the combo's actionPerformed runs before editing stops, so
				// it can take up typed text before the value is read.
				comboBoxEditor.actionPerformed(new ActionEvent(JComboExdCellEditor.this, 0, ""));
			}
			return super.stopCellEditing();
		}
	}

	JComboBoxExd comboBoxEditor = null;
	int modelRow = 0;
	int modelCol = 0;

	public JComboExdCellEditor() {
		super(new JComboBoxExd());
		comboBoxEditor = (JComboBoxExd) editorComponent;
		// Editing starts only after two clicks.
		clickCountToStart = 2;
		delegate = new EditorDelegateExd();

	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		modelRow = table.convertRowIndexToModel(row);
		modelCol = table.convertColumnIndexToModel(column);
		delegate.setValue(value);
		return comboBoxEditor;
	}

	public int getModelCol() {
		return modelCol;
	}

	public int getModelRow() {
		return modelRow;
	}

	public JComboBoxExd getComboBoxExd() {
		return comboBoxEditor;
	}

}
