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
 * An exciter effect. It filters the input into cosine and sine branches, shapes the cosine branch
 * with one of five waveshaping modes, and mixes dry and shaped signals. Each setter clamps its
 * value, and fires an undo event only when the value differs from the last committed one.
 */
public class AuralExciter extends Undo implements AutomationOwnerInterface, EffectInterface {

    public static final String[] labels = { 
    		new PackedTextDecoder(new long[] {-2443674267515208128L,-8857925594231636622L,8327117114130541705L}).toString(),
    		new PackedTextDecoder(new long[] {4719691083738956244L,-2295794714901136218L,8951989545806786651L}).toString(),
    		new PackedTextDecoder(new long[] {-6790549987472547002L,8092735033648749728L}).toString(),
    		new PackedTextDecoder(new long[] {-7009682198058309911L,-1226503418079148274L}).toString(),
    		new PackedTextDecoder(new long[] {8274652123605030092L,-2760401631576328046L}).toString()
    };

    float frequency = 4000f;
    int mode = 0;
    float thresholdDb = -15;
    float gainDb = 0;
    float dryMix = 1;
    float wetMix = 1;

    private Automation frequencyAutomation;
    private Automation thresholdAutomation;
    private Automation gainAutomation;
    private Automation dryMixAutomation;
    private Automation wetMixAutomation;

    public static final byte AUTOMATION_DRYMIX = 3;
    public static final byte AUTOMATION_WETMIX = 4;

    private transient float[] cosTaps; // The cosine filter taps
    private transient float[] sinTaps; // The sine filter taps
    private transient int filterLength; // The length of the taps arrays
    /**
     * This flag is true once taps exist for the current settings. Setters, startPlay and setEqual
     * clear it so the next apply designs the taps again.
     */
    private transient boolean needsRedesign; // Set once the filter taps are designed for the current settings

    /**
     * These are the last committed values used for undo comparison. They are kept apart from the
     * live fields so that repeated non-undo edits still produce one undo step against the
     * committed value.
     */
    private transient float savedFrequency = frequency;
    private transient int savedMode = mode;
    private transient float savedThresholdDb = thresholdDb;
    private transient float savedGainDb = gainDb;
    private transient float savedDryMix = dryMix;
    private transient float savedWetMix = wetMix;

    private transient String language = new PackedTextDecoder(new long[] {506939243055778181L, -3239392201618610916L}).toString(); 
    transient Translations localizer = new Translations(); 
    private transient float prevLeft;
    private transient float prevRight;
    private transient float lastFrequencyOffset; // Automation frequency offset

    private transient IntRingBuffer history; // The history of the input buffers

    private transient float[] sinBuffer; // The filter's sine output buffer
    private transient float[] cosBuffer; // The filter's cosine output buffer

    /**
     * Multiplying dB by this factor and taking exp gives a linear level, so exp(dB * ln10/20) =
     * 10^(dB/20). For example, -15 dB gives about 0.178.
     */
    private static final double DB_LOG_FACTOR = Math.log(10) / 20;

    /**
     * Constructor.
     */
    public AuralExciter() {
        localizer.loadLabels(new PackedTextDecoder(new long[] {1640888623340564827L,-6044049451168727553L,602872866883285365L}).toString(), language); 

        frequencyAutomation = new Automation();
        frequencyAutomation.setTitle(localizer.translate(new PackedTextDecoder(new long[] {3673643108094360320L,-6824520408003258859L,-676470986761454241L,6904382698310082947L}).toString())); 
        frequencyAutomation.setMinimum(-20000f);
        frequencyAutomation.setMaximum(20000f);
        frequencyAutomation.setDisplayLabel("Hz"); 
        frequencyAutomation.setDisplayDecimals(0);

        thresholdAutomation = new Automation();
        thresholdAutomation.setTitle(localizer.translate(new PackedTextDecoder(new long[] {-6835404050306130618L,-5804141027795924767L,-6558230765159240746L,-5024877118933061959L}).toString())); 
        thresholdAutomation.setMinimum(-50f);
        thresholdAutomation.setMaximum(50f);
        thresholdAutomation.setDisplayLabel("dB"); 
        thresholdAutomation.setDisplayDecimals(1);

        gainAutomation = new Automation();
        gainAutomation.setTitle(localizer.translate(new PackedTextDecoder(new long[] {-3618897319441134114L,-2843558002026332127L,5646740782982814007L,8956140164100491795L,460300133780992511L}).toString())); 
        gainAutomation.setMinimum(-20f);
        gainAutomation.setMaximum(20f);
        gainAutomation.setDisplayLabel("dB"); 
        gainAutomation.setDisplayDecimals(1);

        dryMixAutomation = new Automation();
        dryMixAutomation.setTitle(localizer.translate(new PackedTextDecoder(new long[] {5632071506166165295L,-4847531950901809062L,-1443191617035198876L,-9168552662591393444L}).toString())); 
        dryMixAutomation.setMinimum(-100f);
        dryMixAutomation.setMaximum(100f);
        dryMixAutomation.setDisplayLabel("%"); 
        dryMixAutomation.setDisplayDecimals(0);

        wetMixAutomation = new Automation();
        wetMixAutomation.setTitle(localizer.translate(new PackedTextDecoder(new long[] {5062050276248488087L,-5433074615760785421L,7698164103719481336L,6129730427378906272L}).toString())); 
        wetMixAutomation.setMinimum(-100f);
        wetMixAutomation.setMaximum(100f);
        wetMixAutomation.setDisplayLabel("%"); 
        wetMixAutomation.setDisplayDecimals(0);

        cosTaps = null;
        sinTaps = null;
        filterLength = 0;
        needsRedesign = false;
        prevLeft = 0.0f;
        prevRight = 0.0f;
        lastFrequencyOffset = 0.0f;

        history = new IntRingBuffer();

        sinBuffer = null;
        cosBuffer = null;
    }

    /**
     * Set the frequency
     * 
     * @param f
     *             New frequency in Hz
     * @param setUndo
     *             True if function needs to save undo, false otherwise
     */
    public final void setFrequency(float f, boolean setUndo) {
        // Validate
        if ((f < 20.0f) || (f > 20000.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[] {-2177614335249764629L,-6145285934276162430L,307672489951315418L,858282321320709992L,6102312237282813273L,3363938221305662613L,-6297784065025441245L,6786343205066122593L}).toString());
        }
        // Out-of-range input is logged and then clamped rather than rejected.
        f = Math.max(20.0f, Math.min(20000.0f, f));

        // We're good
        synchronized (this) {
            // Update
            if (frequency != f)
                this.needsRedesign = false;
            if ((setUndo) && (savedFrequency != f)) {
                // The live field briefly holds the old value while the undo event fires, so the
                // event captures the state before the change. It is overwritten with the new value
                // right after.
                frequency = savedFrequency; // So the undo event holds the old value
                fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {2142375922703869166L,-1582481638930558374L,-2115331458910672668L,988299219000469161L,3177506781087004134L}).toString()))); 
                savedFrequency = f;
            }
            frequency = f;
        }
    }

    /**
     * Set the mode
     * 
     * @param m
     *             The mode
     * @param setUndo
     *             True if function needs to save undo, false otherwise
     */
    public final void setMode(int m, boolean setUndo) {
        // Validate
        if ((m < 0) || (m > 4)) {
            ErrorLogger.log(new PackedTextDecoder(new long[] {-2803023869616437871L,2603148744266553154L,-3304217856561091720L,-7283625166279457528L,-4055216593727314858L,1259038063909471257L,1905795150570919516L}).toString());
        }
        // Modes 0 to 4 select the shaping curves used in apply. Any value outside that range is
        // forced to 0 or 4.
        m = Math.max(0, Math.min(4, m));

        // We're good
        synchronized (this) {
            // Update
            if ((savedMode != m) && (setUndo)) {
                mode = savedMode; // So the undo event holds the old value
                fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {6026914934692486898L,-9005437401855520835L,-7466337534741812049L,1241190913595335202L}).toString()))); 
                savedMode = m;
            }
            mode = m;
        }
    }

    /**
     * Set the threshold
     * 
     * @param db
     *             New threshold in db
     * @param setUndo
     *             True if function needs to save undo, false otherwise
     */
    public final void setThresholdDb(float db, boolean setUndo) {
        // Validate
        if ((db < -50.0f) || (db > 0.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[] {4785288303904884186L,3258824775182105716L,-3521186969874320015L,-3705089811491143343L,-8334428458114588713L,9076180413059404093L,5861112756064151723L,3429568034143021031L}).toString());
        }
        // The threshold is limited to -50 through 0 dB, so the linear threshold stays at or below
        // 1.0.
        db = Math.max(-50.0f, Math.min(0.0f, db));

        // We're good
        synchronized (this) {
            // Update
            if ((savedThresholdDb != db) && (setUndo)) {
                thresholdDb = savedThresholdDb; // So the undo event holds the old value
                fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {-1987809810212906500L,4567613494926840602L,5694020562650091228L,-5683456728922550277L,8397710923358745736L}).toString()))); 
                savedThresholdDb = db;
            }
            thresholdDb = db;
        }
    }

    /**
     * Set the gain (db)
     * 
     * @param db
     *             The output gain in db
     * @param setUndo
     *             True if function needs to save undo, false otherwise
     */
    public final void setGainDb(float db, boolean setUndo) {
        // Validate
        if ((db < -20.0f) || (db > 20.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[] {-1333417541911785057L,-5475760411196898777L,-5779517776742903007L,-1887886870226735794L,-6741408678094189188L,-5460973225731271996L,6255093033249292418L,-4552821140046424555L,4848317065647428555L}).toString());
        }
        db = Math.max(-20f, Math.min(20f, db));

        // We're good
        synchronized (this) {
            // Update
            if ((savedGainDb != db) && (setUndo)) {
                gainDb = savedGainDb; // So the undo event holds the old value
                fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {-307160815976587197L,-193474797094116872L,-5116947811459984402L,-7386920246769655834L,-1734664222051927701L}).toString()))); 
                savedGainDb = db;
            }
            gainDb = db;
        }
    }

    /**
     * Set the dry mix (level)
     * 
     * @param level
     *             The dry mix level, 0-1.0
     * @param setUndo
     *             True if function needs to save undo, false otherwise
     */
    public void setDryMix(float level, boolean setUndo) {
        // Validate
        if ((level < 0.0f) || (level > 1.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[] {4510853743714414397L,-5154909508405348426L,-5391345702444286280L,4289543584955352543L,-540419569460330158L,2846886699039958810L,9095677014245398898L,-2233225954807054350L}).toString());
        }
        // The dry and wet mixes are linear factors from 0 to 1. Automation can push them outside
        // this range during apply.
        level = Math.min(1.0f, Math.max(0.0f, level));

        // We're good
        synchronized (this) {
            // Update
            if ((savedDryMix != level) && (setUndo)) {
                dryMix = savedDryMix; // So the undo event holds the old value
                fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {-8025010534493921262L,5726128533321700048L,5956892170313944311L,-8745266561366545677L,8120272578680109754L}).toString()))); 
                savedDryMix = level;
            }
            dryMix = level;
        }
    }

    /**
     * Set the wet mix (level)
     * 
     * @param level
     *             The wet mix level, 0-1.0
     * @param setUndo
     *             True if function needs to save undo, false otherwise
     */
    public void setWetMix(float level, boolean setUndo) {
        // Validate
        if ((level < 0.0f) || (level > 1.0f)) {
            ErrorLogger.log(new PackedTextDecoder(new long[] {-1465483213063446856L,-2018125017488912485L,5186563464069371626L,1819445436539896405L,227929174470798167L,587747337661047137L,2318126470010107760L,-8552233394002884239L}).toString());
        }
        level = Math.min(1.0f, Math.max(0.0f, level));

        // We're good
        synchronized (this) {
            // Update
            if ((savedWetMix != level) && (setUndo)) {
                wetMix = savedWetMix; // So the undo event holds the old value
                fireUndoEvent(new UndoEvent(this, localizer.translate(new PackedTextDecoder(new long[] {3460078406043962452L,2060584546748924149L,-1984467419420518506L,-2442532537636087103L,972043802895440626L}).toString()))); 
                savedWetMix = level;
            }
            wetMix = level;
        }
    }

    /**
     * Can this effect be side chained?
     * 
     * @return True if it can, false otherwise
     */
    public boolean allowsSideChaining() {
        // Side chain samples passed to apply are never read.
        return false;
    }

    /**
     * Called before apply is called for the first time.
     * 
     * @return true on success, false otherwise
     */
    public boolean startPlay() {
        // Clearing the previous samples and the history keeps audio from an earlier play run out
        // of the first filtered block.
        this.prevLeft = 0.0f;
        this.prevRight = 0.0f;

        this.history.reset();

        // Forces the taps to be designed on the first apply, when the sample rate is known.
        needsRedesign = false;

        return true;
    }

    /**
     * Called after apply has been called for the last time.
     */
    public void stopPlay() {
    }

    /**
     * Return true if internal data is held (needs to be saved) false if no data needs to be saved
     * 
     * @return True/False depending if history buffer is used
     */
    public boolean hasData() {
        // History exists only after apply has run.
        if (history.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Read the effect from the file passed in
     * 
     * @param in
     *             The file to read from
     * @return Boolean
     */
    public boolean readObject(ReadInterface in) {
        synchronized (this) {
            try {
                // The field order must match writeObject. Every field read after a failed read is
                // skipped.
                float version = in.readFloat();

                frequency = in.readFloat();
                mode = in.readInt();
                thresholdDb = in.readFloat();
                // This skips a float slot that writeObject always fills with 0.
                in.readFloat();
                gainDb = in.readFloat();
                // Files of version 3 or below carry no mix levels or automations. Their output
                // gain is folded into wetMix. For example, gainDb 6 gives a level of about 2.0, so
                // a wetMix of 1 becomes about 2.0. gainDb is then reset to 0.
                if (!(version > 3)) {
                    // Older versions: fold the gain into the wet mix
                    float gainLevel = (float) Math.exp(gainDb * DB_LOG_FACTOR);
                    wetMix += gainLevel - 1f;
                    gainDb = 0f;
                } else {
                    dryMix = in.readFloat();
                    wetMix = in.readFloat();

                    // The automations are read in the order frequency, threshold, dry, wet, gain.
                    // This is the save order, not the getAutomation index order.
                    if (!frequencyAutomation.read(in))
                        return false;
                    if (!thresholdAutomation.read(in))
                        return false;
                    if (!dryMixAutomation.read(in))
                        return false;
                    if (!wetMixAutomation.read(in))
                        return false;
                    // Gain automation exists only in files newer than version 9.11.
                    if ((version > 9.11) && (!gainAutomation.read(in)))
                        return false;
                }
            } catch (IOException e) {
                ErrorLogger.log(new PackedTextDecoder(new long[] {8037168468397326105L,-1612281560574522359L,-5659524573275554368L,-3040262039799121084L,-2130895105912332443L,-6802587247849778407L}).toString() + e); 
                return false;
            }
        }

        // We're good
        savedFrequency = frequency;
        savedMode = mode;
        savedThresholdDb = thresholdDb;
        savedGainDb = gainDb;
        savedDryMix = dryMix;
        savedWetMix = wetMix;

        return true;
    }

    /**
     * Write the effect to the file passed in
     * 
     * @param out
     *             The file to write to
     * @return Boolean
     */
    public boolean writeObject(WriteInterface out) {
        try {
            // Raising this version requires matching branches in readObject.
            out.writeFloat(9.12f); // Version
            out.writeFloat(frequency);
            out.writeInt(mode);
            out.writeFloat(thresholdDb);
            // This placeholder keeps the layout that readObject skips.
            out.writeFloat(0.f);
            out.writeFloat(gainDb);
            out.writeFloat(dryMix);
            out.writeFloat(wetMix);

            if (!frequencyAutomation.save(out))
                return false;
            if (!thresholdAutomation.save(out))
                return false;
            if (!dryMixAutomation.save(out))
                return false;
            if (!wetMixAutomation.save(out))
                return false;
            if (!gainAutomation.save(out))
                return false;
        } catch (IOException e) {
            ErrorLogger.log(new PackedTextDecoder(new long[] {866777222764572909L,6851866835961106543L,-5428157841514997698L,-5165976003536922549L,7393395785737474534L,3990538390749332777L}).toString() + e); 
            return false;
        }

        return true;
    }

    /**
     * Set the language pack
     * 
     * @param language
     *             String
     */
    public void setLanguage(String language) {
        this.language = language;
        localizer.loadLabels(new PackedTextDecoder(new long[] {7565893158294350770L,-3503132339549681962L,-3504136103162008931L}).toString(), this.language); 
    }

    /**
     * Get the number of automations used
     * 
     * @return The number of automations used
     */
    public int getNumAutomations() {
        return 5;
    }

    /**
     * Get the indexed automation object Should return null if none at that index
     * 
     * @param index
     *             Which automation to get
     * @return Automation
     */
    public Automation getAutomation(int index) {
        // Indices 0 to 4 must stay consistent with getNumAutomations and with AUTOMATION_DRYMIX
        // and AUTOMATION_WETMIX.
        switch (index) {
        case 0:
            return frequencyAutomation;
        case 1:
            return thresholdAutomation;
        case 2:
            return gainAutomation;
        case 3:
            return dryMixAutomation;
        case 4:
            return wetMixAutomation;
        default:
            return null;
        }
    }

    /**
     * Sets all the internal parameter to them of the passed in Aural Exciter
     * 
     * @param t
     *             The Aural Exciter to be equal to
     */
    public void setEqual(EffectInterface t) {
        // A null or foreign effect leaves this one unchanged.
        if (t == null)
            return;

        if (!(t instanceof AuralExciter))
            return;

        AuralExciter ae = (AuralExciter) t;
        synchronized (this) {
            frequency = ae.frequency;
            mode = ae.mode;
            thresholdDb = ae.thresholdDb;
            gainDb = ae.gainDb;
            dryMix = ae.dryMix;
            wetMix = ae.wetMix;

            // The committed values are reset too, so copying settings records no undo step.
            savedFrequency = frequency;
            savedMode = mode;
            savedThresholdDb = thresholdDb;
            savedGainDb = gainDb;
            savedDryMix = dryMix;
            savedWetMix = wetMix;

            frequencyAutomation.setEqual(ae.frequencyAutomation);
            thresholdAutomation.setEqual(ae.thresholdAutomation);
            gainAutomation.setEqual(ae.gainAutomation);
            dryMixAutomation.setEqual(ae.dryMixAutomation);
            wetMixAutomation.setEqual(ae.wetMixAutomation);

            needsRedesign = false;
        }
    }

    /**
     * Designs the filter taps.
     * 
     * @param sampleRate
     *             The sample rate
     * @param frequencyOffset
     *             The frequency offset from the automations
     */
    private void designFilter(float sampleRate, float frequencyOffset) {
        // Determine length of tap array, needs to be odd
        filterLength = (int) (4.0 / (2000.0f / sampleRate));
        if ((filterLength % 2) != 1)
            ++filterLength;

        // Allocate mem
        if (cosTaps == null)
            cosTaps = new float[filterLength];
        if (cosTaps.length != filterLength)
            cosTaps = new float[filterLength];
        if (sinTaps == null)
            sinTaps = new float[filterLength];
        if (sinTaps.length != filterLength)
            sinTaps = new float[filterLength];

        // Make the curve
        float f = Math.min(20000.0f, Math.max(20.0f, frequency + frequencyOffset));
        EqualizerCurves.highPass(cosTaps, f, sampleRate);
        EqualizerCurves.lowPass(sinTaps, f, sampleRate);

        // Mark the taps as designed
        needsRedesign = true;
    }

    /**
     * Apply the effect to samples passed in.
     * 
     * @param samples
     *             The samples to apply to
     * @param sampleSide
     *             the side chain samples
     * @param numChannels
     *             The number of channels
     * @param chanSelect
     *             The channel select setting
     * @param sampleRate
     *             The sample rate
     * @param position
     *             The time position of samples[0]
     * @param fadeIn
     *             The time position to fade in to
     * @param fadeOut
     *             The time position to start fading out at.
     * @return True on success, false otherwise
     */
    public boolean apply(int[] samples, int[] sampleSide, int numChannels, int chanSelect, float sampleRate,
            double position, double fadeIn, double fadeOut) {
        // Check if we need to do anything
        final double SAMPLE_INT = 1.0 / (sampleRate * numChannels);
        // Blocks that end before fadeIn or start after fadeOut are returned untouched. A negative
        // fade time disables that check. SAMPLE_INT is seconds per interleaved int.
        if ((fadeIn >= 0.0) && ((position + (SAMPLE_INT * (double) samples.length)) < fadeIn))
            return true;
        else if ((fadeOut >= 0.0) && (position > fadeOut))
            return true;

        final double POSITION = position; // The current position

        // Setup our sizes
        history.allocate((int) ((float) filterLength * numChannels / samples.length) + 3, samples.length);
        // Add the current buffer to the history
        history.write(samples);

        if (sinBuffer == null)
            sinBuffer = new float[samples.length];
        if (sinBuffer.length != samples.length)
            sinBuffer = new float[samples.length];

        if (cosBuffer == null)
            cosBuffer = new float[samples.length];
        if (cosBuffer.length != samples.length)
            cosBuffer = new float[samples.length];

        synchronized (this) {
            // Check if we need to redesign our filter
            if (!needsRedesign) {
                float frequencyOffset = 0.0f;
                if (frequencyAutomation.getIsActive())
                    frequencyOffset = frequencyAutomation.getValueAt(POSITION);
                designFilter(sampleRate, frequencyOffset);
                lastFrequencyOffset = frequencyOffset;
            }

            // Find the oldest history buffer we need
            int currHistory = history.size() - 1;
            int currOffset = 0;

            // This walks back from the newest block until the read start lies filterLength frames
            // before its end. Older blocks beyond the one found are discarded.
            currOffset = 0 - filterLength * numChannels;
            while (currOffset < 0) {
                currOffset += samples.length;
                --currHistory;
            }

            // Remove any unneeded history buffers
            for (; currHistory > 0; --currHistory)
                history.discard();

            // Let the work begin!
            int filterStart = currHistory;
            int sampleStart = currOffset;
            int i = 0;
            int j = 0;
            // The FIR runs per frame. It starts filterLength frames back and steps across block
            // boundaries in the history. Missing blocks contribute nothing.
            for (i = 0, j = 0; i < samples.length; i += numChannels, j += numChannels) {
                float tempStartSin = 0.f;
                float tempStartCos = 0.f;
                float tempStartSinRight = 0.f;
                float tempStartCosRight = 0.f;
                int[] tempBuffer;
                double tempPosition = POSITION + ((double) i * SAMPLE_INT);
                float frequencyOffset = 0.0f;
                if (frequencyAutomation.getIsActive())
                    frequencyOffset = frequencyAutomation.getValueAt(tempPosition);

                // Check if we need to redesign our filter
                if (Math.abs((frequency + frequencyOffset) / (frequency + lastFrequencyOffset)) > 1.014) {
                    designFilter(sampleRate, frequencyOffset);
                    lastFrequencyOffset = frequencyOffset;
                } else if (Math.abs((frequency + lastFrequencyOffset) / (frequency + frequencyOffset)) > 1.014) {
                    designFilter(sampleRate, frequencyOffset);
                    lastFrequencyOffset = frequencyOffset;
                }

                if (sampleStart >= samples.length) {
                    ++filterStart;
                    sampleStart = 0;
                }

                // Set pointers
                currHistory = filterStart;
                currOffset = sampleStart;

                if (currHistory >= 0 && currHistory < history.size()) {
                    tempBuffer = history.peek(currHistory);
                } else {
                    tempBuffer = null;
                }

                // Find our taps
                for (int k = 0; k < filterLength; ++k) {
                    if (currOffset >= samples.length) {
                        ++currHistory;
                        if (currHistory >= 0 && currHistory < history.size()) {
                            tempBuffer = history.peek(currHistory);
                        }
                        currOffset = 0;
                    }

                    if (tempBuffer != null) {
                        // Filter the left channel
                        tempStartCos += tempBuffer[currOffset] * cosTaps[k];
                        tempStartSin += tempBuffer[currOffset] * sinTaps[k];
                        // Filter the right channel
                        if (numChannels > 1) {
                            tempStartCosRight += tempBuffer[currOffset + 1] * cosTaps[k];
                            tempStartSinRight += tempBuffer[currOffset + 1] * sinTaps[k];
                        }
                    }
                    currOffset += numChannels;
                }

                // The float sums are clamped to the int sample range so that the later scaling
                // stays within -1 to 1.
                sinBuffer[j] = Math.max(Math.min(tempStartSin, Integer.MAX_VALUE), Integer.MIN_VALUE);
                cosBuffer[j] = Math.max(Math.min(tempStartCos, Integer.MAX_VALUE), Integer.MIN_VALUE);
                if (numChannels > 1) {
                    sinBuffer[j + 1] = Math.max(Math.min(tempStartSinRight, Integer.MAX_VALUE), Integer.MIN_VALUE);
                    cosBuffer[j + 1] = Math.max(Math.min(tempStartCosRight, Integer.MAX_VALUE), Integer.MIN_VALUE);
                }

                sampleStart += numChannels;
            }

            float gain = (float) Math.exp(this.thresholdDb * DB_LOG_FACTOR);

            for (i = 0; i < samples.length; i += numChannels) {
                float origLeft = 0.0f;
                float origRight = 0.0f;
                float newLeft = 0.0f;
                float newRight = 0.0f;
                int sign = 0;

                final double tempPosition = POSITION + ((double) i * SAMPLE_INT);
                double thresholdOffset = 0.0;
                if (thresholdAutomation.getIsActive())
                    thresholdOffset = thresholdAutomation.getValueAt(tempPosition);
                double gainOffset = 0.0;
                if (gainAutomation.getIsActive())
                    gainOffset = gainAutomation.getValueAt(tempPosition);
                double dryMixOffset = 0.0;
                if (dryMixAutomation.getIsActive())
                    dryMixOffset = dryMixAutomation.getValueAt(tempPosition) * .01f;
                double wetMixOffset = 0.0;
                if (wetMixAutomation.getIsActive())
                    wetMixOffset = wetMixAutomation.getValueAt(tempPosition) * .01f;

                // The automated threshold and gain are clamped to the same dB ranges as the
                // setters, then converted to linear levels.
                float thresholdTemp = (float) Math.exp(Math.min(0.0, Math.max(-50.0, thresholdDb + thresholdOffset)) * DB_LOG_FACTOR);
                float gainTemp = (float) Math.exp(Math.min(20.0, Math.max(-20.0, gainDb + gainOffset)) * DB_LOG_FACTOR);

                // chanSelect 0 processes both channels, 1 only left and 2 only right. Mono always
                // processes its single channel.
                if (numChannels < 2 || ((chanSelect == 0) || (chanSelect == 1))) {
                    // Scale to [-1.f, 1.f]
                    origLeft = cosBuffer[i] * (1.0f / (float) Integer.MAX_VALUE);
                    sign = (origLeft >= 0.0f) ? 1 : -1;
                    // The modes are: 0 hard clip at the threshold; 1 cubic soft clip, flat beyond
                    // the threshold; 2 atan knee; 3 cubic growth above the threshold; other values
                    // apply the mode 3 curve only while the signal is not rising versus prevLeft.
                    switch (mode) {
                    case 0:
                        newLeft = sign * Math.min(Math.abs(origLeft), thresholdTemp);
                        break;
                    case 1:
                        if (Math.abs(origLeft) <= thresholdTemp)
                            newLeft = origLeft - (origLeft * origLeft * origLeft / 3.f);
                        else
                            newLeft = sign * (thresholdTemp - thresholdTemp * thresholdTemp * thresholdTemp / 3.f);
                        break;
                    case 2:
                        if (Math.abs(origLeft) <= thresholdTemp)
                            newLeft = origLeft;
                        else
                            newLeft = sign * (thresholdTemp + (float) Math.atan((Math.abs(origLeft) - thresholdTemp) / thresholdTemp) * thresholdTemp);
                        break;
                    case 3:
                        if (Math.abs(origLeft) <= thresholdTemp)
                            newLeft = origLeft;
                        else
                            newLeft = sign * (thresholdTemp
                                    + (Math.abs(origLeft) - thresholdTemp) * (Math.abs(origLeft) - thresholdTemp) * (Math.abs(origLeft) - thresholdTemp));
                        break;
                    default:
                        if (Math.abs(origLeft) <= thresholdTemp)
                            newLeft = origLeft;
                        else if (origLeft > prevLeft)
                            newLeft = origLeft;
                        else
                            newLeft = sign * (thresholdTemp
                                    + (Math.abs(origLeft) - thresholdTemp) * (Math.abs(origLeft) - thresholdTemp) * (Math.abs(origLeft) - thresholdTemp));
                        break;
                    }
                    // Samples before fadeIn stay unprocessed.
                    if (tempPosition < fadeIn) {
                        ; // do nothing
                    } else if (tempPosition < (fadeIn + 0.05)) {
                        // Fade us in
                        final double MULTIPLIER = (tempPosition - fadeIn) / 0.05;
                        samples[i] = (int) Math
                                .min(Math.max((((1 - MULTIPLIER) * samples[i] / (double) Integer.MAX_VALUE) + (MULTIPLIER * gainTemp * ((origLeft + (sinBuffer[i] * 1.f / (float) Integer.MAX_VALUE)) * (dryMix + dryMixOffset) + (newLeft * (wetMix + wetMixOffset)))))
                                        * (double) Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if ((tempPosition < fadeOut - 0.05) || (fadeOut < 0.0)) {
                        // Write us to the buffer as normal
                        samples[i] = (int) Math.min(Math.max(
                                gainTemp * ((origLeft + (sinBuffer[i] * (1 / (float) Integer.MAX_VALUE))) * (dryMix + dryMixOffset) + (newLeft * (wetMix + wetMixOffset))) * (double) Integer.MAX_VALUE,
                                Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (tempPosition < fadeOut) {
                        // Fade us out
                        final double MULTIPLIER = (fadeOut - tempPosition) / 0.05;
                        samples[i] = (int) Math
                                .min(Math.max((((1 - MULTIPLIER) * samples[i] / (double) Integer.MAX_VALUE) + (MULTIPLIER * gainTemp * ((origLeft + (sinBuffer[i] * 1.f / (float) Integer.MAX_VALUE)) * (dryMix + dryMixOffset) + (newLeft * (wetMix + wetMixOffset)))))
                                        * (double) Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                    // prevLeft is updated only when the left channel is processed, so skipped
                    // channels keep their old history for the default mode.
                    prevLeft = origLeft;
                }
                if (numChannels >= 2 && ((chanSelect == 0) || (chanSelect == 2))) {
                    // Scale to [-1.f, 1.f]
                    origRight = cosBuffer[i + 1] * (1.0f / (float) Integer.MAX_VALUE);
                    sign = (origRight >= 0.f) ? 1 : -1;
                    switch (mode) {
                    case 0:
                        newRight = sign * Math.min(Math.abs(origRight), thresholdTemp);
                        break;
                    case 1:
                        if (Math.abs(origRight) <= thresholdTemp)
                            newRight = origRight - (origRight * origRight * origRight / 3.f);
                        else
                            newRight = sign * (thresholdTemp - thresholdTemp * thresholdTemp * thresholdTemp / 3.f);
                        break;
                    case 2:
                        if (Math.abs(origRight) <= thresholdTemp)
                            newRight = origRight;
                        else
                            newRight = sign * (thresholdTemp + (float) Math.atan((Math.abs(origRight) - thresholdTemp) / thresholdTemp) * thresholdTemp);
                        break;
                    case 3:
                        if (Math.abs(origRight) <= thresholdTemp)
                            newRight = origRight;
                        else
                            newRight = sign * (thresholdTemp
                                    + (Math.abs(origRight) - thresholdTemp) * (Math.abs(origRight) - thresholdTemp) * (Math.abs(origRight) - thresholdTemp));
                        break;
                    default:
                        if (Math.abs(origRight) <= thresholdTemp)
                            newRight = origRight;
                        else if (origRight > prevRight)
                            newRight = origRight;
                        else
                            newRight = sign * (thresholdTemp
                                    + (Math.abs(origRight) - thresholdTemp) * (Math.abs(origRight) - thresholdTemp) * (Math.abs(origRight) - thresholdTemp));
                        break;
                    }
                    if (tempPosition < fadeIn) {
                        ; // do nothing
                    } else if (tempPosition < (fadeIn + 0.05)) {
                        // Fade us in
                        final double MULTIPLIER = (tempPosition - fadeIn) / 0.05;

                        samples[i + 1] = (int) Math
                                .min(Math.max((((1 - MULTIPLIER) * samples[i + 1] / (double) Integer.MAX_VALUE) + (MULTIPLIER * gainTemp * ((origRight + (sinBuffer[i + 1] * 1.f / (float) Integer.MAX_VALUE)) * (dryMix + dryMixOffset) + (newRight * (wetMix + wetMixOffset)))))
                                        * (double) Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if ((tempPosition < fadeOut - 0.05) || (fadeOut < 0.0)) {
                        // Write us to the buffer as normal
                        samples[i + 1] = (int) Math.min(Math.max((gainTemp
                                * ((origRight + (sinBuffer[i + 1] * 1 / (float) Integer.MAX_VALUE)) * (dryMix + dryMixOffset) + (newRight * (wetMix + wetMixOffset))))
                                * (double) Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    } else if (tempPosition < fadeOut) {
                        // Fade us out
                        final double MULTIPLIER = (fadeOut - tempPosition) / 0.05;

                        samples[i + 1] = (int) Math
                                .min(Math.max((((1 - MULTIPLIER) * samples[i + 1] / (double) Integer.MAX_VALUE) + (MULTIPLIER * gainTemp * ((origRight + (sinBuffer[i + 1] * 1.f / (float) Integer.MAX_VALUE)) * (dryMix + dryMixOffset) + (newRight * (wetMix + wetMixOffset)))))
                                        * (double) Integer.MAX_VALUE, Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                    prevRight = origRight;
                }
            }
        }

        return true;
    }
}
