/*
 * Builds the default 246-byte configuration image, reads it the way a READ reply is consumed, and
 * checks that writing it back reproduces every byte and that a changed field shows in the written
 * CRC. It also checks that checkData refuses a port value already used by another port field and
 * names the changed field in the exception.
 */
package valtenor.mdo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

import valtenor.SmetException;

/** The configuration record as Write all sends it, and the port check before it. */
public class ConfigTest {

    /** The stand-in's default configuration (PROTOCOL.md 4.2), CRC last. */
    static byte[] image() {
        // Runs of repeated bytes are written with repeat; the string must hold at least 2 × 246
        // digits, or substring throws in the loop below.
        String hex = "C0A80164FFFFFF00C0A801011F400020" + "20".repeat(11) + "0061646D696E" + "20".repeat(7)
                + "61646D696E" + "20".repeat(7) + "00000025032510" + "00".repeat(24) + "20".repeat(12)
                + "1F4156CE0050" + "20".repeat(24) + "2000" + "000000001F43000000" + "20".repeat(32) + "00".repeat(77) + "6E";
        byte[] b = new byte[246];
        for (int i = 0; i < 246; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Reads a READ(0, 246) reply as the link thread does: frame header and address skipped. */
    static Config read(byte[] record) throws Exception {
        // The record is placed after nine bytes that skip(9) passes over, so readObject begins at
        // the record's first byte.
        byte[] frame = new byte[9 + 246];
        System.arraycopy(record, 0, frame, 9, 246);
        ByteArrayInputStream in = new ByteArrayInputStream(frame);
        in.skip(9);
        Config c = new Config();
        c.readObject(0, in);
        return c;
    }

    @Test
    public void recordRoundTripsAndAChangeAltersTheCrc() throws Exception {
        Config c = read(image());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.writeObject(0, out);
        assertArrayEquals(image(), out.toByteArray());
        // an unchanged config asks for no restart
        assertEquals(c.getLastCrc(), c.getCrc());
        c.setExtendedPort(8010);
        out.reset();
        c.writeObject(0, out);
        byte[] written = out.toByteArray();
        // 8010 = 0x1F4A lands big-endian at offsets 12 and 13.
        assertArrayEquals(new byte[] {0x1F, 0x4A}, Arrays.copyOfRange(written, 12, 14));
        // The written last byte equals Device.CRC over the 245 bytes before it, and getCrc no
        // longer matches getLastCrc as it did for the unchanged write.
        assertEquals(Device.CRC(Arrays.copyOf(written, 245)), written[245] & 0xFF);
        assertNotEquals(c.getLastCrc(), c.getCrc());
    }

    @Test
    public void samePortIsRefusedWithTheLaterField() throws Exception {
        Config c = read(image());
        // The default image passes checkData, so each failure below comes from the one changed
        // port.
        c.checkData();
        // Each case gives one port field a value that another port field holds in the image, and
        // getObject must name the field just changed.
        int[][] cases = {{Config.FIELD_EXTENDED_PORT, 22222}, {Config.FIELD_SIMPLE_PORT, 8000},
                {Config.FIELD_SURGARD_PORT, 8001}};
        for (int[] k : cases) {
            Config d = read(image());
            if (k[0] == Config.FIELD_EXTENDED_PORT) {
                d.setExtendedPort(k[1]);
            } else if (k[0] == Config.FIELD_SIMPLE_PORT) {
                d.setSimplePort(k[1]);
            } else {
                d.setPortSurgard(k[1]);
            }
            try {
                d.checkData();
                fail("same port passed: " + Arrays.toString(k));
            } catch (SmetException e) {
                assertEquals("Same port", e.getMessage());
                assertEquals(k[0], e.getObject());
            }
        }
    }
}
