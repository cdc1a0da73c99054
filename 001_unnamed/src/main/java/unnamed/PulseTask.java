package unnamed;

import java.util.Objects;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Timer callback that hands each pulse step to the Swing event thread, so the shared colour and
 * the repaint are only touched there.
 */
public final class PulseTask extends TimerTask
{
  int step;                            // current colour offset
  int limit = 15;                      // largest colour offset before turning
  boolean rising;
  final PlaybackPanel owner;

  //
  // Set attributes for the timer.
  //
  public PulseTask(final PlaybackPanel panel)
  {
    super();
    Objects.requireNonNull(panel);
    owner = panel;
    step = 0;
    rising = true;
  }

  //
  // Make colour beat like a pulse.
  //
  @Override
  public final void run()
  {
    // A fresh step object per tick, all sharing this task's step and direction state.
    Runnable doUpdateUI = new PulseStep(this);

    if (SwingUtilities.isEventDispatchThread())
    {
      doUpdateUI.run();
    }
    else
    {
      SwingUtilities.invokeLater(doUpdateUI);
    }
  }
}
