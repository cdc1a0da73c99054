package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

import javax.swing.JSpinner;

// -----------------------------------------------------------------
// TimeRangeFocusPolicy - controls Tab order in TimeRangeDialog.
// -----------------------------------------------------------------
final class TimeRangeFocusPolicy extends ContainerOrderFocusTraversalPolicy {

    private TimeRangeDialog owner;

    TimeRangeFocusPolicy(TimeRangeDialog owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    /**
     * Forward order: source, the start time's three fields, the end time's three fields, value,
     * the spinner's text field, search, OK, Cancel. Spinners take focus through their editor's
     * text field, so that field stands for the spinner.
     */
    private Component[] order() {
        return new Component[] { owner.sourceCombo,
                owner.startTimePanel.hours, owner.startTimePanel.minutes, owner.startTimePanel.millis,
                owner.endTimePanel.hours, owner.endTimePanel.minutes, owner.endTimePanel.millis,
                owner.valueCombo, ((JSpinner.DefaultEditor) owner.valueSpinner.getEditor()).getTextField(),
                owner.searchButton, owner.okButton, owner.cancelButton };
    }

    // The source combo is disabled and the search button hidden outside MIDI mode; both are
    // skipped then.
    private static boolean takesFocus(Component c) {
        return c.isVisible() && c.isEnabled();
    }

    private Component step(Component component, int direction) {
        Component[] order = order();
        int index = -1;
        for (int i = 0; i < order.length; i++) {
            if (order[i] == component) {
                index = i;
            }
        }
        // Components outside the order go to OK.
        if (index < 0) {
            return owner.okButton;
        }
        for (int i = 1; i < order.length; i++) {
            Component c = order[(index + direction * i + order.length) % order.length];
            if (takesFocus(c)) {
                return c;
            }
        }
        return owner.okButton;
    }

    @Override
    public final Component getDefaultComponent(Container container) {
        return getFirstComponent(container);
    }

    @Override
    public final Component getFirstComponent(Container container) {
        // The source combo when it can be changed, else the start time's first field.
        if (takesFocus(owner.sourceCombo)) {
            return owner.sourceCombo;
        }
        return owner.startTimePanel.hours;
    }

    @Override
    public final Component getLastComponent(Container container) {
        return owner.cancelButton;
    }

    @Override
    public final Component getComponentAfter(Container container, Component component) {
        return step(component, 1);
    }

    @Override
    public final Component getComponentBefore(Container container, Component component) {
        return step(component, -1);
    }
}
