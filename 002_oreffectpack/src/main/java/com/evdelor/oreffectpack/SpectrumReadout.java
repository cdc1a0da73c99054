/*
 * Draws a frequency and level readout at the mouse cursor. The left 24 pixels and bottom 16 pixels
 * fall outside the plot and show nothing. Nothing is drawn while the panel has no monitor.
 */
package com.evdelor.oreffectpack;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

final class SpectrumReadout extends JComponent
{
	public int cursorX;
	public int cursorY;
	private SpectrumMonitorPanel panel;
	
	public SpectrumReadout(SpectrumMonitorPanel panel)
	{
		super();
		this.cursorX = 0;
		this.cursorY = 0;
		if (panel != null)
		{
			this.panel = panel;
		} else
		{
			throw new NullPointerException();
		}
	}
	
	@Override
	protected final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (this.panel.monitor == null)
		{
			return;
		} else
		{
			final int bins = this.getWidth() - 24;
			if (this.cursorX >= 24 && this.cursorX < this.getWidth() && this.cursorY >= 0 && this.cursorY < this.getHeight() - 16)
			{
				double offset;
				int frequency;
				g.setFont(SpectrumMonitorPanel.labelFont);
				offset = this.cursorX - 24;
				// Log mapping across the plot width: offset 0 is 20 Hz, and the right edge is
				// 20·1100 = 22000 Hz.
				frequency = (int) (20f * Math.exp(offset / bins * Math.log(1100d)));
				// Linear in height from 0 dB at the top to −60 dB at the plot bottom. cursorY 100
				// in a 216-pixel component gives 60·100/200 = 30.
				float decibels = 60f * this.cursorY / (this.getHeight() - 16);
				// The int cast drops the decimal kept by rounding, so the readout shows whole
				// values such as 30.0.
				decibels = (float) (int) RoundingUtil.round(decibels, 1);
				String readout = frequency + " Hz, -" + decibels + " dB";
				g.setColor(Color.white);
				g.drawString(readout, this.cursorX, this.cursorY);
			}
		}
	}
}
