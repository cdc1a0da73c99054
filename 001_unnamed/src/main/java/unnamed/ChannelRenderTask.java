/*
 * Renders one block of audio for a strided subset of the mixer's channels and adds each result
 * into the shared mix buffer and into any busses that take the channel. The task starts at
 * `startIndex` and steps by eight, so tasks with different starting offsets below eight render
 * disjoint channels of the same `AudioEngine`. For each channel it sizes the channel's buffers,
 * has the track process its sources, and applies gain and pan with automation. It also records
 * peak and level readings as timed events before mixing. `invokeInOrder` sets the shared `keys`
 * array and the `keyPass` flag on every task before each executor pass; `render` reads both.
 */
package unnamed;

import com.evdelor.oreffect.Automation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

final class ChannelRenderTask implements Callable 
{
  /**
   * First channel index this task handles; it then takes every eighth channel after it.
   */
  private int startIndex;
  /**
   * When false, level readings are still reset every tenth of a second but no `TimedValue` events
   * are added to tracks.
   */
  boolean emitEvents;
  /**
   * Selects which block-sized slice of the mix and bus buffers this render writes to, at sample
   * offset frameOffset * mixPosition.length.
   */
  int frameOffset;
  /** The channels a side-chaining effect of another track reads as its key; a pass renders those (keyPass) or the others. */
  boolean keys [];
  /**
   * True in the first pass, which renders only the key channels; false in the second, which
   * renders the rest.
   */
  boolean keyPass;
  private AudioEngine mixer;
  
  public ChannelRenderTask(AudioEngine engine, int startIndex)
  {
    this.mixer = Objects.requireNonNull(engine);
    this.startIndex = startIndex;
  }

  private Boolean render ()
  {
    final AudioBuffer2 mixb = mixer.mixPosition;
    final int bufferSize = mixb.length;
    
    // allocate input buffers
    for (int i = startIndex; i < mixer.channels.length; i+= 8) {
      
      AudioBuffer2 b;
      if (mixer.leftBuffers [i] == null) {
        mixer.leftBuffers [i] = new AudioBuffer2 ();
        mixer.leftBuffers [i].setLength (bufferSize);
      }
      if ((b = mixer.leftBuffers [i]).length != bufferSize)
        mixer.leftBuffers [i].setLength (bufferSize);
      if (mixer.rightBuffers [i] == null) {
        mixer.rightBuffers [i] = new AudioBuffer2 ();
        mixer.rightBuffers [i].setLength (bufferSize);
      }
      if ((b = mixer.rightBuffers [i]).length != bufferSize)
        mixer.rightBuffers [i].setLength (bufferSize);
      if (mixer.sideBuffers [i] == null) {
        mixer.sideBuffers [i] = new AudioBuffer2 ();
        mixer.sideBuffers [i].setLength (bufferSize);
      }
      if ((b = mixer.sideBuffers [i]).length != bufferSize)
        mixer.sideBuffers [i].setLength (bufferSize);
      // Tail buffers are zeroed when created or resized, so a new length never carries stale
      // samples into the track's tail.
      if (mixer.tailBuffers [i] == null) {
        mixer.tailBuffers [i] = new AudioBuffer2 ();
        mixer.tailBuffers [i].setLength (bufferSize);
        for (int j = 0; j < bufferSize; j++)
          mixer.tailBuffers [i].samples [j] = 0;
      }
      if ((b = mixer.tailBuffers [i]).length != bufferSize) {
        mixer.tailBuffers [i].setLength (bufferSize);
        for (int j = 0; j < bufferSize; j++)
          mixer.tailBuffers [i].samples [j] = 0;
      }
    }
    
    for (int i = startIndex; i < mixer.channels.length; i += 8) {
      
      // Channels belonging to the other pass are left untouched here.
      if (keys [i] != keyPass)
        continue;
      mixer.leftBuffers [i].start = mixer.mixPosition.start;
      mixer.leftBuffers [i].end = mixer.mixPosition.end;
      
      mixer.rightBuffers [i].start = mixer.mixPosition.start;
      mixer.rightBuffers [i].end = mixer.mixPosition.end;
      
      mixer.sideBuffers [i].start = mixer.mixPosition.start;
      mixer.sideBuffers [i].end = mixer.mixPosition.end;
      
      // reset the active flag of the channel buffer
      mixer.leftBuffers [i].active = false;
      
      // check whether any routing uses this channel as an input
      AudioTrack track = mixer.channels [i];
      // Set when any channel's sidechain lists this channel as a target; passed to `processBlock`
      // so the track handles its tail buffer accordingly.
      boolean retainTail = false;
      
      for (int j = 0; j < mixer.channels.length && !retainTail; j++)
        if (mixer.channels [j].sidechain != null)
          for (int k = 0; k < mixer.channels [j].sidechain.targets.size () && !retainTail; k++)
            if (mixer.channels [j].sidechain.getTarget (k) == i)
              retainTail = true;
      
      // Only a track with sources is rendered; a false result from `processBlock` ends this task
      // at once, leaving later channels of the stride unprocessed for this block.
      if (track.sources.size () > 0) {
        
        // render the track's audio
        AudioBuffer2 lb = mixer.leftBuffers [i];
        AudioBuffer2 rb = mixer.rightBuffers [i];
        AudioBuffer2 leftBuffers [] = mixer.leftBuffers;
        AudioBuffer2 sb = mixer.sideBuffers [i];
        AudioBuffer2 tb = mixer.tailBuffers [i];
        if (!track.processBlock (lb, rb, leftBuffers, mixer.format, 
                           mixer.mixPosition.start, mixer.mixPosition.end, sb, tb, 
                           retainTail))
          return Boolean.FALSE;
      }
      
      // process audio in leftBuffer
      int sampleCount = mixer.mixPosition.length;
      float sampleRate = mixer.format.getSampleRate ();
      int channelCount = mixer.format.getChannels ();
      float level, gain = 1f;
      double time;
      
      // Only a buffer marked active after processing gets gain, pan and mixing; otherwise the else
      // branch below only keeps the level timer moving.
      if (mixer.leftBuffers [i].active) {
        
        int samples [] = mixer.leftBuffers [i].samples;
        // Gain in decibels becomes a linear factor, e.g. -6 dB gives 10^(-0.3), about 0.501.
        float channelGain = (float) Math.pow (10, track.getGain2 () / 20f);
        float channelPan = track.getPan ();
        Automation gainAutomation = track.getAutomation (0);
        Automation panAutomation = track.getAutomation (1);
        float pan = 0f;
        
        // Samples are interleaved left/right pairs: the body handles index j, increments it, then
        // handles j+1, so the loop advances two samples per pass.
        for (int j = 0; j < sampleCount; j++) {
          
          // Time in seconds since block start divides by channels times rate, e.g. j = 88200 at
          // 44100 Hz stereo gives start + 1.0.
          time = mixer.leftBuffers [i].start + ((double) j / (channelCount * sampleRate));
          
          if (panAutomation.getIsActive ())
            pan = (float) (panAutomation.getValueAt (time) / 100f);
          
          if (gainAutomation.getIsActive ())
            gain = (float) Math.pow (10, (gainAutomation.getValueAt (time) / 20f));
          
          // Pan factors weight left by (1 - pan) and right by (1 + pan); pan automation of 50
          // gives 0.5, so left is halved and right is scaled by 1.5. Results are clamped to the
          // int range.
          float sample = samples [j] * channelGain * (1f - channelPan) * gain * (1f - pan);
          level = Math.abs (sample) / ((float) Integer.MAX_VALUE);
          if (mixer.channelPeaks [i] < level)
            mixer.channelPeaks [i] = level;
          samples [j++] = (int) Math.min (Math.max (sample, Integer.MIN_VALUE), Integer.MAX_VALUE);
          sample = samples [j] * channelGain * (channelPan + 1) * gain * (pan + 1f);
          level = Math.abs (sample) / ((float) Integer.MAX_VALUE);
          if (mixer.channelLevels [i] < level)
            mixer.channelLevels [i] = level;
          samples [j] = (int) Math.min (Math.max (sample, Integer.MIN_VALUE), Integer.MAX_VALUE);
    
          // record the levels every tenth of a second
          if (mixer.channelEnergy [i] < time - .1) {
            
            // No event is added within the last 0.2 s before `duration`.
            if (time < mixer.duration - .2 && emitEvents)
              track.addEvent (new TimedValue (mixer.channelPeaks [i], 
                mixer.channelLevels [i], time));
            mixer.channelPeaks [i] = 0f;
            mixer.channelLevels [i] = 0f;
            mixer.channelEnergy [i] = time;
          }
        }
        
        // mark all busses with this channel in them as active
        if (mixer.busses != null) {
          
          // Bus k belongs to the k-th channel that has a sidechain, so k advances only on such
          // channels; that channel's buffer is marked active for its own render.
          for (int j = 0, k = 0; j < mixer.channels.length; j++)
            if (mixer.channels [j].sidechain != null) {
        
              if (mixer.busses [k].slotEnabled [i]) {

                mixer.leftBuffers [j].active = true;
                mixer.busses [k].params.active = true;
              }
              
              k++;
            }
        }

        // check if there is a sidechain effect that uses this track as a sidechain input
        boolean sideChainRequired = false;
        
        // A channel feeding a non-pass-through sidechain input is not added to the main mix.
        for (int j = 0; j < mixer.channels.length && !sideChainRequired; j++) {
          
          track = mixer.channels [j];
          
          if (track.sidechain != null)
            for (int k = 0; k < track.sidechain.targets.size () && !sideChainRequired; k++)
              if (mixer.channels [j].sidechain.getTarget (k) == i && !mixer.channels [j].sidechain.isPassThrough (k))
                sideChainRequired = true;
        }

        // add to master bus
        if (mixer.mainBus.slotEnabled [i] && mixer.channels [i].sidechain == null && 
            (!mixer.channels [i].soloMuted || mixer.channels [i].soloed) && !sideChainRequired) {
          
          int mb [] = mixer.mixBuffers [mixer.bufferIndex].samples;
          int cb [] = mixer.leftBuffers [i].samples;
          
          // The main mix buffer holds several blocks; this task writes only the slice chosen by
          // `frameOffset`.
          int offset = frameOffset * mixer.mixPosition.length;
          
          // Locking on the array serializes the read-add-clamp with other tasks adding channels
          // into the same buffer.
          synchronized (mb) {
            
            for (int j = 0; j < sampleCount; j++)
              mb [offset + j] = (int) Math.min (Math.max ((float) 
                mb [offset + j] + cb [j], Integer.MIN_VALUE), Integer.MAX_VALUE);
          }
        }

        // distribute to any busses that use this channel as a source
        if (mixer.busses != null)
          for (int j = 0; j < mixer.busses.length; j++)
            if (mixer.busses [j].slotEnabled [i] && !mixer.busses [j].bypassed &&
               (!mixer.busses [j].soloed || mixer.busses [j].armed)) {
                
              int cb [] = mixer.leftBuffers [i].samples;
              // Bus buffers are summed the same way as the main mix, with the same offset, locking
              // and clamping.
              int bb [] = mixer.busses [j].getParams ();
                 
              int offset = frameOffset * mixer.mixPosition.length;
            
              synchronized (bb) {
                
                for (int k = 0; k < sampleCount; k++)
                  bb [offset + k] = (int) Math.min (Math.max ((float) 
                    bb [offset + k] + cb [k], Integer.MIN_VALUE), Integer.MAX_VALUE);
              }
            }
      } else 
        for (int j = 0; j < sampleCount; j++) {

          // An inactive channel still advances its reading timer, once per stereo pair, and emits
          // zero-level events so the track's event timeline has no gaps.
          if (j % 2 != 0) {
            
            time = mixer.leftBuffers [i].start + ((double) j / (channelCount * sampleRate));
            
            if (mixer.channelEnergy [i] < time - .1) {

              if (time < mixer.duration - .2 && emitEvents)
                track.addEvent (new TimedValue (0, 0, time));
              mixer.channelPeaks [i] = 0f;
              mixer.channelLevels [i] = 0f;
              mixer.channelEnergy [i] = time;
            }
          }
        }
    }
    
    return Boolean.TRUE;
  }

  /**
   * Runs the tasks in two passes: the tracks whose buffer a side-chaining effect of another track
   * reads as its key, then the others, so that the effect reads the key's finished block; the
   * first pass only where there is such a key.
   */
  static List invokeInOrder (AudioEngine engine, ExecutorService executor, Set tasks) throws InterruptedException
  {
    // A channel is a key when another channel has a side-chaining effect whose `getOrder()` names
    // it; an effect naming its own channel does not count.
    boolean keys [] = new boolean [engine.channels.length];
    boolean keyed = false;
    for (int j = 0; j < keys.length; j++) {
      Object slots [] = engine.channels [j].getEffects ().toArray ();
      for (int k = 0; k < slots.length; k++)
        if (((EffectSlot) slots [k]).getActiveEffect ().allowsSideChaining () && ((EffectSlot) slots [k]).getOrder () != j)
          keyed = keys [((EffectSlot) slots [k]).getOrder ()] = true;
    }
    List results = new ArrayList ();
    // Without a key, one pass renders every track.
    for (int pass = keyed ? 0 : 1; pass < 2; pass++) {
      // Every task shares the same keys array; only `keyPass` changes between passes.
      for (Object task : tasks) {
        ((ChannelRenderTask) task).keys = keys;
        ((ChannelRenderTask) task).keyPass = pass == 0;
      }
      // `invokeAll` waits for every task to finish, so all key channels are complete before the
      // second pass starts.
      results.addAll (executor.invokeAll (tasks));
    }
    // Holds the futures of both passes in run order, or only the second pass when there is no key.
    return results;
  }

  @Override
  public final Object call ()
  {
    // Returns Boolean.FALSE if a track failed to process its block, otherwise Boolean.TRUE.
    return render ();
  }
}
