/*
 * Listener contract with a single callback receiving a ChangeDataEvent.
 */
package valtenor.logEvents;

import java.util.EventListener;

public interface ChangeDataListeners extends EventListener
{
    public void actionPerformed( ChangeDataEvent evt );
}
