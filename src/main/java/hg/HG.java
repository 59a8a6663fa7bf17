package hg;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Encounter;
import unnamed.Entity;
import unnamed.GameCanvas;
import unnamed.Item;
import unnamed.SoundManager;
import unnamed.Viewport;

// The MIDlet: starts the game and holds its world, settings and data.
public final class HG
extends MIDlet {

	public static String[] Code_15 = { "meadow" };

	public static Entity Code_16;

	// the entities the canvas paints
	public static final Vector world = new Vector();

	public static Entity encounter;

	public static int progress;

	// 4 the music's volume, 5 the effects' volume, 0 to 100
	public static int[] settings = { 0, 0, 0, 0, 100, 100 };

	private static GameCanvas canvas;

	public static int Code(int setting) {
		return settings[setting];
	}

	public static void I(int percent) {
		progress = percent;
	}

	public static void V(Entity entity) {
		world.addElement(entity);

		if (canvas != null) {
			canvas.repaint();
		}
	}

	public static Item V_9(short code) throws IOException {
		Item item = new Item();

		item.code = code;

		DataInputStream in = new DataInputStream(HG.class.getResourceAsStream("/items"));

		in.skip(code * 11);
		in.readFully(item.attributes);
		in.close();

		return item;
	}

	// drop tables hold 4 item codes each, -1 an empty slot
	public static Item Code_24(short table) throws IOException {
		DataInputStream in = new DataInputStream(HG.class.getResourceAsStream("/drops"));

		in.skip(table * 8 + GameCanvas.randomInt(4) * 2);

		short code = in.readShort();

		in.close();

		return code == -1 ? null : V_9(code);
	}

	protected void startApp() {
		if (canvas != null) {
			SoundManager.resume();

			return;
		}

		try {
			Viewport.bgImage = Image.createImage("/sprites.png");
		}
		catch (IOException ex) {
		}

		Viewport.clipWidth = Viewport.clipHeight = 16;

		Code_16 = new Entity((byte) 0, 0, 0);

		GameCanvas.soundManager = new SoundManager();
		GameCanvas.soundManager.refresh();

		I(100);

		canvas = new GameCanvas();

		V(encounter = Encounter.create(6, 0, 1));

		Display.getDisplay(this).setCurrent(canvas);

		GameCanvas.playMusic(0);
	}

	protected void pauseApp() {
		SoundManager.suspend();
	}

	protected void destroyApp(boolean unconditional) {
	}
}
