/*
 * Lowers the pan by one percent. It reads the panel's integer pan field, clamps it to [-100,100],
 * mirrors it to the field and the slider, and gives the chain the value divided by 100.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//Action when a percentDown button is pressed
final class PercentDownAction extends AbstractAction
{
    private final EffectChainPanel owner;

    PercentDownAction(final EffectChainPanel d)
    {
        super();
        owner = d;
    }
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            int p = Integer.parseInt(owner.panField.getText());
            p--;
            // For example, "-100" minus 1 gives -101, which clamps back to -100.
            p = (int)Math.min(100.0f, Math.max(p, -100.0f));
            owner.panField.setText(String.valueOf(p));
            owner.panSlider.setValue(p);
            // For example, 25 percent becomes a chain pan of 0.25. Passing false skips the history
            // entry.
            owner.chain.setPan(p / 100.0f, false);
        }
        catch (NumberFormatException ne)
        {
            // A field that is not an integer only moves focus to the slider.
            owner.panSlider.grabFocus();
        }
    }
}
