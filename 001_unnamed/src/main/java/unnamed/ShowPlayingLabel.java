/*
 * Posted by PlaybackTask when playState playback starts. Sets that tab's status label to the
 * decoded constant text that ShowPlayingText puts on playerState.
 */
package unnamed;

import java.util.Objects;

final class ShowPlayingLabel implements Runnable
{
    private PlaybackTask owner;
    
    ShowPlayingLabel (PlaybackTask playbackTask)
    {
        super ();
        Objects.requireNonNull (playbackTask);
        this.owner = playbackTask;
    }

    @Override
    public final void run ()
    {
        this.owner.owner.playState.statusLabel.setText (StringDecoder2.decode (new LongArrayString (new long [] { -7925170315848347264L, 6947021383679376600L }).toString ()));
    }
}
