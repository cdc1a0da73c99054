/*
 * Steps the lower slider of a BandStopFilterPanel 50 positions up and sets the filter's
 * highFrequency from the new position, where position p maps to 20 * 1000^(p/1000) Hz. It then
 * refreshes the response graph, the lower frequency field and the Q label, and when the filter is
 * linked it moves the upper slider and field to match lowFrequency.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class FrequencyUpAction extends AbstractAction {
    
    FrequencyUpAction(BandStopFilterPanel panel) {
        super();
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent ae) {
        // Move sliders.
        int sliderPosition = this.panel.lowerSlider.getValue();
        int sliderMoveDistance = 50;
        sliderPosition += sliderMoveDistance;
        // Clamping to the slider's own limits means a press at the maximum leaves the position
        // unchanged.
        sliderPosition = Math.max(this.panel.lowerSlider.getMinimum(), Math.min(sliderPosition, this.panel.lowerSlider.getMaximum()));
        this.panel.lowerSlider.setValue(sliderPosition);
        
        // Set frequency.
        float sliderRatio = sliderPosition / 1000.0f;
        // Position 0 gives 20 Hz, 500 gives about 632 Hz and 1000 gives 20000 Hz.
        double highFrequency = 20.0f * Math.pow(1000.0f, sliderRatio);
        this.panel.filter.setHighFrequency((float) highFrequency, false);
        
        // Curve.
        this.panel.responseGraph.repaint();
        
        // Field.
        double fieldValue = (double) this.panel.filter.highFrequency;
        // The field shows the value read back from the filter, rounded to one decimal.
        fieldValue = RoundingUtil.round(fieldValue, 1);
        String fieldText = Double.toString(fieldValue);
        this.panel.lowerFreqField.setText(fieldText);
        
        // Q.
        double q1 = this.panel.filter.highFrequency / this.panel.filter.lowFrequency;
        // Q is highFrequency over lowFrequency shown to two decimals, so 1000 over 500 shows 2.0.
        q1 = RoundingUtil.round(q1, 2);
        float qValue = (float) q1;
        String q = Float.toString(qValue);
        this.panel.qLabel.setText(q);
        
        // Update secondary.
        if(this.panel.filter.linked == true) {
            // Inverse of the slider mapping: 1000 times log base 1000 of f/20, truncated by the
            // int cast, so 632.5 Hz lands at about 500.
            int secondSliderPosition = (int) (1000.0f * Math.log(this.panel.filter.lowFrequency / 20.0f) / Math.log(1000.0f));
            this.panel.upperSlider.setValue(secondSliderPosition);
            fieldValue = (double) this.panel.filter.lowFrequency;
            fieldValue = RoundingUtil.round(fieldValue, 1);
            fieldText = Double.toString(fieldValue);
            this.panel.upperFreqField.setText(fieldText);
        }
    }
    
    private BandStopFilterPanel panel;
}
