/*
 * Event subtype that BuilderEvent creates for CID records, carrying a CidCode.
 */
package valtenor.logEvents;

public class CidEvent extends Event
{

	public CidEvent(int address)
	{
		super(address);
	}

}
