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
 * BandPassFilter is an effect that implements a band-pass filter as a chain
 * of IIR divisions.
 *
 * @see com.evdelor.oreffect.EffectInterface
 */
public class BandPassFilter extends Undo implements AutomationOwnerInterface, EffectInterface {

    /**
     * Revision number stored in the save file.
     */
	private int revision = 0;
    /**
     * The order of the filter.
     */
    int order = 2;
    /**
     * The high frequency in Hz.
     */
    float highFrequency = 4000.0f;
    /**
     * The low frequency in Hz.
     */
    float lowFrequency = 2000.0f;
    /**
     * Indicates whether the high and low frequencies must retain the same
     * ratio.
     */
    boolean linked = false;
    /**
     * Automation whose value is added to the high frequency.
     */
    private Automation lowAutomation;
    /**
     * Automation whose value is added to the low frequency.
     */
    private Automation highAutomation;
    /**
     * The undoLow value is to support undo of the low-frequency value.
     */
    private transient float undoLow;
    /**
     * The undoHigh value is to support undo of the high-frequency value.
     */
    private transient float undoHigh;
    /**
     * The last highAutomation offset used to compute the coefficients.
     */
    private transient float lastHighOffset;
    /**
     * The last lowAutomation offset used to compute the coefficients.
     */
    private transient float lastLowOffset;
    /**
     * Are the IIR filter coefficients ready?  If not they need to be
     * calculated.
     */
    private transient boolean coefficientsReady = false;
    /**
     * numerators are the coefficient data for the FIR portion of the model.
     * First index is the filter division (there can be up to 4).  Second index
     * is the coefficient number.
     */
    private transient double[][] numerators;
    /**
     * denominators are the coefficient data for the IIR portion of the model.
     * First index is the filter division (there can be up to 4).  Second index
     * is the coefficient number.
     */
    private transient double[][] denominators;
    /**
     * oldNumerators are the coefficient data to support cross-fade from old to
     * new values when recalculating.
     */
    private transient double[][] oldNumerators;
    /**
     * oldDenominators are the coefficient data to support cross-fade from old
     * to new values when recalculating.
     */
    private transient double[][] oldDenominators;
    /**
     * inputHistory is the recent sample history to support the filter
     * calculation.
     */
    private transient double[][] inputHistory;
    /**
     * outputHistory is the recent sample history to support the filter
     * calculation.
     */
    private transient double[][] outputHistory;
    /**
     * sideInputHistory is the recent sample history to support the filter
     * calculation for the second channel.
     */
    private transient double[][] sideInputHistory;
    /**
     * sideOutputHistory is the recent sample history to support the filter
     * calculation for the second channel.
     */
    private transient double[][] sideOutputHistory;
    /**
     * oldInputHistory is the recent sample history to support the filter
     * calculation for cross-fading new coefficients.
     */
    private transient double[][] oldInputHistory;
    /**
     * oldOutputHistory is the recent sample history to support the filter
     * calculation for cross-fading new coefficients.
     */
    private transient double[][] oldOutputHistory;
    /**
     * oldSideInputHistory is the recent sample history to support the filter
     * calculation for cross-fading new coefficients for the second channel.
     */
    private transient double[][] oldSideInputHistory;
    /**
     * oldSideOutputHistory is the recent sample history to support the filter
     * calculation for cross-fading new coefficients for the second channel.
     */
    private transient double[][] oldSideOutputHistory;
    /**
     * language for display.
     */
    private transient String language;
    /**
     * strings are the translated strings.
     */
    transient Translations strings;
    /**
     * Should we recalculate the IIR filter?
     */
    private transient boolean needsRecalc;
    /**
     * Weight of the old coefficients while cross-fading; 1 means no
     * cross-fade is in progress.
     */
    private transient float crossfade;

    /**
     * Constructs a new BandPassFilter.
     */
    public BandPassFilter() {
        language = new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
        strings = new Translations();
        strings.loadLabels(new PackedTextDecoder(new long[]{3273838398713904580L, -2221245006878534774L,
            142132536251286217L}).toString(), language);
        lowAutomation = new Automation();
        lowAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{2903260337886087421L, 2394116581291272603L,
            99325891412345930L, 5094822472561613533L}).toString()));
        // Automation values are offsets in Hz that are added to a base frequency. The range of
        // -20000 to 20000 allows an offset to cover the whole audible span, and the sum is clamped
        // later.
        lowAutomation.setMinimum(-20000.0f);
        lowAutomation.setMaximum(20000.0f);
        lowAutomation.setDisplayLabel("Hz");
        lowAutomation.setDisplayDecimals(0);
        highAutomation = new Automation();
        highAutomation.setTitle(strings.translate(new PackedTextDecoder(new long[]{-7180603764649355055L,
            -7101546441559973527L, 3895812413948306412L}).toString()));
        highAutomation.setMinimum(-20000.0f);
        highAutomation.setMaximum(20000.0f);
        highAutomation.setDisplayLabel("Hz");
        highAutomation.setDisplayDecimals(0);
        numerators = new double[4][5];
        denominators = new double[4][5];
        oldNumerators = new double[4][5];
        oldDenominators = new double[4][5];
        inputHistory = new double[4][4];
        outputHistory = new double[4][4];
        sideInputHistory = new double[4][4];
        sideOutputHistory = new double[4][4];
        oldInputHistory = new double[4][4];
        oldOutputHistory = new double[4][4];
        oldSideInputHistory = new double[4][4];
        oldSideOutputHistory = new double[4][4];
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                inputHistory[x][y] = 0.0;
                outputHistory[x][y] = 0.0;
                sideInputHistory[x][y] = 0.0;
                sideOutputHistory[x][y] = 0.0;
                oldInputHistory[x][y] = 0.0;
                oldOutputHistory[x][y] = 0.0;
                oldSideInputHistory[x][y] = 0.0;
                oldSideOutputHistory[x][y] = 0.0;
            }
        }
        undoHigh = highFrequency;
        undoLow = lowFrequency;
        lastLowOffset = 0.0f;
        lastHighOffset = 0.0f;
        needsRecalc = false;
        // A weight of 1 means that no cross-fade is active.
        crossfade = 1.0f;
    }

    /**
     * Sets the order parameter of the band-pass filter.
     */
    public final void setOrder(int value, boolean updateUndo) {
        // Any order other than 2, 4, 6 or 8 is logged and replaced by 2. The arrays hold at most 4
        // divisions, each covering two orders.
        if (value != 2 && value != 4 && value != 6 && value != 8) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{6062295473058009018L, 985263580360761212L,
                39954424731543706L, 1495064485748612112L, 1348563252358671261L, -2569255817244921703L,
                4269480981082259017L, -8319546333743962923L}).toString());
            value = 2;
        }
        synchronized (this) {
            if (order != value && updateUndo) {
                fireUndoEvent(new UndoEvent(this, strings.translate(new PackedTextDecoder(new long[]{1897256642943541175L,
                    2737121094775027779L, 1021480931725239839L, -2146088196985605940L}).toString())));
            }
            if (order != value) {
                needsRecalc = true;
            }
            order = value;
        }
    }

    /**
     * Sets the high frequency parameter of the band-pass filter.
     */
    public final void setHighFrequency(float value, boolean updateUndo) {
        if (value < 20.0f || value > 20000.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-5258178494708413420L, 2184941990109328657L,
                5033398231653678332L, -5492682249742474460L, -5659668142374170606L, -5477175325919214215L,
                -4577307516711091583L, 3485240825642498193L, -4183340727329383010L}).toString());
        }
        float value2 = Math.min(20000.0f, Math.max(20.0f, value));
        synchronized (this) {
            //recalc ratio beforehand, before frequency change
            if (linked) {
                lowFrequency = value2 / (highFrequency / lowFrequency);
                lowFrequency = Math.min(Math.max(lowFrequency, 20.0f), 20000.0f);
            }
            if (highFrequency != value2) {
                needsRecalc = true;
            }
            // To record an undo step, the fields are set back to the previous values held in
            // undoHigh and undoLow, and the event is fired while those old values are in place.
            // The new values are then reapplied, and undoHigh and undoLow are updated to them so
            // that the next change has a correct baseline.
            if (undoHigh != value2 && updateUndo) {
                highFrequency = undoHigh;
                if (linked) {
                    lowFrequency = undoLow;
                }
                fireUndoEvent(new UndoEvent(this, strings.translate(new PackedTextDecoder(new long[]{2076834794919752885L,
                    -5737402144285900169L,
                    5719303173517102304L, -4581897352677000200L}).toString())));
                if (linked) {
                    lowFrequency = value2 / (highFrequency / lowFrequency);
                    lowFrequency = Math.min(Math.max(lowFrequency, 20.0f), 20000.0f);
                    undoLow = lowFrequency;//redo
                }
                undoHigh = value2;  //redo
            }
            highFrequency = value2;
        }
    }

    /**
     * Sets the undo value of the high frequency.
     */
    public final void setUndoHigh(float value) {
        if (value < 20.0f || value > 20000.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{282959893761639382L, 6877746467891098L, -7743387244575091896L,
                5194082565527869950L, 4606177426603836896L, 5509491628645874051L, 1710389219414913633L,
                -690802896285401767L, 8569136711059939968L, 2021285583411283733L}).toString());
        }
        // Out-of-range values are logged and then clamped rather than rejected.
        value = Math.min(20000.0f, Math.max(20.0f, value));
        undoHigh = value;
    }

    /**
     * Sets the low frequency parameter of the band-pass filter.
     */
    public final void setLowFrequency(float value, boolean updateUndo) {
        if (value < 20.0f || value > 20000.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-768729758890580185L, 3105752141681419577L,
                -8601265175709440922L, -877919552449268908L, 4027369355412692910L, 7154805711906691551L,
                -7022124897824440155L, 4660769861129415642L}).toString());
        }
        float value2 = Math.min(20000.0f, Math.max(20.0f, value));
        synchronized (this) {
            //recalc ratio beforehand, before frequency change
            if (linked) {
                highFrequency = value2 * (highFrequency / lowFrequency);
                highFrequency = Math.max(Math.min(highFrequency, 20000.0f), 20.0f);
            }
            if (lowFrequency != value2) {
                needsRecalc = true;
            }
            // The undo step is recorded with the previous low value, and also the previous high
            // value when linked. The new values are then reapplied and stored as the next undo
            // baseline.
            if (undoLow != value2 && updateUndo) {
                lowFrequency = undoLow;
                if (linked) {
                    highFrequency = undoHigh;
                }
                fireUndoEvent(new UndoEvent(this, strings.translate(new PackedTextDecoder(new long[]{3334316264229327788L,
                    -2231436677904341846L, -4274674565650616999L,
                    7970545361503889864L}).toString())));
                if (linked) {
                    highFrequency = value2 * (highFrequency / lowFrequency);
                    highFrequency = Math.max(Math.min(highFrequency, 20000.0f), 20.0f);//redo
                    undoHigh = highFrequency;
                }
                undoLow = value2;   //redo
            }
            lowFrequency = value2;
        }
    }

    /**
     * Sets the undo value of the low frequency.
     */
    public final void setUndoLow(float value) {
        if (value < 20.0f || value > 20000.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{307359022381900073L, 7235258373153276785L, 8698863351289038804L,
                4282899454923419212L, -8611322895381766546L, 2076424186200810512L, 6869663195143656588L,
                6834163573429332605L, 3866578839426452290L}).toString());
        }
        value = Math.min(20000.0f, Math.max(20.0f, value));
        undoLow = value;
    }

    /**
     * Sets whether the high and low frequencies keep the same ratio.
     */
    public final void setLinked(boolean value) {
        synchronized (this) {
            fireUndoEvent(new UndoEvent(this, strings.translate(new PackedTextDecoder(new long[]{-7500897055247005728L,
                3880079537565604254L, 6818592082371997444L, 2382276729141431269L}).toString())));
            linked = value;
        }
    }

    /**
     * This effect does not allow side-chaining (send/receive).
     *
     * @return false, to indicate side-chaining is not allowed
     */
    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Resets the filter state when starting playback.
     *
     * @return true, to indicate initializing has succeeded
     */
    public boolean startPlay() {
        // Starting playback forces a full coefficient build on the first buffer and cancels any
        // pending recalculation or fade.
        coefficientsReady = false;
        needsRecalc = false;
        crossfade = 1.0f;
        return true;
    }

    /**
     * Undoes any action taken in startPlay.  Nothing needs to be done here.
     */
    public void stopPlay() {
    }

    /**
     * This effect holds no data.  Therefore it always returns false.
     *
     * @return false, to indicate effect has no data
     */
    public boolean hasData() {
        return false;
    }

    /**
     * Reads this effect from file.
     *
     * @param in is the ReadInterface on the save file
     * @return true, to indicate reading has succeeded
     */
    public boolean readObject(ReadInterface in) {
        synchronized (this) {
            try {
                // The fields are read in the same order writeObject writes them. The linked flag
                // exists only in files saved with a version above 5.03, and the automations only
                // in files saved above 8.9. Older files keep the current defaults for those
                // fields.
                float saveVersion = in.readFloat();
                revision = in.readInt();
                order = in.readInt();
                highFrequency = in.readFloat();
                lowFrequency = in.readFloat();
                if (saveVersion > 5.03) {
                    linked = in.readBoolean();
                }
                if (saveVersion > 8.9) {
                    if (!lowAutomation.read(in)) {
                        return false;
                    }
                    if (!highAutomation.read(in)) {
                        return false;
                    }
                }
            } catch (IOException x) {
                ErrorLogger.log(new PackedTextDecoder(new long[]{6039892773730317512L, -571267776379672302L,
                    3240282598039491515L, -1631860923614540580L, 7524032398167885350L, 828505167014816435L,
                    -1765378190903932980L}).toString() + x);
                return false;
            }
        }
        // The undo baselines are reset to the loaded values so that the first edit records the
        // correct previous state.
        undoHigh = highFrequency;
        undoLow = lowFrequency;
        return true;
    }

    /**
     * Writes this effect to file.
     *
     * @param out is the WriteInterface to the save file
     * @return true, to indicate writing has succeeded
     */
    public boolean writeObject(WriteInterface out) {
        try {
            // Writing version 9.0 means readObject will also expect the linked flag and both
            // automations. The field order here must match readObject.
            out.writeFloat(9.0f);
            out.writeInt(revision);
            out.writeInt(order);
            out.writeFloat(highFrequency);
            out.writeFloat(lowFrequency);
            out.writeBoolean(linked);
            if (!lowAutomation.save(out)) {
                return false;
            }
            if (!highAutomation.save(out)) {
                return false;
            }
        } catch (IOException x) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{6309856989660843446L, -5945882788652299212L,
                2384014513231567620L, 3666595005520326540L, -2533411343270817155L, 6871539440654447661L,
                -3918183151818636097L}).toString() + x);
            return false;
        }
        return true;
    }

    /**
     * Sets the language to be used.
     *
     * @param language is the language to use for display
     */
    public void setLanguage(String language) {
        this.language = language;
        strings.loadLabels(new PackedTextDecoder(new long[]{-6250190203676343827L, 2410061900277730697L,
            2649279059905094663L}).toString(), this.language);
    }

    /**
     * Gets the number of Automation variables for this effect: lowAutomation
     * and highAutomation.
     */
    public int getNumAutomations() {
        return 2;
    }

    /**
     * Gets a single Automation for this effect by index: lowAutomation and
     * highAutomation.
     */
    public Automation getAutomation(int i) {
        // Index 0 returns lowAutomation and index 1 returns highAutomation. Any other index
        // returns null.
        switch (i) {
            case 0: {
                return lowAutomation;
            }
            case 1: {
                return highAutomation;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Sets this effect equal in value to another effect.
     *
     * @param ei is the other effect to emulate
     */
    public void setEqual(EffectInterface ei) {
        if (ei == null) {
            return;
        }
        if (!(ei instanceof BandPassFilter)) {
            return;
        }
        BandPassFilter in = (BandPassFilter) ei;
        synchronized (this) {
            revision = in.revision;
            order = in.order;
            highFrequency = in.highFrequency;
            lowFrequency = in.lowFrequency;
            linked = in.linked;
            // The coefficients are rebuilt on the next buffer. The automations are copied through
            // their own setEqual calls rather than shared.
            coefficientsReady = false;
            lowAutomation.setEqual(in.lowAutomation);
            highAutomation.setEqual(in.highAutomation);
            undoHigh = highFrequency;
            undoLow = lowFrequency;
            needsRecalc = true;
        }
    }

    /**
     * Updates the filter coefficients when they need to change.
     */
    private void computeCoefficients(float fs, float hFm, float lFm) {   // fs = sampleRate, Fm = extra offset due to automation
        // The effective edges are the parameter plus the automation offset, clamped to 20 to 20000
        // Hz. This clamp is needed because the automation range of -20000 to 20000 can push the
        // sum outside the valid range.
        double highEff = Math.max(20.0f, Math.min(20000.0f, highFrequency + hFm));
        double lowEff = Math.max(20.0f, Math.min(20000.0f, lowFrequency + lFm));
        // The high edge is prewarped with the bilinear transform, c = 2 tan(pi f / fs), while the
        // low edge uses the plain angular frequency r = 2 pi f / fs.
        double c = 2.0 * Math.tan(highEff * Math.PI * 2.0 / fs / 2.0); // 2.0*tan(PI*highFrequency/fs)
        double r = lowEff * Math.PI * 2.0 / fs; // 2.0*PI*lowFrequency/fs
        // Each division is one fourth-order section that uses the shared denominator expression
        // and a pole angle of (2(i+1) + order - 1) * pi / (2 * order). Order 8 gives 4 divisions,
        // which is the array capacity; this is why setOrder accepts only 2, 4, 6 and 8.
        for (int i = 0; i < order / 2; i++) {
            numerators[i][0] = r * 4.0 * r / (16.0 - r * 16.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + 4.0 * (c * 2.0 * c + r * r) - r * 4.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * c * c * c);
            numerators[i][1] = 0.0;
            numerators[i][2] = r * -8.0 * r / (16.0 - r * 16.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + 4.0 * (c * 2.0 * c + r * r) - r * 4.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * c * c * c);
            numerators[i][3] = 0.0;
            numerators[i][4] = r * 4.0 * r / (16.0 - r * 16.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + 4.0 * (c * 2.0 * c + r * r) - r * 4.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * c * c * c);
            denominators[i][0] = 1.0;
            denominators[i][1] = (-64.0 + r * 32.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) - r * 8.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * 4.0 * c * c * c) / (16.0 - r * 16.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + 4.0 * (c * 2.0 * c + r * r) - r * 4.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * c * c * c);
            denominators[i][2] = (96.0 - 8.0 * (c * 2.0 * c + r * r) + c * 6.0 * c * c * c) / (16.0 - r * 16.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + 4.0 * (c * 2.0 * c + r * r) - r * 4.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * c * c * c);
            denominators[i][3] = (-64.0 - r * 32.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + r * 8.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * 4.0 * c * c * c) / (16.0 - r * 16.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + 4.0 * (c * 2.0 * c + r * r) - r * 4.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * c * c * c);
            denominators[i][4] = (16.0 + r * 16.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + 4.0 * (c * 2.0 * c + r * r) + r * 4.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * c * c * c) / (16.0 - r * 16.0 * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + 4.0 * (c * 2.0 * c + r * r) - r * 4.0 * c * c * Math.cos((2.0 * (i + 1.0) + order - 1.0) * Math.PI / (2.0 * order)) + c * c * c * c);
        }
        // Rows for divisions beyond order / 2 pass their input through unchanged, so that a lower
        // order leaves no stale coefficients behind and the old filter of a fade keeps its own
        // number of divisions.
        for (int i = order / 2; i < 4; i++) {
            for (int j = 0; j < 5; j++) {
                numerators[i][j] = 0.0;
                denominators[i][j] = 0.0;
            }
            numerators[i][0] = 1.0;
        }
        // Every history is cleared because the samples stored under the previous coefficients do
        // not match the new ones.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                inputHistory[i][j] = 0.0;
                outputHistory[i][j] = 0.0;
                sideInputHistory[i][j] = 0.0;
                sideOutputHistory[i][j] = 0.0;
            }
        }
        coefficientsReady = true;
    }

    /**
     * Applies the IIR filter to a buffer of samples.
     *
     * @param smp is the array of samples
     * @param sSmp is the array of side-chained samples
     * @param numChannels is 1=mono, 2=stereo where left and right channels are
     * interleaved in smp
     * @param channelMode is 0=both, 1=left, 2=right used if stereo
     * @param sampleRate is in Hz e.g. 44100.0, 48000.0 etc.
     * @param timeOfBufferA is in seconds
     * @param startEffectTime is in seconds, negative means "-infinity"
     * @param endEffectTime is in seconds, negative means "+infinity"
     * @return true, to indicate the operation has succeeded
     */
    public boolean apply(int[] smp, final int[] sSmp, int numChannels, int channelMode,
            float sampleRate, double timeOfBufferA, double startEffectTime, double endEffectTime) {
        // Because smp is interleaved, each array element advances time by 1 / (sampleRate *
        // numChannels). For example, for stereo at 48000 Hz, one element is about 10.4
        // microseconds and one frame is two elements.
        double dt = 1.0 / (sampleRate * numChannels);
        // The whole buffer is left untouched when it ends before the effect start or begins after
        // the effect end. A negative time disables the matching test.
        if (startEffectTime >= 0.0 && timeOfBufferA + smp.length * dt < startEffectTime) {
            return true;
        }
        if (endEffectTime >= 0.0 && timeOfBufferA > endEffectTime) {
            return true;
        }
        int i;
        double time = timeOfBufferA;
        float autoHighFrequency = 0.0f, autoLowFrequency = 0.0f;
        double newv = 0.0, oldv = 0.0; //STE
        double newvS = 0.0, oldvS = 0.0; //STE
        synchronized (this) {
            // First pass compute coefficients requires knowledge of the
            // automation values first.
            if (!coefficientsReady) {
                // Must update filter coefficients
                autoLowFrequency = 0.0f;
                if (lowAutomation.getIsActive()) {
                    autoLowFrequency = lowAutomation.getValueAt(time);
                }
                autoHighFrequency = 0.0f;
                if (highAutomation.getIsActive()) {
                    autoHighFrequency = highAutomation.getValueAt(time);
                }
                computeCoefficients(sampleRate, autoLowFrequency, autoHighFrequency);
            }
            // In these loops one division (division = 2 actual IIR stages) is calculated in two output channels simultaneously (left and right).
            for (i = 0; i < smp.length; i += numChannels) {
                time = timeOfBufferA + i * dt;
                autoLowFrequency = 0.0f;
                if (lowAutomation.getIsActive()) {
                    autoLowFrequency = lowAutomation.getValueAt(time);
                }
                autoHighFrequency = 0.0f;
                if (highAutomation.getIsActive()) {
                    autoHighFrequency = highAutomation.getValueAt(time);
                }
                // Coefficients are recomputed only when an automation offset moves the effective
                // frequency by more than 1.4% in either direction, so slow automation does not
                // force a recalculation on every frame. Both ratios are tested so that rises and
                // falls are caught alike; for example, 2000 Hz plus an offset moving from 0 to 30
                // gives 2030 / 2000 = 1.015, which triggers. The check is skipped while a
                // cross-fade is running, and the offsets are remembered only when a recalculation
                // is requested.
                if (crossfade >= 1.0f && (Math.abs((highFrequency + lastLowOffset) / (highFrequency + autoLowFrequency)) > 1.014
                        || Math.abs((highFrequency + autoLowFrequency) / (highFrequency + lastLowOffset)) > 1.014
                        || Math.abs((lowFrequency + autoHighFrequency) / (lowFrequency + lastHighOffset)) > 1.014
                        || Math.abs((lowFrequency + lastHighOffset) / (lowFrequency + autoHighFrequency)) > 1.014)) {
                    needsRecalc = true;
                    lastLowOffset = autoLowFrequency;
                    lastHighOffset = autoHighFrequency;
                }
                // The current coefficients and histories are copied into the old set before being
                // recomputed, so the old filter keeps running from its own state during the fade.
                // The new histories start from zero because computeCoefficients clears them. This
                // is skipped while a fade is in progress, so a pending recalculation waits until
                // the current fade has finished.
                if (needsRecalc && crossfade >= 1.0f) {   // if we are already cross-fading, do not lose that data.
                    // numerators, denominators, inputHistory and outputHistory are used throughout the calculation.  They need to be
                    // stored and crossfaded.
                    for (int x = 0; x < numerators.length; x++) {
                        for (int y = 0; y < numerators[x].length; y++) {
                            oldNumerators[x][y] = numerators[x][y];
                            oldDenominators[x][y] = denominators[x][y];
                        }
                    }
                    for (int x = 0; x < 4; x++) {
                        for (int y = 0; y < 4; y++) {
                            oldInputHistory[x][y] = inputHistory[x][y];
                            oldOutputHistory[x][y] = outputHistory[x][y];
                            oldSideInputHistory[x][y] = sideInputHistory[x][y];
                            oldSideOutputHistory[x][y] = sideOutputHistory[x][y];
                            inputHistory[x][y] = 0.0;
                            outputHistory[x][y] = 0.0;
                            sideInputHistory[x][y] = 0.0;
                            sideOutputHistory[x][y] = 0.0;
                        }
                    }
                    // Now we can recompute new coefficients.
                    computeCoefficients(sampleRate, autoLowFrequency, autoHighFrequency);
                    needsRecalc = false;
                    // The fade weight starts one step below 1 so that the fade branches below
                    // treat it as active on this same frame. The step is 1 / (0.1 * sampleRate)
                    // per frame, because the loop advances one frame (numChannels elements) per
                    // pass. At 48000 Hz that is 1/4800, so the fade lasts 4800 frames, or 0.1 s.
                    crossfade = 1.0f - 1.0f / (0.1f * sampleRate);   // Start cross-fade 1/10th of a second long.
                }
                if (crossfade < 1.0f) {
                    crossfade -= 1.0f / (0.1f * sampleRate);   // Continue decrementing fade.
                }
                // When the fade weight reaches or passes zero, it is set back to 1. This marks the
                // end of the fade and allows the next recalculation; from then on, the old
                // coefficient set is no longer run.
                if (crossfade <= 0.0f) {
                    crossfade = 1.0f;
                }
                double input;
                // The divisions form a chain: each division after the first takes as input the
                // newest output of the previous division, which has already been updated in this
                // frame. For that reason the divisions must be processed in ascending order. All
                // four rows run; those beyond order / 2 pass the sample through.
                for (int division = 0; division < 4; division++) {
                    input = 0.0;
                    if (division == 0) {
                        input = smp[i]; // for left or mono track
                    } else {
                        input = outputHistory[division - 1][3];
                    }
                    // Each division is a fourth-order direct-form difference equation. The history
                    // index 3 holds the newest sample and index 0 the oldest, so coefficient k
                    // pairs with the sample k steps back. Coefficients 1 and 3 of the numerator
                    // are always zero, but they are still multiplied in.
                    newv = numerators[division][0] * input
                            + numerators[division][1] * inputHistory[division][3] + numerators[division][2] * inputHistory[division][2]
                            + numerators[division][3] * inputHistory[division][1] + numerators[division][4] * inputHistory[division][0]
                            - denominators[division][1] * outputHistory[division][3] - denominators[division][2] * outputHistory[division][2]
                            - denominators[division][3] * outputHistory[division][1] - denominators[division][4] * outputHistory[division][0];
                    // The histories are shifted after the output has been computed, since the
                    // equation above needs the previous values. The new input and output then go
                    // into slot 3.
                    inputHistory[division][0] = inputHistory[division][1];
                    inputHistory[division][1] = inputHistory[division][2];
                    inputHistory[division][2] = inputHistory[division][3];
                    inputHistory[division][3] = input;
                    outputHistory[division][0] = outputHistory[division][1];
                    outputHistory[division][1] = outputHistory[division][2];
                    outputHistory[division][2] = outputHistory[division][3];
                    outputHistory[division][3] = newv;
                    // The old filter runs only while a fade is active, with its own separate
                    // histories and the same chain rule as the new filter. Its last value is kept
                    // in oldv for the blend that follows the division loop.
                    if (crossfade < 1.0f && crossfade > 0.0f) {
                        if (division == 0) {
                            input = smp[i]; // for left channel or mono track
                        } else {
                            input = oldOutputHistory[division - 1][3];
                        }
                        oldv = oldNumerators[division][0] * input
                                + oldNumerators[division][1] * oldInputHistory[division][3] + oldNumerators[division][2] * oldInputHistory[division][2]
                                + oldNumerators[division][3] * oldInputHistory[division][1] + oldNumerators[division][4] * oldInputHistory[division][0]
                                - oldDenominators[division][1] * oldOutputHistory[division][3] - oldDenominators[division][2] * oldOutputHistory[division][2]
                                - oldDenominators[division][3] * oldOutputHistory[division][1] - oldDenominators[division][4] * oldOutputHistory[division][0];
                        oldInputHistory[division][0] = oldInputHistory[division][1];
                        oldInputHistory[division][1] = oldInputHistory[division][2];
                        oldInputHistory[division][2] = oldInputHistory[division][3];
                        oldInputHistory[division][3] = input;
                        oldOutputHistory[division][0] = oldOutputHistory[division][1];
                        oldOutputHistory[division][1] = oldOutputHistory[division][2];
                        oldOutputHistory[division][2] = oldOutputHistory[division][3];
                        oldOutputHistory[division][3] = oldv;
                    }
                    // The right channel is the element after the left one in each interleaved
                    // frame, and it runs through the same coefficients with its own side
                    // histories. For mono input, the side histories are never advanced.
                    if (numChannels > 1) {
                        if (division == 0) {
                            input = smp[i + 1]; // for right channel
                        } else {
                            input = sideOutputHistory[division - 1][3];
                        }
                        newvS = numerators[division][0] * input
                                + numerators[division][1] * sideInputHistory[division][3] + numerators[division][2] * sideInputHistory[division][2]
                                + numerators[division][3] * sideInputHistory[division][1] + numerators[division][4] * sideInputHistory[division][0]
                                - denominators[division][1] * sideOutputHistory[division][3] - denominators[division][2] * sideOutputHistory[division][2]
                                - denominators[division][3] * sideOutputHistory[division][1] - denominators[division][4] * sideOutputHistory[division][0];
                        sideInputHistory[division][0] = sideInputHistory[division][1];
                        sideInputHistory[division][1] = sideInputHistory[division][2];
                        sideInputHistory[division][2] = sideInputHistory[division][3];
                        sideInputHistory[division][3] = input;
                        sideOutputHistory[division][0] = sideOutputHistory[division][1];
                        sideOutputHistory[division][1] = sideOutputHistory[division][2];
                        sideOutputHistory[division][2] = sideOutputHistory[division][3];
                        sideOutputHistory[division][3] = newvS;
                    }
                    if (numChannels > 1 && crossfade < 1.0f && crossfade > 0.0f) {
                        if (division == 0) {
                            input = smp[i + 1]; // for right channel
                        } else {
                            input = oldSideOutputHistory[division - 1][3];
                        }
                        oldvS = oldNumerators[division][0] * input
                                + oldNumerators[division][1] * oldSideInputHistory[division][3] + oldNumerators[division][2] * oldSideInputHistory[division][2]
                                + oldNumerators[division][3] * oldSideInputHistory[division][1] + oldNumerators[division][4] * oldSideInputHistory[division][0]
                                - oldDenominators[division][1] * oldSideOutputHistory[division][3] - oldDenominators[division][2] * oldSideOutputHistory[division][2]
                                - oldDenominators[division][3] * oldSideOutputHistory[division][1] - oldDenominators[division][4] * oldSideOutputHistory[division][0];
                        oldSideInputHistory[division][0] = oldSideInputHistory[division][1];
                        oldSideInputHistory[division][1] = oldSideInputHistory[division][2];
                        oldSideInputHistory[division][2] = oldSideInputHistory[division][3];
                        oldSideInputHistory[division][3] = input;
                        oldSideOutputHistory[division][0] = oldSideOutputHistory[division][1];
                        oldSideOutputHistory[division][1] = oldSideOutputHistory[division][2];
                        oldSideOutputHistory[division][2] = oldSideOutputHistory[division][3];
                        oldSideOutputHistory[division][3] = oldvS;
                    }
                }
                // This blends the two outputs: the weight goes from nearly 1, which is all old
                // output, down to 0, which is all new output. For example, at a weight of 0.25 the
                // result is 0.25 * old + 0.75 * new.
                if (crossfade < 1.0f && crossfade > 0.0f) {
                    // Cross-fade from old values to new.
                    newv = crossfade * oldv + (1.0f - crossfade) * newv;
                    if (numChannels > 1) {
                        newvS = crossfade * oldvS + (1.0f - crossfade) * newvS;
                    }
                }
                // Output is written only at or after startEffectTime. Because a negative start
                // time means no start limit, every sample qualifies in that case. The channel mode
                // selects which side is written, and mono input is always written.
                if ((numChannels < 2 || channelMode == 0 || channelMode == 1) && !(time < startEffectTime)) {
                    if (time < startEffectTime + 0.05) // fade in the first 50 ms
                    {
                        // This is a linear fade-in over the first 50 ms after the start time: k
                        // goes from 0 to 1. For example, 25 ms after the start, k is 0.5, giving
                        // half dry and half filtered signal. The result is clamped to the int
                        // range before the cast, so large filter outputs saturate instead of
                        // wrapping.
                        double k = (time - startEffectTime) / 0.05; // fade in the first 50 ms
                        smp[i] = (int) Math.min(Math.max((1.0 - k) * smp[i] + k * newv, -2147483648L), 2147483647L);
                    } else if (time < endEffectTime - 0.05 || endEffectTime < 0.0) {
                        smp[i] = (int) Math.min(Math.max(newv, -2147483648L), 2147483647L);
                    } else if (time < endEffectTime) {
                        // This is a linear fade-out over the last 50 ms before the end time, where
                        // k falls toward 0 at the end time. After endEffectTime, no branch
                        // matches, so the dry sample is left unchanged.
                        double k = (endEffectTime - time) / 0.05; // fade out over the last 50 ms
                        smp[i] = (int) Math.min(Math.max((1.0 - k) * smp[i] + k * newv, -2147483648L), 2147483647L);
                    }
                }
                if (numChannels > 1 && (channelMode == 0 || channelMode == 2) && !(time < startEffectTime)) {
                    if (time < startEffectTime + 0.05) // fade in the first 50 ms
                    {
                        double k = (time - startEffectTime) / 0.05; // fade in the first 50 ms
                        smp[i + 1] = (int) Math.min(Math.max((1.0 - k) * smp[i + 1] + k * newvS, -2147483648L), 2147483647L);
                    } else if (time < endEffectTime - 0.05 || endEffectTime < 0.0) {
                        smp[i + 1] = (int) Math.min(Math.max(newvS, -2147483648L), 2147483647L);
                    } else if (time < endEffectTime) {
                        double k = (endEffectTime - time) / 0.05; // fade out over the last 50 ms
                        smp[i + 1] = (int) Math.min(Math.max((1.0 - k) * smp[i + 1] + k * newvS, -2147483648L), 2147483647L);
                    }
                }
            } // end for samples
        } // end synch
        return true;
    }
}
