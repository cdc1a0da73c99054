/*
 * Posted by PlaybackTask after playState playback ends. Sets that tab's status label to the
 * decoded constant text that ShowIdleText puts on playerState.
 */
package unnamed;

import java.util.Objects;

final class ShowIdleLabel implements Runnable
{
    private PlaybackTask owner;
    
    ShowIdleLabel (PlaybackTask playbackTask)
    {
        super ();
        Objects.requireNonNull (playbackTask);
        this.owner = playbackTask;
    }
    
    @Override
    public final void run ()
    {
        this.owner.owner.playState.statusLabel.setText (StringDecoder2.decode (new LongArrayString (new long [] { -6748445321844672812L, 7454922600929383006L }).toString ()));
    }
}
