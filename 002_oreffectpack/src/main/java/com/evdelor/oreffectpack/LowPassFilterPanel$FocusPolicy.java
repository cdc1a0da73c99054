/*
 * Gives a LowPassFilterPanel a fixed three-stop keyboard focus ring that ignores the container
 * argument: order combo, cutoff field, cutoff slider, then back to the combo. Backward traversal
 * runs the same ring in reverse. The combo is both the first and the default component, and the
 * slider is the last.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

class LowPassFilterPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
	  private LowPassFilterPanel panel;

	  LowPassFilterPanel$FocusPolicy(LowPassFilterPanel panel) {
	    this.panel = panel;
	  }

	  @Override
	  public Component getDefaultComponent(Container container) {
	    return panel.orderCombo;
	  }

	  @Override
	  public Component getLastComponent(Container container) {
	    return panel.cutoffSlider;
	  }

	  @Override
	  public Component getFirstComponent(Container container) {
	    return panel.orderCombo;
	  }

	  @Override
	  public Component getComponentBefore(Container container, Component component) {
	    if (component == panel.cutoffSlider) {
	      return panel.cutoffField;
	    }
	    if (component == panel.cutoffField) {
	      return panel.orderCombo;
	    }
	    if (component == panel.orderCombo) {
	      return panel.cutoffSlider;
	    }
	    // Any component outside the ring steps back to the slider, re-entering the ring at its
	    // end.
	    return panel.cutoffSlider;
	  }

	  @Override
	  public Component getComponentAfter(Container container, Component component) {
	    if (component == panel.orderCombo) {
	      return panel.cutoffField;
	    }
	    if (component == panel.cutoffField) {
	      return panel.cutoffSlider;
	    }
	    if (component == panel.cutoffSlider) {
	      return panel.orderCombo;
	    }
	    // Any component outside the ring moves forward to the combo, re-entering the ring at its
	    // start.
	    return panel.orderCombo;
	  }

}
