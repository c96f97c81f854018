/*
 * Checks that a Device survives Java serialization while listeners are attached at every level,
 * keeping the user port, all 256 subscriber slots and a subscriber's exact record. It also checks
 * that the loaded list still forwards a subscriber's state change to a newly added list listener.
 * The second test exports a factory device to XML with XmlWriter and parses it back with DOM. It
 * checks the extended port attribute and that exactly one subscriber element, with its fields
 * formatted, is written for the one filled slot.
 */
package valtenor.mdo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import valtenor.Factory;

/** The .smet file (the serialized Device) and the XML export. */
public class SmetFileTest {

    /** Like the windows: serializable by type (a JFrame is), but holding parts that are not. */
    static class WindowLike implements PropertyChangeListener, Serializable {
        /**
         * java.lang.Object is not Serializable, so writing a WindowLike would throw
         * NotSerializableException; the first test passes only if serializing the device leaves
         * the attached listeners out.
         */
        final Object gui = new Object();
        /**
         * Keeps property names in arrival order, so a test can assert the exact sequence of events
         * it heard.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            heard.add(e.getPropertyName());
        }
    }

    /**
     * A 24-byte record: the name "Shop" NUL-padded to 10 bytes, then 0x12 0x34, "ABCDEF", 120,
     * 0x51, 0x1A, 2, 3, 0xFF; the number only picks the slot.
     */
    private static Subscriber shop(int number) throws IOException {
        return new Subscriber(number, new byte[] {'S', 'h', 'o', 'p', 0, 0, 0, 0, 0, 0, 0x12, 0x34,
                'A', 'B', 'C', 'D', 'E', 'F', 120, 0x51, 0x1A, 2, 3, (byte) 0xFF});
    }

    @Test
    public void smetKeepsConfigAndSubscribersWhileWindowsListen() throws Exception {
        Device d = new Device();
        d.getConfig().setUserPort(22300);
        d.getSubscribersList().addSub(7, shop(7));
        WindowLike window = new WindowLike();
        d.addPropertyChangeListener(window);
        d.getConfig().addPropertyChangeListener(window);
        d.getSubscribersList().addPropertyChangeListener(window);
        d.getSubscribersList().getSub(7).addPropertyChangeListener(window);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(d);
        }
        Device back;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            back = (Device) in.readObject();
        }
        assertEquals(22300, back.getConfig().getUserPort());
        // The loaded list still has 256 slots, not just the one that was filled.
        assertEquals(256, back.getSubscribersList().size());
        assertArrayEquals(shop(7).toBytes(), back.getSubscribersList().getSub(7).toBytes());
        // the loaded list still passes a subscriber's state on to whoever listens to the list
        WindowLike panel = new WindowLike();
        back.getSubscribersList().addPropertyChangeListener(panel);
        // A single state change must reach the new list listener as exactly one PROP_STATE event,
        // forwarded from the subscriber.
        back.getSubscribersList().getSub(7).setState(Subscriber.STATE_LOST);
        assertEquals(List.of(Subscriber.PROP_STATE), panel.heard);
    }

    @Test
    public void xmlHoldsConfigAndNonEmptySubscribers() throws Exception {
        Device d = Factory.getDevice();
        d.getConfig().setSimpleKey("            ");
        d.getConfig().setExtendedKey("            ");
        d.getConfig().setExtendedPort(8000);
        d.getSubscribersList().addSub(7, shop(7));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XmlWriter().writeToXml(d, out);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("8000", ((Element) doc.getElementsByTagName("extended").item(0)).getAttribute("port"));
        // The list has many slots but only slot 7 is filled, so the export leaves empty slots out.
        assertEquals(1, doc.getElementsByTagName("subscriber").getLength());
        Element s = (Element) doc.getElementsByTagName("subscriber").item(0);
        StringBuilder attrs = new StringBuilder();
        // Each value is followed by a space, which is why the expected string ends in one.
        for (String a : new String[] {"number", "name", "systemId", "ethmKey", "testPeriod", "test", "format",
                "codeX1", "decodeX1", "codeX2", "decodeX2"}) {
            attrs.append(s.getAttribute(a)).append(' ');
        }
        // Worked from shop(7): 0x12 0x34 gives systemId 1234, 0x51 splits into test 5 (high
        // nibble) and format 1 (low nibble), and 0x1A and 0xFF are written as lowercase hex "1a"
        // and "ff".
        assertEquals("7 Shop 1234 ABCDEF 120 5 1 1a 2 3 ff ", attrs.toString());
    }
}
