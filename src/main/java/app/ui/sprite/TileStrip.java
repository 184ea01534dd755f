/*
 * Animated sprite drawn straight onto the owning MazeGame's mapGraphics, with no separate layer:
 * moving it means filling its old rectangle with fillColor and then drawing the next frame at the
 * new spot. moveTo is the hub that moveBy, moveToCell and redraw all go through, and every draw
 * also advances the animation clock in drawFrame. The drawn flag records whether an image is
 * currently on the map, which decides whether erasing is needed.
 */
package app.ui.sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileStrip {

    MazeGame owner;

    /**
     * True while the current frame is painted on the map at posX,posY; eraseFrame clears it and
     * moveTo sets it.
     */
    boolean drawn = false;
    /**
     * When false, the sprite hides itself after one pass through its frames, giving a one-shot
     * animation.
     */
    boolean keepVisible = true;
    boolean suspended = false;

    int fillColor = 0;

    boolean eraseOnMove = true;

    /**
     * Pixel size of one grid cell, used by moveToCell to turn cellX,cellY into pixel coordinates.
     */
    int stepX = 5;
    int stepY = 5;

    int posX = -1, posY = -1;

    int height = -1, width = -1;

    Vector frames;
    int frameCount = -1, frameIndex = 0;
    /**
     * A frame stays for ticksPerFrame+1 draws: frameTick counts 1 to 5, and the frame advances
     * only when it exceeds 4.
     */
    int ticksPerFrame = 4, frameTick = 0;
    int lastFrame = 0, firstFrame = 0;
    int cellX = -1, cellY = -1, offsetX = 0, offsetY = 0, deltaX, deltaY, tag, state;
    int timer;
    int direction, lastDirection, moveDelay;

    /**
     * Constructor.
     * Pass the tile strip image for intitialization info
     * 
     */
    TileStrip(MazeGame game, Image img) {
        frames = new Vector();
        owner = game;

        addFrame(img);
        // The first image fixes width and height; frames added later through addFrame do not
        // change them.
        height = img.getHeight();
        width = img.getWidth();
    }

    void addFrame(Image img) {
        frames.addElement(img);
        // Adding a frame widens the loop to all frames and restarts the animation at frame 0.
        frameCount = frames.size();
        lastFrame = frames.size() - 1;
        firstFrame = 0;

        frameIndex = 0;
        frameTick = 0;
    }

    void redraw() {
        if (drawn) {
            // Redrawing in place still erases first and advances the animation tick.
            moveTo(posX, posY);
        }
    }

    void moveToCell() {
        // For example, cellX 3 with stepX 5 gives x 15.
        moveTo(cellX * stepX, cellY * stepY);
    }

    void hide() {

        if (drawn) {
            eraseFrame(posX, posY);
        }

        // Parks the sprite far off-screen; drawn is false afterwards, so redraw does nothing until
        // moveTo is called.
        posX = -666;
        posY = -666;
    }

    void drawFrame(int x, int y) {
        Image frame = (Image) frames.elementAt(frameIndex);
        owner.mapGraphics.drawImage(frame, x, y, 0);

        frameTick++;

        if (frameTick > ticksPerFrame) { // Next frame or reset
            frameTick = 0;
            frameIndex++;

            if (frameIndex > lastFrame) {
                // Wrapping returns to firstFrame, not necessarily to 0.
                frameIndex = firstFrame;

                if (!keepVisible) {
                    hide(); // Current frame will be current, so use it to erase
                }

            }

        }
    }

    void eraseFrame(int x, int y) {
        Image frame = (Image) frames.elementAt(frameIndex);
        // The map's current colour is saved and restored, so other drawing on the shared Graphics
        // is unaffected.
        int savedColor = owner.mapGraphics.getColor();

        owner.mapGraphics.setColor(fillColor);
        // Erases using the current frame's size, which matches what was drawn as long as all
        // frames share one size.
        owner.mapGraphics.fillRect(x, y, frame.getWidth(), frame.getHeight());
        owner.mapGraphics.setColor(savedColor);

        drawn = false;
    }

    void moveTo(int x, int y) {

        // drawn and the new position must be set before drawFrame, because a wrap inside
        // drawFrame may call hide(), which only erases while drawn is true and parks the sprite.
        if (drawn && eraseOnMove) {
            eraseFrame(posX, posY);
        }

        drawn = true;
        posX = x;
        posY = y;
        drawFrame(x, y); //draw the next frame of the current tile
    }

    void moveBy(int x, int y) {
        moveTo(posX + x, posY + y);
    }

    void resize(int w, int h) {

        Image old, replacement;
        Graphics g = null;

        if (w != width || h != height) {

            for (int i = 0; i < frames.size(); i++) {// For each frame
                old = (Image) frames.elementAt(i);

                // Each frame is rebuilt on a w-by-h canvas filled with fillColor, with the old
                // image copied to its top-left; growing pads the frame with fillColor and
                // shrinking crops its right and bottom edges.
                replacement = Image.createImage(w, h);
                g = replacement.getGraphics();
                g.setColor(fillColor);
                g.fillRect(0, 0, w, h);
                g.drawImage(old, 0, 0, 0);

                frames.setElementAt(replacement, i);

            }

        }

        width = w;
        height = h;
    }

    void fillFrames(int c) {
        Graphics g;
        for (int i = 0; i < frames.size(); i++) {// For each frame
            // Image.getGraphics works only on mutable images, such as the ones resize creates.
            g = ((Image) frames.elementAt(i)).getGraphics();
            g.setColor(c);
            g.fillRect(0, 0, width, height);
        }
    }

    boolean overlaps(int x1, int y1, int x2, int y2) {
        Image roll = (Image) frames.elementAt(frameIndex);
        boolean overlapped = false;

        // Strict comparisons mean edges that merely touch do not overlap: a 5-pixel frame at posX
        // 10 covers 10 to 14, so a box starting at x1=15 misses.
        if (x2 > posX && x1 < (posX + roll.getWidth()) && y1 < (posY + roll.getHeight()) && y2 > posY) {
            overlapped = true;
        }

        return overlapped;
    }

}
