package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import sound.vst.VSTDialog;

/**
 * Switches the plugin chooser of the VST dialog between all files and plugin files only, as the
 * check box in the chooser's accessory says.
 */
public final class ShowAllFilesListener implements ActionListener {
    private VSTDialog dialog;
    private JCheckBox checkBox;
    private JFileChooser chooser;

    public ShowAllFilesListener(VSTDialog dialog, JCheckBox checkBox, JFileChooser chooser) {
        super();
        this.dialog = Objects.requireNonNull(dialog);
        this.checkBox = Objects.requireNonNull(checkBox);
        this.chooser = Objects.requireNonNull(chooser);
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // A new extension filter is set when the box is cleared, as the dialog does when it opens
        // the chooser.
        if (this.checkBox.isSelected()) {
            this.chooser.setFileFilter(this.chooser.getAcceptAllFileFilter());
        } else {
            this.chooser.setFileFilter(new ExtensionFileFilter(this.dialog));
        }
        this.chooser.rescanCurrentDirectory();
    }
}
