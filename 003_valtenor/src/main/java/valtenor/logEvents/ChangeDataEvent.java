package valtenor.logEvents;

import java.util.EventObject;

/**
 * Change of the events list sent to ChangeDataListeners: an added or updated event, or a clear.
 */
public class ChangeDataEvent extends EventObject {

    /**
     * Values returned by getAction; listeners compare against these constants.
     */
    public static final int ADD = 0;
    public static final int UPDATE = 2;
    public static final int CLEAR = 3;

    private final Event event;
    private final int action;
    private final int index;

    /** A change without an event, such as CLEAR. */
    public ChangeDataEvent(int action) {
        this(null, action, -1, true);
    }

    /** An index of -1 means the event is appended. No listener reads refresh, so it is not kept. */
    public ChangeDataEvent(Event event, int action, int index, boolean refresh) {
        // EventObject refuses a null source, so a change without an event uses this class as its
        // source.
        super(event == null ? ChangeDataEvent.class : event);
        this.event = event;
        this.action = action;
        this.index = index;
    }

    public Event getEvent() {
        return event;
    }

    public int getAction() {
        return action;
    }

    public int getIndex() {
        return index;
    }
}
