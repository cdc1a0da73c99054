package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Decrease pitch coarsely" listener for PlaybackDialog.
 */
final class CoarseDecreaseFieldAction extends AbstractAction
{
	private PlaybackDialog owner;

	/**
	 * Creates an instance of CoarseDecreaseFieldAction bound to the specified PlaybackDialog.
	 */
	CoarseDecreaseFieldAction(PlaybackDialog playbackDialog)
	{
		super();
		Objects.requireNonNull(playbackDialog);
		owner = playbackDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		//Change value
		int tempPitch = owner.pitchSlider.getValue();

		tempPitch -= 100;
		// The result is clamped to 500..2000; stepping down from 550 gives 500, a pitch of 0.5.
		tempPitch = (int)Math.min(2e3f, Math.max(tempPitch, 500f));

		owner.effect.setPitch((float)(MathUtil.round(tempPitch / 1e3f, 3)));
		// The ignoreChanges flag is false only while refreshPlayback runs, then returns to true.
		owner.ignoreChanges = false;
		owner.refreshPlayback();
		owner.ignoreChanges = true;
	}
}
