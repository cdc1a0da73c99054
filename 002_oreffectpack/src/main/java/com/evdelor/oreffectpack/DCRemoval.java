/*
 * Removes a DC offset from an interleaved integer sample buffer, frame by frame, inside apply. For
 * each channel it keeps a rolling average of recent samples and takes its negative as the target
 * correction. It then moves a per-channel additive correction toward that target: primaryValue
 * sets how fast the correction may move, and secondaryValue sets how many frames the average
 * spans. Both values can be offset by an Automation at each frame's time, and the sum is clamped
 * to a fixed range. The setters, readObject, setEqual and apply all hold the object's lock while
 * they touch these values. startPlay clears the histories and the corrections, so the next apply
 * rebuilds them from zero.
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
 * This effect removes a DC offset.
 */

public class DCRemoval extends Undo implements AutomationOwnerInterface, EffectInterface {
    
    // Parameters and other values that need to be saved
    // Units are ms.
    float primaryValue = 25.0f; // Slew time of the offset correction.
    /**
     * The setter clamps this to 10..110 ms. apply turns it into a window of rate × ms / 1000
     * frames, for example 441 frames for 10 ms at 44100 Hz.
     */
    float secondaryValue = 10.0f; // Length of the rolling average.

    /**
     * Its value at each frame's time is added to primaryValue in apply. getAutomation returns it
     * for index 0.
     */
    private Automation primaryAutomation;
    /**
     * Its value is added to secondaryValue in the same way. getAutomation returns it for index 1.
     */
    private Automation secondaryAutomation;

    /**
     * Additive correction for the left channel, added to the normalized input on output. It moves
     * at most f per frame toward the negated average and carries over between apply calls;
     * gainRight does the same for the right channel.
     */
    private transient float gainLeft = 1.0f;
    private transient float gainRight = 1.0f;

    /**
     * These ring buffers stay null until the first apply after construction or startPlay. A
     * non-negative sample goes into the input history and a negative one into the output history,
     * with the matching slot in the other array set to zero.
     */
    private transient float[] inputHistoryLeft = null;
    private transient float[] outputHistoryLeft = null;
    private transient float[] inputHistoryRight = null;
    private transient float[] outputHistoryRight = null;
    /**
     * Each stored sample adds sample / localHistory to its sum, so the input and output sums
     * together give the average level of the channel.
     */
    private transient float sumInputLeft, sumOutputLeft, sumInputRight, sumOutputRight;
    /**
     * writeIndex is the slot that receives the next frame, and readIndex is the entry removed once
     * bufferFilled is set. Left and right share both indexes.
     */
    private transient int writeIndex = 0;
    private transient int readIndex = 0;
    private transient boolean bufferFilled = false;
    /**
     * These hold the values last recorded through an undo event, readObject or setEqual. The
     * setters compare against them to decide whether a manual change fires an undo event.
     */
    private transient float lastPrimaryValue, lastSecondaryValue;
    /**
     * The language and label set are decoded from packed constants at run time and given to
     * Translations, which supplies the automation titles and undo texts.
     */
    private transient String language;
    transient Translations strings;

    /**
     * Loads the translations, then builds two automations. Their ranges of ±200 ms and ±110 ms are
     * offsets around the base values; apply clamps the base value plus the offset.
     */
    public DCRemoval() {
        sumInputLeft = 0; sumOutputLeft = 0; sumInputRight = 0; sumOutputRight = 0;
        lastPrimaryValue = primaryValue; lastSecondaryValue = secondaryValue;
        language = new PackedTextDecoder(new long[] { -6481627138822383546L, -4387448050672060813L }).toString();
        strings = new Translations();
        final String labelSet = new PackedTextDecoder(new long[] { -770874275514690174L, -4624963327124379441L, -6796791961644307162L }).toString();
        strings.loadLabels(labelSet, language);

        primaryAutomation = new Automation();
        final String primaryTitleKey = new PackedTextDecoder(new long[] { -3249869518065985346L, 6814623262576509612L, 1026665672328038274L, -6434312640851106249L }).toString();
        primaryAutomation.setTitle(strings.translate(primaryTitleKey));
        // Example: primaryValue 25 with an automation value of −40 gives −15, which apply clamps
        // to 0. The correction then jumps straight to the target with no slewing.
        primaryAutomation.setMinimum(-200.0f);
        primaryAutomation.setMaximum(200.0f);
        primaryAutomation.setDisplayLabel("ms");
        primaryAutomation.setDisplayDecimals(0);

        secondaryAutomation = new Automation();
        final String secondaryTitleKey = new PackedTextDecoder(new long[] { 2481894576341363886L, 7665782754705552147L, 6600949421411974082L, -1835228091688744089L }).toString();
        secondaryAutomation.setTitle(strings.translate(secondaryTitleKey));
        secondaryAutomation.setMinimum(-110.0f);
        secondaryAutomation.setMaximum(110.0f);
        secondaryAutomation.setDisplayLabel("ms");
        secondaryAutomation.setDisplayDecimals(0);
    }

    /**
     * Input outside 0..200 ms is logged and then clamped. A change with noAutomation true fires an
     * undo event and records the new value in lastPrimaryValue. With noAutomation false only
     * primaryValue changes, so automation-driven writes leave no undo entry. Example: if last is
     * 25, set(40, true) fires one event and leaves both values at 40, and a second set(40, true)
     * fires nothing.
     */
    public final void setPrimaryValue(float value, boolean noAutomation) {
        if ((value < 0) || (value > 200.0f)) {
            final String rangeMessage = new PackedTextDecoder(new long[] { 2697030774402103610L, 5891918781026535927L, 3264894015178254308L, -6575102880661628824L, -6520103172262307039L, -4667500367531058061L, -4137850484122822666L }).toString();
            ErrorLogger.log(rangeMessage);
        }

        float newValue = Math.max(0.0f, Math.min(200.0f, value));
        synchronized(this) {
            if (newValue != lastPrimaryValue) {
                if (noAutomation) {
                    // While the undo event fires, primaryValue still holds the previous value. It
                    // takes the new value only after the event, just below.
                    primaryValue = lastPrimaryValue;
                    final String undoKey = new PackedTextDecoder(new long[] { 8103211558372124324L, 7600504567170155777L, -3864371002562612470L, -3863089293965171866L }).toString();
                    fireUndoEvent(new UndoEvent(DCRemoval.this, strings.translate(undoKey)));
                    lastPrimaryValue = newValue;
                }
            }
            primaryValue = newValue;
        }
    }

    /**
     * Works like setPrimaryValue, but with the 10..110 ms range that apply also enforces on the
     * value plus its automation offset.
     */
    public final void setSecondaryValue(float value, boolean noAutomation) {
        if ((value < 10.0f) || (value > 110.0f)) {
            final String rangeMessage = new PackedTextDecoder(new long[] { -4480243818525810207L, 5482694968648469285L, -3338988184442650324L, 73289574461354054L, -8865381440488127813L, 8045801847763913861L, 8737761493773885863L }).toString();
            ErrorLogger.log(rangeMessage);
        }
        float newValue = Math.max(10.0f, Math.min(110.0f, value));
        synchronized(this) {
            if (newValue != lastSecondaryValue) {
                if (noAutomation) {
                    secondaryValue = lastSecondaryValue;
                    final String undoKey = new PackedTextDecoder(new long[] { -1209783323402981719L, 12590806834012507L, 5722540326808645903L, -5638565050961979288L, 1216306123044794443L }).toString();
                    fireUndoEvent(new UndoEvent(DCRemoval.this, strings.translate(undoKey)));
                    lastSecondaryValue = newValue;
                }
            }
            secondaryValue = newValue;
        }
    }

    public boolean allowsSideChaining() { return false; }

    /**
     * Writes, in order, a format version, primaryValue, secondaryValue and both automations;
     * readObject reads them back in the same order. Returns false if an automation save fails or
     * an IOException is thrown.
     */
    public boolean writeObject(final WriteInterface wi) {
        try {
            final float version = 9.0f; // IMPORTANT: Increment if you change the save data
            wi.writeFloat(version);
            wi.writeFloat(primaryValue);
            wi.writeFloat(secondaryValue);
            if (!primaryAutomation.save(wi)) return false;
            if (!secondaryAutomation.save(wi)) return false;
        } catch (IOException ex) {
            final String errorMessage = new PackedTextDecoder(new long[] { -992880803715178868L, 5867723043262947393L, 7558320789075932590L, -1044112563114734008L, 6067013057766562584L, 3779888038222706966L }).toString();
            ErrorLogger.log(errorMessage + ex);
            return false;
        }
        return true;
    }

    /**
     * Reads fields in the order writeObject writes them. Data with version 5 or lower holds only
     * the two values, so the automations are read only for later versions and otherwise keep their
     * current state. On success the last values are synced, so a later manual change is compared
     * against the loaded values.
     */
    public boolean readObject(final ReadInterface ri) {
        synchronized(this) {
            try {
                final float version = ri.readFloat();
                primaryValue = ri.readFloat();
                secondaryValue = ri.readFloat();
                if (version > 5.0f) {
                    if (!primaryAutomation.read(ri)) return false;
                    if (!secondaryAutomation.read(ri)) return false;
                }
            } catch (IOException ex) {
                final String errorMessage = new PackedTextDecoder(new long[] { -2614003442578842363L, 670053581804778859L, 2289438693747604154L, -2912322857700424032L, -1336633199028559610L, 1365861795959570829L }).toString();
                ErrorLogger.log(errorMessage + ex);
                return false;
            }
        }
        lastPrimaryValue = primaryValue;
        lastSecondaryValue = secondaryValue;
        return true;
    }

    /**
     * Resets both corrections to zero and drops the histories. The next apply sees null arrays and
     * rebuilds them, resetting the sums, indexes and bufferFilled, so no average carries over from
     * an earlier pass.
     */
    public boolean startPlay() {
        gainLeft = 0.0f;
        gainRight = 0.0f;
        inputHistoryLeft = null;
        outputHistoryLeft = null;
        inputHistoryRight = null;
        outputHistoryRight = null;
        return true;
    }

    public void stopPlay() {
    }

    public boolean hasData() {
        return false;
    }
    
    /**
     * Reloads the label set for the given language, so later translate calls, such as those for
     * undo texts, use it.
     */
    public void setLanguage(String l) {
        language = l;
        final String labelSet = new PackedTextDecoder(new long[] { -8629041945563752725L, 4906183374636757023L, -7308267800587826760L }).toString();
        strings.loadLabels(labelSet, language);
    }
    
    public int getNumAutomations() { return 2; }
    
    /**
     * Indexes 0 and 1 match getNumAutomations; any other index returns null.
     */
    public Automation getAutomation(int i) {
        switch(i) {
            case 0:
                return primaryAutomation;
            case 1:
                return secondaryAutomation;
            default:
                return null;
        }
    }
    
    // This only copies data parameters, not transient ones.
    public void setEqual(EffectInterface ei) {
        // A null argument, or an effect of another type, leaves this one unchanged.
        if (ei == null) return;
        if (!(ei instanceof DCRemoval)) return;
        DCRemoval dc = (DCRemoval)ei;
        synchronized(this) {
            primaryValue = dc.primaryValue;
            secondaryValue = dc.secondaryValue;
            // Syncing the last values means the next manual change fires an undo event compared
            // against the copied values.
            lastPrimaryValue = primaryValue;
            lastSecondaryValue = secondaryValue;
            primaryAutomation.setEqual(dc.primaryAutomation);
            secondaryAutomation.setEqual(dc.secondaryAutomation);
        }
    }
    
    /**
     * Processes one buffer whose frames are interleaved in sampbufLeft, with apWidth samples per
     * frame. endRatio acts as the start time and timeStep as the stop time, in seconds on the same
     * scale as atTime. For stereo frames, apLengths selects the output: 0 writes both channels, 1
     * only left and 2 only right.
     */
    public boolean apply(final int[] sampbufLeft, final int[] sampbufRight, int apWidth, int apLengths, final float rate, 
        double atTime, final double endRatio, double timeStep) {
        
        // Because i steps by apWidth, each frame lasts 1/rate seconds. Example: for stereo at
        // 44100 Hz, i = 2 gives 1/44100 s.
        final double sampleDur = 1.0/(rate * apWidth);
        final double maxDur = sampbufLeft.length * sampleDur;
        // A buffer that ends before the start time, or begins after the stop time, is returned
        // untouched.
        if ((endRatio >= 0) && (atTime + maxDur < endRatio)) return true; // Before start.
        if ((timeStep >= 0) && (atTime > timeStep)) return true; // After stop.
        
        synchronized(this) {
            
            // Get any automation start values, if active
            double aTime = atTime;
            float primaryAutomationValue = 0.0f;
            if (primaryAutomation.getIsActive()) primaryAutomationValue = primaryAutomation.getValueAt(aTime);
            float secondaryAutomationValue = 0.0f;
            if (secondaryAutomation.getIsActive()) secondaryAutomationValue = secondaryAutomation.getValueAt(aTime);

            // Get starting values
            int localHistory = Math.max(2, (int)(rate * 110.0f * 0.001f));

            // Initialize buffers if necessary.
            if ((outputHistoryLeft == null) || (outputHistoryRight == null) || (inputHistoryLeft == null) || (inputHistoryRight == null)) {
                // The arrays are sized for twice the 110 ms maximum window and rounded up to an
                // even count, roughly 9702 frames at 44100 Hz. Any window computed later, at most
                // about 4851 frames at that rate, therefore indexes inside them.
                localHistory = (int)(rate * 2.0f * 110.0f * 0.001f);
                while((localHistory % 2) != 0) localHistory++; // Ensure even.
                inputHistoryLeft = new float[localHistory];
                outputHistoryLeft = new float[localHistory];
                inputHistoryRight = new float[localHistory];
                outputHistoryRight = new float[localHistory];
                writeIndex = 0;
                readIndex = 0;
                bufferFilled = false;
                sumInputLeft = 0.0f;
                sumOutputLeft = 0.0f;
                sumInputRight = 0.0f;
                sumOutputRight = 0.0f;
                for(int i=0; i<localHistory; i++) {
                    inputHistoryLeft[i] = 0.0f;
                    outputHistoryLeft[i] = 0.0f;
                    inputHistoryRight[i] = 0.0f;
                    outputHistoryRight[i] = 0.0f;
                }
            }

            float actualSlowIIR = Math.min(110.0f, Math.max(10.0f, secondaryValue + secondaryAutomationValue)); // ms
            localHistory = Math.max(2, (int)(rate * actualSlowIIR * 0.001f));
            float localL = 0.0f, localR = 0.0f;
            float inputL, inputR = 0.0f;
            float actualFeedBack = Math.min(200.0f, Math.max(0.0f, primaryValue + primaryAutomationValue)); // ms
            float f;
            if (actualFeedBack > 0.0f) f = (float)( 0.89 / (double)(actualFeedBack * rate * 0.001f) );
            else f = (float)( 0.89 / (double)(rate * 0.001f) );
            final double decibelRampLength = 0.05; // 50 ms

            for(int i=0; i < sampbufLeft.length; i+=apWidth) {
                double ti = atTime + (double)i * sampleDur;

                // Get any automation values, if active
                float primaryAuto = 0.0f;
                if (primaryAutomation.getIsActive()) primaryAuto = primaryAutomation.getValueAt(ti);
                float secondaryAuto = 0.0f;
                if (secondaryAutomation.getIsActive()) secondaryAuto = secondaryAutomation.getValueAt(ti);

                // The slew step f is 0.89 divided by the slew time in frames. Example: 25 ms at
                // 44100 Hz is 1102.5 frames, so f ≈ 0.00081 and the correction can cover 0.89 of
                // full scale in 25 ms. At 0 ms, slewing is bypassed below and the correction
                // follows the target directly.
                actualFeedBack = Math.min(200.0f, Math.max(0.0f, primaryValue + primaryAuto));
                if (actualFeedBack > 0.0f) f = (float)( 0.89 / (actualFeedBack * rate * 0.001f) );
                else f = (float)( 0.89 / (rate * 0.001f) );

                // The window length is recomputed for every frame so that automation can change
                // it. The clamp keeps it between 10 and 110 ms, which is 441 to 4851 frames at
                // 44100 Hz.
                actualSlowIIR = Math.min(110.0f, Math.max(10.0f, secondaryValue + secondaryAuto)); // ms
                localHistory = Math.max(2, (int)(rate * actualSlowIIR * 0.001f));

                // Samples are interleaved in the first buffer.
                inputL = sampbufLeft[i] * 4.656613E-10f;
                // The int sample is scaled to about −1..1 here and scaled back by about
                // 2.1474836E9 on output. With a single channel, inputR stays 0.
                if (apWidth > 1) inputR = sampbufLeft[i+1] * 4.656613E-10f;

                if (localHistory > 0) { // Protect against history length that rounds to zero
                    // Non-negative and negative samples are kept in separate histories with
                    // separate sums. The slot in the other history is zeroed so that a later
                    // subtraction at this index removes nothing stale.
                    // Once the ring is full, the oldest entry, at readIndex, is taken out of
                    // its sum, so the sums cover only the last localHistory frames.
                    if (bufferFilled) {
                        sumInputLeft -= inputHistoryLeft[readIndex] / localHistory;
                        sumOutputLeft -= outputHistoryLeft[readIndex] / localHistory;
                    }
                    if (inputL >= 0.0f) {
                        inputHistoryLeft[writeIndex] = inputL;
                        sumInputLeft += inputL / localHistory;
                        outputHistoryLeft[writeIndex] = 0.0f; // initialize
                    }
                    else {
                        inputHistoryLeft[writeIndex] = 0.0f;   // initialize
                        outputHistoryLeft[writeIndex] = inputL;
                        sumOutputLeft += inputL / localHistory;
                    }
                }

                // The two sums together give the channel's average, and its negative is the offset
                // that brings that average to zero. Example: once the ring is full of a steady
                // 0.1, the target is about −0.1.
                localL = -(sumInputLeft + sumOutputLeft);
                if (actualFeedBack > 0.0f) {
                    // Moves the correction toward the target by at most f per frame without
                    // overshooting it.
                    if (localL < gainLeft) gainLeft = Math.max(localL, gainLeft - f);
                    else if (localL > gainLeft) gainLeft = Math.min(localL, gainLeft + f);
                }
                else gainLeft = localL;
                // Before the start time the correction is pinned to 0 (none) for every frame.
                if (ti < endRatio) gainLeft = 0.0f;
                // The right channel repeats the left steps on the sample at i+1, using the same
                // ring slots.
                if (apWidth > 1) {
                    if (localHistory > 0) { // Protect against history length that rounds to zero
                        if (bufferFilled) {
                            sumInputRight -= inputHistoryRight[readIndex] / localHistory;
                            sumOutputRight -= outputHistoryRight[readIndex] / localHistory;
                        }
                        if (inputR >= 0.0f) {
                            inputHistoryRight[writeIndex] = inputR;
                            sumInputRight += inputR / localHistory;
                            outputHistoryRight[writeIndex] = 0.0f; // Initialize.
                        }
                        else {
                            inputHistoryRight[writeIndex] = 0.0f; // Initialize.
                            outputHistoryRight[writeIndex] = inputR;
                            sumOutputRight += inputR / localHistory;
                        }
                    }

                    localR = -(sumInputRight + sumOutputRight);
                    if (actualFeedBack > 0.0f) {
                        if (localR < gainRight) gainRight = Math.max(localR, gainRight - f);
                        else if (localR > gainRight) gainRight = Math.min(localR, gainRight + f);
                    }
                    else gainRight = localR;
                    if (ti < endRatio) gainRight = 0.0f;
                }

                if (localHistory > 0) { // Protect against history length that rounds to zero
                    // Move read and write indexes as appropriate.
                    if (bufferFilled) {
                        // The indexes advance once per frame, after both channels, so left and
                        // right always read and write the same slot. readIndex starts moving only
                        // after bufferFilled is set, and both indexes wrap at the current
                        // localHistory.
                        readIndex++;
                        if (readIndex >= localHistory) readIndex = 0;
                    }
                    writeIndex++;
                    if (writeIndex >= (localHistory-1)) bufferFilled = true;
                    if (writeIndex >= localHistory) writeIndex = 0;
                }

                // Write left/stereo/sum/all
                if ((apWidth < 2) || (apLengths == 0) || (apLengths == 1)) {
                    // Before the start time the sample is left as it is. It has already fed the
                    // average above, so the correction is primed when output begins.
                    if (ti < endRatio) { /* No action */ }
                    else if (ti < endRatio + decibelRampLength) { // Increase via ramp
                        // Fades in over 50 ms after the start time: mix rises from 0 to 1,
                        // blending the untouched sample with the corrected one. Example: 25 ms in,
                        // mix is 0.5, so the output is half of each.
                        double mix = (ti-endRatio)/decibelRampLength;
                        double rawValue = sampbufLeft[i] * (1.0-mix) + mix * (inputL + gainLeft) * (double)Integer.MAX_VALUE;
                        sampbufLeft[i] = (int)Math.max(Math.min(rawValue, (double)Integer.MAX_VALUE), (double)Integer.MIN_VALUE);
                    }
                    else if ((ti < timeStep-decibelRampLength) || (timeStep < 0)) { // No ramp
                        // The corrected sample is clamped to the int range before the cast.
                        sampbufLeft[i] = (int)Math.max(Math.min((inputL + gainLeft) * 2.1474836E9f, 2.1474836E9f), -2.1474836E9f);
                    }
                    else if (ti < timeStep) { // Decrease via ramp
                        // Fades out over the last 50 ms before the stop time as mix falls from 1
                        // to 0. After the stop time no branch matches, so the sample is left as it
                        // is.
                        double mix = (timeStep-ti)/decibelRampLength;
                        double rawValue = sampbufLeft[i] * (1.0-mix) + mix * (inputL + gainLeft) * (double)Integer.MAX_VALUE;
                        sampbufLeft[i] = (int)Math.max(Math.min(rawValue, (double)Integer.MAX_VALUE), (double)Integer.MIN_VALUE);
                    }
                }

                // Write right/sum/all
                if ((apWidth > 1) && ((apLengths == 0) || (apLengths == 2))) {
                    // The right sample at i+1 gets the same start, fade and stop handling as the
                    // left.
                    if (ti < endRatio) { /* No action */ }
                    else if (ti < endRatio + decibelRampLength) { // Increase via ramp
                        double mix = (ti-endRatio)/decibelRampLength;
                        double rawValue = sampbufLeft[i+1] * (1.0-mix) + mix * (inputR + gainRight) * (double)Integer.MAX_VALUE;
                        sampbufLeft[i+1] = (int)Math.max(Math.min(rawValue, (double)Integer.MAX_VALUE), (double)Integer.MIN_VALUE);
                    }
                    else if ((ti < timeStep-decibelRampLength) || (timeStep < 0)) {
                        sampbufLeft[i+1] = (int)Math.max(Math.min((inputR + gainRight) * 2.1474836E9f, 2.1474836E9f), -2.1474836E9f);
                    }
                    else if (ti < timeStep) { // Decrease via ramp
                        double mix = (timeStep-ti)/decibelRampLength;
                        double rawValue = sampbufLeft[i+1] * (1.0-mix) + mix * (inputR + gainRight) * (double)Integer.MAX_VALUE;
                        sampbufLeft[i+1] = (int)Math.max(Math.min(rawValue, (double)Integer.MAX_VALUE), (double)Integer.MIN_VALUE);
                    }
                }

            }
        }

        // Returns true in every case, including skipped buffers.
        return true;
    }

}
