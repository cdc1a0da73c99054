package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class PhaserPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Phaser effect = new Phaser();

    private PhaserPanel panel() throws Exception {
        return PhaserPanel.class.getConstructor(Phaser.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        PhaserPanel panel = panel();
        panel.delayField1.setText("1500");
        panel.delayField1.postActionEvent();
        assertEquals(1500f, effect.leftMinFrequency, 1e-6f);
        effect.setLeftGain(-3.5f, false);
        panel.updateData();
        assertEquals("-3.5", panel.offsetField1.getText());
        assertEquals(-35, panel.offsetSlider1.getValue());
    }

    @Test
    void stepKeysMoveTheParameterOfTheirField() throws Exception {
        PhaserPanel panel = panel();
        effect.setLeftMinFrequency(1500, false);
        effect.setRightRate(300, false);
        effect.setRightDepth(5, false);
        effect.setLeftMaxFrequency(0.5f, false);
        effect.setRightGain(0, false);
        panel.updateData();
        press(panel.delayField1, "PAGE_UP");
        press(panel.delayField4, "DOWN");
        press(panel.rateField2, "PAGE_DOWN");
        press(panel.feedbackField1, "UP");
        press(panel.offsetField2, "PAGE_DOWN");
        press(panel.dryMixField, "DOWN");
        assertEquals(1700f, effect.leftMinFrequency, 1e-6f);
        assertEquals(299f, effect.rightMaxFrequency, 1e-6f);
        assertEquals(4f, effect.rightRate, 1e-6f);
        assertEquals(0.51f, effect.leftDepth, 1e-6f);
        assertEquals(-2f, effect.rightGain, 1e-6f);
        assertEquals(0.99f, effect.dryMix, 1e-6f);
    }

    @Test
    void tabbingFollowsTheFieldPolicyOfTheSelectedTab() throws Exception {
        PhaserPanel panel = panel();
        // The policy is reported once the panel is a focus cycle root, as inside its window.
        panel.setFocusCycleRoot(true);
        assertSame(panel.delayField1, panel.getFocusTraversalPolicy().getComponentAfter(panel, panel.tabs));
        panel.tabs.setSelectedIndex(1);
        assertSame(panel.depthField1, panel.getFocusTraversalPolicy().getComponentAfter(panel, panel.tabs));
    }
}
