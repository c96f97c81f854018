/*
 * Builds a tabbed Swing window for editing a device configuration object and the device's MAC
 * list, and copies values both ways between the widgets and that object. setConfig attaches the
 * window as a property listener on the config and calls refresh, which copies every stored setting
 * into the widgets; each later Config.PROP_CHANGE event repeats that copy. The intended call order
 * is stopEditing, which runs the field verifiers and jumps to the first failing tab, then
 * getConfig, whose update step parses the widget text back into the object and pushes MAC table
 * edits. Buttons queue device tasks through Factory.getThreadConnect() to restore defaults, set
 * the clock and ping an address. A java.util.Timer refreshes the clock field once a second, and a
 * helper thread hides the ping hint label a few seconds after it is shown.
 */
package valtenor.gui;

import Util.Binary;
import Util.Calendar;
import Util.DateVerifier;
import Util.IntegerVerifier;
import Util.MaskFormatter;
import Util.ObjectComboBox;
import Util.Table.XTableColumnModel;

import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

import valtenor.Factory;
import valtenor.NotificationManager;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.gui.tmo.MacTMO;
import valtenor.mdo.Config;
import valtenor.mdo.Device;
import valtenor.mdo.MacList;

/**
 * Implements PropertyChangeListener so that the Config passed to setConfig can notify it directly.
 * Hardware version changes arrive separately, through the anonymous listener the constructor
 * registers on NotificationManager, and only rebuild the version-dependent lists and rows.
 */
public class FrameConfig extends JFrame implements PropertyChangeListener
{

	private static final long serialVersionUID = 1L;

	/**
	 * Restore-defaults selection flags. The four values are distinct powers of two (1, 2, 4 and
	 * 8), so any combination of ticked areas is distinct. jButtonRestoreActionPerformed passes one
	 * of them to Binary.set for each ticked checkbox and sends the combined result to the device
	 * as a single byte.
	 */
	public static final int DEFAULT_CONFIG = 1;

	public static final int DEFAULT_SUB = 1 << 1;

	public static final int DEFAULT_MAC = 1 << 2;

	public static final int DEFAULT_EVENT = 1 << 3;

	/**
	 * The object being edited. It stays null until setConfig supplies one. refresh, update and
	 * getConfig all read it without a null check, so none of them may run before setConfig has
	 * been called with a real config.
	 */
	private Config config;

	/**
	 * The list shown in jTable. setMacList wraps it in a MacTMO table model, and update writes
	 * table edits back through that model, not through this field.
	 */
	private MacList macList;

	/**
	 * Format panels, one per card of jPanelFormatCards. refresh loads all of them whatever format
	 * is selected. panelSurGuard serves every SurGuard variant, and update always reads the code
	 * table from it, even when another format is chosen.
	 */
	private PanelTel panelTel;

	private PanelVisonic panelVisonic;

	private PanelSurGuard panelSurGuard;

	private PanelRSM panelRSM;

	/**
	 * Runs the Clock task once a second. It is created in the constructor, and nothing in this
	 * class cancels it.
	 */
	private Timer timer;

	/**
	 * Background thread that hides jLabelHint again. setPingConfirmMessage rearms it after writing
	 * a ping result into the label.
	 */
	private HintHider hintHider;

	/**
	 * Created only when Factory.isApplet() is false. That is why setLanguage checks it for null
	 * and retitles tab index 6 only under the same isApplet test.
	 */
	private PanelProgramSettings panelProgramSettings;

	/**
	 * Keeps the system-time field showing the current local time, but leaves it alone while the
	 * user is editing it and for a few ticks afterwards. A value typed in for
	 * jButtonSendClockActionPerformed is therefore not overwritten while the field has focus.
	 */
	class Clock extends TimerTask
	{
		private JFormattedTextField jFormattedTextField;

		/**
		 * Ticks still to skip before the next write. It is set to 3 on every focused tick and
		 * counted down on unfocused ones. After focus leaves, the trace is 3 to 2, 2 to 1, 1 to 0,
		 * then 0 to -1, so the fourth unfocused tick (about four seconds later) writes the time.
		 * delay is then clamped to 0, so every later tick writes again. The starting value is 0,
		 * so the very first tick writes at once.
		 */
		private int delay;

		public Clock(JFormattedTextField jFormattedTextField)
		{
			this.jFormattedTextField = jFormattedTextField;
		}

		public void run()
		{
			// Each tick is passed on to the Swing event thread, where hasFocus and setText run.
			if (!SwingUtilities.isEventDispatchThread())
			{
				SwingUtilities.invokeLater(this);
				return;
			}
			if (!jFormattedTextField.hasFocus())
			{
				delay--;

				if (delay < 0)
				{
					delay = 0;
					// Uses the same dd-MM-yy HH:mm:ss pattern as the DateVerifier that setVerifier
					// installs on this field, and the same layout as the field's mask.
					jFormattedTextField.setText(new Calendar().toString("dd-MM-yy HH:mm:ss"));
				}
			} else
			{
				delay = 3;
			}
		}
	};

	/**
	 * Creates new form FrameConfig
	 */
	public FrameConfig(MacList macList)
	{
		// The window title comes from Factory.bundle, the bundle that setLanguage also reads.
		// initComponents instead loads valtenor/language on its own for its starting texts.
		super(Factory.bundle.getString("Configuration"));

		// When the icon resource is missing, getResource returns null and the frame is given no
		// icon instead of failing.
		URL url = this.getClass().getResource("/Icon/konfiguracja.png");
		if (url != null)
		{
			setIconImage(getToolkit().getImage(url));
		} else
			setIconImage(null);

		// initComponents must run first, because every later step uses the widgets it creates.
		// setMacList then replaces the placeholder table model. The frame size is taken from the
		// 670 by 600 minimum that initComponents sets, which overrides the size chosen by pack.
		initComponents();
		setMacList(macList);

		setSize(getMinimumSize());
		setLocationRelativeTo(Factory.getPanelMain());

		// The Program settings tab is appended after the six tabs built in initComponents, so it
		// gets index 6. setLanguage relies on that index and repeats the same isApplet test before
		// touching it.
		if (!Factory.isApplet())
		{
			panelProgramSettings = new PanelProgramSettings();
			jTabbedPane1.add(Factory.bundle.getString("Program_settings"), panelProgramSettings);
		}

		// All four panels must exist before refresh or update can run, because both methods call
		// into each of them.
		panelTel = new PanelTel();
		panelVisonic = new PanelVisonic();
		panelSurGuard = new PanelSurGuard();
		panelRSM = new PanelRSM();

		// jComboBoxFormatItemStateChanged shows cards by these names. It uses the format value as
		// decimal text for non-SurGuard formats and the fixed name "2" for the SurGuard cases.
		// CardLayout.show ignores a name that no card has, so a format whose value is not one of
		// these four names leaves the current card on screen.
		jPanelFormatCards.add(panelTel, "0");
		jPanelFormatCards.add(panelVisonic, "1");
		jPanelFormatCards.add(panelSurGuard, "2");
		jPanelFormatCards.add(panelRSM, "3");

		// The hint stays hidden until setPingConfirmMessage writes a result and hintHider's next
		// tick finds its counter above zero.
		jLabelHint.setVisible(false);

		// setMask also writes the starting text 01-01 into both summer/winter date fields.
		// setVerifier then adds the verifiers that stopEditing calls later.
		setMask();
		setVerifier();

		// po zmianie wersji panel musi zostać odświeżony
		NotificationManager.getDefault().addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Only PROP_VERSION is handled. The format list, the baud list and the HTTP port
				// row all depend on the hardware version. Each list rebuild reads the selected
				// value first and reselects it by value afterwards.
				if (NotificationManager.PROP_VERSION.equals(evt.getPropertyName()))
				{
					initFormats();
					initBaudRate();
					reinitFields();
				}

			}
		});

		
		// The Clock is bound to the system-time field. Its run method reposts itself, so it only
		// touches the field on the Swing event thread.
		Clock task = new Clock(jFormattedTextFieldUserClock);
		timer = new Timer();
		// The first run is immediate, then once every 1000 ms. The timer thread is not a daemon
		// and is never cancelled.
		timer.schedule(task, 0, 1000);

		// The counter is set to five on each rearm. With the one-second sleep in HintHider.run,
		// the hint stays visible for about four seconds after setPingConfirmMessage.
		hintHider = new HintHider(jLabelHint, 5);
		hintHider.start();

	}

	/**
	 * Re-reads every visible text from Factory.bundle, so calling it after that bundle changes
	 * relabels the window. Besides setting labels, it rebuilds the format and baud lists,
	 * reapplies the version-dependent row visibility, and swaps in new models for the
	 * time-correction and parity combo boxes. Each model swap saves the selected index first and
	 * restores it afterwards, because a new model starts with its own selection.
	 */
	public void setLanguage()
	{
		setTitle(Factory.bundle.getString("Configuration"));

		jRadioButtonStaticIp.setText(Factory.bundle.getString("Static_IP"));
		jRadioButtonDynamicIp.setText(Factory.bundle.getString("Dynamic_IP"));
		jLabelIp.setText(Factory.bundle.getString("IP_address"));
		jLabelMask.setText(Factory.bundle.getString("Subnet_mask"));
		jLabelGate.setText(Factory.bundle.getString("Default_gateway"));

		jRadioButtonStaticDns.setText(Factory.bundle.getString("Use_the_DNS_server_address"));
		jRadioButtonDynamicDns.setText(Factory.bundle.getString("Obtain_DNS_server_address_automatically"));
		jLabelDns.setText(Factory.bundle.getString("Preferred_DNS_server"));
		jCheckBoxControlMac.setText(Factory.bundle.getString("MAC_control"));

		jCheckBoxTcp.setText(Factory.bundle.getString("Enabled"));
		jLabelUser.setText(Factory.bundle.getString("User"));
		jLabel1Password.setText(Factory.bundle.getString("Password"));

		jLabelNTP.setText(Factory.bundle.getString("Server__NTP"));

		jLabelFormat.setText(Factory.bundle.getString("Outgoing_format"));
		jCheckBoxBuzzer.setText(Factory.bundle.getString("Buzzer"));

		jLabelPartitionCid.setText(Factory.bundle.getString("Default_partition_CID"));
		jCheckBoxConvertIdA.setText(Factory.bundle.getString("Ident"));
		jCheckBoxConvertEventA.setText(Factory.bundle.getString("Event"));

		jLabel1.setText(Factory.bundle.getString("Time_zone"));
		jLabel2.setText(Factory.bundle.getString("Summer_time_since"));
		jLabel3.setText(Factory.bundle.getString("Winter_time_since"));
		jLabel8.setText(Factory.bundle.getString("Summer/Winter_time"));
		jCheckBoxTime.setText(Factory.bundle.getString("Time_synchronization"));

		jLabel4.setText(Factory.bundle.getString("System_time"));
		jButtonSendClock.setText(Factory.bundle.getString("Send"));

		jLabelBaud.setText(Factory.bundle.getString("Bits_per_second"));
		jLabelBitLen.setText(Factory.bundle.getString("Data_bit"));
		jLabelParity.setText(Factory.bundle.getString("Parrity"));
		jLabelBitStop.setText(Factory.bundle.getString("Stop_bit"));

		jLabelExtendedKey.setText(Factory.bundle.getString("Key"));
		jLabelExtendedPort.setText(Factory.bundle.getString("Port"));

		jCheckBoxSimple.setText(Factory.bundle.getString("Enabled"));
		jLabelSimpleKey.setText(Factory.bundle.getString("Key"));
		jLabelSimplePort.setText(Factory.bundle.getString("Port"));

		jLabelUserPort.setText(Factory.bundle.getString("Port"));
		jLabelWwwPort.setText(Factory.bundle.getString("Port_http"));

		// Titles are set by tab position. Network, RTC, RS port, Reporting, Login details and
		// Advanced occupy positions 0 to 5. Position 6 exists only when the constructor added the
		// Program settings tab, which is why the isApplet test guards it.
		jTabbedPane1.setTitleAt(0, Factory.bundle.getString("Network"));
		jTabbedPane1.setTitleAt(1, Factory.bundle.getString("RTC"));
		jTabbedPane1.setTitleAt(2, Factory.bundle.getString("RS_port"));
		jTabbedPane1.setTitleAt(3, Factory.bundle.getString("Reporting"));
		jTabbedPane1.setTitleAt(4, Factory.bundle.getString("Login_details"));
		jTabbedPane1.setTitleAt(5, Factory.bundle.getString("Advanced"));
		if (!Factory.isApplet())
			jTabbedPane1.setTitleAt(6, Factory.bundle.getString("Program_settings"));

		jPanelExtended.setBorder(javax.swing.BorderFactory.createTitledBorder(Factory.bundle.getString("Extended")));
		jPanelSimple.setBorder(javax.swing.BorderFactory.createTitledBorder(Factory.bundle.getString("Simple")));
		jPanelRestore.setBorder(javax.swing.BorderFactory.createTitledBorder(Factory.bundle.getString("Restore_default_values")));
		jPanelPing.setBorder(javax.swing.BorderFactory.createTitledBorder(Factory.bundle.getString("Ping")));
		jPanelFormat.setBorder(javax.swing.BorderFactory.createTitledBorder(Factory.bundle.getString("Formats")));
		jPanelBufferSize.setBorder(javax.swing.BorderFactory.createTitledBorder(Factory.bundle.getString("Buffer_log_size")));
		jPanelConvert.setBorder(javax.swing.BorderFactory.createTitledBorder(Factory.bundle.getString("Convert_A")));

		initFormats();
		initBaudRate();

		reinitFields();

		// The new time-correction list keeps five entries in the same order as the one built in
		// initComponents, so the saved index still names the same correction. The same holds for
		// the three parity entries below.
		int index = jComboBoxTime.getSelectedIndex();
		jComboBoxTime.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]
		{
				Factory.bundle.getString("no_correction"),
				Factory.bundle.getString("EU_correction"),
				Factory.bundle.getString("USA_correction"),
				Factory.bundle.getString("corr_by_date_1_hour"),
				Factory.bundle.getString("corr_by_date_2_hour") }));
		jComboBoxTime.setSelectedIndex(index);

		jLabelRS.setText(Factory.bundle.getString("Communication_with_monitoring_station"));
		index = jComboBoxParity.getSelectedIndex();
		jComboBoxParity.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]
		{
				Factory.bundle.getString("None"),
				Factory.bundle.getString("Even"),
				Factory.bundle.getString("Odd") }));
		jComboBoxParity.setSelectedIndex(index);

		jCheckBoxRestoreConfig.setText(Factory.bundle.getString("Configuration"));
		jCheckBoxRestoreSub.setText(Factory.bundle.getString("Subscribers"));
		jCheckBoxRestoreMac.setText(Factory.bundle.getString("MAC"));
		jCheckBoxRestoreEvent.setText(Factory.bundle.getString("Events"));
		jButtonRestore.setText(Factory.bundle.getString("Restore_values"));

		jCheckBoxPing.setText(Factory.bundle.getString("Enabled"));
		jLabelIpPing.setText(Factory.bundle.getString("IP_address"));
		jButtonTestPing.setText(Factory.bundle.getString("Test"));

		jLabelBufferSize.setText(Factory.bundle.getString("Size"));

		// Headers are set on columns 0 and 1, which setMacList created from the MacTMO model. Both
		// columns must already exist when this runs, and the constructor ensures that by calling
		// setMacList early.
		jTable.getColumnModel().getColumn(0).setHeaderValue(Factory.bundle.getString("Number"));
		jTable.getColumnModel().getColumn(1).setHeaderValue(Factory.bundle.getString("MAC"));
		jTable.repaint();

		// Each child panel relabels itself. panelProgramSettings is null in applet mode, hence the
		// null check.
		panelSurGuard.setLanguage();
		panelTel.setLanguage();
		panelVisonic.setLanguage();
		panelRSM.setLanguage();

		if (panelProgramSettings != null)
			panelProgramSettings.setLanguage();
	}

	/**
	 * Rebuilds the outgoing-format list for the current hardware version. The current value is
	 * read before the model is replaced (0 when nothing is selected) and reselected by value
	 * through ObjectComboBox.getIndexValue. Phone, Visonic, SurGuard MLR2 and RSM are always
	 * listed. The MLR2E and TCP entries appear when compareVersion passes for
	 * HARDWARE_VERSION_0108, the MLR2 DG entry for 0112, and the DG TCP and client entries for
	 * 0200.
	 */
	private void initFormats()
	{
		ObjectComboBox ob = (ObjectComboBox) jComboBoxFormat.getSelectedItem();
		int value = 0;

		if (ob != null)
		{
			value = ob.getValue();
		}

		ArrayList<ObjectComboBox> list = new ArrayList<ObjectComboBox>();

		// Each entry pairs a Config format constant with its display text. update stores the
		// constant, not the list position, so entries can be added or reordered without changing
		// what update writes.
		list.add(new ObjectComboBox(Config.FORMAT_TEL, Factory.bundle.getString("Phone")));
		list.add(new ObjectComboBox(Config.FORMAT_VISONIC, Factory.bundle.getString("Visonic_(RC4000)")));
		list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2, Factory.bundle.getString("SurGuard_(MLR2)")));

		if (NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0108))
			list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2E, Factory.bundle.getString("SurGuard_(MLR2E)")));

		if (NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0112))
			list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2_DG, Factory.bundle
					.getString("SurGuard_(MLR2_DG)")));

		if (NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0108))
		{
			list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2_TCP, Factory.bundle.getString("SurGuard_(MLR2_TCP)")));
			list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2E_TCP, Factory.bundle
					.getString("SurGuard_(MLR2E_TCP)")));
		}

		if (NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0200))
		{
			list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2_DG_TCP_SERVER, Factory.bundle
					.getString("SurGuard_(MLR2_DG_TCP)")));
			list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2_TCP_CLIENT, Factory.bundle
					.getString("SurGuard_(MLR2_TCP_Client)")));
			list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2E_TCP_CLIENT, Factory.bundle
					.getString("SurGuard_(MLR2E_TCP_Client)")));

			list.add(new ObjectComboBox(Config.FORMAT_SURGUARD_MLR2_DG_TCP_CLIENT, Factory.bundle
					.getString("SurGuard_(MLR2_DG_TCP_Client)")));
		}

		// RSM is appended last whatever the version, after any version-dependent SurGuard entries.
		list.add(new ObjectComboBox(Config.FORMAT_RSM, Factory.bundle.getString("RSM_02")));

		jComboBoxFormat.setModel(new javax.swing.DefaultComboBoxModel<Object>(list.toArray()));

		jComboBoxFormat.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxFormat, value));
	}

	/**
	 * The combo value is a code, not a rate. 57600 down to 1200 map to codes 0 to 6, and 115200
	 * maps to code 7. update stores the code through config.setBaud; for example, choosing 9600
	 * stores 3. The 115200 entry is listed first, and only when the version 0200 check passes.
	 */
	private void initBaudRate()
	{
		ObjectComboBox ob = (ObjectComboBox) jComboBoxBaud.getSelectedItem();
		int value = 0;

		if (ob != null)
		{
			value = ob.getValue();
		}

		ArrayList<ObjectComboBox> list = new ArrayList<ObjectComboBox>();

		if (NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0200))
		{
			list.add(new ObjectComboBox(7, "115200"));
		}

		list.add(new ObjectComboBox(0, "57600"));
		list.add(new ObjectComboBox(1, "38400"));
		list.add(new ObjectComboBox(2, "19200"));
		list.add(new ObjectComboBox(3, "9600"));
		list.add(new ObjectComboBox(4, "4800"));
		list.add(new ObjectComboBox(5, "2400"));
		list.add(new ObjectComboBox(6, "1200"));

		jComboBoxBaud.setModel(new javax.swing.DefaultComboBoxModel<Object>(list.toArray()));

		// The selection is restored by code, not by position. Adding 115200 at the top shifts
		// every other entry down one place, and selecting by code keeps the same rate chosen
		// anyway.
		jComboBoxBaud.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxBaud, value));
	}

	/**
	 * Hides the HTTP port row and its separator when the version 0200 check passes, and shows them
	 * otherwise. update and stopEditing still read jTextFieldWwwPort in both cases, so the hidden
	 * field keeps needing numeric text in range.
	 */
	private void reinitFields()
	{
		boolean v200 = NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0200);

		jSeparator6.setVisible(!v200);
		jLabelWwwPort.setVisible(!v200);
		jTextFieldWwwPort.setVisible(!v200);
	}

	/**
	 * Installs the Util.MaskFormatter masks. The two keys, the user and the password each get a
	 * 12-position mask padded with spaces. The summer/winter fields get a two-by-two mask and
	 * start at 01-01. The clock field gets the full date-time layout, and the partition CID gets
	 * two positions padded with '0'.
	 */
	private void setMask()
	{
		MaskFormatter mask = MaskFormatter.create("************", ' ');
		mask.install(jFormattedTextFieldSimpleKey);

		mask = MaskFormatter.create("************", ' ');
		mask.install(jFormattedTextFieldExtendedKey);

		mask = MaskFormatter.create("************", ' ');
		mask.install(jFormattedTextFieldUser);

		mask = MaskFormatter.create("************", ' ');
		mask.install(jFormattedTextFieldPassword);

		mask = MaskFormatter.create("##-##", ' ');
		mask.install(jFormattedTextFieldTimeA);
		jFormattedTextFieldTimeA.setText("01-01");

		mask = MaskFormatter.create("##-##", ' ');
		mask.install(jFormattedTextFieldTimeB);
		jFormattedTextFieldTimeB.setText("01-01");

		// This layout fixes the character positions that the clock-send handler reads: day at 0-1,
		// month at 3-4, year at 6-7, hour at 9-10, minute at 12-13 and second at 15-16.
		mask = MaskFormatter.create("##-##-## ##:##:##", ' ');
		mask.install(jFormattedTextFieldUserClock);

		// Padding with '0' matches refresh, which writes the CID with %02d; for example, 7 is
		// shown as 07.
		mask = MaskFormatter.create("##", '0');
		mask.install(jFormattedPartitionCid);
	}

	/**
	 * Attaches the verifiers that stopEditing later calls directly. The ranges are 0 to 99 for the
	 * partition CID, 1 to 65535 for each port, and 32 to 8192 for the log buffer. The date
	 * patterns match the layouts of the masks from setMask. The IP fields get no verifier here;
	 * stopEditing uses whatever verifier each IpField already reports.
	 */
	private void setVerifier()
	{
		jFormattedTextFieldUserClock.setInputVerifier(new DateVerifier("dd-MM-yy HH:mm:ss"));
		jFormattedTextFieldTimeA.setInputVerifier(new DateVerifier("dd-MM"));
		jFormattedTextFieldTimeB.setInputVerifier(new DateVerifier("dd-MM"));
		jFormattedPartitionCid.setInputVerifier(new IntegerVerifier(0, 99, 2));
		jTextFieldSimplePort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
		jTextFieldExtendedPort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
		jTextFieldUserPort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
		jTextFieldWwwPort.setInputVerifier(new IntegerVerifier(1, 65535, 2));
		jTextFieldBufferSize.setInputVerifier(new IntegerVerifier(32, 8192, 2));
	}

	/**
	 * Shows a ping result from outside this class. A value of 0 means failure and any other value
	 * means success. It only writes the text and resets the hider's counter, so the label becomes
	 * visible on the hider's next one-second tick, not immediately.
	 */
	public void setPingConfirmMessage(int confirm)
	{
		String mess;
		if (confirm == 0)
			mess = Factory.bundle.getString("Ping_failure");
		else
			mess = Factory.bundle.getString("Ping_successful");

		jLabelHint.setText(mess);
		hintHider.restart();
	}

	/**
	 * Any Config.PROP_CHANGE from the attached config reloads every widget through refresh. Edits
	 * that update has not yet written back are lost. Other property names are ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals(Config.PROP_CHANGE))
		{
			refresh();
		}
	}


	/**
	 * A plain thread that wakes once a second and shows jLabelHint while its counter is above
	 * zero. restart sets the counter to the configured number of seconds, and each tick lowers it
	 * by one before the visibility check. With 5, the label is visible on the ticks that leave 4,
	 * 3, 2 and 1, and hidden at 0, which is about four seconds. While the counter is 0, every tick
	 * keeps the label hidden.
	 */
	class HintHider extends Thread
	{
		private JLabel label;

		private int second;

		private int counter = 0;

		public HintHider(JLabel label, int second)
		{
			this.label = label;
			this.second = second;
		}

		public void run()
		{
			try
			{
				// The loop runs until the thread is interrupted. An interrupt during sleep ends
				// the thread through the catch below, which logs it at SEVERE.
				while (!isInterrupted())
				{
					sleep(1000);
					if (counter > 0)
						counter--;
					label.setVisible(counter > 0);
				}
			} catch (InterruptedException ex)
			{
				Logger.getLogger(FrameConfig.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		/**
		 * Only resets the count; the label's visibility changes on the next tick of run.
		 */
		public void restart()
		{
			counter = second;
		}
	};

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		// Builds the whole widget tree with GroupLayout, BorderLayout, GridLayout and CardLayout;
		// the layout numbers are pixel gaps and sizes. Tabs are added in the order Network, RTC,
		// RS port, Reporting, Login details and Advanced, giving indexes 0 to 5, which other
		// methods address by number.
		buttonGroupIp = new javax.swing.ButtonGroup();
		buttonGroupDns = new javax.swing.ButtonGroup();
		jPanel2 = new javax.swing.JPanel();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jPanelNetwork = new javax.swing.JPanel();
		jPanel17 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jRadioButtonStaticIp = new javax.swing.JRadioButton();
		jRadioButtonDynamicIp = new javax.swing.JRadioButton();
		jPanel10 = new javax.swing.JPanel();
		jLabelIp = new javax.swing.JLabel();
		jLabelMask = new javax.swing.JLabel();
		jLabelGate = new javax.swing.JLabel();
		ipFieldIp = new Graphics.IpField();
		ipFieldMask = new Graphics.IpField();
		ipFieldGate = new Graphics.IpField();
		jPanel16 = new javax.swing.JPanel();
		jRadioButtonStaticDns = new javax.swing.JRadioButton();
		jRadioButtonDynamicDns = new javax.swing.JRadioButton();
		jPanel11 = new javax.swing.JPanel();
		jLabelDns = new javax.swing.JLabel();
		ipFieldDns = new Graphics.IpField();
		jCheckBoxControlMac = new javax.swing.JCheckBox();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable = new javax.swing.JTable();
		jPanelClock1 = new javax.swing.JPanel();
		jSeparator1 = new javax.swing.JSeparator();
		jSeparator3 = new javax.swing.JSeparator();
		jSeparator4 = new javax.swing.JSeparator();
		jPanel13 = new javax.swing.JPanel();
		jLabel8 = new javax.swing.JLabel();
		jComboBoxTime = new javax.swing.JComboBox<String>();
		jLabel2 = new javax.swing.JLabel();
		jFormattedTextFieldTimeA = new javax.swing.JFormattedTextField();
		jLabel3 = new javax.swing.JLabel();
		jFormattedTextFieldTimeB = new javax.swing.JFormattedTextField();
		jPanel14 = new javax.swing.JPanel();
		jCheckBoxTime = new javax.swing.JCheckBox();
		jLabelNTP = new javax.swing.JLabel();
		ipFieldNTP = new Graphics.IpField();
		jLabel1 = new javax.swing.JLabel();
		jComboBoxOffsetNTP = new javax.swing.JComboBox<String>();
		jPanel15 = new javax.swing.JPanel();
		jFormattedTextFieldUserClock = new javax.swing.JFormattedTextField();
		jLabel4 = new javax.swing.JLabel();
		jButtonSendClock = new javax.swing.JButton();
		jPanelRS = new javax.swing.JPanel();
		jComboBoxBaud = new javax.swing.JComboBox<String>();
		jLabelBaud = new javax.swing.JLabel();
		jLabelBitLen = new javax.swing.JLabel();
		jComboBoxBitLen = new javax.swing.JComboBox<String>();
		jLabelParity = new javax.swing.JLabel();
		jComboBoxParity = new javax.swing.JComboBox<String>();
		jLabelBitStop = new javax.swing.JLabel();
		jComboBoxBitStop = new javax.swing.JComboBox<String>();
		jLabelRS = new javax.swing.JLabel();
		jPanelMonitoring = new javax.swing.JPanel();
		jPanelFormat = new javax.swing.JPanel();
		jPanelChooser = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jLabelFormat = new javax.swing.JLabel();
		jComboBoxFormat = new javax.swing.JComboBox<String>();
		jCheckBoxBuzzer = new javax.swing.JCheckBox();
		jFormattedPartitionCid = new javax.swing.JFormattedTextField();
		jLabelPartitionCid = new javax.swing.JLabel();
		jSeparator2 = new javax.swing.JSeparator();
		jPanelConvert = new javax.swing.JPanel();
		jCheckBoxConvertIdA = new javax.swing.JCheckBox();
		jCheckBoxConvertEventA = new javax.swing.JCheckBox();
		jPanelFormatCards = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jPanelExtended = new javax.swing.JPanel();
		jTextFieldExtendedPort = new javax.swing.JTextField();
		jFormattedTextFieldExtendedKey = new javax.swing.JFormattedTextField();
		jLabelExtendedKey = new javax.swing.JLabel();
		jLabelExtendedPort = new javax.swing.JLabel();
		jPanelSimple = new javax.swing.JPanel();
		jTextFieldSimplePort = new javax.swing.JTextField();
		jLabelSimplePort = new javax.swing.JLabel();
		jFormattedTextFieldSimpleKey = new javax.swing.JFormattedTextField();
		jLabelSimpleKey = new javax.swing.JLabel();
		jCheckBoxSimple = new javax.swing.JCheckBox();
		jPanelConfigurator = new javax.swing.JPanel();
		jFormattedTextFieldUser = new javax.swing.JFormattedTextField();
		jLabelUser = new javax.swing.JLabel();
		jLabel1Password = new javax.swing.JLabel();
		jFormattedTextFieldPassword = new javax.swing.JFormattedTextField();
		jLabelUserPort = new javax.swing.JLabel();
		jTextFieldUserPort = new javax.swing.JTextField();
		jSeparator6 = new javax.swing.JSeparator();
		jLabelWwwPort = new javax.swing.JLabel();
		jTextFieldWwwPort = new javax.swing.JTextField();
		jCheckBoxTcp = new javax.swing.JCheckBox();
		jPanelAdwanced = new javax.swing.JPanel();
		jPanelPing = new javax.swing.JPanel();
		jLabelIpPing = new javax.swing.JLabel();
		jCheckBoxPing = new javax.swing.JCheckBox();
		jTextFieldAddressPing = new Graphics.JTextFieldVerifier();
		jButtonTestPing = new javax.swing.JButton();
		jLabelHint = new javax.swing.JLabel();
		jPanelRestore = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		jCheckBoxRestoreConfig = new javax.swing.JCheckBox();
		jCheckBoxRestoreSub = new javax.swing.JCheckBox();
		jCheckBoxRestoreMac = new javax.swing.JCheckBox();
		jCheckBoxRestoreEvent = new javax.swing.JCheckBox();
		jPanel4 = new javax.swing.JPanel();
		jButtonRestore = new javax.swing.JButton();
		jPanelBufferSize = new javax.swing.JPanel();
		jLabelBufferSize = new javax.swing.JLabel();
		jTextFieldBufferSize = new javax.swing.JTextField();

		// The constructor sets the frame to this minimum size after pack, so 670 by 600 is also
		// the opening size.
		setMinimumSize(new java.awt.Dimension(670, 600));

		jPanel2.setLayout(new java.awt.BorderLayout());

		jPanelNetwork.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory
				.createEmptyBorder(10, 10, 10, 10), javax.swing.BorderFactory.createTitledBorder("")));
		jPanelNetwork.setLayout(new java.awt.BorderLayout());

		// Static and dynamic IP share buttonGroupIp, so selecting one deselects the other. Only
		// the static button has a listener, and that listener also fires when the group deselects
		// it.
		buttonGroupIp.add(jRadioButtonStaticIp);
		// The texts set here come from valtenor/language, loaded directly. setLanguage later
		// overwrites them from Factory.bundle.
		java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("valtenor/language"); // NOI18N
		jRadioButtonStaticIp.setText(bundle.getString("Static_IP")); // NOI18N
		jRadioButtonStaticIp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonStaticIp.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jRadioButtonStaticIp.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jRadioButtonStaticIpItemStateChanged(evt);
			}
		});

		buttonGroupIp.add(jRadioButtonDynamicIp);
		// Dynamic IP starts selected, which is why the IP, mask and gateway fields below start
		// disabled; refresh later applies the stored choice.
		jRadioButtonDynamicIp.setSelected(true);
		jRadioButtonDynamicIp.setText(bundle.getString("Dynamic_IP")); // NOI18N
		jRadioButtonDynamicIp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonDynamicIp.setMargin(new java.awt.Insets(0, 0, 0, 0));

		jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

		jLabelIp.setText(bundle.getString("IP_address")); // NOI18N

		jLabelMask.setText(bundle.getString("Subnet_mask")); // NOI18N

		jLabelGate.setText(bundle.getString("Default_gateway")); // NOI18N

		ipFieldIp.setEnabled(false);

		ipFieldMask.setEnabled(false);

		ipFieldGate.setEnabled(false);

		javax.swing.GroupLayout jPanel10Layout = new javax.swing.GroupLayout(jPanel10);
		jPanel10.setLayout(jPanel10Layout);
		jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel10Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel10Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jLabelGate).addComponent(jLabelIp).addComponent(jLabelMask))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										jPanel10Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(ipFieldGate, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(ipFieldMask, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(ipFieldIp, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel10Layout
				.setVerticalGroup(jPanel10Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel10Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel10Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelIp, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																ipFieldIp,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(8, 8, 8)
										.addGroup(
												jPanel10Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelMask, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																ipFieldMask,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(8, 8, 8)
										.addGroup(
												jPanel10Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelGate, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																ipFieldGate,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addGap(24, 24, 24)
																.addComponent(jRadioButtonDynamicIp))
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addGap(24, 24, 24)
																.addComponent(jRadioButtonStaticIp))
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addContainerGap()
																.addComponent(jPanel10, javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)))
								.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addComponent(jRadioButtonDynamicIp)
								.addGap(6, 6, 6)
								.addComponent(jRadioButtonStaticIp)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanel10, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The DNS pair works like the IP pair. Only the static button has a listener, which
		// enables the DNS field on both selection and deselection.
		buttonGroupDns.add(jRadioButtonStaticDns);
		jRadioButtonStaticDns.setText(bundle.getString("Use_the_DNS_server_address")); // NOI18N
		jRadioButtonStaticDns.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonStaticDns.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jRadioButtonStaticDns.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jRadioButtonStaticDnsItemStateChanged(evt);
			}
		});

		buttonGroupDns.add(jRadioButtonDynamicDns);
		// Dynamic DNS starts selected, so the DNS field starts disabled to match.
		jRadioButtonDynamicDns.setSelected(true);
		jRadioButtonDynamicDns.setText(bundle.getString("Obtain_DNS_server_address_automatically")); // NOI18N
		jRadioButtonDynamicDns.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonDynamicDns.setMargin(new java.awt.Insets(0, 0, 0, 0));

		jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

		jLabelDns.setText(bundle.getString("Preferred_DNS_server")); // NOI18N

		ipFieldDns.setEnabled(false);

		javax.swing.GroupLayout jPanel11Layout = new javax.swing.GroupLayout(jPanel11);
		jPanel11.setLayout(jPanel11Layout);
		jPanel11Layout.setHorizontalGroup(jPanel11Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel11Layout
								.createSequentialGroup()
								.addGap(4, 4, 4)
								.addComponent(jLabelDns)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(ipFieldDns, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		jPanel11Layout
				.setVerticalGroup(jPanel11Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel11Layout
										.createSequentialGroup()
										.addGap(14, 14, 14)
										.addGroup(
												jPanel11Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelDns, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(ipFieldDns, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(10, Short.MAX_VALUE)));

		javax.swing.GroupLayout jPanel16Layout = new javax.swing.GroupLayout(jPanel16);
		jPanel16.setLayout(jPanel16Layout);
		jPanel16Layout.setHorizontalGroup(jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel16Layout
								.createSequentialGroup()
								.addGroup(
										jPanel16Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel16Layout
																.createSequentialGroup()
																.addGap(30, 30, 30)
																.addComponent(jRadioButtonDynamicDns))
												.addGroup(
														jPanel16Layout.createSequentialGroup().addGap(30, 30, 30)
																.addComponent(jRadioButtonStaticDns))
												.addGroup(
														jPanel16Layout
																.createSequentialGroup().addContainerGap()
																.addComponent(jPanel11, javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)))
								.addContainerGap()));
		jPanel16Layout.setVerticalGroup(jPanel16Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel16Layout
								.createSequentialGroup()
								.addComponent(jRadioButtonDynamicDns, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(6, 6, 6).addComponent(jRadioButtonStaticDns)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanel11, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

		jCheckBoxControlMac.setText(bundle.getString("MAC_control")); // NOI18N
		jCheckBoxControlMac.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxControlMac.setMargin(new java.awt.Insets(0, 0, 0, 0));

		javax.swing.GroupLayout jPanel17Layout = new javax.swing.GroupLayout(jPanel17);
		jPanel17.setLayout(jPanel17Layout);
		jPanel17Layout.setHorizontalGroup(jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel17Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE).addComponent(jCheckBoxControlMac)
												.addComponent(jPanel16, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap()));
		jPanel17Layout.setVerticalGroup(jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel17Layout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanel16, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jCheckBoxControlMac).addContainerGap()));

		jPanelNetwork.add(jPanel17, java.awt.BorderLayout.NORTH);

		// A placeholder two-column model with an Integer number column and an editable String MAC
		// column. The constructor's setMacList replaces it with a MacTMO before update could ever
		// cast the model.
		jTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{

		}, new String[]
		{ "Numer", "MAC" })
		{
			Class[] types = new Class[]
			{ java.lang.Integer.class, java.lang.String.class };
			boolean[] canEdit = new boolean[]
			{ false, true };

			public Class getColumnClass(int columnIndex)
			{
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return canEdit[columnIndex];
			}
		});
		jScrollPane1.setViewportView(jTable);

		jPanelNetwork.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jTabbedPane1.addTab(bundle.getString("Network"), jPanelNetwork); // NOI18N

		jPanelClock1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory
				.createEmptyBorder(10, 10, 10, 10), javax.swing.BorderFactory.createTitledBorder("")));

		jLabel8.setText(bundle.getString("Summer/Winter_time")); // NOI18N

		// Starting English entries; setLanguage swaps in translated ones at the same five
		// positions. Positions 3 and 4 are the date-based corrections that enable the two date
		// fields. refresh and update store the position itself as the offset.
		jComboBoxTime.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]
		{ "no correction", "EU correction", "USA correction", "corr. by date \\\\t+1 hour", "corr. by date \\\\t+2 hour" }));
		jComboBoxTime.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jComboBoxTimeItemStateChanged(evt);
			}
		});

		jLabel2.setText(bundle.getString("Summer_time_since")); // NOI18N

		jFormattedTextFieldTimeA.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		// Disabled until the time combo selects position 3 or 4.
		jFormattedTextFieldTimeA.setEnabled(false);
		jFormattedTextFieldTimeA.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jLabel3.setText(bundle.getString("Winter_time_since")); // NOI18N

		jFormattedTextFieldTimeB.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		jFormattedTextFieldTimeB.setEnabled(false);
		jFormattedTextFieldTimeB.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		javax.swing.GroupLayout jPanel13Layout = new javax.swing.GroupLayout(jPanel13);
		jPanel13.setLayout(jPanel13Layout);
		jPanel13Layout
				.setHorizontalGroup(jPanel13Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel13Layout
										.createSequentialGroup()
										.addGroup(
												jPanel13Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel13Layout
																		.createSequentialGroup()
																		.addGap(2, 2, 2)
																		.addComponent(jLabel2)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(jFormattedTextFieldTimeA,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 50,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(jLabel3)
																		.addGap(10, 10, 10)
																		.addComponent(jFormattedTextFieldTimeB,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 50,
																				javax.swing.GroupLayout.PREFERRED_SIZE))
														.addGroup(
																jPanel13Layout
																		.createSequentialGroup()
																		.addComponent(jLabel8)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(jComboBoxTime,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(305, Short.MAX_VALUE)));
		jPanel13Layout
				.setVerticalGroup(jPanel13Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel13Layout
										.createSequentialGroup()
										.addGroup(
												jPanel13Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jComboBoxTime, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel13Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jFormattedTextFieldTimeA,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jFormattedTextFieldTimeB,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jCheckBoxTime.setText(bundle.getString("Time_synchronization")); // NOI18N
		jCheckBoxTime.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxTime.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jCheckBoxTime.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jCheckBoxTimeItemStateChanged(evt);
			}
		});

		jLabelNTP.setText(bundle.getString("Server__NTP")); // NOI18N

		ipFieldNTP.setEnabled(false);

		jLabel1.setText(bundle.getString("Time_zone")); // NOI18N

		// index = 12 + offset in hours
		jComboBoxOffsetNTP.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]
		{ "UTC -12h", "UTC -11h", "UTC -10h", "UTC -9h", "UTC -8h", "UTC -7h", "UTC -6h", "UTC -5h", "UTC -4h",
				"UTC -3h", "UTC -2h", "UTC -1h", "UTC 0h", "UTC +1h", "UTC +2h", "UTC +3h", "UTC +4h", "UTC +5h",
				"UTC +6h", "UTC +7h", "UTC +8h", "UTC +9h", "UTC +10h", "UTC +11h", "UTC +12h" }));

		javax.swing.GroupLayout jPanel14Layout = new javax.swing.GroupLayout(jPanel14);
		jPanel14.setLayout(jPanel14Layout);
		jPanel14Layout
				.setHorizontalGroup(jPanel14Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel14Layout
										.createSequentialGroup()
										.addGroup(
												jPanel14Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel14Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel14Layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(jLabelNTP)
																						.addComponent(jLabel1))
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addGroup(
																				jPanel14Layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(jComboBoxOffsetNTP,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								210,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addComponent(ipFieldNTP,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE)))
														.addComponent(jCheckBoxTime))
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel14Layout
				.setVerticalGroup(jPanel14Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel14Layout
										.createSequentialGroup()
										.addComponent(jCheckBoxTime)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel14Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelNTP, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(ipFieldNTP, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel14Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jComboBoxOffsetNTP,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Placeholder text until the first Clock tick, which runs immediately after construction.
		jFormattedTextFieldUserClock.setText("00-00-00 00:00:00");
		jFormattedTextFieldUserClock.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jLabel4.setText(bundle.getString("System_time")); // NOI18N

		jButtonSendClock.setText(bundle.getString("Send")); // NOI18N
		jButtonSendClock.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonSendClockActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel15Layout = new javax.swing.GroupLayout(jPanel15);
		jPanel15.setLayout(jPanel15Layout);
		jPanel15Layout
				.setHorizontalGroup(jPanel15Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel15Layout
										.createSequentialGroup()
										.addGroup(
												jPanel15Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel15Layout
																		.createSequentialGroup()
																		.addComponent(jLabel4)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addComponent(jFormattedTextFieldUserClock,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE))
														.addComponent(jButtonSendClock))
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel15Layout
				.setVerticalGroup(jPanel15Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel15Layout
										.createSequentialGroup()
										.addGroup(
												jPanel15Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jFormattedTextFieldUserClock,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).addComponent(jButtonSendClock)));

		javax.swing.GroupLayout jPanelClock1Layout = new javax.swing.GroupLayout(jPanelClock1);
		jPanelClock1.setLayout(jPanelClock1Layout);
		jPanelClock1Layout.setHorizontalGroup(jPanelClock1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelClock1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanelClock1Layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jPanel13, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jSeparator1)
										.addComponent(jPanel14, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jSeparator3)
										.addComponent(jPanel15, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jSeparator4))));
		jPanelClock1Layout.setVerticalGroup(jPanelClock1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelClock1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel13, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10,
								javax.swing.GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1)
						.addComponent(jPanel14, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 10,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel15, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jSeparator4, javax.swing.GroupLayout.PREFERRED_SIZE, 12,
								javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(110, Short.MAX_VALUE)));

		jTabbedPane1.addTab(bundle.getString("RTC"), jPanelClock1); // NOI18N

		jPanelRS.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEmptyBorder(10,
				10, 10, 10), javax.swing.BorderFactory.createTitledBorder("")));

		jLabelBaud.setText(bundle.getString("Bits_per_second")); // NOI18N

		jLabelBitLen.setText(bundle.getString("Data_bit")); // NOI18N

		// update stores the selected position, not the label: 0 for 8 bits, 1 for 7 and 2 for 6.
		// The stop-bit list uses 0 for one stop bit and 1 for two; the parity list uses 0 for
		// none, 1 for even and 2 for odd. refresh uses the stored numbers directly as positions.
		jComboBoxBitLen.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]
		{ "8", "7", "6" }));

		jLabelParity.setText(bundle.getString("Parrity")); // NOI18N

		jComboBoxParity.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]
		{ "No", "Even", "Odd" }));

		jLabelBitStop.setText(bundle.getString("Stop_bit")); // NOI18N

		jComboBoxBitStop.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]
		{ "1", "2" }));

		// Untranslated until setLanguage sets it from the bundle.
		jLabelRS.setText("Communication with monitoring station");

		javax.swing.GroupLayout jPanelRSLayout = new javax.swing.GroupLayout(jPanelRS);
		jPanelRS.setLayout(jPanelRSLayout);
		jPanelRSLayout.setHorizontalGroup(jPanelRSLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanelRSLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanelRSLayout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanelRSLayout
																.createSequentialGroup()
																.addGroup(
																		jPanelRSLayout
																				.createParallelGroup(
																						javax.swing.GroupLayout.Alignment.LEADING)
																				.addComponent(jLabelBaud)
																				.addComponent(jLabelBitLen)
																				.addComponent(jLabelParity)
																				.addComponent(jLabelBitStop))
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		jPanelRSLayout
																				.createParallelGroup(
																						javax.swing.GroupLayout.Alignment.LEADING)
																				.addComponent(jComboBoxBitStop,
																						javax.swing.GroupLayout.PREFERRED_SIZE,
																						220,
																						javax.swing.GroupLayout.PREFERRED_SIZE)
																				.addComponent(jComboBoxParity,
																						javax.swing.GroupLayout.PREFERRED_SIZE,
																						220,
																						javax.swing.GroupLayout.PREFERRED_SIZE)
																				.addComponent(jComboBoxBitLen,
																						javax.swing.GroupLayout.PREFERRED_SIZE,
																						220,
																						javax.swing.GroupLayout.PREFERRED_SIZE)
																				.addComponent(jComboBoxBaud,
																						javax.swing.GroupLayout.PREFERRED_SIZE,
																						220,
																						javax.swing.GroupLayout.PREFERRED_SIZE)))
												.addComponent(jLabelRS))
								.addContainerGap(464, Short.MAX_VALUE)));
		jPanelRSLayout
				.setVerticalGroup(jPanelRSLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelRSLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jLabelRS, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanelRSLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jComboBoxBaud, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelBaud, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(13, 13, 13)
										.addGroup(
												jPanelRSLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jComboBoxBitLen, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelBitLen, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(13, 13, 13)
										.addGroup(
												jPanelRSLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jComboBoxParity, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelParity, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(13, 13, 13)
										.addGroup(
												jPanelRSLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jComboBoxBitStop, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelBitStop, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(211, Short.MAX_VALUE)));

		jTabbedPane1.addTab(bundle.getString("RS_port"), jPanelRS); // NOI18N

		jPanelMonitoring.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory
				.createEmptyBorder(10, 10, 10, 10), null));
		jPanelMonitoring.setLayout(new java.awt.BorderLayout());

		jPanelFormat.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Formats"))); // NOI18N
		jPanelFormat.setLayout(new java.awt.BorderLayout(5, 15));

		jLabelFormat.setText(bundle.getString("Outgoing_format")); // NOI18N

		// The item listener shows the matching card and sets the SurGuard panel's modes. It fires
		// both when the user picks an entry and when refresh calls setSelectedIndex.
		jComboBoxFormat.setMinimumSize(new java.awt.Dimension(120, 18));
		jComboBoxFormat.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jComboBoxFormatItemStateChanged(evt);
			}
		});

		jCheckBoxBuzzer.setText(bundle.getString("Buzzer")); // NOI18N
		jCheckBoxBuzzer.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxBuzzer.setMargin(new java.awt.Insets(0, 0, 0, 0));

		// Matches the two-position mask padded with '0' that setMask installs later.
		jFormattedPartitionCid.setText("00");

		jLabelPartitionCid.setText(bundle.getString("Default_partition_CID")); // NOI18N

		jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel5Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel5Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel5Layout
																.createSequentialGroup()
																.addComponent(jLabelFormat)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(jComboBoxFormat,
																		javax.swing.GroupLayout.PREFERRED_SIZE, 254,
																		javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGroup(
														jPanel5Layout
																.createSequentialGroup()
																.addComponent(jLabelPartitionCid)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(jFormattedPartitionCid,
																		javax.swing.GroupLayout.PREFERRED_SIZE, 63,
																		javax.swing.GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jSeparator2,
																		javax.swing.GroupLayout.PREFERRED_SIZE, 9,
																		javax.swing.GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jCheckBoxBuzzer)))
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel5Layout
								.createSequentialGroup()
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(
										jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(jComboBoxFormat, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabelFormat))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										jPanel5Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 28,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGroup(
														jPanel5Layout
																.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																.addComponent(jFormattedPartitionCid,
																		javax.swing.GroupLayout.PREFERRED_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.PREFERRED_SIZE)
																.addComponent(jLabelPartitionCid))
												.addGroup(
														javax.swing.GroupLayout.Alignment.TRAILING,
														jPanel5Layout
																.createSequentialGroup()
																.addComponent(jCheckBoxBuzzer)
																.addContainerGap()))));

		jPanelConvert.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Convert_A"))); // NOI18N

		jCheckBoxConvertIdA.setText(bundle.getString("Ident")); // NOI18N

		jCheckBoxConvertEventA.setText(bundle.getString("Event")); // NOI18N

		javax.swing.GroupLayout jPanelConvertLayout = new javax.swing.GroupLayout(jPanelConvert);
		jPanelConvert.setLayout(jPanelConvertLayout);
		jPanelConvertLayout
				.setHorizontalGroup(jPanelConvertLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelConvertLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanelConvertLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jCheckBoxConvertIdA)
														.addComponent(jCheckBoxConvertEventA))
										.addContainerGap(45, Short.MAX_VALUE)));
		jPanelConvertLayout.setVerticalGroup(jPanelConvertLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelConvertLayout.createSequentialGroup().addComponent(jCheckBoxConvertIdA)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jCheckBoxConvertEventA)));

		javax.swing.GroupLayout jPanelChooserLayout = new javax.swing.GroupLayout(jPanelChooser);
		jPanelChooser.setLayout(jPanelChooserLayout);
		jPanelChooserLayout.setHorizontalGroup(jPanelChooserLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelChooserLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanelConvert, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(258, Short.MAX_VALUE)));
		jPanelChooserLayout.setVerticalGroup(jPanelChooserLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelChooserLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanelChooserLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jPanelConvert, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jPanelFormat.add(jPanelChooser, java.awt.BorderLayout.NORTH);

		// CardLayout holding the four format panels, which the constructor adds under the names 0
		// to 3.
		jPanelFormatCards.setLayout(new java.awt.CardLayout());
		jPanelFormat.add(jPanelFormatCards, java.awt.BorderLayout.CENTER);

		jPanelMonitoring.add(jPanelFormat, java.awt.BorderLayout.CENTER);

		jPanel3.setLayout(new java.awt.GridLayout(1, 0));

		jPanelExtended.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Extended"))); // NOI18N

		jTextFieldExtendedPort.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jFormattedTextFieldExtendedKey.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jLabelExtendedKey.setText(bundle.getString("Key")); // NOI18N

		jLabelExtendedPort.setText(bundle.getString("Port")); // NOI18N

		javax.swing.GroupLayout jPanelExtendedLayout = new javax.swing.GroupLayout(jPanelExtended);
		jPanelExtended.setLayout(jPanelExtendedLayout);
		jPanelExtendedLayout.setHorizontalGroup(jPanelExtendedLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelExtendedLayout
						.createSequentialGroup()
						.addGap(2, 2, 2)
						.addGroup(
								jPanelExtendedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jLabelExtendedKey).addComponent(jLabelExtendedPort))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								jPanelExtendedLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jTextFieldExtendedPort,
												javax.swing.GroupLayout.PREFERRED_SIZE, 100,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jFormattedTextFieldExtendedKey,
												javax.swing.GroupLayout.PREFERRED_SIZE, 100,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(208, Short.MAX_VALUE)));
		jPanelExtendedLayout.setVerticalGroup(jPanelExtendedLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelExtendedLayout
						.createSequentialGroup()
						.addGap(18, 18, 18)
						.addGroup(
								jPanelExtendedLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabelExtendedKey)
										.addComponent(jFormattedTextFieldExtendedKey,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10)
						.addGroup(
								jPanelExtendedLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabelExtendedPort)
										.addComponent(jTextFieldExtendedPort, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		jPanel3.add(jPanelExtended);

		jPanelSimple.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Simple"))); // NOI18N

		jTextFieldSimplePort.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N
		// The simple port and key start disabled and follow jCheckBoxSimple from then on.
		jTextFieldSimplePort.setEnabled(false);

		jLabelSimplePort.setText(bundle.getString("Port")); // NOI18N

		jFormattedTextFieldSimpleKey.setEnabled(false);
		jFormattedTextFieldSimpleKey.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jLabelSimpleKey.setText(bundle.getString("Key")); // NOI18N

		jCheckBoxSimple.setText(bundle.getString("Enabled")); // NOI18N
		jCheckBoxSimple.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxSimple.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jCheckBoxSimple.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jCheckBoxSimpleItemStateChanged(evt);
			}
		});

		javax.swing.GroupLayout jPanelSimpleLayout = new javax.swing.GroupLayout(jPanelSimple);
		jPanelSimple.setLayout(jPanelSimpleLayout);
		jPanelSimpleLayout.setHorizontalGroup(jPanelSimpleLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelSimpleLayout
						.createSequentialGroup()
						.addGap(2, 2, 2)
						.addGroup(
								jPanelSimpleLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(
												jPanelSimpleLayout
														.createSequentialGroup()
														.addGroup(
																jPanelSimpleLayout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.LEADING)
																		.addComponent(jLabelSimpleKey)
																		.addComponent(jLabelSimplePort))
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
														.addGroup(
																jPanelSimpleLayout
																		.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.LEADING)
																		.addComponent(jTextFieldSimplePort,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 100,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addComponent(jFormattedTextFieldSimpleKey,
																				javax.swing.GroupLayout.PREFERRED_SIZE, 100,
																				javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addComponent(jCheckBoxSimple)).addContainerGap(208, Short.MAX_VALUE)));
		jPanelSimpleLayout.setVerticalGroup(jPanelSimpleLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelSimpleLayout
						.createSequentialGroup()
						.addComponent(jCheckBoxSimple)
						.addGap(5, 5, 5)
						.addGroup(
								jPanelSimpleLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabelSimpleKey)
										.addComponent(jFormattedTextFieldSimpleKey,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(10, 10, 10)
						.addGroup(
								jPanelSimpleLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabelSimplePort)
										.addComponent(jTextFieldSimplePort, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));

		jPanel3.add(jPanelSimple);

		jPanelMonitoring.add(jPanel3, java.awt.BorderLayout.PAGE_START);

		jTabbedPane1.addTab(bundle.getString("Reporting"), jPanelMonitoring); // NOI18N

		jPanelConfigurator.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory
				.createEmptyBorder(10, 10, 10, 10), javax.swing.BorderFactory.createTitledBorder("")));

		jFormattedTextFieldUser.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jLabelUser.setText(bundle.getString("User")); // NOI18N

		jLabel1Password.setText(bundle.getString("Password")); // NOI18N

		jFormattedTextFieldPassword.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jLabelUserPort.setText(bundle.getString("Port")); // NOI18N

		jTextFieldUserPort.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jLabelWwwPort.setText(bundle.getString("Port_http")); // NOI18N

		jTextFieldWwwPort.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N

		jCheckBoxTcp.setText(bundle.getString("Enabled")); // NOI18N
		jCheckBoxTcp.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jCheckBoxTcpItemStateChanged(evt);
			}
		});

		javax.swing.GroupLayout jPanelConfiguratorLayout = new javax.swing.GroupLayout(jPanelConfigurator);
		jPanelConfigurator.setLayout(jPanelConfiguratorLayout);
		jPanelConfiguratorLayout
				.setHorizontalGroup(jPanelConfiguratorLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelConfiguratorLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanelConfiguratorLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanelConfiguratorLayout
																		.createSequentialGroup()
																		.addComponent(jSeparator6)
																		.addContainerGap())
														.addGroup(
																jPanelConfiguratorLayout
																		.createSequentialGroup()
																		.addGroup(
																				jPanelConfiguratorLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addGroup(
																								jPanelConfiguratorLayout
																										.createSequentialGroup()
																										.addGroup(
																												jPanelConfiguratorLayout
																														.createParallelGroup(
																																javax.swing.GroupLayout.Alignment.LEADING)
																														.addComponent(
																																jLabelUser)
																														.addComponent(
																																jLabel1Password)
																														.addComponent(
																																jLabelUserPort)
																														.addComponent(
																																jLabelWwwPort))
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																										.addGroup(
																												jPanelConfiguratorLayout
																														.createParallelGroup(
																																javax.swing.GroupLayout.Alignment.LEADING)
																														.addComponent(
																																jTextFieldWwwPort,
																																javax.swing.GroupLayout.PREFERRED_SIZE,
																																70,
																																javax.swing.GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																jTextFieldUserPort,
																																javax.swing.GroupLayout.PREFERRED_SIZE,
																																70,
																																javax.swing.GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																jFormattedTextFieldPassword,
																																javax.swing.GroupLayout.PREFERRED_SIZE,
																																115,
																																javax.swing.GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																jFormattedTextFieldUser,
																																javax.swing.GroupLayout.PREFERRED_SIZE,
																																115,
																																javax.swing.GroupLayout.PREFERRED_SIZE)))
																						.addComponent(jCheckBoxTcp))
																		.addGap(246, 596, Short.MAX_VALUE)))));
		jPanelConfiguratorLayout
				.setVerticalGroup(jPanelConfiguratorLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelConfiguratorLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jCheckBoxTcp)
										.addGap(6, 6, 6)
										.addGroup(
												jPanelConfiguratorLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelUser, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jFormattedTextFieldUser,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(4, 4, 4)
										.addGroup(
												jPanelConfiguratorLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel1Password, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jFormattedTextFieldPassword,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(4, 4, 4)
										.addGroup(
												jPanelConfiguratorLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelUserPort, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jTextFieldUserPort,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)
										.addComponent(jSeparator6, javax.swing.GroupLayout.PREFERRED_SIZE, 10,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGroup(
												jPanelConfiguratorLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelWwwPort, javax.swing.GroupLayout.PREFERRED_SIZE,
																20, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jTextFieldWwwPort,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGap(228, 228, 228)));

		jLabelUserPort.getAccessibleContext().setAccessibleName(bundle.getString("Port_http")); // NOI18N

		jTabbedPane1.addTab(bundle.getString("Login_details"), jPanelConfigurator); // NOI18N

		jPanelAdwanced.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory
				.createEmptyBorder(10, 10, 10, 10), null));

		jPanelPing.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Ping")));

		jLabelIpPing.setText(bundle.getString("IP_address")); // NOI18N

		jCheckBoxPing.setText(bundle.getString("Enabled")); // NOI18N
		jCheckBoxPing.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jCheckBoxPingItemStateChanged(evt);
			}
		});

		// Enabled only while jCheckBoxPing is ticked. Its maximum of 24 characters is also the
		// width the ping handler pads the address to.
		jTextFieldAddressPing.setEnabled(false);
		jTextFieldAddressPing.setMaxLen(24);

		jButtonTestPing.setText(bundle.getString("Test")); // NOI18N
		jButtonTestPing.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonTestPingActionPerformed(evt);
			}
		});

		// Styled like a tooltip. setOpaque(true) is needed for a JLabel to paint the background
		// colour at all.
		jLabelHint.setBackground(javax.swing.UIManager.getDefaults().getColor("ToolTip.background"));
		jLabelHint.setFont(new java.awt.Font("Tahoma", 1, 11));
		jLabelHint.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelHint.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true));
		jLabelHint.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jLabelHint.setOpaque(true);

		javax.swing.GroupLayout jPanelPingLayout = new javax.swing.GroupLayout(jPanelPing);
		jPanelPing.setLayout(jPanelPingLayout);
		jPanelPingLayout
				.setHorizontalGroup(jPanelPingLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelPingLayout
										.createSequentialGroup()
										.addGroup(
												jPanelPingLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanelPingLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(jLabelIpPing)
																		.addGap(24, 24, 24)
																		.addGroup(
																				jPanelPingLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING,
																								false)
																						.addComponent(
																								jLabelHint,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								jTextFieldAddressPing,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								314, Short.MAX_VALUE))
																		.addGap(6, 6, 6)
																		.addComponent(jButtonTestPing))
														.addComponent(jCheckBoxPing))
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanelPingLayout
				.setVerticalGroup(jPanelPingLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanelPingLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(jCheckBoxPing)
										.addGap(1, 1, 1)
										.addGroup(
												jPanelPingLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jTextFieldAddressPing,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabelIpPing, javax.swing.GroupLayout.PREFERRED_SIZE,
																19, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanelPingLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabelHint, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jButtonTestPing)).addContainerGap()));

		jPanelRestore.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle
				.getString("Restore_default_values")));
		jPanelRestore.setLayout(new java.awt.BorderLayout());

		jCheckBoxRestoreConfig.setText(bundle.getString("Configuration")); // NOI18N
		jCheckBoxRestoreConfig.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxRestoreConfig.setMargin(new java.awt.Insets(0, 0, 0, 0));
		// All four restore checkboxes share updateButtonRestore, so the restore button is enabled
		// exactly while at least one of them is ticked.
		jCheckBoxRestoreConfig.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				updateButtonRestore(evt);
			}
		});

		jCheckBoxRestoreSub.setText(bundle.getString("Subscribers")); // NOI18N
		jCheckBoxRestoreSub.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxRestoreSub.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jCheckBoxRestoreSub.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				updateButtonRestore(evt);
			}
		});

		jCheckBoxRestoreMac.setText(bundle.getString("MAC")); // NOI18N
		jCheckBoxRestoreMac.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxRestoreMac.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jCheckBoxRestoreMac.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				updateButtonRestore(evt);
			}
		});

		jCheckBoxRestoreEvent.setText(bundle.getString("Events")); // NOI18N
		jCheckBoxRestoreEvent.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxRestoreEvent.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jCheckBoxRestoreEvent.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				updateButtonRestore(evt);
			}
		});

		javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel7Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jCheckBoxRestoreSub).addComponent(jCheckBoxRestoreEvent)
												.addComponent(jCheckBoxRestoreConfig).addComponent(jCheckBoxRestoreMac))
								.addGap(402, 402, 402)));
		jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel7Layout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(jCheckBoxRestoreConfig)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jCheckBoxRestoreSub).addGap(4, 4, 4)
								.addComponent(jCheckBoxRestoreMac)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addComponent(jCheckBoxRestoreEvent)));

		jPanelRestore.add(jPanel7, java.awt.BorderLayout.CENTER);

		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		jButtonRestore.setText(bundle.getString("Restore_values")); // NOI18N
		// Starts disabled because no restore checkbox is ticked yet.
		jButtonRestore.setEnabled(false);
		jButtonRestore.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonRestoreActionPerformed(evt);
			}
		});
		jPanel4.add(jButtonRestore);

		jPanelRestore.add(jPanel4, java.awt.BorderLayout.SOUTH);

		jPanelBufferSize.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Buffer_log_size")));

		jLabelBufferSize.setText(bundle.getString("Size")); // NOI18N

		javax.swing.GroupLayout jPanelBufferSizeLayout = new javax.swing.GroupLayout(jPanelBufferSize);
		jPanelBufferSize.setLayout(jPanelBufferSizeLayout);
		jPanelBufferSizeLayout.setHorizontalGroup(jPanelBufferSizeLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelBufferSizeLayout
						.createSequentialGroup()
						.addGap(7, 7, 7)
						.addComponent(jLabelBufferSize)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jTextFieldBufferSize, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
								javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()));
		jPanelBufferSizeLayout.setVerticalGroup(jPanelBufferSizeLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelBufferSizeLayout
						.createSequentialGroup()
						.addGap(4, 4, 4)
						.addGroup(
								jPanelBufferSizeLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabelBufferSize, javax.swing.GroupLayout.PREFERRED_SIZE, 20,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jTextFieldBufferSize,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))));

		javax.swing.GroupLayout jPanelAdwancedLayout = new javax.swing.GroupLayout(jPanelAdwanced);
		jPanelAdwanced.setLayout(jPanelAdwancedLayout);
		jPanelAdwancedLayout
				.setHorizontalGroup(jPanelAdwancedLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jPanelRestore, javax.swing.GroupLayout.DEFAULT_SIZE, 796, Short.MAX_VALUE)
						.addComponent(jPanelPing, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanelBufferSize, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		jPanelAdwancedLayout.setVerticalGroup(jPanelAdwancedLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelAdwancedLayout
						.createSequentialGroup()
						.addComponent(jPanelRestore, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanelPing, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanelBufferSize, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(46, Short.MAX_VALUE)));

		jTabbedPane1.addTab(bundle.getString("Advanced"), jPanelAdwanced); // NOI18N

		jPanel2.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

		// pack computes a preferred size, but the constructor then resizes the frame to its
		// minimum size.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Collects the ticked areas into one flag value, asks for confirmation, then queues the device
	 * restore followed by read-back tasks. Only the Yes button, option 0, goes ahead. No or
	 * closing the dialog (CLOSED_OPTION, -1) leaves everything unchanged.
	 */
	private void jButtonRestoreActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_jButtonRestoreActionPerformed

		Binary flag = new Binary(0);

		// Stays empty unless configuration or events are ticked, so with only subscribers or MAC
		// selected the dialog's second line is blank.
		String messEx = new String();

		if (jCheckBoxRestoreConfig.isSelected())
		{
			flag.set(DEFAULT_CONFIG);
			messEx = Factory.bundle.getString("Device_restart_needed_afrer_restore");
		}
		if (jCheckBoxRestoreSub.isSelected())
			flag.set(DEFAULT_SUB);
		if (jCheckBoxRestoreMac.isSelected())
			flag.set(DEFAULT_MAC);
		if (jCheckBoxRestoreEvent.isSelected())
		{
			flag.set(DEFAULT_EVENT);
			messEx = Factory.bundle.getString("Device_restart_needed_afrer_restore");
		}

		String mess = Factory.bundle.getString("Restore_default_values");

		Object[] options =
		{ Factory.bundle.getString("Yes"), Factory.bundle.getString("No") };
		int n = JOptionPane.showOptionDialog(this, String.format("%s\n%s", mess, messEx),
				Factory.bundle.getString("Restore_default_values"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		if (n == JOptionPane.YES_OPTION)
		{
			// The combined flags go to getRestoreTask as one byte. This task is queued before any
			// of the read-back tasks below.
			Factory.getThreadConnect().addTask(Factory.getDevice().getRestoreTask((byte) flag.getInt(0, 4)));

			try
			{
				// After the restore task is queued, each selected area is read back with
				// getTask(Device.READ). The queue runs them after the restore, so the local copies
				// pick up the device defaults.
				if (jCheckBoxRestoreConfig.isSelected())
					Factory.getThreadConnect().addTasks(config.getTask(Device.READ));

				if (jCheckBoxRestoreSub.isSelected())
					Factory.getThreadConnect().addTasks(
							Factory.getDevice().getSubscribersList().getTask(Device.READ));

				if (jCheckBoxRestoreMac.isSelected())
					Factory.getThreadConnect().addTasks(
							Factory.getDevice().getMacList().getTask(Device.READ));

				if (jCheckBoxRestoreEvent.isSelected())
					Factory.getThreadConnect().addTasks(
							Factory.getDevice().getEventsList().getTask(Device.READ));

			} catch (SmetException ex)
			{
				// If building a read-back task throws, the restore and any read-backs already
				// added stay queued, and the areas after the failing one are skipped. The warning
				// shows the exception message and its first stack frame.
				Logger.getLogger(FrameConfig.class.getName()).log(Level.SEVERE, null, ex);
				String m = String.format("%s\n%s", ex.getMessage(), ex.getStackTrace()[0]);
				String h = SmetException.class.getSimpleName();
				JOptionPane.showMessageDialog(this, m, h, JOptionPane.WARNING_MESSAGE);
			}

		}
	}// GEN-LAST:event_jButtonRestoreActionPerformed

	private void jCheckBoxTimeItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_jCheckBoxTimeItemStateChanged
		// The NTP server address can be edited only while time synchronization is ticked.
		ipFieldNTP.setEnabled(jCheckBoxTime.isSelected());
	}// GEN-LAST:event_jCheckBoxTimeItemStateChanged

	private void jCheckBoxSimpleItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_jCheckBoxSimpleItemStateChanged
		// The simple-protocol key and port follow the checkbox. refresh sets the checkbox too,
		// which fires this handler whenever the state changes.
		boolean enabled = jCheckBoxSimple.isSelected();
		jTextFieldSimplePort.setEnabled(enabled);
		jFormattedTextFieldSimpleKey.setEnabled(enabled);
	}// GEN-LAST:event_jCheckBoxSimpleItemStateChanged

	/**
	 * Turns the clock text into six bytes in the order day, month, year, hour, minute, second.
	 * Each two-character field is parsed in base 16, so the decimal digits arrive as packed BCD.
	 * For example, the text 59 becomes the byte 0x59, which is 89 as a number.
	 */
	private void jButtonSendClockActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_jButtonSendClockActionPerformed
		ByteArrayOutputStream out = new ByteArrayOutputStream(6);
		String t = jFormattedTextFieldUserClock.getText();
		out.write(Integer.parseInt(t.substring(0, 2), 16));
		out.write(Integer.parseInt(t.substring(3, 5), 16));
		out.write(Integer.parseInt(t.substring(6, 8), 16));
		out.write(Integer.parseInt(t.substring(9, 11), 16));
		out.write(Integer.parseInt(t.substring(12, 14), 16));
		out.write(Integer.parseInt(t.substring(15, 17), 16));

		// Device.CLOCK is used both as the task id and as the command byte. No reply handler is
		// passed.
		Factory.getThreadConnect().addTask(new Task(Device.CLOCK, Device.createCommand(Device.CLOCK, out.toByteArray()), null));
	}// GEN-LAST:event_jButtonSendClockActionPerformed

	/**
	 * Acts only on SELECTED events, because a change of selection also fires a DESELECTED event
	 * for the old item. It first sets the SurGuard extension mode, then decides which card to show
	 * and which tcp and client flags the SurGuard panel receives.
	 */
	private void jComboBoxFormatItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_jComboBoxFormatItemStateChanged
		if (evt.getStateChange() == evt.SELECTED)
		{
			ObjectComboBox selected = (ObjectComboBox) jComboBoxFormat.getSelectedItem();

			int format = selected.getValue();

			boolean extensionMode = false;

			// Extension mode is on for MLR2, MLR2E, MLR2E TCP and MLR2E TCP client. It is off for
			// every other format, including the DG variants and the plain MLR2 TCP variants.
			switch (format)
			{
			case Config.FORMAT_SURGUARD_MLR2E_TCP:
			case Config.FORMAT_SURGUARD_MLR2E:
			case Config.FORMAT_SURGUARD_MLR2E_TCP_CLIENT:
			case Config.FORMAT_SURGUARD_MLR2:
				extensionMode = true;
				break;
			default:
			}

			panelSurGuard.setExtensionMode(extensionMode);

			String cardName = Integer.toString(format);
			boolean tcp = false;
			boolean clientTcp = false;
			// The fall-through sets the flags in layers. A client TCP case sets clientTcp and tcp,
			// a server-side TCP case sets only tcp, and a serial SurGuard case sets neither. All
			// nine SurGuard cases end on card 2. For example, MLR2E TCP client gives true, true
			// and card 2, while Visonic matches no case and keeps false, false with its own value
			// as the card name.
			switch (format)
			{
			case Config.FORMAT_SURGUARD_MLR2_TCP_CLIENT:
			case Config.FORMAT_SURGUARD_MLR2E_TCP_CLIENT:
			case Config.FORMAT_SURGUARD_MLR2_DG_TCP_CLIENT:
				clientTcp = true;
				// fall through
			case Config.FORMAT_SURGUARD_MLR2_TCP:
			case Config.FORMAT_SURGUARD_MLR2E_TCP:
			case Config.FORMAT_SURGUARD_MLR2_DG_TCP_SERVER:
				tcp = true;
				// fall through
			case Config.FORMAT_SURGUARD_MLR2:
			case Config.FORMAT_SURGUARD_MLR2E:
			case Config.FORMAT_SURGUARD_MLR2_DG:
				cardName = Integer.toString(2);
				break;
			}

			// Called for every format, so switching away from SurGuard resets the panel to false,
			// false.
			panelSurGuard.setTcp(tcp, clientTcp);

			CardLayout cl = (CardLayout) jPanelFormatCards.getLayout();
			cl.show(jPanelFormatCards, cardName);
		}
	}// GEN-LAST:event_jComboBoxFormatItemStateChanged

	private void jComboBoxTimeItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_jComboBoxTimeItemStateChanged
		// Only positions 3 and 4, the date-based corrections, enable the summer and winter date
		// fields. Every other position disables them, though their text stays and update still
		// stores it.
		int index = jComboBoxTime.getSelectedIndex();
		boolean enabled = index == 3 || index == 4;
		jFormattedTextFieldTimeA.setEnabled(enabled);
		jFormattedTextFieldTimeB.setEnabled(enabled);
	}// GEN-LAST:event_jComboBoxTimeItemStateChanged

	private void jCheckBoxTcpItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_jCheckBoxTcpItemStateChanged
		// The user, password, user port and HTTP port fields follow the TCP checkbox together.
		boolean e = jCheckBoxTcp.isSelected();
		jFormattedTextFieldUser.setEnabled(e);
		jFormattedTextFieldPassword.setEnabled(e);
		jTextFieldUserPort.setEnabled(e);
		jTextFieldWwwPort.setEnabled(e);
	}// GEN-LAST:event_jCheckBoxTcpItemStateChanged

	private void updateButtonRestore(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_updateButtonRestore

		// Enables the restore button when any of the four boxes is ticked and disables it once all
		// are cleared.
		boolean b1 = jCheckBoxRestoreConfig.isSelected();
		boolean b2 = jCheckBoxRestoreEvent.isSelected();
		boolean b3 = jCheckBoxRestoreMac.isSelected();
		boolean b4 = jCheckBoxRestoreSub.isSelected();
		jButtonRestore.setEnabled(b1 || b2 || b3 || b4);
	}// GEN-LAST:event_updateButtonRestore

	/**
	 * Couples the DNS choice to the IP choice. Selecting static IP selects static DNS and disables
	 * the dynamic DNS button, so the user cannot pick dynamic DNS while static IP is chosen.
	 * Deselection happens when dynamic IP is picked in the same group; it selects dynamic DNS and
	 * enables that button again. Each of these DNS selections in turn fires the static DNS
	 * listener, which updates the DNS field's enabled state.
	 */
	private void jRadioButtonStaticIpItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_jRadioButtonStaticIpItemStateChanged
		boolean enabled;
		if (evt.getStateChange() == evt.SELECTED)
		{
			enabled = true;
			jRadioButtonStaticDns.setSelected(true);
		} else
		{
			enabled = false;
			jRadioButtonDynamicDns.setSelected(true);
		}
		ipFieldIp.setEnabled(enabled);
		ipFieldMask.setEnabled(enabled);
		ipFieldGate.setEnabled(enabled);
		jRadioButtonDynamicDns.setEnabled(!enabled);

	}// GEN-LAST:event_jRadioButtonStaticIpItemStateChanged

	private void jRadioButtonStaticDnsItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_jRadioButtonStaticDnsItemStateChanged
		boolean enabled;
		if (evt.getStateChange() == evt.SELECTED)
		{
			enabled = true;
		} else
		{
			enabled = false;
		}
		// The DNS address field is editable only while static DNS is selected.
		ipFieldDns.setEnabled(enabled);
	}// GEN-LAST:event_jRadioButtonStaticDnsItemStateChanged

	private void jCheckBoxPingItemStateChanged(java.awt.event.ItemEvent evt)
	{// GEN-FIRST:event_jCheckBoxPingItemStateChanged
		// The ping address can be edited only while ping is enabled.
		jTextFieldAddressPing.setEnabled(jCheckBoxPing.isSelected());
	}// GEN-LAST:event_jCheckBoxPingItemStateChanged

	private void jButtonTestPingActionPerformed(java.awt.event.ActionEvent evt)
	{// GEN-FIRST:event_jButtonTestPingActionPerformed
		// The address is padded with spaces to 24 characters, the field's maximum length, so the
		// command carries fixed-width text; an eight-character address gets 16 spaces. getBytes
		// uses the platform default charset. No reply handler is passed to the Task.
		String address = jTextFieldAddressPing.getText();

		while (address.length() < 24)
			address += ' ';

		Factory.getThreadConnect().addTask(new Task(Device.PING, Device.createCommand(Device.PING, address.getBytes()), null));
	}// GEN-LAST:event_jButtonTestPingActionPerformed

	/**
	 * Copies every setting from config into the widgets, so config must already be set. Setting a
	 * checkbox, radio button or combo box fires its listener whenever the state changes. That is
	 * how loading a format also switches the visible card and the SurGuard modes.
	 */
	public void refresh()
	{
		ipFieldIp.setIp(config.getAddressIp());
		ipFieldMask.setIp(config.getMaskIp());
		ipFieldGate.setIp(config.getGateIp());
		jTextFieldExtendedPort.setText(Integer.toString(config.getExtendedPort()));
		// The IP radio buttons are set before the DNS ones on purpose. Selecting static IP fires a
		// listener that forces static DNS, and the DNS calls that follow then restore the stored
		// DNS choice.
		jRadioButtonDynamicIp.setSelected(!config.isStaticAddressIp());
		jRadioButtonStaticIp.setSelected(config.isStaticAddressIp());
		jRadioButtonDynamicDns.setSelected(!config.isStaticAddressDnsIp());
		jRadioButtonStaticDns.setSelected(config.isStaticAddressDnsIp());
		ipFieldDns.setIp(config.getAddressDnsIp());
		jCheckBoxControlMac.setSelected(config.isControlMac());
		// %02d keeps the two digits the mask expects; for example, 5 is shown as 05.
		jFormattedPartitionCid.setText(String.format("%02d", config.getDefaultPartitionCid()));
		jCheckBoxBuzzer.setSelected(config.isBuzzer());
		jCheckBoxConvertIdA.setSelected(config.isConvertIdA());
		jCheckBoxConvertEventA.setSelected(config.isConvertEventA());
		// These checkboxes fire their item listeners when their state changes, and those listeners
		// set the enabled state of the dependent fields.
		jCheckBoxSimple.setSelected(config.isSimple());
		jCheckBoxTcp.setSelected(config.isEnabledTcp());
		jFormattedTextFieldExtendedKey.setText(config.getExtendedKey());


		// telefon --------------------------
		panelTel.setSelectedFormat(config.getFormatTel());
		
		jFormattedTextFieldUser.setText(config.getLogin());
		jFormattedTextFieldPassword.setText(config.getPassword());

		// Format and baud are selected by their stored value through getIndexValue. Bit length,
		// stop bits, parity and time correction use the stored number directly as the list
		// position.
		jComboBoxFormat.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxFormat, config.getFormat()));
		jComboBoxBaud.setSelectedIndex(ObjectComboBox.getIndexValue(jComboBoxBaud, config.getBaud()));
		jComboBoxBitLen.setSelectedIndex(config.getBitLen());
		jComboBoxBitStop.setSelectedIndex(config.getBitStop());
		jComboBoxParity.setSelectedIndex(config.getParity());
		jComboBoxTime.setSelectedIndex(config.getOffset());
		jCheckBoxTime.setSelected(config.isNtpEnabled());
		jFormattedTextFieldTimeA.setText(config.getStringTimeA());
		jFormattedTextFieldTimeB.setText(config.getStringTimeB());
		ipFieldNTP.setIp(config.getAddressNtpIp());
		// A stored offset from -12 to +12 maps to positions 0 to 24; for example, +2 selects
		// position 14, labelled UTC +2h.
		jComboBoxOffsetNTP.setSelectedIndex(12 + config.getOffsetNtp());

		// visonic --------------------------
		panelVisonic.setNumberDevice(config.getDeviceConfig(0));
		// Device-config slot 0 feeds all three panels, slot 1 the Visonic and SurGuard line
		// numbers, and slot 2 the SurGuard and RSM test periods. Each panel is loaded whatever
		// format is selected, so switching formats shows the stored values at once.
		panelSurGuard.setNumberDevice(config.getDeviceConfig(0));
		panelRSM.setNumberDevice(config.getDeviceConfig(0));

		int gprsLine = (config.getGprsLine() == 0) ? config.getDeviceConfig(1) : config.getGprsLine();
		int ethmLine = (config.getEthmLine() == 0) ? config.getDeviceConfig(1) : config.getEthmLine();

		panelVisonic.setLineNumber(config.getDeviceConfig(1));
		panelVisonic.setGprsLineNumber(gprsLine);
		panelVisonic.setEthmLineNumber(ethmLine);
		panelSurGuard.setLineNumber(config.getDeviceConfig(1));
		panelSurGuard.setGprsLineNumber(gprsLine);
		panelSurGuard.setEthmLineNumber(ethmLine);
		panelSurGuard.setPeriodTest(config.getDeviceConfig(2));
		panelSurGuard.setPort(config.getPortSurgard());
		panelSurGuard.setAddress(config.getAddressSurgardClient());
		
		panelRSM.setPeriodTest(config.getDeviceConfig(2));
		
		// Always loaded from config into the SurGuard panel, matching update, which always reads
		// it back from there.
		panelSurGuard.setTableCode(config.getTableCode());

		jFormattedTextFieldSimpleKey.setText(config.getSimpleKey());
		jTextFieldSimplePort.setText(Integer.toString(config.getSimplePort()));
		jTextFieldUserPort.setText(Integer.toString(config.getUserPort()));
		jTextFieldWwwPort.setText(Integer.toString(config.getWwwPort()));

		jCheckBoxPing.setSelected(config.isPingEnabled());
		jTextFieldAddressPing.setText(config.getAddressPing());

		jTextFieldBufferSize.setText(Integer.toString(config.getBufferSize()));
	}

	/**
	 * Writes every widget value back into config, then pushes MAC table edits through
	 * MacTMO.update. Numeric fields are read with Integer.parseInt, which throws
	 * NumberFormatException on non-numeric text, so stopEditing is meant to pass first. getConfig
	 * runs this method. The selected format and baud items are cast and used without a null check,
	 * so both lists must have a selection.
	 */
	public void update()
	{
		config.setAddressIp(ipFieldIp.getIp());
		config.setMaskIp(ipFieldMask.getIp());
		config.setGateIp(ipFieldGate.getIp());
		config.setExtendedPort(Integer.parseInt(jTextFieldExtendedPort.getText()));
		config.setStaticAddressIp(jRadioButtonStaticIp.isSelected());
		config.setStaticAddressDnsIp(jRadioButtonStaticDns.isSelected());
		config.setAddressDnsIp(ipFieldDns.getIp());
		config.setControlMac(jCheckBoxControlMac.isSelected());
		config.setDefaultPartitionCid(Integer.parseInt(jFormattedPartitionCid.getText()));
		config.setBuzzer(jCheckBoxBuzzer.isSelected());
		config.setConvertIdA(jCheckBoxConvertIdA.isSelected());
		config.setConvertEventA(jCheckBoxConvertEventA.isSelected());
		config.setSimple(jCheckBoxSimple.isSelected());
		config.setEnabledTcp(jCheckBoxTcp.isSelected());
		config.setExtendedKey(jFormattedTextFieldExtendedKey.getText());

		
		
		// telefon --------------------------
		config.setFormatTel(panelTel.getSelectedFormat());
		config.setLogin(jFormattedTextFieldUser.getText());
		config.setPassword(jFormattedTextFieldPassword.getText());

		ObjectComboBox ob = (ObjectComboBox) jComboBoxFormat.getSelectedItem();

		// Stores the format constant. The branch below uses it to decide which panel's device
		// settings are saved.
		config.setFormat(ob.getValue());

		ObjectComboBox obBaud = (ObjectComboBox) jComboBoxBaud.getSelectedItem();

		// Stores the baud code (0 to 7) from initBaudRate, not the rate itself.
		config.setBaud(obBaud.getValue());
		config.setBitLen(jComboBoxBitLen.getSelectedIndex());
		config.setBitStop(jComboBoxBitStop.getSelectedIndex());
		config.setParity(jComboBoxParity.getSelectedIndex());
		config.setOffset(jComboBoxTime.getSelectedIndex());
		config.setNtpEnabled(jCheckBoxTime.isSelected());
		config.setTimeA(jFormattedTextFieldTimeA.getText());
		config.setTimeB(jFormattedTextFieldTimeB.getText());
		config.setAddressNtpIp(ipFieldNTP.getIp());
		// The inverse of refresh: position 14 stores +2, and position 0 stores -12.
		config.setOffsetNtp(-12 + jComboBoxOffsetNTP.getSelectedIndex());

		// Only the selected format's panel writes slot values. Visonic writes slots 0 and 1 and
		// the GPRS/ETHM lines. A SurGuard format writes slots 0 to 2, the client address, the port
		// and both lines. Every other format, Phone included, writes slots 0 and 2 from the RSM
		// panel. Values a branch skips keep what config already held.
		if (config.getFormat() == Config.FORMAT_VISONIC)
		{
			config.setDeviceConfig(0, panelVisonic.getNumberDevice());
			config.setDeviceConfig(1, panelVisonic.getLineNumber());
			config.setGprsLine(panelVisonic.getGprsLineNumber());
			config.setEthmLine(panelVisonic.getEthmLineNumber());

		} else if (Config.isSurgardFormat(config.getFormat()))
		{
			config.setDeviceConfig(0, panelSurGuard.getNumberDevice());
			config.setDeviceConfig(1, panelSurGuard.getLineNumber());
			config.setDeviceConfig(2, panelSurGuard.getPeriodTest());

			config.setAddressSurgardClient(panelSurGuard.getAddress());
			config.setPortSurgard(panelSurGuard.getPort());
			config.setGprsLine(panelSurGuard.getGprsLineNumber());
			config.setEthmLine(panelSurGuard.getEthmLineNumber());
		}
		else
		{
			config.setDeviceConfig(0, panelRSM.getNumberDevice());
			config.setDeviceConfig(2, panelRSM.getPeriodTest());
		}

		// Written for every format, so the SurGuard code table is saved even while another format
		// is selected.
		config.setTableCode(panelSurGuard.getTableCode());

		config.setSimpleKey(jFormattedTextFieldSimpleKey.getText());
		config.setSimplePort(Integer.parseInt(jTextFieldSimplePort.getText()));
		config.setUserPort(Integer.parseInt(jTextFieldUserPort.getText()));
		config.setWwwPort(Integer.parseInt(jTextFieldWwwPort.getText()));

		config.setPingEnabled(jCheckBoxPing.isSelected());
		config.setAddressPing(jTextFieldAddressPing.getText());
		// The old size is kept to detect a change. When the new size differs, the Restore_events
		// notice appears after the new value is stored; an unchanged size shows nothing.
		int oldBufferSize = config.getBufferSize();
		config.setBufferSize(Integer.parseInt(jTextFieldBufferSize.getText()));

		if (oldBufferSize != config.getBufferSize())
		{
			String title = Factory.bundle.getString("Information");
			String mess = Factory.bundle.getString("Restore_events");
			JOptionPane.showMessageDialog(this, mess, title, JOptionPane.INFORMATION_MESSAGE);
		}

		// The cast holds because setMacList installed a MacTMO as the table model.
		MacTMO tableModel = (MacTMO) jTable.getModel();
		tableModel.update();

	}

	// opcja zaznaczająca dany element
	public void setFocus(int component)
	{
		// Brings the frame forward and selects a tab. For codes tied to a field, it also focuses
		// that field with all its text selected, so typing replaces it. An unknown code matches no
		// case and leaves tab 0 with no field.
		JTextField field = null;
		int tabIndex = 0;

		// Codes: 0 is the user port on the login tab. 1 and 2 are the simple and extended ports on
		// the reporting tab. 3 to 6 select the network, RTC, reporting and login tabs only. 7 is
		// the SurGuard port. 8 is the buffer size on the advanced tab. Tab indexes follow the addTab
		// order in initComponents.
		switch (component)
		{
		case Config.FIELD_USER_PORT:
			field = jTextFieldUserPort;
			tabIndex = 4;
			break;
		case Config.FIELD_SIMPLE_PORT:
			field = jTextFieldSimplePort;
			tabIndex = 3;
			break;
		case Config.FIELD_EXTENDED_PORT:
			field = jTextFieldExtendedPort;
			tabIndex = 3;
			break;
		case Config.TAB_NET:
			tabIndex = 0;
			break;
		case Config.TAB_CLOCK:
			tabIndex = 1;
			break;
		case Config.TAB_MONITORING:
			tabIndex = 3;
			break;
		case Config.TAB_LOGIN:
			tabIndex = 4;
			break;
		case Config.FIELD_SURGARD_PORT:
			field = panelSurGuard.getTextFieldPort();
			tabIndex = 3;
			break;
		// Code 8 is a plain literal, here and in stopEditing, not a Config constant.
		case 8:
			field = jTextFieldBufferSize;
			tabIndex = 5;
			break;
		}

		// Factory.showFrame runs for every code, so this method also serves to open the window on
		// a chosen tab.
		Factory.showFrame(this);

		jTabbedPane1.setSelectedIndex(tabIndex);
		if (field != null)
		{
			field.grabFocus();
			field.setSelectionStart(0);
			field.setSelectionEnd(field.getText().length());
		}
	}

	/**
	 * Commits any pending MAC cell edit, then verifies fields in this order: the network table,
	 * the selected format's panel, the IP fields, the clock and date fields, the ports and the
	 * buffer size. The first failure switches to its tab through setFocus and returns false. The
	 * empty SmetException exists only to jump to the catch. A result of true means every check
	 * passed.
	 */
	public boolean stopEditing()
	{
		boolean returnB = false;
		try
		{
			TableCellEditor c = jTable.getCellEditor();
			if (c != null)
				if (!c.stopCellEditing())
				{
					setFocus(Config.TAB_NET);
					throw new SmetException("");
				}

			ObjectComboBox ob = (ObjectComboBox) jComboBoxFormat.getSelectedItem();
			// -1 stands for no selection in the format list.
			int format = -1;
			if (ob != null)
				format = ob.getValue();

			// Every SurGuard format, and Visonic and RSM below, has its panel edits validated here,
			// as update() stores them.
			if (Config.isSurgardFormat(format))
				if (!panelSurGuard.stopEditing())
				{
					setFocus(Config.TAB_MONITORING);
					throw new SmetException("");
				}

			if (format == Config.FORMAT_VISONIC)
				if (!panelVisonic.stopEditing())
				{
					setFocus(Config.TAB_MONITORING);
					throw new SmetException("");
				}

			if (format == Config.FORMAT_RSM)
				if (!panelRSM.stopEditing())
				{
					setFocus(Config.TAB_MONITORING);
					throw new SmetException("");
				}

			// verify is called directly instead of waiting for focus to leave the field, so fields
			// the user never visited are still checked.
			if (!ipFieldIp.getInputVerifier().verify(ipFieldIp))
			{
				setFocus(Config.TAB_NET);
				throw new SmetException("");
			}

			if (!ipFieldMask.getInputVerifier().verify(ipFieldMask))
			{
				setFocus(Config.TAB_NET);
				throw new SmetException("");
			}

			if (!ipFieldGate.getInputVerifier().verify(ipFieldGate))
			{
				setFocus(Config.TAB_NET);
				throw new SmetException("");
			}

			if (!ipFieldNTP.getInputVerifier().verify(ipFieldNTP))
			{
				setFocus(Config.TAB_CLOCK);
				throw new SmetException("");
			}

			if (!jFormattedTextFieldUserClock.getInputVerifier().verify(jFormattedTextFieldUserClock))
			{
				setFocus(Config.TAB_CLOCK);
				throw new SmetException("");
			}

			if (!jFormattedTextFieldTimeA.getInputVerifier().verify(jFormattedTextFieldTimeA))
			{
				setFocus(Config.TAB_CLOCK);
				throw new SmetException("");
			}
			if (!jFormattedTextFieldTimeB.getInputVerifier().verify(jFormattedTextFieldTimeB))
			{
				setFocus(Config.TAB_CLOCK);
				throw new SmetException("");
			}

			if (!jTextFieldSimplePort.getInputVerifier().verify(jTextFieldSimplePort))
			{
				setFocus(Config.TAB_MONITORING);
				throw new SmetException("");
			}

			if (!jTextFieldExtendedPort.getInputVerifier().verify(jTextFieldExtendedPort))
			{
				setFocus(Config.TAB_MONITORING);
				throw new SmetException("");
			}

			if (!jTextFieldUserPort.getInputVerifier().verify(jTextFieldUserPort))
			{
				setFocus(Config.TAB_LOGIN);
				throw new SmetException("");
			}

			if (!jTextFieldWwwPort.getInputVerifier().verify(jTextFieldWwwPort))
			{
				setFocus(Config.TAB_LOGIN);
				throw new SmetException("");
			}

			if (!jTextFieldBufferSize.getInputVerifier().verify(jTextFieldBufferSize))
			{
				setFocus(8);
				throw new SmetException("");
			}

			returnB = true;
		} catch (SmetException e)
		{
			returnB = false;
		}

		return returnB;
	}

	/**
	 * Applies pending widget values through update, then returns the same config object that
	 * setConfig attached. The caller gets that instance itself, not a copy.
	 */
	public Config getConfig() throws SmetException
	{
		update();
		return config;
	}

	/**
	 * Moves this window's listener from the old config to the new one, so only the attached config
	 * can trigger refresh, and then loads it. refresh runs unconditionally and reads from config,
	 * so a non-null argument is expected.
	 */
	public void setConfig(Config config)
	{
		if (this.config != null)
		{
			this.config.removePropertyChangeListener(this);
		}

		this.config = config;

		if (config != null)
		{
			config.addPropertyChangeListener(this);
		}

		refresh();
	}

	public MacList getMacList()
	{
		return macList;
	}

	/**
	 * Rebuilds the MAC table around a new MacTMO. The XTableColumnModel replaces the table's
	 * column model, so createDefaultColumnsFromModel runs after both are set to fill it with
	 * columns. Cell editors and renderers are applied after that, once the columns exist. Row
	 * sorting is switched on through setAutoCreateRowSorter.
	 */
	public void setMacList(MacList macList)
	{
		this.macList = macList;
		XTableColumnModel columnModel = new XTableColumnModel();
		MacTMO tableModel = new MacTMO(macList);
		jTable.setModel(tableModel);
		jTable.setColumnModel(columnModel);
		jTable.createDefaultColumnsFromModel();
		tableModel.setCellEditors(jTable);
		tableModel.setCellRenderers(jTable);
		jTable.setAutoCreateRowSorter(true);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroupDns;

	private javax.swing.ButtonGroup buttonGroupIp;

	private Graphics.IpField ipFieldDns;

	private Graphics.IpField ipFieldGate;

	private Graphics.IpField ipFieldIp;

	private Graphics.IpField ipFieldMask;

	private Graphics.IpField ipFieldNTP;

	private javax.swing.JButton jButtonRestore;

	private javax.swing.JButton jButtonSendClock;

	private javax.swing.JButton jButtonTestPing;

	private javax.swing.JCheckBox jCheckBoxBuzzer;

	private javax.swing.JCheckBox jCheckBoxControlMac;

	private javax.swing.JCheckBox jCheckBoxConvertEventA;

	private javax.swing.JCheckBox jCheckBoxConvertIdA;

	private javax.swing.JCheckBox jCheckBoxPing;

	private javax.swing.JCheckBox jCheckBoxRestoreConfig;

	private javax.swing.JCheckBox jCheckBoxRestoreEvent;

	private javax.swing.JCheckBox jCheckBoxRestoreMac;

	private javax.swing.JCheckBox jCheckBoxRestoreSub;

	private javax.swing.JCheckBox jCheckBoxSimple;

	private javax.swing.JCheckBox jCheckBoxTcp;

	private javax.swing.JCheckBox jCheckBoxTime;

	/**
	 * Holds ObjectComboBox items once initBaudRate has run. update and initBaudRate cast the
	 * selected item to that type.
	 */
	private javax.swing.JComboBox jComboBoxBaud;

	private javax.swing.JComboBox jComboBoxBitLen;

	private javax.swing.JComboBox jComboBoxBitStop;

	/**
	 * Holds ObjectComboBox items from initFormats. update, stopEditing and the format listener
	 * cast the selection to that type.
	 */
	private javax.swing.JComboBox jComboBoxFormat;

	/**
	 * Twenty-five positions; refresh and update convert between a position and an hour offset by
	 * adding or subtracting 12.
	 */
	private javax.swing.JComboBox jComboBoxOffsetNTP;

	private javax.swing.JComboBox jComboBoxParity;

	private javax.swing.JComboBox jComboBoxTime;

	private javax.swing.JFormattedTextField jFormattedPartitionCid;

	private javax.swing.JFormattedTextField jFormattedTextFieldExtendedKey;

	private javax.swing.JFormattedTextField jFormattedTextFieldPassword;

	private javax.swing.JFormattedTextField jFormattedTextFieldSimpleKey;

	private javax.swing.JFormattedTextField jFormattedTextFieldTimeA;

	private javax.swing.JFormattedTextField jFormattedTextFieldTimeB;

	private javax.swing.JFormattedTextField jFormattedTextFieldUser;

	private javax.swing.JFormattedTextField jFormattedTextFieldUserClock;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel1Password;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel4;

	private javax.swing.JLabel jLabel8;

	private javax.swing.JLabel jLabelBaud;

	private javax.swing.JLabel jLabelBitLen;

	private javax.swing.JLabel jLabelBitStop;

	private javax.swing.JLabel jLabelBufferSize;

	private javax.swing.JLabel jLabelDns;

	private javax.swing.JLabel jLabelExtendedKey;

	private javax.swing.JLabel jLabelExtendedPort;

	private javax.swing.JLabel jLabelFormat;

	private javax.swing.JLabel jLabelGate;

	/**
	 * Shared with the HintHider thread, which sets its visibility once a second.
	 */
	private javax.swing.JLabel jLabelHint;

	private javax.swing.JLabel jLabelIp;

	private javax.swing.JLabel jLabelIpPing;

	private javax.swing.JLabel jLabelMask;

	private javax.swing.JLabel jLabelNTP;

	private javax.swing.JLabel jLabelParity;

	private javax.swing.JLabel jLabelPartitionCid;

	private javax.swing.JLabel jLabelRS;

	private javax.swing.JLabel jLabelSimpleKey;

	private javax.swing.JLabel jLabelSimplePort;

	private javax.swing.JLabel jLabelUser;

	private javax.swing.JLabel jLabelUserPort;

	private javax.swing.JLabel jLabelWwwPort;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JPanel jPanel10;

	private javax.swing.JPanel jPanel11;

	private javax.swing.JPanel jPanel13;

	private javax.swing.JPanel jPanel14;

	private javax.swing.JPanel jPanel15;

	private javax.swing.JPanel jPanel16;

	private javax.swing.JPanel jPanel17;

	private javax.swing.JPanel jPanel2;

	private javax.swing.JPanel jPanel3;

	private javax.swing.JPanel jPanel4;

	private javax.swing.JPanel jPanel5;

	private javax.swing.JPanel jPanel7;

	private javax.swing.JPanel jPanelAdwanced;

	private javax.swing.JPanel jPanelBufferSize;

	private javax.swing.JPanel jPanelChooser;

	private javax.swing.JPanel jPanelClock1;

	private javax.swing.JPanel jPanelConfigurator;

	private javax.swing.JPanel jPanelConvert;

	private javax.swing.JPanel jPanelExtended;

	private javax.swing.JPanel jPanelFormat;

	private javax.swing.JPanel jPanelFormatCards;

	private javax.swing.JPanel jPanelMonitoring;

	private javax.swing.JPanel jPanelNetwork;

	private javax.swing.JPanel jPanelPing;

	private javax.swing.JPanel jPanelRS;

	private javax.swing.JPanel jPanelRestore;

	private javax.swing.JPanel jPanelSimple;

	private javax.swing.JRadioButton jRadioButtonDynamicDns;

	private javax.swing.JRadioButton jRadioButtonDynamicIp;

	private javax.swing.JRadioButton jRadioButtonStaticDns;

	private javax.swing.JRadioButton jRadioButtonStaticIp;

	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JSeparator jSeparator1;

	private javax.swing.JSeparator jSeparator2;

	private javax.swing.JSeparator jSeparator3;

	private javax.swing.JSeparator jSeparator4;

	private javax.swing.JSeparator jSeparator6;

	private javax.swing.JTabbedPane jTabbedPane1;

	/**
	 * Its model is a MacTMO from setMacList, the type update casts to.
	 */
	private javax.swing.JTable jTable;

	private Graphics.JTextFieldVerifier jTextFieldAddressPing;

	/**
	 * Verified against 32 to 8192. A change in this value triggers the information dialog in
	 * update.
	 */
	private javax.swing.JTextField jTextFieldBufferSize;

	private javax.swing.JTextField jTextFieldExtendedPort;

	private javax.swing.JTextField jTextFieldSimplePort;

	private javax.swing.JTextField jTextFieldUserPort;

	private javax.swing.JTextField jTextFieldWwwPort;
	// End of variables declaration//GEN-END:variables

}
