package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Objects;
import java.util.Vector;

/**
 * Moves the keyboard focus through the mixer strips in track order, and within a strip from the
 * name through the buttons, the gain and pan controls and the effect, automation and routing
 * controls. Controls that cannot take the focus now are skipped.
 */
public final class FocusOrder extends FocusTraversalPolicy
{
    private StripPanel owner;

    public FocusOrder(StripPanel stripPanel)
    {
        super();
        this.owner = Objects.requireNonNull(stripPanel);
    }

    /** The controls in focus order, those that can take the focus now. */
    private Vector order()
    {
        Vector order = new Vector(0);
        ViewSettings[] strips = this.owner.strips;
        for (int i = 0; strips != null && i < strips.length; i++)
        {
            ViewSettings s = strips[i];
            if (s == null)
                continue;
            Component[] parts = { s.nameField, s.buttonOne, s.buttonTwo, s.buttonThree, s.gainRow.slider, s.gainRow.field, s.panRow.slider, s.panRow.field,
                    s.effectList, s.editButton, s.removeButton(), s.automationSelector, s.automationButton, s.inputBox, s.outputBox, s.busButton(), s.refreshButton() };
            for (int j = 0; j < parts.length; j++)
            {
                if (parts[j] != null && parts[j].isShowing() && parts[j].isEnabled() && parts[j].isFocusable())
                    order.add(parts[j]);
            }
        }
        return order;
    }

    @Override
    public final Component getComponentAfter(Container container, Component component)
    {
        Vector order = order();
        if (order.isEmpty())
            return null;
        int i = order.indexOf(component);
        return (Component) order.get((i + 1) % order.size());
    }

    @Override
    public final Component getComponentBefore(Container container, Component component)
    {
        Vector order = order();
        if (order.isEmpty())
            return null;
        int i = order.indexOf(component);
        return (Component) order.get(i <= 0 ? order.size() - 1 : i - 1);
    }

    @Override
    public final Component getFirstComponent(Container container)
    {
        Vector order = order();
        return order.isEmpty() ? null : (Component) order.get(0);
    }

    @Override
    public final Component getLastComponent(Container container)
    {
        Vector order = order();
        return order.isEmpty() ? null : (Component) order.get(order.size() - 1);
    }

    @Override
    public final Component getDefaultComponent(Container container)
    {
        return getFirstComponent(container);
    }
}
