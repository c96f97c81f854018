package calribex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.AppletHost;
import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.MainApplet;
import valtenor.ThreadConnect;
import valtenor.gui.DialogLogin;
import valtenor.logEvents.DynamicList;
import valtenor.logEvents.Event;

/** The applet start (MainApplet) in the example host: embedded panel, no login, live data; closing ends the link. */
public class AppletTest {

    @Test
    public void embedsConnectsAndEndsOnClose() throws Exception {
        DeviceStandIn device = new DeviceStandIn("1.12");
        System.arraycopy(WriteAllTest.record("Shop", 0x1234, "ABCDE "), 0, device.image(), WriteAllTest.SUB, 24);
        int port = device.startTcp(0);
        // The host and applet are built on the event thread; the FutureTask lets the test wait for
        // them and rethrows any exception from construction through get().
        FutureTask<AppletHost> start = new FutureTask<>(() -> new AppletHost(new MainApplet(), "--user", "admin", "--pass", "admin", "port=" + port));
        SwingUtilities.invokeLater(start);
        AppletHost host = start.get();

        // the panel sits in the host's frame, without the file toolbar and the connect toggle
        assertSame(host.frame, SwingUtilities.getWindowAncestor(Factory.getPanelMain()));
        // The applet itself is the panel's parent, and no main frame exists in applet mode.
        assertTrue(Factory.getPanelMain().getParent() instanceof MainApplet);
        assertNull(Factory.getFrameMain());
        String open = Factory.bundle.getString("Open_file");
        assertTrue(Gui.all(host.frame, AbstractButton.class, b -> b.isShowing() && (b.getClass() == JToggleButton.class
                || b.getToolTipText() != null && b.getToolTipText().startsWith(open))).isEmpty());

        // it connects at once to 127.0.0.1 (the code base) and shows the device's status, subscribers and events
        JTable subscribers = Gui.one(Factory.getPanelSubscribers(), JTable.class, x -> true);
        Gui.waitFor("status and subscribers", () -> Gui.text(host.frame).contains("SMET-256 1.12")
                && Gui.text(host.frame).contains("192.168.001.100") && "Shop".equals(subscribers.getValueAt(0, 1)));
        device.command("event cid 1234 1-130-01-005");
        DynamicList events = Gui.one(Factory.getPanelLogEvents(), DynamicList.class, x -> true);
        Gui.waitFor("event shown", () -> events.getElementAt(0) instanceof Event && "1234".equals(((Event) events.getElementAt(0)).getIdent().trim()));
        assertTrue("no login dialog", Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof DialogLogin));

        // closing the frame destroys the applet: the link thread ends and the device is free for another client
        ThreadConnect link = Factory.getThreadConnect();
        Gui.later(() -> host.frame.dispatchEvent(new WindowEvent(host.frame, WindowEvent.WINDOW_CLOSING)));
        Gui.waitFor("link thread ended", () -> !link.isAlive());
        assertFalse("no new link started", Factory.getThreadConnect().isAlive());
        // The offset 1 skips the greeting's first character; a fresh greeting means the device
        // accepted a new client.
        Gui.waitFor("device free (greets a new client)", () -> Gui.greeting(port).startsWith("SMET-256", 1));
        device.stop();
    }
}
