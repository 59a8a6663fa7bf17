package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

// The base of every world entity: its kind, type, place, frame and script.
public class Entity {

	public byte kind;

	public short type;

	public int x, y;

	public int entityLevel, flags, tierCount, S;

	public String scriptName;

	public int frame, color;

	public int water, money;

	public Entity(byte kind, int x, int y) {
		this.kind = kind;
		this.x = x;
		this.y = y;
	}

	public final void setKind(byte kind) {
		this.kind = kind;
	}

	public final int getType() {
		return type;
	}

	public final void setScript(String scriptName) {
		this.scriptName = scriptName;
	}

	// section of the script, or null when there is none
	public final DataInputStream openSection(int section) {
		// Sections are resources named /script/section, such as /meadow/1; no script or no such
		// resource gives null.
		InputStream in = scriptName == null ? null
				: getClass().getResourceAsStream("/" + scriptName + "/" + section);

		return in == null ? null : new DataInputStream(in);
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}

	public final void setFrame(int frame, int color) {
		setFrame(frame);
		this.color = color;
	}

	/**
	 * A plain entity handles no event; subclasses return true for those they act on.
	 */
	public boolean handleEvent(int event) {
		return false;
	}

	public final void addWater(int water) {
		this.water += water;
	}
}
