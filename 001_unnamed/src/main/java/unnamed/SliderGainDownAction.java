/*
 * Lowers the gain dialog's value by 1.0. It starts from the slider position in tenths, clamps to
 * [-40,40] and rounds to one decimal, then updates the text field and tells each gain listener.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//Action when a sliderGainDown button is pressed
final class SliderGainDownAction extends AbstractAction
{
    private final GainDialog owner;

    SliderGainDownAction(final GainDialog d)
    {
        super();
        owner = d;
    }
    public final void actionPerformed(ActionEvent e)
    {
        try
        {
            float g = owner.gainSlider.getValue() / 10.0f;
            // For example, a slider at -395 reads as -39.5, and minus 1 gives -40.5, which clamps
            // to -40.0.
            g = (float)MathUtil.round(Math.min(40.0f, Math.max(g - 1.0f, -40.0f)), 1);//round to 1 decimal place
            // The slider itself is not moved here; only the field changes.
            owner.gainField.setText(String.valueOf(g));
            for (int i = 0; i < owner.listeners.length; ++i)
                owner.listeners[i].onGainChanged(g, true);
        }
        catch (NumberFormatException ne)
        {}
    }
}
