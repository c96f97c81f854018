package valtenor.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JFrame;

import valtenor.CommunicatorLayer;
import valtenor.Factory;
import valtenor.TcpLayer;

/**
 * Main desktop window holding PanelMain. The constructor registers the window and the
 * communicator in Factory, builds and shows the window; closing it ends the program.
 */
public class FrameMain extends JFrame {

    public FrameMain(CommunicatorLayer layer) {
        Factory.setFrameMain(this);
        // PanelMain reads the communicator and both flags in its constructor, so they come first.
        Factory.setCommunicator(layer);
        Factory.setTcpEnabled(layer instanceof TcpLayer);
        // A missing property parses as false, so debug is off unless set.
        Factory.setDebug(Boolean.parseBoolean(Factory.getUserProperties().getProperty("smet.debug")));
        getContentPane().add(Factory.getPanelMain());

        // smet.lang holds a Locale.toString() such as pl_PL.
        String lang = Factory.getUserProperties().getProperty("smet.lang");
        Locale l = Locale.getDefault();
        // Without smet.lang the system default locale is kept.
        if (lang != null) {
            String[] parts = lang.split("_");
            // "pl" alone gives an empty country. Parts after the second are dropped.
            l = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
        }
        Factory.setLang(l);
        // The lists the config's selections point into exist only now, so the config is given here.
        Factory.getFrameConfig().setConfig(Factory.getDevice().getConfig());

        setSize(1024, 756);
        setTitle("Configurator");
        setLocationRelativeTo(null);
        setVisible(true);

        // Closing happens only through the listener, so its steps always run in order before exit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // The panel handles the close before the properties are stored.
                Factory.getPanelMain().formWindowClosing(e);
                Factory.storeProperties();
                // FrameConfig's Timer and HintHider threads are not daemons, so the exit is needed.
                Factory.closeApp();
            }
        });
    }
}
