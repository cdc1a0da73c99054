package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sound.vst.VSTDialog;
import sound.vst.VSTSystem;

/**
 * VST plug-ins, the device scan and generators (J19-J21), from the start: a generator is handed
 * in as a plug-in would be, as a jar in the folder the start loads generators from.
 */
class PluginJobsTest
{
    private static File jar;
    private static final InProgram program = new InProgram();

    @BeforeAll
    static void start() throws Exception
    {
        jar = new File(AppPaths.getDataDir(), "tone.jar");
        jar.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
        {
            for (Class<?> c : new Class<?>[] { PluginJobsTone.class, PluginJobsTonePanel.class })
            {
                String entry = c.getName().replace('.', '/') + ".class";
                out.putNextEntry(new JarEntry(entry));
                try (InputStream in = c.getClassLoader().getResourceAsStream(entry))
                {
                    in.transferTo(out);
                }
            }
        }
        program.start();
    }

    @AfterAll
    static void close() throws Exception
    {
        program.close();
        jar.delete();
    }

    /**
     * J19: without the native library, adding a VST plug-in shows the program's messages and no
     * plug-in dialog; the plug-in dialog itself opens on the VST folder.
     */
    @Test
    void addingAVstPluginTakesTheNoLibraryPath() throws Exception
    {
        program.run(AddVst.class);
    }

    static final class AddVst implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext context = MidiManager.mainWindow.context;
            int effects = context.selectionHandler.getChannel(context.columnHeaders.activeTrack).getEffects().size();
            InProgram.click(context.menus.vstItem);
            // The library fails to load (one message), then the add itself says VST is not there.
            InProgram.answerMessage();
            InProgram.answerMessage();
            assertFalse(VSTSystem.libraryLoaded);
            assertFalse(InProgram.showing(VSTDialog.class));
            assertEquals(effects, context.selectionHandler.getChannel(context.columnHeaders.activeTrack).getEffects().size());
            // With the library, the add opens the plug-in dialog on the VST folder, as here.
            InProgram.later(() -> new VSTDialog(MidiManager.mainWindow, AppPaths.vstDirectory, AppPaths.vstAppendMode).setVisible(true));
            VSTDialog dialog = InProgram.await(VSTDialog.class);
            assertEquals(new File(AppPaths.vstDirectory), dialog.getDirectory());
            InProgram.onEventThread(dialog::dispose);
            assertFalse(dialog.isConfirmed());
            return null;
        }
    }

    /** J20: the engine lists the system's output devices, and no ASIO driver after them. */
    @Test
    void theDeviceScanGoesOnWithTheSystemsDevices() throws Exception
    {
        program.run(Devices.class);
    }

    static final class Devices implements Callable<Object>
    {
        public Object call()
        {
            int outputs = 0;
            for (Mixer.Info info : AudioSystem.getMixerInfo())
            {
                for (Line.Info line : AudioSystem.getMixer(info).getSourceLineInfo())
                {
                    if (line.getLineClass() == SourceDataLine.class && ((DataLine.Info) line).getFormats().length > 0)
                    {
                        outputs++;
                        break;
                    }
                }
            }
            DeviceInfo[] devices = MidiManager.mainWindow.context.selectionHandler.outputDevices;
            assertTrue(outputs > 0);
            assertEquals(outputs, devices.length);
            return null;
        }
    }

    /** J21: the generator menu lists the plug-in; it renders through the generator dialog into a new audio file. */
    @Test
    void aGeneratorPluginRendersANewAudioFile() throws Exception
    {
        program.run(Generate.class);
    }

    static final class Generate implements Callable<Object>
    {
        public Object call() throws Exception
        {
            GeneratorInfo tone = null;
            for (Object entry : GeneratorRegistry.entries)
            {
                if (((GeneratorInfo) entry).generatorClass.getName().equals(PluginJobsTone.class.getName()))
                    tone = (GeneratorInfo) entry;
            }
            assertNotNull(tone);
            assertTrue(((JPopupMenu) tone.menuItem.getParent()).getInvoker().getParent() == MidiManager.mainWindow.clipEditor.toolbar);
            File folder = new File(System.getProperty("user.home"), "generated");
            folder.mkdirs();
            // A file left by an earlier run would bring up the overwrite question.
            for (File old : folder.listFiles())
                old.delete();
            InProgram.click(tone.menuItem);
            RecordingSettingsDialog dialog = InProgram.await(RecordingSettingsDialog.class);
            InProgram.onEventThread(() -> {
                dialog.durationField.setText("0.5");
                dialog.apply();
            });
            InProgram.approve(InProgram.await(JFileChooser.class), new File(folder, "tone"));
            File written = null;
            for (int i = 0; i < 100 && written == null; i++)
            {
                Thread.sleep(50);
                File[] files = folder.listFiles((dir, name) -> name.startsWith("tone"));
                written = files.length > 0 && ExportUtils.indexOf(files[0]) >= 0 ? files[0] : null;
            }
            assertNotNull(written);
            // Half a second of 44.1 kHz mono, the last block of the generator at most over it.
            long frames = AudioSystem.getAudioFileFormat(written).getFrameLength();
            assertTrue(frames >= 22050 && frames < 22050 + 3072, Long.toString(frames));
            return null;
        }
    }

    /** The generator dialog takes no length over 600 s: it says so and stays open. */
    @Test
    void theGeneratorDialogRefusesALengthOver600Seconds() throws Exception
    {
        program.run(TooLong.class);
    }

    static final class TooLong implements Callable<Object>
    {
        public Object call() throws Exception
        {
            InProgram.click(((GeneratorInfo) GeneratorRegistry.entries.get(0)).menuItem);
            RecordingSettingsDialog dialog = InProgram.await(RecordingSettingsDialog.class);
            InProgram.later(() -> {
                dialog.durationField.setText("601");
                dialog.apply();
            });
            InProgram.answerMessage();
            assertTrue(dialog.isShowing());
            assertFalse(dialog.confirmed);
            InProgram.onEventThread(dialog.cancelButton::doClick);
            return null;
        }
    }
}
