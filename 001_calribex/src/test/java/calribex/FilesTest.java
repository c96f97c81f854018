/*
 * Checks that the config window shows the baud and format held in default.smet. It then saves the
 * current device to a .smet file and opens it again, and saves it as .xml. Last, it opens a
 * damaged file and expects the reading error, after which default.smet is loaded back. The altered
 * default.smet exists only while the program starts, and all windows are driven through Gui's key
 * bindings and file dialog.
 */
package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.mdo.Device;

/** default.smet's baud and SurGuard format shown at the start; save to .smet and open it back, save as .xml, and open a damaged file (reading error, default.smet back). */
public class FilesTest {

    @Test
    public void saveOpenXmlAndDamagedFile() throws Exception {
        Device def;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("default.smet"))) {
            def = (Device) in.readObject();
        }
        // Baud index 5 and format 32 are the values the two combo boxes below are expected to show
        // as 2400 and SurGuard (MLR2 TCP).
        def.getConfig().setBaud(5);
        def.getConfig().setFormat(32);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(def);
        }
        DeviceStandIn device = Gui.startTcpWithDefault(bytes.toByteArray(), "1.12");
        Gui.key("config");
        Gui.waitFor("config window", () -> Factory.getFrameConfig().isShowing());
        Gui.one(Factory.getFrameConfig(), JComboBox.class, c -> "2400".equals(String.valueOf(c.getSelectedItem())));
        Gui.one(Factory.getFrameConfig(), JComboBox.class,
                c -> Factory.bundle.getString("SurGuard_(MLR2_TCP)").equals(String.valueOf(c.getSelectedItem())));
        // One 24-byte subscriber record: "Shop" padded with zeros to 10 bytes, bytes 10 and 11
        // read back as ID 0x1234, and bytes 12 to 17 hold the key "ABCDEF".
        byte[] shop = {'S', 'h', 'o', 'p', 0, 0, 0, 0, 0, 0, 0x12, 0x34, 'A', 'B', 'C', 'D', 'E', 'F', 120, 0x51, 1, 2, 3, 4};
        for (int i = 0; i < shop.length; i++) {
            // Each poke writes one byte at 0x070E + i, which is slot 0. The mask turns a signed
            // byte into 0 to 255.
            device.command("poke " + (0x070E + i) + " " + (shop[i] & 0xFF));
        }
        Gui.connect("admin", "admin");
        Gui.waitFor("subscriber read", () -> Factory.getDevice().getSubscribersList().getSub(0).getIdA() == 0x1234);
        // The field showing 8000 is taken as the extended-port field, as the getExtendedPort
        // assertion after reopening confirms.
        JTextField port = Gui.one(Factory.getFrameConfig(), JTextField.class, t -> t.getText().equals("8000"));
        File dir = Files.createTempDirectory("files").toFile();
        File smet = new File(dir, "saved.smet"), xml = new File(dir, "saved.xml"), bad = new File(dir, "bad.smet");

        Gui.onEdt(() -> port.setText("8100"));
        Gui.key("saveFile");
        Gui.choose(smet);
        // Changing the field to 8200 before opening proves that the 8100 seen afterwards came from
        // the saved file.
        Gui.onEdt(() -> port.setText("8200"));
        Gui.key("openFile");
        Gui.choose(smet);
        Gui.waitFor("opened value", () -> port.getText().equals("8100"));
        assertEquals(8100, Factory.getDevice().getConfig().getExtendedPort());
        // The subscriber read from the device survives the save and open round trip, not only the
        // config field.
        assertEquals("Shop", Factory.getDevice().getSubscribersList().getSub(0).getName());

        Gui.key("saveFile");
        Gui.choose(xml);
        // The file is expected to be XML only because its name ends in .xml, since the same
        // saveFile action wrote binary .smet above.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        assertEquals("8100", ((Element) doc.getElementsByTagName("extended").item(0)).getAttribute("port"));
        Element sub = (Element) doc.getElementsByTagName("subscriber").item(0);
        // The system ID is written as the hex text "1234" and the key as plain text.
        assertEquals("0 Shop 1234 ABCDEF", sub.getAttribute("number") + " " + sub.getAttribute("name") + " "
                + sub.getAttribute("systemId") + " " + sub.getAttribute("ethmKey"));

        // Five arbitrary bytes cannot be read back as a saved device, so opening them must fail.
        Files.write(bad.toPath(), new byte[] {1, 2, 3, 4, 5});
        Gui.key("openFile");
        Gui.choose(bad);
        JDialog error = Gui.dialog(Factory.bundle.getString("Data_reading_error"));
        assertTrue(Gui.text(error).contains(Factory.bundle.getString("Selected_file_is_demaged")));
        Gui.click(error, "OK");
        // def is the unaltered default.smet read at the start of the test, so its port is what the
        // fallback reload must show.
        int defaultPort = def.getConfig().getExtendedPort();
        Gui.waitFor("default.smet reloaded", () -> port.getText().equals(Integer.toString(defaultPort)));
        device.stop();
    }
}
