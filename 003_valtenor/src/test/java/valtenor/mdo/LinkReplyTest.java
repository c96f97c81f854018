/*
 * Checks what is taken from device replies. Status.readObject turns a status payload into the MAC,
 * IP, version and clock texts, notifies listeners, and refuses a version below a minimum after the
 * listeners have run. Device.getCommand returns the command from a reply header and, for the
 * two-letter tag, stores the header's version where NotificationManager and the device from
 * Factory read it, which in turn sizes the subscriber list. That version is shared state, so the
 * last test sets it first and depends on no earlier test.
 */
package valtenor.mdo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import valtenor.Factory;
import valtenor.NotificationManager;

/** What the link thread takes from device replies: the version from each header, and the status record. */
public class LinkReplyTest {

    /** STATUS payload of PROTOCOL.md section 3: MAC, IP, version 1.12, build, telephone, states, clock, failures. */
    private static byte[] status(int major, int minor) {
        // major and minor sit at offsets 10 and 11, so callers vary only the version.
        return new byte[] {0x00, 0x1B, 0x2C, 0x3D, 0x4E, 0x5F, (byte) 0xC0, (byte) 0xA8, 0x01, 0x64, (byte) major, (byte) minor,
            0x15, 0x06, 0x20, 0x24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x15, 0x06, 0x24, 0x12, 0x30, 0x00, 0x00};
    }

    @Test
    public void statusReplyGivesTheTextsThePanelShows() throws Exception {
        Status s = new Status();
        List<String> heard = new ArrayList<>();
        // The listener reads getIP when called, so the recorded text shows the fields were set
        // before listeners ran.
        s.addPropertyChangeListener(e -> heard.add(s.getIP()));
        s.readObject(new ByteArrayInputStream(status(0x01, 0x12)));
        assertEquals("00:1b:2c:3d:4e:5f", s.getMAC());
        assertEquals("192.168.001.100", s.getIP());
        assertEquals("1.12 build: 2024-06-15", s.getVersion());
        assertEquals("2024-06-15 12:30:00", s.getClock());
        assertTrue(s.toString(), s.toString().contains("SMET-256 1.12 build: 2024-06-15"));
        // One read produced exactly one listener call.
        assertEquals("[192.168.001.100]", heard.toString());
        // Version 2.0 changes the module name that is reported.
        s.readObject(new ByteArrayInputStream(status(0x02, 0x00)));
        assertEquals("SMET Pro", s.getModuleName());
        // Below 1.4 the values are still shown (listeners first), then the version error is raised.
        Status old = new Status();
        old.addPropertyChangeListener(e -> heard.add(old.getVersion()));
        try {
            old.readObject(new ByteArrayInputStream(status(0x01, 0x02)));
            fail("version 1.02 accepted");
        } catch (Status.VersionException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("1.04"));
            assertEquals("1.02 build: 2024-06-15", heard.get(heard.size() - 1));
        }
    }

    @Test
    public void replyHeadersSetTheVersionOfLinkAndDevice() throws Exception {
        // A five-letter lowercase tag carries no version bytes; the version reads as 1.4 and the
        // list holds 256 subscribers.
        assertEquals(9, Device.getCommand(new byte[] {0, 's', 'm', 'e', 't', 9}));
        assertArrayEquals(new int[] {1, 4}, NotificationManager.getDefault().getVersion());
        assertEquals("SMET", new String(Device.createCommand(Device.STATUS), 1, 4));
        assertEquals(256, Factory.getDevice().getSubscribersList().size());

        // The two-letter tag is followed by major and minor and then the command: 2.0 here sizes
        // the list to 1024, and createCommand then writes the upper-case tag with that version.
        assertEquals(1, Device.getCommand(new byte[] {0, 's', 's', 2, 0, 1}));
        assertArrayEquals(new int[] {2, 0}, Factory.getDevice().getVersion());
        assertEquals(1024, Factory.getDevice().getSubscribersList().size());
        assertArrayEquals(new byte[] {'S', 'S', 2, 0, Device.READ}, Arrays.copyOfRange(Device.createCommand(Device.READ), 1, 6));

        Device.getCommand(new byte[] {0, 's', 's', 1, (byte) 0x8C, 12}); // bytes are unsigned
        assertArrayEquals(new int[] {1, 140}, NotificationManager.getDefault().getVersion());
        assertFalse(Factory.getDevice().compareVersion(new int[] {2, 0})); // the major number counts first
    }

    @Test
    public void otherHeadersAndShortFramesAreErrors() throws Exception {
        // Sets version 1.12 first; each bad frame must throw and leave it unchanged.
        Device.getCommand(new byte[] {0, 's', 's', 1, 12, 1});
        // Upper-case tags, an unknown tag and a frame one byte short are all refused.
        for (byte[] bad : new byte[][] {{0, 'S', 'M', 'E', 'T', 1}, {0, 'S', 'S', 1, 12, 1}, {0, 'x', 'x', 1, 12, 1}, {0, 's', 's', 1, 12}}) {
            try {
                Device.getCommand(bad);
                fail("accepted " + new String(bad));
            } catch (IOException e) {
                assertArrayEquals(new int[] {1, 12}, NotificationManager.getDefault().getVersion());
            }
        }
    }
}
