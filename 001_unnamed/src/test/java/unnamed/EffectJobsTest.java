package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffectpack.Echo;
import com.evdelor.oreffectpack.Gain2;

/**
 * Effect chains, presets and automation (J12, J13, J14), from the start: effects are added from
 * the menus and the chain window, their panels edited, and the result is heard in a mixdown of a
 * tone of 0.5 (full scale 1) on the first track.
 */
class EffectJobsTest
{
    private final InProgram program = new InProgram();

    @BeforeEach
    void start() throws Exception
    {
        program.start();
    }

    @AfterEach
    void close() throws Exception
    {
        program.close();
    }

    /** J12: Effects > Gain2 adds the effect to the track and opens its panel; -20 dB typed there is heard in the mixdown. */
    @Test
    void anEffectFromTheMenuIsHeardInTheMixdown() throws Exception
    {
        program.run(EffectInMixdown.class);
    }

    static final class EffectInMixdown implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext editor = importTone();
            InProgram.click(entry("Gain2").trackMenuItem);
            type(InProgram.await(PresetDialog.class), "-20");
            assertEquals(0.05, InProgram.peak(InProgram.mixdown(editor), 0.5, 2.5), 0.005);
            return null;
        }
    }

    /** J12: Edit > Move effect down moves the strip's selected effect down the track's chain; Undo moves it back. */
    @Test
    void aTrackEffectMovesDownItsChainAndBackOnUndo() throws Exception
    {
        program.run(MoveEffect.class);
    }

    static final class MoveEffect implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext editor = MidiManager.mainWindow.context;
            for (String name : new String[] { "Gain2", "Echo" })
            {
                InProgram.click(entry(name).trackMenuItem);
                PresetDialog dialog = InProgram.await(PresetDialog.class);
                InProgram.onEventThread(dialog::dispose);
            }
            InProgram.onEventThread(() -> editor.rowHeaders.getStrip(0).comboBox.setSelectedIndex(0));
            InProgram.onEventThread(editor.menus.moveEffectDownItem::doClick);
            assertEquals("Echo Gain2", names(editor.selectionHandler.getChannel(0).getEffects()));
            InProgram.onEventThread(editor.menus.undoItem()::doClick);
            assertEquals("Gain2 Echo", names(editor.selectionHandler.getChannel(0).getEffects()));
            return null;
        }

        private static String names(java.util.Vector effects)
        {
            return ((EffectSlot) effects.get(0)).getName() + " " + ((EffectSlot) effects.get(1)).getName();
        }
    }

    /** J12: the main bus chain gets Gain2 and Echo from its Add button, is saved to a file and loaded back the same. */
    @Test
    void aChainFileLoadsBackAsSaved() throws Exception
    {
        program.run(ChainFile.class);
    }

    static final class ChainFile implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File folder = Files.createTempDirectory("chain").toFile();
            EffectChainPanel panel = mainBus();
            for (String name : new String[] { "Gain2", "Echo" })
            {
                InProgram.click(panel.addButton);
                ListPickerDialog picker = InProgram.await(ListPickerDialog.class);
                JList list = InProgram.find(picker, JList.class);
                InProgram.onEventThread(() -> list.setSelectedValue(name, false));
                int count = panel.chain.effects.size();
                InProgram.click(picker.getRootPane().getDefaultButton());
                for (int i = 0; i < 200 && panel.chain.effects.size() == count; i++)
                    Thread.sleep(50);
                if (name.equals("Gain2"))
                    type(InProgram.await(PresetDialog.class), "-20");
            }
            assertEquals("Gain2 Echo", ((EffectSlot) panel.chain.effects.get(0)).getName() + " " + ((EffectSlot) panel.chain.effects.get(1)).getName());
            byte[] saved = state(panel.chain);
            InProgram.click(button(panel, "saveButton"));
            InProgram.choose(new File(folder, "two"));
            for (int i = 0; i < 200 && folder.list().length == 0; i++)
                Thread.sleep(50);
            InProgram.onEventThread(() -> panel.removeButton.doClick());
            InProgram.onEventThread(() -> panel.removeButton.doClick());
            assertEquals(0, panel.chain.effects.size());
            InProgram.click(button(panel, "loadButton"));
            InProgram.choose(folder.listFiles()[0]);
            for (int i = 0; i < 200 && panel.chain.effects.size() < 2; i++)
                Thread.sleep(50);
            assertArrayEquals(saved, state(panel.chain));
            return null;
        }
    }

    /** J12: in the main bus chain Gain2, Echo, Gain2, Down on the first and Up on the last are each put back by Edit > Undo. */
    @Test
    void aMainBusEffectMovedDownOrUpGoesBackOnUndo() throws Exception
    {
        program.run(MoveBusEffect.class);
    }

    static final class MoveBusEffect implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EffectChainPanel panel = mainBus();
            java.util.List<EffectSlot> slots = Arrays.asList(new EffectSlot(new Gain2(), new Gain2(), entry("Gain2")),
                    new EffectSlot(new Echo(), new Echo(), entry("Echo")), new EffectSlot(new Gain2(), new Gain2(), entry("Gain2")));
            InProgram.onEventThread(() -> {
                panel.chain.effects.addAll(slots);
                panel.refreshEffects(panel.chain.effects, 0);
            });
            InProgram.onEventThread(panel.moveDownButton::doClick);
            InProgram.onEventThread(MidiManager.mainWindow.context.menus.undoItem()::doClick);
            assertEquals(slots, panel.chain.effects);
            InProgram.onEventThread(() -> panel.refreshEffects(panel.chain.effects, 2));
            InProgram.onEventThread(panel.moveUpButton::doClick);
            InProgram.onEventThread(MidiManager.mainWindow.context.menus.undoItem()::doClick);
            assertEquals(slots, panel.chain.effects);
            return null;
        }
    }

    /** J12: Edit > Undo of a gain typed in the main bus window puts the gain back and keeps its two effects once each. */
    @Test
    void anUndoneMainBusGainKeepsTheEffectsOnce() throws Exception
    {
        program.run(BusGainUndo.class);
    }

    static final class BusGainUndo implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EffectChainPanel panel = mainBus();
            InProgram.onEventThread(() -> {
                panel.chain.effects.add(new EffectSlot(new Gain2(), new Gain2(), entry("Gain2")));
                panel.chain.effects.add(new EffectSlot(new Echo(), new Echo(), entry("Echo")));
                // typed, then the field loses focus
                panel.gainField.setText("5");
                panel.focusLost(new java.awt.event.FocusEvent(panel.gainField, java.awt.event.FocusEvent.FOCUS_LOST));
            });
            assertEquals(5.0f, panel.chain.gain);
            InProgram.onEventThread(MidiManager.mainWindow.context.menus.undoItem()::doClick);
            assertEquals(0.0f, panel.chain.gain);
            assertEquals(2, panel.chain.effects.size());
            return null;
        }
    }

    /** J12: a chain file whose first effect, Echo, this program lacks is loaded with a message, not as if whole. */
    @Test
    void aChainFileWithAnEffectTheProgramLacksLoadsWithAMessage() throws Exception
    {
        program.run(ChainFileLacking.class);
    }

    static final class ChainFileLacking implements Callable<Object>
    {
        public Object call() throws Exception
        {
            File folder = Files.createTempDirectory("chain").toFile();
            EffectChainPanel panel = mainBus();
            InProgram.onEventThread(() -> {
                panel.chain.effects.add(new EffectSlot(new Echo(), new Echo(), entry("Echo")));
                panel.chain.effects.add(new EffectSlot(new Gain2(), new Gain2(), entry("Gain2")));
            });
            InProgram.click(button(panel, "saveButton"));
            InProgram.choose(new File(folder, "two"));
            for (int i = 0; i < 200 && folder.list().length == 0; i++)
                Thread.sleep(50);
            InProgram.onEventThread(() -> {
                panel.chain.effects.removeAllElements();
                EffectRegistry.entries.remove(entry("Echo"));
            });
            InProgram.click(button(panel, "loadButton"));
            InProgram.choose(folder.listFiles()[0]);
            InProgram.answerMessage();
            assertEquals(0, panel.chain.effects.size());
            return null;
        }
    }

    /** A chain as a project stores the main bus, its Echo one this program lacks: reading it fails rather than read on past Echo's state. */
    @Test
    void aChainWithAnEffectTheProgramLacksIsNotReadAsWhole() throws Exception
    {
        program.run(ChainLacking.class);
    }

    static final class ChainLacking implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EffectChain chain = new EffectChain();
            chain.effects.add(new EffectSlot(new Echo(), new Echo(), entry("Echo")));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataWriter out = new DataWriter(bytes))
            {
                assertTrue(chain.save(out));
            }
            EffectRegistry.entries.remove(entry("Echo"));
            assertFalse(new EffectChain().load(new DataReader(new ByteArrayInputStream(bytes.toByteArray()))));
            return null;
        }
    }

    /** J13: a preset saved from the effect's editor brings back every setting and automation when picked from its list. */
    @Test
    void aPresetRestoresEverySettingAndAutomation() throws Exception
    {
        program.run(Preset.class);
    }

    static final class Preset implements Callable<Object>
    {
        public Object call() throws Exception
        {
            InProgram.click(entry("Echo").trackMenuItem);
            PresetDialog dialog = InProgram.await(PresetDialog.class);
            Echo echo = (Echo) dialog.effect.getActiveEffect();
            InProgram.onEventThread(() -> {
                echo.setDryMix(0.3f, false);
                echo.setTapCount(3, false);
                echo.getAutomation(1).add(1, new AutomationPoint(1.0f, 0.7f));
                echo.getAutomation(1).setIsActive(true);
            });
            byte[] saved = state(echo);
            String name = "preset" + System.nanoTime();
            InProgram.click(dialog.controls.upButton);
            InProgram.choose(new File(FileChooserPanel.userFolder(), name));
            for (int i = 0; i < 200 && !dialog.controls.fileCombo.isEnabled(); i++)
                Thread.sleep(50);
            InProgram.onEventThread(() -> echo.setEqual(new Echo()));
            assertTrue(!Arrays.equals(saved, state(echo)));
            InProgram.onEventThread(() -> dialog.controls.fileCombo.setSelectedItem(name));
            assertArrayEquals(saved, state(echo));
            new File(FileChooserPanel.userFolder(), name + FileChooserPanel.presetSuffix(dialog.effect)).delete();
            return null;
        }
    }

    /** J14: the track's gain lane gets a point on its line at 1.5 s, dragged to the bottom (-60 dB); the mixdown follows the curve. */
    @Test
    void anAutomatedGainFollowsItsCurveInTheMixdown() throws Exception
    {
        program.run(GainCurve.class);
    }

    static final class GainCurve implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext editor = importTone();
            InProgram.onEventThread(() -> editor.selectionHandler.getChannel(0).getAutomation(0).setIsActive(true));
            DocumentModel.Lane lane = editor.columnHeaders.trackAt(0).automationLane();
            InProgram.dragToBottom(lane, 1.5);
            File mix = InProgram.mixdown(editor);
            // 0 dB at the ends, -60 dB at 1.5 s, -30 dB half way between
            assertEquals(0.5, InProgram.peak(mix, 0.0, 0.02), 0.01);
            assertEquals(0.5 * Math.pow(10, -30 / 20.0), InProgram.peak(mix, 0.74, 0.76), 0.002);
            assertEquals(0.0005, InProgram.peak(mix, 1.49, 1.51), 0.0002);
            assertEquals(0.5, InProgram.peak(mix, 2.98, 3.0), 0.01);
            return null;
        }
    }

    /**
     * J12: SideChainedCompressor on track 1 keyed by track 2, a tone of 0.5 from 2 s to 3 s: in each
     * of ten mixdowns track 1 is held down through the whole second (the mix stays near the key's 0.5).
     */
    @Test
    void aSideChainKeyHoldsItsTrackDownInEveryMixdown() throws Exception
    {
        program.run(SideChain.class);
    }

    static final class SideChain implements Callable<Object>
    {
        public Object call() throws Exception
        {
            EditorContext editor = importTone(0.0);
            InProgram.onEventThread(() -> editor.selectTrack(1));
            importTone(2.0);
            InProgram.onEventThread(() -> editor.selectTrack(0));
            InProgram.click(entry("SideChainedCompressor").trackMenuItem);
            PresetDialog dialog = InProgram.await(PresetDialog.class);
            InProgram.onEventThread(() -> {
                dialog.controls.optionCombo.setSelectedIndex(1);
                dialog.dispose();
            });
            for (int run = 0; run < 10; run++)
            {
                File mix = InProgram.mixdown(editor);
                // track 1 leaking back to full level adds up to 0.5 more
                for (double at = 2.01; at < 2.99; at += 0.005)
                    assertTrue(InProgram.peak(mix, at, at + 0.005) < 0.65, run + ": " + at);
            }
            return null;
        }
    }

    /** Files before 9.0 keep dry and wet mix in the slot and curves one unit higher: loading moves them into the effects. */
    @Test
    void anOldSlotGivesItsDryAndWetMixAndCurvesToTheEffects() throws Exception
    {
        program.run(OldSlot.class);
    }

    static final class OldSlot implements Callable<Object>
    {
        public Object call() throws Exception
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataWriter out = new DataWriter(bytes))
            {
                curve(2.0f).save(out);
                curve(1.0f).save(out);
                out.writeString("old echo");
                out.writeBoolean(false);
                out.writeFloat(0.25f);
                out.writeFloat(0.75f);
                out.writeDouble(-1.0);
                out.writeDouble(-1.0);
                out.writeByte(0);
                out.writeInt(0);
                new Echo().writeObject(out);
                out.flush();
            }
            EffectSlot slot = new EffectSlot(new Echo(), new Echo(), entry("Echo"));
            double version = FormatVersion.version;
            FormatVersion.version = 8.0;
            try
            {
                assertTrue(slot.load(new DataReader(new ByteArrayInputStream(bytes.toByteArray()))));
            }
            finally
            {
                FormatVersion.version = version;
            }
            Echo expected = new Echo();
            expected.setDryMix(0.25f, false);
            expected.setWetMix(0.75f, false);
            points(expected.getAutomation(5), 2.0f);
            points(expected.getAutomation(6), 1.0f);
            assertEquals("old echo", slot.getName());
            slot.setActiveIndex(0);
            assertArrayEquals(state(expected), state(slot.getActiveEffect()));
            slot.setActiveIndex(1);
            assertArrayEquals(state(expected), state(slot.getActiveEffect()));
            return null;
        }

        /** An old curve: 0 s, 1.5 s at the top value, 3 s one unit lower. */
        private static Point2DList curve(float top)
        {
            Point2DList curve = new Point2DList(0.0);
            curve.clear();
            curve.add(new Point2D.Double(0.0, top - 0.5));
            curve.add(new Point2D.Double(1.5, top));
            curve.add(new Point2D.Double(3.0, top - 1.0));
            return curve;
        }

        /** The same curve as it is now: one unit lower. */
        private static void points(Automation automation, float top)
        {
            automation.removeAllElements();
            automation.add(new AutomationPoint(0.0f, top - 1.5f));
            automation.add(new AutomationPoint(1.5f, top - 1.0f));
            automation.add(new AutomationPoint(3.0f, top - 2.0f));
        }
    }

    // ---- in the program ----

    /** The registry entry of the effect. */
    static EffectInfo entry(String name)
    {
        for (int i = 0; i < EffectRegistry.entries.size(); i++)
        {
            if (((EffectInfo) EffectRegistry.entries.get(i)).displayName.equals(name))
                return (EffectInfo) EffectRegistry.entries.get(i);
        }
        throw new AssertionError(name);
    }

    /** Project > Import audio puts a 3 s tone of 0.5 in the project's format on the first track. */
    static EditorContext importTone() throws Exception
    {
        return importTone(0.0);
    }

    /** The same, silent before the time given, on the selected track. */
    static EditorContext importTone(double from) throws Exception
    {
        EditorContext editor = MidiManager.mainWindow.context;
        AudioFormat format = editor.selectionHandler.format;
        AudioFormat pcm = new AudioFormat(format.getSampleRate(), format.getSampleSizeInBits(), format.getChannels(), true, false);
        File tone = InProgram.tone(new File(Files.createTempDirectory("tone").toFile(), "tone.wav"), pcm, 0.5 * (1 << (format.getSampleSizeInBits() - 1)), 440, 3.0, from);
        InProgram.click(editor.menus.importItem);
        InProgram.choose(tone);
        // the notice that the file is converted to the project's format may come first
        for (int i = 0; i < 200 && editor.selectionHandler.getChannel(editor.getSelectedTrack()).sources.isEmpty(); i++)
        {
            for (Window window : Window.getWindows())
            {
                if (window.isShowing() && InProgram.find(window, JOptionPane.class) != null)
                    InProgram.onEventThread(window::dispose);
            }
            Thread.sleep(50);
        }
        return editor;
    }

    /** Types the value into the first field of the effect's panel in the editor, as Enter does. */
    static void type(PresetDialog dialog, String value) throws Exception
    {
        JTextField field = InProgram.find(dialog.effectPanel, JTextField.class);
        InProgram.onEventThread(() -> {
            field.setText(value);
            field.postActionEvent();
        });
    }

    /** The state an effect saves. */
    static byte[] state(EffectInterface effect) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataWriter out = new DataWriter(bytes))
        {
            effect.writeObject(out);
            out.flush();
        }
        return bytes.toByteArray();
    }

    /** The state of every slot of a chain, as a chain file holds it. */
    static byte[] state(EffectChain chain) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataWriter out = new DataWriter(bytes))
        {
            for (int i = 0; i < chain.effects.size(); i++)
            {
                out.writeString(((EffectSlot) chain.effects.get(i)).getActiveEffect().getClass().getName());
                ((EffectSlot) chain.effects.get(i)).save(out);
            }
            out.flush();
        }
        return bytes.toByteArray();
    }

    /** Track > Main bus effects: the chain panel of the window it opens. */
    static EffectChainPanel mainBus() throws Exception
    {
        InProgram.click(MidiManager.mainWindow.context.menus.effectWindowItem);
        return InProgram.await(EffectWindow.class).chainPanel;
    }

    /** A button of the chain panel that only the panel holds. */
    static AbstractButton button(EffectChainPanel panel, String name) throws Exception
    {
        java.lang.reflect.Field field = EffectChainPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return (AbstractButton) field.get(panel);
    }
}
