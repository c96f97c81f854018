package calribex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JComboBox;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.NotificationManager;

/** Job: connect over a serial line (a socat pty pair) to a 2.0 device; the probe finds its version. */
public class ConnectSerialTest {

    @Test
    public void detectsVersionAndShowsStatus() throws Exception {
        // The process id in the path keeps concurrent runs from using the same pty names.
        String base = "/tmp/" + ProcessHandle.current().pid() + "-serial";
        Process socat = Gui.serialPair(base);
        try {
            DeviceStandIn device = new DeviceStandIn("2.0");
            device.startSerial(base + "-dev");
            System.setProperty("gnu.io.rxtx.SerialPorts", base + "-cfg");
            Gui.start("smet.tcp=false");

            JComboBox<?> com = Factory.getPanelMain().getComboBoxCom();
            Gui.onEdt(() -> com.setSelectedItem(base + "-cfg"));
            // A non-editable JComboBox ignores setSelectedItem for an item it does not list, so
            // this check fails if the port was not offered.
            assertTrue("port offered", (base + "-cfg").equals(com.getSelectedItem()));
            Gui.key("connect");

            Gui.waitFor("status from the stand-in", () -> Gui.text(Factory.getFrameMain()).contains("SMET Pro 2.00 build: 2024-06-15"));
            String text = Gui.text(Factory.getFrameMain());
            assertTrue(text, text.contains("192.168.001.100") && text.contains("02:00:5e:10:00:01"));
            assertArrayEquals(new int[]{2, 0}, NotificationManager.getDefault().getVersion());
            assertArrayEquals(new int[]{2, 0}, Factory.getDevice().getVersion());
            assertTrue(Factory.getThreadConnect().isEnabled());
            device.stop();
        } finally {
            socat.destroy();
        }
    }
}
