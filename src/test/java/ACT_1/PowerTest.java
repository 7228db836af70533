/*
 * Covers the two energy attacks: the special on key 1 and the super on key 3. The tests check
 * their costs in energy or life, the shot and the pillar effects they produce, and the conditions
 * that block them. The super test paints between ticks, and it ends only after its ninth tick.
 */
package ACT_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PowerTest {
  @Test
  public void theSpecialCostsEnergyAndItsShotKnocksDownTheEnemyItMeets() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, c.player.posX + 90, 0, 100);
    c.player.energy = 25;
    Device.ticks(c, 1, 1);
    assertEquals(13, c.player.state);
    // The special moves energy from 25 to 5, a cost of 20. On the next tick its kind-22 shot
    // appears in panels[0], and five ticks later the shot has ended with the enemy in state 5.
    assertEquals(5, c.player.energy);
    Device.ticks(c, 0, 1);
    Popup shot = c.panels[0];
    assertEquals(22, shot.kind);
    Device.ticks(c, 0, 5);
    assertEquals(-1, shot.state);
    assertEquals(5, e.state);
  }

  @Test
  public void withoutEnergyTheSpecialCostsLifeWhileLifeIsOverTwenty() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    c.player.energy = 19;
    c.player.life = 21;
    Device.ticks(c, 1, 1);
    assertEquals(13, c.player.state);
    // With energy 19, below the cost, and life 21, the special costs 15 life and leaves energy
    // untouched. At life 6 a second try leaves the player in state 0.
    assertEquals(6, c.player.life);
    assertEquals(19, c.player.energy);
    Device.ticks(c, 0, 5);
    Device.ticks(c, 1, 1);
    assertEquals(0, c.player.state);
    assertEquals(6, c.player.life);
  }

  @Test
  public void theSuperHoldsTheEnemiesAndKnocksDownThoseUnderThePillarsOnce() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, c.player.posX + 60, 0, 100);
    c.player.energy = 40;
    Device.ticks(c, 3, 1);
    assertEquals(GameCanvas.MODE_SUPER, c.gameMode);
    assertEquals(14, c.player.state);
    // Once the super starts, panelIndex is no longer 10; it is set back to 10 when the super ends.
    assertTrue(c.panelIndex != 10);
    for (int i = 0; i < 8; i++) {
      Device.paint(c);
      Device.ticks(c, 0, 1);
    }
    assertEquals(4, e.state);
    // After eight painted ticks the enemy is in state 4 with life 80, down 20. It reaches state 5
    // on the tick after the super ends.
    assertEquals(80, e.life);
    Device.paint(c);
    Device.ticks(c, 0, 1);
    assertEquals(GameCanvas.MODE_PLAY, c.gameMode);
    assertEquals(10, c.panelIndex);
    assertEquals(0, c.player.posY);
    Device.ticks(c, 0, 1);
    assertEquals(5, e.state);
  }

  @Test
  public void theSuperNeedsEnoughEnergyOrLifeAndNoSuperRunning() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    c.player.energy = 15;
    c.player.life = 35;
    Device.ticks(c, 3, 1);
    assertEquals(GameCanvas.MODE_PLAY, c.gameMode);
    c.player.energy = 16;
    c.player.life = 21;
    // Energy 16 and life 21 are not enough while panelIndex is 3. With panelIndex 10 the same
    // values start the super.
    c.panelIndex = 3;
    Device.ticks(c, 3, 1);
    assertEquals(GameCanvas.MODE_PLAY, c.gameMode);
    c.panelIndex = 10;
    Device.ticks(c, 3, 1);
    assertEquals(GameCanvas.MODE_SUPER, c.gameMode);
  }
}
