/*
 * Defines a fixed keyboard focus cycle over the band-stop panel's controls, reading the panel's
 * package-private fields each time a neighbour is requested. Forward order runs order box, lower
 * field, lower slider, upper field, upper slider, link box, then wraps back to the order box;
 * backward order is the exact reverse. The focusCycleRoot argument is never consulted.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class BandStopFilterPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {

    private BandStopFilterPanel panel;

    /**
     * Fails at once with NullPointerException, so no later lookup meets a null panel.
     */
    BandStopFilterPanel$FocusPolicy(BandStopFilterPanel panel) {
        Objects.requireNonNull(panel);
        this.panel = panel;
    }

    /**
     * Default and first both answer the order box, so focus entering the panel lands on the top
     * control.
     */
    public Component getDefaultComponent(Container focusCycleRoot) {
        return panel.orderBox;
    }

    public Component getLastComponent(Container focusCycleRoot) {
        return panel.linkBox;
    }

    public Component getFirstComponent(Container focusCycleRoot) {
        return panel.orderBox;
    }

    public Component getComponentBefore(Container focusCycleRoot,
            Component component) {
        if (component == panel.linkBox) {
            return panel.upperSlider;
        } else if (component == panel.upperSlider) {
            return panel.upperFreqField;
        } else if (component == panel.upperFreqField) {
            return panel.lowerSlider;
        } else if (component == panel.lowerSlider) {
            return panel.lowerFreqField;
        } else if (component == panel.lowerFreqField) {
            return panel.orderBox;
        } else if (component == panel.orderBox) {
            return panel.linkBox;
        }
        // A component outside the cycle steps back to the link box, the same answer given for the
        // order box.
        return panel.linkBox;
    }

    public Component getComponentAfter(Container focusCycleRoot,
            Component component) {
        if (component == panel.orderBox) {
            return panel.lowerFreqField;
        } else if (component == panel.lowerFreqField) {
            return panel.lowerSlider;
        } else if (component == panel.lowerSlider) {
            return panel.upperFreqField;
        } else if (component == panel.upperFreqField) {
            return panel.upperSlider;
        } else if (component == panel.upperSlider) {
            return panel.linkBox;
        } else if (component == panel.linkBox) {
            return panel.orderBox;
        } else {
            // An unknown component restarts the cycle at the order box.
            return panel.orderBox;
        }
    }

}
