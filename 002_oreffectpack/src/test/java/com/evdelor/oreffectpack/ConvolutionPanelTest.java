package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ConvolutionPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Convolution effect = new Convolution();

    private ConvolutionPanel panel() throws Exception {
        return ConvolutionPanel.class.getConstructor(Convolution.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void committedLevelReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        ConvolutionPanel panel = panel();
        panel.valueField.setText("-3.5");
        panel.focusLost(new FocusEvent(panel.valueField, FocusEvent.FOCUS_LOST));
        assertEquals(-3.5f, effect.level, 1e-6f);
        effect.setLevel(2.5f, false);
        panel.updateData();
        assertEquals(25, panel.gainSlider.getValue());
        assertTrue(BandPassFilterPanelTest.paintsSomething(new ConvolutionGraphPanel(panel, effect)));
    }

    @Test
    void stepKeysMoveTheLevel() throws Exception {
        ConvolutionPanel panel = panel();
        effect.setLevel(2.5f, false);
        panel.updateData();
        press(panel.valueField, "DOWN");
        assertEquals(2.4f, effect.level, 1e-5f);
        press(panel.valueField, "PAGE_UP");
        assertEquals(3.4f, effect.level, 1e-5f);
    }
}
