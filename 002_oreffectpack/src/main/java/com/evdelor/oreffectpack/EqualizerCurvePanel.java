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
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * This panel visualizes the frequency response of the parametric equalizer. The response is built
 * the way the effect builds its filters: the enabled bands sorted by frequency, a band dropped when
 * its gain equals the band below, the band edges halfway between neighbouring bands.
 *
 */
final class EqualizerCurvePanel extends JPanel {

  /**
   * The equalizer panel.
   */
  private ParametricEqualizerPanel panel;
  /**
   * The band frequencies, sorted from low to high.
   */
  private float[] bandFrequencies;
  /**
   * The band gains, in the order of bandFrequencies.
   */
  private float[] bandGains;
  /**
   * The band states, in the order of bandFrequencies.
   */
  private boolean[] bandEnabled;
  /**
   * The response curve buffer.
   */
  private float[] response;
  /**
   * The kernel buffer of one band.
   */
  private float[] bandBuffer;

  /**
   * Creates a new panel instance.
   *
   * @param panel the equalizer panel
   * @param effect the parametric equalizer object
   */
  EqualizerCurvePanel(ParametricEqualizerPanel panel, ParametricEqualizer effect) {
    super();
    Objects.requireNonNull(panel);
    this.panel = panel;
    setBackground(EffectGraph.BACKGROUND);
    setToolTipText(effect.translator.translate(new PackedTextDecoder(new long[]{338299453232774099L,
            1514595292725536471L, -1877785139757590220L, 4196830612205766255L}).toString()));
    bandFrequencies = new float[5];
    bandGains = new float[5];
    bandEnabled = new boolean[5];
    response = null;
    bandBuffer = null;
  }

  @Override
  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    float sampleRate = panel.format.getSampleRate();
    int bandCount;
    synchronized (panel.effect) {
      for (int band = 0; band < 5; band++) {
        bandFrequencies[band] = panel.effect.getFrequency(band);
        bandGains[band] = panel.effect.getGain(band);
        bandEnabled[band] = panel.effect.isBandEnabled(band);
      }
      // The kernel length is four periods of the transition width in samples, forced to be
      // odd so every kernel has a centre sample.
      int pointCount = (int) (4.0f / (panel.effect.transitionHz / sampleRate));
      if (pointCount % 2 != 1) {
        pointCount++;
      }
      if (response == null || response.length != pointCount) {
        response = new float[pointCount];
        bandBuffer = new float[pointCount];
      }
    }
    // Bubble-sort the bands from low to high frequency; each band keeps its gain and state.
    boolean sorted = false;
    while (!sorted) {
      sorted = true;
      for (int i = 0; i < 4; i++) {
        if (bandFrequencies[i] > bandFrequencies[i + 1]) {
          float frequency = bandFrequencies[i];
          bandFrequencies[i] = bandFrequencies[i + 1];
          bandFrequencies[i + 1] = frequency;
          float gain = bandGains[i];
          bandGains[i] = bandGains[i + 1];
          bandGains[i + 1] = gain;
          boolean enabled = bandEnabled[i];
          bandEnabled[i] = bandEnabled[i + 1];
          bandEnabled[i + 1] = enabled;
          sorted = false;
        }
      }
    }
    // A band is dropped when it is disabled or has the gain of the band below it; the last
    // band is only dropped when it is disabled.
    bandCount = 5;
    int band = 0;
    while (band < bandCount - 1) {
      if (bandEnabled[band] && (band == 0 || bandGains[band] != bandGains[band - 1])) {
        band++;
        continue;
      }
      for (int i = band; i < 4; i++) {
        bandFrequencies[i] = bandFrequencies[i + 1];
        bandGains[i] = bandGains[i + 1];
        bandEnabled[i] = bandEnabled[i + 1];
      }
      bandCount--;
    }
    if (!bandEnabled[bandCount - 1]) {
      bandCount--;
    }
    // The response is cleared first because the loop adds each band's kernel into it, scaled
    // by the band's gain as a linear factor: 6 dB gives about 2.0, -20 dB gives 0.1.
    for (int i = 0; i < response.length; i++) {
      response[i] = 0;
    }
    for (int kernel = 0; kernel < bandCount; kernel++) {
      if (bandCount == 1) {
        // A single band covers the full range: a unit impulse at the centre sample is flat.
        Arrays.fill(bandBuffer, 0);
        bandBuffer[bandBuffer.length / 2] = 1;
      } else if (kernel == 0) {
        EqualizerCurves.lowPass(bandBuffer, bandFrequencies[0] + (bandFrequencies[1] - bandFrequencies[0]) / 2, sampleRate);
      } else if (kernel == bandCount - 1) {
        EqualizerCurves.highPass(bandBuffer, bandFrequencies[kernel - 1] + (bandFrequencies[kernel] - bandFrequencies[kernel - 1]) / 2, sampleRate);
      } else {
        EqualizerCurves.bandPass(bandBuffer, bandFrequencies[kernel - 1] + (bandFrequencies[kernel] - bandFrequencies[kernel - 1]) / 2,
            bandFrequencies[kernel] + (bandFrequencies[kernel + 1] - bandFrequencies[kernel]) / 2, sampleRate);
      }
      float factor = (float) Math.pow(10, bandGains[kernel] / 20);
      for (int i = 0; i < response.length; i++) {
        response[i] += factor * bandBuffer[i];
      }
    }
    Rectangle bounds = getBounds();
    graphics.setColor(EffectGraph.BACKGROUND);
    graphics.fillRect(0, 0, bounds.width, bounds.height);
    Graphics2D graphics2 = (Graphics2D) graphics;
    // The old antialiasing hint is saved so that it can be restored at the end of painting.
    Object oldRenderingHint = graphics2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    graphics2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    graphics.setColor(EffectGraph.GRID);
    graphics.setFont(EffectFont.SMALLFONT);
    Rectangle2D stringRectangle = graphics.getFontMetrics().getStringBounds(
        new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
    int labelWidth = (int) stringRectangle.getWidth() + 5;
    int labelHeight = (int) stringRectangle.getHeight();
    LineMetrics metrics = graphics.getFontMetrics().getLineMetrics(
        new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), graphics);
    // The descent is used to place the captions of the horizontal grid lines vertically.
    int descent = (int) (metrics.getHeight() - metrics.getAscent());
    // The space to the right of the label column is split into one column per entry in
    // frequencies.
    float x = (float) (bounds.width - labelWidth) / ParametricEqualizerPanel.BAND_FREQUENCIES.length;
    // The bottom 16 pixels are kept for the frequency captions, and the rest holds four
    // horizontal bands.
    float y = (bounds.height - 16) / 4.0f;
    for (int i = 0; i < ParametricEqualizerPanel.BAND_FREQUENCIES.length; i++) {
      graphics.drawLine((int) (x * i) + labelWidth, 0, (int) (x * i) + labelWidth, bounds.height - 16);
      String caption;
      // The first line is labelled 20 Hz; line i is labelled with frequencies[i - 1].
      if (i == 0) {
        caption = Integer.toString(20) + " Hz";
      } else if (ParametricEqualizerPanel.BAND_FREQUENCIES[i - 1] < 1000) {
        caption = Integer.toString((int) ParametricEqualizerPanel.BAND_FREQUENCIES[i - 1]);
      } else if (ParametricEqualizerPanel.BAND_FREQUENCIES[i - 2] < 1000) {
        caption = Float.toString((int) (ParametricEqualizerPanel.BAND_FREQUENCIES[i - 1] / 1e2f) / 1e1f) + " kHz";
      } else {
        caption = Float.toString((int) (ParametricEqualizerPanel.BAND_FREQUENCIES[i - 1] / 1e2f) / 1e1f);
      }
      graphics.drawString(caption, (int) (x * i) + labelWidth - (int) (graphics.getFontMetrics().getStringBounds(caption, graphics).getWidth()) / 2, bounds.height - 2);
    }
    // The closing vertical line is drawn one pixel inside so that it stays within the panel.
    graphics.drawLine((int) (x * ParametricEqualizerPanel.BAND_FREQUENCIES.length) + labelWidth - 1, 0, (int) (x * ParametricEqualizerPanel.BAND_FREQUENCIES.length) + labelWidth - 1, bounds.height - 16);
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
      graphics.drawLine(labelWidth, (int) (y * i), bounds.width - 1, (int) (y * i));
      int captionWidth = (int) (graphics.getFontMetrics().getStringBounds(lineCaption, graphics).getWidth());
      // The top caption is shifted down by its full height so that it is not clipped at the
      // top edge.
      if (i == 0) {
        graphics.drawString(lineCaption, labelWidth - captionWidth - 4, (int) (y * i) + (labelHeight - descent));
      } else {
        graphics.drawString(lineCaption, labelWidth - captionWidth - 4, (int) (y * i) + (labelHeight - descent) / 2);
      }
    }
    graphics.setColor(new Color(
        EffectGraph.FOREGROUND.getRed(),
        EffectGraph.FOREGROUND.getGreen(),
        EffectGraph.FOREGROUND.getBlue(),
        30
    ));
    // A translucent fill is drawn from the curve down to the axis, one column per pixel.
    for (int xc = labelWidth; xc < bounds.width; xc++) {
      // The x axis is logarithmic from 20 Hz at the label edge to 20 kHz at the right edge.
      float freq = (float) (20e0 * Math.pow(1e3, (xc - labelWidth) / (double) (bounds.width - labelWidth)));
      // Points above half the sample rate are skipped.
      if (freq >= 20 && freq <= panel.format.getSampleRate() / 2) {
        float yc = curveY(freq, bounds.height);
        if (xc > labelWidth) {
          graphics.drawLine(xc - 1, (int) RoundingUtil.round(yc, 0), xc, bounds.height - 16);
        }
      }
    }
    graphics.setColor(EffectGraph.FOREGROUND);
    // yd holds the previous point so that each column draws a segment joining it to the
    // current point.
    float yd = 0;
    for (int xc = labelWidth; xc < bounds.width; xc++) {
      float freq = (float) (20e0 * Math.pow(1e3, (xc - labelWidth) / (double) (bounds.width - labelWidth)));
      if (freq >= 20 && freq <= panel.format.getSampleRate() / 2) {
        float yc = curveY(freq, bounds.height);
        if (xc > labelWidth) {
          graphics.drawLine(xc - 1, (int) (yd), xc, (int) RoundingUtil.round(yc, 0));
          // A second line one pixel higher thickens the curve.
          graphics.drawLine(xc - 1, (int) (yd) - 1, xc, (int) RoundingUtil.round(yc, 0) - 1);
        }
        yd = (int) RoundingUtil.round(yc, 0);
      }
    }
    graphics2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
  }

  /**
   * Returns the curve's y at freq Hz in a panel of the given height. The plot covers 40 dB, from
   * +20 at the top to -20 at the bottom 16 pixels above the captions, so 0 dB falls at mid-height.
   */
  private float curveY(float freq, int height) {
    float yc = 40 - ((float) (20 * Math.log10(EqualizerCurves.magnitude(response, freq, panel.format.getSampleRate()))) + 20);
    yc *= height - 16;
    yc /= 40.0f;
    return yc;
  }

}
