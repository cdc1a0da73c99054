/*
 * Posted by PlaybackTask when playerState playback starts. Sets that tab's status label to the
 * decoded constant text that ShowPlayingLabel puts on playState.
 */
package unnamed;

import java.util.Objects;

final class ShowPlayingText implements Runnable
{
    private PlaybackTask owner;
    
    ShowPlayingText (PlaybackTask playbackTask)
    {
        super ();
        Objects.requireNonNull (playbackTask);
        this.owner = playbackTask;
    }

    @Override
    public final void run ()
    {
        this.owner.owner.playerState.statusLabel.setText (StringDecoder2.decode (new LongArrayString (new long [] { -7925170315848347264L, 6947021383679376600L }).toString ()));
    }
}
