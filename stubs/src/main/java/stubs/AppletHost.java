// Stand-in for the browser's applet host, which does not exist here.
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Does the host's part for valtenor.MainApplet: a frame, a stub whose code base is this machine
 * (so the device is 127.0.0.1) and whose parameters are the arguments ("--name value" or
 * "name=value"; the applet reads user, pass and port), then init() and start(), and stop() and
 * destroy() once the frame is closed.
 * <pre>
 * java -cp stubs.jar:valtenor.jar:monitoringformat.jar stubs.AppletHost --user admin --pass admin --port 22222
 * </pre>
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub {

    private final Map<String, String> params = new HashMap<>();
    private final URL codeBase = new URL("http://127.0.0.1/");
    public final JFrame frame = new JFrame("Applet host");

    /** Call on the event thread. */
    public AppletHost(Applet applet, String... args) throws MalformedURLException {
        for (int i = 0; i < args.length; i++) {
            String[] kv = args[i].startsWith("--") && i + 1 < args.length
                    ? new String[] {args[i].substring(2), args[++i]} : args[i].split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        applet.setStub(this);
        frame.add(applet);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                applet.stop();
                applet.destroy();
            }
        });
        frame.setSize(1000, 700);
        applet.init();
        applet.start();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            try {
                // The program leaves threads behind, so the command ends once the applet is destroyed.
                new AppletHost(new valtenor.MainApplet(), args).frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        System.exit(0);
                    }
                });
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Override public boolean isActive() { return frame.isDisplayable(); }
    /**
     * The document base equals the code base here; in a browser it is the page's own URL.
     */
    @Override public URL getDocumentBase() { return codeBase; }
    @Override public URL getCodeBase() { return codeBase; }
    @Override public String getParameter(String name) { return params.get(name); }
    /**
     * null, unlike a browser host, which supplies an AppletContext.
     */
    @Override public AppletContext getAppletContext() { return null; }
    @Override public void appletResize(int width, int height) { }
}
