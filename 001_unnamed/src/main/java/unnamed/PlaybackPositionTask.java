/*
 * Runs on a timer to keep looped playback aligned: it moves the engine's microsecond offset
 * forward each time the output passes the end of a loop segment, and rewinds the sequencer when it
 * passes `duration`. It does nothing while input is enabled or looping is off.
 */
package unnamed;

import java.util.Objects;
import java.util.TimerTask;

public final class PlaybackPositionTask extends TimerTask 
{
  private AudioEngine mixer;
  
  public PlaybackPositionTask(AudioEngine engine)
  {
    this.mixer = Objects.requireNonNull (engine);
  }
  
  @Override
  public final void run ()
  {
    if (mixer.inputEnabled || !mixer.loopEnabled)
      return;
    
    if (mixer.midiEnabled && mixer.sequencer != null && 
        mixer.sequencer.getMicrosecondPosition() / 1000000.0 > mixer.duration)
      mixer.sequencer.setMicrosecondPosition((long) (mixer.position * 1000000.0));
    
    long pos = mixer.output.getMicrosecondPosition ();
    
    if (mixer.retainTail) {
      
      // Here `cpuLoadHistory` entries serve as successive segment lengths in seconds, cycling
      // through indices 0 to 15 via `underruns`.
      if ((pos - mixer.offset) / 1000000.0 > mixer.cpuLoadHistory [mixer.underruns]) {
        
        mixer.offset += mixer.cpuLoadHistory [mixer.underruns] * 1000000.0;
        mixer.underruns++;
        if (mixer.underruns >= 16)
          mixer.underruns = 0;
      }
    } else if ((pos - mixer.offset) / 1000000.0 > mixer.duration - mixer.position) {
      
      mixer.offset += (mixer.duration - mixer.position) * 1000000.0;
    }
  }
}
