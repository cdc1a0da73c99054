/*
 * On each mouse move, copies the pointer position into the canvas cursor fields and repaints the
 * canvas, so the readout follows the pointer.
 */
package com.evdelor.oreffectpack;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class SpectrumMouseMotionHandler extends MouseMotionAdapter
{
	private SpectrumMonitorPanel panel;
	
	SpectrumMouseMotionHandler(SpectrumMonitorPanel panel)
	{
		if (panel != null)
		{
			this.panel = panel;
		} else
		{
			throw new NullPointerException();
		}
	}
	
	@Override
	public final void mouseMoved(MouseEvent e)
	{
		this.panel.canvas.cursorX = e.getX();
		this.panel.canvas.cursorY = e.getY();
		this.panel.canvas.repaint();
	}
}
