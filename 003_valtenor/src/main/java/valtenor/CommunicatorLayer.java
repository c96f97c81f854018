/*
 * Defines the transport contract: init takes a property map, then callers write and read byte
 * arrays, poll availability or wait for data, and finally close.
 */
package valtenor;

import java.io.IOException;
import java.util.Map;

public interface CommunicatorLayer {
    public void init(Map<String, Object> properties)throws SmetException;
    public byte[] readData() throws IOException;
    public boolean waitForData(int len, int millisecond) throws IOException, InterruptedException;

    boolean writeData(byte[] data) throws IOException;

    public int availableToRead() throws IOException;
    
    public int getMaxError();

    public void close();
}
