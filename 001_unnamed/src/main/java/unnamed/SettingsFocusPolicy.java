package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

import javax.swing.JSpinner;

// -----------------------------------------------------------------
// SettingsFocusPolicy - controls Tab order in SettingsDialog2.
// -----------------------------------------------------------------
final class SettingsFocusPolicy extends ContainerOrderFocusTraversalPolicy {

    private SettingsDialog2 owner;

    SettingsFocusPolicy(SettingsDialog2 owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    /**
     * The cycle in the order the rows are laid out; spinners take focus through their text
     * fields. Hidden rows are skipped.
     */
    private Component[] order() {
        return new Component[] { field(owner.countSpinner), owner.blockSizeCombo, owner.strideCombo, owner.valueField,
                field(owner.tempoSpinner), owner.offsetField, field(owner.depthSpinner), owner.okButton, owner.cancelButton };
    }

    private static Component field(JSpinner spinner) {
        return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
    }

    @Override
    public final Component getDefaultComponent(Container container) {
        // Focus starts on the OK button.
        return owner.okButton;
    }

    @Override
    public final Component getLastComponent(Container container) {
        return owner.cancelButton;
    }

    @Override
    public final Component getFirstComponent(Container container) {
        return field(owner.countSpinner);
    }

    @Override
    public final Component getComponentBefore(Container container, Component component) {
        return step(component, -1);
    }

    @Override
    public final Component getComponentAfter(Container container, Component component) {
        return step(component, 1);
    }

    /**
     * The next visible component in the cycle from component in direction; components outside
     * the cycle go to OK.
     */
    private Component step(Component component, int direction) {
        Component[] order = order();
        for (int i = 0; i < order.length; i++) {
            if (order[i] == component) {
                for (int j = 1; j < order.length; j++) {
                    Component next = order[(i + direction * j + order.length * j) % order.length];
                    if (next.isShowing()) {
                        return next;
                    }
                }
                return component;
            }
        }
        return owner.okButton;
    }
}
