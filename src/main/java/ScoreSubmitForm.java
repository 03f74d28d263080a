/*
 * Collects a player name and e-mail, stores them in GMIDlet's static fields, and sends them with
 * Score to the score server in an HTTP GET on a worker thread. commandAction starts that thread
 * once OK passes the check. Both run and Cancel end by resetting tickTask.mode and
 * menuCanvas.state and showing the menu canvas.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ScoreSubmitForm extends Form implements Runnable, CommandListener
{
	private HttpConnection connection;  // Hold on to connection so it can be shutdown if needed
	private TextField nameField, emailField;
	private Command okCommand=new Command("OK", Command.SCREEN, 1), cancelCommand;
	private Thread worker;
	
	int Score=0;
	private int responseCode;
	
	public ScoreSubmitForm( )
	{
 		super("Submit Your Score");
		cancelCommand=new Command("Cancel", Command.CANCEL, 1);
		// Fields start as a single space, which trims to empty, so an untouched field fails the
		// check in commandAction.
		nameField=new TextField("Name:", " ", 15, 0);
		emailField=new TextField("Email:", " ", 30, 0);
		if(GMIDlet.playerName!=null) nameField.setString(GMIDlet.playerName);
		if(GMIDlet.playerEmail!=null) emailField.setString(GMIDlet.playerEmail);
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		this.append(nameField);
		this.append(emailField);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s)
	{
		if (c==okCommand)
		{
			GMIDlet.playerName = nameField.getString().trim();
			GMIDlet.playerEmail = emailField.getString().trim();
			// Any empty value appends the prompt and leaves OK in place, so each failed press adds
			// another line to the form.
			if(GMIDlet.playerName.equals("") || GMIDlet.playerName==null || GMIDlet.playerEmail.equals("") || GMIDlet.playerEmail==null )
			{
				this.append("Please fill in name and e-mail\n");
			}else{
				this.append("Name:"+GMIDlet.playerName+"\nEmail:"+GMIDlet.playerEmail);

				// OK goes away while the worker sends, so one form sends its score once.
				this.removeCommand(okCommand);
				worker=new Thread(this);
				worker.start();
			}

		}
		else if(c==cancelCommand)
		{
			// Dropping the reference does not stop a started thread; its finally block still shows
			// the menu when the request ends.
			if(worker!=null)
				worker=null;
			GMIDlet.instance.tickTask.mode = 0;
			GMIDlet.instance.menuCanvas.state = 1002;
			GMIDlet.instance.display.setCurrent(GMIDlet.instance.menuCanvas);
		}
	}

	public final void run()
	{
		this.append("Please wait while retrieving online scores...");

		try
		{
			System.out.println("midlet.newlyname=" + GMIDlet.playerName);
			System.out.println("midlet.newlyemai=" + GMIDlet.playerEmail);
			// Spaces in the name become underscores before encoding, so the name parameter carries
			// no %20.
			connection = (HttpConnection)Connector.open("http://scores.example/backend/scoresubmission.asp?game=PrisonBreak&name="+urlEncode(GMIDlet.playerName.replace(' ', '_'))+"&score="+Score+"&series=N240_320"+"&email="+urlEncode(GMIDlet.playerEmail));
			responseCode=connection.getResponseCode();
			System.out.println("xxxxxxxxxxxxx:"+responseCode);
			while (this.size()>0)
				this.delete(this.size()-1);
	
			this.removeCommand(okCommand);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			while (this.size()>=1)
				this.delete(this.size()-1);
			this.append("Connection Failed\n");
		}
		finally
		{
			// This runs after success and failure alike, so the menu is shown either way and the
			// connection is closed.
			GMIDlet.instance.tickTask.mode = 0;
			GMIDlet.instance.menuCanvas.state = 1002;
			GMIDlet.instance.menuCanvas.setFullScreenMode(true);
			GMIDlet.instance.display.setCurrent(GMIDlet.instance.menuCanvas);
			try
		    {
				if (connection!=null) connection.close();
			}
		    catch (Exception e0)
		    {
			}
		}
		try{Thread.sleep(2000);}catch(Exception e2){}
	}

	private static String urlEncode(String s) throws UnsupportedEncodingException
	{
		// Letters, digits and - _ . ~ pass through, and every other UTF-8 byte becomes %XX in
		// upper-case hex, so a space gives %20 and é, bytes C3 A9, gives %C3%A9.
		byte[] b = s.getBytes("UTF-8");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++)
		{
			int ch = b[i] & 0xFF;
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
					|| ch == '-' || ch == '_' || ch == '.' || ch == '~')
			{
				sb.append((char) ch);
			}
			else
			{
				sb.append('%');
				sb.append("0123456789ABCDEF".charAt(ch >> 4));
				sb.append("0123456789ABCDEF".charAt(ch & 0xF));
			}
		}
		return sb.toString();
	}
}
