package unnamed;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

/**
 * Increases the gain value by one, limited to the range -40 to 40.
 */
final class IncrementFloatAction extends AbstractAction {
    
    /**
     * The panel whose gain field is edited.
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
    IncrementFloatAction(GainEditorPanel source) {
        super();
        Objects.requireNonNull(source);
        
        this.owner = source;
    }
    
    /**
     * Saves the incremented value.
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Non-numeric text leaves the field unchanged.
        try {
            
            float value = Float.parseFloat(this.owner.gainValueField.getText());
            // The expressions 40%0x10000 and 1%0x10000 evaluate to 40 and 1. The result is clamped
            // to [-40, 40] and then rounded to one decimal; for example, 39.5 + 1 = 40.5 becomes
            // 40.0.
            value = (float)MathUtil.round(Math.min(40%0x10000, //(= 40.0f)
                
                Math.max(value + 1%0x10000, //(= 1.0f)
                
                -40%0x10000 //(= -40.0f)
                    
                )),1);//(= one decimal)
            
            // String.valueOf on a float always shows a decimal point, such as "5.0".
            this.owner.gainValueField.setText(String.valueOf(value));
        }// end try
        catch(NumberFormatException thr) {
            
        }// end catch
    }// end actionPerformed(ActionEvent)
    
}// end class IncrementFloatAction
