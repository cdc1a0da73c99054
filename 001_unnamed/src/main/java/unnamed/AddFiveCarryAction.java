/*
 * Swing action that adds five to the three-digit third field of the shared ButtonTrio. An overflow
 * past 999 carries one into the second field (0 to 59), and from there into the first field (0 to
 * 59). Each field is written back zero-padded.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Adds five to the third field, carrying into the second
 * and first fields when it overflows.
 */
final class AddFiveCarryAction extends AbstractAction {

private ButtonTrio buttons;
	
	AddFiveCarryAction(ButtonTrio buttons) {
		super();
		Objects.requireNonNull(buttons);
		this.buttons = buttons;
	}

	public final void actionPerformed(ActionEvent e) {

		try {
			// Every parse runs before the first setText, so non-numeric text in any field makes
			// the empty catch end the action with all three fields unchanged.
			int value = Integer.parseInt(buttons.millis.getText());
			
			if ((value += 5) > 999) {
				int scale = Integer.parseInt(buttons.minutes.getText());
				// Wraps by subtracting 1000, e.g. 997 + 5 = 1002 becomes 2.
				value -= 1000;
	
				// For example, a second field of 59 becomes 60 here, is reset to 0, and the carry
				// moves on to the first field.
				if (++scale > 59) {
					int mark = Integer.parseInt(buttons.hours.getText()) + 1;
					
					// When the first field is already 59, nothing is written at all, so 59:59:997
					// stays as it is.
					if (mark > 59) return;
	
					scale = 0;
					String str = Integer.toString(mark);
					if (mark < 10) str = "0" + str;
					buttons.hours.setText(str);
				}
				
				String str = Integer.toString(scale);
				if (scale < 10) str = "0" + str;
				buttons.minutes.setText(str);
			}
			
			String str = Integer.toString(value);
			// Pads to three digits, so 2 becomes 002 and 45 becomes 045.
			if (value < 10) str = "00" + str;
			else if (value < 100) str = "0" + str;
			buttons.millis.setText(str);
			
		} catch (NumberFormatException ex) {
		}
	}
}
