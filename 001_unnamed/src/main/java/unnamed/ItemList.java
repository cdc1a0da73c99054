/*
 * Persists two parallel lists, clips and audio tracks, where load pairs the clip at index i with
 * the track at index i. save writes one record per clip, then each track's own data, and load
 * reads them back in that same order. load walks the clips already held rather than a stored
 * count, so the stream must come from a list of the same length. A clip whose stored source path
 * differs from its current one is reopened and swapped into its paired track. clear leaves both
 * lists null, so it must be the last call on an instance.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public final class ItemList implements Persistable {

	/**
	 * Holds Clip objects, cast on each use; load also casts them to JComponent.
	 */
	private Vector items;
	/**
	 * Holds AudioTrack objects; a reopened clip at index i uses the track at the same index.
	 */
	private Vector handlers;
	
	public ItemList() {
		this.items = new Vector(0);
		this.handlers = new Vector(0);
	}
	
	public final void addItem(Clip target) {
		this.items.add(target);
	}
	
	public final void addHandler(AudioTrack target) {
		this.handlers.add(target);
	}
	
 @Override
 public final boolean save(WriteInterface output) {
		boolean result = false;
		try {
			for (int i = 0; i < this.items.size(); i++) {
				// Record order: source path (empty when there is none), file path, title, enabled
				// flag.
				output.writeString(((Clip)this.items.get(i)).getSource() == null ? "" : ((Clip)this.items.get(i)).getSource().getPath());
				output.writeString(((Clip)this.items.get(i)).getFile().getPath());
			 output.writeString(((Clip)this.items.get(i)).getTitle());
			 output.writeBoolean(((Clip)this.items.get(i)).isEnabled());
				// This flag tells load whether the nine extended values (four doubles, five
				// booleans) follow; a clip with no source writes none.
				if (((Clip)this.items.get(i)).getSource() == null) {
					output.writeBoolean(false);
				} else {
				 output.writeBoolean(true);
					output.writeDouble(((Clip)this.items.get(i)).getStart());
					output.writeDouble(((Clip)this.items.get(i)).getEnd());
					output.writeDouble(((Clip)this.items.get(i)).getFadeIn());
					output.writeDouble(((Clip)this.items.get(i)).getFadeOut());
					output.writeBoolean(((Clip)this.items.get(i)).isLooping());
					output.writeBoolean(((Clip)this.items.get(i)).isReversed());
					output.writeBoolean(((Clip)this.items.get(i)).isMuted());
					output.writeBoolean(((Clip)this.items.get(i)).isNormalized());
					output.writeBoolean(((Clip)this.items.get(i)).isLocked());
				}
		 }
			// Track data comes after every clip record, matching the order load reads.
			for (int i = 0; i < this.handlers.size(); i++) {
				if (((AudioTrack)this.handlers.get(i)).save(output) == false) {
					// A failing track ends the save early with false, after the earlier bytes are
					// already written.
					return false;
				}
			}
			result = true;
		} catch (IOException error) {
			ErrorLog.log(new LongArrayString(new long[] { -165909903024047791L, 2536777431943812992L, 4104006049511694064L, -2082293488052415710L, 2751076012923741086L }).toString() + error);
		}
		return result;
	}

 @Override
 public final boolean load(ReadInterface input) {
		boolean result = false;
		boolean changed = false;
		boolean source = false;
		String name = null;
		try {
			for (int i = 0; i < this.items.size(); i++) {
				name = input.readString();
				changed = false;
				// A clip with no current source is always reopened; otherwise only a differing
				// path triggers it.
				if (((Clip)this.items.get(i)).getSource() == null) {
					changed = true;
				} else if (((Clip)this.items.get(i)).getSource().getPath().equals(name) == false) {
					changed = true;
				}
		 	// Detach the old source from the paired track, unload, open the stored path, then
		 	// attach the new source. A failed open returns false at once, leaving the clip
		 	// unloaded and detached.
		 	if (changed == true) {
		 		((AudioTrack)this.handlers.get(i)).removeSource(((Clip)this.items.get(i)).getSource());
		 		((Clip)this.items.get(i)).unload();
		 		if (((Clip)this.items.get(i)).open(new File(name), new Object[] { -1.0F, -1 }) == false) {
		 			return false;
		 		}
		 		((AudioTrack)this.handlers.get(i)).addSource((AudioSource2)((Clip)this.items.get(i)).getSource());
		 		((Clip)this.items.get(i)).refresh();
		 	}
			 ((Clip)this.items.get(i)).setFile(new File(input.readString()));
			 ((Clip)this.items.get(i)).setTitle(input.readString());
			 ((Clip)this.items.get(i)).setEnabled(input.readBoolean());
		 	// Because == binds tighter than =, source receives the flag read from the stream, and
		 	// it gates the same nine values save wrote.
		 	if (source = input.readBoolean() == true) {
			 	((Clip)this.items.get(i)).setStart(input.readDouble());
				 ((Clip)this.items.get(i)).setEnd(input.readDouble());
				 ((Clip)this.items.get(i)).setFadeIn(input.readDouble(), false);
				 ((Clip)this.items.get(i)).setFadeOut(input.readDouble());
				 ((Clip)this.items.get(i)).setLooping(input.readBoolean());
				 ((Clip)this.items.get(i)).setReversed(input.readBoolean());
				 ((Clip)this.items.get(i)).setMuted(input.readBoolean());
				 ((Clip)this.items.get(i)).setNormalized(input.readBoolean());
				 ((Clip)this.items.get(i)).setLocked(input.readBoolean());
		 	}
			 ((Clip)this.items.get(i)).refresh();
		 	TaskRunner.busy = true;
		 	// Only a clip sitting directly in a JLayeredPane has its parent revalidated and
		 	// repainted.
		 	if (((JComponent)this.items.get(i)).getParent() instanceof JLayeredPane) {
			((JLayeredPane)((JComponent)this.items.get(i)).getParent()).revalidate();
			((JLayeredPane)((JComponent)this.items.get(i)).getParent()).repaint();
		 }
		 	}
			// Tracks are read after all clips, in the same order save wrote them.
			for (int i = 0; i < this.handlers.size(); i++) {
				if (((AudioTrack)this.handlers.get(i)).load(input) == false) {
					return false;
				}
			}
			result =  true;
		} catch (IOException | ClassNotFoundException error) {
			// Both read failures and class lookup failures are logged, and false is returned.
			ErrorLog.log(new LongArrayString(new long[] { 1516728873441005153L, 2148391526335399689L, -6063897888089130627L, 8819243365483700687L, -4745020751473934532L }).toString() + error);
		}
		return result;
	}
	
	@Override
 public final boolean clear() {
		// Elements are removed before each reference is dropped.
		this.items.removeAllElements();
		this.items = null;
		this.handlers.removeAllElements();
		this.handlers = null;
		return true;
	}
	
}
