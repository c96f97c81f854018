/*
 * Keeps one device's configuration, subscriber list, MAC list, status, timing and event log, and
 * builds and parses the command packets exchanged with it. Java serialization stores only a
 * file-version marker, the hardware version, config, subscribers and MACs; status, timing and
 * events are rebuilt empty on load. Static helpers frame commands: byte 0 is random or a caller's
 * number, bytes 1-4 hold "SMET" or 'S','S' plus the version, byte 5 is the command code, and the
 * payload follows. setVersion and setConfig push the version and buffer size into the events and
 * subscriber lists, and version changes reach registered listeners.
 */
package valtenor.mdo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Random;

import valtenor.Factory;
import valtenor.NotificationManager;
import valtenor.SmetException;
import valtenor.Task;
import valtenor.logEvents.EventsList;

public class Device implements Serializable {

    private static final long serialVersionUID = 11L;
    
    public static final byte STATUS=0x01;
    public static final byte READ=0x02;
    public static final byte WRITE=0x03;
    public static final byte RELOAD=0x04;
    public static final byte RESTART=0x05;
    public static final byte DELAY=0x06;
    public static final byte CLOCK=0x07;
    public static final byte RESTORE=0x08;
    public static final byte EVENT=0x09;
    public static final byte TIMING=0x0A;
    public static final byte PING=0x0B;
    public static final byte SUBSCRIBERS_STATE=0x0C;
    public static final byte START=0x0F;
    
    /**
     * status, timing and eventsList are not written by writeObject; readObject creates them anew.
     */
    private Status status;
        
    private Config config;
    
    private SubscribersList subscribersList;
    private MacList macList;
    private EventsList eventsList;
    private Timing timing;
    
    public static final String PROP_VERSION="version";    
    
    public static final int[] HARDWARE_VERSION_0104=Factory.MIN_HARDWARE_VERSION;
    public static final int[] HARDWARE_VERSION_0108= new int[]{1, 8};
    public static final int[] HARDWARE_VERSION_0112= new int[]{1, 12};
    public static final int[] HARDWARE_VERSION_0200= new int[]{2, 0};

    /**
     * Created lazily by addPropertyChangeListener; fire does nothing while it is null.
     */
    private PropertyChangeSupport changeSupport;
  
    private int[] version=HARDWARE_VERSION_0112;
    private static final int FILE_VERSION=1;   
    
    public Device(){
        status=new Status();        
        timing=new Timing();
        subscribersList=new SubscribersList(version);
        eventsList=new EventsList(version,0);
        macList=new MacList();
        config=new Config();        
    }
                         
                       
    /**
     * The write order must match readObject: Integer marker, version array, config, subscribers,
     * MACs.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {             
        out.writeObject(new Integer(FILE_VERSION));
        out.writeObject(version);        
        out.writeObject(config);
        out.writeObject(subscribersList);
        out.writeObject(macList);        
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
        // The first object tells the two stream layouts apart; the number inside the Integer is
        // read but not used.
        Object obj=in.readObject();        
        
        // files without a leading version number start directly with the config
        if(obj instanceof Integer){
            version=(int[])in.readObject();          
            config=(Config)in.readObject();
        }else{
            version=HARDWARE_VERSION_0112;          
            config=(Config)obj;
        }
        
        subscribersList=(SubscribersList)in.readObject();  
        macList=(MacList)in.readObject();       
        status=new Status();        
        timing=new Timing();          
        eventsList=new EventsList(version,0);              

    }

    public void setLanguage(){
       status.setLanguage();
       eventsList.setLanguage();
       
       // Fires with null old and new values so timing listeners refresh.
       timing.fire(Timing.PROP_CHANGE,null,null);
    }
    
    public Status getStatus() {
      return status;
    }

    public void setStatus(Status status) {            
        this.status=status;
    }

    /**
     * Request and reply commands are built separately, so each gets its own random first byte.
     */
    public Task getRestoreTask(byte code){
        Task task=new Task(RESTORE,createCommand(RESTORE,new byte[]{code}),
                        createCommand(RESTORE,new byte[]{code}));
        task.setCovering(false);
        return task;
    }





    /**
     * Yields 16 random bytes, then byte 0 is set to number and bytes 1-5 to "START"; bytes 6-15
     * stay random.
     */
    public static byte[] createStartCommand(byte number){
        byte[] command=new byte[16];
        Random random=new Random();

        random.nextBytes(command);

        command[0]=number;
        System.arraycopy("START".getBytes(),0,command,1,5);

        return command;
    }



    public static byte[] createCommand(byte command){
        return createCommand(command,new byte[0]);
    }

    /**
     * The packet is at least 16 bytes: a 1-byte message gives 16 bytes with unused tail bytes left
     * as 0x0A, while a 12-byte message gives 6+12=18 bytes.
     */
    public static byte[] createCommand(byte command,byte[] message){
        byte[] smetM;

        if(message.length<10) smetM=new byte[16];
        else smetM=new byte[6+message.length];
        Arrays.fill(smetM,(byte)0x0A);

        smetM[0]=(byte)new Random().nextInt();
        // When the shared NotificationManager version passes the 1.8 check, bytes 1-4 become
        // 'S','S',major,minor; otherwise they are "SMET".
        if(NotificationManager.compareVersion(NotificationManager.HARDWARE_VERSION_0108)){
            byte[] b;

            int[] version=NotificationManager.getDefault().getVersion();
            b=new byte[] {'S','S',(byte)version[0],(byte)version[1]};
            System.arraycopy(b,0,smetM,1,4);
        }else{
            System.arraycopy("SMET".getBytes(),0,smetM,1,4);
        }
        smetM[5]=command;
        System.arraycopy(message,0,smetM,6,message.length);
        
        return smetM;
    }

    /**
     * Updates the shared NotificationManager version as a side effect before returning byte 5, the
     * command code.
     */
    public static byte getCommand(byte[] message) throws IOException{        
        if(message.length<6) throw new IOException("Error packed: len<6");
        if(new String(message,1,4).equals("smet")){
            NotificationManager.getDefault().setVersion(new int[]{1,4});            
        }else if(new String(message,1,2).equals("ss")){
            // Bytes 3 and 4 are masked to 0-255 so versions above 127 are not read as negative.
            NotificationManager.getDefault().setVersion(new int[]{message[3]&0xFF,message[4]&0xFF});                                    
        }else{
            throw new IOException("Error 'smet' packed");
        }
        return message[5];
    }
    /**
     * Gives three bytes: the two address bytes from getAddressBytes, then only the low 8 bits of
     * len, as ByteArrayOutputStream.write(int) keeps.
     */
    public static byte[] getConfirm(int addressStart,int len) throws SmetException{        
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        
        try {
            out.write(getAddressBytes(addressStart));
            out.write(len);          
        }catch(IOException ex){            
            throw new SmetException(ex.getMessage(),ex);
        }
        
        return out.toByteArray();
    }
    
    /**
     * Big-endian and truncated to 16 bits: 0x01F6 gives {0x01, 0xF6}.
     */
    public static byte[] getAddressBytes(int addr){
        byte[] address=new byte[2];
                  
        address[0] = (byte) (addr >>8);
        address[1] = (byte)(addr);
        return address;
    }   
    /**
     * Result is always 0-255. For data {0x01}: x=7+1=8, rotated left gives 16; an empty array
     * returns 7.
     */
    public static int CRC(byte[] data) {
        int x = 7;
        int y;
        
        // add each byte, then rotate the 8-bit sum left by one
        for (int i = 0; i < data.length; i++) {
            x = x + (data[i]&0xFF);
            x = x & 0xFF;
            y = (x << 1) & 0xFF;  
            y = (y | (x >> 7) & 0xFF);
            x = y;           
        }
        return x;
    }
    public SubscribersList getSubscribersList() {
        return subscribersList;
    }

    public void setSubscribersList(SubscribersList subscribersList) {
       // Copies the given contents into the existing list instead of replacing the reference, so
       // holders of getSubscribersList() keep seeing current data.
       this.subscribersList.replaceAll(subscribersList);
    }

    public MacList getMacList() {
        return macList;
    }
    public void setMacList(MacList macList) {
         this.macList = macList;
    }
    
    public EventsList getEventsList() {
        return eventsList;
    }

    public void setEventsList(EventsList eventsList) {
      this.eventsList=eventsList;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;        
        // eventsList must already exist, which the constructor and readObject ensure.
        eventsList.setBufferSize(version,config.getBufferSize());
    }

    public Timing getTiming() {
        return timing;
    }

    public void setTiming(Timing timing) {
        this.timing = timing;
    }

    
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(pcl);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(pcl);
    }

    public int[] getVersion(){
        return version;
    }
    /**
     * Only the first two entries are compared; when they match nothing is updated and no event
     * fires, even if a different array is passed.
     */
    public void setVersion(int[] version){
        if((this.version[0]!=version[0] || this.version[1]!=version[1])){
            this.version=version;

            eventsList.setBufferSize(version,config.getBufferSize());
            subscribersList.setVersion(version);
            // Listeners receive a null old value and the new version boxed as Integer[]{major,
            // minor}.
            fire(PROP_VERSION,null,new Integer[]{version[0],version[1]});
        }
    }
    private void fire(String prop,Object oldV,Object newV){
         if (changeSupport!=null) {
            changeSupport.firePropertyChange(prop, oldV, newV);
        }
    }
    
    /**
     * True when this device's version is at least ver: {1,12} against {1,8} is true, against {2,0}
     * false.
     */
    public boolean compareVersion(int[] ver){
        if(version[0]>ver[0]){
            return true;
        }
        if(version[0]==ver[0] && version[1]>=ver[1]){
            return true;
        }
        return false;        
    }    
}
