/*
 * Runs one frequency band of the parent Compressor's crossover over a block of interleaved integer
 * samples, as a Callable task. A caller first sets the band, timing and arrays with configure and
 * then runs call, which walks the block frame by frame. For each frame it reads the crossover
 * automation, asks the parent to compute filter coefficients while its flag reports them missing,
 * and runs two cascaded filter sections per channel. The coefficients and filter histories all
 * live in the parent and are indexed by band, so workers for different bands write separate
 * slices. While the parent's smoothing factor is below 1, backup coefficients run alongside and
 * the two results are cross-faded.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Class to apply the band filters of the compressor to a sound block on a separate thread.
  */
final class CompressorWorker implements Callable<Boolean> {

    /**
     * The parent compressor object.
     */
    private Compressor compressor;

    /**
     * The start time of the audio block.
     */
    private double startTime; 

    /**
     * The audio sample rate.
     */
    private float sampleRate;

    /**
     * The audio channel count.
     */
    private int channelCount;
    
    /**
     * Index of the frequency band being processed: 0 for low, 1 for mid,
     * any other value for high.
     */
    private int channelIndex;

    /**
     * The input sound samples.
     */
    private int[] inputSamples;
    
    /**
     * The processed output sound samples.
     */
    private float[] outputSamples;
   
    /**
     * Constructs the worker. Actual sound block is set afterwards.
     * @param compressor The parent compressor object.
     */
    public CompressorWorker(Compressor compressor){
        // The parent is required because call() reads its shared filter coefficients and smoothing
        // factor and writes its band's filter states on every frame.
        Objects.requireNonNull(compressor);
        this.compressor = compressor;
        this.channelIndex = 0;
        this.startTime = 0;
        this.sampleRate = 48000;
        this.channelCount = 2;
        // Both arrays start as null, so running call before configure throws a
        // NullPointerException at the loop bound instead of processing anything.
        this.inputSamples = null;
        this.outputSamples = null;
    }
    
    /**
     * Turns the worker into a sound processing task.
     * @return Dummy result.
     */
    @Override
    public final Boolean call(){
        int i,j;
        float aLowOffset = 0, aHighOffset = 0;
        // The bands run at the same time, so each fades on its own copy of the factor; the
        // compressor swaps the filters before the bands start and advances its factor after them.
        float smoothingFactor = compressor.smoothingFactor;
        // These are declared outside the frame loop, so their values carry over between frames.
        // For mono input the right-channel values stay 0 and are never written out. The old-filter
        // values only matter while a fade is running.
        double multiplier,currentTime,wetSignalL,wetSignalR,oldWetSignalL,oldWetSignalR;
        double inputValue;
        // Converts an interleaved array index to seconds. For example, at 48000 Hz with 2 channels
        // the multiplier is 1/96000, so index 96000 lies 1.0 s after startTime.
        multiplier = 1.0 / (sampleRate * channelCount);
        currentTime = startTime;
        wetSignalL = 0;
        wetSignalR = 0; 
        oldWetSignalL = 0;
        oldWetSignalR = 0;
        // Each pass handles one frame, so i is always the index of its left sample. With two or
        // more channels the length must be a multiple of channelCount, or i+1 can run past the
        // end. With more than two channels only the first two of each frame are written. An empty
        // output array skips the loop.
        for(i=0;i<outputSamples.length;i+=channelCount){
            /*
            Obtain current time.
            */
            currentTime = startTime + i * multiplier;

            /*
            Obtain current crossover automation values.
            */
            if(compressor.lowCrossoverAutomation.getIsActive())
                aLowOffset = compressor.lowCrossoverAutomation.getValueAt(currentTime);
            else
                aLowOffset = 0;
            
            // An inactive lane gives an offset of 0 rather than its last value. Both offsets only
            // reach the filters through the computeFilters call below, which runs only while the
            // parent's filtersComputed flag is false.
            if(compressor.highCrossoverAutomation.getIsActive())
                aHighOffset = compressor.highCrossoverAutomation.getValueAt(currentTime);
            else
                aHighOffset = 0;
            
            /*
            Obtain the current filter coefficient.
            */
            if(!compressor.filtersComputed)
                compressor.computeFilters(sampleRate,aLowOffset,aHighOffset);
            
            /*
            Continue updating the filter smoothing if it's on to ensure finalization
            of the filter transition.
            */
            if(smoothingFactor<1.0f)
                smoothingFactor -= 1.0f/(0.1f*sampleRate);
            /*
            Smoothing finished; reset the factor.
            */
            if(smoothingFactor<=0)
                smoothingFactor = 1.0f;
            /*
            Apply the two cascaded filter sections of the band, using filter
            coefficients and filter states.
            */
            if(channelIndex==0){
                // Low band: two 2nd-order sections in series, left channel in states A (input
                // history) and B (output history). Slot [1] holds the newest value and [0] the one
                // before it.
                for(j=0;j<2;j++){
                    // The second section takes the first section's output from this same frame,
                    // which the j==0 pass has just stored in filterStateB[0][0][1].
                    if(j==0) inputValue = inputSamples[i];
                        else inputValue = compressor.filterStateB[0][j-1][1];
                    // Direct-form recurrence y = b0*x + b1*x[n-1] + b2*x[n-2] - a1*y[n-1] -
                    // a2*y[n-2]. Denominator element 0 is never read, so the recurrence treats it
                    // as 1.
                    wetSignalL = compressor.filterNumerators[0][j][0] * inputValue + 
                    compressor.filterNumerators[0][j][1] * compressor.filterStateA[0][j][1] + 
                    compressor.filterNumerators[0][j][2] * compressor.filterStateA[0][j][0] -
                    compressor.filterDenominators[0][j][1] * compressor.filterStateB[0][j][1] - 
                    compressor.filterDenominators[0][j][2] * compressor.filterStateB[0][j][0];
                    // The older slot must be shifted before the newest one is overwritten.
                    // Reversing these pairs would lose the n-2 value.
                    compressor.filterStateA[0][j][0] = compressor.filterStateA[0][j][1];
                    compressor.filterStateA[0][j][1] = inputValue;
                    compressor.filterStateB[0][j][0] = compressor.filterStateB[0][j][1];
                    compressor.filterStateB[0][j][1] = wetSignalL;
                    // The right channel uses its own histories, C and D, with the same
                    // coefficients, so the two channels never feed into each other.
                    if(channelCount>1){
                        if(j==0) inputValue = inputSamples[i+1];
                            else inputValue = compressor.filterStateD[0][j-1][1];
                        wetSignalR = compressor.filterNumerators[0][j][0] * inputValue + 
                        compressor.filterNumerators[0][j][1] * compressor.filterStateC[0][j][1] + 
                        compressor.filterNumerators[0][j][2] * compressor.filterStateC[0][j][0] -
                        compressor.filterDenominators[0][j][1] * compressor.filterStateD[0][j][1] - 
                        compressor.filterDenominators[0][j][2] * compressor.filterStateD[0][j][0];
                        compressor.filterStateC[0][j][0] = compressor.filterStateC[0][j][1];
                        compressor.filterStateC[0][j][1] = inputValue;
                        compressor.filterStateD[0][j][0] = compressor.filterStateD[0][j][1];
                        compressor.filterStateD[0][j][1] = wetSignalR;
                    }
                }
            }
            else if(channelIndex==1){ //4th order, midrange
                // Midrange: two 4th-order sections in series. Each history holds four values, with
                // slot [3] newest and [0] oldest, and coefficients 0 to 4 are applied against them
                // in reverse order.
                for(j=0;j<2;j++){
                    // Slot [3] is the newest position here, so the second section reads the first
                    // section's output of this frame from filterStateB[1][0][3].
                    if(j==0) inputValue = inputSamples[i];
                        else inputValue = compressor.filterStateB[1][j-1][3];
                    wetSignalL = compressor.filterNumerators[1][j][0] * inputValue + 
                    compressor.filterNumerators[1][j][1] * compressor.filterStateA[1][j][3] + 
                    compressor.filterNumerators[1][j][2] * compressor.filterStateA[1][j][2] + 
                    compressor.filterNumerators[1][j][3] * compressor.filterStateA[1][j][1] + 
                    compressor.filterNumerators[1][j][4] * compressor.filterStateA[1][j][0] -
                    compressor.filterDenominators[1][j][1] * compressor.filterStateB[1][j][3] - 
                    compressor.filterDenominators[1][j][2] * compressor.filterStateB[1][j][2] - 
                    compressor.filterDenominators[1][j][3] * compressor.filterStateB[1][j][1] - 
                    compressor.filterDenominators[1][j][4] * compressor.filterStateB[1][j][0];
                    // The shift runs from the oldest slot upward so that each value moves one
                    // place before being overwritten, leaving slot [3] free for the new sample.
                    compressor.filterStateA[1][j][0] = compressor.filterStateA[1][j][1];
                    compressor.filterStateA[1][j][1] = compressor.filterStateA[1][j][2];
                    compressor.filterStateA[1][j][2] = compressor.filterStateA[1][j][3];
                    compressor.filterStateA[1][j][3] = inputValue;
                    compressor.filterStateB[1][j][0] = compressor.filterStateB[1][j][1];
                    compressor.filterStateB[1][j][1] = compressor.filterStateB[1][j][2];
                    compressor.filterStateB[1][j][2] = compressor.filterStateB[1][j][3];
                    compressor.filterStateB[1][j][3] = wetSignalL;
                    // Only for two or more channels; otherwise inputSamples[i+1] would be read
                    // past a mono frame.
                    if(channelCount>1){
                        if(j==0) inputValue = inputSamples[i+1];
                            else inputValue = compressor.filterStateD[1][j-1][3];
                        wetSignalR = compressor.filterNumerators[1][j][0] * inputValue + 
                        compressor.filterNumerators[1][j][1] * compressor.filterStateC[1][j][3] + 
                        compressor.filterNumerators[1][j][2] * compressor.filterStateC[1][j][2] + 
                        compressor.filterNumerators[1][j][3] * compressor.filterStateC[1][j][1] + 
                        compressor.filterNumerators[1][j][4] * compressor.filterStateC[1][j][0] -
                        compressor.filterDenominators[1][j][1] * compressor.filterStateD[1][j][3] - 
                        compressor.filterDenominators[1][j][2] * compressor.filterStateD[1][j][2] - 
                        compressor.filterDenominators[1][j][3] * compressor.filterStateD[1][j][1] - 
                        compressor.filterDenominators[1][j][4] * compressor.filterStateD[1][j][0];
                        compressor.filterStateC[1][j][0] = compressor.filterStateC[1][j][1];
                        compressor.filterStateC[1][j][1] = compressor.filterStateC[1][j][2];
                        compressor.filterStateC[1][j][2] = compressor.filterStateC[1][j][3];
                        compressor.filterStateC[1][j][3] = inputValue;
                        compressor.filterStateD[1][j][0] = compressor.filterStateD[1][j][1];
                        compressor.filterStateD[1][j][1] = compressor.filterStateD[1][j][2];
                        compressor.filterStateD[1][j][2] = compressor.filterStateD[1][j][3];
                        compressor.filterStateD[1][j][3] = wetSignalR;
                    }
                }
            }
            else{
                // High band: any channelIndex other than 0 or 1 ends up here. It uses the same
                // 2nd-order layout as the low band, at band slot 2.
                for(j=0;j<2;j++){
                    if(j==0) inputValue = inputSamples[i];
                        else inputValue = compressor.filterStateB[2][j-1][1];
                    wetSignalL = compressor.filterNumerators[2][j][0] * inputValue + 
                    compressor.filterNumerators[2][j][1] * compressor.filterStateA[2][j][1] + 
                    compressor.filterNumerators[2][j][2] * compressor.filterStateA[2][j][0] -
                    compressor.filterDenominators[2][j][1] * compressor.filterStateB[2][j][1] - 
                    compressor.filterDenominators[2][j][2] * compressor.filterStateB[2][j][0];
                    compressor.filterStateA[2][j][0] = compressor.filterStateA[2][j][1];
                    compressor.filterStateA[2][j][1] = inputValue;
                    compressor.filterStateB[2][j][0] = compressor.filterStateB[2][j][1];
                    compressor.filterStateB[2][j][1] = wetSignalL;
                    if(channelCount>1){
                        if(j==0) inputValue = inputSamples[i+1];
                            else inputValue = compressor.filterStateD[2][j-1][1];
                        wetSignalR = compressor.filterNumerators[2][j][0] * inputValue+ 
                        compressor.filterNumerators[2][j][1] * compressor.filterStateC[2][j][1] + 
                        compressor.filterNumerators[2][j][2] * compressor.filterStateC[2][j][0] -
                        compressor.filterDenominators[2][j][1] * compressor.filterStateD[2][j][1] - 
                        compressor.filterDenominators[2][j][2] * compressor.filterStateD[2][j][0];
                        compressor.filterStateC[2][j][0] = compressor.filterStateC[2][j][1];
                        compressor.filterStateC[2][j][1] = inputValue;
                        compressor.filterStateD[2][j][0] = compressor.filterStateD[2][j][1];
                        compressor.filterStateD[2][j][1] = wetSignalR;
                    }
                }
            }
            /*
            Apply the automation smoothing to obscure filter swapping as needed.
            */
            if(smoothingFactor<1.0f && smoothingFactor>0.0f){
              // The backup coefficients are run only while a fade is in progress. Their histories
              // E/F (left) and G/H (right) therefore advance only during fades and otherwise hold
              // the values from the last faded frame.
              if(channelIndex==0){ //2nd order low pass.
                for(j=0;j<2;j++){
                    if(j==0)
                        inputValue = inputSamples[i];
                    else 
                        inputValue = compressor.filterStateF[0][j-1][1];
                    // Same recurrence as the low band above, but with the backup coefficients and
                    // their own histories, so the previous filter keeps a continuous state while
                    // the new one takes over.
                    oldWetSignalL = compressor.filterNumeratorsBackup[0][j][0] * inputValue + 
                    compressor.filterNumeratorsBackup[0][j][1] * compressor.filterStateE[0][j][1] + 
                    compressor.filterNumeratorsBackup[0][j][2] * compressor.filterStateE[0][j][0] -
                    compressor.filterDenominatorsBackup[0][j][1] * compressor.filterStateF[0][j][1] - 
                    compressor.filterDenominatorsBackup[0][j][2] * compressor.filterStateF[0][j][0];
                    compressor.filterStateE[0][j][0] = compressor.filterStateE[0][j][1];
                    compressor.filterStateE[0][j][1] = inputValue;
                    compressor.filterStateF[0][j][0] = compressor.filterStateF[0][j][1];
                    compressor.filterStateF[0][j][1] = oldWetSignalL;
                    if(channelCount>1){
                        if(j==0)
                            inputValue = inputSamples[i+1];
                        else 
                            inputValue = compressor.filterStateH[0][j-1][1];
                        oldWetSignalR = compressor.filterNumeratorsBackup[0][j][0] * inputValue+ 
                        compressor.filterNumeratorsBackup[0][j][1] * compressor.filterStateG[0][j][1] + 
                        compressor.filterNumeratorsBackup[0][j][2] * compressor.filterStateG[0][j][0] -
                        compressor.filterDenominatorsBackup[0][j][1] * compressor.filterStateH[0][j][1] - 
                        compressor.filterDenominatorsBackup[0][j][2] * compressor.filterStateH[0][j][0];
                        compressor.filterStateG[0][j][0] = compressor.filterStateG[0][j][1];
                        compressor.filterStateG[0][j][1] = inputValue;
                        compressor.filterStateH[0][j][0] = compressor.filterStateH[0][j][1];
                        compressor.filterStateH[0][j][1] = oldWetSignalR;
                    }
                }
              }
              else if(channelIndex==1){ //4th order band pass.
                // Mirrors the 4th-order midrange path with backup coefficients. Slot [3] is newest
                // in E/F/G/H for this band, too.
                for(j=0;j<2;j++){
                    if(j==0)
                        inputValue = inputSamples[i];
                    else 
                        inputValue = compressor.filterStateF[1][j-1][3];
                    // The second backup section reads the first backup section's fresh output from
                    // filterStateF[1][0][3], not from the main filter's history.
                    oldWetSignalL = compressor.filterNumeratorsBackup[1][j][0] * inputValue + 
                    compressor.filterNumeratorsBackup[1][j][1] * compressor.filterStateE[1][j][3] + 
                    compressor.filterNumeratorsBackup[1][j][2] * compressor.filterStateE[1][j][2] +
                    compressor.filterNumeratorsBackup[1][j][3] * compressor.filterStateE[1][j][1] + 
                    compressor.filterNumeratorsBackup[1][j][4] * compressor.filterStateE[1][j][0] -
                    compressor.filterDenominatorsBackup[1][j][1] * compressor.filterStateF[1][j][3] - 
                    compressor.filterDenominatorsBackup[1][j][2] * compressor.filterStateF[1][j][2] - 
                    compressor.filterDenominatorsBackup[1][j][3] * compressor.filterStateF[1][j][1] - 
                    compressor.filterDenominatorsBackup[1][j][4] * compressor.filterStateF[1][j][0];
                    compressor.filterStateE[1][j][0] = compressor.filterStateE[1][j][1];
                    compressor.filterStateE[1][j][1] = compressor.filterStateE[1][j][2];
                    compressor.filterStateE[1][j][2] = compressor.filterStateE[1][j][3];
                    compressor.filterStateE[1][j][3] = inputValue; 
                    compressor.filterStateF[1][j][0] = compressor.filterStateF[1][j][1];
                    compressor.filterStateF[1][j][1] = compressor.filterStateF[1][j][2];
                    compressor.filterStateF[1][j][2] = compressor.filterStateF[1][j][3];
                    compressor.filterStateF[1][j][3] = oldWetSignalL;
                    if(channelCount>1){
                        if(j==0)
                            inputValue = inputSamples[i+1];
                        else 
                            inputValue = compressor.filterStateH[1][j-1][3];
                        oldWetSignalR = compressor.filterNumeratorsBackup[1][j][0] * inputValue + 
                        compressor.filterNumeratorsBackup[1][j][1] * compressor.filterStateG[1][j][3] + 
                        compressor.filterNumeratorsBackup[1][j][2] * compressor.filterStateG[1][j][2] +
                        compressor.filterNumeratorsBackup[1][j][3] * compressor.filterStateG[1][j][1] + 
                        compressor.filterNumeratorsBackup[1][j][4] * compressor.filterStateG[1][j][0] -
                        compressor.filterDenominatorsBackup[1][j][1] * compressor.filterStateH[1][j][3] - 
                        compressor.filterDenominatorsBackup[1][j][2] * compressor.filterStateH[1][j][2] - 
                        compressor.filterDenominatorsBackup[1][j][3] * compressor.filterStateH[1][j][1] - 
                        compressor.filterDenominatorsBackup[1][j][4] * compressor.filterStateH[1][j][0];
                        compressor.filterStateG[1][j][0] = compressor.filterStateG[1][j][1];
                        compressor.filterStateG[1][j][1] = compressor.filterStateG[1][j][2];
                        compressor.filterStateG[1][j][2] = compressor.filterStateG[1][j][3];
                        compressor.filterStateG[1][j][3] = inputValue; 
                        compressor.filterStateH[1][j][0] = compressor.filterStateH[1][j][1];
                        compressor.filterStateH[1][j][1] = compressor.filterStateH[1][j][2];
                        compressor.filterStateH[1][j][2] = compressor.filterStateH[1][j][3];
                        compressor.filterStateH[1][j][3] = oldWetSignalR;
                    }
                }
              }
              else {  //2nd order high pass.
                // High band with backup coefficients, again selected for every channelIndex other
                // than 0 or 1.
                for(j=0;j<2;j++){
                    if(j==0)
                        inputValue = inputSamples[i];
                    else 
                        inputValue = compressor.filterStateF[2][j-1][1];
                    oldWetSignalL = compressor.filterNumeratorsBackup[2][j][0] * inputValue + 
                    compressor.filterNumeratorsBackup[2][j][1] * compressor.filterStateE[2][j][1] + 
                    compressor.filterNumeratorsBackup[2][j][2] * compressor.filterStateE[2][j][0] -
                    compressor.filterDenominatorsBackup[2][j][1] * compressor.filterStateF[2][j][1] - 
                    compressor.filterDenominatorsBackup[2][j][2] * compressor.filterStateF[2][j][0];
                    compressor.filterStateE[2][j][0] = compressor.filterStateE[2][j][1];
                    compressor.filterStateE[2][j][1] = inputValue;
                    compressor.filterStateF[2][j][0] = compressor.filterStateF[2][j][1];
                    compressor.filterStateF[2][j][1] = oldWetSignalL;
                    if(channelCount>1){
                        if(j==0)
                            inputValue = inputSamples[i+1];
                        else 
                            inputValue = compressor.filterStateH[2][j-1][1];
                        oldWetSignalR = compressor.filterNumeratorsBackup[2][j][0] * inputValue + 
                        compressor.filterNumeratorsBackup[2][j][1] * compressor.filterStateG[2][j][1] + 
                        compressor.filterNumeratorsBackup[2][j][2] * compressor.filterStateG[2][j][0] -
                        compressor.filterDenominatorsBackup[2][j][1] * compressor.filterStateH[2][j][1] - 
                        compressor.filterDenominatorsBackup[2][j][2] * compressor.filterStateH[2][j][0];
                        compressor.filterStateG[2][j][0] = compressor.filterStateG[2][j][1];
                        compressor.filterStateG[2][j][1] = inputValue;
                        compressor.filterStateH[2][j][0] = compressor.filterStateH[2][j][1];
                        compressor.filterStateH[2][j][1] = oldWetSignalR;
                    }
                }
                }                
                //Mix up the signals.
                wetSignalL = smoothingFactor*oldWetSignalL + (1.0f-smoothingFactor)*wetSignalL;
                // The fade weights the backup filter by the factor and the current filter by the
                // rest. For example, a factor of 0.75 gives 0.75*old + 0.25*new. At 48000 Hz each
                // frame lowers the factor by 1/4800, so a factor of 0.5 reaches 0 after 2400
                // frames. It is then reset to 1, which skips this branch, and output comes from
                // the current filter alone.
                if(channelCount>1)
                    wetSignalR = smoothingFactor*oldWetSignalR + (1.0f-smoothingFactor)*wetSignalR;
            }  
            /*
            Write out the clipped samples.
            */
            outputSamples[i] = (int)Math.min(Math.max(wetSignalL,-Integer.MAX_VALUE-1),Integer.MAX_VALUE);
            // Both samples are clamped to the int range and cast, which truncates toward zero,
            // before being stored as floats. A NaN passes both Math calls unchanged and casts to
            // 0.
            if(channelCount>1)
                outputSamples[i+1] = (int)Math.min(Math.max(wetSignalR,-Integer.MAX_VALUE-1),Integer.MAX_VALUE);
        } 
        // The result is always TRUE and carries no information. Out-of-range indexes or null
        // arrays surface as exceptions from call instead.
        return Boolean.TRUE;
    }
        
    /**
     * Configures the worker prior to executing it. Already existing configuration
     * is overwritten.
     * @param channelIndex Band index to process.
     * @param startTime The audio block start time in seconds.
     * @param sampleRate Sample rate in Hz.
     * @param channelCount The number of channels in the input data.
     * @param inputSamples The input audio data. Channels are stored next to each other, sample by sample.
     * @param outputSamples The output audio data array. The data is written there. Both arrays must be of the same size. 
     */
    public final void configure(int channelIndex, double startTime, float sampleRate, int channelCount, int[] inputSamples, float[] outputSamples){
        // Any value other than 0 or 1 selects the high band. No range check is made.
        this.channelIndex = channelIndex;
        this.startTime = startTime;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        // The arrays are stored by reference, not copied. The caller must not change or reuse them
        // until call has finished, and results appear directly in the caller's output array.
        this.inputSamples = inputSamples;
        // Its length sets how many samples are processed. The input array must be at least as
        // long, since it is indexed with the same i and i+1.
        this.outputSamples = outputSamples;
    }
}
