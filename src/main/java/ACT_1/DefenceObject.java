/*
 * An object that reacts once per tick through updateDefence, which picks a routine by mode. Mode 0
 * does nothing. Mode 1 counts up in a blinking state, then spawns a mode-2 guard and removes
 * itself. Mode 2 cycles animation frames, and in state 1 gives the player an item, life or score,
 * then removes itself. After each tick, state becomes -1 once the object's right edge is left of a
 * camera edge chosen by level data. getDefenceRect and paintDefence both index defenceFrames[kind
 * - 11] with animStep, so kind must be at least 11.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

public class DefenceObject extends Actor2 {

	/**
	 * Kind given to the spawned guard in mode 1, or handed to the player as the held item in
	 * subMode 0.
	 */
	int itemKind;    // the item it gives or spawns
	/**
	 * Picks the mode-2 effect: 0 swaps the held item, 1 heals, 2 adds score.
	 */
	int subMode;  // sub action type
	int argN;
	/**
	 * 0, 1 or 2; any other value skips straight to the removal check.
	 */
	int mode; // phase of defence

	int animStep;   // current frame index
	/**
	 * Becomes the player's ammo on pickup.
	 */
	int uses; // the item's uses (9 = fresh)

	static final byte MODE_PASSIVE = 0;
	static final byte MODE_ACTIVE = 1;

	public void initDefence(int mode, int itemKind, int subMode, int argN, int state, int uses) {
		this.mode = mode; // defence mode
		this.itemKind = itemKind;
		this.subMode = subMode; // sub action
		this.argN = argN;
		this.state = state;  // base
		this.uses = uses;
		// Resetting to 0 keeps frame lookups on the first entry of the row.
		this.animStep = 0;
	}

	public void updateDefence() {
		switch (mode) {
		// passive
		case MODE_PASSIVE:
			idle();
			break;
		// active
		case MODE_ACTIVE:
			runStateOne();
			break;
		// alt action
		case 2:
			runModeFrames();
			break;
		}
		// delete check (level data)
		if (tables.levelGrid[game.currentLevel * 18 + 16] == 1) {
			if (posX + tables.objectSize[kind][0] < game.cameraX) {
				state = -1;
			}
		} else if (posX + tables.objectSize[kind][0] < game.cameraMin) {
			state = -1;
		}
	}

	private void idle() {}

	private void runStateOne() {
		switch (state) {
		case 0:
			animStep = 0;
			break;
		case 1:
			animStep = 0;
			// The bubble spawns only on the tick when step is still 0, and only if that level
			// value is not -1.
			if (tables.levelGrid[game.currentLevel * 18 + 16] != -1) {
				if (step == 0) {
					// bubble spawn
					int freeIndex = game.findFreeSlot(game.bubbles);
					if (freeIndex != -1) {
						Popup bubble = game.bubbles[freeIndex];
						bubble.init(freeIndex, posX, posY, posZ, 27, 0);
						bubble.reset(direction, 0);
					}
				}
			}
			// guard spawn
			if (step == 10) {
				if (itemKind != -1) {
					int freeIndex = game.findFreeSlot(game.guards);
					if (freeIndex != -1) {
						// init must run before initDefence.
						// fighterStats rows start at kind 11, so kind 15 reads row 4.
						DefenceObject guard = game.guards[freeIndex];
						guard.init(freeIndex, posX, posY, posZ, itemKind, 0);
						guard.initDefence(2, itemKind,
								tables.fighterStats[itemKind - 11][0],
								0, 0, tables.fighterStats[itemKind - 11][2]);
					}
				}
				// spawn terminate
				state = -1;
				active = false;
				step = 0;
				break;
			}

			// blink while counting up
			step++;
			if (step % 2 == 0) {
				this.active = true;
			} else {
				this.active = false;
			}
			break;
		}
	}

	// alt action
	private void runModeFrames() {
		switch (state) {
		case 0:
			// only kinds 15 and 17 animate
			if (kind == 15 || kind == 17) {
				// Wraps to 0 after the last entry of the row; a 4-entry row cycles 0, 1, 2, 3, 0.
				if (animStep < tables.defenceFrames[kind - 11].length - 1) {
					animStep++;
				} else {
					animStep = 0;
				}
			} else {
				animStep = 0;
			}
			break;
		case 1:
			if (subMode == 0) {
				// call evt
				if (game.player.pickedUp) {
					int freeIndex = game.findFreeSlot(game.guards);
					if (freeIndex != -1) {
						DefenceObject guard = game.guards[freeIndex];
						guard.init(freeIndex, posX, posY, posZ, game.player.itemKind, 0);
						guard.initDefence(2, game.player.itemKind, tables.fighterStats[game.player.itemKind - 11][0],
								0, 0, game.player.ammo);
					}
				}
				// evt setting
				if (this.uses == 9) {
					// Only uses of 9 are offset by eventStep. The sum is narrowed to a byte.
					game.player.ammo = (byte) (this.uses + game.player.eventStep);
				} else {
					game.player.ammo = (byte) this.uses;
				}
				game.player.pickedUp = true;
				game.player.itemKind = (byte) itemKind;
			} else if (subMode == 1) {
				// Adds column 1 of the stats row, then clamps: max 100, life 90 and a gain of 30
				// give 120, cut to 100.
				if (game.player.life < game.player.getMaxLife()) {
					game.player.life += tables.fighterStats[kind - 11][1];
					// boundary
					if (game.player.life > game.player.getMaxLife()) {
						game.player.life = game.player.getMaxLife();
					}
				} else {
					// at full life: +score
					switch (kind) {
					case 15:
						game.player.totalScore += 500L;
						break;
					case 16:
						game.player.totalScore += 300L;
						break;
					}
				}
			} else if (subMode == 2) {
				game.player.totalScore += tables.fighterStats[kind - 11][1];
			}
			// Each subMode, including one that matches no branch, consumes the object in this one
			// tick.
			active = false;
			state = -1;
			break;
		}
	}

	// calc hit box
	public int[] getDefenceRect() {
		// Returns null instead of a box when any lookup throws, for instance when animStep is
		// outside the frame row.
		int[] rect = new int[6];
		try {
			// draw point rel. frame
			rect[0] = posX + tables.defenceFrames[kind - 11][animStep][1];
			rect[1] = posY;
			rect[2] = posZ;
			rect[3] = tables.objectSize[kind][0];
			rect[4] = tables.objectSize[kind][1] + 2;
			rect[5] = tables.objectSize[kind][2];
		} catch (Exception ex) {
			System.out.println("other defenceRect: " + ex);
			return null;
		}
		return rect;
	}

	public void paintDefence(Graphics g) {
		int xOffset = 0;
		int yOffset = 0;
		try {
			if (tables.hitTest(game.screenX(posX), posY, tables.objectSize[kind][0], tables.objectSize[kind][1])) {
				if (this.active) {
					int dx = game.screenX(posX) + tables.drawOffsets[kind][0];
					int dz = posZ + tables.screenOffset + tables.drawOffsets[kind][1];
					int dw = tables.drawOffsets[kind][2];
					int dh = tables.drawOffsets[kind][3];
					drawBloodPool(g, dx, dz, dw, dh);
					tables.drawActorSprite(g, kind, animStep, posX, posY + posZ, 1);
				}

				// draw blood 
				if (frameIndex != -1) {
					if (kind == 13) {
						// alt point
						xOffset = 30;
						yOffset = 30;
					}
					// draw point
					int bx = game.screenX(posX) + tables.defenceFrames[kind - 11][animStep][1];
					int by = posZ + tables.defenceFrames[kind - 11][animStep][2] + posY + tables.screenOffset;
					if (game.player.direction == 0) {
						drawBloodFrame(g, bx + xOffset, by + yOffset, frameIndex, 0);
					} else {
						drawBloodFrame(g, bx, by + yOffset, frameIndex, 1);
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("otherobject paint: " + ex);
		}
	}
}
