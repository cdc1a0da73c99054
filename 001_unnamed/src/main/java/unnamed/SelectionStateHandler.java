/*
 * Undo-stack record of one track index. save writes it as a single int. load reads it back, flips
 * that channel's solo state with solo(), and copies the resulting flag into the routing and into
 * the track controls' solo toggle; it then selects the track and refreshes the panel. clear has
 * nothing to release and just returns true.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Objects;

// -----------------------------------------------------------------
// SelectionStateHandler - saves/restores a track index on the undo
// stack; loading toggles that track's solo state and selects it.
// -----------------------------------------------------------------
final class SelectionStateHandler implements Persistable {

    /**
     * Index into mixer.channels and the routing; load uses it without a range check.
     */
    private int value;
    private ViewPanel owner;

    public SelectionStateHandler(ViewPanel owner, int value) {
        this.owner = Objects.requireNonNull(owner);
        this.value = value;
    }

    @Override
    public final boolean save(WriteInterface output) {
        try {
            output.writeInt(value);
            return true;
        }
        catch (IOException e) {
            ErrorLog.log(new LongArrayString(new long[]{-3701743242802908531L, 3133517444851910465L,
                    -8191779115674076406L, -8453311424799635995L, -1993827891061345219L, 5883475998219671670L,
                    1925344774247717598L}).toString() + e);
            return false;
        }
    }

    @Override
    public final boolean load(ReadInterface input) {
        try {
            // When the read fails, value keeps its old content and no mixer or view state is
            // changed.
            value = input.readInt();
        }
        catch (IOException e) {
            ErrorLog.log(new LongArrayString(new long[]{779118019332011129L, 1153317225432139604L,
                    -6656219967817486844L, 7448213309771882849L, 5170150577246278672L, -4762714334215103265L,
                    5116699036806068335L}).toString() + e);
            return false;
        }
        MixerState mixerState = owner.mixer;
        // solo() must run first, because the next two lines read the flag it leaves, which keeps
        // the routing and the toggle in step with the channel. Example: solo is false before and
        // true after, so true is passed to both.
        mixerState.channels.get(value).solo();
        owner.mixer.routing.setSolo(value, owner.mixer.channels.get(value).solo);
        owner.trackControls.soloToggle.setState(owner.mixer.channels.get(value).solo);
        owner.selectIndex(value);
        owner.refreshAll();
        return true;
    }

    @Override
    public final boolean clear() {
        return true;
    }
}
