package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.WriteInterface;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * An oscilloscope in XY mode for displaying the phase relationship between the
 * left and right channels of the signal. This class collects sine and cosine
 * correlations of the signal and queues them for the panel to graph.
 * <p>
 * Nothing in the signal gets edited.
 */
public class PhaseOscilloscope extends Undo implements EffectInterface
{
	// Silence for the queue to return when it's empty.
	transient double[] silence;
	
	// A list of left magnitudes to display on the panel.
	transient Vector leftMagnitudeQueue = new Vector(0);
	// A list of right magnitudes to display on the panel.
	transient Vector rightMagnitudeQueue = new Vector(0);
	// The position of each left frequency bin for the panel to refer to when
	// deciding how to depict each one.
	transient Vector leftPositionQueue = new Vector(0);
	// The position of each right frequency bin for the panel to refer to when
	// deciding how to depict each one.
	transient Vector rightPositionQueue = new Vector(0);
	// A list of left phases to display on the panel.
	transient Vector leftAngleQueue = new Vector(0);
	// A list of right phases to display on the panel.
	transient Vector rightAngleQueue = new Vector(0);
	// A list of timestamps for samples to display on the panel.
	transient Vector timeQueue = new Vector(0);

	// The most recently computed left magnitudes.
	private transient double[] leftMagnitudes = null;
	// The most recently computed right magnitudes.
	private transient double[] rightMagnitudes = null;
	// The most recently computed left frequency bin positions.
	private transient double[] leftPositions = null;
	// The most recently computed right frequency bin positions.
	private transient double[] rightPositions = null;
	// The most recently computed left frequency bin phases.
	private transient double[] leftAngles = null;
	// The most recently computed right frequency bin phases.
	private transient double[] rightAngles = null;

	// The current elapsed time in the analysis stream.
	transient double elapsedTime;

	// Collects values for the left sine correlations.
	transient double[] leftSinSums = new double[128];
	// Collects values for the right sine correlations.
	transient double[] rightSinSums = new double[128];
	// Collects values for the left cosine correlations.
	transient double[] leftCosSums = new double[128];
	// Collects values for the right cosine correlations.
	transient double[] rightCosSums = new double[128];

	// The number of frames -- each a group of 128 audio frames -- skipped
	// before the frame that gets correlated and sent to the panel.
	private transient int framesPerBlock = 0;

	// Whether the number of frames per block has been calculated for the
	// current sample rate. This is reset for each playback session.
	private transient boolean framesPerBlockComputed = false;

	// The index that increments toward the number of frames per block.
	transient int blockIndex;
	// The index of a sample being considered within the current frame.
	transient int sampleIndex;

	// Whether we're playing.
	transient boolean playing;

	// Whether the panel is visible.
	transient boolean visible;

	// The sample rate of the samples this receives.
	transient float sampleRate;

	// An object for locking. Synchronize on it when accessing the queues.
	public Object lock;

	// The GUI's language code.
	private transient String language = new PackedTextDecoder(new long[]
	{ -6481627138822383546L, -4387448050672060813L }).toString();

	// Looks up the localized labels.
	transient Translations translator;

	// Lists all the listeners listening for state changes.
	transient EventListenerList listeners;

	/**
	 * Creates a phase oscilloscope.
	 */
	public PhaseOscilloscope()
	{

		// Loads the labels.
		translator = new Translations();
		// Labels are loaded once here and again whenever setLanguage changes the language.
		translator.loadLabels(new PackedTextDecoder(new long[]
		{ -5977686556155607988L, -2384489869997385042L, 5525910315932039813L,
				-2253221323352813358L }).toString(), language);
		// Set up the listeners' list.
		listeners = new EventListenerList();

		// set up the silence.
		silence = new double[128];
		// Used by the panel when a queue runs dry. It must hold 128 values because the panel
		// indexes bins up to 127.
		for (int i = 0; i < 128; i++)
			silence[i] = 0;

		playing = false;
		visible = false;
		sampleRate = 44100;

		// The queues are shared with the panel's paint thread. Every read or write of them must
		// hold this lock.
		lock = new Object();
	}

	/**
	 * Reports side-chaining availability.
	 * 
	 * @return Always <code>false</code>.
	 */
	@Override
	public boolean allowsSideChaining()
	{
		return false;
	}

	/**
	 * Prepares the sine and cosine correlations and queues for use, and
	 * notifies the listeners that play has started.
	 * 
	 * @return Always <code>true</code>.
	 */
	@Override
	public boolean startPlay()
	{
		// Forces apply to recompute the frames per block, so a change of sample rate between
		// sessions takes effect.
		framesPerBlockComputed = false;

		// Enables playing to start.
		playing = true;

		// Notify the listeners that we're playing.
		notifyPlayStateListeners(new PhaseOscilloscopeEvent(this, this, true));

		// Set up the animation.
		elapsedTime = 0;
		// Both counters must restart together. Correlation only runs while blockIndex equals
		// framesPerBlock, so a stale blockIndex would shift which frame gets analysed.
		blockIndex = sampleIndex = 0;
		for (int i = 0; i < 128; i++)
		{
			leftSinSums[i] = 0;
			leftCosSums[i] = 0;
			rightSinSums[i] = 0;
			rightCosSums[i] = 0;
		}

		// Set up the queues.
		synchronized (lock)
		{
			timeQueue.removeAllElements();
			leftMagnitudeQueue.removeAllElements();
			rightMagnitudeQueue.removeAllElements();
			leftPositionQueue.removeAllElements();
			rightPositionQueue.removeAllElements();
			leftAngleQueue.removeAllElements();
			rightAngleQueue.removeAllElements();
		}

		// Let the playback begin.
		return true;
	}

	/**
	 * Marks playback as stopped and notifies the listeners.
	 */
	@Override
	public void stopPlay()
	{
		// Disables playing.
		playing = false;

		// Notify the listeners that we've stopped playing.
		notifyPlayStateListeners(new PhaseOscilloscopeEvent(this, this, false));
	}

	/**
	 * Reports on the existence of data to display.
	 * 
	 * @return <code>true</code> if the system has data, otherwise
	 *         <code>false</code>.
	 */
	@Override
	public boolean hasData()
	{
		// Only the left magnitude queue is checked. All queues are filled together, so its size
		// stands for all of them.
		if (leftMagnitudeQueue.size() > 0)
			return true;
		return false;
	}

	/**
	 * Reads nothing; this effect has nothing to load.
	 * 
	 * @param e
	 *            The source to read from.
	 * @return Always <code>true</code>.
	 */
	@Override
	public boolean readObject(ReadInterface e)
	{
		return true;
	}

	/**
	 * Writes nothing; this effect has nothing to save.
	 * 
	 * @param e
	 *            The target to write to.
	 * @return Always <code>true</code>.
	 */
	@Override
	public boolean writeObject(WriteInterface e)
	{
		return true;
	}

	/**
	 * Changes the localization and reloads the labels.
	 * 
	 * @param lang
	 *            The new language code.
	 */
	public void setLanguage(String lang)
	{
		language = lang;
		translator.loadLabels(new PackedTextDecoder(new long[]
		{ -5977686556155607988L, -2384489869997385042L, 5525910315932039813L,
				-2253221323352813358L }).toString(), language);
	}

	/**
	 * Does nothing; this effect has no settings to copy.
	 * 
	 * @param e
	 *            The effect to match.
	 */
	@Override
	public void setEqual(EffectInterface e)
	{
		return;
	}

	/**
	 * Notifies the state listeners that this effect has started or stopped
	 * playing.
	 * 
	 * @param event
	 *            Provides the source of the event to listeners.
	 */
	private void notifyPlayStateListeners(PhaseOscilloscopeEvent event)
	{
		// Cycle through the list of recipients of this event. Only listeners
		// of the right type get notified.
		Object[] listenerList = listeners.getListenerList();
		// EventListenerList stores pairs of class and listener, so the loop steps by two and takes
		// the listener at the odd index.
		for (int i = 0; i < listenerList.length; i += 2)
		{
			if (listenerList[i + 1] instanceof PhaseOscilloscopeListener)
			{
				((PhaseOscilloscopeListener) listenerList[i + 1])
						.stateChanged();
			}
		}
	}

	/**
	 * Correlates the left and right signals with sines and cosines of 128
	 * frequency bins and queues the results for the panel.
	 * 
	 * @param data
	 *            The interleaved samples, as 32-bit signed integers.
	 * @param side
	 *            The side chain samples. Not used.
	 * @param numChannels
	 *            The number of interleaved channels in the signal.
	 * @param sign
	 *            Selects the channels to analyze when there is more than one:
	 *            0 for each channel on its own, 1 for the left channel on
	 *            both, anything else for the right channel on both.
	 * @param sampleRate
	 *            The sample rate of the signal.
	 * @param left
	 *            Not used.
	 * @param delta
	 *            Not used.
	 * @param right
	 *            Not used.
	 * @return Always <code>true</code>.
	 */
	@Override
	public boolean apply(int[] data, int[] side, int numChannels, int sign,
			float sampleRate, double left, double delta, double right)
	{
		// Ensure correct playback state.
		if (!playing)
			startPlay();

		// Remember the current sample rate.
		this.sampleRate = sampleRate;

		// Don't bother, as long as the effect's window is closed.
		if (!visible)
			return true;

		// The number of frames to process before painting has not been computed
		// for the current sample rate. This should happen whenever play starts.
		if (!framesPerBlockComputed)
		{
			// Compute the number of frames to process before painting the
			// correlations.
			framesPerBlock = 0;
			// Finds the smallest count of skipped 128-sample frames so that a block covers at
			// least 0.1 s. At 44100 Hz, 128 + 34*128 = 4480 samples is about 0.1016 s, so
			// framesPerBlock becomes 34. At 1280 Hz or less the loop ends at once with zero.
			while ((128 + (framesPerBlock << 7)) / sampleRate < 0.1f)
				framesPerBlock++;

			// The number of frames per block is now properly set. This leaves
			// it alone until the next startPlay call.
			framesPerBlockComputed = true;
		}

		// Process the signal sample by sample. A sample may have more than one
		// channel, so the sample index and channel index advance separately.
		for (int channel = 0; channel < data.length;)
		{
			// Check to see whether it's time to send a batch of frequency data
			// to the panel for graphing.
			if (sampleIndex >= 128)
			{
				// Start a new frame.
				sampleIndex = 0;
				// Frames before framesPerBlock are only counted. Only the frame where blockIndex
				// equals framesPerBlock is correlated, and the queue is filled when the index
				// passes it.
				blockIndex++;

				// Once a whole block has passed, convert from correlations to
				// magnitudes, and queue up the block of magnitudes for the panel.
				if (blockIndex > framesPerBlock)
				{
					// New arrays are made for each block because the queued references are handed
					// to the panel, which keeps them after dequeuing. Reusing one array would
					// change data already queued.
					blockIndex = 0;

					leftMagnitudes = new double[128];
					rightMagnitudes = new double[128];
					leftPositions = new double[128];
					rightPositions = new double[128];
					leftAngles = new double[128];
					rightAngles = new double[128];

					// Convert the correlations to magnitudes between zero and
					// one.
					if (numChannels > 1)
					{
						// Left on left, right on right. Nonidentical magnitudes
						// and angles.
						if (sign == 0)
							for (int bin = 0; bin < 128; bin++)
							{
								// Dividing by 128, the frame length, scales each correlation sum
								// to a magnitude between zero and one for full-scale input.
								leftMagnitudes[bin] = Math.sqrt(leftSinSums[bin]
										* leftSinSums[bin] + leftCosSums[bin]
										* leftCosSums[bin])
										* (1f / 128);
								leftAngles[bin] = Math.atan2(leftSinSums[bin],
										leftCosSums[bin]);
								// The bin centre frequency in Hz, rate * bin / 128. For example,
								// bin 10 at 44100 Hz is about 3445 Hz.
								leftPositions[bin] = bin * sampleRate
										* (1f / 128);

								rightMagnitudes[bin] = Math.sqrt(rightSinSums[bin]
										* rightSinSums[bin] + rightCosSums[bin]
										* rightCosSums[bin])
										* (1f / 128);
								rightAngles[bin] = Math.atan2(rightSinSums[bin],
										rightCosSums[bin]);
								rightPositions[bin] = bin * sampleRate
										* (1f / 128);
							}
						// Left on both.
						else if (sign == 1)
							for (int bin = 0; bin < 128; bin++)
							{
								leftMagnitudes[bin] = Math.sqrt(leftSinSums[bin]
										* leftSinSums[bin] + leftCosSums[bin]
										* leftCosSums[bin])
										* (1f / 128);
								leftAngles[bin] = Math.atan2(leftSinSums[bin],
										leftCosSums[bin]);
								leftPositions[bin] = bin * sampleRate
										* (1f / 128);

								rightMagnitudes[bin] = leftMagnitudes[bin];
								rightAngles[bin] = leftAngles[bin];
								rightPositions[bin] = leftPositions[bin];
							}
						// Right on both.
						else
							for (int bin = 0; bin < 128; bin++)
							{
								rightMagnitudes[bin] = Math.sqrt(rightSinSums[bin]
										* rightSinSums[bin] + rightCosSums[bin]
										* rightCosSums[bin])
										* (1f / 128);
								rightAngles[bin] = Math.atan2(rightSinSums[bin],
										rightCosSums[bin]);
								rightPositions[bin] = bin * sampleRate
										* (1f / 128);

								leftMagnitudes[bin] = rightMagnitudes[bin];
								leftAngles[bin] = rightAngles[bin];
								leftPositions[bin] = rightPositions[bin];
							}
					}
					// Mono. Identical magnitudes and angles.
					else
						for (int bin = 0; bin < 128; bin++)
						{
							leftMagnitudes[bin] = Math.sqrt(leftSinSums[bin]
									* leftSinSums[bin] + leftCosSums[bin]
									* leftCosSums[bin])
									/ 128;
							leftAngles[bin] = Math.atan2(leftSinSums[bin],
									leftCosSums[bin]);
							leftPositions[bin] = bin * sampleRate * (1f / 128);

							rightMagnitudes[bin] = leftMagnitudes[bin];
							rightAngles[bin] = leftAngles[bin];
							rightPositions[bin] = leftPositions[bin];
						}

					// Play nice, synchronizing for the thread that takes the
					// data and graphs it, and queue up everything for graphing.
					synchronized (lock)
					{
						// All seven queues are appended under one lock so the panel always sees
						// them the same length and dequeues matching entries together.
						leftMagnitudeQueue.add(leftMagnitudes);
						leftAngleQueue.add(leftAngles);
						leftPositionQueue.add(leftPositions);

						rightMagnitudeQueue.add(rightMagnitudes);
						rightAngleQueue.add(rightAngles);
						rightPositionQueue.add(rightPositions);

						// Handled by the thread that takes the data and graphs
						// it.
						elapsedTime += ((framesPerBlock + 1) << 7) / sampleRate;
						timeQueue.add(Double.valueOf(elapsedTime));
					}

					// Zero the correlators for the next block.
					for (int bin = 0; bin < 128; bin++)
					{
						// Clearing here, after queuing, keeps one frame's correlations from
						// leaking into the next block.
						leftSinSums[bin] = 0;
						leftCosSums[bin] = 0;
						rightSinSums[bin] = 0;
						rightCosSums[bin] = 0;
					}
				}
			}

			// Accumulate the correlations for the time being.
			if (blockIndex == framesPerBlock)
			{
				// Convert the signal from integer form to float form and a
				// range of +/-1.0f. If the signal is mono, it goes in both
				// channels.
				float leftSample = data[channel] * (1f / (1 << 16)) / (1 << 15), rightSample = leftSample;

				// With more than one channel, the next interleaved value is taken as the right
				// channel. Any further channels are skipped by the stride below.
				if (numChannels > 1)
					rightSample = data[channel + 1] * (1f / (1 << 16)) / (1 << 15);

				// Correlate the sine and cosine of the left and right signals
				// separately.
				for (int bin = 0; bin < 128; bin++)
				{
					// Correlates sample n with sin and cos of 2*pi*n*bin/128. Over one 128-sample
					// frame this is a 128-point DFT per channel.
					leftSinSums[bin] += leftSample
							* Math.sin(2 * Math.PI * sampleIndex * bin
									* (1 / 128f));
					leftCosSums[bin] += leftSample
							* Math.cos(2 * Math.PI * sampleIndex * bin
									* (1 / 128f));

					rightSinSums[bin] += rightSample
							* Math.sin(2 * Math.PI * sampleIndex * bin
									* (1 / 128f));
					rightCosSums[bin] += rightSample
							* Math.cos(2 * Math.PI * sampleIndex * bin
									* (1 / 128f));
				}
			}

			// Advance based on how many channels there are.
			channel += numChannels;
			// sampleIndex counts sample frames, not array slots, so it stays within 0..127 within
			// each analysed frame.
			sampleIndex++;
		}

		return true;
	}
}
