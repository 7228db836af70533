/*
 * Runs short-lived effects chosen by kind: 22 a shot moving 10 per update that checks enemy hits,
 * 23 a stepped run of columns that writes its extent into the canvas attack bounds, 26 a
 * four-frame effect advanced and ended by draw, and 27 a rising "+ 30" label. Setting state to -1
 * ends each effect. For kind 23, draw reads sequence and step - 1, so update must run before the
 * first draw.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

public class Popup extends Actor2 {
  // Animation frame counter.
  int popFrame;
  private byte[] sequence;

  public void reset(int facing, int action) {
    this.direction = facing;
    this.state = action;
    this.popFrame = 0;
    this.step = 0;
  }

  public void update() {
    switch (this.kind) {
      case 22:
        // Facing 1 moves right until its screen x reaches 176; facing 0 moves left until the full
        // width has left the left edge; reaching either edge, or any other facing, ends the shot.
        if (this.direction == 1 && game.screenX(this.posX) < 176) {
          translate(10, 0, 0);
        } else if (this.direction != 0 || game.screenX(this.posX) <= -tables.objectSize[this.kind][0]) {
          this.state = -1;
        } else {
          translate(-10, 0, 0);
        }
        // popFrame alternates 0 and 1 and picks the source cell in draw.
        if (this.popFrame < 1) {
          this.popFrame++;
        } else {
          this.popFrame = 0;
        }
        // Hits are checked only while subState is not 1.
        if (game.subState != 1) {
          game.tryHitEnemiesWithShot(getHitBox(), this.posZ, this.start);
        }
        break;
      case 23:
        // Each update loads the next sequence row; after the last one the effect ends and resets
        // the canvas panel index, both attack bounds and the data tables' sequence.
        if (this.step < tables.sequences.length) {
          this.sequence = tables.sequences[this.step];
          this.step++;
        } else {
          this.step = 0;
          this.state = -1;
          game.panelIndex = 10;
          game.attackRight = 0;
          game.attackLeft = 0;
          tables.endSequence();
        }
        break;
      case 27:
        // Rises 6 per update and ends at y -50 or once posX falls behind cameraX; step toggles 0
        // and 1 so draw alternates the text colour.
        if (this.posY > -50) {
          this.posY -= 6;
        }
        if (this.posY <= -50 || this.posX < game.cameraX) {
          this.state = -1;
        }
        if (this.step < 1) {
          this.step++;
        } else {
          this.step = 0;
        }
        break;
    }
  }

  public int[] getHitBox() {
    int[] rect = new int[6];
    rect[0] = this.posX + 15;
    rect[1] = this.posY;
    rect[2] = this.posZ;
    rect[3] = tables.objectSize[this.kind][0] - 20;
    rect[4] = tables.objectSize[this.kind][1];
    rect[5] = tables.objectSize[this.kind][2];
    return rect;
  }

  public void draw(Graphics graphics) {
    int pieceSrcX = 0;
    int x = 0;
    int pieceY = 0;
    int pieceIndex = 0;
    // Indexed by each sequence value to get a piece's source x and width in sprites[0], e.g. value
    // 1 gives x 2, width 6.
    byte[] popupStart = {
      0,
      2,
      8
    };
    byte[] popupSize = {
      2,
      6,
      10
    };
    switch (this.kind) {
      case 22:
        // Source x steps by the kind's width per frame, so popFrame 1 reads the second cell.
        int srcX = this.popFrame * tables.objectSize[this.kind][0];
        if (this.direction == 1) {
          tables.drawRegion(graphics, game.screenX(this.posX), this.posZ + this.posY + tables.screenOffset + 15, srcX, 0, tables.objectSize[this.kind][0], tables.objectSize[this.kind][1], tables.sprites[1]);
        } else {
          tables.drawRegionMirrored(graphics, game.screenX(this.posX), this.posZ + this.posY + tables.screenOffset + 15, srcX, 0, tables.objectSize[this.kind][0], tables.objectSize[this.kind][1], tables.sprites[1]);
        }
        break;
      case 23:
        for (pieceIndex = 0; pieceIndex < this.sequence.length; pieceIndex++) {
          // Uses step - 1 because update has already incremented step after loading this row.
          x = game.screenX(this.posX) + tables.pieceOffsets[this.step - 1][pieceIndex];
          if (pieceIndex == 0) {
            // The first and last pieces record world-space bounds, 10 left of the first piece and
            // 20 right of the last.
            game.attackLeft = game.cameraX + x - 10;
          }
          if (pieceIndex == this.sequence.length - 1) {
            game.attackRight = game.cameraX + x + 20;
          }
          pieceY = -(204 - (this.posZ + 13));
          pieceSrcX = popupStart[this.sequence[pieceIndex]];
          // Each piece is drawn four times, 52 pixels apart, starting from pieceY.
          for (int row = 0; row < 4; row++) {
            tables.drawRegion(graphics, x, (pieceY + (row * 52)), pieceSrcX, 0, popupSize[this.sequence[pieceIndex]], 204, tables.sprites[0]);
          }
        }
        break;
      case 26:
        tables.drawFrame(graphics, this.popFrame, game.screenX(this.posX), (this.posZ + this.posY + tables.screenOffset) + GameData.GROUND - tables.objectSize[this.kind][1], 1, 13, GameData.effectFrames);
        if (this.popFrame < 3) {
          this.popFrame++;
        } else {
          this.state = -1;
        }
        break;
      case 27:
        graphics.setClip(0, 0, 176, 204);
        if (this.step % 2 == 0) {
          graphics.setColor(16711680);
        } else {
          graphics.setColor(16777215);
        }
        graphics.setFont(game.fontLarge);
        graphics.drawString("+ 30", game.screenX(this.posX), this.posY + this.posZ + tables.screenOffset, 20);
        break;
    }
  }
}
