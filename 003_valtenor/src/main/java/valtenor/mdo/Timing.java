/*
 * Holds two integer counts, time and timeEx, both zero at construction, and refills them from a
 * byte stream in readObject, which then fires PROP_CHANGE with null old and new values.
 */
package valtenor.mdo;

import Util.FiredObject;

import java.io.ByteArrayInputStream;

public class Timing extends FiredObject {

    public final static String PROP_CHANGE = "change";

    private int time;
    private int timeEx;

    public Timing() {
        setTime(0);
        setTimeEx(0);
    }

    public void readObject(ByteArrayInputStream in) {
        int count;

        // two big-endian 16-bit values: timeEx first, then time
        count = ((in.read() << 8) + in.read());
        setTimeEx(count);

        // Bytes 0x01 then 0x2C give (1 << 8) + 44 = 300.
        count = ((in.read() << 8) + in.read());
        setTime(count);

        fire(PROP_CHANGE, null, null);
    }

    public int getTime() {
        return time;
    }

    public final void setTime(int time) {
        this.time = time;
    }

    public int getTimeEx() {
        return timeEx;
    }

    public final void setTimeEx(int timeEx) {
        this.timeEx = timeEx;
    }
}
