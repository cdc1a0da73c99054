/*
 * A timer callback that marks the monitor's panel visible and sets the bin count to the panel
 * width less the 24-pixel margin. It repaints only while the panel is showing.
 */
package com.evdelor.oreffectpack;

import java.util.TimerTask;

public final class SpectrumRepaintTask extends TimerTask
{
	private SpectrumMonitorPanel panel;
	
	public SpectrumRepaintTask(SpectrumMonitorPanel panelObj)
	{
		if (panelObj != null)
		{
			this.panel = panelObj;
		} else
		{
			throw new NullPointerException();
		}
	}
	
	@Override
	public final void run()
	{
		this.panel.monitor.panelVisible = true;
		this.panel.monitor.setBinCount(this.panel.getBounds().width - 24);
		if (this.panel.isShowing())
		{
			this.panel.repaint();
		}
	}
}
