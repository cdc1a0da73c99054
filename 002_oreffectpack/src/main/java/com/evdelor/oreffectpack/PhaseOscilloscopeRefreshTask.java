package com.evdelor.oreffectpack;

import java.util.TimerTask;

/**
 * A timer job, run every 50 ms, that moves the panel's playback clock on by one tick and repaints
 * the panel while it is showing; painting then takes the readings whose time has been reached.
 */
public final class PhaseOscilloscopeRefreshTask extends TimerTask
{
  private PhaseOscilloscopePanel panel;

  public PhaseOscilloscopeRefreshTask(PhaseOscilloscopePanel panelObj)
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
    if (this.panel.isShowing())
    {
      this.panel.playbackTime += 0.05;
      this.panel.repaint();
    }
  }
}
