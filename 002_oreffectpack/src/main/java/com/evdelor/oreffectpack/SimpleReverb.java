/*
 * Implements a reverb that processes interleaved integer audio in place, one block per apply call.
 * It has seven parameters, and each has a stored value, an automation curve and an undo path. Each
 * apply filters the input through a level-dependent tilt built from two FIR kernels, delays it by
 * the pre-delay and scales it by the early level. It then passes the result through three chained
 * allpass stages whose histories are ring buffers of per-call blocks, and mixes wet and dry with
 * short fades at the edit bounds. startPlay must run before a new pass so the histories start
 * empty and the delay lengths are recomputed for the current sample rate. The setters, setEqual,
 * readObject and apply touch the parameter fields under the object's lock; writeObject reads them
 * without it.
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

public class SimpleReverb extends Undo implements AutomationOwnerInterface, EffectInterface {
    /**
     * Stored parameter values: preDelay and decayTime in seconds, the levels and mixes as 0..1
     * fractions, and tone in -1..1. The setters clamp to these ranges, and apply adds automation
     * offsets on top and clamps again.
     */
    float preDelay = 0.05f;
    float earlyLevel = 0.75f;
    float decayTime = 1.0f;
    float tone = 0.0f;
    float level = 0.5f;
    float dryMix = 1.0f;
    float wetMix = 1.0f;
    /**
     * One automation curve per parameter; getAutomation returns them in this declaration order at
     * indices 0 to 6, and writeObject and readObject use the same order.
     */
    private Automation preDelayAutomation;
    private Automation earlyLevelAutomation;
    private Automation decayTimeAutomation;
    private Automation toneAutomation;
    private Automation levelAutomation;
    private Automation dryMixAutomation;
    private Automation wetMixAutomation;
    /**
     * Equal to the indices at which getAutomation returns dryMixAutomation and wetMixAutomation.
     */
    public static final byte AUTOMATION_DRYMIX = 5;
    public static final byte AUTOMATION_WETMIX = 6;
    /**
     * Last committed value of each parameter, the baseline each setter compares against before
     * firing an undo event. They move only when an undo event fires, and in readObject, setEqual
     * and the constructor.
     */
    private transient float lastPreDelay;
    private transient float lastEarlyLevel;
    private transient float lastDecayTime;
    private transient float lastTone;
    private transient float lastLevel;
    private transient float lastDryMix;
    private transient float lastWetMix;
    /**
     * Early and late allpass delays counted in interleaved values (frames times numChannels),
     * computed on the first apply after each startPlay.
     */
    private transient int earlyDelay = 1;
    private transient int lateDelay = 1;
    /**
     * Cleared by startPlay so the next apply recomputes earlyDelay and lateDelay for its sample
     * rate and channel count.
     */
    private transient boolean initialized = false;
    /**
     * Tilt-filter kernels, both kernelLength long. kernelsReady starts false and is cleared only
     * by setEqual, so the kernels are built on the first apply and after each setEqual, not on
     * startPlay.
     */
    private transient float[] lowPassKernel = null;
    private transient float[] highPassKernel = null;
    private transient int kernelLength = 0;
    private transient boolean kernelsReady = false;
    /**
     * History of raw input blocks that lets the tilt filter reach kernelLength frames back into
     * earlier calls.
     */
    private transient IntRingBuffer inputDelay = new IntRingBuffer();
    /**
     * One filtered float block per apply call, read back by the pre-delay stage and trimmed in
     * step with the delay lines at the end of apply.
     */
    private transient Vector filteredBlocks = new Vector(0);
    /**
     * Per-stage histories: delayLine1 holds the early signal, delayLine2 the first stage output,
     * delayLine4 the second stage output and delayLine5 the last stage output. Each gets one block
     * per call and loses the same count at the end of apply, which keeps a slot index referring to
     * the same call in all of them.
     */
    private transient FloatRingBuffer delayLine1 = new FloatRingBuffer();
    private transient FloatRingBuffer delayLine2 = new FloatRingBuffer();
    private transient FloatRingBuffer delayLine3 = new FloatRingBuffer();
    private transient FloatRingBuffer delayLine4 = new FloatRingBuffer();
    private transient FloatRingBuffer delayLine5 = new FloatRingBuffer();
    private transient String language;
    /**
     * Translates undo descriptions and automation titles; the setters call it, so it must exist
     * before any undo event fires.
     */
    transient Translations localizer;
    /**
     * Natural logs used to turn powers into exp calls: exp(LOG_TEN * x) is 10^x and exp(LOG_MILLI
     * * x) is 0.001^x.
     */
    private static final double LOG_TEN = Math.log(10.0);
    private static final double LOG_MILLI = Math.log(0.001);

    /**
     * Logs any value outside 0..0.5 s, then clamps it, so 0.7 is logged and stored as 0.5. With bl
     * true and p different from lastPreDelay, the field holds the old value while fireUndoEvent
     * runs, then both take p. With bl false only the field changes. Starting at 0.05, the calls
     * (0.1, false), (0.2, false) and (0.2, true) fire one undo event, with preDelay reading 0.05
     * during it.
     */
    public final void setPreDelay(float p, boolean bl) {
        if (p < 0.0f || p > 0.5f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-6467708645018901838L, -7118348746901934523L, 2910556479389175751L, -1682053373480657068L, 6843923302594056376L, -9012110219150886233L, 6439349359356997330L, -1990850164308254012L}).toString());
        }
        p = Math.max(0.0f, Math.min(0.5f, p));
        synchronized (this) {
            if (p != this.lastPreDelay && bl) {
                this.preDelay = this.lastPreDelay;
                this.fireUndoEvent(new UndoEvent(this, this.localizer.translate(new PackedTextDecoder(new long[]{8512387255486903546L, -3683433795756860597L, -517668699480435934L, 3881031526609972557L}).toString())));
                this.lastPreDelay = p;
            }
            this.preDelay = p;
        }
    }

    /**
     * Same clamp-and-undo pattern as setPreDelay over 0..1. The comparison is exact float
     * equality, so a value equal to lastEarlyLevel never fires an undo event, even with bl true.
     */
    public final void setEarlyLevel(float f, boolean bl) {
        if (f < 0.0f || f > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{477098869296697621L, -3071061796479287059L, -506830825226379047L, 4671344300468840183L, -6144753763818746183L, 5358922988587238005L, 1188663034945195792L, -7276476833111320099L, 6120781576824586892L}).toString());
        }
        f = Math.max(0.0f, Math.min(1.0f, f));
        synchronized (this) {
            if (f != this.lastEarlyLevel && bl) {
                this.earlyLevel = this.lastEarlyLevel;
                this.fireUndoEvent(new UndoEvent(this, this.localizer.translate(new PackedTextDecoder(new long[]{562370098934812953L, -2749472880425890767L, 1428740150330901126L, 495331535448927249L}).toString())));
                this.lastEarlyLevel = f;
            }
            this.earlyLevel = f;
        }
    }

    /**
     * Decay time in seconds, clamped to 0..1. At 0 the allpass gain computed in apply becomes 0,
     * because 0.023 / 0.0 is infinite and exp of negative infinity is 0.
     */
    public final void setDecayTime(float f, boolean bl) {
        if (f < 0.0f || f > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-4291355165409755133L, -3677492411030933598L, 5751793482981354444L, -9086828522963969054L, -9096693980045299813L, 2083962129416831312L, 3690908581258399236L, 141729637607850528L}).toString());
        }
        f = Math.max(0.0f, Math.min(1.0f, f));
        synchronized (this) {
            if (f != this.lastDecayTime && bl) {
                this.decayTime = this.lastDecayTime;
                this.fireUndoEvent(new UndoEvent(this, this.localizer.translate(new PackedTextDecoder(new long[]{556136035210648000L, 4603813534993150214L, -5129329467978102307L, -4551254508384745745L}).toString())));
                this.lastDecayTime = f;
            }
            this.decayTime = f;
        }
    }

    /**
     * Tone runs from -1 to 1 rather than 0..1; apply turns it into the last stage's delay, from
     * 0.013 s at -1 to 0.007 s at +1.
     */
    public final void setTone(float f, boolean bl) {
        if (f < -1.0f || f > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{-3362947653285592247L, -3236692606018026852L, -4988155205972773072L, -2763906754490664410L, -6937314182599845341L, 3121390514639984270L, 6928803712665791002L, 2466112985868554481L, 7824948583377734229L}).toString());
        }
        f = Math.max(-1.0f, Math.min(1.0f, f));
        synchronized (this) {
            if (f != this.lastTone && bl) {
                this.tone = this.lastTone;
                this.fireUndoEvent(new UndoEvent(this, this.localizer.translate(new PackedTextDecoder(new long[]{-6595258990041743073L, 4044426112191981880L, 3113416772199002846L, 8062178697315346700L}).toString())));
                this.lastTone = f;
            }
            this.tone = f;
        }
    }

    /**
     * Level sets the balance of the tilt filter in apply. At 0.5 the gain is 1, so both kernels
     * enter the sum unweighted.
     */
    public final void setLevel(float f, boolean bl) {
        if (f < 0.0f || f > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{2388094961752746952L, -6645576339605263761L, -2022134975176488930L, 1981629154849010502L, 148667699395424354L, -1917273411059063229L, -2879811226257742966L, 2694134646519847368L, -4211913671131552217L}).toString());
        }
        f = Math.max(0.0f, Math.min(1.0f, f));
        synchronized (this) {
            if (f != this.lastLevel && bl) {
                this.level = this.lastLevel;
                this.fireUndoEvent(new UndoEvent(this, this.localizer.translate(new PackedTextDecoder(new long[]{9187803766882901549L, 3993759519960054746L, 4082688849449819011L, 5662914270253923596L}).toString())));
                this.lastLevel = f;
            }
            this.level = f;
        }
    }

    /**
     * Same pattern as the other setters; clamping with min and max in the other order gives the
     * same 0..1 result.
     */
    public void setDryMix(float f, boolean bl) {
        if (f < 0.0f || f > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{8714250679801543535L, 877532479905271952L, 439885663630282252L, -2641593681601857479L, 6589203041470857395L, 8403798430873444581L, 8464972068523012890L, -6405092552952448612L}).toString());
        }
        f = Math.min(1.0f, Math.max(0.0f, f));
        synchronized (this) {
            if (this.lastDryMix != f && bl) {
                this.dryMix = this.lastDryMix;
                this.fireUndoEvent(new UndoEvent(this, this.localizer.translate(new PackedTextDecoder(new long[]{5142679593558286909L, 8036250410631480603L, -9061625893807900931L, 7843558678280761905L}).toString())));
                this.lastDryMix = f;
            }
            this.dryMix = f;
        }
    }

    /**
     * Weight of the final allpass output in the mix. Each setter fires its own undo event, so
     * changing dry and wet together records two.
     */
    public void setWetMix(float f, boolean bl) {
        if (f < 0.0f || f > 1.0f) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{2910907738949363868L, -3684979956360031046L, 6032821041503579848L, 7016613769127489029L, 4272196237838476420L, 7114146872242135731L, -7681888907110736180L, 3716787651441383762L}).toString());
        }
        f = Math.min(1.0f, Math.max(0.0f, f));
        synchronized (this) {
            if (this.lastWetMix != f && bl) {
                this.wetMix = this.lastWetMix;
                this.fireUndoEvent(new UndoEvent(this, this.localizer.translate(new PackedTextDecoder(new long[]{173498798233271949L, 6148032658061838192L, -615574790449407158L, -6615488872667220513L}).toString())));
                this.lastWetMix = f;
            }
            this.wetMix = f;
        }
    }

    /**
     * Reports that the effect takes no side-chain input.
     */
    public boolean allowsSideChaining() {
        return false;
    }

    /**
     * Writes a 9.0 marker, then eight floats in the order preDelay, earlyLevel, decayTime, tone,
     * decayTime, level, dryMix and wetMix, then the seven automations in getAutomation order;
     * readObject must consume exactly this sequence. It stops at the first automation whose save
     * returns false and turns an IOException into a logged false.
     */
    public boolean writeObject(WriteInterface writeInterface) {
        try {
            writeInterface.writeFloat(9.0f);
            writeInterface.writeFloat(this.preDelay);
            writeInterface.writeFloat(this.earlyLevel);
            writeInterface.writeFloat(this.decayTime);
            writeInterface.writeFloat(this.tone);
            writeInterface.writeFloat(this.decayTime);
            writeInterface.writeFloat(this.level);
            writeInterface.writeFloat(this.dryMix);
            writeInterface.writeFloat(this.wetMix);
            if (!this.preDelayAutomation.save(writeInterface)) {
                return false;
            }
            if (!this.earlyLevelAutomation.save(writeInterface)) {
                return false;
            }
            if (!this.decayTimeAutomation.save(writeInterface)) {
                return false;
            }
            if (!this.toneAutomation.save(writeInterface)) {
                return false;
            }
            if (!this.levelAutomation.save(writeInterface)) {
                return false;
            }
            if (!this.dryMixAutomation.save(writeInterface)) {
                return false;
            }
            if (!this.wetMixAutomation.save(writeInterface)) {
                return false;
            }
            return true;
        }
        catch (IOException iOException) {
            ErrorLogger.log(new PackedTextDecoder(new long[]{7117428622013827186L, -7147660256020102632L, -4577374208288158559L, -1355817878749134051L, -4611790538517941360L, -4861636431163512406L}).toString() + iOException);
            return false;
        }
    }

    /**
     * Reads the layout writeObject produces; the second decayTime slot overwrites the first. For a
     * marker of 3.0 or less the stream ends after level, so dryMix, wetMix and all automations
     * keep their current values. Only full success resyncs the last* baselines, so later setter
     * calls compare against the loaded values. A false return leaves the baselines alone and may
     * leave some fields already overwritten.
     */
    public boolean readObject(ReadInterface readInterface) {
        synchronized (this) {
            try {
                float version = readInterface.readFloat();
                this.preDelay = readInterface.readFloat();
                this.earlyLevel = readInterface.readFloat();
                this.decayTime = readInterface.readFloat();
                this.tone = readInterface.readFloat();
                this.decayTime = readInterface.readFloat();
                this.level = readInterface.readFloat();
                if (version > 3.0f) {
                    this.dryMix = readInterface.readFloat();
                    this.wetMix = readInterface.readFloat();
                    if (!this.preDelayAutomation.read(readInterface)) {
                        return false;
                    }
                    if (!this.earlyLevelAutomation.read(readInterface)) {
                        return false;
                    }
                    if (!this.decayTimeAutomation.read(readInterface)) {
                        return false;
                    }
                    if (!this.toneAutomation.read(readInterface)) {
                        return false;
                    }
                    if (!this.levelAutomation.read(readInterface)) {
                        return false;
                    }
                    if (!this.dryMixAutomation.read(readInterface)) {
                        return false;
                    }
                    if (!this.wetMixAutomation.read(readInterface)) {
                        return false;
                    }
                }
            }
            catch (IOException iOException) {
                ErrorLogger.log(new PackedTextDecoder(new long[]{-8802598776975321300L, 7094824264050149535L, 5016441885246129826L, 8328879837778620410L, -5677566683594118935L, 8097283404460465672L}).toString() + iOException);
                return false;
            }
        }
        this.lastPreDelay = this.preDelay;
        this.lastEarlyLevel = this.earlyLevel;
        this.lastDecayTime = this.decayTime;
        this.lastTone = this.tone;
        this.lastLevel = this.level;
        this.lastDryMix = this.dryMix;
        this.lastWetMix = this.wetMix;
        return true;
    }

    /**
     * Empties every history so a new pass starts silent, and clears initialized so apply
     * recomputes the delay lengths; kernels and parameters are kept.
     */
    public boolean startPlay() {
        this.inputDelay.reset();
        this.filteredBlocks.setSize(0);
        this.delayLine1.reset();
        this.delayLine2.reset();
        this.delayLine3.reset();
        this.delayLine4.reset();
        this.delayLine5.reset();
        this.initialized = false;
        return true;
    }

    public void stopPlay() {
    }

    /**
     * Reports data while delayLine5 holds any block, which needs at least one apply since
     * startPlay that got past the early-out checks.
     */
    public boolean hasData() {
        if (this.delayLine5.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reloads the label table for the new language. The automation titles were translated once in
     * the constructor and are not set again here.
     */
    public void setLanguage(String string) {
        this.language = string;
        this.localizer.loadLabels(new PackedTextDecoder(new long[]{6718135343172724805L, -8347293406494087874L, -6615548201776226662L}).toString(), this.language);
    }

    /**
     * Each last* baseline starts at its default, so a first setter call with the default value
     * fires no undo event. Labels are loaded before the automations so their titles can be
     * translated. The ranges are the offsets apply allows: ±500 ms for pre-delay and ±1000 ms for
     * decay, scaled by 0.001 into seconds, and ±100 % for early level, level and the mixes, scaled
     * by 0.01.
     */
    public SimpleReverb() {
        this.lastPreDelay = this.preDelay;
        this.lastEarlyLevel = this.earlyLevel;
        this.lastDecayTime = this.decayTime;
        this.lastTone = this.tone;
        this.lastLevel = this.level;
        this.lastDryMix = this.dryMix;
        this.lastWetMix = this.wetMix;
        this.language = new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
        this.localizer = new Translations();
        this.localizer.loadLabels(new PackedTextDecoder(new long[]{6718135343172724805L, -8347293406494087874L, -6615548201776226662L}).toString(), this.language);
        this.preDelayAutomation = new Automation();
        this.preDelayAutomation.setTitle(this.localizer.translate(new PackedTextDecoder(new long[]{3938449099094787665L, -5423160129902954319L, -8530443762626472305L}).toString()));
        this.preDelayAutomation.setMinimum(-500.0f);
        this.preDelayAutomation.setMaximum(500.0f);
        this.preDelayAutomation.setDisplayLabel("ms");
        this.preDelayAutomation.setDisplayDecimals(0);
        this.earlyLevelAutomation = new Automation();
        this.earlyLevelAutomation.setTitle(this.localizer.translate(new PackedTextDecoder(new long[]{-4838050945920798598L, 5747910170326615670L, 6828297516106883108L, 5881213507999835543L}).toString()));
        this.earlyLevelAutomation.setMinimum(-100.0f);
        this.earlyLevelAutomation.setMaximum(100.0f);
        this.earlyLevelAutomation.setDisplayLabel("%");
        this.earlyLevelAutomation.setDisplayDecimals(0);
        this.decayTimeAutomation = new Automation();
        this.decayTimeAutomation.setTitle(this.localizer.translate(new PackedTextDecoder(new long[]{-3745735147815780282L, -7658562918417995473L, -8716680647292948318L}).toString()));
        this.decayTimeAutomation.setMinimum(-1000.0f);
        this.decayTimeAutomation.setMaximum(1000.0f);
        this.decayTimeAutomation.setDisplayLabel("ms");
        this.decayTimeAutomation.setDisplayDecimals(0);
        this.toneAutomation = new Automation();
        this.toneAutomation.setTitle(this.localizer.translate(new PackedTextDecoder(new long[]{-4973914420450480690L, 6021978507036994678L, 2852542595239620451L, 6075392444473739916L}).toString()));
        this.toneAutomation.setMinimum(-100.0f);
        this.toneAutomation.setMaximum(100.0f);
        this.toneAutomation.setDisplayLabel("%");
        this.toneAutomation.setDisplayDecimals(0);
        this.levelAutomation = new Automation();
        this.levelAutomation.setTitle(this.localizer.translate(new PackedTextDecoder(new long[]{2943424399497539034L, -3891856577281373032L, 2744433922310903052L, 1177143259645232094L}).toString()));
        this.levelAutomation.setMinimum(-100.0f);
        this.levelAutomation.setMaximum(100.0f);
        this.levelAutomation.setDisplayLabel("%");
        this.levelAutomation.setDisplayDecimals(0);
        this.dryMixAutomation = new Automation();
        this.dryMixAutomation.setTitle(this.localizer.translate(new PackedTextDecoder(new long[]{9034513106995050075L, -5073330487352237404L, -5828196307010865277L}).toString()));
        this.dryMixAutomation.setMinimum(-100.0f);
        this.dryMixAutomation.setMaximum(100.0f);
        this.dryMixAutomation.setDisplayLabel("%");
        this.dryMixAutomation.setDisplayDecimals(0);
        this.wetMixAutomation = new Automation();
        this.wetMixAutomation.setTitle(this.localizer.translate(new PackedTextDecoder(new long[]{181156500151055412L, -9127717109771583858L, -6011104597248935609L}).toString()));
        this.wetMixAutomation.setMinimum(-100.0f);
        this.wetMixAutomation.setMaximum(100.0f);
        this.wetMixAutomation.setDisplayLabel("%");
        this.wetMixAutomation.setDisplayDecimals(0);
    }

    /**
     * Must stay equal to the number of cases in getAutomation, indices 0 to 6.
     */
    public int getNumAutomations() {
        return 7;
    }

    /**
     * Index order matches writeObject and readObject; any other index gives null.
     */
    public Automation getAutomation(int index) {
        switch (index) {
            case 0: {
                return this.preDelayAutomation;
            }
            case 1: {
                return this.earlyLevelAutomation;
            }
            case 2: {
                return this.decayTimeAutomation;
            }
            case 3: {
                return this.toneAutomation;
            }
            case 4: {
                return this.levelAutomation;
            }
            case 5: {
                return this.dryMixAutomation;
            }
            case 6: {
                return this.wetMixAutomation;
            }
        }
        return null;
    }

    /**
     * Ignores null and any effect that is not a SimpleReverb. Copies the parameters, resyncs the
     * last* baselines so the copy does not turn into an undo step, copies each automation, and
     * clears kernelsReady so the next apply rebuilds the tilt kernels.
     */
    public void setEqual(EffectInterface other) {
        if (other == null) {
            return;
        }
        if (!(other instanceof SimpleReverb)) {
            return;
        }
        SimpleReverb simpleReverb = (SimpleReverb)other;
        synchronized (this) {
            this.preDelay = simpleReverb.preDelay;
            this.earlyLevel = simpleReverb.earlyLevel;
            this.decayTime = simpleReverb.decayTime;
            this.tone = simpleReverb.tone;
            this.level = simpleReverb.level;
            this.dryMix = simpleReverb.dryMix;
            this.wetMix = simpleReverb.wetMix;
            this.kernelsReady = false;
            this.lastPreDelay = this.preDelay;
            this.lastEarlyLevel = this.earlyLevel;
            this.lastDecayTime = this.decayTime;
            this.lastTone = this.tone;
            this.lastLevel = this.level;
            this.lastDryMix = this.dryMix;
            this.lastWetMix = this.wetMix;
            this.preDelayAutomation.setEqual(simpleReverb.preDelayAutomation);
            this.earlyLevelAutomation.setEqual(simpleReverb.earlyLevelAutomation);
            this.decayTimeAutomation.setEqual(simpleReverb.decayTimeAutomation);
            this.toneAutomation.setEqual(simpleReverb.toneAutomation);
            this.levelAutomation.setEqual(simpleReverb.levelAutomation);
            this.dryMixAutomation.setEqual(simpleReverb.dryMixAutomation);
            this.wetMixAutomation.setEqual(simpleReverb.wetMixAutomation);
        }
    }

    /**
     * Processes one interleaved block in place and always returns true. dt is the time step per
     * interleaved value, so samples.length * dt is the block length: 8820 stereo values at 44100
     * Hz give dt = 1/88200 and 0.1 s. audioPos is the time of samples[0], and a negative edit
     * bound leaves that side open. A block that passes the early-out checks adds one block to each
     * history, and later stages read that history a fixed count of values back, across block
     * boundaries.
     */
    public boolean apply(int[] samples, int[] sideChainSamples, int numChannels, int sideChainChannel, float sampleRate, double audioPos, double startEditPos, double endEditPos) {
        int n;
        double dt = 1.0 / (double)(sampleRate * (float)numChannels);
        // Runs outside the lock, once per startPlay. Multiplying by numChannels keeps each delay a
        // whole number of frames; 0.003 s and 0.017 s at 44100 Hz pass 132 and 749 to delayLength.
        if (!this.initialized) {
            this.earlyDelay = EqualizerCurves.delayLength((int)(0.003f * sampleRate)) * numChannels;
            this.lateDelay = EqualizerCurves.delayLength((int)(0.017f * sampleRate)) * numChannels;
            this.initialized = true;
        }
        synchronized (this) {
            if (!this.kernelsReady) {
                // odd-length filter kernels for the level tilt
                this.kernelLength = (int)(4.0 / (double)(2000.0f / sampleRate));
                if (this.kernelLength % 2 != 1) {
                    this.kernelLength++;
                }
                // The arrays are reused while their length matches, so only a change in
                // kernelLength reallocates them.
                if (this.lowPassKernel == null) {
                    this.lowPassKernel = new float[this.kernelLength];
                }
                if (this.lowPassKernel.length != this.kernelLength) {
                    this.lowPassKernel = new float[this.kernelLength];
                }
                if (this.highPassKernel == null) {
                    this.highPassKernel = new float[this.kernelLength];
                }
                if (this.highPassKernel.length != this.kernelLength) {
                    this.highPassKernel = new float[this.kernelLength];
                }
                // Both kernels are filled from EqualizerCurves with 4000.0f and the sample rate;
                // the filter loop multiplies the first by gain and divides the second by it.
                EqualizerCurves.lowPass(this.lowPassKernel, 4000.0f, sampleRate);
                EqualizerCurves.highPass(this.highPassKernel, 4000.0f, sampleRate);
                this.kernelsReady = true;
            }
            // nothing to do before the edited range or after the tail has died out
            if (startEditPos >= 0.0 && audioPos + (double)samples.length * dt + (double)((float)this.kernelLength / sampleRate) < startEditPos) {
                return true;
            }
            // The tail runs on past endEditPos for decayTime plus preDelay, at most 1.5 s with the
            // clamped ranges. After that, blocks come back untouched and the histories stop
            // growing.
            if (endEditPos >= 0.0 && audioPos > endEditPos + (double)this.decayTime + (double)this.preDelay) {
                return true;
            }
            // gain is 10^((level * 10 - 5) / 25): level 0 gives about 0.631, 0.5 gives 1 and 1
            // gives about 1.585. The per-frame loop recomputes it with automation included.
            float gain = (float)Math.exp(LOG_TEN * (double)(this.level * 10.0f - 5.0f) / 25.0);
            // lastA is 0.001^(0.023 / decayTime), about 0.853 at 1 s, which makes ga about 0.597.
            // ga keeps this value only for an empty block, because each allpass loop recomputes it
            // per frame.
            float lastA = (float)Math.exp(LOG_MILLI * 0.023000000044703484 / (double)this.decayTime);
            float ga = (float)((double)lastA * 0.7);
            // filter the input through the level tilt
            this.inputDelay.allocate((int)((float)this.kernelLength * (float)numChannels / (float)samples.length) + 3, samples.length);
            this.inputDelay.write(samples);
            float[] delayCombined = new float[samples.length];
            // Steps back kernelLength frames from the start of the newest block: -178 becomes 8642
            // in the block before the newest. On the first call after startPlay, sampleIndex1 ends
            // at -1, so those frames count as zero.
            int inputIndex1 = -this.kernelLength * numChannels;
            int sampleIndex1 = this.inputDelay.size() - 1;
            while (inputIndex1 < 0) {
                inputIndex1 += samples.length;
                --sampleIndex1;
            }
            // Discards older input blocks, pairing each discard with a decrement, until
            // sampleIndex1 reaches 0.
            while (sampleIndex1 > 0) {
                this.inputDelay.discard();
                --sampleIndex1;
            }
            int combIndex = 0;
            n = 0;
            // For each frame, sums the kernelLength frames ending just before it, oldest first,
            // with weight lowPassKernel * gain plus highPassKernel / gain. The window starts
            // kernelLength frames back, so the filtered signal trails the input by that many
            // frames.
            while (n < samples.length) {
                double pos = audioPos + (double)n * dt;
                float lAuto = 0.0f;
                if (this.levelAutomation.getIsActive()) {
                    // Automation is in percent, so a value of 20 adds 0.2 before the clamp to
                    // 0..1.
                    lAuto = this.levelAutomation.getValueAt(pos) * 0.01f;
                }
                float currentLevel = Math.min(1.0f, Math.max(0.0f, this.level + lAuto));
                gain = (float)Math.exp(LOG_TEN * (double)(currentLevel * 10.0f - 5.0f) / 25.0);
                if (inputIndex1 >= samples.length) {
                    ++sampleIndex1;
                    inputIndex1 = 0;
                }
                int localSampleIndex = sampleIndex1;
                int localInputIndex = inputIndex1;
                int[] block = null;
                // A slot outside the kept history leaves block null, so taps that fall before the
                // oldest kept block add nothing.
                if (sampleIndex1 >= 0 && sampleIndex1 < this.inputDelay.size()) {
                    block = this.inputDelay.peek(sampleIndex1);
                }
                float sumL = 0.0f;
                float sumR = 0.0f;
                int j = 0;
                while (j < this.kernelLength) {
                    // The window crosses into the next history block and restarts at its first
                    // value.
                    if (localInputIndex >= samples.length) {
                        ++localSampleIndex;
                        if (localSampleIndex >= 0 && localSampleIndex < this.inputDelay.size()) {
                            block = this.inputDelay.peek(localSampleIndex);
                        }
                        localInputIndex = 0;
                    }
                    if (block != null) {
                        float vL = block[localInputIndex];
                        float dL = this.lowPassKernel[j];
                        sumL = sumL + vL * dL * gain;
                        sumL = sumL + vL * this.highPassKernel[j] / gain;
                        // Stereo is read as left then right per frame; only those two values of
                        // each frame enter the filter.
                        if (numChannels > 1) {
                            float vR = block[localInputIndex + 1];
                            sumR = sumR + vR * dL * gain;
                            sumR = sumR + vR * this.highPassKernel[j] / gain;
                        }
                    }
                    ++j;
                    localInputIndex += numChannels;
                }
                // Holds the filtered value to about the int sample range before it is stored.
                sumL = Math.max(Math.min(sumL, 2.14748365E9f), -2.14748365E9f);
                delayCombined[combIndex] = sumL;
                if (numChannels > 1) {
                    sumR = Math.max(Math.min(sumR, 2.14748365E9f), -2.14748365E9f);
                    delayCombined[combIndex + 1] = sumR;
                }
                n += numChannels;
                inputIndex1 += numChannels;
                combIndex += numChannels;
            }
            // Each call appends exactly one filtered block, so filteredBlocks slots line up with
            // the delay-line slots.
            this.filteredBlocks.add(delayCombined);
            // pre-delay and early level
            float[] earlyReflection = new float[samples.length];
            double pos2 = audioPos;
            // Pre-delay automation is in ms, so 20 adds 0.02 s. It is sampled once per block at
            // audioPos, so the delay changes only between blocks.
            float preDelayMod = 0.0f;
            if (this.preDelayAutomation.getIsActive()) {
                preDelayMod = this.preDelayAutomation.getValueAt(pos2) * 0.001f;
            }
            float pd = Math.max(Math.min(0.5f, this.preDelay + preDelayMod), 0.0f);
            int sampleIndex2 = this.filteredBlocks.size() - 1;
            // Delay in interleaved values, rounded down to a whole frame: pd 0.05002 at 44100 Hz
            // stereo gives 4411.76, truncated to 4411 and then lowered to 4410.
            int pdelay = (int)(pd * sampleRate * (float)numChannels);
            while (pdelay > 0 && pdelay % numChannels != 0) {
                --pdelay;
            }
            // Finds the read point pdelay values back. sampleIndex3 keeps the oldest
            // filteredBlocks slot this read needs, for the trim at the end.
            int inputIndex2 = -Math.max(pdelay, 0);
            while (inputIndex2 < 0) {
                inputIndex2 += delayCombined.length;
                --sampleIndex2;
            }
            int sampleIndex3 = sampleIndex2;
            int outIndex = 0;
            while (outIndex < delayCombined.length) {
                double pos3 = audioPos + (double)outIndex * dt;
                float elMod = 0.0f;
                // Early level automation is in percent, scaled by 0.01.
                if (this.earlyLevelAutomation.getIsActive()) {
                    elMod = this.earlyLevelAutomation.getValueAt(pos3) * 0.01f;
                }
                float currentEarlyLevel = Math.min(1.0f, Math.max(0.0f, this.earlyLevel + elMod));
                if (inputIndex2 >= delayCombined.length) {
                    ++sampleIndex2;
                    inputIndex2 = 0;
                }
                // Until enough filtered blocks exist, the early signal stays zero.
                if (sampleIndex2 >= 0) {
                    float[] delayedCombined = (float[])this.filteredBlocks.get(sampleIndex2);
                    earlyReflection[outIndex] = delayedCombined[inputIndex2] * currentEarlyLevel;
                    if (numChannels > 1) {
                        earlyReflection[outIndex + 1] = delayedCombined[inputIndex2 + 1] * currentEarlyLevel;
                    }
                }
                outIndex += numChannels;
                inputIndex2 += numChannels;
            }
            // first allpass stage
            this.delayLine1.allocate((int)((float)this.lateDelay / (float)samples.length) + 3, samples.length);
            this.delayLine1.write(earlyReflection);
            float[] earlyDiffusedR1 = new float[samples.length];
            this.delayLine2.allocate((int)((float)this.lateDelay / (float)samples.length) + 3, samples.length);
            // A fresh zero block is pushed and fetched back as lateReflection for the loop to
            // fill.
            this.delayLine2.write(earlyDiffusedR1);
            float[] lateReflection = this.delayLine2.peek(this.delayLine2.size() - 1);
            int sampleIndex4 = this.delayLine1.size() - 1;
            int pdelay1 = this.lateDelay;
            // lateDelay is already a multiple of numChannels, so this loop leaves it unchanged.
            while (pdelay1 > 0 && pdelay1 % numChannels != 0) {
                --pdelay1;
            }
            int inputIndex3 = -Math.max(pdelay1, 0);
            while (inputIndex3 < 0) {
                inputIndex3 += earlyReflection.length;
                --sampleIndex4;
            }
            // The minIndex values track the oldest slot any stage reads this call; blocks older
            // than that are dropped at the end.
            int minIndex1 = Math.min(sampleIndex4, sampleIndex3);
            int outIndex1 = 0;
            while (outIndex1 < delayCombined.length) {
                double pos4 = audioPos + (double)outIndex1 * dt;
                float da = 0.0f;
                if (this.decayTimeAutomation.getIsActive()) {
                    // Decay automation is in ms, so 200 adds 0.2 s; ga is recomputed per frame
                    // from the clamped decay.
                    da = this.decayTimeAutomation.getValueAt(pos4) * 0.001f;
                }
                float currentDecayTime = Math.min(1.0f, Math.max(0.0f, this.decayTime + da));
                float la = (float)Math.exp(LOG_MILLI * 0.023000000044703484 / (double)currentDecayTime);
                ga = (float)((double)la * 0.7);
                if (inputIndex3 >= earlyReflection.length) {
                    ++sampleIndex4;
                    inputIndex3 = 0;
                }
                // With no history at that depth, the stage passes its input straight through.
                if (sampleIndex4 >= 0) {
                    float[] delayedEarly = this.delayLine1.peek(sampleIndex4);
                    float[] delayedLate1 = this.delayLine2.peek(sampleIndex4);
                    float oneR = delayedEarly[inputIndex3];
                    float twoR = delayedLate1[inputIndex3];
                    float y = ga * earlyReflection[outIndex1] + oneR - ga * twoR;
                    lateReflection[outIndex1] = y;
                    if (numChannels > 1) {
                        float oneRR = delayedEarly[inputIndex3 + 1];
                        float twoRR = delayedLate1[inputIndex3 + 1];
                        float y2 = ga * earlyReflection[outIndex1 + 1] + oneRR - ga * twoRR;
                        lateReflection[outIndex1 + 1] = y2;
                    }
                } else {
                    lateReflection[outIndex1] = earlyReflection[outIndex1];
                    if (numChannels > 1) {
                        lateReflection[outIndex1 + 1] = earlyReflection[outIndex1 + 1];
                    }
                }
                outIndex1 += numChannels;
                inputIndex3 += numChannels;
            }
            int minIndex2 = Math.min(sampleIndex4, minIndex1);
            // second allpass stage
            float[] earlyDiffusedR2 = new float[samples.length];
            this.delayLine4.allocate((int)((float)this.lateDelay / (float)samples.length) + 3, samples.length);
            this.delayLine4.write(earlyDiffusedR2);
            float[] lateDiffusedR = this.delayLine4.peek(this.delayLine4.size() - 1);
            int sampleIndex5 = this.delayLine2.size() - 1;
            int pdelay2 = this.earlyDelay;
            while (pdelay2 > 0 && pdelay2 % numChannels != 0) {
                --pdelay2;
            }
            int inputIndex4 = -Math.max(pdelay2, 0);
            while (inputIndex4 < 0) {
                inputIndex4 += lateDiffusedR.length;
                --sampleIndex5;
            }
            int minIndex3 = Math.min(sampleIndex5, minIndex2);
            int outIndex2 = 0;
            while (outIndex2 < delayCombined.length) {
                double pos5 = audioPos + (double)outIndex2 * dt;
                float dm = 0.0f;
                if (this.decayTimeAutomation.getIsActive()) {
                    dm = this.decayTimeAutomation.getValueAt(pos5) * 0.001f;
                }
                float currentDecay = Math.min(1.0f, Math.max(0.0f, this.decayTime + dm));
                float lb = (float)Math.exp(LOG_MILLI * 0.023000000044703484 / (double)currentDecay);
                // The ga left after this loop's last frame is the value the final stage uses for
                // every frame.
                ga = (float)((double)lb * 0.7);
                if (inputIndex4 >= delayCombined.length) {
                    ++sampleIndex5;
                    inputIndex4 = 0;
                }
                if (sampleIndex5 >= 0) {
                    float[] delayedLate2 = this.delayLine2.peek(sampleIndex5);
                    float[] delayedLate3 = this.delayLine4.peek(sampleIndex5);
                    float oneR = delayedLate2[inputIndex4];
                    float twoR = delayedLate3[inputIndex4];
                    float y = ga * lateReflection[outIndex2] + oneR - ga * twoR;
                    lateDiffusedR[outIndex2] = y;
                    if (numChannels > 1) {
                        float oneRR = delayedLate2[inputIndex4 + 1];
                        float twoRR = delayedLate3[inputIndex4 + 1];
                        float y2 = ga * lateReflection[outIndex2 + 1] + oneRR - ga * twoRR;
                        lateDiffusedR[outIndex2 + 1] = y2;
                    }
                } else {
                    lateDiffusedR[outIndex2] = lateReflection[outIndex2];
                    if (numChannels > 1) {
                        lateDiffusedR[outIndex2 + 1] = lateReflection[outIndex2 + 1];
                    }
                }
                outIndex2 += numChannels;
                inputIndex4 += numChannels;
            }
            // last stage, its delay set by the tone
            float[] lateDiffusedR2 = new float[samples.length];
            this.delayLine5.allocate((int)((float)this.lateDelay / (float)samples.length) + 3, samples.length);
            this.delayLine5.write(lateDiffusedR2);
            float[] toneReverb = this.delayLine5.peek(this.delayLine5.size() - 1);
            int sampleIndex6 = this.delayLine4.size() - 1;
            double pos6 = audioPos;
            float tMod = 0.0f;
            if (this.toneAutomation.getIsActive()) {
                // Tone automation is multiplied by 0.001 and sampled once at audioPos, so the tone
                // delay changes only between blocks.
                tMod = this.toneAutomation.getValueAt(pos6) * 0.001f;
            }
            float currentTone = Math.max(-1.0f, Math.min(1.0f, this.tone + tMod));
            // toneDelayTime is 0.01 - 0.003 * tone: 0.013 s at -1, 0.010 s at 0 and 0.007 s at +1.
            // At 44100 Hz, 0.010 s passes 441 to delayLength.
            float toneDelayTime = 0.01f - 0.006f * currentTone / 2.0f;
            int tonedelay = EqualizerCurves.delayLength((int)(toneDelayTime * sampleRate)) * numChannels;
            while (tonedelay > 0 && tonedelay % numChannels != 0) {
                --tonedelay;
            }
            int inputIndex5 = -Math.max(tonedelay, 0);
            while (inputIndex5 < 0) {
                inputIndex5 += lateReflection.length;
                --sampleIndex6;
            }
            if (sampleIndex6 >= 0) {
                this.delayLine4.peek(sampleIndex6);
                this.delayLine5.peek(sampleIndex6);
            }
            int minIndex4 = Math.min(sampleIndex6, minIndex3);
            // mix dry and wet, fading in and out at the edit bounds
            int outIndex3 = 0;
            // Writes y * wet + input * dry back into samples. In the first 0.05 s from
            // startEditPos it crossfades linearly from the untouched sample to the mix, and in the
            // last 0.05 s before endEditPos it fades back. At or after endEditPos nothing is
            // written, though the stages above still ran and kept their history. A negative
            // endEditPos gives the full mix after the fade-in.
            while (outIndex3 < samples.length) {
                double pos7 = audioPos + (double)outIndex3 * dt;
                // Dry and wet automation are in percent, scaled by 0.01.
                float wmAuto = 0.0f;
                if (this.dryMixAutomation.getIsActive()) {
                    wmAuto = this.dryMixAutomation.getValueAt(pos7) * 0.01f;
                }
                float wmOto = 0.0f;
                if (this.wetMixAutomation.getIsActive()) {
                    wmOto = this.wetMixAutomation.getValueAt(pos7) * 0.01f;
                }
                float currentDryMix = Math.min(1.0f, Math.max(0.0f, this.dryMix + wmAuto));
                float currentWetMix = Math.min(1.0f, Math.max(0.0f, this.wetMix + wmOto));
                if (inputIndex5 >= delayCombined.length) {
                    ++sampleIndex6;
                    inputIndex5 = 0;
                }
                // Only the last stage's history depth picks this branch; the else branch feeds the
                // second stage output straight into the mix.
                if (sampleIndex6 >= 0) {
                    float[] delayedLate1 = this.delayLine4.peek(sampleIndex6);
                    float[] delayedToneReverb = this.delayLine5.peek(sampleIndex6);
                    float y2 = ga * lateDiffusedR[outIndex3] + delayedLate1[inputIndex5] - ga * delayedToneReverb[inputIndex5];
                    toneReverb[outIndex3] = y2;
                    float mixery = y2 * currentWetMix + (float)samples[outIndex3] * currentDryMix;
                    // The left value is written for mono, or when sideChainChannel is 0 or 1. The
                    // right value is written for stereo when it is 0 or 2, so 1 and 2 each process
                    // one side only.
                    if ((numChannels < 2 || sideChainChannel == 0 || sideChainChannel == 1) && !(pos7 < startEditPos)) {
                        if (pos7 < startEditPos + 0.05) {
                            // Example: 0.02 s past startEditPos the fraction is 0.4, giving 0.6 of
                            // the original plus 0.4 of the mix.
                            double fraction = (pos7 - startEditPos) / 0.05;
                            samples[outIndex3] = (int)Math.min(Math.max((1.0 - fraction) * (double)samples[outIndex3] + fraction * (double)mixery, -2.147483648E9), 2.147483647E9);
                        } else if (!(pos7 < endEditPos - 0.05) && !(endEditPos < 0.0)) {
                            if (pos7 < endEditPos) {
                                // The fraction falls to 0 at endEditPos: 0.01 s before it gives
                                // 0.2 of the mix and 0.8 of the original.
                                double fraction = (endEditPos - pos7) / 0.05;
                                samples[outIndex3] = (int)Math.min(Math.max((1.0 - fraction) * (double)samples[outIndex3] + fraction * (double)mixery, -2.147483648E9), 2.147483647E9);
                            }
                        } else {
                            // The float limit 2.14748365E9 rounds to 2^31, and a float-to-int cast
                            // saturates at Integer.MAX_VALUE, so the result stays in range.
                            samples[outIndex3] = (int)Math.min(Math.max(mixery, -2.14748365E9f), 2.14748365E9f);
                        }
                    }
                    if (numChannels > 1 && (sideChainChannel == 0 || sideChainChannel == 2)) {
                        float y3 = ga * lateDiffusedR[outIndex3 + 1] + delayedLate1[inputIndex5 + 1] - ga * delayedToneReverb[inputIndex5 + 1];
                        toneReverb[outIndex3 + 1] = y3;
                        float mixeryR = y3 * currentWetMix + (float)samples[outIndex3 + 1] * currentDryMix;
                        if (!(pos7 < startEditPos)) {
                            if (pos7 < startEditPos + 0.05) {
                                double fraction = (pos7 - startEditPos) / 0.05;
                                samples[outIndex3 + 1] = (int)Math.min(Math.max((1.0 - fraction) * (double)samples[outIndex3 + 1] + fraction * (double)mixeryR, -2.147483648E9), 2.147483647E9);
                            } else if (!(pos7 < endEditPos - 0.05) && !(endEditPos < 0.0)) {
                                if (pos7 < endEditPos) {
                                    double fraction = (endEditPos - pos7) / 0.05;
                                    samples[outIndex3 + 1] = (int)Math.min(Math.max((1.0 - fraction) * (double)samples[outIndex3 + 1] + fraction * (double)mixeryR, -2.147483648E9), 2.147483647E9);
                                }
                            } else {
                                samples[outIndex3 + 1] = (int)Math.min(Math.max(mixeryR, -2.14748365E9f), 2.14748365E9f);
                            }
                        }
                    }
                } else {
                    // Without history at the last stage's depth, the second stage output is used
                    // as the wet signal and stored as this slot's output.
                    float y2 = lateDiffusedR[outIndex3];
                    toneReverb[outIndex3] = y2;
                    float mixery = y2 * currentWetMix + (float)samples[outIndex3] * currentDryMix;
                    if ((numChannels < 2 || sideChainChannel == 0 || sideChainChannel == 1) && !(pos7 < startEditPos)) {
                        if (pos7 < startEditPos + 0.05) {
                            double fraction = (pos7 - startEditPos) / 0.05;
                            samples[outIndex3] = (int)Math.min(Math.max((1.0 - fraction) * (double)samples[outIndex3] + fraction * (double)mixery, -2.147483648E9), 2.147483647E9);
                        } else if (!(pos7 < endEditPos - 0.05) && !(endEditPos < 0.0)) {
                            if (pos7 < endEditPos) {
                                double fraction = (endEditPos - pos7) / 0.05;
                                samples[outIndex3] = (int)Math.min(Math.max((1.0 - fraction) * (double)samples[outIndex3] + fraction * (double)mixery, -2.147483648E9), 2.147483647E9);
                            }
                        } else {
                            samples[outIndex3] = (int)Math.min(Math.max(mixery, -2.14748365E9f), 2.14748365E9f);
                        }
                    }
                    if (numChannels > 1 && (sideChainChannel == 0 || sideChainChannel == 2)) {
                        float y3 = lateDiffusedR[outIndex3 + 1];
                        toneReverb[outIndex3 + 1] = y3;
                        float mixeryR = y3 * currentWetMix + (float)samples[outIndex3 + 1] * currentDryMix;
                        if (!(pos7 < startEditPos)) {
                            if (pos7 < startEditPos + 0.05) {
                                double fraction = (pos7 - startEditPos) / 0.05;
                                samples[outIndex3 + 1] = (int)Math.min(Math.max((1.0 - fraction) * (double)samples[outIndex3 + 1] + fraction * (double)mixeryR, -2.147483648E9), 2.147483647E9);
                            } else if (!(pos7 < endEditPos - 0.05) && !(endEditPos < 0.0)) {
                                if (pos7 < endEditPos) {
                                    double fraction = (endEditPos - pos7) / 0.05;
                                    samples[outIndex3 + 1] = (int)Math.min(Math.max((1.0 - fraction) * (double)samples[outIndex3 + 1] + fraction * (double)mixeryR, -2.147483648E9), 2.147483647E9);
                                }
                            } else {
                                samples[outIndex3 + 1] = (int)Math.min(Math.max(mixeryR, -2.14748365E9f), 2.14748365E9f);
                            }
                        }
                    }
                }
                outIndex3 += numChannels;
                inputIndex5 += numChannels;
            }
            // drop blocks no stage needs any more
            int i = minIndex4;
            while (i > 0) {
                this.filteredBlocks.remove(0);
                this.delayLine1.discard();
                this.delayLine2.discard();
                this.delayLine3.discard();
                this.delayLine4.discard();
                this.delayLine5.discard();
                --i;
            }
            return true;
        }
    }
}
