/*
 * Paints one row of the event log list. getListCellRendererComponent returns the renderer itself
 * with an EventIcon, and the icon draws the index, date, ident, coloured description and
 * confirmation mark at fixed tabulator offsets. The constructor scales the tabulators and cell
 * size by FONT_SIZE over FONT_BASE_SIZE, and the icon reports that scaled size.
 */
package valtenor.logEvents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;

import pl.bralelix.monitoringformat.Code;

import valtenor.Factory;

class CellRenderer extends DynamicListCellRenderer
{

	private static final int FONT_SIZE = 12;
	private static final int FONT_BASE_SIZE = 16;

	public static final int CELL_BASE_WIDTH = 1150;
	public static final int CELL_BASE_HEIGHT = 30;

	// tabulatory
	private int tabulator[] =
	{ 10, 65, 300, 390 };

	private int cellWidth;
	private int cellHeight;

	CellRenderer()
	{
		fBold = new Font("Courier New", Font.BOLD, FONT_SIZE);
		fPlain = new Font("Courier New", Font.PLAIN, FONT_SIZE);

		// The ratio is 12/16 = 0.75, so after truncation the tabulators become 7, 48, 225, 292 and
		// the cell 862 by 22.
		double ratio = new Double(FONT_SIZE) / new Double(FONT_BASE_SIZE);
		// recalculate size cell by font.
		for (int i = 0; i < tabulator.length; i++)
		{
			tabulator[i] = (int) (tabulator[i] * ratio);
		}
		cellWidth = (int) (CELL_BASE_WIDTH * ratio);
		cellHeight = (int) (CELL_BASE_HEIGHT * ratio);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Event event = null;
		setSize(cellWidth, cellHeight);

		setHorizontalTextPosition(SwingConstants.LEFT);

		if (value instanceof Event)
		{
			event = (Event) value;
		}

		if (event != null)
		{
			// A new icon per call carries this row's index, event and selection; values that are
			// not Events get no icon.
			setIcon(new EventIcon(index, event, isSelected));
		}
		else
		{
			setIcon(null);
		}

		return this;
	}

	class EventIcon implements Icon
	{
		private static final String CHAR_WAITING = "\u2022";
		private static final String CHAR_OK = "+";
		private Event event;
		private int index;
		private boolean isSelected;

		EventIcon(int index, Event event, boolean isSelected)
		{
			this.isSelected = isSelected;
			this.index = index;
			this.event = event;
		}

		@Override
		public void paintIcon(Component component, Graphics g, int x, int y)
		{
			int size = g.getFontMetrics(fBold).getHeight();
			// The baseline sits at half the cell height plus a third of the font height, e.g. 11 +
			// 5 for a 15-pixel font.
			int yoff = (int) (cellHeight / 2.0 + (size / 3.0)) + y;

			// index
			g.setFont(fPlain);
			g.setColor(Color.BLACK);
			g.drawString(Integer.toString(index) + ".", x + tabulator[0], yoff);

			// date
			g.drawString(event.getDate().toString(), x + tabulator[1], yoff);

			// ident
			g.drawString(event.getIdent(), x + tabulator[2], yoff);

			// code ( text + sender )
			String desc = String.format("%s", event.getCode().getText());
			if (Factory.isDebug() && event.getSender() != null)
			{
				desc += " [" + event.getSender().toString() + "]";
			}

			int kind = event.getCode().getKind();

			if (event instanceof InvalidEvent)
			{
				g.setColor(Color.RED);
			}
			else
			{
				g.setColor(Code.getColor(kind));
			}
			g.setFont(fBold);

			if (Factory.isDebug())
			{
				// Debug puts the hex address ahead of the sender suffix added earlier.
				desc = Integer.toHexString(event.getAddress()) + "   " + desc;
			}

			// clip a too long description and mark it with dots
			Shape shape = g.getClip();
			boolean dot = false;
			// If the description would pass 95 pixels short of the maximum width, it is clipped
			// there, and the dots are drawn after the original clip is restored.
			if (x + tabulator[3] + g.getFontMetrics().stringWidth(desc) > getMaxWidth() - 95.0)
			{
				g.setClip(x, 0, (int) (getMaxWidth() - 95.0 - x), CellRenderer.this.getHeight());
				dot = true;
			}
			g.drawString(desc, x + tabulator[3], yoff);
			g.setClip(shape);

			if (dot)
			{
				g.drawString("...", (int) (getMaxWidth() - 90.0), yoff);
			}

			// S1
			String S1 = new String();
			switch (event.getStateS1())
			{
			// State 170 shows the waiting bullet; any other value shows the plus.
			case 170:
				S1 = CHAR_WAITING;
				break;

			default:
				S1 = CHAR_OK;
			}

			g.setColor(Color.BLACK);
			g.drawString(S1, (int) (x + getMaxWidth() - 30.0), yoff);

			if (isSelected)
			{
				g.drawRect(x, y, (int) getMaxWidth() - 1, getHeight() - 1);
			}

		}

		@Override
		public int getIconWidth()
		{
			// Reports the scaled cell size so the label sizes itself to one row.
			return cellWidth;
		}

		@Override
		public int getIconHeight()
		{
			return cellHeight;
		}

	}

}
