/*
 * Measures the loudness of audio handed to apply and never changes the input samples. Each channel
 * runs through two second-order IIR filters in series: a stage that blocks DC, then a high-shelf
 * stage. The filtered copy is kept as a block, and its squared, normalized samples feed a sliding
 * 0.4 s sum, a sliding 3 s sum and an ever-growing sum per channel. Once each snapshotIntervalMs
 * of processed audio, a LoudnessReading with root values and held peaks is queued, and pollReading
 * drains that queue under a lock on pendingReadings. A new measurement starts through startPlay,
 * which apply calls itself whenever playing is false, and listeners hear about start and stop
 * through onChanged.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Effect-chain meter built on Undo; every field below except snapshotIntervalMs belongs to one
 * instance.
 */
public class LUFSMeter extends Undo implements com.evdelor.oreffect.EffectInterface {
   /**
    * Cleared by startPlay; while false, the next active apply call recomputes both filters'
    * coefficients from that call's rate and zeroes their histories.
    */
   private transient boolean filtersReady = false;
   /**
    * Coefficients of the first per-sample filter, indexed [stage][tap]; only stage 0 exists, and
    * every stage loop runs for stage 0 alone.
    */
   private transient double[][] shelfCoeffB = new double[1][3];
   private transient double[][] shelfCoeffA = new double[1][3];
   /**
    * Two-sample input and output histories of the first filter for the left or only channel; index
    * 1 holds the newest value and index 0 the one before.
    */
   private transient double[][] shelfInputHistory = new double[1][2];
   private transient double[][] shelfOutputHistory = new double[1][2];
   /**
    * The same histories for the right channel, touched only when channels > 1, so the two channels
    * filter independently.
    */
   private transient double[][] shelfInputHistory2 = new double[1][2];
   private transient double[][] shelfOutputHistory2 = new double[1][2];
   /**
    * Corner frequency in hertz and gain in decibels, read only when building the rlb coefficients;
    * 4 dB becomes a linear factor of 10^(4/20) ≈ 1.585.
    */
   private float filterFrequency = 2000.0F;
   private float filterGainDb = 4.0F;
   /**
    * Five-tap coefficients of the second filter; taps 3 and 4 are always set to zero, so it acts
    * as a biquad despite its four-sample histories.
    */
   private transient double[][] rlbCoeffB = new double[1][5];
   private transient double[][] rlbCoeffA = new double[1][5];
   /**
    * Four-sample histories of the second filter with index 3 newest; the arrays ending in 2 serve
    * the right channel.
    */
   private transient double[][] rlbInputHistory = new double[1][4];
   private transient double[][] rlbOutputHistory = new double[1][4];
   private transient double[][] rlbInputHistory2 = new double[1][4];
   private transient double[][] rlbOutputHistory2 = new double[1][4];
   /**
    * Static, so changing it changes the interval of every meter; with 50 ms at 44100 Hz a reading
    * is queued once more than 2205 frames have passed since the last one.
    */
   public static int snapshotIntervalMs = 50;
   /**
    * Filtered blocks in arrival order; a block is removed only after the short-term tail passes
    * its last frame, so once the first 3 s are in, roughly 3 s of audio plus the current block
    * stay held.
    */
   private transient Vector sampleBlocks = new Vector(0);
   /**
    * Readings filled by apply and drained by pollReading; every access to it locks on this Vector.
    */
   transient Vector pendingReadings = new Vector(0);
   /**
    * Running sums of normalized squared samples; the momentary and short-term ones also subtract
    * samples leaving their window, while the integrated ones only grow until startPlay.
    */
   private transient double momentarySumLeft = 0.0D;
   private transient double momentarySumRight = 0.0D;
   private transient double shortTermSumLeft = 0.0D;
   private transient double shortTermSumRight = 0.0D;
   private transient double integratedSumLeft = 0.0D;
   private transient double integratedSumRight = 0.0D;
   /**
    * Frames, not array elements, since startPlay; snapshotSampleCount counts frames since the last
    * queued reading.
    */
   private transient int sampleCount = 0;
   transient int snapshotSampleCount = 0;
   /**
    * Tail pointers into sampleBlocks (block index and array offset) of the next samples to
    * subtract; -1 means the window is still filling and nothing is subtracted.
    */
   private transient int momentaryBlockIndex = -1;
   private transient int shortTermBlockIndex = -1;
   private transient int momentaryOffset = -1;
   private transient int shortTermOffset = -1;
   /**
    * Rate of the latest active apply call, used in the momentary and short-term divisors of each
    * reading.
    */
   private transient float sampleRate = 44100.0F;
   /**
    * Held peaks of each sum; the matching *Time fields store the time argument of the block that
    * last set each peak.
    */
   private transient double peakMomentaryLeft = 0.0D;
   private transient double peakMomentaryRight = 0.0D;
   private transient double peakShortTermLeft = 0.0D;
   private transient double peakShortTermRight = 0.0D;
   private transient double peakIntegratedLeft = 0.0D;
   private transient double peakIntegratedRight = 0.0D;
   private transient double peakMomentaryLeftTime = 0.0D;
   private transient double peakMomentaryRightTime = 0.0D;
   private transient double peakShortTermLeftTime = 0.0D;
   private transient double peakShortTermRightTime = 0.0D;
   private transient double peakIntegratedLeftTime = 0.0D;
   private transient double peakIntegratedRightTime = 0.0D;
   /**
    * Current language code; translations is reloaded for it on each setLanguage call.
    */
   private transient String language;
   transient Translations translations;
   /**
    * Registered listeners walked by fireStateChange.
    */
   EventListenerList listeners;
   /**
    * True between startPlay and stopPlay; apply checks it to decide whether to restart.
    */
   transient boolean playing;
   /**
    * Gates all measuring in apply; while false, apply returns right after the playing check.
    */
   transient boolean active;

   /**
    * Side-chain samples passed to apply are ignored.
    */
   public boolean allowsSideChaining() {
      return false;
   }

   public boolean hasData() {
      return false;
   }

   /**
    * Consumes the single float that writeObject stores and discards it, so no field is restored;
    * on an IOException it logs a fixed message plus the exception and returns false.
    */
   public boolean readObject(ReadInterface reader) {
      try {
         reader.readFloat();
         return true;
      } catch (IOException ex) {
         ErrorLogger.log((new PackedTextDecoder(new long[]{-7118870550938254677L, 8730415708842469184L, -4640998497721328011L, -7932140508378940752L, -5434759452791941355L, 4816584623455845150L})).toString() + ex);
         return false;
      }
   }

   /**
    * Stores only the constant 9.0, giving readObject exactly one float to consume; filterFrequency
    * and filterGainDb are not written.
    */
   public boolean writeObject(WriteInterface writer) {
      try {
         writer.writeFloat(9.0F);
         return true;
      } catch (IOException ex) {
         ErrorLogger.log((new PackedTextDecoder(new long[]{2008454034812964756L, -6693456584878929902L, -6687595041196252601L, -6985150731154170681L, -7505286060879444118L, -2305334155367006792L})).toString() + ex);
         return false;
      }
   }

   /**
    * Stores the code and reloads labels for a fixed resource name in that language; translations
    * must already exist, which the constructor ensures.
    */
   public void setLanguage(String newLanguage) {
      this.language = newLanguage;
      this.translations.loadLabels((new PackedTextDecoder(new long[]{8257818680351711336L, -779753160523935498L, -5048347897916161879L})).toString(), this.language);
   }

   public void setEqual(EffectInterface other) {
   }

   /**
    * EventListenerList returns alternating class and listener entries, so the loop steps by two
    * and reads the listener at index + 1; each LUFSMeterListener gets onChanged() with no
    * arguments.
    */
   private void fireStateChange(LUFSMeterEvent event) {
      Object[] listenerArray = this.listeners.getListenerList();

      for(int index = 0; index < listenerArray.length; index += 2) {
         if (listenerArray[index + 1] instanceof LUFSMeterListener) {
            ((LUFSMeterListener)listenerArray[index + 1]).onChanged();
         }
      }

   }

   /**
    * Field initializers already set these values; the constructor sets them again and builds the
    * default language, label table and empty listener list, with playing and active false.
    */
   public LUFSMeter() {
      for(int ch = 0; ch <= 0; ++ch) {
         for(int k = 0; k < 2; ++k) {
            this.shelfInputHistory[ch][k] = 0.0D;
            this.shelfOutputHistory[ch][k] = 0.0D;
            this.shelfInputHistory2[ch][k] = 0.0D;
            this.shelfOutputHistory2[ch][k] = 0.0D;
         }
      }

      this.rlbCoeffB = new double[1][5];
      this.rlbCoeffA = new double[1][5];
      this.rlbInputHistory = new double[1][4];
      this.rlbOutputHistory = new double[1][4];
      this.rlbInputHistory2 = new double[1][4];
      this.rlbOutputHistory2 = new double[1][4];

      for(int ch = 0; ch <= 0; ++ch) {
         for(int k = 0; k < 4; ++k) {
            this.rlbInputHistory[ch][k] = 0.0D;
            this.rlbOutputHistory[ch][k] = 0.0D;
            this.rlbInputHistory2[ch][k] = 0.0D;
            this.rlbOutputHistory2[ch][k] = 0.0D;
         }
      }

      this.sampleBlocks = new Vector(0);
      this.pendingReadings = new Vector(0);
      this.momentarySumLeft = 0.0D;
      this.momentarySumRight = 0.0D;
      this.shortTermSumLeft = 0.0D;
      this.shortTermSumRight = 0.0D;
      this.integratedSumLeft = 0.0D;
      this.integratedSumRight = 0.0D;
      this.sampleCount = 0;
      this.momentaryBlockIndex = -1;
      this.shortTermBlockIndex = -1;
      this.momentaryOffset = -1;
      this.shortTermOffset = -1;
      this.sampleRate = 44100.0F;
      this.peakMomentaryLeft = 0.0D;
      this.peakMomentaryRight = 0.0D;
      this.peakShortTermLeft = 0.0D;
      this.peakShortTermRight = 0.0D;
      this.peakIntegratedLeft = 0.0D;
      this.peakIntegratedRight = 0.0D;
      this.peakMomentaryLeftTime = 0.0D;
      this.peakMomentaryRightTime = 0.0D;
      this.peakShortTermLeftTime = 0.0D;
      this.peakShortTermRightTime = 0.0D;
      this.peakIntegratedLeftTime = 0.0D;
      this.peakIntegratedRightTime = 0.0D;
      // The default language comes from an encoded string, and labels are loaded right after so
      // they exist before any setLanguage call.
      this.language = (new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L})).toString();
      this.translations = new Translations();
      this.translations.loadLabels((new PackedTextDecoder(new long[]{8257818680351711336L, -779753160523935498L, -5048347897916161879L})).toString(), this.language);
      this.listeners = new EventListenerList();
      this.playing = false;
      this.active = false;
   }

   /**
    * Resets every sum, peak, counter, tail pointer and the block list, and clears filtersReady so
    * the next active block recomputes coefficients at its own rate. The queue is cleared under its
    * lock because pollReading may run on another thread. Always returns true.
    */
   public boolean startPlay() {
      this.filtersReady = false;
      this.momentarySumLeft = 0.0D;
      this.momentarySumRight = 0.0D;
      this.shortTermSumLeft = 0.0D;
      this.shortTermSumRight = 0.0D;
      this.integratedSumLeft = 0.0D;
      this.integratedSumRight = 0.0D;
      this.peakMomentaryLeft = 0.0D;
      this.peakMomentaryRight = 0.0D;
      this.peakShortTermLeft = 0.0D;
      this.peakShortTermRight = 0.0D;
      this.peakIntegratedLeft = 0.0D;
      this.peakIntegratedRight = 0.0D;
      this.peakMomentaryLeftTime = 0.0D;
      this.peakMomentaryRightTime = 0.0D;
      this.peakShortTermLeftTime = 0.0D;
      this.peakShortTermRightTime = 0.0D;
      this.peakIntegratedLeftTime = 0.0D;
      this.peakIntegratedRightTime = 0.0D;
      this.sampleCount = this.snapshotSampleCount = 0;
      this.momentaryBlockIndex = this.shortTermBlockIndex = -1;
      this.momentaryOffset = this.shortTermOffset = -1;
      this.sampleBlocks.removeAllElements();
      synchronized(this.pendingReadings) {
         this.pendingReadings.removeAllElements();
      }

      this.playing = true;
      this.fireStateChange(new LUFSMeterEvent(this, this, true));
      return true;
   }

   /**
    * Only clears playing and notifies; the measured state stays until the next apply, which sees
    * playing false and calls startPlay, wiping it.
    */
   public void stopPlay() {
      this.playing = false;
      this.fireStateChange(new LUFSMeterEvent(this, this, false));
   }

   /**
    * Returns and removes the oldest queued reading, or returns null when the queue is empty;
    * callers poll repeatedly to get readings in order.
    */
   public final LoudnessReading pollReading() {
      synchronized(this.pendingReadings) {
         if (this.pendingReadings.size() <= 0) {
            return null;
         } else {
            LoudnessReading reading = (LoudnessReading)this.pendingReadings.get(0);
            this.pendingReadings.removeElementAt(0);
            return reading;
         }
      }
   }

   /**
    * Reads interleaved int samples, with channel 0 at pos and channel 1 at pos + 1 when channels >
    * 1. It never writes to samples; filtered copies go into a new block in sampleBlocks. Returns
    * true on every path.
    */
   public boolean apply(int[] samples, int[] sideChainSamples, int channels, int channelMode, float rate, double time, double startTime, double endTime) {
      // A fresh or stopped meter resets itself here, so the first block after stopPlay begins a
      // new measurement.
      if (!this.playing) {
         this.startPlay();
      }

      // An inactive meter still becomes playing above but measures nothing.
      if (!this.active) {
         return true;
      } else {
         this.sampleRate = rate;
         if (!this.filtersReady) {
            // Filter coefficients depend on the sample rate, so they are computed on the first block
            double rateValue = rate;
            LUFSMeter meter = this;
            // Tangent prewarp of the bilinear transform, warped = 2·tan(628.3185/rate/2); at 44100
            // Hz this is about 0.01425.
            double warped = 628.3185307179587D / rate / 2.0D;
            warped = 2.0D * Math.tan(warped);

            for(int stage = 0; stage <= 0; ++stage) {
               // Numerator taps 4, -8 and 4 sum to zero, so this filter blocks DC; at z = -1
               // numerator and denominator both reduce to 16 over the shared divisor, so its gain
               // at the Nyquist frequency is 1.
               meter.shelfCoeffB[stage][0] = 4.0D / (4.0D - 4.0D * Math.cos(9.42477796076938D / 4.0D) * warped + warped * warped);
               meter.shelfCoeffB[stage][1] = -8.0D / (4.0D - 4.0D * Math.cos(9.42477796076938D / 4.0D) * warped + warped * warped);
               meter.shelfCoeffB[stage][2] = 4.0D / (4.0D - 4.0D * Math.cos(9.42477796076938D / 4.0D) * warped + warped * warped);
               meter.shelfCoeffA[stage][0] = 1.0D;
               meter.shelfCoeffA[stage][1] = (-8.0D + 2.0D * warped * warped) / (4.0D - 4.0D * Math.cos(9.42477796076938D / 4.0D) * warped + warped * warped);
               meter.shelfCoeffA[stage][2] = (4.0D + 4.0D * Math.cos(9.42477796076938D / 4.0D) * warped + warped * warped) / (4.0D - 4.0D * Math.cos(9.42477796076938D / 4.0D) * warped + warped * warped);
            }

            // Histories are zeroed together with the new coefficients, so samples filtered at
            // another rate do not feed the recursion.
            for(int stage = 0; stage <= 0; ++stage) {
               for(int k = 0; k < 2; ++k) {
                  meter.shelfInputHistory[stage][k] = 0.0D;
                  meter.shelfOutputHistory[stage][k] = 0.0D;
                  meter.shelfInputHistory2[stage][k] = 0.0D;
                  meter.shelfOutputHistory2[stage][k] = 0.0D;
               }
            }

            // The same prewarp for filterFrequency: at 2000 Hz and 44100 Hz, 2·tan(π·2000/44100) ≈
            // 0.287.
            double warpedShelf = 6.283185307179586D * this.filterFrequency / rateValue / 2.0D;
            warpedShelf = 2.0D * Math.tan(warpedShelf);
            double gain = Math.pow(10.0D, (double)this.filterGainDb / 20.0D);

            for(int stage = 0; stage <= 0; ++stage) {
               // With G = gain, numerator and denominator taps both sum to 4·G·w² over the same
               // divisor, so DC passes at gain 1; at z = -1 they give 16·G and 16, so high
               // frequencies are raised by G, about +4 dB with the defaults.
               this.rlbCoeffB[stage][0] = Math.pow(gain, 1.0D) * (4.0D + 4.0D * Math.cos(0.7853981633974483D) * warpedShelf + warpedShelf * warpedShelf) / (4.0D + 4.0D * Math.pow(gain, 0.5D) * Math.cos(0.7853981633974483D) * warpedShelf + Math.pow(gain, 1.0D) * warpedShelf * warpedShelf);
               this.rlbCoeffB[stage][1] = Math.pow(gain, 1.0D) * (-8.0D + warpedShelf * 2.0D * warpedShelf) / (4.0D + 4.0D * Math.pow(gain, 0.5D) * Math.cos(0.7853981633974483D) * warpedShelf + Math.pow(gain, 1.0D) * warpedShelf * warpedShelf);
               this.rlbCoeffB[stage][2] = Math.pow(gain, 1.0D) * (4.0D - 4.0D * Math.cos(0.7853981633974483D) * warpedShelf + warpedShelf * warpedShelf) / (4.0D + 4.0D * Math.pow(gain, 0.5D) * Math.cos(0.7853981633974483D) * warpedShelf + Math.pow(gain, 1.0D) * warpedShelf * warpedShelf);
               this.rlbCoeffB[stage][3] = 0.0D;
               this.rlbCoeffB[stage][4] = 0.0D;
               this.rlbCoeffA[stage][0] = 1.0D;
               this.rlbCoeffA[stage][1] = (-8.0D + 2.0D * Math.pow(gain, 1.0D) * warpedShelf * warpedShelf) / (4.0D + 4.0D * Math.pow(gain, 0.5D) * Math.cos(0.7853981633974483D) * warpedShelf + Math.pow(gain, 1.0D) * warpedShelf * warpedShelf);
               this.rlbCoeffA[stage][2] = (4.0D - 4.0D * Math.pow(gain, 0.5D) * Math.cos(0.7853981633974483D) * warpedShelf + Math.pow(gain, 1.0D) * warpedShelf * warpedShelf) / (4.0D + 4.0D * Math.pow(gain, 0.5D) * Math.cos(0.7853981633974483D) * warpedShelf + Math.pow(gain, 1.0D) * warpedShelf * warpedShelf);
               this.rlbCoeffA[stage][3] = 0.0D;
               this.rlbCoeffA[stage][4] = 0.0D;
            }

            for(int stage = 0; stage <= 0; ++stage) {
               for(int k = 0; k < 4; ++k) {
                  meter.rlbInputHistory[stage][k] = 0.0D;
                  meter.rlbOutputHistory[stage][k] = 0.0D;
                  meter.rlbInputHistory2[stage][k] = 0.0D;
                  meter.rlbOutputHistory2[stage][k] = 0.0D;
               }
            }

            this.filtersReady = true;
         }

         // Skips blocks that end before startTime; a block spans frames/rate seconds from time,
         // e.g. 4410 stereo ints at 44100 Hz cover 0.05 s. A negative startTime or endTime
         // disables that bound, and skipped blocks advance neither filters nor sums.
         if (startTime >= 0.0D && time + (double)(samples.length / channels) / (double)rate < startTime) {
            return true;
         } else if (endTime >= 0.0D && time > endTime) {
            return true;
         } else {
            double outLeft = 0.0D;
            double outRight = 0.0D;
            // A new block per call, added before the loop so the window tails can reach frames of
            // this same block.
            float[] block = new float[samples.length];
            this.sampleBlocks.add(block);
            int pos = 0;

            while(true) {
               if (pos >= samples.length) {
                  return true;
               }

               // A single stage; the stage > 0 branches would chain each stage from the previous
               // stage's output.
               for(int stage = 0; stage <= 0; ++stage) {
                  double input;
                  if (stage == 0) {
                     input = (double)samples[pos];
                  } else {
                     input = this.shelfOutputHistory[stage - 1][1];
                  }

                  double filtered = this.shelfCoeffB[stage][0] * input + this.shelfCoeffB[stage][1] * this.shelfInputHistory[stage][1] + this.shelfCoeffB[stage][2] * this.shelfInputHistory[stage][0] - this.shelfCoeffA[stage][1] * this.shelfOutputHistory[stage][1] - this.shelfCoeffA[stage][2] * this.shelfOutputHistory[stage][0];
                  this.shelfInputHistory[stage][0] = this.shelfInputHistory[stage][1];
                  this.shelfInputHistory[stage][1] = input;
                  this.shelfOutputHistory[stage][0] = this.shelfOutputHistory[stage][1];
                  this.shelfOutputHistory[stage][1] = filtered;
                  double stageInput;
                  if (stage == 0) {
                     stageInput = filtered;
                  } else {
                     stageInput = this.rlbOutputHistory[stage - 1][3];
                  }

                  // The second filter takes the first filter's output; taps 3 and 4 are zero, so
                  // only the two newest history entries affect it, but all four still shift.
                  outLeft = this.rlbCoeffB[stage][0] * stageInput + this.rlbCoeffB[stage][1] * this.rlbInputHistory[stage][3] + this.rlbCoeffB[stage][2] * this.rlbInputHistory[stage][2] + this.rlbCoeffB[stage][3] * this.rlbInputHistory[stage][1] + this.rlbCoeffB[stage][4] * this.rlbInputHistory[stage][0] - this.rlbCoeffA[stage][1] * this.rlbOutputHistory[stage][3] - this.rlbCoeffA[stage][2] * this.rlbOutputHistory[stage][2] - this.rlbCoeffA[stage][3] * this.rlbOutputHistory[stage][1] - this.rlbCoeffA[stage][4] * this.rlbOutputHistory[stage][0];
                  this.rlbInputHistory[stage][0] = this.rlbInputHistory[stage][1];
                  this.rlbInputHistory[stage][1] = this.rlbInputHistory[stage][2];
                  this.rlbInputHistory[stage][2] = this.rlbInputHistory[stage][3];
                  this.rlbInputHistory[stage][3] = stageInput;
                  this.rlbOutputHistory[stage][0] = this.rlbOutputHistory[stage][1];
                  this.rlbOutputHistory[stage][1] = this.rlbOutputHistory[stage][2];
                  this.rlbOutputHistory[stage][2] = this.rlbOutputHistory[stage][3];
                  this.rlbOutputHistory[stage][3] = outLeft;
                  // The right channel uses its own histories; for mono input outRight keeps its
                  // initial 0.0.
                  if (channels > 1) {
                     double inputRight;
                     if (stage == 0) {
                        inputRight = (double)samples[pos + 1];
                     } else {
                        inputRight = this.shelfOutputHistory2[stage - 1][1];
                     }

                     outRight = this.shelfCoeffB[stage][0] * inputRight + this.shelfCoeffB[stage][1] * this.shelfInputHistory2[stage][1] + this.shelfCoeffB[stage][2] * this.shelfInputHistory2[stage][0] - this.shelfCoeffA[stage][1] * this.shelfOutputHistory2[stage][1] - this.shelfCoeffA[stage][2] * this.shelfOutputHistory2[stage][0];
                     this.shelfInputHistory2[stage][0] = this.shelfInputHistory2[stage][1];
                     this.shelfInputHistory2[stage][1] = inputRight;
                     this.shelfOutputHistory2[stage][0] = this.shelfOutputHistory2[stage][1];
                     this.shelfOutputHistory2[stage][1] = outRight;
                     double stageInputRight;
                     if (stage == 0) {
                        stageInputRight = outRight;
                     } else {
                        stageInputRight = this.rlbOutputHistory2[stage - 1][3];
                     }

                     outRight = this.rlbCoeffB[stage][0] * stageInputRight + this.rlbCoeffB[stage][1] * this.rlbInputHistory2[stage][3] + this.rlbCoeffB[stage][2] * this.rlbInputHistory2[stage][2] + this.rlbCoeffB[stage][3] * this.rlbInputHistory2[stage][1] + this.rlbCoeffB[stage][4] * this.rlbInputHistory2[stage][0] - this.rlbCoeffA[stage][1] * this.rlbOutputHistory2[stage][3] - this.rlbCoeffA[stage][2] * this.rlbOutputHistory2[stage][2] - this.rlbCoeffA[stage][3] * this.rlbOutputHistory2[stage][1] - this.rlbCoeffA[stage][4] * this.rlbOutputHistory2[stage][0];
                     this.rlbInputHistory2[stage][0] = this.rlbInputHistory2[stage][1];
                     this.rlbInputHistory2[stage][1] = this.rlbInputHistory2[stage][2];
                     this.rlbInputHistory2[stage][2] = this.rlbInputHistory2[stage][3];
                     this.rlbInputHistory2[stage][3] = stageInputRight;
                     this.rlbOutputHistory2[stage][0] = this.rlbOutputHistory2[stage][1];
                     this.rlbOutputHistory2[stage][1] = this.rlbOutputHistory2[stage][2];
                     this.rlbOutputHistory2[stage][2] = this.rlbOutputHistory2[stage][3];
                     this.rlbOutputHistory2[stage][3] = outRight;
                  }
               }

               // Output is clamped to the int range, truncated to int and stored as float, at the
               // left channel's slot.
               block[pos] = (int)Math.min(Math.max(outLeft, -2.147483648E9D), 2.147483647E9D);
               // The second channel's value is stored only for channelMode 0 or 2; otherwise
               // block[pos + 1] stays 0, so the right sums receive zeros.
               if (channels > 1 && (channelMode == 0 || channelMode == 2)) {
                  block[pos + 1] = (int)Math.min(Math.max(outRight, -2.147483648E9D), 2.147483647E9D);
               }

               // Both counters advance once per frame, not per array element.
               ++this.sampleCount;
               ++this.snapshotSampleCount;
               // 4.656613E-10 is close to 1/2147483648, so a full-scale int maps near ±1 and its
               // square near 1; mono input reuses the left square for the right sums.
               double squareLeft = (double)(block[pos] * 4.656613E-10F * (block[pos] * 4.656613E-10F));
               double squareRight;
               if (channels > 1) {
                  squareRight = (double)(block[pos + 1] * 4.656613E-10F * (block[pos + 1] * 4.656613E-10F));
               } else {
                  squareRight = squareLeft;
               }

               // Momentary window: 0.4 s
               this.momentarySumLeft += squareLeft;
               this.momentarySumRight += squareRight;
               // Once 0.4·rate frames have arrived (17640 at 44100 Hz), the tail starts at block
               // 0, offset 0, and from then on each new frame subtracts one old frame, keeping the
               // window length fixed.
               if ((double)this.sampleCount >= 0.4D * (double)rate && this.momentaryBlockIndex < 0) {
                  this.momentaryBlockIndex = 0;
                  this.momentaryOffset = 0;
               }

               if (this.momentaryBlockIndex >= 0 && this.momentaryOffset >= 0) {
                  // The square is recomputed from the stored block with the same scaling, so the
                  // amount subtracted matches what was added for that frame.
                  this.momentarySumLeft -= (double)(((float[])this.sampleBlocks.get(this.momentaryBlockIndex))[this.momentaryOffset] * 4.656613E-10F * (((float[])this.sampleBlocks.get(this.momentaryBlockIndex))[this.momentaryOffset] * 4.656613E-10F));
                  if (channels > 1) {
                     this.momentarySumRight -= (double)(((float[])this.sampleBlocks.get(this.momentaryBlockIndex))[this.momentaryOffset + 1] * 4.656613E-10F * (((float[])this.sampleBlocks.get(this.momentaryBlockIndex))[this.momentaryOffset + 1] * 4.656613E-10F));
                  } else {
                     this.momentarySumRight -= (double)(((float[])this.sampleBlocks.get(this.momentaryBlockIndex))[this.momentaryOffset] * 4.656613E-10F * (((float[])this.sampleBlocks.get(this.momentaryBlockIndex))[this.momentaryOffset] * 4.656613E-10F));
                  }

                  // Advances one frame; past a block's end the tail moves to the next block in
                  // sampleBlocks.
                  this.momentaryOffset += channels;
                  if (this.momentaryOffset >= ((float[])this.sampleBlocks.get(this.momentaryBlockIndex)).length) {
                     this.momentaryOffset = 0;
                     ++this.momentaryBlockIndex;
                  }
               }

               // Short-term window: 3 s
               this.shortTermSumLeft += squareLeft;
               this.shortTermSumRight += squareRight;
               // The same scheme over 3·rate frames, 132300 at 44100 Hz.
               if (this.sampleCount >= 3.0F * rate && this.shortTermBlockIndex < 0) {
                  this.shortTermBlockIndex = 0;
                  this.shortTermOffset = 0;
               }

               // The short-term tail always reads block 0, because passing a block's end removes
               // that block and shifts the next one into index 0.
               if (this.shortTermBlockIndex >= 0 && this.shortTermOffset >= 0) {
                  this.shortTermSumLeft -= (double)(((float[])this.sampleBlocks.get(this.shortTermBlockIndex))[this.shortTermOffset] * 4.656613E-10F * (((float[])this.sampleBlocks.get(this.shortTermBlockIndex))[this.shortTermOffset] * 4.656613E-10F));
                  if (channels > 1) {
                     this.shortTermSumRight -= (double)(((float[])this.sampleBlocks.get(this.shortTermBlockIndex))[this.shortTermOffset + 1] * 4.656613E-10F * (((float[])this.sampleBlocks.get(this.shortTermBlockIndex))[this.shortTermOffset + 1] * 4.656613E-10F));
                  } else {
                     this.shortTermSumRight -= (double)(((float[])this.sampleBlocks.get(this.shortTermBlockIndex))[this.shortTermOffset] * 4.656613E-10F * (((float[])this.sampleBlocks.get(this.shortTermBlockIndex))[this.shortTermOffset] * 4.656613E-10F));
                  }

                  this.shortTermOffset += channels;
                  if (this.shortTermOffset >= ((float[])this.sampleBlocks.get(this.shortTermBlockIndex)).length) {
                     // Removing block 0 shifts every later block down by one, so momaryBlockIndex
                     // is decremented to keep pointing at the same block it was reading.
                     this.sampleBlocks.removeElementAt(0);
                     this.shortTermOffset = 0;
                     --this.momentaryBlockIndex;
                  }
               }

               // The integrated sums only grow and are divided by sampleCount when a reading is
               // built.
               this.integratedSumLeft += squareLeft;
               this.integratedSumRight += squareRight;
               // Peak hold: a sum replaces the stored peak if larger, or regardless of size once
               // time exceeds the stored time by more than 1.0; time is the block's start, so
               // every frame in a block shares it.
               if (this.momentarySumLeft > this.peakMomentaryLeft || time > this.peakMomentaryLeftTime + 1.0D) {
                  this.peakMomentaryLeft = this.momentarySumLeft;
                  this.peakMomentaryLeftTime = time;
               }

               if (this.momentarySumRight > this.peakMomentaryRight || time > this.peakMomentaryRightTime + 1.0D) {
                  this.peakMomentaryRight = this.momentarySumRight;
                  this.peakMomentaryRightTime = time;
               }

               if (this.shortTermSumLeft > this.peakShortTermLeft || time > this.peakShortTermLeftTime + 1.0D) {
                  this.peakShortTermLeft = this.shortTermSumLeft;
                  this.peakShortTermLeftTime = time;
               }

               if (this.shortTermSumRight > this.peakShortTermRight || time > this.peakShortTermRightTime + 1.0D) {
                  this.peakShortTermRight = this.shortTermSumRight;
                  this.peakShortTermRightTime = time;
               }

               if (this.integratedSumLeft > this.peakIntegratedLeft || time > this.peakIntegratedLeftTime + 1.0D) {
                  this.peakIntegratedLeft = this.integratedSumLeft;
                  this.peakIntegratedLeftTime = time;
               }

               if (this.integratedSumRight > this.peakIntegratedRight || time > this.peakIntegratedRightTime + 1.0D) {
                  this.peakIntegratedRight = this.integratedSumRight;
                  this.peakIntegratedRightTime = time;
               }

               double elapsed;
               // Integer frame count divided by float rate; with 50 ms at 44100 Hz the first
               // reading is queued at frame 2206, after which the count restarts from 0.
               if ((elapsed = (double)(this.snapshotSampleCount / rate)) > (double)((float)snapshotIntervalMs * 0.001F)) {
                  LoudnessReading reading = new LoudnessReading(this);
                  // Seconds since startPlay, from total frames and the current rate.
                  double value = (double)(this.sampleCount / rate);
                  reading.time = Math.max(0.0D, value);
                  // Each value is the root of the sum over window frames times 0.707107, clamped
                  // to [0, 1]. The momentary and short-term divisors assume a full window, so
                  // readings during the first 0.4 s or 3 s come out lower. Example: a steady
                  // square of 0.25 per frame over a full momentary window gives
                  // sqrt(0.25/0.707107) ≈ 0.595.
                  value = Math.sqrt(this.momentarySumLeft / (0.4D * (double)this.sampleRate * 0.707107D));
                  reading.momentaryLeft = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.momentarySumRight / (0.4D * (double)this.sampleRate * 0.707107D));
                  reading.momentaryRight = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.shortTermSumLeft / (3.0F * this.sampleRate * 0.707107D));
                  reading.shortTermLeft = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.shortTermSumRight / (3.0F * this.sampleRate * 0.707107D));
                  reading.shortTermRight = Math.max(0.0D, Math.min(1.0D, value));
                  // Integrated values divide by all frames so far, giving a mean square over the
                  // whole run.
                  value = Math.sqrt(this.integratedSumLeft / ((double)this.sampleCount * 0.707107D));
                  reading.integratedLeft = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.integratedSumRight / ((double)this.sampleCount * 0.707107D));
                  reading.integratedRight = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.peakMomentaryLeft / (0.4D * (double)this.sampleRate * 0.707107D));
                  reading.peakMomentaryLeft = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.peakMomentaryRight / (0.4D * (double)this.sampleRate * 0.707107D));
                  reading.peakMomentaryRight = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.peakShortTermLeft / (3.0F * this.sampleRate * 0.707107D));
                  reading.peakShortTermLeft = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.peakShortTermRight / (3.0F * this.sampleRate * 0.707107D));
                  reading.peakShortTermRight = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.peakIntegratedLeft / ((double)this.sampleCount * 0.707107D));
                  reading.peakIntegratedLeft = Math.max(0.0D, Math.min(1.0D, value));
                  value = Math.sqrt(this.peakIntegratedRight / ((double)this.sampleCount * 0.707107D));
                  reading.peakIntegratedRight = Math.max(0.0D, Math.min(1.0D, value));
                  // Added under the queue's lock so pollReading on another thread sees a
                  // consistent Vector.
                  synchronized(this.pendingReadings) {
                     this.pendingReadings.add(reading);
                  }

                  this.snapshotSampleCount = 0;
               }

               // Steps one frame, past every channel's sample.
               pos += channels;
            }
         }
      }
   }
}
