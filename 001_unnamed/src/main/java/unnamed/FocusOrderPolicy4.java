/*
 * Fixed focus ring for a PanelHolder: Tab goes firstPanel, spinner, hours, minutes and seconds
 * fields, secondPanel, then back to firstPanel, and Shift+Tab walks the same ring backwards.
 * firstPanel is the first and default component and secondPanel the last; the container argument
 * is never consulted. Any component outside the ring maps to firstPanel in both directions.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

final class FocusOrderPolicy4 extends ContainerOrderFocusTraversalPolicy
{
    /**
     * Supplies the components compared by identity in every step; the fields are read on each
     * call, so replaced fields take effect at once.
     */
    private PanelHolder owner;
    
    FocusOrderPolicy4 (PanelHolder panelHolder)
    {
        super ();
        Objects.requireNonNull (panelHolder);
        this.owner = panelHolder;
    }

    @Override
    public final Component getDefaultComponent (final Container container)
    {
        return this.owner.firstPanel;
    }

    @Override
    public final Component getLastComponent (final Container container)
    {
        return this.owner.secondPanel;
    }

    @Override
    public final Component getFirstComponent (final Container container)
    {
        return this.owner.firstPanel;
    }

    @Override
    public final  Component getComponentBefore (final Container container, final Component component)
    {
        final Component returnValue;
        // Shift+Tab from firstPanel wraps to secondPanel, the declared last component.
        if (component == this.owner.firstPanel)
        {
            returnValue = this.owner.secondPanel;
        } else if (component == this.owner.secondPanel)
        {
            returnValue = this.owner.timeFields.secondsField;
        } else if (component == this.owner.timeFields.secondsField)
        {
            returnValue = this.owner.timeFields.minutesField;
        } else if (component == this.owner.timeFields.minutesField)
        {
            returnValue = this.owner.timeFields.hoursField;
        } else if (component == this.owner.timeFields.hoursField)
        {
            // Here the spinner itself is returned, not its editor's text field as in the
            // dialog-level policy.
            returnValue = this.owner.spinner;
        } else if (component == this.owner.spinner)
        {
            returnValue = this.owner.firstPanel;
        } else
        {
            // general
            returnValue = this.owner.firstPanel;
        }
        return returnValue;
    }

    @Override
    public Component getComponentAfter (final Container container, final Component component)
    {
        final Component returnValue;
        // Example: Tab from minutesField gives secondsField, then secondPanel, then firstPanel.
        if (component == this.owner.firstPanel)
        {
            returnValue = this.owner.spinner;
        } else if (component == this.owner.spinner)
        {
            returnValue = this.owner.timeFields.hoursField;
        } else if (component == this.owner.timeFields.hoursField)
        {
            returnValue = this.owner.timeFields.minutesField;
        } else if (component == this.owner.timeFields.minutesField)
        {
            returnValue = this.owner.timeFields.secondsField;
        } else if (component == this.owner.timeFields.secondsField)
        {
            returnValue = this.owner.secondPanel;
        } else if (component == this.owner.secondPanel)
        {
            // Closes the ring: firstPanel follows secondPanel.
            returnValue = this.owner.firstPanel;
        } else
        {
            // general
            returnValue = this.owner.firstPanel;
        }
        return returnValue;
    }
}
