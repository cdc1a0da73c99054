package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.util.Objects;

/**
 * The focus traversal order of the gain editor panel;
 * disabled components are skipped.
 */
final class FocusOrderPolicy3 extends ContainerOrderFocusTraversalPolicy {
    
    /**
     * The panel whose focus order is defined here.
     */
    private GainEditorPanel owner;
    
    /**
     * Constructs a new focus policy for
     * the specified panel.
     * 
     * @param source
     *   the panel whose focus
     *   traversing shall be set up here
     * @throws NullPointerException
     *   if the source is {@code null}
     */
    FocusOrderPolicy3(GainEditorPanel source) {
        super();
        Objects.requireNonNull(source);
        
        this.owner = source;
    }// end FocusOrderPolicy3(GainEditorPanel)
    
    /**
     * Both the default and the first component are the gain field, so focus always enters there.
     */
    @Override
    public final Component getDefaultComponent(Container parent) {
        return this.owner.gainValueField;
    }// end getDefaultComponent(Container)
    
    /**
     * Picks the last enabled of the automation list and chooser, then falls back to the edit
     * button. This must match the backward step from the gain field so the cycle closes.
     */
    @Override
    public final Component getLastComponent(Container parent) {
        if(this.owner.automationList.isEnabled()) {
            return this.owner.automationList;
        }// end if
        
        if(this.owner.automationChooser.isEnabled()) {
            return this.owner.automationChooser;
        }// end if
        
        return this.owner.editButton;
    }// end getLastComponent(Container)
    
    @Override
    public final Component getFirstComponent(Container parent) {
        return this.owner.gainValueField;
    }// end getFirstComponent(Container)
    
    /**
     * This mirrors getComponentAfter in reverse; keep both in step when adding or reordering
     * components.
     */
    @Override
    public final Component getComponentBefore(Container parent, Component component) {
        if(component == this.owner.automationList) {
            return this.owner.browseButton;
        }// end if
        
        // Skips a disabled chooser and jumps to the action button, mirroring the forward skip over
        // disabled navigation buttons.
        if(component == this.owner.browseButton) {
            if(this.owner.automationChooser.isEnabled()) {
                return this.owner.automationChooser;
            }// end if
            
            return this.owner.actionButton;
        }// end if
        
        if(component == this.owner.automationChooser) {
            return this.owner.editButton;
        }// end if
        
        if(component == this.owner.editButton) {
            return this.owner.deleteButton;
        }// end if
        
        if(component == this.owner.deleteButton) {
            return this.owner.nextButton;
        }// end if
        
        if(component == this.owner.nextButton) {
            return this.owner.previousButton;
        }// end if
        
        if(component == this.owner.previousButton) {
            return this.owner.actionButton;
        }// end if
        
        if(component == this.owner.actionButton) {
            return this.owner.meterPanel.rightLed;
        }// end if
        
        if(component == this.owner.meterPanel.rightLed) {
            return this.owner.meterPanel.leftLed;
        }// end if
        
        if(component == this.owner.meterPanel.leftLed) {
            return this.owner.balanceSlider;
        }// end if
        
        if(component == this.owner.balanceSlider) {
            return this.owner.balanceValueField;
        }// end if
        
        if(component == this.owner.balanceValueField) {
            return this.owner.gainSlider;
        }// end if
        
        if(component == this.owner.gainSlider) {
            return this.owner.gainValueField;
        }// end if
        
        // Wrapping back from the first field reuses the getLastComponent rules so the cycle is
        // consistent.
        if(component == this.owner.gainValueField) {
            if(this.owner.automationList.isEnabled()) {
                return this.owner.automationList;
            }// end if
            
            if(this.owner.automationChooser.isEnabled()) {
                return this.owner.automationChooser;
            }// end if
            
            return this.owner.editButton;
        }// end if
        
        // An unknown component falls back to the gain field.
        return this.owner.gainValueField;
    }// end getComponentBefore(Container, Component)
    
    /**
     * Forward order runs gain field, gain slider, balance field, balance slider, both meter
     * controls, then the action button. After that come the navigation buttons and the automation
     * controls.
     */
    @Override
    public final Component getComponentAfter(Container parent, Component component) {
        if(component == this.owner.gainValueField) {
            return this.owner.gainSlider;
        }// end if
        
        if(component == this.owner.gainSlider) {
            return this.owner.balanceValueField;
        }// end if
        
        if(component == this.owner.balanceValueField) {
            return this.owner.balanceSlider;
        }// end if
        
        if(component == this.owner.balanceSlider) {
            return this.owner.meterPanel.leftLed;
        }// end if
        
        if(component == this.owner.meterPanel.leftLed) {
            return this.owner.meterPanel.rightLed;
        }// end if
        
        if(component == this.owner.meterPanel.rightLed) {
            return this.owner.actionButton;
        }// end if
        
        // If the previous button is disabled, the whole navigation row is skipped. If browse is
        // also disabled, focus wraps to the gain field.
        if(component == this.owner.actionButton) {
            if(this.owner.previousButton.isEnabled()) {
                return this.owner.previousButton;
            }// end if
            
            if(this.owner.browseButton.isEnabled()) {
                return this.owner.browseButton;
            }// end if
            
            return this.owner.gainValueField;
        }// end if
        
        if(component == this.owner.previousButton) {
            return this.owner.nextButton;
        }// end if
        
        if(component == this.owner.nextButton) {
            return this.owner.deleteButton;
        }// end if
        
        if(component == this.owner.deleteButton) {
            return this.owner.editButton;
        }// end if
        
        if(component == this.owner.editButton) {
            return this.owner.automationChooser;
        }// end if
        
        // Browse is skipped when disabled, and focus then wraps to the start.
        if(component == this.owner.automationChooser) {
            if(this.owner.browseButton.isEnabled()) {
                return this.owner.browseButton;
            }// end if
            
            return this.owner.gainValueField;
        }// end if
        
        if(component == this.owner.browseButton) {
            return this.owner.automationList;
        }// end if
        
        if(component == this.owner.automationList) {
            return this.owner.gainValueField;
        }// end if
        
        // An unknown component restarts at the gain field.
        return this.owner.gainValueField;
    }// end getComponentAfter(Container, Component)
    
}// end class FocusOrderPolicy3
