package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The multitrack project as a user works it (J1, J11, J15): saved and opened again, an arrangement
 * edit undone, the format versions of reading, a file that is no project. Each runs in a program of
 * its own, started and loaded as the README's start does it.
 */
class ProjectJobsTest {

	@Test
	void saveThenOpenRestoresTracksClipsAndSettings() throws Throwable {
		inProgram("saveThenOpen");
	}

	@Test
	void fadesAndReverseAreHeardAndKeptBySaving() throws Throwable {
		inProgram("fadesAndReverse");
	}

	@Test
	void deletedTrackComesBackByUndo() throws Throwable {
		inProgram("deleteThenUndo");
	}

	@Test
	void levelAndPanTypedIntoAStripSetTheTrack() throws Throwable {
		inProgram("typedLevelAndPan");
	}

	@Test
	void soloLeavesTheOtherTracksUnheard() throws Throwable {
		inProgram("solo");
	}

	@Test
	void deletedClipComesBackOnItsTrackByUndo() throws Throwable {
		inProgram("deleteClipThenUndo");
	}

	@Test
	void levelDialogSetsTheTrackAsItChangesAndUndoGivesTheOldLevel() throws Throwable {
		inProgram("levelDialog");
	}

	@Test
	void stripCountIsReadFromVersion712On() throws Throwable {
		inProgram("stripCount");
	}

	@Test
	void gainAutomationAfterANewTrackCountShowsItsLaneAndIsHeard() throws Throwable {
		inProgram("automationAfterTrackCount");
	}

	@Test
	void newProjectStartsWithoutTheOldGainAutomation() throws Throwable {
		inProgram("newAfterAutomation");
	}

	@Test
	void fileThatIsNoProjectIsRefused() throws Throwable {
		inProgram("refused");
	}

	private static void inProgram(String job) throws Throwable {
		PlaceholderArtLoader loader = new PlaceholderArtLoader();
		Thread.currentThread().setContextClassLoader(loader);
		try {
			loader.loadClass(Jobs.class.getName()).getMethod(job).invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** The jobs, run inside the started program's classes. */
	public static final class Jobs {
		static MainWindow window;
		static EditorContext editor;

		public static void saveThenOpen() throws Exception {
			start();
			File one = wav("one"), two = wav("two"), project = File.createTempFile("project", ".prj");
			project.deleteOnExit();
			onEdt(() -> {
				editor.columnHeaders.addFile(one, 0, 0.0);
				editor.columnHeaders.addFile(two, 1, 1.5);
				editor.selectTrack(1);
				editor.menus.muteToggle.doClick();
				editor.menus.raiseLevelItem.doClick();
				assertTrue(editor.saveProject(project));
				editor.menus.newItem().doClick();
			});
			assertEquals(0, editor.getTrack(1).clipCount());
			assertFalse(editor.rowHeaders.getStrip(1).muted);
			onEdt(() -> {
				editor.columnHeaders.addFile(one, 1, 3.0);
				assertTrue(editor.openProject(project));
			});
			assertEquals(1, editor.getTrack(1).clipCount());
			assertEquals(1, editor.selectionHandler.getChannel(1).sources.size());
			assertEquals(one.getName(), editor.getTrack(0).clipAt(0).getFile().getName());
			assertEquals(two.getName(), editor.getTrack(1).clipAt(0).getFile().getName());
			assertEquals(1.5, editor.getTrack(1).clipAt(0).getStart(), 1e-9);
			assertTrue(editor.rowHeaders.getStrip(1).muted);
			assertEquals(1.0f, editor.selectionHandler.getChannel(1).getGain2());
			window.dispose();
		}

		/**
		 * A rising ramp, reversed, faded in and out (a second each) by the Edit menu, falls in the
		 * mixdown between its fades; saved and opened again it mixes the same.
		 */
		public static void fadesAndReverse() throws Exception {
			start();
			File ramp = wav("ramp"), project = File.createTempFile("project", ".prj");
			project.deleteOnExit();
			onEdt(() -> {
				editor.columnHeaders.addFile(ramp, 0, 0.0).setSelected(true);
				editor.menus.reverseItem.doClick();
				editor.menus.fadeInItem().doClick();
				editor.menus.fadeOutItem().doClick();
				assertTrue(editor.saveProject(project));
			});
			for (int pass = 0; pass < 2; pass++) {
				File mix = InProgram.mixdown(editor);
				// The level at t is 0.5 (3 - t) / 3 times the fades.
				assertEquals(0.5 * 2.5 / 3 * 0.5, InProgram.peak(mix, 0.5, 0.501), 0.005);
				assertEquals(0.5 * 1.5 / 3, InProgram.peak(mix, 1.5, 1.501), 0.005);
				assertEquals(0.5 * 0.5 / 3 * 0.5, InProgram.peak(mix, 2.5, 2.501), 0.005);
				onEdt(() -> {
					editor.menus.newItem().doClick();
					assertTrue(editor.openProject(project));
				});
			}
			window.dispose();
		}

		public static void deleteThenUndo() throws Exception {
			start();
			File one = wav("one"), two = wav("two");
			onEdt(() -> {
				editor.columnHeaders.addFile(one, 0, 0.0);
				editor.columnHeaders.addFile(two, 1, 0.0);
				editor.selectTrack(0);
				editor.menus.deleteTrackItem.doClick();
			});
			assertEquals(two.getName(), editor.getTrack(0).clipAt(0).getFile().getName());
			assertNotEquals(StringDecoder2.decode("Undo Add Clip"), editor.menus.undoItem().getText());
			onEdt(() -> editor.menus.undoItem().doClick());
			assertEquals(50, MidiManager.defaultVolume);
			assertEquals(one.getName(), editor.getTrack(0).clipAt(0).getFile().getName());
			assertEquals(two.getName(), editor.getTrack(1).clipAt(0).getFile().getName());
			assertEquals(StringDecoder2.decode("Undo Add Clip"), editor.menus.undoItem().getText());
			window.dispose();
		}

		/** -6 typed into track 1's level box and -50 into its pan box, each box then left; undone. */
		public static void typedLevelAndPan() throws Exception {
			start();
			ViewSettings strip = editor.rowHeaders.getStrip(0);
			AudioTrack track = editor.selectionHandler.getChannel(0);
			type(strip.gainRow.field, "-6", strip.panRow.field);
			type(strip.panRow.field, "-50", strip.gainRow.field);
			assertEquals(-6.0f, track.getGain2());
			assertEquals(-0.5f, track.getPan());
			assertEquals("-6.0", strip.gainRow.field.getText());
			onEdt(() -> editor.menus.undoItem().doClick());
			onEdt(() -> editor.menus.undoItem().doClick());
			assertEquals(0.0f, track.getGain2());
			assertEquals(0.0f, track.getPan());
			window.dispose();
		}

		/** Solo on track 2 leaves track 1 unheard: switched, undone, saved and opened, and the soloed track deleted. */
		public static void solo() throws Exception {
			start();
			File project = File.createTempFile("solo", ".prj");
			project.deleteOnExit();
			AudioEngine engine = editor.selectionHandler;
			onEdt(() -> {
				editor.selectTrack(1);
				editor.menus.soloToggle.doClick();
			});
			assertTrue(engine.getChannel(0).soloMuted && engine.getChannel(1).soloed);
			onEdt(() -> editor.menus.undoItem().doClick());
			assertFalse(engine.getChannel(0).soloMuted);
			onEdt(() -> {
				editor.menus.soloToggle.doClick();
				assertTrue(editor.saveProject(project));
				editor.menus.newItem().doClick();
			});
			assertFalse(engine.getChannel(0).soloMuted);
			onEdt(() -> assertTrue(editor.openProject(project)));
			assertTrue(engine.getChannel(0).soloMuted && engine.getChannel(1).soloed);
			onEdt(() -> {
				editor.selectTrack(1);
				editor.menus.deleteTrackItem.doClick();
			});
			assertFalse(engine.getChannel(0).soloMuted);
			window.dispose();
		}

		/** Edit > Delete takes the selected clip off its track; Undo puts it back, played and drawn. */
		public static void deleteClipThenUndo() throws Exception {
			start();
			File one = wav("one");
			AudioTrack track = editor.selectionHandler.getChannel(0);
			onEdt(() -> {
				editor.columnHeaders.addFile(one, 0, 0.0).setSelected(true);
				editor.menus.deleteItem.doClick();
			});
			assertEquals(0, editor.getTrack(0).clipCount());
			assertEquals(0, track.sources.size());
			onEdt(() -> editor.menus.undoItem().doClick());
			Clip clip = editor.getTrack(0).clipAt(0);
			assertEquals(1, track.sources.size());
			assertEquals(clip.getSource(), track.sources.get(0));
			for (int i = 0; i < 100 && clip.getRendered() == null; i++)
				Thread.sleep(50);
			assertNotNull(clip.getRendered());
			window.dispose();
		}

		/** Track > Level: a key step in the gain dialog is heard at once and kept when it closes; undo gives 0 dB back. */
		public static void levelDialog() throws Exception {
			start();
			AudioTrack track = editor.selectionHandler.getChannel(0);
			SwingUtilities.invokeLater(() -> editor.menus.stripLevelItem.doClick());
			GainDialog[] dialog = new GainDialog[1];
			for (int i = 0; i < 200 && dialog[0] == null; i++) {
				Thread.sleep(50);
				for (Window shown : Window.getWindows())
					if (shown instanceof GainDialog && shown.isShowing())
						dialog[0] = (GainDialog) shown;
			}
			JTextField field = dialog[0].gainField;
			onEdt(() -> field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0))).actionPerformed(null));
			assertEquals(-1.0f, track.getGain2());
			onEdt(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
			onEdt(() -> assertEquals(-1.0f, editor.rowHeaders.getStrip(0).savedGain));
			assertEquals(-1.0f, track.getGain2());
			onEdt(() -> editor.menus.undoItem().doClick());
			assertEquals(0.0f, track.getGain2());
			window.dispose();
		}

		/** Files before 7.12 hold no count of strips: the strips are read at the current count. */
		public static void stripCount() throws Exception {
			start();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (DataWriter out = new DataWriter(bytes)) {
				editor.rowHeaders.getStrip(0).setName("Drums");
				assertTrue(editor.rowHeaders.writeStrips(out));
			}
			editor.rowHeaders.getStrip(0).setName("");
			FormatVersion.version = 7.11;
			assertFalse(editor.rowHeaders.readStrips(new DataReader(new ByteArrayInputStream(bytes.toByteArray())), editor, editor, editor));
			FormatVersion.version = 7.12;
			assertTrue(editor.rowHeaders.readStrips(new DataReader(new ByteArrayInputStream(bytes.toByteArray())), editor, editor, editor));
			assertEquals("Drums", editor.rowHeaders.getStrip(0).name);
			window.dispose();
		}

		/** Project > Number of tracks, one more: Add Automation on track 1's gain knob works as on a fresh start. */
		public static void automationAfterTrackCount() throws Exception {
			start();
			SwingUtilities.invokeLater(() -> editor.menus.formatItem.doClick());
			ValueDialog dialog = InProgram.await(ValueDialog.class);
			int count = MidiManager.defaultVolume + 1;
			onEdt(() -> {
				InProgram.find(dialog, JSpinner.class).setValue(count);
				dialog.getRootPane().getDefaultButton().doClick();
			});
			// The new project's tracks for the count are made after the dialog's loop has ended, and
			// after the message that VST can't be loaded here.
			for (int i = 0; i < 200 && editor.columnHeaders.columns.length != count; i++) {
				Thread.sleep(50);
				closeMessages(new Vector<String>());
			}
			File ramp = wav("ramp");
			onEdt(() -> editor.columnHeaders.addFile(ramp, 0, 0.0));
			gainCurve();
			// The ramp is at 0.25 at 1.5 s, there at -60 dB.
			assertEquals(0.00025, InProgram.peak(InProgram.mixdown(editor), 1.49, 1.51), 0.0001);
			window.dispose();
		}

		/** Project > New after a gain curve on track 1: the new project's track 1 mixes dry, and Add Automation works again. */
		public static void newAfterAutomation() throws Exception {
			start();
			File ramp = wav("ramp");
			onEdt(() -> editor.columnHeaders.addFile(ramp, 0, 0.0));
			gainCurve();
			onEdt(() -> {
				editor.menus.newItem().doClick();
				editor.columnHeaders.addFile(ramp, 0, 0.0);
			});
			assertEquals(0.25, InProgram.peak(InProgram.mixdown(editor), 1.49, 1.51), 0.005);
			gainCurve();
			assertEquals(0.00025, InProgram.peak(InProgram.mixdown(editor), 1.49, 1.51), 0.0001);
			window.dispose();
		}

		public static void refused() throws Exception {
			start();
			File one = wav("one");
			Vector<String> messages = onEdt(() -> {
				editor.columnHeaders.addFile(one, 0, 0.0);
				assertFalse(editor.openProject(one));
			});
			assertTrue(messages.lastElement().endsWith(" " + one.getName()), messages.toString());
			assertEquals(1, editor.getTrack(0).clipCount());
			window.dispose();
		}

		/**
		 * Add Automation from the pop-up of a right-click on track 1's gain knob: the lane shows and
		 * the strip's Lane button is on; the lane's point at 1.5 s is dragged to the bottom (-60 dB).
		 */
		private static void gainCurve() throws Exception {
			Slider.Dial knob = editor.rowHeaders.getStrip(0).gainRow.slider;
			onEdt(() -> knob.dispatchEvent(new MouseEvent(knob, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
			JPopupMenu popup = InProgram.await(JPopupMenu.class);
			JMenuItem add = (JMenuItem) popup.getComponent(0);
			assertTrue(add.isVisible());
			onEdt(add::doClick);
			DocumentModel.Lane lane = editor.columnHeaders.trackAt(0).automationLane();
			assertTrue(lane.isVisible() && editor.rowHeaders.getStrip(0).automationButton.isEnabled());
			InProgram.dragToBottom(lane, 1.5);
		}

		/** Types the text into a box key by key, over what it holds, then goes on to the next box. */
		private static void type(JTextField box, String text, JComponent next) throws Exception {
			focus(box);
			onEdt(() -> {
				box.selectAll();
				for (char c : text.toCharArray())
					box.replaceSelection(String.valueOf(c));
			});
			focus(next);
		}

		private static void focus(JComponent component) throws Exception {
			onEdt(() -> component.requestFocusInWindow());
			for (int i = 0; i < 100 && !component.hasFocus(); i++)
				Thread.sleep(20);
			assertTrue(component.hasFocus());
		}

		private static void start() throws Exception {
			window = MainWindow.start();
			editor = window.context;
		}

		/** Half a second of silence in the project's format; "ramp": three seconds rising from 0 to half scale. */
		private static File wav(String name) throws Exception {
			AudioFormat format = editor.selectionHandler.getFormat();
			AudioFormat pcm = new AudioFormat(format.getSampleRate(), format.getSampleSizeInBits(), format.getChannels(), true, false);
			int size = pcm.getSampleSizeInBits() / 8, samples = (int) pcm.getSampleRate() * (name.equals("ramp") ? 6 : 1) / 2 * pcm.getChannels();
			byte[] data = new byte[samples * size];
			for (int i = 0; name.equals("ramp") && i < samples; i++) {
				long value = (long) (0.5 * i / samples * (1L << (8 * size - 1)));
				for (int b = 0; b < size; b++)
					data[i * size + b] = (byte) (value >> (8 * b));
			}
			File file = File.createTempFile(name, ".wav");
			file.deleteOnExit();
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), pcm, data.length / pcm.getFrameSize()), AudioFileFormat.Type.WAVE, file);
			return file;
		}

		interface Action {
			void run() throws Exception;
		}

		/**
		 * Runs an action on the event thread, as a click does; the messages the program shows
		 * meanwhile are closed and returned.
		 */
		private static Vector<String> onEdt(Action action) throws Exception {
			Vector<String> messages = new Vector<String>();
			Throwable[] thrown = new Throwable[1];
			AtomicBoolean done = new AtomicBoolean();
			SwingUtilities.invokeLater(() -> {
				try {
					action.run();
				} catch (Throwable t) {
					thrown[0] = t;
				}
				done.set(true);
			});
			for (int wait = 0; !done.get() && wait < 400; wait++) {
				Thread.sleep(50);
				closeMessages(messages);
			}
			assertTrue(done.get());
			if (thrown[0] instanceof Error) {
				throw (Error) thrown[0];
			} else if (thrown[0] != null) {
				throw (Exception) thrown[0];
			}
			return messages;
		}

		/** Closes the messages the program shows; their texts are added to the list. */
		private static void closeMessages(Vector<String> messages) {
			for (Window shown : Window.getWindows()) {
				if (shown instanceof JDialog && shown.isShowing() && ((JDialog) shown).getContentPane().getComponent(0) instanceof JOptionPane) {
					messages.add(String.valueOf(((JOptionPane) ((JDialog) shown).getContentPane().getComponent(0)).getMessage()));
					shown.dispose();
				}
			}
		}
	}
}
