package calribex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.MenuSelectionManager;
import javax.swing.ToolTipManager;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;

/** Subscribers tab: search, Remove, the State column and the header tooltips. */
public class SubscribersTabTest {

    @Test
    public void searchRemoveStateAndTooltips() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12");
        byte[] image = device.image();
        // Record i lands at SUB + 24 * i with id 0x1234 + 0x1111 * i, so Shop, Bank and Shopping
        // get 0x1234, 0x2345 and 0x3456.
        String[][] subs = {{"Shop", "ABCDE "}, {"Bank", "XYZ12 "}, {"Shopping", "QWERT "}};
        for (int i = 0; i < subs.length; i++) {
            byte[] r = WriteAllTest.record(subs[i][0], 0x1234 + 0x1111 * i, subs[i][1]);
            System.arraycopy(r, 0, image, WriteAllTest.SUB + 24 * i, 24);
        }
        Gui.connect("admin", "admin");
        JTable t = Gui.one(Factory.getPanelSubscribers(), JTable.class, x -> true);
        // Row 2 is the last record written, so its name showing means all three rows have been
        // read.
        Gui.waitFor("subscriber read", () -> "Shopping".equals(t.getValueAt(2, 1)));

        // the State column follows the device (its poll also tells the first full read is over:
        // a read's table refresh would clear the search's selection)
        String exists = Factory.bundle.getString("Exist");
        device.command("lost 1");
        // Column 11 shows the Exist label followed by the flag the device reports for slot 1.
        Gui.waitFor("lost shown", () -> shown(t, 1, 11).equals(exists + " 1"));
        device.command("back 1");
        Gui.waitFor("back shown", () -> shown(t, 1, 11).equals(exists + " 0"));

        // search by name, Sys.ID and key, whatever the case
        JTextField search = Gui.one(Factory.getPanelSubscribers(), JTextField.class, f -> f.getParent() != t);
        // Each pair is a search text and the selected rows expected. SHOP matches Shop and
        // Shopping in rows 0 and 2, 2345 matches the id of Bank, and qwer matches the key QWERT.
        for (String[] s : new String[][]{{"SHOP", "[0, 2]"}, {"2345", "[1]"}, {"qwer", "[2]"}}) {
            Gui.onEdt(() -> search.setText(s[0]));
            Gui.waitFor("rows found by " + s[0], () -> Arrays.toString(t.getSelectedRows()).equals(s[1]));
        }

        // Remove is offered for a subscriber only, and empties its slot on the device
        JPopupMenu popup = t.getComponentPopupMenu();
        JMenuItem remove = Gui.one(popup, JMenuItem.class, m -> m.getText().equals(Factory.bundle.getString("Remove")));
        Gui.onEdt(() -> {
            // Row 5 holds no subscriber, since only slots 0 to 2 were filled, so Remove must be
            // disabled there.
            t.setRowSelectionInterval(5, 5);
            popup.show(t, 10, 10);
        });
        assertFalse(remove.isEnabled());
        Gui.onEdt(() -> {
            popup.setVisible(false);
            t.setRowSelectionInterval(1, 1);
            popup.show(t, 10, 10);
        });
        assertTrue(remove.isEnabled());
        Gui.later(() -> {
            // Clearing the menu selection path closes the popup before the click starts the
            // removal.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            remove.doClick();
        });
        int at = WriteAllTest.SUB + 24;
        // The first 18 bytes of slot 1, which hold the name, id and key, must become zero in the
        // device image.
        Gui.waitFor("slot emptied", () -> Arrays.equals(new byte[18], Arrays.copyOfRange(image, at, at + 18)));
        Gui.waitFor("row emptied", () -> shown(t, 1, 11).startsWith(Factory.bundle.getString("Empty")));
        // Slot 0 must still hold its first record, so Remove touched only the chosen slot.
        assertArrayEquals(WriteAllTest.record("Shop", 0x1234, "ABCDE "), Arrays.copyOfRange(image, at - 24, at));

        // the mouse over a header column shows that column's tooltip
        ToolTipManager.sharedInstance().setInitialDelay(0);
        JTableHeader h = t.getTableHeader();
        String tip = Factory.bundle.getString("ToolTip_table_subscriber_col_3");
        // The check retries. Each try moves the mouse to the centre of header column 3, waits 100
        // ms, then looks in every window for a showing tooltip with the expected text.
        Gui.waitFor("tooltip " + tip, () -> {
            Rectangle r = h.getHeaderRect(3);
            Gui.onEdt(() -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 0, false)));
            Gui.sleep(100);
            for (Window w : Window.getWindows()) {
                if (!Gui.all(w, JToolTip.class, x -> x.isShowing() && tip.equals(x.getTipText())).isEmpty()) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The text the table shows in a cell. */
    static String shown(JTable t, int row, int col) {
        // A one-element array carries the text out of the lambda. prepareRenderer yields the label
        // text the table paints, not the model value.
        String[] text = new String[1];
        Gui.onEdt(() -> text[0] = ((JLabel) t.prepareRenderer(t.getCellRenderer(row, col), row, col)).getText());
        return text[0];
    }
}
