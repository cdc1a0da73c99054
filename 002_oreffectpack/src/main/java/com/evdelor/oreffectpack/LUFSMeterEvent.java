package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

/**
 * Internal event class to signal through the LUFSMeter listener interface when
 * an object has changed.
 */
public final class LUFSMeterEvent extends EventObject {
	/**
	 * Meter the event refers to; the constructor rejects null, while the source passed to
	 * EventObject may be a different meter.
	 */
	private LUFSMeter meter;
	private boolean enabled;

	public LUFSMeterEvent(LUFSMeter meter, LUFSMeter source, boolean enabled) {
		super(source);
		Objects.requireNonNull(meter);

		this.meter = meter;
		this.enabled = enabled;
	}
}
