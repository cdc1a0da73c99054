/*
 * Steps the ControlPanel3 value slider up by ten and clamps it to 10..110. It stores the result in
 * thousandths via parameter.setLevel, then resets the field and slider from the stored level, e.g.
 * 105 becomes 115, clamped to 110, giving 0.11.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GainUpAction4 extends AbstractAction {
    private ControlPanel3 owner;

    GainUpAction4(ControlPanel3 controlPanel3) {
        owner = controlPanel3;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = owner.valueSlider.getValue() + 10;
        v = (int) Math.min(110.0F, Math.max(v, 10.0F));
        owner.parameter.setLevel((float) MathUtil.round(v / 1000.0F, 3));
        owner.valueField.setText(Integer.toString((int) (owner.parameter.getLevel() * 1000.0F)));
        owner.valueSlider.setValue((int) (owner.parameter.getLevel() * 1000.0F));
    }
}
