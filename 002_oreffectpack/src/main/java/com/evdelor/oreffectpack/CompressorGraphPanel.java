/*
 * Paints one channel of the compressor's static curve. It draws a labelled grid that spans -50 to
 * 0 on both axes, a unity diagonal, and the curve through the effect's threshold points, with a
 * small square handle on each point that is highlighted when that point's segment flag is set.
 * With at most two points it draws one straight segment. With more points it walks them three at a
 * time and rounds each inner corner with an arc whose size follows the effect's mix value. All
 * geometry is recomputed from the component size and the font on every paint.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

final class CompressorGraphPanel extends JPanel
{
    /**
     * Owning panel whose effect supplies the thresholds, spans, gains, mix and flags; these are
     * read fresh on every paint.
     */
    private CompressorPanel compressorPanel;
    /**
     * Width of a sample label plus 5 px, set on each paint. It is zero until the first paint and
     * otherwise holds the value from the latest one.
     */
    int leftMargin;
    /**
     * Channel index passed to every effect getter below.
     */
    private int channel;
    
    public CompressorGraphPanel(final CompressorPanel compressorPanel, final int channel, final Compressor effect) {
        super();
        this.compressorPanel = Objects.<CompressorPanel>requireNonNull(compressorPanel);
        this.setBackground(EffectGraph.BACKGROUND);
        // The tooltip text goes through the effect's translator, the same translator the axis
        // captions use.
        this.setToolTipText(effect.translator.translate(new PackedTextDecoder(new long[] {
            2647727145791532458L, 8839057920883140656L, -8176912958822050040L, -4112712086756757368L,
            -1351759556381507338L, 4300532526500556233L, 4792784311237514287L, 6017744630177029282L,
            2591977972166766235L, -2611468884642908302L
        }).toString()));
        this.channel = channel;
    }
    
    @Override
    public final void paintComponent(final Graphics g) {
        super.paintComponent(g);
        // Only the width and height of the bounds are used; all drawing is relative to this
        // component's own origin.
        final Rectangle rectangle = this.getBounds();
        g.setColor(EffectGraph.BACKGROUND);
        g.fillRect(0, 0, rectangle.width, rectangle.height);
        g.setColor(EffectGraph.GRID);
        g.setFont(EffectFont.SMALLFONT);
        final Graphics2D graphics2D = (Graphics2D)g;
        final Object renderingHint = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        // Antialiasing is switched on for the labels and the curve, and the caller's hint is put
        // back at the end of the method.
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(new PackedTextDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g);
        // The measured sample string sets the left margin. The grid keeps a fixed 16 px inset on
        // the top, right and bottom.
        this.leftMargin = (int)stringBounds.getWidth() + 5;
        final int n = (int)stringBounds.getHeight();
        final LineMetrics lineMetrics = g.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[] { -5127168551052715050L, 918055907388226860L }).toString(), g);
        // Height minus ascent equals descent plus leading. Subtracting it from the text height
        // below centres each row label on its grid line.
        final int n2 = (int)(lineMetrics.getHeight() - lineMetrics.getAscent());
        // There are ten columns and ten rows. For a 450 px wide panel with a 34 px margin, each
        // column is (450-34-16)/10 = 40 px.
        final float n3 = (rectangle.width - this.leftMargin - 16) / 10.0f;
        final float n4 = (rectangle.height - 32) / 10.0f;
        for (int i = 0; i < 11; ++i) {
            g.drawLine((int)(n3 * i) + this.leftMargin, 16, (int)(n3 * i) + this.leftMargin, rectangle.height - 16);
            // Column i is labelled -50 + 5i, so i = 0 gives -50 at the left and i = 10 gives 0 at
            // the right, where a suffix is appended.
            String string = Integer.toString((int)(-50.0f - i * -5.0f));
            if (i == 10) {
                string = string + new PackedTextDecoder(new long[] { -4421202104631269004L, -3012676964282073951L }).toString();
            }
            final int n5 = (int)g.getFontMetrics().getStringBounds(string, g).getWidth();
            g.drawString(string, (int)(n3 * i) + this.leftMargin - n5 / 2, rectangle.height - 2);
        }
        for (int j = 0; j < 11; ++j) {
            g.drawLine(this.leftMargin, 16 + (int)(n4 * j), rectangle.width - 16, 16 + (int)(n4 * j));
            // Row j is labelled -5j, so 0 is at the top (with the suffix) and -50 is at the
            // bottom.
            String string2 = Integer.toString((int)(j * -5.0f));
            if (j == 0) {
                string2 = string2 + new PackedTextDecoder(new long[] { -4421202104631269004L, -3012676964282073951L }).toString();
            }
            final int n6 = (int)g.getFontMetrics().getStringBounds(string2, g).getWidth();
            g.drawString(string2, this.leftMargin - n6 - 4, (int)(n4 * j) + 16 + (n - n2) / 2);
        }
        final int n7 = (int)g.getFontMetrics().getStringBounds(this.compressorPanel.effect.translator.translate(new PackedTextDecoder(new long[] { 7037976478426739437L, 2079083986368839213L }).toString()), g).getWidth();
        g.drawString(this.compressorPanel.effect.translator.translate(new PackedTextDecoder(new long[] { 7037976478426739437L, 2079083986368839213L }).toString()), rectangle.width - 16 - n7 - 3, rectangle.height - 16 - 2);
        g.getFontMetrics().getStringBounds(this.compressorPanel.effect.translator.translate(new PackedTextDecoder(new long[] { 7932683696426268176L, -8715290900534393514L }).toString()), g).getWidth();
        g.drawString(this.compressorPanel.effect.translator.translate(new PackedTextDecoder(new long[] { 7932683696426268176L, -8715290900534393514L }).toString()), this.leftMargin + 2, n + 16 + 2);
        // This diagonal from the bottom-left to the top-right corner marks where output equals
        // input.
        g.drawLine(this.leftMargin, rectangle.height - 16, rectangle.width - 16, 16);
        g.setColor(EffectGraph.FOREGROUND);
        float threshold = this.compressorPanel.effect.getThreshold(this.channel, 0);
        // The level-to-pixel mapping is x = leftMargin + plotWidth*(level+50)/50 and y = 16 +
        // plotHeight*(1 - (level+50)/50), so -50 lands on the left or bottom edge and 0 on the
        // right or top edge. With a margin of 34 and a plot width of 400, level -20 maps to x = 34
        // + 400*30/50 = 274.
        float n8 = this.leftMargin - (rectangle.width - this.leftMargin - 16) * (threshold - -50.0f) / -50.0f;
        float n9 = 16 + (rectangle.height - 32) + (rectangle.height - 32) * (threshold - -50.0f) / -50.0f;
        float n10 = threshold;
        float n11 = threshold;
        // With two or fewer points, one segment is drawn from point 0, whose output equals its
        // threshold, to point 1. No gains are applied in this case.
        if (this.compressorPanel.effect.getPointCount(this.channel) <= 2) {
            final float threshold2 = this.compressorPanel.effect.getThreshold(this.channel, 1);
            final float n12 = this.leftMargin - (rectangle.width - this.leftMargin - 16) * (threshold2 - -50.0f) / -50.0f;
            // The output at point 1 rises from point 0 by the input step times
            // outputSpan/inputSpan. For example, thresholds -40 and -20 with an output span of 1
            // and an input span of 2 give -40 + 20*1/2 = -30.
            final float n13 = n10 + (threshold2 - n11) * this.compressorPanel.effect.getOutputSpan(this.channel, 1) / this.compressorPanel.effect.getInputSpan(this.channel, 1);
            final float n14 = 16 + (rectangle.height - 32) + (rectangle.height - 32) * (n13 - -50.0f) / -50.0f;
            // Each line is drawn twice, one pixel apart vertically, which makes it two pixels
            // thick.
            graphics2D.drawLine((int)n8, (int)n9, (int)n12, (int)n14);
            graphics2D.drawLine((int)n8, (int)n9 - 1, (int)n12, (int)n14 - 1);
            // The colour switches to highlight only around the square of a flagged point and then
            // goes back to the foreground colour.
            if (this.compressorPanel.effect.getSegmentFlag(this.channel, 0)) {
                graphics2D.setColor(EffectGraph.HIGHLIGHT);
            }
            graphics2D.drawRect((int)n8 - 2, (int)n9 - 2, 4, 4);
            if (this.compressorPanel.effect.getSegmentFlag(this.channel, 0)) {
                graphics2D.setColor(EffectGraph.FOREGROUND);
            }
            if (this.compressorPanel.effect.getSegmentFlag(this.channel, 1)) {
                graphics2D.setColor(EffectGraph.HIGHLIGHT);
            }
            graphics2D.drawRect((int)n12 - 2, (int)n14 - 2, 4, 4);
            if (this.compressorPanel.effect.getSegmentFlag(this.channel, 1)) {
                graphics2D.setColor(EffectGraph.FOREGROUND);
            }
        }
        else {
            // From here on, input levels are shifted by the input gain and the first output by the
            // output gain. The first x takes the lower of the shifted and the unshifted threshold.
            float min = Math.min(this.compressorPanel.effect.getThreshold(this.channel, 0) + this.compressorPanel.effect.getInputGain(this.channel), this.compressorPanel.effect.getThreshold(this.channel, 0));
            float n15 = this.compressorPanel.effect.getThreshold(this.channel, 1) + this.compressorPanel.effect.getInputGain(this.channel);
            float n16 = this.compressorPanel.effect.getThreshold(this.channel, 2) + this.compressorPanel.effect.getInputGain(this.channel);
            float n17 = min + this.compressorPanel.effect.getOutputGain(this.channel);
            // Each next output adds the input step scaled by that point's outputSpan/inputSpan, so
            // n17, n18 and n19 are the outputs of a sliding window of three points.
            float n18 = n17 + (n15 - min) * this.compressorPanel.effect.getOutputSpan(this.channel, 1) / this.compressorPanel.effect.getInputSpan(this.channel, 1);
            float n19 = n18 + (n16 - n15) * this.compressorPanel.effect.getOutputSpan(this.channel, 2) / this.compressorPanel.effect.getInputSpan(this.channel, 2);
            // These hold the end of the previous arc (n20, n21) and the pixel position of the
            // newest point (n22, n23). Both are carried across iterations and used for the closing
            // segment.
            float n20 = 0.0f;
            float n21 = 0.0f;
            float n22 = 0.0f;
            float n23 = 0.0f;
            // Iteration k treats points k-2, k-1 and k as start, corner and end, so a curve of N
            // points gets N-2 rounded corners.
            for (int k = 2; k < this.compressorPanel.effect.getPointCount(this.channel); ++k) {
                final float n24 = this.leftMargin - (rectangle.width - this.leftMargin - 16) * (min - -50.0f) / -50.0f;
                final float n25 = this.leftMargin - (rectangle.width - this.leftMargin - 16) * (n15 - -50.0f) / -50.0f;
                n22 = this.leftMargin - (rectangle.width - this.leftMargin - 16) * (n16 - -50.0f) / -50.0f;
                final float n26 = 16 + (rectangle.height - 32) + (rectangle.height - 32) * (n17 - -50.0f) / -50.0f;
                final float n27 = 16 + (rectangle.height - 32) + (rectangle.height - 32) * (n18 - -50.0f) / -50.0f;
                n23 = 16 + (rectangle.height - 32) + (rectangle.height - 32) * (n19 - -50.0f) / -50.0f;
                // This is the first segment's slope in pixels. It stays 1000 only when both ends
                // round to the same pixel, so 0/0 is never computed.
                float n28 = 1000.0f;
                if (RoundingUtil.round(n27, 0) != RoundingUtil.round(n26, 0) || RoundingUtil.round(n25, 0) != RoundingUtil.round(n24, 0)) {
                    n28 = (n27 - n26) / (n25 - n24);
                }
                // These are the y-intercepts, so each segment is y = slope*x + intercept.
                final float n29 = n26 - n28 * n24;
                float n30 = 1000.0f;
                if (RoundingUtil.round(n23, 0) != RoundingUtil.round(n27, 0) || RoundingUtil.round(n22, 0) != RoundingUtil.round(n25, 0)) {
                    n30 = (n23 - n27) / (n22 - n25);
                }
                final float n31 = n27 - n30 * n25;
                // Segment lengths stay 0.001 for a zero-length segment, which keeps the divisions
                // below finite.
                float n32 = 0.001f;
                if (RoundingUtil.round(n27, 0) != RoundingUtil.round(n26, 0) || RoundingUtil.round(n25, 0) != RoundingUtil.round(n24, 0)) {
                    n32 = (float)Math.sqrt((n27 - n26) * (n27 - n26) + (n25 - n24) * (n25 - n24));
                }
                float n33 = 0.001f;
                if (RoundingUtil.round(n23, 0) != RoundingUtil.round(n27, 0) || RoundingUtil.round(n22, 0) != RoundingUtil.round(n25, 0)) {
                    n33 = (float)Math.sqrt((n23 - n27) * (n23 - n27) + (n22 - n25) * (n22 - n25));
                }
                // The arc reaches half the shorter segment times mix on each side of the corner.
                // With lengths 60 and 40 and a mix of 1, it starts 20 px before the corner and
                // ends 20 px after it; with a mix of 0, both ends sit on the corner.
                final float min2 = Math.min(n32, n33);
                final float mix = this.compressorPanel.effect.getMix(this.channel);
                final float n34 = n24 + (n25 - n24) * (1.0f - 0.5f * mix * min2 / n32);
                final float n35 = n28 * n34 + n29;
                final float n36 = n25 + (n22 - n25) * 0.5f * mix * min2 / n33;
                final float n37 = n30 * n36 + n31;
                // Rounds the corner at the middle point with a circular arc when the two segments differ in slope
                if (RoundingUtil.round(n28, 3) != RoundingUtil.round(n30, 3)) {
                    // The centre is where the normals (slope -1/m) through the two arc ends meet,
                    // so the circle is tangent to both segments. The radius is the centre's
                    // distance to the arc start.
                    final float n38 = (n35 + 1.0f / n28 * n34 - n37 - 1.0f / n30 * n36) / (1.0f / n28 - 1.0f / n30);
                    final float n39 = -1.0f / n28 * n38 + n35 + 1.0f / n28 * n34;
                    final float n40 = (float)Math.sqrt((n38 - n34) * (n38 - n34) + (n39 - n35) * (n39 - n35));
                    // The circle is plotted one pixel column at a time, taking the half nearer the
                    // tangent points: the upper half when the centre lies below the arc start on
                    // screen, otherwise the lower half. Columns outside the radius are skipped, so
                    // a zero radius draws nothing.
                    for (int l = (int)Math.min(n34, n36); l <= (int)Math.max(n34, n36); ++l) {
                        if (n40 * n40 - (l - n38) * (l - n38) > 0.0f) {
                            float n41;
                            if (n39 > n35) {
                                n41 = n39 - (float)Math.sqrt(n40 * n40 - (l - n38) * (l - n38));
                            }
                            else {
                                n41 = n39 + (float)Math.sqrt(n40 * n40 - (l - n38) * (l - n38));
                            }
                            graphics2D.drawLine(l, (int)n41, l, (int)n41 - 1);
                        }
                    }
                }
                else {
                    // When the slopes are equal, the corner is drawn as the two straight pieces,
                    // column by column, up to the corner's x and then onward from it.
                    for (int n42 = (int)Math.min(n34, n36); n42 <= n25; ++n42) {
                        final float n43 = n28 * n42 + n29;
                        graphics2D.drawLine(n42, (int)n43, n42, (int)n43 - 1);
                    }
                    for (int n44 = (int)n25; n44 <= (int)Math.max(n34, n36); ++n44) {
                        final float n45 = n30 * n44 + n31;
                        graphics2D.drawLine(n44, (int)n45, n44, (int)n45 - 1);
                    }
                }
                if (this.compressorPanel.effect.getSegmentFlag(this.channel, k - 2)) {
                    graphics2D.setColor(EffectGraph.HIGHLIGHT);
                }
                graphics2D.drawRect((int)n24 - 2, (int)n26 - 2, 4, 4);
                if (this.compressorPanel.effect.getSegmentFlag(this.channel, k - 2)) {
                    graphics2D.setColor(EffectGraph.FOREGROUND);
                }
                // The first iteration starts its lead-in line at point 0; later iterations start
                // where the previous arc ended.
                if (k == 2) {
                    n20 = n24;
                    n21 = n26;
                }
                // This draws the straight part from the previous arc end to the start of this
                // corner's arc.
                graphics2D.drawLine((int)n20, (int)n21, (int)n34, (int)n35);
                graphics2D.drawLine((int)n20, (int)n21 - 1, (int)n34, (int)n35 - 1);
                n20 = n36;
                n21 = n37;
                if (this.compressorPanel.effect.getSegmentFlag(this.channel, k - 1)) {
                    graphics2D.setColor(EffectGraph.HIGHLIGHT);
                }
                graphics2D.drawRect((int)n25 - 2, (int)n27 - 2, 4, 4);
                if (this.compressorPanel.effect.getSegmentFlag(this.channel, k - 1)) {
                    graphics2D.setColor(EffectGraph.FOREGROUND);
                }
                if (this.compressorPanel.effect.getSegmentFlag(this.channel, k)) {
                    graphics2D.setColor(EffectGraph.HIGHLIGHT);
                }
                graphics2D.drawRect((int)n22 - 2, (int)n23 - 2, 4, 4);
                if (this.compressorPanel.effect.getSegmentFlag(this.channel, k)) {
                    graphics2D.setColor(EffectGraph.FOREGROUND);
                }
                // The window slides on by one point. The newest point gets the input gain unless
                // it is the last point, which uses its raw threshold.
                if (k < this.compressorPanel.effect.getPointCount(this.channel) - 1) {
                    min = n15;
                    n15 = n16;
                    n16 = this.compressorPanel.effect.getThreshold(this.channel, k + 1) + this.compressorPanel.effect.getInputGain(this.channel);
                    if (k == this.compressorPanel.effect.getPointCount(this.channel) - 2) {
                        n16 = this.compressorPanel.effect.getThreshold(this.channel, k + 1);
                    }
                    n17 = n18;
                    n18 = n19;
                    n19 = n18 + (n16 - n15) * this.compressorPanel.effect.getOutputSpan(this.channel, k + 1) / this.compressorPanel.effect.getInputSpan(this.channel, k + 1);
                }
            }
            // This closing segment runs from the last arc end to the last point.
            graphics2D.drawLine((int)n20, (int)n21, (int)n22, (int)n23);
            graphics2D.drawLine((int)n20, (int)n21 - 1, (int)n22, (int)n23 - 1);
        }
        // The caller's antialiasing hint is restored so that later painting with this Graphics is
        // unaffected.
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
    }
}
