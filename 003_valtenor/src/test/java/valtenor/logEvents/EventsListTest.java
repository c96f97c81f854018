package valtenor.logEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import valtenor.Task;

/** The event ring as cmd 9 and its READs see it (PROTOCOL.md 4.5), with B = 256 at v1.12. */
public class EventsListTest {

    private static final int START = 0x1F0E, B = 256;
    private final byte[] ring = new byte[B];
    private int p;
    private final EventsList list = new EventsList(new int[]{1, 12}, B);

    /** Writes a record at the device pointer, wrapping byte by byte. */
    private void put(String record) {
        for (byte b : BuilderEventTest.hex(record)) {
            ring[p] = b;
            p = (p + 1) % B;
        }
    }

    /** An EVENT reply with the pointer at p; answers the READs it queues from the ring and returns them. */
    private String poll() throws Exception {
        StringBuilder reads = new StringBuilder();
        for (Task t : list.readNewEvents(START + p)) {
            byte[] c = t.getDataConfirm();
            // A READ's confirm data: a big-endian two-byte address, then the length.
            int a = (c[0] & 0xFF) << 8 | c[1] & 0xFF, len = c[2] & 0xFF;
            reads.append(String.format(" %x/%d", a, len));
            list.readObject(a, new ByteArrayInputStream(ring, a - START, len));
        }
        return reads.toString().trim();
    }

    private Event event(int i) {
        return list.getList().get(i);
    }

    @Test
    public void readRangesFollowThePointer() throws Exception {
        p = 0x33;
        // From an empty list the whole ring is read, oldest first: from the pointer at 0x33, 200
        // then 5 to the end, then 51 from START.
        assertEquals("1f41/200 2009/5 1f0e/51", poll());
        assertEquals(START, list.getRefreshAddress());
        p += 35;
        assertEquals("1f41/35", poll());
        assertEquals("", poll());
        p = 0x10;
        // The pointer wrapped from 0x56 to 0x10: 170 bytes to the end, then 16.
        assertEquals("1f64/170 1f0e/16", poll());
        list.clear();
        // After clear the ring is read again from the pointer: 200 + 40 + 16 = 256.
        assertEquals("1f1e/200 1fe6/40 1f0e/16", poll());
    }

    @Test
    public void ringParsesAcrossTheWrapAndIncrementally() throws Exception {
        p = 250;
        put(BuilderEventTest.NORMAL); // spans the wrap
        put(BuilderEventTest.CID_WAITING);
        put(BuilderEventTest.SIA);
        // NORMAL's 13 bytes start at 250 and wrap to 7; CID fills 7 to 23, SIA 24 to 44, so p =
        // 45.
        assertEquals("1f3b/200 2003/11 1f0e/45", poll());
        assertEquals(3, list.getList().size());
        int[] at = {250, 7, 24};
        String[] kind = {"NormalEvent", "CidEvent", "SiaEvent"};
        for (int i = 0; i < 3; i++) {
            assertEquals(START + at[i], event(i).getAddress());
            assertEquals(kind[i], event(i).getClass().getSimpleName());
            assertEquals("1234", event(i).getIdent());
        }

        // The S1 state stays while the S1 pointer is at or before the event and reads 0 once past
        // it.
        list.setPointerLastS1(START + 7); // station 1 has not passed the waiting CID event
        assertEquals(170, event(1).getStateS1());
        list.setPointerLastS1(START + p); // now it has
        assertEquals(0, event(1).getStateS1());

        put("0F 15 00 06 24 12 31 00 02 12 34 1B 30 01 00 50 0F"); // CID nibble B
        put(BuilderEventTest.GPRS);
        // A bad record becomes an InvalidEvent, and parsing goes on with the GPRS record after it.
        assertEquals("1f3b/30", poll());
        assertTrue(event(3) instanceof InvalidEvent);
        assertEquals(START + 45, event(3).getAddress());
        assertEquals("GPRS", event(4).getSender().toString());
        assertEquals(START + 62, event(4).getAddress());

        p = 240;
        put(BuilderEventTest.SENDER_ESCAPED); // the pointer wraps to 6
        // The zero bytes from 75 to 239 add no event; only the new record does.
        assertEquals("1f59/181 1f0e/6", poll());
        assertEquals(6, list.getList().size());
        assertEquals(START + 240, event(5).getAddress());
        assertEquals("FFFF", event(5).getIdent());
        assertEquals("FF", event(5).getCode().getText());
    }

    @Test
    public void oldestRecordCutBeforeItsLengthIsSkipped() throws Exception {
        put(BuilderEventTest.NORMAL);
        for (int i = 0; i < 11; i++) {
            put(BuilderEventTest.SIA);
        }
        put(BuilderEventTest.NORMAL); // its last byte overwrites the oldest record's leading L; p = 1
        // The oldest record lost its leading length byte, so parsing starts at the SIA at 13:
        // eleven SIA plus the new NORMAL.
        assertEquals("1f0f/200 1fd7/55 1f0e/1", poll());
        assertEquals(12, list.getList().size());
        assertEquals(START + 13, event(0).getAddress());
    }
}
