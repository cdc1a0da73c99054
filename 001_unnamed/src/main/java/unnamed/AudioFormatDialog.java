/*
 * Lets the user pick the channel count, sample rate and sample size for a raw audio file, then
 * turns those picks into a PCM AudioFormat. The constructor lays out a GridBag grid: the file name
 * and the confirm button in row 0, the format settings and the cancel button in row 1. It
 * preselects each control from the initial format. confirm() maps the selected combo indices back
 * through the AudioConstants arrays, stores the result in format, sets confirmed and disposes.
 * Both cancel paths set confirmed to false, so after the dialog closes a caller checks confirmed
 * before reading format.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for selecting the format of a raw audio file before opening it.
 */
public final class AudioFormatDialog extends JDialog implements ActionListener {
    /** Spinner for the number of channels (mono/stereo) */
    public JSpinner channelsSpinner;

    /** List of possible sample rates */
    public JComboBox sampleRateCombo;

    /** List of possible sample sizes */
    public JComboBox sampleSizeCombo;

    /**
     * Package-private, like cancelButton, because actionPerformed tells the two buttons apart by
     * comparing the event source with these references.
     */
    private JButton confirmButton;
    private JButton cancelButton;
    /**
     * Only confirm() sets this to true, and it does so after format is assigned; the cancel
     * button, the cancel key binding and a window close all leave it false.
     */
    public boolean confirmed;
    /**
     * Stays null until confirm() runs, so it is meaningful only when confirmed is true.
     */
    public AudioFormat format;

    /**
     * Main constructor
     * @param fname File name
     * @param initialFormat Initial audio format
     * @param window Calling frame
     */
    public AudioFormatDialog(final String fname, final AudioFormat initialFormat, final JFrame window) {
        // The owner frame keeps the dialog attached to its calling window.
        super(window);

        // The actions are built before the buttons because the cancel button's action map needs
        // them; each one holds this dialog and writes its confirmed flag.
        AudioFormatCancelAction cancelAction = new AudioFormatCancelAction(this);
        AudioFormatConfirmAction confirmAction = new AudioFormatConfirmAction(this);

        JPanel pane;
        JLabel infoLabel;
        GridBagLayout layout;
        GridBagConstraints constraints;
        GridBagLayout paneLayout;
        GridBagConstraints paneConstraints;

        this.setTitle(StringDecoder2.decode(new LongArrayString(new long[]{6632077325722635130L,8634337529090374692L,8039445896999799419L}).toString()));
        // Closing the window only disposes it and never touches confirmed, so the false set on the
        // next line makes a close count as a cancel.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        confirmed = false;

        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        this.getContentPane().setLayout(layout);

        // The File is used only to take the last path segment for the label, so a full path shows
        // as just its file name.
        final File tmp = new File(fname);

        // File name

        infoLabel = new JLabel(tmp.getName());
        infoLabel.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{2988474434336610145L,-3529123865800524457L,-8382308503008244321L,3220294802044394774L}).toString()));
        // Row 0, column 0; weightx 1 gives this column all the spare width, so the file name can
        // stretch while the button column keeps its preferred width.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill   = GridBagConstraints.HORIZONTAL;
        // The same constraints object is reused for every top-level cell, so these insets carry
        // over to later cells unless they are reset.
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        layout.setConstraints(infoLabel, constraints);
        this.getContentPane().add(infoLabel);

        // Action buttons

        pane = new JPanel();
        paneLayout = new GridBagLayout();
        paneConstraints = new GridBagConstraints();
        pane.setLayout(paneLayout);

        confirmButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{7618590185931730317L,3160992849441801014L}).toString()));
        confirmButton.addActionListener(this);
        paneConstraints.gridx = 0;
        paneConstraints.gridy = 0;
        paneConstraints.weightx = 1.0;
        paneConstraints.weighty = 1.0;
        paneConstraints.fill    = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor  = GridBagConstraints.NORTHWEST;
        paneLayout.setConstraints(confirmButton, paneConstraints);
        pane.add(confirmButton);

        // The confirm panel goes in row 0, column 1. gridy stays 0 from the label, and weightx 0
        // keeps this column narrow.
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.anchor  = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.right = 5;
        layout.setConstraints(pane, constraints);
        this.getContentPane().add(pane);

        // Cancel button

        pane = new JPanel();
        paneLayout = new GridBagLayout();
        paneConstraints = new GridBagConstraints();
        pane.setLayout(paneLayout);

        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{-3794044074043908212L,-1104647249003408928L}).toString()));
        cancelButton.addActionListener(this);
        // WHEN_IN_FOCUSED_WINDOW makes the key stroke fire wherever focus is inside the dialog.
        // The action-map key links the stroke to cancelAction, which has the same effect as
        // clicking Cancel.
        cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{5221436855645163293L,6072416541957051848L}).toString()), new LongArrayString(new long[]{4566719198787105714L,3493709915654173763L,-2138916640037333232L}).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[]{4566719198787105714L,3493709915654173763L,-2138916640037333232L}).toString(), cancelAction);
        // A second stroke is registered on the cancel button's maps but routed to confirmAction,
        // so pressing it runs confirm() from anywhere in the window.
        cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{3056321961748962639L,4771334500291951109L}).toString()), new LongArrayString(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[]{-5902346023845788558L,2495689099169058954L,-8213126741647803254L}).toString(), confirmAction);
        paneConstraints.gridx = 0;
        paneConstraints.gridy = 0;
        paneConstraints.weightx = 1.0;
        paneConstraints.weighty = 0.0;
        paneConstraints.fill   = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.NORTHWEST;
        paneLayout.setConstraints(cancelButton, paneConstraints);
        pane.add(cancelButton);

        // An empty filler with weighty 1 under the cancel button takes up the extra height, so the
        // button stays at the top of its cell.
        final JPanel pane1 = new JPanel();
        paneConstraints.gridy = 1;
        paneConstraints.weighty = 1.0;
        paneLayout.setConstraints(pane1, paneConstraints);
        pane.add(pane1);

        // gridx is still 1 from the confirm panel, so the cancel panel sits in row 1 of the button
        // column. Fill BOTH lets it reach the full row height.
        constraints.gridy = 1;
        constraints.weighty = 1.0;
        constraints.insets.bottom = 5;
        constraints.fill   = GridBagConstraints.BOTH;
        layout.setConstraints(pane, constraints);
        this.getContentPane().add(pane);

        // Audio format settings

        pane = new JPanel();
        paneLayout = new GridBagLayout();
        paneConstraints = new GridBagConstraints();
        pane.setLayout(paneLayout);

        infoLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{2520250816385018149L,8388963591180620010L}).toString()));
        paneConstraints.gridx = 0;
        paneConstraints.gridy = 0;
        paneConstraints.weightx = 0.0;
        paneConstraints.weighty = 1.0;
        paneConstraints.insets.left  = 15;
        paneConstraints.fill   = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.NORTHWEST;
        paneLayout.setConstraints(infoLabel, paneConstraints);
        pane.add(infoLabel);

        // SpinnerNumberModel(value, 1, 2, 1) limits the spinner to 1 or 2 channels. Its
        // constructor throws IllegalArgumentException if the initial format's channel count lies
        // outside that range.
        final SpinnerNumberModel numberModel = new SpinnerNumberModel(initialFormat.getChannels(), 1, 2, 1);
        channelsSpinner = new JSpinner(numberModel);
        // A fixed preferred size stops the spinner from sizing itself to its content.
        channelsSpinner.setPreferredSize(new Dimension(60,20));
        channelsSpinner.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{6378087314954508725L,-2870925276386726880L,-6346220517300859935L,7076933364091717383L,7650724831852927403L}).toString()));
        paneConstraints.gridx = 1;
        paneConstraints.gridy = 0;
        paneConstraints.insets.left = 5;
        paneLayout.setConstraints(channelsSpinner, paneConstraints);
        pane.add(channelsSpinner);

        infoLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{1544963277942765740L,-5463826129736150410L,-6853804412974420998L}).toString()));
        paneConstraints.gridx = 0;
        paneConstraints.gridy = 1;
        paneConstraints.weightx = 0.0;
        paneConstraints.insets.left = 15;
        paneConstraints.insets.top  = 5;
        paneLayout.setConstraints(infoLabel, paneConstraints);
        pane.add(infoLabel);

        // The items are the labels, so a combo index must name the same position in SAMPLE_RATES;
        // confirm() depends on the two arrays staying aligned.
        sampleRateCombo = new JComboBox(AudioConstants.SAMPLE_RATE_LABELS);
        // The prototype value sets the combo's width without measuring every label.
        sampleRateCombo.setPrototypeDisplayValue(new LongArrayString(new long[]{7806385227877427203L,6937227451553086243L,205193482682326861L}).toString());
        int selindex;
        // Linear search for the initial rate; the float sample rate is compared with the int entry
        // after widening. For example, 44100.0f stops at index 5, while a rate not in the list
        // leaves selindex equal to the array length (15).
        for (selindex = 0; selindex < AudioConstants.SAMPLE_RATES.length; selindex++) {
            if (initialFormat.getSampleRate() == AudioConstants.SAMPLE_RATES[selindex])
                break;
        }
        // On no match, the guard skips the call and the combo keeps its first item, which a
        // JComboBox built from an array selects by default.
        if (selindex < sampleRateCombo.getItemCount()) {
            sampleRateCombo.setSelectedIndex(selindex);
        }
        sampleRateCombo.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-2438638423646594453L,1814658935624087109L,-409901690017462188L,8542254769278121491L}).toString()));
        paneConstraints.gridx = 1;
        paneConstraints.insets.left = 5;
        paneLayout.setConstraints(sampleRateCombo, paneConstraints);
        pane.add(sampleRateCombo);

        infoLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{6477679904932750619L,-6131020160096056502L,-8141198259422897592L}).toString()));
        paneConstraints.gridx = 0;
        paneConstraints.gridy = 2;
        paneConstraints.weightx = 0.0;
        paneConstraints.insets.left = 15;
        paneLayout.setConstraints(infoLabel, paneConstraints);
        pane.add(infoLabel);

        sampleSizeCombo = new JComboBox(AudioConstants.SAMPLE_SIZE_LABELS);
        // A fixed preferred size, unlike the prototype used for the rate combo.
        sampleSizeCombo.setPreferredSize(new Dimension(70,20));
        sampleSizeCombo.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-1764176998468954159L,9027292624594245429L,-566744145577891625L,5855194116109508326L}).toString()));
        // The same search on bit depth: 16 stops at index 1, while an unlisted depth such as 12
        // leaves the first entry selected through the guard below.
        for (selindex = 0; selindex < AudioConstants.SAMPLE_SIZE_BITS.length; selindex++) {
            if (initialFormat.getSampleSizeInBits() == AudioConstants.SAMPLE_SIZE_BITS[selindex])
                break;
        }
        if (selindex < sampleSizeCombo.getItemCount()) {
            sampleSizeCombo.setSelectedIndex(selindex);
        }
        paneConstraints.gridx = 1;
        paneConstraints.insets.left = 5;
        paneLayout.setConstraints(sampleSizeCombo, paneConstraints);
        pane.add(sampleSizeCombo);

        // pane2 in row 3 is a filler under the labels. pane3 in column 2, with weightx 1, takes
        // the spare width so the labels and controls stay packed to the left.
        final JPanel pane2 = new JPanel();
        paneConstraints.gridx = 0;
        paneConstraints.gridy = 3;
        paneConstraints.weightx = 0.0;
        paneConstraints.insets.left = 15;
        paneLayout.setConstraints(pane2, paneConstraints);
        pane.add(pane2);

        final JPanel pane3 = new JPanel();
        paneConstraints.gridx = 2;
        paneConstraints.weightx = 1.0;
        paneConstraints.insets.left = 5;
        paneLayout.setConstraints(pane3, paneConstraints);
        pane.add(pane3);

        // The settings panel goes in row 1, column 0. insets.right is reset to 0 because the
        // button column set it to 5 on the shared constraints object.
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets.right = 0;
        constraints.insets.bottom = 5;
        constraints.fill   = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        layout.setConstraints(pane, constraints);
        this.getContentPane().add(pane);

        // pack() sizes the dialog to its preferred layout; the dialog is not shown here.
        this.pack();
    }

    /**
     * Handles action events.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Clicking a button has the same effect as its key-bound action: confirm runs confirm(),
        // and cancel clears confirmed and disposes.
        if (e.getSource() == confirmButton) { confirm(); }
        else if (e.getSource() == cancelButton) {
            confirmed = false;
            this.dispose();
        }
    }

    /** Performs the window's confirm action. */
    public final void confirm() {
        // The cast holds because the spinner model was built from int values, so it yields Integer
        // objects.
        final int channels = (Integer)channelsSpinner.getValue();
        int sampleRate;

        // The selected index is used directly as a position in SAMPLE_RATES, based on the label
        // and value arrays lining up.
        sampleRate = AudioConstants.SAMPLE_RATES[sampleRateCombo.getSelectedIndex()];

        AudioFormat.Encoding encoding;
        int sampleSize;
        final int sampleSizeInBits;

        sampleSizeInBits = AudioConstants.SAMPLE_SIZE_BITS[sampleSizeCombo.getSelectedIndex()];

        // Signed PCM is the default. sampleSize is the frame size in bytes, which is channels
        // times bytes per sample, and it starts at one byte per channel for the 8-bit case.
        encoding = AudioFormat.Encoding.PCM_SIGNED;
        sampleSize = channels;
        // 8-bit samples use unsigned PCM and 32-bit samples use float PCM. For example, stereo
        // 24-bit gives PCM_SIGNED with a frame size of 2 * 3 = 6 bytes.
        if (sampleSizeInBits == 8) {
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        } else if (sampleSizeInBits == 16) {
            sampleSize = channels * 2;
        } else if (sampleSizeInBits == 24) {
            sampleSize = channels * 3;
        } else if (sampleSizeInBits == 32) {
            encoding = AudioFormat.Encoding.PCM_FLOAT;
            sampleSize = channels * 4;
        }

        // Arguments are: encoding, sample rate, bits, channels, frame size in bytes, frame rate
        // and bigEndian. The frame rate equals the sample rate, and false means little-endian byte
        // order.
        this.format = new AudioFormat(encoding, sampleRate, sampleSizeInBits, channels, sampleSize, sampleRate, false);
        // confirmed is set only after format is assigned, so a caller that sees true also finds a
        // format.
        confirmed = true;
        this.dispose();
    }
}
