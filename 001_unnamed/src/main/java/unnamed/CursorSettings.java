package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

/**
 * Holder of frequently used cursors 
 */
public final class CursorSettings {
	public byte state = 0;
	public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor crosshairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	public static final Cursor textCursor = new Cursor(Cursor.HAND_CURSOR);
	/**
	 * Not final, because constructing a CursorSettings replaces this shared cursor for all users
	 * of the class.
	 */
	public static Cursor handCursor = new Cursor(Cursor.MOVE_CURSOR);
	
	/**
	 * Replaces handCursor with the custom cursor image if it is available
	 */
	public CursorSettings() {
		Toolkit tk = Toolkit.getDefaultToolkit();
		URL iconUrl = getClass().getResource(new LongArrayString(new long[]{2349239103611786715L, -3342355315270404105L, -1163269760520523163L, -7883356166415281437L, -4954425042861561422L, -1047401885651128524L}).toString());
		// When the image resource is absent, the standard move cursor stays in use.
		if(iconUrl != null) {
			Image image = tk.createImage(iconUrl);
			Dimension bestsize = tk.getBestCursorSize(32, 32);
			// The hotspot is the centre of the platform's preferred cursor size, e.g. (16, 16) for
			// a 32x32 size.
			handCursor = tk.createCustomCursor(image, new Point(bestsize.width/2, bestsize.height/2), new LongArrayString(new long[]{3527275516979155517L, 6808392338653937992L, 910305630510556904L}).toString());
		}
	}
	
	/**
	 * Persists only the state byte; returns false and logs if the stream fails.
	 */
	public final boolean writeState(WriteInterface stream) {
		try {
			stream.writeByte(state);
			return true;
		} catch(IOException exc) {
			ErrorLog.log(new LongArrayString(new long[]{-809242204860158340L, 8329130636943001741L, 6793032902936217940L, 7162320239752843561L, -3674402668895198209L}).toString() + exc);
			return false;
		}
	}
	
	/**
	 * On a read failure the earlier state is kept and false is returned.
	 */
	public final boolean readState(ReadInterface stream) {
		try {
			state = stream.readByte();
			return true;
		} catch(IOException exc) {
			ErrorLog.log(new LongArrayString(new long[]{8228550729772971362L, 793824301271236792L, -8624733573235794291L, 4218877592981830422L, 8774851949812385275L}).toString() + exc);
			return false;
		}
	}
	
}
