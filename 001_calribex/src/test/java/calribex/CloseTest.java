package calribex;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.security.Permission;

import javax.swing.JToggleButton;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;

/** Closing the main window disconnects, stores the settings, then exits (trapped here). */
public class CloseTest {

    @Test
    public void closingDisconnectsStoresAndExits() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12");
        Frame frame = Factory.getFrameMain();
        JToggleButton toggle = Gui.one(frame, JToggleButton.class, t -> true);
        Gui.connect("admin", "admin");
        Gui.waitFor("connected", () -> Factory.getThreadConnect().isEnabled());
        // The settings file is deleted first, so "stored true" at exit can only come from the
        // close itself.
        Gui.settingsFile().delete();
        String[] atExit = new String[1];
        // The empty checkPermission allows every other action, so only the exit call is caught.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                // The manager removes itself first, so the rest of the run works without it.
                System.setSecurityManager(null);
                atExit[0] = "stored " + Gui.settingsFile().exists() + ", linked " + Factory.getThreadConnect().isEnabled()
                        + ", toggle " + toggle.isSelected();
                // Throwing stops System.exit, and the test goes on to make its assertions.
                throw new SecurityException("exit trapped by the test");
            }
        });
        Gui.later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        // atExit is a one-element array because the anonymous class can only write to a final
        // variable's contents.
        Gui.waitFor("exit", () -> atExit[0] != null);
        assertEquals("stored true, linked false, toggle false", atExit[0]);
        assertEquals(Factory.getUserProperties().getProperty("smet.port"), Gui.stored().getProperty("smet.port"));
        // The device serves a new client, so the program closed its connection.
        Gui.waitFor("device free", () -> !Gui.greeting(Integer.parseInt(Factory.getUserProperties().getProperty("smet.port"))).startsWith("Busy"));
        device.stop();
    }
}
