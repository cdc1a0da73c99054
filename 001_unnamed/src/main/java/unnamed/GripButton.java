/*
 * Button that paints a grip glyph over its normal look: three vertical lines at a quarter, a half
 * and three quarters of its width, each topped by a small square.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

final class GripButton extends JButton
{
	private SearchPanel owner;
	
	GripButton(SearchPanel owner)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
	}
	
	// draws three vertical lines, each topped by a small square
	@Override
	public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		g.setColor(Color.black);
		
		// The current antialiasing hint is saved and then turned on. The saved hint is put back at
		// the end, so the Graphics object leaves this method as it came in.
		Graphics2D g2; Object oldRenderHint = (g2 = ((Graphics2D)g)).getRenderingHint(RenderingHints.KEY_ANTIALIASING); g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);;
		
		Rectangle bounds = this.getBounds();
		
		// Example, for a 40 by 40 button: the lines are at x 10, 20 and 30 and run from y 15 (10 +
		// 5) down to y 32 (40 - 8). Only width and height are used, so the button's position in
		// its parent does not matter.
		g.drawLine((int)((double)bounds.width / 4), (int)((double)bounds.height / 4) + 5, (int)((double)bounds.width / 4), (int)((double)bounds.height - (double)bounds.height / 5));
		g.drawLine((int)((double)bounds.width / 2), (int)((double)bounds.height / 4) + 5, (int)((double)bounds.width / 2), (int)((double)bounds.height - (double)bounds.height / 5));
		g.drawLine((int)((double)bounds.width * 3 / 4), (int)((double)bounds.height / 4) + 5, (int)((double)bounds.width * 3 / 4), (int)((double)bounds.height - (double)bounds.height / 5));
		
		// Each square starts one pixel left of its line at y = height / 4. drawRect with size 2
		// covers a 3-pixel span centred on the line, five pixels above where the line starts.
		g.drawRect((int)((double)bounds.width / 4) - 1, (int)((double)bounds.height / 4), 2, 2);
		g.drawRect((int)((double)bounds.width / 2) - 1, (int)((double)bounds.height / 4), 2, 2);
		g.drawRect((int)((double)bounds.width * 3 / 4) - 1, (int)((double)bounds.height / 4), 2, 2);
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,oldRenderHint);;
	}
}
