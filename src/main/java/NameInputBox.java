/*
 * Collects a name of up to 20 characters; only the Ok command copies the text into name and sets
 * confirmed, for other code to poll.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class NameInputBox extends TextBox implements CommandListener
{
	Command okCommand=null;
	String name;
	
	/**
	 * Stays true once set, since nothing here resets it.
	 */
	boolean confirmed=false;
	
	public NameInputBox()
	{
		super("请输入你的姓名:",null,20,TextField.ANY);
		okCommand=new Command("Ok",Command.SCREEN,1);
		addCommand(okCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command command,Displayable displayable)
	{
		if(command==okCommand)
		{
			name=getString();
			confirmed=true;
		}
	}
}
