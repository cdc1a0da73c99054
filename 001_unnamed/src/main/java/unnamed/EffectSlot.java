/*
 * Holds a pair of effect instances of one kind, one of which is marked active, together with a
 * name, an enabled flag, start and end times, a mode byte and an order number. The setters replace
 * out-of-range values and log them instead of throwing. save writes the fields and both effects in
 * a fixed order, and load reads that same order back. load also accepts older layouts, chosen by
 * the static FormatVersion.version, and rebuilds automation curves from legacy point lists. The
 * copy methods keep the two effects in step, and setAutomationEnd pushes one end time into every
 * automation of both.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.oreffectpack.AuralExciter;
import com.evdelor.oreffectpack.BassChorus;
import com.evdelor.oreffectpack.BouncingEcho;
import com.evdelor.oreffectpack.Chorus;
import com.evdelor.oreffectpack.Delay;
import com.evdelor.oreffectpack.Distortion;
import com.evdelor.oreffectpack.Echo;
import com.evdelor.oreffectpack.MultitapDelay;
import com.evdelor.oreffectpack.Phaser;
import com.evdelor.oreffectpack.Reverb;
import com.evdelor.oreffectpack.SimpleReverb;
import com.evdelor.oreffectpack.Wah;

import java.awt.geom.Point2D;
import java.io.IOException;

/**
 * Fulfils Persistable through save, load and clear. A new slot starts disabled, with start and end
 * time at -1.0, mode 0, order 0 and the first effect active.
 */
public final class EffectSlot implements Persistable {
	private String name;
	private boolean enabled;
	/**
	 * Kept to 0, 1 or 2 by setMode; load reads it back without that check.
	 */
	private byte mode;
	/**
	 * Both start at -1.0. setEndTime can keep -1.0, but setStartTime can only store values of 0 or
	 * more.
	 */
	private double startTime, endTime;
	/**
	 * order is only stored, saved and loaded here. activeIndex selects which element of effects
	 * getActiveEffect returns.
	 */
	private int order, activeIndex;
	/**
	 * Always two elements, set once in the constructor. Several methods cast both elements to the
	 * same type, so the two are expected to be of one class.
	 */
	private EffectInterface[] effects;
	private EffectInfo descriptor;
	/**
	 * Optional. When it is set, load calls updateData on it after reading so it reflects the new
	 * state.
	 */
	private EffectPanelInterface panel;
	
	/**
	 * info must be non-null because its displayName seeds the name. The descriptor is kept, but no
	 * method shown here reads it.
	 */
	public EffectSlot (EffectInterface first, EffectInterface second, EffectInfo info) {
		effects = new EffectInterface[2];
		
		effects[0] = first;
		effects[1] = second;
		
		name = info.displayName;
		enabled = false;
		startTime = -1.0;
		endTime = -1.0;
		mode = 0;  // by default..
		descriptor = info;
		order = 0;
		activeIndex = 0;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean startPlaying() {
		// Because && short-circuits, the second effect's startPlay runs only when the first
		// returns true. The result is true only when both succeed.
		if (effects[0].startPlay() &&
				effects[1].startPlay()) {
		
			return true;
		}
		else {
			
			return false;
		}
	}
	
	public final void stopPlaying() {
		// Both effects are stopped unconditionally, whatever startPlaying returned.
		effects[0].stopPlay();
		effects[1].stopPlay();
	}
	
	public final double getStartTime() {
		return startTime;
	}

	public final void setStartTime(double startTime) {
		// Negative input is logged and then clamped below. For example, -0.5 logs and stores 0.
		if (startTime < 0) {
			ErrorLog.log (new LongArrayString(new long[]{7450437266657322028L, -112383368021664100L, -4978384719924555616L,
					-5925693125269118687L, 7584162769824173192L, -6047848406010195883L, 2565038848504760914L,
					-5409639078741222244L}).toString());
		}
		this.startTime = Math.max (0, startTime);
	}

	public final double getEndTime() {
		return endTime;
	}

	public final void setEndTime(double endTime) {
		// -1.0 is accepted exactly and stored as is, matching the constructor's initial value, so
		// an end time can be reset to it.
		if (endTime == -1.0) {
			this.endTime = endTime;
			return;
		}
		
		// Any other negative value is logged and clamped to 0. For example, -2.0 logs and stores
		// 0, while 3.5 stores 3.5.
		if (endTime < 0) {
			ErrorLog.log (new LongArrayString(new long[]{4646145140859195322L, -5330653754065814333L, -3338752139094585233L,
					-4307475867060793158L, 4559940688919993061L, -122196498107360585L, 4546445672803716090L}).toString());
		}
		this.endTime = Math.max (0, endTime);
	}
	
	/**
	 * Walks both effects and applies endTime to every automation of those that implement
	 * AutomationOwnerInterface. Effects without automation are passed over.
	 */
	public final void setAutomationEnd(double endTime) {
		for (int i=0; i<effects.length; i++) {
			if (effects[i] instanceof AutomationOwnerInterface) {
				for (int a=0; a<((AutomationOwnerInterface)effects[i]).getNumAutomations(); a++) {
					// Empty automation slots return null and are skipped, so only existing
					// automations get the new end time.
					if (((AutomationOwnerInterface)effects[i]).getAutomation(a) != null)
						((AutomationOwnerInterface)effects[i]).getAutomation(a).setTimeEnd(endTime);
				}
			}
		}
	}

	public final byte getMode() {
		return mode;
	}

	public final void setMode(byte mode) {
		// Only 0, 1 and 2 are accepted. Anything else, such as 5, is logged and replaced by 0
		// before being stored.
		if (mode != 2 && mode != 1 && mode != 0) {
			ErrorLog.log (new LongArrayString(new long[]{-3653160749107406934L, -1709918857263948814L, -3584783992189132278L,
					8813302775510507219L, 6102848102692931705L, -2722371642041362136L, -5973395169213240992L})
					.toString());
			mode = 0;
		}
		this.mode = mode;
	}

	// returns the active effect
	public final EffectInterface getActiveEffect() {
		// Relies on activeIndex being 0 or 1, which setActiveIndex enforces.
		return effects[activeIndex];
	}

	public final EffectPanelInterface getPanel() {
		return panel;
	}

	public final void setPanel(EffectPanelInterface panel) {
		this.panel = panel;
	}

	public final int getOrder() {
		return order;
	}
	
	public final void setOrder(int order) {
		this.order = order;
	}

	public final int getActiveIndex() {
		return activeIndex;
	}
	
	public final void setActiveIndex(int activeIndex) {
		// Values other than 0 and 1 are logged and stored as 0. For example, setActiveIndex(2)
		// makes the first effect active.
		if (activeIndex != 0 && activeIndex != 1) {
			ErrorLog.log (new LongArrayString(new long[]{-8927724397405043954L, 7654996735321736651L, 3552548738819691736L,
					6159751244662481961L, -2177298595649869978L, 576765916510754936L, 2303035210964062664L}).toString());
			activeIndex = 0;
		}
		this.activeIndex = activeIndex;
	}

	// copies the first effect's settings and automation active flags to the second
	public final void copyFirstToSecond() {
		// setEqual copies the effect settings. The automation active flags are then copied
		// separately below.
		effects[1].setEqual (effects[0]);
		// Only the first effect's type is checked, but both are cast, relying on the pair being
		// the same class. The loop count also comes from the first effect.
		if (effects[0] instanceof AutomationOwnerInterface) {
			AutomationOwnerInterface ao1 = (AutomationOwnerInterface)effects[0];
			AutomationOwnerInterface ao2 = (AutomationOwnerInterface)effects[1];
			for (int i=0; i<ao1.getNumAutomations(); i++) {
				ao2.getAutomation(i).setIsActive (ao1.getAutomation(i).getIsActive());
			}
		}
	}
	
	// copies the second effect's settings and automation active flags to the first
	public final void copySecondToFirst() {
		// Mirror of copyFirstToSecond. Here the second effect's type and automation count drive
		// the loop, and its flags are written onto the first.
		effects[0].setEqual (effects[1]);
		if (effects[1] instanceof AutomationOwnerInterface) {
			AutomationOwnerInterface ao1 = (AutomationOwnerInterface)effects[0];
			AutomationOwnerInterface ao2 = (AutomationOwnerInterface)effects[1];
			for (int i=0; i<ao2.getNumAutomations(); i++) {
				ao1.getAutomation(i).setIsActive (ao2.getAutomation(i).getIsActive());
			}
		}
	}

	/**
	 * The write order is name, enabled, start, end, mode, order, first effect, second effect,
	 * activeIndex. load reads back exactly this sequence for the newest format, so any change must
	 * be made in both places.
	 */
	@Override
	public final boolean save(WriteInterface out) {
		// write out effect members
		try {
			out.writeString (name);
			out.writeBoolean (enabled);
			out.writeDouble (startTime);
			out.writeDouble (endTime);
			out.writeByte (mode);
			out.writeInt (order);
			
			// write out the effect data
			effects[0].writeObject(out);
			// Both effects are always written, so a loaded file reads both back.
			effects[1].writeObject(out);
			
			// activeIndex goes last. For the newest format, load reads it as a byte after both
			// effects.
			out.writeByte(activeIndex);
		}
		catch (IOException e) {
			// On an I/O failure, the exception text is logged and false is returned. Anything
			// already written stays in the output.
			ErrorLog.log (new LongArrayString(new long[]{4065794904191633501L, 3965641319527921830L, -3529525955755218612L,
					-3502878121136965846L, -4368075575649019890L}).toString() + e);
			return false;
		}
		return true;
	}

	/**
	 * FormatVersion.version must be set before this call, because it decides which fields are
	 * present and in what order. The method returns false as soon as any part fails to read.
	 */
	@Override
	public final boolean load(ReadInterface in) {
		// read in effect members
		
		AutomationPointList automationPoints1 = new AutomationPointList();
		AutomationPointList automationPoints2 = new AutomationPointList();
		boolean loadOldAutomationA = false;
		Point2DList curve1 = new Point2DList (1.0);
		Point2DList curve2 = new Point2DList (1.0);
		boolean loadOldAutomationB = false;
		// load old automation data if old file 
		if (FormatVersion.version < 7.03) {
			loadOldAutomationA = true;
			if (!automationPoints1.load(in))
				return false;
			if (!automationPoints2.load(in))
				return false;
		}
		else if (FormatVersion.version < 9) {
			loadOldAutomationB = true;
			if (!curve1.load(in))
				return false;
			if (!curve2.load(in))
				return false;
		}
		
		// Both mixes default to 1.0. They are overwritten from the stream only for formats below
		// 9, the only formats whose migration applies them.
		float dryMix=1.0f, wetMix=1.0f;
		try {
			name = in.readString();
			enabled = in.readBoolean();
					
			// Formats below 9 store a dry mix and a wet mix right after the enabled flag. Newer
			// formats leave them out.
			if (FormatVersion.version < 9.0) {
				dryMix = in.readFloat();
				wetMix = in.readFloat();
			}
			
			startTime = in.readDouble();
			endTime = in.readDouble();
			mode = in.readByte();
			order = in.readInt();
			effects[0].readObject(in);
			// Only formats above 9.11 store the second effect and activeIndex. Older files hold
			// one effect, which is copied into the second, and activeIndex keeps its current
			// value.
			if (FormatVersion.version > 9.11) {
				effects[1].readObject(in);
				activeIndex = in.readByte();
			}
			else
				effects[1].setEqual (effects[0]);
		}
		catch (IOException|ClassNotFoundException e) {
			ErrorLog.log (new LongArrayString(new long[]{-8408783796491264254L, 6811313905872357887L, -8220203808764652939L,
					1442309380723006368L, -5583844678543299236L}).toString() + e);
			return false;
		}
		
		// update automation if we're loading up an old file
		if (loadOldAutomationA || loadOldAutomationB) {
			Automation aut0A = null, aut0B = null;
			Automation aut1A = null, aut1B = null;
			
			// The effect class decides which two automation indices receive the legacy curves, and
			// both mixes are applied to both effects. The casts of effects[1] assume it is the
			// same class as effects[0]. If the class matches none of the branches, all four
			// automations stay null and nothing is migrated.
			if (effects[0] instanceof AuralExciter) {
				((AuralExciter)effects[0]).setDryMix (dryMix, false);
				((AuralExciter)effects[0]).setWetMix (wetMix, false);

				((AuralExciter)effects[1]).setDryMix (dryMix, false);
				((AuralExciter)effects[1]).setWetMix (wetMix, false);

				aut0A = ((AuralExciter)effects[0]).getAutomation(3);
				aut0B = ((AuralExciter)effects[0]).getAutomation(4);
				aut1A = ((AuralExciter)effects[1]).getAutomation(3);
				aut1B = ((AuralExciter)effects[1]).getAutomation(4);
			}
			else if (effects[0] instanceof BassChorus) {
				((BassChorus)effects[0]).setDryMix (dryMix, false);
				((BassChorus)effects[0]).setWetMix (wetMix, false);

				((BassChorus)effects[1]).setDryMix (dryMix, false);
				((BassChorus)effects[1]).setWetMix (wetMix, false);

				aut0A = ((BassChorus)effects[0]).getAutomation(11);
				aut0B = ((BassChorus)effects[0]).getAutomation(12);
				aut1A = ((BassChorus)effects[1]).getAutomation(11);
				aut1B = ((BassChorus)effects[1]).getAutomation(12);
			}
			else if (effects[0] instanceof BouncingEcho) {
				((BouncingEcho)effects[0]).setDryMix (dryMix, false);
				((BouncingEcho)effects[0]).setWetMix (wetMix, false);

				((BouncingEcho)effects[1]).setDryMix (dryMix, false);
				((BouncingEcho)effects[1]).setWetMix (wetMix, false);

				aut0A = ((BouncingEcho)effects[0]).getAutomation(2);
				aut0B = ((BouncingEcho)effects[0]).getAutomation(3);
				aut1A = ((BouncingEcho)effects[1]).getAutomation(2);
				aut1B = ((BouncingEcho)effects[1]).getAutomation(3);
			}
			else if (effects[0] instanceof Chorus) {
				((Chorus)effects[0]).setDryMix (dryMix, false);
				((Chorus)effects[0]).setWetMix (wetMix, false);

				((Chorus)effects[1]).setDryMix (dryMix, false);
				((Chorus)effects[1]).setWetMix (wetMix, false);

				aut0A = ((Chorus)effects[0]).getAutomation(10);
				aut0B = ((Chorus)effects[0]).getAutomation(11);
				aut1A = ((Chorus)effects[1]).getAutomation(10);
				aut1B = ((Chorus)effects[1]).getAutomation(11);
			}
			else if (effects[0] instanceof Delay) {
				((Delay)effects[0]).setDryMix (dryMix, false);
				((Delay)effects[0]).setWetMix (wetMix, false);

				((Delay)effects[1]).setDryMix (dryMix, false);
				((Delay)effects[1]).setWetMix (wetMix, false);

				aut0A = ((Delay)effects[0]).getAutomation(4);
				aut0B = ((Delay)effects[0]).getAutomation(5);
				aut1A = ((Delay)effects[1]).getAutomation(4);
				aut1B = ((Delay)effects[1]).getAutomation(5);
			}
			else if (effects[0] instanceof Distortion) {
				((Distortion)effects[0]).setDryMix (dryMix, false);
				((Distortion)effects[0]).setWetMix (wetMix, false);

				((Distortion)effects[1]).setDryMix (dryMix, false);
				((Distortion)effects[1]).setWetMix (wetMix, false);

				aut0A = ((Distortion)effects[0]).getAutomation(2);
				aut0B = ((Distortion)effects[0]).getAutomation(3);
				aut1A = ((Distortion)effects[1]).getAutomation(2);
				aut1B = ((Distortion)effects[1]).getAutomation(3);
			}
			else if (effects[0] instanceof Echo) {
				((Echo)effects[0]).setDryMix (dryMix, false);
				((Echo)effects[0]).setWetMix (wetMix, false);

				((Echo)effects[1]).setDryMix (dryMix, false);
				((Echo)effects[1]).setWetMix (wetMix, false);

				aut0A = ((Echo)effects[0]).getAutomation(5);
				aut0B = ((Echo)effects[0]).getAutomation(6);
				aut1A = ((Echo)effects[1]).getAutomation(5);
				aut1B = ((Echo)effects[1]).getAutomation(6);
			}
			else if (effects[0] instanceof MultitapDelay) {
				((MultitapDelay)effects[0]).setDryMix (dryMix, false);
				((MultitapDelay)effects[0]).setWetMix (wetMix, false);

				((MultitapDelay)effects[1]).setDryMix (dryMix, false);
				((MultitapDelay)effects[1]).setWetMix (wetMix, false);

				aut0A = ((MultitapDelay)effects[0]).getAutomation(7);
				aut0B = ((MultitapDelay)effects[0]).getAutomation(8);
				aut1A = ((MultitapDelay)effects[1]).getAutomation(7);
				aut1B = ((MultitapDelay)effects[1]).getAutomation(8);
			}
			else if (effects[0] instanceof Phaser) {
				((Phaser)effects[0]).setDryMix (dryMix, false);
				((Phaser)effects[0]).setWetMix (wetMix, false);

				((Phaser)effects[1]).setDryMix (dryMix, false);
				((Phaser)effects[1]).setWetMix (wetMix, false);

				aut0A = ((Phaser)effects[0]).getAutomation(12);
				aut0B = ((Phaser)effects[0]).getAutomation(13);
				aut1A = ((Phaser)effects[1]).getAutomation(12);
				aut1B = ((Phaser)effects[1]).getAutomation(13);
			}
			else if (effects[0] instanceof Reverb) {
				((Reverb)effects[0]).setDryMix (dryMix, false);
				((Reverb)effects[0]).setWetMix (wetMix, false);

				((Reverb)effects[1]).setDryMix (dryMix, false);
				((Reverb)effects[1]).setWetMix (wetMix, false);

				aut0A = ((Reverb)effects[0]).getAutomation(4);
				aut0B = ((Reverb)effects[0]).getAutomation(5);
				aut1A = ((Reverb)effects[1]).getAutomation(4);
				aut1B = ((Reverb)effects[1]).getAutomation(5);
			}
			else if (effects[0] instanceof SimpleReverb) {
				((SimpleReverb)effects[0]).setDryMix (dryMix, false);
				((SimpleReverb)effects[0]).setWetMix (wetMix, false);

				((SimpleReverb)effects[1]).setDryMix (dryMix, false);
				((SimpleReverb)effects[1]).setWetMix (wetMix, false);

				aut0A = ((SimpleReverb)effects[0]).getAutomation(5);
				aut0B = ((SimpleReverb)effects[0]).getAutomation(6);
				aut1A = ((SimpleReverb)effects[1]).getAutomation(5);
				aut1B = ((SimpleReverb)effects[1]).getAutomation(6);
			}
			else if (effects[0] instanceof Wah) {
				((Wah)effects[0]).setDryMix (dryMix, false);
				((Wah)effects[0]).setWetMix (wetMix, false);

				((Wah)effects[1]).setDryMix (dryMix, false);
				((Wah)effects[1]).setWetMix (wetMix, false);

				aut0A = ((Wah)effects[0]).getAutomation(8);
				aut0B = ((Wah)effects[0]).getAutomation(9);
				aut1A = ((Wah)effects[1]).getAutomation(8);
				aut1B = ((Wah)effects[1]).getAutomation(9);
			}

			// The first legacy list or curve fills automation A of both effects, and the second
			// fills automation B. Each target is cleared first, so the old points replace any
			// loaded ones.
			if (aut0A != null) {
				aut0A.removeAllElements();
				if (loadOldAutomationA) {
					// Each segment contributes its start point, with y lowered by one. For
					// example, segments (0,1)-(2,3) and (2,3)-(4,2) give (0,0) and (2,2), and the
					// end point added below gives (4,1).
					for (int i=0; i<automationPoints1.size(); i++) {
						AutomationPoint pt = new AutomationPoint ((float)((AutomationSegment)automationPoints1.get(i)).startX, (float)((AutomationSegment)automationPoints1.get(i)).startY);
						pt.setY (pt.getY()-1);  // shift y down by one
						aut0A.add (pt);
					}
						
					// append last point
					AutomationPoint pt = new AutomationPoint ((float)((AutomationSegment)automationPoints1.get(automationPoints1.size()-1)).endX, (float)((AutomationSegment)automationPoints1.get(automationPoints1.size()-1)).endY);
					// The last segment's end point closes the curve, because the loop above adds
					// start points only.
					pt.setY (pt.getY()-1);  // shift y down by one
					aut0A.add (pt);	
					
				}
				else if (loadOldAutomationB) {
					// Curve points are copied one to one as floats, with the same downward y shift
					// of one.
					for (int i=0; i<curve1.size(); i++) {
						AutomationPoint pt = new AutomationPoint ((float)((Point2D)curve1.get(i)).getX(), (float)((Point2D)curve1.get(i)).getY());
						pt.setY (pt.getY()-1);  // shift y down by one
						aut0A.add (pt);
					}
				}
			}
			
			// Same conversion as for the first effect, reading the same first list or curve, so
			// both effects end up with matching A curves.
			if (aut1A != null) {
				aut1A.removeAllElements();
				if (loadOldAutomationA) {
					for (int i=0; i<automationPoints1.size(); i++) {
						AutomationPoint pt = new AutomationPoint ((float)((AutomationSegment)automationPoints1.get(i)).startX, (float)((AutomationSegment)automationPoints1.get(i)).startY);
						pt.setY (pt.getY()-1);  // shift y down by one
						aut1A.add (pt);
					}
						
					// append last point
					AutomationPoint pt = new AutomationPoint ((float)((AutomationSegment)automationPoints1.get(automationPoints1.size()-1)).endX, (float)((AutomationSegment)automationPoints1.get(automationPoints1.size()-1)).endY);
					pt.setY (pt.getY()-1);  // shift y down by one
					aut1A.add (pt);
				}
				else if (loadOldAutomationB) {
					for (int i=0; i<curve1.size(); i++) {
						AutomationPoint pt = new AutomationPoint ((float)((Point2D)curve1.get(i)).getX(), (float)((Point2D)curve1.get(i)).getY());
						pt.setY (pt.getY()-1);  // shift y down by one
						aut1A.add (pt);
					}
				}
			}

			// Automation B of each effect is built from the second list or curve, using the same
			// start-point, end-point and y-shift rules.
			if (aut0B != null) {
				aut0B.removeAllElements();
				if (loadOldAutomationA) {
					for (int i=0; i<automationPoints2.size(); i++) {
						AutomationPoint pt = new AutomationPoint ((float)((AutomationSegment)automationPoints2.get(i)).startX, (float)((AutomationSegment)automationPoints2.get(i)).startY);
						pt.setY (pt.getY()-1);  // shift y down by one
						aut0B.add (pt);
					}
						
					// append last point
					AutomationPoint pt = new AutomationPoint ((float)((AutomationSegment)automationPoints2.get(automationPoints2.size()-1)).endX, (float)((AutomationSegment)automationPoints2.get(automationPoints2.size()-1)).endY);
					pt.setY (pt.getY()-1);  // shift y down by one
					aut0B.add (pt);
				}
				else if (loadOldAutomationB) {
					for (int i=0; i<curve2.size(); i++) {
						AutomationPoint pt = new AutomationPoint ((float)((Point2D)curve2.get(i)).getX(), (float)((Point2D)curve2.get(i)).getY());
						pt.setY (pt.getY()-1);  // shift y down by one
						aut0B.add (pt);
					}
				}
			}
			
			if (aut1B != null) {
				aut1B.removeAllElements();
				if (loadOldAutomationA) {
					for (int i=0; i<automationPoints2.size(); i++) {
						AutomationPoint pt = new AutomationPoint ((float)((AutomationSegment)automationPoints2.get(i)).startX, (float)((AutomationSegment)automationPoints2.get(i)).startY);
						pt.setY (pt.getY()-1);  // shift y down by one
						aut1B.add (pt);
					}
						
					// append last point
					AutomationPoint pt = new AutomationPoint ((float)((AutomationSegment)automationPoints2.get(automationPoints2.size()-1)).endX, (float)((AutomationSegment)automationPoints2.get(automationPoints2.size()-1)).endY);
					pt.setY (pt.getY()-1);  // shift y down by one
					aut1B.add (pt);

				}
				else if (loadOldAutomationB) {
					for (int i=0; i<curve2.size(); i++) {
						AutomationPoint pt = new AutomationPoint ((float)((Point2D)curve2.get(i)).getX(), (float)((Point2D)curve2.get(i)).getY());
						pt.setY (pt.getY()-1);  // shift y down by one
						aut1B.add (pt);
					}
				}
			}
		}
		
		// The panel is refreshed only after every field and migration has been applied, so it
		// reflects the final loaded state.
		if (panel != null) {
			panel.updateData();
		}
		return true;
	}

	// ALWAYS ready
	@Override
	public final boolean clear() {
		// Nothing is reset. The method reports success every time it is called.
		return true;
	}
}
