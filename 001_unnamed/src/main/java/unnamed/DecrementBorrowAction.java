/*
 * Swing action that subtracts one from the three-digit third field of the shared ButtonTrio. It
 * borrows from the second field and then from the first, and zero-pads each field it writes. At
 * 00:00:000 nothing changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Subtracts one from the third field, borrowing from the second
 * and first fields when it drops below zero.
 */
final class DecrementBorrowAction extends AbstractAction {

	private ButtonTrio buttons;

	DecrementBorrowAction(ButtonTrio buttons) {
		super();
		Objects.requireNonNull(buttons);
		this.buttons = buttons;
		
	}

	public final void actionPerformed(ActionEvent e) {
		
		try {
			int value = Integer.parseInt(buttons.millis.getText());
			
			// All parses come before any setText, so bad text in any field aborts the action with
			// no field changed.
			if (--value < 0) {
				int scale = Integer.parseInt(buttons.minutes.getText());

				if (--scale < 0) {
					int mark = Integer.parseInt(buttons.hours.getText());
					
					// With every field already at zero, it returns before writing, so no field
					// ever goes negative.
					if (--mark < 0) return;

					value = 999;
					scale = 59;
					String str = Integer.toString(mark);
					if (mark < 10) str = "0" + str;
					buttons.hours.setText(str);
				}
				
				// Any borrow leaves the third field at 999; for example, 05:00:000 becomes
				// 04:59:999.
				value = 999;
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
