/*
 * Plots the magnitude response of the filter held by a ShelvingFilterPanel. The frequency axis is
 * logarithmic from 20 Hz to 20 kHz and the vertical range is 30 dB, drawn over a grid of ten
 * roughly octave-spaced columns and 5 dB rows. Each repaint reads the filter's order, type, corner
 * frequencies and gain, and rebuilds per-section polynomial coefficients into the two coefficient
 * fields. It then samples the response once per pixel column through magnitudeAt, which reads
 * those fields. magnitudeAt therefore gives meaningful results only after paintComponent has
 * filled the fields for the current settings.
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
 * No filter parameters are copied into the panel: every repaint reads them from filterPanel, so a
 * repaint after a parameter change is enough to show the new curve.
 */
final class FilterResponsePanel2 extends JPanel
{
	/**
	 * Used only as axis labels. Vertical grid column k (k ≥ 1) is labelled with element k - 1, and
	 * the last element labels the right edge. None of these values enters the curve computation.
	 */
	private float[] bandFrequencies;

	/**
	 * One row per section, with order / 2 rows of nine entries each. Entry k multiplies
	 * omega^(4-k) for types 0 and 1, and omega^(8-k) for types 2 and 3. The rows are rebuilt on
	 * every paint and read by magnitudeAt.
	 */
	private double[][] numeratorCoefficients;
	/**
	 * Rows matching numeratorCoefficients; magnitudeAt takes the ratio of the two polynomials at
	 * one omega as a section's squared magnitude.
	 */
	private double[][] denominatorCoefficients;

	/**
	 * Supplies the filter settings and the sample rate used to normalize frequencies. It is never
	 * null, because the constructor rejects null.
	 */
	private ShelvingFilterPanel filterPanel;


	/**
	 * filterCopy2 is used only for its localizer when building the tooltip and is not stored.
	 */
	public FilterResponsePanel2(ShelvingFilterPanel newFilterPanel, ShelvingFilter filterCopy2)
	{
		super();

		// Ten equal columns over the 1000:1 axis span give a ratio of 1000^(1/10) ≈ 1.995 per
		// column. Column 1 therefore sits near 39.9 Hz and column 2 near 79.6 Hz, which matches
		// these labels.
		bandFrequencies =
			new float[] {40, 80, 160, 320, 630, 1260, 2520, 5030, 10020, 20000};

		filterPanel = Objects.requireNonNull(newFilterPanel);

		setBackground(EffectGraph.BACKGROUND);
		setToolTipText(filterCopy2.localizer.translate(
			new PackedTextDecoder(new long[] { 2539137790830454342L, -7362363944689601727L,
				-7297810537185161543L, -9038201976475941930L, 6379471074152548088L })
					.toString()));

		// Left null here; paintComponent allocates them from the filter's current order before
		// computing the curve.
		numeratorCoefficients = null;
		denominatorCoefficients = null;
	}

	/**
	 * Grid and labels are drawn first, then the coefficients are computed, then the translucent
	 * fill, and finally the solid curve, so the curve lies on top of everything else.
	 */
	@Override
	public final void paintComponent(Graphics graphics)
	{
		Rectangle bounds;
		int leftEdge;
		int labelHeight;
		int baseLine;
		LineMetrics lineMetrics;
		Rectangle2D stringBounds;
		int labelWidth;
		String label;
		float graphWidth;
		float graphHeight;
		Object renderingHintAntialias;

		super.paintComponent(graphics);

		bounds = getBounds();

		graphics.setColor(EffectGraph.BACKGROUND);
		graphics.fillRect(0, 0, bounds.width, bounds.height);

		// The current antialiasing hint is kept so that it can be put back after the curve is
		// drawn, leaving the Graphics as it was found.
		renderingHintAntialias =
			((Graphics2D) graphics).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		((Graphics2D) graphics).setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		graphics.setColor(EffectGraph.GRID);

		graphics.setFont(EffectFont.SMALLFONT);
		// The left margin is sized from this one string, measured in the small font set just
		// above; leftEdge is its width plus 5 pixels.
		stringBounds = graphics.getFontMetrics().getStringBounds(
			new PackedTextDecoder(new long[] { -663038019869745889L, 5394786648075674952L })
				.toString(),
			graphics);
		leftEdge = ((int) stringBounds.getWidth()) + 5;
		labelHeight = (int) stringBounds.getHeight();
		lineMetrics = graphics.getFontMetrics().getLineMetrics(
			new PackedTextDecoder(new long[] { -663038019869745889L, 5394786648075674952L })
				.toString(),
			graphics);
		// Line height minus ascent, which is descent plus leading. It is used to centre row labels
		// vertically on their grid lines.
		baseLine = (int) (lineMetrics.getHeight() - lineMetrics.getAscent());
		// Leaves a 10-pixel right margin, and 16 pixels above and below the plot. For example, a
		// 400×200 panel with leftEdge 30 gives graphWidth 360 and graphHeight 168.
		graphWidth = (float) (bounds.width - leftEdge - 10);
		graphHeight = (float) (bounds.height - 32);

		// Column i sits at leftEdge + graphWidth·i/10. In the example above that is 30 + 36·i.
		for (int i = 0; i < bandFrequencies.length; i++)
		{
			if (i == 0)
			{
				label = "0 Hz";
			}
			else if (bandFrequencies[i - 1] < 1000)
			{
				label = Integer.toString((int) bandFrequencies[i - 1]);
			}
			else
			{
				// Only the first label at or above 1000 gets " kHz"; later ones show the number
				// alone. Values are truncated to tenths of a kHz: 1260/100 = 12.6 truncates to 12,
				// then /10 gives "1.2 kHz", and 2520 gives "2.5". Index i - 2 is reached only when
				// i ≥ 2, because element 0 (40) is below 1000 and is caught by the branch above.
				if (bandFrequencies[i - 2] < 1000)
				{
					label = Float.toString((int) (bandFrequencies[i - 1] / 100) / 10f) +
						" kHz";
				}
				else
				{
					label = Float.toString((int) (bandFrequencies[i - 1] / 100) / 10f);
				}
			}

			labelWidth = (int) graphics.getFontMetrics().getStringBounds(label, graphics)
				.getWidth();
			// The label is centred on its grid line, with its baseline 2 pixels above the bottom
			// edge, inside the 16-pixel bottom margin.
			graphics.drawString(
				label,
				((int) ((float) graphWidth / (float) bandFrequencies.length * (float) i) +
					leftEdge) -
					(labelWidth / 2),
				bounds.height - 2);
			graphics.drawLine(
				((int) ((float) graphWidth / (float) bandFrequencies.length * (float) i) +
					leftEdge),
				16,
				((int) ((float) graphWidth / (float) bandFrequencies.length * (float) i) +
					leftEdge),
				bounds.height - 16);
		}

		// Closes the grid at the right edge of the plot area, one pixel in so it stays within
		// graphWidth.
		graphics.drawLine(
			(int) graphWidth + leftEdge - 1,
			16,
			(int) graphWidth + leftEdge - 1,
			bounds.height - 16);

		// The right-edge label comes from the last element: 20000/100 = 200, and /10 gives "20.0".
		// No unit is added, because an earlier column already carries kHz.
		label =
			Float.toString((int) (bandFrequencies[bandFrequencies.length - 1] / 100) / 10f);
		labelWidth =
			(int) graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
		graphics.drawString(
			label,
			(((int) ((float) graphWidth / (float) bandFrequencies.length *
				(float) bandFrequencies.length) + leftEdge)) -
				(labelWidth / 2),
			bounds.height - 2);

		// Seven lines split graphHeight into six bands. The curve maps 30 dB onto graphHeight, so
		// each band is 5 dB: row k sits at 15 - 5k dB, making row 0 +15 dB, row 3 0 dB and row 6
		// -15 dB.
		for (int i = 0; i <= 6; i++)
		{
			switch (i)
			{
			case 0:
			{
				label = new PackedTextDecoder(
					new long[] { -663038019869745889L, 5394786648075674952L }).toString();
				break;
			}

			case 1:
			{
				label = new PackedTextDecoder(
					new long[] { -9063682621557109770L, 5965607213930698185L }).toString();
				break;
			}

			case 2:
			{
				label = new PackedTextDecoder(new long[] { -9198082349619278839L, -5823693523473728947L }).toString();
				break;
			}

			case 3:
			{
				label = new PackedTextDecoder(
					new long[] { -8452251364109331816L, -3984276401236779044L }).toString();
				break;
			}

			case 4:
			{
				label = new PackedTextDecoder(
					new long[] { -2654818277716644910L, -7863518507009748202L }).toString();
				break;
			}

			case 5:
			{
				label = new PackedTextDecoder(
					new long[] { -8304281534740525304L, -8079483911076659966L }).toString();
				break;
			}

			case 6:
			{
				label = new PackedTextDecoder(
					new long[] { 7217036643522066444L, -5848935921684849883L }).toString();
				break;
			}

			default:
			{
				label = new PackedTextDecoder(
					new long[] { -663038019869745889L, 5394786648075674952L }).toString();
				break;
			}
			}

			// Right-aligned 4 pixels left of leftEdge, and shifted down by half of (labelHeight -
			// baseLine) so the text centres on its line.
			graphics.drawString(
				label,
				leftEdge -
					((int) graphics.getFontMetrics().getStringBounds(label, graphics)
						.getWidth()) -
					4,
				((int) ((float) graphHeight / (float) 6 * (float) i) +
					((labelHeight - baseLine) / 2) + 16));
			// Spans to bounds.width - 11, the same right limit the sampling loops below stop at.
			graphics.drawLine(
				leftEdge,
				(int) ((float) graphHeight / (float) 6 * i) + 16,
				bounds.width - 1 - 10,
				(int) ((float) graphHeight / (float) 6 * i) + 16);
		}

		if (numeratorCoefficients == null)
		{
			// After these four checks each array has order / 2 rows of nine, one per section. For
			// types 0 to 3 the loop below writes all nine entries of every row.
			numeratorCoefficients = new double[filterPanel.filter.order / 2][9];
		}

		if (numeratorCoefficients.length != filterPanel.filter.order)
		{
			numeratorCoefficients = new double[filterPanel.filter.order / 2][9];
		}

		if (denominatorCoefficients == null)
		{
			denominatorCoefficients = new double[filterPanel.filter.order / 2][9];
		}

		if (denominatorCoefficients.length != filterPanel.filter.order)
		{
			denominatorCoefficients = new double[filterPanel.filter.order / 2][9];
		}

		// Corner frequencies are converted to radians per sample, the same scale magnitudeAt uses
		// for omega. For example, 1000 Hz at a 44100 Hz sample rate gives 2π·1000/44100 ≈ 0.1425.
		double lowOmega =
			2 * Math.PI * filterPanel.filter.lowFrequency /
				filterPanel.format.getSampleRate();
		double highOmega =
			2 * Math.PI * filterPanel.filter.highFrequency /
				filterPanel.format.getSampleRate();
		// Converts decibels to a linear amplitude factor: 6 dB gives 10^0.3 ≈ 1.995. Each section
		// carries only a share of it, g^(2/N) in quadratic terms and g^(4/N) in quartic ones, so
		// the N/2 sections together reach g.
		double gainFactor = Math.pow(10, filterPanel.filter.gain / 20.0);

		// Polynomial coefficients of each filter section, by filter type (0 to 3)
		for (int i = 0; i < filterPanel.filter.order / 2; i++)
		{
			// The cosine term uses θ = (0.5 - (2i+1)/(2N))·π, so 4cos²θ - 2 equals 2cos2θ. For
			// order 4, section 0 has θ = 0.375π, cos²θ ≈ 0.1464 and a factor of ≈ -1.414. For type
			// 0, only entry 4 survives at omega 0, giving a ratio of g^(4/N), a section gain of
			// g^(2/N) and a total of g. At large omega entry 0 dominates and the ratio tends to 1.
			if (filterPanel.filter.type == 0)
			{
				numeratorCoefficients[i][0] = (1.0);
				numeratorCoefficients[i][1] = (0.0);
				numeratorCoefficients[i][2] =
					((4 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
						lowOmega) *
						lowOmega) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) -
						(2 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
							lowOmega) *
							lowOmega;
				numeratorCoefficients[i][3] = (0.0);
				numeratorCoefficients[i][4] =
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order) * lowOmega *
						lowOmega * lowOmega * lowOmega;
				numeratorCoefficients[i][5] = 0.0;
				numeratorCoefficients[i][6] = 0.0;
				numeratorCoefficients[i][7] = 0.0;
				numeratorCoefficients[i][8] = 0.0;
				denominatorCoefficients[i][0] = (1.0);
				denominatorCoefficients[i][1] = (0.0);
				denominatorCoefficients[i][2] = ((lowOmega * 4 * lowOmega) *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI))) -
					lowOmega * 2 * lowOmega;
				denominatorCoefficients[i][3] = (0.0);
				denominatorCoefficients[i][4] = lowOmega * lowOmega * lowOmega * lowOmega;
				denominatorCoefficients[i][5] = 0.0;
				denominatorCoefficients[i][6] = 0.0;
				denominatorCoefficients[i][7] = 0.0;
				denominatorCoefficients[i][8] = 0.0;
			}
			else if (filterPanel.filter.type == 1)
			{
				// Type 1 mirrors type 0. At omega 0 the entry-4 terms are equal, so the ratio is
				// 1. At large omega the ratio tends to g^(4/N)/1, so the full gain appears at high
				// frequencies instead of low ones.
				numeratorCoefficients[i][0] =
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][1] = (0.0);
				numeratorCoefficients[i][2] =
					((Math.pow(gainFactor, 4.0 / filterPanel.filter.order) * 4 *
						lowOmega) *
						lowOmega) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) -
						(Math.pow(gainFactor, 4.0 / filterPanel.filter.order) * 2 *
							lowOmega) *
							lowOmega;
				numeratorCoefficients[i][3] = (0.0);
				numeratorCoefficients[i][4] =
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order) * lowOmega *
						lowOmega * lowOmega * lowOmega;
				numeratorCoefficients[i][5] = 0.0;
				numeratorCoefficients[i][6] = 0.0;
				numeratorCoefficients[i][7] = 0.0;
				numeratorCoefficients[i][8] = 0.0;
				denominatorCoefficients[i][0] = (1.0);
				denominatorCoefficients[i][1] = (0.0);
				denominatorCoefficients[i][2] =
					((4 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order) * lowOmega) *
						lowOmega) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) -
						(2 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
							lowOmega) *
							lowOmega;
				denominatorCoefficients[i][3] = (0.0);
				denominatorCoefficients[i][4] =
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order) * lowOmega *
						lowOmega * lowOmega * lowOmega;
				denominatorCoefficients[i][5] = 0.0;
				denominatorCoefficients[i][6] = 0.0;
				denominatorCoefficients[i][7] = 0.0;
				denominatorCoefficients[i][8] = 0.0;
			}
			else if (filterPanel.filter.type == 2)
			{
				// Types 2 and 3 use both corners and eighth-degree rows. Here entry 0 is 1 and
				// entry 8 is lowOmega⁸ in both polynomials, so the ratio is 1 at omega 0 and tends
				// to 1 at large omega. Any deviation from unity therefore lies away from both
				// ends.
				numeratorCoefficients[i][0] = (1.0);
				numeratorCoefficients[i][1] = (0.0);
				numeratorCoefficients[i][2] =
					((4 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI))) *
						(highOmega) * highOmega -
						2 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
							highOmega * highOmega -
						lowOmega * 4 * lowOmega;
				numeratorCoefficients[i][3] = (0.0);
				numeratorCoefficients[i][4] = (lowOmega * 2 * lowOmega) * lowOmega *
					lowOmega -
					8 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						highOmega * highOmega * lowOmega * lowOmega +
					(Math.pow(gainFactor, 2.0 / filterPanel.filter.order) * highOmega *
						highOmega +
						lowOmega * 2 * lowOmega) *
						(Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
							highOmega * highOmega +
							lowOmega * 2 * lowOmega);
				numeratorCoefficients[i][5] = (0.0);
				numeratorCoefficients[i][6] = (4 * Math.pow(
					gainFactor,
					2.0 / filterPanel.filter.order) *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
					highOmega * highOmega * lowOmega * lowOmega * lowOmega * lowOmega) -
					2 * (Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
						highOmega * highOmega + lowOmega * 2 * lowOmega) * lowOmega *
						lowOmega * lowOmega * lowOmega;
				numeratorCoefficients[i][7] = (0.0);
				numeratorCoefficients[i][8] = lowOmega * lowOmega * lowOmega * lowOmega *
					lowOmega * lowOmega * lowOmega * lowOmega;
				denominatorCoefficients[i][0] = (1.0);
				denominatorCoefficients[i][1] = (0.0);
				denominatorCoefficients[i][2] = ((4 *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI))) *
					(highOmega) * highOmega) -
					highOmega * 2 * highOmega - lowOmega * 4 * lowOmega;
				denominatorCoefficients[i][3] = (0.0);
				denominatorCoefficients[i][4] = (lowOmega * 2 * lowOmega) * lowOmega *
					lowOmega -
					8 * (Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						highOmega * highOmega * lowOmega * lowOmega +
					(highOmega * highOmega + lowOmega * 2 * lowOmega) *
						(highOmega * highOmega + lowOmega * 2 * lowOmega);
				denominatorCoefficients[i][5] = (0.0);
				denominatorCoefficients[i][6] = (4 *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
					highOmega * highOmega * lowOmega * lowOmega * lowOmega * lowOmega) -
					2 * (highOmega * highOmega + lowOmega * 2 * lowOmega) * lowOmega *
						lowOmega * lowOmega * lowOmega;
				denominatorCoefficients[i][7] = (0.0);
				denominatorCoefficients[i][8] = lowOmega * lowOmega * lowOmega * lowOmega *
					lowOmega * lowOmega * lowOmega * lowOmega;
			}
			else if (filterPanel.filter.type == 3)
			{
				// The numerator is built as the type 2 denominator multiplied by g^(4/N), and the
				// denominator below repeats the type 2 numerator.
				numeratorCoefficients[i][0] =
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][1] = (0.0);
				numeratorCoefficients[i][2] =
					(Math.pow(gainFactor, 4.0 / filterPanel.filter.order)) *
						((4 *
							(Math.cos(
								(0.5 -
									(2.0 * (i + 1) - 1.0) /
										(2.0 * filterPanel.filter.order)) *
									Math.PI)) *
							(Math.cos(
								(0.5 -
									(2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
									Math.PI))) *
						(highOmega) * highOmega -
						highOmega * 2 * highOmega - lowOmega * 4 * lowOmega);
				numeratorCoefficients[i][3] = (0.0);
				numeratorCoefficients[i][4] =
					(Math.pow(gainFactor, 4.0 / filterPanel.filter.order)) *
						((lowOmega * 2 * lowOmega) * lowOmega * lowOmega -
							8 * (Math.cos(
								(0.5 -
									(2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
									Math.PI)) *
								(Math.cos(
									(0.5 -
										(2.0 * (i + 1) - 1.0) /
											(2.0 * filterPanel.filter.order)) *
										Math.PI)) *
								highOmega * highOmega * lowOmega * lowOmega +
							(highOmega * highOmega + lowOmega * 2 * lowOmega) *
								(highOmega * highOmega + lowOmega * 2 * lowOmega));
				numeratorCoefficients[i][5] = (0.0);
				numeratorCoefficients[i][6] = (Math.pow(
					gainFactor,
					4.0 / filterPanel.filter.order)) *
					((4 *
						(Math.cos(
							(0.5 -
								(2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						(Math.cos(
							(0.5 -
								(2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI))) *
						highOmega * highOmega * lowOmega * lowOmega * lowOmega * lowOmega -
					2 * (highOmega * highOmega + lowOmega * 2 * lowOmega) * lowOmega *
						lowOmega * lowOmega * lowOmega);
				numeratorCoefficients[i][7] = (0.0);
				numeratorCoefficients[i][8] =
					(Math.pow(gainFactor, 4.0 / filterPanel.filter.order)) * lowOmega *
						lowOmega * lowOmega * lowOmega * lowOmega * lowOmega * lowOmega *
						lowOmega;
				denominatorCoefficients[i][0] = (1.0);
				denominatorCoefficients[i][1] = (0.0);
				denominatorCoefficients[i][2] =
					((4 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI))) *
						(highOmega) * highOmega -
						2 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
							highOmega * highOmega -
						lowOmega * 4 * lowOmega;
				denominatorCoefficients[i][3] = 0.0;
				denominatorCoefficients[i][4] = (lowOmega * 2 * lowOmega) * lowOmega *
					lowOmega -
					8 * Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						(Math.cos(
							(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
								Math.PI)) *
						highOmega * highOmega * lowOmega * lowOmega +
					(Math.pow(gainFactor, 2.0 / filterPanel.filter.order) * highOmega *
						highOmega + lowOmega * 2 * lowOmega) *
						(Math.pow(gainFactor, 2.0 / filterPanel.filter.order) * highOmega *
							highOmega + lowOmega * 2 * lowOmega);
				denominatorCoefficients[i][5] = (0.0);
				denominatorCoefficients[i][6] = (4 * Math.pow(
					gainFactor,
					2.0 / filterPanel.filter.order) *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
					(Math.cos(
						(0.5 - (2.0 * (i + 1) - 1.0) / (2.0 * filterPanel.filter.order)) *
							Math.PI)) *
					highOmega * highOmega * lowOmega * lowOmega * lowOmega * lowOmega) -
					2 * (Math.pow(gainFactor, 2.0 / filterPanel.filter.order) *
						highOmega * highOmega + lowOmega * 2 * lowOmega) * lowOmega *
						lowOmega * lowOmega * lowOmega;
				denominatorCoefficients[i][7] = (0.0);
				denominatorCoefficients[i][8] = lowOmega * lowOmega * lowOmega * lowOmega *
					lowOmega * lowOmega * lowOmega * lowOmega;
				// Dividing every entry by g^(4/N) cancels that factor, so the numerator equals the
				// type 2 denominator exactly. The type 3 response is therefore the reciprocal of
				// the type 2 response at every frequency: +6 dB there becomes -6 dB here.
				numeratorCoefficients[i][0] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][1] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][2] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][3] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][4] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][5] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][6] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][7] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
				numeratorCoefficients[i][8] /=
					Math.pow(gainFactor, 4.0 / filterPanel.filter.order);
			}
		}

		// Same hue as the curve, at alpha 30 of 255, giving a translucent fill under it.
		graphics.setColor(
			new Color(
				EffectGraph.FOREGROUND.getRed(),
				EffectGraph.FOREGROUND.getGreen(),
				EffectGraph.FOREGROUND.getBlue(),
				30));

		double freq;

		// One sample per pixel column across graphWidth.
		for (int i = leftEdge; i < bounds.width - 10; i++)
		{
			// Equal pixel steps are equal frequency ratios. A fraction of 0 gives 20 Hz, 1 gives
			// 20000 Hz, and halfway gives 20·√1000 ≈ 632 Hz.
			freq = 20.0 * Math.pow(1000.0, ((i - leftEdge) / graphWidth));

			if (freq < 20 || freq > 20000)
				continue;

			// Decibels map linearly to y: +15 dB lands on y = 16, -15 dB on height - 16, and 0 dB
			// on height/2. With height 200, 6 dB gives (30 - 21)·168/30 + 16 = 66.4. Values beyond
			// ±15 dB fall outside the grid and are not clamped.
			float y = (30.0f - ((float) (20.0 * Math.log10(magnitudeAt(freq))) + 15.0f)) *
				(bounds.height - 32) / 30.0f + 16.0f;

			if (i > leftEdge)
			{
				// Fills each column with a line from the curve point down to the bottom grid line;
				// the first column is skipped.
				graphics.drawLine(
					i - 1,
					(int) RoundingUtil.round(y, 0),
					i,
					bounds.height - 16);
			}
		}

		graphics.setColor(EffectGraph.FOREGROUND);
		// The first column only records its y, because every drawn segment needs a previous point.
		int lastY = 0;

		for (int i = leftEdge; i < bounds.width - 10; i++)
		{
			freq = 20.0 * Math.pow(1000.0, ((i - leftEdge) / graphWidth));

			if (freq < 20 || freq > 20000)
				continue;

			float y = (30.0f - ((float) (20.0 * Math.log10(magnitudeAt(freq))) + 15.0f)) *
				(bounds.height - 32) / 30.0f + 16.0f;

			if (i > leftEdge)
			{
				// A second segment one pixel higher gives the curve a thickness of two pixels.
				graphics.drawLine(i - 1, lastY, i, (int) RoundingUtil.round(y, 0));
				graphics.drawLine(
					i - 1,
					lastY - 1,
					i,
					(int) RoundingUtil.round(y, 0) - 1);
			}

			lastY = (int) RoundingUtil.round(y, 0);
		}

		((Graphics2D) graphics).setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			renderingHintAntialias);
	}

	/**
	 * Returns the linear gain of the whole filter at freq Hz, as the product over sections of
	 * sqrt(numerator(omega)/denominator(omega)). It relies on paintComponent having filled the
	 * coefficient arrays for the current order and type. An order below 2 leaves no row 0 to read.
	 */
	private double magnitudeAt(double freq)
	{
		// Uses the same normalization as lowOmega and highOmega, so the polynomials built from
		// those corners can be evaluated directly.
		double omega = 2 * Math.PI * freq / filterPanel.format.getSampleRate();

		double magnitude;

		// Types 2 and 3 evaluate all nine entries as an eighth-degree polynomial. Other types use
		// only entries 0 to 4 as a quartic, where entry k multiplies omega^(4-k).
		if (filterPanel.filter.type == 2 ||
			filterPanel.filter.type == 3)
		{
			// The square root turns section 0's squared magnitude into a linear gain. Odd entries
			// are zero, so only even powers of omega contribute.
			magnitude = Math.sqrt(
				((numeratorCoefficients[0][0]) * (omega * omega * omega * omega * omega *
					omega * omega * omega) +
					(numeratorCoefficients[0][1]) * (omega * omega * omega * omega *
						omega * omega * omega) +
					(numeratorCoefficients[0][2]) * (omega * omega * omega * omega * omega *
						omega) +
					(numeratorCoefficients[0][3]) * (omega * omega * omega * omega *
						omega) +
					(numeratorCoefficients[0][4]) * (omega * omega * omega * omega) +
					(numeratorCoefficients[0][5]) * (omega * omega * omega) +
					(numeratorCoefficients[0][6]) * (omega * omega) +
					(numeratorCoefficients[0][7]) * (omega) + (numeratorCoefficients[0][8]))
				/
					(denominatorCoefficients[0][0] * (omega * omega * omega * omega *
						omega * omega * omega * omega) +
						denominatorCoefficients[0][1] * (omega * omega * omega * omega *
							omega * omega * omega) +
						denominatorCoefficients[0][2] * (omega * omega * omega * omega *
							omega * omega) +
						denominatorCoefficients[0][3] * (omega * omega * omega * omega *
							omega) +
						denominatorCoefficients[0][4] * (omega * omega * omega * omega) +
						denominatorCoefficients[0][5] * (omega * omega * omega) +
						denominatorCoefficients[0][6] * (omega * omega) +
						denominatorCoefficients[0][7] * (omega) +
						(denominatorCoefficients[0][8])));

			// Multiplies in the remaining sections. Integer division drops any remainder of an odd
			// order, so order 5 gives two sections.
			for (int i = 1; i < filterPanel.filter.order / 2; i++)
			{
				magnitude = magnitude * Math.sqrt(
					((numeratorCoefficients[i][0]) * (omega * omega * omega * omega *
						omega * omega * omega * omega) +
						(numeratorCoefficients[i][1]) * (omega * omega * omega * omega *
							omega * omega * omega) +
						(numeratorCoefficients[i][2]) * (omega * omega * omega * omega *
							omega * omega) +
						(numeratorCoefficients[i][3]) * (omega * omega * omega * omega *
							omega) +
						(numeratorCoefficients[i][4]) * (omega * omega * omega * omega) +
						(numeratorCoefficients[i][5]) * (omega * omega * omega) +
						(numeratorCoefficients[i][6]) * (omega * omega) +
						(numeratorCoefficients[i][7]) * (omega) +
						(numeratorCoefficients[i][8])) /
						(denominatorCoefficients[i][0] * (omega * omega * omega * omega *
							omega * omega * omega * omega) +
							denominatorCoefficients[i][1] * (omega * omega * omega *
								omega * omega * omega * omega) +
							denominatorCoefficients[i][2] * (omega * omega * omega *
								omega * omega * omega) +
							denominatorCoefficients[i][3] * (omega * omega * omega *
								omega * omega) +
							denominatorCoefficients[i][4] * (omega * omega * omega * omega) +
							denominatorCoefficients[i][5] * (omega * omega * omega) +
							denominatorCoefficients[i][6] * (omega * omega) +
							denominatorCoefficients[i][7] * (omega) +
							(denominatorCoefficients[i][8])));
			}
		}
		else
		{
			// Example: type 0, order 2, omega 0. The ratio is g²·lowOmega⁴ / lowOmega⁴ = g², whose
			// square root is g. With a 6 dB gain that is ≈ 1.995, which plots at 6 dB.
			magnitude = Math.sqrt(
				((numeratorCoefficients[0][0]) * (omega * omega * omega * omega) +
					(numeratorCoefficients[0][1]) * (omega * omega * omega) +
					(numeratorCoefficients[0][2]) * (omega * omega) +
					(numeratorCoefficients[0][3]) * omega +
					(numeratorCoefficients[0][4]))
				/
					(denominatorCoefficients[0][0] * (omega * omega * omega * omega) +
						denominatorCoefficients[0][1] * (omega * omega * omega) +
						denominatorCoefficients[0][2] * (omega * omega) +
						denominatorCoefficients[0][3] * (omega) +
						denominatorCoefficients[0][4]));

			for (int i = 1; i < filterPanel.filter.order / 2; i++)
			{
				magnitude = magnitude * Math.sqrt(
					((numeratorCoefficients[i][0]) * (omega * omega * omega * omega) +
						(numeratorCoefficients[i][1]) * (omega * omega * omega) +
						(numeratorCoefficients[i][2]) * (omega * omega) +
						(numeratorCoefficients[i][3]) * (omega) + (numeratorCoefficients[i][4])) /
						(denominatorCoefficients[i][0] * (omega * omega * omega * omega) +
							denominatorCoefficients[i][1] * (omega * omega * omega) +
							denominatorCoefficients[i][2] * (omega * omega) +
							denominatorCoefficients[i][3] * (omega) +
							denominatorCoefficients[i][4]));
			}
		}

		// A linear amplitude; paintComponent converts it to decibels with 20·log10 before mapping
		// it to y.
		return magnitude;
	}
}
