/*
 * Keeps a sliding sine and cosine sum per bin over interleaved int samples, for bins from startBin
 * up to but not including endBin, in arrays owned by the monitor. Callers set samples, sampleRate,
 * channelCount and the bin range before call(). The counters persist between calls, so successive
 * blocks extend one running sum, and reset() restarts them. Older samples are read back from the
 * monitor's analyzer buffer and subtracted, so each sum spans about sampleRate frames.
 */
package com.evdelor.oreffectpack;

import java.util.concurrent.Callable;

final class SpectrumAnalysisTask implements Callable<Boolean>
{
	/**
	 * The bin range this task updates; endBin is exclusive.
	 */
	transient int startBin;
	transient int endBin;
	transient float sampleRate;
	transient int channelCount;
	/**
	 * Interleaved frames of channelCount ints each. Its length is also used as the stride when
	 * walking analyzer slots for delayed samples.
	 */
	transient int[] samples;
	/**
	 * Phase counter of the newest sample. It is pulled back by sampleRate once it passes
	 * sampleRate.
	 */
	private transient int samplePosition;
	/**
	 * Phase counter of the sample being removed. It only advances once the window is full, so it
	 * trails samplePosition by about sampleRate.
	 */
	private transient int delayPosition;
	private transient int frameCount;
	/**
	 * Offset within, and slot index from the analyzer read head, of the oldest sample still in the
	 * sums.
	 */
	private transient int channelIndex;
	transient int blockIndex;
	private SpectrumMonitor monitor;
	
	public SpectrumAnalysisTask(SpectrumMonitor monitor)
	{
		if (monitor != null)
		{
			this.monitor = monitor;
		} else
		{
			throw new NullPointerException();
		}
		this.startBin = 0;
		this.endBin = 0;
		this.sampleRate = 48000f;
		this.channelCount = 2;
		this.samples = null;
		this.samplePosition = 0;
		this.delayPosition = 0;
		this.frameCount = 0;
		this.channelIndex = 0;
		this.blockIndex = 0;
	}
	
	/**
	 * Zeroes only the counters; the monitor's sums and display arrays keep their values.
	 */
	public final void reset()
	{
		this.samplePosition = 0;
		this.delayPosition = 0;
		this.frameCount = 0;
		this.channelIndex = 0;
		this.blockIndex = 0;
		this.frameCount = 0;
	}
	
	@Override
	public final Boolean call()
	{
		double leftSample = 0d;
		double rightSample = 0d;
		double leftIntegratedSample = 0d;
		double rightIntegratedSample = 0d;
		// Steps one frame per pass; 1024 ints with two channels give 512 frames. samples must be
		// set before call().
		int analyzerFrameSize = this.samples.length;
		double frequency;
		float sampleInterval = 1f / this.sampleRate;
		for (int i = 0; i < analyzerFrameSize; i = i + this.channelCount)
		{
			// The same scale factor is applied to new and delayed samples, so the added and
			// subtracted terms match exactly.
			leftSample = this.samples[i] * 0.00000000046566128730773926f;
			if (this.channelCount > 1)
			{
				rightSample = this.samples[i + 1] * 0.00000000046566128730773926f;
			}
			leftIntegratedSample = this.monitor.analyzer.peek(this.blockIndex)[this.channelIndex] * 0.00000000046566128730773926f;
			if (this.channelCount > 1)
			{
				rightIntegratedSample = this.monitor.analyzer.peek(this.blockIndex)[this.channelIndex + 1] * 0.00000000046566128730773926f;
			}
			this.frameCount++;
			// Sliding transform: add the newest sample's contribution and, once more than
			// sampleRate frames are held, subtract the contribution of the oldest one.
			for (int binAngle = this.startBin; binAngle < this.endBin; binAngle++)
			{
				// Log spacing from 20 Hz at bin 0 toward 22000 Hz at binCount. With binCount 500,
				// bin 250 gives 20·√1100 ≈ 663 Hz.
				frequency = 20d * Math.exp((double) binAngle / this.monitor.binCount * Math.log(1100d));
				// accumulator and peakLevels hold the left channel's sine and cosine sums;
				// holdLevels and previousLevels hold the right channel's.
				this.monitor.accumulator[binAngle] += leftSample * Math.sin(2d * Math.PI * this.samplePosition * frequency * sampleInterval);
				this.monitor.peakLevels[binAngle] += leftSample * Math.cos(2d * Math.PI * this.samplePosition * frequency * sampleInterval);
				if (this.channelCount > 1)
				{
					this.monitor.holdLevels[binAngle] += rightSample * Math.sin(2d * Math.PI * this.samplePosition * frequency * sampleInterval);
					this.monitor.previousLevels[binAngle] += rightSample * Math.cos(2d * Math.PI * this.samplePosition * frequency * sampleInterval);
				}
				if (this.frameCount > this.sampleRate)
				{
					this.monitor.accumulator[binAngle] -= leftIntegratedSample * Math.sin(2d * Math.PI * this.delayPosition * frequency * sampleInterval);
					this.monitor.peakLevels[binAngle] -= leftIntegratedSample * Math.cos(2d * Math.PI * this.delayPosition * frequency * sampleInterval);
					if (this.channelCount > 1)
					{
						this.monitor.holdLevels[binAngle] -= rightIntegratedSample * Math.sin(2d * Math.PI * this.delayPosition * frequency * sampleInterval);
						this.monitor.previousLevels[binAngle] -= rightIntegratedSample * Math.cos(2d * Math.PI * this.delayPosition * frequency * sampleInterval);
					}
					// Display values refresh only when samplePosition is a multiple of 9600, about
					// five times a second at 48000 Hz.
					if (this.samplePosition % 9600 == 0)
					{
						if (this.channelCount >= 2)
						{
							switch (this.monitor.mode)
							{
								case 0:
								case 1:
								case 2:
								default:
									break;
							}
						}
						// The magnitude of the pair divided by half the sample rate. A unit sine
						// at the bin frequency, summed over sampleRate frames, gives about
						// sampleRate/2, so it reads near 1.
						this.monitor.displayLevels[binAngle] = (double) Math.sqrt(this.monitor.accumulator[binAngle] * this.monitor.accumulator[binAngle] + this.monitor.peakLevels[binAngle] * this.monitor.peakLevels[binAngle]) / (this.sampleRate / 2f);
						if (this.channelCount > 1)
						{
							switch (this.monitor.mode)
							{
								case 0:
								case 1:
								case 2:
								default:
									break;
							}
							this.monitor.displayPeaks[binAngle] = (double) Math.sqrt(this.monitor.holdLevels[binAngle] * this.monitor.holdLevels[binAngle] + this.monitor.previousLevels[binAngle] * this.monitor.previousLevels[binAngle]) / (this.sampleRate / 2f);
						}
					}
				}
			}
			// In steady state each new frame retires one old frame. frameCount returns to
			// sampleRate, and the delayed read moves on one frame, to the next analyzer slot when
			// the block ends.
			if (this.frameCount > this.sampleRate)
			{
				this.frameCount--;
				this.delayPosition++;
				this.channelIndex = this.channelIndex + this.channelCount;
				if (this.channelIndex >= this.samples.length)
				{
					this.blockIndex++;
					this.channelIndex = 0;
				}
			}
			// Wraps the phase counters every second. This keeps the sine arguments small; both
			// counters move back together and the running sums are rotated to the same phase
			// reference, so every bin keeps a consistent phase.
			if (this.samplePosition > this.sampleRate)
			{
				int wrap = (int) this.sampleRate;
				this.samplePosition -= wrap;
				this.delayPosition -= wrap;
				// This is the rotation s' = s·cos − c·sin and c' = c·cos + s·sin. s and c are
				// copied first so both updates use the old values.
				for (int bin = this.startBin; bin < this.endBin; bin++)
				{
					frequency = 20d * Math.exp((double) bin / this.monitor.binCount * Math.log(1100d));
					double angle = 2d * Math.PI * wrap * frequency * sampleInterval;
					double sine = Math.sin(angle);
					double cosine = Math.cos(angle);
					double s = this.monitor.accumulator[bin];
					double c = this.monitor.peakLevels[bin];
					this.monitor.accumulator[bin] += s * (cosine - 1d) - c * sine;
					this.monitor.peakLevels[bin] += c * (cosine - 1d) + s * sine;
					if (this.channelCount > 1)
					{
						s = this.monitor.holdLevels[bin];
						c = this.monitor.previousLevels[bin];
						this.monitor.holdLevels[bin] += s * (cosine - 1d) - c * sine;
						this.monitor.previousLevels[bin] += c * (cosine - 1d) + s * sine;
					}
				}
			}
			this.samplePosition++;
		}
		// Every completed call returns TRUE; the result carries no other information.
		return Boolean.TRUE;
	}
}
