package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves: its DirectGraphics draws
 * on the given MIDP 2 Graphics.
 */
public final class DirectUtils {
	private static final int MIRROR = 0x4000 | 180;

	private DirectUtils() {
	}

	public static DirectGraphics getDirectGraphics(final Graphics graphics) {
		return new DirectGraphics() {
			public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
				if (anchor == 0) {
					anchor = Graphics.TOP | Graphics.LEFT;
				}
				if (manipulation == 0) {
					graphics.drawImage(image, x, y, anchor);
				} else if (manipulation == MIRROR) {
					graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
							Sprite.TRANS_MIRROR, x, y, anchor);
				} else {
					throw new IllegalArgumentException("manipulation " + manipulation);
				}
			}
		};
	}
}
