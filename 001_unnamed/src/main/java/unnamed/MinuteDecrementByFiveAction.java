/*
 * Swing action that moves a ButtonTrio's minutes back by five, borrowing an hour when the minutes
 * drop below zero.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MinuteDecrementByFiveAction extends AbstractAction
{

    MinuteDecrementByFiveAction(ButtonTrio panel)
    {
        timePanel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        try
        {
            int i = Integer.parseInt(timePanel.minutes.getText());
            i -= 5;
            // Example: 03 minutes at 02 hours gives 58 at 01. At hour 00 neither field changes,
            // because the return comes before any text is set.
            if(i < 0)
            {
                int j = Integer.parseInt(timePanel.hours.getText());
                j--;
                i += 60;
                if(j < 0)
                    return;
                String s = Integer.toString(j);
                if(j < 10)
                    s = "0" + s;
                timePanel.hours.setText(s);
            }
            String s1 = Integer.toString(i);
            if(i < 10)
                s1 = "0" + s1;
            timePanel.minutes.setText(s1);
        }
        catch(NumberFormatException e) { }
    }

    private ButtonTrio timePanel;
}
