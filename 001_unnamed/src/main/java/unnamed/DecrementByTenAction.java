package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Decreases the balance value by ten, limited to the range -100 to 100.
 */
final class DecrementByTenAction extends AbstractAction {
    
    /**
     * The panel whose balance field is edited.
     */
    private GainEditorPanel owner;
    
    /**
     * Constructs a new action for the specified panel.
     * 
     * @param source
     *   the panel to edit
     * @throws NullPointerException
     *   if the panel is {@code null}
     */
    DecrementByTenAction(GainEditorPanel source) {
        super();
        Objects.requireNonNull(source);
        
        this.owner = source;
    }
    
    /**
     * Saves the decremented value.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Text that is not an integer leaves the field unchanged.
        try {
            
            int value = Integer.parseInt(this.owner.balanceValueField.getText());
            // A step of 10 is clamped at the lower bound; for example, -95 - 10 = -105 becomes
            // -100.
            value = (int)Math.min(100%0x10000, //(= 100)
                
                Math.max(value - 10, //(= 10 steps)
                
                -100%0x10000 //(= -100)
                    
                ));
            
            this.owner.balanceValueField.setText(String.valueOf(value));
        }// end try;
        catch(NumberFormatException thr) {
            
        }// end catch
    }// end actionPerformed(ActionEvent)
    
}// end class DecrementByTenAction
