package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.util.Objects;

/**
 * Holds clips to put back into the owner; writing stores nothing.
 */
final class RecordArray implements Persistable
{
	public Clip[] records;
	private DocumentModel owner;
	
	public RecordArray(DocumentModel owner)
	{
		super();

		Objects.requireNonNull(owner);

		this.owner = owner;

		records = null;
	}

	@Override
	public final boolean save(WriteInterface stream)
	{
		return true;
	}

	@Override
	public final boolean load(ReadInterface stream)
	{
		// With no records, reading does nothing and still reports success.
		if( records == null )
			return true;

			for( int i = 0; i < records.length; i++ )
			{
				Clip element = records[i];

				// Each clip's index is marked before the clip is added, then the clip is released.
				owner.timeline.mark(element.getIndex());

				owner.addClip(element);

				element.release();

				// Its source goes back on the row's track and its overview is made again (the
				// clip is on the row already, which place leaves as it is).
				owner.place(element);
			}

			// The current position is marked last, after every clip is back in place.
			owner.timeline.mark(owner.timeline.position());

			owner.revalidate();
			owner.repaint();

		return true;
	}

	@Override
	public final boolean clear()
	{
		// Releases and clears every record, then drops the array; records must not be null here.
		for( int i = 0; i < records.length; i++ )
		{
			records[i].release();
			records[i] = null;
		}

		records = null;

		return true;
	}
}
