package Util;

import java.text.ParseException;

/**
 * MaskFormatter with an unchecked factory method.
 */
public class MaskFormatter extends javax.swing.text.MaskFormatter {

    private MaskFormatter(String mask) throws ParseException {
        super(mask);
    }

    /** @throws IllegalArgumentException when the mask is malformed */
    public static MaskFormatter create(String mask, char placeholder) {
        try {
            MaskFormatter formatter = new MaskFormatter(mask);
            formatter.setPlaceholderCharacter(placeholder);
            return formatter;
        } catch (ParseException e) {
            // Unchecked, so the factory can run inside a super(...) call, where a try block cannot
            // appear.
            throw new IllegalArgumentException(e);
        }
    }
}
