package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "Open Search" action handling.
 *
 * @see ParameterDialog
 */
final class OpenSearchAction extends AbstractAction {

    /**
     * Actions keep the dialog so keyboard bindings run the same code as the search button.
     */
    private ParameterDialog dialog;

    /**
     * Constructor.
     *
     * @param dialog the ParameterDialog instance.
     */
    OpenSearchAction(final ParameterDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Opens the search dialog.
        dialog.openSearch();
    }

}
