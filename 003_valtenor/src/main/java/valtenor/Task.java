/*
 * Represents one queued device request: the command code that identifies it, the full frame to
 * write, and the reply bytes expected back. The static getTask factories build the frame body as
 * address bytes, then a single length byte, then the payload for WRITE. They pass this body to
 * Device.createCommand and pair it with Device.getConfirm. ThreadConnect writes the tasks and
 * marks them sent, ages them through incrementWatchDog, and uses equalsConfirm to find the task a
 * reply belongs to so it can be dropped.
 */
package valtenor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import valtenor.mdo.Device;
import valtenor.mdo.SerializableSmet;

public class Task {

    public static final int MAX_COMMAND = 200;
    /**
     * Number of watchdog ticks a sent task waits before it is released for resending. At 1, the
     * first tick already releases it.
     */
    public static final int MAX_WATCHDOG = 1;

    private byte command;           //Komenda podstawowa
    private byte[] data;            //Komenda pełna jako wysyłana
    /**
     * A null value means no reply payload is expected, and equalsConfirm then matches only a null
     * reply.
     */
    private byte[] dataConfirm;     //Oczekiwane potwierdzenie
    /**
     * True once the frame has been written; while true, tryToSend does not write the task again
     * until its watchdog expires.
     */
    private boolean send;
    /**
     * When false, tryToSend removes the task right after writing it, so it goes out once and never
     * waits for a reply.
     */
    private boolean covering;
    private int watchDog;

    /**
     * Covering defaults to true, so the task stays queued after sending until a matching reply
     * removes it.
     */
    public Task(byte aCommand, byte[] aData, byte[] aDataConfirm) {
        this(aCommand, aData, aDataConfirm, true);
    }

    public Task(byte aCommand, byte[] aData, byte[] aDataConfirm, boolean aCovering) {
        setCommand(aCommand);
        setData(aData);
        setDataConfirm(aDataConfirm);
        setCovering(aCovering);
        // A new task starts unsent with a zero watchdog, so the first tryToSend that reaches it
        // writes it.
        setWatchDog(0);
        setSend(false);
    }

    public byte getCommand() {
        return command;
    }

    public void setCommand(byte aCommand) {
        this.command = aCommand;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] aData) {
        this.data = aData;
    }

    public byte[] getDataConfirm() {
        return dataConfirm;
    }

    public void setDataConfirm(byte[] aDataConfirm) {
        this.dataConfirm = aDataConfirm;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean aSend) {
        this.send = aSend;
    }

    public int getWatchDog() {
        return watchDog;
    }

    public void setWatchDog(int aWatchDog) {
        this.watchDog = aWatchDog;
    }

    /**
     * Counts one wait cycle for a sent task. When the count reaches MAX_WATCHDOG, it resets to 0,
     * clears send and returns true so the caller writes the task again. For example, with
     * MAX_WATCHDOG = 1 a call from 0 gives 1 >= 1 and returns true at once.
     */
    public boolean incrementWatchDog() {
        watchDog++;
        if (watchDog >= MAX_WATCHDOG) {
            watchDog = 0;
            setSend(false);
            return true;
        }
        return false;
    }

    /**
     * Two nulls match, and a single null does not. Arrays of different length never match;
     * otherwise the bytes are compared in order and the first difference gives false.
     */
    public boolean equalsConfirm(byte[] aConfirm) {
        boolean ret = true;
        if (dataConfirm == null && aConfirm == null) {
            return true;
        }
        if (dataConfirm == null && aConfirm != null) {
            return false;
        }
        if (dataConfirm != null && aConfirm == null) {
            return false;
        }
        if (dataConfirm.length != aConfirm.length) {
            return false;
        }

        for (int i = 0; i < dataConfirm.length; i++) {
            if (dataConfirm[i] != aConfirm[i]) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    public boolean isCovering() {
        return covering;
    }

    public void setCovering(boolean covering) {
        this.covering = covering;
    }

    /**
     * The length must fit the single length byte, so aLen 256 throws before anything is written.
     * For WRITE, the object serialises its own block at aStartAddress into the stream. Stream
     * IOExceptions are wrapped as SmetException.
     */
    public static Task getTask(byte aCommand, int aStartAddress, int aLen, SerializableSmet aObject) throws SmetException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            out.write(Device.getAddressBytes(aStartAddress));
            if (aLen > 0xFF) {
                throw new SmetException("Inputs len>0xFF");
            }
            out.write((byte) aLen);

            if (aCommand == Device.WRITE) {
                aObject.writeObject(aStartAddress, out);
            }
        } catch (IOException ex) {
            throw new SmetException(ex.getMessage(), ex);
        }

        // The expected reply depends only on address and length, so a READ and a WRITE of the same
        // block expect the same confirmation and are told apart by command code.
        byte[] confirm = Device.getConfirm(aStartAddress, aLen);
        return new Task(aCommand, Device.createCommand(aCommand, out.toByteArray()), confirm);
    }

    /**
     * Same framing as the object variant, but for WRITE the raw aData is appended as given; its
     * size is not checked against aLen.
     */
    public static Task getTask(byte aCommand, int aStartAddress, int aLen, byte[] aData) throws SmetException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            out.write(Device.getAddressBytes(aStartAddress));
            if (aLen > 0xFF) {
                throw new SmetException("Inputs len>0xFF");
            }
            out.write((byte) aLen);

            if (aCommand == Device.WRITE) {
                out.write(aData);
            }
        } catch (IOException ex) {
            throw new SmetException(ex.getMessage(), ex);
        }

        byte[] confirm = Device.getConfirm(aStartAddress, aLen);
        return new Task(aCommand, Device.createCommand(aCommand, out.toByteArray()), confirm);
    }

    /**
     * A bare command frame. With aConfirm, the expected reply is that same frame; otherwise the
     * confirmation is null.
     */
    public static Task getTask(byte aCommand, boolean aConfirm, boolean aCovering) {
        if (aConfirm) {
            return new Task(aCommand, Device.createCommand(aCommand), Device.createCommand(aCommand), aCovering);
        }
        return new Task(aCommand, Device.createCommand(aCommand), null, aCovering);
    }

    /**
     * Keeps covering on, so the task stays queued until its reply arrives.
     */
    public static Task getTask(byte aCommand, boolean aConfirm) throws SmetException {
        return Task.getTask(aCommand, aConfirm, true);
    }

}
