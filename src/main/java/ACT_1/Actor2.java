/*
 * Holds the position, kind and lifecycle fields every game object shares, and binds the static
 * canvas and data-table references each time init runs. Subclasses rely on tables and game being
 * set by init before they update or draw, and drawBloodFrame steps frameIndex through a short
 * counter that other code can restart.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

public class Actor2 {
  // Shared engine references set in init.
  static GameData tables;
  static GameCanvas game;

  // Common position/state fields used by all gameplay entities.
  int state;
  int posX;
  int posY;
  int posZ;
  int kind;
  int direction;
  int start;
  int variant;
  int frameIndex;
  int step;
  boolean active;
  boolean hidden;

  public void init(int slot, int x, int y, int z, int typeId, int mode) {
    // Static, so each init call rebinds these for every actor; until the first init they hold
    // null.
    game = Start.canvas;
    tables = game.gameData;

    start = slot;
    posX = x;
    posY = y;
    posZ = z;
    kind = typeId;
    variant = mode;
    frameIndex = -1;
    active = true;
    hidden = false;
    step = 0;
  }

  public void translate(int deltaX, int deltaY, int deltaZ) {
    posX += deltaX;
    posY += deltaY;
    posZ += deltaZ;
  }

  public void drawBloodPool(Graphics graphics, int x, int y, int width, int height) {
    graphics.setClip(0, 0, 176, 204);
    graphics.setColor(3157550);
    graphics.fillArc(x, y + GameData.GROUND, width, height, 0, 360);
  }

  public void drawBloodFrame(Graphics graphics, int x, int y, int frame, int anchor) {
    try {
      tables.drawFrame(graphics, frame, x, y, anchor, 0, GameData.bloodFrames);
      // Each successful draw advances the counter from -1 to 0, 1, 2, then 3 wraps back to -1; a
      // draw that throws leaves it unchanged.
      frameIndex++;
      if (frameIndex > 2) {
        frameIndex = -1;
      }
    } catch (Exception e) {
      System.out.println("drawBloodFrame: " + e + " bloodFrame: " + frame);
    }
  }
}
