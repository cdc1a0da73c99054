/*
 * Raises the chain gain by 1.0 from the value in the panel's gain field. It clamps the result to
 * [-40,40], rounds it to one decimal, and then writes it back to the field, the slider (in tenths)
 * and the chain.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//Effect chain gain controls
final class GainUpAction3 extends AbstractAction
{
    private final EffectChainPanel owner;

    GainUpAction3(final EffectChainPanel d)
    {
        super();
        owner = d;
    }
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            float g = Float.parseFloat(owner.gainField.getText());
            // For example, "39.5" plus 1 gives 40.5, which clamps to 40.0.
            g = (float)MathUtil.round(Math.min(40.0f, Math.max(g + 1.0f, -40.0f)), 1);//round to 1 decimal place
            owner.gainField.setText(String.valueOf(g));
            owner.gainSlider.setValue((int)(g * 10.0f));
            // Passing false means setGain2 adds no edit-history entry.
            owner.chain.setGain2(g, false);
        }
        catch (NumberFormatException ne)
        {
            // A non-numeric field is left as it is, and focus moves to the slider.
            owner.gainSlider.grabFocus();
        }
    }
}
