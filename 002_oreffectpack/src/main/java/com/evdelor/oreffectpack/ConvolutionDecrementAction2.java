/*
 * Lowers the convolution level by one step: it reads the gain slider, subtracts 10, clamps the
 * result to -100..100, divides by 10 and passes it to the effect before calling updateData on the
 * panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class ConvolutionDecrementAction2 extends AbstractAction {
    private ConvolutionPanel panel;
    ConvolutionDecrementAction2(ConvolutionPanel panel) {
        super();
        this.panel = Objects.requireNonNull(panel);
    }
   @Override
   public final void actionPerformed(ActionEvent e) {
       int db10 = this.panel.gainSlider.getValue();
       int db100 = db10 - 10;
       // For example, slider -95 becomes -105, is clamped to -100 and is set as level -10.0.
       db100 = Math.max(db100, -100); db100 = Math.min(((100)), db100);
       float db = (float)RoundingUtil.round(db100 / 10f, 1);
       this.panel.effect.setLevel(db, false);
       this.panel.updateData();
   }
}
