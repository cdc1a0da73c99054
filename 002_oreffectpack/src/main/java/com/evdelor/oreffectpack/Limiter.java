/*
 * A mono or stereo limiter that processes blocks of interleaved 32-bit integer samples in place.
 * Each apply call stores the block in a ring-buffered history. It estimates every frame's level
 * from a 200-tap filter and a sample delayed by 101 frames. Where that level exceeds the
 * threshold, inputGain acts as a ratio and turns the excess into a target gain. The smoothed gain
 * is then applied to an older, lookahead-delayed sample. Setters clamp values and can raise undo
 * events, writeObject and readObject persist the parameters and automations in one fixed order,
 * and startPlay clears history and gain state before a new pass.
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

//===========================================================================
//=== class Limiter
//===========================================================================

public class Limiter extends Undo implements AutomationOwnerInterface, 
                                             EffectInterface {

/**
 * Base parameter values, to which apply adds automation offsets and then clamps each frame.
 * inputGain is the ratio above threshold (10 to 20), threshold is in dB (-5 to 0), attackTime and
 * releaseTime are in seconds, and lookahead is in milliseconds (0 to 10).
 */
float inputGain, threshold, attackTime, releaseTime, lookahead;
   	   
/**
 * These hold offsets added to the base parameters per frame in apply, not absolute values. The
 * last two are multiplied by 0.001 before the add.
 */
private Automation inputGainAutomation, 
                   thresholdAutomation, 
                   attackAutomation,
                   lookaheadAutomation;

/**
 * The kernel is built lazily in apply while kernelReady is false. setEqual clears that flag to
 * force a rebuild.
 */
private transient float[] impulseResponse = null;
private transient boolean kernelReady = false;
/**
 * Holds past input blocks so that the filter window, the delayed sample and the lookahead sample
 * can reach back across block boundaries.
 */
private transient IntRingBuffer history = new IntRingBuffer ();
/**
 * Smoothed gain per channel, carried from one apply call to the next. A value of 1.0 leaves the
 * signal unchanged.
 */
private transient float leftGainState = 1.0f, rightGainState = 1.0f;
/**
 * The value each parameter had at the last undo point. A setter compares against it to decide
 * whether an undo event is due.
 */
private transient float savedInputGain,
                        savedThreshold,
                        savedAttackTime,
                        savedReleaseTime,
                        savedLookahead;

private transient String languageCode;

transient Translations translations;

/**
 * Equals ln(10)/20, so Math.exp(DB_SCALE * x) gives 10^(x/20), the linear factor for x dB. For
 * example, x = -6 gives about 0.501.
 */
private static final double DB_SCALE = Math.log(10.0) / 20.0;

//---------------------------------------------------------------------------

   public Limiter() {

         // The defaults lie inside the setters' clamp ranges. The saved copies start equal to
         // them, so the first undoable change records these defaults.
         inputGain = 10.0f;
         threshold = -2.0f;
         attackTime = 0.01f;
         releaseTime = 0.1f;
         lookahead = 0.0f;

         savedInputGain = inputGain;
         savedThreshold = threshold;
         savedAttackTime = attackTime;
         savedReleaseTime = releaseTime;
         savedLookahead = lookahead;

         languageCode = 
         new PackedTextDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
         translations = new Translations ();
         translations.loadLabels (
         new PackedTextDecoder(new long[]{7074065710151444570L, 6637680322885500673L}).toString(), languageCode);

         inputGainAutomation = new Automation();
      inputGainAutomation.setTitle 
      	    (translations.translate(
      	    new PackedTextDecoder(new long[]{-3096602490491591983L, 831618190078948113L, 7678348160862144113L, -2437297055563156685L, 2452335904212500777L}).toString()));
         // Automation ranges are offsets around the base value, so they extend below zero even
         // where the clamped parameter cannot.
         inputGainAutomation.setMinimum (-20.0f);
         inputGainAutomation.setMaximum (20.0f);
         inputGainAutomation.setDisplayLabel ("");
         inputGainAutomation.setDisplayDecimals (1);

         thresholdAutomation = new Automation();
      thresholdAutomation.setTitle 
      	    (translations.translate(
      	    new PackedTextDecoder(new long[]{-7568978201397291549L, 6081348764523488743L, 8707031404132514960L, -8970747709855643890L}).toString()));
         thresholdAutomation.setMinimum (-5.0f);
         thresholdAutomation.setMaximum (5.0f);
         thresholdAutomation.setDisplayLabel ("dB");
         thresholdAutomation.setDisplayDecimals (1);

         attackAutomation = new Automation();
      attackAutomation.setTitle 
      	    (translations.translate(
      	    new PackedTextDecoder(new long[]{6732121736526496273L, -4712213830416601735L, -2231912070156779373L}).toString()));
         attackAutomation.setMinimum (-20.0f);
         attackAutomation.setMaximum (20.0f);
         attackAutomation.setDisplayLabel ("ms");
         attackAutomation.setDisplayDecimals (0);

         lookaheadAutomation = new Automation();
      lookaheadAutomation.setTitle 
      	    (translations.translate(
      	    new PackedTextDecoder(new long[]{6079278631016967348L, 5041259957453223436L, -4413447338695873239L}).toString()));
         lookaheadAutomation.setMinimum (-500.0f);
         lookaheadAutomation.setMaximum (500.0f);
         lookaheadAutomation.setDisplayLabel ("ms");
         lookaheadAutomation.setDisplayDecimals (0);

   }

//---------------------------------------------------------------------------

   public final void setInputGain (float value, boolean undo) {
      // Out-of-range input is logged and then clamped to 10..20 rather than rejected, so the field
      // always ends up valid.
      if (value<10 || value>20)
         ErrorLogger.log (
         	new PackedTextDecoder(new long[]{-4823893243502445754L, -2486093588986739548L, 2289257113371559495L, -8673660647094462316L, -3987504011143761572L, -3853453098257015136L, 5605422043415625669L, 6735876385772740346L}).toString());
      value = Math.min (20.0f, Math.max (10.0f, value));
      synchronized (this) {
         // When the value changes and undo is requested, the old value is put back into the field
         // while the undo event fires, and then the saved value advances. With undo false, the
         // saved value stays put. Example: threshold is -2; setThreshold(-3, false) followed by
         // setThreshold(-3, true) fires one event while the field holds -2.
         if (savedInputGain != value && undo) {
            inputGain = savedInputGain;
            fireUndoEvent (new UndoEvent (this, 
            	translations.translate(
            	new PackedTextDecoder(new long[]{1305608700556366636L, 7682854917151980943L, -5374400382313041484L, -821543789262699323L}).toString())));
            savedInputGain = value;
         }
         // Written under the same lock that apply takes, so apply never sees the temporarily
         // restored value.
         inputGain = value;
      }
   }

//---------------------------------------------------------------------------

   public final void setThreshold (float value, boolean undo) {
      // Same log-then-clamp pattern as the other setters, with a range of -5 to 0 dB.
      if (value<-5 || value>0)
         ErrorLogger.log (
         	new PackedTextDecoder(new long[]{-2480612718102184151L, -9006557061002822546L, 2863810397898293893L, -2572109955411666819L, 6391871123287634311L, -8364623611103183564L, -826265305293284899L, 5652208102831681063L}).toString());
      value = Math.max (-5.0f, Math.min (0, value));
      synchronized (this) {
         if (savedThreshold != value && undo) {
            threshold = savedThreshold;
            fireUndoEvent (new UndoEvent (this, 
            	translations.translate(
            	new PackedTextDecoder(new long[]{5713008843996829530L, -4893480545636554199L, 5125366675288113950L, 4943240724541951697L}).toString())));
            savedThreshold = value;
         }
         threshold = value;
      }
   }

//---------------------------------------------------------------------------

   public final void setAttackTime (float value, boolean undo) {
      // Range 0 to 0.02 seconds. apply clamps the automated sum to the same limits.
      if (value<0 || value>0.02f)
         ErrorLogger.log ( 
        	new PackedTextDecoder(new long[]{1760867841364751413L, -8637295631556318020L, -3456350802903748363L, 4773972375020283879L, -7874617791514497021L, -1669633186151626321L, 1156149163421696970L}).toString());
      value = Math.min (0.02f, Math.max (0, value));
      synchronized (this) {
         if (savedAttackTime != value && undo) {
            attackTime = savedAttackTime;
            fireUndoEvent (new UndoEvent (this, 
            	translations.translate(
            	new PackedTextDecoder(new long[]{-2711405812538475808L, 8935932071053644916L, 1853774690511277308L, -8143196747038314365L}).toString())));
            savedAttackTime = value;
         }
         attackTime = value;
      }
   }

//---------------------------------------------------------------------------

   public final void setReleaseTime (float value, boolean undo) {
      // Range 0 to 0.5 seconds, matching the clamp in apply.
      if (value<0 || value>0.5f)
         ErrorLogger.log ( 
        	new PackedTextDecoder(new long[]{-6009687092861903251L, 5435275407101065401L, -7103304231614221564L, 4594099272794319260L, 871185936719502032L, -1504593150244664408L, -6781142552471269228L}).toString());
      value = Math.max (0, Math.min (0.5f, value));
      synchronized (this) {
         if (savedReleaseTime != value && undo) {
            releaseTime = savedReleaseTime;
            fireUndoEvent (new UndoEvent (this, 
            	translations.translate(
            	new PackedTextDecoder(new long[]{-2051101582995917750L, -647855470474946247L, 1192227850003157210L, -3209372546448769396L}).toString())));
            savedReleaseTime = value;
         }
         releaseTime = value;
      }
   }

//---------------------------------------------------------------------------

   public final void setLookahead (float value, boolean undo) {
      // Range 0 to 10 milliseconds. apply converts this to frames with the sampling rate.
      if (value<0 || value>10)
         ErrorLogger.log (
         	new PackedTextDecoder(new long[]{8254393870753593454L, -9189466665042552022L, 8756108016769099742L, 3607738075360718679L, -5933802237841861851L, -5102067674524392976L, -6024100661817701940L}).toString());
      value = Math.max (0, Math.min (10, value));
      synchronized (this) {
         if (savedLookahead != value && undo) {
            lookahead = savedLookahead;
            fireUndoEvent (new UndoEvent (this, 
            	translations.translate(
            	new PackedTextDecoder(new long[]{-1808156740752642528L, -1668744219752789712L, -5246744975936721129L, -5619046879591329385L, 5966727323593537976L}).toString())));
            savedLookahead = value;
         }
         lookahead = value;
      }
   }

//---------------------------------------------------------------------------

   public boolean allowsSideChaining () {
      // Matches apply, which never reads sideChainAudio.
      return false;
   }

//---------------------------------------------------------------------------

   public boolean writeObject (WriteInterface out) { 

      try {

         // A format marker of 9 is written first as a float. readObject reads the automations only
         // when the marker exceeds 3, so the order below must match readObject exactly.
         out.writeFloat (9);
         out.writeFloat (inputGain);
         out.writeFloat (threshold);
         out.writeFloat (attackTime);
         out.writeFloat (releaseTime);
         out.writeFloat (lookahead);

         // Each automation writes itself. The first failure returns false and leaves the stream
         // partly written.
         if (!inputGainAutomation.save (out))
            return (false);
         if (!thresholdAutomation.save (out))
            return (false);
         if (!attackAutomation.save (out))
            return (false);
         if (!lookaheadAutomation.save (out))
            return (false);

      } catch (IOException e) {
         ErrorLogger.log (
         	new PackedTextDecoder(new long[]{3473495107957380883L, -6841467952228737167L, 5749636979010780563L, 3038771583861499683L, 3422216239583936597L, 8910699128949971225L}).toString() + e);
         return (false);
      }

      return (true);

   }

//---------------------------------------------------------------------------

   public boolean readObject (ReadInterface in) {

   // The lock keeps apply from running with a half-loaded parameter set.
   synchronized (this) {

      float version;

      try {

         version = in.readFloat();
         inputGain = in.readFloat();
         threshold = in.readFloat();
         attackTime = in.readFloat();
         releaseTime = in.readFloat();
         lookahead = in.readFloat();

         // Streams with a marker of 3 or less carry only the five floats, and the automations keep
         // their current contents.
         if (version>3) {
            if (!inputGainAutomation.read (in))
                return (false);
            if (!thresholdAutomation.read (in))
               return (false);
            if (!attackAutomation.read (in))
               return (false);
            if (!lookaheadAutomation.read (in))
               return (false);
         }

      } catch (IOException e) {
         // On an exception, fields already read keep their new values and the saved copies are not
         // updated.
         ErrorLogger.log (
         	new PackedTextDecoder(new long[]{-1986712261851263428L, -5450973526353195378L, -3811241631373184015L, 8390565066574599375L, -6164442139039616435L, 4580466320941090620L}).toString() + e);
         return (false);
      }

   }

      // Resets the undo baselines so the next undoable change compares against the loaded values.
      savedInputGain = inputGain;
      savedThreshold = threshold;
      savedAttackTime = attackTime;
      savedReleaseTime = releaseTime;
      savedLookahead = lookahead;

      return (true);

   }

//---------------------------------------------------------------------------

   public boolean startPlay () {

      // A new pass reads no samples from the previous one and starts from unity gain instead of
      // the last attenuation.
      history.reset();
      leftGainState = 1.0f;
      rightGainState = 1.0f;

      return (true);

   }

//---------------------------------------------------------------------------

   public void stopPlay () {
   }

//---------------------------------------------------------------------------

   public boolean hasData () {
      // Reports data while any past block is held, because delayed output still depends on it.
      if (history.size()>0)
         return (true);
      else
         return (false);
   }

//---------------------------------------------------------------------------

   public void setLanguage (String code) {
      languageCode = code;
      translations.loadLabels (
      new PackedTextDecoder(new long[]{7074065710151444570L, 6637680322885500673L}).toString(), languageCode);
   }

//---------------------------------------------------------------------------

   public int getNumAutomations () {
      // Must agree with the cases in getAutomation, indices 0 to 3.
      return (4);
   }

//---------------------------------------------------------------------------

   public Automation getAutomation (int index) {

      switch (index) {
         case 0:
            return (inputGainAutomation);
         case 1:
            return (thresholdAutomation);
         case 2:
            return (attackAutomation);
         case 3:
            return (lookaheadAutomation);
      }

      // Any index outside 0..3 yields null.
      return (null);

   }

//---------------------------------------------------------------------------

   public void setEqual (EffectInterface eq) {

      if (eq == null)
         return;

      if (!(eq instanceof Limiter))
         return;

      Limiter e = (Limiter) eq;

   synchronized (this) {

      inputGain = e.inputGain;
      threshold = e.threshold;
      attackTime = e.attackTime;
      releaseTime = e.releaseTime;
      lookahead = e.lookahead;

      // Forces apply to rebuild the kernel on its next call.
      kernelReady = false;

      savedInputGain = inputGain;
      savedThreshold = threshold;
      savedAttackTime = attackTime;
      savedReleaseTime = releaseTime;
      savedLookahead = lookahead;

      // The automations are copied along with the values, so both effects apply the same offsets
      // over time.
      inputGainAutomation.setEqual (e.inputGainAutomation);
      thresholdAutomation.setEqual (e.thresholdAutomation);
      attackAutomation.setEqual (e.attackAutomation);
      lookaheadAutomation.setEqual (e.lookaheadAutomation);

   }

   }

//---------------------------------------------------------------------------

   public boolean apply (int[] audio,
                         int[] sideChainAudio,
                         int numChannels,
                         int activeChannel,
                         float audioSamplingRate, 
                         double audioPosition, 
			 double startPosition,
			 double endPosition) {

      float localInputGain, localThreshold, 
            localAttackTime, localReleaseTime;
      int i, audioIdx, 
          filterStart, filterIndex,
          hstart1, hindex1,
          hstart2, hindex2,
          hstart3, hindex3;
      float dbValue, unity;
      float newGainLeft, newGainRight;
      float attackCoeff, releaseCoeff;
      float sampleLeft, sampleRight;
      double v;

      // timeInc is seconds per array element across interleaved channels, so audioIdx * timeInc is
      // a frame's time offset. timeIncF is seconds per frame.
      double time, timeInc = 1.0 / (audioSamplingRate * numChannels);
      float timeIncF = 1 / audioSamplingRate;

      // Skips blocks that end before startPosition, counting the filter's 200-frame reach, and
      // blocks that begin after endPosition; the audio is left untouched. A negative position
      // disables its test. Example: at 44100 Hz stereo, a 4096-element block lasts about 0.0464 s,
      // so it is skipped when audioPosition + 0.0464 + 0.0045 < startPosition.
      if (startPosition>=0 && audioPosition + (double) audio.length * timeInc
                                                  + 200 / audioSamplingRate 
                                           < startPosition)
         return (true);
      if (endPosition>=0 && audioPosition 
                               > endPosition)
         return (true);

//---per channel: the delayed input sample, then the limited output sample
      float valueLeft = 0.0f, valueRight = 0.0f;

   // Setters, setEqual and readObject cannot change parameters in the middle of a block.
   synchronized (this) {

      if (!kernelReady) {
         // Guarantees exactly 200 taps, which the 200-frame offsets below assume.
         if (impulseResponse == null)
            impulseResponse = new float[200];
         if (impulseResponse.length != 200)
            impulseResponse = new float[200];
         EqualizerCurves.fillWindow (impulseResponse);
//------reverse the kernel so that it can be applied as a convolution
         for (i=0; i<impulseResponse.length/2; i++) {
            float temp = impulseResponse[i];
            impulseResponse[i] = impulseResponse[impulseResponse.length-i-1];
            impulseResponse[impulseResponse.length-i-1] = temp;
         }
         kernelReady = true;
      }

      // Capacity in blocks is 3 plus enough to cover 200 filter frames and the 10 ms lookahead
      // maximum. Example: at 44100 Hz stereo with 4096-element blocks, (200 + 441) * 2 / 4096 =
      // 0.31, which truncates to 0, giving 3 blocks.
      history.allocate (3 + (int) ((200 + 10 * audioSamplingRate * 1e-3f) 
                                             * numChannels / audio.length), 
                        audio.length);
      history.write (audio);

//---start of the filter input (200 samples back)
      hstart1 = history.size() - 1;
      // Starts at block size()-1 with a negative element offset and steps back one block per
      // audio.length until the offset is non-negative. hstart1 ends below 0 when history does not
      // reach that far. Example: stereo with 4096-element blocks turns -400 into 3696 in block
      // size()-2.
      hindex1 = -200*numChannels;
      while (hindex1<0) {
         hindex1 += audio.length;
         hstart1--;
      }
      int[] history1 = null;
      if (hstart1 >= 0)
         history1 = history.peek (hstart1);

//---delayed input (101 samples back)
      hstart2 = history.size() - 1;
      // 101 frames back is close to the middle of the 200 frames the filter spans, so this sample
      // lines up in time with the filtered value.
      hindex2 = -101*numChannels;
      while (hindex2<0) {
         hindex2 += audio.length;
         hstart2--;
      }
      int[] history2 = null;
      if (hstart2 >= 0)
         history2 = history.peek (hstart2);

//---input to be limited (101 samples plus the lookahead back)
      hstart3 = history.size() - 1;
      // Lookahead in ms is converted to frames and added to the 101-frame delay. The gain applied
      // to a sample is therefore based on the level that many frames later, so it can drop before
      // a peak arrives. Example: 5 ms at 48000 Hz adds 240 frames, 341 in all.
      hindex3 = -(int) (101 + lookahead * audioSamplingRate * 1e-3f)
                  *numChannels;
      while (hindex3<0) {
         hindex3 += audio.length;
         hstart3--;
      }
      int[] history3 = null;
      if (hstart3 >= 0)
         history3 = history.peek (hstart3);

//---drop history that none of the positions needs
      while (hstart1>0 && 
             hstart2>0 && 
             hstart3>0) {
         history.discard ();
         hstart1--;
         hstart2--;
         hstart3--;
      }

      for (audioIdx=0; 
           audioIdx<audio.length; 
           audioIdx+=numChannels) {

         // Time of this frame, used for automation lookups and for the start and end fades.
         time = audioPosition + (double) audioIdx * timeInc;

         // An inactive automation contributes 0, so only the base value applies.
         localInputGain = 0.0f;
         if (inputGainAutomation.getIsActive())
            localInputGain = inputGainAutomation.getValueAt (time);

         localThreshold = 0.0f;
         if (thresholdAutomation.getIsActive())
            localThreshold = thresholdAutomation.getValueAt (time);

         localAttackTime = 0.0f;
         if (attackAutomation.getIsActive())
            localAttackTime = 0.001f 
                            * attackAutomation.getValueAt (time);

         localReleaseTime = 0.0f;
         if (lookaheadAutomation.getIsActive())
            localReleaseTime = 0.001f 
                             * lookaheadAutomation.getValueAt (time);

         // The sums are clamped to the same ranges the setters enforce.
         localInputGain = Math.min (20.0f, Math.max (10.0f, 
                                       inputGain + localInputGain));
         localThreshold = Math.min (0.0f, Math.max (-5.0f, 
                                        threshold + localThreshold));
         localAttackTime = Math.min (0.02f, Math.max (0.0f, 
                                         attackTime + localAttackTime));
         localReleaseTime = Math.min (0.5f, Math.max (0.0f, 
                                          releaseTime + localReleaseTime));

         // The per-frame gain step is the distance from unity to the threshold's linear level,
         // spread over the attack or release time in frames. Example: a threshold of -2 dB gives 1
         // - 0.794 = 0.206, and an attack of 0.01 s at 44100 Hz spreads that over 441 frames,
         // about 0.00047 per frame.
         if (localAttackTime>0.0)
            attackCoeff = (1.0f - (float) Math.exp (DB_SCALE 
                                                    * localThreshold))
                             / (localAttackTime * audioSamplingRate);
         else
            attackCoeff = (1.0f - (float) Math.exp (DB_SCALE 
                                                    * localThreshold))
                             * timeIncF;
         if (localReleaseTime>0.0)
            releaseCoeff = (1.0f - (float) Math.exp (DB_SCALE
                                                     * localThreshold))
                             / (localReleaseTime * audioSamplingRate);
         else
            releaseCoeff = (1.0f - (float) Math.exp (DB_SCALE 
                                                     * localThreshold))
                             * timeIncF;

         // Local copies let the 200-tap walk cross block boundaries without moving the per-frame
         // filter start.
         filterStart = hstart1;
         filterIndex = hindex1;
         int[] filterBuffer = history1;
         sampleLeft = 0.0f;
         sampleRight = 0.0f;

//------level envelope from the filtered and the delayed input
         if (filterStart>=0 && 
             hstart2>=0 && 
             history1!=null && 
             history2!=null) {
            for (i=0; 
                 i<impulseResponse.length; 
                 i++) {
               if (filterIndex>=audio.length) {
                  filterStart++;
                  if (filterStart<history.size())
                     filterBuffer = history.peek (filterStart);
                  else
                     filterBuffer = audio;
                  filterIndex = 0;
               }
               // Scaling by 1/0x7FFFFFFF maps full-scale integers to about ±1.0. The right channel
               // is the next interleaved element.
               sampleLeft += (float) filterBuffer[filterIndex] 
                               * impulseResponse[i]
                               * (float) (1 / (double) (0x7FFFFFFF));
               if (numChannels>1)
                  sampleRight += (float) filterBuffer[filterIndex + 1] 
                                   * impulseResponse[i]
                                   * (float) (1 / (double) (0x7FFFFFFF));
               filterIndex += numChannels;
            }

            valueLeft = (float) history2[hindex2] * (float) (1 / (double) (0x7FFFFFFF));
            // The level estimate is the square root of the delayed sample squared plus the filter
            // output squared, so it is never negative.
            sampleLeft = (float) Math.sqrt (valueLeft*valueLeft + sampleLeft*sampleLeft);
            if (numChannels>1) {
               valueRight = (float) history2[hindex2 + 1] * (float) (1 / (double) (0x7FFFFFFF));
               sampleRight = (float) Math.sqrt (valueRight*valueRight + sampleRight*sampleRight);
            }
         }

         // Advances each read position by one frame, moving to the next stored block, or to audio
         // itself once past the newest one.
         hindex1 += numChannels; 
         if (hindex1>=audio.length) {
            hstart1++;
            hindex1 = 0;
            if (hstart1>=0) {
               if (hstart1<history.size())
                  history1 = history.peek (hstart1);
               else
                  history1 = audio;
            }
         }

         hindex2 += numChannels; 
         if (hindex2>=audio.length) {
            hstart2++;
            hindex2 = 0;
            if (hstart2>=0) {
               if (hstart2<history.size())
                  history2 = history.peek (hstart2);
               else
                  history2 = audio;
            }
         }

         if (hstart3>=0 && 
             history3!=null) {

            // A zero level is treated as -60 dB, which avoids log10(0) and, being below threshold,
            // gives a target gain of 1.
            if (Math.abs (sampleLeft)>0)
               dbValue = (float) (20 * Math.log10 (Math.abs (sampleLeft)));
            else
               dbValue = -60;

            unity = dbValue;
            // Above threshold the excess is divided by the ratio. Example: threshold -2, ratio 10
            // and level -0.5 dB give unity = -2 + 1.5/10 = -1.85, and a target gain of
            // 10^(-1.35/20) ≈ 0.856.
            if (unity>localThreshold)
               unity = localThreshold 
                        + (unity - localThreshold) / localInputGain;

            newGainLeft = (float) Math.exp (DB_SCALE * (unity - dbValue));

            // The gain moves toward the target by at most attackCoeff per frame when falling and
            // releaseCoeff when rising, so a sudden peak is pulled down over the attack time.
            if (newGainLeft<leftGainState)
               leftGainState = Math.max (newGainLeft, 
                                         leftGainState - attackCoeff);
            else if (newGainLeft>leftGainState)
               leftGainState = Math.min (newGainLeft, 
                                         leftGainState + releaseCoeff);
            // Before startPosition the gain is held at unity, so processing begins with no
            // attenuation.
            if (time < startPosition)
               leftGainState = 1;

            // The lookahead-delayed sample is the one scaled, not the sample the level was
            // measured on.
            valueLeft = (float) history3[hindex3] * leftGainState;

            if (numChannels>1) {

               if (Math.abs (sampleRight)>0)
                  dbValue = (float) (20 * Math.log10 (Math.abs (sampleRight)));
               else
                  dbValue = -60;

               unity = dbValue;
               if (unity>localThreshold)
                  unity = localThreshold 
                           + (unity - localThreshold) / localInputGain;

               newGainRight = (float) Math.exp (DB_SCALE * (unity - dbValue));

               if (newGainRight<rightGainState)
                  rightGainState = Math.max (newGainRight, 
                                             rightGainState - attackCoeff);
               else if (newGainRight>rightGainState)
                  rightGainState = Math.min (newGainRight, 
                                             rightGainState + releaseCoeff);
               if (time < startPosition)
                  rightGainState = 1;

               valueRight = (float) history3[hindex3 + 1] * rightGainState;

            }

         }

         hindex3 += numChannels;
         if (hindex3>=audio.length) {
            hstart3++;
            hindex3 = 0;
            if (hstart3>=0) {
               if (hstart3<history.size())
                  history3 = history.peek (hstart3);
               else
                  history3 = audio;
            }
         }

         // activeChannel 0 processes both channels, 1 only the left, and 2 only the right; mono
         // always processes. Frames before startPosition keep their input.
         if ((numChannels<2 || 
              activeChannel==0 || activeChannel==1) && 
             !(time<startPosition)) {
            // Over the first 0.05 s after startPosition, v rises from 0 to 1 and the output fades
            // from input to limited signal. For example, 25 ms in gives an equal mix.
            if (time<startPosition + 0.05) {
               v = (time - startPosition) / 0.05;
               audio[audioIdx] = (int) Math.min (Math.max (
                    (1 - v) * (double)audio[audioIdx] + v * valueLeft, -0x7FFFFFFFL - 1L),
                    0x7FFFFFFFL);
            }
            else if (time<endPosition - 0.05 || endPosition<0) 
               audio[audioIdx] = (int) Math.min (Math.max (valueLeft, -0x7FFFFFFFL - 1L), 
                                                 0x7FFFFFFFL);
            else if (time<endPosition) {
               // Over the last 0.05 s before endPosition, v falls from 1 to 0 and the output fades
               // back to the input. A negative endPosition skips this and always writes the
               // limited value.
               v = (endPosition - time) / 0.05;
               audio[audioIdx] = (int) Math.min (Math.max (
                    (1 - v) * (double)audio[audioIdx] + v * valueLeft, -0x7FFFFFFFL - 1L),
                    0x7FFFFFFFL);
            }
         }

         // The right channel follows the same fade and clamp rules as the left, gated by
         // activeChannel 0 or 2.
         if (numChannels>1) {

            if ((activeChannel==0 || activeChannel==2) && 
                !(time<startPosition)) {
               if (time<startPosition + 0.05) {
                  v = (time - startPosition) / 0.05;
                  audio[audioIdx+1] = (int) Math.min (Math.max (
                       (1 - v) * (double)audio[audioIdx+1] + v * valueRight, -0x7FFFFFFFL - 1L),
                       0x7FFFFFFFL);
               }
               else if (time<endPosition - 0.05 || endPosition<0) 
                  audio[audioIdx+1] = (int) Math.min (
                                       Math.max (valueRight, -0x7FFFFFFFL - 1L), 
                                                 0x7FFFFFFFL);
               else if (time<endPosition) {
                  v = (endPosition - time) / 0.05;
                  audio[audioIdx+1] = (int) Math.min (Math.max (
                       (1 - v) * (double)audio[audioIdx+1] + v * valueRight, -0x7FFFFFFFL - 1L),
                       0x7FFFFFFFL);
               }
            }

         }

      }

   }

      // Returns true in every case, including blocks skipped by the position tests.
      return (true);

   }

//---------------------------------------------------------------------------

}

//===========================================================================
//=== end of class Limiter
//===========================================================================
