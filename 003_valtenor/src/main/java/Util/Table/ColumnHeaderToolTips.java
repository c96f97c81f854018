/*
 * Sets the header tooltip from a per-column map as the mouse moves; the source is cast to
 * JTableHeader, so it must listen on one.
 */
package Util.Table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table-header listener showing the tooltip of the column under the pointer.
 */
public class ColumnHeaderToolTips extends MouseMotionAdapter {

    private final Map<TableColumn, String> tips = new HashMap<>();

    public void setToolTip(TableColumn column, String tip) {
        tips.put(column, tip);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        TableColumnModel model = header.getColumnModel();
        int index = model.getColumnIndexAtX(e.getX());
        // Tips are keyed by the TableColumn object, so a moved column keeps its tip; outside every
        // column the index is -1 and the tooltip is cleared.
        header.setToolTipText(index < 0 ? null : tips.get(model.getColumn(index)));
    }
}
