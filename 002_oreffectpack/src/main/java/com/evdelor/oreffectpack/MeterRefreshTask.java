/*
 * Drives the three loudness bar displays from a timer: each tick marks the meter active, advances
 * the panel's position while the panel is showing, and hands each due reading's momentary,
 * short-term and integrated values to the matching bars.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;
import java.util.TimerTask;

public final class MeterRefreshTask extends TimerTask {
	private LUFSMeterPanel panel;

	public MeterRefreshTask(LUFSMeterPanel panel) {
		super();
		Objects.requireNonNull(panel);

		this.panel = panel;
	}

	@Override
	public final void run() {
		this.panel.meter.active = true;
		if (this.panel.isShowing()) {
			// Position is in seconds; each tick adds one snapshot interval, so it stands still
			// while the panel is hidden.
			this.panel.position = this.panel.position
					+ LUFSMeter.snapshotIntervalMs / 1000.0f;

			// Show every pending reading whose time has been reached
			while (this.panel.meter.pendingReadings.size() > 0
					&& ((LoudnessReading) this.panel.meter.pendingReadings.get(0)).time <= this.panel.position) {
				LoudnessReading reading = this.panel.meter.pollReading();
				if (reading != null) {
					this.panel.momentaryDisplay.setLevels(reading.momentaryLeft,
							reading.momentaryRight,
							reading.peakMomentaryLeft,
							reading.peakMomentaryRight);

					this.panel.shortTermDisplay.setLevels(reading.shortTermLeft,
							reading.shortTermRight,
							reading.peakShortTermLeft,
							reading.peakShortTermRight);

					this.panel.integratedDisplay.setLevels(reading.integratedLeft,
							reading.integratedRight,
							reading.peakIntegratedLeft,
							reading.peakIntegratedRight);
				}
			}
		}
	}
}
