package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The start, as the README runs it: the window comes up with the transport bar, the zoom bar and
 * the three editors in it.
 */
class StartTest {

	@Test
	void startShowsTheTransportAndTheThreeEditors() throws Exception {
		MainWindow.main(new String[0]);
		Frame window = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame.getClass().getName().equals(MainWindow.class.getName()) && frame.isShowing()) {
				window = frame;
			}
		}
		assertNotNull(window);
		// The window's classes come from the start's own loader, so its parts are found by name:
		// the transport, the zoom bar, the multitrack arrangement, the clip editor's view, the piano roll.
		Set<String> parts = new HashSet<String>();
		collect(window, parts);
		for (Class<?> part : new Class<?>[] { PlaybackPanel.class, ControlPanel.class, ProjectModel.class, AppFrame.class,
				MidiEditorPanel.class }) {
			assertTrue(parts.contains(part.getName()), part.getName());
		}
		window.dispose();
	}

	private static void collect(Container container, Set<String> names) {
		for (Component child : container.getComponents()) {
			names.add(child.getClass().getName());
			if (child instanceof Container) {
				collect((Container) child, names);
			}
		}
	}
}
