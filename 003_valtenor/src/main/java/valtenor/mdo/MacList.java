/*
 * Holds 260 MAC entries keyed by index and maps them onto the device address range 0xF6 to
 * 0xF6+260*6=1806, six bytes per entry. getTask splits that range into 60-byte requests, ten MACs
 * each, giving 26 tasks starting at 246, 306, ... 1746. writeObject and readObject convert between
 * an address and entry indices with addressToIndex, so address 306 maps to index 10. Every added
 * or replaced entry fires an add or update event.
 */
package valtenor.mdo;

import Util.FiredObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import valtenor.SmetException;
import valtenor.Task;

public class MacList extends FiredObject implements Serializable,SerializableSmet{
 
    public static final String PROP_ADD="add";
    public static final String PROP_UPDATE="update";
    public static final String PROP_CHANGE="change";

    private static final long serialVersionUID=11L;

    public static final int MAX=260;
    public static final int BLOCK_LEN=6;
    public static final int ADDRESS_START=0xF6;
    public static final int ADDRESS_STOP=0xF6+MAX*BLOCK_LEN;

    private Map<Integer,Mac> hashMap=new HashMap<Integer,Mac>();

    public MacList(){
        // Pre-fills all 260 slots with all-zero MACs, firing PROP_ADD for each.
        for(int i=0;i<MAX;i++) addMac(i,new Mac(i));
    }

    public void addMac(int number,Mac mac){        
        Mac oldObject=hashMap.put(number, mac);

        if(oldObject==null){
            fire(PROP_ADD,null,mac);
        }else{
            fire(PROP_UPDATE, oldObject, mac);
        }
    }
    public Mac getMac(int number){
        Mac mac=hashMap.get(number);

        // A missing index yields a fresh empty Mac that is not stored in the map.
        if(mac==null) mac=new Mac(number);
        return mac;
     }

   public ArrayList<Task> getTask(byte command) throws SmetException{
      ArrayList<Task> tasks = new ArrayList<Task>();

      int len;
      for (int address = ADDRESS_START; address < ADDRESS_STOP; address += len) {
        len = lengthSupported(address);
        tasks.add(Task.getTask(command, address, len, this));
      }

      return tasks;
   }

    public int addressToIndex(int address){
        return (address-ADDRESS_START)/BLOCK_LEN;
    }
    /**
     * Requires len to be a multiple of BLOCK_LEN and address to sit on a block boundary found by
     * the loop.
     */
    public static boolean isSupported(int address,int len){
        boolean lenSupp=(len%BLOCK_LEN==0);
        boolean addressSupp=false;

        for(int i=ADDRESS_START;i<(ADDRESS_STOP-BLOCK_LEN);i+=BLOCK_LEN){
            if(i==address){
               addressSupp=true;
               break;
            }
        }
        return lenSupp && addressSupp;
    }
    /**
     * Empty (all-zero) entries are skipped as the first of a pair, so repeated blank slots never
     * fail; two equal non-empty MACs throw with both entries attached.
     */
    public void check() throws SmetException{
        Collection<Mac> macs=hashMap.values();
        Mac[] macArray=macs.toArray(new Mac[macs.size()]);

        for(int i=0;i<macs.size();i++){
            if(macArray[i].isEmpty()) continue;

            for(int j=(i+1);j<macs.size();j++){
                if(macArray[i].equals(macArray[j])){
                    throw new SmetException("mac is not unique",new Mac[]{macArray[i],macArray[j]});
                }
            }
        }
    }
    /**
     * Caps a request at 60 bytes and shortens it near the end: address 1780 gives 1806-1780=26.
     */
    public static int lengthSupported(int address){
         int len=60;

         if(address>=((ADDRESS_STOP)-len)){
            len=(ADDRESS_STOP)-address;
         }
        return len;
    }
    @Override
    public void writeObject(int address,ByteArrayOutputStream out) throws IOException{
        int len=lengthSupported(address);

        // Writes one six-byte MAC per step, advancing the index through address.
        for(;len>0;len-=BLOCK_LEN){
            int index=addressToIndex(address);            
            out.write(getMac(index).toBytes());
            address+=BLOCK_LEN;
        }
    }

    @Override
    public void readObject(int address,ByteArrayInputStream in) throws IOException{     
        int index=addressToIndex(address);

        // Consumes the stream in six-byte blocks, storing each at consecutive indices from the
        // start address and firing update events.
        while(in.available()>0){
            byte[] macBytes=new byte[BLOCK_LEN];
            in.read(macBytes);

            Mac m=new Mac(index,macBytes);            
            addMac(index, m);
            index++;
        }
    }
}
