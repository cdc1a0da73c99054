package unnamed;

import java.awt.Graphics;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * Rounded row behind a label, value and unit field of the gain editor. The fields are not opaque,
 * so the row's background shows through them.
 */
public final class RowPanel extends JPanel
{
    public RowPanel(final GainEditorPanel gainEditorPanel)
    {
        super();
        Objects.requireNonNull(gainEditorPanel);
        // The corners are painted by paintComponent, so the panel itself is not opaque.
        this.setOpaque(false);
    }

    @Override
    protected final void paintComponent(final Graphics g)
    {
        // The corners show the parent, the inside the row's own colour.
        Colors.paintBackground(this, g);
        g.setColor(this.getBackground());
        g.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), 8, 8);
    }
}
