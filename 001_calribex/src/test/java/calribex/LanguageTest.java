/*
 * Starts the program in Polish through smet.lang=pl_PL and checks the main window, the config
 * window, both tables and the login dialog against the Polish bundle. It then switches to English
 * and back to Polish on the Program settings tab. After each switch it checks the texts again and
 * checks the smet.lang value written to the settings file.
 */
package calribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

import Util.ObjectComboBox;
import Util.Table.ColumnHeaderToolTips;
import valtenor.Factory;
import valtenor.gui.FrameConfig;

/** Language: a start with smet.lang=pl_PL is Polish; the Program settings tab switches and stores it. */
public class LanguageTest {

    @Test
    public void switchesAndKeepsLanguage() throws Exception {
        Gui.start("smet.tcp=true", "smet.lang=pl_PL");
        // Both bundles are loaded directly so each expected text comes from the same resource keys
        // the program uses.
        ResourceBundle pl = ResourceBundle.getBundle("valtenor/language", new Locale("pl", "PL"));
        ResourceBundle en = ResourceBundle.getBundle("valtenor/language", new Locale("en", "GB"));
        assertLanguage(pl);

        Gui.key("config");
        FrameConfig config = Factory.getFrameConfig();
        Gui.waitFor("configuration window", config::isShowing);
        JTabbedPane tabs = Gui.one(config, JTabbedPane.class, t -> true);
        // The tab is found by its Polish title because the window is still Polish at this point.
        Gui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(pl.getString("Program_settings"))));
        choose("en");
        assertLanguage(en);
        assertEquals("en_GB", Gui.stored().getProperty("smet.lang"));
        choose("pl");
        assertLanguage(pl);
        assertEquals("pl_PL", Gui.stored().getProperty("smet.lang"));
    }

    private static void choose(String language) {
        // Matches by identity with Factory's language combo, since the config window may hold
        // other combo boxes.
        JComboBox<?> combo = Gui.one(Factory.getFrameConfig(), JComboBox.class, c -> c == Factory.getComboBoxLang());
        assertTrue(combo.isShowing());
        Gui.onEdt(() -> {
            for (int i = 0; i < combo.getItemCount(); i++) {
                // Items wrap Locale objects and only the language code is compared, so "en"
                // selects an English entry whatever its country. If several items match, the last
                // one stays selected.
                if (((Locale) ((ObjectComboBox) combo.getItemAt(i)).getObject()).getLanguage().equals(language)) {
                    combo.setSelectedIndex(i);
                }
            }
        });
    }

    /** Main window, configuration window, both tables and a dialog speak the bundle's language. */
    private static void assertLanguage(ResourceBundle b) {
        // Lets queued events run first, so texts changed by the switch are in place before they
        // are read.
        Gui.onEdt(() -> { });
        assertEquals(b.getString("Subscribers"), Gui.one(Factory.getFrameMain(), JTabbedPane.class, t -> true).getTitleAt(0));
        assertEquals(b.getString("Configuration"), Factory.getFrameConfig().getTitle());
        assertEquals(b.getString("Name"), Gui.one(Factory.getPanelSubscribers(), JTable.class, t -> true)
                .getColumnModel().getColumn(1).getHeaderValue());
        // Exactly one ColumnHeaderToolTips listener means repeated language switches do not stack
        // extra tooltip listeners on the header.
        assertEquals("one header tips listener", 1, Arrays.stream(Gui.one(Factory.getPanelSubscribers(), JTable.class,
                t -> true).getTableHeader().getMouseMotionListeners()).filter(l -> l instanceof ColumnHeaderToolTips).count());
        assertTrue(Gui.text(Factory.getPanelLogEvents()).contains(b.getString("Desc")));
        Gui.key("connect");
        JDialog login = Gui.dialog(b.getString("Login_details"));
        assertTrue(Gui.text(login).contains(b.getString("Password")));
        Gui.click(login, b.getString("Cancel"));
        // Waits for the connect thread to end after Cancel, so the next switch starts with no
        // connection attempt running.
        Gui.waitFor("login closed", () -> !login.isShowing() && !Factory.getThreadConnect().isAlive());
    }
}
