/*
 * Each pass steps every added Led one bit through its schema, then the thread sleeps delay ms.
 * stopped is read and written only under lock, and each pass runs under that same lock. So
 * interrupt() waits for a running pass to end, and no pass starts after it returns.
 */
package Graphics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Daemon thread stepping its LEDs through their schemas every delay ms. Once interrupt() has
 * returned, it no longer touches the LEDs.
 */
public class BlinkLeds extends Thread {

    /**
     * Copy-on-write, so addLed may run while a pass iterates.
     */
    private final List<Led> leds = new CopyOnWriteArrayList<>();
    private final Object lock = new Object();
    /**
     * Read again before each sleep, so a new delay takes effect from the next pass.
     */
    private volatile int delay = 500;
    private boolean stopped;

    public BlinkLeds() {
        setDaemon(true);
    }

    public void setDelay(int ms) {
        delay = ms;
    }

    public void addLed(Led led) {
        leds.add(led);
    }

    @Override
    public void interrupt() {
        synchronized (lock) {
            stopped = true;
        }
        super.interrupt();
    }

    @Override
    public void run() {
        try {
            while (true) {
                synchronized (lock) {
                    if (stopped) {
                        return;
                    }
                    for (Led led : leds) {
                        led.next();
                    }
                }
                Thread.sleep(delay);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
