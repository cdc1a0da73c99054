/*
 * Retunes audio by nudging the two strongest spectral peaks of each channel toward the nearest
 * equal-tempered note, reading an input file buffer by buffer and writing the result to an output
 * file. For every buffer, process converts raw bytes to floats and runs an overlapped,
 * Hann-windowed FFT per channel. It estimates each bin's true frequency from the phase change
 * between frames and derives a per-bin frequency ratio from the peaks. It smooths that ratio over
 * time, remaps the spectrum by it, and resynthesizes by inverse FFT and overlap-add. The setters
 * clamp the tuning fields that process reads on every frame, and the history, overlap and phase
 * arrays carry state from one buffer to the next within a single process call.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class PhaseVocoder extends AudioEffect {

	/**
	 * Only peaks and bins below this frequency in Hz are retuned; setMaxFrequency keeps it in
	 * 20..20000.
	 */
	float maxFrequency = 1000.0f;
	/**
	 * Seconds over which the applied ratio may sweep a range of 2: each frame it moves at most 2 /
	 * (smoothing*sampleRate/hopSize), e.g. 0.05 s at 44100 Hz with hop 512 allows about 0.46 per
	 * frame; zero applies ratios at once.
	 */
	float smoothing = 0.05f;
	/**
	 * Target frequency ratio per bin (0..fftSize/2) for the current frame, reset to 1 at the start
	 * of every frame.
	 */
	private float[] gainLeft = null;
	private float[] gainRight = null;
	/**
	 * Ratio actually applied per bin; it slews toward the gain arrays and keeps its value across
	 * frames and buffers.
	 */
	private float[] smoothGainLeft = null;
	private float[] smoothGainRight = null;
	
	/**
	 * Note grid anchor: notes lie at referenceFrequency * 2^(n/12) for whole n.
	 */
	float referenceFrequency = 440.0f;   
	/**
	 * Half-width in cents of the band around a note inside which a peak is left unchanged.
	 */
	float tolerance = 10.0f;
	
	// initial size of buffer
	public int initialBufferSize = 1024*24;
	
	//--------------------------------------------------------------------
	
	
	public final void setSmoothing(float newSmoothing)
	{
		// An out-of-range value is only logged, never rejected; it is then clamped, so 0.2 becomes
		// 0.1 and -1 becomes 0.
		if (newSmoothing < 0 || newSmoothing > 0.1f) ErrorLog.log(new LongArrayString(new long[]{3699218604202261944L, -972505014557809811L, -1590113267195819529L, -2191818532848738668L, -8970667768309418091L, -7677667902940087292L, -8234491806955207382L}).toString());
		smoothing = Math.min(0.1f, Math.max(0.0f, newSmoothing));
	}
	
	//--------------------------------------------------------------------
	
	public final void setReferenceFrequency(float newReferenceFrequency)
	{
		// Same log-then-clamp rule, e.g. 390 is stored as 400.
		if (newReferenceFrequency < 400 || newReferenceFrequency > 500) ErrorLog.log(new LongArrayString(new long[]{3339533750641307141L, 3503243070901414930L, -6819566057610634389L, -7797403225761300316L, 9004844017715564115L, 1365310167630109658L, 6742811250856978251L}).toString());
		referenceFrequency = Math.min(500.0f, Math.max(400.0f, newReferenceFrequency));
	}
	
	//--------------------------------------------------------------------
	
	public final void setMaxFrequency(float newMaxFrequency)
	{
		// Same log-then-clamp rule for the 20..20000 Hz range.
		if (newMaxFrequency < 20 || newMaxFrequency > 20000) ErrorLog.log(new LongArrayString(new long[]{1111275019476032732L, 4727182148670489958L, 5316178021116129170L, -8277293991118332837L, 5158914215984977457L, 2173923021254130617L, 9194577557756248110L, 7737798094650214594L, -8152014995808908079L}).toString());
		maxFrequency = Math.min(20000.0f, Math.max(20.0f, newMaxFrequency));
	}
	
	//--------------------------------------------------------------------
	
	public final void setTolerance(float newTolerance)
	{
		// Same log-then-clamp rule for 0..25 cents.
		if (newTolerance < 0 || newTolerance > 25) ErrorLog.log(new LongArrayString(new long[]{4569118196224612355L, -6056212968910487179L, 6645241269422755100L, 9088494654514251232L, 7295269202043281326L, -3981447785766228081L, 740369581475613977L, -7930809310174449456L}).toString());
		tolerance = Math.min(25.0f, Math.max(0.0f, newTolerance));
	}
	
	//--------------------------------------------------------------------
	
	@Override
	public final boolean process(AudioFile inputFile, AudioFile outputFile, ProgressDialog2 progressBar, double startTime, double endTime)
	{
		// Returns true only when the input data runs out and the output is finished; a read or
		// write error or a cancelled dialog returns false.
		int i;
		int k;
		
		// initialize window size parameters
		fftSize = defaultFftSize;
		
		// The window length in samples is clamped to [32, fftSize]; 32 keeps the Hann formula's
		// windowSize-1 divisor positive.
		windowSize = (int)(windowSeconds * inputFile.getFormat().getSampleRate());
		windowSize = Math.max(Math.min(windowSize, fftSize), 32);
		
		// The hop is increased until it divides fftSize, e.g. window 2048 with overlap 0.75 gives
		// 512, which already divides 2048; the overlap must leave the hop at least 1, since a zero
		// hop makes the modulo throw ArithmeticException.
		hopSize = (int)(windowSize * (1 - this.overlap));
		while (fftSize % hopSize != 0) hopSize ++;
		
		float sampleRate = inputFile.getFormat().getSampleRate();
		// sampleSize is bytes per frame across all channels, so sampleSize/channels is bytes per
		// single sample, e.g. 16-bit stereo gives 4 and 2.
		int sampleSize = inputFile.getFormat().getSampleSizeInBits()*inputFile.getFormat().getChannels()/8;
		int channels = inputFile.getFormat().getChannels();
		
		// setup buffer
		int bufferSize = initialBufferSize;
		while( bufferSize / (sampleSize / channels) < 2*fftSize ) bufferSize <<= 1;
		// Before this allocation the byte size is doubled until the buffer holds at least
		// 2*fftSize single samples, e.g. 24576 bytes of 16-bit audio gives 12288 samples, enough
		// for fftSize 2048.
		byte[] buffer = new byte[bufferSize];
		
		// interleaved samples of the current buffer
		float[] samples = new float[buffer.length / (sampleSize / channels)];
		
		// samples of the previous buffer
		fhistory = new float[samples.length];
		// The previous buffer starts as silence, so frames reaching before the first buffer read
		// zeros.
		for (k = 0; k < fhistory.length; k++) fhistory[k] = 0.0f;
		
		// Per-channel output for the current buffer; frame tails that run past its end are added
		// into nextOverlap, which becomes the start of the next buffer.
		overlapLeft = new double[samples.length / channels];
		nextOverlapLeft = new double[samples.length / channels];
		// Spectral arrays cover bins 0 through fftSize/2, the non-negative frequencies of a real
		// signal.
		magnitudeLeft = new double[(fftSize/2)+1];
		accumMagnitudeLeft = new double[(fftSize/2)+1];
		phaseLeft = new double[(fftSize/2)+1];
		prevPhaseLeft = new double[(fftSize/2)+1];
		accumPhaseLeft = new double[(fftSize/2)+1];
		freqLeft = new double[(fftSize/2)+1];
		phaseShiftLeft = new double[(fftSize/2)+1];
		
		// Interleaved real and imaginary parts, so fftSize complex values need twice that many
		// floats.
		fftLeft = new float[fftSize<<1]; // twice fft
		
		// Right-channel state exists only when channels > 1; with more than two channels only the
		// first two values of each interleaved frame are processed.
		if (channels > 1)
		{
			overlapRight = new double[samples.length / channels];
			nextOverlapRight = new double[samples.length / channels];
			magnitudeRight = new double[(fftSize/2)+1];
			accumMagnitudeRight = new double[(fftSize/2)+1];
			phaseRight = new double[(fftSize/2)+1];
			prevPhaseRight = new double[(fftSize/2)+1];
			accumPhaseRight = new double[(fftSize/2)+1];
			freqRight = new double[(fftSize/2)+1];
			phaseShiftRight = new double[(fftSize/2)+1];
			
			fftRight = new float[fftSize<<1]; // twice fft
		}	
		
		// Both gain sets are allocated even for mono because gainRight is reset on every frame
		// regardless of channel count; 1 means no shift.
		smoothGainLeft = new float[(fftSize/2)+1];
		smoothGainRight = new float[(fftSize/2)+1];
		gainLeft = new float[(fftSize/2)+1];
		gainRight = new float[(fftSize/2)+1];
		
		for (i = 0; i <= fftSize/2; i++)
		{
			smoothGainLeft[i] = 1.0f;
			smoothGainRight[i] = 1.0f;
			gainLeft[i] = 1.0f;
			gainRight[i] = 1.0f;
		}
		
		// Hann window
		window = new double[windowSize];
		// Hann window that is zero at both ends, used for both analysis and synthesis.
		for (i=0; i<windowSize; i++) window[i]=0.5*(1-Math.cos(2*Math.PI*i/(windowSize-1)));
		
		// window sum used to normalize the overlap-add
		windowSum = 0.0;
		// Sums the window at hop-spaced points to estimate how much weight overlapping frames add
		// at one output sample, e.g. hop = windowSize/4 gives about 2; dividing by it keeps the
		// overlap-add near unity gain.
		for (i=0; i<windowSize; i=i+hopSize) windowSum=windowSum+window[i];
		
		// set arrays to 0
		for (i=0; i<=fftSize/2; i++)
		{			
			magnitudeLeft[i]=0.0;	
			accumMagnitudeLeft[i]=0.0;		
			phaseLeft[i]=0.0;
			prevPhaseLeft[i]=0.0;
			accumPhaseLeft[i]=0.0;
			freqLeft[i]=0.0;	
			phaseShiftLeft[i]=0.0;	
		}
		
		if (channels > 1)
		{
			for (i=0; i<=fftSize/2; i++)
			{
				magnitudeRight[i]=0.0;	
				accumMagnitudeRight[i]=0.0;		
				phaseRight[i]=0.0;
				prevPhaseRight[i]=0.0;
				accumPhaseRight[i]=0.0;
				freqRight[i]=0.0;	
				phaseShiftRight[i]=0.0;	
			}
		}
		
		for (i=0; i<overlapLeft.length; i++)
		{
			overlapLeft[i]=0.0;
			nextOverlapLeft[i]=0.0;
		}
		
		if (channels > 1)
		{
			for (i=0; i<overlapRight.length; i++)
			{
				overlapRight[i]=0.0;
				nextOverlapRight[i]=0.0;
			}
		}
		
		// bytesRead holds the latest read count, outIndex counts bytes written and is handed to
		// finish, and currentTime is the start of the current buffer in seconds.
		int bytesRead = 0;
		long outIndex = 0;
		double currentTime = 0;
		
		// Progress counts buffers; step is incremented once per buffer.
		progressBar.setProgressRange(0, (int) (inputFile.getDataLength()/buffer.length));
		progressBar.setMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8671436160890405399L, 7313798921684158218L}).toString()));
		int step = 0;
		do
		{
			// Read buffer from file
			int bytesToRead = 0;
			try 
			{
				// Reads stop at the end of the data region rather than the end of the file.
				bytesToRead = (int) Math.min( buffer.length, inputFile.getDataStart() + inputFile.getDataLength() - inputFile.getFilePointer() );
				
				if (bytesToRead > 0)
					bytesRead = inputFile.read(buffer, 0, bytesToRead);
			}
			catch (IOException ioe) 
			{
				// After a read failure the error is logged and shown with the file name, and the
				// output is not finished.
				ErrorLog.log(new LongArrayString(new long[]{1952207152757499138L, -7398772748282240011L, 2726085442267372847L, -2291892897772563943L, 1749613224232169186L}).toString() + ioe);
				
				File f4 = new File(inputFile.getPath());
				
				Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-6477791862416193419L, 5134478190267438313L, 4572754779978430787L, -8138117468406351611L}).toString()) + " " + f4.getName(), StringDecoder2.decode(new LongArrayString(new long[]{-7567414789840094574L, 8601161344433463372L}).toString()), 0);

				return (false);
			}
			
			// if eof
			if (bytesToRead <= 0)
			{
				// flush output
				outputFile.finish(outIndex);
				// End of data is the only path that finishes the output and returns true.
				return true;
			}
			
			
			// skip buffers outside the selected time range
			if ((startTime >= 0.0) && (currentTime + ((double) bytesRead / (double) sampleSize / (double) sampleRate) < startTime)) { }
			else if ((endTime >= 0.0) && (currentTime > endTime)) { }
			else
			{
				// Process buffer
				if (inputFile.getFormat().getSampleSizeInBits() == 8)
				{
					// Convert unsigned 8 bit bytes to floats
					for (i=0; i < bytesRead; i += sampleSize / channels)
					{
						// Unsigned 8-bit values are centred by subtracting 128 and scaled by 127,
						// so 0xFF gives 1.0 and 0x00 gives about -1.008.
						samples[i/(sampleSize/channels)] = ((float) (byte) ((((int) buffer[i]) & 0xFF) - 0x80)) / 127.0f;
					}
					
					// A short final read leaves stale values past the data; zeroing them keeps the
					// previous buffer out of the analysis.
					for (i=bytesRead / (sampleSize / channels); i < samples.length; i++)
						samples[i] = 0.0f;
				}
				else if (inputFile.getFormat().getSampleSizeInBits() == 16)
				{
					// Convert little-endian signed 16 bit bytes to floats
					for (i=0; i < bytesRead; i += sampleSize / channels)
					{
						// The high byte comes second; the bytes 0x00, 0x80 make short -32768,
						// about -1.00003.
						samples[i/(sampleSize/channels)] = ((float) (short) ((( ((int) buffer[i+1]) & 0xFF) << 8) + (((int) buffer[i]) & 0xFF))) / 32767.0f;
					}
					
					for (i=bytesRead / (sampleSize / channels); i < samples.length; i++)
						samples[i] = 0.0f;
				}
				else if (inputFile.getFormat().getSampleSizeInBits() == 24)
				{
					// Convert little-endian signed 24 bit bytes to floats
					for (i=0; i < bytesRead; i += sampleSize / channels)
					{
						// The three bytes fill the top 24 bits, and the arithmetic shift right by
						// 8 sign-extends them, so 0xFF, 0xFF, 0x7F gives 8388607, which maps to
						// 1.0.
						samples[i/(sampleSize/channels)] = ((float) (int) (((( ((int) buffer[i+2]) & 0xFF) << 24)
													 + (( ((int) buffer[i+1]) & 0xFF) << 16)
													 + (( ((int) buffer[i]) & 0xFF) << 8)) >> 8)) / 8388607.0f;
					}
					
					for (i=bytesRead / (sampleSize / channels); i < samples.length; i++)
						samples[i] = 0.0f;
				}
				else if (inputFile.getFormat().getSampleSizeInBits() == 32)
				{
					// Convert little-endian signed 32 bit bytes to floats
					for (i=0; i < bytesRead; i += sampleSize / channels)
					{
						// 32-bit data is taken as raw IEEE float bits with no scaling.
						samples[i/(sampleSize/channels)] = Float.intBitsToFloat(
															((( ((int) buffer[i+3]) & 0xFF) << 24)
														 + (( ((int) buffer[i+2]) & 0xFF) << 16)
														 + (( ((int) buffer[i+1]) & 0xFF) << 8)
														 + (( ((int) buffer[i]) & 0xFF)) ));
					}
					
					for (i=bytesRead / (sampleSize / channels); i < samples.length; i++)
						samples[i] = 0.0f;
				}
				
				// phaseVocoder
				{
					int phasei;
					int inputi;
					
					double tp;
					double tf;
					double expct;
					double tmp;
					
					double alpha;
					double alphaRev;
					
					int loSource;
					
					// write position in the overlap buffers
					int dest = 0;
					double outVal;
					
					// Counts single-channel values actually read, used to detect frames that run
					// past a short final read.
					int samplesRead = bytesRead / (sampleSize / channels);
					
					// tp turns a phase deviation over one hop into Hz: deviation * sampleRate /
					// tp.
					tp = 2*Math.PI*hopSize;
					// ratio of one semitone and of one cent
					alpha = Math.pow(2.0, 1.0/12.0);
					// alpha is one semitone (about 1.0595) and alphaRev one cent (about 1.000578),
					// so alphaRev^tolerance is the tolerance band ratio, e.g. 10 cents gives about
					// 1.0058.
					alphaRev = Math.pow(2.0, 1.0/1200.0);
					
					// Frames start fftSize-hopSize samples before the buffer (read from fhistory)
					// and advance one hop each; indices count interleaved values, e.g. fftSize
					// 2048, hop 512, stereo starts at -3072 and steps by 1024.
					for (inputi = -(fftSize-hopSize)*channels; inputi < samples.length-(fftSize-hopSize)*channels; inputi += hopSize*channels)
					{
						// FFT : zeros pad data
						for (i = 0; i < fftLeft.length; i++)
						{
							// Both transform arrays are cleared every frame because the inverse
							// transform leaves time-domain data in them.
							fftLeft[i] = 0.0f;
							if (channels > 1) fftRight[i] = 0.0f;
						}
						
						// frame runs past the samples read at the end of the file
						if (samplesRead < samples.length && inputi+windowSize*channels > samplesRead)
						{
							// On a short final buffer, any frame extending past the data read is
							// replaced entirely by silence.
							for (i=0; i<windowSize; i++)
							{
								fftLeft[i<<1] = 0.0f;
								fftLeft[(i<<1)+1] = 0.0f;
							}
							
							if (channels > 1)
							{
								for (i=0; i<windowSize; i++)
								{
									fftRight[i<<1] = 0.0f;
									fftRight[(i<<1)+1] = 0.0f;
								}
							}
							
						}
						else 
						{
							// apply window to samples
							for (i=0; i<windowSize; i++)
							{
								// A negative index maps into the tail of the previous buffer, e.g.
								// inputi = -3072 and i = 0 read fhistory[samples.length - 3072].
								if (inputi+(i*channels) < 0)
								{
									fftLeft[i<<1] = (float) (fhistory[samples.length+inputi+(i*channels)] * window[i]);
								}
								else
								{
									fftLeft[i<<1] = (float) (samples[inputi+(i*channels)] * window[i]);
								}
								
								fftLeft[(i<<1)+1] = 0.0f;
							}
							
							if (channels > 1)
							{
								for (i=0; i<windowSize; i++)
								{
									if (inputi+(i*channels) < 0)
									{
										// The +1 offset selects the second interleaved channel.
										fftRight[i<<1] = (float) (fhistory[samples.length+inputi+(i*channels)+1] * window[i]);
									}
									else
									{
										fftRight[i<<1] = (float) (samples[inputi+(i*channels)+1] * window[i]);
									}
									
									fftRight[(i<<1)+1] = 0.0f;
								}
							}
							
						}

						// zero-pad rest of data
						for (i=windowSize; i<fftSize; i++)
						{
							fftLeft[i<<1] = 0.0f;
							fftLeft[(i<<1)+1] = 0.0f;
						}
						
						if (channels > 1)
						{
							for (i=windowSize; i<fftSize; i++)
							{
								fftRight[i<<1] = 0.0f;
								fftRight[(i<<1)+1] = 0.0f;
							}
						}
						
						// Forward transform (direction -1), done in place on interleaved
						// real/imaginary data.
						FastFourierTransform.transform(fftLeft, fftSize, -1L);
						if (channels > 1) FastFourierTransform.transform(fftRight, fftSize, -1L);

						for (k=0;k<=fftSize/2; k++)
						{
							// convert to polar coordinates
							magnitudeLeft[k]=(2*Math.sqrt((double)fftLeft[2*k]*fftLeft[2*k]+(double)fftLeft[2*k+1]*fftLeft[2*k+1]))/(fftSize*normalization);
							// The phase is stored negated; resynthesis undoes this with
							// cos(-phase) and sin(-phase). The magnitude above was scaled by
							// 2/(fftSize*normalization).
							phaseLeft[k]=-Math.atan2(fftLeft[2*k+1], fftLeft[2*k]);
							
							if (channels > 1)
							{
								magnitudeRight[k]=(2*Math.sqrt((double)fftRight[2*k]*fftRight[2*k]+(double)fftRight[2*k+1]*fftRight[2*k+1]))/(fftSize*normalization);
								phaseRight[k]=-Math.atan2(fftRight[2*k+1], fftRight[2*k]);
							}
							
						}
						
						// analyze        							
						for (k=0; k<=fftSize/2; k++)
						{
							// Expected phase advance of bin k over one hop, negative to match the
							// negated phase convention.
							expct = -2.0*Math.PI*hopSize*k/fftSize;
							
							tmp = phaseLeft[k] - prevPhaseLeft[k];
							tmp -= expct;
							
							// wrap phase difference into [-pi, pi]
							tmp -= 2*Math.PI*((int)(tmp/(2*Math.PI)));
							// The int cast removes whole turns toward zero, leaving a value in
							// (-2π, 2π), and these branches fold it into [-π, π].
							if (tmp > Math.PI) tmp -= 2*Math.PI;
							else if (tmp < -Math.PI) tmp += 2*Math.PI;
							
							// True frequency is the bin centre minus the deviation in Hz, e.g.
							// 44100 Hz, fftSize 2048, k = 20 gives 430.66 Hz when the deviation is
							// zero.
							tf = k*(sampleRate/fftSize) - tmp*sampleRate/tp;
							freqLeft[k]=tf;
							
							if (channels > 1)
							{
								tmp = phaseRight[k] - prevPhaseRight[k];
								tmp -= expct;
								
								tmp -= 2*Math.PI*((int)(tmp/(2*Math.PI)));
								if (tmp > Math.PI) tmp -= 2*Math.PI;
								else if (tmp < -Math.PI) tmp += 2*Math.PI;
								
								tf = k*(sampleRate/fftSize) - tmp*sampleRate/tp;
								freqRight[k]=tf;
							}	    								
							
							// Cleared per frame so bins whose source bin is out of range stay
							// silent.
							accumMagnitudeLeft[k] = 0.0;
							phaseShiftLeft[k] = 0.0;
							if (channels > 1)
							{
								accumMagnitudeRight[k] = 0.0;
								phaseShiftRight[k] = 0.0;
							}
							
						}
						
						// find maximum magnitudes and coordinating frequencies
						double maxMagValLeft = 0.0;
						// The strict > keeps the lowest bin on ties; a silent frame leaves the
						// peak at bin 0, which later code treats as no peak.
						double maxMagValRight = 0.0;
						double maxFreqValLeft = 0.0;
						double maxFreqValRight = 0.0;
						int maxMagLeft= 0;
						int maxMagRight = 0;
						for (k=0; k<=fftSize/2; k++)
						{
							if (magnitudeLeft[k] > maxMagValLeft)
							{
								maxMagValLeft = magnitudeLeft[k];
								maxFreqValLeft = freqLeft[k];
								maxMagLeft = k;
							}
							
							if (channels > 1)
							{
								if (magnitudeRight[k] > maxMagValRight)
								{
									maxMagValRight = magnitudeRight[k];
									maxFreqValRight = freqRight[k];
									maxMagRight = k;
								}
							}
							
						}
						
						
						// find second maximum magnitudes and coordinating frequencies
						double maxMagValLeft2 = 0.0;
						// The second peak only has to differ from the first bin, so it can be the
						// first peak's neighbour.
						double maxMagValRight2 = 0.0;
						double maxFreqValLeft2 = 0.0;
						double maxFreqValRight2 = 0.0;
						int maxMagLeft2= 0;
						int maxMagRight2 = 0;
						for (k=0; k<=fftSize/2; k++)
						{
							if (magnitudeLeft[k] > maxMagValLeft2 && k != maxMagLeft)
							{
								maxMagValLeft2 = magnitudeLeft[k];
								maxFreqValLeft2= freqLeft[k];
								maxMagLeft2= k;
							}
							
							if (channels > 1)
							{
								if (magnitudeRight[k] > maxMagValRight2 && k != maxMagRight)
								{
									maxMagValRight2 = magnitudeRight[k];
									maxFreqValRight2 = freqRight[k];
									maxMagRight2 = k;
								}
							}
							
						}
						

						// adjust gain to snap to notes
						for (k=0; k<=fftSize/2; k++) gainLeft[k] = 1.0f;
						// Reset for mono too, since gainRight is always allocated.
						for (k=0; k<=fftSize/2; k++) gainRight[k] = 1.0f;
						
						// notesAway is 12*log2(f/ref). With 450 Hz, ref 440 and tolerance 10:
						// notesAway 0.39 rounds to 0, the note is 440, the band top is 442.55, and
						// since 450 lies beyond it the target becomes 442.55, giving gain 0.9834.
						if (maxFreqValLeft < maxFrequency && maxFreqValLeft > 0)
						{
							double notesAway = Math.log(maxFreqValLeft / referenceFrequency) / Math.log(alpha);
							
							double nearestNote = MathUtil.round(notesAway, 0);
							
							double nearestFreq = referenceFrequency * Math.pow(2.0, nearestNote / 12.0);
							
							// limit the shift to the tolerance in cents
							if (maxFreqValLeft < nearestFreq)
							{
								// A peak within the band below the note keeps its own frequency
								// (gain 1); a peak further below is pulled only to the band edge.
								// Either way the next test is then false, so at most one branch
								// changes the target.
								double belowFreq = nearestFreq * Math.pow(1.0 / alphaRev, tolerance);
								if (maxFreqValLeft < belowFreq) nearestFreq = belowFreq;
								else nearestFreq = maxFreqValLeft;    								
							}
						
							if (maxFreqValLeft > nearestFreq)
							{
								double aboveFreq = nearestFreq * Math.pow(alphaRev, tolerance);
								if (maxFreqValLeft > aboveFreq) nearestFreq = aboveFreq;
								else nearestFreq = maxFreqValLeft;  
							}    								
						
							// A ratio below 1 lowers the peak and above 1 raises it; only the peak
							// bin is set here.
							gainLeft[maxMagLeft] = (float) (nearestFreq / maxFreqValLeft);
						}
						else gainLeft[maxMagLeft] = 1.0f;

						// Same snapping for the second peak.
						if (maxFreqValLeft2 < maxFrequency && maxFreqValLeft2 > 0)
						{
							double notesAway = Math.log(maxFreqValLeft2 / referenceFrequency) / Math.log(alpha);
							
							double nearestNote = MathUtil.round(notesAway, 0);
							
							double nearestFreq = referenceFrequency * Math.pow(2.0, nearestNote / 12.0);
							
							if (maxFreqValLeft2 < nearestFreq)
							{
								double belowFreq = nearestFreq * Math.pow(1.0 / alphaRev, tolerance);
								if (maxFreqValLeft2 < belowFreq) nearestFreq = belowFreq;
								else nearestFreq = maxFreqValLeft2;    								
							}
						
							if (maxFreqValLeft2 > nearestFreq)
							{
								double aboveFreq = nearestFreq * Math.pow(alphaRev, tolerance);
								if (maxFreqValLeft2 > aboveFreq) nearestFreq = aboveFreq;
								else nearestFreq = maxFreqValLeft2;  
							}
						
							gainLeft[maxMagLeft2] = (float) (nearestFreq / maxFreqValLeft2);
						}
						else gainLeft[maxMagLeft2] = 1.0f;

						// smooth
						double gainStep = 2.0 / (smoothing*sampleRate/hopSize);
						
						// Bins below maxFrequency other than the peaks take the mean of the two
						// peak ratios (e.g. 0.98 and 1.02 give 1.0), or the one valid ratio when
						// the other peak is bin 0; bins at or above maxFrequency keep 1.
						for (k=0; k <= fftSize/2; k++)
						{
							// Bin centre frequency, not the phase-estimated one.
							double freq = ((float)k/fftSize)*sampleRate;
							
							// if below max frequency
							if (freq < maxFrequency && k != maxMagLeft && k != maxMagLeft2)
							{
								if (maxMagLeft != 0 && maxMagLeft2 != 0)
								{
									// avg both gains
									gainLeft[k] = (gainLeft[maxMagLeft] + gainLeft[maxMagLeft2]) / 2.0f;
								}
								else if (maxMagLeft != 0)
								{
									gainLeft[k] = gainLeft[maxMagLeft];
								}
								else if (maxMagLeft2 != 0)
								{
									gainLeft[k] = gainLeft[maxMagLeft2];
								}
								else
								{
									gainLeft[k] = 1.0f;
								}
							}
							
							// The applied ratio moves toward the target by at most gainStep per
							// frame without overshooting.
							if (smoothing > 0.0f)
							{
								if (gainLeft[k] > smoothGainLeft[k])
								{
									smoothGainLeft[k] += Math.min(gainStep, gainLeft[k] - smoothGainLeft[k]);
								}
								else if (gainLeft[k] < smoothGainLeft[k])
								{
									smoothGainLeft[k] -= Math.min(gainStep, smoothGainLeft[k] - gainLeft[k]);
								}
							} else smoothGainLeft[k] = gainLeft[k];
						}
						
						// Repeats the snapping and smoothing for the right channel with its own
						// peaks and the shared gainStep.
						if (channels > 1)
						{
							if (maxFreqValRight < maxFrequency && maxFreqValRight > 0)
							{
								double notesAway = Math.log(maxFreqValRight / referenceFrequency) / Math.log(alpha);
								
								double nearestNote = MathUtil.round(notesAway, 0);

								double nearestFreq = referenceFrequency * Math.pow(2.0, nearestNote / 12.0);
								
								if (maxFreqValRight < nearestFreq)
								{
									double belowFreq = nearestFreq * Math.pow(1.0 / alphaRev, tolerance);
									if (maxFreqValRight < belowFreq) nearestFreq = belowFreq;
									else nearestFreq = maxFreqValRight;
								}
							
								if (maxFreqValRight > nearestFreq)
								{
									double aboveFreq = nearestFreq * Math.pow(alphaRev, tolerance);
									if (maxFreqValRight > aboveFreq) nearestFreq = aboveFreq;
									else nearestFreq = maxFreqValRight;
								}
							
								gainRight[maxMagRight] = (float) (nearestFreq / maxFreqValRight);
							}
							else gainRight[maxMagRight] = 1.0f;

							if (maxFreqValRight2 < maxFrequency && maxFreqValRight2 > 0)
							{
								double notesAway = Math.log(maxFreqValRight2 / referenceFrequency) / Math.log(alpha);
								
								double nearestNote = MathUtil.round(notesAway, 0);
								
								double nearestFreq = referenceFrequency * Math.pow(2.0, nearestNote / 12.0);
								
								if (maxFreqValRight2 < nearestFreq)
								{
									double belowFreq = nearestFreq * Math.pow(1.0 / alphaRev, tolerance);
									if (maxFreqValRight2 < belowFreq) nearestFreq = belowFreq;
									else nearestFreq = maxFreqValRight2;
								}
							
								if (maxFreqValRight2 > nearestFreq)
								{
									double aboveFreq = nearestFreq * Math.pow(alphaRev, tolerance);
									if (maxFreqValRight2 > aboveFreq) nearestFreq = aboveFreq;
									else nearestFreq = maxFreqValRight2;
								}
							
								gainRight[maxMagRight2] = (float) (nearestFreq / maxFreqValRight2);
							}
							else gainRight[maxMagRight2] = 1.0f;
							
						
							// smooth
							for (k=0; k <= fftSize/2; k++)
							{
								double freq = ((float)k/fftSize)*sampleRate;
								
								// if below max frequency
								if (freq < maxFrequency && k != maxMagRight && k != maxMagRight2)
								{
									if (maxMagRight != 0 && maxMagRight2 != 0)
									{
										// avg both gains
										gainRight[k] = (gainRight[maxMagRight] + gainRight[maxMagRight2]) / 2.0f;
									}
									else if (maxMagRight != 0)
									{
										gainRight[k] = gainRight[maxMagRight];
									}
									else if (maxMagRight2 != 0)
									{
										gainRight[k] = gainRight[maxMagRight2];
									}
									else
									{
										gainRight[k] = 1.0f;
									}
								}
								
								if (smoothing > 0.0f)
								{
									if (gainRight[k] > smoothGainRight[k])
									{
										smoothGainRight[k] += Math.min(gainStep, gainRight[k] - smoothGainRight[k]);
									}
									else if (gainRight[k] < smoothGainRight[k])
									{
										smoothGainRight[k] -= Math.min(gainStep, smoothGainRight[k] - gainRight[k]);
									}
								}
								else smoothGainRight[k] = gainRight[k];
							}
						}
						
						// sample channels
						for (k=0; k <= fftSize/2; k++)
						{
							// Output bin k takes its magnitude from source bin round(k/ratio),
							// e.g. ratio 0.98 at k = 100 reads bin 102, and its target frequency
							// is the source's true frequency times the ratio; a source at or above
							// fftSize/2 leaves bin k silent.
							if((loSource = (int) MathUtil.round(k/smoothGainLeft[k], 0)) < fftSize/2)
							{
								accumMagnitudeLeft[k] += magnitudeLeft[loSource];
								phaseShiftLeft[k] = freqLeft[loSource] * smoothGainLeft[k];
							}
						}
						
						if (channels > 1)
						{
							for (k=0; k <= fftSize/2; k++)
							{
								if((loSource = (int) MathUtil.round(k/smoothGainRight[k], 0)) < fftSize/2)
								{
									accumMagnitudeRight[k] += magnitudeRight[loSource];
									phaseShiftRight[k] = freqRight[loSource] * smoothGainRight[k];
								}
							}
						}
						
						
						// merge bins with the same rounded frequency
						for (k=0;k<fftSize/2-1;k++)
						{
							// When neighbouring bins (one or two apart) estimate the same whole-Hz
							// frequency, their magnitudes are folded into the lower bin; k stays
							// below fftSize/2-1 so k+2 stays in range.
							if(MathUtil.round(freqLeft[k], 0) == MathUtil.round(freqLeft[k+1], 0))
							{
								accumMagnitudeLeft[k] += accumMagnitudeLeft[k+1];
								accumMagnitudeLeft[k+1] = 0.0;
							}

							if(MathUtil.round(freqLeft[k], 0) == MathUtil.round(freqLeft[k+2], 0))
							{
								accumMagnitudeLeft[k] += accumMagnitudeLeft[k+2];
								accumMagnitudeLeft[k+2] = 0.0;
							}
							
							if (channels > 1)
							{
								if(MathUtil.round(freqRight[k], 0) == MathUtil.round(freqRight[k+1], 0))
								{
									accumMagnitudeRight[k] += accumMagnitudeRight[k+1];
									accumMagnitudeRight[k+1] = 0.0;
								}

								if(MathUtil.round(freqRight[k], 0) == MathUtil.round(freqRight[k+2], 0))
								{
									accumMagnitudeRight[k] += accumMagnitudeRight[k+2];
									accumMagnitudeRight[k+2] = 0.0;
								}
							}
							
						}
						
						// resynthesize first channel
						for (k=0; k<=fftSize/2; k++)
						{
							// Per-hop phase increment for the target frequency; a bin whose target
							// equals its centre advances by exactly expct.
							expct = -2.0*Math.PI*hopSize*k/fftSize;
							
							tmp = ((k*(sampleRate/fftSize)) - phaseShiftLeft[k])*tp/sampleRate + (expct);

							accumPhaseLeft[k] +=tmp;
							
							// Wraps the accumulated phase into (-2π, 2π) while keeping its sign,
							// so it cannot grow without bound.
							if (accumPhaseLeft[k]>=0.0)
								phasei=1;
							else
								phasei=-1;
							accumPhaseLeft[k] = phasei*(Math.abs(accumPhaseLeft[k])-2*Math.PI*((int)((Math.abs(accumPhaseLeft[k]))/(2*Math.PI))));
							
							// save phase
							prevPhaseLeft[k]=phaseLeft[k];
							
							// The analysis phase was saved into prevPhase first, so the next
							// frame's frequency estimate compares analysis phases, not synthesized
							// ones.
							phaseLeft[k] = accumPhaseLeft[k];
							
							// Back to rectangular form, negating the phase again to undo the
							// convention used on analysis.
							fftLeft[2*k]=(float)(accumMagnitudeLeft[k]*Math.cos(-phaseLeft[k]));
							fftLeft[2*k+1]=(float)(accumMagnitudeLeft[k]*Math.sin(-phaseLeft[k]));
							
							// re-synthesize 2nd channel
							if (channels > 1)
							{
								tmp = ((k*(sampleRate/fftSize)) - phaseShiftRight[k])*tp/sampleRate + (expct);

								accumPhaseRight[k] +=tmp;
								
								if (accumPhaseRight[k]>=0.0)
									phasei=1;
								else
									phasei=-1;
								accumPhaseRight[k] = phasei*(Math.abs(accumPhaseRight[k])-2*Math.PI*((int)((Math.abs(accumPhaseRight[k]))/(2*Math.PI))));
								
								// save phase
								prevPhaseRight[k]=phaseRight[k];
								
								phaseRight[k] = accumPhaseRight[k];
								fftRight[2*k]=(float)(accumMagnitudeRight[k]*Math.cos(-phaseRight[k]));
								fftRight[2*k+1]=(float)(accumMagnitudeRight[k]*Math.sin(-phaseRight[k]));
							}
							
						}

						// Clears the bins above Nyquist before the inverse transform.
						for (k=fftSize+2; k<2*fftSize; k++)
						{
							fftLeft[k] = 0;
							if (channels > 1) fftRight[k] = 0;
						}
						
						// Inverse transform (direction +1); only the real parts at even indices
						// are used.
						FastFourierTransform.transform(fftLeft, fftSize, 1L);
						if (channels > 1) FastFourierTransform.transform(fftRight, fftSize, 1L);
						
						// overlap-add the windowed frame
						for (i = 0; i < windowSize; i++, dest++)
						{
							// dest indexes this buffer's output; positions beyond its length go to
							// nextOverlap for the next buffer.
							if (dest < overlapLeft.length)
							{
								outVal = overlapLeft[dest];
							}
							else
							{
								outVal = nextOverlapLeft[dest-overlapLeft.length];
							}
							
							// Applies the synthesis window and divides by windowSum before adding.
							outVal = outVal + (fftLeft[i<<1]*window[i])/windowSum;
							
							if (dest < overlapLeft.length)
							{
								overlapLeft[dest] = outVal;	
							}
							else
							{
								nextOverlapLeft[dest-overlapLeft.length] = outVal;
							}
							
							if (channels > 1)
							{
								if (dest < overlapRight.length)
								{
									outVal = overlapRight[dest];
								}
								else
								{
									outVal = nextOverlapRight[dest-overlapRight.length];
								}
								
								outVal = outVal + (fftRight[i<<1]*window[i])/windowSum;
								
								if (dest < overlapRight.length)
								{
									overlapRight[dest] = outVal;	
								}
								else
								{
									nextOverlapRight[dest-overlapRight.length] = outVal;
								}
							}
						}
						
						// The loop advanced dest by windowSize, so the net step is one hop per
						// frame. Because the first frame starts fftSize-hopSize samples before the
						// buffer yet writes at dest 0, output lags input by that many samples per
						// channel.
						dest -= windowSize-hopSize;
					
					}
					
					// Keeps the raw input for the next buffer's negative indices; this must happen
					// before the crossfade overwrites samples.
					System.arraycopy(samples, 0, fhistory, 0, samples.length);
					
					// crossfade the processed output into the buffer around the start and end times
					double time = currentTime;
					
					// time advances one frame (1/sampleRate) per step of channels interleaved
					// values.
					for (int softl = 0; softl < samples.length; softl += channels)
					{
						// Frames before startTime keep the original input.
						if (!(startTime >= 0 && time < startTime))
						{
							if (startTime >= 0 && time <= startTime + fadeTime)
							{
								// Ramps the processed signal in over fadeTime, e.g. fadeTime 0.01
								// s at start + 0.005 s mixes half and half.
								double fade = (time - startTime) / fadeTime;
								
								// Mixed output is clamped to [-1, 1], so the integer conversions
								// below stay in range.
								samples[softl] = (float) Math.min(Math.max( (1 - fade) * samples[softl] + fade * overlapLeft[softl/channels], -1), 1);
								
								if (channels > 1)
								{
									samples[softl+1] = (float) Math.min(Math.max( (1 - fade) * samples[softl+1] + fade * overlapRight[softl/channels], -1), 1);
								}
							}
							else if ((endTime >= 0 && time < endTime - fadeTime) || endTime < 0)
							{
								// set buffer to processed output
								samples[softl] = (float) Math.min(Math.max(overlapLeft[softl/channels], -1), 1);
								
								if (channels > 1)
								{
									samples[softl+1] = (float) Math.min(Math.max( overlapRight[softl/channels], -1), 1);
								}
							}
							else if (endTime >= 0 && time <= endTime)
							{
								// Ramps back to the original: fade is 1 at endTime - fadeTime and
								// 0 at endTime; frames after endTime keep the input.
								double fade = (endTime - time) / fadeTime;
								
								samples[softl] = (float) Math.min(Math.max( (1 - fade) * samples[softl] + fade * overlapLeft[softl/channels], -1), 1);
								
								if (channels > 1)
								{
									samples[softl+1] = (float) Math.min(Math.max( (1 - fade) * samples[softl+1] + fade * overlapRight[softl/channels], -1), 1);
								}
							}
						}
						
						time = time + (1.0 / sampleRate);
					}
					
					// Overlap spilled past this buffer becomes the start of the next one.
					System.arraycopy(nextOverlapLeft, 0, overlapLeft, 0, nextOverlapLeft.length);
					if (channels > 1)
					{
						System.arraycopy(nextOverlapRight, 0, overlapRight, 0, nextOverlapRight.length);
					}
					
					// Clears the first fftSize-hopSize entries so the next buffer's spill
					// accumulates from zero.
					for (k=0;k<fftSize-hopSize;k++)
					{
						nextOverlapLeft[k] = 0;
						
						if (channels > 1) nextOverlapRight[k] = 0;
					}
				}
				
				// convert buffer to bytes
				if (inputFile.getFormat().getSampleSizeInBits() == 8)
				{
					// Convert unsigned 8 bit floats to bytes
					for (i=0; i < buffer.length; i += sampleSize / channels)
					{
						// Inverse of the 8-bit read: scale by 127, then add 128 to return to
						// unsigned.
						buffer[i] = (byte) (int) ((samples[i/(sampleSize/channels)]*127.0f)+128.0f);
					}
				}
				else if (inputFile.getFormat().getSampleSizeInBits() == 16)
				{
					// Convert little-endian signed 16 bit floats to bytes
					for (i=0; i < buffer.length; i += sampleSize / channels)
					{
						buffer[i] = (byte) (int) (samples[i/(sampleSize/channels)]*32767.0f);
						// Low byte first, then high byte, matching the little-endian read.
						buffer[i+1] = (byte) (((int) (samples[i/(sampleSize/channels)]*32767.0f)) >>> 8);
					}
				}
				else if (inputFile.getFormat().getSampleSizeInBits() == 24)
				{
					// Convert little-endian signed 24 bit floats to bytes
					for (i=0; i < buffer.length; i += sampleSize / channels)
					{
						buffer[i] = (byte) (int) (samples[i/(sampleSize/channels)]*8388607.0f);
						buffer[i+1] = (byte) (((int) (samples[i/(sampleSize/channels)]*8388607.0f)) >>> 8);
						buffer[i+2] = (byte) (((int) (samples[i/(sampleSize/channels)]*8388607.0f)) >>> 16);
					}
				}
				else if (inputFile.getFormat().getSampleSizeInBits() == 32)
				{
					// Convert little-endian signed 32 bit floats to bytes
					for (i=0; i < buffer.length; i += sampleSize / channels)
					{
						// The float's raw bits are written back in little-endian order.
						int sample = Float.floatToIntBits(samples[i/(sampleSize/channels)]);
						
						buffer[i] = (byte) sample;
						buffer[i+1] = (byte) (sample >>> 8);
						buffer[i+2] = (byte) (sample >>> 16);
						buffer[i+3] = (byte) (sample >>> 24);
					}
				}
			}
			
			
			// Write buffer to output file
			try 
			{
				// Buffers skipped by the time-range test arrive here unchanged, so only the
				// selected range is altered.
				outputFile.write (buffer, 0, bytesRead); 
			}
			catch (IOException ioe) 
			{
				// A write failure is logged and shown with the file name, and the output is not
				// finished.
				ErrorLog.log(new LongArrayString(new long[]{1669510292126594474L, 2380186156998519145L, -9214042762435375109L, 362901899157951830L, 7344936635687101125L}).toString() + ioe);
				
				File f4 = new File(outputFile.getPath());
				
				Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-8425098469160279576L, -1926323681277534274L, 1997933691376378223L, 3480261824665684703L}).toString()) + " " + f4.getName(), StringDecoder2.decode(new LongArrayString(new long[]{-7567414789840094574L, 8601161344433463372L}).toString()), 0);

				return (false);
			}
			
			// Total bytes written, later passed to finish.
			outIndex = outIndex + bytesRead;
		
			// calculate current time
			currentTime = currentTime + (((double) bytesRead / (double) sampleSize / (double) sampleRate));
			
			// The loop ends when the dialog is cancelled.
			progressBar.setProgress(++step);
			
		} while (!progressBar.cancelled);
		
		// Cancellation returns false without finishing the output.
		return false;
	}
	
	
}
