package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class GraphicEqualizerPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final GraphicEqualizer effect = new GraphicEqualizer();

    private GraphicEqualizerPanel panel() throws Exception {
        return GraphicEqualizerPanel.class.getConstructor(GraphicEqualizer.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesItsBandAndUpdateDataShowsIt() throws Exception {
        GraphicEqualizerPanel panel = panel();
        panel.bandPanels[3].valueField.setText("4.5");
        panel.bandPanels[3].valueField.postActionEvent();
        assertEquals(4.5f, effect.bands[3].gain, 1e-6f);
        effect.setGain(-2.0f, 7, false);
        panel.updateData();
        assertEquals(-20, panel.bandPanels[7].gainSlider.getValue());
        assertEquals("-2.0", panel.bandPanels[7].valueField.getText());
    }

    @Test
    void stepKeysMoveTheGainOfTheirOwnBand() throws Exception {
        GraphicEqualizerPanel panel = panel();
        press(panel.bandPanels[7].valueField, "PAGE_UP");
        press(panel.bandPanels[2].valueField, "DOWN");
        assertEquals(1.0f, effect.bands[7].gain, 1e-6f);
        assertEquals(-0.1f, effect.bands[2].gain, 1e-6f);
        assertEquals(0.0f, effect.bands[0].gain, 1e-6f);
    }
}
