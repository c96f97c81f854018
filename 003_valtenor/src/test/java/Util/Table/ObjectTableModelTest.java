/*
 * Tests ObjectTableModel's row bookkeeping by primary key and its deferred write-back of edited
 * cells. Item shows its key and name as two columns and records each updateField call instead of
 * changing itself, so the tests can see exactly which cell edits reach the objects and when.
 */
package Util.Table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ObjectTableModelTest {

    /** Row with a key column and a name column; records the write-backs it receives. */
    static class Item extends TableObject {
        final String name;
        final List<String> writes = new ArrayList<>();

        Item(long key, String name) {
            super(key);
            this.name = name;
        }

        public Object[] getTableObject() {
            return new Object[] { getPrimaryKey(), name };
        }

        public void updateField(int column, Object value) {
            writes.add(column + "=" + value);
        }
    }

    static class Model extends ObjectTableModel<Item, Object> {
        /**
         * Left empty: rows are fed to the model directly.
         */
        public void refresh(Object source) {
        }
    }

    @Test
    public void addUpdateAndLookupGoByKey() {
        Model m = new Model();
        Item a = new Item(1, "a"), b = new Item(2, "b"), a2 = new Item(1, "a2");
        m.add(a);
        m.add(b);
        // A second item with key 1 replaces a's row instead of appending, so the count stays 2 and
        // row 0 shows a2.
        m.add(a2);
        assertEquals(2, m.getRowCount());
        assertSame(a2, m.getEntity(1));
        assertEquals("a2", m.getValueAt(0, 1));
        assertEquals(1, m.findRowIndex(2));
        assertNull(m.getEntity(9));
        assertEquals(-1, m.findRowIndex(9));

        Item b2 = new Item(2, "b2");
        // update finds the row by the first argument's key, not its identity, and puts the second
        // item there, keeping row index 1.
        m.update(new Item(2, "fresh wrapper"), b2);
        assertSame(b2, m.getEntity(2));
        assertEquals(1, m.findRowIndex(2));
        Item a3 = new Item(1, "a3");
        // With a null first argument the row is found by the new item's key 1.
        m.update(null, a3);
        assertSame(a3, m.getEntity(1));
        Item c = new Item(7, "c");
        // When the first item's key is absent, update appends the new item as row 2.
        m.update(new Item(7, "absent"), c);
        assertEquals(3, m.getRowCount());
        assertEquals(2, m.findRowIndex(7));
        // Removing null leaves the rows as they are; removing b2 deletes key 2 and shrinks the
        // count to 2.
        m.remove(null);
        m.remove(b2);
        assertEquals(-1, m.findRowIndex(2));
        assertEquals(2, m.getRowCount());
    }

    @Test
    public void editsReachObjectsOnlyThroughUpdateAndOnlyChangedCells() {
        Model m = new Model();
        Item a = new Item(1, "a"), b = new Item(2, "b");
        m.add(a);
        m.add(b);
        // setValueAt changes only the value the table shows; the object hears nothing until
        // update() runs.
        m.setValueAt("x", 0, 1);
        // Writing b's current name again counts as no change, so b gets no write-back.
        m.setValueAt("b", 1, 1);
        assertEquals("x", m.getValueAt(0, 1));
        assertEquals(0, a.writes.size());
        m.update();
        assertEquals(List.of("1=x"), a.writes);
        assertEquals(0, b.writes.size());
        // A second update() sends nothing more, so an edit is written once.
        m.update();
        assertEquals(1, a.writes.size());
    }
}
