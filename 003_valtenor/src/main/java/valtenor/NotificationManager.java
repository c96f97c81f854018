/*
 * Lazily created singleton holding the connected hardware version as {major, minor}, starting at
 * 1.12, and notifying PropertyChange listeners when it changes.
 */
package valtenor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class NotificationManager {

    private static NotificationManager instance;
    public static final String PROP_VERSION = "version";
    
    public static final int[] HARDWARE_VERSION_0104 = Factory.MIN_HARDWARE_VERSION;
    public static final int[] HARDWARE_VERSION_0108 = new int[]{1, 8};
    public static final int[] HARDWARE_VERSION_0112 = new int[]{1, 12};
    public static final int[] HARDWARE_VERSION_0200 = new int[]{2, 0};
    private PropertyChangeSupport changeSupport;
    /**
     * Defaults to 1.12 until a device reports its own version.
     */
    private int[] version = HARDWARE_VERSION_0112;

    public static NotificationManager getDefault() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    /**
     * The support object is created on the first listener; until then fire does nothing.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * @return the version
     */
    public int[] getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(int[] version) {
        // Acts only when major or minor differs; the new array is also pushed to the Device.
        if (this.version[0] != version[0] || this.version[1] != version[1]) {
            this.version = version;
            Factory.getDevice().setVersion(version);
            // With a null old value, PropertyChangeSupport always delivers the event; the new
            // value is an Integer pair.
            fire(PROP_VERSION, null, new Integer[]{version[0], version[1]});
        }
    }

    private void fire(String prop, Object oldV, Object newV) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(prop, oldV, newV);
        }
    }

    /**
     * True when A is at least B: {2,0} versus {1,12} gives true, and {1,8} versus {1,12} gives
     * false.
     */
    public static boolean compareVersion(int[] versionA, int[] versionB) {
        if(versionA[0] < versionB[0] ){
            return false;
        }
        if(versionA[0] > versionB[0] ){
            return true;
        }
        return (versionA[1] >= versionB[1]);
    }

    /**
     * Returns false before any instance exists, even though the 1.12 default might satisfy the
     * test.
     */
    public static boolean compareVersion(int[] version) {
        if(instance == null){
            return false;
        }
        return compareVersion(instance.version, version);
    }
}
