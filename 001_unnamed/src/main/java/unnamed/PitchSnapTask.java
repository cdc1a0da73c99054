package unnamed;

import java.util.Objects;

/**
 * Pulls the pitches of the source towards the nearest notes: the phase vocoder, run through an
 * AudioFileConverter, writes the source to the normalized path; only the span from startTime to
 * endTime is changed (-1 for an open end).
 */
final class PitchSnapTask extends AudioTask implements Runnable
{
    public PhaseVocoder vocoder;
    public double startTime;
    public double endTime;

    public PitchSnapTask(final AppFrame frame) {
        super((AppFrame)Objects.requireNonNull(frame));
        this.vocoder = null;
        this.startTime = -1.0;
        this.endTime = -1.0;
    }

    @Override
    public final void run() {
        super.refreshPath();
        final AudioFileConverter audioFileConverter = new AudioFileConverter();
        audioFileConverter.setTitle(((AudioTask)this).project.documentState.getLocator().getPath());
        audioFileConverter.setDescription(((AudioTask)this).path);
        audioFileConverter.setListener(((AudioTask)this).dialog);
        audioFileConverter.converter = this.vocoder;
        // On failure the dialog is closed and no undo entry is recorded.
        if (!audioFileConverter.convert(this.startTime, this.endTime)) {
            ((AudioTask)this).dialog.dispose();
            return;
        }
        this.finishWithMessage(StringDecoder2.decode("Pitch snap"));
    }
}
