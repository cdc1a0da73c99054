/*
 * Steps the ControlPanel3 level slider down by five and clamps it to 75..95. It stores the result
 * in hundredths via parameter.setRatio, then resets the field and slider from the stored ratio,
 * e.g. 78 becomes 73, clamped to 75, giving 0.75.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class LevelDownAction extends AbstractAction {
    private ControlPanel3 owner;

    LevelDownAction(ControlPanel3 controlPanel3) {
        owner = controlPanel3;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int l = owner.levelSlider.getValue() - 5;
        l = (int) Math.min(95.0F, Math.max(l, 75.0F));
        owner.parameter.setRatio((float) MathUtil.round(l / 100.0F, 2));
        owner.levelField.setText(Integer.toString((int) (owner.parameter.getRatio() * 100.0F)));
        owner.levelSlider.setValue((int) (owner.parameter.getRatio() * 100.0F));
    }
}
