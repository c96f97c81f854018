/*
 * Converts a device configuration between this object's fields and a fixed 246-byte block.
 * writeObject lays the fields out in a set order and appends a one-byte CRC. readObject parses the
 * same order back, then checks the CRC against the bytes it just consumed. Flags are packed into
 * single bytes with Binary, ports and buffer size go out as two bytes with the high byte first,
 * and text fields take fixed widths. isSupported and lengthSupported describe the only accepted
 * block, getTask wraps it in one Task, and checkData rejects duplicate ports.
 */
package valtenor.mdo;

import Util.Binary;
import Util.FiredObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import valtenor.SmetException;
import valtenor.Task;

/**
 * Holds every setting as a plain field with a getter and setter; serialization and validation use
 * these fields directly, so a setter change shows up in the next writeObject.
 */
public class Config extends FiredObject implements Serializable, SerializableSmet
	{
	/**
	 * Property name passed to fire at the end of a readObject whose CRC matched.
	 */
	public static final String PROP_CHANGE = "change";
	private static final long serialVersionUID = 12L;
	/**
	 * checkData passes FIELD_USER_PORT, FIELD_SIMPLE_PORT and FIELD_EXTENDED_PORT to SmetException
	 * to name the port that clashed.
	 */
	public static final int FIELD_USER_PORT=0,FIELD_SIMPLE_PORT=1,FIELD_EXTENDED_PORT=2,FIELD_GPRS_PORT=3;
	
	
	public static final int TAB_NET = 3 ;
	public static final int TAB_CLOCK = 4 ;
	public static final int TAB_MONITORING = 5 ;
	public static final int TAB_LOGIN = 6 ;

	/**
	 * Identifier checkData reports when portSurgard repeats an earlier port.
	 */
	public static final int FIELD_SURGARD_PORT = 7 ;

	public static final int ADDRESS_START_0=0,ADDRESS_STOP_0=246,ADDRESS_START_1=127,ADDRESS_STOP_2=148;

	/**
	 * IPv4 addresses as four ints, one per octet in written order; writeObject emits only the low
	 * 8 bits of each.
	 */
	private int[] addressIp=new int[4];
	private int[] maskIp=new int[4]; 
	private int[] gateIp=new int[4];
	private int[] addressDnsIp=new int[4];
	
	private boolean enabledTcp;
	private boolean staticAddressIp;
	private boolean staticAddressDnsIp;
	private boolean controlMac;
	private boolean buzzer;
	private boolean convertIdA;
	private boolean convertEventA;
	private boolean simple;
	private String simpleKey;
	private String extendedKey;
	private int simplePort;
	private int extendedPort;
	private int userPort;
	private int wwwPort;
	private int formatTel;
	private int format;
	private String login;
	private String password;
	private int baud;
	private int parity;
	private int bitLen;
	private int bitStop;
	private int offset;
	private boolean NtpEnabled;
	/**
	 * timeA and timeB are two raw bytes each, handled as text in the form HH-HH by the String
	 * setters and getters.
	 */
	private byte[] timeA=new byte[2];
	private byte[] timeB=new byte[2];
	private int[] addressNtpIp=new int[4]; 
	private int offsetNtp; 
	/**
	 * Three single-byte values written and read in index order; the indexed accessors throw for
	 * indexes outside 0 to 2.
	 */
	private int[] deviceConfig=new int[3];
	/**
	 * 16 raw bytes copied as they are; readObject fills this same array in place.
	 */
	private byte[] tableCode=new byte[16];
	private boolean pingEnabled;
	private String addressPing;
	private int bufferSize;
	/**
	 * CRC byte accepted by the last readObject, whereas crc holds the one computed by the last
	 * writeObject.
	 */
	private int lastCrc;
	private String addressSurgardClient;
	private int portSurgard;
	private int gprsLine;
	private int ethmLine;
	/**
	 * Held one higher than the stored byte: stored 0 to 98 map to 1 to 99, and any other stored
	 * byte maps to 0.
	 */
	private int defaultPartitionCid;
	/**
	 * Reserved 77 bytes kept from the last read, so writeObject puts them back unchanged; zeros
	 * when nothing was read.
	 */
	byte notUsed[];
	private int crc;

	/**
	 * Flags for the first settings byte; three of them are set when the feature is off (dynamic
	 * IP, disabled TCP, dynamic DNS), so writeObject and readObject invert the matching booleans.
	 */
	private static final int DYNAMIC_IP=1,CONTROL_MAC=2,BUZZER_ON=4,
		SIMPLE_SERVE=8,DISABLED_TCP=16,
		ENABLED_PING=32,DYNAMIC_DNS=64,CONVERT_ID_A=128;
	/**
	 * NTP_ON and CONVERT_EVENT_A share the time byte with the offset bits; SIGNE_TIMEZONE marks a
	 * negative value in the NTP offset byte.
	 */
	private static final int NTP_ON=8,CONVERT_EVENT_A=16,SIGNE_TIMEZONE=128;

	/**
	 * Values of the format byte; isSurgardFormat accepts the nine SURGUARD ones and rejects
	 * FORMAT_TEL, FORMAT_VISONIC and FORMAT_RSM.
	 */
	public static final int FORMAT_TEL=0,FORMAT_VISONIC=1,FORMAT_RSM=3,
			FORMAT_SURGUARD_MLR2=2,FORMAT_SURGUARD_MLR2E=18,FORMAT_SURGUARD_MLR2_DG=66,
			FORMAT_SURGUARD_MLR2_TCP=32,FORMAT_SURGUARD_MLR2E_TCP=48,FORMAT_SURGUARD_MLR2_DG_TCP_SERVER=96,
			FORMAT_SURGUARD_MLR2_DG_TCP_CLIENT=192,FORMAT_SURGUARD_MLR2_TCP_CLIENT=128,FORMAT_SURGUARD_MLR2E_TCP_CLIENT=144;

	public Config()
		{
		}

	/**
	 * Appends the record to out after whatever out already holds. Field order and widths must
	 * match readObject exactly, and the total must come to lengthSupported() bytes, or an
	 * IOException is thrown once the bytes are already in out.
	 */
	@Override
	public void writeObject(int address,ByteArrayOutputStream out) throws IOException
		{
		// Start offset of this record inside out, used later to CRC only the new bytes and to
		// count them.
		int lenHeader=out.size();
		int IP[]=getAddressIp();

		for(int i=0;i<4;i++)
			out.write(IP[i]);

		IP=getMaskIp();
		for(int i=0;i<4;i++)
			out.write(IP[i]);

		IP=getGateIp();
		for(int i=0;i<4;i++)
			out.write(IP[i]);

		// Ports go out as two bytes with the high byte first; out.write keeps only the low 8 bits
		// of each int, so 1025 becomes 0x04 then 0x01.
		out.write(getExtendedPort()>>8);
		out.write(getExtendedPort());

		// Each flag is set or unset explicitly, so the byte depends only on the current booleans.
		Binary state=new Binary(0);
		if(!isStaticAddressIp())
			state.set(DYNAMIC_IP);
		else
			state.unset(DYNAMIC_IP);

		if(isControlMac())
			state.set(CONTROL_MAC);
		else
			state.unset(CONTROL_MAC);

		if(isBuzzer())
			state.set(BUZZER_ON);
		else
			state.unset(BUZZER_ON);

		if(isSimple())
			state.set(SIMPLE_SERVE);
		else
			state.unset(SIMPLE_SERVE);

		if(isEnabledTcp())
			state.unset(DISABLED_TCP);
		else
			state.set(DISABLED_TCP);

		if(isPingEnabled())
			state.set(ENABLED_PING);
		else
			state.unset(ENABLED_PING);

		if(isStaticAddressDnsIp())
			state.unset(DYNAMIC_DNS);
		else
			state.set(DYNAMIC_DNS);

		if(isConvertIdA())
			state.set(CONVERT_ID_A);
		else
			state.unset(CONVERT_ID_A);

		out.write(state.getInt(0,8));
		// Fixed-width text: the extended key, login and password must each encode to 12 bytes,
		// because readObject takes 12 and the final length check fails otherwise.
		out.write(getExtendedKey().getBytes());
		out.write(getFormatTel());
		out.write(getLogin().getBytes());
		out.write(getPassword().getBytes());
		out.write(getFormat());

		// Serial settings and, below, the time settings each pack into one byte through Binary bit
		// ranges that readObject unpacks.
		Binary rsSettings=new Binary(0);
		rsSettings.setInt(0,4,getBaud());
		rsSettings.setInt(3,5,getBitLen());
		rsSettings.setInt(5,6,getBitStop());
		rsSettings.setInt(6,8,getParity());
		out.write(rsSettings.getInt(0,8));

		Binary time=new Binary(0);
		time.setInt(0,4,getOffset());
		if(isNtpEnabled())
			time.set(NTP_ON);
		else
			time.unset(NTP_ON);

		if(isConvertEventA())
			time.set(CONVERT_EVENT_A);
		else
			time.unset(CONVERT_EVENT_A);

		out.write(time.getInt(0,8));

		out.write(getTimeA());
		out.write(getTimeB());

		IP=getAddressNtpIp();
		for(int i=0;i<4;i++)
			out.write(IP[i]);

		time=new Binary(0);
		// The NTP offset is stored as a magnitude plus SIGNE_TIMEZONE for negatives: -3 becomes
		// magnitude 3 with the sign flag, and readObject negates it back.
		time.setInt(0,7,Math.abs(getOffsetNtp()));
		if(getOffsetNtp()<0)
			time.set(SIGNE_TIMEZONE);
		else
			time.unset(SIGNE_TIMEZONE);

		out.write(time.getInt(0,8));

		for(int i=0;i<deviceConfig.length;i++)
			out.write(getDeviceConfig(i));

		out.write(getTableCode());
		out.write(getSimpleKey().getBytes());
		out.write(getSimplePort()>>8);
		out.write(getSimplePort());
		out.write(getUserPort()>>8);
		out.write(getUserPort());
		out.write(getWwwPort()>>8);
		out.write(getWwwPort());
		// The ping address is padded with spaces to 24 characters; a longer string is written
		// whole and makes the length check fail.
		String paddedPing =  getAddressPing();
		while (paddedPing.length()<24){paddedPing+=' ';}
		out.write(paddedPing.getBytes());
		out.write(getBufferSize()>>8);
		out.write(getBufferSize());

		IP=getAddressDnsIp();
		for(int i=0;i<4;i++)
			out.write(IP[i]);

		out.write(portSurgard>>8);
		out.write(portSurgard);

		out.write(gprsLine);
		out.write(ethmLine);
		// Stored one lower than held: 1 writes 0, and 0 writes -1, whose low byte 255 readObject
		// maps back to 0.
		out.write(defaultPartitionCid-1);

		// Same padding rule as the ping address, to 32 characters.
		String paddedSurgard= getAddressSurgardClient();
		while (paddedSurgard.length()< 32){paddedSurgard+=' ';}
		out.write(paddedSurgard.getBytes());


		// Without a prior read, the reserved block is 77 zero bytes.
		if (notUsed ==null) {
			notUsed = new byte[77];
		}
		out.write(notUsed);

		// Copies only this record's bytes, so the CRC ignores anything out held before the call.
		byte[] data = new byte[out.size() - lenHeader];
		System.arraycopy(out.toByteArray(), lenHeader, data, 0,data.length);
		int crc = Device.CRC(data);
		setCrc(crc);
		// The CRC goes last as one byte and is not part of its own input.
		out.write(crc);

		// 246 is 245 data bytes plus 1 CRC byte; any string of the wrong width shows up here.
		if(out.size() - lenHeader!=lengthSupported())
			throw(new IOException("Write config error"));
		}

	/**
	 * Reads the record in the order writeObject wrote it, replacing arrays and strings through the
	 * setters; timeA, timeB and tableCode are filled in place instead.
	 */
	@Override
	public void readObject(int address,ByteArrayInputStream in) throws IOException
		{
		// Bytes left before parsing; used later to find where this record began.
		int len=in.available();

		int IP[]=new int[4];
		for(int i=0;i<4;i++)
			IP[i]=in.read();
		setAddressIp(IP);

		IP=new int[4];
		for(int i=0;i<4;i++)
			IP[i]=in.read();
		setMaskIp(IP);

		IP=new int[4];
		for(int i=0;i<4;i++)
			IP[i]=in.read();
		setGateIp(IP);

		// (high<<8)+low rebuilds a two-byte port, e.g. 0x04 and 0x01 give 1025.
		setExtendedPort((in.read()<<8)+in.read());

		// The inverted flags are negated here to restore the positive booleans.
		Binary state=new Binary(in.read());
		setStaticAddressIp(!state.is(DYNAMIC_IP));
		setControlMac(state.is(CONTROL_MAC));
		setBuzzer(state.is(BUZZER_ON));
		setSimple(state.is(SIMPLE_SERVE));
		setEnabledTcp(!state.is(DISABLED_TCP));
		setPingEnabled(state.is(ENABLED_PING));
		setStaticAddressDnsIp(!state.is(DYNAMIC_DNS));
		setConvertIdA(state.is(CONVERT_ID_A));

		byte bString[]=new byte[12];
		in.read(bString);
		// Strings keep all 12 bytes, including any padding, decoded with the platform charset, so
		// they are written back at the same width.
		setExtendedKey(new String(bString));

		setFormatTel(in.read());

		bString=new byte[12];
		in.read(bString);
		setLogin(new String(bString));

		bString=new byte[12];
		in.read(bString);
		setPassword(new String(bString));

		setFormat(in.read());

		Binary rsSettings=new Binary(in.read());
		setBaud(rsSettings.getInt(0,3));
		setBitLen(rsSettings.getInt(3,5));
		setBitStop(rsSettings.getInt(5,6));
		setParity(rsSettings.getInt(6,8));

		Binary time= new Binary(in.read());
		setOffset(time.getInt(0,3));
		setNtpEnabled(time.is(NTP_ON));
		setConvertEventA(time.is(CONVERT_EVENT_A));

		in.read(timeA);
		in.read(timeB);

		IP=new int[4];
		for(int i=0;i<4;i++)
			IP[i]=in.read();
		setAddressNtpIp(IP);

		time= new Binary(in.read());
		// The low seven bits give the magnitude; the sign flag turns it negative.
		int offset=time.getInt(0,7);
		if(time.is(SIGNE_TIMEZONE))
			offset=0-offset;
		setOffsetNtp(offset);


		setDeviceConfig(0,in.read());
		setDeviceConfig(1,in.read());
		setDeviceConfig(2,in.read());
		in.read(getTableCode());

		bString=new byte[12];
		in.read(bString);
		setSimpleKey(new String(bString));

		setSimplePort((in.read()<<8)+in.read());
		setUserPort((in.read()<<8)+in.read());
		setWwwPort((in.read()<<8)+in.read());

		bString=new byte[24];
		in.read(bString);
		// Padding spaces stay in the string, so writing it again adds none.
		setAddressPing(new String(bString));
		// Goes through setBufferSize, so a stored value under 32 or over 8192 comes back as 8192.
		setBufferSize((in.read()<<8)+in.read());

		IP=new int[4];
		for(int i=0;i<4;i++)
			IP[i]=in.read();
		setAddressDnsIp(IP);

		portSurgard=(in.read()<<8)+in.read();
		gprsLine=in.read();
		ethmLine=in.read();
		// Stored 0 to 98 become 1 to 99; 255 (written for 0) and any other larger value become 0.
		defaultPartitionCid = in.read();
		if (defaultPartitionCid<=98){
			defaultPartitionCid++;
		}else{
			defaultPartitionCid =0;
		}


		bString=new byte[32];
		in.read(bString);
		setAddressSurgardClient(new String(bString));
		// Keeps the reserved bytes so the next writeObject returns them unchanged.
		notUsed= new byte[77];
		in.read(notUsed);

		int crc=in.read();

		// rewind to the start of this record and recompute the CRC over it
		in.reset();
		// reset returns to the stream's mark, and skipping available() minus len lands on this
		// record's first byte when the mark is at or before it: with 250 bytes, mark 0 and the
		// record at 4, len was 246, so the skip is 4.
		int skip = in.available() - len;
		in.skip(skip);
		// Takes every remaining byte but the last, which equals this record without its CRC only
		// when the CRC byte ends the stream.
		byte[] bb = new byte[in.available() - 1];
		in.read(bb);
		int crc2= Device.CRC(bb);
		// A mismatch throws before lastCrc is set or the change is fired, although the fields read
		// above are already replaced.
		if( crc != crc2) throw(new IOException("incorrect CRC"));

		setLastCrc(crc);

		// Reached only after the CRC matches.
		fire(PROP_CHANGE,null,null);
		}

	/**
	 * Returns a single Task for the whole block, built from the command, address 0, length 246 and
	 * this object.
	 */
	public ArrayList <Task> getTask(byte command) throws SmetException
		{
		ArrayList <Task> tasks=new ArrayList<Task>();
		tasks.add(Task.getTask(command,0,lengthSupported(), this));
		return tasks;
		}


	/**
	 * Accepts only a block at address 0 with exactly 246 bytes.
	 */
	public static boolean isSupported(int address,int len)
		{
		if(address==0 && len==lengthSupported())
			return true;
		return false;
		}

	public static int lengthSupported()
		{
		return 246;
		}

	/**
	 * Maps each port to its field identifier; HashMap.put returns the earlier identifier when a
	 * port repeats, and the exception names the later field. With userPort and simplePort both 80,
	 * the check stops at simplePort and reports FIELD_SIMPLE_PORT. Returns true otherwise and
	 * never returns false.
	 */
	public boolean checkData() throws SmetException
		{
		Integer ret;
		HashMap <Integer,Integer>ports=new HashMap<>();

		int port[][]={{userPort,FIELD_USER_PORT},
					{extendedPort,FIELD_EXTENDED_PORT},
					{simplePort,FIELD_SIMPLE_PORT},
					{portSurgard,FIELD_SURGARD_PORT}};

		for(int i=0;i<port.length;i++)
			{
			int p=port[i][0];
			int f=port[i][1];
			ret=ports.put(p,f);
			if(ret!=null)
				{
				throw(new SmetException("Same port",f));
				}
			}

		return true;
		}

	/**
	 * @return the addressIp
	 */
	public int[] getAddressIp()
		{
		return addressIp;
		}

	/**
	 * @param addressIp
	 *            the addressIp to set
	 */
	public void setAddressIp(int[] addressIp)
		{
		this.addressIp = addressIp;
		}

	/**
	 * @return the maskIp
	 */
	public int[] getMaskIp()
		{
		return maskIp;
		}

	/**
	 * @param maskIp
	 *            the maskIp to set
	 */
	public void setMaskIp(int[] maskIp)
		{
		this.maskIp = maskIp;
		}

	/**
	 * @return the gateIp
	 */
	public int[] getGateIp()
		{
		return gateIp;
		}

	/**
	 * @param gateIp
	 *            the gateIp to set
	 */
	public void setGateIp(int[] gateIp)
		{
		this.gateIp = gateIp;
		}

	/**
	 * @return the staticAddressIp
	 */
	public boolean isStaticAddressIp()
		{
		return staticAddressIp;
		}

	/**
	 * @param staticAddressIp
	 *            the staticAddressIp to set
	 */
	public void setStaticAddressIp(boolean staticAddressIp)
		{
		this.staticAddressIp = staticAddressIp;
		}

	/**
	 * @return the controlMac
	 */
	public boolean isControlMac()
		{
		return controlMac;
		}

	/**
	 * @param controlMac
	 *            the controlMac to set
	 */
	public void setControlMac(boolean controlMac)
		{
		this.controlMac = controlMac;
		}

	/**
	 * @return the buzzer
	 */
	public boolean isBuzzer()
		{
		return buzzer;
		}

	/**
	 * @param buzzer
	 *            the buzzer to set
	 */
	public void setBuzzer(boolean buzzer)
		{
		this.buzzer = buzzer;
		}


	public boolean isConvertIdA()
		{
		return convertIdA;
		}

	public void setConvertIdA(boolean convertA)
		{
		this.convertIdA = convertA;
		}



	public boolean isConvertEventA()
		{
		return convertEventA;
		}

	public void setConvertEventA(boolean convertEventA)
		{
		this.convertEventA = convertEventA;
		}

	/**
	 * @return the simple
	 */
	public boolean isSimple()
		{
		return simple;
		}

	/**
	 * @param simple
	 *            the simple to set
	 */
	public void setSimple(boolean simple)
		{
		this.simple = simple;
		}

	/**
	 * @return the simpleKey
	 */
	public String getSimpleKey()
		{
		return simpleKey;
		}

	/**
	 * @param simpleKey
	 *            the simpleKey to set
	 */
	public void setSimpleKey(String simpleKey)
		{
		this.simpleKey = simpleKey;
		}

	/**
	 * @return the extendedKey
	 */
	public String getExtendedKey()
		{
		return extendedKey;
		}

	/**
	 * @param extendedKey
	 *            the extendedKey to set
	 */
	public void setExtendedKey(String extendedKey)
		{
		this.extendedKey = extendedKey;
		}

	/**
	 * @return the format
	 */
	public int getFormat()
		{
		return format;
		}

	/**
	 * @param format
	 *            the format to set
	 */
	public void setFormat(int format)
		{
		this.format = format;
		}

	/**
	 * @return the login
	 */
	public String getLogin()
		{
		return login;
		}

	/**
	 * @param login
	 *            the login to set
	 */
	public void setLogin(String login)
		{
		this.login = login;
		}

	/**
	 * @return the password
	 */
	public String getPassword()
		{
		return password;
		}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password)
		{
		this.password = password;
		}

	/**
	 * @return the formatTel
	 */
	public int getFormatTel()
		{
		return formatTel;
		}

	/**
	 * @param formatTel
	 *            the formatTel to set
	 */
	public void setFormatTel(int formatTel)
		{
		this.formatTel = formatTel;
		}

	/**
	 * @return the baud
	 */
	public int getBaud()
		{
		return baud;
		}

	/**
	 * @param baud
	 *            the baud to set
	 */
	public void setBaud(int baud)
		{
		this.baud = baud;
		}

	public int getParity()
		{
		return parity;
		}

	public void setParity(int parity)
		{
		this.parity = parity;
		}

	/**
	 * @return the bitLen
	 */
	public int getBitLen()
		{
		return bitLen;
		}

	/**
	 * @param bitLen
	 *            the bitLen to set
	 */
	public void setBitLen(int bitLen)
		{
		this.bitLen = bitLen;
		}

	/**
	 * @return the bitStop
	 */
	public int getBitStop()
		{
		return bitStop;
		}

	/**
	 * @param bitStop
	 *            the bitStop to set
	 */
	public void setBitStop(int bitStop)
		{
		this.bitStop = bitStop;
		}

	/**
	 * @return the offset
	 */
	public int getOffset()
		{
		return offset;
		}

	/**
	 * @param offset
	 *            the offset to set
	 */
	public void setOffset(int offset)
		{
		this.offset = offset;
		}

	/**
	 * @return the NtpEnabled
	 */
	public boolean isNtpEnabled()
		{
		return NtpEnabled;
		}

	/**
	 * @param NtpEnabled
	 *            the NtpEnabled to set
	 */
	public void setNtpEnabled(boolean NtpEnabled)
		{
		this.NtpEnabled = NtpEnabled;
		}

	/**
	 * @return the timeA
	 */
	public byte[] getTimeA()
		{
		return timeA;
		}

	/**
	 * Formats both bytes as two uppercase hex digits joined by '-'; Formatter treats a Byte as
	 * unsigned for %X, so (byte)0xFF prints FF.
	 */
	public String getStringTimeA(){
		return String.format("%1$02X-%2$02X", timeA[0], timeA[1]);
	}

	/**
	 * Parses the HH-HH form made by getStringTimeA, e.g. "0A-1F" gives 0x0A and 0x1F. It writes
	 * into the current array, so callers holding getTimeA() see the change; shorter text throws
	 * from substring, and non-hex text throws from parseInt.
	 */
	public void setTimeA(String s) {
		this.timeA[0]= (byte) Integer.parseInt(s.substring(0, 2), 16);
		this.timeA[1]= (byte) Integer.parseInt(s.substring(3, 5), 16);
	}
	/**
	 * @param timeA
	 *            the timeA to set
	 */
	public void setTimeA(byte[] timeA)
		{
		this.timeA = timeA;
		}

	/**
	 * @return the timeB
	 */
	public byte[] getTimeB()
		{
		return timeB;
		}

		/**
		 * Same HH-HH parsing as setTimeA(String), into timeB.
		 */
		public void setTimeB(String s) {
			this.timeB[0]= (byte) Integer.parseInt(s.substring(0, 2), 16);
			this.timeB[1]= (byte) Integer.parseInt(s.substring(3, 5), 16);
		}
	/**
	 * @param timeB
	 *            the timeB to set
	 */
	public void setTimeB(byte[] timeB)
		{
		this.timeB = timeB;
		}

	public String getStringTimeB(){
		return String.format("%1$02X-%2$02X", timeB[0], timeB[1]);
	}

	/**
	 * @return the addressNtpIp
	 */
	public int[] getAddressNtpIp()
		{
		return addressNtpIp;
		}

	/**
	 * @param addressNtpIp
	 *            the addressNtpIp to set
	 */
	public void setAddressNtpIp(int[] addressNtpIp)
		{
		this.addressNtpIp = addressNtpIp;
		}

	public int getOffsetNtp()
		{
		return offsetNtp;
		}

	public void setOffsetNtp(int offsetNtp)
		{
		this.offsetNtp = offsetNtp;
		}

	/**
	 * @param index
	 *            - index
	 * @return the deviceConfig
	 */
	public int getDeviceConfig(int index)
		{
		return deviceConfig[index];
		}


	/**
	 * Returns the live array, so writes to it change what writeObject emits.
	 */
	public int[] getDeviceConfig()
		{
		return deviceConfig;
		}

	/**
	 * @param index
	 *            - index
	 * @param deviceConfig
	 *            the deviceConfig to set
	 */
	public void setDeviceConfig(int index,int deviceConfig)
		{
		this.deviceConfig[index] = deviceConfig;
		}

	/**
	 * @return the tableCode
	 */
	public byte[] getTableCode()
		{
		return tableCode;
		}

	/**
	 * @param tableCode
	 *            the tableCode to set
	 */
	public void setTableCode(byte[] tableCode)
		{
		this.tableCode = tableCode;
		}

	/**
	 * @return the simplePort
	 */
	public int getSimplePort()
		{
		return simplePort;
		}

	/**
	 * @param simplePort
	 *            the simplePort to set
	 */
	public void setSimplePort(int simplePort)
		{
		this.simplePort = simplePort;
		}

	/**
	 * @return the extendedPort
	 */
	public int getExtendedPort()
		{
		return extendedPort;
		}

	/**
	 * @param extendedPort
	 *            the extendedPort to set
	 */
	public void setExtendedPort(int extendedPort)
		{
		this.extendedPort = extendedPort;
		}

	/**
	 * @return the userPort
	 */
	public int getUserPort()
		{
		return userPort;
		}

	/**
	 * @param userPort
	 *            the userPort to set
	 */
	public void setUserPort(int userPort)
		{
		this.userPort = userPort;
		}

	/**
	 * @return the wwwPort
	 */
	public int getWwwPort()
		{
		return wwwPort;
		}

	/**
	 * @param wwwPort
	 *            the wwwPort to set
	 */
	public void setWwwPort(int wwwPort)
		{
		this.wwwPort = wwwPort;
		}
		public int getLastCrc()
		{
		return lastCrc;
		}
	public int[] getAddressDnsIp()
		{
		return addressDnsIp;
		}

	/**
	 * @param addressDnsIp
	 *            the addressDnsIp to set
	 */
	public void setAddressDnsIp(int[] addressDnsIp)
		{
		this.addressDnsIp = addressDnsIp;
		}

	/**
	 * @return the staticAddressDnsIp
	 */
	public boolean isStaticAddressDnsIp()
		{
		return staticAddressDnsIp;
		}

	/**
	 * @param staticAddressDnsIp
	 *            the staticAddressDnsIp to set
	 */
	public void setStaticAddressDnsIp(boolean staticAddressDnsIp)
		{
		this.staticAddressDnsIp = staticAddressDnsIp;
		}

	/**
	 * @return the pingEnabled
	 */
	public boolean isPingEnabled()
		{
		return pingEnabled;
		}

	/**
	 * @param pingEnabled
	 *            the pingEnabled to set
	 */
	public void setPingEnabled(boolean pingEnabled)
		{
		this.pingEnabled = pingEnabled;
		}

	/**
	 * @return the addressPing
	 */
	public String getAddressPing()
		{
		return addressPing;
		}

	/**
	 * @param addressPing
	 *            the addressPing to set
	 */
	public void setAddressPing(String addressPing)
		{
		this.addressPing = addressPing;
		}

	/**
	 * @return the bufferSize
	 */
	public int getBufferSize()
		{
		return bufferSize;
		}

	/**
	 * @param bufferSize
	 *            the bufferSize to set
	 */
	public void setBufferSize(int bufferSize)
		{
		// Values outside 32 to 8192 fall back to 8192, e.g. 16 or 0 become 8192.
		if(bufferSize<32 || bufferSize>8192)
			bufferSize=8192;
		this.bufferSize = bufferSize;
		}

	/**
	 * Set by readObject to the CRC byte that passed the check.
	 */
	public void setLastCrc(int lastCrc)
		{
		this.lastCrc=lastCrc;
		}

	/**
	 * Compares exact values, so it is true only for the nine SURGUARD constants.
	 */
	public static boolean isSurgardFormat(int format){
		switch (format){
			case FORMAT_SURGUARD_MLR2:
			case FORMAT_SURGUARD_MLR2E:
			case FORMAT_SURGUARD_MLR2_DG:
			case FORMAT_SURGUARD_MLR2_TCP:
			case FORMAT_SURGUARD_MLR2E_TCP:
			case FORMAT_SURGUARD_MLR2_DG_TCP_SERVER:
			case FORMAT_SURGUARD_MLR2_DG_TCP_CLIENT:
			case FORMAT_SURGUARD_MLR2_TCP_CLIENT:
			case FORMAT_SURGUARD_MLR2E_TCP_CLIENT:
				return true;
			default:
				return false;
		}
	}

	public boolean isEnabledTcp(){
		return enabledTcp;
	}

	public void setEnabledTcp(boolean enabledTcp){
		this.enabledTcp = enabledTcp;
	}


	public int getCrc() {
		return crc;
	}

	/**
	 * Set by writeObject to the CRC it just appended.
	 */
	public void setCrc(int crc) {
		this.crc = crc;
	}


	public String getAddressSurgardClient() {		return addressSurgardClient;	}
	public void setAddressSurgardClient(String addressSurgardClient) {		this.addressSurgardClient = addressSurgardClient;	}
	public int getPortSurgard() {		return portSurgard;	}
	public void setPortSurgard(int portSurgard) {		this.portSurgard = portSurgard;	}
	public int getGprsLine() {		return gprsLine;	}
	public void setGprsLine(int gprsLine) {		this.gprsLine=gprsLine;	}
	public int getEthmLine() {		return ethmLine;	}
	public void setEthmLine(int ethmLine) {		this.ethmLine=ethmLine;	}

	public int getDefaultPartitionCid() {		return defaultPartitionCid;	}
	public void setDefaultPartitionCid(int defaultPartitionCid) {		this.defaultPartitionCid=defaultPartitionCid;	}

	}
