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
 * Draws the high-pass magnitude response over a log frequency axis, with the curve computed from
 * the filter's order, cutoff and sample rate.
 */
final class HighPassFilterResponsePanel extends JPanel {

  /**
   * Labels on the horizontal axis are taken from this table; each grid column x is labeled with
   * the previous entry, so column 0 shows "0 Hz" and the last entry labels the right edge.
   */
  private float[] bandFrequencies = { 40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000 };

  private double[][] v;
  private double[][] w;


  private HighPassFilterPanel filterPanel;

  public HighPassFilterResponsePanel(HighPassFilterPanel panelArg, HighPassFilter effectArg) {
    super();
    Objects.requireNonNull(panelArg);
    filterPanel = panelArg;

    setBackground(EffectGraph.BACKGROUND);
    setToolTipText(effectArg.translator.translate(new PackedTextDecoder(new long[]{2539137790830454342L,-7362363944689601727L,-7297810537185161543L,-9038201976475941930L,6379471074152548088L}).toString()));

    // Only allocate memory for these when we need to
    v = null;
    w = null;
  }

  @Override
  public final void paintComponent(Graphics graphicsArg) {
    super.paintComponent(graphicsArg);
    Rectangle r = getBounds();
    graphicsArg.setColor(EffectGraph.BACKGROUND);
    graphicsArg.fillRect(0, 0, r.width, r.height);
    Object o;
    Graphics2D q = (Graphics2D) graphicsArg;
    o = q.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    q.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    graphicsArg.setColor(EffectGraph.GRID);

    Rectangle2D bounds;
    LineMetrics lm;

    graphicsArg.setFont(EffectFont.SMALLFONT);

    // Measure the first vertical axis label to get the left margin
    bounds = graphicsArg.getFontMetrics().getStringBounds(new PackedTextDecoder(new long[]{-5127168551052715050L,918055907388226860L}).toString(), graphicsArg);
    // The left margin is the width of the widest axis label plus 5 pixels, so the grid starts
    // to the right of the labels.
    int hfreq = (int) bounds.getWidth() + 5;
    int vfreq = (int) bounds.getHeight();

    // Calculate the offset for a baseline vertical alignment
    lm = graphicsArg.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[]{-5127168551052715050L,918055907388226860L}).toString(),graphicsArg);

    // The plot area leaves 10 pixels at the right and 16 at the top and bottom; ydiff splits
    // that height into four bands of 20 dB, covering 80 dB in all.
    float xdiff = (r.width - hfreq - 10);
    float ydiff = (r.height - 32) / 4f;

    String s;
    String t;
    int u;

    for(int x = 0; x < bandFrequencies.length;x++)
    {
      if(x == 0) {
        s = "0 Hz";
      } else if(bandFrequencies[x - 1] < 1000f) {
        s = Integer.toString((int) bandFrequencies[x - 1]);
      } else {
        // Only the first label at or above 1000 gets the " kHz" suffix; values are
        // truncated to one decimal, so 2520 shows as "2.5".
        if(bandFrequencies[x - 2] < 1000f) {
          s = Float.toString((int) (bandFrequencies[x - 1]/100f)/10f) + " kHz";
        } else {
          s = Float.toString((int) (bandFrequencies[x - 1]/100f)/10f);
        }
      }

      t = s;
      u = (int) graphicsArg.getFontMetrics().getStringBounds(s, graphicsArg).getWidth();
      graphicsArg.drawString(t,(int) (xdiff /bandFrequencies.length * x) + hfreq - u/2, r.height - 2);
      graphicsArg.drawLine((int) (xdiff /bandFrequencies.length * x) + hfreq,16, (int) (xdiff /bandFrequencies.length * x) + hfreq,r.height - 16);
    }

    graphicsArg.drawLine((int) xdiff + hfreq - 1,16, (int) xdiff + hfreq - 1,r.height - 16);

    // The last table entry labels the right edge at full xdiff.
    s = Float.toString((int) (bandFrequencies[bandFrequencies.length - 1]/100f)/10f);
    u = (int) graphicsArg.getFontMetrics().getStringBounds(s, graphicsArg).getWidth();
    graphicsArg.drawString(s, (int) (xdiff /bandFrequencies.length * bandFrequencies.length) + hfreq - u/2, r.height - 2);

    for(int y = 0; y <= 4;y++) {
      switch(y)
      {
        case 0:
        s = new PackedTextDecoder(new long[]{-5127168551052715050L,918055907388226860L}).toString();
        break;
        case 1:
        s = new PackedTextDecoder(new long[]{4222310523272529009L,-7989265984188257852L}).toString();
        break;
        case 2:
        s = new PackedTextDecoder(new long[]{-1801688772856132827L,1847902402759260591L}).toString();
        break;
        case 3:
        s = new PackedTextDecoder(new long[]{8197269404159028700L,5210903225818109205L}).toString();
        break;
        case 4:
        s = new PackedTextDecoder(new long[]{-5760909321496209766L,-7393614502875714750L}).toString();
        break;
        default:
        s = new PackedTextDecoder(new long[]{-5127168551052715050L,918055907388226860L}).toString();
        break;
      }

      // Each label is right-aligned 4 pixels before the grid and shifted by the descent so
      // it sits centered on its grid line.
      graphicsArg.drawString(s, hfreq - (int) graphicsArg.getFontMetrics().getStringBounds(s, graphicsArg).getWidth() - 4, (int) (ydiff * y) + (vfreq - (int) (lm.getHeight() - lm.getAscent()))/2 + 16);
      graphicsArg.drawLine(hfreq, (int) (ydiff * y) + 16, r.width - 1 - 10, (int) (ydiff * y) + 16);
    }

    // Allocate memory for these if necessary
    if(w == null) {
      w = new double[filterPanel.filter.order / 2][5];
    }

    // One section per two orders; the arrays are rebuilt when the order has changed.
    if(w.length != filterPanel.filter.order / 2) {
      w = new double[filterPanel.filter.order / 2][5];
    }

    if(v == null) {
      v = new double[filterPanel.filter.order / 2][5];
    }

    if(v.length != filterPanel.filter.order / 2) {
      v = new double[filterPanel.filter.order / 2][5];
    }

    // The cutoff is turned into an angular frequency in radians per sample.
    double frequency = 2.0 * Math.PI * filterPanel.filter.cutoff / filterPanel.format.getSampleRate();

    // Calculate the transfer function coefficients
    for(int n = 0; n < filterPanel.filter.order / 2; n++) {
      // A high-pass section has the low-pass denominator over the fourth power of the
      // frequency in the numerator, so it falls to zero at 0 Hz and tends to 1 above cutoff.
      v[n][0] = 1;
      v[n][1] = 0;
      v[n][2] = 0;
      v[n][3] = 0;
      v[n][4] = 0;
      w[n][0] = 1;
      w[n][1] = 0;
      w[n][2] = 4*Math.cos(Math.PI * (2*(n + 1) + filterPanel.filter.order - 1) / (2*filterPanel.filter.order)) * Math.cos(Math.PI * (2*(n + 1) + filterPanel.filter.order - 1) / (2*filterPanel.filter.order)) * frequency * frequency - 2 * frequency * frequency;
      w[n][3] = 0;
      w[n][4] = frequency * frequency * frequency * frequency;
    }

    graphicsArg.setColor(new Color(EffectGraph.FOREGROUND.getRed(), EffectGraph.FOREGROUND.getGreen(), EffectGraph.FOREGROUND.getBlue(), 30));
    int lasty = 0;
    double freq = 0;
    float ybase = 0;
    // The first pass fills a translucent area below the curve; the x position maps to 20 *
    // 1000^((x − hfreq)/xdiff) Hz, matching the cutoff slider mapping.
    for(int x = hfreq; x < r.width; x++)
    {
    freq = (20.0 * Math.pow(1000.0, ( x - hfreq) / xdiff));

      if(freq >= 20 && freq <= 20000) {
        ybase = curveY(freq, r.height);
        // Graph the point
        if(ybase <= r.height - 16 || lasty <= r.height - 16) {
          if(x > hfreq) {
            graphicsArg.drawLine(x - 1, (int) Math.min(RoundingUtil.round(ybase, 0), r.height - 16), x, r.height - 16);
          }
        }
      }
    }
    // We begin as opaque foreground color
    graphicsArg.setColor(EffectGraph.FOREGROUND);
    // The second pass draws the opaque curve itself, joining each point to the previous one.
    for(int x = hfreq; x < r.width; x++)
    {
      freq = (20.0 * Math.pow(1000.0, ( x - hfreq) / xdiff));

      if(freq >= 20 && freq <= 20000) {
        ybase = curveY(freq, r.height);
        // Graph the point
        if(ybase <= r.height - 16 || lasty <= r.height - 16) {
          if(x > hfreq) {
            graphicsArg.drawLine(x - 1, Math.min(lasty, r.height - 16), x, (int) Math.min(RoundingUtil.round(ybase, 0), r.height - 16));
            // Draw a second line 1 pixel above the first to make the line slightly thicker
            graphicsArg.drawLine(x - 1, Math.min(lasty - 1, r.height - 16), x, (int) Math.min((RoundingUtil.round(ybase, 0) - 1), r.height - 16));
          }
        }
        // The previous y is kept for the next segment; points below the plot are clamped
        // to the bottom edge when drawn.
        lasty = (int) RoundingUtil.round(ybase, 0);
      }
    }
    q.setRenderingHint(RenderingHints.KEY_ANTIALIASING, o);
  }

  /**
   * Returns the curve's y at freq Hz in a panel of the given height. dB is shifted by 60 and
   * inverted, so 20 dB sits at the top and −60 dB at the bottom; a 0 dB passband lands one
   * quarter of the way down.
   */
  private float curveY(double freq, int height) {
    float ybase = 80f - ((float) (20.0 * Math.log10(magnitudeAt(freq))) + 60f);
    ybase = ybase * (height - 32) / 80f;
    return ybase + 16;
  }

  /**
   * Returns |H| at x Hz as the product of the square roots of each section's squared magnitude;
   * it needs v and w filled for the current order and at least one section.
   */
  private double magnitudeAt(double x) {
    double frequency = 2.0 * Math.PI * x / filterPanel.format.getSampleRate();
    double magnitude = Math.sqrt((v[0][0]*frequency*frequency*frequency*frequency + v[0][1]*frequency*frequency*frequency + v[0][2]*frequency*frequency + v[0][3]*frequency + v[0][4]) / (w[0][0]*frequency*frequency*frequency*frequency + w[0][1]*frequency*frequency*frequency + w[0][2]*frequency*frequency + w[0][3]*frequency + w[0][4]));
    for(int n = 1; n < filterPanel.filter.order / 2; n++) {
      magnitude *= Math.sqrt((v[n][0]*frequency*frequency*frequency*frequency + v[n][1]*frequency*frequency*frequency + v[n][2]*frequency*frequency + v[n][3]*frequency + v[n][4]) / (w[n][0]*frequency*frequency*frequency*frequency + w[n][1]*frequency*frequency*frequency + w[n][2]*frequency*frequency + w[n][3]*frequency + w[n][4]));
    }
    return magnitude;
  }
}
