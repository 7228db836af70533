/*
 * Exercises enemy behaviour through the Device helpers. Each test builds a fresh playing canvas,
 * places an enemy with Device.enemy and sets fields such as subPhase, aiMode, posZ or routeIndex
 * directly. It then advances whole game ticks and asserts on positions, states and painted pixels.
 * The tests share no state, but each field must be set after the enemy is placed and before the
 * first tick that reads it.
 */
package ACT_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemyTest {
  @Test
  public void anEnemyEntersClosesInAndStrikes() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, 0, 7, 30);
    // Grid cell 16 is overwritten before the first tick, and the enemy is then expected to come in
    // from the right.
    c.gameData.levelGrid[16] = -1;
    e.subPhase = 1;
    Device.ticks(c, 0, 1);
    // The entry point is the camera plus the 176-pixel view width plus the offset of 30 passed to
    // Device.enemy. The enemy faces direction 0 here, against 1 for the left entry below.
    assertEquals(c.cameraX + 176 + 30, e.posX);
    assertEquals(0, e.direction);
    int ticks = 0;
    // The loop is capped at 150 ticks, so an enemy that never strikes fails the asserts instead of
    // looping forever.
    while (c.player.state != 4 && ticks++ < 150) {
      Device.ticks(c, 0, 1);
    }
    assertTrue(e.posX - c.player.posX < 40);
    assertTrue(c.player.life < c.player.getMaxLife());
  }

  @Test
  public void enemiesEnterFromTheLeftAndFromAbove() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, 0, 7, 30);
    e.subPhase = 0;
    Device.ticks(c, 0, 1);
    assertEquals(c.cameraX - 30, e.posX);
    assertEquals(1, e.direction);

    e = Device.enemy(c, 2, 0, 7, 30);
    e.subPhase = 2;
    // Starting at posY -220, the enemy is still in state 7 after 10 ticks, with x inside the
    // 0..176 view window. One tick later it has landed at posY 0 in state 0.
    e.posY = -220;
    Device.ticks(c, 0, 10);
    assertEquals(7, e.state);
    assertTrue(e.posX >= c.cameraX && e.posX < c.cameraX + 176);
    Device.ticks(c, 0, 1);
    assertEquals(0, e.posY);
    assertEquals(0, e.state);
  }

  @Test
  public void aShooterShotHitsThePlayerAndEnds() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 2, c.player.posX + 60, 2, 30);
    Device.ticks(c, 0, 2);
    // The shooter's shot is expected in spark slot 0 as kind 9. Two ticks later it has ended
    // (state -1) and the player is in state 4.
    Mover shot = c.sparks[0];
    assertEquals(9, shot.kind);
    Device.ticks(c, 0, 2);
    assertEquals(4, c.player.state);
    assertEquals(-1, shot.state);
  }

  @Test
  public void aShooterWithEveryShotSlotInUseFiresNothing() {
    GameCanvas c = Device.play(0);
    // Every spark slot is filled with a live kind-9 mover so findFreeSlot returns -1. The shooter
    // then has nowhere to put a shot and the player stays in state 0.
    for (int i = 0; i < c.sparks.length; i++) {
      c.sparks[i].init(i, c.cameraX + 100, 0, 0, 9, 0);
      c.sparks[i].initMover(0, 20, 2, 1);
      c.sparks[i].targetIndex = 0;
    }
    Device.enemy(c, 2, c.player.posX + 60, 2, 30);
    Device.ticks(c, 0, 4);
    assertEquals(-1, c.findFreeSlot(c.sparks));
    assertEquals(0, c.player.state);
  }

  @Test
  public void aRiderChargesAcrossAndLeaves() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 2, 0, 7, 30);
    // With aiMode 3 and a depth 40 past the player, one tick puts the enemy in state 8. Each later
    // tick moves it 12 to the left, and within 30 more ticks it has ended.
    e.aiMode = 3;
    e.subPhase = 1;
    e.posZ = c.player.posZ + 40;
    Device.ticks(c, 0, 1);
    assertEquals(8, e.state);
    int x = e.posX;
    Device.ticks(c, 0, 1);
    assertEquals(x - 12, e.posX);
    Device.ticks(c, 0, 30);
    assertEquals(-1, e.state);
  }

  @Test
  public void onLevelOneEnemiesWalkTheirRoutes() {
    GameCanvas c = Device.play(1);
    c.player.setAction(0);
    Enemy e = Device.enemy(c, 3, c.cameraX + 120, 0, 30);
    e.posZ = 70;
    e.routeIndex = 1;
    Device.ticks(c, 0, 5);
    assertEquals(1, e.state);
    // On level 1, the cursor for route 1 moves from 1 to 2 over ten ticks while the enemy's x
    // drops, so the enemy walks from point to point.
    assertEquals(1, c.routeCursors[1]);
    assertTrue(e.posZ < 70);
    int x = e.posX;
    Device.ticks(c, 0, 10);
    assertEquals(2, c.routeCursors[1]);
    assertTrue(e.posX < x);
  }

  @Test
  public void aStruckEnemyShowsItsGaugeAndTheBossItsOwnAtTheBottom() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, c.player.posX + 25, 0, 100);
    // This is the same life-gauge colour as in HudTest. The screen index is row * 176 + column, so
    // 4 * 176 + 118 reads row 4, column 118.
    int life = 0xF8D820;
    assertTrue(Device.paint(c)[4 * 176 + 118] != life);
    Device.ticks(c, 5, 2);
    assertEquals(life, Device.paint(c)[4 * 176 + 118]);

    // Moving the player to x 760 brings in a kind-3 enemy with maxHealth 120, whose gauge is read
    // at row 192, column 31. Ending that enemy removes the gauge.
    c.player.posX = 760;
    Device.ticks(c, 0, 1);
    assertEquals(life, Device.paint(c)[192 * 176 + 31]);
    for (int i = 0; i < c.enemies.length; i++) {
      if (c.enemies[i].kind == 3 && c.enemies[i].maxHealth == 120) {
        c.enemies[i].state = -1;
      }
    }
    assertTrue(Device.paint(c)[192 * 176 + 31] != life);
  }
}
