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
 * 
 * Cuts a band of frequencies with a notch filter.
 * 
 * @see EffectInterface
 * @see Undo
 */
public class NotchFilter2 extends Undo implements AutomationOwnerInterface,
        EffectInterface {
    /////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////
    
    /**
     * The order of the filter: number of filter sections is order/2.
     * @see #setOrder(int, boolean) 
     */
    int order = 2;

    /**
     * The frequency of the notch filter center.
     * @see #setFrequency(float, boolean)
     */
    float baseFrequency = 4000.0f;

    /**
     * The frequency modeled by the width of the notch filter.
     * @see #setFrequency2(float, boolean)
     */
    float baseFrequency2 = 2000.0f;

    /**
     * Controls how the center frequency can change during effect application.
     * 
     * @see Automation
     */
    private Automation frequencyAutomation;

    /**
     * Controls how the notch width can change during effect application.
     * 
     * @see Automation
     */
    private Automation frequency2Automation;

    /**
     * Used to save the state for Undo.
     * @see #setFrequency(float, boolean)
     */
    transient float savedFrequency;

    /**
     * Used to save the state for Undo.
     * @see #setFrequency2(float, boolean)
     */
    transient float savedFrequency2;

    /** A recently used offset, for detecting a change in offset. */
    private transient float lastOffset;
    
    /** A recently used offset, for detecting a change in offset2. */
    private transient float lastOffset2;

    /** True once the filter coefficients have been computed. */
    private transient boolean coefficientsValid = false;

    /** Contains filter coefficients. */
    private transient double[][] feedForwardCoeffs = new double[4][3];

    /** Contains filter coefficients. */
    private transient double[][] feedBackCoeffs = new double[4][3];
    
    /** Contains saved filter coefficients. */
    private transient double[][] savedFeedForwardCoeffs = new double[4][3];
    
    /** Contains saved filter coefficients. */
    private transient double[][] savedFeedBackCoeffs = new double[4][3];

    /** Contains previous inputs for the first channel. */
    private transient double[][] inputHistory = new double[4][2];

    /** Contains previous outputs for the first channel. */
    private transient double[][] outputHistory = new double[4][2];
    
    /** Contains previous inputs for the second channel. */
    private transient double[][] inputHistory2 = new double[4][2];

    /** Contains previous outputs for the second channel. */
    private transient double[][] outputHistory2 = new double[4][2];
    
    /** Contains saved previous inputs for the first channel. */
    private transient double[][] savedInputHistory = new double[4][2];

    /** Contains saved previous outputs for the first channel. */
    private transient double[][] savedOutputHistory = new double[4][2];
    
    /** Contains saved previous inputs for the second channel. */
    private transient double[][] savedInputHistory2 = new double[4][2];

    /** Contains saved previous outputs for the second channel. */
    private transient double[][] savedOutputHistory2 = new double[4][2];
    
    /** Language code passed to setLanguage.
     */
    private transient String language;
    
    /** Used to load and return strings in the correct language.
     */
    transient Translations translator;
    
    /** true means the filter coefficients need to be recomputed */
    private transient boolean coefficientsChanged;
    
    /** the interpolation weight for the saved coefficients */
    private transient float fadeProgress;
    
    /////////////////////////////////////////////////////////////////
    // Public methods
    /////////////////////////////////////////////////////////////////

    /**
     * Constructor. Creates automations that can be used with this notch filter.
     */
    public NotchFilter2() {
        super();
        
        // initialize intermediate values
        for (int partNumber = 0; partNumber < 4; ++partNumber) {
            for (int sampleNumber = 0; sampleNumber < 2; ++sampleNumber) {
                inputHistory[partNumber][sampleNumber] = 0.0d;
                outputHistory[partNumber][sampleNumber] = 0.0d;
                inputHistory2[partNumber][sampleNumber] = 0.0d;
                outputHistory2[partNumber][sampleNumber] = 0.0d;
                savedInputHistory[partNumber][sampleNumber] = 0.0d;
                savedOutputHistory[partNumber][sampleNumber] = 0.0d;
                savedInputHistory2[partNumber][sampleNumber] = 0.0d;
                savedOutputHistory2[partNumber][sampleNumber] = 0.0d;
            }
        }
        savedFrequency = baseFrequency;
        savedFrequency2 = baseFrequency2;
        lastOffset = 0f;
        lastOffset2 = 0f;
        
        // set default language and load translator.
        language = (new PackedTextDecoder(new long[]{-6481627138822383546L, 
            -4387448050672060813L})).toString();
        translator = new Translations();
        translator.loadLabels((new PackedTextDecoder(new long[]{2964172071043573050L, 
            2177099266217123179L, 2422216219354352217L})).toString(), 
            language);
        
        coefficientsChanged = false;
        fadeProgress = 1.0f;
        
        // frequency automation
        frequencyAutomation = new Automation();
        frequencyAutomation.setTitle(translator.translate(
                (new PackedTextDecoder(new long[]{1789736453647477924L, 
                -5160432322272529989L, 3361002640944627031L, 
                2796256471692816522L})).toString()));
        // These are offsets added to the base value, so negative values lower the frequency.
        // computeCoefficients clamps the sum.
        frequencyAutomation.setMinimum(-20000.0f);
        frequencyAutomation.setMaximum(20000.0f);
        frequencyAutomation.setDisplayLabel("Hz");
        frequencyAutomation.setDisplayDecimals(0);
        
        // frequency2 automation
        frequency2Automation = new Automation();
        frequency2Automation.setTitle(translator.translate(
                (new PackedTextDecoder(new long[]{-8514563620850762016L, 
                -354523033790132572L, -8765224344032914513L, 
                -3391015347376511729L})).toString()));
        frequency2Automation.setMinimum(-20000.0f);
        frequency2Automation.setMaximum(20000.0f);
        frequency2Automation.setDisplayLabel("Hz");
        frequency2Automation.setDisplayDecimals(0);
    }

    /**
     * Sets the order of the notch filter.
     * 
     * @param order The new order: 2, 4, 6 or 8; other values become 2.
     * @param recordUndo Whether to add to Undo history.
     */
    public final void setOrder(int order, boolean recordUndo) {
        // Only even orders up to 8 are accepted because the coefficient arrays hold 4 sections of
        // 2 poles each.
        if ((order != 2) && (order != 4) && (order != 6) && (order != 8)) {
            ErrorLogger.log(
                    (new PackedTextDecoder(new long[]{-8617581153295947395L, 
                    -6456042071820107828L, -6915702686199486675L, 
                    2253076305865841185L, 5486460599996931688L, 
                    -4652285303721446417L, -1929458229286723819L})).toString());
            order = 2;
        }
        
        synchronized(this) {
            // The event is fired before the assignment, so the snapshot keeps the old order.
            if ((this.order != order) && recordUndo) {
                fireUndoEvent(new UndoEvent(this,
                    translator.translate(
                        (new PackedTextDecoder(new long[]{1897256642943541175L, 
                        2737121094775027779L, 1021480931725239839L, 
                        -2146088196985605940L})).toString())));
            }
            
            if (this.order != order) {
                coefficientsChanged = true;
            }
            this.order = order;
        }
    }

    /**
     * Sets the base frequency of the notch.
     * 
     * @param frequency The new frequency.
     * @param recordUndo Whether to add to Undo history.
     */
    public final void setFrequency(float frequency, boolean recordUndo) {
        if (frequency < 20f || frequency > 20000f) {
            ErrorLogger.log(
                    (new PackedTextDecoder(new long[]{-2699592964394904023L, 
                    4231204651564790965L, -6573054578370269486L, 
                    -4153872825452921645L, 1726084693917937464L, 
                    7739190908289722242L, -454722683429011870L, 
                    1753494267027564397L})).toString());
        }
        // Out-of-range values are logged and then clamped, not rejected.
        frequency = Math.min(20000f, Math.max(20f, frequency));
        
        synchronized(this) {
            if (baseFrequency != frequency) {
                // coefficients must be recomputed
                coefficientsChanged = true;
            }
            
            // baseFrequency is briefly set back to the last recorded value so the Undo snapshot
            // holds the old state. Calls without recordUndo leave savedFrequency alone, so a run
            // of unrecorded changes undoes in one step.
            if (savedFrequency != frequency && recordUndo) {
                baseFrequency = savedFrequency;
                fireUndoEvent(new UndoEvent(this,
                    translator.translate(
                        (new PackedTextDecoder(new long[]{2076834794919752885L, 
                        -5737402144285900169L, 5719303173517102304L, 
                        -4581897352677000200L})).toString())));
                // Set after fireUndoEvent, so the next recorded change compares against this
                // value.
                savedFrequency = frequency;
            }
            
            baseFrequency = frequency;
        }
    }

    /**
     * Sets the width of the notch in Hz.
     * 
     * @param frequency The new width.
     * @param recordUndo Whether to add to Undo history.
     */
    public final void setFrequency2(float frequency, boolean recordUndo) {
        if (frequency < 20f || frequency > 20000f) {
            ErrorLogger.log(
                    (new PackedTextDecoder(new long[]{-9215997454860754688L,
                    -4658162068054873896L, -3480787473249102220L, 
                    -718540892609650990L, 3200899418357848654L, 
                    2937126141203979866L, -2161492519661107080L})).toString());
        }
        frequency = Math.min(20000f, Math.max(20f, frequency));
        
        synchronized(this) {
            if (baseFrequency2 != frequency) {
                // coefficients must be recomputed
                coefficientsChanged = true;
            }
            
            // Same Undo sequence as setFrequency: restore the recorded width, fire, then record
            // the new one.
            if (savedFrequency2 != frequency && recordUndo) {
                baseFrequency2 = savedFrequency2;
                fireUndoEvent(new UndoEvent(this,
                    translator.translate(
                        (new PackedTextDecoder(new long[]{3334316264229327788L, 
                        -2231436677904341846L, -4274674565650616999L, 
                        7970545361503889864L})).toString())));
                savedFrequency2 = frequency;
            }
            
            baseFrequency2 = frequency;
        }
    }
    
    /////////////////////////////////////////////////////////////////
    // Methods required by EffectInterface
    /////////////////////////////////////////////////////////////////

    /**
     * Side-chaining is not allowed for this Effect.
     * 
     * @return True if side-chaining is allowed.
     */
    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Initializes. Returns true.
     * 
     * @return True if the Effect is ready to apply.
     */
    public boolean startPlay() {
        // Forces the first apply to compute coefficients from the automation at that buffer's
        // start and cancels any fade in progress.
        coefficientsValid = false;
        coefficientsChanged = false;
        fadeProgress = 1.0f;
        return true;
    }

    /**
     * Does nothing.
     */
    public void stopPlay() {
        // do nothing
    }
    
    /**
     * Returns false, Undo will have to deal with this Effect as a black box.
     * 
     * @return True if a special format is used for Undo events.
     */
    public boolean hasData() {
        return false;
    }

    /**
     * Reads this Effect from a file.
     * 
     * @param ri The object to read from.
     * @return True if the struct was read, false otherwise.
     */
    public boolean readObject(ReadInterface ri) {
        synchronized (this) {
            try {
                float version = ri.readFloat();
                order = ri.readInt();
                baseFrequency = ri.readFloat();
                baseFrequency2 = ri.readFloat();
                
                // Files written with version 9.0 include the automations. Older versions stop
                // after the frequencies, and the automations keep their current state.
                if (version > 8.9d) {
                    if (!frequencyAutomation.read(ri)) {
                        return false;
                    }
                    if (!frequency2Automation.read(ri)) {
                        return false;
                    }
                }
            }
            catch (IOException e) {
                ErrorLogger.log(
                        (new PackedTextDecoder(new long[]{-1149665054490561597L, 
                        6203671580648743478L, -640292670029391341L, 
                        -3718263784914742592L, 5071623301958937356L, 
                        1753238505137839283L})).toString() + e);
                return false;
            }
        }

        // The saved frequencies are reset to the loaded values so the next recorded change
        // compares against them.
        savedFrequency = baseFrequency;
        savedFrequency2 = baseFrequency2;
        return true;
    }

    /**
     * Writes this Effect to a file. Must be readable with the read method.
     * 
     * @param wi The object to write to.
     * @return True if the struct was written, false otherwise.
     */
    public boolean writeObject(WriteInterface wi) {
        try {
            // The version number must stay above 8.9 for readObject to read the automations
            // written below.
            wi.writeFloat(9.0f);
            wi.writeInt(order);
            wi.writeFloat(baseFrequency);
            wi.writeFloat(baseFrequency2);
            
            if (!frequencyAutomation.save(wi)) {
                return false;
            }

            if (!frequency2Automation.save(wi)) {
                return false;
            }
        }
        catch (IOException e) {
            ErrorLogger.log(
                    (new PackedTextDecoder(new long[]{7534573474955519218L, 
                    2057635455819035959L, 7346231891021765676L, 
                    -2423293647264033549L, -7478401668787466427L, 
                    -8396851656740296031L})).toString() + e);
            return false;
        }
        return true;
    }

    /**
     * Sets the language for translating internal strings.
     * 
     * @param language The code for a language.
     */
    public void setLanguage(String language) {
        this.language = language;
        translator.loadLabels((new PackedTextDecoder(new long[]{2964172071043573050L, 
            2177099266217123179L, 2422216219354352217L})).toString(), 
            this.language);
    }
    
    /////////////////////////////////////////////////////////////////////
    // Methods required by AutomationOwnerInterface
    /////////////////////////////////////////////////////////////////////

    /**
     * Returns the number of automations of this Effect.
     * 
     * @return The number of Automations.
     */
    public int getNumAutomations() {
        return 2;
    }

    /**
     * Returns the requested automation.
     * 
     * @param index Which Automation is requested (0-indexed).
     * @return An Automation which controls this Effect, or null if the index is
     *         invalid, from 0 to (getNumAutomations() - 1).
     */
    public Automation getAutomation(int index) {
        switch (index) {
            case 0:
                return frequencyAutomation;
            case 1:
                return frequency2Automation;
            default:
                return null;
        }
    }
    /////////////////////////////////////////////////////////////////////
    // Copying
    /////////////////////////////////////////////////////////////////////

    /**
     * Copy the frequencies and automation from another NotchFilter2 object.
     * The Undo history is not transferred.
     * 
     * @param ei The object to copy from.
     */
    public void setEqual(EffectInterface ei) {
        if (ei == null) {
            return;
        }
        if (!(ei instanceof NotchFilter2)) {
            return;
        }
        NotchFilter2 nf = (NotchFilter2)ei;
        order = nf.order;
        baseFrequency = nf.baseFrequency;
        baseFrequency2 = nf.baseFrequency2;
        // This forces a recompute on the next apply so the copied settings take effect.
        coefficientsValid = false;
        
        // Resetting the Undo reference values means the next recorded change starts from the
        // copied values.
        savedFrequency = baseFrequency;
        savedFrequency2 = baseFrequency2;
        
        frequencyAutomation.setEqual(nf.frequencyAutomation);
        frequency2Automation.setEqual(nf.frequency2Automation);
    }
    
    /////////////////////////////////////////////////////////////////////
    // Private utility methods
    /////////////////////////////////////////////////////////////////////

    /**
     * Recalculates coefficients for the filter.
     * 
     * @param samplingFreq The samplingFreq for this filter.
     * @param offset Automation-induced change in frequency.
     * @param offset2 Automation-induced change in frequency2.
     */
    private void computeCoefficients(
        float samplingFreq, float offset, float offset2) {
        double nyquistFreq, fGHz;
        
        // Automation offsets can reach plus or minus 20000 Hz, so the sum is clamped to 20..20000
        // Hz here, the same range the setters enforce.
        final double frequencyValue = Math.max(20, Math.min(20000, 
                baseFrequency + offset));
        final double frequency2Value = Math.max(20, Math.min(20000, 
                baseFrequency2 + offset2));
        
        // need radial frequency for calculation of coefficients
        nyquistFreq = 2.0d * Math.PI * frequencyValue / samplingFreq;
        // This is the bilinear-transform prewarp, 2 * tan(w / 2), so the digital notch lands on
        // the requested center frequency. For example, at 44100 Hz and 4000 Hz, w is about 0.570
        // and fGHz is about 0.586.
        fGHz = 2.0d * Math.tan(nyquistFreq / 2);
        
        // qValue is the sampling rate over the radial width, so a narrower width gives a larger
        // qValue. For example, 44100 / (2 * pi * 2000) is about 3.51.
        final double qValue = 1.0d / (2.0d * Math.PI * frequency2Value 
                / samplingFreq);
        // Every active section gets identical coefficients, so a higher order cascades the same
        // notch to deepen it. The numerators for coefficients 0 and 2 match, which places the
        // zeros on the unit circle at the center frequency.
        for (int poleNum = 0; poleNum < order / 2; ++poleNum) {
            
            feedForwardCoeffs[poleNum][0] = 
                (qValue * 4 + qValue * fGHz * fGHz) /
                (qValue * 4 + fGHz + qValue * fGHz * fGHz);
            
            feedForwardCoeffs[poleNum][1] = 
                (qValue * -8 + qValue * 2 * fGHz * fGHz) /
                (qValue * 4 + fGHz + qValue * fGHz * fGHz);
            
            feedForwardCoeffs[poleNum][2] = 
                (qValue * 4 + qValue * fGHz * fGHz) /
                (qValue * 4 + fGHz + qValue * fGHz * fGHz);
            
            feedBackCoeffs[poleNum][0] = 1;
            
            feedBackCoeffs[poleNum][1] = 
                (qValue * -8 + qValue * 2 * fGHz * fGHz) /
                (qValue * 4 + fGHz + qValue * fGHz * fGHz);
            
            feedBackCoeffs[poleNum][2] = 
                (qValue * 4 - fGHz + qValue * fGHz * fGHz) /
                (qValue * 4 + fGHz + qValue * fGHz * fGHz);
        }
        
        // these are all do-nothing coefficients: the section passes its input through
        for (int poleNum = order / 2; poleNum < 4; ++poleNum) {

            for (int coeffNum = 0; coeffNum < 3; ++coeffNum) {
                feedForwardCoeffs[poleNum][coeffNum] = 0.0d;
                feedBackCoeffs[poleNum][coeffNum] = 0.0d;
            }
            feedForwardCoeffs[poleNum][0] = 1.0d;
        }
        
        // initialize intermediate values
        for (int partNumber = 0; partNumber < 4; ++partNumber) {
            for (int sampleNumber = 0; sampleNumber < 2; ++sampleNumber) {
                inputHistory[partNumber][sampleNumber] = 0.0d;
                outputHistory[partNumber][sampleNumber] = 0.0d;
                inputHistory2[partNumber][sampleNumber] = 0.0d;
                outputHistory2[partNumber][sampleNumber] = 0.0d;
            }
        }
        
        // Only set after every coefficient is written, so apply never runs with a partial set.
        coefficientsValid = true;
    }

    /**
	 * Executes the effect.
	 * 
	 * @param sample
	 *            The interleaved sample data to convert.
	 * @param sample2
	 *            Not used.
	 * @param step
	 *            How far apart samples are (2 for stereo).
	 * @param numChannels
	 *            Which channels to change: 0 for both, 1 for the first,
	 *            2 for the second.
	 * @param samplingFreq
	 *            Samples per second for this data.
	 * @param startTime
	 *            Position of the first sample, in seconds.
	 * @param inStart
	 *            Time where effect begins (-1 to ignore). The effect fades
	 *            in over a short time after it.
	 * @param outStart
	 *            Time where effect turns off. Ignored if negative. The effect
	 *            fades out over a short time before it.
	 * @return True: apply has modified the sample input.
	 */
    public boolean apply(int[] sample, int[] sample2, int step, int numChannels,
            float samplingFreq, double startTime,
            double inStart, double outStart) {
        double normalSample, tempSample = 0.0d, savedTempSample = 0.0d;
        double normalSample2, tempSample2 = 0.0d, savedTempSample2 = 0.0d;
        // Samples are interleaved, so sampleNum advances by step per frame and each index unit is
        // 1/(samplingFreq * step) seconds. For example, at 44100 Hz stereo, sampleNum 2 is 1/44100
        // s after startTime.
        double deltaTime = 1.0d / (samplingFreq * step);
        double currentTime = startTime;
        final double fadeTime = 0.05d;
        float offset = 0;
        float offset2 = 0;
        
        synchronized (this) {

            // compute coefficients if not yet done
            if (!coefficientsValid) {
                // current automation value
                if (frequencyAutomation.getIsActive()) {
                    offset = 
                        frequencyAutomation.getValueAt(currentTime);
                }
                if (frequency2Automation.getIsActive()) {
                    offset2 = 
                        frequency2Automation.getValueAt(currentTime);
                }
                computeCoefficients(samplingFreq, offset, offset2);
            }
            
            // no changes if this corresponds to a section before effect starts
            if (inStart >= 0 && 
                startTime + deltaTime * sample.length < inStart) {
                return true;
            }

            // no changes if this corresponds to a section after effect ends
            if (outStart >= 0 && startTime > outStart) {
                return true;
            }
            
            // filter the data
            for (int sampleNum = 0; sampleNum < sample.length;
                sampleNum += step) {
                currentTime = startTime + sampleNum * deltaTime;
                
                // current automation value
                offset = 0;
                if (frequencyAutomation.getIsActive()) {
                    offset = frequencyAutomation.getValueAt(currentTime);
                }
                offset2 = 0;
                if (frequency2Automation.getIsActive()) {
                    offset2 = frequency2Automation.getValueAt(currentTime);
                }
                
                // change only if sufficient change in offset since last
                if (fadeProgress >= 1.0f && 
                    (Math.abs((baseFrequency + lastOffset) / 
                    (baseFrequency + offset)) > 1.014d  ||
                    Math.abs((baseFrequency + offset) / 
                    (baseFrequency + lastOffset)) > 1.014d ||
                    Math.abs((baseFrequency2 + offset2) / 
                        (baseFrequency2 + lastOffset2)) > 1.014d  ||
                    Math.abs((baseFrequency2 + lastOffset2) / 
                        (baseFrequency2 + offset2)) > 1.014d)) {
                    
                    coefficientsChanged = true;
                    // The last offsets are updated only when a change is accepted, so slow drifts
                    // accumulate until they cross the threshold.
                    lastOffset = offset;
                    lastOffset2 = offset2;
                }
                
                // set fade parameters in preparation for switching coefficients
                if (coefficientsChanged && fadeProgress >= 1.0f) {
                    // save coefficient info
                    for (int firstIndex = 
                        0; firstIndex < feedForwardCoeffs.length; 
                        ++firstIndex) {
                        for (int secondIndex = 0; secondIndex < 
                            feedForwardCoeffs[firstIndex].length; 
                            ++secondIndex) {
                            // Both arrays share the shape 4x3, so the feed-forward bounds also
                            // cover the feed-back array.
                            savedFeedForwardCoeffs[firstIndex][secondIndex] =
                                feedForwardCoeffs[firstIndex][secondIndex];
                            savedFeedBackCoeffs[firstIndex][secondIndex] =
                                feedBackCoeffs[firstIndex][secondIndex];
                        }
                    }
                    for (int partNumber = 0; partNumber < 4; ++partNumber) {
                        for (int sampleNumber = 0; sampleNumber < 2; 
                                          ++sampleNumber) {
                            savedInputHistory[partNumber][sampleNumber] =
                                inputHistory[partNumber][sampleNumber];
                            savedOutputHistory[partNumber][sampleNumber] =
                                outputHistory[partNumber][sampleNumber];
                            savedInputHistory2[partNumber][sampleNumber] =
                                inputHistory2[partNumber][sampleNumber];
                            savedOutputHistory2[partNumber][sampleNumber] =
                                outputHistory2[partNumber][sampleNumber];
                            inputHistory[partNumber][sampleNumber] = 0.0d;
                            outputHistory[partNumber][sampleNumber] = 0.0d;
                            inputHistory2[partNumber][sampleNumber] = 0.0d;
                            outputHistory2[partNumber][sampleNumber] = 0.0d;
                        }
                    }
                    
                    computeCoefficients(samplingFreq, offset, offset2);
                    coefficientsChanged = false;
                    // the switch of coefficients fades over one second
                    fadeProgress = 1.0f - 1.0f / (samplingFreq * 1.0f);
                }
                
                // advance the fade between coefficients
                if (fadeProgress < 1.0f) {
                    fadeProgress -= 1.0f / (samplingFreq * 1.0f);
                }
                // When the fade has run out, it returns to 1, the idle state. Only then can a new
                // change be accepted.
                if (fadeProgress <= 0.0f) {
                    fadeProgress = 1.0f;
                }
                
                // run each filter section; those beyond order / 2 pass the sample through
                for (int poleNum = 0; poleNum < 4; ++poleNum) {

                    // change input data for left channel
                    if (poleNum == 0) {  
                        // first pole uses input data
                        normalSample = (double)sample[sampleNum];
                    }
                    else { 
                        // other poles use output of previous pole
                        normalSample = outputHistory[poleNum - 1][1];
                    }

                    tempSample = normalSample * feedForwardCoeffs[poleNum][0]
                        + inputHistory[poleNum][1] * 
                            feedForwardCoeffs[poleNum][1]
                        + inputHistory[poleNum][0] * 
                            feedForwardCoeffs[poleNum][2]
                        - outputHistory[poleNum][1] * 
                            feedBackCoeffs[poleNum][1]
                        - outputHistory[poleNum][0] * 
                            feedBackCoeffs[poleNum][2];
                    inputHistory[poleNum][0] = inputHistory[poleNum][1];
                    inputHistory[poleNum][1] = normalSample;
                    outputHistory[poleNum][0] = outputHistory[poleNum][1];
                    outputHistory[poleNum][1] = tempSample;
                    
                    // also run the saved filter while fading coefficients
                    if (fadeProgress < 1.0f && fadeProgress > 0.0f) {
                        // The saved filter runs in parallel on the same input during the fade,
                        // with its own histories, so its output stays continuous.
                        if (poleNum == 0) {  
                            // first pole uses input data
                            normalSample = (double)sample[sampleNum];
                        }
                        else { 
                            // other poles use output of previous pole
                            normalSample = savedOutputHistory[poleNum - 1][1];
                        }

                        savedTempSample = 
                            normalSample * savedFeedForwardCoeffs[poleNum][0]
                            + savedInputHistory[poleNum][1] * 
                                savedFeedForwardCoeffs[poleNum][1]
                            + savedInputHistory[poleNum][0] * 
                                savedFeedForwardCoeffs[poleNum][2]
                            - savedOutputHistory[poleNum][1] * 
                                savedFeedBackCoeffs[poleNum][1]
                            - savedOutputHistory[poleNum][0] * 
                                savedFeedBackCoeffs[poleNum][2];
                        savedInputHistory[poleNum][0] = 
                            savedInputHistory[poleNum][1];
                        savedInputHistory[poleNum][1] = normalSample;
                        savedOutputHistory[poleNum][0] = 
                            savedOutputHistory[poleNum][1];
                        savedOutputHistory[poleNum][1] = savedTempSample;
                    }
                    
                    // change input data for right channel
                    if (step > 1) {
                        if (poleNum == 0) {  
                            // first pole uses input data
                            normalSample2 = (double)sample[sampleNum + 1];
                        }
                        else { 
                            // other poles use output of previous pole
                            normalSample2 = outputHistory2[poleNum - 1][1];
                        }

                        tempSample2 = 
                            normalSample2 * feedForwardCoeffs[poleNum][0]
                            + inputHistory2[poleNum][1] * 
                            feedForwardCoeffs[poleNum][1]
                            + inputHistory2[poleNum][0] * 
                            feedForwardCoeffs[poleNum][2]
                            - outputHistory2[poleNum][1] * 
                            feedBackCoeffs[poleNum][1]
                            - outputHistory2[poleNum][0] * 
                            feedBackCoeffs[poleNum][2];
                        inputHistory2[poleNum][0] = inputHistory2[poleNum][1];
                        inputHistory2[poleNum][1] = normalSample2;
                        outputHistory2[poleNum][0] = outputHistory2[poleNum][1];
                        outputHistory2[poleNum][1] = tempSample2;

                        // also run the saved filter while fading coefficients
                        if (fadeProgress < 1.0f && fadeProgress > 0.0f) {
                            if (poleNum == 0) {  
                                // first pole uses input data
                                normalSample2 = (double)sample[sampleNum + 1];
                            }
                            else { 
                                // other poles use output of previous pole
                                normalSample2 = 
                                    savedOutputHistory2[poleNum - 1][1];
                            }

                            savedTempSample2 = 
                                normalSample2 * savedFeedForwardCoeffs[poleNum][0]
                                + savedInputHistory2[poleNum][1] * 
                                savedFeedForwardCoeffs[poleNum][1]
                                + savedInputHistory2[poleNum][0] * 
                                savedFeedForwardCoeffs[poleNum][2]
                                - savedOutputHistory2[poleNum][1] * 
                                savedFeedBackCoeffs[poleNum][1]
                                - savedOutputHistory2[poleNum][0] * 
                                savedFeedBackCoeffs[poleNum][2];
                            savedInputHistory2[poleNum][0] = 
                                savedInputHistory2[poleNum][1];
                            savedInputHistory2[poleNum][1] = normalSample2;
                            savedOutputHistory2[poleNum][0] = 
                                savedOutputHistory2[poleNum][1];
                            savedOutputHistory2[poleNum][1] = savedTempSample2;
                        }
                    }
                }

                // combine saved and new filter outputs
                if (fadeProgress < 1.0f && fadeProgress > 0.0f) {
                    // fadeProgress weights the old filter. It starts near 1 and falls to 0, so the
                    // output moves from the old response to the new one. After the section loop,
                    // tempSample holds the output of the last section.
                    tempSample = fadeProgress * savedTempSample + 
                        (1.0f - fadeProgress) * tempSample;
                    if (step > 1) {
                        tempSample2 = fadeProgress * savedTempSample2 + 
                            (1.0f - fadeProgress) * tempSample2;
                    }
                }
                // Store processed input data: split left and right channels
                // if effect doesn't include both channels.
                if (step < 2 || numChannels == 0 || numChannels == 1) {
                    // Frames before inStart keep the dry signal. The filter has already advanced
                    // on them, so its state is current when the effect starts.
                    if (currentTime < inStart) {
                        
                        // do nothing
                    }
                    
                    // turn effect on
                    else if (currentTime < inStart + fadeTime) {
                        // Linear fade-in over fadeTime. For example, 0.025 s after inStart the
                        // factor is 0.5, an equal dry/wet mix.
                        double fadeFactor = 
                            (currentTime - inStart) / fadeTime;
                        // The result is clamped to the int range before the cast, so a loud
                        // filtered value saturates rather than relying on the cast.
                        sample[sampleNum] = (int)Math.min(
                            Math.max((1 - fadeFactor) * sample[sampleNum] + 
                            fadeFactor * tempSample, -2147483648), 
                                2147483647);
                    }
                    
                    // effect is fully on for a while
                    else if (currentTime < outStart - fadeTime || 
                        outStart < 0) {
                        
                        sample[sampleNum] = (int)Math.min(
                            Math.max(tempSample, -2147483648), 
                                2147483647);
                    }
                    
                    // turn effect off
                    else if (currentTime < outStart) {
                        // The fade-out factor falls from 1 to 0 over the last fadeTime before
                        // outStart. Frames at or after outStart are left dry.
                        double fadeFactor = 
                            (outStart - currentTime) / fadeTime;
                        sample[sampleNum] = (int)Math.min(
                            Math.max((1 - fadeFactor) * sample[sampleNum] + 
                                fadeFactor * tempSample, -2147483648), 
                                    2147483647);
                    }
                }
                if (step > 1 &&
                    (numChannels == 0 || numChannels == 2)) {
                    
                    if (currentTime < inStart) {
                        
                        // do nothing
                    }
                    
                    // turn effect on
                    else if (currentTime < inStart + fadeTime) {
                        double fadeFactor = 
                            (currentTime - inStart) / fadeTime;
                        sample[sampleNum + 1] = (int)Math.min(
                            Math.max((1 - fadeFactor) * sample[sampleNum + 1] + 
                                fadeFactor * tempSample2, -2147483648), 
                                    2147483647);
                    }
                    
                    // effect is fully on for a while
                    else if (currentTime < outStart - fadeTime || 
                        outStart < 0) {
                        
                        sample[sampleNum + 1] = (int)Math.min(
                            Math.max(tempSample2, -2147483648), 
                                2147483647);
                    }
                    
                    // turn effect off
                    else if (currentTime < outStart) {
                        double fadeFactor = 
                            (outStart - currentTime) / fadeTime;
                        sample[sampleNum + 1] = (int)Math.min(
                                Math.max((1 - fadeFactor) * sample[sampleNum + 1] 
             + fadeFactor * tempSample2, -2147483648), 2147483647);
                    }
                }
            }
        }
        return true;
    }

}
