/*
 * Drives level 1 with key presses on the running game and polls its fields until the expected
 * cell, tick or score appears. The tests cover steering up to a wall, the teleport, monsters
 * wandering and freezing the player, and the bomb, beer and stop pickups. Each test begins from
 * Phone.play, so the player stands at 1,1 with nothing frozen.
 */
package app.ui.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Level 1 played with the keys: the player starts at 1,1 in a part of the maze of his own; the
 * monsters and the second teleport are in the other part.
 */
public class PlayTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    @Test
    public void keysSteerThePlayerUntilAWall() throws Exception
    {
        MazeGame game = Phone.play();
        // At the start the camera has not moved sideways.
        assertEquals(0, game.cameraX);
        // Taken now so the length of the run can be checked when he stops.
        int tick = game.tickCount;
        Phone.press(game, Canvas.RIGHT);
        Phone.waitCell(game.player, 3, 1);
        // The wall above: he keeps to the last free direction, to the wall on the right.
        Phone.press(game, Canvas.UP);
        // Direction -1 means he has stopped at the wall.
        while (game.player.direction != -1)
            Thread.sleep(10);
        assertEquals(13, game.player.cellX);
        assertEquals(1, game.player.cellY);
        // Twelve cells from 1 to 13 take at least 12 ticks, so he moves no more than one cell a
        // tick.
        assertTrue(game.tickCount - tick >= 12);
        // cameraX is 50 minus the player's x; cell 13 at 5 px a cell is x 65, so 50 - 65 = -15.
        assertEquals(50 - 13 * 5, game.cameraX);
    }

    @Test
    public void teleportPutsThePlayerOnTheOther() throws Exception
    {
        MazeGame game = Phone.play();
        Phone.press(game, Canvas.RIGHT);
        Phone.waitCell(game.player, 13, 1);
        // Going down from 13,1 takes him to a teleport that sets him at 28,14.
        Phone.press(game, Canvas.DOWN);
        while (game.player.direction != -1)
            Thread.sleep(10);
        assertEquals(28, game.player.cellX);
        assertEquals(14, game.player.cellY);
    }

    @Test
    public void monstersWanderAndCatchThePlayer() throws Exception
    {
        MazeGame game = Phone.play();
        // The first monster's start cell, to see whether it moves within 10 ticks without ever
        // standing on a wall.
        TileStrip monster = (TileStrip)game.monsters.elementAt(0);
        int x = monster.cellX;
        int y = monster.cellY;
        boolean moved = false;
        int tick = game.tickCount;
        while (game.tickCount < tick + 10)
        {
            assertTrue(game.mapCells[monster.cellX][monster.cellY] != MazeGame.CELL_WALL);
            moved |= (monster.cellX != x) || (monster.cellY != y);
            Thread.sleep(10);
        }
        assertTrue(moved);
        while (game.playerFrozenTicks == 0)
        {
            // Puts the monster on the player's cell every 50 ms until the game sees the catch and
            // freezes him.
            monster.cellX = game.player.cellX;
            monster.cellY = game.player.cellY;
            Thread.sleep(50);
        }
        // Caught, he is frozen for more than 15 ticks and set on a teleport cell.
        assertTrue(game.playerFrozenTicks > 15);
        assertEquals(MazeGame.CELL_TELEPORT, game.mapCells[game.player.cellX][game.player.cellY]);
        // Frozen, he does not heed the keys.
        Phone.press(game, Canvas.RIGHT);
        // The key press leaves his direction at -1.
        assertEquals(-1, game.player.direction);
    }

    @Test
    public void bombSlowsMonstersAndScoresThem() throws Exception
    {
        MazeGame game = Phone.play();
        Phone.press(game, Canvas.DOWN);
        Phone.waitCell(game.player, 1, 2);
        Phone.press(game, Canvas.RIGHT);
        // The path from 1,2 ends at 13,8 and picks up the bomb on the way.
        Phone.waitCell(game.player, 13, 8);
        assertTrue(game.bombTicks > 0);
        // While the bomb lasts, the HUD pixel at x 31 shows 0xFF8000.
        assertEquals(0xFF8000, Phone.pixel(game, 31, game.hudTop + 3));
        int slowest = 0;
        int tick = game.tickCount;
        // Samples every monster's moveDelay over 6 ticks, without sleeping; under the bomb the
        // largest seen is 4.
        while (game.tickCount < tick + 6)
            for (int m = 0; m < game.monsters.size(); m++)
                slowest = Math.max(slowest, ((TileStrip)game.monsters.elementAt(m)).moveDelay);
        assertEquals(4, slowest);
        TileStrip monster = (TileStrip)game.monsters.elementAt(0);
        int score = game.score;
        // Held still on the player's cell until they meet.
        monster.moveDelay = 1000;
        monster.cellX = game.player.cellX;
        monster.cellY = game.player.cellY;
        while (game.score == score)
            Thread.sleep(10);
        // Under the bomb a meeting scores 100, sends the monster to a teleport and leaves the
        // player unfrozen.
        assertEquals(score + 100, game.score);
        assertEquals(MazeGame.CELL_TELEPORT, game.mapCells[monster.cellX][monster.cellY]);
        assertEquals(0, game.playerFrozenTicks);
    }

    @Test
    public void beerReversesTheKeys() throws Exception
    {
        MazeGame game = Phone.play();
        Phone.press(game, Canvas.RIGHT);
        Phone.waitCell(game.player, 2, 1);
        Phone.press(game, Canvas.DOWN);
        // The way down from 2,1 ends at 7,6 and picks up the beer.
        Phone.waitCell(game.player, 7, 6);
        assertTrue(game.beerTicks > 0);
        Phone.press(game, Canvas.UP);
        // Under beer, UP gives direction 2, the reverse of UP's 0; RulesTest maps UP, RIGHT, DOWN,
        // LEFT to 0 to 3.
        assertEquals(2, game.player.direction);
    }

    @Test
    public void stopHoldsTheMonsters() throws Exception
    {
        MazeGame game = Phone.play();
        Phone.press(game, Canvas.DOWN);
        Phone.waitCell(game.player, 1, 14);
        Phone.press(game, Canvas.RIGHT);
        Phone.waitCell(game.player, 4, 14);
        // The way down then right ends at 4,14 and picks up the stop.
        assertTrue(game.stopTicks > 0);
        TileStrip monster = (TileStrip)game.monsters.elementAt(0);
        int x = monster.cellX;
        int y = monster.cellY;
        // Six ticks under the stop leave the monster on its cell.
        Phone.waitTicks(game, 6);
        assertEquals(x, monster.cellX);
        assertEquals(y, monster.cellY);
    }
}
