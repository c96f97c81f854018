package Util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * TCP client link: each frame is a 4-byte length in clear, then the payload, AES-encrypted when
 * encoding is on (the length then counts the encrypted bytes).
 */
public class TCP {

    public static final int LITTLE_ENDIAN = 1;
    public static final int BIG_ENDIAN = 2;

    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private SecretKeySpec key;
    private boolean enigmaFlag;
    private boolean encode;
    private boolean printLog;
    private boolean header = true;
    private int endianHeader = BIG_ENDIAN;

    /** The key is padded with spaces, or cut, to bits/8 bytes; null counts as empty. */
    public void setEnigma(String key, int bits, boolean flag) {
        // The key length is bits/8: 128 gives 16 bytes. Key "abc" becomes "abc" followed by 13
        // spaces.
        byte[] k = new byte[bits / 8];
        Arrays.fill(k, (byte) ' ');
        // getBytes uses the platform default charset, so a key with non-ASCII characters can give
        // different bytes on another machine.
        byte[] s = key == null ? new byte[0] : key.getBytes();
        System.arraycopy(s, 0, k, 0, Math.min(s.length, k.length));
        this.key = new SecretKeySpec(k, "AES");
        this.enigmaFlag = flag;
    }

    public void createSocket(String host, int port, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        Socket s = new Socket();
        // Waits at most connectTimeoutMs to connect. 0 means no limit.
        s.connect(new InetSocketAddress(host, port), connectTimeoutMs);
        setSocket(s, readTimeoutMs);
    }

    /** Takes a connected socket, such as one a server has accepted. */
    public void setSocket(Socket s, int readTimeoutMs) throws IOException {
        socket = s;
        // 0 means reads block without limit. Otherwise a read that waits longer throws
        // SocketTimeoutException.
        socket.setSoTimeout(readTimeoutMs);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
    }

    /** Bytes buffered on the socket, undecoded. */
    public int availableToRead() throws IOException {
        return in.available();
    }

    /** Reads one frame; each read waits at most the read timeout. */
    public byte[] recData() throws IOException {
        byte[] h = new byte[4];
        in.readFully(h);
        int len = 0;
        // The header is always read, even when sending without one. Big endian, bytes 00 00 01 02
        // give 258. Little endian, the same bytes give 0x02010000, which is rejected.
        for (int i = 0; i < 4; i++) {
            len |= (h[i] & 0xFF) << shift(i);
        }
        // A set top bit makes the length negative. Both checks run before the buffer is allocated.
        if (len < 0 || len > 65535) {
            throw new IOException("Packed length error: " + len);
        }
        byte[] data = new byte[len];
        in.readFully(data);
        if (encode) {
            // Fails with an IOException when the length is not a multiple of 16 or the padding is
            // bad.
            data = cipher(Cipher.DECRYPT_MODE, data);
        }
        log("REC: ", data);
        return data;
    }

    public boolean sendData(byte[] data) throws IOException {
        if (data == null) {
            throw new IOException("Data to send is null");
        }
        log("SEND: ", data);
        // PKCS5 padding always adds at least one byte: 20 bytes encrypt to 32, and 16 bytes also
        // give 32.
        byte[] payload = encode ? cipher(Cipher.ENCRYPT_MODE, data) : data;
        int n = payload.length;
        // With the header off, the payload goes out bare, but recData still expects a header on
        // incoming frames.
        byte[] frame = new byte[(header ? 4 : 0) + n];
        for (int i = 0; header && i < 4; i++) {
            // Big endian, n = 258 gives 00 00 01 02.
            frame[i] = (byte) (n >> shift(i));
        }
        // Copying to the end of the frame works the same with or without the 4-byte header.
        System.arraycopy(payload, 0, frame, frame.length - n, n);
        // One write, so the header and payload are not split across separate writes.
        out.write(frame);
        out.flush();
        return true;
    }

    /** Never throws; safe when never connected or already closed. */
    public void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignore) {
        }
    }

    /** Bit position of header byte i for the current endian. */
    private int shift(int i) {
        // Little endian puts byte 0 lowest (shift 0). Big endian shifts byte 0 by 24. Any value
        // other than LITTLE_ENDIAN counts as big endian.
        return endianHeader == LITTLE_ENDIAN ? 8 * i : 24 - 8 * i;
    }

    private byte[] cipher(int mode, byte[] data) throws IOException {
        try {
            // A new Cipher per call, since an instance keeps state between init and doFinal.
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, key);
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IOException("Cipher error: " + e.getMessage(), e);
        }
    }

    /** Prints the text and a hex dump, as the serial link does. */
    private void log(String tag, byte[] data) {
        if (printLog) {
            // The text part decodes as UTF-8, so binary bytes print as replacement characters.
            // Only the hex part is exact.
            StringBuilder sb = new StringBuilder(tag).append(new String(data, StandardCharsets.UTF_8)).append("       ");
            for (byte b : data) {
                sb.append(String.format("0x%1$02X ", b));
            }
            System.out.println(sb.append(' '));
        }
    }

    public void setEncode(boolean encode) {
        this.encode = encode;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setEndianHeader(int endianHeader) {
        this.endianHeader = endianHeader;
    }
}
