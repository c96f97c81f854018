/*
 * Timestamped subscriber entry, built with -1 passed to the superclass, whose toString renders an
 * HTML label for list display and greys it once marked as added.
 */
package valtenor;

import Util.Calendar;

import valtenor.mdo.Subscriber;

public class LogObject extends Subscriber {
    private Calendar time;
    private boolean added;

    public LogObject(Calendar time) {
        super(-1);
        setTime(time);
        setAdded(false);
    }

    @Override
    public String toString() {
        String color;
        if (isAdded()) {
            color = "AAAAAA";
        } else {
            color = "000000";
        }
        String html = String.format("<html><body color=#%s>" +
                "<h3>%s</h3>" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "%s : <b>%X</b> " +
                "%s : <b>%s</b></body></html>",
                color,
                getTime().toString("HH:mm:ss"),
                Factory.bundle.getString("Sys._ID"),
                getIdA(),
                Factory.bundle.getString("ETHM_Key"),
                getIdB());
        return html;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }
}
