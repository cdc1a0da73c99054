package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The MIDI jobs from the start: the piano roll edits a MIDI file and saves it (J16), a MIDI take
 * of the arrangement is rendered to sound and its MIDI file exported (J17), and the scale player
 * plays on the synthesizer (J18).
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MidiJobsTest
{
    private static InProgram program;

    @BeforeAll
    static void start() throws Exception
    {
        program = new InProgram();
    }

    @AfterAll
    static void close() throws Exception
    {
        program.close();
    }

    /** J16: open a MIDI file in the piano roll, delete a note, place one, set copyright, tempo and metre, save, save as. */
    @Test
    void theEditedSongIsSavedToItsFile() throws Exception
    {
        program.run(Edit.class);
    }

    static final class Edit implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = song(new File(Files.createTempDirectory("midi").toFile(), "song.mid"), null, 60, 64);
            MidiEditorPanel roll = MidiManager.mainWindow.pianoRoll;
            InProgram.click(item("Open MIDI file..."));
            JFileChooser chooser = InProgram.await(JFileChooser.class);
            InProgram.onEventThread(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
            for (int i = 0; i < 100 && (!file.equals(roll.pianoRoll.song.getFile()) || notes(roll) < 2); i++)
                Thread.sleep(50);
            assertTrue(file.exists());
            // The first note is selected after opening; then a click in note mode places key 72 at 2 s.
            InProgram.onEventThread(item("Delete note")::doClick);
            InProgram.onEventThread(item("Note mode")::doClick);
            MouseEvent click = new MouseEvent(roll.pianoRoll, MouseEvent.MOUSE_CLICKED, 0, 0, (int) (2.0 * Counters.scale.factor),
                    (int) ((127 - 72 + 0.5) * Counters.rowScale.factor), 1, false, MouseEvent.BUTTON1);
            InProgram.onEventThread(() -> roll.mouseClicked(click));
            InProgram.click(item("Copyright notice..."));
            InputDialog text = InProgram.await(InputDialog.class);
            InProgram.onEventThread(() -> {
                text.inputField.setText("by the test");
                text.confirm();
            });
            InProgram.click(item("Tempo and time signature..."));
            SettingsDialog2 metre = InProgram.await(SettingsDialog2.class);
            InProgram.onEventThread(() -> {
                metre.countSpinner.setValue(6);
                metre.valueField.setText("600000");
                metre.okButton.doClick();
            });
            InProgram.onEventThread(item("Save MIDI file")::doClick);

            Sequence saved = MidiSystem.getSequence(file);
            assertEquals("64 -> 480, 72 -> 1920", notesOf(saved));
            assertEquals("by the test", new String(meta(saved, 2)));
            assertEquals(600000, (meta(saved, 0x51)[0] & 0xff) << 16 | (meta(saved, 0x51)[1] & 0xff) << 8 | meta(saved, 0x51)[2] & 0xff);
            assertEquals(6, meta(saved, 0x58)[0]);

            File copy = new File(file.getParentFile(), "copy.mid");
            InProgram.click(item("Save MIDI file as..."));
            JFileChooser saveAs = InProgram.await(JFileChooser.class);
            InProgram.onEventThread(() -> {
                saveAs.setSelectedFile(copy);
                saveAs.approveSelection();
            });
            for (int i = 0; i < 100 && !copy.equals(roll.pianoRoll.song.getFile()); i++)
                Thread.sleep(50);
            assertEquals(notesOf(saved), notesOf(MidiSystem.getSequence(copy)));
            return null;
        }
    }

    /** J17: a MIDI take on a track is rendered to sound and put on the track; its MIDI file is exported. */
    @Test
    void aMidiTakeIsRenderedOntoItsTrackAndExported() throws Exception
    {
        program.run(Render.class);
    }

    static final class Render implements Callable<Object>
    {
        public Object call() throws Exception
        {
            MainWindow window = MidiManager.mainWindow;
            File folder = Files.createTempDirectory("midi").toFile();
            AudioFormat format = new AudioFormat(44100.0f, 16, 2, true, false);
            MidiAudioFile take = window.context.columnHeaders.createMidiSource(format, 0, "take", folder.getPath(), false);
            // The take as recording leaves it, with the piano roll's sound bank stored in it.
            song(take.getFile(), window.pianoRoll.soundFile.getPath(), 60, 67);
            InProgram.onEventThread(() -> window.context.columnHeaders.applyLayout(false, true, false));
            assertEquals(take, window.context.getTrack(0).getClip(0));
            assertTrue(peak(take.outputFile) > 0.05);

            File export = new File(folder, "export.mid");
            InProgram.onEventThread(() -> take.exportMidi(export.getPath(), "export"));
            assertEquals("60 -> 0, 67 -> 480", notesOf(MidiSystem.getSequence(export)));
            assertEquals(export, take.getFile());
            return null;
        }
    }

    /**
     * J17 from the menus: Project > Import audio puts a MIDI file on the track as a MIDI clip,
     * heard in the mixdown where it was put; Project > Export MIDI clip writes its MIDI file; a
     * saved project opens with the MIDI clip again.
     */
    @Test
    void anImportedMidiFileIsAMidiClipThatMixesAndExports() throws Exception
    {
        program.run(Import.class);
    }

    static final class Import implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext editor = MidiManager.mainWindow.context;
            File folder = Files.createTempDirectory("midi").toFile();
            File file = song(new File(folder, "tune.mid"), MidiManager.mainWindow.pianoRoll.soundFile.getPath(), 60, 67);
            InProgram.onEventThread(() -> {
                editor.selectTrack(2);
                editor.columnHeaders.cursor.setPosition(4.0);
            });
            InProgram.click(editor.menus.importItem);
            EffectJobsTest.choose(file);
            await(() -> editor.getTrack(2).clipCount() > 0);
            MidiAudioFile clip = (MidiAudioFile) editor.getTrack(2).getClip(0);
            assertEquals(4.0, clip.getStart(), 1e-9);
            assertTrue(EffectJobsTest.peak(EffectJobsTest.mixdown(editor), 4.0, 5.0) > 0.05);

            // The clip then plays its new render, in place of the old one on the track.
            File export = new File(folder, "export.mid");
            AudioSource2 before = clip.getSource();
            InProgram.onEventThread(() -> clip.setSelected(true));
            InProgram.click(editor.menus.exportMidiItem);
            EffectJobsTest.choose(export);
            await(() -> clip.getSource() != before && editor.selectionHandler.getChannel(2).sources.contains(clip.getSource()));
            assertEquals(export, clip.getFile());
            assertEquals("60 -> 0, 67 -> 480", notesOf(MidiSystem.getSequence(export)));

            File project = new File(folder, "song.prj");
            InProgram.onEventThread(() -> assertTrue(editor.saveProject(project)));
            InProgram.later(() -> editor.openProject(project));
            await(() -> editor.getTrack(2).clipCount() > 0 && editor.getTrack(2).getClip(0) != clip);
            assertEquals(export, ((MidiAudioFile) editor.getTrack(2).getClip(0)).getFile());
            return null;
        }
    }

    /** The transport in the piano roll's view plays the song on the roll's engine; the play position follows it. */
    @Test
    void theTransportPlaysTheSongInThePianoRoll() throws Exception
    {
        program.run(Transport.class);
    }

    static final class Transport implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File folder = Files.createTempDirectory("midi").toFile();
            MainWindow window = MidiManager.mainWindow;
            MidiEditorPanel roll = open(song(new File(folder, "song.mid"), null, 60, 67));
            InProgram.onEventThread(() -> {
                button(window, "Piano roll").doClick();
                roll.scrollToStart();
            });
            File heard = new File(folder, "heard.wav");
            System.setProperty("virtualcard.output", heard.getPath());
            InProgram.onEventThread(window.playback.playButton::doClick);
            System.clearProperty("virtualcard.output");
            assertTrue(roll.songModel.playing);
            for (int i = 0; i < 100 && !window.playback.playButton.isEnabled(); i++)
                Thread.sleep(50);
            assertTrue(roll.zoomModel.scale > 0.5, "" + roll.zoomModel.scale);
            InProgram.onEventThread(() -> button(window, "Multitrack").doClick());
            assertTrue(EffectJobsTest.peak(heard, 0.0, 0.7) > 0.05);
            return null;
        }
    }

    /**
     * MIDI > Channel settings... (the ParameterDialog): the chosen preset goes to the channel's
     * notes, gain and balance to its track on the roll's engine, and all three into the saved song.
     */
    @Test
    void theChannelSettingsTakeEffectAndAreSaved() throws Exception
    {
        program.run(Channel.class);
    }

    static final class Channel implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = song(new File(Files.createTempDirectory("midi").toFile(), "song.mid"), null, 60, 67);
            MidiEditorPanel roll = open(file);
            InProgram.click(item("Channel settings..."));
            ParameterDialog dialog = InProgram.await(ParameterDialog.class);
            InProgram.onEventThread(() -> {
                dialog.presetCombo.setSelectedIndex(6);
                dialog.gainField.setText("-20");
                dialog.gainField.postActionEvent();
                dialog.balanceField.setText("50");
                dialog.balanceField.postActionEvent();
                dialog.okButton.doClick();
            });
            for (int i = 0; i < 100 && roll.songModel.getChannel(0).getPan() != 0.5f; i++)
                Thread.sleep(50);
            int program = roll.soundFile.presetAt(6).program;
            assertEquals(-20.0f, roll.songModel.getChannel(0).getGain2(), 1e-4);
            assertEquals(0.5f, roll.songModel.getChannel(0).getPan(), 1e-4);
            for (int i = 0; i < roll.pianoRoll.getComponentCount(); i++)
            {
                if (roll.pianoRoll.getComponent(i) instanceof RoundedPanel)
                    assertEquals(program, ((RoundedPanel) roll.pianoRoll.getComponent(i)).model.program);
            }
            InProgram.onEventThread(item("Save MIDI file")::doClick);
            MidiSong saved = new MidiSong(file, Counters.scale, false);
            assertEquals(program, saved.programValue(192));
            assertEquals(-20.0f, MidiSong.toVolume(saved.controllerValue(176, 7, 39)), 0.01);
            assertEquals(0.5f, MidiSong.toPan(saved.controllerValue(176, 10, 42)), 0.001);
            return null;
        }
    }

    /** Opens the song in the piano roll with MIDI > Open MIDI file...; answers the roll once the notes are in it. */
    static MidiEditorPanel open(File file) throws Exception
    {
        MidiEditorPanel roll = MidiManager.mainWindow.pianoRoll;
        InProgram.click(item("Open MIDI file..."));
        JFileChooser chooser = InProgram.await(JFileChooser.class);
        InProgram.onEventThread(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        for (int i = 0; i < 100 && (!file.equals(roll.pianoRoll.song.getFile()) || notes(roll) == 0); i++)
            Thread.sleep(50);
        return roll;
    }

    /** Waits up to 10 s for the condition; the program's notices meanwhile are closed. */
    static void await(java.util.function.BooleanSupplier condition) throws Exception
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            for (java.awt.Window window : java.awt.Window.getWindows())
            {
                if (window.isShowing() && EffectJobsTest.find(window, javax.swing.JOptionPane.class) != null)
                    InProgram.onEventThread(window::dispose);
            }
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The button of the window with the text. */
    static AbstractButton button(java.awt.Container container, String text)
    {
        for (java.awt.Component child : container.getComponents())
        {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            AbstractButton found = child instanceof java.awt.Container ? button((java.awt.Container) child, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** J18: the scale player plays its scale on the synthesizer (heard on the virtual sound card); its label tells when. */
    @Test
    void theScalePlayerPlaysOnTheSynthesizer() throws Exception
    {
        program.run(Scale.class);
    }

    static final class Scale implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File heard = new File(Files.createTempDirectory("midi").toFile(), "heard.wav");
            System.setProperty("virtualcard.output", heard.getPath());
            TuneData.noteSeconds = 0.1f;
            InProgram.click(item("Scale player..."));
            TabbedDialog player = InProgram.await(TabbedDialog.class);
            System.clearProperty("virtualcard.output");
            String idle = player.playerState.statusLabel.getText();
            InProgram.onEventThread(player.playerState.playButton::doClick);
            for (int i = 0; i < 100 && player.playerState.statusLabel.getText().equals(idle); i++)
                Thread.sleep(10);
            assertNotEquals(idle, player.playerState.statusLabel.getText());
            for (int i = 0; i < 300 && !player.playerState.statusLabel.getText().equals(idle); i++)
                Thread.sleep(10);
            assertEquals(idle, player.playerState.statusLabel.getText());
            Thread.sleep(300);
            assertTrue(peak(heard) > 0.05);
            InProgram.onEventThread(player::dispose);
            return null;
        }
    }

    /** A song without bank select and program change plays bank 0, program 0; its volume stays unset (the MIDI default). */
    @Test
    void aChannelWithoutBankOrProgramPlaysTheFirstPreset() throws Exception
    {
        program.run(Defaults.class);
    }

    static final class Defaults implements Callable<Object>
    {
        public Object call() throws Exception
        {
            MidiSong song = new MidiSong(song(File.createTempFile("plain", ".mid"), null, 60), Counters.scale, false);
            assertEquals(0, song.controllerValue(176, 0, 32));
            assertEquals(0, song.programValue(192));
            assertEquals(-1, song.controllerValue(176, 7, 39));
            return null;
        }
    }

    /**
     * A take with a SoundFont bank is rendered once, note by note, the way the piano roll plays
     * it; with a bank that is no SoundFont (here a sound file, which Java reads as a one-sound
     * bank) Java's software synthesizer renders it.
     */
    @Test
    void aSoundFontTakeIsRenderedOnceAndOtherBanksByTheSynthesizer() throws Exception
    {
        program.run(Banks.class);
    }

    static final class Banks implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File folder = Files.createTempDirectory("midi").toFile();
            File tone = new File(folder, "tone.wav");
            AudioFormat mono = new AudioFormat(44100.0f, 16, 1, true, false);
            AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(new byte[88200]), mono, 44100), AudioFileFormat.Type.WAVE, tone);
            String[] banks = { MidiManager.mainWindow.pianoRoll.soundFile.getPath(), tone.getPath() };
            double[] seconds = new double[2];
            for (int i = 0; i < banks.length; i++)
            {
                MidiAudioFile take = new MidiAudioFile(44100.0f, 16, Counters.zoom, MidiManager.toggle);
                take.setFile(song(new File(folder, i + ".mid"), null, 60, 67));
                take.soundPath = banks[i];
                InProgram.onEventThread(take::convertToAudio);
                assertTrue(peak(take.outputFile) > 0.05);
                try (AudioInputStream in = AudioSystem.getAudioInputStream(take.outputFile))
                {
                    seconds[i] = in.getFrameLength() / 44100.0;
                }
            }
            // The notes end at 0.75 s; the synthesizer renders 2 s more for them to die away.
            assertTrue(seconds[0] < 2.75, "" + seconds[0]);
            assertTrue(seconds[1] >= 2.75, "" + seconds[1]);
            return null;
        }
    }

    /** Writes a song at 120 beats per minute with a quarter note of each key, one beat apart. */
    static File song(File file, String bank, int... keys) throws Exception
    {
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        if (bank != null)
            track.add(new MidiEvent(MidiSong.soundPathMessage(bank), 0));
        for (int i = 0; i < keys.length; i++)
        {
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, keys[i], 100), i * 480));
            track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, keys[i], 0), i * 480 + 240));
        }
        MidiSystem.write(sequence, 0, file);
        return file;
    }

    /** The notes of the song as "key -> tick", in the order they start. */
    static String notesOf(Sequence sequence)
    {
        StringBuilder notes = new StringBuilder();
        for (MidiEvent event : SequenceRenderer.sortedEvents(sequence))
        {
            MidiMessage message = event.getMessage();
            if (message instanceof ShortMessage && ((ShortMessage) message).getCommand() == ShortMessage.NOTE_ON)
                notes.append(notes.length() > 0 ? ", " : "").append(((ShortMessage) message).getData1()).append(" -> ").append(event.getTick());
        }
        return notes.toString();
    }

    private static byte[] meta(Sequence sequence, int type)
    {
        for (MidiEvent event : SequenceRenderer.sortedEvents(sequence))
        {
            if (event.getMessage() instanceof MetaMessage && ((MetaMessage) event.getMessage()).getType() == type)
                return ((MetaMessage) event.getMessage()).getData();
        }
        return new byte[0];
    }

    private static int notes(MidiEditorPanel roll)
    {
        int count = 0;
        for (int i = 0; i < roll.pianoRoll.getComponentCount(); i++)
            count += roll.pianoRoll.getComponent(i) instanceof RoundedPanel ? 1 : 0;
        return count;
    }

    /** The item of the piano roll's menu. */
    static JMenuItem item(String text)
    {
        for (int i = 0; i < MidiManager.mainWindow.getJMenuBar().getMenuCount(); i++)
        {
            JMenu menu = MidiManager.mainWindow.getJMenuBar().getMenu(i);
            for (int k = 0; menu != null && menu.getText().equals("MIDI") && k < menu.getItemCount(); k++)
            {
                if (menu.getItem(k) != null && menu.getItem(k).getText().equals(text))
                    return menu.getItem(k);
            }
        }
        throw new AssertionError(text);
    }

    /** The loudest 16-bit sample of the sound file, 1 being full scale. */
    static double peak(File file) throws Exception
    {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file))
        {
            byte[] bytes = in.readAllBytes();
            int peak = 0;
            for (int i = 0; i + 1 < bytes.length; i += 2)
                peak = Math.max(peak, Math.abs((short) (bytes[i] & 0xff | bytes[i + 1] << 8)));
            return peak / 32768.0;
        }
    }
}
