package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Decrease tempo coarsely" listener for PlaybackDialog.
 */
final class CoarseDecreaseAction extends AbstractAction
{
	private PlaybackDialog owner;

	/**
	 * Creates an instance of CoarseDecreaseAction bound to the specified PlaybackDialog.
	 */
	CoarseDecreaseAction(PlaybackDialog playbackDialog)
	{
		super();
		Objects.requireNonNull(playbackDialog);
		owner = playbackDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		int tempTempo = owner.tempoSlider.getValue();

		tempTempo -= 100;
		// Slider units are thousandths of the tempo factor, kept within 500..2000, that is 0.5x to
		// 2x.
		tempTempo = (int)Math.min(2e3f, Math.max(tempTempo, 500f));

		// For example, slider value 1100 becomes tempo 1.1.
		owner.effect.setTempo((float)(MathUtil.round(tempTempo / 1e3f, 3)));
		// The ignoreChanges flag is cleared only for the duration of refreshPlayback and set to
		// true again afterwards.
		owner.ignoreChanges = false;
		owner.refreshPlayback();
		owner.ignoreChanges = true;
	}
}
