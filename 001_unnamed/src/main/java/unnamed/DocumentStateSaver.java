/*
 * Snapshots one track and restores it. select copies the track's gain, pan, mute, solo and bypass
 * flags, clips, effect slots, selected effect and any sidechain settings from the editor. load
 * puts all of these back and refreshes the strip, headers, menus and open strip dialogs. select
 * must run before save or load, since both walk the arrays it fills. save writes only the effect
 * slots, and load reads them back in the same order.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Objects;

public class DocumentStateSaver implements Persistable
{
    /**
     * Filled by select from the track's document in clip order; null after clear.
     */
    private Clip[] clips;
    /**
     * One entry per effect, each carrying the track index and the effect's position, so load can
     * reinsert every effect where it was.
     */
    private IndexedEffectEdit[] effectSlots;
    /**
     * Track index set by select; load, and NamedStateSaver before it, use it to find the strip and
     * the channel.
     */
    public int index;
    private boolean muted;
    private boolean soloed;
    private boolean bypassed;
    private float gain;
    private float pan;
    /**
     * Effect that was selected in the strip's list when select ran; load selects it again through
     * setEffects.
     */
    private int selectedIndex;
    private Point2DList pointsA;
    private Point2DList pointsB;
    /**
     * Taken with copyFrom into a new object when the channel had a sidechain, otherwise null.
     */
    private ExtraState extra;
    private EditorContext editor;
    
    public DocumentStateSaver(final EditorContext editorContext) {
        this.editor = Objects.requireNonNull(editorContext);
    }
    
    public final void select(final int index) {
        this.index = index;
        this.gain = this.editor.selectionHandler.getChannel(index).getGain2();
        this.pan = this.editor.selectionHandler.getChannel(index).getPan();
        this.muted = this.editor.selectionHandler.getChannel(index).muted;
        this.soloed = this.editor.selectionHandler.getChannel(index).soloed;
        this.bypassed = this.editor.selectionHandler.getChannel(index).bypassed;
        // The array is sized from the clip count first and then filled by position.
        this.clips = new Clip[this.editor.columnHeaders.getDocument(index).clips.size()];
        for (int i = 0; i < this.editor.columnHeaders.getDocument(index).clips.size(); ++i) {
            this.clips[i] = this.editor.columnHeaders.getDocument(index).getClip(i);
        }
        this.effectSlots = new IndexedEffectEdit[this.editor.selectionHandler.getChannel(index).getEffects().size()];
        for (int j = 0; j < this.editor.selectionHandler.getChannel(index).getEffects().size(); ++j) {
            // Each effect keeps its list position j, so the slot for the third effect records
            // index 2.
            this.effectSlots[j] = new IndexedEffectEdit(index, j, (EffectSlot) this.editor.selectionHandler.getChannel(index).getEffects().get(j));
        }
        this.selectedIndex = this.editor.rowHeaders.getStrip(index).effectList.getSelectedIndex();
        this.extra = null;
        // With no sidechain, extra stays null and load leaves the channel's sidechain untouched.
        if (this.editor.selectionHandler.getChannel(index).sidechain != null) {
            this.extra = new ExtraState();
            this.extra.copyFrom(this.editor.selectionHandler.getChannel(index).sidechain);
        }
    }
    
    @Override
    public boolean save(final WriteInterface writeInterface) {
        // Stops at the first slot that fails to write; the slots before it have already been
        // written.
        for (int i = 0; i < this.effectSlots.length; ++i) {
            if (!this.effectSlots[i].save(writeInterface)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public boolean load(final ReadInterface readInterface) {
        // Each clip goes back into the document and its source back into the channel, and the
        // clip's file and source paths are handed to the export locator.
        for (int i = 0; i < this.clips.length; ++i) {
            this.editor.columnHeaders.getDocument(this.index).addClip(this.clips[i]);
            this.editor.selectionHandler.getChannel(this.index).addSource((AudioSource2) this.clips[i].getSource());
            ExportUtils.locator.process(new File(this.clips[i].getFile().getPath()), new File(this.clips[i].getSource().getPath()), null, 0.0f, 0.0f, null, null, false, false, false, false, true, null);
        }
        for (int j = 0; j < this.effectSlots.length; ++j) {
            // A failed slot read ends load with the clips and any earlier slots already restored.
            if (!this.effectSlots[j].load(readInterface)) {
                return false;
            }
            // Slots are inserted in ascending index order, so each one lands where it was when the
            // list was full; slots 0, 1 and 2 return to positions 0, 1 and 2.
            this.editor.selectionHandler.getChannel(this.index).getEffects().insertElementAt(this.effectSlots[j].effect, this.effectSlots[j].index);
        }
        this.editor.rowHeaders.getStrip(this.index).setEffects(this.editor.selectionHandler.getChannel(this.index).getEffects(), this.selectedIndex);
        // Gain and pan each go to three places: shown on the strip, stored as the strip's saved
        // value, and passed to the channel.
        this.editor.rowHeaders.getStrip(this.index).setGain(this.gain, true);
        this.editor.rowHeaders.getStrip(this.index).savedGain = this.gain;
        this.editor.selectionHandler.getChannel(this.index).onGainChanged(this.gain, false);
        this.editor.rowHeaders.getStrip(this.index).setPan(this.pan, true);
        this.editor.rowHeaders.getStrip(this.index).savedPan = this.pan;
        this.editor.selectionHandler.getChannel(this.index).setPan(this.pan, false);
        // Buttons are refreshed only when the snapshot had the flag on and the strip now has it
        // off, so a flag that is already on is not flipped. The header and menu are then set from
        // the strip's new state.
        if (this.muted && !this.editor.rowHeaders.getStrip(this.index).muted) {
            this.editor.rowHeaders.getStrip(this.index).refreshMuteButton();
            this.editor.columnHeaders.setTrackMuted(this.index, this.editor.rowHeaders.getStrip(this.index).muted);
            this.editor.menus.muteToggle.setState(this.editor.rowHeaders.getStrip(this.index).muted);
        }
        if (this.soloed && !this.editor.rowHeaders.getStrip(this.index).soloed) {
            this.editor.rowHeaders.getStrip(this.index).refreshSoloButton();
            this.editor.columnHeaders.setTrackSoloed(this.index, this.editor.rowHeaders.getStrip(this.index).soloed);
            this.editor.menus.soloToggle.setState(this.editor.rowHeaders.getStrip(this.index).soloed);
        }
        // Bypass is compared against the strip's armed field, which is also what the header and
        // menu are set from.
        if (this.bypassed && !this.editor.rowHeaders.getStrip(this.index).armed) {
            this.editor.rowHeaders.getStrip(this.index).refreshBypassButton();
            this.editor.columnHeaders.setTrackBypassed(this.index, this.editor.rowHeaders.getStrip(this.index).armed);
            this.editor.menus.bypassToggle.setState(this.editor.rowHeaders.getStrip(this.index).armed);
        }
        // Needs both a live sidechain and a saved copy; if either is missing, nothing is copied.
        if (this.editor.selectionHandler.getChannel(this.index).sidechain != null && this.extra != null) {
            this.editor.selectionHandler.getChannel(this.index).sidechain.copyFrom(this.extra);
        }
        // refresh the strip names in every open strip dialog
        for (int k = 0; k < MidiManager.dialogs.size(); ++k) {
            if (MidiManager.dialogs.get(k) instanceof StripDialog) {
                final StripDialog stripDialog = (StripDialog) MidiManager.dialogs.get(k);
                // One name per strip, from 0 up to MidiManager.defaultVolume, which serves as the
                // strip count here.
                final String[] names = new String[MidiManager.defaultVolume];
                for (int l = 0; l < MidiManager.defaultVolume; ++l) {
                    names[l] = this.editor.rowHeaders.getStrip(l).name;
                }
                stripDialog.setStrips(names, new FocusTarget[] { this.editor.rowHeaders }, new FocusListener[] { this.editor, this.editor.rowHeaders }, new ActionListener[] { this.editor });
            }
        }
        return true;
    }
    
    @Override
    public boolean clear() {
        // Index, gain, pan and the flags are kept; only the object references are dropped.
        this.clips = null;
        this.effectSlots = null;
        this.pointsA = null;
        this.pointsB = null;
        this.extra = null;
        return true;
    }
}
