package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * The spectrum view of the audio preview dialog. The dialog's scan draws into samples through
 * graphics and sets done; the panel then shows the image.
 */
public final class WaveformPanel extends JPanel
{
    /** The image the scan draws into; null until clear has made one of the panel's size. */
    public BufferedImage samples;
    /** Draws into samples. */
    public Graphics2D graphics;
    /** Set when the scan has finished drawing. */
    public boolean done;

    public WaveformPanel(final AudioPreviewDialog audioPreviewDialog)
    {
        super();
        Objects.requireNonNull(audioPreviewDialog);
    }

    /**
     * Starts a new drawing: an empty image of the panel's size in its background colour. samples
     * stays null when the panel has no size yet.
     */
    public final void clear()
    {
        this.cancel();
        final Rectangle bounds = this.getBounds();
        if (bounds.width <= 0 || bounds.height <= 0)
            return;
        this.samples = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
        this.graphics = this.samples.createGraphics();
        this.graphics.setColor(this.getBackground());
        this.graphics.fillRect(0, 0, bounds.width, bounds.height);
        this.graphics.setColor(this.getForeground());
        this.repaint();
    }

    /**
     * Drops the drawing and its image.
     */
    public final void cancel()
    {
        if (this.graphics != null)
            this.graphics.dispose();
        this.graphics = null;
        this.samples = null;
        this.done = false;
    }

    @Override
    protected final void paintComponent(final Graphics g)
    {
        super.paintComponent(g);
        final BufferedImage image = this.samples;
        if (this.done && image != null)
            g.drawImage(image, 0, 0, this);
    }
}
