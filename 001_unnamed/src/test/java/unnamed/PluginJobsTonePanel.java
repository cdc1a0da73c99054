package unnamed;

import javax.swing.JPanel;

import com.evdelor.orgenerator.GeneratorPanelInterface;

/** The panel of the test's generator plug-in; it has no controls. */
public final class PluginJobsTonePanel extends JPanel implements GeneratorPanelInterface
{
    public PluginJobsTonePanel(PluginJobsTone generator)
    {
    }

    public void updateData()
    {
    }
}
