/*
 * Lowers the pan by 10 percent. It reads the panel's integer pan field, clamps it to [-100,100],
 * updates the field and the slider, and then passes the value divided by 100 to the chain.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//Action when a percentBigDown button is pressed
final class PercentBigDownAction extends AbstractAction
{
    private final EffectChainPanel owner;

    PercentBigDownAction(final EffectChainPanel d)
    {
        super();
        owner = d;
    }
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            int p = Integer.parseInt(owner.panField.getText());
            p -= 10;
            // For example, "-95" minus 10 gives -105, which clamps to -100, so the chain pan is
            // -1.0.
            p = (int)Math.min(100.0f, Math.max(p, -100.0f));
            owner.panField.setText(String.valueOf(p));
            owner.panSlider.setValue(p);
            // With false, setPan adds no edit-history entry.
            owner.chain.setPan(p / 100.0f, false);
        }
        catch (NumberFormatException ne)
        {
            // A field that is not an integer (for example "12.5") moves focus to the slider and
            // changes nothing.
            owner.panSlider.grabFocus();
        }
    }
}
