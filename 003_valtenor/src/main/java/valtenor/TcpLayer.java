/*
 * Implements the communicator layer over a socket from the Util.TCP helper. init reads host, port
 * and the encoding flag from the user properties, and sets the cipher key from Factory, which
 * login stores first. It then opens the socket with 5000 timeouts and header framing. Reads,
 * writes and the available count pass straight through to that socket, and waitForData polls it.
 */
package valtenor;

import Util.TCP;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class TcpLayer implements CommunicatorLayer {

    private TCP tcp;

    @Override
    public void init(Map<String, Object> aParams) throws SmetException {
        // A non-null initComboBox entry makes init return before any socket is created, leaving
        // tcp unset.
        try {
            if (aParams.get("initComboBox") != null) {
                return;
            }
            tcp = new TCP();
            tcp.setEnigma(Factory.getKey(), 192, true);
            // parseBoolean is true only for "true" in any case, so any other value of
            // smet.tcp.encode turns encoding off.
            tcp.setEncode(Boolean.parseBoolean(Factory.getUserProperties().getProperty("smet.tcp.encode", "true")));
            tcp.setPrintLog(false);
            String host = Factory.getUserProperties().getProperty("smet.ip");
            // A missing or non-numeric smet.port fails here and reaches the catch, which calls
            // closeSocket and rethrows the error as SmetException.
            int port = Integer.parseInt(Factory.getUserProperties().getProperty("smet.port"));
            tcp.createSocket(host, port, 5000, 5000);
            tcp.setHeader(true);
            tcp.setEndianHeader(TCP.BIG_ENDIAN);

        } catch (Exception e) {
            tcp.closeSocket();
            throw new SmetException(e.getMessage(), e);
        }
    }

    @Override
    public int availableToRead() throws IOException {
        return tcp.availableToRead();
    }

    @Override
    public byte[] readData() throws IOException {
        return tcp.recData();
    }

    @Override
    public boolean writeData(byte[] aData) throws IOException {
        return tcp.sendData(aData);
    }

    /**
     * Polls every 10 ms until at least aLen bytes are buffered or aMillisecond ms have passed. For
     * example, aLen 1 and 200 ms gives about 20 checks. Nothing is read, and a timeout just
     * returns false.
     */
    @Override
    public boolean waitForData(int aLen, int aMillisecond) throws IOException, InterruptedException {
        boolean found = false;
        long start = new Date().getTime();
        while (start + aMillisecond > new Date().getTime()) {
            if (tcp.availableToRead() >= aLen) {
                found = true;
                break;
            }
            Thread.sleep(10);
        }
        return found;
    }

    @Override
    public void close() {
        if (tcp != null) {
            tcp.closeSocket();
        }
    }

    public TCP getTcp() {
        return tcp;
    }

    public void setTcp(TCP aTcp) {
        this.tcp = aTcp;
    }

    /**
     * A limit of zero means ThreadConnect treats a single missed reply over this layer as a lost
     * connection.
     */
    @Override
    public int getMaxError() {
        return 0;
    }
}
