/*
 * Reads copies of the default configuration image with chosen bytes replaced, checks the packed
 * and signed fields decoded from them, and writes Config back to compare bytes. Setter values are
 * then packed, checked at their offsets and read back, and the stored-partition rule and the CRC
 * check are tried on edge values.
 */
package valtenor.mdo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/**
 * Packed and signed fields of the configuration record (PROTOCOL.md 4.2): state flags, serial
 * settings, time flags, NTP offset sign, default CID partition stored minus 1, reserved bytes, CRC.
 * The default image and reader are ConfigTest's.
 */
public class ConfigFieldsTest {

    /** The default image with some bytes replaced, CRC recomputed. */
    private static byte[] with(int... offsetValue) {
        // Bytes are given as offset, value pairs; the CRC over the first 245 bytes is stored at
        // 245 so the altered image still passes read.
        byte[] b = ConfigTest.image();
        for (int i = 0; i < offsetValue.length; i += 2) {
            b[offsetValue[i]] = (byte) offsetValue[i + 1];
        }
        b[245] = (byte) Device.CRC(Arrays.copyOf(b, 245));
        return b;
    }

    private static byte[] write(Config c) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.writeObject(0, out);
        return out.toByteArray();
    }

    @Test
    public void packedBytesReadAsTheirFieldsAndWriteBackUnchanged() throws Exception {
        // Byte 53 = 0xAE reads as baud bits 0..2 = 6, data bits 3..4 = 1, stop bit 5 = 1 and
        // parity bits 6..7 = 2; writing back must reproduce b exactly, so no bit of these bytes is
        // lost.
        byte[] b = with(14, 0xFF, 53, 0xAE, 54, 0x1C, 63, 0x85, 135, 0x04, 200, 0x5A);
        Config c = ConfigTest.read(b);
        // static IP, MAC control, buzzer, simple, TCP on, ping, static DNS, convert ident
        assertEquals("[false, true, true, true, false, true, false, true]", Arrays.toString(new boolean[] {
            c.isStaticAddressIp(), c.isControlMac(), c.isBuzzer(), c.isSimple(), c.isEnabledTcp(),
            c.isPingEnabled(), c.isStaticAddressDnsIp(), c.isConvertIdA()}));
        // 1200 baud (code 6), 7 data bits, 2 stop bits, odd parity
        assertArrayEquals(new int[] {6, 1, 1, 2}, new int[] {c.getBaud(), c.getBitLen(), c.getBitStop(), c.getParity()});
        assertEquals(4, c.getOffset());
        assertTrue(c.isNtpEnabled() && c.isConvertEventA());
        assertEquals(-5, c.getOffsetNtp());
        assertEquals(5, c.getDefaultPartitionCid());
        assertArrayEquals(b, write(c));
    }

    @Test
    public void windowValuesPackIntoTheirBits() throws Exception {
        Config c = ConfigTest.read(ConfigTest.image());
        c.setBaud(7); // 115200
        c.setBitLen(2);
        c.setBitStop(0);
        c.setParity(1);
        c.setOffset(3);
        c.setNtpEnabled(true);
        c.setOffsetNtp(-12);
        c.setDefaultPartitionCid(0);
        byte[] w = write(c);
        // Byte 53 = 7 + (2 << 3) + (0 << 5) + (1 << 6) = 0x57; byte 63 holds the NTP offset as
        // sign bit 0x80 plus magnitude, so -12 is 0x8C; partition 0 is stored as 0xFF.
        assertArrayEquals(new int[] {0x57, 0x0B, 0x8C, 0xFF}, new int[] {w[53] & 0xFF, w[54] & 0xFF, w[63] & 0xFF, w[135] & 0xFF});
        c.setOffsetNtp(12);
        c.setDefaultPartitionCid(99);
        w = write(c);
        // 12 is stored without the sign bit, and 99 is stored minus one as 98; reading back
        // restores both values.
        assertArrayEquals(new int[] {0x0C, 98}, new int[] {w[63], w[135]});
        Config back = ConfigTest.read(w);
        assertArrayEquals(new int[] {12, 99}, new int[] {back.getOffsetNtp(), back.getDefaultPartitionCid()});
    }

    @Test
    public void partitionReadRuleAndCrcCheck() throws Exception {
        // Stored 0 reads as 1 and 0x62 as 99, while 0x63 and 0xFF read as 0.
        int[][] storedShown = {{0x00, 1}, {0x62, 99}, {0x63, 0}, {0xFF, 0}};
        for (int[] s : storedShown) {
            assertEquals("stored " + s[0], s[1], ConfigTest.read(with(135, s[0])).getDefaultPartitionCid());
        }
        byte[] b = ConfigTest.image();
        // Flipping one bit of the CRC byte alone must make read fail with the message "incorrect
        // CRC".
        b[245] ^= 1;
        try {
            ConfigTest.read(b);
            fail("a wrong CRC was accepted");
        } catch (IOException e) {
            assertEquals("incorrect CRC", e.getMessage());
        }
    }
}
