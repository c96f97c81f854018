/*
 * Keeps the device's subscriber slots as a map from block index to Subscriber and maps each index
 * to a device address, 24 bytes per record from 0x070E. setVersion sizes the table to 256 or 1024
 * slots and adds or removes entries to match. getTask splits the range into tasks of up to ten
 * records, and writeObject and readObject convert a chunk into or out of Subscriber records. One
 * PropertyImpl listener is attached to each stored subscriber and re-fires its state changes as
 * list events, so the map must change only through addSub and removeSub to keep listeners in step.
 */
package valtenor.mdo;

import Util.Binary;
import Util.FiredObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import valtenor.NotificationManager;
import valtenor.SmetException;
import valtenor.Task;

public class SubscribersList extends FiredObject implements Serializable,
    SerializableSmet
{
    //~ Static fields/initializers ---------------------------------------------

    public static final String  PROP_ADD        = "add";
    public static final String  PROP_UPDATE     = "update";
    public final static String  PROP_CHANGE     = "change";

    private final static long   serialVersionUID = 11L;

    private final static int    MAX           = 256;
    private final static int    MAX_V2        = 1024;
    /**
     * With 24-byte records, 256 records end at 0x070E + 6144 = 0x1F0E and 1024 records at 0x070E +
     * 24576 = 0x670E; the stop addresses are exclusive.
     */
    private final static int    ADDRESS_START = 0x070E;
    private final static int    ADDRESS_STOP  = 0x1F0E;
    private final static int    ADDRESS_STOP_V2=0x670E;

    private final static int    BLOCK_LEN     = 24;

    //~ Instance fields --------------------------------------------------------

    private transient PropertyImpl propertyImp;
    private Map<Integer, Subscriber> hashMap = new HashMap<Integer,Subscriber>();

    private int startAddress;
    private int stopAddress;
    /**
     * Slot count last set by setVersion or restored from the map size; size returns this value,
     * not the map size.
     */
    private int recordsNumber;

    //~ Constructors -----------------------------------------------------------

  public SubscribersList(int[] version)
  {
      setVersion(version);
  }

  /**
   * Sets a version of the device in order to know
   * the supported amount of subscribers.
   */
  public final void setVersion(int[] version)
  {
      int startAddress = ADDRESS_START;
      int stopAddress = ADDRESS_STOP;
      int recordsNumber = MAX;

      if (propertyImp == null)
      {
          propertyImp = new PropertyImpl();
      }

      // Versions that compareVersion matches against HARDWARE_VERSION_0200 get the larger
      // 1024-slot range.
      if(NotificationManager.compareVersion(version, NotificationManager.HARDWARE_VERSION_0200))
      {
          stopAddress = ADDRESS_STOP_V2;
          recordsNumber = MAX_V2;
      }

      // On the first call every field is still 0, so this branch runs and fills blocks from 0 up
      // to the slot count with empty subscribers.
      if ((startAddress != this.startAddress)
          || (stopAddress != this.stopAddress)
          || (recordsNumber != this.recordsNumber))
      {
          this.startAddress = startAddress;
          this.stopAddress = stopAddress;

          if (this.recordsNumber < recordsNumber)
          {
              // Growing from 256 to 1024 adds empty slots 256 to 1023, each firing PROP_ADD;
              // shrinking removes the top indices and fires no event for them.
              for (int block = this.recordsNumber; block < recordsNumber; block++)
              {
                  Subscriber sub = new Subscriber(block);
                  addSub(block, sub);
              }
          }
          else if (this.recordsNumber > recordsNumber)
          {
              for (int block = recordsNumber; block < this.recordsNumber; block++)
              {
                  removeSub(block);
              }
          }
          this.recordsNumber = recordsNumber;
          // Fired only when the range actually changed.
          fire(PROP_CHANGE,false,true);
      }
  }

    //~ Methods ----------------------------------------------------------------

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Non-transient fields are restored first; then the transient listener is rebuilt and
        // attached to every restored subscriber.
        in.defaultReadObject();
        propertyImp = new PropertyImpl();

        Iterator iter = hashMap.values().iterator();

        while (iter.hasNext())
        {
            Subscriber s = (Subscriber) iter.next();
            s.addPropertyChangeListener(propertyImp);
        }

        recordsNumber = hashMap.size();

        // The range is re-derived for the two known slot counts; any other count keeps the
        // restored addresses.
        if (recordsNumber == MAX)
        {
            startAddress = ADDRESS_START;
            stopAddress = ADDRESS_STOP;
        }
        else if (recordsNumber == MAX_V2)
        {
        	startAddress = ADDRESS_START;
        	stopAddress = ADDRESS_STOP_V2;
        }
        
    }

    public void check() throws SmetException
    {
        Collection<Subscriber> c = hashMap.values();
        Iterator iter = c.iterator();

        while (iter.hasNext())
        {
            Subscriber s = (Subscriber) iter.next();
            s.check();
        }

        // Compares every pair of slots, which is 523,776 pairs for 1024 slots. Empty slots never
        // match, so only duplicated filled ids throw, and the exception names both subscribers.
        Subscriber[] sub = c.toArray(new Subscriber[c.size()]);

        for (int i = 0; i < c.size(); i++)
        {
            for (int j = i + 1; j < c.size(); j++)
            {
                if (sub[i].equals(sub[j]))
                {
                    throw new SmetException("Subscriber is not unique",
                                            new Subscriber[] { sub[i], sub[j] });
                }
            }
        }
    }

    public void setState(byte[] state)
    {
        for (int i = 0; i < state.length; i++)
        {
            Binary bin = new Binary(state[i]);

            for (int b = 0; b < 8; b++)
            {
                // Bit b of byte i belongs to slot i*8+b, so byte 1, bit 3 is slot 11; each such
                // index must exist in the map, or s is null.
                int index = i * 8 + b;
                Subscriber s = hashMap.get(index);

                // A filled slot becomes LOST when bin.isBitNumber(b) reports the bit and OK
                // otherwise; an empty slot is always OK. The listener re-fires PROP_STATE only
                // when a value changes.
                if (!s.isEmpty())
                {
                    boolean lost = bin.isBitNumber(b);

                    if (lost)
                    {
                        s.setState(Subscriber.STATE_LOST);
                    }
                    else
                    {
                        s.setState(Subscriber.STATE_OK);
                    }
                }
                else
                {
                    s.setState(Subscriber.STATE_OK);
                }

            }
        }
    }

    public Subscriber isExist(Subscriber s, int startBlock)
    {
        Subscriber existSub = null;
        Collection<Subscriber> c = hashMap.values();
        Subscriber[] sub = c.toArray(new Subscriber[c.size()]);

        // startBlock is a position in the values array; the first filled subscriber equal to s
        // from that position on is returned, or null if there is none.
        for (int j = startBlock; j < c.size(); j++)
        {
            if (s.equals(sub[j]))
            {
                existSub = sub[j];
                break;
            }
        }

        return existSub;
    }

    public int getFirstEmptyBlock()
    {
        int block = -1;
        Collection<Subscriber> c = hashMap.values();
        Iterator iter = c.iterator();

        while (iter.hasNext())
        {
            Subscriber s = (Subscriber) iter.next();

            // Gives the number of the first empty slot in map iteration order, or -1 when every
            // slot is filled.
            if (s.isEmpty())
            {
                block = s.getNumber();
                break;
            }
        }

        return block;
    }

    public void addSub(int block, Subscriber sub)
    {
        // A new key attaches the shared listener and fires PROP_ADD. A replaced key moves the
        // listener from the old object to the new one and fires PROP_UPDATE with both, so the
        // displaced subscriber stops forwarding state changes.
        Subscriber old = hashMap.put(block, sub);

        if (old == null)
        {
            sub.addPropertyChangeListener(propertyImp);
            fire(PROP_ADD, null, sub);
        }
        else
        {
            old.removePropertyChangeListener(propertyImp);
            sub.addPropertyChangeListener(propertyImp);
            fire(PROP_UPDATE, old, sub);
        }
    }

    public void replaceAll(SubscribersList all)
    {
        Iterator iter = all.hashMap.values().iterator();

        while (iter.hasNext())
        {
            Subscriber s = (Subscriber) iter.next();

            // Only block numbers this list already holds are taken over, and the objects are
            // shared with the other list, not copied.
            if (hashMap.containsKey(s.getNumber()))
            {
                addSub(s.getNumber(), s);
            }
        }
    }

    public void removeSub(int block)
    {
        // Detaches the listener but fires no event.
        Subscriber old = hashMap.remove(block);

        if (old != null)
        {
            old.removePropertyChangeListener(propertyImp);
        }
    }

    public Subscriber getSub(int block)
    {
        Subscriber s = hashMap.get(block);

        // A block missing from the map yields a fresh empty Subscriber that is not stored, so
        // changes made to it are lost.
        if (s == null)
        {
            s = new Subscriber(block);
        }

        return s;
    }

    public int size()
    {
        return recordsNumber;
    }

    public boolean isSupported(int address, int len)
    {
        // The length must be a whole number of records and the address a record start: 0x0726
        // passes, 0x0710 does not.
        boolean lenSupp = (len % BLOCK_LEN) == 0;
        boolean addressSupp = false;

        // Every block start up to the last one is supported.
        for (int i = startAddress; i < stopAddress; i += BLOCK_LEN)
        {
            if (i == address)
            {
                addressSupp = true;

                break;
            }
        }

        return lenSupp && addressSupp;
    }

    public int lengthSupported(int address)
    {
        int len = 10 * BLOCK_LEN; // 240 bytes

        // Near the end the chunk shrinks to what remains: with stop 0x1F0E, the 26th chunk starts
        // at 0x1E7E and gets 0x1F0E - 0x1E7E = 144 bytes, six records.
        if (address >= (stopAddress - len))
        {
            len = stopAddress - address;
        }

        return len;
    }

    public ArrayList<Task> getTask(byte command)
        throws SmetException
    {
        ArrayList<Task> tasks = new ArrayList<Task>();

        int address = startAddress;

        // Covers the whole range in chunks: 256 slots give 25 tasks of 240 bytes plus one of 144,
        // and 1024 slots give 102 tasks plus one of 96.
        while (address < stopAddress)
        {
            int len = lengthSupported(address);
            tasks.add(Task.getTask(command, address, len, this));
            address += len;
        }

        return tasks;
    }

    public Task getTask(byte command, int startIndex, int countSubscribers)
        throws SmetException
    {
        // Converts a slot range to an address and byte length: index 2 with 3 subscribers gives
        // 0x073E and 72 bytes.
        return Task.getTask(command, indexToAddress(startIndex),
                            countSubscribers * BLOCK_LEN, this);
    }

  public int indexToAddress(int index)
  {
      return index * BLOCK_LEN + startAddress;
  }

  public int addressToIndex(int address)
  {
      // Inverse of indexToAddress; integer division maps an address inside a record to that
      // record's index.
      return (address - startAddress) / BLOCK_LEN;
  }

  public void writeObject(int address, ByteArrayOutputStream out)
      throws IOException
  {
      // Writes as many records as lengthSupported allows from this address; slots missing from the
      // map are written as default empty records.
      int len = lengthSupported(address);

      while (len > 0)
      {
          int index = addressToIndex(address);
          Subscriber s = this.getSub(index);
          byte[] b = s.toBytes();
          out.write(b);
          address += BLOCK_LEN;
          len -= BLOCK_LEN;
      }
  }

  public void readObject(int address, ByteArrayInputStream in)
    throws IOException
    {
        propertyImp = new PropertyImpl();

        int index = addressToIndex(address);

        // Each 24 bytes become one subscriber at consecutive indices from the address's index,
        // each stored through addSub; in a final partial record, the bytes not read stay zero.
        while (in.available() > 0)
        {
            byte[] b = new byte[BLOCK_LEN];
            in.read(b);
            Subscriber s = new Subscriber(index, b);
            addSub(index, s);
            index++;
        }
    }

    //~ Inner Classes ----------------------------------------------------------

    class PropertyImpl implements PropertyChangeListener
    {
        //~ Methods ------------------------------------------------------------

        public void propertyChange(PropertyChangeEvent evt)
        {
          // Only state changes are forwarded, re-fired by the list with the subscriber as the new
          // value; other property changes are ignored.
          if (evt.getPropertyName().equals(Subscriber.PROP_STATE))
          {
              Subscriber s = (Subscriber) evt.getSource();

              fire(Subscriber.PROP_STATE, null, s);
          }
        }
    }
}
