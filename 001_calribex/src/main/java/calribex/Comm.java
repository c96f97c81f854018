/*
 * Wraps one RXTX serial port for exchanging length-framed bytes. The constructor finds the named
 * serial port, opens it, takes its streams and registers the object as its own event listener;
 * openPort then sets the line parameters. sendData writes a payload, optionally preceded by a
 * four-byte length in the order chosen by endianHeader. recData() reads such a length and then
 * that many bytes through the blocking recData(int). The header, endian, timeout and logging
 * settings are plain fields shared by both directions, so they must match the peer before data is
 * exchanged.
 */
package calribex;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Klasa niskopoziomowa do obsługi komunikacji przez interfejs SerialPort.
 */
public class Comm implements SerialPortEventListener {

    /**
     * Any endianHeader value other than LITTLE_ENDIAN makes both sendData and recData use
     * big-endian order.
     */
    public static final int LITTLE_ENDIAN = 1;
    public static final int BIG_ENDIAN = 2;

    private InputStream inputStream;
    private OutputStream outputStream;
    private SerialPort serialPort;
		
    /**
     * When true, sendData prefixes each payload with its four-byte length; recData() always
     * expects that prefix whatever this flag says.
     */
    private boolean header;
    private boolean printLog;
    private int endianHeader;
    /**
     * Read budget in milliseconds, spent by recData(int) in 100 ms waits; 5000 allows 50 empty
     * waits.
     */
    private int timeout;

    /**
     * Defaults are set before the port is opened: no logging, 5000 ms timeout, length header on,
     * little-endian. Every failure, including a busy port or a second listener, leaves as an
     * IOException carrying only the cause's message.
     */
    public Comm(String commName) throws IOException {
        setPrintLog(false);
        setTimeout(5_000);
        setHeader(true);
        setEndianHeader(LITTLE_ENDIAN);

        CommPortIdentifier commPort = findPort(commName);
        if (commPort==null) {
            throw new IOException("no port " + commName);
        }

        try {
            // Waits up to 2000 ms for another owner to release the port before failing.
            serialPort = (SerialPort) commPort.open("SimpleReadApp", 2000);
        } catch (PortInUseException ex) {
            throw new IOException(ex.getMessage());
        }
			
        try {
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
        } catch (IOException ex) {
            throw new IOException(ex.getMessage());
        }

        serialPort.notifyOnOutputEmpty(true);

        try {
            serialPort.addEventListener(this);
        } catch (TooManyListenersException ex) {
            throw new IOException(ex.getMessage());
        }
    }
	
    public void openPort(int baud, int dataBits, int stopBits, int parity)
    {
        try {
            // A rejected parameter set is only logged, so the port keeps its previous settings and
            // the caller is not told.
            serialPort.setSerialPortParams(baud, dataBits, stopBits, parity);
        } catch (UnsupportedCommOperationException ex) {
            Logger.getLogger(Comm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    public void close() {
        if (serialPort != null) {
            serialPort.close();
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(Comm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void serialEvent(SerialPortEvent serialPortEvent) {
        // Only DATA_AVAILABLE does any work; every other listed event type falls through to the
        // break.
        switch(serialPortEvent.getEventType()) {
        case SerialPortEvent.BI:
        case SerialPortEvent.OE:
        case SerialPortEvent.FE:
        case SerialPortEvent.PE:
        case SerialPortEvent.CD:
        case SerialPortEvent.CTS:
        case SerialPortEvent.DSR:
        case SerialPortEvent.RI:
        case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
        break;

        case SerialPortEvent.DATA_AVAILABLE:
            try {
                int available = inputStream.available();
								
                // Sleeps three seconds on the thread delivering the event before sampling the
                // available count again.
                try {Thread.sleep(3000);}
                    catch (InterruptedException ex) {
                        Logger.getLogger(Comm.class.getName()).log(Level.SEVERE, null, ex);
                    }

                available = inputStream.available();


            } catch (IOException e) {
            }

        break;
        }
    }

    public boolean sendData(byte data[]) throws IOException {
        if (data==null) {
            throw new IOException("Data to send is null");
        }

        if(isPrintLog()) {
            try {
                int i;
                System.out.print("SEND: " + new String(data,"UTF-8") + "       ");
                for (i=0;i<data.length;i++) {
                    System.out.print(String.format("0x%1$02X ", data[i]));
                }
                System.out.println(" ");
            } catch (UnsupportedEncodingException ignore) {
            }
        }

        // Example: a 3-byte payload goes out as 03 00 00 00 then the payload in little-endian, or
        // as 00 00 00 03 then the payload in big-endian. Header and payload are joined first so
        // they leave in one write.
        if(isHeader()) {
            int size = data.length;
            ByteArrayOutputStream outByte = new ByteArrayOutputStream();
            if (getEndianHeader() == LITTLE_ENDIAN) {
                outByte.write((byte) (size));
                outByte.write((byte) (size >> 8));
                outByte.write((byte) (size >> 16));
                outByte.write((byte) (size >> 24));
            } else {
                outByte.write((byte) (size >> 24));
                outByte.write((byte) (size >> 16));
                outByte.write((byte) (size >> 8));
                outByte.write((byte) (size));
            }
            outByte.write(data);
            outputStream.write(outByte.toByteArray());
        } else {
            outputStream.write(data);
        }
        // Returns true whenever no exception was thrown; there is no false path.
        return true;
    }

    public byte[] recData() throws IOException {
        int len;

        // Each length byte is read separately with recData(1), so each may wait up to the full
        // timeout. Example: big-endian bytes 00 00 01 02 give 256 + 2 = 258.
        if (getEndianHeader() == LITTLE_ENDIAN) {
            len = (0xFF & recData(1)[0]);
            len = len + ( (0xFF & recData(1)[0]) << 8);
            len = len + ( (0xFF & recData(1)[0]) << 16);
            len = len + ( (0xFF & recData(1)[0]) << 24);
        } else {
            len = (0xFF & recData(1)[0]) << 24;
            len = len + ( (0xFF & recData(1)[0]) << 16);
            len = len + ( (0xFF & recData(1)[0]) << 8);
            len = len + (0xFF & recData(1)[0]);
        }

        // A top byte of 0x80 or more makes the int negative and is rejected, as is anything above
        // 65535; zero passes and yields an empty array.
        if (len < 0 || len > 65535) {
            throw new IOException("Packed length error: " + len);
        }

        return recData(len);
    }

    /**
     * Blocks until exactly len bytes are read; a read happens only once all the missing bytes are
     * buffered, so len must not exceed what the driver can buffer.
     */
    public byte[] recData(int len) throws IOException {
        int available;
        int count = 0;
        int countByte = 0;
        byte data[] = new byte[len];

        do {
            try {
                available = inputStream.available();
                // Bytes are taken only when the whole remainder is buffered, and never more than
                // the remainder, so bytes of a following frame stay in the stream. A successful
                // read resets the empty-wait counter.
                if (available>=len-countByte) {
                    if (available>len-countByte) {
                        available = len-countByte;
                    }
                    available = inputStream.read(data, countByte ,available);
                    countByte += available;
                    count = 0;
                }
                if (countByte != len) {
                    Thread.sleep(100);
                    // The shortfall is raised as this marked exception so the catch below can tell
                    // it from real stream errors by its message.
                    throw new IOException("Read timed out");

                }
            } catch (IOException ex) {
                if (ex.getMessage().equals("Read timed out"))
                    ;
                else {
                    throw ex;
                }
                count++;
                // A note is printed only for counts above 10 that divide the timeout evenly; with
                // 5000 that is 20, 25, 40 and 50.
                if (getTimeout() % count == 0 && count > 10) {
                    System.out.println("Read timed out: Comm.java: " + count);
                }
                // Gives up once the count passes timeout/100: with 5000 the 51st empty wait
                // rethrows, roughly 5.1 s without progress; with 1000, the 11th.
                if (count > getTimeout() / 100)
                    throw ex;
            } catch (InterruptedException ex) {
                // An interrupt is only logged and the loop continues, without counting toward the
                // timeout.
                Logger.getLogger(Comm.class.getName()).log(Level.SEVERE, null, ex);
            }

        } while (countByte != len);

        if(isPrintLog()) {
            try {
                System.out.print("REC: " + new String(data,"UTF-8") + "       ");
                for (int i=0;i<data.length;i++) {
                    System.out.print(String.format("0x%1$02X ", data[i]));
                }
                System.out.println(" ");
            } catch (UnsupportedEncodingException ignore) {
            }
        }
		return data;
    }

    public boolean isPrintLog() {
        return printLog;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getEndianHeader() {
        return endianHeader;
    }

    public void setEndianHeader(int endianHeader) {
        this.endianHeader = endianHeader;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    private CommPortIdentifier findPort(String commName) {
        ArrayList<CommPortIdentifier> serialPorts = getSerialPorts();
        for (int i=0; i < serialPorts.size(); i++) {
            CommPortIdentifier cpi = serialPorts.get(i);
            // Returns the first serial port whose name matches exactly, or null, which the
            // constructor turns into an IOException.
            if (cpi.getName().equals(commName)) {
                return cpi;
            }
        }
        return null;
    }

    public static ArrayList<CommPortIdentifier> getSerialPorts(){
        Enumeration pList = CommPortIdentifier.getPortIdentifiers();
        CommPortIdentifier cpi;
        ArrayList<CommPortIdentifier> pSerialPort=new ArrayList<> ();
        while(pList.hasMoreElements()) {
            cpi = (CommPortIdentifier) pList.nextElement();
            // Ports of any other type are left out of the list.
            if (cpi.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                pSerialPort.add(cpi);
            }
        }
        return pSerialPort;
    }

    /**
     * Bytes readable without blocking; RsLayer polls this while waiting for data.
     */
    public int availableToRead() throws IOException {
        return inputStream.available();
    }
}
