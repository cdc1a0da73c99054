package unnamed;

import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Pop-up menu that lists the effects of one track by name, in chain order. Every item reports to
 * the same listener, which tells the chosen effect by the item's place in items() and the track by
 * trackIndex().
 */
public final class EffectPopupMenu extends JPopupMenu {

    private final JMenuItem[] items;
    private final int trackIndex;

    public EffectPopupMenu(String[] labels, int trackIndex, ActionListener listener) {
        super();
        Objects.requireNonNull(listener);
        this.trackIndex = trackIndex;
        this.items = new JMenuItem[labels.length];
        for (int i = 0; i < labels.length; i++) {
            this.items[i] = this.add(labels[i]);
            this.items[i].addActionListener(listener);
        }
    }

    /** The items, one per effect, in the order of the labels. */
    public final JMenuItem[] items() {
        return this.items;
    }

    /** The track whose effects are listed. */
    public final int trackIndex() {
        return this.trackIndex;
    }
}
