/*
 * Contract for objects that write or read their data at a device address through byte streams.
 */
package valtenor.mdo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;


public interface SerializableSmet {


    public void writeObject(int address,ByteArrayOutputStream out) throws IOException;

   public void readObject(int address,ByteArrayInputStream in) throws IOException;

}
