/*
 * Plain event type that only records its log address.
 */
package valtenor.logEvents;

public class NormalEvent extends Event
{
    public NormalEvent(int address)
    {
        super(address);
    }
}
