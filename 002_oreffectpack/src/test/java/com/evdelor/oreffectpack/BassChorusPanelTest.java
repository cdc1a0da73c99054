package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class BassChorusPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final BassChorus chorus = new BassChorus();

    private BassChorusPanel panel() throws Exception {
        return BassChorusPanel.class.getConstructor(BassChorus.class, AudioFormat.class)
                .newInstance(chorus, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValuesReachTheirVoiceAndUpdateDataShowsThem() throws Exception {
        BassChorusPanel panel = panel();
        panel.speedText.setText("3");
        panel.speedText.postActionEvent();
        panel.phaseText.setText("40");
        panel.phaseText.postActionEvent();
        assertEquals(3f, chorus.leftRate, 1e-6f);
        assertEquals(40, chorus.rightDepth);
        chorus.setFilterWidth(300f, false);
        chorus.setMono(true, false);
        chorus.setRightGain(-2.5f, false);
        panel.updateData();
        assertEquals(550, panel.cutoffSlider.getValue());
        assertTrue(panel.normalRadio.isSelected());
        assertEquals(-25, panel.depthSlider.getValue());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        BassChorusPanel panel = panel();
        press(panel.phaseText, "PAGE_UP");
        press(panel.levelText, "UP");
        press(panel.delayText, "UP");
        assertEquals(7, chorus.rightDepth);
        assertEquals(3, chorus.leftDepth);
        assertEquals(36f, chorus.rightMaxDelay, 1e-6f);
        panel.setFocusCycleRoot(true);
        assertTrue(panel.getFocusTraversalPolicy() instanceof BassChorusPanel$FocusPolicy);
        assertSame(panel.tabbedPane, panel.getFocusTraversalPolicy().getFirstComponent(panel));
    }
}
