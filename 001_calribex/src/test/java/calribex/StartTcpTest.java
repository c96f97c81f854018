package calribex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JToggleButton;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.ThreadConnect;

/** Desktop start over TCP (calribex.Main): no COM list; connecting asks for a login; Cancel stays disconnected. */
public class StartTcpTest {

    @Test
    public void startsOverTcp() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12");
        JToggleButton toggle = Gui.one(Factory.getFrameMain(), JToggleButton.class, t -> true);
        // The click is queued without waiting, because the login dialog it opens is answered
        // afterwards from this thread.
        loginCancelThenConnect(() -> Gui.later(toggle::doClick));
        device.stop();
    }

    /** Shared with FactoryStartTest: the COM list is hidden, Cancel leaves the link down, a second try logs in. */
    static void loginCancelThenConnect(Runnable connect) {
        assertFalse(Factory.getPanelMain().getComboBoxCom().isShowing());
        JToggleButton toggle = Gui.one(Factory.getFrameMain(), JToggleButton.class, t -> true);
        // Taken before connecting so the wait below follows this attempt's thread.
        ThreadConnect link = Factory.getThreadConnect();
        connect.run();
        Gui.click(Gui.dialog(Factory.bundle.getString("Login_details")), Factory.bundle.getString("Cancel"));
        Gui.waitFor("login cancelled", () -> !link.isAlive());
        // An empty task on the event thread lets queued UI updates finish before the toggle is
        // checked.
        Gui.onEdt(() -> { });
        assertFalse("toggle shows disconnected", toggle.isSelected());
        assertFalse(Factory.getThreadConnect().isEnabled());

        Gui.connect("admin", "admin");
        Gui.waitFor("connected", () -> Factory.getThreadConnect().isEnabled() && toggle.isSelected());
        assertTrue(Factory.getThreadConnect().isAlive());
    }
}
