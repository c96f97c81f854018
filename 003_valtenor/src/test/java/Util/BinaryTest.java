/*
 * Exercises Binary's mask operations (set, unset, is), its bit-number test and its reads and
 * writes of bit ranges on one integer value.
 */
package Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BinaryTest {

    @Test
    public void masksSetUnsetAndTest() {
        Binary b = new Binary(0);
        b.set(1);
        b.set(8);
        b.set(128);
        // Unsetting 8 clears a bit set above, while unsetting 2 clears a bit never set and changes
        // nothing, so 1 | 128 = 0x81 remains.
        b.unset(8);
        b.unset(2);
        assertTrue(b.is(1) && b.is(128));
        assertFalse(b.is(8) || b.is(2));
        assertEquals(0x81, b.getInt(0, 8));
    }

    @Test
    public void bitNumbersAndRangesOfSignExtendedByte() {
        Binary b = new Binary((byte) 0xB5); // bits 0, 2, 4, 5, 7
        assertTrue(b.isBitNumber(7) && b.isBitNumber(4));
        assertFalse(b.isBitNumber(6) || b.isBitNumber(3));
        assertEquals(0xB5, b.getInt(0, 8));
        // getInt(from, to) takes bits from up to but not including to, shifted down: bits 0..2 of
        // 1011 0101 are 101 = 5, and bits 3..4 are 10 = 2.
        assertEquals(5, b.getInt(0, 3));
        assertEquals(2, b.getInt(3, 5));
        assertEquals(1, b.getInt(5, 6));
        assertEquals(2, b.getInt(6, 8));
        assertEquals(1, b.getInt(5, 7));
        assertEquals(0x35, b.getInt(0, 7));
        assertEquals(5, b.getInt(0, 4));
    }

    @Test
    public void setIntClearsItsRangeOnly() {
        Binary b = new Binary(0);
        b.setInt(0, 4, 0xF);
        b.setInt(3, 5, 2); // overlaps bit 3 of the previous range, as Config packs the RS byte
        // setInt clears its whole range before writing, so 2 into bits 3..4 turns bit 3 off: 0x0F
        // becomes 0x07 | 0x10 = 0x17.
        assertEquals(0x17, b.getInt(0, 8));
        assertEquals(7, b.getInt(0, 3));
        assertEquals(2, b.getInt(3, 5));
        b.setInt(5, 6, 3); // only the low bit fits
        b.setInt(6, 8, 2);
        // 3 into the one bit 5 keeps only its low bit, giving 0x20, and 2 into bits 6..7 gives
        // 0x80: 0x17 | 0x20 | 0x80 = 0xB7.
        assertEquals(0xB7, b.getInt(0, 8));
        Binary full = new Binary(0xFF);
        full.setInt(0, 4, 0);
        assertEquals(0xF0, full.getInt(0, 8));
    }
}
