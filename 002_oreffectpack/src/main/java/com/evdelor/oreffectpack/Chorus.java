/*
 * A multi-voice chorus over blocks of interleaved int samples. Each incoming block is stored in a
 * ring of past blocks, and on each side up to 100 voice slots read back from it at delays that
 * drift between limits; those reads are summed with the gained dry signal. The setters clamp
 * values under the instance lock, raise undo events, mirror left values onto the right when
 * linked, and clear the flags that make apply re-randomise voice start delays or speeds. apply is
 * the audio path: it skips blocks outside the effect window, seeds voices when flagged, buffers
 * and fades the newest block, places voice read positions once after startPlay, and then mixes
 * frame by frame with automation offsets added to the base values. writeObject and readObject
 * share one fixed field order, and startPlay rewinds voices to their saved start delays and
 * empties the buffer.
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
 * The setters, setEqual, the body of readObject and apply all synchronize on this instance, so a
 * parameter change cannot land partway through a processed block.
 */
public class Chorus extends Undo implements AutomationOwnerInterface, EffectInterface {
   /**
    * Base modulation rate in ms per second, held to 0..20 by its setter; voice speeds are drawn
    * from [0, 2 * rate), so this is their mean.
    */
   float rateLeft = 0.5f;
   /**
    * Base voice count: with no automation, voices 0 to depthLeft-1 sound, so the default of 2
    * plays two voices.
    */
   int depthLeft = 2;
   /**
    * Lower and upper delay settings in ms (setter ranges 5..105 and 10..210); start delays are
    * drawn between them when voices are seeded.
    */
   float minDelayLeft = 15.0f;
   float maxDelayLeft = 35.0f;
   /**
    * When true, the delayed copies on this side are subtracted from the dry signal instead of
    * added.
    */
   boolean invertLeft = false;
   /**
    * Gain in dB, clamped to -20..20 together with its automation, applied to both the dry and the
    * wet part of this side.
    */
   float gainLeft = 0.0f;
   float rateRight = 0.5f;
   int depthRight = 2;
   float minDelayRight = 15.0f;
   float maxDelayRight = 35.0f;
   boolean invertRight = false;
   float gainRight = 0.0f;
   /**
    * Dry and wet levels are fractions in 0..1, shared by both sides and never mirrored by linking.
    */
   float dryMix = 1.0f;
   float wetMix = 1.0f;
   /**
    * When true, the right output reads the right-channel sample at the left voices' read positions
    * instead of using the right voices.
    */
   boolean crossChannels = false;
   /**
    * Each automation supplies an offset curve that apply adds to the matching base field before
    * clamping; it is used only while getIsActive reports true.
    */
   private Automation rateLeftAutomation;
   private Automation depthLeftAutomation;
   private Automation minDelayLeftAutomation;
   private Automation maxDelayLeftAutomation;
   private Automation gainLeftAutomation;
   private Automation rateRightAutomation;
   private Automation depthRightAutomation;
   private Automation minDelayRightAutomation;
   private Automation maxDelayRightAutomation;
   private Automation gainRightAutomation;
   private Automation dryMixAutomation;
   private Automation wetMixAutomation;
   /**
    * These match the indices at which getAutomation returns the dry and wet automations.
    */
   public static final byte AUTOMATION_DRYMIX = 10;
   public static final byte AUTOMATION_WETMIX = 11;
   /**
    * Per-voice delay in ms at playback start; these are persisted, so a reloaded effect starts its
    * voices where the saved one did.
    */
   private double[] startDelayLeft = new double[100];
   private double[] startDelayRight = new double[100];
   /**
    * Per-voice drift speed in ms per second; the sign is the direction, and a positive speed
    * shortens the delay.
    */
   private double[] speedLeft = new double[100];
   private double[] speedRight = new double[100];
   /**
    * While false, the next apply redraws the start delays (paramsInitialised) or the speeds
    * (speedsInitialised); any setter change to a value that shapes the voices clears the matching
    * flag.
    */
   private boolean paramsInitialised = false;
   private boolean speedsInitialised = false;
   /**
    * False means the next apply recomputes every voice's buffer index and offset from delayPos;
    * once set, later blocks continue from the advanced positions.
    */
   private boolean blockStarted = false;
   /**
    * When true, each left-side setter also writes the right side and each right-side setter also
    * writes the left.
    */
   boolean linked = false;
   /**
    * Current per-voice delay in ms; it drifts each frame and is read back only when read positions
    * are placed anew.
    */
   private transient double[] delayPosLeft = new double[100];
   private transient double[] delayPosRight = new double[100];
   /**
    * Read position of each voice: bufferIndex selects the stored block and sampleOffset the
    * interleaved index inside it; left offsets sit on a frame start, and right offsets sit
    * channels/2 past one.
    */
   private transient int[] sampleOffsetLeft = new int[100];
   private transient int[] bufferIndexLeft = new int[100];
   /**
    * Sub-frame accumulator: once it reaches plus or minus channels, the voice skips or repeats one
    * frame, which is how drift changes the read delay.
    */
   private transient double[] fractionLeft = new double[100];
   private transient int[] sampleOffsetRight = new int[100];
   private transient int[] bufferIndexRight = new int[100];
   private transient double[] fractionRight = new double[100];
   /**
    * Ring of past input blocks; index size()-1 is the newest, and voices read older blocks at
    * lower indices.
    */
   private transient IntRingBuffer buffer;
   /**
    * Value of each parameter at the last undo point; a setter raises an undo event only when the
    * new value differs from it.
    */
   private transient int prevDepthLeft;
   private transient int prevDepthRight;
   private transient float prevRateLeft;
   private transient float prevRateRight;
   private transient float prevMinDelayLeft;
   private transient float prevMinDelayRight;
   private transient float prevMaxDelayLeft;
   private transient float prevMaxDelayRight;
   private transient float prevGainLeft;
   private transient float prevGainRight;
   private transient float prevDryMix;
   private transient float prevWetMix;
   private transient String language;
   /**
    * Label source used to build automation titles and undo event names.
    */
   transient Translations translator;
   /**
    * ln(10)/20, so exp(dB * dbScale) equals 10^(dB/20); for example, 6 dB gives about 1.995 and -6
    * dB about 0.501.
    */
   private static final double dbScale = Math.log(10.0D) / 20.0D;

   /**
    * Starts every voice at a delay and speed of zero and sets each prev field to its default, so
    * the first undoable setter call compares against the default values.
    */
   public Chorus() {
      for (int i = 0; i < 100; i++) {
         this.startDelayLeft[i] = 0.0D;
         this.startDelayRight[i] = 0.0D;
      }
      for (int i = 0; i < 100; i++) {
         this.delayPosLeft[i] = 0.0D;
         this.delayPosRight[i] = 0.0D;
         this.speedLeft[i] = 0.0D;
         this.speedRight[i] = 0.0D;
      }
      // The buffer is created here and in no other place shown, so it holds blocks across calls
      // until startPlay resets it.
      this.buffer = new IntRingBuffer();
      this.prevRateLeft = this.rateLeft;
      this.prevRateRight = this.rateRight;
      this.prevDepthLeft = this.depthLeft;
      this.prevDepthRight = this.depthRight;
      this.prevMinDelayLeft = this.minDelayLeft;
      this.prevMinDelayRight = this.minDelayRight;
      this.prevMaxDelayLeft = this.maxDelayLeft;
      this.prevMaxDelayRight = this.maxDelayRight;
      this.prevGainLeft = this.gainLeft;
      this.prevGainRight = this.gainRight;
      this.prevDryMix = this.dryMix;
      this.prevWetMix = this.wetMix;
      // The initial language and the label set are taken from packed text decoded at construction.
      this.language = new PackedTextDecoder(
         new long[]{8479376111494892927L, 3377717451921039586L}
      ).toString();
      this.translator = new Translations();
      this.translator.loadLabels(new PackedTextDecoder(new long[]{4320565925210621540L, 9080587059572827671L}).toString(), this.language);
      // Automation ranges are symmetric because apply adds the automation value to the base
      // setting as an offset and then clamps the sum.
      this.rateLeftAutomation = new Automation();
      this.rateLeftAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{6737841275824605960L, -6020452630835238982L, -4051215867822531836L}).toString()));
      // A rate offset of up to 20 ms/s either way is added to each voice's speed magnitude in
      // apply.
      this.rateLeftAutomation.setMinimum(-20.0F);
      this.rateLeftAutomation.setMaximum(20.0F);
      this.rateLeftAutomation.setDisplayLabel("ms/s");
      this.rateLeftAutomation.setDisplayDecimals(1);
      this.rateRightAutomation = new Automation();
      this.rateRightAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{-7849425750411319150L, 995135584394638224L, 1327656298836003154L, 813037389612438410L}).toString()));
      this.rateRightAutomation.setMinimum(-20.0F);
      this.rateRightAutomation.setMaximum(20.0F);
      this.rateRightAutomation.setDisplayLabel("ms/s");
      this.rateRightAutomation.setDisplayDecimals(1);
      this.depthLeftAutomation = new Automation();
      this.depthLeftAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{-4526118682222365325L, 6541916452236732950L, -3117541562501929921L, 8814156004778806348L}).toString()));
      // Depth automation is truncated to an int in apply and added to the voice count.
      this.depthLeftAutomation.setMinimum(-100.0F);
      this.depthLeftAutomation.setMaximum(100.0F);
      this.depthLeftAutomation.setDisplayLabel("");
      this.depthLeftAutomation.setDisplayDecimals(0);
      this.depthRightAutomation = new Automation();
      this.depthRightAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{-9130015210273199073L, 5109310277680770883L, 3522430848329670023L, -1847701862517155347L}).toString()));
      this.depthRightAutomation.setMinimum(-100.0F);
      this.depthRightAutomation.setMaximum(100.0F);
      this.depthRightAutomation.setDisplayLabel("");
      this.depthRightAutomation.setDisplayDecimals(0);
      this.minDelayLeftAutomation = new Automation();
      this.minDelayLeftAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{9130244497535055886L, -2946680913183595207L, 6027673524803522174L, -1278753300511508694L}).toString()));
      // The delay automations shift the reversal limits used in apply, not the stored start
      // delays.
      this.minDelayLeftAutomation.setMinimum(-105.0F);
      this.minDelayLeftAutomation.setMaximum(105.0F);
      this.minDelayLeftAutomation.setDisplayLabel("ms");
      this.minDelayLeftAutomation.setDisplayDecimals(0);
      this.minDelayRightAutomation = new Automation();
      this.minDelayRightAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{-5386843443812287651L, 6592441583871945174L, 4076659227502511696L, -6790261992649107365L}).toString()));
      this.minDelayRightAutomation.setMinimum(-105.0F);
      this.minDelayRightAutomation.setMaximum(105.0F);
      this.minDelayRightAutomation.setDisplayLabel("ms");
      this.minDelayRightAutomation.setDisplayDecimals(0);
      this.maxDelayLeftAutomation = new Automation();
      this.maxDelayLeftAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{524198652077310322L, 8165990027876698034L, 327551829302766787L, -4369671016672622697L}).toString()));
      this.maxDelayLeftAutomation.setMinimum(-210.0F);
      this.maxDelayLeftAutomation.setMaximum(210.0F);
      this.maxDelayLeftAutomation.setDisplayLabel("ms");
      this.maxDelayLeftAutomation.setDisplayDecimals(0);
      this.maxDelayRightAutomation = new Automation();
      this.maxDelayRightAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{6233603796842914079L, 4600319097903341060L, -956863346592081381L, -1389834976433642819L}).toString()));
      this.maxDelayRightAutomation.setMinimum(-210.0F);
      this.maxDelayRightAutomation.setMaximum(210.0F);
      this.maxDelayRightAutomation.setDisplayLabel("ms");
      this.maxDelayRightAutomation.setDisplayDecimals(0);
      this.gainLeftAutomation = new Automation();
      this.gainLeftAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{5339080090035272190L, 4392784102453984894L, -530542518542662210L}).toString()));
      // A gain offset in dB is added to gainLeft and the sum is clamped to -20..20 before
      // conversion to a linear factor.
      this.gainLeftAutomation.setMinimum(-20.0F);
      this.gainLeftAutomation.setMaximum(20.0F);
      this.gainLeftAutomation.setDisplayLabel("dB");
      this.gainLeftAutomation.setDisplayDecimals(1);
      this.gainRightAutomation = new Automation();
      this.gainRightAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{2894688977139021492L, 8714869640008246975L, -6903645143569427610L, -6525552849534463185L}).toString()));
      this.gainRightAutomation.setMinimum(-20.0F);
      this.gainRightAutomation.setMaximum(20.0F);
      this.gainRightAutomation.setDisplayLabel("dB");
      this.gainRightAutomation.setDisplayDecimals(0);
      this.dryMixAutomation = new Automation();
      this.dryMixAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{-5400666681414462667L, 9164513992482283110L, 6919772031336852781L}).toString()));
      // Mix automation is in percent; apply multiplies it by 0.01, so 50 adds 0.5 to the 0..1 mix
      // level.
      this.dryMixAutomation.setMinimum(-100.0F);
      this.dryMixAutomation.setMaximum(100.0F);
      this.dryMixAutomation.setDisplayLabel("%");
      this.dryMixAutomation.setDisplayDecimals(0);
      this.wetMixAutomation = new Automation();
      this.wetMixAutomation.setTitle(this.translator.translate(new PackedTextDecoder(new long[]{2969867039586173613L, -5576516124991018577L, 7068178766436058319L}).toString()));
      this.wetMixAutomation.setMinimum(-100.0F);
      this.wetMixAutomation.setMaximum(100.0F);
      this.wetMixAutomation.setDisplayLabel("%");
      this.wetMixAutomation.setDisplayDecimals(0);
   }

   /**
    * Sets the left rate, clamped to 0..20, and clears speedsInitialised on a change so apply
    * redraws the speeds from the new rate.
    */
   public final void setRateLeft(float newValue, boolean addUndo) {
      // Out-of-range values are logged but still accepted after clamping.
      if (newValue < 0.0F || newValue > 20.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  6843498971681603856L,
                  7767270302808452731L,
                  52947381593474332L,
                  903696089960514393L,
                  -2926301888436949651L,
                  8001069391944610202L,
                  8222875251514374456L
               }
            ).toString()
         );
      }

      newValue = Math.min(20.0F, Math.max(0.0F, newValue));
      synchronized (this) {
         // An unchanged value keeps the flag; any real change forces new random speeds on the next
         // apply.
         this.speedsInitialised = this.speedsInitialised && this.rateLeft == newValue;
         // During the undo event the field briefly holds the value from the last undo point.
         // Example: prev is 0.5, then calls with addUndo false set 1.0 and 2.0 (prev stays 0.5); a
         // final call with 2.0 and addUndo true restores 0.5, fires the event, then sets prev and
         // the field to 2.0, so one undo step covers the whole run.
         if (this.prevRateLeft != newValue && addUndo) {
            this.rateLeft = this.prevRateLeft;
            if (this.linked) {
               this.rateRight = this.prevRateRight;
            }

            this.fireUndoEvent(new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-1624187537421269611L, -2574270779071405904L, 6578039996631169911L, -5248037803962434577L}).toString())));
            // The prev values advance only at an undo point, which is what groups the non-undo
            // calls above.
            this.prevRateLeft = newValue;
            if (this.linked) {
               this.prevRateRight = newValue;
            }
         }

         // The new value is stored whether or not an undo event was raised.
         this.rateLeft = newValue;
         if (this.linked) {
            this.rateRight = this.rateLeft;
         }
      }
   }

   /**
    * Mirrors setRateLeft with the sides swapped; when linked, it restores and then overwrites the
    * left rate as well.
    */
   public final void setRateRight(float newValue, boolean addUndo) {
      if (newValue < 0.0F || newValue > 20.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  7596484836057037410L,
                  1897176798813397611L,
                  7873925623680192526L,
                  -2363686000384575910L,
                  -2884454794926269473L,
                  4186256566009596614L,
                  -8317612172294099315L
               }
            ).toString()
         );
      }

      newValue = Math.min(20.0F, Math.max(0.0F, newValue));
      synchronized (this) {
         this.speedsInitialised = this.speedsInitialised && this.rateRight == newValue;
         if (this.prevRateRight != newValue && addUndo) {
            this.rateRight = this.prevRateRight;
            if (this.linked) {
               this.rateLeft = this.prevRateLeft;
            }

            this.fireUndoEvent(new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{4066280611148907378L, -4289841581926467825L, -2979680756011013229L, 2524722448308890423L}).toString())));
            this.prevRateRight = newValue;
            if (this.linked) {
               this.prevRateLeft = newValue;
            }
         }

         this.rateRight = newValue;
         if (this.linked) {
            this.rateLeft = this.rateRight;
         }
      }
   }

   /**
    * Sets the left voice count, clamped to 0..100; a change clears paramsInitialised, so start
    * delays are redrawn on the next apply.
    */
   public final void setDepthLeft(int newValue, boolean addUndo) {
      if (newValue < 0 || newValue > 100) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  -2888169314709722388L,
                  -7866436514665545128L,
                  -1491229962496675687L,
                  -1401927800013295435L,
                  1749093946684577984L,
                  5234716877278639449L,
                  -5992929582499831975L
               }
            ).toString()
         );
      }

      newValue = Math.min(100, Math.max(0, newValue));
      synchronized (this) {
         this.paramsInitialised = this.paramsInitialised && this.depthLeft == newValue;
         // Same undo grouping as the rate setters: the field holds the last undo-point value while
         // the event fires.
         if (this.prevDepthLeft != newValue && addUndo) {
            this.depthLeft = this.prevDepthLeft;
            if (this.linked) {
               this.depthRight = this.prevDepthRight;
            }

            this.fireUndoEvent(new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{5415206954921594839L, -3420500596123622460L, -2833379107818388006L, 7273788521047035576L}).toString())));
            this.prevDepthLeft = newValue;
            if (this.linked) {
               this.prevDepthRight = newValue;
            }
         }

         this.depthLeft = newValue;
         if (this.linked) {
            this.depthRight = this.depthLeft;
         }
      }
   }

   /**
    * Right-side counterpart of setDepthLeft; when linked, it writes both sides.
    */
   public final void setDepthRight(int newValue, boolean addUndo) {
      if (newValue < 0 || newValue > 100) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  -1617632622854183113L,
                  -6793979601222592496L,
                  2432096101380314706L,
                  8989557416964505692L,
                  556593895413359720L,
                  -986665475109833677L,
                  -4223277244519956482L
               }
            ).toString()
         );
      }

      newValue = Math.min(100, Math.max(0, newValue));
      synchronized (this) {
         this.paramsInitialised = this.paramsInitialised && this.depthRight == newValue;
         if (this.prevDepthRight != newValue && addUndo) {
            this.depthRight = this.prevDepthRight;
            if (this.linked) {
               this.depthLeft = this.prevDepthLeft;
            }

            this.fireUndoEvent(
               new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-4167861380727542879L, 1781320295553295229L, -6991774787370615734L, 6504955035405680071L}).toString()))
            );
            this.prevDepthRight = newValue;
            if (this.linked) {
               this.prevDepthLeft = newValue;
            }
         }

         this.depthRight = newValue;
         if (this.linked) {
            this.depthLeft = this.depthRight;
         }
      }
   }

   /**
    * Sets the left minimum delay, clamped to 5..105 ms, and raises the maximum if needed so it
    * never falls below the minimum.
    */
   public final void setMinDelayLeft(float newValue, boolean addUndo) {
      if (newValue < 5.0F || newValue > 105.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  -5415615911643154769L,
                  4557276336501256519L,
                  8790616444626827840L,
                  -8396347811040854979L,
                  -5112195945661290201L,
                  -7161529169988723483L,
                  -4236876722816718688L
               }
            ).toString()
         );
      }

      newValue = Math.max(5.0F, Math.min(105.0F, newValue));
      synchronized (this) {
         this.paramsInitialised = this.paramsInitialised && this.minDelayLeft == newValue;
         // The maximum is captured before the undo branch overwrites maxDelayLeft with its
         // previous value; reading it afterwards would base the new maximum on the restored old
         // value.
         float maxDelayTemp = this.maxDelayLeft;
         if (this.prevMinDelayLeft != newValue && addUndo) {
            // Both delay limits are restored for the event because this call can change both of
            // them.
            this.minDelayLeft = this.prevMinDelayLeft;
            this.maxDelayLeft = this.prevMaxDelayLeft;
            if (this.linked) {
               this.minDelayRight = this.prevMinDelayRight;
               this.maxDelayRight = this.prevMaxDelayRight;
            }

            this.fireUndoEvent(new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-1010133121868156244L, 6818560489357222028L, 7747371123997138411L, 2931752910978435475L, -586057088073729252L}).toString())));
            this.prevMinDelayLeft = newValue;
            // The recorded maximum matches what the field becomes below; for example, setting the
            // minimum to 40 while the maximum is 35 makes both prev and the field 40.
            this.prevMaxDelayLeft = Math.max(maxDelayTemp, newValue);
            if (this.linked) {
               this.prevMinDelayRight = newValue;
               this.prevMaxDelayRight = this.prevMaxDelayLeft;
            }
         }

         this.minDelayLeft = newValue;
         // Keeps max >= min: with a minimum of 20 and a maximum of 35, the maximum stays 35.
         this.maxDelayLeft = Math.max(maxDelayTemp, this.minDelayLeft);
         if (this.linked) {
            this.minDelayRight = this.minDelayLeft;
            this.maxDelayRight = this.maxDelayLeft;
         }
      }
   }

   /**
    * Right-side counterpart of setMinDelayLeft, with the same ordering of capture, undo restore
    * and write.
    */
   public final void setMinDelayRight(float newValue, boolean addUndo) {
      if (newValue < 5.0F || newValue > 105.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  2589733228234293928L,
                  -3321108170721310506L,
                  5604240963369049042L,
                  -8236883386502808935L,
                  -6611787777949757784L,
                  3619137926562432815L,
                  -8048800207214602699L
               }
            ).toString()
         );
      }

      newValue = Math.max(5.0F, Math.min(105.0F, newValue));
      synchronized (this) {
         this.paramsInitialised = this.paramsInitialised && this.minDelayRight == newValue;
         float maxDelayTemp = this.maxDelayRight;
         if (this.prevMinDelayRight != newValue && addUndo) {
            this.minDelayRight = this.prevMinDelayRight;
            this.maxDelayRight = this.prevMaxDelayRight;
            if (this.linked) {
               this.minDelayLeft = this.prevMinDelayLeft;
               this.maxDelayLeft = this.prevMaxDelayLeft;
            }

            this.fireUndoEvent(
               new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-7097731222729413445L, -1148921178212013782L, 638212953465398110L, 5435082374282615178L, 1733826943554669999L}).toString()))
            );
            this.prevMinDelayRight = newValue;
            this.prevMaxDelayRight = Math.max(maxDelayTemp, newValue);
            if (this.linked) {
               this.prevMinDelayLeft = newValue;
               this.prevMaxDelayLeft = this.prevMaxDelayRight;
            }
         }

         this.minDelayRight = newValue;
         this.maxDelayRight = Math.max(maxDelayTemp, this.minDelayRight);
         if (this.linked) {
            this.minDelayLeft = this.minDelayRight;
            this.maxDelayLeft = this.maxDelayRight;
         }
      }
   }

   /**
    * Sets the left maximum delay, clamped to 10..210 ms, and lowers the minimum if needed so it
    * never exceeds the maximum.
    */
   public final void setMaxDelayLeft(float newValue, boolean addUndo) {
      if (newValue < 10.0F || newValue > 210.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  -2793888430271850069L,
                  -8020985418896901621L,
                  969445157473427901L,
                  -1721095822716200072L,
                  -2930368048854140282L,
                  9099716641612334666L,
                  7261736732473705026L
               }
            ).toString()
         );
      }

      newValue = Math.min(210.0F, Math.max(10.0F, newValue));
      synchronized (this) {
         this.paramsInitialised = this.paramsInitialised && this.maxDelayLeft == newValue;
         // The minimum is captured before the undo branch overwrites it with the previous value.
         float minDelayTemp = this.minDelayLeft;
         if (this.prevMaxDelayLeft != newValue && addUndo) {
            this.maxDelayLeft = this.prevMaxDelayLeft;
            this.minDelayLeft = this.prevMinDelayLeft;
            if (this.linked) {
               this.maxDelayRight = this.prevMaxDelayRight;
               this.minDelayRight = this.prevMinDelayRight;
            }

            this.fireUndoEvent(
               new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-8411083186530972257L, -4985524062065620039L, 2663887742068887409L, -1619299314031495196L, -6876963068107538863L}).toString()))
            );
            this.prevMaxDelayLeft = newValue;
            this.prevMinDelayLeft = Math.min(minDelayTemp, newValue);
            if (this.linked) {
               this.prevMaxDelayRight = newValue;
               this.prevMinDelayRight = this.prevMinDelayLeft;
            }
         }

         this.maxDelayLeft = newValue;
         // Keeps min <= max: setting the maximum to 12 while the minimum is 15 makes the minimum
         // 12.
         this.minDelayLeft = Math.min(this.maxDelayLeft, minDelayTemp);
         if (this.linked) {
            this.maxDelayRight = this.maxDelayLeft;
            this.minDelayRight = this.minDelayLeft;
         }
      }
   }

   /**
    * Right-side counterpart of setMaxDelayLeft.
    */
   public final void setMaxDelayRight(float newValue, boolean addUndo) {
      if (newValue < 10.0F || newValue > 210.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  3672117815114414482L,
                  7510151446692322377L,
                  7753949744636414466L,
                  -5728953747218550191L,
                  1700073127991559124L,
                  -6329367534446654312L,
                  1428752182832728558L
               }
            ).toString()
         );
      }

      newValue = Math.min(210.0F, Math.max(10.0F, newValue));
      synchronized (this) {
         this.paramsInitialised = this.paramsInitialised && this.maxDelayRight == newValue;
         float minDelayTemp = this.minDelayRight;
         if (this.prevMaxDelayRight != newValue && addUndo) {
            this.maxDelayRight = this.prevMaxDelayRight;
            this.minDelayRight = this.prevMinDelayRight;
            if (this.linked) {
               this.maxDelayLeft = this.prevMaxDelayLeft;
               this.minDelayLeft = this.prevMinDelayLeft;
            }

            this.fireUndoEvent(
               new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-4281990810959962032L, 4172272786634209630L, 3696106472053399072L, -3808247987559884208L, 3765308933114676821L}).toString()))
            );
            this.prevMaxDelayRight = newValue;
            this.prevMinDelayRight = Math.min(minDelayTemp, newValue);
            if (this.linked) {
               this.prevMaxDelayLeft = newValue;
               this.prevMinDelayLeft = this.prevMinDelayRight;
            }
         }

         this.maxDelayRight = newValue;
         this.minDelayRight = Math.min(minDelayTemp, this.maxDelayRight);
         if (this.linked) {
            this.maxDelayLeft = this.maxDelayRight;
            this.minDelayLeft = this.minDelayRight;
         }
      }
   }

   /**
    * Sets the left gain in dB, clamped to -20..20; gain does not shape the voices, so neither init
    * flag is touched.
    */
   public final void setGainLeft(float newValue, boolean addUndo) {
      if (newValue < -20.0F || newValue > 20.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  -2297638141260451352L,
                  3998187801506722000L,
                  1872461703818297901L,
                  7479308226956164600L,
                  678607763495196707L,
                  1249455049215239139L,
                  -3563878417222977723L
               }
            ).toString()
         );
      }

      newValue = Math.min(20.0F, Math.max(-20.0F, newValue));
      synchronized (this) {
         if (this.prevGainLeft != newValue && addUndo) {
            this.gainLeft = this.prevGainLeft;
            if (this.linked) {
               this.gainRight = this.prevGainRight;
            }

            this.fireUndoEvent(new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{759484572694678581L, -7546416312121978351L, 1846693408647417830L, 2721216747973774050L}).toString())));
            this.prevGainLeft = newValue;
            if (this.linked) {
               this.prevGainRight = newValue;
            }
         }

         this.gainLeft = newValue;
         if (this.linked) {
            this.gainRight = this.gainLeft;
         }
      }
   }

   /**
    * Right-side counterpart of setGainLeft.
    */
   public final void setGainRight(float newValue, boolean addUndo) {
      if (newValue < -20.0F || newValue > 20.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  -2871119825849281210L,
                  352021524554510388L,
                  -2475444433522775147L,
                  -8265998550357831102L,
                  -3553218764176947862L,
                  -1618033671264956862L,
                  -3557632059818139093L
               }
            ).toString()
         );
      }

      newValue = Math.min(20.0F, Math.max(-20.0F, newValue));
      synchronized (this) {
         if (this.prevGainRight != newValue && addUndo) {
            this.gainRight = this.prevGainRight;
            if (this.linked) {
               this.gainLeft = this.prevGainLeft;
            }

            this.fireUndoEvent(
               new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{1776839588857430443L, 1931695121253628620L, -641124713481662297L, 2339654020037895191L}).toString()))
            );
            this.prevGainRight = newValue;
            if (this.linked) {
               this.prevGainLeft = newValue;
            }
         }

         this.gainRight = newValue;
         if (this.linked) {
            this.gainLeft = this.gainRight;
         }
      }
   }

   /**
    * Sets the shared dry level, clamped to 0..1, with the same undo grouping; linking does not
    * affect it.
    */
   public void setDryMix(float newValue, boolean addUndo) {
      if (newValue < 0.0F || newValue > 1.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  2123316980066195142L,
                  846249831208721209L,
                  1537354003564620809L,
                  -7843308781353423256L,
                  6142444557320630349L,
                  -4867345370244328237L,
                  4189603249919609880L
               }
            ).toString()
         );
      }

      newValue = Math.min(1.0F, Math.max(0.0F, newValue));
      synchronized (this) {
         if (this.prevDryMix != newValue && addUndo) {
            this.dryMix = this.prevDryMix;
            this.fireUndoEvent(new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{1344610783784631510L, -5728810236090730891L, 2399745890585942100L, -1752936093548583420L}).toString())));
            this.prevDryMix = newValue;
         }

         this.dryMix = newValue;
      }
   }

   /**
    * Sets the shared wet level, clamped to 0..1, which scales every voice contribution on both
    * sides.
    */
   public void setWetMix(float newValue, boolean addUndo) {
      if (newValue < 0.0F || newValue > 1.0F) {
         ErrorLogger.log(
            new PackedTextDecoder(
               new long[]{
                  -8097355692887715937L,
                  -6799439041751411237L,
                  3829078086379132780L,
                  -6774825686536712047L,
                  7207768796536630186L,
                  -2580911721054770889L,
                  -6780239416128955258L
               }
            ).toString()
         );
      }

      newValue = Math.min(1.0F, Math.max(0.0F, newValue));
      synchronized (this) {
         if (this.prevWetMix != newValue && addUndo) {
            this.wetMix = this.prevWetMix;
            this.fireUndoEvent(new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{3869226388609886077L, -6699854827702918583L, -1949354376114412513L, -2636907896403832189L}).toString())));
            this.prevWetMix = newValue;
         }

         this.wetMix = newValue;
      }
   }

   /**
    * Raises an undo event only when the value actually changes, and does so before the assignment,
    * so the event sees the old state.
    */
   public final void setInvertLeft(boolean newValue, boolean addUndo) {
      synchronized (this) {
         if (this.invertLeft != newValue) {
            this.fireUndoEvent(new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-6939416056294807662L, -5596555219188024016L, -5620210869774060443L, 3755987465718089217L, -204424030272831385L}).toString())));
         }

         this.invertLeft = newValue;
         if (this.linked) {
            this.invertRight = this.invertLeft;
         }
      }
   }

   /**
    * Right-side counterpart of setInvertLeft; when linked, the left flag follows.
    */
   public final void setInvertRight(boolean newValue, boolean addUndo) {
      synchronized (this) {
         if (this.invertRight != newValue) {
            this.fireUndoEvent(
               new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-8438639401373258356L, -7470063710477631863L, 434972415965758114L, -1584874409876973080L, 3907816166527188170L}).toString()))
            );
         }

         this.invertRight = newValue;
         if (this.linked) {
            this.invertLeft = this.invertRight;
         }
      }
   }

   /**
    * Raises an undo event before switching crossChannels whenever the value changes.
    */
   public final void setCrossChannels(boolean newValue, boolean addUndo) {
      synchronized (this) {
         if (this.crossChannels != newValue) {
            this.fireUndoEvent(
               new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{-8797746629035269347L, 4677891794573484688L, -5543637205974327362L, -8464894872595818353L, 1283338112263610617L}).toString()))
            );
         }

         this.crossChannels = newValue;
      }
   }

   /**
    * Raises an undo event on a change, then sets linked; linking copies the left side onto the
    * right.
    */
   public final void setLinked(boolean newValue, boolean addUndo) {
      synchronized (this) {
         if (this.linked != newValue) {
            this.fireUndoEvent(
               new UndoEvent(this, this.translator.translate(new PackedTextDecoder(new long[]{2104947567804094447L, -8301007287327747912L, 728794180917336618L, -1305712768110609715L, 3473599798034378555L}).toString()))
            );
         }

         this.linked = newValue;
         if (this.linked) {
            this.resetState();
         }

         // Both flags are cleared whatever the new value is, so the next apply draws fresh start
         // delays and speeds, and resetState runs again there if linked.
         this.paramsInitialised = false;
         this.speedsInitialised = false;
      }
   }

   /**
    * Copies the left parameters, voice start delays, speeds and automations onto the right side,
    * and syncs every prev field; callers hold the instance lock.
    */
   private void resetState() {
      this.rateRight = this.rateLeft;
      this.depthRight = this.depthLeft;
      this.minDelayRight = this.minDelayLeft;
      this.maxDelayRight = this.maxDelayLeft;
      this.invertRight = this.invertLeft;
      this.gainRight = this.gainLeft;

      // Only start delays and speeds are copied; the current right delayPos values are left as
      // they are.
      for (int i = 0; i < 100; i++) {
         this.startDelayRight[i] = this.startDelayLeft[i];
         this.speedRight[i] = this.speedLeft[i];
      }

      // Syncing prev means the next undoable setter call compares against the copied values, not
      // against stale right-side ones.
      this.prevRateLeft = this.rateLeft;
      this.prevRateRight = this.rateRight;
      this.prevDepthLeft = this.depthLeft;
      this.prevDepthRight = this.depthRight;
      this.prevMinDelayLeft = this.minDelayLeft;
      this.prevMinDelayRight = this.minDelayRight;
      this.prevMaxDelayLeft = this.maxDelayLeft;
      this.prevMaxDelayRight = this.maxDelayRight;
      this.prevGainLeft = this.gainLeft;
      this.prevGainRight = this.gainRight;
      // Right automations take the left curves, and repaint refreshes their display.
      this.rateRightAutomation.setEqual(this.rateLeftAutomation);
      this.depthRightAutomation.setEqual(this.depthLeftAutomation);
      this.minDelayRightAutomation.setEqual(this.minDelayLeftAutomation);
      this.maxDelayRightAutomation.setEqual(this.maxDelayLeftAutomation);
      this.gainRightAutomation.setEqual(this.gainLeftAutomation);
      this.rateRightAutomation.repaint();
      this.depthRightAutomation.repaint();
      this.minDelayRightAutomation.repaint();
      this.maxDelayRightAutomation.repaint();
      this.gainRightAutomation.repaint();
   }

   /**
    * Side-chain input is not used; apply never reads sideChainSamples.
    */
   @Override
   public boolean allowsSideChaining() {
      return false;
   }

   /**
    * Writes a version marker, the left then right parameters, both init flags, 100 groups of four
    * voice doubles, linked, the mix levels, crossChannels, then the 12 automations; readObject
    * must read in this exact order.
    */
   public boolean writeObject(WriteInterface output) {
      try {
         // readObject reads dry/wet and the automations only when this marker exceeds 3, and
         // crossChannels only when it exceeds 9; 9.03 passes both checks.
         output.writeFloat(9.03F);
         output.writeFloat(this.rateLeft);
         output.writeInt(this.depthLeft);
         output.writeFloat(this.minDelayLeft);
         output.writeFloat(this.maxDelayLeft);
         output.writeBoolean(this.invertLeft);
         output.writeFloat(this.gainLeft);
         output.writeFloat(this.rateRight);
         output.writeInt(this.depthRight);
         output.writeFloat(this.minDelayRight);
         output.writeFloat(this.maxDelayRight);
         output.writeBoolean(this.invertRight);
         output.writeFloat(this.gainRight);
         output.writeBoolean(this.paramsInitialised);
         output.writeBoolean(this.speedsInitialised);

         // Per voice, the order is left start delay, right start delay, left speed, right speed,
         // giving 400 doubles in all.
         for (int i = 0; i < 100; i++) {
            output.writeDouble(this.startDelayLeft[i]);
            output.writeDouble(this.startDelayRight[i]);
            output.writeDouble(this.speedLeft[i]);
            output.writeDouble(this.speedRight[i]);
         }

         output.writeBoolean(this.linked);
         output.writeFloat(this.dryMix);
         output.writeFloat(this.wetMix);
         output.writeBoolean(this.crossChannels);
         // Automations are saved in getAutomation index order, and the method stops at the first
         // save that fails, returning false without writing the rest.
         if (!this.rateLeftAutomation.save(output)) {
            return false;
         } else if (!this.depthLeftAutomation.save(output)) {
            return false;
         } else if (!this.minDelayLeftAutomation.save(output)) {
            return false;
         } else if (!this.maxDelayLeftAutomation.save(output)) {
            return false;
         } else if (!this.gainLeftAutomation.save(output)) {
            return false;
         } else if (!this.rateRightAutomation.save(output)) {
            return false;
         } else if (!this.depthRightAutomation.save(output)) {
            return false;
         } else if (!this.minDelayRightAutomation.save(output)) {
            return false;
         } else if (!this.maxDelayRightAutomation.save(output)) {
            return false;
         } else if (!this.gainRightAutomation.save(output)) {
            return false;
         } else if (!this.dryMixAutomation.save(output)) {
            return false;
         } else {
            return this.wetMixAutomation.save(output);
         }
      } catch (IOException ex) {
         // The logged message has the exception text appended; the return value is the only
         // failure signal to the caller.
         ErrorLogger.log(
            new PackedTextDecoder(
                  new long[]{-264639741682377987L, -951641840339617436L, 8730682203522312643L, -2903501998128783153L, 6842122372235881682L, 4505381698257723304L}
               )
               .toString()
               + ex
         );
         return false;
      }
   }

   /**
    * Reads fields in the order writeObject writes them and returns false on the first failure,
    * leaving the fields read so far already updated.
    */
   public boolean readObject(ReadInterface input) {
      synchronized (this) {
         try {
            // Files at version 3 or lower stop after linked, so dryMix, wetMix, crossChannels and
            // all automations keep their current values.
            float fileVersion = input.readFloat();
            this.rateLeft = input.readFloat();
            this.depthLeft = input.readInt();
            this.minDelayLeft = input.readFloat();
            this.maxDelayLeft = input.readFloat();
            this.invertLeft = input.readBoolean();
            this.gainLeft = input.readFloat();
            this.rateRight = input.readFloat();
            this.depthRight = input.readInt();
            this.minDelayRight = input.readFloat();
            this.maxDelayRight = input.readFloat();
            this.invertRight = input.readBoolean();
            this.gainRight = input.readFloat();
            this.paramsInitialised = input.readBoolean();
            this.speedsInitialised = input.readBoolean();

            for (int i = 0; i < 100; i++) {
               this.startDelayLeft[i] = input.readDouble();
               this.startDelayRight[i] = input.readDouble();
               this.speedLeft[i] = input.readDouble();
               this.speedRight[i] = input.readDouble();
            }

            this.linked = input.readBoolean();
            if (fileVersion > 3.0F) {
               this.dryMix = input.readFloat();
               this.wetMix = input.readFloat();
               // Files between versions 3 and 9 carry the mix levels and automations but no
               // crossChannels flag.
               if (fileVersion > 9.0F) {
                  this.crossChannels = input.readBoolean();
               }

               if (!this.rateLeftAutomation.read(input)) {
                  return false;
               }

               if (!this.depthLeftAutomation.read(input)) {
                  return false;
               }

               if (!this.minDelayLeftAutomation.read(input)) {
                  return false;
               }

               if (!this.maxDelayLeftAutomation.read(input)) {
                  return false;
               }

               if (!this.gainLeftAutomation.read(input)) {
                  return false;
               }

               if (!this.rateRightAutomation.read(input)) {
                  return false;
               }

               if (!this.depthRightAutomation.read(input)) {
                  return false;
               }

               if (!this.minDelayRightAutomation.read(input)) {
                  return false;
               }

               if (!this.maxDelayRightAutomation.read(input)) {
                  return false;
               }

               if (!this.gainRightAutomation.read(input)) {
                  return false;
               }

               if (!this.dryMixAutomation.read(input)) {
                  return false;
               }

               if (!this.wetMixAutomation.read(input)) {
                  return false;
               }
            }
         } catch (IOException ex) {
            ErrorLogger.log(
               new PackedTextDecoder(
                     new long[]{2277424117365729597L, -1724109869906247677L, 2807555212463358907L, 8607671583926097983L, -1348949120924559100L, -5848073380695949244L}
                  )
                  .toString()
                  + ex
            );
            return false;
         }

         // Stored rates and speeds are capped at 20 from above only; negative speeds keep their
         // sign and size.
         this.rateLeft = Math.min(this.rateLeft, 20.0F);
         this.rateRight = Math.min(this.rateRight, 20.0F);

         for (int i = 0; i < 100; i++) {
            this.speedLeft[i] = Math.min(this.speedLeft[i], 20.0D);
            this.speedRight[i] = Math.min(this.speedRight[i], 20.0D);
         }
      }

      // Every prev field is set to the loaded value so the first undoable change after loading
      // compares against it.
      this.prevRateLeft = this.rateLeft;
      this.prevRateRight = this.rateRight;
      this.prevDepthLeft = this.depthLeft;
      this.prevDepthRight = this.depthRight;
      this.prevMinDelayLeft = this.minDelayLeft;
      this.prevMinDelayRight = this.minDelayRight;
      this.prevMaxDelayLeft = this.maxDelayLeft;
      this.prevMaxDelayRight = this.maxDelayRight;
      this.prevGainLeft = this.gainLeft;
      this.prevGainRight = this.gainRight;
      this.prevDryMix = this.dryMix;
      this.prevWetMix = this.wetMix;
      return true;
   }

   /**
    * Twelve automations, indexed as in getAutomation.
    */
   @Override
   public int getNumAutomations() {
      return 12;
   }

   /**
    * Indices 0 to 4 are the left parameters, 5 to 9 the right ones, and 10 and 11 the mix levels;
    * this matches the save and read order, and any other index yields null.
    */
   @Override
   public Automation getAutomation(int index) {
      return switch (index) {
         case 0 -> this.rateLeftAutomation;
         case 1 -> this.depthLeftAutomation;
         case 2 -> this.minDelayLeftAutomation;
         case 3 -> this.maxDelayLeftAutomation;
         case 4 -> this.gainLeftAutomation;
         case 5 -> this.rateRightAutomation;
         case 6 -> this.depthRightAutomation;
         case 7 -> this.minDelayRightAutomation;
         case 8 -> this.maxDelayRightAutomation;
         case 9 -> this.gainRightAutomation;
         case 10 -> this.dryMixAutomation;
         case 11 -> this.wetMixAutomation;
         default -> null;
      };
   }

   /**
    * Empties the block buffer and rewinds each voice's current delay to its start delay, so the
    * next apply places read positions afresh; repeated playbacks start their voices identically
    * until they are re-seeded.
    */
   @Override
   public boolean startPlay() {
      this.blockStarted = false;
      this.buffer.reset();

      for (int i = 0; i < 100; i++) {
         this.delayPosLeft[i] = this.startDelayLeft[i];
         this.delayPosRight[i] = this.startDelayRight[i];
      }

      return true;
   }

   @Override
   public void stopPlay() {
   }

   /**
    * Reports true while any block remains in the buffer.
    */
   @Override
   public boolean hasData() {
      return this.buffer.size() > 0;
   }

   public final Translations getTranslator() {
      return this.translator;
   }

   /**
    * Reloads the label set for the given language.
    */
   @Override
   public void setLanguage(String language) {
      this.language = language;
      this.translator.loadLabels(new PackedTextDecoder(new long[]{-6614187458091114429L, -2195533697431150555L}).toString(), this.language);
   }

   /**
    * Copies all parameters, start delays, mix settings and automations from another Chorus under
    * this instance's lock; null or other effect types are ignored.
    */
   public void setEqual(EffectInterface other) {
      if (other != null) {
         if (other instanceof Chorus) {
            Chorus from = (Chorus)other;
            synchronized (this) {
               this.rateLeft = from.rateLeft;
               this.depthLeft = from.depthLeft;
               this.minDelayLeft = from.minDelayLeft;
               this.maxDelayLeft = from.maxDelayLeft;
               this.invertLeft = from.invertLeft;
               this.gainLeft = from.gainLeft;
               this.rateRight = from.rateRight;
               this.depthRight = from.depthRight;
               this.minDelayRight = from.minDelayRight;
               this.maxDelayRight = from.maxDelayRight;
               this.invertRight = from.invertRight;
               this.gainRight = from.gainRight;
               this.dryMix = from.dryMix;
               this.wetMix = from.wetMix;
               this.crossChannels = from.crossChannels;

               // Speeds are not copied; clearing speedsInitialised below makes apply draw new ones
               // from the copied rates.
               for (int i = 0; i < 100; i++) {
                  this.startDelayLeft[i] = from.startDelayLeft[i];
                  this.startDelayRight[i] = from.startDelayRight[i];
               }

               // Setting paramsInitialised keeps the copied start delays from being redrawn;
               // blockStarted is cleared so read positions are placed again on the next apply.
               this.paramsInitialised = true;
               this.speedsInitialised = false;
               this.blockStarted = false;
               this.linked = from.linked;
               // The prev fields are synced so undo grouping starts from the copied state.
               this.prevRateLeft = this.rateLeft;
               this.prevRateRight = this.rateRight;
               this.prevDepthLeft = this.depthLeft;
               this.prevDepthRight = this.depthRight;
               this.prevMinDelayLeft = this.minDelayLeft;
               this.prevMinDelayRight = this.minDelayRight;
               this.prevMaxDelayLeft = this.maxDelayLeft;
               this.prevMaxDelayRight = this.maxDelayRight;
               this.prevGainLeft = this.gainLeft;
               this.prevGainRight = this.gainRight;
               this.prevDryMix = this.dryMix;
               this.prevWetMix = this.wetMix;
               this.rateLeftAutomation.setEqual(from.rateLeftAutomation);
               this.rateRightAutomation.setEqual(from.rateRightAutomation);
               this.depthLeftAutomation.setEqual(from.depthLeftAutomation);
               this.depthRightAutomation.setEqual(from.depthRightAutomation);
               this.minDelayLeftAutomation.setEqual(from.minDelayLeftAutomation);
               this.minDelayRightAutomation.setEqual(from.minDelayRightAutomation);
               this.maxDelayLeftAutomation.setEqual(from.maxDelayLeftAutomation);
               this.maxDelayRightAutomation.setEqual(from.maxDelayRightAutomation);
               this.gainLeftAutomation.setEqual(from.gainLeftAutomation);
               this.gainRightAutomation.setEqual(from.gainRightAutomation);
               this.dryMixAutomation.setEqual(from.dryMixAutomation);
               this.wetMixAutomation.setEqual(from.wetMixAutomation);
            }
         }
      }
   }

   /**
    * Processes one interleaved block in place: left samples at even indices and right at odd ones
    * when channels exceeds 1. It returns true in every path shown, including when it returns early
    * without changes.
    */
   @Override
   public boolean apply(
      int[] samples,
      int[] sideChainSamples,
      int channels,
      int outputChannel,
      float sampleRate,
      double startTime,
      double effectStartTime,
      double effectEndTime
   ) {
      // timePerSample is the time covered by one interleaved value and secondsPerFrame by one
      // frame; at 44100 Hz stereo these are about 11.3 and 22.7 microseconds.
      double timePerSample = 1.0D / (sampleRate * channels);
      double secondsPerFrame = 1.0D / sampleRate;
      // The right-side temporaries keep these neutral values for mono input, where the right
      // branch never runs.
      float outputRightTemp = 0.0F;
      float rightGainTemp = 1.0F;
      float rightDepthTemp = 0.0F;
      synchronized (this) {
         // Nothing to do before the effect starts or once the delayed tail has passed its end
         if (effectStartTime >= 0.0D && startTime + samples.length * timePerSample < effectStartTime) {
            return true;
         } else {
            // For stereo, the tail runs past the end for the larger maximum delay; for example,
            // maxima of 35 and 50 ms keep processing until 0.05 s after effectEndTime.
            if (channels > 1) {
               // After the end time, processing continues for the longest delay so the delayed
               // tail can still sound. The delay in ms is turned into seconds, the unit of
               // startTime.
               if (effectEndTime >= 0.0D && startTime > effectEndTime + 0.001 * Math.max(this.maxDelayLeft, this.maxDelayRight)) {
                  return true;
               }
            } else if (effectEndTime >= 0.0D && startTime > effectEndTime + 0.001 * this.maxDelayLeft) {
               return true;
            }

            // Draws new start delays between the current limits and moves each voice's current
            // delay to its start delay.
            if (!this.paramsInitialised) {
               for (int i = 0; i < 100; i++) {
                  // The draw spans min+0.05 to min+0.05+0.9*(max-min): with limits 15 and 35 ms
                  // that is 15.05 to 33.05 ms; the clamp below matters when the limits are close,
                  // so equal limits of 20 pull 20.05 back to 20.
                  this.startDelayLeft[i] = this.minDelayLeft + 0.05F + Math.random() * (this.maxDelayLeft - this.minDelayLeft) * 0.9F;
                  this.startDelayLeft[i] = Math.min(Math.max(this.startDelayLeft[i], (double)this.minDelayLeft), this.maxDelayLeft);
                  this.startDelayRight[i] = this.minDelayRight + 0.05F + Math.random() * (this.maxDelayRight - this.minDelayRight) * 0.9F;
                  this.startDelayRight[i] = Math.min(Math.max(this.startDelayRight[i], (double)this.minDelayRight), this.maxDelayRight);
                  this.delayPosLeft[i] = this.startDelayLeft[i];
                  this.delayPosRight[i] = this.startDelayRight[i];
               }

               // When linked, the right arrays and parameters are overwritten with the left ones
               // just drawn.
               if (this.linked) {
                  this.resetState();
               }

               this.paramsInitialised = true;
               // Read positions must be recomputed from the new delays.
               this.blockStarted = false;
            }

            if (!this.speedsInitialised) {
               for (int i = 0; i < 100; i++) {
                  // Each speed is uniform in [0, 2 * rate); a rate of 0.5 gives speeds between 0
                  // and 1 ms/s, all starting in the direction that shortens the delay.
                  this.speedLeft[i] = 2.0D * this.rateLeft * Math.random();
                  this.speedRight[i] = 2.0D * this.rateRight * Math.random();
               }

               if (this.linked) {
                  this.resetState();
               }

               this.speedsInitialised = true;
            }

            // The first argument is the number of whole blocks that 210 ms of interleaved samples
            // fill, plus four; at 44100 Hz stereo with 1024-value blocks,
            // (int)(2*210*44100/1024000) is 18, giving 22.
            this.buffer.allocate((int)(channels * 210 * sampleRate / (samples.length * 1000)) + 4, samples.length);
            this.buffer.write(samples);
            // The newest block, just written; the fade below scales this array.
            int[] delaySamples = this.buffer.peek(this.buffer.size() - 1);

            // Fade the newest buffered block in and out around the effect's start and end
            for (int i = 0; i < samples.length; i += channels) {
               double timeTemp;
               // Before the start, values are zeroed; in the first 50 ms they ramp in, so 0.02 s
               // after the start gives factor 0.4. In the last 50 ms before the end they ramp out,
               // so 0.01 s before the end gives 0.2, and after the end they are zero. A negative
               // effectEndTime means there is no end fade.
               if ((timeTemp = startTime + i * timePerSample) < effectStartTime) {
                  delaySamples[i] = 0;
                  if (channels > 1) {
                     delaySamples[i + 1] = 0;
                  }
               } else if (timeTemp < effectStartTime + 0.05) {
                  double factor = (timeTemp - effectStartTime) / 0.05;
                  delaySamples[i] = (int)(delaySamples[i] * factor);
                  if (channels > 1) {
                     delaySamples[i + 1] = (int)(delaySamples[i + 1] * factor);
                  }
               } else if (!(timeTemp < effectEndTime - 0.05) && !(effectEndTime < 0.0D)) {
                  if (timeTemp < effectEndTime) {
                     double factor = (effectEndTime - timeTemp) / 0.05;
                     delaySamples[i] = (int)(delaySamples[i] * factor);
                     if (channels > 1) {
                        delaySamples[i + 1] = (int)(delaySamples[i + 1] * factor);
                     }
                  } else {
                     delaySamples[i] = 0;
                     if (channels > 1) {
                        delaySamples[i + 1] = 0;
                     }
                  }
               }
            }

            // Place each voice's read position in the buffer from its current delay
            for (int i = 0; !this.blockStarted && i < 100; i++) {
               this.fractionLeft[i] = 0.0;
               this.bufferIndexLeft[i] = this.buffer.size() - 1;
               // The delay in ms becomes a count of interleaved values back from the start of the
               // newest block; 20 ms at 44100 Hz stereo gives 20*44100*2*0.001 = 1764.
               this.sampleOffsetLeft[i] = (int)(this.delayPosLeft[i] * sampleRate * channels * 0.001F);

               // Rounds down to a frame start so the voice reads a left sample.
               while (this.sampleOffsetLeft[i] > 0 && this.sampleOffsetLeft[i] % channels != 0) {
                  this.sampleOffsetLeft[i]--;
               }

               // The negated offset is measured from the start of the newest block, and a zero or
               // negative delay reads that block from its first value.
               this.sampleOffsetLeft[i] = -Math.max(this.sampleOffsetLeft[i], 0);

               // Steps back one block per samples.length; with 1024-value blocks, -1764 becomes
               // offset 284 in block size()-3. An index below zero means that block is not yet in
               // the buffer, and the voice stays silent until it is.
               while (this.sampleOffsetLeft[i] < 0) {
                  this.sampleOffsetLeft[i] += samples.length;
                  this.bufferIndexLeft[i]--;
               }
            }

            // Lowest block index any voice reads at the start of this call; blocks below it are
            // discarded after mixing.
            int minBufferLeft = this.bufferIndexLeft[0];

            for (int i = 1; i < 100; i++) {
               minBufferLeft = Math.min(minBufferLeft, this.bufferIndexLeft[i]);
            }

            // Right voices are placed only for multichannel input, using the same walk back
            // through blocks.
            for (int i = 0; !this.blockStarted && i < 100 && channels > 1; i++) {
               this.fractionRight[i] = 0.0;
               this.bufferIndexRight[i] = this.buffer.size() - 1;
               this.sampleOffsetRight[i] = (int)(this.delayPosRight[i] * sampleRate * channels * 0.001F);

               // Aligns the offset to a right-channel position: for stereo, 1764 drops to 1763, so
               // the voice reads block size()-3 at offset 285.
               while (this.sampleOffsetRight[i] > 0 && this.sampleOffsetRight[i] % channels != channels / 2) {
                  this.sampleOffsetRight[i]--;
               }

               // The floor of channels/2 keeps a zero delay on the right channel of the first
               // frame instead of its left sample.
               this.sampleOffsetRight[i] = -Math.max(this.sampleOffsetRight[i], channels / 2);

               while (this.sampleOffsetRight[i] < 0) {
                  this.sampleOffsetRight[i] += samples.length;
                  this.bufferIndexRight[i]--;
               }
            }

            // From here on, positions advance only inside the frame loop until startPlay or
            // re-seeding clears this flag.
            this.blockStarted = true;

            // Right voices also hold blocks, so the discard count takes the lowest index from both
            // sides.
            for (int i = 0; i < 100 && channels > 1; i++) {
               minBufferLeft = Math.min(minBufferLeft, this.bufferIndexRight[i]);
            }

            // One pass per frame: i is the index of the frame's left sample, and i+1 is its right
            // sample when stereo.
            for (int i = 0; i < samples.length; i += channels) {
               double timeTemp = startTime + i * timePerSample;
               float rateLeftTemp = 0.0F;
               // Each automation adds its value at this frame's time, or 0 when inactive.
               if (this.rateLeftAutomation.getIsActive()) {
                  rateLeftTemp = this.rateLeftAutomation.getValueAt(timeTemp);
               }

               int depthLeftTemp = 0;
               if (this.depthLeftAutomation.getIsActive()) {
                  // Depth automation is truncated toward zero before it is added to the voice
                  // count.
                  depthLeftTemp = (int)this.depthLeftAutomation.getValueAt(timeTemp);
               }

               float minDelayLeftTemp = 0.0F;
               if (this.minDelayLeftAutomation.getIsActive()) {
                  minDelayLeftTemp = this.minDelayLeftAutomation.getValueAt(timeTemp);
               }

               float maxDelayLeftTemp = 0.0F;
               if (this.maxDelayLeftAutomation.getIsActive()) {
                  maxDelayLeftTemp = this.maxDelayLeftAutomation.getValueAt(timeTemp);
               }

               float gainLeftTemp = 0.0F;
               if (this.gainLeftAutomation.getIsActive()) {
                  gainLeftTemp = this.gainLeftAutomation.getValueAt(timeTemp);
               }

               float rateRightTemp = 0.0F;
               if (this.rateRightAutomation.getIsActive()) {
                  rateRightTemp = this.rateRightAutomation.getValueAt(timeTemp);
               }

               int depthRightTemp = 0;
               if (this.depthRightAutomation.getIsActive()) {
                  depthRightTemp = (int)this.depthRightAutomation.getValueAt(timeTemp);
               }

               float minDelayRightTemp = 0.0F;
               if (this.minDelayRightAutomation.getIsActive()) {
                  minDelayRightTemp = this.minDelayRightAutomation.getValueAt(timeTemp);
               }

               float maxDelayRightTemp = 0.0F;
               if (this.maxDelayRightAutomation.getIsActive()) {
                  maxDelayRightTemp = this.maxDelayRightAutomation.getValueAt(timeTemp);
               }

               float gainRightTemp = 0.0F;
               if (this.gainRightAutomation.getIsActive()) {
                  gainRightTemp = this.gainRightAutomation.getValueAt(timeTemp);
               }

               float dryMixTemp = 0.0F;
               if (this.dryMixAutomation.getIsActive()) {
                  // Converts the percent offset to the 0..1 scale of dryMix.
                  dryMixTemp = this.dryMixAutomation.getValueAt(timeTemp) * 0.01F;
               }

               float wetMixTemp = 0.0F;
               if (this.wetMixAutomation.getIsActive()) {
                  wetMixTemp = this.wetMixAutomation.getValueAt(timeTemp) * 0.01F;
               }

               // Base gain plus automation is clamped to -20..20 dB and turned into a linear
               // factor; -6 dB gives about 0.501.
               float gainLeft = (float)Math.exp(Math.min(20.0F, Math.max(-20.0F, this.gainLeft + gainLeftTemp)) * dbScale);
               // The dry part is the input sample times gain times the clamped dry level; the
               // voices are summed on top of it.
               float outputLeftTemp = gainLeft * samples[i] * Math.min(1.0F, Math.max(0.0F, this.dryMix + dryMixTemp));
               // Voice j sounds when j < depthLeftLocal - 1, so depth 2 with no automation gives 3
               // and plays voices 0 and 1.
               float depthLeftLocal = Math.min(100, Math.max(0, this.depthLeft + 1 + depthLeftTemp));
               if (channels > 1) {
                  // The right gain, dry part and voice count are computed the same way, but only
                  // for multichannel input.
                  rightGainTemp = (float)Math.exp(Math.min(20.0F, Math.max(-20.0F, this.gainRight + gainRightTemp)) * dbScale);
                  outputRightTemp = rightGainTemp * samples[i + 1] * Math.min(1.0F, Math.max(0.0F, this.dryMix + dryMixTemp));
                  rightDepthTemp = Math.min(100, Math.max(0, this.depthRight + 1 + depthRightTemp));
               }

               // Each voice adds its buffered sample and then advances its delay and read position
               // for the next frame, whether or not it sounded.
               for (int j = 0; j < 100; j++) {
                  // Voices whose block index is outside the buffer are skipped, which silences
                  // long delays until enough blocks have arrived.
                  if (j < depthLeftLocal - 1 && this.bufferIndexLeft[j] >= 0 && this.bufferIndexLeft[j] < this.buffer.size()) {
                     int[] bufferData = this.buffer.peek(this.bufferIndexLeft[j]);
                     if (this.invertLeft) {
                        // Each voice is scaled by this side's gain and the clamped shared wet
                        // level, and inverting subtracts it instead.
                        outputLeftTemp -= gainLeft * bufferData[this.sampleOffsetLeft[j]] * Math.min(1.0F, Math.max(0.0F, this.wetMix + wetMixTemp));
                     } else {
                        outputLeftTemp += gainLeft * bufferData[this.sampleOffsetLeft[j]] * Math.min(1.0F, Math.max(0.0F, this.wetMix + wetMixTemp));
                     }
                  }

                  if (channels > 1 && j < rightDepthTemp - 1) {
                     // Cross mode reads offset+1 at a left voice position, which is the
                     // right-channel sample of the frame that voice reads, so the right output
                     // follows the left voices' timing.
                     if (this.crossChannels) {
                        if (this.bufferIndexLeft[j] >= 0 && this.bufferIndexLeft[j] < this.buffer.size()) {
                           int[] bufferData = this.buffer.peek(this.bufferIndexLeft[j]);
                           if (this.invertRight) {
                              outputRightTemp -= rightGainTemp * bufferData[this.sampleOffsetLeft[j] + 1] * Math.min(1.0F, Math.max(0.0F, this.wetMix + wetMixTemp));
                           } else {
                              outputRightTemp += rightGainTemp * bufferData[this.sampleOffsetLeft[j] + 1] * Math.min(1.0F, Math.max(0.0F, this.wetMix + wetMixTemp));
                           }
                        }
                     } else if (this.bufferIndexRight[j] >= 0 && this.bufferIndexRight[j] < this.buffer.size()) {
                        int[] bufferData = this.buffer.peek(this.bufferIndexRight[j]);
                        if (this.invertRight) {
                           outputRightTemp -= rightGainTemp * bufferData[this.sampleOffsetRight[j]] * Math.min(1.0F, Math.max(0.0F, this.wetMix + wetMixTemp));
                        } else {
                           outputRightTemp += rightGainTemp * bufferData[this.sampleOffsetRight[j]] * Math.min(1.0F, Math.max(0.0F, this.wetMix + wetMixTemp));
                        }
                     }
                  }

                  // Move the voice's delay and reverse its direction at the delay limits
                  double frameStep = Math.min(20.0, Math.max(0.0, this.speedLeft[j] + rateLeftTemp));
                  // A negative speed gives a negative step whose size is |speed| plus the rate
                  // offset, clamped to 20; for example, speed -1 with a +2 offset steps -3 ms/s.
                  if (this.speedLeft[j] < 0.0) {
                     frameStep = -Math.min(20.0, Math.max(0.0, -this.speedLeft[j] + rateLeftTemp));
                  }

                  // The step is in ms per second and secondsPerFrame converts it to ms per frame;
                  // 10 ms/s at 44100 Hz moves the delay by about 0.000227 ms.
                  this.delayPosLeft[j] -= frameStep * secondsPerFrame;
                  // The voice reverses when its delay reaches the upper limit (maximum delay plus
                  // automation, held to 105..210 ms) or the lower limit (minimum delay plus
                  // automation, held to 5..10 ms).
                  if (
                     this.delayPosLeft[j] >= Math.min(210.0F, Math.max(105.0F, this.maxDelayLeft + maxDelayLeftTemp))
                        || this.delayPosLeft[j] <= Math.min(10.0F, Math.max(5.0F, this.minDelayLeft + minDelayLeftTemp))
                  ) {
                     // The sign flips and a step is taken in the new direction, so the next frame
                     // starts moving back from the limit.
                     this.speedLeft[j] = -this.speedLeft[j];
                     if (this.speedLeft[j] >= 0.0) {
                        frameStep = Math.min(20.0, Math.max(0.0, Math.abs(this.speedLeft[j] + rateLeftTemp)));
                     } else {
                        frameStep = -Math.min(20.0, Math.max(0.0, Math.abs(-this.speedLeft[j] + rateLeftTemp)));
                     }

                     this.delayPosLeft[j] -= frameStep * secondsPerFrame;
                  }

                  // The accumulator gains frameStep*channels/1000 per frame; at 10 ms/s in stereo
                  // that is 0.02, which reaches 2 after 100 frames and skips one frame, so the
                  // read delay shrinks by 10 ms per second.
                  this.fractionLeft[j] += frameStep * channels * 0.001;
                  if (this.fractionLeft[j] >= channels) {
                     this.sampleOffsetLeft[j] += channels;
                     this.fractionLeft[j] -= channels;
                  }

                  // A negative step builds up the other way and repeats a frame, which lengthens
                  // the delay.
                  if (this.fractionLeft[j] <= -channels) {
                     this.sampleOffsetLeft[j] -= channels;
                     this.fractionLeft[j] += channels;
                  }

                  // The normal advance is one frame per output frame. Offsets are measured against
                  // this call's samples.length, so stored blocks are taken to have that same
                  // length, and passing the end moves to the next newer block.
                  this.sampleOffsetLeft[j] += channels;
                  if (this.sampleOffsetLeft[j] >= samples.length) {
                     this.bufferIndexLeft[j]++;
                     this.sampleOffsetLeft[j] = 0;
                  }

                  // The right voices drift by the same rules, using the right speeds, limits and
                  // automation.
                  if (channels > 1) {
                     frameStep = Math.min(20.0, Math.max(0.0, this.speedRight[j] + rateRightTemp));
                     if (this.speedRight[j] < 0.0) {
                        frameStep = -Math.min(20.0, Math.max(0.0, -this.speedRight[j] + rateRightTemp));
                     }

                     this.delayPosRight[j] -= frameStep * secondsPerFrame;
                     if (
                        this.delayPosRight[j] >= Math.min(210.0F, Math.max(105.0F, this.maxDelayRight + maxDelayRightTemp))
                           || this.delayPosRight[j] <= Math.min(10.0F, Math.max(5.0F, this.minDelayRight + minDelayRightTemp))
                     ) {
                        this.speedRight[j] = -this.speedRight[j];
                        if (this.speedRight[j] >= 0.0) {
                           frameStep = Math.min(20.0, Math.max(0.0, Math.abs(this.speedRight[j] + rateRightTemp)));
                        } else {
                           frameStep = -Math.min(20.0, Math.max(0.0, Math.abs(-this.speedRight[j] + rateRightTemp)));
                        }

                        this.delayPosRight[j] -= frameStep * secondsPerFrame;
                     }

                     this.fractionRight[j] += frameStep * channels * 0.001;
                     if (this.fractionRight[j] >= channels) {
                        this.sampleOffsetRight[j] += channels;
                        this.fractionRight[j] -= channels;
                     }

                     if (this.fractionRight[j] <= -channels) {
                        this.sampleOffsetRight[j] -= channels;
                        this.fractionRight[j] += channels;
                     }

                     this.sampleOffsetRight[j] += channels;
                     if (this.sampleOffsetRight[j] >= samples.length) {
                        this.bufferIndexRight[j]++;
                        // Wrapping to channels/2 keeps right voices on the right-channel position
                        // of a frame.
                        this.sampleOffsetRight[j] = channels / 2;
                     }
                  }
               }

               // outputChannel 0 writes both channels, 1 only left and 2 only right; mono input
               // writes its single channel unless outputChannel is 2.
               if (channels < 2 || outputChannel == 0 || outputChannel == 1) {
                  // The mix is held to the float values nearest the int limits before the cast.
                  samples[i] = (int)Math.min(Math.max(outputLeftTemp, -2.14748365E9F), 2.14748365E9F);
               }

               if (channels > 1 && (outputChannel == 0 || outputChannel == 2)) {
                  samples[i + 1] = (int)Math.min(Math.max(outputRightTemp, -2.14748365E9F), 2.14748365E9F);
               }
            }

            // Drop buffered blocks that no voice reads any more
            while (minBufferLeft > 0) {
               // Each discard is matched by lowering every stored index by one, so voices keep
               // pointing at the same blocks.
               this.buffer.discard();
               minBufferLeft--;

               for (int i = 0; i < 100; i++) {
                  this.bufferIndexLeft[i]--;
                  this.bufferIndexRight[i]--;
               }
            }

            // Reached after the block has been mixed in place.
            return true;
         }
      }
   }
}
