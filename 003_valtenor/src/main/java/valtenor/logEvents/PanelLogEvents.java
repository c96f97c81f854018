/*
 * Shows an EventsList's events in a Swing list under a fixed header row, and mirrors the list's
 * ADD, UPDATE and CLEAR notifications into a DynamicListModel. The constructor registers the panel
 * as listener and then clears the EventsList, so the model starts empty and each later change
 * arrives through actionPerformed. Double-clicking an entry or releasing the space key opens a
 * DialogEventInfo for the selected event. setLanguage relabels the header and makes the EventsList
 * refresh its event texts.
 */
package valtenor.logEvents;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import valtenor.Factory;

public class PanelLogEvents extends JPanel implements ChangeDataListeners
{
	private EventsList eventsList;
    private DynamicListModel model = new DynamicListModel();
    private CellRenderer cellRenderer;
    private DynamicList myList;
    private JLabel jLabel2;
    private JLabel jLabelDebug;
    private JLabel jLabelDesc;
    private JLabel jLabelIdent;
    private JLabel jLabelLp;
    private JLabel jLabelS1;
    private JLabel jLabeldate;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;

	public PanelLogEvents(EventsList eventsList)
	{
		setEventsList(eventsList);
		initComponents();
        cellRenderer = new CellRenderer();
        // Registering before clear lets this panel receive the CLEAR notification; that path only
        // touches model, which exists as a field, so myList may still be unset at that point.
        eventsList.addListeners(this);
        eventsList.clear();
        myList = new DynamicList();
        myList.setModel(model);
        myList.setCellRenderer(cellRenderer);
        myList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        myList.getList().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e) 
            {
                // Only a left-button double click opens the details dialog.
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
                {
                    Event event = (Event)myList.getSelectedValue();
                    openDialogEx(event);
                }
            }
        });
        myList.getList().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                if (e.getKeyChar() == ' ')
                {
                    Event event = (Event)myList.getSelectedValue();
                    openDialogEx(event);
                }
            }
        });
        add(myList, BorderLayout.CENTER);
	}

    private void openDialogEx(Event e)
    {
        // A null selection is ignored; the dialog's owner is the frame holding this panel.
        if (e != null)
            new DialogEventInfo((Frame) SwingUtilities.getWindowAncestor(PanelLogEvents.this), e);
    }

    public void setLanguage()
    {
        // Takes texts from Factory.bundle, while initComponents takes its first texts from the
        // valtenor/language bundle.
        jLabelLp.setText(Factory.bundle.getString("Number"));
        jLabeldate.setText(Factory.bundle.getString("Date"));
        jLabelIdent.setText(Factory.bundle.getString("Ident"));
        jLabelDesc.setText(Factory.bundle.getString("Desc"));
        eventsList.setLanguage();
        myList.repaint();
    }

	/**
	 * Builds the header: a top panel with fixed-width number, date and ident labels on the left,
	 * the description label in the middle, and an S column plus an 18-pixel panel on the right.
	 * The debug label sits at the bottom, and the constructor adds the list to the centre
	 * afterwards.
	 */
	private void initComponents()
    {
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabelLp = new JLabel();
        jLabeldate = new JLabel();
        jLabelIdent = new JLabel();
        jLabelDesc = new JLabel();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jLabelS1 = new JLabel();
        jPanel5 = new JPanel();
        jLabelDebug = new JLabel();

        jLabel2.setText("jLabel2");

        setLayout(new BorderLayout());

        jPanel2.setMinimumSize(new Dimension(233, 18));
        jPanel2.setPreferredSize(new Dimension(100, 18));
        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jLabelLp.setFont(new Font("Tahoma", 1, 11));
        jLabelLp.setHorizontalAlignment(SwingConstants.CENTER);
        ResourceBundle bundle = ResourceBundle.getBundle("valtenor/language");
        jLabelLp.setText(bundle.getString("Number"));
        jLabelLp.setBorder(BorderFactory.createEtchedBorder());
        jLabelLp.setPreferredSize(new Dimension(40, 18));
        jPanel3.add(jLabelLp);

        jLabeldate.setFont(new Font("Tahoma", 1, 11));
        jLabeldate.setHorizontalAlignment(SwingConstants.CENTER);
        jLabeldate.setText(bundle.getString("Date"));
        jLabeldate.setBorder(BorderFactory.createEtchedBorder());
        jLabeldate.setPreferredSize(new Dimension(160, 18));
        jPanel3.add(jLabeldate);

        jLabelIdent.setFont(new Font("Tahoma", 1, 11));
        jLabelIdent.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelIdent.setText(bundle.getString("Ident"));
        jLabelIdent.setBorder(BorderFactory.createEtchedBorder());
        jLabelIdent.setPreferredSize(new Dimension(80, 18));
        jPanel3.add(jLabelIdent);

        jPanel2.add(jPanel3, BorderLayout.WEST);

        jLabelDesc.setFont(new Font("Tahoma", 1, 11));
        jLabelDesc.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelDesc.setText(bundle.getString("Desc"));
        jLabelDesc.setBorder(BorderFactory.createEtchedBorder());
        jLabelDesc.setPreferredSize(new Dimension(300, 14));
        jPanel2.add(jLabelDesc, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setMinimumSize(new Dimension(36, 14));
        jPanel4.setPreferredSize(new Dimension(55, 14));
        jPanel4.setLayout(new GridLayout(1, 4));

        jLabelS1.setFont(new Font("Tahoma", 1, 11));
        jLabelS1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelS1.setText("S");
        jPanel4.add(jLabelS1);

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        jPanel5.setBorder(BorderFactory.createEtchedBorder());
        jPanel5.setPreferredSize(new Dimension(18, 100));

        jPanel1.add(jPanel5, BorderLayout.EAST);

        jPanel2.add(jPanel1, BorderLayout.EAST);

        add(jPanel2, BorderLayout.PAGE_START);

        add(jLabelDebug, BorderLayout.PAGE_END);
    }

	public EventsList getEventsList()
	{
		return eventsList;
	}

	public final void setEventsList(EventsList eventsList)
	{
		this.eventsList = eventsList;
	}

    public void setLogDebug(String text)
    {
        jLabelDebug.setText(text);
    }

    @Override
    public void actionPerformed(ChangeDataEvent e)
    {
        Event event = e.getEvent();
        if (e.getAction() == ChangeDataEvent.ADD)
        {
            // Selection is read before adding so auto-scroll can tell whether the user was at the
            // end.
            int index = myList.getSelectedIndex();
            // Index -1 appends; any other index inserts at that position.
            if (e.getIndex() == -1)
                model.addElement(event);
            else
                model.addElement(e.getIndex(), event, true);
            // Follows new events only when nothing was selected or the old last item was; e.g.
            // with 5 items and item 4 selected, the add gives 6 items, 4 equals 6-2, so item 5
            // becomes selected. Any other selection stays put.
            if (index == -1 || index == model.getSize()-2)
                myList.setSelectedIndex(model.getSize()-1, true);
        }
        else if (e.getAction() == ChangeDataEvent.UPDATE)
        {
            // Replaces the entry at the index the EventsList reported.
            model.setElementAt(e.getIndex(), event);
        }
        else if (e.getAction() == ChangeDataEvent.CLEAR)
        {
            model.clear();
        }
        repaint();
    }
}
