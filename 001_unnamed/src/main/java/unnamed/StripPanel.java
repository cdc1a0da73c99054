/*
 * Builds a vertical column of three fixed-height header rows, a layered pane of channel strips
 * inside a scroll pane, and a bottom spacer, and manages the strips array that the rest of the
 * class indexes into. Reset, read, insert and remove resize that array and add or remove strips in
 * the holder; move and reorder only permute it. Gain and pan edits from the strips, from open
 * StripDialog windows, from focus loss and from the modal dialogs all reach the strip and the
 * rack.getChannel of the same index, recording undo entries in EditHistory when asked. Saving
 * writes a strip count followed by each strip.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Serves as focus listener for the strips' gain and pan controls, so that a value still differing
 * from the saved one when a control loses focus becomes one undo step.
 */
public final class StripPanel extends JPanel implements FocusListener, FocusTarget {

    public JPanel rowOne = new JPanel();

    public JLabel rowOneLabel;
    public JPanel rowTwo;

    public JLabel rowTwoLabel;
    public JPanel rowThree;

    public JLabel rowThreeLabel;

    public JPanel bottomSpacer;
    public JScrollPane stripScroller;
    public JLayeredPane stripHolder;
    /**
     * Position i in this array is the order the handlers use, and the same i is passed to
     * rack.getChannel, so strip i and channel i are edited together.
     */
    public ViewSettings[] strips;
    public AudioEngine rack;

    /**
     * Starts as the name label of the first strip, so the constructor needs at least one strip.
     */
    public Component focusComponent;

    public StripPanel(AudioEngine engine, EditorContext keyMap, EditorContext keyMap2, EditorContext typeMap) {

        rowOne.setMinimumSize(new Dimension(0, 18));
        // The later call sets the minimum height that counts, 19 pixels (18 + 1), which becomes
        // the row's preferred and maximum height further down; row two gets 19 and row three 20
        // the same way.
        rowOne.setMinimumSize(new Dimension(0, 18 + 1));
        Colors.applyBorder(rowOne, 0, 0, 1, 0);
        rowOneLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{7309930377556349805L, -7392525105693301274L}).toString()), JLabel.RIGHT);
        rowOneLabel.setFont(Colors.labelFont);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        rowOne.setLayout(gbl);
        c.gridx = 0;
        c.gridx = 0;
        // One grid cell with weight 1 on both axes and fill BOTH lets the label take the whole
        // row, and the 5-pixel right inset keeps its right-aligned text off the row's edge.
        c.weightx = 1;
        c.weighty = 1;
        c.insets.right = 5;
        c.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(rowOneLabel, c);
        rowOne.add(rowOneLabel);

        rowTwo = new JPanel();
        rowTwo.setMinimumSize(new Dimension(0, 18));
        rowTwo.setMinimumSize(new Dimension(0, 18 + 1));
        Colors.applyBorder(rowTwo, 0, 0, 1, 0);
        rowTwoLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{-8006103555672663009L, -7818130957023675237L, 4271140058488979962L}).toString()), JLabel.RIGHT);
        rowTwoLabel.setFont(Colors.labelFont);
        GridBagLayout gbl2 = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        rowTwo.setLayout(gbl2);
        c2.gridx = 0;
        c2.gridx = 0;
        c2.weightx = 1;
        c2.weighty = 1;
        c2.insets.right = 5;
        c2.fill = GridBagConstraints.BOTH;
        gbl2.setConstraints(rowTwoLabel, c2);
        rowTwo.add(rowTwoLabel);

        rowThree = new JPanel();
        rowThree.setMinimumSize(new Dimension(0, 18));
        rowThree.setMinimumSize(new Dimension(0, 18 + 2));
        Colors.applyBorder(rowThree, 0, 0, 1, 0);
        rowThreeLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{2819488763099067755L, 2850079769930150399L}).toString()), JLabel.RIGHT);
        rowThreeLabel.setFont(Colors.labelFont);
        GridBagLayout gbl3 = new GridBagLayout();
        GridBagConstraints c3 = new GridBagConstraints();
        rowThree.setLayout(gbl3);
        c3.gridx = 0;
        c3.gridx = 0;
        c3.weightx = 1;
        c3.weighty = 1;
        c3.insets.right = 5;
        c3.fill = GridBagConstraints.BOTH;
        gbl3.setConstraints(rowThreeLabel, c3);
        rowThree.add(rowThreeLabel);

        stripHolder = new JLayeredPane();
        stripHolder.setLayout(new StripLayout(this));
        // An opaque holder paints its background colour wherever no strip covers it.
        stripHolder.setBackground(Colors.backgroundColor);
        stripHolder.setOpaque(true);

        // The strip count comes from MidiManager.defaultVolume, the same value resetStrips
        // restores and readStrips assumes for files without a stored count.
        strips = new ViewSettings[MidiManager.defaultVolume];

        // The caption prefix is joined from a decoded part and a raw part; each strip's caption is
        // that prefix plus its 1-based position, so index 0 gets the prefix followed by 1.
        String bar = StringDecoder2.decode(new LongArrayString(new long[]{4251816567723250050L, -778643054375175537L}).toString()) + new LongArrayString(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();
        for (int i = 0; i < strips.length; i++) {
            strips[i] = new ViewSettings(keyMap, keyMap2, this, typeMap, this);
            strips[i].setCaption(bar + (i + 1));
            stripHolder.add(strips[i]);
        }

        // 21 and 31 are the ScrollPaneConstants values VERTICAL_SCROLLBAR_NEVER and
        // HORIZONTAL_SCROLLBAR_NEVER, so the scroll pane shows neither bar.
        stripScroller = new JScrollPane(stripHolder, 21, 31);
        stripScroller.getVerticalScrollBar().setUnitIncrement(10);
        stripScroller.setBorder(BorderFactory.createEmptyBorder());
        stripScroller.setBackground(Colors.scrollBackground);

        bottomSpacer = new JPanel();
        bottomSpacer.setMinimumSize(new Dimension(0, 16));

        // BoxLayout along the Y axis honours maximum sizes, so rows capped at their minimum height
        // keep it while the components after them take the remaining height.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The three rows keep the heights of the arrangement's rulers beside them, also when the
        // strips do not fill the panel (a project of a few tracks).
        rowOne.setPreferredSize(rowOne.getMinimumSize());
        // The width limit is Integer.MAX_VALUE so each row still stretches across the panel.
        rowOne.setMaximumSize(new Dimension(Integer.MAX_VALUE, rowOne.getMinimumSize().height));
        rowTwo.setPreferredSize(rowTwo.getMinimumSize());
        rowTwo.setMaximumSize(new Dimension(Integer.MAX_VALUE, rowTwo.getMinimumSize().height));
        rowThree.setPreferredSize(rowThree.getMinimumSize());
        rowThree.setMaximumSize(new Dimension(Integer.MAX_VALUE, rowThree.getMinimumSize().height));
        add(rowOne);
        add(rowTwo);
        add(rowThree);
        add(stripScroller);
        add(bottomSpacer);

        // As a focus traversal policy provider, the panel uses FocusOrder for moves among its
        // descendants instead of the window's policy.
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(new FocusOrder(this));

        // Every gain and pan handler below calls rack.getChannel with a strip's index.
        rack = engine;

        focusComponent = strips[0].nameLabel;
    }

    /**
     * Brings the strip count back to MidiManager.defaultVolume, reusing existing strip objects
     * where possible. Kept strips are cleared to a fresh state, missing positions get new strips
     * added to the holder, and surplus old strips are removed from it. For example, 10 old strips
     * and a default of 8 keep and clear the first 8 and remove the last 2, while 4 old strips keep
     * 4 and add 4 new ones captioned with positions 5 to 8.
     */
    public final void resetStrips(EditorContext keyMap, EditorContext keyMap2, EditorContext typeMap) {

        // The old array is kept in stripFrom because strips is replaced before the copy.
        ViewSettings[] stripFrom = strips;
        strips = new ViewSettings[MidiManager.defaultVolume];

        String bar = StringDecoder2.decode(new LongArrayString(new long[]{4251816567723250050L, -778643054375175537L}).toString()) + new LongArrayString(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();
        for (int i = 0; i < Math.min(stripFrom.length, MidiManager.defaultVolume); i++) {
            strips[i] = stripFrom[i];
            strips[i].nameLabel.setText(StringDecoder2.decode(new LongArrayString(new long[]{2659439009716003851L, 8476843472738816611L}).toString()));
            strips[i].caption = StringDecoder2.decode(new LongArrayString(new long[]{2659439009716003851L, 8476843472738816611L}).toString());
            strips[i].muted = false;
            strips[i].soloed = false;
            strips[i].armed = false;
            strips[i].monitored = false;
            strips[i].buttonOne.setActive(false);
            strips[i].buttonTwo.setActive(false);
            strips[i].buttonThree.setActive(false);
            // Every track of a reset project is a plain one, which can be armed (insertStrip hides
            // the switch on an auxiliary track).
            strips[i].buttonThree.setVisible(true);
            // savedGain and savedPan are zeroed as well, since focusLost records an undo entry
            // whenever the live value differs from the saved one.
            strips[i].setGain(0, true);
            strips[i].setPan(0, true);
            strips[i].savedGain = 0;
            strips[i].savedPan = 0;
            // The gain and pan controls are disabled on every reused strip.
            strips[i].gainRow.control.setEnabled(false);
            strips[i].panRow.control.setEnabled(false);
            strips[i].waveform.reset();
            strips[i].setCaption(bar + (i + 1));
        }

        // Starts at the old length, so it adds nothing when the old array was already as long as
        // the default.
        for (int i = stripFrom.length; i < MidiManager.defaultVolume; i++) {
            strips[i] = new ViewSettings(keyMap, keyMap2, this, typeMap, this);
            strips[i].setCaption(bar + (i + 1));
            stripHolder.add(strips[i]);
        }

        // Runs only when the old array was longer than the default; those strips drop out of the
        // array and the holder.
        for (int i = MidiManager.defaultVolume; i < stripFrom.length; i++) {
            stripHolder.remove(stripFrom[i]);
        }
    }

    /**
     * Returns null after logging for an index outside the array, so callers must check the result.
     */
    public final ViewSettings getStrip(int i) {
        if ((i >= 0) && (i < strips.length)) {
            return strips[i];
        }

        ErrorLog.log(new LongArrayString(new long[]{ 3745393660354112976L, -450616545950891457L, 4141977834558000013L, -2606226704252840391L,
            -4861176965491782415L, -7153693361266122211L, -5891889053562954737L, 2219975595257704393L }).toString());
        return null;
    }

    /**
     * Writes the strip count as an int and then each strip in array order. Stops at the first
     * strip whose save returns false, leaving the stream partly written, and returns false; an
     * IOException is logged and also gives false.
     */
    public final boolean writeStrips(WriteInterface writer) {
        try {
            writer.writeInt(strips.length);
            for (int i = 0; i < strips.length; i++) {
                if (!strips[i].save(writer)) {
                    return false;
                }
            }

            return true;
        } catch (IOException ioe) {
            ErrorLog.log(new LongArrayString(new long[]{ 6303532556193156633L, 3873328386943710810L,
                8891262243764824584L, 8454824933051357159L, -2075481262894300515L, 97898992346314475L
            }).toString() + ioe);
        }

        return false;
    }

    /**
     * Replaces the strips' state with what the reader holds. For format version 7.12 and later the
     * stored count first resizes the array the way resetStrips does, keeping old strips in place,
     * adding new ones and removing extras; then each strip loads its own state.
     */
    public final boolean readStrips(ReadInterface reader, EditorContext keyMap, EditorContext keyMap2, EditorContext typeMap) {
        try {

            int stripCount = MidiManager.defaultVolume;

            // older files carry no strip count and use the default one
            if (FormatVersion.version >= 7.12) {
                // A negative count raises an IOException that the catch below logs, so the method
                // returns false with the array unchanged.
                stripCount = reader.readInt();
                if (stripCount < 0) {
                    throw new IOException("Invalid strip count: " + stripCount);
                }
                ViewSettings[] stripFrom = strips;
                // From here the array already has the stored size, even if a later load fails. For
                // example, 12 stored strips over 8 current ones keep the 8, add 4 new strips
                // captioned with positions 9 to 12, and then load all 12.
                strips = new ViewSettings[stripCount];

                String bar = StringDecoder2.decode(new LongArrayString(new long[]{4251816567723250050L, -778643054375175537L}).toString()) +
                    new LongArrayString(new long[]{-5078449163713616078L, -6835524657143069340L}).toString();

                for (int i = 0; i < Math.min(stripFrom.length, stripCount); i++) {
                    strips[i] = stripFrom[i];
                }

                for (int i = stripFrom.length; i < stripCount; i++) {
                    strips[i] = new ViewSettings(keyMap, keyMap2, this, typeMap, this);
                    strips[i].setCaption(bar + (i + 1));
                    stripHolder.add(strips[i]);
                }

                for (int i = stripCount; i < stripFrom.length; i++) {
                    stripHolder.remove(stripFrom[i]);
                }
            }

            // For older files stripCount stays at the default, so this loop relies on the array
            // holding at least that many strips. Returns false at the first strip whose load
            // fails; the strips before it are already loaded.
            for (int i = 0; i < stripCount; i++) {
                if (!strips[i].load(reader)) {
                    return false;
                }
            }

            return true;
        } catch (IOException ioe) {
            ErrorLog.log(new LongArrayString(new long[]{ -1962863712326938879L, 8091825286023358407L, -8522605352630636013L,
                -3931989591815507985L, -4496313222513896804L, -2009402309045874098L
            }).toString() + ioe);
        }

        return false;
    }

    /**
     * Swaps strip i with the one above it and repaints both; index 0 is left as it is and an index
     * out of range is logged. Only the array order changes, not the holder's child list.
     */
    public final void moveStripUp(int i) {
        if ((i < 0) || (i >= strips.length)) {
            ErrorLog.log(new LongArrayString(new long[]{ -7977195363618805044L, -4305545156867128001L, -7723929616375199252L,
                -6900956880200817103L, -6387495231806525782L, 3354880210710205286L,
                1272206057244707649L, 6907440575943087204L
            }).toString());
            return;
        }

        if (i == 0) {
            return;
        }

        ViewSettings swap = strips[i - 1];
        strips[i - 1] = strips[i];
        strips[i] = swap;

        strips[i - 1].revalidate();
        strips[i - 1].repaint();
        strips[i].revalidate();
        strips[i].repaint();
    }

    /**
     * Mirror of moveStripUp: swaps strip i with the one below, and the last index is left as it
     * is.
     */
    public final void moveStripDown(int i) {
        if ((i < 0) || (i >= strips.length)) {
            ErrorLog.log(new LongArrayString(new long[]{ -2692159923479504921L, -6787370764298470737L, 1735004470278102601L,
                -8068526842509698450L, 998772423599390456L, -4059864842903236344L,
                2108372979558699657L, -1189734756480509876L
            }).toString());
            return;
        }

        if (i == strips.length - 1) {
            return;
        }

        ViewSettings swap = strips[i + 1];
        strips[i + 1] = strips[i];
        strips[i] = swap;

        strips[i + 1].revalidate();
        strips[i + 1].repaint();
        strips[i].revalidate();
        strips[i].repaint();
    }

    /**
     * Permutes the strips so that new position i holds the strip that was at map[i]; map {2, 0, 1}
     * over A, B, C gives C, A, B. The copy is taken first because writing in place would read
     * slots already overwritten. map needs at least strips.length entries, each a valid index; a
     * repeated entry places one strip twice and drops another.
     */
    public final void reorderStrips(int[] map) {
        ViewSettings[] oldStrips = new ViewSettings[strips.length];
        for (int i = 0; i < strips.length; i++) {
            oldStrips[i] = strips[i];
        }

        for (int i = 0; i < strips.length; i++) {
            strips[i] = oldStrips[map[i]];
        }
    }

    /**
     * Opens a modal GainDialog for strip i and its channel and, once it closes, records one undo
     * step when the value differs from the saved gain.
     */
    public final void editStripLevel(int i) {
        Playable[] p = new Playable[2];
        p[0] = rack.getChannel(i);
        p[1] = strips[i];

        // savedGain is read before the dialog opens and the comparison below is against it, so
        // closing the dialog at the saved value records nothing.
        float savedGain = strips[i].savedGain;
        GainDialog fv = new GainDialog(p, MidiManager.mainWindow);

        fv.setValue(strips[i].gainValue);
        fv.setModal(true);
        fv.setVisible(true);
        if (fv.getValue() != savedGain) {
            // The saved gain is put back on strip and channel before the history entry is added
            // and the dialog's value applied after it, so the entry is recorded while both hold
            // the pre-dialog value.
            strips[i].setGain(savedGain, false);
            rack.getChannel(i).onGainChanged(savedGain, false);
            EditHistory.addEntry(p, StringDecoder2.decode(new LongArrayString(new long[]{5379114030816562494L, 2304829656110986162L, 3233542379189696983L, 8077040756705044838L}).toString()), (byte) 0, 0, new int[]{i});
            rack.getChannel(i).onGainChanged(fv.getValue(), false);
            strips[i].setGain(fv.getValue(), false);
            strips[i].savedGain = fv.getValue();

            MidiManager.context.remove(i);

            // Only the first StripDialog found in openWindows is updated, because the loop breaks
            // after it.
            for (int m = 0; m < MidiManager.openWindows.size(); m++) {
                if (MidiManager.openWindows.get(m) instanceof StripDialog) {
                    StripDialog sd = (StripDialog) MidiManager.openWindows.get(m);
                    sd.setStripLevel(i, fv.getValue());
                    break;
                }
            }

            MidiManager.mainWindow.refresh(false, null);
        }
    }

    /**
     * Same flow as editStripLevel for pan, with the dialog placed relative to the strip; no open
     * StripDialog is updated here.
     */
    public final void editStripPan(int i) {
        PanTarget[] p = new PanTarget[2];
        p[0] = rack.getChannel(i);
        p[1] = strips[i];

        float savedPan = strips[i].savedPan;
        PanDialog pd = new PanDialog(p, MidiManager.mainWindow);

        pd.setValue(strips[i].panValue);
        pd.setLocationRelativeTo(strips[i]);
        pd.setModal(true);
        pd.setVisible(true);
        if (pd.getValue() != savedPan) {
            // As in editStripLevel, both targets hold the saved pan while the history entry is
            // added.
            strips[i].setPan(savedPan, false);
            rack.getChannel(i).setPan(savedPan, false);
            EditHistory.addEntry(p, StringDecoder2.decode(new LongArrayString(new long[]{8840410937868904493L, 5156983696882148204L, -973353925514919055L}).toString()), (byte) 0, 0, new int[]{i});
            rack.getChannel(i).setPan(pd.getValue(), false);
            strips[i].setPan(pd.getValue(), false);
            strips[i].savedPan = pd.getValue();

            MidiManager.context.remove(i);

            MidiManager.mainWindow.refresh(false, null);
        }
    }

    /**
     * Inserts a new strip at loc, where loc equal to the length appends. An out-of-range loc is
     * logged and then clamped, so the insert still happens: with 8 strips, loc 12 becomes 8 and
     * loc -3 becomes 0. When areComponents is true the strip gets a different caption and its
     * third button is hidden. The caption carries no position number.
     */
    public final void insertStrip(int loc, boolean areComponents,
        EditorContext keyMap, EditorContext keyMap2, EditorContext typeMap) {
        if ((loc < 0) || (loc > strips.length)) {
            ErrorLog.log(new LongArrayString(new long[]{ 1720773362406831589L, -8384598516758347592L, 5283031990711865475L,
                -5103332699348663441L, -9064522548802659283L, -3729167110636267863L,
                6486144073829261349L, -190432641120475138L
            }).toString());
        }

        loc = Math.min(Math.max(loc, 0), strips.length);
        ViewSettings newStrip = new ViewSettings(keyMap, keyMap2, this, typeMap, this);
        String caption = StringDecoder2.decode(new LongArrayString(new long[]{4251816567723250050L, -778643054375175537L}).toString());
        if (areComponents) {
            caption = StringDecoder2.decode(new LongArrayString(new long[]{7687997562753247207L, -433917005428874021L, -7415277142132216806L}).toString());
        }

        newStrip.setCaption(caption);

        if (areComponents) {
            newStrip.buttonThree.setVisible(false);
        }

        // The new strip joins the end of the holder's child list whatever loc is; its place is set
        // only in the array.
        stripHolder.add(newStrip);

        ViewSettings[] newStrips = new ViewSettings[strips.length + 1];
        for (int i = 0; i < loc; i++) {
            newStrips[i] = strips[i];
        }

        newStrips[loc] = newStrip;
        for (int i = loc + 1; i < newStrips.length; i++) {
            newStrips[i] = strips[i - 1];
        }

        for (int i = 0; i < strips.length; i++) {
            strips[i] = null;
        }

        strips = newStrips;
        revalidate();
        repaint();
    }

    /**
     * Removes the strip at loc from the array and the holder, shifting later strips up by one. An
     * out-of-range loc is logged and clamped to the nearest valid index, so a strip is still
     * removed. At least one strip is needed: with none, loc clamps to -1 and the array size
     * becomes -1, which throws NegativeArraySizeException.
     */
    public final void removeStrip(int loc) {
        if ((loc < 0) || (loc > strips.length - 1)) {
            ErrorLog.log(new LongArrayString(new long[]{ -7502225326692393904L, 5484745644479204324L, -797295533428575208L,
                -2098017657394984918L, -8510963422280326577L, -2635599220265005933L,
                7608009672971418852L, -8009724214706440072L
            }).toString());
        }

        loc = Math.min(Math.max(loc, 0), strips.length - 1);
        ViewSettings[] newStrips = new ViewSettings[strips.length - 1];
        for (int i = 0; i < loc; i++) {
            newStrips[i] = strips[i];
        }

        stripHolder.remove(strips[loc]);
        for (int i = loc + 1; i < strips.length; i++) {
            newStrips[i - 1] = strips[i];
        }

        for (int i = 0; i < strips.length; i++) {
            strips[i] = null;
        }

        strips = newStrips;
        revalidate();
        repaint();
    }

    public final void setStripMuted(int i, boolean soft) {
        (strips[i]).setMuted(soft);
    }

    /**
     * Applies a gain change to strip i and its channel. gas is the new value and slider the one
     * before it; callers pass the event's value and other value, or the live and saved gain. When
     * undoable and the two differ, both targets are first set back to slider and an entry is added
     * to EditHistory with a StripHandle as third target, so it is recorded at the old value.
     */
    private void setStripPosition(int i, float gas, float slider, boolean undoable, boolean soft) {
        if (undoable) {
            if (gas != slider) {
                Playable[] p = new Playable[3];
                p[0] = rack.getChannel(i);
                p[1] = strips[i];
                p[2] = new StripHandle(i, this);

                strips[i].setGain(slider, false);
                rack.getChannel(i).onGainChanged(slider, false);
                EditHistory.addEntry(p, StringDecoder2.decode(new LongArrayString(new long[]{5379114030816562494L, 2304829656110986162L, 3233542379189696983L, 8077040756705044838L}).toString()), (byte) 0, 0, new int[]{i});
            }
        }

        // The applied gain is clamped to -40..40: gas 52 gives 40, gas -55 gives -40. The channel
        // always receives it with false, whatever soft is.
        float v = Math.min(40, Math.max(gas, -40));

        strips[i].setGain(v, soft);
        rack.getChannel(i).onGainChanged(v, false);

        // Skipped when the clamped value equals the old one, as for gas 52 over a gain already at
        // 40. With soft set, the first StripDialog is not written back, since edits coming from a
        // StripDialog arrive that way.
        if (v != slider) {
            for (int m = 0; m < MidiManager.openWindows.size(); m++) {
                if (MidiManager.openWindows.get(m) instanceof StripDialog) {
                    StripDialog sd = (StripDialog) MidiManager.openWindows.get(m);
                    if (!soft) {
                        sd.setStripLevel(i, v);
                    }
                    break;
                }
            }

            MidiManager.mainWindow.refresh(false, null);
        }
    }

    /**
     * Applies a pan change to strip i and its channel; slider and pan arrive on a percent scale
     * and are divided by 100. When undoable and they differ, both targets are first set to pan /
     * 100 and an EditHistory entry with a StripHandle is added, then the new value is applied.
     */
    private void setStripGain(int i, float slider, float pan, boolean undoable, boolean soft) {
        if (undoable) {
            if (slider != pan) {
                PanTarget[] p = new PanTarget[3];
                p[0] = rack.getChannel(i);
                p[1] = strips[i];
                p[2] = new StripHandle(i, this);

                strips[i].setPan(pan / 100, false);
                rack.getChannel(i).setPan(pan / 100, false);
                EditHistory.addEntry(p, StringDecoder2.decode(new LongArrayString(new long[]{928801661097915213L, -3889598720209452803L, -7561860658708460826L}).toString()), (byte) 0, 0, new int[]{i});
            }
        }

        // The applied pan is slider / 100 clamped to -1..1: slider 150 gives 1, slider -30 gives
        // -0.3.
        float v = Math.min(1, Math.max(slider / 100, -1));

        strips[i].setPan(v, soft);
        rack.getChannel(i).setPan(v, false);

        if (v != pan) {
            for (int m = 0; m < MidiManager.openWindows.size(); m++) {
                if (MidiManager.openWindows.get(m) instanceof StripDialog) {
                    StripDialog sd = (StripDialog) MidiManager.openWindows.get(m);
                    if (!soft) {
                        // The index is checked against the dialog's own strip list, and an index
                        // outside it is logged instead of updated.
                        if (i >= 0 && i < sd.strips.size()) {
                            ((ControlPanel2) sd.strips.get(i)).setPan(v);
                        } else {
                            ErrorLog.log(new LongArrayString(new long[]{ -7162988680616659772L, -6630472180977125808L, -7480780709219217030L,
                                -6303677343566138024L, 3780820004245055821L, -5947277027998711987L,
                                6337329236335352443L, 4819228285030697326L
                            }).toString());
                        }
                    }
                    break;
                }
            }

            MidiManager.mainWindow.refresh(false, null);
        }
    }

    @Override
    public final void valueChanged(ValueChangedEvent e) {
        for (int i = 0; i < strips.length; i++) {
            if (e.getSource() == strips[i].gainRow.slider) {
                setStripPosition(i, e.value, e.other, e.linked, false);
                return;
            }

            if (e.getSource() == strips[i].panRow.slider) {
                setStripGain(i, e.value, e.other, e.linked, false);
                return;
            }

            if (e.getSource() == strips[i].gainRow.field) {
                setStripPosition(i, e.value, e.other, e.linked, false);
                return;
            }

            if (e.getSource() == strips[i].panRow.field) {
                setStripGain(i, e.value, e.other, e.linked, false);
                return;
            }
        }

        for (int m = 0; m < MidiManager.openWindows.size(); m++) {
            if (MidiManager.openWindows.get(m) instanceof StripDialog) {
                StripDialog sd = (StripDialog) MidiManager.openWindows.get(m);
                // Dialog strips are scanned up to MidiManager.defaultVolume, and dialog strip i is
                // applied to panel strip i.
                for (int i = 0; i < MidiManager.defaultVolume; i++) {
                    if (e.getSource() == sd.getStrip(i).gainSlider.dial) {
                        setStripPosition(i, e.value, e.other, e.linked, true);
                        return;
                    }

                    if (e.getSource() == sd.getStrip(i).panSlider.dial) {
                        setStripGain(i, e.value, e.other, e.linked, true);
                        return;
                    }

                    if (e.getSource() == sd.getStrip(i).gainSlider.textField) {
                        setStripPosition(i, e.value, e.other, e.linked, true);
                        return;
                    }

                    if (e.getSource() == sd.getStrip(i).panSlider.textField) {
                        setStripGain(i, e.value, e.other, e.linked, true);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void focusGained(FocusEvent e) {
    }

    /**
     * When a gain or pan control loses focus with a live value different from the saved one, the
     * difference is committed as one undoable step and the saved value moves to the live one;
     * otherwise nothing is recorded.
     */
    @Override
    public final void focusLost(FocusEvent e) {
        for (int i = 0; i < strips.length; i++) {
            if ((e.getSource() == strips[i].gainRow.field) || (e.getSource() == strips[i].gainRow.slider)) {
                if (strips[i].gainValue != strips[i].savedGain) {
                    setStripPosition(i, strips[i].gainValue, strips[i].savedGain, true, false);
                    strips[i].savedGain = strips[i].gainValue;
                }
                return;
            }

            if ((e.getSource() == strips[i].panRow.field) || (e.getSource() == strips[i].panRow.slider)) {
                if (strips[i].panValue != strips[i].savedPan) {
                    // Pan is stored as -1..1 but the helper works in percent, so both values are
                    // scaled by 100: a live pan of 0.25 over a saved 0 passes 25 and 0, records
                    // the old 0 and applies 0.25.
                    setStripGain(i, strips[i].panValue * 100F, strips[i].savedPan * 100F, true, false);
                    strips[i].savedPan = strips[i].panValue;
                }
                return;
            }
        }

        for (int m = 0; m < MidiManager.openWindows.size(); m++) {
            if (MidiManager.openWindows.get(m) instanceof StripDialog) {
                StripDialog sd = (StripDialog) MidiManager.openWindows.get(m);
                // The indexes checked here are dialog positions, but the values compared are those
                // of the panel strip at the same index.
                for (int i = 0; i < MidiManager.defaultVolume; i++) {
                    if ((e.getSource() == sd.getStrip(i).gainSlider.textField) || (e.getSource() == sd.getStrip(i).gainSlider.dial)) {
                        if (strips[i].gainValue != strips[i].savedGain) {
                            setStripPosition(i, strips[i].gainValue, strips[i].savedGain, true, false);
                            strips[i].savedGain = strips[i].gainValue;
                        }
                        return;
                    }

                    if ((e.getSource() == sd.getStrip(i).panSlider.textField) || (e.getSource() == sd.getStrip(i).panSlider.dial)) {
                        if (strips[i].panValue != strips[i].savedPan) {
                            setStripGain(i, strips[i].panValue * 100F, strips[i].savedPan * 100F, true, false);
                            strips[i].savedPan = strips[i].panValue;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Starts the meter of each strip in array order; stopMeters stops them the same way.
     */
    public final void startMeters() {
        for (int m = 0; m < MidiManager.openWindows.size(); m++) {
            if (MidiManager.openWindows.get(m) instanceof StripDialog) {
                StripDialog sd = (StripDialog) MidiManager.openWindows.get(m);
                break;
            }
        }

        boolean verbose = FormatVersion.verbose;

        for (int i = 0; i < strips.length; i++) {
            strips[i].startMeter();
        }
    }

    public final void stopMeters() {
        for (int i = 0; i < strips.length; i++) {
            strips[i].stopMeter();
        }
    }
}
