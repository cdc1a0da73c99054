/*
 * Swing action that lowers the hour field of a ButtonTrio by one and keeps the text at two digits.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HourDecrementAction extends AbstractAction
{

    HourDecrementAction(ButtonTrio panel)
    {
        timePanel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        try
        {
            int i = Integer.parseInt(timePanel.hours.getText());
            // At 00 nothing changes, and text that is not a number is ignored by the empty catch.
            if(--i < 0)
                return;
            String s = Integer.toString(i);
            if(i < 10)
                s = "0" + s;
            timePanel.hours.setText(s);
        }
        catch(NumberFormatException e) { }
    }

    private ButtonTrio timePanel;
}
