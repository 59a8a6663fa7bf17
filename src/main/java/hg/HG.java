/*
 * Starts the game as a MIDlet and holds the static state that the canvas, entities and tests
 * share: the player, the painted world list, the active encounter, load progress and settings. The
 * first startApp loads the sprite sheet with 16x16 frames, creates the player and sound manager,
 * adds one encounter to the world, shows the canvas and plays music 0. Later starts only resume
 * the sounds, and pauses suspend them. loadItem and rollDrop read fixed-size records from bundled
 * resources.
 */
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

	public static String[] tilesets = { "meadow" };

	public static Entity player;

	// the entities the canvas paints
	public static final Vector world = new Vector();

	public static Entity encounter;

	public static int progress;

	// 4 the music's volume, 5 the effects' volume, 0 to 100
	public static int[] settings = { 0, 0, 0, 0, 100, 100 };

	private static GameCanvas canvas;

	public static int getSetting(int setting) {
		return settings[setting];
	}

	public static void setProgress(int percent) {
		progress = percent;
	}

	public static void addToWorld(Entity entity) {
		world.addElement(entity);

		// Before the canvas exists, entities are only queued and are painted on its first paint.
		if (canvas != null) {
			canvas.repaint();
		}
	}

	public static Item loadItem(short code) throws IOException {
		Item item = new Item();

		item.code = code;

		DataInputStream in = new DataInputStream(HG.class.getResourceAsStream("/items"));

		// Records are 11 bytes, the size of the attributes array, so code 3 starts at byte 33.
		in.skip(code * 11);
		in.readFully(item.attributes);
		in.close();

		return item;
	}

	// drop tables hold 4 item codes each, -1 an empty slot
	public static Item rollDrop(short table) throws IOException {
		DataInputStream in = new DataInputStream(HG.class.getResourceAsStream("/drops"));

		// Table records are 4 shorts, or 8 bytes, so table 2 with roll 3 reads the short at
		// 2*8+3*2 = 22.
		in.skip(table * 8 + GameCanvas.randomInt(4) * 2);

		short code = in.readShort();

		in.close();

		return code == -1 ? null : loadItem(code);
	}

	protected void startApp() {
		// The canvas is only set by the first call, so a restart after pauseApp skips the setup.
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

		player = new Entity((byte) 0, 0, 0);

		GameCanvas.soundManager = new SoundManager();
		GameCanvas.soundManager.refresh();

		// Set after refresh so that paint draws the world instead of the percentage.
		setProgress(100);

		canvas = new GameCanvas();

		addToWorld(encounter = Encounter.create(6, 0, 1));

		Display.getDisplay(this).setCurrent(canvas);

		GameCanvas.playMusic(0);
	}

	protected void pauseApp() {
		SoundManager.suspend();
	}

	protected void destroyApp(boolean unconditional) {
	}
}
