package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.FocusTraversalPolicy;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ChorusPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Chorus chorus = new Chorus();

    private ChorusPanel panel() throws Exception {
        return ChorusPanel.class.getConstructor(Chorus.class, AudioFormat.class)
                .newInstance(chorus, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        ChorusPanel panel = panel();
        panel.rateField.setText("40");
        panel.rateField.postActionEvent();
        assertEquals(40, chorus.depthLeft);
        chorus.setMinDelayRight(30f, false);
        panel.updateData();
        assertEquals(30, panel.secondSpeedSlider.getValue());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        ChorusPanel panel = panel();
        chorus.setDepthLeft(40, false);
        chorus.setMinDelayLeft(30f, false);
        chorus.setMinDelayRight(30f, false);
        chorus.setGainRight(1.5f, false);
        panel.updateData();
        press(panel.rateField, "UP");
        press(panel.speedField, "PAGE_UP");
        press(panel.secondSpeedField, "DOWN");
        press(panel.secondTuneField, "PAGE_DOWN");
        assertEquals(41, chorus.depthLeft);
        assertEquals(35f, chorus.minDelayLeft, 1e-6f);
        assertEquals(29f, chorus.minDelayRight, 1e-6f);
        assertEquals(-0.5f, chorus.gainRight, 1e-6f);
    }

    @Test
    void focusCyclesThroughTheShownPage() throws Exception {
        ChorusPanel panel = panel();
        panel.setFocusCycleRoot(true);
        FocusTraversalPolicy policy = panel.getFocusTraversalPolicy();
        assertSame(panel.rateField, policy.getComponentAfter(panel, panel.tabbedPane));
        assertSame(panel.depthField, policy.getComponentAfter(panel, panel.stereoCheckBox));
        assertSame(panel.syncCheckBox, policy.getLastComponent(panel));
        panel.tabbedPane.setSelectedIndex(1);
        assertSame(panel.tuneField, policy.getComponentAfter(panel, panel.tabbedPane));
        assertSame(panel.triangleRadio, policy.getLastComponent(panel));
    }
}
