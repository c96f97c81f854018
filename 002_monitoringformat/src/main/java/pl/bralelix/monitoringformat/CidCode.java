/*
 * Represents one event code made of four numeric parts Q, XYZ, SS and CCC, together with a display
 * text, a kind and a kind field. A static table of default codes is loaded from the localized
 * files/cid bundle when the class is initialized, and again on each call to setLanguage(Locale).
 * The digit-parsing constructors and readObject then look up text and kind in that table by Q and
 * XYZ. Codes can also be packed into and read from raw bytes, where decimal digits travel as hex
 * nibbles, and they can be formatted with getCode or toString.
 */
package pl.bralelix.monitoringformat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.bralelix.monitoringformat.util.Utf8ResourceBundleControl;

public class CidCode extends Code implements Cloneable
{

    private static final long serialVersionUID = 10;

    private int Q; // Q pierwszy znak - typ zdarzenia
    private int XYZ; // XYZ drugi - czwarty znak - grupa zdarzeń
    private int SS;  // SS piąty - szósty znak
    private int CCC; // CCC siódmy - dziewiąty znak

    private String text;
    private int kind;
    private int kindField;
    public static final int LEN_CONFIG = 4;
    public static final int LEN_LOG_EVENTS = 5;
    private static Utf8ResourceBundleControl bundleControl = new Utf8ResourceBundleControl();

    /**
     * Default-code table read by getDefaultCode and rebuilt by setLanguage(Locale);
     * getDefaultCodes hands out this same list, not a copy.
     */
    private static ArrayList<CidCode> defaultCodes = new ArrayList<CidCode>();

    /**
     * Static initializers run in textual order, so this block must stay below bundleControl and
     * defaultCodes, or setLanguage would see them as null. It loads the table for the JVM default
     * locale.
     */
    static
    {
        setLanguage(Locale.getDefault());
    }

    /**
     * Leaves every number at 0 and text null; getText fills the text from the table on its first
     * call.
     */
    public CidCode()
    {
    }

    /**
     * Delegates to readObject, so len must be LEN_CONFIG or LEN_LOG_EVENTS.
     */
    @Deprecated
    public CidCode(ByteArrayInputStream in, int len) throws IOException
    {
        readObject(in, len);
    }


    /**
     * Parses a dashed or plain code such as "1-130-01-015". Removing the dashes gives "113001015",
     * so Q=1, XYZ=130, SS=1 and CCC=15. Only the first nine characters are read, so trailing text
     * is ignored. Fewer than nine characters throw StringIndexOutOfBoundsException, and non-digits
     * throw NumberFormatException.
     */
    public CidCode(String text)
    {
        // Reassigns the parameter, not the field; this.text is set only once the digits are
        // parsed.
        text = text.replace("-", "");

        Q = Integer.parseInt(text.substring(0, 1));
        XYZ = Integer.parseInt(text.substring(1, 4));
        SS = Integer.parseInt(text.substring(4, 6));
        CCC = Integer.parseInt(text.substring(6, 9));
        // Text and kind come from the table entry matching Q and XYZ, so SS and CCC have no effect
        // on them.
        this.text = getDefaultText();
        this.kind = getDefaultKind();
       
    }

    /**
     * Reads a five-token line: Q, XYZ, kind, kindField, then the text; any other token count
     * throws IOException. SS and CCC are not part of this format and are zeroed.
     */
    public CidCode(StringTokenizer token) throws IOException
    {

        if (5 != token.countTokens())
           throw new IOException("error Cid file");
                   
        this.Q = Integer.parseInt(token.nextToken());
        this.XYZ = Integer.parseInt(token.nextToken());
        this.SS = 0;
        this.CCC = 0;
        this.kind = Integer.parseInt(token.nextToken());
        this.kindField = Integer.parseInt(token.nextToken());       
        this.text = token.nextToken();
    }

    /**
     * Builds a table entry from a bundle key split on underscores into Q_XYZ_kind_kindField, with
     * the bundle value as the text. For example, key 1_130_1_0 gives Q=1, XYZ=130, kind 1 (ALARM)
     * and kindField 0. A key without exactly four parts throws IOException.
     */
    public CidCode(String key, String  value) throws IOException
    {
        StringTokenizer t = new StringTokenizer(key, "_");
        if (4 != t.countTokens())
           throw new IOException("error Cid file");
                   
        this.Q = Integer.parseInt(t.nextToken());
        this.XYZ = Integer.parseInt(t.nextToken());
        this.SS = 0;
        this.CCC = 0;
        this.kind = Integer.parseInt(t.nextToken());
        this.kindField = Integer.parseInt(t.nextToken());
       
        this.text = value;
    }
    
    /**
     * Copies every field of cid except ident, so afterwards this equals cid.
     */
    public void update(CidCode cid)
    {
        this.setQ(cid.getQ());
        this.setXYZ(cid.getXYZ());
        this.setSS(cid.getSS());
        this.setCCC(cid.getCCC());
        this.setKind(cid.getKind());
        this.setKindField(cid.getKindField());
        this.setText(cid.getText());
    }

    /**
     * Refreshes the text from the default table, meant for use after setLanguage(Locale) has
     * reloaded it; kind is left unchanged.
     */
    @Override
    public void setLanguage()
    {
        this.setText(getDefaultText());
    }

    /**
     * Writes XYZ, SS and CCC as eight decimal digits, then sends each digit pair as one byte read
     * as hex. For example, XYZ=130, SS=1, CCC=15 gives "13001015" and the bytes 0x13, 0x00, 0x10,
     * 0x15. Q is not written, so the output is LEN_CONFIG bytes long.
     */
    public void writeObject(ByteArrayOutputStream out) throws IOException
    {
        String c = String.format("%1$03d%2$02d%3$03d", this.getXYZ(), this.getSS(), this.getCCC());
        for (int x = 0; x < c.length(); x += 2) out.write(Integer.parseInt(c.substring(x, x + 2), 16));
    }

    /**
     * Reverses writeObject for len LEN_CONFIG and also reads the LEN_LOG_EVENTS layout; any other
     * len throws IOException. Each byte becomes two hex characters and every A becomes 0, so an A
     * nibble counts as digit 0, while B to F make parseInt throw NumberFormatException. Text and
     * kind are then taken from the default table.
     */
    @Deprecated
    public final void readObject(ByteArrayInputStream in, int len) throws IOException
    {
        if (len == LEN_CONFIG)
        {
            byte[] bytes = new byte[LEN_CONFIG];
            in.read(bytes);
            // The four-byte form carries no Q, so a leading 1 is supplied and Q always reads back
            // as 1. For example, 0x13 0x00 0x10 0x15 gives "113001015", that is Q=1, XYZ=130,
            // SS=1, CCC=15.
            String hexText = "1";
            for (int x = 0; x < bytes.length; x++) hexText += String.format("%1$02X", bytes[x]);
            hexText = hexText.replace("A", "0");

            this.setQ(Integer.parseInt(hexText.substring(0, 1)));
            this.setXYZ(Integer.parseInt(hexText.substring(1, 4)));
            this.setSS(Integer.parseInt(hexText.substring(4, 6)));
            this.setCCC(Integer.parseInt(hexText.substring(6, 9)));
            this.setText(getDefaultText());
            this.setKind(getDefaultKind());

        }
        else if (len == LEN_LOG_EVENTS)
        {
            byte[] bytes = new byte[LEN_LOG_EVENTS];
            in.read(bytes);
            // Ten hex characters, of which the first is skipped and the second is Q. For example,
            // 0x01 0x13 0x00 0x10 0x15 gives "0113001015", so Q=1, XYZ=130, SS=1, CCC=15.
            String hexText = "";
            for (int x = 0; x < bytes.length; x++) hexText += String.format("%1$02X", bytes[x]);
            hexText = hexText.replace("A", "0");

            this.setQ(Integer.parseInt(hexText.substring(1, 2)));
            this.setXYZ(Integer.parseInt(hexText.substring(2, 5)));
            this.setSS(Integer.parseInt(hexText.substring(5, 7)));
            this.setCCC(Integer.parseInt(hexText.substring(7, 10)));
            this.setText(getDefaultText());
            this.setKind(getDefaultKind());
        }
        else throw new IOException("Error read Event");
    }

    public int getQ()
    {
        return Q;
    }

    public void setQ(int Q)
    {
        this.Q = Q;
    }

    public int getXYZ()
    {
        return XYZ;
    }

    public void setXYZ(int XYZ)
    {
        this.XYZ = XYZ;
    }

    public int getSS()
    {
        return SS;
    }

    public void setSS(int SS)
    {
        this.SS = SS;
    }

    public int getCCC()
    {
        return CCC;
    }

    public void setCCC(int CCC)
    {
        this.CCC = CCC;
    }

    /**
     * Falls back to the table text when none is set and caches it. That text is "?" if no entry
     * matches Q and XYZ, so the field is never left null after this call.
     */
    @Override
    public String getText()
    {
        if (this.text == null)
        {
            this.text = this.getDefaultText();
        }
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    @Override
        public int getKind()
    {
        return kind;
    }

    public void setKind(int kind)
    {
        this.kind = kind;
    }

    /**
     * Fills the placeholders {0} to {3} with Q and with XYZ, SS and CCC zero-padded to 3, 2 and 3
     * digits; Q=1, SS=1 gives "1" and "01".
     */
    public String getCode(String format)
    {
        String sXYZ = String.format("%1$03d", this.XYZ);
        String sSS = String.format("%1$02d", this.SS);
        String sCCC = String.format("%1$03d", this.CCC);

        return MessageFormat.format(format, this.Q, sXYZ, sSS, sCCC);
    }

    /**
     * Gives only Q and XYZ, the pair the default table is keyed on; Q=1, XYZ=130 gives "1130".
     */
    public String getCode()
    {
        return getCode("{0}{1}");
    }

    public int getKindField()
    {
        return kindField;
    }

    public void setKindField(int kindField)
    {
        this.kindField = kindField;
    }

    /**
     * Builds the matching code with Q changed to 3. The toString form "1-130-01-015 ..." becomes
     * "3-130-01-015 ..." and is reparsed, so text and kind come from the Q=3 entry and kindField
     * is 0. This relies on Q printing as a single digit in position 0.
     */
    public static CidCode getRestoreCode(CidCode model)
    {
        StringBuilder t = new StringBuilder(model.toString());

        t.replace(0, 1, "3");

        return new CidCode(t.toString());
    }

    /**
     * Rebuilds the shared table from the files/cid bundle using only the locale's language, with
     * the country dropped, and leaves out entries whose Q is 6. On a malformed key the IOException
     * is logged and loading stops, keeping the entries added before it.
     */
    public static void setLanguage(Locale locale)
    {
                // Cleared first so that repeated calls replace entries rather than append to them.
                defaultCodes.clear();

        locale = new Locale(locale.getLanguage(), "");

        String key = "";
        ResourceBundle bundle = ResourceBundle.getBundle("files/cid", locale, bundleControl);
        try
        {
            Enumeration<String> keys = bundle.getKeys();
            while (keys.hasMoreElements())
            {
                key = keys.nextElement();
                CidCode cid = new CidCode(key, bundle.getString(key));
                if (cid.getQ() != 6) defaultCodes.add(cid);
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger(CidCode.class.getName()).log(Level.SEVERE, "ResourceBundle File path: files/cid_" + locale.getLanguage() + " Key: " + key , ex);
              
        }

     
    }

    /**
     * Linear search returning the first entry with matching Q and XYZ, or null. The result is the
     * shared table object, so changing it changes later lookups.
     */
    public static CidCode getDefaultCode(int q, int xyz)
    {
        for (int i = 0; i < defaultCodes.size(); i++)
        {
            CidCode c = defaultCodes.get(i);
            if (q == c.getQ() && xyz == c.getXYZ()) return c;
        }
        return null;
    }

    public static ArrayList<CidCode> getDefaultCodes()
    {
        return defaultCodes;
    }

    public static String getDefaultText(CidCode cid)
    {
        CidCode c = CidCode.getDefaultCode(cid.getQ(), cid.getXYZ());
        if (c != null) return c.getText();
        return "?";
    }

    public static int getDefaultKind(CidCode cid)
    {
        CidCode c = CidCode.getDefaultCode(cid.getQ(), cid.getXYZ());
        if (c != null) return c.getKind();
        // Codes that are not in the table get kind NONE_TYPE.
        return NONE_TYPE;
    }

    /**
     * These instance forms are final, so a subclass cannot alter what the parsing constructors and
     * readObject call.
     */
    public final int getDefaultKind()
    {
        return getDefaultKind(this);
    }

    public final String getDefaultText()
    {
        return getDefaultText(this);
    }

    /**
     * Formats as Q-XYZ-SS-CCC followed by the text, e.g. "1-130-01-015 ..."; getRestoreCode parses
     * this form back.
     */
    @Override
    public String toString()
    {
        return getCode("{0}-{1}-{2}-{3}") + " " + getText();
    }

    /**
     * Uses the same six numeric fields as equals; neither the text nor the inherited ident takes
     * part.
     */
    @Override
    public int hashCode()
    {
        int hash = 7;
        hash = 59 * hash + this.Q;
        hash = 59 * hash + this.XYZ;
        hash = 59 * hash + this.SS;
        hash = 59 * hash + this.CCC;
        hash = 59 * hash + this.kind;
        hash = 59 * hash + this.kindField;
        return hash;
    }

    /**
     * Two codes with equal numbers but different text or ident are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final CidCode other = (CidCode) obj;
        if (this.Q != other.Q)
        {
            return false;
        }
        if (this.XYZ != other.XYZ)
        {
            return false;
        }
        if (this.SS != other.SS)
        {
            return false;
        }
        if (this.CCC != other.CCC)
        {
            return false;
        }
        if (this.kind != other.kind)
        {
            return false;
        }
        if (this.kindField != other.kindField)
        {
            return false;
        }
        return true;
    }

    /**
     * Shallow copy; the fields are primitives plus one String, so the copy gets its own numbers.
     */
    @Override
    public CidCode clone() throws CloneNotSupportedException
    {
        return (CidCode) super.clone();
    }        
}
