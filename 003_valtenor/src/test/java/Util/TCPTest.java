/*
 * Runs TCP against a loopback ServerSocket: the client sends length-prefixed frames, in clear or
 * encrypted, and the server side reads them raw, checks them, echoes them back and compares what
 * recData returns. Each test opens its connection through connect, and close runs after every test
 * to shut client, peer and server. The loop test also calls close itself between passes, so the
 * fields are replaced before the next connect.
 */
package Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

public class TCPTest {

    private static final byte[] DATA = {0, 'J', 'A', 'V', 'A', 1, 2, (byte) 0xFF, 0x7F, 0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0x70, 0x71};

    private ServerSocket server;
    private TCP client;
    private Socket peer;

    /** Connects a client configured as TcpLayer does to a loopback server. */
    private void connect(boolean encode, String key) throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 1 suffices for the single
        // client.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        client = new TCP();
        client.setEnigma(key, 192, true);
        client.setEncode(encode);
        client.createSocket("127.0.0.1", server.getLocalPort(), 2000, 2000);
        client.setHeader(true);
        client.setEndianHeader(2);
        // accept returns the connection the client just opened; the two-second read timeout makes
        // a frame that never arrives fail rather than hang.
        peer = server.accept();
        peer.setSoTimeout(2000);
    }

    /** Reads one raw frame at the server: a clear big-endian length, then that many bytes. */
    private byte[] serverFrame() throws IOException {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        // readInt reads the clear length big-endian; the length is put back in front so the frame
        // can be echoed byte for byte.
        int len = in.readInt();
        byte[] frame = ByteBuffer.allocate(4 + len).putInt(len).array();
        in.readFully(frame, 4, len);
        return frame;
    }

    @After
    public void close() throws IOException {
        if (client != null) {
            client.closeSocket();
            // A second closeSocket on an already closed client must not throw.
            client.closeSocket();
            peer.close();
            server.close();
        }
    }

    @Test
    public void frameArrivesWholeAndEchoDecodes() throws IOException {
        // One pass in clear and one encrypted, each closed at its end so the next connect starts
        // anew.
        for (boolean encode : new boolean[] {false, true}) {
            connect(encode, "user        password    ");
            assertTrue(client.sendData(DATA));
            byte[] frame = serverFrame();
            byte[] payload = Arrays.copyOfRange(frame, 4, frame.length);
            assertEquals(encode ? 32 : DATA.length, payload.length); // 17 bytes pad to two AES blocks
            // In clear the payload is DATA itself; encrypted it must differ from it.
            assertEquals(!encode, Arrays.equals(DATA, payload));
            // Echoing the whole frame, header included, lets recData read the length and decode
            // the payload with the same key.
            peer.getOutputStream().write(frame);
            assertArrayEquals(DATA, client.recData());
            close();
        }
    }

    @Test
    public void wrongKeyDoesNotDecode() throws IOException {
        connect(true, "right");
        client.sendData(DATA);
        peer.getOutputStream().write(serverFrame());
        // The key is changed after the frame arrived, so recData decodes with another key and
        // either throws or returns bytes other than DATA.
        client.setEnigma("wrong", 192, true);
        try {
            assertFalse(Arrays.equals(DATA, client.recData()));
        } catch (IOException expected) {
            // bad padding is the usual outcome
        }
    }

    @Test
    public void recDataRefusesBadLength() throws IOException {
        connect(false, null);
        // Two headers: 0x00010000 = 65536 and 0x80000000, which readInt takes as negative; recData
        // must refuse each, reading one per call.
        peer.getOutputStream().write(new byte[] {0, 1, 0, 0, (byte) 0x80, 0, 0, 0});
        assertThrows(IOException.class, client::recData); // 65536
        assertThrows(IOException.class, client::recData); // negative
        // A null payload is refused with IOException rather than sent.
        assertThrows(IOException.class, () -> client.sendData(null));
    }

    @Test
    public void closeSocketIsSafeWhenNeverConnected() throws IOException {
        new TCP().closeSocket();
        // A port that was bound and then released refuses connections, so createSocket fails and
        // closeSocket is then called twice on the client that never connected.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        TCP tcp = new TCP();
        assertThrows(IOException.class, () -> tcp.createSocket("127.0.0.1", closed.getLocalPort(), 2000, 2000));
        tcp.closeSocket();
        tcp.closeSocket();
    }
}
