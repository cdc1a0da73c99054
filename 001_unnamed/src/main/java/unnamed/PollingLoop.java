/*
 * Keeps its thread busy while the track's playing flag stays true, waking every 100 ms to check
 * again. An interrupt is logged and the loop goes on, so only clearing that flag ends it.
 */
package unnamed;

public final class PollingLoop implements Runnable {

    private AudioTrack track;

    public PollingLoop(AudioTrack track) {
        super();
        this.track = track;
    }

    @Override
    public final void run() {
        while (this.track.playing) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                ErrorLog.log(new LongArrayString(new long[]{7888124176522108260L, -4501904825532374852L, 7751121002708171280L, -4445718181243287055L, 8572578457018254409L, 3151725142149356955L, -3121322409012118596L}).toString() + e);
            }
        }

    }
}
