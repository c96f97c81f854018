package Util;

import java.awt.Container;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a text field whose trimmed text is an int in [min, max].
 */
public class IntegerVerifier extends InputVerifier {

    private final int min;
    private final int max;

    public IntegerVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /** x only chose how a rejection was shown; it does not change the result and is ignored. */
    public IntegerVerifier(int min, int max, int x) {
        this(min, max);
    }

    /** The root only served to show rejections; it is ignored. */
    public void setRoot(Container root) {
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            // Surrounding spaces are allowed. Empty text, or a number beyond int range, fails to
            // parse and is rejected.
            int v = Integer.parseInt(((JTextComponent) input).getText().trim());
            // Both bounds are inclusive. If min exceeds max, no value passes.
            return v >= min && v <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
