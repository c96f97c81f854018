/*
 * Feeds hex-written log records to BuilderEvent.build and checks the Event subclass it returns,
 * the date, ident, code and state read from the record, and the sender text. Further cases cover
 * an escaped byte early in a record, which must not shift the fields after it, and malformed
 * records, which are refused either by an exception or by a null result.
 */
package valtenor.logEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

import pl.bralelix.monitoringformat.CidCode;
import pl.bralelix.monitoringformat.Code;
import pl.bralelix.monitoringformat.SiaCode;

/** Event ring records (PROTOCOL.md 4.5 examples): "L payload L", FF escaped, three code formats. */
public class BuilderEventTest {

    static final String NORMAL = "0B 15 00 06 24 12 30 00 01 12 34 21 0B";
    static final String CID_WAITING = "0F 15 AA 06 24 12 31 00 02 12 34 11 30 01 00 50 0F";
    static final String SIA = "13 15 00 06 24 12 32 00 03 31 32 33 34 00 00 4E 42 41 30 31 13";
    static final String SENDER_ESCAPED = "14 15 00 06 24 12 33 00 11 FF 00 FF 00 FF 00 02 01 12 24 06 15 14";
    static final String GPRS = "0B 15 00 06 24 12 34 00 41 00 07 33 0B";

    /**
     * Splits on single spaces and parses each pair as hex; the cast keeps values above 0x7F as
     * their low eight bits.
     */
    static byte[] hex(String s) {
        String[] h = s.split(" ");
        byte[] b = new byte[h.length];
        for (int i = 0; i < h.length; i++) {
            b[i] = (byte) Integer.parseInt(h[i], 16);
        }
        return b;
    }

    private static Event build(String record) throws IOException {
        // All records are built at the same address, so only their bytes vary from case to case.
        return new BuilderEvent().build(0x1F0E, new ByteArrayInputStream(hex(record)));
    }

    @Test
    public void protocolExamplesParse() throws IOException {
        Event n = build(NORMAL);
        assertTrue(n instanceof NormalEvent);
        assertEquals("2024-06-15 12:30:00", n.getDate().toString());
        assertEquals("1234", n.getIdent());
        assertEquals("21", n.getCode().getText());
        assertEquals(0, n.getStateS1());
        assertEquals("SMET", n.getSender().toString());

        // A CID record keeps its state byte, here 170, and its code carries the alarm kind and
        // text.
        Event c = build(CID_WAITING);
        assertTrue(c instanceof CidEvent);
        assertEquals(170, c.getStateS1());
        // The pattern's placeholders 0 to 3 receive the CID code's fields in order.
        assertEquals("1-130-01-005", ((CidCode) c.getCode()).getCode("{0}-{1}-{2}-{3}"));
        assertEquals("Burglary alarm", c.getCode().getText());
        assertEquals(Code.ALARM, c.getCode().getKind());

        Event s = build(SIA);
        assertTrue(s instanceof SiaEvent);
        assertEquals("2024-06-15 12:32:00", s.getDate().toString());
        assertEquals("1234", s.getIdent());
        assertEquals("N BA01", ((SiaCode) s.getCode()).getPrimitiveString());
        assertEquals(Code.ALARM, s.getCode().getKind());

        Event e = build(SENDER_ESCAPED);
        assertEquals("FFFF", e.getIdent());
        assertEquals("FF", e.getCode().getText());
        assertEquals("SMET256 v.1.12 build 2024-06-15", e.getSender().toString());
        // A record with a different sender block yields a different sender text.
        assertEquals("GPRS", build(GPRS).getSender().toString());
    }

    @Test
    public void siaWithAnEscapedByteKeepsItsTextAndSender() throws IOException {
        // The escaped state byte lengthens the record by one, yet the code and sender after it
        // must still parse in their places.
        Event s = build("1A 15 FF 00 06 24 12 32 00 13 31 32 33 34 00 00 4E 42 41 30 31 02 01 12 24 06 15 1A"); // S1 state FF
        assertEquals("N BA01", ((SiaCode) s.getCode()).getPrimitiveString());
        assertEquals("SMET256 v.1.12 build 2024-06-15", s.getSender().toString());
    }

    @Test
    public void malformedRecordsAreRefused() throws IOException {
        // A mismatch between the leading and trailing byte surfaces as IOException, while a bad
        // digit surfaces as NumberFormatException from number parsing.
        assertThrows("leading and trailing L differ", IOException.class, () -> build("0B 15 00 06 24 12 30 00 01 12 34 21 0C"));
        assertThrows("CID nibble B", NumberFormatException.class, () -> build("0F 15 00 06 24 12 31 00 02 12 34 1B 30 01 00 50 0F"));
        assertThrows("day not BCD", NumberFormatException.class, () -> build("0B 1A 00 06 24 12 30 00 01 12 34 21 0B"));
        // An unknown kind yields null rather than an exception, so callers must check the result.
        assertNull("kind 4 is skipped", build("0B 15 00 06 24 12 30 00 04 12 34 21 0B"));
    }
}
