package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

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

        // Each field gets its own four step actions; the key strings are the ones the other
        // dialogs bind these keys with.
        bindKeys(hours, new IncrementAAction(this), new HourDecrementAction(this), new AddFiveBAction(this), new SubtractFiveAAction(this));
        bindKeys(minutes, new MinuteIncrementAction(this), new DecrementBAction(this), new MinuteIncrementByFiveAction(this), new MinuteDecrementByFiveAction(this));
        bindKeys(millis, new IncrementCarryAction(this), new DecrementBorrowAction(this), new AddFiveCarryAction(this), new SubtractFiveBorrowAction(this));

        setValue(0.0);
    }

    private static void bindKeys(JTextField field, Action up, Action down, Action pageUp, Action pageDown)
    {
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
        field.getActionMap().put(new LongArrayString(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), up);
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
        field.getActionMap().put(new LongArrayString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), down);
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new LongArrayString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
        field.getActionMap().put(new LongArrayString(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), pageUp);
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new LongArrayString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
        field.getActionMap().put(new LongArrayString(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), pageDown);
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
