/*
 * Holds the device status decoded from one binary record. readObject reads identity fields (MAC,
 * IP, version and build), the connection state, five 16-bit state words, a clock and a failure
 * byte in a fixed order. It stores them through the setters, fires PROP_CHANGE, and then rejects
 * firmware older than Factory.MIN_HARDWARE_VERSION. The MAC, IP and version setters raise
 * dirtyInfo only when a value really changes, so callers can tell when the table from toString is
 * out of date. Localized labels are static, so every instance shares them, and setLanguage reloads
 * them; the constructor calls it first.
 */
package valtenor.mdo;

import Html.HtmlTable;
import Html.Tag;

import Util.FiredObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import valtenor.Factory;
import valtenor.NotificationManager;

public class Status extends FiredObject
{

    //~ Static fields/initializers ---------------------------------------------

    public static final String PROP_CHANGE = "change";

    //~ Static fields/initializers ---------------------------------------------

    ///////////////Первоначальное состояние//////////////////////
    private static final String DEFAULT_ON_HOOK_TEXT      = "-";
    private static final String DEFAULT_RINGING_TEXT      = "-";
    private static final String DEFAULT_WAITING_TEXT      = "-";
    private static final String DEFAULT_ERROR_TEXT        = "-";
    private static final String DEFAULT_STATE_TEXT        = "-";

    //~ Static fields/initializers ---------------------------------------------

    ////////// Текст для результирующей таблицы///////////////////
    private static String       okText;
    private static String       ringingText;
    private static String       onHookText;
    private static String       offHookText;
    private static String       answeredTooLongText;
    private static String       waitingHandshakeText;
    private static String       unconfirmedEventText;
    private static String       ipLabel;
    private static String       macLabel;
    private static String       versionLabel;
    private static String       ntpLabel;

    //~ Instance fields --------------------------------------------------------

    private String              MAC;
    private String              IP;
    /**
     * Major and minor version bytes; {0, 0} means no record has been read yet, which getModuleName
     * maps to an empty name.
     */
    private int[]               iVersion    = { 0, 0 };
    private String              version;
    private TelephonConnect     telConnect;
    private int                 stateRI;
    private int                 stateOH;
    private int                 stateWT;
    private int                 stateST;
    private String              clock;
    private Failures            failures;

    /**
     * Set by setLanguage or by a real change of an identity string; only setDirtyInfo clears it.
     */
    private boolean             dirtyInfo;

    //~ Constructors -----------------------------------------------------------

    public Status()
    {
        setLanguage();
        // The fields start as empty strings because each identity setter skips the assignment
        // while its field is null; the setter calls that follow see no difference, so dirtyInfo
        // stays as setLanguage left it.
        MAC = "";
        IP  = "";
        this.version = "";
        setMAC("");
        setIP("");
        setVersion("");
        setTelConnect(new TelephonConnect(0));
        this.setFailures(new Failures());
        this.setClock("");
    }

    //~ Methods ----------------------------------------------------------------

    public void setLanguage()
    {
        okText                = Factory.bundle.getString("OK");
        ringingText           = Factory.bundle.getString("Ringing");
        onHookText            = Factory.bundle.getString("MS_is_on-hook");
        offHookText           = Factory.bundle.getString("MS_is_off-hook");
        answeredTooLongText   = Factory.bundle.getString("MS_phone_is_answered_for_too_long");
        waitingHandshakeText  = Factory.bundle.getString(
                "Waiting_for_handshake_or_kiss-off");
        unconfirmedEventText  = Factory.bundle.getString("Unconfirmed_event_present");
        ipLabel               = Factory.bundle.getString("IP");
        macLabel              = Factory.bundle.getString("MAC");
        versionLabel          = Factory.bundle.getString("Ver");
        // Marks the instance dirty because the label texts used by toString may have changed.
        setDirtyInfo(true);
    }

    public void readObject(ByteArrayInputStream in)
        throws IOException, Exception
    {
        // Fields are read in a fixed order, 34 bytes in all; ByteArrayInputStream.read returns -1
        // past the end, so a short record yields -1 values rather than an exception.
        int[] macBytes = new int[6];

        for (int i = 0; i < 6; i++)
        {
            macBytes[i] = in.read();
        }

        // Lower-case hex, two digits per byte: bytes 0, 26, 178, 1, 2, 3 give 00:1a:b2:01:02:03.
        setMAC(String.format("%1$02x:%2$02x:%3$02x:%4$02x:%5$02x:%6$02x",
                             macBytes[0], macBytes[1], macBytes[2], macBytes[3],
                             macBytes[4], macBytes[5]));

        int[] ipBytes = new int[4];

        for (int i = 0; i < 4; i++)
        {
            ipBytes[i] = in.read();
        }

        // Decimal padded to three digits, so 192, 168, 1, 5 becomes 192.168.001.005.
        setIP(String.format("%1$03d.%2$03d.%3$03d.%4$03d", ipBytes[0],
                            ipBytes[1], ipBytes[2], ipBytes[3]));

        for (int i = 0; i < 2; i++)
        {
            this.iVersion[i] = in.read();
        }

        int[] build = new int[4];

        for (int i = 0; i < 4; i++)
        {
            build[i] = in.read();
        }

        // Build bytes are printed in the order 2, 3, 1, 0: version bytes 2, 1 with build bytes
        // 0x0A, 0x0B, 0x0C, 0x0D give "2.01 build: 0C0D-0B-0A".
        setVersion(String.format("%1$X.%2$02X build: %5$02X%6$02X-%4$02X-%3$02X",
                                    iVersion[0], iVersion[1], build[0],
                                    build[1], build[2], build[3]));

      getTelConnect().setState(in.read());
      // Each state word is two bytes, high byte first: 0x01 then 0x02 gives 0x0102 = 258. This
      // relies on Java evaluating the left read before the right one.
      this.setStateRI((in.read() << 8) + in.read());

      this.setStateOH((in.read() << 8) + in.read());

      this.setStateWT((in.read() << 8) + in.read());

      this.failures.setStateERR((in.read() << 8) + in.read());

      this.setStateST((in.read() << 8) + in.read());

      // Arguments are read left to right, so the third byte follows "20" and the first byte ends
      // the date part; each byte prints in hex, so 0x25 shows as 25.
      this.setClock(String.format(
              "20%3$02X-%2$02X-%1$02X %4$02X:%5$02X:%6$02X", in.read(),
              in.read(), in.read(), in.read(), in.read(), in.read()));

      this.failures.setState(in.read());

      // The event fires before the version check, so listeners see the new values even when a
      // VersionException follows.
      fire(PROP_CHANGE, null, null);
      if (!checkVersion())
      {
    	  int[] iMinV = Factory.MIN_HARDWARE_VERSION;
    	  // The minimum prints with a two-digit minor, so {2, 0} gives "2.00", which is then
    	  // placed into the localized Error_version text.
    	  String minV = String.format("%1$d.%2$02d", iMinV[0], iMinV[1]);
          String mess = String.format(Factory.bundle.getString("Error_version"), minV);
          throw new VersionException(mess);
      }
    }

    /**
     * A non-static inner class, so an instance can only be created through an enclosing Status.
     */
    public class VersionException extends Exception
    {
		private static final long serialVersionUID = 1L;

		public VersionException(String message) 
		{
			super(message);
		}
	}

    /**
     * Checks the version of the module
     */
	public boolean checkVersion()
	{
		// Major is compared first and minor only on equal majors: with a minimum of {2, 1}, {1, 9}
		// and {2, 0} fail while {2, 1} and {3, 0} pass.
		if(iVersion[0] < Factory.MIN_HARDWARE_VERSION[0]) return false;
		if(iVersion[0] == Factory.MIN_HARDWARE_VERSION[0]) 
			if(iVersion[1] < Factory.MIN_HARDWARE_VERSION[1]) return false;
		return true;
	}   

    public String getMAC()
    {
        return MAC;
    }

    public void setMAC(String MAC)
    {

      // A null current value blocks the update entirely; an equal value changes nothing and leaves
      // dirtyInfo as it is.
      if ((this.MAC != null) && !this.MAC.equals(MAC))
      {
        setDirtyInfo(true);

        this.MAC = MAC;
      }
    }

    public String getIP()
    {
        return IP;
    }

    public void setIP(String IP)
    {

      if ((this.IP != null) && !this.IP.equals(IP))
      {
        setDirtyInfo(true);

        this.IP = IP;
      }
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {

      if ((this.version != null) && !this.version.equals(version))
      {
        setDirtyInfo(true);

        this.version = version;
      }
    }

    public TelephonConnect getTelConnect()
    {
        return telConnect;
    }

    public void setTelConnect(TelephonConnect telConnect)
    {
        this.telConnect = telConnect;
    }

    public String toString()
    {
        Tag cell_A;
        Tag cell_B;

        HtmlTable htmlTable = new HtmlTable();

        // Three rows of label cell then value cell, for IP, MAC and the module name with the
        // version string; each label cell also passes "b" to createCell.
        cell_A = htmlTable.createCell(new String[] { ipLabel, "b" });
        cell_B = htmlTable.createCell(new String[] { IP });
        htmlTable.addRow(new Tag[] { cell_A, cell_B });

        cell_A = htmlTable.createCell(new String[] { macLabel, "b" });
        cell_B = htmlTable.createCell(new String[] { MAC });
        htmlTable.addRow(new Tag[] { cell_A, cell_B });

        cell_A = htmlTable.createCell(new String[] { versionLabel, "b" });
        cell_B = htmlTable.createCell(new String[] { getModuleName() + " " + version });
        htmlTable.addRow(new Tag[] { cell_A, cell_B });

        return htmlTable.toString();
    }

    public String getModuleName()
    {
    	// Empty until a version has been read; otherwise one of two fixed names, chosen by
    	// NotificationManager.compareVersion against HARDWARE_VERSION_0200.
    	if(iVersion[0] == 0 && iVersion[1] == 0) return "";
    	if(NotificationManager.compareVersion(iVersion, NotificationManager.HARDWARE_VERSION_0200)) return "SMET Pro";
        return "SMET-256";
    }

    public boolean isDirtyInfo()
    {
        return dirtyInfo;
    }

    public void setDirtyInfo(boolean dirtyInfo)
    {
        this.dirtyInfo = dirtyInfo;
    }

    public String getClock()
    {
        return clock;
    }

    public void setClock(String clock)
    {
        // An empty string becomes an all-zero placeholder, so getClock never returns ""; a null
        // argument throws NullPointerException here.
        if (clock.length() == 0)
        {
            clock = "0000-00-00 00:00:00";
        }

        this.clock = clock;
    }

    public int getStateRI()
    {
        return stateRI;
    }

    public void setStateRI(int stateRI)
    {
        this.stateRI = stateRI;
    }

    public int getStateOH()
    {
        return stateOH;
    }

    public void setStateOH(int stateOH)
    {
        this.stateOH = stateOH;
    }

    public int getStateWT()
    {
        return stateWT;
    }

    public void setStateWT(int stateWT)
    {
        this.stateWT = stateWT;
    }

    public int getStateST()
    {
        return stateST;
    }

    public void setStateST(int stateST)
    {
        this.stateST = stateST;
    }

    public Failures getFailures()
    {
        return failures;
    }

    public void setFailures(Failures failures)
    {
        this.failures = failures;
    }


	public int[] getIVersion() 
	{
		// Returns the internal array itself, so changes made by a caller alter this status and its
		// version checks.
		return iVersion;
	}


	public void setIVersion(int[] version) 
	{
		// Stores the caller's array by reference; checkVersion and getModuleName read indices 0
		// and 1, so it needs at least two elements.
		this.iVersion = version;
	}
}
