package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectSkin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lists the enabled bands of the parametric equalizer by gain with the frequency span each covers,
 * lowest frequency first.
 */
final class BandLabelPanel extends JPanel {

  private JLabel[] labels;

  private float[] values;
  private float[] positions;

  public BandLabelPanel(ParametricEqualizerPanel panel, ParametricEqualizer effect) {
    super();
    Objects.requireNonNull(panel);
    setToolTipText(effect.translator.translate(new PackedTextDecoder(new long[]{6382718316137981865L,
        7249780898592547421L, 524014725787096353L, 4183426543892807938L}).toString()));
    if (EffectSkin.DARK) {
      setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
              getBackground().brighter()));
    } else {
      setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
              getBackground().darker()));
    }
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    setLayout(gridBagLayout);
    // One label row per band; rows of disabled bands stay empty.
    this.labels = new JLabel[5];
    for (int i = 0; i < 5; i++) {
      this.labels[i] = new JLabel("");
      this.labels[i].setFont(EffectFont.MEDIUMFONT);
      constraints.gridx = 0;
      constraints.gridy = i;
      constraints.weightx = 1.0D;
      constraints.weighty = 0.0D;
      constraints.anchor = 18;
      constraints.fill = 1;
      constraints.insets.left = 5;
      gridBagLayout.setConstraints(this.labels[i], constraints);
      add(this.labels[i]);
    }
    // The spacer takes all spare height so the labels stay packed at the top.
    JPanel spacer = new JPanel();
    constraints.gridy = 5;
    constraints.weighty = 1.0D;
    constraints.fill = 2;
    gridBagLayout.setConstraints(spacer, constraints);
    add(spacer);
    // Scratch copies of gain and frequency for the enabled bands, reused by each update so
    // the effect itself is never reordered.
    this.values = new float[5];
    this.positions = new float[5];
  }

  public final void updateLabels(ParametricEqualizer effect) {
    int i;
    for (i = 0; i < 5; i++)
      this.labels[i].setText("");
    // Copy the enabled bands before sorting; the effect's band order is left as is.
    int count = 0;
    for (i = 0; i < 5; i++) {
      if (effect.isBandEnabled(i)) {
      this.values[count] = effect.getGain(i);
      this.positions[count] = effect.getFrequency(i);
      count++;
      }
    }
    // sort the bands by frequency, keeping each gain with its band
    for (boolean stable = false; !stable;) {
      stable = true;
      for (int j = 0; j < count - 1; j++) {
      if (this.positions[j] > this.positions[j + 1]) {
        stable = false;
        float tempPos = this.positions[j];
        this.positions[j] = this.positions[j + 1];
        this.positions[j + 1] = tempPos;
        float tempVal = this.values[j];
        this.values[j] = this.values[j + 1];
        this.values[j + 1] = tempVal;
      }
      }
    }
    for (int k = 0; k < count; k++) {
      String label = Float.toString(this.values[k]) +
          new PackedTextDecoder(new long[]{-7484149268189346762L, 3525419884697861373L}).toString()
          + effect.translator.translate(
              new PackedTextDecoder(new long[]{2865511062176059889L, 1068723195092884649L}).toString()) + " ";
      if (k == 0) {
      label = label + new PackedTextDecoder(new long[]{5200668515568829761L, -5073236015798381255L}).toString();
      } else {
      // A band's lower edge is the midpoint to the band below. Example: bands at 100 and
      // 1000 give 550.
      label = label + Integer.toString(
          (int)(this.positions[k - 1] +
          (this.positions[k] - this.positions[k - 1]) / 2.0F));
      }
      label =
        label + new PackedTextDecoder(new long[]{-4212477802564335292L, -1739423287697971552L}).toString()
          + effect.translator.translate(
              new PackedTextDecoder(new long[]{8167459025760584098L, 2138047691234483290L}).toString()) + " ";
      // The top band has no upper neighbour, so it gets a fixed text instead of a number.
      if (k == count - 1) {
      label = label + new PackedTextDecoder(new long[]{1069613984602557216L, -4141878106036734901L}).toString();
      } else {
      // The upper edge is the midpoint to the next band, truncated to int.
      label = label + Integer.toString(
          (int)(this.positions[k] +
          (this.positions[k + 1] - this.positions[k]) / 2.0F));
      }
      label = label + new PackedTextDecoder(new long[]{8680113405439282100L, 365218141860648041L}).toString();
      this.labels[k].setText(label);
    }
  }
}
