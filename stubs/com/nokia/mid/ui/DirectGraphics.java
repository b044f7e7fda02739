package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves; DirectUtils hands out
 * the implementation.
 */
public interface DirectGraphics {
	/**
	 * manipulation 0 draws the image as is; FLIP_VERTICAL (0x4000) with ROTATE_180 (180), 16564,
	 * draws it mirrored left to right. Anchor 0 means TOP|LEFT.
	 */
	void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
