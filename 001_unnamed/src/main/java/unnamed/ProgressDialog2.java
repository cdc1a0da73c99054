package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Dialog for displaying progress
 */
public final class ProgressDialog2 extends JDialog implements ActionListener, WindowListener {
	/** Visual representation for the progress */
	JProgressBar progressBar;
	/** Visual representation for the status message */
	JLabel messageLabel;
	private JButton cancelButton;
	/** Will be set to true after cancel button pressed */
	public boolean cancelled;
	private Runnable onStart;
	private boolean started;
	
	/**
	 * Creates a new ProgressDialog2
	 * @param onStart Will be started in a new thread when the dialog is first activated
	 * @param parent Component where dialog will pop up
	 */
	public ProgressDialog2(Runnable onStart, JFrame parent) {
		// The dialog is modal and ignores the window close button, so only the task or the cancel
		// controls end it.
		super(parent);
		setTitle(StringDecoder2.decode(new LongArrayString(new long[]{1571917541693262335L, -9087903468115390884L}).toString()) + new LongArrayString(new long[]{3679229856496652028L, 8485948226974570910L}).toString());
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setModal(true);
		addWindowListener(this);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gridbag);
		messageLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{1571917541693262335L, -9087903468115390884L}).toString()) + new LongArrayString(new long[]{3679229856496652028L, 8485948226974570910L}).toString());
		messageLabel.setPreferredSize(new Dimension(380, 20));
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 1d;
		c.weighty = 1d;
		c.insets.top = 5;
		c.insets.left = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(messageLabel, c);
		getContentPane().add(messageLabel);
		// The range starts at 0..10 until setProgressRange changes it.
		progressBar = new JProgressBar(0, 10);
		progressBar.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{5462525600618247325L, 8636567894944641561L, 8067225889568005020L, 8387389915467804204L, 3507480073529656796L}).toString()));
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets.bottom = 5;
		c.insets.right = 5;
		gridbag.setConstraints(progressBar, c);
		getContentPane().add(progressBar);
		cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{1809079123531451693L, -4885805400218167835L}).toString()));
		cancelButton.addActionListener(this);
		cancelButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-125682583050958934L, 7377817309059487522L, 5267426531128327555L}).toString()));
		CancelAction8 cancelAction = new CancelAction8(this);
		// The key binding works anywhere in the dialog's window and sets the same cancelled flag
		// as the button.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{-6679888174526584220L, -289728728245665018L}).toString()), new LongArrayString(new long[]{-5475429134481723475L, 9136448590907106303L, 479847344985886641L}).toString());
		cancelButton.getActionMap().put(new LongArrayString(new long[]{-5475429134481723475L, 9136448590907106303L, 479847344985886641L}).toString(), cancelAction);
		c.gridx = 1;
		c.weightx = 0d;
		c.insets.right = 5;
		c.insets.left = 0;
		gridbag.setConstraints(cancelButton, c);
		getContentPane().add(cancelButton);
		// The task must poll cancelled itself; nothing here stops its thread.
		cancelled = false;
		this.onStart = onStart;
		started = false;
		pack();
	}
	
	/**
	 * Updates the status text
	 * @param text New status text
	 */
	public final void setMessage(String text) {
		// Label changes run on the event thread, so worker threads may call this directly.
		MessageUpdater updater = new MessageUpdater(this, text);
		if(SwingUtilities.isEventDispatchThread())
			updater.run();
		else
			SwingUtilities.invokeLater(updater);
	}
	
	/**
	 * Updates the progress bar
	 * @param state Current state of the progress
	 */
	public final void setProgress(int state) {
		ProgressUpdater updater = new ProgressUpdater(this, state);
		if(SwingUtilities.isEventDispatchThread())
			updater.run();
		else
			SwingUtilities.invokeLater(updater);
	}
	
	/**
	 * Updates the range of the progress bar
	 * @param min Unused, the lower bound is always 0
	 * @param max Upper bound of the states
	 */
	public final void setProgressRange(int min, int max) {
		// The min argument is ignored; the range always starts at 0.
		ProgressRangeUpdater updater = new ProgressRangeUpdater(this, 0, max);
		if(SwingUtilities.isEventDispatchThread())
			updater.run();
		else
			SwingUtilities.invokeLater(updater);
	}
	
	/**
	 * Hides the cancel button
	 * @param shouldHide Unused, the button is always hidden
	 */
	public final void hideCancelButton(boolean shouldHide) {
		cancelButton.setVisible(false);
	}
	
	public final void actionPerformed(ActionEvent e) {
		if(e.getSource() == cancelButton)
			cancelled = true;
	}
	
	public final void windowDeactivated(WindowEvent e) {
		
	}
	
	/**
	 * Starts the task on the first activation only. A modal dialog blocks its caller in
	 * setVisible, so the work needs its own thread.
	 */
	public final void windowActivated(WindowEvent e) {
		if(!started) {
			started = true;
			if(onStart != null) {
				Thread taskThread = new Thread(onStart);
				taskThread.setName(new LongArrayString(new long[]{-6580955838506528126L, -5004869884259991772L, -7079451960490212974L}).toString());
				taskThread.start();
			}
		}
	}
	
	public final void windowDeiconified(WindowEvent e) {
		
	}
	
	public final void windowIconified(WindowEvent e) {
		
	}
	
	public final void windowClosed(WindowEvent e) {
		
	}
	
	public final void windowClosing(WindowEvent e) {
		
	}
	
	public final void windowOpened(WindowEvent e) {
		
	}
	
	/**
	 * Calls dispose on AWT thread
	 */
	public final void dispose() {
		DisposeRunnable disposeRunnable = new DisposeRunnable(this);
		if(SwingUtilities.isEventDispatchThread())
			disposeRunnable.run();
		else
			SwingUtilities.invokeLater(disposeRunnable);
	}
	
	/**
	 * Disposes the dialog directly, used by DisposeRunnable on the AWT thread
	 */
	static void disposeNow(ProgressDialog2 dialog) {
		dialog.superDispose();
	}
	
	/**
	 * Gives DisposeRunnable access to JDialog.dispose, bypassing the overridden method that would
	 * otherwise reschedule itself.
	 */
	private void superDispose() {
		super.dispose();
	}
	
}
