package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * The Reverb effect. The input is filtered by a three band FIR, fed to two early reflections
 * whose delays follow from the room size and then passed through a chain of all-pass delay
 * stages before it is mixed with the dry signal.
 */
public class Reverb extends Undo implements AutomationOwnerInterface, EffectInterface {
	
	/**
	 * Band frequencies in Hz that each new instance starts from, ordered low, mid, high.
	 */
	private static float[] defaultFrequencies = new float[] {300,1500,5000};
	
	/**
	 * The size of the room in square meters.
	 */
	float roomSize=100;
	
	/**
	 * The 3 band frequencies in Hz.
	 */
	private float[] bandFrequencies = new float[3];
	
	/**
	 * First low, second mid, then high band gain in dB.
	 */
	private float[] bandGains;
	
	/**
	 * The relative level of the early reverb. Range 0 to 1.
	 */
	float earlyLevel;
	
	/**
	 * The decay value. Range 0 to 1. Smaller values make the decay stronger.
	 */
	float decay;
	
	/**
	 * The modulation depth. -100 to 100.
	 */
	float modulationDepth;
	
	/**
	 * Determines the length of the band filters: the tap count is 4 times the sample rate
	 * divided by this value. Range 50 to 800.
	 */
	float delayTime;
	
	/**
	 * The level of the dry signal (track without the effect). Range 0 to 1 (100%).
	 */
	float dryMix;
							
	/**
	 * The level of the wet signal (effect content without dry). Range 0 to 1 (100%).
	 */
	float wetMix;
	
	private Automation roomSizeAutomation;
	private Automation earlyLevelAutomation;
	private Automation decayAutomation;
	private Automation modulationAutomation;
	private Automation dryMixAutomation;
	private Automation wetMixAutomation;
	private Automation[] bandFrequencyAutomations;
	private Automation[] bandGainAutomations;
	
	public final static byte AUTOMATION_DRYMIX = 4;
	public final static byte AUTOMATION_WETMIX = 5;
	
	/**
	 * Both flags work the other way round from their names: false means the band filters (or the
	 * FIR weights) must be rebuilt on the next apply(), and true means they are current. Setters
	 * and startPlay() clear them, and computeBandTaps() and computeTapWeights() set them.
	 */
	private transient boolean coefficientsStale;	
	private transient boolean gainCurveStale;
	private transient int tapCount;
	private transient float[] tapWeights;
	private transient float[][] tapFilters;
	private transient float[] bandGainsNow;
	private transient int[] bandOrder;
	private transient float[] delayTimes;
	private transient int shortDelaySamples;
	private transient int mediumDelaySamples;
	private transient int longDelaySamples;	
	private transient boolean initialized;
	private transient IntRingBuffer sampleHistory;
	private transient Vector historyBuffers;	
	private transient FloatRingBuffer combDelayA;
	private transient FloatRingBuffer combDelayB;
	private transient FloatRingBuffer combDelayC;
	private transient FloatRingBuffer combDelayD;
	private transient FloatRingBuffer combDelayE;
	
	private transient float previousRoomSize;
	private transient float[] previousBandFrequencies, previousBandGains;
	private transient float previousEarlyLevel, previousDecay, previousModulationDepth;
	private transient float previousDelayTime, previousDryMix, previousWetMix;
	
	private transient float[] lastGains, lastBands;
	private transient float[] tempGains, tempBands;
	private transient String language;
	
	transient Translations translator;
	
	/**
	 * Creates the Reverb effect.
	 */
	public Reverb() {
		// Copies the defaults element by element, so changing one instance's bands never touches
		// the shared static array.
		for(int n=0;n<3;n++) bandFrequencies[n] = defaultFrequencies[n];
		bandGains = new float[3];
		for(int n=0;n<3;n++) bandGains[n] = 0;
		earlyLevel = 0.5f;
		decay = 0.5f;
		modulationDepth = 00;
		dryMix = 1.0f;
		wetMix = 1.0f;
		// False here makes the first apply() build the filters and weights before it filters
		// anything.
		coefficientsStale = false;
		gainCurveStale = false;
		tapCount = 0;
		tapWeights = null;
		tapFilters = null;
		bandGainsNow = null;
		// Placeholders only. apply() replaces them with the real all-pass delays on its first call
		// after startPlay(), once the sample rate and channel count are known.
		shortDelaySamples = 1;
		mediumDelaySamples = 1;
		longDelaySamples = 1;
		initialized = false;
		historyBuffers = new Vector(0);
		combDelayA = new FloatRingBuffer();
		combDelayB = new FloatRingBuffer();
		combDelayC = new FloatRingBuffer();
		combDelayD = new FloatRingBuffer();
		combDelayE = new FloatRingBuffer();
		delayTimes = new float[2];
		for(int n=0;n<2;n++) delayTimes[n] = 0;
		sampleHistory = new IntRingBuffer();		
		delayTime = 400;
		previousRoomSize = roomSize;
		previousBandFrequencies = new float[bandFrequencies.length];
		for(int n=0;n<bandFrequencies.length;n++) previousBandFrequencies[n] = bandFrequencies[n];
		previousBandGains = new float[bandGains.length];
		for(int n=0;n<bandGains.length;n++) previousBandGains[n] = bandGains[n];
		previousEarlyLevel = earlyLevel;
		previousDecay = decay;
		previousModulationDepth = modulationDepth;
		previousDelayTime = delayTime;
		previousDryMix = dryMix;
		previousWetMix = wetMix;
		// The language and the label set must be loaded before any automation title below is
		// looked up.
		language = (new PackedTextDecoder(new long[] {-6481627138822383546L,-4387448050672060813L})).toString();
		translator = new Translations();
		translator.loadLabels((new PackedTextDecoder(new long[] {-7632981728469102635L,-2577331268816960081L})).toString(), language);
		// Automation elements
		roomSizeAutomation = new Automation();
		roomSizeAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[] {2272522697536497313L,-7155605779157261404L,7839213692846588943L})).toString()));
		// The automation ranges are offsets that are added to the set value and then clamped, so
		// each one reaches both below and above zero.
		roomSizeAutomation.setMinimum(-10001);
		roomSizeAutomation.setMaximum(10001);
		roomSizeAutomation.setDisplayLabel("m2");
		roomSizeAutomation.setDisplayDecimals(0);
		earlyLevelAutomation = new Automation();
		earlyLevelAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[] {-2020053328492476107L,4212525986789445037L,-7681883910161217965L,5778359529169300828L})).toString()));
		earlyLevelAutomation.setMinimum(-100);
		earlyLevelAutomation.setMaximum(100);
		earlyLevelAutomation.setDisplayLabel("%");
		earlyLevelAutomation.setDisplayDecimals(0);
		decayAutomation = new Automation();
		decayAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[] {2828063799215234325L,-264474960356742754L,-6754235049031601254L})).toString()));
		decayAutomation.setMinimum(-100);
		decayAutomation.setMaximum(100);
		decayAutomation.setDisplayLabel("%");
		decayAutomation.setDisplayDecimals(0);	
		modulationAutomation = new Automation();
		modulationAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[] {-1963591664849869132L,2990792093390280474L,-6072552432812490608L,5810436715431065630L})).toString()));
		modulationAutomation.setMinimum(-100);
		modulationAutomation.setMaximum(100);
		modulationAutomation.setDisplayLabel("%");
		modulationAutomation.setDisplayDecimals(0);		
		dryMixAutomation = new Automation();
		dryMixAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[] {-3651424882964193647L,-3216531689870983144L,7897546906884882153L})).toString()));
		dryMixAutomation.setMinimum(-100);
		dryMixAutomation.setMaximum(100);
		dryMixAutomation.setDisplayLabel("%");
		dryMixAutomation.setDisplayDecimals(0);	
		wetMixAutomation = new Automation();
		wetMixAutomation.setTitle(translator.translate((new PackedTextDecoder(new long[] {1744157175738655566L,5639559522480369298L,8273562208985317843L})).toString()));
		wetMixAutomation.setMinimum(-100);
		wetMixAutomation.setMaximum(100);
		wetMixAutomation.setDisplayLabel("%");
		wetMixAutomation.setDisplayDecimals(0);	
		bandFrequencyAutomations = new Automation[3];
		for(int n=0;n<3;n++) {
			bandFrequencyAutomations[n] = new Automation();
			bandFrequencyAutomations[n].setTitle(translator.translate((new PackedTextDecoder(new long[] {6827271205237264714L,-1103384261322978985L,-2464094902919354914L,-7118650384585704412L,1366221997004715222L})).toString()) + " " + (n + 1));
			bandFrequencyAutomations[n].setMinimum(-20020);
			bandFrequencyAutomations[n].setMaximum(20020);
			bandFrequencyAutomations[n].setDisplayLabel("Hz");
			bandFrequencyAutomations[n].setDisplayDecimals(0);
		}
		bandGainAutomations = new Automation[3];
		for(int n=0;n<3;n++) {
			bandGainAutomations[n] = new Automation();			
			bandGainAutomations[n].setTitle(translator.translate((new PackedTextDecoder(new long[] {-456571918698708600L,6249451520015776468L,-6828798984659502851L,6218401909946674223L})).toString()) + " " + (n + 1));
			bandGainAutomations[n].setMinimum(-20);
			bandGainAutomations[n].setMaximum(20);
			bandGainAutomations[n].setDisplayLabel("dB");
			bandGainAutomations[n].setDisplayDecimals(1);
		}
		lastGains = new float[3];
		lastBands = new float[3];
		tempGains = new float[3];
		tempBands = new float[3];
		bandGainsNow = new float[3];
		for(int n=0;n<3;n++) {
			lastGains[n] = 0;
			lastBands[n] = 0;
			tempGains[n] = 0;
			tempBands[n] = 0;
			bandGainsNow[n] = 0;
		}
	}
	
	/**
	 * Set the size of the room to simulate.
	 * @param value The size in square meters.
	 * @param undoable If true will leave an entry on the undo stack to get back.
	 */
	public final void setRoomSize(float value, boolean undoable) {
		// Out of range values are logged and then clamped to 1 to 10001 rather than rejected.
		if(value < 1 || value > 10001) ErrorLogger.log((new PackedTextDecoder(new long[] {8224637216140357184L,732574502808200170L,1047869589166389910L,-5873106216626076516L,-5043318822614173617L,-6941999560698475875L,-7685555406017289117L})).toString());
		value = Math.max(1f, Math.min(10001f, value));
		synchronized(this) {
			// Undo pattern shared by all setters: the field briefly gets back the last undoable
			// value, so the undo event is raised while the object still holds the state to return
			// to. After that the new value is stored. A non-undoable call leaves the previous*
			// copy unchanged, so the next undoable change goes back past it.
			if(value != previousRoomSize && undoable) {
				roomSize = previousRoomSize;
				fireUndoEvent(new UndoEvent(this,translator.translate((new PackedTextDecoder(new long[] {-4945866725717121731L,-6183944132243144259L,3551051896665159794L,-248584099667269796L})).toString())));
				previousRoomSize = value;
			}
			roomSize = value;
		}
	}
	
	/**
	 * 
	 * @param index The band 0 to 2 low to high to request.
	 * @return The requested frequency in Hz, or 0 if the index is out of bounds.
	 */
	public final float getBandFrequency(int index) {
		// Only 0, 1 and 2 are valid. Any other index is logged and gives 0, never an exception.
		if(index < 0 || index >= 3) {
			ErrorLogger.log((new PackedTextDecoder(new long[] {-4642030187423389772L,2284794721483997997L,5164082700132000014L,-5783597062703846855L,-6037316227290749486L,-6564535883877563509L,5650061248331718440L})).toString());
			return 0;
		}
		return bandFrequencies[index];
	}
		
	/**
	 * Set one of the Reverb's 3 band frequencies.
	 * @param value The frequency to use for this band in Hz (20 to 20020).
	 * @param band A value in the range 0 to 2 with 0 for low and 2 for high.
	 * @param undoable If true add an undo event for this change to restore the previous value.
	 */
	public final void setBandFrequency(float value, int band, boolean undoable) {
		// An invalid band returns before the value is checked, so nothing changes.
		if(band < 0 || band >= 3) {
			ErrorLogger.log((new PackedTextDecoder(new long[] {-4389072179745157470L,5030052205868073228L,8352199649753793413L,-5993963161934299449L,8768555099653192041L,-4890614811261266938L,58901569299412865L})).toString());
			return;
		}
		if(value < 20 || value > 20020) {
			ErrorLogger.log((new PackedTextDecoder(new long[] {-8643527939954524301L,-4306192827772147676L,2547659551293147992L,-7536052216849310919L,-4121178731742805633L,-1084756602605595400L,7250454146763291328L,-8899087703027690693L})).toString());
		}
		value = Math.min(20020, Math.max(20, value));
		synchronized(this) {
			// Only a real change clears the flags, so calling the setter again with the same value
			// does not force a rebuild.
			if(bandFrequencies[band] != value) {
				coefficientsStale = false; // force recalculation
				gainCurveStale = false;
			}
			if(value != previousBandFrequencies[band] && undoable) {
				bandFrequencies[band] = previousBandFrequencies[band];
				fireUndoEvent(new UndoEvent(this,translator.translate((new PackedTextDecoder(new long[] {-8949068543064853981L,-1756372830458604914L,-7130112258648551645L,7592619303459016731L})).toString())));
				previousBandFrequencies[band] = value;
			}
			bandFrequencies[band] = value;
		}
	}
	
	/**
	 * 
	 * @param index The band from low to high (0 - 2) to request.
	 * @return The requested gain in dB, or 0 if the index is out of bounds.
	 */
	public final float getBandGain(int index) {
		if(index < 0 || index >= 3) {
			ErrorLogger.log((new PackedTextDecoder(new long[] {-1087545338082181812L,-7430017729048300659L,6591522518384781342L,5751491069174725560L,-5989197267950112714L,3861730908422753583L,-4603444003800260728L})).toString());
			return 0;
		}		
		return bandGains[index];
	}
	
	/**
	 * Set the gain of one of the 3 bands. Undoable.
	 * @param value The new gain in dB (-20 to 20). 0 means unchanged.
	 * @param band The band 0 = low, 1 = mid, 2 = high to set.
	 * @param undoable Adds an entry to the undo buffer if set.
	 */
	public final void setBandGain(float value, int band, boolean undoable) {
		if(band < 0 || band >= 3) {
			ErrorLogger.log((new PackedTextDecoder(new long[] {8132082513326702206L,68845753914987601L,-6758895870903801979L,7727467915607441680L,-752690388971118639L,4735355500223942069L,8181142337079937967L})).toString());
			return;
		}
		if(value < -20 || value > 20 ) {
			ErrorLogger.log((new PackedTextDecoder(new long[] {-8688137932106363285L,903109346474387760L,-3591569107784119186L,7240642923049161033L,6292260340656118759L,1375747592791130600L,6838871867854698825L})).toString());
		}		
		value = Math.max(-20, Math.min(20, value));
		synchronized(this) {
			// A gain change only needs new weights. The band filters themselves stay valid, so
			// coefficientsStale is left alone.
			if(bandGains[band] != value) {
				gainCurveStale = false;
			}
			if(value != previousBandGains[band] && undoable) {
				bandGains[band] = previousBandGains[band];
				fireUndoEvent(new UndoEvent(this,translator.translate((new PackedTextDecoder(new long[] {886597568820579512L,-3501017896029059467L,-2930369321952539597L})).toString())));
				previousBandGains[band] = value;
			}
			bandGains[band] = value;
		}
	}
	
	/**
	 * Set the level for the early reflection reverb.
	 * @param value 0 to 1. Default 0.5.
	 */
	public final void setEarlyLevel(float value, boolean undoable) {
		if(value < 0 || value > 1) ErrorLogger.log((new PackedTextDecoder(new long[] {4269093266143080945L,-5613941202077721911L,-1877615196268750443L,-5227807526663361432L,-7677928165006888447L,7561506741796423195L,3102729207897999234L,-6364840093339197240L})).toString());
		value = Math.max(0, Math.min(1, value));
		synchronized(this) {
			if(value != previousEarlyLevel && undoable) {
				earlyLevel = previousEarlyLevel;
				fireUndoEvent(new UndoEvent(this,translator.translate((new PackedTextDecoder(new long[] {3324511653277364830L,6493580375351366691L,-7898592590210604570L,7085853228899961611L})).toString())));
				previousEarlyLevel = value;
			}
			earlyLevel = value;
		}
	}
	
	/**
	 * Set the level for decay. Lower values make the decay stronger.
	 * @param value 0 to 1. Default 0.5.
	 */
	public final void setDecay(float value, boolean undoable) {
		if(value < 0 || value > 1) ErrorLogger.log((new PackedTextDecoder(new long[] {9185730737666437123L,2944708393029901334L,1665946869348498391L,9204433632999393735L,1059043443097976565L,6976215432315238588L,5911885947888014807L})).toString());
		value = Math.max(0, Math.min(1, value));
		synchronized(this) {
			if(value != previousDecay && undoable) {
				decay = previousDecay;
				fireUndoEvent(new UndoEvent(this,translator.translate((new PackedTextDecoder(new long[] {-172147469796516166L,-3901684254510933431L,-9177847068502946034L,247270014893493896L})).toString())));
				previousDecay = value;
			}
			decay = value;
		}
	}
	
	/**
	 * Set the modulation depth. The modulation depth shifts the delay of the last all-pass stage.
	 * @param value The depth in % -100 to 100. 
	 */
	public final void setModulationDepth(float value, boolean undoable) {
		if(value < -100 || value > +100) ErrorLogger.log((new PackedTextDecoder(new long[] {-8612370345820281522L,1755523386745791922L,-5023158821617102935L,-3828474668296581892L,-6836936038063541333L,2877039217334647617L,171382892405285606L,-858882913033580764L})).toString());
		value = Math.max(-100, Math.min(100, value));
		synchronized(this) {
			if(value != previousModulationDepth && undoable) {
				modulationDepth = previousModulationDepth;
				fireUndoEvent(new UndoEvent(this,translator.translate((new PackedTextDecoder(new long[] {2305154497741691496L,377981714229488272L,-6510771130298906170L,-8669674958077047098L})).toString())));
				previousModulationDepth = value;
			}
			modulationDepth = value;
		}
	}
	
	/**
	 * Set the value that determines the length of the band filters. Higher values give shorter filters.
	 * This change is not undoable.
	 * @param value 50 to 800.
	 */
	public final void setDelayTime(float value, boolean undoable) {
		// Not recorded for undo whatever undoable says. The value is still clamped to 50 to 800,
		// which keeps tapCount positive and finite.
		if(value < 50 || value > 800) ErrorLogger.log((new PackedTextDecoder(new long[] {-1039842628163399463L,-5662982192306682888L,8292911990093461776L,-1618090096187571928L,-4458865265684561740L,-3424929535444913607L,-8935614862860895357L,6197575885828348304L})).toString());
		value = Math.max(50, Math.min(800, value));
		synchronized(this) {
			// The tap count depends on delayTime, so both the filters and the weights have to be
			// rebuilt.
			if(delayTime != value) {
				coefficientsStale = false; // force recalculation
				gainCurveStale = false;
			}
			float previousDelay = previousDelayTime;
			delayTime = value;
		}
	}
	
	/**
	 * Set the level of the wet signal.
	 * @param value 0 for no wet signal and 1 for full (default).
	 * @param undoable Undo previous value.
	 */
	public void setWetMix(float value, boolean undoable) {
		if(value < 0 || value > 1) ErrorLogger.log((new PackedTextDecoder(new long[] {5321161530720999173L,-3941952950207880284L,-331777072077941269L,6438186191506935294L,6315331824881644055L,-9084281121684868142L,-6524786241411980925L})).toString());
		value = Math.min(1, Math.max(0, value));
		synchronized(this) {
			if(previousWetMix != value && undoable) {
				wetMix = previousWetMix;
				fireUndoEvent(new UndoEvent(this,translator.translate((new PackedTextDecoder(new long[] {3478384106738736735L,8066039215940879077L,-8068815329531835872L,-4799655489280648466L})).toString())));
				previousWetMix = value;
			}
			wetMix = value;
		}
	}
	
	/**
	 * Set the level of the dry signal. 0 means no dry signal. 1 is the full signal.
	 * @param value The gain to use in range 0 (mute) to 1 (full and default).
	 * @param undoable Record this change on the undo stack.
	 */
	public void setDryMix(float value, boolean undoable) {
		if(value < 0 || value > 1) ErrorLogger.log((new PackedTextDecoder(new long[] {-5373499997751917925L,-8243064530400390245L,1292265015647522850L,-7095203181015271924L,-283232337895564804L,6188750831007034628L,8135031505486003360L})).toString());
		value = Math.min(1, Math.max(0, value));
		synchronized(this) {
			if(previousDryMix != value && undoable) {
				dryMix = previousDryMix;
				fireUndoEvent(new UndoEvent(this,translator.translate((new PackedTextDecoder(new long[] {6412069960609662371L,4031576796428712762L,-6053273561151618942L,4935826220682635144L})).toString())));
				previousDryMix = value;
			}
			dryMix = value;
		}
	}
	
	/**
	 * Reverb is not side chainable.
	 */
	public boolean allowsSideChaining() {
		// Always false.
		return false;
	}
	
	/**
	 * Write the Reverb parameters to a persistent storage.
	 * @param o The writer for parameter output.
	 */
	public boolean writeObject(WriteInterface o) {
		try {
			// The field order here must match readObject() exactly. A version above 3 tells the
			// reader that the mix levels and automations follow.
			o.writeFloat(9); // version
			o.writeFloat(roomSize);
			for (int n = 0; n < 3; n++) {
				o.writeFloat(bandFrequencies[n]);
				o.writeFloat(bandGains[n]);
			}
			o.writeFloat(earlyLevel);
			o.writeFloat(decay);
			o.writeFloat(modulationDepth);
			o.writeFloat(delayTime);
			// Placeholder boolean that readObject() reads and throws away. It must stay in the
			// stream for the layout to line up.
			o.writeBoolean(true);
			o.writeFloat(dryMix);
			o.writeFloat(wetMix);
			// Any automation that fails to save stops the write and returns false, leaving the
			// stream partly written.
			if(!roomSizeAutomation.save(o)) return false;
			if(!earlyLevelAutomation.save(o)) return false;
			if(!decayAutomation.save(o)) return false;
			if(!modulationAutomation.save(o)) return false;
			if(!dryMixAutomation.save(o)) return false;
			if(!wetMixAutomation.save(o)) return false;
			for(int n=0;n<3;n++) if(!bandFrequencyAutomations[n].save(o)) return false;
			for(int n=0;n<3;n++) if(!bandGainAutomations[n].save(o)) return false;
		}
		catch(IOException e) {
			ErrorLogger.log((new PackedTextDecoder(new long[] {-6479560038676558537L,-2466732994607040700L,-8764821661212771174L,2882105719753158213L,3479357028032289070L,-4938599347028248711L})).toString() + e);
			return false;			
		}
		return true;
	}
	
	/**
	 * Restore the Reverb parameters of a previous session.
	 * @param o The reader of the saved parameters. 
	 */
	public boolean readObject(ReadInterface o) {
		// Reads straight into the live fields with no range checks, so stored values are used
		// exactly as saved.
		synchronized(this) {
			try {
				float version = o.readFloat();
				roomSize = o.readFloat();
				for (int n = 0; n < 3; n++) {
					bandFrequencies[n] = o.readFloat();
					bandGains[n] = o.readFloat();
				}
				earlyLevel = o.readFloat();
				decay = o.readFloat();
				modulationDepth = o.readFloat();
				delayTime = o.readFloat();
				o.readBoolean(); 
				// Streams of version 3 or lower end here. dryMix, wetMix and all automations then
				// keep their current values.
				if(version > 3) {
					dryMix = o.readFloat();
					wetMix = o.readFloat();
					if (!roomSizeAutomation.read(o)) return false;
					if (!earlyLevelAutomation.read(o)) return false;
					if (!decayAutomation.read(o)) return false;
					if (!modulationAutomation.read(o)) return false;
					if (!dryMixAutomation.read(o)) return false;
					if (!wetMixAutomation.read(o)) return false;
					for (int n = 0; n < 3; n++) if (!bandFrequencyAutomations[n].read(o)) return false;
					for (int n = 0; n < 3; n++) if (!bandGainAutomations[n].read(o)) return false;
				}
			}
			catch(IOException e) {
				ErrorLogger.log((new PackedTextDecoder(new long[] {-7781709180335982698L,896299915668639395L,2261032531133816577L,-4004468828934385511L,8568129085846363236L,-8823919181283688820L})).toString() + e);
				return false;			
			}
		}
		// The undo baselines are refreshed from the loaded values, so the first undoable change
		// afterwards goes back to the loaded state and not to earlier edits.
		previousRoomSize = roomSize;
		for (int n = 0; n < bandFrequencies.length; n++) previousBandFrequencies[n] = bandFrequencies[n];
		for (int n = 0; n < bandGains.length; n++) previousBandGains[n] = bandGains[n];
		previousEarlyLevel = earlyLevel;
		previousDecay = decay;
		previousModulationDepth = modulationDepth;
		previousDryMix = dryMix;
		previousWetMix = wetMix;
		return true;
	}
	
	/**
	 * Initialize the Reverb prior to playback.
	 * @return Always returns true.
	 */
	public boolean startPlay() {		
		// Clears every history and all-pass buffer so a new playback starts silent. Resetting
		// initialized makes apply() recompute the delay lengths, which depend on the sample rate
		// and channel count.
		sampleHistory.reset();
		historyBuffers.setSize(0);
		combDelayA.reset();
		combDelayB.reset();
		combDelayC.reset();
		combDelayD.reset();
		combDelayE.reset();
		coefficientsStale = false;
		gainCurveStale = false;
		for (int n = 0; n < 3; n++) {
			lastGains[n] = 0;
			lastBands[n] = 0;
			tempGains[n] = 0;
			tempBands[n] = 0;
			bandGainsNow[n] = 0;
		}
		initialized = false;
		return true;		
	}
	
	/**
	 * End playback of the Reverb. Empty function.
	 */
	public void stopPlay() {}
	
	/**
	 * Check if the Reverb still holds buffered samples.
	 * @return True if the last all-pass stage has buffered blocks.
	 */
	public boolean hasData() {
		// Only the last all-pass stage's buffer is checked. It is written on every processed block
		// together with the other stages.
		if (combDelayE.size() > 0) return true;
		return false;
	}
	
	/**
	 * Set the language for plugin messages.
	 * @param value The language code.
	 */
	public void setLanguage(String value) {		
		language = value;
		translator.loadLabels((new PackedTextDecoder(new long[] {-7632981728469102635L,-2577331268816960081L})).toString(), language);
	}
	
	/**
	 * @return The number of automatable parameters.
	 */
	public int getNumAutomations() {
		// Must equal the number of indices getAutomation() maps: 0 to 5 single parameters, 6 to 8
		// band frequencies, 9 to 11 band gains.
		return 12; // 6 parameters, band frequencies(3), band gains(3)
	}
	
	/**
	 * @param n The number of the parameter asked: 0 to 5 for the single parameters,
	 * 6 to 8 for the band frequencies and 9 to 11 for the band gains.
	 * @return The Automation object or null for a negative number.
	 */
	public Automation getAutomation(int n) {
		// Indices 9 to 11 map to band gains 0 to 2. Any index above 11 runs past the array and
		// throws, and only negative indices reach the null default.
		if(n >= 6+3) return bandGainAutomations[n-6-3];
		else if(n >= 6) return bandFrequencyAutomations[n-6];
		else switch(n) {
		case 0: return roomSizeAutomation;
		case 1: return earlyLevelAutomation;
		case 2: return decayAutomation;
		case 3: return modulationAutomation;
		case 4: return dryMixAutomation;
		case 5: return wetMixAutomation;
		default: return null;
		}
	}
	
	/**
	 * Copy the parameters and automations of another Reverb to this object.
	 * @param other The other instance to sync with.
	 */
	public void setEqual(EffectInterface other) {
		// A null argument or an effect of a different class is ignored without any message.
		if(other == null) return;
		if(!(other instanceof Reverb)) return;
		Reverb e = (Reverb) other;
		synchronized(this) {
			roomSize = e.roomSize;
			for (int n = 0; n < 3; n++) {
				bandFrequencies[n] = e.bandFrequencies[n];
				bandGains[n] = e.bandGains[n];
			}
			earlyLevel = e.earlyLevel;
			decay = e.decay;
			modulationDepth = e.modulationDepth;
			dryMix = e.dryMix;
			wetMix = e.wetMix;
			// Clearing the flags and initialized makes the next apply() rebuild the filters and
			// delays from the copied parameters.
			coefficientsStale = false;
			gainCurveStale = false;
			initialized = false;
			for(int n=0;n<2;n++) delayTimes[n] = e.delayTimes[n];
			delayTime = e.delayTime;
			previousRoomSize = roomSize;
			// Fresh baseline arrays, so this instance's undo state never shares arrays with the
			// other instance.
			previousBandFrequencies = new float[bandFrequencies.length];
			for(int n=0;n<bandFrequencies.length;n++) previousBandFrequencies[n] = bandFrequencies[n];
			previousBandGains = new float[bandGains.length];
			for(int n=0;n<bandGains.length;n++) previousBandGains[n] = bandGains[n];
			previousEarlyLevel = earlyLevel;
			previousDecay = decay;
			previousModulationDepth = modulationDepth;
			previousDelayTime = delayTime;
			previousDryMix = dryMix;
			previousWetMix = wetMix;
			roomSizeAutomation.setEqual(e.roomSizeAutomation);
			earlyLevelAutomation.setEqual(e.earlyLevelAutomation);
			decayAutomation.setEqual(e.decayAutomation);
			modulationAutomation.setEqual(e.modulationAutomation);
			dryMixAutomation.setEqual(e.dryMixAutomation);
			wetMixAutomation.setEqual(e.wetMixAutomation);
			for(int n=0;n<3;n++) {
				bandFrequencyAutomations[n].setEqual(e.bandFrequencyAutomations[n]);
				bandGainAutomations[n].setEqual(e.bandGainAutomations[n]);
			}
			
		}
	}
	
	/**
	 * Calculates the two early reflection delay times in seconds from the room area.
	 * The two sides are the square root of the area multiplied and divided by 0.8.
	 * @param roomSizeOffset The offset in the room size (can be negative!).
	 */	
	public final void updateDelayTimes(float roomSizeOffset) {
		// The room is treated as a rectangle of the given area with sides sqrt(area)*0.8 and
		// sqrt(area)/0.8. For 100 m2 the sides are 8 and 12.5, giving delays of 8/300 = 0.0267 s
		// and 12.5/300 = 0.0417 s.
		float height = 0.8f;
		// The offset comes from automation and may be negative. Clamping keeps the area at least
		// 1, so sqrt never sees a value of zero or below.
		float area = Math.min(10001,Math.max(1f, roomSize+roomSizeOffset));
		float width = (float) Math.sqrt(area) / height;
		height = (float) Math.sqrt(area) * height;
		delayTimes[0] = height/300f; // seconds
		delayTimes[1] = width/300f; // seconds
	}
	
	/**
	 * Builds the three band filters for the band frequencies plus the given offsets and sets tapCount.
	 * The frequencies are sorted and the gains in bandGainsNow follow them.
	 * @param sampleRate The sampling rate for the samples that are processed.
	 * @param bandArg Offsets in Hz added to the band frequencies.
	 * @param gainArg Offsets in dB added to the band gains.
	 */
	private void computeBandTaps(float sampleRate, float[] bandArg, float[] gainArg) {		
		// Each call allocates new arrays. The flipped array is swapped along with the frequencies
		// but is never read afterwards.
		float[] f = new float[3]; // sorted
		boolean[] flipped = new boolean[3];
		bandOrder = new int[] {0,1,2};
		for(int n=0;n<3;n++) {	
			bandGainsNow[n] = Math.max(-20, Math.min(20, bandGains[n] + gainArg[n]));
			f[n] = Math.max(20, Math.min(20020, bandFrequencies[n] + bandArg[n]));
		}
		// bubble sort the frequencies, the gains follow
		boolean stable = false;
		// With three values at most two swap passes are needed. The gains move together with their
		// frequencies, so every gain stays with the band it was set for even if automation pushes
		// the bands out of order.
		while(!stable) {
			stable = true;
			for(int sw=0;sw<2;sw++) {
				if(f[sw] > f[sw+1]) {
					float dummy = f[sw];
					f[sw] = f[sw+1];
					f[sw+1] = dummy;
					dummy = bandGainsNow[sw];
					bandGainsNow[sw] = bandGainsNow[sw+1];
					bandGainsNow[sw+1] = dummy;
					boolean dummyB = flipped[sw];
					flipped[sw] = flipped[sw+1];
					flipped[sw+1] = dummyB;
					int dummyI = bandOrder[sw];
					bandOrder[sw] = bandOrder[sw+1];
					bandOrder[sw+1] = dummyI;
					stable = false;
				}
			}			
		}
		// Filter length is 4*sampleRate/delayTime. At 44100 Hz and 400 this gives 441 taps. At
		// 48000 Hz it gives 480, which is bumped to 481. The odd count gives the FIR a centre tap.
		tapCount = (int) (4 / (delayTime / (float) sampleRate));
		if(tapCount % 2 != 1) tapCount++; // odd number of taps
		if(tapFilters == null) tapFilters = new float[3][tapCount];
		if(tapFilters.length != 3) tapFilters = new float[3][tapCount];
		if(tapFilters[0].length != tapCount + 1) tapFilters = new float[3][tapCount];
		// the crossover points halfway between neighbouring frequencies define a low, a mid and a high filter
		EqualizerCurves.lowPass(tapFilters[0],f[0]+(f[1]-f[0])/2f,(float) sampleRate);
		EqualizerCurves.bandPass(tapFilters[1],f[0]+(f[1]-f[0])/2f,f[1]+(f[2]-f[1])/2f,(float) sampleRate);
		EqualizerCurves.highPass(tapFilters[2],f[1]+(f[2]-f[1])/2f,(float) sampleRate);
		// Marks the filters as current. The weights must still be rebuilt by computeTapWeights(),
		// because tapCount may have changed.
		coefficientsStale = true;
	}
	
	/**
	 * Calculate the FIR weights from the band filters and the 3 gains.
	 * @param gainArg The array with dynamic gains.
	 */
	private void computeTapWeights(float[] gainArg) {
		// Gains are clamped to -20 to +20 dB after the automation offset is added, so a level
		// ranges from 0.1 to 10.
		for(int n=0;n<3;n++) bandGainsNow[n] = Math.min(20, Math.max(-20, bandGains[bandOrder[n]] + gainArg[bandOrder[n]]));
		// An FIR is formed by summing the 3 filters multiplied by the appropriate gain
		if(tapWeights == null) tapWeights = new float[tapCount];
		if(tapWeights.length != tapCount) tapWeights = new float[tapCount];
		for(int n=0;n<tapCount;n++) tapWeights[n] = 0; // erase
		for(int b=0;b<3;b++) {
			// The dB value becomes a linear factor, for example 0 dB gives 1 and +6 dB gives about
			// 2. The summed FIR is the band-split input scaled per band.
			float level = (float) Math.pow(10,bandGainsNow[b]/20); 
			for(int n=0;n<tapCount;n++) {
				tapWeights[n] += level * tapFilters[b][n];
			}
		}	
		gainCurveStale = true;
	}
	
	/**
	 * Estimates the tail length in steps of 25 msec until the level drops below 1E-3,
	 * plus the longest early reflection delay.
	 * @param decayArg Not used.
	 * @return The tail length in seconds. 
	 */
	public final double getTailLength(float decayArg) {
		// Holds the lock because updateDelayTimes() writes the shared delayTimes array that
		// apply() also uses.
		synchronized(this) {
			updateDelayTimes(0);
			double tail = 0;
			double loudness = 1.0;
			// The tail counts 25 ms steps until decay^k falls below 1E-3. For decay 0.5 that is 10
			// steps, or 0.25 s. Decay 0 gives a single step. A decay of 1 would never drop, so
			// 0.99 is used instead, which gives 688 steps (about 17.2 s).
			if(decay < 1) {
				while(loudness >= 1E-3) {
					tail += 0.025;
					loudness *= decay;
				}
			} else {
				while(loudness >= 1E-3) {
					tail += 0.025;
					loudness *= 0.99;
				}
			}
			tail += Math.max(delayTimes[0], delayTimes[1]);
			return tail;
		}
	}
	
	/**
	 * Applies the reverb to a block of interleaved samples.
	 * @param rawA The array to destructively apply this effect to in integer format.
	 * @param rawB Unused.
	 * @param nChannels 1 for mono or 2 for stereo.
	 * @param nMode 0 both sides, 1 left only, 2 right only.
	 * @param aSampleRate The sample rate to use for the source PCM.
	 * @param aSourcePosS The time in seconds of the first sample.
	 * @param aStartTime Samples before this time are left unchanged and the effect fades in
	 * over 50 msec after it. If negative no limit is applied.
	 * @param aEndTime The effect fades out over the 50 msec before this time and samples after
	 * it are left unchanged. If negative no limit is applied.
	 * @return Always true.
	 */
	public boolean apply(int[] rawA,
			int[] rawB,
			int nChannels,
			int nMode,
			float aSampleRate,
			double aSourcePosS, 
			double aStartTime, 
			double aEndTime) {		
		// Seconds between two interleaved values. In stereo each frame takes two steps, so a frame
		// lasts 1/aSampleRate.
		double dSampleSpacingS = 1.0 / (aSampleRate*nChannels);
		if(!initialized) {			
			// delays of the three all-pass stages in interleaved samples
			mediumDelaySamples = EqualizerCurves.delayLength((int) (0.007f * aSampleRate)) * nChannels;
			shortDelaySamples = EqualizerCurves.delayLength((int) (0.003f * aSampleRate)) * nChannels;
			longDelaySamples = EqualizerCurves.delayLength((int) (0.017f * aSampleRate)) * nChannels;
			initialized = true;
		}
				
		// Other types of automation are incorporated into specific calculations
		double dSampleTime = aSourcePosS;
		synchronized(this) {
			float arg = 0;
			if (roomSizeAutomation.getIsActive()) arg = roomSizeAutomation.getValueAt(dSampleTime);
			updateDelayTimes(arg);
			// Same estimate as getTailLength(), but with the room size automation applied at the
			// block start.
			double dTailS = 0;
			double loudness = 1.0;
			if(decay < 1) {
				while(loudness >= 1E-3) {
					dTailS += 0.025;
					loudness *= decay;
				}
			} else {
				while(loudness >= 1E-3) {
					dTailS += 0.025;
					loudness *= 0.99;
				}
			}
			dTailS += Math.max(delayTimes[0], delayTimes[1]);
			// Now I memorize the filter parameters for quick reuse during the loop.
			// During the loop when the value is found to be different than stored a recalc is asked.			
			if (!coefficientsStale) {
				for (int b = 0; b < 3; b++) {
					tempBands[b] = 0;
					if (bandFrequencyAutomations[b].getIsActive()) {
						tempBands[b] = bandFrequencyAutomations[b].getValueAt(dSampleTime);
					}					
					tempGains[b] = 0;
					if (bandGainAutomations[b].getIsActive()) {
						tempGains[b] = bandGainAutomations[b].getValueAt(dSampleTime);
					}
				}
				computeBandTaps(aSampleRate, tempBands, tempGains);
				for(int b=0;b<3;b++) lastBands[b] = tempBands[b];
			}			
			if(!gainCurveStale) {
				for(int b=0;b<3;b++) {
					tempGains[b] = 0;
					if (bandGainAutomations[b].getIsActive()) {
						tempGains[b] = bandGainAutomations[b].getValueAt(dSampleTime);
					}
				}
				computeTapWeights(tempGains);
				for(int b=0;b<3;b++) lastGains[b] = tempGains[b];
			}
			// Returns before any history is stored, so a block past the end plus the tail, or
			// before the start minus the filter delay, leaves rawA unchanged and adds nothing to
			// the buffers.
			if(aEndTime >= 0 && aSourcePosS > aEndTime + dTailS) return true; // reverb would be cut off anyway
			if(aStartTime >= 0 && aSourcePosS + rawA.length * dSampleSpacingS + tapWeights.length / aSampleRate < aStartTime) return true; // reverb not yet arrived
			// The longest FIR at delayTime 50. At 44100 Hz this is 3528 taps. The history keeps
			// enough whole blocks for that many frames plus three spare ones.
			int maxTaps = (int) (4 / (50 / aSampleRate)); // filter length at the smallest delay time
			sampleHistory.allocate((int) ((float) maxTaps * nChannels / rawA.length) + 3,rawA.length);
			sampleHistory.write(rawA);
			float[] co = new float[rawA.length];
			// find the history block and offset where the filter window starts, and drop older blocks
			int historySlot = sampleHistory.size() - 1;
			// The filter window starts tapCount frames before the current block. Whole block
			// lengths are added until the offset is no longer negative, and one slot is stepped
			// back for each. For a stereo block of 1024 values and 441 taps, -882 becomes 142 in
			// the previous slot.
			int historyOffset = -tapCount * nChannels;
			while(historyOffset < 0) { 
				historyOffset += rawA.length;
				historySlot--;
			}
			// After this loop the window starts in slot 0 or later. Older blocks are discarded so
			// the history never grows. A negative slot means the history is still too short, and
			// those taps read as silence.
			while(historySlot > 0) {
				sampleHistory.discard();
				historySlot--; 
			}
			// filter the input with the band FIR
			int n=0;
			while(n < rawA.length) {
				double dWS = aSourcePosS + n*dSampleSpacingS; // time of applying
				boolean bUpdate = false;
				boolean bGUpdate = false;
				for(int b=0;b<3;b++) {					
					tempGains[b] = 0;
					if(bandGainAutomations[b].getIsActive()) tempGains[b] = bandGainAutomations[b].getValueAt(dWS);
					if(lastGains[b] != tempGains[b]) bGUpdate = true;
				}
				for(int b=0;b<3;b++) {
					tempBands[b] = 0;
					if(bandFrequencyAutomations[b].getIsActive()) tempBands[b] = bandFrequencyAutomations[b].getValueAt(dWS);
					// The filters are rebuilt only when a band frequency moves by more than a
					// factor of 1.014 in either direction, for example 1000 Hz to above 1014 Hz.
					// Smaller automation changes keep the old taps to save work.
					if(Math.abs((bandFrequencies[b] + lastBands[b])/(bandFrequencies[b] + tempBands[b])) > 1.014
							|| Math.abs((bandFrequencies[b] + tempBands[b])/(bandFrequencies[b] + lastBands[b])) > 1.014) // about a quarter semitone
							bUpdate = true;
				}
				if(bUpdate) {
					computeBandTaps(aSampleRate, tempBands, tempGains);
					computeTapWeights(tempGains);
					for (int b = 0; b < 3; b++) {
						lastBands[b] = tempBands[b];
						lastGains[b] = tempGains[b];
					}
				} else if(bGUpdate) {
					computeTapWeights(tempGains);
					for(int b=0;b<3;b++) lastGains[b] = tempGains[b];
				}
				if(historyOffset >= rawA.length) {
					historySlot++;
					historyOffset = 0;
				}
				int nSlot = historySlot;
				int nOff = historyOffset;
				int[] mono = null;
				if(historySlot >= 0 && historySlot < sampleHistory.size()) mono = sampleHistory.peek(historySlot);
				float lowSum = 0;
				float highSum = 0;
				for(int t=0;t<tapCount;t++) { // FIR tap size
					// The FIR reads across block boundaries. It moves to the next history slot
					// when the offset passes the block length.
					if(nOff >= rawA.length) { // continue in the next history block
						nSlot++;
						nOff = 0;
						if(nSlot >= 0) mono = sampleHistory.peek(nSlot);
					}
					if(mono != null) {
						lowSum += tapWeights[t] * mono[nOff];
						// In stereo, lowSum and highSum carry the left and right channels through
						// the same weights.
						if(nChannels > 1) highSum += tapWeights[t] * mono[nOff+1];
					}
					nOff += nChannels;
				}				
				// The filtered value is clamped to the int range because the result is later mixed
				// back into the int samples.
				co[n] = Math.max(Math.min(lowSum, Integer.MAX_VALUE), Integer.MIN_VALUE);
				if(nChannels > 1) co[n+1] = Math.max(Math.min(highSum, Integer.MAX_VALUE), Integer.MIN_VALUE);
				n += nChannels;
				historyOffset += nChannels;
			}
			// The filtered block is stored so the early reflections can read earlier blocks when
			// their delay exceeds one block.
			historyBuffers.add(co);
			// early reflections: two delayed copies of the filtered signal, one per room side
			float[] tapSamples = new float[rawA.length];
			int[] readSlot = new int[2];
			int[] readOffset = new int[2];
			for(int d=0;d<2;d++) {
				// The delay is converted to interleaved values and rounded down to a whole frame,
				// so left never reads a right sample. For example, 0.0267 s at 44100 Hz in stereo
				// is 2352 values.
				readOffset[d] = (int) (delayTimes[d] * aSampleRate * nChannels);				
				readSlot[d] = historyBuffers.size() - 1;
				while(readOffset[d] > 0 && readOffset[d] % nChannels != 0) readOffset[d]--; // make certain of alignment to channels
				readOffset[d] = Math.max(readOffset[d], 0);
				readOffset[d] = -readOffset[d];
				while(readOffset[d] < 0) {
					readOffset[d] = readOffset[d] + tapSamples.length;
					readSlot[d]--;
				}
			}
			// Drops filtered blocks older than the oldest slot either reflection still reads. Slot
			// 0 is always kept.
			while(Math.min(readSlot[0], readSlot[1]) > 0) { // drop blocks that neither reflection reads any more
				historyBuffers.remove(0);
				readSlot[1]--;
				readSlot[0]--;
			}
			for(int t=0;t<co.length;t+=nChannels) {
				double dWS = aSourcePosS + t*dSampleSpacingS; // time of applying
				float tempEarlyDiffuse = 0;
				// The automation offsets are in percent and are turned into 0 to 1 fractions
				// before being added and clamped.
				if (earlyLevelAutomation.getIsActive()) tempEarlyDiffuse = earlyLevelAutomation.getValueAt(dWS)*0.01f;
				float tempEarlyDecay = 0;
				if (decayAutomation.getIsActive()) tempEarlyDecay = decayAutomation.getValueAt(dWS)*0.01f;
				tempEarlyDiffuse = Math.min(1, Math.max(0, earlyLevel + tempEarlyDiffuse));
				tempEarlyDecay = Math.min(1, Math.max(0, decay + tempEarlyDecay));
				float lowSum = 0;
				float highSum = 0;				
				// The first reflection is scaled by the early level and the second by early level
				// times decay.
				float dScale = tempEarlyDiffuse;
				for(int d=0;d<2;d++) {
					// A negative slot means the delay reaches back before the first stored block,
					// so that reflection adds nothing.
					if(readSlot[d] >= 0) {
						float[] pValue = (float[]) historyBuffers.get(readSlot[d]);
						lowSum += dScale*pValue[readOffset[d]];
						if(nChannels > 1) highSum += dScale*pValue[readOffset[d]+1];
					}					
					readOffset[d]+=nChannels;
					while(readOffset[d] >= rawA.length) {
						readSlot[d]++;
						readOffset[d] = 0;
					}	
					dScale *= tempEarlyDecay; // each further reflection is weaker
				}					
				tapSamples[t] = (int) Math.min(Math.max(lowSum,(float) Integer.MIN_VALUE), (float) Integer.MAX_VALUE);
				if (nChannels > 1) tapSamples[t + 1] = (int) Math.min(Math.max(highSum, (float)Integer.MIN_VALUE), (float)Integer.MAX_VALUE);
			}
			// Chain of all-pass stages y[n] = g x[n] + x[n-D] - g y[n-D] with g the decay.
			// Each stage keeps its input and output blocks in ring buffers with the same slot numbering.
			combDelayA.allocate(3 + longDelaySamples/rawA.length,rawA.length);
			combDelayA.write(tapSamples);			
			float[] plain = new float[rawA.length];
			combDelayB.allocate(3 + longDelaySamples/rawA.length,rawA.length);
			// Reserves an output block for the first stage. mm is filled in place and stays in the
			// ring buffer as that stage's delayed output.
			combDelayB.write(plain);
			float[] mm = combDelayB.peek(combDelayB.size()-1); // output of the first stage
			int nLSlotM = combDelayA.size()-1; 
			int m = mediumDelaySamples;
			while(m>0 && m % nChannels != 0) m--; // to even index
			int nMidLoOffset = -Math.max(m,0);
			while(nMidLoOffset < 0) {
				nMidLoOffset += tapSamples.length; // add full buffer
				nLSlotM--; // read from prev block
			}
			int nLSlotL = nLSlotM;
			n = 0;
			while(n<co.length) {
				double dWS = aSourcePosS + n*dSampleSpacingS; // time of applying
				float tempEarlyDecay = 0;
				if (decayAutomation.getIsActive()) tempEarlyDecay = decayAutomation.getValueAt(dWS) * 0.01f;
				float fHighLevel = Math.min(1, Math.max(0, decay + tempEarlyDecay));
				if (nMidLoOffset >= rawA.length) {
					nLSlotM++; // I am entirely in the next block
					nMidLoOffset = 0;
				}
				if (nLSlotM >= 0) {
					float[] ll = combDelayA.peek(nLSlotM);
					float[] mmOld = combDelayB.peek(nLSlotM);
					// All-pass step with gain g = decay: the input scaled by g, plus the input D
					// values back, minus g times the output D values back. Both delayed values
					// come from the same slot and offset.
					mm[n] = fHighLevel * tapSamples[n] + ll[nMidLoOffset] - fHighLevel * mmOld[nMidLoOffset];
					if (nChannels > 1) mm[n + 1] = fHighLevel * tapSamples[n + 1] + ll[nMidLoOffset + 1] - fHighLevel * mmOld[nMidLoOffset + 1];
				} else { // pass-through until the delayed block exists
					mm[n] = tapSamples[n];
					if(nChannels > 1) mm[n+1] = tapSamples[n+1];
				}
				n += nChannels;
				nMidLoOffset += nChannels;
			}
			float[] plainC = new float[rawA.length];
			combDelayC.allocate(3 + longDelaySamples/rawA.length,rawA.length);
			combDelayC.write(plainC);
			float[] mmll = combDelayC.peek(combDelayC.size()-1); // output of the second stage
			int nMSlot = combDelayB.size()-1;
			m = shortDelaySamples;
			while(m>0 && m % nChannels != 0) m--; // to even index
			int nLowMedOffset = -Math.max(m, 0);
			while(nLowMedOffset < 0) {
				nLowMedOffset += mm.length;
				nMSlot--;
			}
			// Tracks the oldest slot that any stage read in this block. Blocks before it can be
			// dropped at the end.
			int nLSlot = Math.min(nMSlot, nLSlotL); // oldest slot still in use
			for(n=0;n<co.length;n+=nChannels) {
				double dWS = aSourcePosS + n*dSampleSpacingS; // time of applying
				float tempEarlyDecay = 0;
				if (decayAutomation.getIsActive()) tempEarlyDecay = decayAutomation.getValueAt(dWS) * 0.01f;
				float fHighLevel = Math.min(1, Math.max(0, decay + tempEarlyDecay));
				if (nLowMedOffset >= rawA.length) {
					nMSlot++; // I am entirely in the next block
					nLowMedOffset = 0;
				}
				if(nMSlot >= 0) {
					float[] mmIn = combDelayB.peek(nMSlot);
					float[] mmllOld = combDelayC.peek(nMSlot);
					mmll[n] = fHighLevel*mm[n] + mmIn[nLowMedOffset] - fHighLevel*mmllOld[nLowMedOffset];
					if(nChannels > 1) {
						mmll[n+1] = fHighLevel*mm[n+1] + mmIn[nLowMedOffset+1] - fHighLevel*mmllOld[nLowMedOffset+1];
					}
				} else { // pass-through until the delayed block exists
					mmll[n] = mm[n];
					if(nChannels > 1) mmll[n+1] = mm[n+1];
				}
				nLowMedOffset += nChannels;
			}
			float[] plainD = new float[rawA.length];
			combDelayD.allocate(3 + longDelaySamples/rawA.length,rawA.length);
			combDelayD.write(plainD);
			float[] mmllm = combDelayD.peek(combDelayD.size()-1); // output of the third stage
			// The slot is counted from the size of the first stage's output buffer. This works
			// because all buffers hold the same number of slots.
			int nLongSlot = combDelayB.size()-1;
			m = longDelaySamples;
			while(m>0 && m % nChannels != 0) m--; // to even index
			int nLongOffset = -Math.max(m, 0);
			while(nLongOffset < 0) {
				nLongOffset += mmllm.length;
				nLongSlot--;
			}
			nLSlot = Math.min(nLongSlot, nLSlot);
			for(n=0;n<co.length;n+=nChannels) {
				double dWS = aSourcePosS + n*dSampleSpacingS; // time of applying
				float tempEarlyDecay = 0;
				if (decayAutomation.getIsActive()) tempEarlyDecay = decayAutomation.getValueAt(dWS) * 0.01f;
				float fHighLevel = Math.min(1, Math.max(0, decay + tempEarlyDecay));
				if (nLongOffset >= co.length) {
					nLongSlot++; // I am entirely in the next block
					nLongOffset = 0;
				}
				if(nLongSlot >= 0) {
					float[] mmllIn = combDelayC.peek(nLongSlot);
					float[] mmllmOld = combDelayD.peek(nLongSlot);
					mmllm[n] = fHighLevel*mmll[n] + mmllIn[nLongOffset] - fHighLevel*mmllmOld[nLongOffset];
					if(nChannels > 1) {
						mmllm[n+1] = fHighLevel*mmll[n+1] + mmllIn[nLongOffset+1] - fHighLevel*mmllmOld[nLongOffset+1];
					}
				} else { // pass-through until the delayed block exists
					mmllm[n] = mmll[n];
					if(nChannels > 1) mmllm[n+1] = mmll[n+1];
				}
				nLongOffset += nChannels;
			}
			float[] plainE = new float[rawA.length];
			combDelayE.allocate(3 + longDelaySamples/rawA.length,rawA.length);
			combDelayE.write(plainE);
			float[] llm = combDelayE.peek(combDelayE.size()-1); // output of the last stage
			nMSlot = combDelayD.size()-1;
			// the modulation depth shifts the delay of the last stage
			double dModTime = aSourcePosS;
			float tempModFreq = 0;
			if (modulationAutomation.getIsActive()) tempModFreq = modulationAutomation.getValueAt(dModTime);				
			// The last stage's delay is 10.5 ms shifted by modulation depth. Depth 0 gives 10.5
			// ms, +100 % gives 8 ms and -100 % gives 13 ms. The clamped total is the set depth
			// plus its automation, taken once at the block start.
			m = EqualizerCurves.delayLength((int) ((0.010500001f - 0.005f * (Math.max(-100,Math.min(100, modulationDepth + tempModFreq))*0.01f) / 2) * aSampleRate)) * nChannels;
			while (m > 0 && m % nChannels != 0) m--;
			nLowMedOffset = -Math.max(m, 0);
			while (nLowMedOffset < 0) {
				nLowMedOffset += mmll.length;
				nMSlot--;
			}
			nLSlot = Math.min(nMSlot, nLSlot);
			n = 0;
			while (n < rawA.length) {
				double dSW = aSourcePosS + n * dSampleSpacingS; // time of applying
				float fHighLevel = 0;
				// Within this loop fHighLevel holds the dry gain and fLowLevel the wet gain. Both
				// are the set mix plus an automation percentage, clamped to 0 to 1.
				if (dryMixAutomation.getIsActive()) fHighLevel = 0.01f*dryMixAutomation.getValueAt(dSW);
				float fLowLevel = 0;
				if (wetMixAutomation.getIsActive()) fLowLevel = 0.01f*wetMixAutomation.getValueAt(dSW);
				float tempEarlyDecay = 0;
				if (decayAutomation.getIsActive()) tempEarlyDecay = decayAutomation.getValueAt(dSW) * 0.01f;
				fHighLevel = Math.min(1, Math.max(0, dryMix + fHighLevel));
				fLowLevel = Math.min(1, Math.max(0, wetMix + fLowLevel));
				float fHighLevel2 = Math.min(1, Math.max(0, decay + tempEarlyDecay));
				if (nLowMedOffset >= rawA.length) {
					nMSlot++; // I am entirely in the next block
					nLowMedOffset = 0;
				}
				float[] mmm = null;
				float[] llmOld = null;
				if (nMSlot >= 0) {
					mmm = combDelayD.peek(nMSlot);
					llmOld = combDelayE.peek(nMSlot);
				}
				float doty = mmllm[n]; // pass-through until the delayed block exists
				if (mmm != null) doty = fHighLevel2 * mmllm[n] + mmm[nLowMedOffset] - fHighLevel2 * llmOld[nLowMedOffset];
				// The all-pass output is stored even when the channel is not written to rawA, so
				// the delay line stays continuous for later blocks.
				llm[n] = doty;
				float where = fLowLevel*doty + fHighLevel * rawA[n];
				// The left or mono channel is written unless nMode is 2 in stereo. Samples before
				// aStartTime keep their dry value.
				if ((nChannels < 2 || nMode == 0 || nMode == 1) && !(dSW < aStartTime)) {
					// Cross-fades from dry to the mix over the first 50 ms. For example, 25 ms
					// after the start the output is half the original plus half the mix.
					if(dSW < aStartTime + 0.05) { // fade in...
						double mix = (dSW - aStartTime)/0.05;
						rawA[n] = (int) Math.min(Math.max((1 - mix) * rawA[n] + mix * where, Integer.MIN_VALUE), Integer.MAX_VALUE);
					} else if(dSW < aEndTime - 0.05 || aEndTime < 0) { // inside the active range
						rawA[n] = (int) Math.min(Math.max(where, (float) Integer.MIN_VALUE), (float) Integer.MAX_VALUE);
					} else if(dSW < aEndTime) { // fade out...
						double mix = (aEndTime - dSW)/0.05;
						rawA[n] = (int) Math.min(Math.max((1 - mix) * rawA[n] + mix * where, Integer.MIN_VALUE), Integer.MAX_VALUE);
					}
				}
				// The right channel is written only for nMode 0 or 2, with the same fade rules as
				// the left.
				if ((nChannels > 1) && (nMode == 0 || nMode == 2)) {
					doty = mmllm[n + 1];
					if (mmm != null) doty = fHighLevel2 * mmllm[n + 1] + mmm[nLowMedOffset + 1] - fHighLevel2 * llmOld[nLowMedOffset + 1];
					llm[n + 1] = doty;
					where = fLowLevel*doty + fHighLevel * rawA[n + 1];
					if(!(dSW < aStartTime)) {
						if(dSW < aStartTime + 0.05) { // fade in...
							double mix = (dSW - aStartTime)/0.05;
							rawA[n+1] = (int) Math.min(Math.max((1 - mix) * rawA[n+1] + mix * where, Integer.MIN_VALUE), Integer.MAX_VALUE);
						} else if(dSW < aEndTime - 0.05 || aEndTime < 0) { // inside the active range
							rawA[n+1] = (int) Math.min(Math.max(where, (float) Integer.MIN_VALUE), (float) Integer.MAX_VALUE);
						} else if(dSW < aEndTime) { // fade out...
							double mix = (aEndTime - dSW)/0.05;
							rawA[n+1] = (int) Math.min(Math.max((1 - mix) * rawA[n+1] + mix * where, Integer.MIN_VALUE), Integer.MAX_VALUE);
						}
					}
				}
				n+=nChannels;
				nLowMedOffset += nChannels;
			}
			// drop blocks that no stage reads any more
			while(nLSlot > 0) {
				combDelayA.discard();	
				combDelayB.discard();	
				combDelayC.discard();
				combDelayD.discard();	
				combDelayE.discard();
				nLSlot--;
			}
		}
		return true;
	}
}
