/*
 * Sets a config byte without updating the CRC and checks the program's damaged-config question and
 * its answers. Repeat reads again and the question returns; Yes writes the defaults, which must
 * match the untouched bytes 0..245 and read back as www port 80. From file writes a config taken
 * from default.smet, changed to port 8088 and saved to a temp file through Java serialization.
 */
package calribex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.mdo.Device;

/** A config with a wrong CRC on the device: Repeat reads again, Yes restores the defaults, From file writes a saved config. */
public class DamagedConfigTest {

    @Test
    public void incorrectConfigurationQuestion() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12");
        long start = System.currentTimeMillis();
        byte[] defaults = Arrays.copyOf(device.image(), 246);
        // Byte 100 is the low byte of the www port (see the check at 597). The CRC at 245 is left
        // as it was, so the read finds the config damaged.
        device.command("poke 100 81");
        Gui.connect("admin", "admin");
        JDialog q = question();
        // The dialog's buttons must appear in exactly this order.
        assertEquals(List.of(b("Yes"), b("No"), b("Repeat"), b("From_file")), buttons(q));
        Gui.click(q, b("Repeat"));
        Gui.waitFor("question closed", () -> !q.isShowing());
        // After Repeat the image is still damaged, so the same question comes up again.
        Gui.click(question(), b("Yes"));
        Gui.waitFor("default config on the device", () -> Arrays.equals(defaults, Arrays.copyOf(device.image(), 246)));
        Gui.waitFor("defaults read back", () -> Factory.getDevice().getConfig().getWwwPort() == 80);

        File saved = new File(Files.createTempDirectory("damaged").toFile(), "saved.smet");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("default.smet"));
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saved))) {
            Device d = (Device) in.readObject();
            d.getConfig().setWwwPort(8088);
            out.writeObject(d);
        }
        device.command("poke 100 81");
        Gui.key("readFromDevice");
        Gui.click(question(), b("From_file"));
        Gui.choose(saved);
        byte[] image = device.image();
        // 8088 is 0x1F98, so image[99] must be 0x1F and image[100] must be 0x98. The CRC condition
        // checks that the file write also stored a matching checksum.
        Gui.waitFor("saved config on the device", () -> ((image[99] & 0xFF) << 8 | image[100] & 0xFF) == 8088
                && (image[245] & 0xFF) == Device.CRC(Arrays.copyOf(image, 245)));
        Gui.waitFor("saved config read back", () -> Factory.getDevice().getConfig().getLastCrc() == (image[245] & 0xFF));
        Gui.one(Factory.getFrameConfig(), JTextField.class, t -> t.getText().equals("8088"));
        device.stop();
        // the program logs each damaged config to an err_ file in the working directory
        for (File f : new File(".").listFiles((dir, n) -> n.startsWith("err_"))) {
            if (f.lastModified() >= start - 1000) {
                f.delete();
            }
        }
    }

    private static String b(String key) {
        return Factory.bundle.getString(key);
    }

    private static JDialog question() {
        return Gui.dialog(b("Incorrect_configuration_data"));
    }

    private static List<String> buttons(JDialog d) {
        return Gui.all(d, AbstractButton.class, b -> true).stream().map(AbstractButton::getText).toList();
    }
}
