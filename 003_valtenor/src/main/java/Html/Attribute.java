/*
 * Holds one name and value pair that Tag writes into its td opening tag as name='value', with the
 * value inserted as given.
 */
package Html;

/**
 * HTML attribute, rendered as name='value'.
 */
public class Attribute {

    private final String name;
    private final String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "='" + value + "'";
    }
}
