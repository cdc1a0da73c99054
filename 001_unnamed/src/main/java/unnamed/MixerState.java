package unnamed;

import java.util.Vector;

/**
 * The mixer of a ViewPanel: one channel (volume, pan, mute, solo) per track, and the routing
 * that ties each track to its file and tells which tracks are muted or soloed.
 */
public final class MixerState
{
    /** The channels, one per track. */
    public final Vector<Channel> channels;
    /** The routing of the tracks. */
    public final Routing routing;

    /**
     * Create a mixer.
     *
     * @param  count  the number of tracks.
     */
    public MixerState(int count)
    {
        channels = new Vector<Channel>(count);
        routing = new Routing(count);
        for (int i = 0; i < count; i++)
            channels.add(new Channel());
    }

    /**
     * One channel of the mixer.
     */
    public static final class Channel
    {
        /** The volume in dB, -40 to 40. */
        public float volume;
        /** The pan, -1 (left) to 1 (right). */
        public float pan;
        public boolean muted;
        public boolean solo;

        /**
         * Toggle the mute state.
         */
        public final void mute()
        {
            muted = !muted;
        }

        /**
         * Toggle the solo state.
         */
        public final void solo()
        {
            solo = !solo;
        }

        /**
         * Set the volume, clamped to -40..40 dB as AudioTrack clamps its gain.
         *
         * @param  v  the volume in dB.
         * @param  a  whether the change comes from automation; it does not change the value.
         */
        public final void setVolume(float v, boolean a)
        {
            volume = Math.max(Math.min(v, 40.0f), -40.0f);
        }

        /**
         * Set the pan, clamped to -1..1 as AudioTrack clamps its pan.
         *
         * @param  v  the pan.
         * @param  a  whether the change comes from automation; it does not change the value.
         */
        public final void setPan(float v, boolean a)
        {
            pan = Math.max(Math.min(v, 1.0f), -1.0f);
        }
    }

    /**
     * The file of one track and the values of its clips.
     */
    public static final class Route
    {
        /** The file node of the track; null while the track has no file. */
        public AudioFileNode node;
        /** The values of the track, in the order they were added. */
        public final Vector<Double> values = new Vector<Double>(0);

        public final void setNode(AudioFileNode n)
        {
            node = n;
        }

        public final void addValue(double v)
        {
            values.add(v);
        }
    }

    /**
     * What is told the settings of the view, so the routes follow them.
     */
    public interface Routes
    {
        public abstract void apply(Settings s);
    }

    /**
     * The routes of the tracks, with the tracks that are muted or soloed.
     */
    public static final class Routing
    {
        /** Told the settings of the view; null until the view sets it. */
        public Routes routes;
        private final Vector<Route> tracks;
        private final boolean[] muted;
        private final boolean[] soloed;

        Routing(int count)
        {
            tracks = new Vector<Route>(count);
            muted = new boolean[count];
            soloed = new boolean[count];
            for (int i = 0; i < count; i++)
                tracks.add(new Route());
        }

        /**
         * Return the route of a track.
         *
         * @param  i  the track index.
         */
        public final Route get(int i)
        {
            return tracks.get(i);
        }

        public final void setMute(int i, boolean m)
        {
            muted[i] = m;
        }

        public final void setSolo(int i, boolean s)
        {
            soloed[i] = s;
        }
    }
}
