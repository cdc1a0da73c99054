package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A time in three fields: whole minutes, seconds and milliseconds, shown as 01:15.500 for 75.5
 * seconds. The fields are named hours, minutes and millis after the units of their callers'
 * messages; the first holds the minutes, the second the seconds. Up and down step a field by one,
 * page up and page down by five, with a carry into or a borrow from the fields to its left.
 */
final class ButtonTrio extends JPanel
{
    /** The first field: whole minutes, two digits. */
    JTextField hours;
    /** The second field: seconds, 0 .. 59, two digits. */
    JTextField minutes;
    /** The third field: milliseconds, 0 .. 999, three digits. */
    JTextField millis;

    ButtonTrio()
    {
        super();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);

        hours = new JTextField(2);
        minutes = new JTextField(2);
        millis = new JTextField(3);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        layout.setConstraints(hours, constraints);
        add(hours);

        // The separator is the one the time display puts between its parts.
        JLabel firstSeparator = new JLabel(new LongArrayString(new long[]{-2099970621554835649L, 2956099666876927256L}).toString());
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 2;
        constraints.insets.right = 2;
        layout.setConstraints(firstSeparator, constraints);
        add(firstSeparator);

        constraints.gridx = 2;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.left = 0;
        constraints.insets.right = 0;
        layout.setConstraints(minutes, constraints);
        add(minutes);

        JLabel secondSeparator = new JLabel(new LongArrayString(new long[]{-2099970621554835649L, 2956099666876927256L}).toString());
        constraints.gridx = 3;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 2;
        constraints.insets.right = 2;
        layout.setConstraints(secondSeparator, constraints);
        add(secondSeparator);

        constraints.gridx = 4;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.left = 0;
        constraints.insets.right = 0;
        layout.setConstraints(millis, constraints);
        add(millis);

        // Each field gets its own four step actions, bound as in the conversion dialog.
        ControlPanel3.bindKeys(hours, new IncrementAAction(this), new HourDecrementAction(this), new AddFiveBAction(this), new SubtractFiveAAction(this));
        ControlPanel3.bindKeys(minutes, new MinuteIncrementAction(this), new DecrementBAction(this), new MinuteIncrementByFiveAction(this), new MinuteDecrementByFiveAction(this));
        ControlPanel3.bindKeys(millis, new IncrementCarryAction(this), new DecrementBorrowAction(this), new AddFiveCarryAction(this), new SubtractFiveBorrowAction(this));

        setValue(0.0);
    }

    /**
     * The time in seconds. Each field is read as a number and cut to a whole one, as the dialogs
     * check it; text that is not a number throws NumberFormatException.
     */
    final double getValue()
    {
        int m = (int)Float.parseFloat(hours.getText());
        int s = (int)Float.parseFloat(minutes.getText());
        int ms = (int)Float.parseFloat(millis.getText());
        return m * 60.0 + s + ms / 1000.0;
    }

    /**
     * Shows a time in seconds, rounded to the millisecond; a negative time shows as zero.
     */
    final void setValue(double value)
    {
        long total = Math.round(Math.max(0.0, value) * 1000.0);
        int ms = (int)(total % 1000);
        int s = (int)(total / 1000 % 60);
        long m = total / 60000;
        String str = Long.toString(m);
        if (m < 10) str = "0" + str;
        hours.setText(str);
        str = Integer.toString(s);
        if (s < 10) str = "0" + str;
        minutes.setText(str);
        str = Integer.toString(ms);
        if (ms < 10) str = "00" + str;
        else if (ms < 100) str = "0" + str;
        millis.setText(str);
    }

    /** The tip is shown on each of the three fields. */
    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        hours.setToolTipText(text);
        minutes.setToolTipText(text);
        millis.setToolTipText(text);
    }

    /** The three fields are switched together. */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        hours.setEnabled(enabled);
        minutes.setEnabled(enabled);
        millis.setEnabled(enabled);
    }
}
