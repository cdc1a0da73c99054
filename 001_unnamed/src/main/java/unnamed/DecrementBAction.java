package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Subtracts one from the second field, borrowing from the first
 * field when it drops below zero.
 */
final class DecrementBAction extends AbstractAction {

	private ButtonTrio buttons;

	DecrementBAction(ButtonTrio buttons) {
		super();
		Objects.requireNonNull(buttons);
		this.buttons = buttons;
	}

	public final void actionPerformed(ActionEvent e) {
		
		// Non-numeric text leaves both fields unchanged.
		try {
			int value = Integer.parseInt(buttons.minutes.getText()) - 1;
			
			// Below zero the second field borrows one from the first.
			if (value < 0) {
				int mark = Integer.parseInt(buttons.hours.getText()) - 1;
				
				// The first field is at zero, so nothing is written.
				if (mark < 0) return;

				// After borrowing, the second field is set to 59.
				value = 59;
				String str = Integer.toString(mark);
				if (mark < 10) str = "0" + str;
				buttons.hours.setText(str);
			}
			
			String str = Integer.toString(value);
			// Pads to two digits, e.g. 7 becomes "07".
			if (value < 10) str = "0" + str;
			buttons.minutes.setText(str);
			
		} catch (NumberFormatException ex) {
		}
	}
}
