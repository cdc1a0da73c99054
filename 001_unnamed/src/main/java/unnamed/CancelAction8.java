package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key-binding form of the cancel button; it only raises the flag.
 */
final class CancelAction8 extends AbstractAction {
	private ProgressDialog2 dialog;
	
	CancelAction8(ProgressDialog2 dialog) {
		super();
		if(dialog == null)
			throw new NullPointerException();
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.cancelled = true;
	}
	
}
