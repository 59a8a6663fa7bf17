package unnamed;

import hg.HG;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The game canvas: paints the world, takes the keys, and starts and stops the sounds.
public final class GameCanvas
extends Canvas {

	static Random random = new Random();

	// 11 ints a sound: state, properties, format, ..., volume setting, ..., switched on
	public static int[] soundFlags = {
		1, 16 | 2, 6, 0, 0, 0, 0, 4, 0, 1, 0,	// music
		1, 0, 6, 0, 0, 0, 0, 5, 0, 1, 0		// effect
	};

	/**
	 * With 11 ints a sound, sound i's entries start at i * 11.
	 */
	public static int soundCount = soundFlags.length / 11;

	public static SoundManager soundManager;

	private static int music;

	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	// adds a random sum from min to max to the player's money
	public static void giveMoney(int min, int max) {
		// Both bounds count: min 10, max 15 adds 10 to 15, as randomInt(6) gives 0 to 5. max must
		// be at least min, or nextInt throws.
		HG.player.money += min + randomInt(max - min + 1);
	}

	public static InputStream openSound(int soundIndex) {
		return GameCanvas.class.getResourceAsStream("/" + soundIndex + ".wav");
	}

	public static void playSound(int soundIndex) {
		soundManager.create(soundIndex);
		soundManager.play(soundIndex);
	}

	public static void stopSound(int soundIndex) {
		soundManager.release(soundIndex);
	}

	public static void soundEnded(int soundIndex) {
		stopSound(soundIndex);
	}

	public static void playMusic(int song) {
		music = song;

		// State 0 marks a playing sound, so a song already playing is not started again.
		if (soundFlags[song * 11] != 0) {
			playSound(song);
		}
	}

	public static int getMusic() {
		return music;
	}

	protected void paint(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, getWidth(), getHeight());

		// Under 100 only the loading percentage shows.
		if (HG.progress < 100) {
			graphics.setColor(0xffffff);
			graphics.drawString(HG.progress + "%", 0, 0, Graphics.TOP | Graphics.LEFT);

			return;
		}

		for (int i = 0; i < HG.world.size(); i++) {
			Entity entity = (Entity) HG.world.elementAt(i);

			Viewport.draw(graphics, entity.frame, entity.x, entity.y, entity.color);
			// The full clip is set again after each draw, so one entity's clip can't cut off the
			// next.
			graphics.setClip(0, 0, getWidth(), getHeight());
		}
	}

	protected void keyPressed(int keyCode) {
		if (getGameAction(keyCode) == FIRE) {
			HG.encounter.handleEvent(2);
		}
	}
}
