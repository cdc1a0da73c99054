package virtualcard;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

// -----------------------------------------------------------------
// VirtualCardProvider - stand-in for a sound card's driver: hands the
// virtual sound card to javax.sound (registered in META-INF/services).
// Stand-in: there is no sound card here; see VirtualCard.
// -----------------------------------------------------------------
public final class VirtualCardProvider extends MixerProvider {

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[]{VirtualCard.CARD.getMixerInfo()};
    }

    /** The card for its own info, and for null (this provider's default mixer). */
    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info.equals(VirtualCard.CARD.getMixerInfo())) {
            return VirtualCard.CARD;
        }
        throw new IllegalArgumentException("Mixer not supported: " + info);
    }
}
