/*
 * Creates a socat pseudo-terminal pair and limits the serial port list to one end of it. It then
 * starts the program over serial and checks the splash, toolbar, tabs and COM list. Connecting
 * with no port chosen must give an error and a reconnect question. Connecting while noise arrives
 * on the other end must fail the handshake. After No, neither case may leave a connection or a
 * link thread running.
 */
package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.junit.Test;

import valtenor.Factory;
import valtenor.ThreadConnect;

/** Desktop start over serial: splash, main window, COM list, and a connect without and with a port. */
public class StartSerialTest {

    @Test
    public void startsOverSerial() throws Exception {
        String dev = "/tmp/start-serial-dev", cfg = "/tmp/start-serial-cfg";
        Process socat = Gui.serialPair("/tmp/start-serial");
        try {
            // Only the cfg end is offered as a serial port, so the program talks to it while the
            // test writes to the dev end.
            System.setProperty("gnu.io.rxtx.SerialPorts", cfg);
            List<Window> opened = new CopyOnWriteArrayList<>();
            // The listener is added before the start so that the splash opening is recorded, and
            // the list keeps windows in opening order.
            Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
                if (e.getID() == WindowEvent.WINDOW_OPENED) {
                    opened.add(((WindowEvent) e).getWindow());
                }
            }, AWTEvent.WINDOW_EVENT_MASK);
            Gui.start("smet.tcp=false");
            Window main = Factory.getFrameMain();
            Gui.waitFor("main window opened", () -> opened.contains(main));
            assertTrue("splash shown first", opened.get(0) instanceof Splash);
            assertFalse(Gui.all(main, JToolBar.class, JToolBar::isShowing).isEmpty());
            assertTrue(Gui.one(main, JLabel.class, l -> l.isShowing() && String.valueOf(l.getText()).startsWith("<html>"))
                    .getText().contains("MAC"));
            JTabbedPane tabs = Gui.one(main, JTabbedPane.class, t -> true);
            assertEquals(Arrays.asList(text("Subscribers"), text("Logs"), text("LogEvents")), Arrays.asList(
                    tabs.getTitleAt(0), tabs.getTitleAt(1), tabs.getTitleAt(2)));
            JComboBox<?> com = Factory.getPanelMain().getComboBoxCom();
            assertTrue(com.isShowing());
            assertEquals(cfg, com.getItemAt(0));
            JToggleButton toggle = Gui.one(main, JToggleButton.class, t -> true);

            // No port chosen: the error, then the reconnect question; No leaves it disconnected.
            Gui.onEdt(() -> com.setSelectedIndex(-1));
            // The thread is captured before connecting so that the wait checks this attempt's
            // thread.
            ThreadConnect first = Factory.getThreadConnect();
            Gui.key("connect");
            Gui.click(Gui.dialog("Choose com port"), "OK");
            Gui.click(Gui.dialog(text("Try_to_reconnect_again")), text("No"));
            Gui.waitFor("disconnected", () -> !toggle.isSelected() && !first.isAlive());

            // A peer sending garbage fails the handshake; No must not reconnect.
            Gui.onEdt(() -> com.setSelectedIndex(0));
            ThreadConnect link = Factory.getThreadConnect();
            Gui.key("connect");
            try (FileOutputStream garbage = new FileOutputStream(dev)) {
                byte[] noise = new byte[64];
                Arrays.fill(noise, (byte) 0x55);
                // Noise of 0x55 bytes is written every 20 ms until the reconnect question appears,
                // giving up after 1000 rounds, about 20 seconds.
                for (int i = 0; i < 1000 && Gui.findDialog(text("Try_to_reconnect_again")) == null; i++) {
                    garbage.write(noise);
                    Gui.sleep(20);
                }
            }
            Gui.click(Gui.dialog(text("Try_to_reconnect_again")), text("No"));
            Gui.waitFor("link thread ended", () -> !link.isAlive());
            // After No, the current connect thread must not be alive, so no new attempt was
            // started.
            assertFalse("no new link thread", Factory.getThreadConnect().isAlive());
            assertFalse(toggle.isSelected());
        } finally {
            // Stopping socat in finally removes the pseudo-terminal pair even when an assertion
            // fails.
            socat.destroy();
        }
    }

    private static String text(String key) {
        return Factory.bundle.getString(key);
    }
}
