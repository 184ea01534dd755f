/*
 * Runs a timed maze game on a canvas, where a player sprite eats every dot of a level while
 * randomly walking monsters roam, and teleports and three timed pickups change the rules. onLoad
 * loads the images and melodies once, start launches a thread whose run loop acts on state, and
 * stop ends that loop; keyPressed only sets the player's heading or a quit flag for the next tick
 * to read. For each level, loadLevel parses a text resource into the mapCells grid and the sprite
 * lists and draws the dots and walls into mapImage. Each playing tick moves monsters and player,
 * applies pickups and collisions, counts down timers and repaints. paint copies either the
 * offscreen buffer for splash screens or mapImage at the camera offset plus a HUD line with time
 * and score.
 */
package app.ui.sprite;

import app.game.core.engine.AppCore;
import app.game.core.engine.ui.GameCanvas;
import app.game.core.engine.ui.LoadProgress;

import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends GameCanvas and runs its own game thread; midlet, inherited from the superclass, is used
 * for ending the game and for unlock checks.
 */
public class MazeGame extends GameCanvas implements Runnable
{
    /**
     * The game's states and the codes of the map's cells.
     */
    static final int STATE_LOADING = 1;
    static final int STATE_LEVEL_START = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_GAME_OVER = 4;
    static final int STATE_LEVEL_CLEAR = 5;
    static final int STATE_INTRO = 6;
    static final int CELL_EMPTY = 0;
    static final int CELL_WALL = 1;
    static final int CELL_DOT = 2;
    static final int CELL_TELEPORT = 3;
    static final int CELL_BOMB = 4;
    static final int CELL_BEER = 5;
    static final int CELL_STOP = 6;
    static final int MONSTER_FRAMES = 5;
    static final int PLAYER_FRAMES = 5;
    /**
     * Screen sizes start at 101 by 80, but the constructor replaces them with the canvas size;
     * being static, they hold the values set by the last instance built.
     */
    static int screenWidth = 101;
    /**
     * First pixel row of the 10-pixel HUD strip at the bottom; the map is clipped to, and the
     * camera centred in, the area above it.
     */
    static int hudTop = 70;
    static int screenHeight = 80;
    boolean running;
    Display display;
    Thread gameThread;
    Random random;
    Graphics screenGraphics;
    Graphics mapGraphics;
    Graphics offscreenGraphics;
    Font font;
    NumberFont scoreText;
    Image mapImage;
    Image offscreenImage;
    Image unusedImage;
    Image bombImage;
    Image bombImageAlt;
    Image beerImage;
    Image stopImage;
    Image cookieImage;
    Image teleportImage0;
    Image teleportImage1;
    Image teleportImage2;
    Image teleportImage3;
    Image alienImage0;
    Image alienImage1;
    Image alienImage2;
    Melody teleportMelody;
    Melody caughtMelody;
    Melody monsterScoredMelody;
    Melody beerMelody;
    Melody stopMelody;
    Melody bombMelody;
    Vector teleports;
    Vector monsters;
    Vector cookies;
    Vector beers;
    Vector bombs;
    Vector stops;
    TileStrip player;
    TileStrip bombSprite;
    boolean unusedFlag;
    boolean music;
    boolean quitRequested;
    long lastInputTime;
    long startTime;
    int state;
    int unusedA;
    /**
     * Pixel offset at which paint draws mapImage, set only by centerCamera; zero or negative on an
     * axis where the map is larger than the view.
     */
    int cameraX;
    int cameraY;
    int mapWidth;
    int mapHeight;
    int keyHeldLeft;
    int keyHeldRight;
    int keyHeldUp;
    int keyHeldDown;
    /**
     * Dots still on the map; the level is cleared when this reaches 0.
     */
    int dotsLeft;
    /**
     * Ticks left after being caught; while above 0 the player is not redrawn, ignores steering and
     * cannot be caught again.
     */
    int playerFrozenTicks;
    int stepCount;
    /**
     * Power-up timers in ticks: pickups add to them and each playing tick takes one off until 0.
     */
    int beerTicks;
    int stopTicks;
    int bombTicks;
    boolean justTeleported;
    /**
     * Set by any key press and cleared on game over, quit and resume; start reads it to choose
     * between resuming and a new game.
     */
    boolean inputHeld;
    long pauseStartTime;
    long unusedB;
    long unusedC;
    long unusedD;
    long unusedE;
    long unusedF;
    long unusedG;
    long unusedH;
    long unusedI;
    long unusedJ;
    /**
     * Cell codes indexed [x][y], sized by loadLevel from the map rows.
     */
    byte[][] mapCells;
    byte[][] moveTable;
    int score;
    int frameCounter;
    /**
     * Current level number, starting at 1, which also scales the level-clear bonus; set to 0 when
     * the unlock request in run is refused.
     */
    int multiplier;
    int unusedK;
    /**
     * Seconds left on the level clock, recomputed every tick from levelEndTime and shown in the
     * HUD.
     */
    int secondsLeft;
    int unusedL;
    /**
     * Absolute time in milliseconds at which the level runs out; start and run push it later to
     * leave out pauses and unlock dialogs.
     */
    long levelEndTime;
    /**
     * Counts playing ticks; its remainders set how often monsters turn, sprites animate, the HUD
     * clears and the warning beeps sound.
     */
    int tickCount;
    /**
     * Sixteen wall tiles indexed by which of the four neighbouring cells are walls, as chosen in
     * loadLevel.
     */
    Vector wallImages;
    Image levelImage;

    /**
     * Sets up lists and counters, the direction table, the offscreen buffer and the level splash
     * image, then takes the real screen size from the canvas.
     */
    MazeGame(GameApp app)
    {
        super(app);
        teleports = new Vector();
        monsters = new Vector();
        cookies = new Vector();
        beers = new Vector();
        bombs = new Vector();
        stops = new Vector();
        unusedFlag = true;
        music = true;
        quitRequested = false;
        lastInputTime = 0L;
        state = 0;
        unusedA = 0;
        cameraX = 0;
        cameraY = 0;
        mapWidth = 0;
        mapHeight = 0;
        keyHeldLeft = 0;
        keyHeldRight = 0;
        keyHeldUp = 0;
        keyHeldDown = 0;
        dotsLeft = 0;
        playerFrozenTicks = 0;
        stepCount = 0;
        beerTicks = 0;
        stopTicks = 0;
        bombTicks = 0;
        justTeleported = false;
        inputHeld = false;
        pauseStartTime = 0L;
        unusedB = 0L;
        unusedC = 0L;
        unusedD = 0L;
        unusedE = 0L;
        unusedF = 0L;
        unusedG = 0L;
        unusedH = 0L;
        unusedI = 0L;
        unusedJ = 0L;
        score = 0;
        frameCounter = 0;
        multiplier = 1;
        unusedK = 0;
        secondsLeft = -1;
        unusedL = -1;
        tickCount = 0;
        wallImages = new Vector();
        running = true;
        gameThread = null;
        display = Display.getDisplay(app);
        // Seeded with the current time, so each run gets a different sequence of monster turns and
        // teleport targets.
        random = new Random(System.currentTimeMillis());
        state = STATE_LOADING;
        // rows 0 and 1: x and y step per direction, row 2: opposite direction
        moveTable = new byte[3][4];
        moveTable[0][0] = 0;
        moveTable[1][0] = -1;
        moveTable[0][1] = 1;
        moveTable[1][1] = 0;
        moveTable[0][2] = 0;
        moveTable[1][2] = 1;
        moveTable[0][3] = -1;
        moveTable[1][3] = 0;
        moveTable[2][0] = 2;
        moveTable[2][1] = 3;
        moveTable[2][2] = 0;
        moveTable[2][3] = 1;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The offscreen buffer holds full-screen pictures (intro, level splash, game over) that
        // paint copies in the non-playing states.
        offscreenImage = Image.createImage(101, 80);
        offscreenGraphics = offscreenImage.getGraphics();
        // A failed load is ignored and leaves levelImage unset.
        try
        {
            levelImage = Image.createImage("/img/level.png");
        }
        catch(Exception e)
        {
        }
        // Reserves the bottom 10 pixels of the canvas for the HUD; a height of 80 gives hudTop 70,
        // the value loadLevel checks when placing the level number.
        hudTop = getHeight() - 10;
        screenHeight = hudTop + 10;
        screenWidth = getWidth();
    }

    /**
     * Loads every image and melody, reporting progress from 10 to 90 while state is STATE_INTRO,
     * and ends in STATE_LOADING with the offscreen buffer filled with one colour.
     */
    void loadAssets(LoadProgress progress)
    {
        state = STATE_INTRO;
        progress.setProgress(10);
        Image image = null;
        // Wall tiles are loaded as numbers 0 to 15 to match wallIndex in loadLevel; a failed load
        // adds the previous image again (or null for the first), so the list always holds 16
        // entries.
        for (int i = 0; i < 16; i++)
        {
            try
            {
                image = Image.createImage(new StringBuffer(
                        "/img/sprite_wall_").append(i).append(".png").toString());
            }
            catch(Exception e)
            {
            }
            wallImages.addElement(image);
        }
        // An exception anywhere in this block skips the rest of its loads, leaving later images
        // and melodies null.
        try
        {
            progress.setProgress(20);
            scoreText = new NumberFont("/img/sprite_score.png");
            beerImage = Image.createImage("/img/sprite_beer.png");
            stopImage = Image.createImage("/img/sprite_stop.png");
            cookieImage = Image.createImage("/img/sprite_cookie_0.png");
            teleportImage0 = Image.createImage("/img/sprite_teleport_0.png");
            teleportImage1 = Image.createImage("/img/sprite_teleport_1.png");
            progress.setProgress(50);
            teleportImage2 = Image.createImage("/img/sprite_teleport_2.png");
            teleportImage3 = Image.createImage("/img/sprite_teleport_3.png");
            alienImage0 = Image.createImage("/img/sprite_alien_0.png");
            progress.setProgress(60);
            alienImage1 = Image.createImage("/img/sprite_alien_1.png");
            alienImage2 = Image.createImage("/img/sprite_alien_2.png");
            bombImage = Image.createImage("/img/sprite_bomb_0.png");
            bombImageAlt = Image.createImage("/img/sprite_bomb_1.png");
            // bombSprite serves only the HUD icon in paint, which picks its frame directly.
            bombSprite = new TileStrip(this, bombImage);
            bombSprite.addFrame(bombImageAlt);
            bombSprite.ticksPerFrame = 0;
            progress.setProgress(70);
            // Eight player frames, two per direction in moveTable order (up, right, down, left),
            // so direction d uses frames 2d and 2d+1.
            player = new TileStrip(this, Image.createImage(
                    "/img/sprite_mon_u0.png"));
            player.addFrame(Image.createImage("/img/sprite_mon_u1.png"));
            player.addFrame(Image.createImage("/img/sprite_mon_r0.png"));
            player.addFrame(Image.createImage("/img/sprite_mon_r1.png"));
            player.addFrame(Image.createImage("/img/sprite_mon_d0.png"));
            progress.setProgress(80);
            player.addFrame(Image.createImage("/img/sprite_mon_d1.png"));
            player.addFrame(Image.createImage("/img/sprite_mon_l0.png"));
            player.addFrame(Image.createImage("/img/sprite_mon_l1.png"));
            // Starts on the right-facing pair, frames 2 and 3.
            player.frameIndex = 2;
            player.firstFrame = 2;
            player.lastFrame = 3;
            player.ticksPerFrame = 1;
            // One composer builds all six melodies in turn; resetMelody before each one keeps
            // notes from carrying into the next.
            MelodyComposer composer = new MelodyComposer();
            composer.resetMelody();
            composer.setBPM(1000);
            composer.appendNote(36, 3);
            composer.appendNote(40, 3);
            composer.appendNote(43, 3);
            composer.appendNote(43, 3);
            composer.appendNote(48, 2);
            teleportMelody = composer.getMelody();
            composer.resetMelody();
            composer.setBPM(800);
            composer.appendNote(36, 2);
            composer.appendNote(36, 2);
            composer.appendNote(38, 3);
            composer.appendNote(36, 3);
            composer.appendNote(38, 3);
            composer.appendNote(41, 3);
            composer.appendNote(45, 1);
            monsterScoredMelody = composer.getMelody();
            progress.setProgress(90);
            composer.resetMelody();
            composer.setBPM(500);
            composer.appendNote(38, 2);
            composer.appendNote(38, 2);
            composer.appendNote(35, 2);
            composer.appendNote(31, 2);
            composer.appendNote(28, 1);
            caughtMelody = composer.getMelody();
            composer.resetMelody();
            composer.setBPM(600);
            composer.appendNote(28, 2);
            composer.appendNote(31, 2);
            composer.appendNote(36, 2);
            bombMelody = composer.getMelody();
            composer.resetMelody();
            composer.setBPM(500);
            composer.appendNote(31, 2);
            composer.appendNote(31, 2);
            composer.appendNote(28, 2);
            composer.appendNote(21, 1);
            beerMelody = composer.getMelody();
            composer.resetMelody();
            composer.setBPM(400);
            composer.appendNote(31, 2);
            composer.appendNote(31, 1);
            stopMelody = composer.getMelody();
            System.gc();
        }
        catch(Exception e)
        {
        }
        offscreenGraphics.setColor(16777215);
        offscreenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        state = STATE_LOADING;
    }

    public int getScore()
    {
        return score;
    }

    /**
     * Waits for any earlier game thread to finish, since run sets gameThread to null on exit, then
     * starts a new one.
     */
    public void start()
    {
        try
        {
            while (gameThread != null)
                Thread.sleep(100L);
            if (inputHeld)
            {
                // Resuming after a key press: the time since stop() is added to levelEndTime,
                // so the pause does not use up level time. Otherwise a new game starts at level 1
                // through STATE_LEVEL_START.
                lastInputTime = (System.currentTimeMillis() - lastInputTime);
                levelEndTime += lastInputTime;
                state = STATE_PLAYING;
                inputHeld = false;
            }
            else
            {
                // A new game begins with multiplier 1, the first level, loaded by the
                // STATE_LEVEL_START branch of run.
                pauseStartTime = System.currentTimeMillis();
                multiplier = 1;
                state = STATE_LEVEL_START;
            }
            running = true;
            // startTime anchors the 30-second unlock check in run.
            startTime = System.currentTimeMillis();
            gameThread = new Thread(this);
            gameThread.start();
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
    }

    /**
     * Makes run leave its loop after the current pass; state -1 matches no branch in run or paint,
     * and lastInputTime records when play stopped so start can add the pause to levelEndTime.
     */
    public void stop()
    {
        state = -1;
        running = false;
        lastInputTime = System.currentTimeMillis();
    }

    /**
     * scoreText serves as the loaded marker, so assets load only on the first call; score and time
     * reset on every call.
     */
    public void onLoad(LoadProgress progress)
    {
        if (scoreText == null)
            loadAssets(progress);
        score = 0;
        frameCounter = 0;
        secondsLeft = 0;
        inputHeld = false;
    }

    /**
     * Clears score and HUD time when run quits the game.
     */
    void resetLevelState()
    {
        score = 0;
        frameCounter = 0;
        secondsLeft = 0;
    }

    /**
     * Each pass of the loop handles a pending quit, then the unlock check, then the branch for the
     * current state; only STATE_PLAYING does a full game tick with its own frame timing.
     */
    public void run()
    {
        // Target length of a playing tick in milliseconds.
        long frameTime = 200L;
        while (running)
        {
            if (quitRequested)
            {
                quitRequested = false;
                // endGame runs before gameThread is cleared, so a start waiting on the thread
                // keeps waiting until this point.
                midlet.endGame();
                gameThread = null;
                resetLevelState();
                return;
            }
            // after 30 seconds level 1 must be unlocked; time spent asking is not counted
            if ((System.currentTimeMillis() > startTime + 30000L) && (!((AppCore)midlet).isUnlocked(1)))
            {
                long checkStart = System.currentTimeMillis();
                if (!((AppCore)midlet).requestUnlock(1))
                {
                    multiplier = 0;
                    quitRequested = true;
                }
                else
                    levelEndTime += System.currentTimeMillis() - checkStart;
            }
            // Loading and intro states only idle in 100 ms steps.
            if (state == STATE_LOADING)
                pause(100);
            if (state == STATE_INTRO)
                pause(100);
            if (state == STATE_LEVEL_START)
            {
                // loadLevel returns early with quitRequested set when the level is locked; state
                // then stays STATE_LEVEL_START and the next pass quits.
                loadLevel(multiplier);
                if (!quitRequested)
                    state = STATE_PLAYING;
            }
            // Game over keeps repainting the gameover picture until a key press sets
            // quitRequested.
            if (state == STATE_GAME_OVER)
            {
                repaint();
                pause(100);
            }
            if (state == STATE_PLAYING)
            {
                long tickStart = System.currentTimeMillis();
                tickCount += 1;
                int cookieX = -1;
                int cookieY = -1;
                // Each monster is checked for a hit both before and after its step, so the player
                // stepping onto a monster and a monster stepping onto the player are both caught.
                for (int m = 0; m < monsters.size(); m++)
                {
                    TileStrip monster = (TileStrip)monsters.elementAt(m);
                    collideWithPlayer(monster);
                    int distance = Math.abs(player.cellX - monster.cellX) + Math.abs(player.cellY - monster.cellY);
                    int moving = 0;
                    // Monsters move only when moveDelay has reached 0 and stopTicks is not
                    // running.
                    if ((monster.moveDelay == 0) && (stopTicks == 0))
                    {
                        // Every fifth tick a monster picks a random heading; the loop below then
                        // turns it clockwise (direction + 1, wrapping 3 to 0) until the next cell
                        // is not a wall.
                        if (tickCount % 5 == 0)
                            monster.direction = randomInt(4);
                        while (mapCells[(monster.cellX + moveTable[0][monster.direction])][(monster.cellY + moveTable[1][monster.direction])] == CELL_WALL)
                        {
                            monster.direction += 1;
                            if (monster.direction == 4)
                                monster.direction = 0;
                        }
                        moving = 1;
                    }
                    else
                    {
                        // A waiting monster counts down its delay but still redraws, so its
                        // animation keeps running while it stands still.
                        if (monster.moveDelay > 0)
                            monster.moveDelay -= 1;
                        monster.redraw();
                    }
                    if (moving != 0)
                    {
                        // The dot position is saved before the step, and the dot image is drawn
                        // again on mapImage at the cell just left, so a dot a monster crossed
                        // stays visible.
                        cookieX = -1;
                        if (mapCells[monster.cellX][monster.cellY] == CELL_DOT)
                        {
                            cookieX = monster.cellX * 5;
                            cookieY = monster.cellY * 5;
                        }
                        monster.cellX += moveTable[0][monster.direction];
                        monster.cellY += moveTable[1][monster.direction];
                        monster.moveTo(monster.cellX * 5, monster.cellY * 5);
                        if (cookieX > -1)
                            mapGraphics.drawImage(cookieImage, cookieX, cookieY, 0);
                        // While bombTicks runs, monsters wait 4 ticks between steps instead of 1.
                        if (bombTicks > 0)
                            monster.moveDelay = 4;
                        else
                            monster.moveDelay = 1;
                        collideWithPlayer(monster);
                    }
                }
                // The pressed direction is tried first; if a wall blocks it, the player keeps
                // going in the last direction actually taken, so a turn pressed early waits for
                // the opening; if both are blocked the player stops.
                if (player.direction > -1)
                {
                    if (mapCells[(player.cellX + moveTable[0][player.direction])][(player.cellY + moveTable[1][player.direction])] != CELL_WALL)
                    {
                        player.cellX += moveTable[0][player.direction];
                        player.cellY += moveTable[1][player.direction];
                        player.moveTo(player.cellX * 5, player.cellY * 5);
                        justTeleported = false;
                        stepCount += 1;
                        player.lastDirection = player.direction;
                        // The animation switches to the frame pair 2d, 2d+1 only when the heading
                        // changes, so the walk cycle is not restarted every step; moving down (2)
                        // uses frames 4 and 5.
                        if (player.firstFrame != 2 * player.direction)
                        {
                            player.frameIndex = (2 * player.direction);
                            player.firstFrame = (2 * player.direction);
                            player.lastFrame = (1 + 2 * player.direction);
                        }
                    }
                    else if (mapCells[(player.cellX + moveTable[0][player.lastDirection])][(player.cellY + moveTable[1][player.lastDirection])] != CELL_WALL)
                    {
                        player.cellX += moveTable[0][player.lastDirection];
                        player.cellY += moveTable[1][player.lastDirection];
                        player.moveTo(player.cellX * 5, player.cellY * 5);
                        justTeleported = false;
                        stepCount += 1;
                        if (player.firstFrame != 2 * player.lastDirection)
                        {
                            player.frameIndex = (2 * player.lastDirection);
                            player.firstFrame = (2 * player.lastDirection);
                            player.lastFrame = (1 + 2 * player.lastDirection);
                        }
                    }
                    else
                        player.direction = -1;
                }
                // Eating a dot scores 10 and clears the cell, so it cannot be eaten twice.
                if (mapCells[player.cellX][player.cellY] == CELL_DOT)
                {
                    playTone(300, 10);
                    score += 10;
                    mapCells[player.cellX][player.cellY] = CELL_EMPTY;
                    dotsLeft -= 1;
                }
                // justTeleported blocks a second jump on arrival, since the target is itself a
                // teleport cell. It clears as soon as the player steps off.
                if ((mapCells[player.cellX][player.cellY] == CELL_TELEPORT) && (!justTeleported))
                {
                    justTeleported = true;
                    playMelody(teleportMelody);
                    // Picks a random teleport other than the one the player stands on, then stops
                    // the player there with lastDirection reset to up.
                    TileStrip target = (TileStrip)teleports.elementAt(randomInt(teleports.size()));
                    while ((target.cellX == player.cellX) && (target.cellY == player.cellY))
                        target = (TileStrip)teleports.elementAt(randomInt(teleports.size()));
                    player.cellX = target.cellX;
                    player.cellY = target.cellY;
                    player.moveTo(player.cellX * 5, player.cellY * 5);
                    player.direction = -1;
                    player.lastDirection = 0;
                    centerCamera();
                }
                // A bomb plays bombMelody and adds bombTicks. During that time
                // monsters slow down and touching one scores 100 instead of catching the player.
                if (mapCells[player.cellX][player.cellY] == CELL_BOMB)
                {
                    mapCells[player.cellX][player.cellY] = CELL_EMPTY;
                    playMelody(bombMelody);
                    // Removes only the first bomb sprite at this cell and moves it off-screen;
                    // setting m to the list size ends the loop.
                    for (int m = 0; m < bombs.size(); m++)
                    {
                        TileStrip item = (TileStrip)bombs.elementAt(m);
                        if ((item.cellX == player.cellX) && (item.cellY == player.cellY))
                        {
                            item.moveTo(-20, -20);
                            bombs.removeElementAt(m);
                            m = bombs.size();
                        }
                    }
                    // Adds about 30 to 50 ticks on top of any bomb time left; beer and stop below
                    // add about 30 to 60.
                    bombTicks += 30 + randomInt(20);
                }
                // A beer adds beerTicks, which reverses the controls in keyPressed.
                if (mapCells[player.cellX][player.cellY] == CELL_BEER)
                {
                    mapCells[player.cellX][player.cellY] = CELL_EMPTY;
                    playMelody(beerMelody);
                    for (int m = 0; m < beers.size(); m++)
                    {
                        TileStrip item = (TileStrip)beers.elementAt(m);
                        if ((item.cellX == player.cellX) && (item.cellY == player.cellY))
                        {
                            item.moveTo(-20, -20);
                            beers.removeElementAt(m);
                            m = beers.size();
                        }
                    }
                    beerTicks += 30 + randomInt(30);
                }
                // A stop adds stopTicks, during which monsters do not move.
                if (mapCells[player.cellX][player.cellY] == CELL_STOP)
                {
                    mapCells[player.cellX][player.cellY] = CELL_EMPTY;
                    playMelody(stopMelody);
                    for (int m = 0; m < stops.size(); m++)
                    {
                        TileStrip item = (TileStrip)stops.elementAt(m);
                        if ((item.cellX == player.cellX) && (item.cellY == player.cellY))
                        {
                            item.moveTo(-20, -20);
                            stops.removeElementAt(m);
                            m = stops.size();
                        }
                    }
                    stopTicks += 30 + randomInt(30);
                }
                // The camera follows only while the player has a heading; teleports and catches
                // recentre it themselves.
                if (player.direction > -1)
                {
                    centerCamera();
                    stepCount = 0;
                }
                // Teleports animate on even ticks and the three pickup kinds on odd ticks.
                if (tickCount % 2 == 0)
                    for (int m = 0; m < teleports.size(); m++)
                        ((TileStrip)teleports.elementAt(m)).redraw();
                if (tickCount % 2 == 1)
                    for (int m = 0; m < bombs.size(); m++)
                        ((TileStrip)bombs.elementAt(m)).redraw();
                if (bombTicks > 0)
                    bombTicks -= 1;
                if (tickCount % 2 == 1)
                    for (int m = 0; m < beers.size(); m++)
                        ((TileStrip)beers.elementAt(m)).redraw();
                if (beerTicks > 0)
                    beerTicks -= 1;
                if (tickCount % 2 == 1)
                    for (int m = 0; m < stops.size(); m++)
                        ((TileStrip)stops.elementAt(m)).redraw();
                if (stopTicks > 0)
                    stopTicks -= 1;
                // Integer division truncates, so 9,400 ms left shows as 9 seconds.
                secondsLeft = (int)((levelEndTime - System.currentTimeMillis()) / 1000L);
                if ((secondsLeft < 10) && (tickCount % 4 == 0))
                    playTone(300, 30);
                // After a catch the player sprite is not redrawn for 20 ticks; redrawing resumes
                // once the count is down to 0.
                if (playerFrozenTicks < 1)
                    player.redraw();
                else
                    playerFrozenTicks -= 1;
                // On time out, the gameover image goes to the offscreen buffer and
                // STATE_GAME_OVER shows it. The next key press ends the game.
                if (secondsLeft <= 0)
                {
                    playTone(150, 2000);
                    try
                    {
                        offscreenGraphics.drawImage(Image.createImage("/img/gameover.png"), 0, 0, 0);
                    }
                    catch(Exception e)
                    {
                    }
                    pause(1000);
                    state = STATE_GAME_OVER;
                }
                // On level clear, adds 100 per level, raises multiplier and lets
                // STATE_LEVEL_START load the next level.
                if (dotsLeft == 0)
                {
                    score += 100 * multiplier;
                    // Left-over time is counted down 5 seconds per step with a repaint and beep
                    // every 100 ms; each step adds 5 * ((10 + multiplier) / 10), which is 5 for
                    // levels 1 to 9 and 10 for levels 10 to 19. With 12 seconds left at level 3:
                    // 12 to 7 (+5), 7 to 2 (+5), then +2, after the base 300.
                    while (secondsLeft > 0)
                    {
                        if (secondsLeft > 5)
                        {
                            secondsLeft -= 5;
                            score += 5 * ((10 + multiplier) / 10);
                        }
                        else
                        {
                            score += secondsLeft;
                            secondsLeft = 0;
                        }
                        repaint();
                        playTone(3000, 10);
                        pause(100);
                    }
                    pause(2000);
                    multiplier += 1;
                    state = STATE_LEVEL_START;
                }
                repaint();
                serviceRepaints();
                // Sleeps the rest of the 200 ms frame but never less than 100 ms: 30 ms of work
                // sleeps 170, while 150 ms of work sleeps 100.
                long elapsed = System.currentTimeMillis() - tickStart;
                if (frameTime - elapsed > 100L)
                    pause((int)(frameTime - elapsed));
                else
                    pause(100);
            }
        }
        // Clearing gameThread lets a waiting start go ahead.
        gameThread = null;
    }

    /**
     * Acts only when the monster shares the player's cell and the player is not frozen. With
     * bombTicks running, the monster is sent to a random teleport (or removed if there are none)
     * for 100 points; otherwise the player is caught.
     */
    void collideWithPlayer(TileStrip monster)
    {
        if ((playerFrozenTicks >= 1) || (monster.cellX != player.cellX) || (monster.cellY != player.cellY))
            return;
        if (bombTicks > 0)
        {
            score += 100;
            playMelody(monsterScoredMelody);
            if (teleports.size() > 0)
            {
                TileStrip target = (TileStrip)teleports.elementAt(randomInt(teleports.size()));
                monster.cellX = target.cellX;
                monster.cellY = target.cellY;
                monster.posX = (monster.cellX * 5);
                monster.posY = (monster.cellY * 5);
            }
            else
            {
                monster.hide();
                monsters.removeElement(monster);
            }
        }
        else
        {
            vibrate(1000);
            playMelody(caughtMelody);
            // Caught: the player goes to a random teleport, is frozen for 20 ticks and loses the
            // beer effect; justTeleported keeps that teleport from firing at once.
            TileStrip target = (TileStrip)teleports.elementAt(randomInt(teleports.size()));
            player.cellX = target.cellX;
            player.cellY = target.cellY;
            // moveTo takes the sprite off-screen while posX and posY are set directly to the
            // target cell.
            player.moveTo(-20, -20);
            player.posX = (player.cellX * 5);
            player.posY = (player.cellY * 5);
            player.direction = -1;
            player.lastDirection = 0;
            playerFrozenTicks = 20;
            centerCamera();
            justTeleported = true;
            beerTicks = 0;
        }
    }

    /**
     * On each axis, a map larger than the view is centred on the player and clamped so no space
     * shows past its edges, and a smaller map is centred in the view. With hudTop 70 and a map 200
     * high, posY 150 gives 35 - 150 = -115, while posY 190 gives -155, clamped to -130 so the
     * map's bottom meets the HUD.
     */
    void centerCamera()
    {
        int j;
        if (mapImage.getHeight() > hudTop)
        {
            j = hudTop / 2 - player.posY;
            if (j < -mapImage.getHeight() + hudTop)
                j = -mapImage.getHeight() + hudTop;
            if (j > 0)
                j = 0;
        }
        else
        {
            // A map 50 high with hudTop 70 gets offset (70 - 50) / 2 = 10.
            j = (hudTop - mapImage.getHeight()) / 2;
        }
        cameraY = j;
        int k;
        if (mapImage.getWidth() > screenWidth)
        {
            k = screenWidth / 2 - player.posX;
            if (k < -mapImage.getWidth() + screenWidth)
                k = -mapImage.getWidth() + screenWidth;
            if (k > 0)
                k = 0;
        }
        else
        {
            k = (screenWidth - mapImage.getWidth()) / 2;
        }
        cameraX = k;
    }

    /**
     * Checks the unlock, shows the splash with the level number, reads the level text, parses the
     * grid into mapCells and sprites, draws dots and walls on mapImage and sets the level clock;
     * the splash stays up at least 3 seconds.
     */
    void loadLevel(int level)
    {
        int left;
        int right;
        int up;
        int down;
        // Levels 2 and 3 need unlock 1, level 4 and above unlock 2; level 1 needs none.
        int requiredLevel = 0;
        if (level > 3)
            requiredLevel = 2;
        else if (level > 1)
            requiredLevel = 1;
        if ((requiredLevel > 0) && (!((AppCore)midlet).isUnlocked(requiredLevel)) && (!((AppCore)midlet).requestUnlock(requiredLevel)))
        {
            inputHeld = false;
            quitRequested = true;
            return;
        }
        state = STATE_LEVEL_START;
        offscreenGraphics.setColor(16777215);
        offscreenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        repaint();
        // Nine level files repeat in a cycle: level 10 uses file 1 and level 18 uses file 9.
        int levelIndex = level % 9;
        if (levelIndex == 0)
            levelIndex = 9;
        offscreenGraphics.drawImage(levelImage, 0, 0, 0);
        Image levelNumberImage = null;
        System.gc();
        try
        {
            levelNumberImage = Image.createImage(new StringBuffer(
                    "/img/level_").append(levelIndex).append(".png").toString());
        }
        catch(Exception e)
        {
        }
        // hudTop 70 means an 80-pixel-high canvas; other sizes put the level number higher.
        if (hudTop == 70)
            offscreenGraphics.drawImage(levelNumberImage, 66, 59, 0);
        else
            offscreenGraphics.drawImage(levelNumberImage, 66, 46, 0);
        repaint();
        pause(100);
        long loadStart = System.currentTimeMillis();
        // Lines are read until the first empty line or the end of the stream, since readLine
        // returns an empty string for both.
        Vector lines = new Vector();
        try
        {
            InputStreamReader reader = new InputStreamReader(midlet.getClass().getResourceAsStream(new StringBuffer(
                    "/data/level_").append(levelIndex).append(".data").toString()));
            for (String line = readLine(reader); line.length() > 0; line = readLine(reader))
                lines.addElement(line);
            reader.close();
        }
        catch(Exception e)
        {
        }
        // Draws the empty progress bar that the row loop below fills, up to 58 pixels.
        offscreenGraphics.setColor(16777215);
        offscreenGraphics.fillRect(20, 0, 60, 7);
        offscreenGraphics.setColor(0);
        offscreenGraphics.drawRect(22, 1, 58, 4);
        repaint();
        // All per-level lists, timers and the dot count are cleared, so nothing carries over from
        // the previous level.
        teleports.removeAllElements();
        monsters.removeAllElements();
        cookies.removeAllElements();
        clearItems();
        beerTicks = 0;
        stopTicks = 0;
        bombTicks = 0;
        dotsLeft = 0;
        player.direction = -1;
        int k = 0;
        // Header lines such as leveltime come before a line reading data, and every line after it
        // is a map row; width comes from the first row, height from the remaining line count.
        String row = (String)lines.elementAt(k);
        while ((k < lines.size()) && (!row.equals("data")))
            row = (String)lines.elementAt(++k);
        k++;
        mapWidth = ((String)lines.elementAt(k)).length();
        mapHeight = (lines.size() - k);
        // Old map arrays are dropped and collected before the new ones are allocated.
        mapImage = null;
        mapCells = null;
        System.gc();
        mapCells = new byte[mapWidth][mapHeight];
        // Each cell is 5 by 5 pixels, so a 20 by 14 grid gives a 100 by 70 image.
        mapImage = Image.createImage(mapWidth * 5, mapHeight * 5);
        mapGraphics = mapImage.getGraphics();
        mapGraphics.setColor(0);
        mapGraphics.fillRect(0, 0, mapImage.getWidth(), mapImage.getHeight());
        for (int m = 0; m < mapHeight; m++)
        {
            for (int n = 0; n < mapWidth; n++)
            {
                row = (String)lines.elementAt(m + k);
                // Short rows are padded with spaces, which parse as empty cells.
                while (row.length() < mapWidth)
                    row = row.concat(" ");
                String cell = row.substring(n, n + 1);
                mapCells[n][m] = CELL_EMPTY;
                // Cell letters: X or x wall, . dot, T teleport, M monster, Z cookie sprite, B
                // bomb, A beer, S stop, C player start; the add methods set the item cell codes,
                // while M, Z and C leave the cell empty.
                if ((cell.equals("X")) || (cell.equals("x")))
                    mapCells[n][m] = CELL_WALL;
                if (cell.equals("."))
                {
                    mapCells[n][m] = CELL_DOT;
                    dotsLeft += 1;
                }
                if (cell.equals("T"))
                    addTeleport(n, m);
                if (cell.equals("M"))
                    addMonster(n, m);
                if (cell.equals("Z"))
                    addCookie(n, m);
                if (cell.equals("B"))
                    addBomb(n, m);
                if (cell.equals("A"))
                    addBeer(n, m);
                if (cell.equals("S"))
                    addStop(n, m);
                if (cell.equals("C"))
                {
                    player.cellX = n;
                    player.cellY = m;
                }
            }
            // Progress after each row is 58 * m / mapHeight, so row 7 of 14 fills 29 pixels.
            int progress = 58 * m / mapHeight;
            offscreenGraphics.fillRect(22, 1, progress, 4);
            repaint();
        }
        // Dots and walls are drawn only after the whole grid is parsed, so each wall can look at
        // all four neighbours.
        int wallIndex = -1;
        for (int m = 0; m < mapHeight; m++)
        {
            for (int n = 0; n < mapWidth; n++)
            {
                if (mapCells[n][m] == CELL_DOT)
                    mapGraphics.drawImage(cookieImage, n * 5, m * 5, 0);
                if (mapCells[n][m] == CELL_WALL)
                {
                    // pick the wall tile from the walls around this cell
                    left = 0;
                    right = 0;
                    up = 0;
                    down = 0;
                    if ((n > 0) && (mapCells[(n - 1)][m] == CELL_WALL))
                        left = 1;
                    if ((n < mapWidth - 1) && (mapCells[(n + 1)][m] == CELL_WALL))
                        right = 1;
                    if ((m > 0) && (mapCells[n][(m - 1)] == CELL_WALL))
                        up = 1;
                    if ((m < mapHeight - 1) && (mapCells[n][(m + 1)] == CELL_WALL))
                        down = 1;
                    // Each of the 16 neighbour patterns matches exactly one test: walls left and
                    // right only give tile 0, above and below only tile 1, none at all tile 7;
                    // cells on the map edge count the outside as open.
                    if ((left != 0) && (up == 0) && (down == 0) && (right != 0))
                        wallIndex = 0;
                    if ((left == 0) && (up != 0) && (down != 0) && (right == 0))
                        wallIndex = 1;
                    if ((left == 0) && (up == 0) && (down == 0) && (right != 0))
                        wallIndex = 2;
                    if ((left != 0) && (up == 0) && (down == 0) && (right == 0))
                        wallIndex = 3;
                    if ((left == 0) && (up == 0) && (down != 0) && (right == 0))
                        wallIndex = 4;
                    if ((left == 0) && (up != 0) && (down == 0) && (right == 0))
                        wallIndex = 5;
                    if ((left != 0) && (up != 0) && (down != 0) && (right != 0))
                        wallIndex = 6;
                    if ((left == 0) && (up == 0) && (down == 0) && (right == 0))
                        wallIndex = 7;
                    if ((left == 0) && (up == 0) && (down != 0) && (right != 0))
                        wallIndex = 8;
                    if ((left != 0) && (up == 0) && (down != 0) && (right == 0))
                        wallIndex = 9;
                    if ((left != 0) && (up != 0) && (down == 0) && (right == 0))
                        wallIndex = 10;
                    if ((left == 0) && (up != 0) && (down == 0) && (right != 0))
                        wallIndex = 11;
                    if ((left == 0) && (up != 0) && (down != 0) && (right != 0))
                        wallIndex = 12;
                    if ((left != 0) && (up == 0) && (down != 0) && (right != 0))
                        wallIndex = 13;
                    if ((left != 0) && (up != 0) && (down != 0) && (right == 0))
                        wallIndex = 14;
                    if ((left != 0) && (up != 0) && (down == 0) && (right != 0))
                        wallIndex = 15;
                    mapGraphics.drawImage((Image)wallImages.elementAt(wallIndex), n * 5, m * 5, 0);
                }
            }
        }
        player.posX = (player.cellX * 5);
        player.posY = (player.cellY * 5);
        player.moveTo(player.posX, player.posY);
        centerCamera();
        // Level time is the leveltime header value in seconds; from level 10 on it is scaled by
        // 5/level, so 120 s at level 10 becomes 60 s.
        levelEndTime = (readIntField(lines, "leveltime", 1) * 1000);
        if (level > 9)
            levelEndTime = (levelEndTime * 5 / level);
        levelEndTime += System.currentTimeMillis();
        // Pads the load time so the splash shows for at least 3 seconds.
        long elapsed = System.currentTimeMillis() - loadStart;
        if (elapsed < 3000L)
            pause((int)(3000L - elapsed));
        lines.removeAllElements();
        lines = null;
        System.gc();
        offscreenGraphics.setColor(0);
        offscreenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        repaint();
        pause(200);
    }

    private void clearItems()
    {
        bombs.removeAllElements();
        beers.removeAllElements();
        stops.removeAllElements();
    }

    /**
     * Marks the cell as a teleport and adds a four-frame sprite; jumps, catches and bomb hits all
     * pick targets from this list.
     */
    void addTeleport(int x, int y)
    {
        mapCells[x][y] = CELL_TELEPORT;
        TileStrip teleport = new TileStrip(this, teleportImage0);
        teleport.addFrame(teleportImage1);
        teleport.addFrame(teleportImage2);
        teleport.addFrame(teleportImage3);
        teleport.cellX = x;
        teleport.cellY = y;
        teleport.moveTo(x * 5, y * 5);
        teleport.ticksPerFrame = 0;
        teleports.addElement(teleport);
    }

    /**
     * Monsters do not mark mapCells; they start with a random heading and a moveDelay of
     * randomInt(2), so they do not all step on the same tick.
     */
    void addMonster(int x, int y)
    {
        TileStrip monster = new TileStrip(this, alienImage0);
        monster.addFrame(alienImage1);
        monster.addFrame(alienImage0);
        monster.addFrame(alienImage2);
        monster.cellX = x;
        monster.cellY = y;
        monster.moveTo(x * 5, y * 5);
        monster.ticksPerFrame = 1;
        monster.direction = randomInt(4);
        monster.moveDelay = randomInt(2);
        monsters.addElement(monster);
    }

    /**
     * Bombs on the map use the same two frames as the HUD bomb icon.
     */
    void addBomb(int x, int y)
    {
        mapCells[x][y] = CELL_BOMB;
        TileStrip bomb = new TileStrip(this, bombImage);
        bomb.addFrame(bombImageAlt);
        bomb.cellX = x;
        bomb.cellY = y;
        bomb.moveTo(x * 5, y * 5);
        bomb.ticksPerFrame = 0;
        bombs.addElement(bomb);
    }

    void addBeer(int x, int y)
    {
        mapCells[x][y] = CELL_BEER;
        TileStrip beer = new TileStrip(this, beerImage);
        beer.cellX = x;
        beer.cellY = y;
        beer.moveTo(x * 5, y * 5);
        beer.ticksPerFrame = 0;
        beers.addElement(beer);
    }

    void addStop(int x, int y)
    {
        mapCells[x][y] = CELL_STOP;
        TileStrip stop = new TileStrip(this, stopImage);
        stop.cellX = x;
        stop.cellY = y;
        stop.moveTo(x * 5, y * 5);
        stop.ticksPerFrame = 0;
        stops.addElement(stop);
    }

    /**
     * Unlike the other items, a Z cell gets no cell code and the sprite's position is set directly
     * without moveTo; only the cookies list holds it.
     */
    void addCookie(int x, int y)
    {
        TileStrip cookie = new TileStrip(this, cookieImage);
        cookie.cellX = x;
        cookie.cellY = y;
        cookie.posX = (x * 5);
        cookie.posY = (y * 5);
        cookies.addElement(cookie);
    }

    /**
     * Reads characters up to a carriage return or the end of the stream, dropping line feeds; with
     * CRLF endings the left-over LF starts the next read and is skipped, so "ab\r\ncd" gives "ab"
     * then "cd". A blank line and the end of the stream both give an empty string.
     */
    public String readLine(InputStreamReader reader)
            throws IOException
    {
        StringBuffer buffer = new StringBuffer();
        int read = reader.read();
        while ((read != -1) && (read != 13))
        {
            if (read != 10)
                buffer.append((char)read);
            read = reader.read();
        }
        return buffer.toString();
    }

    int readIntField(Vector lines, String key, int index)
    {
        // Looks for the first line of lines that holds the key. It returns the index-th
        // comma-separated value after "=", counting from 1, or -1 if the key is absent. For
        // example, "leveltime=90,2" with index 1 gives 90.
        int value = -1;
        int k = 0;
        String str = (String)lines.elementAt(k);
        // The first line containing the key anywhere is used; if none does, str ends as the last
        // line and the key test below fails.
        while ((k < lines.size()) && ((str = (String)lines.elementAt(k)).indexOf(key) == -1))
            k++;
        if (str.indexOf(key) > -1)
        {
            str = str.substring(1 + str.indexOf("="));
            // Each pass drops one value and its comma, so index 2 skips the first value.
            for (int m = 1; m < index; m++)
                str = str.substring(1 + str.indexOf(","));
            if (str.indexOf(",") > -1)
                str = str.substring(0, str.indexOf(","));
            // Any text around the number other than digits makes parseInt throw
            // NumberFormatException.
            value = Integer.parseInt(str);
        }
        return value;
    }

    /**
     * The non-playing states copy the offscreen buffer; STATE_LOADING and the -1 set by stop draw
     * nothing.
     */
    public void paint(Graphics graphics)
    {
        switch (state)
        {
            case STATE_LEVEL_START:
                graphics.drawImage(offscreenImage, 0, 0, 0);
                break;
            case STATE_GAME_OVER:
                graphics.drawImage(offscreenImage, 0, 0, 0);
                break;
            case STATE_INTRO:
                graphics.drawImage(offscreenImage, 0, 0, 0);
                break;
            case STATE_PLAYING:
                // The clip keeps the map out of the HUD strip, then widens to the whole screen for
                // the HUD.
                graphics.setClip(0, 0, screenWidth, hudTop);
                graphics.drawImage(mapImage, cameraX, cameraY, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                // The HUD strip is cleared only every fifth tick.
                if (tickCount % 5 == 0)
                {
                    graphics.setColor(0);
                    graphics.fillRect(0, hudTop, screenWidth, 10);
                }
                // Time shows as minutes:seconds with two-digit seconds: 75 gives 1:15 and 65 gives
                // 1:05.
                int minutes = secondsLeft / 60;
                int seconds = secondsLeft % 60;
                String time = String.valueOf(minutes).concat(":");
                if (seconds < 10)
                    time = time.concat("0");
                time = time.concat(String.valueOf(seconds));
                if (bombTicks > 0)
                {
                    // The bomb icon shows while bombTicks runs and alternates frames each tick.
                    graphics.drawImage((Image)bombSprite.frames.elementAt(bombSprite.frameIndex), 30, hudTop + 2, 0);
                    bombSprite.frameIndex = (tickCount % 2);
                }
                scoreText.drawTextRight(graphics, time, screenWidth - 21, hudTop + 2);
                // Below 1000 a space follows the $ sign.
                if (score < 1000)
                {
                    String text = "$ ".concat(String.valueOf(score));
                    scoreText.drawText(graphics, text, 1, hudTop + 2);
                }
                else
                {
                    String text = "$".concat(String.valueOf(score));
                    scoreText.drawText(graphics, text, 1, hudTop + 2);
                }
                break;
        }
    }

    /**
     * Sleeps the calling thread; an interruption or other exception just ends the sleep.
     */
    void pause(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Scales a full-range random int to the range -bound to bound and drops the sign: bound 4 with
     * nextInt 1073741824 gives 4 * 1073741824 / 2147483647 = 2. The result equals bound only at
     * the extreme nextInt values.
     */
    int randomInt(int bound)
    {
        return Math.abs((int)((long)bound * random.nextInt() / Integer.MAX_VALUE));
    }

    public void keyPressed(int keyCode)
    {
        // getGameAction maps the device key code to a game action such as UP, DOWN, LEFT or RIGHT.
        int action = getGameAction(keyCode);
        lastInputTime = System.currentTimeMillis();
        // Once the game is over, a key press ends the game instead of steering.
        if (state != STATE_GAME_OVER)
            super.keyPressed(keyCode);
        inputHeld = true;
        if (state != STATE_LEVEL_START)
        {
            if (state == STATE_GAME_OVER)
            {
                inputHeld = false;
                quitRequested = true;
                return;
            }
        }
        // while beerTicks runs the controls are reversed
        if (playerFrozenTicks < 1)
            switch (action)
            {
                // Directions follow moveTable order.
                case UP:
                    // With beer, up maps to down (2), down to up (0), right to left (3) and left
                    // to right (1); the heading takes effect on the next tick.
                    if (beerTicks > 0)
                        player.direction = 2;
                    else
                        player.direction = 0;
                    break;
                case DOWN:
                    if (beerTicks > 0)
                        player.direction = 0;
                    else
                        player.direction = 2;
                    break;
                case RIGHT:
                    if (beerTicks > 0)
                    {
                        player.direction = 3;
                        break;
                    }
                    player.direction = 1;
                    break;
                case LEFT:
                    if (beerTicks > 0)
                        player.direction = 1;
                    else
                        player.direction = 3;
                    break;
            }
    }

    /**
     * Only clears keyHeldLeft and keyHeldRight; releasing a key does not stop the player, who
     * keeps moving until blocked by walls.
     */
    protected void keyReleased(int keyCode)
    {
        int action = getGameAction(keyCode);
        keyHeldLeft = 0;
        keyHeldRight = 0;
        switch (action)
        {
        }
    }

    protected void hideNotify()
    {
    }

    protected void showNotify()
    {
    }
}
