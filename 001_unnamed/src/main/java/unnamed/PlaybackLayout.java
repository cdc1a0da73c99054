/*
 * Lays out a PlaybackPanel's eight buttons at fixed 32x32 cells with one-pixel gaps: either one
 * row of eight or, in compact mode, two rows of four. The mode lives in the static
 * PlaybackPanel.compactMode, which setCompact writes and layoutContainer reads, so it is shared by
 * every panel. Components are reached through the panel's public button fields rather than through
 * the add and remove callbacks.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * Playback panel layout manager.
 */
public final class PlaybackLayout implements LayoutManager {

    private int minWidth;
    private int minHeight;
    private int prefWidth;
    private int prefHeight;
    private PlaybackPanel panel;
    
    /**
     * Constructor.
     * @param parentPanel Playback panel
     */
    public PlaybackLayout(final PlaybackPanel parentPanel) {
        Objects.requireNonNull(parentPanel);
        panel = parentPanel;
        // One row of eight cells: 8 * 32 + 7 gaps = 263 wide, 32 high. The minimum size is always
        // kept equal to the preferred size.
        prefWidth = 263;
        prefHeight = 32;
        minWidth = prefWidth;
        minHeight = prefHeight;
    }

    /**
     * Set compact mode.
     * @param val Boolean
     */
    public void setCompact(final boolean val) {
        // Only the flag and the reported sizes change here; button positions move at the next
        // layoutContainer call, so the container must be revalidated afterwards.
        PlaybackPanel.compactMode = val;
        if (val) {
            // Two rows of four cells: 4 * 32 + 3 = 131 wide and 2 * 32 + 1 = 65 high.
            prefWidth = 131;
            prefHeight = 65;
            minWidth = prefWidth;
            minHeight = prefHeight;
        } else {
            prefWidth = 263;
            prefHeight = 32;
            minWidth = prefWidth;
            minHeight = prefHeight;
        }
    }
    
    @Override
    public void addLayoutComponent(final String name, final Component x) {
    }

    @Override
    public void removeLayoutComponent(Component x) {
    }

    @Override
    public java.awt.Dimension preferredLayoutSize(final Container target) {
        Dimension dim = new Dimension(0, 0);
        final Insets insets = target.getInsets();
        // Insets are added around the fixed content size; with empty insets the result is 263x32,
        // or 131x65 in compact mode.
        dim.width = prefWidth + insets.left + insets.right;
        dim.height = prefHeight + insets.top + insets.bottom;
        return dim;

    }

    @Override
    public java.awt.Dimension minimumLayoutSize(final Container target) {
        Dimension dim = new Dimension(0, 0);
        final Insets insets = target.getInsets();
        dim.width = minWidth + insets.left + insets.right;
        dim.height = minHeight + insets.top + insets.bottom;
        return dim;

    }
    
    @Override
    public void layoutContainer(final Container target) {
        // Positions are fixed pixel values, and the target's actual size is not read, so a larger
        // container just leaves spare space.
        if (PlaybackPanel.compactMode) {
            panel.rewindButton.setBounds(0, 0, 32, 32);
            panel.skipForwardButton.setBounds(33, 0, 32, 32);
            panel.fastForwardButton.setBounds(66, 0, 32, 32);
            panel.recordButton.setBounds(99, 0, 32, 32);
            // The second row starts at y = 33, one pixel below the first row's 32-pixel cells.
            panel.playButton.setBounds(0, 33, 32, 32);
            panel.repeatButton.setBounds(33, 33, 32, 32);
            panel.ejectButton.setBounds(66, 33, 32, 32);
            panel.stopButton.setBounds(99, 33, 32, 32);
        } else {
            panel.rewindButton.setBounds(0, 0, 32, 32);
            panel.skipForwardButton.setBounds(33, 0, 32, 32);
            panel.fastForwardButton.setBounds(66, 0, 32, 32);
            panel.recordButton.setBounds(99, 0, 32, 32);
            panel.playButton.setBounds(132, 0, 32, 32);
            panel.repeatButton.setBounds(165, 0, 32, 32);
            panel.ejectButton.setBounds(198, 0, 32, 32);
            panel.stopButton.setBounds(231, 0, 32, 32);
        }
    }
    
}
