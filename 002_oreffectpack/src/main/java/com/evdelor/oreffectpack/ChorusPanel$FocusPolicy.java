package com.evdelor.oreffectpack;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;

/**
 * Keyboard focus cycles through whichever page the page selector currently shows. The selector
 * comes first, then the numbered controls in ascending order, then back around to the selector.
 */
class ChorusPanel$FocusPolicy extends ContainerOrderFocusTraversalPolicy {
    
    private ChorusPanel chorusPanel;

    ChorusPanel$FocusPolicy(ChorusPanel cp) {
	this.chorusPanel = cp;
    }
    
    @Override
    public Component getDefaultComponent(Container aContainer) { return this.chorusPanel.pageSelector; }
    
    @Override
    public Component getLastComponent(Container aContainer) { 
        // Index 0 means the first page, whose last control is number 19. Any other index is
        // treated as the second page, which ends at control 10.
        if (this.chorusPanel.pageSelector.getSelectedIndex() == 0) return this.chorusPanel.firstPageControl19; 
        return this.chorusPanel.secondPageControl10;
    }
    
    @Override
    public Component getFirstComponent(Container aContainer) { return this.chorusPanel.pageSelector; }
    
    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent) {
	if (this.chorusPanel.pageSelector.getSelectedIndex() == 0) {
	    if (aComponent == this.chorusPanel.firstPageControl19) return this.chorusPanel.firstPageControl18;
	    if (aComponent == this.chorusPanel.firstPageControl18) return this.chorusPanel.firstPageControl17;
	    if (aComponent == this.chorusPanel.firstPageControl17) return this.chorusPanel.firstPageControl16;
	    if (aComponent == this.chorusPanel.firstPageControl16) return this.chorusPanel.firstPageControl15;
	    if (aComponent == this.chorusPanel.firstPageControl15) return this.chorusPanel.firstPageControl14;
	    if (aComponent == this.chorusPanel.firstPageControl14) return this.chorusPanel.firstPageControl13;
	    if (aComponent == this.chorusPanel.firstPageControl13) return this.chorusPanel.firstPageControl12;
	    if (aComponent == this.chorusPanel.firstPageControl12) return this.chorusPanel.firstPageControl11;
	    if (aComponent == this.chorusPanel.firstPageControl11) return this.chorusPanel.firstPageControl10;
	    if (aComponent == this.chorusPanel.firstPageControl10) return this.chorusPanel.firstPageControl9;
	    if (aComponent == this.chorusPanel.firstPageControl9) return this.chorusPanel.firstPageControl8;
	    if (aComponent == this.chorusPanel.firstPageControl8) return this.chorusPanel.firstPageControl7;
	    if (aComponent == this.chorusPanel.firstPageControl7) return this.chorusPanel.firstPageControl6;
	    if (aComponent == this.chorusPanel.firstPageControl6) return this.chorusPanel.firstPageControl5;
	    if (aComponent == this.chorusPanel.firstPageControl5) return this.chorusPanel.firstPageControl4;
	    if (aComponent == this.chorusPanel.firstPageControl4) return this.chorusPanel.firstPageControl3;
	    if (aComponent == this.chorusPanel.firstPageControl3) return this.chorusPanel.firstPageControl2;
	    if (aComponent == this.chorusPanel.firstPageControl2) return this.chorusPanel.firstPageControl1;
	    if (aComponent == this.chorusPanel.firstPageControl1) return this.chorusPanel.pageSelector;
	    // Stepping backward from the selector wraps round to the last control on the page.
	    if (aComponent == this.chorusPanel.pageSelector) return this.chorusPanel.firstPageControl19;
	    // A component that is not on the active page, such as one from the hidden page, falls back
	    // to the selector. This keeps focus from landing on an invisible control.
	    return this.chorusPanel.pageSelector;
	} else {
	    if (aComponent == this.chorusPanel.secondPageControl10) return this.chorusPanel.secondPageControl9;
	    if (aComponent == this.chorusPanel.secondPageControl9) return this.chorusPanel.secondPageControl8;
	    if (aComponent == this.chorusPanel.secondPageControl8) return this.chorusPanel.secondPageControl7;
	    if (aComponent == this.chorusPanel.secondPageControl7) return this.chorusPanel.secondPageControl6;
	    if (aComponent == this.chorusPanel.secondPageControl6) return this.chorusPanel.secondPageControl5;
	    if (aComponent == this.chorusPanel.secondPageControl5) return this.chorusPanel.secondPageControl4;
	    if (aComponent == this.chorusPanel.secondPageControl4) return this.chorusPanel.secondPageControl3;
	    if (aComponent == this.chorusPanel.secondPageControl3) return this.chorusPanel.secondPageControl2;
	    if (aComponent == this.chorusPanel.secondPageControl2) return this.chorusPanel.secondPageControl1;
	    if (aComponent == this.chorusPanel.secondPageControl1) return this.chorusPanel.pageSelector;
	    // Backward wrap on the second page, which has ten controls.
	    if (aComponent == this.chorusPanel.pageSelector) return this.chorusPanel.secondPageControl10;
	    return this.chorusPanel.pageSelector;
	}
    }
    
    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent) {
	if (this.chorusPanel.pageSelector.getSelectedIndex() == 0) {
	    // The forward chain must stay the exact reverse of getComponentBefore. If a control is
	    // added, both methods and getLastComponent need the same change.
	    if (aComponent == this.chorusPanel.pageSelector) return this.chorusPanel.firstPageControl1;
	    if (aComponent == this.chorusPanel.firstPageControl1) return this.chorusPanel.firstPageControl2;
	    if (aComponent == this.chorusPanel.firstPageControl2) return this.chorusPanel.firstPageControl3;
	    if (aComponent == this.chorusPanel.firstPageControl3) return this.chorusPanel.firstPageControl4;
	    if (aComponent == this.chorusPanel.firstPageControl4) return this.chorusPanel.firstPageControl5;
	    if (aComponent == this.chorusPanel.firstPageControl5) return this.chorusPanel.firstPageControl6;
	    if (aComponent == this.chorusPanel.firstPageControl6) return this.chorusPanel.firstPageControl7;
	    if (aComponent == this.chorusPanel.firstPageControl7) return this.chorusPanel.firstPageControl8;
	    if (aComponent == this.chorusPanel.firstPageControl8) return this.chorusPanel.firstPageControl9;
	    if (aComponent == this.chorusPanel.firstPageControl9) return this.chorusPanel.firstPageControl10;
	    if (aComponent == this.chorusPanel.firstPageControl10) return this.chorusPanel.firstPageControl11;
	    if (aComponent == this.chorusPanel.firstPageControl11) return this.chorusPanel.firstPageControl12;
	    if (aComponent == this.chorusPanel.firstPageControl12) return this.chorusPanel.firstPageControl13;
	    if (aComponent == this.chorusPanel.firstPageControl13) return this.chorusPanel.firstPageControl14;
	    if (aComponent == this.chorusPanel.firstPageControl14) return this.chorusPanel.firstPageControl15;
	    if (aComponent == this.chorusPanel.firstPageControl15) return this.chorusPanel.firstPageControl16;
	    if (aComponent == this.chorusPanel.firstPageControl16) return this.chorusPanel.firstPageControl17;
	    if (aComponent == this.chorusPanel.firstPageControl17) return this.chorusPanel.firstPageControl18;
	    if (aComponent == this.chorusPanel.firstPageControl18) return this.chorusPanel.firstPageControl19;
	    // Stepping forward past the last control returns to the selector, which closes the cycle.
	    if (aComponent == this.chorusPanel.firstPageControl19) return this.chorusPanel.pageSelector;
	    return this.chorusPanel.pageSelector;
	} else {
	    // Second page order. This must stay the mirror of the backward chain above, or Tab and
	    // Shift-Tab will disagree.
	    if (aComponent == this.chorusPanel.pageSelector) return this.chorusPanel.secondPageControl1;
	    if (aComponent == this.chorusPanel.secondPageControl1) return this.chorusPanel.secondPageControl2;
	    if (aComponent == this.chorusPanel.secondPageControl2) return this.chorusPanel.secondPageControl3;
	    if (aComponent == this.chorusPanel.secondPageControl3) return this.chorusPanel.secondPageControl4;
	    if (aComponent == this.chorusPanel.secondPageControl4) return this.chorusPanel.secondPageControl5;
	    if (aComponent == this.chorusPanel.secondPageControl5) return this.chorusPanel.secondPageControl6;
	    if (aComponent == this.chorusPanel.secondPageControl6) return this.chorusPanel.secondPageControl7;
	    if (aComponent == this.chorusPanel.secondPageControl7) return this.chorusPanel.secondPageControl8;
	    if (aComponent == this.chorusPanel.secondPageControl8) return this.chorusPanel.secondPageControl9;
	    if (aComponent == this.chorusPanel.secondPageControl9) return this.chorusPanel.secondPageControl10;
	    if (aComponent == this.chorusPanel.secondPageControl10) return this.chorusPanel.pageSelector;
	    return this.chorusPanel.pageSelector;
	}
    }
}
