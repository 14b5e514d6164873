package grid;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravavel.digitalcircuitsimulator.LandSpace;

/**
 * Actor on the editor's grid layer (BlockPalette.layerD). It spans the virtual screen and draws
 * nothing itself: the grid is drawn by the simulator screen.
 */
public class GridActor extends Actor {

    /**
     * Matches the actor to the virtual screen size; BlockPalette.resize calls it after the stage
     * viewports are updated.
     */
    public void updateSize() {
        // Uses the virtual size rather than the window size, so the actor covers the virtual
        // screen whatever the window is.
        setSize(LandSpace.V_WIDTH, LandSpace.V_HEIGHT);
    }

    /**
     * Puts the actor back at the origin with the current size; BlockPalette.layoutWidgets calls it
     * while laying out the widgets.
     */
    public void relayout() {
        // Moved back to the origin before resizing, so the actor covers the whole virtual screen
        // from its corner.
        setPosition(0, 0);
        updateSize();
    }
}
