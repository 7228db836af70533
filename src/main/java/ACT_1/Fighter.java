/*
 * Extends the shared actor with combat stats, animation counters and hit geometry read from
 * per-kind tables. Incoming hits go through advance or applyMove, which lower life, add stun and
 * switch to action 4 through setAction. getScreenX, getAttackRect, getHurtRect and collidesWith
 * all read frameOffsets and frameSizes at animFrame*2 for the horizontal value and animFrame*2+1
 * for the second value, using the offset directly when direction is 1 and measuring back from
 * posX+38 otherwise. collidesWith builds a body box and passes it with the caller's rect to the
 * canvas overlap test.
 */
package ACT_1;

public class Fighter extends Actor2 {
  int life;
  int stun;
  int maxHealth;
  int dropKind;
  int difficulty;
  int aiMode;
  int attackBonus;
  int subPhase;
  int speedBonus;
  int stateTimer;
  int stepX;
  int stepY;
  int labelX;
  int labelY;
  int defence;
  byte animFrame;
  byte subFrame;
  byte lastState;
  // Running horizontal offset accumulated by accumulateOffset().
  static int offsetTotal;
  static boolean strikeResult;

  static final int PHASE_0 = 0;
  static final int PHASE_1 = 1;
  static final int PHASE_2 = 2;
  static final int PHASE_3 = 3;
  static final int PHASE_4 = 4;
  static final int PHASE_5 = 5;
  static final int PHASE_6 = 6;
  static final int PHASE_7 = 7;
  static final int PHASE_8 = 8;
  static final int PHASE_9 = 9;
  static final int PHASE_10 = 10;
  static final int PHASE_11 = 11;
  static final int PHASE_12 = 12;
  static final int PHASE_13 = 13;
  static final int PHASE_14 = 14;
  static final int PHASE_15 = 15;

  static {
    offsetTotal = 0;
  }

  /**
   * stun, stateTimer, labelX and labelY are not touched here and keep their previous values.
   */
  public void init(int state, int facing, int life, int maxHealth, int subPhase, int aiMode, int dropKind, int difficulty, int defence, int attackBonus, int speedBonus) {
    this.state = state;
    this.direction = facing;
    this.life = life;
    this.maxHealth = maxHealth;
    this.subPhase = subPhase;
    this.aiMode = aiMode;
    this.dropKind = dropKind;
    this.difficulty = difficulty;
    this.defence = defence;
    this.attackBonus = attackBonus;
    this.speedBonus = speedBonus;
    this.subFrame = 0;
    this.animFrame = 0;
    this.stepX = 0;
    this.stepY = 0;
  }

  /**
   * Applies the damage as given, with no defence, and keeps the current direction; nothing here
   * clamps life at zero.
   */
  public void advance(int damage, int stun) {
    this.life -= damage;
    this.stun += stun;
    setAction(4);
    // setAction only clears subFrame, so frameIndex is set here to restart the drawBloodFrame
    // counter at 0 instead of -1.
    this.frameIndex = 0;
  }

  /**
   * Adds this fighter's table offset for its current subFrame when facing 0 and subtracts it when
   * facing 1; any other direction leaves the total unchanged. Because offsetTotal is static, calls
   * from every fighter add into one sum.
   */
  public void accumulateOffset(int type) {
    switch (this.direction) {
      case 0:
        offsetTotal += tables.moveOffsets[type][this.subFrame];
        break;
      case 1:
        offsetTotal -= tables.moveOffsets[type][this.subFrame];
        break;
    }
  }

  public void setAction(int action) {
    this.state = action;
    this.subFrame = 0;
    this.lastState = -1;
  }

  /**
   * Only states -1, 5, 6 and 7 count as not alive; any other value, including the hit state 4 set
   * by advance and applyMove, counts as alive.
   */
  public boolean isAlive() {
    switch (this.state) {
      case -1:
      case 5:
      case 6:
      case 7:
        return false;
      default:
        return true;
    }
  }

  /**
   * Returns attack box entries 2 and 3 for this kind and type, then attackBonus and direction.
   */
  public int[] getBounds(int type) {
    int[] bounds = new int[4];
    bounds[0] = tables.attackBoxes[this.kind][type][2];
    bounds[1] = tables.attackBoxes[this.kind][type][3];
    bounds[2] = this.attackBonus;
    bounds[3] = this.direction;
    return bounds;
  }

  /**
   * Example: moveData {10, 3, 4, 0} with defence 2 moves life by -(10 + 4 - 2) = -12 and
   * stun by +3. The fighter then faces 1.
   */
  public void applyMove(int[] moveData) {
    // Groups as life - (m0 + m2 - defence), so a defence larger than m0 + m2 raises life instead
    // of lowering it.
    this.life -= moveData[0] + moveData[2] - this.defence;
    this.stun += moveData[1];
    setAction(4);
    this.frameIndex = 0;
    // Face opposite to the direction carried in the move data.
    if (moveData[3] == 0) {
      this.direction = 1;
    } else {
      this.direction = 0;
    }
  }

  /**
   * Example when not facing 1: posX 100, frame offset 5, frame width 20 gives 100 + 38 - 5 - 20 =
   * 113.
   */
  public int getScreenX() {
    if (this.direction == 1) {
      return this.posX + tables.frameOffsets[this.kind][this.animFrame << 1];
    }
    return this.posX + 38 - tables.frameOffsets[this.kind][this.animFrame << 1] - tables.frameSizes[this.kind][this.animFrame << 1];
  }

  /**
   * Entries are x, posY, z, the two attack box sizes and the kind's third objectSize entry. Facing
   * 1 puts x 20 left of the frame start; otherwise x also subtracts the frame width and the box
   * width, so the box lies on the mirrored side.
   */
  public final int[] getAttackRect(int type) {
    int[] rect = new int[6];
    if (this.direction == 1) {
      rect[0] = this.posX + tables.frameOffsets[this.kind][this.animFrame << 1] - 20;
    } else {
      rect[0] = (this.posX + 38 - tables.frameOffsets[this.kind][this.animFrame << 1] - 20) - tables.frameSizes[this.kind][this.animFrame << 1] - tables.attackBoxes[this.kind][type][0];
    }
    rect[1] = this.posY;
    rect[2] = this.posZ + tables.frameOffsets[this.kind][(this.animFrame << 1) + 1];
    rect[3] = tables.attackBoxes[this.kind][type][0];
    rect[4] = tables.attackBoxes[this.kind][type][1];
    rect[5] = tables.objectSize[this.kind][2];
    return rect;
  }

  /**
   * Both branches start from the frame's horizontal centre (half the frame width); when not facing
   * 1 the box width is subtracted, so the box ends at that centre instead of starting there.
   */
  public final int[] getHurtRect(int type) {
    int[] rect = new int[6];
    if (this.direction == 1) {
      rect[0] = this.posX + tables.frameOffsets[this.kind][this.animFrame << 1] + (tables.frameSizes[this.kind][this.animFrame << 1] >> 1);
    } else {
      rect[0] = (this.posX + 38 - tables.frameOffsets[this.kind][this.animFrame << 1] - tables.frameSizes[this.kind][this.animFrame << 1]) + (tables.frameSizes[this.kind][this.animFrame << 1] >> 1) - tables.attackBoxes[this.kind][type][0];
    }
    rect[1] = this.posY;
    rect[2] = this.posZ + tables.frameOffsets[this.kind][(this.animFrame << 1) + 1];
    rect[3] = tables.attackBoxes[this.kind][type][0];
    rect[4] = tables.attackBoxes[this.kind][type][1];
    rect[5] = tables.objectSize[this.kind][2];
    return rect;
  }

  /**
   * Uses the middle three fifths of the frame width rather than the attack tables; for width 50
   * the box starts 10 in from the frame's near edge and is 30 wide, with integer division rounding
   * down.
   */
  public final boolean collidesWith(int[] strikeRect) {
    int[] hurtRect = new int[6];
    if (this.direction == 1) {
      hurtRect[0] = this.posX + tables.frameOffsets[this.kind][this.animFrame << 1] + tables.frameSizes[this.kind][this.animFrame << 1] / 5;
    } else {
      hurtRect[0] = (this.posX + 38 - tables.frameOffsets[this.kind][this.animFrame << 1]) - tables.frameSizes[this.kind][this.animFrame << 1] * 4 / 5;
    }
    hurtRect[1] = this.posY;
    hurtRect[2] = this.posZ + tables.frameOffsets[this.kind][(this.animFrame << 1) + 1];
    hurtRect[3] = tables.frameSizes[this.kind][this.animFrame << 1] * 3 / 5;
    hurtRect[4] = tables.frameSizes[this.kind][(this.animFrame << 1) + 1];
    hurtRect[5] = tables.objectSize[this.kind][2];
    return game.rectsOverlap(strikeRect, hurtRect);
  }
}
