package calribex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.mdo.Device;

/** Write all (Ctrl+F): table and configuration edits reach the device, bad data is refused. */
public class WriteAllTest {

    /**
     * Offset in the device image of subscriber slot 0; each later slot starts 24 bytes further on.
     */
    static final int SUB = 0x070E;

    @Test
    public void writesEditsAndRefusesBadData() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12");
        byte[] image = device.image();
        System.arraycopy(record("Shop", 0x1234, "ABCDE "), 0, image, SUB, 24);
        Gui.connect("admin", "admin");
        JTable t = Gui.one(Factory.getPanelSubscribers(), JTable.class, x -> true);
        Gui.waitFor("subscriber read", () -> "Shop".equals(t.getValueAt(0, 1)));
        Gui.key("config");
        // The port field is found by its starting text 8000.
        JTextField port = Gui.one(Factory.getFrameConfig(), JTextField.class, f -> "8000".equals(f.getText()));

        edit(t, 0, 1, "Store     ");
        edit(t, 0, 2, "BEEF");
        edit(t, 0, 3, "KEY12 ");
        edit(t, 0, 6, Factory.bundle.getString("SIA"));
        edit(t, 0, 7, "1A");
        edit(t, 0, 10, "2B");
        // an out-of-range port blocks the write before anything is taken from the windows
        Gui.onEdt(() -> port.setText("70000"));
        Gui.key("writeToDevice");
        Gui.onEdt(() -> { });
        // The refused write leaves the device model unchanged and, after 300 ms, the image too,
        // and the configuration window shows tab 3.
        assertEquals("Shop", Factory.getDevice().getSubscribersList().getSub(0).getName());
        Gui.sleep(300);
        assertArrayEquals(record("Shop", 0x1234, "ABCDE "), Arrays.copyOfRange(image, SUB, SUB + 24));
        assertEquals(3, Gui.one(Factory.getFrameConfig(), JTabbedPane.class, x -> true).getSelectedIndex());

        Gui.onEdt(() -> port.setText("22222"));
        Gui.key("writeToDevice");
        Gui.click(Gui.dialog(Factory.bundle.getString("Same_port_number")), "OK");

        Gui.onEdt(() -> port.setText("8010"));
        // Row 1 gets the same id and key as row 0, so the next write is refused with a message
        // naming rows 0 and 1.
        edit(t, 1, 2, "BEEF");
        edit(t, 1, 3, "KEY12 ");
        Gui.key("writeToDevice");
        Gui.click(Gui.dialog(String.format(Factory.bundle.getString("Subsriber_is_not_unique"), 0, 1)), "OK");

        // A different id makes the rows unique, so the write goes on to the restart question.
        edit(t, 1, 2, "5678");
        Gui.key("writeToDevice");
        Gui.click(Gui.dialog(Factory.bundle.getString("Device_restart_needed")), Factory.bundle.getString("Yes"));
        // Expected slot 0 after the edits: byte 19 holds 0x53 instead of 0x51 once SIA is picked,
        // and bytes 20 and 23 take the codes 1A and 2B.
        byte[] slot0 = record("Store     ", 0xBEEF, "KEY12 ");
        slot0[19] = 0x53;
        slot0[20] = 0x1A;
        slot0[23] = 0x2B;
        // Port 8010 is 0x1F4A, stored high byte first at offsets 12 and 13. 0x56 is the high byte
        // of row 1's new id 5678.
        Gui.waitFor("config and subscribers written", () -> (image[12] & 0xFF) == 0x1F && (image[13] & 0xFF) == 0x4A
                && Arrays.equals(slot0, Arrays.copyOfRange(image, SUB, SUB + 24)) && image[SUB + 24 + 10] == 0x56);
        // The byte at 245 must equal Device.CRC over bytes 0 to 244.
        assertEquals(Device.CRC(Arrays.copyOf(image, 245)), image[245] & 0xFF);
        assertEquals("KEY12 ", new String(image, SUB + 24 + 12, 6, StandardCharsets.US_ASCII));
    }

    /** A 24-byte subscriber record: name, id, period 120, count 5 / format Normal, codes 1-4. */
    static byte[] record(String name, int idA, String idB) {
        byte[] r = new byte[24];
        // The name's ASCII bytes are copied from offset 0, and any bytes after it stay zero.
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, r, 0, name.length());
        // idA is stored high byte first: 0x1234 puts 0x12 at 10 and 0x34 at 11.
        r[10] = (byte) (idA >> 8);
        r[11] = (byte) idA;
        // idB must have at least 6 characters; exactly 6 bytes go to offsets 12 to 17.
        System.arraycopy(idB.getBytes(StandardCharsets.US_ASCII), 0, r, 12, 6);
        r[18] = 120;
        r[19] = 0x51;
        for (int i = 0; i < 4; i++) {
            r[20 + i] = (byte) (i + 1);
        }
        return r;
    }

    /** Edits a cell through its editor as a user types or picks (a pick ends the edit) and leaves it. */
    static void edit(JTable t, int row, int col, String value) {
        Gui.onEdt(() -> {
            assertTrue(t.editCellAt(row, col));
            // A combo box editor gets the item whose text equals value; any other editor is taken
            // to be a text field.
            if (t.getEditorComponent() instanceof JComboBox) {
                JComboBox<?> c = (JComboBox<?>) t.getEditorComponent();
                for (int i = 0; i < c.getItemCount(); i++) {
                    if (c.getItemAt(i).toString().equals(value)) {
                        c.setSelectedIndex(i);
                    }
                }
            } else {
                ((JTextField) t.getEditorComponent()).setText(value);
            }
            // Picking an item may already have ended the edit, so stopCellEditing must succeed
            // only while editing is still on.
            assertTrue(!t.isEditing() || t.getCellEditor().stopCellEditing());
        });
    }
}
