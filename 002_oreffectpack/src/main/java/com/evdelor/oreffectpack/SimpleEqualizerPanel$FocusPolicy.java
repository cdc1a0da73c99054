/*
 * Defines a fixed keyboard focus cycle over the equalizer panel's ten controls, reading the
 * component arrays from the panel it was built with. Moving forward, it visits each frequency
 * field and then its slider, then each gain field and then its slider. From the last gain slider
 * it wraps back to the first frequency field, and moving backward follows the exact reverse.
 */
package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

class SimpleEqualizerPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy
{
    /**
     * The panel whose control arrays are read on every traversal call; they must already be
     * filled, which holds because the panel installs this policy only after creating all controls.
     */
    private SimpleEqualizerPanel panel;

    SimpleEqualizerPanel$FocusPolicy(SimpleEqualizerPanel p)
    {
	super();
	panel = p;
    }

    /**
     * The cycle starts at the low frequency field whatever container is passed in.
     */
    @Override
    public Component getDefaultComponent(Container c)
    {
	return panel.frequencyFields[0];
    }

    /**
     * The last gain slider ends the cycle, which matches the wrap in getComponentAfter.
     */
    @Override
    public Component getLastComponent(Container c)
    {
	return panel.gainSliders[2];
    }

    @Override
    public Component getFirstComponent(Container c)
    {
	return panel.frequencyFields[0];
    }

    /**
     * Each branch returns the predecessor in the cycle, and from the first frequency field it
     * wraps round to the last gain slider.
     */
    @Override
    public Component getComponentBefore(Container c, Component comp)
    {
	if (comp == panel.gainSliders[2])
	    return panel.gainFields[2];	    
	if (comp == panel.gainFields[2])
	    return panel.gainSliders[1];	    
	if (comp == panel.gainSliders[1])
	    return panel.gainFields[1];	    
	if (comp == panel.gainFields[1])
	    return panel.gainSliders[0];	    
	if (comp == panel.gainSliders[0])
	    return panel.gainFields[0];	    
	if (comp == panel.gainFields[0])
	    return panel.frequencySliders[1];	    
	if (comp == panel.frequencySliders[1])
	    return panel.frequencyFields[1];	    
	if (comp == panel.frequencyFields[1])
	    return panel.frequencySliders[0];	    
	if (comp == panel.frequencySliders[0])
	    return panel.frequencyFields[0];	    
	if (comp == panel.frequencyFields[0])
	    return panel.gainSliders[2];	    
	// A component outside the ten controls falls back to the first frequency field.
	return panel.frequencyFields[0];
    }

    @Override
    public Component getComponentAfter(Container c, Component comp)
    {
	if (comp == panel.frequencyFields[0])
	    return panel.frequencySliders[0];	    
	if (comp == panel.frequencySliders[0])
	    return panel.frequencyFields[1];	    
	if (comp == panel.frequencyFields[1])
	    return panel.frequencySliders[1];	    
	if (comp == panel.frequencySliders[1])
	    return panel.gainFields[0];	    
	if (comp == panel.gainFields[0])
	    return panel.gainSliders[0];	    
	if (comp == panel.gainSliders[0])
	    return panel.gainFields[1];	    
	if (comp == panel.gainFields[1])
	    return panel.gainSliders[1];	    
	if (comp == panel.gainSliders[1])
	    return panel.gainFields[2];	    
	if (comp == panel.gainFields[2])
	    return panel.gainSliders[2];	    
	if (comp == panel.gainSliders[2])
	    return panel.frequencyFields[0];	    
	// Any other component restarts the cycle at the first frequency field.
	return panel.frequencyFields[0];
    }
}
