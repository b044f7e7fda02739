import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Shows a timed sequence of full-screen images before handing the display to the menu.
 */
public final class SplashCanvas extends FullCanvas implements Runnable {
	Display display;
	Image startImage=null;
	Image logoImage=null;
	Image pageImage=null;
	MIDlet midlet;
	int width,height;
	int phase=0;

	public SplashCanvas(Display display, MIDlet midlet) {
		this.display = display;
		this.midlet = midlet;
		width = getWidth();
		height = getHeight();
		phase=0;
		// If loading fails, the error is ignored and the images stay null.
		try {
			startImage = Image.createImage("/icons/start.png");
			logoImage = Image.createImage("/m.png");
		} catch (Exception e) {
		}

		new Thread(this).start();
	}

	/**
	 * Each repaint moves the sequence one step, because paint advances phase. The thread ends once
	 * the last step has handed the display on.
	 */
	public final void run() {
		// advance the splash sequence every two seconds, until the menu has taken the screen
		while (phase < 3 || isShown()) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			repaint();
		}
	}
	
	/**
	 * Case 0 jumps straight to 2, so the order is logo, start image, then the menu.
	 */
	public final void paint(Graphics graphics) {
		switch (phase) {
			case 0:
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, width, height);
				graphics.drawImage(logoImage, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
				phase=2;
				break;
			case 1:
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, width, height);
				graphics.drawImage(pageImage, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
				phase++;
				break;
			case 2:
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, width, height);
				graphics.drawImage(startImage, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
				phase++;
				break;
			case 3:
				// Releases the images before the menu is shown. Phase stays 3, so later repaints
				// set the menu again.
				logoImage=null;
				pageImage=null;
				startImage=null;
				System.gc();
				// This cast needs the midlet to be a PenguinMidlet.
				display.setCurrent(((PenguinMidlet) midlet).menu);
				break;
		}
	}
	
}
