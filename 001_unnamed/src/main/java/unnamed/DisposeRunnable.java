package unnamed;

/**
 * Disposes a progress dialog on the event thread.
 */
final class DisposeRunnable implements Runnable {
	private ProgressDialog2 dialog;
	
	DisposeRunnable(ProgressDialog2 dialog) {
		if(dialog == null)
			throw new NullPointerException();
		this.dialog = dialog;
	}
	
	public final void run() {
		ProgressDialog2.disposeNow(dialog);
	}
	
}
