/*
 * Wraps one Mac as a table row keyed by its number: getTableObject returns the number and the MAC
 * text, and updateField writes an edited cell back into the same Mac object.
 */
package valtenor.gui.tmo;

import Util.Table.TableObject;

import valtenor.mdo.Mac;

public class MacTO extends TableObject {

	private static final int FIELD_NUMBER = 0;
	private static final int FIELD_MAC = 1;
	/**
	 * Constructor
	 * 
	 * @param mac
	 *            MAC
	 */
	MacTO(Mac mac) {
		super(mac.getNumber());
		setMac(mac);
	}

	public Object[] getTableObject() {
		Object[] o = new Object[2];
		// The number is boxed as a Long, so updateField expects a Long for FIELD_NUMBER and
		// narrows it back to int.
		o[FIELD_NUMBER] = (long) mac.getNumber();
		o[FIELD_MAC] = mac.getMacString();
		return o;
	}

	public void updateField(int idField, Object value) {
		switch (idField) {
		case FIELD_NUMBER:
			long pk = (Long) value;
			mac.setNumber((int) pk);
			break;
		case FIELD_MAC:
			mac.setMac((String) value);
			break;
		default: {
			break;
		}
		}

	}

	/**
	 * @return the mac
	 */
	public Mac getMac() {
		return mac;
	}

	/**
	 * @param mac
	 *            the mac to set
	 */
	public void setMac(Mac mac) {
		this.mac = mac;
	}

	private Mac mac;
}
