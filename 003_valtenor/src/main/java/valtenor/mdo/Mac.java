/*
 * Holds one numbered six-part MAC address as ints 0-255 and converts it to and from raw bytes and
 * colon-separated hex text.
 */
package valtenor.mdo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

public class Mac implements Serializable {
    private int number;
    private int[] mac;

    public Mac(int number){
        setNumber(number);
        setMac(new int[]{0,0,0,0,0,0});
    }
    public Mac(int number,byte[] msg){
        setNumber(number);
        ByteArrayInputStream in=new ByteArrayInputStream(msg);

        // ByteArrayInputStream.read returns 0-255, or -1 once the array runs out, so input shorter
        // than six bytes leaves -1 entries.
        setMac(new int[]{in.read(),in.read(),in.read(),in.read(),in.read(),in.read()});
    }

    public int[] getMac() {
        return mac;
    }

    public void setMac(int[] mac) {
        this.mac = mac;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getMacString(){
        // Formats as uppercase two-digit hex, e.g. 0A:1B:00:00:00:FF.
        return String.format("%1$02X:%2$02X:%3$02X:%4$02X:%5$02X:%6$02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
    }
    /**
     * Writes into the existing array; fewer than six tokens makes StringTokenizer throw
     * NoSuchElementException, and non-hex text NumberFormatException.
     */
    public void setMac(String strMac){
        StringTokenizer token=new StringTokenizer(strMac,":");

        for(int i=0;i<6;i++){
            mac[i]=Integer.parseInt((String) token.nextElement(),16);
        }
    }

    public boolean equals(Mac other){
        int[] m1=other.getMac();
        int[] m2=this.getMac();

        boolean result=true;

        for(int i=0;i<6;i++){
            if(m1[i]!=m2[i]) {
                result=false;
                break;
            }
        }
        return result;
    }

    public boolean isEmpty(){
        for(int i=0;i<mac.length;i++){
            if(mac[i]!=0) return false;
        }
        return true;
    }

    /**
     * Each int is cut to its low byte, giving exactly six bytes.
     */
    public byte[] toBytes(){
        ByteArrayOutputStream out=new ByteArrayOutputStream();

        for(int i=0;i<6;i++){
            out.write((byte)mac[i]);
        }
        return out.toByteArray();
    }    
}
