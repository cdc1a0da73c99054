/*
 * Moves the third slider down 50 steps, clamped to its range, and sets the filter's width to
 * 20·1000^(val/1000). That divides the width by about 1.41, e.g. from about 894 Hz to about 632
 * Hz. It then repaints the curve and refreshes the width field and the ratio. When linked, it
 * realigns the centre and bandwidth controls with the filter's current values.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NotchFilterUpperCoarseDownAction extends AbstractAction {

    private NotchFilterPanel panel;

    NotchFilterUpperCoarseDownAction(NotchFilterPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int val = this.panel.frequencySlider3.getValue();
        val -= 50;
        val = Math.max(this.panel.frequencySlider3.getMinimum(), Math.min(val, this.panel.frequencySlider3.getMaximum()));
        this.panel.frequencySlider3.setValue(val);
        this.panel.filter.setWidth((float)(20.0d * Math.pow(1000.0d, val / 1000f)), false);
        this.panel.curvePanel.repaint();
        this.panel.frequencyField3.setText(Double.toString(RoundingUtil.round(this.panel.filter.width, 1)));
        // The ratio is recomputed after the width changes; for example, a 1000 Hz centre over a
        // 632 Hz width gives about 1.58.
        this.panel.ratioLabel.setText(Float.toString((float)RoundingUtil.round(this.panel.filter.centerFrequency / this.panel.filter.width, 2)));
        if (this.panel.filter.linked) {
            // Values go back to slider positions through 1000·ln(f/20)/ln(1000), truncated, so
            // 632.5 Hz becomes 500. The preview setters then get the values just read.
            this.panel.frequencySlider1.setValue((int)(1000 * Math.log(this.panel.filter.centerFrequency / 20f) / Math.log(1000)));
            this.panel.frequencyField1.setText(Double.toString(RoundingUtil.round(this.panel.filter.centerFrequency, 1)));
            this.panel.filter.setCenterFrequencyPreview(this.panel.filter.centerFrequency);
            this.panel.frequencySlider2.setValue((int)(1000 * Math.log(this.panel.filter.bandwidth / 20f) / Math.log(1000)));
            this.panel.frequencyField2.setText(Double.toString(RoundingUtil.round(this.panel.filter.bandwidth, 1)));
            this.panel.filter.setBandwidthPreview(this.panel.filter.bandwidth);
        }
    }

}
