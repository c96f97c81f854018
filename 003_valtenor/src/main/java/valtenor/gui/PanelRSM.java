/*
 * Panel with two numeric fields, a receiver number from 1 to 9 and a test period from 0 to 255,
 * each guarded by an IntegerVerifier with the same bounds that the labels show. The owner fills it
 * with the setters, checks it with stopEditing and reads it with the getters; setLanguage can be
 * called again to relabel after a language change.
 */
package valtenor.gui;

import Util.IntegerVerifier;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import valtenor.Factory;

/**
 * Settings of the RSM format card: receiver number and test period, with the same ranges and
 * label patterns as PanelSurGuard.
 */
public class PanelRSM extends JPanel {

    /**
     * Each range is {min, max}; the same pair feeds both the verifier and the label text.
     */
    private static final int[] DEVICE_NO = {1, 9};
    private static final int[] TEST = {0, 255};

    private final JLabel jLabelDevNumber = new JLabel();
    private final JLabel jLabelPeriodTest = new JLabel();
    private final JTextField jTextFieldDevNumber = new JTextField();
    private final JTextField jTextFieldPeriodTest = new JTextField();

    public PanelRSM() {
        initComponents();
        jTextFieldDevNumber.setInputVerifier(new IntegerVerifier(DEVICE_NO[0], DEVICE_NO[1]));
        jTextFieldPeriodTest.setInputVerifier(new IntegerVerifier(TEST[0], TEST[1]));
        setLanguage();
    }

    public void setLanguage() {
        // The bundle pattern receives min then max, so a pattern with two integer conversions
        // reads 1 and 9 here.
        jLabelDevNumber.setText(String.format(Factory.bundle.getString("Receiver_No"), DEVICE_NO[0], DEVICE_NO[1]));
        jLabelPeriodTest.setText(String.format(Factory.bundle.getString("Test_period"), TEST[0], TEST[1]));
    }

    public void setNumberDevice(int number) {
        jTextFieldDevNumber.setText(Integer.toString(number));
    }

    public int getNumberDevice() {
        // Parses the text as it stands; non-numeric text throws NumberFormatException.
        return Integer.parseInt(jTextFieldDevNumber.getText());
    }

    public void setPeriodTest(int period) {
        jTextFieldPeriodTest.setText(Integer.toString(period));
    }

    public int getPeriodTest() {
        return Integer.parseInt(jTextFieldPeriodTest.getText());
    }

    /** True when both fields hold numbers within their ranges. */
    public boolean stopEditing() {
        // Calls each field's verifier directly, so the check runs even when focus never left the
        // field; the period field is checked only if the receiver number passes.
        return jTextFieldDevNumber.getInputVerifier().verify(jTextFieldDevNumber)
                && jTextFieldPeriodTest.getInputVerifier().verify(jTextFieldPeriodTest);
    }

    /** Labels in one column and 30-pixel fields in the next, one row each. */
    private void initComponents() {
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The horizontal sizes pin each field's width at 30 pixels, since minimum and maximum both
        // follow the preferred 30.
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                        .addComponent(jLabelDevNumber)
                        .addComponent(jLabelPeriodTest))
                .addGroup(layout.createParallelGroup()
                        .addComponent(jTextFieldDevNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jTextFieldPeriodTest, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)));
        // Each label shares a baseline with its field, and the fields keep their preferred height.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelDevNumber)
                        .addComponent(jTextFieldDevNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelPeriodTest)
                        .addComponent(jTextFieldPeriodTest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
    }
}
