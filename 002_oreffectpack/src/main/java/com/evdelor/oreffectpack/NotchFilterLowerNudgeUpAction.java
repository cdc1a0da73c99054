/*
 * Moves the first slider up one step within its range, which scales the centre frequency by about
 * 1.0069, and sets that centre on the filter. It repaints the curve and refreshes the centre field
 * and the ratio label. When linked, it resynchronizes the width and bandwidth controls from the
 * filter.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NotchFilterLowerNudgeUpAction extends AbstractAction {

    private NotchFilterPanel panel;

    NotchFilterLowerNudgeUpAction(NotchFilterPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        int val = this.panel.frequencySlider1.getValue();
        val++;
        val = Math.max(this.panel.frequencySlider1.getMinimum(), Math.min(val, this.panel.frequencySlider1.getMaximum()));
        this.panel.frequencySlider1.setValue(val);
        this.panel.filter.setCenterFrequency((float)(20.0d * Math.pow(1000.0d, val / 1000f)), false);
        this.panel.curvePanel.repaint();
        this.panel.frequencyField1.setText(Double.toString(RoundingUtil.round(this.panel.filter.centerFrequency, 1)));
        // Because the label is read after the setter runs, it shows the centre divided by whatever
        // width the filter holds now.
        this.panel.ratioLabel.setText(Float.toString((float)RoundingUtil.round(this.panel.filter.centerFrequency / this.panel.filter.width, 2)));
        if (this.panel.filter.linked) {
            // A linked filter's width and bandwidth are converted back to slider positions with
            // 1000·ln(f/20)/ln(1000). For example, 20 Hz maps to 0 and 20000 Hz to 1000.
            this.panel.frequencySlider3.setValue((int)(1000 * Math.log(this.panel.filter.width / 20f) / Math.log(1000)));
            this.panel.frequencyField3.setText(Double.toString(RoundingUtil.round(this.panel.filter.width, 1)));
            this.panel.filter.setWidthPreview(this.panel.filter.width);
            this.panel.frequencySlider2.setValue((int)(1000 * Math.log(this.panel.filter.bandwidth / 20f) / Math.log(1000)));
            this.panel.frequencyField2.setText(Double.toString(RoundingUtil.round(this.panel.filter.bandwidth, 1)));
            this.panel.filter.setBandwidthPreview(this.panel.filter.bandwidth);
        }
    }

}
