/*
 * Edits a table cell with a combo box over a fixed item array, selecting the list's own item whose
 * code equals the cell's code.
 */
package Util;

import java.awt.Component;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Table cell editor choosing an ObjectComboBox; the cell value is matched by its code.
 */
public class ComboBoxCellEditor extends DefaultCellEditor {

    public ComboBoxCellEditor(ObjectComboBox[] items) {
        super(new JComboBox<>(items));
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox<?> combo = (JComboBox<?>) getComponent();
        // A cell that is not an ObjectComboBox, or whose code no item has, clears the selection
        // with -1.
        combo.setSelectedIndex(value instanceof ObjectComboBox
                ? ObjectComboBox.getIndexValue(combo, ((ObjectComboBox) value).getValue()) : -1);
        return combo;
    }
}
