package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class SideChainedCompressorPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final SideChainedCompressor effect = new SideChainedCompressor();

    private SideChainedCompressorPanel panel() throws Exception {
        return SideChainedCompressorPanel.class.getConstructor(SideChainedCompressor.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        SideChainedCompressorPanel panel = panel();
        panel.thresholdField.setText("-20.5");
        panel.thresholdField.postActionEvent();
        assertEquals(-20.5f, effect.threshold, 1e-6f);
        effect.setAttackTime(35, false);
        panel.updateData();
        assertEquals("35", panel.attackField.getText());
        assertEquals(35, panel.attackSlider.getValue());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        SideChainedCompressorPanel panel = panel();
        effect.setRmsWindowMs(50, false);
        panel.updateData();
        press(panel.thresholdField, "PAGE_UP");
        press(panel.kneeField, "UP");
        press(panel.makeupGainField, "PAGE_UP");
        press(panel.lookaheadField, "UP");
        press(panel.mixField, "PAGE_DOWN");
        assertEquals(-28.0f, effect.threshold, 1e-5f);
        assertEquals(-29.9f, effect.sideThreshold, 1e-5f);
        assertEquals(2.0f, effect.makeupGain, 1e-5f);
        assertEquals(1.0f, effect.kneeWidth, 1e-5f);
        assertEquals(40.0f, effect.rmsWindowMs, 1e-5f);
    }
}
