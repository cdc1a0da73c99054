package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

/**
 * Editor-side controller for the track strips that adds, removes, reorders and renders effects. It
 * records each of these edits in EditHistory and notifies MidiManager.selectionListener.
 */
public final class EditorContext  extends TrackState implements IndexedList, AutomationListener, ProgressTarget, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, Indexed
{
    /**
     * Shared by all instances, so the last option confirmed in the render dialog becomes the
     * default for the next one.
     */
    private static int defaultLimit = 10;
    StripPanel rowHeaders;
    ProjectModel columnHeaders;
    MenuHolder menus;
    ScrollBarModel columnMenuBar;
    private JPopupMenu popupMenu;
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    private Automation automation;
    AudioEngine selectionHandler = new AudioEngine(MidiManager.defaultVolume, this, false);
    private int selectedTrack;
    transient String currentName;
    transient boolean dirty;
    private transient boolean busy;
    
    private void removeSelectedEffect()
    {
        // An effect cannot be removed while playback runs on a track that renders offline; a
        // message is shown and the list is left unchanged.
        if (selectionHandler.playing)
        {
            AudioTrack track = selectionHandler.getChannel(columnHeaders.activeTrack);
            if (track.renderOffline == true)
            {
                String message = StringDecoder2.translate(new LongArrayString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
                        -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString());
                String title = StringDecoder2.translate(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                Dialogs.showMessage(message, title, 0);
                return;
            }
        }
        int trackIndex = columnHeaders.activeTrack;
        ViewSettings strip = rowHeaders.getStrip(trackIndex);
        if (!strip.comboBox.isEnabled())
        {
            String message = StringDecoder2.translate(new LongArrayString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
                    -5858123290702403898L}).toString());
            String title = StringDecoder2.translate(new LongArrayString(new long[]{5525249071653705912L, -7326686813015450371L}).toString());
            Dialogs.showMessage(message, title, 0);
        }
        else
        {
            strip = rowHeaders.getStrip(trackIndex);
            int comboIndex = strip.comboBox.getSelectedIndex();
            // The combo box lists effects in the same order as the channel's effect vector, so the
            // selected combo index is used directly as the effect index.
            if (comboIndex >= 0 && comboIndex <= selectionHandler.getChannel(trackIndex).getEffects().size())
                removeEffect(trackIndex, comboIndex, true);
            else
            {
                Log.log(new LongArrayString(new long[]{5461701005846751809L, -1871577749824012888L, 6874869392770704573L, -858155260393343288L,
                        -3087012002461679783L, 7454648894824122222L, 794147475826831164L, 6066008489895827258L}).toString());
            }
        }
    }
    
    private void removeEffect(int trackIndex, int effectIndex, boolean flag)
    {
        // Locking the channel object excludes any other code that locks the same track while the
        // effect list is changed.
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            // The undo entry is built before removal so that it can capture the slot while it is
            // still at effectIndex.
            Object[] oldState = {
                (new RemoveEffectAction(this, trackIndex, effectIndex, (EffectSlot) (selectionHandler.getChannel(trackIndex).getEffects()).get(effectIndex)))
            };
            int[] affectedTracks = {
                trackIndex
            };
            String undoText = StringDecoder2.translate(new LongArrayString(new long[]{-4019704414643974185L, -1765644061111256188L, -7627689994861547135L,
                    1363871324760871099L}).toString());
            EditHistory.addEntry(oldState, undoText, (byte) 0, 0, affectedTracks);
            if (((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getPanel() != null)
            {
                JComponent component = (JComponent) ((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getPanel();
                // The panel is assumed to sit in a JDialog as the parent of its root pane;
                // disposing it closes the editor window of the removed effect.
                JDialog dialog = (JDialog) component.getRootPane().getParent();
                dialog.dispose();
            }
            VSTEffect activeVSTEffect = null;
            if (((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getActiveEffect() instanceof VSTEffect)
            {
                activeVSTEffect = (VSTEffect) ((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getActiveEffect();
            }
            if (((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getActiveEffect() instanceof AutomationOwnerInterface)
            {
                AutomationOwnerInterface internalEffect = (AutomationOwnerInterface) ((EffectSlot) selectionHandler.getChannel(trackIndex).getEffects().get(effectIndex)).getActiveEffect();
                // Active automations of the removed effect are switched off so that they stop
                // being applied.
                for (int i = 0; i < internalEffect.getNumAutomations(); i++)
                {
                    if (internalEffect.getAutomation(i).getIsActive() == true)
                        internalEffect.getAutomation(i).setIsActive(false);
                }
            }
            selectionHandler.getChannel(trackIndex).getEffects().remove(effectIndex);
            // After removal the strip selects the effect that came before the removed one, or
            // index 0 when the first one was removed.
            if (effectIndex > 0)
                rowHeaders.getStrip(trackIndex).refreshOrder(selectionHandler.getChannel(trackIndex).getEffects(), effectIndex - 1);
            else
                rowHeaders.getStrip(trackIndex).refreshOrder(selectionHandler.getChannel(trackIndex).getEffects(), effectIndex);
            if (activeVSTEffect != null)
            {
                activeVSTEffect.closeEditor();
                // The plugin is closed and unloaded only after its slot has left the effects
                // vector, all while the channel lock is held, so nothing that walks the list under
                // this lock can reach an unloaded plugin.
                activeVSTEffect.unloadPlugin();
            }
            int[] affectedTracks2 = {
                trackIndex
            };
            MidiManager.selectionListener.onChange(false, affectedTracks2);
        }
    }
    
    private void moveSelectedEffectUp()
    {
        int trackIndex = columnHeaders.activeTrack;
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            ViewSettings strip = rowHeaders.getStrip(trackIndex);
            JComboBox comboBox = strip.comboBox;
            if (!comboBox.isEnabled())
            {
                String message = StringDecoder2.translate(new LongArrayString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
                        -5858123290702403898L}).toString());
                String title = StringDecoder2.translate(new LongArrayString(new long[]{5525249071653705912L, -7326686813015450371L}).toString());
                Dialogs.showMessage(message, title, 0);
            }
            else
            {
                int comboIndex = comboBox.getSelectedIndex();
                // Index 0 is already at the top and -1 means nothing is selected; neither is moved
                // and no undo entry is added.
                if (comboIndex <= 0)
                {
                    return;
                }
                else
                {
                    Object[] oldState = {
                        new MoveUpAction(this, trackIndex, comboIndex - 1)
                    };
                    int[] affectedTracks = { trackIndex };
                    String undoText = StringDecoder2.translate(new LongArrayString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L})
                            .toString());
                    EditHistory.addEntry(oldState, undoText, (byte) 0, 0, affectedTracks);
                    moveEffectUp(trackIndex, comboIndex);
                }
            }

        }
    }

    /**
     * Precondition: effectIndex is at least 1 and below the list size. It swaps the slot with the
     * one before it; for example, [A, B, C] with index 2 becomes [A, C, B].
     */
    void moveEffectUp(int trackIndex, int effectIndex)
    {
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            ViewSettings strip = rowHeaders.getStrip(trackIndex);
            JComboBox comboBox = strip.comboBox;
            Vector effects = selectionHandler.getChannel(trackIndex).getEffects();
            EffectSlot tempEffect = (EffectSlot) effects.elementAt(effectIndex);
            effects.set(effectIndex, (EffectSlot) effects.elementAt(effectIndex - 1));
            effects.set(effectIndex - 1, tempEffect);
            rowHeaders.getStrip(trackIndex).refreshOrder(effects, effectIndex - 1);
            // The selection follows the moved effect to its new position.
            comboBox.setSelectedIndex(effectIndex - 1);
            int[] affectedTracks = { trackIndex };
            MidiManager.selectionListener.onChange(false, affectedTracks);
        }
    }
    
    private void moveSelectedEffectDown()
    {
        int trackIndex = columnHeaders.activeTrack;
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            ViewSettings strip = rowHeaders.getStrip(trackIndex);
            JComboBox comboBox = strip.comboBox;
            if (!comboBox.isEnabled())
            {
                String message = StringDecoder2.translate(new LongArrayString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
                        -5858123290702403898L}).toString());
                String title = StringDecoder2.translate(new LongArrayString(new long[]{5525249071653705912L, -7326686813015450371L}).toString());
                Dialogs.showMessage(message, title, 0);
            }
            else
            {
                int comboIndex = comboBox.getSelectedIndex();
                // Nothing happens when the selected effect is already the last one; for example,
                // with 4 effects, index 3 returns.
                if (comboIndex >= selectionHandler.getChannel(trackIndex).getEffects().size() - 1)
                    return;
                else
                {
                    Object[] oldState = {
                        new MoveDownAction(this, trackIndex, comboIndex + 1)
                    };
                    int[] affectedTracks = {
                        trackIndex
                    };
                    String undoText = StringDecoder2.translate(new LongArrayString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L})
                            .toString());
                    EditHistory.addEntry(oldState, undoText, (byte) 0, 0, affectedTracks);
                    moveEffectDown(trackIndex, comboIndex);
                }
            }
        }
    }
    
    /**
     * Precondition: effectIndex is at least 0 and no more than size minus 2. It swaps the slot
     * with the one after it; for example, [A, B, C] with index 0 becomes [B, A, C].
     */
    void moveEffectDown(int trackIndex, int effectIndex)
    {
        synchronized (selectionHandler.getChannel(trackIndex))
        {
            ViewSettings strip = rowHeaders.getStrip(trackIndex);
            JComboBox comboBox = strip.comboBox;
            Vector effects = selectionHandler.getChannel(trackIndex).getEffects();
            EffectSlot tempEffect = (EffectSlot) effects.elementAt(effectIndex);
            effects.set(effectIndex, (EffectSlot) effects.elementAt(effectIndex + 1));
            effects.set(effectIndex + 1, tempEffect);
            rowHeaders.getStrip(trackIndex).refreshOrder(effects, effectIndex + 1);
            comboBox.setSelectedIndex(effectIndex + 1);
            int[] affectedTracks = { trackIndex };
            MidiManager.selectionListener.onChange(false, affectedTracks);
        }
    }
    
    private void createEffect(int pluginIndex)
    {
        // The same guard as for removal: no effect is added while playback runs on an
        // offline-rendering track.
        if (selectionHandler.playing)
        {
            AudioTrack track = selectionHandler.getChannel(columnHeaders.activeTrack);
            if (track.renderOffline == true)
            {
                String cannotAdd = StringDecoder2.translate(new LongArrayString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
                        -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString());
                String error = StringDecoder2.translate(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                Dialogs.showMessage(cannotAdd, error, 0);
                return;
            }
        }
        
        try
        {
            EffectInfo effectInfo = (EffectInfo) EffectRegistry.entries.get(pluginIndex);
            // The class is loaded through the loader recorded for this effect, so plugin classes
            // resolve against that loader and not the application's loader.
            ClassLoader classLoader = effectInfo.loader;
            Class mainClass = classLoader.loadClass(effectInfo.effectClass.getName());
            // Two instances of the same effect class; the second one is made equal to the first at the end
            Object mainEffect = mainClass.getConstructor(null).newInstance(null);
            ((EffectInterface) mainEffect).setLanguage((String) StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
            Object externalEffect = mainClass.getConstructor(null).newInstance(null);
            ((EffectInterface) externalEffect).setLanguage((String) StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
            Object[] constructorArgs = { mainEffect, selectionHandler.format };
            // getConstructor matches parameter types exactly, so the panel class must declare a
            // constructor taking the runtime classes of the effect and of the format object, not
            // their supertypes or interfaces.
            Object effectPanel = classLoader.loadClass(effectInfo.panelClass.getName()).getConstructor(constructorArgs[0].getClass(), constructorArgs[1].getClass()).newInstance(constructorArgs);
            EffectSlot effectSlot = new EffectSlot((EffectInterface) mainEffect, (EffectInterface) externalEffect, effectInfo);
            effectSlot.setPanel((EffectPanelInterface) effectPanel);
            Automation selectedAutomation = this.getDocument(columnHeaders.activeTrack).actions.automation;
            Object[] stateSnapshot = {
                new AddEffectAction(this, columnHeaders.activeTrack, selectionHandler.getChannel(columnHeaders.activeTrack).getEffects().size(), selectedAutomation)
            };
            int[] affectedTracks = { columnHeaders.activeTrack };
            String undoText = StringDecoder2.translate(new LongArrayString(new long[]{8209279601904859628L, -4235556442002858133L}).toString());
            EditHistory.addEntry(stateSnapshot, undoText + " " + effectInfo.displayName, (byte) 0, 0, affectedTracks);
            // A time range is set on the slot only when the selection is non-empty; otherwise the
            // slot keeps its own start and end.
            if (columnHeaders.selectionStart != columnHeaders.selectionEnd)
            {
                effectSlot.setStartTime(columnHeaders.selectionStart);
                effectSlot.setEndTime(columnHeaders.selectionEnd);
            }
            if (mainEffect instanceof AutomationOwnerInterface)
            {
                AutomationOwnerInterface internalEffect = (AutomationOwnerInterface) mainEffect;
                // Each automation reports changes to this object and is stretched to the end of
                // the active document's timeline; null entries are logged and skipped.
                for (int i = 0; i < internalEffect.getNumAutomations(); i++)
                {
                    if (internalEffect.getAutomation(i) == null)
                    {
                        Log.log(new LongArrayString(new long[]{5715902962728103984L, 8101930928635577809L, 1821954586560578556L,
                                7990886334393034330L, 7033866006847576518L, -4834643452678646470L,
                                -5959955543652157770L, 8649419369475863673L}).toString());
                    }
                    else
                    {
                        internalEffect.getAutomation(i).addAutomationListener(this);
                        internalEffect.getAutomation(i).setTimeEnd(getDocument(columnHeaders.activeTrack).timeline.end());
                    }
                }
            }
            if (externalEffect instanceof AutomationOwnerInterface)
            {
                AutomationOwnerInterface internalEffect = (AutomationOwnerInterface) externalEffect;
                for (int i = 0; i < internalEffect.getNumAutomations(); i++)
                {
                    if (internalEffect.getAutomation(i) == null)
                    {
                        Log.log(new LongArrayString(new long[]{5715902962728103984L, 8101930928635577809L, 1821954586560578556L,
                                7990886334393034330L, 7033866006847576518L, -4834643452678646470L,
                                -5959955543652157770L, 8649419369475863673L}).toString());
                    }
                    else
                    {
                        internalEffect.getAutomation(i).addAutomationListener(this);
                        internalEffect.getAutomation(i).setTimeEnd(getDocument(columnHeaders.activeTrack).timeline.end());
                    }
                }
            }
            attachEffect(effectSlot);
            MidiManager.selectionListener.onChange(false, affectedTracks);
            String[] sideChainNames = null;
            // Side-chain sources are gathered only for effects that allow them, one name per
            // strip; otherwise the window gets null.
            if (effectSlot.getActiveEffect().allowsSideChaining() == true)
            {
                sideChainNames = new String[MidiManager.defaultVolume];
                for (int i = 0; i < MidiManager.defaultVolume; i++)
                    sideChainNames[i] = rowHeaders.getStrip(i).sideChainName;
            }
            String sideChainName = rowHeaders.getStrip(columnHeaders.activeTrack).sideChainName;
            SideChainInput sideChainInput = rowHeaders.getStrip(columnHeaders.activeTrack).comboBox;
            EffectWindow effectWindow = new EffectWindow(sideChainName, effectSlot, sideChainNames, null, sideChainInput, true, 0, columnHeaders.activeTrack, (byte) 0, (SelectionListener2) MidiManager.selectionListener, MidiManager.mainFrame);
            effectWindow.setLocationRelativeTo(effectWindow.getOwner());
            effectWindow.setVisible(true);
            effectWindow.addWindowListener(this);
            MidiManager.openDialogs.add(effectWindow);
            ((EffectInterface) externalEffect).setEqual((EffectInterface) mainEffect);
        }
        catch (IllegalArgumentException | IllegalAccessException | InstantiationException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException cause)
        {
            Log.log(new LongArrayString(new long[]{-4828604034453836370L, -2737874181667073431L, 6499330743607552177L,
                    -3833693067115012983L, 1954943042281678643L, -6318717610166427407L, -8843860405566457450L})
                    .toString() + cause);
            String message = StringDecoder2.translate(new LongArrayString(new long[]{7166943465909757990L, 6465778630296918344L, 2459314136047787536L,
                    4821443024668170188L}).toString());
            String title = StringDecoder2.translate(new LongArrayString(new long[]{-8181631817101539597L, 6584749654363462752L}).toString());
            Dialogs.showMessage(message, title, 0);
        }
    }
    
    /**
     * Appends the slot to the active track and selects it as the last strip entry. When playback
     * is running, the slot is started first, and a VST effect gets the current sample rate and
     * block size before it starts.
     */
    public final void attachEffect(EffectSlot effectSlot)
    {
        if (selectionHandler.playing)
        {
            if (effectSlot.getActiveEffect() instanceof VSTEffect)
            {
                VSTEffect vstEffect = (VSTEffect) effectSlot.getActiveEffect();
                vstEffect.sampleRate = selectionHandler.format.getSampleRate();
                VSTEffect vstEffect2 = (VSTEffect) effectSlot.getActiveEffect();
                // The plugin block size is half of the shared buffer's sample count; for example,
                // 4096 samples gives 2048.
                vstEffect2.bufferSize = AudioTrack.sharedBuffer.sampleCount / 2;
            }
            effectSlot.startPlaying();
        }
        selectionHandler.addEffect(effectSlot, columnHeaders.activeTrack);
        ViewSettings strip = rowHeaders.getStrip(columnHeaders.activeTrack);
        Vector effects = selectionHandler.getChannel(columnHeaders.activeTrack).getEffects();
        strip.refreshOrder(effects, selectionHandler.getChannel(columnHeaders.activeTrack).getEffects().size() - 1);
    }

    /**
     * Lets the user pick a VST plugin and preset and adds it to the active track, with undo
     * support.
     */
    private void addVstEffect()
    {
        if (selectionHandler.playing)
        {
            AudioTrack track = selectionHandler.getChannel(columnHeaders.activeTrack);
            if (track.renderOffline == true)
            {
                String message = StringDecoder2.translate(new LongArrayString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
                        -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString());
                String title = StringDecoder2.translate(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                Dialogs.showMessage(message, title, 0);
                return;
            }
        }
        // Without the native VST library no dialog is shown, only a message.
        if (VSTSystem.libraryLoaded == false)
        {
            String message = StringDecoder2.translate(new LongArrayString(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L,
                    9030706789187320645L}).toString());
            String title = StringDecoder2.translate(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
            Dialogs.showMessage(message, title, 0);
        }
        else
        {
            VSTDialog vstDialog = new VSTDialog(MidiManager.mainFrame, AppPaths.vstDirectory, AppPaths.vstAppendMode);
            // The dialog is modal, so the lines after setVisible run only once it has been closed.
            vstDialog.setModal(true);
            vstDialog.setLocationRelativeTo(MidiManager.mainFrame);
            vstDialog.setVisible(true);
            if (vstDialog.confirmed == true)
            {
                // The chosen directory, the scanned plugin list and the append mode are saved on
                // both the confirm and the cancel paths.
                AppPaths.vstDirectory = vstDialog.directory.getPath();
                AppPaths.pluginPaths.removeAllElements();
                for (int i = 0; i < VSTSystem.getPluginCount(); i++)
                    AppPaths.pluginPaths.add(VSTSystem.getPluginFile(i).getPath());
                AppPaths.vstAppendMode = vstDialog.appendMode;
                int pluginIndex = vstDialog.pluginIndex;
                // Plugin and preset indices from the dialog are range-checked; out-of-range values
                // show a message and add nothing.
                if (pluginIndex >= 0 && pluginIndex < VSTSystem.getPluginCount())
                {
                    int presetIndex = vstDialog.presetIndex;
                    if (presetIndex >= 0 && presetIndex < vstDialog.presetNames.size())
                    {
                        String presetName = vstDialog.getPresetName(presetIndex);
                        VSTEffect vstEffect = new VSTEffect(VSTSystem.getPluginFile(pluginIndex), presetName);
                        vstEffect.sampleRate = selectionHandler.format.getSampleRate();
                        vstEffect.bufferSize = AudioTrack.sharedBuffer.sampleCount / 2;
                        vstEffect.open();
                        // A VST entry has no loader or classes; its type name is the last entry of
                        // EffectInfo.names.
                        EffectInfo vstInfo = new EffectInfo(null, null, null, presetName, EffectInfo.names[EffectInfo.names.length - 1], null, null, null);
                        // The same VST instance serves as both effects of the slot, and it has no
                        // Swing panel.
                        EffectSlot effectSlot = new EffectSlot(vstEffect, vstEffect, vstInfo);
                        effectSlot.setPanel((EffectPanelInterface) null);
                        Object[] stateSnapshot = new Object[] {
                            new AddEffectAction(this, columnHeaders.activeTrack, selectionHandler.getChannel(columnHeaders.activeTrack).getEffects().size(), this.getDocument(columnHeaders.activeTrack).actions.automation)
                        };
                        int[] addAffectedTracks = new int[] { columnHeaders.activeTrack };
                        String undoText = StringDecoder2.translate(new LongArrayString(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + presetName;
                        EditHistory.addEntry(stateSnapshot, undoText, (byte) 0, 0, addAffectedTracks);
                        // The parameter dialog is used when the settings ask for it, or when
                        // opening the plugin's own editor returns 1.
                        if (AppPaths.showVstParameters == true)
                        {
                            VstParametersDialog vstParametersDialog = new VstParametersDialog(MidiManager.mainFrame, vstEffect);
                            vstParametersDialog.setVisible(true);
                        }
                        else if (vstEffect.openEditor() == 1)
                        {
                            VstParametersDialog vstParametersDialog = new VstParametersDialog(MidiManager.mainFrame, vstEffect);
                            vstParametersDialog.setVisible(true);
                        }
                        attachEffect(effectSlot);
                        MidiManager.selectionListener.onChange(false, addAffectedTracks);
                    }
                    else
                    {
                        String message = StringDecoder2.translate(new LongArrayString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L,
                                8874866964138488688L, -3849306304674563957L}).toString());
                        String title = StringDecoder2.translate(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                        Dialogs.showMessage(message, title, 0);
                    }
                }
                else
                {
                    String message = StringDecoder2.translate(new LongArrayString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L,
                            8874866964138488688L, -3849306304674563957L}).toString());
                    String title = StringDecoder2.translate(new LongArrayString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString());
                    Dialogs.showMessage(message, title, 0);
                }
            }
            else
            {
                AppPaths.vstDirectory = vstDialog.directory.getPath();
                AppPaths.pluginPaths.removeAllElements();
                for (int i = 0; i < VSTSystem.getPluginCount(); i++)
                    AppPaths.pluginPaths.add(VSTSystem.getPluginFile(i).getPath());
                AppPaths.vstAppendMode = vstDialog.appendMode;
            }
        }
    }
    
    private void showRenderDialog()
    {
        Clip clip = columnHeaders.getSelectedClip();
        // Rendering needs a selected clip; without one only a message is shown.
        if (clip == null)
        {
            String message = StringDecoder2.translate(new LongArrayString(new long[]{-4879987878037315308L, 5409244758430952116L, 4302080733582191003L,
                    -7837720393180985972L, 1613428640211107566L}).toString());
            String title = StringDecoder2.translate(new LongArrayString(new long[]{1945092317093644164L, -2076155995362453535L}).toString());
            Dialogs.showMessage(message, title, 0);
        }
        else
        {
            AudioFormatDialog audioFormatDialog = new AudioFormatDialog(MidiManager.mainFrame);
            audioFormatDialog.setOption(defaultLimit);
            audioFormatDialog.setLocationRelativeTo(audioFormatDialog.getOwner());
            audioFormatDialog.setModal(true);
            audioFormatDialog.setVisible(true);
            if (audioFormatDialog.confirmed)
            {
                defaultLimit = audioFormatDialog.selectedOption;
                columnHeaders.exportTrack(audioFormatDialog.selectedOption, selectionHandler.format.getSampleRate(), selectionHandler.format.getSampleSizeInBits(), this);
                refreshView();
                // Exporting can change track lengths, so the main bus and every channel are
                // resized to the longest channel.
                selectionHandler.mainBus.setBufferLength(selectionHandler.getMaxChannelLength());
                for (int i = 0; i < MidiManager.defaultVolume; i++)
                    selectionHandler.getChannel(i).setBufferCount(selectionHandler.getMaxChannelLength());
                int[] affectedTracks = { columnHeaders.activeTrack };
                MidiManager.selectionListener.onChange(false, affectedTracks);
            }
        }
    }
    
    private void playSelectedTrack()
    {
        int selected = columnHeaders.getSelectedTrack();
        // Indices outside 0 to MidiManager.defaultVolume minus 1, including -1 for no selection,
        // are ignored.
        if (selected >= 0 && selected < MidiManager.defaultVolume)
            columnHeaders.getTrack(selected).startPlaying();
    }
    
    private void stopSelectedTrack()
    {
        int selectedTrack = columnHeaders.getSelectedTrack();
        // Indices outside 0 to MidiManager.defaultVolume minus 1, including -1 for no selection,
        // are ignored.
        if (selectedTrack >= 0 && selectedTrack < MidiManager.defaultVolume)
            columnHeaders.getTrack(selectedTrack).stopPlaying();
    }
    
    private void exportSelectedTrack()
    {
        Clip clip = columnHeaders.getSelectedClip();
        // With no selected clip nothing is exported.
        if (clip != null)
        {
            AudioFile exporter = ExportUtils.exporter;
            File exportFile = clip.getFile();
            File targetFile = new File(clip.getName().getPath());
            exporter.export(exportFile, targetFile, null, 0.0F, 0.0F, null, null, true, true, false, false, true, null);
        }
    }
}
