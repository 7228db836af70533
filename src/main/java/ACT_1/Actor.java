/*
 * Runs the player fighter: keypad input starts actions, and a per-tick state machine then plays
 * each action frame by frame from the frame tables. Hits, projectiles and panels fire on the
 * frames flagged in triggerFrames. handleKey only chooses the action and moves the actor;
 * runStateMachine, called through tickActor, advances subFrame and applies each frame's effects.
 * moveStep and advanceStep replace the keys with scripted steps read from level tables. comboTimer
 * and comboStage chain the three follow-up strikes, and pickedUp, itemKind and ammo govern the
 * held item's use, drop and HUD banner. paintHud draws the life, energy and collected bars, the
 * counters and the sliding panels.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

public class Actor extends Fighter {
    /**
     * Spent by key 1 and tested by hasEnoughEnergy; addReward caps it at getMaxEnergy.
     */
    int energy;
    /**
     * Drawn by drawCollected as up to 9 segments out of collectCap.
     */
    int collected;

    /**
     * Raises both getMaxEnergy and getMaxLife by 2 per point.
     */
    byte bonus;
    /**
     * Only 11 and 12 are handled: item tables are indexed by itemKind - 11, and the value picks
     * between actions 3 and 2.
     */
    byte itemKind;
    /**
     * Frame of the held item's sprite, chosen per state by setItemFrame.
     */
    byte itemFrame;
    byte eventStep;
    /**
     * Uses left on the held item; each strike hit or throw takes one, and tickActor drops the item
     * at 0.
     */
    byte ammo;
    /**
     * Counts down while flashing; visibility flips on even values.
     */
    int flashTimer;

    int maxEnergy;
    byte kills;
    /**
     * Ticks left in which key 5 can chain the next strike; tickActor counts it down and clears
     * comboStage at 0.
     */
    byte comboTimer;
    /**
     * Picks the follow-up strike: 1 starts action 10, 2 starts 11, 3 starts 12.
     */
    byte comboStage;

    long totalScore;
    boolean pickedUp;
    boolean flashing;

    /**
     * paintHud cycles this from 0 to 3 to blink the energy bar and animate the cursor, and
     * advanceStep also uses it to count idle waits.
     */
    private int frameCounter;
    /**
     * Scripted pose 0 to 5: 0 and 1 step left and right, 2 and 3 up, 4 and 5 down; even poses face
     * direction 0.
     */
    private byte pose;
    /**
     * Horizontal adjustment added to the base driving step of 12.
     */
    private byte offsetX;
    /**
     * Vertical driving step, reset to 0 at the start of each driving tick.
     */
    private byte offsetY;
    /**
     * Frame of the driving effect drawn under the actor, set by advanceEffect.
     */
    private byte effectFrame;
    private byte effectIndex;
    /**
     * Item banner slide position, moving between 0 and 25 in steps of 5.
     */
    private byte slideAmount;
    /**
     * Slide offset of the level panel, from 0 up to the panel width.
     */
    private byte slideX;

    /**
     * Plays one tick of the current level's cutscene script. Walking moves by the pose's step, and
     * once the current action's frames run out the next state and pose are read at
     * game.cutsceneIndex. Driving steers by the demo script instead.
     */
    public final void moveStep(int stateTimer) {
        int moveX = 0;
        int moveY = 0;
        // levelData rows are split in half, states first and poses second at the same index. For
        // example, a row of 40 holds states at 0 to 19 and their poses at 20 to 39.
        int midT = tables.levelData[game.currentLevel].length >> 1;
        switch (state) {
            case 1:
                switch (pose) {
                    case 0:
                        // Horizontal poses move 6 per tick, vertical ones 2.
                        moveX = -6;
                        break;
                    case 1:
                        moveX = 6;
                        break;
                    case 2:
                    case 3:
                        moveY = -2;
                        break;
                    case 4:
                    case 5:
                        moveY = 2;
                        break;
                }
                // A step that would leave the view is dropped whole rather than shortened.
                if (game.isInsideView(this.posX + moveX, 0, posZ + moveY, tables.objectSize[kind][0],
                        tables.objectSize[kind][1])) {
                    translate(moveX, 0, moveY);
                }
                // falls through to pick the next scripted step
            case 0:
                // The next step is read only when subFrame has passed the last frame of the
                // current action.
                if (tables.frameCounts[kind][state].length == subFrame) {
                    // Once cutsceneIndex reaches midT, seqAt yields state -1.
                    state = seqAt(tables.levelData[game.currentLevel], game.cutsceneIndex, midT);
                    pose = tables.levelData[game.currentLevel][midT + game.cutsceneIndex];
                    direction = directionOf(pose);
                    game.cutsceneIndex++;
                    subFrame = 0;
                    // Scripted state 9 starts the combo; with an item in hand it is replaced by
                    // action 3 or 2, as key 5 does in handleKey.
                    if (state == 9) {
                        if (pickedUp) {
                            if (itemKind == 11) {
                                setAction(3);
                            } else if (itemKind == 12) {
                                setAction(2);
                            }
                        }
                    } else if (state == 14) {
                        // Scripted state 14 switches the game into super mode, the same call key 3
                        // makes.
                        game.setGameMode(GameCanvas.MODE_SUPER, GameCanvas.MODE_PLAY, -1);
                    }
                }
                break;
            case 8:
                // driving
                offsetY = 0;
                alignWithCamera();
                applyDemoDrive();
                // Frame 1 is shown while steering down, frame 0 otherwise.
                subFrame = (byte) ((offsetY > 0) ? 1 : 0);
                // Base forward step of 12 plus the drift; for example, alignWithCamera's -2 gives
                // 10 px.
                moveX = 12 + offsetX;
                moveY = offsetY;
                if (game.isInsideView(this.posX + moveX, 0, posZ + moveY, tables.objectSize[kind][0], tables.objectSize[kind][1])) {
                    translate(moveX, 0, moveY);
                } else if (this.posX <= game.levelWidth + 30) {
                    translate(moveX, 0, 0);
                }
                break;
        }
    }

    /** direction */
    private final byte directionOf(byte f) {
        switch (f) {
            case 0:
            case 2:
            case 4:
                return 0;
            case 1:
            case 3:
            case 5:
                return 1;
        }
        return -1;
    }

    /** data */
    private final int seqAt(byte[] d, int i, int midT) {
        if (i < midT)
            return d[i];
        return -1;
    }

    /**
     * Plays one tick of the automatic walk from autoSteps, indexed by game.outroStep. Poses
     * come from the second third of the table, at midT + outroStep.
     */
    public final void advanceStep() {
        int moveX = 0;
        int moveY = 0;
        // autoSteps is read in thirds; here states come from the first third and poses from the
        // second.
        int midT = tables.autoSteps.length / 3;
        switch (state) {
            case 1:
                switch (pose) {
                    case 0:
                        moveX = -4;
                        break;
                    case 1:
                        moveX = 4;
                        break;
                    case 2:
                    case 3:
                        moveY = -2;
                        break;
                    case 4:
                    case 5:
                        moveY = 2;
                        break;
                }
                // Unlike moveStep, the scripted walk here moves without a view check.
                translate(moveX, 0, moveY);
                // falls through to pick the next scripted step
            case 0:
                if (tables.frameCounts[kind][state].length == subFrame) {
                    // A scripted idle step waits before advancing. frameCounter counts from 0 to 9
                    // while idle restarts, and at 10 the step is taken and the counter is set to
                    // -1, so the increment below leaves it at 0.
                    if (seqAt(tables.autoSteps, game.outroStep, midT) == 0) {
                        if (frameCounter == 10) {
                            state = seqAt(tables.autoSteps, game.outroStep, midT);
                            pose = tables.autoSteps[midT + game.outroStep];
                            direction = directionOf(pose);
                            game.outroStep++;
                            subFrame = 0;
                            frameCounter = -1;
                        } else {
                            setAction(0);
                        }
                        frameCounter++;
                    } else {
                        state = seqAt(tables.autoSteps, game.outroStep, midT);
                        pose = tables.autoSteps[midT + game.outroStep];
                        direction = directionOf(pose);
                        game.outroStep++;
                        subFrame = 0;
                    }
                }
                break;
        }
    }

    /**
     * Applies one key for this tick. In idle, key 5 strikes or uses the item and key 1 starts
     * action 13. Idle and walking take the direction keys 2, 4, 6 and 8. Knockback skips movement,
     * and driving steers and returns. Key 3 can start the super move outside driving and the
     * ignored states.
     */
    public final void handleKey(int key) {
        int moveX = 0;
        int moveY = 0;
        // The labelled block lets state 4 skip movement yet still reach the key 3 check at the
        // end.
        movement: {
            switch (state) {
                case 0:
                    if (key == 5) {
                        // A held item replaces the combo: itemKind 11 starts action 3 and 12
                        // starts action 2.
                        if (pickedUp) {
                            if (itemKind == 11) {
                                setAction(3);
                            } else if (itemKind == 12) {
                                setAction(2);
                            }
                            break;
                        }
                        // With no chain window open, only stage 0 starts the opening strike. While
                        // the window runs, the stage picks the follow-up set at the end of the
                        // previous strike.
                        switch (comboTimer) {
                            case 0:
                                if (comboStage == 0) {
                                    setAction(9);
                                }
                                break;
                            default:
                                switch (comboStage) {
                                    case 1:
                                        setAction(10);
                                        break;
                                    case 2:
                                        setAction(11);
                                        break;
                                    case 3:
                                        setAction(12);
                                        break;
                                }
                                break;
                        }
                        break;
                    }
                    // Action 13 costs 20 energy. Without that much energy it takes 15 from life
                    // instead, which is only allowed while life is above 20.
                    if (key == 1 && (life > 20 || energy >= 20)) {
                        if (energy >= 20) {
                            energy -= 20;
                        } else {
                            life -= 15;
                        }
                        setAction(13);
                        // Restarts stateTimer for the new action.
                        stateTimer = 0;
                    }
                    break;
                case 1:
                    break;
                case 4:
                    // Knockback ignores movement keys but falls through to the key 3 check.
                    break movement;
                case 8: {
                    // driving
                    int driveX = 12;
                    int driveY = 0;
                    offsetY = 0;
                    switch (key) {
                        case 2:
                            // up
                            offsetY = -3;
                            subFrame = 0;
                            alignWithCamera();
                            break;
                        case 4:
                            // left
                            offsetX = (byte) ((this.posX - game.cameraX > 20) ? -4 : 0);
                            subFrame = 0;
                            break;
                        case 6:
                            // right
                            if (this.posX < 176 + game.cameraX - 60) {
                                if (offsetX < 5) {
                                    offsetX++;
                                }
                            } else {
                                offsetX = 0;
                            }
                            subFrame = 0;
                            break;
                        case 8:
                            // down
                            offsetY = 3;
                            subFrame = 1;
                            alignWithCamera();
                            break;
                        default:
                            alignWithCamera();
                            subFrame = 0;
                            break;
                    }
                    driveX += offsetX;
                    driveY += offsetY;
                    if (game.isInsideView(this.posX + driveX, 0, posZ + driveY, tables.objectSize[kind][0],
                            tables.objectSize[kind][1])) {
                        translate(driveX, 0, driveY);
                    } else if (this.posX <= game.levelWidth + 30) {
                        translate(driveX, 0, 0);
                    }
                    // Driving returns here, so key 3 is not checked in this state.
                    return;
                }
                default:
                    return;
            }
            switch (key) {
                case 2:
                    // up
                    moveY -= 3 + speedBonus;
                    if (posZ + moveY < 0)
                        moveY = -posZ;
                    break;
                case 4:
                    // left
                    direction = 0;
                    moveX -= 5 + speedBonus;
                    break;
                case 6:
                    // right
                    direction = 1;
                    moveX += 5 + speedBonus;
                    break;
                case 8:
                    // down
                    moveY += 3 + speedBonus;
                    // Moving down is clamped at this level's floor depth.
                    if (posZ + moveY > tables.levelFloors[game.currentLevel])
                        moveY = tables.levelFloors[game.currentLevel] - posZ;
                    break;
            }
            if (key == 2 || key == 4 || key == 6 || key == 8) {
                // A direction key turns idle into walking; with any other key, walking falls back
                // to idle below.
                if (state == 0)
                    setAction(1);
                if (game.isInsideView(this.posX + moveX, 0, posZ + moveY,
                        tables.objectSize[kind][0],
                        tables.objectSize[kind][1])) {
                    translate(moveX, 0, moveY);
                }
            } else {
                if (state == 1) {
                    setAction(0);
                }
            }
        }
        if (key == 3) {
            // The super move needs game.panelIndex to be 10 and hasEnoughEnergy to pass.
            if (game.panelIndex == 10 && hasEnoughEnergy()) {
                game.setGameMode(GameCanvas.MODE_SUPER, GameCanvas.MODE_PLAY, -1);
                setAction(14);
                stateTimer = 0;
            }
        }
    }

    /**
     * Drifts back 2 px per tick while more than 20 px right of the camera, else no drift.
     */
    private final void alignWithCamera() {
        offsetX = (byte) ((this.posX - game.cameraX > 20) ? -2 : 0);
    }

    /**
     * demoScript is read in thirds: trigger x, offsetX change and offsetY change. Once posX
     * reaches the current trigger, one entry is applied and cutsceneIndex advances, the same index
     * moveStep uses. Exceptions are printed and swallowed.
     */
    private final void applyDemoDrive() {
        try {
            int c = tables.demoScript.length / 3;
            if (game.cutsceneIndex < c && this.posX >= tables.demoScript[game.cutsceneIndex]) {
                offsetX += tables.demoScript[game.cutsceneIndex + c];
                offsetY += tables.demoScript[game.cutsceneIndex + (c << 1)];
                game.cutsceneIndex++;
            }
        } catch (Exception e) {
            System.out.println("updateActorDemoDrive: " + e);
        }
    }

    /**
     * Passes on energy of 40 or more, or on the listed pairs of energy and life. A high enough
     * life alone (over 35) also passes.
     */
    private final boolean hasEnoughEnergy() {
        // For example, energy 20 with life 25 passes on the third test, and energy 10 with life 30
        // fails every test.
        if (energy >= 40)
            return true;
        if (energy > 30 && life > 15)
            return true;
        if (energy > 15 && life > 20)
            return true;
        if (life > 35)
            return true;
        return false;
    }

    /**
     * Toggles visibility on even counts. From 20 that is 10 toggles at 20, 18 and so on down to 2,
     * and at 0 the actor is made visible and flashing ends.
     */
    private final void tickFlash() {
        if (flashing && flashTimer != 0) {
            if (flashTimer % 2 == 0) {
                if (active) {
                    active = false;
                } else {
                    active = true;
                }
            }
            flashTimer--;
            if (flashTimer == 0) {
                flashing = false;
                active = true;
            }
        }
    }

    /**
     * Runs the state machine, loops the driving effect and the flash, counts down the combo
     * window, and drops the item once its ammo is spent.
     */
    public final void tickActor() {
        runStateMachine();

        if (state == 8) {
            advanceEffect();
        }
        if (flashing) {
            tickFlash();
        }

        if (comboTimer != 0) {
            comboTimer--;
        } else {
            comboStage = 0;
        }

        if (pickedUp && ammo == 0) {
            pickedUp = false;
        }
    }

    private final void runStateMachine() {
        // offsetTotal is cleared each tick before states 4 and 5 accumulate their drift.
        offsetTotal = 0;
        // Once an action's frames run out, every state except 1, 6, 7 and 8 returns to idle on its
        // first frame. subFrame is set to -1 so the increment at the end restarts at 0, which
        // makes walking loop.
        if (subFrame == tables.frameCounts[kind][state].length && state != 7 && state != 6) {
            if (state != 1 && state != 8) {
                setAction(0);
                strikeResult = false;
                animFrame = tables.frameCounts[kind][state][0];
                if (pickedUp)
                    setItemFrame(0);
            }
            subFrame = -1;
        } else {
            // State -1, reached after state 6, has no frame row to read.
            if (state != -1) {
                animFrame = tables.frameCounts[kind][state][subFrame];
                if (pickedUp)
                    setItemFrame(subFrame);
            }
            switch (state) {
                case 0:
                    stun = 0;
                    break;
                case 3:
                    if (subFrame == 0) {
                        // strikeResult holds, in the attack states, the result of
                        // tryTriggerGuard or tryHitEnemies. A taken item suppresses the strike
                        // until state 3 ends; a hit's result is cleared once its ammo is counted.
                        strikeResult = game.tryTriggerGuard();
                    }
                    if (!strikeResult) {
                        updateLastState();
                    }
                    // Row 5 flags the frames where the item strike lands; each hit costs one ammo,
                    // and strikeResult is cleared so later flagged frames can hit again.
                    if (tables.triggerFrames[kind][5][subFrame] == 1) {
                        if (!strikeResult) {
                            strikeResult = game.tryHitEnemies(getHurtRect(7), getBounds(7));
                            game.hitProps(getHurtRect(7));
                            if (strikeResult) {
                                ammo--;
                            }
                            strikeResult = false;
                        }
                    }
                    break;
                case 2:
                    // throw
                    if (subFrame == 0) {
                        strikeResult = game.tryTriggerGuard();
                    }
                    if (!strikeResult) {
                        game.hitProps(getHurtRect(0));
                    }
                    // On flagged frames a projectile is spawned 18 px left or 47 px right of posX.
                    // Ammo is spent even when no effect slot is free.
                    if (tables.triggerFrames[kind][4][subFrame] == 1 && !strikeResult) {
                        int slot = game.findFreeSlot(game.smallEffects);
                        if (slot != -1) {
                            game.smallEffects[slot].init(slot, ((direction == 0) ? (this.posX - 18) : (this.posX + 47)), this.posY, this.posZ, 8, 0);
                            game.smallEffects[slot].initMover(10, 20, direction, kind);
                        }
                        ammo--;
                    }
                    break;
                case 10:
                    // The strike steps 3 px toward the facing on its first frame.
                    if (subFrame == 0) {
                        if (direction == 0) {
                            posX -= 3;
                        } else {
                            posX += 3;
                        }
                    }
                    updateLastState();
                    if (tables.triggerFrames[kind][1][subFrame] == 1) {
                        // Hits are skipped while game.subState is 1.
                        if (game.subState != 1) {
                            game.tryHitEnemies(getHurtRect(1), getBounds(1));
                        }
                    }
                    // The last frame opens a 5-tick window for stage 2.
                    if (subFrame == tables.frameCounts[kind][state].length - 1) {
                        comboStage = 2;
                        comboTimer = 5;
                    }
                    break;
                case 11:
                    if (subFrame == 0) {
                        if (direction == 0) {
                            posX -= 3;
                        } else {
                            posX += 3;
                        }
                    }
                    updateLastState();
                    if (tables.triggerFrames[kind][2][subFrame] == 1) {
                        if (game.subState != 1) {
                            game.tryHitEnemies(getHurtRect(2), getBounds(2));
                        }
                    }
                    if (subFrame == tables.frameCounts[kind][state].length - 1) {
                        // The last frame opens a 7-tick window for stage 3.
                        comboStage = 3;
                        comboTimer = 7;
                    }
                    break;
                case 9:
                    if (subFrame == 0) {
                        if (game.subState != 1) {
                            strikeResult = game.tryTriggerGuard();
                        }
                    }
                    if (!strikeResult) {
                        updateLastState();
                    }
                    if (tables.triggerFrames[kind][0][subFrame] == 1) {
                        if (game.subState != 1) {
                            strikeResult = game.tryHitEnemies(getHurtRect(0), getBounds(0));
                            game.hitProps(getHurtRect(0));
                        }
                    }
                    // The chain continues only if the opening strike hit something.
                    if (subFrame == tables.frameCounts[kind][state].length - 1) {
                        if (strikeResult) {
                            comboStage = 1;
                            comboTimer = 7;
                        }
                    }
                    break;
                case 12:
                    updateLastState();
                    if (tables.triggerFrames[kind][3][subFrame] == 1) {
                        if (game.subState != 1) {
                            game.tryHitEnemies(getHurtRect(3), getBounds(3));
                        }
                    }
                    // The final strike closes the chain.
                    if (subFrame == tables.frameCounts[kind][state].length - 1) {
                        comboStage = 0;
                        comboTimer = 0;
                    }
                    break;
                case 13:
                    // On flagged frames a panel of kind 22 is spawned just in front of the actor.
                    if (tables.triggerFrames[kind][7][subFrame] == 1) {
                        int slot = game.findFreeSlot(game.panels);
                        if (slot != -1) {
                            game.panels[slot].init(slot, ((direction == 0) ? (this.posX - 15) : (this.posX + tables.objectSize[0][0])),
                                    this.posY, this.posZ, 22, 0);
                            game.panels[slot].reset(direction, 0);
                        }
                    }
                    break;
                case 14:
                    // posY follows row 2 of stepY. The first frame spawns panel 23 centred on the
                    // actor and stores its slot in game.panelIndex.
                    this.posY += tables.stepY[2][subFrame];
                    if (subFrame == 0) {
                        int slot = game.findFreeSlot(game.panels);
                        if (slot != -1) {
                            game.panelIndex = slot;
                            game.panels[slot].init(slot,
                                    this.posX + tables.objectSize[0][1] / 2 - 11,
                                    this.posY, this.posZ + tables.levelFloors[game.currentLevel + 21] +
                                            tables.objectSize[0][1] - 13,
                                    23, 0);
                            game.panels[slot].reset(direction, 0);
                        }
                    }
                    break;
                case 4:
                    accumulateOffset(2);
                    if (game.isInsideView(posX + offsetTotal, 0, this.posZ, tables.objectSize[kind][0],
                            tables.objectSize[kind][1])) {
                        translate(offsetTotal, 0, 0);
                    }
                    // Knockback ends after stun reaches 15 or life drops to 0. life is
                    // clamped to 0, and the actor moves on to falling (state 5).
                    if (stun >= 15 || life <= 0) {
                        stun = 0;
                        if (life < 0) {
                            life = 0;
                        }
                        setAction(5);
                        frameIndex = 0;
                    }
                    break;
                case 5:
                    if (subFrame == 1) {
                        // A held item is dropped as a guard entry on frame 1, keeping its
                        // remaining ammo. itemKind must be 11 or 12, since fighterStats is indexed by
                        // itemKind - 11.
                        if (pickedUp) {
                            // drop the carried item
                            int slot = game.findFreeSlot(game.guards);
                            if (slot != -1) {
                                game.guards[slot].init(slot, this.posX, this.posY, this.posZ, this.itemKind, 0);
                                game.guards[slot].initDefence(2,
                                        this.itemKind,
                                        tables.fighterStats[this.itemKind - 11][0], 0, 0,
                                        ammo);
                            }
                            pickedUp = false;
                        }
                    }
                    // The fall arc comes from row 0 of stepY, plus horizontal drift; posX is then
                    // clamped inside the level width.
                    this.posY += tables.stepY[0][subFrame];
                    accumulateOffset(0);
                    if (game.isInsideView(posX + offsetTotal, 0, this.posZ, tables.objectSize[kind][0],
                            tables.objectSize[kind][1])) {
                        translate(offsetTotal, 0, 0);
                    }
                    if (this.posX < 0) {
                        this.posX = 0;
                    } else {
                        if (this.posX + tables.objectSize[kind][0] > game.levelWidth) {
                            this.posX = game.levelWidth - tables.objectSize[kind][0];
                        }
                    }
                    if (subFrame == tables.frameCounts[kind][state].length - 1) {
                        // With life left, the actor gets up flashing for 20 ticks. At 0 it goes
                        // to state 6.
                        if (life > 0) {
                            flashing = true;
                            flashTimer = 20;
                            setAction(0);
                        } else {
                            setAction(6);
                        }
                        subFrame = -1;
                    }
                    break;
                case 6:
                    // After 15 ticks in state 6 the actor moves to state -1. subFrame is held so
                    // the increment keeps it on frame 0.
                    if (this.stateTimer >= 15) {
                        this.stateTimer = -1;
                        state = -1;
                    }
                    subFrame = -1;
                    this.stateTimer++;
                    break;
                case 7:
                    // posY rises 20 per tick toward 0 and is clamped at 0, landing in idle.
                    if (this.posY != 0) {
                        this.posY += 20;
                    }
                    if (this.posY >= 0) {
                        this.posY = 0;
                        setAction(0);
                    }
                    // The landing can leave state 8 to advance its own frame; any other state is
                    // held at -1.
                    if (state != 8) {
                        subFrame = -1;
                    }
                    break;
                case 8:
                    // Each driving tick tests its attack box against enemies and tries the guard
                    // trigger.
                    game.tryHitEnemies(getAttackRect(8), getBounds(8));
                    game.tryTriggerGuard();
                    break;
            }
        }
        // Driving frames are chosen directly by steering, so subFrame is not advanced in state 8.
        if (state != 8) {
            subFrame++;
        }
    }

    /**
     * Adds diffPoint to collected, diffCollected to totalScore and diffEnergy to energy. Only
     * energy is capped; for example, energy 45 plus 10 with bonus 0 stops at 50.
     */
    public void addReward(int diffPoint, int diffEnergy, int diffCollected) {
        this.collected += diffPoint;
        this.totalScore += diffCollected;
        energy += diffEnergy;
        if (this.energy > getMaxEnergy()) {
            this.energy = getMaxEnergy();
        }
    }

    /** loop */
    private final void advanceEffect() {
        // Loops through the effect frames listed for the current subFrame, wrapping to 0 at the
        // end.
        if (this.effectIndex == tables.frameCounts[8][subFrame].length)
            this.effectIndex = 0;
        this.effectFrame = tables.frameCounts[8][subFrame][this.effectIndex];
        this.effectIndex++;
    }

    /**
     * Uses row 1 for idle, 2 for walking and 3 for striking or throwing, at frame x. Other states
     * keep the last item frame.
     */
    public final void setItemFrame(int x) {
        switch (state) {
            case 0:
                this.itemFrame = tables.itemFrames[this.itemKind - 11][1][x];
                return;
            case 1:
                // walk
                this.itemFrame = tables.itemFrames[this.itemKind - 11][2][x];
                return;
            case 3:
            case 2:
                // throw
                this.itemFrame = tables.itemFrames[this.itemKind - 11][3][x];
                return;
        }
    }

    /**
     * collect
     */

    public final int collectCap() {
        // Fixed at 50, unlike the energy and life caps, which grow with bonus; drawCollected
        // divides by it.
        return 50;
    }

    /** energy */
    public final int getMaxEnergy() {
        // For example, bonus 5 gives 60.
        return 50 + 2 * bonus;
    }

    /** life */
    public final int getMaxLife() {
        // For example, bonus 5 gives 160.
        return 150 + 2 * bonus;
    }

    /**
     * Draws the HUD over the full 176 by 204 area. The level panel is drawn only after dialogDone
     * or while the kit is incomplete, and frameCounter steps its 0 to 3 cycle once per paint.
     */
    public final void paintHud(Graphics g) {
        g.setClip(0, 0, 176, 204);
        tables.drawFrame(g, 0, 0, 0, 1, 16, tables.sheet);
        if (game.dialogDone || !game.hasFullKit()) {
            drawLevelBars(g, frameCounter);
        }
        drawLifeBar(g);
        drawCollected(g);
        drawEnergyBar(g, frameCounter);

        tables.drawText(g, String.valueOf(kills), 46, 15, 3);
        tables.drawText(g, String.valueOf(totalScore), 61, 27, 3);
        drawItemBanner(g);
        frameCounter = (frameCounter < 3) ? (frameCounter + 1) : 0;
    }

    /** collected */
    private final void drawCollected(Graphics g) {
        // Up to 9 segments stacked upward 3 px apart; for example, collected 25 gives 25*9/50 = 4
        // segments.
        int segments = collected * 9 / collectCap();
        g.setColor(3260892);
        for (int a = 0; a < segments; a++) {
            g.fillRect(3, 26 - a * 3, 4, 2);
        }
    }

    /** life */
    private final void drawLifeBar(Graphics g) {
        g.setColor(16308256);
        // The bar is 38 px wide at full life. For example, life 75 with bonus 0 gives
        // 75*38/150 = 19 px.
        g.fillRect(43, 3, life * 38 / getMaxLife(), 4);
    }

    /** energy */
    private final void drawEnergyBar(Graphics g, int i) {
        boolean visible = true;
        // Up to 8 segments; for example, energy 30 with bonus 0 gives 30*8/50 = 4. A full bar
        // blinks, shown only on odd frameCounter values.
        int segments = energy * 8 / getMaxEnergy();
        if (energy == getMaxEnergy()) {
            visible = i % 2 != 0;
        }
        if (visible) {
            g.setColor(16711680);
            for (int a = 0; a < segments; a++) {
                g.fillRect(13, 26 - a * 3, 3, 2);
            }
        }
    }

    /** item */
    private final void drawItemBanner(Graphics g) {
        int iconFrame = 0;
        if (pickedUp) {
            // The banner slides in 5 px per paint up to 25 while an item is held, and back out
            // otherwise. Drawing at slideAmount - 25 puts it fully in view at 25.
            if (slideAmount >= 0 && slideAmount < 25)
                slideAmount += 5;
        } else {
            if (slideAmount > 0)
                slideAmount -= 5;
        }
        if (slideAmount != 0) {
            // itemKind 11 uses icon 1; any other kind uses icon 0.
            iconFrame = (itemKind == 11) ? 1 : 0;
            tables.drawFrame(g, iconFrame, slideAmount - 25, 36, 1, 2, tables.iconSheet);
            tables.drawText(g, String.valueOf(ammo), slideAmount - 6, 41, 3);
        }
    }

    private final void drawLevelBars(Graphics g, int i) {
        // barRects holds four ints per entry, and barIndex selects the entry. panelWidth is the full
        // slide width.
        int hudWidth = tables.barRects[(tables.barIndex[16][0] << 2) + 2];
        int panelWidth = tables.barRects[(tables.barIndex[17][0] << 2) + 2];
        try {
            if (game.dialogDone) {
                // The panel slides out by 6 px per paint once dialogDone is set, and slides in by
                // 6 only in game mode 9. Both directions are clamped to the range 0 to panelWidth.
                if (this.slideX > 0)
                    this.slideX -= 6;
                if (this.slideX < 0)
                    this.slideX = 0;
            } else {
                if (game.gameMode == 9) {
                    if (this.slideX >= 0 && this.slideX < panelWidth)
                        this.slideX += 6;
                    if (this.slideX > panelWidth)
                        this.slideX = (byte) panelWidth;
                }
            }
            if (this.slideX != 0) {
                int panelSrcY = tables.barRects[(tables.barIndex[17][0] << 2) + 1];
                // The panel's strip is copied from source x panelWidth - slideX, so more of it
                // appears as slideX grows.
                tables.drawRegion(g, hudWidth - 2, 0, panelWidth - this.slideX, panelSrcY, this.slideX, 36, tables.sheet);
                if (29 + this.slideX >= hudWidth - 2) {
                    // The four counts sit 19 px apart and are drawn only once their x has reached
                    // the panel's left edge.
                    tables.drawText(g, String.valueOf(game.itemCounts[0]), 29 + this.slideX, 24, 3);
                }
                if (48 + this.slideX >= hudWidth - 2) {
                    tables.drawText(g, String.valueOf(game.itemCounts[1]), 48 + this.slideX, 24, 3);
                }
                if (67 + this.slideX >= hudWidth - 2) {
                    tables.drawText(g, String.valueOf(game.itemCounts[2]), 67 + this.slideX, 24, 3);
                }
                if (86 + this.slideX >= hudWidth - 2) {
                    tables.drawText(g, String.valueOf(game.itemCounts[3]), 86 + this.slideX, 24, 3);
                }
            }
            // The cursor shows only when the panel is fully open. Its 20 px frame row, i * 20,
            // follows the frameCounter cycle, and its cells are 19 px apart from x 99.
            if (this.slideX == panelWidth) {
                int cursorSrcX = tables.barRects[tables.barIndex[32][i] << 2];
                if (game.eventKind == 1) {
                    tables.drawRegion(g, 99 + game.cursorIndex * 19, 0, cursorSrcX, i * 20, 20, 20, tables.images[2]);
                } else if (game.eventKind == 2) {
                    tables.drawRegion(g, 99 + game.savedPos * 19, 0, cursorSrcX, i * 20, 20, 20, tables.images[2]);
                }

            }
            // Resets the clip after drawRegion.
            g.setClip(0, 0, 176, 204);
        } catch (Exception e) {
            System.out.println("drawActorLevelUpInfo: " + e + " " + i + " " + game.cursorIndex);
        }
    }

    private final void updateLabelPos(int y) {
        if (direction == 0) {
            // The label's x offset depends on facing: 8 px when facing 0, 10 px otherwise.
            this.labelX = game.screenX(this.posX) + 38 - 30;
        } else {
            this.labelX = game.screenX(this.posX) + 10;
        }
        // labelX and labelY are the label's screen x and y for drawBloodFrame.
        this.labelY = this.posZ + this.posY + y + 7;
    }

    /**
     * Maps each attack state to its lastStates row; a -1 entry for the current frame keeps the
     * previous overlay.
     */
    public final void updateLastState() {
        int row = -1;
        switch (state) {
            case 3:
                row = 4;
                break;
            case 9:
                row = 0;
                break;
            case 10:
                row = 1;
                break;
            case 11:
                row = 2;
                break;
            case 12:
                row = 3;
                break;
        }
        if (row != -1) {
            if (tables.lastStates[row][subFrame] != -1) {
                this.lastState = tables.lastStates[row][subFrame];
            }
        }
    }

    /** weapon */
    private void drawWeapon(Graphics g) {
        // The arm offset is mirrored when the actor faces 0.
        int dx = (direction == 1) ?
                game.screenX(posX) + tables.armOffsets[0] :
                game.screenX(posX) + 38 - tables.armOffsets[0] - 15;
        int dy = posZ + posY + tables.armOffsets[1] + tables.screenOffset;
        tables.drawFrame(g, 0, dx, dy, direction, 7, tables.iconSheet);
    }

    /**
     * Draws the blood pool, the driving effect, the body, the overlay and then the held item, so
     * each covers the one before. The weapon is added on throw frame 1, and the blood label comes
     * last.
     */
    public void paint(Graphics g) {
        if (active) {
            int dx = game.screenX(this.posX) + tables.drawOffsets[kind][0];
            int dy = this.posZ + tables.screenOffset + tables.drawOffsets[kind][1];
            int ew = tables.drawOffsets[kind][2];
            int eh = tables.drawOffsets[kind][3];
            drawBloodPool(g, dx, dy, ew, eh);
            if (state == 8) {
                tables.drawEffect(g, this.effectFrame, this.posX, this.posZ + posY, 1);
            }
            tables.drawActorSprite(g, kind, animFrame, this.posX, this.posZ + posY, direction);

            if (lastState != -1) {
                tables.drawOverlayFrame(g,
                        lastState,
                        this.posX, this.posZ + posY,
                        direction);
            }

            if (state == 3 || state == 2 || state == 0 || state == 1) {
                // The held item is hidden on body frame 9.
                if (pickedUp && this.animFrame != 9) {
                    tables.drawActorSprite(g, itemKind, itemFrame, this.posX, this.posZ + posY, direction);
                    if (state == 2 && subFrame == 1) {
                        drawWeapon(g);
                    }
                }
            }
            // The label position is refreshed during knockback and on the fall's first frame, so
            // the blood frame stays where the hit landed.
            if (state == 4 || (state == 5 && frameIndex == 0)) {
                updateLabelPos(tables.screenOffset);
            }
            if (frameIndex != -1) {
                drawBloodFrame(g, labelX, labelY, frameIndex, direction);
            }
        }
    }
}
