/*
 * Draws the frequency response of the notch effect edited in a NotchFilter2Panel. It paints a
 * labelled grid, then a shaded area and a two-pixel curve showing magnitude in decibels from 20 Hz
 * to 20 kHz on a log axis. Each repaint rebuilds the per-section polynomial coefficients from the
 * effect's base frequency, second frequency and order and the panel's sample rate, and stores them
 * in the numerators and denominators fields. Only after that does it call magnitudeAt for each
 * pixel column, so magnitudeAt depends on paintComponent having filled those arrays.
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

final class GraphPanel extends JPanel {

    private NotchFilter2Panel panel;
    private float[] frequencies = new float[]{40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000};

    /**
     * One row per filter section and nine coefficients per row of a squared-magnitude polynomial:
     * index k multiplies w to the power 8-k, so index 8 is the constant term. Both arrays stay
     * null until the first paint allocates them.
     */
    private double[][] numerators;
    private double[][] denominators;

    public GraphPanel(NotchFilter2Panel panel, NotchFilter2 effect) {
        super();
        this.panel = Objects.requireNonNull(panel);
        this.setBackground(EffectGraph.BACKGROUND);
        // The tooltip text is decoded, then passed through the effect's translator; the effect
        // itself is not kept.
        this.setToolTipText(effect.translator.translate(new PackedTextDecoder(new long[] {2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L}).toString()));

        this.numerators = null;
        this.denominators = null;
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Only the width and height of the bounds are used, so the fill always starts at the
        // component's own origin.
        Rectangle rect = this.getBounds();
        g.setColor(EffectGraph.BACKGROUND);
        g.fillRect(0, 0, rect.width, rect.height);

        Graphics2D g2D = (Graphics2D)g;
        // The previous antialiasing hint is saved and restored at the end, so later painting on
        // the same Graphics keeps its old setting.
        Object oldAntialiasHint = g2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(EffectGraph.GRID);
        g.setFont(EffectFont.SMALLFONT);

        Rectangle2D bounds = g.getFontMetrics().getStringBounds(new PackedTextDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g);
        // The left margin is the width of this caption plus 5 pixels, which leaves room for the
        // right-aligned vertical-axis labels.
        int left_margin = (int)(bounds.getWidth()) + 5;

        int caption_height = (int)bounds.getHeight();
        LineMetrics metrics = g.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), g);
        int caption_ascent = (int)(metrics.getHeight() - metrics.getAscent());

        // x is the plot width right of the margin and y is the spacing of five horizontal lines,
        // with 16 pixels kept free above and below (hence 32). For a 232-pixel-high panel, y is 50
        // and the lines fall at 16, 66, 116, 166 and 216.
        float x = rect.width - left_margin;
        float y = (rect.height - 32) / 4f;

        String text;
        for (int i = 0; i < this.frequencies.length; i++) {
            if (i == 0) {
                text = "0 Hz";
            } else if (this.frequencies[i - 1] < 1000) {
                text = Integer.toString((int)this.frequencies[i - 1]);
            } else if (this.frequencies[i - 2] < 1000) {
                text = Float.toString(((int)(this.frequencies[i - 1] / 100f)) / 10f) + " kHz";
            } else {
                text = Float.toString(((int)(this.frequencies[i - 1] / 100f)) / 10f);
            }
            Rectangle2D strBounds = g.getFontMetrics().getStringBounds(text, g);
            g.drawString(text, (int)(x / this.frequencies.length * i) + left_margin - (int)(strBounds.getWidth()) / 2, rect.height - 2);
            g.drawLine((int)(x / this.frequencies.length * i) + left_margin, 16, (int)(x / this.frequencies.length * i) + left_margin, rect.height - 16);
        }
        // This closing line sits at the plot's right edge, one pixel in, so it stays inside the
        // component.
        g.drawLine((int)(x) + left_margin - 1, 16, (int)(x) + left_margin - 1, rect.height - 16);

        for (int i = 0; i <= 4; i++) {
            switch (i) {
                case 0:
                    text = new PackedTextDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString();
                    break;
                case 1:
                    text = new PackedTextDecoder(new long[] {4222310523272529009L, -7989265984188257852L}).toString();
                    break;
                case 2:
                    text = new PackedTextDecoder(new long[] {-1801688772856132827L, 1847902402759260591L}).toString();
                    break;
                case 3:
                    text = new PackedTextDecoder(new long[] {8197269404159028700L, 5210903225818109205L}).toString();
                    break;
                case 4:
                    text = new PackedTextDecoder(new long[] {-5760909321496209766L, -7393614502875714750L}).toString();
                    break;
                default:
                    text = new PackedTextDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString();
                    break;
            }
            // Captions are right-aligned 4 pixels left of the margin and shifted by half of
            // caption_height minus caption_ascent so they sit on their line.
            g.drawString(text, left_margin - (int)(g.getFontMetrics().getStringBounds(text, g).getWidth()) - 4,
                    (int)(y * i) + (caption_height - caption_ascent) / 2 + 16);
            g.drawLine(left_margin, (int)(y * i) + 16, rect.width - 1, (int)(y * i) + 16);
        }

        if (this.numerators == null) {
            // One row per section, order / 2; for example, order 6 gives three rows of nine
            // coefficients.
            this.numerators = new double[this.panel.effect.order / 2][9];
        }
        if (this.numerators.length != this.panel.effect.order) {
            this.numerators = new double[this.panel.effect.order / 2][9];
        }
        if (this.denominators == null) {
            this.denominators = new double[this.panel.effect.order / 2][9];
        }
        if (this.denominators.length != this.panel.effect.order) {
            this.denominators = new double[this.panel.effect.order / 2][9];
        }

        // w is the base frequency as a normalized angular frequency (radians per sample).
        // alpha_original is the reciprocal of the same measure for the second frequency, so
        // 1/(alpha_original*alpha_original) below is that frequency squared. For example, 1000 Hz
        // at 48000 Hz gives w of about 0.1309.
        double w = 2*Math.PI*this.panel.effect.baseFrequency / this.panel.format.getSampleRate();
        double alpha_original = 1 / (2 * Math.PI * this.panel.effect.baseFrequency2 / this.panel.format.getSampleRate());

        // Coefficients of the squared magnitude polynomials (in w) of each section
        for (int i = 0; i < this.panel.effect.order / 2; i++) {
            // Every section gets identical coefficients, so the product in magnitudeAt is one
            // section's response raised to the power order / 2. Only even powers are non-zero, and
            // both polynomials have 1 for w^8 and the base w^8 as constant, so at w = 0 the ratio
            // is exactly 1 (0 dB).
            this.numerators[i][0] = 1.0;
            this.numerators[i][1] = 0.0;
            this.numerators[i][2] = w*w*(1/(alpha_original*alpha_original) - 4);
            this.numerators[i][3] = 0.0;
            this.numerators[i][4] = 2*w*w*w*w*(3 - 1/(alpha_original*alpha_original));
            this.numerators[i][5] = 0.0;
            this.numerators[i][6] = w*w*w*w*w*w*(-4 + 1/(alpha_original*alpha_original));
            this.numerators[i][7] = 0.0;
            this.numerators[i][8] = w*w*w*w*w*w*w*w;
            this.denominators[i][0] = 1.0;
            this.denominators[i][1] = 0.0;
            this.denominators[i][2] = w*2*w*(1/(alpha_original*alpha_original) - 2);
            this.denominators[i][3] = 0.0;
            this.denominators[i][4] = w*w*w*w*((1/(alpha_original*alpha_original) - 2)*(1/(alpha_original*alpha_original) - 2) + 2);
            this.denominators[i][5] = 0.0;
            this.denominators[i][6] = 2*w*w*w*w*w*w*(1/(alpha_original*alpha_original) - 2);
            this.denominators[i][7] = 0.0;
            this.denominators[i][8] = w*w*w*w*w*w*w*w;
        }

        // Shaded area under the response curve
        g.setColor(new Color(EffectGraph.FOREGROUND.getRed(), EffectGraph.FOREGROUND.getGreen(), EffectGraph.FOREGROUND.getBlue(), 30));
        for (int i = left_margin; i < rect.width; i++) {
            // The first plot column maps to 20 Hz and the right edge approaches 20 kHz; the middle
            // column gives about 632 Hz.
            double freq = 20d * Math.pow(1000d, (i - left_margin) / x);
            if (freq < 20 || freq > 20000) {
                continue;
            }
            float value;
            // A column whose whole-hertz frequency equals the base frequency is pinned to -60 dB,
            // the bottom of the scale, instead of taking the logarithm.
            if ((int)freq == (int)this.panel.effect.baseFrequency) {
                value = -60.0f;
            } else {
                value = (float)(20 * Math.log10(magnitudeAt(freq)));
            }
            // Maps +20 dB to y = 16 and -60 dB to height - 16; 0 dB lands on the second horizontal
            // line, at 16 + (height - 32)/4.
            float f = (80.0f - (value + 60.0f)) * (rect.height - 32) / 80.0f + 16;
            if (f > rect.height - 16 && 0 > rect.height - 16) {
                continue;
            }
            if (i > left_margin) {
                // Each column draws a stroke from the curve down to the bottom line, clamped there
                // so values below -60 dB stay inside the plot.
                g.drawLine(i, (int)Math.min(RoundingUtil.round(f, 0), rect.height - 16), i, rect.height - 16);
            }
        }
        // Response curve
        g.setColor(EffectGraph.FOREGROUND);
        // Holds the previous column's y. Its initial 0 is overwritten at the first column, which
        // draws nothing because i equals left_margin.
        int last_f = 0;
        for (int i = left_margin; i < rect.width; i++) {
            double freq = 20d * Math.pow(1000d, (i - left_margin) / x);
            if (freq < 20 || freq > 20000) {
                continue;
            }
            float value;
            if ((int)freq == (int)this.panel.effect.baseFrequency) {
                value = -60.0f;
            } else {
                value = (float)(20 * Math.log10(magnitudeAt(freq)));
            }
            float f = (80.0f - (value + 60.0f)) * (rect.height - 32) / 80.0f + 16;
            // A segment is skipped only when both of its ends lie below the bottom line, that is,
            // below -60 dB.
            if (f <= rect.height - 16 || last_f <= rect.height - 16) {
                if (i > left_margin) {
                    g.drawLine(i - 1, Math.min(last_f, rect.height - 16), i, (int)Math.min(RoundingUtil.round(f, 0), rect.height - 16));
                    // A second segment one pixel higher gives the curve its two-pixel thickness.
                    g.drawLine(i - 1, Math.min(last_f - 1, rect.height - 16), i, (int)Math.min(RoundingUtil.round(f, 0) - 1, rect.height - 16));
                }
            }
            last_f = (int)RoundingUtil.round(f, 0);
        }

        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasHint);
    }

    // Magnitude response at the given frequency, as the product over all sections
    private double magnitudeAt(double freq) {
        // The same normalization as the base frequency in paintComponent, 2π·freq divided by the
        // sample rate, so the evaluated and coefficient frequencies are in like units.
        double w = 2*Math.PI*freq / this.panel.format.getSampleRate();
        // Section 0 seeds the product before the loop, so order must be at least 2. The square
        // root turns each squared-magnitude ratio into a magnitude.
        double mag = Math.sqrt((this.numerators[0][0]*w*w*w*w*w*w*w*w + this.numerators[0][1]*w*w*w*w*w*w*w + this.numerators[0][2]*w*w*w*w*w*w
                + this.numerators[0][3]*w*w*w*w*w + this.numerators[0][4]*w*w*w*w + this.numerators[0][5]*w*w*w + this.numerators[0][6] *w*w + this.numerators[0][7]*w
                + this.numerators[0][8]) / (this.denominators[0][0]*w*w*w*w*w*w*w*w + this.denominators[0][1]*w*w*w*w*w*w*w + this.denominators[0][2]*w*w*w*w*w*w
                + this.denominators[0][3]*w*w*w*w*w + this.denominators[0][4]*w*w*w*w + this.denominators[0][5]*w*w*w + this.denominators[0][6] *w*w
                + this.denominators[0][7]*w + this.denominators[0][8]));
        for (int i = 1; i < this.panel.effect.order / 2; i++) {
            mag = mag * Math.sqrt((this.numerators[i][0]*w*w*w*w*w*w*w*w + this.numerators[i][1]*w*w*w*w*w*w*w
                    + this.numerators[i][2]*w*w*w*w*w*w + this.numerators[i][3]*w*w*w*w*w + this.numerators[i][4]*w*w*w*w
                    + this.numerators[i][5]*w*w*w + this.numerators[i][6] *w*w + this.numerators[i][7]*w + this.numerators[i][8]) / (this.denominators[i][0]*w*w*w*w*w*w*w*w
                    + this.denominators[i][1]*w*w*w*w*w*w*w + this.denominators[i][2]*w*w*w*w*w*w + this.denominators[i][3]*w*w*w*w*w + this.denominators[i][4]*w*w*w*w
                    + this.denominators[i][5]*w*w*w + this.denominators[i][6] *w*w + this.denominators[i][7]*w + this.denominators[i][8]));
        }
        return mag;
    }

}
