/*
 * Runs the device session on its own thread: it logs in, opens the communicator, performs the
 * greeting handshake, and then loops. Each pass sends one queued Task and dispatches every
 * received frame by its command code into Factory's device model. The arrayTask queue is shared
 * with Swing callbacks and other callers, and every access locks on the list itself. When the
 * queue empties, the loop refills it with status polls. Failures go through reconnectQuestion,
 * which stops the loop and leaves the enabled flag to tell Factory.reconnect whether to start
 * again.
 */
package valtenor;

import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import valtenor.gui.DialogLogin;
import valtenor.gui.PanelMain;
import valtenor.logEvents.EventsList;
import valtenor.mdo.Config;
import valtenor.mdo.Device;
import valtenor.mdo.MacList;
import valtenor.mdo.Status;
import valtenor.mdo.SubscribersList;

/**
 * Wątek do komunikacji z urządzeniem
 *
 */
public final class ThreadConnect extends Thread {

    /**
     * Connection states passed to the main panel's setConnect. TIMEOUT marks a missed reply while
     * the loop is still running.
     */
    public static final int CONNECTED = 0xffff;
    public static final int TIMEOUT = 0xf0f0;
    public static final int DISCONNECTED = 0x0000;

    /**
     * Static and reloaded by setLanguage, so all instances share the most recently loaded texts.
     */
    public static String COMMUNICATION_ERROR;
    public static String BUSY;
    public static String NO_CONNECT;
    public static String DISCONNECT;

    /**
     * The main loop runs only while this is true, and its final value is passed to
     * Factory.reconnect.
     */
    private boolean enabled;
    private CommunicatorLayer communicator;
    /**
     * Raw list of pending Task objects. All access locks on this list, and run calls tryToSend
     * while holding the lock.
     */
    private final ArrayList arrayTask = new ArrayList();

    public ThreadConnect(CommunicatorLayer aCommunicator) {
        setLanguage();
        setCommunicator(aCommunicator);
    }

    public void setLanguage() {
        COMMUNICATION_ERROR = Factory.bundle.getString("Communication_errors");
        BUSY = Factory.bundle.getString("Device_busy");
        NO_CONNECT = Factory.bundle.getString("Disconnected");
        DISCONNECT = Factory.bundle.getString("Contact_lost_with_device");
    }

    @Override
    public void run() {

        // Outside applet mode the user must log in first. If login is cancelled, reconnect is
        // requested with false and the thread ends without opening the communicator.
        if (!Factory.isApplet() && !login()) {
            Factory.reconnect(false);
            return;
        }

        init();
        // Drops any tasks queued before the connection was opened.
        arrayTask.clear();
        if (isEnabled()) {
            // TCP greeting: the first frame is either text starting with Busy, or a banner whose
            // bytes 1 to 8 read SMET-256. In the banner, the major version is one digit at offset
            // 11 and the minor version is two digits at offsets 13 and 14. The banner's first byte
            // is sent back inside the start command.
            if (communicator instanceof TcpLayer) {
                try {
                    byte[] recData = getCommunicator().readData();
                    if (new String(recData, 0, 4).equals("Busy")) {
                        reconnectQuestion(BUSY);
                    } else {
                        // Any other banner goes to the IOException path as line noise.
                        if (!new String(recData, 1, 8).equals("SMET-256")) {
                            throw new IOException("Noise");
                        }
                        String versionMajor = new String(recData, 11, 1);
                        String versionMinor = new String(recData, 13, 2);
                        // Non-digit version characters make parseInt throw, which the generic
                        // catch handles.
                        final int majorVersion = Integer.parseInt(versionMajor);
                        final int minorVersion = Integer.parseInt(versionMinor);
                        NotificationManager.getDefault().setVersion(new int[]{majorVersion, minorVersion});
                        byte firstByte = recData[0];
                        getCommunicator().writeData(Device.createStartCommand(firstByte));
                        setEnabled(true);
                    }
                } catch (IOException ex) {
                    reconnectQuestion(COMMUNICATION_ERROR);
                    interrupt();
                } catch (Exception ex) {
                    reconnectQuestion(COMMUNICATION_ERROR);
                    interrupt();
                }
            } else {
                try {
                    getCommunicator().writeData(Device.createCommand(Device.DELAY));
                    NotificationManager.getDefault().setVersion(NotificationManager.HARDWARE_VERSION_0108);
                    getCommunicator().writeData(Device.createCommand(Device.DELAY));
                    NotificationManager.getDefault().setVersion(NotificationManager.HARDWARE_VERSION_0104);

                    long start = new Calendar().getTimeInMillis();
                    while (true) {
                        long now = new Calendar().getTimeInMillis();
                        if (start + 15000 < now) {
                            throw new IOException("to long");
                        }
                        if (getCommunicator().waitForData(1, 200)) {
                            getCommunicator().readData();
                        } else {
                            getCommunicator().writeData(Device.createCommand(Device.DELAY));
                            getCommunicator().writeData(Device.createCommand(Device.STATUS));
                            NotificationManager.getDefault().setVersion(NotificationManager.HARDWARE_VERSION_0108);
                            getCommunicator().writeData(Device.createCommand(Device.DELAY));
                            getCommunicator().writeData(Device.createCommand(Device.STATUS));
                            NotificationManager.getDefault().setVersion(NotificationManager.HARDWARE_VERSION_0104);

                            if (getCommunicator().waitForData(1, 1000)) {
                                byte[] recData = getCommunicator().readData();
                                Device.getCommand(recData);
                            }
                            break;
                        }
                    }
                } catch (InterruptedException ex) {
                    reconnectQuestion(COMMUNICATION_ERROR);
                    interrupt();
                } catch (IOException ex) {
                    reconnectQuestion(COMMUNICATION_ERROR);
                    interrupt();
                }
            }
        }

        // Queues a read of every device block. On failure, a warning shows the message and the
        // first stack frame, and the loop still starts.
        try {
            addTasks(Factory.getAllTasks(Device.READ));
        } catch (SmetException ex) {
            Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
            String mess = String.format("%s\n%s", ex.getMessage(), ex.getStackTrace()[0]);
            String head = SmetException.class.getSimpleName();
            JOptionPane.showMessageDialog(Factory.getPanelMain(), mess, head, JOptionPane.WARNING_MESSAGE);
        }
        // Counts consecutive missed or failed replies; each decoded frame resets it to 0.
        int error = 0;
        while (!isInterrupted() && isEnabled()) {
            try {
                Task sendTask;
                // Counting and sending happen under the queue lock, so no other thread can change
                // the queue between the two.
                synchronized (arrayTask) {
                    final int tasks = arrayTask.size();

                    // The progress display is updated on the Swing thread with the count read
                    // under the lock.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Factory.getPanelMain().setProgress(tasks);
                        }
                    });

                    // With an empty queue, the periodic polls are queued (plus TIMING in debug)
                    // and the loop restarts, which sends the first of them. They have null
                    // confirmations, which match the null confirmData left by their replies.
                    if (tasks == 0) {
                        addTask(Task.getTask(Device.STATUS, false));
                        addTask(Task.getTask(Device.EVENT, false));
                        addTask(Task.getTask(Device.SUBSCRIBERS_STATE, false));
                        if (Factory.isDebug()){
                            addTask(Task.getTask(Device.TIMING, false));
                        }
                        continue;
                    }

                    sendTask = tryToSend();
                }
                // Checked after sending. Once error exceeds the layer's limit, the IOException
                // path asks whether to reconnect; with TcpLayer's limit of 0, one missed reply is
                // enough.
                if (error > getCommunicator().getMaxError()) {
                    throw new IOException("Read time out");
                }
                // Waits 500 ms on a serial link and 15000 ms over TCP.
                int waitTime = 500;
                if (getCommunicator() instanceof TcpLayer) {
                    waitTime *= 30;
                }
                // A timeout counts one error and restarts the loop, which writes the head task
                // again once its watchdog expires.
                if (!getCommunicator().waitForData(1, waitTime)) {
                    error++;
                    System.out.println(new Calendar().toString() + " : error " + error);
                    continue;
                }
                // Drains every buffered frame. The first 6 bytes carry the header from which
                // Device.getCommand takes the command code, and the rest is decoded per command.
                while (communicator.availableToRead() > 0) {
                    byte[] data = getCommunicator().readData();
                    ByteArrayInputStream in = new ByteArrayInputStream(data);
                    byte[] tempBytes = new byte[6];
                    in.read(tempBytes); //Odczytanie polecenia
                    byte command = Device.getCommand(tempBytes);
                    // Stays null for every command except READ and WRITE, so only those replies
                    // are matched by address and length.
                    byte[] confirmData = null;
                    switch (command) {

                        case Device.RELOAD:
                            break;

                        case Device.RESTART:
                            break;

                        case Device.DELAY:
                            // A DELAY reply carries an 8-byte identifier, which is logged to the
                            // main panel.
                            byte[] bId = new byte[8];
                            in.read(bId);
                            LogObject logObject = new LogObject(new Calendar());
                            logObject.makeIdent(bId);
                            Factory.getPanelMain().addSub(logObject);
                            break;

                        case Device.CLOCK:
                            break;

                        case Device.RESTORE:
                            break;

                        case Device.STATUS:
                            Factory.getDevice().getStatus().readObject(in);
                            break;

                        case Device.READ:
                            confirmData = parseRead(in);
                            break;

                        case Device.WRITE:
                            // WRITE acknowledgement: a big-endian 16-bit address, a length and a
                            // skipped status byte. For example, bytes 0x01 0x20 give address
                            // 0x0120. The rebuilt confirmation matches the one Task.getTask made
                            // for that write.
                            int address = (in.read() << 8) + (in.read());
                            int len = in.read();
                            in.read(); //status zapisu
                            confirmData = Device.getConfirm(address, len);
                            break;

                        case Device.EVENT:
                            // EVENT reply: two big-endian 16-bit pointers, the empty-event slot
                            // and the last monitored event. The events list turns the empty
                            // pointer into read tasks for new events.
                            int pointerEmptyEvent = (in.read() << 8);
                            pointerEmptyEvent += (in.read());
                            int pointerLastS1 = (in.read()<<8) + (in.read());
                            if (Factory.isDebug()) {
                                String text = String.format("%s *** Empty: %X *** Monitoring: %X *** LastEvent: %X", new Calendar().toString(), pointerEmptyEvent, pointerLastS1, Factory.getDevice().getEventsList().getPointerLastEvent());
                                Factory.getPanelLogEvents().setLogDebug(text);
                            }
                            Factory.getDevice().getEventsList().setPointerLastS1(pointerLastS1);
                            addTasks(Factory.getDevice().getEventsList().readNewEvents(pointerEmptyEvent));
                            break;

                        case Device.TIMING:
                            Factory.getDevice().getTiming().readObject(in);
                            break;

                        case Device.PING:  //odpowiedź na Ping
                            int confirm = in.read();
                            Factory.getFrameConfig().setPingConfirmMessage(confirm);
                            break;

                        case Device.SUBSCRIBERS_STATE:
                            SubscribersList ds = Factory.getDevice().getSubscribersList();
                            // The whole rest of the payload is the subscribers' state.
                            byte[] bState = new byte[in.available()];
                            in.read(bState);
                            ds.setState(bState);
                            break;

                        default:
                            // An unknown code clears the sent flag of the task just sent so it is
                            // written again. The IOException that follows counts as an error.
                            sendTask.setSend(false);
                            String mess = String.format("unknown command : 0x%02X", command);
                            throw new IOException(mess);

                    }
                    // Removing the matched task is what stops a covered task from being resent.
                    Task t = findTask(command, confirmData);
                    if (t != null) {
                        removeTask(t);
                    }
                    error = 0;
                    // Any decoded frame counts as proof of contact.
                    Factory.getPanelMain().setConnect(CONNECTED);
                }
            } catch (Status.VersionException ex) {
                String mess = String.format("%s", ex.getMessage());
                reconnectQuestion(mess);

            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
                System.out.println(ex.getMessage());
                error++;
                Factory.getPanelMain().setConnect(TIMEOUT);
                if (error > getCommunicator().getMaxError()) {
                    String mess = String.format("%s\n(%s)", DISCONNECT, ex.getMessage());
                    reconnectQuestion(mess);
                }
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
                String mess = String.format("%s\n(%s)", DISCONNECT, ex.getMessage());
                reconnectQuestion(mess);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                String mess = String.format("%s\n(%s)", DISCONNECT, ex.getMessage());
                reconnectQuestion(mess);
            }
        }

        // Carries the user's reconnect answer, or the outcome of init, to Factory.
        Factory.reconnect(isEnabled());
    }

    /**
     * With debug off and TCP enabled, a login dialog supplies the key; otherwise the key comes
     * from the smet.key property. The method returns false only when the dialog is cancelled.
     * TcpLayer.init later reads the stored key.
     */
    public boolean login() {
        String key = "";

        if (!Factory.isDebug() && Factory.isTcpEnabled()) {
            DialogLogin login = new DialogLogin(Factory.getFrameMain());

            if (!login.isResult()) {
                return false;
            }
            key = login.getKey();
        } else {
            key = Factory.getUserProperties().getProperty("smet.key");
        }
        Factory.setKey(key);
        return true;

    }

    /**
     * Retries communicator init for as long as the user answers Yes; No or a closed dialog leaves
     * enabled false. Non-TCP layers receive the COM port chosen in the main panel's combo box as
     * comName.
     */
    private void init() {
        while (true) {
            Map<String, Object> params = new HashMap<String, Object>();
            if (!(communicator instanceof TcpLayer)) {
                params.put("comName", Factory.getPanelMain().getComboBoxCom().getSelectedItem());
            }
            try {
                getCommunicator().init(params);
                setEnabled(true);
            } catch (SmetException ex) {
                String text = String.format("%s\n%s", ex.getMessage(), Factory.bundle.getString("Try_to_reconnect_again"));
                int n = messageYesNo(NO_CONNECT, text);
                if (n == JOptionPane.YES_OPTION) {
                    setEnabled(true);
                    continue;

                }
                setEnabled(false);
            }
            break;
        }
    }

    /**
     * Closes the link and then asks whether to reconnect. Either answer interrupts this thread so
     * run's loop stops, and enabled keeps the answer for Factory.reconnect.
     */
    private void reconnectQuestion(String mess) {
        close();
        String text = String.format("%s\n%s", mess, Factory.bundle.getString("Try_to_reconnect_again"));
        int n = messageYesNo(NO_CONNECT, text);
        if (n == JOptionPane.YES_OPTION) {
            setEnabled(true);
            interrupt();
        } else {
            setEnabled(false);
            interrupt();
        }
    }

    /**
     * Returns NO_OPTION without showing a dialog when the main panel is not displayable, so
     * callers treat that case as No.
     */
    private int messageYesNo(String title, String message) {
        Object[] options = {Factory.bundle.getString("Yes"), Factory.bundle.getString("No")};
        int n = JOptionPane.NO_OPTION;
        if (Factory.getPanelMain().isDisplayable()) {
            n = JOptionPane.showOptionDialog(Factory.getPanelMain(),
                    message,
                    title,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null, //do not use a custom Icon
                    options, //the titles of buttons
                    options[0]);
        }
        return n;
    }

    /**
     * Only the queue head is ever considered, because every path ends the walk after the first
     * task. A head still awaiting its reply blocks the walk unless its watchdog expires. With
     * MAX_WATCHDOG 1, it expires on every call, so a sent head is written again on each pass. A
     * covered task is marked sent and returned; an uncovered one is removed and null is returned.
     */
    public Task tryToSend() throws IOException {
        Task sendTask = null;
        Iterator iter = arrayTask.iterator();
        int i = 0;
        while (iter.hasNext()) {
            Task task = (Task) iter.next();
            if ((task.isSend()) && (!task.incrementWatchDog())) {
                break;
            }

            getCommunicator().writeData(task.getData());
            if (!task.isCovering()) {
                // Removing through the list is followed at once by break, so the iterator is never
                // advanced after the change.
                arrayTask.remove(task);
                break;
            }
            task.setSend(true);
            sendTask = task;
            if (++i == 1) {
                break;
            }
        }
        return sendTask;
    }

    /**
     * READ reply: a big-endian 16-bit address and a length byte, then the block. Lengths above 246
     * (0xFF minus 9) are rejected. The block goes to the first model whose isSupported accepts the
     * range, in this order: config, subscribers, MAC list, events. Decode errors are only logged,
     * so the confirmation is still returned and the matching task removed.
     */
    private byte[] parseRead(ByteArrayInputStream in) throws SmetException {
        int address = (in.read() << 8) + (in.read());
        int len = in.read();
        if (len > 0xFF - 9) {
            throw new SmetException("Incorrect len: " + len);
        }
        byte[] confirmData = Device.getConfirm(address, len);
        String stateDebug = new String();
        try {
            Device device = Factory.getDevice();
            SubscribersList ds = device.getSubscribersList();
            Factory.getFrameConfig();
            MacList dm = device.getMacList();
            EventsList eventsList = device.getEventsList();
            if (Config.isSupported(address, len)) {
                try {
                    Config config = device.getConfig();
                    config.readObject(address, in);
                    eventsList.setBufferSize(device.getVersion(), config.getBufferSize());
                } catch (Exception ex) {
                    Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
                    if (!Factory.isApplet()) {
                        Factory.logConfig(Factory.getDevice().getConfig());
                    }
                    restoreConfig();
                }
            } else if (ds.isSupported(address, len)) {
                ds.readObject(address, in);

            } else if (MacList.isSupported(address, len)) {
                dm.readObject(address, in);

            } else if (eventsList.isSupported(address, len)) {
                // The events list gets a stream of exactly len bytes, so it cannot read beyond the
                // block.
                byte[] bData = new byte[len];
                in.read(bData);
                ByteArrayInputStream eventsIn = new ByteArrayInputStream(bData);
                eventsList.readObject(address, eventsIn);

            } else {
                stateDebug = "Bledna dlugosc danych lub adres startowy bloku";
            }

        } catch (Exception ex) {
            Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (Factory.isDebug()) {
            try {
                Factory.getFrameDebug().setInfo(stateDebug);
                // With no mark set, reset rewinds to offset 0, so the debug frame reads the frame
                // from its header.
                in.reset();
                Factory.getFrameDebug().readObject(address, in);
            } catch (IOException ex) {
                Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return confirmData;
    }

    /**
     * Asks on the Swing thread what to do with rejected config data. Index 0 restores defaults and
     * restarts the device, 1 or a closed dialog does nothing, and 2 queues fresh reads of all
     * blocks. Index 3, offered only outside applets, loads a saved device and queues writes of its
     * config before the restart.
     */
    private void restoreConfig() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                PanelMain p = Factory.getPanelMain();
                Object[] option;
                Object defaultOption;

                if (Factory.isApplet()) {
                    option = new Object[3];
                    option[0] = Factory.bundle.getString("Yes");
                    option[1] = Factory.bundle.getString("No");
                    option[2] = Factory.bundle.getString("Repeat");
                    defaultOption = option[2];
                } else {
                    option = new Object[4];
                    option[0] = Factory.bundle.getString("Yes");
                    option[1] = Factory.bundle.getString("No");
                    option[2] = Factory.bundle.getString("Repeat");
                    option[3] = Factory.bundle.getString("From_file");
                    defaultOption = option[3];
                }

                String mess = String.format("%s\n%s", Factory.bundle.getString("Restore_default_values"), Factory.bundle.getString("Device_restart_needed_afrer_restore"));
                final int res = JOptionPane.showOptionDialog(p, mess, Factory.bundle.getString("Incorrect_configuration_data"), JOptionPane.DEFAULT_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        option,
                        defaultOption);
                try {
                    if (res == 0) {
                        clearTask();
                        addTask(Factory.getDevice().getRestoreTask((byte) 1));
                        Factory.restartDevice();
                    } else if (res == 1 || res == JOptionPane.CLOSED_OPTION) { //Do nothing
                    } else if (res == 2) {
                        // The lock keeps run from refilling the just-emptied queue with polls
                        // before the reads are added.
                        synchronized (arrayTask) {
                            clearTask();
                            addTasks(Factory.getAllTasks(Device.READ));
                        }
                    } else if (res == 3) {
                        File f = Factory.getFileToOpen(p);
                        if (f != null) {
                            Device device = p.getDeviceFromFile(f);
                            Factory.getDevice().setConfig(device.getConfig());
                            Factory.getFrameConfig().setConfig(device.getConfig());
                            clearTask();
                            addTasks(device.getConfig().getTask(Device.WRITE));
                            Factory.restartDevice();
                        }
                    }
                } catch (SmetException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        });
    }

    /**
     * The lock is re-entrant, so addTasks can call this while already holding it.
     */
    public void addTask(Task aTask) {
        synchronized (arrayTask) {
            arrayTask.add(aTask);
        }
    }

    /**
     * Holding the lock for the whole batch keeps the new tasks together and in list order.
     */
    public void addTasks(ArrayList<Task> aArrayList) {
        synchronized (arrayTask) {
            for (int i = 0; i < aArrayList.size(); i++) {
                addTask(aArrayList.get(i));
            }
        }
    }

    public void removeTask(Task aTask) {
        synchronized (arrayTask) {
            arrayTask.remove(aTask);
        }
    }

    public void clearTask() {
        synchronized (arrayTask) {
            arrayTask.clear();
        }
    }

    /**
     * Returns the first queued task with the same command whose confirmation is the same array or
     * equal byte by byte. The identity test also matches the case where both are null.
     */
    public Task findTask(byte aCommand, byte[] aData) {
        synchronized (arrayTask) {
            Iterator iter = arrayTask.iterator();
            while (iter.hasNext()) {
                Task t = (Task) iter.next();
                if (t.getCommand() == aCommand) {
                    if ((t.getDataConfirm() == aData) || (t.equalsConfirm(aData))) {
                        return t;
                    }
                }
            }
            return null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The flag is stored before the panel state is updated.
     */
    public void setEnabled(boolean aEnabled) {
        this.enabled = aEnabled;
        // Every change is mirrored on the panel, so init, reconnectQuestion and close also drive
        // the connection display.
        if (aEnabled) {
            Factory.getPanelMain().setConnect(ThreadConnect.CONNECTED);
        } else {
            Factory.getPanelMain().setConnect(ThreadConnect.DISCONNECTED);
        }
    }

    /**
     * Leaves enabled false; reconnectQuestion then sets it again from the user's answer.
     */
    public void close() {
        getCommunicator().close();
        setEnabled(false);
    }

    public CommunicatorLayer getCommunicator() {
        return communicator;
    }

    public void setCommunicator(CommunicatorLayer aCommunicator) {
        this.communicator = aCommunicator;
    }

}
