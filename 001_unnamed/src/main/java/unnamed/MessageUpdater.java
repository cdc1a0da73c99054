package unnamed;

/**
 * Carries one label text to the event thread; the text may be null.
 */
final class MessageUpdater implements Runnable {
	private String text;
	private ProgressDialog2 dialog;
	
	MessageUpdater(ProgressDialog2 dialog, String text) {
		this.text = text;
		if(dialog == null)
			throw new NullPointerException();
		this.dialog = dialog;
	}
	
	public final void run() {
		dialog.messageLabel.setText(text);
	}
	
}
