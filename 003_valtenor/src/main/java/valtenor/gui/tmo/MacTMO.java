/*
 * A two-column table model (a read-only number key and an editable MAC text) listens to a MacList
 * and mirrors it as MacTO rows. An "add" event appends a row, an "update" event replaces the row
 * found by the old Mac's number, and a "change" event reloads every slot through refresh.
 * setMacList moves the listener from the old list to the new one and then fires "change" on the
 * new list, which fills the table.
 */
package valtenor.gui.tmo;

import Util.FiredObject;
import Util.FormatterCellEditor;
import Util.Table.ObjectTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

import valtenor.Factory;
import valtenor.mdo.Mac;
import valtenor.mdo.MacList;

public class MacTMO extends ObjectTableModel<MacTO, MacList> implements PropertyChangeListener {

	private MacList macList;

	public MacTMO(MacList macList) {
		setColumnNames(getColumnNames());
		setColumnEditable(getColumnEditable());
		setColumnClasses(getColumnClasses());
		setMacList(macList);
	}

	public String[] getColumnNames() {
		return new String[] { Factory.bundle.getString("Number"),
				Factory.bundle.getString("MAC") };
	}

	public Class[] getColumnClasses() {
		return new Class[] { Integer.class, String.class };
	}

	public boolean[] getColumnEditable() {
		return new boolean[] { false, true };
	}

	@Override
	public void refresh(MacList macList) {
		// Reads slots 0 through MacList.MAX - 1 with getMac and adds one row for each slot.
		for (int i = 0; i < MacList.MAX; i++) {
			add(new MacTO(macList.getMac(i)));
		}
	}

	public void setCellEditors(JTable table) {
	}

	public void setCellRenderers(JTable table) {
		// This method installs the MAC column's cell editor: a six-pair hex mask padded with '0'.
		table.getColumnModel().getColumn(1).setCellEditor(
				new FormatterCellEditor("HH:HH:HH:HH:HH:HH", '0'));

	}

	public void setLanguage(JTable table) {
		updateColumnNames(getColumnNames(), table);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof MacList) {
			if (evt.getPropertyName().equals("add")) {
				Mac mac = (Mac) evt.getNewValue();
				MacTO macTO = new MacTO(mac);
				add(macTO);
			} else if (evt.getPropertyName().equals("update")) {
				Mac macNew = (Mac) evt.getNewValue();
				Mac macOld = (Mac) evt.getOldValue();
				// The row to replace is looked up by the old Mac's number, which is also the row's
				// primary key.
				MacTO entityOld = getEntity(macOld.getNumber());
				MacTO entityNew = new MacTO(macNew);
				update(entityOld, entityNew);
			} else if (evt.getPropertyName().equals("change")) {
				MacList ml = (MacList) evt.getSource();
				refresh(ml);
			}

		}
	}

	public MacList getMacList() {
		return macList;
	}

	public void setMacList(MacList macList) {
		FiredObject.repleacePropertyChangeListener(this.macList, macList, this);
		this.macList = macList;
		// Firing "change" after the listener swap has this model reload the new list through
		// propertyChange.
		macList.fire("change", null, null);
	}

	public int getColumnIndexPK() {
		return 0;
	}

}
