/*
 * Draws the axes of a spectrum plot plus an off-screen image of the plot, with a
 * CursorReadoutOverlay filling the panel on top. The constructor creates the overlay, stores it on
 * the dialog and attaches CursorTrackingListener. resizeBuffer makes a fresh image sized to the
 * plot area and exposes its Graphics2D as bufferGraphics. paintComponent draws frequency ticks
 * along the bottom and three dB ticks down the left, then the image once bufferReady is set. The
 * plot area starts 30 px from the left and 15 px from the top and bottom.
 */
package unnamed;

import com.evdelor.oreffect.EffectGraph;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public final class SpectrumGraphPanel extends JPanel {
    BufferedImage buffer = null;
    Graphics2D bufferGraphics = null;
    /**
     * Set by PlotRefreshTask; while false, paintComponent leaves the image out.
     */
    boolean bufferReady = false;
    final SpectrumDialog owner;

    public SpectrumGraphPanel(SpectrumDialog spectrumDialog0) {
        owner = spectrumDialog0;
        setPreferredSize(new Dimension(100, 150));
        final GridBagLayout gridBagLayout = new GridBagLayout();
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        this.setLayout(gridBagLayout);
        // The dialog's cursorOverlay field is assigned here, so it exists only once this panel has
        // been constructed.
        owner.cursorOverlay = new CursorReadoutOverlay(owner);
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        // fill 1 is GridBagConstraints.BOTH; with both weights at 1 the overlay covers the whole
        // panel.
        gridBagConstraints.fill = 1;
        gridBagLayout.setConstraints(owner.cursorOverlay, gridBagConstraints);
        add(owner.cursorOverlay);
        addMouseMotionListener(new CursorTrackingListener(this));
    }

    public final void resizeBuffer() {
        final Rectangle bounds = getBounds();
        // Width loses the 30 px left margin plus the panel's x offset, and height loses 15 px top
        // and bottom, e.g. bounds 430x330 at x=0 give a 400x300 image.
        bounds.width -= 30 + bounds.x;
        bounds.height -= 30;
        buffer = (BufferedImage) createImage(bounds.width, bounds.height);
        // createImage returns null when the panel is not displayable; buffer then stays null, a
        // message dialog is shown, and paintComponent skips the image.
        if (buffer == null) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-273455540500276882L, 2480216046293284253L, 8586149982351297696L, 6071022933711981078L}).toString()), StringDecoder2.decode(new LongArrayString(new long[]{-422226573780097339L, 5807407844103606013L}).toString()), 0);
            return;
        }
        bufferGraphics = (Graphics2D) buffer.getGraphics();
        // The image is cleared to the background colour, and the pen is left in the foreground
        // colour for later drawing.
        bufferGraphics.setColor(Colors.background);
        bufferGraphics.fillRect(0, 0, bounds.width, bounds.height);
        bufferGraphics.setColor(EffectGraph.FOREGROUND);
    }

    @Override
    public final boolean isOptimizedDrawingEnabled() {
        // Returning false tells Swing that children may overlap, which the full-size overlay does,
        // so repaints handle the overlap.
        return false;
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        final Rectangle bounds = getBounds();
        g.setFont(SpectrumDialog.labelFont);
        g.setColor(SpectrumDialog.labelColor);
        int tick = 1;
        int range = (int) (this.owner.maxFrequency - this.owner.minFrequency);
        // Doubles the tick step in Hz until ticks are at least 40 px apart, e.g. 1000 Hz over 400
        // px: step 64 gives 25.6 px and step 128 gives 51.2 px, so tick is 128. The tick > 0 test
        // ends the loop if the shift overflows.
        for (; tick > 0 && (bounds.width - 30) / ((float) range / tick) < 40.0f; tick <<= 1) {
            // empty;
        }
        // The first labelled tick is one step above minFrequency, and offset is its pixel distance
        // from the plot's left edge.
        int freq = (int) (this.owner.minFrequency + tick);
        double offset = (freq - this.owner.minFrequency) * (bounds.width - 30) / range;
        FontMetrics fontMetrics = g.getFontMetrics();
        Rectangle2D rect = fontMetrics.getStringBounds(new LongArrayString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
        final int height = (int) rect.getHeight();
        LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(new LongArrayString(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
        // Line height minus ascent gives descent plus leading, used with the sample text height to
        // centre the dB labels on their ticks.
        int baseline = (int) (lineMetrics.getHeight() - lineMetrics.getAscent());
        final int count = range / tick;

        // count is 0 when the range is smaller than one step, and then no frequency ticks are
        // drawn.
        if (count <= 0) {

            // empty;
        } else {
            double pixelipertick = (double) tick * (bounds.width - 30) / (this.owner.maxFrequency - this.owner.minFrequency);
            int x;
            // Ticks continue until x passes the panel's right edge; each label starts two pixels
            // per character left of its tick, but never left of the 30 px margin.
            for (int i = 0; (x = (int) Math.round(offset + (double) 30 + i * pixelipertick)) <= bounds.width; ++i) {
                g.drawLine(x, bounds.height - 15, x, bounds.height - 15 + 2);
                String strtick = Integer.toString(freq);
                strtick = strtick + " Hz";
                g.drawString(strtick, Math.max(30, x - (strtick.length() << 1)), bounds.height - 3);
                freq += tick;
            }
        }
        fontMetrics = g.getFontMetrics();
        rect = fontMetrics.getStringBounds("0 dB", g);
        int textWidth = (int) rect.getWidth();
        // The three dB ticks mark 0 at the plot top (y 15), -30 halfway and -60 at the bottom
        // (height - 15), matching the overlay's 60 dB scale; labels end 4 px left of the axis.
        g.drawLine(28, 15, 30, 15);
        g.drawString("0 dB", 30 - textWidth - 4, 15 + (height - baseline) / 2);
        fontMetrics = g.getFontMetrics();
        rect = fontMetrics.getStringBounds("-30 dB", g);
        textWidth = (int) rect.getWidth();
        g.drawLine(28, 15 + (bounds.height - 30) / 2, 30, 15 + (bounds.height - 30) / 2);
        g.drawString("-30 dB", 30 - textWidth - 4, 15 + (bounds.height - 30) / 2 + (height - baseline) / 2);
        fontMetrics = g.getFontMetrics();
        rect = fontMetrics.getStringBounds("-60 dB", g);
        textWidth = (int) rect.getWidth();
        g.drawLine(28, bounds.height - 15, 30, bounds.height - 15);
        g.drawString("-60 dB", 30 - textWidth - 4, bounds.height - 15 + (height - baseline) / 2);
        // The image goes at the plot origin (30, 15), only after resizeBuffer has created it and
        // bufferReady is set.
        if (buffer != null) {
            if (bufferReady) {
                g.drawImage(buffer, 30, 15, this);
            }
        }
    }
}
