/*
 * Applet entry point: init sets the look and feel and applet flags, builds the key from the user
 * and pass parameters and stores the host and port in user properties; start installs a TCP
 * communicator, embeds the main panel, applies the default language and starts the connection
 * thread; destroy closes that thread.
 */
package valtenor;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import valtenor.gui.PanelMain;

public class MainApplet extends Applet {

    @Override
    public void init() {
        String nativeLF = UIManager.getSystemLookAndFeelClassName();

        UIManager.getCrossPlatformLookAndFeelClassName();
        // Install the look and feel
        try {
            UIManager.setLookAndFeel(nativeLF);
        } catch (InstantiationException e) {
        } catch (ClassNotFoundException e) {
        } catch (UnsupportedLookAndFeelException e) {
        } catch (IllegalAccessException e) {
        }

        // Applet mode set here makes getPanelMain skip default.smet and keeps setLocale from
        // changing the JVM default.
        Factory.setApplet(true);
        Factory.setTcpEnabled(true);
        Factory.setDebug(false);
        String user = this.getParameter("user");
        String pass = this.getParameter("pass");
        // The host is the one the applet code was loaded from.
        String ip = this.getCodeBase().getHost();
        String port = this.getParameter("port");



        if (user == null) {
            user = "vendor";
        }
        if (pass == null) {
            pass = "vendor";
        }

        // Pads each credential with spaces to 12 characters, so a five-letter user gains 7 spaces;
        // longer values stay untouched, so the key is at least 24 characters.
        for (int i = user.length(); i < 12; i++) {
            user = user + " ";
        }

        for (int i = pass.length(); i < 12; i++) {
            pass = pass + " ";
        }

        if (ip == null || ip.length() == 0) {
            ip = "192.168.1.50";
        }

        if (port == null || port.length() == 0) {
            port = "22222";
        }

        Factory.setKey(user + pass);

        Factory.getUserProperties().setProperty("smet.ip", ip);
        Factory.getUserProperties().setProperty("smet.port", port);


    }

    @Override
    public void start() {
        Factory.setCommunicator(new TcpLayer());
        PanelMain f = Factory.getPanelMain();
        this.setLayout(new BorderLayout());
        this.add(f, BorderLayout.CENTER);
        // The panel must exist first, because setLang refreshes it and the other views.
        Factory.setLang(Locale.getDefault());
        this.setVisible(true);
        Factory.reconnect(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Closes the socket and disables the thread, so it ends instead of reconnecting (as it does
        // when only interrupted). If no thread exists, one is created just to be closed.
        Factory.getThreadConnect().close();
    }
}
