package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The settings dialogs (J23), from the start.
 */
class SettingsJobsTest
{
    @RegisterExtension
    static final InProgram program = new InProgram();

    /** J23: the multitrack editor's time scale opens its settings dialog, and the tempo set there is the ruler's. */
    @Test
    void theTimeScaleDialogSetsTheRulersTempo() throws Exception
    {
        program.run(TimeScale.class);
    }

    static final class TimeScale implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext context = MidiManager.mainWindow.context;
            InProgram.click(context.menus.scaleItem);
            SettingsDialog2 dialog = InProgram.await(SettingsDialog2.class);
            // 400000 microseconds a beat: 150 beats a minute.
            InProgram.onEventThread(() -> {
                dialog.valueField.setText("400000");
                dialog.apply();
            });
            for (int i = 0; i < 100 && context.columnHeaders.ruler.getModel().step != 400000; i++)
                Thread.sleep(20);
            assertEquals(150, context.columnHeaders.ruler.getModel().tempo);
            return null;
        }
    }

    /** J23: the clip editor's gate opens its settings dialog (SettingsDialog), and runs with the levels set there. */
    @Test
    void theGateRunsWithTheLevelsOfItsSettingsDialog() throws Exception
    {
        program.run(Gate.class);
    }

    static final class Gate implements Callable<Object>
    {
        public Object call() throws Exception
        {
            // Half a second of a tone at about -12 dB, opened in the clip editor.
            File file = ClipJobsTest.tone("gate.wav", 8000, 440, 0.5);
            AppFrame clip = MidiManager.mainWindow.clipEditor.timeline;
            ClipJobsTest.open(file);
            InProgram.click(MidiManager.mainWindow.clipEditor.toolbar.filterButton);
            SettingsDialog dialog = InProgram.await(SettingsDialog.class);
            // The gate opens only at 0 dB: the tone is silenced.
            InProgram.onEventThread(() -> {
                dialog.firstSlider.setValue(0);
                dialog.secondSlider.setValue(0);
                dialog.confirm();
            });
            // The editor is between documents while it swaps in the gated file.
            for (int i = 0; i < 100 && (clip.documentState == null || clip.documentState.getLocator().getPath().equals(file.getPath())); i++)
                Thread.sleep(50);
            byte[] gated = AudioSystem.getAudioInputStream(new File(clip.documentState.getLocator().getPath())).readAllBytes();
            assertEquals(44100, gated.length);
            for (byte b : gated)
                assertEquals(0, b);
            return null;
        }
    }

    /** The conversion dialog's preview opens on a typed rate that is none of the listed ones, and keeps it. */
    @Test
    void thePreviewOpensOnARateOutsideTheList() throws Exception
    {
        program.run(PreviewRate.class);
    }

    static final class PreviewRate implements Callable<Object>
    {
        public Object call() throws Exception
        {
            ClipJobsTest.open(ClipJobsTest.tone("rate.wav", 8000, 440, 0.5));
            InProgram.click(MidiManager.mainWindow.clipEditor.toolbar.pitchSnapButton);
            ControlPanel3 dialog = InProgram.await(ControlPanel3.class);
            InProgram.onEventThread(() -> {
                dialog.sampleRateField.setText("12000");
                dialog.sampleRateField.postActionEvent();
            });
            InProgram.click(dialog.browseButton);
            AudioPreviewDialog preview = InProgram.await(AudioPreviewDialog.class);
            assertEquals(12000, preview.settings.getSampleRate());
            InProgram.onEventThread(preview.cancelButton::doClick);
            InProgram.onEventThread(dialog.cancelButton::doClick);
            return null;
        }
    }

    /** A beat of less than 300000 microseconds is not taken: the dialog stays open and the ruler keeps its tempo. */
    @Test
    void theTimeScaleDialogRefusesATooShortBeat() throws Exception
    {
        program.run(TooFast.class);
    }

    static final class TooFast implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext context = MidiManager.mainWindow.context;
            int tempo = context.columnHeaders.ruler.getModel().tempo;
            InProgram.click(context.menus.scaleItem);
            SettingsDialog2 dialog = InProgram.await(SettingsDialog2.class);
            InProgram.onEventThread(() -> {
                dialog.valueField.setText("299999");
                dialog.apply();
            });
            assertTrue(dialog.isShowing());
            InProgram.onEventThread(dialog.cancelButton::doClick);
            assertEquals(tempo, context.columnHeaders.ruler.getModel().tempo);
            return null;
        }
    }
}
