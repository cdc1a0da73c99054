package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class DCRemovalPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final DCRemoval effect = new DCRemoval();

    private DCRemovalPanel panel() throws Exception {
        return DCRemovalPanel.class.getConstructor(DCRemoval.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void typedValueReachesTheEffectAndUpdateDataShowsIt() throws Exception {
        DCRemovalPanel panel = panel();
        panel.levelField.setText("30");
        panel.levelField.postActionEvent();
        assertEquals(30f, effect.primaryValue, 1e-6f);
        effect.setSecondaryValue(40f, false);
        panel.updateData();
        assertEquals(40, panel.offsetSlider.getValue());
        assertEquals("40", panel.offsetField.getText());
    }

    @Test
    void stepKeysMoveBothValues() throws Exception {
        DCRemovalPanel panel = panel();
        effect.setPrimaryValue(30f, false);
        effect.setSecondaryValue(40f, false);
        panel.updateData();
        press(panel.levelField, "PAGE_DOWN");
        press(panel.offsetField, "UP");
        assertEquals(20f, effect.primaryValue, 1e-6f);
        assertEquals(41f, effect.secondaryValue, 1e-6f);
    }
}
