import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import com.telrivia.fullscreen.FullCn;

//The canvas that draws and runs the whole game: menu, screens, Sudoku and high score
public class GameCanvas extends FullCn implements Runnable, CommandListener
{
	/**
	 * Static so other classes can read the canvas size without a reference to it.
	 */
	public static int screenWidth, screenHeight;	//Canvas size, used to reset the clip
	//Screens; those opened straight from the menu carry their item's index
	final static int MENU=0, PLAY=1, SETTINGS=3, HIGH_SCORE=4, HELP=5, ABOUT=6;

	Game game;					//The owning MIDlet
	public Vector bubbles=new Vector();	//Bubbles drifting down the screen
	Random random=new Random();
	Font font=Font.getDefaultFont();
	int screen=MENU;			//Screen on display
	int menuIndex=0;			//Highlighted menu item
	int difficulty=0;			//Chosen item of Strings.difficulties
	int grid[]=new int[81];		//Digits of the puzzle, row by row, 0 for an empty cell
	boolean given[]=new boolean[81];	//Digits the puzzle came with
	boolean playing=false;		//Is a puzzle in play
	int cell=0;					//Selected cell
	long startTime;				//When the puzzle in play was started or restarted
	int lastScore=-1;			//Seconds of the last solve this run, -1 for none
	String bestName=null;		//Best player, null for none yet
	int bestScore;				//Best player's seconds
	TextBox nameBox;			//Asks the name for a new high score

	public GameCanvas(Game game)
	{
		this.game=game;
		screenWidth=getWidth();
		screenHeight=getHeight();
		setFullScreenMode(true);
		try{
			Hero.loadImages();
			//Read the best score kept from an earlier run
			RecordStore store=RecordStore.openRecordStore(Strings.highScoreStore,false);
			String record=new String(store.getRecord(1),"UTF-8");
			store.closeRecordStore();
			// Record holds seconds, a space, then the name. bestName is set only after the number
			// parses, so a missing store or bad record leaves it null.
			bestScore=Integer.parseInt(record.substring(0,record.indexOf(' ')));
			bestName=record.substring(record.indexOf(' ')+1);
		}catch(Exception e){}//end try
		new Thread(this).start();
	}

	//Repaints a few times a second and sends bubbles down over the menu, while the MIDlet is alive
	public void run()
	{
		// Loop ends once game.display is null.
		while(game.display!=null)
		{
			try{
				// Adds a bubble on about one menu tick in three.
				if(screen==MENU && random.nextInt(3)==0)
					bubbles.addElement(new Hero(random.nextInt(screenWidth), 0, 8, 6, 0, true, screenWidth, screenHeight, 0, 3, (byte)(1+random.nextInt(10)), this));
				repaint();
				Thread.sleep(150);
			}catch(Exception e){}//end try
		}//end while
	}//end run()

	protected void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setFont(font);
		if(screen==MENU)
			drawList(g, Strings.menuItems, menuIndex);
		else if(screen==SETTINGS)
			drawList(g, Strings.difficulties, difficulty);
		else if(screen==PLAY)
			drawGrid(g);
		else
		{
			// Any other screen is HIGH_SCORE.
			Vector lines=wrap(screen==HELP?Strings.instructions:screen==ABOUT?Strings.about:highScoreText());
			g.setColor(0);
			for(int i=0;i<lines.size();i++)
				g.drawString((String)lines.elementAt(i), 2, i*font.getHeight(), Graphics.TOP|Graphics.LEFT);
		}//end if
		//Backwards, since a bubble that leaves the screen takes itself out
		for(int i=bubbles.size()-1;i>=0;i--)
			((Hero)bubbles.elementAt(i)).paint(g);
	}//end paint()

	//Draws items one under another, the selected one highlighted
	void drawList(Graphics g, String items[], int selected)
	{
		int h=font.getHeight()+4;
		for(int i=0;i<items.length;i++)
		{
			g.setColor(0x000080);
			if(i==selected)
				g.fillRect(0, i*h, screenWidth, h);
			g.setColor(i==selected?0xffffff:0);
			g.drawString(items[i].trim(), screenWidth/2, i*h+2, Graphics.TOP|Graphics.HCENTER);
		}//end for
	}//end drawList()

	//Draws the puzzle across the canvas's width: given digits black, the player's blue
	void drawGrid(Graphics g)
	{
		int size=screenWidth/9;
		for(int i=0;i<81;i++)
		{
			int x=i%9*size, y=i/9*size;
			g.setColor(i==cell?0xffff00:0xffffff);
			g.fillRect(x, y, size, size);
			g.setColor(0xa0a0a0);
			g.drawRect(x, y, size, size);
			g.setColor(given[i]?0:0x0000ff);
			if(grid[i]>0)
				g.drawString(""+grid[i], x+size/2, y+2, Graphics.TOP|Graphics.HCENTER);
		}//end for
		g.setColor(0);
		for(int i=0;i<9;i++)
			g.drawRect(i%3*3*size, i/3*3*size, 3*size, 3*size);
	}//end drawGrid()

	//Splits text into lines that fit the screen's width
	Vector wrap(String text)
	{
		Vector lines=new Vector();
		String line="";
		// Only words followed by a space are taken, so text must end with a space to keep its last
		// word.
		for(int start=0, end; (end=text.indexOf(' ', start))>=0; start=end+1)
		{
			String word=text.substring(start, end);
			// The length check places a lone word even if it is wider than the screen.
			if(line.length()>0 && font.stringWidth(line+word)>screenWidth-4)
			{
				lines.addElement(line);
				line="";
			}//end if
			// The trailing space is kept, so the joined lines give back the text.
			line+=word+" ";
		}//end for
		lines.addElement(line);
		return lines;
	}//end wrap()

	String highScoreText()
	{
		if(bestName==null)
			return Strings.noHighScore;
		return "Best: "+bestName+" "+bestScore+" s "+(lastScore<0?"":"Last: "+lastScore+" s ");
	}//end highScoreText()

	public void KEYPRESSED(int keyCode)
	{
		int action=getGameAction(keyCode);
		// Moves wrap. For example, UP from cell 4 adds 72 and lands on cell 76, and LEFT from cell
		// 9 stays in its row and lands on cell 17.
		if(screen==PLAY)
		{
			//Digit keys first, since FullCn also maps some of them to directions
			if(keyCode>=KEY_NUM0 && keyCode<=KEY_NUM9)
			{
				if(!given[cell])
					grid[cell]=keyCode-KEY_NUM0;
				// Checked after every digit key, even on a given cell.
				if(solved())
					solve();
			}
			else if(keyCode==21 || keyCode==22)
				screen=MENU;
			else if(action==UP)
				cell=(cell+72)%81;
			else if(action==DOWN)
				cell=(cell+9)%81;
			else if(action==LEFT)
				cell=cell/9*9+(cell+8)%9;
			else if(action==RIGHT)
				cell=cell/9*9+(cell+1)%9;
		}
		else if(screen==MENU)
		{
			// Adding length-1 instead of subtracting 1 keeps the index non-negative when wrapping
			// from 0.
			if(action==UP)
				menuIndex=(menuIndex+Strings.menuItems.length-1)%Strings.menuItems.length;
			else if(action==DOWN)
				menuIndex=(menuIndex+1)%Strings.menuItems.length;
			else if(action==FIRE)
				open();
		}
		else if(screen==SETTINGS && (action==UP || action==DOWN))
			difficulty=1-difficulty;
		else if(keyCode==21 || keyCode==22 || action==FIRE)
			screen=MENU;
		repaint();
	}//end KEYPRESSED()

	//Opens the highlighted menu item
	void open()
	{
		// The default case relies on SETTINGS, HIGH_SCORE, HELP and ABOUT equalling their menu
		// indices.
		switch(menuIndex)
		{
			case 0:	//CONTINUE
				// Continue and Restart do nothing without a puzzle in play.
				if(playing)
					screen=PLAY;
				break;
			case 1:	//RESTART
				if(playing)
				{
					for(int i=0;i<81;i++)
						if(!given[i])
							grid[i]=0;
					// Restart also restarts the clock.
					startTime=System.currentTimeMillis();
					screen=PLAY;
				}//end if
				break;
			case 2:	//NEW GAME
				newPuzzle();
				break;
			case 7:	//EXIT
				game.exitApp();
				break;
			default:
				screen=menuIndex;
		}//end switch
	}//end open()

	//A random order of 0..n-1
	int[] order(int n)
	{
		int a[]=new int[n];
		for(int i=0;i<n;i++)
		{
			// Inside-out shuffle: when j equals i, a[i] ends as i.
			int j=random.nextInt(i+1);
			a[i]=a[j];
			a[j]=i;
		}//end for
		return a;
	}//end order()

	//Builds a full Sudoku with shuffled digits, bands, stacks, rows and columns, then empties cells
	void newPuzzle()
	{
		int digits[]=order(9), bands[]=order(3), stacks[]=order(3), rows[]=order(3), columns[]=order(3), kept[]=order(81);
		for(int i=0;i<81;i++)
		{
			// Rows are permuted only inside their band and bands as whole blocks (likewise columns
			// and stacks), so the grid stays a valid Sudoku.
			int r=bands[i/27]*3+rows[i/9%3], c=stacks[i%9/3]*3+columns[i%3];
			// kept is a permutation of 0..80, so exactly 36 cells (26 at the second difficulty)
			// are given.
			given[i]=kept[i]<(difficulty==0?36:26);
			// Base pattern r*3+r/3+c. For example, r=0 gives 0..8 across, r=1 starts at 3, and r=3
			// starts at 1. The digits are then relabelled through digits[].
			grid[i]=given[i]?digits[(r*3+r/3+c)%9]+1:0;
		}//end for
		playing=true;
		cell=0;
		startTime=System.currentTimeMillis();
		screen=PLAY;
	}//end newPuzzle()

	//Every cell holds a digit and no row, column or 3x3 box holds one twice
	boolean solved()
	{
		for(int i=0;i<81;i++)
		{
			if(grid[i]==0)
				return false;
			// Each pair is checked once, with j<i. The box test is the same band (i/27) and the
			// same stack (i%9/3), and && binds before ||.
			for(int j=0;j<i;j++)
				if(grid[j]==grid[i] && (i/9==j/9 || i%9==j%9 || i/27==j/27 && i%9/3==j%9/3))
					return false;
		}//end for
		return true;
	}//end solved()

	//Scores the solve and asks a name when it beats the best
	void solve()
	{
		// Stops Continue and Restart from reopening a solved puzzle.
		playing=false;
		// Whole seconds, truncated.
		lastScore=(int)((System.currentTimeMillis()-startTime)/1000);
		screen=HIGH_SCORE;
		// Lower is better, and the first solve always asks for a name.
		if(bestName==null || lastScore<bestScore)
		{
			nameBox=new TextBox(Strings.newHighScorePrompt, Strings.defaultPlayerName, 20, TextField.ANY);
			nameBox.addCommand(new Command(Strings.okLabel, Command.OK, 1));
			nameBox.setCommandListener(this);
			game.display.setCurrent(nameBox);
		}//end if
	}//end solve()

	//Ok on the name: keeps the new best in the record store and shows it
	public void commandAction(Command c, Displayable d)
	{
		// Only nameBox's Ok command reaches this listener.
		bestName=nameBox.getString();
		bestScore=lastScore;
		try{
			RecordStore store=RecordStore.openRecordStore(Strings.highScoreStore, true);
			// Same format as read in the constructor. The name may hold spaces, since it is taken
			// after the first one.
			byte data[]=(bestScore+" "+bestName).getBytes("UTF-8");
			// A store's first record gets id 1, the only record used.
			if(store.getNumRecords()==0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}catch(Exception e){}//end try
		game.display.setCurrent(this);
	}//end commandAction()
}//end class
