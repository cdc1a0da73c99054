/*
 * Swing panel that paints a ruler and persists its position, its mode byte and its Settings model.
 * paintComponent turns the model's step, divisor and count into pixel spacings using the Counters
 * factor that mode selects. It then draws up to three layers: small ticks, numbered step ticks and
 * taller period ticks, each only when its spacing is wide enough. Painting also records tickOffset
 * and tickWidth, in model units, for the finest layer it drew. save and load must keep the same
 * order: position, mode, then the model.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel drawing a ruler with tick marks and labels
 */
public final class RulerPanel2 extends JPanel
implements Persistable {

	/** data model */
	public Settings model ;

	/** current ruler position */
	public double position;

	/** ruler mode */
	private byte mode;

	
	/** offset of the first tick mark */
	public double tickOffset;
	
	/** tick spacing on ruler */
	public transient double tickWidth;

	/** creates the ruler panel */
	public RulerPanel2(byte mode) {
		super();
		setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-6059145782674452608L,
				4323584972445926043L, -2954455056870757981L, -8439360112807734543L}).toString()));
		// The one-pixel bottom border is drawn brighter or darker than the background, depending
		// on a global preference flag.
		if (Preferences2.flags[Preferences2.INDEX_BRIGHTER_FLAG]) {
			Color borderColor = getBackground().brighter();
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor));
		} else {
			Color borderColor = getBackground().darker();
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor));
		}

		this.position = 0;
		this.mode = mode;
		tickOffset = 0;
		tickWidth = 0;
		this.model = new Settings();
	}

	/** returns the data model */
	public final Settings getModel() {
		
		return model;
	}

	/** data preservation */
	@Override
	public final boolean save(WriteInterface eff) {
		
		try {
			eff.writeDouble(this.position);
			// The mode is written as a byte; load reads it back as a byte only when
			// FormatVersion.version is at least 3.0.
			eff.writeByte(this.mode);
			
			// A false result from the model makes save return false, even though position and mode
			// are already in the stream.
			if (this.model.writeTo(eff)) {
			} else return false;
			
			return true;
		} catch (IOException e) {
			ErrorLog.log(new LongArrayString(new long[]{5251371067266391764L, 1111580472735648892L, 1776455430098376852L,
					7797578405247773811L, -6722682643311879559L, -5951260949244730105L}).toString() + e);
			return false;
		}
	}

	/** data restoration */
	@Override
	public final boolean load(ReadInterface eff) {

		try {
			this.position = eff.readDouble();
			
			if (FormatVersion.version < 3.0) {
				// older formats store the mode as a boolean
				if (eff.readBoolean()) {
					// True maps to mode 3, which uses Counters.fine. False maps to mode 0, which
					// paint treats like any mode other than 1 or 3.
					this.mode = 3;
				} else this.mode = 0;
			} else {
				this.mode = eff.readByte();
			}
			
			if (this.model.readFrom(eff)) {
			} else return false;
			
			return true;
			
		} catch (IOException e) {
			ErrorLog.log(new LongArrayString(new long[]{7785084454219809852L, -4008788072550025288L, -2192879415876483783L,
					4125001204675923609L, -1936093659173457621L, -5365374439512456838L}).toString() + e);
			return false;
		}
	}

	/** data validation */
	@Override
	public final boolean clear() {
		return true;
	}

	/** draws the ruler with its tick marks and labels */
	@Override
	public final void paintComponent(Graphics g) {

		super.paintComponent(g);

		// Only the clip's right edge limits the loops below; each layer starts near x = 0 wherever
		// the clip begins.
		Rectangle clip = g.getClipBounds();
		
		g.setFont(Colors.labelFont);
		g.setColor(Colors.labelColor);

		Insets insets = this.getInsets();
		
		// Determine tick scaling factors dependent on panel mode
		double tickScale;
		double numberScale;
		double longScale;
		// Mode 3 selects the fine factor, mode 1 the medium factor, and any other value the coarse
		// factor. For example, step 1000000, divisor 10, count 4 and factor 100 give tickScale 10,
		// numberScale 100 and longScale 400 pixels.
		if (this.mode == 3) {
			tickScale = (double) this.model.step / this.model.divisor
						* Counters.fine.factor / 1000000D;			
			numberScale = this.model.step * Counters.fine.factor / 1000000D;
			longScale = (double) this.model.step * this.model.count * Counters.fine.factor / 1000000D;

		} else if (this.mode == 1) {
			tickScale = (double) this.model.step / this.model.divisor
						* Counters.medium.factor / 1000000D;			
			numberScale = this.model.step * Counters.medium.factor / 1000000D;
			longScale = (double) this.model.step * this.model.count * Counters.medium.factor / 1000000D;
			
		} else {
			tickScale = (double) this.model.step / this.model.divisor
						* Counters.coarse.factor / 1000000D;			
			numberScale = this.model.step * Counters.coarse.factor / 1000000D;
			longScale = (double) this.model.step * this.model.count * Counters.coarse.factor / 1000000D;
		}
		
		// A value of -1 marks both fields as unset, so the first layer that gets drawn fills them
		// in; coarser layers fill them only if no finer layer did.
		this.tickWidth = -1;
		this.tickOffset = -1;
		
		// Little ticks
		if (tickScale > 3) {
			
			// Initial ruler position offset
			double xpos = this.position;
			
			// Adjust to initial little tick
			while (xpos > this.model.step / (this.model.divisor * 1000000D)) {
				xpos -= this.model.step / (this.model.divisor * 1000000D);
			}

			// tickOffset is the distance from the position to the next small tick; for example, a
			// spacing of 0.1 and a remainder of 0.03 give 0.07.
			this.tickOffset = this.model.step / (this.model.divisor * 1000000D) - xpos;
			this.tickWidth = this.model.step / (this.model.divisor * 1000000D);
			
			if (this.mode == 3) xpos *= Counters.fine.factor; 
			else if (this.mode == 1) xpos *= Counters.medium.factor; 
			else xpos *= Counters.coarse.factor; 
			// The first tick lands tickOffset times the factor in pixels from the left inset.
			int x = (int) (tickScale - xpos);
			int m = 0;
			// Ticks are drawn only until they pass the right edge of the clip.
			while (x < clip.x + clip.width) {
				// Small ticks span y 14 to 19, numbered ticks 12 to 19 and period ticks 1 to 19;
				// labels sit on baseline 11.
				g.drawLine(x + insets.left, 14, x + insets.left, 19);
				// Each x is recomputed from m rather than accumulated, so rounding from the int
				// cast does not build up along the ruler.
				x = (int) (tickScale * (m + 1) - xpos);
				m++;
			}

		}		
		// Number ticks
		if (numberScale > 5) {
			
			// Initial ruler number offset
			double xnum = this.position;
			// milli is the step within the period and micro the period count, together forming the
			// milli:micro labels.
			int milli = 0;
			int micro = 0;
			
			// Count whole periods before the position
			while (xnum > (double) this.model.step * this.model.count / 1000000D) {
				micro++;
				xnum -= (double) this.model.step * this.model.count / 1000000D;
			}
			// milli counts the whole steps before the position, within the current period.
			while (xnum > this.model.step / 1000000D) {
				milli++;
				xnum -= this.model.step / 1000000D;
			}


			if (this.tickOffset < 0) {
				this.tickOffset = this.model.step / 1000000D - xnum;
				this.tickWidth = this.model.step  / 1000000D;
			}

			if (this.mode == 3) xnum *= Counters.fine.factor; 
			else if (this.mode == 1) xnum *= Counters.medium.factor; 
			else xnum *= Counters.coarse.factor; 

			int x = (int) (numberScale - xnum);
			int period = 0;
			while (x < clip.x + clip.width) {
				g.drawLine(x + insets.left, 12, x + insets.left, 19);
				// Step labels need more than 20 pixels per step and are skipped for the first
				// drawn tick.
				if (period > 0 && numberScale > 20) {
					String str = Integer.toString(milli) + ":" + Integer.toString(micro);
					// The label is centred at an estimated five pixels per character; a
					// three-character label shifts left by 7 (15/2 in integer division).
					g.drawString(str, x - str.length() * 5 / 2 + insets.left, 11);
				}
				x = (int) (numberScale * (period + 1) - xnum);
				milli++;
				
				
				// After the last step of a period, milli wraps back to 1 and the period count
				// advances.
				if (milli > this.model.count) {
					milli = 1;
					micro++;
				}
				period++;
			}
		}
		// Period ticks
		if (longScale > 5) {

			int period = 0;
			
			// Initial ruler period offset
			double xperiod = this.position;
			
			while (xperiod > (double) this.model.step * (double) this.model.count / 1000000D) {
				period++;
				xperiod -= ((double) this.model.step * this.model.count / 1000000D);
			}

			if (this.tickOffset < 0) {
				this.tickOffset = ((double) this.model.step * this.model.count / 1000000D) - xperiod;
				this.tickWidth = ((double) this.model.step * this.model.count /1000000D );
			}

			if (this.mode == 3) xperiod *= Counters.fine.factor; 
			else if (this.mode == 1) xperiod *= Counters.medium.factor; 
			else xperiod *= Counters.coarse.factor; 

			int x = (int) (longScale - xperiod);
			int micro = 0;
			while (x < clip.x + clip.width) {
				g.drawLine(x + insets.left, 1, x + insets.left, 19);
				
				// Period numbers appear only when step labels are off (numberScale at most 20) and
				// periods are wider than 20 pixels, so the two kinds of label never draw together.
				if (micro > 0 && numberScale <= 20 && longScale > 20) {
					String str = Integer.toString(period);
					// The number is placed to the left of the tick with a two-pixel gap, at an
					// estimated five pixels per character.
					g.drawString(str, x - str.length() * 5 - 2 + insets.left, 11);
				}
				x = (int) (longScale * (micro + 1) - xperiod);
				micro++;
				period++;
			}
		}
	}
}
