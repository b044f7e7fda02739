/*
 * Builds the menu, both game screens and the splash canvas up front, then shows the splash and
 * runs it on a new thread when started. The ensure methods rebuild a game screen only if its field
 * has been set to null, refreshing display first.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PenguinMidlet extends MIDlet {
	Thread thread=null;
	Display display=null;
	GameMenuCanvas menu=null;
	PenguinCanvas2 leafScreen=null;
	PenguinCanvas eagleScreen=null;
	SplashCanvas splash=null;
  public final void startApp() {
    display.setCurrent(splash);
	thread=new Thread(splash);
	thread.start();
  }
  public PenguinMidlet() {
    display = Display.getDisplay(this);
	menu=new GameMenuCanvas(display,this);
	leafScreen=new PenguinCanvas2(display, this);
	eagleScreen=new PenguinCanvas(display,this);
	splash=new SplashCanvas(display,this);
  }
  public final void ensureLeafScreen(){
	  display = Display.getDisplay(this);
	  if(leafScreen==null){
		  leafScreen=new PenguinCanvas2(display,this);
	  }
  }
  public final void ensureEagleScreen(){
	  display = Display.getDisplay(this);
	  if(eagleScreen==null){
		  eagleScreen=new PenguinCanvas(display,this);
	  }
  }
  public final void pauseApp() {
  }
  public final void destroyApp(boolean unconditional) {
  }
}
