/*
 * Draws a frequency-response plot for a chain of filter sections inside a Swing panel, using
 * settings read from the parent panel. Each repaint clears the area and draws labelled vertical
 * grid lines for the band frequencies and five labelled horizontal level lines. It then rebuilds
 * each section's polynomial coefficients from the filter order, band edges and sample rate. It
 * traces the curve one pixel column at a time through magnitudeAt, first as a translucent fill and
 * then as an opaque line. The two coefficient arrays are shared between the two methods and must
 * be filled before magnitudeAt runs.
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

import javax.swing.JPanel;

/** Panel display a graph of the frequency response of the BandStopFilter.
 *
 * Derived from a JPanel object, which can be placed in the GUI.  This code
 * will calculate the frequency response for a set of filter sections
 * connected in series.
 */

final class FrequencyResponsePanel
   extends JPanel  {

 /** A list of all the band frequencies. */
 private float[] bandFrequencies =
    { 40f, 80f, 160f, 320f, 630f, 1260f, 2520f, 5030f, 10020f, 20000f };

 /** A reference to the parent panel. */
 private BandStopFilterPanel panel;

 /** The numerator coefficients for each filter section. */
 private double[][] numeratorCoeffs;

 /** The denominator coefficients for each filter section. */
 private double[][] denominatorCoeffs;

 /** Constructor.
  * @param panel the parent BandStopFilterPanel that contains any settings.
  * @param filter a reference to the filter object.
  */
 public FrequencyResponsePanel(
      BandStopFilterPanel panel,
      BandStopFilter filter) {
   super();
   // paintComponent and magnitudeAt read the filter settings and audio format through this
   // reference on every repaint, so painting needs it to be non-null.
   this.panel = panel;
   setBackground(EffectGraph.BACKGROUND);

   // Set the tool tip

   setToolTipText(filter.strings.translate(new PackedTextDecoder(new long[] {2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L}).toString()));

   // The arrays are left unallocated here; paintComponent sizes them from the filter order on each
   // paint, before the curve is traced.
   numeratorCoeffs = null;
   denominatorCoeffs = null;
 }

 /** Draws the frequency response graph.
  * @param graphics the graphics context used to draw the points.
  */
 @Override
 public void paintComponent(Graphics graphics) {
  super.paintComponent(graphics);
  Graphics2D g2 = (Graphics2D) graphics;
  // The caller's antialiasing hint is saved so the end of paintComponent can restore it on the
  // shared graphics context.
  Object hints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
    RenderingHints.VALUE_ANTIALIAS_ON);

  // Clear the frame.

  Rectangle area = getBounds();
  graphics.setColor(EffectGraph.BACKGROUND);
  graphics.fillRect(0, 0, area.width, area.height);

  graphics.setColor(EffectGraph.GRID);
  graphics.setFont(EffectFont.SMALLFONT);
  // The same string is drawn as the first level label further down; its measured width plus 5
  // pixels sets the left margin reserved for level labels.
  Rectangle2D rect
   = graphics.getFontMetrics().getStringBounds(new PackedTextDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), graphics);
  int labelWidth = (int) rect.getWidth() + 5;
  int labelHeight = (int) rect.getHeight();
  LineMetrics metrics
   = graphics.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString(), graphics);
  // This is the part of the line height below the ascent (descent plus leading), used to centre
  // level labels on their grid lines.
  int labelBottom = (int) (metrics.getHeight() - metrics.getAscent());

  float messgL = 10f;  // right margin
  // For example, a 400-pixel-wide panel with a 40-pixel label margin gives graphWidth 350, so each
  // of the ten bands gets a gap of 35 pixels.
  float graphWidth = area.width - labelWidth - messgL;
  float gap = graphWidth / bandFrequencies.length;
  // The plot runs from y=16 to height-16 and is split into four intervals for five horizontal
  // lines; a height of 232 gives gapV 50 and lines at 16, 66, 116, 166 and 216.
  float gapV = (float) (area.height - 32) / 4f;

  // Draw the frequency lines and grid.

  for(int i=0; i<bandFrequencies.length; i++) {

   // Get the label for the gap.
   String label;
   // Vertical line i is labelled with the previous band frequency. Values under 1000 print as
   // integers, the first value at or above 1000 gets a kHz suffix, and later ones show the bare
   // kHz number. For example, 1260 becomes (int)12.6 = 12, then 1.2 kHz, and 2520 becomes 2.5.
   if(i == 0) {
    label = "0 Hz";
   } else {
    if(bandFrequencies[i-1] < 1000) {
     label = Integer.toString((int) (bandFrequencies[i-1]));
    } else if(bandFrequencies[i-2] < 1000) {
     label = Float.toString((int) (bandFrequencies[i-1]/100f)/10f) + " kHz";
    } else {
     label = Float.toString((int) (bandFrequencies[i-1]/100f)/10f);
    }
   }

   // Draw the text in the correct position.
   int messgW = (int) graphics.getFontMetrics().getStringBounds(label,
    graphics).getWidth();
   // Subtracting half the text width centres the label under its grid line, with the baseline 2
   // pixels above the bottom edge.
   graphics.drawString(label,
     ((int) (gap*i)) + labelWidth - messgW / 2,
     area.height - 2);
   // Grid lines span only the plot band between y=16 and height-16.
   graphics.drawLine(((int) (gap*i)) + labelWidth,
     16,
     ((int) (gap*i)) + labelWidth,
     area.height - 16);
  }

  // Draw an extra line on the right side and extra label
  // for the last frequency.
  graphics.drawLine(((int) graphWidth) + labelWidth - 1,
     16,
     ((int) graphWidth) + labelWidth - 1,
     area.height - 16);
  // The last band frequency labels the right edge: 20000/100 = 200, divided by 10 gives 20.0. It
  // is placed at gap times the band count, which equals graphWidth.
  String label =
    Float.toString((int) (bandFrequencies[bandFrequencies.length-1]/100f)
     /10f);
  int messgW = (int) graphics.getFontMetrics().getStringBounds(label,
    graphics).getWidth();
  graphics.drawString(label,
    ((int) (gap * bandFrequencies.length)) + labelWidth - messgW / 2,
    area.height - 2);

  // The five level lines run top to bottom. Because the curve mapping spans 80 dB over four
  // intervals, each interval stands for 20 dB.
  for(int i=0; i<5; i++) {
   String labelY;
   switch(i) {
    case 0:
     labelY = new PackedTextDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString();
     break;
    case 1:
     labelY = new PackedTextDecoder(new long[] {4222310523272529009L, -7989265984188257852L}).toString();
     break;
    case 2:
     labelY = new PackedTextDecoder(new long[] {-1801688772856132827L, 1847902402759260591L}).toString();
     break;
    case 3:
     labelY = new PackedTextDecoder(new long[] {8197269404159028700L, 5210903225818109205L}).toString();
     break;
    case 4:
     labelY = new PackedTextDecoder(new long[] {-5760909321496209766L, -7393614502875714750L}).toString();
     break;
    default:
      labelY = new PackedTextDecoder(new long[] {-5127168551052715050L, 918055907388226860L}).toString();
      break;
   }


   int messgWY;
   rect = graphics.getFontMetrics().getStringBounds(labelY, graphics);
   messgWY = (int) rect.getWidth();
   // Each label is right-aligned 4 pixels left of the plot edge and shifted down by half the
   // visible text height so it sits centred on its line.
   graphics.drawString(labelY,
    labelWidth - messgWY - 4,
    ((int) (gapV * i)) + (labelHeight - labelBottom) / 2 + 16);

   graphics.drawLine(labelWidth,
    ((int) (gapV * i)) + 16,
    area.width - 1 - (int) messgL,
    ((int) (gapV * i)) + 16);
  }

  // update numerator and denominator
  if(numeratorCoeffs == null) {
   // There is one row per section and order/2 sections. Each row holds nine coefficients ordered
   // from the ω^8 term at index 0 down to the constant at index 8, the layout magnitudeAt expects.
   numeratorCoeffs = new double[panel.filter.order/2][9];
  }
  if(numeratorCoeffs.length != panel.filter.order) {
   numeratorCoeffs = new double[panel.filter.order/2][9];
  }
  if(denominatorCoeffs == null) {
   denominatorCoeffs = new double[panel.filter.order/2][9];
  }
  if(denominatorCoeffs.length != panel.filter.order) {
   denominatorCoeffs = new double[panel.filter.order/2][9];
  }

  // Band edges are converted from Hz to radians per sample as 2πf/fs; for example, 1000 Hz at a
  // 44100 Hz rate gives about 0.1425.
  double highfrequency = 2.0 * Math.PI * panel.filter.highFrequency
      / panel.format.getSampleRate();
  double lowfrequency = 2.0 * Math.PI * panel.filter.lowFrequency
      / panel.format.getSampleRate();
  // Only even powers are set, so the odd slots stay zero. The numerator terms 1, -4h², 6h⁴, -4h⁶,
  // h⁸ expand (ω² − h²)⁴, which is zero when ω equals the high edge h.
  for(int index=0; index<panel.filter.order/2; index++) {
   numeratorCoeffs[index][0] = 1.0;
   numeratorCoeffs[index][1] = 0.0;
   numeratorCoeffs[index][2] = -4.0*highfrequency*highfrequency;
   numeratorCoeffs[index][3] = 0.0;
   numeratorCoeffs[index][4] =
     6.0*highfrequency*highfrequency*highfrequency*highfrequency;
   numeratorCoeffs[index][5] = 0.0;
   numeratorCoeffs[index][6] =
     -4.0*highfrequency*highfrequency*highfrequency*highfrequency
      *highfrequency*highfrequency;
   numeratorCoeffs[index][7] = 0.0;
   numeratorCoeffs[index][8] =
     highfrequency*highfrequency*highfrequency*highfrequency
      *highfrequency*highfrequency*highfrequency*highfrequency;

   denominatorCoeffs[index][0] = 1.0;
   denominatorCoeffs[index][1] = 0.0;
   // Each section's denominator depends on its index through cos²(π(2k + N − 1)/(2N)), with k =
   // index+1 and N = order. For N=4 this gives cos²(5π/8) ≈ 0.146 for k=1 and cos²(7π/8) ≈ 0.854
   // for k=2.
   denominatorCoeffs[index][2] =
     -2.0*(2.0*highfrequency*highfrequency + lowfrequency*lowfrequency)
      + 4.0*Math.cos(Math.PI*(2*(index+1) + panel.filter.order - 1)/(2*panel.filter.order))*
       Math.cos(Math.PI*(2*(index+1) + panel.filter.order - 1)/(2*panel.filter.order))*
        lowfrequency*lowfrequency;
   denominatorCoeffs[index][3] = 0.0;
   denominatorCoeffs[index][4] =
     2.0*highfrequency*highfrequency*highfrequency*highfrequency
    - 8.0*Math.cos(Math.PI*(2*(index+1) + panel.filter.order - 1)/(2*panel.filter.order))*
      Math.cos(Math.PI*(2*(index+1) + panel.filter.order - 1)/(2*panel.filter.order))*
       lowfrequency*lowfrequency*highfrequency*highfrequency
    + (2.0*highfrequency*highfrequency + lowfrequency*lowfrequency)*
     (2.0*highfrequency*highfrequency + lowfrequency*lowfrequency);
   denominatorCoeffs[index][5] = 0.0;
   denominatorCoeffs[index][6] =
     4.0*Math.cos(Math.PI*(2*(index+1) + panel.filter.order - 1)/(2*panel.filter.order))*
      Math.cos(Math.PI*(2*(index+1) + panel.filter.order - 1)/(2*panel.filter.order))*
       lowfrequency*lowfrequency*highfrequency*highfrequency*highfrequency*
        highfrequency
    - 2.0*(2.0*highfrequency*highfrequency + lowfrequency*lowfrequency)*
     highfrequency*highfrequency*highfrequency*highfrequency;
   denominatorCoeffs[index][7] = 0.0;
   // The constant term equals the numerator's h⁸, so each section's ratio is 1 at ω=0, which gives
   // 0 dB there.
   denominatorCoeffs[index][8] =
     highfrequency*highfrequency*highfrequency*highfrequency*highfrequency*
      highfrequency*highfrequency*highfrequency;
  }



  // The foreground colour with alpha 30 of 255 gives a faint fill under the curve.
  graphics.setColor(new Color(
    EffectGraph.FOREGROUND.getRed(),
    EffectGraph.FOREGROUND.getGreen(),
    EffectGraph.FOREGROUND.getBlue(),
    30));
  for(int i=labelWidth; i<area.width; i++) {
   double frequencym;

   // Columns map logarithmically: the first plot column is 20 Hz, and the column at graphWidth is
   // 20·1000 = 20000 Hz. Halfway across is 20·√1000 ≈ 632 Hz, and columns outside 20 Hz–20 kHz are
   // skipped by the range check.
   frequencym = 20 * Math.pow(1000.0, (i-labelWidth) / graphWidth);

   if(frequencym >= 20.0 && frequencym <= 20000.0) {
    float mag = (float) (20.0*Math.log10(magnitudeAt(frequencym)));
    // Map the magnitude in dB (-60 to 20) to the vertical graph position.
    float magnitude = (80f - (mag + 60f)) * (area.height - 32) / 80f + 16f;
    int mag0 = 0;
    if(magnitude > area.height - 16 &&
       mag0 > area.height - 16) {
     // Do nothing
    } else {
     // The first column is skipped because each segment starts at column i-1. The fill is a
     // vertical stroke from the curve down to the plot floor, clamped so it never goes below
     // height-16.
     if(i > labelWidth) {
      graphics.drawLine(i - 1,
       (int) Math.min(RoundingUtil.round(magnitude, 0),
        area.height - 16),
       i,
       area.height - 16);
     }
    }
   }
  }


  graphics.setColor(EffectGraph.FOREGROUND);
  // mag0 carries the previous column's rounded y position, so each opaque segment joins the
  // previous point to the current one.
  int mag0 = 0;
  for(int i=labelWidth; i<area.width; i++) {
   double frequencym;

   frequencym = 20 * Math.pow(1000.0, (i-labelWidth) / graphWidth);

   if(frequencym >= 20.0 && frequencym <= 20000.0) {
    float mag = (float) (20.0*Math.log10(magnitudeAt(frequencym)));
    // For example, with height 232, 0 dB maps to (80−60)·200/80+16 = 66, 20 dB maps to the top
    // line at 16, and −60 dB maps to the floor at 216.
    float magnitude = (80f - (mag + 60f)) * (area.height - 32) / 80f + 16f;

    // When both this point and the previous one lie below the plot floor, nothing is drawn, so the
    // curve does not trace along the bottom edge.
    if(magnitude > area.height - 16 &&
       mag0 > area.height - 16) {
     // Do nothing
    } else {
     if(i > labelWidth) {
      graphics.drawLine(i - 1,
       Math.min(mag0, area.height - 16),
       i,
       (int) Math.min(RoundingUtil.round(magnitude, 0),
        area.height - 16));
      // A second segment one pixel higher thickens the curve to two pixels.
      graphics.drawLine(i - 1,
       Math.min(mag0 - 1, area.height - 16),
       i,
       (int) Math.min(RoundingUtil.round(magnitude, 0) - 1.0,
        area.height - 16));
     }
    }

    // mag0 is only updated for columns inside the 20 Hz–20 kHz range, so skipped columns never
    // become the start of a segment.
    mag0 = (int) RoundingUtil.round(magnitude, 0);
   }
  }

  // Restoring the saved hint leaves the graphics context as it was found.
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
    hints);
 }

 /**
  * Evaluates each section's ratio of two eighth-degree polynomials in the radian frequency ω and
  * takes its square root. It then multiplies the results of all order/2 sections to get a linear
  * gain. At least one section must exist and the coefficient arrays must already be filled by
  * paintComponent. At ω=0 every ratio is h⁸/h⁸ = 1, so the result is 1.
  */
 private double magnitudeAt(double frequency) {
  double frequencyradian = 2.0 * Math.PI * frequency / panel.format.getSampleRate();
  double magnitude = Math.sqrt(Math.abs(
   (numeratorCoeffs[0][0]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
     frequencyradian*frequencyradian*frequencyradian*frequencyradian +
    numeratorCoeffs[0][1]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
     frequencyradian*frequencyradian*frequencyradian +
    numeratorCoeffs[0][2]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
     frequencyradian*frequencyradian +
    numeratorCoeffs[0][3]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
     frequencyradian +
    numeratorCoeffs[0][4]*frequencyradian*frequencyradian*frequencyradian*frequencyradian +
    numeratorCoeffs[0][5]*frequencyradian*frequencyradian*frequencyradian +
    numeratorCoeffs[0][6]*frequencyradian*frequencyradian +
    numeratorCoeffs[0][7]*frequencyradian +
    numeratorCoeffs[0][8])/
   (denominatorCoeffs[0][0]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
     frequencyradian*frequencyradian*frequencyradian*frequencyradian +
    denominatorCoeffs[0][1]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
     frequencyradian*frequencyradian*frequencyradian +
    denominatorCoeffs[0][2]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
     frequencyradian*frequencyradian +
    denominatorCoeffs[0][3]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
     frequencyradian +
    denominatorCoeffs[0][4]*frequencyradian*frequencyradian*frequencyradian*frequencyradian +
    denominatorCoeffs[0][5]*frequencyradian*frequencyradian*frequencyradian +
    denominatorCoeffs[0][6]*frequencyradian*frequencyradian +
    denominatorCoeffs[0][7]*frequencyradian +
    denominatorCoeffs[0][8])
    ));
  // Multiplying the section gains means their dB values add once paintComponent takes 20·log10 of
  // the result.
  for(int index=1; index<panel.filter.order/2; index++) {
   magnitude = magnitude * Math.sqrt(
    (numeratorCoeffs[index][0]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
      frequencyradian*frequencyradian*frequencyradian*frequencyradian +
     numeratorCoeffs[index][1]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
      frequencyradian*frequencyradian*frequencyradian +
     numeratorCoeffs[index][2]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
      frequencyradian*frequencyradian +
     numeratorCoeffs[index][3]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
      frequencyradian +
     numeratorCoeffs[index][4]*frequencyradian*frequencyradian*frequencyradian*frequencyradian +
     numeratorCoeffs[index][5]*frequencyradian*frequencyradian*frequencyradian +
     numeratorCoeffs[index][6]*frequencyradian*frequencyradian +
     numeratorCoeffs[index][7]*frequencyradian +
     numeratorCoeffs[index][8])/
    (denominatorCoeffs[index][0]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
      frequencyradian*frequencyradian*frequencyradian*frequencyradian +
     denominatorCoeffs[index][1]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
      frequencyradian*frequencyradian*frequencyradian +
     denominatorCoeffs[index][2]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
      frequencyradian*frequencyradian +
     denominatorCoeffs[index][3]*frequencyradian*frequencyradian*frequencyradian*frequencyradian*
      frequencyradian +
     denominatorCoeffs[index][4]*frequencyradian*frequencyradian*frequencyradian*frequencyradian +
     denominatorCoeffs[index][5]*frequencyradian*frequencyradian*frequencyradian +
     denominatorCoeffs[index][6]*frequencyradian*frequencyradian +
     denominatorCoeffs[index][7]*frequencyradian +
     denominatorCoeffs[index][8]));
  }
  return magnitude;
 }
}
