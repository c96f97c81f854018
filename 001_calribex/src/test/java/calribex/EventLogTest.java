package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pl.bralelix.monitoringformat.Code;
import stubs.DeviceStandIn;
import valtenor.Factory;
import valtenor.logEvents.DynamicList;
import valtenor.logEvents.DynamicListCellRenderer;
import valtenor.logEvents.Event;

/** Job 7: events in the stand-in's ring show in the event log tab in their kind's colour, with a waiting mark and details. */
public class EventLogTest {

    /**
     * Rows have this fixed height, so row i covers y from i*ROW to (i+1)*ROW-1 in list
     * coordinates.
     */
    private static final int ROW = DynamicListCellRenderer.DEFAULT_HEIGHT;

    @Test
    public void eventsShowWithColourWaitingMarkAndDetails() throws Exception {
        DeviceStandIn device = Gui.startTcp("1.12");
        Gui.connect("admin", "admin");
        DynamicList view = Gui.one(Factory.getFrameMain(), DynamicList.class, x -> true);
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, view);
        // The log tab is selected so the list is on screen before any capture or mouse event.
        Gui.onEdt(() -> tabs.setSelectedComponent(Factory.getPanelLogEvents()));
        device.command("event normal 1234 21");
        device.command("event cid 1234 1-130-01-005 wait");
        device.command("event sia 1234 N riBA01^x^");
        Gui.waitFor("three events", () -> view.getModel().getSize() == 3);

        String[] texts = {"21", "Burglary alarm", "Burglary alarm Area:  Zone: 01 [x]"};
        int[] kinds = {Code.NONE_TYPE, Code.ALARM, Code.ALARM};
        for (int i = 0; i < 3; i++) {
            Event e = (Event) view.getModel().getElementAt(i);
            LocalDateTime date = LocalDateTime.parse(e.getDate().toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            assertTrue(e.getDate().toString(), Math.abs(Duration.between(date, LocalDateTime.now()).getSeconds()) < 60);
            assertEquals("1234", e.getIdent());
            assertEquals(texts[i], e.getCode().getText());
            assertEquals(kinds[i], e.getCode().getKind());
            int row = i;
            // A row passes once more than 10 pixels exactly match its kind's colour. waitFor
            // allows for the repaint coming later.
            Gui.waitFor("row " + i + " in its kind's colour", () -> pixels(view, row, Code.getColor(kinds[row])) > 10);
        }
        // Row 0 is NONE_TYPE, so it must have no alarm-coloured pixels; this guards against a
        // colour that appears in every row.
        assertEquals(0, pixels(view, 0, Code.getColor(Code.ALARM)));
        // Only row 1 waits for an acknowledge, so its S1 mask must differ from row 0's while the
        // mark is shown.
        Gui.waitFor("waiting mark on the Contact ID row", () -> !Arrays.equals(mark(view, 0), mark(view, 1)));

        String cid = details(view.getList(), 1, true);
        for (String s : new String[]{Factory.bundle.getString("ContactID"), Factory.bundle.getString("Unconfirmed"), "1234",
                "Burglary alarm", "1-130-01-005"}) {
            assertTrue(s + " in " + cid, cid.contains("<td>" + s + "</td>"));
        }
        String sia = details(view.getList(), 2, false);
        assertTrue(sia, sia.contains("<td>" + Factory.bundle.getString("SIA") + "</td>") && sia.contains("<td>N riBA01^x^</td>")
                && sia.contains("<td>" + Factory.bundle.getString("Confirmed") + "</td>") && sia.contains("<td>" + texts[2] + "</td>"));

        device.command("ack");
        Gui.waitFor("waiting mark gone", () -> Arrays.equals(mark(view, 0), mark(view, 1)));
        assertEquals(0, ((Event) view.getModel().getElementAt(1)).getStateS1());
        device.stop();
    }

    /** Selects a row with the mouse, then opens its details by double click or Space; returns the dialog's text. */
    private static String details(JComponent rows, int row, boolean doubleClick) {
        // The point is 5 px below the row's top edge and 20 px from the left, inside the row.
        int y = row * ROW + 5;
        // The events are posted with Gui.later, so this thread can go on to wait for the details
        // dialog.
        Gui.later(() -> {
            rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_PRESSED, 0, 0, 20, y, 1, false, MouseEvent.BUTTON1));
            // The press selects the row first. Then either a click with count 2 or a Space key
            // release opens the details.
            rows.dispatchEvent(doubleClick ? new MouseEvent(rows, MouseEvent.MOUSE_CLICKED, 0, 0, 20, y, 2, false, MouseEvent.BUTTON1)
                    : new KeyEvent(rows, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' '));
        });
        JDialog d = Gui.dialog(Factory.bundle.getString("Details"));
        String text = Gui.text(d);
        // The dialog is disposed so the next call waits for a new one.
        Gui.onEdt(d::dispose);
        return text;
    }

    private static int pixels(DynamicList view, int row, Color c) {
        BufferedImage img = screen(view);
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) {
            // Only exact RGB matches within the row's band are counted, so blended edge pixels are
            // not included.
            for (int y = row * ROW; y < (row + 1) * ROW; y++) {
                n += img.getRGB(x, y) == c.getRGB() ? 1 : 0;
            }
        }
        return n;
    }

    /** The S1 column of a row, inside any selection frame, as a mask of non-white pixels. */
    private static boolean[] mark(DynamicList view, int row) {
        BufferedImage img = screen(view);
        // The mask takes 33 columns starting 45 px left of the right edge, stored at index
        // x*ROW+y. The 3 px skipped at the top and bottom keep a selection frame out of the
        // comparison.
        boolean[] m = new boolean[33 * ROW];
        for (int x = 0; x < 33; x++) {
            for (int y = 3; y < ROW - 3; y++) {
                m[x * ROW + y] = img.getRGB(img.getWidth() - 45 + x, row * ROW + y) != Color.WHITE.getRGB();
            }
        }
        return m;
    }

    /** The rows as the screen shows them. */
    private static BufferedImage screen(DynamicList view) {
        JComponent rows = view.getList();
        // The empty task lets events already queued on the event thread, such as repaints, run
        // before the capture.
        Gui.onEdt(() -> { });
        try {
            return new Robot().createScreenCapture(new Rectangle(rows.getLocationOnScreen(), rows.getSize()));
        } catch (AWTException e) {
            // AWTException is a checked exception, so it is wrapped to keep screen() usable inside
            // waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }
}
