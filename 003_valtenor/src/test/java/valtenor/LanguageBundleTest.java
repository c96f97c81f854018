/*
 * Loads the root and Polish bundles and formats each listed key with sample arguments, checking
 * that every argument shows up in the text, so a missing or misnumbered placeholder in either
 * language fails.
 */
package valtenor;

import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * The format keys of the English and Polish bundles take exactly the arguments the code passes.
 */
public class LanguageBundleTest {

    @Test
    public void formatKeysTakeTheirArguments() {
        for (Locale l : new Locale[] {Locale.ROOT, new Locale("pl", "PL")}) {
            ResourceBundle b = ResourceBundle.getBundle("valtenor/language", l);
            for (String key : new String[] {"Subsriber_is_not_unique", "Mac_address_is_not_unique",
                    "Receiver_No", "Test_period"}) {
                // Two distinct numbers show both placeholders are used; String.format ignores
                // surplus arguments, so a key with one placeholder fails only on the number it
                // leaves out.
                String s = String.format(b.getString(key), 11, 22);
                assertTrue(key + ": " + s, s.contains("11") && s.contains("22"));
            }
            assertTrue(String.format(b.getString("Subscriber_already_exists_on_position"), 33).contains("33"));
            assertTrue(String.format(b.getString("Error_version"), "1.04").contains("1.04"));
            // Line_No first passes through String.format with no arguments, then MessageFormat
            // fills its three indexed arguments.
            String line = MessageFormat.format(String.format(b.getString("Line_No")), " (GPRS) ", 7, 99);
            assertTrue(line, line.contains(" (GPRS) ") && line.contains("7") && line.contains("99"));
            assertTrue(b.getString("Language").length() > 0);
        }
    }
}
