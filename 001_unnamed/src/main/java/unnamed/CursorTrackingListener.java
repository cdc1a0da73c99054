/*
 * Mouse-motion listener on the spectrum graph panel that copies each pointer position into the
 * dialog's cursor overlay and repaints it, so the readout follows the mouse.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class CursorTrackingListener extends MouseMotionAdapter {
    private SpectrumGraphPanel owner;

    CursorTrackingListener(SpectrumGraphPanel spectrumGraphPanel) {
        owner = spectrumGraphPanel;
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        owner.owner.cursorOverlay.mouseX = e.getX();
        owner.owner.cursorOverlay.mouseY = e.getY();
        owner.owner.cursorOverlay.repaint();
    }
}
