/*
 * Draws and moves one bubble sprite. loadImages must run before any Hero is built, because the
 * constructor hands the shared images array to Sprite. Each paint draws a clipped part of that
 * image chosen by kind, then calls update, which sets the drift velocity, moves through
 * Sprite.update and removes the bubble from the canvas's bubbles once it is out of bounds.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hero extends Sprite
{
    public static Image images[];  //Images in use by the hero

    private byte kind;      //Type of bubble
    private int animFrame;  //iteration used to determine when the drift direction changes
    //Reference to the owning GameCanvas
    private GameCanvas game;
    public Hero(int x, int y, int hitLeft, int hitTop, int frame, boolean active, int boundsWidth, int boundsHeight,  int dx, int dy, byte kind, GameCanvas game)
    {   super(images, x, y, hitLeft, hitTop, frame, active, dx, dy, boundsWidth, boundsHeight);
        this.kind = kind;
        this.game = game;
        this.animFrame=-1;
    }

    public static void loadImages()throws IOException
    {
        try
        {
                images = new Image[1];
                images[0] = Image.createImage("/bubble.png");
        } catch (Exception e){System.out.println("Error in Hero Image Creation :"+e.toString());} //end try        
    }//end load images

    public boolean paint(Graphics g)
    {
        boolean alive=true;
        try{
        // Each case passes the width, height and source offset of a region of the shared image;
        // any kind outside 1 to 10 draws like kind 10.
        switch (kind) {
                case 1:    
                    drawBubble(x,y,8, 6, 4, 0, images[0],  g);
                    break;
                case 2:    
                   drawBubble(x,y,5, 5, 13, 0, images[0], g);
                    break;
                case 3:
                   drawBubble(x,y,5, 2, 13, 0, images[0], g);
                    break;
                case 4:
                    drawBubble(x,y,4, 5, 21, 0, images[0], g);
                    break;
                case 5:
                    drawBubble(x,y,4, 5, 21, 0, images[0], g);
                    break;
                case 6:
                    drawBubble(x,y,8, 6, 4, 0, images[0], g);
                    break;
                 case 7:
                    drawBubble(x,y,8, 6, 4, 0, images[0], g);
                    break;
                 case 8:
                    drawBubble(x,y,8, 2, 4, 0, images[0], g);
                    break;
                case 9:
                    drawBubble(x,y,8, 2, 4, 0, images[0],  g);
                    break;
                case 10:
                    drawBubble(x,y,4, 2, 21, 0, images[0],  g);
                    break;                 
                default:
                    drawBubble(x,y,4, 2, 21, 0, images[0],  g);
                    break;
            }//end painting

        }catch(Exception e){alive=false;}//end try
        // Movement happens even when drawing failed, and the returned flag reflects only the
        // drawing.
        this.update();//update its location and behaviour
        return alive;
    }//end paint()

   public void drawBubble(int x,int y,int tx, int ty, int sx, int sy, Image img, Graphics g)    {
        try{
            // The clip and the image shifted left by sx show only the tx by ty part starting at
            // column sx; resetting the clip afterwards keeps later drawing from being cut off.
            g.setClip(x, y, tx, ty);                
            g.drawImage(img, x-sx, y-sy, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }catch(Exception e){}//end try
    }//end drawBubble()

    public boolean update()
    {
        boolean alive=false;
        try{
            //Alternate the drift direction every few ticks
            if(++animFrame%4==0)
            {  
                if(animFrame>=4)
                {   
                    
                    this.setVelocity(-1, 3);
                     animFrame=-3;
                }//end if
                else
                    setVelocity(1, 3);
            }//end if frame change
             // These kinds override the alternating drift on every tick.
             if(kind==3||kind==8||kind==9||kind==10)
                    setVelocity(1,1); 
           
            super.update();
            if(outOfBounds)
                game.bubbles.removeElement(this);
            alive=true;
        }
    catch(Exception e)
    {
        System.out.println("Err in Hero Update : "+e);
    }
        return alive;
    }




}//end class
