package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * Tab order is a fixed ring: firstField, secondField, firstGroup.first to third, secondGroup.first
 * to third, lastField, then back to firstField. The container argument is ignored in every method.
 */
final class DialogFocusPolicy2
extends ContainerOrderFocusTraversalPolicy
{
    private EffectPropertiesDialog dialog;
    
    /**
     * The dialog must be non-null; the policy reads its fields on each traversal call, so later
     * changes to those fields take effect at once.
     */
    DialogFocusPolicy2(final EffectPropertiesDialog dialog) {
        Objects.requireNonNull(dialog);
        this.dialog = dialog;
    }
    
    @Override
    public final Component getDefaultComponent(final Container container) {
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
        // Shift-Tab from the first field wraps round to the last one, closing the ring.
        if (component == this.dialog.firstField) {
            component2 = this.dialog.lastField;
        }
        else if (component == this.dialog.lastField) {
            // Only secondGroup.third is checked for being enabled; when it is off, the whole
            // second group is skipped and focus goes to firstGroup.third.
            component2 = (this.dialog.secondGroup.third.isEnabled() ? this.dialog.secondGroup.third : this.dialog.firstGroup.third);
        }
        else if (component == this.dialog.secondGroup.third) {
            component2 = this.dialog.secondGroup.second;
        }
        else if (component == this.dialog.secondGroup.second) {
            component2 = this.dialog.secondGroup.first;
        }
        else if (component == this.dialog.secondGroup.first) {
            component2 = this.dialog.firstGroup.third;
        }
        else if (component == this.dialog.firstGroup.third) {
            component2 = this.dialog.firstGroup.second;
        }
        else if (component == this.dialog.firstGroup.second) {
            component2 = this.dialog.firstGroup.first;
        }
        else if (component == this.dialog.firstGroup.first) {
            component2 = this.dialog.secondField;
        }
        else if (component == this.dialog.secondField) {
            component2 = this.dialog.firstField;
        }
        else {
            // A component outside the ring sends focus back to firstField in both directions.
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
            component2 = this.dialog.firstGroup.first;
        }
        else if (component == this.dialog.firstGroup.first) {
            component2 = this.dialog.firstGroup.second;
        }
        else if (component == this.dialog.firstGroup.second) {
            component2 = this.dialog.firstGroup.third;
        }
        else if (component == this.dialog.firstGroup.third) {
            // This mirrors the backward step: secondGroup.first being disabled makes Tab jump
            // straight to lastField, so the three second-group members should be enabled or
            // disabled together.
            component2 = (this.dialog.secondGroup.first.isEnabled() ? this.dialog.secondGroup.first : this.dialog.lastField);
        }
        else if (component == this.dialog.secondGroup.first) {
            component2 = this.dialog.secondGroup.second;
        }
        else if (component == this.dialog.secondGroup.second) {
            component2 = this.dialog.secondGroup.third;
        }
        else if (component == this.dialog.secondGroup.third) {
            component2 = this.dialog.lastField;
        }
        else if (component == this.dialog.lastField) {
            component2 = this.dialog.firstField;
        }
        else {
            component2 = this.dialog.firstField;
        }
        return component2;
    }
}
