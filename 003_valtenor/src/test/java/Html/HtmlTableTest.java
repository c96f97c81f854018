/*
 * Checks that HtmlTable renders each row as tr and each cell as td inside table and html tags,
 * with the table's attribute string, a per-cell attribute and wrapper tags applied.
 */
package Html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlTableTest {

    @Test
    public void rendersHtmlTableWithWrappedCellsAndAttributes() {
        HtmlTable table = new HtmlTable();
        table.setAttributes("border='1'");
        Tag head = table.createCell("x", "b");
        head.addAttribute(new Attribute("colspan", "2"));
        table.addRow(head);
        // With several wrapper tags the first one named is innermost, so "i" then "u" gives
        // <u><i>b</i></u>.
        table.addRow(table.createCell("a"), table.createCell("b", "i", "u"));
        assertEquals("<html><table border='1'><tr><td colspan='2'><b>x</b></td></tr>"
                + "<tr><td>a</td><td><u><i>b</i></u></td></tr></table></html>", table.toString());
    }
}
