/*
 * Builds the main panel of a Swing tool that edits a device's data, and routes user actions from
 * its toolbars, shortcuts and popup menu to the shared objects held by Factory. The panel listens
 * for property changes on the current Status and Timing objects and redraws the matching labels,
 * using their dirty flags so only changed parts are repainted. Before anything is written to the
 * device or a file, preWrite validates the forms and models and turns known SmetException messages
 * into localized dialogs. Device reads and writes are not done here: they are queued as tasks on
 * Factory's connection thread, which reports back through setConnect and setProgress. A log list
 * gathers LogObject entries, and its popup menu can turn the selected entry into a subscriber in
 * the first free block.
 */
package valtenor.gui;

import Graphics.BlinkLeds;
import Graphics.FileChooser;
import Graphics.Led;

import Util.Calendar;
import Util.FiredObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

import valtenor.Factory;
import valtenor.LogObject;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.ThreadConnect;
import valtenor.mdo.Config;
import valtenor.mdo.Device;
import valtenor.mdo.Failures;
import valtenor.mdo.Mac;
import valtenor.mdo.Status;
import valtenor.mdo.Subscriber;
import valtenor.mdo.TelephonConnect;
import valtenor.mdo.Timing;
import valtenor.mdo.XmlWriter;

/**
 * Implements PropertyChangeListener so that setStatus and setTiming can register this panel on the
 * model objects; propertyChange then picks a refresh method by the type of the event source.
 */
public class PanelMain extends JPanel implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    /**
     * The BIND_ strings are display text for shortcuts, assigned in setKeyBinding and shown in
     * tooltips by setLanguage and the connect handler. setKeyBinding must therefore run before
     * either of those, which the constructor ensures. They are static, so each new panel writes
     * the same values again.
     */
    private static String BIND_CONFIG;
    private static String BIND_READ;
    private static String BIND_FLASH;
    private static String BIND_OPEN_FILE;
    private static String BIND_SAVE_FILE;
    private static String BIND_CONNECT;
    /**
     * Replaced only through setStatus; refreshStatus and setLanguage dereference it, so it must be
     * set before either is called.
     */
    private Status status;
    private Timing timing;
    /**
     * Created in the constructor. It replaces the placeholder model that initComponents puts on
     * the log list, and it holds the LogObject entries managed by addSub, removeSub and the popup
     * menu.
     */
    private DefaultListModel modelLog;
    /**
     * Non-null only while setConnect is showing the TIMEOUT state. Both the DISCONNECTED and
     * CONNECTED cases interrupt it and set it back to null.
     */
    private BlinkLeds blinkLeds;

    /**
     * The order matters: components must exist before bindings, tabs and visibility are set, and
     * status and timing must be assigned before refreshStatus and before any later call to
     * setLanguage.
     */
    public PanelMain() {
        initComponents();
        setKeyBinding();
        // Debug tools and timing appear only in debug mode, file tools and the connect toggle only
        // outside an applet, and the port combo only when TCP is off.
        jToolBarDebug.setVisible(Factory.isDebug());
        jLabelTiming.setVisible(Factory.isDebug());
        jToolBarFile.setVisible(!Factory.isApplet());
        jComboBoxCom.setVisible(!Factory.isTcpEnabled());
        jToggleButtonConnect.setVisible(!Factory.isApplet());
        // Outside an applet the communicator is initialised with the port combo under the key
        // "initComboBox". If this fails, the error is only logged and the panel is still built.
        if (!Factory.isApplet()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("initComboBox", jComboBoxCom);
            try {
                Factory.getCommunicator().init(params);
            } catch (SmetException ex) {
                Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        setVisible(true);
        // The log list tab from initComponents is at index 0. Inserting Subscribers before it and
        // LogEvents after it gives the order Subscribers, Logs, LogEvents, and setLanguage relies
        // on that order when it retitles tabs 0 to 2.
        jTabbedPane.insertTab(Factory.bundle.getString("Subscribers"), null, Factory.getPanelSubscribers(), null, 0);
        jTabbedPane.insertTab(Factory.bundle.getString("LogEvents"), null, Factory.getPanelLogEvents(), null, 2);
        jTabbedPane.setSelectedIndex(0);
        // Attaches the tabbed pane, which initComponents leaves out of jPanelTab.
        setExtendedMode(true);
        // Registers this panel on the device's current status and timing. refreshStatus is also
        // called explicitly below once the log model is in place.
        setStatus(Factory.getDevice().getStatus());
        setTiming(Factory.getDevice().getTiming());
        modelLog = new DefaultListModel();
        jListLog.setModel(modelLog);
        refreshStatus();
        // Sets the colours for LED state 1, the state setConnect uses for CONNECTED.
        ledPower.setColor(1, new Color(0, 255, 0), new Color(200, 255, 200), new Color(255, 255, 255, 100));
        if (!Factory.isApplet()) {
            // Installs a JVM-wide handler for uncaught exceptions, only when not running as an
            // applet. It prints the trace, then builds a short report for the user.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                    final StringBuilder stack = new StringBuilder();
                    String message = e.getMessage();
                    if (message == null) {
                        // An exception without a message still produces a readable first line.
                        message = "Unexpected error";
                    }
                    stack.append(message);
                    stack.append("\n");
                    // At most two stack frames are shown. For example, a trace of 5 frames shows
                    // frames 0 and 1, and an empty trace shows only the message.
                    int elements = Math.min(2, e.getStackTrace().length);
                    for (int i = 0; i < elements; i++) {
                        stack.append(e.getStackTrace()[i].toString());
                        stack.append("\n");
                    }
                    // The handler can run on any thread, so the dialog is posted to the Swing
                    // event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            JOptionPane.showMessageDialog(PanelMain.this, stack.toString());
                        }
                    });
                }
            });
        }
    }

    /**
     * Reapplies all user-visible texts from Factory.bundle after a language change. Tooltips pair
     * a label with its shortcut text, for example "Read (Ctrl+R)" if the bundle maps Read to that
     * word.
     */
    public void setLanguage() {
        jMenuItemAdd.setText(Factory.bundle.getString("Add"));
        jMenuItemClear.setText(Factory.bundle.getString("Clear"));
        jButtonConfig.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Configuration"), BIND_CONFIG));
        jButtonOpenFile.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Open_file"), BIND_OPEN_FILE));
        jButtonSaveToFile.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Save_file"), BIND_SAVE_FILE));
        jButtonRead.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Read"), BIND_READ));
        jButtonSave.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Write"), BIND_FLASH));
        jTabbedPane.setTitleAt(0, Factory.bundle.getString("Subscribers"));
        jTabbedPane.setTitleAt(1, Factory.bundle.getString("Logs"));
        jTabbedPane.setTitleAt(2, Factory.bundle.getString("LogEvents"));
        // Marking the info, failures and telephone parts dirty forces refreshStatus to redraw
        // them, so their text is rebuilt in the new language.
        status.setDirtyInfo(true);
        status.getFailures().setDirty(true);
        status.getTelConnect().setDirty(true);
        refreshStatus();
    }
    /**
     * Each shortcut is registered in the WHEN_IN_FOCUSED_WINDOW input map, so it fires wherever
     * focus is inside the window. The string key, such as "config", links the input map entry to
     * its action. Every action calls the same handler as the matching button.
     */
    private void setKeyBinding() {
        BIND_CONFIG = "Ctrl+C";
        Action config = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonConfigActionPerformed(e);
            }
        };
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl C"), "config");
        getActionMap().put("config", config);
        BIND_SAVE_FILE = "Ctrl+S";
        Action saveFile = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonSaveToFileActionPerformed(e);
            }
        };
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl S"), "saveFile");
        getActionMap().put("saveFile", saveFile);
        BIND_OPEN_FILE = "Ctrl+O";
        Action openFile = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonOpenFileActionPerformed(e);
            }
        };
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl O"), "openFile");
        getActionMap().put("openFile", openFile);
        BIND_FLASH = "Ctrl+F";
        Action writeToDevice = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonSaveActionPerformed(e);
            }
        };
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl F"), "writeToDevice");
        getActionMap().put("writeToDevice", writeToDevice);
        BIND_READ = "Ctrl+R";
        Action readFromDevice = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jButtonReadActionPerformed(e);
            }
        };
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl R"), "readFromDevice");
        getActionMap().put("readFromDevice", readFromDevice);
        // The connect shortcut only flips the toggle's selection. That fires the toggle's item
        // listener, so the keyboard and the mouse take the same path through
        // jToggleButtonConnectItemStateChanged.
        Action connect = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jToggleButtonConnect.setSelected(!jToggleButtonConnect.isSelected());
            }
        };
        BIND_CONNECT = "Ctrl+Enter";
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl ENTER"), "connect");
        getActionMap().put("connect", connect);
        setEnabled(true);
    }
    

    /**
     * Returns the Timing object this panel is currently registered on.
     */
    public Timing getTiming() {
        return timing;
    }

    /**
     * Moves this panel's listener registration from the previous Timing to the new one, then fires
     * a change on the new object. The argument must not be null, because fire is called on it.
     */
    public void setTiming(Timing timing) {
        FiredObject.repleacePropertyChangeListener(this.timing, timing, this);
        this.timing = timing;
        timing.fire("change", null, null);
    }

    /**
     * Reads a Device by Java object deserialization and returns it, or null on any failure.
     * Failures of any kind are caught, including a missing file, a bad stream or a wrong class.
     * The cast fails if the stream holds some other type.
     */
    public Device getDeviceFromFile(File file) {
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        Device d = null;
        try {

            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            d = (Device) in.readObject();
        } catch (Exception ex) {
            Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
            // The message lists the file path, a localized "damaged file" note and the exception
            // text, each on its own line.
            String mess = String.format("%s\n%s.\n%s\n", file.getAbsolutePath(),
                    Factory.bundle.getString("Selected_file_is_demaged"),
                    ex.getMessage()
                    );
            String head = Factory.bundle.getString("Data_reading_error");
            // The dialog's parent comes from Factory rather than this, so it centres on whichever
            // main panel Factory holds.
            JOptionPane.showMessageDialog(Factory.getPanelMain(), mess, head, JOptionPane.ERROR_MESSAGE);
            // After a failure, "default.smet" is loaded from the working directory through
            // readFromFile, which may install it as the device. If the failing file is itself
            // named default.smet, no fallback is tried, so a broken default cannot recurse. This
            // method still returns null in that case.
            if (!file.getName().equals("default.smet")) {
                readFromFile(new File("default.smet"));
            }
        } finally {
            // The file stream is closed even when the object stream could not be built on it.
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException ex) {
                    Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return d;
    }

    /**
     * Installs the loaded device in Factory only on success. A failed load leaves the current
     * device unless the default-file fallback in getDeviceFromFile installed one.
     */
    public void readFromFile(File file) {
        Device d = getDeviceFromFile(file);
        if (d != null) {
            Factory.setDevice(d);
        }
    }

    /**
     * Validation shared by writeToDevice and writeToFile. It checks the forms, copies them into
     * the models, then checks the models, and returns true only if all three steps pass. The first
     * SmetException stops the sequence.
     */
    private boolean preWrite() {
        boolean result = false;
        try {
            Factory.checkAllForms();
            Factory.updateAllModels();
            Factory.checkAllModels();
            result = true;
        } catch (SmetException ex) {
            String head = Factory.bundle.getString("Incorrect_data");
            // A message starting with "stop editing" produces no dialog; the method just returns
            // false.
            if (!ex.getMessage().startsWith("stop editing")) {
                String mess;
                // Each known message expects a particular payload in getObject: a Subscriber, two
                // Subscribers, or two Macs. The dialog reports their numbers, for example
                // subscriber 7 for the single-subscriber cases.
                if (ex.getMessage().equals("Same port")) {
                    head = Factory.bundle.getString("Writing_error");
                    mess = Factory.bundle.getString("Same_port_number");
                } else if (ex.getMessage().equals("Incorrect subscriber")) {
                    Subscriber sub = (Subscriber) ex.getObject();
                    mess = String.format("%s : %d\n%s", Factory.bundle.getString("Subscriber"), sub.getNumber(), Factory.bundle.getString("Product_of_values_from_fields"));
                } else if (ex.getMessage().equals("Subscriber is not unique")) {
                    Subscriber[] sub = (Subscriber[]) ex.getObject();
                    mess = String.format(Factory.bundle.getString("Subsriber_is_not_unique"), sub[0].getNumber(), sub[1].getNumber());
                } else if (ex.getMessage().equals("Incorrect codeX1")) {
                    Subscriber sub = (Subscriber) ex.getObject();
                    mess = String.format("%s : %d\n%s = 00", Factory.bundle.getString("Subscriber"), sub.getNumber(), Factory.bundle.getString("No_E"));
                } else if (ex.getMessage().equals("Incorrect decodeX1")) {
                    Subscriber sub = (Subscriber) ex.getObject();
                    mess = String.format("%s : %d\n%s = 00", Factory.bundle.getString("Subscriber"), sub.getNumber(), Factory.bundle.getString("Restore_E"));
                } else if (ex.getMessage().equals("Incorrect codeX2")) {
                    Subscriber sub = (Subscriber) ex.getObject();
                    mess = String.format("%s : %d\n%s = 00", Factory.bundle.getString("Subscriber"), sub.getNumber(), Factory.bundle.getString("No_C"));
                } else if (ex.getMessage().equals("Incorrect decodeX2")) {
                    Subscriber sub = (Subscriber) ex.getObject();
                    mess = String.format("%s : %d\n%s = 00", Factory.bundle.getString("Subscriber"), sub.getNumber(), Factory.bundle.getString("Restore_C"));
                } else if (ex.getMessage().equals("mac is not unique")) {
                    Mac[] mac = (Mac[]) ex.getObject();
                    mess = String.format(Factory.bundle.getString("Mac_address_is_not_unique"), mac[0].getNumber(), mac[1].getNumber());
                } else {
                    // An unknown message is shown with its first stack frame, under the
                    // exception's simple class name as the title.
                    mess = String.format("%s\n%s", ex.getMessage(), ex.getStackTrace()[0]);
                    head = SmetException.class.getSimpleName();
                }
                JOptionPane.showMessageDialog(this, mess, head, JOptionPane.WARNING_MESSAGE);
            }
        }
        return result;
    }

    /**
     * Runs preWrite, then queues every write task on the connection thread. After queueing, it
     * offers a device restart if the config CRC differs from the last one recorded.
     */
    private void writeToDevice() {
        if (!preWrite()) {
            return;
        }
        try {
            Factory.getThreadConnect().addTasks(Factory.getAllTasks(Device.WRITE));
            Config c = Factory.getDevice().getConfig();
            if (c.getCrc() != c.getLastCrc()) {
                Object[] options = {Factory.bundle.getString("Yes"), Factory.bundle.getString("No")};
                int n = JOptionPane.showOptionDialog(this,
                        Factory.bundle.getString("Device_restart_needed"),
                        Factory.bundle.getString("Device_restart"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]);
                // Index 0 is the first option, "Yes". Closing the dialog returns -1, so no restart
                // is requested.
                if (n == 0) {
                    Factory.restartDevice();
                }
            }
        } catch (SmetException ex) {
            String mess = String.format("%s\n%s", ex.getMessage(), ex.getStackTrace()[0]);
            String head = SmetException.class.getSimpleName();
            JOptionPane.showMessageDialog(this, mess, head, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Saves the current device after preWrite succeeds. Names ending in "xml" in any case are
     * written by XmlWriter, for example "backup.XML"; all others, such as "site.smet", use Java
     * serialization.
     */
    private void writeToFile(File file) {
        if (!preWrite()) {
            return;
        }
        boolean xml = file.getName().toLowerCase().endsWith("xml");
        OutputStream out = null;
        try {
            Device device = Factory.getDevice();
            if (xml) {
                out = new FileOutputStream(file);
                new XmlWriter().writeToXml(device, out);
            } else {
                ObjectOutputStream objOut = new ObjectOutputStream(new FileOutputStream(file));
                // out is assigned right after the stream is built, so the finally block can close
                // whichever stream was opened.
                out = objOut;
                objOut.writeObject(device);
            }
        } catch (IOException ex) {
            String mess = String.format("%s\n%s\n%s", file.getAbsolutePath(),
                    Factory.bundle.getString("Data_has_not_been_saved_correctly"),
                    ex.getMessage()
                    );
            String head = Factory.bundle.getString("Data_saving_error");
            JOptionPane.showMessageDialog(this, mess, head, JOptionPane.ERROR_MESSAGE);
        } catch (Exception ex) {
            String mess = String.format("%s\n%s\n%s", file.getAbsolutePath(),
                    Factory.bundle.getString("Data_has_not_been_saved_correctly"),
                    ex.getMessage()
                    );
            String head = Factory.bundle.getString("Data_saving_error");
            JOptionPane.showMessageDialog(this, mess, head, JOptionPane.ERROR_MESSAGE);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Shows or hides the tabbed pane and resizes the panel to 1024x756 or 1024x250. Adding the
     * pane again when it is already present moves it within the same container rather than
     * duplicating it.
     */
    public void setExtendedMode(boolean ex) {
        if (ex) {
            jPanelTab.add(jTabbedPane, BorderLayout.CENTER);
            setSize(1024, 756);
        } else {
            jPanelTab.remove(jTabbedPane);
            setSize(1024, 250);
        }
    }

    /**
     * Adds a log entry unless an equal one is already listed. A duplicate keeps its position and
     * gets a fresh time, and the list is repainted because the model is not told about the change.
     * The lookup is a linear scan.
     */
    public void addSub(LogObject logObject) {
        for (int i = 0; i < modelLog.size(); i++) {
            LogObject listed = (LogObject) modelLog.getElementAt(i);
            if (listed.equals(logObject)) {
                listed.setTime(new Calendar());
                jListLog.repaint();
                return;
            }
        }
        modelLog.addElement(logObject);
    }

    /**
     * Mirrors the connection state in the toggle, the LED and its tooltip. Only DISCONNECTED
     * deselects the toggle. A change in selection fires the toggle's item listener, so a
     * DISCONNECTED report while the thread is enabled also disables it there.
     */
    public void setConnect(int state) {
        if (state == ThreadConnect.DISCONNECTED) {
            jToggleButtonConnect.setSelected(false);
        } else {
            jToggleButtonConnect.setSelected(true);
        }
        String toolTip;
        switch (state) {
            case ThreadConnect.DISCONNECTED:
                toolTip = Factory.bundle.getString("No_connection");
                if (blinkLeds != null) {
                    blinkLeds.interrupt();
                    blinkLeds = null;
                }
                ledPower.setState(0);
                break;
            case ThreadConnect.CONNECTED:
                toolTip = Factory.bundle.getString("Connected");
                if (blinkLeds != null) {
                    blinkLeds.interrupt();
                    blinkLeds = null;
                }
                ledPower.setState(1);
                break;
            // The first TIMEOUT starts a blinker on the LED with a 250 ms delay. Repeated TIMEOUT
            // reports keep the running blinker instead of starting another.
            case ThreadConnect.TIMEOUT:
                // communication failure: the state value doubles as the LED blink pattern
                if (blinkLeds == null) {
                    blinkLeds = new BlinkLeds();
                    ledPower.setSchema(state, 16);
                    blinkLeds.setDelay(250);
                    blinkLeds.addLed(ledPower);
                    blinkLeds.start();
                }
                toolTip = Factory.bundle.getString("Communication_failure");
                break;
            // An unknown state still reaches the schema call below, with "ERROR" as the tooltip.
            default:
                toolTip = "ERROR";
        }
        ledPower.setToolTipText(toolTip);
        ledPower.setSchema(state, 16);
    }

    /**
     * Redraws only the parts whose dirty flag is set, then clears that flag so the next refresh
     * skips them. The clock text is updated on every call.
     */
    public void refreshStatus() {
        if (status.isDirtyInfo()) {
            jLabelConfig.setText(status.toString());
            status.setDirtyInfo(false);
        }
        Failures f = status.getFailures();
        if (f.isDirty()) {
            jLabelFailures.setToolTipText(f.getToolTips());
            jLabelFailures.setEnabled(f.isEnabled());
            f.setDirty(false);
        }
        TelephonConnect t = status.getTelConnect();
        if (t.isDirty()) {
            jLabelTel.setIcon(t.getIcon());
            t.setDirty(false);
        }   
        jLabelClock.setText(status.getClock());
    }

    /**
     * Shows the two timing values in milliseconds as an HTML label: getTimeEx as Value A and
     * getTime as Value B.
     */
    public void refreshTiming() {
        String html = String.format(
                "<html> <b>%s:</b><br>"
                + "%s: %d ms <br>"
                + "%s: %d ms <br>"
                + "</html>",
                "Test Values",
                "Value A",
                timing.getTimeEx(),
                "Value B",
                timing.getTime());
        jLabelTiming.setText(html);
    }

    /**
     * tasks is the number of tasks still pending. The bar's maximum grows to the largest count
     * seen and drops to 0 when the count reaches 0. The value shown is the number completed. A
     * trace: with the maximum at 1, tasks=10 sets the maximum to 10 and the value to 0; tasks=4
     * gives a value of 6; tasks=0 sets the maximum to 0 and hides the text. After that, a batch of
     * fewer than 5 tasks is ignored, while tasks=7 starts a new bar with maximum 7.
     */
    public void setProgress(int tasks) {
        int max = jProgressBar.getMaximum();
        if ((max == 0) && (tasks < 5)) {
            return;
        }
        if ((tasks > max) || (tasks == 0)) {
            jProgressBar.setMaximum(tasks);
            max = tasks;
        }
        jProgressBar.setStringPainted(max != 0);
        jProgressBar.setValue(max - tasks);
    }

    /**
     * Exposes the port combo so that other code can read or fill the port choice.
     */
    public JComboBox getComboBoxCom() {
        return jComboBoxCom;
    }

    /**
     * Removes the first log entry equal to the given subscriber; if there is none, the list is
     * unchanged.
     */
    public void removeSub(Subscriber sub) {
        modelLog.removeElement(sub);
    }

    /**
     * Events from any source other than Status or Timing are ignored.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getSource() instanceof Status) {
            refreshStatus();
        } else if (e.getSource() instanceof Timing) {
            refreshTiming();
        }
    }

    /**
     * Same pattern as setTiming: moves the listener registration to the new Status, then fires a
     * change on it, so the argument must not be null.
     */
    public void setStatus(Status status) {
        FiredObject.repleacePropertyChangeListener(this.status, status, this);
        this.status = status;
        status.fire("change", null, null);
    }

    /**
     * Swing components, all created and laid out in initComponents.
     */
    private JButton jButtonConfig;
    private JButton jButtonDebug;
    private JButton jButtonOpenFile;    
    private JButton jButtonRead;
    private JButton jButtonSave;
    private JButton jButtonSaveToFile;
    private JComboBox jComboBoxCom;
    private JLabel jLabel2;
    private JLabel jLabelClock;
    private JLabel jLabelConfig;
    private JLabel jLabelFailures;
    private JLabel jLabelTel;
    private JLabel jLabelTiming;
    private JList jListLog;
    private JMenuItem jMenuItemAdd;
    private JMenuItem jMenuItemClear;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelClock;
    private JPanel jPanelInfo;
    private JPanel jPanelMain;
    private JPanel jPanelMenu;
    private JPanel jPanelStatus;
    private JPanel jPanelTab;
    private JPopupMenu jPopupMenu;
    private JProgressBar jProgressBar;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane;
    private JToggleButton jToggleButtonConnect;
    private JToolBar jToolBarConfig;
    private JToolBar jToolBarConnect;
    private JToolBar jToolBarDebug;
    private JToolBar jToolBarDevice;
    private JToolBar jToolBarFile;
    private JToolBar jToolBarProgress;
    /**
     * Power LED driven by setConnect: state 0 while disconnected, state 1 while connected, and
     * blinking on timeout.
     */
    private Led ledPower;

    /**
     * Builds the component tree. The menu panel holds the toolbars in a left-aligned flow at
     * NORTH. jPanelMain sits at CENTER, with the status area at its top and jPanelTab below it;
     * jPanelTab receives the tabbed pane only through setExtendedMode.
     */
    private void initComponents() {
        jTabbedPane = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListLog = new javax.swing.JList();
        jPopupMenu = new javax.swing.JPopupMenu();
        jMenuItemAdd = new javax.swing.JMenuItem();
        jMenuItemClear = new javax.swing.JMenuItem();
        jPanelMenu = new javax.swing.JPanel();
        jToolBarConfig = new javax.swing.JToolBar();
        jButtonConfig = new javax.swing.JButton();
        jToolBarFile = new javax.swing.JToolBar();
        jButtonOpenFile = new javax.swing.JButton();
        jButtonSaveToFile = new javax.swing.JButton();
        jToolBarDebug = new javax.swing.JToolBar();
        jButtonDebug = new javax.swing.JButton();
        jToolBarDevice = new javax.swing.JToolBar();
        jButtonRead = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        jToolBarConnect = new javax.swing.JToolBar();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        ledPower = new Graphics.Led();
        jComboBoxCom = new javax.swing.JComboBox();
        jToggleButtonConnect = new javax.swing.JToggleButton();
        jToolBarProgress = new javax.swing.JToolBar();
        jProgressBar = new javax.swing.JProgressBar();
        jPanelMain = new javax.swing.JPanel();
        jPanelStatus = new javax.swing.JPanel();
        jPanelInfo = new javax.swing.JPanel();
        jLabelConfig = new javax.swing.JLabel();
        jLabelTiming = new javax.swing.JLabel();
        jPanelClock = new javax.swing.JPanel();
        jLabelClock = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabelFailures = new javax.swing.JLabel();
        jLabelTel = new javax.swing.JLabel();
        jPanelTab = new javax.swing.JPanel();

        // Placeholder model with one sample entry; the constructor replaces it with modelLog.
        jListLog.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "<html><body color=#AAAAAA><h3>12:45:12</h3>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Abonent Sys. ID. : <b>1111</b> ETHM Key: <b>222222</b></body></html" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jListLog.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListLog.setComponentPopupMenu(jPopupMenu);
        jListLog.setSelectedIndex(0);
        jListLog.setSelectionBackground(new java.awt.Color(255, 255, 153));
        jScrollPane1.setViewportView(jListLog);

        // The log list becomes the first tab here. Its title "tab2" stays until setLanguage
        // retitles index 1.
        jTabbedPane.addTab("tab2", jScrollPane1);

        jPopupMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                jPopupMenuPopupMenuWillBecomeVisible(evt);
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
        });

        // Loads the bundle directly for the two menu texts; setLanguage later resets them from
        // Factory.bundle.
        java.util.ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language");
        jMenuItemAdd.setText(bundle.getString("Add"));
        jMenuItemAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAddActionPerformed(evt);
            }
        });

        jPopupMenu.add(jMenuItemAdd);

        jMenuItemClear.setText(bundle.getString("Clear"));
        jMenuItemClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemClearActionPerformed(evt);
            }
        });

        jPopupMenu.add(jMenuItemClear);

        setLayout(new java.awt.BorderLayout());

        jPanelMenu.setMinimumSize(new java.awt.Dimension(205, 70));
        jPanelMenu.setPreferredSize(new java.awt.Dimension(500, 65));
        jPanelMenu.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jToolBarConfig.setRollover(true);
        jToolBarConfig.setEnabled(false);

        jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/konfiguracja.png")));
        // The toolbar buttons are not focusable, so clicking them does not take focus away from
        // the component being edited.
        jButtonConfig.setFocusable(false);
        jButtonConfig.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonConfig.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonConfig.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonConfig.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonConfig.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigActionPerformed(evt);
            }
        });

        jToolBarConfig.add(jButtonConfig);

        jPanelMenu.add(jToolBarConfig);

        jToolBarFile.setRollover(true);
        jToolBarFile.setEnabled(false);

        jButtonOpenFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/odczyt_pliku.png")));
        jButtonOpenFile.setFocusable(false);
        jButtonOpenFile.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonOpenFile.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonOpenFile.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonOpenFile.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonOpenFile.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonOpenFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenFileActionPerformed(evt);
            }
        });

        jToolBarFile.add(jButtonOpenFile);

        jButtonSaveToFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/zapis_pliku.png")));
        jButtonSaveToFile.setFocusable(false);
        jButtonSaveToFile.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSaveToFile.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonSaveToFile.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonSaveToFile.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonSaveToFile.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSaveToFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveToFileActionPerformed(evt);
            }
        });

        jToolBarFile.add(jButtonSaveToFile);

        jPanelMenu.add(jToolBarFile);

        jToolBarDebug.setRollover(true);
        jToolBarDebug.setEnabled(false);

        jButtonDebug.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/debug.png")));
        jButtonDebug.setFocusable(false);
        jButtonDebug.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonDebug.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonDebug.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonDebug.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonDebug.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonDebug.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDebugActionPerformed(evt);
            }
        });

        jToolBarDebug.add(jButtonDebug);

        jPanelMenu.add(jToolBarDebug);

        jToolBarDevice.setRollover(true);
        jToolBarDevice.setEnabled(false);

        jButtonRead.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/odczyt.png")));
        jButtonRead.setFocusable(false);
        jButtonRead.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonRead.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonRead.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonRead.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonRead.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonRead.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReadActionPerformed(evt);
            }
        });

        jToolBarDevice.add(jButtonRead);

        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/zapis.png")));
        jButtonSave.setFocusable(false);
        jButtonSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButtonSave.setMaximumSize(new java.awt.Dimension(50, 50));
        jButtonSave.setMinimumSize(new java.awt.Dimension(50, 50));
        jButtonSave.setPreferredSize(new java.awt.Dimension(50, 50));
        jButtonSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jToolBarDevice.add(jButtonSave);

        jPanelMenu.add(jToolBarDevice);

        jToolBarConnect.setRollover(true);
        jToolBarConnect.setEnabled(false);
        jToolBarConnect.setMinimumSize(new java.awt.Dimension(120, 70));

        jLabel2.setPreferredSize(new java.awt.Dimension(1, 50));
        jToolBarConnect.add(jLabel2);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        // The LED starts in state 0, the state setConnect uses for DISCONNECTED.
        ledPower.setPreferredSize(new java.awt.Dimension(30, 30));
        ledPower.setState(0);
        ledPower.setVisibleBorder(false);
        jPanel1.add(ledPower);

        jComboBoxCom.setPreferredSize(new java.awt.Dimension(100, 20));
        jPanel1.add(jComboBoxCom);

        // The four icons cover unselected, unselected rollover, selected rollover and selected;
        // the selected icons mark an active connection.
        jToggleButtonConnect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/disconnect_noactive.png")));
        jToggleButtonConnect.setBorderPainted(false);
        jToggleButtonConnect.setContentAreaFilled(false);
        jToggleButtonConnect.setFocusPainted(false);
        jToggleButtonConnect.setFocusable(false);
        jToggleButtonConnect.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jToggleButtonConnect.setPreferredSize(new java.awt.Dimension(30, 30));
        jToggleButtonConnect.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/disconnect_active.png")));
        jToggleButtonConnect.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/connect_active.png")));
        jToggleButtonConnect.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/connect_noactive.png")));
        jToggleButtonConnect.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToggleButtonConnect.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jToggleButtonConnectItemStateChanged(evt);
            }
        });

        jPanel1.add(jToggleButtonConnect);

        jPanel2.add(jPanel1, new java.awt.GridBagConstraints());

        jToolBarConnect.add(jPanel2);

        jPanelMenu.add(jToolBarConnect);

        jToolBarProgress.setEnabled(false);
        jToolBarProgress.setPreferredSize(new java.awt.Dimension(120, 52));

        // A starting maximum of 1 means the first setProgress call is not caught by the "max == 0
        // and fewer than 5 tasks" early return.
        jProgressBar.setMaximum(1);
        jToolBarProgress.add(jProgressBar);

        jPanelMenu.add(jToolBarProgress);

        add(jPanelMenu, java.awt.BorderLayout.NORTH);

        jPanelMain.setLayout(new java.awt.BorderLayout());

        jPanelStatus.setLayout(new java.awt.BorderLayout());

        jPanelInfo.setLayout(new java.awt.BorderLayout());

        jLabelConfig.setFont(new java.awt.Font("Tahoma", 0, 12));
        // Placeholder text that refreshStatus replaces with status.toString().
        jLabelConfig.setText("<html><table><tr><td><b>IP</b>\n</td>\n<td>???</td>\n</tr>\n<tr><td><b>MAC</b>\n</td>\n<td>???</td>\n</tr>\n<tr><td><b>Wersja</b>\n</td>\n<td>???</td>\n</tr>\n</table>\n</html>\n");
        jLabelConfig.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jPanelInfo.add(jLabelConfig, java.awt.BorderLayout.CENTER);

        jLabelTiming.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Placeholder text that refreshTiming replaces.
        jLabelTiming.setText("<html> <b>czasy monitorowania:</b><br>\nzaawansowane : 10 ms <br>\nproste: 20 ms <br>\n</html>");
        jLabelTiming.setPreferredSize(new java.awt.Dimension(200, 14));
        jPanelInfo.add(jLabelTiming, java.awt.BorderLayout.EAST);

        jPanelStatus.add(jPanelInfo, java.awt.BorderLayout.CENTER);

        jPanelClock.setPreferredSize(new java.awt.Dimension(200, 10));
        jPanelClock.setLayout(new java.awt.BorderLayout(15, 0));

        jLabelClock.setFont(new java.awt.Font("Tahoma", 1, 12));
        // Placeholder text that refreshStatus replaces with status.getClock().
        jLabelClock.setText("2007-10-10 12:00:00");
        jPanelClock.add(jLabelClock, java.awt.BorderLayout.CENTER);

        // Two rows, with the failure icon above the telephone icon.
        jPanel3.setLayout(new java.awt.GridLayout(2, 0));

        jLabelFailures.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelFailures.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/failure.png")));
        jLabelFailures.setEnabled(false);
        jLabelFailures.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jPanel3.add(jLabelFailures);

        jLabelTel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelTel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icon/telOk.png")));
        jLabelTel.setPreferredSize(new java.awt.Dimension(30, 13));
        jPanel3.add(jLabelTel);

        jPanelClock.add(jPanel3, java.awt.BorderLayout.WEST);

        jPanelStatus.add(jPanelClock, java.awt.BorderLayout.EAST);

        jPanelMain.add(jPanelStatus, java.awt.BorderLayout.NORTH);

        // Left empty here; setExtendedMode(true) adds the tabbed pane.
        jPanelTab.setLayout(new java.awt.BorderLayout());
        jPanelMain.add(jPanelTab, java.awt.BorderLayout.CENTER);

        add(jPanelMain, java.awt.BorderLayout.CENTER);
    }

    /**
     * The two branches differ only in the port combo. A deselect while the thread is enabled
     * disables it, and a select while it is disabled starts it. Other combinations, such as
     * setConnect selecting the toggle while the thread already runs, do nothing. The tooltip names
     * the action the next toggle will perform.
     */
    private void jToggleButtonConnectItemStateChanged(ItemEvent evt) {
        if (Factory.isTcpEnabled()) {
            if (Factory.getThreadConnect().isEnabled() && (evt.getStateChange() == ItemEvent.DESELECTED)) {
                jToggleButtonConnect.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Connect"), BIND_CONNECT));
                Factory.getThreadConnect().setEnabled(false);
            } else if (!Factory.getThreadConnect().isEnabled() && (evt.getStateChange() == ItemEvent.SELECTED)) {
                try {
                    Factory.getThreadConnect().start();
                    jToggleButtonConnect.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Disconnect"), BIND_CONNECT));
                } catch (Exception ex) {
                    jToggleButtonConnect.setSelected(false);
                }
            }
        } else {
            // On the serial path the port combo is usable only while the toggle is deselected.
            // After a failed start, the SELECTED event disables the combo and the revert to
            // DESELECTED enables it again.
            jComboBoxCom.setEnabled(evt.getStateChange() == ItemEvent.DESELECTED);
            if (Factory.getThreadConnect().isEnabled() && (evt.getStateChange() == ItemEvent.DESELECTED)) {
                jToggleButtonConnect.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Connect"), BIND_CONNECT));
                Factory.getThreadConnect().setEnabled(false);
            } else if (!Factory.getThreadConnect().isEnabled() && (evt.getStateChange() == ItemEvent.SELECTED)) {
                try {
                    Factory.getThreadConnect().start();
                    jToggleButtonConnect.setToolTipText(String.format("%s (%s)", Factory.bundle.getString("Disconnect"), BIND_CONNECT));
                } catch (Exception ex) {
                    jToggleButtonConnect.setSelected(false);
                }
            }
        }
    }

    /**
     * Add is offered only when a log entry is selected, so the add handler can rely on a non-null
     * selection.
     */
    private void jPopupMenuPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
        jMenuItemAdd.setEnabled(jListLog.getSelectedValue() != null);
    }

    /**
     * Unfinished edits in the subscribers panel and the config frame must be committed first; if
     * either refuses, nothing is saved. The chooser opens in the folder stored in the user
     * property "smet.default.path", which is updated to the chosen file's folder.
     */
    private void jButtonSaveToFileActionPerformed(ActionEvent evt) {
        if (!Factory.getPanelSubscribers().stopEditing()) {
            return;
        }
        if (!Factory.getFrameConfig().stopEditing()) {
            return;
        }
        String path = Factory.getUserProperties().getProperty("smet.default.path");
        FileChooser fc = new FileChooser("Save File", path);
        fc.addFileEx(new String[]{"smet"});
        fc.addFileEx(new String[]{"xml"});
        int returnVal = fc.showSaveDialog(this);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File selectedFile = fc.getSelectedFile();
        Factory.getUserProperties().setProperty("smet.default.path", selectedFile.getParentFile().getAbsolutePath());
        writeToFile(selectedFile);
    }

    /**
     * Factory's chooser returns null when the user cancels, and then nothing is loaded.
     */
    private void jButtonOpenFileActionPerformed(java.awt.event.ActionEvent evt) {
        File f = Factory.getFileToOpen(this);
        if (f != null) {
            readFromFile(f);
        }
    }

    /**
     * Disposes the configuration frame and closes the connection thread.
     */
    void formWindowClosing(java.awt.event.WindowEvent evt) {
        Factory.getFrameConfig().dispose();
        Factory.getThreadConnect().close();
    }

    /**
     * Empties the log list; existing subscribers are not affected.
     */
    private void jMenuItemClearActionPerformed(java.awt.event.ActionEvent evt) {
        modelLog.clear();
        jListLog.repaint();

    }

    /**
     * Turns the selected log entry into a subscriber in the first free block. Pending edits are
     * pushed into the model first so the free-block search sees them. A block of -1 means no block
     * is free. The selected value must be a Subscriber for the cast to succeed.
     */
    private void jMenuItemAddActionPerformed(java.awt.event.ActionEvent evt) {
        Factory.getPanelSubscribers().update();
        int block = Factory.getDevice().getSubscribersList().getFirstEmptyBlock();
        try {
            if (block == -1) {
                String mess = Factory.bundle.getString("Max_number_of_subscribers_already_exists");
                throw new SmetException(mess);
            }
            Subscriber sub = (Subscriber) jListLog.getSelectedValue();
            Subscriber existSub = Factory.getDevice().getSubscribersList().isExist(sub, 0);
            if (existSub != null) {
                String mess = String.format(Factory.bundle.getString("Subscriber_already_exists_on_position"), existSub.getNumber());
                throw new SmetException(mess);
            }
            // The subscriber takes the block index as its number before it is stored. For block
            // 12, for example, the list shows subscriber 12 and that row is selected on tab 0.
            sub.setNumber(block);
            Factory.getDevice().getSubscribersList().addSub(block, sub);
            jTabbedPane.setSelectedIndex(0);
            Factory.getPanelSubscribers().setSelectedIndex(block);
            // Queues a write of that one block, a read back of it, and a reload, in that order.
            // Only then is the entry removed from the log.
            Factory.getThreadConnect().addTask(Factory.getDevice().getSubscribersList().getTask(Device.WRITE, block, 1));
            Factory.getThreadConnect().addTask(Factory.getDevice().getSubscribersList().getTask(Device.READ, block, 1));
            Factory.getThreadConnect().addTask(Task.getTask(Device.RELOAD, false, false));
            modelLog.removeElement(sub);

        } catch (SmetException ex) {
            String head = Factory.bundle.getString("Unsuccessful_creating_of_subscriber");
            JOptionPane.showMessageDialog(this, ex.getMessage(), head, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * The first open centres the configuration frame on this panel; if it is already visible, it
     * is brought to the front instead.
     */
    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt) {
        FrameConfig f = Factory.getFrameConfig();
        if (!f.isVisible()) {
            f.setLocationRelativeTo(this);
            f.setVisible(true);
        } else {
            f.toFront();
        }
    }

    /**
     * Shared by the button and the Ctrl+F shortcut.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
        writeToDevice();
    }

    /**
     * Reachable only through the debug toolbar, which the constructor shows only in debug mode.
     */
    private void jButtonDebugActionPerformed(java.awt.event.ActionEvent evt) {
        Factory.getFrameDebug().setVisible(true);
    }

    /**
     * Queues every read task on the connection thread. No preWrite validation runs, since nothing
     * is written. A failure is logged and shown with its first stack frame.
     */
    private void jButtonReadActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            Factory.getThreadConnect().addTasks(Factory.getAllTasks(Device.READ));
        } catch (SmetException ex) {
            Logger.getLogger(PanelMain.class.getName()).log(Level.SEVERE, null, ex);
            String mess = String.format("%s\n%s", ex.getMessage(), ex.getStackTrace()[0]);
            String head = SmetException.class.getSimpleName();
            JOptionPane.showMessageDialog(this, mess, head, JOptionPane.WARNING_MESSAGE);
        }
    }

}
