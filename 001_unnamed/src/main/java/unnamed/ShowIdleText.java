/*
 * Posted by PlaybackTask after playerState playback ends. Sets that tab's status label to the
 * decoded constant text that ShowIdleLabel puts on playState.
 */
package unnamed;

import java.util.Objects;

final class ShowIdleText implements Runnable
{
    private PlaybackTask owner;
    
    ShowIdleText (PlaybackTask playbackTask)
    {
        super ();
        Objects.requireNonNull (playbackTask);
        this.owner = playbackTask;
    }

    @Override
    public final void run ()
    {
        this.owner.owner.playerState.statusLabel.setText (StringDecoder2.decode (new LongArrayString (new long [] { -6748445321844672812L, 7454922600929383006L }).toString ()));
    }
}
