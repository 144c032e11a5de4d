/*
 * Table cell editor around a JFormattedFieldExd that refuses to finish while its text cannot be
 * parsed. Both Enter and stopCellEditing check isEditValid. Valid text is committed into the
 * field's value, which getCellEditorValue returns; invalid text causes a beep and selects all of
 * it. The model row and column of the edited cell are recorded as in the other editors.
 */
package com.al.gui.jtableexd;

import com.al.gui.base.JFormattedFieldExd;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class JFormTFExdCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public class EditorDelegateExd extends DefaultCellEditor.EditorDelegate {

		private static final long serialVersionUID = 1L;

		@Override
		public void setValue(Object value) {
			formattedTextField.setValue(value);
		}

		@Override
		public Object getCellEditorValue() {
			return formattedTextField.getValue();
		}

		@Override
		public boolean stopCellEditing() {
			// Returning false keeps the editor open on invalid text; a ParseException from
			// commitEdit is ignored and editing still stops.
			if (formattedTextField.isEditValid()) {
				try {
					formattedTextField.commitEdit();
				} catch (ParseException exc) {
				}
			} else {
				Toolkit.getDefaultToolkit().beep();
				formattedTextField.selectAll();
				return false;
			}
			return super.stopCellEditing();
		}

	}

	JFormattedFieldExd formattedTextField = null;
	int modelRow = 0;
	int modelCol = 0;

	public JFormTFExdCellEditor() {

		super(new JFormattedFieldExd());
		formattedTextField = (JFormattedFieldExd) getComponent();
		// PERSIST leaves typed text in place when focus is lost, neither committing nor reverting
		// it.
		formattedTextField.setFocusLostBehavior(JFormattedTextField.PERSIST);

		formattedTextField.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "check");
		formattedTextField.getActionMap().put("check", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (formattedTextField.isEditValid()) { // The text is valid,so
														// use it.
					try {
						formattedTextField.commitEdit();
						formattedTextField.postActionEvent();
					} catch (java.text.ParseException ide) {
					}
				} else { // The text is invalid.
					Toolkit.getDefaultToolkit().beep();
					formattedTextField.selectAll();
					// The action event is posted even for invalid text; DefaultCellEditor's
					// listener then calls stopCellEditing, which this delegate refuses while the
					// text stays invalid.
					formattedTextField.postActionEvent();
				}
			}
		});

		delegate = new EditorDelegateExd();

	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		modelRow = table.convertRowIndexToModel(row);
		modelCol = table.convertColumnIndexToModel(column);
		delegate.setValue(value);
		return formattedTextField;
	}

	public int getModelCol() {
		return modelCol;
	}

	public int getModelRow() {
		return modelRow;
	}

	public JFormattedFieldExd getFormattedTextField() {
		return formattedTextField;
	}

}
