/*
 * Covers items: picking up and swinging a weapon, throwing one, life and score pickups, dropping a
 * held weapon, running out of ammo, a struck prop turning into its drop, and a struck gate. Ground
 * items come from Device.item and are found again with Device.ground. Key 5 both picks up what
 * lies under the player and strikes.
 */
package ACT_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemTest {
  @Test
  public void aStrikeOverAWeaponTakesItAndItsSwingUsesAmmoOnAHit() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, c.player.posX + 150, 0, 100);
    DefenceObject pipe = Device.item(c, 11, c.player.posX + 5);
    Device.ticks(c, 5, 1);
    // One strike tick over the kind-11 item takes it: the ground item ends and the player holds
    // kind 11 with 9 ammo.
    assertEquals(-1, pipe.state);
    assertTrue(c.player.pickedUp);
    assertEquals(11, c.player.itemKind);
    assertEquals(9, c.player.ammo);
    Device.ticks(c, 0, 4);

    e.posX = c.player.posX + 25;
    Device.ticks(c, 5, 2);
    assertEquals(3, c.player.state);
    assertEquals(4, e.state);
    // A swing that lands puts the player in state 3 and the enemy in state 4, and it costs one
    // ammo, 9 to 8.
    assertEquals(8, c.player.ammo);

    Device.ticks(c, 0, 8);
    e = Device.enemy(c, 1, c.player.posX + 25, 0, 100);
    DefenceObject score = Device.item(c, 17, c.player.posX + 5);
    // With a kind-17 item underfoot, the strike takes the item instead of hitting the enemy. The
    // enemy stays in state 0 and ammo stays at 8.
    Device.ticks(c, 5, 2);
    assertEquals(-1, score.state);
    assertEquals(0, e.state);
    assertEquals(8, c.player.ammo);
  }

  @Test
  public void aThrownWeaponFliesAndHitsAnEnemy() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, c.player.posX + 100, 0, 100);
    Device.item(c, 12, c.player.posX + 5);
    Device.ticks(c, 5, 1);
    Device.ticks(c, 0, 4);
    assertEquals(12, c.player.itemKind);
    Device.ticks(c, 5, 3);
    assertEquals(2, c.player.state);
    // Holding key 5 for three ticks with kind 12 puts the player in state 2 and launches a kind-8
    // effect in smallEffects[0], leaving 5 ammo. Six ticks later the effect has ended and the
    // enemy's life has dropped from 100 to 83.
    assertEquals(8, c.smallEffects[0].kind);
    assertEquals(5, c.player.ammo);
    Device.ticks(c, 0, 6);
    assertEquals(-1, c.smallEffects[0].state);
    assertEquals(83, e.life);
  }

  @Test
  public void lifeItemsTopUpLifeAndScoreAtFullLife() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    c.player.life = 100;
    Device.item(c, 15, c.player.posX + 10);
    Device.ticks(c, 5, 2);
    // Kind 15 raises life from 100 to 150 and adds no score. Kind 16 at that life adds 300 score
    // instead, and kind 17 adds 500, taking the total from 300 to 800.
    assertEquals(150, c.player.life);
    assertEquals(0, c.player.totalScore);
    Device.ticks(c, 0, 3);
    Device.item(c, 16, c.player.posX + 10);
    Device.ticks(c, 5, 2);
    assertEquals(150, c.player.life);
    assertEquals(300, c.player.totalScore);
    Device.ticks(c, 0, 3);
    Device.item(c, 17, c.player.posX + 10);
    Device.ticks(c, 5, 2);
    assertEquals(800, c.player.totalScore);
  }

  @Test
  public void aHeldWeaponIsDroppedWhenAnotherIsTakenOrThePlayerIsKnockedDown() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    Device.item(c, 12, c.player.posX + 5);
    Device.ticks(c, 5, 1);
    Device.ticks(c, 0, 4);
    c.player.ammo = 3;
    Device.item(c, 11, c.player.posX + 5);
    Device.ticks(c, 5, 1);
    assertEquals(11, c.player.itemKind);
    DefenceObject old = Device.ground(c, 12);
    // The weapon dropped on taking another keeps the held ammo as its uses, here 3.
    assertEquals(3, old.uses);
    Device.ticks(c, 0, 4);

    old.state = -1;
    c.player.ammo = 4;
    // Calling advance(0, 20) with 4 ammo leaves the player holding nothing and puts the kind-11
    // weapon on the ground with 4 uses.
    c.player.advance(0, 20);
    Device.ticks(c, 0, 3);
    assertFalse(c.player.pickedUp);
    assertEquals(4, Device.ground(c, 11).uses);
  }

  @Test
  public void aWeaponOutOfAmmoIsGone() {
    GameCanvas c = Device.play(0);
    Enemy e = Device.enemy(c, 1, c.player.posX + 25, 0, 100);
    Device.item(c, 11, c.player.posX + 5);
    Device.ticks(c, 5, 1);
    Device.ticks(c, 0, 4);
    // With 1 ammo, a single landed swing leaves the player holding nothing.
    c.player.ammo = 1;
    e.posX = c.player.posX + 25;
    Device.ticks(c, 5, 2);
    assertFalse(c.player.pickedUp);
  }

  @Test
  public void aStruckPropBlinksAndTurnsIntoItsItemWithPlusThirtyOnLevelOne() {
    GameCanvas c = Device.play(1);
    c.player.setAction(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    DefenceObject prop = c.guards[c.findFreeSlot(c.guards)];
    prop.init(prop.start, c.player.posX + 30, 0, c.player.posZ, 18, 0);
    // The prop is placed in the first free guard slot on level 1 as kind 18. The 15 passed to
    // initDefence matches the kind of the item found at the prop's x once it ends.
    prop.initDefence(1, 15, 0, 0, 0, 0);
    Device.ticks(c, 5, 2);
    assertEquals(1, prop.state);
    assertEquals(27, c.bubbles[0].kind);
    // Right after the strike the prop is in state 1 and inactive, with a kind-27 bubble shown. It
    // is active again on the next tick.
    assertFalse(prop.active);
    Device.ticks(c, 0, 1);
    assertTrue(prop.active);
    Device.ticks(c, 0, 10);
    assertEquals(-1, prop.state);
    assertEquals(prop.posX, Device.ground(c, 15).posX);
  }

  @Test
  public void aStruckGateShowsTheHitSpark() {
    GameCanvas c = Device.play(0);
    Device.enemy(c, 1, 0, 0, 1).state = -1;
    Gate gate = c.gates[0];
    // The gate sits 40 deeper than the player, and after the strike its frameIndex is 0.
    gate.init(0, c.player.posX + 30, 0, c.player.posZ + 40, 20, 0);
    gate.initGate(0, gate.posX, gate.posZ, 48);
    Device.ticks(c, 5, 2);
    assertEquals(0, gate.frameIndex);
  }
}
