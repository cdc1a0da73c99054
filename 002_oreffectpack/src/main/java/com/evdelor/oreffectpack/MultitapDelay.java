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
 * MultitapDelay is an advanced delay effect that allows the user to modify a set of time/loudness
 * parameters to customise a custom delay structure
 */
public class MultitapDelay extends Undo implements AutomationOwnerInterface, EffectInterface {
    // this vector stores the tap parameters
    Vector taps = new Vector(0);
    // this is the last selected element in the list
    int tapIndex;
    // invert parameters
    boolean invertLeft;
    boolean invertRight;
    // feedback time for left and right side, added at each repeat
    float leftFeedback;
    float rightFeedback;
    // cross feedback loudness for left and right side
    float leftCross;
    float rightCross;
    // number of feedback repeats for left and right side
    int leftRepeats;
    int rightRepeats;

    // max delay taps
    int maxTaps;

    // dry mix loudness and wet mix loudness
    float dryMix;
    float wetMix;
    // linked / unlinked
    boolean linked;

    // automations for left and right delay time
    private Automation leftDelayAutomation;
    private Automation rightDelayAutomation;
    // automations for left and right feedback
    private Automation leftFeedbackAutomation;
    private Automation rightFeedbackAutomation;
    // automations for left and right repeat count
    private Automation leftPitchAutomation;
    private Automation rightPitchAutomation;
    // automations for max taps
    private Automation maxTapsAutomation;
    private Automation dryMixAutomation;
    private Automation wetMixAutomation;

    // automation identifiers for dry mix and wet mix
    public static final byte AUTOMATION_DRYMIX = 7;
    public static final byte AUTOMATION_WETMIX = 8;

    // the sample history
    private transient Vector history;

    /**
     * The prev* copies hold the value last recorded for undo; each setter compares against them so
     * an undo event fires only when the value really moves away from the recorded one.
     */
    transient private float prevLeftFeedback;  // cached value for undo
    transient private float prevRightFeedback; // cached value for undo
    transient private float prevLeftCross;     // cached value for undo
    transient private float prevRightCross;    // cached value for undo
    transient private int prevLeftRepeats;     // cached value for undo
    transient private int prevRightRepeats;    // cached value for undo
    transient private int prevMaxTaps;         // cached value for undo
    transient private float prevDryMix;        // cached value for undo
    transient private float prevWetMix;        // cached value for undo

    // delay tap times and gains for generated taps
    transient private float leftTapTimes[];
    transient float leftTapGains[];
    transient private float rightTapTimes[];
    transient float rightTapGains[];

    // total number of left and right delay taps after rebuilding
    transient int leftTapCount;
    transient int rightTapCount;

    // buffer indices of the samples that are currently used in the apply method
    transient private int[] leftBlockIndex;
    transient private int[] leftBlockOffset;
    transient private int[] rightBlockIndex;
    transient private int[] rightBlockOffset;

    // automation values used for the last tap rebuild
    private float prevLeftDelay;
    private float prevRightDelay;
    private float prevLeftFeedbackAmount;
    private float prevRightFeedbackAmount;
    private float prevLeftPitch;
    private float prevRightPitch;
    private float prevMaxTapsAmount;

    // false when the taps must be rebuilt
    private boolean initialized;

    transient private String language;        // for which language are labels in the labels object
    transient Translations translator;        // translation object for dialog items

    /**
     * Constructor, initializes all fields to default values
     */
    public MultitapDelay() {
        // add one empty tap line
        taps.add(new MultitapDelayParameters(this));
        // The constructor always adds one tap, so index 0 is valid right after construction.
        tapIndex = 0;

        // default settings
        invertLeft = false;
        invertRight = false;

        leftFeedback = 0.5f;
        rightFeedback = 0.5f;
        leftCross = 0.5f;
        rightCross = 0.5f;
        leftRepeats = 5;
        rightRepeats = 5;
        // default of 100 taps
        maxTaps = 100;

        // The history starts empty; hasData reports false until apply stores its first block.
        history = new Vector(0);

        linked = false;

        // by default: do not change volume of wet or dry signal
        dryMix = 1;
        wetMix = 1;

        // copy data elements into cache
        prevLeftFeedback = leftFeedback;
        prevRightFeedback = rightFeedback;
        prevLeftCross = leftCross;
        prevRightCross = rightCross;
        prevLeftRepeats = leftRepeats;
        prevRightRepeats = rightRepeats;
        prevMaxTaps = maxTaps;
        prevDryMix = dryMix;
        prevWetMix = wetMix;

        // allocate space for delay taps
        leftTapTimes = new float[100];
        leftTapGains = new float[100];
        rightTapTimes = new float[100];
        rightTapGains = new float[100];
        leftTapCount = 0;
        rightTapCount = 0;
        for (int i = 0; i < 100; i++) {
            leftTapTimes[i] = 0;
            leftTapGains[i] = 0;
            rightTapTimes[i] = 0;
            rightTapGains[i] = 0;
        }
        // The block index/offset arrays are allocated lazily in startPlay, so apply must not run
        // before startPlay.
        leftBlockIndex = null;
        leftBlockOffset = null;
        rightBlockIndex = null;
        rightBlockOffset = null;

        language = new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
        translator = new Translations();
        translator.loadLabels(new PackedTextDecoder(new long[]{-5725689367739055931L, -8424325404878265409L,
                8831042385644292357L}).toString(), language);

        // Delay automations span -1000..1000 ms; apply multiplies them by 0.001 to get seconds, so
        // 250 ms becomes 0.25.
        leftDelayAutomation = new Automation();
        leftDelayAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{-6612097990642694034L,
                245679636066173527L, 6701604689762767938L, -7695856411199884264L, -8000340955077287098L}).toString()));
        leftDelayAutomation.setMinimum(-1000);
        leftDelayAutomation.setMaximum(1000);
        leftDelayAutomation.setDisplayLabel("ms");
        leftDelayAutomation.setDisplayDecimals(0);

        rightDelayAutomation = new Automation();
        rightDelayAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{5712370998993034732L,
                5331199373611486056L, 2601442693064273755L, -5377267564428215290L, 223525154733803374L}).toString()));
        rightDelayAutomation.setMinimum(-1000);
        rightDelayAutomation.setMaximum(1000);
        rightDelayAutomation.setDisplayLabel("ms");
        rightDelayAutomation.setDisplayDecimals(0);

        // Feedback automations span -100..100 %; apply multiplies them by 0.01, so 50 % becomes
        // 0.5.
        leftFeedbackAutomation = new Automation();
        leftFeedbackAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{6162911316161358421L,
                4077858282915141928L, 2037838167741767866L, -2005289716421466304L, 1785343318843906650L}).toString()));
        leftFeedbackAutomation.setMinimum(-100);
        leftFeedbackAutomation.setMaximum(100);
        leftFeedbackAutomation.setDisplayLabel("%");
        leftFeedbackAutomation.setDisplayDecimals(0);

        rightFeedbackAutomation = new Automation();
        rightFeedbackAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{5985845130659062479L,
                -8460744276959748032L, 6968271777063447984L, -2634942855232473746L, -6033939623316874179L}).toString()));
        rightFeedbackAutomation.setMinimum(-100);
        rightFeedbackAutomation.setMaximum(100);
        rightFeedbackAutomation.setDisplayLabel("%");
        rightFeedbackAutomation.setDisplayDecimals(0);

        // These automations are offsets added to the repeat counts; rebuildTaps clamps the sum to
        // 0..20.
        leftPitchAutomation = new Automation();
        leftPitchAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{-7030707056739176038L,
                -8924440561303139222L, 4887552031589606713L, 8670386440867803340L, 1080415125443040485L}).toString()));
        leftPitchAutomation.setMinimum(-20);
        leftPitchAutomation.setMaximum(+20);
        leftPitchAutomation.setDisplayLabel("");
        leftPitchAutomation.setDisplayDecimals(0);

        rightPitchAutomation = new Automation();
        rightPitchAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{-5488290415073388644L,
                2562009342311847551L, -4770172412227683982L, -6303775677408861337L, -6057449882323482020L}).toString()));
        rightPitchAutomation.setMinimum(-20);
        rightPitchAutomation.setMaximum(+20);
        rightPitchAutomation.setDisplayLabel("");
        rightPitchAutomation.setDisplayDecimals(0);

        // This offset is added to maxTaps, and rebuildTaps clamps the sum to 0..100.
        maxTapsAutomation = new Automation();
        maxTapsAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{-5851355026472094860L,
                -5187279483191869762L, 7372260119118534854L, -349476157502013773L}).toString()));
        maxTapsAutomation.setMinimum(-100);
        maxTapsAutomation.setMaximum(100);
        maxTapsAutomation.setDisplayLabel("");
        maxTapsAutomation.setDisplayDecimals(0);

        // Mix automations are percentages scaled by 0.01 in apply and added to dryMix/wetMix, with
        // the sum clamped to 0..1.
        dryMixAutomation = new Automation();
        dryMixAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{6713371275809406450L,
                2015387714606642115L, -8820850109769513751L}).toString()));
        dryMixAutomation.setMinimum(-100);
        dryMixAutomation.setMaximum(100);
        dryMixAutomation.setDisplayLabel("%");
        dryMixAutomation.setDisplayDecimals(0);

        wetMixAutomation = new Automation();
        wetMixAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{-7411485575617363041L,
                7507709083001384339L, 287665229579465013L}).toString()));
        wetMixAutomation.setMinimum(-100);
        wetMixAutomation.setMaximum(100);
        wetMixAutomation.setDisplayLabel("%");
        wetMixAutomation.setDisplayDecimals(0);

        // reset the automation values of the last tap rebuild
        prevLeftDelay = 0;
        prevRightDelay = 0;
        prevLeftFeedbackAmount = 0;
        prevRightFeedbackAmount = 0;
        prevLeftPitch = 0;
        prevRightPitch = 0;
        prevMaxTapsAmount = 0;

        initialized = false;
    }

    /**
     * Gets a tap parameter object of the specified index
     * 
     * @param index the index of the tap
     */
    public final MultitapDelayParameters getTap(int index) {
        // Returns null for an out-of-range index after logging it, so callers must check the
        // result.
        MultitapDelayParameters mdp;

        // check range
        if (index >= 0 && index < taps.size()) {
            mdp = (MultitapDelayParameters) taps.get(index);
        } else {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-2262248758387235888L, 548184496547739268L,
                    -6116044733133155564L, -2154339416286524483L, 8006445713269245524L, -6897293500767767395L,
                    -1731645654218358369L}).toString());
            mdp = null;
        }

        return mdp;
    }

    /**
     * Sets the invert flag for the left side (called by dialog)
     * 
     * @param invert if true, the delayed signal of the left side is subtracted
     */
    public final void setInvertLeft(boolean invert, boolean undoEnabled) {
        synchronized (this) {
            // Fires the undo event only when the flag actually changes; the new value is still
            // assigned either way.
            if (invert != invertLeft) {
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        1544971108758321164L, -9104120986912459208L, 2683835018376202727L,
                        7270797146327639987L, 142051388615556196L}).toString())));
            }
            invertLeft = invert;
            // When linked, both sides always keep the same invert flag.
            if (linked) {
                invertRight = invertLeft;
            }
        }
    }

    /**
     * Sets the invert flag for the right side (called by dialog)
     * 
     * @param invert if true, the delayed signal of the right side is subtracted
     */
    public final void setInvertRight(boolean invert, boolean undoEnabled) {
        synchronized (this) {
            if (invert != invertRight) {
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        -2174331902050939902L, 2257161394935541057L, 4991288447346006355L,
                        1788627819742638799L, 5448907922613717084L}).toString())));
            }
            invertRight = invert;
            if (linked) {
                invertLeft = invertRight;
            }
        }
    }

    /**
     * Sets the feedback of the left delay
     * 
     * @param feedback feedback, range [0.0 ... 1.0]
     */
    public final void setLeftFeedback(float feedback, boolean undoEnabled) {
        if (feedback < 0.0f || feedback > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{6951433963737385280L, -7893049551111710641L,
                    -4184407923255208211L, -1754809518793756177L, -7551011611712915583L, 1504950455938417921L,
                    213627168716955517L, -2901029456127510158L, -8182968332116375442L}).toString());
        }

        // clamp feedback to [0 ... 1]
        float clippedFeedback = Math.max(0.0f, Math.min(1.0f, feedback));

        synchronized (this) {
            // Undo is recorded only when undoEnabled is set and the clamped value differs from the
            // cached one. The cache is then moved to the new value, so repeated calls with the
            // same value fire no further events.
            if (clippedFeedback != prevLeftFeedback && undoEnabled) {
                leftFeedback = prevLeftFeedback;
                if (linked) {
                    prevRightFeedback = rightFeedback;
                }
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        4937447596186038811L, 6488070142304986852L, -1600374622255620468L,
                        645235845131978288L, -8920041868193608902L, -6420030744891581857L}).toString())));
                prevLeftFeedback = clippedFeedback;
                if (linked) {
                    prevRightFeedback = clippedFeedback;
                }
            }

            // The live value is set whether or not undo fired; when linked, the right side
            // follows.
            leftFeedback = clippedFeedback;
            if (linked) {
                rightFeedback = leftFeedback;
            }
        }
    }

    /**
     * Sets the feedback of the right delay
     * 
     * @param feedback feedback, range [0.0 ... 1.0]
     */
    public final void setRightFeedback(float feedback, boolean undoEnabled) {
        if (feedback < 0.0f || feedback > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{8585029918563098488L, 975595535356174060L,
                    -1768583811395419996L, -2189099110770212158L, -6612484698513861037L, -6702473030064097527L,
                    3077090556964146867L, -8021966396123136189L, -1891740530171311550L}).toString());
        }

        // clamp feedback to [0 ... 1]
        float clippedFeedback = Math.max(0.0f, Math.min(1.0f, feedback));

        synchronized (this) {
            if (clippedFeedback != prevRightFeedback && undoEnabled) {
                rightFeedback = prevRightFeedback;
                if (linked) {
                    prevLeftFeedback = leftFeedback;
                }
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        9029530488102310404L, -4544880874749729227L, 3639033279961695368L,
                        3208139684960158729L, 1351455739783608806L, 2739586524842536096L}).toString())));
                prevRightFeedback = clippedFeedback;
                if (linked) {
                    prevLeftFeedback = clippedFeedback;
                }
            }

            rightFeedback = clippedFeedback;
            if (linked) {
                leftFeedback = rightFeedback;
            }
        }
    }

    /**
     * Sets the cross feedback loudness of the left delay
     * 
     * @param cross feedback loudness, range [0.0 ... 1.0]
     */
    public final void setLeftCross(float cross, boolean undoEnabled) {
        if (cross < 0.0f || cross > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{3158223409562854674L, -870232708560599293L,
                    2273237440059359646L, -7997097262685950262L, -7789853070085333852L, 8482093924449373515L,
                    -4708500995907009103L, -6476341300453958418L, 9127116992862630439L}).toString());
        }

        // clamp cross feedback to [0 ... 1]
        float clippedCross = Math.max(0.0f, Math.min(1.0f, cross));

        synchronized (this) {
            if (clippedCross != prevLeftCross && undoEnabled) {
                leftCross = prevLeftCross;
                if (linked) {
                    prevRightCross = rightCross;
                }
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        141621193131029054L, 152685795058349199L, -7347965278868042239L,
                        4761912376701062355L, -255492213166569396L, -3074166634313775609L}).toString())));
                prevLeftCross = clippedCross;
                if (linked) {
                    prevRightCross = clippedCross;
                }
            }

            leftCross = clippedCross;
            if (linked) {
                rightCross = leftCross;
            }
        }
    }

    /**
     * Sets the cross feedback loudness of the right delay
     * 
     * @param cross feedback loudness, range [0.0 ... 1.0]
     */
    public final void setRightCross(float cross, boolean undoEnabled) {
        if (cross < 0.0f || cross > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{620560751857296675L, -5264183296248792551L,
                    -935029310824337614L, 3305627985048740397L, -9215169087777120727L, -8670500927614053061L,
                    -6207968169867437141L, -1436351836619977343L, -5333358865004799959L}).toString());
        }

        // clamp cross feedback to [0 ... 1]
        float clippedCross = Math.max(0.0f, Math.min(1.0f, cross));

        synchronized (this) {
            if (clippedCross != prevRightCross && undoEnabled) {
                rightCross = prevRightCross;
                if (linked) {
                    leftCross = prevLeftCross;
                }
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        7406389538387234390L, 7609712906658459798L, 1684869135607456406L,
                        5401368355497171740L, -3063888434429930434L, -7348074406065949860L}).toString())));
                prevRightCross = clippedCross;
                if (linked) {
                    prevLeftCross = clippedCross;
                }
            }

            rightCross = clippedCross;
            if (linked) {
                leftCross = rightCross;
            }
        }
    }

    /**
     * Sets how many times each tap is repeated in the left delay
     * 
     * @param repeats number of repeats of each delay element in the tapped delay line
     */
    public final void setLeftRepeats(int repeats, boolean undoEnabled) {
        synchronized (this) {
            // The repeat count is not clamped here; rebuildTaps limits the effective count to
            // 0..20.
            if (repeats != prevLeftRepeats && undoEnabled) {
                leftRepeats = prevLeftRepeats;
                if (linked) {
                    rightRepeats = prevRightRepeats;
                }
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        2240539666193800136L, -6291673139716902190L, -5366287364166098436L,
                        -5996976042385560394L, 7001458542196674405L, -4739935916792537146L}).toString())));
                prevLeftRepeats = repeats;
                if (linked) {
                    prevRightRepeats = repeats;
                }
            }

            leftRepeats = repeats;
            if (linked) {
                rightRepeats = leftRepeats;
            }
        }
    }

    /**
     * Sets how many times each tap is repeated in the right delay
     * 
     * @param repeats number of repeats of each delay element in the tapped delay line
     */
    public final void setRightRepeats(int repeats, boolean undoEnabled) {
        synchronized (this) {
            if (repeats != prevRightRepeats && undoEnabled) {
                rightRepeats = prevRightRepeats;
                if (linked) {
                    leftRepeats = prevLeftRepeats;
                }
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        5725836918310213219L, -233058075741039137L, 5473982545279222127L,
                        -4560896721434582994L, 1684668198983258676L, -3910633238032488509L}).toString())));
                prevRightRepeats = repeats;
                if (linked) {
                    prevLeftRepeats = repeats;
                }
            }

            rightRepeats = repeats;
            if (linked) {
                leftRepeats = rightRepeats;
            }
        }
    }

    /**
     * Sets the maximum number of delay taps
     * 
     * @param maxTaps maximum number of delay taps (left and right summed)
     */
    public final void setMaxTaps(int maxTaps, boolean undoEnabled) {
        synchronized (this) {
            // The value is not range checked here; rebuildTaps clamps this.maxTaps plus the
            // automation offset to 0..100 for the repeat stage.
            if (maxTaps != prevMaxTaps && undoEnabled) {
                this.maxTaps = prevMaxTaps;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        -8320920512928961013L, -6613550359052103045L, -2521753568524443038L,
                        786825822435644614L, -6203539980044969515L}).toString())));
                prevMaxTaps = maxTaps;
            }

            this.maxTaps = maxTaps;
        }
    }

    /**
     * Sets the loudness for the unprocessed signal 
     * 
     * @param dryMix The new dry mix loudness
     */
    public void setDryMix(float dryMix, boolean undoEnabled) {
        if (dryMix < 0 || dryMix > 1) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{5444199740488000200L, 9146523844147510710L,
                    4337293589706144145L, -1723082420912155078L, -6369161486575408879L, 1670892752470879705L,
                    6454889112335203425L, -6648033079720511949L}).toString());
        }

        // clip loudness to valid range [0..1.0]
        float clippedDryMix = Math.min(1.0f, Math.max(0.0f, dryMix));

        synchronized (this) {
            if (prevDryMix != clippedDryMix && undoEnabled) {
                this.dryMix = prevDryMix;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        -7491350554974191773L, 5081602432996069668L, 3873490432337648553L,
                        -3780430543661762748L}).toString())));
                prevDryMix = clippedDryMix;
            }

            this.dryMix = clippedDryMix;
        }
    }

    /**
     * Sets the loudness for the processed signal 
     * 
     * @param wetMix The new wet mix loudness
     */
    public void setWetMix(float wetMix, boolean undoEnabled) {
        if (wetMix < 0 || wetMix > 1) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{7465865218092666014L, 6456109367952227827L,
                    2062668594618565447L, -8249439409506747986L, -6932667901547518536L, 8766252525921905559L,
                    -3240709028463255253L, 838478118750652326L}).toString());
        }

        // clip loudness to valid range [0..1.0]
        float clippedWetMix = Math.min(1.0f, Math.max(0.0f, wetMix));

        synchronized (this) {
            if (prevWetMix != clippedWetMix && undoEnabled) {
                this.wetMix = prevWetMix;
                fireUndoEvent(new UndoEvent(this,
                        translator.translate(new PackedTextDecoder(new long[]{-2563495608610046989L,
                        -2650007309565392705L, 4075013045867979319L, -4276277314911352179L}).toString())));
                prevWetMix = clippedWetMix;
            }

            this.wetMix = clippedWetMix;
        }
    }

    /**
     * Adds a delay tap object (max 5 allowed)
     */
    public final void addTap(boolean undoEnabled) {
        // max 5 delay tap lines allowed
        if (taps.size() >= 5) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-7002198296029335566L, -638341577738856456L,
                    1624477001516370370L, -3661745014593314398L, -4536690436208837471L, -1535309091489359117L,
                    -2160254268129549051L}).toString());
        } else {
            // store previous state
            synchronized (this) {
                // The undo event is fired before the list changes, so it records the state before
                // the change.
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        1198293550232284333L, -4442574566593334563L, 6518007434996409207L,
                        2631712356682405364L, 168058558963544821L}).toString())));

                // add one empty tap line
                taps.add(new MultitapDelayParameters(this));
                // A new tap becomes the selected one.
                tapIndex = taps.size() - 1;
            }
        }
    }

    /**
     * Removes the specified delay tap from the collection
     * 
     * @param index the index of the delay tap
     */
    public final void removeTap(int index, boolean undoEnabled) {
        // check range
        if (index < 0 || index >= taps.size()) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{7741157010930146516L, 6263281735748919714L,
                    -6946790043780495052L, 3695388543170072099L, -7572486256052331925L, 4240264834587732834L,
                    -5305118010531541367L, -1180094719451239434L}).toString());
        } else {
            // store previous state
            synchronized (this) {
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        -5147826108361788902L, -2586378807344771425L, 1680264138188074959L,
                        212236272938713025L, 8454103130789078545L}).toString())));

                // clear given position
                taps.remove(index);

                // correct last selected index
                if (tapIndex >= taps.size()) {
                    tapIndex--;
                }
            }
        }
    }

    /**
     * Moves the specified delay tap object one place earlier in the collection 
     * 
     * @param index Index of the delay tap object to be moved
     */
    public final void moveTapEarlier(int index, boolean undoEnabled) {
        // check range
        if (index < 0 || index >= taps.size()) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-6579152893806787191L, 3014514181694106165L,
                    5258053612696486909L, -107971261036535195L, -3599502632457294162L, 6558821872289032033L,
                    7242209183892556807L, -4425031304060728665L}).toString());
        } else {
            // cannot move the head tap any earlier
            if (index == 0) {
                return;
            }

            // store previous state
            synchronized (this) {
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        726995676288926885L, -60544566642410289L, 4202958532707225456L,
                        997045354974329485L, 3748046295442620256L}).toString())));

                // get the tap object
                MultitapDelayParameters tap =
                        (MultitapDelayParameters) taps.remove(index);

                // add it in its earlier position
                taps.insertElementAt(tap, index - 1);
                tapIndex = index - 1;
            }
        }
    }

    /**
     * Moves the specified delay tap object one place later in the collection 
     * 
     * @param index Index of the delay tap object to be moved
     */
    public final void moveTapLater(int index, boolean undoEnabled) {
        // check range
        if (index < 0 || index >= taps.size()) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{3080952240506903796L, 7508930091719861468L,
                    -6906823450107358306L, -4148315231301526519L, -600419390896555794L, -5536571952774478452L,
                    -7907271145269152902L, -2963762961181381461L}).toString());
        } else {
            // cannot move the last tap any later
            if (index == taps.size() - 1) {
                return;
            }

            // store previous state
            synchronized (this) {
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        649595183437122233L, 3669755909316740915L, 3578824821207525363L,
                        8201238103324043174L, -779079243634174277L}).toString())));

                // get the tap object
                MultitapDelayParameters tap =
                        (MultitapDelayParameters) taps.remove(index);

                // add it in its later position
                taps.insertElementAt(tap, index + 1);
                tapIndex = index + 1;
            }
        }
    }

    /**
     * Sets the linked flag and copies the parameters from left to right if
     * true 
     * 
     * @param linked if true: left and right taps are the same
     */
    public final void setLinked(boolean linked, boolean undoEnabled) {
        synchronized (this) {
            // Linking fires undo only when the flag changes, but the left-to-right copy below runs
            // on every call with linked set to true.
            if (this.linked != linked) {
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{
                        -1194720493772007112L, 405633399604411127L, -1331463589047194250L,
                        -4281852044304359951L, -6443206162819437291L, 2064927398126615401L}).toString())));
            }

            this.linked = linked;

            // copy left parameters onto right parameters
            if (this.linked) {
                // copy data elements
                rightFeedback = leftFeedback;
                rightCross = leftCross;
                invertRight = invertLeft;
                rightRepeats = leftRepeats;
                // copy tap parameters
                for (int i = 0; i < taps.size(); i++) {
                    ((MultitapDelayParameters) taps.get(i)).tapTwoGain =
                            ((MultitapDelayParameters) taps.get(i)).tapOneGain;
                    ((MultitapDelayParameters) taps.get(i)).tapFourGain =
                            ((MultitapDelayParameters) taps.get(i)).tapThreeGain;
                    ((MultitapDelayParameters) taps.get(i)).tapSixGain =
                            ((MultitapDelayParameters) taps.get(i)).tapFiveGain;
                }
                // copy data elements into cache
                prevLeftFeedback = leftFeedback;
                prevRightFeedback = rightFeedback;
                prevLeftCross = leftCross;
                prevRightCross = rightCross;
                prevLeftRepeats = leftRepeats;
                prevRightRepeats = rightRepeats;
                // copy tap parameters into cache
                for (int i = 0; i < taps.size(); i++) {
                    ((MultitapDelayParameters) taps.get(i)).lastTapOneGain =
                            ((MultitapDelayParameters) taps.get(i)).tapOneGain;
                    ((MultitapDelayParameters) taps.get(i)).lastTapTwoGain =
                            ((MultitapDelayParameters) taps.get(i)).tapTwoGain;
                    ((MultitapDelayParameters) taps.get(i)).lastTapThreeGain =
                            ((MultitapDelayParameters) taps.get(i)).tapThreeGain;
                    ((MultitapDelayParameters) taps.get(i)).lastTapFourGain =
                            ((MultitapDelayParameters) taps.get(i)).tapFourGain;
                    ((MultitapDelayParameters) taps.get(i)).lastTapFiveGain =
                            ((MultitapDelayParameters) taps.get(i)).tapFiveGain;
                    ((MultitapDelayParameters) taps.get(i)).lastTapSixGain =
                            ((MultitapDelayParameters) taps.get(i)).tapSixGain;
                }

                // Right-side automations take the left-side curves and are repainted so their
                // displays match.
                rightDelayAutomation.setEqual(leftDelayAutomation);
                rightFeedbackAutomation.setEqual(leftFeedbackAutomation);
                rightPitchAutomation.setEqual(leftPitchAutomation);
                rightDelayAutomation.repaint();
                rightFeedbackAutomation.repaint();
                rightPitchAutomation.repaint();
            }
        }
    }

    /**
     * Specifies if this processor is capable of side chaining
     *
     * @return true if this processor can be used as side-chain filter
     */
    public boolean allowsSideChaining() {
        // This effect never uses side-chain input; apply ignores auxSamples.
        return false;
    }

    /**
     * Initialize for next playback
     *
     * @return true if playback should begin
     */
    public boolean startPlay() {
        // clear delay buffer
        history.setSize(0);
        if (leftBlockIndex == null) {
            leftBlockIndex = new int[100];
        }
        if (leftBlockOffset == null) {
            leftBlockOffset = new int[100];
        }
        if (rightBlockIndex == null) {
            rightBlockIndex = new int[100];
        }
        if (rightBlockOffset == null) {
            rightBlockOffset = new int[100];
        }

        // reset the automation values of the last tap rebuild
        prevLeftDelay = 0;
        prevRightDelay = 0;
        prevLeftFeedbackAmount = 0;
        prevRightFeedbackAmount = 0;
        prevLeftPitch = 0;
        prevRightPitch = 0;
        prevMaxTapsAmount = 0;

        initialized = false;

        // confirm playback
        return true;
    }

    /**
     * When playback is stopped, this method is called
     */
    public void stopPlay() {
    }

    /**
     * Returns true if the delay history holds data
     *
     * @return true if the history is not empty
     */
    public boolean hasData() {
        if (history.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the object to a stream in serial form
     * 
     * @param wi  Writer object for storing output 
     * @return true if successful
     */
    public boolean writeObject(WriteInterface wi) {
        try {
            // the current version of the object
            wi.writeFloat(9);

            // The field order here must match readObject exactly, because the stream holds no
            // field names.
            wi.writeFloat(leftFeedback);
            wi.writeFloat(rightFeedback);
            wi.writeFloat(leftCross);
            wi.writeFloat(rightCross);
            wi.writeBoolean(invertLeft);
            wi.writeBoolean(invertRight);
            wi.writeInt(leftRepeats);
            wi.writeInt(rightRepeats);
            wi.writeInt(maxTaps);

            // write the number of taps and their parameters
            wi.writeInt(taps.size());
            for (int i = 0; i < taps.size(); i++) {
                // write loudness values
                wi.writeFloat(((MultitapDelayParameters) taps.get(i)).tapOneGain);
                wi.writeFloat(((MultitapDelayParameters) taps.get(i)).tapTwoGain);
                wi.writeFloat(((MultitapDelayParameters) taps.get(i)).tapThreeGain);
                wi.writeFloat(((MultitapDelayParameters) taps.get(i)).tapFourGain);
                wi.writeFloat(((MultitapDelayParameters) taps.get(i)).tapFiveGain);
                wi.writeFloat(((MultitapDelayParameters) taps.get(i)).tapSixGain);
            }

            wi.writeBoolean(linked);

            wi.writeFloat(dryMix);
            wi.writeFloat(wetMix);

            // write the automations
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
            if (!leftPitchAutomation.save(wi)) {
                return false;
            }
            if (!rightPitchAutomation.save(wi)) {
                return false;
            }
            if (!maxTapsAutomation.save(wi)) {
                return false;
            }
            if (!dryMixAutomation.save(wi)) {
                return false;
            }
            if (!wetMixAutomation.save(wi)) {
                return false;
            }
        } catch (IOException e) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-6215057384348598300L, 2609338033787843109L,
                    -2722224392183942215L, 4720379424396016419L, -1224413133712214873L, 943830336563668270L,
                    -2354241132367040782L}).toString() + e);
            return false;
        }

        return true;
    }

    /**
     * Retrieves the object from a stream in serial form
     * 
     * @param ri  Reader object for retrieving file 
     * @return true if successful
     */
    public boolean readObject(ReadInterface ri) {
        synchronized (this) {
            try {
                // read version
                float version = ri.readFloat();

                leftFeedback = ri.readFloat();
                rightFeedback = ri.readFloat();
                leftCross = ri.readFloat();
                rightCross = ri.readFloat();
                invertLeft = ri.readBoolean();
                invertRight = ri.readBoolean();
                leftRepeats = ri.readInt();
                rightRepeats = ri.readInt();
                maxTaps = ri.readInt();

                // read tap parameters
                taps.removeAllElements();
                MultitapDelayParameters mdp;
                int tapsCount = ri.readInt();
                for (int i = 0; i < tapsCount; i++) {
                    mdp = new MultitapDelayParameters(this);
                    mdp.tapOneGain = ri.readFloat();
                    mdp.tapTwoGain = ri.readFloat();
                    mdp.tapThreeGain = ri.readFloat();
                    mdp.tapFourGain = ri.readFloat();
                    mdp.tapFiveGain = ri.readFloat();
                    mdp.tapSixGain = ri.readFloat();
                    taps.add(mdp);
                }

                linked = ri.readBoolean();

                // versions above 5 include the mix gains and the automations
                if (version > 5) {
                    dryMix = ri.readFloat();
                    wetMix = ri.readFloat();

                    // An automation read failure returns false right away, leaving the fields
                    // already read in place and the undo caches not refreshed.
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
                    if (!leftPitchAutomation.read(ri)) {
                        return false;
                    }
                    if (!rightPitchAutomation.read(ri)) {
                        return false;
                    }
                    if (!maxTapsAutomation.read(ri)) {
                        return false;
                    }
                    if (!dryMixAutomation.read(ri)) {
                        return false;
                    }
                    if (!wetMixAutomation.read(ri)) {
                        return false;
                    }
                }
            } catch (IOException e) {
                ErrorLogger.log(new PackedTextDecoder(new long[]{4548890714490733892L, -5456394424895519732L,
                        2142090162596921133L, -8659581384240367136L, 6527894713009982499L,
                        -5562621015417982188L}).toString() + e);
                return false;
            }
        }  ///////////////////////////////////////////////////////// End SYNC 1/1

        // copy data elements into cache
        prevLeftFeedback = leftFeedback;
        prevRightFeedback = rightFeedback;
        prevLeftCross = leftCross;
        prevRightCross = rightCross;
        prevLeftRepeats = leftRepeats;
        prevRightRepeats = rightRepeats;
        prevMaxTaps = maxTaps;

        // copy parameter objects into cache
        for (int i = 0; i < taps.size(); i++) {
            ((MultitapDelayParameters) taps.get(i)).lastTapOneGain = ((MultitapDelayParameters) taps.get(i)).tapOneGain;
            ((MultitapDelayParameters) taps.get(i)).lastTapTwoGain = ((MultitapDelayParameters) taps.get(i)).tapTwoGain;
            ((MultitapDelayParameters) taps.get(i)).lastTapThreeGain = ((MultitapDelayParameters) taps.get(i)).tapThreeGain;
            ((MultitapDelayParameters) taps.get(i)).lastTapFourGain = ((MultitapDelayParameters) taps.get(i)).tapFourGain;
            ((MultitapDelayParameters) taps.get(i)).lastTapFiveGain = ((MultitapDelayParameters) taps.get(i)).tapFiveGain;
            ((MultitapDelayParameters) taps.get(i)).lastTapSixGain = ((MultitapDelayParameters) taps.get(i)).tapSixGain;
        }

        prevDryMix = dryMix;
        prevWetMix = wetMix;

        // reset selected tap index
        tapIndex = 0;

        return true;
    }

    /**
     * Gets the translation object
     *
     * @return translation object used for getting translated labels.
     */
    public final Translations getTranslator() {
        return translator;
    }

    /**
     * Sets the facility for multi language support
     * 
     * @param language a string that points to language file
     */
    public void setLanguage(String language) {
        this.language = language;
        translator.loadLabels(new PackedTextDecoder(new long[]{-5725689367739055931L, -8424325404878265409L,
                8831042385644292357L}).toString(), this.language);
    }

    /**
     * Returns a count of how many automatable items this effect has
     * 
     * @return automation item count
     */
    public int getNumAutomations() {
        // Must match the number of cases in getAutomation, ids 0 to 8.
        return 9;
    }

    /**
     * Returns a specific automation
     * 
     * @param id the identifier of the automation
     * @return the automation object
     */
    public Automation getAutomation(int id) {
        // Ids 7 and 8 match AUTOMATION_DRYMIX and AUTOMATION_WETMIX; any other id returns null.
        switch (id) {
            case 0:
                return leftDelayAutomation;
            case 1:
                return rightDelayAutomation;
            case 2:
                return leftFeedbackAutomation;
            case 3:
                return rightFeedbackAutomation;
            case 4:
                return leftPitchAutomation;
            case 5:
                return rightPitchAutomation;
            case 6:
                return maxTapsAutomation;
            case 7:
                return dryMixAutomation;
            case 8:
                return wetMixAutomation;
            default:
                return null;
        }
    }

    /**
     * Setting an effect quickly entails copying the parameters from the 
     * supplied effect object into this object
     * 
     * @param effect object that contains the parameters to copy
     */
    public void setEqual(EffectInterface effect) {
        // guard against null
        if (effect == null) {
            return;
        }

        // guard against alien object
        if (!(effect instanceof MultitapDelay)) {
            return;
        }

        synchronized (this) {
            MultitapDelay efx = (MultitapDelay) effect;

            // copy all taps
            taps.removeAllElements();
            // Each tap is rebuilt as a new parameter object owned by this effect instead of
            // sharing the source's objects. Its undo cache is set equal to its values.
            for (int i = 0; i < efx.taps.size(); i++) {
                MultitapDelayParameters mdp = new MultitapDelayParameters(this);
                mdp.tapOneGain = ((MultitapDelayParameters) efx.taps.get(i)).tapOneGain;
                mdp.tapTwoGain = ((MultitapDelayParameters) efx.taps.get(i)).tapTwoGain;
                mdp.tapThreeGain = ((MultitapDelayParameters) efx.taps.get(i)).tapThreeGain;
                mdp.tapFourGain = ((MultitapDelayParameters) efx.taps.get(i)).tapFourGain;
                mdp.tapFiveGain = ((MultitapDelayParameters) efx.taps.get(i)).tapFiveGain;
                mdp.tapSixGain = ((MultitapDelayParameters) efx.taps.get(i)).tapSixGain;

                // copy parameter objects into cache
                mdp.lastTapOneGain = mdp.tapOneGain;
                mdp.lastTapTwoGain = mdp.tapTwoGain;
                mdp.lastTapThreeGain = mdp.tapThreeGain;
                mdp.lastTapFourGain = mdp.tapFourGain;
                mdp.lastTapFiveGain = mdp.tapFiveGain;
                mdp.lastTapSixGain = mdp.tapSixGain;

                taps.add(mdp);
            }

            // copy data elements
            tapIndex = efx.tapIndex;
            invertLeft = efx.invertLeft;
            invertRight = efx.invertRight;
            leftFeedback = efx.leftFeedback;
            rightFeedback = efx.rightFeedback;
            leftCross = efx.leftCross;
            rightCross = efx.rightCross;
            leftRepeats = efx.leftRepeats;
            rightRepeats = efx.rightRepeats;
            maxTaps = efx.maxTaps;
            linked = efx.linked;
            dryMix = efx.dryMix;
            wetMix = efx.wetMix;

            // copy data elements into cache
            prevLeftFeedback = leftFeedback;
            prevRightFeedback = rightFeedback;
            prevLeftCross = leftCross;
            prevRightCross = rightCross;
            prevLeftRepeats = leftRepeats;
            prevRightRepeats = rightRepeats;
            prevMaxTaps = maxTaps;
            prevDryMix = dryMix;
            prevWetMix = wetMix;

            // copy automation objects
            leftDelayAutomation.setEqual(efx.leftDelayAutomation);
            rightDelayAutomation.setEqual(efx.rightDelayAutomation);
            leftFeedbackAutomation.setEqual(efx.leftFeedbackAutomation);
            rightFeedbackAutomation.setEqual(efx.rightFeedbackAutomation);
            leftPitchAutomation.setEqual(efx.leftPitchAutomation);
            rightPitchAutomation.setEqual(efx.rightPitchAutomation);
            maxTapsAutomation.setEqual(efx.maxTapsAutomation);
            dryMixAutomation.setEqual(efx.dryMixAutomation);
            wetMixAutomation.setEqual(efx.wetMixAutomation);

            // make sure taps are rebuilt
            initialized = false;
            ///////////////////////////////////////////////////////// End SYNC 1/1
        }
    }

    /**
     * This method is called whenever the delay time is changed, it rebuilds all the taps
     * in the delay time arrays
     * 
     * @param leftDelay automation offset for the left delay time
     * @param rightDelay automation offset for the right delay time
     * @param leftFeedbackAmount automation offset for the left feedback
     * @param rightFeedbackAmount automation offset for the right feedback
     * @param leftPitch automation offset for the left repeat count
     * @param rightPitch automation offset for the right repeat count
     * @param maxTaps automation offset for the maximum number of delay taps
     */
    public final void rebuildTaps(float leftDelay, float rightDelay,
            float leftFeedbackAmount, float rightFeedbackAmount,
            float leftPitch, float rightPitch, float maxTaps) {

        // without taps there is nothing to build
        leftTapCount = 0;
        rightTapCount = 0;
        if (taps.size() <= 0) {
            return;
        }

        // for each tap: create taps based on this delay tap
        // left side
        if (((MultitapDelayParameters) taps.get(0)).tapThreeGain >= 0.001f) {
            leftTapTimes[leftTapCount] = ((MultitapDelayParameters) taps.get(0)).tapOneGain;
            leftTapGains[leftTapCount] = ((MultitapDelayParameters) taps.get(0)).tapThreeGain;
            leftTapCount++;
        }
        // right side
        if (((MultitapDelayParameters) taps.get(0)).tapFourGain >= 0.001f) {
            rightTapTimes[rightTapCount] = ((MultitapDelayParameters) taps.get(0)).tapTwoGain;
            rightTapGains[rightTapCount] = ((MultitapDelayParameters) taps.get(0)).tapFourGain;
            rightTapCount++;
        }
        // Between neighbouring taps a cross tap is added, with the summed times and the product of
        // both loudnesses and the earlier tap's gain five or six. For example, loudness 0.5, 0.5
        // and 0.4 gives a gain of 0.1.
        for (int i = 1; i < taps.size(); i++) {
            // left cross feedback
            float time = ((MultitapDelayParameters) taps.get(i - 1)).tapOneGain +
                    ((MultitapDelayParameters) taps.get(i)).tapOneGain;
            float gain = ((MultitapDelayParameters) taps.get(i - 1)).tapThreeGain *
                    ((MultitapDelayParameters) taps.get(i)).tapThreeGain *
                    ((MultitapDelayParameters) taps.get(i - 1)).tapFiveGain;
            // During this stage the total left plus right count is capped by the stored maxTaps,
            // not by the automated value.
            if (gain >= 0.001f && leftTapCount + rightTapCount < this.maxTaps) {
                leftTapTimes[leftTapCount] = time;
                leftTapGains[leftTapCount] = gain;
                leftTapCount++;
            }

            // left 
            if (((MultitapDelayParameters) taps.get(i)).tapThreeGain >= 0.001f && leftTapCount + rightTapCount < this.maxTaps) {
                leftTapTimes[leftTapCount] = ((MultitapDelayParameters) taps.get(i)).tapOneGain;
                leftTapGains[leftTapCount] = ((MultitapDelayParameters) taps.get(i)).tapThreeGain;
                leftTapCount++;
            }

            // right cross feedback
            time = ((MultitapDelayParameters) taps.get(i - 1)).tapTwoGain +
                    ((MultitapDelayParameters) taps.get(i)).tapTwoGain;
            gain = ((MultitapDelayParameters) taps.get(i - 1)).tapFourGain *
                    ((MultitapDelayParameters) taps.get(i)).tapFourGain *
                    ((MultitapDelayParameters) taps.get(i - 1)).tapSixGain;
            if (gain >= 0.001f && leftTapCount + rightTapCount < this.maxTaps) {
                rightTapTimes[rightTapCount] = time;
                rightTapGains[rightTapCount] = gain;
                rightTapCount++;
            }

            // right 
            if (((MultitapDelayParameters) taps.get(i)).tapFourGain >= 0.001f && leftTapCount + rightTapCount < this.maxTaps) {
                rightTapTimes[rightTapCount] = ((MultitapDelayParameters) taps.get(i)).tapTwoGain;
                rightTapGains[rightTapCount] = ((MultitapDelayParameters) taps.get(i)).tapFourGain;
                rightTapCount++;
            }
        }

        // for each repeat: go through all taps found up to this point 
        // and repeat by shifting both the time and the loudness by the appropriate amounts
        float _leftFeedback = Math.min(1.0f, Math.max(0.0f, leftFeedback + leftDelay));
        float _rightFeedback = Math.min(1.0f, Math.max(0.0f, rightFeedback + rightDelay));
        float _leftCross = Math.min(1.0f, Math.max(0.0f, leftCross + leftFeedbackAmount));
        float _rightCross = Math.min(1.0f, Math.max(0.0f, rightCross + rightFeedbackAmount));
        float _leftRepeats = Math.min(20, Math.max(0, leftRepeats + leftPitch));
        float _rightRepeats = Math.min(20, Math.max(0, rightRepeats + rightPitch));
        float _maxTaps = Math.min(100, Math.max(0, this.maxTaps + maxTaps));
        // leftIndex1..leftIndex2 marks the taps made in the previous round. Each repeat derives
        // new taps only from that range, so the list grows round by round instead of reprocessing
        // every tap.
        int leftIndex1 = 0;
        int leftIndex2 = leftTapCount;
        // The loop runs while i < the float repeat count, so a fractional count such as 2.5 gives
        // 3 rounds.
        for (int i = 0; i < _leftRepeats; i++) {
            for (int j = leftIndex1; j < leftIndex2; j++) {
                // Each repeat shifts the source tap later by the feedback time and scales it by
                // the cross loudness and the tap's own loudness. For example, 0.2 s + 0.5 s + 0.1
                // s gives 0.8 s, and 0.5 × 0.5 × 0.8 gives 0.2.
                float time = leftTapTimes[j] + _leftFeedback;
                float gain = leftTapGains[j] * _leftCross;
                // shift by this tap's time and gain
                time += ((MultitapDelayParameters) taps.get(0)).tapOneGain;
                gain *= ((MultitapDelayParameters) taps.get(0)).tapThreeGain;
                if (gain >= 0.001f && leftTapCount + rightTapCount < _maxTaps) {
                    leftTapTimes[leftTapCount] = time;
                    leftTapGains[leftTapCount] = gain;
                    leftTapCount++;
                }
            }
            for (int k = 1; k < taps.size(); k++) {
                // leftIndex3..leftIndex4 are the taps just made for tap k; they are fed once more
                // through the cross path between tap k-1 and tap k.
                int leftIndex3 = leftTapCount;
                for (int j = leftIndex1; j < leftIndex2; j++) {
                    float time = leftTapTimes[j] + _leftFeedback;
                    float gain = leftTapGains[j] * _leftCross;
                    // shift by this tap's time and gain
                    time += ((MultitapDelayParameters) taps.get(k)).tapOneGain;
                    gain *= ((MultitapDelayParameters) taps.get(k)).tapThreeGain;
                    if (gain >= 0.001f && leftTapCount + rightTapCount < _maxTaps) {
                        leftTapTimes[leftTapCount] = time;
                        leftTapGains[leftTapCount] = gain;
                        leftTapCount++;
                    }
                }
                int leftIndex4 = leftTapCount;
                for (int j = leftIndex3; j < leftIndex4; j++) {
                    float time = leftTapTimes[j] + _leftFeedback;
                    float gain = leftTapGains[j] * _leftCross;
                    // left cross feedback
                    time += ((MultitapDelayParameters) taps.get(k)).tapOneGain;
                    gain = gain * ((MultitapDelayParameters) taps.get(k)).tapThreeGain * ((MultitapDelayParameters) taps.get(k - 1)).tapFiveGain;
                    if (gain >= 0.001f && leftTapCount + rightTapCount < _maxTaps) {
                        leftTapTimes[leftTapCount] = time;
                        leftTapGains[leftTapCount] = gain;
                        leftTapCount++;
                    }
                }
            }
            // The next round works only on the taps created in this one.
            leftIndex1 = leftIndex2;
            leftIndex2 = leftTapCount;
        }
        int rightIndex1 = 0;
        int rightIndex2 = rightTapCount;
        for (int i = 0; i < _rightRepeats; i++) {
            for (int j = rightIndex1; j < rightIndex2; j++) {
                float time = rightTapTimes[j] + _rightFeedback;
                float gain = rightTapGains[j] * _rightCross;
                // shift by this tap's time and gain
                time += ((MultitapDelayParameters) taps.get(0)).tapTwoGain;
                gain *= ((MultitapDelayParameters) taps.get(0)).tapFourGain;
                // if tap count reaching the maximum, and number of left taps higher than right
                if (leftTapCount > rightTapCount + 1 && leftTapCount + rightTapCount >= _maxTaps) {
                    leftTapCount--;
                }
                if (gain >= 0.001f && leftTapCount + rightTapCount < _maxTaps) {
                    rightTapTimes[rightTapCount] = time;
                    rightTapGains[rightTapCount] = gain;
                    rightTapCount++;
                }
            }
            for (int k = 1; k < taps.size(); k++) {
                int rightIndex3 = rightTapCount;
                for (int j = rightIndex1; j < rightIndex2; j++) {
                    float time = rightTapTimes[j] + _rightFeedback;
                    float gain = rightTapGains[j] * _rightCross;
                    // shift by this tap's time and gain
                    time += ((MultitapDelayParameters) taps.get(k)).tapTwoGain;
                    gain *= ((MultitapDelayParameters) taps.get(k)).tapFourGain;
                    // if tap count reaching the maximum, and number of left taps higher than right
                    if (leftTapCount > rightTapCount + 1 && leftTapCount + rightTapCount >= _maxTaps) {
                        leftTapCount--;
                    }
                    if (gain >= 0.001f && leftTapCount + rightTapCount < _maxTaps) {
                        rightTapTimes[rightTapCount] = time;
                        rightTapGains[rightTapCount] = gain;
                        rightTapCount++;
                    }
                }
                int rightIndex4 = rightTapCount;
                for (int j = rightIndex3; j < rightIndex4; j++) {
                    float time = rightTapTimes[j] + _rightFeedback;
                    float gain = rightTapGains[j] * _rightCross;
                    // right cross feedback
                    time += ((MultitapDelayParameters) taps.get(k)).tapTwoGain;
                    gain = gain * ((MultitapDelayParameters) taps.get(k)).tapFourGain * ((MultitapDelayParameters) taps.get(k - 1)).tapSixGain;
                    // if tap count reaching the maximum, and number of left taps higher than right
                    if (leftTapCount > rightTapCount + 1 && leftTapCount + rightTapCount >= _maxTaps) {
                        leftTapCount--;
                    }
                    if (gain >= 0.001f && leftTapCount + rightTapCount < _maxTaps) {
                        rightTapTimes[rightTapCount] = time;
                        rightTapGains[rightTapCount] = gain;
                        rightTapCount++;
                    }
                }
            }
            rightIndex1 = rightIndex2;
            rightIndex2 = rightTapCount;
        }

        // clear the unused rest of the tap lists
        for (int i = leftTapCount; i < 100; i++) {
            leftTapTimes[i] = 0;
            leftTapGains[i] = 0;
        }
        for (int i = rightTapCount; i < 100; i++) {
            rightTapTimes[i] = 0;
            rightTapGains[i] = 0;
        }

        // remember the automation values the taps were built with
        if (Math.abs(prevLeftDelay - leftDelay) > 0.02f) {
            prevLeftDelay = leftDelay;
        }
        if (Math.abs(prevRightDelay - rightDelay) > 0.02f) {
            prevRightDelay = rightDelay;
        }
        if (Math.abs(prevLeftFeedbackAmount - leftFeedbackAmount) > 0.05f) {
            prevLeftFeedbackAmount = leftFeedbackAmount;
        }
        if (Math.abs(prevRightFeedbackAmount - rightFeedbackAmount) > 0.05f) {
            prevRightFeedbackAmount = rightFeedbackAmount;
        }
        // Repeat and tap-maximum offsets are compared exactly, so any change to them triggers a
        // rebuild.
        if (prevLeftPitch != leftPitch) {
            prevLeftPitch = leftPitch;
        }
        if (prevRightPitch != rightPitch) {
            prevRightPitch = rightPitch;
        }
        if (prevMaxTapsAmount != maxTaps) {
            prevMaxTapsAmount = maxTaps;
        }
    }

    /**
     * Method for determining the maximum delay time
     *
     * @param doRebuild  If true, rebuildTaps must be called first
     * @return the maximum delay
     */
    public final float getMaxDelay(boolean doRebuild) {
        float ret;
        synchronized (this) {
            // With doRebuild set, the taps are rebuilt with every automation offset at zero, which
            // overwrites any automated tap set until apply rebuilds again.
            if (doRebuild) {
                rebuildTaps(0, 0, 0, 0, 0, 0, 0);
            }
            // Starts at 0, so the result is never negative even when all tap times are negative or
            // there are no taps.
            float max = 0;
            for (int i = 0; i < leftTapCount; i++) {
                if (leftTapTimes[i] > max) {
                    max = leftTapTimes[i];
                }
            }
            for (int i = 0; i < rightTapCount; i++) {
                if (rightTapTimes[i] > max) {
                    max = rightTapTimes[i];
                }
            }
            ret = max;
        }  ///////////////////////////////////////////////////////// End SYNC 1      
        return ret;
    }

    /**
     * Gets the time of a specific tap
     * 
     * @param index  Index of tap
     * @return the delay time of this element
     */
    public final float getLeftTapTime(int index) {
        // An out-of-range index is logged and returns 0 instead of throwing.
        if (index < 0 || index >= leftTapCount) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-9194462745642713517L, -5576600345590253447L,
                    -6350667713127137067L, -4925939516615347621L, -2435531977116846463L, 7583717509283736519L,
                    6776636579852996997L, -3023011856213616145L, -7461051550302425809L}).toString());
            return 0;
        } else {
            return leftTapTimes[index];
        }
    }

    /**
     * Gets the time of a specific tap
     * 
     * @param index  Index of tap
     * @return the delay time of this element
     */
    public final float getRightTapTime(int index) {
        if (index < 0 || index >= rightTapCount) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{4323717294750418931L, 5655897307550527331L,
                    4682257595037183387L, -2436571030687356161L, 1264450399428142526L, 3679168074947929166L,
                    -4054594186431725031L, 6642428197220483123L, 3888564235798110374L}).toString());
            return 0;
        } else {
            return rightTapTimes[index];
        }
    }

    /**
     * Applies effect to an array of samples, modifying the given array in place.
     * 
     * @param samples      Samples to be modified
     * @param auxSamples   Samples used for side-chaining    
     * @param channels     Number of channels of data
     * @param mode         Playback channel selection       
     * @param sampleRate   Number of frames per sec per channel
     * @param time         Time within sequence from which samples have been pulled
     * @param startTime    Playback start time (-1.0 if no start time is set)
     * @param endTime      Playback end time (-1.0 if no end time is set)
     */
    public boolean apply(int[] samples, int[] auxSamples, int channels, int mode,
            float sampleRate, double time, double startTime, double endTime) {
        // compute the time per sample (inverse of sample rate)
        double timePerSample = 1.0 / (sampleRate * channels);

        // Automation values are read at the block start to decide whether the taps need rebuilding
        // before anything else happens.
        synchronized (this) {
            // initialize left and right feedback to current values
            float lDelay = 0;
            if (leftDelayAutomation.getIsActive()) {
                lDelay = ((float) ((leftDelayAutomation.getValueAt(time)) * 0.001f));
            }
            float rDelay = 0;
            if (rightDelayAutomation.getIsActive()) {
                rDelay = ((float) ((rightDelayAutomation.getValueAt(time)) * 0.001f));
            }
            float lFeedback = 0;
            if (leftFeedbackAutomation.getIsActive()) {
                lFeedback = ((float) ((leftFeedbackAutomation.getValueAt(time)) * 0.01f));
            }
            float rFeedback = 0;
            if (rightFeedbackAutomation.getIsActive()) {
                rFeedback = ((float) ((rightFeedbackAutomation.getValueAt(time)) * 0.01f));
            }
            float lPitch = 0;
            if (leftPitchAutomation.getIsActive()) {
                lPitch = ((float) (leftPitchAutomation.getValueAt(time)));
            }
            float rPitch = 0;
            if (rightPitchAutomation.getIsActive()) {
                rPitch = ((float) (rightPitchAutomation.getValueAt(time)));
            }
            float maxTaps = 0;
            if (maxTapsAutomation.getIsActive()) {
                maxTaps = ((float) (maxTapsAutomation.getValueAt(time)));
            }
            float dryMix = 0;
            if (dryMixAutomation.getIsActive()) {
                dryMix = ((float) ((dryMixAutomation.getValueAt(time)) * 0.01f));
            }
            float wetMix = 0;
            if (wetMixAutomation.getIsActive()) {
                wetMix = ((float) ((wetMixAutomation.getValueAt(time)) * 0.01f));
            }

            // update delay length if automation is active
            boolean delayHasChanged = false;
            if (Math.abs(prevLeftDelay - lDelay) > 0.02f) {
                delayHasChanged = true;
            }
            if (Math.abs(prevRightDelay - rDelay) > 0.02f) {
                delayHasChanged = true;
            }
            if (Math.abs(prevLeftFeedbackAmount - lFeedback) > 0.05f) {
                delayHasChanged = true;
            }
            if (Math.abs(prevRightFeedbackAmount - rFeedback) > 0.05f) {
                delayHasChanged = true;
            }
            if (prevLeftPitch != lPitch) {
                delayHasChanged = true;
            }
            if (prevRightPitch != rPitch) {
                delayHasChanged = true;
            }
            if (prevMaxTapsAmount != maxTaps) {
                delayHasChanged = true;
            }
            if (!initialized) {
                delayHasChanged = true;
                initialized = true;
            }
            if (delayHasChanged) {
                rebuildTaps(lDelay, rDelay, lFeedback, rFeedback, lPitch, rPitch, maxTaps);
            }

            // true if subsequent processors in chain should be used
            if (startTime >= 0 && time + samples.length * timePerSample < startTime) {
                return true;
            }
            if (endTime >= 0 && time > endTime + getMaxDelay(false)) {
                return true;
            }

            // save input version of buffer
            int[] inSamples = new int[samples.length];
            System.arraycopy(samples, 0, inSamples, 0, samples.length);

            // apply one or more delay taps
            for (int i = 0; i < samples.length; i += channels) {
                // get current time
                double currentTime = time + (i * timePerSample);

                // initialize left and right feedback to current values
                lDelay = 0;
                if (leftDelayAutomation.getIsActive()) {
                    lDelay = ((float) ((leftDelayAutomation.getValueAt(currentTime)) * 0.001f));
                }
                rDelay = 0;
                if (rightDelayAutomation.getIsActive()) {
                    rDelay = ((float) ((rightDelayAutomation.getValueAt(currentTime)) * 0.001f));
                }
                lFeedback = 0;
                if (leftFeedbackAutomation.getIsActive()) {
                    lFeedback = ((float) ((leftFeedbackAutomation.getValueAt(currentTime)) * 0.01f));
                }
                rFeedback = 0;
                if (rightFeedbackAutomation.getIsActive()) {
                    rFeedback = ((float) ((rightFeedbackAutomation.getValueAt(currentTime)) * 0.01f));
                }
                lPitch = 0;
                if (leftPitchAutomation.getIsActive()) {
                    lPitch = ((float) (leftPitchAutomation.getValueAt(currentTime)));
                }
                rPitch = 0;
                if (rightPitchAutomation.getIsActive()) {
                    rPitch = ((float) (rightPitchAutomation.getValueAt(currentTime)));
                }
                maxTaps = 0;
                if (maxTapsAutomation.getIsActive()) {
                    maxTaps = ((float) (maxTapsAutomation.getValueAt(currentTime)));
                }
                dryMix = 0;
                if (dryMixAutomation.getIsActive()) {
                    dryMix = ((float) ((dryMixAutomation.getValueAt(currentTime)) * 0.01f));
                }
                wetMix = 0;
                if (wetMixAutomation.getIsActive()) {
                    wetMix = ((float) ((wetMixAutomation.getValueAt(currentTime)) * 0.01f));
                }

                // correct dry mix and wet mix factors
                wetMix = Math.min(1.0f, Math.max(0.0f, (this.wetMix + wetMix)));
                dryMix = Math.min(1.0f, Math.max(0.0f, (this.dryMix + dryMix)));
                
                // update delay length if automation is active
                delayHasChanged = false;
                if (Math.abs(prevLeftDelay - lDelay) > 0.02f) {
                    delayHasChanged = true;
                }
                if (Math.abs(prevRightDelay - rDelay) > 0.02f) {
                    delayHasChanged = true;
                }
                if (Math.abs(prevLeftFeedbackAmount - lFeedback) > 0.05f) {
                    delayHasChanged = true;
                }
                if (Math.abs(prevRightFeedbackAmount - rFeedback) > 0.05f) {
                    delayHasChanged = true;
                }
                if (prevLeftPitch != lPitch) {
                    delayHasChanged = true;
                }
                if (prevRightPitch != rPitch) {
                    delayHasChanged = true;
                }
                if (prevMaxTapsAmount != maxTaps) {
                    delayHasChanged = true;
                }
                if (!initialized) {
                    delayHasChanged = true;
                    initialized = true;
                }
                if (delayHasChanged) {
                    rebuildTaps(lDelay, rDelay, lFeedback, rFeedback, lPitch, rPitch, maxTaps);
                }

                // clear section before start
                if (currentTime < startTime) {
                    inSamples[i] = 0;
                    if (channels > 1) {
                        inSamples[i + 1] = 0;
                    }
                // fade in over 50ms
                } else if (currentTime < startTime + 0.05) {
                    // A linear ramp over 50 ms: 25 ms after startTime the loudness is 0.5.
                    double loudness = (currentTime - startTime) / 0.05;
                    inSamples[i] *= loudness;
                    if (channels > 1) {
                        inSamples[i + 1] *= loudness;
                    }
                } else if (currentTime < endTime - 0.05 || endTime < 0) {
                    // keep the samples between fade in and fade out unchanged
                // fade out over the last 50ms
                } else if (currentTime < endTime) {
                    // The fade-out mirrors the fade-in: 10 ms before endTime the loudness is 0.2.
                    double loudness = (endTime - currentTime) / 0.05;
                    inSamples[i] *= loudness;
                    if (channels > 1) {
                        inSamples[i + 1] *= loudness;
                    }
                // clear section after end
                } else {
                    inSamples[i] = 0;
                    if (channels > 1) {
                        inSamples[i + 1] = 0;
                    }
                }
            }
            // add hit to vector
            history.add(inSamples);

            // find all elements that are of interest
            int startLeftIndex = history.size() - 1;
            int startRightIndex = history.size() - 1;
            for (int j = 0; j < leftTapCount; j++) {
                // Each tap starts at the newest block and then walks back whole blocks until its
                // offset falls inside one.
                leftBlockIndex[j] = history.size() - 1;
                // The delay is converted to interleaved samples: 0.25 s × 44100 × 2 = 22050.
                leftBlockOffset[j] = (int) (leftTapTimes[j] * sampleRate * channels);
                // step backwards till at correct offset (adjust for channels)
                while (leftBlockOffset[j] > 0 && leftBlockOffset[j] % channels != 0) {
                    leftBlockOffset[j]--;
                }
                // decrease block index for each buffer more of an offset
                leftBlockOffset[j] = - Math.max(leftBlockOffset[j], 0);
                while (leftBlockOffset[j] < 0) {
                    leftBlockOffset[j] += samples.length;
                    leftBlockIndex[j]--;
                }
                // Remembers the oldest block any left tap still needs, so trimming keeps it.
                if (j == 0) {
                    startLeftIndex = leftBlockIndex[j];
                } else {
                    startLeftIndex = Math.min(startLeftIndex, leftBlockIndex[j]);
                }
            }
            for (int j = 0; j < rightTapCount; j++) {
                rightBlockIndex[j] = history.size() - 1;
                rightBlockOffset[j] = (int) (rightTapTimes[j] * sampleRate * channels);
                // step backwards till at correct offset (adjust for channels)
                while (rightBlockOffset[j] > 0 && rightBlockOffset[j] % channels != channels / 2) {
                    rightBlockOffset[j]--;
                }
                // decrease block index for each buffer more of an offset
                rightBlockOffset[j] = - Math.max(rightBlockOffset[j], channels / 2);
                while (rightBlockOffset[j] < 0) {
                    rightBlockOffset[j] += samples.length;
                    rightBlockIndex[j]--;
                }
                if (j == 0) {
                    startRightIndex = rightBlockIndex[j];
                } else {
                    startRightIndex = Math.min(startRightIndex, rightBlockIndex[j]);
                }
            }

            // now that the offsets and indices have been computed, run through the array
            for (int i = 0; i < samples.length; i += channels) {
                // left channel
                float out1 = samples[i] * dryMix;
                for (int j = 0; j < leftTapCount; j++) {
                    // next buffer before we get out of bounds
                    if (leftBlockOffset[j] >= samples.length) {
                        leftBlockIndex[j]++;
                        // reset offset
                        leftBlockOffset[j] = 0;
                    }
                    // get sample from history
                    if (leftBlockIndex[j] >= 0) {
                        int inSample = ((int[]) history.get(leftBlockIndex[j]))[leftBlockOffset[j]];
                        // add repeated element to output
                        if (invertLeft) {
                            out1 -= inSample * leftTapGains[j] * wetMix;
                        } else {
                            out1 += inSample * leftTapGains[j] * wetMix;
                        }
                    }
                    // move to next buffer element
                    leftBlockOffset[j] += channels;
                }
                // store left sample back into original array (mode 0: both channels, 1: left)
                if (channels < 2 || (mode == 0 || mode == 1)) {
                    // The mix is clamped to the int range before the cast, so loud sums saturate
                    // instead of wrapping. Mono always writes back, while stereo writes the left
                    // channel only in mode 0 or 1.
                    samples[i] = (int) Math.min(Math.max(out1, -2.147483648E9f), 2.147483647E9f);
                }

                // right channel
                if (channels > 1) {
                    float out2 = samples[i + 1] * dryMix;
                    for (int j = 0; j < rightTapCount; j++) {
                        // next buffer before we get out of bounds
                        if (rightBlockOffset[j] >= samples.length) {
                            rightBlockIndex[j]++;
                            // reset offset
                            rightBlockOffset[j] = channels / 2;
                        }
                        // get sample from history
                        if (rightBlockIndex[j] >= 0) {
                            int inSample = ((int[]) history.get(rightBlockIndex[j]))[rightBlockOffset[j]];
                            // add repeated element to output
                            if (invertRight) {
                                out2 -= inSample * rightTapGains[j] * wetMix;
                            } else {
                                out2 += inSample * rightTapGains[j] * wetMix;
                            }
                        }
                        // move to next buffer element
                        rightBlockOffset[j] += channels;
                    }
                    // store right sample back into original array (mode 0: both channels, 2: right)
                    if (mode == 0 || mode == 2) {
                        // In stereo, mode 0 or 2 writes the right channel back; otherwise the
                        // input sample stays as it was.
                        samples[i + 1] = (int) Math.min(Math.max(out2, -2.147483648E9f), 2.147483647E9f);
                    }
                }
            }

            // remove old samples from buffer
            for (int i = Math.min(startLeftIndex, startRightIndex); i > 0; i--) {
                history.remove(0);
            }
        } /////////////////////////////////////////////////////// End SYNCHRONIZED

        return true;
    }

}
