package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class BouncingEchoPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final BouncingEcho effect = new BouncingEcho();

    private BouncingEchoPanel panel() throws Exception {
        return BouncingEchoPanel.class.getConstructor(BouncingEcho.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        BouncingEchoPanel panel = panel();
        panel.levelField.setText("40");
        panel.levelField.postActionEvent();
        assertEquals(0.4f, effect.feedback, 1e-6f);
        effect.setDelay(12, false);
        panel.updateData();
        assertEquals(12, panel.offsetSlider.getValue());
        assertTrue(BandPassFilterPanelTest.paintsSomething(new BouncingEchoGainGraphPanel(panel, effect)));
        assertTrue(BandPassFilterPanelTest.paintsSomething(new BouncingEchoDecayGraphPanel(panel, effect)));
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        BouncingEchoPanel panel = panel();
        effect.setLevel(500f, panel.selectedIndex, false);
        effect.setFeedback(0.4f, false);
        effect.setDelay(12, false);
        panel.updateData();
        press(panel.feedbackField, "UP");
        press(panel.levelField, "PAGE_DOWN");
        press(panel.offsetField, "PAGE_UP");
        assertEquals(501f, effect.getLevel(panel.selectedIndex), 1e-6f);
        assertEquals(0.3f, effect.feedback, 1e-6f);
        assertEquals(17, effect.delay);
    }
}
