/*
 * Applies tremolo, a sine-shaped gain swing in decibels, and vibrato, a sine-shaped read speed
 * through a short delay of past input, to interleaved integer audio, with separate left and right
 * settings that can be linked. Each setting has a stored value, an "active" copy holding the value
 * last committed to the undo log, and an Automation whose time-varying offset apply adds to the
 * stored value before clamping. apply keeps copies of about one second of recent input blocks,
 * moves a fractional read phase through them, and interpolates between two neighbouring frames. It
 * scales the result by the tremolo gain and blends it in with 50 ms fades at the edges of the
 * processed span. startPlay resets the phase, counters and history before a playback pass, and
 * writeObject and readObject persist settings and automations in one fixed order.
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
 * Tremolo and vibrato effect with separate settings and automations for
 * the left and right channels.
 */
public class Vibrato
        extends Undo
        implements AutomationOwnerInterface, EffectInterface
{
    /**
     * Base tremolo depth in dB, the peak of the gain swing. The default of 2 dB moves the gain
     * between about 0.794 and 1.259. The setters keep it within 0..10.
     */
    float tremoloDepthLeft = 2.0f;
    float tremoloDepthRight = 2.0f;
    /**
     * Tremolo rate in Hz, the frequency of the gain sine. The setters keep it within 0..20.
     */
    float tremoloRateLeft = 5.0f;
    float tremoloRateRight = 5.0f;
    /**
     * Base vibrato depth as a read-speed ratio, kept within 1.00..1.05. The read step swings
     * between 2 − depth and depth, so the default 1.025 bends pitch by up to about 43 cents
     * (1200·log2 1.025 ≈ 42.7). A depth of 1.0 gives no vibrato.
     */
    float vibratoDepthLeft = 1.025f;
    float vibratoDepthRight = 1.025f;
    /**
     * Vibrato rate in Hz, how many read-speed swings happen per second. It is kept within 0..20.
     */
    float vibratoRateLeft = 5.0f;
    float vibratoRateRight = 5.0f;

    /**
     * While true, each setter also writes the other channel's stored and active value, and
     * setLinked copies every left setting and automation onto the right.
     */
    boolean linked = false;

    /**
     * Each automation supplies an offset for a given time, and apply adds it to the matching base
     * value only when getIsActive reports true. Their order here is the order of getAutomation
     * indices and of the save and load sequence.
     */
    private Automation tremoloDepthLeftAutomation;
    private Automation tremoloDepthRightAutomation;
    private Automation tremoloRateLeftAutomation;
    private Automation tremoloRateRightAutomation;
    private Automation vibratoDepthLeftAutomation;
    private Automation vibratoDepthRightAutomation;
    private Automation vibratoRateLeftAutomation;
    private Automation vibratoRateRightAutomation;

    //  Copies of the recently received sample blocks
    private transient Vector<int[]> history = new Vector<>(0);

    /**
     * Value each setting had at its last undo-logged change. A setter compares the new value
     * against it to decide whether an undo event is due, and briefly writes it back into the
     * stored field so the event fires while the object still shows the old state. apply never
     * reads these.
     */
    private transient float activeTremoloDepthLeft = tremoloDepthLeft;
    private transient float activeTremoloDepthRight = tremoloDepthRight;
    private transient float activeTremoloRateLeft = tremoloRateLeft;
    private transient float activeTremoloRateRight = tremoloRateRight;
    private transient float activeVibratoDepthLeft = vibratoDepthLeft;
    private transient float activeVibratoDepthRight = vibratoDepthRight;
    private transient float activeVibratoRateLeft = vibratoRateLeft;
    private transient float activeVibratoRateRight = vibratoRateRight;

    /**
     * Passed to translator.loadLabels as its second argument; setLanguage replaces it and reloads.
     * Like every transient field here, Java serialization skips it, and persisted settings go
     * through writeObject instead.
     */
    private transient String language = (new PackedTextDecoder(
            new long[]{-6481627138822383546L, -4387448050672060813L})).toString();

    /**
     * Source of the translated automation titles and of the undo event descriptions.
     */
    transient Translations translator = new Translations();

    /**
     * Per-channel frame counters that drive the vibrato sine. apply advances them once per frame
     * and only startPlay zeroes them, so the sine runs on smoothly from one block to the next.
     */
    private transient long vibratoSampleCountLeft;
    private transient long vibratoSampleCountRight;
    /**
     * Fractional read positions, in frames, into the stored input. phase − 1 is the frame index
     * counted from the start of the newest block, so negative values point into earlier blocks.
     * startPlay and readObject set them to −440, about 441 frames behind the frame being written,
     * which is 10 ms at 44100 Hz.
     */
    private transient double vibratoPhaseLeft;
    private transient double vibratoPhaseRight;
    /**
     * False until the first frame after a reset has been processed. While it is false the phase is
     * not advanced, so the first output frame reads exactly at the starting phase.
     */
    private transient boolean started;
    /**
     * Frame counter for the tremolo sine. Both channels share it, so with equal rates their gain
     * swings stay in step.
     */
    private transient long tremoloSampleCount;

    /**
     * Last samples read from inside the newest history block. They are reused when a read index
     * runs past the end of that block.
     */
    private transient double heldLeftCurrent;
    private transient double heldRightCurrent;
    private transient double heldLeftNext;
    private transient double heldRightNext;
    /**
     * Automation rate offset in force when the last crossfade was started. apply compares the
     * current offset with it to detect a jump in vibrato rate.
     */
    private transient float lastVibratoRateOffsetLeft;
    private transient float lastVibratoRateOffsetRight;
    /**
     * Requests a rate-change crossfade. apply clears it on the frame where the fade actually
     * starts.
     */
    private transient boolean crossfadingLeft;
    private transient boolean crossfadingRight;
    /**
     * Crossfade ramp position, where 1 means idle. A fade starts one step below 1, falls by
     * 1/(0.1·sampleRate) per frame and snaps back to 1 on reaching 0. That makes about 0.1 s, or
     * 4410 frames at 44100 Hz.
     */
    private transient float crossfadeGainLeft;
    private transient float crossfadeGainRight;

    /**
     * Multiplying a dB value by this and passing it to Math.exp gives 10^(dB/20), the amplitude
     * factor. For example, 2 dB gives exp(0.2303) ≈ 1.259 and −2 dB gives ≈ 0.794.
     */
    private static final double NEPER_PER_DB = Math.log(10) / 20;


    /**
     * Labels are loaded before any automation is built, because every automation title below is
     * looked up through translator.
     */
    public Vibrato() {
        translator.loadLabels((new PackedTextDecoder(
                new long[]{4307950028068878342L, -683531936893754171L})).
                              toString(), language);

        // Runtime state starts zeroed here, with the phases at 0. startPlay later moves the phases
        // to −440.
        vibratoSampleCountLeft = 0;
        vibratoSampleCountRight = 0;
        vibratoPhaseLeft = 0;
        vibratoPhaseRight = 0;
        tremoloSampleCount = 0;
        started = false;

        tremoloDepthLeftAutomation = new Automation();
        tremoloDepthLeftAutomation.setTitle((translator.translate((new PackedTextDecoder(
                new long[]{3666327257731142694L, -3805371022336107920L,
                -6037179981480458145L, 2719946679475112548L}))
                .toString())));
        // Automation values are offsets, not absolute settings. apply adds this one to
        // tremoloDepthLeft and clamps the sum to 0..10, so a base of 2 dB with an offset of +10
        // still gives 10 dB, and an offset of −10 gives 0 dB.
        tremoloDepthLeftAutomation.setMinimum(-10);
        tremoloDepthLeftAutomation.setMaximum(10);
        tremoloDepthLeftAutomation.setDisplayLabel("dB");
        tremoloDepthLeftAutomation.setDisplayDecimals(1);

        tremoloDepthRightAutomation = new Automation();
        tremoloDepthRightAutomation.setTitle((translator.translate((new PackedTextDecoder(
                new long[]{-7808545401711850886L, -3321996972114425377L,
                -3371992368977118330L, -2960115726674191918L}))
                .toString())));
        // Same offset range and clamping as the left tremolo depth.
        tremoloDepthRightAutomation.setMinimum(-10);
        tremoloDepthRightAutomation.setMaximum(10);
        tremoloDepthRightAutomation.setDisplayLabel("dB");
        tremoloDepthRightAutomation.setDisplayDecimals(1);

        tremoloRateLeftAutomation = new Automation();
        tremoloRateLeftAutomation.setTitle((translator.translate((new PackedTextDecoder(
                new long[]{-1295292934235437069L, 5459535098729608301L,
                4102856245779010282L, -3415922877519511389L}))
                .toString())));
        // An offset of ±20 Hz can reach both ends of 0..20 from any base. A base of 5 Hz with an
        // offset of −8 is clamped to 0 Hz, where the sine argument stays 0 and the gain stays at 0
        // dB.
        tremoloRateLeftAutomation.setMinimum(-20);
        tremoloRateLeftAutomation.setMaximum(20);
        tremoloRateLeftAutomation.setDisplayLabel("Hz");
        tremoloRateLeftAutomation.setDisplayDecimals(1);

        tremoloRateRightAutomation = new Automation();
        tremoloRateRightAutomation.setTitle((translator.translate((new PackedTextDecoder(
                new long[]{-2069643738035248669L, 934752324958563583L,
                -334271619412615403L, 4633951326125675920L}))
                .toString())));
        tremoloRateRightAutomation.setMinimum(-20);
        tremoloRateRightAutomation.setMaximum(20);
        tremoloRateRightAutomation.setDisplayLabel("Hz");
        tremoloRateRightAutomation.setDisplayDecimals(1);

        vibratoDepthLeftAutomation = new Automation();
        vibratoDepthLeftAutomation.setTitle((translator.translate((new PackedTextDecoder(
                new long[]{4357199387418986933L, -1005805894029652792L,
                -7881817346064755811L, 4320280203669829093L}))
                .toString())));
        // The display range is in cents. Apply turns the offset into the ratio step 2^(c/1200) - 1,
        // as Flanger does for its rate, adds it to the depth ratio and clamps the sum to 1.00–1.05.
        vibratoDepthLeftAutomation.setMinimum(-104.99999f);
        vibratoDepthLeftAutomation.setMaximum(104.99999f);
        vibratoDepthLeftAutomation.setDisplayLabel("c");
        vibratoDepthLeftAutomation.setDisplayDecimals(0);

        vibratoDepthRightAutomation = new Automation();
        vibratoDepthRightAutomation.setTitle((translator.translate((new PackedTextDecoder(
                new long[]{-4175433758973145046L, -7271914332588592592L,
                -2646676967489536126L, -5042636477836836309L}))
                .toString())));
        // Same cents range and conversion as the left vibrato depth automation.
        vibratoDepthRightAutomation.setMinimum(-104.99999f);
        vibratoDepthRightAutomation.setMaximum(104.99999f);
        vibratoDepthRightAutomation.setDisplayLabel("c");
        vibratoDepthRightAutomation.setDisplayDecimals(0);

        vibratoRateLeftAutomation = new Automation();
        vibratoRateLeftAutomation.setTitle((translator.translate((new PackedTextDecoder(
                new long[]{6566058713669985918L, -6264511618829613775L,
                -4791587386522489488L, 631661617080934257L}))
                .toString())));
        // Added to vibratoRateLeft and clamped to 0..20 Hz in apply. Jumps in this offset are also
        // what start the rate crossfade there.
        vibratoRateLeftAutomation.setMinimum(-20);
        vibratoRateLeftAutomation.setMaximum(20);
        vibratoRateLeftAutomation.setDisplayLabel("Hz");
        vibratoRateLeftAutomation.setDisplayDecimals(1);

        vibratoRateRightAutomation = new Automation();
        vibratoRateRightAutomation.setTitle((translator.translate((new PackedTextDecoder(
                new long[]{-3431067864372005094L, 3209383937253402457L,
                -4094382203255794700L, 2897926954909458225L}))
                .toString())));
        vibratoRateRightAutomation.setMinimum(-20);
        vibratoRateRightAutomation.setMaximum(20);
        vibratoRateRightAutomation.setDisplayLabel("Hz");
        vibratoRateRightAutomation.setDisplayDecimals(1);


        // Gains of 1 with both flags false mean no crossfade is running.
        heldLeftCurrent = 0;
        heldRightCurrent = 0;
        heldLeftNext = 0;
        heldRightNext = 0;
        lastVibratoRateOffsetLeft = 0;
        lastVibratoRateOffsetRight = 0;
        crossfadingLeft = false;
        crossfadingRight = false;
        crossfadeGainLeft = 1;
        crossfadeGainRight = 1;
    }

    /**
     *  Method: setTremoloDepthLeft
     *
     *  Sets the Tremolo Depth, or depth of the effect, for the
     *  left channel.
     *
     *  @param tremoloDepthLeftP the depth, between 0 and 10dB
     *  @param undoLog whether to create an undo event
     */
    public final void setTremoloDepthLeft(float tremoloDepthLeftP,
                                          boolean undoLog) {
        //  check valid range
        if (tremoloDepthLeftP < 0 || tremoloDepthLeftP > 10) {
            // Out-of-range input is only logged. The call still goes on with the clamped value, so
            // 12 is stored as 10 and −1 as 0.
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{5418680917337425162L, -7942524947713134310L,
                    -4529408571739876345L, -2340923261157485560L,
                    8776626686163991788L, 930139372543306205L,
                    -3414613537018462535L}))
                                 .toString());
        }
        // Clamped before any comparison, so the undo check below compares against the value that
        // will really be stored.
        float newValue_ = Math.min(10, Math.max(0, tremoloDepthLeftP));
        // Locks the same monitor apply holds for a whole block, so a change never lands in the
        // middle of a block.
        synchronized (this) {
            //  Check if the setting has actually changed
            if ((activeTremoloDepthLeft != newValue_) &&
                    (undoLog)) {
                // Writes the last committed value back into the field, and into the right one when
                // linked, before the event fires. Example: the active value is 2, and calls with
                // undoLog false move the field through 4, 5 and 6. A final call with 6 and undoLog
                // true restores 2, fires once, then commits 6.
                tremoloDepthLeft = activeTremoloDepthLeft;
                if (linked) {
                    tremoloDepthRight = activeTremoloDepthRight;
                }
                //  Create undo event
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{-8040994988235160028L,
                                                    6428623679564933465L,
                                                    -54481641022352498L,
                                                    2882916810652928173L}))
                                                    .toString()))));
                // The new value becomes the undo reference, for both channels when linked.
                activeTremoloDepthLeft = newValue_;
                if (linked) { activeTremoloDepthRight = newValue_; }
            }
            // Stored on every call, logged or not. A call with undoLog false changes the field but
            // leaves the active value for the next logged call to compare against.
            tremoloDepthLeft = newValue_;
            if (linked) { tremoloDepthRight = tremoloDepthLeft; }
        }
    }

    /**
     *  Method: setTremoloDepthRight
     *
     *  Sets the Tremolo Depth, or depth of the effect, for the
     *  right channel.
     *
     *  @param tremoloDepthRightP the depth, between 0 and 10dB
     *  @param undoLog whether to create an undo event
     */
    public final void setTremoloDepthRight(float tremoloDepthRightP,
                                           boolean undoLog) {
        //  check valid range
        if (tremoloDepthRightP < 0 || tremoloDepthRightP > 10) {
            // As in the left setter, bad input is logged, then clamped below.
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{418705513082534578L, -6835364963817211960L,
                    5879014306318119842L, 8766404518770380245L,
                    -3938571086597264980L, 2632220938983611147L,
                    2606888356124022798L}))
                                 .toString());
        }
        // Mirror of setTremoloDepthLeft with the channels swapped, following the same restore,
        // fire and commit sequence.
        float newValue_ = Math.min(10, Math.max(0, tremoloDepthRightP));
        synchronized (this) {
            //  Check if the setting has actually changed
            if ((activeTremoloDepthRight != newValue_) &&
                    (undoLog)) {
                // Puts the committed value back before firing, so the event sees the state before
                // the change.
                tremoloDepthRight = activeTremoloDepthRight;
                if (linked) {
                    tremoloDepthLeft = activeTremoloDepthLeft;
                }
                //  Create undo event
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{3800799172464406786L,
                                                    878595264413127774L,
                                                    -2723445978256150130L,
                                                    -6317842274594902739L}))
                                                    .toString()))));
                // Commits the new undo reference, copied to the left when linked.
                activeTremoloDepthRight = newValue_;
                if (linked) { activeTremoloDepthLeft = newValue_; }
            }
            // Always stored, so calls with undoLog false still take effect at once in apply.
            tremoloDepthRight = newValue_;
            if (linked) { tremoloDepthLeft = tremoloDepthRight; }
        }
    }

    /**
     *  Method: setTremoloRateLeft
     *
     *  Sets the Tremolo Rate,
     *  or how fast the tremolo effect is applied to the signal for the
     *  left channel.
     *
     *  @param tremoloRateLeftP the rate, between 0 and 20 Hertz
     *  @param undoLog whether to create an undo event
     */
    public final void setTremoloRateLeft(float tremoloRateLeftP,
                                         boolean undoLog) {
        //  check valid range
        if (tremoloRateLeftP < 0 || tremoloRateLeftP > 20) {
            // Logged only; the clamped value is still used.
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{-1854740459679750206L, 5027971060233161584L,
                    -7117163841496498989L, 3392012319209240210L,
                    -4012732221425257760L, 2031053475461445004L,
                    -166212579926579270L}))
                                 .toString());
        }
        // Clamped to 0..20 Hz. At 0 Hz the tremolo sine argument stays 0, so the gain stays at 1.
        float newValue_ = Math.min(20, Math.max(0, tremoloRateLeftP));
        synchronized (this) {
            //  Check if the setting has actually changed
            if ((activeTremoloRateLeft != newValue_) &&
                    (undoLog)) {
                // Restores the committed rate before the undo event, as the depth setters do.
                tremoloRateLeft = activeTremoloRateLeft;
                if (linked) {
                    tremoloRateRight = activeTremoloRateRight;
                }
                //  Create undo event
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{6540269579525278609L,
                                                    -1314941517856699288L,
                                                    -8941532320960886859L,
                                                    6916455979718187102L,
                                                    677422382356119979L}))
                                                    .toString()))));
                // The committed rate becomes the reference for the next logged change.
                activeTremoloRateLeft = newValue_;
                if (linked) { activeTremoloRateRight = newValue_; }
            }
            // Always stored; linked mode copies it to the right channel too.
            tremoloRateLeft = newValue_;
            if (linked) { tremoloRateRight = tremoloRateLeft; }
        }
    }

    /**
     *  Method: setTremoloRateRight
     *
     *  Sets the Tremolo Rate,
     *  or how fast the tremolo effect is applied to the signal for the
     *  right channel.
     *
     *  @param tremoloRateRightP the rate, between 0 and 20 Hertz
     *  @param undoLog whether to create an undo event
     */
    public final void setTremoloRateRight(float tremoloRateRightP,
                                          boolean undoLog) {
        //  check valid range
        if (tremoloRateRightP < 0 || tremoloRateRightP > 20) {
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{-1657592448606318026L, -184782141104751969L,
                    -7440829862897028911L, 7897601764062409826L,
                    4536595482512182324L, 8094221626096105393L,
                    -2659688173852575802L}))
                                 .toString());
        }
        // Same clamp to 0..20 Hz as the left rate.
        float newValue_ = Math.min(20, Math.max(0, tremoloRateRightP));
        synchronized (this) {
            //  Check if the setting has actually changed
            if ((activeTremoloRateRight != newValue_) &&
                    (undoLog)) {
                // Restores the committed values, including the left one when linked, before
                // firing.
                tremoloRateRight = activeTremoloRateRight;
                if (linked) { tremoloRateLeft = activeTremoloRateLeft; }
                //  Create undo event
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{-3218614219122922402L,
                                                    5053824208406253503L,
                                                    7401876368829071307L,
                                                    -6243102184585477321L,
                                                    -6649760726573202040L}))
                                                    .toString()))));
                // Commits the new reference for this channel, and for the left when linked.
                activeTremoloRateRight = newValue_;
                if (linked) { activeTremoloRateLeft = newValue_; }
            }
            // Always stored, logged or not.
            tremoloRateRight = newValue_;
            if (linked) { tremoloRateLeft = tremoloRateRight; }
        }
    }

    /**
     *  Method: setVibratoDepthLeft
     *
     *  Sets the Vibrato Depth,
     *  or how much vibrato is applied to the signal for the
     *  left channel.
     *
     *  @param vibratoDepthLeftParam the depth, between 1.00 and 1.05
     *  @param undoLog whether to create an undo event
     */
    public final void setVibratoDepthLeft(float vibratoDepthLeftParam,
                                          boolean undoLog) {
        //  check valid range
        if (vibratoDepthLeftParam < 1 ||
                vibratoDepthLeftParam > 1.05f) {
            // Logged only; the value is clamped below and still applied.
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{-5355617401346076103L, -4676526331091716446L,
                    1129345905023171268L, -4985524177143285408L,
                    -3839878205617659934L, -5637573710156315151L,
                    2463892599435417874L}))
                                 .toString());
        }
        // A ratio, not dB. 1.0 makes the read step exactly 1 and turns vibrato off, while 1.05
        // lets the step swing between 0.95 and 1.05, about ±84 cents.
        float newValue_ = Math.min(1.05f,
                                    Math.max(1,
                                              vibratoDepthLeftParam));
        // Held under the same lock as apply, so the depth never changes mid-block.
        synchronized (this) {
            //  Check if the setting has actually changed
            if ((activeVibratoDepthLeft != newValue_) &&
                    (undoLog)) {
                // Puts the committed depth back so the undo event fires while the old depth is
                // still visible.
                vibratoDepthLeft = activeVibratoDepthLeft;
                if (linked) {
                    vibratoDepthRight = activeVibratoDepthRight;
                }
                //  Create undo event
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{-859421470619978383L,
                                                    -8220843438718952260L,
                                                    -4480371140050902428L,
                                                    -4361251654768631167L}))
                                                    .toString()))));
                // Commits the new depth as the undo reference, on both channels when linked.
                activeVibratoDepthLeft = newValue_;
                if (linked) { activeVibratoDepthRight = newValue_; }
            }
            // Stored on every call, so calls with undoLog false change the sound without creating
            // an undo step.
            vibratoDepthLeft = newValue_;
            if (linked) { vibratoDepthRight = vibratoDepthLeft; }
        }
    }

    /**
     *  Method: setVibratoDepthRight
     *
     *  Sets the Vibrato Depth,
     *  or how much vibrato is applied to the signal for the
     *  right channel.
     *
     *  @param vibratoDepthRightParam the depth, between 1.00 and 1.05
     *  @param undoLog whether to create an undo event
     */
    public final void setVibratoDepthRight(float vibratoDepthRightParam,
                                           boolean undoLog) {
        //  check valid range
        if (vibratoDepthRightParam < 1 ||
                vibratoDepthRightParam > 1.05f) {
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{7699975672274282442L, 1019718798475948244L,
                    -7270377080263778249L, -5014465408291093804L,
                    -8295978858429930098L, 2207769159372025077L,
                    -8818252338864478614L}))
                                 .toString());
        }
        // Same 1.00..1.05 clamp as the left depth.
        float newValue_ = Math.min(1.05f,
                                    Math.max(1,
                                              vibratoDepthRightParam));
        synchronized (this) {
            //  Check if the setting has actually changed
            if ((activeVibratoDepthRight != newValue_) &&
                    (undoLog)) {
                // Restores the committed depths before firing, left as well when linked.
                vibratoDepthRight = activeVibratoDepthRight;
                if (linked) {
                    vibratoDepthLeft = activeVibratoDepthLeft;
                }
                //  Create undo event
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{-6965692423843672158L,
                                                    -5887660322443052869L,
                                                    405544748128285963L,
                                                    -7517180224585972469L}))
                                                    .toString()))));
                // New undo reference for this channel, and for the left when linked.
                activeVibratoDepthRight = newValue_;
                if (linked) { activeVibratoDepthLeft = newValue_; }
            }
            // Always stored; linked mode mirrors it to the left.
            vibratoDepthRight = newValue_;
            if (linked) { vibratoDepthLeft = vibratoDepthRight; }
        }
    }

    /**
     *  Method: setVibratoRateLeft
     *
     *  Sets the Vibrato Rate,
     *  or how fast the vibrato effect is applied to the signal for the
     *  left channel.
     *
     *  @param vibratoRateLeftP the rate, between 0 and 20 Hertz
     *  @param undoLog whether to create an undo event
     */
    public final void setVibratoRateLeft(float vibratoRateLeftP,
                                         boolean undoLog) {
        //  check valid range
        if (vibratoRateLeftP < 0 || vibratoRateLeftP > 20) {
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{8270692797558000899L, -5660192816731667994L,
                    8985095509916501472L, 5989829480966121136L,
                    7650242131574944531L, -3844267411581723091L,
                    8987905318706187903L}))
                                 .toString());
        }
        // Clamped to 0..20 Hz. At 0 Hz the vibrato step stays 1 and the delay stays fixed.
        float newValue_ = Math.min(20, Math.max(0, vibratoRateLeftP));
        synchronized (this) {
            //  Check if the setting has actually changed
            if ((activeVibratoRateLeft != newValue_) &&
                    (undoLog)) {
                // Restores the committed rate before the undo event.
                vibratoRateLeft = activeVibratoRateLeft;
                if (linked) {
                    vibratoRateRight = activeVibratoRateRight;
                }
                //  Create undo event
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{1260042283564957184L,
                                                    -1583438316748765275L,
                                                    -860303002168646593L,
                                                    8729322920853738847L,
                                                    4544914943926675493L}))
                                                    .toString()))));
                // The committed rate becomes the reference for later logged calls.
                activeVibratoRateLeft = newValue_;
                if (linked) { activeVibratoRateRight = newValue_; }
            }
            // Always stored, whatever undoLog is.
            vibratoRateLeft = newValue_;
            if (linked) { vibratoRateRight = vibratoRateLeft; }
        }
    }

    /**
     *  Method: setVibratoRateRight
     *
     *  Sets the Vibrato Rate,
     *  or how fast the vibrato effect is applied to the signal for the
     *  right channel.
     *
     *  @param vibratoRateRightP the rate, between 0 and 20 Hertz
     *  @param undoLog whether to create an undo event
     */
    public final void setVibratoRateRight(float vibratoRateRightP,
                                          boolean undoLog) {
        //  check valid range
        if (vibratoRateRightP < 0 || vibratoRateRightP > 20) {
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{-7094570889118730402L, -9222640868118545890L,
                    -223325291381485948L, 8292867642236570296L,
                    -2475669681538106297L, 2327354572161455740L,
                    3443833047335792234L}))
                                 .toString());
        }
        // Same 0..20 Hz clamp as the left vibrato rate.
        float newValue_ = Math.min(20, Math.max(0, vibratoRateRightP));
        synchronized (this) {
            //  Check if the setting has actually changed
            if ((activeVibratoRateRight != newValue_) &&
                    (undoLog)) {
                // Restores the committed values before firing, including the left when linked.
                vibratoRateRight = activeVibratoRateRight;
                if (linked) {
                    vibratoRateLeft = activeVibratoRateLeft;
                }
                //  Create undo event
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{5572372991240729072L,
                                                    1303074151057096867L,
                                                    -6034270829321684844L,
                                                    -4404596426867814358L,
                                                    2060194065686546738L}))
                                                    .toString()))));
                // Commits the new reference, mirrored to the left when linked.
                activeVibratoRateRight = newValue_;
                if (linked) { activeVibratoRateLeft = newValue_; }
            }
            // Always stored; linked mode copies it to the left.
            vibratoRateRight = newValue_;
            if (linked) { vibratoRateLeft = vibratoRateRight; }
        }
    }


    /**
     * Returns false; apply never reads its otherSamples argument.
     */
    public boolean allowsSideChaining() { return false;}

    /**
     *  Method: setLinked
     *
     *  Bind the left and right channels on the effect together or
     *  separate them.
     *
     *  @param linkedP whether the effect is linked or not.
     *  @param undoable whether to create an undo event.
     */
    public final void setLinked(boolean linkedP, boolean undoable) {
        // Uses the same lock as apply and the setters, so linking never happens part-way through a
        // block.
        synchronized (this) {
            //  Check if the setting changed
            if (linked != linkedP) {
                // An undo event fires whenever the link state actually changes, while the old
                // state is still in place.
                fireUndoEvent(new UndoEvent(this,
                                            (translator.translate((new PackedTextDecoder(
                                                    new long[]{-1507482841140639889L,
                                                    -7852941597388415308L,
                                                    -2671632621307055055L,
                                                    -3248954709479121263L,
                                                    -7342978742063622582L,
                                                    -6261302699348338091L}))
                                                    .toString()))));
            }
            linked = linkedP;


            //  linked, reset the right channel to the left channel
            if (linked) {
                // Left wins: linking copies every left setting to the right. It also re-commits
                // all active values, so the next logged change on either side compares against the
                // linked values. Unlinking leaves both channels as they are.
                tremoloDepthRight = tremoloDepthLeft;
                tremoloRateRight = tremoloRateLeft;
                vibratoDepthRight = vibratoDepthLeft;
                vibratoRateRight = vibratoRateLeft;
                activeTremoloDepthLeft = tremoloDepthLeft;
                activeTremoloDepthRight = tremoloDepthRight;
                activeTremoloRateLeft = tremoloRateLeft;
                activeTremoloRateRight = tremoloRateRight;
                activeVibratoDepthLeft = vibratoDepthLeft;
                activeVibratoDepthRight = vibratoDepthRight;
                activeVibratoRateLeft = vibratoRateLeft;
                activeVibratoRateRight = vibratoRateRight;

                // The right automations are set equal to the left ones, so both channels follow
                // the same curves from now on.
                tremoloDepthRightAutomation.
                        setEqual(tremoloDepthLeftAutomation);
                tremoloRateRightAutomation.
                        setEqual(tremoloRateLeftAutomation);
                vibratoDepthRightAutomation.
                        setEqual(vibratoDepthLeftAutomation);
                vibratoRateRightAutomation.
                        setEqual(vibratoRateLeftAutomation);


                // Each right automation whose content was just replaced is repainted.
                tremoloDepthRightAutomation.repaint();
                tremoloRateRightAutomation.repaint();
                vibratoDepthRightAutomation.repaint();
                vibratoRateRightAutomation.repaint();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Effect Interface Methods Follow
    ////////////////////////////////////////////////////////////////////////////
    /**
     *  Method: startPlay
     *
     *  Resets the playback state of the effect.
     *
     *  @return always true
     */
    public boolean startPlay() {
        // Drops stored input from any earlier pass, so the first block reads 0 for positions
        // before it.
        history.setSize(0);
        vibratoSampleCountLeft = 0;
        vibratoSampleCountRight = 0;

        // Restarts the read point about 441 frames behind the frame being written. apply keeps
        // this offset across blocks by subtracting each block's frame count.
        vibratoPhaseLeft = -440;
        vibratoPhaseRight = -440;
        tremoloSampleCount = 0;
        // Keeps the first frame of the pass from advancing the phase.
        started = false;

        // Clears held samples and crossfade state, so no interpolation value or fade carries over
        // from a previous pass.
        heldLeftCurrent = 0;
        heldRightCurrent = 0;
        heldLeftNext = 0;
        heldRightNext = 0;
        lastVibratoRateOffsetLeft = 0;
        lastVibratoRateOffsetRight = 0;
        crossfadingLeft = false;
        crossfadingRight = false;
        crossfadeGainLeft = 1;
        crossfadeGainRight = 1;

        return true;
    }

    /**
     *  Method: stopPlay
     *
     *  Stops the effect after playing.
     */
    public void stopPlay() {}

    /**
     *  Method: hasData
     *
     *  Used to check to see if the effect currently has data or not.
     *
     *  @return true if data exists, false otherwise
     */
    public boolean hasData() {
        // True once apply has stored at least one block since the last startPlay. Blocks that
        // apply skips because they fall outside the processed span are never stored.
        if (history.size() > 0) { return true; }
        return false;
    }

    /**
     *  Method: writeObject
     *
     *  Writes Vibrato effect specific configuration data.
     *  Writes a version number, the tremolo and vibrato depth and rate,
     *  the linked status and the automations.
     */
    public boolean writeObject(WriteInterface wi) {
        // Format version. readObject loads automations only when the stored version is above 5.
        final float wi_version = 9.0f;

        try {
            wi.writeFloat(wi_version);

            wi.writeFloat(tremoloDepthLeft);
            wi.writeFloat(tremoloDepthRight);
            wi.writeFloat(tremoloRateLeft);
            wi.writeFloat(tremoloRateRight);
            wi.writeFloat(vibratoDepthLeft);
            wi.writeFloat(vibratoDepthRight);
            wi.writeFloat(vibratoRateLeft);
            wi.writeFloat(vibratoRateRight);
            // Two zero floats sit between the settings and the link flag. readObject reads and
            // discards the same two slots, which keeps both methods aligned.
            wi.writeFloat(0);
            wi.writeFloat(0);

            wi.writeBoolean(linked);

            // Automations follow in the order of getAutomation indices 0 to 7. A failed save
            // returns false at once without writing the rest.
            if (!tremoloDepthLeftAutomation.save(wi)) {
                return false;
            }
            if (!tremoloDepthRightAutomation.save(wi)) {
                return false;
            }

            if (!tremoloRateLeftAutomation.save(wi)) {
                return false;
            }
            if (!tremoloRateRightAutomation.save(wi)) {
                return false;
            }

            if (!vibratoDepthLeftAutomation.save(wi)) {
                return false;
            }
            if (!vibratoDepthRightAutomation.save(wi)) {
                return false;
            }
            if (!vibratoRateLeftAutomation.save(wi)) {
                return false;
            }
            if (!vibratoRateRightAutomation.save(wi)) {
                return false;
            }
            return true;
        }
        catch (IOException ioe) {
            // Write failures are logged together with the exception text and reported as false
            // rather than thrown.
            ErrorLogger.log((new PackedTextDecoder(
                    new long[]{-5873191299814545853L, 2509289766706147380L,
                    -7715003276952351313L, 716351979766379275L,
                    8441294669643142717L, 4555935012461117162L}))
                                 .toString() + ioe);
            return false;
        }
    }

    /**
     *  Method: readObject
     *
     *  Reads Vibrato effect specific configuration data.
     *  Checks the stored version as well as sets the parameters
     *  for left and right channels.
     */
    public boolean readObject(ReadInterface ri) {
        // Holds the lock while the fields are overwritten, so apply never runs with a half-loaded
        // set.
        synchronized (this) {
            try {
                // Reads in exactly the order writeObject writes. Any change to one side needs the
                // same change to the other, plus a new version number.
                final float version = ri.readFloat();
                tremoloDepthLeft = ri.readFloat();
                tremoloDepthRight = ri.readFloat();
                tremoloRateLeft = ri.readFloat();
                tremoloRateRight = ri.readFloat();
                vibratoDepthLeft = ri.readFloat();
                vibratoDepthRight = ri.readFloat();
                vibratoRateLeft = ri.readFloat();
                vibratoRateRight = ri.readFloat();
                // The two discarded slots match the two zero floats writeObject writes.
                ri.readFloat();
                ri.readFloat();

                linked = ri.readBoolean();

                //  Automations are stored only after version 5
                if (version > 5.0f) {
                    // A failed automation read returns false at once. The settings read above stay
                    // overwritten, and the active copies are not refreshed.
                    if (!tremoloDepthLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!tremoloDepthRightAutomation.read(ri)) {
                        return false;
                    }
                    if (!tremoloRateLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!tremoloRateRightAutomation.read(ri)) {
                        return false;
                    }
                    if (!vibratoDepthLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!vibratoDepthRightAutomation.read(ri)) {
                        return false;
                    }
                    if (!vibratoRateLeftAutomation.read(ri)) {
                        return false;
                    }
                    if (!vibratoRateRightAutomation.read(ri)) {
                        return false;
                    }
                }
            }
            catch (IOException ioe) {
                // Read failures are logged with the exception text and reported as false.
                ErrorLogger.log((new PackedTextDecoder(
                        new long[]{-9178895126608639980L, -7536989379168759503L,
                        6809480844300756166L, 7652957948325664556L,
                        -928971624709814395L, -8347201018493083609L}))
                                     .toString() + ioe);
                return false;
            }
        }
        // After a successful load, the undo references are set to the loaded values, so the next
        // logged change compares against them.
        activeTremoloDepthLeft = tremoloDepthLeft;
        activeTremoloDepthRight = tremoloDepthRight;
        activeTremoloRateLeft = tremoloRateLeft;
        activeTremoloRateRight = tremoloRateRight;
        activeVibratoDepthLeft = vibratoDepthLeft;
        activeVibratoDepthRight = vibratoDepthRight;
        activeVibratoRateLeft = vibratoRateLeft;
        activeVibratoRateRight = vibratoRateRight;
        // The read phase returns to its reset start of −440. The sample counters and history are
        // not touched.
        vibratoPhaseLeft = -440;
        vibratoPhaseRight = -440;
        // Flags a crossfade with the gain at 1. On the first frame apply processes, the flag is
        // cleared and a 0.1 s ramp starts.
        crossfadingLeft = true;
        crossfadingRight = true;
        crossfadeGainLeft = 1;
        crossfadeGainRight = 1;
        return true;
    }

    /**
     *  Method: setLanguage
     *
     *  Sets the language used by the plugin.
     *
     *  @param languageP the language
     */
    public void setLanguage(String languageP) {
        // Reloads labels for the new value. Titles already given to the automations in the
        // constructor are not changed here.
        language = languageP;
        translator.loadLabels((new PackedTextDecoder(
                new long[]{-7276177043013884123L, 819553098604615181L})).
                              toString(),
                              language);
    }

    /**
     * Must match the cases 0 to 7 in getAutomation.
     */
    public int getNumAutomations() { return 8;}

    /**
     *  Method: getAutomation
     *
     *  Returns the automation for a given valueIndex.
     *
     *  @param valueIndex the automation value index
     *  @return the automation for that value
     */
    public Automation getAutomation(int valueIndex) {
        Automation ret = null;

        // Indices follow the save order: tremolo depth left and right, tremolo rate left and
        // right, vibrato depth left and right, then vibrato rate left and right. Any other index,
        // including a negative one, gives null.
        switch (valueIndex) {
        case 0:
            ret = tremoloDepthLeftAutomation;
            break;
        case 1:
            ret = tremoloDepthRightAutomation;
            break;
        case 2:
            ret = tremoloRateLeftAutomation;
            break;
        case 3:
            ret = tremoloRateRightAutomation;
            break;
        case 4:
            ret = vibratoDepthLeftAutomation;
            break;
        case 5:
            ret = vibratoDepthRightAutomation;
            break;
        case 6:
            ret = vibratoRateLeftAutomation;
            break;
        case 7:
            ret = vibratoRateRightAutomation;
            break;

        default:
            ret = null;
        }
        return ret;
    }

    /**
     *  Method: setEqual
     *
     *  Sets the parameters of this effect to the parameters of any other
     *  vibrato effect.
     *
     *  @param ei_copy the effect to copy the parameters from
     */
    public void setEqual(EffectInterface ei_copy) {
        // Null or an effect of another type is ignored without any message.
        if (ei_copy == null) { return; }
        if (!(ei_copy instanceof Vibrato)) { return; }

        Vibrato p_copy = (Vibrato) ei_copy;

        // Values are copied under this object's lock only; the source is read without taking its
        // lock.
        synchronized (this) {
            tremoloDepthLeft = p_copy.tremoloDepthLeft;
            tremoloDepthRight = p_copy.tremoloDepthRight;
            tremoloRateLeft = p_copy.tremoloRateLeft;
            tremoloRateRight = p_copy.tremoloRateRight;
            vibratoDepthLeft = p_copy.vibratoDepthLeft;
            vibratoDepthRight = p_copy.vibratoDepthRight;
            vibratoRateLeft = p_copy.vibratoRateLeft;
            vibratoRateRight = p_copy.vibratoRateRight;

            // The link flag is copied directly, with no undo event and without the left-to-right
            // copy that setLinked performs.
            linked = p_copy.linked;
            // The copied values also become the undo references, so a later logged change compares
            // against them.
            activeTremoloDepthLeft = tremoloDepthLeft;
            activeTremoloDepthRight = tremoloDepthRight;
            activeTremoloRateLeft = tremoloRateLeft;
            activeTremoloRateRight = tremoloRateRight;
            activeVibratoDepthLeft = vibratoDepthLeft;
            activeVibratoDepthRight = vibratoDepthRight;
            activeVibratoRateLeft = vibratoRateLeft;
            activeVibratoRateRight = vibratoRateRight;

            // The next frame does not advance the phase. The phase, counters, crossfade state and
            // history keep their current values.
            started = false;

            // Each automation is set equal to the source's automation in the same slot.
            tremoloDepthLeftAutomation.
                    setEqual(p_copy.tremoloDepthLeftAutomation);
            tremoloDepthRightAutomation.
                    setEqual(p_copy.tremoloDepthRightAutomation);

            tremoloRateLeftAutomation.setEqual(p_copy.tremoloRateLeftAutomation);
            tremoloRateRightAutomation.
                    setEqual(p_copy.tremoloRateRightAutomation);

            vibratoDepthLeftAutomation.
                    setEqual(p_copy.vibratoDepthLeftAutomation);
            vibratoDepthRightAutomation.
                    setEqual(p_copy.vibratoDepthRightAutomation);

            vibratoRateLeftAutomation.
                    setEqual(p_copy.vibratoRateLeftAutomation);
            vibratoRateRightAutomation.
                    setEqual(p_copy.vibratoRateRightAutomation);
        }
    }

    /**
     *  Method: apply
     *
     *  Applies the vibrato effect using the newly configured parameters.
     *  Will use the automation parameters, if present.
     *
     *  @param samples the incoming integer samples, modified in place
     *  @param otherSamples not used
     *  @param channels the number of channels the data is presented in.
     *  @param channelOption whether it is applied to all channels, or just
     *                       left or right.
     *  @param sampleRate the number of samples / second in the audio data
     *  @param time where in the time the samples are positioned
     *  @param start0Time when to start applying the effect
     *  @param length0Time when to stop applying the effect
     *  @return always true
     */
    public boolean apply(int samples[], int otherSamples[], int channels,
                         int channelOption,
                         float sampleRate, double time, double start0Time,
                         double length0Time) {
        // Time covered by one interleaved array element, so x·timeOffset is the time of frame
        // x/channels. At 44100 Hz stereo, x = 2 gives 1/44100 s.
        double timeOffset = 1. / (sampleRate * channels);
        double sampleRateInverse = 1. / sampleRate;

        //  Are we valid?
        if (start0Time >= 0 && time + (samples.length * timeOffset) <
                                       start0Time) {
            // The whole block ends before start0Time, so it is left as it is. Because the copy
            // below is skipped as well, the block never enters history.
            return true;
        }
        // Blocks starting after length0Time are skipped the same way. A negative start0Time or
        // length0Time turns its check off.
        if (length0Time >= 0 && time > length0Time) { return true; }

        //  Interpolation inputs; kept from the previous lookup when a
        //  lookup falls before the stored history
        double currentSample = 0;
        double nextSample = 0;

        // The dry input is stored before any output is written, so every read in this block gets
        // dry samples and never this effect's own output.
        int[] copyd = new int[samples.length];
        System.arraycopy(samples, 0, copyd, 0, samples.length);
        history.add(copyd);

        // The lock is held for the whole block, so settings, automations and state stay consistent
        // across all its frames.
        synchronized (this) {
            for (int x = 0; x < samples.length; x += channels) {
                // Every automation below is read at this frame's time, so the offsets can change
                // from frame to frame inside a block.
                double sampleTime = time + x * timeOffset;

                //  Automation offsets at this sample's time
                float tremoloDepthLeftOffset = 0;
                // Each offset stays 0 while its automation is inactive, so the base setting
                // applies unchanged.
                if (tremoloDepthLeftAutomation.getIsActive()) {
                    tremoloDepthLeftOffset = tremoloDepthLeftAutomation.
                            getValueAt(sampleTime);
                }
                float tremoloDepthRightOffset = 0;
                if (tremoloDepthRightAutomation.getIsActive()) {
                    tremoloDepthRightOffset = tremoloDepthRightAutomation.
                            getValueAt(sampleTime);
                }
                float tremoloRateLeftOffset = 0;
                if (tremoloRateLeftAutomation.getIsActive()) {
                    tremoloRateLeftOffset = tremoloRateLeftAutomation.
                            getValueAt(sampleTime);
                }
                float tremoloRateRightOffset = 0;
                if (tremoloRateRightAutomation.getIsActive()) {
                    tremoloRateRightOffset = tremoloRateRightAutomation.
                            getValueAt(sampleTime);
                }

                float vibratoDepthLeftOffset = 0;
                if (vibratoDepthLeftAutomation.getIsActive()) {
                    vibratoDepthLeftOffset = vibratoDepthLeftAutomation.getValueAt(sampleTime);
                }
                float vibratoDepthRightOffset = 0;
                if (vibratoDepthRightAutomation.getIsActive()) {
                    vibratoDepthRightOffset = vibratoDepthRightAutomation.getValueAt(sampleTime);
                }
                float vibratoRateLeftOffset = 0;
                if (vibratoRateLeftAutomation.getIsActive()) {
                    vibratoRateLeftOffset = vibratoRateLeftAutomation.getValueAt(sampleTime);
                }
                float vibratoRateRightOffset = 0;
                if (vibratoRateRightAutomation.getIsActive()) {
                    vibratoRateRightOffset = vibratoRateRightAutomation.getValueAt(sampleTime);
                }

                //  Clamp settings plus automation offsets
                float currentVibratoDepthLeft =
                        Math.min(1.05f, Math.max(1.0f,
                                                   vibratoDepthLeft +
                                (float) (Math.pow(2.0, vibratoDepthLeftOffset / 1200.0) - 1.0)));
                // Worked conversion for the depth lines: +50 cents gives 2^(50/1200) − 1 ≈ 0.0293,
                // so a base of 1.025 becomes 1.0543 and is clamped to 1.05. −50 cents gives ≈
                // −0.0285, and 1.025 − 0.0285 = 0.9965 is clamped to 1.0, which turns vibrato off.
                float currentVibratoDepthRight =
                        Math.min(1.05f, Math.max(1.0f,
                                                   vibratoDepthRight +
                                (float) (Math.pow(2.0, vibratoDepthRightOffset / 1200.0) - 1.0)));
                // Rates and tremolo depths take plain additive offsets, clamped to the same ranges
                // the setters enforce.
                float currentVibratoRateLeft =
                        Math.min(20.0f, Math.max(0.0f,
                                                   vibratoRateLeft +
                                vibratoRateLeftOffset));
                float currentVibratoRateRight =
                        Math.min(20.0f, Math.max(0.0f,
                                                   vibratoRateRight +
                                vibratoRateRightOffset));
                float currentTremoloRateLeft =
                        Math.min(20.0f, Math.max(0.0f,
                                                   tremoloRateLeft +
                                tremoloRateLeftOffset));
                float currentTremoloRateRight =
                        Math.min(20.0f, Math.max(0.0f,
                                                   tremoloRateRight +
                                tremoloRateRightOffset));
                float currentTremoloDepthLeft =
                        Math.min(10.0f, Math.max(0.0f,
                                                   tremoloDepthLeft +
                                tremoloDepthLeftOffset));
                float currentTremoloDepthRight =
                        Math.min(10.0f, Math.max(0.0f,
                                                   tremoloDepthRight +
                                tremoloDepthRightOffset));

                // A rate crossfade starts only when no ramp is running and the rate offset has
                // jumped. That means it went from zero to nonzero, back to zero, or changed so
                // that base plus old and base plus new differ by a ratio above 1.014. With base 5
                // Hz and old offset 1, a new offset of 1.1 gives 6.1/6 ≈ 1.017 and triggers, while
                // 1.05 gives 6.05/6 ≈ 1.008 and does not.
                if (crossfadeGainLeft >= 1 && (((vibratoRateLeftOffset == 0) &&
                                (lastVibratoRateOffsetLeft != 0)) || ((vibratoRateLeftOffset != 0) && (lastVibratoRateOffsetLeft == 0)) || (Math.abs((vibratoRateLeft + lastVibratoRateOffsetLeft) / (vibratoRateLeft + vibratoRateLeftOffset)) > 1.014) || (Math.abs((vibratoRateLeft + vibratoRateLeftOffset) / (vibratoRateLeft + lastVibratoRateOffsetLeft)) > 1.014))) {
                    crossfadingLeft = true;
                    // The new offset becomes the reference, so an automation that keeps ramping
                    // triggers again only after moving about 1.4 % further.
                    lastVibratoRateOffsetLeft = vibratoRateLeftOffset;
                }
                if (crossfadeGainRight >= 1 && (((vibratoRateRightOffset == 0) &&
                                (lastVibratoRateOffsetRight != 0)) || ((vibratoRateRightOffset != 0) && (lastVibratoRateOffsetRight == 0)) || (Math.abs((vibratoRateRight + lastVibratoRateOffsetRight) / (vibratoRateRight + vibratoRateRightOffset)) > 1.014) || (Math.abs((vibratoRateRight + vibratoRateRightOffset) / (vibratoRateRight + lastVibratoRateOffsetRight)) > 1.014))) {
                    crossfadingRight = true;
                    lastVibratoRateOffsetRight = vibratoRateRightOffset;
                }

                // A requested fade starts here. The flag is cleared and the gain is set one step
                // below 1, which also blocks new detections until the ramp ends.
                if (crossfadingLeft && (crossfadeGainLeft >= 1)) {
                    crossfadingLeft = false;
                    crossfadeGainLeft = 1 - 1 / (0.1f * sampleRate);
                }
                // While a ramp runs, the gain falls by one step each frame, 1/4410 at 44100 Hz.
                if (crossfadeGainLeft < 1) {
                    crossfadeGainLeft -= 1 / (0.1f * sampleRate);
                }
                // After about 0.1·sampleRate frames the gain reaches 0 and snaps back to 1, which
                // ends the fade.
                if (crossfadeGainLeft <= 0) { crossfadeGainLeft = 1; }
                // Right channel crossfade, same rules and timing as the left.
                if (crossfadingRight && (crossfadeGainRight >= 1)) {
                    crossfadingRight = false;
                    crossfadeGainRight = 1 - 1 / (0.1f * sampleRate);
                }
                if (crossfadeGainRight < 1) {
                    crossfadeGainRight -= 1 / (0.1f * sampleRate);
                }
                if (crossfadeGainRight <= 0) { crossfadeGainRight = 1; }

                //
                //  DO LEFT CHANNEL
                //

                //  Tremolo gain in dB
                float tremoloDbLeft = currentTremoloDepthLeft *
                        (float) Math.sin(Math.PI * 2 * currentTremoloRateLeft *
                                         tremoloSampleCount * sampleRateInverse);
                //  Read position step for the vibrato
                double vibratoStepLeft = 1 + (currentVibratoDepthLeft - 1.0) *
                        Math.sin(Math.PI * 2 * currentVibratoRateLeft *
                                 vibratoSampleCountLeft * sampleRateInverse + Math.PI);
                // The step is 1 − (depth − 1)·sin(2π·rate·n/sampleRate), because of the added π.
                // At a constant rate the phase therefore only falls further behind its starting
                // offset during a cycle, by up to 2(depth − 1)/ω frames. With depth 1.05 at 5 Hz
                // and 44100 Hz, that is about 140 frames.
                if (started) {
                    vibratoPhaseLeft += vibratoStepLeft;
                }

                // Element index of the earlier interpolation frame. An index in [−samples.length,
                // 0) addresses the newest block at index + samples.length, and each further
                // samples.length back is one block earlier. For stereo 1024-element blocks and
                // phase −440.3: (−441)·2 − 1024 = −1906, which is element 142 (frame 71) of the
                // previous block, 441 frames before frame 0 of this block.
                int priorLeftVibratoI = ((int) vibratoPhaseLeft - 1) *
                                        channels - samples.length;
                // Java % keeps the sign of the dividend, so negative indices are tested the same
                // way. An index that is not on a multiple of channels steps back one element.
                if (priorLeftVibratoI % channels != 0) {
                    priorLeftVibratoI -= 1;
                }
                // A negative index walks back one stored block for each samples.length it lies
                // below −samples.length.
                if (priorLeftVibratoI < 0) {
                    int priorHistoryIndex = history.size() - 1;
                    int wrappedIndex;
                    for (wrappedIndex = priorLeftVibratoI;
                            wrappedIndex < -samples.length;
                            wrappedIndex += samples.length) {
                        priorHistoryIndex -= 1;
                    }
                    // An index below 0 here means the position is older than the oldest stored
                    // block, so no read happens.
                    if (priorHistoryIndex >= 0) {
                        currentSample =
                                history.get(priorHistoryIndex)[wrappedIndex +
                                samples.length];
                    }
                }
                else if (priorLeftVibratoI < (history.get(
                               history.size() - 1)).length) {
                    // An index inside the newest block is read directly and remembered. Past that
                    // block's end, the remembered value is used instead.
                    currentSample =
                            (history.get(history.size() - 1))[priorLeftVibratoI];
                    heldLeftCurrent = currentSample;
                }
                else {
                    currentSample = heldLeftCurrent;
                }
                // The later interpolation point is one frame after the earlier one, in the same
                // channel slot, and is looked up by the same rules.
                int nextLeftVibratoI = priorLeftVibratoI + channels;
                if (nextLeftVibratoI < 0) {
                    int priorHistoryIndex_ = history.size() - 1;
                    int wrappedIndex_;
                    for (wrappedIndex_ = nextLeftVibratoI;
                            wrappedIndex_ < -samples.length;
                            wrappedIndex_ += samples.length) {
                        priorHistoryIndex_ -= 1;
                    }
                    if (priorHistoryIndex_ >= 0) {
                        nextSample =
                                history.get(priorHistoryIndex_)[wrappedIndex_ +
                                samples.length];
                    }
                }
                else if (nextLeftVibratoI < (history.get(
                               history.size() - 1)).length) {
                    nextSample =
                            (history.get(history.size() - 1))[nextLeftVibratoI];
                    heldLeftNext = nextSample;
                }
                else {
                    nextSample = heldLeftNext;
                }
                // Fraction between the two frames, working with truncation toward zero. For phase
                // −440.3, (int)(−441.3) = −441, so the fraction is 0.7. The earlier frame is
                // (int)(−440.3) − 1 = −441, and −441 + 0.7 gives back −440.3.
                double priorLeftVibratoFrac = (vibratoPhaseLeft < 0) ?
                        (vibratoPhaseLeft - (int)(vibratoPhaseLeft - 1)) :
                        (vibratoPhaseLeft -
                         (int) vibratoPhaseLeft);
                // Linear interpolation between the two frames, times the tremolo gain 10^(dB/20),
                // where dB = depth·sin(2π·rate·n/sampleRate). With depth 2 and the sine at 0.5, dB
                // = 1 and the gain ≈ 1.122.
                double left = (currentSample * (1 - priorLeftVibratoFrac) +
                               nextSample * priorLeftVibratoFrac) *
                              Math.exp(tremoloDbLeft * NEPER_PER_DB);

                // A second read uses the step from the remembered rate (base plus
                // lastVibratoRateOffsetLeft). It advances vibratoPhaseLeft a second time and
                // repeats the lookup and interpolation rules above.
                if (crossfadingLeft &&
                        (crossfadeGainLeft >= 1)) {
                    float delayedVibratoRateLeft =
                            Math.min(20.0f, Math.max(0.0f,
                                                       vibratoRateLeft +
                                    lastVibratoRateOffsetLeft));
                    double delayedVibratoStepLeft = 1 + (currentVibratoDepthLeft - 1.0) *
                            Math.sin(Math.PI * 2 * delayedVibratoRateLeft *
                                     vibratoSampleCountLeft * sampleRateInverse + Math.PI);
                    if (started) {
                        vibratoPhaseLeft += delayedVibratoStepLeft;
                    }
                    int priorLeftVibratoI_ = ((int) vibratoPhaseLeft - 1) *
                                             channels - samples.length;
                    if (priorLeftVibratoI_ % channels != 0) {
                        priorLeftVibratoI_ -= 1;
                    }
                    if (priorLeftVibratoI_ < 0) {
                        int priorHistoryIndex_ = history.size() - 1;
                        int wrappedIndex_;
                        for (wrappedIndex_ = priorLeftVibratoI_;
                                wrappedIndex_ < -samples.length;
                                wrappedIndex_ += samples.length) {
                            priorHistoryIndex_ -= 1;
                        }
                        if (priorHistoryIndex_ >= 0) {
                            currentSample =
                                    history.get(priorHistoryIndex_)[wrappedIndex_ +
                                    samples.length];
                        }
                    }
                    else if (priorLeftVibratoI_ < (history.get(
                                   history.size() - 1)).length) {
                        currentSample =
                                (history.get(history.size() - 1))[priorLeftVibratoI_];
                        heldLeftCurrent = currentSample;
                    }
                    else {
                        currentSample = heldLeftCurrent;
                    }
                    int nextLeftVibratoI_ = priorLeftVibratoI_ + channels;
                    if (nextLeftVibratoI_ < 0) {
                        int priorHistoryIndex_ = history.size() - 1;
                        int wrappedIndex_;
                        for (wrappedIndex_ = nextLeftVibratoI_;
                                wrappedIndex_ < -samples.length;
                                wrappedIndex_ += samples.length) {
                            priorHistoryIndex_ -= 1;
                        }
                        if (priorHistoryIndex_ >= 0) {
                            nextSample =
                                    history.get(priorHistoryIndex_)[wrappedIndex_ +
                                    samples.length];
                        }
                    }
                    else if (nextLeftVibratoI_ < (history.get(
                                   history.size() - 1)).length) {
                        nextSample =
                                (history.get(history.size() - 1))[nextLeftVibratoI_];
                        heldLeftNext = nextSample;
                    }
                    else {
                        nextSample = heldLeftNext;
                    }
                    double priorLeftVibratoFrac_ = (vibratoPhaseLeft < 0) ?
                            (vibratoPhaseLeft -
                             (int)(vibratoPhaseLeft - 1)) :
                            (vibratoPhaseLeft -
                             (int) vibratoPhaseLeft);
                    double left_ = (currentSample *
                                    (1 - priorLeftVibratoFrac_) +
                                    nextSample *
                                    priorLeftVibratoFrac_) *
                                   Math.exp(tremoloDbLeft * NEPER_PER_DB);

                    // Weighs the second read by crossfadeGainLeft and the first by the remainder.
                    left = crossfadeGainLeft * left_ +
                           (1.0f - crossfadeGainLeft) * left;
                }

                // The left slot is written only for mono data or when channelOption is 0 or 1;
                // option 2 leaves it as it was.
                if ((channels >= 2) && (channelOption != 0) &&
                        (channelOption != 1)) {
                    // do nothing
                }
                else if (sampleTime < start0Time) {
                    // do nothing
                }
                else if (sampleTime < start0Time + 0.05) {
                    // Within 50 ms after start0Time the output fades from dry to processed. At 20
                    // ms in, fadeFactor = 0.4, giving 60 % input and 40 % processed.
                    double fadeFactor = (sampleTime - start0Time) / 0.05;
                    // Clamped to the int range before the cast, so a gain above 1 cannot wrap a
                    // loud sample to the opposite sign.
                    samples[x] = (int)
                                         Math.min(Math.max((1 - fadeFactor) *
                                                                   samples[x] +
                                                           fadeFactor * left,
                                                           Integer.MIN_VALUE),
                                                    Integer.MAX_VALUE);
                }
                else if ((sampleTime < length0Time - 0.05) ||
                        (length0Time < 0)) {
                    // Between the two fades the processed value replaces the input outright. A
                    // negative length0Time means no end, so this branch applies from then on.
                    samples[x] = (int) Math.min(Math.max(left,
                                                           Integer.MIN_VALUE),
                                                    Integer.MAX_VALUE);
                }
                else if (sampleTime < length0Time) {
                    // Fade back to dry over the last 50 ms before length0Time. At 10 ms before the
                    // end, fadeFactor = 0.2, giving 80 % input and 20 % processed. Frames past
                    // length0Time are not written.
                    double fadeFactor_ = (length0Time - sampleTime) / 0.05;
                    samples[x] = (int)
                                         Math.min(Math.max((1 - fadeFactor_) *
                                                                   samples[x] +
                                                           fadeFactor_ * left,
                                                           Integer.MIN_VALUE),
                                                    Integer.MAX_VALUE);
                }
                // Only the first two slots of each frame are processed. With more than two
                // channels, the other slots keep their input values.
                if (channels > 1) {
                    //
                    //  DO RIGHT CHANNEL
                    //

                    float tremoloDbRight = currentTremoloDepthRight *
                            (float) Math.sin(Math.PI * 2 * currentTremoloRateRight *
                                             tremoloSampleCount * sampleRateInverse);
                    // Same formulas as the left channel with the right settings. The tremolo
                    // counter is shared, while the vibrato counter and phase belong to this
                    // channel.
                    double vibratoStepRight = 1 + (currentVibratoDepthRight - 1.0) *
                            Math.sin(Math.PI * 2 * currentVibratoRateRight *
                                     vibratoSampleCountRight * sampleRateInverse + Math.PI);
                    if (started) {
                        vibratoPhaseRight += vibratoStepRight;
                    }

                    int priorRightVibratoI = ((int) vibratoPhaseRight - 1) *
                                             channels - samples.length;
                    // For stereo, an even index steps back to the preceding odd one, a right slot.
                    // −1906 % 2 is 0, so −1906 becomes −1907. With an even samples.length, that
                    // still lands on an odd position in its block.
                    if (priorRightVibratoI % channels != 1) {
                        priorRightVibratoI -= 1;
                    }
                    // Walks back through stored blocks by the same rules as the left lookup.
                    if (priorRightVibratoI < 0) {
                        int priorHistoryIndex_ = history.size() - 1;
                        int wrappedIndex_;
                        for (wrappedIndex_ = priorRightVibratoI;
                                wrappedIndex_ < -samples.length;
                                wrappedIndex_ += samples.length) {
                            priorHistoryIndex_ -= 1;
                        }
                        if (priorHistoryIndex_ >= 0) {
                            currentSample =
                                    history.get(priorHistoryIndex_)[wrappedIndex_ +
                                    samples.length];
                        }
                    }
                    else if (priorRightVibratoI < (history.get(
                                  history.size() - 1)).length) {
                        currentSample =
                                (history.get(history.size() - 1))[priorRightVibratoI];
                        heldRightCurrent = currentSample;
                    }
                    else {
                        currentSample = heldRightCurrent;
                    }
                    // The later interpolation point is one frame on, in the right slot.
                    int nextRightVibratoI = priorRightVibratoI + channels;
                    if (nextRightVibratoI < 0) {
                        int priorHistoryIndex_ = history.size() - 1;
                        int wrappedIndex_;
                        for (wrappedIndex_ = nextRightVibratoI;
                                wrappedIndex_ < -samples.length;
                                wrappedIndex_ += samples.length) {
                            priorHistoryIndex_ -= 1;
                        }
                        if (priorHistoryIndex_ >= 0) {
                            nextSample =
                                    history.get(priorHistoryIndex_)[wrappedIndex_ +
                                    samples.length];
                        }
                    }
                    else if (nextRightVibratoI < (history.get(
                                  history.size() - 1)).length) {
                        nextSample =
                                (history.get(history.size() - 1))[nextRightVibratoI];
                        heldRightNext = nextSample;
                    }
                    else {
                        nextSample = heldRightNext;
                    }
                    // Same truncation-toward-zero fraction as the left channel.
                    double priorRightVibratoFrac = (vibratoPhaseRight < 0) ?
                            (vibratoPhaseRight -
                             (int)(vibratoPhaseRight - 1)) :
                            (vibratoPhaseRight -
                             (int) vibratoPhaseRight);
                    double right = (int)((currentSample *
                                          (1 - priorRightVibratoFrac) +
                                          nextSample * priorRightVibratoFrac) *
                                         Math.exp(tremoloDbRight * NEPER_PER_DB));

                    // Second read for the right channel, using the step from the remembered rate.
                    // It advances vibratoPhaseRight a second time.
                    if (crossfadingRight &&
                            (crossfadeGainRight >= 1)) {
                        float delayedVibratoRateRight =
                                Math.min(20.0f, Math.max(0.0f,
                                                           vibratoRateRight +
                                        lastVibratoRateOffsetRight));
                        double delayedVibratoStepRight = 1 + (currentVibratoDepthRight - 1.0) *
                                Math.sin(Math.PI * 2 * delayedVibratoRateRight *
                                         vibratoSampleCountRight * sampleRateInverse + Math.PI);
                        if (started) {
                            vibratoPhaseRight += delayedVibratoStepRight;
                        }
                        int priorRightVibratoI_ = ((int) vibratoPhaseRight -
                                1) * channels - samples.length;
                        if (priorRightVibratoI_ % channels != 1) {
                            priorRightVibratoI_ -= 1;
                        }
                        // In this branch a negative index reads the oldest stored block at index +
                        // samples.length, and only when more than one block is stored.
                        if (priorRightVibratoI_ < 0) {
                            if (history.size() > 1) {
                                currentSample =
                                        history.get(0)[priorRightVibratoI_ +
                                        samples.length];
                            }
                        }
                        else if (priorRightVibratoI_ < (history.get(
                                       history.size() - 1)).length) {
                            currentSample =
                                    (history.get(history.size() - 1))[priorRightVibratoI_];
                            heldRightCurrent = currentSample;
                        }
                        else {
                            currentSample = heldRightCurrent;
                        }
                        int nextRightVibratoI_ = priorRightVibratoI_ + channels;
                        if (nextRightVibratoI_ < 0) {
                            if (history.size() > 1) {
                                nextSample =
                                        history.get(0)[nextRightVibratoI_ +
                                        samples.length];
                            }
                        }
                        else if (nextRightVibratoI_ < (history.get(
                                       history.size() - 1)).length) {
                            nextSample =
                                    (history.get(history.size() - 1))[nextRightVibratoI_];
                            heldRightNext = nextSample;
                        }
                        else {
                            nextSample = heldRightNext;
                        }
                        double priorRightVibratoFrac_ = (vibratoPhaseRight <
                                0) ?
                                (vibratoPhaseRight -
                                 (int)(vibratoPhaseRight - 1)) :
                                (vibratoPhaseRight -
                                 (int) vibratoPhaseRight);
                        double right_ = (currentSample *
                                         (1 - priorRightVibratoFrac_) +
                                         nextSample *
                                         priorRightVibratoFrac_) *
                                        Math.exp(tremoloDbRight * NEPER_PER_DB);

                        // Blends the two right-channel reads by crossfadeGainRight.
                        right = crossfadeGainRight * right_ +
                                (1.0f - crossfadeGainRight) * right;
                    }

                    // The right slot is written only when channelOption is 0 or 2, with the same
                    // fade rules as the left.
                    if ((channelOption != 0) && (channelOption != 2)) {
                        // do nothing
                    }
                    else if (sampleTime < start0Time) {
                        // do nothing
                    }
                    else if (sampleTime < start0Time + 0.05) {
                        double fadeFactor = (sampleTime - start0Time) / 0.05;
                        samples[x + 1] = (int)
                                                 Math.min(Math.max((1 - fadeFactor) *
                                samples[x + 1] +
                                    fadeFactor * right,
                                    Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                    else if ((sampleTime < length0Time - 0.05) ||
                            (length0Time < 0)) {
                        samples[x + 1] = (int)
                                                 Math.min(Math.max(right,
                                Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                    else if (sampleTime < length0Time) {
                        double fadeFactor = (length0Time - sampleTime) / 0.05;
                        samples[x + 1] = (int)
                                                 Math.min(Math.max((1 - fadeFactor) *
                                samples[x + 1] +
                                    fadeFactor * right,
                                    Integer.MIN_VALUE), Integer.MAX_VALUE);
                    }
                }
                // From this frame on the phase advances. All three counters move once per frame,
                // whichever slots were written.
                started = true;
                vibratoSampleCountLeft++;
                vibratoSampleCountRight++;
                tremoloSampleCount++;
            }
            // Shifts the phases back by this block's frame count, so they stay relative to the
            // next block once it becomes the newest. With 512-frame blocks, a phase of about −440
            // + 511 = 71 becomes about −441.
            vibratoPhaseLeft -= (samples.length / channels);
            vibratoPhaseRight -= (samples.length / channels);

            //  Keep about one second of history
            while (((history.size() * samples.length) /
                    (sampleRate * channels)) > 1.0f) {
                // Whole blocks are dropped from the front. At 44100 Hz stereo with 4096-element
                // blocks, one second is 88200 elements, so 22 blocks (90112) is too many and the
                // oldest goes, leaving 21 blocks (86016, about 0.98 s).
                history.remove(0);
            }
        }
        return true;
    }
}
