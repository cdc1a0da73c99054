package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class SimpleCompressorPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final SimpleCompressor effect = new SimpleCompressor();

    private SimpleCompressorPanel panel() throws Exception {
        return SimpleCompressorPanel.class.getConstructor(SimpleCompressor.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueAndRatioSliderReachTheEffectAndUpdateDataShowsThem() throws Exception {
        SimpleCompressorPanel panel = panel();
        panel.gainField.setText("-3.5");
        panel.gainField.postActionEvent();
        assertEquals(-3.5f, effect.outputGain, 1e-6f);
        panel.ratioSlider.setValue(130);
        panel.focusLost(new FocusEvent(panel.ratioSlider, FocusEvent.FOCUS_LOST));
        assertEquals(1.0f, effect.upperRatio, 1e-6f);
        assertEquals(5.0f, effect.lowerRatio, 1e-6f);
        effect.setDetectMode(1, false);
        effect.setRmsWindow(40, false);
        effect.setRatios(4, 1, false);
        panel.updateData();
        assertEquals("40", panel.kneeField.getText());
        assertTrue(panel.kneeSlider.isEnabled());
        assertEquals(60, panel.ratioSlider.getValue());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        SimpleCompressorPanel panel = panel();
        press(panel.thresholdField, "DOWN");
        press(panel.attackField, "PAGE_UP");
        press(panel.releaseField, "PAGE_UP");
        press(panel.gainField, "PAGE_DOWN");
        press(panel.lookaheadField, "UP");
        press(panel.lookaheadField, "PAGE_UP");
        press(panel.kneeField, "PAGE_UP");
        assertEquals(-30.1f, effect.threshold, 1e-5f);
        assertEquals(10.0f, effect.attackTime, 1e-5f);
        assertEquals(150.0f, effect.releaseTime, 1e-5f);
        assertEquals(-2.0f, effect.outputGain, 1e-5f);
        assertEquals(2.0f, effect.lookahead, 1e-5f);
        assertEquals(10.0f, effect.rmsWindow, 1e-5f);
    }
}
