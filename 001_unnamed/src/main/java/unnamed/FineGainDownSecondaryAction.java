/*
 * Steps the AudioPreviewDialog level slider down by one and clamps it to 10..110. It stores the
 * result in thousandths via settings.setLevel, then resets the field and slider from the stored
 * level, e.g. slider 10 stays 10 and gives 0.01.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FineGainDownSecondaryAction extends AbstractAction {
    private AudioPreviewDialog owner;

    FineGainDownSecondaryAction(AudioPreviewDialog audioPreviewDialog) {
        owner = audioPreviewDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        int v = owner.levelSlider.getValue() - 1;
        v = (int) Math.min(110.0F, Math.max(v, 10.0F));
        owner.settings.setLevel((float) MathUtil.round(v / 1000.0F, 3));
        owner.levelField.setText(Integer.toString((int) (owner.settings.getLevel() * 1000.0F)));
        owner.levelSlider.setValue((int) (owner.settings.getLevel() * 1000.0F));
    }
}
