/*
 * Static hub holding the application's shared objects: GUI frames and panels, the Device model,
 * the connection thread and communicator, the locale and the user properties. Most getters create
 * their object lazily on first call, so the first caller sets the construction order; the frames
 * and panels are built from lists taken from getDevice(). A static block records which locale
 * resource files exist on the classpath, and setLang later picks one, reloads the bundle and tells
 * each view to refresh. Properties are loaded from and stored to settings.properties in an
 * application home directory resolved from smet.config or the user home. getAllTasks assembles the
 * read or write task list that restartDevice queues on the connection thread.
 */
package valtenor;

import Graphics.FileChooser;

import Lang.Lang_2;

import Util.Calendar;
import Util.ObjectComboBox;

import java.awt.Component;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import valtenor.gui.FrameConfig;
import valtenor.gui.FrameDebug;
import valtenor.gui.FrameMain;
import valtenor.gui.PanelMain;
import valtenor.gui.PanelSubscribers;
import valtenor.logEvents.PanelLogEvents;
import valtenor.mdo.Config;
import valtenor.mdo.Device;

public class Factory {

    /**
     * Private constructor; every member is static, so no instance is ever needed.
     */
    private Factory() {

    }
    public static boolean isDebug() {
        return debug;
    }
    public static void setDebug(boolean debug) {
        Factory.debug = debug;
    }
    public static boolean isTcpEnabled() {
        return tcpEnabled;
    }
    public static void setTcpEnabled(boolean tcpEnabled) {
        Factory.tcpEnabled = tcpEnabled;
    }
    public static boolean isApplet() {
        return applet;
    }
    public static void setApplet(boolean applet) {
        Factory.applet = applet;
    }
    /**
     * Software version as three bytes.
     */
    public static final byte[] SOFTWARE_VERSION = new byte[]{3, 0, 0};
    /**
     * Hardware version as a {major, minor} pair; NotificationManager reuses this array as its
     * lowest known version.
     */
    public static final int[] MIN_HARDWARE_VERSION = new int[]{1, 4};
    private static PanelMain panelMain;
    private static FrameConfig frameConfig;
    private static FrameDebug frameDebug;
    private static FrameMain frameMain;
    private static PanelSubscribers panelSubscribers;
    private static PanelLogEvents panelLogEvents;
    private static Device device;
    private static ThreadConnect threadConnect;
    private static CommunicatorLayer communicator;
    private static JComboBox jComboBoxLang;
    private static Locale locale;
    private static Properties userProperties;
    private static String key;
    /**
     * Public and replaced by setLang, so readers such as LogObject.toString pick up the current
     * language on their next call.
     */
    public static ResourceBundle bundle;
    private static boolean debug;
    private static boolean tcpEnabled;
    private static boolean applet;
    /**
     * Keyed by Locale.toString(), e.g. "en_GB"; the TreeMap keeps keys sorted, so the language
     * combo lists entries in key order.
     */
    private static final SortedMap<String, Locale> localeSupported = new TreeMap<String, Locale>();

    static {
        // A candidate locale is registered only when its properties file resolves, so a missing
        // translation never reaches the combo or getLocaleSupported.
        Locale l = new Locale("en", "GB");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }
        l = new Locale("pl", "PL");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }
        l = new Locale("de", "DE");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }
        l = new Locale("ru", "RU");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }
        l = new Locale("nl", "NL");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }
        l = new Locale("da", "DK");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }
        l = new Locale("es", "ES");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }
        l = new Locale("cs", "CZ");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }
        l = new Locale("it", "IT");
        if (checkBundleFile(l)) {
            localeSupported.put(l.toString(), l);
        }

        // Without a locale argument the bundle follows the JVM default locale until setLang
        // replaces it.
        bundle = ResourceBundle.getBundle("valtenor/language");
    }

    private static boolean checkBundleFile(final Locale locale) {
        // For en_GB this looks up "/valtenor/language_en_GB.properties".
        String fileName = String.format("/valtenor/language_%s.properties", locale);
        // getResource returns null when the file is absent; nothing is opened or read here.
        URL in = Factory.class.getResource(fileName);
        return in != null;
    }

    /**
     * Standalone entry: a failed look-and-feel install is silently ignored, leaving Swing's
     * default, then properties load before the main frame is built with a TCP layer.
     */
    public static void main(String[] args) {
        String nativeLF = UIManager.getSystemLookAndFeelClassName();

        // Install the look and feel
        try {
            UIManager.setLookAndFeel(nativeLF);
        } catch (InstantiationException e) {
        } catch (ClassNotFoundException e) {
        } catch (UnsupportedLookAndFeelException e) {
        } catch (IllegalAccessException e) {
        }

        loadProperties();

        new FrameMain(new TcpLayer());
    }

    /**
     * Created empty on first use; loadProperties fills it.
     */
    public static Properties getUserProperties() {
        if (userProperties == null) {
            userProperties = new Properties();
        }
        return userProperties;
    }

    /**
     * Overwrites settings.properties in the home directory with the current properties; failures
     * are logged, never thrown to the caller.
     */
    public static void storeProperties() {
        FileOutputStream out = null;
        try {
            File homeApp = getHomeApp();
            File propFile = new File(homeApp, "settings.properties");
            out = new FileOutputStream(propFile);
            getUserProperties().store(out, "");
            out.close();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    /**
     * Cached home directory, resolved once by getHomeApp and reset only when creating it fails.
     */
    private static File homeApp = null;

    /**
     * Resolution order: the cached value, then default_userdir from smet.config in the working
     * directory, then a folder under user.home/.vendor; a missing directory is created with
     * mkdirs.
     */
    private static File getHomeApp() throws IOException{
        File config = new File("smet.config");
        if (homeApp != null) {
            return homeApp;
        }
        if (config.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(config);
                Properties p = new Properties();
                p.load(in);
                String h = p.getProperty("default_userdir", null);
                if (h != null) {
                    homeApp = new File(h);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
        if (homeApp == null) {
            File home = new File(System.getProperty("user.home"), ".vendor");
            homeApp = new File(home, "Smet-256 Soft");
        }
        if (!homeApp.exists()) {
            if (!homeApp.mkdirs()) {
                String path = homeApp.getPath();
                // Clearing the cache lets the next call retry resolution instead of returning a
                // directory that could not be created.
                homeApp = null;
                throw new IOException(path + " Write error");
            }
        }
        return homeApp;
    }

    /**
     * Prefers the home copy and falls back to settings.properties in the working directory; if
     * neither exists, the FileNotFoundException is logged before any defaults are applied or
     * anything is stored.
     */
    public static void loadProperties() {
        try {
            File homeApp = getHomeApp();
            final String name = "settings.properties";
            File propFile = new File(homeApp, name);
            if (!propFile.exists()) {
                propFile = new File(name);
            }
            FileInputStream in = new FileInputStream(propFile);
            getUserProperties().load(in);
            in.close();
            final String[][] keys = new String[][]{
                        {"smet.key", ""},
                        {"smet.default.path", "C:\\"},
                        {"smet.debug", "false"},
                        {"smet.tcp", "false"},
                        {"smet.ip", "192.168.1.100"},
                        {"smet.port", "22222"}
                    };
            // Only missing keys receive defaults; values already loaded are kept, and
            // storeProperties then writes the completed set to the home file.
            for (int i = 0; i < keys.length; i++) {
                if (userProperties.getProperty(keys[i][0]) == null) {
                    userProperties.put(keys[i][0], keys[i][1]);
                }
            }
            storeProperties();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Order matters for the queue: for READ, STATUS comes first, then config, MAC list and
     * subscriber tasks, then events; for WRITE, RELOAD is appended after the config, MAC and
     * subscriber tasks.
     */
    public static ArrayList<Task> getAllTasks(byte command) throws SmetException {
        ArrayList<Task> tasks = new ArrayList<Task>();
        if (command == Device.READ) {
            tasks.add(Task.getTask(Device.STATUS, false));
        }
        tasks.addAll(Factory.getDevice().getConfig().getTask(command));
        tasks.addAll(Factory.getDevice().getMacList().getTask(command));
        tasks.addAll(Factory.getDevice().getSubscribersList().getTask(command));
        if (command == Device.READ) {
            tasks.addAll(Factory.getDevice().getEventsList().getTask(command));
        }
        if (command == Device.WRITE) {
            tasks.add(Task.getTask(Device.RELOAD, false, false));
        }
        return tasks;
    }

    /**
     * Each item shows the language name in that language itself; the selection is cleared to -1 so
     * that setLang decides which item is shown.
     */
    private static void initComboLang() {
        Iterator<Locale> it = localeSupported.values().iterator();
        while (it.hasNext()) {
            Locale l = it.next();
            ObjectComboBox ob = new ObjectComboBox(0, l.getDisplayLanguage(l), l);
            jComboBoxLang.addItem(ob);

        }
        // The row count equals the item count, so the drop-down opens without a scroll bar.
        jComboBoxLang.setMaximumRowCount(jComboBoxLang.getItemCount());
        jComboBoxLang.setSelectedIndex(-1);
    }

    /**
     * Unsupported locales fall back to en_GB; the result is null if the en_GB file itself was not
     * registered.
     */
    public static Locale getLocaleSupported(Locale l) {
        Locale ret = localeSupported.get(l.toString());
        if (ret == null) {
            ret = localeSupported.get(new Locale("en", "GB").toString());
        }
        return ret;
    }

    /**
     * The config frame is asked first, then the subscribers panel; the first one that refuses to
     * stop editing raises an exception naming that form.
     */
    public static void checkAllForms() throws SmetException {
        if (!Factory.getFrameConfig().stopEditing()) {
            throw new SmetException("stop editing - Config");
        }
        if (!Factory.getPanelSubscribers().stopEditing()) {
            throw new SmetException("stop editing - Subscribers");
        }
    }

    /**
     * A config error carries an Integer in its object, used to focus the offending field before
     * rethrowing; subscriber and MAC list errors propagate unchanged.
     */
    public static void checkAllModels() throws SmetException {
        try {
            Factory.getDevice().getConfig().checkData();
        } catch (SmetException ex) {
            Factory.getFrameConfig().setFocus((Integer) ex.getObject());
            throw ex;
        }
        Factory.getDevice().getSubscribersList().check();
        Factory.getDevice().getMacList().check();
    }

    public static void updateAllModels() {
        Factory.getFrameConfig().update();
        Factory.getPanelSubscribers().update();
    }

    public static JComboBox getComboBoxLang() {
        if (jComboBoxLang == null) {
            jComboBoxLang = new JComboBox();
            initComboLang();
        }
        return jComboBoxLang;
    }

    public static PanelLogEvents getPanelLogEvents() {
        if (panelLogEvents == null) {
            panelLogEvents = new PanelLogEvents(Factory.getDevice().getEventsList());
        }
        return panelLogEvents;
    }

    public static PanelSubscribers getPanelSubscribers() {
        if (panelSubscribers == null) {
            panelSubscribers = new PanelSubscribers(Factory.getDevice().getSubscribersList());
        }
        return panelSubscribers;
    }

    public static FrameMain getFrameMain() {

        return frameMain;
    }

    public static void setFrameMain(FrameMain frameMain) {
        Factory.frameMain = frameMain;
    }

    /**
     * On first creation, standalone mode loads default.smet from the working directory, while
     * applet mode installs a fresh Device through setDevice instead.
     */
    public static PanelMain getPanelMain() {
        if (panelMain == null) {
            panelMain = new PanelMain();
            if (!Factory.isApplet()) {
                panelMain.readFromFile(new File("default.smet"));
            } else {
                setDevice(new Device());
            }
        }
        return panelMain;
    }

    public static FrameConfig getFrameConfig() {
        if (frameConfig == null) {
            frameConfig = new FrameConfig(Factory.getDevice().getMacList());
        }
        return frameConfig;
    }

    public static FrameDebug getFrameDebug() {
        if (frameDebug == null) {
            frameDebug = new FrameDebug();
        }
        return frameDebug;
    }

    /**
     * The thread captures the communicator set at creation; a later setCommunicator reaches it
     * only after reconnect discards this thread.
     */
    public static ThreadConnect getThreadConnect() {
        if (threadConnect == null) {
            threadConnect = new ThreadConnect(communicator);
        }
        return threadConnect;
    }

    /**
     * Keeps the existing Device object and copies the new config, subscriber and MAC lists into
     * it, so views holding that object stay valid. The new config first receives the old config's
     * CRC as its last CRC, and the version goes to NotificationManager before the config frame and
     * subscribers panel are repointed.
     */
    public static void setDevice(Device aDevice) {
        NotificationManager.getDefault().setVersion(aDevice.getVersion());
        aDevice.getConfig().setLastCrc(device.getConfig().getCrc());
        device.setConfig(aDevice.getConfig());
        device.setSubscribersList(aDevice.getSubscribersList());
        device.setMacList(aDevice.getMacList());
        getFrameConfig().setConfig(device.getConfig());
        getFrameConfig().setMacList(device.getMacList());
        getPanelSubscribers().setSubscribersList(device.getSubscribersList());
    }

    public static Device getDevice() {
        if (device == null) {
            device = new Device();
        }
        return device;
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String aKey) {
        key = aKey;
    }

    /**
     * Maps the request to a supported locale and selects its combo item by display text. When
     * language and country match the current locale, it returns right after the selection;
     * otherwise it loads Lang_2, saves smet.lang, sets the locale, reloads the bundle and
     * refreshes every view.
     */
    public static void setLang(Locale l) {
        l = Factory.getLocaleSupported(l);
        JComboBox combo = Factory.getComboBoxLang();
        int index = ObjectComboBox.getIndexText(combo, l.getDisplayLanguage(l));
        combo.setSelectedIndex(index);
        if (locale != null && l.getCountry().equals(locale.getCountry()) && l.getLanguage().equals(locale.getLanguage())) {
            return;
        }

        try {
            System.out.println("Lang/language_" + l.getLanguage() + ".xml");
            new Lang_2(l.getLanguage(), null);
        } catch (Exception ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        }
        userProperties.setProperty("smet.lang", l.toString());
        Factory.setLocale(l);
        bundle = ResourceBundle.getBundle("valtenor/language", l);
        Factory.getDevice().setLanguage();
        Factory.getFrameConfig().setLanguage();
        Factory.getPanelMain().setLanguage();
        Factory.getPanelSubscribers().setLanguage();
        Factory.getPanelLogEvents().setLanguage();
        Factory.getThreadConnect().setLanguage();
    }

    /**
     * Ends the JVM with exit status 1.
     */
    public static void closeApp() {
        System.exit(1);
    }

    /**
     * Closes and drops the current thread so the next getThreadConnect builds a new one with the
     * current communicator; with start false the connection simply stops.
     */
    public static void reconnect(boolean start) {
        if (threadConnect != null) {
            threadConnect.close();
            threadConnect = null;
        }
        if (start) {
            Factory.getThreadConnect().start();
        }
    }

    public static Locale getLocale() {
        if (locale == null) {
            setLocale(getLocaleSupported(Locale.getDefault()));
        }
        return locale;
    }

    /**
     * In applet mode only the stored locale changes; the JVM-wide default is left alone.
     */
    public static void setLocale(Locale aLocale) {
        locale = aLocale;
        if (!applet) {
            Locale.setDefault(aLocale);
        }
    }

    public static CommunicatorLayer getCommunicator() {
        return communicator;
    }

    public static void setCommunicator(CommunicatorLayer aCommunicator) {
        communicator = aCommunicator;
    }

    public static void showFrame(java.awt.Frame frame) {
        frame.setVisible(true);
        // Clears only the ICONIFIED bit and keeps the others: state 7 (ICONIFIED 1 plus
        // MAXIMIZED_BOTH 6) becomes 6, restoring a maximized window.
        frame.setExtendedState(frame.getExtendedState() & (~Frame.ICONIFIED));
        frame.toFront();
    }

    /**
     * Starts in smet.default.path and returns null on cancel; on approval the parent folder is
     * remembered in memory, and storeProperties persists it.
     */
    public static File getFileToOpen(Component ownerChooser) {
        String path = Factory.getUserProperties().getProperty("smet.default.path");
        String name = "Open File";
        FileChooser fc = new FileChooser(name, path);
        fc.addFileEx(new String[]{"smet"});
        int returnVal = fc.showOpenDialog(ownerChooser);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        Factory.getUserProperties().setProperty("smet.default.path",
                fc.getSelectedFile().getParentFile().getAbsolutePath());
        return fc.getSelectedFile();
    }

    /**
     * Writes the config's serialized bytes to a file in the working directory named err_ plus a
     * yyyyMMddHHmmss timestamp; a null config yields an empty file, and errors are printed rather
     * than thrown.
     */
    static void logConfig(Config config) {
        ByteArrayOutputStream out = null;
        FileOutputStream log = null;
        try {
            String logFile = String.format("err_%s", new Calendar().toString("yyyyMMddHHmmss"));
            log = new FileOutputStream(logFile);
            out = new ByteArrayOutputStream();
            if (config != null) {
                config.writeObject(0, out);
            }
            log.write(out.toByteArray());


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (log != null) {
                try {
                    log.close();
                } catch (IOException ex) {
                    Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Queues RESTART followed by the full read task list, so the model is refreshed from the
     * device after it restarts.
     */
    public static void restartDevice() throws SmetException {
        getThreadConnect().addTask(Task.getTask(Device.RESTART, false, false));
        getThreadConnect().addTasks(getAllTasks(Device.READ));
    }
}
