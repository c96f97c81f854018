/*
 * Placeholder event for log bytes that failed to parse, with a fixed date, code "00" and ident
 * "XXXXX", shown as "Invalid event".
 */
package valtenor.logEvents;

import Util.Calendar;

import pl.bralelix.monitoringformat.NormalCode;

public class InvalidEvent extends Event
{
    public InvalidEvent(int address)
    {
        super(address);
        setDate(new Calendar(1970, 1, 1, 0, 0, 0));
        setCode(new NormalCode("00"));
        setIdent("XXXXX");
    }

    @Override
    public String toString()
    {
        return "Invalid event";
    }
}
