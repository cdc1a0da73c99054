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
 * Low-pass filter built from a cascade of {@code order / 2} biquad sections,
 * where {@code order} is 2, 4, 6 or 8. The cutoff can be automated; when the
 * automated cutoff moves noticeably the coefficients are rebuilt and the
 * output crossfades from the old filter to the new one.
 */
public class LowPassFilter extends Undo implements AutomationOwnerInterface, EffectInterface {
    private int filterMode = 0; // Saved and copied, not used by the filter itself.
    int order = 2;
    float cutoff = 2000;
    private Automation cutoffAutomation;
    transient float undoCutoff;
    private transient float lastAutomationValue;

    // Per-section feed-forward and feedback coefficients. Up to 4 sections
    // support order-8 cascades, and only the active sections
    // (0..order/2 - 1) carry filter coefficients; the rest pass the sample through.
    private static final int MAX_SECTIONS = 4;
    private transient boolean coeffsReady = false;
    private transient double[][] feedforwardCoeffs = new double[MAX_SECTIONS][3];//[0] current in, [1] previous in, [2] the one before
    private transient double[][] feedbackCoeffs = new double[MAX_SECTIONS][3];//[1] previous out, [2] the one before; [0] is 1
    private transient double[][] oldFeedforwardCoeffs = new double[MAX_SECTIONS][3];
    private transient double[][] oldFeedbackCoeffs = new double[MAX_SECTIONS][3];

    // Per-section input/output history (previous and current).
    private transient double[][] leftInputHistory = new double[MAX_SECTIONS][2];
    private transient double[][] leftOutputHistory = new double[MAX_SECTIONS][2];
    private transient double[][] rightInputHistory = new double[MAX_SECTIONS][2];
    private transient double[][] rightOutputHistory = new double[MAX_SECTIONS][2];
    private transient double[][] oldLeftInputHistory = new double[MAX_SECTIONS][2];
    private transient double[][] oldLeftOutputHistory = new double[MAX_SECTIONS][2];
    private transient double[][] oldRightInputHistory = new double[MAX_SECTIONS][2];
    private transient double[][] oldRightOutputHistory = new double[MAX_SECTIONS][2];
    // Language of the UI labels.
    private transient String language;
    transient Translations settings;

    private transient boolean coeffsDirty;
    private transient float crossfadeProgress;

    public LowPassFilter() {
        for (int section = 0; section < MAX_SECTIONS; section++) {
            for (int channel = 0; channel < 2; channel++) {
                leftInputHistory[section][channel] = 0.0;
                leftOutputHistory[section][channel] = 0.0;
                rightInputHistory[section][channel] = 0.0;
                rightOutputHistory[section][channel] = 0.0;
                oldLeftInputHistory[section][channel] = 0.0;
                oldLeftOutputHistory[section][channel] = 0.0;
                oldRightInputHistory[section][channel] = 0.0;
                oldRightOutputHistory[section][channel] = 0.0;
            }
        }
        undoCutoff = cutoff;
        lastAutomationValue = 0.0f;

        language = new PackedTextDecoder(new long[]{
                -6481627138822383546L, -4387448050672060813L}).toString();
        settings = new Translations();
        settings.loadLabels(new PackedTextDecoder(new long[]{
                -7978297129104880409L, 4811289021452545716L, -4166548836206330963L}).toString(), language);
        cutoffAutomation = new Automation();
        cutoffAutomation.setTitle(settings.translate(new PackedTextDecoder(new long[]{
                1594126724654296616L, 8760710248915117900L,
                -8611703536307268809L, 2197910550213996172L}).toString()));
        // The automation value is an offset in Hz added to the cutoff, so it may be negative. The
        // sum is clamped when the coefficients are built.
        cutoffAutomation.setMinimum(-20000);
        cutoffAutomation.setMaximum(20000);
        cutoffAutomation.setDisplayLabel("Hz");
        cutoffAutomation.setDisplayDecimals(0);
        coeffsDirty = false;
        // No crossfade is running.
        crossfadeProgress = 1.0f;
    }

    /**
     * Sets the filter order. Values other than 2, 4, 6 or 8 are logged and
     * replaced by 2.
     *
     * @param newOrder     {@link #order}.
     * @param makeUndoable If this parameter is true, an undo item is created.
     */
    public final void setOrder(int newOrder, boolean makeUndoable) {
        // Any order other than 2, 4, 6 or 8 would leave the section count outside the range of 1
        // to 4 that the arrays hold, so such values are replaced by 2.
        if (newOrder != 2 && newOrder != 4 && newOrder != 6 && newOrder != 8) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
                    -5773198990453863840L, 2180180688497100893L,
                    6298876525700185366L, 3334317078677297486L,
                    5340379383992826216L, 3404376408985268927L,
                    -4337015783344443623L}).toString());
            newOrder = 2;
        }
        synchronized (this) {
            if (order != newOrder && makeUndoable) {
                fireUndoEvent(new UndoEvent(this, settings.translate(new PackedTextDecoder(new long[]{
                        1897256642943541175L, 2737121094775027779L,
                        1021480931725239839L, -2146088196985605940L}).toString())));
            }
            // The dirty flag makes the sample loop rebuild the coefficients and crossfade to the
            // new order.
            if (order != newOrder) {
                coeffsDirty = true;
            }
            order = newOrder;
        }
    }

    /**
     * Sets the cutoff frequency in Hz. Values outside the range of 20 to
     * 20000 are logged and clamped to that range.
     *
     * @param newCutoff    The cutoff frequency in Hz.
     * @param makeUndoable If this parameter is true, an undo item is created.
     */
    public final void setCutoff(float newCutoff, boolean makeUndoable) {
        if (newCutoff < 20 || newCutoff > 20000) {//if newCutoff isn't in the allowed range
            ErrorLogger.log(new PackedTextDecoder(new long[]{
                    6841740255510920917L, -7695679314798153401L,
                    -8919613243868074691L, 7745957196446814301L,
                    -5949909274490024520L, -6172291931849887962L,
                    -6037952271585466790L, -5546093025191464198L}).toString());
        }
        // The value is clamped even after the log, so the cutoff always stays within 20..20000 Hz.
        newCutoff = Math.min(20000, Math.max(20, newCutoff));
        synchronized (this) {
            if (cutoff != newCutoff) {
                coeffsDirty = true;
            }
            // The cutoff is set back to undoCutoff before the undo event is fired, so the event is
            // raised while the field still holds the last undoable value. The new value is stored
            // only after that. undoCutoff moves only when an undo item is made, so a drag of
            // non-undoable calls followed by one undoable call records one step from the start
            // value.
            if (undoCutoff != newCutoff && makeUndoable) {
                cutoff = undoCutoff;
                fireUndoEvent(new UndoEvent(this, settings.translate(new PackedTextDecoder(new long[]{
                        2076834794919752885L, -5737402144285900169L,
                        5719303173517102304L, -4581897352677000200L}).toString())));
                undoCutoff = newCutoff;
            }
            cutoff = newCutoff;
        }
    }

    public boolean allowsSideChaining() {
        return false;
    }

    public boolean hasData() {
        return false;
    }

    /**
     * The coefficients are rebuilt on the first apply, and any pending change or crossfade is
     * dropped.
     */
    public boolean startPlay() {
        coeffsReady = false;
        coeffsDirty = false;
        crossfadeProgress = 1.0f;
        return true;
    }

    public void stopPlay() {
    }

    /**
     * Reads the settings of this effect.
     *
     * @param is The source to read from.
     * @return False if reading failed.
     */
    public boolean readObject(ReadInterface is) {
        synchronized (this) {
            try {
                float vers = is.readFloat();
                filterMode = is.readInt();
                order = is.readInt();
                cutoff = is.readFloat();
                // The automation is stored only from version 5 onward. Older data keeps the
                // automation set in the constructor.
                if (vers > 4) {
                    if (!cutoffAutomation.read(is)) {
                        return false;
                    }
                }
            } catch (IOException e) {
                ErrorLogger.log(new PackedTextDecoder(new long[]{
                        -3413599684146502011L, -3699614566576981737L,
                        7289917874313515875L, -6649024578378823261L,
                        4305373037750323603L, 6812527034307590518L}).toString() + e);
                return false;
            }
        }
        // Loaded values become the new undo baseline. The order is taken as read, without the
        // check that setOrder makes.
        undoCutoff = cutoff;
        return true;
    }

    /**
     * Writes the settings of this effect.
     *
     * @param os The target to write to.
     * @return False if writing failed.
     */
    public boolean writeObject(WriteInterface os) {
        try {
            // This writes the newest layout, which always includes the automation.
            float version = 9;
            os.writeFloat(version);
            os.writeInt(filterMode);
            os.writeInt(order);
            os.writeFloat(cutoff);
            if (!cutoffAutomation.save(os)) {
                return false;
            }
        } catch (IOException e) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{
                    4070493362844891890L, -5268967795989939647L,
                    6658960123896553908L, 4012267333820173963L,
                    5687196289623284077L, -1224801567876897095L,
                    5086780083482603137L}).toString() + e);
            return false;
        }
        return true;
    }

    public void setLanguage(String language) {
        this.language = language;
        settings.loadLabels(new PackedTextDecoder(new long[]{
                -7978297129104880409L, 4811289021452545716L, -4166548836206330963L}).toString(), this.language);
    }

    /**
     * The method gives back the total number of automations.
     */
    public int getNumAutomations() {
        return 1;
    }

    /**
     * Returns the automation with the given number, or null if there is none.
     */
    public Automation getAutomation(int number) {
        switch (number) {
            case 0:
                return cutoffAutomation;
        }
        return null;
    }

    /**
     * Copies the settings of effect2 if it is a LowPassFilter; otherwise
     * nothing changes.
     */
    public void setEqual(EffectInterface effect2) {
        if (effect2 == null) {
            return;
        }
        if ((effect2 instanceof LowPassFilter) == false) {
            return;
        }
        LowPassFilter lp2 = (LowPassFilter) effect2;
        synchronized (this) {
            filterMode = lp2.filterMode;
            order = lp2.order;
            cutoff = lp2.cutoff;
            // The coefficients are rebuilt on the next apply with the copied order and cutoff.
            coeffsReady = false;
            undoCutoff = cutoff;
            coeffsDirty = true;
            this.cutoffAutomation.setEqual(lp2.cutoffAutomation);
        }
    }

    /**
     * Rebuilds the coefficients of each active section from the cutoff plus
     * the automation offset, and clears the current filter histories.
     */
    private void updateCoefficients(float newSamplerate, float cutoffAdd) {
        // Pre-warped cutoff for the bilinear transform
        double finalCutoff = Math.max(20.0, Math.min(20e3, cutoff + cutoffAdd));
        // This is the pre-warped analog cutoff for the bilinear transform, 2 * tan(pi * fc / fs).
        // For example, fc = 1000 and fs = 44100 give about 0.1427. The cutoff plus offset is
        // clamped to 20..20000 Hz first, so automation cannot push it outside the audible range.
        double warp = 2.0 * Math.tan(2.0 * Math.PI * finalCutoff / newSamplerate / 2.0);

        for (int i = 0; i < order / 2; i++) {
            // The angle pi * (2k + n - 1) / (2n) picks the pole pair of section k for an order-n
            // cascade. For n = 2 and k = 1 it is 3pi/4, with a cosine of about -0.707. This makes
            // the shared denominator 4 + 2.83 * warp + warp².
            feedforwardCoeffs[i][0] = (warp * warp) / (4 - 4 * Math.cos(((Math.PI * (2.0 * (i + 1) + order - 1)) / (2.0 * order))) * warp + warp * warp);
            feedforwardCoeffs[i][1] = (warp * 2 * warp) / (4 - 4 * Math.cos(((Math.PI * (2.0 * (i + 1) + order - 1)) / (2.0 * order))) * warp + warp * warp);
            feedforwardCoeffs[i][2] = (warp * warp) / (4 - 4 * Math.cos(((Math.PI * (2.0 * (i + 1) + order - 1)) / (2.0 * order))) * warp + warp * warp);
            // feedbackCoeffs[i][0] is kept at 1 because the coefficients are already divided by
            // the denominator. The sample loop never reads it.
            feedbackCoeffs[i][0] = 1.0;
            feedbackCoeffs[i][1] = (-+8 + warp * 2 * warp) / (4 - 4 * Math.cos(((Math.PI * (2.0 * (i + 1) + order - 1)) / (2.0 * order))) * warp + warp * warp);
            feedbackCoeffs[i][2] = (4 + 4 * Math.cos(((Math.PI * (2.0 * (i + 1) + order - 1)) / (2.0 * order))) * warp + warp * warp) / (4 - 4 * Math.cos(((Math.PI * (2.0 * (i + 1) + order - 1)) / (2.0 * order))) * warp + warp * warp);

        }
        // Sections from order/2 upward pass their input through unchanged, so that a lower order
        // leaves no stale coefficients behind and the old filter of a crossfade keeps its own
        // number of sections.
        for (int i = order / 2; i < MAX_SECTIONS; i++) {
            feedforwardCoeffs[i][0] = 1.0;
            feedforwardCoeffs[i][1] = 0.0;
            feedforwardCoeffs[i][2] = 0.0;
            feedbackCoeffs[i][0] = 0.0;
            feedbackCoeffs[i][1] = 0.0;
            feedbackCoeffs[i][2] = 0.0;
        }
        // The histories are cleared because samples filtered with the old coefficients would not
        // match the new ones.
        for (int section = 0; section < MAX_SECTIONS; section++) {
            for (int channel = 0; channel < 2; channel++) {
                leftInputHistory[section][channel] = 0.0;
                leftOutputHistory[section][channel] = 0.0;
                rightInputHistory[section][channel] = 0.0;
                rightOutputHistory[section][channel] = 0.0;
            }
        }
        coeffsReady = true;
    }

    /**
     * Filters the buffer in place with the cascaded biquad chain, crossfading
     * from the old to the new coefficients when the automated cutoff moves.
     *
     * @param buffer       Interleaved samples, filtered in place.
     * @param auxBuffer    Side-chain buffer, not used.
     * @param channels     Number of interleaved channels.
     * @param channelMap   0 for both channels, 1 for the left only, 2 for the
     *                     right only.
     * @param samplerate   Frames per second.
     * @param offset       Time in seconds of the first frame in the buffer.
     * @param soundStart   Start of the selection in seconds, negative for none.
     * @param soundEnd     End of the selection in seconds, negative for none.
     * @return Always true.
     */
    public boolean apply(int[] buffer, int[] auxBuffer,
                         int channels, int channelMap, float samplerate,
                         double offset, double soundStart, double soundEnd) {

        // i counts interleaved samples, not frames. Dividing by samplerate * channels gives the
        // time per sample. For example, at 44100 Hz stereo, i = 88200 is 1 second after offset.
        double samplingRate = 1.0 / (samplerate * channels);// seconds per interleaved sample
        double offs = offset;
        float offset_add = 0;
        synchronized (this) {
            // first block after start: build the coefficients
            if (coeffsReady == false) {
                if (cutoffAutomation.getIsActive()) {
                    offset_add = cutoffAutomation.getValueAt(offs);
                }
                updateCoefficients(samplerate, offset_add);
            }
            // automated cutoff moved by more than 1.4 percent: rebuild the coefficients
            if (crossfadeProgress >= 1.0f && ((Math.abs((cutoff + lastAutomationValue) / (cutoff + offset_add)) > 1.014) || (Math.abs((cutoff + offset_add) / (cutoff + lastAutomationValue)) > 1.014))) {
                coeffsDirty = true;
                lastAutomationValue = offset_add;
            }
            //before selection
            if (soundStart >= 0 && (offset + (buffer.length) * samplingRate < soundStart)) {
                return true;
            }
            //after selection
            if (soundEnd >= 0 && offset > soundEnd) {
                return true;
            }
            //selection
            double sampleOut = 0.0;
            double sampleOldOut = 0.0;
            double sampleOutRight = 0.0;
            double sampleOldOutRight = 0.0;
            for (int i = 0; i < buffer.length; i += channels) {//i is the index of the first sample of the frame
                double soffs = offset + i * samplingRate;// time of this frame in seconds

                float soffs_add = 0;
                //get the automation value for this frame
                if (cutoffAutomation.getIsActive()) {
                    soffs_add = cutoffAutomation.getValueAt(soffs);
                }
                // automated cutoff moved by more than 1.4 percent: rebuild the coefficients
                if (crossfadeProgress >= 1.0f && ((Math.abs((cutoff + lastAutomationValue) / (cutoff + soffs_add)) > 1.014) || (Math.abs((cutoff + soffs_add) / (cutoff + lastAutomationValue)) > 1.014))) {
                    coeffsDirty = true;
                    lastAutomationValue = soffs_add;
                }
                if (coeffsDirty && crossfadeProgress >= 1.0f) {

                    // Keep the current coefficients and histories for the crossfade tail,
                    // then re-run the coefficient calculation.
                    for (int q = 0; q < feedforwardCoeffs.length; q++) {
                        for (int w = 0; w < feedforwardCoeffs[q].length; w++) {
                            oldFeedforwardCoeffs[q][w] = feedforwardCoeffs[q][w];
                            oldFeedbackCoeffs[q][w] = feedbackCoeffs[q][w];
                        }
                    }
                    for (int ec = 0; ec < MAX_SECTIONS; ec++) {
                        for (int sc = 0; sc < 2; sc++) {
                            oldLeftInputHistory[ec][sc] = leftInputHistory[ec][sc];
                            oldLeftOutputHistory[ec][sc] = leftOutputHistory[ec][sc];
                            oldRightInputHistory[ec][sc] = rightInputHistory[ec][sc];
                            oldRightOutputHistory[ec][sc] = rightOutputHistory[ec][sc];
                            leftInputHistory[ec][sc] = 0.0;
                            leftOutputHistory[ec][sc] = 0.0;
                            rightInputHistory[ec][sc] = 0.0;
                            rightOutputHistory[ec][sc] = 0.0;
                        }
                    }

                    updateCoefficients(samplerate, soffs_add);
                    coeffsDirty = false;
                    // The crossfade starts one step below 1 and loses 1 / samplerate per frame. At
                    // 44100 Hz it lasts about 44100 frames, which is one second. Values of 1 or
                    // more mean no crossfade is running.
                    crossfadeProgress = (1.0f - 1.0f / (samplerate * 1)); //crossfade over about one second
                }
                if (crossfadeProgress < 1.0f) {//while crossfading values
                    crossfadeProgress -= 1.0f / (samplerate * 1);
                }
                // Once the counter reaches zero it is set back to 1. This ends the crossfade and
                // lets the next rebuild be detected.
                if (crossfadeProgress <= 0) {
                    crossfadeProgress = 1.0f;
                }
                //Run the cascade per section.
                for (int sec = 0; sec < MAX_SECTIONS; sec++) { //for each section in the cascade
                    // Section input on the left channel: raw input for section 0,
                    // the previous section's output otherwise.
                    double sectionInLeft;
                    // Section 0 takes the raw sample. Each later section takes the output the
                    // previous section just produced for this frame, which forms the cascade.
                    if (sec == 0) {
                        sectionInLeft = buffer[i];
                    } else {
                        sectionInLeft = leftOutputHistory[sec - 1][1];
                    }
                    sampleOut = feedforwardCoeffs[sec][0] * sectionInLeft
                            + feedforwardCoeffs[sec][1] * leftInputHistory[sec][1]
                            + feedforwardCoeffs[sec][2] * leftInputHistory[sec][0]
                            - feedbackCoeffs[sec][1] * leftOutputHistory[sec][1]
                            - feedbackCoeffs[sec][2] * leftOutputHistory[sec][0];
                    //keep values in history
                    leftInputHistory[sec][0] = leftInputHistory[sec][1];
                    leftInputHistory[sec][1] = sectionInLeft;
                    leftOutputHistory[sec][0] = leftOutputHistory[sec][1];
                    leftOutputHistory[sec][1] = sampleOut;
                    // The old filter advances only while a crossfade runs. Its histories stay
                    // frozen otherwise and are overwritten at the next rebuild.
                    if (crossfadeProgress < 1.0f && crossfadeProgress > 0.0f) {//still crossfading
                        //run the old filter
                        double sectionInOldLeft;
                        if (sec == 0) {
                            sectionInOldLeft = buffer[i];
                        } else {
                            sectionInOldLeft = oldLeftOutputHistory[sec - 1][1];
                        }
                        sampleOldOut = oldFeedforwardCoeffs[sec][0] * sectionInOldLeft
                                + oldFeedforwardCoeffs[sec][1] * oldLeftInputHistory[sec][1]
                                + oldFeedforwardCoeffs[sec][2] * oldLeftInputHistory[sec][0]
                                - oldFeedbackCoeffs[sec][1] * oldLeftOutputHistory[sec][1]
                                - oldFeedbackCoeffs[sec][2] * oldLeftOutputHistory[sec][0];
                        //keep old values in history
                        oldLeftInputHistory[sec][0] = oldLeftInputHistory[sec][1];
                        oldLeftInputHistory[sec][1] = sectionInOldLeft;
                        oldLeftOutputHistory[sec][0] = oldLeftOutputHistory[sec][1];
                        oldLeftOutputHistory[sec][1] = sampleOldOut;
                    }
                    //right channel
                    if (channels > 1) {
                        double sectionInRight;
                        if (sec == 0) {
                            sectionInRight = buffer[i + 1];
                        } else {
                            sectionInRight = rightOutputHistory[sec - 1][1];
                        }
                        sampleOutRight = feedforwardCoeffs[sec][0] * sectionInRight
                                + feedforwardCoeffs[sec][1] * rightInputHistory[sec][1]
                                + feedforwardCoeffs[sec][2] * rightInputHistory[sec][0]
                                - feedbackCoeffs[sec][1] * rightOutputHistory[sec][1]
                                - feedbackCoeffs[sec][2] * rightOutputHistory[sec][0];
                        //keep values in history
                        rightInputHistory[sec][0] = rightInputHistory[sec][1];
                        rightInputHistory[sec][1] = sectionInRight;
                        rightOutputHistory[sec][0] = rightOutputHistory[sec][1];
                        rightOutputHistory[sec][1] = sampleOutRight;
                        if (crossfadeProgress < 1.0f && crossfadeProgress > 0.0f) {
                            //run the old filter
                            double sectionInOldRight;
                            if (sec == 0) {
                                sectionInOldRight = buffer[i + 1];
                            } else {
                                sectionInOldRight = oldRightOutputHistory[sec - 1][1];
                            }
                            sampleOldOutRight = oldFeedforwardCoeffs[sec][0] * sectionInOldRight
                                    + oldFeedforwardCoeffs[sec][1] * oldRightInputHistory[sec][1]
                                    + oldFeedforwardCoeffs[sec][2] * oldRightInputHistory[sec][0]
                                    - oldFeedbackCoeffs[sec][1] * oldRightOutputHistory[sec][1]
                                    - oldFeedbackCoeffs[sec][2] * oldRightOutputHistory[sec][0];
                            //keep old values in history
                            oldRightInputHistory[sec][0] = oldRightInputHistory[sec][1];
                            oldRightInputHistory[sec][1] = sectionInOldRight;
                            oldRightOutputHistory[sec][0] = oldRightOutputHistory[sec][1];
                            oldRightOutputHistory[sec][1] = sampleOldOutRight;
                        }
                    }
                }
                if (crossfadeProgress < 1.0f && crossfadeProgress > 0.0f) {//Blend new and old sample values when crossfading.
                    // crossfadeProgress is the weight of the old filter. It falls from near 1 to
                    // 0, so the output moves from the old coefficients to the new ones.
                    sampleOut = crossfadeProgress * sampleOldOut + (1.0f - crossfadeProgress) * sampleOut;
                    if (channels > 1) {
                        sampleOutRight = crossfadeProgress * sampleOldOutRight + (1.0f - crossfadeProgress) * sampleOutRight;
                    }
                }
                //left channel
                if ((channels < 2 || channelMap == 0 || channelMap == 1)
                    //Don't apply effect outside selection
                    && !(soffs < soundStart)
                    ) {
                    // The wet/dry mix ramps linearly over the first 50 ms of the selection. For
                    // example, 25 ms in gives fI = 0.5. The result is clamped to the int range
                    // before the cast, so loud filter output saturates instead of wrapping.
                    if (soffs < soundStart + 0.05) { //fade in over 50ms
                        double fI = (soffs - soundStart) / 0.05;
                        buffer[i] = (int) Math.min(Math.max((1.0 - fI) * buffer[i] + fI * sampleOut, -2147483648.0), 2147483647.0);
                    } else if (soffs < soundEnd - 0.05 || soundEnd < 0) {
                        buffer[i] = (int) Math.min(Math.max(sampleOut, -2147483648.0), 2147483647.0);
                    } else {//fade out over 50ms
                        // Within the last 50 ms the wet share falls to 0 at soundEnd. Samples
                        // after soundEnd are not written.
                        if (soffs < soundEnd) { //last 50ms of selection
                            double fI = (soundEnd - soffs) / 0.05;
                            buffer[i] = (int) Math.min(Math.max((1.0 - fI) * buffer[i] + fI * sampleOut, -2147483648.0), 2147483647.0);
                        }
                    }
                }
                //right channel
                if (channels >= 2
                        && (channelMap == 0 || channelMap == 2)//both channels or right only
                    //Don't apply effect outside selection
                        && !(soffs < soundStart)
                        ) {
                    if (soffs < soundStart + 0.05) { //fade in over 50ms
                        double fI = (soffs - soundStart) / 0.05;
                        buffer[i + 1] = (int) Math.min(Math.max((1.0 - fI) * buffer[i + 1] + fI * sampleOutRight, -2147483648.0), 2147483647.0);
                    } else if (soffs < soundEnd - 0.05 || soundEnd < 0) {
                        buffer[i + 1] = (int) Math.min(Math.max(sampleOutRight, -2147483648.0), 2147483647.0);
                    } else {//fade out over 50ms
                        if (soffs < soundEnd) { //last 50ms of selection
                            double fI = (soundEnd - soffs) / 0.05;
                            buffer[i + 1] = (int) Math.min(Math.max((1.0 - fI) * buffer[i + 1] + fI * sampleOutRight, -2147483648.0), 2147483647.0);
                        }
                    }
                }
            }
        }
        return true;
    }
}
