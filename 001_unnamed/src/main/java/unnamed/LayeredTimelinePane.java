/*
 * A layered timeline pane that reports each repaint to the owner's repaintListener, lays out
 * through TimelineLayout, and keeps the owner's zoomModel on the palette layer.
 */
package unnamed;

import java.util.Objects;

import javax.swing.JLayeredPane;

public final class LayeredTimelinePane extends JLayeredPane {
  private MidiEditorPanel owner;

  @Override
  public final void repaint() {
    super.repaint();

    // The listener is optional; when it is null, repaint only repaints.
    if (this.owner.repaintListener != null) {
      this.owner.repaintListener.repainted();
    }
  }

  public LayeredTimelinePane(MidiEditorPanel owner) {
    super();
    Objects.requireNonNull(owner);
    this.owner = owner;
    this.setLayout(new TimelineLayout(owner));
    this.add(owner.zoomModel, PALETTE_LAYER);
  }
}
