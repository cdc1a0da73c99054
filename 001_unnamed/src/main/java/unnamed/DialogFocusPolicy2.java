/*
 * Supplies the keyboard focus order for an EffectPropertiesDialog by comparing the current
 * component, by identity, against the dialog's fields and returning the next or previous one.
 * getComponentAfter and getComponentBefore walk the same sequence in opposite directions, and the
 * first, last and default lookups return fixed fields. All state lives in the dialog and is read
 * on each call, so enabling or disabling the second group takes effect on the next Tab without
 * rebuilding the policy.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Tab order is a fixed ring: firstField, secondField, firstGroup.hours to millis, secondGroup.hours
 * to millis, lastField, then back to firstField. The container argument is ignored in every method.
 */
final class DialogFocusPolicy2
extends ContainerOrderFocusTraversalPolicy
{
    /**
     * The dialog whose fields define the order; every lookup reads it live.
     */
    private EffectPropertiesDialog dialog;
    
    DialogFocusPolicy2(final EffectPropertiesDialog dialog) {
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }
    
    @Override
    public final Component getDefaultComponent(final Container container) {
        // Default and first both return firstField, so focus entering the dialog starts there.
        return this.dialog.firstField;
    }
    
    @Override
    public final Component getLastComponent(final Container container) {
        return this.dialog.lastField;
    }
    
    @Override
    public final Component getFirstComponent(final Container container) {
        return this.dialog.firstField;
    }
    
    @Override
    public final Component getComponentBefore(final Container container, final Component component) {
        final Component component2;
        // Matching uses ==, so only the exact field instances count; a child of a field, or null,
        // falls through to the final else.
        if (component == this.dialog.firstField) {
            component2 = this.dialog.lastField;
        }
        else if (component == this.dialog.lastField) {
            // Only secondGroup.millis is checked for being enabled; when it is off, the whole
            // second group is skipped and focus goes to firstGroup.millis.
            component2 = (this.dialog.secondGroup.millis.isEnabled() ? this.dialog.secondGroup.millis : this.dialog.firstGroup.millis);
        }
        else if (component == this.dialog.secondGroup.millis) {
            component2 = this.dialog.secondGroup.minutes;
        }
        else if (component == this.dialog.secondGroup.minutes) {
            component2 = this.dialog.secondGroup.hours;
        }
        else if (component == this.dialog.secondGroup.hours) {
            // No enabled check here: secondGroup.hours leads back to firstGroup.millis whatever
            // the group's state.
            component2 = this.dialog.firstGroup.millis;
        }
        else if (component == this.dialog.firstGroup.millis) {
            component2 = this.dialog.firstGroup.minutes;
        }
        else if (component == this.dialog.firstGroup.minutes) {
            component2 = this.dialog.firstGroup.hours;
        }
        else if (component == this.dialog.firstGroup.hours) {
            component2 = this.dialog.secondField;
        }
        else if (component == this.dialog.secondField) {
            // Example: Shift+Tab from firstGroup.hours goes to secondField, then to firstField,
            // then wraps round to lastField.
            component2 = this.dialog.firstField;
        }
        else {
            // Any component outside the chain goes back to firstField, in both directions.
            component2 = this.dialog.firstField;
        }
        return component2;
    }
    
    @Override
    public final Component getComponentAfter(final Container container, final Component component) {
        final Component component2;
        if (component == this.dialog.firstField) {
            component2 = this.dialog.secondField;
        }
        else if (component == this.dialog.secondField) {
            component2 = this.dialog.firstGroup.hours;
        }
        else if (component == this.dialog.firstGroup.hours) {
            component2 = this.dialog.firstGroup.minutes;
        }
        else if (component == this.dialog.firstGroup.minutes) {
            component2 = this.dialog.firstGroup.millis;
        }
        else if (component == this.dialog.firstGroup.millis) {
            // This mirrors the backward step: secondGroup.hours being disabled makes Tab jump
            // straight to lastField, so the three second-group members should be enabled or
            // disabled together.
            component2 = (this.dialog.secondGroup.hours.isEnabled() ? this.dialog.secondGroup.hours : this.dialog.lastField);
        }
        else if (component == this.dialog.secondGroup.hours) {
            component2 = this.dialog.secondGroup.minutes;
        }
        else if (component == this.dialog.secondGroup.minutes) {
            component2 = this.dialog.secondGroup.millis;
        }
        else if (component == this.dialog.secondGroup.millis) {
            component2 = this.dialog.lastField;
        }
        else if (component == this.dialog.lastField) {
            // Tab from lastField wraps round to firstField.
            component2 = this.dialog.firstField;
        }
        else {
            component2 = this.dialog.firstField;
        }
        return component2;
    }
}
