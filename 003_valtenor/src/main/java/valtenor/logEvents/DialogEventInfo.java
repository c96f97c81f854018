/*
 * Modal dialog that shows one Event as an HTML table inside a scrolling label. The constructor
 * builds the components, fills the label through refresh, packs to the content and caps the width
 * at the screen width. It then binds Escape to dispose and shows itself; because the dialog is
 * modal, setVisible does not return until the dialog closes.
 */
package valtenor.logEvents;

import Html.Attribute;
import Html.HtmlTable;
import Html.Tag;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import pl.bralelix.monitoringformat.CidCode;
import pl.bralelix.monitoringformat.SiaCode;

import valtenor.Factory;

public class DialogEventInfo extends javax.swing.JDialog
{
	private javax.swing.JLabel jLabel;
	private javax.swing.JScrollPane jScrollPane1;

	public DialogEventInfo(java.awt.Frame parent, Event e)
	{
		super(parent, true);
		setTitle(Factory.bundle.getString("Details"));

		// Components must exist before refresh writes to jLabel; packing after refresh fits the
		// window to the table.
		initComponents();
		setLocationRelativeTo(parent);

		refresh(e);
		pack();
		int screenW = Toolkit.getDefaultToolkit().getScreenSize().width;

		// Only the width is capped, so a wider table scrolls inside jScrollPane1.
		if (this.getSize().width > screenW)
		{
			setSize(screenW, this.getSize().height);
		}

		// Centred again because packing and capping changed the size.
		setLocationRelativeTo(parent);
		setInputMap();
		setVisible(true);
	}

	private void refresh(Event e)
	{
		// A null event leaves the label empty instead of building a table.
		if (e == null)
		{
			jLabel.setText("");
			return;
		}

		HtmlTable table = new HtmlTable();
		table.setAttributes("border='1'");

		// Kept when the event is none of the three known subclasses.
		String format =" ? ";
		if (e instanceof SiaEvent)
		{
			format = ( Factory.bundle.getString("SIA") );
		}
		else if (e instanceof NormalEvent)
		{
			format = ( Factory.bundle.getString("Normal") );
		}
		else if (e instanceof CidEvent)
		{
			format = ( Factory.bundle.getString("ContactID") );
		}

		Tag cellA, cellB;
		// The sender row spans both columns; without a sender, the single Unknown cell has no
		// colspan.
		if(e.getSender()!=null){
			cellA = table.createCell(e.getSender().toStringEx(), "b");
			cellA.addAttribute(new Attribute("colspan", "2"));
			table.addRow(cellA);
		}else{
			cellA = table.createCell("Unknown", "b");
			table.addRow(cellA);
		}
			
		
		cellA = table.createCell(Factory.bundle.getString("Format"), "b");
		cellB = table.createCell(format);
		table.addRow(cellA, cellB);

		cellA = table.createCell(Factory.bundle.getString("Date"), "b");
		cellB = table.createCell(e.getDate().toString());
		table.addRow(cellA, cellB);

		cellA = table.createCell(Factory.bundle.getString("State"), "b");
		// Only state 170 (waiting) is unconfirmed, as in the list; any other value is confirmed.
		if (e.getStateS1() != 170)
		{
			cellB = table.createCell(Factory.bundle.getString("Confirmed"));
		}else{
			cellB = table.createCell(Factory.bundle.getString("Unconfirmed"));
		}
		table.addRow(cellA, cellB);

		cellA = table.createCell(Factory.bundle.getString("Ident"), "b");
		cellB = table.createCell(e.getIdent());
		table.addRow(cellA, cellB);
		
		cellA = table.createCell(Factory.bundle.getString("Event_type"), "b");
		cellB = table.createCell(e.getCode().getKindAsString());
		table.addRow(cellA, cellB);
		
		cellA = table.createCell(Factory.bundle.getString("Desc"), "b");
		cellB = table.createCell(e.getCode().getText());
		table.addRow(cellA, cellB);

		// The casts rely on SiaEvent and CidEvent carrying SiaCode and CidCode, as BuilderEvent
		// builds them; Normal and other events fall back to the code's toString.
		if (e instanceof SiaEvent)
		{
			SiaCode b = (SiaCode) e.getCode();
			cellA = table.createCell(Factory.bundle.getString("Code"), "b");
			cellB = table.createCell(b.getPrimitiveString());
			table.addRow(cellA, cellB);
		}
		else if (e instanceof CidEvent)
		{
			CidCode cid = (CidCode) e.getCode();
			cellA = table.createCell(Factory.bundle.getString("Code"), "b");
			cellB = table.createCell(cid.getCode("{0}-{1}-{2}-{3}"));
			table.addRow(cellA, cellB);
		}
		 else
		{
			cellA = table.createCell(Factory.bundle.getString("Code"), "b");
			cellB = table.createCell(e.getCode().toString());
			table.addRow(cellA, cellB);
		}

		jLabel.setText(table.toString());
	}; 

	/** Binds the Escape key to closing the dialog. */
	private void setInputMap()
	{
		Action cancelAction = new AbstractAction()
		{ // escape for exit
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		};

		// Bound for the whole focused window and fired on key release, so Escape closes the dialog
		// whichever child has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancelAction");
		getRootPane().getActionMap().put("cancelAction", cancelAction);

	}

	/** This method is called from within the constructor to initialize the
	 * form. */
	private void initComponents()
	{
		jScrollPane1 = new javax.swing.JScrollPane();

		jLabel = new javax.swing.JLabel();

		// Closing by the window button also disposes, matching the Escape action.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// Top alignment keeps a short table at the top of the scroll view.
		jLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		jLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jLabel.setOpaque(true);
		jScrollPane1.setViewportView(jLabel);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		pack();
	}

}
