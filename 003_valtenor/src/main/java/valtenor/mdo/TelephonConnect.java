/*
 * Tracks a telephone-line state code, maps it to one of four status icons loaded from the
 * classpath, and renders a four-row HTML table for display. setState sets the dirty flag only when
 * the code really changes, and nothing in this class clears it, so a caller must reset it through
 * setDirty(false) after handling the change. getIcon reads the current code on every call, and
 * toString fills its value cells from the array that toStrings returns.
 */
package valtenor.mdo;

import Html.HtmlTable;
import Html.Tag;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TelephonConnect {

    /**
     * getIcon handles codes 0x00 to 0x17; any other code makes it return null.
     */
    private final static int STATE_0 = 0x00;
    private final static int STATE_1 = 0x01;
    private final static int STATE_2 = 0x02;
    private final static int STATE_3 = 0x03;
    private final static int STATE_4 = 0x04;
    private final static int STATE_5 = 0x05;
    private final static int STATE_6 = 0x06;
    private final static int STATE_7 = 0x07;
    private final static int STATE_8 = 0x08;
    private final static int STATE_9 = 0x09;
    private final static int STATE_10 = 0x0a;
    private final static int STATE_11 = 0x0b;
    private final static int STATE_12 = 0x0c;
    private final static int STATE_13 = 0x0d;
    private final static int STATE_14 = 0x0e;
    private final static int STATE_15 = 0x0f;
    private final static int STATE_16 = 0x10;
    private final static int STATE_17 = 0x11;
    private final static int STATE_18 = 0x12;
    private final static int STATE_19 = 0x13;
    private final static int STATE_20 = 0x14;
    private final static int STATE_21 = 0x15;
    private final static int STATE_22 = 0x16;
    private final static int STATE_23 = 0x17;

    private int state;
    /**
     * Set true by setState on a real change and cleared only from outside through setDirty.
     */
    private boolean dirty;

    private Icon iconOk;
    private Icon iconError;
    private Icon iconRing;
    private Icon iconBusy;

    public TelephonConnect(int state) {
        // state is still 0 when this runs, so building with code 0 leaves dirty false, while any
        // other starting code marks the new object dirty.
        setState(state);

        // Each instance loads its own copies of the four icons from the /Icon classpath folder;
        // the setters below can swap them afterwards.
        setIconOk(new ImageIcon(getClass().getResource("/Icon/telOk.png")));
        setIconError(new ImageIcon(getClass().getResource("/Icon/telError.png")));
        setIconRing(new ImageIcon(getClass().getResource("/Icon/telRing.png")));
        setIconBusy(new ImageIcon(getClass().getResource("/Icon/telBusy.png")));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Setting the same code again leaves dirty untouched, e.g. calling setState(2) twice marks
        // it dirty only once.
        if (this.state != state) {
            setDirty(true);
            this.state = state;
        }
    }

    /**
     * One entry per row of toString, in row order: index 0 feeds the first row and index 3 the
     * last.
     */
    private String[] toStrings() {
        String[] s = new String[4];

        s[0] = new String();
        s[1] = new String();
        s[2] = new String();
        s[3] = new String();

        return s;
    }

    @Override
    public String toString() {
        // Each row pairs a label cell, passed together with the extra "b" element, with a value
        // cell; rows appear in the order they are added.
        HtmlTable htmlTable = new HtmlTable();
        String[] s = toStrings();

        Tag cell_A = htmlTable.createCell(new String[]{"Problemy", "b"});
        Tag cell_B = htmlTable.createCell(new String[]{s[0]});
        htmlTable.addRow(new Tag[]{cell_A, cell_B});

        cell_A = htmlTable.createCell(new String[]{"Dzwonek", "b"});
        cell_B = htmlTable.createCell(new String[]{s[1]});
        htmlTable.addRow(new Tag[]{cell_A, cell_B});

        cell_A = htmlTable.createCell(new String[]{"Łącze telefoniczne", "b"});
        cell_B = htmlTable.createCell(new String[]{s[2]});
        htmlTable.addRow(new Tag[]{cell_A, cell_B});

        cell_A = htmlTable.createCell(new String[]{"Stan połączenia", "b"});
        cell_B = htmlTable.createCell(new String[]{s[3]});
        htmlTable.addRow(new Tag[]{cell_A, cell_B});

        return htmlTable.toString();
    }

    public Icon getIcon() {
        Icon icon;

        // Codes 0 and 15 give the ok icon, 2 the ring icon, 16 the error icon, and every other
        // code from 0 to 23 the busy icon; e.g. state 0x10 is 16 and yields getIconError().
        switch (state) {
            case STATE_0:
                icon = getIconOk();
                break;
            case STATE_1:
                icon = getIconBusy();
                break;
            case STATE_2:
                icon = getIconRing();
                break;
            case STATE_3:
                icon = getIconBusy();
                break;
            case STATE_4:
                icon = getIconBusy();
                break;
            case STATE_5:
                icon = getIconBusy();
                break;
            case STATE_6:
                icon = getIconBusy();
                break;
            case STATE_7:
                icon = getIconBusy();
                break;
            case STATE_8:
                icon = getIconBusy();
                break;
            case STATE_9:
                icon = getIconBusy();
                break;
            case STATE_10:
                icon = getIconBusy();
                break;
            case STATE_11:
                icon = getIconBusy();
                break;
            case STATE_12:
                icon = getIconBusy();
                break;
            case STATE_13:
                icon = getIconBusy();
                break;
            case STATE_14:
                icon = getIconBusy();
                break;
            case STATE_15:
                icon = getIconOk();
                break;
            case STATE_16:
                icon = getIconError();
                break;
            case STATE_17:
                icon = getIconBusy();
                break;
            case STATE_18:
                icon = getIconBusy();
                break;
            case STATE_19:
                icon = getIconBusy();
                break;
            case STATE_20:
                icon = getIconBusy();
                break;
            case STATE_21:
                icon = getIconBusy();
                break;
            case STATE_22:
                icon = getIconBusy();
                break;
            case STATE_23:
                icon = getIconBusy();
                break;
            default:
                // Codes outside 0 to 23 return null, so callers must cope with a missing icon.
                icon = null;
        }

        return icon;
    }

    /**
     * True when the state has changed since the flag was last cleared.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Icon getIconOk() {
        return iconOk;
    }

    /**
     * Icons are plain references; whatever is set here, null included, is what getIcon returns for
     * the matching codes.
     */
    public void setIconOk(Icon iconOk) {
        this.iconOk = iconOk;
    }

    public Icon getIconError() {
        return iconError;
    }

    public void setIconError(Icon iconError) {
        this.iconError = iconError;
    }

    public Icon getIconRing() {
        return iconRing;
    }

    public void setIconRing(Icon iconRing) {
        this.iconRing = iconRing;
    }

    public Icon getIconBusy() {
        return iconBusy;
    }

    public void setIconBusy(Icon iconBusy) {
        this.iconBusy = iconBusy;
    }
}
