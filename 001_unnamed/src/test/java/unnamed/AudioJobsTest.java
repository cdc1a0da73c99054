package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.InProgram.approve;
import static unnamed.InProgram.button;
import static unnamed.InProgram.click;
import static unnamed.InProgram.find;
import static unnamed.InProgram.later;
import static unnamed.InProgram.samples;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sound jobs of the multitrack editor as a user runs them, on files the tests make and through
 * the virtual sound card: import, file browser, playback, recording, track count, mixdown and
 * bounce; then the rules they rest on. The jobs run in one window, started as MainWindow.main
 * starts it (through the placeholder art loader), so they are run by name in that loader.
 */
class AudioJobsTest {

	@TempDir
	static File dir;

	private static Class<?> jobs;

	@BeforeAll
	static void start() throws Throwable {
		System.setProperty("virtualcard.output", new File(dir, "card.wav").getPath());
		System.setProperty("virtualcard.input", Jobs.tone(new File(dir, "input.wav"), 48000, 24, 2, 2.0, 1000).getPath());
		PlaceholderArtLoader loader = new PlaceholderArtLoader();
		Thread.currentThread().setContextClassLoader(loader);
		jobs = loader.loadClass(Jobs.class.getName());
		run("start", dir);
	}

	/** The card's files lie in the folder that goes now: the other tests play without them. */
	@AfterAll
	static void stop() {
		System.clearProperty("virtualcard.output");
		System.clearProperty("virtualcard.input");
	}

	private static void run(String job, Object... args) throws Throwable {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, File.class);
		try {
			jobs.getMethod(job, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Test
	void importPutsAFileOfAnotherFormatConvertedOnATrack() throws Throwable {
		run("importFiles");
	}

	@Test
	void aFilePickedInTheBrowserGoesOnTheSelectedTrack() throws Throwable {
		run("browse");
	}

	@Test
	void playbackWritesTheMixToTheSoundCard() throws Throwable {
		run("play");
	}

	@Test
	void recordingStoresTheInputOnTheArmedTrack() throws Throwable {
		run("record");
	}

	@Test
	void loopedPlaybackStartsWithThePositionPastTheEnd() throws Throwable {
		run("loopPastTheEnd");
	}

	@Test
	void theTrackCountTakesEffectAndIsKeptWithTheProject() throws Throwable {
		run("trackCount");
	}

	@Test
	void mixdownOfTwoTracksIsTheirSum() throws Throwable {
		run("mixdown");
	}

	@Test
	void exportClipShowsTheClipInTheClipEditor() throws Throwable {
		run("exportClip");
	}

	@Test
	void bounceReplacesTheClipWithAMonoFile() throws Throwable {
		run("bounce");
	}

	@Test
	void withoutALicenceTheMixdownStopsAt30Seconds() throws Throwable {
		run("licenceCap");
	}

	/** The browser lists folders and the 44.1 kHz / 16-bit wave files only. */
	@Test
	void theBrowserListsOnly441kHz16BitWaveFiles() throws Throwable {
		File folder = new File(dir, "browsed");
		new File(folder, "sub").mkdirs();
		Jobs.tone(new File(folder, "a.wav"), 44100, 16, 2, 0.1, 440);
		Jobs.tone(new File(folder, "b.wav"), 48000, 24, 2, 0.1, 440);
		Jobs.tone(new File(folder, "c.wav"), 44100, 24, 2, 0.1, 440);
		Jobs.tone(new File(folder, "sub/d.wav"), 44100, 16, 1, 0.1, 440);
		AudioSystem.write(AudioSystem.getAudioInputStream(new File(folder, "a.wav")), AudioFileFormat.Type.AIFF, new File(folder, "e.aiff"));
		FileTreeModel model = new FileTreeModel(folder.getPath());
		SwingUtilities.invokeAndWait(() -> model.startLoading(model.getRoot()));
		Jobs.waitFor(() -> !model.isLoading());
		Object root = model.getRoot();
		assertEquals("[a.wav, sub]", Jobs.names(model, root));
		Object sub = model.getChild(root, 0).toString().equals("sub") ? model.getChild(root, 0) : model.getChild(root, 1);
		assertEquals("[d.wav]", Jobs.names(model, sub));
	}

	/** A wave file with a chunk before its data, as recorders write it, keeps that layout when it is cut. */
	@Test
	void aCutFileWithAChunkBeforeItsDataKeepsItsSamples() throws Throwable {
		File file = Jobs.tone(new File(dir, "chunked.wav"), 48000, 16, 2, 0.1, 440);
		byte[] plain = Files.readAllBytes(file.toPath());
		double[][] before = samples(file);
		byte[] chunked = new byte[plain.length + 18];
		System.arraycopy(plain, 0, chunked, 0, 36);
		System.arraycopy("LIST".getBytes("US-ASCII"), 0, chunked, 36, 4);
		chunked[40] = 10;
		System.arraycopy(plain, 36, chunked, 54, plain.length - 36);
		chunked[4] += 18;
		Files.write(file.toPath(), chunked);
		try (AudioFile cut = new AudioFile(file.getPath(), "rw", false)) {
			cut.setLength(4 * 2400);
		}
		double[][] after = samples(file);
		assertEquals(2400, after.length);
		for (int i = 0; i < after.length; i++)
			assertEquals(before[i][0], after[i][0], 1e-9, "sample " + i);
	}

	/** Runs in the program's class loader. */
	public static final class Jobs {

		static File dir;
		static MainWindow window;
		static EditorContext editor;
		static AudioEngine engine;

		public static void start(File folder) throws Exception {
			dir = folder;
			window = MainWindow.start();
			editor = window.context;
			engine = editor.selectionHandler;
			AppPaths.defaultDirectory = dir.getPath();
		}

		/** An empty project in the default format, 48 kHz / 24 bit, in view, with the first track selected. */
		static void reset() throws Exception {
			SwingUtilities.invokeAndWait(() -> {
				button(window, StringDecoder2.decode("Multitrack")).doClick();
				editor.clearAll();
				engine.setFormat(new AudioFormat(48000, 24, 2, true, false));
				editor.selectTrack(0);
			});
		}

		public static void importFiles() throws Exception {
			reset();
			File own = tone(new File(dir, "own.wav"), 48000, 24, 2, 0.5, 440);
			File other = tone(new File(dir, "other.wav"), 44100, 16, 1, 0.5, 440);
			later(() -> editor.importFiles(new File[] { own, other }));
			assertTrue(answerPane(), "the warning of the conversion");
			waitFor(() -> editor.getTrack(0).clipCount() == 2);
			Clip first = editor.getTrack(0).clipAt(0);
			Clip second = editor.getTrack(0).clipAt(1);
			assertEquals(own, first.getFile());
			assertEquals(new File(dir, "other_1.wav"), second.getFile());
			assertEquals(48000f, second.getSource().getFormat().getSampleRate());
			assertEquals(24, second.getSource().getFormat().getSampleSizeInBits());
			assertEquals(first.getEnd(), second.getStart(), 1e-9);
			assertEquals(0.5, second.getEnd() - second.getStart(), 1e-3);
		}

		public static void browse() throws Exception {
			reset();
			File folder = new File(dir, "browse");
			folder.mkdirs();
			tone(new File(folder, "a.wav"), 44100, 16, 2, 0.2, 440);
			AppPaths.lastDirectory = folder.getPath();
			SwingUtilities.invokeAndWait(() -> editor.selectTrack(2));
			click(editor.menus.browseItem);
			FileBrowserDialog browser = (FileBrowserDialog) waitForWindow(FileBrowserDialog.class);
			JTree tree = find(browser, JTree.class);
			Object root = tree.getModel().getRoot();
			waitFor(() -> tree.getModel().getChildCount(root) == 1);
			SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(new Object[] { root, tree.getModel().getChild(root, 0) })));
			click(button(browser, StringDecoder2.decode("Add to track")));
			assertTrue(answerPane(), "the warning of the conversion");
			waitFor(() -> editor.getTrack(2).clipCount() == 1);
			assertEquals(new File(folder, "a_1.wav"), editor.getTrack(2).clipAt(0).getFile());
			browser.dispose();
		}

		public static void play() throws Exception {
			reset();
			double[][] a = samples(tone(new File(dir, "a.wav"), 48000, 24, 2, 0.5, 440));
			double[][] b = samples(tone(new File(dir, "b.wav"), 48000, 24, 2, 0.5, 660));
			SwingUtilities.invokeAndWait(() -> {
				editor.columnHeaders.addFile(new File(dir, "a.wav"), 0, 0.0);
				editor.columnHeaders.addFile(new File(dir, "b.wav"), 1, 0.0);
			});
			double[][] card = samples(play(a.length));
			assertTrue(card.length >= a.length);
			for (int i = 0; i < a.length; i++)
				assertEquals(a[i][0] + b[i][0], card[i][0], 1e-5, "sample " + i);
		}

		public static void record() throws Exception {
			reset();
			SwingUtilities.invokeAndWait(() -> editor.selectTrack(3));
			click(editor.menus.bypassToggle);
			waitFor(() -> editor.getTrack(3).channel.bypassed);
			// The record button is the transport's round one (PlaybackPanel.stopButton); with recent
			// projects, recording asks first.
			click(window.playback.stopButton);
			answerUntil(() -> engine.playing);
			Thread.sleep(1000);
			click(window.playback.recordButton);
			waitFor(() -> editor.getTrack(3).clipCount() == 1);
			double[][] take = samples(editor.getTrack(3).clipAt(0).getFile());
			double[][] input = samples(new File(System.getProperty("virtualcard.input")));
			assertTrue(take.length > 24000, "half a second at least");
			for (int i = 0; i < 24000; i++)
				assertEquals(input[i][0], take[i][0], 1e-6, "sample " + i);
			// The engine has let the take go: the next start plays without recording into it.
			assertFalse(engine.inputEnabled);
			assertNull(engine.getChannel(3).getInputStream());
		}

		/** Play looped after a click on the time bar past the project's end: the start comes back. */
		public static void loopPastTheEnd() throws Exception {
			reset();
			File file = tone(new File(dir, "loop.wav"), 48000, 24, 2, 0.5, 440);
			RulerPanel bar = editor.columnHeaders.tempoBar;
			SwingUtilities.invokeAndWait(() -> {
				editor.columnHeaders.addFile(file, 0, 0.0);
				bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, 0, (int) (1.0 * Counters.zoom.factor), 5, 1, false, MouseEvent.BUTTON1));
			});
			assertTrue(engine.position > 0.5);
			// Off the event thread, so that a start that hangs fails here and leaves the other tests their window.
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> editor.startPlaybackLooped(null));
			SwingUtilities.invokeAndWait(() -> editor.stopPlayback(false));
			// The playing thread closes the card's line after the stop; the next job waits for it, as a user does.
			java.lang.reflect.Field thread = AudioEngine.class.getDeclaredField("playbackThread");
			thread.setAccessible(true);
			((Thread) thread.get(engine)).join(10000);
		}

		/** J7: the count asked for makes a project of that many tracks, saved and opened with it. */
		public static void trackCount() throws Exception {
			reset();
			trackCount(52);
			assertEquals(52, engine.channels.length);
			assertEquals(52, editor.rowHeaders.strips.length);
			assertEquals(52, engine.getMainBus().getSlotStates().length);
			File project = new File(dir, "count.project");
			SwingUtilities.invokeAndWait(() -> editor.saveProject(project));
			trackCount(2);
			later(() -> editor.openProject(project));
			answerUntil(() -> MidiManager.defaultVolume == 52 && editor.columnHeaders.columns.length == 52);
			assertEquals(52, editor.rowHeaders.strips.length);
		}

		/** Project > Number of tracks, with the count typed in. */
		static void trackCount(int count) throws Exception {
			click(editor.menus.formatItem);
			JDialog dialog = (JDialog) waitForWindow(ValueDialog.class);
			SwingUtilities.invokeAndWait(() -> find(dialog, JSpinner.class).setValue(count));
			click(dialog.getRootPane().getDefaultButton());
			answerUntil(() -> MidiManager.defaultVolume == count && editor.columnHeaders.columns.length == count);
		}

		public static void mixdown() throws Exception {
			reset();
			double[][] a = samples(tone(new File(dir, "m1.wav"), 48000, 24, 2, 0.5, 440));
			double[][] b = samples(tone(new File(dir, "m2.wav"), 48000, 24, 2, 0.5, 660));
			SwingUtilities.invokeAndWait(() -> {
				editor.columnHeaders.addFile(new File(dir, "m1.wav"), 0, 0.0);
				editor.columnHeaders.addFile(new File(dir, "m2.wav"), 1, 0.0);
			});
			click(editor.menus.exportItem());
			// The mix shows in the clip editor, in front; Save as there writes it.
			waitFor(() -> MidiManager.mode == 1 && engine.renderFile != null && engine.renderFile.getPath().equals(ClipJobsTest.shown(window.clipEditor)));
			File saved = new File(dir, "mixdown.wav");
			click(window.clipEditor.toolbar.openRecentButton);
			approve(find((JDialog) waitForWindow(JDialog.class, JFileChooser.class), JFileChooser.class), saved);
			waitFor(() -> saved.getPath().equals(ClipJobsTest.shown(window.clipEditor)));
			double[][] m = samples(saved);
			assertTrue(m.length >= a.length);
			for (int i = 0; i < a.length; i++)
				assertEquals(a[i][1] + b[i][1], m[i][1], 1e-5, "sample " + i);
		}

		/** J9: Export clip shows the selected clip's file in the clip editor, in front. */
		public static void exportClip() throws Exception {
			reset();
			File file = tone(new File(dir, "exported.wav"), 48000, 24, 2, 0.3, 440);
			SwingUtilities.invokeAndWait(() -> editor.columnHeaders.addFile(file, 0, 0.0).setSelected(true));
			click(editor.menus.exportAudioItem);
			waitFor(() -> MidiManager.mode == 1 && file.getPath().equals(ClipJobsTest.shown(window.clipEditor)));
		}

		public static void bounce() throws Exception {
			reset();
			File file = tone(new File(dir, "stereo.wav"), 48000, 24, 2, 0.3, 440);
			SwingUtilities.invokeAndWait(() -> editor.columnHeaders.addFile(file, 0, 0.0).setSelected(true));
			click(editor.menus.bounceItem);
			JDialog dialog = (JDialog) waitForWindow(RenderOptionDialog.class);
			// The count is typed, not entered, before OK.
			SwingUtilities.invokeAndWait(() -> ((JSpinner.DefaultEditor) find(dialog, JSpinner.class).getEditor()).getTextField().setText("1"));
			click(dialog.getRootPane().getDefaultButton());
			waitFor(() -> editor.getTrack(0).clipCount() == 1 && editor.getTrack(0).clipAt(0).getFile() != file);
			File bounced = editor.getTrack(0).clipAt(0).getFile();
			assertEquals(new File(dir, "stereo_1.wav"), bounced);
			assertEquals(1, AudioSystem.getAudioFileFormat(bounced).getFormat().getChannels());
			double[][] before = samples(file);
			double[][] after = samples(bounced);
			for (int i = 0; i < before.length; i++)
				assertEquals(before[i][0], after[i][0], 1e-6, "sample " + i);
		}

		public static void licenceCap() throws Exception {
			reset();
			SwingUtilities.invokeAndWait(() -> engine.setFormat(new AudioFormat(8000, 16, 2, true, false)));
			File file = tone(new File(dir, "long.wav"), 8000, 16, 2, 31.0, 440);
			SwingUtilities.invokeAndWait(() -> editor.columnHeaders.addFile(file, 0, 0.0));
			later(() -> editor.exportProject());
			assertTrue(answerPane(), "the notice of the 30 s limit");
			double seconds = samples(mix()).length / 8000.0;
			assertTrue(seconds >= 30.0 && seconds < 30.5, seconds + " s");
		}

		/** Plays the project with the transport's play button; answers what the card played. */
		static File play(int frames) throws Exception {
			click(window.playback.playButton);
			waitFor(() -> !window.playback.playButton.isEnabled());
			waitFor(() -> window.playback.playButton.isEnabled());
			File card = new File(System.getProperty("virtualcard.output"));
			// The card's header counts the frames played; it is complete when the line closes.
			waitFor(() -> {
				AudioFileFormat played = AudioSystem.getAudioFileFormat(card);
				return played.getFrameLength() >= frames && 44 + played.getFrameLength() * played.getFormat().getFrameSize() == card.length();
			});
			return card;
		}

		/** The file the mixdown wrote, once it is in the file list; it is moved out of the way. */
		static File mix() throws Exception {
			waitFor(() -> engine.renderFile != null && ExportUtils.indexOf(new File(engine.renderFile.getPath())) >= 0);
			File mix = new File(engine.renderFile.getPath());
			ExportUtils.forget(mix);
			File kept = new File(dir, "mix" + System.nanoTime() + ".wav");
			Files.move(mix.toPath(), kept.toPath());
			engine.renderFile = null;
			return kept;
		}

		// ---- sound files ----

		/** Writes a sine tone of amplitude 0.25 as a wave file. */
		public static File tone(File file, float rate, int bits, int channels, double seconds, double frequency) throws Exception {
			int frames = (int) (rate * seconds);
			int bytes = bits / 8;
			byte[] data = new byte[frames * channels * bytes];
			for (int i = 0, at = 0; i < frames; i++) {
				long value = Math.round(0.25 * Math.sin(2 * Math.PI * frequency * i / rate) * ((1L << (bits - 1)) - 1));
				for (int c = 0; c < channels; c++)
					for (int k = 0; k < bytes; k++)
						data[at++] = (byte) (value >> (8 * k));
			}
			AudioFormat format = new AudioFormat(rate, bits, channels, true, false);
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, frames), AudioFileFormat.Type.WAVE, file);
			return file;
		}

		// ---- the user's hands ----

		interface Condition {
			boolean holds() throws Exception;
		}

		static void waitFor(Condition condition) throws Exception {
			long end = System.currentTimeMillis() + 20000;
			while (!condition.holds()) {
				assertTrue(System.currentTimeMillis() < end, "timed out");
				Thread.sleep(50);
			}
		}

		/** Presses the default button of any dialog or message that shows up until the condition holds. */
		static void answerUntil(Condition condition) throws Exception {
			waitFor(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && w != window) {
						JButton button = ((JDialog) w).getRootPane().getDefaultButton();
						JButton first = button != null ? button : find((JDialog) w, JButton.class);
						SwingUtilities.invokeAndWait(() -> first.doClick());
					}
				return condition.holds();
			});
		}

		static Window waitForWindow(Class<?> type) throws Exception {
			Window[] found = new Window[1];
			waitFor(() -> {
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing())
						found[0] = w;
				return found[0] != null;
			});
			return found[0];
		}

		/** Presses the first button of the message or question that shows up; false if none does. */
		static boolean answerPane() throws Exception {
			try {
				JDialog pane = (JDialog) waitForWindow(JDialog.class, JOptionPane.class);
				JButton button = find(pane, JButton.class);
				SwingUtilities.invokeAndWait(() -> button.doClick());
				return true;
			} catch (AssertionError e) {
				return false;
			}
		}

		private static Window waitForWindow(Class<?> type, Class<? extends Component> holding) throws Exception {
			Window[] found = new Window[1];
			waitFor(() -> {
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing() && find((Container) w, holding) != null)
						found[0] = w;
				return found[0] != null;
			});
			return found[0];
		}

		static String names(FileTreeModel model, Object node) {
			String[] names = new String[model.getChildCount(node)];
			for (int i = 0; i < names.length; i++)
				names[i] = model.getChild(node, i).toString();
			Arrays.sort(names);
			return Arrays.toString(names);
		}
	}
}
