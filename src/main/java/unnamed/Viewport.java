/*
 * Holds per-instance text and value arrays plus static images, counters and layout values. Only
 * draw has behaviour, painting one cell of the bgImage strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Viewport {

	public int id;

	public int type = -1;

	public String name;

	public int index, depth;

	public String labels[];

	public String hints[];

	public String details[];

	public static Image bgImage;

	public static int clipWidth, clipHeight, x, lastX;

	public static Image iconImage;

	public static int frame, delay;

	public static int score;

	public static String names[];

	public static int bonus;

	public static int spawnCount;

	public static int stepA, stepB, stepC, stepD, stepE;

	public static int offsets[];

	public static String captions[];

	public static Image overlayImage;
	
	public static int selected;

	public int values[];

	/**
	 * Clips to a clipWidth by clipHeight box at x,y and shifts the strip left so that only frame
	 * frameIndex shows. With clipWidth 16 and frame 3, the image starts at x - 48. Nothing is
	 * drawn while bgImage is null, and the clip stays set afterwards.
	 */
	public static void draw(Graphics g, int frameIndex, int x, int y, int color) {
		if (bgImage != null) {
			// bgImage is a strip of frames, each clipWidth wide
			g.setClip(x, y, clipWidth, clipHeight);
			g.drawImage(bgImage, x - (clipWidth * frameIndex), y, Graphics.LEFT|Graphics.TOP);
		}
	}
}
