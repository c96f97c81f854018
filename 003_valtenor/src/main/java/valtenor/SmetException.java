/*
 * Checked application exception that can carry an extra object; Factory.checkAllModels casts it to
 * Integer for config errors to focus the faulty field.
 */
package valtenor;

public class SmetException extends Exception {
  private Object object;

    public SmetException(String message, Exception e) {
        super(message, e);
    }

    public SmetException(String message) {
        super(message);
    }

    public SmetException(String message, Object o) {
        super(message);
        setObject(o);
    }

    public SmetException(String message, Exception e, Object o) {
        super(message, e);
        setObject(o);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }


}
