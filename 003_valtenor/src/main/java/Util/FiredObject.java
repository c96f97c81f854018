package Util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the model objects: synchronous property change events with the subclass as source.
 */
public class FiredObject {

    /**
     * Created with the first listener. Being transient, it is not serialized, so a deserialized
     * object starts with no listeners and creates it again on demand.
     */
    private transient PropertyChangeSupport changeSupport;

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(l);
        }
    }

    /**
     * With no listener nothing is fired. PropertyChangeSupport also skips the event when old and
     * new are equal and non-null.
     */
    public void fire(String prop, Object old, Object nu) {
        if (changeSupport != null) {
            changeSupport.firePropertyChange(prop, old, nu);
        }
    }

    /** Moves l from old to nu; either may be null. */
    public static void repleacePropertyChangeListener(FiredObject old, FiredObject nu, PropertyChangeListener l) {
        if (old != null) {
            old.removePropertyChangeListener(l);
        }
        if (nu != null) {
            nu.addPropertyChangeListener(l);
        }
    }
}
