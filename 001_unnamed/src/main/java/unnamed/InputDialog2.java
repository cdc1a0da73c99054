/*
 * Shows a name field and one labelled text field for each row of StringDecoder2.fields, filling
 * each value from the given messages by that row's key. OK and Cancel sit in a right-hand column,
 * with key bindings on the cancel button and InputFocusTraversalPolicy setting the tab order.
 * confirm() reports success only while the name field is enabled. After disableInputs(), the
 * dialog works as a read-only view whose confirm reports false. Callers read nameField,
 * valueFields and confirmed once the dialog is disposed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Dialog window for requesting user input.
 */
public final class InputDialog2 extends JDialog implements ActionListener {
    
    /** Field for the name. */
    public JTextField nameField;
    
    /** Fields for the values. */
    public JTextField valueFields[];
    /**
     * Package-private, like cancelButton, so InputFocusTraversalPolicy can return these buttons
     * and actionPerformed can compare event sources with them.
     */
    JButton okButton;
    JButton cancelButton;
    
    /** Whether the dialog was confirmed or cancelled. */
    public boolean confirmed;

    /**
     * Main constructor.
     * @param dname Initial name
     * @param messages Source of the initial field values
     * @param window Calling frame
     */
    public InputDialog2(final String dname, final StringDecoder2 messages, final JFrame window) {
        super(window);

        // The actions are created before the buttons because they go into the cancel button's
        // action map.
        InputCancelAction cancelAction = new InputCancelAction(this);
        InputConfirmAction confirmAction = new InputConfirmAction(this);

        JPanel pane;
        GridBagLayout layout;
        GridBagConstraints constraints;
        GridBagLayout paneLayout;
        GridBagConstraints paneConstraints;

        this.setTitle(StringDecoder2.decode(new LongArrayString(new long[]{-2294419616551119240L,6394414434298526125L,-9023981610209761192L}).toString()));
        // A window close only disposes, so confirmed keeps the false set next and the close reads
        // as a cancel.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        confirmed = false;

        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        this.getContentPane().setLayout(layout);

        // Input panel

        pane = new JPanel();
        paneLayout = new GridBagLayout();
        paneConstraints = new GridBagConstraints();
        pane.setLayout(paneLayout);

        JLabel jlabel;
        jlabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-1249118540704747181L,6949297932355668L,5897603057869485852L}).toString()));
        paneConstraints.gridx = 0;
        paneConstraints.gridy = 0;
        paneConstraints.weightx = 0.0;
        paneConstraints.weighty = 1.0;
        // These insets stay on the reused paneConstraints for every later cell in this panel.
        paneConstraints.insets.left  = 5;
        paneConstraints.insets.top   = 5;
        paneConstraints.anchor = GridBagConstraints.NORTHWEST;
        paneConstraints.fill   = GridBagConstraints.HORIZONTAL;
        paneLayout.setConstraints(jlabel, paneConstraints);
        pane.add(jlabel);

        nameField = new JTextField(dname);
        nameField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-7867509081464211325L,1245140531537235529L,8806194879396703136L,-611857807014361517L,-954084377172637900L}).toString()));
        // Thirty columns sets the preferred width of the name field, and through it the width of
        // the value column.
        nameField.setColumns(30);
        paneConstraints.gridx = 1;
        paneConstraints.weightx = 1.0;
        paneLayout.setConstraints(nameField, paneConstraints);
        pane.add(nameField);

        JLabel[] labels;
        // Each StringDecoder2.fields row holds a key, then a label, then a tooltip, at indices 0, 1 and
        // 2.
        labels = new JLabel[StringDecoder2.fields.length];
        // Both arrays are sized to the rows of fields, so label i, valueFields[i] and row i always
        // refer to the same entry.
        valueFields = new JTextField[StringDecoder2.fields.length];
        for (int i = 0; i < StringDecoder2.fields.length; i++) {
            labels[i] = new JLabel(StringDecoder2.fields[i][1]);
            paneConstraints.gridx = 0;
            // Rows are shifted down by one because row 0 holds the name label and name field.
            paneConstraints.gridy = i + 1;
            paneConstraints.weightx = 0.0;
            paneLayout.setConstraints(labels[i], paneConstraints);
            pane.add(labels[i]);

            // The initial text is looked up in messages by the row's key in column 0.
            valueFields[i] = new JTextField(messages.getValue(StringDecoder2.fields[i][0]));
            valueFields[i].setToolTipText(StringDecoder2.fields[i][2]);
            paneConstraints.gridx = 1;
            paneConstraints.weightx = 1.0;
            paneLayout.setConstraints(valueFields[i], paneConstraints);
            pane.add(valueFields[i]);
        }

        // The input panel takes all spare width and height in column 0 of the dialog.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets.bottom = 5;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill   = GridBagConstraints.BOTH;
        layout.setConstraints(pane, constraints);
        this.getContentPane().add(pane);

        // Action button panel

        pane = new JPanel();
        paneLayout = new GridBagLayout();
        paneConstraints = new GridBagConstraints();
        pane.setLayout(paneLayout);

        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-1131450859790525846L,9071698707028312630L}).toString()));
        okButton.addActionListener(this);
        paneConstraints.gridx = 0;
        paneConstraints.gridy = 0;
        paneConstraints.weightx = 1.0;
        // Top insets of 5 space the OK and Cancel buttons apart vertically.
        paneConstraints.insets.top = 5;
        paneConstraints.anchor  = GridBagConstraints.NORTHWEST;
        paneConstraints.fill    = GridBagConstraints.HORIZONTAL;
        paneLayout.setConstraints(okButton, paneConstraints);
        pane.add(okButton);

        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{6524526917225642073L,-4684789937304453154L}).toString()));
        cancelButton.addActionListener(this);
        // WHEN_IN_FOCUSED_WINDOW lets this stroke trigger cancelAction from any component in the
        // dialog.
        cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{6374464769532522770L,-4295065298511341575L}).toString()), new LongArrayString(new long[]{-537046964123696556L,9120447071397257417L,3751694830951569381L}).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[]{-537046964123696556L,9120447071397257417L,3751694830951569381L}).toString(), cancelAction);
        // The same stroke and action key as AudioFormatDialog's confirm binding; here it runs
        // confirmAction, which takes the same path as OK.
        cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{3056321961748962639L,4771334500291951109L}).toString()), new LongArrayString(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(), confirmAction);
        // Cancel sits directly under OK and reuses the rest of OK's constraints.
        paneConstraints.gridy = 1;
        paneLayout.setConstraints(cancelButton, paneConstraints);
        pane.add(cancelButton);

        final JPanel pane1;
        // A filler that takes the extra height so both buttons stay at the top.
        pane1 = new JPanel();
        paneConstraints.gridy = 2;
        paneConstraints.weighty = 1.0;
        paneConstraints.fill = GridBagConstraints.BOTH;
        paneLayout.setConstraints(pane1, paneConstraints);
        pane.add(pane1);

        // The button panel goes in column 1 with weightx 0, keeping its preferred width; gridy 0
        // and insets.bottom 5 carry over from the input panel.
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.insets.right = 5;
        constraints.insets.left = 5;
        layout.setConstraints(pane, constraints);
        this.getContentPane().add(pane);

        // The policy reads the dialog's fields on each traversal call, so it only needs to be
        // installed once they all exist.
        this.setFocusTraversalPolicy(new InputFocusTraversalPolicy(this));

        // pack() sizes the dialog to its content; it is not shown here.
        this.pack();
    }

    /**
     * Handles action events.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Cancel only disposes. confirmed stays false, as set in the constructor, unless confirm()
        // already set it.
        if (e.getSource() == cancelButton) {
            this.dispose();
        } else if (e.getSource() == okButton) {
            confirm();
        }
    }

    /** Window's confirm action. */
    public final void confirm() {
        // Once disableInputs() has run, confirming closes the dialog but reports false, so the
        // caller does not act on the displayed values.
        if (!nameField.isEnabled()) {
            confirmed = false;
            this.dispose();
        } else {
            confirmed = true;
            this.dispose();
        }
    }

    /** Disables all user input fields. */
    public final void disableInputs() {
        // InputFocusTraversalPolicy checks nameField.isEnabled() and the last value field's state,
        // so after this call traversal starts at OK and skips the fields.
        nameField.setEnabled(false);

        for (int i = 0; i < valueFields.length; i++) {
            valueFields[i].setEnabled(false);
        }

        // Focus moves to OK so it does not stay on a field that is now disabled.
        okButton.grabFocus();
    }
}
