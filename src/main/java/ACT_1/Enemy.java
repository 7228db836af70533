/*
 * Runs one enemy fighter each tick. When the idle animation (state 0) ends, tick picks a scripted
 * route step (planNextMove, then tryMove) or a free AI decision (chooseMove); otherwise it calls
 * updateState, which plays the next frame of the per-kind frame tables and applies that state's
 * effect. The states cover idle, walking, two shot attacks, a push-back state that turns into a
 * fall, dying with an item drop, screen entry, a horizontal charge and two close hit checks, and
 * state -1 removes the enemy. Movement comes from stepX and stepY, which the planners set and
 * updateState's state 1 case applies. render draws the sprite, the charge effect, the weapon, hit
 * frames and the life gauge from the same state and subFrame.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

public class Enemy extends Fighter {

    /**
     * Frame of the separate effect animation shown in state 8; advanceAnimation sets it and render
     * draws it.
     */
    private byte effectFrame;
    /**
     * Next position in the state-8 effect sequence.
     */
    private byte effectIndex;
    /**
     * Move code for the current scripted step. Even codes give direction 0 and odd codes give 1.
     * Codes 0 and 1 walk along x, and codes 2 to 5 walk along z.
     */
    byte moveCode;
    /**
     * Read only by entry phase 2. False drops the enemy at a random x in the view; true drops it
     * 30 px inside the right edge.
     */
    boolean facingRight;
    /**
     * Selects both the route in tables.routes and its cursor in game.routeCursors.
     */
    byte routeIndex;

    public void tick() {
        // A new decision is made only when idle has played its last frame. Entry 15 of the level's
        // 18-byte block in levelGrid set to 1 selects the scripted route, and entry 16 equal to -1
        // selects free AI. If neither holds, nothing runs this tick and subFrame stays at the end.
        if (subFrame == tables.frameCounts[kind][state].length && state == 0) {
            if (tables.levelGrid[game.currentLevel * 18 + 15] == 1) {
                planNextMove();
            } else if (tables.levelGrid[game.currentLevel * 18 + 16] == -1) {
                chooseMove();
            }
        } else {
            updateState();
        }
        // Scripted walking steps are applied after updateState, with tryMove's view check.
        if (tables.levelGrid[game.currentLevel * 18 + 15] == 1 && state == 1) {
            tryMove();
        }
        // In state 8, subFrame stays fixed and picks a sequence, so this second animation is
        // advanced on its own.
        if (state == 8) {
            advanceAnimation();
        }
    }

    /**
     * Plays one frame of the current state. animFrame takes the entry at subFrame, the state's
     * case runs, and then subFrame moves on, so each case sees the subFrame of the frame being
     * shown. Cases switch state through setAction or by setting state directly.
     */
    private final void updateState() {
        // accumulateOffset rebuilds offsetTotal each frame in states 4 and 5, so it starts from
        // zero here.
        offsetTotal = 0;
        // States 6 and 7 end themselves, so reaching the end of their frame list does not count as
        // finished. Setting subFrame to -1 lets the increment at the bottom land on 0.
        if (subFrame == tables.frameCounts[kind][state].length
                && state != 7 && state != 6) {
            if (state != 8) {
                setAction(0);
                // This is read after setAction(0), so it is the first frame of whatever state that
                // call leaves.
                animFrame = tables.frameCounts[kind][state][0];
            }
            subFrame = -1;
        } else {
            // State -1 has no frame list, so no frame is looked up for a removed enemy.
            if (state != -1) {
                animFrame = tables.frameCounts[kind][state][subFrame];
            }
            switch (state) {
                case 0:
                    // Any stun left over from hits is cleared once the enemy is idle again.
                    stun = 0;
                    break;
                case 1:
                    // Walking uses the per-tick steps set by chooseMove or tryMove, with no view
                    // check here.
                    translate(stepX, 0, stepY);
                    break;
                case 2:
                    // There are two shot attacks: type 9 uses trigger row 4, and type 10 uses
                    // trigger row 5.
                    fireShot(9, 4);
                    break;
                case 3:
                    fireShot(10, 5);
                    break;
                case 4:
                    // Only on the first frame, and only when levelGrid entry 16 is not -1, a
                    // bubble is spawned 15 px right of posX. With no free slot, nothing spawns.
                    if (tables.levelGrid[game.currentLevel * 18 + 16] != -1
                            && subFrame == 0) {
                        int slot = game.findFreeSlot(game.bubbles);
                        if (slot != -1) {
                            game.bubbles[slot].init(slot, posX + 15, posY, posZ, 27, 0);
                            game.bubbles[slot].reset(direction, 0);
                        }
                    }
                    // accumulateOffset fills offsetTotal, and the push is applied along x only.
                    accumulateOffset(2);
                    translate(offsetTotal, 0, 0);
                    // Life is clamped at 0 here so the gauge fill, life * len / maxHealth,
                    // never goes negative.
                    if (stun >= 15 || life <= 0) {
                        stun = 0;
                        if (life < 0) {
                            life = 0;
                        }
                        setAction(5);
                        frameIndex = 0;
                        break;
                    }
                    break;
                case 5:
                    // Row 1 of stepY gives the vertical offset for each frame, so posY follows
                    // that table across the state's frames.
                    posY += tables.stepY[1][subFrame];
                    accumulateOffset(1);
                    translate(offsetTotal, 0, 0);
                    // x is kept inside the level. For a kind 30 px wide in a 500 px level, posX
                    // 480 becomes 470.
                    if (posX < 0) {
                        posX = 0;
                    } else if (posX + tables.objectSize[kind][0] > game.levelWidth) {
                        posX = game.levelWidth - tables.objectSize[kind][0];
                    }
                    // At the last frame the enemy stands up if life remains, and otherwise starts
                    // dying. subFrame -1 makes the next frame frame 0 of the new state.
                    if (subFrame == tables.frameCounts[kind][state].length - 1) {
                        if (life > 0) {
                            setAction(0);
                        } else {
                            setAction(6);
                        }
                        subFrame = -1;
                        break;
                    }
                    break;
                case 6:
                    // blink while dying, then release the dropped item
                    if (stateTimer % 2 == 0) {
                        if (active) {
                            active = false;
                        } else {
                            active = true;
                        }
                    }
                    // After 15 ticks the enemy is removed (state -1), and stateTimer restarts at 0
                    // after the increment below.
                    if (stateTimer >= 15) {
                        stateTimer = -1;
                        state = -1;
                        // The spawned item reads fighterStats[dropKind - 11], so any dropKind
                        // other than -1 must be at least 11.
                        if (dropKind != -1) {
                            int slot = game.findFreeSlot(game.guards);
                            if (slot != -1) {
                                game.guards[slot].init(slot, posX, posY, posZ, dropKind, 0);
                                game.guards[slot].initDefence(2, dropKind, tables.fighterStats[dropKind - 11][0], 0, 0, tables.fighterStats[dropKind - 11][2]);
                            }
                        }
                    }
                    // subFrame -1 becomes 0 after the increment, so the dying animation stays on
                    // its first frame every tick.
                    subFrame = -1;
                    stateTimer++;
                    break;
                case 7:
                    // subPhase picks how the enemy enters: 0 from left of the view, 1 from the
                    // right, 2 by falling from above, 3 in place. aiMode 3 goes straight into the
                    // charge (state 8) 50 px outside the view; other modes go idle 30 px outside.
                    // cameraX + 176 is used as the view's right edge throughout this class.
                    switch (subPhase) {
                        case 0:
                            switch (aiMode) {
                                case 3:
                                    setAction(8);
                                    posX = game.cameraX - 50;
                                    break;
                                default:
                                    setAction(0);
                                    posX = game.cameraX - 30;
                                    break;
                            }
                            break;
                        case 1:
                            switch (aiMode) {
                                case 3:
                                    setAction(8);
                                    posX = game.cameraX + 176 + 50;
                                    break;
                                default:
                                    setAction(0);
                                    posX = game.cameraX + 176 + 30;
                                    break;
                            }
                            break;
                        case 2:
                            // At posY -220 the x is placed once. After that, posY rises by 20 per
                            // tick, reaches 0 after 11 ticks, and the enemy goes idle.
                            if (posY == -220) {
                                if (!facingRight) {
                                    posX = game.cameraX + Math.abs(tables.nextRandom()) % 176;
                                } else {
                                    posX = game.cameraX + 176 - 30;
                                }
                            }
                            if (posY != 0) {
                                posY += 20;
                            }
                            if (posY >= 0) {
                                posY = 0;
                                setAction(0);
                            }
                            break;
                        case 3:
                            setAction(0);
                            break;
                    }
                    // Facing is computed after the x is placed, so the enemy faces the player from
                    // its entry spot.
                    if (posX > game.player.posX) {
                        direction = 0;
                    } else {
                        direction = 1;
                    }
                    // State 8 does not advance subFrame at the bottom, so subFrame is left alone for
                    // it.
                    if (state != 8) {
                        subFrame = -1;
                        break;
                    }
                    break;
                case 8:
                    // The charge moves 12 px per tick. The enemy is removed once it passes 20 px
                    // beyond the view edge it is heading for; otherwise it tests a hit each tick
                    // with attack box 2.
                    switch (direction) {
                        case 0:
                            stepX = -12;
                            translate(stepX, 0, 0);
                            if (posX + 20 + tables.objectSize[kind][0] < game.cameraX) {
                                state = -1;
                                break;
                            }
                            break;
                        case 1:
                            stepX = 12;
                            translate(stepX, 0, 0);
                            if (posX - 20 > game.cameraX + 176) {
                                state = -1;
                                break;
                            }
                            break;
                    }
                    if (state != -1) {
                        game.tryHitPlayerFromSide(getAttackRect(2), posZ, getBounds(2));
                        break;
                    }
                    break;
                case 9:
                    // Hits land only on frames flagged 1: row 0 of triggerFrames for state 9, row 1
                    // for state 10.
                    if (tables.triggerFrames[kind][0][subFrame] == 1) {
                        game.tryHitPlayerFromSide(getHurtRect(0), posZ, getBounds(0));
                        break;
                    }
                    break;
                case 10:
                    if (tables.triggerFrames[kind][1][subFrame] == 1) {
                        game.tryHitPlayerFromSide(getHurtRect(1), posZ, getBounds(1));
                    }
                    break;
            }
        }
        if (state != 8) {
            subFrame++;
        }
    }

    /**
     * Spawns only on frames flagged in triggerFrames[kind][triggerRow]. Facing left, the shot starts
     * at x - 15. Facing right it starts at x + 25 (type 9) or x + 30 (type 10); for example x 100
     * gives 130 for type 10.
     */
    private void fireShot(int shotType, int triggerRow) {
        // shotX first holds the right-facing offset and is then replaced by the absolute spawn x.
        int shotX = 0;
        switch (shotType) {
            case 9:
                shotX = 25;
                break;
            case 10:
                shotX = 30;
                break;
        }
        if (tables.triggerFrames[kind][triggerRow][subFrame] == 1) {
            int slot = game.findFreeSlot(game.sparks);
            if (slot != -1) {
                if (direction == 0) {
                    shotX = posX - 15;
                } else {
                    shotX = posX + shotX;
                }
                game.sparks[slot].init(slot, shotX, posY, posZ, shotType, 0);
                game.sparks[slot].initMover(10, 20, direction, kind);
                // The shot's targetIndex takes this enemy's start value.
                game.sparks[slot].targetIndex = start;
            }
        }
    }

    /**
     * routeCursors[routeIndex] is the cursor into the route. A route of length 6 has 3 moves, and
     * step 1 reads state routes[r][1] and code routes[r][4]. nextMoveCode must run before the
     * cursor is incremented. Once all moves are used, the enemy stays idle.
     */
    public void planNextMove() {
        // first half of a route holds states, second half the matching move codes
        int maxMoves = tables.routes[routeIndex].length >> 1;
        // Only an idle enemy takes a new step, and subFrame 0 restarts whichever animation
        // results.
        switch (state) {
            case 0:
                if (game.routeCursors[routeIndex] < maxMoves) {
                    // The cursor check above means nextMoveCode returns a route state here, never
                    // -1.
                    state = nextMoveCode();
                    moveCode = tables.routes[routeIndex][maxMoves + game.routeCursors[routeIndex]];
                    // For example, code 3 gives direction 1, and tryMove then moves z by -1 each
                    // tick.
                    direction = axisOf(moveCode);
                    game.routeCursors[routeIndex]++;
                } else {
                    setAction(0);
                }
                subFrame = 0;
                break;
        }
    }

    /**
     * Even codes map to direction 0 and odd codes to 1. This matches tryMove, where code 0 walks
     * -2 px and code 1 walks +2 px in x. Any other code gives -1.
     */
    private byte axisOf(byte moveCode) {
        switch (moveCode) {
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

    /**
     * In state 1 this sets a fixed step from moveCode, 2 px in x or 1 px in z. It moves only if
     * the new spot passes game.isInsideView with this kind's size, so a scripted enemy stops at
     * the view edge.
     */
    private final void tryMove() {
        stepY = 0;
        stepX = 0;
        switch (state) {
            case 1:
                switch (moveCode) {
                    case 0:
                        stepX = -2;
                        break;
                    case 1:
                        stepX = 2;
                        break;
                    case 2:
                    case 3:
                        stepY = -1;
                        break;
                    case 4:
                    case 5:
                        stepY = 1;
                        break;
                }
                if (game.isInsideView(posX + stepX, 0, posZ + stepY,
                        tables.objectSize[kind][0],
                        tables.objectSize[kind][1])) {
                    translate(stepX, 0, stepY);
                }
                break;
        }
    }

    /**
     * Returns the route entry at the cursor, which lies in the first half where the states are.
     * Once the cursor reaches the half point, it returns -1.
     */
    private final int nextMoveCode() {
        if (game.routeCursors[routeIndex] < tables.routes[routeIndex].length >> 1) {
            return tables.routes[routeIndex][game.routeCursors[routeIndex]];
        }
        return -1;
    }

    /**
     * Free AI decision, made when idle ends. Each aiMode sets stepX and stepY as a distance
     * divided by the walk animation's frame count, and clampStep turns that into either the cap or
     * 1. Negative steps are negated, clamped and negated back. Nonzero steps start a state from
     * nextStates at a random index 0 to 9; zero steps go to pickRandomMove.
     */
    private final void chooseMove() {
        int cellSize = 40;
        int range = 10;
        int offsetZ = 5;
        int animFrames = tables.frameCounts[kind][1].length;
        stepY = 0;
        stepX = 0;
        // With difficulty 1 the cap is 4. A 60 px gap over 6 walk frames gives 10, clamped to 4; a
        // 12 px gap gives 2, clamped to 1.
        int jitter = 3 + difficulty;
        switch (aiMode) {
            // Mode 0 closes in on both axes, and mirrorOffsets then points the steps at the
            // player.
            case 0:
                updateFacing();
                int gap = Math.abs(getScreenX() - game.player.getScreenX());
                // The x reach uses this kind's width when the enemy is left of the player, and
                // kind 0's width when it is right of or level with the player.
                if ((posX < game.player.posX && gap > tables.objectSize[kind][0])
                        || (posX >= game.player.posX && gap > tables.objectSize[0][0])) {
                    if (gap > tables.objectSize[0][0]) {
                        stepX = gap / animFrames;
                        stepX = clampStep(stepX, jitter);
                    }
                }
                if (Math.abs(posZ - game.player.posZ) > offsetZ) {
                    stepY = Math.abs(posZ - game.player.posZ) / animFrames;
                    stepY = clampStep(stepY, jitter);
                }
                mirrorOffsets();
                break;
            // Mode 1 faces the player when near. If both face the same way and the enemy is behind
            // the player, it follows. Within 10 in z it steps off in z; otherwise it lines up 40
            // px from the player in x.
            case 1:
                if (isPlayerNear()) {
                    updateFacing();
                } else if (direction == game.player.direction) {
                    if ((direction == 0 && posX > game.player.posX) || (direction == 1 && posX < game.player.posX)) {
                        if (Math.abs(posX - game.player.posX) >= cellSize) {
                            stepX = Math.abs(posX - game.player.posX) / animFrames;
                        }
                        if (Math.abs(posZ - game.player.posZ) > offsetZ) {
                            stepY = Math.abs(posZ - game.player.posZ) / animFrames;
                        }
                        stepX = clampStep(stepX, jitter);
                        stepY = clampStep(stepY, jitter);
                        mirrorOffsets();
                    } else {
                        updateFacing();
                    }
                } else if (Math.abs(posZ - game.player.posZ) <= range) {
                    // With player z 50 and 5 frames, -(50 - 10) / 5 = -8, clamped to -3 with cap
                    // 3. At player z 15 or less the step turns positive instead. From the larger-z
                    // side it is positive, unless the player is within 25 of this level's
                    // levelFloors entry.
                    if (posZ < game.player.posZ) {
                        stepY = -(game.player.posZ - range) / animFrames;
                        stepY = -clampStep(-stepY, jitter);
                        if (game.player.posZ <= 15) {
                            stepY = (game.player.posZ + range) / animFrames;
                            stepY = clampStep(stepY, jitter);
                        }
                    } else {
                        stepY = (game.player.posZ + range) / animFrames;
                        stepY = clampStep(stepY, jitter);
                        if (tables.levelFloors[game.currentLevel] - game.player.posZ <= 25) {
                            stepY = -(game.player.posZ - range) / animFrames;
                            stepY = -clampStep(-stepY, jitter);
                        }
                    }
                } else if (posX <= game.player.posX - 40 || direction != 0) {
                    if (posX < game.player.posX + 40 && direction == 1) {
                        stepX = (game.player.posX + 40 - posX) / animFrames;
                        stepX = clampStep(stepX, jitter);
                    } else {
                        updateFacing();
                    }
                } else {
                    // With posX 200, player x 100 and 5 frames, -(200 - 60) / 5 = -28, clamped to
                    // -3 with cap 3, walking left toward player x - 40.
                    stepX = -(posX - (game.player.posX - 40)) / animFrames;
                    stepX = -clampStep(-stepX, jitter);
                }
                break;
            case 2:
                // Mode 2 first pulls the enemy back into the view if it is off either side. The
                // branch chosen below may replace that stepX.
                if (game.screenX(posX) < 0) {
                    updateFacing();
                    stepX = (game.cameraX - posX) / animFrames;
                    stepX = clampStep(stepX, jitter);
                } else if (game.screenX(posX) > 176) {
                    updateFacing();
                    stepX = -(posX - game.player.posX) / animFrames;
                    stepX = -clampStep(-stepX, jitter);
                }
                // Within 20 px of the player in x, the enemy turns the way the player faces and
                // moves to 40 px past the player on that side.
                if (posX > game.player.posX - cellSize / 2 && posX < game.player.posX + cellSize / 2) {
                    if (game.player.direction == 0) {
                        direction = 0;
                        stepX = -(posX - (game.player.posX - cellSize)) / animFrames;
                        stepX = -clampStep(-stepX, jitter);
                    } else {
                        direction = 1;
                        stepX = (game.player.posX + cellSize - posX) / animFrames;
                        stepX = clampStep(stepX, jitter);
                    }
                } else if (Math.abs(posZ - game.player.posZ) > offsetZ) {
                    updateFacing();
                    if (posZ > game.player.posZ) {
                        stepY = -(posZ - game.player.posZ) / animFrames;
                        stepY = -clampStep(-stepY, jitter);
                    } else {
                        stepY = (game.player.posZ - posZ) / animFrames;
                        stepY = clampStep(stepY, jitter);
                    }
                } else if (Math.abs(posX - game.player.posX) > cellSize + 80) {
                    updateFacing();
                    if (posX > game.player.posX) {
                        stepX = -(posX - game.player.posX) / animFrames;
                        stepX = -clampStep(-stepX, jitter);
                    } else {
                        stepX = (game.player.posX - posX) / animFrames;
                        stepX = clampStep(stepX, jitter);
                    }
                } else {
                    updateFacing();
                }
                break;
            case 3:
                // Mode 3 sets a 6 px step along its facing, so with direction 0 or 1 the steps are
                // nonzero and a nextStates state follows.
                switch (direction) {
                    case 0:
                        stepX = -6;
                        break;
                    case 1:
                        stepX = 6;
                        break;
                }
                subFrame = 0;
                break;
        }
        if (state != 8) {
            if (stepX == 0 && stepY == 0) {
                pickRandomMove();
            } else {
                state = tables.nextStates[kind][Math.abs(tables.nextRandom()) % 10];
                subFrame = 0;
            }
        }
    }

    // returns the cap when the step exceeds it, otherwise 1
    private final int clampStep(int step, int max) {
        // For example, with cap 3, step 10 gives 3, step 2 gives 1, and step 0 also gives 1.
        if (step > max) {
            return max;
        }
        return 1;
    }

    private final void mirrorOffsets() {
        // Steps arrive as magnitudes, and a sign flip points each one toward the player. With the
        // enemy at x 150 and the player at 100, stepX 3 becomes -3.
        if (posX > game.player.posX) {
            stepX = -stepX;
        }
        if (posZ > game.player.posZ) {
            stepY = -stepY;
        }
    }

    private final void pickRandomMove() {
        // Nothing is chosen while the player is in state 5 or 6. subFrame is left at the animation
        // end, so the choice is retried next tick.
        if (game.player.state != 5 && game.player.state != 6) {
            try {
                // Away from the player the state stays 0 and only subFrame resets, so the idle
                // animation plays again before the next choice.
                if (isPlayerNear()) {
                    // attackStates has one row per kind and aiMode, and the random index 0 to 9
                    // picks an entry.
                    state = tables.attackStates[kind][aiMode][Math.abs(tables.nextRandom()) % 10];
                }
                subFrame = 0;
            } catch (Exception ex) {
                System.out.println("error is ackactor " + ex);
            }
        }
    }

    private final boolean isPlayerNear() {
        // Near means an x gap within the same widths chooseMove mode 0 uses, and a z gap within 5.
        // Mode 2 adds 80 px to the x reach, and any other aiMode returns false.
        int extraRange = 80;
        int threshold = 5;
        int gap = Math.abs(getScreenX() - game.player.getScreenX());
        switch (aiMode) {
            case 0:
            case 1:
                if ((posX < game.player.posX && gap <= tables.objectSize[kind][0])
                        || (posX >= game.player.posX && gap <= tables.objectSize[0][0])) {
                    if (Math.abs(posZ - game.player.posZ) <= threshold) {
                        return true;
                    }
                }
                break;
            case 2:
                if ((posX < game.player.posX && gap <= tables.objectSize[kind][0] + extraRange)
                        || (posX >= game.player.posX && gap <= tables.objectSize[0][0] + extraRange)) {
                    if (Math.abs(posZ - game.player.posZ) <= threshold) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * subFrame selects which frameCounts[8] sequence plays, and effectIndex wraps to 0 at its end.
     */
    private final void advanceAnimation() {
        try {
            if (effectIndex == tables.frameCounts[8][subFrame].length) {
                effectIndex = 0;
            }
            // render draws effectFrame with drawEffect while state is 8.
            effectFrame = tables.frameCounts[8][subFrame][effectIndex];
            effectIndex++;
        } catch (Exception ex) {
            System.out.println("enemy motoUpdate: " + ex + "motoFrame: " + effectFrame + " motoNextFrame: " + effectIndex + " nextFrame: " + subFrame);
        }
    }

    private final void updateFacing() {
        // Direction is 0 when the enemy is right of the player and 1 otherwise, so it faces the
        // player; equal x gives 1.
        if (posX > game.player.posX) {
            direction = 0;
        } else {
            direction = 1;
        }
    }

    /**
     * id -1 draws a 38 px bar at the top; any other id draws a 120 px bar near the bottom. Life
     * 5 of maxHealth 10 with len 38 fills 19 px. maxHealth must not be 0.
     */
    public void drawGauge(Graphics g, int id) {
        int ex;
        int ey;
        int len;
        if (id == -1) {
            len = 38;
            ex = 117;
            ey = 2;
        } else {
            len = 120;
            ex = 30;
            ey = 190;
        }
        // The clip is reset to the full 176 by 204 area before drawing.
        g.setClip(0, 0, 176, 204);
        g.setColor(0);
        g.drawLine(ex, ey, ex + len, ey);
        g.setColor(14163968);
        // A full-length background bar is drawn first, then the fill scaled to life over
        // maxHealth, then an outline 1 px outside both.
        g.fillRect(ex, ey + 1, len, 4);
        g.setColor(16308256);
        g.fillRect(ex, ey + 1, life * len / maxHealth, 4);
        g.setColor(16777215);
        g.drawRect(ex - 1, ey - 1, len + 1, 6);
        if (id == -1) {
            // The portrait uses kind - 1 as its frame index. It sits right of the top bar, or
            // above and to the left of the bottom bar.
            tables.drawFrame(g, this.kind - 1, ex + len + 1, 0, 1, 18, GameData.gaugeFrameSet);
        } else {
            tables.drawFrame(g, this.kind - 1, ex - 22, ey - 12, 0, 18, GameData.gaugeFrameSet);
        }
    }

    /**
     * Sets where drawBloodFrame draws. Facing left, x is screen x + 13; facing right, it is screen
     * x + 5. For screen x 50 facing left this gives 63. y is posZ + posY + offsetY + 7.
     */
    public final void updateLabelPos(int offsetY) {
        if (direction == 0) {
            labelX = game.screenX(posX) + 38 - 25;
        } else {
            labelX = game.screenX(posX) + 5;
        }
        labelY = posZ + posY + offsetY + 7;
    }

    private void drawWeapon(Graphics g, int off) {
        // armOffsets holds x,y pairs: type 2 uses pair 2, type 3 uses pair 4, and all others use
        // pair 0.
        int armIndex = 0;
        if (kind == 2) {
            armIndex = 2;
        } else if (kind == 3) {
            armIndex = 4;
        }
        int sx;
        // Facing left, the arm x is mirrored as screen x + 38 - armX - 15. With screen x 60 and
        // arm x 10, it is 70 facing right and 73 facing left.
        if (direction == 1) {
            sx = game.screenX(posX) + tables.armOffsets[armIndex];
        } else {
            sx = game.screenX(posX) + 38 - tables.armOffsets[armIndex] - 15;
        }
        int sy = posZ + posY + tables.armOffsets[armIndex + 1] + off;
        tables.drawFrame(g, 0, sx, sy, direction, 7, tables.iconSheet);
    }

    public void render(Graphics g) {
        // Nothing is drawn unless active is set and the box, widened by 10 px on each side, passes
        // hitTest. This is how the state-6 blink hides the enemy.
        if (tables.hitTest(game.screenX(posX - 10), posZ, tables.objectSize[kind][0] + 20, tables.objectSize[kind][1]) && active) {
            // Layers are drawn in order: ground mark, the state-8 effect, the body, then the
            // weapon while subFrame is 1 in state 2.
            drawBloodPool(g, game.screenX(posX) + tables.drawOffsets[kind][0], posZ + tables.screenOffset + tables.drawOffsets[kind][1], tables.drawOffsets[kind][2], tables.drawOffsets[kind][3]);
            if (state == 8) {
                tables.drawEffect(g, effectFrame, posX, posZ + posY, direction);
            }
            tables.drawActorSprite(g, kind, animFrame, posX, posY + posZ, direction);
            if (state == 2 && subFrame == 1) {
                drawWeapon(g, tables.screenOffset);
            }
            // && binds first, so the label moves during all of state 4 but only at frameIndex 0 in
            // state 5.
            if (state == 4 || state == 5 && frameIndex == 0) {
                updateLabelPos(tables.screenOffset);
            }
            // frameIndex 0, set when state 5 starts, begins this overlay; -1 hides it.
            if (frameIndex != -1) {
                drawBloodFrame(g, labelX, labelY, frameIndex, direction);
            }
            if (state == 4 || state == 5 || state == 6) {
                // The top gauge shows in states 4 to 6, except when gameMode is 9.
                if (game.gameMode != 9) {
                    drawGauge(g, -1);
                }
            }
        }
    }
}
