/*
 * Draws the equalizer's combined frequency response over a labelled grid. Each repaint reads the
 * three band gains and two crossover frequencies from the owning panel's effect and fills low,
 * band and high shapes through EqualizerCurves. It then sums them, weighted by each band's linear
 * gain, into one response buffer. It paints the frequency and level grid with captions, a
 * translucent fill under the curve and the curve itself on a logarithmic axis from 20 Hz to 20
 * kHz. The curve buffers persist between paints and are reallocated only when the point count
 * changes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * This panel visualizes the frequency response of the equalizer.
 *
 */
final class EqualizerGraphPanel extends JPanel {

    /**
     * The equalizer panel.
     */
    private SimpleEqualizerPanel panel;
    /**
     * The band gains data buffer.
     */
    private float[] bandGains;
    /**
     * The crossover frequencies buffer.
     */
    private float[] filterParams;
    /**
     * The number of points in the response curves.
     */
    private int pointCount;
    /**
     * The response curve buffer.
     */
    private float[] response;
    /**
     * The lowpass response buffer.
     */
    private float[] lowBuffer;
    /**
     * The bandpass response buffer.
     */
    private float[] midBuffer;
    /**
     * The highpass response buffer.
     */
    private float[] highBuffer;

    /**
     * Creates a new panel instance.
     *
     * @param panel the equalizer panel
     * @param effect the simple equalizer object
     */
    EqualizerGraphPanel(SimpleEqualizerPanel panel, SimpleEqualizer effect) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
        setBackground(EffectGraph.BACKGROUND);
        // The tooltip text comes from a packed string and passes through the effect's
        // translations, so it follows the effect's language.
        setToolTipText(effect.translations.translate(new PackedTextDecoder(new long[]{338299453232774099L,
                1514595292725536471L, -1877785139757590220L, 4196830612205766255L}).toString()));
        // Gains and crossovers have fixed sizes of three bands and two edges. The curve buffers
        // stay null until the first paint, because their length depends on the sample rate.
        bandGains = new float[3];
        filterParams = new float[2];
        pointCount = 0;
        response = null;
        lowBuffer = null;
        midBuffer = null;
        highBuffer = null;
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // The paint snapshots the current gains, so changes made between repaints only show up on
        // the next paint.
        bandGains[0] = panel.effect.getGain(0);
        bandGains[1] = panel.effect.getGain(1);
        bandGains[2] = panel.effect.getGain(2);
        filterParams[0] = panel.effect.lowFrequency;
        filterParams[1] = panel.effect.highFrequency;
        // This holds the audio format's sample rate, and the same value is passed to every curve
        // function below.
        float nyquistRate = panel.format.getSampleRate();
        float res = 200 / nyquistRate;
        // The point count comes to about sampleRate / 50. At 48000 Hz, res is about 0.00417 and 4
        // / res is about 960 points.
        pointCount = (int) (4.0f / res);
        // The point count is forced odd, so 960 becomes 961.
        if (pointCount % 2 != 1) {
            pointCount++;
        }
        // Each buffer is allocated on first use and replaced only when the length no longer
        // matches, so repaints at an unchanged rate reuse the arrays.
        if (lowBuffer == null) {
            lowBuffer = new float[pointCount];
        }
        if (lowBuffer.length != pointCount) {
            lowBuffer = new float[pointCount];
        }
        if (midBuffer == null) {
            midBuffer = new float[pointCount];
        }
        if (midBuffer.length != pointCount) {
            midBuffer = new float[pointCount];
        }
        if (highBuffer == null) {
            highBuffer = new float[pointCount];
        }
        if (highBuffer.length != pointCount) {
            highBuffer = new float[pointCount];
        }
        // The three shapes share the same crossover edges, so the low, mid and high curves meet at
        // the same frequencies.
        EqualizerCurves.lowPass(lowBuffer, panel.effect.lowFrequency, nyquistRate);
        EqualizerCurves.bandPass(midBuffer, panel.effect.lowFrequency, panel.effect.highFrequency, nyquistRate);
        EqualizerCurves.highPass(highBuffer, panel.effect.highFrequency, nyquistRate);
        if (response == null) {
            response = new float[pointCount];
        } else if (response.length != pointCount) {
            response = new float[pointCount];
        }
        // The response buffer is cleared first because the loop below adds to it rather than
        // assigning.
        for (int i = 0; i < pointCount; i++) {
            response[i] = 0;
        }
        // Decibels become linear factors through 10^(dB/20). For example, +6 dB gives about 2.0, 0
        // dB gives 1.0 and -20 dB gives 0.1.
        float lowFactor = (float) Math.pow(10, bandGains[0] / 20);
        float midFactor = (float) Math.pow(10, bandGains[1] / 20);
        float hiFactor = (float) Math.pow(10, bandGains[2] / 20);
        // Each point is the gain-weighted sum of the three band curves at that index.
        for (int i = 0; i < pointCount; i++) {
            response[i] += lowFactor * lowBuffer[i]
                + midFactor * midBuffer[i]
                + hiFactor * highBuffer[i];
        }
        Rectangle bounds = getBounds();
        graphics.setColor(EffectGraph.BACKGROUND);
        graphics.fillRect(0, 0, bounds.width, bounds.height);
        Graphics2D graphics2 = (Graphics2D) graphics;
        // The previous antialiasing hint is saved here so the last line can put it back on the
        // shared Graphics.
        Object oldRenderingHint = graphics2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        graphics2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(EffectGraph.GRID);
        graphics.setFont(EffectFont.SMALLFONT);
        // A fixed sample string is measured to reserve the left margin for the level captions,
        // plus a 5 px gap.
        Rectangle2D stringRectangle = graphics.getFontMetrics().getStringBounds(
            new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
        int labelWidth = (int) stringRectangle.getWidth() + 5;
        int labelHeight = (int) stringRectangle.getHeight();
        LineMetrics metrics = graphics.getFontMetrics().getLineMetrics(
            new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
        // The descent is used to set caption baselines so the text sits on or centres around the
        // grid lines.
        int descent = (int) (metrics.getHeight() - metrics.getAscent());
        // One vertical grid line goes to each entry in frequencies across the area right of the
        // margin. The bottom 16 px are kept free for frequency captions, and the plot height is
        // split into four rows.
        float x = (float) (bounds.width - labelWidth) / SimpleEqualizerPanel.frequencies.length;
        float y = (bounds.height - 16) / 4.0f;
        for (int i = 0; i < SimpleEqualizerPanel.frequencies.length; i++) {
            graphics.drawLine((int) (x * i) + labelWidth, 0, (int) (x * i) + labelWidth, bounds.height - 16);
            String caption;
            // The first line is always labelled "20 Hz". After that, entry i - 1 is the label:
            // values under 1000 print as integers, and the first value at or above 1000 gets "
            // kHz". Later ones print bare, truncated to one decimal, so 1500 gives 15, then 1.5.
            if (i == 0) {
                caption = Integer.toString(20) + " Hz";
            } else if (SimpleEqualizerPanel.frequencies[i - 1] < 1000) {
                caption = Integer.toString((int) SimpleEqualizerPanel.frequencies[i - 1]);
            } else if (SimpleEqualizerPanel.frequencies[i - 2] < 1000) {
                caption = Float.toString((int) (SimpleEqualizerPanel.frequencies[i - 1] / 1e2f) / 1e1f) + " kHz";
            } else {
                caption = Float.toString((int) (SimpleEqualizerPanel.frequencies[i - 1] / 1e2f) / 1e1f);
            }
            // The caption is centred on its grid line, with its baseline 2 px above the bottom
            // edge.
            graphics.drawString(caption, (int) (x * i) + labelWidth - (int) (graphics.getFontMetrics().getStringBounds(caption, graphics).getWidth()) / 2, bounds.height - 2);
        }
        // This closing line marks the right edge of the plot, 1 px inside the last column.
        graphics.drawLine((int) (x * SimpleEqualizerPanel.frequencies.length) + labelWidth - 1, 0, (int) (x * SimpleEqualizerPanel.frequencies.length) + labelWidth - 1, bounds.height - 16);
        for (int i = 0; i <= 4; i++) {
            String lineCaption;
            switch (i) {
                case 0:
                    lineCaption = new PackedTextDecoder(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
                    break;
                case 1:
                    lineCaption = new PackedTextDecoder(new long[]{-701269043482343224L, 2562118010197589465L}).toString();
                    break;
                case 2:
                    lineCaption = new PackedTextDecoder(new long[]{6284972318967693035L, -2537554795693429792L}).toString();
                    break;
                case 3:
                    lineCaption = new PackedTextDecoder(new long[]{1018832758314257369L, -2246412999155418167L}).toString();
                    break;
                case 4:
                    lineCaption = new PackedTextDecoder(new long[]{-3892810061865148239L, -5591230620823924285L}).toString();
                    break;
                default:
                    lineCaption = new PackedTextDecoder(new long[]{5462967942461503408L, 2202343984928772763L}).toString();
            }
            // There are five horizontal lines at heights y * 0 through y * 4, each with a
            // right-aligned caption ending 4 px before the plot.
            graphics.drawLine(labelWidth, (int) (y * i), bounds.width - 1, (int) (y * i));
            int captionWidth = (int) (graphics.getFontMetrics().getStringBounds(lineCaption, graphics).getWidth());
            // The top caption is pushed fully below its line so it is not clipped. The others are
            // centred vertically on their lines.
            if (i == 0) {
                graphics.drawString(lineCaption, labelWidth - captionWidth - 4, (int) (y * i) + (labelHeight - descent));
            } else {
                graphics.drawString(lineCaption, labelWidth - captionWidth - 4, (int) (y * i) + (labelHeight - descent) / 2);
            }
        }
        for (int band = 0; band < 3; band++) {
            bandGains[band] = panel.effect.getGain(band);
        }
        filterParams[0] = panel.effect.lowFrequency;
        filterParams[1] = panel.effect.highFrequency;
        // The fill uses the foreground colour at alpha 30, so the area under the curve shows as a
        // faint shade.
        graphics.setColor(new Color(
            EffectGraph.FOREGROUND.getRed(),
            EffectGraph.FOREGROUND.getGreen(),
            EffectGraph.FOREGROUND.getBlue(),
            30
        ));
        for (int xc = labelWidth; xc < bounds.width; xc++) {
            // Pixel columns map logarithmically: f = 20 * 1000^t, with t from 0 at the margin to 1
            // at the right edge. The midpoint lands at about 632 Hz.
            float freq = (float) (20e0 * Math.pow(1e3, (xc - labelWidth) / (double) (bounds.width - labelWidth)));
            // Columns above half the sample rate are skipped.
            if (freq >= 20 && freq <= panel.format.getSampleRate() / 2) {
                // The level maps to a row as 20 - dB, scaled by (height - 16) / 40. So +20 dB sits
                // at the top, 0 dB in the middle and -20 dB at the bottom. With a 200 px plot, 0
                // dB lands on row 100.
                float yc = 40 - ((float) (20 * Math.log10(EqualizerCurves.magnitude(response, freq, panel.format.getSampleRate()))) + 20);
                yc *= bounds.height - 16;
                yc /= 40.0f;
                // The first column only sets the starting point, because there is no earlier
                // column to join to.
                if (xc > labelWidth) {
                    graphics.drawLine(xc - 1, (int) RoundingUtil.round(yc, 0), xc, bounds.height - 16);
                }
            }
        }
        graphics.setColor(EffectGraph.FOREGROUND);
        // This holds the previous column's rounded row, so each segment joins to the last point
        // drawn.
        float yd = 0;
        for (int xc = labelWidth; xc < bounds.width; xc++) {
            float freq = (float) (20e0 * Math.pow(1e3, (xc - labelWidth) / (double) (bounds.width - labelWidth)));
            if (freq >= 20 && freq <= panel.format.getSampleRate() / 2) {
                float yc = 40 - ((float) (20 * Math.log10(EqualizerCurves.magnitude(response, freq, panel.format.getSampleRate()))) + 20);
                yc *= bounds.height - 16;
                yc /= 40.0f;
                if (xc > labelWidth) {
                    // A second segment, 1 px higher, makes the curve two pixels thick.
                    graphics.drawLine(xc - 1, (int) (yd), xc, (int) RoundingUtil.round(yc, 0));
                    graphics.drawLine(xc - 1, (int) (yd) - 1, xc, (int) RoundingUtil.round(yc, 0) - 1);
                }
                yd = (int) RoundingUtil.round(yc, 0);
            }
        }
        // The saved hint is put back so later painters on this Graphics are not left antialiased.
        graphics2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
    }

}
