package unnamed;

/**
 * Carries a new range of the progress bar to the event thread.
 */
final class ProgressRangeUpdater implements Runnable {
	private int min;
	private int max;
	private ProgressDialog2 dialog;
	
	ProgressRangeUpdater(ProgressDialog2 dialog, int min, int max) {
		this.min = min;
		this.max = max;
		if(dialog == null)
			throw new NullPointerException();
		this.dialog = dialog;
	}
	
	public final void run() {
		dialog.progressBar.setMinimum(min);
		dialog.progressBar.setMaximum(max);
	}
	
}
