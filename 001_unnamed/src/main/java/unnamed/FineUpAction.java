/*
 * Swing action that raises a ParameterDialog's balance by one fine step, writing owner.balance and
 * then calling refreshFields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FineUpAction extends AbstractAction
{
	private ParameterDialog owner;
	
	FineUpAction(final ParameterDialog owner)
	{
		super();
		this.owner = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		float newValue = owner.balanceSlider.getValue();
		
		// Clamped to -100..100 slider units, then divided by 100: from 37 this gives 38 and 0.38
		// before rounding; 100 stays at 100, giving 1.0.
		newValue = Math.min(100f, Math.max(newValue + 1f, -100f));
		
		owner.balance = (float) MathUtil.round(newValue / 100f, 2);
		
		owner.refreshFields();
	}
}
