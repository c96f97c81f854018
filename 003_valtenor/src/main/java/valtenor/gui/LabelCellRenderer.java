package valtenor.gui;

import javax.swing.table.DefaultTableCellRenderer;

import valtenor.mdo.Subscriber;

/**
 * Table cell shown as text with a fixed alignment; a Subscriber cell shows its state.
 */
public class LabelCellRenderer extends DefaultTableCellRenderer {

    public LabelCellRenderer(int horizontalAlignment) {
        setHorizontalAlignment(horizontalAlignment);
    }

    @Override
    protected void setValue(Object value) {
        // Checked before super.setValue, which would show toString instead of the state. null
        // shows as empty text.
        if (value instanceof Subscriber) {
            setText(((Subscriber) value).getStateAsString());
        } else {
            super.setValue(value);
        }
    }
}
