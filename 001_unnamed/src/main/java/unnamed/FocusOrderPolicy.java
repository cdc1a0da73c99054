/*
 * Fixes keyboard focus in PathPickerDialog to a cycle of four components and ignores the container
 * argument. Going forward, focus moves okButton, cancelButton, pathField, browseButton and back to
 * okButton, and going backward it follows the same cycle in reverse. The dialog starts on
 * okButton, and the first and last components match the two ends of the forward order.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

// -----------------------------------------------------------------
// FocusOrderPolicy - controls Tab order in PathPickerDialog.
// -----------------------------------------------------------------
final class FocusOrderPolicy extends ContainerOrderFocusTraversalPolicy {

    /**
     * The dialog whose button and field members are read on every call, so a replaced component is
     * picked up without changing the policy.
     */
    private PathPickerDialog owner;

    FocusOrderPolicy(PathPickerDialog owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final Component getDefaultComponent(Container container) {
        return owner.okButton;
    }

    @Override
    public final Component getLastComponent(Container container) {
        return owner.browseButton;
    }

    @Override
    public final Component getFirstComponent(Container container) {
        return owner.okButton;
    }

    @Override
    public final Component getComponentBefore(Container container, Component component) {
        if (component == owner.okButton) {
            return owner.browseButton;
        }
        if (component == owner.browseButton) {
            return owner.pathField;
        }
        if (component == owner.pathField) {
            return owner.cancelButton;
        }
        if (component == owner.cancelButton) {
            return owner.okButton;
        }
        // Any component outside the four, including null, falls back to okButton.
        return owner.okButton;
    }

    @Override
    public final Component getComponentAfter(Container container, Component component) {
        if (component == owner.okButton) {
            return owner.cancelButton;
        }
        if (component == owner.cancelButton) {
            return owner.pathField;
        }
        if (component == owner.pathField) {
            return owner.browseButton;
        }
        if (component == owner.browseButton) {
            return owner.okButton;
        }
        // Same fallback as getComponentBefore: from an unknown component, focus always goes to
        // okButton.
        return owner.okButton;
    }
}
