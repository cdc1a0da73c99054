/*
 * Persists one int through a read/write stream pair. save writes the value, and clear does
 * nothing. load reads the value back and then applies it to the document model: it adds the clip
 * found at that value and selects that value on the timeline. It then empties the shared static
 * history and tells the main window that this document changed. A failed read or write is logged
 * and reported as false.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

final class IntRecord implements Persistable
{
	private int value;
	private DocumentModel owner;
	
	public IntRecord(DocumentModel owner, int value)
	{
		super();
		
		Objects.requireNonNull(owner);
		
		this.owner = owner;
		this.value = value;
	}
	
	@Override
	public final boolean save(WriteInterface stream)
	{
		try {
		// An IOException is logged along with the exception text, and the method then returns
		// false.
		stream.writeInt(value);
		
		} catch( IOException thrown ) {
			ErrorLog.log(new LongArrayString(new long[] {
				2577230962428501570L,  5780369262547874882L,  -7544121368090353612L,  7124086572284633680L,  -7489275067755257468L,  -2913696576156435685L,
				-3380818331022235178L,  -7932816198086934470L
			}).toString() + thrown);
			
			// After a failed read, the value and the model are left unchanged, because the model
			// steps below are not reached.
			return false;
		}
		
		return true;
	}
	
	@Override
	public final boolean load(ReadInterface stream)
	{
		try {
		value = stream.readInt();
		
		} catch( IOException thrown ) {
			ErrorLog.log(new LongArrayString(new long[] {
				-1496965354378773708L,  5270155391714310161L,  6665961047705991104L,  -6521154346725524793L,  -4801709617100245861L,  8732961936104653237L,
				8134303218502791889L,  -4789331368354024587L
			}).toString() + thrown);
			
			return false;
		}
		
		// The clip is looked up by the value just read and added to the owner before the timeline
		// selects the same value.
		int[] ids_track; Clip clipAt = owner.clipAt(value);
		
		owner.addClip(clipAt);
		
		owner.timeline.select(value);
		
		// The history is static, so clearing it here empties it for every DocumentModel, not only
		// this owner.
		DocumentModel.history.clear();
		
		(ids_track = new int[1])[0] = MidiManager.mainWindow.findIndex(owner);
		
		// onChange receives a one-element array holding this document's index in the main window.
		MidiManager.mainWindow.onChange(false,ids_track);
		
		return true;
	}
	
	@Override
	public final boolean clear()
	{
		// clear succeeds without resetting the stored value.
		return true;
	}
}
