/*
 * Abstract base for event codes: it defines the numeric kind constants, maps a kind to a localized
 * label and a display color, and holds an ident string. Subclasses supply getKind, getText and
 * setLanguage. The instance forms of getKindAsString and getColor pass getKind's value to the
 * static forms. Equality and hashing at this level rest on ident alone.
 */
package pl.bralelix.monitoringformat;

import java.awt.Color;
import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

public abstract class Code implements Serializable, Cloneable
{
  
    private static final long serialVersionUID = 5280636552362946445L;
    /**
     * Kind values returned by getKind; NONE_TYPE is used for codes with no known kind.
     */
    public final static int NONE_TYPE = 0;
    public final static int ALARM = 1;
    public final static int ARM = 2;
    public final static int DISARM = 3;
    public final static int FAILURE = 4;
    public final static int RESTORE = 5;
    public final static int TEST = 6;
    public final static int WARNING = 7;
    public static final int INFO = 8; // Information
    /**
     * Starts empty rather than null, but setIdent accepts null, and equals and hashCode handle
     * either case through Objects.
     */
    protected String ident = "";

    public String getIdent()
    {
        return ident;
    }

    public void setIdent(String ident)
    {
        this.ident = ident;
    }

    public abstract int getKind();

    /**
     * Returns a new array on each call, so callers may change it. NONE_TYPE is left out, and the
     * order is not numeric.
     */
    public static int[] getAllKinds()
    {
        return new int[]
               {
                   ALARM, FAILURE, RESTORE, ARM, DISARM, TEST, WARNING, INFO
               };
    }

    /**
     * Uses the default-locale overload, not any locale passed to CidCode.setLanguage(Locale).
     */
    public String getKindAsString()
    {
        return getKindAsString(getKind());
    }
    /**
     * Loads the Bundle resource for locale and returns the label for kind; unknown kinds get the
     * same label as NONE_TYPE. A missing bundle or key throws MissingResourceException.
     */
    public static String getKindAsString(int kind, Locale locale)
    {

        ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/monitoringformat/Bundle", locale);
        String text = "";

        switch (kind)
        {
        case (NONE_TYPE):
            text = bundle.getString("Brak");
            break;
        case (Code.ALARM):
            text = bundle.getString("Alarm");
            break;
        case (Code.ARM):
            text = bundle.getString("Zalaczenie");
            break;
        case (Code.DISARM):
            text = bundle.getString("Wylaczenie");
            break;
        case (Code.FAILURE):
            text = bundle.getString("Awaria");
            break;
        case (Code.RESTORE):
            text = bundle.getString("Koniec_awarii");
            break;
        case (Code.TEST):
            text = bundle.getString("Test");
            break;
        case (Code.WARNING):
            text = bundle.getString("Uwaga");
            break;
        case (Code.INFO):
            text = bundle.getString("Pozostale");
            break;
        default:
            text = bundle.getString("Brak");
        }
        return text;
    } 
    /**
     * Same mapping as the locale form, with the bundle chosen for the JVM default locale; when a
     * kind is added, both switches must be kept in step.
     */
    public static String getKindAsString(int kind)
        {

            ResourceBundle bundle = ResourceBundle.getBundle("pl/bralelix/monitoringformat/Bundle");
            String text = "";

            switch (kind)
            {
            case (NONE_TYPE):
                text = bundle.getString("Brak");
                break;
            case (Code.ALARM):
                text = bundle.getString("Alarm");
                break;
            case (Code.ARM):
                text = bundle.getString("Zalaczenie");
                break;
            case (Code.DISARM):
                text = bundle.getString("Wylaczenie");
                break;
            case (Code.FAILURE):
                text = bundle.getString("Awaria");
                break;
            case (Code.RESTORE):
                text = bundle.getString("Koniec_awarii");
                break;
            case (Code.TEST):
                text = bundle.getString("Test");
                break;
            case (Code.WARNING):
                text = bundle.getString("Uwaga");
                break;
            case (Code.INFO):
                text = bundle.getString("Pozostale");
                break;
            default:
                text = bundle.getString("Brak");
            }
            return text;
        }   

    public Color getColor()
    {
        return getColor(getKind());
    }

    /**
     * Maps a kind to a fixed color; NONE_TYPE and INFO share one, and values outside 0 to 8 get
     * white. Each call creates a new Color.
     */
    public static Color getColor(int kind)
    {
        Color c;

        switch (kind)
        {
        case (NONE_TYPE):
            c = new Color(0, 153, 255);
            break; //0x0099FF;
        case (Code.ALARM):
            c = new Color(220, 0, 0);
            break; //0xDC0000;
        case (Code.ARM):
            c = new Color(0, 153, 51);
            break; //0x009933;
        case (Code.DISARM):
            c = new Color(0, 102, 51);
            break; //0x006633;
        case (Code.FAILURE):
            c = new Color(231, 121, 25);
            break; //0xE77919;
        case (Code.RESTORE):
            c = new Color(92, 28, 0);
            break; //0x5C1C00;
        case (Code.TEST):
            c = new Color(153, 0, 102);
            break; //0x990066;
        case (Code.WARNING):
            c = new Color(0, 0, 153);
            break; //0x000099;
        case (Code.INFO):
            c = new Color(0, 153, 255);
            break; //0x0099FF;
        default:
            c = new Color(255, 255, 255);

        }
        return c;
    }

    public abstract String getText();   

    /**
     * Lets a code refresh any language-dependent text; implementations may do nothing.
     */
    public abstract void setLanguage();

    /**
     * Shallow copy through Object.clone, allowed because the class implements Cloneable;
     * subclasses narrow the return type.
     */
    @Override
    public Code clone() throws CloneNotSupportedException 
    {
        return (Code) super.clone();
    }    

    /**
     * Hashes ident only, matching equals; CidCode and NormalCode replace both methods.
     */
    @Override
    public int hashCode() 
    {
         int hash = 7;
        hash = 73 * hash + Objects.hashCode(this.ident);
        return hash;
    }

    /**
     * Requires the exact same runtime class, so objects of two different subclasses are never
     * equal even when their ident matches.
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
        final Code other = (Code) obj;
        if (!Objects.equals(this.ident, other.ident))
        {
            return false;
        }
        return true;
    }    
}
