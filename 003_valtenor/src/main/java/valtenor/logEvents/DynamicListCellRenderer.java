/*
 * Draws every list row with one JLabel: for each row the caller gets this same label back, set up
 * with that row's text and colours, paints it, then moves down by the height it reports. Font size
 * changes only the label's own size and the three stored fonts; it does not change the reported
 * row height.
 */
package valtenor.logEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class DynamicListCellRenderer extends JLabel implements ListCellRenderer {

 public static final int DEFAULT_FONT_SIZE=16;
public static final int DEFAULT_HEIGHT=23;

public static final int FONT_SMALL=12;
public static final int FONT_MEDIUM=16;
public static final int FONT_LARGE=30;

private int fontSize=FONT_MEDIUM;

protected Font fBold;
protected Font fPlain;
protected Font fBoldItalic;

private double maxWidth=0;

public DynamicListCellRenderer() {
    this(FONT_MEDIUM);
}
public DynamicListCellRenderer(int sizeFont){
    setOpaque(true);
    setFont(sizeFont);
}
/**
 * Height scales with fontSize relative to DEFAULT_FONT_SIZE 16. Size 12 gives 0.75 × 23 = 17 px,
 * and size 30 gives 1.875 × 23 = 43 px after truncation.
 */
public void setFont(int fontSize) {
    // height of the component is scaled in proportion to the font size
    double ratio = new Double(fontSize)/DEFAULT_FONT_SIZE;
    setSize(100,(int) (DEFAULT_HEIGHT*ratio));
    setFontSize(fontSize);
    fBold=new Font("Courier New",Font.BOLD,fontSize);
    fPlain=new Font("Courier New",Font.PLAIN,fontSize);
    fBoldItalic=new Font("Courier New",Font.BOLD+Font.ITALIC,fontSize);
}

// настраивает ярлык для отрисовки одной строки списка
public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,
	boolean cellHasFocus){
    // Selected rows are opaque with blue text. Other rows are transparent with black text, so the
    // background the caller paints shows through.
    if (isSelected) {
        setOpaque(true);
        setForeground(Color.BLUE);
    } else {
        setOpaque(false);
        setForeground(Color.BLACK);
    }
    // value must be non-null, because toString is called on it.
    setText(value.toString()); // Set the text.
    setPreferredSize(new Dimension(100,DEFAULT_HEIGHT));
    setMaxWidth(getWidth());

    return this; // возвращаем то, что нужно нарисовать для текущего элемента списка
}
// return height this renderer item in px
public int getHeight() {
    return DEFAULT_HEIGHT;
}

public double getMaxWidth() {
    return maxWidth;
}

public void setMaxWidth(double maxWidth) {
    this.maxWidth = maxWidth;
}

public int getFontSize() {
    return fontSize;
}

public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
}
}
