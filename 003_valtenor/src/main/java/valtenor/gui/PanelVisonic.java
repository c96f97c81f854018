/*
 * A Swing panel edits one device number and three line numbers (plain, GPRS and ETHM), each as a
 * text field beside a label. The constructor builds the components and layout and then attaches an
 * IntegerVerifier with fixed bounds to every field. setLanguage replaces the label texts with
 * bundle patterns that have the bounds filled in. The int setters and getters convert to and from
 * the field text, and stopEditing rechecks all four verifiers so a caller can confirm the values
 * before reading them.
 */
package valtenor.gui;

import Util.IntegerVerifier;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import valtenor.Factory;
import valtenor.SmetException;

public class PanelVisonic extends JPanel {

	/**
	 * Bounds for the device number field: index 0 is the lower bound and index 1 the upper. The
	 * same pair goes to the IntegerVerifier and into the Receiver_No label text, so changing it
	 * here changes both.
	 */
	private static final int[] DEVICE_NO = { 1, 99 };
	/**
	 * Bounds shared by all three line fields, used the same way as DEVICE_NO for their verifiers
	 * and labels.
	 */
	private static final int[] LINE_NO = { 1, 9 };

	private JLabel jLabelDevNumber;
	private JLabel jLabelLineNumber;
	/**
	 * The pairs suffixed 1 and 2 belong to the GPRS and ETHM lines, as the suffixes in setLanguage
	 * and the Gprs/Ethm accessors show.
	 */
	private JLabel jLabelLineNumber1;
	private JLabel jLabelLineNumber2;
	private JTextField jTextFieldDevNumber;
	private JTextField jTextFieldLineNumber;
	private JTextField jTextFieldLineNumber1;
	private JTextField jTextFieldLineNumber2;

	public PanelVisonic() {
		// initComponents must run first, because setVerifier dereferences the text fields it
		// creates; reversing the calls would throw NullPointerException.
		initComponents();
		setVerifier();
	}

	private void setVerifier() {
		// Each field gets its own verifier instance built from its bounds pair.
		jTextFieldDevNumber.setInputVerifier(new IntegerVerifier(
				DEVICE_NO[0], DEVICE_NO[1]));
		jTextFieldLineNumber.setInputVerifier(new IntegerVerifier(
				LINE_NO[0], LINE_NO[1]));
		jTextFieldLineNumber1.setInputVerifier(new IntegerVerifier(
				LINE_NO[0], LINE_NO[1]));
		jTextFieldLineNumber2.setInputVerifier(new IntegerVerifier(
				LINE_NO[0], LINE_NO[1]));

	}

	public void setLanguage() {
		// Receiver_No is used as a String.format pattern that receives the two device bounds, 1
		// and 99.
		jLabelDevNumber.setText(String.format(Factory.bundle
				.getString("Receiver_No"), DEVICE_NO[0], DEVICE_NO[1]));
		
		// With no arguments, String.format returns the pattern unchanged only when it holds no %
		// specifiers; a %% in the bundle text would become a single %.
		String patern = String.format(Factory.bundle
				.getString("Line_No"));
		// MessageFormat gets the suffix as argument 0 and the bounds 1 and 9 as arguments 1 and 2,
		// so one Line_No pattern serves all three labels; " " for the plain line, " (GPRS) " and "
		// (ETHM) " for the others.
		jLabelLineNumber.setText(MessageFormat.format(patern," ", LINE_NO[0], LINE_NO[1]));
		jLabelLineNumber1.setText(MessageFormat.format(patern," (GPRS) ", LINE_NO[0], LINE_NO[1]));
		jLabelLineNumber2.setText(MessageFormat.format(patern," (ETHM) ", LINE_NO[0], LINE_NO[1]));
		
	}

	public void setNumberDevice(int number) {
		// The text is written as decimal without a range check, so a value outside DEVICE_NO shows
		// as is until stopEditing runs the verifier.
		jTextFieldDevNumber.setText(Integer.toString(number));
	}

	public void setLineNumber(int number) {
		jTextFieldLineNumber.setText(Integer.toString(number));
	}

	public void setGprsLineNumber(int number) {
		jTextFieldLineNumber1.setText(Integer.toString(number));
	}
	
	public void setEthmLineNumber(int number) {
		jTextFieldLineNumber2.setText(Integer.toString(number));
	}
	
	public int getNumberDevice() {
		// Integer.parseInt throws NumberFormatException for empty or non-numeric text, for example
		// "" or "1a", so callers normally run stopEditing before reading.
		return Integer.parseInt(jTextFieldDevNumber.getText());
	}

	public int getLineNumber() {
		return Integer.parseInt(jTextFieldLineNumber.getText());
	}

	public int getGprsLineNumber() {
		return Integer.parseInt(jTextFieldLineNumber1.getText());
	}

	public int getEthmLineNumber() {
		return Integer.parseInt(jTextFieldLineNumber2.getText());
	}
	
	/**
	 * Rechecks the device, line, GPRS line and ETHM line fields in that order. The first one that
	 * fails throws SmetException with an empty message; otherwise the result is always true.
	 */
	public boolean stopEditing() throws SmetException {
		// verify is called directly on each field's verifier, so the check runs even if the field
		// never lost focus.
		if (!jTextFieldDevNumber.getInputVerifier().verify(jTextFieldDevNumber)) {
			throw new SmetException("");
		}
		if (!jTextFieldLineNumber.getInputVerifier().verify(jTextFieldLineNumber)) {
			throw new SmetException("");
		}
		if (!jTextFieldLineNumber1.getInputVerifier().verify(jTextFieldLineNumber1)) {
			throw new SmetException("");
		}
		if (!jTextFieldLineNumber2.getInputVerifier().verify(jTextFieldLineNumber2)) {
			throw new SmetException("");
		}
		return true;
	}
	
	/**
	 * Creates the labels and fields, gives the labels their raw bundle patterns and builds the
	 * GroupLayout. The patterns still hold their placeholders here; setLanguage must be called to
	 * show them with the bounds and suffixes filled in.
	 */
	private void initComponents() {

		jLabelDevNumber = new JLabel();
		jLabelLineNumber = new JLabel();
		jTextFieldDevNumber = new JTextField();
		jTextFieldLineNumber = new JTextField();
		jLabelLineNumber1 = new JLabel();
		jTextFieldLineNumber1 = new JTextField();
		jLabelLineNumber2 = new JLabel();
		jTextFieldLineNumber2 = new JTextField();

		ResourceBundle bundle = ResourceBundle
				.getBundle("valtenor/language");

		jLabelDevNumber.setText(bundle.getString("Receiver_No")); // NOI18N

		jLabelLineNumber.setText(bundle.getString("Line_No")); // NOI18N

		jLabelLineNumber1.setText(bundle.getString("Line_No")); // NOI18N
		jLabelLineNumber2.setText(bundle.getString("Line_No")); // NOI18N

		// The layout has two columns: labels, then an unrelated-size gap, then the fields at a
		// fixed width of 30 pixels.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);

		// The three line labels sit in a non-resizable trailing group and may stretch to
		// Short.MAX_VALUE, so they share the width of the widest one. The trailing container gap
		// is at least 214 pixels and can grow.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(
								jLabelDevNumber).addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.TRAILING, false)
										.addComponent(jLabelLineNumber2,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(
												jLabelLineNumber1,
												GroupLayout.Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).addComponent(
												jLabelLineNumber,
												GroupLayout.Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(jTextFieldLineNumber2,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jTextFieldLineNumber1,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jTextFieldLineNumber,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jTextFieldDevNumber,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap(214, Short.MAX_VALUE)));

		// Four baseline-aligned rows: 20 pixels at the top, 10 pixels between the first three
		// rows, a related-size gap before the ETHM row, and a bottom gap of at least 48 pixels.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addGap(20, 20, 20)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLabelDevNumber)
														.addComponent(
																jTextFieldDevNumber,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(10, 10, 10)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLabelLineNumber)
														.addComponent(
																jTextFieldLineNumber,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(10, 10, 10)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLabelLineNumber1)
														.addComponent(
																jTextFieldLineNumber1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																jLabelLineNumber2)
														.addComponent(
																jTextFieldLineNumber2,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(48, Short.MAX_VALUE)));

	}
}
