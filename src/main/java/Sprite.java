import javax.microedition.lcdui.Image;

//Base class for images that move inside a bounded area
public class Sprite
{

    protected Image frames[];
    protected int hitLeft;      //Extents used for the bounds check
    protected int hitTop;
    protected int x, y;         //Top-left corner of the image
    protected int dx, dy;       //Direction and velocity
    protected int boundsLeft, boundsTop, boundsWidth, boundsHeight; //Movement bounduaries
    public int frame;           //Frame index
    protected boolean outOfBounds=false;   //Has drifted out of bounds
    public boolean active=false; //is it active on the screen

    //Default constructor
    public Sprite()
    {
    }

    public Sprite(Image frames[], int x, int y, int hitLeft, int hitTop, int frame, boolean active, int dx, int dy, int boundsWidth, int boundsHeight)
    {
        this.frames = frames;
        this.hitLeft = hitLeft;
        this.hitTop = hitTop;
        this.frame=frame;
        // The bounds always start at the origin, so only their width and height vary.
        boundsLeft = 0;
        boundsTop = 0;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
        setVelocity(dx, dy);
        this.setPosition(x, y);
    }

    //Sets the movement velocity
    public void setVelocity(int newDX, int newDY)
    {
        dx = newDX;
        dy = newDY;
    }

    //Sets the sprites position
    public void setPosition(int newX, int newY)
    {
        x = newX;
        y = newY;
    }

    //Called periodically to move the sprite around the screen
    public boolean update()
    {
        boolean alive=false;
       try{

                //A sprite outside its bounds stops and is flagged
               if (x + hitLeft < boundsLeft || x > boundsLeft + boundsWidth)
                {
                    // The flag is never cleared here. Once out, the sprite stays stopped.
                    setVelocity(0, 0);
                    outOfBounds=true;
                }

                if (y + hitTop < boundsTop || y > boundsTop + boundsHeight)
                {
                    setVelocity(0, 0);
                    outOfBounds=true;
                }
                
                //Set sprites new position
                setPosition(x + dx, y + dy);
                alive=true;
        }catch(Exception e){System.out.println("Err in Sprite Update :"+e);}//end try
        return alive;
    }

}//end Sprite class
