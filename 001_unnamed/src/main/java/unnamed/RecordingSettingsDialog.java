/*
 * Settings dialog that collects a channel count, a sample rate, a sample size, a duration in
 * seconds and a gain in decibels, and embeds the generator panel taken from a GeneratorSession.
 * The constructor uses GridBagLayout to build three areas: a grid of inputs, the session panel
 * below it and an OK/Cancel column on the right. It then binds keys to the duration-stepping
 * actions and to the apply and cancel actions. apply() validates the duration, turns the inputs
 * into an AudioFormat and sets confirmed, leaving the results in the public fields confirmed,
 * format, duration and gain. Closing the window clears the session's panel reference.
 */
package unnamed;

import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

public final
class RecordingSettingsDialog extends JDialog implements ActionListener, WindowListener
{
    /**
     * The session's generator panel, not the locally built input grid; it is cast to JPanel and
     * placed in the second row of the content pane.
     */
    JPanel panel;
    JSpinner channelSpinner;
    JComboBox sampleRateBox;
    JComboBox sampleSizeBox;
    /**
     * Shared with the four stepping actions, which read, clamp and rewrite its text; apply()
     * parses it again on confirmation.
     */
    JTextField durationField;
    JSpinner gainSpinner;
    JButton okButton;
    JButton cancelButton;
    /**
     * True only after apply() passes validation; the initial state and every cancel path leave it
     * false.
     */
    public boolean confirmed;
    /**
     * Stored near the end of the constructor and used only by windowClosed, to clear the session's
     * panel.
     */
    private GeneratorSession context;
    /**
     * Replaced by apply() with a new little-endian AudioFormat; until then it holds the default
     * set in the constructor, which seeds the inputs.
     */
    public AudioFormat format;
    /**
     * In seconds; apply() accepts it only in the inclusive range 0 to 600, and the stepping
     * actions also write it directly.
     */
    public float duration;
    /**
     * The gain spinner's value as a float, copied only in apply().
     */
    public float gain;
    /**
     * These fields hold the same arrays as AudioConstants, not copies. The combo boxes map
     * selected positions into them, so each values array and its labels array must keep the same
     * order and length.
     */
    public static int[] sampleRates = AudioConstants.SAMPLE_RATES;
    public static String[] sampleRateNames = AudioConstants.SAMPLE_RATE_LABELS;
    public static int[] sampleSizes = AudioConstants.SAMPLE_SIZE_BITS;
    public static String[] sampleSizeNames = AudioConstants.SAMPLE_SIZE_LABELS;
    
    /**
     * Widgets read format, duration and gain as they are built, so those fields are set first. The
     * context must already hold a non-null panel that is a JPanel, or the cast and the updateData
     * call below fail.
     */
    public
    RecordingSettingsDialog(final GeneratorSession context, final String s, final JFrame frame) {
        super(frame);
        // Created first because the cancel button's window-wide key bindings below need them.
        final CancelAction5 action = new CancelAction5(this);
        final ApplyAction action2 = new ApplyAction(this);
        this.setTitle(s);
        // 2 is DISPOSE_ON_CLOSE, so the window's close button disposes the dialog without touching
        // confirmed, which therefore stays false.
        this.setDefaultCloseOperation(2);
        this.confirmed = false;
        // Signed PCM, 44100 Hz, 16 bits, one channel, 2-byte frames, frame rate equal to sample
        // rate, little-endian; apply() builds exactly this for the same inputs.
        this.format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0f, 16, 1, 2, 44100.0f, false);
        this.duration = 5.0f;
        this.gain = 0.0f;
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints constraints = new GridBagConstraints();
        this.getContentPane().setLayout(layout);
        final JPanel panel = new JPanel();
        final GridBagLayout layout2 = new GridBagLayout();
        final GridBagConstraints constraints2 = new GridBagConstraints();
        panel.setLayout(layout2);
        final JLabel label = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 2520250816385018149L, 8388963591180620010L }).toString()));
        constraints2.gridx = 0;
        constraints2.gridy = 0;
        constraints2.weightx = 0.0;
        constraints2.weighty = 1.0;
        // fill 2 is HORIZONTAL and anchor 18 is NORTHWEST; constraints2 is reused for every cell,
        // and since setConstraints stores a copy, each later change affects only components set
        // afterwards.
        constraints2.fill = 2;
        constraints2.anchor = 18;
        layout2.setConstraints(label, constraints2);
        panel.add(label);
        // Range 1 to 2 in steps of 1, starting at the format's channel count; the int arguments
        // make the model yield Integer values, which apply() casts to.
        final SpinnerNumberModel spinnerNumberModel = new SpinnerNumberModel(this.format.getChannels(), 1, 2, 1);
        (this.channelSpinner = new JSpinner(spinnerNumberModel)).setPreferredSize(new Dimension(60, 20));
        this.channelSpinner.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 6378087314954508725L, -2870925276386726880L, -6346220517300859935L, 7076933364091717383L, 7650724831852927403L }).toString()));
        constraints2.gridx = 1;
        constraints2.gridy = 0;
        constraints2.insets.left = 5;
        layout2.setConstraints(this.channelSpinner, constraints2);
        panel.add(this.channelSpinner);
        final JLabel label2 = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 1544963277942765740L, -5463826129736150410L, -6853804412974420998L }).toString()));
        constraints2.gridx = 0;
        constraints2.gridy = 1;
        // Insets carry over between cells, so left is reset to 0 for the label column and top is
        // set to 5 to space the rows.
        constraints2.insets.left = 0;
        constraints2.insets.top = 5;
        layout2.setConstraints(label2, constraints2);
        panel.add(label2);
        (this.sampleRateBox = new JComboBox<>(RecordingSettingsDialog.sampleRateNames)).setPrototypeDisplayValue(new LongArrayString(new long[] { 7806385227877427203L, 6937227451553086243L, 205193482682326861L }).toString());
        int index;
        // Linear search for the format's rate: with 44100 at position k the loop stops at k, and
        // with no match it stops at sampleRates.length.
        for (index = 0; index < RecordingSettingsDialog.sampleRates.length && (double) this.format.getSampleRate() != RecordingSettingsDialog.sampleRates[index]; ++index) {}
        // With no match the box keeps its first item, which DefaultComboBoxModel selects on
        // construction.
        if (index < this.sampleRateBox.getItemCount()) {
            this.sampleRateBox.setSelectedIndex(index);
        }
        this.sampleRateBox.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -2438638423646594453L, 1814658935624087109L, -409901690017462188L, 8542254769278121491L }).toString()));
        constraints2.gridx = 1;
        constraints2.insets.left = 5;
        layout2.setConstraints(this.sampleRateBox, constraints2);
        panel.add(this.sampleRateBox);
        final JLabel label3 = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 4253200677265649838L, 1903747569768789013L, 4575017989486919358L }).toString()));
        constraints2.gridx = 0;
        constraints2.gridy = 2;
        constraints2.insets.left = 0;
        layout2.setConstraints(label3, constraints2);
        panel.add(label3);
        final int sampleSizeInBits = this.format.getSampleSizeInBits();
        (this.sampleSizeBox = new JComboBox<String>(RecordingSettingsDialog.sampleSizeNames)).setPreferredSize(new Dimension(70, 20));
        this.sampleSizeBox.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 7443233731159623126L, -7200492211876902230L, -5175052451467613322L, -50980940318847241L }).toString()));
        // Same search for the bit depth: the default 16 selects the position whose sampleSizes
        // value is 16, if there is one.
        for (index = 0; index < RecordingSettingsDialog.sampleSizes.length && sampleSizeInBits != RecordingSettingsDialog.sampleSizes[index]; ++index) {}
        if (index < this.sampleSizeBox.getItemCount()) {
            this.sampleSizeBox.setSelectedIndex(index);
        }
        constraints2.gridx = 1;
        constraints2.insets.left = 5;
        layout2.setConstraints(this.sampleSizeBox, constraints2);
        panel.add(this.sampleSizeBox);
        // Duration and gain take columns 2 and 3 of rows 0 and 1, with a 15-pixel left inset
        // separating them from the first pair.
        final JLabel label4 = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { -9127624023065656385L, 7337886321417495682L }).toString()) + " (s)");
        constraints2.gridx = 2;
        constraints2.gridy = 0;
        constraints2.insets.top = 0;
        constraints2.insets.left = 15;
        layout2.setConstraints(label4, constraints2);
        panel.add(label4);
        (this.durationField = new JTextField(6)).setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { -5733141080833601467L, 1808721383971580952L, 3081418982390252751L, -7290566174748065147L }).toString()));
        this.durationField.setText(Float.toString(this.duration));
        constraints2.gridx = 3;
        constraints2.insets.left = 5;
        layout2.setConstraints(this.durationField, constraints2);
        panel.add(this.durationField);
        final JLabel label5 = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 5406535052774143576L, 147445595052550400L }).toString()) + " (dB)");
        constraints2.gridx = 2;
        constraints2.gridy = 1;
        constraints2.insets.left = 15;
        constraints2.insets.top = 5;
        layout2.setConstraints(label5, constraints2);
        panel.add(label5);
        // Gain in dB from -40 to 0 in steps of 1; the double arguments make getValue return a
        // Double, which matches the cast in apply().
        final SpinnerNumberModel spinnerNumberModel2 = new SpinnerNumberModel(0.0, -40.0, 0.0, 1.0);
        (this.gainSpinner = new JSpinner(spinnerNumberModel2)).setPreferredSize(new Dimension(60, 20));
        this.gainSpinner.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[] { 5965214401548089646L, 9079979102869190431L, 7689557164805972620L, -1723433377457030990L }).toString()));
        constraints2.gridx = 3;
        constraints2.insets.left = 5;
        layout2.setConstraints(this.gainSpinner, constraints2);
        panel.add(this.gainSpinner);
        // An empty filler at column 5 with weightx 1 takes the spare width, so the inputs stay
        // packed to the left.
        final JPanel panel2 = new JPanel();
        constraints2.gridx = 5;
        constraints2.weightx = 1.0;
        layout2.setConstraints(panel2, constraints2);
        panel.add(panel2);
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        // fill 1 is BOTH; the content pane holds the input grid at (0,0), the session panel at
        // (0,1) and the button column at (1,0).
        constraints.fill = 1;
        constraints.anchor = 18;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        layout.setConstraints(panel, constraints);
        this.getContentPane().add(panel);
        (this.panel = (JPanel)context.getPanel()).setFocusTraversalPolicyProvider(true);
        constraints.gridy = 1;
        // weighty 1 gives this row all extra height when the dialog is resized.
        constraints.weighty = 1.0;
        constraints.insets.top = 10;
        constraints.insets.bottom = 5;
        layout.setConstraints(this.panel, constraints);
        this.getContentPane().add(this.panel);
        final JPanel panel3 = new JPanel();
        final GridBagLayout layout3 = new GridBagLayout();
        final GridBagConstraints constraints3 = new GridBagConstraints();
        panel3.setLayout(layout3);
        (this.okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 7618590185931730317L, 3160992849441801014L }).toString()))).addActionListener(this);
        constraints3.gridx = 0;
        constraints3.gridy = 0;
        constraints3.weightx = 1.0;
        constraints3.weighty = 0.0;
        constraints3.fill = 2;
        constraints3.anchor = 18;
        layout3.setConstraints(this.okButton, constraints3);
        panel3.add(this.okButton);
        (this.cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { -3794044074043908212L, -1104647249003408928L }).toString()))).addActionListener(this);
        // Input map condition 2 is WHEN_IN_FOCUSED_WINDOW, so these keystrokes act wherever focus
        // is in the dialog. The first runs the cancel action and the second the apply action. Each
        // action-key string is built identically for the input map and the action map, and the two
        // must stay equal for the binding to fire.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { 5221436855645163293L, 6072416541957051848L }).toString()), new LongArrayString(new long[] { 4566719198787105714L, 3493709915654173763L, -2138916640037333232L }).toString());
        this.cancelButton.getActionMap().put(new LongArrayString(new long[] { 4566719198787105714L, 3493709915654173763L, -2138916640037333232L }).toString(), action);
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { 3056321961748962639L, 4771334500291951109L }).toString()), new LongArrayString(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString());
        this.cancelButton.getActionMap().put(new LongArrayString(new long[] { -5902346023845788558L, 2495689099169058954L, -8213126741647803254L }).toString(), action2);
        constraints3.gridy = 1;
        constraints3.insets.top = 5;
        layout3.setConstraints(this.cancelButton, constraints3);
        panel3.add(this.cancelButton);
        final JPanel panel4 = new JPanel();
        constraints3.gridy = 2;
        // panel4 absorbs extra height so the buttons stay at the top of their column.
        constraints3.weighty = 1.0;
        layout3.setConstraints(panel4, constraints3);
        panel3.add(panel4);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets.top = 5;
        constraints.insets.right = 5;
        constraints.insets.bottom = 0;
        layout.setConstraints(panel3, constraints);
        this.getContentPane().add(panel3);
        this.context = context;
        // The dialog listens to its own window; only windowClosed does any work.
        this.addWindowListener(this);
        this.setFocusTraversalPolicy(new DelegatingFocusPolicy(this));
        final FineGainDownAction action3 = new FineGainDownAction(this);
        final FineGainUpAction action4 = new FineGainUpAction(this);
        final GainDownAction2 action5 = new GainDownAction2(this);
        final GainUpAction2 action6 = new GainUpAction2(this);
        // These bindings act only while the duration field has focus: key code 40 (down arrow)
        // steps -1, 38 (up) +1, 34 (page down) -10 and 33 (page up) +10, each through its own
        // action class.
        this.durationField.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), new LongArrayString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString());
        this.durationField.getActionMap().put(new LongArrayString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L }).toString(), action3);
        this.durationField.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), new LongArrayString(new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString());
        this.durationField.getActionMap().put(new LongArrayString(new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L }).toString(), action4);
        this.durationField.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), new LongArrayString(new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString());
        this.durationField.getActionMap().put(new LongArrayString(new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L }).toString(), action5);
        this.durationField.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), new LongArrayString(new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString());
        this.durationField.getActionMap().put(new LongArrayString(new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L }).toString(), action6);
        RecordingSettingsDialog dialog = this;
        ((GeneratorPanelInterface) this.panel).updateData();
        this.pack();
    }
    
    /**
     * Runs from the OK button and from the window-wide apply keystroke; on any validation failure
     * it shows a message, focuses the duration field and returns with the dialog still open and
     * confirmed unchanged.
     */
    void apply() {
        try {
            this.duration = Float.parseFloat(this.durationField.getText());
        }
        catch (NumberFormatException ex2) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 3857860455300568001L, -574932662016489959L, -5296428426153355780L, -6985943981710117159L, -1980019781813427550L }).toString()) + " 0 " + StringDecoder2.decode(new LongArrayString(new long[] { 8005607674963014582L, 4848454379925495751L }).toString()) + " 600", StringDecoder2.decode(new LongArrayString(new long[] { 1971837697465557468L, 1916316090010442137L }).toString()), 0);
            this.durationField.grabFocus();
            return;
        }
        // Both ends are allowed: 0 and 600 pass, while 600.1 is rejected.
        if (this.duration < 0.0f || this.duration > 600.0f) {
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[] { 9154236605971932732L, 2286231739990361308L, 6860206055730265394L, -4732140310287179196L, 1286792495191512769L }).toString()), StringDecoder2.decode(new LongArrayString(new long[] { 4183666933010538902L, 3385605752420567986L }).toString()), 0);
            this.durationField.grabFocus();
            return;
        }
        // Combo positions index the static arrays directly, so each box's labels must line up with
        // its values array.
        final int value = (Integer)this.channelSpinner.getValue();
        final int n = RecordingSettingsDialog.sampleRates[this.sampleRateBox.getSelectedIndex()];
        final int n2 = RecordingSettingsDialog.sampleSizes[this.sampleSizeBox.getSelectedIndex()];
        // 8 bits gives unsigned PCM, 16 and 24 give signed PCM and 32 gives float PCM; any other
        // size keeps signed PCM and one byte per channel.
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        // frame size in bytes: channels times bytes per sample
        int n3 = value;
        if (n2 == 8) {
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        }
        else if (n2 == 16) {
            n3 = 2 * value;
        }
        else if (n2 == 24) {
            // Example: stereo at 24 bits gives a frame size of 3 * 2 = 6 bytes.
            n3 = 3 * value;
        }
        else if (n2 == 32) {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
            n3 = 4 * value;
        }
        // Gain is read only here, after the duration checks have passed.
        this.gain = ((Double)this.gainSpinner.getValue()).floatValue();
        // Frame rate equals the sample rate and byte order is little-endian (false); for instance,
        // 48000 Hz, 16-bit stereo would give 4-byte frames.
        this.format = new AudioFormat(encoding, (float)n, n2, value, n3, (float)n, false);
        // confirmed is set before dispose(), so it is already true when windowClosed runs.
        this.confirmed = true;
        this.dispose();
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.okButton) {
            this.apply();
        }
        else if (actionEvent.getSource() == this.cancelButton) {
            this.confirmed = false;
            this.dispose();
        }
    }
    
    /**
     * Window events other than windowClosed need no handling.
     */
    @Override
    public final void windowDeactivated(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowActivated(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowDeiconified(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowOpened(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowClosing(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowIconified(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowClosed(final WindowEvent windowEvent) {
        // Runs after dispose(); the session's getPanel then returns null, so another dialog for
        // this session needs setPanel to be called first.
        this.context.setPanel(null);
    }
}
