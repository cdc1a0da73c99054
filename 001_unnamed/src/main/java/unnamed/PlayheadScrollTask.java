/*
 * Sets view.timeline to position / 1000 and reads back its pixel x. When that x lies past the
 * right edge of the visible area, it scrolls view.component. It then moves the panel's own
 * timeline and shows the engine's CPU load on MidiManager.statusBar. It must run on the event
 * dispatch thread, which both timer tasks arrange.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.Objects;

// -----------------------------------------------------------------
// PlayheadScrollTask - scrolls the mixer panel and moves the playhead
// during playback.
// -----------------------------------------------------------------
final class PlayheadScrollTask implements Runnable {

    private long position;
    private ViewPanel owner;

    PlayheadScrollTask(ViewPanel owner, long position) {
        this.position = position;
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final void run() {
        owner.view.timeline.setPosition(position / 1000.0);
        // Read back after setPosition so that the scroll check uses the new pixel position.
        int timelineX = owner.view.timeline.getPosition();
        Rectangle visible = owner.view.component.getVisibleRect();
        // A playhead inside the visible area, or to its left, causes no scroll.
        if (timelineX > visible.x + visible.width) {
            visible = new Rectangle(timelineX, visible.y, timelineX + visible.width - 5, visible.height);
            owner.view.component.scrollRectToVisible(visible);
        }
        owner.timeline.setPosition(position / 1000.0);
        MidiManager.statusBar.setCpuLoad(owner.engine.cpuLoad);
    }
}
