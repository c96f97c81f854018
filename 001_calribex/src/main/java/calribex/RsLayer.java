/*
 * Adapts Comm to the CommunicatorLayer interface for a serial link. init either fills a combo box
 * with port names or opens the chosen port at 57600 baud with big-endian length headers. Outgoing
 * frames are a five-byte marker sent without a header, then a length-prefixed payload with a
 * one-byte CRC appended. Incoming frames are found by scanning for a marker, then read by length
 * with their last byte dropped. The rs field is set only by a successful connect, and every data
 * method uses it.
 */
package calribex;

import gnu.io.CommPortIdentifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import valtenor.CommunicatorLayer;
import valtenor.Factory;
import valtenor.SmetException;
import valtenor.mdo.Device;

public class RsLayer implements CommunicatorLayer {

    Comm rs;

    @Override
    public void init(Map<String, Object> params) throws SmetException {
        // A combo box in params selects listing mode; without one, the comName entry selects
        // connect mode.
        JComboBox box = (JComboBox) params.get("initComboBox");
        if (box != null) {
            //podstawowa inicjalizacja
            ArrayList<CommPortIdentifier> array = Comm.getSerialPorts();
            for (CommPortIdentifier cpi : array) {
                box.addItem(cpi.getName());
            }
            String lastRS = Factory.getUserProperties().getProperty("smet.rs");
            if (lastRS != null) {
                box.setSelectedItem(lastRS);
            }
        } else {
            //połączenie
            String comName = (String) params.get("comName");
            try {
                if (comName == null) {
                    throw new IOException("no select com");
                }
                rs = new Comm(comName);
                rs.setTimeout(1_000); //default 5s'
                rs.setPrintLog(false);  //for debug default false
                rs.openPort(57600, 8, 2, 0);
                rs.setHeader(true);
                rs.setEndianHeader(Comm.BIG_ENDIAN);
                // The port name is remembered for the next listing only after opening succeeded.
                Factory.getUserProperties().put("smet.rs", comName);
                Factory.storeProperties();
            } catch (IOException ex) {
                String mess;
                if (comName != null) {
                    mess = String.format("%s is busy.\n%s", comName, ex.getMessage());
                } else {
                    mess = "Choose com port.\n" + ex.getMessage();
                }
                // The user sees a dialog, and the caller gets the cause wrapped in SmetException.
                JOptionPane.showMessageDialog(Factory.getPanelMain(), mess,
                        "Error open com port", JOptionPane.ERROR_MESSAGE);
                throw new SmetException(ex.getMessage(), ex);
            }
        }
    }

    @Override
    public int availableToRead() throws IOException {
        return rs.availableToRead();
    }

    @Override
    public byte[] readData() throws IOException {
        synchronize();
        byte data[] = rs.recData();
        if (data.length == 0)
            throw new IOException("Empty frame");
        // The final byte is removed without being checked; example: a 5-byte frame returns its
        // first 4 bytes.
        byte d[] = new byte[data.length - 1];
        System.arraycopy(data, 0, d, 0, d.length);
        return d;
    }

    @Override
    public boolean writeData(byte[] data) throws IOException {
        // The marker goes out with the header off; afterwards the header is left on, whatever it
        // was before.
        rs.setHeader(false);
        byte[] header = new byte[5];
        // Byte 0 stays zero from array creation, followed by the four bytes of uppercase JAVA.
        System.arraycopy("JAVA".getBytes(), 0, header, 1, 4);
        rs.sendData(header);
        rs.setHeader(true);

        // Only the low eight bits of the CRC are kept. Example: 3 data bytes are sent as a length
        // of 4 followed by the data and the CRC byte.
        byte crc = (byte)Device.CRC(data);

        byte d[] = new byte[data.length+1];
        System.arraycopy(data, 0, d, 0, data.length);
        d[d.length-1]  = crc;
        return rs.sendData(d);
    }

    @Override
    public boolean waitForData(int len, int millisecond) throws IOException, InterruptedException {
        boolean data=false;
        long start = new Date().getTime();
        // Polls every 10 ms without consuming bytes; returns false when fewer than len bytes
        // arrive before millisecond elapse.
        while (start + millisecond > new Date().getTime()) {
            if (rs.availableToRead()>=len){
                data=true;
                break;
            }
            Thread.sleep(10);
        }
        return data;
    }

    @Override
    public void close() {
        if (rs != null)
            rs.close();
    }

    @Override
    public int getMaxError() {
        return 10;
    }
	
	/**
	 * Up to 256 tries to find 0x00 'j' 'a' 'v' 'a'; a mismatching byte is consumed, and the next
	 * try begins with it when it is the marker's first byte, else with the next byte.
	 */
	private void synchronize() throws IOException {
        //zsynchronizuj z nagłówkiem
        byte[] synch = new byte[]{0x00, 'j', 'a', 'v', 'a'};
        for (int i = 0; i < 256; i++) {
            int correct = 0;
            for (; correct < synch.length; ) {
                byte[]z = rs.recData(1);
                // Example: input 00 00 j a v a: the second 00 breaks the match at j but equals the
                // marker's first byte, so matching resumes at position 1 and succeeds.
                if (z[0] != synch[correct]) {
                    if (z[0] == synch[0]) {
                        correct = 1;
                        continue;
                    }
                    break;
                } else {
                    correct++;
                }
                if (correct == synch.length) {
                    return;
                }
            }
        }
        throw new IOException("invalide header");
    }
}
