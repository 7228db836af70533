/*
 * Reads the painted HUD back as a 176-pixel-wide int buffer. It checks the fill of the life,
 * energy and collected bars by colour, detects changes in the kills, score and held-item boxes by
 * pixel difference, and checks that a full energy bar blinks between paints.
 */
package ACT_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HudTest {
  /**
   * These are the pixel colours that the bars are drawn in.
   */
  private static final int LIFE = 0xF8D820;
  private static final int ENERGY = 0xFF0000;
  private static final int COLLECTED = 0x31C1DC;

  @Test
  public void theHudShowsLifeEnergyCollectedKillsScoreAndTheHeldItem() {
    GameCanvas c = Device.play(0);
    c.player.life = 75;
    c.player.energy = 25;
    c.player.collected = 25;
    int[] screen = Device.paint(c);
    // The life bar runs along row 4 from column 43; at life 75 it is filled through column 61 and
    // not column 62.
    assertEquals(LIFE, screen[4 * 176 + 43 + 18]);
    assertTrue(screen[4 * 176 + 43 + 19] != LIFE);
    // The energy and collected bars grow upward from row 26 in columns 14 and 4. At 25 each, they
    // reach row 17 but not row 14.
    assertEquals(ENERGY, screen[(26 - 9) * 176 + 14]);
    assertTrue(screen[(26 - 12) * 176 + 14] != ENERGY);
    assertEquals(COLLECTED, screen[(26 - 9) * 176 + 4]);
    assertTrue(screen[(26 - 12) * 176 + 4] != COLLECTED);

    c.player.kills = 7;
    c.player.totalScore = 12345;
    int[] counted = Device.paint(c);
    assertTrue(differ(screen, counted, 46, 15));
    assertTrue(differ(screen, counted, 61, 27));

    c.player.pickedUp = true;
    c.player.itemKind = 12;
    c.player.ammo = 5;
    for (int i = 0; i < 5; i++) {
      // Only the fifth paint is read for the held-item checks.
      screen = Device.paint(c);
    }
    assertEquals(0xC0C0C0, screen[40 * 176 + 2]);
    assertTrue(differ(counted, screen, 19, 41));
  }

  @Test
  public void theEnergyBarBlinksWhenFull() {
    GameCanvas c = Device.play(0);
    c.player.energy = c.player.getMaxEnergy();
    int first = Device.paint(c)[26 * 176 + 14];
    int second = Device.paint(c)[26 * 176 + 14];
    // The XOR requires exactly one of two consecutive paints to show the energy colour at a full
    // bar. One point below full, both paints show it.
    assertTrue(first == ENERGY ^ second == ENERGY);
    c.player.energy--;
    assertEquals(ENERGY, Device.paint(c)[26 * 176 + 14]);
    assertEquals(ENERGY, Device.paint(c)[26 * 176 + 14]);
  }

  // whether the 12x10 box at x, y differs between the two screens
  private static boolean differ(int[] a, int[] b, int x, int y) {
    for (int row = y; row < y + 10; row++) {
      for (int col = x; col < x + 12; col++) {
        if (a[row * 176 + col] != b[row * 176 + col]) {
          return true;
        }
      }
    }
    return false;
  }
}
