/*
 * Checks level flow: the intro that walks the player in, a loaded level script, the autoSteps walk
 * past the level end, the outro, and the switch from level 0 to level 1 and back. Tests read
 * gameMode, subState, currentLevel and player fields after ticking.
 */
package ACT_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {
  @Test
  public void levelZeroLoadsAndItsIntroWalksThePlayerInThenPlayBegins() {
    // Device.level leaves the canvas in MODE_INTRO with subState 1, unlike Device.play.
    GameCanvas c = Device.level(0);
    assertEquals(GameCanvas.MODE_INTRO, c.gameMode);
    assertEquals(1, c.subState);
    int x = c.player.posX;
    Device.ticks(c, 6, 20);
    assertEquals(GameCanvas.MODE_INTRO, c.gameMode);
    // Play begins on the 21st tick of key 6, with the player 72 to the right of where the intro
    // started and in state 0.
    Device.ticks(c, 6, 1);
    assertEquals(GameCanvas.MODE_PLAY, c.gameMode);
    assertEquals(0, c.subState);
    assertEquals(x + 72, c.player.posX);
    assertEquals(0, c.player.state);
  }

  @Test
  public void aScriptEndsOnItsFirstMinusOneOrWhenItsStatesRunOut() {
    GameCanvas c = new GameCanvas();
    Start.canvas = c;
    // This script is written into levelData[0] before loadLevel reads it. Nine ticks later the
    // player is playing and has moved 24.
    c.gameData.levelData[0] = new byte[] {1, -1, 1, 1, 1, 1};
    c.loadLevel(0);
    int x = c.player.posX;
    Device.ticks(c, 0, 9);
    assertEquals(GameCanvas.MODE_PLAY, c.gameMode);
    assertEquals(x + 24, c.player.posX);

    Device.enemy(c, 1, 0, 0, 1).state = -1;
    // autoSteps holds ten 1s followed by five 0s. Starting 40 short of the level end, the last x
    // before the level changes is 76 past that start.
    c.gameData.autoSteps = new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
    int end = c.levelWidth - 40;
    c.player.posX = end;
    for (int i = 0; i < 100 && c.currentLevel == 0; i++) {
      x = c.player.posX;
      Device.ticks(c, 0, 1);
    }
    assertEquals(end + 76, x);
  }

  @Test
  public void theStreetEndsInTheOutroThenTheRoadIsRiddenAndLeadsBackToTheStreet() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    int end = c.levelWidth - 40;
    c.player.posX = end;
    Device.ticks(c, 0, 1);
    assertEquals(GameCanvas.MODE_OUTRO, c.gameMode);
    // x keeps the position from before the tick that changes the level, which here is 60 past the
    // start point.
    int x = end;
    for (int i = 0; i < 100 && c.currentLevel == 0; i++) {
      x = c.player.posX;
      Device.ticks(c, 0, 1);
    }
    assertEquals(end + 60, x);
    assertEquals(1, c.currentLevel);
    assertEquals(GameCanvas.MODE_INTRO, c.gameMode);
    for (int i = 0; i < 40 && c.gameMode == GameCanvas.MODE_INTRO; i++) {
      Device.ticks(c, 0, 1);
      assertTrue(c.player.state == 0 || c.player.state == 8);
    }
    assertEquals(GameCanvas.MODE_PLAY, c.gameMode);
    assertEquals(8, c.player.state);
    // When play begins on level 1, cutsceneIndex equals the demoScript length divided by 3, and
    // the player is in state 8.
    assertEquals(c.gameData.demoScript.length / 3, c.cutsceneIndex);

    c.player.life = 100;
    Enemy e = Device.enemy(c, 1, c.player.posX + 100, 0, 30);
    DefenceObject item = Device.item(c, 16, c.player.posX + 40);
    Device.ticks(c, 6, 4);
    assertEquals(-1, item.state);
    assertTrue(c.player.life >= 130);
    Device.ticks(c, 6, 6);
    // Riding takes the kind-16 item, raising life to at least 130. The enemy loses 12 and then 2,
    // ending at 16, while the player stays in state 8.
    assertEquals(30 - 12 - 2, e.life);
    assertEquals(8, c.player.state);
    Device.ticks(c, 8, 20);
    // Twenty ticks of key 8 bring the depth to within 3 below levelFloors[1].
    assertTrue(c.player.posZ <= c.gameData.levelFloors[1] && c.player.posZ > c.gameData.levelFloors[1] - 3);

    c.player.posX = c.levelWidth - 40;
    for (int i = 0; i < 100 && c.currentLevel == 1; i++) {
      Device.ticks(c, 0, 1);
    }
    assertEquals(0, c.currentLevel);
  }
}
