package calribex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import stubs.DeviceStandIn;
import valtenor.Factory;

/** The second start, valtenor.Factory's main: TCP only, even when the settings say serial. */
public class FactoryStartTest {

    @Test
    public void startsOverTcpOnly() throws Exception {
        DeviceStandIn device = new DeviceStandIn("1.12");
        Gui.home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", Gui.home.getPath());
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("settings.properties")) {
            p.load(in);
        }
        p.setProperty("smet.tcp", "false");
        p.setProperty("smet.port", String.valueOf(device.startTcp(0)));
        Gui.settingsFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(Gui.settingsFile())) {
            p.store(out, "");
        }
        Factory.main(new String[0]);
        // Unlike Gui.start, this wait does not check a splash window, since this start is not
        // expected to open one.
        Gui.waitFor("main window", () -> Factory.getFrameMain() != null && Factory.getFrameMain().isShowing());
        StartTcpTest.loginCancelThenConnect(() -> Gui.key("connect"));
        device.stop();
    }
}
