/*
 * Stands for one strip of a StripPanel, chosen by index, and persists only that index; gain and
 * pan callbacks do nothing. load reads the index back and then copies the strip's name, colours,
 * gain and pan from the panel into the matching strip of each open StripDialog. Dialogs therefore
 * show whatever the panel holds when load runs.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class StripHandle implements Playable, PanTarget, Persistable {

	/**
	 * Selects the same strip in the panel and in each dialog; load overwrites it.
	 */
	private int index;
	private StripPanel strips;
	
	public StripHandle(int index, StripPanel strips) {
		this.index = index;
		this.strips = strips;
	}
	
 @Override
 public final void onGainChanged(float value, boolean absolute) { }
	
 @Override
 public final void setPan(float value, boolean snap) { }
	
 @Override
 public final boolean clear() { return true; }
	
 @Override
 public final boolean save(WriteInterface output) {
		boolean result = false;
		try {
			output.writeInt(this.index);
			result = true;
		} catch (IOException error) {
			ErrorLog.log(new LongArrayString(new long[] { 9216010176120416999L, 5520309365416810115L, -5250661899422108924L, -8469084717720197412L, 3084398677356058519L, -344449035260876996L, 2370983875246382383L, 109325882225152648L }).toString() + error);
		}
		return result;
	}
	
 @Override
 public final boolean load(ReadInterface input) {
		boolean result = false;
		StripDialog dialog = null;
		try {
			// The index is replaced before the loop, so the dialogs refresh the stored strip, not
			// the one given to the constructor.
			this.index = input.readInt();
			// Every open StripDialog is updated; with none open, only the index changes.
			for (int i = 0; i < MidiManager.openWindows.size(); i++) {
				if (MidiManager.openWindows.get(i) instanceof StripDialog) {
					dialog = (StripDialog)MidiManager.openWindows.get(i);
					dialog.getStrip(index).nameField.setText(this.strips.getStrip(index).name);
					dialog.getStrip(index).primaryButton.setColor(((ColorButton2)this.strips.getStrip(index).buttonOne).color);
					dialog.getStrip(index).secondaryButton.setColor(((ColorButton2)this.strips.getStrip(index).buttonTwo).color);
					// The gain dial holds tenths, truncated by the int cast: gain 2.35 gives 23.
					dialog.getStrip(index).gainSlider.dial.value = (int)(this.strips.getStrip(index).gainValue * 10.0F);
					dialog.getStrip(index).gainSlider.dial.repaint();
					dialog.getStrip(index).gainSlider.textField.setText(Float.toString((float)MathUtil.round(this.strips.getStrip(index).gainValue, 1)));
					// The pan dial holds hundredths: pan -0.5 gives -50.
					dialog.getStrip(index).panSlider.dial.value = (int)(this.strips.getStrip(index).panValue * 100.0F);
					dialog.getStrip(index).panSlider.dial.repaint();
					dialog.getStrip(index).panSlider.textField.setText(Float.toString((float)MathUtil.round((this.strips.getStrip(index).panValue * 100.0F), 0)));
				}
			}
			result = true;
		} catch (IOException error) {
			ErrorLog.log(new LongArrayString(new long[] { 8777524392911620891L, -994969610149994512L, -1091231694759240350L, -5223544373424992162L, 4759766485480289408L, -8077656775962985788L, -9054439781640090643L, -6814341918297539821L }).toString() + error);
		}
		return result;
	}

}
