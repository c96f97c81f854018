package Graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import javax.swing.JComponent;

/**
 * Round LED, off (state 0) or on (state 1), with a blink schema stepped by BlinkLeds. The setters
 * may run on any thread: they store the value and repaint.
 */
public class Led extends JComponent {

    /** base, light and glare colour per state */
    private final Color[][] colors = {
        { new Color(60, 60, 60), new Color(150, 150, 150), new Color(255, 255, 255, 100) },
        { new Color(0, 255, 0), new Color(200, 255, 200), new Color(255, 255, 255, 100) } };
    private volatile int state;
    private volatile int schema;
    private volatile int bits = 16;
    /**
     * Used only by next().
     */
    private int position;
    private volatile boolean visibleBorder = true;

    public void setState(int state) {
        this.state = state;
        repaint();
    }

    public void setColor(int state, Color base, Color light, Color glare) {
        // state must be 0 or 1.
        colors[state] = new Color[] { base, light, glare };
        repaint();
    }

    /** The pattern is read from its highest bit (bits - 1) down to bit 0. */
    public void setSchema(int pattern, int bits) {
        this.schema = pattern;
        this.bits = bits;
    }

    public void setVisibleBorder(boolean visibleBorder) {
        this.visibleBorder = visibleBorder;
        repaint();
    }

    /** Shows the next bit of the schema. */
    void next() {
        // Bits below 1 count as 1; the modulo keeps position in range after bits shrink.
        int n = Math.max(bits, 1);
        position %= n;
        setState((schema >> (n - 1 - position)) & 1);
        position = (position + 1) % n;
    }

    @Override
    protected void paintComponent(java.awt.Graphics g) {
        // Any nonzero state paints as on.
        Color[] c = colors[state == 0 ? 0 : 1];
        // Two spare pixels leave room for the border; a too small component draws nothing.
        int d = Math.min(getWidth(), getHeight()) - 2;
        if (d <= 0) {
            return;
        }
        int x = (getWidth() - d) / 2;
        int y = (getHeight() - d) / 2;
        // A copy, so the hints do not reach the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setPaint(new RadialGradientPaint(x + d / 3f, y + d / 3f, d * 0.7f,
                new float[] { 0f, 1f }, new Color[] { c[1], c[0] }));
        g2.fillOval(x, y, d, d);
        g2.setColor(c[2]);
        g2.fillOval(x + d / 4, y + d / 8, d / 2, d / 3);
        if (visibleBorder) {
            g2.setColor(Color.DARK_GRAY);
            g2.drawOval(x, y, d, d);
        }
        g2.dispose();
    }
}
