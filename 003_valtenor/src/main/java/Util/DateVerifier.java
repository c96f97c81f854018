package Util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a text field whose whole text is a valid date in the pattern (non-lenient).
 */
public class DateVerifier extends InputVerifier {

    private final String pattern;

    public DateVerifier(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        // Both checks are needed. parse stops at the first character it cannot use, so without the
        // index check trailing text would pass. Non-lenient parsing rejects out-of-range fields
        // such as a 31st of February.
        return format.parse(text, pos) != null && pos.getIndex() == text.length();
    }
}
