/*
 * Event type that records its log address and starts with ident "000000".
 */
package valtenor.logEvents;

public class SiaEvent extends Event
{
    public SiaEvent(int address)
    {
        super(address);
        setIdent("000000");
    }
}
