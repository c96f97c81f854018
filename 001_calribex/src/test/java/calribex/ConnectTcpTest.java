package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.net.Socket;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Predicate;

import javax.swing.JLabel;

import org.junit.Test;

import Graphics.Led;
import stubs.DeviceStandIn;
import valtenor.Factory;

/** Job: connect over TCP with the login dialog; a held device answers "busy", a wrong password fails. */
public class ConnectTcpTest {

    @Test
    public void connectsAndShowsStatusAfterBusyAndWrongPassword() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12");
        int[] mac = {0x0A, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F};
        for (int i = 0; i < 6; i++) {
            // Six MAC bytes from 0xFFFA on; they must show as "0a:1b:2c:3d:4e:5f".
            device.command("poke " + (0xFFFA + i) + " " + mac[i]);
        }
        Led led = Gui.one(Factory.getFrameMain(), Led.class, x -> true);

        // Another configurator holds the device: the program shows "device busy"; No stays off.
        try (Socket holder = new Socket("127.0.0.1", Integer.parseInt(Factory.getUserProperties().getProperty("smet.port")))) {
            // Waiting for the greeting ensures the holder owns the device before the program tries
            // to connect.
            Gui.waitFor("greeting to the holder", () -> available(holder) > 0);
            Gui.connect("admin", "admin");
            Thread link = answer("Device_busy", "No");
            // The link thread ends after No; the timeout keeps a hang from blocking the test.
            link.join(10000);
            assertFalse(green(led));
        }

        // A wrong password cannot read the greeting: communication error, then Yes asks to log in again.
        Gui.connect("admin", "wrong");
        answer("Communication_errors", "Yes");
        Gui.login("admin", "admin");

        // The device clock label starts with a year 20xx.
        Predicate<JLabel> isClock = l -> String.valueOf(l.getText()).matches("20\\d\\d-.*");
        Gui.waitFor("status from the stand-in", () -> Gui.text(Factory.getFrameMain()).contains("0a:1b:2c:3d:4e:5f")
                && !Gui.all(Factory.getFrameMain(), JLabel.class, isClock).isEmpty());
        String text = Gui.text(Factory.getFrameMain());
        assertTrue(text, text.contains("192.168.001.100") && text.contains("SMET-256 1.12 build: 2024-06-15"));
        JLabel clock = Gui.one(Factory.getFrameMain(), JLabel.class, isClock);
        LocalDateTime shown = LocalDateTime.parse(clock.getText(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The shown clock must be within 60 s of now.
        assertTrue(clock.getText(), Math.abs(Duration.between(shown, LocalDateTime.now()).getSeconds()) < 60);
        assertTrue("LED green", green(led));
        assertEquals(Factory.bundle.getString("Connected"), led.getToolTipText());
        device.stop();
    }

    /** Answers the question dialog; returns the link thread. */
    private static Thread answer(String textKey, String buttonKey) {
        Gui.click(Gui.dialog(Factory.bundle.getString(textKey)), Factory.bundle.getString(buttonKey));
        return Factory.getThreadConnect();
    }

    private static int available(Socket s) {
        try {
            // Errors count as nothing available, so waitFor keeps polling.
            return s.getInputStream().available();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Paints the LED and tells whether its centre is lit green. */
    private static boolean green(Led led) {
        BufferedImage img = new BufferedImage(led.getWidth(), led.getHeight(), BufferedImage.TYPE_INT_RGB);
        Gui.onEdt(() -> led.paint(img.getGraphics()));
        // Sampled at the horizontal centre, three quarters down.
        int rgb = img.getRGB(img.getWidth() / 2, img.getHeight() * 3 / 4);
        // Green channel above 200 and red below 100 counts as lit green.
        return (rgb >> 8 & 0xFF) > 200 && (rgb >> 16 & 0xFF) < 100;
    }
}
