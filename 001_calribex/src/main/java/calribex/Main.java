/*
 * Starts the application on the Swing event thread: a splash window is queued first, then a second
 * task loads properties, applies the system look and feel, chooses a TCP or serial layer, opens
 * the main frame with it and disposes the splash.
 */
package calribex;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import valtenor.CommunicatorLayer;
import valtenor.Factory;
import valtenor.TcpLayer;
import valtenor.gui.FrameMain;

public class Main {

    /**
     * Static so the second queued task can dispose the splash made by the first; tasks run in the
     * order queued, so it is set by then.
     */
    public static Splash splash;
    private Main() {
    }

    public static void main(String[] args) {
        // The splash is shown first; the window is built by the later event below.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                splash = new Splash();
            }
        });

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Factory.loadProperties();
                String nativeLF = UIManager.getSystemLookAndFeelClassName();
                try {
                    UIManager.setLookAndFeel(nativeLF);
                } catch (InstantiationException | ClassNotFoundException | UnsupportedLookAndFeelException
                        | IllegalAccessException ignore) {
                }
                try {
                    // parseBoolean gives false for a missing property or any text but "true" in
                    // any case, so the serial layer is the default.
                    boolean tcpEnabled = Boolean.parseBoolean(Factory.getUserProperties().getProperty("smet.tcp"));
                    CommunicatorLayer layer;
                    if (tcpEnabled) {
                        layer = new TcpLayer();
                    } else {
                        layer = new RsLayer();
                    }
                    new FrameMain(layer);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                splash.dispose();
            }
        });
    }

}
