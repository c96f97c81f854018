package Util.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Table model over TableObjects keyed by their primary key, in insertion order. Each row caches its
 * cells; edits stay in the cache until update() writes the changed cells back.
 */
public abstract class ObjectTableModel<T extends TableObject, O> extends AbstractTableModel {

    /**
     * Guarded by this. Events are fired after the lock is released, so listeners that read the
     * model do not run inside it.
     */
    private final List<Row> rows = new ArrayList<>();
    private String[] columnNames = new String[0];
    private boolean[] columnEditable = new boolean[0];
    private Class[] columnClasses = new Class[0];

    private class Row {
        final T object;
        final Object[] cells;
        final boolean[] changed;

        Row(T object) {
            this.object = object;
            // setValueAt writes edits into the array returned by getTableObject.
            cells = object.getTableObject();
            changed = new boolean[cells.length];
        }
    }

    public abstract void refresh(O source);

    /** Replaces the row with the same key, or appends one. */
    public void add(T t) {
        int index;
        boolean append;
        synchronized (this) {
            // Replacing a row builds a new Row, so any edits not yet written back are dropped.
            index = findRowIndex(t.getPrimaryKey());
            append = index < 0;
            if (append) {
                rows.add(new Row(t));
                index = rows.size() - 1;
            } else {
                rows.set(index, new Row(t));
            }
        }
        // By the time this fires, another thread may have moved rows. Off the EDT, fire replaces
        // the event with a full data change.
        fire(new TableModelEvent(this, index, index, TableModelEvent.ALL_COLUMNS,
                append ? TableModelEvent.INSERT : TableModelEvent.UPDATE));
    }

    /** Replaces the row keyed by old (or by nu when old is null); adds nu when there is none. */
    public void update(T old, T nu) {
        int index;
        synchronized (this) {
            // With old null, the key of nu is used. Both null throws NullPointerException.
            index = findRowIndex(old != null ? old.getPrimaryKey() : nu.getPrimaryKey());
            if (index >= 0) {
                rows.set(index, new Row(nu));
            }
        }
        if (index < 0) {
            // Runs outside the lock and looks up nu's key, which may differ from old's.
            add(nu);
        } else {
            fire(new TableModelEvent(this, index));
        }
    }

    /** Writes the edited cells back to their objects and clears the marks. */
    public synchronized void update() {
        // updateField runs while the model lock is held.
        for (Row row : rows) {
            for (int col = 0; col < row.changed.length; col++) {
                if (row.changed[col]) {
                    // The cache column index is the index updateField receives.
                    row.object.updateField(col, row.cells[col]);
                    // If updateField throws, this mark and the ones not yet reached stay set.
                    row.changed[col] = false;
                }
            }
        }
    }

    public void remove(T t) {
        if (t == null) {
            return;
        }
        int index;
        synchronized (this) {
            index = findRowIndex(t.getPrimaryKey());
            if (index < 0) {
                return;
            }
            rows.remove(index);
        }
        fire(new TableModelEvent(this, index, index, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
    }

    public synchronized T getEntity(long key) {
        int index = findRowIndex(key);
        return index < 0 ? null : rows.get(index).object;
    }

    public synchronized long getPrimaryKey(int row) {
        return rows.get(row).object.getPrimaryKey();
    }

    /**
     * Linear scan. Keys stay unique as long as rows enter only through add and update, which
     * replace by key. Returns -1 when the key is absent.
     */
    public synchronized int findRowIndex(long key) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).object.getPrimaryKey() == key) {
                return i;
            }
        }
        return -1;
    }

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public void setColumnEditable(boolean[] columnEditable) {
        this.columnEditable = columnEditable;
    }

    public void setColumnClasses(Class[] columnClasses) {
        this.columnClasses = columnClasses;
    }

    /** Renames the headers in place; no structure change, so editors and renderers stay. */
    public void updateColumnNames(String[] names, JTable table) {
        setColumnNames(names);
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            // names is indexed by model index, so it needs an entry for every model column, even
            // hidden or moved ones.
            column.setHeaderValue(names[column.getModelIndex()]);
        }
        // Header values set directly are only shown after a repaint.
        table.getTableHeader().repaint();
    }

    @Override
    public synchronized int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Columns beyond the arrays default to Object and to not editable.
        return column < columnClasses.length ? columnClasses[column] : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column < columnEditable.length && columnEditable[column];
    }

    @Override
    public synchronized Object getValueAt(int row, int column) {
        return rows.get(row).cells[column];
    }

    /** Keeps the edit in the row cache and marks the cell when the value differs. */
    @Override
    public void setValueAt(Object value, int row, int column) {
        synchronized (this) {
            Row r = rows.get(row);
            // Equal values, both null included, leave the mark alone and fire nothing.
            if (Objects.equals(r.cells[column], value)) {
                return;
            }
            r.cells[column] = value;
            r.changed[column] = true;
        }
        fire(new TableModelEvent(this, row, row, column));
    }

    /** Fires on the EDT; from another thread, posts a full data change, which stays valid. */
    private void fire(TableModelEvent e) {
        // On the EDT the exact event is fired.
        if (SwingUtilities.isEventDispatchThread()) {
            fireTableChanged(e);
        } else {
            // From another thread the specific event is dropped. A full data change is posted
            // instead, which reflects the rows as they are when it runs, even if indexes have
            // shifted.
            SwingUtilities.invokeLater(this::fireTableDataChanged);
        }
    }
}
