package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The clip editor and its file tasks (J2, J10) and analysis (J22), from the start: the files are
 * opened, edited, saved and analysed as the clip editor's menus do it.
 */
class ClipJobsTest
{
    @RegisterExtension
    static final InProgram program = new InProgram();

    /** J2: File > Open takes an MP3 file, decodes it into a wave file beside it and shows that. */
    @Test
    void anMp3OpensAsItsDecodedWave() throws Exception
    {
        program.run(OpenMp3.class);
    }

    static final class OpenMp3 implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File mp3 = new File(System.getProperty("user.home"), "clip.mp3");
            File wave = new File(System.getProperty("user.home"), "clip.wav");
            wave.delete();
            try (InputStream in = ClipJobsTest.class.getResourceAsStream("ClipJobsTest.mp3"))
            {
                Files.write(mp3.toPath(), in.readAllBytes());
            }
            EditorPanel editor = MidiManager.mainWindow.clipEditor;
            InProgram.click(editor.toolbar.openButton);
            InProgram.choose(mp3);
            for (int i = 0; i < 100 && !wave.getPath().equals(shown(editor)); i++)
                Thread.sleep(50);
            assertEquals(wave.getPath(), shown(editor));
            AudioFileFormat format = AudioSystem.getAudioFileFormat(wave);
            assertEquals(AudioFileFormat.Type.WAVE, format.getType());
            assertEquals(1, format.getFormat().getChannels());
            // Half a second of sound, give or take the decoder's frames.
            assertEquals(0.5, format.getFrameLength() / format.getFormat().getFrameRate(), 0.1);
            return null;
        }
    }

    /** J10: Process > Normalize brings the peak to full scale; Edit > Undo brings the file before it back. */
    @Test
    void normalizeBringsThePeakToFullScaleAndUndoBringsTheFileBack() throws Exception
    {
        program.run(Normalize.class);
    }

    static final class Normalize implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = tone("normalize.wav", 8000, 1000.0, 0.25);
            EditorPanel editor = open(file);
            runTask(editor, editor.toolbar.normalizeButton);
            short[] normalized = samples(shown(editor));
            int peak = 0;
            for (short sample : normalized)
                peak = Math.max(peak, Math.abs(sample));
            assertEquals(32767, peak, 2);
            assertTrue(editor.toolbar.historyButton.isEnabled());
            runTask(editor, editor.toolbar.historyButton);
            assertEquals(file.getPath(), shown(editor));
            assertFalse(editor.toolbar.historyButton.isEnabled());
            return null;
        }
    }

    /** J10: Edit > Delete removes the selected range; what follows it moves up. */
    @Test
    void deleteRemovesTheSelectedRange() throws Exception
    {
        program.run(Delete.class);
    }

    static final class Delete implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = tone("delete.wav", 8000, 1000.0, 1.0);
            short[] before = samples(file.getPath());
            EditorPanel editor = open(file);
            select(editor, 0.25, 0.5);
            runTask(editor, editor.toolbar.deleteButton);
            short[] after = samples(shown(editor));
            // 0.25 s to 0.5 s are frames 11025 to 22050.
            assertEquals(before.length - 11025, after.length);
            assertArrayEquals(Arrays.copyOfRange(before, 22050, 22050 + 1000), Arrays.copyOfRange(after, 11025, 11025 + 1000));
            return null;
        }
    }

    /**
     * Closing an edited file asks to save it; Save writes the edit into the user's own file, not
     * into the working copy the edit made.
     */
    @Test
    void closingSavesTheEditIntoTheUsersFile() throws Exception
    {
        program.run(CloseAndSave.class);
    }

    static final class CloseAndSave implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = tone("save.wav", 8000, 1000.0, 1.0);
            EditorPanel editor = open(file);
            select(editor, 0.0, 0.5);
            runTask(editor, editor.toolbar.deleteButton);
            String working = shown(editor);
            InProgram.click(editor.toolbar.saveButton);
            JOptionPane prompt = InProgram.await(JOptionPane.class);
            // The first answer saves.
            InProgram.onEventThread(() -> prompt.setValue(prompt.getOptions()[0]));
            for (int i = 0; i < 100 && shown(editor) != null; i++)
                Thread.sleep(50);
            assertEquals(null, shown(editor));
            assertArrayEquals(samples(working), samples(file.getPath()));
            assertEquals(22050, samples(file.getPath()).length);
            return null;
        }
    }

    /**
     * J10: the edits' working copies stay while undo can open them and go once the file is saved
     * elsewhere and closed; the user's files stay as they are.
     */
    @Test
    void workingCopiesGoAndTheUsersFilesStay() throws Exception
    {
        program.run(WorkingCopies.class);
    }

    static final class WorkingCopies implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File folder = new File(System.getProperty("user.home"), "copies");
            folder.mkdirs();
            for (File old : folder.listFiles())
                old.delete();
            File file = tone("copies/st.wav", 8000, 1000.0, 1.0);
            byte[] source = Files.readAllBytes(file.toPath());
            EditorPanel editor = open(file);
            select(editor, 0.0, 0.25);
            runTask(editor, editor.toolbar.deleteButton);
            String deleted = shown(editor);
            runTask(editor, editor.toolbar.normalizeButton);
            // The number goes before the inner extension of the temporary file.
            assertEquals(new File(folder, "st_1.wav.tmp").getPath(), shown(editor));
            runTask(editor, editor.toolbar.normalizeButton);
            runTask(editor, editor.toolbar.historyButton);
            runTask(editor, editor.toolbar.historyButton);
            assertEquals(deleted, shown(editor));
            assertEquals(33075, samples(deleted).length);
            File saved = new File(folder, "saved.wav");
            InProgram.click(editor.toolbar.openRecentButton);
            InProgram.choose(saved);
            for (int i = 0; i < 100 && !saved.getPath().equals(shown(editor)); i++)
                Thread.sleep(50);
            InProgram.click(editor.toolbar.saveButton);
            for (int i = 0; i < 100 && shown(editor) != null; i++)
                Thread.sleep(50);
            assertEquals("[saved.wav, st.wav]", Arrays.toString(Arrays.stream(folder.list()).sorted().toArray()));
            assertArrayEquals(source, Files.readAllBytes(file.toPath()));
            assertEquals(33075, samples(saved.getPath()).length);
            return null;
        }
    }

    /** J22: the clip editor's strip meter moves while the file plays. */
    @Test
    void theStripMeterMovesInPlayback() throws Exception
    {
        program.run(Meter.class);
    }

    static final class Meter implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorPanel editor = open(tone("meter.wav", 16000, 1000.0, 1.0));
            Waveform meter = editor.sidePanel.gainEditor.meterPanel;
            InProgram.click(MidiManager.mainWindow.playback.playButton);
            for (int i = 0; i < 100 && meter.leftBar.peak <= 0.0f; i++)
                Thread.sleep(20);
            float peak = meter.leftBar.peak;
            InProgram.onEventThread(editor::stopPlayback);
            // About -6 dB on the 60 dB scale.
            assertEquals(54.0 / 60.0, peak, 0.05);
            return null;
        }
    }

    /** J22: Process > Spectrum shows the file's spectrum: its highest point is at the tone. */
    @Test
    void theSpectrumShowsTheTone() throws Exception
    {
        program.run(Spectrum.class);
    }

    static final class Spectrum implements Callable<Object>
    {
        public Object call() throws Exception
        {
            SpectrumDialog dialog = spectrumOfTone("spectrum.wav");
            BufferedImage plot = dialog.graphPanel.buffer;
            int top = plot.getHeight();
            int column = -1;
            for (int x = 0; x < plot.getWidth(); x++)
            {
                for (int y = 0; y < top; y++)
                {
                    if (plot.getRGB(x, y) != plot.getRGB(0, 0))
                    {
                        top = y;
                        column = x;
                    }
                }
            }
            InProgram.onEventThread(dialog::dispose);
            assertEquals(3000.0, dialog.maxFrequency * column / plot.getWidth(), 100.0);
            return null;
        }
    }

    /** J22: the spectrum's graph shrunk to the width of its margin, as a narrow window leaves it, still paints. */
    @Test
    void aNarrowSpectrumGraphPaints() throws Exception
    {
        program.run(NarrowSpectrum.class);
    }

    static final class NarrowSpectrum implements Callable<Object>
    {
        public Object call() throws Exception
        {
            SpectrumDialog dialog = spectrumOfTone("narrow.wav");
            // Painted off the event thread, the dialog closed, so that a paint that hangs fails
            // here and leaves the event thread to the other tests.
            InProgram.onEventThread(dialog::dispose);
            SpectrumGraphPanel graph = dialog.graphPanel;
            graph.setSize(30, graph.getHeight());
            Graphics g = new BufferedImage(30, graph.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics();
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> graph.paint(g));
            return null;
        }
    }

    /**
     * Process > Tempo and pitch plays the file through the card at tempo 2 and pitch 2: in half the
     * time, an octave up; Page Down in the pitch field steps the pitch down by 0.1.
     */
    @Test
    void theTempoAndPitchPlayerPlaysInHalfTheTimeAnOctaveUp() throws Exception
    {
        program.run(TempoPitch.class);
    }

    static final class TempoPitch implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorPanel editor = open(tone("tempo.wav", 16000, 1000.0, 1.0));
            InProgram.click(editor.toolbar.tempoPitchButton);
            PlaybackDialog dialog = InProgram.await(PlaybackDialog.class);
            InProgram.onEventThread(() -> {
                dialog.tempoField.setText("2");
                dialog.tempoField.postActionEvent();
                dialog.pitchField.setText("2");
                dialog.pitchField.postActionEvent();
            });
            File heard = new File(System.getProperty("user.home"), "heard.wav");
            heard.delete();
            System.setProperty("virtualcard.output", heard.getPath());
            InProgram.click(dialog.playButton);
            for (int i = 0; i < 100 && dialog.progressBar.getValue() == 0; i++)
                Thread.sleep(20);
            System.clearProperty("virtualcard.output");
            for (int i = 0; i < 200 && dialog.progressBar.getValue() > 0; i++)
                Thread.sleep(20);
            short[] played = samples(heard.getPath());
            int rises = 0;
            for (int i = 1; i < played.length; i++)
                rises += played[i - 1] < 0 && played[i] >= 0 ? 1 : 0;
            // the player holds back the last grains it has no input after
            assertEquals(0.5, played.length / 44100.0, 0.07);
            assertEquals(2000.0, rises * 44100.0 / played.length, 30.0);
            javax.swing.JTextField pitch = dialog.pitchField;
            InProgram.onEventThread(() -> {
                pitch.getActionMap().get(pitch.getInputMap().get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_PAGE_DOWN, 0))).actionPerformed(null);
                dialog.dispose();
            });
            assertEquals(1900, dialog.pitchSlider.getValue());
            assertEquals("1.9", pitch.getText());
            return null;
        }
    }

    /** The preview dialog's spectrum: each bin holds the peak of its frequency on the logarithmic axis it is drawn on. */
    @Test
    void thePreviewSpectrumHoldsTheToneInItsBin() throws Exception
    {
        program.run(PreviewBins.class);
    }

    static final class PreviewBins implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File file = tone("preview.wav", 16000, 1000.0, 1.0);
            AudioSettings settings = new AudioSettings();
            try (AudioFile audio = new AudioFile(file.getPath(), "r", false))
            {
                settings.load(audio, new ProgressDialog2(null, null));
            }
            int bins = settings.getSampleRate() / 2;
            int loudest = 0;
            for (int i = 0; i < bins; i++)
            {
                if (settings.getLeftPeak(i) > settings.getLeftPeak(loudest))
                    loudest = i;
            }
            assertEquals(1000.0, 20.0 * Math.pow(22000.0 / 20.0, (double) loudest / bins), 5.0);
            return null;
        }
    }

    /**
     * J12: Effects > Apply the effects renders a 44.1 kHz, 16 bit file in its own format, the tone
     * at its pitch; the result plays.
     */
    @Test
    void applyingTheEffectsKeepsTheFormatAndTheResultPlays() throws Exception
    {
        program.run(Apply.class);
    }

    static final class Apply implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorPanel editor = open(tone("apply.wav", 16000, 1000.0, 1.0));
            runTask(editor, editor.toolbar.removeEffectButton);
            File applied = new File(shown(editor));
            AudioFormat format = AudioSystem.getAudioFileFormat(applied).getFormat();
            assertEquals(44100f, format.getSampleRate());
            assertEquals(16, format.getSampleSizeInBits());
            short[] samples = samples(applied.getPath());
            int crossings = 0;
            for (int i = format.getChannels(); i < samples.length; i += format.getChannels())
                crossings += samples[i - format.getChannels()] < 0 && samples[i] >= 0 ? 1 : 0;
            assertEquals(1000, crossings, 2);
            Waveform meter = editor.sidePanel.gainEditor.meterPanel;
            InProgram.onEventThread(meter::reset);
            InProgram.click(MidiManager.mainWindow.playback.playButton);
            for (int i = 0; i < 100 && meter.leftBar.peak <= 0.0f; i++)
                Thread.sleep(20);
            float peak = meter.leftBar.peak;
            InProgram.onEventThread(editor::stopPlayback);
            assertTrue(peak > 0.0f);
            return null;
        }
    }

    /**
     * J10: Process > Pitch snap, OK: a steady 453 Hz tone, just over half a semitone above A4, goes
     * to A#4 less the 10 cent tolerance (463.5 Hz), at about its level.
     */
    @Test
    void pitchSnapMovesASteadyToneToItsNote() throws Exception
    {
        program.run(PitchSnap.class);
    }

    static final class PitchSnap implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorPanel editor = open(tone("snap.wav", 16000, 453.0, 2.0));
            String before = shown(editor);
            InProgram.click(editor.toolbar.pitchSnapButton);
            ControlPanel3 dialog = InProgram.await(ControlPanel3.class);
            InProgram.onEventThread(dialog.okButton::doClick);
            for (int i = 0; i < 200 && before.equals(shown(editor)); i++)
                Thread.sleep(50);
            short[] samples = samples(shown(editor));
            int crossings = 0;
            double sum = 0.0;
            for (int i = 44100 / 2; i < 44100 * 3 / 2; i++)
            {
                crossings += samples[i - 1] < 0 && samples[i] >= 0 ? 1 : 0;
                sum += (double) samples[i] * samples[i];
            }
            assertEquals(463.5, crossings, 1.5);
            // The input's rms is 16000 / sqrt(2) = 11314.
            assertEquals(11314.0, Math.sqrt(sum / 44100), 11314.0 * 0.4);
            return null;
        }
    }

    /** J22: View > Tempo and meter shows the measures per minute: 30 at 120 beats per minute in 4/4. */
    @Test
    void theTempoDialogShowsMeasuresPerMinute() throws Exception
    {
        program.run(Tempo.class);
    }

    static final class Tempo implements Callable<Object>
    {
        public Object call() throws Exception
        {
            InProgram.click(MidiManager.mainWindow.clipEditor.toolbar.showSettingsButton);
            SettingsDialog2 dialog = InProgram.await(SettingsDialog2.class);
            String shown = dialog.offsetField.getText();
            InProgram.onEventThread(dialog::dispose);
            assertEquals("30", shown);
            return null;
        }
    }

    /**
     * J10: a right click on the clip editor's workspace shows the pop-up; its items read as the
     * menu items of the same commands, and its Open opens a file as File > Open does.
     */
    @Test
    void thePopUpNamesItsItemsAsTheMenusAndOpensAFile() throws Exception
    {
        program.run(PopUp.class);
    }

    static final class PopUp implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorPanel editor = open(tone("shown.wav", 8000, 1000.0, 0.5));
            File file = tone("popup.wav", 8000, 1000.0, 0.5);
            WorkspacePane workspace = editor.timeline.sidePanelHolder;
            InProgram.onEventThread(() -> workspace.dispatchEvent(new MouseEvent(workspace, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3)));
            PopupItems popup = InProgram.await(PopupItems.class);
            Document2 menus = editor.toolbar;
            assertEquals(Arrays.asList(menus.openButton.getText(), menus.saveButton.getText(), menus.reloadButton.getText(), menus.openRecentButton.getText(), menus.moveUpButton.getText(), menus.moveDownButton.getText(), menus.removeEffectButton.getText(), MidiManager.mainWindow.context.columnMenuBar.automationValueItem().getText()),
                    Arrays.asList(popup.getOpenItem().getText(), popup.getCloseItem().getText(), popup.getReloadItem().getText(), popup.getSaveAsItem().getText(), popup.getMoveUpItem().getText(), popup.getMoveDownItem().getText(), popup.getRemoveItem().getText(), popup.getEditPointItem().getText()));
            InProgram.onEventThread(() -> popup.setVisible(false));
            InProgram.click(popup.getOpenItem());
            InProgram.choose(file);
            for (int i = 0; i < 100 && !file.getPath().equals(shown(editor)); i++)
                Thread.sleep(50);
            assertEquals(file.getPath(), shown(editor));
            return null;
        }
    }

    // ---- the steps a user takes ----

    /** A mono 16 bit wave file at 44100 Hz in the test home: a sine of the amplitude and frequency. */
    static File tone(String name, int amplitude, double frequency, double seconds) throws Exception
    {
        return InProgram.tone(new File(System.getProperty("user.home"), name), new AudioFormat(44100f, 16, 1, true, false), amplitude, frequency, seconds, 0.0);
    }

    static short[] samples(String path) throws Exception
    {
        byte[] bytes = AudioSystem.getAudioInputStream(new File(path)).readAllBytes();
        short[] samples = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    /** Opens the file in the clip editor, as File > Open does once the file is chosen. */
    /** Opens a 3 kHz tone under the given name, shows Process > Spectrum for it and waits for its graph. */
    static SpectrumDialog spectrumOfTone(String name) throws Exception
    {
        EditorPanel editor = open(tone(name, 16000, 3000.0, 0.5));
        InProgram.click(editor.toolbar.spectrumButton);
        SpectrumDialog dialog = InProgram.await(SpectrumDialog.class);
        for (int i = 0; i < 200 && !dialog.graphPanel.bufferReady; i++)
            Thread.sleep(20);
        return dialog;
    }

    static EditorPanel open(File file) throws Exception
    {
        InProgram.onEventThread(() -> ExportUtils.locator.process(file, file, new Vector(0), 0f, 0f, null, null, true, false, false, true, true, null));
        return MidiManager.mainWindow.clipEditor;
    }

    /** Drags over the sound from start to end seconds. */
    static void select(EditorPanel editor, double start, double end) throws Exception
    {
        InProgram.onEventThread(() -> {
            FileComponent sound = editor.timeline.documentState;
            int from = (int) Math.round(start * Counters.medium.factor);
            int to = (int) Math.round(end * Counters.medium.factor);
            long now = System.currentTimeMillis();
            sound.dispatchEvent(new MouseEvent(sound, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, from, 10, 1, false, MouseEvent.BUTTON1));
            sound.dispatchEvent(new MouseEvent(sound, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_DOWN_MASK, to, 10, 0, false, MouseEvent.BUTTON1));
            sound.dispatchEvent(new MouseEvent(sound, MouseEvent.MOUSE_RELEASED, now, 0, to, 10, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Clicks the menu item and waits until the clip editor shows another file. */
    static void runTask(EditorPanel editor, javax.swing.JMenuItem item) throws Exception
    {
        String before = shown(editor);
        InProgram.click(item);
        for (int i = 0; i < 200 && (shown(editor) == null || shown(editor).equals(before)); i++)
            Thread.sleep(50);
        assertFalse(before.equals(shown(editor)));
    }

    /**
     * The file the clip editor shows, read on the event thread (an edit reopens the document
     * there); null for none.
     */
    static String shown(EditorPanel editor) throws Exception
    {
        String[] path = new String[1];
        InProgram.onEventThread(() -> path[0] = editor.timeline.documentState == null ? null : editor.timeline.documentState.getLocator().getPath());
        return path[0];
    }
}
