/*
 * Pairs a generator with the panel that edits it, plus a GeneratorInfo passed to the constructor.
 * The panel starts null and is set and cleared from outside; RecordingSettingsDialog embeds it and
 * clears it when its window closes.
 */
package unnamed;

import com.evdelor.orgenerator.GeneratorInterface;
import com.evdelor.orgenerator.GeneratorPanelInterface;

public final
class GeneratorSession
{
    private GeneratorInterface generator;
    private GeneratorPanelInterface panel;
    private GeneratorInfo session;
    
    public
    GeneratorSession(final GeneratorInterface generator, final GeneratorInfo session) {
        this.generator = generator;
        this.session = session;
    }
    
    public final
    GeneratorInterface getGenerator() {
        return this.generator;
    }
    
    public final
    GeneratorPanelInterface getPanel() {
        return this.panel;
    }
    
    public final
    void setPanel(final GeneratorPanelInterface panel) {
        this.panel = panel;
    }
}
