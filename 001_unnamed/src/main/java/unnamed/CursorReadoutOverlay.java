/*
 * Overlay for the spectrum plot that draws the frequency and level under the last mouse position;
 * CursorTrackingListener sets mouseX and mouseY and repaints it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

final class CursorReadoutOverlay extends JComponent {
    public int mouseX = 0;
    public int mouseY = 0;
    private SpectrumDialog owner;

    public CursorReadoutOverlay(SpectrumDialog spectrumDialog0) {
        owner = spectrumDialog0;
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Draws only inside the plot area, whose margins (30 px left, 15 px top and bottom) match
        // SpectrumGraphPanel.
        if (mouseX >= 30 && mouseX < this.getWidth() && mouseY >= 15 && mouseY < this.getHeight() - 15) {
            g.setFont(SpectrumDialog.labelFont);
            final int freq = (int) Math.round(this.owner.minFrequency + (this.owner.maxFrequency - this.owner.minFrequency) * (double) (mouseX - 30) / (double) (this.getWidth() - 30));
            // Level maps 0 dB at the top margin to 60 dB down at the bottom, and the int cast
            // keeps whole numbers, e.g. height 330 and mouseY 165 give 60*150/300 = 30, shown as
            // -30.0 dB.
            final float db = (int) MathUtil.round(60.0f * (mouseY - 15) / (this.getHeight() - 30), 1);
            final String readout = freq + " Hz, -" + db + " dB";
            g.setColor(Color.white);
            g.drawString(readout, mouseX, mouseY);
        }
    }
}
