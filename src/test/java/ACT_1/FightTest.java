/*
 * Checks the core fight loop: walking and camera follow, a landed strike and its rewards, strike
 * chaining, kills with item drops, the player being struck and knocked down, and the restart when
 * the player has no life left. Each test drives the canvas with key codes through Device.ticks and
 * reads player and enemy fields afterwards.
 */
package ACT_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FightTest {
  @Test
  public void walkingMovesThePlayerAndTheCameraFollowsWithinTheView() {
    GameCanvas c = Device.play(0);
    int x = c.player.posX;
    walkAlone(c, 6, 40);
    assertTrue(c.player.posX > x + 150);
    int camera = c.cameraX;
    assertTrue(camera > 0);
    walkAlone(c, 4, 60);
    assertEquals(camera, c.cameraX);
    // After walking left the camera does not scroll back; the player stays pinned within the first
    // 5 pixels of the view.
    assertTrue(c.player.posX >= c.cameraX && c.player.posX < c.cameraX + 5);
    walkAlone(c, 2, 40);
    // Key 2 walks to depth 0 and key 8 walks to levelFloors[0]; these two values bound the
    // player's depth.
    assertEquals(0, c.player.posZ);
    walkAlone(c, 8, 40);
    assertEquals(c.gameData.levelFloors[0], c.player.posZ);
  }

  // walks with no enemy in the level
  private static void walkAlone(GameCanvas c, int key, int n) {
    for (int i = 0; i < n; i++) {
      // An enemy is placed and ended on every one of the n ticks, not only once before the loop.
      Device.enemy(c, 1, 0, 0, 1).state = -1;
      Device.ticks(c, key, 1);
    }
  }

  @Test
  public void aStrikeKnocksTheEnemyBackAndRewardsThePlayer() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, c.player.posX + 25, 0, 100);
    Device.ticks(c, 5, 2);
    assertEquals(9, c.player.state);
    // A landed strike takes enemy life from 100 to 90 and leaves the enemy in state 4, pushed
    // beyond its start. It also gives the player 30 score and 2 energy.
    assertEquals(90, e.life);
    assertEquals(4, e.state);
    assertTrue(e.posX > c.player.posX + 25);
    assertEquals(30, c.player.totalScore);
    assertEquals(2, c.player.energy);
  }

  @Test
  public void strikesThatLandChainWhileTheComboWindowIsOpen() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, c.player.posX + 25, 0, 100);
    StringBuffer seen = new StringBuffer();
    // heldKey is set once and tick() is called directly, so the key stays held for all 16 ticks.
    // The buffer records each attack state once, in the order first seen, so ",9,10,11,12" means
    // four chained strikes.
    c.heldKey = 5;
    for (int i = 0; i < 16; i++) {
      c.tick();
      if (c.player.state >= 9 && seen.indexOf("," + c.player.state) < 0) {
        seen.append(",").append(c.player.state);
      }
    }
    assertEquals(",9,10,11,12", seen.toString());
    assertEquals(0, e.state);
    assertEquals(0, e.posY);
  }

  @Test
  public void aMissOpensNoComboAndAClosedWindowRestartsTheChain() {
    GameCanvas c = Device.play(0);
    // The enemy is 120 away, out of reach, so the first strike misses. Pressing again after it
    // still starts at state 9, not 10.
    Device.enemy(c, 1, c.player.posX + 120, 0, 100);
    Device.ticks(c, 5, 4);
    Device.ticks(c, 5, 2);
    assertEquals(9, c.player.state);

    Enemy e = Device.enemy(c, 1, c.player.posX + 25, 0, 100);
    Device.ticks(c, 5, 4);
    // A strike lands, the enemy is removed and 9 idle ticks pass before the next press. That press
    // again begins at state 9.
    e.state = -1;
    Device.ticks(c, 0, 9);
    Device.ticks(c, 5, 1);
    assertEquals(9, c.player.state);
  }

  @Test
  public void aKilledEnemyBlinksOutAndDropsItsItem() {
    GameCanvas c = Device.play(0);
    // With life 5, one 10-point strike kills the enemy. That adds a kill and one collected. Thirty
    // ticks later the enemy has ended and a kind-15 ground item sits at its x.
    Enemy e = Device.enemy(c, 1, c.player.posX + 25, 0, 5);
    e.dropKind = 15;
    Device.ticks(c, 5, 2);
    assertEquals(1, c.player.kills);
    assertEquals(1, c.player.collected);
    Device.ticks(c, 0, 30);
    assertEquals(-1, e.state);
    assertEquals(e.posX, Device.ground(c, 15).posX);
  }

  @Test
  public void anEnemyStrikeKnocksThePlayerBackAndEnoughStunKnocksItDown() {
    GameCanvas c = Device.play(0);
    int life = c.player.life;
    Enemy e = Device.enemy(c, 1, c.player.posX + 20, 9, 30);
    Device.ticks(c, 0, 2);
    // Two ticks after the enemy is placed 20 ahead, the player is in state 4 with less life. Four
    // ticks after that the player is back in state 0.
    assertEquals(4, c.player.state);
    assertTrue(c.player.life < life);
    Device.ticks(c, 0, 4);
    assertEquals(0, c.player.state);

    for (int down = 0; down < 2; down++) {
      // Each round re-inits the same enemy with both init forms. The player reaches state 5, then
      // lands at posY 0 in state 0 while flashing. A fresh enemy's strike then leaves life
      // unchanged. The 20-tick wait ends the round before the loop's second pass.
      e.init(0, c.player.posX + 80, 0, c.player.posZ, 2, 0);
      e.init(8, 0, 30, 30, 1, 3, -1, 1, 0, 0, 0);
      Device.ticks(c, 0, 2);
      assertEquals(5, c.player.state);
      Device.ticks(c, 0, 6);
      assertEquals(0, c.player.state);
      assertEquals(0, c.player.posY);
      assertTrue(c.player.flashing);
      int hurt = c.player.life;
      Device.enemy(c, 1, c.player.posX + 20, 9, 30);
      Device.ticks(c, 0, 3);
      assertEquals(hurt, c.player.life);
      Device.ticks(c, 0, 20);
    }
  }

  @Test
  public void aPlayerWithNoLifeLeftBlinksOutAndTheLevelRestarts() {
    GameCanvas c = Device.play(0);
    Device.ticks(c, 6, 30);
    // After walking right for 30 ticks, life is cut to 3 so one enemy strike empties it. The
    // player reaches state 6, and 17 ticks later the canvas is back in MODE_INTRO with camera 0
    // and the player at levelGrid[1].
    c.player.life = 3;
    Device.enemy(c, 1, c.player.posX + 20, 9, 30);
    Device.ticks(c, 0, 8);
    assertEquals(6, c.player.state);
    Device.ticks(c, 0, 17);
    assertEquals(GameCanvas.MODE_INTRO, c.gameMode);
    assertEquals(0, c.cameraX);
    assertEquals(c.gameData.levelGrid[1], c.player.posX);
  }
}
