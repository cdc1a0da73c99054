package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Swing action that lowers the gain of the reverb band whose gain field has focus by 20 slider
 * units. It clamps the result to -200..200 and passes one tenth of it to setBandGain for that band
 * index.
 */
final class ReverbFocusedDecrementAction extends AbstractAction {

    private ReverbControlsPanel owner;
    
    ReverbFocusedDecrementAction(ReverbControlsPanel panel) {
         super();
         this.owner = Objects.requireNonNull(panel);
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // -1 means that no field has focus. The first focused field wins. If none has focus, the
        // action returns without touching the effect or calling updateData.
        int focusedBandIdx = -1;
        for (int i = 0; i < this.owner.gainFields.length; i++) {
          if (this.owner.gainFields[i].hasFocus()) {
            focusedBandIdx = i;
            break;
          } 
        } 
        if (focusedBandIdx < 0)
          return; 
        int gain = this.owner.gainSliders[focusedBandIdx].getValue();
        gain -= 20;
        // Example: a slider at -190 gives -210, which clamps to -200, so setBandGain receives
        // -20.0. A slider at 35 gives 15, which becomes 1.5.
        gain = (int)Math.min(200.0F, Math.max(gain, -200.0F));
        this.owner.reverbPanel.effect.setBandGain(
                (float)RoundingUtil.round(gain / 10.0F, 1), focusedBandIdx, false);
        this.owner.reverbPanel.updateData();
    }
}
