package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.LogObject;

/** Job 6: unknown transmitters the stand-in reports fill the Logs tab; Add makes one a subscriber, Clear empties it. */
public class LogsTabTest {

    @Test
    public void reportsAreListedOnceAddedToFirstFreeSlotAndCleared() throws Exception {
        DeviceStandIn device = new DeviceStandIn("1.12");
        device.setPlain(true);
        device.command("poke 0x0719 1"); // slot 0 holds subscriber 0001, so the first free slot is 1
        AtomicInteger repeats = new AtomicInteger();
        Gui.start("smet.tcp=true", "smet.tcp.encode=false", "smet.port=" + relay(device.startTcp(0), repeats));
        Gui.connect("admin", "admin");
        Gui.waitFor("subscribers read", () -> Factory.getDevice().getSubscribersList().getSub(0).getIdA() == 1);
        // The Logs list is the only list in the main window that has a popup menu.
        JList<?> list = Gui.one(Factory.getFrameMain(), JList.class, l -> l.getComponentPopupMenu() != null);

        device.command("unknown 1234 ABCDEF");
        Gui.waitFor("report listed", () -> list.getModel().getSize() == 1);
        LogObject entry = (LogObject) list.getModel().getElementAt(0);
        String shown = entry.toString();
        assertTrue(shown, shown.contains("<h3>" + entry.getTime().toString("HH:mm:ss") + "</h3>")
                && shown.contains("<b>1234</b>") && shown.contains("<b>ABCDEF</b>"));
        assertTrue(Math.abs(System.currentTimeMillis() - entry.getTime().getTimeInMillis()) < 5000);
        for (int i = 0; i < 5; i++) { // each report rides on a reply (PROTOCOL.md 2.4): only the time moves on
            long before = entry.getTime().getTimeInMillis();
            // Sleeping 20 ms makes sure the clock has moved, so a renewed time is strictly later.
            Gui.sleep(20);
            device.command("unknown 1234 ABCDEF");
            Gui.waitFor("time renewed", () -> entry.getTime().getTimeInMillis() > before);
            assertEquals(1, list.getModel().getSize());
        }

        popup(list, 0, "Add");
        byte[] image = device.image();
        // Slot 1 begins 24 bytes after the table start 0x070E. Within it, bytes 10 and 11 hold the
        // ID and bytes 12 to 17 the key.
        int slot = 0x070E + 24;
        Gui.waitFor("subscriber written to slot 1", () -> image[slot + 10] == 0x12 && image[slot + 11] == 0x34
                && new String(image, slot + 12, 6).equals("ABCDEF"));
        // The subscribers table is picked out by its 12 columns. Columns 2 and 3 show the ID and
        // the key.
        JTable table = Gui.one(Factory.getFrameMain(), JTable.class, t -> t.getColumnCount() == 12);
        Gui.waitFor("shown in row 1", () -> "1234".equals(table.getValueAt(1, 2)) && "ABCDEF".equals(table.getValueAt(1, 3)));
        assertEquals(0, list.getModel().getSize());

        device.command("unknown 0042 XYZ");
        device.command("unknown 0043 XYZ");
        Gui.waitFor("two reports", () -> list.getModel().getSize() == 2);
        // Clear is chosen on row 1, but all entries must go, not only the selected one.
        popup(list, 1, "Clear");
        Gui.waitFor("list cleared", () -> list.getModel().getSize() == 0);
        assertEquals("requests sent twice in a row", 0, repeats.get());
        device.stop();
    }

    /** On the Logs tab, selects a row, opens the list's popup menu as a right click does, and chooses an item. */
    private static void popup(JList<?> list, int row, String item) {
        JPopupMenu menu = list.getComponentPopupMenu();
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, list);
        Gui.onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab(Factory.bundle.getString("Logs")));
            list.setSelectedIndex(row);
            menu.show(list, 5, 5);
        });
        Gui.click(menu, Factory.bundle.getString(item));
        // This runs after the queued click and hides the menu in case it is still up.
        Gui.onEdt(() -> menu.setVisible(false));
    }

    /** Private helper: a relay to the stand-in that counts requests sent twice in a row (byte 0 is random). */
    private static int relay(int devicePort, AtomicInteger repeats) throws IOException {
        // Binds port 0 on loopback for a free port. Only one connection is accepted, the
        // program's.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        daemon(() -> {
            Socket p = server.accept();
            Socket d = new Socket(InetAddress.getLoopbackAddress(), devicePort);
            p.setTcpNoDelay(true);
            d.setTcpNoDelay(true);
            // Device replies are copied back unchanged on their own thread.
            daemon(() -> d.getInputStream().transferTo(p.getOutputStream()));
            DataInputStream in = new DataInputStream(p.getInputStream());
            // Each frame is a 4-byte big-endian length followed by the body. last starts as a
            // 1-byte array, so the first request has nothing after byte 0 to compare with.
            for (byte[] last = new byte[1], f; ; last = f) {
                f = new byte[in.readInt()];
                in.readFully(f);
                // Byte 0 is skipped when comparing because it is random. A frame equal to the one
                // before in every other byte counts as a repeat.
                repeats.addAndGet(Arrays.equals(f, 1, f.length, last, 1, last.length) ? 1 : 0);
                d.getOutputStream().write(ByteBuffer.allocate(4 + f.length).putInt(f.length).put(f).array());
            }
        });
        return server.getLocalPort();
    }

    /**
     * Lets the relay's lambdas throw IOException, which Runnable does not allow.
     */
    private interface Io {
        void run() throws IOException;
    }

    private static void daemon(Io io) {
        Thread t = new Thread(() -> {
            try {
                io.run();
            } catch (IOException e) {
                // the link ends with the test
            }
        });
        // Daemon threads do not keep the JVM alive after the test.
        t.setDaemon(true);
        t.start();
    }
}
