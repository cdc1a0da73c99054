/*
 * Swing action that lowers a ParameterDialog's balance by one medium step, writing owner.balance
 * and then calling refreshFields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MediumDownAction extends AbstractAction
{
	private ParameterDialog owner;
	
	MediumDownAction(final ParameterDialog owner)
	{
		super();
		this.owner = Objects.requireNonNull(owner);
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		float newValue = owner.balanceSlider.getValue();
		
		// Clamped to -100..100 slider units, then divided by 100: from 40 this gives 30 and 0.30
		// before rounding; -95 stops at -100, giving -1.0.
		newValue = Math.min(100f, Math.max(newValue - 10f, -100f));
		
		owner.balance = (float) MathUtil.round(newValue / 100f, 2);
		
		owner.refreshFields();
	}
}
