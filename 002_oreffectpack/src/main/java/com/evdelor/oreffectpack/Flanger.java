/*
 * Applies a flanger to interleaved audio blocks. apply stores a faded copy of each incoming block
 * in a history and mixes every sample half-and-half with a value read from that history at a
 * delayed, sine-modulated fractional position. The per-channel delay, rate and depth are changed
 * through the setters and setLinked, which fire UndoEvents against saved copies, and six
 * Automation curves can add to them frame by frame. The setters, setLinked, readObject, setEqual
 * and apply all take the object's lock. startPlay must run before a new pass to clear the history
 * and oscillator state, and writeObject and readObject share one fixed field order.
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
import java.util.Vector;

/**
 * fireUndoEvent comes from the Undo base class. Because the setters and apply are synchronized on
 * this object, a setter called during playback waits until the apply block in progress has
 * finished.
 */
public class Flanger extends Undo implements AutomationOwnerInterface, EffectInterface {

    /**
     * Starts the oscillator state at zero and builds the six automation curves with their display
     * ranges. Delay runs ±20 and apply adds it in milliseconds. Rate runs about ±105 and apply
     * reads it in cents. Depth runs ±2 and apply adds it directly to the sweep frequency.
     */
    public Flanger() {
        settings.loadLabels(new PackedTextDecoder(new long[]{-5333775724301199462L, 1381476206196737584L}).toString(), language);
        sampleCountL = 0L;
        sampleCountR = 0L;
        phaseL = (double) 0.0f;
        phaseR = (double) 0.0f;
        started = false;
        currentRateL = 0.0f;
        currentRateR = 0.0f;
        currentDepthL = 0.0f;
        currentDepthR = 0.0f;
        lastSinL = 0.0f;
        lastSinR = 0.0f;
        this.delayLAutomation = new Automation();
        this.delayLAutomation.setTitle(settings.translate(new PackedTextDecoder(new long[]{351025116927547076L, -490519175262461722L, 765262995095528406L, -2118495503144942465L}).toString()));
        this.delayLAutomation.setMinimum(-20f);
        this.delayLAutomation.setMaximum(20.0f);
        this.delayLAutomation.setDisplayLabel("ms");
        this.delayLAutomation.setDisplayDecimals(0);
        this.delayRAutomation = new Automation();
        this.delayRAutomation.setTitle(settings.translate(new PackedTextDecoder(new long[]{4301075017080618241L, 2185020197572056528L, 1204951314853766674L, -1291065229788496099L}).toString()));
        this.delayRAutomation.setMinimum(-20f);
        this.delayRAutomation.setMaximum(20.0f);
        this.delayRAutomation.setDisplayLabel("ms");
        this.delayRAutomation.setDisplayDecimals(0);
        this.rateLAutomation = new Automation();
        this.rateLAutomation.setTitle(settings.translate(new PackedTextDecoder(new long[]{-1689610327448324476L, 788330649070731300L, 6538195115071822972L, 4034967768241160125L}).toString()));
        this.rateLAutomation.setMinimum(-104.99999f);
        this.rateLAutomation.setMaximum(104.99999f);
        this.rateLAutomation.setDisplayLabel("c");
        this.rateLAutomation.setDisplayDecimals(0);
        this.rateRAutomation = new Automation();
        this.rateRAutomation.setTitle(settings.translate(new PackedTextDecoder(new long[]{5397241311193710247L, -7632792940685599081L, 8741334947510671078L, 9054710276188411023L}).toString()));
        this.rateRAutomation.setMinimum(-104.99999f);
        this.rateRAutomation.setMaximum(104.99999f);
        this.rateRAutomation.setDisplayLabel("c");
        this.rateRAutomation.setDisplayDecimals(0);
        this.depthLAutomation = new Automation();
        this.depthLAutomation.setTitle(settings.translate(new PackedTextDecoder(new long[]{-1992637856082788613L, 521221485445961880L, -8078676161586597954L, -4921208505817657031L}).toString()));
        this.depthLAutomation.setMinimum(-2.0f);
        this.depthLAutomation.setMaximum(2.0f);
        this.depthLAutomation.setDisplayLabel("Hz");
        this.depthLAutomation.setDisplayDecimals(2);
        this.depthRAutomation = new Automation();
        this.depthRAutomation.setTitle(settings.translate(new PackedTextDecoder(new long[]{-9000259347172694333L, -2371941894355767281L, -1121255409199082952L, -3290347471710921224L}).toString()));
        this.depthRAutomation.setMinimum(-2.0f);
        this.depthRAutomation.setMaximum(2.0f);
        this.depthRAutomation.setDisplayLabel("Hz");
        this.depthRAutomation.setDisplayDecimals(2);
    }
    
    /**
     * Sets the left delay in seconds. Any out-of-range value is logged and then clamped to
     * 0..0.02, so 0.03 becomes 0.02 and -0.005 becomes 0. With b true the value is a committed
     * change: if it differs from savedDelayL, an UndoEvent is fired and the new value becomes the
     * saved one. With b false only the live value moves and no undo is recorded. While linked,
     * delayR and its saved copy follow.
     */
    public final void setDelayL(float d, boolean b) {
        if(d < 0f || d > 0.02f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{6385532063363589435L, -7781785727624738611L, -8885458072184307347L, 8169870182861503799L, 3577704996613362211L, -3483103697808321565L, -745073017968910852L}).toString());
        }
        final float dd = Math.min(0.02f, Math.max(0f, d));
        synchronized(this) {
            if(this.savedDelayL != dd && b == true) {
                // Before firing, the live values are put back to their last committed state, so
                // anything run during fireUndoEvent sees the object as it was before this change;
                // the new value is written again below.
                this.delayL = this.savedDelayL;
                if(this.linked == true) {
                    this.delayR = this.savedDelayR;
                }
                UndoEvent ue = new UndoEvent(this, this.settings.translate(new PackedTextDecoder(new long[]{-4071894966466511009L, 2012093411458825306L, 224143403988450725L, -7888573370594636132L}).toString()));
                fireUndoEvent(ue);
                this.savedDelayL = dd;
                if(this.linked == true) {
                    this.savedDelayR = dd;
                }
            }
            // Runs for both values of b, so the live setting always ends at the clamped value.
            this.delayL = dd;
            if(this.linked == true) {
                this.delayR = this.delayL;
            }
        }
    }
    
    /**
     * Mirror of setDelayL for the right channel. While linked, the left delay and its saved copy
     * follow the right one.
     */
    public final void setDelayR(float d, boolean b) {
        if(d < 0f || d > 0.02f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-869702163376039785L, -155266366973188440L, 8620802164309012821L, 9200329917206980490L, -4983630291926498628L, 6180689103578527599L, -6325672684483042183L}).toString());
        }
        final float dd = Math.min(0.02f, Math.max(0f, d));
        synchronized(this) {
            if(this.savedDelayR != dd && b == true) {
                this.delayR = this.savedDelayR;
                if(this.linked == true) {
                    this.delayL = this.savedDelayL;
                }
                UndoEvent ue = new UndoEvent(this, this.settings.translate(new PackedTextDecoder(new long[]{-7293057866229644523L, 4330328244460578304L, 8616794357165175452L, 6500295745820544714L}).toString()));
                fireUndoEvent(ue);
                this.savedDelayR = dd;
                if(this.linked == true) {
                    this.savedDelayL = dd;
                }
            }
            this.delayR = dd;
            if(this.linked == true) {
                this.delayL = this.delayR;
            }
        }
    }
    
    /**
     * Rate is the peak speed ratio of the sweep and is kept in 1.0..1.05. apply moves its read
     * position at 1 ± (rate - 1) frames per frame, so 1.025 swings between 0.975 and 1.025.
     * Logging, undo and linking follow the same rules as setDelayL.
     */
    public final void setRateL(float d, boolean b) {
        if(d < 1.0f || d > 1.05f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-528310254883068446L, 6034268573413142685L, 8381170136739122962L, 2320408181006672964L, 6067204329163563843L, 8200039569531830925L, 1200345351913446430L}).toString());
        }
        final float dd = Math.min(1.05f, Math.max(1.0f, d));
        synchronized(this) {
            if(this.savedRateL != dd && b == true) {
                this.rateL = this.savedRateL;
                if(this.linked == true) {
                    this.rateR = this.savedRateR;
                }
                UndoEvent ue = new UndoEvent(this, this.settings.translate(new PackedTextDecoder(new long[]{-7675005046092403794L, -3395408045335351552L, -5599049974733587213L, -4872688617953158303L}).toString()));
                fireUndoEvent(ue);
                this.savedRateL = dd;
                if(this.linked == true) {
                    this.savedRateR = dd;
                }
            }
            this.rateL = dd;
            if(this.linked == true) {
                this.rateR = this.rateL;
            }
        }
    }
    
    /**
     * Mirror of setRateL for the right channel; while linked, the left rate follows.
     */
    public final void setRateR(float d, boolean b) {
        if(d < 1.0f || d > 1.05f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-4078695856456405101L, 1015607974657780162L, 5971042888111620868L, 3167588964178568716L, -3997220844507695936L, -8259442806631389171L, -8910120906603351109L}).toString());
        }
        final float dd = Math.min(1.05f, Math.max(1.0f, d));
        synchronized(this) {
            if(this.savedRateR != dd && b == true) {
                this.rateR = this.savedRateR;
                if(this.linked == true) {
                    this.rateL = this.savedRateL;
                }
                UndoEvent ue = new UndoEvent(this, this.settings.translate(new PackedTextDecoder(new long[]{1609458827990843750L, 9155892525708336855L, -8550135424999723880L, 5247933158140836036L}).toString()));
                fireUndoEvent(ue);
                this.savedRateR = dd;
                if(this.linked == true) {
                    this.savedRateL = dd;
                }
            }
            this.rateR = dd;
            if(this.linked == true) {
                this.rateL = this.rateR;
            }
        }
    }

    /**
     * Depth is kept in 0..2 and is used by apply as the sine frequency in cycles per second, so
     * 0.5 gives one full sweep every 2 s. Logging, clamping, undo and linking work as in
     * setDelayL.
     */
    public final void setDepthL(float d, boolean b) {
        if(d < 0.0f || d > 2.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{4291298977958376775L, -2390771516623831646L, 557393018336597014L, -6658268558127698639L, -4845867654358720702L, 560736397774005539L, -8853136628307576532L}).toString());
        }
        final float dd = Math.min(2.0f, Math.max(0.0f, d));
        synchronized(this) {
            if(this.savedDepthL != dd && b == true) {
                this.depthL = this.savedDepthL;
                if(this.linked == true) {
                    this.depthR = this.savedDepthR;
                }
                UndoEvent ue = new UndoEvent(this, this.settings.translate(new PackedTextDecoder(new long[]{8250059115178564892L, 6351342899445268793L, 2658888551870382163L, 5826363158159588832L}).toString()));
                fireUndoEvent(ue);
                this.savedDepthL = dd;
                if(this.linked == true) {
                    this.savedDepthR = dd;
                }
            }
            this.depthL = dd;
            if(this.linked == true) {
                this.depthR = this.depthL;
            }
        }
    }
    
    /**
     * Mirror of setDepthL for the right channel; while linked, the left depth follows.
     */
    public final void setDepthR(float d, boolean b) {
        if(d < 0.0f || d > 2.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{6995198418694546750L, -8418002790810318062L, 1446391473947652798L, 4557924381394390630L, -8278229703611564240L, 8868469267516918267L, 5151774422946980210L}).toString());
        }
        final float dd = Math.min(2.0f, Math.max(0.0f, d));
        synchronized(this) {
            if(this.savedDepthR != dd && b == true) {
                this.depthR = this.savedDepthR;
                if(this.linked == true) {
                    this.depthL = this.savedDepthL;
                }
                UndoEvent ue = new UndoEvent(this, this.settings.translate(new PackedTextDecoder(new long[]{-271673199105027047L, -7853486882090555987L, -5228617926026443752L, -1715055727736629294L}).toString()));
                fireUndoEvent(ue);
                this.savedDepthR = dd;
                if(this.linked == true) {
                    this.savedDepthL = dd;
                }
            }
            this.depthR = dd;
            if(this.linked == true) {
                this.depthL = this.depthR;
            }
        }
    }

    /**
     * apply never reads otherSamples; only the block's own samples are processed.
     */
    public boolean allowsSideChaining() {
        return false;
    }
    
    /**
     * b sets the link flag. An UndoEvent is fired before the change only when the flag actually
     * flips, so setting the same state twice records nothing. Linking copies every left setting
     * and curve onto the right, then resets all saved copies to the live values, so the next
     * committed change is compared against the linked state. Unlinking leaves both sides as they
     * are.
     */
    public final void setLinked(boolean b, boolean b4) {
        synchronized(this) {
            if(this.linked != b) {
                UndoEvent ue = new UndoEvent(this, this.settings.translate(new PackedTextDecoder(new long[]{-2722833977029901901L, 2383762864087388449L, -1791122560927746295L, -4704025818206857036L, 8559814190218911436L}).toString()));
                this.fireUndoEvent(ue);
            }
            this.linked = b;
            if(this.linked == true) {
                this.delayR = this.delayL;
                this.rateR = this.rateL;
                this.depthR = this.depthL;
                this.initialDepthR = this.initialDepthL;
                this.savedDelayL = this.delayL;
                this.savedDelayR = this.delayR;
                this.savedRateL = this.rateL;
                this.savedRateR = this.rateR;
                this.savedDepthL = this.depthL;
                this.savedDepthR = this.depthR;
                this.savedInitialDepthL = this.initialDepthL;
                this.savedInitialDepthR = this.initialDepthR;
                this.delayRAutomation.setEqual(this.delayLAutomation);
                this.rateRAutomation.setEqual(this.rateLAutomation);
                this.depthRAutomation.setEqual(this.depthLAutomation);
                this.delayRAutomation.repaint();
                this.rateRAutomation.repaint();
                this.depthRAutomation.repaint();
            }
        }
    }

    /**
     * Empties the block history and resets the counters, phases and started. The first apply call
     * afterwards therefore finds only its own block in the history, reads silence for anything
     * earlier, and skips the phase step on its first frame. Always returns true.
     */
    public boolean startPlay() {
        this.buffers.setSize(0);
        this.sampleCountL = 0L;
        this.sampleCountR = 0L;
        this.phaseL = (double) 0.0f;
        this.phaseR = (double) 0.0f;
        this.started = false;
        return true;
    }
    
    public void stopPlay() {}

    /**
     * True once apply has stored at least one block since the last startPlay.
     */
    public boolean hasData() {
        if(this.buffers.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Writes a format number, the eight settings floats, the link flag, two false placeholder
     * flags and then the six curves in getAutomation order. readObject must read them in exactly
     * this order. Returns false as soon as a curve fails to save or an IOException is logged, and
     * the stream is then left partly written.
     */
    public boolean writeObject(WriteInterface wo) {
        try {
            // readObject reads the curves only when this number is above 4.0, so it has to stay
            // above 4.0 for as long as curves are written.
            float format = 9.0f;
            wo.writeFloat(format);
            wo.writeFloat(this.delayL);
            wo.writeFloat(this.delayR);
            wo.writeFloat(this.rateL);
            wo.writeFloat(this.rateR);
            wo.writeFloat(this.depthL);
            wo.writeFloat(this.depthR);
            wo.writeFloat(this.initialDepthL);
            wo.writeFloat(this.initialDepthR);
            wo.writeBoolean(this.linked);
            wo.writeBoolean(false);
            wo.writeBoolean(false);
            if(this.delayLAutomation.save(wo) == false) {
                return false;
            }
            if(this.delayRAutomation.save(wo) == false) {
                return false;
            }
            if(this.rateLAutomation.save(wo) == false) {
                return false;
            }
            if(this.rateRAutomation.save(wo) == false) {
                return false;
            }
            if(this.depthLAutomation.save(wo) == false) {
                return false;
            }
            if(this.depthRAutomation.save(wo) == false) {
                return false;
            }
        } catch(IOException e) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-8899527693688582795L, 829448089881144367L, -3644384035974497361L, -4822365403148437588L, 281732119168179985L, -7689881257149826477L}).toString() + e);
            return false;
        }
        return true;
    }

    /**
     * Reads the fields in the order writeObject writes them. A stream whose format number is 4.0
     * or below carries no curves, so the automations keep their present state. On success the
     * saved copies take the loaded values, so a later committed setter call fires an undo only for
     * a real change. A failure returns false at once; the fields read so far keep their new values
     * and the saved copies stay as before.
     */
    public boolean readObject(ReadInterface ro) {
        synchronized(this) {
            try {
                float fileVersion = ro.readFloat();
                this.delayL = ro.readFloat();
                this.delayR = ro.readFloat();
                this.rateL = ro.readFloat();
                this.rateR = ro.readFloat();
                this.depthL = ro.readFloat();
                this.depthR = ro.readFloat();
                this.initialDepthL = ro.readFloat();
                this.initialDepthR = ro.readFloat();
                this.linked = ro.readBoolean();
                ro.readBoolean(); // Unused flag.
                ro.readBoolean(); // Unused flag.
                if(fileVersion > 4.0f) {
                    if(this.delayLAutomation.read(ro) == false) {
                        return false;
                    }
                    if(this.delayRAutomation.read(ro) == false) {
                        return false;
                    }
                    if(this.rateLAutomation.read(ro) == false) {
                        return false;
                    }
                    if(this.rateRAutomation.read(ro) == false) {
                        return false;
                    }
                    if(this.depthLAutomation.read(ro) == false) {
                        return false;
                    }
                    if(this.depthRAutomation.read(ro) == false) {
                        return false;
                    }
                }                
            } catch(IOException e) {
                ErrorLogger.log(new PackedTextDecoder(new long[]{-6434048760434560142L, 481961601827720726L, 5411680550549674776L, 6991581948685352882L, -3611222607415599883L, 7537610841237158742L}).toString() + e);
                return false;
            }
        }
        this.savedDelayL = this.delayL;
        this.savedDelayR = this.delayR;
        this.savedRateL = this.rateL;
        this.savedRateR = this.rateR;
        this.savedDepthL = this.depthL;
        this.savedDepthR = this.depthR;
        this.savedInitialDepthL = this.initialDepthL;
        this.savedInitialDepthR = this.initialDepthR;
        return true;
    }

    /**
     * Stores the language and reloads the translation labels for it.
     */
    public void setLanguage(String language) {
        this.language = language;
        this.settings.loadLabels(new PackedTextDecoder(new long[]{3369727054139297573L, 1746259855419612947L}).toString(), this.language);
    }
    
    /**
     * Has to match the number of cases handled by getAutomation.
     */
    public int getNumAutomations() {
        return 6;
    }
    
    /**
     * The index order is delay L, delay R, rate L, rate R, depth L, depth R, which is also the
     * order writeObject saves them in; any other number gives null.
     */
    public Automation getAutomation(int number) {
        switch(number) {
            case 0:
                return this.delayLAutomation;
            case 1:
                return this.delayRAutomation;
            case 2:
                return this.rateLAutomation;
            case 3:
                return this.rateRAutomation;
            case 4:
                return this.depthLAutomation;
            case 5:
                return this.depthRAutomation;
        }
        return null;
    }
    
    /**
     * Copies every setting, the link flag and all six curves from another Flanger under this
     * object's lock; null or another effect type leaves this one unchanged. The saved copies take
     * the copied values and no UndoEvent is fired. Clearing started makes the next apply frame
     * skip the phase step and the zero-crossing check.
     */
    public void setEqual(EffectInterface effectTyped) {
        if(effectTyped == null) return;
        if((effectTyped instanceof Flanger) == false) return;
        Flanger flanger = (Flanger) effectTyped;
        synchronized(this) {
            this.delayL = flanger.delayL;
            this.delayR = flanger.delayR;
            this.rateL = flanger.rateL;
            this.rateR = flanger.rateR;
            this.depthL = flanger.depthL;
            this.depthR = flanger.depthR;
            this.initialDepthL = flanger.initialDepthL;
            this.initialDepthR = flanger.initialDepthR;
            this.linked = flanger.linked;
            this.savedDelayL = this.delayL;
            this.savedDelayR = this.delayR;
            this.savedRateL = this.rateL;
            this.savedRateR = this.rateR;
            this.savedDepthL = this.depthL;
            this.savedDepthR = this.depthR;
            this.savedInitialDepthL = this.initialDepthL;
            this.savedInitialDepthR = this.initialDepthR;
            this.started = false;
            this.delayLAutomation.setEqual(flanger.delayLAutomation);
            this.delayRAutomation.setEqual(flanger.delayRAutomation);
            this.rateLAutomation.setEqual(flanger.rateLAutomation);
            this.rateRAutomation.setEqual(flanger.rateRAutomation);
            this.depthLAutomation.setEqual(flanger.depthLAutomation);
            this.depthRAutomation.setEqual(flanger.depthRAutomation);
        }
    }
    
    /**
     * Processes one interleaved block in place and always returns true. A faded copy of the block
     * is appended to the history. For every frame, a sine sets how fast a fractional read phase
     * moves; the delay is taken off that phase, and the history value there, interpolated between
     * two neighbouring frames, is averaged with the incoming sample. Buffers that are no longer
     * reached are dropped at the end.
     */
    public boolean apply(int[] samples, int[] otherSamples, int channels, int mode, float sampleFrequency, double locationInSeconds, double startTime, double endTime) {
        
        // Time per interleaved value, so index i sits at locationInSeconds + i * sampleTime. At
        // 44100 Hz stereo, i = 88200 is one second into the block.
        double sampleTime = 1.0 / (sampleFrequency * channels);
        // Duration of one frame, used to turn the sample counters into seconds for the sine.
        double sampleLength = 1.0 / sampleFrequency;
        
        // 2^(1/12) is one semitone, and cent below is 2^(1/1200). With these, 100 cents of rate
        // automation gives a ratio of about 1.0595.
        double twelfth = Math.pow(2.0, 0.5 / 6.0);
        double cent = Math.pow(twelfth, 1.0 / 100.0);
        
        // A block that ends before startTime is left untouched and is not stored, so the history
        // does not grow before the effect region starts.
        if(startTime >= 0f && locationInSeconds + samples.length * sampleTime < startTime) {
            return true;
        }
        if(channels > 1) {
            // After endTime, processing goes on for the length of the larger delay so the delayed
            // tail is still written. With endTime 10 s and a 0.02 s delay, only blocks starting
            // after 10.02 s pass through unchanged.
            if(endTime >= 0f && locationInSeconds > endTime + Math.max(this.delayL, this.delayR)) {
                return true;
            }
        } else {
            if(endTime >= 0f && locationInSeconds > endTime + this.delayL) {
                return true;
            }
        }
        
        int clear = -1;
        
        synchronized(this) {
            
            // Later frames read this stored copy, so fading it shapes only the delayed signal,
            // while the dry half of the mix still comes from the untouched input.
            int[] originalSamples = new int[samples.length];
            System.arraycopy(samples, 0, originalSamples, 0, samples.length);
            
            {
                int i = 0;
                while(i < samples.length) {
                    // Example: a frame 0.02 s after startTime is scaled by 0.02 / 0.05 = 0.4.
                    // Frames outside the region are stored as silence, and an endTime below zero
                    // means there is no fade-out.
                    double position = locationInSeconds + i * sampleTime;
                    if(position < startTime) {
                        originalSamples[i] = 0;
                        if(channels > 1) {
                            originalSamples[i + 1] = 0;
                        }
                    } else if(position < startTime + 0.05) {
                        double multiplier = (position - startTime) / 0.05;
                        originalSamples[i] = (int) (originalSamples[i] * multiplier);
                        if(channels > 1) {
                            originalSamples[i + 1] = (int) (originalSamples[i + 1] * multiplier);
                        }
                    } else if(position < endTime - 0.05 || endTime < 0.0) {
                        // Between the fades the samples stay as they are.
                    } else if(position < endTime) {
                        double multiplier = (endTime - position) / 0.05;
                        originalSamples[i] = (int) (originalSamples[i] * multiplier);
                        if(channels > 1) {
                            originalSamples[i + 1] = (int) (originalSamples[i + 1] * multiplier);
                        }
                    } else {
                        originalSamples[i] = 0;
                        if(channels > 1) {
                            originalSamples[i + 1] = 0;
                        }
                    }
                    i += channels;
                }
            }
            
            // The history is a Vector of int arrays, oldest first. The read position below is
            // measured from the start of this newest entry.
            this.buffers.add(originalSamples);
            
            if(this.started == false) {
                this.currentRateL = this.rateL;
                this.currentRateR = this.rateR;
                this.currentDepthL = this.depthL;
                this.currentDepthR = this.depthR;
            }
            
            int i = 0;
            while(i < samples.length) {
                double time = locationInSeconds + i * sampleTime;
                
                float delayExtraL = 0.0f;
                // Delay automation is in milliseconds and becomes seconds, so 5 becomes 0.005. It
                // is added to the base delay before the 0..0.02 clamp below.
                if(this.delayLAutomation.getIsActive() == true) {
                    delayExtraL = this.delayLAutomation.getValueAt(time) * 0.001f;
                }
                
                float delayExtraR = 0.0f;
                if(this.delayRAutomation.getIsActive() == true) {
                    delayExtraR = this.delayRAutomation.getValueAt(time) * 0.001f;
                }
                
                float rateExtraL = 0.0f;
                if(this.rateLAutomation.getIsActive() == true) {
                    // Automated rate in cents becomes a ratio offset from 1, and the result is
                    // clamped into 1.0..1.05 together with the base rate.
                    rateExtraL = (float) (Math.pow(cent, this.rateLAutomation.getValueAt(time)) - 1.0);
                }
                
                float rateExtraR = 0.0f;
                if(this.rateRAutomation.getIsActive() == true) {
                    rateExtraR = (float) (Math.pow(cent, this.rateRAutomation.getValueAt(time)) - 1.0);
                }
                
                float depthExtraL = 0.0f;
                if(this.depthLAutomation.getIsActive() == true) {
                    // Depth automation adds directly, so a curve value of 1.0 on a depth of 0.5
                    // sweeps at 1.5 cycles per second before clamping.
                    depthExtraL = this.depthLAutomation.getValueAt(time);
                }
                
                float depthExtraR = 0.0f;
                if(this.depthRAutomation.getIsActive() == true) {
                    depthExtraR = this.depthRAutomation.getValueAt(time);
                }
                
                // Recomputed every frame from the base values plus automation and clamped to the
                // ranges the setters enforce.
                this.currentRateL = Math.min(1.05f, Math.max(1.0f, this.rateL + rateExtraL));
                this.currentRateR = Math.min(1.05f, Math.max(1.0f, this.rateR + rateExtraR));
                this.currentDepthL = Math.min(2.0f, Math.max(0.0f, this.depthL + depthExtraL));
                this.currentDepthR = Math.min(2.0f, Math.max(0.0f, this.depthR + depthExtraR));
                
                {
                    // The added pi makes the sine start at zero and head negative. Its frequency
                    // is the current depth, and sampleCountL counts frames since the last restart.
                    double sin = Math.sin(2.0 * Math.PI * this.currentDepthL * this.sampleCountL * sampleLength + Math.PI);
                    // At a downward zero crossing, if automation has moved rate or depth away from
                    // the base values, this frame falls back to the base values and the sine
                    // restarts from zero. With started false, the check is skipped on the first
                    // frame of a pass.
                    if(this.started == true && lastSinL >= 0.0f && sin < 0.0 && (this.currentRateL != this.rateL || this.currentDepthL != this.depthL)) {
                        this.currentRateL = this.rateL;
                        this.currentDepthL = this.depthL;
                        this.sampleCountL = 0L;
                        sin = Math.sin(2.0 * Math.PI * this.currentDepthL * this.sampleCountL * sampleLength + Math.PI);
                    }
                    lastSinL = (float) sin;
                    // Speed of the read phase. With a current rate of 1.025 it runs from 0.975 to
                    // 1.025 frames per frame as the sine swings from -1 to 1.
                    double rate = 1.0 + (this.currentRateL - 1.0) * sin;
                    if(this.started == true) {
                        this.phaseL += rate;
                    }
                    int position;
                    // Both branches take floor(phase) - 1 as the frame, because the int cast
                    // truncates toward zero. Phase 2.3 gives frame 1 and phase -0.3 gives frame
                    // -2; the frame is then scaled to an interleaved index.
                    if(this.phaseL < 0.0) {
                        position = (((int) (this.phaseL - 1.0)) - 1) * channels;
                    } else {
                        position = (((int) this.phaseL) - 1) * channels;
                    }
                    // The delay in seconds becomes interleaved samples; 0.01 s at 44100 Hz is 441
                    // frames back.
                    position = (int) (position - Math.min(0.02f, Math.max(0f, this.delayL + delayExtraL)) * sampleFrequency * channels);
                    // Keeps the left read on an even index in stereo. If the delay moved it off a
                    // frame boundary, it steps back one value.
                    if(position % channels != 0) {
                        --position;
                    }
                    // Negative positions lie in older blocks. Each step back adds one block length
                    // and moves one buffer earlier, which relies on every stored block having the
                    // current block's length. With 1024-value blocks, position -100 becomes 924 in
                    // the previous buffer.
                    int bufferNumber = this.buffers.size() - 1;
                    while(position < 0) {
                        position += samples.length;
                        --bufferNumber;
                    }
                    double a;
                    // A read outside the stored history gives silence.
                    if(bufferNumber >= 0 && bufferNumber < this.buffers.size() && position < samples.length) {
                        a = ((int[]) this.buffers.get(bufferNumber))[position];
                    } else {
                        a = 0.0;
                    }
                    int oldBufferNumber = bufferNumber;
                    // b is the next frame of the same channel and crosses into the following
                    // buffer at index 0 when a block ends. If that buffer does not exist yet, b
                    // repeats a.
                    position += channels;
                    if(position >= samples.length) {
                        position = 0;
                        ++bufferNumber;
                    }
                    double b;
                    if(bufferNumber >= 0 && bufferNumber < this.buffers.size()) {
                        b = ((int[]) this.buffers.get(bufferNumber))[position];
                    } else {
                        b = a;
                    }
                    // clear ends up as the lowest buffer index either channel read for the block's
                    // last frame; that many of the oldest buffers are removed after the loop.
                    clear = Math.min(bufferNumber, oldBufferNumber);
                    double multiplier;
                    // Fractional weight of b against a, in 0..1. Phase 2.3 gives 0.3 between
                    // frames 1 and 2, and phase -0.3 gives 0.7 between frames -2 and -1, so the
                    // read always lands at phase - 1.
                    if(this.phaseL < 0.0) {
                        multiplier = this.phaseL - ((int) (this.phaseL - 1.0));
                    } else {
                        multiplier = this.phaseL - ((int) (this.phaseL));
                    }
                    // Modes 0 and 1 write the left channel.
                    if((channels < 2 || mode == 0) || mode == 1) {
                        // The output is half the dry sample plus half the interpolated delayed
                        // one. Mono input is always written here, whatever the mode.
                        samples[i] = (samples[i] / 2);
                        samples[i] += (int) ((a * (1.0 - multiplier) + b * multiplier) / 2.0);
                    }
                }
                
                if(channels > 1) {
                    // The right channel repeats the left steps with its own sine, sample count,
                    // phase and delay.
                    double sin = Math.sin(2.0 * Math.PI * this.currentDepthR * this.sampleCountR * sampleLength + Math.PI);
                    if(this.started == true && lastSinR >= 0.0f && sin < 0.0 && (this.currentRateR != this.rateR || this.currentDepthR != this.depthR)) {
                        this.currentRateR = this.rateR;
                        this.currentDepthR = this.depthR;
                        this.sampleCountR = 0L;
                        sin = Math.sin(2.0 * Math.PI * this.currentDepthR * this.sampleCountR * sampleLength + Math.PI) ;
                    }
                    lastSinR = (float) sin;
                    double rate = 1.0 + (this.currentRateR - 1.0) * sin;
                    if(this.started == true) {
                        this.phaseR += rate;
                    }
                    int position;
                    if(this.phaseR < 0.0) {
                        position = (((int) (this.phaseR - 1.0)) - 1) * channels;
                    } else {
                        position = (((int) this.phaseR) - 1) * channels;
                    }
                    position = (int) (position - Math.min(0.02f, Math.max(0f, this.delayR + delayExtraR)) * sampleFrequency * channels);
                    // Keeps the right read on an odd index in stereo, so it picks right-channel
                    // values from the history.
                    if(Math.abs(position) % channels != 1) {
                        --position;
                    }
                    int bufferNumber = this.buffers.size() - 1;
                    while(position < 0) {
                        position += samples.length;
                        --bufferNumber;
                    }
                    double a;
                    if(bufferNumber >= 0 && bufferNumber < this.buffers.size() && position < samples.length) {
                        a = ((int[]) this.buffers.get(bufferNumber))[position];
                    } else {
                        a = 0.0;
                    }
                    // Folds the left channel's lowest buffer into the result, so the history is
                    // trimmed only past what both channels still need.
                    int oldBufferNumber = Math.min(bufferNumber, clear);
                    position += channels;
                    if(position >= samples.length) {
                        // In a new buffer the next right value is at index 1, its first
                        // right-channel sample.
                        position = 1;
                        ++bufferNumber;
                    }
                    double b;
                    if(bufferNumber >= 0 && bufferNumber < this.buffers.size()) {
                        b = ((int[]) this.buffers.get(bufferNumber))[position];
                    } else {
                        b = a;
                    }
                    clear = Math.min(bufferNumber, oldBufferNumber);
                    double multiplier;
                    if(this.phaseR < 0.0) {
                        multiplier = this.phaseR - ((int) (this.phaseR - 1.0));
                    } else {
                        multiplier = this.phaseR - ((int) (this.phaseR));
                    }
                    // Modes 0 and 2 write the right channel.
                    if(mode == 0 || mode == 2) {
                        samples[i + 1] = (samples[i + 1] / 2);
                        samples[i + 1] += (int) ((a * (1.0 - multiplier) + b * multiplier) / 2.0);
                    }
                }
                
                // From the second frame of a pass on, the phase advances and the zero-crossing
                // check runs.
                this.started = true;
                i += channels;
                ++this.sampleCountL;
                ++this.sampleCountR;
            }
            
            // The phase is kept relative to the newest block, and the next call appends another
            // block, so the phase is shifted back by this block's frame count. After a first
            // 512-frame block the phase is near 511 and becomes near -1, so the next block's first
            // frame reads just behind that block's start, minus the delay.
            this.phaseL -= samples.length / channels;
            this.phaseR -= samples.length / channels;
            
            // Removes the clear oldest buffers. A clear of 0 or -1 keeps the whole history.
            while(clear > 0) {
                this.buffers.remove(0);
                --clear;
            }
            
        }
        
        return true;
    }
    
    /**
     * Delay in seconds, kept in 0..0.02 by the setters; readObject and setEqual assign it as
     * given.
     */
    float delayL = 0.01f;
    float delayR = 0.01f;
    /**
     * Peak speed ratio of the sweep, kept in 1.0..1.05 by the setters.
     */
    float rateL = 1.025f;
    float rateR = 1.025f;
    /**
     * Sweep frequency in cycles per second, kept in 0..2 by the setters.
     */
    float depthL = 0.5f;
    float depthR = 0.5f;
    /**
     * Saved, loaded, linked and copied along with the other settings, but never read by apply.
     */
    private float initialDepthL = 1.0f;
    private float initialDepthR = 1.0f;
    /**
     * While true, every setter writes both channels, and setLinked has already copied left onto
     * right.
     */
    boolean linked = false;
    private Automation delayLAutomation;
    private Automation delayRAutomation;
    private Automation rateLAutomation;
    private Automation rateRAutomation;
    private Automation depthLAutomation;
    private Automation depthRAutomation;
    /**
     * History of faded input blocks, oldest first. apply fills and trims it, and startPlay empties
     * it.
     */
    private transient Vector buffers = new Vector(0);
    /**
     * Last committed values. A setter called with b true fires an UndoEvent only when its new
     * value differs from these.
     */
    private transient float savedDelayL = this.delayL;
    private transient float savedDelayR = this.delayR;
    private transient float savedRateL = this.rateL;
    private transient float savedRateR = this.rateR;
    private transient float savedDepthL = this.depthL;
    private transient float savedDepthR = this.depthR;
    private transient float savedInitialDepthL = this.initialDepthL;
    private transient float savedInitialDepthR = this.initialDepthR;
    private transient String language = new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
    transient Translations settings = new Translations();
    
    /**
     * Playback state for apply, reset by startPlay. sampleCount is frames since the sine last
     * restarted, and phase is the fractional read frame relative to the newest block.
     */
    private transient long sampleCountL;
    private transient long sampleCountR;
    private transient double phaseL;
    private transient double phaseR;
    private transient boolean started;
    private transient float currentRateL;
    private transient float currentRateR;
    private transient float currentDepthL;
    private transient float currentDepthR;
    /**
     * Previous frame's sine value, used to spot the sine going from non-negative to negative.
     */
    private transient float lastSinL;
    private transient float lastSinR;
    
}
