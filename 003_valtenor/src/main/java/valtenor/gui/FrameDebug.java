package valtenor.gui;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Debug window listing the state of each read reply and a hex dump of its frame. It is fed from
 * the ThreadConnect thread, so every update goes through invokeLater.
 */
public class FrameDebug extends JFrame {

    private final JTextArea jTextArea = new JTextArea();

    public FrameDebug() {
        super("Debug");
        jTextArea.setEditable(false);
        jTextArea.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
        getContentPane().add(new JScrollPane(jTextArea));
        setSize(640, 480);
    }

    public void setInfo(String info) {
        append(info + "\n");
    }

    /** Dumps the bytes left in the stream, 16 to a line, under the block address. */
    public void readObject(int address, ByteArrayInputStream in) throws IOException {
        // Consumes the rest of the stream, so it is at its end for the caller afterwards.
        byte[] data = in.readAllBytes();
        StringBuilder text = new StringBuilder(String.format("address %04X, %d bytes%n", address, data.length));
        for (int i = 0; i < data.length; i++) {
            text.append(String.format("%02X", data[i] & 0xff));
            // A newline follows every 16th byte and the last one: 20 bytes give a line of 16 and a
            // line of 4. Empty data gives only the address line.
            text.append((i % 16 == 15 || i == data.length - 1) ? "\n" : " ");
        }
        append(text.toString());
    }

    private void append(final String text) {
        SwingUtilities.invokeLater(() -> {
            jTextArea.append(text);
            // Moving the caret to the end scrolls the view to the newest text.
            jTextArea.setCaretPosition(jTextArea.getDocument().getLength());
        });
    }
}
