package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The Page Down key in the audio preview dialog's ratio field. */
final class RatioPageDownAction extends AbstractAction {
    private AudioPreviewDialog owner;

    RatioPageDownAction(AudioPreviewDialog audioPreviewDialog) {
        owner = audioPreviewDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Coarse step of five down on the ratio slider, clamped to 75..95 and stored as hundredths.
        int v = owner.ratioSlider.getValue() - 5;
        v = (int) Math.min(95.0F, Math.max(v, 75.0F));
        owner.settings.setRatio((float) MathUtil.round(v / 100.0F, 2));
        owner.ratioField.setText(Integer.toString((int) (owner.settings.getRatio() * 100.0F)));
        owner.ratioSlider.setValue((int) (owner.settings.getRatio() * 100.0F));
    }
}
