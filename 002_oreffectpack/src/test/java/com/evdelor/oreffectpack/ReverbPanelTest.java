package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import javax.sound.sampled.AudioFormat;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ReverbPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Reverb effect = new Reverb();

    private ReverbPanel panel() throws Exception {
        return ReverbPanel.class.getConstructor(Reverb.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    private static void paint(JComponent graph) {
        graph.setBounds(0, 0, 300, 200);
        graph.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    void typedValuesReachTheEffectAndUpdateDataShowsThem() throws Exception {
        ReverbPanel panel = panel();
        panel.mainPanel.roomSizeText.setText("500");
        panel.mainPanel.roomSizeText.postActionEvent();
        panel.mainPanel.earlyLevelText.setText("30");
        panel.mainPanel.earlyLevelText.postActionEvent();
        panel.bandPanel.gainFields[0].setText("3.5");
        panel.bandPanel.gainFields[0].postActionEvent();
        assertEquals(500f, effect.roomSize, 1e-6f);
        assertEquals(0.3f, effect.earlyLevel, 1e-6f);
        assertEquals(3.5f, effect.getBandGain(0), 1e-6f);
        effect.setModulationDepth(-40, false);
        panel.updateData();
        assertEquals(-40, panel.mainPanel.modulationDepthSlider.getValue());
        assertEquals("-40", panel.mainPanel.modulationDepthText.getText());
    }

    @Test
    void outOfRangeTextIsNotSent() throws Exception {
        ReverbPanel panel = panel();
        panel.mainPanel.wetMixText.setText("150");
        panel.mainPanel.wetMixText.postActionEvent();
        assertEquals(1.0f, effect.wetMix, 1e-6f);
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        ReverbPanel panel = panel();
        press(panel.mainPanel.roomSizeText, "PAGE_UP");
        press(panel.mainPanel.decayText, "DOWN");
        press(panel.mainPanel.modulationDepthText, "PAGE_DOWN");
        press(panel.mainPanel.dryMixText, "PAGE_DOWN");
        assertEquals(1350f, effect.roomSize, 1e-6f);
        assertEquals(0.49f, effect.decay, 1e-6f);
        assertEquals(-10f, effect.modulationDepth, 1e-6f);
        assertEquals(0.95f, effect.dryMix, 1e-6f);
    }

    @Test
    void graphsPaint() throws Exception {
        ReverbPanel panel = panel();
        paint(panel.mainPanel.curvePanel);
        paint(panel.bandPanel.topPanel);
    }
}
