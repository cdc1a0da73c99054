/*
 * Applies a three-band equalizer to blocks of interleaved integer samples by convolving each frame
 * with one FIR kernel. That kernel is the low-pass, band-pass and high-pass curves summed with
 * each band's dB gain turned into a linear weight. The setters clamp the values, fire undo events
 * and clear the two validity flags under the object lock. apply rebuilds the curves and the
 * weighted response only when those flags are cleared or automation values drift. Blocks are kept
 * in a ring buffer so a kernel can reach back into earlier calls, and startPlay must clear that
 * history before a new run.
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
 * Holds three band gains in dB and two crossover frequencies in Hz, plus five automations whose
 * values are added to them during apply.
 */
public class SimpleEqualizer extends Undo implements AutomationOwnerInterface, EffectInterface {

	/**
	 * Band gains in dB for low, mid and high, kept within -20..20 by setGain.
	 */
	private float[] gains;
	float lowFrequency; // Low-mid crossover
	float highFrequency; // Mid-high crossover

	/**
	 * Offset in Hz added to lowFrequency before the result is clamped to 200..400 in
	 * computeCurves.
	 */
	private Automation lowFrequencyOffsetAutomation;
	private Automation highFrequencyOffsetAutomation;
	private Automation gain1Automation;
	private Automation gain2Automation;
	private Automation gain3Automation;

	/**
	 * Automation values behind the curves and response now in use; apply compares new automation
	 * values against them to decide on a rebuild.
	 */
	private transient float[] previousGains;
	private transient float[] previousFrequencies;
	/**
	 * These arrays are only zeroed and copied into the previous arrays; nothing else writes them.
	 */
	private transient float[] currentGains;
	private transient float[] currentFrequencies;
	/**
	 * Cleared whenever a crossover changes; a cleared flag makes apply rebuild the three curves.
	 */
	private transient boolean curvesValid;
	/**
	 * Cleared on a gain or crossover change; a cleared flag makes apply rebuild combinedResponse
	 * from the curves.
	 */
	private transient boolean gainsValid;
	private transient float[] combinedResponse; // Combination of low.mid,high
												// filter curves
	private transient float[] lowCurve;
	private transient float[] midCurve;
	private transient float[] highCurve;
	/**
	 * Tap count shared by the curves and combinedResponse, set in computeCurves; zero until the
	 * first apply.
	 */
	private transient int kernelLength;
	private transient IntRingBuffer sampleBuffer; // historical samples for FIR
													// filtering

	private transient float[] undoGains;
	private transient float undoLowFrequency;
	private transient float undoHighFrequency;

	private transient String language;
	transient Translations translations;

	public SimpleEqualizer() {
		// Gains start at 0 dB, so each band starts with a linear weight of 1.
		gains = new float[3];

		for (int i = 0; i < 3; i++) {
			gains[i] = 0.0f;
		}
		// Crossover frequencies nominal values in [Hz]
		lowFrequency = 300.0f; // Low-mid crossover nominal frequency
		highFrequency = 3600.0f; // Mid-high crossover frequency

		combinedResponse = null; // Combination of low.mid,high filter curves
		kernelLength = 0;
		curvesValid = false;
		gainsValid = false;
		// Buffer for FIR filter (keeps history from previous call)
		sampleBuffer = new IntRingBuffer();

		// The undo values start equal to the live values, so the first setter call that changes a
		// value fires an event.
		undoGains = new float[3];
		for (int i = 0; i < 3; i++) {
			undoGains[i] = gains[i];
		}
		undoLowFrequency = lowFrequency;
		undoHighFrequency = highFrequency;

		language = new PackedTextDecoder(new long[] {
			-6481627138822383546L, -4387448050672060813L
		}).toString();
		translations = new Translations();
		// Labels must be loaded before the automation titles below, because those titles come from
		// translate.
		translations.loadLabels(new PackedTextDecoder(new long[] {
			-6839408505791010967L, -2941386228803411109L, 8037295804438843434L
		}).toString(), language);

		// Automations - start of code dependent upon language-dependent labels
		lowFrequencyOffsetAutomation = new Automation();
		// Each title is a translated label plus a band or crossover index; the offset and gain
		// ranges set here match the clamps used in computeCurves and computeResponse.
		lowFrequencyOffsetAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[] {
			-1317549240067323747L, -3168372628948245022L, -5793108566686747916L, 895491808485143655L
		}).toString()) + " 1");
		lowFrequencyOffsetAutomation.setMinimum(-400.0f);
		lowFrequencyOffsetAutomation.setMaximum(400.0f);
		lowFrequencyOffsetAutomation.setDisplayLabel("Hz");
		lowFrequencyOffsetAutomation.setDisplayDecimals(0);
		highFrequencyOffsetAutomation = new Automation();
		highFrequencyOffsetAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[] {
			-1317549240067323747L, -3168372628948245022L, -5793108566686747916L, 895491808485143655L
		}).toString()) + " 2");
		highFrequencyOffsetAutomation.setMinimum(-6600.0f);
		highFrequencyOffsetAutomation.setMaximum(6600.0f);
		highFrequencyOffsetAutomation.setDisplayLabel("Hz");
		highFrequencyOffsetAutomation.setDisplayDecimals(0);
		gain1Automation = new Automation();
		gain1Automation.setTitle(translations.translate(new PackedTextDecoder(new long[] {
			8051275776129043568L, 8832048779174314157L, -2104949125093718788L
		}).toString()) + " 1");
		gain1Automation.setMinimum(-20.0f);
		gain1Automation.setMaximum(20.0f);
		gain1Automation.setDisplayLabel("dB");
		gain1Automation.setDisplayDecimals(1);
		gain2Automation = new Automation();
		gain2Automation.setTitle(translations.translate(new PackedTextDecoder(new long[] {
			8051275776129043568L, 8832048779174314157L, -2104949125093718788L
		}).toString()) + " 2");
		gain2Automation.setMinimum(-20.0f);
		gain2Automation.setMaximum(20.0f);
		gain2Automation.setDisplayLabel("dB");
		gain2Automation.setDisplayDecimals(1);
		gain3Automation = new Automation();
		gain3Automation.setTitle(translations.translate(new PackedTextDecoder(new long[] {
			8051275776129043568L, 8832048779174314157L, -2104949125093718788L
		}).toString()) + " 3");
		gain3Automation.setMinimum(-20.0f);
		gain3Automation.setMaximum(20.0f);
		gain3Automation.setDisplayLabel("dB");
		gain3Automation.setDisplayDecimals(1);

		// For detecting changes in automation, so that curves may be
		// recomputed.
		previousGains = new float[3];
		previousFrequencies = new float[2];
		// For detecting changes in automation, so that responses and
		// curves may be recomputed.
		currentGains = new float[3];
		currentFrequencies = new float[2];
		for (int i = 0; i < 3; i++) {
			previousGains[i] = 0.0f;
			currentGains[i] = 0.0f;
		}
		for (int i = 0; i < 2; i++) {
			previousFrequencies[i] = 0.0f;
			currentFrequencies[i] = 0.0f;
		}
	}

	/**
	 * An index outside 0..2 is logged and gives 0 dB, not an exception.
	 */
	public final float getGain(int band) {
		if ((band < 0) || (band >= 3)) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {
				6039865703523631893L, -2194321067965449954L, 7380485452974555426L, -9203696705637529180L,
				-1553037104553441390L, 7958825857859048308L, 3435293603893303121L, 6646612330203574076L
			}).toString());
			return 0.0f;
		}
		return gains[band];
	}

	public final void setGain(float newGain, int band, boolean canUndo) {
		if ((band < 0) || (band >= 3)) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {
				1876725172794903201L, 2628361082959191956L, 6010758580443676100L, 3857745626579665555L,
				-5321508885665927026L, -1140760800908657194L, 7332506189023468769L, 7125794297285629295L
			}).toString());
			return;
		}
		// An out-of-range gain is logged but still applied after clamping, so 25 becomes 20 and
		// -30 becomes -20.
		if ((newGain < -20.0f) || (newGain > 20.0f)) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {
				-2795859116029629594L, 9169016620004725385L, -1258540449555420139L, 6947535760568893133L,
				-9156894390831971148L, -2258623237540371384L, -1104913709024653795L, -6702661443935622527L
			}).toString());
		}
		float gain = Math.min(20.0f, Math.max(-20.0f, newGain));

		// The lock keeps apply from reading gains or the flags partway through an update.
		synchronized (this) {
			// Only the response depends on gains, so clearing gainsValid forces a response
			// rebuild in apply.
			if (gains[band] != gain) {
				gainsValid = false;
			}
			// The old value is put back while the undo event is fired; the new value is then
			// recorded as the undo value and stored below.
			if ((undoGains[band] != gain) && canUndo) {
				gains[band] = undoGains[band];
				fireUndoEvent(new UndoEvent(this, translations.translate(new PackedTextDecoder(new long[] {
					-8411497473270060103L, 6986442982373830319L, 4604338200074762199L, 2732651411196988063L,
					-5143447688986567226L
				}).toString())));
				undoGains[band] = gain;
			}
			gains[band] = gain;
		}
	}

	// Set low,mid crossover frequency
	public final void setLowFrequency(float newLowFrequency, boolean canUndo) {
		// Values outside 200..400 Hz are logged and then clamped, so 150 becomes 200.
		if ((newLowFrequency < 200.0f) || (newLowFrequency > 400.0f)) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {
				-5033806921577219683L, -3276450522860349343L, 6982620414417072149L, -6419929517918826070L,
				3729033455898361671L, 6372341427570645934L, 2526940484739158488L, -830533364447578535L,
				6911254515112764999L
			}).toString());
		}
		float frequency = Math.min(Math.max(newLowFrequency, 200.0f), 400.0f);

		synchronized (this) {
			// The response is built from the curves, so a crossover change has to clear both
			// flags.
			if (lowFrequency != frequency) {
				curvesValid = false;
				gainsValid = false;
			}
			if ((undoLowFrequency != frequency) && canUndo) {
				lowFrequency = undoLowFrequency;
				fireUndoEvent(new UndoEvent(this, translations.translate(new PackedTextDecoder(new long[] {
					1861813823085356748L, 8842423676630012044L, -8083826513737723857L, -9103638346721873433L,
					2860460059476398087L
				}).toString())));
				undoLowFrequency = frequency;
			}
			lowFrequency = frequency;
		}
	}

	// Set mid,high crossover frequency
	public final void setHighFrequency(float newHighFrequency, boolean canUndo) {
		// Values outside 600..6600 Hz are logged and then clamped, so 7000 becomes 6600.
		if ((newHighFrequency < 600.0f) || (newHighFrequency > 6600.0f)) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {
				7733016232674870561L, 3925999688775090050L, -4541037394582076162L, 1153310511055178878L,
				4311242102745530596L, 4010876862408649507L, 7220156949885850965L, 4065510465312272320L,
				-2620231512795937783L
			}).toString());
		}
		float frequency = Math.min(Math.max(newHighFrequency, 600.0f), 6600.0f);

		synchronized (this) {
			if (highFrequency != frequency) {
				curvesValid = false;
				gainsValid = false;
			}
			// Uses the same undo pattern as setLowFrequency: the previous value is restored for
			// the event, then replaced.
			if ((undoHighFrequency != frequency) && canUndo) {
				highFrequency = undoHighFrequency;
				fireUndoEvent(new UndoEvent(this, translations.translate(new PackedTextDecoder(new long[] {
					1861813823085356748L, 8842423676630012044L, -8083826513737723857L, -9103638346721873433L,
					2860460059476398087L
				}).toString())));
				undoHighFrequency = frequency;
			}
			highFrequency = frequency;
		}
	}

	@Override
	public boolean allowsSideChaining() {
		return false;
	}

	// Save to file
	public boolean writeObject(WriteInterface wi) {
		try {
			// The version is written as a float; readObject expects automation data after the
			// parameters only when this value is above 7.
			wi.writeFloat(9.0f); // Format version

			for (int i = 0; i < 3; i++) {
				wi.writeFloat(gains[i]);
			}
			wi.writeFloat(lowFrequency);
			wi.writeFloat(highFrequency);
			// Automations are saved in the same order that readObject reads them and getAutomation
			// numbers them; any failed save stops the write.
			if (!lowFrequencyOffsetAutomation.save(wi)) {
				return false;
			}
			if (!highFrequencyOffsetAutomation.save(wi)) {
				return false;
			}
			if (!gain1Automation.save(wi)) {
				return false;
			}
			if (!gain2Automation.save(wi)) {
				return false;
			}
			if (!gain3Automation.save(wi)) {
				return false;
			}
		} catch (IOException ex) {
			ErrorLogger.log(new PackedTextDecoder(new long[] {
				-3315249457730704900L, 3900354535739049800L, 7558291977924060121L, 2391094352120407833L,
				-7449158392645318055L, -2998171306450362605L, 683152090328483678L
			}).toString() + ex);

			return false;
		}
		return true;
	}

	// Load from file
	public boolean readObject(ReadInterface ri) {
		// Holds the lock for the whole load so apply never sees a mix of old and new parameters.
		synchronized (this) {

			try {
				boolean hasAutomation = false;

				// Get parameters
				float version = ri.readFloat();
				// Data of version 7 or lower has no automation section, so those automations keep
				// their current settings.
				if (version > 7.0f) {
					hasAutomation = true;
				}

				for (int i = 0; i < 3; i++) {
					gains[i] = ri.readFloat();
				}
				lowFrequency = ri.readFloat();
				// Loaded frequencies are not clamped; the undo values are synced below.
				highFrequency = ri.readFloat();

				if (hasAutomation) {
					if (!lowFrequencyOffsetAutomation.read(ri)) {
						return false;
					}
					if (!highFrequencyOffsetAutomation.read(ri)) {
						return false;
					}
					if (!gain1Automation.read(ri)) {
						return false;
					}
					if (!gain2Automation.read(ri)) {
						return false;
					}
					if (!gain3Automation.read(ri)) {
						return false;
					}
				}

			} catch (IOException ex) {
				ErrorLogger.log(new PackedTextDecoder(new long[] {
					2713803721860765253L, 7910783371260089326L, -4542185994756693472L, 3049779813453416193L,
					-4507467854481991440L, -2352441508243818828L, 354759524817004718L
				}).toString() + ex);

				return false;
			}

			// The undo values are synced only after a successful read, so a failed load leaves
			// them as they were.
			for (int i = 0; i < 3; i++) {
				undoGains[i] = gains[i];
			}
			undoLowFrequency = lowFrequency;
			undoHighFrequency = highFrequency;
		}

		return true;
	}

	// Prepare for processing
	@Override
	public boolean startPlay() {
		// Forces a full rebuild of curves and response on the first apply, and clears the history
		// so the first kernel reads no samples from an earlier run.
		curvesValid = false;
		gainsValid = false;

		sampleBuffer.reset();

		for (int i = 0; i < 3; i++) {
			previousGains[i] = 0.0f;
			currentGains[i] = 0.0f;
		}
		for (int i = 0; i < 2; i++) {
			previousFrequencies[i] = 0.0f;
			currentFrequencies[i] = 0.0f;
		}
		return true;
	}

	// Clean up after processing
	@Override
	public void stopPlay() {
		// Nothing to do
		return;
	}

	// Return true if effect has signal data for playback
	@Override
	public boolean hasData() {
		// The history buffer holds past blocks that still feed the kernel, so a non-empty buffer
		// counts as pending data.
		if (sampleBuffer.size() > 0) {
			return true;
		}
		return false;
	}

	// Set the language that will be used by the user.
	// Reloads the language translation file for labels
	@Override
	public void setLanguage(String newLanguage) {
		// Reloads the labels only; titles already set on the automations keep their text.
		language = newLanguage;
		translations.loadLabels(new PackedTextDecoder(new long[] {
			-8284629939247765734L, 5786427402464560170L, -6761224877507389157L
		}).toString(), language);
	}

	// Returns number of automations
	@Override
	public int getNumAutomations() {
		// The count must match the cases in getAutomation.
		return 5;
	}

	// Returns an automation
	@Override
	public Automation getAutomation(int i) {
		// Indices 0 and 1 are the crossover offsets and 2 to 4 are the band gains; any other index
		// gives null.
		switch (i) {
			case 0:
				return lowFrequencyOffsetAutomation;
			case 1:
				return highFrequencyOffsetAutomation;
			case 2:
				return gain1Automation;
			case 3:
				return gain2Automation;
			case 4:
				return gain3Automation;
			default:
				return null;
		}
	}

	@Override
	public void setEqual(EffectInterface sourceEffect) {
		// A null source or a different effect type is ignored without logging.
		if (sourceEffect == null) {
			return;
		}

		if (!(sourceEffect instanceof SimpleEqualizer source)) {
			return;
		}

		synchronized (this) {
			for (int i = 0; i < 3; i++) {
				gains[i] = source.gains[i];
			}
			lowFrequency = source.lowFrequency;
			highFrequency = source.highFrequency;
			curvesValid = false;
			gainsValid = false;

			// The undo values are reset to the copied state, so this copy fires no undo event
			// itself.
			for (int i = 0; i < 3; i++) {
				undoGains[i] = gains[i];
			}
			undoLowFrequency = lowFrequency;
			undoHighFrequency = highFrequency;

			lowFrequencyOffsetAutomation.setEqual(source.lowFrequencyOffsetAutomation);
			highFrequencyOffsetAutomation.setEqual(source.highFrequencyOffsetAutomation);
			gain1Automation.setEqual(source.gain1Automation);
			gain2Automation.setEqual(source.gain2Automation);
			gain3Automation.setEqual(source.gain3Automation);
		}
	}

	// Computes the basic low/mid/high frequency response/band-pass curves
	private void computeCurves(float sampleRate, float fLowOffset, float fHighOffset) {

		// Kernel length covers four periods of the lowest allowed low-mid
		// crossover frequency; always odd
		kernelLength = (int) (4.0f / (200.0f / sampleRate));
		if ((kernelLength % 2) != 1) {
			kernelLength++;
		}

		// Each curve array is reused when its length already matches and reallocated only when the
		// sample rate changes the tap count.
		if (lowCurve == null) {
			lowCurve = new float[kernelLength];
		}
		if (lowCurve.length != kernelLength) {
			lowCurve = new float[kernelLength];
		}
		if (midCurve == null) {
			midCurve = new float[kernelLength];
		}
		if (midCurve.length != kernelLength) {
			midCurve = new float[kernelLength];
		}
		if (highCurve == null) {
			highCurve = new float[kernelLength];
		}
		if (highCurve.length != kernelLength) {
			highCurve = new float[kernelLength];
		}

		// The offset is added before clamping: lowFrequency 300 with an offset of 400 gives 700,
		// clamped to 400; 3600 minus 6600 gives -3000, clamped to 600.
		float lowFreq = Math.min(400.0f, Math.max(200.0f, lowFrequency + fLowOffset));
		float highFreq = Math.min(6600.0f, Math.max(600.0f, highFrequency + fHighOffset));

		EqualizerCurves.lowPass(lowCurve, lowFreq, sampleRate);
		EqualizerCurves.bandPass(midCurve, lowFreq, highFreq, sampleRate);
		EqualizerCurves.highPass(highCurve, highFreq, sampleRate);

		curvesValid = true;
	}

	/**
	 * Precondition: computeCurves must have run first, since this reads kernelLength and the three
	 * curves.
	 */
	private void computeResponse(float g0, float g1, float g2) {

		if (combinedResponse == null) {
			combinedResponse = new float[kernelLength];
		} else if (combinedResponse.length != kernelLength) {
			combinedResponse = new float[kernelLength];
		}

		// Zeroing is needed because the loop below adds into the array, which may still hold the
		// previous response.
		for (int i = 0; i < kernelLength; i++) {
			combinedResponse[i] = 0.0f;
		}

		// The automation value is added to the stored gain and the sum is clamped again; for
		// example a 15 dB gain plus 10 dB of automation gives 20 dB.
		float dg0 = Math.min(20.0f, Math.max(-20.0f, gains[0] + g0));
		float dg1 = Math.min(20.0f, Math.max(-20.0f, gains[1] + g1));
		float dg2 = Math.min(20.0f, Math.max(-20.0f, gains[2] + g2));
		// Converts dB to a linear amplitude factor: 20 dB gives 10, 0 dB gives 1 and -20 dB gives
		// 0.1.
		float gainLow = (float) Math.pow((double) 10.0, dg0 / 20.0f);
		float gainMid = (float) Math.pow((double) 10.0, dg1 / 20.0f);
		float gainHigh = (float) Math.pow((double) 10.0, dg2 / 20.0f);

		for (int i = 0; i < kernelLength; i++) {
			combinedResponse[i] += gainLow * lowCurve[i] + gainMid * midCurve[i] + gainHigh * highCurve[i];
		}
		gainsValid = true;
	}

	// Called to process data
	// - samples holds interleaved samples of numChannels channels
	// - sampleRate is samples per second
	// - channelMode 0 processes all channels, 1 only the first channel,
	// 2 only the second channel
	// - The ignore times keep the effect out of the non-selected areas
	// bordering the selection; the effect is faded in after
	// ignorePreStartTime and faded out before ignorePostEndTime.
	public boolean apply(int[] samples, int[] ocSamples, int numChannels, int channelMode, float sampleRate,
		double startTime, double ignorePreStartTime, double ignorePostEndTime) {
		// dt is the time step per array element, so stepping one frame of numChannels elements
		// advances by 1/sampleRate.
		double dt = 1.0 / (sampleRate * numChannels);
		double t, t1;
		int i;
		float EOA0;
		float EOA1;
		float EOAL = 0.0f;
		float EOAH = 0.0f;
		float GAO0 = 0.0f;
		float GAO1 = 0.0f;
		float GAO2 = 0.0f;

		int block;
		int block1;
		int sample;
		int sample1;
		int resample;
		double contribution; // Respective contributions of old and new signal
		float newSample;
		float newSample1;

		synchronized (this) {
			// Preprocess filter kernel only if old one invalid.
			if (curvesValid == false) {

				// Automation is sampled once at the block start to build the starting kernel;
				// changes later in the block are handled per frame below.
				t = startTime;

				// Preprocess only the first automation point
				if (lowFrequencyOffsetAutomation.getIsActive()) {
					EOAL = lowFrequencyOffsetAutomation.getValueAt(t);
				}
				if (highFrequencyOffsetAutomation.getIsActive()) {
					EOAH = highFrequencyOffsetAutomation.getValueAt(t);
				}
				if (gain1Automation.getIsActive()) {
					GAO0 = gain1Automation.getValueAt(t);
				}
				if (gain2Automation.getIsActive()) {
					GAO1 = gain2Automation.getValueAt(t);
				}
				if (gain3Automation.getIsActive()) {
					GAO2 = gain3Automation.getValueAt(t);
				}
				computeCurves(sampleRate, EOAL, EOAH);
				for (int j = 0; j < 2; j++) {
					previousFrequencies[j] = currentFrequencies[j];
				}
			}

			// Preprocess band responses only if old one invalid.
			if (gainsValid == false) {

				t = startTime;
				if (gain1Automation.getIsActive()) {
					GAO0 = gain1Automation.getValueAt(t);
				}
				if (gain2Automation.getIsActive()) {
					GAO1 = gain2Automation.getValueAt(t);
				}
				if (gain3Automation.getIsActive()) {
					GAO2 = gain3Automation.getValueAt(t);
				}

				computeResponse(GAO0, GAO1, GAO2);

				for (int j = 0; j < 3; j++) {
					previousGains[j] = currentGains[j];
				}
			}

			// Entirely ahead of effect zone.
			if ((ignorePreStartTime >= 0.0)
				       && ((startTime + samples.length * dt + combinedResponse.length / sampleRate) < ignorePreStartTime)) {
				return true;
			}
			// Entirely past the effect zone
			if ((ignorePostEndTime >= 0.0) && (startTime > ignorePostEndTime)) {
				return true;
			}

			// Compute effect

			int kernelOffset = (int) (4.0f / (200.0f / sampleRate)); // for sample
																		// continuity
			kernelOffset = kernelOffset * numChannels;
			int tsize = ((int) (((float) kernelOffset) / (float) samples.length)) + 3;
			sampleBuffer.allocate(tsize, samples.length);

			// The new block is added to the history before reading, so the kernel window ends at
			// the current frame.
			sampleBuffer.write(samples);

			// Start reading the kernel's length of samples back in history
			block = sampleBuffer.size() - 1;
			sample = -kernelLength * numChannels;
			while (sample < 0) {
				sample += samples.length;
				block--;
			}
			// Each discard goes with one step down in block until it reaches 0, so the later peek
			// calls start from index 0; a negative block means too little history, and those taps
			// add nothing.
			while (block > 0) {
				sampleBuffer.discard();
				block--;
			}

			for (i = 0; i < samples.length;) {

				t1 = startTime + i * dt;

				// Detect change and re-preprocess filter kernel and response

				boolean changedCurves = false;
				boolean changedLR = false;
				float f1 = 0.0f;
				float f2 = 0.0f;
				float t1G0 = 0.0f;
				float t1G1 = 0.0f;
				float t1G2 = 0.0f;

				// A crossover counts as changed when the old and new frequencies differ by more
				// than 1.4 percent; from 300 Hz an offset of 5 gives 305/300 = 1.0167 and forces a
				// rebuild, while 4 gives 1.0133 and does not.
				if (lowFrequencyOffsetAutomation.getIsActive()) {
					EOA0 = lowFrequencyOffsetAutomation.getValueAt(t1);
					f1 = EOA0;
					if ((Math.abs(
						(double) ((lowFrequency + previousFrequencies[0]) / (lowFrequency + EOA0)))
						        > 1.014)
					        || (Math.abs(
						        (double) ((lowFrequency + EOA0) / (lowFrequency + previousFrequencies[0])))
						                > 1.014)) {
						changedCurves = true;
					}
				}
				if (highFrequencyOffsetAutomation.getIsActive()) {
					EOA1 = highFrequencyOffsetAutomation.getValueAt(t1);
					f2 = EOA1;
					if ((Math.abs(
						(double) ((highFrequency + previousFrequencies[1]) / (highFrequency + EOA1)))
						        > 1.014)
					        || (Math.abs(
						        (double) ((highFrequency + EOA1) / (highFrequency + previousFrequencies[1])))
						                > 1.014)) {
						changedCurves = true;
					}
				}

				// Any exact difference in a gain automation value triggers a rebuild of the
				// response only, which is cheaper than rebuilding the curves.
				if (gain1Automation.getIsActive()) {
					t1G0 = gain1Automation.getValueAt(t1);
					if (previousGains[0] != t1G0) {
						changedLR = true;
					}
				}
				if (gain2Automation.getIsActive()) {
					t1G1 = gain2Automation.getValueAt(t1);
					if (previousGains[1] != t1G1) {
						changedLR = true;
					}
				}
				if (gain3Automation.getIsActive()) {
					t1G2 = gain3Automation.getValueAt(t1);
					if (previousGains[2] != t1G2) {
						changedLR = true;
					}
				}

				// New curves make the old weighted response stale, so the response is rebuilt here
				// with the current gain values as well.
				if (changedCurves) {
					computeCurves(sampleRate, f1, f2);
					computeResponse(t1G0, t1G1, t1G2);

					previousFrequencies[0] = f1;
					previousFrequencies[1] = f2;
					previousGains[0] = t1G0;
					previousGains[1] = t1G1;
					previousGains[2] = t1G2;
				}
				if (changedLR) {
					computeResponse(t1G0, t1G1, t1G2);

					previousGains[0] = t1G0;
					previousGains[1] = t1G1;
					previousGains[2] = t1G2;
				}

				// sample marks the oldest frame of this output's window; once it passes the block
				// end, the window starts in the next stored block.
				if (sample >= samples.length) {
					block++;
					sample = 0;
				}
				block1 = block;
				sample1 = sample;
				int[] currentBlock = null;
				if ((block >= 0) && (block < sampleBuffer.size())) {
					currentBlock = sampleBuffer.peek(block);
				}

				newSample = 0.0f;
				newSample1 = 0.0f;
				// Convolution steps by numChannels to stay on one channel; only the first two
				// channels are filtered, into newSample and newSample1.
				for (resample = 0; resample < kernelLength; resample++, sample1 += numChannels) {

					// Read next block if necessary
					if (sample1 >= samples.length) {
						block1++;
						sample1 = 0;
						if (block1 >= 0) {
							currentBlock = sampleBuffer.peek(block1);
						}
					}

					// Read sample
					if (currentBlock != null) {
						newSample += currentBlock[sample1] * combinedResponse[resample];
						if (numChannels > 1) {
							newSample1 += currentBlock[sample1 + 1] * combinedResponse[resample];
						}
					}
				}
				// Write new sample
				if (((numChannels < 2) || (channelMode == 0) || (channelMode == 1)) && !(t1 < ignorePreStartTime)) {
					// Fade-in over 50 ms: at 25 ms past the start, contribution is 0.5, giving an
					// equal mix of input and filtered values.
					if (t1 < ignorePreStartTime + 0.05) {
						contribution = (t1 - ignorePreStartTime) / 0.05;
						samples[i] = (int) Math.min(Math.max(
							((1.0 - contribution) * (double) samples[i]) + (contribution * newSample),
							-0x80000000L),
							0x7fffffffL);
					} else {
						// Within 50 ms of the end the filtered value fades out in the same way; at
						// or past ignorePostEndTime the input is left as it was.
						if (!(t1 < (ignorePostEndTime - 0.05)) && !(ignorePostEndTime < 0.0)) {
							if (t1 < ignorePostEndTime) {
								contribution = (ignorePostEndTime - t1) / 0.05;
								samples[i] = (int) Math.min(Math.max(
									((1.0 - contribution) * (double) samples[i]) + (contribution * newSample),
									-0x80000000L),
									0x7fffffffL);
							}
						} else {
							// Results are clamped to the 32-bit signed range before casting, so a
							// sum above it gives 0x7fffffff instead of wrapping.
							samples[i] = (int) Math.min(Math.max(newSample, -0x80000000L), 0x7fffffffL);
						}
					}
				}
				// Same fade and clamp rules as the first channel, applied to the second channel
				// when channelMode is 0 or 2.
				if ((numChannels > 1) && ((channelMode == 0) || (channelMode == 2)) && !(t1 < ignorePreStartTime)) {
					if (t1 < ignorePreStartTime + 0.05) {
						contribution = (t1 - ignorePreStartTime) / 0.05;
						samples[i + 1] = (int) Math.min(Math.max(
							((1.0 - contribution) * (double) samples[i + 1]) + (contribution * newSample1),
							-0x80000000L),
							0x7fffffffL);
					} else {
						if (!(t1 < (ignorePostEndTime - 0.05)) && !(ignorePostEndTime < 0.0)) {
							if (t1 < ignorePostEndTime) {
								contribution = (ignorePostEndTime - t1) / 0.05;
								samples[i + 1] = (int) Math.min(Math.max(
									((1.0 - contribution) * (double) samples[i + 1])
										+ (contribution * newSample1),
									-0x80000000L),
									0x7fffffffL);
							}
						} else {
							samples[i + 1] = (int) Math.min(Math.max(newSample1, -0x80000000L), 0x7fffffffL);
						}
					}
				}

				// Next sample
				i = i + numChannels;
				sample = sample + numChannels;
			}

			return true;
		}
	}
}
