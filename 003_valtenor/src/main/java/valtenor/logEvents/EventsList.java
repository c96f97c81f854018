/*
 * Keeps a local copy of a device's circular event log. readNewEvents turns the device's
 * empty-event pointer into read tasks of at most 200 bytes. readObject gathers the returned chunks
 * and, once the last requested chunk arrives, parses them into Event objects. Each add, update or
 * clear is announced to registered ChangeDataListeners. readNewEvents must queue its tasks before
 * their data is fed back through readObject, because both share refreshAddress, tempBuffer and the
 * pointers; clear resets the pointers to -1 so the next read covers the whole ring.
 */
package valtenor.logEvents;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

import pl.bralelix.monitoringformat.CidCode;
import pl.bralelix.monitoringformat.SiaCode;

import valtenor.Factory;
import valtenor.NotificationManager;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.mdo.Device;
import valtenor.mdo.SerializableSmet;

public class EventsList implements SerializableSmet
{
    public static final int ADD = 0;
    public static final int CLEAR = 1;
    private static final int START = 0x1F0E;
    private static final int START_V2 = 0x670E;
    /**
     * The ring window is [startAddress, stopAddress); an address at or past stopAddress wraps back
     * by stopAddress-startAddress.
     */
    private int startAddress;
    private int stopAddress;
	private ArrayList<Event> eventsList = new ArrayList<Event>();
    /**
     * The free-slot address last passed to readNewEvents; -1 after clear means nothing has been
     * read yet.
     */
    private int pointerEmptyEvent;
    /**
     * Start of the last chunk queued by getTasks; readObject parses the gathered bytes only when
     * this chunk comes back.
     */
    private int refreshAddress;
    private int pointerLastEvent;
    /**
     * Reset to -1 by every addEvent, so the next setPointerLastS1 call always reprocesses the S1
     * marks.
     */
    private int pointerLastS1;
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Bytes of the chunks received so far in one read pass; after each parse it restarts holding
     * two 0xFF bytes, the pair the backward walk in readObject stops at.
     */
    private ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();

    public EventsList(int[] version, int bufferSize)
    {
        setBufferSize(version, bufferSize);
    }

    /**
     * Clears the list only when the window changes; the fields start at 0 and both start constants
     * are non-zero, so the call from the constructor always clears.
     */
    public final void setBufferSize(int[] version, int bufferSize)
    {
        int startAddress = START;
        if (NotificationManager.compareVersion(version, NotificationManager.HARDWARE_VERSION_0200))
            startAddress = START_V2;
        int stopAddress = startAddress+bufferSize;
        if ((startAddress != this.startAddress) || (stopAddress != this.stopAddress))
        {
            this.startAddress = startAddress;
            this.stopAddress = stopAddress;
            clear();
        }
    }

    public void clear()
	{
        pointerEmptyEvent = -1;
        pointerLastEvent = -1;
        pointerLastS1 = -1;
        eventsList.clear();
        fireDataClear();
	}

    public void addListeners(ChangeDataListeners listener)
    {
        listenerList.add(ChangeDataListeners.class, listener);
    }

    public void fireDataClear()
    {
        fireEvent(new ChangeDataEvent(ChangeDataEvent.CLEAR));
    }

    private void fireDataAdd(Event addedEvent, int index, boolean refresh)
    {
        fireEvent(new ChangeDataEvent(addedEvent, ChangeDataEvent.ADD, index, refresh));
    }

    private void fireDataUpdate(Event updatedEvent, int index, boolean refresh)
    {
        fireEvent(new ChangeDataEvent(updatedEvent, ChangeDataEvent.UPDATE, index, refresh));
    }

    private void fireEvent(ChangeDataEvent e)
    {
        ChangeDataListeners[] list = listenerList.getListeners(ChangeDataListeners.class);
        for (int i=0; i<list.length; i++)
            list[i].actionPerformed(e);
    }

    public ArrayList<Task> readNewEvents(int pointerEmptyEvent) throws SmetException
    {
        ArrayList<Task> tasks = new ArrayList<Task>();
        // An unchanged pointer means no new events, so an empty task list is returned.
        if (  this.pointerEmptyEvent != pointerEmptyEvent)
        {
            // First read after clear fetches the whole ring oldest first: from the free slot to
            // the end, then from the start up to it.
            if (this.pointerEmptyEvent == -1)
            {
                getTasks(Device.READ, tasks, pointerEmptyEvent, stopAddress);
                getTasks(Device.READ, tasks, startAddress, pointerEmptyEvent);
                pointerLastEvent = pointerEmptyEvent;
            }
            else
            {
                // The pointer wrapped past stopAddress, so two ranges are read; e.g. start 100,
                // stop 300, old 280, new 120 reads 280..300 then 100..120.
                if (this.pointerEmptyEvent > pointerEmptyEvent)
                {
                    getTasks(Device.READ, tasks, this.pointerEmptyEvent, stopAddress);
                    getTasks(Device.READ, tasks, startAddress, pointerEmptyEvent);
                }
                else if (this.pointerEmptyEvent < pointerEmptyEvent)
                {
                    getTasks(Device.READ, tasks, this.pointerEmptyEvent, pointerEmptyEvent);
                }
            }
            this.pointerEmptyEvent = pointerEmptyEvent;
        }
        return tasks;
    }

    /**
     * Applies the current locale to the CID and SIA code classes, then refreshes each stored
     * event: CID codes take their default text again and SIA codes are parsed again.
     */
    public void setLanguage()
    {
        CidCode.setLanguage(Factory.getLocale());
        SiaCode.setLanguage(Factory.getLocale());
        Iterator<Event> it = eventsList.iterator();
        while (it.hasNext())
        {
            Event e = it.next();
            if (e.getCode() instanceof CidCode)
            {
                CidCode cidCode = (CidCode) e.getCode();
                cidCode.setText(cidCode.getDefaultText());
            }
            else if (e.getCode() instanceof SiaCode)
            {
                SiaCode siaBlock = (SiaCode) e.getCode();
                siaBlock.parse();
            }
        }
    }

	public ArrayList<Event> getList()
	{
		return eventsList;
	}

    /**
     * A READ only resets the list and returns no tasks; the reset pointers make the next
     * readNewEvents fetch the whole ring.
     */
    public ArrayList<Task> getTask(byte command) throws SmetException
    {
        ArrayList<Task> tasks = new ArrayList<Task>();
        if (command == Device.READ)
            clear();
        return tasks;
    }

    /**
     * Splits [addressStart, addressStop) into requests of at most 200 bytes, e.g. 450 bytes become
     * 200, 200 and 50; an empty or reversed range adds nothing. Each chunk overwrites
     * refreshAddress, leaving it at the start of the last chunk queued.
     */
    private void getTasks(byte command, ArrayList<Task> tasks, int addressStart, int addressStop) throws SmetException
    {
        int len = addressStop-addressStart;
        int len_;
        while (len > 0)
        {
            if (len > 200)
                len_ = 200;
            else
                len_ = len;
            setRefreshAddress(addressStart);
            tasks.add(Task.getTask(command, addressStart, len_, this));
            addressStart += len_;
            len -= len_;
        }
    }
    
    @Override
    public void writeObject(int address, ByteArrayOutputStream out) throws IOException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void readObject(int address, ByteArrayInputStream in) throws IOException
    {
        byte []b = new byte[in.available()];
        in.read(b);
        tempBuffer.write(b);
        if (address == refreshAddress)
        {
            // Address of the buffer's first byte (end of this chunk minus the buffered size), plus
            // one ring length for the wrap loop below to remove; e.g. start 100, stop 300, one
            // 50-byte chunk at 100 gives 300, which wraps to 100.
            int firstAddressEvent = address+b.length-tempBuffer.size()+(stopAddress-startAddress);
            byte[] block = tempBuffer.toByteArray();
            int pointer = block.length;
            int lenLastEvent = 0;
            // walk backwards over length-framed events to find where the valid data begins
            while (pointer > 0)
            {
                pointer--;
                // Each event is framed as [len][len body bytes][len], and the trailing byte is
                // read first; a zero length drops everything up to and including that byte.
                lenLastEvent = (block[pointer]&0xFF);
                if (lenLastEvent == 0)
                {
                    pointer++;
                    break;
                }
                // An event that would reach the buffer's first byte is incomplete, so it and
                // everything before it are dropped.
                if (pointer-lenLastEvent <= 0)
                {
                    pointer++;
                    break;
                }
                boolean foundStartBlock = false;
                // A 0xFF 0xFF pair inside the claimed body sets pointer back to one past this
                // length byte, dropping this event and all earlier bytes.
                for (int i=0; i<lenLastEvent; i++)
                {
                    if ((--pointer > 0) && ((block[pointer]&0xFF) == 0xFF) && ((block[pointer-1]&0xFF) == 0xFF))
                    {
                        pointer += i+1;
                        foundStartBlock = true;
                        break;
                    }
                }
                if (foundStartBlock)
                {
                    pointer++;
                    break;
                }
                pointer--;
                int repeatLenEvent = block[pointer]&0xFF;
                // On a leading/trailing length mismatch, valid data starts right after this
                // event's trailing byte (pointer + len + 2); on a match the walk moves to the
                // previous event, and reaching index 0 keeps the whole buffer.
                if (repeatLenEvent != lenLastEvent)
                {
                    pointer += lenLastEvent;
                    pointer++;
                    pointer++;
                    break;
                }
            }
            int notValid = pointer;
            in = new ByteArrayInputStream(block);
            byte[] bNotValid = new byte[notValid];
            in.read(bNotValid);
            // The dropped prefix is skipped, and its length moves the start address to the first
            // accepted frame.
            int addressEvent = firstAddressEvent+notValid;
            BuilderEvent builder = new BuilderEvent();
            int available = in.available();
            Event e;
            while (in.available() > 0)
            {
                try
                {
                    while (addressEvent >= stopAddress)
                        addressEvent -= (stopAddress-startAddress);
                    available = in.available();
                    e = builder.build(addressEvent, in);
                    if (e != null)
                    {
                        addEvent(e);
                        pointerLastEvent = e.getAddress();
                    }
                    // The address advances by the bytes build consumed, whether or not it returned
                    // an event.
                    addressEvent += (available-in.available());
                }
                catch (Exception ex)
                {
                    // A parse failure becomes an InvalidEvent at the current address, and the
                    // address still advances by the bytes consumed.
                    Event event = new InvalidEvent(addressEvent);
                    addEvent(event);
                    pointerLastEvent = event.getAddress();
                    addressEvent += (available-in.available());
                }
            }
            tempBuffer = new ByteArrayOutputStream();
            tempBuffer.write(0xff);
            tempBuffer.write(0xff);
        }
    }

    private void addEvent(Event e)
    {
        if (e != null)
        {
            eventsList.add(e);
            pointerLastS1 = -1;
            // Index -1 tells listeners to append.
            fireDataAdd(e, -1, true);
        }
    }

    public int getRefreshAddress()
    {
        return refreshAddress;
    }

    private void setRefreshAddress(int refreshAddress)
    {
        this.refreshAddress = refreshAddress;
    }

    public int getPointerLastEvent()
    {
        return pointerLastEvent;
    }

    public int getPointerLastS1()
    {
        return pointerLastS1;
    }

    /**
     * When the S1 pointer changes, every event before a cut-off index whose S1 state is 170 is
     * reset to 0 and announced as an update. A pointer equal to the free slot puts the cut-off
     * after all events. One above pointerLastEvent is searched from the wrap point that
     * findStartMemory finds, any other from the newest event; a search result of -1 clears
     * nothing.
     */
    public void setPointerLastS1(int pointerLastS1)
    {
        if (this.pointerLastS1 != pointerLastS1)
        {
            int index = -2;
            if (pointerEmptyEvent != pointerLastS1 && pointerLastEvent < pointerLastS1)
            {
                int startIndex = findStartMemory();
                if (startIndex == -1)
                    index = -1;
                else
                    index = findEvent(pointerLastS1, startIndex);
            }
            else if (pointerEmptyEvent != pointerLastS1 && pointerLastEvent >= pointerLastS1)
            {
                index = findEvent(pointerLastS1, eventsList.size()-1);
            }
            Event e;
            this.pointerLastS1 = pointerLastS1;
            if (index == -2)
                index = eventsList.size();
            for (int i=index-1; i>=0; i--)
            {
                e = eventsList.get(i);
                if (e.getStateS1() == 170)
                {
                    e.setStateS1(0);
                    fireDataUpdate(e, i, true);
                }
            }
        }
    }

    public boolean isSupported(int address, int len)
    {
        // True when [address, address+len) lies in the ring; e.g. start 100, stop 300, len 50
        // accepts 100 to 250.
        return (address >= startAddress) && (address <= stopAddress-len);
    }

    /**
     * Walks back from startIndex and returns the index of the event at address, or one past the
     * first event below it; e.g. addresses 10, 20, 30 searched for 25 from index 2 give 2. Returns
     * -1 when no event is at or below address.
     */
    private int findEvent(int address, int startIndex)
    {
        int index = -1;
        Event event;
        for (int i=startIndex; i>=0; i--)
        {
            event = eventsList.get(i);
            if (event.getAddress() == address)
            {
                index = i;
                break;
            }
            else if (event.getAddress() <= address)
            {
                if (event.getAddress() < address)
                {
                    index = i+1;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns the highest index whose event address exceeds the newest event's address, or -1 if
     * there is none, including for lists of 0 or 1 events.
     */
    private int findStartMemory()
    {
        int lastAddress = -1;
        Event event;
        for (int i=eventsList.size()-1; i>=0; i--)
        {
            event = eventsList.get(i);
            if (lastAddress == -1)
                lastAddress = event.address;
            else
            {
                if (lastAddress < event.address)
                    return i;
            }
        }
        return -1;
    }
}
