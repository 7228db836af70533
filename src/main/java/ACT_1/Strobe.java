/*
 * Animates a strobe whose visible width is set by flashPhase. Rising state grows the phase by 4
 * per update up to the object width, then switches to falling. On state shrinks it by 4 to 0, then
 * switches to off. paintStrobe draws the remaining width shifted right by flashPhase, plus a
 * flipped copy directly below.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

// Strobe logic
public class Strobe extends Actor2 {

	int strobeX, strobeY;
	int strobeSize;

	// state
	static final byte STATE_OFF = 0;
	static final byte STATE_RISING = 1;
	static final byte STATE_ON = 2;
	static final byte STATE_FALLING = 3;

	private int flashPhase;

	public void initStrobe(int state, int strobeX, int strobeY, int strobeSize) {
		this.state = state;
		this.strobeX = strobeX;
		this.strobeY = strobeY;
		this.strobeSize = strobeSize;
		this.flashPhase = 0;
	}

	public void updateFlash() {
		switch (this.state) {
		case STATE_ON:
			// From 10 it goes 6, 2, then -2 clamped to 0, which switches to STATE_OFF.
			flashPhase -= 4;
			if (flashPhase < 0) {
				flashPhase = 0;
			}
			if (flashPhase == 0) {
				state = STATE_OFF;
			}
			break;
		case STATE_RISING:
			flashPhase += 4;
			// With width 18 it goes 0, 4, 8, 12, 16, then 20 clamped to 18, which switches to
			// STATE_FALLING.
			if (flashPhase > tables.objectSize[kind][0]) {
				flashPhase = tables.objectSize[kind][0];
			}
			if (flashPhase == tables.objectSize[kind][0]) {
				state = STATE_FALLING;
			}
			break;
		}
	}

	// paint strobe
	public void paintStrobe(Graphics g) {

		try {
			if (tables.hitTest(game.screenX(posX), posY, tables.objectSize[kind][0], tables.objectSize[kind][1])) {
				int srcX = 43;
				int dh = tables.objectSize[kind][1];

				// Drawn width is the object width minus flashPhase, so at full phase the width is
				// zero.
				tables.drawRegion(g, 
						game.screenX(posX) + flashPhase,
						posZ + this.posY, 
						srcX, 
						0,
						tables.objectSize[kind][0] - flashPhase,
						dh, 
						tables.palette[2]);

				tables.drawSpriteFlipped(g, 
						game.screenX(posX) + flashPhase, 
						this.posZ + this.posY + dh, 
						srcX, 
						0,
						tables.objectSize[kind][0] - flashPhase,
						dh, 
						tables.palette[2]);
			}
		} catch (Exception ex) {
			System.out.println("err strobe paint: " + ex);
		}
	}
}
