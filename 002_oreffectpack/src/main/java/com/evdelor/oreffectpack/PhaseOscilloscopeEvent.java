package com.evdelor.oreffectpack;

import java.util.EventObject;
import java.util.Objects;

/**
 * Event a PhaseOscilloscope sends to its listeners when it starts or stops playing.
 */
public final class PhaseOscilloscopeEvent extends EventObject {
	/**
	 * Oscilloscope the event refers to; the constructor rejects null, while the source passed to
	 * EventObject may be a different one.
	 */
	private PhaseOscilloscope oscilloscope;
	private boolean playing;

	public PhaseOscilloscopeEvent(PhaseOscilloscope oscilloscope, PhaseOscilloscope source, boolean playing) {
		super(source);
		Objects.requireNonNull(oscilloscope);

		this.oscilloscope = oscilloscope;
		this.playing = playing;
	}
}
