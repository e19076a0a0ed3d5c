/*
 * MIDlet entry point: the constructor gets the Display and builds one GameCanvas, startApp shows
 * that canvas, and exitApp runs destroyApp, which drops both references, then notifyDestroyed,
 * returning false if either step throws.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet {
    public Display display;
	public GameCanvas canvas=null;
	public Game()
	{
		display=Display.getDisplay(this);
		canvas=new GameCanvas(this);
	}
    protected void startApp() {
        display.setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    	try
    	{
            canvas=null;
            display=null;
           
    	}catch(Exception e){}
    }
    public boolean exitApp()
    {
    	boolean result=true;
    	try{
        destroyApp(true);
        notifyDestroyed();
    	}catch(Exception e){result=false;}
        return result;
    }
}
