package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import Graphics.IpField;
import Graphics.JTextFieldVerifier;
import Util.ObjectComboBox;
import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.gui.PanelRSM;
import valtenor.gui.PanelSurGuard;
import valtenor.gui.PanelVisonic;
import valtenor.mdo.Device;

/**
 * Configuration window against the stand-in: changes on every tab and format card, Write all
 * (restart: Yes), then the image bytes (PROTOCOL 4.2, "offset:hex bytes") and the re-read window
 * must match what was typed. Components are taken by class and component-tree order (named in comments).
 */
public class ConfigWindowTest {

    /**
     * Set by the test and shared by the static helpers below.
     */
    private static JTabbedPane tabs;
    private static DeviceStandIn device;

    @Test
    public void everyTabWritesToTheDeviceAndReadsBack() throws Exception {
        device = Gui.startTcp("1.12");
        // poke also rewrites the CRC, so the first read sees a valid config.
        poke(14, 0x01); // DHCP, static DNS
        Gui.connect("admin", "admin");
        Gui.key("config");
        Gui.waitFor("config window", () -> Factory.getFrameConfig().isShowing());
        tabs = Gui.one(Factory.getFrameConfig(), JTabbedPane.class, x -> true);
        // The first read must finish before the image changes again, or the re-read below could
        // overlap it.
        readDone();
        poke(14, 0x41); // DHCP, dynamic DNS: S5, shown here and written back in round 1
        Gui.key("readFromDevice");
        readDone();
        // radios: DHCP, static IP, dynamic DNS, static DNS
        Gui.waitFor("dynamic DNS", () -> get(0, JRadioButton.class, 0).isSelected() && get(0, JRadioButton.class, 2).isSelected());

        // Each expected string is "offset:hex bytes"; offsets are decimal unless 0x-prefixed. For
        // example 22223 is 0x56CF, expected as "97:56 CF", and 4096 as "125:10 00", high byte
        // first.
        round(() -> { // Visonic card, Tel format, clock, RS port at 2400, login, advanced
            pick(get(3, JComboBox.class, 0), Factory.bundle.getString("Visonic_(RC4000)"));
            texts(fields(PanelVisonic.class), "10", "8", "7", "12"); // ETHM, GPRS, line, receiver
            // stopEditing returns false for an out-of-range field; the value is then corrected
            // before Write all.
            assertFalse("ETHM line 10 (1-9) refused", Factory.getFrameConfig().stopEditing()); // as by Write all
            texts(fields(PanelVisonic.class), "9");
            get(3, JComboBox.class, 1).setSelectedIndex(3); // Tel format
            texts(Gui.all(tab(3), JFormattedTextField.class, x -> true), "05"); // default CID partition
            get(3, JCheckBox.class, 0).setSelected(true); // buzzer
            get(1, JComboBox.class, 0).setSelectedIndex(3); // summer/winter time by date
            texts(Gui.all(tab(1), JFormattedTextField.class, x -> true), "31-03", "27-10");
            get(1, JCheckBox.class, 0).setSelected(true); // NTP
            ip(get(1, IpField.class, 0), "10.1.2.3");
            get(1, JComboBox.class, 1).setSelectedIndex(12 - 5); // UTC -5h
            List<JComboBox> rs = Gui.all(tab(2), JComboBox.class, x -> true); // stop bits, parity, data bits, baud
            rs.get(0).setSelectedIndex(1);
            rs.get(1).setSelectedIndex(2);
            rs.get(2).setSelectedIndex(1);
            pick(rs.get(3), "2400");
            get(4, JFormattedTextField.class, 0).setText("secret      "); // password (user follows)
            get(4, JTextField.class, 1).setText("22223"); // user port (www port first)
            get(5, JCheckBox.class, 4).setSelected(true); // ping (after the 4 restore boxes)
            get(5, JTextFieldVerifier.class, 0).setText("127.0.0.1");
            get(5, JTextField.class, 0).setText("4096"); // event buffer: asks Restore_events
        }, "14:65", "27:03", "40:73 65 63 72 65 74 20", "52:01 AD 0B 31 03 27 10 0A 01 02 03 85 0C 07", "97:56 CF",
                "101:31 32 37 2E 30 2E 30 2E 31 20", "125:10 00", "133:08 09 04");

        round(() -> { // network, SurGuard MLR2E TCP card, 1200, then Polish (Tel format, line range)
            get(0, JRadioButton.class, 1).doClick(); // static IP, which selects static DNS
            List<IpField> net = Gui.all(tab(0), IpField.class, x -> true); // gateway, mask, IP, DNS
            ip(net.get(0), "10.0.0.1");
            ip(net.get(1), "255.0.0.0");
            ip(net.get(2), "10.0.0.5");
            ip(net.get(3), "10.0.0.2");
            get(0, JCheckBox.class, 0).setSelected(true); // MAC control
            get(0, JTable.class, 0).setValueAt("02:11:22:33:44:55", 0, 1);
            pick(get(3, JComboBox.class, 0), Factory.bundle.getString("SurGuard_(MLR2E_TCP)"));
            texts(fields(PanelSurGuard.class), "3", "8004", "60", "43", "44", "42"); // receiver, port, test, GPRS, ETHM, line
            // The DG card shows the same fields but allows only 1-9, so the typed lines fail;
            // switching back to TCP makes them valid again.
            pick(get(3, JComboBox.class, 0), Factory.bundle.getString("SurGuard_(MLR2_DG)"));
            assertFalse("DG lines 43, 44, 42 (1-9) refused", Factory.getFrameConfig().stopEditing());
            pick(get(3, JComboBox.class, 0), Factory.bundle.getString("SurGuard_(MLR2E_TCP)"));
            JTable codes = Gui.one(Gui.one(tabs, PanelSurGuard.class, x -> true), JTable.class, x -> true);
            JComboBox<?> kinds = (JComboBox<?>) ((DefaultCellEditor) codes.getCellEditor(0, 1)).getComponent();
            pick(kinds, Factory.bundle.getString("Fire_Alarm")); // code 49 in row 0
            // Selecting in the editor's combo only finds the item; setValueAt stores it in row 0.
            codes.setValueAt(kinds.getSelectedItem(), 0, 1);
            pick(Gui.all(tab(2), JComboBox.class, x -> true).get(3), "1200");
            pick(get(6, JComboBox.class, 0), "polski");
        }, "0:0A 00 00 05 FF 00 00 00 0A 00 00 01", "14:26", "27:03", "52:30 AE", "64:03 2A 3C 31",
                "127:0A 00 00 02 1F 44 2B 2C", "0xF6:02 11 22 33 44 55");
        // After switching to Polish, the three line fields show the 1-99 range.
        assertEquals("line ranges", 3, Gui.all(Gui.one(tabs, PanelSurGuard.class, x -> true), JLabel.class,
                l -> l.getText().endsWith("(1-99)")).size());

        round(() -> { // RSM card
            pick(get(3, JComboBox.class, 0), Factory.bundle.getString("RSM_02"));
            texts(fields(PanelRSM.class), "10", "100");
            assertFalse("RSM receiver 10 (1-9) refused", Factory.getFrameConfig().stopEditing());
            texts(fields(PanelRSM.class), "4");
        }, "52:03", "64:04 2A 64");
        round(() -> { // phone: Tel card
            pick(get(3, JComboBox.class, 0), Factory.bundle.getString("Phone"));
            get(3, JComboBox.class, 1).setSelectedIndex(5);
        }, "27:05", "52:00");
    }

    /** Edits, Write all (restart: Yes), waits for each "offset:hex bytes" and the re-read, compares the window. */
    private static void round(Runnable edits, String... expected) {
        Gui.onEdt(edits);
        // Taken before writing, so the window after the re-read must show exactly what was typed.
        String typed = snapshot();
        // Compared before the write, because the write changes the device's buffer size; only a
        // change brings the Restore_events dialog.
        boolean newBuffer = !get(5, JTextField.class, 0).getText().equals("" + Factory.getDevice().getConfig().getBufferSize());
        Gui.key("writeToDevice");
        if (newBuffer) {
            Gui.click(Gui.dialog(Factory.bundle.getString("Restore_events")), "OK");
        }
        Gui.click(Gui.dialog(Factory.bundle.getString("Device_restart_needed")), Factory.bundle.getString("Yes"));
        for (String e : expected) {
            // Integer.decode accepts both "125" and "0xF6".
            int at = Integer.decode(e.split(":")[0]);
            String[] hex = e.split(":")[1].split(" ");
            Gui.waitFor("image " + e, () -> {
                for (int i = 0; i < hex.length; i++) {
                    // Masked to compare bytes as unsigned 0..255 with the parsed hex.
                    if ((device.image()[at + i] & 0xFF) != Integer.parseInt(hex[i], 16)) {
                        return false;
                    }
                }
                return true;
            });
        }
        readDone();
        Gui.sleep(300); // the read's refresh runs on the link thread just after the CRC is stored
        assertEquals(typed, snapshot());
    }

    private static void readDone() {
        Gui.waitFor("config read", () -> Factory.getDevice().getConfig().getLastCrc() == (device.image()[245] & 0xFF));
    }

    /** What the visible parts of every tab show; the running system-time field left out. */
    private static String snapshot() {
        StringBuilder sb = new StringBuilder();
        Gui.onEdt(() -> {
            // The running system-time field is left out because it changes between snapshots.
            Component clock = get(1, JFormattedTextField.class, 2);
            for (int t = 0; t < tabs.getTabCount(); t++) {
                Container page = tab(t);
                for (Component x : Gui.all(page, Component.class, x -> shown(x, page) && x != clock)) {
                    if (x instanceof JTextComponent) {
                        sb.append(((JTextComponent) x).getText().trim()).append('|');
                    } else if (x instanceof JToggleButton) {
                        sb.append(((JToggleButton) x).isSelected()).append('|');
                    } else if (x instanceof JComboBox) {
                        sb.append(((JComboBox<?>) x).getSelectedIndex()).append('|');
                    } else if (x instanceof JTable) {
                        for (int r = 0; r < ((JTable) x).getRowCount(); r++) {
                            // Only column 1 of each table, the edited values.
                            sb.append(((JTable) x).getValueAt(r, 1)).append('|');
                        }
                    }
                }
                sb.append('\n');
            }
        });
        return sb.toString();
    }

    private static boolean shown(Component x, Container page) {
        // Walks up to the page, so a child of a hidden card counts as hidden even when its own
        // flag is visible.
        for (Component c = x; c != page; c = c.getParent()) {
            if (!c.isVisible()) {
                return false;
            }
        }
        return true;
    }

    private static Container tab(int i) {
        return (Container) tabs.getComponentAt(i);
    }

    /** The index-th component of exactly this class on a tab. */
    private static <T extends Component> T get(int tab, Class<T> type, int index) {
        // The exact-class match keeps subclasses such as JFormattedTextField or JTextFieldVerifier
        // from shifting the JTextField indices.
        return Gui.all(tab(tab), type, x -> x.getClass() == type).get(index);
    }

    private static List<JTextField> fields(Class<? extends Container> card) {
        return Gui.all(Gui.one(tabs, card, x -> true), JTextField.class, x -> x.getClass() == JTextField.class);
    }

    private static void texts(List<? extends JTextComponent> fields, String... values) {
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    private static void ip(IpField field, String address) {
        texts(Gui.all(field, JTextField.class, x -> true), address.split("\\."));
    }

    private static void pick(JComboBox<?> combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).equals(text)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        // A missing item fails the test instead of leaving the old selection.
        throw new AssertionError("no item " + text);
    }

    private static void poke(int address, int value) {
        device.command("poke " + address + " " + value);
        // Recomputes the CRC over bytes 0..244 so the config stays valid after every poke.
        device.command("poke 245 " + Device.CRC(Arrays.copyOf(device.image(), 245)));
    }
}
