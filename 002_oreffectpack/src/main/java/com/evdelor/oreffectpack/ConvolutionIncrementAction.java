/*
 * Swing action that raises the convolution level by one slider step, turns the slider's -100..100
 * scale into tenths, sets the level and then refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ConvolutionIncrementAction extends AbstractAction
{
    private ConvolutionPanel panel;
    
    ConvolutionIncrementAction(final ConvolutionPanel panel) {
        super();
        this.panel = Objects.<ConvolutionPanel>requireNonNull(panel);
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        int n = this.panel.gainSlider.getValue();
        ++n;
        final int n2 = (int)Math.min(100.0f, Math.max(n, -100.0f));
        // A slider at 37 gives 38, which becomes 3.8 after dividing by 10 and rounding to one
        // place. A slider at 100 is clamped and stays 10.0.
        this.panel.effect.setLevel((float)RoundingUtil.round(n2 / 10.0f, 1), false);
        this.panel.updateData();
    }
}
