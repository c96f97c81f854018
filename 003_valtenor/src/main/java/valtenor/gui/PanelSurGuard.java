/*
 * Swing panel for editing receiver settings: device number, three line numbers, test period, TCP
 * port and address, plus a 16-row table that maps codes 0 to F to an event kind chosen from a
 * combo box. The constructor builds the form, attaches range verifiers and creates the event
 * items, keyed by their byte value in hashMap. That same combo edits the table's second column.
 * setTableCode and getTableCode convert between a byte array and those items. setLanguage relabels
 * the shared items in place and reapplies the current extension mode. stopEditing checks every
 * text field's verifier and ends any open table edit before values are read back.
 */
package valtenor.gui;

import Util.IntegerVerifier;
import Util.ObjectComboBox;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import valtenor.Factory;
import valtenor.SmetException;

public class PanelSurGuard extends JPanel {

    /**
     * Each array is a {lower, upper} pair. It is handed to IntegerVerifier and also shown in label
     * text, e.g. TEST gives a test period of 0 to 255.
     */
    private static final int[] DEVICE_NO = {1, 9};
    private static final int[] LINE_NO = {1, 9};
    /**
     * Used instead of LINE_NO when extension mode is on, widening the line range from 1 to 9 to 1
     * to 99.
     */
    private static final int[] LINE_NO_EX = {1, 99};
    private static final int[] TEST = {0, 255};

    /**
     * Maps each event byte value to the one ObjectComboBox item that the combo and the table cells
     * share. Values 52 and 67, 53 and 79, and 57 and 82 share a label key but are separate items,
     * so each byte value still round-trips through the table.
     */
    private HashMap<Integer, ObjectComboBox> hashMap = new HashMap<>();
    /**
     * Built by initComboBox over every item in hashMap and installed as the editor for the kind
     * column.
     */
    private JComboBox combo;
    /**
     * Remembered so that setLanguage can rebuild the line labels and verifiers with the same
     * range.
     */
    boolean extension = false;
    /**
     * Creates new form PanelSurGuard
     */
    public PanelSurGuard() {
        // initComponents must run first because the next two calls and the column setup below use
        // the fields it creates. The combo must exist before it is wrapped in the cell editor.
        initComponents();
        setVerifier();
        initComboBox();

        // Keeps the code column narrow, 40 to 100 pixels, leaving the rest of the width to the
        // kind column.
        jTable.getColumnModel().getColumn(0).setMinWidth(40);
        jTable.getColumnModel().getColumn(0).setMaxWidth(100);
        jTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        jTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(combo));
        // JTable.getValueAt and setValueAt take view column indexes, so fixing the column order
        // keeps index 1 pointing at the kind column for setTableCode, getTableCode and
        // setLanguage.
        jTable.getTableHeader().setReorderingAllowed(false);
    }

    /**
     * Only the fields with fixed ranges are covered here. The three line-number fields get their
     * verifiers from setExtensionMode, because their range depends on the mode.
     */
    private void setVerifier() {
        jTextFieldDevNumber.setInputVerifier(new IntegerVerifier(DEVICE_NO[0], DEVICE_NO[1]));
        jTextFieldPeriodTest.setInputVerifier(new IntegerVerifier(TEST[0], TEST[1]));
        jTextFieldPort.setInputVerifier(new IntegerVerifier(1, 65535));

    }

    /**
     * The two flags act independently: enabled shows or hides the port label and field, and
     * clientMode shows or hides the IP label and address field.
     */
    public void setTcp(boolean enabled, boolean clientMode) {
        jLabelPort.setVisible(enabled);
        jTextFieldPort.setVisible(enabled);
        jLabelIp.setVisible(clientMode);
        jTextFieldAddress.setVisible(clientMode);
    }

    /**
     * Chooses the line number range, 1 to 9 normally or 1 to 99 in extension mode, and applies it
     * to the labels and verifiers of all three line fields. The mode is kept in the field named
     * extension, which setLanguage passes back in, so a language switch keeps the range.
     */
    public void setExtensionMode(boolean extension) {
        this.extension = extension;
        int[] value = LINE_NO;
        if (extension) {
            value = LINE_NO_EX;
        }

        // String.format is called with no arguments, so the bundle text passes through Formatter
        // processing unchanged apart from escapes. MessageFormat then receives the label suffix as
        // argument 0 and the bounds as arguments 1 and 2, e.g. 1 and 99 in extension mode.
        String patern = String.format(Factory.bundle.getString("Line_No"));
        jLabelLineNumber.setText(MessageFormat.format(patern, " ",
                value[0], value[1]));
        jLabelLineNumber1.setText(MessageFormat.format(patern, " (GPRS) ",
                value[0], value[1]));
        jLabelLineNumber2.setText(MessageFormat.format(patern, " (ETHM) ",
                value[0], value[1]));

        // Replacing the verifiers means stopEditing and focus checks use the new range at once.
        // For example, a line value of 50 passes in extension mode but not otherwise.
        jTextFieldLineNumber.setInputVerifier(new IntegerVerifier(value[0], value[1]));
        jTextFieldLineNumber1.setInputVerifier(new IntegerVerifier(value[0], value[1]));
        jTextFieldLineNumber2.setInputVerifier(new IntegerVerifier(value[0], value[1]));

    }

    /**
     * Creates 20 items in a fixed order, which is the order the combo lists them in, with value 32
     * last. Every item goes both into hashMap and into the combo's vector, so each map key has an
     * entry in the combo. Initial texts come straight from the valtenor/language bundle, while
     * setLanguage later uses Factory.bundle.
     */
    private void initComboBox() {
        ObjectComboBox obc;
        Vector array = new Vector();
        obc = new ObjectComboBox(48, ResourceBundle.getBundle("valtenor/language").getString("Automatic_Test"));
        hashMap.put(48, obc);
        array.add(obc);
        obc = new ObjectComboBox(49, ResourceBundle.getBundle("valtenor/language").getString("Fire_Alarm"));
        hashMap.put(49, obc);
        array.add(obc);
        obc = new ObjectComboBox(50, ResourceBundle.getBundle("valtenor/language").getString("Panic_Alarm"));
        hashMap.put(50, obc);
        array.add(obc);
        obc = new ObjectComboBox(51, ResourceBundle.getBundle("valtenor/language").getString("Burglary_Alarm"));
        hashMap.put(51, obc);
        array.add(obc);
        obc = new ObjectComboBox(52, ResourceBundle.getBundle("valtenor/language").getString("Arming_by_User_#"));
        hashMap.put(52, obc);
        array.add(obc);
        obc = new ObjectComboBox(53, ResourceBundle.getBundle("valtenor/language").getString("Disarming_by_User_#"));
        hashMap.put(53, obc);
        array.add(obc);
        obc = new ObjectComboBox(54, ResourceBundle.getBundle("valtenor/language").getString("Service"));
        hashMap.put(54, obc);
        array.add(obc);
        obc = new ObjectComboBox(55, ResourceBundle.getBundle("valtenor/language").getString("Medical_Emergency"));
        hashMap.put(55, obc);
        array.add(obc);
        obc = new ObjectComboBox(56, ResourceBundle.getBundle("valtenor/language").getString("Message"));
        hashMap.put(56, obc);
        array.add(obc);
        obc = new ObjectComboBox(57, ResourceBundle.getBundle("valtenor/language").getString("Restore"));
        hashMap.put(57, obc);
        array.add(obc);
        obc = new ObjectComboBox(65, ResourceBundle.getBundle("valtenor/language").getString("Alarm"));
        hashMap.put(65, obc);
        array.add(obc);
        obc = new ObjectComboBox(66, ResourceBundle.getBundle("valtenor/language").getString("Bypass"));
        hashMap.put(66, obc);
        array.add(obc);
        obc = new ObjectComboBox(67, ResourceBundle.getBundle("valtenor/language").getString("Arming_by_User_#"));
        hashMap.put(67, obc);
        array.add(obc);
        obc = new ObjectComboBox(70, ResourceBundle.getBundle("valtenor/language").getString("Cancel"));
        hashMap.put(70, obc);
        array.add(obc);
        obc = new ObjectComboBox(72, ResourceBundle.getBundle("valtenor/language").getString("Unbypass"));
        hashMap.put(72, obc);
        array.add(obc);
        obc = new ObjectComboBox(79, ResourceBundle.getBundle("valtenor/language").getString("Disarming_by_User_#"));
        hashMap.put(79, obc);
        array.add(obc);
        obc = new ObjectComboBox(82, ResourceBundle.getBundle("valtenor/language").getString("Restore"));
        hashMap.put(82, obc);
        array.add(obc);
        obc = new ObjectComboBox(84, ResourceBundle.getBundle("valtenor/language").getString("Trouble"));
        hashMap.put(84, obc);
        array.add(obc);
        obc = new ObjectComboBox(90, ResourceBundle.getBundle("valtenor/language").getString("Common_Event_Code"));
        hashMap.put(90, obc);
        array.add(obc);
        // Value 32 is also the fallback that setTableCode uses for any byte with no item of its
        // own.
        obc = new ObjectComboBox(32, ResourceBundle.getBundle("valtenor/language").getString("Common_Event_Code_'Space'_Character"));
        hashMap.put(32, obc);
        array.add(obc);
        combo = new JComboBox(array);
    }

    /**
     * Texts are changed on the existing items rather than on new ones, so the combo and every
     * table cell that holds an item show the new label. Each get uses a key that initComboBox
     * added; a key that was not added would return null here.
     */
    public void setLanguage() {
        hashMap.get(48).setText(Factory.bundle.getString("Automatic_Test"));
        hashMap.get(49).setText(Factory.bundle.getString("Fire_Alarm"));
        hashMap.get(50).setText(Factory.bundle.getString("Panic_Alarm"));
        hashMap.get(51).setText(Factory.bundle.getString("Burglary_Alarm"));
        hashMap.get(52).setText(Factory.bundle.getString("Arming_by_User_#"));
        hashMap.get(53).setText(Factory.bundle.getString("Disarming_by_User_#"));
        hashMap.get(54).setText(Factory.bundle.getString("Service"));
        hashMap.get(55).setText(Factory.bundle.getString("Medical_Emergency"));
        hashMap.get(56).setText(Factory.bundle.getString("Message"));
        hashMap.get(57).setText(Factory.bundle.getString("Restore"));
        hashMap.get(65).setText(Factory.bundle.getString("Alarm"));
        hashMap.get(66).setText(Factory.bundle.getString("Bypass"));
        hashMap.get(67).setText(Factory.bundle.getString("Arming_by_User_#"));
        hashMap.get(70).setText(Factory.bundle.getString("Cancel"));
        hashMap.get(72).setText(Factory.bundle.getString("Unbypass"));
        hashMap.get(79).setText(Factory.bundle.getString("Disarming_by_User_#"));
        hashMap.get(82).setText(Factory.bundle.getString("Restore"));
        hashMap.get(84).setText(Factory.bundle.getString("Trouble"));
        hashMap.get(90).setText(Factory.bundle.getString("Common_Event_Code"));
        hashMap.get(32).setText(Factory.bundle.getString("Common_Event_Code_'Space'_Character"));
        jLabelIp.setText(Factory.bundle.getString("IP_address"));
        // These two labels are filled with String.format and Formatter syntax, unlike the line
        // labels, which use MessageFormat in setExtensionMode.
        jLabelPeriodTest.setText(String.format(Factory.bundle.getString("Test_period"), TEST[0], TEST[1]));
        jLabelDevNumber.setText(String.format(Factory.bundle.getString("Receiver_No"), DEVICE_NO[0], DEVICE_NO[1]));
        jLabelPort.setText(Factory.bundle.getString("Port") + " TCP/IP");
        jTable.getColumnModel().getColumn(0).setHeaderValue(Factory.bundle.getString("Code"));
        jTable.getColumnModel().getColumn(1).setHeaderValue(Factory.bundle.getString("Kind"));
        // Runs last so the line labels are rebuilt from the new bundle while keeping the current
        // line range.
        setExtensionMode(extension);
    }

    /**
     * The setters write text only and do no range check. A value outside the verifier's range is
     * caught only on focus transfer or by stopEditing.
     */
    public void setNumberDevice(int number) {
        jTextFieldDevNumber.setText(Integer.toString(number));
    }

    public void setLineNumber(int number) {
        jTextFieldLineNumber.setText(Integer.toString(number));
    }

    public void setGprsLineNumber(int number) {
        jTextFieldLineNumber1.setText(Integer.toString(number));
    }

    public void setEthmLineNumber(int number) {
        jTextFieldLineNumber2.setText(Integer.toString(number));
    }

    public void setPeriodTest(int period) {
        jTextFieldPeriodTest.setText(Integer.toString(period));
    }

    /**
     * Each int getter parses the field text with Integer.parseInt, which throws
     * NumberFormatException on empty or non-numeric text. stopEditing checks the fields against
     * their verifiers first.
     */
    public int getNumberDevice() {
        return Integer.parseInt(jTextFieldDevNumber.getText());
    }

    public int getLineNumber() {
        return Integer.parseInt(jTextFieldLineNumber.getText());
    }

    public int getGprsLineNumber() {
        return Integer.parseInt(jTextFieldLineNumber1.getText());
    }

    public int getEthmLineNumber() {
        return Integer.parseInt(jTextFieldLineNumber2.getText());
    }

    public int getPeriodTest() {
        return Integer.parseInt(jTextFieldPeriodTest.getText());
    }

    public void setPort(int port) {
        jTextFieldPort.setText(Integer.toString(port));
    }

    public int getPort() {
        return Integer.parseInt(jTextFieldPort.getText());
    }

    /**
     * Returns the raw text of a field that initComponents limited with setMaxLen(32).
     */
    public String getAddress() {
        return jTextFieldAddress.getText();
    }

    public void setAddress(String address) {
        jTextFieldAddress.setText(address);
    }

    /**
     * Byte i goes to table row i, and the table has 16 rows. A shorter array leaves the remaining
     * rows as they were. The & 0xff turns a signed byte into 0 to 255, e.g. byte 0x41 gives 65 and
     * selects the Alarm item. A value with no item, such as 0, shows the value-32 item.
     */
    public void setTableCode(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xff; 
            ObjectComboBox o = hashMap.get(v);
            if (o == null) {
                o = hashMap.get(32);
            }
            jTable.setValueAt(o, i, 1);
        }
    }

    /**
     * Always returns 16 bytes, byte i taken from row i. Each row must hold an ObjectComboBox for
     * the cast and getValue to succeed. Rows start out holding "" or null until setTableCode or
     * the editor fills them. Item value 32, for example, comes back as byte 0x20.
     */
    public byte[] getTableCode() {
        byte[] b = new byte[16];
        for (int i = 0; i < b.length; i++) {
            ObjectComboBox v = (ObjectComboBox) jTable.getValueAt(i, 1);
            b[i] = (byte) v.getValue();
        }
        return b;
    }

    /**
     * Package-private access to the port field, for code in the same package that needs the
     * component itself.
     */
    JTextField getTextFieldPort() {
        return jTextFieldPort;
    }

    /**
     * Calls each verifier directly, so a value typed without leaving the field is still checked.
     * The order is port, device number, the three line numbers, then test period. The first
     * failure throws SmetException with an empty message, and later fields are not checked. Once
     * all pass, an active table edit is committed. The method returns true when no edit is open;
     * otherwise it returns whatever stopCellEditing reports, which is false if the editor refuses.
     */
    public boolean stopEditing() throws SmetException {
        if (!jTextFieldPort.getInputVerifier().verify(jTextFieldPort)) {
            throw new SmetException("");
        }
        if (!jTextFieldDevNumber.getInputVerifier().verify(jTextFieldDevNumber)) {
            throw new SmetException("");
        }
        if (!jTextFieldLineNumber.getInputVerifier().verify(jTextFieldLineNumber)) {
            throw new SmetException("");
        }
        if (!jTextFieldLineNumber1.getInputVerifier().verify(jTextFieldLineNumber1)) {
            throw new SmetException("");
        }
        if (!jTextFieldLineNumber2.getInputVerifier().verify(jTextFieldLineNumber2)) {
            throw new SmetException("");
        }
        if (!jTextFieldPeriodTest.getInputVerifier().verify(jTextFieldPeriodTest)) {
            throw new SmetException("");
        }
        
        TableCellEditor c = jTable.getCellEditor();
        if (c == null) {
            return true;
        } else {
            return c.stopCellEditing();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabelDevNumber = new javax.swing.JLabel();
        jLabelLineNumber = new javax.swing.JLabel();
        jLabelPeriodTest = new javax.swing.JLabel();
        jTextFieldDevNumber = new javax.swing.JTextField();
        jTextFieldLineNumber = new javax.swing.JTextField();
        jTextFieldPeriodTest = new javax.swing.JTextField();
        jLabelPort = new javax.swing.JLabel();
        jTextFieldPort = new javax.swing.JTextField();
        jLabelLineNumber1 = new javax.swing.JLabel();
        jTextFieldLineNumber1 = new javax.swing.JTextField();
        jLabelLineNumber2 = new javax.swing.JLabel();
        jTextFieldLineNumber2 = new javax.swing.JTextField();
        // The address field uses the project's JTextFieldVerifier type rather than a plain
        // JTextField, which is what allows the length limit set below.
        jTextFieldAddress = new Graphics.JTextFieldVerifier();
        jLabelIp = new javax.swing.JLabel();
        jScrollPane = new javax.swing.JScrollPane();
        jTable = new javax.swing.JTable();

        // The settings form goes to NORTH and the table's scroll pane to CENTER, so the table
        // takes any extra height.
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // These labels first get the raw bundle text. setLanguage and setExtensionMode later
        // replace it with text that has the ranges filled in.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("valtenor/language"); // NOI18N
        jLabelDevNumber.setText(bundle.getString("Receiver_No")); // NOI18N

        jLabelLineNumber.setText(bundle.getString("Line_No")); // NOI18N

        jLabelPeriodTest.setText(bundle.getString("Test_period")); // NOI18N

        jLabelPort.setText(bundle.getString("Port")); // NOI18N

        jLabelLineNumber1.setText(bundle.getString("Line_No")); // NOI18N

        jLabelLineNumber2.setText(bundle.getString("Line_No")); // NOI18N

        jTextFieldAddress.setMaxLen(32);

        jLabelIp.setText(bundle.getString("IP_address")); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the labels form one column and the fields a second. The first row also
        // carries the IP label, the address field (the only one that stretches) and the port.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelPeriodTest)
                    .addComponent(jLabelDevNumber)
                    .addComponent(jLabelLineNumber)
                    .addComponent(jLabelLineNumber1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jTextFieldDevNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabelIp)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldAddress, javax.swing.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelPort)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTextFieldPort, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jTextFieldPeriodTest, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jTextFieldLineNumber1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabelLineNumber2)))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextFieldLineNumber2, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(jTextFieldLineNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically there are four rows: device number with IP and port; the first line number;
        // the other two line numbers side by side; then the test period.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDevNumber)
                    .addComponent(jTextFieldDevNumber, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelPort)
                    .addComponent(jTextFieldPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelIp, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldAddress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelLineNumber)
                    .addComponent(jTextFieldLineNumber, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelLineNumber2)
                    .addComponent(jTextFieldLineNumber2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelLineNumber1)
                    .addComponent(jTextFieldLineNumber1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPeriodTest)
                    .addComponent(jTextFieldPeriodTest, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        add(jPanel1, java.awt.BorderLayout.NORTH);

        // The 16 rows are labelled with the hex digits 0 to F, matching the 16 bytes of
        // getTableCode. Row 0's kind starts as an empty string and the others start as null.
        jTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"0", ""},
                {"1", null},
                {"2", null},
                {"3", null},
                {"4", null},
                {"5", null},
                {"6", null},
                {"7", null},
                {"8", null},
                {"9", null},
                {"A", null},
                {"B", null},
                {"C", null},
                {"D", null},
                {"E", null},
                {"F", null}
            },
            new String [] {
                "Code", "Kind"
            }
        ) {
            // The kind column is typed as Object so it can hold ObjectComboBox items.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Object.class
            };
            // Only the kind column can be edited; the code labels stay fixed.
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane.setViewportView(jTable);

        add(jScrollPane, java.awt.BorderLayout.CENTER);
    }
    // Variables declaration
    private javax.swing.JLabel jLabelDevNumber;
    private javax.swing.JLabel jLabelIp;
    private javax.swing.JLabel jLabelLineNumber;
    private javax.swing.JLabel jLabelLineNumber1;
    private javax.swing.JLabel jLabelLineNumber2;
    private javax.swing.JLabel jLabelPeriodTest;
    private javax.swing.JLabel jLabelPort;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JTable jTable;
    private Graphics.JTextFieldVerifier jTextFieldAddress;
    private javax.swing.JTextField jTextFieldDevNumber;
    private javax.swing.JTextField jTextFieldLineNumber;
    private javax.swing.JTextField jTextFieldLineNumber1;
    private javax.swing.JTextField jTextFieldLineNumber2;
    private javax.swing.JTextField jTextFieldPeriodTest;
    private javax.swing.JTextField jTextFieldPort;
    // End of variables declaration
}
