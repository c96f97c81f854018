/*
 * Exercises the alarm-code library through its public calls. CidCode parses dash-separated numbers
 * and raw bytes, and SiaCode splits a block letter and text into modifier, event, number and
 * comment. NormalCode keeps its text as given, and Code maps kind numbers to names and colours.
 * Dictionaries and kind names come from resource bundles, read in the last test through
 * Utf8ResourceBundleControl. The language is static state, so the test that sets Polish sets
 * Locale.ROOT again at its end.
 */
package pl.bralelix.monitoringformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

import pl.bralelix.monitoringformat.util.Utf8ResourceBundleControl;

/**
 * Alarm-code library: CID, SIA and plain codes with their dictionaries and kind names.
 */
public class CodeTest {

    private static final Locale PL = new Locale("pl", "PL");

    @Test
    public void alarmCodeLibrary() {
        CidCode cid = new CidCode("1-130-01-005");
        assertEquals("Burglary alarm", cid.getText());
        assertEquals(Code.ALARM, cid.getKind());
        assertEquals("Alarm", cid.getKindAsString());
        assertEquals(new Color(220, 0, 0), cid.getColor());
        assertEquals("1-130-01-005 Burglary alarm", cid.toString());

        // The restore code of an alarm carries the restore text and the kind RESTORE.
        CidCode restore = CidCode.getRestoreCode(cid);
        assertEquals("Burglary alarm restore", restore.getText());
        assertEquals(Code.RESTORE, restore.getKind());

        // An event number with no dictionary entry gives the text ? and no kind.
        CidCode unknown = new CidCode("1-999-01-001");
        assertEquals("?", unknown.getText());
        assertEquals(Code.NONE_TYPE, unknown.getKind());

        // In riBA01^comment^ the letters ri are the modifier, BA the event and 01 its number, and
        // the text between the carets is the comment. getText joins them.
        SiaCode sia = new SiaCode('N', "riBA01^comment^");
        assertEquals(SiaCode.TYPE_EVENT, sia.getBlockType());
        assertEquals("Burglary alarm", sia.getEvent().getText());
        assertEquals(Code.ALARM, sia.getKind());
        assertEquals("Area", sia.getModyfier().getText());
        assertEquals("01", sia.getEvent().getDataNumber());
        assertEquals("comment", sia.getComment());
        assertEquals("Burglary alarm Area:  Zone: 01 [comment]", sia.getText());

        // Block letter # marks an account id, kept whole as the comment with kind INFO. Block A
        // shows its text as it is.
        SiaCode id = new SiaCode('#', "1234");
        assertEquals(SiaCode.TYPE_ACCOUNT_ID, id.getBlockType());
        assertEquals("1234", id.getComment());
        assertEquals(Code.INFO, id.getKind());
        assertEquals("Hello", new SiaCode('A', "Hello").getText());

        assertEquals("1A", new NormalCode("1A").getText());
        assertEquals(Code.NONE_TYPE, new NormalCode("1A").getKind());

        // The dictionaries drop the country, so the base files serve Polish too; kind names follow.
        CidCode.setLanguage(PL);
        SiaCode.setLanguage(PL);
        assertEquals("Burglary alarm", new CidCode("1-130-01-005").getText());
        assertEquals("Burglary alarm", new SiaCode('N', "BA01").getEvent().getText());
        assertEquals("Załączenie", Code.getKindAsString(Code.ARM, PL));
        assertEquals("Arming", Code.getKindAsString(Code.ARM, Locale.ROOT));
        // Setting Locale.ROOT again keeps the static language from leaking into other tests.
        CidCode.setLanguage(Locale.ROOT);
        SiaCode.setLanguage(Locale.ROOT);
    }

    @Test
    public void dictionariesCoverEveryKind() {
        // The index is the kind number, 1 to 8, and element 0 is unused. Each CID prefix and SIA
        // letter pair must map to that kind.
        String[] cid = {"", "1-130", "3-401", "1-401", "1-301", "3-130", "1-602", "1-570", "1-627"};
        String[] sia = {"", "BA", "CL", "OP", "AT", "BR", "RP", "BB", "LB"};
        for (int kind = 1; kind <= 8; kind++) {
            assertEquals(kind, new CidCode(cid[kind] + "-01-001").getKind());
            assertEquals(kind, new SiaCode('N', sia[kind] + "01").getKind());
        }
        // A kind outside 1 to 8 falls back to None and to white.
        assertEquals("None", Code.getKindAsString(99, Locale.ROOT));
        assertEquals(Color.WHITE, Code.getColor(99));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void cidBytesRoundTripAndNibbleAIsZero() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writing the code out and reading it back with LEN_CONFIG must rebuild the same code and
        // text.
        new CidCode("1-130-01-005").writeObject(out);
        CidCode read = new CidCode(new ByteArrayInputStream(out.toByteArray()), CidCode.LEN_CONFIG);
        assertEquals("1-130-01-005 Burglary alarm", read.toString());

        // The single nibble of value 0xA in these bytes must come out as the digit 0.
        CidCode a = new CidCode(new ByteArrayInputStream(new byte[] {0x13, 0x0A, 0x10, 0x05}), CidCode.LEN_CONFIG);
        assertEquals("1-130-01-005", a.getCode("{0}-{1}-{2}-{3}"));
    }

    @Test
    public void siaModifierNumberAndSeparator() {
        // A slash separates the modifier ri, with its own number 01, from the event BA and its
        // number 05.
        SiaCode sia = new SiaCode('N', "ri01/BA05");
        assertEquals("ri", sia.getModyfier().getCode());
        assertEquals("01", sia.getModyfier().getNumber());
        assertEquals("05", sia.getEvent().getDataNumber());

        // XY has no dictionary entry, so the text is the letters with the number in brackets, and
        // no modifier or kind is found.
        SiaCode unknown = new SiaCode('N', "XY07");
        assertEquals("XY [07]", unknown.getEvent().getText());
        assertNull(unknown.getModyfier());
        assertEquals(Code.NONE_TYPE, unknown.getKind());

        // A re-parse keeps no modifier or comment of the code before; a code with no event letter
        // still gets an event.
        SiaCode reparsed = new SiaCode('N', "riBA01^comment^");
        reparsed.update(new SiaCode('N', "BA05"));
        assertEquals("Burglary alarm Zone: 05 ", reparsed.getText());
        // ri01 has a modifier but no event letters, and its kind stays NONE_TYPE.
        assertEquals(Code.NONE_TYPE, new SiaCode('N', "ri01").getKind());
    }

    @Test
    public void utf8ControlReadsPolishAndFallsBack() {
        Utf8ResourceBundleControl control = new Utf8ResourceBundleControl();
        // The Polish bundle must be decoded as UTF-8 to give the accented text.
        ResourceBundle pl = ResourceBundle.getBundle("pl/bralelix/monitoringformat/Bundle", PL, control);
        assertEquals("Wyłączenie", pl.getString("Wylaczenie"));
        // With no German file, the lookup falls back to the root bundle, whose locale is
        // Locale.ROOT.
        ResourceBundle de = ResourceBundle.getBundle("files/cid", Locale.GERMANY, control);
        assertEquals(Locale.ROOT, de.getLocale());
        assertEquals("Burglary alarm", de.getString("1_130_1_0"));
    }
}
