/*
 * Moves the third slider up by one step within its range and sets the filter's width to
 * 20·1000^(val/1000). That width is about 0.69 percent larger than one step below. It then
 * repaints the curve and shows the stored width and the centre-to-width ratio. When linked, it
 * aligns the centre and bandwidth sliders and fields with the filter.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NotchFilterUpperNudgeUpAction extends AbstractAction {

    private NotchFilterPanel panel;

    NotchFilterUpperNudgeUpAction(NotchFilterPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int val = this.panel.frequencySlider3.getValue();
        val++;
        val = Math.max(this.panel.frequencySlider3.getMinimum(), Math.min(val, this.panel.frequencySlider3.getMaximum()));
        this.panel.frequencySlider3.setValue(val);
        this.panel.filter.setWidth((float)(20.0d * Math.pow(1000.0d, val / 1000f)), false);
        this.panel.curvePanel.repaint();
        this.panel.frequencyField3.setText(Double.toString(RoundingUtil.round(this.panel.filter.width, 1)));
        // Because this is computed after the setter, the ratio reflects the width the filter
        // actually stored, not the requested one.
        this.panel.ratioLabel.setText(Float.toString((float)RoundingUtil.round(this.panel.filter.centerFrequency / this.panel.filter.width, 2)));
        if (this.panel.filter.linked) {
            // The inverse slider mapping truncates, so 894.4 Hz gives 549 rather than 550.
            // Afterwards the preview setters are called with the filter's current values.
            this.panel.frequencySlider1.setValue((int)(1000 * Math.log(this.panel.filter.centerFrequency / 20f) / Math.log(1000)));
            this.panel.frequencyField1.setText(Double.toString(RoundingUtil.round(this.panel.filter.centerFrequency, 1)));
            this.panel.filter.setCenterFrequencyPreview(this.panel.filter.centerFrequency);
            this.panel.frequencySlider2.setValue((int)(1000 * Math.log(this.panel.filter.bandwidth / 20f) / Math.log(1000)));
            this.panel.frequencyField2.setText(Double.toString(RoundingUtil.round(this.panel.filter.bandwidth, 1)));
            this.panel.filter.setBandwidthPreview(this.panel.filter.bandwidth);
        }
    }

}
