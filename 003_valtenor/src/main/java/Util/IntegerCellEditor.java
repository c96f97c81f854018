/*
 * Edits an Integer cell in a right-aligned text field; editing may end only when the trimmed text
 * parses as an int and the optional verifier, if set, accepts the field.
 */
package Util;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JTextField;

/**
 * Table cell editor for an Integer; editing cannot stop while the text is rejected.
 */
public class IntegerCellEditor extends DefaultCellEditor {

    private InputVerifier verifier;

    public IntegerCellEditor() {
        super(new JTextField());
        ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
    }

    public void setInputVerifier(InputVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    public Object getCellEditorValue() {
        // Trims as stopCellEditing does, so a text of " 42 " is stored as 42.
        return Integer.valueOf(((JTextField) getComponent()).getText().trim());
    }

    @Override
    public boolean stopCellEditing() {
        JTextField field = (JTextField) getComponent();
        try {
            Integer.parseInt(field.getText().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // The verifier runs only after parsing has succeeded, and the editor stops only when both
        // checks pass.
        return (verifier == null || verifier.verify(field)) && super.stopCellEditing();
    }
}
