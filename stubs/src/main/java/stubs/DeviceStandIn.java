// Stand-in for the alarm-monitoring communicator device, which does not exist here.
package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import Util.TCP;
import valtenor.mdo.Device;

/**
 * Device stand-in speaking the protocol of PROTOCOL.md over TCP or a serial pty, from a memory
 * image (DeviceMemory).
 *
 * <pre>
 * java -cp stubs.jar:valtenor.jar:monitoringformat.jar stubs.DeviceStandIn
 *      [--version 1.4|1.8|1.12|2.0] [--tcp PORT] [--plain] [--serial PATH]
 *   --tcp PORT     listen on 127.0.0.1:PORT (0 = ephemeral; the bound port is printed)
 *   --plain        no AES, to match smet.tcp.encode=false
 *   --serial PATH  one end of a pty pair, e.g. made with
 *                  socat -d -d pty,raw,echo=0,link=/tmp/ttyDEV pty,raw,echo=0,link=/tmp/ttyCFG
 * Standard input, one command a line (N, ADDR, VALUE decimal or 0x hex; IDENT and CODE hex):
 *   event normal IDENT CODE [wait]        e.g. event normal 1234 21
 *   event cid IDENT Q-XYZ-GG-CCC [wait]   e.g. event cid 1234 1-130-01-005 wait
 *   event sia IDENT TYPE TEXT [wait]      e.g. event sia 1234 N riBA01^x^   (IDENT up to 6 chars)
 *   ack                                   station 1 acknowledges the waiting events
 *   unknown IDA IDB                       e.g. unknown 1234 ABCDEF (sent with the next reply)
 *   lost N / back N                       subscriber N (0-based slot) lost / back
 *   poke ADDR VALUE                       set one image byte
 *   quit
 * </pre>
 */
public class DeviceStandIn {

    private final DeviceMemory memory;
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;
    private boolean plain;
    private Socket client;

    public DeviceStandIn(String version) {
        memory = new DeviceMemory(version);
    }

    /** True sends TCP frames unencrypted, as smet.tcp.encode=false expects; set before startTcp. */
    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    /** Listens on 127.0.0.1; port 0 picks a free port. Returns the bound port. */
    public int startTcp(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        open.add(server);
        daemon(() -> {
            while (running) {
                try {
                    Socket s = server.accept();
                    open.add(s);
                    daemon(() -> session(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return server.getLocalPort();
    }

    /** Serves the configurator on a pty path. */
    public void startSerial(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        OutputStream out = new FileOutputStream(path);
        open.add(in);
        open.add(out);
        daemon(() -> serial(in, out));
    }

    /** The live 64 KiB memory image. */
    public byte[] image() {
        return memory.image();
    }

    public void stop() {
        running = false;
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
        open.clear();
    }

    /** Runs one input line (syntax in the class comment); returns a short result text. */
    public String command(String line) {
        String[] w = line.trim().split("\\s+");
        boolean wait = w[w.length - 1].matches("(?i)\\[?wait]?");
        try {
            switch (w[0].toLowerCase()) {
                case "event":
                    byte[] body;
                    int kind;
                    String type = w[1].toLowerCase();
                    if (type.equals("normal")) {
                        kind = 1;
                        body = concat(hex(w[2], 2), hex(w[3], 1));
                    } else if (type.equals("cid") && w[3].replace("-", "").matches("[0-9Aa]{9}")) {
                        kind = 2;
                        body = concat(hex(w[2], 2), hex(w[3].replace("-", "") + "0", 5));
                    } else if (type.equals("sia") && w[3].length() == 1) {
                        kind = 3;
                        body = concat(ascii(w[2], 6), ascii(w[3] + w[4], 1 + w[4].length()));
                    } else {
                        throw new IllegalArgumentException("bad event: " + line);
                    }
                    return String.format("event at 0x%04X", memory.addEvent(kind, body, wait));
                case "ack":
                    memory.ack();
                    return "acknowledged";
                case "unknown":
                    memory.report(concat(hex(w[1], 2), ascii(w[2], 6)));
                    return "report queued";
                case "lost":
                case "back":
                    memory.setLost(number(w[1]), w[0].equalsIgnoreCase("lost"));
                    return "subscriber " + number(w[1]) + " " + w[0];
                case "poke":
                    memory.poke(number(w[1]), number(w[2]));
                    return "poked";
                default:
                    throw new IllegalArgumentException("unknown command: " + line);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("missing argument: " + line);
        }
    }

    private static int number(String s) {
        return s.toLowerCase().startsWith("0x") ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
    }

    /** Big-endian bytes of a hex number that must fit in n bytes. */
    private static byte[] hex(String s, int n) {
        if (s.length() > 2 * n || !s.matches("[0-9A-Fa-f]+")) {
            throw new IllegalArgumentException("at most " + 2 * n + " hex digits: " + s);
        }
        long v = Long.parseLong(s, 16);
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (v >> 8 * (n - 1 - i));
        }
        return b;
    }

    /** Printable ASCII, NUL-padded to n bytes. */
    private static byte[] ascii(String s, int n) {
        if (s.length() > n || !s.matches("[\\x21-\\x7E]*")) {
            throw new IllegalArgumentException("at most " + n + " printable ASCII characters: " + s);
        }
        return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), n);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private void daemon(Runnable r) {
        Thread t = new Thread(r, "device stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** One configurator at a time: greeting, START, then request and reply; others get "Busy". */
    private void session(Socket s) {
        TCP tcp = new TCP();
        tcp.setEnigma(new String(memory.key(), StandardCharsets.ISO_8859_1), 192, true);
        tcp.setEncode(!plain);
        boolean busy;
        synchronized (this) {
            busy = client != null;
            client = busy ? client : s;
        }
        try (s) {
            Held held = new Held(s);
            tcp.setSocket(held, 0);
            if (busy) {
                tcp.sendData("Busy".getBytes());
                held.send();
                return;
            }
            byte[] greeting = ("?SMET-256 v" + memory.versionText()).getBytes(StandardCharsets.US_ASCII);
            greeting[0] = (byte) new Random().nextInt(256);
            tcp.sendData(greeting);
            held.send();
            while (running) {
                byte[] frame = tcp.recData();
                if (frame.length != 16 || !new String(frame, 1, 5, StandardCharsets.ISO_8859_1).equals("START")) {
                    for (byte[] f : memory.handle(frame)) {
                        tcp.sendData(f);
                    }
                    held.send();
                }
            }
        } catch (IOException e) {
            if (running && !busy && !(e instanceof EOFException)) {
                System.err.println("stand-in: connection closed: " + e.getMessage());
            }
        } finally {
            open.remove(s);
            synchronized (this) {
                client = client == s ? null : client;
            }
        }
    }

    /**
     * The accepted socket as Util.TCP sees it, with its output held until send(), so a reply and
     * the reports after it leave in one write. Written apart, a report can arrive only after the
     * configurator's next request (Nagle holds it back) and put it one reply behind (PROTOCOL.md 2.4).
     */
    private static final class Held extends Socket {
        /**
         * Held is itself an unconnected Socket: methods not overridden here, such as close() or
         * isConnected(), act on it and not on the accepted socket.
         */
        private final Socket s;
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Held(Socket s) {
            this.s = s;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return s.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() {
            return out;
        }

        @Override
        public void setSoTimeout(int ms) throws SocketException {
            s.setSoTimeout(ms);
        }

        void send() throws IOException {
            out.writeTo(s.getOutputStream());
            out.reset();
        }
    }

    /** Serial: 00 "JAVA", BE32 length, frame, CRC in; 00 "java", BE32 length, frame, CRC out. */
    private void serial(InputStream in, OutputStream out) {
        byte[] mark = {0, 'J', 'A', 'V', 'A'};
        try {
            int match = 0;
            while (running) {
                int b = next(in, 0);
                if (b != mark[match]) {
                    match = b == 0 ? 1 : 0;
                    continue;
                }
                if (++match < 5) {
                    continue;
                }
                match = 0;
                byte[] h = read(in, 4);
                int len = h == null ? -1 : (h[0] & 0xFF) << 24 | (h[1] & 0xFF) << 16 | (h[2] & 0xFF) << 8 | (h[3] & 0xFF);
                byte[] d = len < 1 || len > 65536 ? null : read(in, len);
                if (d == null) {
                    continue;
                }
                byte[] frame = Arrays.copyOf(d, len - 1);
                if ((d[len - 1] & 0xFF) != Device.CRC(frame)) {
                    continue;
                }
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] f : memory.handle(frame)) {
                    int n = f.length + 1;
                    all.write(new byte[]{0, 'j', 'a', 'v', 'a', (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
                    all.write(f);
                    all.write(Device.CRC(f));
                }
                if (all.size() > 0) {
                    out.write(all.toByteArray());
                    out.flush();
                }
            }
        } catch (IOException | InterruptedException e) {
            if (running) {
                System.err.println("stand-in: serial closed: " + e.getMessage());
            }
        }
    }

    /** n bytes of one frame, or null when the line stalls for a second (the frame is dropped). */
    private byte[] read(InputStream in, int n) throws IOException, InterruptedException {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            int v = next(in, 1000);
            if (v < 0) {
                return null;
            }
            b[i] = (byte) v;
        }
        return b;
    }

    /** Next byte by polling, so stop() is seen; -1 after limitMs (0 = no limit). */
    private int next(InputStream in, long limitMs) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + limitMs;
        while (in.available() == 0) {
            if (!running) {
                throw new IOException("stopped");
            }
            if (limitMs > 0 && System.currentTimeMillis() > end) {
                return -1;
            }
            Thread.sleep(2);
        }
        return in.read();
    }

    public static void main(String[] args) throws Exception {
        String version = "1.12", serial = null;
        int port = -1;
        boolean plain = false, bad = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--version": version = args[++i]; break;
                case "--tcp": port = Integer.parseInt(args[++i]); break;
                case "--serial": serial = args[++i]; break;
                case "--plain": plain = true; break;
                default: bad = true;
            }
        }
        if (bad || (port < 0 && serial == null)) {
            System.err.println("usage: stubs.DeviceStandIn [--version 1.4|1.8|1.12|2.0] [--tcp PORT] [--plain] [--serial PATH]");
            System.exit(2);
        }
        DeviceStandIn device = new DeviceStandIn(version);
        device.setPlain(plain);
        if (port >= 0) {
            System.out.println("stand-in " + version + " on TCP 127.0.0.1:" + device.startTcp(port) + (plain ? " (plain)" : ""));
        }
        if (serial != null) {
            device.startSerial(serial);
            System.out.println("stand-in " + version + " on serial " + serial);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("quit")) {
                device.stop();
                System.exit(0);
            }
            if (!line.isBlank()) {
                try {
                    System.out.println(device.command(line));
                } catch (IllegalArgumentException e) {
                    System.out.println("error: " + e.getMessage());
                }
            }
        }
        Thread.currentThread().join();
    }
}
