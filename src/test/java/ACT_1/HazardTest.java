/*
 * Covers the level hazards: an armed trap, a rolling mover, a gate's frame cycle and a strobe's
 * state change. Hazard slots are taken directly from the canvas arrays and configured with init
 * plus their own setup call before ticking.
 */
package ACT_1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HazardTest {
  /**
   * Uses trap slot 0, placed at the player's depth as kind 24 and switched to MODE_ARMED.
   */
  private static Trap trap(GameCanvas c, int x) {
    Trap trap = c.traps[0];
    trap.init(0, x, 0, c.player.posZ, 24, 0);
    trap.setMode(Trap.MODE_ARMED);
    return trap;
  }

  @Test
  public void aTrapGoesOffWhenThePlayerComesNear() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    Trap trap = trap(c, c.player.posX + 60);
    Device.ticks(c, 0, 3);
    // At 60 away the trap stays in state 0 and panel slot 0 is still free. Walking right for 8
    // ticks sets it off: the trap ends, a kind-26 panel appears and the player loses 12 life.
    assertEquals(0, trap.state);
    assertEquals(0, c.findFreeSlot(c.panels));
    Device.ticks(c, 6, 8);
    assertEquals(-1, trap.state);
    assertEquals(26, c.panels[0].kind);
    assertEquals(4, c.player.state);
    assertEquals(c.player.getMaxLife() - 12, c.player.life);
  }

  @Test
  public void aRollerRollsAcrossAndKnocksThePlayerDown() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    Mover roller = c.rollers[0];
    roller.init(0, c.cameraX + 150, 0, c.player.posZ, 25, 0);
    roller.initMover(6, 0, 0, 0);
    int x = roller.posX;
    Device.ticks(c, 0, 1);
    // The 6 passed to initMover is the distance the roller moves left each tick, starting 150
    // right of the camera.
    assertEquals(x - 6, roller.posX);
    Device.ticks(c, 0, 12);
    assertEquals(5, c.player.state);
    Device.ticks(c, 0, 20);
    assertEquals(-1, roller.state);
  }

  @Test
  public void theGateLoopsItsFramesAndTheStrobeWipes() {
    GameCanvas c = Device.play(0);
    Gate gate = c.gates[0];
    gate.init(0, c.cameraX + 100, 0, 40, 20, 0);
    gate.initGate(0, gate.posX, 40, 48);
    Strobe strobe = c.strobes[0];
    strobe.init(0, c.cameraX + 20, 0, 50, 21, 0);
    strobe.initStrobe(Strobe.STATE_RISING, strobe.posX, 50, 40);
    StringBuffer frames = new StringBuffer();
    for (int i = 0; i < 8; i++) {
      Device.ticks(c, 0, 1);
      frames.append(gate.frame);
    }
    // The gate shows frames 0,1,1,0 and repeats, a 4-tick cycle. The strobe stays RISING for 8
    // ticks and is FALLING after 10.
    assertEquals("01100110", frames.toString());
    assertEquals(Strobe.STATE_RISING, strobe.state);
    Device.ticks(c, 0, 2);
    assertEquals(Strobe.STATE_FALLING, strobe.state);
  }
}
