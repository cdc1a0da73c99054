package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.sound.sampled.AudioFormat;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class BandStopFilterPanelTest {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final BandStopFilter filter = new BandStopFilter();

    private BandStopFilterPanel panel() throws Exception {
        return BandStopFilterPanel.class.getConstructor(BandStopFilter.class, AudioFormat.class)
                .newInstance(filter, new AudioFormat(44100, 16, 2, true, false));
    }

    private static void press(JTextField field, String key) {
        field.getActionMap().get(field.getInputMap().get(KeyStroke.getKeyStroke(key))).actionPerformed(null);
    }

    private static float frequency(int position) {
        return (float) (20.0 * Math.pow(1000.0, position / 1000.0f));
    }

    @Test
    void typedValueReachesTheFilterAndUpdateDataShowsIt() throws Exception {
        BandStopFilterPanel panel = panel();
        panel.upperFreqField.setText("500");
        panel.upperFreqField.postActionEvent();
        assertEquals(500f, filter.lowFrequency, 1e-3f);
        filter.setHighFrequency(8000f, false);
        panel.updateData();
        assertEquals("8000.0", panel.lowerFreqField.getText());
        assertTrue(BandPassFilterPanelTest.paintsSomething(panel.responseGraph));
    }

    @Test
    void stepKeysMoveTheirEdge() throws Exception {
        BandStopFilterPanel panel = panel();
        int upper = panel.upperSlider.getValue();
        int lower = panel.lowerSlider.getValue();
        press(panel.upperFreqField, "DOWN");
        press(panel.lowerFreqField, "PAGE_UP");
        assertEquals(frequency(upper - 1), filter.lowFrequency, 1e-2f);
        assertEquals(frequency(lower + 50), filter.highFrequency, 1e-2f);
    }
}
