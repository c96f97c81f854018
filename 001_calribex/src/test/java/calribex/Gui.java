package calribex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Assert;

import Util.TCP;

import Graphics.FileChooser;
import stubs.DeviceStandIn;
import valtenor.Factory;

/**
 * Test helper: starts the program as its users do (calribex.Main, from this module's folder, with a
 * settings file in a fresh home), with the device stand-in, and works its windows.
 */
final class Gui {

    /**
     * Set by start and read by settingsFile; a test that writes settings itself must set it first.
     */
    static File home;

    private Gui() {
    }

    /** Starts the stand-in on a free loopback port and the program over TCP to it. */
    static DeviceStandIn startTcp(String version, String... settings) throws Exception {
        DeviceStandIn device = new DeviceStandIn(version);
        int port = device.startTcp(0);
        // The tcp and port pairs come first, so the caller's pairs override them when start
        // applies them in order.
        String[] all = new String[settings.length + 2];
        all[0] = "smet.tcp=true";
        all[1] = "smet.port=" + port;
        System.arraycopy(settings, 0, all, 2, settings.length);
        start(all);
        return device;
    }

    /**
     * startTcp with the working directory's default.smet holding the given bytes, or absent for null
     * (its reading error is answered OK); the file is put back once the program has read it.
     */
    static DeviceStandIn startTcpWithDefault(byte[] smet, String version) throws Exception {
        Path def = Paths.get("default.smet");
        // The original bytes are written back in finally, even when start fails. start only
        // returns once the main window shows, so the program has read the file by then.
        byte[] kept = Files.readAllBytes(def);
        try {
            if (smet == null) {
                Files.delete(def);
                // start blocks until the main window shows, so the reading-error dialog has to be
                // answered from another thread.
                new Thread(() -> click(dialog(Factory.bundle.getString("Data_reading_error")), "OK")).start();
            } else {
                Files.write(def, smet);
            }
            return startTcp(version);
        } finally {
            Files.write(def, kept);
        }
    }

    /** The working directory's settings.properties, overridden by key=value pairs, in a new home. */
    static void start(String... settings) throws Exception {
        home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath());
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("settings.properties")) {
            p.load(in);
        }
        for (String s : settings) {
            // Splits at the first '=', so values may contain '='. An entry without '=' makes
            // substring throw.
            p.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        }
        File dir = settingsFile().getParentFile();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(settingsFile())) {
            p.store(out, "");
        }
        Main.main(new String[0]);
        // The wait also covers the splash being disposed, so later window searches never meet it.
        waitFor("main window", () -> Factory.getFrameMain() != null && Factory.getFrameMain().isShowing()
                && !Main.splash.isDisplayable());
    }

    static File settingsFile() {
        return new File(home, ".vendor/Smet-256 Soft/settings.properties");
    }

    /** Connects with the toggle (Ctrl+Enter) and logs in with the stand-in's login. */
    static void connect(String user, String password) {
        // later, not onEdt, leaves the test thread free to answer the login dialog the action
        // leads to.
        later(() -> Factory.getPanelMain().getActionMap().get("connect").actionPerformed(null));
        login(user, password);
    }

    static void login(String user, String password) {
        JDialog d = dialog(Factory.bundle.getString("Login_details"));
        // The first two text fields in component order are taken as user, then password.
        List<JTextField> fields = all(d, JTextField.class, f -> true);
        onEdt(() -> {
            fields.get(0).setText(user);
            fields.get(1).setText(password);
        });
        click(d, Factory.bundle.getString("OK"));
    }

    /** Runs one of the main panel's key bindings (e.g. "readFromDevice" for Ctrl+R). */
    static void key(String action) {
        later(() -> Factory.getPanelMain().getActionMap().get(action).actionPerformed(null));
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 50 ms for up to 30 s, then fails the test rather than returning.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Assert.fail("timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so callers inside lambdas need not declare InterruptedException.
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a showing dialog whose title or text contains the given text. */
    static JDialog dialog(String text) {
        JDialog[] found = new JDialog[1];
        // The one-element array lets the lambda hand back the dialog it found.
        waitFor("dialog " + text, () -> (found[0] = findDialog(text)) != null);
        // Lets the dialog handle its "shown" event first: an option pane resets its answer there.
        onEdt(() -> { });
        return found[0];
    }

    static JDialog findDialog(String text) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JDialog d = (JDialog) w;
                // && binds tighter than ||, so either a title match or a match in the shown text
                // is enough.
                if (d.getTitle() != null && d.getTitle().contains(text) || text(d).contains(text)) {
                    return d;
                }
            }
        }
        return null;
    }

    /** All the text that labels, option-pane messages and text components of a container show. */
    static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        // all also tests the root itself, because collect checks the given component before its
        // children.
        for (Component x : all(c, Component.class, x -> true)) {
            if (x instanceof JLabel) {
                sb.append(((JLabel) x).getText()).append('\n');
            } else if (x instanceof JOptionPane) {
                sb.append(((JOptionPane) x).getMessage()).append('\n');
            } else if (x instanceof JTextComponent) {
                sb.append(((JTextComponent) x).getText()).append('\n');
            }
        }
        return sb.toString();
    }

    static void click(Container c, String buttonText) {
        // Needs an exact text match; the first one in depth-first order wins.
        AbstractButton b = one(c, AbstractButton.class, x -> buttonText.equals(x.getText()));
        // Queued with later so a click that opens a modal dialog does not hold the test thread.
        later(b::doClick);
    }

    static <T extends Component> T one(Container c, Class<T> type, Predicate<T> p) {
        List<T> l = all(c, type, p);
        Assert.assertFalse("no " + type.getSimpleName() + " found", l.isEmpty());
        return l.get(0);
    }

    static <T extends Component> List<T> all(Container c, Class<T> type, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        collect(c, type, p, out);
        return out;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> p, List<T> out) {
        if (type.isInstance(c) && p.test(type.cast(c))) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component x : ((Container) c).getComponents()) {
                collect(x, type, p, out);
            }
        }
    }

    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    static void onEdt(Runnable r) {
        try {
            // invokeAndWait throws an Error when called on the event thread, and that Error is not
            // caught here.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Properties stored() throws IOException {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(settingsFile())) {
            p.load(in);
        }
        return p;
    }

    /** What the device says to a new client: "Busy" while it serves another, else its greeting. */
    static String greeting(int port) {
        TCP tcp = new TCP();
        tcp.setEnigma("admin       admin       ", 192, true);
        tcp.setEncode(true);
        try {
            // 5000 ms connect and read limits keep a silent device from hanging the test.
            tcp.createSocket("127.0.0.1", port, 5000, 5000);
            tcp.setHeader(true);
            tcp.setEndianHeader(2);
            // ISO-8859-1 maps every byte to one char, so no byte of the reply is lost.
            return new String(tcp.recData(), "ISO-8859-1");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            tcp.closeSocket();
        }
    }

    /** A socat pty pair, base-dev and base-cfg, once both ends exist. */
    static Process serialPair(String base) throws IOException {
        // Needs socat on the PATH. The links are named base-dev and base-cfg.
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + base + "-dev",
                "pty,raw,echo=0,link=" + base + "-cfg").start();
        // socat creates the links after it starts, so the method waits until both exist.
        waitFor("pty pair", () -> new File(base + "-dev").exists() && new File(base + "-cfg").exists());
        return socat;
    }

    /** Waits for the program's file dialog, chooses the file and approves it, then lets the program act. */
    static void choose(File f) {
        FileChooser[] fc = new FileChooser[1];
        Gui.waitFor("file dialog", () -> {
            for (Window w : Window.getWindows()) {
                // Hidden windows are skipped, so a chooser left from an earlier dialog is not
                // picked.
                List<FileChooser> l = w.isShowing() ? Gui.all(w, FileChooser.class, x -> true) : List.of();
                if (!l.isEmpty()) {
                    fc[0] = l.get(0);
                    return true;
                }
            }
            return false;
        });
        Gui.onEdt(() -> {
            fc[0].setSelectedFile(f);
            fc[0].approveSelection();
        });
        // The empty task waits until the events queued by the approval have run.
        Gui.onEdt(() -> { });
    }
}
