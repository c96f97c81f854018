/*
 * Holds two device failure words and turns them into a tooltip. state is a bit mask where each of
 * the low eight bits names one failure; stateERR is compared whole against three fixed patterns,
 * so only an exact match yields a message. The setters raise the dirty flag only when the value
 * really changes, and callers clear it with setDirty(false).
 */
package valtenor.mdo;

import Util.Binary;

import java.util.ArrayList;
import java.util.List;

import valtenor.Factory;

public class Failures  {

    private static final int CABLE = (1 << 0);
    private static final int CONNECT = (1 << 1);
    private static final int FULL_MEMORY = (1 << 2);
    private static final int PING_ERROR = (1 << 3);
    private static final int WINBOND_ERROR = (1 << 4);
    private static final int NTP_ERROR = (1 << 5);
    private static final int ATTACK_TCP = (1 << 6);
    private static final int INVALID_SETTINGS = (1 << 7);

    /**
     * These constants are matched by equality against stateERR, not tested as bits.
     */
    private static final int MS_FAILURE=(0b11<<14);
    private static final int MS_HANDSHAKE=(0b1100110<<9);
    private static final int MS_CONFIRM=(0b1100110011<<6);

    private int state;
    private int stateERR;

    private boolean dirty;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            setDirty(true);
        }
    }

    /**
     * Enabled when either word is non-zero.
     */
    public boolean isEnabled() {
        return state != 0 || stateERR != 0;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    /**
     * Returns null when no bit or pattern matches; otherwise localized messages joined by <br>
     * inside <html>, e.g. state 0b101 gives the cable and full-memory lines.
     */
    public String getToolTips(){
        List<String> list=new ArrayList<String>();
        Binary bits=new Binary(state);
        
        if(bits.is(CABLE)){
            list.add(Factory.bundle.getString("Failure_cable"));
        }        
        if(bits.is(CONNECT)){
            list.add(Factory.bundle.getString("Failure_connect"));
        }
        if(bits.is(FULL_MEMORY)){
            list.add(Factory.bundle.getString("Failure_full_memory"));
        }
        if(bits.is(PING_ERROR)){
            list.add(Factory.bundle.getString("Ping_failure"));
        }
        if(bits.is(WINBOND_ERROR)){
            list.add(Factory.bundle.getString("Winbond_program_error"));
        }
        if(bits.is(NTP_ERROR)){
            list.add(Factory.bundle.getString("Awaria_serwera_NTP"));
        }
        if(bits.is(ATTACK_TCP)){
            list.add(Factory.bundle.getString("Atak_TCP"));
        }
        if(bits.is(INVALID_SETTINGS)){
            list.add(Factory.bundle.getString("Nieprawidlowe_ustawienia"));
        }

        // At most one of these three can match, since stateERR holds one value.
        if(stateERR == MS_FAILURE){
            list.add(Factory.bundle.getString("MS_failure"));
        }
        if(stateERR == MS_HANDSHAKE){
            list.add(Factory.bundle.getString("No_MS_handshake"));
        }
        if(stateERR == MS_CONFIRM){
            list.add(Factory.bundle.getString("MS_disconnected_without_kiss-off"));
        }
        
        if(list.size()==0) return null;
        StringBuffer text=new StringBuffer();

        text.append("<html>");
        for(int i=0;i<list.size();i++){
            text.append(list.get(i));
            text.append("<br>");
        }
        text.append("</html>");
        return text.toString();
    }
    public int getStateERR() {
        return stateERR;
    }

    public void setStateERR(int stateERR) {
        if (this.stateERR != stateERR) {
            this.stateERR = stateERR;
            setDirty(true);
        }
    }
}
