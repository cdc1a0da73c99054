/*
 * Filters interleaved integer audio with an FIR kernel, which is redesigned from a band of
 * frequencies around an adjustable center and implements the effect, undo and automation
 * interfaces. The setters clamp center frequency, bandwidth and width to 20–20000 Hz, can scale
 * the other two when linked, and fire undo events with the last committed values in place. apply()
 * buffers each incoming block in a ring buffer and convolves the taps across buffered block
 * boundaries. It redesigns the kernel whenever the parameters change or automation moves center or
 * width far enough. Every setter and apply share one monitor, so parameters never change during a
 * block.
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

public class NotchFilter extends Undo
   implements AutomationOwnerInterface, EffectInterface
{
   /**
    * The three user parameters, in Hz, kept within 20–20000 by every setter and by readObject.
    * When linked is true, changing one scales the other two by the same ratio.
    */
   float centerFrequency;
   float bandwidth;
   float width;
   boolean linked;

   /**
    * Automation lanes whose values are offsets added to centerFrequency and width when the kernel
    * is designed, not absolute frequencies.
    */
   private Automation centerAutomation;
   private Automation widthAutomation;

   /**
    * FIR taps. The array is replaced only when the required tap count changes.
    */
   private transient float[] coefficients = null;
   /**
    * Set true by updateCoefficients. The setters, setEqual and startPlay set it false, and apply()
    * redesigns the kernel at the start of the next block while it is false.
    */
   private transient boolean dirty;
   /**
    * Holds recent input blocks so the convolution can reach back before the start of the current
    * block.
    */
   private transient IntRingBuffer buffer;
   /**
    * Committed parameter values. They are compared against in the setters to decide whether to
    * fire an undo event, and restored before firing it. The preview setters write only these
    * fields.
    */
   private transient float lastCenterFrequency;
   private transient float lastBandwidth;
   private transient float lastWidth;
   /**
    * Automation offsets used in the most recent block-start design. Per-frame automation values
    * are measured against them.
    */
   private transient float lastCenterOffset;
   private transient float lastWidthOffset;
   
   /**
    * Language code handed to the translator with the label set loaded both here and in
    * setLanguage.
    */
   private transient String language;
   transient Translations translator;

   /**
    * Defaults: center 50 Hz, bandwidth 400 Hz, width 20 Hz, unlinked. The committed copies start
    * equal, so the first add call with a new value fires an undo event.
    */
   public NotchFilter()
   {
      centerFrequency = 50.0f;
      bandwidth = 400.0f;
      width = 20.0f;
      linked = false;

      dirty = false;
      buffer = new IntRingBuffer();

      lastCenterFrequency = centerFrequency;
      lastBandwidth = bandwidth;
      lastWidth = width;
      
      language = new PackedTextDecoder( new long[] { 
         -6481627138822383546L, 
         -4387448050672060813L }  ).toString();
      translator = new Translations();
      translator.loadLabels(new PackedTextDecoder( new long[] { 
         -6512001680688545183L, 
         8160776200305707745L, 
         -760253553762757388L }  ).toString(), language);

      // Both lanes allow ±20000 Hz, so an offset can push the sum below 20 Hz. updateCoefficients
      // clamps the sum back into 20–20000.
      centerAutomation = new Automation();
      centerAutomation.setTitle(
         translator.translate(new PackedTextDecoder( new long[] { 
            -2172973126406701286L, 
            7371326822187772358L, 
            -3353080078608410685L, 
            5911490208680415919L }  ).toString()));
      centerAutomation.setMinimum(-20000.0f);
      centerAutomation.setMaximum(20000.0f);
      centerAutomation.setDisplayLabel("Hz");
      centerAutomation.setDisplayDecimals(0);
      
      widthAutomation = new Automation();
      widthAutomation.setTitle(
         translator.translate(new PackedTextDecoder( new long[] { 
            -8273876699145980365L, -1438228987360537331L, 7913754011904412754L, 
            -2201556560785941786L }  ).toString()));
      widthAutomation.setMinimum(-20000.0f);
      widthAutomation.setMaximum(20000.0f);
      widthAutomation.setDisplayLabel("Hz");
      widthAutomation.setDisplayDecimals(0);
      
      lastCenterOffset = 0.0f;
      lastWidthOffset = 0.0f;
   }

   /**
    * With add false, only the live value changes, for example while dragging. With add true and a
    * value differing from the committed one, it also records an undo step and commits.
    */
   public final void setCenterFrequency(float centerFrequency, boolean add)
   {
      // Out-of-range input is logged and then clamped rather than rejected, so 25000 becomes 20000
      // and 5 becomes 20.
      if (centerFrequency < 20.0f || centerFrequency > 20000.0f)
      {
         ErrorLogger.log(new PackedTextDecoder(
            new long[] { 
               -5565192784929982653L, 8741502669325538594L, 
               24529222211145944L, -5087066385207099498L, 126754316758328949L, 
               -4984718470804908639L, -1384235358837220393L, 3582209441045831088L }  ).toString());
      }   
      centerFrequency = Math.min(20000.0f, Math.max(20.0f, centerFrequency));
      
      synchronized(this)
      {
         // Any change forces a redesign at the next block.
         if (this.centerFrequency != centerFrequency)
            dirty = false;

         // Scaling uses the ratio new/old center. Example: center 50→100 with bandwidth 400 and
         // width 20 gives bandwidth 800 and width 40, each re-clamped.
         if (linked)
         {
            bandwidth = bandwidth * centerFrequency / this.centerFrequency;
            bandwidth = Math.min(Math.max(bandwidth, 20.0f), 20000.0f);
            width = width * centerFrequency / this.centerFrequency;
            width = Math.min(Math.max(width, 20.0f), 20000.0f);
         }

         this.centerFrequency = centerFrequency;

         // The fields are rolled back to the committed values before fireUndoEvent, so the event
         // is raised while the object holds its pre-edit state.
         if (centerFrequency != lastCenterFrequency && add)
         {
            // Restore the last committed values before firing the undo event
            this.centerFrequency = lastCenterFrequency;
   
            if (linked)
            {
               width = lastWidth;
               bandwidth = lastBandwidth;
            }
   
            fireUndoEvent(new UndoEvent(this, 
               translator.translate(new PackedTextDecoder( new long[] { 
                  2474612847685613741L, 1073229289370501198L, 
                  802766085014208656L, 6492102959640346733L, -1996049495891232295L }  ).toString())));
   
            // The scaling is redone against the restored committed center, so the ratio is
            // new/committed. The results become the committed bandwidth and width.
            if (linked)
            {
               bandwidth = bandwidth * centerFrequency / this.centerFrequency;
               bandwidth = Math.min(Math.max(bandwidth, 20.0f), 20000.0f);
               width = width * centerFrequency / this.centerFrequency;
               width = Math.min(Math.max(width, 20.0f), 20000.0f);
               lastWidth = width;
               lastBandwidth = bandwidth;
            }

            // The live and committed centers now match, so a repeated call with the same value
            // fires no further event.
            this.centerFrequency = centerFrequency;
            lastCenterFrequency = this.centerFrequency;
         }
      }
   }

   /**
    * Stores only the clamped committed copy and leaves the live parameter and the dirty flag
    * untouched.
    */
   public final void setCenterFrequencyPreview(float centerFrequency)
   {
      if (centerFrequency < 20.0f || centerFrequency > 20000.0f)
      {
         ErrorLogger.log(new PackedTextDecoder(
            new long[] { 
               -1136994826985978006L, -9057066724978311076L, 
               8466117218314986556L, 1122803992997497042L, -8195600784611482615L, 
               1314541974031949948L, -6297764922639334665L, -3602861901706405800L, 
               -4581956641785232818L }  ).toString());
      }
      lastCenterFrequency = Math.min(20000.0f, Math.max(20.0f, centerFrequency));
   }

   /**
    * Same flow as setCenterFrequency with bandwidth as the driver. When linked, center and width
    * scale by new/old bandwidth.
    */
   public final void setBandwidth(float bandwidth, boolean add)
   {
      if (bandwidth < 20.0f || bandwidth > 20000.0f)
      {
         ErrorLogger.log(new PackedTextDecoder(
            new long[] { 
               -5743725570435730640L, -2821011140425122810L, 
               440364974816435928L, -345087332829405680L, -5553427638170912636L, 
               -7154693486900107261L, -5990397823968778332L, -7209636684087432868L }  ).toString());
      }
      bandwidth = Math.min(20000.0f, Math.max(20.0f, bandwidth));

      synchronized(this)
      {
         if (this.bandwidth != bandwidth)
            dirty = false;
         if (linked)
         {
            centerFrequency = centerFrequency * bandwidth / this.bandwidth;
            centerFrequency = Math.min(Math.max(centerFrequency, 20.0f), 20000.0f);
            width = width * bandwidth / this.bandwidth;
            width = Math.min(Math.max(width, 20.0f), 20000.0f);
         }
   
         this.bandwidth = bandwidth;
   
         // The committed bandwidth is restored, and when linked the committed width and center
         // too, before the undo event. The scaling is then redone against the committed bandwidth.
         if (bandwidth != lastBandwidth && add)
         {
            // Restore the last committed values before firing the undo event
            this.bandwidth = lastBandwidth;
   
            if (linked)
            {
               width = lastWidth;
               centerFrequency = lastCenterFrequency;
            }
   
            fireUndoEvent(new UndoEvent(this,
               translator.translate(new PackedTextDecoder(
                  new long[] { 
                     6514501233582730879L, -5378912685019224766L, 
                     -2789448655100992831L, 698884676915343737L, -4027717592612031434L }  ).toString())));
            
            if (linked)
            {
               centerFrequency = centerFrequency * bandwidth / this.bandwidth;
               centerFrequency = Math.min(Math.max(centerFrequency, 20.0f), 20000.0f);
               width = width * bandwidth / this.bandwidth;
               width = Math.min(Math.max(width, 20.0f), 20000.0f);
               lastWidth = width;
               lastCenterFrequency = centerFrequency;
            }
   
            this.bandwidth = bandwidth;
            lastBandwidth = this.bandwidth;
         }
      }
   }

   /**
    * Sets only the clamped committed bandwidth.
    */
   public final void setBandwidthPreview(float bandwidth)
   {
      if (bandwidth < 20.0f || bandwidth > 20000.0f)
      {
         ErrorLogger.log(new PackedTextDecoder(
            new long[] { 
               -8106886865925209924L, 5311577396189856002L, 
               -7371862880508877374L, -4212948901830649890L, -8639869217522405473L, 
               1919030732446623645L, -4162301593811947787L, -3713767169204965723L, 
               2675787830593922897L }  ).toString());
      }
      lastBandwidth = Math.min(20000.0f, Math.max(20.0f, bandwidth));
   }

   /**
    * Same flow as the other setters with width as the driver. When linked, bandwidth and center
    * scale by new/old width.
    */
   public final void setWidth(float width, boolean add)
   {
      if (width < 20.0f || width > 20000.0f)
      {
         ErrorLogger.log(new PackedTextDecoder(
            new long[] { 
               -6244769156885441544L, 1307706922751177384L, 
               -2533518770530093426L, 8858305282337274743L, -2115828756459144734L, 
               -4189765503342195240L, 4926620953264360589L }  ).toString());
      }
      width = Math.min(20000.0f, Math.max(20.0f, width));

      synchronized(this)
      {
         if (this.width != width)
            dirty = false;
         if (linked)
         {
            bandwidth = bandwidth * width / this.width;
            bandwidth = Math.min(Math.max(bandwidth, 20.0f), 20000.0f);
            centerFrequency = centerFrequency * width / this.width;
            centerFrequency = Math.min(Math.max(centerFrequency, 20.0f), 20000.0f);
         }
   
         this.width = width;
   
         // Committed width, and when linked committed center and bandwidth, are in place while the
         // undo event fires.
         if (width != lastWidth && add)
         {
         // Restore the last committed values before firing the undo event
         this.width = lastWidth;
   
         if (linked)
         {
            centerFrequency = lastCenterFrequency;
            bandwidth = lastBandwidth;
         }
   
         fireUndoEvent(new UndoEvent(this,
            translator.translate(new PackedTextDecoder(new long[] { 
               -8304670702535537610L, 3279057727572551054L, 
               5728453580335644882L, -5609119627945089393L }  ).toString())));
   
         if (linked)
         {
            bandwidth = bandwidth * width / this.width;
            bandwidth = Math.min(Math.max(bandwidth, 20.0f), 20000.0f);
            centerFrequency = centerFrequency * width / this.width;
            centerFrequency = Math.min(Math.max(centerFrequency, 20.0f), 20000.0f);
            lastBandwidth = bandwidth;
            lastCenterFrequency = centerFrequency;
         }
   
         this.width = width;
         lastWidth = this.width;
         }
      }
   }

   /**
    * Sets only the clamped committed width.
    */
   public final void setWidthPreview(float width)
   {
      if (width < 20.0f || width > 20000.0f)
      {
         ErrorLogger.log(new PackedTextDecoder(new long[] { 
            6035941809365073321L, 5764396720003157854L, -2101151208324689249L, 
            7244922171108027568L, 5742238501736822883L, 5910668459911257674L, 
            -3596663012522828113L, -8777293560040262568L }  ).toString());
      }
      lastWidth = Math.min(20000.0f, Math.max(20.0f, width));
   }

   /**
    * Fires an undo event on every call, even when the flag is unchanged, and only afterwards
    * stores the new flag.
    */
   public final void setLinked(boolean linked)
   {
      synchronized(this)
      {
         fireUndoEvent(new UndoEvent(this, 
            translator.translate(new PackedTextDecoder( new long[] { 
               -3065636289809216097L, 6000160514263999655L, 
               -8826827243543069404L, 1655675375816505108L }  ).toString())));
         this.linked = linked;
      }
   }

   /**
    * Uses only the live parameters. With the defaults the result is 50 / (20 + 400/2) ≈ 0.227.
    */
   public final float getQ()
   {
      float width = bandwidth;

      // 2·bandwidth/4 equals bandwidth/2, so the divisor is width plus half the bandwidth.
      return centerFrequency / (this.width + 2.0f * width / 4.0f);
   }

   public boolean allowsSideChaining()
   {
      return false;
   }

   /**
    * Writes the format number first, so readObject can decide whether the automation lanes follow.
    * It returns false when an automation fails to save or an IOException occurs.
    */
   public boolean writeObject(WriteInterface out)
   {
      try
      {
         out.writeFloat(9.0f);
         out.writeFloat(centerFrequency);
         out.writeFloat(bandwidth);
         out.writeFloat(width);
         out.writeBoolean(linked);
         if (!centerAutomation.save(out))
            return false;
         if (!widthAutomation.save(out))
            return false;
      }
      catch(IOException ex)
      {
         ErrorLogger.log(new PackedTextDecoder(
            new long[] { 
               -6819271904193901307L, 7715181975953473349L, 
               6638810978904285301L, -2376452631415696546L, 1981029826524424960L, 
               -3074705596925393892L }  ).toString() + ex);
         return false;
      }

      return true;
   }

   /**
    * Streams whose format number is 3 or lower carry no automation data, and the lanes keep their
    * current contents. The values read are clamped and then committed.
    */
   public boolean readObject(ReadInterface in)
   {
      synchronized(this)
      {
         try
         {
            float version = in.readFloat();
            centerFrequency = in.readFloat();
            bandwidth = in.readFloat();
            width = in.readFloat();
            linked = in.readBoolean();
            // Streams written by writeObject carry 9.0 and therefore include both lanes.
            if (version > 3.0f)
            {
               if (!centerAutomation.read(in))
                  return false;
               if (!widthAutomation.read(in))
                  return false;
            }
         }
         catch(IOException ex)
         {
            ErrorLogger.log(new PackedTextDecoder(new long[] { 
               4664679489452891173L, 5720169968659400438L,
               -3940300435515084634L, 2914149357489950375L, 
               4692755468925932310L, -1373353198087543811L }  ).toString() + ex);
            return false;
         }
         
         centerFrequency = Math.min(Math.max(centerFrequency, 20.0f), 20000.0f);
         width = Math.min(Math.max(width, 20.0f), 20000.0f);
         bandwidth = Math.min(Math.max(bandwidth, 20.0f), 20000.0f);
      }
      
      // Committing the loaded values means the next add call compares against what was read, not
      // what was there before.
      lastCenterFrequency = centerFrequency;
      lastBandwidth = bandwidth;
      lastWidth = width;

      return true;
   }

   /**
    * Clearing the buffer drops history from any earlier pass, and clearing dirty forces a kernel
    * design on the first block.
    */
   public boolean startPlay()
   {
      buffer.reset();
      dirty = false;

      return true;
   }

   public void stopPlay()
   {
   }

   /**
    * True while any input block remains buffered, that is, after apply has run and before
    * startPlay clears the buffer.
    */
   public boolean hasData()
   {
      if (buffer.size() > 0)
         return true;
      else
         return false;
   }

   /**
    * Reloads the same label set as the constructor in the new language.
    */
   public void setLanguage(String language)
   {
      this.language = language;
      translator.loadLabels(new PackedTextDecoder( new long[] { 
         -6512001680688545183L, 
         8160776200305707745L, 
         -760253553762757388L }  ).toString(), this.language);
   }

   public int getNumAutomations()
   {
      return 2;
   }

   /**
    * Index 0 is the center lane and 1 the width lane, matching getNumAutomations. Any other index
    * yields null.
    */
   public Automation getAutomation(int index)
   {
      switch(index)
      {
         default:
         {
            return null;
         }
         
         case 0:
         {
            return centerAutomation;
         }
         
         case 1:
         {
            return widthAutomation;
         }
      }
   }
   
   /**
    * Ignores null and objects of other types. Otherwise it copies the parameters and both
    * automations under this object's lock.
    */
   @Override
   public void setEqual(EffectInterface object)
   {
      if (object == null)
         return;
      if (!(object instanceof NotchFilter))
         return;

      NotchFilter filter = (NotchFilter)object;
      synchronized(this)
      {
         centerFrequency = filter.centerFrequency;
         bandwidth = filter.bandwidth;
         width = filter.width;
         linked = filter.linked;

         // Forces a redesign from the copied values at the next block.
         dirty = false;

         lastCenterFrequency = centerFrequency;
         lastBandwidth = bandwidth;
         lastWidth = width;
         
         centerAutomation.setEqual(filter.centerAutomation);
         widthAutomation.setEqual(filter.widthAutomation);
      }
   }

   /**
    * Rebuilds the taps for the live bandwidth and the offset center and width, then marks the
    * kernel current.
    */
   private void updateCoefficients(float sampleRate,
      float centerOffset, float widthOffset)
   {
      // The tap count is 4·sampleRate/bandwidth, forced odd. At 44100 Hz and 400 Hz bandwidth that
      // is 441, which stays as is. At 44000 Hz it is 440, which becomes 441.
      int length = (int)(4.0f / (this.bandwidth / sampleRate));
      if (length % 2 != 1)
         length++;
      if (coefficients == null)
         coefficients = new float[length];
      if (coefficients.length != length)
         coefficients = new float[length];

      // The offsets are applied to copies, so the stored parameters never include automation.
      float centerFrequency = 
         Math.min(20000.0f,
         Math.max(20.0f, this.centerFrequency + centerOffset));
      float width = Math.min(20000.0f, 
         Math.max(20.0f, this.width + widthOffset));

      // The band spans bandwidth/2.7 plus width/2 on each side of the center. With the defaults,
      // bottom = 50 − 148.1 − 10 is clamped up to 20 and top ≈ 208.1.
      float bottom = centerFrequency - bandwidth / 2.7f - width / 2.0f;
      float top = centerFrequency + bandwidth / 2.7f + width / 2.0f;
      bottom = Math.min(Math.max(20.0f, bottom), 20000.0f);
      top = Math.min(Math.max(20.0f, top), 20000.0f);

      // EqualizerCurves.design receives the existing array together with the clamped edges, so its
      // length must already be final here.
      EqualizerCurves.design(coefficients, bottom, top, sampleRate);

      dirty = true;
   }

   /**
    * Samples are interleaved with channels values per frame. Negative startTime or endTime means
    * that side is unbounded. The method always returns true.
    */
   public boolean apply(int[] samples, int[] sideSamples, int channels,
      int channelMode,
      float sampleRate, double time, double startTime, double endTime)
   {
      // i counts interleaved values, so i·timeInc equals the frame index divided by sampleRate.
      double timeInc = 1.0 / (sampleRate * channels);

      synchronized(this)
      {
         double time2 = time;

         float centerOffset = 0.0f;
         float widthOffset = 0.0f;

         // When no redesign is pending, the kernel from the last block is kept, together with the
         // offsets it was built with.
         if (!dirty)
         {
            if (centerAutomation.getIsActive())
            {
               centerOffset = centerAutomation.getValueAt(time2);
            }
            if (widthAutomation.getIsActive())
            {
               widthOffset = widthAutomation.getValueAt(time2);
            }

            updateCoefficients(sampleRate, centerOffset, widthOffset);
            lastCenterOffset = centerOffset;
            lastWidthOffset = widthOffset;
         }

         // Blocks that end, plus the filter's length in seconds, before startTime, or that begin
         // after endTime, are left untouched and are not buffered.
         if (startTime >= 0.0 && time + samples.length * timeInc + 
            (coefficients.length / sampleRate) < startTime)
            return true;
         if (endTime >= 0.0 && time > endTime)
            return true;

         // Keep enough blocks buffered for the longest possible filter (20 Hz bandwidth)
         int predictedLatency = (int)(4.0f /
            (20.0f / sampleRate));
         // The numerator of about 4·sampleRate/20 taps is the longest kernel, which occurs at a
         // bandwidth of 20 Hz. In stereo at 44100 Hz with 2048-value blocks this gives about
         // 8820·2/2048 → 8, plus 3 = 11 blocks.
         predictedLatency = (int)((float)predictedLatency * channels /
            samples.length) + 3;
         buffer.allocate(predictedLatency, samples.length);
         buffer.write(samples);

         // Starts at the newest block and walks back one block per samples.length values until the
         // tap window's start, coefficients.length frames back, is reached. Example: 441 taps in
         // stereo gives offset −882, which becomes 1166 one block back.
         int block = buffer.size() - 1;
         int offset = -coefficients.length * channels;
         while (offset < 0)
         {
            offset += samples.length;
            block--;
         }

         // Drops one buffered block per step while block is above 0. If too little history was
         // buffered, block stays negative.
         while (block > 0)
         {
            buffer.discard();
            block--;
         }

         // Each pass computes one output frame from the taps, starting its window at block/offset.
         // Left and right are accumulated separately from the interleaved data.
         for(int i = 0;i < samples.length;i += channels)
         {
            centerOffset = 0.0f;
            widthOffset = 0.0f;
            
            // Automation is sampled again for every frame so that the kernel can follow fast
            // parameter moves.
            time2 = time + i * timeInc;
            if (centerAutomation.getIsActive())
            {
               centerOffset = centerAutomation.getValueAt(
                  time2);
            }
            if (widthAutomation.getIsActive())
            {
               widthOffset = widthAutomation.getValueAt(time2);
            }
            
            // Redesign the filter when automation moves the center or width by more than about 1.4%
            if (Math.abs((centerFrequency + lastCenterOffset) / 
                  (centerFrequency + centerOffset)) > 1.014 ||
                Math.abs((centerFrequency + centerOffset) / 
                  (centerFrequency + lastCenterOffset)) > 1.014 ||
                Math.abs((width + widthOffset) / 
                  (width + lastWidthOffset)) > 1.014 ||
                Math.abs((width + lastWidthOffset) / 
                  (width + widthOffset)) > 1.014)
            {               
               // The comparison is against lastCenterOffset and lastWidthOffset. Example: center
               // 1000 Hz, last offset 0 and new offset 15 give 1015/1000 = 1.015, which triggers a
               // redesign.
               updateCoefficients(sampleRate, centerOffset, widthOffset);
            }

            // The window start advances one frame per output frame and rolls into the next block
            // at the boundary.
            if (offset >= samples.length)
            {
               block++;
               offset = 0;
            }
            int block2 = block;
            int offset2 = offset;
            int[] buf = null;
            // A negative block index leaves buf null, so those taps contribute nothing, as silence
            // would, until the inner loop reaches block 0.
            if (block >= 0 && block < buffer.size())
               buf = buffer.peek(block);
            float left = 0.0f;
            float right = 0.0f;
            // Convolution over coefficients.length frames. Crossing a block boundary switches to
            // the next buffered block.
            for(int j = 0;j < coefficients.length;j++)
            {
               if (offset2 >= samples.length)
               {
                  block2++;
                  offset2 = 0;
                  if (block2 >= 0)
                     buf = buffer.peek(block2);
               }

               // In stereo the right value sits one slot after the left in each frame.
               if (buf != null)
               {
                  left += buf[offset2] * coefficients[j];
                  if (channels > 1)
                  {
                     right += buf[offset2 + 1] * coefficients[j];
                  }
               }

               offset2 += channels;
            }

            // Fade the filtered signal in after the start time and out before the end time
            double alpha;
            // Mode 0 processes both channels and mode 1 only the left. With two or more channels,
            // any other mode leaves the left sample dry, and frames before startTime are never
            // changed.
            if ((channels >= 2 && channelMode != 1
               && channelMode != 0) || time2 < startTime)
            {
            }
            else if (time2 < startTime + 0.05)
            {
               // Linear crossfade over 0.05 s. At startTime + 0.025, alpha is 0.5, so the output
               // is half dry and half filtered.
               alpha = (time2 - startTime) / 0.05;
               samples[i] = (int)Math.min(Math.max((1.0 - alpha) * samples[i] +
                  alpha * left,
                  (double)Integer.MIN_VALUE), Integer.MAX_VALUE);
            }
            else if (time2 < endTime - 0.05 || endTime < 0.0)
            {
               samples[i] = (int)Math.min(Math.max(left, 
                  (float)Integer.MIN_VALUE), Integer.MAX_VALUE);
            }
            else if (time2 < endTime)
            {
               // alpha falls from 1 at endTime − 0.05 to 0 at endTime, returning the output to the
               // dry signal.
               alpha = (endTime - time2) / 0.05;
               samples[i] = (int)(Math.min(Math.max((1.0 - alpha) * samples[i] +
                  alpha * left,
                  (double)Integer.MIN_VALUE), Integer.MAX_VALUE));
            }

            // The right channel is filtered in modes 0 and 2, with the same fade-in, steady and
            // fade-out rules as the left.
            if (channels > 1 && (channelMode == 2 || channelMode == 0) &&
               !(time2 < startTime))
            {
               if (time2 < startTime + 0.05)
               {
                  alpha = (time2 - startTime) / 0.05;
                  samples[i + 1] = (int)Math.min(Math.max((1.0 - alpha) *
                     samples[i + 1] +
                     alpha * right, (double)Integer.MIN_VALUE), Integer.MAX_VALUE);
               }
               else if (time2 < endTime - 0.05 || endTime < 0.0)
               {
                  samples[i + 1] = (int)Math.min(Math.max(right, 
                     (float)Integer.MIN_VALUE), Integer.MAX_VALUE);
               }
               else if (time2 < endTime)
               {
                  alpha = (endTime - time2) / 0.05;
                  samples[i + 1] = (int)Math.min(Math.max((1.0 - alpha) * samples[i + 1] + 
                     alpha * right, 
                     (double)Integer.MIN_VALUE), Integer.MAX_VALUE);
               }
            }

            // Moves the window start forward by one frame, keeping it aligned with the next output
            // frame.
            offset += channels;
         }

         return true;
      }
   }
}
