package unnamed;

/**
 * Carries one progress state to the event thread.
 */
final class ProgressUpdater implements Runnable {
	private int state;
	private ProgressDialog2 dialog;
	
	ProgressUpdater(ProgressDialog2 dialog, int state) {
		this.state = state;
		if(dialog == null)
			throw new NullPointerException();
		this.dialog = dialog;
	}
	
	public final void run() {
		dialog.progressBar.setValue(state);
	}
	
}
