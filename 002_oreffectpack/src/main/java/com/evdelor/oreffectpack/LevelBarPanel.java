/*
 * Draws left and right level bars against a six-step scale labelled 0 to -50, filling each bar
 * from the bottom and marking peaks with a one-pixel line. setLevels and reset store linear
 * amplitudes and request a repaint; paintComponent converts each to decibels and then to a pixel
 * offset from the top.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JPanel;

final class LevelBarPanel extends JPanel {
	private double levelLeft;
	private double levelRight;
	private double peakLeft;
	private double peakRight;
	private LUFSMeterPanel owner;

	public LevelBarPanel(LUFSMeterPanel owner) {
		super();
		Objects.requireNonNull(owner);
		this.owner = owner;
		this.setPreferredSize(new Dimension(60, 160));
		this.levelLeft = 0.0;
		this.levelRight = 0.0;
		this.peakLeft = 0.0;
		this.peakRight = 0.0;
	}

	@Override
	public final void paintComponent(final Graphics gr0) {
		super.paintComponent(gr0);
		final Rectangle bounds = this.getBounds();
		// The antialiasing hint is saved here and restored after drawing, so the shared Graphics
		// is left unchanged.
		Object currentHint = ((Graphics2D) gr0)
				.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		((Graphics2D) gr0).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		gr0.setColor(Color.white);
		gr0.setFont(EffectFont.SMALLERFONT);
		int gh = EffectFont.SMALLERFONT.getSize();
		// The scale spans the height minus two font sizes; ticks fall at fifths of it, so a
		// 140-pixel scale puts them 28 pixels apart, each label baseline half a font size below.
		for (int i = 0; i < 6; i++) {
			String label = Integer.toString(-i * 10);
			if (i == 0) {
				label += new PackedTextDecoder(new long[] { -6444778832495956946L,
						2076258697132201490L }).toString();
			}
			gr0.drawString(label, 0,
					(int) (i * (bounds.height - 2 * gh) / 5f) + gh + gh / 2);
			gr0.drawLine(20,
					(int) (i * (bounds.height - 2 * gh) / 5f) + gh,
					24,
					(int) (i * (bounds.height - 2 * gh) / 5f) + gh);
		}
		gr0.setColor(LUFSMeterPanel.backgroundColor);
		// Each track is 12 pixels wide, at x 26 and 42.
		gr0.fillRect(26, gh, 12, bounds.height - 2 * gh);
		gr0.fillRect(42, gh, 12, bounds.height - 2 * gh);
		gr0.setColor(Color.white);
		for (int i = 0; i < 6; i++) {
			gr0.drawLine(56,
					(int) (i * (bounds.height - 2 * gh) / 5f) + gh,
					60,
					(int) (i * (bounds.height - 2 * gh) / 5f) + gh);
		}
		// Levels at or below 0.003 are drawn at the bottom of the 50 dB scale
		double ampL = 50.0;
		if (this.levelLeft > 0.003) {
			ampL = -20 * Math.log10(Math.max(0, Math.min(1, this.levelLeft)));
		}
		// Offset from the top grows with attenuation: level 0.1 gives 20 dB, so on a 140-pixel
		// scale levelL is 56 and the foreground bar below it is 84 pixels tall; levels above 1
		// count as 1, a full bar.
		int levelL = (int) ((bounds.height - 2 * gh)
				* ampL / 50.0);
		double ampR = 50.0;
		if (this.levelRight > 0.003) {
			ampR = -20 * Math.log10(Math.max(0, Math.min(1, this.levelRight)));
		}
		int levelR = (int) ((bounds.height - 2 * gh)
				* ampR / 50.0);
		gr0.setColor(LUFSMeterPanel.backgroundColor);
		gr0.fillRect(26, gh, 12, levelL);
		gr0.fillRect(42, gh, 12, levelR);
		gr0.setColor(EffectGraph.FOREGROUND);
		gr0.fillRect(26, gh + levelL, 12, bounds.height - 2 * gh - levelL);
		gr0.fillRect(42, gh + levelR, 12, bounds.height - 2 * gh - levelR);

		// Peak lines reuse the same mapping and the foreground colour still set from the bars, and
		// are skipped at or below 0.003.
		if (this.peakLeft > 0.003) {
			double ampL2 = -20
					* Math.log10(
							Math.max(0, Math.min(1, this.peakLeft)));
			gr0.fillRect(26,
					gh + (int) ((bounds.height - 2 * gh)
							* ampL2 / 50.0),
					12, 1);
		}
		if (this.peakRight > 0.003) {
			double ampR2 = -20
					* Math.log10(Math.max(0, Math.min(1, this.peakRight)));
			gr0.fillRect(42,
					gh + (int) ((bounds.height - 2 * gh)
							* ampR2 / 50.0),
					12, 1);
		}

		((Graphics2D) gr0).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				currentHint);
	}

	public final void setLevels(double level_left,
								double level_right,
								double peak_left,
								double peak_right) {
		this.levelLeft = level_left;
		this.levelRight = level_right;
		this.peakLeft = peak_left;
		this.peakRight = peak_right;
		this.revalidate();
		this.repaint();
	}

	/**
	 * Zero values map to the full 50 dB offset, so bars and peak lines vanish.
	 */
	public final void reset() {
		this.levelLeft = 0.0;
		this.levelRight = 0.0;
		this.peakLeft = 0.0;
		this.peakRight = 0.0;
		this.revalidate();
		this.repaint();
	}
}
