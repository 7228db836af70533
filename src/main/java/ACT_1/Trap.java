/*
 * A kind 24 trap animates while armed and asks the canvas on each update whether its box touches
 * the player. On a hit it spawns a kind 26 popup in a free panel slot and then ends. It also ends
 * once it lies fully left of cameraMin; other kinds do nothing in update or draw.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

public class Trap extends Actor2 {
  // Animation frame counter.
  int timer;
  // Trap lifecycle states.
  static final int MODE_ARMED = 0;
  static final int MODE_TRIGGERED = 1;

  public void setMode(int mode) {
    this.state = mode;
    this.timer = 0;
  }

  public int[] getDefenceRect() {
    // Any lookup failure is logged and yields null, which update passes on to tryHitPlayerByTrap.
    try {
      int[] rect = new int[6];
      rect[0] = this.posX;
      rect[1] = this.posY;
      rect[2] = this.posZ;
      rect[3] = tables.objectSize[this.kind][0];
      rect[4] = tables.objectSize[this.kind][1];
      rect[5] = tables.objectSize[this.kind][2];
      return rect;
    } catch (Exception e) {
      System.out.println("fireArea defenceRect: " + e);
      return null;
    }
  }

  public void update() {
    switch (this.kind) {
      default:
        break;
      case 24:
        // A state of -1 set here falls to the empty case below, so no hit check or popup spawn
        // happens in this update.
        if (this.posX + tables.objectSize[this.kind][0] < game.cameraMin) {
          this.state = -1;
        }
        switch (this.state) {
          case MODE_ARMED:
            if (this.timer < 1) {
              this.timer++;
            } else {
              this.timer = 0;
            }
            if (game.tryHitPlayerByTrap(this.posZ, getDefenceRect())) {
              this.state = MODE_TRIGGERED;
            }
            break;
          case MODE_TRIGGERED:
            int idx = game.findFreeSlot(game.panels);
            // When no slot is free, no popup appears but the trap still ends.
            if (idx != -1) {
              game.panels[idx].init(idx, this.posX, this.posY, this.posZ, 26, 0);
              // Called after init so the popup's direction, state, popFrame and step all start at
              // 0.
              game.panels[idx].reset(0, 0);
            }
            this.state = -1;
            break;
          case -1:
          default:
            break;
        }
        break;
    }
  }

  public void draw(Graphics graphics) {
    switch (this.kind) {
      default:
        break;
      case 24:
        tables.drawFrame(graphics, this.timer, game.screenX(this.posX), (this.posZ + tables.screenOffset) + GameData.GROUND - tables.objectSize[24][1], 1, 12, GameData.effectFrames);
        break;
    }
  }
}
