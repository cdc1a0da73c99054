/*
 * Swing action that raises a ParameterDialog's gain by one coarse step, writing owner.gain and
 * then calling refreshFields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CoarseUpAction extends AbstractAction
{
	private ParameterDialog owner;
	
	CoarseUpAction(final ParameterDialog owner)
	{
		super();
		this.owner = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		float newValue = owner.gainSlider.getValue();
		
		// Clamped to -400..0 slider units, then divided by 10: from -100 this gives -80 and gain
		// -8 before rounding; -5 stops at 0, giving 0.
		newValue = Math.min(0f, Math.max(newValue + 20f, -400f));
		
		owner.gain = (float) MathUtil.round(newValue / 10f, 1);
		
		owner.refreshFields();
	}
}
