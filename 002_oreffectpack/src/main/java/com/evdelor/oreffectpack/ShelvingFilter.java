/*
 * Applies a shelving or band equaliser to mono or interleaved stereo integer sample buffers, using
 * a cascade of up to four IIR sections whose coefficients come from a type (0 to 3), an even order
 * (2 to 8), two corner frequencies and a gain in dB. The setters validate and clamp each
 * parameter, mark stateChanged and fire undo events. readObject, writeObject and setEqual move the
 * same parameters together with three Automation objects, and those objects add offsets to the
 * frequencies and the gain at each sample. apply builds the coefficients lazily when
 * coefficientsValid is false. When a parameter or automation offset changes, it runs the old and
 * new filters side by side and crossfades between them for about one second. The setters,
 * readObject, setEqual and apply all lock the instance, so a setter never lands in the middle of a
 * buffer.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Keeps two complete filters, current and previous, each with its own coefficients and per-section
 * sample histories, so that a change of settings can crossfade instead of jumping. fireUndoEvent
 * comes from Undo.
 */
public class ShelvingFilter extends Undo implements AutomationOwnerInterface, EffectInterface {

	/**
	 * Chooses the formula in computeCoefficients. Traced at DC and at Nyquist, type 0 gives the
	 * full gain at DC and unity at Nyquist, and type 1 gives the reverse. Types 2 and 3 are unity
	 * at both ends, and the response of type 3 is the reciprocal of the response of type 2.
	 */
	int type = 0;
	/**
	 * The number of active sections is order / 2, so order 6 uses rows 0 to 2 and row 3 passes
	 * samples through. Each section carries amplitude^(2/order) of the total gain.
	 */
	int order = 2;

	/**
	 * Base corner frequencies in Hz. Automation offsets are added to them in computeCoefficients.
	 * Types 0 and 1 use only lowFrequency, while types 2 and 3 use both values.
	 */
	float lowFrequency = 4000;
	float highFrequency = 2000;
	/**
	 * Base gain in dB. The automation offset is added to it, and the sum is clamped to ±10 dB
	 * before it is converted to a linear amplitude.
	 */
	float gain = 2f;

	/**
	 * Offset sources for low frequency, high frequency and gain, in that order. getAutomation
	 * returns them by index 0, 1 and 2.
	 */
	private Automation lowFrequencyAutomation;
	private Automation highFrequencyAutomation;
	private Automation gainAutomation;

	/**
	 * The last value recorded by an undo event. setType and the frequency and gain setters compare
	 * against these fields, not against the current fields, which lets several calls without undo
	 * collapse into one undo step.
	 */
	private transient int previousType;
	transient float previousLowFrequency;
	transient float previousHighFrequency;
	private transient float previousGain;

	/**
	 * The automation offsets that the current coefficients were built from. apply compares each
	 * sample's offsets against these to decide whether to rebuild.
	 */
	private transient float lowAutomationValue;
	private transient float highAutomationValue;
	private transient float gainAutomationValue;

	/**
	 * When false, the next apply rebuilds the coefficients at the start of the buffer before it
	 * processes any sample.
	 */
	private transient boolean coefficientsValid = false;
	/**
	 * There is one row per section and five taps per row, where the tap index is the power of
	 * z^-1. Types 0 and 1 fill only taps 0 to 2. apply never reads denominator tap 0, because the
	 * active rows are normalised so that it is 1.
	 */
	private transient double[][] numerator = new double[4][5];
	private transient double[][] denominator = new double[4][5];
	/**
	 * A snapshot of the coefficients in force before the last rebuild. It drives the old half of a
	 * crossfade.
	 */
	private transient double[][] previousNumerator = new double[4][5];
	private transient double[][] previousDenominator = new double[4][5];
	/**
	 * The last four inputs and outputs of each section. Index 3 holds the newest sample and index
	 * 0 the oldest, which is four samples back. The left arrays are also used for non-interleaved
	 * buffers.
	 */
	private transient double[][] leftInputs = new double[4][4];
	private transient double[][] leftOutputs = new double[4][4];
	private transient double[][] rightInputs = new double[4][4];
	private transient double[][] rightOutputs = new double[4][4];
	/**
	 * The histories that go with previousNumerator and previousDenominator. They advance only
	 * while a fade is running, so outside a fade they stay frozen.
	 */
	private transient double[][] previousLeftInputs = new double[4][4];
	private transient double[][] previousLeftOutputs = new double[4][4];
	private transient double[][] previousRightInputs = new double[4][4];
	private transient double[][] previousRightOutputs = new double[4][4];

	private transient String language;
	/**
	 * Provides the translated automation titles and undo labels. Its labels are reloaded whenever
	 * the language changes.
	 */
	transient Translations localizer;
	/**
	 * Set by a setter when a value really changes. apply acts on it at the next sample where no
	 * fade is running, and then clears it.
	 */
	private transient boolean stateChanged;
	/**
	 * A value of 1 means no fade is running. Below 1, it is the weight of the old filter's output,
	 * and it falls by 1/sampleRate per sample.
	 */
	private transient float fadeProgress;

	public ShelvingFilter() {
		super();

		for (int ii = 0; ii < 4; ii++) {
			for (int jj = 0; jj < 4; jj++) {
				leftInputs[ii][jj] = 0d;
				leftOutputs[ii][jj] = 0d;
				rightInputs[ii][jj] = 0d;
				rightOutputs[ii][jj] = 0d;

				previousLeftInputs[ii][jj] = 0d;
				previousLeftOutputs[ii][jj] = 0d;
				previousRightInputs[ii][jj] = 0d;
				previousRightOutputs[ii][jj] = 0d;
			}
		}

		// The undo baselines start equal to the defaults, so the first setter call with saveUndo
		// records the change from these defaults.
		previousType = type;
		previousLowFrequency = lowFrequency;
		previousHighFrequency = highFrequency;
		previousGain = gain;

		lowAutomationValue = 0f;
		highAutomationValue = 0f;
		gainAutomationValue = 0f;

		language = new PackedTextDecoder(new long[] {-6481627138822383546L, -4387448050672060813L }).toString(); //$NON-NLS-1$
		localizer = new Translations();
		localizer.loadLabels(new PackedTextDecoder(new long[] {-5987740823239101036L, -6805586445252201557L, -5262202254784640932L }).toString(), language); //$NON-NLS-1$

		// Playback starts with no pending change and no fade in progress.
		stateChanged = false;
		fadeProgress = 1f;

		lowFrequencyAutomation = new Automation();
		lowFrequencyAutomation.setTitle(localizer.translate(new PackedTextDecoder(new long[] {6893681071447999126L, -7347679006875038932L, 3468164461092651651L, -6083381260754912675L, -2225240988298973840L }).toString())); //$NON-NLS-1$
		// Offsets of ±20000 Hz can move a base frequency anywhere in the usable range.
		// computeCoefficients clamps the sum back into 20 to 20000 Hz.
		lowFrequencyAutomation.setMinimum(-20000);
		lowFrequencyAutomation.setMaximum(20000);
		lowFrequencyAutomation.setDisplayLabel("Hz"); //$NON-NLS-1$
		lowFrequencyAutomation.setDisplayDecimals(0);

		highFrequencyAutomation = new Automation();
		highFrequencyAutomation.setTitle(localizer.translate(new PackedTextDecoder(new long[] {5646635959749280724L, 6464028164784157546L, -1523074901182844504L, -9121251918359607433L }).toString())); //$NON-NLS-1$
		highFrequencyAutomation.setMinimum(-20000);
		highFrequencyAutomation.setMaximum(20000);
		highFrequencyAutomation.setDisplayLabel("Hz"); //$NON-NLS-1$
		highFrequencyAutomation.setDisplayDecimals(0);

		gainAutomation = new Automation();
		gainAutomation.setTitle(localizer.translate(new PackedTextDecoder(new long[] {4836426083107078208L, -5471298741079096387L, -1569693220830771906L, 5235161465686844783L }).toString())); //$NON-NLS-1$
		// Gain offsets span ±10 dB and are shown to one decimal place. The sum with the base gain
		// is clamped to the same ±10 dB.
		gainAutomation.setMinimum(-10);
		gainAutomation.setMaximum(10);
		gainAutomation.setDisplayLabel("dB"); //$NON-NLS-1$
		gainAutomation.setDisplayDecimals(1);
	}

	/**
	 * Example: previousType is 0, then setType(1,false) and setType(2,false) change only the
	 * current field, and a final setType(2,true) fires a single undo event while type briefly
	 * reads 0. After that, previousType is 2. A repeated setType(2,true) fires nothing.
	 */
	public final void setType(int type, boolean saveUndo) {
		// An invalid type is logged and replaced by 0, not rejected, so the call still goes on and
		// may still fire an undo event.
		if (!(type == 0 || type == 1 || type == 2 || type == 3)) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {877514691305122247L, 1844878442721507921L, -2019117654135678717L, -3670795565593643065L, -2454407109675857304L, 5343759091372805457L, -8075132433140448028L }).toString()); //$NON-NLS-1$
			type = 0;
		}
		synchronized (this) {
			// The comparison uses the current field, so setting the same value twice does not
			// cause a crossfade.
			if (this.type != type) {
				this.stateChanged = true;
			}
			// The field is set back to the last recorded value while the undo event fires, so
			// anything that reads this object during fireUndoEvent sees the value from before the
			// change. After that, the baseline moves to the new value.
			if (previousType != type && saveUndo) {
				this.type = previousType;
				fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {1578297008357523258L, -2696882644952005541L, 3048098580549655196L }).toString()))); //$NON-NLS-1$
				this.previousType = type;
			}
			this.type = type;
		}
	}

	/**
	 * Unlike the other setters, this one keeps no baseline. An undo event fires for every real
	 * change that is requested with saveUndo. The event fires while order still holds the old
	 * value, and an invalid order such as 3 is logged and becomes 2.
	 */
	public final void setOrder(int order, boolean saveUndo) {
		if (!(order == 2 || order == 4 || order == 6 || order == 8)) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {7497669753407658636L, -4215880011801967595L, 2798976826456452573L, -6649660860669187781L, 8804159990433466818L, -7352296830514490854L, -199168945365167730L, -5976083627939555009L }).toString()); //$NON-NLS-1$
			order = 2;
		}
		synchronized (this) {
			if (this.order != order && saveUndo) {
				fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {1897256642943541175L, 2737121094775027779L, 1021480931725239839L, -2146088196985605940L }).toString()))); //$NON-NLS-1$
			}
			if (this.order != order) {
				this.stateChanged = true;
			}
			this.order = order;
		}
	}

	/**
	 * A value outside 20 to 20000 is logged but still accepted after clamping, so 25000 becomes
	 * 20000 and 5 becomes 20. The undo handling follows the same baseline pattern as setType.
	 */
	public final void setLowFrequency(float lowFrequency, boolean saveUndo) {
		if (lowFrequency < 20 || lowFrequency > 20000) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {-6066889474380530251L, 5708569943294295565L, -9060557128285393028L, 4688102963041029801L, 6371319980708614504L, -5644156627594433549L, -3694751283298051462L, 2779210405154111940L, 5159081719664067336L }).toString()); //$NON-NLS-1$
		}
		float temp = Math.min(20000, Math.max(20, lowFrequency));
		synchronized (this) {
			if (this.lowFrequency != temp) {
				this.stateChanged = true;
			}
			if (this.previousLowFrequency != temp && saveUndo) {
				this.lowFrequency = previousLowFrequency;
				fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {2076834794919752885L, -5737402144285900169L, 5719303173517102304L, -4581897352677000200L }).toString()))); //$NON-NLS-1$
				this.previousLowFrequency = temp;
			}
			this.lowFrequency = temp;
		}
	}

	/**
	 * Follows the same clamping and undo pattern as setLowFrequency. Only types 2 and 3 read this
	 * frequency.
	 */
	public final void setHighFrequency(float highFrequency, boolean saveUndo) {
		if (highFrequency < 20 || highFrequency > 20000) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {5538281213156092966L, 826877769469119185L, 2633363291826576034L, -632187333870615304L, 3209882989234579181L, 6824165013417382874L, 905068555952995585L, -7683069999914230537L }).toString()); //$NON-NLS-1$
		}
		float temp = Math.min(20000, Math.max(20, highFrequency));
		synchronized (this) {
			if (this.highFrequency != temp) {
				this.stateChanged = true;
			}
			if (previousHighFrequency != temp && saveUndo) {
				this.highFrequency = previousHighFrequency;
				fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {3334316264229327788L, -2231436677904341846L, -4274674565650616999L, 7970545361503889864L }).toString()))); //$NON-NLS-1$
				this.previousHighFrequency = temp;
			}
			this.highFrequency = temp;
		}
	}

	/**
	 * The gain is clamped to ±10 dB, so 12 becomes 10 and -15 becomes -10. Otherwise this works
	 * like the frequency setters.
	 */
	public final void setGain(float gain, boolean saveUndo) {
		if (gain < -10 || gain > 10) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {-8041857383986085860L, -8023349524407640333L, -5816313860913773789L, 3101766495545108253L, 69379390705210003L, -3393244177810249917L, 7325719759973090323L }).toString()); //$NON-NLS-1$
		}
		float temp = Math.min(10, Math.max(-10, gain));
		synchronized (this) {
			if (this.gain != temp) {
				this.stateChanged = true;
			}
			if (previousGain != temp && saveUndo) {
				this.gain = previousGain;
				fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {4031199330030584225L, -3007726036726916009L, -8535993175785105820L }).toString()))); //$NON-NLS-1$
				this.previousGain = temp;
			}
			this.gain = temp;
		}
	}

	/**
	 * apply never reads its sideChain argument.
	 */
	@Override
	public boolean allowsSideChaining() {
		return false;
	}

	/**
	 * Forces the first apply of the new play to rebuild the coefficients from the automation at
	 * that buffer's start. It also drops a pending change and any unfinished fade, so playback
	 * begins with a single filter.
	 */
	@Override
	public boolean startPlay() {
		coefficientsValid = false;
		this.stateChanged = false;
		this.fadeProgress = 1f;
		return true;
	}

	/**
	 * The filter histories are kept here and are cleared only when computeCoefficients runs again.
	 */
	@Override
	public void stopPlay() {
		return;
	}

	@Override
	public boolean hasData() {
		return false;
	}

	/**
	 * Reads the fields in exactly the order that writeObject writes them. The leading version
	 * number gates the automation data: streams marked 4 or lower carry none, and the automations
	 * keep their current settings. On an IOException or a failed automation read, the method
	 * returns false, any fields already read stay overwritten, and the undo baselines are left
	 * unchanged.
	 */
	@Override
	public boolean readObject(ReadInterface reader) {
		synchronized (this) {
			try {
				float independentVersion = reader.readFloat();

				// The values go straight into the fields rather than through the setters, so no
				// clamping, logging, undo event or stateChanged flag applies to them.
				this.type = reader.readInt();
				this.order = reader.readInt();

				this.lowFrequency = reader.readFloat();
				this.highFrequency = reader.readFloat();
				this.gain = reader.readFloat();

				if (independentVersion > 4f) {
					if (!lowFrequencyAutomation.read(reader)) {
						return false;
					}
					if (!highFrequencyAutomation.read(reader)) {
						return false;
					}
					if (!gainAutomation.read(reader)) {
						return false;
					}
				}
			} catch (IOException e) {
				ErrorLogger.log(new PackedTextDecoder(
					new long[] {4332307642639599703L, -4684593794480672160L, 1845423387555501839L, 2250901047143235561L, -4303554134799804369L, 6859465978845523550L, -5955174509369906347L}
				).toString() + e); //$NON-NLS-1$
				return false;
			}
		}
		// Aligning the baselines means the next setter call with saveUndo records its change
		// relative to the loaded values.
		previousType = type;
		previousLowFrequency = lowFrequency;
		previousHighFrequency = highFrequency;
		previousGain = gain;
		return true;
	}

	/**
	 * The version number 9 is above the gate in readObject, so a stream written here is always
	 * read back with all three automations. Writing stops at the first automation that reports
	 * failure.
	 */
	@Override
	public boolean writeObject(WriteInterface writer) {
		try {
			writer.writeFloat(9.0f); // save independent version

			writer.writeInt(type);
			writer.writeInt(order);

			writer.writeFloat(lowFrequency);
			writer.writeFloat(highFrequency);
			writer.writeFloat(gain);

			if (!lowFrequencyAutomation.save(writer)) {
				return false;
			}
			if (!highFrequencyAutomation.save(writer)) {
				return false;
			}
			if (!gainAutomation.save(writer)) {
				return false;
			}
		} catch (IOException e) {
			ErrorLogger.log(
				new PackedTextDecoder(new long[] {-3318494357183131575L, 4270096063045604895L, -239462529106713224L, 3800713527611786267L, -8685251939573555364L, 1751281593196114986L, -4217002965605100845L}).toString() + e
			); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Only later calls to translate, such as undo labels, use the new labels. The automation
	 * titles set in the constructor are not touched here.
	 */
	@Override
	public void setLanguage(String lang) {
		this.language = lang;
		localizer.loadLabels(new PackedTextDecoder(new long[] {1899231958291302227L, 397446233139800107L, -3942143466933049256L }).toString(), language); //$NON-NLS-1$
	}

	@Override
	public int getNumAutomations() {
		// Matches the indexes 0 to 2 that getAutomation accepts.
		return 3;
	}

	@Override
	public Automation getAutomation(int num) {
		switch (num) {
			case 0:
				return lowFrequencyAutomation;
			case 1:
				return highFrequencyAutomation;
			case 2:
				return gainAutomation;
			default:
				return null;
		}
	}

	/**
	 * Copies the parameters and automations from another ShelvingFilter, and does nothing for null
	 * or for any other effect type. Clearing coefficientsValid, rather than setting stateChanged,
	 * makes the next apply rebuild at once with cleared histories and no crossfade.
	 */
	@Override
	public void setEqual(EffectInterface source) {
		if (source == null) {
			return;
		}
		if (!(source instanceof ShelvingFilter)) {
			return;
		}
		synchronized (this) {
			ShelvingFilter s = (ShelvingFilter)source;
			this.type = s.type;
			this.order = s.order;
			this.lowFrequency = s.lowFrequency;
			this.highFrequency = s.highFrequency;
			this.gain = s.gain;
			coefficientsValid = false;
			// The baselines follow the copied values, so the copy itself never appears as an undo
			// step.
			this.previousType = type;
			this.previousLowFrequency = lowFrequency;
			this.previousHighFrequency = highFrequency;
			this.previousGain = gain;
			this.lowFrequencyAutomation.setEqual(s.lowFrequencyAutomation);
			this.highFrequencyAutomation.setEqual(s.highFrequencyAutomation);
			this.gainAutomation.setEqual(s.gainAutomation);
		}
	}

	/**
	 * Rebuilds both coefficient tables from the base parameters plus the given automation offsets,
	 * then resets the histories of the active sections. It is called from apply only, inside its
	 * lock. In every formula, c = cos(π(0.5 − (2k−1)/(2N))) for section k = coef+1 of order N,
	 * which equals sin((2k−1)π/(2N)). Order 2 gives 0.7071, and order 4 gives 0.3827 and 0.9239.
	 */
	private void computeCoefficients(float sampleRate, float lowOffset, float highOffset, float gainOffset) {
		// The offset is applied before clamping, so a base of 4000 with an offset of +20000 gives
		// 20000 Hz.
		double lowCutFrequency = Math.max(20.0f, Math.min(20000.0f, lowFrequency + lowOffset));
		double highCutFrequency = Math.max(20.0f, Math.min(20000.0f, highFrequency + highOffset));
		double gainValue = Math.max(-10.0f, Math.min(10.0f, gain + gainOffset));
		// K = 2·tan(π·f/fs). For 4000 Hz at 44100 Hz, this is about 2·tan(0.2850), roughly 0.586.
		double lowPreWarped = 2.0 * Math.tan(2.0 * Math.PI * lowCutFrequency / sampleRate / 2.0);
		// This term has no tangent, so it is simply 2π·f/fs. For 2000 Hz at 44100 Hz, that is
		// about 0.285.
		double highPreWarped = 2.0 * Math.PI * highCutFrequency / sampleRate;
		// Converts dB to a linear gain: 6 dB gives about 1.995 and -6 dB about 0.501.
		double amplitude = Math.pow(10.0, gainValue / 20.0);

		// Each section is a second-order filter divided through by its leading denominator term,
		// with g = amplitude^(1/N). Summing the taps gives a gain of g² at DC and 1 at Nyquist.
		// For order 4 at 6 dB, each of the two sections gives about 1.413 at DC, and the cascade
		// gives about 1.995.
		if (type == 0) {
			for (int coef = 0; coef < order / 2; coef++) {
				numerator[coef][0] = (4.0 + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + lowPreWarped * lowPreWarped);
				numerator[coef][1] = (-8.0 + 2.0 * Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + lowPreWarped * lowPreWarped);
				numerator[coef][2] = (4.0 - 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + lowPreWarped * lowPreWarped);
				numerator[coef][3] = 0.0;
				numerator[coef][4] = 0.0;

				denominator[coef][0] = 1.0;
				denominator[coef][1] = (-8.0 + 2.0 * lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + lowPreWarped * lowPreWarped);
				denominator[coef][2] = (4.0 - 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + lowPreWarped * lowPreWarped);
				denominator[coef][3] = 0.0;
				denominator[coef][4] = 0.0;
			}
		} else if (type == 1) {
			// The numerator and denominator polynomials are swapped relative to type 0 and scaled
			// by g². Each section is therefore g² divided by the type 0 section, which gives 1 at
			// DC and g² at Nyquist. Type 1 also uses the low corner.
			for (int coef = 0; coef < order / 2; coef++) {
				numerator[coef][0] = Math.pow(amplitude, 2.0 / order) * (4.0 + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped);
				numerator[coef][1] = Math.pow(amplitude, 2.0 / order) * (-8.0 + 2.0 * lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped);
				numerator[coef][2] = Math.pow(amplitude, 2.0 / order) * (4.0 - 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped);
				numerator[coef][3] = 0.0;
				numerator[coef][4] = 0.0;

				denominator[coef][0] = 1.0;
				denominator[coef][1] = (-8.0 + 2.0 * Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped);
				denominator[coef][2] = (4.0 - 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped) / (4.0 + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * lowPreWarped + Math.pow(amplitude, 2.0 / order) * lowPreWarped * lowPreWarped);
				denominator[coef][3] = 0.0;
				denominator[coef][4] = 0.0;
			}
		} else if (type == 2) {
			// Each section is fourth-order. Summing the taps at z=1 gives 16·K⁴ over the same
			// divisor for both the numerator and the denominator, and the alternating sum at z=-1
			// gives 256 for both. So both ends sit at unity, and the amplitude enters only through
			// the highPreWarped terms.
			for (int coef = 0; coef < order / 2; coef++) {
				numerator[coef][0] = (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				numerator[coef][1] = (-64.0 - 32.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 8.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * 4.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				numerator[coef][2] = (96.0 - 8.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + lowPreWarped * 6.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				numerator[coef][3] = (-64.0 + 32.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped - 8.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * 4.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				numerator[coef][4] = (16.0 - 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) - 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);

				// The denominator is the numerator polynomial with g set to 1. Its tap 0 equals
				// the shared divisor, so that tap is exactly 1.
				denominator[coef][0] = 1.0;
				denominator[coef][1] = (-64.0 - 32.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 8.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * 4.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				denominator[coef][2] = (96.0 - 8.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + lowPreWarped * 6.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				denominator[coef][3] = (-64.0 + 32.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped - 8.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * 4.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				denominator[coef][4] = (16.0 - 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) - 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
			}
		} else if (type == 3) {
			// The same polynomials as type 2 are used with their roles exchanged. The numerator is
			// the g=1 polynomial and the denominator is the g polynomial, so each section's
			// response is the reciprocal of type 2's.
			for (int coef = 0; coef < order / 2; coef++) {
				numerator[coef][0] = Math.pow(amplitude, 2.0 / order) * (16.0 + 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				numerator[coef][1] = Math.pow(amplitude, 2.0 / order) * (-64.0 - 32.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 8.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * 4.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				numerator[coef][2] = Math.pow(amplitude, 2.0 / order) * (96.0 - 8.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + lowPreWarped * 6.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				numerator[coef][3] = Math.pow(amplitude, 2.0 / order) * (-64.0 + 32.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped - 8.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * 4.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				numerator[coef][4] = Math.pow(amplitude, 2.0 / order) * (16.0 - 16.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) - 4.0 * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);

				denominator[coef][0] = 1.0;
				denominator[coef][1] = (-64.0 - 32.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 8.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * 4.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				denominator[coef][2] = (96.0 - 8.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + lowPreWarped * 6.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				denominator[coef][3] = (-64.0 + 32.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped - 8.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * 4.0 * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);
				denominator[coef][4] = (16.0 - 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) - 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped) / (16.0 + 16.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped + 4.0 * (Math.pow(amplitude, 2.0 / order) * highPreWarped * highPreWarped + lowPreWarped * 2.0 * lowPreWarped) + 4.0 * Math.pow(amplitude, 1.0 / order) * Math.cos(Math.PI * (0.5 - (2.0 * (coef + 1) - 1.0) / (2.0 * order))) * highPreWarped * lowPreWarped * lowPreWarped + lowPreWarped * lowPreWarped * lowPreWarped * lowPreWarped);

				// These divisions cancel the g² factor applied when the numerator taps were built.
				// Without them, every type 3 section would be scaled by amplitude^(2/order).
				numerator[coef][0] /= Math.pow(amplitude, 2.0 / order);
				numerator[coef][1] /= Math.pow(amplitude, 2.0 / order);
				numerator[coef][2] /= Math.pow(amplitude, 2.0 / order);
				numerator[coef][3] /= Math.pow(amplitude, 2.0 / order);
				numerator[coef][4] /= Math.pow(amplitude, 2.0 / order);
			}
		}

		// Rows beyond order / 2 pass their input through unchanged, so the previous filter of a
		// fade, copied from these rows, keeps its own number of sections.
		for (int coef = order / 2; coef < 4; coef++) {
			for (int tap = 0; tap < 5; tap++) {
				numerator[coef][tap] = 0.0;
				denominator[coef][tap] = 0.0;
			}
			// With only the leading numerator tap set and every denominator tap zero, an inactive
			// row outputs exactly its input.
			numerator[coef][0] = 1.0;
		}

		// The active sections start from zeroed history, so the new coefficients begin from
		// silence rather than from samples shaped by other coefficients. apply saves the histories
		// it needs for a fade before it calls this method.
		for (int coef = 0; coef < order / 2; coef++) {
			for (int tap = 0; tap < 4; tap++) {
				leftInputs[coef][tap] = 0.0;
				leftOutputs[coef][tap] = 0.0;
				rightInputs[coef][tap] = 0.0;
				rightOutputs[coef][tap] = 0.0;
			}
		}

		// Setting this flag last means apply does not rebuild again until startPlay or setEqual
		// clears it.
		coefficientsValid = true;
	}

	/**
	 * Filters the buffer in place and always returns true. It first rebuilds the coefficients if
	 * needed, then walks the samples or frames, rebuilding and crossfading whenever the settings
	 * move. Output inside the window from dataStartTime to dataStopTime is blended with the dry
	 * input over 0.05 s at each edge.
	 */
	@Override
	public boolean apply(int[] buffer, int[] sideChain, int step, int channel, float sampleRate, double startTime, double dataStartTime, double dataStopTime) {
		// buffer may or may not be interleaved
		// step is 1 if samples are separate, 2 if interleaved
		// channel is 0 if both channels, 1 for left, 2 for right

		final double fadeTime = 0.05;

		// For interleaved data, ii advances by 2 and the period is 1/(2·fs), so each frame still
		// adds 1/fs. At 44100 Hz, ii=4 gives 4/88200 s, which is two frames.
		double period = 1.0 / (step * sampleRate);
		double bufferTime = startTime;
		float lowCurrent = 0f;
		float highCurrent = 0f;
		float gainCurrent = 0f;

		synchronized (this) {
			// A lazy first build reads the automation once at the buffer's start time. The offsets
			// it used are stored so that the per-sample check has a reference point.
			if (!coefficientsValid) {
				if (lowFrequencyAutomation.getIsActive()) {
					lowCurrent = lowFrequencyAutomation.getValueAt(bufferTime);
				}
				if (highFrequencyAutomation.getIsActive()) {
					highCurrent = highFrequencyAutomation.getValueAt(bufferTime);
				}
				if (gainAutomation.getIsActive()) {
					gainCurrent = gainAutomation.getValueAt(bufferTime);
				}
				computeCoefficients(sampleRate, lowCurrent, highCurrent, gainCurrent);
				lowAutomationValue = lowCurrent;
				highAutomationValue = highCurrent;
				gainAutomationValue = gainCurrent;
			}
			// A negative dataStartTime disables this check. Example: 4410 mono samples at 44100 Hz
			// last 0.1 s, so a buffer at 1.0 s with dataStartTime 1.2 returns unchanged.
			if (dataStartTime >= 0) {
				if (bufferTime + ((double)buffer.length * period) < dataStartTime) {
					return true;
				}
			}
			// Only a buffer that starts after the stop time is skipped. A buffer that overlaps the
			// stop time is still processed up to that time.
			if (dataStopTime >= 0) {
				if (bufferTime > dataStopTime) {
					return true;
				}
			}
			// After the section loop, these hold the cascade's final outputs for the current
			// frame, from the current filter and from the old filter.
			double newLeftSample = 0.0;
			double previousNewLeftSample = 0.0;
			double newRightSample = 0.0;
			double previousNewRightSample = 0.0;
			for (int ii = 0; ii < buffer.length; ii += step) {
				bufferTime = startTime + (ii * period);
				// An inactive automation contributes an offset of 0, so the base value is used
				// unchanged.
				float lowNext = 0f;
				if (lowFrequencyAutomation.getIsActive()) {
					lowNext = lowFrequencyAutomation.getValueAt(bufferTime);
				}
				float highNext = 0f;
				if (highFrequencyAutomation.getIsActive()) {
					highNext = highFrequencyAutomation.getValueAt(bufferTime);
				}
				float gainNext = 0f;
				if (gainAutomation.getIsActive()) {
					gainNext = gainAutomation.getValueAt(bufferTime);
				}
				// Changes are checked only while no fade is running, so movement during a fade is
				// picked up after the fade ends. A change of about 1.4% triggers a rebuild: a base
				// of 4000 Hz moving from offset 0 to 60 gives 4060/4000 = 1.015, which rebuilds,
				// while an offset of 50 gives 1.0125, which does not. A gain offset going to or
				// from exactly zero always triggers.
				if (fadeProgress >= 1f) {
					if ((gainNext == 0f && gainAutomationValue != 0f)
						|| (gainNext != 0f && gainAutomationValue == 0f)
						|| Math.abs((lowFrequency + lowAutomationValue) / (lowFrequency + lowNext)) > 1.014
						|| Math.abs((lowFrequency + lowNext) / (lowFrequency + lowAutomationValue)) > 1.014
						|| Math.abs((highFrequency + highNext) / (highFrequency + highAutomationValue)) > 1.014
						|| Math.abs((highFrequency + highAutomationValue) / (highFrequency + highNext)) > 1.014
						|| Math.abs((gain + gainNext) / (gain + gainAutomationValue)) > 1.014
						|| Math.abs((gain + gainAutomationValue) / (gain + gainNext)) > 1.014
					) {
						// The new offsets become the reference, so the next comparison measures
						// movement from the rebuilt state.
						stateChanged = true;
						lowAutomationValue = lowNext;
						highAutomationValue = highNext;
						gainAutomationValue = gainNext;
					}
				}
				// Starting a fade freezes the current filter as the previous one, including its
				// histories, so the old output continues without a break. The new filter then
				// starts from zeroed state.
				if (stateChanged && fadeProgress >= 1f) {
					for (int coef = 0; coef < numerator.length; coef++) {
						for (int tap = 0; tap < numerator[coef].length; tap++) {
							previousNumerator[coef][tap] = numerator[coef][tap];
							previousDenominator[coef][tap] = denominator[coef][tap];
						}
					}
					for (int coef = 0; coef < 4; coef++) {
						for (int tap = 0; tap < 4; tap++) {
							previousLeftInputs[coef][tap] = leftInputs[coef][tap];
							previousLeftOutputs[coef][tap] = leftOutputs[coef][tap];
							previousRightInputs[coef][tap] = rightInputs[coef][tap];
							previousRightOutputs[coef][tap] = rightOutputs[coef][tap];

							leftInputs[coef][tap] = 0.0;
							leftOutputs[coef][tap] = 0.0;
							rightInputs[coef][tap] = 0.0;
							rightOutputs[coef][tap] = 0.0;
						}
					}
					// The rebuild uses this sample's offsets, whether it was triggered by
					// automation movement or by a setter.
					computeCoefficients(sampleRate, lowNext, highNext, gainNext);
					stateChanged = false;
					// The fade starts just below 1 and loses 1/sampleRate per sample, so it lasts
					// about sampleRate samples, roughly one second. For example, at 44100 Hz it
					// runs for about 44100 samples.
					fadeProgress = 1f - (1f / (sampleRate * 1f));
				}
				if (fadeProgress < 1f) {
					fadeProgress -= 1f / (sampleRate * 1f);
				}
				// Reaching zero ends the fade and re-enables both change detection and new
				// rebuilds.
				if (fadeProgress <= 0f) {
					fadeProgress = 1f;
				}
				// The sections form a cascade. Section 0 reads the input sample, and every later
				// section reads the newest output of the section before it. The number of sections
				// in use is order / 2, from 1 to 4, and the other rows of the 4 pass the sample
				// through.
				for (int coef = 0; coef < 4; coef++) {
					double temp;
					if (coef == 0) {
						temp = buffer[ii];
					} else {
						temp = leftOutputs[coef - 1][3];
					}

					// This is the direct-form difference equation y = b0·x + b1·x[n-1] + … +
					// b4·x[n-4] − a1·y[n-1] − … − a4·y[n-4], with index 3 of each history holding
					// the sample one step back.
					newLeftSample = numerator[coef][0] * temp
								+ numerator[coef][1] * leftInputs[coef][3]
								+ numerator[coef][2] * leftInputs[coef][2]
								+ numerator[coef][3] * leftInputs[coef][1]
								+ numerator[coef][4] * leftInputs[coef][0]
								- denominator[coef][1] * leftOutputs[coef][3]
								- denominator[coef][2] * leftOutputs[coef][2]
								- denominator[coef][3] * leftOutputs[coef][1]
								- denominator[coef][4] * leftOutputs[coef][0];

					// The histories shift only after the output is computed, because that
					// computation needs the values from before this sample.
					leftInputs[coef][0] = leftInputs[coef][1];
					leftInputs[coef][1] = leftInputs[coef][2];
					leftInputs[coef][2] = leftInputs[coef][3];
					leftInputs[coef][3] = temp;

					leftOutputs[coef][0] = leftOutputs[coef][1];
					leftOutputs[coef][1] = leftOutputs[coef][2];
					leftOutputs[coef][2] = leftOutputs[coef][3];
					leftOutputs[coef][3] = newLeftSample;

					// The old filter runs alongside the new one, fed with the same input, only
					// while a fade is in progress.
					if (fadeProgress < 1f && fadeProgress > 0f) {
						if (coef == 0) {
							temp = buffer[ii];
						} else {
							temp = previousLeftOutputs[coef - 1][3];
						}

						previousNewLeftSample = previousNumerator[coef][0] * temp
									+ previousNumerator[coef][1] * previousLeftInputs[coef][3]
									+ previousNumerator[coef][2] * previousLeftInputs[coef][2]
									+ previousNumerator[coef][3] * previousLeftInputs[coef][1]
									+ previousNumerator[coef][4] * previousLeftInputs[coef][0]
									- previousDenominator[coef][1] * previousLeftOutputs[coef][3]
									- previousDenominator[coef][2] * previousLeftOutputs[coef][2]
									- previousDenominator[coef][3] * previousLeftOutputs[coef][1]
									- previousDenominator[coef][4] * previousLeftOutputs[coef][0];

						previousLeftInputs[coef][0] = previousLeftInputs[coef][1];
						previousLeftInputs[coef][1] = previousLeftInputs[coef][2];
						previousLeftInputs[coef][2] = previousLeftInputs[coef][3];
						previousLeftInputs[coef][3] = temp;

						previousLeftOutputs[coef][0] = previousLeftOutputs[coef][1];
						previousLeftOutputs[coef][1] = previousLeftOutputs[coef][2];
						previousLeftOutputs[coef][2] = previousLeftOutputs[coef][3];
						previousLeftOutputs[coef][3] = previousNewLeftSample;
					}

					// The right channel exists only in interleaved buffers. It uses the same
					// coefficients as the left but keeps its own histories.
					if (step > 1) {
						if (coef == 0) {
							temp = buffer[ii + 1];
						} else {
							temp = rightOutputs[coef - 1][3];
						}

						newRightSample = numerator[coef][0] * temp
									+ numerator[coef][1] * rightInputs[coef][3]
									+ numerator[coef][2] * rightInputs[coef][2]
									+ numerator[coef][3] * rightInputs[coef][1]
									+ numerator[coef][4] * rightInputs[coef][0]
									- denominator[coef][1] * rightOutputs[coef][3]
									- denominator[coef][2] * rightOutputs[coef][2]
									- denominator[coef][3] * rightOutputs[coef][1]
									- denominator[coef][4] * rightOutputs[coef][0];

						rightInputs[coef][0] = rightInputs[coef][1];
						rightInputs[coef][1] = rightInputs[coef][2];
						rightInputs[coef][2] = rightInputs[coef][3];
						rightInputs[coef][3] = temp;

						rightOutputs[coef][0] = rightOutputs[coef][1];
						rightOutputs[coef][1] = rightOutputs[coef][2];
						rightOutputs[coef][2] = rightOutputs[coef][3];
						rightOutputs[coef][3] = newRightSample;

						if (fadeProgress < 1f && fadeProgress > 0f) {
							if (coef == 0) {
								temp = buffer[ii + 1];
							} else {
								temp = previousRightOutputs[coef - 1][3];
							}

							previousNewRightSample = previousNumerator[coef][0] * temp
										+ previousNumerator[coef][1] * previousRightInputs[coef][3]
										+ previousNumerator[coef][2] * previousRightInputs[coef][2]
										+ previousNumerator[coef][3] * previousRightInputs[coef][1]
										+ previousNumerator[coef][4] * previousRightInputs[coef][0]
										- previousDenominator[coef][1] * previousRightOutputs[coef][3]
										- previousDenominator[coef][2] * previousRightOutputs[coef][2]
										- previousDenominator[coef][3] * previousRightOutputs[coef][1]
										- previousDenominator[coef][4] * previousRightOutputs[coef][0];

							previousRightInputs[coef][0] = previousRightInputs[coef][1];
							previousRightInputs[coef][1] = previousRightInputs[coef][2];
							previousRightInputs[coef][2] = previousRightInputs[coef][3];
							previousRightInputs[coef][3] = temp;

							previousRightOutputs[coef][0] = previousRightOutputs[coef][1];
							previousRightOutputs[coef][1] = previousRightOutputs[coef][2];
							previousRightOutputs[coef][2] = previousRightOutputs[coef][3];
							previousRightOutputs[coef][3] = previousNewRightSample;
						}
					}
				}
				// This is a linear crossfade from the old filter to the new one. At a fadeProgress
				// of 0.75, the result is 75% old output and 25% new.
				if (fadeProgress < 1f && fadeProgress > 0f) {
					newLeftSample = (fadeProgress * previousNewLeftSample) + ((1f - fadeProgress) * newLeftSample);
					if (step > 1) {
						newRightSample = (fadeProgress * previousNewRightSample) + ((1f - fadeProgress) * newRightSample);
					}
				}
				// For non-interleaved buffers, the sample is written whatever channel is passed.
				// In that case the left histories carry the state for whichever channel this
				// instance receives.
				if (step < 2 || channel == 0 || channel == 1) {
					// Filtering has already advanced the section state with the dry input, but the
					// buffer keeps its original sample. The continue also skips the right channel
					// of this frame.
					if (bufferTime < dataStartTime) {
						continue;
					}
					// This fades the filtered output in over 0.05 s. At 0.0125 s past
					// dataStartTime, the mix factor is 0.25, giving 75% dry and 25% filtered.
					if (bufferTime < dataStartTime + fadeTime) {
						double temp = (bufferTime - dataStartTime) / fadeTime;
						// The result is clamped to the int range before the cast, so a large
						// filter gain saturates the sample rather than wrapping it.
						buffer[ii] = (int)Math.min(Math.max(((1.0 - temp) * buffer[ii]) + (temp * newLeftSample), Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if (bufferTime < dataStopTime - fadeTime || dataStopTime < 0.0) {
						buffer[ii] = (int)Math.min(Math.max(newLeftSample, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if (bufferTime < dataStopTime) {
						double temp = (dataStopTime - bufferTime) / fadeTime;
						buffer[ii] = (int)Math.min(Math.max(((1.0 - temp) * buffer[ii]) + (temp * newLeftSample), Integer.MIN_VALUE), Integer.MAX_VALUE);
					}
				}
				// The right channel follows the same windowing and clamping as the left, and is
				// written only for interleaved buffers when channel is 0 or 2.
				if (step > 1 && (channel == 0 || channel == 2)) {
					if (bufferTime < dataStartTime) {
						continue;
					}
					if (bufferTime < dataStartTime + fadeTime) {
						double temp = (bufferTime - dataStartTime) / fadeTime;
						buffer[ii + 1] = (int)Math.min(Math.max(((1.0 - temp) * buffer[ii + 1]) + (temp * newRightSample), Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if (bufferTime < dataStopTime - fadeTime || dataStopTime < 0.0) {
						buffer[ii + 1] = (int)Math.min(Math.max(newRightSample, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if (bufferTime < dataStopTime) {
						double temp = (dataStopTime - bufferTime) / fadeTime;
						buffer[ii + 1] = (int)Math.min(Math.max(((1.0 - temp) * buffer[ii + 1]) + (temp * newRightSample), Integer.MIN_VALUE), Integer.MAX_VALUE);
					}
				}
			}
		}
		return true;
	}
}
