/*
 * Runs an animated gate. Each updateGate call advances nextFrame through tables.frameSequence and
 * copies the entry into frame. paintGate draws that frame, a fixed frame 2 26 pixels lower, and a
 * column of three lights 20 pixels higher, plus a blood frame when frameIndex is set. collidesWith
 * builds a six-value box whose third value is lowered by a per-level floor, then passes it to
 * game.rectsOverlap. initGate stores gateX, gateY and gateHeight and zeroes both frame counters.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

public class Gate extends Actor2 {

	int gateX, gateY, gateHeight;
	byte frame;                   // current animation frame
	byte nextFrame;

	static final byte STATE_IDLE = 0;
	static final byte STATE_OPEN = 1;
	static final byte STATE_CLOSED = 2;

	public void initGate(int state, int gateX, int gateY, int gateHeight) {
		this.state = state;
		this.gateX = gateX;
		this.gateY = gateY;
		this.gateHeight = gateHeight;
		this.nextFrame = 0;
		this.frame = 0;
	}

	public void updateGate() {
		try {
			// The switch has only a default branch, so every state advances the animation.
			switch (state) {
			default:
				// step through the frame sequence
				if (nextFrame < tables.frameSequence.length - 1) {
					nextFrame++;
				} else {
					nextFrame = 0;
				}
				frame = tables.frameSequence[nextFrame];
			}
		} catch (Exception ex) {
			System.out.println("err gateUpdate: " + ex + " nextFrame: " + nextFrame);
		}
	}

	// hit test
	public boolean collidesWith(int[] rect) {
		int[] aabb = new int[6];
		aabb[0] = posX;
		aabb[1] = posY;
		// The floor is read from levelFloors at currentLevel + 21.
		aabb[2] = posZ + posY - tables.levelFloors[game.currentLevel + 21];
		aabb[3] = tables.objectSize[kind][0];
		aabb[4] = tables.objectSize[kind][1];
		aabb[5] = tables.objectSize[kind][2];
		return game.rectsOverlap(aabb, rect);
	}

	/**
	 * Static, so all gates share one phase and each drawLights call by any gate advances it; two
	 * gates painted in one pass move it twice.
	 */
	private static byte blinkPhase = 0;

	// blink logic
	private void drawLights(Graphics g, int x, int y) {
		// Row p of the pattern lights only cell p, so the lit block steps down the 6-pixel-spaced
		// column, then wraps to the top.
		byte pattern[] = { 1, 0, 0,
						  0, 1, 0,
						  0, 0, 1 };
		for (int i = 0; i < 3; i++) {
			int cellY = y + i * 6;
			// draw one light block
			if (pattern[blinkPhase * 3 + i] == 1) {
				tables.drawFrame(g, 1, x, cellY, 1, 5, tables.lightColor);
			} else {
				tables.drawFrame(g, 0, x, cellY, 1, 5, tables.lightColor);
			}
		}

		blinkPhase++;
		if (blinkPhase > 2) {
			blinkPhase = 0;
		}
	}

	// paint gate
	public void paintGate(Graphics g) {
		try {
			if (tables.hitTest(game.screenX(posX), posY, tables.objectSize[kind][0], tables.objectSize[kind][1])) {
				tables.drawFrame(g, frame, game.screenX(posX), posY + posZ, 1, 22, tables.palette[2]);
				tables.drawFrame(g, 2, game.screenX(posX), posY + posZ + 26, 1, 22, tables.palette[2]);
				drawLights(g, game.screenX(posX), posY + posZ - 20);
				// paint one blood frame
				if (frameIndex != -1) {
					if (game.player.direction == 0) {
						drawBloodFrame(g, game.screenX(posX) + 5, posY + posZ + 10, frameIndex, 0);
					} else {
						drawBloodFrame(g, game.screenX(posX), posY + posZ + 10, frameIndex, 1);
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("err gate_paint: " + ex + " Frame: " + frame);
		}
	}
}
