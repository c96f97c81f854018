/*
 * Decodes one framed log record into a typed Event. build checks the length byte repeated after
 * the record, undoes 0xFF 0x00 escaping, reads a BCD-style date header and a kind byte, then hands
 * the code bytes to NormalCode, createCid or createSia. A trailing sender block yields
 * Sender.Known, otherwise Sender.Unknown; unknown kinds give null.
 */
package valtenor.logEvents;

import Util.Binary;
import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import pl.bralelix.monitoringformat.CidCode;
import pl.bralelix.monitoringformat.Code;
import pl.bralelix.monitoringformat.NormalCode;
import pl.bralelix.monitoringformat.SiaCode;

import valtenor.Factory;

public class BuilderEvent
{

	/**
	 * Kind codes, compared with the low nibble of the kind byte.
	 */
	public static final int NORMAL = 0x01;
	public static final int CID = 0x02;
	public static final int SIA = 0x03;
	public static final int SENDER_INFO = 0x10;
	public static final int SENDER_KIND_MASK = 0x60;
	
	/**
	 * The length byte must appear again after the record, so 5, five bytes, 5 passes while 5, five
	 * bytes, 6 throws.
	 */
	public Event build(int address, ByteArrayInputStream in) throws IOException
	{
		int len = in.read();
		byte[] bEvent = new byte[len];
		in.read(bEvent);
		int len2 = in.read();
		if (len != len2)
		{
			throw new IOException("LogEvents is malformed [1] " + len + " is not equals " + len2);
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream(len + 2);
		// Each 0xFF 0x00 pair becomes one 0xFF, so the payload can end up shorter than len.
		for (int i = 0; i < len; i++)
		{
			if (((bEvent[i] & 0xFF) == 0xFF) && (i + 1 < len) && (bEvent[i + 1] == 0x00))
			{
				out.write(0xFF);
				i++;
			}
			else
			{
				out.write(bEvent[i]);
			}
		}
		in = new ByteArrayInputStream(out.toByteArray());

		// Each date byte holds two decimal digits: it is printed as hex and parsed as decimal, so
		// 0x31 gives 31; a nibble above 9 throws NumberFormatException.
		int day = Integer.parseInt(String.format("%02X", in.read()));
		int stateS1 = in.read();

		int month = Integer.parseInt(String.format("%02X", in.read())) - 1;
		int year = Integer.parseInt(String.format("%02X", in.read())) + 2000;
		int hour = Integer.parseInt(String.format("%02X", in.read()));
		int min = Integer.parseInt(String.format("%02X", in.read()));
		int sec = Integer.parseInt(String.format("%02X", in.read()));

		Calendar date = new Calendar(year, month, day, hour, min, sec);

		// Eighth header byte: the low nibble picks the kind, and its other bits give senderKind
		// and moreData.
		int firstByte = in.read();
		int kind = firstByte & 0x0F;

		Binary bF = new Binary(firstByte);
		int senderKind = bF.getInt(5, 7);
		boolean moreData = bF.isBitNumber(4);
		Event event = null;
		Code code = null;
		String ident = "XXXXXX";
		switch (kind)
		{
		case NORMAL:
			event = new NormalEvent(address);
			// Two bytes are printed as four hex digits, so 0x12 0x34 gives 1234.
			ident = String.format("%02X%02X", in.read(), in.read());
			code = new NormalCode(in);
			break;

		case CID:
			event = new CidEvent(address);
			ident = String.format("%02X%02X", in.read(), in.read());
			code = createCid(in);
			break;

		case SIA:
			// SIA length is whatever remains after the 8 header bytes, less the 6-byte sender
			// block when present; it is taken from the unescaped payload, not from len.
			int l = out.size() - 8;
			if (moreData)
			{
				l -= 6;
			}
			byte[] bCode = new byte[l];
			in.read(bCode);
			SiaCode block = createSia(new ByteArrayInputStream(bCode), bCode.length);
			block.setAddress(address);
			code = block;
			ident = block.getIdent();
			event = new SiaEvent(address);
			// drop events of block type 2 unless in debug mode
			if (!Factory.isDebug() && block.getBlockType() == 2)
			{
				event = null;
			}
			// Stored as the last block even when the event is dropped above.
			SiaCode.setLastIdBlock(block);
			break;

		default:
			return null;
		}
		if (event != null)
		{
			event.setDate(date);
			event.setStateS1(stateS1);
			event.setCode(code);
			event.setIdent(ident);
			Sender sender = null;
			if (moreData)
			{
				// The sender block holds kind, two version bytes, and build year, month and day,
				// which are the six bytes subtracted for SIA.
				senderKind = in.read();
				int versionA = in.read();
				int versionB = in.read();
				// 0x01 and 0x05 give 1.5; a letter digit makes this throw outside the try, whereas
				// bad date digits fall back to a fixed date.
				double version = Double.parseDouble(String.format("%X.%X", versionA, versionB));
				try
				{
					// date
					int buildYear = Integer.parseInt(String.format("%02X", in.read())) + 2000;
					int buildMonth = Integer.parseInt(String.format("%02X", in.read())) - 1;
					int buildDay = Integer.parseInt(String.format("%02X", in.read()));
					Calendar buildDate = new Calendar(buildYear, buildMonth, buildDay, 0, 0, 0);
					sender = new Sender.Known(senderKind, version, buildDate);
				}
				catch (NumberFormatException e)
				{
					Calendar buildDate = new Calendar(1970, 0, 0, 0, 0, 0);
					sender = new Sender.Known(senderKind, version, buildDate);
				}

			}
			else
			{
				sender = new Sender.Unknown(senderKind);
			}
			event.setSender(sender);
		}
		return event;
	}

	/**
	 * Five bytes are read as ten hex digits with A as 0, so 1A 23 45 67 89 becomes 1023456789: Q
	 * 1, XYZ 23, SS 45, CCC 678; the tenth digit is unused.
	 */
	CidCode createCid(ByteArrayInputStream in) throws IOException
	{
		CidCode c = new CidCode();
		byte[] bCode = new byte[5];
		in.read(bCode);

		// hex digits Q XYZ SS CCC, 'A' stands for 0
		String aText = "";
		for (int x = 0; x < bCode.length; x++)
		{
			aText += String.format("%1$02X", bCode[x]);
		}
		aText = aText.replace("A", "0");
		c.setQ(Integer.parseInt(aText.substring(0, 1)));
		c.setXYZ(Integer.parseInt(aText.substring(1, 4)));
		c.setSS(Integer.parseInt(aText.substring(4, 6)));
		c.setCCC(Integer.parseInt(aText.substring(6, 9)));
		c.setText(c.getDefaultText());
		c.setKind(c.getDefaultKind());
		return c;
	}

	/**
	 * Six ident bytes, one type byte, then len minus 7 text bytes; the text decodes with the
	 * platform default charset.
	 */
	public SiaCode createSia(ByteArrayInputStream in, int len) throws IOException
	{
		byte[] bIdent = new byte[6];
		in.read(bIdent);
		// cut at the first 0x00 char
		String ident = new String(bIdent);
		for (int i = 0; i < bIdent.length; i++)
		{
			if (bIdent[i] == 0)
			{
				ident = new String(bIdent, 0, i);
				break;
			}
		}
		int t = in.read();
		byte[] bText = new byte[len - 7];
		in.read(bText);
		SiaCode s = new SiaCode(t, new String(bText));
		s.setIdent(ident);
		return s;
	}

}
