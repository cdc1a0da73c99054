/*
 * Applies look-ahead, sidechain-keyed compression to interleaved integer sample buffers, and keeps
 * its settings, undo shadows and six automation curves in step. The numeric setters clamp each
 * parameter to its range and fire an undo event when a committed value changes. writeObject and
 * readObject store the same fields in the same order behind a version number. During playback,
 * startPlay clears the delay lines and then apply runs once per buffer. It pushes the main and
 * sidechain buffers into ring histories, measures the sidechain level around each delayed input
 * frame, moves a per-channel gain envelope toward the compressed target, and writes the result
 * back in place with 50 ms fades at the selection edges.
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
 * Undo supplies fireUndoEvent. The setters, readObject, setEqual and apply all lock this object,
 * so a setter called while apply is running waits until that buffer is finished.
 */
public class SideChainedCompressor extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * When true, each processed sample is the average of the compressed value and the dry delayed
     * input, taken before makeup gain.
     */
    boolean mixEnabled = false;
    /**
     * After clamping, both ratios lie between 1 and 10. With the defaults 3 and 1, apply scales
     * the level above the threshold by 1/3.
     */
    float upperRatio = 3.00f;
    float lowerRatio = 1.0f;
    /**
     * Both thresholds are in dB between -50 and 0. Apply compresses only when the sidechain level
     * exceeds both of them, and it measures the compression slope from sideThreshold.
     */
    float threshold = -30;
    float sideThreshold = -30;
    /**
     * Attack runs from 0 to 200 ms and release from 0 to 2000 ms. When apply derives the
     * per-sample step, a value of 0 is treated as 1 ms.
     */
    float attackTime = 0.25f;
    float releaseTime = 50;
    /**
     * Stored in dB from -20 to 20, and turned into a linear factor that is applied at write-back.
     */
    float makeupGain = 0;
    /**
     * Ranges from 0 to 10. Apply adds kneeWidth * rate / 1000 frames to the input delay.
     */
    float kneeWidth = 0;
    /**
     * Mode 0 uses the instant dB level. Mode 1 replaces it with a running mean over rmsWindowMs,
     * which ranges from 0 to 100 ms.
     */
    int rmsDetect = 0;
    float rmsWindowMs = 0;

    /**
     * Each automation adds an offset to its base parameter in apply, so its range is symmetric
     * around zero. ratioAutomation offsets whichever ratio apply picks as the slope source.
     */
    private Automation ratioAutomation;
    private Automation thresholdAutomation;
    private Automation sideThresholdAutomation;
    private Automation attackAutomation;
    private Automation releaseAutomation;
    private Automation makeupAutomation;

    /**
     * Holds the look-ahead weighting of anticipationSamples entries. Apply rebuilds it whenever
     * windowReady is false.
     */
    private transient float[] window = null;
    private transient boolean windowReady = false;

    /**
     * These keep recent main and sidechain buffers so apply can read frames from earlier calls.
     * Apply treats index size()-1 as the buffer it just wrote and index 0 as the oldest, which it
     * drops with discard.
     */
    private transient IntRingBuffer sidechainHistory = new IntRingBuffer();
    private transient IntRingBuffer inputHistory = new IntRingBuffer();

    /**
     * Current per-channel gain as a linear factor, where 1.0 means no change. startPlay resets
     * both envelopes to 1.
     */
    private transient float envelopeLeft = 1.0f;
    private transient float envelopeRight = 1.0f;
    /**
     * Circular stores of the last rmsBufferSize dB levels for each channel, with running sums of
     * level/size. Both channels share writeIndex and readIndex.
     */
    private transient float[] levelBufferLeft = null;
    private transient float[] levelBufferRight = null;
    private transient float levelSumLeft = 0.0f;
    private transient float levelSumRight = 0.0f;
    private transient int writeIndex = 0;
    private transient int readIndex = 0;
    /**
     * Becomes true once writeIndex has reached size - 1. From then on, the running sum replaces
     * the instant level.
     */
    private transient boolean bufferFilled = false;

    /* undo parameters */
    private transient float undoUpperRatio = upperRatio;
    /**
     * Together with undoUpperRatio, these shadows hold the last values committed with undo.
     * Setters compare against the shadows rather than the live fields, and readObject and setEqual
     * resync them.
     */
    private transient float undoLowerRatio = lowerRatio;
    private transient float undoThreshold = threshold;
    private transient float undoSideThreshold = sideThreshold;
    private transient float undoAttackTime = attackTime;
    private transient float undoReleaseTime = releaseTime;
    private transient float undoMakeupGain = makeupGain;
    private transient float undoKneeWidth = kneeWidth;
    private transient float undoRmsWindowMs = rmsWindowMs;

    /* language info */
    private transient String language = new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
    /**
     * Resolves label keys against the current language, and is reloaded by setLanguage.
     */
    transient Translations translator = new Translations();

    /* converts decibels to the exponent of e */
    private static final double DB_TO_EXP_FACTOR = Math.log(10.0) / 20.0;

    /**
     * Loads the labels before building the automations, because each automation title passes
     * through translator. The ranges are offsets that match the span of each base parameter: ratio
     * ±10, thresholds ±50 dB, attack ±200 ms, release ±2000 ms and makeup ±20 dB.
     */
    public SideChainedCompressor() {
        translator.loadLabels(new PackedTextDecoder(new long[]{8293087733688206787L, -6830647581667269366L, 6141116275775922096L, 8205496026720263470L}).toString(), language);
        ratioAutomation = new Automation();
        ratioAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{8921131330287145286L, -6216919753346091566L, -367708047757411037L}).toString()));
        ratioAutomation.setMinimum(-10.0f);
        ratioAutomation.setMaximum(10.0f);
        ratioAutomation.setDisplayLabel("");
        ratioAutomation.setDisplayDecimals(1);

        thresholdAutomation = new Automation();
        thresholdAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{5693824834406966565L, -4047335592560091720L, -3420302471139828208L, -960586821312991719L, -749546821001938417L}).toString()));
        thresholdAutomation.setMinimum(-50.0f);
        thresholdAutomation.setMaximum(50.0f);
        thresholdAutomation.setDisplayLabel("dB");
        thresholdAutomation.setDisplayDecimals(0);

        sideThresholdAutomation = new Automation();
        sideThresholdAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{-400719578861087136L, -2204677107252266819L, 5474639268328233051L, 5979075952609103621L, -4465775053834768379L}).toString()));
        sideThresholdAutomation.setMinimum(-50.0f);
        sideThresholdAutomation.setMaximum(50.0f);
        sideThresholdAutomation.setDisplayLabel("dB");
        sideThresholdAutomation.setDisplayDecimals(0);

        attackAutomation = new Automation();
        attackAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{-1972656534486354659L, 450486498120966645L, -65402462890616272L, -6260877707454482860L}).toString()));
        attackAutomation.setMinimum(-200.0f);
        attackAutomation.setMaximum(200.0f);
        attackAutomation.setDisplayLabel("ms");
        attackAutomation.setDisplayDecimals(1);

        releaseAutomation = new Automation();
        releaseAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{4943268094731950679L, 4599537267306540163L, 1407073036154263439L, 7091016582618377313L}).toString()));
        releaseAutomation.setMinimum(-2000.0f);
        releaseAutomation.setMaximum(2000.0f);
        releaseAutomation.setDisplayLabel("ms");
        releaseAutomation.setDisplayDecimals(0);

        makeupAutomation = new Automation();
        makeupAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[]{-2519394427473216376L, 6007842998669282663L, -5225877048393425803L}).toString()));
        makeupAutomation.setMinimum(-20.0f);
        makeupAutomation.setMaximum(20.0f);
        makeupAutomation.setDisplayLabel("dB");
        makeupAutomation.setDisplayDecimals(1);
    }

    /**
     * Fires the undo event before the field changes, and only when the value actually flips.
     * Passing the current value again records nothing.
     */
    public final synchronized void setMixEnabled(boolean newValue) {
        if (mixEnabled != newValue) {
            fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{-2425106876045269387L, -3211245312808770163L, 5150684065666853830L, 3095911636898553844L}).toString())));
        }
        mixEnabled = newValue;
    }

    /**
     * Clamps each ratio to 1..10 separately and logs each one that was out of range, then commits
     * both together as one undo step. For example, (12, 0.5) logs twice and stores (10, 1).
     */
    public final void setRatios(float newUpperRatio, float newLowerRatio, boolean withUndo) {
        if ((newUpperRatio < 1.0f) || (newUpperRatio > 10.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{8865511122730347795L, -4162253016321958277L, -7645385281201176302L, -7246770588156862304L, 245719571774646772L, 5226166454367723897L, -7412091745374728179L, -6579529441960767667L, 3823023569620365457L}).toString());
        }
        float newUpper = Math.max(1.0f, Math.min(10.0f, newUpperRatio));
        if ((newLowerRatio < 1.0f) || (newLowerRatio > 10.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{5357665362763648556L, 478286596346680225L, 8707186150372071485L, -8074441249379859741L, -7727000004494154903L, -4837358634691117636L, 3396534721260262112L, 8851856633759239252L, -2124356016734631683L, -2386826605478401228L}).toString());
        }
        float newLower = Math.max(1.0f, Math.min(10.0f, newLowerRatio));
        synchronized (this) {
            // Compares with the shadows rather than the live fields. A series of withUndo=false
            // calls followed by one withUndo=true call therefore makes a single undo step from the
            // last committed pair.
            if (((newUpper != undoUpperRatio) || (newLower != undoLowerRatio)) && withUndo) {
                // Restoring the committed values means the fields hold the pre-change state while
                // fireUndoEvent runs, even if earlier calls without undo had moved them.
                upperRatio = undoUpperRatio;
                lowerRatio = undoLowerRatio;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{2527801697614295739L, -3113144757060041734L, 595436209148767530L, 6916417259856042305L}).toString())));
                undoUpperRatio = newUpper;
                undoLowerRatio = newLower;
            }
            upperRatio = newUpper;
            lowerRatio = newLower;
        }
    }

    /**
     * Clamps to -50..0 dB and follows the same shadow pattern as setRatios. Example from a
     * committed -30: calls (-20,false) and (-25,false) change only threshold. Then (-25,true)
     * finds -25 != -30, restores -30, fires the event, records -25 as committed and sets -25.
     */
    public final void setThreshold(float newThreshold, boolean withUndo) {
        if ((newThreshold < -50.0f) || (newThreshold > 0.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-6602673552275372422L, -3148122563674771503L, -2859785850237456299L, -2138095565235804504L, 758050673109091300L, 8900762114964031541L, -4104822104217837387L, 1885631569332248392L, -4169822477124045669L}).toString());
        }
        float newTh = Math.max(-50.0f, Math.min(0.0f, newThreshold));
        synchronized (this) {
            if ((newTh != undoThreshold) && withUndo) {
                threshold = undoThreshold;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{1045701918613302104L, -1499391903484950549L, 3715848284994267575L, -1368617348458634862L, 8432904961617406988L}).toString())));
                undoThreshold = newTh;
            }
            threshold = newTh;
        }
    }

    /**
     * Uses the same clamping, limits and logged message as setThreshold, but works on
     * sideThreshold and its own shadow.
     */
    public final void setSideThreshold(float newThreshold, boolean withUndo) {
        if ((newThreshold < -50.0f) || (newThreshold > 0.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-6602673552275372422L, -3148122563674771503L, -2859785850237456299L, -2138095565235804504L, 758050673109091300L, 8900762114964031541L, -4104822104217837387L, 1885631569332248392L, -4169822477124045669L}).toString());
        }
        float newTh = Math.max(-50.0f, Math.min(0.0f, newThreshold));
        synchronized (this) {
            if ((newTh != undoSideThreshold) && withUndo) {
                sideThreshold = undoSideThreshold;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{1045701918613302104L, -1499391903484950549L, 3715848284994267575L, -1368617348458634862L, 8432904961617406988L}).toString())));
                undoSideThreshold = newTh;
            }
            sideThreshold = newTh;
        }
    }

    /**
     * Clamps to 0..200 ms. A value of 0 is allowed, and apply then uses a 1 ms step for attack.
     */
    public final void setAttackTime(float newAttackTime, boolean withUndo) {
        if ((newAttackTime < 0.0f) || (newAttackTime > 200.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-1820985345570899959L, 8602292162196137334L, -6164649709809300722L, -2768566828659524132L, 2231989286984469633L, -2599380775240084082L, 3919413034277225441L, 139461065963052493L, 4017088922103981013L}).toString());
        }
        float newAttack = Math.max(0.0f, Math.min(200.0f, newAttackTime));
        synchronized (this) {
            if ((newAttack != undoAttackTime) && withUndo) {
                attackTime = undoAttackTime;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{-3199506070295257171L, -7460266705082631974L, -2509050627445058365L, 5522260522968578908L}).toString())));
                undoAttackTime = newAttack;
            }
            attackTime = newAttack;
        }
    }

    /**
     * Clamps to 0..2000 ms and commits through undoReleaseTime, like the other float setters.
     */
    public final void setReleaseTime(float newReleaseTime, boolean withUndo) {
        if ((newReleaseTime < 0.0f) || (newReleaseTime > 2000.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-4892909148995006565L, -1046866434588158929L, -1657056748110942711L, -5258121753084733257L, 8056986318749275700L, 6882820817994741083L, -3671544574950401751L, -103576137067700960L, -6956867291541476934L}).toString());
        }
        float newRelease = Math.max(0.0f, Math.min(2000.0f, newReleaseTime));
        synchronized (this) {
            if ((newRelease != undoReleaseTime) && withUndo) {
                releaseTime = undoReleaseTime;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{-4922070173053060694L, -7757694998681485524L, 8555535167977284138L, -7485909253173689157L}).toString())));
                undoReleaseTime = newRelease;
            }
            releaseTime = newRelease;
        }
    }

    /**
     * Clamps to -20..20 dB. Apply converts the stored dB value to a linear factor once per sample.
     */
    public final void setMakeupGain(float newGain, boolean withUndo) {
        if ((newGain < -20.0f) || (newGain > 20.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{6528996821418656300L, -8702780071866404846L, -8973651371011438005L, 5152548207263954426L, -8488482642002932697L, -3343612479849465991L, -7074701774852719989L, -7004429199702033737L}).toString());
        }
        float newMakeup = Math.max(-20.0f, Math.min(20.0f, newGain));
        synchronized (this) {
            if ((newMakeup != undoMakeupGain) && withUndo) {
                makeupGain = undoMakeupGain;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{-2537332212798837026L, 437353900115091966L, -9148339345993043692L, -7900602093509908016L}).toString())));
                undoMakeupGain = newMakeup;
            }
            makeupGain = newMakeup;
        }
    }

    /**
     * Clamps to 0..10. In apply, the stored value lengthens the input delay.
     */
    public final void setKneeWidth(float newWidth, boolean withUndo) {
        if ((newWidth < 0.0f) || (newWidth > 10.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{734848799767972866L, 2598970337544254552L, 5838078513216002048L, 6663198579116663733L, 8894662360819344030L, 4233579628787709605L, 5252675402127978113L, -7952484289899523762L, -2883206026759276507L}).toString());
        }
        float newKnee = Math.max(0.0f, Math.min(10.0f, newWidth));
        synchronized (this) {
            if ((newKnee != undoKneeWidth) && withUndo) {
                kneeWidth = undoKneeWidth;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{-1993139374276468825L, 6907592056461002863L, -2850061655302069645L, 8542654818954577677L, -2833279355746457023L}).toString())));
                undoKneeWidth = newKnee;
            }
            kneeWidth = newKnee;
        }
    }

    /**
     * Logs and clamps any mode other than 0 or 1, so 5 becomes 1 and -3 becomes 0.
     */
    public final void setRmsDetect(int mode, boolean withUndo) {
        if ((mode != 0) && (mode != 1)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-5079503008063118848L, -1111246514759600099L, 8611476330313091355L, -6210025456746186899L, 4698001887145667876L, -4866445144993347902L, -5544098773931487790L, 893493937712704473L}).toString());
        }
        int newMode = Math.max(0, Math.min(1, mode));
        synchronized (this) {
            // This integer has no shadow. The event fires when the new mode differs from the live
            // field, before the field changes.
            if ((newMode != rmsDetect) && withUndo) {
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{-3057109615092142110L, 7236921767076437348L, 7375582275322539370L, 7927651783172284329L}).toString())));
            }
            rmsDetect = newMode;
        }
    }

    /**
     * Clamps to 0..100 ms. Apply turns this into rate * ms / 1000 level entries, so 10 ms at 44100
     * Hz gives 441.
     */
    public final void setRmsWindowMs(float newWindowMs, boolean withUndo) {
        if ((newWindowMs < 0.0f) || (newWindowMs > 100.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-7503269534999619167L, 1626412538990861441L, -649336051523633848L, 3208855639686523711L, 2440555916329654587L, -5586761755423459721L, 1902539599670931824L, 7754293555975187201L, -723658231394847703L}).toString());
        }
        float newWindow = Math.max(0.0f, Math.min(100.0f, newWindowMs));
        synchronized (this) {
            if ((newWindow != undoRmsWindowMs) && withUndo) {
                rmsWindowMs = undoRmsWindowMs;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[]{8654567032011914588L, 1574865517648110748L, 3548667737841228014L, 5750198239821427884L, -9187875808399672891L}).toString())));
                undoRmsWindowMs = newWindow;
            }
            rmsWindowMs = newWindow;
        }
    }

    /**
     * Reports that apply takes a sidechain. Apply reads sidechainBuf on every call, so callers
     * must pass one.
     */
    public boolean allowsSideChaining() {
        return true;
    }

    /**
     * Writes version 9.0 first, then every parameter, then the six automations in the order
     * readObject expects and getAutomation numbers them. Returns false on an IOException or as
     * soon as an automation fails to save, which leaves the stream partly written.
     */
    public boolean writeObject(WriteInterface wo) {
        try {
            wo.writeFloat(9.0f);
            wo.writeBoolean(mixEnabled);
            wo.writeFloat(upperRatio);
            wo.writeFloat(lowerRatio);
            wo.writeFloat(threshold);
            wo.writeFloat(sideThreshold);
            wo.writeFloat(attackTime);
            wo.writeFloat(releaseTime);
            wo.writeFloat(makeupGain);
            wo.writeFloat(kneeWidth);
            wo.writeInt(rmsDetect);
            wo.writeFloat(rmsWindowMs);
            if (!ratioAutomation.save(wo)) {
                return false;
            }
            if (!thresholdAutomation.save(wo)) {
                return false;
            }
            if (!sideThresholdAutomation.save(wo)) {
                return false;
            }
            if (!attackAutomation.save(wo)) {
                return false;
            }
            if (!releaseAutomation.save(wo)) {
                return false;
            }
            if (!makeupAutomation.save(wo)) {
                return false;
            }
        } catch (IOException ioe) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{1384380130652464177L, -2818859523137241174L, 5656951797302538693L, -3647569538721991360L, 5537568513248819202L, -7979628809236810691L, -4474253309340137895L, -4685755385769417572L}).toString() + ioe);
            return false;
        }
        return true;
    }

    /**
     * Reads the layout that writeObject produces, skipping fields that older version numbers
     * lacked. The undo shadows are synced only after every read succeeds, so a failed read leaves
     * the fields partly replaced and the shadows unchanged.
     */
    public synchronized boolean readObject(ReadInterface ro) {
        try {
            float version = ro.readFloat();
            // mixEnabled is present only after version 6.08. For older streams it keeps its
            // current value.
            if (version > 6.08f) {
                mixEnabled = ro.readBoolean();
            }
            upperRatio = ro.readFloat();
            lowerRatio = ro.readFloat();
            threshold = ro.readFloat();
            if (version > 7.02) {
                sideThreshold = ro.readFloat();
            } else {
                // Streams up to 7.02 had a single threshold, so the side threshold starts equal to
                // it.
                sideThreshold = threshold;
            }
            attackTime = ro.readFloat();
            releaseTime = ro.readFloat();
            makeupGain = ro.readFloat();
            kneeWidth = ro.readFloat();
            rmsDetect = ro.readInt();
            rmsWindowMs = ro.readFloat();
            // Automations exist only after version 8.0. Older streams leave the current curves in
            // place.
            if (version > 8.0f) {
                if (!ratioAutomation.read(ro)) {
                    return false;
                }
                if (!thresholdAutomation.read(ro)) {
                    return false;
                }
                if (!sideThresholdAutomation.read(ro)) {
                    return false;
                }
                if (!attackAutomation.read(ro)) {
                    return false;
                }
                if (!releaseAutomation.read(ro)) {
                    return false;
                }
                if (!makeupAutomation.read(ro)) {
                    return false;
                }
            }
        } catch (IOException ioe) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-9071326258288238883L, -3138393460945989337L, 749493925206435570L, 2297648413732207357L, -5489042961768818247L, -8128213408884763772L, 8274129510287107736L}).toString() + ioe);
            return false;
        }
        // Syncing the shadows makes the loaded values the committed baseline, so the next setter
        // with undo compares against them.
        undoUpperRatio = upperRatio;
        undoLowerRatio = lowerRatio;
        undoThreshold = threshold;
        undoSideThreshold = sideThreshold;
        undoAttackTime = attackTime;
        undoReleaseTime = releaseTime;
        undoMakeupGain = makeupGain;
        undoKneeWidth = kneeWidth;
        undoRmsWindowMs = rmsWindowMs;

        return true;
    }

    /**
     * Resets everything apply carries between buffers. The window is rebuilt, both envelopes
     * return to unity gain and the delay histories are emptied. Dropping the level buffers makes
     * apply reallocate them with zeroed indices and sums. Always returns true.
     */
    public boolean startPlay() {
        windowReady = false;
        envelopeLeft = 1.0f;
        envelopeRight = 1.0f;

        sidechainHistory.reset();
        inputHistory.reset();
        levelBufferLeft = null;
        levelBufferRight = null;

        return true;
    }

    public void stopPlay() {
    }

    /**
     * Returns true while the input history still holds buffers. This follows from apply outputting
     * each frame at least 101 frames after it arrives.
     */
    public boolean hasData() {
        if (inputHistory.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reloads the labels for the new language. Titles already set on the automations in the
     * constructor are not touched here.
     */
    public void setLanguage(String newLanguage) {
        language = newLanguage;
        translator.loadLabels(new PackedTextDecoder(new long[]{8293087733688206787L, -6830647581667269366L, 6141116275775922096L, 8205496026720263470L}).toString(), language);
    }

    /**
     * Must agree with the number of cases in getAutomation.
     */
    public int getNumAutomations() {
        return 6;
    }

    /**
     * Indices 0 to 5 follow the order used by writeObject and readObject. Any other index returns
     * null.
     */
    public Automation getAutomation(int which) {
        switch (which) {
            case 0:
                return ratioAutomation;
            case 1:
                return thresholdAutomation;
            case 2:
                return sideThresholdAutomation;
            case 3:
                return attackAutomation;
            case 4:
                return releaseAutomation;
            case 5:
                return makeupAutomation;
            default:
                return null;
        }
    }

    /**
     * Copies every parameter and automation from another compressor under this object's lock, and
     * ignores null or any other effect type. No undo event is fired, and the copied values become
     * the committed baseline through the shadows.
     */
    public void setEqual(final EffectInterface fi) {

        if (fi == null) {
            return;
        }
        if (!(fi instanceof SideChainedCompressor source)) {
            return;
        }

        synchronized (this) {
            mixEnabled = source.mixEnabled;
            upperRatio = source.upperRatio;
            lowerRatio = source.lowerRatio;
            threshold = source.threshold;
            sideThreshold = source.sideThreshold;
            attackTime = source.attackTime;
            releaseTime = source.releaseTime;
            makeupGain = source.makeupGain;
            kneeWidth = source.kneeWidth;
            rmsDetect = source.rmsDetect;
            rmsWindowMs = source.rmsWindowMs;
            // Forces apply to refill the look-ahead window before the next buffer.
            windowReady = false;

            undoUpperRatio = upperRatio;
            undoLowerRatio = lowerRatio;
            undoThreshold = threshold;
            undoSideThreshold = sideThreshold;
            undoAttackTime = attackTime;
            undoReleaseTime = releaseTime;
            undoMakeupGain = makeupGain;
            undoKneeWidth = kneeWidth;
            undoRmsWindowMs = rmsWindowMs;

            ratioAutomation.setEqual(source.ratioAutomation);
            thresholdAutomation.setEqual(source.thresholdAutomation);
            sideThresholdAutomation.setEqual(source.sideThresholdAutomation);
            attackAutomation.setEqual(source.attackAutomation);
            releaseAutomation.setEqual(source.releaseAutomation);
            makeupAutomation.setEqual(source.makeupAutomation);
        }
    }

    /**
     * Processes one interleaved buffer in place. sampleBuf and sidechainBuf are stepped with the
     * same positions, so they are expected to have equal length, a multiple of numChannels. Each
     * output frame is the main input from 101 + kneeWidth*rate/1000 frames earlier, scaled by a
     * gain derived from the sidechain around that point. trackNum 0 writes both channels, 1 only
     * the first and 2 only the second. Every path returns true.
     */
    public boolean apply(int[] sampleBuf, int[] sidechainBuf, int numChannels, int trackNum, float samplesPerSecond, double startTime, double parmSelectStart, double parmSelectEnd) {

        /* length of one sample */
        double sampleDuration;
        double t;

        // Look-ahead length in frames. The window spans this many sidechain frames, and the input
        // is delayed by half of it plus one.
        int anticipationSamples = 200;

        // Duration of one interleaved int, because i counts values rather than frames. At 44100 Hz
        // stereo, i = 2 gives t = startTime + 2/88200 = startTime + 1/44100 s.
        sampleDuration = 1.0 / (samplesPerSecond * numChannels);

        synchronized (this) {

            /* initialize */
            if (!windowReady) {

                float t2;

                // Reallocates only when the size changed, then fills the window and reverses it in
                // place so that index 0 holds the last curve value. For 200 entries, the loop
                // swaps 100 pairs.
                if (window == null) {
                    window = new float[anticipationSamples];
                } else if (window.length != anticipationSamples) {
                    window = new float[anticipationSamples];
                }
                EqualizerCurves.fillWindow(window);
                /* reverse the window */
                for (int i = 0; i < (window.length / 2); i++) {
                    t2 = window[i];
                    window[i] = window[window.length - i - 1];
                    window[window.length - i - 1] = t2;
                }

                windowReady = true;
            }

            /* nothing to do outside the selection */
            if ((parmSelectStart >= 0.0) && ((startTime + ((double) sampleBuf.length * sampleDuration) + (anticipationSamples / samplesPerSecond)) < parmSelectStart)) {
                // Returns the buffer unchanged, without touching the histories, when it ends
                // before the selection starts even after adding the look-ahead time (200/44100 ≈
                // 4.5 ms at 44100 Hz).
                return true;
            }
            // Buffers that start after the selection end are left unchanged. A negative start or
            // end disables the matching check.
            if ((parmSelectEnd >= 0.0) && (startTime > parmSelectEnd)) {
                return true;
            }

            // Stays 0 when rmsDetect is 0 or the window covers less than one level entry, which
            // disables the averaging below.
            int rmsBufferSize = 0;
            if (rmsDetect == 1) {
                rmsBufferSize = (int) (samplesPerSecond * rmsWindowMs * 0.001f);
                // With size 1, writeIndex would go from 0 to 1 and wrap without ever equalling
                // size - 1 after the increment, so bufferFilled would never be set. Size 2 is the
                // smallest size that works.
                if (rmsBufferSize == 1) {
                    rmsBufferSize = 2;
                }
                if (rmsBufferSize > 0) {
                    if ((levelBufferLeft == null) || (levelBufferRight == null)) {
                        levelBufferLeft = new float[rmsBufferSize];
                        levelBufferRight = new float[rmsBufferSize];
                        writeIndex = 0;
                        readIndex = 0;
                        bufferFilled = false;
                        levelSumLeft = 0.0f;
                        levelSumRight = 0.0f;
                    }
                    // A changed window length discards the stored levels and restarts the fill.
                    if ((levelBufferLeft.length != rmsBufferSize) || (levelBufferRight.length != rmsBufferSize)) {
                        levelBufferLeft = new float[rmsBufferSize];
                        levelBufferRight = new float[rmsBufferSize];
                        writeIndex = 0;
                        readIndex = 0;
                        bufferFilled = false;
                        levelSumLeft = 0.0f;
                        levelSumRight = 0.0f;
                    }
                }
            }

            int i;
            float sampleVal = 0.0f;
            float sample_val2 = 0.0f;
            float attackVal;
            float releaseVal;
            float thresh1Val;
            float thresh2Val;
            float makeupVal;
            float ratioVal;
            float levelInputLeft;
            float levelInputRight;

            /* envelope follower - slew-limited */
            float gainLeft, gainRight;
            float targetLevel_lf, targetLevel_rf;
            float effAttack, effRelease, effMakeup, effUpper, effLower;
            float attackCoefficient, releaseCoefficient;
            float makeupGainLinear;
            float ratioDown, ratioUp;

            // The loop later recomputes these per sample from the automated parameters. Each step
            // is the gain distance from 1 down to the threshold gain, spread over the attack or
            // release time. For example, -30 dB gives 1 - 0.0316 = 0.968; 0.25 ms at 44100 Hz is
            // 11.025 samples, so the step is about 0.088 per sample.
            makeupGainLinear = (float) Math.exp(makeupGain * DB_TO_EXP_FACTOR);
            if (attackTime > 0) {
                attackCoefficient = (1.0f - (float) Math.exp(threshold * DB_TO_EXP_FACTOR)) / (attackTime * samplesPerSecond * 0.001f);
            } else {
                attackCoefficient = (1.0f - (float) Math.exp(threshold * DB_TO_EXP_FACTOR)) / (samplesPerSecond * 0.001f);
            }
            if (releaseTime > 0) {
                releaseCoefficient = (1.0f - (float) Math.exp(threshold * DB_TO_EXP_FACTOR)) / (releaseTime * samplesPerSecond * 0.001f);
            } else {
                releaseCoefficient = (1.0f - (float) Math.exp(threshold * DB_TO_EXP_FACTOR)) / (samplesPerSecond * 0.001f);
            }

            // The first argument is 3 plus the look-ahead and 10 ms of frames, counted in whole
            // buffers. At 44100 Hz stereo with 1024 values, (int)(200 + 441) * 2 / 1024 = 1,
            // giving 4.
            inputHistory.allocate(3 + (int) (anticipationSamples + 10 * samplesPerSecond * 0.001f) * numChannels / sampleBuf.length, sampleBuf.length);
            inputHistory.write(sampleBuf);

            sidechainHistory.allocate(3 + (int) (anticipationSamples + 10 * samplesPerSecond * 0.001f) * numChannels / sidechainBuf.length, sidechainBuf.length);
            sidechainHistory.write(sidechainBuf);

            // Finds the window start, 200 frames before the current buffer. It begins in the
            // newest buffer at a negative offset and steps back one buffer per sampleBuf.length
            // until the offset is non-negative. With 1024 stereo values, -400 becomes position 624
            // in the buffer before the newest. A negative buffer index means the history is still
            // too short, and the pointer stays null.
            int sidechainCountBack = sidechainHistory.size() - 1;
            int sidechainCountPos = (-anticipationSamples * numChannels);
            while (sidechainCountPos < 0) {
                sidechainCountPos += sampleBuf.length;
                sidechainCountBack -= 1;
            }
            int[] sidechainSampleBufBack = null;
            if (sidechainCountBack >= 0) {
                sidechainSampleBufBack = sidechainHistory.peek(sidechainCountBack);
            }

            // The tap sits 101 frames back, inside the window. When kneeWidth is 0, this is the
            // same frame as the delayed input.
            int sidechainCountBackTap = sidechainHistory.size() - 1;
            int sidechainCountPosTap = (-(1 + anticipationSamples / 2) * numChannels);
            while (sidechainCountPosTap < 0) {
                sidechainCountPosTap += sampleBuf.length;
                sidechainCountBackTap -= 1;
            }
            int[] sidechainSampleBufBackTap = null;
            if (sidechainCountBackTap >= 0) {
                sidechainSampleBufBackTap = sidechainHistory.peek(sidechainCountBackTap);
            }

            int countBackInput = inputHistory.size() - 1;
            // The input read point lies 101 frames plus kneeWidth*rate/1000 frames back, with the
            // frame count truncated before multiplying by numChannels. For example, kneeWidth 2 at
            // 44100 Hz stereo gives (int)189.2 = 189 frames, so the offset is -378.
            int countPosInput = -(int) (1 + anticipationSamples / 2 + kneeWidth * samplesPerSecond * 0.001f) * numChannels;
            while (countPosInput < 0) {
                countPosInput += sampleBuf.length;
                countBackInput -= 1;
            }
            int[] sampleBufBackInput = null;
            if (countBackInput >= 0) {
                sampleBufBackInput = inputHistory.peek(countBackInput);
            }

            // Drops the oldest buffer while all three read points sit at index 1 or later,
            // shifting each index down. This keeps the oldest buffer still needed at index 0 and
            // stops the history from growing.
            while ((sidechainCountBack > 0) && (sidechainCountBackTap > 0) && (countBackInput > 0)) {
                sidechainHistory.discard();
                inputHistory.discard();
                sidechainCountBack--;
                sidechainCountBackTap--;
                countBackInput--;
            }

            i = 0;
            while (i < sampleBuf.length) {

                // t is the time of write position i in the current buffer. The automation lookups,
                // the selection test and the fades all use it.
                t = startTime + i * sampleDuration;

                // An inactive automation contributes an offset of 0.
                attackVal = 0.0f;
                if (attackAutomation.getIsActive()) {
                    attackVal = attackAutomation.getValueAt(t);
                }
                releaseVal = 0.0f;
                if (releaseAutomation.getIsActive()) {
                    releaseVal = releaseAutomation.getValueAt(t);
                }
                thresh1Val = 0.0f;
                if (thresholdAutomation.getIsActive()) {
                    thresh1Val = thresholdAutomation.getValueAt(t);
                }
                thresh2Val = 0.0f;
                if (sideThresholdAutomation.getIsActive()) {
                    thresh2Val = sideThresholdAutomation.getValueAt(t);
                }
                makeupVal = 0.0f;
                if (makeupAutomation.getIsActive()) {
                    makeupVal = makeupAutomation.getValueAt(t);
                }
                ratioVal = 0.0f;
                if (ratioAutomation.getIsActive()) {
                    ratioVal = ratioAutomation.getValueAt(t);
                }

                // Each effective value is the base value plus its offset, clamped to the
                // parameter's range. effUpper follows threshold and effLower follows
                // sideThreshold.
                effAttack = Math.min(200.0f, Math.max(0.0f, attackTime + attackVal));
                effRelease = Math.min(2000.0f, Math.max(0.0f, releaseTime + releaseVal));
                effUpper = Math.min(0.0f, Math.max(-50.0f, threshold + thresh1Val));
                effLower = Math.min(0.0f, Math.max(-50.0f, sideThreshold + thresh2Val));
                effMakeup = Math.min(20.0f, Math.max(-20.0f, makeupGain + makeupVal));
                // Recomputed per sample from the automated values, replacing the ones computed
                // before the loop. Zero times again use a 1 ms step.
                if (effAttack > 0) {
                    attackCoefficient = (1.0f - (float) Math.exp(effUpper * DB_TO_EXP_FACTOR)) / (effAttack * samplesPerSecond * 0.001f);
                } else {
                    attackCoefficient = (1.0f - (float) Math.exp(effUpper * DB_TO_EXP_FACTOR)) / (samplesPerSecond * 0.001f);
                }
                if (effRelease > 0) {
                    releaseCoefficient = (1.0f - (float) Math.exp(effUpper * DB_TO_EXP_FACTOR)) / (effRelease * samplesPerSecond * 0.001f);
                } else {
                    releaseCoefficient = (1.0f - (float) Math.exp(effUpper * DB_TO_EXP_FACTOR)) / (samplesPerSecond * 0.001f);
                }
                makeupGainLinear = (float) Math.exp(effMakeup * DB_TO_EXP_FACTOR);

                // j, k and windowBuf walk the 200-frame window forward from the current start
                // without moving the stored pointers. Only the values for channels 0 and 1 are
                // read.
                int j = sidechainCountBack;
                int k = sidechainCountPos;
                int[] windowBuf = sidechainSampleBufBack;
                float val = 0, val2 = 0;
                if ((sidechainCountBack >= 0) && (sidechainCountBackTap >= 0) && (sidechainSampleBufBack != null)
                        && (sidechainSampleBufBackTap != null)) {
                    /* windowed look-ahead on the sidechain */
                    for (int p = 0; p < anticipationSamples; p++) {
                        // At the end of a buffer, the walk moves to the next history buffer, or to
                        // the current sidechainBuf once j passes the end of the history.
                        if (k >= sampleBuf.length) {
                            j++;
                            if (j < sidechainHistory.size()) {
                                windowBuf = sidechainHistory.peek(j);
                            } else {
                                windowBuf = sidechainBuf;
                            }
                            k = 0;
                        }
                        // Each int is scaled to roughly -1..1 by dividing by Integer.MAX_VALUE,
                        // then weighted by the reversed window.
                        val += windowBuf[k] * (window[p]) * (1.0f / (float) Integer.MAX_VALUE);
                        if (numChannels > 1) {
                            val2 += windowBuf[k + 1] * (window[p]) * (1.0f / (float) Integer.MAX_VALUE);
                        }
                        k += numChannels;
                    }
                    /* combine with the delayed sidechain tap */
                    sampleVal = sidechainSampleBufBackTap[sidechainCountPosTap] * (1.0f / (float) Integer.MAX_VALUE);
                    // Joins the windowed sum and the tap as sqrt(a² + b²), so the detector never
                    // reads below the magnitude of either. A tap of 0.3 and a sum of 0.4 give 0.5.
                    val = (float) Math.sqrt(sampleVal * sampleVal + val * val);
                    if (numChannels > 1) {
                        sample_val2 = sidechainSampleBufBackTap[sidechainCountPosTap + 1] * (1.0f / (float) Integer.MAX_VALUE);
                        val2 = (float) Math.sqrt(sample_val2 * sample_val2 + val2 * val2);
                    }
                }
                /* update sidechain side counters */
                sidechainCountPos += numChannels;
                // Both stored sidechain pointers advance one frame per loop step, switching to the
                // next history buffer or to sidechainBuf at a buffer boundary. This keeps the
                // window and tap sliding along with the output.
                if (sidechainCountPos >= sampleBuf.length) {
                    sidechainCountBack++;
                    sidechainCountPos = 0;
                    if (sidechainCountBack >= 0) {
                        if (sidechainCountBack < sidechainHistory.size()) {
                            sidechainSampleBufBack = sidechainHistory.peek(sidechainCountBack);
                        } else {
                            sidechainSampleBufBack = sidechainBuf;
                        }
                    }
                }
                sidechainCountPosTap += numChannels;
                if (sidechainCountPosTap >= sampleBuf.length) {
                    sidechainCountBackTap++;
                    sidechainCountPosTap = 0;
                    if (sidechainCountBackTap >= 0) {
                        if (sidechainCountBackTap < sidechainHistory.size()) {
                            sidechainSampleBufBackTap = sidechainHistory.peek(sidechainCountBackTap);
                        } else {
                            sidechainSampleBufBackTap = sidechainBuf;
                        }
                    }
                }

                /* output only once the delayed input is available */
                if ((countBackInput >= 0) && (sampleBufBackInput != null)) {

                    // Converts the detector value to dB, using -60 dB for silence. For example,
                    // 0.5 gives 20·log10(0.5) ≈ -6.02 dB.
                    levelInputLeft = -60.0f;
                    if (Math.abs(val) > 0) {
                        levelInputLeft = (float) (20.0 * Math.log10(Math.abs(val)));
                    }

                    // Keeps a running mean of dB levels. Each new level adds level/size to the
                    // sum. Once the buffer is filled, the sum becomes the level and the entry at
                    // readIndex is subtracted; before that, the instant level is used.
                    if (rmsBufferSize > 0) {
                        levelBufferLeft[writeIndex] = levelInputLeft;
                        levelSumLeft += levelInputLeft / (float) rmsBufferSize;
                        if (bufferFilled) {
                            levelInputLeft = levelSumLeft;
                            levelSumLeft -= levelBufferLeft[readIndex] / (float) rmsBufferSize;
                        }
                    }

                    // ratioDown is the slope above the threshold. If lowerRatio is above 1, the
                    // automation offsets it, so lower 4, upper 2 and offset 0 give 2. Otherwise
                    // the automation offsets upperRatio, and the defaults 3 and 1 give 1/3.
                    ratioUp = lowerRatio / upperRatio;
                    if (lowerRatio > 1) {
                        float effRatio = Math.max(1.0f, Math.min(10.0f, lowerRatio + ratioVal));
                        ratioDown = effRatio / upperRatio;
                    } else {
                        float effRatio = Math.max(1.0f, Math.min(10.0f, upperRatio + ratioVal));
                        ratioDown = lowerRatio / effRatio;
                    }

                    targetLevel_lf = levelInputLeft;
                    // Compression starts only above both thresholds, and the slope is measured
                    // from effLower. With a level of -12 dB, both thresholds at -30 and ratio 1/3,
                    // the target is -30 + 18/3 = -24 dB, so the gain is 10^(-12/20) ≈ 0.251.
                    if ((levelInputLeft > effLower) && (levelInputLeft > effUpper)) {
                        targetLevel_lf = effLower + (levelInputLeft - effLower) * ratioDown;
                    }
                    gainLeft = (float) Math.exp((targetLevel_lf - levelInputLeft) * DB_TO_EXP_FACTOR);
                    // The envelope moves toward the gain by at most one coefficient per sample and
                    // never past it. With upperRatio above 1, falling gain uses the attack step
                    // and rising gain the release step. When only lowerRatio is above 1 the steps
                    // swap, and with both ratios at 1 the envelope stays put. Going from 1 to
                    // 0.251 with a step of 0.088 takes 9 samples.
                    if (upperRatio > 1) {
                        if (gainLeft < envelopeLeft) {
                            envelopeLeft = Math.max(gainLeft, envelopeLeft - attackCoefficient);
                        } else if (gainLeft > envelopeLeft) {
                            envelopeLeft = Math.min(gainLeft, envelopeLeft + releaseCoefficient);
                        }
                    } else if (lowerRatio > 1) {
                        if (gainLeft < envelopeLeft) {
                            envelopeLeft = Math.max(gainLeft, envelopeLeft - releaseCoefficient);
                        } else if (gainLeft > envelopeLeft) {
                            envelopeLeft = Math.min(gainLeft, envelopeLeft + attackCoefficient);
                        }
                    }
                    // Frames before the selection start keep unity gain, so the envelope starts
                    // from 1 when the selection begins.
                    if (t < parmSelectStart) {
                        envelopeLeft = 1.0f;
                    }
                    // The gain is applied to the delayed input. With mixEnabled, the result is
                    // half compressed and half dry.
                    sampleVal = sampleBufBackInput[countPosInput] * envelopeLeft;
                    if (mixEnabled) {
                        sampleVal = 0.5f * sampleVal + 0.5f * sampleBufBackInput[countPosInput];
                    }
                    // The second channel repeats the level, averaging and envelope steps on val2
                    // with its own envelope, but shares the ratio and coefficients.
                    if (numChannels > 1) {

                        levelInputRight = -60.0f;
                        if (Math.abs(val2) > 0) {
                            levelInputRight = (float) (20.0 * Math.log10(Math.abs(val2)));
                        }

                        if (rmsBufferSize > 0) {
                            levelBufferRight[writeIndex] = levelInputRight;
                            levelSumRight += levelInputRight / (float) rmsBufferSize;
                            if (bufferFilled) {
                                levelInputRight = levelSumRight;
                                levelSumRight -= levelBufferRight[readIndex] / (float) rmsBufferSize;
                            }
                        }

                        targetLevel_rf = levelInputRight;
                        if ((levelInputRight > effLower) && (levelInputRight > effUpper)) {
                            targetLevel_rf = effLower + (levelInputRight - effLower) * ratioDown;
                        }
                        gainRight = (float) Math.exp((targetLevel_rf - levelInputRight) * DB_TO_EXP_FACTOR);
                        if (upperRatio > 1) {
                            if (gainRight < envelopeRight) {
                                envelopeRight = Math.max(gainRight, envelopeRight - attackCoefficient);
                            } else if (gainRight > envelopeRight) {
                                envelopeRight = Math.min(gainRight, envelopeRight + releaseCoefficient);
                            }
                        } else if (lowerRatio > 1) {
                            if (gainRight < envelopeRight) {
                                envelopeRight = Math.max(gainRight, envelopeRight - releaseCoefficient);
                            } else if (gainRight > envelopeRight) {
                                envelopeRight = Math.min(gainRight, envelopeRight + attackCoefficient);
                            }
                        }
                        if (t < parmSelectStart) {
                            envelopeRight = 1.0f;
                        }
                        sample_val2 = sampleBufBackInput[countPosInput + 1] * envelopeRight;
                        if (mixEnabled) {
                            sample_val2 = 0.5f * sample_val2 + 0.5f * sampleBufBackInput[countPosInput + 1];
                        }
                    }
                    // The shared indices advance once per frame, after both channels. readIndex
                    // advances only once the buffer is filled, and both indices wrap at
                    // rmsBufferSize. With size 3, writeIndex goes to 1, then 2 (setting
                    // bufferFilled), then 3, which wraps to 0.
                    if (rmsBufferSize > 0) {
                        if (bufferFilled) {
                            readIndex++;
                            if (readIndex == rmsBufferSize) {
                                readIndex = 0;
                            }
                        }
                        writeIndex++;
                        if (writeIndex == (rmsBufferSize - 1)) {
                            bufferFilled = true;
                        }
                        if (writeIndex == rmsBufferSize) {
                            writeIndex = 0;
                        }
                    }
                }

                /* update input side counters */
                countPosInput += numChannels;
                // The input pointer advances even when output was skipped, so it stays aligned
                // with the sidechain pointers while the history fills.
                if (countPosInput >= sampleBuf.length) {
                    countBackInput++;
                    countPosInput = 0;
                    if (countBackInput >= 0) {
                        if (countBackInput < inputHistory.size()) {
                            sampleBufBackInput = inputHistory.peek(countBackInput);
                        } else {
                            sampleBufBackInput = sampleBuf;
                        }
                    }
                }

                /* update file - left */
                if (numChannels < 2 || trackNum == 0 || trackNum == 1) {
                    // Nothing is written before parmSelectStart. The first 50 ms cross-fade from
                    // the original to the processed value; at start + 0.01 s the weights are 0.2
                    // processed and 0.8 original. In the last 50 ms before a non-negative end, the
                    // processed weight falls from 1 to 0, and from the end onward the original is
                    // kept.
                    if (t >= parmSelectStart) {
                        if (t < (parmSelectStart + 0.05)) {
                            double amt1 = (t - parmSelectStart) / 0.05;
                            double amt2 = 1.0 - amt1;
                            int measure = (int) Math.min(Math.max((amt2 * (double) sampleBuf[i]) + (amt1 * (double) sampleVal * makeupGainLinear), (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
                            sampleBuf[i] = measure;
                        } else if ((t >= (parmSelectEnd - 0.05)) && (parmSelectEnd >= 0)) {
                            if (t < parmSelectEnd) {
                                double amt1 = (parmSelectEnd - t) / 0.05;
                                double amt2 = 1.0 - amt1;
                                int measure = (int) Math.min(Math.max((amt2 * (double) sampleBuf[i]) + (amt1 * (double) sampleVal * makeupGainLinear), (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
                                sampleBuf[i] = measure;
                            }
                        } else {
                            // Inside the selection, makeup gain is applied and the result is
                            // clamped to the int range before the cast.
                            sampleBuf[i] = (int) Math.min(Math.max((float) sampleVal * makeupGainLinear, Integer.MIN_VALUE), Integer.MAX_VALUE);
                        }
                    }
                }
                // For stereo buffers with trackNum 0 or 2, the second channel is written with the
                // same fades and clamping as the first.
                if (numChannels > 1 && ((trackNum == 0) || (trackNum == 2))) {
                    if (t >= parmSelectStart) {
                        if (t < (parmSelectStart + 0.05)) {
                            double amt1 = (t - parmSelectStart) / 0.05;
                            double amt2 = 1.0 - amt1;

                            int measure = (int) Math.min(Math.max(((amt2 * (double) sampleBuf[i + 1]) + (amt1 * (double) sample_val2 * makeupGainLinear)), (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
                            sampleBuf[i + 1] = measure;
                        } else if ((t >= (parmSelectEnd - 0.05)) && (parmSelectEnd >= 0)) {
                            if (t < parmSelectEnd) {
                                double amt1 = (parmSelectEnd - t) / 0.05;
                                double amt2 = 1.0 - amt1;
                                int measure = (int) Math.min(Math.max(((amt2 * (double) sampleBuf[i + 1]) + (amt1 * (double) sample_val2 * makeupGainLinear)), (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
                                sampleBuf[i + 1] = measure;
                            }
                        } else {
                            sampleBuf[i + 1] = (int) Math.min(Math.max((float) sample_val2 * makeupGainLinear, Integer.MIN_VALUE), Integer.MAX_VALUE);
                        }
                    }
                }
                // Steps one frame, so i always points at the first channel of a frame.
                i += numChannels;
            }
        }

        return true;
    }
}
