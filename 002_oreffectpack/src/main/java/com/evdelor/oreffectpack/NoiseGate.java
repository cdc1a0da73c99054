/*
 * A noise gate that works on blocks of interleaved integer samples in place. Recent blocks are
 * kept in a ring buffer. Each channel's level is estimated with a 200-tap kernel, and a delayed
 * copy of the signal is scaled by a per-channel gain envelope that closes toward -60 dB when the
 * level falls below the threshold. Threshold, attack and release combine a clamped, undo-aware
 * base value with a time-varying offset from an automation; lookahead has only a base value.
 * startPlay resets the history and envelopes before a new stream, and apply builds its kernel
 * lazily on first use or after setEqual.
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

public class NoiseGate extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * Base parameters: threshold in dB, attack, release and lookahead in milliseconds; the setters
     * clamp them to [-50,-10], [0,50], [0,100] and [0,10].
     */
    float threshold = -30.f;
    int attack = 5;
    int release = 10;
    float lookAhead = 0.f;
    /**
     * apply adds each automation's value at the current time to the matching base parameter, then
     * clamps the sum to the setter's range.
     */
    private Automation thresholdAutomation;
    private Automation attackAutomation;
    private Automation releaseAutomation;

    
    /**
     * Level-detection kernel of 200 taps, filled and reversed on demand in apply; windowReady
     * false forces a rebuild.
     */
    private transient float[] window = null;
    private transient boolean windowReady = false;
    /**
     * Ring of past input blocks, so the kernel and the delayed output can reach back across block
     * boundaries.
     */
    private transient IntRingBuffer history = new IntRingBuffer();
    /**
     * Linear gain per channel, where 1 is unity; it persists across apply calls so the gain moves
     * smoothly from one block to the next.
     */
    private transient float envelopeL = 1.f;
    private transient float envelopeR = 1.f;
    
    /**
     * The last value committed by an undoable setter call; setters compare against it, and
     * readObject and setEqual resync it.
     */
    private transient float lastThreshold = threshold;
    private transient int lastAttack = attack;
    private transient int lastRelease = release;
    private transient float lastLookAhead = lookAhead;

    /**
     * Default language passed to loadLabels until setLanguage replaces it.
     */
    private transient String lang = (new PackedTextDecoder(new long[]{-6481627138822383546L,-4387448050672060813L})).toString();
    
    transient Translations tr = new Translations();
    
    // multiplier turning decibels into the exponent of e
    private static final double DB_TO_NEPER = Math.log(10.0) / 20.0;
    
    /**
     * Labels are loaded first because each automation title is fetched through tr.translate. The
     * automation ranges are symmetric because their values act as offsets from the base
     * parameters.
     */
    public NoiseGate() {
        tr.loadLabels((new PackedTextDecoder(new long[]{8891968967516646935L,-2221566755107399224L,-8313475946203588078L})).toString(),lang);
        thresholdAutomation = new Automation();
        thresholdAutomation.setTitle(tr.translate((new PackedTextDecoder(new long[]{4180707271400054351L,5186297158887550145L,-6993312079130231458L,5496550081573238024L})).toString()));
        thresholdAutomation.setMinimum(-40.f);
        thresholdAutomation.setMaximum(40.f);
        thresholdAutomation.setDisplayLabel("dB");
        thresholdAutomation.setDisplayDecimals(1);
        attackAutomation = new Automation();
        attackAutomation.setTitle(tr.translate((new PackedTextDecoder(new long[]{4163842177791520944L,370325643946376759L,-6582505064034440765L,7576502115429068840L})).toString()));
        attackAutomation.setMinimum(-50.f);
        attackAutomation.setMaximum(50.f);
        attackAutomation.setDisplayLabel("ms");
        attackAutomation.setDisplayDecimals(0);
        releaseAutomation = new Automation();
        releaseAutomation.setTitle(tr.translate((new PackedTextDecoder(new long[]{5157656333321460973L,710517598000269612L,8722399542072020297L,3976559330619013797L})).toString()));
        releaseAutomation.setMinimum(-100.f);
        releaseAutomation.setMaximum(100.f);
        releaseAutomation.setDisplayLabel("ms");
        releaseAutomation.setDisplayDecimals(0);
    }
    
    /**
     * Out-of-range input is logged and then still accepted after clamping, so -60 becomes -50.
     */
    public final void setThreshold(float value, boolean undoable) {
        if(value < -50.f || value > -10.f)
            ErrorLogger.log((new PackedTextDecoder(new long[]{-6531753105329686399L,-3964708503237974382L,353615459959690968L,-1201728776068649710L,-5427227897558150657L,2765260064136006474L,-4455451846404999495L,1074051192808705046L})).toString());
        float valueInt = (float)Math.max(-50.f,Math.min(-10.f,value));
        synchronized(this) {
            if(valueInt!=lastThreshold) {
                if(undoable)
                {
                    // The undo event is fired while the field still holds the previous value; only
                    // after that is the new value recorded as lastThreshold.
                    threshold = lastThreshold;
                    fireUndoEvent(new UndoEvent(this,tr.translate((new PackedTextDecoder(new long[]{9174087841077647287L,74214940185604884L,4274622517932048678L,-224193837904184272L,2347423500963604634L})).toString())));
                    lastThreshold = valueInt;
                }
            }
            // A non-undoable call updates the field but leaves lastThreshold alone, so the next
            // undoable call is compared with the last undoable value.
            threshold = valueInt;
        }
    }
    
    /**
     * Follows the same clamp, log and undo sequence as setThreshold, with attack limited to 0 to
     * 50 ms.
     */
    public final void setAttack(int value, boolean undoable) {
        if(value < 0 || value > 50)
           ErrorLogger.log((new PackedTextDecoder(new long[]{-1037173535281869848L,-4337038113511703479L,-5684194620185076794L,-7722003570973183953L,-915847395576340651L,6871288136734781536L,-8707306330948048764L})).toString());
        int valueInt = (int)Math.max(0,Math.min(50,value));
        synchronized(this) {
            if(valueInt!=lastAttack) {
                if(undoable)
                {
                    attack = lastAttack;
                    fireUndoEvent(new UndoEvent(this,tr.translate((new PackedTextDecoder(new long[]{4636637530354061972L,2231963301673419855L,-1721936117517380560L,-1763765804656591387L})).toString())));
                    lastAttack = valueInt;
                }
            }
            attack = valueInt;
        }
    }
    
    /**
     * Follows the same clamp, log and undo sequence as setThreshold, with release limited to 0 to
     * 100 ms.
     */
    public final void setRelease(int value, boolean undoable) {
        if(value < 0 || value > 100)
            ErrorLogger.log((new PackedTextDecoder(new long[]{6567326015063811906L,-5188276290253560212L,5082762520102846660L,-2710152061008843735L,750267314864771472L,-5513333200836831667L,8386004096115939468L})).toString());
        int valueInt = (int)Math.max(0,Math.min(100,value));
        synchronized(this) {
            if(valueInt!=lastRelease) {
                if(undoable)
                {
                    release = lastRelease;
                    fireUndoEvent(new UndoEvent(this,tr.translate((new PackedTextDecoder(new long[]{-7870901536822985693L,-1734111638904114212L,-8385657755600167560L,-5304095505255654464L})).toString())));
                    lastRelease = valueInt;
                }
            }
            release = valueInt;
        }
    }
    
    public final void setLookAhead(float value, boolean undoable) {
        if(value < 0 || value > 10)
            ErrorLogger.log((new PackedTextDecoder(new long[]{-7856444319668184483L,-7000511730740488653L,2563445355900966660L,-2832036639422361416L,4628157517368494197L,3561859477674511608L,7593869992354396411L})).toString());
        float valueInt = (int)Math.max(0,Math.min(10,value));
        synchronized(this) {
            if(valueInt!=lastLookAhead) {
                if(undoable)
                {
                    lookAhead = lastLookAhead;
                    fireUndoEvent(new UndoEvent(this,tr.translate((new PackedTextDecoder(new long[]{4822914922844837641L,2454192037480710545L,-7584971290064529677L,-8926602534322308114L,-3362691657978605726L})).toString())));
                    lastLookAhead = valueInt;
                }
            }
            lookAhead = valueInt;
        }
    }
    
    /**
     * The layout is: version 9 as a float, threshold float, attack int, release int, lookahead
     * float, then the threshold, attack and release automations. readObject depends on this exact
     * order.
     */
    public boolean writeObject(WriteInterface writer) {
         try {
             float v = 9.f;
             writer.writeFloat(v);    //for version number
             writer.writeFloat(threshold);
             writer.writeInt(attack);
             writer.writeInt(release);
             writer.writeFloat(lookAhead);
             // Any automation that fails to save stops the write and returns false, leaving the
             // stream only partly written.
             if(!thresholdAutomation.save(writer)) return false;
             if(!attackAutomation.save(writer)) return false;
             if(!releaseAutomation.save(writer)) return false;
         } catch(IOException e) {
            ErrorLogger.log((new PackedTextDecoder(new long[]{-4837121952496210215L,3679248117627221646L,6160151686458639166L,-7206278860068154413L,-8522265391517162301L,-2923034314389908727L})).toString()+e);
            return false;
         }
         return true;
     }
     
     /**
      * Reads the layout written by writeObject while holding the lock, and also accepts older
      * versions by checking the leading version number.
      */
     public boolean readObject(ReadInterface reader) {
        synchronized(this) {
            try {
                float v = reader.readFloat();
                if(v < 9.f) {
                    // Streams older than version 9 stored the threshold as an int, so it is
                    // converted to float here.
                    threshold = (float)reader.readInt();
                } else {
                    threshold = reader.readFloat();
                }
                
                attack = reader.readInt();
                release = reader.readInt();
                lookAhead = reader.readFloat();
                // Streams of version 3 or lower carry no automation data, so the existing
                // automations are left as they are.
                if(v > 3.f) {
                    if(!thresholdAutomation.read(reader)) return false;
                    if(!attackAutomation.read(reader)) return false;
                    if(!releaseAutomation.read(reader)) return false;
                } 
            } catch(IOException e) {
                ErrorLogger.log((new PackedTextDecoder(new long[]{-2223685886264534404L,-5200690491844003499L,-3395331429564461912L,2511986772150127979L,-9076400491844429413L,-7623114332929875610L})).toString()+e);
                return false;
            }
        }
        // The undo baselines are resynced to the loaded values, so the next setter call does not
        // treat them as changes.
        lastThreshold = threshold;
        lastAttack = attack;
        lastRelease = release;
        lastLookAhead = lookAhead;
        return true;
     }
    
    /**
     * Clears the stored blocks and reopens both envelopes to unity, so a new stream does not reuse
     * audio or gain from the previous one.
     */
    public boolean startPlay() {
        history.reset();
        envelopeL = 1.f;
        envelopeR = 1.f;
        return true;
    }


    
    
    
    public void stopPlay() {}
    
    /**
     * Returns true while the history still holds at least one block.
     */
    public boolean hasData() {
        if(history.size()>0) return true;
        return false;
    }
    
    /**
     * Reloads the label set for the new language. Automation titles already set in the constructor
     * are not translated again here.
     */
    public void setLanguage(String lang) {
        this.lang = lang;
        tr.loadLabels((new PackedTextDecoder(new long[]{8891968967516646935L,-2221566755107399224L,-8313475946203588078L})).toString(),this.lang);
    }
    
    public boolean allowsSideChaining() {return false;}
    public int getNumAutomations() {return 3;}
    /**
     * Indices 0 to 2 map to threshold, attack and release; any other index returns null, matching
     * getNumAutomations.
     */
    public Automation getAutomation(int index) {
        switch (index) {
        case 0: return (thresholdAutomation);
        case 1: return (attackAutomation);
        case 2: return (releaseAutomation);
        default: return null;
        }
    }
    
    /**
     * Only another NoiseGate is copied; any other effect or null leaves this one unchanged.
     */
    public void setEqual(EffectInterface effect) {
        if (effect == null) return;
        if (!(effect instanceof NoiseGate other)) return;
        synchronized(this) {
            threshold = other.threshold;
            attack = other.attack;
            release = other.release;
            lookAhead = other.lookAhead;
            // Clearing windowReady makes the next apply rebuild the kernel.
            windowReady=false;
       
    
            lastThreshold = threshold;
            lastAttack = attack;
            lastRelease = release;
            lastLookAhead = lookAhead;
            thresholdAutomation.setEqual(other.thresholdAutomation);
            attackAutomation.setEqual(other.attackAutomation);
            releaseAutomation.setEqual(other.releaseAutomation);
        }
    }
    
    /**
     * Processes one block of interleaved samples in place and always returns true, including when
     * the block is skipped.
     */
    public boolean apply(int[] samples, int[] buffer, int channels, int mode, float samplingRate, double time, double startTime, double stopTime) {
        // Seconds per interleaved value. For example, at 44100 Hz stereo one value lasts 1/88200
        // s.
        double timeStep = 1./(samplingRate*channels);
        synchronized(this) {
            // Builds the 200-tap kernel once and reverses it, so the forward walk in the sample
            // loop runs from older to newer input against the reversed taps.
            if(!windowReady) {
                if(window==null)
                    window= new float[200];
                if(window.length != 200)
                     window= new float[200];
                EqualizerCurves.fillWindow(window);
                // reverse the kernel
                for(int i=0;i<window.length/2; i++) {
                    float tmp = window[i];
                    window[i] = window[window.length-i-1];
                    window[window.length-i-1] = tmp;
                }
                windowReady = true;
            }
            // Skips the block when its end, plus the kernel length in seconds, is still before
            // startTime, or when the block starts after stopTime.
            if(startTime>=0 && (time+(samples.length)*timeStep+window.length/samplingRate)<startTime) return true;
            if(stopTime>=0 && time>stopTime) return true;
            float sampleL = 0.f;
            float sampleR = 0.f;
            float t = threshold;
            float att = attack;
            float rel = release;
            // Linear amplitude of the threshold: -30 dB gives about 0.0316.
            float expVal = (float)Math.exp(t*DB_TO_NEPER);
            float envT;
            // The envelope step per frame spreads the distance from the threshold amplitude to 1
            // over the attack time. Example: (1 - 0.0316) / (5 * 44.1) is about 0.0044 at 5 ms and
            // 44100 Hz. A time of zero falls back to 1 ms. These values are recomputed per frame
            // below.
            if(att>0.f) envT = (1.f-expVal)/(att*samplingRate*0.001f);
            else envT = (1.f-expVal)/(samplingRate*0.001f);
            float envTR;
            if(rel>0.f) envTR = (1.f-expVal)/(rel*samplingRate*0.001f);
            else envTR = (1.f-expVal)/(samplingRate*0.001f);
           
            // The history must cover the kernel plus up to 10 ms of lookahead. Example: 44100 Hz
            // stereo with 1024-value blocks gives (200 + 441) * 2 / 1024 = 1, plus 3 = 4 blocks.
            int numHist = (int)((window.length+10.f*samplingRate*0.001f)*channels / samples.length)+3;
            history.allocate(numHist, samples.length);
            history.write(samples);
            // This cursor starts 200 frames before the newest block. Example: for a 1024-value
            // stereo block, is goes from -400 to 624 in the block before it. If there is too
            // little history, ibuff drops below 0 and buff stays null.
            int ibuff = history.size()-1;
            int is   = -window.length*channels;
            while(is<0) {
                is   += samples.length;
                ibuff--;
            }
            int[] buff = null;
            if(ibuff>=0) buff = history.peek(ibuff);
    
            int ibuffR = history.size()-1;
            // This cursor trails by half the kernel plus one frame (101 frames), the sample
            // aligned with the kernel's centre.
            int isR   = -(window.length/2+1)*channels;
            while(isR<0) {
                isR   += samples.length;
                ibuffR--;
            }
            int[] buffR = null;
            if(ibuffR>=0) buffR = history.peek(ibuffR);
    
            int ibuffL = history.size()-1;
            // The output cursor trails the centre by a further lookahead time. Example: 5 ms at
            // 44100 Hz gives (int)(101 + 220.5) = 321 frames, times channels, so the gain is
            // decided ahead of the audio it scales.
            int lookAha = (int)(window.length/2+1 +lookAhead*samplingRate*0.001f)*channels;
            int isL   = -lookAha;
            while(isL<0) {
                isL   += samples.length;
                ibuffL--;
            }
            int[] buffL = null;
            if(ibuffL>=0) buffL = history.peek(ibuffL);
    
            // Drops the oldest blocks while all three cursors are past index 0, shifting each
            // index down so the oldest block still needed stays at index 0.
            while(ibuff>0&&ibuffR>0&&ibuffL>0) {
                history.discard();
                ibuff--;
                ibuffR--;
                ibuffL--;
            }
    
            for(int t0=0; t0< samples.length; t0+=channels) {
                double timeT = time+t0*timeStep;
                float tOff = 0.f;
                if(thresholdAutomation.getIsActive()) {
                    tOff = thresholdAutomation.getValueAt(timeT);
                }
                float aOff = 0.f;
                if(attackAutomation.getIsActive()) {
                    aOff = attackAutomation.getValueAt(timeT);
                }
                float rOff = 0.f;
                if(releaseAutomation.getIsActive()) {
                    rOff = releaseAutomation.getValueAt(timeT);
                }
                // Base plus automation offset is clamped to the setter ranges, so a -30 dB base
                // with a +40 offset still stops at -10 dB.
                float tManip = Math.min(-10,Math.max(-50,threshold+tOff));
                float aManip = Math.min(50,Math.max(0,attack+aOff));
                float rManip = Math.min(100,Math.max(0,release+rOff));
                float expValManip = (float)Math.exp(tManip*DB_TO_NEPER);
                if(aManip>0.f) envT = (1.f-expValManip)/(aManip*samplingRate*0.001f);
                else envT = (1.f-expValManip)/(samplingRate*0.001f);
                if(envTR>0.f) envTR = (1.f-expValManip)/(rManip*samplingRate*0.001f);
                else envTR = (1.f-expValManip)/(samplingRate*0.001f);
    
                int ibuffT = ibuff;
                int isT = is;
                int[] buffT = buff;
                float window0 = 0.f;
                float window1 = 0.f;
                // Before enough history exists, window0 and window1 stay 0, which the level code
                // below treats as -60 dB.
                if(ibuff>=0 && ibuffR>=0 && buff!=null && buffR!=null) {
                    // Runs the kernel over 200 frames starting at the oldest cursor, stepping into
                    // later stored blocks, then into the current block once the stored ones are
                    // used up.
                    for(int ii=0; ii<window.length; ii++) {
                        if(isT>=samples.length) {
                            ibuffT++;
                            if(ibuffT<history.size()) {
                                buffT = history.peek(ibuffT);
                            } else buffT = samples;
                            isT = 0;
                        }
                        window0 += buffT[isT]*4.656613e-10f*window[ii]; //Integer.MAX_VALUE
                        if(channels>1) window1 += buffT[isT+1]*4.656613e-10f*window[ii]; //Integer.MAX_VALUE
                        isT += channels;
                    }
                    // The kernel output and the centre sample, both scaled to about [-1, 1), are
                    // combined as the root of their sum of squares to give a magnitude estimate.
                    window0 = (float)Math.sqrt((sampleL = buffR[isR]*4.656613e-10f)*sampleL+window0*window0);
                    if(channels>1) window1 = (float)Math.sqrt((sampleR = buffR[isR+1]*4.656613e-10f)*sampleR+window1*window1);
                }
                is+=channels;
                // Each cursor moves one frame per output frame; past the end of a block it
                // continues in the next stored block, or in samples when none is left.
                if(is>=samples.length) {
                    ibuff++;
                    is = 0;
                if(ibuff<history.size()&&ibuff>=0) buff = history.peek(ibuff);
                else buff = samples;
                }
                isR+=channels;
                if(isR>=samples.length) {
                    ibuffR++;
                    isR = 0;
                    if(ibuffR<history.size()&&ibuffR>=0) buffR = history.peek(ibuffR);
                    else buffR = samples;
                }
                if(ibuffL>=0 && buffL!=null) {
                    // levels below the threshold are pulled down to -60 dB
                    float aL = -60.f;
                    // Level in dBFS, with exact silence treated as -60 dB.
                    if(Math.abs(window0)>0.f) aL = (float)(20.*Math.log10(Math.abs(window0)));
                    float gatedL = aL;
                    // Below the threshold the target level is -60 dB, so the gain is the ratio
                    // needed to reach it. Example: a -40 dB level gives exp(-20 * DB_TO_NEPER) =
                    // 0.1. At or above the threshold the gain is 1.
                    if(aL<tManip) gatedL = -60.f;
                    float gainL = (float)Math.exp((gatedL-aL)*DB_TO_NEPER);
                    // The envelope moves toward the target gain by at most envT per frame when
                    // falling and envTR when rising, so it never overshoots the target.
                    if(gainL<envelopeL) envelopeL = Math.max(gainL,envelopeL-envT);
                    else if(gainL>envelopeL) envelopeL = Math.min(gainL,envelopeL+envTR);
                    // Before startTime the envelope is held at unity, so gating starts from an
                    // open gate.
                    if(timeT<startTime) envelopeL = 1.f;
                    // The delayed lookahead sample, still in raw integer units, is scaled by the
                    // envelope to form the output.
                    sampleL = buffL[isL]*envelopeL;
                    if(channels>1) {
                        float aR = -60.f;
                        if(Math.abs(window1)>0.f) aR = (float)(20.*Math.log10(Math.abs(window1)));
                        float gatedR = aR;
                        if(aR<tManip) gatedR = -60.f;
                        float gainR = (float)Math.exp((gatedR-aR)*DB_TO_NEPER);
                        if(gainR<envelopeR) envelopeR = Math.max(gainR,envelopeR-envT);
                        else if(gainR>envelopeR) envelopeR = Math.min(gainR,envelopeR+envTR);
                        if(timeT<startTime) envelopeR = 1.f;
                        sampleR = buffL[isL+1]*envelopeR;
                    }
                }
                
                isL+=channels;
                if(isL>=samples.length) {
                    ibuffL++;
                    isL = 0;
                    if(ibuffL<history.size()&&ibuffL>=0) buffL = history.peek(ibuffL);
                    else buffL = samples;
                }
                
                // For stereo input, mode 0 writes both channels, mode 1 only the left and mode 2
                // only the right; mono always writes its single channel.
                if(channels>=2 && mode!=0 && mode!=1) ;
                else if(timeT<startTime) ;
                else if(timeT<startTime+0.05) {
                    double f = (timeT-startTime)/0.05;
                    // The mix is clamped to the int range before the cast, so a loud boosted value
                    // saturates instead of wrapping.
                    samples[t0] = (int)Math.min(Math.max((1.0-f)*samples[t0]+f*sampleL, -Integer.MAX_VALUE-1), Integer.MAX_VALUE);
                } else if(timeT<stopTime-0.05 || stopTime<0) samples[t0] = (int)Math.min(Math.max(sampleL, -Integer.MAX_VALUE-1), Integer.MAX_VALUE);
                else if(timeT<stopTime) {
                    // Mirrors the fade-in over the last 50 ms before stopTime; a negative stopTime
                    // means no end, so the gated signal is written throughout.
                    double f = (stopTime-timeT)/0.05;
                    samples[t0] = (int)Math.min(Math.max((1.0-f)*samples[t0]+f*sampleL, -Integer.MAX_VALUE-1), Integer.MAX_VALUE);
                }
                // The right channel follows the same fade rules, written only for stereo input in
                // mode 0 or 2.
                if(channels<=1) ;
                else if(mode!=0 && mode!=2) ;
                else if(timeT<startTime) ;
                else if(timeT<startTime+0.05) {
                    double f = (timeT-startTime)/0.05;
                    samples[t0+1] = (int)Math.min(Math.max((1.0-f)*samples[t0+1]+f*sampleR, -Integer.MAX_VALUE-1), Integer.MAX_VALUE);
                }
                else if(timeT<stopTime-0.05 || stopTime<0) samples[t0+1] = (int)Math.min(Math.max(sampleR, -Integer.MAX_VALUE-1), Integer.MAX_VALUE);
                else if(timeT<stopTime) {
                    double f = (stopTime-timeT)/0.05;
                    samples[t0+1] = (int)Math.min(Math.max((1.0-f)*samples[t0+1]+f*sampleR, -Integer.MAX_VALUE-1), Integer.MAX_VALUE);
                }
            }
        }
        return true;
    }
    
    
}
