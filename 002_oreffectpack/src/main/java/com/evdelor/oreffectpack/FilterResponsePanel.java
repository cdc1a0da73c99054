/*
 * Draws the magnitude response of the band-pass filter held by a BandPassFilterPanel on a
 * log-frequency, decibel grid. Each paint first lays out the grid from the current size and font.
 * It then rebuilds per-section polynomial coefficients from the filter's order, its low and high
 * frequencies and the audio format's sample rate. Finally it sweeps one pixel column at a time,
 * calling magnitudeAt to turn that column's frequency into a level. The coefficient arrays are
 * state shared by paintComponent and magnitudeAt, so magnitudeAt gives meaningful values only
 * after the coefficient loop of the same paint has run.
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

/**  the panel showing the band pass filter response graph */
final class FilterResponsePanel extends JPanel {
    
    /** x axis frequencies, logarithmic scale */
    private float frequencies[] = {40f, 80f, 160f, 320f, 630f, 1260f, 2520f, 5030f, 
	    10020f, 20000f};
    /** filter numerator polynomial coefficients */
    private double[][] numerators;
    /** filter denominator polynomial coefficients */
    private double[][] denominators;
    /**
     * Source of the filter settings and sample rate; both are read again on each paint, so the
     * graph follows changes once the panel is repainted.
     */
    private BandPassFilterPanel filterPanel;

    /**
     * Only stores the panel and sets the colours and tooltip; the coefficient arrays stay null
     * until the first paint sizes them.
     */
    public FilterResponsePanel(BandPassFilterPanel pp, BandPassFilter strngs) {
        super();
        
        this.filterPanel = pp;
        
        setBackground(EffectGraph.BACKGROUND);
        BandPassFilter stringz = strngs;
        // The tooltip is the decoded text passed through the strings object of the given filter.
        String desc = stringz.strings.translate(new PackedTextDecoder(new long[]{2539137790830454342L, -7362363944689601727L, -7297810537185161543L, -9038201976475941930L, 6379471074152548088L}).toString());
        setToolTipText(desc);
        numerators = null;
        denominators = null;
    }
    
    @Override
    public final void paintComponent(Graphics g) {
	super.paintComponent(g);
	Graphics2D g2 = (Graphics2D) g;
	// The previous antialiasing hint is saved here and restored at the end, so later painting with
	// the same Graphics keeps its old setting.
	Object oldAntialias = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	Rectangle bounds = getBounds();
	g.setColor(EffectGraph.BACKGROUND);
	g.fillRect(0, 0, bounds.width, bounds.height);
	g.setColor(EffectGraph.GRID);
	g.setFont(EffectFont.SMALLFONT);
	Rectangle2D r = g.getFontMetrics().getStringBounds(new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
	// Left margin of the plot: the width of the top-row level label plus 5 pixels, so the level
	// labels right-align just left of the first vertical grid line.
	int ygrid1 = (int)r.getWidth() + 5;
	int rh = (int)r.getHeight();
	LineMetrics metrics = g.getFontMetrics().getLineMetrics(new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(), g);
	int descent = (int)(metrics.getHeight() - metrics.getAscent());
	// Plot width between the left margin and a 10-pixel right margin; column ygrid1 + xfactor maps
	// to 20 kHz.
	float xfactor = (float)(bounds.width - ygrid1 - 10);
	// Plot height without the 16-pixel top and bottom margins, split into four bands for five
	// level rows.
	float yfactor = (float)(bounds.height - 32) / 4.0f;
	// Ten evenly spaced vertical lines at xfactor / 10. Line i is labelled with frequencies[i - 1]
	// because the log mapping puts 40 Hz one tenth across (20 × 1000^0.1 ≈ 39.9) and 630 Hz
	// halfway (20 × 1000^0.5 ≈ 632).
	for (int i = 0; i < frequencies.length; i++) {
	    String s;
	    // The first line gets a fixed label. Values below 1000 print whole; the first value at or
	    // above 1000 gets one decimal and a kHz suffix, and later ones only the decimal. For
	    // example, 1260 gives (int)12.6 = 12, then 12 / 10f = "1.2 kHz", and 2520 gives "2.5".
	    // Index i - 2 is read only from i = 6 on, so it never goes negative.
	    if (i == 0) s = "0 Hz";
	    else if (frequencies[i - 1] < 1000) s = Integer.toString((int)frequencies[i - 1]);
	    else if (frequencies[i - 2] < 1000) s = Float.toString((int)(frequencies[i - 1] / 100) / 10f) + " kHz";
	    else s = Float.toString((int)(frequencies[i - 1] / 100) / 10f);
	    int sw = (int)g.getFontMetrics().getStringBounds(s, g).getWidth();
	    // Each label is centred on its line by subtracting half the string width, and its baseline
	    // sits 2 pixels above the bottom edge.
	    g.drawString(s, (int)(xfactor / frequencies.length * i) + ygrid1 - sw / 2, bounds.height - 2);
	    g.drawLine((int)(xfactor / frequencies.length * i) + ygrid1, 16, (int)(xfactor / frequencies.length * i) + ygrid1, bounds.height - 16);
	}
	// The right edge line, at the full plot width less one pixel, closes the grid; its label is
	// 20000 formatted as 200 / 10f = "20.0".
	g.drawLine((int)xfactor + ygrid1 - 1, 16, (int)xfactor + ygrid1 - 1, bounds.height - 16);
	String s = Float.toString((int)(frequencies[frequencies.length - 1] / 100) / 10f);
	int sw = (int)g.getFontMetrics().getStringBounds(s, g).getWidth();
	g.drawString(s, (int)(xfactor / frequencies.length * frequencies.length) + ygrid1 - sw / 2, bounds.height - 2);
	// Five level rows lie at 16 + yfactor × i. Each label is right-aligned 4 pixels left of
	// ygrid1, and its baseline is lowered by half of height minus descent (about the ascent), so
	// the text sits centred on the row line.
	for (int i = 0; i <= 4; i++) {
	    switch (i) {
		case 0: s = new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString(); break;
		case 1: s = new PackedTextDecoder(new long[]{4222310523272529009L, -7989265984188257852L}).toString(); break;
		case 2: s = new PackedTextDecoder(new long[]{-1801688772856132827L, 1847902402759260591L}).toString(); break;
		case 3: s = new PackedTextDecoder(new long[]{8197269404159028700L, 5210903225818109205L}).toString(); break;
		case 4: s = new PackedTextDecoder(new long[]{-5760909321496209766L, -7393614502875714750L}).toString(); break;
		default: s = new PackedTextDecoder(new long[]{-5127168551052715050L, 918055907388226860L}).toString();
	    }
	    g.drawString(s, ygrid1 - (int)g.getFontMetrics().getStringBounds(s, g).getWidth() - 4,
		    (int)(yfactor * i) + (rh - descent) / 2 + 16);
	    g.drawLine(ygrid1, (int)(yfactor * i) + 16, bounds.width - 1 - 10, (int)(yfactor * i) + 16);
	}
	//update frequency response coefficients
	if (this.numerators == null) this.numerators = new double[this.filterPanel.filter.order / 2][9];
	if (this.numerators.length != this.filterPanel.filter.order) this.numerators = new double[this.filterPanel.filter.order / 2][9];
	if (this.denominators == null) this.denominators = new double[this.filterPanel.filter.order / 2][9];
	if (this.denominators.length != this.filterPanel.filter.order) this.denominators =  new double[this.filterPanel.filter.order / 2][9];
	// The low and high edges become normalized angular frequencies, 2π·f / sampleRate; for
	// example, 1000 Hz at 44100 Hz gives about 0.1425. magnitudeAt scales omega the same way, so
	// the two compare directly.
	double const0 = 2.0 * Math.PI * this.filterPanel.filter.highFrequency / this.filterPanel.format.getSampleRate();
	double const1 = 2.0 * Math.PI * this.filterPanel.filter.lowFrequency / this.filterPanel.format.getSampleRate();
	// Builds order / 2 sections of nine coefficients each, where index k holds the coefficient of
	// omega to the power 8 - k. Section i uses c = cos(π(2(i+1) + order - 1) / (2·order)); for
	// order 4, section 0 has c² = cos²(5π/8) ≈ 0.146 and section 1 has c² = cos²(7π/8) ≈ 0.854.
	// Only even powers are non-zero, and the numerator keeps just the omega^4 term, the low-edge
	// constant to the fourth.
	for (int i = 0; i < this.filterPanel.filter.order / 2; i++) {
	    //x to the power of 8 in the numerator
	    this.numerators[i][0] = 0.0;
	    //x to the power of 7
	    this.numerators[i][1] = 0.0;
	    //x to the power of 6
	    this.numerators[i][2] = 0.0;
	    //x to the power of 5
	    this.numerators[i][3] = 0.0;
	    //x to the power of 4
	    this.numerators[i][4] = const1 * const1 * const1 * const1;
	    //x to the power of 3
	    this.numerators[i][5] = 0.0;
	    //x to the power of 2
	    this.numerators[i][6] = 0.0;
	    //x to the power of 1
	    this.numerators[i][7] = 0.0;
	    //just the factor
	    this.numerators[i][8] = 0.0;
	    //x to the power of 8 in the denominator
	    this.denominators[i][0] = 1.0;
	    //x to the power of 7
	    this.denominators[i][1] = 0.0;
	    //x to the power of 6
	    this.denominators[i][2] = -2.0 * (const0 * 2.0 * const0 + const1 * const1)
		    + 4.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + (double)this.filterPanel.filter.order - 1.0) / (2 * this.filterPanel.filter.order))
		    * Math.cos(Math.PI * (2.0 * (i + 1.0) + (double)this.filterPanel.filter.order - 1.0) / (2 * this.filterPanel.filter.order)) * const1 * const1;
	    //x to the power of 5
	    this.denominators[i][3] = 0.0;
	    //x to the power of 4
	    this.denominators[i][4] = const0 * 2.0 * const0 * const0 * const0 
		    - 8.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + (double)this.filterPanel.filter.order - 1.0) / (2 * this.filterPanel.filter.order))
		    * Math.cos(Math.PI * (2.0 * (i + 1.0) + (double)this.filterPanel.filter.order - 1.0) / (2 * this.filterPanel.filter.order)) * const1 * const1 * const0 * const0
		    + (const0 * 2.0 * const0 + const1 * const1) * (const0 * 2.0 * const0 + const1 * const1);
	    //x to the power of 3
	    this.denominators[i][5] = 0.0;
	    //x to the power of 2
	    this.denominators[i][6] = 4.0 * Math.cos(Math.PI * (2.0 * (i + 1.0) + (double)this.filterPanel.filter.order - 1.0) / (2 * this.filterPanel.filter.order))
		    * Math.cos(Math.PI * (2.0 * (i + 1.0) + (double)this.filterPanel.filter.order - 1.0) / (2 * this.filterPanel.filter.order))
		    * const1 * const1 * const0 * const0 * const0 * const0 
		    - 2.0 * (const0 * 2.0 * const0 + const1 * const1) * const0 * const0 * const0 * const0;
	    //x to the power of 1
	    this.denominators[i][7] = 0.0;
	    //just the factor
	    this.denominators[i][8] = const0 * const0 * const0 * const0 * const0 * const0 * const0 * const0;
	}
	//draw area under Magnitude curve
	g.setColor(new Color(EffectGraph.FOREGROUND.getRed(), EffectGraph.FOREGROUND.getGreen(), EffectGraph.FOREGROUND.getBlue(), 30));
	// Fill pass: each pixel column gets a translucent line, at alpha 30 of the foreground colour,
	// from the curve level down to the baseline at height - 16. The min clamp keeps it from going
	// below the baseline.
	for (int i = ygrid1; i < bounds.width; i++) {
	    // Maps a column to a frequency on a log scale: 20 × 1000^((i - ygrid1) / xfactor) gives 20
	    // Hz at the left margin and 20 kHz at ygrid1 + xfactor. The range check drops columns past
	    // that.
	    double frequency = 20.0 * Math.pow(1e+03, (i - ygrid1) / xfactor);
	    if (frequency < 20 || frequency > 20000) continue;
	    float db = (float)(20.0 * Math.log10(magnitudeAt(frequency)));
	    // Maps decibels to pixels with +20 dB at the top row (y = 16) and −60 dB at the baseline
	    // (y = height − 16), 20 dB per band. For example, with height 232, 0 dB lands at 20 × 200
	    // / 80 + 16 = 66.
	    float vpos = (80.0f - (db + 60.0f)) * (bounds.height - 32) / 80.0f + 16.0f;
	    if (vpos > bounds.height - 16 && 0 > bounds.height - 16) continue;
	    // The first column is skipped, as each fill line starts at column i - 1.
	    if (i <= ygrid1) continue;
	    g.drawLine(i - 1, (int)Math.min(RoundingUtil.round(vpos, 0), bounds.height - 16),
		    i, bounds.height - 16);
	}
	//draw Magnitude curve
	g.setColor(EffectGraph.FOREGROUND);
	// Carries the previous column's rounded level, so each step draws a segment from column i - 1
	// to i.
	int oldVpos = 0;
	for (int i = ygrid1; i < bounds.width; i++) {
	    double frequency = 20.0 * Math.pow(1e+03, (i - ygrid1) / xfactor);
	    if (frequency < 20 || frequency > 20000) continue;
	    float db = (float)(20.0 * Math.log10(magnitudeAt(frequency)));
	    float vpos = (80.0f - (db + 60.0f)) * (bounds.height - 32) / 80.0f + 16.0f;
	    // When this point and the previous one are both below the baseline, the segment is skipped
	    // but the level is still recorded. The curve then resumes from the right height when it
	    // returns to range.
	    if (vpos > bounds.height - 16 && oldVpos > bounds.height - 16) {
		oldVpos = (int)RoundingUtil.round(vpos, 0);
		continue;
	    }
	    // The first column only seeds oldVpos.
	    if (i <= ygrid1) {
		oldVpos = (int)RoundingUtil.round(vpos, 0);
		continue;
	    }
	    // Each segment is drawn twice, the second one pixel higher, giving a two-pixel-thick
	    // curve; both ends are clamped to the baseline.
	    g.drawLine(i - 1, Math.min(oldVpos, bounds.height - 16), i,
		    (int)Math.min(RoundingUtil.round(vpos, 0), bounds.height - 16));
	    g.drawLine(i - 1, Math.min(oldVpos - 1, bounds.height - 16), i,
		    (int)Math.min(RoundingUtil.round(vpos, 0) - 1.0, bounds.height - 16));
	    oldVpos = (int)RoundingUtil.round(vpos, 0);
	}
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
    }
    
    /**
     * Returns the filter's gain at a frequency in Hz as the product over all sections of
     * sqrt(N(omega) / D(omega)), with omega = 2π·frequency / sampleRate and each polynomial
     * evaluated term by term. Section 0 is read before the loop, so the arrays must hold at least
     * one row: order at least 2, with paintComponent's coefficient step already run. A gain of 0.1
     * plots at 20·log10(0.1) = −20 dB.
     */
    private double magnitudeAt(double frequency) {
	double omega = 2.0 * Math.PI * frequency / this.filterPanel.format.getSampleRate();
	double d = Math.sqrt((numerators[0][0] * omega * omega * omega * omega * omega * omega * omega * omega
		+ numerators[0][1] * omega * omega * omega * omega * omega * omega * omega
		+ numerators[0][2] * omega * omega * omega * omega * omega * omega
		+ numerators[0][3] * omega * omega * omega * omega * omega
		+ numerators[0][4] * omega * omega * omega * omega
		+ numerators[0][5] * omega * omega * omega
		+ numerators[0][6] * omega * omega
		+ numerators[0][7] * omega
		+ numerators[0][8])
		/ (denominators[0][0] * omega * omega * omega * omega * omega * omega * omega * omega
		+ denominators[0][1] * omega * omega * omega * omega * omega * omega * omega
		+ denominators[0][2] * omega * omega * omega * omega * omega * omega
		+ denominators[0][3] * omega * omega * omega * omega * omega
		+ denominators[0][4] * omega * omega * omega * omega
		+ denominators[0][5] * omega * omega * omega
		+ denominators[0][6] * omega * omega
		+ denominators[0][7] * omega
		+ denominators[0][8]));
	// The remaining sections multiply in; with order 4, the result is the product of two section
	// gains.
	for (int i = 1; i < this.filterPanel.filter.order/ 2; i++) {
	    d *= Math.sqrt((numerators[i][0] * omega * omega * omega * omega * omega * omega * omega * omega
		    + numerators[i][1] * omega * omega * omega * omega * omega * omega * omega
		    + numerators[i][2] * omega * omega * omega * omega * omega * omega
		    + numerators[i][3] * omega * omega * omega * omega * omega
		    + numerators[i][4] * omega * omega * omega * omega
		    + numerators[i][5] * omega * omega * omega
		    + numerators[i][6] * omega * omega
		    + numerators[i][7] * omega
		    + numerators[i][8])
		    / (denominators[i][0] * omega * omega * omega * omega * omega * omega * omega * omega
		    + denominators[i][1] * omega * omega * omega * omega * omega * omega * omega
		    + denominators[i][2] * omega * omega * omega * omega * omega * omega
		    + denominators[i][3] * omega * omega * omega * omega * omega
		    + denominators[i][4] * omega * omega * omega * omega
		    + denominators[i][5] * omega * omega * omega
		    + denominators[i][6] * omega * omega
		    + denominators[i][7] * omega
		    + denominators[i][8]));
	}
	return d;
    }
    
}
