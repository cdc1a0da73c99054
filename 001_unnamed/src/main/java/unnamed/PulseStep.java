/*
 * Advances one pulse tick by moving the task's step one unit in its current direction and
 * reversing once the step passes the limit. It then recolours with the accent shifted by step,
 * clamped per channel to 0..255, and repaints the stop button.
 */
package unnamed;

import java.awt.Color;
import java.util.Objects;

final class PulseStep
implements Runnable
{
  private PulseTask task;

  PulseStep(final PulseTask t)
  {
    Objects.requireNonNull(t);
    task = t;
  }

  @Override
  public final void run()
  {
    if (task.rising)
    {
      ++task.step;
    }
    else
    {
      --task.step;
    }

    // With limit 15, the step turns around at 16 and at -16.
    if (task.step > task.limit || task.step < -task.limit)
    {
      task.rising = !task.rising;
    }

    PlaybackPanel.activeColor = new Color(Math.max(0, Math.min(255, (PlaybackPanel.accentColor.getRed() + task.step))), Math.max(0, Math.min(255, (PlaybackPanel.accentColor.getGreen() + task.step))), Math.max(0, Math.min(255, (PlaybackPanel.accentColor.getBlue() + task.step))));
    task.owner.stopButton.repaint();
  }
}
