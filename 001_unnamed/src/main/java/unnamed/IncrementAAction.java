/*
 * Swing action that adds one to the first field of the shared ButtonTrio and writes it as two
 * digits. A field already at 59, or one holding non-numeric text, is left unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Adds one to the first field, up to 59.
 */
final class IncrementAAction extends AbstractAction {

	private ButtonTrio buttons;

	IncrementAAction(ButtonTrio buttons) {
		super();
		Objects.requireNonNull(buttons);
		this.buttons = buttons;
	}

	public final void actionPerformed(ActionEvent e) {
		
		try {
			int value = Integer.parseInt(buttons.hours.getText());
			
			if (++value > 59) return;
			
			String str = Integer.toString(value);
			// For example, 7 becomes 8 and is written as 08.
			if (value < 10) str = "0" + str;
			buttons.hours.setText(str);
		} catch (NumberFormatException ex) {
		}
	}
}
