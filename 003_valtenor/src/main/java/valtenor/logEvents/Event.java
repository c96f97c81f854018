package valtenor.logEvents;

import Util.Calendar;

import pl.bralelix.monitoringformat.Code;

/**
 * One entry of the device event log, kept at its address in the log memory.
 */
public class Event {

    /**
     * Address in the log memory, the only field set at construction; date, code, ident and sender
     * stay null and the S1 state 0 until their setters run.
     */
    int address;
    private Calendar date;
    private int stateS1;
    private Code code;
    private String ident;
    private Sender sender;

    public Event(int address) {
        this.address = address;
    }

    public int getAddress() {
        return address;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public int getStateS1() {
        return stateS1;
    }

    public void setStateS1(int stateS1) {
        this.stateS1 = stateS1;
    }

    public Code getCode() {
        return code;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    /** May be null when the log entry carried no sender block. */
    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }
}
