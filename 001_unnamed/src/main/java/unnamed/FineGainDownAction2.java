/*
 * Steps the chain gain down by 0.1 from the number typed in the panel's gain field, then updates
 * the field, the slider and the chain together. The new value is clamped to [-40,40] and rounded
 * to one decimal place.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//Effect chain gain controls
final class FineGainDownAction2 extends AbstractAction
{
    private final EffectChainPanel owner;

    FineGainDownAction2(final EffectChainPanel d)
    {
        super();
        owner = d;
    }
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            float g = Float.parseFloat(owner.gainField.getText());
            // Clamps before rounding. For example, "0.0" becomes -0.1, and "-39.95" gives -40.05,
            // which clamps to -40.0.
            g = (float)MathUtil.round(Math.min(40.0f, Math.max((float)(g - 0.1), -40.0f)), 1);//round to 1 decimal place
            owner.gainField.setText(String.valueOf(g));
            // The slider works in tenths, so -0.1 becomes -1.
            owner.gainSlider.setValue((int)(g * 10.0f));
            // With false, setGain2 only stores the clipped gain and adds no edit-history entry.
            owner.chain.setGain2(g, false);
        }
        catch (NumberFormatException ne)
        {
            // Text that is not a number leaves the gain unchanged and moves focus to the slider.
            owner.gainSlider.grabFocus();
        }
    }
}
