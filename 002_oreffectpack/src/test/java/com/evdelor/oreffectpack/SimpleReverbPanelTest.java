package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class SimpleReverbPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final SimpleReverb effect = new SimpleReverb();

    private SimpleReverbPanel panel() throws Exception {
        return SimpleReverbPanel.class.getConstructor(SimpleReverb.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        SimpleReverbPanel panel = panel();
        panel.mixField.setText("-30");
        panel.mixField.postActionEvent();
        assertEquals(-0.3f, effect.tone, 1e-6f);
        effect.setEarlyLevel(0.6f, false);
        panel.updateData();
        assertEquals(60, panel.reverbLevelSlider.getValue());
        assertEquals("60", panel.reverbLevelField.getText());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        SimpleReverbPanel panel = panel();
        press(panel.delayField, "PAGE_UP");
        press(panel.decayField, "DOWN");
        press(panel.levelField, "DOWN");
        press(panel.reverbLevelField, "UP");
        press(panel.mixField, "PAGE_UP");
        assertEquals(0.075f, effect.preDelay, 1e-6f);
        assertEquals(0.999f, effect.decayTime, 1e-6f);
        assertEquals(0.49f, effect.level, 1e-6f);
        assertEquals(0.76f, effect.earlyLevel, 1e-6f);
        assertEquals(0.1f, effect.tone, 1e-6f);
    }
}
