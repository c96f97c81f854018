/*
 * Builds a DOM document for a device's configuration and subscribers and writes it as indented
 * UTF-8 XML to a caller-supplied stream. writeToXml creates a fresh document in the doc field on
 * every call, and addAttr attaches attributes through that same field, so addAttr only works once
 * writeToXml has set doc. The root carries the software version and the creation date. Under it,
 * the config branch holds monitoring keys, ports, conversion flags and a format-specific element,
 * and the subscribers branch lists each non-empty subscriber. Configuration comes from the device
 * argument, while subscribers come from Factory.getDevice().
 */
package valtenor.mdo;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import valtenor.Factory;

public class XmlWriter {

    private DocumentBuilderFactory docFactory;
    private DocumentBuilder docBuilder;
    private Document doc;

    public XmlWriter() {
        // Only the factory is kept across calls; the builder and the document are made anew in
        // writeToXml.
        docFactory = DocumentBuilderFactory.newInstance();
    }

    public void writeToXml(Device device, OutputStream out) throws IOException,
            ParserConfigurationException,
            TransformerConfigurationException,
            TransformerException {

        docBuilder = docFactory.newDocumentBuilder();
        doc = docBuilder.newDocument();

        Config config = device.getConfig();

        Element rootElement = doc.createElement("smet256");
        // Factory.SOFTWARE_VERSION must have at least three entries; the first three are joined
        // with dots.
        String v = String.format("%d.%d.%d", Factory.SOFTWARE_VERSION[0],
                Factory.SOFTWARE_VERSION[1],
                Factory.SOFTWARE_VERSION[2]);
        addAttr(rootElement, "version", v);
        // Today's date in the default time zone, formatted year-month-day.
        addAttr(rootElement, "created", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        doc.appendChild(rootElement);

        Element cfg = doc.createElement("config");
        Element subscribers = doc.createElement("subscribers");
        // Config is appended before subscribers, so it comes first in the output even though the
        // subscribers element is filled earlier.
        rootElement.appendChild(cfg);
        rootElement.appendChild(subscribers);

        SubscribersList subscribersList;
        Subscriber s;
        Element se;

        subscribersList = Factory.getDevice().getSubscribersList();
        for (int i = 0; i < subscribersList.size(); i++) {
            s = subscribersList.getSub(i);
            // Empty slots are skipped, so the output may list fewer subscribers than
            // subscribersList.size().
            if (!s.isEmpty()) {
                se = doc.createElement("subscriber");
                addAttr(se, "number", Integer.toString(s.getNumber()));
                addAttr(se, "name", s.getName());
                // Hex values are written without a prefix and in lower case, e.g. 255 becomes ff.
                addAttr(se, "systemId", Integer.toHexString(s.getIdA()));
                addAttr(se, "ethmKey", s.getIdB());
                addAttr(se, "testPeriod", Integer.toString(s.getPeriod()));
                addAttr(se, "test", Integer.toString(s.getCount()));
                addAttr(se, "format", Integer.toString(s.getFormat()));
                addAttr(se, "codeX1", Integer.toHexString(s.getCodeX1()));
                addAttr(se, "decodeX1", Integer.toHexString(s.getDecodeX1()));
                addAttr(se, "codeX2", Integer.toHexString(s.getCodeX2()));
                addAttr(se, "decodeX2", Integer.toHexString(s.getDecodeX2()));
                subscribers.appendChild(se);
            }
        }

        Element monitoring = doc.createElement("monitoring");
        cfg.appendChild(monitoring);

        Element simply = doc.createElement("simply");
        addAttr(simply, "key", config.getSimpleKey());
        addAttr(simply, "port", Integer.toString(config.getSimplePort()));
        monitoring.appendChild(simply);

        Element extended = doc.createElement("extended");
        addAttr(extended, "key", config.getExtendedKey());
        addAttr(extended, "port", Integer.toString(config.getExtendedPort()));
        monitoring.appendChild(extended);

        Element format = doc.createElement("format");
        addAttr(format, "convertIdentifier", Boolean.toString(config.isConvertIdA()));
        addAttr(format, "convertEvent", Boolean.toString(config.isConvertEventA()));
        monitoring.appendChild(format);

        int gprsLine = config.getGprsLine() == 0 ? config.getDeviceConfig(1) : config.getGprsLine();
        int ethmLine = config.getEthmLine() == 0 ? config.getDeviceConfig(1) : config.getEthmLine();

        Element e, codes, codeE;
        byte[] tableCode;
        int code, value;

        // Only these four format groups add a child to the format element; any other format leaves
        // it with just its two attributes.
        switch (config.getFormat()) {
            case Config.FORMAT_VISONIC:
                e = doc.createElement("visonic");
                addAttr(e, "deviceNumber", Integer.toString(config.getDeviceConfig(0)));
                addAttr(e, "lineNumber", Integer.toString(config.getDeviceConfig(1)));
                addAttr(e, "gprsLineNumber", Integer.toString(gprsLine));
                addAttr(e, "ethmLineNumber", Integer.toString(ethmLine));
                format.appendChild(e);
                break;

            case Config.FORMAT_SURGUARD_MLR2:
            case Config.FORMAT_SURGUARD_MLR2E:
            case Config.FORMAT_SURGUARD_MLR2_TCP:
            case Config.FORMAT_SURGUARD_MLR2E_TCP:
                e = doc.createElement("surguard");
                addAttr(e, "deviceNumber", Integer.toString(config.getDeviceConfig(0)));
                addAttr(e, "lineNumber", Integer.toString(config.getDeviceConfig(1)));
                addAttr(e, "gprsLineNumber", Integer.toString(gprsLine));
                addAttr(e, "ethmLineNumber", Integer.toString(ethmLine));
                addAttr(e, "testPeriod", Integer.toString(config.getDeviceConfig(2)));
                addAttr(e, "port", Integer.toString(config.getPortSurgard()));
                codes = doc.createElement("codes");
                tableCode = config.getTableCode();
                for (code = 0; code < tableCode.length; code++) {
                    // Masking turns the signed byte into 0 to 255, e.g. byte -1 is written as 255;
                    // the array index becomes the code attribute.
                    value = tableCode[code] & 0xff;
                    codeE = doc.createElement("code");
                    addAttr(codeE, "code", Integer.toString(code));
                    addAttr(codeE, "value", Integer.toString(value));
                    codes.appendChild(codeE);
                }
                e.appendChild(codes);
                format.appendChild(e);
                break;

            case Config.FORMAT_TEL:
                e = doc.createElement("tel");
                addAttr(e, "format", Integer.toString(config.getFormatTel()));
                format.appendChild(e);
                break;

            case Config.FORMAT_RSM:
                e = doc.createElement("rsm");
                addAttr(e, "deviceNumber", Integer.toString(config.getDeviceConfig(0)));
                // Any nonzero third device setting writes true.
                addAttr(e, "test", Boolean.toString(config.getDeviceConfig(2) != 0));
                format.appendChild(e);
                break;
        }

        // write the document as XML to the output stream
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();

        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Indent-amount in the Apache xslt namespace sets one space per nesting level on
        // transformers that honour it, such as the JDK's built-in one.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");

        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

        DOMSource source = new DOMSource(doc);
        StreamResult result = new StreamResult(out);

        // The stream is written but not closed; the caller keeps ownership of out.
        transformer.transform(source, result);

        System.out.println("File saved!");
    }

    /**
     * Creates the attribute on the current doc, so it must belong to the document being built;
     * setAttributeNode replaces any attribute of the same name on the element.
     */
    private void addAttr(Element element, String attrName, String value) {

        Attr attr = doc.createAttribute(attrName);
        attr.setValue(value);
        element.setAttributeNode(attr);
    }
}
