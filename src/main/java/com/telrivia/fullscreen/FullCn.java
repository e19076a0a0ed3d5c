/*
 * Abstract canvas that maps raw key codes before subclasses see them. keyPressed, keyReleased and
 * keyRepeated turn the codes -1, -2, -5, -6, -20, -21 and -22 positive and forward them to
 * KEYPRESSED, KEYRELEASED and KEYREPEATED, which do nothing unless overridden. getGameAction
 * accepts both signs plus number keys, and the size is always reported as 176 by 204.
 */
package com.telrivia.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
  private int translateMotoKeyToVxxxFull(int in) {
    switch (in) {
      case -1:
        return 1;
      case -2:
        return 2;
      case -5:
        return 5;
      case -6:
        return 6;
      case -20:
        return 20;
      case -21:
        return 21;
      case -22:
        return 22;

      default:
        return in;
    }
  }

  public void KEYPRESSED(int keycode) {
  }

  @Override
  public void keyPressed(int keyCode) {
    KEYPRESSED(translateMotoKeyToVxxxFull(keyCode));

  }

  public void KEYRELEASED(int keycode) {
  }

  @Override
  public void keyReleased(int keyCode) {
    KEYRELEASED(translateMotoKeyToVxxxFull(keyCode));
  }

  public void KEYREPEATED(int keycode) {
  }

  @Override
  public void keyRepeated(int keyCode) {
    KEYREPEATED(translateMotoKeyToVxxxFull(keyCode));
  }

  @Override
  public int getGameAction(int keyCode) {
    // Codes 21 and 22 of either sign give 0, meaning no game action; codes the platform rejects
    // also give 0 because its exception is caught.
    switch (keyCode) {
      case -22:
      case 22:
        return 0;
      case -21:
      case 21:
        return 0;
      case -1:
      case 1:
      case KEY_NUM2:
        return UP;
      case -2:
      case 2:
      case KEY_NUM4:
        return LEFT;
      case -5:
      case 5:
      case KEY_NUM6:
        return RIGHT;
      case -6:
      case 6:
      case KEY_NUM8:
        return DOWN;
      case -20:
      case 20:
      case KEY_NUM5:
        return FIRE;

      default:
        try {
          return super.getGameAction(keyCode);
        } catch (Exception e) {
          return 0;
        }
    }
  }

  @Override
  public int getWidth() {
    return 176;
  }

  @Override
  public int getHeight() {
    return 204;
  }
}
