/*
 * Modal progress window for a playback job. The constructor lays out a label, a progress bar and a
 * Cancel button. When the window opens, it starts an ActionDispatcher thread with its mode and
 * registers itself as the column headers' progress listener, so the job drives the bar through
 * setValues and setValue. Cancelling by button or key binding, or closing the window, sets
 * cancelled; closing also unregisters the listener.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;

public final class ProgressDialog extends JDialog implements ActionListener, WindowListener, ParamListener2
{
    /**
     * Action code copied into the dispatcher; values 0 to 4 pick the kind of playback.
     */
    private byte mode;
    private JProgressBar progressBar;
    private JButton cancelButton;
    /**
     * Package-visible flag set by the button, the key action and windowClosed; it starts false.
     */
    boolean cancelled;
    private EditorContext editor;
    
    public ProgressDialog(final EditorContext editorContext, final byte mode) {
        super();
        this.editor = Objects.requireNonNull(editorContext);
        final CancelAction2 cancelAction2 = new CancelAction2(this);
        this.setTitle(StringDecoder2.decode(new LongArrayString(new long[] { 5973917268354122601L, 2000171746484450148L, 3140674052666234919L }).toString()));
        // 2 is DISPOSE_ON_CLOSE, so closing the window frees it and then triggers windowClosed.
        this.setDefaultCloseOperation(2);
        // Modal, so the caller's setVisible call blocks until the dialog has been disposed.
        this.setModal(true);
        final GridBagLayout layout = new GridBagLayout();
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        this.getContentPane().setLayout(layout);
        final JLabel label = new JLabel(StringDecoder2.decode(new LongArrayString(new long[] { 7885889288611556700L, 5548430299220609117L, -3969678864880741188L, 3437612066242236694L, 8321919798701643556L }).toString()));
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = 0;
        // 18 is NORTHWEST and fill 0 is NONE, so the label keeps its natural size in the top left
        // of its cell.
        gridBagConstraints.anchor = 18;
        final GridBagConstraints gridBagConstraints2 = gridBagConstraints;
        // These give five-pixel gaps at left, top and right. The same constraints object is reused
        // for the next two rows, so these insets carry over to them.
        final int left = 5;
        final int top = 5;
        final int right = 5;
        gridBagConstraints2.insets.left = left;
        gridBagConstraints.insets.top = top;
        gridBagConstraints.insets.right = right;
        layout.setConstraints(label, gridBagConstraints);
        this.getContentPane().add(label);
        this.progressBar = new JProgressBar();
        // The fixed preferred width of 380 sets the dialog's width when pack runs.
        this.progressBar.setPreferredSize(new Dimension(380, 20));
        gridBagConstraints.gridy = 1;
        // 2 is HORIZONTAL, which stretches the bar across its row.
        gridBagConstraints.fill = 2;
        layout.setConstraints(this.progressBar, gridBagConstraints);
        this.getContentPane().add(this.progressBar);
        (this.cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[] { 884941433773073512L, 7470830372337462977L }).toString()))).addActionListener(this);
        // Input map 2 is WHEN_IN_FOCUSED_WINDOW, so the key works wherever focus is in the dialog.
        // The action-map key on the next line must match the name bound here for the key to fire.
        this.cancelButton.getInputMap(2).put(KeyStroke.getKeyStroke(new LongArrayString(new long[] { 5752676778351642036L, -9002083497790395147L }).toString()), new LongArrayString(new long[] { -5236590567325600755L, -6088259877088820190L, -8498210908055241732L }).toString());
        this.cancelButton.getActionMap().put(new LongArrayString(new long[] { -5033116330221955259L, 7104403037794114063L, -860525484473938520L }).toString(), cancelAction2);
        gridBagConstraints.gridy = 2;
        // weightx 0 and fill NONE keep the button at its natural size; anchor 10 is CENTER, and
        // the bottom inset of 5 closes the layout.
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.fill = 0;
        final GridBagConstraints gridBagConstraints3 = gridBagConstraints;
        final int bottom2 = 5;
        gridBagConstraints3.insets.bottom = bottom2;
        gridBagConstraints.anchor = 10;
        layout.setConstraints(this.cancelButton, gridBagConstraints);
        this.getContentPane().add(this.cancelButton);
        this.mode = mode;
        this.cancelled = false;
        // Registered in the constructor so that windowOpened, which starts the job, fires on the
        // first show.
        this.addWindowListener(this);
        this.pack();
    }
    
    /**
     * Handles only the Cancel button, and does the same as CancelAction2.
     */
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.cancelButton) {
            this.cancelled = true;
            this.dispose();
        }
    }
    
    @Override
    public final void windowOpened(final WindowEvent windowEvent) {
        // run the selected task in the background and route its progress to this dialog
        final ActionDispatcher actionDispatcher;
        (actionDispatcher = new ActionDispatcher(this.editor)).action = this.mode;
        actionDispatcher.dialog = this;
        final Thread thread;
        (thread = new Thread(actionDispatcher)).setName(new LongArrayString(new long[] { -8554482744015488377L, 4338018834285621002L }).toString());
        // The thread starts before this dialog becomes the progress listener, so updates sent
        // before the next line runs do not reach the bar.
        thread.start();
        this.editor.columnHeaders.progress.listener = this;
    }
    
    @Override
    public final void windowClosing(final WindowEvent windowEvent) {
        // Unregistered here so updates stop reaching a dialog that is closing.
        this.editor.columnHeaders.progress.listener = null;
    }
    
    @Override
    public final void windowClosed(final WindowEvent windowEvent) {
        // Any close sets the flag, including the dispose called by either cancel path.
        this.cancelled = true;
    }
    
    @Override
    public final void windowIconified(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowDeiconified(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowActivated(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void windowDeactivated(final WindowEvent windowEvent) {
    }
    
    @Override
    public final void setValues(final int min, final int max) {
        // The bar's minimum is always zero, and max sets the end of its range.
        this.progressBar.setMinimum(0);
        this.progressBar.setMaximum(max);
    }
    
    @Override
    public final int getValue() {
        return this.progressBar.getValue();
    }
    
    @Override
    public final void setValue(final int value) {
        this.progressBar.setValue(value);
    }
}
