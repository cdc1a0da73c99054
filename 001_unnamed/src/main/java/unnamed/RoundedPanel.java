/*
 * Paints a panel as a rounded rectangle tinted by the channel of its NoteData model. The border is
 * darker than the fill, or lighter when the panel is highlighted. Mouse and mouse-motion events go
 * to the two editor panels given at construction.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel drawn as a rounded button whose colour depends on the model's channel; model must be set
 * before the first paint, or painting throws.
 */
public class RoundedPanel extends JPanel
{
	public NoteData model = null;
	
	/**
	 * This flag is changed only through setHighlighted, which repaints when the value changes.
	 * Painting reads it to choose the border colour.
	 */
	boolean highlighted = false;
	
	/**
	 * The base colour is static and shared by every instance. Each channel shifts its red and
	 * green from this colour.
	 */
	private static Color baseColor = new Color(60, 60, 100);
	
	public RoundedPanel(MidiEditorPanel focusListener, MidiEditorPanel focusListener2)
	{
		// The two arguments can be the same panel. One receives clicks and the other receives
		// drags and moves.
		this.addMouseListener(focusListener);
		this.addMouseMotionListener(focusListener2);
	}
	
	public final NoteData getModel()
	{
		return model;
	}
	
	public final void setHighlighted(boolean highlighted)
	{
		// A repaint is requested only when the value actually changes, so setting the same value
		// again costs nothing.
		boolean refresh = false;
		
		if( this.highlighted != highlighted )
		{
			refresh = true;
		}
		
		this.highlighted = highlighted;
		
		if( refresh )
		{
			this.revalidate();
			this.repaint();
		}
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		Graphics2D g2; Object oldRenderHint = (g2 = ((Graphics2D)g)).getRenderingHint(RenderingHints.KEY_ANTIALIASING); g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);;
		
		Rectangle bounds = this.getBounds();
		
		// brighter red and green for higher channels
		Color buttonColor = new Color(Math.min(baseColor.getRed() + model.channel * 10, 255), Math.min(baseColor.getGreen() + model.channel * 10, 255), baseColor.getBlue());
		
		// Example, for channel 3: the fill is (90, 90, 100) and the border is (60, 60, 70), or
		// (120, 120, 130) when highlighted. For channel 20, red and green would be 260 and are
		// clamped to 255.
		Color borderColor = new Color(Math.max(buttonColor.getRed() - 30, 0), Math.max(buttonColor.getGreen() - 30, 0), Math.max(buttonColor.getBlue() - 30, 0));
		
		g.setColor(buttonColor);
		
		// The corner arc is half the height, so taller panels get rounder corners.
		g.fillRoundRect(0, 0, bounds.width, bounds.height, bounds.height / 2, bounds.height / 2);
		
		if( highlighted )
			borderColor = new Color(Math.min(buttonColor.getRed() + 30, 255), Math.min(buttonColor.getGreen() + 30, 255), Math.min(buttonColor.getBlue() + 30, 255));
		
		g.setColor(borderColor);
		
		g.drawRoundRect(0, 0, bounds.width, bounds.height, bounds.height / 2, bounds.height / 2);
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,oldRenderHint);;
	}
}
