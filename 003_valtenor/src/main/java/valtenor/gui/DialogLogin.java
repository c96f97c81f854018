/*
 * Modal dialog that collects a user name and a password and returns them as one fixed-width key
 * string. The constructor builds and shows the dialog and, being modal, returns only after it
 * closes; the caller then reads isResult to learn whether OK was chosen and getKey for the
 * combined text. OK, Enter, Escape and Cancel all end in close, which records the choice and
 * disposes the window.
 */
package valtenor.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import Graphics.JTextFieldVerifier;

import valtenor.Factory;

/**
 * Modal login dialog asking for the user and password that make up the TCP key.
 */
public class DialogLogin extends javax.swing.JDialog {

    private static final int MAX_LEN = 12;

    private final JTextField jTextFieldUser = new JTextField(MAX_LEN);
    private final JPasswordField jPasswordField = new JPasswordField(MAX_LEN);
    /**
     * Stays false unless OK runs close(true), so closing the window by its title bar also counts
     * as a cancel.
     */
    private boolean result;

    public DialogLogin(java.awt.Frame parent) {
        super(parent, true);
        setTitle(Factory.bundle.getString("Login_details"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Both fields get JTextFieldVerifier.limit with MAX_LEN, the same width that getKey pads
        // each part to.
        JTextFieldVerifier.limit(jTextFieldUser, MAX_LEN);
        JTextFieldVerifier.limit(jPasswordField, MAX_LEN);

        JLabel jLabelUser = new JLabel(Factory.bundle.getString("User"));
        JLabel jLabelPassword = new JLabel(Factory.bundle.getString("Password"));
        JButton jButtonOk = new JButton(Factory.bundle.getString("OK"));
        JButton jButtonCancel = new JButton(Factory.bundle.getString("Cancel"));
        jButtonOk.addActionListener(e -> close(true));
        jButtonCancel.addActionListener(e -> close(false));
        // Enter in either field presses OK, the default button.
        getRootPane().setDefaultButton(jButtonOk);
        // Escape anywhere in the dialog is bound to the same cancel path as the Cancel button.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelAction");
        getRootPane().getActionMap().put("cancelAction", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup()
                                .addComponent(jLabelUser)
                                .addComponent(jLabelPassword))
                        .addGroup(layout.createParallelGroup()
                                .addComponent(jTextFieldUser)
                                .addComponent(jPasswordField)))
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOk)
                        .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelUser)
                        .addComponent(jTextFieldUser))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelPassword)
                        .addComponent(jPasswordField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonOk)
                        .addComponent(jButtonCancel)));
        // Both buttons get one common size.
        layout.linkSize(jButtonOk, jButtonCancel);

        pack();
        setResizable(false);
        setLocationRelativeTo(parent);
        // Because the dialog is modal, this call blocks the constructor until close or the
        // window's own close disposes it.
        setVisible(true);
    }

    private void close(boolean ok) {
        result = ok;
        dispose();
    }

    /** True when the dialog was closed with OK. */
    public boolean isResult() {
        return result;
    }

    /** User and password, each right-padded with spaces to 12 characters, as the device expects. */
    public String getKey() {
        // Each part is padded to at least 12 characters; %-12s never cuts longer text. For user ab
        // and password x the key is ab plus 10 spaces, then x plus 11 spaces: 24 characters.
        return String.format("%-12s%-12s", jTextFieldUser.getText(), new String(jPasswordField.getPassword()));
    }
}
