/*
 * Sets a fixed keyboard focus cycle for a button bar: OK, Help, Cancel, then Apply only while it
 * is enabled, and back to OK. The forward and backward lookups mirror each other, comparing the
 * given component by identity with the host's buttons. The container argument is ignored, so every
 * answer comes from the ButtonBar given at construction.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

final class ButtonBarFocusPolicy extends ContainerOrderFocusTraversalPolicy {

    private ButtonBar host;

    ButtonBarFocusPolicy(ButtonBar buttonBar) {
        super();
        Objects.requireNonNull(buttonBar);
        this.host = buttonBar;
    }

    @Override
    public final Component getDefaultComponent(Container c) {
        return host.okButton;
    }

    @Override
    public final Component getLastComponent(Container c) {
        // This matches getComponentAfter, which skips a disabled Apply, so the last stop is the
        // one that wraps to OK.
        if (host.applyButton.isEnabled()) {
            return host.applyButton;
        }
        return host.cancelButton;
    }

    @Override
    public final Component getFirstComponent(Container c) {
        return host.okButton;
    }

    @Override
    public final Component getComponentAfter(Container c, Component comp) {
        if (comp == host.okButton) {
            return host.helpButton;
        }
        if (comp == host.helpButton) {
            return host.cancelButton;
        }
        if (comp == host.cancelButton) {
            // For example, with Apply disabled, moving forward from Cancel wraps straight to OK.
            if (host.applyButton.isEnabled()) {
                return host.applyButton;
            }
            return host.okButton;
        }
        if (comp == host.applyButton) {
            return host.okButton;
        }
        // Any component that is not one of the four buttons, including null, restarts the cycle at
        // OK.
        return host.okButton;
    }

    @Override
    public final Component getComponentBefore(Container c, Component comp) {
        if (comp == host.okButton) {
            // Moving backward from OK wraps to the same stop that getLastComponent returns.
            if (host.applyButton.isEnabled()) {
                return host.applyButton;
            }
            return host.cancelButton;
        }
        if (comp == host.applyButton) {
            return host.cancelButton;
        }
        if (comp == host.cancelButton) {
            return host.helpButton;
        }
        if (comp == host.helpButton) {
            return host.okButton;
        }
        return host.okButton;
    }

}
