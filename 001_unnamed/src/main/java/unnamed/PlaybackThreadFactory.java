package unnamed;

import java.util.Objects;
import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of the pool an engine renders its channels on, during playback and render.
 */
final class PlaybackThreadFactory implements ThreadFactory
{
    PlaybackThreadFactory(AudioEngine engine)
    {
        Objects.requireNonNull(engine);
    }

    @Override
    public final Thread newThread(Runnable target)
    {
        return new Thread(target);
    }
}
