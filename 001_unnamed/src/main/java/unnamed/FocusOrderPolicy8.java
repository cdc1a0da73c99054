/*
 * Gives a PlaybackDialog a fixed keyboard focus order by mapping each of its known controls to a
 * neighbour, instead of following container order. Forward traversal runs from the play button
 * through the progress bar, loop controls, tempo widgets, pitch label and field, close, stop,
 * pause, help, undo, redo and pitch slider, then wraps back to play; backward traversal mostly
 * mirrors it. Some steps check visibility or enabled state so that hidden or disabled controls are
 * skipped. Any component outside the chain falls back to the play button.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Class, implementing focus policy for PlaybackDialog.
 */
final class FocusOrderPolicy8 extends ContainerOrderFocusTraversalPolicy
{
	/**
	 * Read on every call, so each step reflects the dialog's current visibility and enabled flags.
	 */
	private PlaybackDialog owner;

	/**
	 * Creates an instance of FocusOrderPolicy8 bound to the specified PlaybackDialog.
	 */
	FocusOrderPolicy8(PlaybackDialog playbackDialog)
	{
		super();
		Objects.requireNonNull(playbackDialog);
		owner = playbackDialog;
	}

	@Override
	public final Component getDefaultComponent(Container container)
	{
		// The container argument is ignored; the play button is the default for any container.
		return owner.playButton;
	}

	@Override
	public final Component getLastComponent(Container container)
	{
		return owner.closeButton;
	}

	@Override
	public final Component getFirstComponent(Container container)
	{
		return owner.playButton;
	}

	@Override
	public final Component getComponentBefore(Container container, Component component)
	{
		// Going back from play tries the pitch slider only if it is both visible and enabled, then
		// pause if visible, then help if visible, and otherwise close.
		if(component == owner.playButton) {
			if(owner.pitchSlider.isVisible() && owner.pitchSlider.isEnabled())
				return owner.pitchSlider;
			else {
				if(owner.pauseButton.isVisible())
					return owner.pauseButton;
				else {
					if(owner.helpButton.isVisible())
						return owner.helpButton;
					else
						return owner.closeButton;
				}
			}
		} else if(component == owner.pitchSlider)
			return owner.redoButton;
		else if(component == owner.redoButton)
			return owner.undoButton;
		else if(component == owner.undoButton)
			return owner.helpButton;
		else if(component == owner.helpButton)
			return owner.pauseButton;
		else if(component == owner.pauseButton)
			return owner.stopButton;
		else if(component == owner.stopButton)
			return owner.closeButton;
		else if(component == owner.closeButton)
			return owner.pitchField;
		else if(component == owner.pitchField)
			return owner.pitchLabel;
		else if(component == owner.pitchLabel)
			return owner.tempoLabel;
		else if(component == owner.tempoLabel)
			return owner.tempoField;
		else if(component == owner.tempoField)
			return owner.tempoSlider;
		else if(component == owner.tempoSlider)
			return owner.loopButton;
		else if(component == owner.loopButton) {
			// A hidden loop check box is skipped, so going back from the loop button lands on the
			// progress bar.
			if(owner.loopCheckBox.isVisible())
				return owner.loopCheckBox;
			else
				return owner.progressBar;
		} else if(component == owner.loopCheckBox)
			return owner.progressBar;
		else if(component == owner.progressBar)
			return owner.playButton;
		// Unlisted components, including null, restart the cycle at the play button.
		return owner.playButton;
	}

	@Override
	public final Component getComponentAfter(Container container, Component component)
	{
		if(component == owner.playButton)
			return owner.progressBar;
		else if(component == owner.progressBar) {
			if(owner.loopCheckBox.isVisible())
				return owner.loopCheckBox;
			else
				return owner.loopButton;
		} else if(component == owner.loopCheckBox)
			return owner.loopButton;
		else if(component == owner.loopButton)
			return owner.tempoSlider;
		else if(component == owner.tempoSlider)
			return owner.tempoField;
		else if(component == owner.tempoField)
			return owner.tempoLabel;
		else if(component == owner.tempoLabel)
			return owner.pitchLabel;
		else if(component == owner.pitchLabel)
			return owner.pitchField;
		else if(component == owner.pitchField)
			return owner.closeButton;
		else if(component == owner.closeButton) {
			// Going forward from close skips stop when it is hidden, and help too when that is
			// hidden, wrapping to play.
			if(owner.stopButton.isVisible())
				return owner.stopButton;
			else {
				if(owner.helpButton.isVisible())
					return owner.helpButton;
				else
					return owner.playButton;
			}
		} else if(component == owner.stopButton)
			return owner.pauseButton;
		else if(component == owner.pauseButton) {
			if(owner.helpButton.isVisible())
				return owner.helpButton;
			else
				return owner.playButton;
		} else if(component == owner.helpButton) {
			// When undo is disabled, forward traversal skips undo, redo and the pitch slider
			// together and returns straight to play.
			if(owner.undoButton.isEnabled())
				return owner.undoButton;
			else
				return owner.playButton;
		} else if(component == owner.undoButton)
			return owner.redoButton;
		else if(component == owner.redoButton)
			return owner.pitchSlider;
		else if(component == owner.pitchSlider)
			return owner.playButton;
		return owner.playButton;
	}
}
