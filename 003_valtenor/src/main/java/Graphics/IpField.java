/*
 * Builds four three-column text fields separated by dot labels and checks them together through
 * the panel's InputVerifier. setIp and getIp convert between the fields and an int array of four
 * octets.
 */
package Graphics;

import java.awt.FlowLayout;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * IPv4 address entry: four octet fields. Its default InputVerifier passes when every octet is
 * 0..255.
 */
public class IpField extends JPanel {

    private final JTextField[] fields = new JTextField[4];

    public IpField() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                add(new JLabel("."));
            }
            // Three columns only size the field; longer text can still be typed and is then
            // refused by the verifier.
            fields[i] = new JTextField(3);
            fields[i].setHorizontalAlignment(JTextField.CENTER);
            add(fields[i]);
        }
        setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                for (JTextField field : fields) {
                    try {
                        // Surrounding spaces are trimmed. Empty or non-numeric text fails just as
                        // an out-of-range value such as 256 or -1 does.
                        int v = Integer.parseInt(field.getText().trim());
                        if (v < 0 || v > 255) {
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * ip must hold at least four elements.
     */
    public void setIp(int[] ip) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(Integer.toString(ip[i]));
        }
    }

    /** A new array on each call; the octets must have passed the verifier. */
    public int[] getIp() {
        int[] ip = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Text that is not a number throws NumberFormatException here.
            ip[i] = Integer.parseInt(fields[i].getText().trim());
        }
        return ip;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The panel's own flag does not reach its children, so each field is switched as well.
        super.setEnabled(enabled);
        for (JTextField field : fields) {
            field.setEnabled(enabled);
        }
    }
}
