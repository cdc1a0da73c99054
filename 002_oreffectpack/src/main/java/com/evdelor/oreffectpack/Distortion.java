/*
 * Applies one of five distortion curves in place to interleaved 32-bit integer audio, using a
 * threshold, an output gain and a dry/wet mix that automation curves can offset per sample.
 * Setters clamp and store each parameter and can fire an undo event while the field briefly holds
 * the previous value. readObject and writeObject persist the same fields in one fixed order behind
 * a version number; readObject and setEqual then resync the committed values that later setters
 * compare against. apply scales each sample to about -1..1, shapes it, mixes it, crossfades it
 * with the original around the fade times and writes it back clamped to the int range. startPlay
 * clears the sample history and fold gain that the wave shape curve carries between samples.
 */
package com.evdelor.oreffectpack;

import java.io.IOException;

/**
 * Class that can distort the incoming audio.
 */
public class Distortion extends com.evdelor.oreffect.Undo implements com.evdelor.oreffect.AutomationOwnerInterface, com.evdelor.oreffect.EffectInterface {
    /**
     * Names of the distortion types
     */
    public static final String names[] = {new PackedTextDecoder(new long[] {-2443674267515208128L,-8857925594231636622L,8327117114130541705L,}).toString(),new PackedTextDecoder(new long[] {4719691083738956244L,-2295794714901136218L,8951989545806786651L,}).toString(),new PackedTextDecoder(new long[] {-6790549987472547002L,8092735033648749728L,}).toString(),new PackedTextDecoder(new long[] {-7009682198058309911L,-1226503418079148274L,}).toString(),new PackedTextDecoder(new long[] {8274652123605030092L,-2760401631576328046L,}).toString(),};
    /**
     * Curve selector read by the switch in apply: values 0 to 3 pick fixed curves and every other
     * value falls to the wave shape branch. setType clamps it to 0..4, which lines up with the
     * five entries of names.
     */
    int type = 0;
    /**
     * Input level for distorting, in decibels (dB)
     */
    float threshold= -15.0f;
    /**
     * Post gain in dB
     */
    float gain = 0.0f;
    /**
     * Fraction of dry mix (0 .. 1)
     */
    float dryMix = 1.0f;
    /**
     * Fraction of wet mix (0 .. 1)
     */
    float wetMix = 1.0f;
    /**
     * Parameters that can be automated
     */
    private com.evdelor.oreffect.Automation thresholdAutomation;
    private com.evdelor.oreffect.Automation gainAutomation;
    private com.evdelor.oreffect.Automation dryMixAutomation;
    private com.evdelor.oreffect.Automation wetMixAutomation;
    /**
     * Defined values for the automation parameters
     */
    public final static byte AUTOMATION_DRYMIX=2;
    /**
     * These match the indices getAutomation uses for the dry and wet mix curves; index 0 there is
     * threshold and index 1 is gain.
     */
    public final static byte AUTOMATION_WETMIX=3;
    /**
     * Values for undoing changes
     */
    private transient int lastType=type;
    /**
     * Each last field holds the last committed value of its parameter. Setters compare new values
     * against it to decide whether an undo event is due, and readObject and setEqual copy the
     * current values back into them.
     */
    private transient float lastThreshold = threshold;
    private transient float lastGain= gain;
    private transient float lastDryMix= dryMix, lastWetMix= wetMix;
    
    /**
     * Language code given to loadLabels in the constructor; setLanguage replaces it and reloads
     * the labels.
     */
    private transient String language = new PackedTextDecoder(new long[] {506939243055778181L,-3239392201618610916L,}).toString();
    
    /**
     * Label table used for automation titles and undo event names.
     */
    transient Translations translations;
    
    /**
     * Creates the effect with its automations
     */
    public Distortion() {
        translations = new Translations();
        // Labels are loaded before any translate call below so the automation titles come out in
        // the current language.
        translations.loadLabels(new PackedTextDecoder(new long[] {7539917048547895419L,5157210845376057003L,-9041075069542922815L,}).toString(),language);
        thresholdAutomation = new com.evdelor.oreffect.Automation();
        thresholdAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[] {1744930438601780930L,7216466717342748775L,5241843053549201412L,-1648658648455662976L,}).toString()));
        // Automation values are offsets added to threshold in apply, so this -50..50 dB span can
        // push the base either way; the sum is clamped to -50..0 dB per sample.
        thresholdAutomation.setMinimum(-50.0f);
        thresholdAutomation.setMaximum(50.0f);
        thresholdAutomation.setDisplayLabel("dB");
        thresholdAutomation.setDisplayDecimals(1);
        gainAutomation = new com.evdelor.oreffect.Automation();
        gainAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[] {-6608446408605339561L,3903416952953833648L,8611031453894065286L,863608539301396075L,}).toString()));
        // Gain automation is also an offset, and apply clamps base plus offset to -20..20 dB.
        gainAutomation.setMinimum(-20.0f);
        gainAutomation.setMaximum(20.0f);
        gainAutomation.setDisplayLabel("dB");
        gainAutomation.setDisplayDecimals(1);
        dryMixAutomation = new com.evdelor.oreffect.Automation();
        dryMixAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[] {6282810735468289850L,1949755301591303594L,-5117379495674756742L,-7186492211837059849L,}).toString()));
        // Mix automations are in percent from -100 to 100; apply scales them by 0.01 and adds them
        // to the 0..1 mix fraction, so -50 on a wet mix of 1.0 gives 0.5.
        dryMixAutomation.setMinimum(-100.0f);
        dryMixAutomation.setMaximum(100.0f);
        dryMixAutomation.setDisplayLabel("%");
        dryMixAutomation.setDisplayDecimals(0);
        wetMixAutomation = new com.evdelor.oreffect.Automation();
        wetMixAutomation.setTitle(translations.translate(new PackedTextDecoder(new long[] {-7048797193758920216L,7866758235035238950L,2804143229206800953L,-5932676947760251263L,}).toString()));
        wetMixAutomation.setMinimum(-100.0f);
        wetMixAutomation.setMaximum(100.0f);
        wetMixAutomation.setDisplayLabel("%");
        wetMixAutomation.setDisplayDecimals(0);
        // History starts at silence and unity fold gain, the same state startPlay restores.
        lastInput = 0.0f;
        lastInputRight = 0.0f;
        foldGain = 1.0f;
    }
    
    /**
     * Set the type of distortion
     *
     * @param newType  Type number
     * @param todo     Undoing on/off
     */
    public final void setType(int newType, boolean todo){
        // Out of range types are logged but not rejected; the next line clamps them to 0..4, so 7
        // becomes 4 and -2 becomes 0.
        if(newType<0||newType>4)
            ErrorLogger.log(new PackedTextDecoder(new long[] {5370333592174627917L,1532090153993988273L,1190058759256665907L,8763169046771936617L,4186116046199707308L,912202495589241811L,-5333585599970295762L,}).toString());
        int tmpType = Math.max(0,Math.min(4,newType));
        // The compare, revert, event and record steps run under the instance lock that apply also
        // holds, so no audio block is processed while the field holds the reverted value.
        synchronized(this){
            if(lastType!=tmpType&&todo){
                // The field is set back to the previous committed value before fireUndoEvent, so
                // the effect shows the old state while the event is created; only afterwards does
                // lastType advance.
                type=lastType;
                fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this,translations.translate(new PackedTextDecoder(new long[] {-7218731991606842942L,-5787115559094207536L,-590624416215528178L,-5322443336651445019L,}).toString())));
                lastType= tmpType;
            }
            type= tmpType;
        }
    }
    
    /**
     * Set the input level for distorting
     *
     * @param input   Input level in dB
     * @param todo    Undoing on/off
     */
    public final void setThreshold(float input, boolean todo){
        // Accepted range is -50..0 dB; values outside are logged and clamped, so 6 becomes 0 and
        // -80 becomes -50.
        if(input<-50.0f||input>0.0f)
            ErrorLogger.log(new PackedTextDecoder(new long[] {-4621038581926362296L,-1726015935525269784L,8105341657853706315L,-6281293299468494484L,5942930720951917417L,-8573979629272074555L,-2821550275090829449L,4300273779956913887L,}).toString());
        float tmpThreshold = Math.max(-50.0f, Math.min(0.0f, input));
        synchronized(this){
            // Same undo order as setType: revert to lastThreshold, fire the event, then record the
            // new value.
            if(lastThreshold!=tmpThreshold && todo){
                threshold= lastThreshold;
                fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this,translations.translate(new PackedTextDecoder(new long[] {6545969122163075492L,1374479916618368049L,-1584894028845834435L,3134742818116264574L,3884126053875797116L,}).toString())));
                lastThreshold= tmpThreshold;
            }
            threshold= tmpThreshold;
        }
    }
    
    /**
     * Set the output gain
     *
     * @param input   Output gain in dB
     * @param todo    Undoing on/off
     */
    public final void setGain(float input, boolean todo){
        // Logged and clamped to -20..20 dB, so 25 becomes 20.
        if(input<-20.0f||input>20.0f)
            ErrorLogger.log(new PackedTextDecoder(new long[] {1308987039160510020L,-2135196356328463248L,-4048197143945388368L,-3474676590982338153L,-6004518012583301030L,-455840249039404370L,-3559026116294293242L,-8800327605806778456L,}).toString());
        float tmpGain = Math.max(-20.0f, Math.min(20.0f, input));
        synchronized(this){
            if(lastGain!= tmpGain&&todo){
                gain= lastGain;
                fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this,translations.translate(new PackedTextDecoder(new long[] {-4174125840775654444L,-8612192522753024833L,7513478205372685965L,10800172198992681L,-4107600137506124832L,}).toString())));
                lastGain= tmpGain;
            }
            gain= tmpGain;
        }
    }
        
    /**
     * Set the dry mix
     *
     * @param input  Fraction of dry mix (0 .. 1)
     * @param todo   Undoing on/off
     */
    public void setDryMix(float input, boolean todo){
        // Fractions outside 0..1 are logged and clamped, so 1.5 becomes 1.0.
        if(input<0.0f||input>1.0f)
            ErrorLogger.log(new PackedTextDecoder(new long[] {921412673242870302L,2165411417505686953L,8864176553919176512L,5136572788892037162L,-7676599028509539281L,-4098877994801015843L,3763171603275892483L,}).toString());
        float tmpDryMix = Math.min(1.0f, Math.max(0.0f,input));
        synchronized(this){
            if(lastDryMix!= tmpDryMix && todo){
                dryMix= lastDryMix;
                fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this, translations.translate(new PackedTextDecoder(new long[] {-4713400725558732854L,-7953510870576946485L,-4840863006788292127L,1589744085897661027L,}).toString())));
                lastDryMix= tmpDryMix;
            }
            dryMix= tmpDryMix;
        }
    }
    
    /**
     * Set the wet mix
     *
     * @param input   Fraction of wet mix (0 .. 1)
     * @param todo    Undoing on/off
     */
    public void setWetMix(float input, boolean todo){
        if(input<0.0f||input>1.0f)
            ErrorLogger.log(new PackedTextDecoder(new long[] {8568771696526532909L,-9129091777375793004L,6314117074829694472L,-313156334798672785L,1197940647955089317L,-8650298951284331685L,-5901442268414887518L,}).toString());
        // In apply the wet fraction scales the shaped and gained signal while the dry fraction
        // scales the unprocessed sample, and the two are summed rather than crossfaded.
        float tmpWetMix = Math.min(1.0f, Math.max(0.0f, input));
        synchronized(this){
            if(lastWetMix!= tmpWetMix && todo){
                wetMix= lastWetMix;
                fireUndoEvent(new com.evdelor.oreffect.UndoEvent(this,translations.translate(new PackedTextDecoder(new long[] {5054607411965607302L,-1958741214543448206L,-121933263238089841L,539872469455271496L,}).toString())));
                lastWetMix= tmpWetMix;
            }
            wetMix= tmpWetMix;
        }
    }
        
    /**
     * Can the effect adjust it's parameters based on side-chaining audio tracks?
     *
     * @return  True of sidechaining is allowed
     */
    public boolean allowsSideChaining(){
        // The effect reports no side-chain support, and apply does not read otherData.
        return false;
    }
        
    /**
     * Load the effect parameters
     *
     * @param in  Readinterface to read from
     * @return  True if reading successful
     */
    public boolean readObject(com.evdelor.oreffect.ReadInterface in){
        // Loading holds the same lock as apply, so a block never sees a partly read parameter set.
        synchronized(this){
            try{
                // The stored version decides the layout: data with a version of 3 or lower ends
                // after gain, and the current mix values and automations stay as they were.
                float ver = in.readFloat();
                
                type= in.readInt();
                threshold = in.readFloat();
                // This slot is read and discarded; writeObject fills it with 0.0 so both sides
                // keep the same field order.
                in.readFloat();
                gain= in.readFloat();
                if(ver> 3.0f){ //Previous save versions do not save this information
                    dryMix= in.readFloat();
                    wetMix= in.readFloat();
                    
                    // Automations read their data in the order writeObject saves them; a failed
                    // read returns false at once and the fields read so far stay set.
                    if(!thresholdAutomation.read(in)) return false;
                    if(!gainAutomation.read(in)) return false;
                    if(!dryMixAutomation.read(in)) return false;
                    if(!wetMixAutomation.read(in)) return false;
                }
            }catch(IOException e){
                // The IOException is appended to the logged message and reported as false, and the
                // committed values are not synced on this path.
                ErrorLogger.log(new PackedTextDecoder(new long[] {3656523930263023694L,-6217572854473074993L,570891090714304041L,5423261174593461227L,6177516488266584616L,-3523215520616841304L,}).toString() + e);
                return false;
            }
        }
        
        lastType= type;
        lastThreshold= threshold;
        lastGain= gain;
        lastDryMix= dryMix;
        lastWetMix= wetMix;
        return true;
    }
        
    /**
     * Save the effect parameters
     *
     * @param out   Writeinterface to write to
     * @return  True if writing successful
     */
    public boolean writeObject(com.evdelor.oreffect.WriteInterface out){
        try{
            // Written first so readObject can tell this layout, which always includes mixes and
            // automations, from versions 3 and below.
            out.writeFloat(9.0f); //Version number
            out.writeInt(type);
            out.writeFloat(threshold);
            // Placeholder for the slot readObject skips.
            out.writeFloat(0.0f);
            out.writeFloat(gain);
            out.writeFloat(dryMix);
            out.writeFloat(wetMix);
            // Saved in the order threshold, gain, dry, wet, matching readObject; any failure stops
            // writing and returns false.
            if(!thresholdAutomation.save(out)) return false;
            if(!gainAutomation.save(out)) return false;
            if(!dryMixAutomation.save(out)) return false;
            if(!wetMixAutomation.save(out)) return false;
            return true;
        }catch(IOException e){
            ErrorLogger.log(new PackedTextDecoder(new long[] {-885967185299268855L,3842667667298471213L,4535515409286090208L,-7745657525477367913L,-8640732395247374173L,-3777646742317708464L,}).toString() + e);
        }
        // Reached only after an IOException was caught and logged.
        return false;
    }
    
    /**
     * Set the language to use
     *
     * @param language  Language to use, for instance en
     */
    public void setLanguage(String language){
        this.language = language;
        // Only the label table is reloaded here; the automation titles set in the constructor are
        // left as they are.
        translations.loadLabels(new PackedTextDecoder(new long[] {-1018032138156045417L,1891083131686704602L,797294179696998424L,}).toString(),this.language);
    }
    
    /**
     *  Method called before the track with this effect is being played so remaining data can be reset
     *
     * @return  True if preparation was successful.
     */
    public boolean startPlay(){
        // Clears the previous samples of both channels and resets the fold gain to 1, so the wave
        // shape curve starts without state from earlier playback.
        lastInput = 0.0f;
        lastInputRight = 0.0f;
        foldGain = 1.0f;
        return true;
    }
    
    /**
     *  Method called after the track with this effect is stopped playing
     */
    public void stopPlay(){}
    
    /**
     * Method to check whether the effect can supply audio data (samples).
     *
     * @return  True if the audio from the effect can be used.
     */
    public boolean hasData(){
        // The effect only transforms data passed to apply and supplies no audio of its own.
        return false;
    }
    
    /**
     * Get the number of automations this effect has.
     *
     * @return   Number of automations (at least 0)
     */
    public int getNumAutomations(){
        // Matches the four cases in getAutomation.
        return 4;
    }
    
    /**
     * Get the automation at specified index.
     *
     * @param  index  Index of automation to get (0 <= index < getNumAutomations())
     * @return        Automation at given index
     */
    public com.evdelor.oreffect.Automation getAutomation(int index){
        // Index order is threshold, gain, dry mix, wet mix; AUTOMATION_DRYMIX and
        // AUTOMATION_WETMIX name the last two.
        switch(index){
            case 0: return thresholdAutomation;
            case 1: return gainAutomation;
            case 2: return dryMixAutomation;
            case 3: return wetMixAutomation;
        }
        // Any index outside 0..3 gives null.
        return null;
    }
    
    /**
     * Copy the parameters of the source effect to this
     *
     * @param source  Source effect from which to copy the parameters. If the source is not the
     *                same class, nothing will be copied.
     *
     */
    public void setEqual(com.evdelor.oreffect.EffectInterface source){
        if(source==null) return;
        // A null or non-Distortion source leaves this effect unchanged.
        if(!(source instanceof Distortion)) return;
        Distortion distort = (Distortion)source;
        
        // Only this instance is locked; the source fields are read without taking its lock.
        synchronized(this){
        
            type= distort.type;
            threshold= distort.threshold;
            gain= distort.gain;
            dryMix= distort.dryMix;
            wetMix= distort.wetMix;
            // The committed values are reset as well, so the copy records no undo step and the
            // next setter compares against the copied state.
            lastType= type;
            lastThreshold= threshold;
            lastGain= gain;
            lastDryMix= dryMix;
            lastWetMix= wetMix;

            // The automations are copied through their own setEqual, so each effect keeps its own
            // Automation objects.
            thresholdAutomation.setEqual(distort.thresholdAutomation);
            gainAutomation.setEqual(distort.gainAutomation);
            dryMixAutomation.setEqual(distort.dryMixAutomation);
            wetMixAutomation.setEqual(distort.wetMixAutomation);
        }
    }
    
    /**
     * ln(10)/20 turns decibels into a natural-log exponent: exp(dB * scale) equals 10^(dB/20), so
     * -15 dB gives about 0.178 and 6 dB about 1.995.
     */
    private static final double dbToNeperScale = Math.log(10.0)/20.0;
    
    /**
     * Previous normalized left or mono input, which the wave shape branch compares with the
     * current sample to tell rising from falling magnitude.
     */
    private transient float lastInput;
    /**
     * The same history for the right channel at index i+1.
     */
    private transient float lastInputRight;
    /**
     * Gain kept between samples by the wave shape distortion
     */
    private transient float foldGain;
    
    /**
     * Apply distortion on the given audio sample data
     *
     * @param data         32-bit int audio data
     * @param otherData    Data of other side chained tracks. This can be null.
     * @param stride       Samplestride
     * @param channel      Channel that is being processed: 0 for all, 1 for left, 2 for right
     * @param samplingrate Track's sampling rate [samples per second]
     * @param startTime    Starttime of the data
     * @param fadeInTime   Time when fadein stops - if < 0, no fade in will take place
     * @param fadeOutTime  Time when fadeout starts - if < 0, no fade out will take place
     *
     * @return  True if the audio processing was completed successfully.
     */
    public boolean apply(int[] data, int[] otherData, int stride, int channel, float samplingrate, double startTime, double fadeInTime, double fadeOutTime){
        
        // End time of the block is data.length values at stride*samplingrate values per second;
        // 4410 values at stride 2 and 44100 Hz end 0.05 s after startTime.
        double endTime = startTime + data.length*(1.0/(stride*samplingrate));
        if(fadeInTime >= 0.0){
            // A block that ends before fade-in starts, or starts after fade-out ends, is returned
            // untouched and counts as success.
            if(endTime < fadeInTime) return true;
        }
        if(fadeOutTime >= 0.0){
            if(startTime > fadeOutTime) return true;
        }

        synchronized(this){
            
            // Each array index is worth 1/(stride*rate) seconds and i advances by stride, so
            // consecutive frames are one sample period apart: at stride 2 and 44100 Hz, i = 4 is
            // frame 2, 2/44100 s after startTime.
            double samplingPeriod = 1.0/(stride*samplingrate);
            
            // One frame per pass: index i is left or mono and, when stride is above 1, i+1 is
            // right; further values in a wider frame are not touched.
            for (int i = 0; i < data.length; i+=stride){
                
                double currentTime = (double)startTime + (double)i*samplingPeriod;

                        float thresholdAutomationEffect = 0.0f;
                        // Inactive automations contribute 0, so the base parameter is used
                        // unchanged; active ones are sampled at the frame time.
                        if(thresholdAutomation.getIsActive()) thresholdAutomationEffect = thresholdAutomation.getValueAt(currentTime);
                        float driveAutomationEffect = 0.0f;
                        if(gainAutomation.getIsActive()) driveAutomationEffect = gainAutomation.getValueAt(currentTime);
                        float dryMixAutomationEffect = 0.0f;
                        // Percent values are scaled by 0.01 to match the 0..1 mix fractions.
                        if(dryMixAutomation.getIsActive()) dryMixAutomationEffect = 0.01f * dryMixAutomation.getValueAt(currentTime);
                        float wetMixAutomationEffect = 0.0f;
                        if(wetMixAutomation.getIsActive()) wetMixAutomationEffect = 0.01f * wetMixAutomation.getValueAt(currentTime);
                        
                        // Base plus automation is clamped again for each sample and then made
                        // linear; a threshold of -15 dB with +5 dB of automation gives -10 dB, a
                        // linear threshold of about 0.316.
                        final float tmpThreshold = (float)Math.exp(Math.min(0.0f,Math.max(-50.0f, threshold + thresholdAutomationEffect))*dbToNeperScale);
                        final float tmpGain = (float)Math.exp(Math.min(20.0f,Math.max(-20.0f, gain + driveAutomationEffect))*dbToNeperScale);
                        // Mixes are clamped to 0..1 after the offset, so 0.8 plus 50 percent gives
                        // 1.0.
                        final float tmpDryMix = Math.min(1.0f,Math.max(0.0f, dryMix + dryMixAutomationEffect));
                        final float tmpWetMix = Math.min(1.0f,Math.max(0.0f, wetMix + wetMixAutomationEffect));
                        
                        //Scale the 32-bit sample to about -1 .. 1
                        float monoSample = (float)data[i]*4.656613e-10f;
                        // Sign used to restore polarity after the curves work on the magnitude; a
                        // zero sample counts as positive.
                        float polarity = monoSample >= 0.0f ? 1.0f : -1.0f;
                        float monoSignal;
                                
                        switch (type) {
                            case 0:
                                // Hard clip: the magnitude is limited to the threshold, so with a
                                // threshold of 0.178 a sample of 0.5 becomes 0.178.
                                monoSignal = polarity * Math.min(Math.abs(monoSample), tmpThreshold);
                                break;
                            case 1:
                                // Cubic soft clip: inside the threshold the output is x - x^3/3,
                                // so 0.3 gives 0.291; above it the curve's value at the threshold
                                // is held, so a threshold of 0.5 gives about 0.458 for any larger
                                // input.
                                if (Math.abs(monoSample) <= tmpThreshold) monoSignal = monoSample - monoSample * monoSample * monoSample / 3.0f;
                                else monoSignal = polarity *(tmpThreshold-tmpThreshold*tmpThreshold*tmpThreshold/3.0f);
                                break;
                            case 2:
                                // Inside the threshold the sample passes; above it the excess is
                                // bent by atan and scaled by the threshold, so the output
                                // approaches threshold*(1+pi/2). A threshold of 0.5 and an input
                                // of 1.0 give 0.5 + 0.5*atan(1), about 0.893.
                                if (Math.abs(monoSample) <= tmpThreshold) monoSignal = monoSample;
                                else monoSignal = polarity *(tmpThreshold+ (float)Math.atan((Math.abs(monoSample)-tmpThreshold)/tmpThreshold)*tmpThreshold);
                                break;
                            case 3:
                                // Linear below the threshold and slope 3 above it: a threshold of
                                // 0.5 and an input of 0.6 give 0.5 + 3*0.1 = 0.8.
                                if (Math.abs(monoSample) <= tmpThreshold) monoSignal = monoSample;
                                else monoSignal = polarity *(tmpThreshold+ (3.0f*(Math.abs(monoSample)-tmpThreshold)));
                                break;
                            // Reached for any type outside 0 to 3, which after setType means 4.
                            default:
                                //Wave shape distortion
                                if (Math.abs(monoSample) <= tmpThreshold) monoSignal = monoSample;
                                else {
                                    // Rising magnitude: the excess over the threshold is replaced
                                    // by its square root, and foldGain keeps the largest
                                    // output/input ratio seen. A threshold of 0.25 and an input of
                                    // 0.5 give 0.25 + 0.5 = 0.75, a ratio of 1.5.
                                    if (Math.abs(monoSample) > Math.abs(lastInput)) {
                                        monoSignal =  (monoSample < 0.0f?-1:1) * (float)(tmpThreshold+Math.pow(Math.abs(monoSample)-tmpThreshold, 0.5));
                                        foldGain = Math.max(foldGain, Math.abs(monoSignal)/Math.abs(monoSample));
                                    } else {
                                        // Falling or equal magnitude: foldGain is raised to the
                                        // ratio of the current excess to the previous one, moving
                                        // it toward 1 as the sample nears the threshold. The
                                        // denominator is positive because the previous magnitude
                                        // is at least the current one, which exceeds the
                                        // threshold. From 1.5, with a previous input of 0.5, a
                                        // current input of 0.4 and a threshold of 0.25, the
                                        // exponent is 0.6, foldGain becomes about 1.276 and the
                                        // output about 0.51.
                                        foldGain = (float)Math.pow(foldGain, (Math.abs(monoSample)-tmpThreshold)/(Math.abs(lastInput)-tmpThreshold));
                                        monoSignal = foldGain*monoSample;
                                    }
                                }   
                        }

                        // Left or mono is written only for mono data or channel 0 or 1, and the
                        // empty statement leaves samples before fadeInTime unchanged. The curve is
                        // still computed in every case, so lastInput stays current.
                        if(stride < 2 || channel == 0 || channel == 1)
                            if(currentTime < fadeInTime);
                            else if (currentTime < fadeInTime + 0.050) {
                            //Fade in the effect
                            double multiplyFactor2 = (currentTime - fadeInTime)/0.050d;
                            // For 50 ms after fadeInTime the original integer sample and the
                            // processed output are crossfaded; 20 ms in, the processed weight is
                            // 0.4 and the original keeps 0.6.
                            double multiplyFactor1 = 1.0d - multiplyFactor2;
                            // Only the processed part is scaled by 2^31-1, and the sum is clamped
                            // to the int range before the cast, so overflow saturates instead of
                            // wrapping. With dry 1, wet 1, 0 dB gain, a hard clip at 0.178 and an
                            // input of 0.5, the full effect is 0.678, written as about 1.456e9.
                            data[i] = (int)Math.min(Math.max(multiplyFactor1*(double)data[i] + multiplyFactor2*(((double)monoSample)*tmpDryMix + ((double)(monoSignal*tmpGain))*tmpWetMix) * 2.147483647E09, (double)-0x80000000L), (double)0x7FFFFFFFL);
                        } else if(currentTime < fadeOutTime-0.050 || fadeOutTime < 0.0) {
                            //We are not fading out yet, so just write the distorted sound
                            data[i] = (int)Math.min(Math.max((((double)monoSample)*tmpDryMix + ((double)(monoSignal*tmpGain))*tmpWetMix) * 2.147483647E09, (double)-0x80000000L), (double)0x7FFFFFFFL);
                        } else if (currentTime < fadeOutTime) {
                            //Fade out the effect
                            double multiplyFactor2 = (fadeOutTime - currentTime)/0.050d;
                            // In the last 50 ms before fadeOutTime the weight moves back to the
                            // original: 10 ms before the end the processed weight is 0.2. Samples
                            // after fadeOutTime stay unchanged.
                            double multiplyFactor1 = 1.0d - multiplyFactor2;
                            data[i] = (int)Math.min(Math.max(multiplyFactor1*(double)data[i] + multiplyFactor2*(((double)monoSample)*tmpDryMix + ((double)(monoSignal*tmpGain))*tmpWetMix) * 2.147483647E09, (double)-0x80000000L), (double)0x7FFFFFFFL);
                        }
                        // History takes the input sample, not the output, whether or not the
                        // sample was written.
                        lastInput = monoSample;
                        if(stride >1){
                            // Same 1/2^31 scaling as the left sample, applied to the right value
                            // of the frame.
                            float monoSampleRight = (float)data[i+1]*4.656613e-10f;
                            float polarity2 = monoSampleRight >= 0.0f ? 1.0f : -1.0f;
                            float monoSignalRight;
                            switch (type) {
                                case 0:
                                    monoSignalRight = polarity2 * Math.min(Math.abs(monoSampleRight), tmpThreshold);
                                    break;
                                case 1:
                                    if (Math.abs(monoSampleRight) <= tmpThreshold) monoSignalRight = monoSampleRight - monoSampleRight * monoSampleRight * monoSampleRight / 3.0f;
                                    else monoSignalRight = polarity2 *(tmpThreshold-tmpThreshold*tmpThreshold*tmpThreshold/3.0f);
                                    break;
                                case 2:
                                    if (Math.abs(monoSampleRight) <= tmpThreshold) monoSignalRight = monoSampleRight;
                                    else monoSignalRight = polarity2 *(tmpThreshold+ (float)Math.atan((Math.abs(monoSampleRight)-tmpThreshold)/tmpThreshold)*tmpThreshold);
                                    break;
                                case 3:
                                    if (Math.abs(monoSampleRight) <= tmpThreshold) monoSignalRight = monoSampleRight;
                                    else monoSignalRight = polarity2 *(tmpThreshold+ (3.0f*(Math.abs(monoSampleRight)-tmpThreshold)));
                                    break;
                                default:
                                    //Wave shape distortion
                                    if (Math.abs(monoSampleRight) <= tmpThreshold) monoSignalRight = monoSampleRight;
                                    else {
                                        if (Math.abs(monoSampleRight) > Math.abs(lastInputRight)) {
                                            monoSignalRight =  (monoSampleRight < 0.0f?-1:1) * (float)(tmpThreshold+Math.pow(Math.abs(monoSampleRight)-tmpThreshold, 0.5));
                                            // foldGain is the same field the left branch updates,
                                            // so in wave shape mode both channels share one fold
                                            // gain while keeping separate input histories.
                                            foldGain = Math.max(foldGain, Math.abs(monoSignalRight)/Math.abs(monoSampleRight));
                                        } else {
                                            foldGain = (float)Math.pow(foldGain, (Math.abs(monoSampleRight)-tmpThreshold)/(Math.abs(lastInputRight)-tmpThreshold));
                                            monoSignalRight = foldGain*monoSampleRight;
                                        }
                                    }
                            }
                            // The right sample is written only for channel 0 or 2, with the same
                            // 50 ms fade windows as the left side.
                            if(channel == 0 || channel == 2)
                                if((currentTime < fadeInTime)) ;
                                else if(currentTime < fadeInTime + 0.050){
                                    double multiplyFactor2 = (currentTime - fadeInTime)/0.050d;
                                    double multiplyFactor1 = 1.0d - multiplyFactor2;
                                    data[i+1] = (int)Math.min(Math.max(multiplyFactor1*(double)data[i+1] + multiplyFactor2*(((double)monoSampleRight)*tmpDryMix + ((double)(monoSignalRight*tmpGain))*tmpWetMix)* 2.147483647E09, (double)-0x80000000L), (double)0x7FFFFFFFL);
                                } else if(currentTime < fadeOutTime-0.050 || fadeOutTime < 0.0) {
                                    //Apply the effect to the rest
                                    data[i+1] = (int)Math.min(Math.max((((double)monoSampleRight)*tmpDryMix + ((double)(monoSignalRight*tmpGain))*tmpWetMix)*2.147483647E09,(double)-0x80000000L), (double)0x7FFFFFFFL);
                                } else if (currentTime < fadeOutTime) {
                                    double multiplyFactor2 = (fadeOutTime - currentTime)/0.050d;
                                    double multiplyFactor1 = 1.0d - multiplyFactor2;
                                    data[i+1] = (int)Math.min(Math.max(multiplyFactor1*(double)data[i+1] + multiplyFactor2*(((double)monoSampleRight)*tmpDryMix + ((double)(monoSignalRight*tmpGain))*tmpWetMix) * 2.147483647E09, (double)-0x80000000L), (double)0x7FFFFFFFL);
                                }
                            // Right history is also taken from the input, whether or not the
                            // sample was written.
                            lastInputRight = monoSampleRight;
                        }
                    }
                }
                // Every block that reaches the end of the loop reports success.
                return true;
            }
}
