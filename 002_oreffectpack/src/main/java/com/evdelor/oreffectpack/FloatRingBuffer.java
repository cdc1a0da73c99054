package com.evdelor.oreffectpack;

/*
 * Ring buffer of float arrays.
 * The allocate method must be called before data can be written.
 */

public final class FloatRingBuffer
{
	// Underlying data array
	private float[][] buffer;
	// Index used to access the oldest available data.
	private int readIndex;
	// Index used to write new data.
	private int writeIndex;
	
	public FloatRingBuffer()
	{
		this.buffer = null;
		this.readIndex = 0;
		this.writeIndex = 0;
	}
	
	/*
	Sets the size of the ring buffer. Calls with the size that
	is already allocated keep the existing buffer.
	*/
	public final void allocate(int writeDuration, int frameSize)
	{
		// If a buffer has not been constructed, or has the wrong writeDuration,
		// construct a new buffer with the requested writeDuration.
		if (this.buffer == null || this.buffer.length != writeDuration || this.buffer[0].length != frameSize)
		{
			this.buffer = new float[writeDuration][frameSize];
		}
	}
	
	/*
	Resets the ring buffer. This method does not clear the data;
	it simply resets the indices used to access it.
	*/
	public final void reset()
	{
		this.readIndex = 0;
		this.writeIndex = 0;
	}
	
	/*
	Returns the number of readable slots in the ring buffer.
	*/
	public final int size()
	{
		// This check handles any call to the class that happens prior
		// to the construction of the buffer.
		if (this.buffer == null)
		{
			return 0;
		} else
		{
			// This if-else block handles normal operation of the buffer.
			if (this.writeIndex > this.readIndex)
			{
				// No wrapping has occurred, cause the write head is in a region ahead of the read head.
				return this.writeIndex - this.readIndex;
			} else
			{
				// Wrapping has occurred, cause the write head is in a region behind the read head.
				return this.writeIndex + this.buffer.length - this.readIndex;
			}
		}
	}
	
	/*
	Writes an array of floats to write head.
	*/
	public final void write(float[] data)
	{
		// If the buffer data array hasn't been constructed, log a message.
		if (this.buffer == null)
		{
			ErrorLogger.log(new PackedTextDecoder(new long[]{3719394837715832906L, 384356464767417878L, -1772513553033304030L, -7709639642784451682L, 2184490243023036632L, -8593043334706640951L, 1520278179503419240L, -614427580493549537L}).toString());
			return;
		}
		// Copy data to ring buffer.
		System.arraycopy(data, 0, this.buffer[this.writeIndex], 0, data.length);
		// Increment the write index.
		this.writeIndex++;
		// Bounds-handling for write index.
		if (this.writeIndex >= this.buffer.length)
		{
			this.writeIndex = 0;
		}
	}
	
	/*
	Returns the data stored offsetIndex number of slots from the read head.
	No check is performed to ensure that the requested slot has available data.
	*/
	public final float[] peek(int offsetIndex)
	{
		// If the data array hasn't been constructed, return null.
		if (this.buffer == null)
		{
			return null;
		}
		// If the index is past the end of the data array.
		if (this.readIndex + offsetIndex >= this.buffer.length)
		{
			// Wrap around to the start of the data array.
			return this.buffer[this.readIndex + offsetIndex - this.buffer.length];
		}
		// The index is within the data array's range.
		return this.buffer[this.readIndex + offsetIndex];
	}
	
	/*
	Increments the read index, thereby marking the oldest readable slot
	as empty and available to be overwritten as the write head wraps.
	This method does not reset, zero, or otherwise make null the
	discarded data in any way.
	*/
	public final void discard()
	{
		// If the buffer's data array does not exist, return without further processing.
		if (this.buffer == null)
		{
			return;
		}
		// Increment the read index, which functions to mark the slot as empty by
		// moving the read head index above it.
		this.readIndex++;
		// Bounds-handling for read index.
		if (this.readIndex >= this.buffer.length)
		{
			this.readIndex = 0;
		}
	}
}
