/*
 * Draws the reverb's three-band equalizer response as a frequency plot. On each paint it reads the
 * band gains and frequencies from the reverb panel's effect and sorts them by frequency. It then
 * builds low-pass, band-pass and high-pass kernels, split at the midpoints between neighbouring
 * bands, and sums them weighted by each band's linear gain. Next it draws a piecewise-logarithmic
 * frequency grid built from ReverbPanel.FREQUENCY_BANDS and five dB grid lines. Finally it paints
 * a translucent fill and the response curve, sampling EqualizerCurves.magnitude once per pixel
 * column.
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

@SuppressWarnings("serial")
final class ReverbResponsePanel extends JPanel
{
   /**
    * Supplies the effect and the audio format that are read on every paint; the constructor
    * rejects null.
    */
   private ReverbPanel reverbPanel;

   /**
    * Band gains in dB, reordered on each paint so they line up with the ascending band
    * frequencies.
    */
   private float[] gains;
   /**
    * Kernel length for the current paint, which is always forced to be odd.
    */
   private int binCount;

   /**
    * Gain-weighted sum of the three kernels, rebuilt on every paint and reallocated only when
    * binCount changes.
    */
   private transient float[] magnitudes;
   /**
    * One kernel per band: row 0 is the low-pass, row 1 the band-pass and row 2 the high-pass.
    */
   private transient float[][] kernels;

   /**
    * The effect argument is used here only to provide the translator for the tooltip text.
    */
   public ReverbResponsePanel(ReverbPanel reverbPanel, Reverb effect)
   {
      super();
      this.reverbPanel = Objects.requireNonNull(reverbPanel);

      this.setBackground(EffectGraph.BACKGROUND);
      this.setToolTipText(effect.translator.translate(new PackedTextDecoder(new long[]{9092887972481569913L,
            6888766086606232335L, 6767753490246274785L, 2788656440337693653L}).toString()));

      // Nothing is computed in the constructor; paintComponent builds every array from the
      // settings current at paint time.
      this.gains = null;
      this.binCount = 0;

      this.magnitudes = null;
      this.kernels = null;
   }//ReverbResponsePanel()

   @Override
   public final void paintComponent(Graphics g)
   {
      super.paintComponent(g);

      // The sample rate feeds the bin count, each kernel, the magnitude lookup and the upper
      // cutoff of the plot.
      float sampleRate = this.reverbPanel.format.getSampleRate();

      int i, j;

      // STEP 1: GET AND SORT FILTER BAND FREQUENCIES
      this.gains = new float[3];
      float[] frequencies = new float[3];
      boolean[] active = new boolean[3];

      for (i=0; i<3; i++)
      {
         gains[i] = this.reverbPanel.effect.getBandGain(i);
         frequencies[i] = this.reverbPanel.effect.getBandFrequency(i);
      }//FOR i

      // Bubble sort by frequency, swapping the gains and flags in step so each gain stays with its
      // band. For example, 5000, 200, 1000 Hz becomes 200, 1000, 5000 after one swapping pass and
      // one checking pass.
      boolean ordered = false;
      float temp;
      boolean tempBool;
      while (ordered == false)
      {
         ordered = true;
         for (j=0; j<2; j++)
         {
            if (frequencies[j] > frequencies[j + 1])
            {
               temp = frequencies[j];
               frequencies[j] = frequencies[j + 1];
               frequencies[j + 1] = temp;

               temp = gains[j];
               gains[j] = gains[j + 1];
               gains[j + 1] = temp;

               tempBool = active[j];
               active[j] = active[j + 1];
               active[j + 1] = tempBool;

               ordered = false;
            }
         }//FOR j
      }//WHILE !ordered

      // STEP 2: COMPUTE FILTER KERNELS
      this.binCount = (int) (2f * 2f / (this.reverbPanel.effect.delayTime / sampleRate));
      // binCount is 4·sampleRate/delayTime, truncated and then raised to the next odd number. For
      // example, 48000 Hz with a delayTime of 12000 gives 4 / 0.25 = 16, which becomes 17.
      if (this.binCount % 2 != 1) this.binCount++;

      // Each of the three rows holds binCount taps.
      if (this.kernels == null) this.kernels = new float[3][this.binCount];
      if (this.kernels.length != 3) this.kernels = new float[3][this.binCount];
      if (this.kernels[0].length != this.binCount + 1) this.kernels = new float[3][this.binCount];

      // The low-pass cutoff sits halfway between the two lowest bands; for example, bands at 200
      // and 1000 Hz give 600 Hz.
      EqualizerCurves.lowPass(this.kernels[0], frequencies[0] + (frequencies[1] - frequencies[0]) / 2f, sampleRate);

      // The band-pass spans the two crossovers; with bands at 200, 1000 and 5000 Hz, that is 600
      // to 3000 Hz.
      EqualizerCurves.bandPass(this.kernels[1], frequencies[0] + (frequencies[1] - frequencies[0]) / 2f,
                       frequencies[1] + (frequencies[2] - frequencies[1]) / 2f, sampleRate);

      // The high-pass starts at the upper crossover, which is 3000 Hz in the same example.
      EqualizerCurves.highPass(this.kernels[2], frequencies[1] + (frequencies[2] - frequencies[1]) / 2f, sampleRate);

      // STEP 3: COMPUTE MAGNITUDES ACROSS SPECTRUM
      if (this.magnitudes == null) this.magnitudes = new float[this.binCount];
      // The magnitude array is reallocated only when binCount differs from the previous paint.
      if (this.magnitudes.length != this.binCount) this.magnitudes = new float[this.binCount];

      // The array is cleared because the loop below accumulates with +=, so values from the
      // previous paint would otherwise be added in.
      for (int b=0; b<this.binCount; b++) this.magnitudes[b] = 0f;

      float gainMult;
      for (i=0; i<3; i++)
      {
         // Converts dB to linear amplitude: 0 dB gives 1, +6 dB gives about 2, and -20 dB gives
         // 0.1.
         gainMult = (float) Math.pow(10, gains[i] / 20);

         for (int b=0; b<this.binCount; b++)
         {
            this.magnitudes[b] += gainMult * this.kernels[i][b];
         }//FOR b
      }//FOR i

      // Only the width and height are used, so all drawing is placed relative to the panel's own
      // origin.
      Rectangle area = this.getBounds();
      g.setColor(EffectGraph.BACKGROUND);
      g.fillRect(0, 0, area.width, area.height);

      // Swing paints with a Graphics2D, and the cast gives access to the rendering hints.
      Graphics2D g2 = (Graphics2D) g;

      // Store current rendering hints, then set anti-aliasing on
      Object previousAntiAliasingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      // The hint saved on the line above is restored at the end of the method, so the Graphics
      // object is left with its original antialiasing setting.
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      g.setColor(EffectGraph.GRID);
      g.setFont(EffectFont.SMALLFONT);

      // Leave room for legend on left side; 5 px buffer
      Rectangle2D bounds = g.getFontMetrics().getStringBounds(
            new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
      // The left margin is the width of the first dB-axis label plus 5 px, and both axes start at
      // this offset.
      int legendWidthPlusBuffer = (int) bounds.getWidth() + 5;
      int legendHeight = (int) bounds.getHeight();

      LineMetrics lm = g.getFontMetrics().getLineMetrics(
            new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
      // Height minus ascent equals descent plus leading, which is used to lift the label text off
      // its baseline.
      int baseline = (int) (lm.getHeight() - lm.getAscent());

      // Pixels reserved at the bottom for the frequency labels; together with the 5 px gap, the
      // plot height is area.height - 16.
      int freqPixels = 11;
      // Each entry of FREQUENCY_BANDS gets an equal-width column. The first column runs from 20 Hz
      // to FREQUENCY_BANDS[0], and each later column runs from one band to the next.
      float freqAxisIncrement = (float) (area.width - legendWidthPlusBuffer) / (float) ReverbPanel.FREQUENCY_BANDS.length;

      // The plot height is split into four steps, which gives five horizontal grid lines from top
      // to bottom.
      float dbAxisIncrement = (float) (area.height - (freqPixels + 5)) / 4f;

      //DRAW FREQUENCY AXIS
      String label;
      // A vertical grid line is drawn at each column's left edge. It is labelled 20 Hz for the
      // first column and with FREQUENCY_BANDS[i-1] for the others.
      for (i=0; i<ReverbPanel.FREQUENCY_BANDS.length; i++)
      {
         g.drawLine((int) (freqAxisIncrement * i) + legendWidthPlusBuffer, 0,
                    (int) (freqAxisIncrement * i) + legendWidthPlusBuffer, area.height - (freqPixels + 5));

         // Frequencies below 1000 Hz are shown as whole Hz. Higher ones are truncated to one
         // decimal in kHz, so 2500 becomes 2.5, and the kHz suffix is added only where the
         // preceding band is still below 1000 Hz.
         if (i == 0) label = Integer.toString(20) + " Hz";
         else if (ReverbPanel.FREQUENCY_BANDS[i - 1] < 1000) label = Integer.toString((int) ReverbPanel.FREQUENCY_BANDS[i - 1]);
         else if (ReverbPanel.FREQUENCY_BANDS[i - 2] < 1000)
            label = Float.toString((int) (ReverbPanel.FREQUENCY_BANDS[i - 1] / 100f) / 10f) + " kHz";
         else label = Float.toString((int) (ReverbPanel.FREQUENCY_BANDS[i - 1] / 100f) / 10f);

         // Each label is centred on its grid line by subtracting half its width, and sits 2 px
         // above the bottom edge.
         g.drawString(label, (int) (freqAxisIncrement * i) + legendWidthPlusBuffer
                             - (int) g.getFontMetrics().getStringBounds(label, g).getWidth() / 2,
                             area.height - 2);
      }//FOR i
      // A closing line is drawn at the right edge of the last column, moved in by 1 px so it stays
      // inside the panel.
      g.drawLine((int) (freqAxisIncrement * ReverbPanel.FREQUENCY_BANDS.length) + legendWidthPlusBuffer - 1, 0,
                 (int) (freqAxisIncrement * ReverbPanel.FREQUENCY_BANDS.length) + legendWidthPlusBuffer - 1,
                       area.height - (freqPixels + 5));

      //DRAW DB AXIS
      for (i=0; i<5; i++)
      {
         // The five labels are decoded by PackedTextDecoder, one for each grid line from top (i =
         // 0) to bottom (i = 4).
         switch (i)
         {
            default:
            case 0:
               label = new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString();
               break;
            case 1:
               label = new PackedTextDecoder(new long[]{1081596047155129114L, -2105922765534933766L}).toString();
               break;
            case 2:
               label = new PackedTextDecoder(new long[]{6650251646289521796L, 7804265133787256509L}).toString();
               break;
            case 3:
               label = new PackedTextDecoder(new long[]{-2743325894332677731L, -4613818486504764373L}).toString();
               break;
            case 4:
               label = new PackedTextDecoder(new long[]{-1554431000780329035L, 5938745993435199308L}).toString();
               break;
         }//SWITCH
         // Labels are right-aligned 4 px left of the plot. The top label is pushed down by a full
         // text height so it is not cut off, and the others are shifted by half a height to centre
         // them on their lines.
         int pixels = (int) g.getFontMetrics().getStringBounds(label, g).getWidth();

         //Vertically center labels on DB values, but leave const. space for the top label
         if (i == 0)
            g.drawString(label, legendWidthPlusBuffer - pixels - 4,
                         (int) (dbAxisIncrement * i) + (legendHeight - baseline));
         else
            g.drawString(label, legendWidthPlusBuffer - pixels - 4,
                         (int) (dbAxisIncrement * i) + (legendHeight - baseline) / 2);

         // Each horizontal grid line runs from the left margin to the right edge.
         g.drawLine(legendWidthPlusBuffer, (int) (dbAxisIncrement * i), area.width - 1,
                    (int) (dbAxisIncrement * i));
      }//FOR i

      // paint response bars
      // Only paint within logarithmic range from 20 Hz to sampleRate/2
      g.setColor(new Color(EffectGraph.FOREGROUND.getRed(), EffectGraph.FOREGROUND.getGreen(),
                           EffectGraph.FOREGROUND.getBlue(), 30)); // Transparent fill
      // Runs once per pixel column, turning the column's x position into a frequency by log
      // interpolation within its axis column.
      for (i=legendWidthPlusBuffer; i < area.width; i++)
      {
         float freq;

         // In the first column, offset 0 gives 20 Hz and the column's right edge gives
         // FREQUENCY_BANDS[0].
         if ((i - legendWidthPlusBuffer) <= freqAxisIncrement)
         {
            freq = (float) (20 * Math.pow(ReverbPanel.FREQUENCY_BANDS[0] / 20f,
                               (float) (i - legendWidthPlusBuffer) / freqAxisIncrement));
         }//IF
         else
         {
            // Here band is the axis column index, and freq grows geometrically from
            // FREQUENCY_BANDS[band-1] to FREQUENCY_BANDS[band]. For example, halfway between 1000
            // and 4000 Hz gives 2000 Hz.
            int band = (int) ((i - legendWidthPlusBuffer) / freqAxisIncrement);

            freq = (float) (ReverbPanel.FREQUENCY_BANDS[band - 1]
                            * Math.pow(ReverbPanel.FREQUENCY_BANDS[band] / ReverbPanel.FREQUENCY_BANDS[band - 1],
                                       (float) (i - legendWidthPlusBuffer - (band * freqAxisIncrement))
                                               / freqAxisIncrement));
         }//ELSE

         // Columns below 20 Hz or above half the sample rate are skipped, so the drawing stops at
         // the Nyquist frequency.
         if (freq < 20f || freq > this.reverbPanel.format.getSampleRate() / 2f) continue;

         // The summed kernel is evaluated at freq and converted to dB with 20·log10.
         float dbValue = (float) (20 * Math.log10(EqualizerCurves.magnitude(this.magnitudes, freq,
                                            this.reverbPanel.format.getSampleRate())));

         final int maxGradations = 40;
         // Maps +20 dB to step 0 and -20 dB to step 40. For example, 0 dB becomes 20, which is
         // half the plot height, and values beyond ±20 dB fall outside the plot.
         dbValue += maxGradations / 2;
         dbValue = maxGradations - dbValue;

         // Scales the step to pixels; with a plot 160 px high, 0 dB lands at y = 80.
         float yValue = dbValue * (float) (area.height - (freqPixels + 5)) / (float) maxGradations;

         // The fill runs from the curve's y value down to the plot bottom, and the first column at
         // the margin is left out.
         if (i > legendWidthPlusBuffer)
         {
            g.drawLine(i, (int) RoundingUtil.round(yValue, 0), i, area.height - (freqPixels + 5));
         }//IF
      }//FOR i

      // Paint Response Curve
      // Only paint within logarithmic range from 20 Hz to sampleRate/2
      g.setColor(EffectGraph.FOREGROUND);

      // Holds the previous column's rounded y pixel rather than a dB value, and starts at 0.
      float prev_dbValue = 0;
      float dbValue, yValue;
      for (i=legendWidthPlusBuffer; i < area.width; i++)
      {
         float freq;

         if ((i - legendWidthPlusBuffer) <= freqAxisIncrement)
         {
            freq = (float) (20 * Math.pow(ReverbPanel.FREQUENCY_BANDS[0] / 20f,
                               (float) (i - legendWidthPlusBuffer) / freqAxisIncrement));
         }//IF
         else
         {
            int band = (int) ((i - legendWidthPlusBuffer) / freqAxisIncrement);

            freq = (float) (ReverbPanel.FREQUENCY_BANDS[band - 1]
                            * Math.pow(ReverbPanel.FREQUENCY_BANDS[band] / ReverbPanel.FREQUENCY_BANDS[band - 1],
                                       (float) (i - legendWidthPlusBuffer - (band * freqAxisIncrement))
                                               / freqAxisIncrement));
         }//ELSE

         if (freq < 20f || freq > this.reverbPanel.format.getSampleRate() / 2f) continue;

         dbValue = (float) (20 * Math.log10(EqualizerCurves.magnitude(this.magnitudes, freq,
                                            this.reverbPanel.format.getSampleRate())));

         final int maxGradations = 40;

         dbValue += maxGradations / 2;
         dbValue = maxGradations - dbValue;

         yValue = dbValue * (float) (area.height - (freqPixels + 5)) / (float) maxGradations;

         // Each segment joins the previous column's y to this column's y, and a second copy 1 px
         // higher makes the curve two pixels thick.
         if (i > legendWidthPlusBuffer)
         {
            g.drawLine(i - 1, (int) prev_dbValue, i, (int) RoundingUtil.round(yValue, 0));
            g.drawLine(i - 1, (int) prev_dbValue - 1, i, (int) RoundingUtil.round(yValue, 0) - 1);
         }

         // This is stored after drawing, so columns skipped by the frequency check keep the last
         // stored y, and the next segment bridges the gap.
         prev_dbValue = (int) RoundingUtil.round(yValue, 0);
      }//FOR i

      // Reset anti-aliasing hint to previous rendering hint
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, previousAntiAliasingHint);
   }//paintComponent()
}//class ReverbResponsePanel
