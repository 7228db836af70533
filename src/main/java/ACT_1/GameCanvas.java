/*
 * Runs the game loop on its own thread: run loads level 0 the first time, then every TICK_MS calls
 * tick, repaints and sleeps out the rest of the period. loadLevel frees every pooled slot by
 * setting its state to -1, places the player from the level's levelGrid record and starts the
 * intro. tick then moves the player through intro, play or outro, updates each live slot of every
 * pool, pushes the camera forward only, and spawns the level objects the camera has reached. The
 * actors call back into the hit-test methods here, and paint draws the pools back to front. Key
 * events only set heldKey, which tick reads on the game thread.
 */
package ACT_1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas that runs the game: it loads the levels from GameData, ticks every actor about every
 * 80 ms, answers the rules the actors ask about, and paints them.
 */
public class GameCanvas extends Canvas implements Runnable {
  /**
   * gameMode values that tick branches on: 1 and 2 run their own scripts, and every other value, 6
   * and 7 included, takes the keyed play branch.
   */
  static final int MODE_INTRO = 1;
  static final int MODE_OUTRO = 2;
  static final int MODE_SUPER = 6;
  static final int MODE_PLAY = 7;
  /**
   * Target length of one pass of run; a pass that takes longer is followed by a 1 ms sleep
   * instead.
   */
  static final int TICK_MS = 80;

  GameData gameData;
  Actor player;
  /**
   * Fixed-size pools: a slot is free when its state is -1, findFreeSlot hands out the lowest free
   * index, and a spawn is dropped when its pool is full.
   */
  Enemy[] enemies = new Enemy[8];
  DefenceObject[] guards = new DefenceObject[16];
  Popup[] panels = new Popup[10];
  Popup[] bubbles = new Popup[6];
  Mover[] smallEffects = new Mover[4];
  Mover[] sparks = new Mover[8];
  Mover[] rollers = new Mover[2];
  Gate[] gates = new Gate[2];
  Strobe[] strobes = new Strobe[2];
  Trap[] traps = new Trap[2];

  int currentLevel;
  int levelWidth;
  int cameraX;
  /**
   * cameraMin only ever grows, so the view never scrolls back left; cameraX is copied from it on
   * every tick.
   */
  int cameraMin;
  int cutsceneIndex;
  int outroStep;
  /**
   * One cursor per GameData.routes entry, reallocated by every loadLevel so each level's cursors
   * start at 0.
   */
  int[] routeCursors;
  int panelIndex = 10;
  /**
   * World x span of the super's pillars; knockDownUnderPillars hits only while attackLeft is below
   * attackRight, and loadLevel zeroes both.
   */
  int attackLeft;
  int attackRight;
  int gameMode;
  /**
   * Mode the canvas returns to when GameData.endSequence ends the super; setGameMode sets it.
   */
  int nextMode;
  int subState;
  Font fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
  boolean dialogDone;
  int eventKind;
  int cursorIndex;
  int savedPos;
  int[] itemCounts = new int[4];

  /**
   * The one key held now, as keyOf maps it, or 0 for none; key events write it and tick reads it.
   */
  int heldKey;
  /**
   * Enemy slot of the level's type-6 spawn, whose gauge paint draws; -1 when there is none.
   */
  private int bossSlot;
  /**
   * Index of the next unspawned entry in the level's levelObjects list, which is sorted by camera
   * x.
   */
  private int nextObject;
  /**
   * run keeps looping only while this field still refers to its own thread, so stop ends the loop
   * by clearing it.
   */
  private Thread thread;

  /**
   * Allocates every slot object once; loadLevel and spawnObjects reuse these objects instead of
   * creating new ones per level.
   */
  public GameCanvas() {
    setFullScreenMode(true);
    gameData = new GameData();
    player = new Actor();
    for (int i = 0; i < enemies.length; i++) {
      enemies[i] = new Enemy();
    }
    for (int i = 0; i < guards.length; i++) {
      guards[i] = new DefenceObject();
    }
    for (int i = 0; i < panels.length; i++) {
      panels[i] = new Popup();
    }
    for (int i = 0; i < bubbles.length; i++) {
      bubbles[i] = new Popup();
    }
    for (int i = 0; i < sparks.length; i++) {
      sparks[i] = new Mover();
    }
    for (int i = 0; i < smallEffects.length; i++) {
      smallEffects[i] = new Mover();
    }
    // The four two-slot pools are filled in one loop because they all have length 2.
    for (int i = 0; i < 2; i++) {
      rollers[i] = new Mover();
      gates[i] = new Gate();
      strobes[i] = new Strobe();
      traps[i] = new Trap();
    }
  }

  /** Builds a level from the tables: the player at its start, every pool empty, the intro script. */
  void loadLevel(int level) {
    // All ten pools are viewed as Actor2 arrays so one loop can free every slot, which also drops
    // leftover enemies, effects and shots from the previous level.
    Actor2[][] pools = {enemies, guards, panels, bubbles, sparks, smallEffects, rollers, gates, strobes, traps};
    for (int p = 0; p < pools.length; p++) {
      for (int i = 0; i < pools[p].length; i++) {
        pools[p][i].state = -1;
      }
    }
    currentLevel = level;
    // Byte 0 of the level's 18-byte record is the width divided by 10: level 0's 90 gives a width
    // of 900.
    levelWidth = gameData.levelGrid[level * 18] * 10;
    cameraX = 0;
    cameraMin = 0;
    cutsceneIndex = 0;
    outroStep = 0;
    routeCursors = new int[gameData.routes.length];
    panelIndex = 10;
    attackLeft = 0;
    attackRight = 0;
    // No boss until a type-6 object spawns, so paint draws no gauge; nextObject 0 restarts the
    // spawn list.
    bossSlot = -1;
    nextObject = 0;
    // Start x and row come from record bytes 1 and 2, which are x 10 and row 30 on level 0.
    player.init(0, gameData.levelGrid[level * 18 + 1], 0, gameData.levelGrid[level * 18 + 2], 0, 0);
    player.init(0, 1, player.getMaxLife(), player.getMaxLife(), 0, 0, -1, 0, 0, 2, 0);
    player.flashing = false;
    gameMode = MODE_INTRO;
    subState = 1;
    // Spawns every object whose camera x is 0 at once, so the opening enemies and decor exist
    // before the first tick.
    spawnObjects();
  }

  /** One step of the game: the script or the keys, then every pool, the camera and the spawns. */
  void tick() {
    switch (gameMode) {
      case MODE_INTRO:
        // Intro: the script moves the player and keys are ignored.
        player.moveStep(player.stateTimer);
        // The intro ends when the player's script reaches state -1, or when the ride in state 8
        // has used every demoScript step: its 15 entries divided by 3 give 5 steps.
        if (player.state == -1 || (player.state == 8 && cutsceneIndex >= gameData.demoScript.length / 3)) {
          // Only an ended script leaves state -1, so that player is given action 0 before play
          // starts; a rider keeps state 8.
          if (player.state == -1) {
            player.setAction(0);
          }
          gameMode = MODE_PLAY;
          subState = 0;
        } else {
          player.tickActor();
        }
        break;
      case MODE_OUTRO:
        // Outro: once the walk ends in state -1 the next level loads, wrapping back to level 0
        // after the last one because levelObjects has one list per level.
        player.advanceStep();
        if (player.state == -1) {
          loadLevel((currentLevel + 1) % gameData.levelObjects.length);
          // Returning keeps the freshly loaded level from being ticked again in the same pass.
          return;
        }
        player.tickActor();
        break;
      default:
        // In play, a player whose state is -1 restarts the current level.
        if (player.state == -1) {
          loadLevel(currentLevel);
          return;
        }
        player.handleKey(heldKey);
        player.tickActor();
        // the right end: within one walking step of the level's edge
        if (gameMode == MODE_PLAY && player.posX + gameData.objectSize[0][0] + 5 > levelWidth) {
          player.setAction(0);
          outroStep = 0;
          gameMode = MODE_OUTRO;
          subState = 1;
        }
        break;
    }
    for (int i = 0; i < enemies.length; i++) {
      // Enemies freeze while the super runs; every other pool keeps moving.
      if (enemies[i].state != -1 && gameMode != MODE_SUPER) {
        enemies[i].tick();
      }
    }
    for (int i = 0; i < guards.length; i++) {
      if (guards[i].state != -1) {
        guards[i].updateDefence();
      }
    }
    for (int i = 0; i < panels.length; i++) {
      if (panels[i].state != -1) {
        panels[i].update();
      }
    }
    for (int i = 0; i < bubbles.length; i++) {
      if (bubbles[i].state != -1) {
        bubbles[i].update();
      }
    }
    // The three Mover pools share one loop, in the same order that paint uses.
    Mover[][] movers = {smallEffects, sparks, rollers};
    for (int p = 0; p < movers.length; p++) {
      for (int i = 0; i < movers[p].length; i++) {
        if (movers[p][i].state != -1) {
          movers[p][i].tick();
        }
      }
    }
    for (int i = 0; i < 2; i++) {
      if (gates[i].state != -1) {
        gates[i].updateGate();
      }
      if (strobes[i].state != -1) {
        strobes[i].updateFlash();
      }
      if (traps[i].state != -1) {
        traps[i].update();
      }
    }
    // The pillars are tested after every pool has moved, on every tick while the super lasts.
    if (gameMode == MODE_SUPER) {
      knockDownUnderPillars();
    }
    // The camera aims to put the player's centre (x + 19 on a 38-wide body) at screen x 88, half
    // of 176, but never past levelWidth - 176, the last full screen: player x 500 on a 900-wide
    // level gives 431.
    int target = Math.min(player.posX + 19 - 88, levelWidth - 176);
    // Only forward moves are kept, so walking left never scrolls back and a negative target leaves
    // cameraMin at 0.
    if (target > cameraMin) {
      cameraMin = target;
    }
    cameraX = cameraMin;
    // Spawning after the camera moves lets objects appear on the same tick their camera x is
    // reached.
    spawnObjects();
  }

  // The super: each living enemy between the pillars' edges is knocked down once.
  private void knockDownUnderPillars() {
    // The super's damage and stun come from attackBoxes row 23: 20 and 16.
    int[] blow = gameData.attackBoxes[23][0];
    for (int i = 0; i < enemies.length; i++) {
      Enemy e = enemies[i];
      // Enemies in state 4 are passed over, an empty span with attackLeft not below attackRight
      // hits no one, and both edges are inclusive.
      if (attackLeft < attackRight && e.isAlive() && e.state != 4 && e.posX >= attackLeft && e.posX <= attackRight) {
        e.advance(blow[2], blow[3]);
      }
    }
  }

  /** Spawns every level object whose camera x the camera has reached. */
  private void spawnObjects() {
    short[][] objects = gameData.levelObjects[currentLevel];
    // Entries are sorted by camera x, so the loop stops at the first one still ahead, and several
    // with the same x spawn in one call; an object whose pool is full is lost for good, because
    // nextObject has already moved past it.
    while (nextObject < objects.length && objects[nextObject][0] <= cameraX) {
      short[] o = objects[nextObject++];
      int kind = o[2];
      int x = o[3];
      int z = o[4];
      // o[1] is the type; kind, x and z sit in o[2] to o[4], and the fields from o[5] on depend on
      // the type.
      switch (o[1]) {
        case 0:
        case 6:
          int e = findFreeSlot(enemies);
          if (e != -1) {
            // An enemy with o[5] equal to 2 starts at y -220 instead of 0.
            enemies[e].init(e, x, o[5] == 2 ? -220 : 0, z, kind, 0);
            // Life o[9] is passed twice and o[8] becomes the route index: entry {60, 0, 2, 0, 20,
            // 0, 1, -1, 0, 40} gives a kind-2 enemy at z 20 on route 0 with life 40.
            enemies[e].init(7, 0, o[9], o[9], o[5], o[6], o[7], 1, 0, 0, 0);
            enemies[e].routeIndex = (byte) o[8];
            // Every spawned enemy starts facing left.
            enemies[e].facingRight = false;
            // Type 6 spawns like type 0 and also records its slot as the boss for the gauge.
            if (o[1] == 6) {
              bossSlot = e;
            }
          }
          break;
        case 1:
          int g = findFreeSlot(guards);
          if (g != -1) {
            guards[g].init(g, x, 0, z, kind, 0);
            // Mode 2 items take their effect and uses from fighterStats row kind - 11, so kind 15
            // gives effect 1 and uses 0; objects in other modes get zeros.
            guards[g].initDefence(o[5], o[6], o[5] == 2 ? gameData.fighterStats[kind - 11][0] : 0, 0, 0,
                o[5] == 2 ? gameData.fighterStats[kind - 11][2] : 0);
          }
          break;
        case 2:
          int t = findFreeSlot(gates);
          if (t != -1) {
            gates[t].init(t, x, 0, z, kind, 0);
            // The gate gets its kind's height from objectSize, which is 48 for kind 20.
            gates[t].initGate(0, x, z, gameData.objectSize[kind][1]);
          }
          break;
        case 3:
          int s = findFreeSlot(strobes);
          if (s != -1) {
            strobes[s].init(s, x, 0, z, kind, 0);
            // The strobe gets its kind's width from objectSize, which is 40 for kind 21.
            strobes[s].initStrobe(Strobe.STATE_RISING, x, z, gameData.objectSize[kind][0]);
          }
          break;
        case 4:
          int p = findFreeSlot(traps);
          if (p != -1) {
            traps[p].init(p, x, 0, z, kind, 0);
            traps[p].setMode(Trap.MODE_ARMED);
          }
          break;
        case 5:
          int r = findFreeSlot(rollers);
          if (r != -1) {
            rollers[r].init(r, x, 0, z, kind, 0);
            // o[5] and o[6] are the roller's speed and direction, 6 and 0 on level 0.
            rollers[r].initMover(o[5], 0, o[6], 0);
          }
          break;
      }
    }
  }

  int screenX(int x) {
    // World x to screen x; every draw in GameData converts through this.
    return x - cameraX;
  }

  /** The first slot whose state is -1, else -1. */
  int findFreeSlot(Actor2[] pool) {
    // The lowest free index wins, so freed slots are reused before higher ones.
    for (int i = 0; i < pool.length; i++) {
      if (pool[i].state == -1) {
        return i;
      }
    }
    return -1;
  }

  /** Six-int boxes x, y, z, w, h, d overlap on all three axes. */
  boolean rectsOverlap(int[] a, int[] b) {
    // Every test is strict, so boxes that only touch do not overlap: x 0 with width 10 and a box
    // starting at x 10 miss each other.
    return a[0] < b[0] + b[3] && b[0] < a[0] + a[3]
        && a[1] < b[1] + b[4] && b[1] < a[1] + a[4]
        && a[2] < b[2] + b[5] && b[2] < a[2] + a[5];
  }

  /** x..x+w inside the screen's world span and row z between 0 and the level's deepest row. */
  boolean isInsideView(int x, int y, int z, int w, int h) {
    // The whole width must be on screen: with cameraX 100, x 90 fails, and x 100 with w 76 passes
    // at the right edge.
    return x >= cameraX && x + w <= cameraX + 176 && z >= 0 && z <= gameData.levelFloors[currentLevel];
  }

  /** Each living enemy the strike touches takes it; a landed hit scores 30 and gives energy. */
  boolean tryHitEnemies(int[] rect, int[] bounds) {
    boolean hit = false;
    for (int i = 0; i < enemies.length; i++) {
      Enemy e = enemies[i];
      // Every enemy touched is hit, not only the first, and each scores on its own; the kill
      // reward follows when the hit brings life to 0 or below.
      if (e.isAlive() && e.collidesWith(rect)) {
        e.applyMove(bounds);
        player.addReward(0, 2, 30);
        if (e.life <= 0) {
          player.kills++;
          player.addReward(1, 0, 0);
        }
        hit = true;
      }
    }
    return hit;
  }

  /** The thrown weapon's hit. */
  boolean tryHitEnemyAt(int[] rect, int depth, int[] bounds) {
    // Depth is not consulted, so the thrown weapon hits exactly as a strike does.
    return tryHitEnemies(rect, bounds);
  }

  /** The special shot panels[slot] hits those it touches with the player's bounds for it, and ends. */
  void tryHitEnemiesWithShot(int[] rect, int depth, int slot) {
    // The bounds come from player.getBounds(5), and the shot's slot is freed only when something
    // was hit, so after a miss it stays live.
    if (tryHitEnemies(rect, player.getBounds(5))) {
      panels[slot].state = -1;
    }
  }

  /** An enemy's strike or shot: the living, not flashing player it touches takes it. */
  boolean tryHitPlayerFromSide(int[] rect, int depth, int[] bounds) {
    // A flashing player is not hit, and false tells the caller that the strike missed.
    if (player.isAlive() && !player.flashing && player.collidesWith(rect)) {
      player.applyMove(bounds);
      return true;
    }
    return false;
  }

  /** The trap: true when it touches the player, who takes its damage and stun. */
  boolean tryHitPlayerByTrap(int depth, int[] rect) {
    // The trap's damage and stun come from attackBoxes row 24: 12 and 8.
    return hurtPlayer(rect, 24);
  }

  /** The roller: the player it touches takes its damage and stun. */
  boolean tryHitPlayerByRoller(int[] rect, int depth) {
    // The roller's damage and stun come from attackBoxes row 25: 10 and 16.
    return hurtPlayer(rect, 25);
  }

  private boolean hurtPlayer(int[] rect, int kind) {
    // A null rect means there is no box this frame, and it never hurts.
    if (rect != null && player.isAlive() && !player.flashing && player.collidesWith(rect)) {
      player.advance(gameData.attackBoxes[kind][0][2], gameData.attackBoxes[kind][0][3]);
      return true;
    }
    return false;
  }

  /** The item on the ground that the player touches is taken; its own update gives the effect. */
  boolean tryTriggerGuard() {
    for (int i = 0; i < guards.length; i++) {
      DefenceObject g = guards[i];
      // Only mode 2 objects still in state 0 can be taken, and at most one is taken per call.
      if (g.mode == 2 && g.state == 0) {
        int[] rect = g.getDefenceRect();
        if (rect != null && player.collidesWith(rect)) {
          g.state = 1;
          return true;
        }
      }
    }
    return false;
  }

  /** Props the strike touches start their countdown and show the spark; so do gates, the spark. */
  void hitProps(int[] rect) {
    for (int i = 0; i < guards.length; i++) {
      DefenceObject g = guards[i];
      // Only mode 1 props in state 0 react; frameIndex 0 restarts their animation, while a gate's
      // state is left alone and only its frame restarts.
      if (g.mode == 1 && g.state == 0) {
        int[] box = g.getDefenceRect();
        if (box != null && rectsOverlap(box, rect)) {
          g.state = 1;
          g.frameIndex = 0;
        }
      }
    }
    for (int i = 0; i < gates.length; i++) {
      if (gates[i].state != -1 && gates[i].collidesWith(rect)) {
        gates[i].frameIndex = 0;
      }
    }
  }

  /** Mode 6 is the super; GameData.endSequence returns to `next`. */
  void setGameMode(int mode, int next, int ticks) {
    // ticks is not stored; the mode lasts until endSequence copies nextMode back.
    gameMode = mode;
    nextMode = next;
  }

  boolean hasFullKit() {
    // True only when all four counters are non-zero.
    for (int i = 0; i < itemCounts.length; i++) {
      if (itemCounts[i] == 0) {
        return false;
      }
    }
    return true;
  }

  protected void paint(Graphics g) {
    // Clears the fixed 176x204 screen, then fills the floor from the ground line down, starting at
    // y 36 + 64 - 8 = 92.
    g.setClip(0, 0, 176, 204);
    g.setColor(0x202838);
    g.fillRect(0, 0, 176, 204);
    g.setColor(0x505058);
    g.fillRect(0, gameData.screenOffset + GameData.GROUND - 8, 176, 204);
    // Painter's order: props and items, then gates, strobes and traps, enemies, the player,
    // movers, panels and bubbles, with the boss gauge and HUD on top.
    for (int i = 0; i < guards.length; i++) {
      if (guards[i].state != -1) {
        guards[i].paintDefence(g);
      }
    }
    for (int i = 0; i < 2; i++) {
      if (gates[i].state != -1) {
        gates[i].paintGate(g);
      }
      if (strobes[i].state != -1) {
        strobes[i].paintStrobe(g);
      }
      if (traps[i].state != -1) {
        traps[i].draw(g);
      }
    }
    for (int i = 0; i < enemies.length; i++) {
      if (enemies[i].state != -1) {
        enemies[i].render(g);
      }
    }
    if (player.state != -1) {
      player.paint(g);
    }
    Mover[][] movers = {smallEffects, sparks, rollers};
    for (int p = 0; p < movers.length; p++) {
      for (int i = 0; i < movers[p].length; i++) {
        if (movers[p][i].state != -1) {
          movers[p][i].paintMover(g);
        }
      }
    }
    for (int i = 0; i < panels.length; i++) {
      if (panels[i].state != -1) {
        panels[i].draw(g);
      }
    }
    for (int i = 0; i < bubbles.length; i++) {
      if (bubbles[i].state != -1) {
        bubbles[i].draw(g);
      }
    }
    // bossSlot is not cleared when that enemy's slot is freed, so its state is checked before the
    // gauge is drawn.
    if (bossSlot != -1 && enemies[bossSlot].state != -1) {
      enemies[bossSlot].drawGauge(g, bossSlot);
    }
    player.paintHud(g);
  }

  // digits 1-9 as they are; the arrows and fire as 2, 4, 6, 8 and 5
  private int keyOf(int keyCode) {
    // KEY_NUM1 to KEY_NUM9 are consecutive codes, so subtracting KEY_NUM0 gives 1 to 9; digits are
    // matched before game actions.
    if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9) {
      return keyCode - KEY_NUM0;
    }
    // Other keys map through the device's game actions; an unmapped key gives 0, the same as no
    // key.
    switch (getGameAction(keyCode)) {
      case UP:
        return 2;
      case LEFT:
        return 4;
      case RIGHT:
        return 6;
      case DOWN:
        return 8;
      case FIRE:
        return 5;
    }
    return 0;
  }

  protected void keyPressed(int keyCode) {
    heldKey = keyOf(keyCode);
  }

  protected void keyReleased(int keyCode) {
    // Releasing a key other than the held one keeps heldKey, so with two keys overlapped the newer
    // one stays held.
    if (keyOf(keyCode) == heldKey) {
      heldKey = 0;
    }
  }

  void start() {
    // A second start while the loop is running does nothing.
    if (thread == null) {
      thread = new Thread(this);
      thread.start();
    }
  }

  void stop() {
    // The loop sees the change on its next pass and exits; the thread is not interrupted.
    thread = null;
  }

  public void run() {
    // levelWidth is 0 only before the first loadLevel, so a restart after pauseApp keeps the
    // current level.
    if (levelWidth == 0) {
      loadLevel(0);
    }
    Thread me = Thread.currentThread();
    while (thread == me) {
      long begin = System.currentTimeMillis();
      tick();
      repaint();
      serviceRepaints();
      // Sleeps out the rest of the 80 ms: a 30 ms pass sleeps 50, and an overrun still sleeps 1
      // ms.
      long rest = TICK_MS - (System.currentTimeMillis() - begin);
      try {
        Thread.sleep(rest > 0 ? rest : 1);
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
