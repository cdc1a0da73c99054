/*
 * Implements a stereo chorus in which each channel runs up to 100 delay voices whose delays sweep
 * between a minimum and a maximum, reading a low-pass filtered copy of the input and adding it to
 * the gained dry signal. Setters clamp parameters, fire undo events when a committed value
 * changes, and mirror changes to the other channel while linked; they also clear the ready flags
 * that make apply or startPlay redraw voice delays and rates or rebuild the filter. startPlay
 * resets the two sample histories and the voice positions before apply is called block by block.
 * writeObject and readObject share one fixed field order led by a version number, and thirteen
 * automations add time-varying offsets to the base settings.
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
 * Chorus effect with separate, optionally linked, left and right delay voices.
 */
public class BassChorus extends Undo implements AutomationOwnerInterface, EffectInterface {

    /**
     * Per-channel base settings: rate is the sweep speed in ms of delay per second, depth is the
     * number of active voices, min and max delay bound each voice's delay in ms, invert subtracts
     * the wet signal instead of adding it, and gain is in dB. The right-hand set below mirrors
     * these while linked.
     */
    float leftRate;
    int leftDepth;
    float leftMinDelay;
    float leftMaxDelay;
    boolean leftInvert;
    float leftGain;
    float rightRate;
    int rightDepth;
    float rightMinDelay;
    float rightMaxDelay;
    boolean rightInvert;
    float rightGain;
    /**
     * Low-pass cutoff in Hz, clamped to 300 to 2100, and transition width in Hz; the width sets
     * the kernel length, so a narrower width gives a longer filter.
     */
    float cutoffFrequency;
    float filterWidth;
    /**
     * Dry and wet levels as fractions from 0 to 1; the mix automations add their percent value
     * times 0.01 to these.
     */
    float dryMix;
    float wetMix;
    /**
     * Selects, in apply, whether the right output follows the left voices' read pointers.
     */
    boolean mono;
    /**
     * Each automation supplies an offset added to the matching base setting at each sample time;
     * the ranges set in the constructor are symmetric around zero and as wide as the setting's own
     * clamp limit.
     */
    private Automation leftRateAutomation, leftDepthAutomation,
            leftMinDelayAutomation, leftMaxDelayAutomation, leftGainAutomation,
            rightRateAutomation, rightDepthAutomation,
            rightMinDelayAutomation, rightMaxDelayAutomation,
            rightGainAutomation, frequencyAutomation, dryMixAutomation,
            wetMixAutomation;
    /**
     * Indices of the dry and wet mix automations, matching cases 11 and 12 of getAutomation.
     */
    public static final byte AUTOMATION_DRYMIX = 11;
    public static final byte AUTOMATION_WETMIX = 12;
    /**
     * Initial delay in ms of each of the 100 voices per channel, drawn by randomizeDelays and
     * copied into the position arrays by startPlay.
     */
    private double leftDelays[] = new double[100];
    private double rightDelays[] = new double[100];
    /**
     * These flags are cleared when a setting they depend on changes; apply and startPlay test them
     * and regenerate the voice delays, the voice rates or the filter kernel before use.
     */
    private boolean delaysReady;
    private boolean ratesReady;
    private boolean filterReady;
    /**
     * While true, every left or right setter also writes the other side, and restoreDefaults
     * copies the left voices and automations to the right.
     */
    boolean linked;
    /**
     * Signed sweep rate of each voice in ms per second; apply flips the sign each time a voice
     * reaches a delay limit, so the sign gives the current sweep direction.
     */
    private double leftRates[];
    private double rightRates[];
    /**
     * Current delay in ms of each voice, moved by apply every frame and reset to the initial
     * delays by startPlay.
     */
    private transient double leftPosition[], rightPosition[];
    /**
     * Low-pass kernel with filterLength taps, rebuilt by updateFilter, which keeps the length odd.
     */
    private transient float filterKernel[];
    private transient int filterLength;
    /**
     * intHistory keeps recent raw input blocks for the filter window, and floatHistory keeps
     * recent filtered blocks that the voices read with a delay; both hold blocks of ai.length
     * values.
     */
    private transient FloatRingBuffer floatHistory;
    private transient IntRingBuffer intHistory;
    /**
     * False until apply has converted the voice positions into read pointers; startPlay, setEqual
     * and stale delays clear it so the pointers are rebuilt from the current positions.
     */
    private transient boolean pointersReady;
    /**
     * Read pointer of each left voice into floatHistory: block index, index within that block kept
     * on left-channel slots, and accumulated fractional drift in array units that shifts the
     * pointer by one frame each time it reaches the channel count.
     */
    private transient int leftSampleOffsets[];
    private transient int leftSampleBlocks[];
    private transient double leftFractions[];
    /**
     * Right-voice read pointers, built and advanced like the left ones but kept on right-channel
     * slots.
     */
    private transient int rightSampleOffsets[];
    private transient int rightSampleBlocks[];
    private transient double rightFractions[];
    /**
     * Last committed value of each setting; a committing setter compares against these to decide
     * whether to fire an undo event, and readObject, setEqual and restoreDefaults resync them with
     * the live values.
     */
    private transient int storedLeftDepth, storedRightDepth;
    /**
     * lastFrequencyOffset is the frequency automation offset the current kernel was built for;
     * apply compares new offsets against it.
     */
    private transient float storedLeftRate, storedRightRate, storedLeftMinDelay,
            storedRightMinDelay, storedLeftMaxDelay, storedRightMaxDelay,
            storedLeftGain, storedRightGain, storedCutoffFrequency,
            storedFilterWidth, storedDryMix, storedWetMix, lastFrequencyOffset;
    private transient String language;
    transient Translations localizer;
    /**
     * exp(dB * DB_SCALE) equals 10^(dB/20), the amplitude factor for a gain in dB; 6 dB gives
     * about 1.995.
     */
    private static final double DB_SCALE = Math.log(10) / 20;

    /**
     * Sets defaults of 0.5 ms/s rate, two voices, 15 to 35 ms delay, 0 dB gain, 500 Hz cutoff, 400
     * Hz width and full dry and wet, and leaves every ready flag false so the first startPlay
     * draws the voices. The stored values start equal to the live ones, so the first committed
     * change is compared against these defaults.
     */
    public BassChorus() {
        leftRate = 0.5f;
        leftDepth = 2;
        leftMinDelay = 15;
        leftMaxDelay = 35;
        leftInvert = false;
        leftGain = 0.0f;
        rightRate = 0.5f;
        rightDepth = 2;
        rightMinDelay = 15;
        rightMaxDelay = 35;
        rightInvert = false;
        rightGain = 0.0f;
        for (int cc = 0; cc < 100; cc++) {
            leftDelays[cc] = 0.0;
            rightDelays[cc] = 0.0;
        }
        leftPosition = new double[100];
        rightPosition = new double[100];
        leftRates = new double[100];
        rightRates = new double[100];
        for (int cc = 0; cc < 100; cc++) {
            leftPosition[cc] = 0.0;
            rightPosition[cc] = 0.0;
            leftRates[cc] = 0.0;
            rightRates[cc] = 0.0;
        }
        cutoffFrequency = 500.0f;
        filterWidth = 400.0f;
        dryMix = 1.0f;
        wetMix = 1.0f;
        mono = false;
        filterKernel = null;
        filterLength = 0;
        delaysReady = false;
        ratesReady = false;
        pointersReady = false;
        filterReady = false;
        floatHistory = new FloatRingBuffer();
        intHistory = new IntRingBuffer();
        leftSampleOffsets = new int[100];
        leftSampleBlocks = new int[100];
        leftFractions = new double[100];
        rightSampleOffsets = new int[100];
        rightSampleBlocks = new int[100];
        rightFractions = new double[100];
        linked = false;
        storedLeftRate = leftRate;
        storedRightRate = rightRate;
        storedLeftDepth = leftDepth;
        storedRightDepth = rightDepth;
        storedLeftMinDelay = leftMinDelay;
        storedRightMinDelay = rightMinDelay;
        storedLeftMaxDelay = leftMaxDelay;
        storedRightMaxDelay = rightMaxDelay;
        storedLeftGain = leftGain;
        storedRightGain = rightGain;
        storedCutoffFrequency = cutoffFrequency;
        storedFilterWidth = filterWidth;
        storedDryMix = dryMix;
        storedWetMix = wetMix;
        // The label set is loaded for the language before any automation title is translated,
        // since each title below passes through localizer.
        language = (new PackedTextDecoder(new long[]{
            957990934215905086L,
            -2008758812967052530L})).toString();
        localizer = new Translations();
        localizer.loadLabels((new PackedTextDecoder(new long[]{
            -7905072404260245198L,
            969536852103562116L,
            2678889214435480503L})).toString(),
                language);
        leftRateAutomation = new Automation();
        leftRateAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            3192199390407767676L,
            7312137446957326434L,
            8576396703569160107L,
            -4817226996182518125L})).toString()));
        // The rate offset spans plus or minus 20 ms/s, the whole range the rate setter allows.
        leftRateAutomation.setMinimum(-20.0f);
        leftRateAutomation.setMaximum(20.0f);
        leftRateAutomation.setDisplayLabel("ms/s");
        leftRateAutomation.setDisplayDecimals(1);
        rightRateAutomation = new Automation();
        rightRateAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            6497228879733891632L,
            3220754510368537953L,
            -5430688184391198893L,
            -5770464721486689150L})).toString()));
        rightRateAutomation.setMinimum(-20.0f);
        rightRateAutomation.setMaximum(20.0f);
        rightRateAutomation.setDisplayLabel("ms/s");
        rightRateAutomation.setDisplayDecimals(1);
        leftDepthAutomation = new Automation();
        leftDepthAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            9151755014451623911L,
            -8717105335453800557L,
            -5565966206960530681L,
            2684934278467565921L})).toString()));
        // The depth offset is in voices; apply truncates it to an int before adding it to the base
        // depth.
        leftDepthAutomation.setMinimum(-100.0f);
        leftDepthAutomation.setMaximum(100.0f);
        leftDepthAutomation.setDisplayLabel("");
        leftDepthAutomation.setDisplayDecimals(0);
        rightDepthAutomation = new Automation();
        rightDepthAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            5395589838584002171L,
            -3888686866704260314L,
            8464608640474599669L,
            7643384024900147019L})).toString()));
        rightDepthAutomation.setMinimum(-100.0f);
        rightDepthAutomation.setMaximum(100.0f);
        rightDepthAutomation.setDisplayLabel("");
        rightDepthAutomation.setDisplayDecimals(0);
        leftMinDelayAutomation = new Automation();
        leftMinDelayAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            -1194410046398978947L,
            8883059820645749507L,
            2252302710895037102L,
            5967901018163451468L})).toString()));
        // Delay offsets match the setter ranges: plus or minus 105 ms for min delay and 210 ms for
        // max delay below.
        leftMinDelayAutomation.setMinimum(-105.0f);
        leftMinDelayAutomation.setMaximum(105.0f);
        leftMinDelayAutomation.setDisplayLabel("ms");
        leftMinDelayAutomation.setDisplayDecimals(0);
        rightMinDelayAutomation = new Automation();
        rightMinDelayAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            -5545379731089801386L,
            -6033828366915119259L,
            1936625916796289054L,
            4406901100311167460L,
            -8183062380483790489L})).toString()));
        rightMinDelayAutomation.setMinimum(-105.0f);
        rightMinDelayAutomation.setMaximum(105.0f);
        rightMinDelayAutomation.setDisplayLabel("ms");
        rightMinDelayAutomation.setDisplayDecimals(0);
        leftMaxDelayAutomation = new Automation();
        leftMaxDelayAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            -6404107727414909486L,
            -4680400550379601330L,
            -4157304700177195660L,
            5844159228333151935L})).toString()));
        leftMaxDelayAutomation.setMinimum(-210.0f);
        leftMaxDelayAutomation.setMaximum(210.0f);
        leftMaxDelayAutomation.setDisplayLabel("ms");
        leftMaxDelayAutomation.setDisplayDecimals(0);
        rightMaxDelayAutomation = new Automation();
        rightMaxDelayAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            103835765404809172L,
            -4087954854342195438L,
            -3417862959777171497L,
            4472645802316603611L,
            4072581986075919482L})).toString()));
        rightMaxDelayAutomation.setMinimum(-210.0f);
        rightMaxDelayAutomation.setMaximum(210.0f);
        rightMaxDelayAutomation.setDisplayLabel("ms");
        rightMaxDelayAutomation.setDisplayDecimals(0);
        leftGainAutomation = new Automation();
        leftGainAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            -1385808667058193249L,
            -7986307080825130840L,
            -6257332453798907122L,
            -1274092333187753184L})).toString()));
        // Gain offsets are in dB and are clamped, together with the base gain, to plus or minus 20
        // dB in apply.
        leftGainAutomation.setMinimum(-20.0f);
        leftGainAutomation.setMaximum(20.0f);
        leftGainAutomation.setDisplayLabel("dB");
        leftGainAutomation.setDisplayDecimals(1);
        rightGainAutomation = new Automation();
        rightGainAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            -8065358843635422969L,
            1724142545257923405L,
            -3961564660301360522L,
            5709769421991797752L})).toString()));
        rightGainAutomation.setMinimum(-20.0f);
        rightGainAutomation.setMaximum(20.0f);
        rightGainAutomation.setDisplayLabel("dB");
        rightGainAutomation.setDisplayDecimals(1);
        frequencyAutomation = new Automation();
        frequencyAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            752256786348816432L,
            -3816004564091371344L,
            4872371437097985019L,
            -7200254572978758224L})).toString()));
        // The frequency offset is added to the cutoff and the sum is clamped to 300 to 2100 Hz in
        // updateFilter.
        frequencyAutomation.setMinimum(-2100.0f);
        frequencyAutomation.setMaximum(2100.0f);
        frequencyAutomation.setDisplayLabel("Hz");
        frequencyAutomation.setDisplayDecimals(0);
        dryMixAutomation = new Automation();
        dryMixAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            989883231591445508L,
            -4031689992720150576L,
            646487472544737276L,
            -519654934650132309L})).toString()));
        // Mix offsets are in percent; apply multiplies them by 0.01 before adding them to the 0 to
        // 1 mix.
        dryMixAutomation.setMinimum(-100.0f);
        dryMixAutomation.setMaximum(100.0f);
        dryMixAutomation.setDisplayLabel("%");
        dryMixAutomation.setDisplayDecimals(0);
        wetMixAutomation = new Automation();
        wetMixAutomation.setTitle(localizer.translate((new PackedTextDecoder(new long[]{
            -6577557829084462402L,
            -6045706875036478073L,
            -2808067924707353057L,
            7374101120256537433L})).toString()));
        wetMixAutomation.setMinimum(-100.0f);
        wetMixAutomation.setMaximum(100.0f);
        wetMixAutomation.setDisplayLabel("%");
        wetMixAutomation.setDisplayDecimals(0);
        // Zero means the first kernel comparison in apply is made against the plain cutoff.
        lastFrequencyOffset = 0.0f;
    }

    /**
     * flag marks a committed change: when it is true and the value differs from the stored one,
     * the previous committed values are put back in the live fields before fireUndoEvent, so the
     * event is raised while the object still shows the old state, and only then are stored and
     * live values moved to the new value. With flag false the live value changes with no undo
     * entry.
     */
    public final void setLeftRate(float f, boolean flag) {
        // Out-of-range input is logged and then clamped rather than rejected; 25 becomes 20 and -3
        // becomes 0.
        if (f < 0.0f || f > 20.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                3277453447629756702L,
                -8970756203113451814L,
                -4731655427789232195L,
                4881532509615824915L,
                5589878484791235629L,
                -6407800549066504546L,
                1484767565503373728L})).toString());
        }
        f = Math.max(Math.min(f, 20f), 0.0f);
        synchronized (this) {
            // A changed rate drops ratesReady so the per-voice rates are redrawn from the new base
            // rate on the next apply or startPlay.
            ratesReady = ratesReady && leftRate == f;
            if (storedLeftRate != f && flag) {
                leftRate = storedLeftRate;
                if (linked) {
                    rightRate = storedRightRate;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -8481940005232438023L,
                    -7466406684158476660L,
                    3620370467261266483L,
                    2311297265051219356L,
                    7174709730677994194L})).toString())));
                storedLeftRate = f;
                // While linked, both channels share one undo step and receive the same stored
                // value.
                if (linked) {
                    storedRightRate = f;
                }
            }
            leftRate = f;
            if (linked) {
                rightRate = leftRate;
            }
        }
    }

    /**
     * Right-channel counterpart of setLeftRate; while linked the new rate and stored rate are also
     * written to the left side.
     */
    public final void setRightRate(float f, boolean flag) {
        if (f < 0.0f || f > 20.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                90213687674724457L,
                -475755612621470601L,
                -7203549866352492218L,
                9170113518710628950L,
                -3710627747131424688L,
                6402624229746084444L,
                -588661503037218755L})).toString());
        }
        f = Math.min(20f, Math.max(0.0f, f));
        ratesReady = ratesReady && rightRate == f;
        synchronized (this) {
            if (storedRightRate != f && flag) {
                rightRate = storedRightRate;
                if (linked) {
                    leftRate = storedLeftRate;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -7701796093299772567L,
                    -2480998338284789354L,
                    2189543811382951091L,
                    8095422189433449279L,
                    7180372444474429634L})).toString())));
                storedRightRate = f;
                if (linked) {
                    storedLeftRate = f;
                }
            }
            rightRate = f;
            if (linked) {
                leftRate = rightRate;
            }
        }
    }

    /**
     * Depth is the number of voices that contribute in apply, from 0 to 100; a changed depth
     * clears delaysReady so the voice delays are redrawn.
     */
    public final void setLeftDepth(int i, boolean flag) {
        if (i < 0 || i > 100) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                -5389034158126756405L,
                2753747016519955127L,
                6512549922229083434L,
                4004562457499652534L,
                -1852288663817535792L,
                1160128657493174182L,
                4946774297232952172L})).toString());
        }
        i = Math.max(Math.min(i, 100), 0);
        synchronized (this) {
            delaysReady = delaysReady && leftDepth == i;
            if (storedLeftDepth != i && flag) {
                leftDepth = storedLeftDepth;
                if (linked) {
                    rightDepth = storedRightDepth;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -699222523035062359L,
                    3399753483842222780L,
                    1952712749173623471L,
                    -3781028619644643966L,
                    -1769088268801912507L})).toString())));
                storedLeftDepth = i;
                if (linked) {
                    storedRightDepth = i;
                }
            }
            leftDepth = i;
            if (linked) {
                rightDepth = leftDepth;
            }
        }
    }

    /**
     * Right-channel counterpart of setLeftDepth, mirrored to the left while linked.
     */
    public final void setRightDepth(int i, boolean flag) {
        if (i < 0 || i > 100) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                -8554230812089504442L,
                -4902113728861266195L,
                -3398794689477449901L,
                8779963402786522595L,
                606378523965536037L,
                -1847604482197222152L,
                2860976630848030517L})).toString());
        }
        i = Math.max(Math.min(i, 100), 0);
        synchronized (this) {
            delaysReady = delaysReady && rightDepth == i;
            if (storedRightDepth != i && flag) {
                rightDepth = storedRightDepth;
                if (linked) {
                    leftDepth = storedLeftDepth;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    7038066463316896078L,
                    -6941382511223888629L,
                    163758122875604730L,
                    -577505190906287433L,
                    3314876205894915970L})).toString())));
                storedRightDepth = i;
                if (linked) {
                    storedLeftDepth = i;
                }
            }
            rightDepth = i;
            if (linked) {
                leftDepth = rightDepth;
            }
        }
    }

    /**
     * The clamped value is truncated to whole milliseconds, so 12.7 becomes 12. The max delay is
     * raised when needed so min never exceeds max: with max 35, setting min 50 makes max 50 as
     * well.
     */
    public final void setLeftMinDelay(float f, boolean flag) {
        if (f < 5f || f > 105F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                -6130642431268394729L,
                -1921385090773773349L,
                -1772825074464339209L,
                6051567759502833299L,
                3968295302815257122L,
                2672643111811469332L,
                -8808936935407838950L})).toString());
        }
        f = (int) Math.max(5f, Math.min(f, 105F));
        synchronized (this) {
            delaysReady = delaysReady && leftMinDelay == f;
            // f1 holds the live max delay before the undo restore below overwrites it, so the new
            // max is derived from the live value.
            float f1 = leftMaxDelay;
            if (storedLeftMinDelay != f && flag) {
                leftMinDelay = storedLeftMinDelay;
                leftMaxDelay = storedLeftMaxDelay;
                if (linked) {
                    rightMinDelay = storedRightMinDelay;
                    rightMaxDelay = storedRightMaxDelay;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -5891573457501634747L,
                    541138292123935717L,
                    6797022518269568518L,
                    2909747715559097148L,
                    -170049672072619576L,
                    3433941690426590754L})).toString())));
                storedLeftMinDelay = f;
                // The stored max moves with the stored min, so a later undo restores both delays
                // together.
                storedLeftMaxDelay = Math.max(f1, f);
                if (linked) {
                    storedRightMinDelay = f;
                    storedRightMaxDelay = storedLeftMaxDelay;
                }
            }
            leftMinDelay = f;
            leftMaxDelay = Math.max(f1, leftMinDelay);
            if (linked) {
                rightMinDelay = leftMinDelay;
                rightMaxDelay = leftMaxDelay;
            }
        }
    }

    /**
     * Right-channel counterpart of setLeftMinDelay, with the same truncation and the same raising
     * of the max delay.
     */
    public final void setRightMinDelay(float f, boolean flag) {
        if (f < 5f || f > 105F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                7628775571122964945L,
                2920170929758967608L,
                -1944988365138403279L,
                -2342803593458377490L,
                2098992683121928976L,
                4129829264958927641L,
                3049917383314634126L})).toString());
        }
        f = (int) Math.max(5f, Math.min(f, 105F));
        synchronized (this) {
            delaysReady = delaysReady && rightMinDelay == f;
            float f1 = rightMaxDelay;
            if (storedRightMinDelay != f && flag) {
                rightMinDelay = storedRightMinDelay;
                rightMaxDelay = storedRightMaxDelay;
                if (linked) {
                    leftMinDelay = storedLeftMinDelay;
                    leftMaxDelay = storedLeftMaxDelay;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    8134778489283873541L,
                    -7699790762502145633L,
                    3550568721609735715L,
                    8027095907026348143L,
                    -9060881224082232383L,
                    3001863232829881064L})).toString())));
                storedRightMinDelay = f;
                storedRightMaxDelay = Math.max(f1, f);
                if (linked) {
                    storedLeftMinDelay = f;
                    storedLeftMaxDelay = storedRightMaxDelay;
                }
            }
            rightMinDelay = f;
            rightMaxDelay = Math.max(f1, rightMinDelay);
            if (linked) {
                leftMinDelay = rightMinDelay;
                leftMaxDelay = rightMaxDelay;
            }
        }
    }

    /**
     * Clamped to 10 to 210 and truncated to whole ms; the min delay is lowered when needed, so
     * with min 15 a max of 10 pulls min down to 10.
     */
    public final void setLeftMaxDelay(float f, boolean flag) {
        if (f < 10f || f > 210F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                -3464524059310339980L,
                -7967733120662002196L,
                2270552509915020726L,
                4385627075040421193L,
                -4949286085226921613L,
                8699549266497954344L,
                9104714244031791553L})).toString());
        }
        f = (int) Math.min(210f, Math.max(10f, f));
        synchronized (this) {
            delaysReady = delaysReady && leftMaxDelay == f;
            // f1 keeps the live min delay from before the undo restore, as in setLeftMinDelay.
            float f1 = leftMinDelay;
            if (storedLeftMaxDelay != f && flag) {
                leftMaxDelay = storedLeftMaxDelay;
                leftMinDelay = storedLeftMinDelay;
                if (linked) {
                    rightMaxDelay = storedRightMaxDelay;
                    rightMinDelay = storedRightMinDelay;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -7383413208836229414L,
                    -5554845867893491224L,
                    -5217312501538368571L,
                    -6894569946934124855L,
                    1075101806341069760L,
                    2014922474484533470L})).toString())));
                storedLeftMaxDelay = f;
                storedLeftMinDelay = Math.min(f1, f);
                if (linked) {
                    storedRightMaxDelay = f;
                    storedRightMinDelay = storedLeftMinDelay;
                }
            }
            leftMaxDelay = f;
            leftMinDelay = Math.min(f1, leftMaxDelay);
            if (linked) {
                rightMaxDelay = leftMaxDelay;
                rightMinDelay = leftMinDelay;
            }
        }
    }

    /**
     * Right-channel counterpart of setLeftMaxDelay, mirrored to the left while linked.
     */
    public final void setRightMaxDelay(float f, boolean flag) {
        if (f < 10f || f > 210F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                7990843319981110213L,
                -5718019349402989428L,
                4027222776322725081L,
                2450666161389606317L,
                -8331835401315380978L,
                -3795816916557301697L,
                -112740029279236192L})).toString());
        }
        f = (int) Math.min(210f, Math.max(10f, f));
        synchronized (this) {
            delaysReady = delaysReady && rightMaxDelay == f;
            float f1 = rightMinDelay;
            if (storedRightMaxDelay != f && flag) {
                rightMaxDelay = storedRightMaxDelay;
                rightMinDelay = storedRightMinDelay;
                if (linked) {
                    leftMaxDelay = storedLeftMaxDelay;
                    leftMinDelay = storedLeftMinDelay;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    47851760703393458L,
                    -4321643705356646076L,
                    7133531750986573772L,
                    -3351626031834246937L,
                    4252988801471068231L,
                    -8599630439778672812L})).toString())));
                storedRightMaxDelay = f;
                storedRightMinDelay = Math.min(f1, f);
                if (linked) {
                    storedLeftMaxDelay = f;
                    storedLeftMinDelay = storedRightMinDelay;
                }
            }
            rightMaxDelay = f;
            rightMinDelay = Math.min(f1, rightMaxDelay);
            if (linked) {
                leftMaxDelay = rightMaxDelay;
                leftMinDelay = rightMinDelay;
            }
        }
    }

    /**
     * Invert has no stored value: an undo event fires whenever the new state differs from the live
     * one, with no separate commit check.
     */
    public final void setLeftInvert(boolean flag, boolean flag1) {
        synchronized (this) {
            if (leftInvert != flag) {
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -3800008954300252729L,
                    7444003890057316644L,
                    -8299262919520522792L,
                    -3687499078470865280L,
                    -7663747370700580408L})).toString())));
            }
            leftInvert = flag;
            if (linked) {
                rightInvert = leftInvert;
            }
        }
    }

    /**
     * Right-channel counterpart of setLeftInvert.
     */
    public final void setRightInvert(boolean flag, boolean flag1) {
        synchronized (this) {
            if (rightInvert != flag) {
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    6793175501041943481L,
                    2985575497190105829L,
                    -4688608629674312567L,
                    8196117710085889524L,
                    -6509312871579513060L})).toString())));
            }
            rightInvert = flag;
            if (linked) {
                leftInvert = rightInvert;
            }
        }
    }

    /**
     * Gain is clamped to plus or minus 20 dB and touches no ready flag, since apply converts it to
     * a factor on every frame.
     */
    public final void setLeftGain(float f, boolean flag) {
        if (f < -20F || f > 20F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                -2297638141260451352L,
                3998187801506722000L,
                1872461703818297901L,
                7479308226956164600L,
                678607763495196707L,
                1249455049215239139L,
                -3563878417222977723L})).toString());
        }
        f = Math.min(20f, Math.max(-20F, f));
        synchronized (this) {
            if (storedLeftGain != f && flag) {
                leftGain = storedLeftGain;
                if (linked) {
                    rightGain = storedRightGain;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    259894877546054094L,
                    5337391451520071502L,
                    -2755745668267634112L,
                    -7529108456264909182L,
                    3111765409299624221L})).toString())));
                storedLeftGain = f;
                if (linked) {
                    storedRightGain = f;
                }
            }
            leftGain = f;
            if (linked) {
                rightGain = leftGain;
            }
        }
    }

    public final void setRightGain(float f, boolean flag) {
        if (f < -20F || f > 20F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                -2871119825849281210L,
                352021524554510388L,
                -2475444433522775147L,
                -8265998550357831102L,
                -3553218764176947862L,
                -1618033671264956862L,
                -3557632059818139093L})).toString());
        }
        f = Math.min(20f, Math.max(-20F, f));
        synchronized (this) {
            if (storedRightGain != f && flag) {
                rightGain = storedRightGain;
                if (linked) {
                    leftGain = storedLeftGain;
                }
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -1932017303938131567L,
                    6986113301023589011L,
                    -1184532837542682308L,
                    -3718577991990980951L,
                    -9163806826726334412L})).toString())));
                storedRightGain = f;
                if (linked) {
                    storedLeftGain = f;
                }
            }
            rightGain = f;
            if (linked) {
                leftGain = rightGain;
            }
        }
    }

    /**
     * A changed cutoff clears filterReady so apply rebuilds the kernel for the new cutoff before
     * filtering.
     */
    public final void setCutoffFrequency(float f, boolean flag) {
        if (f < 300F || f > 2100F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                -3435613665020113651L,
                -3074112128934361069L,
                -1536208446311017401L,
                6523995189143072965L,
                1424169063863300846L,
                -4212632492354206211L,
                -985922934519080022L,
                7872911324617798509L,
                -7411885751991887821L})).toString());
        }
        f = Math.min(2100f, Math.max(f, 300F));
        synchronized (this) {
            filterReady = filterReady && cutoffFrequency == f;
            if (storedCutoffFrequency != f && flag) {
                cutoffFrequency = storedCutoffFrequency;
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    1879626116647200335L,
                    -1793804024246169401L,
                    -6894514244235999123L,
                    -4715514883038843929L,
                    -598167979443066048L})).toString())));
                storedCutoffFrequency = f;
            }
            cutoffFrequency = f;
        }
    }

    /**
     * Width is clamped to 50 to 800 Hz; it sets the kernel length in updateFilter, so a change
     * clears filterReady.
     */
    public final void setFilterWidth(float f, boolean flag) {
        if (f < 50F || f > 800F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                -691153507389691577L,
                -8618657012789622862L,
                2506240755277154875L,
                -7201492729940650938L,
                -885756251171870849L,
                -1178074483090426908L,
                4667165400510734143L,
                1199427509731223198L})).toString());
        }
        f = Math.max(50f, Math.min(800f, f));
        synchronized (this) {
            filterReady = filterReady && filterWidth == f;
            if (storedFilterWidth != f && flag) {
                filterWidth = storedFilterWidth;
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    7568707583615013689L,
                    1186413830074762185L,
                    -5731426061295948316L,
                    -7818976713293603279L,
                    -3852620249685500703L})).toString())));
                storedFilterWidth = f;
            }
            filterWidth = f;
        }
    }

    /**
     * Dry level from 0 to 1; apply reads it on every frame, so no ready flag is involved.
     */
    public void setDryMix(float f, boolean flag) {
        if (f < 0.0f || f > 1.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                7064357841981987661L,
                1885582082090217639L,
                -6515181237416742705L,
                4885437409320404521L,
                -3232343011825259275L,
                -5217119344697839408L,
                -4171679701691274064L})).toString());
        }
        f = Math.min(1.0f, Math.max(0.0f, f));
        synchronized (this) {
            if (storedDryMix != f && flag) {
                dryMix = storedDryMix;
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -3529800637746851761L,
                    2980491470303506606L,
                    7121448179902868562L,
                    7913817022188146232L})).toString())));
                storedDryMix = f;
            }
            dryMix = f;
        }
    }

    /**
     * Wet level from 0 to 1, read by apply on every frame like the dry level.
     */
    public void setWetMix(float f, boolean flag) {
        if (f < 0.0f || f > 1.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                8141097724478499163L,
                -2292339427252470437L,
                1330866351097656259L,
                -3601634068813028043L,
                2102817910658241293L,
                -5485868581237169757L,
                -2369136460521447494L})).toString());
        }
        f = Math.min(1.0f, Math.max(0.0f, f));
        synchronized (this) {
            if (storedWetMix != f && flag) {
                wetMix = storedWetMix;
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    3048161182171940097L,
                    -5581228834878368672L,
                    28068603051254213L,
                    2773472012676762192L})).toString())));
                storedWetMix = f;
            }
            wetMix = f;
        }
    }

    /**
     * An undo event fires when the value changes; apply checks mono on every frame, so nothing
     * needs rebuilding.
     */
    public final void setMono(boolean flag, boolean flag1) {
        synchronized (this) {
            if (mono != flag) {
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    -6574501944089274732L,
                    126115305763988447L,
                    4534961795276619138L,
                    2985183366393588510L,
                    -2021874844095823267L})).toString())));
            }
            mono = flag;
        }
    }

    /**
     * Turning linking on copies the left channel over the right through restoreDefaults; in either
     * direction the delays and rates are marked stale so the next apply or startPlay redraws them.
     */
    public final void setLinked(boolean flag, boolean flag1) {
        synchronized (this) {
            if (linked != flag) {
                fireUndoEvent(new UndoEvent(this, 
                        localizer.translate((new PackedTextDecoder(new long[]{
                    6678990247126931044L,
                    4915880630283621353L,
                    1271158230808986848L,
                    6570538398272605043L,
                    -2111681850272948918L})).toString())));
            }
            linked = flag;
            if (linked) {
                restoreDefaults();
            }
            delaysReady = false;
            ratesReady = false;
        }
    }

    /**
     * Copies the left channel settings, voices and automations to the right
     * channel.
     */
    private void restoreDefaults() {
        // Only the initial delays and rates are copied; the current right positions are left as
        // they are until startPlay resets them from rightDelays.
        rightRate = leftRate;
        rightDepth = leftDepth;
        rightMinDelay = leftMinDelay;
        rightMaxDelay = leftMaxDelay;
        rightInvert = leftInvert;
        rightGain = leftGain;
        for (int i = 0; i < 100; i++) {
            rightDelays[i] = leftDelays[i];
            rightRates[i] = leftRates[i];
        }
        // Stored values for both sides are reset to the copied live values, so the next committed
        // change on either side is compared against the same baseline.
        storedLeftRate = leftRate;
        storedRightRate = rightRate;
        storedLeftDepth = leftDepth;
        storedRightDepth = rightDepth;
        storedLeftMinDelay = leftMinDelay;
        storedRightMinDelay = rightMinDelay;
        storedLeftMaxDelay = leftMaxDelay;
        storedRightMaxDelay = rightMaxDelay;
        storedLeftGain = leftGain;
        storedRightGain = rightGain;
        // Each right automation is set equal to its left counterpart, then repaint is called on
        // each of the five.
        rightRateAutomation.setEqual(leftRateAutomation);
        rightDepthAutomation.setEqual(leftDepthAutomation);
        rightMinDelayAutomation.setEqual(leftMinDelayAutomation);
        rightMaxDelayAutomation.setEqual(leftMaxDelayAutomation);
        rightGainAutomation.setEqual(leftGainAutomation);
        rightRateAutomation.repaint();
        rightDepthAutomation.repaint();
        rightMinDelayAutomation.repaint();
        rightMaxDelayAutomation.repaint();
        rightGainAutomation.repaint();
    }

    /**
     * Chorus effects don't allow side chaining.
     */
    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Writes version 9.03 first and then each field in the fixed order readObject expects: the
     * twelve channel settings, cutoff and width, the two ready flags, a constant false
     * placeholder, the voice delays and rates interleaved per voice, linked, the mixes, mono, and
     * the thirteen automations in getAutomation order. Returns false on the first automation that
     * fails to save or on a logged IOException.
     */
    public boolean writeObject(WriteInterface writeinterface) {
        try {
            writeinterface.writeFloat(9.03F);
            writeinterface.writeFloat(leftRate);
            writeinterface.writeInt(leftDepth);
            writeinterface.writeFloat(leftMinDelay);
            writeinterface.writeFloat(leftMaxDelay);
            writeinterface.writeBoolean(leftInvert);
            writeinterface.writeFloat(leftGain);
            writeinterface.writeFloat(rightRate);
            writeinterface.writeInt(rightDepth);
            writeinterface.writeFloat(rightMinDelay);
            writeinterface.writeFloat(rightMaxDelay);
            writeinterface.writeBoolean(rightInvert);
            writeinterface.writeFloat(rightGain);
            writeinterface.writeFloat(cutoffFrequency);
            writeinterface.writeFloat(filterWidth);
            writeinterface.writeBoolean(ratesReady);
            writeinterface.writeBoolean(delaysReady);
            writeinterface.writeBoolean(false);
            for (int i = 0; i < 100; i++) {
                writeinterface.writeDouble(leftDelays[i]);
                writeinterface.writeDouble(rightDelays[i]);
                writeinterface.writeDouble(leftRates[i]);
                writeinterface.writeDouble(rightRates[i]);
            }
            writeinterface.writeBoolean(linked);
            writeinterface.writeFloat(dryMix);
            writeinterface.writeFloat(wetMix);
            writeinterface.writeBoolean(mono);
            if (!leftRateAutomation.save(writeinterface)) {
                return false;
            }
            if (!leftDepthAutomation.save(writeinterface)) {
                return false;
            }
            if (!leftMinDelayAutomation.save(writeinterface)) {
                return false;
            }
            if (!leftMaxDelayAutomation.save(writeinterface)) {
                return false;
            }
            if (!leftGainAutomation.save(writeinterface)) {
                return false;
            }
            if (!rightRateAutomation.save(writeinterface)) {
                return false;
            }
            if (!rightDepthAutomation.save(writeinterface)) {
                return false;
            }
            if (!rightMinDelayAutomation.save(writeinterface)) {
                return false;
            }
            if (!rightMaxDelayAutomation.save(writeinterface)) {
                return false;
            }
            if (!rightGainAutomation.save(writeinterface)) {
                return false;
            }
            if (!frequencyAutomation.save(writeinterface)) {
                return false;
            }
            if (!dryMixAutomation.save(writeinterface)) {
                return false;
            }
            return wetMixAutomation.save(writeinterface) ? true : false;
        } catch (IOException ioexception) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{
                6896792879466937979L,
                -8588720873513234584L,
                -8025354420875835867L,
                7357081906624442851L,
                -1217699883978382492L,
                -3564144418816114277L})).toString() + ioexception);
            return false;
        }
    }

    /**
     * Reads fields in writeObject's order. The leading version f selects the layout: data at
     * version 3 or lower ends after linked and keeps the current mixes and automations, and mono
     * is read only above version 9. The filter is always marked stale, while the saved ready flags
     * decide whether the saved voice delays and rates are kept or redrawn at the next startPlay.
     */
    public boolean readObject(ReadInterface readinterface) {
        synchronized (this) {
            try {
                float f = readinterface.readFloat();
                leftRate = readinterface.readFloat();
                leftDepth = readinterface.readInt();
                leftMinDelay = readinterface.readFloat();
                leftMaxDelay = readinterface.readFloat();
                leftInvert = readinterface.readBoolean();
                leftGain = readinterface.readFloat();
                rightRate = readinterface.readFloat();
                rightDepth = readinterface.readInt();
                rightMinDelay = readinterface.readFloat();
                rightMaxDelay = readinterface.readFloat();
                rightInvert = readinterface.readBoolean();
                rightGain = readinterface.readFloat();
                cutoffFrequency = readinterface.readFloat();
                filterWidth = readinterface.readFloat();
                ratesReady = readinterface.readBoolean();
                delaysReady = readinterface.readBoolean();
                filterReady = false;
                // Consumes the placeholder boolean written by writeObject.
                readinterface.readBoolean();
                for (int i = 0; i < 100; i++) {
                    leftDelays[i] = readinterface.readDouble();
                    rightDelays[i] = readinterface.readDouble();
                    leftRates[i] = readinterface.readDouble();
                    rightRates[i] = readinterface.readDouble();
                }
                linked = readinterface.readBoolean();
                if (f > 3.0F) {
                    dryMix = readinterface.readFloat();
                    wetMix = readinterface.readFloat();
                    if (f > 9F) {
                        mono = readinterface.readBoolean();
                    }
                    // A failing automation read returns false at once, leaving the fields read so
                    // far in place and the stored values untouched.
                    if (!leftRateAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!leftDepthAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!leftMinDelayAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!leftMaxDelayAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!leftGainAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!rightRateAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!rightDepthAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!rightMinDelayAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!rightMaxDelayAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!rightGainAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!frequencyAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!dryMixAutomation.read(readinterface)) {
                        return false;
                    }
                    if (!wetMixAutomation.read(readinterface)) {
                        return false;
                    }
                }
            } catch (IOException ioexception) {
                ErrorLogger.log((new PackedTextDecoder(new long[]{
                    4603258287870983333L,
                    -4148804561195346090L,
                    -6753770952199096819L,
                    -3332027049488486002L,
                    5388759772376735931L,
                    2928421305737026824L})).toString() + ioexception);
                return false;
            }
            // Loaded rates are capped at 20 ms/s, the setter limit, both for the base rates and
            // for every voice rate.
            leftRate = Math.min(leftRate, 20f);
            rightRate = Math.min(rightRate, 20f);
            for (int i = 0; i < 100; i++) {
                leftRates[i] = Math.min(leftRates[i], 20D);
                rightRates[i] = Math.min(rightRates[i], 20D);
            }
        }
        // Stored values are resynced so the first committed change after loading compares against
        // the loaded state.
        storedLeftRate = leftRate;
        storedRightRate = rightRate;
        storedLeftDepth = leftDepth;
        storedRightDepth = rightDepth;
        storedLeftMinDelay = leftMinDelay;
        storedRightMinDelay = rightMinDelay;
        storedLeftMaxDelay = leftMaxDelay;
        storedRightMaxDelay = rightMaxDelay;
        storedLeftGain = leftGain;
        storedRightGain = rightGain;
        storedCutoffFrequency = cutoffFrequency;
        storedFilterWidth = filterWidth;
        storedDryMix = dryMix;
        storedWetMix = wetMix;
        return true;
    }

    /**
     * Must match the cases 0 to 12 in getAutomation.
     */
    public int getNumAutomations() {
        return 13;
    }

    /**
     * Index order matches the save order in writeObject; any other index returns null.
     */
    public Automation getAutomation(int i) {
        switch (i) {
            case 0:
                return leftRateAutomation;

            case 1:
                return leftDepthAutomation;

            case 2:
                return leftMinDelayAutomation;

            case 3:
                return leftMaxDelayAutomation;

            case 4:
                return leftGainAutomation;

            case 5:
                return rightRateAutomation;

            case 6:
                return rightDepthAutomation;

            case 7:
                return rightMinDelayAutomation;

            case 8:
                return rightMaxDelayAutomation;

            case 9:
                return rightGainAutomation;

            case 10:
                return frequencyAutomation;

            case 11:
                return dryMixAutomation;

            case 12:
                return wetMixAutomation;

            default:
                return null;
        }
    }

    /**
     * Empties both histories, redraws delays and rates if stale, re-copies the left side while
     * linked, and resets each voice position to its initial delay. Clearing pointersReady and
     * filterReady makes the first apply rebuild the read pointers and the kernel.
     */
    public boolean startPlay() {
        floatHistory.reset();
        intHistory.reset();
        if (!delaysReady) {
            randomizeDelays();
        }
        if (!ratesReady) {
            randomizeRates();
        }
        if (linked) {
            restoreDefaults();
        }
        pointersReady = false;
        for (int i = 0; i < 100; i++) {
            leftPosition[i] = leftDelays[i];
            rightPosition[i] = rightDelays[i];
        }
        filterReady = false;
        return true;
    }

    public void stopPlay() {
    }

    /**
     * True while floatHistory holds any filtered block, which apply writes on each processed
     * block.
     */
    public boolean hasData() {
        if (floatHistory.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final Translations getLocalizer() {
        return localizer;
    }

    /**
     * Reloads the label set for the new language; automation titles set in the constructor are not
     * retranslated here.
     */
    public void setLanguage(String s) {
        language = s;
        localizer.loadLabels((new PackedTextDecoder(new long[]{
            4729194924172872781L,
            7681155070956428387L,
            -6589385418352797923L})).toString(),
                language);
    }

    /**
     * Copies all settings, voice delays and automations from another BassChorus; null or any other
     * effect type leaves this one unchanged. The copied delays are marked ready so they are kept,
     * but voice rates are not copied and ratesReady is cleared, so they are redrawn from the
     * copied base rates. Pointers and filter are rebuilt on the next apply, and the stored values
     * are resynced with no undo event.
     */
    public void setEqual(EffectInterface effectinterface) {
        if (effectinterface == null) {
            return;
        }
        if (!(effectinterface instanceof BassChorus)) {
            return;
        }
        BassChorus from = (BassChorus) effectinterface;
        synchronized (this) {
            leftRate = from.leftRate;
            leftDepth = from.leftDepth;
            leftMinDelay = from.leftMinDelay;
            leftMaxDelay = from.leftMaxDelay;
            leftInvert = from.leftInvert;
            leftGain = from.leftGain;
            rightRate = from.rightRate;
            rightDepth = from.rightDepth;
            rightMinDelay = from.rightMinDelay;
            rightMaxDelay = from.rightMaxDelay;
            rightInvert = from.rightInvert;
            rightGain = from.rightGain;
            dryMix = from.dryMix;
            wetMix = from.wetMix;
            mono = from.mono;
            for (int i = 0; i < 100; i++) {
                leftDelays[i] = from.leftDelays[i];
                rightDelays[i] = from.rightDelays[i];
            }
            cutoffFrequency = from.cutoffFrequency;
            filterWidth = from.filterWidth;
            delaysReady = true;
            ratesReady = false;
            pointersReady = false;
            filterReady = false;
            linked = from.linked;
            storedLeftRate = leftRate;
            storedRightRate = rightRate;
            storedLeftDepth = leftDepth;
            storedRightDepth = rightDepth;
            storedLeftMinDelay = leftMinDelay;
            storedRightMinDelay = rightMinDelay;
            storedLeftMaxDelay = leftMaxDelay;
            storedRightMaxDelay = rightMaxDelay;
            storedLeftGain = leftGain;
            storedRightGain = rightGain;
            storedCutoffFrequency = cutoffFrequency;
            storedFilterWidth = filterWidth;
            storedDryMix = dryMix;
            storedWetMix = wetMix;
            leftRateAutomation.setEqual(from.leftRateAutomation);
            rightRateAutomation.setEqual(from.rightRateAutomation);
            leftDepthAutomation.setEqual(from.leftDepthAutomation);
            rightDepthAutomation.setEqual(from.rightDepthAutomation);
            leftMinDelayAutomation.setEqual(from.leftMinDelayAutomation);
            rightMinDelayAutomation.setEqual(from.rightMinDelayAutomation);
            leftMaxDelayAutomation.setEqual(from.leftMaxDelayAutomation);
            rightMaxDelayAutomation.setEqual(from.rightMaxDelayAutomation);
            leftGainAutomation.setEqual(from.leftGainAutomation);
            rightGainAutomation.setEqual(from.rightGainAutomation);
            frequencyAutomation.setEqual(from.frequencyAutomation);
            dryMixAutomation.setEqual(from.dryMixAutomation);
            wetMixAutomation.setEqual(from.wetMixAutomation);
        }
    }

    /**
     * Draws each voice delay as min + 0.05 + random * (max - min) * about 0.9 and clamps it to
     * [min, max]; with min 15 and max 35 a delay falls between 15.05 and about 33.05 ms. Positions
     * are reset to match, and while linked the left voices replace the right ones.
     */
    private void randomizeDelays() {
        for (int i = 0; i < 100; i++) {
            leftDelays[i] = leftMinDelay + 0.05F
                    + Math.random() * (leftMaxDelay - leftMinDelay) * 0.8999999761581421;
            leftDelays[i] = Math.min(Math.max(leftDelays[i], leftMinDelay),
                    leftMaxDelay);
            rightDelays[i] = rightMinDelay + 0.05F
                    + Math.random() * (rightMaxDelay - rightMinDelay) * 0.8999999761581421;
            rightDelays[i] = Math.min(Math.max(rightDelays[i], rightMinDelay),
                    rightMaxDelay);
            leftPosition[i] = leftDelays[i];
            rightPosition[i] = rightDelays[i];
        }
        if (linked) {
            restoreDefaults();
        }
        delaysReady = true;
    }

    /**
     * Each voice rate is uniform in [0, 2 * base rate), so the average equals the base rate; with
     * base 0.5 the voices sweep between 0 and 1 ms/s. Rates start non-negative, so each voice
     * first moves toward a shorter delay. apply sets ratesReady after calling this.
     */
    private void randomizeRates() {
        for (int i = 0; i < 100; i++) {
            leftRates[i] = (2D * leftRate) * Math.random();
            rightRates[i] = (2D * rightRate) * Math.random();
        }
        if (linked) {
            restoreDefaults();
        }
    }

    /**
     * f is the sample rate and f1 the automation offset; cutoff plus offset is clamped to 300 to
     * 2100 Hz. The kernel length is 4 * sampleRate / width, raised to an odd number: at 44100 Hz a
     * 400 Hz width gives 441 taps, and an 800 Hz width gives 220, raised to 221. The array is
     * reallocated only when the length changes, before EqualizerCurves.lowPass fills it.
     */
    private void updateFilter(float f, float f1) {
        float f2 = Math.max(300f, Math.min(2100f, cutoffFrequency + f1));
        filterLength = (int) (4.0F / (filterWidth / f));
        if (filterLength % 2 != 1) {
            filterLength++;
        }
        if (filterKernel == null) {
            filterKernel = new float[filterLength];
        }
        if (filterKernel.length != filterLength) {
            filterKernel = new float[filterLength];
        }
        EqualizerCurves.lowPass(filterKernel, f2, f);
        filterReady = true;
    }

    /**
     * Processes one interleaved block in place. i is the channel count, f the sample rate and d
     * the time in seconds of the block's first value; d1 and d2 are the start and end times, a
     * negative value meaning no limit. j selects the outputs written: 0 writes both channels, 1
     * only the first and 2 only the second. Returns true in every path.
     */
    public boolean apply(int[] ai, int[] ai1, int i, int j, float f,
            double d, double d1, double d2) {
        // d3 is the time per array index and d4 the time per frame; at 44100 Hz stereo, d3 is 1 /
        // 88200 s and d4 is 1 / 44100 s.
        double d3 = 1.0D / (double) (f * (float) i);
        double d4 = 1.0D / (double) f;
        // f1, f2 and f3 live outside the loops because both the filter loop and the output loop
        // reuse them.
        float f1 = 0.0F;
        float f2 = 1.0F;
        float f3 = 0.0F;
        synchronized (this) {
            // Blocks ending before the start time are left untouched, as are blocks beginning
            // later than the end time plus the longest max delay in seconds, so the delay tail is
            // still produced; a mono stream uses only the left max delay. With an end of 10 s and
            // a 35 ms max delay, blocks starting up to 10.035 s are still processed.
            if (d1 < 0.0D || d + (double) ai.length * d3 >= d1) {
                if (i > 1) {
                    if (d2 < 0.0D
                            || d <= d2
                                    + 0.001 * Math.max(
                                            leftMaxDelay, rightMaxDelay)) {
                    } else {
                        return true;
                    }
                } else if (d2 < 0.0D || d <= d2 + 0.001 * leftMaxDelay) {
                } else {
                    return true;
                }
            } else {
                return true;
            }
            float f4 = 0.0F;
            if (frequencyAutomation.getIsActive()) {
                f4 = frequencyAutomation.getValueAt(d);
            }
            // The kernel is rebuilt when cutoff plus offset differs from the last build by a ratio
            // above 1.014 either way; at a 500 Hz cutoff, an offset moving from 0 to 8 Hz gives
            // 508 / 500 = 1.016 and triggers a rebuild, while 5 Hz does not.
            if (Math.abs((cutoffFrequency + f4)
                    / (cutoffFrequency + lastFrequencyOffset)) > 1.014
                    || Math.abs((cutoffFrequency + lastFrequencyOffset)
                            / (cutoffFrequency + f4)) > 1.014) {
                updateFilter(f, f4);
                lastFrequencyOffset = f4;
            }
            // Stale delays also invalidate the read pointers, because those are derived from the
            // positions that randomizeDelays resets.
            if (!delaysReady) {
                randomizeDelays();
                pointersReady = false;
            }
            if (!ratesReady) {
                randomizeRates();
                ratesReady = true;
            }
            if (!filterReady) {
                updateFilter(f, f4);
            }
            // intHistory must hold the longest filter window, 4 * sampleRate / 50 frames at the
            // narrowest width, plus three blocks; at 44100 Hz stereo with 1024-value blocks that
            // is 3528 * 2 / 1024, truncated to 6, plus 3, giving 9 blocks.
            intHistory.allocate(
                    (int) (4.0F / (50.0F / f) * (float) i
                    / (float) ai.length) + 3,
                    ai.length);
            intHistory.write(ai);
            // Fade the newest input block in and out around the start and end times
            int ai2[] = intHistory.peek(intHistory.size() - 1);
            // Frames before the start are zeroed, frames in the first 50 ms after it rise linearly
            // from 0 to full, frames in the last 50 ms before the end fall linearly, and frames at
            // or after the end are zeroed; a frame 25 ms after the start is scaled by 0.5. The
            // edits go to the block held in intHistory, which feeds the filtered wet path.
            for (int l1 = 0; l1 < ai.length; l1 += i) {
                double d6;
                if ((d6 = d + (double) l1 * d3) < d1) {
                    ai2[l1] = 0;
                    if (i > 1) {
                        ai2[l1 + 1] = 0;
                    }
                } else if (d6 < d1 + 0.050000000000000003D) {
                    double d8 = (d6 - d1) / 0.050000000000000003D;
                    ai2[l1] = (int) ((double) ai2[l1] * d8);
                    if (i > 1) {
                        ai2[l1 + 1] = (int) ((double) ai2[l1 + 1] * d8);
                    }
                } else if (d6 >= d2 - 0.050000000000000003D && d2 >= 0.0D) {
                    if (d6 < d2) {
                        double d9 = (d2 - d6) / 0.050000000000000003D;
                        ai2[l1] = (int) ((double) ai2[l1] * d9);
                        if (i > 1) {
                            ai2[l1 + 1] = (int) ((double) ai2[l1 + 1] * d9);
                        }
                    } else {
                        ai2[l1] = 0;
                        if (i > 1) {
                            ai2[l1 + 1] = 0;
                        }
                    }
                }
            }

            // af receives the filtered version of this block, one value per input value.
            float af[] = new float[ai.length];
            // Walks back from the newest block to where the filter window for the block's first
            // frame begins, filterLength frames earlier; with 441 taps in stereo and 1024-value
            // blocks, k starts at -882 and one step back gives offset 142 in the previous block.
            int k1 = intHistory.size() - 1;
            int k = -filterLength * i;
            for (; k < 0; k1--) {
                k += ai.length;
            }

            // Discarding the k1 blocks older than the window's first block leaves that block at
            // index 0, where k1 now points, and keeps the history bounded.
            for (; k1 > 0; k1--) {
                intHistory.discard();
            }
            // Low-pass filter the input history into af
            int l = 0;
            int i2 = 0;
            // For each frame, the filterLength frames starting at block k1 offset k are convolved
            // with the kernel; the window moves one frame per output frame and rolls into the next
            // block when k reaches the block length. Taps on a block outside the history are
            // skipped, so the first blocks after startPlay are filtered as if preceded by silence.
            for (; l < ai.length;) {
                double d10 = d + (double) l * d3;
                float f5 = 0.0F;
                // The kernel can also be rebuilt mid-block as the frequency automation moves, with
                // the same 1.4 percent threshold.
                if (frequencyAutomation.getIsActive()) {
                    f5 = frequencyAutomation.getValueAt(d10);
                }
                if (Math.abs((cutoffFrequency + f5)
                        / (cutoffFrequency + lastFrequencyOffset)) > 1.014
                        || Math.abs((cutoffFrequency + lastFrequencyOffset)
                                / (cutoffFrequency + f5)) > 1.014) {
                    updateFilter(f, f5);
                    lastFrequencyOffset = f5;
                }
                if (k >= ai.length) {
                    k1++;
                    k = 0;
                }
                int i3 = k1;
                int j3 = k;
                int ai4[] = null;
                if (k1 >= 0 && k1 < intHistory.size()) {
                    ai4 = intHistory.peek(k1);
                }
                float f7 = 0.0F;
                f1 = 0.0F;
                for (int k2 = 0; k2 < filterLength; k2++, j3 += i) {

                    if (j3 >= ai.length) {
                        i3++;
                        j3 = 0;
                        if (i3 >= 0) {
                            ai4 = intHistory.peek(i3);
                        }
                    }
                    if (ai4 == null) {
                        continue;
                    }
                    f7 += (float) ai4[j3] * filterKernel[k2];
                    if (i > 1) {
                        f1 += (float) ai4[j3 + 1] * filterKernel[k2];
                    }
                }

                // Filtered values are clamped to about plus or minus 2.147e9, the int range.
                af[i2] = Math.max(
                        Math.min(f7, 2.1474836E09F),
                        -2.1474836E09F);
                if (i > 1) {
                    af[i2 + 1] = Math.max(Math.min(f1, 2.1474836E09F),
                            -2.1474836E09F);
                }
                l += i;
                k += i;
                i2 += i;
            }

            // floatHistory must reach back the largest max delay, 210 ms, plus four blocks; at
            // 44100 Hz stereo with 1024-value blocks that is 210 * 2 * 44100 / 1024000, truncated
            // to 18, plus 4, giving 22 blocks.
            floatHistory.allocate(
                    (int) (210F * (float) i * f / (float) (ai.length * 1000)) + 4,
                    ai.length);
            floatHistory.write(af);
            // Place the read pointer of each voice at its current delay
            for (int j2 = 0; !pointersReady && j2 < 100; j2++) {
                leftFractions[j2] = 0.0D;
                leftSampleBlocks[j2] = floatHistory.size() - 1;
                // The delay in ms becomes an array distance of ms * sampleRate * channels / 1000,
                // rounded down to a left-channel slot and counted back from the start of the
                // newest block. A 20 ms delay at 44100 Hz stereo gives 1764 values, which with
                // 1024-value blocks lands at offset 284 of the block at index size - 3.
                leftSampleOffsets[j2] = (int) (leftPosition[j2] * (double) f
                        * (double) i * 0.001000000047497451D);
                for (; leftSampleOffsets[j2] > 0
                        && leftSampleOffsets[j2] % i != 0; leftSampleOffsets[j2]--) {
                    ;
                }
                leftSampleOffsets[j2] = Math.max(leftSampleOffsets[j2], 0);
                leftSampleOffsets[j2] = -leftSampleOffsets[j2];
                for (; leftSampleOffsets[j2] < 0; leftSampleBlocks[j2]--) {
                    leftSampleOffsets[j2] += af.length;
                }
            }

            // k1 becomes the oldest block any left voice reads; the right voices can lower it
            // further, and blocks before it are dropped at the end.
            k1 = leftSampleBlocks[0];
            int l2 = 1;
            do {
                if (l2 >= 100) {
                    break;
                }
                k1 = Math.min(k1, leftSampleBlocks[l2]);
                l2++;
            } while (true);
            l2 = 0;
            do {
                if (pointersReady || l2 >= 100 || i <= 1) {
                    break;
                }
                rightFractions[l2] = 0.0D;
                rightSampleBlocks[l2] = floatHistory.size() - 1;
                // Right pointers are built the same way but land on right-channel slots, offsets
                // with remainder 1, and never below 1.
                rightSampleOffsets[l2] = (int) (rightPosition[l2] * (double) f
                        * (double) i * 0.001000000047497451D);
                for (; rightSampleOffsets[l2] > 0
                        && rightSampleOffsets[l2] % i != 1; rightSampleOffsets[l2]--) {
                    ;
                }
                rightSampleOffsets[l2] = Math.max(rightSampleOffsets[l2], 1);
                rightSampleOffsets[l2] = -rightSampleOffsets[l2];
                for (; rightSampleOffsets[l2] < 0; rightSampleBlocks[l2]--) {
                    rightSampleOffsets[l2] += af.length;
                }
                l2++;
            } while (true);
            pointersReady = true;
            for (int i4 = 0; i4 < 100 && i > 1; i4++) {
                k1 = Math.min(k1, rightSampleBlocks[i4]);
            }

            // For each output frame, every automation contributes an offset at that frame's time,
            // and an inactive automation contributes 0.
            for (int j4 = 0; j4 < ai.length; j4 += i) {
                double d11 = d + (double) j4 * d3;
                float f8 = 0.0F;
                if (leftRateAutomation.getIsActive()) {
                    f8 = leftRateAutomation.getValueAt(d11);
                }
                int k3 = 0;
                if (leftDepthAutomation.getIsActive()) {
                    k3 = (int) leftDepthAutomation.getValueAt(d11);
                }
                float f9 = 0.0F;
                if (leftMinDelayAutomation.getIsActive()) {
                    f9 = leftMinDelayAutomation.getValueAt(d11);
                }
                float f10 = 0.0F;
                if (leftMaxDelayAutomation.getIsActive()) {
                    f10 = leftMaxDelayAutomation.getValueAt(d11);
                }
                float f11 = 0.0F;
                if (leftGainAutomation.getIsActive()) {
                    f11 = leftGainAutomation.getValueAt(d11);
                }
                float f12 = 0.0F;
                if (rightRateAutomation.getIsActive()) {
                    f12 = rightRateAutomation.getValueAt(d11);
                }
                int l3 = 0;
                if (rightDepthAutomation.getIsActive()) {
                    l3 = (int) rightDepthAutomation.getValueAt(d11);
                }
                float f13 = 0.0F;
                if (rightMinDelayAutomation.getIsActive()) {
                    f13 = rightMinDelayAutomation.getValueAt(d11);
                }
                float f14 = 0.0F;
                if (rightMaxDelayAutomation.getIsActive()) {
                    f14 = rightMaxDelayAutomation.getValueAt(d11);
                }
                float f15 = 0.0F;
                if (rightGainAutomation.getIsActive()) {
                    f15 = rightGainAutomation.getValueAt(d11);
                }
                float f16 = 0.0F;
                if (dryMixAutomation.getIsActive()) {
                    f16 = dryMixAutomation.getValueAt(d11) * 0.01F;
                }
                float f17 = 0.0F;
                if (wetMixAutomation.getIsActive()) {
                    f17 = wetMixAutomation.getValueAt(d11) * 0.01F;
                }
                // Gain plus offset is clamped to plus or minus 20 dB and turned into a factor; the
                // dry sample is the input times that factor times the clamped dry mix, and each
                // wet voice is scaled by the same factor and the clamped wet mix.
                float f18 = Math.min(20f, Math.max(-20F, leftGain + f11));
                float f20 = (float) Math.exp((double) f18 * DB_SCALE);
                float f21 = f20 * (float) ai[j4]
                        * Math.min(1.0F, Math.max(0.0F, dryMix + f16));
                // i5 - 1 voices contribute: with depth 2 and no offset, i5 is 3 and voices 0 and 1
                // are heard, so depth counts the active voices and depth 0 leaves only the dry
                // signal.
                int i5 = Math.min(100, Math.max(0, (leftDepth + 1) + k3));
                float f24 = 0.0F;
                if (i > 1) {
                    // f2, f1 and f3 are reused here for the right channel's gain, gain factor and
                    // running sum.
                    f2 = Math.min(20f, Math.max(-20F, rightGain + f15));
                    f1 = (float) Math.exp((double) f2 * DB_SCALE);
                    f3 = f1 * (float) ai[j4 + 1]
                            * Math.min(1.0F, Math.max(0.0F, dryMix + f16));
                    f24 = Math.min(100, Math.max(0, (rightDepth + 1) + l3));
                }
                // Each active voice adds its delayed filtered sample, or subtracts it when
                // inverted; a pointer outside the current history range is skipped.
                for (int l4 = 0; l4 < 100; l4++) {
                    if ((float) l4 < (float) i5 - 1.0F && leftSampleBlocks[l4] >= 0
                            && leftSampleBlocks[l4] < floatHistory.size()) {
                        float af2[] = floatHistory.peek(leftSampleBlocks[l4]);
                        float f29 = af2[leftSampleOffsets[l4]];
                        if (leftInvert) {
                            f21 -= f20 * f29
                                    * Math.min(1.0F,
                                            Math.max(0.0F, wetMix
                                                    + f17));
                        } else {
                            f21 += f20 * f29
                                    * Math.min(1.0F,
                                            Math.max(0.0F, wetMix
                                                    + f17));
                        }
                    }
                    if (i > 1 && (float) l4 < (float) f24 - 1.0F) {
                        // In mono mode the right sum reads the value one slot after each left
                        // voice's pointer, the right-channel value of the same frame, so both
                        // outputs share the left sweep.
                        if (mono) {
                            if (leftSampleBlocks[l4] >= 0
                                    && leftSampleBlocks[l4] < floatHistory.size()) {
                                float af3[] = floatHistory.peek(leftSampleBlocks[l4]);
                                float f30 = af3[leftSampleOffsets[l4] + 1];
                                if (rightInvert) {
                                    f3 -= f1 * f30
                                            * Math.min(1.0F,
                                                    Math.max(0.0F,
                                                            wetMix + f17));
                                } else {
                                    f3 += f1 * f30
                                            * Math.min(1.0F,
                                                    Math.max(0.0F,
                                                            wetMix + f17));
                                }
                            }
                        } else if (rightSampleBlocks[l4] >= 0
                                && rightSampleBlocks[l4] < floatHistory.size()) {
                            float af1[] = floatHistory.peek(rightSampleBlocks[l4]);
                            float f31 = af1[rightSampleOffsets[l4]];
                            if (rightInvert) {
                                f3 -= f1 * f31
                                        * Math.min(1.0F,
                                                Math.max(0.0F, wetMix
                                                        + f17));
                            } else {
                                f3 += f1 * f31
                                        * Math.min(1.0F,
                                                Math.max(0.0F, wetMix
                                                        + f17));
                            }
                        }
                    }
                    // Move the voice's delay and reverse its direction at the delay limits
                    double f32 = Math.min(20.0, Math.max(0.0,
                            leftRates[l4] + f8));
                    // The step is the voice rate plus the rate offset, clamped to 0 to 20 ms/s,
                    // with the sign of the stored rate; the position drops by rate / sampleRate ms
                    // per frame, so 1 ms/s at 44100 Hz moves it by about 0.0000227 ms per frame.
                    if (leftRates[l4] < 0.0D) {
                        f32 = -Math.min(20.0, Math.max(0.0, -leftRates[l4] + f8));
                    }
                    leftPosition[l4] -= f32 * d4;
                    // Limits are the base min and max plus their offsets, clamped to the setter
                    // ranges. When a step crosses a limit, the rate's sign flips and a step in the
                    // new direction follows, so the voice heads back into the range.
                    if (leftPosition[l4] >= (double) Math.min(210F, Math.max(10F, leftMaxDelay + f10))
                            || leftPosition[l4] <= (double) Math.min(105F, Math.max(5F, leftMinDelay + f9))) {
                        leftRates[l4] = -leftRates[l4];
                        if (leftRates[l4] >= 0.0D) {
                            f32 = Math.min(20.0, Math.max(0.0, Math.abs(leftRates[l4] + f8)));
                        } else {
                            f32 = -Math.min(20.0, Math.max(0.0, Math.abs(-leftRates[l4] + f8)));
                        }
                        leftPosition[l4] -= f32 * d4;
                    }
                    // The read pointer drifts against its normal one-frame advance by rate / 1000
                    // frames per frame, summed in array units; at 1 ms/s it gains one extra frame
                    // every 1000 frames, shortening the delay just as the position does.
                    leftFractions[l4] += f32 * i * 0.001;
                    if (leftFractions[l4] >= (double) i) {
                        leftSampleOffsets[l4] += i;
                        leftFractions[l4] -= i;
                    }
                    if (leftFractions[l4] <= (double) (-i)) {
                        leftSampleOffsets[l4] -= i;
                        leftFractions[l4] += i;
                    }
                    // Normal advance of one frame; past the block end the pointer moves to the
                    // start of the next block.
                    leftSampleOffsets[l4] += i;
                    if (leftSampleOffsets[l4] >= af.length) {
                        leftSampleBlocks[l4]++;
                        leftSampleOffsets[l4] = 0;
                    }
                    if (i > 1) {
                        double f33 = Math.min(20.0, Math.max(0.0,
                                rightRates[l4] + f12));
                        if (rightRates[l4] < 0.0D) {
                            f33 = -Math.min(20.0, Math.max(0.0, -rightRates[l4] + f12));
                        }
                        rightPosition[l4] -= f33 * d4;
                        if (rightPosition[l4] >= (double) Math.min(210F, Math.max(10F, rightMaxDelay + f14))
                                || rightPosition[l4] <= (double) Math.min(105F, Math.max(5F, rightMinDelay + f13))) {
                            rightRates[l4] = -rightRates[l4];
                            if (rightRates[l4] >= 0.0D) {
                                f33 = Math.min(20.0, Math.max(0.0, Math.abs(rightRates[l4] + f12)));
                            } else {
                                f33 = -Math.min(20.0, Math.max(0.0, Math.abs(-rightRates[l4] + f12)));
                            }
                            rightPosition[l4] -= f33 * d4;
                        }
                        rightFractions[l4] += f33 * i * 0.001;
                        if (rightFractions[l4] >= (double) i) {
                            rightSampleOffsets[l4] += i;
                            rightFractions[l4] -= i;
                        }
                        if (rightFractions[l4] <= (double) (-i)) {
                            rightSampleOffsets[l4] -= i;
                            rightFractions[l4] += i;
                        }
                        rightSampleOffsets[l4] += i;
                        if (rightSampleOffsets[l4] >= af.length) {
                            rightSampleBlocks[l4]++;
                            rightSampleOffsets[l4] = 1;
                        }
                    }
                    // The output value is rewritten after each voice, so the value left after the
                    // last voice holds the full dry plus wet sum, clamped to the int range.
                    if (i < 2 || j == 0 || j == 1) {
                        ai[j4] = (int) Math.min(Math.max(f21, -2.1474836E09F), 2.1474836E09F);
                    }
                    if (i > 1 && (j == 0 || j == 2)) {
                        ai[j4 + 1] = (int) Math.min(Math.max(f3, -2.1474836E09F), 2.1474836E09F);
                    }
                }

            }

            // Drop history blocks that no voice reads any more
            for (; k1 > 0; k1--) {
                // Each discard shifts every stored block index down by one so the pointers still
                // address the same data.
                floatHistory.discard();
                for (int k4 = 0; k4 < 100; k4++) {
                    leftSampleBlocks[k4]--;
                    rightSampleBlocks[k4]--;
                }
            }

            return true;
        }
    }

}
