/*
 * Fixes the keyboard focus cycle of the high-pass panel as slope box, frequency field, frequency
 * slider, then back to the slope box. It starts at the slope box and ends at the slider.
 * Components are read from the panel on each call, so the panel's fields must already be set when
 * focus moves.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

class HighPassFilterPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
	
	private HighPassFilterPanel panel;

	HighPassFilterPanel$FocusPolicy(HighPassFilterPanel hfp) {
		super();
		panel = Objects.requireNonNull(hfp);
	}

	public Component getDefaultComponent(Container c) {
  	return panel.slopeBox;
	}
	
	public Component getLastComponent(Container c) {
  	return panel.frequencySlider;
	}
	
	public Component getFirstComponent(Container c) {
  	return panel.slopeBox;
	}
	
	public Component getComponentBefore(Container c, Component comp) {
  	if(comp == panel.frequencySlider) {
  		return panel.frequencyField;
  	}
  	else if(comp == panel.frequencyField) {
  		return panel.slopeBox;
  	}
  	else if(comp == panel.slopeBox) {
  		return panel.frequencySlider;
  	}
  	else {
  		// A component outside the cycle steps back to the slider, the cycle's last member.
  		return panel.frequencySlider;
  	}	
	}
	
	public Component getComponentAfter(Container c, Component comp) {
  	if(comp == panel.slopeBox) {
  		return panel.frequencyField;
  	}
  	else if(comp == panel.frequencyField) {
  		return panel.frequencySlider;
  	}
  	else if(comp == panel.frequencySlider) {
  		return panel.slopeBox;
  	}
  	else {
  		// A component outside the cycle steps forward to the slope box, so traversal re-enters at
  		// the start.
  		return panel.slopeBox;
  	}	
	}

}
