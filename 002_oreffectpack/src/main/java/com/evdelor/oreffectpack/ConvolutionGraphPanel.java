package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

final class ConvolutionGraphPanel extends JPanel {
   private ConvolutionPanel panel;
    public ConvolutionGraphPanel(final ConvolutionPanel panel, final Convolution settings) {
        super();
        this.panel = Objects.requireNonNull(panel);
        this.setBackground(EffectGraph.BACKGROUND);
        // The tooltip text comes from the settings' translate step.
        this.setToolTipText(settings.strings.translate(new PackedTextDecoder(new long[] { -1915533754999944531L, 8365651823949207078L, 4034236005353553844L, 7109644969506929394L }).toString()));
        this.setPreferredSize(new Dimension(200, 200));
    }
    @Override
    public final void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Rectangle bounds = this.getBounds();
        g.setColor(EffectGraph.BACKGROUND);
        g.fillRect(0, 0, bounds.width, bounds.height);
        final Graphics2D g2D = (Graphics2D) g;
        final Object prev = g2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(EffectGraph.GRID);
        g.setFont(EffectFont.SMALLFONT);
        // A fixed sample string is measured once to size the amplitude label column, so every row
        // label shares one left margin.
        final Rectangle2D bound = g.getFontMetrics().getStringBounds(new PackedTextDecoder(new long[] { -5559982715222099670L, 3110010852353245662L }).toString(), g);
        final int valueLabelWidth = (int)bound.getWidth() + 5;
        final int valueLabelHeight = (int)bound.getHeight();
        final LineMetrics lm = g.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[] { -5559982715222099670L, 3110010852353245662L }).toString(), g);
        // This is the part of the line height below the ascent. It is used to centre label text on
        // its grid line.
        final int baselineShift = (int)(lm.getHeight() - lm.getAscent());
        // The grid keeps the label column on the left and 12 px on the right, and 16 px above and
        // below, split into four rows.
        final float gridWidth = bounds.width - valueLabelWidth - 12;
        final float gridHeight = (bounds.height - 16 - 16) / 4.0f;
        for (int i = 0; i <= 4; ++i) {
            // The time labels are quarters of scale*1000, truncated. With scale 0.5 they read 0,
            // 125, 250, 375 and 500.
            String text = Integer.toString((int)(i * (this.panel.scale * 1000.0f / 4.0f)));
            if (i == 0) {
                text = text + new PackedTextDecoder(new long[] { 8068988185618241625L, 2395946836820059718L }).toString();
            }
            g.drawString(text, (int)(gridWidth / 4.0f * i) + valueLabelWidth - (int)g.getFontMetrics().getStringBounds(text, g).getWidth() / 2, bounds.height - 2);
            if (i < 4) {
                g.drawLine((int)(gridWidth / 4.0f * i) + valueLabelWidth, 16, (int)(gridWidth / 4.0f * i) + valueLabelWidth, bounds.height - 16);
            }
            else {
                // The last vertical line is drawn one pixel further left.
                g.drawLine((int)(gridWidth / 4.0f * i) + valueLabelWidth - 1, 16, (int)(gridWidth / 4.0f * i) + valueLabelWidth - 1, bounds.height - 16);
            }
        }
        for (int j = 0; j <= 4; ++j) {
            // The amplitude labels run level, level/2, 0, -level/2 and -level, rounded to two
            // places. With level 1 they read 1.0, 0.5, 0.0, -0.5 and -1.0.
            final String text = Double.toString(RoundingUtil.round(this.panel.level - this.panel.level * j / 2.0f, 2));
            g.drawString(text, valueLabelWidth - (int)g.getFontMetrics().getStringBounds(text, g).getWidth() - 4, (int)(gridHeight * j) + (valueLabelHeight - baselineShift) / 2 + 16);
            g.drawLine(valueLabelWidth, (int)(gridHeight * j) + 16, bounds.width - 1 - 12, (int)(gridHeight * j) + 16);
        }
        // Without an impulse only the grid is painted.
        if (this.panel.effect.getImpulse() == null) {
            return;
        }
        final int[] impulse = this.panel.effect.getImpulse();
        g.setColor(EffectGraph.FOREGROUND);
        int s = 0;
        int e = 0;
        boolean fin = false;
        // Draw the min/max envelope of the impulse samples that fall into each pixel column
        for (int x = valueLabelWidth; x < bounds.width && !fin; ++x) {
            // Here e is the exclusive end sample index for this column. With width 300, label
            // column 40, scale 0.5, 48000 Hz and 2 channels, column 41 gives 1/260*0.5*96000,
            // which truncates to 184.
            e = (int)((x - valueLabelWidth) * this.panel.scale / (bounds.width - valueLabelWidth) * this.panel.effect.sampleRate * this.panel.effect.channels);
            // Samples are normalised by Integer.MAX_VALUE. Each column consumes at least one
            // sample even when e does not exceed s.
            float min = impulse[s] / (float)Integer.MAX_VALUE;
            float max = impulse[s] / (float)Integer.MAX_VALUE;
            ++s;
            if (s >= impulse.length) {
                fin = true;
            }
            while (s < e && !fin) {
                int smp = impulse[s];
                float s2 = smp / (float)Integer.MAX_VALUE;
                max = Math.max(max, s2);
                min = Math.min(min, s2);
                ++s;
                if (s >= impulse.length) {
                    fin = true;
                }
            }
            // Once the array runs out, the column in progress is not drawn and the loop stops.
            if (!fin) {
                // Zero maps to the plot's vertical centre and plus or minus level maps to its
                // edges, clamped to 16..height-16. With height 232, level 1 and min -0.5, y1 is
                // 100+50+16=166.
                int y1 = Math.max(Math.min((int)((bounds.height - 16 - 16) / 2 - (bounds.height - 16 - 16) * min / (this.panel.level * 2f) + 16.0f), bounds.height - 16), 16);
                int y2 = Math.max(Math.min((int)((bounds.height - 16 - 16) / 2 - (bounds.height - 16 - 16) * max / (this.panel.level * 2f) + 16.0f), bounds.height - 16), 16);
                g.drawLine(x, y1, x, y2);
            }
        }
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, prev);
    }
}
