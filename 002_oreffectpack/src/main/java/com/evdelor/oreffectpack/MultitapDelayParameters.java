/*
 * Holds six tap gains for a MultitapDelay, each kept in 0..1 and starting at 0.5, plus transient
 * last* copies holding the value most recently recorded for undo. The taps pair up as one-two,
 * three-four and five-six, and while delay.linked is set every setter writes the same value to the
 * partner. Every setter locks on the delay object and takes an undoable flag. Calls with false
 * change only the live gain, so a later call with true compares against, and records a step from,
 * the last recorded value.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.UndoEvent;

import java.util.Objects;

public final class MultitapDelayParameters {

	float tapOneGain;
	float tapTwoGain;
	float tapThreeGain;
	float tapFourGain;
	float tapFiveGain;
	float tapSixGain;
	/**
	 * These transient fields are skipped by Java serialization. Each one equals its live gain
	 * after the constructor and after every undoable call.
	 */
	transient float lastTapOneGain;
	transient float lastTapTwoGain;
	transient float lastTapThreeGain;
	transient float lastTapFourGain;
	transient float lastTapFiveGain;
	transient float lastTapSixGain;
	/**
	 * The delay provides the lock, the linked flag, the translator and fireUndoEvent used by every
	 * setter.
	 */
	private MultitapDelay delay;

	public MultitapDelayParameters(MultitapDelay delayArg) {
		Objects.requireNonNull(delayArg);
		delay = delayArg;
		tapOneGain = 0.5f;
		tapTwoGain = 0.5f;
		tapThreeGain = 0.5f;
		tapFourGain = 0.5f;
		tapFiveGain = 0.5f;
		tapSixGain = 0.5f;
		lastTapOneGain = tapOneGain;
		lastTapTwoGain = tapTwoGain;
		lastTapThreeGain = tapThreeGain;
		lastTapFourGain = tapFourGain;
		lastTapFiveGain = tapFiveGain;
		lastTapSixGain = tapSixGain;
	}

	/**
	 * An out-of-range request is logged, then clamped, so 1.3 is stored as 1.0. For example, with
	 * last 0.5 and non-undoable calls 0.6 and 0.7 followed by an undoable 0.8, the tap is put back
	 * to 0.5 (tap two too when linked) and the event fires. Then last and the tap become 0.8, so
	 * the whole drag is one undo step.
	 */
	public final void setTapOneGain(float gainArg, boolean undoablePreferredArg) {
		if(gainArg < 0f || gainArg > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{4244630024685907738L,-6860283858942450991L,2214429028349375701L,3177628136819459273L,1863290832421297553L,-2496615213093331292L,221812294549674847L,5023048769521840194L}).toString());
		}
		float f = Math.min(1f, Math.max(0f, gainArg));
		synchronized (delay) {
			// The comparison is exact on floats, so a value equal to the last recorded one fires
			// no event. A false flag leaves the recorded value untouched.
			if(f != lastTapOneGain && undoablePreferredArg) {
				tapOneGain = lastTapOneGain;
				// Mirror the old value before registering the undo and then mirror the new value
				if(delay.linked) tapTwoGain = lastTapTwoGain;
				delay.fireUndoEvent(new UndoEvent(delay, delay.translator.translate(new PackedTextDecoder(new long[]{3826988215832570152L,-8327883955001393658L,-4901124980629973278L,1196006545175083721L,191129317077750245L,7103382940389723132L}).toString())));
				// Making the new value the baseline, for the partner as well when linked, means
				// repeating the same value adds no second undo step.
				lastTapOneGain = f;
				if(delay.linked) lastTapTwoGain = f;
			}
			tapOneGain = f;
			// The partner is mirrored whether or not an event fired, so linked taps always end
			// equal.
			if(delay.linked) tapTwoGain = tapOneGain;
		}
	}
	/**
	 * Same sequence as setTapOneGain, with taps one and two in swapped roles.
	 */
	public final void setTapTwoGain(float gainArg, boolean undoablePreferredArg) {
		if(gainArg < 0f || gainArg > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{1872506054635185933L,-7409941593391933099L,1675299353260039120L,2256185982293333563L,7000399447891867879L,-2394534942190880940L,-7565953643880124224L,6139455950092923818L,298356779722901309L}).toString());
		}
		float f = Math.min(1f, Math.max(0f, gainArg));
		synchronized (delay) {
			if(f != lastTapTwoGain && undoablePreferredArg) {
				tapTwoGain = lastTapTwoGain;
				// Mirror the old value before registering the undo and then mirror the new value
				if(delay.linked) tapOneGain = lastTapOneGain;
				delay.fireUndoEvent(new UndoEvent(delay, delay.translator.translate(new PackedTextDecoder(new long[]{591820943259342519L,-8974321304374618372L,3940793055381733237L,-6060886304734031106L,8114049728437905441L,8325160561373181537L}).toString())));
				lastTapTwoGain = f;
				if(delay.linked) lastTapOneGain = f;
			}
			tapTwoGain = f;
			if(delay.linked) tapOneGain = tapTwoGain;
		}
	}
	/**
	 * Same sequence for tap three, with tap four as the linked partner.
	 */
	public final void setTapThreeGain(float gainArg, boolean undoablePreferredArg) {
		if(gainArg < 0f || gainArg > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{801614197881506155L,7518237575872724424L,3948100489053030382L,7844896388833297338L,8942959535238587226L,-513771531382095542L,188483279912185047L,6731580793429086240L,-7214639015706088320L}).toString());
		}
		float f = Math.min(1f, Math.max(0f, gainArg));
		synchronized (delay) {
			if(f != lastTapThreeGain && undoablePreferredArg) {
				tapThreeGain = lastTapThreeGain;
				// Mirror the old value before registering the undo and then mirror the new value
				if(delay.linked) tapFourGain = lastTapFourGain;
				delay.fireUndoEvent(new UndoEvent(delay, delay.translator.translate(new PackedTextDecoder(new long[]{8915536335619837311L,7777301320332284470L,-7678950666107668168L,1985375755609362747L,666060517019344481L}).toString())));
				lastTapThreeGain = f;
				if (delay.linked) lastTapFourGain = f;
			}
			tapThreeGain = f;
			if(delay.linked) tapFourGain = tapThreeGain;
		}
	}
	/**
	 * Same sequence for tap four, with tap three as the linked partner.
	 */
	public final void setTapFourGain(float gainArg, boolean undoablePreferredArg) {
		if(gainArg < 0f || gainArg > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{1205355605827366742L,-7797020847861655388L,1260750000622952187L,5061135967126599168L,-3740831867926898410L,-5532052264034209474L,-5440077890893632934L,2052098366150416199L,4212380973610772016L}).toString());
		}
		float f = Math.min(1f, Math.max(0f, gainArg));
		synchronized (delay) {
			if(f != lastTapFourGain && undoablePreferredArg) {
				tapFourGain = lastTapFourGain;
				// Mirror the old value before registering the undo and then mirror the new value
				if(delay.linked) tapThreeGain = lastTapThreeGain;
				delay.fireUndoEvent(new UndoEvent(delay, delay.translator.translate(new PackedTextDecoder(new long[]{6793096671671066446L,-6694370721776584904L,-6082540089572545081L,-40067396296275659L,2150588827969200597L}).toString())));
				lastTapFourGain = f;
				if (delay.linked) lastTapThreeGain = f;
			}
			tapFourGain = f;
			if(delay.linked) tapThreeGain = tapFourGain;
		}
	}
	/**
	 * Same sequence for tap five, with tap six as the linked partner.
	 */
	public final void setTapFiveGain(float gainArg, boolean undoablePreferredArg) {
		if(gainArg < 0f || gainArg > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{8332457288261137832L,1165856046645422250L,-5176617250813699113L,2427302260424298025L,8449110324788468404L,3120334233185753590L,7602584568376924955L,-4594035084493144429L,8440570939436716348L}).toString());
		}
		float f = Math.min(1f, Math.max(0f, gainArg));
		synchronized (delay) {
			if(f != lastTapFiveGain && undoablePreferredArg) {
				tapFiveGain = lastTapFiveGain;
				// Mirror the old value before registering the undo and then mirror the new value
				if(delay.linked) tapSixGain = lastTapSixGain;
				delay.fireUndoEvent(new UndoEvent(delay, delay.translator.translate(new PackedTextDecoder(new long[]{7073812016300490692L,-1331260219246920374L,-3575654966876904902L,-1654046560103940300L,-5304725285615107563L}).toString())));
				lastTapFiveGain = f;
				if (delay.linked) lastTapSixGain = f;
			}
			tapFiveGain = f;
			if(delay.linked) tapSixGain = tapFiveGain;
		}
	}
	/**
	 * Same sequence for tap six, with tap five as the linked partner.
	 */
	public final void setTapSixGain(float gainArg, boolean undoablePreferredArg) {
		if(gainArg < 0f || gainArg > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{-3695137634847616825L,-7051223344697358879L,-6276013982764262275L,-5975165534715524823L,4817833335089104598L,870819498317729669L,-6211614631470242537L,-2334507002620724107L,-1993205985367687128L}).toString());
		}
		float f = Math.min(1f, Math.max(0f, gainArg));
		synchronized (delay) {
			if(f != lastTapSixGain && undoablePreferredArg) {
				tapSixGain = lastTapSixGain;
				// Mirror the old value before registering the undo and then mirror the new value
				if (delay.linked) {
					tapFiveGain = lastTapFiveGain;
				}
				delay.fireUndoEvent(new UndoEvent(delay, delay.translator.translate(new PackedTextDecoder(new long[]{7885367135165973361L,4500013968805253452L,7915239952665728239L,2614080056762716046L,1141426992053076599L}).toString())));
				lastTapSixGain = f;
				if (delay.linked) {
					lastTapFiveGain = f;
				}
			}
			tapSixGain = f;
			if (delay.linked) {
				tapFiveGain = tapSixGain;
			}
		}
	}
}
