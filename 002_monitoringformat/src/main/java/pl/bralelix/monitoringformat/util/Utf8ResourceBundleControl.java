package pl.bralelix.monitoringformat.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads ".properties" bundles as UTF-8 text; other formats are left to the default control.
 */
public class Utf8ResourceBundleControl extends ResourceBundle.Control
{

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IllegalAccessException, InstantiationException, IOException
    {
        // Class-based bundles keep the default loading.
        if (!"java.properties".equals(format))
        {
            return super.newBundle(baseName, locale, format, loader, reload);
        }
        String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
        URL url = loader.getResource(resourceName);
        // A missing file gives null, so the normal fallback to the parent locale runs.
        if (url == null)
        {
            return null;
        }
        URLConnection connection = url.openConnection();
        // A reload bypasses the URL cache so an edited file is read again.
        connection.setUseCaches(!reload);
        try (InputStream in = connection.getInputStream())
        {
            // The reader fixes the charset to UTF-8; the stream closes once the bundle has read it
            // all.
            return new PropertyResourceBundle(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }
}
