package calribex;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import Graphics.JTextFieldVerifier;
import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.gui.FrameConfig;
import valtenor.mdo.Device;

/** The configuration window's device tools: Set clock, Ping, and Restore of the ticked areas. */
public class ConfigToolsTest {

    @Test
    public void setClockPingAndRestore() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12");
        // defaults keeps bytes 0..245 from before the pokes (the config area and its CRC byte).
        // image stays the live array, so later checks see what the program writes.
        byte[] image = device.image(), defaults = Arrays.copyOf(image, 246);
        device.command("poke 125 4"); // event buffer 1024
        // The CRC over bytes 0..244 is recomputed so the poked buffer size still gives a matching
        // checksum.
        device.command("poke 245 " + Device.CRC(Arrays.copyOf(image, 245)));
        device.command("poke 0xF6 2"); // MAC slot 0
        device.command("poke 0x70E 0x41"); // subscriber slot 0 name, not restored below
        Gui.connect("admin", "admin");
        Gui.key("config");
        FrameConfig frame = Factory.getFrameConfig();
        Gui.waitFor("config window", frame::isShowing);
        JTabbedPane tabs = Gui.one(frame, JTabbedPane.class, x -> true);
        Container clockTab = (Container) tabs.getComponentAt(1), advanced = (Container) tabs.getComponentAt(5);
        JTable macs = Gui.one((Container) tabs.getComponentAt(0), JTable.class, x -> true);
        JTextField buffer = Gui.one(advanced, JTextField.class, x -> x.getClass() == JTextField.class);
        // "1024" comes from the poke at 125, and the MAC from the poke at 0xF6. Seeing both shows
        // the read has finished before any editing starts.
        Gui.waitFor("read", () -> buffer.getText().equals("1024") && macs.getValueAt(0, 1).equals("02:00:00:00:00:00"));

        JFormattedTextField clock = Gui.all(clockTab, JFormattedTextField.class, x -> true).get(2); // after summer, winter
        Gui.onEdt(() -> {
            tabs.setSelectedIndex(1);
            clock.setText("24-12-30 10:20:30");
            Gui.one(clockTab, JButton.class, b -> b.getText().equals(Factory.bundle.getString("Send"))).doClick();
        });
        Gui.waitFor("stand-in clock in the status area",
                () -> !Gui.all(Factory.getPanelMain(), JLabel.class, l -> String.valueOf(l.getText()).startsWith("2030-12-24 10:2")).isEmpty());

        JTextFieldVerifier address = Gui.one(advanced, JTextFieldVerifier.class, x -> true);
        Gui.onEdt(() -> tabs.setSelectedIndex(5));
        for (String[] ping : new String[][] {{"127.0.0.1", "Ping_successful"}, {"10.255.255.1", "Ping_failure"}}) {
            Gui.onEdt(() -> {
                address.setText(ping[0]);
                Gui.one(advanced, JButton.class, b -> b.getText().equals(Factory.bundle.getString("Test"))).doClick();
            });
            String shown = Factory.bundle.getString(ping[1]);
            Gui.waitFor(shown, () -> !Gui.all(frame, JLabel.class, l -> l.isShowing() && shown.equals(l.getText())).isEmpty());
        }

        List<JCheckBox> areas = Gui.all(advanced, JCheckBox.class, x -> true); // subscribers, events, config, MAC, ping
        Gui.onEdt(() -> {
            // Ticking boxes 2 and 3 selects the config and MAC areas. Box 0 (subscribers) stays
            // clear, so the name byte at 0x70E must keep 0x41.
            areas.get(2).setSelected(true);
            areas.get(3).setSelected(true);
        });
        Gui.click(advanced, Factory.bundle.getString("Restore_values"));
        Gui.click(Gui.dialog(Factory.bundle.getString("Device_restart_needed_afrer_restore")), Factory.bundle.getString("Yes"));
        // The config bytes must match the copy taken before the pokes, and MAC slot 0 at 0xF6 must
        // be cleared to 0.
        Gui.waitFor("config and MACs restored in the stand-in", () -> Arrays.equals(defaults, Arrays.copyOf(image, 246)) && image[0xF6] == 0);
        // After the restore the window reads again and must show a buffer of 8192 and identical
        // MAC rows 0 and 1.
        Gui.waitFor("defaults read again", () -> buffer.getText().equals("8192") && macs.getValueAt(0, 1).equals(macs.getValueAt(1, 1)));
        assertEquals("subscribers not ticked, kept", 0x41, image[0x70E]);
    }
}
