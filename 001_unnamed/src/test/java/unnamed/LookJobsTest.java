package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import util.laf.ButtonUILAF;
import util.laf.LabelUILAF;
import util.laf.MenuBarUILAF;

/**
 * The look and feel and the theme (J25), from the start.
 */
class LookJobsTest
{
    @RegisterExtension
    static final InProgram program = new InProgram();

    /** J25: the window's controls are drawn by the util.laf delegates; applying the theme recolours the views. */
    @Test
    void theLookAndFeelIsInstalledAndTheThemeRecoloursTheViews() throws Exception
    {
        program.run(Look.class);
    }

    static final class Look implements Callable<Object>
    {
        public Object call() throws Exception
        {
            MainWindow window = MidiManager.mainWindow;
            assertTrue(window.newButton().getUI() instanceof ButtonUILAF);
            assertTrue(window.getJMenuBar().getUI() instanceof MenuBarUILAF);
            assertTrue(window.context.rowHeaders.getStrip(0).nameLabel.getUI() instanceof LabelUILAF);
            // The start gave the views the theme's colours; a new theme reaches them when applied.
            assertEquals(Colors.background, window.context.rowHeaders.getBackground());
            Color old = Colors.background;
            Colors.background = new Color(40, 44, 52);
            InProgram.onEventThread(() -> {
                window.context.applyTheme();
                window.clipEditor.applyTheme();
            });
            assertEquals(Colors.background, window.context.rowHeaders.getBackground());
            assertEquals(Colors.background, window.clipEditor.timeline.getBackground());
            Colors.background = old;
            return null;
        }
    }
}
