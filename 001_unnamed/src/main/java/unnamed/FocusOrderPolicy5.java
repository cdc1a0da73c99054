package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.FocusTraversalPolicy;
import java.util.Objects;

import javax.swing.SwingUtilities;

/**
 * Focus order of the effect editor, top to bottom: the editor controls (name, side-chain source,
 * enabled, presets with save and delete, close), the A/B controls, and then the effect's own panel,
 * whose policy orders its inside; after its last component focus returns to the name field.
 * Components that are missing, hidden or disabled are skipped.
 */
final class FocusOrderPolicy5 extends ContainerOrderFocusTraversalPolicy {

    private PresetDialog owner;
    /** Order inside an effect panel that brings no policy of its own. */
    private final ContainerOrderFocusTraversalPolicy insideOrder = new ContainerOrderFocusTraversalPolicy();

    FocusOrderPolicy5(PresetDialog owner) {
        super();
        this.owner = Objects.requireNonNull(owner);
    }

    /** The ring before the effect panel; optionCombo is null for effects without side chain. */
    private Component[] ring() {
        return new Component[] { owner.controls.nameField, owner.controls.optionCombo, owner.controls.enableCheck,
                owner.controls.fileCombo, owner.controls.upButton, owner.controls.addButton, owner.controls.runButton,
                owner.automationControls.buttonA, owner.automationControls.buttonB, owner.automationControls.convertAtoB,
                owner.automationControls.convertBtoA };
    }

    private static boolean usable(Component component) {
        return component != null && component.isVisible() && component.isEnabled() && component.isFocusable();
    }

    /** The effect panel's own policy; the panel is a focus traversal policy provider. */
    private FocusTraversalPolicy panelPolicy() {
        FocusTraversalPolicy policy = owner.effectPanel.getFocusTraversalPolicy();
        // A panel without a policy of its own reports this one; its inside then goes in container
        // order.
        return policy == null || policy == this ? insideOrder : policy;
    }

    private Component firstInPanel() {
        return panelPolicy().getFirstComponent(owner.effectPanel);
    }

    private Component lastInPanel() {
        return panelPolicy().getLastComponent(owner.effectPanel);
    }

    /** The usable ring member from index i on, stepping by direction, or null past either end. */
    private Component find(Component[] ring, int i, int direction) {
        for (; i >= 0 && i < ring.length; i += direction) {
            if (usable(ring[i])) {
                return ring[i];
            }
        }
        return null;
    }

    @Override
    public final Component getDefaultComponent(Container container) {
        return owner.controls.nameField;
    }

    @Override
    public final Component getFirstComponent(Container container) {
        return owner.controls.nameField;
    }

    @Override
    public final Component getLastComponent(Container container) {
        Component last = lastInPanel();
        return last != null ? last : find(ring(), ring().length - 1, -1);
    }

    @Override
    public final Component getComponentAfter(Container container, Component component) {
        if (component != owner.effectPanel && SwingUtilities.isDescendingFrom(component, owner.effectPanel)) {
            // Inside the effect panel its own order holds until its last component.
            if (component == lastInPanel()) {
                return owner.controls.nameField;
            }
            Component next = panelPolicy().getComponentAfter(owner.effectPanel, component);
            return next != null ? next : owner.controls.nameField;
        }
        Component[] ring = ring();
        for (int i = 0; i < ring.length; i++) {
            if (ring[i] == component) {
                Component next = find(ring, i + 1, 1);
                if (next == null) {
                    next = firstInPanel();
                }
                return next != null ? next : owner.controls.nameField;
            }
        }
        // general
        return owner.controls.nameField;
    }

    @Override
    public final Component getComponentBefore(Container container, Component component) {
        // The reverse of getComponentAfter.
        if (component != owner.effectPanel && SwingUtilities.isDescendingFrom(component, owner.effectPanel)) {
            if (component == firstInPanel()) {
                Component previous = find(ring(), ring().length - 1, -1);
                return previous != null ? previous : owner.controls.nameField;
            }
            Component previous = panelPolicy().getComponentBefore(owner.effectPanel, component);
            return previous != null ? previous : owner.controls.nameField;
        }
        Component[] ring = ring();
        for (int i = 0; i < ring.length; i++) {
            if (ring[i] == component) {
                Component previous = find(ring, i - 1, -1);
                if (previous == null) {
                    previous = lastInPanel();
                }
                return previous != null ? previous : owner.controls.nameField;
            }
        }
        // general
        return owner.controls.nameField;
    }
}
