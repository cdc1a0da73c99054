package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Increase tempo coarsely" listener for PlaybackDialog.
 */
final class CoarseIncreaseAction extends AbstractAction
{
	private PlaybackDialog owner;

	/**
	 * Creates an instance of CoarseIncreaseAction bound to the specified PlaybackDialog.
	 */
	CoarseIncreaseAction(PlaybackDialog playbackDialog)
	{
		super();
		Objects.requireNonNull(playbackDialog);
		owner = playbackDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int tempTempo = owner.tempoSlider.getValue();

		tempTempo += 100;
		// The result is clamped to 500..2000, so stepping up from 1950 gives 2000, a tempo of 2.0.
		tempTempo = (int)Math.min(2e3f, Math.max(tempTempo, 500f));

		owner.effect.setTempo((float)(MathUtil.round(tempTempo / 1e3f, 3)));
		// The ignoreChanges flag is false only while refreshPlayback runs, then returns to true.
		owner.ignoreChanges = false;
		owner.refreshPlayback();
		owner.ignoreChanges = true;
	}
}
