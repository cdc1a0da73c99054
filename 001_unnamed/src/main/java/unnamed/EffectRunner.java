/*
 * Opens a VST effect on whichever thread runs it; the track argument is not kept.
 */
package unnamed;

import sound.vst.VSTEffect;

final class EffectRunner implements Runnable {

    private VSTEffect effect;

    EffectRunner(AudioTrack track, VSTEffect effect) {
        super();
        this.effect = effect;
    }

    @Override
    public final void run() {
        this.effect.open();
    }
}
