/*
 * Edits a table cell through a JFormattedTextField built from a mask; editing ends only once the
 * text commits under the mask, and the committed field value is what the table receives.
 */
package Util;

import java.awt.Component;
import java.text.ParseException;
import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

/**
 * Table cell editor over a masked field; the value is the String with literals and placeholders.
 */
public class FormatterCellEditor extends DefaultCellEditor {

    public FormatterCellEditor(String mask, char placeholder) {
        super(new JFormattedTextField(MaskFormatter.create(mask, placeholder)));
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        ((JFormattedTextField) getComponent()).setValue(value);
        return getComponent();
    }

    @Override
    public Object getCellEditorValue() {
        return ((JFormattedTextField) getComponent()).getValue();
    }

    @Override
    public boolean stopCellEditing() {
        // A text the mask rejects makes this return false, so the editor stays open and the
        // table's value is not touched.
        try {
            ((JFormattedTextField) getComponent()).commitEdit();
        } catch (ParseException e) {
            return false;
        }
        return super.stopCellEditing();
    }
}
