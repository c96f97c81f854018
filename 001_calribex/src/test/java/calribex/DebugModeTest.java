package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;

/** Debug mode: the debug button opens FrameDebug, which lists each read reply's address and bytes. */
public class DebugModeTest {

    @Test
    public void debugWindowShowsReplies() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12", "smet.debug=true", "smet.key=admin       admin       ");
        JButton debug = Gui.one(Factory.getFrameMain(), JButton.class,
                b -> b.isShowing() && String.valueOf(b.getIcon()).endsWith("/Icon/debug.png"));
        Gui.later(debug::doClick);
        Gui.waitFor("debug window", () -> Factory.getFrameDebug().isShowing());
        JTextArea area = Gui.one(Factory.getFrameDebug(), JTextArea.class, a -> true);
        assertEquals("", area.getText());

        Gui.key("connect");
        // Waiting for the reply at 00F6 gives time for the reply at 0000 to be listed.
        Gui.waitFor("replies listed", () -> area.getText().contains("address 00F6"));
        StringBuilder config = new StringBuilder();
        // The config area is bytes 0x00..0xF5. Whitespace is removed from the area's text before
        // matching, so the bytes are found however the dump breaks its lines.
        for (int i = 0; i < 0xF6; i++) {
            config.append(String.format("%02X", device.image()[i] & 0xff));
        }
        assertTrue(area.getText().contains("address 0000, 255 bytes"));
        assertTrue("config reply bytes dumped", area.getText().replaceAll("\\s", "").contains(config));
        device.stop();
    }
}
