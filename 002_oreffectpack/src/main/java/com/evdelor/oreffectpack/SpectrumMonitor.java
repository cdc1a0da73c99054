package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.WriteInterface;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import javax.swing.event.EventListenerList;

/**
 * Audio effect that never alters the samples; it splits the incoming block across four analysis
 * tasks and exposes per-bin level and peak values for the panel to draw.
 */
public class SpectrumMonitor extends Undo implements EffectInterface 
{

	transient int mode=0; // this stores the display mode for the analysis display
	transient double[] previousLevels = null;
	transient double[] accumulator;
	transient double[] peakLevels = null;
	transient double[] holdLevels;
	transient boolean playing; // playback flag
	transient IntRingBuffer analyzer; // buffer used to store audio for processing
	
	transient int binCount; // the number of data points to generate
	transient double[] displayLevels; // displayed level
	transient double[] displayPeaks; // peak level
	
	private transient String language;
	private transient Translations settings;	

	EventListenerList listeners;
	
	private transient Set workers; // this stores the processing worker tasks
	
	transient boolean panelVisible; // whether the panel for this effect is visible
	
	/**
	 * Four tasks are created here, and apply() relies on exactly four: the bin range is split in
	 * quarters and the third task's successor takes the remainder.
	 */
	public SpectrumMonitor() 
	{
		accumulator = null;
		holdLevels = null;
		analyzer = new IntRingBuffer();
		language =  (new PackedTextDecoder(new long[] { -6481627138822383546L, -4387448050672060813L }).toString());
		settings = new Translations();
		settings.loadLabels(   new PackedTextDecoder(new long[] { -5334676122781843813L, -8037846464616474387L, 2719346783429601535L }).toString(), language);
		listeners = new EventListenerList();
		playing=false;
		binCount = 1000;
		displayLevels = null;
		displayPeaks = null;
		workers = new HashSet<>();
		
		for (int c=0; c<4; c++) {
		workers.add(new SpectrumAnalysisTask(this));	
		}
		panelVisible = false;
	}
	
	// returns the spectrum level for a single display bin
	public final double getDisplayLevel(int position)
	{
		synchronized(this) {
		if(displayLevels==null){return 0.0;}
		if(position < 0 || position >= displayLevels.length){return 0f;}
		return displayLevels[position];
		}
	}
	
	// returns the peak level for a single display bin
	public final double getDisplayPeak(int position){	
		synchronized(this) {
		if(displayPeaks==null){return 0.0;}
		if(position < 0 || position >= displayPeaks.length){return 0f;}
		return displayPeaks[position];
		}
	}
	
	// called by the panel to set number of bins required for the display
	public final void setBinCount(int i) {
		synchronized(this) {
		binCount = i;
		}
	}
	
	public boolean allowsSideChaining(){return false;}
	
	/**
	 * The shared executor is created lazily and only once; later calls reuse it. All stored levels
	 * and task state are zeroed so a new run starts from silence.
	 */
	public boolean startPlay() {
		
		// if the executor service hasn't been started, start it
		if (ExecutorHolder.executor == null) {
			ExecutorHolder.executor = Executors.newFixedThreadPool(4,
					new NamedThreadFactory());
			}
		
		// reset all output arrays and data structures
		analyzer.reset();
		if(displayLevels!= null) {for(int i=0; i<displayLevels.length; i++)displayLevels[i]=0.0;}
		if (displayPeaks != null) {
			for (int i = 0; i < displayPeaks.length; i++) {
				displayPeaks[i] = 0.0;
			}
		}
		if (previousLevels != null) {
			for (int i = 0; i < previousLevels.length; i++) {
				previousLevels[i] = 0.0;
			}
		}
		if (accumulator != null) {
			for (int i = 0; i < accumulator.length; i++) {
				accumulator[i] = 0.0;
			}
		}
		if (peakLevels != null) {
			for (int i = 0; i < peakLevels.length; i++) {
				peakLevels[i] = 0.0;
			}
		}
		if (holdLevels != null) {
			for (int i = 0; i < holdLevels.length; i++) {
				holdLevels[i] = 0.0;
			}
		}
		// reset all workers
		for (final Iterator it = workers.iterator(); it.hasNext();) {
			SpectrumAnalysisTask task = (SpectrumAnalysisTask) it.next();
			task.reset();
		}
		
		playing=true;
		// notify listeners that playback has started
		fireChange(new SpectrumEvent(this, this, true));
		return true;
	}
	
	public void stopPlay() {
		playing=false;
		fireChange(new SpectrumEvent(this, this, false));
	} 
	
	public boolean hasData() {
		if (analyzer.size() > 0) {
			return true;
		}
		else return false;
	}
	
	public boolean readObject(ReadInterface s) {return true;}
	public boolean writeObject(WriteInterface s) {return true;}
	
public void setLanguage(String language) {
	
	this.language = language;
	settings.loadLabels(   new PackedTextDecoder(new long[] { -5334676122781843813L, -8037846464616474387L, 2719346783429601535L }).toString(), this.language);
	
}

public void setEqual(EffectInterface e) {

}


// fire update message
private void fireChange(SpectrumEvent e) {		

	Object[] l_Listeners = listeners.getListenerList();

	for (int i = 0; i < l_Listeners.length; i+=2) {

		if (l_Listeners[i+1] instanceof SpectrumListener) 
		{
			((SpectrumListener)l_Listeners[i+1]).spectrumChanged();
		}
	}
}

	/**
	 * Runs under the monitor lock, so bin count changes and display reads wait until the whole
	 * block has been analysed.
	 */
	public boolean apply(final int[] pcm_samples, int[] midi_events, final int position, final int length, final float samplerate,  double carrier_level, double modulator_level, double noise_level) {
		
		synchronized (this) {

			// if the effect is not in playback mode, ensure that playback has
			// started.
			if (!playing) {
				startPlay();
			}

			// if the panel for this effect is not visible, abort analysis process
			if (!panelVisible)
				return true;

			// A zero bin count would make every array empty and every task range zero, so the
			// block is skipped.
			if (binCount == 0)
				return true;

			// store the sample data
			analyzer.allocate((int) (samplerate * position / pcm_samples.length) + 3, pcm_samples.length);
			analyzer.write(pcm_samples);

			// create all arrays sized according to the requested number of bins
			boolean reinitialize = false;

			if (previousLevels == null) {
				previousLevels = new double[binCount];
				reinitialize = true;
			}
			if (previousLevels.length != binCount) {
				previousLevels = new double[binCount];
				reinitialize = true;
			}
			if (peakLevels == null) {
				peakLevels = new double[binCount];
				reinitialize = true;
			}
			if (peakLevels.length != binCount) {
				peakLevels = new double[binCount];
				reinitialize = true;
			}

			if (accumulator == null) {
				accumulator = new double[binCount];
				reinitialize = true;
			}
			if (accumulator.length != binCount) {
				accumulator = new double[binCount];
				reinitialize = true;
			}

			if (holdLevels == null) {
				holdLevels = new double[binCount];
				reinitialize = true;
			}
			if (holdLevels.length != binCount) {
				holdLevels = new double[binCount];
				reinitialize = true;
			}
			if (displayLevels == null) {
				displayLevels = new double[binCount];
				reinitialize = true;
			}
			if (displayLevels.length != binCount) {
				displayLevels = new double[binCount];
				reinitialize = true;
			}
			if (displayPeaks == null) {
				displayPeaks = new double[binCount];
				reinitialize = true;
			}
			if (displayPeaks.length != binCount) {
				displayPeaks = new double[binCount];
				reinitialize = true;
			}
			// if array dimensions have changed, reset all arrays and discard any
			// queued analysis items
			if (reinitialize) {
			
				for (int i = 0; i < (binCount); i++) {
					previousLevels[i] = 0.0;
					peakLevels[i] = 0.0;		
					accumulator[i] = 0.0;
					holdLevels[i] = 0.0;
				}
				// Keeps only the newest block: with size 5 this discards four, so stale blocks
				// from the old bin layout are not analysed.
				for (int j = analyzer.size() - 2; j >= 0; j--) {
					analyzer.discard();
				}
				for (final Iterator it = workers.iterator(); it.hasNext();) {
					SpectrumAnalysisTask task = (SpectrumAnalysisTask) it.next();
					task.reset();
				}
			}
			// if the executor service is ready
			if (!ExecutorHolder.executor.isShutdown()) {
				int cnt=0, start = 0, step, end;
				// Quarter split; with 1000 bins the ranges are 0-250, 250-500, 500-750, then
				// 750-1000. The last end is forced to binCount so rounding never drops bins.
				step = end = (int)(binCount/4f);

				// assign start and end analysis points for each thread according
				// to the number of bins requested
				// this allows the analysis to be threaded according to the output
				// requirement
				for (final Iterator it = workers.iterator(); it.hasNext();) {
					SpectrumAnalysisTask task = (SpectrumAnalysisTask) it.next();
					task.startBin = start;
					task.endBin = end;
					task.sampleRate = samplerate;
					// The position argument is passed to the tasks as the channel count.
					task.channelCount = position;
					task.samples = pcm_samples;
					cnt++;
					start = end;
					end += step;
					if (cnt == 3)
						end = binCount;
				}
				// invoke the analysis threads
				try {
					List<Future<Boolean>> futures = ExecutorHolder.executor.invokeAll(workers);
					// Starts false, and false AND anything stays false, so this loop only waits
					// for each future and never returns early.
					boolean returns = false;
					for (Future<Boolean> future : futures) {
						returns &= !future.get();
						if (returns) {
							return false;
						}
					}
				}

				catch (RejectedExecutionException re) {
				} 
				catch (InterruptedException | ExecutionException e) {
					ErrorLogger.log(   new PackedTextDecoder(new long[] { 8606586804870328145L, 8373597506691984585L, -3020318764078155375L, 4986676625472195677L, -8640393219115766812L,-6222332934280751636L}).toString() + e);
					return false;
				}
				
				// Repeats until no task reports a pending block; each pass discards one buffered
				// block and lowers every task's counter by one.
				boolean blockCheckFlag=false;
				while(!blockCheckFlag) {
				blockCheckFlag=true;
				for (final Iterator it = workers.iterator(); it.hasNext();) {
					SpectrumAnalysisTask task = (SpectrumAnalysisTask) it.next();

					// remove and discard spent analysis blocks (i.e. blocks from
					// which analysis has been completed by all threads)
					if (task.blockIndex > 0) {
						blockCheckFlag=false;
						analyzer.discard();
						for (final Iterator itb = workers.iterator(); itb
								.hasNext();) {
							SpectrumAnalysisTask other = (SpectrumAnalysisTask) itb
									.next();
							--other.blockIndex;
						}
						break;
					}
				}
				}
			}
			return true;
		}
	}
}
