package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Arrays;

/** Parametric equalizer with automations for the gain and frequency of each band.
 * <p>
 * It is designed for realtime usage. Latencies will get introduced.
 * 
 */
public class ParametricEqualizer extends Undo implements AutomationOwnerInterface, EffectInterface {
	/** Band gains. */
	private float[] gains = new float[5];
	/** Band frequencies. */
	private float[] frequencies = new float[5];
	/** Band state. true means active. */
	boolean[] enabled;
	/** Width of transition band. */
	float transitionHz;

	/** Automations for band gain. */
	private Automation[] gainAutomations;
	/** Automations for band frequency. */
	private Automation[] frequencyAutomations;
	/** Keep track of the last applied band gains.	 */
	private transient float[] lastAppliedGains;
	/** Keep track of the last applied band frequencies.	 */
	private transient float[] lastAppliedFrequencies;
	/** Storage place for current gains during apply. Avoids repeated creation of new instances during apply.	 */
	private transient float[] currentGains;
	/** Storage place for current frequencies during apply. Avoids repeated creation of new instances during apply.	 */
	private transient float[] currentFrequencies;
	/** If the band filters are up to date. <p>
	 * False means that a parameter has changed, like a frequency.	 */
	transient boolean filtersValid;
	/** If the impulse response is up to date. <p>
	 * False means that a parameter has changed, like a gain.	 */
	transient boolean responseValid;
	/** Size of filters kernel. They all have the same length.	 */
	private transient int filterLength;
	/** Impulse response of the complete filter.	 */
	private transient float[] impulseResponse;
	/** Impulse responses of each band filter.	 */
	private transient float[][] filterKernels;
	/** Number of bands in use.	 */
	private transient int bandCount;
	/** Desired gain of the bands.	 */
	private transient float[] targetGains;
	/** Band edges, kernels and sample rate of the last kernel design; the same edges keep the kernels. */
	private transient float[] designedHertes;
	private transient float[][] designedKernels;
	private transient float designedRate;
	/** History of audio buffers.	 */
	private transient IntRingBuffer history;
	/** Storage for undos. */
	private transient float[] savedGains;
	/** Storage for undos. */
	private transient float[] savedFrequencies;
	/** Storage for undos. */
	private transient float savedTransitionHz;
	/** Current language.	 */
	private transient String language;
	/** Translate text into current language. */
	transient Translations translator;

	/** Construct an equalizer with default prameters. */
	public ParametricEqualizer() {
		super();
		// All bands start at 20 Hz except band 1 at 20000 Hz. Only the first two are enabled.
		for (int iBand = 0; iBand < 5; iBand++) {
			//set frequencies to the lowest frequency
			frequencies[iBand] = 20.0f;
		}
		//second band at the highest frequency
		frequencies[1] = 20000.0f;
		//enable the first two bands
		enabled = new boolean[5];
		enabled[0] = true;
		enabled[1] = true;
		//fixed transition band
		transitionHz = 400.0f;

		filtersValid = false;
		responseValid = false;
		filterLength = 0;
		impulseResponse = null;
		filterKernels = null;
		bandCount = 0;
		targetGains = null;
		history = new IntRingBuffer();
		//Storage for undos.
		savedGains = new float[5];
		savedFrequencies = new float[5];
		for (int iBand = 0; iBand < 5; iBand++) {
			savedGains[iBand] = gains[iBand];
			savedFrequencies[iBand] = frequencies[iBand];
		}
		savedTransitionHz = transitionHz;
		language = new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
		//load labels for the language
		translator = new Translations();
		translator.loadLabels(new PackedTextDecoder(new long[]{-6490748757329897797L, -3712219517652658040L,
				3474412212384028730L, 3315741928455471704L}).toString(), language);
		//gain automations for each band
		gainAutomations = new Automation[5];
		for (int iBand = 0; iBand < 5; iBand++) {
			gainAutomations[iBand] = new Automation();
			gainAutomations[iBand]
					.setTitle(translator.translate(new PackedTextDecoder(new long[]{-1925899719550966068L,
							5919079505887148350L, 22875373054584345L}).toString()) + " " + (iBand + 1));
			//-20dB to +20dB
			gainAutomations[iBand].setMinimum(-20.0f);
			gainAutomations[iBand].setMaximum(20.0f);
			gainAutomations[iBand].setDisplayLabel("dB");
			gainAutomations[iBand].setDisplayDecimals(1);
		}
		//frequency automations for each band
		frequencyAutomations = new Automation[5];
		for (int iBand = 0; iBand < 5; iBand++) {
			frequencyAutomations[iBand] = new Automation();
			frequencyAutomations[iBand].setTitle(translator.translate(new PackedTextDecoder(new long[]{
					-1477107434667177827L, 7505347803152272825L, 5089304486846696028L,
					4397873665810006856L}).toString())
					+ " " + (iBand + 1));
			//-20020Hz to +20020Hz
			frequencyAutomations[iBand].setMinimum(-20020.0f);
			frequencyAutomations[iBand].setMaximum(20020.0f);
			frequencyAutomations[iBand].setDisplayLabel("Hz");
			//hertz should be shown in single integral numbers
			frequencyAutomations[iBand].setDisplayDecimals(0);
		}
		lastAppliedGains = new float[5];
		lastAppliedFrequencies = new float[5];
		currentGains = new float[5];
		currentFrequencies = new float[5];
		targetGains = new float[5];
		for (int iBand = 0; iBand < 5; iBand++) {
			lastAppliedGains[iBand] = 0;
			lastAppliedFrequencies[iBand] = 0;
			currentGains[iBand] = 0;
			currentFrequencies[iBand] = 0;
			targetGains[iBand] = 0;
		}
	}

	/** Gain of a band, between -20dB and +20dB.
	 * @param bandIn Band number. Starting from 0.
	 * @return Parameter value, between -20 and +20.
	 */
	public final float getGain(final int bandIn) {
		if ((bandIn >= 0) && (bandIn < 5)) {
			return gains[bandIn];
		} else {
			ErrorLogger.log(new PackedTextDecoder(new long[]{-2679577347995998638L, -6243128191455460590L,
					-6680651281634707921L, -4770884423672177139L, -7675534254885450171L, -2351515649430179058L,
					5533070342698503741L, -2463875212876131392L}).toString());
		}			
		return 0;
	}

	/** Changing the gain of a band.
	 * @param valuedBIn Gain between -20dB and +20dB. Non linear range.
	 * @param bandIn Number of band. Starting from 0.
	 * @param undoAble <TT>true</TT> means that this change can get undone. This is for editing. The real time parameter changes should be flagged as <TT>false</TT>.
	 */
	public final void setGain(final float valuedBIn, final int bandIn,
			final boolean undoAble) {
		if ((bandIn >= 0) && (bandIn < 5)) {
			if ((valuedBIn < -20.0f) || (valuedBIn > +20.0f)) {
				ErrorLogger.log(new PackedTextDecoder(new long[]{5112109331475985461L, -4410329891855326008L,
						1540109041962993053L, -38359010376023224L, -7232743189315897285L, 2329445079805245200L,
						486243600536290582L, -6893240082715198454L}).toString());
			}
			final float limitedB = Math.max(-20.0f, Math.min(20.0f, valuedBIn));
			synchronized (this) {
				if (gains[bandIn] != limitedB) {
					filtersValid = false;
				}
				//add undo
				if (limitedB != savedGains[bandIn]) {
					if (undoAble) {
						//restore old value for add undo
						gains[bandIn] = savedGains[bandIn];
						fireUndoEvent(
								new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
										2356878283745409510L, 4490262655817876414L, 8649267522337042371L,
										1658408879872725979L, -3636444053912567922L}).toString())));
						//save new value
						savedGains[bandIn] = limitedB;
					}
				}
				//set gain
				gains[bandIn] = limitedB;
			}
		} else {
			ErrorLogger.log(new PackedTextDecoder(new long[]{-8605583605832527623L, -4765700380351143098L,
					-3213874737476254798L, 1193187849090752915L, 6253445638122018420L, -5284265980338384323L,
					7429055876337449807L, -3099563101288123995L}).toString());
		}
	}
	
	/** Probe frequency of a band.
	 * @return Parameter value, between 20 and 20020.
	 * @param bandIn Band number. Starting from 0.
	 */
	public final float getFrequency(final int bandIn) {
		if ((bandIn >= 0) && (bandIn < 5)) {
			return frequencies[bandIn];
		} else {
			ErrorLogger.log(new PackedTextDecoder(new long[]{7774864329627601619L, -4910676387572463188L,
					-7105420717474679798L, 4366481072250796805L, -5570178637146199211L, -8827636315552398846L,
					836059085512423502L, 6832485228354604779L, 2617650480290385908L}).toString());
		}			
		return 0;
	}
	
	/** Set frequency for a band.
	 * @param frequencyIn The frequency should stay well below Nyquist-frequency. A Nyquist frequency is the highest frequency in a band-limited signal.
	 * @param bandIn Band number. Starting from 0.
	 * @param undoAbleIn <TT>true</TT> means that this change can get undone. It is intended for editing operations.
	 * Realtime changes should get set to <TT>false</TT> and hence not allow to be undone.
	 */
	public final void setFrequency(final float frequencyIn,
			final int bandIn, final boolean undoAbleIn) {
		if ((bandIn >= 0) && (bandIn < 5)) {	
			if ((frequencyIn < 20) || (frequencyIn > 20020)) {
				ErrorLogger.log(new PackedTextDecoder(new long[]{4360453580690137891L, -4234982253064507171L,
						-6388949939813626550L, 1314309954602438266L, -1207166429882512401L, -895471981257925314L,
						5464938321808783251L, -6209133538611959968L, 2884605370177549271L}).toString());
			}
			final float limitedHz = Math
					.max(20.0f, Math.min(20020.0f, frequencyIn));
			synchronized (this) {
				if (frequencies[bandIn] != limitedHz) {
					filtersValid = false;
					responseValid = false;
				}
				//undo
				if (limitedHz != savedFrequencies[bandIn]) {
					if (undoAbleIn) {
						//restore old value for add undo
						frequencies[bandIn] = savedFrequencies[bandIn];
						fireUndoEvent(new UndoEvent(this,
								translator.translate(new PackedTextDecoder(new long[]{-7649134379092147508L,
										5313973939914185276L, -3280393048801152762L, -6316940964237836639L,
										2597505837407055743L, -6039774082259861797L}).toString())));
						//save new value
						savedFrequencies[bandIn] = limitedHz;
					}
				}
				frequencies[bandIn] = limitedHz;
			}
		} else {
			ErrorLogger.log(new PackedTextDecoder(new long[]{8496129414364351144L, 8839198376553539594L,
					3691522885248133084L, -8093826371782292818L, -2454991530524174158L, 5246564382565342766L,
					8087825185058321773L, 4826162677030961263L, 3086504850832997864L}).toString());
		}
	}
	
	/** Enabled state of a band.
	 * @param bandIn Band number. Starting from 0.
	 * @return <TT>true</TT> means enabled.
	 */
	public final boolean isBandEnabled(final int bandIn) {
		if ((bandIn >= 0) && (bandIn < 5)) {
			return enabled[bandIn];
		} else {
			ErrorLogger.log(new PackedTextDecoder(new long[]{7571605113183324447L, -723089132957574132L,
					4795397291023434041L, -7754574561804219093L, 7187169967440318457L, 641738699193151475L,
					-2460033775486377420L, 47226034224135910L}).toString());
		}
		return false;
	}

	/** Filter transition band in Hz.
	 * @param frequencyHzIn Gap between a frequency and the adjacent frequency in Hz.
	 * @param undoAbleIn Not used; transition band changes are not undoable.
	 */
	public final void setTransitionHz(final float frequencyHzIn,
			final boolean undoAbleIn) {
		// Range check for the transition width, 50 Hz to 800 Hz. Out-of-range values are logged
		// and then clamped.
		if ((frequencyHzIn < 50.0f) || (frequencyHzIn > 800.0f)) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{7216386829172640567L, -3962269923162590803L,
					-1521587896835858816L, 3652237924868556456L, -5372703928843932748L, 4056758218791656341L,
					7153652870310203169L, 8307866332123567762L, -8768748723991168922L}).toString());
		}
		//limit value
		final float limitedHz = Math.max(50.0f, Math.min(800.0f, frequencyHzIn));
		synchronized (this) {
			if (transitionHz != limitedHz) {
				filtersValid = false;
				responseValid = false;
			}
			final float previousTransitionHz = savedTransitionHz;
			transitionHz = limitedHz;
		}
	}

	@Override
	public boolean allowsSideChaining() {
		return false;
	}

	public boolean writeObject(final WriteInterface oos) {
		try {
			//file format version
			final float fileVersion = 9;
			// Version 9 format: five gain, frequency and enabled triples, the width, a flag, ten
			// gains automations then frequency automations.
			oos.writeFloat(fileVersion);
			//equalizer points
			for (int iPoints = 0; iPoints < 5; iPoints++) {
				oos.writeFloat(gains[iPoints]);
				oos.writeFloat(frequencies[iPoints]);
				oos.writeBoolean(enabled[iPoints]);
			}
			//filter width
			oos.writeFloat(transitionHz);
			//is linear-phase
			oos.writeBoolean(true);
			//automations
			for (int iPoints = 0; iPoints < 5; iPoints++) {
				if (!gainAutomations[iPoints].save(oos)) {
					return false;
				}
			}
			for (int iPoints = 0; iPoints < 5; iPoints++) {
				if (!frequencyAutomations[iPoints].save(oos)) {
					return false;
				}
			}
		} catch (final IOException errorIn) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{1369708141736531824L, -4205514698331322216L,
					-7109002963859714938L, -6795582801864576230L, -389887753962167344L, 8201979603894651660L,
					-4592919152041151364L}).toString() + errorIn);
			return false;
		}
		return true;
	}

	public boolean readObject(final ReadInterface oos) {
		synchronized (this) {
			try {
				//file format version
				final float fileVersion = oos.readFloat();
				//equalizer points
				for (int iPoints = 0; iPoints < 5; iPoints++) {
					gains[iPoints] = oos.readFloat();
					frequencies[iPoints] = oos.readFloat();
					enabled[iPoints] = oos.readBoolean();
				}
				//transition band width
				transitionHz = oos.readFloat();
				//linear-phase flag, not used
				oos.readBoolean();
				//automations are stored from version 4 on
				if (fileVersion > 3.0f) {
					for (int iPoints = 0; iPoints < 5; iPoints++) {
						if (!gainAutomations[iPoints].read(oos)) {
							return false;
						}
					}
					for (int iPoints = 0; iPoints < 5; iPoints++) {
						if (!frequencyAutomations[iPoints].read(oos)) {
							return false;
						}
					}
				}
			} catch (final IOException errorIn) {
				ErrorLogger.log(new PackedTextDecoder(new long[]{-1499194667408146051L, 1989895099529983674L,
						4511296180956394858L, 5166536540127295389L, 5941163572667661032L, 1631430575691817717L,
						-4676115113518033121L}).toString() + errorIn);
				return false;
			}
		}
		//copy changes to undo-able value boxes
		for (int iPoints = 0; iPoints < 5; iPoints++) {
			savedGains[iPoints] = gains[iPoints];
			savedFrequencies[iPoints] = frequencies[iPoints];
		}
		savedTransitionHz = transitionHz;
		return true;
	}

	public boolean startPlay() {
		// A new playback starts with an empty history and forces a filter rebuild on the first
		// block.
		history.reset();
		filtersValid = false;
		responseValid = false;
		for (int iBand = 0; iBand < 5; iBand++) {
			lastAppliedGains[iBand] = 0;
			lastAppliedFrequencies[iBand] = 0;
			currentGains[iBand] = 0;
			currentFrequencies[iBand] = 0;
			targetGains[iBand] = 0;
		}
		return true;
	}

	public void stopPlay() {
		//empty
	}

	public boolean hasData() {
		if (history.size() > 0) {
			return true;
		}
		return false;
	}

	public void setLanguage(final String isoIn) {
		language = isoIn;
		translator.loadLabels(new PackedTextDecoder(new long[]{-6490748757329897797L, -3712219517652658040L,
				3474412212384028730L, 3315741928455471704L}).toString(),
				language);
	}

	public int getNumAutomations() {
		return 10;
	}

	public Automation getAutomation(final int numIn) {
		// Indices 0 to 4 are gain automations and 5 to 9 are frequency automations. Negative
		// indices are not checked.
		if (numIn >= 10) {
			//no such automation
			return null;
		} else if (numIn >= 5) {
			//eq band frequency
			return frequencyAutomations[numIn - 5];
		} else {
			//eq band gain
			return gainAutomations[numIn];
		}
	}

	public void setEqual(final EffectInterface objectIn) {
		if (objectIn == null) {
			//should not be null
			return;
		}
		if (!(objectIn instanceof ParametricEqualizer)) {
			return;
		}
		ParametricEqualizer hisObjectTmp;
		hisObjectTmp = (ParametricEqualizer) objectIn;
		//process in an atomic block
		synchronized (this) {
			//set parameters
			for (int iEqualizerPoints = 0; iEqualizerPoints < 5;
					iEqualizerPoints++) {
				frequencies[iEqualizerPoints] = hisObjectTmp.frequencies[iEqualizerPoints];
				gains[iEqualizerPoints] = hisObjectTmp.gains[iEqualizerPoints];
				enabled[iEqualizerPoints] = hisObjectTmp.enabled[iEqualizerPoints];
			}
			transitionHz = hisObjectTmp.transitionHz;
			filtersValid = false;
			responseValid = false;
			//save changes in undo-able value boxes
			for (int iPoints = 0; iPoints < 5; iPoints++) {
				savedGains[iPoints] = gains[iPoints];
				savedFrequencies[iPoints] = frequencies[iPoints];
			}
			savedTransitionHz = transitionHz;
			//set automations
			for (int iAutos = 0; iAutos < 5; iAutos++) {
				gainAutomations[iAutos].setEqual(hisObjectTmp.gainAutomations[iAutos]);
				frequencyAutomations[iAutos].setEqual(hisObjectTmp.frequencyAutomations[iAutos]);
			}
		}
	}

	/** Compute the filter kernels of the bands.
	 * Disabled bands and bands with the same gain as the band below are left out.
	 * @param sampleRateIn Sample rate in Hz.
	 * @param localGains An array that is as long as automations.
	 * @param localFrequencies An array that is as long as automations.
	 */
	private void computeFilters(final float sampleRateIn, final float[] localGains,
			final float[] localFrequencies) {
		//combine band parameters with automation offsets
		final float[] hertes = new float[5];
		final boolean[] localEnableds = new boolean[5];
		for (int iPoints = 0; iPoints < 5; iPoints++) {
			// Automation offsets are added to the base values and clamped to the same ranges the
			// setters enforce.
			targetGains[iPoints] = Math.min(20.0f, Math.max(-20.0f, gains[iPoints] + localGains[iPoints]));
			hertes[iPoints] = Math.min(20020.0f, Math.max(20.0f,
					frequencies[iPoints] + localFrequencies[iPoints]));
			localEnableds[iPoints] = enabled[iPoints];
		}
		//bubble-sort points from low to high
		boolean isFullySorted = false;
		// The gains and enabled flags are swapped together with their frequency so that each band
		// keeps its own values.
		while (!isFullySorted) {
			isFullySorted = true;
			//loop through array
			for (int iPoints = 0; iPoints < (5 - 1); iPoints++) {
				//compare adjacent values
				if (hertes[iPoints] > hertes[iPoints + 1]) {
					//swap points
					float aTmpHz = hertes[iPoints];
					hertes[iPoints] = hertes[iPoints + 1];
					hertes[iPoints + 1] = aTmpHz;
					float aTmpDb = targetGains[iPoints];
					targetGains[iPoints] = targetGains[iPoints + 1];
					targetGains[iPoints + 1] = aTmpDb;
					boolean aTmpEnabled = localEnableds[iPoints];
					localEnableds[iPoints] = localEnableds[iPoints + 1];
					localEnableds[iPoints + 1] = aTmpEnabled;
					//sort was not complete
					isFullySorted = false;
				}
			}
		}
		//remove redundant bands
		bandCount = 5;
		int iPoints = 0;
		// A band is dropped when it is disabled or has the same gain as the band below it after
		// sorting. The last band is only checked for being disabled.
		while (iPoints < (bandCount - 1)) {
			//is not redundant if it is enabled, and it is the first band
			//or it is different than the band below
			if ((localEnableds[iPoints]) && ((iPoints <= 0)
					|| (targetGains[iPoints] != targetGains[iPoints - 1]))) {
				iPoints++;
				continue;
			}
			//remove band
			for (int jPoints = iPoints; jPoints < 5 - 1;
					jPoints++) {
				hertes[jPoints] = hertes[jPoints + 1];
				targetGains[jPoints] = targetGains[jPoints + 1];
				localEnableds[jPoints] = localEnableds[jPoints + 1];
			}
			//bands are shorted
			bandCount--;
		}
		// bandCount must stay at least 1, because filterKernels[0] and hertes[1] are read below.
		if ((bandCount > 1) && !localEnableds[bandCount - 1]) {
			//remove last point if disabled
			bandCount--;
		}
		// Kernel length is four periods of the transition width in samples, e.g. 4 / (400 / 44100)
		// = 441 taps. A narrower transition band gives a longer kernel.
		filterLength = (int) (4.0f / (transitionHz / sampleRateIn));
		//filter length must be odd so that the filter is centered and symmetric
		if ((filterLength % 2) != 1) {
			//increase to odd length
			filterLength++;
		}
		// Reallocate only when the band count or the kernel length changes, so unchanged
		// parameters reuse the arrays.
		if (filterKernels == null) {
			filterKernels = new float[bandCount][filterLength];
		}
		if (filterKernels.length != bandCount) {
			filterKernels = new float[bandCount][filterLength];
		}
		if (filterKernels[0].length != filterLength) {
			filterKernels = new float[bandCount][filterLength];
		}
		// A gain change reorders or merges bands only now and then: the kernels are designed again
		// only when the bands left over, and so the band edges, have moved.
		if ((filterKernels == designedKernels) && (sampleRateIn == designedRate)
				&& Arrays.equals(hertes, designedHertes)) {
			filtersValid = true;
			return;
		}
		designedKernels = filterKernels;
		designedRate = sampleRateIn;
		designedHertes = hertes;
		for (int iKernel = 0; iKernel < bandCount; iKernel++) {
			//band edges lie halfway between adjacent band frequencies
			if (bandCount == 1) {
				//a single band covers the full range: a unit impulse at the centre sample is flat
				Arrays.fill(filterKernels[0], 0);
				filterKernels[0][filterLength / 2] = 1;
			} else if (iKernel == 0) {
				EqualizerCurves.lowPass(filterKernels[iKernel],
						hertes[0] + ((hertes[1] - hertes[0]) / 2), sampleRateIn);
			} else if (iKernel == (bandCount - 1)) {
				EqualizerCurves.highPass(filterKernels[iKernel],
						hertes[iKernel - 1]
								+ ((hertes[iKernel] - hertes[iKernel - 1]) / 2), sampleRateIn);
			} else {
				EqualizerCurves.bandPass(filterKernels[iKernel],
						hertes[iKernel - 1]
								+ ((hertes[iKernel] - hertes[iKernel - 1]) / 2),
						hertes[iKernel]
								+ ((hertes[iKernel + 1] - hertes[iKernel]) / 2),
						sampleRateIn);
			}
		}
		filtersValid = true;
	}

	/** Compute the impulse response of the equalizer.
	 * This is done be superposition of the filter kernals, each weighted by its gain.
	 * @param automation Not used: computeFilters has put the automated gains in kernel order.
	 */
	private void computeResponse(final float[] automation) {
		if (impulseResponse == null) {
			impulseResponse = new float[filterLength];
		} else if (impulseResponse.length != filterLength) {
			impulseResponse = new float[filterLength];
		}
		//erase impulse response
		for (int iFilter = 0; iFilter < filterLength; iFilter++) {
			impulseResponse[iFilter] = 0;
		}
		//add equalizers
		for (int iFilterKernal = 0; iFilterKernal < bandCount; iFilterKernal++) {
			final float db = targetGains[iFilterKernal];
			// Convert dB to linear amplitude, e.g. +20 dB gives 10 and -20 dB gives 0.1.
			final float gain = (float) (Math.pow(10, db / 20));
			for (int iFilter = 0; iFilter < filterLength; iFilter++) {
				impulseResponse[iFilter] += gain * filterKernels[iFilterKernal][iFilter];
			}
		}
		responseValid = true;
	}

	public boolean apply(final int[] srcAudioOut, final int[] tarAudioOut,
			final int framesIn, final int modeIn, final float sampleRateIn,
			final double startSeconds, final double effectStartSeconds, final double endSecondsIn) {
		//time between two frames
		final double timeStep = 1.0 / (sampleRateIn * framesIn);
		double currentTime;
		//parameters must not change while a block is processed
		synchronized (this) {
			// Rebuilding the filters also rebuilds the response, so the next check usually finds
			// it valid.
			if (!filtersValid) {
				//copy current gains and apply automations.
				for (int iPoints = 0; iPoints < 5; iPoints++) {
					currentGains[iPoints] = 0;
					if (gainAutomations[iPoints].getIsActive()) {
						currentGains[iPoints] = gainAutomations[iPoints].getValueAt(startSeconds);
					}
				}
				//copy current frequencies and apply automations.
				for (int iPoints = 0; iPoints < 5; iPoints++) {
					currentFrequencies[iPoints] = 0;
					if (frequencyAutomations[iPoints].getIsActive()) {
						currentFrequencies[iPoints] = frequencyAutomations[iPoints].getValueAt(startSeconds);
					}
				}
				computeFilters(sampleRateIn, currentGains, currentFrequencies);
				for (int iPoints = 0; iPoints < 5; iPoints++) {
					lastAppliedFrequencies[iPoints] = currentFrequencies[iPoints];
				}
				computeResponse(currentGains);
			}
			if (!responseValid) {
				//copy current gains and apply automations.
				for (int iPoints = 0; iPoints < 5; iPoints++) {
					currentGains[iPoints] = 0;
					if (gainAutomations[iPoints].getIsActive()) {
						currentGains[iPoints] = gainAutomations[iPoints].getValueAt(startSeconds);
					}
				}
				computeResponse(currentGains);
				for (int iPoints = 0; iPoints < 5; iPoints++) {
					lastAppliedGains[iPoints] = currentGains[iPoints];
				}
			}
			// Skip blocks that end, kernel length included, before the effect starts. The history
			// is not fed in that case.
			if ((effectStartSeconds >= 0) && ((startSeconds + (srcAudioOut.length * timeStep))
					+ (impulseResponse.length / sampleRateIn)) < effectStartSeconds) {
				//effect does not affect audio in this time range
				return true;
			}
			if (endSecondsIn >= 0) {
				if (startSeconds > endSecondsIn) {
					//effect does not affect audio in this time range
					return true;
				}
			}
			//keep enough buffers for the longest possible filter
			history.allocate(
					(int) ((float) (int) (4.0f / (50.0f / sampleRateIn)) * framesIn / srcAudioOut.length) + 3,
					srcAudioOut.length);
			// remember new buffer
			history.write(srcAudioOut);
			// calculate first relevant sample in buffer list
			int iBuffer = history.size() - 1;
			// Start filterLength frames back from the newest buffer, stepping back one buffer per
			// wrap. Buffers older than that are dropped below.
			int iSample = -filterLength * framesIn;
			while (iSample < 0) {
				iSample += srcAudioOut.length;
				iBuffer--;
			}
			// free unused buffers
			for (; iBuffer > 0; iBuffer--) {
				history.discard();
			}
			for (int iFrame = 0; iFrame < srcAudioOut.length; iFrame += framesIn) {
				currentTime = startSeconds + (iFrame * timeStep);
				boolean hasToComputeFilters = false;
				boolean hasToComputeResponse = false;
				//copy current gains and apply automations.
				for (int iPoints = 0; iPoints < 5; iPoints++) {
					currentGains[iPoints] = 0;
					if (gainAutomations[iPoints].getIsActive()) {
						currentGains[iPoints] = gainAutomations[iPoints].getValueAt(currentTime);
					}
					//is the impulse response the same?
					if (lastAppliedGains[iPoints] != currentGains[iPoints]) {
						hasToComputeResponse = true;
					}
				}
				//copy current frequencies and apply automations.
				for (int iPoints = 0; iPoints < 5; iPoints++) {
					currentFrequencies[iPoints] = 0;
					if (frequencyAutomations[iPoints].getIsActive()) {
						currentFrequencies[iPoints] = frequencyAutomations[iPoints].getValueAt(currentTime);																								
					}
					//recompute filters if a frequency moved by more than 1.4 percent
					if (Math.abs((frequencies[iPoints] + lastAppliedFrequencies[iPoints])
							/ (frequencies[iPoints] + currentFrequencies[iPoints]))
									> 1.014d) {
						hasToComputeFilters = true;
					} else if (Math.abs((frequencies[iPoints] + currentFrequencies[iPoints])
							/ (frequencies[iPoints] + lastAppliedFrequencies[iPoints]))
									> 1.014d) {
						hasToComputeFilters = true;
					}
				}
				// A filter rebuild also rebuilds the response and resets both last-applied arrays,
				// because computeFilters reorders targetGains.
				if (hasToComputeFilters || hasToComputeResponse) {
					//update filter because frequencies changed					
					computeFilters(sampleRateIn, currentGains,
							currentFrequencies);
					//update impulse response
					computeResponse(currentGains);
					//keep track
					for (int iPoints = 0; iPoints < 5; iPoints++) {
						lastAppliedFrequencies[iPoints] = currentFrequencies[iPoints];
						lastAppliedGains[iPoints] = currentGains[iPoints];
					}
				}
				if (hasToComputeResponse) {
					//update impulse response
					computeResponse(currentGains);
					//keep track
					for (int iPoints = 0; iPoints < 5; iPoints++) {
						lastAppliedGains[iPoints] = currentGains[iPoints];
					}
				}
				if (iSample >= srcAudioOut.length) {
					iBuffer++;
					iSample = 0;
				}
				// copy read position for the convolution
				int iBufTmp = iBuffer;
				int iSampTmp = iSample;
				int[] tmpBufWalk;
				// An index before the oldest kept buffer gives null, so those taps add nothing, as
				// if the missing history were silence.
				tmpBufWalk = (iBufTmp >= 0 && iBufTmp < history.size()
						? history.peek(iBufTmp) : null);
				// convolve
				float level = 0;
				float round = 0;
				for (int iTap = 0; iTap < filterLength; iTap++) {
					if (iSampTmp >= srcAudioOut.length) {
						iBufTmp++;
						iSampTmp = 0;
						if (iBufTmp >= 0) {
							tmpBufWalk = history.peek(iBufTmp);
						}
					}
					if (tmpBufWalk != null) {
						level += tmpBufWalk[iSampTmp] * impulseResponse[iTap];
						// Samples are interleaved. The second value of each frame feeds the right
						// channel, and the read walks framesIn samples per tap.
						if (framesIn > 1) {
							round += tmpBufWalk[iSampTmp + 1]
									* impulseResponse[iTap];
						}
					}
					iSampTmp += framesIn;
				}
				//audio is processed in place in srcAudioOut
				if ((framesIn <= 1) || (modeIn == 0) || (modeIn == 1)) {
					//replace old audio with new audio
					//fade in and fade out of linear phase effects to avoid clicking
					//left audio chanel
					if (currentTime < effectStartSeconds) {
						//effect does not apply to time range
					} else if (currentTime < (effectStartSeconds + 0.05d)) {
						//just started
						final double progress = (currentTime - effectStartSeconds) / 0.05d;
						final double newLevel = ((1 - progress) * srcAudioOut[iFrame]) + (progress * level);
						// Clamp in floating point before the int cast so that loud output
						// saturates instead of wrapping around.
						srcAudioOut[iFrame] = (int) Math.min(Math.max(newLevel, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if ((currentTime < (endSecondsIn - 0.05d))
							|| (endSecondsIn < 0)) {
						//normal
						srcAudioOut[iFrame] = (int) Math.min(Math.max(level, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if (currentTime < endSecondsIn) {
						//just ended						
						final double progress = (endSecondsIn - currentTime) / 0.05d;
						final double newLevel = ((1 - progress) * srcAudioOut[iFrame]) + (progress * level);
						srcAudioOut[iFrame] = (int) Math.min(Math.max(newLevel, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else {
						//effect does not apply to time range
					}
				}
				if ((framesIn > 1) && ((modeIn == 0) || (modeIn == 2))) {
					//replace old audio with new audio
					//fade in and fade out of linear phase effects to avoid clicking
					//right audio chanel
					if (currentTime < effectStartSeconds) {
						//effect does not apply to time range
					} else if (currentTime < (effectStartSeconds + 0.05d)) {
						//just started
						final double progress = (currentTime - effectStartSeconds) / 0.05d;
						final double newRd = ((1 - progress) * srcAudioOut[iFrame + 1]) + (progress * round);
						srcAudioOut[iFrame + 1] = (int) Math.min(Math.max(newRd, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if ((currentTime < (endSecondsIn - 0.05d)) || (endSecondsIn < 0)) {
						//normal
						srcAudioOut[iFrame + 1] = (int) Math.min(Math.max(round, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if (currentTime < endSecondsIn) {
						//just ended
						final double progress = (endSecondsIn - currentTime) / (double) 0.05;
						final double newRd = ((1 - progress) * srcAudioOut[iFrame + 1]) + (progress * round);
						srcAudioOut[iFrame + 1] = (int) Math.min(Math.max(newRd, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else {
						//effect does not apply to time range
					}
				}
				// increase counter
				iSample += framesIn;
			}
			return true;
		}
	}
		
}
