/*
 * Layered workspace surface: WorkspaceLayout sizes its children, the editor's play cursor sits on
 * PALETTE_LAYER above the default-layer content, and the frame plus two supplied listeners receive
 * its mouse and resize events.
 */
package unnamed;

import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.util.Objects;

import javax.swing.JLayeredPane;

/**
 * Displays graphical content and handles input.
 */

public final class WorkspacePane extends JLayeredPane
{
    final AppFrame editor;

    public WorkspacePane (final AppFrame appFrame, final ComponentListener componentListener1, final MouseListener mouseListener1)
    {
        super ();
        Objects.requireNonNull (appFrame);
        this.editor = appFrame;
        this.setLayout (new WorkspaceLayout (this));
        this.addMouseListener (appFrame);
        this.add (appFrame.playCursor, JLayeredPane.PALETTE_LAYER);
        this.addComponentListener (componentListener1);
        this.addMouseListener (mouseListener1);
    }
    
    @Override
    public final void repaint ()
    {
        super.repaint ();
        
        // Each repaint request also notifies the editor's repaintWaiter, when one has been set.
        if (this.editor.repaintWaiter != null)
        {
            this.editor.repaintWaiter.repainted ();
        }
    }
}
