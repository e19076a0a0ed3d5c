/**
 * Static text constants for the game: instructions and about text, eight menu labels, two
 * difficulty labels, a message for when no high score exists, the highScoreStore name, an Ok
 * label, and the new-high-score prompt and default player name.
 */
class Strings
{
	static String instructions = "Populate the grid cells with digits 1,2,3,4,5,6,7,8 and 9 using the keypad. Select cells with the joystick. A digit entered can be deleted by using key 0. Digits already provided in the grid cannot be changed, work around them. ";
	final static String menuItems[]={"CONTINUE","RESTART","NEW GAME","SETTINGS","HIGH SCORE","HELP  ","ABOUT US","EXIT"};
	final static String difficulties[]={"EASY","HARD"};
	static String about = "Sudoku, a MIDP 2.0 game. ";
	static String noHighScore = "No high score yet. ";
	
	public static String highScoreStore="hs3";
    public static String okLabel="Ok";
    
    public static String newHighScorePrompt="New High Score\nEnter Your Name";
    public static String defaultPlayerName="Player";
}
