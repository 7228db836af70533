/*
 * Holds every table the game reads, indexed by object kind, state, frame or level, together with
 * the images and the drawing helpers that actors call with world coordinates. The constructor
 * fills each Image field with a one-colour RGB image, so drawing needs only the source rectangles
 * and sizes found in the tables. Frame tables are stored flat: frame f of a kind uses entries 2f
 * and 2f + 1 of frameSizes and frameOffsets, and quad q uses entries 4q to 4q + 3 of barRects and
 * spriteSrc. Drawing converts world x through the canvas in Actor2.game and places sprites against
 * a ground line at y + screenOffset + GROUND.
 */
package ACT_1;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game's tables and the drawing the actors call. Kinds: 0 player, 1-3 enemies, 8 riding effect
 * and thrown weapon, 9-10 enemy shots, 11-17 items, 18 prop, 19 decor, 20 gate, 21 strobe, 22
 * special shot, 23 super pillars, 24 trap, 25 roller, 26 blast, 27 "+ 30".
 *
 * The art is missing: every image here is a blank placeholder of one flat colour, sized for the
 * rectangles the tables give it.
 */
public class GameData {
  // Every fighter's frames stand on one ground line, 64 px below its drawing y.
  static final int GROUND = 64;

  /**
   * These three are static, so each new GameData replaces the images that every user reads.
   */
  static Image bloodFrames;
  static Image effectFrames;
  static Image gaugeFrameSet;
  Image sheet;
  Image iconSheet;
  Image lightColor;
  Image shadowColor;
  Image[] images;
  Image[] sprites;
  Image[] palette;

  /**
   * One generator serves every nextRandom caller.
   */
  private final Random random = new Random();

  // w, h, depth per kind
  int[][] objectSize = {
    {38, 50, 8}, {38, 50, 8}, {38, 50, 8}, {38, 50, 8}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
    {16, 6, 10}, {10, 6, 10}, {12, 8, 10},
    {24, 6, 10}, {16, 6, 10}, {14, 10, 10}, {14, 10, 10}, {16, 12, 10}, {12, 10, 10}, {14, 14, 10},
    {30, 36, 10}, {40, 60, 4}, {22, 48, 20}, {40, 20, 4}, {30, 20, 10}, {0, 0, 0}, {30, 10, 12},
    {24, 24, 10}, {40, 40, 0}, {0, 0, 0}
  };

  // shadow ellipse x, y, w, h per kind
  int[][] drawOffsets = {
    {6, -4, 26, 8}, {6, -4, 26, 8}, {6, -4, 26, 8}, {6, -4, 26, 8}, {0, 0, 0, 0}, {0, 0, 0, 0},
    {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0},
    {0, -3, 24, 6}, {0, -3, 16, 6}, {0, -3, 14, 6}, {0, -3, 14, 6}, {0, -3, 16, 6}, {0, -3, 12, 6},
    {0, -3, 14, 6}, {0, -3, 30, 6}, {0, -3, 40, 6}
  };

  // Player frames: 0 stand, 1-2 walk, 3 wind-up, 4 punch, 5 kick, 6 hurt, 7 down, 8 ride, 9 throw,
  // 10 special, 11 leap. Enemy frames: 0 stand, 1-2 walk, 3 wind-up, 4 strike, 5 hurt, 6 down,
  // 7 ride, 8 shoot.
  private static final int[] ENEMY_OFFSETS = {6, 0, 6, 0, 6, 0, 6, 0, 6, 0, 6, 0, 0, 0, 0, 0, 6, 0};
  /**
   * w, h per enemy frame, laid out like a frameSizes row; frame 6 is 38x16.
   */
  private static final int[] ENEMY_SIZES = {26, 50, 26, 50, 26, 50, 26, 50, 30, 50, 26, 50, 38, 16, 38, 46, 26, 50};
  /**
   * Frame lists per enemy state, shared by kinds 1-3 through frameCounts and frameOffsets.
   */
  private static final byte[][] ENEMY_FRAMES = {
    {0, 0, 0, 0}, {1, 0, 2, 0}, {8, 8, 0}, {8, 8, 0}, {5, 5, 5}, {5, 6, 6, 6, 6}, {6}, {0}, {7},
    {3, 4, 0}, {3, 4, 4, 0}
  };

  /**
   * Indexed by kind, then state: each row lists the frame shown on each step of that state, so
   * player state 1 cycles 1, 0, 2, 0; kinds 4-7 have no rows.
   */
  byte[][][] frameCounts = {
    {{0, 0, 0, 0}, {1, 0, 2, 0}, {3, 3, 9, 0}, {3, 5, 5, 0}, {6, 6, 6}, {6, 7, 7, 7, 7}, {7}, {0},
      {8, 8}, {3, 4, 0}, {3, 4, 0}, {3, 5, 0}, {3, 5, 5, 0}, {10, 10, 10, 0},
      {11, 11, 11, 11, 11, 11, 11, 11}},
    ENEMY_FRAMES, ENEMY_FRAMES, ENEMY_FRAMES, null, null, null, null,
    // kind 8: the riding effect on level ground, then downhill
    {{3, 4}, {4, 3}}
  };

  /**
   * x, y pairs per frame; kinds 4-10 are null here.
   */
  int[][] frameOffsets = {
    {6, 0, 6, 0, 6, 0, 6, 0, 6, 0, 6, 0, 6, 0, 0, 0, 0, 0, 6, 0, 6, 0, 6, 0},
    ENEMY_OFFSETS, ENEMY_OFFSETS, ENEMY_OFFSETS, null, null, null, null, null, null, null,
    {0, 0, 24, -24, 28, -34}, {0, 0, 26, -22}, {0, 0}, {0, 0}, {0, 0, 0, -2}, {0, 0}, {0, 0, 0, -3},
    {0, 0}, {0, 0}
  };

  /**
   * w, h pairs per frame, read at 2f and 2f + 1, so player frame 7 is 38x16.
   */
  int[][] frameSizes = {
    {26, 50, 26, 50, 26, 50, 26, 50, 30, 50, 30, 50, 26, 50, 38, 16, 38, 46, 26, 50, 26, 50, 26, 50},
    ENEMY_SIZES, ENEMY_SIZES, ENEMY_SIZES, null, null, null, null, null, null, null,
    {24, 6, 6, 24, 24, 6}, {16, 6, 16, 6}, {14, 10}, {14, 10}, {16, 12, 16, 12}, {12, 10},
    {14, 14, 14, 14}, {30, 36}, {40, 60}
  };

  // w, h, damage, stun. Player: 0-3 hits 9-12, 5 special, 6 thrown, 7 swung, 8 riding. Enemies:
  // 0 state 9, 1 state 10 and shots, 2 riding. 23 the super, 24 the trap, 25 the roller.
  int[][][] attackBoxes = {
    {{30, 40, 8, 4}, {30, 40, 8, 5}, {30, 40, 10, 6}, {34, 40, 12, 16}, {0, 0, 0, 0},
      {0, 0, 20, 16}, {0, 0, 15, 8}, {36, 40, 16, 8}, {50, 40, 12, 16}},
    {{26, 40, 6, 5}, {26, 40, 8, 6}, {40, 40, 10, 16}},
    {{28, 40, 7, 5}, {28, 40, 9, 6}, {40, 40, 12, 16}},
    {{30, 40, 9, 6}, {30, 40, 11, 7}, {40, 40, 14, 16}},
    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null,
    {{0, 0, 20, 16}}, {{0, 0, 12, 8}}, {{0, 0, 10, 16}}
  };

  // 1 on striking frames. Rows: 0 state 9, 1 state 10, 2 state 11, 3 state 12, 4 state 2,
  // 5 state 3, 7 state 13.
  private static final int[][] ENEMY_TRIGGERS = {
    {0, 1, 0}, {0, 1, 0, 0}, {}, {}, {0, 1, 0}, {0, 1, 0}
  };
  /**
   * One flag per frame of the matching state's frame list; the player's row 6 is empty.
   */
  int[][][] triggerFrames = {
    {{0, 1, 0}, {0, 1, 0}, {0, 1, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 1, 0, 0}, {}, {0, 1, 0, 0}},
    ENEMY_TRIGGERS, ENEMY_TRIGGERS, ENEMY_TRIGGERS
  };

  // Per frame: rows 0 player fall, 1 enemy fall, 2 knockback and super jump. A fall enters at
  // frame 1, so its rise and drop over frames 1 to 4 sum to 0.
  int[][] moveOffsets = {{3, 3, 2, 1, 0}, {3, 3, 2, 1, 0}, {4, 3, 2}};
  /**
   * Vertical move per frame; the super-jump row also sums to 0, from -12 up to 12, so an actor
   * that finishes it ends back at its starting y.
   */
  int[][] stepY = {{0, -4, -2, 2, 4}, {0, -4, -2, 2, 4}, {-12, -10, -6, -2, 2, 6, 10, 12}};

  // Held item frames per state row: 1 idle, 2 walk, 3 throw or swing.
  byte[][][] itemFrames = {
    {{0}, {1, 1, 1, 1}, {1, 1, 1, 1}, {1, 2, 2, 1}},
    {{0}, {1, 1, 1, 1}, {1, 1, 1, 1}, {1, 1, 1, 1}}
  };

  // Attack overlay per frame, rows 0-3 states 9-12, 4 state 3; -1 keeps the last one.
  byte[][] lastStates = {{-1, 0, -1}, {-1, 1, -1}, {-1, 2, -1}, {-1, 3, -1, -1}, {-1, 4, -1, -1}};

  // kinds 11-17: what the item does (0 weapon, 1 life, 2 score), amount, uses (9 = fresh)
  int[][] fighterStats = {
    {0, 0, 9}, {0, 0, 6}, {2, 200, 0}, {2, 100, 0}, {1, 60, 0}, {1, 30, 0}, {2, 500, 0}
  };

  // kinds 11-19: frame, x, y per frame on the ground
  int[][][] defenceFrames = {
    {{0, 0, 54}}, {{0, 0, 54}}, {{0, 0, 24}}, {{0, 0, 54}}, {{0, 0, 54}, {1, 0, 54}}, {{0, 0, 54}},
    {{0, 0, 54}, {1, 0, 54}}, {{0, 0, 40}}, {{0, 0, 30}}
  };

  // the state an enemy takes when it has a step to make, by kind
  private static final int[] WALK = {1, 1, 1, 1, 1, 1, 1, 1, 0, 1};
  /**
   * WALK gives state 1 for every index except 8, which gives 0.
   */
  int[][] nextStates = {null, WALK, WALK, WALK};

  // the strike an enemy near the player chooses, by kind and aiMode; aiMode 2 shoots
  int[][][] attackStates = {
    null,
    {{9, 9, 10, 9, 0, 9, 10, 9, 9, 0}, {9, 10, 9, 9, 10, 0, 9, 10, 9, 9}, {2, 2, 9, 2, 0, 2, 2, 9, 2, 2},
      {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
    {{9, 10, 10, 9, 0, 9, 10, 9, 10, 9}, {10, 9, 9, 10, 9, 0, 9, 10, 9, 10}, {3, 2, 3, 9, 0, 3, 2, 3, 3, 2},
      {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}},
    {{10, 9, 10, 10, 9, 0, 10, 9, 10, 9}, {9, 10, 10, 9, 10, 9, 0, 10, 9, 10}, {3, 3, 10, 3, 0, 3, 3, 10, 3, 3},
      {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}}
  };

  // The intro script of each level: states, then poses; state -1 ends it. Level 1 starts the ride.
  byte[][] levelData = {{1, 1, 1, 0, -1, 1, 1, 1, 1, 1}, {8, 1}};
  // The outro walk: states, poses, a third part that nothing reads.
  byte[] autoSteps = {1, 1, 1, 1, -1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
  // The scripted ride: trigger x, dx, dy. Entry 0 is never read: the ride starts one step in.
  int[] demoScript = {0, 40, 80, 120, 160, 0, 2, 0, 0, 2, 0, 3, 3, -3, -3};
  // Enemy routes: states, then move codes (0/1 left/right, 2/3 up, 4/5 down).
  byte[][] routes = {
    {1, 1, 9, 1, 0, 0, 0, 1}, {1, 1, 10, 1, 2, 0, 0, 5}, {1, 9, 1, 1, 4, 0, 1, 1}
  };

  // 18 bytes a level: 0 width / 10, 1 start x, 2 start row, 15 routes, 16 -1 enemies choose
  byte[] levelGrid = {
    90, 10, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0,
    100, 10, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0
  };
  // the deepest row of each level, and from entry 21 each level's vertical offset
  int[] levelFloors = {80, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 40, 40};

  // What each level holds, sorted by the camera x that spawns it: camera x, type, kind, x, z, then
  // by type: 0 enemy and 6 boss (subPhase, aiMode, dropped item, route, life), 1 guard (mode,
  // item), 2 gate, 3 strobe, 4 trap, 5 roller (speed, direction).
  short[][][] levelObjects = {
    {
      {0, 1, 19, 60, 0, 0, -1}, {0, 0, 1, 0, 40, 1, 0, -1, 0, 30},
      {60, 0, 2, 0, 20, 0, 1, -1, 0, 40}, {100, 1, 18, 300, 30, 1, 16},
      {120, 0, 3, 0, 50, 2, 2, -1, 0, 50},
      {150, 1, 12, 330, 50, 2, 12}, {150, 1, 15, 380, 20, 2, 15}, {200, 2, 20, 420, 40},
      {220, 0, 1, 440, 60, 3, 2, 16, 0, 30}, {260, 3, 21, 500, 50}, {300, 1, 11, 470, 70, 2, 11},
      {300, 4, 24, 520, 40}, {350, 5, 25, 500, 50, 6, 0}, {400, 1, 17, 560, 10, 2, 17},
      {450, 0, 2, 0, 30, 1, 0, 13, 0, 40}, {550, 0, 3, 0, 60, 0, 1, -1, 0, 50},
      {650, 6, 3, 0, 40, 1, 0, 17, 0, 120}
    },
    {
      {0, 0, 1, 150, 20, 3, 0, -1, 0, 30}, {0, 1, 16, 200, 40, 2, 16}, {0, 1, 13, 260, 20, 2, 13},
      {100, 0, 2, 0, 40, 1, 3, -1, 0, 30}, {150, 1, 18, 330, 60, 1, 15},
      {200, 0, 3, 380, 50, 3, 0, -1, 1, 40}, {300, 0, 1, 0, 30, 1, 3, -1, 0, 30},
      {350, 1, 17, 520, 30, 2, 17}, {450, 0, 2, 620, 30, 3, 0, -1, 2, 40},
      {600, 0, 3, 0, 40, 0, 3, -1, 0, 30}, {700, 1, 15, 860, 40, 2, 15}
    }
  };

  int[] armOffsets = {24, 18, 26, 16, 28, 14};
  /**
   * Added to every drawn y, so an actor at y 0 has its feet on screen row 36 + 64 = 100.
   */
  int screenOffset = 36;

  // x, y, w, h quads, and barIndex[part][frame] into them
  int[] barRects = {
    0, 0, 12, 12, 0, 0, 24, 12, 24, 0, 15, 8, 0, 24, 5, 5, 5, 24, 5, 5, 0, 0, 30, 10, 0, 0, 40, 40,
    0, 0, 100, 46, 0, 46, 60, 36, 0, 0, 20, 12, 0, 0, 22, 22, 22, 0, 22, 22, 44, 0, 22, 22,
    0, 0, 20, 20
  };
  /**
   * barIndex[part][frame] times 4 is the start of a quad in barRects: part 22 frame 1 is quad 11,
   * entries 44-47, giving 22, 0, 22, 22.
   */
  int[][] barIndex = {
    {0, 0, 0}, {}, {1, 1}, {}, {}, {3, 4}, {}, {2}, {}, {}, {}, {}, {5, 5}, {6, 6, 6, 6}, {}, {},
    {7}, {8}, {9, 9, 9}, {}, {}, {}, {10, 11, 12}, {}, {}, {}, {}, {}, {}, {}, {}, {},
    {13, 13, 13, 13}
  };
  // spriteFrames[kind][frame] into spriteSrc quads: kind 0 the attack overlays, kind 8 the shots,
  // the thrown weapon and the riding effect
  int[][] spriteFrames = {{5, 5, 5, 5, 5}, {}, {}, {}, {}, {}, {}, {}, {0, 1, 2, 3, 4}};
  /**
   * x, y, w, h quads cut from lightColor; quad 5, at 36, 0 and 24x20, is the attack overlay.
   */
  short[] spriteSrc = {0, 0, 12, 8, 0, 8, 12, 8, 0, 16, 16, 6, 16, 0, 20, 10, 16, 10, 20, 10, 36, 0, 24, 20};
  // the gate's looping frames
  byte[] frameSequence = {0, 0, 1, 1};
  // the super's pillars: piece kinds and their x offsets per step
  byte[][] sequences = {
    {1, 2, 1}, {1, 2, 1}, {0, 2, 0}, {0, 2, 0}, {1, 2, 1}, {1, 2, 1}, {2, 2, 2}, {2, 2, 2}
  };
  /**
   * Step s spreads the side pieces 12 * (s + 1) to each side of the centre, so step 2 gives -36,
   * 0, 36.
   */
  int[][] pieceOffsets = {
    {-12, 0, 12}, {-24, 0, 24}, {-36, 0, 36}, {-48, 0, 48}, {-60, 0, 60}, {-72, 0, 72},
    {-84, 0, 84}, {-96, 0, 96}
  };

  /**
   * Colours for kinds 0-3; every other kind shares one colour.
   */
  private static final int[] KIND_COLORS = {0x2060D0, 0xC04040, 0x40A040, 0xA040A0};

  GameData() {
    images = new Image[28];
    for (int k = 0; k < images.length; k++) {
      // Each image is 40x80, no smaller than any frame size in the tables, because drawActorSprite
      // always reads from 0, 0.
      images[k] = blank(k < 4 ? KIND_COLORS[k] : 0xD0A040, 40, 80);
    }
    sprites = new Image[] {blank(0xFFFFA0, 18, 204), blank(0x60E0FF, 60, 20)};
    palette = new Image[] {blank(0x505050, 100, 22), blank(0x707070, 100, 22), blank(0x8080A0, 100, 22)};
    sheet = blank(0x303030, 100, 82);
    iconSheet = blank(0xC0C0C0, 40, 12);
    lightColor = blank(0xFFF0A0, 64, 32);
    shadowColor = blank(0x804020, 24, 24);
    bloodFrames = blank(0xFF2020, 12, 12);
    effectFrames = blank(0xFF8000, 40, 40);
    gaugeFrameSet = blank(0xE0E0E0, 20, 12);
  }

  /**
   * Builds an opaque w by h image of one colour; with processAlpha false the alpha byte is
   * ignored.
   */
  private static Image blank(int color, int w, int h) {
    int[] pixels = new int[w * h];
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] = color;
    }
    return Image.createRGBImage(pixels, w, h, false);
  }

  /** Frame `frame` of part `part` at screen x, y, mirrored when dir is 0. */
  public void drawFrame(Graphics g, int frame, int x, int y, int dir, int part, Image image) {
    // Shifting left by 2 multiplies by 4, turning a quad number into its offset in barRects.
    int q = barIndex[part][frame] << 2;
    region(g, x, y, barRects[q], barRects[q + 1], barRects[q + 2], barRects[q + 3], image,
        dir == 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
  }

  public void drawRegion(Graphics g, int x, int y, int srcX, int srcY, int w, int h, Image image) {
    region(g, x, y, srcX, srcY, w, h, image, Sprite.TRANS_NONE);
  }

  public void drawRegionMirrored(Graphics g, int x, int y, int srcX, int srcY, int w, int h, Image image) {
    region(g, x, y, srcX, srcY, w, h, image, Sprite.TRANS_MIRROR);
  }

  public void drawSpriteFlipped(Graphics g, int x, int y, int srcX, int srcY, int w, int h, Image image) {
    region(g, x, y, srcX, srcY, w, h, image, Sprite.TRANS_MIRROR_ROT180);
  }

  private void region(Graphics g, int x, int y, int srcX, int srcY, int w, int h, Image image, int transform) {
    // Regions of zero or negative size draw nothing, as for kinds whose size is 0.
    if (w > 0 && h > 0) {
      g.drawRegion(image, srcX, srcY, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
    }
  }

  /** A kind's frame at a world x, standing on the ground line of y, mirrored for dir 0. */
  public void drawActorSprite(Graphics g, int kind, int frame, int worldX, int y, int dir) {
    int w = frameSizes[kind][frame << 1];
    int h = frameSizes[kind][(frame << 1) + 1];
    int x = frameOffsets[kind][frame << 1];
    // Facing right, the frame sits at its x offset within the 38-wide body; facing left, the
    // offset is measured from the right edge: offset 6 with width 26 gives 6 both ways, because 38
    // - 6 - 26 = 6.
    x = Actor2.game.screenX(worldX) + (dir == 1 ? x : 38 - x - w);
    // The frame's bottom lands on the ground line and its y offset shifts it: a 50-high frame at y
    // 0 starts at 36 + 64 - 50 = 50.
    region(g, x, y + screenOffset + GROUND - h + frameOffsets[kind][(frame << 1) + 1], 0, 0, w, h,
        images[kind], dir == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR);
  }

  /** The attack overlay, in front of the fighter at arm height. */
  public void drawOverlayFrame(Graphics g, int frame, int worldX, int y, int dir) {
    drawQuad(g, spriteFrames[0][frame], worldX, y, dir, 24, 30);
  }

  /** The riding effect, behind the rider at its feet. */
  public void drawEffect(Graphics g, int frame, int worldX, int y, int dir) {
    drawQuad(g, spriteFrames[8][frame], worldX, y, dir, -30, 0);
  }

  private void drawQuad(Graphics g, int quad, int worldX, int y, int dir, int ahead, int up) {
    int w = spriteSrc[(quad << 2) + 2];
    int h = spriteSrc[(quad << 2) + 3];
    // Centres the quad on the 38-wide body at x + 19 - w/2 and shifts it by `ahead` toward the
    // facing side; a negative ahead, as the riding effect uses, puts it behind.
    int x = Actor2.game.screenX(worldX) + 19 - (w >> 1) + (dir == 1 ? ahead : -ahead);
    // The quad's bottom sits `up` pixels above the ground line.
    region(g, x, y + screenOffset + GROUND - h - up, spriteSrc[quad << 2], spriteSrc[(quad << 2) + 1], w, h,
        lightColor, dir == 1 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR);
  }

  /** The HUD numbers. */
  public void drawText(Graphics g, String text, int x, int y, int style) {
    // style is not read; all text is white, in the small system font.
    g.setColor(0xFFFFFF);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
  }

  /** True when the box touches the 176x204 screen. */
  public boolean hitTest(int x, int y, int w, int h) {
    // All comparisons are strict: a box ending exactly at x 0, or starting at x 176, is off
    // screen.
    return x < 176 && x + w > 0 && y < 204 && y + h > 0;
  }

  public int nextRandom() {
    // Any int, negatives included.
    return random.nextInt();
  }

  /** The super's pillars are done: the canvas goes back to the mode that setGameMode named. */
  public void endSequence() {
    // Acts on whichever canvas Actor2.game holds.
    Actor2.game.gameMode = Actor2.game.nextMode;
  }
}
