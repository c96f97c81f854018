/*
 * Installs a DocumentFilter that cuts every insert or replace down to the room left under maxLen.
 * setMaxLen applies it to this field, and limit applies it to any text component.
 */
package Graphics;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Text field whose length can be limited; longer input, setText included, is truncated.
 */
public class JTextFieldVerifier extends JTextField {

    public void setMaxLen(int maxLen) {
        limit(this, maxLen);
    }

    /** Limits any text component, a password field too, in the same way. */
    public static void limit(JTextComponent field, final int maxLen) {
        ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                // An insert is a replace of zero characters, so one rule covers both.
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                // Null text means a pure removal, which passes unchanged.
                if (text != null) {
                    // Room counts only the text that stays after the replaced part is removed.
                    // With maxLen 5, length 4 and 1 character replaced, room is 2 and abc becomes
                    // ab. The max with 0 covers a document already longer than maxLen.
                    int room = Math.max(0, maxLen - (fb.getDocument().getLength() - length));
                    text = text.substring(0, Math.min(room, text.length()));
                }
                super.replace(fb, offset, length, text, attrs);
            }
        });
    }
}
