// Stand-in for the alarm-monitoring communicator device, which does not exist here.
package stubs;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valtenor.mdo.Device;

/**
 * The device's 64 KiB memory image, event ring, clock and state bits, and its reply to each
 * configurator frame (PROTOCOL.md sections 2-4).
 */
class DeviceMemory {

    static final int CONFIG_LEN = 246, MAC_START = 0x00F6, MAC_STOP = 0x070E, SUB_START = 0x070E;
    /** The device's own MAC, kept above every region of every version. */
    static final int OWN_MAC = 0xFFFA;
    private static final byte[] BUILD = {0x15, 0x06, 0x20, 0x24};
    private static final byte[] DEFAULT_CONFIG = defaultConfig();

    final int[] version;
    private final byte[] image = new byte[0x10000];
    private final byte[] lost;
    private final int ringStart;
    private int ringSize, pointer;
    /** Records in the ring as {address, length with both L bytes}, oldest first. */
    private final ArrayDeque<int[]> records = new ArrayDeque<>();
    private final List<Integer> waiting = new ArrayList<>();
    private final List<byte[]> reports = new ArrayList<>();
    private Duration clockOffset = Duration.ZERO;
    private long lastRequest, gap, longestGap;

    DeviceMemory(String version) {
        if (!version.matches("1\\.(4|8|12)|2\\.0")) {
            throw new IllegalArgumentException("version must be 1.4, 1.8, 1.12 or 2.0");
        }
        String[] v = version.split("\\.");
        this.version = new int[]{Integer.parseInt(v[0]), Integer.parseInt(v[1])};
        ringStart = this.version[0] >= 2 ? 0x670E : 0x1F0E;
        lost = new byte[this.version[0] >= 2 ? 128 : 32];
        System.arraycopy(DEFAULT_CONFIG, 0, image, 0, CONFIG_LEN);
        System.arraycopy(new byte[]{0x02, 0x00, 0x5E, 0x10, 0x00, 0x01}, 0, image, OWN_MAC, 6);
        apply();
    }

    private static byte[] defaultConfig() {
        String hex = "C0A80164FFFFFF00C0A801011F400020" + "20".repeat(11) + "0061646D696E" + "20".repeat(7)
                + "61646D696E" + "20".repeat(7) + "00000025032510" + "00".repeat(24) + "20".repeat(12)
                + "1F4156CE0050" + "20".repeat(24) + "2000" + "000000001F43000000" + "20".repeat(32);
        byte[] b = new byte[CONFIG_LEN];
        for (int i = 0; i < hex.length() / 2; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        b[CONFIG_LEN - 1] = (byte) Device.CRC(Arrays.copyOf(b, CONFIG_LEN - 1));
        return b;
    }

    private boolean isV14() {
        return version[0] == 1 && version[1] == 4;
    }

    byte[] image() {
        return image;
    }

    /** "1.04", "1.12", "2.00": the greeting's version text. */
    String versionText() {
        return String.format("%d.%02d", version[0], version[1]);
    }

    /** The TCP key: login and password, config bytes 28-51. */
    synchronized byte[] key() {
        return Arrays.copyOfRange(image, 28, 52);
    }

    /**
     * The replies to one frame: none, or the reply followed by any queued unknown-transmitter
     * reports. Frames of the other header family (SMET for 1.4, SS from 1.8) are ignored.
     */
    synchronized List<byte[]> handle(byte[] frame) {
        List<byte[]> out = new ArrayList<>();
        if (frame.length < 6) {
            return out;
        }
        byte[] f = Arrays.copyOf(frame, Math.max(frame.length, 16));
        boolean smet = new String(f, 1, 4, StandardCharsets.ISO_8859_1).equals("SMET");
        boolean ss = f[1] == 'S' && f[2] == 'S';
        if (isV14() ? !smet : !ss) {
            return out;
        }
        long now = System.nanoTime();
        if (lastRequest != 0) {
            gap = Math.min((now - lastRequest) / 1_000_000, 0xFFFF);
            longestGap = Math.max(gap, longestGap);
        }
        lastRequest = now;
        byte[] reply = answer(f[5], f, frame.length);
        if (reply != null) {
            out.add(reply);
            out.addAll(reports);
            reports.clear();
        }
        return out;
    }

    private byte[] answer(byte cmd, byte[] f, int length) {
        int a = ((f[6] & 0xFF) << 8) | (f[7] & 0xFF), n = f[8] & 0xFF;
        switch (cmd) {
            case Device.STATUS:
                return reply(cmd, status());
            case Device.READ:
                byte[] r = Arrays.copyOf(Arrays.copyOfRange(f, 6, 9), 3 + n);
                for (int i = 0; i < n; i++) {
                    r[3 + i] = image[(a + i) & 0xFFFF];
                }
                return reply(cmd, r);
            case Device.WRITE:
                for (int i = 0; i < Math.min(n, length - 9); i++) {
                    image[(a + i) & 0xFFFF] = f[9 + i];
                }
                return reply(cmd, new byte[]{f[6], f[7], f[8], 0});
            case Device.RELOAD:
            case Device.RESTART:
                if (cmd == Device.RESTART) {
                    Arrays.fill(lost, (byte) 0);
                }
                apply();
                return reply(cmd, new byte[0]);
            case Device.CLOCK:
                setClock(f);
                return reply(cmd, new byte[0]);
            case Device.RESTORE:
                restore(f[6]);
                return reply(cmd, new byte[0]);
            case Device.EVENT:
                int s1 = waiting.isEmpty() ? pointer : waiting.get(0);
                return reply(cmd, new byte[]{(byte) (pointer >> 8), (byte) pointer, (byte) (s1 >> 8), (byte) s1});
            case Device.TIMING:
                return reply(cmd, new byte[]{(byte) (gap >> 8), (byte) gap, (byte) (longestGap >> 8), (byte) longestGap});
            case Device.PING:
                String address = new String(f, 6, length - 6, StandardCharsets.ISO_8859_1).trim();
                return reply(cmd, new byte[]{(byte) (ping(address) ? 1 : 0)});
            case Device.SUBSCRIBERS_STATE:
                return reply(cmd, lost.clone());
            default:
                return null;
        }
    }

    /** Header: "smet" for 1.4, otherwise 's','s',major,minor; then the code and the payload. */
    private byte[] reply(byte cmd, byte[] payload) {
        byte[] r = new byte[6 + payload.length];
        byte[] h = isV14() ? "smet".getBytes() : new byte[]{'s', 's', (byte) version[0], (byte) version[1]};
        System.arraycopy(h, 0, r, 1, 4);
        r[5] = cmd;
        System.arraycopy(payload, 0, r, 6, payload.length);
        return r;
    }

    private byte[] status() {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        s.write(image, OWN_MAC, 6);
        s.write(image, 0, 4);
        s.write(bcd(version[0]));
        s.write(bcd(version[1]));
        s.write(BUILD, 0, 4);
        s.write(new byte[11], 0, 11);
        s.write(clock(), 0, 6);
        s.write(0);
        return s.toByteArray();
    }

    private static int bcd(int v) {
        return (v / 10 % 10) << 4 | v % 10;
    }

    /** The running clock as BCD day, month, year, hour, minute, second. */
    private byte[] clock() {
        LocalDateTime t = LocalDateTime.now().plus(clockOffset);
        int[] v = {t.getDayOfMonth(), t.getMonthValue(), t.getYear() % 100, t.getHour(), t.getMinute(), t.getSecond()};
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) {
            b[i] = (byte) bcd(v[i]);
        }
        return b;
    }

    /** CLOCK payload dd MM yy HH mm ss in BCD; an invalid time leaves the clock unchanged. */
    private void setClock(byte[] f) {
        try {
            int[] v = new int[6];
            for (int i = 0; i < 6; i++) {
                v[i] = Integer.parseInt(String.format("%02X", f[6 + i]));
            }
            LocalDateTime t = LocalDateTime.of(2000 + v[2], v[1], v[0], v[3], v[4], v[5]);
            clockOffset = Duration.between(LocalDateTime.now(), t);
        } catch (NumberFormatException | DateTimeException e) {
            // a real device ignores an invalid time
        }
    }

    /** Only literal loopback addresses (or "localhost") are tried; anything else does not respond. */
    private static boolean ping(String address) {
        try {
            if (address.equalsIgnoreCase("localhost")) {
                return InetAddress.getLoopbackAddress().isReachable(1000);
            }
            if (!address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
                return false;
            }
            String[] p = address.split("\\.");
            byte[] b = new byte[4];
            for (int i = 0; i < 4; i++) {
                int v = Integer.parseInt(p[i]);
                if (v > 255) {
                    return false;
                }
                b[i] = (byte) v;
            }
            InetAddress ia = InetAddress.getByAddress(b);
            return ia.isLoopbackAddress() && ia.isReachable(1000);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** RESTORE flags: bit0 config, bit1 subscribers, bit2 MACs, bit3 events. */
    private void restore(int flags) {
        if ((flags & 1) != 0) {
            System.arraycopy(DEFAULT_CONFIG, 0, image, 0, CONFIG_LEN);
        }
        if ((flags & 2) != 0) {
            Arrays.fill(image, SUB_START, ringStart, (byte) 0);
            Arrays.fill(lost, (byte) 0);
        }
        if ((flags & 4) != 0) {
            Arrays.fill(image, MAC_START, MAC_STOP, (byte) 0);
        }
        if ((flags & 8) != 0) {
            resetRing(ringSize);
        }
    }

    /** Applies the image: a new event buffer size (config bytes 125-126) resets the ring. */
    private void apply() {
        int b = ((image[125] & 0xFF) << 8) | (image[126] & 0xFF);
        if (b < 32 || b > 8192) {
            b = 8192;
        }
        if (b != ringSize) {
            resetRing(b);
        }
    }

    private void resetRing(int size) {
        Arrays.fill(image, ringStart, ringStart + Math.max(size, ringSize), (byte) 0);
        ringSize = size;
        pointer = ringStart;
        records.clear();
        waiting.clear();
    }

    private int ring(int address) {
        return ringStart + Math.floorMod(address - ringStart, ringSize);
    }

    /**
     * Writes "L payload L" at the ring pointer (0xFF escaped as FF 00), zeroing every older record
     * the new record or the 0x00 sentinel after it touches. Returns the record's address.
     */
    synchronized int addEvent(int kind, byte[] body, boolean wait) {
        byte[] c = clock();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        raw.write(c[0]);
        raw.write(wait ? 0xAA : 0);
        raw.write(c, 1, 5);
        raw.write(kind);
        raw.write(body, 0, body.length);
        ByteArrayOutputStream rec = new ByteArrayOutputStream();
        rec.write(0);
        for (byte b : raw.toByteArray()) {
            rec.write(b);
            if (b == (byte) 0xFF) {
                rec.write(0);
            }
        }
        int len = rec.size() - 1;
        rec.write(len);
        byte[] r = rec.toByteArray();
        r[0] = (byte) len;
        if (len > 254 || r.length + 1 > ringSize) {
            throw new IllegalArgumentException("event too long for the ring");
        }
        while (!records.isEmpty() && Math.floorMod(records.peekFirst()[0] - pointer, ringSize) < r.length + 1) {
            int[] old = records.removeFirst();
            for (int i = 0; i < old[1]; i++) {
                image[ring(old[0] + i)] = 0;
            }
            waiting.remove(Integer.valueOf(old[0]));
        }
        int at = pointer;
        for (int i = 0; i < r.length; i++) {
            image[ring(at + i)] = r[i];
        }
        records.addLast(new int[]{at, r.length});
        if (wait) {
            waiting.add(at);
        }
        pointer = ring(at + r.length);
        image[pointer] = 0;
        return at;
    }

    /** Monitoring station 1 acknowledges every waiting event. */
    synchronized void ack() {
        for (int at : waiting) {
            image[ring(at + 2)] = 0;
        }
        waiting.clear();
    }

    /** Queues a cmd-6 unknown-transmitter report, sent right after the next reply. */
    synchronized void report(byte[] id) {
        reports.add(reply(Device.DELAY, id));
    }

    synchronized void setLost(int index, boolean isLost) {
        if (index < 0 || index >= lost.length * 8) {
            throw new IllegalArgumentException("subscriber index out of range 0.." + (lost.length * 8 - 1));
        }
        lost[index / 8] = (byte) (isLost ? lost[index / 8] | 1 << index % 8 : lost[index / 8] & ~(1 << index % 8));
    }

    synchronized void poke(int address, int value) {
        if (address < 0 || address > 0xFFFF || value < 0 || value > 0xFF) {
            throw new IllegalArgumentException("poke ADDR 0..0xFFFF VALUE 0..0xFF");
        }
        image[address] = (byte) value;
    }
}
