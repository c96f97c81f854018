/*
 * Checks that DynamicList keeps the same value selected when a row before it is removed, moving
 * the selected index down by one.
 */
package valtenor.logEvents;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The event log's list component, not shown. */
public class DynamicListTest {

    @Test
    public void removingAnEarlierRowKeepsTheLastRowSelected() {
        DynamicList list = new DynamicList();
        // Kept hidden; only the model and the selection are used.
        list.setVisible(false);
        for (String s : new String[]{"a", "b", "c"}) {
            list.getModel().addElement(s);
        }
        list.setSelectedIndex(2, false);
        list.removeElementAt(0);
        assertEquals("c", list.getSelectedValue());
    }
}
