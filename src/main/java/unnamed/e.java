package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

// The base of every world entity: its kind, type, place, frame and script.
public class e {

	public byte Code_2;

	public short Code;

	public int Z_2, B_2;

	public int L, Code_3, a_2, S;

	public String Code_7;

	public int frame, color;

	public int water, money;

	public e(byte kind, int x, int y) {
		Code_2 = kind;
		Z_2 = x;
		B_2 = y;
	}

	public final void Code(byte kind) {
		Code_2 = kind;
	}

	public final int Code_4() {
		return Code;
	}

	public final void Code(String scriptName) {
		Code_7 = scriptName;
	}

	// section of the script, or null when there is none
	public final DataInputStream Code(int section) {
		InputStream in = Code_7 == null ? null
				: getClass().getResourceAsStream("/" + Code_7 + "/" + section);

		return in == null ? null : new DataInputStream(in);
	}

	public final void V(byte frame) {
		I(frame);
	}

	public final void I(int frame) {
		this.frame = frame;
	}

	public final void I(int frame, int color) {
		I(frame);
		this.color = color;
	}

	public boolean Code_6(int event) {
		return false;
	}

	public final void Code_10(int water) {
		this.water += water;
	}
}
