/*
 * Event-thread step of RepaintWaiter2: it repaints the editor's side panel holder, reached through
 * the waiter's editor field.
 */
package unnamed;

import java.util.Objects;

final class RepaintTask implements Runnable
{
    private RepaintWaiter2 owner;
    
    RepaintTask (RepaintWaiter2 repaintWaiter2)
    {
        super ();
        Objects.requireNonNull (repaintWaiter2);
        this.owner = repaintWaiter2;
    }

    @Override
    public final void run ()
    {
        this.owner.editor.sidePanelHolder.repaint ();
    }
}
