package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Subtracts five from the third field, borrowing from the second
 * and first fields when it drops below zero.
 */
final class SubtractFiveBorrowAction extends AbstractAction {

	private ButtonTrio buttons;

	SubtractFiveBorrowAction(ButtonTrio buttons) {
		super();
		Objects.requireNonNull(buttons);
		this.buttons = buttons;
		
	}

	public final void actionPerformed(ActionEvent e) {
		
		try {
			int value = Integer.parseInt(buttons.millis.getText()) - 5;
			
			// On underflow one is borrowed from the second field.
			if (value < 0) {
				int scale = Integer.parseInt(buttons.minutes.getText()) - 1;
				// Wraps by adding 1000, e.g. 3 - 5 = -2 becomes 998.
				value += 1000;

				if (scale < 0) {
					int mark = Integer.parseInt(buttons.hours.getText()) - 1;
					
					// The first field is already at zero, so nothing is written and all fields
					// stay unchanged.
					if (mark < 0) return;

					// After borrowing from the first field, the second field is set to 59.
					scale = 59;
					String str = Integer.toString(mark);
					if (mark < 10) str = "0" + str;
					buttons.hours.setText(str);
				}
				
				String str = Integer.toString(scale);
				if (scale < 10) str = "0" + str;
				buttons.minutes.setText(str);
			}
			
			String str = Integer.toString(value);
			// Pads to three digits, e.g. 7 becomes "007".
			if (value < 10) str = "00" + str;
			else if (value < 100) str = "0" + str;
			buttons.millis.setText(str);
			
		} catch (NumberFormatException ex) {
		}
	}
}
