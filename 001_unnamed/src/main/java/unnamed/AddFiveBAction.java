package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Adds five to the value of the second field and writes
 * the result into the first field, unless it exceeds 59.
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
			// The value is read from the second field but written into the first.
			int value = Integer.parseInt(buttons.second.getText()) + 5;
			
			// Second-field values above 54 leave the first field untouched.
			if (value > 59) return;
			
			String str = Integer.toString(value);
			if (value < 100) str = "0" + str;
			buttons.first.setText(str);
		} catch (NumberFormatException ex) {
		}
	}
}
