package Util;

import javax.swing.JComboBox;

/**
 * Combo box item: a code, the text shown and an optional payload. Equality is identity.
 */
public class ObjectComboBox {

    /**
     * The code used for lookups and by the cell editor. The text can change through setText, so it
     * is not stable for matching.
     */
    private final int value;
    private String text;
    private final Object object;

    public ObjectComboBox(int value, String text) {
        this(value, text, null);
    }

    public ObjectComboBox(int value, String text, Object object) {
        this.value = value;
        this.text = text;
        this.object = object;
    }

    public int getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return text;
    }

    /** Index of the first item with this value, or -1. */
    public static int getIndexValue(JComboBox<?> combo, int value) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Items of other types are skipped. When codes repeat, the first match wins.
            if (combo.getItemAt(i) instanceof ObjectComboBox && ((ObjectComboBox) combo.getItemAt(i)).value == value) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first item with this text, or -1. */
    public static int getIndexText(JComboBox<?> combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Every ObjectComboBox item must have non-null text, or equals throws here. A null
            // argument matches nothing.
            if (combo.getItemAt(i) instanceof ObjectComboBox && ((ObjectComboBox) combo.getItemAt(i)).text.equals(text)) {
                return i;
            }
        }
        return -1;
    }
}
