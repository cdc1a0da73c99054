/*
 * Compresses the dynamic range of interleaved integer audio and keeps its parameters, undo
 * history, saved form and automations in step. Each setter clamps its value, logs out-of-range
 * input and may fire an undo event, all under the object's lock that apply also holds. apply
 * appends each buffer to a history of past buffers and reads it at three trailing positions: a
 * 200-frame weighted window, a single sample 101 frames back, and an output sample delayed further
 * by the lookahead. The level from the first two becomes a dB gain target, which an attack/release
 * envelope follows before the delayed sample is scaled and written back with fades. Envelopes,
 * history and moving-average rings persist between apply calls, and startPlay resets them.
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
 * This class implements a compressor that applies a constant processing to the data. It allows to enable automations for most of the parameters,
 * linking stereo mode, choose RMS detection and choose lookahead.
 */
public class SimpleCompressor extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * When true, apply blends each channel half from the enveloped sample and half from the same
     * unprocessed delayed sample. writeObject saves it first after the version, and readObject
     * restores it only for versions above 6.08.
     */
    boolean stereoLink = false;
    /**
     * apply uses lowerRatio / upperRatio as the slope above threshold, so the defaults 3 and 1
     * keep a third of the excess. Whichever ratio exceeds 1 also decides whether attack or release
     * smooths falling gain.
     */
    float upperRatio = 3.0F;
    float lowerRatio = 1.0F;
    /**
     * Threshold in dB, clamped by its setter to [-50, 0]. apply also uses 1 - 10^(threshold/20) as
     * the total distance the envelope steps cover.
     */
    float threshold = -30.0F;
    /**
     * Attack and release are in milliseconds: attack is clamped to [0, 200] and release to [0,
     * 2000].
     */
    float attackTime = 0.25F;
    float releaseTime = 50.0F;
    /**
     * Output gain in dB, clamped to [-20, 20] and turned into a linear factor in apply.
     */
    float outputGain = 0.0F;
    /**
     * Lookahead in milliseconds, [0, 10]; it delays the output read position by lookahead *
     * sampleRate / 1000 extra frames behind the detection position.
     */
    float lookahead = 0.0F;
    /**
     * 0 or 1; with 1 and a nonzero rmsWindow, apply averages the dB levels over a ring of that
     * many milliseconds of frames.
     */
    int detectMode = 0;
    float rmsWindow = 0.0F;
    /**
     * The five automations give per-time offsets that apply adds to the base parameter and then
     * clamps to the setter's range; their display ranges are symmetric because they hold offsets.
     */
    private Automation ratioAutomation;
    private Automation thresholdAutomation;
    private Automation attackAutomation;
    private Automation releaseAutomation;
    private Automation gainAutomation;
    /**
     * 200 window coefficients, built lazily in apply from EqualizerCurves.fillWindow and then
     * reversed; windowInit is cleared by startPlay and setEqual so the next apply rebuilds them.
     */
    private transient float[] window = null;
    private transient boolean windowInit = false;
    /**
     * Past input buffers, oldest at index 0; apply writes each incoming array, peeks entries by
     * index and discards from the front once none of its read positions needs them. hasData
     * reports whether it holds anything.
     */
    private transient IntRingBuffer history = new IntRingBuffer();
    /**
     * Linear gain factors currently applied per channel; 1 means no change. They carry over
     * between apply calls so gain moves smoothly across buffer boundaries.
     */
    private transient float envelopeLeft = 1.0F;
    private transient float envelopeRight = 1.0F;
    /**
     * Moving-average rings of dB levels for detect mode 1, one slot per frame of the RMS window.
     * The sums hold the running mean, each entry added as level / windowSamples.
     */
    private transient float[] leftHistory = null;
    private transient float[] rightHistory = null;
    private transient float leftSum;
    private transient float rightSum;
    /**
     * writeIndex is the slot the next level goes into; readIndex is the oldest slot subtracted
     * once ringFull is set.
     */
    private transient int writeIndex = 0;
    private transient int readIndex = 0;
    private transient boolean ringFull = false;
    /**
     * Values recorded at the last undoable change. Setters compare the clamped input against
     * these, not against the live field, so non-undoable changes made in between do not start a
     * new undo step.
     */
    private transient float lastUpperRatio;
    private transient float lastLowerRatio;
    private transient float lastThreshold;
    private transient float lastAttackTime;
    private transient float lastReleaseTime;
    private transient float lastOutputGain;
    private transient float lastLookahead;
    private transient float lastRmsWindow;
    /**
     * language selects the label set that translator loads; setLanguage replaces both the field
     * and the loaded labels.
     */
    private transient String language;
    transient Translations translator;
    /**
     * ln(10) / 20 ≈ 0.11513, so exp(dB * DB_TO_LOG_SCALE) equals 10^(dB / 20); for example -6 dB
     * gives exp(-0.6908) ≈ 0.501.
     */
    private static final double DB_TO_LOG_SCALE = Math.log(10.0) / (double)20.0F;

    /**
     * Copies the default parameters into the last* fields so the first undoable setter call
     * compares against the defaults, then loads the labels and builds the five automations with
     * translated titles and offset ranges.
     */
    public SimpleCompressor() {
        this.leftSum = this.rightSum = 0.0F;
        this.lastUpperRatio = this.upperRatio;
        this.lastLowerRatio = this.lowerRatio;
        this.lastThreshold = this.threshold;
        this.lastAttackTime = this.attackTime;
        this.lastReleaseTime = this.releaseTime;
        this.lastOutputGain = this.outputGain;
        this.lastLookahead = this.lookahead;
        this.lastRmsWindow = this.rmsWindow;
        // The default language comes from PackedTextDecoder; the same label source is loaded again
        // by setLanguage.
        this.language = (new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
        this.translator = new Translations();
        this.translator.loadLabels((new PackedTextDecoder(new long[]{-1954003838531001685L, -15038877233368787L, -621242632477979614L})).toString(), this.language);
        this.ratioAutomation = new Automation();
        this.ratioAutomation.setTitle(this.translator.translate((new PackedTextDecoder(new long[]{-7574277506643327542L, -7931238594142672435L, -7792005040982822794L})).toString()));
        // The ratio offset range is ±10; apply adds it to whichever ratio exceeds 1 and clamps the
        // sum to [1, 10].
        this.ratioAutomation.setMinimum(-10.0F);
        this.ratioAutomation.setMaximum(10.0F);
        this.ratioAutomation.setDisplayLabel("");
        this.ratioAutomation.setDisplayDecimals(1);
        this.thresholdAutomation = new Automation();
        this.thresholdAutomation.setTitle(this.translator.translate((new PackedTextDecoder(new long[]{-6247178158548558348L, -1502273806960242193L, 8432526839357210886L, 2887789716960638486L})).toString()));
        this.thresholdAutomation.setMinimum(-50.0F);
        this.thresholdAutomation.setMaximum(50.0F);
        this.thresholdAutomation.setDisplayLabel("dB");
        this.thresholdAutomation.setDisplayDecimals(1);
        this.attackAutomation = new Automation();
        this.attackAutomation.setTitle(this.translator.translate((new PackedTextDecoder(new long[]{4397721687054440336L, -4947789267810286060L, -5797144235910700863L, 6795130958035366232L})).toString()));
        this.attackAutomation.setMinimum(-200.0F);
        this.attackAutomation.setMaximum(200.0F);
        this.attackAutomation.setDisplayLabel("ms");
        this.attackAutomation.setDisplayDecimals(1);
        this.releaseAutomation = new Automation();
        this.releaseAutomation.setTitle(this.translator.translate((new PackedTextDecoder(new long[]{6159101396243047311L, 412350110279157399L, -13563604130665358L, -8628198259871051876L})).toString()));
        this.releaseAutomation.setMinimum(-2000.0F);
        this.releaseAutomation.setMaximum(2000.0F);
        this.releaseAutomation.setDisplayLabel("ms");
        this.releaseAutomation.setDisplayDecimals(0);
        this.gainAutomation = new Automation();
        this.gainAutomation.setTitle(this.translator.translate((new PackedTextDecoder(new long[]{-7651620344937837245L, -8703796041280671307L, -2670289306351185963L})).toString()));
        this.gainAutomation.setMinimum(-20.0F);
        this.gainAutomation.setMaximum(20.0F);
        this.gainAutomation.setDisplayLabel("dB");
        this.gainAutomation.setDisplayDecimals(0);
    }

    /**
     * Sets the stereo link flag. When set, the processed signal is mixed half and half with the unprocessed signal.
     *
     * @param value new stereo link mode
     */
    public final void setStereoLink(boolean value) {
        // The check and the assignment run under the same lock as apply, so a buffer is never
        // processed with a half-applied change. stereoLink has no last* copy and is compared with
        // the live field, so setting the same value fires no undo event.
        synchronized (this) {
            if (this.stereoLink != value) {
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{-2425106876045269387L, -3211245312808770163L, 5150684065666853830L, 3095911636898553844L})).toString())));
            }

            // The field is assigned after the undo event fires, so the event is raised while the
            // old mode is still in place.
            this.stereoLink = value;
        }
    }

    /**
     * Sets the upper ratio and lower ratio parameters. Levels above the threshold are scaled by the lower ratio divided by the upper ratio.
     *
     * @param inUpperRatio the new upper ratio
     * @param inLowerRatio the new lower ratio
     * @param allowUndo    allow the parameter to be part of the undo process
     */
    public final void setRatios(float inUpperRatio, float inLowerRatio, boolean allowUndo) {
        // An out-of-range value is only logged; processing continues with the clamped value, so 12
        // becomes 10 and 0.5 becomes 1.
        if (inUpperRatio < 1.0F || inUpperRatio > 10.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{1616328242886746774L, 3732725173695924635L, -5312293052483007635L, 4704374048524711623L, -2248486079078146301L, -7358379085253316101L, 7596476657524596954L, 83191828815490403L, 6556590663948380963L})).toString());
        }

        float clippedInUpperRatio = Math.max(1.0F, Math.min(10.0F, inUpperRatio));
        if (inLowerRatio < 1.0F || inLowerRatio > 10.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{3040289602701276992L, -7295094707095296755L, 6564980200757070691L, -5294595124823732703L, -4180977024330361987L, -8629979092197327080L, 5629716370923739502L, 8048216940966567591L, 5294617950613133623L})).toString());
        }

        float clippedInLowerRatio = Math.max(1.0F, Math.min(10.0F, inLowerRatio));
        synchronized (this) {
            // An undo step is raised only if allowUndo is set and either clamped ratio differs
            // from the recorded pair. Calls with allowUndo false change the live values but leave
            // last* alone.
            if ((clippedInUpperRatio != this.lastUpperRatio || clippedInLowerRatio != this.lastLowerRatio) && allowUndo) {
                // Putting the recorded values back before firing means the fields hold the state
                // of the last undoable change while fireUndoEvent runs, rather than any value set
                // without undo in between.
                this.upperRatio = this.lastUpperRatio;
                this.lowerRatio = this.lastLowerRatio;
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{-8152807552252511192L, 5723015462148090477L, -6118788087977892909L, 7354688531637640616L})).toString())));
                this.lastUpperRatio = clippedInUpperRatio;
                this.lastLowerRatio = clippedInLowerRatio;
            }

            // The new values are stored whether or not an undo event fired.
            this.upperRatio = clippedInUpperRatio;
            this.lowerRatio = clippedInLowerRatio;
        }
    }

    /**
     * Sets the threshold.
     *
     * @param inThreshold the new threshold
     * @param allowUndo   allow the parameter to be part of the undo process
     */
    public final void setThreshold(float inThreshold, boolean allowUndo) {
        // Values outside [-50, 0] dB are logged and clamped; for example +3 becomes 0 and -70
        // becomes -50.
        if (inThreshold < -50.0F || inThreshold > 0.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{-5116847814662610299L, 8397560581256958077L, 7308230656876520020L, 6146537079732578867L, 6060013352096690491L, -4803464457958211462L, 4262407299561767862L, 3645308266542065496L, -2472130348378116399L})).toString());
        }

        float clippedThreshold = Math.max(-50.0F, Math.min(0.0F, inThreshold));
        synchronized (this) {
            // Same undo pattern as setRatios: restore the recorded value, fire, then record the
            // new clamped value.
            if (clippedThreshold != this.lastThreshold && allowUndo) {
                this.threshold = this.lastThreshold;
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{-6436143910697053396L, 5085457493954309330L, -7068508925050415634L, 1110757771110080757L, 8679350716761165845L})).toString())));
                this.lastThreshold = clippedThreshold;
            }

            this.threshold = clippedThreshold;
        }
    }

    /**
     * Sets the attack time parameter.
     *
     * @param inAttackTime the new attack time
     * @param allowUndo    allow the parameter to be part of the undo process
     */
    public final void setAttackTime(float inAttackTime, boolean allowUndo) {
        // Attack outside [0, 200] ms is logged and clamped. Zero is allowed; apply then uses one
        // millisecond of samples as the step divisor.
        if (inAttackTime < 0.0F || inAttackTime > 200.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{6180405630803924379L, 1259650380766604866L, -164659935193232567L, 1659411102741624325L, 2790516969054622079L, 8181269462242615177L, -5973914144711007257L, -5849243337238931169L})).toString());
        }

        float clippedAttackTime = Math.max(0.0F, Math.min(200.0F, inAttackTime));
        synchronized (this) {
            // The undo event fires only for a change against lastAttackTime, and only when
            // allowUndo is set.
            if (clippedAttackTime != this.lastAttackTime && allowUndo) {
                this.attackTime = this.lastAttackTime;
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{-6976977978967835613L, -8791584435117292739L, 886523414103187352L, -4139636292012277284L})).toString())));
                this.lastAttackTime = clippedAttackTime;
            }

            this.attackTime = clippedAttackTime;
        }
    }

    /**
     * Sets the release time parameter.
     *
     * @param inReleaseTime the new release time
     * @param allowUndo     allow the parameter to be part of the undo process
     */
    public final void setReleaseTime(float inReleaseTime, boolean allowUndo) {
        // Release outside [0, 2000] ms is logged and clamped, matching the clamp apply puts on
        // release plus its automation offset.
        if (inReleaseTime < 0.0F || inReleaseTime > 2000.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{-1195786160547222585L, 1315394194919376506L, 4544178452058918905L, 7175422548912182134L, -2700827487321328094L, -2494611845187894414L, -7401164845041427453L, 3818210678700433561L})).toString());
        }

        float clippedReleaseTime = Math.max(0.0F, Math.min(2000.0F, inReleaseTime));
        synchronized (this) {
            // Restores lastReleaseTime before firing so the undo event is raised with the last
            // undoable value in the field.
            if (clippedReleaseTime != this.lastReleaseTime && allowUndo) {
                this.releaseTime = this.lastReleaseTime;
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{-5579015349847780129L, 7045829262310166242L, 5159554788091399599L, -5192273969366996399L})).toString())));
                this.lastReleaseTime = clippedReleaseTime;
            }

            this.releaseTime = clippedReleaseTime;
        }
    }

    /**
     * Sets the output gain parameter.
     *
     * @param inOutputGain the new output gain
     * @param allowUndo    allow the parameter to be part of the undo process
     */
    public final void setOutputGain(float inOutputGain, boolean allowUndo) {
        // Gain outside [-20, 20] dB is logged and clamped; apply converts the final value to a
        // factor between about 0.1 and 10.
        if (inOutputGain < -20.0F || inOutputGain > 20.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{-2215892601721169455L, 3444559922924581534L, -5108506108794544550L, 7316749235020234555L, 8003335460522974005L, -3356420916573058131L, 6523854071999014160L, 4388497483648977785L})).toString());
        }

        float clippedOutputGain = Math.max(-20.0F, Math.min(20.0F, inOutputGain));
        synchronized (this) {
            // The same compare, restore, fire and record sequence as the other float setters.
            if (clippedOutputGain != this.lastOutputGain && allowUndo) {
                this.outputGain = this.lastOutputGain;
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{4256049549201046985L, -2065490717174542718L, -900729518419017182L, 1415290284063716542L})).toString())));
                this.lastOutputGain = clippedOutputGain;
            }

            this.outputGain = clippedOutputGain;
        }
    }

    /**
     * Sets the lookahead parameter.
     *
     * @param inLookahead the new lookahead
     * @param allowUndo   allow the parameter to be part of the undo process
     */
    public final void setLookahead(float inLookahead, boolean allowUndo) {
        // Lookahead outside [0, 10] ms is logged and clamped. apply sizes the history for the 10
        // ms maximum, so the clamp keeps the delayed read position within that span.
        if (inLookahead < 0.0F || inLookahead > 10.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{196483951528440917L, -1232144745867939292L, 4194197931117757870L, -9131293274402557371L, -1487131575307102530L, -1536868800287323307L, 9096682375227055211L, -1086104144743354535L})).toString());
        }

        float clippedLookahead = Math.max(0.0F, Math.min(10.0F, inLookahead));
        synchronized (this) {
            // The undo event is raised only for a changed lookahead with allowUndo set.
            if (clippedLookahead != this.lastLookahead && allowUndo) {
                this.lookahead = this.lastLookahead;
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{-3404977340388519547L, 7463781706789216154L, 2475688124753848991L, -4834664364729634156L, 5208998541144647734L})).toString())));
                this.lastLookahead = clippedLookahead;
            }

            this.lookahead = clippedLookahead;
        }
    }

    /**
     * Sets the detection mode to either 0 for peak detection, or 1 for RMS detection.
     *
     * @param inDetectMode new detection mode, 0 for peak and 1 for RMS detection
     * @param allowUndo    allow the parameter to be part of the undo process
     */
    public final void setDetectMode(int inDetectMode, boolean allowUndo) {
        // Any mode other than 0 or 1 is logged, then clamped, so 5 becomes 1 and -3 becomes 0.
        if (inDetectMode != 0 && inDetectMode != 1) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{-7274224358571336721L, -5837402673212705795L, -95437943159012664L, 6226367948059581419L, 78751903006924010L, -5556462582351181408L, 2712365089608980966L, 2595065523712407439L})).toString());
        }

        int clippedDetectMode = Math.max(0, Math.min(1, inDetectMode));
        synchronized (this) {
            // There is no last* copy for the mode; the comparison is against the live field, as in
            // setStereoLink.
            if (clippedDetectMode != this.detectMode && allowUndo) {
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{-3057109615092142110L, 7236921767076437348L, 7375582275322539370L, 7927651783172284329L})).toString())));
            }

            this.detectMode = clippedDetectMode;
        }
    }

    /**
     * Sets the RMS window parameter for RMS detection.
     *
     * @param inRmsWindow the new RMS window time
     * @param allowUndo   allow the parameter to be part of the undo process
     */
    public final void setRmsWindow(float inRmsWindow, boolean allowUndo) {
        // The window is clamped to [0, 100] ms. At 48000 Hz, 10 ms gives 480 frames in apply's
        // averaging ring, and 0 turns averaging off even in mode 1.
        if (inRmsWindow < 0.0F || inRmsWindow > 100.0F) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{5050734765076102064L, -5742074436086449101L, -3132005971578249813L, -8097804706524201627L, -6773687481997084751L, -3105768647851797030L, 3185014762943222317L, 211333304907687022L})).toString());
        }

        float clippedRmsWindow = Math.max(0.0F, Math.min(100.0F, inRmsWindow));
        synchronized (this) {
            // Same undo pattern as the other float setters, keyed on lastRmsWindow.
            if (clippedRmsWindow != this.lastRmsWindow && allowUndo) {
                this.rmsWindow = this.lastRmsWindow;
                this.fireUndoEvent(new UndoEvent(this, this.translator.translate((new PackedTextDecoder(new long[]{8654567032011914588L, 1574865517648110748L, 3548667737841228014L, 5750198239821427884L, -9187875808399672891L})).toString())));
                this.lastRmsWindow = clippedRmsWindow;
            }

            this.rmsWindow = clippedRmsWindow;
        }
    }

    /**
     * Returns false, and apply does not read sidechainValues.
     */
    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Saves the parameters and automation settings for this effect.
     *
     * @param o interface to the saved file to write the values
     * @return true if write was successful
     */
    public boolean writeObject(WriteInterface o) {
        try {
            // The leading 9.0 is the format version that readObject checks: above 6.08 it expects
            // stereoLink, and above 7 it expects the five automation blocks. The order of every
            // write here must match the reads.
            o.writeFloat(9.0F);
            o.writeBoolean(this.stereoLink);
            o.writeFloat(this.upperRatio);
            o.writeFloat(this.lowerRatio);
            o.writeFloat(this.threshold);
            o.writeFloat(this.attackTime);
            o.writeFloat(this.releaseTime);
            o.writeFloat(this.outputGain);
            o.writeFloat(this.lookahead);
            o.writeInt(this.detectMode);
            o.writeFloat(this.rmsWindow);
            // Automations are saved in getAutomation order, and saving stops at the first one that
            // fails, so later ones are not written and false is returned.
            if (!this.ratioAutomation.save(o)) {
                return false;
            } else if (!this.thresholdAutomation.save(o)) {
                return false;
            } else if (!this.attackAutomation.save(o)) {
                return false;
            } else if (!this.releaseAutomation.save(o)) {
                return false;
            } else {
                return this.gainAutomation.save(o) ? true : false;
            }
        } catch (IOException e) {
            // An IOException is logged and reported as false; fields written before the exception
            // are already in the output.
            ErrorLogger.log((new PackedTextDecoder(new long[]{-2027184524629451780L, -1273007191616893343L, 6011291218147059965L, 1370486339305681900L, 5810204822381711199L, 6438018916996509653L, 635086686833581073L})).toString() + e);
            return false;
        }
    }

    /**
     * Loads the parameters and automation settings for this effect.
     *
     * @param in interface to the saved file to read the values
     * @return true if load was successful
     */
    public boolean readObject(ReadInterface in) {
        // Fields are read in the same order writeObject writes them and are taken as stored,
        // without the setters' clamping or logging.
        synchronized (this) {
            try {
                float version;
                // A file with version 6.08 or lower carries no stereoLink value, so the current
                // setting is kept.
                if ((version = in.readFloat()) > 6.08F) {
                    this.stereoLink = in.readBoolean();
                }

                this.upperRatio = in.readFloat();
                this.lowerRatio = in.readFloat();
                this.threshold = in.readFloat();
                this.attackTime = in.readFloat();
                this.releaseTime = in.readFloat();
                this.outputGain = in.readFloat();
                this.lookahead = in.readFloat();
                this.detectMode = in.readInt();
                this.rmsWindow = in.readFloat();
                // Files at version 7 or lower carry no automation data, and the automations keep
                // their current state.
                if (version > 7.0F) {
                    // An automation read failure returns false with the plain parameters already
                    // replaced and the last* fields not updated.
                    if (!this.ratioAutomation.read(in)) {
                        return false;
                    }

                    if (!this.thresholdAutomation.read(in)) {
                        return false;
                    }

                    if (!this.attackAutomation.read(in)) {
                        return false;
                    }

                    if (!this.releaseAutomation.read(in)) {
                        return false;
                    }

                    if (!this.gainAutomation.read(in)) {
                        return false;
                    }
                }
            } catch (IOException e) {
                // On an IOException, fields read before the failure stay changed and false is
                // returned.
                ErrorLogger.log((new PackedTextDecoder(new long[]{119906835056819876L, 1848968979312848067L, 6739805610265759930L, -101120969325713901L, -9134352876988003541L, 3671077798741297440L, 3809297789000918341L})).toString() + e);
                return false;
            }
        }

        // After a full load the last* values match the loaded parameters, so the next undoable
        // setter compares against them instead of the values held before loading.
        this.lastUpperRatio = this.upperRatio;
        this.lastLowerRatio = this.lowerRatio;
        this.lastThreshold = this.threshold;
        this.lastAttackTime = this.attackTime;
        this.lastReleaseTime = this.releaseTime;
        this.lastOutputGain = this.outputGain;
        this.lastLookahead = this.lookahead;
        this.lastRmsWindow = this.rmsWindow;
        return true;
    }

    /**
     * This function is called when playback starts. Initializes the effect.
     *
     * @return true for success, false to cancel effect
     */
    public boolean startPlay() {
        // Clearing windowInit rebuilds the window on the next apply. Nulling the RMS rings makes
        // apply reallocate them and zero their indices and sums. Envelopes restart at 1, and the
        // history reset drops buffers from the previous run.
        this.windowInit = false;
        this.envelopeLeft = 1.0F;
        this.envelopeRight = 1.0F;
        this.history.reset();
        this.leftHistory = null;
        this.rightHistory = null;
        return true;
    }

    /**
     * This function is called when playback ends.
     */
    public void stopPlay() {
    }

    /**
     * Returns true if the effect still has data in the buffers and needs to continue operation even after the input data has ended.
     */
    public boolean hasData() {
        // True while any past buffer remains in the history, since apply holds back output by at
        // least 101 frames.
        return this.history.size() > 0 ? true : false;
    }

    /**
     * Sets the language to be used in the user interface.
     *
     * @param lang the language to use
     */
    public void setLanguage(String lang) {
        // Only the translator's labels are reloaded; the automation titles keep the text set in
        // the constructor.
        this.language = lang;
        this.translator.loadLabels((new PackedTextDecoder(new long[]{-1954003838531001685L, -15038877233368787L, -621242632477979614L})).toString(), this.language);
    }

    public int getNumAutomations() {
        // Matches the five non-null cases in getAutomation, indices 0 to 4.
        return 5;
    }

    /**
     * Index order is ratio, threshold, attack, release, gain; any other index returns null.
     */
    public Automation getAutomation(int n) {
        switch (n) {
            case 0:
                return this.ratioAutomation;
            case 1:
                return this.thresholdAutomation;
            case 2:
                return this.attackAutomation;
            case 3:
                return this.releaseAutomation;
            case 4:
                return this.gainAutomation;
            default:
                return null;
        }
    }

    /**
     * Null or a different effect type is ignored. Only parameters and automations are copied, with
     * no undo event; envelopes, history and RMS rings stay as they are, and windowInit is cleared
     * so the window is rebuilt.
     */
    public void setEqual(EffectInterface effectToCopy) {
        if (effectToCopy == null) {
            return;
        }

        if (!(effectToCopy instanceof SimpleCompressor)) {
            return;
        }

        SimpleCompressor other = (SimpleCompressor) effectToCopy;
        synchronized (this) {
            this.stereoLink = other.stereoLink;
            this.upperRatio = other.upperRatio;
            this.lowerRatio = other.lowerRatio;
            this.threshold = other.threshold;
            this.attackTime = other.attackTime;
            this.releaseTime = other.releaseTime;
            this.outputGain = other.outputGain;
            this.lookahead = other.lookahead;
            this.detectMode = other.detectMode;
            this.rmsWindow = other.rmsWindow;
            this.windowInit = false;
            // The last* fields take the copied values so later undoable setter calls compare
            // against the copied state.
            this.lastUpperRatio = this.upperRatio;
            this.lastLowerRatio = this.lowerRatio;
            this.lastThreshold = this.threshold;
            this.lastAttackTime = this.attackTime;
            this.lastReleaseTime = this.releaseTime;
            this.lastOutputGain = this.outputGain;
            this.lastLookahead = this.lookahead;
            this.lastRmsWindow = this.rmsWindow;
            this.ratioAutomation.setEqual(other.ratioAutomation);
            this.thresholdAutomation.setEqual(other.thresholdAutomation);
            this.attackAutomation.setEqual(other.attackAutomation);
            this.releaseAutomation.setEqual(other.releaseAutomation);
            this.gainAutomation.setEqual(other.gainAutomation);
        }
    }

    /**
     * This function applies the effect to int values. Stereo data is interleaved, with the left channel at even and the right channel at odd
     * indexes.
     *
     * @param array               data to which the effect is applied, either mono or stereo
     * @param sidechainValues     audio data to be used for sidechaining, can be empty
     * @param channels            number of channels in the audio buffer
     * @param selectedChannelMode current channel selection in the audio editor
     * @param sampleRate          sample rate of the track
     * @param startSecond         relative position of the beginning of the buffer in seconds, starting with 0
     * @param fadeInEnd           time in seconds where processing starts, fading in over the following 0.05 seconds; negative if not set
     * @param fadeOutStart        time in seconds where processing ends, fading out over the preceding 0.05 seconds; negative if not set
     */
    public boolean apply(int[] array, int[] sidechainValues, int channels, int selectedChannelMode, float sampleRate, double startSecond, double fadeInEnd, double fadeOutStart) {
        // These starting values are replaced before use; the per-frame loop recomputes the step
        // sizes and clears the peaks for each frame.
        float attackSeconds = 0.0F;
        float releaseSeconds = 0.0F;
        float leftPeak = 0.0F;
        float rightPeak = 0.0F;
        float ratio = 0.0F;
        // Seconds per array element, so i * timeIncrement is the time of the frame starting at
        // index i. For 44100 Hz stereo, index 88200 is 1.0 s after startSecond.
        double timeIncrement = (double) 1.0F / (double) (sampleRate * (float) channels);
        // The whole buffer is processed under the lock, so setters, readObject and setEqual cannot
        // change parameters or state partway through.
        synchronized (this) {
            if (!this.windowInit) {
                if (this.window == null) {
                    this.window = new float[200];
                }

                if (this.window.length != 200) {
                    this.window = new float[200];
                }

                // The coefficients are reversed in place by swapping 100 mirrored pairs (0 with
                // 199, 1 with 198, and so on) before first use.
                EqualizerCurves.fillWindow(this.window);

                // reverse the window
                for (int index = 0; index < this.window.length / 2; ++index) {
                    float swap = this.window[index];
                    this.window[index] = this.window[this.window.length - index - 1];
                    this.window[this.window.length - index - 1] = swap;
                }

                this.windowInit = true;
            }

            // A buffer that ends more than 200 frames' time before fadeInEnd is returned untouched
            // and not added to the history. For example, a 0.1 s buffer at 1.0 s with fadeInEnd
            // 1.2 ends by 1.1045 s including the 200/44100 s margin, so it is skipped.
            if (fadeInEnd >= (double) 0.0F && startSecond + (double) array.length * timeIncrement + (double) (200.0F / sampleRate) < fadeInEnd) {
                return true;
            } else if (fadeOutStart >= (double) 0.0F && startSecond > fadeOutStart) {
                return true;
            } else {
                int windowSamples = 0;
                if (this.detectMode == 1) {
                    // Frames per averaging window; for example 48000 Hz and 10 ms gives 480. A
                    // result of 1 is raised to 2 so the ring has a separate read and write slot,
                    // and 0 disables averaging.
                    windowSamples = (int) (sampleRate * this.rmsWindow * 0.001F);
                    if (windowSamples == 1) {
                        windowSamples = 2;
                    }

                    if (windowSamples > 0) {
                        // The rings are allocated after startPlay has nulled them, or reallocated
                        // when the window length changes, and each time their indices, full flag
                        // and sums start from zero.
                        if (this.leftHistory == null || this.rightHistory == null) {
                            this.leftHistory = new float[windowSamples];
                            this.rightHistory = new float[windowSamples];
                            this.writeIndex = 0;
                            this.readIndex = 0;
                            this.ringFull = false;
                            this.leftSum = 0.0F;
                            this.rightSum = 0.0F;
                        }

                        if (this.leftHistory.length != windowSamples || this.rightHistory.length != windowSamples) {
                            this.leftHistory = new float[windowSamples];
                            this.rightHistory = new float[windowSamples];
                            this.writeIndex = 0;
                            this.readIndex = 0;
                            this.ringFull = false;
                            this.leftSum = 0.0F;
                            this.rightSum = 0.0F;
                        }
                    }
                }

                float outLeft = 0.0F;
                float outRight = 0.0F;
                // Value before the loop; each frame recomputes it from the gain automation.
                float gainLinear = (float) Math.exp((double) this.outputGain * DB_TO_LOG_SCALE);
                // Per-frame envelope step: (1 - 10^(threshold/20)) divided by the attack length in
                // samples. With -30 dB, 0.25 ms and 48000 Hz that is 0.968 / 12 ≈ 0.0807. A zero
                // time uses one millisecond of samples as the divisor.
                attackSeconds = this.attackTime > 0.0F ? (1.0F - (float) Math.exp((double) this.threshold * DB_TO_LOG_SCALE)) / (this.attackTime * sampleRate * 0.001F) : (1.0F - (float) Math.exp((double) this.threshold * DB_TO_LOG_SCALE)) / (sampleRate * 0.001F);
                releaseSeconds = this.releaseTime > 0.0F ? (1.0F - (float) Math.exp((double) this.threshold * DB_TO_LOG_SCALE)) / (this.releaseTime * sampleRate * 0.001F) : (1.0F - (float) Math.exp((double) this.threshold * DB_TO_LOG_SCALE)) / (sampleRate * 0.001F);
                // The first argument counts how many array-length buffers span 200 frames plus 10
                // ms (the largest lookahead), plus 3. For 48000 Hz stereo with 1024-element
                // arrays: (680 * 2) / 1024 + 3 = 4.
                this.history.allocate(((int) (200.0F + 10.0F * sampleRate * 0.001F) * channels) / array.length + 3, array.length);
                // The incoming array becomes the newest entry, at index size() - 1.
                this.history.write(array);
                // Position A, the start of the 200-frame window, lies 200 frames before this
                // buffer's first frame; whole buffers are stepped back until the offset is
                // non-negative. With 1024-element stereo arrays, -400 becomes offset 624 in entry
                // size() - 2.
                int historyIndexA = this.history.size() - 1;
                int sampleOffsetA = -200 * channels;

                while (sampleOffsetA < 0) {
                    sampleOffsetA += array.length;
                    --historyIndexA;
                }

                int[] historyA = null;
                // A negative index means there is not yet enough history; historyA stays null and
                // the frame gets no measured level.
                if (historyIndexA >= 0) {
                    historyA = this.history.peek(historyIndexA);
                }

                int historyIndexB = this.history.size() - 1;
                // Position B, 101 frames back, supplies the single sample that is combined with
                // the windowed sum.
                int sampleOffsetB = -101 * channels;

                while (sampleOffsetB < 0) {
                    sampleOffsetB += array.length;
                    --historyIndexB;
                }

                int[] historyB = null;
                if (historyIndexB >= 0) {
                    historyB = this.history.peek(historyIndexB);
                }

                int historyIndexC = this.history.size() - 1;
                // Position C, the sample that is output, trails B by the lookahead. For 5 ms at
                // 48000 Hz it sits 101 + 240 = 341 frames back, so detection runs ahead of the
                // output.
                int sampleOffsetC = -((int) (101.0F + this.lookahead * sampleRate * 0.001F) * channels);

                while (sampleOffsetC < 0) {
                    sampleOffsetC += array.length;
                    --historyIndexC;
                }

                int[] historyC = null;
                if (historyIndexC >= 0) {
                    historyC = this.history.peek(historyIndexC);
                }

                // Oldest buffers are dropped while every position still has an entry in front of
                // it; each discard shifts all stored indices down by one, so A, B and C are
                // decremented together, C through the loop update.
                for (; historyIndexA > 0 && historyIndexB > 0 && historyIndexC > 0; --historyIndexC) {
                    this.history.discard();
                    --historyIndexA;
                    --historyIndexB;
                }

                // Steps one frame at a time, so i indexes the left sample and i + 1 the right.
                for (int i = 0; i < array.length; i += channels) {
                    double currentTime = startSecond + (double) i * timeIncrement;
                    float attackOffset = 0.0F;
                    // Inactive automations contribute a zero offset, leaving the base parameter
                    // unchanged.
                    if (this.attackAutomation.getIsActive()) {
                        attackOffset = this.attackAutomation.getValueAt(currentTime);
                    }

                    float releaseOffset = 0.0F;
                    if (this.releaseAutomation.getIsActive()) {
                        releaseOffset = this.releaseAutomation.getValueAt(currentTime);
                    }

                    float thresholdOffset = 0.0F;
                    if (this.thresholdAutomation.getIsActive()) {
                        thresholdOffset = this.thresholdAutomation.getValueAt(currentTime);
                    }

                    float gainOffset = 0.0F;
                    if (this.gainAutomation.getIsActive()) {
                        gainOffset = this.gainAutomation.getValueAt(currentTime);
                    }

                    float ratioOffset = 0.0F;
                    if (this.ratioAutomation.getIsActive()) {
                        ratioOffset = this.ratioAutomation.getValueAt(currentTime);
                    }

                    // The base value plus offset is clamped to the same ranges the setters
                    // enforce.
                    float effectiveAttack = Math.min(200.0F, Math.max(0.0F, this.attackTime + attackOffset));
                    float effectiveRelease = Math.min(2000.0F, Math.max(0.0F, this.releaseTime + releaseOffset));
                    float effectiveThreshold = Math.min(0.0F, Math.max(-50.0F, this.threshold + thresholdOffset));
                    float effectiveOutput = Math.min(20.0F, Math.max(-20.0F, this.outputGain + gainOffset));
                    // Step sizes are recomputed per frame because automation can change threshold,
                    // attack and release over time.
                    attackSeconds = effectiveAttack > 0.0F ? (1.0F - (float) Math.exp((double) effectiveThreshold * DB_TO_LOG_SCALE)) / (effectiveAttack * sampleRate * 0.001F) : (1.0F - (float) Math.exp((double) effectiveThreshold * DB_TO_LOG_SCALE)) / (sampleRate * 0.001F);
                    releaseSeconds = effectiveRelease > 0.0F ? (1.0F - (float) Math.exp((double) effectiveThreshold * DB_TO_LOG_SCALE)) / (effectiveRelease * sampleRate * 0.001F) : (1.0F - (float) Math.exp((double) effectiveThreshold * DB_TO_LOG_SCALE)) / (sampleRate * 0.001F);
                    gainLinear = (float) Math.exp((double) effectiveOutput * DB_TO_LOG_SCALE);
                    // The window walk uses these copies so A's own index and offset stay at the
                    // window start and advance by exactly one frame below.
                    int historyPos = historyIndexA;
                    int posInHistory = sampleOffsetA;
                    leftPeak = 0.0F;
                    rightPeak = 0.0F;
                    // A level is measured only when both A and B point into the history; otherwise
                    // both peaks stay zero.
                    if (historyIndexA >= 0 && historyIndexB >= 0 && historyA != null && historyB != null) {
                        int[] windowStart = historyA;
                        // Sums 200 frames weighted by the window, crossing into the next stored
                        // buffer, or into the current array once past the stored entries, when the
                        // offset runs off the end. 4.656613E-10 is 1/2^31, which maps integer
                        // samples to about [-1, 1).
                        for (int s = 0; s < 200; ++s) {
                            if (posInHistory >= array.length) {
                                ++historyPos;
                                if (historyPos < this.history.size()) {
                                    historyA = this.history.peek(historyPos);
                                } else {
                                    historyA = array;
                                }

                                posInHistory = 0;
                            }

                            leftPeak += (float) historyA[posInHistory] * this.window[s] * 4.656613E-10F;
                            if (channels > 1) {
                                rightPeak += (float) historyA[posInHistory + 1] * this.window[s] * 4.656613E-10F;
                            }

                            posInHistory += channels;
                        }

                        // Resets historyA to the buffer the window started in, since the walk may
                        // have moved it forward.
                        historyA = windowStart;
                        outLeft = (float) historyB[sampleOffsetB] * 4.656613E-10F;
                        // The detected level combines the sample at B and the windowed sum as a
                        // root of squares; for example 0.3 and 0.4 give 0.5.
                        leftPeak = (float) Math.sqrt((double) (outLeft * outLeft + leftPeak * leftPeak));
                        if (channels > 1) {
                            outRight = (float) historyB[sampleOffsetB + 1] * 4.656613E-10F;
                            rightPeak = (float) Math.sqrt((double) (outRight * outRight + rightPeak * rightPeak));
                        }
                    }

                    // A moves forward one frame; past a buffer's end it moves to the next stored
                    // entry, or to the current array when beyond the stored ones.
                    sampleOffsetA += channels;
                    if (sampleOffsetA >= array.length) {
                        ++historyIndexA;
                        sampleOffsetA = 0;
                        if (historyIndexA >= 0) {
                            if (historyIndexA < this.history.size()) {
                                historyA = this.history.peek(historyIndexA);
                            } else {
                                historyA = array;
                            }
                        }
                    }

                    // B advances the same way, keeping its fixed 101-frame lag behind the current
                    // frame.
                    sampleOffsetB += channels;
                    if (sampleOffsetB >= array.length) {
                        ++historyIndexB;
                        sampleOffsetB = 0;
                        if (historyIndexB >= 0) {
                            if (historyIndexB < this.history.size()) {
                                historyB = this.history.peek(historyIndexB);
                            } else {
                                historyB = array;
                            }
                        }
                    }

                    // Gain is computed and outLeft/outRight set only once the delayed position C
                    // has data.
                    if (historyIndexC >= 0 && historyC != null) {
                        // A zero level is treated as -60 dB; otherwise 20 * log10, so 0.5 gives
                        // about -6.02 dB.
                        float leftLevel = -60.0F;
                        if (Math.abs(leftPeak) > 0.0F) {
                            leftLevel = (float) ((double) 20.0F * Math.log10((double) Math.abs(leftPeak)));
                        }

                        // The new level enters the ring and the sum; once the ring is full the sum
                        // replaces the level as the mean of the last windowSamples levels, and the
                        // oldest entry's share is removed.
                        if (windowSamples > 0) {
                            this.leftHistory[this.writeIndex] = leftLevel;
                            this.leftSum += leftLevel / (float) windowSamples;
                            if (this.ringFull) {
                                leftLevel = this.leftSum;
                                this.leftSum -= this.leftHistory[this.readIndex] / (float) windowSamples;
                            }
                        }

                        // Ratio automation adjusts whichever ratio is above 1. With upper 3, lower
                        // 1 and an offset of 2, the upper ratio becomes 5 and the slope 0.2.
                        ratio = this.lowerRatio / this.upperRatio;
                        if (this.lowerRatio > 1.0F) {
                            float adjustedRatio = Math.max(1.0F, Math.min(10.0F, this.lowerRatio + ratioOffset));
                            ratio = adjustedRatio / this.upperRatio;
                        } else {
                            float adjustedRatio = Math.max(1.0F, Math.min(10.0F, this.upperRatio + ratioOffset));
                            ratio = this.lowerRatio / adjustedRatio;
                        }

                        float sLowerRatio = leftLevel;
                        // Levels above threshold are pulled toward it by the slope: with threshold
                        // -30, level -10 and slope 1/3 the result is -23.33 dB.
                        if (leftLevel > effectiveThreshold) {
                            sLowerRatio = effectiveThreshold + (leftLevel - effectiveThreshold) * ratio;
                        }

                        // The target gain is the dB reduction as a linear factor: -13.33 dB gives
                        // about 0.215.
                        float gainRatio = (float) Math.exp((double) (sLowerRatio - leftLevel) * DB_TO_LOG_SCALE);
                        // With upperRatio above 1, falling gain moves by the attack step and
                        // rising gain by the release step, never past the target. From 1.0 toward
                        // 0.215 in steps of 0.0807 the target is reached in about 10 frames. When
                        // lowerRatio is above 1 instead, the roles swap, and with both ratios at 1
                        // the envelope stays where it is.
                        if (this.upperRatio > 1.0F) {
                            if (gainRatio < this.envelopeLeft) {
                                this.envelopeLeft = Math.max(gainRatio, this.envelopeLeft - attackSeconds);
                            } else if (gainRatio > this.envelopeLeft) {
                                this.envelopeLeft = Math.min(gainRatio, this.envelopeLeft + releaseSeconds);
                            }
                        } else if (this.lowerRatio > 1.0F) {
                            if (gainRatio < this.envelopeLeft) {
                                this.envelopeLeft = Math.max(gainRatio, this.envelopeLeft - releaseSeconds);
                            } else if (gainRatio > this.envelopeLeft) {
                                this.envelopeLeft = Math.min(gainRatio, this.envelopeLeft + attackSeconds);
                            }
                        }

                        // Before fadeInEnd the envelope is pinned at 1 so the fade-in starts from
                        // unity gain.
                        if (currentTime < (double) fadeInEnd) {
                            this.envelopeLeft = 1.0F;
                        }

                        // Output is the delayed sample at C in integer units times the envelope;
                        // outLeft keeps this value for the write below.
                        outLeft = (float) historyC[sampleOffsetC] * this.envelopeLeft;
                        // Linked mode replaces the output with the average of enveloped and
                        // unscaled delayed samples.
                        if (this.stereoLink) {
                            outLeft = 0.5F * outLeft + 0.5F * (float) historyC[sampleOffsetC];
                        }

                        // The right channel uses the same slope and step sizes but its own level,
                        // ring and envelope, so the two channels are gain-controlled
                        // independently.
                        if (channels > 1) {
                            float rightLevel = -60.0F;
                            if (Math.abs(rightPeak) > 0.0F) {
                                rightLevel = (float) ((double) 20.0F * Math.log10((double) Math.abs(rightPeak)));
                            }

                            if (windowSamples > 0) {
                                this.rightHistory[this.writeIndex] = rightLevel;
                                this.rightSum += rightLevel / (float) windowSamples;
                                if (this.ringFull) {
                                    rightLevel = this.rightSum;
                                    this.rightSum -= this.rightHistory[this.readIndex] / (float) windowSamples;
                                }
                            }

                            float sRightLevel = rightLevel;
                            if (rightLevel > effectiveThreshold) {
                                sRightLevel = effectiveThreshold + (rightLevel - effectiveThreshold) * ratio;
                            }

                            float gainRatioRight = (float) Math.exp((double) (sRightLevel - rightLevel) * DB_TO_LOG_SCALE);
                            if (this.upperRatio > 1.0F) {
                                if (gainRatioRight < this.envelopeRight) {
                                    this.envelopeRight = Math.max(gainRatioRight, this.envelopeRight - attackSeconds);
                                } else if (gainRatioRight > this.envelopeRight) {
                                    this.envelopeRight = Math.min(gainRatioRight, this.envelopeRight + releaseSeconds);
                                }
                            } else if (this.lowerRatio > 1.0F) {
                                if (gainRatioRight < this.envelopeRight) {
                                    this.envelopeRight = Math.max(gainRatioRight, this.envelopeRight - releaseSeconds);
                                } else if (gainRatioRight > this.envelopeRight) {
                                    this.envelopeRight = Math.min(gainRatioRight, this.envelopeRight + attackSeconds);
                                }
                            }

                            if (currentTime < (double) fadeInEnd) {
                                this.envelopeRight = 1.0F;
                            }

                            outRight = (float) historyC[sampleOffsetC + 1] * this.envelopeRight;
                            if (this.stereoLink) {
                                outRight = 0.5F * outRight + 0.5F * (float) historyC[sampleOffsetC + 1];
                            }
                        }

                        // readIndex advances only once the ring is full. writeIndex wraps at
                        // windowSamples and sets ringFull on reaching windowSamples - 1, which
                        // with 4 slots happens after the third write.
                        if (windowSamples > 0) {
                            if (this.ringFull) {
                                ++this.readIndex;
                                if (this.readIndex == windowSamples) {
                                    this.readIndex = 0;
                                }
                            }

                            ++this.writeIndex;
                            if (this.writeIndex == windowSamples - 1) {
                                this.ringFull = true;
                            }

                            if (this.writeIndex == windowSamples) {
                                this.writeIndex = 0;
                            }
                        }
                    }

                    // C advances one frame with the same wrap-around into later entries or the
                    // current array.
                    sampleOffsetC += channels;
                    if (sampleOffsetC >= array.length) {
                        ++historyIndexC;
                        sampleOffsetC = 0;
                        if (historyIndexC >= 0) {
                            if (historyIndexC < this.history.size()) {
                                historyC = this.history.peek(historyIndexC);
                            } else {
                                historyC = array;
                            }
                        }
                    }

                    // The left channel is written for mono, or for channel modes 0 and 1, and only
                    // from fadeInEnd on. For the first 0.05 s it crossfades linearly from dry to
                    // processed: 0.025 s in, the result is half each.
                    if ((channels < 2 || selectedChannelMode == 0 || selectedChannelMode == 1) && !(currentTime < (double) fadeInEnd)) {
                        if (currentTime < (double) fadeInEnd + 0.05) {
                            double fadeValue = (currentTime - (double) fadeInEnd) / 0.05;
                            array[i] = (int) Math.min(Math.max((1.0 - fadeValue) * array[i] + fadeValue * outLeft * gainLinear, (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
                        } else if (!(currentTime < fadeOutStart - 0.05) && !(fadeOutStart < (double) 0.0F)) {
                            if (currentTime < fadeOutStart) {
                                double fadeValue = (fadeOutStart - currentTime) / 0.05;
                                array[i] = (int) Math.min(Math.max((1.0 - fadeValue) * array[i] + fadeValue * outLeft * gainLinear, (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
                            }
                        } else {
                            // Otherwise the fully processed sample with output gain is written,
                            // clamped to the int range before conversion.
                            array[i] = (int) Math.min(Math.max(outLeft * gainLinear, -2.14748365E9F), 2.14748365E9F);
                        }
                    }

                    // The right channel follows the same fade rules and is written only for
                    // channel modes 0 and 2.
                    if (channels > 1 && (selectedChannelMode == 0 || selectedChannelMode == 2) && !(currentTime < (double) fadeInEnd)) {
                        if (currentTime < (double) fadeInEnd + 0.05) {
                            double fadeValue = (currentTime - (double) fadeInEnd) / 0.05;
                            array[i + 1] = (int) Math.min(Math.max((1.0 - fadeValue) * array[i + 1] + fadeValue * outRight * gainLinear, (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
                        } else if (!(currentTime < fadeOutStart - 0.05) && !(fadeOutStart < (double) 0.0F)) {
                            if (currentTime < fadeOutStart) {
                                double fadeValue = (fadeOutStart - currentTime) / 0.05;
                                array[i + 1] = (int) Math.min(Math.max((1.0 - fadeValue) * array[i + 1] + fadeValue * outRight * gainLinear, (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
                            }
                        } else {
                            array[i + 1] = (int) Math.min(Math.max(outRight * gainLinear, -2.14748365E9F), 2.14748365E9F);
                        }
                    }
                }

                // Returns true once every frame of the buffer has been processed.
                return true;
            }
        }
    }
}
