/*
 * Swing action that adds one minute to a ButtonTrio's time, rolling 59 over to 00 and carrying one
 * hour.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MinuteIncrementAction extends AbstractAction
{

    MinuteIncrementAction(ButtonTrio panel)
    {
        timePanel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        try
        {
            int i = Integer.parseInt(timePanel.minutes.getText());
            if(++i > 59)
            {
                int j = Integer.parseInt(timePanel.hours.getText());
                j++;
                i = 0;
                // The hour is never raised above 59; at that limit neither field changes, and text
                // that is not a number is ignored.
                if(j > 59)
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
