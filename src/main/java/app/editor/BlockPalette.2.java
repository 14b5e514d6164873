package app.editor;

import actions.ActorActions;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {
    /*For Title*/
    private Image titleImage;

    private Vector2 headerStartPos;
    private Vector2 footerTarget;
    private Vector2 footerRightTarget;

    private Vector2 gateButtonOPos;
    private Vector2 gateButtonKPos;
    private Vector2 buttonPosI;
    private Vector2 buttonPosJ;
    private Vector2 buttonPosK;
    private Vector2 buttonPosL;
    private Vector2 buttonPosM;
    private Vector2 buttonPosO;
    private Vector2 buttonPosP;
    private Vector2 buttonPosQ;
    private Vector2 buttonPosR;
    private Vector2 buttonPosS;
    private Vector2 anchorPoint;
    private Vector2 dragStartPos;

    private Vector2 addBlocksStartPos;
    private Vector2 copyButtonStartPos;
    private Vector2 flipButtonStartPos;

    private Vector2 bottomPos;
    private Vector2 anchorPos;
    private Vector2 cornerPos;

    private Vector2 infoPanelPos;

    //add button
    private Button addButton;

    private Table addBarTable;
    private Table footerRightTable;

    private Button widgetsTabButton;
    private Button wiringTabButton;

    private Button combinationalTabButton;
    private Button customTabButton;

    private Button basicsTabButton;
    private Button memoryTabButton;

    private Image addBlocksBackgroundImage;

    private DialogAction dialogAction;

    private Array<Image> subBlockImages;
    private Array<h_2> upRegions;
    private Array<h_2> downRegions;

    private float elapsedTime;

    private void updateSubBlockDrawable2() {
        // Only the image slot matching the current sub-block's size is changed. The other slots
        // keep their drawables, and a type outside these cases changes nothing.
        switch (currentSubBlockType) {
            // Size Two
            case MUX_B2:
            case MUX_W2:
            case DEMUX_B2:
            case DEMUX_W2:
            case DECO_2:
            case ENCO_2:
            case PENCO_2:
                // Slots 0..3 of subBlockImages and upRegions go by input count: 0 for 2, 1 for 4,
                // 2 for 8, 3 for 16. Both arrays need at least four entries before this runs, or
                // get throws.
                subBlockImages.get(0).setDrawable(new n_2(upRegions.get(0)));
                break;

            // Size Four
            case MUX_B4:
            case MUX_W4:
            case DEMUX_B4:
            case DEMUX_W4:
            case DECO_4:
            case ENCO_4:
            case PENCO_4:
                subBlockImages.get(1).setDrawable(new n_2(upRegions.get(1)));
                break;

            // Size Eight
            case MUX_B8:
            case MUX_W8:
            case DEMUX_B8:
            case DEMUX_W8:
            case DECO_8:
            case ENCO_8:
            case PENCO_8:
                subBlockImages.get(2).setDrawable(new n_2(upRegions.get(2)));
                break;

            // Size Sixteen
            case MUX_B16:
            case MUX_W16:
            case DEMUX_B16:
            case DEMUX_W16:
            case DECO_16:
            case ENCO_16:
            case PENCO_16:
                subBlockImages.get(3).setDrawable(new n_2(upRegions.get(3)));
                break;
        }
    }

    // Moves the palette widgets to their positions for the pressed or released add button
    private void animateLayout() {
        // Each widget has one target for the pressed state and another for the released state.
        // Both branches use the same 0.12 s duration so the widgets move together in either
        // direction.
        if (addButtonPressed) {
            addBlocksBackgroundImage.addAction(ActorActions.moveTo(addBlocksStartPos.x, addBlocksStartPos.y, 0.12f));
            // The title and the background move to the same x, and only their y targets differ.
            // This keeps them aligned while they slide.
            titleImage.addAction(ActorActions.moveTo(addBlocksStartPos.x, footerTarget.y, 0.12f));
            addBarTable.addAction(ActorActions.moveTo(gateButtonKPos.x, gateButtonKPos.y, 0.12f));
            // footerRightTable reuses addBarTable's x with its own y, so the two tables stay in
            // one column.
            footerRightTable.addAction(ActorActions.moveTo(gateButtonKPos.x, footerRightTarget.y, 0.12f));
            addButton.addAction(ActorActions.moveTo(gateButtonOPos.x, gateButtonOPos.y, 0.12f));

            wiringTabButton.addAction(ActorActions.moveTo(buttonPosI.x, buttonPosI.y, 0.12f));
            widgetsTabButton.addAction(ActorActions.moveTo(buttonPosK.x, buttonPosK.y, 0.12f));

            basicsTabButton.addAction(ActorActions.moveTo(buttonPosM.x, buttonPosM.y, 0.12f));
            combinationalTabButton.addAction(ActorActions.moveTo(buttonPosO.x, buttonPosO.y, 0.12f));
            customTabButton.addAction(ActorActions.moveTo(buttonPosQ.x, buttonPosQ.y, 0.12f));
            memoryTabButton.addAction(ActorActions.moveTo(buttonPosS.x, buttonPosS.y, 0.12f));
        } else {
            // moveTo is added again on every call. A toggle during a slide adds a second move on
            // top of the one still running instead of replacing it.
            addBlocksBackgroundImage.addAction(ActorActions.moveTo(headerStartPos.x, headerStartPos.y, 0.12f));
            titleImage.addAction(ActorActions.moveTo(headerStartPos.x, bottomPos.y, 0.12f));
            addBarTable.addAction(ActorActions.moveTo(copyButtonStartPos.x, copyButtonStartPos.y, 0.12f));
            footerRightTable.addAction(ActorActions.moveTo(copyButtonStartPos.x, cornerPos.y, 0.12f));
            addButton.addAction(ActorActions.moveTo(flipButtonStartPos.x, flipButtonStartPos.y, 0.12f));
            wiringTabButton.addAction(ActorActions.moveTo(buttonPosJ.x, buttonPosJ.y, 0.12f));
            widgetsTabButton.addAction(ActorActions.moveTo(buttonPosL.x, buttonPosL.y, 0.12f));

            basicsTabButton.addAction(ActorActions.moveTo(anchorPoint.x, anchorPoint.y, 0.12f));
            combinationalTabButton.addAction(ActorActions.moveTo(buttonPosP.x, buttonPosP.y, 0.12f));
            customTabButton.addAction(ActorActions.moveTo(buttonPosR.x, buttonPosR.y, 0.12f));
            memoryTabButton.addAction(ActorActions.moveTo(anchorPos.x, anchorPos.y, 0.12f));
        }
    }

    /**
     * upRegions and downRegions are rebuilt in parallel. Index i in one is the same clock frame as
     * index i in the other, so any addition has to go into both at the same position.
     */
    private void loadClockFrames() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        /*Up and down regions for Clock*/
        upRegions.add(new h_2(atlas.j("clock05Up"), 0, 0, (int) (100), (int) (74)));
        downRegions.add(new h_2(atlas.j("clock05Down"), 0, 0, (int) (100), (int) (74)));

        upRegions.add(new h_2(atlas.j("clock1Up"), 0, 0, (int) (100), (int) (74)));
        downRegions.add(new h_2(atlas.j("clock1Down"), 0, 0, (int) (100), (int) (74)));

        upRegions.add(new h_2(atlas.j("clock10Up"), 0, 0, (int) (100), (int) (74)));
        downRegions.add(new h_2(atlas.j("clock10Down"), 0, 0, (int) (100), (int) (74)));

        // Four frames are added, which gives updateSubBlockDrawable2 its indices 0..3. Changing
        // this count shifts or breaks those lookups.
        upRegions.add(new h_2(atlas.j("clock60Up"), 0, 0, (int) (100), (int) (74)));
        downRegions.add(new h_2(atlas.j("clock60Down"), 0, 0, (int) (100), (int) (74)));
    }
}
