package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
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
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The MIDI jobs from the start: the piano roll edits a MIDI file and saves it (J16), a MIDI take
 * of the arrangement is rendered to sound and its MIDI file exported (J17), and the scale player
 * plays on the synthesizer (J18).
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MidiJobsTest
{
    @RegisterExtension
    static final InProgram program = new InProgram();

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
            InProgram.approve(InProgram.await(JFileChooser.class), file);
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
            InProgram.approve(InProgram.await(JFileChooser.class), copy);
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
            InProgram.choose(file);
            await(() -> editor.getTrack(2).clipCount() > 0);
            MidiAudioFile clip = (MidiAudioFile) editor.getTrack(2).getClip(0);
            assertEquals(4.0, clip.getStart(), 1e-9);
            assertTrue(InProgram.peak(InProgram.mixdown(editor), 4.0, 5.0) > 0.05);

            // The clip then plays its new render, in place of the old one on the track.
            File export = new File(folder, "export.mid");
            AudioSource2 before = clip.getSource();
            InProgram.onEventThread(() -> clip.setSelected(true));
            InProgram.click(editor.menus.exportMidiItem);
            InProgram.choose(export);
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
                InProgram.button(window, "Piano roll").doClick();
                roll.scrollToStart();
            });
            File heard = play(window, folder, () -> assertTrue(roll.songModel.playing));
            assertTrue(roll.zoomModel.scale > 0.5, "" + roll.zoomModel.scale);
            InProgram.onEventThread(() -> InProgram.button(window, "Multitrack").doClick());
            assertTrue(InProgram.peak(heard, 0.0, 0.7) > 0.05);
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

    /**
     * J16, the piano roll's right-click menu: its items do what the MIDI menu's do. The grid item
     * sets the grid drawn and snapped to, fit snaps a note to it, add places a note where the menu
     * was opened, remove takes the note clicked.
     */
    @Test
    void theRightClickMenuEditsTheSong() throws Exception
    {
        program.run(Popup.class);
    }

    static final class Popup implements Callable<Object>
    {
        public Object call() throws Exception
        {
            MidiEditorPanel roll = open(song(new File(Files.createTempDirectory("midi").toFile(), "song.mid"), null, 60, 64, 67));
            InProgram.onEventThread(() -> InProgram.button(MidiManager.mainWindow, "Piano roll").doClick());
            int x = (int) (2.0 * Counters.scale.factor);
            int y = (int) ((127 - 72 + 0.5) * Counters.rowScale.factor);
            InProgram.onEventThread(rightClick(roll, roll.pianoRoll, x, y).groupItem1::doClick);
            assertEquals(1, roll.pianoRoll.beatUnit);
            // The ruler, drawn again, ticks at whole beats; the second note, a quarter of a second
            // long, fits to one tick of it.
            await(() -> roll.tempoPanel.tickWidth == roll.tempoPanel.model.step / 1000000.0);
            InProgram.onEventThread(rightClick(roll, note(roll, 64), 5, 5).actionItem4::doClick);
            assertEquals(roll.tempoPanel.tickWidth, note(roll, 64).model.getEndBeat() - note(roll, 64).model.getBeat(), 1e-3);
            InProgram.onEventThread(rightClick(roll, roll.pianoRoll, x, y).actionItem2::doClick);
            assertEquals(2.0, note(roll, 72).model.getBeat(), 1e-3);
            InProgram.onEventThread(rightClick(roll, note(roll, 60), 5, 5).actionItem3::doClick);
            assertEquals(null, note(roll, 60));
            return null;
        }

        /** Right-clicks the roll or a note and answers the menu it opens. */
        private static ContextMenu rightClick(MidiEditorPanel roll, java.awt.Component on, int x, int y) throws Exception
        {
            InProgram.onEventThread(() -> roll.mouseReleased(new MouseEvent(on, MouseEvent.MOUSE_RELEASED, 0, java.awt.event.InputEvent.BUTTON3_DOWN_MASK,
                    x, y, 1, true, MouseEvent.BUTTON3)));
            return InProgram.await(ContextMenu.class);
        }

        private static RoundedPanel note(MidiEditorPanel roll, int key)
        {
            for (java.awt.Component child : roll.pianoRoll.getComponents())
            {
                if (child instanceof RoundedPanel && ((RoundedPanel) child).model.getNote() == key)
                    return (RoundedPanel) child;
            }
            return null;
        }
    }

    /** J16, range mode: Play plays the range drawn, 0.5 s to 1 s, and stops at its end. */
    @Test
    void playPlaysTheRangeDrawn() throws Exception
    {
        program.run(Range.class);
    }

    static final class Range implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File folder = Files.createTempDirectory("midi").toFile();
            MainWindow window = MidiManager.mainWindow;
            MidiEditorPanel roll = open(song(new File(folder, "song.mid"), null, 60, 64, 67));
            int from = (int) (0.5 * Counters.scale.factor);
            int to = (int) (1.0 * Counters.scale.factor);
            InProgram.onEventThread(() -> {
                InProgram.button(window, "Piano roll").doClick();
                roll.scrollToStart();
                item("Range mode").doClick();
                roll.mousePressed(new MouseEvent(roll.pianoRoll, MouseEvent.MOUSE_PRESSED, 0, 0, from, 300, 1, false, MouseEvent.BUTTON1));
                roll.mouseDragged(new MouseEvent(roll.pianoRoll, MouseEvent.MOUSE_DRAGGED, 0, 0, to, 300, 1, false, MouseEvent.BUTTON1));
                roll.mouseReleased(new MouseEvent(roll.pianoRoll, MouseEvent.MOUSE_RELEASED, 0, 0, to, 300, 1, false, MouseEvent.BUTTON1));
                item("Select mode").doClick();
            });
            File heard = play(window, folder, () -> {});
            assertEquals(1.0, roll.zoomModel.scale, 0.15);
            InProgram.onEventThread(() -> InProgram.button(window, "Multitrack").doClick());
            try (AudioInputStream in = AudioSystem.getAudioInputStream(heard))
            {
                assertTrue(in.getFrameLength() < 0.8 * in.getFormat().getFrameRate(), "" + in.getFrameLength());
            }
            assertTrue(InProgram.peak(heard, 0.0, 0.25) > 0.05);
            return null;
        }
    }

    /** J16: a file that is no sound bank, chosen with the side panel's bank button, leaves the roll's bank in place. */
    @Test
    void aFileThatIsNoBankLeavesTheBank() throws Exception
    {
        program.run(Bank.class);
    }

    static final class Bank implements Callable<Object>
    {
        public Object call() throws Exception
        {
            MidiEditorPanel roll = MidiManager.mainWindow.pianoRoll;
            PresetList bank = roll.soundFile;
            File text = new File(Files.createTempDirectory("midi").toFile(), "text.sf2");
            Files.writeString(text.toPath(), "no sound bank");
            InProgram.click(roll.trackListPanel.browseButton);
            InProgram.choose(text);
            InProgram.answerMessage();
            assertSame(bank, roll.soundFile);
            assertTrue(bank.presets.size() > 0);
            return null;
        }
    }

    /** J16: a song that names another sound bank opens it as the roll's bank, the keyboard's too. */
    @Test
    void aSongWithAnotherBankGivesItToTheKeyboard() throws Exception
    {
        program.run(SongBank.class);
    }

    static final class SongBank implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File folder = Files.createTempDirectory("midi").toFile();
            File other = new File(folder, "other.sf2");
            Files.copy(new File(MidiManager.mainWindow.pianoRoll.soundFile.getPath()).toPath(), other.toPath());
            MidiEditorPanel roll = open(song(new File(folder, "song.mid"), other.getPath(), 60, 64));
            assertEquals(other.getPath(), roll.soundFile.getPath());
            assertSame(roll.soundFile, roll.keyboard.presetList);
            return null;
        }
    }

    /** J16: a file that is no MIDI file, opened while a song is in the roll, leaves the song and its notes on the engine once each. */
    @Test
    void aFileThatIsNoMidiLeavesTheSong() throws Exception
    {
        program.run(NoMidi.class);
    }

    static final class NoMidi implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File folder = Files.createTempDirectory("midi").toFile();
            File file = song(new File(folder, "song.mid"), null, 60, 64);
            MidiEditorPanel roll = open(file);
            File text = new File(folder, "text.mid");
            Files.writeString(text.toPath(), "no midi file");
            InProgram.click(item("Open MIDI file..."));
            InProgram.approve(InProgram.await(JFileChooser.class), text);
            InProgram.answerMessage();
            InProgram.onEventThread(() -> {});
            assertEquals(file, roll.pianoRoll.song.getFile());
            int sources = 0;
            for (int i = 0; i < 16; i++)
                sources += roll.songModel.getChannel(i).sources.size();
            assertEquals(2, sources);
            return null;
        }
    }

    /** J16: MIDI > Insert note... puts a note of another key over the selected one, a chord; it keeps the start it was given. */
    @Test
    void aChordNoteKeepsItsStart() throws Exception
    {
        program.run(Chord.class);
    }

    static final class Chord implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = song(new File(Files.createTempDirectory("midi").toFile(), "song.mid"), null, 60, 64);
            open(file);
            // The first note, key 60 from 0 s to 0.25 s, is selected; the new note is key 67 from 0 s, 0.5 s long.
            InProgram.click(item("Insert note..."));
            TimeRangeDialog dialog = InProgram.await(TimeRangeDialog.class);
            InProgram.onEventThread(() -> {
                dialog.valueCombo.setSelectedIndex(127 - 67);
                dialog.endTimePanel.millis.setText("500");
                dialog.endTimePanel.millis.postActionEvent();
            });
            InProgram.onEventThread(item("Save MIDI file")::doClick);
            String notes = notesOf(MidiSystem.getSequence(file));
            assertTrue(notes.contains("67 -> 0"), notes);
            return null;
        }
    }

    /**
     * J6 with the stand-ins' virtual MIDI input: track 2 armed with it records the notes of the
     * file it plays at their times; the take, rendered with the roll's bank, is heard in a mixdown.
     */
    @Test
    void aTrackArmedWithTheVirtualMidiInputRecordsItsNotes() throws Exception
    {
        program.run(Record.class);
    }

    static final class Record implements Callable<Object>
    {
        public Object call() throws Exception
        {
            MainWindow window = MidiManager.mainWindow;
            EditorContext editor = window.context;
            AudioEngine engine = editor.selectionHandler;
            // Three quarter notes at 120 beats per minute, at 1 s, 1.5 s and 2 s.
            Sequence sequence = new Sequence(Sequence.PPQ, 480);
            Track track = sequence.createTrack();
            int[] keys = { 72, 76, 79 };
            for (int i = 0; i < keys.length; i++)
            {
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, keys[i], 100), 960 + i * 480));
                track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, keys[i], 0), 1200 + i * 480));
            }
            File played = new File(Files.createTempDirectory("midi").toFile(), "keys.mid");
            MidiSystem.write(sequence, 0, played);
            System.setProperty("virtualmidi.input", played.getPath());
            InProgram.onEventThread(() -> {
                editor.selectTrack(1);
                for (DeviceInfo input : engine.midiInputDevices)
                {
                    if (input.getName().equals("Virtual MIDI input"))
                        engine.getChannel(1).sendChain = input;
                }
            });
            InProgram.click(editor.menus.bypassToggle);
            await(() -> editor.getTrack(1).channel.bypassed);
            // The record button (PlaybackPanel.stopButton); with recent projects, recording asks first.
            InProgram.click(window.playback.stopButton);
            for (int i = 0; i < 100 && !engine.playing; i++)
            {
                for (java.awt.Window shown : java.awt.Window.getWindows())
                {
                    if (shown instanceof ProjectChooser && shown.isShowing())
                        InProgram.onEventThread(((ProjectChooser) shown).getRootPane().getDefaultButton()::doClick);
                }
                Thread.sleep(50);
            }
            Thread.sleep(3000);
            InProgram.click(window.playback.recordButton);
            // The take names no sound bank: asked for one, the roll's is chosen.
            javax.swing.JOptionPane question = InProgram.await(javax.swing.JOptionPane.class);
            InProgram.onEventThread(() -> question.setValue(question.getOptions()[0]));
            InProgram.choose(new File(window.pianoRoll.soundFile.getPath()));
            await(() -> editor.getTrack(1).clipCount() > 0);
            System.clearProperty("virtualmidi.input");
            MidiAudioFile take = (MidiAudioFile) editor.getTrack(1).getClip(0);
            assertEquals("72 -> 48, 76 -> 72, 79 -> 96", notesOf(MidiSystem.getSequence(take.getFile())));
            assertTrue(InProgram.peak(take.outputFile, 1.0, 1.25) > 0.05);
            assertTrue(InProgram.peak(InProgram.mixdown(editor), take.getStart() + 2.0, take.getStart() + 2.25) > 0.05);
            InProgram.click(editor.menus.bypassToggle);
            await(() -> !editor.getTrack(1).channel.bypassed);
            return null;
        }
    }

    /** Opens the song in the piano roll with MIDI > Open MIDI file...; answers the roll once the notes are in it. */
    static MidiEditorPanel open(File file) throws Exception
    {
        MidiEditorPanel roll = MidiManager.mainWindow.pianoRoll;
        InProgram.click(item("Open MIDI file..."));
        InProgram.approve(InProgram.await(JFileChooser.class), file);
        for (int i = 0; i < 100 && (!file.equals(roll.pianoRoll.song.getFile()) || notes(roll) == 0); i++)
            Thread.sleep(50);
        return roll;
    }

    /**
     * Plays the piano roll's song with the transport's play button, heard on the virtual card in
     * heard.wav in the folder; the check runs while it plays. Waits up to 5 s for the end of it and
     * answers the file heard.
     */
    static File play(MainWindow window, File folder, Runnable check) throws Exception
    {
        File heard = new File(folder, "heard.wav");
        System.setProperty("virtualcard.output", heard.getPath());
        InProgram.onEventThread(window.playback.playButton::doClick);
        System.clearProperty("virtualcard.output");
        check.run();
        for (int i = 0; i < 100 && !window.playback.playButton.isEnabled(); i++)
            Thread.sleep(50);
        return heard;
    }

    /** Waits up to 10 s for the condition; the program's notices meanwhile are closed. */
    static void await(java.util.function.BooleanSupplier condition) throws Exception
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            for (java.awt.Window window : java.awt.Window.getWindows())
            {
                if (window.isShowing() && InProgram.find(window, javax.swing.JOptionPane.class) != null)
                    InProgram.onEventThread(window::dispose);
            }
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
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
