package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.util.Objects;

/**
 * Undo of deleting a track. setTrack takes a snapshot of the track before it goes: its clips,
 * effects, gain, pan, switches and name. Undo makes the track again at its old place and puts the
 * snapshot back.
 */
final class TrackRemovalState implements Persistable
{
    private EditorContext editor;
    private NamedStateSaver snapshot;

    public TrackRemovalState(EditorContext editorContext)
    {
        this.editor = Objects.requireNonNull(editorContext);
        this.snapshot = null;
    }

    /** Takes the snapshot of the track at index; call it before the track is deleted. */
    public final void setTrack(int index)
    {
        this.snapshot = new NamedStateSaver(this.editor, this.editor.selectionHandler.getChannel(index).sidechain != null, this.editor.rowHeaders.getStrip(index).name);
        this.snapshot.select(index);
    }

    @Override
    public final boolean save(WriteInterface writeInterface)
    {
        return this.snapshot != null && this.snapshot.save(writeInterface);
    }

    @Override
    public final boolean load(ReadInterface readInterface)
    {
        return this.snapshot != null && this.snapshot.load(readInterface);
    }

    @Override
    public final boolean clear()
    {
        if (this.snapshot != null)
            this.snapshot.clear();
        this.snapshot = null;
        return true;
    }
}
