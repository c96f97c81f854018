package valtenor.gui;

import Util.ObjectComboBox;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valtenor.Factory;

/**
 * Settings of the program itself, kept on the desktop: the language selector.
 */
public class PanelProgramSettings extends JPanel {

    private final JLabel jLabelLanguage = new JLabel();

    public PanelProgramSettings() {
        super(new FlowLayout(FlowLayout.LEFT, 10, 10));
        JComboBox combo = Factory.getComboBoxLang();
        combo.addItemListener(e -> {
            // A change also fires DESELECTED for the old item; only the newly selected one is
            // handled.
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            // Each language item carries its Locale as the payload.
            Locale l = (Locale) ((ObjectComboBox) e.getItem()).getObject();
            // Locale.getDefault, not Factory.getLocale: that call would set the locale before the
            // first setLang, and setLang would then load no text.
            if (l.equals(Locale.getDefault())) {
                return;
            }
            Factory.setLang(l);
            // Stored at once rather than only when the window closes.
            Factory.storeProperties();
        });
        add(jLabelLanguage);
        add(combo);
        setLanguage();
    }

    public void setLanguage() {
        jLabelLanguage.setText(Factory.bundle.getString("Language"));
    }
}
