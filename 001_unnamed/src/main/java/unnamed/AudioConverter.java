package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * Process action class. Makes audio file conversions.
 */
public final class AudioConverter extends Info
{
	/**
	 * Audio effect to apply.
	 */
	public AudioEffect listener2 = null;

	/**
	 * Converts the input file into the output file.
	 *
	 * @param startPercentage	start position of process in percent.
	 * @param finalPercentage	final position of process in percent.
	 * @return true if conversion was succeeded, false otherwise.
	 */
	public final boolean convert(double startPercentage, double finalPercentage)
	{
		AudioFormat inputFormat = null;

		//Open input file
		try(AudioFile inputFile = new AudioFile(title, new LongArrayString(new long[]{3483146670374735537L, -5710904342580988242L}).toString(), false)) {
			// Any nonzero status means the input could not be opened, and conversion stops with
			// false.
			if(inputFile.getStatus() != 0)
				return false;

			//Check input file
			if(!inputFile.isValid())
				return false;
			else if(!inputFile.hasChunk(new LongArrayString(new long[]{4431828364992517070L, -1356222414110095932L}).toString()))
				return false;

			//Get input format
			inputFormat = inputFile.getFormat();

			//Open output file
			try(AudioFile outputFile = new AudioFile(description, new LongArrayString(new long[]{-5671197482567098705L, 3675740078169443664L}).toString(), true, inputFormat)) {
				// The output file is checked both before and after processing; either failure
				// returns false.
				if(!outputFile.isReady())
					return false;

				//Execute listener from input to output
				if(!listener2.process(inputFile, outputFile, listener, startPercentage, finalPercentage))
					return false;

				// The check after processing catches an output file that failed during writing.
				if(!outputFile.isReady())
					return false;
			}
		} catch(IOException err) {
			// Only IOException is caught; the output's short name is used for the message shown to
			// the user.
			File outputFile = new File(description);
			String shortName = outputFile.getName();

			if(shortName.endsWith(new LongArrayString(new long[]{-2442866505850527105L, -8711795593954634454L}).toString()))
				shortName = shortName.substring(0, shortName.length() - 4);

			ErrorLog.log(new LongArrayString(new long[]{7865870235049954699L, 1418400071281963712L, 7225295481787317852L,
					-23210831435507235L, 3233204519198158742L, -7753150257605882560L, 2146770056565874534L}).toString() + err);

			Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{-4132183037198202254L, 8350437461204864072L,
							1228927115460162154L, 1175326349771977079L}).toString()) + " " + shortName,
					StringDecoder2.decode(new LongArrayString(new long[]{-1373363264167860321L, 9122617548316249517L}).toString()),
					0);
			// Returning from the catch means an I/O error always reports failure rather than
			// success.
			return false;
		}

		//Success case
		return true;
	}
}
