/*
 * Drives the game MIDlet inside a headless MicroEmulator, starting a fresh instance before each
 * test and exiting it after. Keys go to the canvas's keyPressed on the test thread, so the canvas
 * fields can be checked right after each press. Only display changes need the wait in current().
 * The high-score tests also go through the record store, read back by building a new GameCanvas.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//Runs the real MIDlet in MicroEmulator without a window and presses the Motorola phone's keys
public class GameTest
{
	/**
	 * Raw key codes of the emulated Motorola device profile.
	 */
	static final int UP=-1, DOWN=-6, LEFT=-2, RIGHT=-5, SELECT=-20, SOFT1=-21;
	Game game;
	GameCanvas canvas;

	@Before
	public void start() throws Exception
	{
		// Loading the MIDlet with the system class loader makes Game and GameCanvas the same
		// classes the test sees, so their fields can be read.
		org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "--device", "org/microemu/device/default/motorola.xml", "Game"});
		game=(Game)org.microemu.MIDletBridge.getCurrentMIDlet();
		canvas=game.canvas;
	}

	@After
	public void stop()
	{
		game.exitApp();
	}

	void press(int key)
	{
		canvas.keyPressed(key);
	}

	//What the display shows, once the host's own thread has changed it
	Object current() throws Exception
	{
		Thread.sleep(300);
		return game.display.getCurrent();
	}

	//Highlights a menu item with DOWN and opens it
	void open(int item)
	{
		// The menu wraps around, so pressing DOWN reaches any valid index.
		while(canvas.menuIndex!=item)
			press(DOWN);
		press(SELECT);
	}

	//Moves right, row after row, to the next cell the player can fill
	void nextFree()
	{
		// RIGHT wraps within a row, so returning to column 0 needs a DOWN; for example cell 8 goes
		// to 0 and then to 9.
		do
		{
			press(RIGHT);
			if(canvas.cell%9==0)
				press(DOWN);
		}while(canvas.given[canvas.cell]);
	}

	@Test
	public void startShowsMenuAndBubbles() throws Exception
	{
		assertSame(canvas, current());
		assertEquals(GameCanvas.MENU, canvas.screen);
		// Waits up to about five seconds, since each 150 ms pass of the run loop adds a bubble
		// only one time in three.
		for(int i=0;i<100 && canvas.bubbles.size()==0;i++)
			Thread.sleep(50);
		assertTrue(canvas.bubbles.size()>0);
		// With the bubbles gone, pixel (1,1) shows only the highlight behind menu item 0.
		canvas.bubbles.removeAllElements();
		Image image=Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		canvas.paint(image.getGraphics());
		int pixel[]=new int[1];
		image.getRGB(pixel, 0, 1, 1, 1, 1, 1);
		assertEquals(0x000080, pixel[0]&0xffffff);	//CONTINUE highlighted
	}

	@Test
	public void upAndDownMoveThroughTheMenu()
	{
		press(DOWN);
		assertEquals(1, canvas.menuIndex);
		press(UP);
		press(UP);
		assertEquals(Strings.menuItems.length-1, canvas.menuIndex);
	}

	@Test
	public void settingsChooseTheDifficulty()
	{
		open(3);
		assertEquals(GameCanvas.SETTINGS, canvas.screen);
		press(DOWN);
		press(SELECT);
		assertEquals(GameCanvas.MENU, canvas.screen);
		assertEquals(1, canvas.difficulty);
	}

	@Test
	public void helpIsWrappedAndSoftKeyReturns()
	{
		open(5);
		assertEquals(GameCanvas.HELP, canvas.screen);
		// Each word keeps its following space, so the joined lines must rebuild the text exactly.
		java.util.Vector lines=canvas.wrap(Strings.instructions);
		String text="";
		for(int i=0;i<lines.size();text+=lines.elementAt(i++))
			assertTrue(canvas.font.stringWidth(((String)lines.elementAt(i)).trim())<=GameCanvas.screenWidth);
		assertEquals(Strings.instructions, text);
		press(SOFT1);
		assertEquals(GameCanvas.MENU, canvas.screen);
	}

	@Test
	public void aboutUsAndBack()
	{
		open(6);
		assertEquals(GameCanvas.ABOUT, canvas.screen);
		press(SELECT);
		assertEquals(GameCanvas.MENU, canvas.screen);
	}

	@Test
	public void exitEndsTheAppAndItsThread() throws Exception
	{
		open(7);
		assertNull(game.canvas);
		// The sleeps let the run loop finish its pass and then outlast a few more ticks, so an
		// empty list shows the thread has stopped.
		Thread.sleep(200);
		canvas.bubbles.removeAllElements();
		Thread.sleep(500);
		assertEquals(0, canvas.bubbles.size());
	}

	@Test
	public void newGameGivesFewerDigitsAtHard()
	{
		for(int level=0;level<2;level++)
		{
			open(2);
			assertEquals(GameCanvas.PLAY, canvas.screen);
			int count=0;
			for(int i=0;i<81;i++)
			{
				assertEquals(canvas.given[i], canvas.grid[i]>0);
				if(canvas.given[i])
					count++;
			}
			assertEquals(level==0?36:26, count);
			// Back to the menu, then DOWN in Settings switches to hard for the second pass.
			press(SOFT1);
			open(3);
			press(DOWN);
			press(SELECT);
		}
	}

	@Test
	public void digitsAreEnteredAndDeletedButGivenOnesStay()
	{
		open(2);
		nextFree();
		// MIDP's KEY_NUM codes equal the digit characters, so '7' is the 7 key.
		press('7');
		assertEquals(7, canvas.grid[canvas.cell]);
		// The 0 key empties a cell.
		press('0');
		assertEquals(0, canvas.grid[canvas.cell]);
		while(!canvas.given[canvas.cell])
			press(RIGHT);
		int digit=canvas.grid[canvas.cell];
		// Picks a digit that differs from the given one.
		press(digit==9?'1':'9');
		assertEquals(digit, canvas.grid[canvas.cell]);
	}

	@Test
	public void continueReturnsToThePuzzleInPlay()
	{
		open(0);
		assertEquals(GameCanvas.MENU, canvas.screen);
		open(2);
		nextFree();
		press('3');
		int cell=canvas.cell;
		press(SOFT1);
		open(0);
		assertEquals(GameCanvas.PLAY, canvas.screen);
		assertEquals(3, canvas.grid[cell]);
	}

	@Test
	public void restartEmptiesThePlayersCells()
	{
		open(1);
		assertEquals(GameCanvas.MENU, canvas.screen);
		open(2);
		int puzzle[]=(int[])canvas.grid.clone();
		nextFree();
		press('3');
		press(SOFT1);
		open(1);
		assertEquals(GameCanvas.PLAY, canvas.screen);
		assertArrayEquals(puzzle, canvas.grid);
	}

	@Test
	public void solvedNeedsNoRepeatInRowColumnOrBox()
	{
		for(int i=0;i<81;i++)
			canvas.grid[i]=(i/9*3+i/27+i%9)%9+1;
		assertTrue(canvas.solved());
		canvas.grid[80]=canvas.grid[0];
		assertFalse(canvas.solved());
		for(int i=0;i<81;i++)
			canvas.grid[i]=(i/9+i%9)%9+1;	//rows and columns right, boxes not
		assertFalse(canvas.solved());
	}

	//Starts a new puzzle, fills it with a solution but for its last cell, and types that digit
	void solveNewPuzzle()
	{
		open(2);
		for(int i=0;i<81;i++)
			canvas.grid[i]=(i/9*3+i/27+i%9)%9+1;
		canvas.grid[80]=0;
		canvas.given[80]=false;
		// From cell 0, UP wraps to 72 and LEFT wraps to 80, whose digit in the pattern is
		// (24+2+8)%9+1=8.
		press(UP);
		press(LEFT);
		press('8');
		assertEquals(GameCanvas.HIGH_SCORE, canvas.screen);
	}

	@Test
	public void firstSolveAsksTheNameAndKeepsIt() throws Exception
	{
		solveNewPuzzle();
		TextBox box=(TextBox)current();
		assertEquals(Strings.newHighScorePrompt, box.getTitle());
		assertEquals(Strings.defaultPlayerName, box.getString());
		box.setString("Ann Lee");
		canvas.commandAction(null, box);
		assertSame(canvas, current());
		assertEquals(GameCanvas.HIGH_SCORE, canvas.screen);
		// The constructor reads the best score back from the record store.
		assertEquals("Ann Lee", new GameCanvas(game).bestName);	//as read at the next start
	}

	@Test
	public void solveThatIsNotBetterKeepsTheBest() throws Exception
	{
		RecordStore store=RecordStore.openRecordStore(Strings.highScoreStore, true);
		// A best score of 0 seconds can't be beaten, since a solve needs lastScore<bestScore.
		store.addRecord("0 Ann".getBytes(), 0, 5);
		store.closeRecordStore();
		canvas=new GameCanvas(game);
		solveNewPuzzle();
		// The new canvas is never shown, and without a prompt the display keeps the MIDlet's own
		// canvas.
		assertSame(game.canvas, current());
		assertEquals("Ann", canvas.bestName);
		assertEquals(0, canvas.bestScore);
	}
}
