package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Adds five to the first field, unless it would exceed 59.
 */
final class AddFiveBAction extends AbstractAction {

	private ButtonTrio buttons;

	AddFiveBAction(ButtonTrio buttons) {
		super();
		Objects.requireNonNull(buttons);
		this.buttons = buttons;
	}

	public final void actionPerformed(ActionEvent e) {
		
		// Non-numeric text leaves the first field unchanged.
		try {
			int value = Integer.parseInt(buttons.hours.getText()) + 5;
			
			// Values above 54 stay as they are; there is no carry.
			if (value > 59) return;
			
			String str = Integer.toString(value);
			// Pads to two digits, e.g. 5 becomes "05".
			if (value < 10) str = "0" + str;
			buttons.hours.setText(str);
		} catch (NumberFormatException ex) {
		}
	}
}
