/*
 * Plots the bouncing echo's points as a connected line against time, with a grid labelled 0 to
 * 1000 up the side and 0 to 45 along the bottom. paintComponent reads pointCount, getLevel and
 * getTime from the parent's effect, plus the parent's selectedIndex, which picks the marker drawn
 * in the highlight colour. labelWidth is stored in a field rather than a local, so it holds the
 * margin from the most recent paint.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * This is the panel that plots the level of each echo point against its time.
 */

public final class BouncingEchoGainGraphPanel extends JPanel
{
	/**
	 * Parent giving access to the effect and to selectedIndex; it is set once in the constructor
	 * and is never null.
	 */
	private BouncingEchoPanel panel;
	/**
	 * Left margin in pixels, the width of "1000" plus 5, recomputed on every paint and 0 before
	 * the first one.
	 */
	int labelWidth;

	/**
	 * This constructor builds the panel.  It sets the background color, the tool tip,
	 * and a hand cursor.
	 */
	
	public BouncingEchoGainGraphPanel(BouncingEchoPanel parentPanel, BouncingEcho effect)
	{
		super();
		Objects.requireNonNull(parentPanel);
		panel = parentPanel;

		setBackground(EffectGraph.BACKGROUND);
		setToolTipText(effect.translator.translate(new PackedTextDecoder(new long[]{-3589554607180850842L, -6645591202392880879L, 6733789094974604237L,
				3848647014746897700L, -4049639632245155520L}).toString()));
		setCursor(new Cursor(Cursor.HAND_CURSOR));  
	}

	/**
	 * This method draws a grid and the lines connecting the echo points, highlighting the selected point.
	 */
	
	@Override
	public final void paintComponent(Graphics graph)
	{
		super.paintComponent(graph);
		Graphics2D g2d;
		
		g2d = (Graphics2D) graph;
		
		Object oldAntiAliasingSetting = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Rectangle rect = getBounds();
		graph.setColor(EffectGraph.BACKGROUND);
		graph.fillRect(0,0,rect.width,rect.height);
	
		graph.setColor(EffectGraph.GRID);
		graph.setFont(EffectFont.SMALLFONT);
		Rectangle2D rectangle = graph.getFontMetrics().getStringBounds(Integer.toString(1000), graph);
		labelWidth = (int)rectangle.getWidth() + 5;
		int textHeight = (int)rectangle.getHeight();

		LineMetrics lineMetrics = graph.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graph);
		int descent = (int)(lineMetrics.getHeight() - lineMetrics.getAscent());
		
		// The grid has ten columns and five rows. Column labels step by 5, so one time unit is
		// xIncrement/5 pixels, and row labels step by 200, so one level unit is yIncrement/200
		// pixels.
		float xIncrement = (rect.width - labelWidth)/10.0f;
		float yIncrement = (rect.height - 32)/5.0f;
		
		for (int ii=0; ii<11; ++ii)
		{
			// At ii = 10 the x value reaches rect.width, so the last line is moved one pixel left
			// onto the last visible column.
			if (ii<10)
				graph.drawLine((int)(xIncrement * ii) + labelWidth, 16, (int)(xIncrement * ii) + labelWidth, rect.height -16);
			else
				graph.drawLine((int)(xIncrement * ii) + labelWidth -1, 16, (int)(xIncrement * ii) + labelWidth -1, rect.height -16);

			// Column labels run 0, 5, ... 45, and the eleventh line gets none. The label at ii = 9
			// has a translated unit appended after its width was measured, so it is centred on the
			// number alone.
			String str = Integer.toString(ii*5);
			if (ii<10)
			{
				rectangle = graph.getFontMetrics().getStringBounds(str, graph);

				int strWidth = (int)rectangle.getWidth();
				if (ii==9)
					str += " " + panel.effect.translator.translate(new PackedTextDecoder(new long[]{-5324381161319456286L, 4232180444238528245L}).toString());
				graph.drawString(str, (int)(xIncrement * ii) + labelWidth - strWidth/2, rect.height - 2); 
			}
		}

		for (int ii=0; ii<6; ++ii)
		{
			graph.drawLine(labelWidth, (int)(yIncrement * ii) + 16, rect.width -1, (int)(yIncrement * ii) + 16);

			rectangle = graph.getFontMetrics().getStringBounds(Integer.toString(1000 - ii*200), graph);
			int strWidth = (int)rectangle.getWidth();
			graph.drawString(Integer.toString(1000-ii*200), labelWidth - strWidth - 4, (int)(yIncrement * ii) + 16 + (textHeight - descent)/2);
		}
		
		graph.setColor(EffectGraph.FOREGROUND);
		// Each pass draws the segment from point ii to point ii+1 and the marker for point ii, so
		// the last point's marker is drawn after the loop.
		for (int ii =0; ii< panel.effect.pointCount -1; ++ii)
		{
			float gain = panel.effect.getLevel(ii);
			float time = panel.effect.getTime(ii);
			// For example, with xIncrement 30 and yIncrement 20, time 10 and level 600 map to x =
			// labelWidth + 60 and y = 400*20/200 + 16 = 56.
			int x1 = labelWidth + (int)((time * xIncrement) / 5.0f);
			int y1 = (int)(((1000.f - gain) * yIncrement) / 200.0f) + 16;
			gain = panel.effect.getLevel(ii+1);
			time = panel.effect.getTime(ii+1);
			graph.drawLine(x1, y1, labelWidth + (int)((time * xIncrement) / 5.0f), (int)(((1000.f - gain) * yIncrement) / 200.0f) + 16);
			// The segment has already been drawn in the foreground colour; only the selected
			// marker switches to highlight, and the colour is reset straight after.
			if (panel.selectedIndex == ii)
			{
				graph.setColor(EffectGraph.HIGHLIGHT);
			}
			graph.drawRect(x1-2, y1-2, 4, 4);
			if (panel.selectedIndex == ii)
			{
				graph.setColor(EffectGraph.FOREGROUND);
			}
		}
		// The last point is always drawn at the right end of the time axis
		float gain = panel.effect.getLevel(panel.effect.pointCount - 1);
		// A fixed time of 50, ten columns' worth, is used instead of getTime, so the last marker
		// sits on the grid's right edge.
		int x1 = labelWidth + (int)((50.0f * xIncrement) / 5.0f);
		int y1 = (int)(((1000f - gain) * yIncrement) / 200.0f) + 16;
		if (panel.selectedIndex == panel.effect.pointCount - 1)
		{
			graph.setColor(EffectGraph.HIGHLIGHT);
		}
		graph.drawRect(x1-2, y1-2, 4, 4);
		if (panel.selectedIndex == panel.effect.pointCount - 1)
		{
			graph.setColor(EffectGraph.FOREGROUND);
		}
		// Restores the caller's antialiasing hint on the shared Graphics.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasingSetting);
	}
}
