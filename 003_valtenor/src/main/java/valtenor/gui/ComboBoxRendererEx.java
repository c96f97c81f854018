package valtenor.gui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell showing an ObjectComboBox with a fixed alignment. The inherited setValue shows its
 * toString, which is the item text, and "" for null.
 */
public class ComboBoxRendererEx extends DefaultTableCellRenderer {

    public ComboBoxRendererEx(int horizontalAlignment) {
        // Takes a SwingConstants value such as LEFT, CENTER or RIGHT.
        setHorizontalAlignment(horizontalAlignment);
    }
}
