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
 * Mono and stereo echo processor.
 * 
 * A multi-tap echo with a separate delay and feedback control for each
 * channel. The echo taps of each channel can be inverted before they are
 * mixed into the output.
 * 
 */
public class Echo extends Undo 
	implements AutomationOwnerInterface,
			   EffectInterface {

	/** Current left delay in seconds (0 to 1.0). */
	float leftGain;
	
	/** Current right delay in seconds (0 to 1.0). */
	float rightGain;

	/** Inversion of the left echo taps. */
	boolean invertLeft = false;   
	
	/** Inversion of the right echo taps. */
	boolean invertRight = false;   

	/** Current left feedback (0 to 1.0). */
	float leftFeedback;
	
	/** Current right feedback (0 to 1.0). */
	float rightFeedback;

	/** Current number of taps in the echo delay. */
	int tapCount;
	
	/** Current dry mix (0 to 1.0) */
	float dryMix;
	
	/** Current wet mix (0 to 1.0) */
	float wetMix;

	/** The mode. */
	private byte mode;

	/** TRUE if the channels are linked, that is, left=right */
	boolean linked;

	/** Left Delay (-1s to 1s*) */
    private Automation leftDelayAutomation;
    
    /** Right Delay  (-1s to 1s*)*/
    private Automation rightDelayAutomation;
    
    /** Left Feedback (-100 to 100% - can be negative) */
    private Automation leftFeedbackAutomation;
    
    /** Right Feedback (-100 to 100% - can be negative) */
    private Automation rightFeedbackAutomation;
    
    /** Offset added to the number of taps (can be negative) */
    private Automation panAutomation;
    
    /** Dry mix automation to mix in an unprocessed channel */
    private Automation dryMixAutomation;
    
    /** Wet mix automation to mix in the echoed channel */
    private Automation wetMixAutomation;

    /** Automation indexes of the dry and wet mix */
    public static final byte AUTOMATION_DRYMIX = 5;
    public static final byte AUTOMATION_WETMIX = 6;
    
	/** Index into history for the taps, one for each tap. */
	private transient int[] leftTapIndexes = new int[50];
	
	/** Sample offset for each tap, one for each tap. */
	private transient int[] leftSampleOffsets = new int[50];

	/** Index into history for the taps, one for each tap. */
	private transient int[] rightTapIndexes = new int[50];
	
	/** Sample offset for each tap, one for each tap. */
	private transient int[] rightSampleOffsets = new int[50];

	/** Feedback loop gain for each tap. */
	private transient float[] leftTapGains = new float[50];

	/** Feedback loop gain for each tap. */
	private transient float[] rightTapGains = new float[50];

	/** History of original samples, for the delay taps. */
	private transient Vector history;
	
	/** Last left delay recorded for undo */
	private transient float cachedLeftGain;

	/** Last right delay recorded for undo */
	private transient float cachedRightGain;

	/** Last left feedback recorded for undo */
	private transient float cachedLeftFeedback;

	/** Last right feedback recorded for undo */
	private transient float cachedRightFeedback;

	/** Last tap count recorded for undo */
	private transient int cachedTapCount;

	/** Last dry mix recorded for undo */
	private transient float cachedDryMix;

	/** Last wet mix recorded for undo */
	private transient float cachedWetMix;

	/** Fractional sample position of each tap, and the delays used for the previous sample */
	private transient float[] leftPhases = new float[50];
	private transient float[] rightPhases = new float[50];
	private transient float lastLeftLevel;
	private transient float lastRightLevel;

	/** TRUE if the effect has started. */
	private boolean started;

	/** The language for the stored string references. */
	private transient String language;
	
	/** Translated strings. */
	transient Translations strings;

	
	/** Constructor for Echo. */
	public Echo() {
		// Effect paramaters.
		leftGain = 0f;
		rightGain = 0f;
		invertLeft = false;
		invertRight = false;
		leftFeedback = 1f;
		rightFeedback = 1f;
		tapCount = 1;
		mode = 0;
		linked = false;
		dryMix = 1f;
		wetMix = 1f;
		
		started = false;

		language = new PackedTextDecoder(new long[]{ -6481627138822383546L, -4387448050672060813L }).toString();
		strings = new Translations();
		strings.loadLabels(new PackedTextDecoder(new long[]{ 9019941345976210677L, 3798385328484649255L }).toString(), language);

        // Init Automation lanes
        leftDelayAutomation = new Automation();
        leftDelayAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{ -4479183270503377251L, 5480668679133713265L, -5491837459319686605L }).toString()));
        leftDelayAutomation.setMinimum(-1000f);
        leftDelayAutomation.setMaximum(1000f);
        leftDelayAutomation.setDisplayLabel("ms"); //$NON-NLS-1$
        leftDelayAutomation.setDisplayDecimals(0);

        rightDelayAutomation = new Automation();
        rightDelayAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{ -7584558076372933868L, 7738959011322553680L, -3241730352715149223L }).toString()));
        rightDelayAutomation.setMinimum(-1000f);
        rightDelayAutomation.setMaximum(1000f);
        rightDelayAutomation.setDisplayLabel("ms"); //$NON-NLS-1$
        rightDelayAutomation.setDisplayDecimals(0);

        leftFeedbackAutomation = new Automation();
        leftFeedbackAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{ -3598187167121258551L, 1087577907993242631L, -1730616291203250247L }).toString()));
        leftFeedbackAutomation.setMinimum(-100f);
        leftFeedbackAutomation.setMaximum(100f);
        leftFeedbackAutomation.setDisplayLabel("%"); //$NON-NLS-1$
        leftFeedbackAutomation.setDisplayDecimals(0);

        rightFeedbackAutomation = new Automation();
        rightFeedbackAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{ 2172020168525308212L, 7046473182179830284L, 40607728787254510L }).toString()));
        rightFeedbackAutomation.setMinimum(-100f);
        rightFeedbackAutomation.setMaximum(100f);
        rightFeedbackAutomation.setDisplayLabel("%"); //$NON-NLS-1$
        rightFeedbackAutomation.setDisplayDecimals(0);

        panAutomation = new Automation();
        panAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{ -8119446867629314972L, 6500111872299606320L, 526753018851615233L, -2048754366799114860L }).toString()));
        panAutomation.setMinimum(-50f);
        panAutomation.setMaximum(50f);
        panAutomation.setDisplayLabel(" "); //$NON-NLS-1$
        panAutomation.setDisplayDecimals(0);

        dryMixAutomation = new Automation();
        dryMixAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{ -7941028755366758252L, 4927066476351043236L, 2901691091482740356L }).toString()));
        dryMixAutomation.setMinimum(-100f);
        dryMixAutomation.setMaximum(100f);
        dryMixAutomation.setDisplayLabel("%"); //$NON-NLS-1$
        dryMixAutomation.setDisplayDecimals(0);

        wetMixAutomation = new Automation();
        wetMixAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{ 728137605354092706L, 2882190209682819064L, 3076601292210959280L }).toString()));
        wetMixAutomation.setMinimum(-100f);
        wetMixAutomation.setMaximum(100f);
        wetMixAutomation.setDisplayLabel("%"); //$NON-NLS-1$
        wetMixAutomation.setDisplayDecimals(0);
        
		// Playback variables
		history = new Vector(0);
		
		// Caches start equal to the parameters so setting a parameter to its current value records
		// no undo event.
		cachedLeftGain = leftGain;
		cachedRightGain = rightGain;
		cachedLeftFeedback = leftFeedback;
		cachedRightFeedback = rightFeedback;
		cachedTapCount = tapCount;
		cachedDryMix = dryMix;
		cachedWetMix = wetMix;
		lastLeftLevel = 0f;
		lastRightLevel = 0f;
		
		// The first apply starts without a delay glide.
		started = false;
	}
	

	/** Sets the left delay. 
	 * The left delay is the time between the echo taps of the left channel, in
	 * seconds, and must be in the range 0 to 1.
	 * @param gain The left delay (0 to 1.0).
	 * @param addUndo TRUE to add to the Undo history.
	 */
	public final void setLeftGain(
			float gain,
			boolean addUndo) {
		// Out-of-range values are logged and then clamped to 0..1 rather than rejected.
		if (gain < 0 || gain > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{ 97626978655462844L, -8634636177696635900L, -3943715746161686105L, 1230276170205718955L, -7366425123381237961L, 2083947319135582873L, -7813469122411289139L }).toString()); //$NON-NLS-1$
		}
		gain = Math.max(0, Math.min(1f, gain));
		
		// Set left delay and right delay too, if linked
		// Add undo for left and right delay, but only once.
		synchronized (this) {
			// The fields are set back to the cached old values while the undo event is fired so
			// the event captures the state before the change; when linked, both channels are
			// restored and the cache is updated for both.
			if (cachedLeftGain != gain && addUndo) {
				leftGain = cachedLeftGain;
				if (linked) {
					rightGain = cachedRightGain;
				}
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ -8462091805002588539L, -8629766161272150790L, -3265424223308722675L, 7677282637067277193L }).toString())));
				cachedLeftGain = gain;
				if (linked) {
					cachedRightGain = gain;
				}
			}		
			// Without undo the value still changes, but the cache keeps the last recorded value,
			// so a later undoable change restores that one.
			leftGain = gain;
			if (linked) {
				rightGain = leftGain;
			}
		}
	}


	/** Sets the right delay. 
	 * The right delay is the time between the echo taps of the right channel, in
	 * seconds, and must be in the range 0 to 1.
	 * @param gain The right delay (0 to 1.0).
	 * @param addUndo TRUE to add to the Undo history.
	 */
	public final void setRightGain(
			float gain,
			boolean addUndo) {
		if (gain < 0 || gain > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{ -2332627355804139213L, -9015340540884176487L, -1268320844228394078L, -1443491539911447151L, 2517924132388680113L, -2108595830328577087L, 4972487007065397360L }).toString()); //$NON-NLS-1$
		}
		gain = Math.max(0, Math.min(1f, gain));

		// Set right delay and left delay too, if linked
		// Add undo for right and left delay, but only once.
		synchronized (this) {
			// Same undo pattern as setLeftGain, mirrored to the left channel when linked.
			if (cachedRightGain != gain && addUndo) {
				rightGain = cachedRightGain;
				if (linked) {
					leftGain = cachedLeftGain;
				}
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ 8482070731751415461L, -6955030164853820811L, -4951917492368246147L, 2809253781249025216L }).toString())));
				cachedRightGain = gain;
				if (linked) {
					cachedLeftGain = gain;
				}
			}
			rightGain = gain;
			if (linked) {
				leftGain = rightGain;
			}
		}
	}


	/** Inverts the left echo taps before they are mixed into the output.
	 * @param invert TRUE to invert the left taps.
	 * @param addUndo Not used; an undo event is fired whenever the value changes.
	 */
	public final void setInvertLeft(
			boolean invert,
			boolean addUndo) {
		synchronized (this) {
			// An event is fired on every change regardless of addUndo.
			if (invertLeft != invert) {
					fireUndoEvent(new UndoEvent(this, 
							strings.translate(new PackedTextDecoder(new long[]{ -903013414428183444L, 1902352595353194308L, -7428701052389921351L, -576476678045886607L }).toString())));
			}
			invertLeft = invert;
			
			// Also change invertRight if linked
			if (linked) {
				// Linked channels always share the inversion.
				invertRight = invertLeft;
			}
		}
	}

	
	/** Inverts the right echo taps before they are mixed into the output.
	 * @param invert TRUE to invert the right taps.
	 * @param addUndo Not used; an undo event is fired whenever the value changes.
	 */
	public final void setInvertRight(
			boolean invert,
			boolean addUndo) {
		synchronized (this) {
			// Same as setInvertLeft, mirrored to the left channel when linked.
			if (invertRight != invert) {
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ -1077857365762831886L, 7513797331194621054L, 4250091845997218350L, -7183703445868088333L }).toString())));
			}
			invertRight = invert;
			
			// Change invertLeft too, if linked
			if (linked) {
				invertLeft = invertRight;
			}
		}
	}

	
	/** Sets the left feedback loop control. 
	 * The feedback loop controls the proportion of the delayed signal
	 * that is fed back into the echo effect, and must
	 * be in the range 0 (off) to 1 (full feedback).
	 * @param feedback The Left feedback control gain (0 to 1.0).
	 * @param addUndo TRUE to add to the Undo history.
	 */
	public final void setLeftFeedback(
			float feedback,
			boolean addUndo) {
		if (feedback < 0 || feedback > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{ -4326995790956550504L, -6623337509089001865L, -8127411666797678688L, -1305580827944466943L, -5105082903761549945L, 7320957486589766471L, -1522601653693387603L }).toString()); //$NON-NLS-1$
		}
		feedback = Math.min(1f, Math.max(0, feedback));
		
		// Set the feedback in both channels, if linked
		// Add undo for left and right feedback, but only once.
		synchronized (this) {
			// Same undo pattern as setLeftGain, applied to the feedback values.
			if (cachedLeftFeedback != feedback && addUndo) {
				leftFeedback = cachedLeftFeedback;
				if (linked) {
					rightFeedback = cachedRightFeedback;
				}
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ -1636108683819309614L, -7822349076284826398L, 6436865091139019613L, -1095585704386487905L }).toString())));
				cachedLeftFeedback = feedback;
				if (linked) {
					cachedRightFeedback = feedback;
				}
			}
			leftFeedback = feedback;
			if (linked) {
				rightFeedback = leftFeedback;
			}
		}
	}


	/** Sets the right feedback loop control. 
	 * The feedback loop controls the proportion of the delayed signal
	 * that is fed back into the echo effect, and must
	 * be in the range 0 (off) to 1 (full feedback).
	 * @param feedback The right feedback control gain (0 to 1.0).
	 * @param addUndo TRUE to add to the Undo history.
	 */
	public final void setRightFeedback(
			float feedback,
			boolean addUndo) {
		if (feedback < 0 || feedback > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{ -9209600875520672886L, -3206749330017322868L, -8589760646629202511L, 6005410422875491275L, 2347108239506147923L, 5621947840015843992L, -1998678098687297497L }).toString()); //$NON-NLS-1$
		}
		feedback = Math.min(1f, Math.max(0, feedback));
		
		// Set right feedback and left feedback too, if linked
		// Add undo for left and right feedback, but only once.
		synchronized (this) {
			// Same undo pattern as setLeftGain, applied to the right feedback.
			if (cachedRightFeedback != feedback && addUndo) {
				rightFeedback = cachedRightFeedback;
				if (linked) {
					leftFeedback = cachedLeftFeedback;
				}
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ -846902332434246858L, 3583445692553764944L, 3977431022812848471L, 1152434492388987689L }).toString())));
				cachedRightFeedback = feedback;
				if (linked) {
					cachedLeftFeedback = feedback;
				}
			}
			rightFeedback = feedback;
			if (linked) {
				leftFeedback = rightFeedback;
			}
		}
	}


	/** Sets the taps count parameter.
	 * I.e., the number of echoes. The tap count automation is
	 * added to this value during playback.
	 * @param taps The number of taps, ranging from 0 to 50
	 * @param addUndo TRUE to add to the undo history.
	 */
	public final void setTapCount(
			int taps,
			boolean addUndo) {
		if (taps < 0 || taps > 50) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{ 1355842345647284393L, 3146069345337357241L, 3649662390905456005L, 98136531773980901L, 6324464176390077576L, 2087741178310305463L, 3816182575470510208L, 5268328646925242283L, 496760619961660497L }).toString()); //$NON-NLS-1$
		}
		// Local min/max
		int v = Math.min(Math.max(taps, 0), 50);
		synchronized (this) {
			// Same undo pattern as setLeftGain; the tap count is not linked per channel.
			if (cachedTapCount != v && addUndo) {
				tapCount = cachedTapCount; 
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ 3863130566819548598L, 8556062636784574602L, 4349922668999298772L, -6970092725270502703L, 816665815052823415L }).toString())));
				cachedTapCount = v;
			}
			tapCount = v;
		}
	}


	/** Sets the dry mix control. 
	 * The dry mix controls the proportion of the incoming (unprocessed) signal
	 * that is mixed into the processed output signal of the effect, and must be
	 *  in the range 0 (off) to 1 (full dry mix).
	 * @param mix The dry mix control gain (0 to 1.0).
	 * @param addUndo TRUE to add to the Undo history.
	 */
	public void setDryMix(
			float mix,
			boolean addUndo) {
		if (mix < 0 || mix > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{ -4863008140646462464L, 4458107723016127346L, -2966514473607300387L, -8169925429571742882L, 2810158373750004372L, -5424943985773537987L, 7706265143445675678L }).toString()); //$NON-NLS-1$
		}
		float v = Math.min(1f, Math.max(0, mix));
		
		// Set the value
		// Add undo 
		synchronized (this) {
			// Same undo pattern as setLeftGain for the dry mix.
			if (cachedDryMix != v && addUndo) {
				dryMix = cachedDryMix;
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ 4308300965868382203L, 5935606502627597215L, -9021516950798162298L, 4991082042793235056L }).toString())));
				cachedDryMix = v;
			}
			dryMix = v;
		}
	}


	/** Sets the wet mix control. 
	 * The wet mix controls the proportion of the processed signal
	 * that is mixed into the processed output signal of the effect, and must be
	 * in the range 0 (off) to 1 (full wet mix).
	 * @param mix The wet mix control gain (0 to 1.0).
	 * @param addUndo TRUE to add to the Undo history.
	 */
	public void setWetMix(
			float mix,
			boolean addUndo) {
		if (mix < 0 || mix > 1f) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{ 4666357207434297007L, 3103554349574796281L, 2486747404029162766L, 1230334785771515752L, 9143975580019595083L, 8493635082375441997L, 2814629313418176413L }).toString()); //$NON-NLS-1$
		}
		float v = Math.min(1f, Math.max(0, mix));
		
		// Set Wet mix
		// Add undo if wet mix has changed 
		synchronized (this) {
			// Same undo pattern as setLeftGain for the wet mix.
			if (cachedWetMix != v && addUndo) {
				wetMix = cachedWetMix;
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ 7789123886609654256L, -3130681711357799396L, 1323717104603467535L, 5385883993984222895L }).toString())));
				cachedWetMix = v;
			}
			wetMix = v;
		}
	}


	/** TRUE if the channels should be linked */
	public final void setLinked(
			boolean isLinked,
			boolean addUndo) {
		// Keep the settings consistent (i.e., same)
		synchronized (this) {
			// An event is fired on every change regardless of addUndo.
			if (linked != isLinked) {
				fireUndoEvent(new UndoEvent(this, 
						strings.translate(new PackedTextDecoder(new long[]{ 4369434441735467692L, 5173534882774156133L, 4303690069274654595L, 7775127100144267234L }).toString())));
			}
			linked = isLinked;
			// Linking copies the left settings and automation onto the right and refreshes the
			// caches so the next setter compares against the linked values.
			if (linked) {
				rightGain = leftGain;
				invertRight = invertLeft;
				rightFeedback = leftFeedback;
				cachedLeftGain = leftGain;
				cachedRightGain = rightGain;
				cachedLeftFeedback = leftFeedback;
				cachedRightFeedback = rightFeedback;
				cachedTapCount = tapCount;
				rightDelayAutomation.setEqual(leftDelayAutomation);
				rightFeedbackAutomation.setEqual(leftFeedbackAutomation);
				rightDelayAutomation.repaint();
				rightFeedbackAutomation.repaint();
			}
		}
	}
	
	/** Returns TRUE if the effect can process side-chained audio.
	 * @return Always returns FALSE as this effect does not process
	 * side-chained audio.
	 */
	public boolean allowsSideChaining() {
		return false;
	}

	
	/** Writes the Echo settings to the file.
	 * @param wi The write interface to use.
	 * @return TRUE if successful.
	 */
	public boolean writeObject(
			WriteInterface wi) {
		try {
			// The version value is written first; readObject reads the same fields in this exact
			// order, so both must change together.
			wi.writeFloat(9f); // Version
			wi.writeFloat(leftGain);
			wi.writeFloat(rightGain);
			wi.writeBoolean(invertLeft);
			wi.writeBoolean(invertRight);
			wi.writeFloat(leftFeedback);
			wi.writeFloat(rightFeedback);
			wi.writeInt(tapCount);
			wi.writeByte(mode);
			wi.writeBoolean(linked);
			wi.writeFloat(dryMix);
			wi.writeFloat(wetMix);

            // Automations
            if (!leftDelayAutomation.save(wi)) {
                return false;
            }
            if (!rightDelayAutomation.save(wi)) {
                return false;
            }
            if (!leftFeedbackAutomation.save(wi)) {
                return false;
            }
            if (!rightFeedbackAutomation.save(wi)) {
                return false;
            }
            if (!dryMixAutomation.save(wi)) {
                return false;
            }
            if (!wetMixAutomation.save(wi)) {
                return false;
            }
            if (!panAutomation.save(wi)) {
                return false;
            }

		} catch (IOException e) {
			ErrorLogger.log(new PackedTextDecoder(new long[]{ 8418457707550691779L, 3103447784649336994L, -1804127562882469339L, 1904764256837795315L, -300355237970249047L }).toString() + e); 
			return false;
		}
		return true;
	}

	
	/** Reads the Echo settings from the file.
	 * @param ri The read interface to use.
	 * @return TRUE if successful.
	 */
	public boolean readObject(
			ReadInterface ri) {
		synchronized (this) {
			try {
				float version = ri.readFloat(); // Version
				leftGain = ri.readFloat();
				rightGain = ri.readFloat();
				invertLeft = ri.readBoolean();
				invertRight = ri.readBoolean();
				leftFeedback = ri.readFloat();
				rightFeedback = ri.readFloat();
				tapCount = ri.readInt();
				mode = ri.readByte();
				linked = ri.readBoolean();
				// Files with version 3 or lower carry no mix or automation data, so the
				// constructor defaults remain for those.
				if (version > 3f) {
					dryMix = ri.readFloat();
					wetMix = ri.readFloat();
					// Automation
					if (!leftDelayAutomation.read(ri)) {
						return false;
					}
					if (!rightDelayAutomation.read(ri)) {
						return false;
					}
					if (!leftFeedbackAutomation.read(ri)) {
						return false;
					}
					if (!rightFeedbackAutomation.read(ri)) {
						return false;
					}
					if (!dryMixAutomation.read(ri)) {
						return false;
					}
					if (!wetMixAutomation.read(ri)) {
						return false;
					}
					if (!panAutomation.read(ri)) {
						return false;
					}
				}
				
			} catch (IOException e) {
				ErrorLogger.log(new PackedTextDecoder(new long[]{ 339419480816228257L, -5271407810820471848L, 5148305981699704871L, 7056954153011967386L, 3391482851926713295L }).toString() + e);
				// On a read failure the fields read so far stay in place and the caches are not
				// refreshed.
				return false;
			}
		}
		// Setup values
		cachedLeftGain = leftGain;
		cachedRightGain = rightGain;
		cachedLeftFeedback = leftFeedback;
		cachedRightFeedback = rightFeedback;
		cachedTapCount = tapCount;
		cachedDryMix = dryMix;
		cachedWetMix = wetMix;
		return true;
	}

	
	@Override
	public boolean startPlay() {
		// Reset the history
		history.setSize(0);
		for (int i = 0; i < 50; i++) {
			leftPhases[i] = 0;
			rightPhases[i] = 0;
		}
		lastLeftLevel = 0f;
		lastRightLevel = 0f;
		started = false;
		return true;
	}

	
	@Override
	public void stopPlay() {
		// We don't need to do anything here.
	}

	
	@Override
	public boolean hasData() {
		// If the history is empty, we have no data.
		if (history.size() > 0) {
			return true;
		}
		return false;
	}

	/** Sets the current language to use.
	 * @param language The new current language. Repaint the
	 * component(s) to show the changes.
	 */
	public void setLanguage(
			String language) {
		this.language = language;
		strings.loadLabels(new PackedTextDecoder(new long[]{ 9019941345976210677L, 3798385328484649255L }).toString(), this.language);
	}

    public int getNumAutomations() {
        // Must match the number of cases in getAutomation.
        return 7;
    }

    public Automation getAutomation(
            int automationNum) {
        // Indexes 5 and 6 match AUTOMATION_DRYMIX and AUTOMATION_WETMIX; any other index returns
        // null.
        switch (automationNum) {
            case 0:
                return leftDelayAutomation;
            case 1:
                return rightDelayAutomation;
            case 2:
                return leftFeedbackAutomation;
            case 3:
                return rightFeedbackAutomation;
            case 4:
                return panAutomation;
            case 5:
                return dryMixAutomation;
            case 6:
                return wetMixAutomation;
            default:
                return null;
        }
    }

	public void setEqual(
			EffectInterface effect) {
		// Check effect
		if (effect == null) {
			// Null or a different effect type leaves this effect unchanged.
			return;
		}
		if (!(effect instanceof Echo)) {
			return;
		}
		Echo d = (Echo) effect;
		
		// Synchronize everything
		synchronized (this) {
			invertLeft = d.invertLeft;
			invertRight = d.invertRight;
			leftGain = d.leftGain;
			rightGain = d.rightGain;
			leftFeedback = d.leftFeedback;
			rightFeedback = d.rightFeedback;
			tapCount = d.tapCount;
			mode = d.mode;
			linked = d.linked;
			dryMix = d.dryMix;
			wetMix = d.wetMix;
			
			// Change some other things not quite equal
			started = false;
			cachedLeftGain = leftGain;
			cachedRightGain = rightGain;
			cachedLeftFeedback = leftFeedback;
			cachedRightFeedback = rightFeedback;
			cachedTapCount = tapCount;
			cachedDryMix = dryMix;
			cachedWetMix = wetMix;
			leftDelayAutomation.setEqual(d.leftDelayAutomation);
			rightDelayAutomation.setEqual(d.rightDelayAutomation);
			leftFeedbackAutomation.setEqual(d.leftFeedbackAutomation);
			rightFeedbackAutomation.setEqual(d.rightFeedbackAutomation);
			panAutomation.setEqual(d.panAutomation);
			dryMixAutomation.setEqual(d.dryMixAutomation);
			wetMixAutomation.setEqual(d.wetMixAutomation);
		}
	}
	
	
	/** Applies the echo to a block of interleaved samples. */
	public boolean apply(
			int []samples,
			int [] sampleBuffer,
			int numberOfChannels,
			int channels,
			float sr,
			double time,
			double start,
			double end) { 
		
		// Get seconds per sample
		double secondsPerSample = 1d/(sr * numberOfChannels);

		synchronized (this) {
			
			// Tap count automation at the start of the block
			float M = 0;
			if (panAutomation.getIsActive()) {
				M = panAutomation.getValueAt(time);
			}
			int leftTapBase = 0;
			float leftLimit = leftFeedback;
			// Counts the taps whose gain feedback^n stays above 0.05, capped by tapCount plus the
			// tap count automation and by the 50-entry tap arrays; feedback 0.5 gives 0.5, 0.25,
			// 0.125 and 0.0625, so 4 taps, and feedback 0 gives none.
			while (leftLimit > 0.05d && leftTapBase < Math.min(50f, Math.max(0f,(tapCount + M)))){
				leftTapBase++;
				leftLimit = leftLimit * leftFeedback;
			}
			// The float cap is truncated here, so a tap count automation of 2.7 added to 3 taps
			// allows at most 5 taps.
			leftTapBase = (int)Math.min(leftTapBase, Math.min(50f, Math.max(0f,(tapCount + M))));
			for (int i = 0; i < leftTapBase; i++) {
				// Tap n is attenuated by one more power of the feedback than tap n-1, e.g. 0.5,
				// 0.25, 0.125 for feedback 0.5.
				leftTapGains[i] = (float) Math.pow(leftFeedback, i + 1f); 
			}
			int rightTapBase = 0;
			float rightLimit = rightFeedback;
			while (rightLimit > 0.05d && rightTapBase < Math.min(50f, Math.max(0f,(tapCount + M)))){
				rightTapBase++;
				rightLimit = rightLimit * rightFeedback;
			}
			rightTapBase = (int)Math.min(rightTapBase, Math.min(50f, Math.max(0f,(tapCount + M))));
			for (int i = 0; i < rightTapBase; i++) {
				rightTapGains[i] = (float) Math.pow(rightFeedback, i + 1f); 
			}
			
			// Check limits and return immediately if we don't need to execute.
			if (start >= 0) {
				// A block that ends before the selection starts is left untouched.
				if (time + ((double)samples.length * secondsPerSample) < start) {
					return true;
				}
			}
			float latency;
			if (numberOfChannels > 1) {
				// The echo tail lasts the delay times the tap count, so blocks up to that long
				// after the selection end are still processed; 0.25 s with 4 taps keeps processing
				// for 1 s.
				latency = Math.max(leftGain * leftTapBase,rightGain * rightTapBase);
			} else {
				latency = leftGain * leftTapBase;
			}
			if (end >= 0) {
				if (time > end + latency) {
					return true;
				}
			}
			
			// Copy the samples so the originals are not changed.
			// Samples outside the selection are faded or silenced.
			int [] newSamples = new int[samples.length];
			// The history holds this faded copy while the caller's buffer keeps receiving the
			// mixed output, so taps never read already echoed samples.
			System.arraycopy(samples, 0, newSamples, 0, samples.length);

			// Reset the tap phases
			for (int i = 0; i < 50; i++) {
				leftPhases[i] = 0;
				rightPhases[i] = 0;
			}
			
			// Only echoes of audio inside the selection are produced: the copy is silenced before
			// start and after end, with 0.05 s linear ramps at each edge.
			for (int k = 0; k < samples.length; k=k+numberOfChannels) {
				// Fade in or out outside selection times
				double t = time + ((double)k * secondsPerSample);
				if (t < start) {
					newSamples[k] = 0;
					if (numberOfChannels > 1) {
						newSamples[k + 1] = 0;
					}
				} else if (t < start + 0.05) {
					// Fade in
					newSamples[k] = (int) (((t - start) / 0.05) * newSamples[k]); 
					if (numberOfChannels > 1) {
						newSamples[k + 1] = (int) (((t - start) / 0.05) * newSamples[k + 1]); 
					}
				} else if (t < end - 0.05 || end < 0) {
					// Leave the samples alone.
				} else if (t < end) {
					// Fade out
					newSamples[k] = (int) (((end - t) / 0.05) * newSamples[k]); 
					if (numberOfChannels > 1) {
						newSamples[k + 1] = (int) (((end - t) / 0.05) * newSamples[k + 1]); 
					}
				} else {
					newSamples[k] = 0;
					if (numberOfChannels > 1) {
						newSamples[k + 1] = 0;
					}
				}
			}
			// The block is added before the tap offsets are computed, so history.size() - 1 is the
			// current block and a zero delay reads it.
			history.add(newSamples);
		
			// Oldest history block still used by a tap
			int tempTapIndex = history.size() - 1;
			float L = 0;
			if (leftDelayAutomation.getIsActive()) {
				// Delay automation is in milliseconds and is converted to seconds.
				L = leftDelayAutomation.getValueAt(time) * 0.001f;
			}
			float R = 0;
			if (rightDelayAutomation.getIsActive()) {
				R = rightDelayAutomation.getValueAt(time) * 0.001f;
			}
			float targetLeftGain = Math.min(1f, Math.max(0, (leftGain + L)));
			float targetRightGain = Math.min(1f, Math.max(0, (rightGain + R)));
			// Only the first block after construction, startPlay or setEqual snaps the previous
			// delay to the current one, so no glide is applied to it.
			if (started) {
			} else {
				// First block: start from the current delays
				lastLeftLevel = targetLeftGain;
				lastRightLevel = targetRightGain;
			}
			started = true;
			// Left tap indexes and sample offsets
			for (int i = 0; i < 50; i++) {
				// Point to the previous history block
				leftTapIndexes[i] = history.size() - 1;
				// Delay in interleaved samples for tap i; 0.25 s for tap 0 at 44100 Hz stereo is
				// 22050.
				leftSampleOffsets[i] = (int) (targetLeftGain * (i + 1.0f) * sr * numberOfChannels);
				// Backup the sample offset to the previous frame
				// For stereo, this also moves the offset to the left channel
				while(leftSampleOffsets[i] > 0 && (leftSampleOffsets[i] % numberOfChannels != 0)) {
					leftSampleOffsets[i] = leftSampleOffsets[i] - 1;
				}
				// The offset is made negative (behind the current block start) and then carried
				// back over whole blocks; with 4096-sample blocks, -22050 becomes 2526 in the
				// block six before the current one.
				leftSampleOffsets[i] = -Math.max(leftSampleOffsets[i],0);
				// Assumes every block has the length of the current one.
				while (leftSampleOffsets[i] < 0) {
					leftSampleOffsets[i] = leftSampleOffsets[i] + samples.length;
					leftTapIndexes[i] = leftTapIndexes[i] - 1;
				}
			}
			// Right tap indexes and sample offsets
			for (int i = 0; i < 50 && numberOfChannels > 1; i++) {
				// Point to the previous history block
				rightTapIndexes[i] = history.size() - 1;
				rightSampleOffsets[i] = (int) (targetRightGain * (i + 1.0f) * sr * numberOfChannels);
				// Backup the sample offset to the right channel of the previous frame
				while(rightSampleOffsets[i] > 0 && (rightSampleOffsets[i] % numberOfChannels != numberOfChannels/2)) {
					rightSampleOffsets[i] = rightSampleOffsets[i] - 1;
				}
				// Keeps a zero delay on the right sample of the current frame rather than the left
				// one.
				rightSampleOffsets[i] = -Math.max(rightSampleOffsets[i],numberOfChannels/2);
				while (rightSampleOffsets[i] < 0) {
					rightSampleOffsets[i] = rightSampleOffsets[i] + samples.length;
					rightTapIndexes[i] = rightTapIndexes[i] - 1;
				}
			}
			
			// do processing here
			for (int k = 0; k < samples.length; k=k+numberOfChannels) {
				// Current automation values...
				double t = time + ((double)k * secondsPerSample);
				
				L = 0f;
				if (leftDelayAutomation.getIsActive()) {
					L = leftDelayAutomation.getValueAt(t) * 0.001f;
				}
				R = 0;
				if (rightDelayAutomation.getIsActive()) {
					R = rightDelayAutomation.getValueAt(t) * 0.001f;
				}
				float LF = 0f;
				// Feedback automation is a percentage and is added to each tap gain as a fraction.
				if (leftFeedbackAutomation.getIsActive()) {
					LF = leftFeedbackAutomation.getValueAt(t) * 0.01f;
				}
				float RF = 0;
				if (rightFeedbackAutomation.getIsActive()) {
					RF = rightFeedbackAutomation.getValueAt(t) * 0.01f;
				}
				float d = 0f;
				if (dryMixAutomation.getIsActive()) {
					d = dryMixAutomation.getValueAt(t) * 0.01f;
				}
				float w = 0f;
				if (wetMixAutomation.getIsActive()) {
					w = wetMixAutomation.getValueAt(t) * 0.01f;
				}
				// Tap count automation, read per frame so the number of taps can change within the
				// block.
				float g = 0f;
				if (panAutomation.getIsActive()) {
					g = panAutomation.getValueAt(t);
				}
				
				// Number of taps with an audible gain
				int LC = 0;
				float LL = leftFeedback;
				while (LL > 0.05d && LC < Math.min(50f, Math.max(0f,(tapCount + g)))){
					LC++;
					LL = LL * leftFeedback;
				}
				LC = (int)Math.min(LC, Math.min(50f, Math.max(0f,(tapCount + g))));
				int RC = 0;
				float RR = rightFeedback;
				while (RR > 0.05d && RC < Math.min(50f, Math.max(0f,(tapCount + g)))){
					RC++;
					RR = RR * rightFeedback;
				}
				RC = (int)Math.min(RC, Math.min(50f, Math.max(0f,(tapCount + g))));
				
				targetLeftGain = Math.min(1f, Math.max(0f, leftGain + L));
				targetRightGain = Math.min(1f, Math.max(0f, rightGain + R));

				// Get the current output sample and apply dry mix automation
				float output = (float)samples[k] * Math.min(1f, Math.max(0, (dryMix + d)));
				// Get the wet mix gain with its automation
				float G = Math.min(1f, Math.max(0, (wetMix + w)));
				for (int i = 0; i < LC; i++) {
					// A tap that ran past the end of its block continues at the start of the next
					// block.
					if (leftSampleOffsets[i] >= samples.length) {
						// Element index should point to next history block
						leftTapIndexes[i] = leftTapIndexes[i] + 1;
						// Offset should point to the start of the new history block
						leftSampleOffsets[i] = 0;
					}
					// Keep track of oldest tap.
					if (i == 0) {
						tempTapIndex = leftTapIndexes[i];
					} else {
						tempTapIndex = Math.min(tempTapIndex, leftTapIndexes[i]);
					}
                    // Mix in current tap value.
                    if (leftTapIndexes[i] >= 0 && leftTapIndexes[i] < history.size()) {
						// Adjust the tap gain by the feedback automation
						float a = Math.max(0, Math.min(1, leftTapGains[i] + LF)); 
						int[] t1 = (int[]) history.get(leftTapIndexes[i]);
						if (invertLeft) {
							output = output -  (float) t1[leftSampleOffsets[i]] * a * G;							
						} else {
							output = output +  (float) t1[leftSampleOffsets[i]] * a * G;							
						}
                    }
					// With a steady delay each frame advances the tap by exactly one frame; a
					// growing delay advances it less, so the tap slows and the change is heard as
					// a glide instead of a jump.
					leftPhases[i] = leftPhases[i] + (numberOfChannels + (lastLeftLevel - targetLeftGain) * (float) numberOfChannels * sr);
					// Increment the offset; wrap around into a new buffer 
					// on the next go round.
					while (leftPhases[i] >= numberOfChannels) {
						leftSampleOffsets[i] = leftSampleOffsets[i] + numberOfChannels;
						leftPhases[i] = leftPhases[i] - (float) numberOfChannels;
					}
				}
				// Stored per frame, so the glide term above only reflects the change since the
				// previous frame.
				lastLeftLevel = targetLeftGain;
				// Output the left signal for mono, or for channel modes 0 and 1
				if (numberOfChannels < 2 || channels == 0 || channels == 1) {
					// Clamp to the int range
					samples[k] = (int) Math.min(Math.max(output, -2.1474836E9f), 2.1474836E9f);
				}
				if (numberOfChannels > 1) {
					// Reset per channel
					output = (float)samples[k + 1] * Math.min(1f, Math.max(0, (dryMix + d)));
					for (int i = 0; i < RC; i++) {
						if (rightSampleOffsets[i] >= samples.length) {
							// Element index should point to next history block
							rightTapIndexes[i] = rightTapIndexes[i] + 1;
							// Right channel starts at the middle of the frame
							rightSampleOffsets[i] = numberOfChannels/2;
						}
						// Right taps also hold history blocks, so they lower the same minimum.
						tempTapIndex = Math.min(tempTapIndex, rightTapIndexes[i]);
						if (rightTapIndexes[i] >= 0 && rightTapIndexes[i] < history.size()) {
							// Adjust the tap gain by the feedback automation
							float a = Math.max(0, Math.min(1, rightTapGains[i] + RF)); 
							int[] t1 = (int[]) history.get(rightTapIndexes[i]);
							if (invertRight) {
								output = output - (float) t1[rightSampleOffsets[i]] * a * G;
							} else {
								output = output + (float) t1[rightSampleOffsets[i]] * a * G;
							}
						}
						// Same glide rule as the left taps, using the right delay.
						rightPhases[i] = rightPhases[i] + (numberOfChannels + (lastRightLevel - targetRightGain) * (float) numberOfChannels * sr);
						// Increment the offset; wrap around into a new buffer 
						// on the next go round.
						while (rightPhases[i] >= numberOfChannels) {
							rightSampleOffsets[i] = rightSampleOffsets[i] + numberOfChannels;
							rightPhases[i] = rightPhases[i] - (float) numberOfChannels;
						}
					}
					lastRightLevel = targetRightGain;
					// Output the right signal for channel modes 0 and 2
					if (channels == 0 || channels == 2) {
						// Clamp to the int range
						samples[k + 1] = (int) Math.min(Math.max(output, -2.1474836E9f), 2.1474836E9f);
					}
				}
			}
			
			// Drop the history blocks that no tap uses any more.
			while (tempTapIndex > 0) {
				history.remove(0);
				tempTapIndex = tempTapIndex - 1;
			}
		}
		
		return true;
	}

}
