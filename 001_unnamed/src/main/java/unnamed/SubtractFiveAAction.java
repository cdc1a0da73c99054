/*
 * Swing action that subtracts five from the first field of the shared ButtonTrio and writes it as
 * two digits. A result below zero or a non-numeric field leaves it unchanged, so 03 stays 03.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Subtracts five from the first field, unless it would drop below zero.
 */
final class SubtractFiveAAction extends AbstractAction {

	private ButtonTrio buttons;

	SubtractFiveAAction(ButtonTrio buttons) {
		super();
		Objects.requireNonNull(buttons);
		this.buttons = buttons;
	}

	public final void actionPerformed(ActionEvent e) {
		
		try {
			int value = Integer.parseInt(buttons.hours.getText()) - 5;
			if (value < 0) return;
			String str = Integer.toString(value);
			// For example, 12 becomes 7 and is written as 07.
			if (value < 10) str = "0" + str;
			buttons.hours.setText(str);
		} catch (NumberFormatException ex) {
		}
	}
}
