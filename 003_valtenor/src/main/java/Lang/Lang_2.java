package Lang;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import javax.swing.UIManager;

/**
 * Loads Swing's own texts from Lang/language_<lang>.xml (Properties XML) into UIManager, when that
 * resource exists.
 */
public class Lang_2 {

    /** owner is unused. */
    public Lang_2(String lang, Object owner) throws IOException {
        InputStream in = Lang_2.class.getResourceAsStream("/Lang/language_" + lang + ".xml");
        // A missing file changes nothing.
        if (in == null) {
            return;
        }
        Properties texts = new Properties();
        try (in) {
            texts.loadFromXML(in);
        }
        for (String key : texts.stringPropertyNames()) {
            // Entries overwrite UIManager defaults for the whole application.
            UIManager.put(key, texts.getProperty(key));
        }
    }
}
