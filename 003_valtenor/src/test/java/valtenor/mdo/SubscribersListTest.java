/*
 * Checks Subscriber's 24-byte record: decoding, re-encoding, clearing and name truncation. Also
 * checks SubscribersList.check finding duplicate filled slots, the write and read tasks for a
 * single slot with its memory address, how the lost-state bitmask maps onto slots, and the Swing
 * table model's row count over a list or over no list.
 */
package valtenor.mdo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import valtenor.SmetException;
import valtenor.Task;
import valtenor.gui.tmo.SubscribersTMO;

/** The subscriber records and list rules behind the Subscribers tab and Write all. */
public class SubscribersListTest {

    /**
     * Byte 18 (120) is the test period and 0x51 holds the count 5 in its high nibble and the
     * format 1 in its low nibble; the last four bytes differ from the XML test's record.
     */
    static final byte[] SHOP = {'S', 'h', 'o', 'p', 0, 0, 0, 0, 0, 0, 0x12, 0x34, 'A', 'B', 'C', 'D', 'E', 'F', 120, 0x51,
            1, 2, 3, 4};

    @Test
    public void recordsRoundTripAndEmptySlotsWriteZeroIds() throws Exception {
        Subscriber s = new Subscriber(3, SHOP);
        // getIdA returns 0x1234, which prints as "1234" through toHexString.
        assertEquals("Shop 1234 ABCDEF 5 1", s.getName() + " " + Integer.toHexString(s.getIdA()) + " " + s.getIdB()
                + " " + s.getCount() + " " + s.getFormat());
        assertArrayEquals(SHOP, s.toBytes());
        // An all-zero record counts as an empty slot.
        assertTrue(new Subscriber(0, new byte[24]).isEmpty());
        // Remove clears the subscriber: its record must then read back as an empty slot
        s.clear();
        assertTrue(new Subscriber(3, s.toBytes()).isEmpty());
        // Only the name and both ids, the first 18 bytes, are required to be zero after clear.
        assertArrayEquals(new byte[18], Arrays.copyOf(s.toBytes(), 18));
        // A name longer than the 10-byte field is cut to fit
        s.setName("Przychodnia");
        assertEquals("Przychodni", new Subscriber(3, s.toBytes()).getName());
    }

    @Test
    public void checkFindsDuplicatesButNotEmptySlots() throws Exception {
        SubscribersList list = new SubscribersList(new int[] {1, 12});
        list.check();
        list.addSub(4, new Subscriber(4, SHOP));
        byte[] other = SHOP.clone();
        // Only the last byte of the second id differs ('F' to 'G'), which is enough to make slots
        // 4 and 9 unique.
        other[17] = 'G';
        list.addSub(9, new Subscriber(9, other));
        list.check();
        list.addSub(200, new Subscriber(200, SHOP));
        try {
            list.check();
            fail("duplicate passed");
        } catch (SmetException e) {
            assertEquals("Subscriber is not unique", e.getMessage());
            Subscriber[] pair = (Subscriber[]) e.getObject();
            // Slot 200 repeats slot 4's record; summing the numbers (4 + 200) passes whichever
            // order the pair comes in.
            assertEquals(204, pair[0].getNumber() + pair[1].getNumber());
        }
    }

    @Test
    public void singleSubscriberTasksCarryItsAddressAndLength() throws Exception {
        SubscribersList list = new SubscribersList(new int[] {1, 12});
        list.addSub(2, new Subscriber(2, SHOP));
        // Frame bytes 5..8 are command 3, the slot's address 0x073E = 0x070E + 2·24, and length
        // 24; the record follows from byte 9.
        Task write = list.getTask((byte) 3, 2, 1);
        byte[] f = write.getData();
        assertArrayEquals(new byte[] {3, 0x07, 0x3E, 24}, Arrays.copyOfRange(f, 5, 9));
        assertArrayEquals(SHOP, Arrays.copyOfRange(f, 9, 33));
        assertArrayEquals(new byte[] {0x07, 0x3E, 24}, write.getDataConfirm());
        // A read task (command 2) for the same slot carries the same confirm data as the write.
        assertTrue(list.getTask((byte) 2, 2, 1).equalsConfirm(write.getDataConfirm()));
        // Slot 255 lands at 0x070E + 255·24 = 0x1EF6.
        assertArrayEquals(new byte[] {0x1E, (byte) 0xF6, 24}, list.getTask((byte) 3, 255, 1).getDataConfirm());
    }

    @Test
    public void stateBitsMarkOnlySubscribersLost() throws Exception {
        SubscribersList list = new SubscribersList(new int[] {1, 12});
        list.addSub(9, new Subscriber(9, SHOP));
        list.addSub(10, new Subscriber(10, new byte[24]));
        // 0x06 sets bits 1 and 2 of the second byte, that is slots 9 and 10; slot 10 holds an
        // empty record, so it stays OK even with its bit set.
        list.setState(new byte[] {0, 0x06});
        assertEquals(Subscriber.STATE_LOST, list.getSub(9).getState());
        assertEquals(Subscriber.STATE_OK, list.getSub(10).getState());
        // Clearing every bit brings slot 9 back to OK.
        list.setState(new byte[] {0, 0});
        assertEquals(Subscriber.STATE_OK, list.getSub(9).getState());
    }

    @Test
    public void tableModelTakesNoListAsNoRows() throws Exception {
        // The model is built and queried on the event thread; an assertion error there reaches the
        // test as InvocationTargetException, so a failure still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            SubscribersTMO model = new SubscribersTMO(new SubscribersList(new int[] {1, 12}));
            // One row per slot, 256, even though every slot is empty.
            assertEquals(256, model.getRowCount());
            model.setSubscribersList(null);
            assertEquals(0, model.getRowCount());
        });
    }
}
