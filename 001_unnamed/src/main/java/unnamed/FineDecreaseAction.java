package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Class, implementing "Decrease pitch finely" listener for PlaybackDialog.
 */
final class FineDecreaseAction extends AbstractAction
{
	private PlaybackDialog owner;

	/**
	 * Creates an instance of FineDecreaseAction bound to the specified PlaybackDialog.
	 */
	FineDecreaseAction(PlaybackDialog playbackDialog)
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

		tempPitch -= 1;
		// Pitch is in thousandths within 500..2000; a fine step changes the factor by 0.001.
		tempPitch = (int)Math.min(2e3f, Math.max(tempPitch, 500f));

		owner.effect.setPitch((float)(MathUtil.round(tempPitch / 1e3f, 3)));
		// The ignoreChanges flag is false only while refreshPlayback runs, then returns to true.
		owner.ignoreChanges = false;
		owner.refreshPlayback();
		owner.ignoreChanges = true;
	}
}
