/*
 * Wraps one Subscriber as a twelve-cell table row keyed by its number. getTableObject turns the
 * numeric IDs and codes into uppercase hex text, and updateField parses the edited cells back into
 * the same Subscriber. A static, lazily built array holds the format options that both the cells
 * and SubscribersTMO's combo box editor use.
 */
package valtenor.gui.tmo;

import Util.ObjectComboBox;
import Util.Table.TableObject;

import valtenor.Factory;
import valtenor.mdo.Subscriber;

public class SubscribersTO extends TableObject {
	
	public static final int BLOCK_LEN = 24;
	
	/**
	 * Each constant is both a column index in SubscribersTMO and a position in the getTableObject
	 * array, so they must stay 0 through 11 in row order.
	 */
	public static final int FIELD_NUMBER = 0;
	public static final int FIELD_NAME = 1;
	public static final int FIELD_ID_A = 2;
	public static final int FIELD_ID_B = 3;
	public static final int FIELD_PERIOD = 4;
	public static final int FIELD_COUNT = 5;
	public static final int FIELD_FORMAT = 6;
	public static final int FIELD_CODE_X1 = 7;
	public static final int FIELD_DECODE_X1 = 8;
	public static final int FIELD_CODE_X2 = 9;
	public static final int FIELD_DECODE_X2 = 10;
	public static final int FIELD_STATE = 11;

	private Subscriber subscriber;

	public SubscribersTO(Subscriber subscriber) {
		super(subscriber.getNumber());
		this.subscriber = subscriber;
	}

	public Object[] getTableObject() {
		// ID A becomes four zero-padded hex digits, so 26 gives "001A", and each code becomes two
		// hex digits, so 10 gives "0A"; larger values simply print more digits. The last cell
		// holds the Subscriber itself rather than text.
		return new Object[] { (long) getSubscriber().getNumber(),
				getSubscriber().getName(),
				String.format("%1$04X", getSubscriber().getIdA()),
				getSubscriber().getIdB(),
				getSubscriber().getPeriod(),
				getSubscriber().getCount(),
				findFormatObjectComboBox(getSubscriber().getFormat()),
				String.format("%1$02X", getSubscriber().getCodeX1()),
				String.format("%1$02X", getSubscriber().getDecodeX1()),
				String.format("%1$02X", getSubscriber().getCodeX2()),
				String.format("%1$02X", getSubscriber().getDecodeX2()),
				subscriber };
	}

	public void updateField(int idField, Object value) {
		switch (idField) {
		case FIELD_NUMBER:
			long pk = (Long) value;
			getSubscriber().setNumber((int) pk);
			break;
		case FIELD_NAME:
			getSubscriber().setName((String) value);
			break;
		case FIELD_ID_A:
			// The hex text is parsed in radix 16, so "001A" gives 26; text that is not hex throws
			// NumberFormatException.
			getSubscriber().setIdA(Integer.parseInt((String) value, 16));
			break;
		case FIELD_ID_B:
			getSubscriber().setIdB((String) value);

			break;
		case FIELD_PERIOD:
			getSubscriber().setPeriod((Integer) value);
			break;
		case FIELD_COUNT:
			getSubscriber().setCount((Integer) value);
			break;
		case FIELD_FORMAT:
			// The format cell holds an ObjectComboBox option, and only its int value is stored.
			getSubscriber().setFormat(((ObjectComboBox) value).getValue());
			break;
		case FIELD_CODE_X1:
			getSubscriber().setCodeX1(Integer.parseInt((String) value, 16));
			break;
		case FIELD_DECODE_X1:
			getSubscriber().setDecodeX1(
					Integer.parseInt((String) value, 16));
			break;
		case FIELD_CODE_X2:
			getSubscriber().setCodeX2(Integer.parseInt((String) value, 16));
			break;
		case FIELD_DECODE_X2:
			getSubscriber().setDecodeX2(
					Integer.parseInt((String) value, 16));
			break;
		default: {
			break;
		}
		}
	}

	public static ObjectComboBox findFormatObjectComboBox(int value) {
		// This call makes sure the cache is built; the loop then does a linear search and returns
		// null when no option has the given value.
		getFormatObjectComboBox();
		for (int i = 0; i < formatObjectComboBox.length; i++) {
			if (formatObjectComboBox[i].getValue() == value) {
				return formatObjectComboBox[i];
			}
		}
		return null;
	}


	public Subscriber getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(Subscriber subscriber) {
		this.subscriber = subscriber;
	}

	/**
	 * Built once from bundle texts and shared by every row and editor; clearFormatObjectComboBox
	 * forces a rebuild with the current texts.
	 */
	private static ObjectComboBox[] formatObjectComboBox;

	public static void clearFormatObjectComboBox() {
		formatObjectComboBox = null;
	}

	public static ObjectComboBox[] getFormatObjectComboBox() {
		if (formatObjectComboBox == null) {
			formatObjectComboBox = new ObjectComboBox[] {
					new ObjectComboBox(Subscriber.FORMAT_NORMAL,
							Factory.bundle.getString("Normal")),
					new ObjectComboBox(Subscriber.FORMAT_CID,
							Factory.bundle.getString("ContactID")),
					new ObjectComboBox(Subscriber.FORMAT_SIA,
							Factory.bundle.getString("SIA")) };
		}
		return formatObjectComboBox;
	}
}
