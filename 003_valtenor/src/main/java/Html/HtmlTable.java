package Html;

import java.util.ArrayList;
import java.util.List;

/**
 * HTML table for Swing labels; toString() starts with html.
 */
public class HtmlTable {

    private String attributes = "";
    private final List<Tag[]> rows = new ArrayList<>();

    /** Raw text placed inside the table tag, e.g. border='1'. */
    public void setAttributes(String raw) {
        attributes = raw;
    }

    /** s[0] is the text; each further element is a tag wrapped around it, ("x","b") gives <b>x</b>. */
    public Tag createCell(String... s) {
        String content = s[0];
        for (int i = 1; i < s.length; i++) {
            // Later tags wrap outside earlier ones: ("x", "b", "i") gives <i><b>x</b></i>; s needs
            // at least one element.
            content = "<" + s[i] + ">" + content + "</" + s[i] + ">";
        }
        return new Tag(content);
    }

    public void addRow(Tag... cells) {
        // Rows may hold different numbers of cells.
        rows.add(cells);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<html><table");
        // Null or empty attributes leave a bare table tag.
        if (attributes != null && !attributes.isEmpty()) {
            sb.append(' ').append(attributes);
        }
        sb.append('>');
        for (Tag[] row : rows) {
            sb.append("<tr>");
            for (Tag cell : row) {
                sb.append(cell);
            }
            sb.append("</tr>");
        }
        return sb.append("</table></html>").toString();
    }
}
