package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the properties of an effect slot: its name, the channels it works on (both, left or
 * right), and the time range it is active in, from a start time to an end time or to the end of
 * the track. The times are limited to the given length. OK records the old state in EditHistory
 * and applies the new one; accepted is then true. The dialog is modal.
 */
public final class EffectPropertiesDialog extends JDialog implements ActionListener, ItemListener
{
    private EffectSlot slot;
    private double length;
    private int historyId;
    private int trackIndex;
    private byte menuType;
    /** The slot name. */
    JTextField firstField;
    /** The channels: index 0 both, 1 left, 2 right, as the slot's mode. */
    JComboBox secondField;
    /** The start time. */
    ButtonTrio firstGroup;
    /** The end time; disabled while the effect runs to the end. */
    ButtonTrio secondGroup;
    /** Set while the effect has an end time of its own. */
    JCheckBox lastField;
    private JButton okButton;
    private JButton cancelButton;
    /** True once OK has applied the properties. */
    public boolean accepted;

    /**
     * @param slot the slot edited
     * @param length the length of the track in seconds, the upper limit of both times; 0 or less
     *            for no limit
     * @param historyId the history id the undo entry is recorded under
     * @param trackIndex the track the slot belongs to, or -1
     * @param menuType the menu type of the undo entry
     * @param owner the frame the dialog belongs to
     */
    public EffectPropertiesDialog(EffectSlot slot, double length, int historyId, int trackIndex, byte menuType, JFrame owner)
    {
        super(owner);
        setTitle(slot.getName());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        this.slot = slot;
        this.length = length;
        this.historyId = historyId;
        this.trackIndex = trackIndex;
        this.menuType = menuType;
        this.accepted = false;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(layout);

        JPanel fieldPanel = new JPanel();
        GridBagLayout fieldLayout = new GridBagLayout();
        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldPanel.setLayout(fieldLayout);

        firstField = new JTextField(slot.getName(), 20);
        fieldConstraints.gridx = 0;
        fieldConstraints.gridy = 0;
        fieldConstraints.weightx = 1.0;
        fieldConstraints.weighty = 0.0;
        fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldLayout.setConstraints(firstField, fieldConstraints);
        fieldPanel.add(firstField);

        // The channel choices carry the labels of the input dialog's channel modes, which have
        // the same three meanings.
        secondField = new JComboBox(new String[] {
            StringDecoder2.decode(new LongArrayString(new long[] { 4377717688968493934L, -2001782175090183932L }).toString()),
            StringDecoder2.decode(new LongArrayString(new long[] { -3813193632044603096L, 8853255664533841598L }).toString()),
            StringDecoder2.decode(new LongArrayString(new long[] { 5093392256646010596L, 4299176319003887481L }).toString()) });
        secondField.setSelectedIndex(slot.getMode());
        fieldConstraints.gridy = 1;
        fieldConstraints.insets.top = 5;
        fieldLayout.setConstraints(secondField, fieldConstraints);
        fieldPanel.add(secondField);

        firstGroup = new ButtonTrio();
        firstGroup.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L }).toString()));
        firstGroup.setValue(slot.getStartTime());
        fieldConstraints.gridy = 2;
        fieldLayout.setConstraints(firstGroup, fieldConstraints);
        fieldPanel.add(firstGroup);

        // Without an end time of its own the effect runs to the end, which the group shows greyed.
        secondGroup = new ButtonTrio();
        secondGroup.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -5836468979014555943L, 8555728697201886812L, -2729707886142092348L, 8828130679179659021L, 714438479050512871L }).toString()));
        secondGroup.setValue(slot.getEndTime() >= 0.0 ? slot.getEndTime() : Math.max(0.0, length));
        fieldConstraints.gridy = 3;
        fieldLayout.setConstraints(secondGroup, fieldConstraints);
        fieldPanel.add(secondGroup);

        lastField = new JCheckBox(StringDecoder2.decode("End time"));
        lastField.setSelected(slot.getEndTime() >= 0.0);
        lastField.addItemListener(this);
        secondGroup.setEnabled(lastField.isSelected());
        fieldConstraints.gridy = 4;
        fieldConstraints.insets.bottom = 5;
        fieldLayout.setConstraints(lastField, fieldConstraints);
        fieldPanel.add(lastField);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(fieldPanel, constraints);
        getContentPane().add(fieldPanel);

        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 2214712825577019120L, -5623484639633694936L }).toString()));
        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 1954889766959634307L, 9174140295322044662L }).toString()));
        JPanel buttonPanel = new ButtonColumn(this, true, okButton, cancelButton);

        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.insets.right = 5;
        layout.setConstraints(buttonPanel, constraints);
        getContentPane().add(buttonPanel);

        getRootPane().setDefaultButton(okButton);
        setFocusTraversalPolicy(new DialogFocusPolicy2(this));
        pack();
    }

    public final boolean isAccepted()
    {
        return accepted;
    }

    /**
     * Checks both times and applies the properties. A time that is not a number, a start past the
     * length, or an end before the start moves the focus to that time and leaves the dialog open.
     * Nothing is recorded when nothing changed.
     */
    private void confirm()
    {
        double start;
        double end = -1.0;
        try
        {
            start = firstGroup.getValue();
        }
        catch (NumberFormatException e)
        {
            firstGroup.hours.grabFocus();
            return;
        }
        if (length > 0.0 && start > length)
        {
            firstGroup.hours.grabFocus();
            return;
        }
        if (lastField.isSelected())
        {
            try
            {
                end = secondGroup.getValue();
            }
            catch (NumberFormatException e)
            {
                secondGroup.hours.grabFocus();
                return;
            }
            if (end < start || (length > 0.0 && end > length))
            {
                secondGroup.hours.grabFocus();
                return;
            }
        }
        // A start left as shown keeps the slot's own, which may be the unset -1 shown as zero.
        if (Math.round(start * 1000.0) == Math.round(Math.max(0.0, slot.getStartTime()) * 1000.0))
            start = slot.getStartTime();
        if (Math.round(end * 1000.0) == Math.round(slot.getEndTime() * 1000.0))
            end = slot.getEndTime();
        String name = firstField.getText();
        byte mode = (byte) Math.max(0, secondField.getSelectedIndex());
        if (!name.equals(slot.getName()) || mode != slot.getMode() || start != slot.getStartTime() || end != slot.getEndTime())
        {
            EditHistory.addEntry(new Object[] { slot }, StringDecoder2.decode(new LongArrayString(new long[] { -5143317758060177348L, -1747427832448795600L }).toString()), menuType, historyId, trackIndex < 0 ? null : new int[] { trackIndex });
            slot.setName(name);
            slot.setMode(mode);
            if (start != slot.getStartTime())
                slot.setStartTime(start);
            slot.setEndTime(end);
        }
        accepted = true;
        dispose();
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            confirm();
        }
        else if (e.getSource() == cancelButton)
        {
            accepted = false;
            dispose();
        }
    }

    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == lastField)
        {
            secondGroup.setEnabled(lastField.isSelected());
        }
    }
}
