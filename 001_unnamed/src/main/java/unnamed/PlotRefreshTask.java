/*
 * Runnable that marks the spectrum graph's image buffer ready and repaints the panel, so
 * paintComponent includes the image.
 */
package unnamed;

final class PlotRefreshTask implements Runnable {
    private SpectrumDialog owner;

    PlotRefreshTask(SpectrumDialog spectrumDialog) {
        owner = spectrumDialog;
    }

    @Override
    public final void run() {
        owner.graphPanel.bufferReady = true;
        owner.graphPanel.repaint();
    }
}
