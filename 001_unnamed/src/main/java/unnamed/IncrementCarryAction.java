/*
 * Swing action that adds one to the three-digit third field, carrying into the second field (0 to
 * 59) and then into the first. Every field is zero-padded. At 59:59:999 it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Adds one to the third field, carrying into the second
 * and first fields when it overflows.
 */
final class IncrementCarryAction extends AbstractAction {

	private ButtonTrio buttons;

	IncrementCarryAction(ButtonTrio buttons) {
		super();
		Objects.requireNonNull(buttons);
		this.buttons = buttons;
	}

	public final void actionPerformed(ActionEvent e) {
		
		try {
			int value = Integer.parseInt(buttons.millis.getText());
			
			if (++value > 999) {
				int scale = Integer.parseInt(buttons.minutes.getText());
	
				if (++scale > 59) {
					int mark = Integer.parseInt(buttons.hours.getText());
					
					// Parsing finishes before any setText, so a full first field or non-numeric
					// text in any field leaves all three unchanged.
					if (++mark > 59) return;
	
					value = 0;
					scale = 0;
					String str = Integer.toString(mark);
					if (mark < 10) str = "0" + str;
					buttons.hours.setText(str);
				}
				
				// For example, 12:59:999 becomes 13:00:000, with both the third and second fields
				// reset to zero.
				value = 0;
				String str = Integer.toString(scale);
				if (scale < 10) str = "0" + str;
				buttons.minutes.setText(str);
			}
			
			String str = Integer.toString(value);
			if (value < 10) str = "00" + str;
			else if (value < 100) str = "0" + str;
			buttons.millis.setText(str);
			
		} catch (NumberFormatException ex) {
		}
	}
}
