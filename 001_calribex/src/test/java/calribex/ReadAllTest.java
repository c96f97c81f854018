package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.Test;

import Graphics.IpField;
import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.gui.tmo.MacTMO;
import valtenor.gui.tmo.SubscribersTMO;
import valtenor.mdo.Device;

/** Job: Read all (Ctrl+R) brings the device's config, subscribers and MACs into the windows, with no default.smet at the start. */
public class ReadAllTest {

    @Test
    public void readAllShowsWhatTheDeviceHolds() throws Exception {
        // Passing null removes default.smet for the start, and the reading error is answered OK.
        DeviceStandIn device = Gui.startTcpWithDefault(null, "1.12");
        Gui.connect("admin", "admin");
        JProgressBar bar = Gui.one(Factory.getFrameMain(), JProgressBar.class, x -> true);
        // A maximum of 0 is taken as the progress bar being idle again.
        Gui.waitFor("first read done", () -> bar.getMaximum() == 0);

        // Subscriber 3: "Shop", 1234/ABCDEF, 120 s, count 5, Normal, codes 01-04; MAC 2; config IP 10.0.0.7.
        poke(device, 0x070E + 3 * 24, "53686F7000000000000012344142434445467851" + "01020304");
        poke(device, 0x00F6 + 2 * 6, "001122AABBCC");
        // The config's IP address takes its first 4 bytes, here 10.0.0.7.
        poke(device, 0, "0A000007");
        // The byte at 245 is set to Device.CRC over bytes 0 to 244, recomputed after the IP edit
        // so it matches the changed block.
        poke(device, 245, String.format("%02X", Device.CRC(Arrays.copyOf(device.image(), 245))));

        AtomicInteger peak = new AtomicInteger();
        // The peak is tracked because the bar's maximum drops back to 0 when the read ends.
        bar.addChangeListener(e -> peak.accumulateAndGet(bar.getMaximum(), Math::max));
        Gui.key("readFromDevice");
        Gui.waitFor("read all", () -> peak.get() > 0 && bar.getMaximum() == 0);
        // 53 rather than 54 allows for one change event being missed before the listener sees the
        // full maximum.
        assertTrue("progress over all 54 tasks: " + peak, peak.get() >= 53);

        JTable subs = Gui.one(Factory.getFrameMain(), JTable.class, t -> t.getModel() instanceof SubscribersTMO);
        Gui.waitFor("subscriber row", () -> "Shop".equals(subs.getValueAt(3, 1)));
        assertEquals("[3, Shop, 1234, ABCDEF, 120, 5]", Arrays.toString(row(subs, 3, 6)));
        assertEquals("[01, 02, 03, 04]", Arrays.toString(Arrays.copyOfRange(row(subs, 3, 11), 7, 11)));

        Gui.key("config");
        Gui.waitFor("configuration window", () -> Factory.getFrameConfig().isShowing());
        assertTrue("IP 10.0.0.7 shown", !Gui.all(Factory.getFrameConfig(), IpField.class,
                f -> Arrays.equals(f.getIp(), new int[]{10, 0, 0, 7})).isEmpty());
        JTable macs = Gui.one(Factory.getFrameConfig(), JTable.class, t -> t.getModel() instanceof MacTMO);
        assertEquals("00:11:22:AA:BB:CC", macs.getValueAt(2, 1));
        device.stop();
    }

    private static void poke(DeviceStandIn device, int address, String hex) {
        for (int i = 0; i < hex.length() / 2; i++) {
            // Each pair of hex digits becomes one poke at the next address, with a 0x prefix, so
            // "0A000007" writes four bytes.
            device.command("poke " + (address + i) + " 0x" + hex.substring(2 * i, 2 * i + 2));
        }
    }

    private static Object[] row(JTable t, int row, int columns) {
        Object[] r = new Object[columns];
        for (int c = 0; c < columns; c++) {
            r[c] = t.getValueAt(row, c);
        }
        return r;
    }
}
