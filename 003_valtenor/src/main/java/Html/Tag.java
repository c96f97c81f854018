/*
 * Renders one table cell as a td element, with its attributes in the order added and its content
 * placed as given. HtmlTable makes cells through createCell and writes each one inside its row.
 */
package Html;

import java.util.ArrayList;
import java.util.List;

/**
 * Table cell: its content and the attributes of its td tag.
 */
public class Tag {

    private final String content;
    private final List<Attribute> attributes = new ArrayList<>();

    /**
     * Package-private, so code outside this package gets cells from HtmlTable.createCell.
     */
    Tag(String content) {
        this.content = content;
    }

    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("<td");
        for (Attribute a : attributes) {
            sb.append(' ').append(a);
        }
        return sb.append('>').append(content).append("</td>").toString();
    }
}
