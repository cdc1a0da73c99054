/*
 * Swing action that lowers a ParameterDialog's gain by one coarse step, writing owner.gain and
 * then calling refreshFields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class CoarseDownAction extends AbstractAction
{
	private ParameterDialog owner;
	
	CoarseDownAction(final ParameterDialog owner)
	{
		super();
		this.owner = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		float newValue = owner.gainSlider.getValue();
		
		// Clamped to -400..0 slider units, then divided by 10: from -100 this gives -120 and gain
		// -12 before rounding; -390 stops at -400, giving -40.
		newValue = Math.min(0f, Math.max(newValue - 20f, -400f));
		
		owner.gain = (float) MathUtil.round(newValue / 10f, 1);
		
		owner.refreshFields();
	}
}
