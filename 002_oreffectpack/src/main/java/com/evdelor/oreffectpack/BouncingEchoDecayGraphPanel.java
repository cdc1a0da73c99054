/*
 * Draws the echo-decay graph for the bouncing echo panel: a percent grid on the left, a
 * millisecond axis along the bottom and one vertical line per echo. paintComponent reads
 * effect.delay, getTime and feedback through the parent panel on every repaint. The picture
 * therefore follows whatever the actions last stored, and the class keeps no data of its own
 * beyond that reference.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * This is the panel that shows the decay of the echoes: one vertical line per echo, placed at its accumulated time.
 */

public final class BouncingEchoDecayGraphPanel extends JPanel
{
	/**
	 * Parent whose effect supplies the echo count, echo times and feedback; it is set once in the
	 * constructor and is never null.
	 */
	private BouncingEchoPanel panel;

	/**
	 * This constructor builds the panel.  It sets the background color and the tool tip.
	 */
	
	public BouncingEchoDecayGraphPanel(BouncingEchoPanel parentPanel, BouncingEcho effect)
	{
		super();
		Objects.requireNonNull(parentPanel);
		panel = parentPanel;

		setBackground(EffectGraph.BACKGROUND);

		setToolTipText(effect.translator.translate(new PackedTextDecoder(new long[]{9131387202594888097L, -5129785996615286776L, 1350533968881118712L}).toString()));
	}

	/**
	 * This method draws a grid and one line per echo, each scaled down by the feedback from the echo before it.
	 */
	
	@Override
	public final void paintComponent(Graphics graph)
	{
		super.paintComponent(graph);
		Graphics2D g2d;
		
		g2d = (Graphics2D) graph;
		
		Object oldAntiAliasingSetting = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Sum of the first delay echo times, used to scale the x axis so the last echo lands at
		// the right edge. With a delay of zero the sum stays 0, the bottom labels all read 0 and
		// the echo loop below never runs.
		float totalDelayTime = 0;
		for (int ii=0; ii< panel.effect.delay; ++ii)
		{
			totalDelayTime += panel.effect.getTime(ii);
		}

		Rectangle rect = getBounds();
		graph.setColor(EffectGraph.BACKGROUND);
		graph.fillRect(0,0,rect.width,rect.height);
	
		graph.setColor(EffectGraph.GRID);
		graph.setFont(EffectFont.SMALLFONT);
		Rectangle2D rectangle = graph.getFontMetrics().getStringBounds(Integer.toString(100), graph);
		// The label column is the width of "100", the widest left label, plus 5 pixels of padding;
		// the grid starts at this x.
		int labelWidth = (int)rectangle.getWidth() + 5;
		int textHeight = (int)rectangle.getHeight();

		LineMetrics lineMetrics = graph.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graph);
		// The descent is used to centre each left label vertically on its grid line.
		int descent = (int)(lineMetrics.getHeight() - lineMetrics.getAscent());
				
		for (int ii=0; ii<6; ++ii)
		{
			// Six lines split the plot height, less 16-pixel margins at top and bottom, into five
			// bands labelled 100 down to 0 in steps of 20; for example, a height of 132 puts the
			// lines at y = 16, 36, 56, 76, 96 and 116.
			graph.drawLine(labelWidth, ((rect.height - 32) * ii / 5)+ 16, rect.width -1, ((rect.height - 32) * ii / 5) + 16);

			rectangle = graph.getFontMetrics().getStringBounds(Integer.toString(100 - ii*20), graph);
			int strWidth = (int)rectangle.getWidth();
			graph.drawString(Integer.toString(100-ii*20), labelWidth - strWidth - 4, ((rect.height - 32) * ii / 5) + 16 + (textHeight - descent)/2);
		}

		for (int ii=0; ii<6; ++ii)
		{
			// At ii = 5 the x value equals rect.width, so the last line is moved one pixel left
			// onto the last visible column.
			if (ii<5)
				graph.drawLine((int)(labelWidth + ((float)(rect.width - labelWidth) * ii / 5.0f)), 16, (int)(labelWidth + ((float)(rect.width - labelWidth) * ii / 5.0f)), rect.height -16);
			else
				graph.drawLine((int)(labelWidth + ((float)(rect.width - labelWidth) * ii / 5.0f))-1, 16, (int)(labelWidth + ((float)(rect.width - labelWidth) * ii / 5.0f))-1, rect.height -16);

			// The bottom labels split totalDelayTime into fifths, so 500 ms gives 0 ms, 100, 200,
			// 300 and 400; only the first label carries the unit, and the right end gets no label.
			String str = Integer.toString((int)(ii * totalDelayTime / 5.0f));
			if (ii==0)
				str += " ms"; 
			if (ii<5)
			{
				rectangle = graph.getFontMetrics().getStringBounds(str, graph);

				int strWidth = (int)rectangle.getWidth();
				graph.drawString(str, (int)(labelWidth + ((float)(rect.width - labelWidth) * ii / 5.0f)) - strWidth/2, rect.height - 2); 
			}
		}

		// x1 and y1 hold the previous echo's position; starting at the plot's top-left corner
		// makes the first echo's height depend on feedback alone.
		float x1 = labelWidth;
		float y1 = 16.0f;

		graph.setColor(EffectGraph.HIGHLIGHT);
		graph.drawLine(labelWidth, 16, labelWidth, rect.height - 16);
		
		graph.setColor(EffectGraph.FOREGROUND);
		for (int ii=0; ii<panel.effect.delay; ++ii)
		{
			// Each echo moves right by its share of totalDelayTime, so the echo times accumulate
			// across the width.
			x1 += (rect.width - labelWidth) * panel.effect.getTime(ii) / totalDelayTime;
			// ny1 is the previous echo's height as a fraction of the plot, 1 at the top, and
			// scaling it by feedback gives the next height. With feedback 0.5 the echoes stand at
			// 50%, 25%, 12.5% and so on.
			float ny1 = ((rect.height - 32 - (y1 - 16.0f))/((float)(rect.height - 32)));
			y1 = (1.0f - ny1 * panel.effect.feedback) * (rect.height - 32) + 16.0f;
			graph.drawLine((int)x1, (int)y1, (int)x1, rect.height-16);
		}
		// Restoring the saved antialiasing hint leaves the Graphics in the state it was received
		// in.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasingSetting);
	}
}
