/*
 * Runs the real MIDlet once, headless in MicroEmulator, then checks the state startApp leaves and
 * that FIRE on the shown canvas drops a bag into the world. A second test checks that
 * Viewport.draw copies just the chosen frame of a strip to x, y.
 */
package unnamed;

import static org.junit.Assert.*;

import hg.HG;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class HGTest {

	@BeforeClass
	public static void startTheGame() {
		// The game runs through the system class loader, the same loader as this test, so the HG
		// statics read below are the ones the game set.
		Headless.main(new String[] { "--usesystemclassloader", "hg.HG" });
	}

	@Test
	public void theGameStartsAndFireDropsTheLoot() throws Exception {
		assertEquals(100, HG.progress);
		assertEquals(0, GameCanvas.getMusic());
		assertEquals(1, HG.world.size());
		assertSame(HG.encounter, HG.world.firstElement());

		// the host shows the canvas once startApp has returned
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());

		// Polls for at most 100 × 20 ms, or 2 s.
		for (int wait = 0; display.getCurrent() == null && wait < 100; wait++) {
			Thread.sleep(20);
		}

		GameCanvas canvas = (GameCanvas) display.getCurrent();

		// 5 takes the fixed item as in EncounterTest; the large rolls fall outside the other
		// checks.
		EncounterTest.roll(5, 9999, 9999);
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));

		assertEquals(2, HG.world.size());
		assertEquals(7, ((Entity) HG.world.lastElement()).kind);
	}

	@Test
	public void viewportDrawsTheFrameAskedForAtXY() {
		// a strip of three 2x2 frames: red, green, blue
		Image strip = Image.createImage(6, 2);
		Graphics graphics = strip.getGraphics();
		int[] colors = { 0xff0000, 0x00ff00, 0x0000ff };

		for (int i = 0; i < 3; i++) {
			graphics.setColor(colors[i]);
			graphics.fillRect(i * 2, 0, 2, 2);
		}

		Viewport.bgImage = strip;
		Viewport.clipWidth = Viewport.clipHeight = 2;

		Image screen = Image.createImage(8, 8);
		int[] pixels = new int[64];

		// Frame 1 is strip columns 2–3, drawn with its top-left at (3, 4).
		Viewport.draw(screen.getGraphics(), 1, 3, 4, 0);
		screen.getRGB(pixels, 0, 8, 0, 0, 8, 8);

		// The pixel index is row*8+column: (3, 4) here and (4, 5) next, the frame's two corners.
		assertEquals(0x00ff00, pixels[4 * 8 + 3] & 0xffffff);
		assertEquals(0x00ff00, pixels[5 * 8 + 4] & 0xffffff);
		// A new mutable Image starts white, so the columns just left and right of the frame stay
		// 0xffffff.
		assertEquals(0xffffff, pixels[4 * 8 + 2] & 0xffffff);
		assertEquals(0xffffff, pixels[4 * 8 + 5] & 0xffffff);
	}
}
