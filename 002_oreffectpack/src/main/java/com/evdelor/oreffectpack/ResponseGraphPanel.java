/*
 * Swing panel that draws the notch filter's response. On each repaint it designs a response into a
 * reusable buffer from the filter's center frequency, width and bandwidth. It then plots the
 * magnitude in decibels over a log-spaced grid built from NotchFilterPanel.FREQUENCIES. The owning
 * panel supplies the audio format and filter state, so the graph shows whatever those hold at
 * paint time.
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

final class ResponseGraphPanel extends JPanel {

  /**
   * Reused between paints and reallocated only when the needed length changes.
   */
  private float[] responseBuffer;
  private NotchFilterPanel panel;

  public ResponseGraphPanel(NotchFilterPanel panel, NotchFilter filter) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
    setBackground(EffectGraph.BACKGROUND);
    NotchFilter filter_ = filter;
    // The tooltip is decoded packed text passed through the filter's translator.
    setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {
        -8480286293009510996L, 6134460947679661389L, 3193328655601585537L,
        -8672624192526069665L, 8459545367823491666L}).toString()));
    this.responseBuffer = null;
  }

  @Override
  public final void paintComponent(Graphics g) {
    super.paintComponent(g);
    float sampleRate = this.panel.format.getSampleRate();
    float narrowBandwidth = this.panel.filter.bandwidth;
    float centerFrequency = this.panel.filter.centerFrequency;
    float width = this.panel.filter.width;
    // Length is 4·sampleRate/bandwidth, forced odd: 40000 Hz with a 125 Hz bandwidth gives 1280,
    // which is bumped to 1281.
    int responseLength = (int) (4.0f / (narrowBandwidth / sampleRate));
    if (responseLength % 2 != 1) {
      responseLength++;
    }
    if (responseBuffer == null) {
      this.responseBuffer = new float[responseLength];
    }
    if (responseBuffer.length != responseLength) {
      this.responseBuffer = new float[responseLength];
    }
    // Edges sit bandwidth/2.7 plus half the width on either side of the center. Center 1000,
    // bandwidth 100 and width 200 give about 863 and 1137 Hz; both are then clamped to 20..20000
    // Hz.
    float band1 = (float) (centerFrequency - narrowBandwidth / 2.7f - width / 2.0f);
    float band2 = (float) (centerFrequency + narrowBandwidth / 2.7f + width / 2.0f);
    float f1 = Math.min(Math.max(20.0f, band1), 20000.0f);
    float f2 = Math.min(Math.max(20.0f, band2), 20000.0f);
    EqualizerCurves.design(responseBuffer, f1, f2, sampleRate);
    Rectangle bounds = getBounds();
    g.setColor(EffectGraph.BACKGROUND);
    g.fillRect(0, 0, bounds.width, bounds.height);
    Graphics2D g2 = (Graphics2D) g;
    // Antialiasing is switched on for drawing, and the previous hint is restored at the end.
    Object savedRenderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(EffectGraph.GRID);
    g.setFont(EffectFont.SMALLFONT);
    Rectangle2D re = g.getFontMetrics().getStringBounds(new PackedTextDecoder(new long[] {
        -5127168551052715050L, 918055907388226860L}).toString(), g);
    // The left margin is the measured label width plus 5 px; the label height sets the vertical
    // text spacing.
    int leftPartPixels = (int) re.getWidth() + 5;
    int textSpacing = (int) re.getHeight();
    LineMetrics metrics = g.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[] {
        -5127168551052715050L, 918055907388226860L}).toString(), g);
    // Height minus ascent, used below to center the amplitude labels on their grid lines.
    int maxBottomPos = (int) (metrics.getHeight() - metrics.getAscent());
    // One column per FREQUENCIES entry spans the area right of the margin. The plot leaves 16 px
    // at top and bottom and splits the rest into four rows.
    float freqPixels = (float) (bounds.width - leftPartPixels) / NotchFilterPanel.FREQUENCIES.length;
    float amplitudePixels = (float) (bounds.height - 32.0f) / 4.0f;
    for (int i = 0; i < NotchFilterPanel.FREQUENCIES.length; i++) {
      g.drawLine((int) (freqPixels * i) + leftPartPixels, 16,
          (int) (freqPixels * i) + leftPartPixels, (int) (amplitudePixels * 4.0f) + 16);
      String freqStr;
      // Each grid line marks a column's left edge: the first is 20 Hz, later ones
      // FREQUENCIES[i-1]. From 1000 Hz up, values show in kHz truncated to one decimal (2500 gives
      // 2.5). The unit appears only where the previous entry was below 1000.
      if (i == 0) {
        freqStr = Integer.toString(20) + " Hz";
      } else if (NotchFilterPanel.FREQUENCIES[i - 1] < 1000.0f) {
        freqStr = Integer.toString((int) NotchFilterPanel.FREQUENCIES[i - 1]);
      } else {
        if (NotchFilterPanel.FREQUENCIES[i - 2] < 1000.0f) {
          freqStr = Float.toString((int) (NotchFilterPanel.FREQUENCIES[i - 1] / 100.0f) / 10.0f) + " kHz";
        } else {
          freqStr = Float.toString((int) (NotchFilterPanel.FREQUENCIES[i - 1] / 100.0f) / 10.0f);
        }
      }
      // The label is centered under its line at the bottom of the panel.
      g.drawString(freqStr,
          (int) (freqPixels * i) + leftPartPixels
              - (int) g.getFontMetrics().getStringBounds(freqStr, g).getWidth() / 2,
          bounds.height - 2);
    }
    // Closing vertical line at the right edge of the last column.
    g.drawLine((int) (freqPixels * NotchFilterPanel.FREQUENCIES.length) + leftPartPixels - 1, 16,
        (int) (freqPixels * NotchFilterPanel.FREQUENCIES.length) + leftPartPixels - 1,
        (int) (amplitudePixels * 4.0f) + 16);
    // Rows are drawn at 16 + i·rowHeight; by the plotting formula below, these sit at +20, +10, 0,
    // -10 and -20 dB.
    for (int i = 0; i <= 4; i++) {
      String ampStr;
      switch (i) {
        case 0:
          ampStr = new PackedTextDecoder(new long[] {
              6541978351949152442L, 3262777899864000619L}).toString();
          break;
        case 1:
          ampStr = new PackedTextDecoder(new long[] {
              -701269043482343224L, 2562118010197589465L}).toString();
          break;
        case 2:
          ampStr = new PackedTextDecoder(new long[] {
              6284972318967693035L, -2537554795693429792L}).toString();
          break;
        case 3:
          ampStr = new PackedTextDecoder(new long[] {
              1018832758314257369L, -2246412999155418167L}).toString();
          break;
        case 4:
          ampStr = new PackedTextDecoder(new long[] {
              -3892810061865148239L, -5591230620823924285L}).toString();
          break;
        default:
          ampStr = new PackedTextDecoder(new long[] {
              6541978351949152442L, 3262777899864000619L}).toString();
          break;
      }
      g.drawString(ampStr,
          leftPartPixels - (int) g.getFontMetrics().getStringBounds(ampStr, g).getWidth() - 4,
          (int) (amplitudePixels * i) + (textSpacing - maxBottomPos) / 2 + 16);
      g.drawLine(leftPartPixels, (int) (amplitudePixels * i) + 16, bounds.width - 1,
          (int) (amplitudePixels * i) + 16);
    }
    // First pass: a translucent fill (alpha 30) from the curve down to the bottom of the plot.
    g.setColor(new Color(EffectGraph.FOREGROUND.getRed(),
           EffectGraph.FOREGROUND.getGreen(), EffectGraph.FOREGROUND.getBlue(), 30));
    for (int i = leftPartPixels; i < bounds.width; i++) {
      float frequency;
      // Pixel to frequency: column 0 runs geometrically from 20 Hz to FREQUENCIES[0], and column b
      // from FREQUENCIES[b-1] to FREQUENCIES[b]. With 50 px columns, offset 75 is halfway through
      // column 1 and gives the geometric mean of the first two entries.
      if (i - leftPartPixels <= freqPixels) {
        frequency = (float) (20.0 * Math.pow(NotchFilterPanel.FREQUENCIES[0] / 20.0f,
            (i - leftPartPixels) / freqPixels));
      } else {
        int band = (int) ((i - leftPartPixels) / freqPixels);
        frequency = (float) (NotchFilterPanel.FREQUENCIES[band - 1]
              * Math.pow(NotchFilterPanel.FREQUENCIES[band] / NotchFilterPanel.FREQUENCIES[band - 1],
              (i - leftPartPixels - band * freqPixels) / freqPixels));
      }
      // Only frequencies from 20 Hz up to half the sample rate are plotted.
      if (frequency >= 20.0f && frequency <= (this.panel.format.getSampleRate() / 2.0f)) {
        float offset = (float) (20.0 * Math.log10(EqualizerCurves.magnitude(responseBuffer, frequency, this.panel.format.getSampleRate())));
        // Decibels map linearly onto the plot, with +20 dB at y 16 and -20 dB at height-16. With
        // height 232, 0 dB lands at 16 + 20·200/40 = 116.
        float yPos = 16.0f + ((40.0f - (offset + 20.0f))
                   * (bounds.height - 32.0f) / 40.0f);
        if (yPos <= bounds.height - 16 || 0 <= bounds.height - 16) {
          if (i > leftPartPixels) {
            // Clamped so that levels below -20 dB collapse onto the bottom edge.
            g.drawLine(i,
                    (int) Math.min(RoundingUtil.round(yPos, 0), bounds.height - 16), i,
                    bounds.height - 16);
          }
        }
      }
    }
    // Second pass: the curve itself, joining each pixel to the previously plotted point.
    g.setColor(EffectGraph.FOREGROUND);
    // Starting value only; the first column records a position and draws nothing.
    float lastPos = 0.0f;
    for (int i = leftPartPixels; i < bounds.width; i++) {
      float frequency;
      if (i - leftPartPixels <= freqPixels) {
        frequency = (float) (20.0 * Math.pow(NotchFilterPanel.FREQUENCIES[0] / 20.0f,
            (i - leftPartPixels) / freqPixels));
      } else {
        int band = (int) ((i - leftPartPixels) / freqPixels);
        frequency = (float) (NotchFilterPanel.FREQUENCIES[band - 1]
              * Math.pow(NotchFilterPanel.FREQUENCIES[band] / NotchFilterPanel.FREQUENCIES[band - 1],
              (i - leftPartPixels - band * freqPixels) / freqPixels));
      }
      if (frequency >= 20.0f && frequency <= (this.panel.format.getSampleRate() / 2.0f)) {
        float offset = (float) (20.0 * Math.log10(EqualizerCurves.magnitude(responseBuffer, frequency, this.panel.format.getSampleRate())));
        float yPos = (float) (16.0f + ((40.0f - (offset + 20.0f))
                   * (bounds.height - 32.0f) / 40.0f));
        if (yPos <= bounds.height - 16 || lastPos <= bounds.height - 16) {
          if (i > leftPartPixels) {
            // Two lines one pixel apart give a two-pixel-thick stroke.
            g.drawLine(i - 1, (int) Math.min(lastPos, bounds.height - 16), i,
                    (int) Math.min(RoundingUtil.round(yPos, 0), bounds.height - 16));
            g.drawLine(i - 1, (int) Math.min(lastPos - 1, bounds.height - 16), i,
                    (int) Math.min(RoundingUtil.round(yPos, 0) - 1, bounds.height - 16));
          }
        }
        // Stores the rounded position so the next segment starts where this one ended.
        lastPos = (float) (int) (RoundingUtil.round(yPos, 0));
      }
    }
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedRenderingHint);
  }
}
