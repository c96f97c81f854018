/*
 * Panel with a label and a combo box of eight format names, where the selected index serves as the
 * format number. setSelectedFormat and getSelectedFormat exchange that index with callers.
 * setLanguage rebuilds the names from Factory.bundle in the same order, so an index keeps meaning
 * the same entry.
 */
package valtenor.gui;

import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valtenor.Factory;

public class PanelTel extends JPanel {

    /**
     * Creates new form PanelTel
     */
    public PanelTel() {
        initComponents();
    }

    private void initComponents() {
        jComboBox = new JComboBox();
        jLabel = new JLabel();

        // The initial names are fixed text rather than bundle lookups. They are replaced only when
        // setLanguage runs.
        jComboBox.setModel(new DefaultComboBoxModel(new String[]{"Ademco slow", "Sescoa, Franklin, DCI, Vertex", "Silent Knight fast", "Radionics 1400", "Radionics 2300", "Radionics 1400 with parity", "Radionics 2300 with parity", "Ademco Express"}));

        ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language"); // NOI18N
        jLabel.setText(bundle.getString("Format")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel)
                        .addGap(18, 18, 18)
                        .addComponent(jComboBox, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(125, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jComboBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
        );
    }

    /**
     * Replacing the model resets the selection, so the chosen index is kept and put back. The entry
     * order here must match the constructor list.
     */
    public void setLanguage() {
        jLabel.setText(Factory.bundle.getString("Format"));
        int index = jComboBox.getSelectedIndex();
        jComboBox.setModel(new DefaultComboBoxModel(new String[]{
            Factory.bundle.getString("Ademco_slow"),
            Factory.bundle.getString("Sescoa,_Franklin,_DCI,_Vertex"),
            Factory.bundle.getString("Silent_Knight_fast"),
            Factory.bundle.getString("Radionics_1400"),
            Factory.bundle.getString("Radionics_2300"),
            Factory.bundle.getString("Radionics_1400_with_parity"),
            Factory.bundle.getString("Radionics_2300_with_parity"),
            Factory.bundle.getString("Ademco_Express")
        }));
        // If nothing was selected, index is -1, which setSelectedIndex accepts and which leaves
        // the rebuilt combo with no selection.
        jComboBox.setSelectedIndex(index);
    }

    /**
     * JComboBox.setSelectedIndex throws IllegalArgumentException for any index outside -1 to 7
     * here, e.g. 8.
     */
    public void setSelectedFormat(int formatTel) {
        jComboBox.setSelectedIndex(formatTel);
    }

    /**
     * Returns -1 when no entry is selected.
     */
    public int getSelectedFormat() {
        return jComboBox.getSelectedIndex();
    }
    // Variables declaration
    private JComboBox jComboBox;
    private JLabel jLabel;
    // End of variables declaration
}
