package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The licence (J24), from the start: without a licence the program stays unlicensed, and a
 * licence file it can't verify is refused.
 */
class LicenceJobsTest
{
    @RegisterExtension
    static final InProgram program = new InProgram();

    /** J24: unlicensed, playback to the end of a longer view stops at 30 s and a note can't go past 30 s, each with its notice. */
    @Test
    void withoutALicencePlaybackAndNotesStopAt30Seconds() throws Exception
    {
        program.run(Unlicensed.class);
    }

    static final class Unlicensed implements Callable<Object>
    {
        public Object call() throws Exception
        {
            MainWindow window = MidiManager.mainWindow;
            EditorContext context = window.context;
            while (viewEnd(context) <= 30.0)
                InProgram.onEventThread(context.menus.zoomOut::doClick);
            InProgram.click(window.dialogButton2());
            InProgram.answerMessage();
            assertEquals(30.0, context.selectionHandler.duration);
            InProgram.onEventThread(window.stopButton()::doClick);
            assertTrue(context.getProgress() < 9);

            // In the piano roll's note tool a click past 30 s places no note but shows the notice.
            MidiEditorPanel roll = window.pianoRoll;
            roll.setEraseMode();
            MouseEvent click = new MouseEvent(roll.pianoRoll, MouseEvent.MOUSE_CLICKED, 0, 0, (int) (31.0 * Counters.scale.factor), 100, 1, false, MouseEvent.BUTTON1);
            InProgram.later(() -> roll.mouseClicked(click));
            InProgram.answerMessage();
            return null;
        }

        private static double viewEnd(EditorContext context) throws Exception
        {
            Rectangle view = context.columnHeaders.scrollPane.getVisibleRect();
            return (view.x + view.width) / Counters.zoom.factor;
        }
    }

    /** A licence file the program can't verify (here: forged bytes) is refused, and no licence is had after it. */
    @Test
    void aForgedLicenceFileIsRefused() throws Exception
    {
        program.run(Forged.class);
    }

    static final class Forged implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = new File(System.getProperty("user.home"), "forged.lic");
            byte[] bytes = new byte[LicenseReader.SALT_LENGTH + LicenseReader.IV_LENGTH + 256];
            new Random(1).nextBytes(bytes);
            try (FileOutputStream out = new FileOutputStream(file))
            {
                out.write(bytes);
            }
            AudioEngine engine = MidiManager.mainWindow.context.selectionHandler;
            // The manager as the engine configures it for its check.
            LicenseManager manager = new LicenseManager(new LicenseCallback(engine, new LicenseValidator(engine), new LicenseDecoder(engine)));
            assertThrows(Exception.class, () -> manager.loadLicense(file));
            assertThrows(Exception.class, () -> manager.getLicense());
            return null;
        }
    }
}
