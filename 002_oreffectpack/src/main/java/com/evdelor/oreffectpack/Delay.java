/*
 * Implements a delay effect on interleaved integer sample batches. Each channel's input is mixed
 * with an element read from earlier batches, using a per-side delay time, wet gain and optional
 * polarity inversion, and six automation curves offset those settings per frame. Setters raise
 * undo events against stored baselines and, when linked, mirror each change to the other side.
 * apply keeps a rolling buffer of past batches, and startPlay clears that buffer and the read
 * state before a new pass. writeObject and readObject persist settings and automations in one
 * fixed order, and setEqual copies another instance's state.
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

public class Delay extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * Delay times in seconds, kept within 0 to 1 by the setters; apply multiplies them by rate and
     * channels to get an element offset.
     */
    float leftLevel, rightLevel;
    boolean invertLeft = false, invertRight = false;
    /**
     * Per-side gain for the delayed signal, 0 to 1; apply multiplies it again by wetMix.
     */
    float leftWet, rightWet;
    /**
     * Gain for the input signal and for all delayed signal; apply fades the dry gain toward 1
     * outside the apply range.
     */
    float dryMix, wetMix;
    /**
     * When true, setters copy each left or right change to the other side, and setLinked copies
     * the left side across.
     */
    boolean linked;
    private Automation leftTimeAutomation;
    private Automation rightTimeAutomation;
    private Automation leftWetAutomation;
    private Automation rightWetAutomation;
    private Automation dryMixAutomation;
    private Automation wetMixAutomation;
    /**
     * These match the indexes that getAutomation uses for the dry and wet mix curves.
     */
    public static final byte AUTOMATION_DRYMIX = 4;
    public static final byte AUTOMATION_WETMIX = 5;
    // runtime
    private transient float lastLeftLevel, lastRightLevel;
    /**
     * lastLeftLevel and lastRightLevel hold the delay used on the previous frame and carry across
     * batches; primed stays false until the first batch after startPlay or setEqual, so those
     * values start at the current delay instead of 0 and no jump in read position is computed.
     */
    private transient boolean primed;
    /**
     * Holds stored batches that the delayed signal is read from; apply writes each batch into it
     * and discards batches no longer reachable.
     */
    private transient IntRingBuffer delayBuffer;
    /**
     * Undo baselines hold the value recorded with the last undo event; setters compare against
     * these, not against the live field.
     */
    private transient float leftLevelUndo, rightLevelUndo;
    private transient float leftWetUndo, rightWetUndo;
    private transient float dryMixUndo, wetMixUndo;
    private transient String language;
    transient Translations translator;
    /**
     * Fractional progress of each read position, in elements; reset at the start of each batch's
     * output loop.
     */
    private transient float leftPhase, rightPhase;

    public Delay() {
        // Defaults give zero delay time, full per-side wet gain, full dry and wet mix, and no
        // linking.
        leftLevel = 0;
        rightLevel = 0;
        leftWet = 1;
        rightWet = 1;
        linked = false;
        dryMix = 1;
        wetMix = 1;
        delayBuffer = new IntRingBuffer();
        lastLeftLevel = lastRightLevel = 0;
        primed = false;
        // undo/redo
        leftLevelUndo = leftLevel;
        rightLevelUndo = rightLevel;
        leftWetUndo = leftWet;
        rightWetUndo = rightWet;
        dryMixUndo = dryMix;
        wetMixUndo = wetMix;
        // translated labels
        language = new PackedTextDecoder(new long[] {-6481627138822383546L, -4387448050672060813L}).toString();
        // Labels are loaded before the automation titles below are translated, since those titles
        // use this translator.
        translator = new Translations();
        translator.loadLabels(new PackedTextDecoder(new long[] {-9004387597985143927L, 6996740594674869814L}).toString(), language);
        // automation
        leftTimeAutomation = new Automation();
        leftTimeAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {8396960911319804195L, 25827509357270557L, 214882464954995652L}).toString()));
        // The time curve is an offset in ms, scaled by 0.001 in apply and added to the delay level
        // before clamping to 0 to 1 s; a level of 0.2 s with a curve value of -300 ms gives 0 s.
        leftTimeAutomation.setMinimum(-1000);
        leftTimeAutomation.setMaximum(1000);
        leftTimeAutomation.setDisplayLabel("ms");
        leftTimeAutomation.setDisplayDecimals(0);
        rightTimeAutomation = new Automation();
        rightTimeAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-7811095097894504995L, 6247448787489045557L, 8807575899055332932L, -626139126334661101L }).toString()));
        rightTimeAutomation.setMinimum(-1000);
        rightTimeAutomation.setMaximum(1000);
        rightTimeAutomation.setDisplayLabel("ms");
        rightTimeAutomation.setDisplayDecimals(0);
        leftWetAutomation = new Automation();
        leftWetAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {8636172711064087899L, 7201790400621744489L, -8729806816222507531L }).toString()));
        // Wet and mix curves are percent offsets, scaled by 0.01 in apply and added to the stored
        // gain before clamping to 0 to 1.
        leftWetAutomation.setMinimum(-100);
        leftWetAutomation.setMaximum(100);
        leftWetAutomation.setDisplayLabel("%");
        leftWetAutomation.setDisplayDecimals(0);
        rightWetAutomation = new Automation();
        rightWetAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {1277870623041247533L, -661497232394528089L, 7666320821234567163L, 2623506393859908610L }).toString()));
        rightWetAutomation.setMinimum(-100);
        rightWetAutomation.setMaximum(100);
        rightWetAutomation.setDisplayLabel("%");
        rightWetAutomation.setDisplayDecimals(0);
        dryMixAutomation = new Automation();
        dryMixAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-6725882908571878100L, 536814530704440702L, 1315774951208809051L }).toString()));
        dryMixAutomation.setMinimum(-100);
        dryMixAutomation.setMaximum(100);
        dryMixAutomation.setDisplayLabel("%");
        dryMixAutomation.setDisplayDecimals(0);
        wetMixAutomation = new Automation();
        wetMixAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {7787371954357493152L, 1912623599506732657L, 3725031348647750207L }).toString()));
        wetMixAutomation.setMinimum(-100);
        wetMixAutomation.setMaximum(100);
        wetMixAutomation.setDisplayLabel("%");
        wetMixAutomation.setDisplayDecimals(0);
    }

    public final void setLeftLevel(float leftLevel, boolean updateTargetGroup) {
        // Out-of-range values are logged and then clamped rather than rejected, so 1.5 is stored
        // as 1 and -0.2 as 0.
        if (leftLevel<0 || leftLevel>1)
            ErrorLogger.log(new PackedTextDecoder(new long[] {-3888750209798964729L, 4468273080889315688L, -6198130527996859838L, 2921055437268758189L, 8298408914968762507L, 8077063378992239555L, -5582655541298159773L }).toString());
        // check range and set
        leftLevel = Math.min(1, Math.max(0, leftLevel));
        // change registered, set undo first time, copy to others
        synchronized (this) {
            // An undo event is raised only when updateTargetGroup is true and the value differs
            // from the baseline; calls with false change the live value without a record. The
            // fields are first put back to their baseline so the event is fired while the object
            // still holds the previous values. For example, with baseline 0.2, a false call sets
            // 0.3; a later true call with 0.35 restores 0.2, fires, then stores 0.35 in field and
            // baseline.
            if (this.leftLevelUndo!=leftLevel && updateTargetGroup) {
                this.leftLevel = this.leftLevelUndo;
                // When linked, the right side is restored and updated along with the left, so both
                // fields and both baselines stay equal.
                if (linked)
                    this.rightLevel = this.rightLevelUndo;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-1415638996206846157L, -1509129371613832815L, -6465181661784523778L }).toString())));
                this.leftLevelUndo = leftLevel;
                if (linked)
                    this.rightLevelUndo = leftLevel;
            }
            this.leftLevel = leftLevel;
            if (linked)
                this.rightLevel = this.leftLevel;
        }
    }

    /**
     * Same pattern as setLeftLevel with the sides swapped; when linked, the left level follows the
     * right.
     */
    public final void setRightLevel(float rightLevel, boolean updateTargetGroup) {
        if (rightLevel<0 || rightLevel>1)
            ErrorLogger.log(new PackedTextDecoder(new long[] {-2351547004582067867L, -5376649059969763153L, 2527892706307587059L, 8785576914386325477L, 1202610942480389822L, -7745284751725003980L, 5930370829089645629L }).toString());
        // check range and set
        rightLevel = Math.min(1, Math.max(0, rightLevel));
        // change registered, set undo first time, copy to others
        synchronized (this) {
            if (this.rightLevelUndo!=rightLevel && updateTargetGroup) {
                this.rightLevel = this.rightLevelUndo;
                if (linked)
                    this.leftLevel = this.leftLevelUndo;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-4542610576496510207L, -7740873402479125691L, 193414017875267496L }).toString())));
                this.rightLevelUndo = rightLevel;
                if (linked)
                    this.leftLevelUndo = rightLevel;
            }
            this.rightLevel = rightLevel;
            if (linked)
                this.leftLevel = this.rightLevel;
        }
    }

    public final void setInvertLeft(boolean invertLeft, boolean updateTargetGroup) {
        synchronized (this) {
            // Inversion flags have no baseline; an undo event fires whenever the flag actually
            // changes, before the new flag is stored.
            if (this.invertLeft!=invertLeft)
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {8820229416823937706L, 2658294783497177002L, -5489646326368727794L, 8841777511589018225L }).toString())));
            this.invertLeft = invertLeft;
            if (linked)
                this.invertRight = this.invertLeft;
        }
    }

    public final void setInvertRight(boolean invertRight, boolean updateTargetGroup) {
        synchronized (this) {
            if (this.invertRight!=invertRight)
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {5750783663742694543L, -4216584424370712115L, 7247289602690804725L, -8836253697144304580L }).toString())));
            this.invertRight = invertRight;
            if (linked)
                this.invertLeft = this.invertRight;
        }
    }

    /**
     * Same clamp, undo and linking pattern as setLeftLevel, applied to the left wet gain.
     */
    public final void setLeftWet(float leftWet, boolean updateTargetGroup) {
        if (leftWet<0 || leftWet>1)
            ErrorLogger.log(new PackedTextDecoder(new long[] {6137669167788948942L, 6941004378375908430L, 1327861049211868549L, 4204104989445161097L, -8114019677550845076L, 6292079855341306726L, -1383231792335753429L }).toString());
        // check range and set
        leftWet = Math.min(1, Math.max(0, leftWet));
        // change registered, set undo first time, copy to others
        synchronized (this) {
            if (this.leftWetUndo!=leftWet && updateTargetGroup) {
                this.leftWet = this.leftWetUndo;
                if (linked)
                    this.rightWet = this.rightWetUndo;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-4468135589260375059L, -185117272023461512L, 7440428297418687284L, 7341454859651934988L }).toString())));
                this.leftWetUndo = leftWet;
                if (linked)
                    this.rightWetUndo = leftWet;
            }
            this.leftWet = leftWet;
            if (linked)
                this.rightWet = this.leftWet;
        }
    }

    /**
     * Same clamp, undo and linking pattern as setRightLevel, applied to the right wet gain.
     */
    public final void setRightWet(float rightWet, boolean updateTargetGroup) {
        if (rightWet<0 || rightWet>1)
            ErrorLogger.log(new PackedTextDecoder(new long[] {-879012443877347055L, -7065481981191374275L, -8257814811820296781L, -4842961340371425775L, -5277229429507531007L, 4544519165320236472L, 4057098230338109382L }).toString());
        // check range and set
        rightWet = Math.min(1, Math.max(0, rightWet));
        // change registered, set undo first time, copy to others
        synchronized (this) {
            if (this.rightWetUndo!=rightWet && updateTargetGroup) {
                this.rightWet = this.rightWetUndo;
                if (linked)
                    this.leftWet = this.leftWetUndo;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-5147272403249430788L, -9183245684501329050L, -2956738315161325351L, 6941493208097034365L }).toString())));
                this.rightWetUndo = rightWet;
                if (linked)
                    this.leftWetUndo = rightWet;
            }
            this.rightWet = rightWet;
            if (linked)
                this.leftWet = this.rightWet;
        }
    }

    /**
     * Same clamp and undo pattern, without linking, since one dry gain applies to every channel.
     */
    public void setDryMix(float dryMix, boolean updateTargetGroup) {
        if (dryMix<0 || dryMix>1)
            ErrorLogger.log(new PackedTextDecoder(new long[] {-3365356153274919162L, 166997685821437200L, -2739539528202573558L, -5759242043528056062L, -846526581494887972L, -5059219089610244451L, -5532615899971366237L }).toString());
        // check range and set
        dryMix = Math.min(1, Math.max(0, dryMix));
        // change registered, set undo first time
        synchronized (this) {
            if (this.dryMixUndo!=dryMix && updateTargetGroup) {
                this.dryMix = this.dryMixUndo;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {1878511189819481850L, 6480163346435044393L, -5225478210216240933L, -4409514444964227333L }).toString())));
                this.dryMixUndo = dryMix;
            }
            this.dryMix = dryMix;
        }
    }

    /**
     * Same clamp and undo pattern as setDryMix, for the gain applied to all delayed signal.
     */
    public void setWetMix(float wetMix, boolean updateTargetGroup) {
        if (wetMix<0 || wetMix>1)
            ErrorLogger.log(new PackedTextDecoder(new long[] {-4906244030907932286L, 8385792345659091152L, 3109326057354700813L, -7172266326360635209L, 5522346852652138651L, -5394811538308594121L, -774699345391751696L }).toString());
        // check range and set
        wetMix = Math.min(1, Math.max(0, wetMix));
        // change registered, set undo first time
        synchronized (this) {
            if (this.wetMixUndo!=wetMix && updateTargetGroup) {
                this.wetMix = this.wetMixUndo;
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-993714668663285312L, 3282558746546911551L, -2390595358349864643L, 6967166203771263171L }).toString())));
                this.wetMixUndo = wetMix;
            }
            this.wetMix = wetMix;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Turning linking on copies the left level, inversion, wet gain and their automations onto the
     * right, and resets the level and wet baselines to the current values. Turning it off leaves
     * both sides as they are.
     */
    public final void setLinked(boolean linked, boolean updateTargetGroup) {
        synchronized (this) {
            if (this.linked!=linked)
                fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {4723747745086043634L, 6597121770007101896L, -3323069720757244426L, 7159172271964379026L }).toString())));
            this.linked = linked;
            if (this.linked) {
                // set all to left values
                this.rightLevel = this.leftLevel;
                this.invertRight = this.invertLeft;
                this.rightWet = this.leftWet;
                this.leftLevelUndo = this.leftLevel;
                this.rightLevelUndo = this.rightLevel;
                this.leftWetUndo = this.leftWet;
                this.rightWetUndo = this.rightWet;
                // The right curves are copied and repainted so their displays show the left
                // curves.
                this.rightTimeAutomation.setEqual(leftTimeAutomation);
                this.rightWetAutomation.setEqual(leftWetAutomation);
                this.rightTimeAutomation.repaint();
                this.rightWetAutomation.repaint();
            }
        }
    }

    // init for play
    public boolean startPlay() {
        // Clears stored batches and read state so delayed signal from a previous pass does not
        // play; with primed false, the next apply takes its first delay times as the starting
        // point.
        delayBuffer.reset();
        leftPhase = 0;
        rightPhase = 0;
        lastLeftLevel = lastRightLevel = 0;
        primed = false;
        return true;
    }

    public void stopPlay() {
    }

    // check if has data
    public boolean hasData() {
        // True while at least one batch is stored in the delay buffer.
        if (delayBuffer.size()>0)
            return true;
        return false;
    }

    public boolean writeObject(WriteInterface writeInterface) {
        try {
            // The version is written as a float, and readObject reads the fields in exactly this
            // order, so a new field must go at the end and be gated by version there.
            writeInterface.writeFloat(9); // version number
            writeInterface.writeFloat(leftLevel);
            writeInterface.writeFloat(rightLevel);
            writeInterface.writeBoolean(invertLeft);
            writeInterface.writeBoolean(invertRight);
            writeInterface.writeFloat(leftWet);
            writeInterface.writeFloat(rightWet);
            writeInterface.writeBoolean(linked);
            writeInterface.writeFloat(dryMix);
            writeInterface.writeFloat(wetMix);
            // Automations save in turn; a false return stops writing and reports failure, leaving
            // any values already written in place.
            if (!this.leftTimeAutomation.save(writeInterface))
                return false;
            if (!this.rightTimeAutomation.save(writeInterface))
                return false;
            if (!this.leftWetAutomation.save(writeInterface))
                return false;
            if (!this.rightWetAutomation.save(writeInterface))
                return false;
            if (!this.dryMixAutomation.save(writeInterface))
                return false;
            if (!this.wetMixAutomation.save(writeInterface))
                return false;
        } catch (IOException ex) {
            ErrorLogger.log(new PackedTextDecoder(new long[] {8330401932353256529L, -7243712483913750492L, -648468577193660239L, -3769275374900252896L, -7922750822661397952L, -5699945160758729722L }).toString() + ex);
            return false;
        }
        return true;
    }

    public boolean readObject(ReadInterface readInterface) {
        float version;
        synchronized (this) {
            try {
                version = readInterface.readFloat();
                this.leftLevel = readInterface.readFloat();
                this.rightLevel = readInterface.readFloat();
                this.invertLeft = readInterface.readBoolean();
                this.invertRight = readInterface.readBoolean();
                this.leftWet = readInterface.readFloat();
                this.rightWet = readInterface.readFloat();
                this.linked = readInterface.readBoolean();
                // Records of version 3 or below end after linked; for them the dry and wet mix and
                // all six automations keep their current values.
                if (version>3) {
                    this.dryMix = readInterface.readFloat();
                    this.wetMix = readInterface.readFloat();
                    if (!this.leftTimeAutomation.read(readInterface))
                        return false;
                    if (!this.rightTimeAutomation.read(readInterface))
                        return false;
                    if (!this.leftWetAutomation.read(readInterface))
                        return false;
                    if (!this.rightWetAutomation.read(readInterface))
                        return false;
                    if (!this.dryMixAutomation.read(readInterface))
                        return false;
                    if (!this.wetMixAutomation.read(readInterface))
                        return false;
                }
            } catch (IOException ex) {
                ErrorLogger.log(new PackedTextDecoder(new long[] {4453514003976122233L, -8136744544028730920L, -1567351474538251729L, 3550567836642852443L, 6699128497285204327L }).toString() + ex);
                return false;
            }
        }
        // clear undo
        this.leftLevelUndo = this.leftLevel;
        // Baselines are set to the loaded values, so the next committed setter call compares
        // against these rather than the values held before loading.
        this.rightLevelUndo = this.rightLevel;
        this.leftWetUndo = this.leftWet;
        this.rightWetUndo = this.rightWet;
        this.dryMixUndo = this.dryMix;
        this.wetMixUndo = this.wetMix;
        return true;
    }

    // set language
    public void setLanguage(String language) {
        // Reloads the label table for the new language; later translate calls, such as the undo
        // event titles in the setters, use it.
        this.language = language;
        translator.loadLabels(new PackedTextDecoder(new long[] {-9004387597985143927L, 6996740594674869814L }).toString(), this.language);
    }

    // allow automation by returning list of parameters
    // nr of parameters
    public int getNumAutomations() {
        // Must match the number of cases handled in getAutomation.
        return 6;
    }

    // return IDth automation
    public Automation getAutomation(int ID) {
        // IDs 0 to 5 map to the six curves; any other ID returns null.
        switch (ID) {
            case 0: return leftTimeAutomation;
            case 1: return rightTimeAutomation;
            case 2: return leftWetAutomation;
            case 3: return rightWetAutomation;
            case 4: return dryMixAutomation;
            case 5: return wetMixAutomation;
            default: return null;
        }
    }

    // make exactly the same with effectInterface
    // for undo functions
    public void setEqual(EffectInterface originator) {
        // A null argument or a different effect type leaves this instance unchanged.
        if (originator == null)
            return;
        // different type
        if (!(originator instanceof Delay))
            return;
        Delay originEffect = (Delay) originator;
        synchronized (this) {
            this.invertLeft = originEffect.invertLeft;
            this.invertRight = originEffect.invertRight;
            this.leftLevel = originEffect.leftLevel;
            this.rightLevel = originEffect.rightLevel;
            this.leftWet = originEffect.leftWet;
            this.rightWet = originEffect.rightWet;
            this.linked = originEffect.linked;
            this.dryMix = originEffect.dryMix;
            this.wetMix = originEffect.wetMix;
            // runtime
            lastLeftLevel = lastRightLevel = 0;
            // Resetting primed makes the next apply start from the copied delay times; the delay
            // buffer and read phases are left untouched here.
            primed = false;
            // undo/redo
            leftLevelUndo = leftLevel;
            rightLevelUndo = rightLevel;
            leftWetUndo = leftWet;
            rightWetUndo = rightWet;
            dryMixUndo = dryMix;
            wetMixUndo = wetMix;
            // automation
            leftTimeAutomation.setEqual(originEffect.leftTimeAutomation);
            rightTimeAutomation.setEqual(originEffect.rightTimeAutomation);
            leftWetAutomation.setEqual(originEffect.leftWetAutomation);
            rightWetAutomation.setEqual(originEffect.rightWetAutomation);
            dryMixAutomation.setEqual(originEffect.dryMixAutomation);
            wetMixAutomation.setEqual(originEffect.wetMixAutomation);
        }
    }

    /**
     * Processes one interleaved batch in place. It stores a gated copy of the batch. Then, per
     * frame, it scales the input by the dry gain and adds the element one delay time back in the
     * stored batches, scaled by wet gain and wet mix. startApplyTime and endApplyTime bound where
     * the effect acts, and a negative end means no end. The method always returns true.
     */
    public boolean apply(int[] sample, int[] sideChain, int channels, int channelLink, float rate,
                         double startTimeCurrentBatch, double startApplyTime, double endApplyTime) {
        // Seconds per array element: at 44100 Hz and 2 channels this is 1/88200, about 11.3
        // microseconds, so element i lies i*duration after the batch start.
        double duration = 1.0 / (rate * channels); // time per array element
        synchronized (this) {
            // A batch ending before the apply range is left unchanged and is not stored.
            if (startApplyTime >= 0 && startTimeCurrentBatch + sample.length * duration < startApplyTime) // batch is before apply range
                return true;
            if (channels > 1) {
                // After the range end, batches keep being processed for the longer delay time so
                // the delayed tail still plays; with a 0.5 s delay, a batch starting up to 0.5 s
                // after endApplyTime is still handled.
                if (endApplyTime >= 0 && startTimeCurrentBatch > endApplyTime + Math.max(leftLevel, rightLevel)) // batch is after apply range
                    return true;
            } else {
                if (endApplyTime >= 0 && startTimeCurrentBatch > endApplyTime + leftLevel) // batch is after apply range
                    return true;
            }
            // add current batch to buffer
            delayBuffer.allocate((int)((float)rate * 1.0f * channels / sample.length) + 3, sample.length); // enough batches for one second of delay plus margin
            // write to buffer
            delayBuffer.write(sample);
            // get point to current batch on delayBuffer
            int[] currentBuffer = delayBuffer.peek(delayBuffer.size() - 1);
            // process
            for (int i = 0; i < sample.length; i += channels) {
                // Before this loop, the buffer is sized to one second of batches plus three: at
                // 44100 Hz stereo with 4096-element batches, 88200/4096 truncates to 21, giving
                // 24. The batch is then written and fetched back, and the gating below works on
                // the batch as held in the buffer, which later reads take the delayed signal from.
                double currentTime = startTimeCurrentBatch + i * duration; // time for current fade time calculation
                // Before the start, elements are zeroed; in the first 50 ms they ramp up linearly,
                // so 20 ms after the start the factor is 0.02/0.05 = 0.4.
                if (currentTime < startApplyTime) { // before apply range
                    currentBuffer[i] = 0;
                    if (channels > 1)
                        currentBuffer[i + 1] = 0;
                } else if (currentTime < startApplyTime + 0.05) { // fade time 50ms
                    currentBuffer[i] = (int) (currentBuffer[i] * ((double) (currentTime - startApplyTime) / 0.05));
                    if (channels > 1)
                        currentBuffer[i + 1] = (int) (currentBuffer[i + 1] * ((double) (currentTime - startApplyTime) / 0.05));
                } else if ((currentTime < endApplyTime - 0.05) || (endApplyTime < 0)) { // apply range, main gain (no apply or ok)
                } else if (currentTime < endApplyTime) { // close to fading finished, 50 ms
                    // Elements in the middle of the range, or with no end set, stay at full level;
                    // in the last 50 ms before the end they ramp down to 0, and after the end they
                    // are zeroed.
                    currentBuffer[i] = (int) (currentBuffer[i] * ((double) (endApplyTime - currentTime) / 0.05));
                    if (channels > 1)
                        currentBuffer[i + 1] = (int) (currentBuffer[i + 1] * ((double) (endApplyTime - currentTime) / 0.05));
                } else { // faded
                    currentBuffer[i] = 0;
                    if (channels > 1)
                        currentBuffer[i + 1] = 0;
                }
            }
            // effect process
            double currentTime = startTimeCurrentBatch;
            // left
            // get automation value
            float addLtime = 0;
            // The initial read positions use automation values at the batch start time; per-frame
            // values are used afterwards only to move those positions.
            if (leftTimeAutomation.getIsActive()) {
                addLtime = leftTimeAutomation.getValueAt(currentTime);
                addLtime *= 0.001F; // scale ms
            }
            float addRtime = 0;
            if (rightTimeAutomation.getIsActive()) {
                addRtime = rightTimeAutomation.getValueAt(currentTime);
                addRtime *= 0.001F; // scale ms
            }
            float leftNow = Math.min(1, Math.max(0, leftLevel + addLtime));
            float rightNow = Math.min(1, Math.max(0, rightLevel + addRtime));
            // On the first batch after a reset, the previous delay is taken to equal the current
            // one, so the first phase step is exactly one frame.
            if (!primed) {
                lastLeftLevel = leftNow;
                lastRightLevel = rightNow;
            }
            primed = true;
            int leftBatchIndex = delayBuffer.size() - 1; // from last
            // Delay in elements: 0.25 s at 44100 Hz stereo gives 22050, already a frame boundary,
            // which becomes -22050. Adding 4096 six times gives 2526, with the batch index moved
            // back by six, so reading starts at element 2526 of the batch six before the current
            // one.
            int leftSamplePosition = (int) (leftNow * ((float) rate) * channels);
            // round down to a frame boundary
            while (leftSamplePosition > 0 && (leftSamplePosition % channels) != 0)
                leftSamplePosition--;
            // At least one frame back is always read, so a zero delay reads the last frame of the
            // previous batch rather than the frame being written.
            leftSamplePosition = -Math.max(leftSamplePosition, channels);
            while (leftSamplePosition < 0) {
                leftSamplePosition += sample.length;
                leftBatchIndex--;
            }
            // delay buffer data for current window
            int[] leftDelayBatch = null;
            // A negative index means the delay reaches further back than the stored batches, so no
            // delayed signal is read yet.
            if (leftBatchIndex >= 0)
                leftDelayBatch = delayBuffer.peek(leftBatchIndex);
            // same for right
            int rightBatchIndex = delayBuffer.size() - 1; // from last
            // The right position is rounded down until its remainder is channels/2; for stereo
            // that is an odd index, the right element of a frame, so 22050 becomes 22049.
            int rightSamplePosition = (int) (rightNow * ((float) rate) * channels);
            // round down to the right channel slot of a frame
            while (rightSamplePosition > 0 && (rightSamplePosition % channels) != channels / 2)
                rightSamplePosition--;
            rightSamplePosition = -Math.max(rightSamplePosition, channels / 2);
            while (rightSamplePosition < 0) {
                rightSamplePosition += sample.length;
                rightBatchIndex--;
            }
            // delay buffer data for current window
            int[] rightDelayBatch = null;
            if (rightBatchIndex >= 0)
                rightDelayBatch = delayBuffer.peek(rightBatchIndex);
            // clear always keep last
            while (leftBatchIndex > 0 && rightBatchIndex > 0) {
                // Each discard is paired with decrementing both indexes so they keep naming the
                // same batches; the loop stops once the older read batch reaches index 0.
                delayBuffer.discard();
                leftBatchIndex--;
                rightBatchIndex--;
            }
            // reset phase
            leftPhase = 0;
            rightPhase = 0;
            for (int i = 0; i < sample.length; i += channels) {
                currentTime = startTimeCurrentBatch + i * duration; // time
                float lt = 0;
                if (leftTimeAutomation.getIsActive()) {
                    lt = leftTimeAutomation.getValueAt(currentTime);
                    lt *= 0.001F; // scale ms
                }
                float rt = 0;
                if (rightTimeAutomation.getIsActive()) {
                    rt = rightTimeAutomation.getValueAt(currentTime);
                    rt *= 0.001F; // scale ms
                }
                float lwet = 0;
                if (leftWetAutomation.getIsActive()) {
                    lwet = leftWetAutomation.getValueAt(currentTime);
                    lwet *= 0.01F; // scale %
                }
                float rwet = 0;
                if (rightWetAutomation.getIsActive()) {
                    rwet = rightWetAutomation.getValueAt(currentTime);
                    rwet *= 0.01F; // scale %
                }
                float dm = 0;
                if (dryMixAutomation.getIsActive()) {
                    dm = dryMixAutomation.getValueAt(currentTime);
                    dm *= 0.01F; // scale %
                }
                float wm = 0;
                if (wetMixAutomation.getIsActive()) {
                    wm = wetMixAutomation.getValueAt(currentTime);
                    wm *= 0.01F; // scale %
                }
                // Automation offsets are added to the stored values and clamped to 0 to 1 for
                // every frame.
                dm = Math.min(1, Math.max(0, dryMix + dm));
                // The dry gain only applies inside the apply range, faded in and out over the
                // same 50 ms as the stored signal.
                double fade = 1;
                // Before startApplyTime the fade is 0, and after endApplyTime it is also 0, so
                // input outside the range passes at unity.
                if (currentTime < startApplyTime + 0.05)
                    fade = Math.max(0, (currentTime - startApplyTime) / 0.05);
                else if (endApplyTime >= 0 && currentTime >= endApplyTime - 0.05)
                    fade = Math.max(0, (endApplyTime - currentTime) / 0.05);
                // A fade of 1 gives the set dry gain and a fade of 0 gives unity; with dryMix 0.5
                // and a fade of 0.4, dm = 1 - 0.5*0.4 = 0.8.
                dm = (float) (1 - (1 - dm) * fade);
                wm = Math.min(1, Math.max(0, wetMix + wm));
                lwet = Math.min(1, Math.max(0, leftWet + lwet));
                rwet = Math.min(1, Math.max(0, rightWet + rwet));
                lt = Math.min(1, Math.max(0, leftLevel + lt));
                rt = Math.min(1, Math.max(0, rightLevel + rt));
                // left play
                if (leftSamplePosition >= sample.length) {
                    // Crossing the batch end moves the read to the next stored batch; an index
                    // still below 0 keeps the null batch, and an index past the newest batch has
                    // no data yet.
                    leftBatchIndex++;
                    if (leftBatchIndex >= 0) {
                        if (leftBatchIndex < delayBuffer.size())
                            leftDelayBatch = delayBuffer.peek(leftBatchIndex);
                        else // no data yet, no play
                            leftDelayBatch = null;
                    }
                    leftSamplePosition = 0;
                }
                // The left element is written only for mono or when channelLink is 0 or 1;
                // otherwise it is left as is. The mixed sum is computed in float and clamped to
                // the int range before the cast, and inversion subtracts the delayed element
                // instead of adding it. Without a delayed batch, the element is only scaled by the
                // dry gain.
                if (leftDelayBatch != null && (channels < 2 || channelLink == 0 || channelLink == 1)) {
                    // clamp to int range, invert if set
                    if (this.invertLeft)
                        sample[i] = (int) Math.min(Math.max(sample[i] * dm - leftDelayBatch[leftSamplePosition] * lwet * wm, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    else
                        sample[i] = (int) Math.min(Math.max(sample[i] * dm + leftDelayBatch[leftSamplePosition] * lwet * wm, Integer.MIN_VALUE), Integer.MAX_VALUE);
                } else if (channels < 2 || channelLink == 0 || channelLink == 1) {
                    sample[i] = (int) (sample[i] * dm);
                }
                // right play
                if (channels > 1) {
                    if (rightSamplePosition >= sample.length) {
                        rightBatchIndex++;
                        if (rightBatchIndex >= 0) {
                            if (rightBatchIndex < delayBuffer.size())
                                rightDelayBatch = delayBuffer.peek(rightBatchIndex);
                            else // no data yet, no play
                                rightDelayBatch = null;
                        }
                        // After wrapping, the right read restarts on the right slot of the first
                        // frame rather than at 0.
                        rightSamplePosition = channels / 2; // right channel offset
                    }
                    // The right element is written only when channelLink is 0 or 2, with the same
                    // clamping and inversion as the left.
                    if (rightDelayBatch != null && (channelLink == 0 || channelLink == 2)) {
                        // clamp to int range, invert if set
                        if (this.invertRight)
                            sample[i + 1] = (int) Math.min(Math.max(sample[i + 1] * dm - rightDelayBatch[rightSamplePosition] * rwet * wm, Integer.MIN_VALUE), Integer.MAX_VALUE);
                        else
                            sample[i + 1] = (int) Math.min(Math.max(sample[i + 1] * dm + rightDelayBatch[rightSamplePosition] * rwet * wm, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (channelLink == 0 || channelLink == 2) {
                        sample[i + 1] = (int) (sample[i + 1] * dm);
                    }
                }
                // adjust all sample positions for changed time intervals
                leftPhase += channels + (lastLeftLevel - lt) * channels * rate;
                // The position moves one frame per loop, so a shrinking delay can advance several
                // frames in one step, while a negative phase leaves the position where it is.
                while (leftPhase >= channels) { // while for safety
                    leftSamplePosition += channels;
                    leftPhase -= channels;
                }
                // Kept for the next frame and carried into the next batch.
                lastLeftLevel = lt;
                // Same adjustment for the right read position, using the right delay time.
                rightPhase += channels + (lastRightLevel - rt) * channels * rate;
                while (rightPhase >= channels) { // while for safety
                    rightSamplePosition += channels;
                    rightPhase -= channels;
                }
                lastRightLevel = rt;
            }
            return true;
        } // end synchronized block
    }

}
