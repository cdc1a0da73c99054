/*
 * Moves the first slider down one step, clamped to its range, and hands the matching frequency
 * 20·1000^(val/1000) to the filter as its centre. It then repaints the curve and shows the stored
 * centre and the centre-to-width ratio. When the filter is linked, it realigns the width and
 * bandwidth sliders and fields with the values the filter now holds.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NotchFilterLowerNudgeDownAction extends AbstractAction {

    private NotchFilterPanel panel;

    NotchFilterLowerNudgeDownAction(NotchFilterPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int val = this.panel.frequencySlider1.getValue();
        val--;
        val = Math.max(this.panel.frequencySlider1.getMinimum(), Math.min(val, this.panel.frequencySlider1.getMaximum()));
        this.panel.frequencySlider1.setValue(val);
        this.panel.filter.setCenterFrequency((float)(20.0d * Math.pow(1000.0d, val / 1000f)), false);
        this.panel.curvePanel.repaint();
        this.panel.frequencyField1.setText(Double.toString(RoundingUtil.round(this.panel.filter.centerFrequency, 1)));
        // The ratio is centre over width; for example, 1000 Hz over 250 Hz shows 4.0.
        this.panel.ratioLabel.setText(Float.toString((float)RoundingUtil.round(this.panel.filter.centerFrequency / this.panel.filter.width, 2)));
        if (this.panel.filter.linked) {
            // This is the inverse of the slider mapping, 1000·ln(f/20)/ln(1000), truncated to an
            // int; for example, 632.5 Hz gives 500. The preview setter then receives the filter's
            // own current value.
            this.panel.frequencySlider3.setValue((int)(1000 * Math.log(this.panel.filter.width / 20f) / Math.log(1000)));
            this.panel.frequencyField3.setText(Double.toString(RoundingUtil.round(this.panel.filter.width, 1)));
            this.panel.filter.setWidthPreview(this.panel.filter.width);
            this.panel.frequencySlider2.setValue((int)(1000 * Math.log(this.panel.filter.bandwidth / 20f) / Math.log(1000)));
            this.panel.frequencyField2.setText(Double.toString(RoundingUtil.round(this.panel.filter.bandwidth, 1)));
            this.panel.filter.setBandwidthPreview(this.panel.filter.bandwidth);
        }
    }

}
