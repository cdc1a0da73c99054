/*
 * Sets the tab cycle for InputDialog2 as name field, each value field in order, OK, Cancel, then
 * back to the name field. When the name field is disabled the cycle uses OK in its place, and
 * moving backward mirrors this order. Any component the policy does not recognize maps to OK.
 * Every lookup indexes valueFields[0] or the last element, so the dialog needs at least one value
 * field.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Custom focus traversal policy for InputDialog2.
 */
final class InputFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {
    /**
     * Fields are read from the dialog on each call, so the enabled state is always current.
     */
    private InputDialog2 dialog;

    InputFocusTraversalPolicy(InputDialog2 dialog) {
        super();
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }
    /** Gets the default component. */
    @Override
    public final Component getDefaultComponent(final Container container) {
        // The default and first component is the name field while it is enabled, otherwise OK.
        if (dialog.nameField.isEnabled()) {
            return dialog.nameField;
        }

        return dialog.okButton;
    }

    /** Gets the last component in the traversal order. */
    @Override
    public final Component getLastComponent(final Container container) {
        return dialog.cancelButton;
    }

    /** Gets the first component in the traversal order. */
    @Override
    public final Component getFirstComponent(final Container container) {
        if (dialog.nameField.isEnabled()) {
            return dialog.nameField;
        }

        return dialog.okButton;
    }

    /** Gets the previous component in the traversal order. */
    @Override
    public final Component getComponentBefore(final Container container, final Component component) {
        // Moving backward from Cancel goes to OK.
        if (component == dialog.cancelButton) {
            return dialog.okButton;
        } else if (component == dialog.okButton) {
            // From OK, focus goes back to the last value field if it is enabled; otherwise it
            // wraps to Cancel.
            if (dialog.valueFields[dialog.valueFields.length - 1].isEnabled()) {
                return dialog.valueFields[dialog.valueFields.length - 1];
            } else {
                return dialog.cancelButton;
            }
        } else {
            // Covers value fields 1 through n-1; for example, with n = 3, valueFields[2] steps
            // back to valueFields[1]. Field 0 is handled below.
            for (int i = dialog.valueFields.length - 1; i > 0; i--) {
                if (component == dialog.valueFields[i]) {
                    return dialog.valueFields[i - 1];
                }
            }

            if (component == dialog.valueFields[0]) {
                return dialog.nameField;
            } else if (component == dialog.nameField) {
                // Moving back from the name field wraps around to Cancel.
                return dialog.cancelButton;
            } else {
                return dialog.okButton;
            }
        }
    }

    /** Gets the next component in the traversal order. */
    @Override
    public final Component getComponentAfter(final Container container, final Component component) {
        if (component == dialog.nameField) {
            // valueFields[0] must exist; an empty StringDecoder2.fields would throw here.
            return dialog.valueFields[0];
        } else {
            // Stops before the last field, which goes on to OK below; for example, with n = 3,
            // field 0 goes to field 1 and field 1 goes to field 2.
            for (int i = 0; i < (dialog.valueFields.length - 1); i++) {
                if (component == dialog.valueFields[i]) {
                    return dialog.valueFields[i + 1];
                }
            }

            if (component == dialog.valueFields[dialog.valueFields.length - 1]) {
                return dialog.okButton;
            } else if (component == dialog.okButton) {
                return dialog.cancelButton;
            } else if (component == dialog.cancelButton) {
                // Moving forward from Cancel wraps to the name field, or to OK when the name field
                // is disabled.
                if (dialog.nameField.isEnabled()) {
                    return dialog.nameField;
                } else {
                    return dialog.okButton;
                }
            } else {
                return dialog.okButton;
            }
        }
    }
}
