import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Every screen is built once in the constructor, so each field is non-null from the start.
 */
public class PenguinMidlet extends MIDlet {
	Thread thread=null;
	Display display=null;
	GameMenuCanvas menu=null;
	PenguinCanvas2 playScreen=null;
	PenguinCanvas helpScreen=null;
	SplashCanvas splash=null;
  /**
   * Shows the splash first; the menu is reached only through the splash sequence.
   */
  public final void startApp() {
    display.setCurrent(splash);
	thread=new Thread(splash);
	thread.start();
  }
  public PenguinMidlet() {
    display = Display.getDisplay(this);
	menu=new GameMenuCanvas(display,this);
	playScreen=new PenguinCanvas2(display, this);
	helpScreen=new PenguinCanvas(display,this);
	splash=new SplashCanvas(display,this);
  }
  /**
   * A screen is created only when its field is null; an existing one is kept.
   */
  public final void ensurePlayScreen(){
	  display = Display.getDisplay(this);
	  if(playScreen==null){
		  playScreen=new PenguinCanvas2(display,this);
	  }
  }
  public final void ensureHelpScreen(){
	  display = Display.getDisplay(this);
	  if(helpScreen==null){
		  helpScreen=new PenguinCanvas(display,this);
	  }
  }
  public final void pauseApp() {
  }
  public final void destroyApp(boolean unconditional) {
  }
}
