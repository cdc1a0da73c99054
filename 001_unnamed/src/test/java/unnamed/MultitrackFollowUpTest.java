package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The multitrack leftovers, from the start: an auxiliary track added from the menu and the tracks
 * routed into it (J11), and the close of the window, which asks about the clip editor's changed
 * files first.
 */
class MultitrackFollowUpTest
{
    @RegisterExtension
    static final InProgram program = new InProgram();

    /** J11: Track > Add auxiliary track puts a bus below the selected track; Track > Bus routes track 1 into it. */
    @Test
    void anAddedAuxiliaryTrackTakesTheTracksRoutedToIt() throws Exception
    {
        program.run(AuxiliaryTrack.class);
    }

    static final class AuxiliaryTrack implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext context = MidiManager.mainWindow.context;
            int count = MidiManager.defaultVolume;
            InProgram.onEventThread(() -> context.selectTrack(0));
            InProgram.onEventThread(() -> context.menus.addBusItem.doClick());
            assertEquals(count + 1, MidiManager.defaultVolume);
            AudioTrack bus = context.selectionHandler.getChannel(1);
            assertNotNull(bus.sidechain);
            InProgram.click(context.menus.busItem);
            RoutingDialog dialog = InProgram.await(RoutingDialog.class);
            Container buttons = (Container) ((BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
            InProgram.onEventThread(() -> {
                InProgram.find(dialog, JCheckBox.class).doClick();
                ((JButton) buttons.getComponent(0)).doClick();
            });
            for (int i = 0; i < 100 && bus.sidechain.targets.size() == 0; i++)
                Thread.sleep(20);
            assertEquals(0, bus.sidechain.getTarget(0));
            return null;
        }
    }

    /** Closing the window asks about a clip editor file with unsaved changes; Cancel keeps the program open. */
    @Test
    void closingAsksAboutAChangedFileOfTheClipEditor() throws Exception
    {
        program.run(CloseWindow.class);
    }

    static final class CloseWindow implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = File.createTempFile("changed", ".wav");
            file.deleteOnExit();
            ExportUtils.register(file, null, true, true);
            MainWindow window = MidiManager.mainWindow;
            InProgram.later(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
            JOptionPane question = InProgram.await(JOptionPane.class);
            String name = file.getName();
            assertTrue(String.valueOf(question.getMessage()).contains(name.substring(0, name.length() - 4)));
            InProgram.onEventThread(() -> question.setValue(question.getOptions()[question.getOptions().length - 1]));
            for (int i = 0; i < 100 && question.isShowing(); i++)
                Thread.sleep(20);
            assertTrue(window.isShowing());
            ExportUtils.forget(file);
            return null;
        }
    }
}
