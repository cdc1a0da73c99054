package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Band gains are in dB and are summed into one FIR kernel as linear weights, so a gain of 0 dB on
 * every band passes the noise unchanged.
 */
public class Dither extends Undo implements EffectInterface {
  //parameters for the entire Dither effect
  //dithering mode, 0 for uniform and 1 for triangular noise
  int mode;
  /**
   * Kept in 1..3 by setDepth, but readObject stores whatever integer the stream holds.
   */
  int depth;
  /**
   * Not written by writeObject or restored by readObject; only the band gains it produced are
   * saved.
   */
  boolean noiseShaping; 
  
  //fixed band frequencies (the same will be used for all instances)
  private static float[] bandEdges = {40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000, 22050};
  //gains in dB for the 10 bands
  private float[] bandGains = new float[10];
  
  //runtime members, not saved to disk
  private transient FloatRingBuffer noiseBuffer; //buffers of the generated noise
  /**
   * Cleared by setEqual; apply recomputes the band filters when this is false, which needs the
   * sample rate.
   */
  private transient boolean filterReady; //if false, must recompute the bands (see below)
  /**
   * Must be recomputed after the band filters, because the kernel is built from their buffers and
   * kernelSize.
   */
  private transient boolean kernelReady; //if false, must compute the filter kernel (see below)
  private transient float[] kernel; //kernel samples
  private transient int kernelSize; //number of kernel entries	
  private transient DitherParams[] bands; //filter info
  /**
   * Copied from bandGains after load and copy, but nothing shown reads it back.
   */
  private transient float[] gainSnapshot; //snapshot of the bandGains
  
  //primary language
  private transient String language;
  
  //string localizer
  transient Translations strings;
  
  //default constructor
  public Dither() {
    super();
    mode = 0;
    depth = 1;
    noiseShaping = false;
    for(int i = 0; i < 10; i++) bandGains[i] = 0.0f;
    noiseBuffer = new FloatRingBuffer();
    kernel = null;
    kernelSize = 0;
    filterReady = false;
    kernelReady = false;
    bands = new DitherParams[10];
    for(int i = 0; i < 10; i++) {
      // Band 0 starts at 0 Hz and band 9 is capped at 22000 Hz, so the ten bands together span the
      // full range.
      if(i == 0) bands[i] = new DitherParams(this, 0.0f, bandEdges[i]);
      else if(i == 9) bands[i] = new DitherParams(this, bandEdges[i-1], 22000.0f);
      else bands[i] = new DitherParams(this, bandEdges[i-1], bandEdges[i]);
    }
    gainSnapshot = new float[10];
    for(int i = 0; i < 10; i++) gainSnapshot[i] = bandGains[i];
    //default language
    long[] coded0 = { -6481627138822383546L, -4387448050672060813L };
    // The label language has to be set before loadLabels below, because it is passed in as the
    // second argument.
    language = (new PackedTextDecoder(coded0)).toString();
    strings = new Translations();
    long[] coded1 = { -8395007603035155119L, -7367920299366172059L };
    strings.loadLabels((new PackedTextDecoder(coded1)).toString(), language);
  }
  
  //side chaining is not supported
  public boolean allowsSideChaining() {
    return false;
  }
  
  //support function to prepare the effect for a new round of execution
  public boolean startPlay() {
    noiseBuffer.reset();
    return true;
  }
  
  //support function called at the end of a round of execution
  public void stopPlay() {
    
  }
  
  //associated with buffer reset
  public boolean hasData() {
    //we hold no data
    return false;
  }
  
  //set dithering mode
  public final void setMode(int v, boolean recordUndo) {
    if(v != 0 && v != 1) {
      long[] coded0 = { 3892643378406442881L, -8461128912216929619L, -1907045355540926717L, 7106721087208863197L, -1806271392645868320L, -8571608998787673388L };
      ErrorLogger.log((new PackedTextDecoder(coded0)).toString());
    }
    // Out-of-range values are only logged, then clamped, for example 5 becomes 1 and -2 becomes 0.
    v = Math.min(1, Math.max(0, v));
    synchronized(this) {
      // The undo event fires before the field changes and only on a real change, so setting the
      // same mode twice records nothing.
      if(mode != v) {
        long[] coded1 = { -6635838572259843107L, 9180412307322721175L, 2227910889564543178L };
        String undoString = strings.translate((new PackedTextDecoder(coded1)).toString());
        fireUndoEvent(new UndoEvent(this, undoString));
      }
      mode = v;
    }
  }
  
  //set dithering depth (noise amplitude, 1 to 3)
  public final void setDepth(int v, boolean recordUndo) {
    // Zero is rejected as well, because depth is the noise amplitude in sample units and must be
    // at least 1.
    if(v <= 0 || v > 3) {
      long[] coded0 = { 5158638590574762672L, -1136443652314683812L, -1553782481619195913L, 2522430277277505512L, -8298196984799346935L, -2337572169421772125L, -7024881916342319338L };
      ErrorLogger.log((new PackedTextDecoder(coded0)).toString());
    }
    // Clamped to 1..3, for example 7 becomes 3 and 0 becomes 1.
    v = Math.min(3, Math.max(1, v));
    synchronized(this) {
      if(depth != v) {
        long[] coded1 = { -6246103281375726805L, -5557155039800089690L, -1707282339473351075L, 8053634262546479959L };
        String undoString = strings.translate((new PackedTextDecoder(coded1)).toString());
        fireUndoEvent(new UndoEvent(this, undoString));
      }
      depth = v;
    }
  }
  
  //set noise shaping (bands 1..9 reset to zero, then bands 5..7 lowered when enabled)
  public final void setNoiseShaping(boolean v, boolean recordUndo) {
    synchronized(this) {
      if(noiseShaping != v) {
        long[] coded0 = { 5867270452629278877L, 3601648254972913476L, 4757462151022827217L, -5712472431417814238L, -7392096848352177987L };
        String undoString = strings.translate((new PackedTextDecoder(coded0)).toString());
        fireUndoEvent(new UndoEvent(this, undoString));
      }
      noiseShaping = v;
      // Band 0 keeps its gain, bands 1..9 are overwritten even when shaping is turned off, so
      // custom gains in those bands are lost.
      for(int i = 1; i < 10; i++) bandGains[i] = 0.0f;
      if(noiseShaping) {
        // These cuts lower the noise in bands 5..7, which span 1260 Hz to 10020 Hz.
        bandGains[5] = -5.0f;
        bandGains[6] = -10.0f;
        bandGains[7] = -5.0f;
      }
      //invalidate the computed parameters
      filterReady = false;
      kernelReady = false;
    }
  }
  
  //File I/O functions
  public boolean writeObject(WriteInterface o) {
    try {
      // The version float must come first; readObject reads it and discards it before the fields.
      o.writeFloat(3.0f); //version 3
      o.writeInt(mode);
      o.writeInt(depth);
      for(int i = 0; i < 10; i++) o.writeFloat(bandGains[i]);
    }
    catch(IOException e) {
        long[] coded0 = { 6053500524543748484L, -9061788473683808395L, -1771666592688647798L, 1146765126383428410L, 8967687151185889846L, -402989187031531320L };
        ErrorLogger.log((new PackedTextDecoder(coded0)).toString() + e);
        return false;
    }
    return true;
  }
  /**
   * Neither filterReady nor kernelReady is cleared here, so apply keeps the old kernel until the
   * panel or setEqual recomputes it.
   */
  public boolean readObject(ReadInterface o) {
    synchronized(this) {
      try {
        o.readFloat(); //dither version
        mode = o.readInt();
        depth = o.readInt();
        for(int i = 0; i < 10; i++) bandGains[i] = o.readFloat();
      }
      catch(IOException e) {
        long[] coded0 = { -5870833607610053336L, -5867309254757967281L, 8558511683449718238L, 8928945473821948851L, -1217529423677705029L, 4676112247367022096L };
        ErrorLogger.log((new PackedTextDecoder(coded0)).toString() + e);
        return false;
      }
    }
    // Runs after the lock is released, so a concurrent writer could change bandGains in between.
    for(int i = 0; i < 10; i++) gainSnapshot[i] = bandGains[i];
    return true;
  }
  
  //set a primary display language (this will affect the labels)
  public void setLanguage(String lang) {
    //set the language
    language = lang;
    //set up the localized strings
    long[] coded0 = { -8395007603035155119L, -7367920299366172059L };
    strings.loadLabels((new PackedTextDecoder(coded0)).toString(), language);
  }
  
  //effect copy function
  public void setEqual(EffectInterface o) {
    if(o == null) return;
    if(!(o instanceof Dither)) return;
    Dither other = (Dither)o;
    synchronized(this) {
      mode = other.mode;
      depth = other.depth;
      noiseShaping = other.noiseShaping;
      for(int i = 0; i < 10; i++) bandGains[i] = other.bandGains[i];
      //invalidate the computed parameters
      filterReady = false;
      kernelReady = false;
      for(int i = 0; i < 10; i++) {
        DitherParams dse1 = bands[i];
        DitherParams dse2 = other.bands[i];
        // Only the band edges are copied; each band keeps its own filter buffer, and that buffer
        // is rebuilt because filterReady was cleared.
        dse1.startValue = dse2.startValue;
        dse1.endValue = dse2.endValue;
      }
      for(int i = 0; i < 10; i++) gainSnapshot[i] = bandGains[i];
    }
  }
  
  //allocate the buffer for each band, then compute the filters
  public final void computeFilter(float sampleRate) {
    //set the size of the kernels
    kernelSize = (int)(4.0f/(400.0f/sampleRate));
    //make sure it is odd
    if(kernelSize % 2 != 1) kernelSize++;
    
    //allocate buffers for the bands if needed
    for(int i = 0; i < 10; i++) {
      if(bands[i].buffer == null) bands[i].buffer = new float[kernelSize];
      // A sample-rate change alters kernelSize, so buffers of the old length are replaced rather
      // than reused.
      if(bands[i].buffer.length != kernelSize) bands[i].buffer = new float[kernelSize];
    }
    
    //check if all the bands equal, in order to avoid unneeded processing
    boolean equalBands = true;
    for(int i = 1; i < 10; i++) {
      if(bandGains[i] != bandGains[i-1]) {
        equalBands = false;
        break;
      }
    }
    if(equalBands) {
      //set a full frequency band in the first band
      EqualizerCurves.fullBand(bands[0].buffer);
      for(int i = 1; i < 10; i++) {
        //set all values to zero (any other parameters are unused from now on)
        DitherParams ds = bands[i];
        for(int j = 0; j < ds.buffer.length; j++) ds.buffer[j] = 0.0f;
      }
    }
    else {
      //compute the band filters
      for(int i = 0; i < 10; i++) {
        if(i == 0) {
          //check if other bands are equal to this one, and if so make them 0 and skip them
          int j = i;
          // A run of equal gains is merged into the last band of the run, and only that band gets
          // a filter; the others are zeroed so they add nothing to the kernel.
          for(; j < 9; j++) {
            if(bandGains[j] == bandGains[j+1]) {
              //set all their values to zero, as they will not be used
              DitherParams ds = bands[j];
              for(int k = 0; k < ds.buffer.length; k++) ds.buffer[k] = 0.0f;
            }
            else break;
          }
          //compute the low pass filter in the last band of the group
          EqualizerCurves.lowPass(bands[j].buffer, bands[j].endValue, sampleRate);
          //step j to move to the next group to process
          i = j;
        }
        else if(i == 9) {
          // Reached only when band 9 starts its own group, so it passes everything above its lower
          // edge.
          EqualizerCurves.highPass(bands[i].buffer, bands[i].startValue, sampleRate);
        }
        else {
          //merge the following bands with equal gain into this one, starting at this band's lower edge
          float prev = bands[i].startValue;
          int j = i;
          for(; j < 9; j++) {
            if(bandGains[j] == bandGains[j+1]) {
              //set all their values to zero, as they will not be used
              DitherParams ds = bands[j];
              for(int k = 0; k < ds.buffer.length; k++) ds.buffer[k] = 0.0f;
            }
            else break;
          }
          //if the group ended with the last element, use a high pass filter from the group's lower edge
          if(j == 9) {
            // The merged group reaches the top band, so a high pass from the group's lower edge
            // covers it.
            EqualizerCurves.highPass(bands[j].buffer, prev, sampleRate);
          }
          else {
            EqualizerCurves.bandPass(bands[j].buffer, prev, bands[j].endValue, sampleRate);
          }
          // The for loop then adds one, so the next group starts just after this one.
          i = j;
        }
      }
    }
    //set the state
    filterReady = true;
  }

  //compute the kernel itself
  public final void computeKernel() {
    //allocated or reallocate kernels as needed
    if(kernel == null) kernel = new float[kernelSize];
    else if(kernel.length != kernelSize) kernel = new float[kernelSize];
    //kernel=0
    for(int i = 0; i < kernelSize; i++) kernel[i] = 0.0f;
    // The kernel is the sum of the band filters, each weighted by 10^(dB/20), for example -10 dB
    // gives about 0.316 and 0 dB gives 1.
    for(int band = 0; band < 10; band++) {
      //calculate the linear coefficient
      float coefficient = (float)Math.pow(10, bandGains[band]/20.0f);
      //add to the kernel
      for(int i = 0; i < kernelSize; i++) kernel[i] = kernel[i] + coefficient*bands[band].buffer[i];
    }
    kernelReady = true;
  }
  
  //apply the effect on a set of samples using recording frequency rf
  public boolean apply(int[] samples, int[] output, int numberOfChannels, int sideChannels, float recordingFrequency, double startTime, double startRange, double endRange) {
    // The time of one interleaved sample, so one frame of N channels advances the time by
    // N*sampleTime.
    double sampleTime = 1.0/(numberOfChannels*recordingFrequency);
    synchronized(this) {
      // Filters are built lazily at the first apply, using this block's sample rate.
      if(!filterReady) computeFilter(recordingFrequency);
      if(!kernelReady) computeKernel();
      //check the time interval
      if((startRange >= 0) && (startTime+samples.length*sampleTime < startRange)) return true;
      if((endRange >= 0) && (startTime > endRange)) return true;
      //compute the random noise, and then convolve it with the kernel, and add it to samples
      float[] noise = new float[samples.length]; 
      for(int i = 0; i < noise.length; i++) noise[i] = (float)Math.random();
      //check the type of the noise
      if(mode == 0) {
        //for every sample, scale it to [-depth,depth]
        float scaledMax = depth;
        float scaledMin = -depth;
        // Maps [0,1) to [-depth, depth), for example depth 2 and 0.75 gives 1.0.
        for(int i = 0; i < noise.length; i++) noise[i] = (float)(scaledMin+2*scaledMax*noise[i]);
      }
      else {
        //for every sample, invert the triangular distribution
        float max = 2;
        float scaledMax = depth;
        float scaledMin = -depth;
        for(int i = 0; i < noise.length; i++) {
          //invert and scale
          if(noise[i] < max*0.25f) noise[i] = (float)(scaledMin+2*scaledMax*Math.sqrt(max*0.25f*noise[i]));
          else noise[i] = (float)(scaledMin+2*scaledMax*(1.0-Math.sqrt(max*0.25f*(1-noise[i]))));
        }
      }
      //compute how many buffers will be used by the data
      noiseBuffer.allocate((int)(((float)kernelSize*numberOfChannels)/noise.length)+3, noise.length);
      //write the window that we will convolve
      noiseBuffer.write(noise);
      //must compute the indexes of the source
      int buffer = noiseBuffer.size()-1;
      // Starts kernelSize frames back in history, so each output frame convolves earlier noise
      // through the current frame.
      int inbuffer = -numberOfChannels*kernelSize;
      while(inbuffer < 0) {
        inbuffer = inbuffer+noise.length;
        buffer--;
      }
      //discard the noise buffers before the start index
      for(; buffer > 0; buffer--) noiseBuffer.discard();
      //finally, convolve with the kernel
      for(int i = 0; i < samples.length; i += numberOfChannels) {
        //check the current time
        double currentTime = startTime+i*sampleTime;
        //reset the sums
        float suma = 0.0f;
        float sumb = 0.0f;
        //check if inbuffer is over the size of noise, in which case we need to read another buffer
        if(inbuffer >= noise.length) {
          //progress to next buffer
          buffer++;
          //keep the resulting in the interval [0, noise.length)
          inbuffer = 0;
        }
        //read positions for the convolution, starting at the current frame
        int readBuffer = buffer;
        int readIndex = inbuffer;
        //access the buffer data
        float[] buf = null;
        // Negative indices mean there is not yet enough history, and those taps are skipped.
        if(readBuffer >= 0 && readBuffer < noiseBuffer.size())
        buf = noiseBuffer.peek(readBuffer);
        //compute the sum for each channel, by iterating over all kernel elements
        for(int j = 0; j < kernelSize; j++) {
          //check if we reached the end of the buffer
          if(readIndex >= noise.length) {
            //progress to next buffer
            readBuffer++;
            //keep the resulting in the interval [0, noise.length)
            readIndex = 0;
            //reaquire pointer
            if(readBuffer >= 0)
            buf = noiseBuffer.peek(readBuffer);
          }
          //compute the sums
          if(buf != null) {
            suma = suma+(buf[readIndex]*kernel[j]);
            if(numberOfChannels > 1)
            sumb = sumb+(buf[readIndex+1]*kernel[j]);
          }
          //access next element
          readIndex = readIndex+numberOfChannels;
        }
        //move to the next frame
        inbuffer = inbuffer+numberOfChannels;
        //add the noise to these samples, with truncation to [-2,147,483,648, 2,147,483,647]
        float clipped = Math.max(Math.min(samples[i]+suma, Integer.MAX_VALUE), Integer.MIN_VALUE);
        // The float is truncated toward zero when cast to int, so this adds 0.5 above one half to
        // round up.
        if(clipped-(int)clipped > 0.5) clipped = (float)(clipped+0.5); //round up above half
        //if the channel is monaural or stereo and it is selected, apply the dither
        if(numberOfChannels < 2 || sideChannels == 0 || sideChannels == 1) {
          //check if this is in range (if a range has been set)
          if(!(currentTime < startRange) && (currentTime < endRange || endRange < 0)) {
            //set to the former clipped value
            samples[i] = (int)clipped;
          }
        }
        //if there are 2 channels
        if(numberOfChannels > 1) {
          float clippedb = Math.max(Math.min(samples[i+1]+sumb, Integer.MAX_VALUE), Integer.MIN_VALUE);
          if(clippedb-(int)clippedb > 0.5) clippedb = (float)(clippedb+0.5); //round up above half
          //if the channel is stereo and it is selected, apply the dither
          if(sideChannels == 0 || sideChannels == 2) {
            //check if this is in range (if a range has been set)
            if(!(currentTime < startRange) && (currentTime < endRange || endRange < 0)) {
              //set to the former clipped value
              samples[i+1] = (int)clippedb;
            }
          }
        }
      }
      return true;
    }
  }
}
