package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class DelayPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Delay effect = new Delay();

    private DelayPanel panel() throws Exception {
        return DelayPanel.class.getConstructor(Delay.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        DelayPanel panel = panel();
        panel.depthField.setText("40");
        panel.depthField.postActionEvent();
        assertEquals(0.4f, effect.rightWet, 1e-6f);
        effect.setRightLevel(0.3f, false);
        panel.updateData();
        assertEquals(300, panel.feedbackSlider.getValue());
        assertEquals("300", panel.feedbackField.getText());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        DelayPanel panel = panel();
        effect.setLeftLevel(0.3f, false);
        effect.setRightLevel(0.3f, false);
        effect.setRightWet(0.5f, false);
        panel.updateData();
        press(panel.timeField, "PAGE_DOWN");
        press(panel.feedbackField, "UP");
        press(panel.depthField, "PAGE_UP");
        press(panel.mixField, "DOWN");
        assertEquals(0.25f, effect.leftLevel, 1e-6f);
        assertEquals(0.301f, effect.rightLevel, 1e-6f);
        assertEquals(0.55f, effect.rightWet, 1e-6f);
        assertEquals(0.99f, effect.leftWet, 1e-6f);
    }
}
