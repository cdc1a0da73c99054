package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.oreffectpack.Gain;
import com.evdelor.oreffectpack.Gain2;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.SwingUtilities;

import sound.vst.VSTEffect;

/**
 * An audio track.
 *
 */	
public final class AudioTrack implements AutomationOwnerInterface, GainListener, Playable, Persistable
{
	private float gainValue = 0.0f;										/** The gain value for the track. */
	private float panValue = 0.0f;										/** The pan value for the track. */
	public boolean muted, soloed, recording, bypassed;					/** The track is muted, soloed, armed for recording, or bypassed. */
	public transient boolean soloMuted;									/** Some track is soloed, so this one is heard only if it is soloed too. */
	private float leftGain, rightGain;									/** The left and right channel gain values. */
	private Automation gainAutomation, panAutomation;					/** The gain and pan automation points. */
	public int selectedIndex;										    /** The selected index. */
	Vector effects = new Vector(0);										/** The effects applied to the track. */
	public DeviceInfo pluginChain = new DeviceInfo();                   /** The devices in the plugin chain. */
	public DeviceInfo sendChain = null;                                 /** The devices in the send chain. */
	public ExtraState sidechain = null;									/** The side chain selection. */
	private transient int bufferCount;									/** The buffer count. */
	private transient int delay;										/** The delay value. */
	private transient Vector automationEvents;							/** A list of events for the track automation. */
	
	public transient Vector sources = new Vector(0);					/** The audio sources for the track. */
	transient AudioFile inputStream = null;								/** The input stream for the track. */
	transient File midiFile = null;                                   /** The MIDI file to record to. */
	transient AudioFile midiStream;                                   /** The stream of the MIDI recording. */

	public static transient AudioBuffer sharedReadBuffer;											/** A buffer for reading and storing samples. */
	public static transient AudioBuffer silenceBuffer;					/** A buffer for reading and storing samples. */
	public static transient AudioBuffer2 sharedMixBuffer;				/** A buffer for reading and storing samples. */
	public static transient AudioBuffer2 zeroBuffer;				/** A buffer for reading and storing samples. */
	private transient EffectSlot effectSlots[];						    /** A snapshot of the effects to apply. */
	public transient boolean renderOffline;								/** The track is rendered offline. */
	public transient AudioFile playbackStream;                                              /** The audio file to use for playback. */
	public transient boolean playing, stopRequested;					/** Playback is in progress, or should be stopped. */
	private transient String pendingPath;								/** The path name to load. */
	private transient boolean seekPending;								/** Set when a render was stopped before it finished. */
	private transient SampleSource analyzer;                                     /** Supplies the durations used with the side chain. */
	
	/** 
	 * Creates an instance.
	 * 
	 * @param withSideChain
	 * @param parent
	 */	
	public AudioTrack(boolean withSideChain, AudioEngine parent)
	{
		if (withSideChain)
		{
			sidechain = new ExtraState();
			sidechain.active = true;
		}
		
		gainAutomation = new Automation();
		gainAutomation.setTitle(StringDecoder2.decode(new LongArrayString(new long[]{-6258695950139831251L,-8097909911364423419L}).toString()));
		gainAutomation.setMinimum(-60.0f);
		gainAutomation.setMaximum(20.0f);
		gainAutomation.setDisplayLabel("dB");
		gainAutomation.setDisplayDecimals(1);
		// Both end points are set to 0.5, the level the load code treats as the default gain.
		gainAutomation.get(0).setY(0.5f);
		gainAutomation.get(gainAutomation.size()-1).setY(0.5f);
		
		panAutomation = new Automation();
		panAutomation.setTitle(StringDecoder2.decode(new LongArrayString(new long[]{-921168119104120221L,363136400095080961L}).toString()));
		panAutomation.setMinimum(-100.0f);
		panAutomation.setMaximum(100.0f);
		panAutomation.setDisplayLabel("%");
		panAutomation.setDisplayDecimals(0);
		
		selectedIndex = -1;
		muted = soloed = recording = bypassed = false;
		leftGain = rightGain = 1.0f;
		
		automationEvents = new Vector(0);
		bufferCount = 0;
		delay = 0;
		
		effectSlots = null;
		renderOffline = false;
		playbackStream = null;
		playing = stopRequested = false;
		pendingPath = null;
		seekPending = false;
		analyzer = parent;
	}
	
	/**
	 * Resets the track.
	 */	
	public final void reset()
	{
		sources.setSize(0);
		inputStream = null;
		midiFile = null;

		gainValue = 0.0f;
		panValue = 0.0f;
		effects.setSize(0);
		muted = soloed = recording = bypassed = false;
		soloMuted = false;
		sidechain = null;
		leftGain = rightGain = 1.0f;
		
		automationEvents = new Vector(0);
		bufferCount = 0;
		delay = 0;
		
		effectSlots = null;
		renderOffline = false;
		playbackStream = null;
		playing = stopRequested = false;
	}
	
	/**
	 * Returns a source in the track.
	 * 
	 * @param	index
	 * @return	An audio source in the track.
	 */
	public final AudioSource2 getSource(int index)
	{
		// An out-of-range index is logged and returns null instead of throwing.
		if (index < 0 || index >= sources.size())
			ErrorLog.log(new LongArrayString(new long[]{6160278241767935153L,-6271912991909136300L,-585387483355615936L,5700965456182961592L,5797153484907338946L,149354339371232705L,5015290547705458433L}).toString());
		else
			return (AudioSource2) sources.get(index);

		return null;
	}
	
	/**
	 * @see unnamed.GainListener#onGainChanged(float, boolean)
	 */
	@Override
	public final void onGainChanged(float gain, boolean automatable)
	{
		// Values outside ±40 dB are logged and then clamped; for example 55 is stored as 40.
		if (gain < -40.0f || gain > 40.0f)
			ErrorLog.log(new LongArrayString(new long[]{5590899072192003948L,964857902484413645L,-6140355127957277798L,8439760805461423435L,7438420154018572504L,267022230095580513L,4480713554405473176L}).toString());

		synchronized (this)
		{
			gainValue = Math.max(Math.min(gain,40.0f),-40.0f);
		}
	}
	
	/**
	 * Returns the gain value of the track in Db.
	 * 
	 * @return	The gain value of the track in dB.
	 */
	public final float getGain2()
	{
		synchronized (this)
		{
			return gainValue;
		}
	}
	
	/**
	 * Sets the pan value of the track.
	 * 
	 * @param v
	 * @param a
	 */
	@Override
	public final void setPan(float v, boolean a)
	{
		// Pan is clamped to -1..1 after logging a value that is out of range.
		if (v < -1.0f || v > 1.0f)
			ErrorLog.log(new LongArrayString(new long[]{7184425251408975299L,5212680879295557067L,8869119618898801922L,-4862772395209595175L,4612392953203428833L,4422021870528971119L,6794431706021651576L}).toString());

		synchronized (this)
		{
			panValue = Math.max(Math.min(v,1.0f),-1.0f);
		}
	}
	
	/**
	 * Returns the pan value of the track.
	 * 
	 * @return	The pan value of the track.
	 */
	public final float getPan()
	{
		synchronized (this)
		{
			return panValue;
		}
	}
	
	/**
	 * Returns the number of automations.
	 * 
	 * @return The number of automations.
	 */
	@Override
	public final int getNumAutomations()
	{
		return 2;
	}
	
	/**
	 * Returns an automation curve.
	 * 
	 * @param	index
	 * @return	An automation curve.
	 */
	@Override
	public final Automation getAutomation(int index)
	{
		switch(index)
		{
		case 0:
			return gainAutomation;
		case 1:
			return panAutomation;
		}

		return null;
	}
	
	/**
	 * Sets an automation curve.
	 * 
	 * @param i
	 * @param a
	 */
	public final void setAutomation(int i, Automation a)
	{
		synchronized(this)
		{
			switch(i)
			{
			case 0:
				gainAutomation = a;
				break;
			case 1:
				panAutomation = a;
				break;
			default:
			}
		}
	}

	/**
	 * Returns the effects for the track.
	 * 
	 * @return	The effects for the track.
	 */
	public final Vector<EffectSlot> getEffects()
	{
		synchronized (this)
		{
			return effects;
		}
	}
	
	/**
	 * Sets the effects for the track.
	 * 
	 * @param effects
	 */	
	public final void setEffects(Vector effects) 
	{	
		synchronized(this)
		{
			this.effects = effects;
		}
	}
	
	/**
	 * Adds an effect slot to the track
	 * 
	 * @param slot
	 */
	public final void addEffect(EffectSlot slot)
	{
		synchronized(this)
		{
			effects.add(slot);
		}
	}
	
	/**
	 * Returns the plugins in the track.
	 * 
	 * @return The plugins in the track.
	 */	
	public final DeviceInfo getInputDevice() 
	{
		return pluginChain;
	}
	
	/**
	 * Returns the sends in the track.
	 * 
	 * @return The sends in the track.
	 */	
	public final DeviceInfo getMidiInputDevice() 
	{
		return sendChain;
	}
	
	/**
	 * Returns the input stream used.
	 * 
	 * @return The input stream used.
	 */	
	public final AudioFile getInputStream() 
	{
		return inputStream;
	}
	
	/**
	 * Updates the muted state.
	 * 
	 * @param muted
	 */
	public final void setMuted(boolean muted)
	{
		synchronized (this)
		{
			this.muted = muted;
		}
	}
	
	/**
	 * Updates the record arm state.
	 * 
	 * @param recording
	 */
	public final void setRecording(boolean recording)
	{
		synchronized (this)
		{
			this.recording = recording;
		}
	}
	
	/**
	 * Updates the solo state.
	 * 
	 * @param soloed
	 */
	public final void setSoloed(boolean soloed)
	{
		synchronized (this)
		{
			this.soloed = soloed;
		}
	}
	
	/**
	 * Updates the bypassed state.
	 * 
	 * @param bypassed
	 */
	public final void setBypassed(boolean bypassed)
	{
		synchronized (this)
		{
			this.bypassed = bypassed;
		}
	}
	
	/**
	 * Returns the side chain selection.
	 * 
	 * @return The side chain selection.
	 */
	public final ExtraState getSidechain()
	{
		return sidechain;
	}
	
	/**
	 * Returns true if a delayed automation event should be applied.
	 * 
	 * @param pos
	 * @return	True if a delayed automation event should be applied.
	 */
	public final boolean isEventDue(double pos)
	{
		synchronized (this)
		{
			// Only the earliest queued event is checked, so events must be added in time order.
			if (automationEvents.size() > 0 && ((TimedValue)automationEvents.get(0)).time < pos)
				return true;
		}
		
		return false;
    }
	
	/**
	 * Peeks at a delayed automation event
     */
	public final float peekEventValue()
	{
		synchronized (this)
		{
			if (automationEvents.size() > 0)
				return (((TimedValue)automationEvents.get(0)).value);
		}
		
		return 0.0f;
    }

	/**
	 * Takes the level of the first delayed automation event and removes the event.
	 */
	public final float pollEventValue()
	{
		synchronized (this)
		{
			if (automationEvents.size() > 0)
			{
				// Returns the event's level, while peekEventValue returns its value, which is a
				// different field.
				float value = (((TimedValue)automationEvents.get(0)).level);
				automationEvents.remove(0);
				return value;
			}
		}
		
		return 0.0f;
    }
	
	/**
	 * Adds an automation event.
	 * 
	 * @param v
	 */
	public final void addEvent(TimedValue v)
	{
		synchronized(this)
		{
			automationEvents.add(v);
		}	
	}
	
	/**
	 * Clears the automation events.
	 */
	public final void clearEvents()
	{
		synchronized(this)
		{
			automationEvents.removeAllElements();
		}	
	}
	
	/**
	 * Goes back to the start for a restart of the playback: the queued level events lie after
	 * the new position, so they are dropped. Sources and offline renders are read by time and
	 * need nothing.
	 */
	public final void rewind()
	{
		clearEvents();
	}
	
	/**
	 * Sets the index of the bus the track is routed to, or -1 for none.
	 * 
	 * @param index
	 */
	public final void setBusIndex(int index)
	{
		synchronized (this)
		{
			selectedIndex = index;
		}
	}
	
	/**
	 * Returns the buffer count.
	 * 
	 * @return	The buffer count.
	 */
	public final int getBufferCount()
	{
		synchronized (this)
		{
			return bufferCount;
		}
	}
	
	/**
	 * Sets the buffer count.
	 * 
	 * @param count
	 */
	public final void setBufferCount(int count)
	{
		synchronized (this)
		{
			this.bufferCount = count;
		}
	}	

	/**
	 * Sets the delay value.
	 * @param d
	 */ 	
	public final void setDelay(int d)
	{
		synchronized(this)
		{
			this.delay = d;
		}
	}
	
	/**
	 * Nothing is kept for reading back, so the track is always ready.
	 */
	@Override
	public final boolean clear()
	{
		return true;
	}
	
	/**
	 * Saves the current state to a file.
	 * 
	 * @param wi
	 * @return	True if the file was saved.
	 */
	@Override
	public final boolean save(WriteInterface wi)
	{
		Point2DList gainData = new Point2DList(0.0);
		Point2DList panData = new Point2DList(0.0);
		
		try
		{
			wi.writeFloat(gainValue);
			wi.writeFloat(panValue);
			
			wi.writeBoolean(muted);
			wi.writeBoolean(soloed);
			wi.writeBoolean(recording);
			wi.writeBoolean(bypassed);
			// Placeholder double kept in the format; load() reads it and discards it.
			wi.writeDouble(0.0);
			
			if(!pluginChain.save(wi))
				return false;
				
			if (sendChain != null)
			{
				
				wi.writeBoolean(true);
				// Writes the send chain in the send chain position, paired with the send
				// chain read in load().
				if(!sendChain.save(wi))
					return false;
			}
			else
				wi.writeBoolean(false);

			wi.writeInt(effects.size());

			int i;

			for (i = 0; i < effects.size(); i++)
			{
				// The effect is stored by its lower-cased canonical class name; load() matches
				// registry entries against this form.
				wi.writeString(((EffectSlot)effects.get(i)).getActiveEffect().getClass().getCanonicalName().toLowerCase());

				// check if it's a VST plugin
				if (((EffectSlot)effects.get(i)).getActiveEffect() instanceof VSTEffect)
				{
					VSTEffect vst;

					// The flag 1 marks a VST effect, followed by its plugin path and effect name;
					// 0 marks a built-in effect.
					wi.writeInt(1);
					vst = (VSTEffect)((EffectSlot)effects.get(i)).getActiveEffect();
					wi.writeString(vst.pluginFile.getCanonicalPath());
					vst = (VSTEffect)((EffectSlot)effects.get(i)).getActiveEffect();
					wi.writeString(vst.effectName);
				}
				else
				{
					// write flag
					wi.writeInt(0);
				}
				
				((EffectSlot)effects.get(i)).save(wi);
			}	
			
			// The point lists carry no track data but are still written, so the layout matches what load()
			// expects for version 9.0 and later.
			if (!gainData.save(wi))
			{
				return false;
			}
			
			if (!panData.save(wi))
			{
				return false;
			}
			
			if (!gainAutomation.save(wi))
				return false;
			
			if (!panAutomation.save(wi))
				return false;
			
			wi.writeFloat(leftGain);
			wi.writeFloat(rightGain);
			
			wi.writeBoolean(renderOffline);
			
			// A presence flag comes before the side chain state, so load() can tell whether state
			// follows.
			wi.writeBoolean(sidechain!=null);
			if (sidechain != null)
				sidechain.save(wi);
			
			wi.writeInt(selectedIndex);
			
			if (playbackStream == null)
			{
				wi.writeBoolean(false);
			}
			else
			{
				wi.writeBoolean(true);
				wi.writeString(playbackStream.getPath());
			}
		}
		catch (IOException e)
		{
			ErrorLog.log(new LongArrayString(new long[]{9005611628971824842L,-4767993373986680132L,8889184652188064102L,4635875704964504851L,-5312295918900196964L}).toString() + e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Loads a persistent state from a file.
	 * 
	 * @param ri
	 * @return	True if the file was loaded.
	 */
	@Override
	public final boolean load(ReadInterface ri)
	{
		// load automation data
		Point2DList gainData = new Point2DList(0.0);
		Point2DList panData = new Point2DList(0.0);
		
		synchronized (this)
		{
			try
			{
				gainValue = ri.readFloat();
				panValue = ri.readFloat();
				
				muted = ri.readBoolean();
				soloed = ri.readBoolean();
				recording = ri.readBoolean();
				bypassed = ri.readBoolean();
				ri.readDouble();

				if(!pluginChain.load(ri))
					return false;

				// read send chain
				sendChain = null;
				// The field order and the version checks here must match save() exactly, or every
				// later field is read from the wrong place.
				if (FormatVersion.version > 7.05)
				{
					boolean exists;
					
					exists = ri.readBoolean();
					if (exists)
					{
						sendChain = new DeviceInfo();
						if(!sendChain.load(ri))
							return false;
					}
				}

				effects.removeAllElements();
				
				int i;
				int numEffects = ri.readInt();

				for (i = 0; i < numEffects; i++)
				{
					String className;
									
					className = ri.readString();

					int vst = 0;

					// Files before version 6.09 have no VST flag, so every stored effect is
					// treated as built-in.
					if (FormatVersion.version > 6.09)
						vst = ri.readInt();
					
					if (vst > 0)
					{
						VSTEffect vstEffect;
						String path;
						String effectName;

						path = ri.readString();
						effectName = ri.readString();
						vstEffect = new VSTEffect(new File(path), effectName);
						EffectInfo info;
						EffectSlot slot;

						// load the plugin on the event dispatch thread
						Runnable runnable = new EffectRunner(this, vstEffect);

						// check if we are on the event dispatch thread
						if (SwingUtilities.isEventDispatchThread())
							runnable.run();
						else
							SwingUtilities.invokeAndWait(runnable);

						info = new EffectInfo(null,null,null,effectName,EffectInfo.names[EffectInfo.names.length-1],null,null,null);
						slot = new EffectSlot(vstEffect,vstEffect,info);
						slot.load(ri);
						effects.add(slot);
					}
					else
					{
						int j;
						boolean found = false;
						EffectInfo info;

						// A class name that matches no registry entry fails the load: its state is
						// stored without a length, so it cannot be skipped.
						for (j = 0; j < EffectRegistry.entries.size() && !found; j++)
						{
							info = (EffectInfo)EffectRegistry.entries.get(j);

							if (className.equals(info.effectClass.getDeclaringClass().getCanonicalName().toLowerCase()))
							{				
								ClassLoader loader = ((EffectInfo)EffectRegistry.entries.get(j)).loader;
								Class<?> effectClass = loader.loadClass(info.effectClass.getName());
									
								EffectInterface effect = (EffectInterface) effectClass.getConstructor().newInstance();
								effect.setLanguage((String)StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
								EffectInterface preview = (EffectInterface) effectClass.getConstructor().newInstance();
								preview.setLanguage((String)StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
								EffectSlot slot = new EffectSlot(effect,preview,info);
								slot.load(ri);

								if (className.equals(new LongArrayString(new long[]{8194192963839788257L,-1322849013162923538L,6690567465333713716L,-2805545747719976619L,7986574885696989295L,6183382464713756218L}).toString()))
								{
									// a stored Gain effect is replaced by the next registry entry, a Gain2 effect with the same gain
									info = (EffectInfo)EffectRegistry.entries.get(j+1);
									ClassLoader loader2 = info.loader;
									Class<?> effectClass2 = loader2.loadClass(info.effectClass.getName());
									
									EffectInterface effect2 = (EffectInterface) effectClass2.getConstructor().newInstance();
									effect2.setLanguage((String)StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
									EffectInterface preview2 = (EffectInterface) effectClass2.getConstructor().newInstance();
									preview2.setLanguage((String)StringDecoder2.languages.elementAt(StringDecoder2.languageIndex));
									EffectSlot slot2 = new EffectSlot(effect2,preview2,info);
									((Gain2)slot2.getActiveEffect()).setGain(((Gain)slot.getActiveEffect()).getGain(),false);
									effects.add(slot2);
								}
								else
								{
									effects.add(slot);
								}

								found = true;
							}
						}
						if (!found)
							return false;
					}
				}

				// Before 7.03 automation was stored as segments; each point is taken from a
				// segment start, and the final end point is added.
				if (FormatVersion.version < 7.03)
				{
					// load automation data
					AutomationPointList list = new AutomationPointList();
					
					if (!list.load(ri))
						return false;
					
					gainAutomation.removeAllElements();
					
					for (i = 0; i < list.size(); i++)
					{
						AutomationPoint point;
						
						point = new AutomationPoint((float)((AutomationSegment)list.get(i)).startX,(float)((AutomationSegment)list.get(i)).startY);
						gainAutomation.add(point);
					}
					AutomationPoint lastPoint;
					
					// Reads the last list element, so an empty stored list would make this index
					// -1.
					lastPoint = new AutomationPoint((float)((AutomationSegment)list.get(list.size()-1)).endX,(float)((AutomationSegment)list.get(list.size()-1)).endY);
					gainAutomation.add(lastPoint);

					// shift the gain values up by 0.5
					for (i = 0; i < gainAutomation.size(); i++)
					{
						// Older gain curves were stored 0.5 lower; 0.5 is the default gain level
						// set in the constructor.
						gainAutomation.get(i).setY(gainAutomation.get(i).getY()+0.5f);
					}
					
					// now the pan data
					list.removeAllElements();
					
					if (!list.load(ri))
						return false;

					panAutomation.removeAllElements();

					for (i = 0; i < list.size(); i++)
					{
						AutomationPoint point;
						
						point = new AutomationPoint((float)((AutomationSegment)list.get(i)).startX,(float)((AutomationSegment)list.get(i)).startY);
						panAutomation.add(point);
					}
					
					lastPoint = new AutomationPoint((float)((AutomationSegment)list.get(list.size()-1)).endX,(float)((AutomationSegment)list.get(list.size()-1)).endY);
					panAutomation.add(lastPoint);
					
					// more than two points, or a point at a non default value, make the automation active
					if (gainAutomation.size() <= 2)
					{
						for (i = 0; i < gainAutomation.size(); i++)
						{
							if (gainAutomation.get(i).getY() != 0.5f)
							{
								gainAutomation.setIsActive(true);
								break;
							}
						}
					}
					else
					{
						gainAutomation.setIsActive(true);
					}
					
					if (panAutomation.size() <= 2)
					{
						for (i = 0; i < panAutomation.size(); i++)
						{
							if (panAutomation.get(i).getY() != 0.0f)
							{
								panAutomation.setIsActive(true);
								break;
							}
						}
					}
					else
					{
						panAutomation.setIsActive(true);
					}
				}
				else if (FormatVersion.version < 9.0)
				{
					if (!gainData.load(ri))
						return false;
					if (!panData.load(ri))
						return false;

					gainAutomation.removeAllElements();
					for (i = 0; i < gainData.size(); i++)
					{
						gainAutomation.add(new AutomationPoint((float)((Point2D)gainData.get(i)).getX(),(float)((Point2D)gainData.get(i)).getY()));
					}

					panAutomation.removeAllElements();
					for (i = 0; i < panData.size(); i++)
					{
						panAutomation.add(new AutomationPoint((float)((Point2D)panData.get(i)).getX(),(float)((Point2D)panData.get(i)).getY()));
					}
					
					// more than two points, or a point at a non default value, make the automation active
					if (gainAutomation.size() <= 2)
					{
						for (i = 0; i < gainAutomation.size(); i++)
						{
							if (gainAutomation.get(i).getY() != 0.5f)
							{
								gainAutomation.setIsActive(true);
								break;
							}
						}
					}
					else
					{
						gainAutomation.setIsActive(true);
					}
					
					if (panAutomation.size() <= 2)
					{
						for (i = 0; i < panAutomation.size(); i++)
						{
							if (panAutomation.get(i).getY() != 0.0f)
							{
								panAutomation.setIsActive(true);
								break;
							}
						}
					}
					else
					{
						panAutomation.setIsActive(true);
					}
				}
				else
				{				
					if (!gainData.load(ri))
						return false;
					if (!panData.load(ri))
						return false;
					if (!gainAutomation.read(ri))
						return false;
					if (!panAutomation.read(ri))
						return false;
				}
				
				leftGain = ri.readFloat();
				rightGain = ri.readFloat();

				if (FormatVersion.version > 6.01)
				{
					renderOffline = ri.readBoolean();
				}

				boolean exists;
									
				if (FormatVersion.version >= 7.12)
				{
					exists = ri.readBoolean();
					if (exists)
					{
						sidechain = new ExtraState();
						sidechain.load(ri);
					}
				}
					
				if (FormatVersion.version >= 9.0)
				{
					selectedIndex = ri.readInt();
				}
				
				// The threshold is the exact double value of the float 9.09, so a version stored
				// as a float of 9.09 does not pass.
				if (FormatVersion.version > 9.090000152587890625)
				{
					exists = ri.readBoolean();
					if (exists)
					{
						pendingPath = ri.readString();
					}
				}
			}
			catch (IOException | ClassNotFoundException | IllegalArgumentException | IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException | InterruptedException e)
			{
				ErrorLog.log(new LongArrayString(new long[]{-382498716733855991L,-4534841480920092355L,-6727677900385655148L,1080206136887193838L,-4833708419547062541L}).toString() + e);
				return false;
			}
		}
		
		return true;
	}
		
	/**
	 * Adds an audio source to the track
	 * 
	 * @param source
	 */
	public final void addSource(AudioSource2 source)
	{
		// The new source takes the track's current arm, solo, mute and bypass flags before it is
		// added.
		source.setRecording(recording);
		source.setSoloed(soloed);
		source.setMuted(muted);
		source.setBypassed(bypassed);

		synchronized(this)
		{
			sources.add(source);
		}
	}
	
	/**
	 * Sets the input stream of the track.
	 * 
	 * @param stream
	 */
	public final void setInputStream(AudioFile stream)
	{
		synchronized (this)
		{
			this.inputStream = stream;
		}
	}

	/**
	 * Sets the target for recording.
	 * 
	 * @param f
	 * @param stream
	 */
	public final void setRecordTarget(File f, AudioFile stream)
	{
		synchronized (this)
		{
			this.midiFile = f;			
			this.midiStream = stream;			
		}
	}
	
	/**
	 * Processes the track.
	 * 
	 * @param	input
	 * @param	output
	 * @param	outputSidechain
	 * @param	format
	 * @param	start
	 * @param	end
	 * @param	scratchBuffer
	 * @param	playbackBuffer
	 * @param	recording
	 * @return	True if the track was processed.
	 */
	public final boolean processBlock(AudioBuffer2 input, AudioBuffer2 output, AudioBuffer2 outputSidechain[], AudioFormat format, double start, double end, AudioBuffer2 scratchBuffer, AudioBuffer2 playbackBuffer, boolean recording)
	{
		synchronized (this)
		{
			int i, j;
			
			// copy the signal in the input buffer to the output buffer
			System.arraycopy(playbackBuffer.samples,0,input.samples,0,input.length);
			// Input and output both start as a copy of the playback buffer, so an early return
			// below still leaves the pass-through signal in both.
			System.arraycopy(playbackBuffer.samples,0,output.samples,0,input.length);

			// process an unmuted track that is not armed or is armed during a recording pass, or a soloed or playing track
			if (!(!muted && (!this.recording || recording) || soloed || playing))
				return true;

			// An offline track that is not currently rendering reads its previously rendered file
			// instead of its sources and effects.
			if (renderOffline && !playing)
			{
				int read = 0;

				if (playbackStream != null)
				{
					read = playbackStream.render(input.samples, start, end, 1.0f, 1.0f, false);
				}

				// A negative read count is an error and stops processing; zero leaves the input
				// marked as silent.
				if (read < 0)
					return false;
				else if (read > 0)
					input.active = true;
			
				return true;
			}
			
			// render the sources
			for (i = 0; i < sources.size(); i++)
			{
				int read;

				scratchBuffer.hasData = false;
				
				// get the source
				AudioSource2 source = (AudioSource2) sources.get(i);
				
				if (source != null)
				{
					scratchBuffer.hasData = false;

					// Every source is rendered with the track's left and right channel gains
					// already applied.
					read = source.render(scratchBuffer.samples, start, end, leftGain, rightGain, playing || recording);
					
					if (read < 0)
						scratchBuffer.hasData = false;
					else if (read > 0)
						scratchBuffer.hasData = true;
				
					if (scratchBuffer.hasData)
					{
						input.active = true;
						
						// if there is only a left channel in the source copy it to the right as well
						int n = source.getFormat().getChannels();
						
						// Walks the stereo input one frame (two samples) at a time.
						for (j = 0; j < input.length; j+=2)
						{
							int left = 0, right = 0;
							
							// get the source samples
							left = scratchBuffer.samples[(n* j)/2];
							
							if (n == 2)
								right = scratchBuffer.samples[j + 1];
							else
								right = left;
							
							// mix into the input buffer with saturation
							input.samples[j] = (int) Math.min(Math.max((long) input.samples[j] + (long) left,Integer.MIN_VALUE),Integer.MAX_VALUE);
							input.samples[j + 1] = (int) Math.min(Math.max((long) input.samples[j + 1] + (long) right,Integer.MIN_VALUE),Integer.MAX_VALUE);
						}
					}
				}
			}
			
			// Takes a fresh array snapshot of the effects list, so changes to the list do not
			// disturb this pass's loop.
			updateEffectSlots();

			// apply the effects
			if (effectSlots != null)
			{
				for (i = 0; i < effectSlots.length; i++)
				{
					EffectSlot slot;

					slot = (EffectSlot) effectSlots[i];

					// check it's not bypassed
					if (!slot.isEnabled())
					{
						// check the signal is not silent unless the effect can generate output without input
						if (!input.active && !slot.getActiveEffect().hasData())
							continue;

						// apply the effect
						if (outputSidechain == null)
						{
							if (!slot.getActiveEffect().apply(input.samples,input.samples,format.getChannels(),slot.getMode(),format.getSampleRate(),input.start,slot.getStartTime(),slot.getEndTime()))
								return false;
						}
						else
						{
							// apply the effect
							if (!slot.getActiveEffect().apply(input.samples,outputSidechain[slot.getActiveEffect().allowsSideChaining()?slot.getOrder():0].samples,format.getChannels(),slot.getMode(),format.getSampleRate(),input.start,slot.getStartTime(),slot.getEndTime()))
								return false;
						}
					}
				}
			}
		}
	
		return true;
	}

	/**
	 * Returns the duration of the audio stored in the track. 
	 * 
	 * @return	The duration of the audio stored in the track. 
	 */	
	public final double getDuration()
	{
		synchronized (this)
		{
			double duration = 0;
			
			// Without a side chain the duration is the longest source; with one it is the longest
			// analyzer sample duration among the selected entries.
			if (sidechain == null)
			{
				for (int i = 0; i < sources.size(); i++)
				{
					// get the source
					AudioSource2 sourceObj = (AudioSource2)sources.get(i);
					if (sourceObj != null)
						duration = Math.max(duration,sourceObj.getDuration());
				}
			}
			else
			{
				double ids[];

				ids = analyzer.getSamples();
				for (int i = 0; i < sidechain.targets.size(); i++)
				{
					duration = Math.max(duration,ids[sidechain.getTarget(i)]);
				}
			}
			
			return duration;
		}
	}
	
	/**
	 * Updates the end time of the automations and the effects.
	 * 
	 * @param d
	 */
	public final void setDuration(double d)
	{
		synchronized (this)
		{
			double duration;

			// With a side chain the passed duration replaces the track's own, so automations and
			// effects end at the caller's time.
			duration = getDuration();

			if (sidechain != null)
				duration = d;

			gainAutomation.setTimeEnd(duration);
			panAutomation.setTimeEnd(duration);
			
			for (int i = 0; i < effects.size(); i++)
			{
				((EffectSlot)effects.get(i)).setAutomationEnd(duration);
			}
		}
	}
	
	/**
	 * Prepares the slots for playback.
	 * 
	 * @param sampleRate
	 * @param bufferSize
	 * @return True if all effects were started.
	 */
	public final boolean prepareEffects(float sampleRate, int bufferSize)
	{
		synchronized (this)
		{	
			int i;
			
			// clear all events
			automationEvents.setSize(0);

			// prepare the sources
			for (i = 0; i < sources.size(); i++)
			{
				((AudioSource2)sources.get(i)).prepare();
			}
				
			// prepare the effects
			for (i = 0; i < effects.size(); i++)
			{
				// if VST set the sample rate before calling startPlaying()
				if (((EffectSlot)effects.get(i)).getActiveEffect() instanceof VSTEffect)
				{
					((VSTEffect)((EffectSlot)effects.get(i)).getActiveEffect()).sampleRate = sampleRate;
					((VSTEffect)((EffectSlot)effects.get(i)).getActiveEffect()).bufferSize = bufferSize;
				}
				
				// Stops at the first effect that fails to start; effects already started are left
				// running.
				if (!((EffectSlot)effects.get(i)).startPlaying())
					return false;
			}

			updateEffectSlots();

			return true;
		}
	}

	/**
	 * Removes a source from the track.
	 * 
	 * @param i
	 */
	public final void removeSourceAt(int i)
	{
		if (i < 0 || i >= sources.size())
			ErrorLog.log(new LongArrayString(new long[]{-4089700456292416277L,-25714117221751963L,1883225957479688423L,-4545345940184782845L,4875887854399508492L,2639727493312914510L,1287320758379780777L}).toString());
		else
		{		
			synchronized(this)
			{
				sources.remove(i);
			}
		}
			
	}
	
	/**
	 * Removes a source from the track
	 * 
	 * @param source
	 */
	public final void removeSource(AudioSource2 source)
	{
		synchronized(this)
		{
			sources.remove(source);
		}
	}
	
	/**
	 * Stops playback of the track.
	 *  
	 * @return True if the track was stopped.
	 */
	public final boolean stop()
	{
		if (playing)
		{
			// The flag tells the render loop to exit; the polling thread is joined so stop()
			// returns only after it has finished.
			stopRequested = true;
			
			Thread t = new Thread(new PollingLoop(this));
			t.setName(new LongArrayString(new long[]{1083153268839979106L,-1843133015293029796L,-5576575065641743591L}).toString());
			t.start();
			
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				ErrorLog.log(new LongArrayString(new long[]{-7277424356840384245L,1143379546111605576L,6382344202241463725L,1170856199065776256L,-4350429088110170537L}).toString() + e);
			}
		}
		
		if (playbackStream != null)
		{
			try
			{
				playbackStream.close();
			}
			catch (IOException e)
			{
				ErrorLog.log(new LongArrayString(new long[]{-7277424356840384245L,1143379546111605576L,6382344202241463725L,1170856199065776256L,-4350429088110170537L}).toString() + e);
				return false;
			}
			
			// delete the file when the track is not offline or its render was stopped early
			if (!renderOffline || seekPending)
			{
				File f;
				
				f = new File(playbackStream.getPath());
				playbackStream = null;
				if (f.exists() && !FileUtils.deleteFile(f,false))
					ErrorLog.log(new LongArrayString(new long[]{-4671443340215323614L,-7047454001136961716L,-9189851443603787702L,991388514669028679L,-4308984822476405361L,5725426924371172321L,-1546260625789828141L,-6617280690891829413L,7172095840200335181L}).toString());
			}
		}
		
		return true;
	}
	
	/** 
	 * Updates the effect slots.
	 */
	private void updateEffectSlots()
	{
		if (effects.size() <= 0)
		{
			effectSlots = null;
			return;
		}
		
		if (effectSlots == null)
			effectSlots = new EffectSlot[effects.size()];
		
		// The array is reallocated only when the effect count changes.
		if (effectSlots.length != effects.size())
			effectSlots = new EffectSlot[effects.size()];
		
		// copy the slots
		for (int i = 0; i < effectSlots.length; i++)
			effectSlots[i] = (EffectSlot)effects.get(i);
	}
	
	/**
	 * Returns true if the track is in offline mode.
	 * 
	 * @return True if the track is in offline mode.
	 */
	public final boolean isOffline()
	{
		return renderOffline;
	}

	/**
	 * Changes the offline mode of the track.
	 * 
	 * @param offline
	 */	
	public final void setOffline(boolean offline)
	{
		synchronized (this)
		{
			renderOffline = offline;
		}
	}
	
	/**
	 * Returns true if playing back and offline buffered render is in progress.
	 * 
	 * @return True if playing back and offline buffered render is in progress.
	 */	
	public final boolean isPlaying()
	{
		return playing;
	}
	
	/**
	 * Renders the track into a file. Loads the pending file instead if one exists.
	 * 
	 * @param format
	 * @param path
	 * @param holder
	 * @param startPosition
	 * @param playbackBuffer
	 * @param inputBuffer
	 * @param movePlayBar
	 * @return True if the rendering was successful.
	 */
	public final boolean render(AudioFormat format, String path, ListenerHolder holder, double startPosition, AudioBuffer2 playbackBuffer, AudioBuffer2 inputBuffer, boolean movePlayBar)
	{		
		synchronized (this)
		{
			AudioBuffer2 sendBuffer, scratchBuffer;
			byte saveBuffer[];
			double duration, elapsed;
			int i, frameSize, count;
			
			// load a previously rendered file if one is pending
			try
			{
				// A pending path comes from load(); if its file exists it is reopened and no new
				// render is done.
				if (pendingPath != null)
				{
					File pendingFile = new File(pendingPath);
					
					if (pendingFile.exists())
					{
						playbackStream = new AudioFile(pendingPath,new LongArrayString(new long[]{-745639972859761952L,6202904551201468712L}).toString(),false,format);
						playbackStream.seekTo(0.0);
						
						if (playbackStream.getErrorCode() != 0)
							ErrorLog.log(new LongArrayString(new long[]{-369537486847984439L,-2815572229367148380L,-7790488872342382122L,-2626846712881551479L,-4934743761949896341L,6784654166695657114L,-1520096660120036348L}).toString());
						return true;
					}
				}
			}
			catch (Exception e)
			{
				ErrorLog.log(new LongArrayString(new long[]{-8297597036409582358L,5685728069850366001L,-425564865469791077L,-8833285229428603179L,-5605919242951145440L,-5683406349899517303L}).toString() + e);
			}
			finally
			{
				// The pending path is used at most once, whether or not loading it succeeded.
				pendingPath = null;
			}
			
			playing = true;
			seekPending = false;
			
			try
			{	
				if (playbackStream == null)
				{
					// open a new stream, or continue at the current position of the existing one
					try
					{
						playbackStream = new AudioFile(path,new LongArrayString(new long[]{3671144840691561721L,6347121845496291456L}).toString(),true,format);
						playbackStream.seekTo(0.0);
					}
					catch (IOException e)
					{
						ErrorLog.log(new LongArrayString(new long[]{-8108813285663518644L,943896846510853942L,-4191905841509111326L,4630235042154675780L,8240290881164645149L,3027254459365093455L}).toString() + e);
						playing = false;
						return false;
					}
				}
				else
				{
					try
					{
						// An existing stream is reopened at its own current position instead of
						// being recreated.
						playbackStream.seek(playbackStream.getFilePointer());
					}
					catch (IOException e)
					{
						ErrorLog.log(new LongArrayString(new long[]{-8108813285663518644L,943896846510853942L,-4191905841509111326L,4630235042154675780L,8240290881164645149L,3027254459365093455L}).toString() + e);
						playing = false;
						return false;
					}
				}
				
				// get the audio duration
				duration = getDuration();
				
				playbackStream.setEndTime(duration);
				
				// reset the stream to the beginning of the file
				playbackStream.setSamplePosition(0L);

				scratchBuffer = new AudioBuffer2();
				scratchBuffer.setLength(inputBuffer.length);
				scratchBuffer.start = 0;
				// Block duration in seconds is samples over rate times channels; for example 4096
				// samples at 44100 Hz stereo is about 0.046 s.
				scratchBuffer.end = scratchBuffer.length/((double)format.getSampleRate()*format.getChannels());

				sendBuffer = new AudioBuffer2();
				sendBuffer.setLength(inputBuffer.length);
				sendBuffer.start = 0;
				sendBuffer.end = sendBuffer.length/((double)format.getSampleRate()*format.getChannels());

				playbackBuffer.start = 0;

				// process all the frames
				frameSize = (scratchBuffer.length*format.getSampleSizeInBits())/8;
				saveBuffer = new byte[frameSize];

				for (i = 0; i < effects.size(); i++)
				{
					((EffectSlot)effects.get(i)).startPlaying();
				}
				
				elapsed = 0;
				// Loops until the rendered position reaches the track duration or a stop is
				// requested; position and duration are both in seconds.
				while(scratchBuffer.start < duration && !stopRequested)
				{
					double seconds;

					seconds = scratchBuffer.start;

					// run the effects chain and output the results
					
					// process the block
					if (!processBlock(scratchBuffer,sendBuffer,null,format,seconds,scratchBuffer.end,playbackBuffer,inputBuffer,true))
					{
						ErrorLog.log(new LongArrayString(new long[]{1517545063228301296L,-1795216531422954974L,-9149688344513102121L,477412576240206948L,2916303124265354080L,-8389133716663130509L,-7672012923960961197L}).toString());
						playing = false;

						return false;
					}
						
					// write to the stream
					count = scratchBuffer.length;
					int data[] = scratchBuffer.samples;
										
					// save to the buffer
					if (format.getSampleSizeInBits() == 8)
					{
						float normalized;
						
						for (i = 0; i < count; i+=2)
						{
							// convert to an 8 bit unsigned number
							normalized = ((float)data[i])/Integer.MAX_VALUE;
							// Maps -1..1 to about 1..255 around a midpoint of 128, because 8-bit
							// samples are unsigned.
							saveBuffer[i] = (byte)(((int)(normalized * 127) + 128));
							
							// convert to an 8 bit unsigned number
							normalized = ((float)data[i + 1])/Integer.MAX_VALUE;
							saveBuffer[i + 1] = (byte)(((int)(normalized * 127) + 128));
						}
					}
					else if (format.getSampleSizeInBits() == 16)
					{
						float normalized;
						
						for (i = 0; i < count; i+=2)
						{
							// convert to a 16 bit signed number
							normalized = ((float)data[i])/Integer.MAX_VALUE;
							// 16-bit samples are written little-endian, low byte first, at two
							// bytes per sample.
							saveBuffer[i << 1] = (byte)(normalized * Short.MAX_VALUE);
							saveBuffer[(i << 1) + 1] = (byte)(((int)(normalized * Short.MAX_VALUE)) >>> 8);
							
							// convert to a 16 bit signed number
							normalized = ((float)data[i + 1])/Integer.MAX_VALUE;
							saveBuffer[(i << 1) + 2] = (byte)(normalized * Short.MAX_VALUE);
							saveBuffer[(i << 1) + 3] = (byte)(((int)(normalized * Short.MAX_VALUE)) >>> 8);
						}
					}
					else if (format.getSampleSizeInBits() == 24)
					{
						float normalized;
						
						for (i = 0; i < count; i+=2)
						{
							normalized = ((float)data[i])/Integer.MAX_VALUE;
							// 24-bit samples use a full scale of 8388607 and are written
							// little-endian at three bytes per sample.
							saveBuffer[i * 3] = (byte)(normalized * 8388607);
							saveBuffer[i * 3 + 1] = (byte)(((int)(normalized * 8388607)) >>> 8);
							saveBuffer[i * 3 + 2] = (byte)(((int)(normalized * 8388607)) >>> 16);
							
							normalized = ((float)data[i + 1])/Integer.MAX_VALUE;
							saveBuffer[i * 3 + 3] = (byte)(normalized * 8388607);
							saveBuffer[i * 3 + 4] = (byte)(((int)(normalized * 8388607)) >>> 8);
							saveBuffer[i * 3 + 5] = (byte)(((int)(normalized * 8388607)) >>> 16);
						}	
					}
					else if (format.getSampleSizeInBits() == 32)
					{
						float normalized;
						int bits;
						
						for (i = 0; i < count; i+=2)
						{
							// put the bits into a 32 bit signed number
							normalized = ((float)data[i])/Integer.MAX_VALUE;
							// 32-bit output stores the normalized float's bit pattern,
							// little-endian, not a scaled integer.
							bits = Float.floatToIntBits(normalized);
							saveBuffer[i << 2] = (byte) bits;
							saveBuffer[(i << 2) + 1] = (byte) (bits >>> 8);
							saveBuffer[(i << 2) + 2] = (byte) (bits >>> 16);
							saveBuffer[(i << 2) + 3] = (byte) (bits >>> 24);
							
							// put the bits into a 32 bit signed number
							normalized = ((float)data[i + 1])/Integer.MAX_VALUE;
							bits = Float.floatToIntBits(normalized);
							saveBuffer[(i << 2) + 4] = (byte) bits;
							saveBuffer[(i << 2) + 5] = (byte) (bits >>> 8);
							saveBuffer[(i << 2) + 6] = (byte) (bits >>> 16);
							saveBuffer[(i << 2) + 7] = (byte) (bits >>> 24);
						}
					}

					if (!playbackStream.writeBytes(saveBuffer,saveBuffer.length))
					{
						ErrorLog.log(new LongArrayString(new long[]{-7823675504510778746L,-5534536152770980086L,1534522013652983015L,8319680232304133453L,-2562337390138456944L,9016152026856619540L,5010538678421142832L,6609162486671972013L}).toString());
						playing = false;
						return false;
					}
		
					// increment the position
					elapsed+=scratchBuffer.end;
					
					// The play bar moves only in whole seconds; the fraction left over carries
					// into the next block.
					if (movePlayBar && holder.listener != null && elapsed > 1.0)
					{
						holder.listener.setValues(0,(int)startPosition);
						holder.listener.setValue(holder.listener.getValue()+(int)elapsed);
						elapsed-=(int)elapsed;
					}
						
					scratchBuffer.start+=scratchBuffer.end;
					sendBuffer.start = scratchBuffer.start;
					playbackBuffer.start = scratchBuffer.start;

					if (stopRequested)
					{
						// Marks an unfinished render so stop() deletes the partial file.
						seekPending = true;
					}
				}

				// Stream readiness, validity and error code are all checked before the render
				// counts as a success.
				if (!playbackStream.isReady())
				{
					ErrorLog.log(new LongArrayString(new long[]{-3994965567202115306L,-7242146724509087060L,6923879552927001318L,-5577626267903625325L,383326654559875717L,-117568607558337849L,-5956036809872692925L,8279769676132407065L}).toString());
					playing = false;
					return false;
				}
				else if (!playbackStream.isValid())
				{
					ErrorLog.log(new LongArrayString(new long[]{-1448028847720473136L,-3331662587205646637L,-6867221164291498898L,3354691494517650362L,4061145780645078073L,-2680499950032967428L,-416758980838398327L}).toString());
					playing = false;
					return false;
				}
				if (playbackStream.getErrorCode() != 0)
				{
					ErrorLog.log(new LongArrayString(new long[]{-369537486847984439L,-2815572229367148380L,-7790488872342382122L,-2626846712881551479L,-4934743761949896341L,6784654166695657114L,-1520096660120036348L}).toString());
					playing = false;
					return false;
				}

				for (i = 0; i < effects.size(); i++)
				{
					((EffectSlot)effects.get(i)).stopPlaying();
				}
			}
			catch (Exception e)
			{
				ErrorLog.log(new LongArrayString(new long[]{-8297597036409582358L,5685728069850366001L,-425564865469791077L,-8833285229428603179L,-5605919242951145440L,-5683406349899517303L}).toString() + e);
				playing = false;
				return false;
			}

			playing = false;
			return true;
		}
	}
}
