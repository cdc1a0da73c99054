package unnamed;

import java.util.Objects;

final class SetPercentTextTask implements Runnable {
	private float value;
	private GainEditorPanel panel;
	
	SetPercentTextTask(GainEditorPanel panel, float value) {
		this.value = value;
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void run() {
		try {
			// Shows the fraction as a whole percent, truncated toward zero: 0.256 becomes "25".
			panel.balanceValueField.setText(Integer.toString((int) (value * 100)));
		} catch (final IllegalStateException isex) {
			// the field cannot be updated in this state; skip it
		}
	}
}
