/*
 * A twelve-column table model mirrors a SubscribersList as SubscribersTO rows, and its column
 * order matches SubscribersTO's FIELD constants. The model listens to the list for property
 * events: "add" appends a row, "update" replaces a row, "change" reloads everything, and "state"
 * repaints only the state cell. refresh always does its work on the Swing event thread.
 * setCellEditors, setCellRenderers and setLanguage install the per-column editors, renderers,
 * header names and header tooltips on a given JTable; setLanguage can be called again to refresh
 * them.
 */
package valtenor.gui.tmo;

import Util.ComboBoxCellEditor;
import Util.FormatterCellEditor;
import Util.IntegerCellEditor;
import Util.IntegerVerifier;
import Util.ObjectComboBox;
import Util.Table.ColumnHeaderToolTips;
import Util.Table.ObjectTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import valtenor.Factory;
import valtenor.gui.ComboBoxRendererEx;
import valtenor.gui.LabelCellRenderer;
import valtenor.mdo.Subscriber;
import valtenor.mdo.SubscribersList;

public class SubscribersTMO extends ObjectTableModel<SubscribersTO, SubscribersList> implements PropertyChangeListener{


	/**
	 * The list this model listens to; a "change" event from any other list is rejected in
	 * propertyChange.
	 */
	private SubscribersList subscribersList;

	/**
	 * Header tooltip listener from the latest setLanguage call; it is null before the first call,
	 * and removing a null listener does nothing.
	 */
	private ColumnHeaderToolTips tips;
	
	public SubscribersTMO(SubscribersList subscribersList) {
		// The column metadata is set before the list is bound, because setSubscribersList calls
		// refresh, which adds rows.
		setColumnNames(getColumnNames());
		setColumnEditable(getColumnEditable());
		setColumnClasses(getColumnClasses());
		setSubscribersList(subscribersList);
	}
	
	public String[] getColumnNames() {
		// Names are indexed like the FIELD constants, for example index 4 is the test period. Its
		// label is formatted with the Subscriber.TEST bounds.
		return new String[] { Factory.bundle.getString("Number"),
				Factory.bundle.getString("Name"), Factory.bundle.getString("Sys._ID"),
				Factory.bundle.getString("ETHM_Key"), String.format(
						Factory.bundle.getString("Test_period"),
						Subscriber.TEST[0], Subscriber.TEST[1]),
				Factory.bundle.getString("Count"), Factory.bundle.getString("Format"),
				Factory.bundle.getString("No_E"),
				Factory.bundle.getString("Restore_E"),
				Factory.bundle.getString("No_C"),
				Factory.bundle.getString("Restore_C"), Factory.bundle.getString("State") };
	}

	public Class[] getColumnClasses() {
		return new Class[] { Integer.class, String.class,
				String.class, String.class,
				Integer.class, Integer.class,Integer.class, String.class,
				String.class, String.class, String.class, String.class };
	}

	public boolean[] getColumnEditable() {
		// Only the number, which is the primary key, and the state column are read-only.
		return new boolean[] { false, true, true, true, true, true, true,
				true, true, true, true, false };
	}

	@Override
	public void refresh(final SubscribersList subscribersList) {
		// A call from another thread is reposted to the event thread and returns at once, so the
		// rows change later; the parameter is final so the Runnable can capture it.
		if(!SwingUtilities.isEventDispatchThread()) 
		{
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					refresh(subscribersList);
				}
			});
			return;
		}
		// A null list counts as empty, so all rows are dropped.
		int size = subscribersList == null ? 0 : subscribersList.size();
		// Adds one row per subscriber, in list order.
		for (int i = 0; i < size; i++) {
			add(new SubscribersTO(subscribersList.getSub(i)));
		}
		
		// Rows at index size and above are removed, starting from the last: with 5 rows and a list
		// of 3, row 4 is removed and then row 3. Each row is resolved to its entity through its
		// primary key before removal.
		for (int row = getRowCount() - 1; row >= size; row--) {
			SubscribersTO subscriberTO = getEntity(getPrimaryKey(row));
			remove(subscriberTO);
		}
		
	}
	
	public void setCellEditors(JTable table) {
		// Masks: the name takes 10 characters padded with spaces, ID A takes 4 hex digits padded
		// with '0', and ID B uses a six-position mask padded with spaces.
		table.getColumnModel().getColumn(SubscribersTO.FIELD_NAME).setCellEditor(
				new FormatterCellEditor("**********", ' '));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_ID_A).setCellEditor(
				new FormatterCellEditor("HHHH", '0'));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_ID_B).setCellEditor(
				new FormatterCellEditor("***** ", ' '));

		// format
		ObjectComboBox[] ob = SubscribersTO.getFormatObjectComboBox();
		table.getColumnModel().getColumn(SubscribersTO.FIELD_FORMAT).setCellEditor(
				new ComboBoxCellEditor(ob));
		
		// Count is limited to 1 through 15 and the test period to the Subscriber.TEST bounds, each
		// through its own verifier and editor.
		IntegerVerifier iv = new IntegerVerifier(1, 15, 2);
		iv.setRoot(table.getParent());
		IntegerCellEditor ice = new IntegerCellEditor();
		ice.setInputVerifier(iv);
		table.getColumnModel().getColumn(SubscribersTO.FIELD_COUNT).setCellEditor(ice);

		iv = new IntegerVerifier(Subscriber.TEST[0], Subscriber.TEST[1], 2);
		iv.setRoot(table.getParent());
		ice = new IntegerCellEditor();
		ice.setInputVerifier(iv);
		table.getColumnModel().getColumn(SubscribersTO.FIELD_PERIOD).setCellEditor(ice);

		// The four code columns each take two hex digits padded with '0'.
		table.getColumnModel().getColumn(SubscribersTO.FIELD_CODE_X1).setCellEditor(
				new FormatterCellEditor("HH", '0'));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_CODE_X2).setCellEditor(
				new FormatterCellEditor("HH", '0'));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_DECODE_X1).setCellEditor(
				new FormatterCellEditor("HH", '0'));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_DECODE_X2).setCellEditor(
				new FormatterCellEditor("HH", '0'));
		
	}
	
	public void setCellRenderers(JTable table) {
		table.getColumnModel().getColumn(SubscribersTO.FIELD_NUMBER).setCellRenderer(new LabelCellRenderer(SwingConstants.CENTER));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_NAME).setCellRenderer(new LabelCellRenderer(SwingConstants.LEFT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_ID_A).setCellRenderer(new LabelCellRenderer(SwingConstants.LEFT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_ID_B).setCellRenderer(new LabelCellRenderer(SwingConstants.LEFT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_COUNT).setCellRenderer(new LabelCellRenderer(SwingConstants.RIGHT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_PERIOD).setCellRenderer(new LabelCellRenderer(SwingConstants.RIGHT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_FORMAT).setCellRenderer(new ComboBoxRendererEx(SwingConstants.CENTER));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_CODE_X1).setCellRenderer(new LabelCellRenderer(SwingConstants.LEFT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_CODE_X2).setCellRenderer(new LabelCellRenderer(SwingConstants.LEFT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_DECODE_X1).setCellRenderer(new LabelCellRenderer(SwingConstants.LEFT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_DECODE_X2).setCellRenderer(new LabelCellRenderer(SwingConstants.LEFT));
		table.getColumnModel().getColumn(SubscribersTO.FIELD_STATE).setCellRenderer(new LabelCellRenderer(SwingConstants.CENTER));
	}

	public void setLanguage(JTable table) {
		// The format editor is rebuilt from the cached options; new option texts appear only if
		// SubscribersTO.clearFormatObjectComboBox was called before this.
		ObjectComboBox[] ob = SubscribersTO.getFormatObjectComboBox();
		table.getColumnModel().getColumn(SubscribersTO.FIELD_FORMAT).setCellEditor(new ComboBoxCellEditor(ob));
		
		// The tips of the previous call are taken off the header, so listeners don't pile up.
		table.getTableHeader().removeMouseMotionListener(tips);
		tips = new ColumnHeaderToolTips();
		updateColumnNames(getColumnNames(), table);
		// The tooltip for column i uses the key "ToolTip_table_subscriber_col_" + i; for example,
		// column 4 reads ..._col_4. A missing key makes getString throw MissingResourceException.
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			tips.setToolTip(col, Factory.bundle.getString("ToolTip_table_subscriber_col_" + i));
		}
		table.getTableHeader().addMouseMotionListener(tips);
		table.repaint();
	}
	
	public void setSubscribersList(SubscribersList subscribersList) {
		// The listener is moved from the old list to the new one. A null list is allowed, and
		// refresh then empties the table.
		if (this.subscribersList != null)
			this.subscribersList.removePropertyChangeListener(this);
		this.subscribersList = subscribersList;
		if (subscribersList != null)
			subscribersList.addPropertyChangeListener(this);
		refresh(subscribersList);
	}
	
	public SubscribersList getSubscribersList() {
		return subscribersList;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof SubscribersList) {
			if (evt.getPropertyName().equals("add")) {
				Subscriber sub = (Subscriber) evt.getNewValue();
				add(new SubscribersTO(sub));
			} else if(evt.getPropertyName().equals("update")) {
				Subscriber subNew = (Subscriber) evt.getNewValue();
				Subscriber subOld = (Subscriber) evt.getOldValue();

				// Both entities are new wrappers keyed by their subscribers' numbers; the old one
				// serves to identify the row to replace.
				SubscribersTO entityOld = new SubscribersTO(subOld);
				SubscribersTO entityNew = new SubscribersTO(subNew);

				update(entityOld, entityNew);
			} else if (evt.getPropertyName().equals("change")) {
				SubscribersList sl = (SubscribersList) evt.getSource();
				// Only the bound list may send "change"; an event from any other list throws Error
				// instead of reloading.
				if (sl != subscribersList) {
					throw new Error();
				}
				refresh(sl);
			} else if (evt.getPropertyName().equals("state")) {
				// Only the state cell of the row with this subscriber's number is repainted, and
				// nothing happens if no row has that number.
				Subscriber s = (Subscriber) evt.getNewValue();
				SubscribersTO to = getEntity(s.getNumber());
				if (to!=null) {
					fireTableCellUpdated(findRowIndex(s.getNumber()), SubscribersTO.FIELD_STATE);
				}
			}
		}
	}

	public int getColumnIndexPK() {
		return 0;
	}
}
