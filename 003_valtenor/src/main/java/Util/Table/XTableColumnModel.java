package Util.Table;

import javax.swing.table.DefaultTableColumnModel;

/**
 * Column model installed before the columns are created from the table model.
 */
public class XTableColumnModel extends DefaultTableColumnModel {
}
