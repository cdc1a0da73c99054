/*
 * Lowers levelSlider1 by 5, clamped to 0..100, and passes i / 100 rounded to two places to
 * setLeftCross with no undo entry, for example 50 to 45 to 0.45. The panel then refreshes.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayLevelCoarseDownAction extends AbstractAction {

    private MultitapDelayPanel panel;

    MultitapDelayLevelCoarseDownAction(MultitapDelayPanel panelArg) {
        super();
        Objects.requireNonNull(panelArg);
        panel = panelArg;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int i = panel.levelSlider1.getValue();
        i -= 5;
        i = (int) Math.min(100, Math.max(i, 0));
        panel.effect.setLeftCross((float) RoundingUtil.round((i / 100f), 2), false);
        panel.updateData();
    }
}
