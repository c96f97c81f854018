package Util.Table;

/**
 * One table row: a long key, the cell values, and the write-back of an edited cell.
 */
public abstract class TableObject {

    private final long primaryKey;

    public TableObject(long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Cells in column order. The array length sets how many columns the model can mark as edited.
     */
    public abstract Object[] getTableObject();

    /**
     * Called by ObjectTableModel.update with the column index and the edited value.
     */
    public abstract void updateField(int column, Object value);
}
