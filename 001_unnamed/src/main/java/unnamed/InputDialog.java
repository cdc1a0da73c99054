package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A dialog that asks the user for a single line of text.
 */

public final class InputDialog extends JDialog implements ActionListener 
{
    /**
     * Read by the caller after the dialog closes. Its text only counts when accepted is true.
     */
    public JTextField inputField; // The text entered by the user.
    private JButton okButton; // The ok button.
    private JButton cancelButton; // The cancel button.
    /**
     * Stays false unless confirm() runs while the field is still editable.
     */
    public boolean accepted; // Used to notify whether or not the data should be used.
    
    public InputDialog(final String defaultName, final JFrame owner) 
    {
        super(owner);
        
        // Create the action objects.
        
        final CancelAction4 cancelEventAction = new CancelAction4(this);
        // The key-bound actions below share their outcome with the buttons, because both paths end
        // in dispose() or confirm().
        final ConfirmAction2 okEventAction = new ConfirmAction2(this);
        
        // Configure the dialog.
        
        setTitle(StringDecoder2.decode(new LongArrayString(new long[] {2751591649395269906L, 8033828994016183508L, -1325908167889458330L, -598100333541464421L}).toString()));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Cancelling, closing the window, or confirming a locked field all leave this false.
        accepted = false;
        
        // Create layout objects for this container.
        
        final GridBagLayout fr_layout = new GridBagLayout();
        final GridBagConstraints fr_firstcon = new GridBagConstraints();
        getContentPane().setLayout(fr_layout);
        
        // Create the name panel.
        
        final JPanel songNamePanel = new JPanel();
        final GridBagLayout songNamePanelLayout = new GridBagLayout();
        final GridBagConstraints songNamePanelConstraints = new GridBagConstraints();
        
        songNamePanel.setLayout(songNamePanelLayout);
        
        // Create the name label.
        
        final JLabel songNameLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] {-5750246431081307903L, -4526496029073848908L, -5060835943400745722L}).toString()));
        
        // Configure the name label constraints.
        
        songNamePanelConstraints.gridx = 0;
        songNamePanelConstraints.gridy = 0;
        songNamePanelConstraints.weightx = 0d;
        songNamePanelConstraints.weighty = 1d;
        songNamePanelConstraints.insets.left = 5;
        songNamePanelConstraints.insets.top = 5;
        songNamePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        songNamePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        
        // Apply the labels constraints on it.
        
        songNamePanelLayout.setConstraints(songNameLabel, songNamePanelConstraints);
        
        // Add the label to the panel.
        
        songNamePanel.add(songNameLabel);
        
        // Create the input field.
        
        inputField = new JTextField(30);
        
        // Set the default text.
        
        inputField.setText(defaultName);
        
        // Set a tooltip on the input field.
        
        inputField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] {-2034566381825084795L, 8191765776244327722L, 905640779093091078L, 1848751906937933058L, 1567633157403903522L, -2423349681642166028L, 7470473484623244741L, -1673398379253760117L, 3379545902067208341L, 8603040533270271564L, -4634842642348018275L, 2333610570900567839L}).toString()));
        
        // Set the constraints on the input field.
        
        songNamePanelConstraints.gridx = 1;
        // Only the field takes extra width, so the label keeps its preferred size when the dialog
        // is resized.
        songNamePanelConstraints.weightx = 1d;
        
        // Apply the updated constraints on the input field.
        
        songNamePanelLayout.setConstraints(inputField, songNamePanelConstraints);
        
        // Add the text field to the panel.
        
        songNamePanel.add(inputField);
        
        // Create the layout constraints for the label panel inside the frame.
        
        fr_firstcon.gridx = 0;
        fr_firstcon.gridy = 0;
        fr_firstcon.weightx = 1d;
        fr_firstcon.weighty = 1d;
        fr_firstcon.anchor = GridBagConstraints.NORTHWEST;
        fr_firstcon.fill = GridBagConstraints.BOTH;
        
        // Apply the updated constraints on the panels.
        
        fr_layout.setConstraints(songNamePanel, fr_firstcon);
        // GridBagLayout keeps its own copy of the constraints, so later changes to fr_firstcon do
        // not affect this panel.
        getContentPane().add(songNamePanel);
        
        // Create the button layout panel.
        
        final JPanel bs_pa = new JPanel();
        final GridBagLayout bs_pa_layout = new GridBagLayout();
        final GridBagConstraints bs_pa_con = new GridBagConstraints();
        bs_pa.setLayout(bs_pa_layout);
        
        // Create the buttons.
        
        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] {-1131450859790525846L, 9071698707028312630L}).toString()));
        okButton.addActionListener(this);
        bs_pa_con.gridx = 0;
        bs_pa_con.gridy = 0;
        bs_pa_con.weightx = 1d;
        bs_pa_con.insets.top = 5;
        bs_pa_con.anchor = GridBagConstraints.NORTHWEST;
        bs_pa_con.fill = GridBagConstraints.HORIZONTAL;
        bs_pa_layout.setConstraints(okButton, bs_pa_con);
        bs_pa.add(okButton);
        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] {6524526917225642073L, -4684789937304453154L}).toString()));
        cancelButton.addActionListener(this);
        
        // Bind the cancel action to a key on the cancel button.
        
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] {6374464769532522770L, -4295065298511341575L}).toString()), new LongArrayString(new long[] {-537046964123696556L, 9120447071397257417L, 3751694830951569381L}).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[] {-537046964123696556L, 9120447071397257417L, 3751694830951569381L}).toString(), cancelEventAction);
        
        // Bind the confirm action to a key on the cancel button.
        
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] {3056321961748962639L, 4771334500291951109L}).toString()), new LongArrayString(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[] {-5902346023845788558L, 2495689099169058954L, -8213126741647803254L}).toString(), okEventAction);
        
        bs_pa_con.gridy = 1;
        bs_pa_layout.setConstraints(cancelButton, bs_pa_con);
        bs_pa.add(cancelButton);
        final JPanel filler_pa = new JPanel();
        bs_pa_con.gridy = 2;
        // The filler takes up all spare height, keeping both buttons packed at the top of their
        // column.
        bs_pa_con.weighty = 1d;
        bs_pa_con.fill = GridBagConstraints.BOTH;
        bs_pa_layout.setConstraints(filler_pa, bs_pa_con);
        bs_pa.add(filler_pa);
        // gridy stays 0 from the earlier use, so the button column sits to the right of the name
        // panel.
        fr_firstcon.gridx = 1;
        fr_firstcon.weightx = 0d;
        fr_firstcon.insets.right = 5;
        fr_firstcon.insets.left = 5;
        fr_layout.setConstraints(bs_pa, fr_firstcon);
        getContentPane().add(bs_pa);
        pack();
    }
    
    @Override
    public final void actionPerformed(final ActionEvent ae) {
        if (ae.getSource() == cancelButton) {
            
            // If cancel exit without accepting the data.
            
            dispose();
        } else if (ae.getSource() == okButton) {
            confirm();
        }
    }
    
    /**
     * Once lockInput() has been called, confirming behaves like cancel, so the caller never
     * accepts the unchanged text.
     */
    void confirm() {
        if (inputField.isEditable() == false) {
            accepted = false;
            dispose();
        } else {
            accepted = true;
            dispose();
        }
    }
    
    /**
     * Makes confirm report not accepted from now on.
     */
    public final void lockInput() {
        inputField.setEditable(false);
    }
}
