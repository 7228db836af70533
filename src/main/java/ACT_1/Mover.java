/*
 * Runs a moving projectile or roller each tick. tick first does kind-specific hit tests: kind 25
 * bobs and tests the player with the inset box, kinds 9 and 10 test the player against the bounds
 * of enemies[targetIndex], and kind 8 tests an enemy against the player's bounds. A successful
 * test sets state -1. Every kind then moves along posX and is deactivated once outside the view
 * box. paintMover picks a sprite and a vertical offset by kind and mirrors it by direction. Kind
 * 25 is drawn from source origin so that it rests on the ground line.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

/**
 * Moving object that advances by speed each tick and is dropped once off screen.
 */
public class Mover extends Actor2 {

	int speed, originY;
	int shooterKind;
	int targetIndex;       // target index
	int blinkTick;         // blink tick

	static final int MODE_ONCE = 0;
	static final int MODE_LOOP = 1;

	public void initMover(int speed, int originY, int type, int shooterKind) {
		this.speed = speed;
		this.originY = originY;
		// direction doubles as move type: 0 moves left, 1 moves right, and any other value stays
		// in place.
		this.direction = type; //move type
		this.shooterKind = shooterKind;
		this.targetIndex = -1;
		this.state = MODE_ONCE;
		this.blinkTick = 0;
	}

	public void tick() {
		switch (this.kind) {
		case 25:
			// blink logic
			if (blinkTick < 1) {
				blinkTick++;
			} else {
				blinkTick = 0;
			}
			// hit test
			game.tryHitPlayerByRoller(getExpandedHitBox(), posZ);
			switch (this.direction) {
			case 0: 
				posY = blinkTick == 0 ? -4 : 0;
				// check offscreen
				if (posX + tables.objectSize[kind][0] < game.cameraX) {
					deactivate();
				}
				break;
			case 1:
				posY = blinkTick == 0 ? -4 : 0;
				// check offscreen
				if (posX > game.cameraX + 176) {
					deactivate();
				}
				break;
			default:
				break;
			}
			break;

		case 9:
		case 10:
			if (game.tryHitPlayerFromSide(getHitBox(), posZ, game.enemies[targetIndex].getBounds(1))) {
				state = -1; // hit
				break;
			}
			break;

		case 8:
			if (game.tryHitEnemyAt(getHitBox(), posZ, game.player.getBounds(6))) {
				state = -1; // hit
			}
			break;
		}

		// speed is the step size. This shift and the visibility check below run for every kind,
		// after the kind-specific hit tests.
		shift(speed);
		// offscreen destroy
		if (!tables.hitTest(game.screenX(posX), posZ, tables.objectSize[kind][0],
				tables.objectSize[kind][1])) {
			deactivate();
		}
	}

	private void deactivate() {
		// Clears both flags, so the object is neither drawn as active nor kept in a live state.
		active = false; // 해제
		state = -1;
	}

	private void shift(int amt) {
		if (direction == 0) {
			posX -= amt;
		} else if (direction == 1) {
			posX += amt;
		}
	}

	// hit box
	public int[] getHitBox() {
		int[] rect = new int[6];
		rect[0] = posX;
		rect[1] = posY;
		rect[2] = posZ;
		rect[3] = tables.objectSize[kind][0];
		// Height is padded by 10 over the table size.
		rect[4] = tables.objectSize[kind][1] + 10;
		rect[5] = tables.objectSize[kind][2];
		return rect;
	}
	// inset hit box
	public int[] getExpandedHitBox() {
		int[] rect = new int[6];
		// Left edge moves in 5 while width shrinks by 5, so the right edge stays put: posX 100 and
		// width 30 give 105 to 130 instead of 100 to 130. Height also shrinks by 5.
		rect[0] = posX + 5;
		rect[1] = posY;
		rect[2] = posZ;
		rect[3] = tables.objectSize[kind][0] - 5;
		rect[4] = tables.objectSize[kind][1] - 5;
		rect[5] = tables.objectSize[kind][2];
		return rect;
	}

	public void paintMover(Graphics g) {
		int yOff = 0;
		int xOff = 0;
		int baseY = 0;
		int spriteIndex = 0;
		// type config
		switch (this.kind) {
		case 8:
			spriteIndex = 2;
			yOff = 15;
			break;
		case 9:
			spriteIndex = 2;
			yOff = 27;
			break;
		case 10:
			if (shooterKind == 7) {
				spriteIndex = 1;
			}
			yOff = 27;
			break;
		}
		if (this.kind != 25) {
			int frame = tables.spriteFrames[8][spriteIndex];
			// spriteSrc holds four shorts per frame, so frame << 2 is frame * 4; frame 3 reads x
			// at index 12 and y at 13.
			short srcX = tables.spriteSrc[frame << 2];
			short srcY = tables.spriteSrc[(frame << 2) + 1];
			// Only direction 1 draws unmirrored.
			if (this.direction == 1) {
				tables.drawRegion(g,
						game.screenX(posX),
						posZ + tables.screenOffset + yOff,
						srcX,
						srcY,
						tables.objectSize[this.kind][0],
						tables.objectSize[this.kind][1],
						tables.lightColor);
			} else {
				tables.drawRegionMirrored
				(g, game.screenX(posX),
						posZ + tables.screenOffset + yOff,
						srcX,
						srcY,
						tables.objectSize[this.kind][0],
						tables.objectSize[this.kind][1],
						tables.lightColor);
			}
		} else {
			// Subtracting the height puts the bottom edge on GameData.GROUND before the hop offset
			// posY is added.
			baseY = GameData.GROUND - tables.objectSize[this.kind][1];
			if (blinkTick == 0) {
				tables.drawRegion(
						g,
						game.screenX(posX),
						this.posZ + tables.screenOffset + this.posY + baseY,
						0, 
						0, 
						tables.objectSize[this.kind][0], 
						tables.objectSize[this.kind][1], 
						tables.shadowColor);
			} else {
				tables.drawRegionMirrored(
						g, 
						game.screenX(posX),
						this.posZ + tables.screenOffset + this.posY + baseY, 
						0,
						0,
						tables.objectSize[this.kind][0], 
						tables.objectSize[this.kind][1], 
						tables.shadowColor);
			}
		}
	}
}
