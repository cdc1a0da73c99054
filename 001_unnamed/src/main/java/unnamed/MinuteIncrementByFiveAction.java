/*
 * Swing action that adds five minutes to a ButtonTrio's time and carries one hour when the minutes
 * pass 59.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MinuteIncrementByFiveAction extends AbstractAction
{

    MinuteIncrementByFiveAction(ButtonTrio panel)
    {
        timePanel = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        try
        {
            int i = Integer.parseInt(timePanel.minutes.getText());
            i += 5;
            // The overflow is kept rather than reset: 57 minutes at 01 hours gives 02 at 02. At
            // hour 59 neither field changes.
            if(i > 59)
            {
                int j = Integer.parseInt(timePanel.hours.getText());
                j++;
                i -= 60;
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
