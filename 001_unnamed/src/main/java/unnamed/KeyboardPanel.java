package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * The piano keyboard beside the piano roll: one row per key, key 127 at the top, each as high as
 * a row of the roll (Counters.rowScale), with the C keys numbered by octave.
 */
public final class KeyboardPanel extends JPanel
{
    private static final int WIDTH = 48;
    /** Keys within an octave that are black: C#, D#, F#, G#, A#. */
    private static final boolean[] black = { false, true, false, true, false, false, true, false, true, false, true, false };

    /**
     * The sound bank of the roll, for whoever plays a key that is clicked.
     */
    public PresetList presetList;

    public KeyboardPanel()
    {
        super();
        presetList = null;
        setBackground(Color.white);
    }

    /**
     * Takes over a changed row height.
     */
    public final void refresh()
    {
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(WIDTH, (int) (128 * Counters.rowScale.factor));
    }

    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        double row = Counters.rowScale.factor;
        Rectangle clip = g.getClipBounds();
        g.setFont(Colors.labelFont);
        for (int key = 127; key >= 0; key--) {
            int y = (int) ((127 - key) * row);
            int next = (int) ((128 - key) * row);
            if (clip != null && (next < clip.y || y > clip.y + clip.height))
                continue;
            if (black[key % 12]) {
                g.setColor(Color.black);
                g.fillRect(0, y, WIDTH * 2 / 3, next - y);
            }
            g.setColor(Color.gray);
            g.drawLine(0, next - 1, getWidth(), next - 1);
            // Octaves are numbered from -1, so key 60 is C4.
            if (key % 12 == 0 && row >= 8.0) {
                g.setColor(Color.darkGray);
                g.drawString("C" + (key / 12 - 1), WIDTH * 2 / 3 + 2, next - 2);
            }
        }
    }
}
