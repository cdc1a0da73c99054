/*
 * Raises levelSlider1 by 5, clamped to 0..100, and passes i / 100 at two decimals to setLeftCross
 * without undo. For example, 98 becomes 103, which clamps to 100 and gives 1.0. The panel then
 * refreshes.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class MultitapDelayLevelCoarseUpAction extends AbstractAction {

    private MultitapDelayPanel panel;

    MultitapDelayLevelCoarseUpAction(MultitapDelayPanel panelArg) {
        super();
        Objects.requireNonNull(panelArg);
        panel = panelArg;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int i = panel.levelSlider1.getValue();
        i += 5;
        i = (int) Math.min(100, Math.max(i, 0));
        panel.effect.setLeftCross((float) RoundingUtil.round((i / 100f), 2), false);
        panel.updateData();
    }
}
