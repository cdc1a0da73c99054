package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class CompressorPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Compressor effect = new Compressor();

    private CompressorPanel panel() throws Exception {
        return CompressorPanel.class.getConstructor(Compressor.class, AudioFormat.class)
                .newInstance(effect, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    @Test
    void bandControlsEditTheSelectedPointAndTheBand() throws Exception {
        CompressorPanel panel = panel();
        BandControls band = panel.bands[1];
        ((AbstractButton) band.leadingAuxControl).doClick();
        assertEquals(3, effect.getPointCount(1));
        assertEquals(1, band.selectedPoint);
        assertEquals(-25f, effect.getThreshold(1, 1), 1e-6f);
        band.thresholdField.setText("-30");
        band.thresholdField.postActionEvent();
        press(band.thresholdField, "PAGE_UP");
        assertEquals(-28f, effect.getThreshold(1, 1), 1e-5f);
        band.attackField.setText("80");
        band.attackField.postActionEvent();
        press(band.releaseField, "DOWN");
        assertEquals(80f, effect.getAttack(1), 1e-6f);
        assertEquals(49f, effect.getRelease(1), 1e-6f);
        effect.setOutputGain(2.5f, 1, false);
        panel.updateData();
        assertEquals(25, band.outputGainSlider.getValue());
        ((AbstractButton) band.trailingAuxControl).doClick();
        assertEquals(2, effect.getPointCount(1));
        assertEquals(0, band.selectedPoint);
        assertTrue(BandPassFilterPanelTest.paintsSomething(band.graph));
    }

    @Test
    void masterControlsSetTheCrossovers() throws Exception {
        CompressorPanel panel = panel();
        panel.masterControls.lowerFreqField.setText("1000");
        panel.masterControls.lowerFreqField.postActionEvent();
        assertEquals(1000f, effect.lowCrossover, 1e-3f);
        int position = panel.masterControls.lowerFreqSlider.getValue();
        press(panel.masterControls.lowerFreqField, "UP");
        assertEquals(300 * Math.pow(20, (position + 1) / 1000f), effect.lowCrossover, 1e-2);
        panel.setFocusCycleRoot(true);
        assertSame(panel.bands[0].ratioSlider, panel.getFocusTraversalPolicy().getComponentAfter(panel, panel.tabs));
    }
}
