/*
 * Models one subscriber slot of the device as a 24-byte record: a 10-byte name, a 2-byte numeric
 * id, a 6-character id, the poll period, one byte packing count and format, and four code bytes.
 * The byte constructor and toBytes convert between that layout and the fields. check validates a
 * filled slot, and setState fires PROP_STATE to listeners when the state changes. A slot counts as
 * empty when idA is 0 and idB is six spaces; empty slots skip validation and never compare equal.
 */
package valtenor.mdo;

import Util.FiredObject;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import valtenor.Factory;
import valtenor.SmetException;

public class Subscriber extends FiredObject implements Serializable
{
  public final static String ERROR_SUBSCRIBER =
      "Incorrect subscriber";
  public final static String ERROR_CODE_X1    =
      "Incorrect codeX1";
  public final static String ERROR_DECODE_X1  =
      "Incorrect decodeX1";
  public final static String ERROR_CODE_X2    =
      "Incorrect codeX2";
  public final static String ERROR_DECODE_X2  =
      "Incorrect decodeX2";

  public static final int    FORMAT_NORMAL = 1;
  public static final int    FORMAT_CID    = 0;
  public static final int    FORMAT_SIA    = 3;

  public static final int    STATE_OK        = 0;
  public static final int    STATE_LOST      = 1;

  public static final String PROP_STATE      = "state";

	private static final long serialVersionUID = 11L;

  public final static int[]  TEST =
  {
    0x00, 0xFF
  };

  private int                number;
  /**
   * Имя абонента
   */
  private String             name;
  private int                idA;
  private String             idB;
  /**
   * Период опроса
   */
  private int                period;
  /**
   * Кол. фейлов для расчета тревоги (старшие 4 бита байта)
   */
  private int                count;
  /**
   * Формат передаваемой информации FORMAT_NORMAL = 1 FORMAT_SIA = 3
   * (младшие 4 бита того же байта)
   */
  private int                format;
  private int                codeX1;
  private int                decodeX1;
  private int                codeX2;
  private int                decodeX2;

  private int state;

  static Color COLOR_FG_EXIST = Color.BLACK;
  static Color COLOR_BG_EXIST = Color.WHITE;
  static Color COLOR_BG_EMPTY = Color.gray;
  static Color COLOR_FG_EMPTY = Color.darkGray;

  public Subscriber(int number)
  {
    setNumber(number);
    setName("");
    setIdA(0);
    // Six spaces together with idA 0 form the empty marker, so a new slot starts empty.
    setIdB("      ");
    setPeriod(120);
    setCount(5);
    setFormat(0);
    setCodeX1(0);
    setDecodeX1(0);
    setCodeX2(0);
    setDecodeX2(0);
  }

  public Subscriber(int number, byte[] data)
      throws IOException
  {
    setNumber(number);
    ByteArrayInputStream in = new ByteArrayInputStream(data);
    // The name ends at the first zero byte or after all 10 bytes, and is decoded with the platform
    // default charset.
    byte[] bName = new byte[10];
    in.read(bName);
    int len = 0;

    for (int i=0; i<10; i++)
    {
    	if(bName[i] == 0)
    		break;
    	len++;
	}

    String name = new String(bName, 0, len);
    setName(name);

    // If data is shorter than the layout, read fills fewer bytes and the rest stay zero;
    // single-byte reads past the end return -1.
    byte[] bId = new byte[8];
    in.read(bId);
    makeIdent(bId);

    setPeriod(in.read());
    int countAndFormat = in.read();
    // Count is the high nibble and format the low nibble: 0x53 gives count 5 and format 3.
    setCount((countAndFormat >> 4));
    setFormat((countAndFormat & 0x0F));
    setCodeX1(in.read());
    setDecodeX1(in.read());
    setCodeX2(in.read());
    setDecodeX2(in.read());
  }

  public void makeIdent(byte[] bId)
  {
    // The first two bytes form idA, high byte first, masked so negative bytes do not sign-extend:
    // 0x12, 0x34 give 0x1234.
    int ident = (0xFF & bId[0]) << 8;
    ident += (0xFF & bId[1]);
    setIdA(ident);
    StringBuffer s = new StringBuffer();

    for (int i = 2; i < 8; i++)
    {
    	// Zero bytes become spaces, so an all-zero id area yields six spaces, the empty marker.
    	if (bId[i] != 0)
    	{
    		// A byte of 0x80 or more is negative, and the cast turns it into a char from U+FF80
    		// upward.
    		s.append((char) bId[i]);
    	}
        else
        {
        	s.append(" ");
        }
    }

    setIdB(s.toString());
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getPeriod()
  {
    return period;
  }

  public void setPeriod(int period)
  {
    this.period = period;
  }

  public int getCount()
  {
    return count;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public int getCodeX1()
  {
    return codeX1;
  }

  public void setCodeX1(int codeX1)
  {
    this.codeX1 = codeX1;
  }

  public int getDecodeX1()
  {
    return decodeX1;
  }

  public void setDecodeX1(int decodeX1)
  {
    this.decodeX1 = decodeX1;
  }

  public int getCodeX2()
  {
    return codeX2;
  }

  public void setCodeX2(int codeX2)
  {
    this.codeX2 = codeX2;
  }

  public int getDecodeX2()
  {
    return decodeX2;
  }

  public void setDecodeX2(int decodeX2)
  {
    this.decodeX2 = decodeX2;
  }

  public int getState()
  {
    return state;
  }

  public void setState(int state)
  {
    int old = this.state;

    // Only an actual change is stored and announced, with the old and new values in the event.
    if (state != old)
    {
      this.state = state;
      fire(PROP_STATE, old, state);
    }
  }

  public byte[] toBytes()
      throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] bName = new byte[10];
    // The name is cut by whole characters until its encoded bytes fit the 10-byte field.
    String name = getName();
    while (name.getBytes().length > bName.length)
      name = name.substring(0, name.length() - 1);
    // Unused tail bytes stay zero, which the byte constructor reads as the end of the name.
    System.arraycopy(name.getBytes(), 0, bName, 0, name.getBytes().length);
    out.write(bName);
    byte[] bId = new byte[8];
    bId[0] = (byte) (getIdA() >> 8);
    bId[1] = (byte) (getIdA());
    byte bIdB[] = new byte[6];

    // Empty slots write six zero bytes, which read back as six spaces; otherwise idB must encode
    // to at least 6 bytes or arraycopy throws, and bytes past the sixth are dropped.
    if (!isEmpty())
    {
      bIdB = getIdB().getBytes();
      System.arraycopy(bIdB, 0, bId, 2, 6);
    }

    out.write(bId);
    out.write((byte) getPeriod());
    // Count in the high nibble plus format: count 5 and format 3 give 0x53; each byte cast keeps
    // only the low 8 bits of its value.
    int countAndFormat = getCount() << 4;
    countAndFormat += format;
    out.write((byte) countAndFormat);
    out.write((byte) getCodeX1());
    out.write((byte) getDecodeX1());
    out.write((byte) getCodeX2());
    out.write((byte) getDecodeX2());

    return out.toByteArray();
  }

  public int getNumber()
  {
    return number;
  }

  public void setNumber(int number)
  {
    this.number = number;
  }

  public int getFormat()
  {
    return format;
  }

  public void setFormat(int format)
  {
    this.format = format;
  }

  public int getIdA()
  {
    return idA;
  }

  public void setIdA(int idA)
  {
    this.idA = idA;
  }

  public String getIdB()
  {
    return idB;
  }

  public void setIdB(String idB)
  {
    this.idB = idB;
  }

  /**
   * Overloads rather than overrides Object.equals, so only calls with a Subscriber-typed argument
   * reach it. Empty slots are unequal even to themselves, which keeps them out of duplicate
   * checks; filled slots match on idA and idB.
   */
  public boolean equals(Subscriber s)
  {
    if (s.isEmpty() || isEmpty())
    {
      return false;
    }
    else if ((s.getIdA() == getIdA()) && (s.getIdB().equals(getIdB())))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public String toString()
  {
    return String.format("Abonent %d - identA: %X identB: %s name: %s",
                         getNumber(), getIdA(), getIdB(), getName());
  }

  public void check()
      throws SmetException
  {
    if (isEmpty()) return;
    // Count times period must not fall between 1 and 29, while 0 passes: count 5 with period 5
    // gives 25 and fails, count 12 with period 5 gives 60 and passes.
    int i = getCount() * getPeriod();
    if ((i < 30) && (i > 0))
    {
      throw new SmetException(ERROR_SUBSCRIBER, this);
    }
    // Only the normal format requires all four codes to be non-zero, and the first zero found is
    // the one reported.
    if (this.format == FORMAT_NORMAL)
    {
      if (this.codeX1 == 0)
      {
        throw new SmetException(ERROR_CODE_X1, this);
      }
      if (this.decodeX1 == 0)
      {
        throw new SmetException(ERROR_DECODE_X1, this);
      }
      if (this.codeX2 == 0)
      {
        throw new SmetException(ERROR_CODE_X2, this);
      }
      if (this.decodeX2 == 0)
      {
        throw new SmetException(ERROR_DECODE_X2, this);
      }
    }
  }

  public void clear()
  {
    this.setName("");
    this.setIdA(0);
    this.setIdB("      ");
    // Resets to the empty marker with period 5 and count 12, whose product of 60 passes check.
    this.setPeriod(5);
    this.setCount(12);
    this.setFormat(0);
    this.setCodeX1(0);
    this.setDecodeX1(0);
    this.setCodeX2(0);
    this.setDecodeX2(0);
  }

  public static boolean isEmpty(String identA, String identB)
  {
    // String form of the empty test: identA as the text "0000" and identB as six spaces.
    return (identA.equals("0000") && identB.equals("      "));
  }

  public boolean isEmpty()
  {
    return (getIdA() == 0 && getIdB().equals("      "));
  }
  
  public String getStateAsString()
  {
	  // Localized empty-or-exist text followed by the numeric state, so a filled lost slot gets
	  // the Exist text and " 1".
	  return getStateAsString(this.isEmpty()) + " " + Integer.toString(this.state);
  }
  
  public static String getStateAsString(boolean empty)
  {
      String state;
      if(empty)
          state = Factory.bundle.getString("Empty");
		else
          state = Factory.bundle.getString("Exist");
	  return state;
  }
}
