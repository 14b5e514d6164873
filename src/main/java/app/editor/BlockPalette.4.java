package app.editor;
import anim.ActorActions;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.g_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements g_2 {

    /**
     * Duration in seconds of every move in animateButtons, so all buttons take the same time,
     * about 7 frames at 60 fps.
     */
    private static final float TRANSITION_DURATION = 0.12F;
    /**
     * Every atlas frame is cut as a 100 by 74 region starting at the origin of its named region. A
     * larger source region is cropped to this size, not scaled.
     */
    private static final int CELL_WIDTH = 100;
    private static final int CELL_HEIGHT = 74;
    /**
     * Starts in MENU whenever the palette is built.
     */
    private MenuState menuState = MenuState.MENU;
    private boolean selectionActive;

    private float t;

    private Window.WindowStyle dialogStyle;

    private Vector2 headerStartPos;

    /**
     * Target position of the lateral image while a selection is active.
     */
    private Vector2 lateralPanelStartPos;

    /**
     * Target position of the lateral image while no selection is active.
     */
    private Vector2 exitDialogPos;

    private Vector2 addBlocksStartPos;

    /**
     * Target position of the info button while a selection is active.
     */
    private Vector2 dragOriginPos;

    private Vector2 dragTarget;

    private Vector2 dragOrigin;

    private Image exitImage;

    private Label statusLabel2;

    /**
     * Block images and their up/down atlas frames.
     */
    private Array<Image> blockImages;
    /**
     * Indexed in parallel with blockImages; the slot order is set by loadBlockFrames.
     */
    private Array<h_2> blockRegions;
    private Array<h_2> blockDownFrames;
    private Array<Image> subBlockImages;
    /**
     * Holds whichever sub-block frame set was loaded last; see the two counter loaders.
     */
    private Array<h_2> upRegions;
    private Array<h_2> downRegions;


    /**
     * Target position of the info button while no selection is active.
     */
    private Vector2 gateButtonRPos;

    /**
     * Target position of the edit button while a selection is active.
     */
    private Vector2 gateButtonUPos;

    /**
     * Target position of the edit button while no selection is active.
     */
    private Vector2 gateButtonVPos;

    /**
     * Target position of the rotate button while a selection is active.
     */
    private Vector2 encoderPosition;

    /**
     * Target position of the delete button while a selection is active.
     */
    private Vector2 clockPosition;

    /**
     * Idle position for the rotate button.
     */
    private Vector2 fourthButtonIdlePos;

    /**
     * Idle position for the delete button.
     */
    private Vector2 fifthButtonIdlePos;

    /**
     * Idle position for the multi-select button.
     */
    private Vector2 firstButtonIdlePos;

    /**
     * Selected position for the multi-select button.
     */
    private Vector2 firstButtonSelectedPos;


    private Button infoButton;
    private Button editButton;
    private Button rotateButton;
    private Button deleteButton;
    private Button multiSelectButton;

    /**
     * Resets the icon of the current block to its up frame. The index must match the add order in
     * loadBlockFrames. Any type not listed leaves every icon unchanged.
     */
    private void updateBlockIcon() {
        switch (currentBlockType) {
            case MUX_BIT -> blockImages.get(0).setDrawable(new n_2(blockRegions.get(0)));
            case MUX_WORD -> blockImages.get(1).setDrawable(new n_2(blockRegions.get(1)));
            case DMUX_BIT -> blockImages.get(2).setDrawable(new n_2(blockRegions.get(2)));
            case DMUX_WORD -> blockImages.get(3).setDrawable(new n_2(blockRegions.get(3)));
            case DECODER -> blockImages.get(4).setDrawable(new n_2(blockRegions.get(4)));
            case PRI_ENCODER -> blockImages.get(5).setDrawable(new n_2(blockRegions.get(5)));
            case BIT_SELECTOR -> blockImages.get(6).setDrawable(new n_2(blockRegions.get(6)));
            case BCD_2_SEGMENT -> blockImages.get(7).setDrawable(new n_2(blockRegions.get(7)));
        }
    }

    /**
     * Fills blockRegions and blockDownFrames in step, so index i of each is the same block's up
     * and down frame. The order must match updateBlockIcon: 0 mux bit, 1 mux word, 2 demux bit, 3
     * demux word, 4 decoder, 5 priority encoder, 6 bit selector, 7 BCD. Reordering the adds swaps
     * icons without any error.
     */
    private void loadBlockFrames() {
        blockRegions = new Array<>();
        blockDownFrames = new Array<>();

        blockRegions.add(new h_2(atlas.j("muxBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new h_2(atlas.j("muxBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new h_2(atlas.j("muxWUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new h_2(atlas.j("muxWDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new h_2(atlas.j("demuxBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new h_2(atlas.j("demuxBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new h_2(atlas.j("demuxWUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new h_2(atlas.j("demuxWDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new h_2(atlas.j("decoderBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new h_2(atlas.j("decoderBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new h_2(atlas.j("pEncoderBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new h_2(atlas.j("pEncoderBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new h_2(atlas.j("bitSelectorWUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new h_2(atlas.j("bitSelectorWDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new h_2(atlas.j("bcdBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new h_2(atlas.j("bcdBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
    }

    /**
     * Moves the lateral image and the action buttons to their selection or idle positions.
     */
    private void animateButtons() {
        // The selection branch and the idle branch must each name every moved actor. A button left
        // out of one branch keeps the position it had in the other state.
        if (selectionActive) {
            exitImage.addAction(ActorActions.moveTo(lateralPanelStartPos.x, lateralPanelStartPos.y, TRANSITION_DURATION));
            infoButton.addAction(ActorActions.moveTo(dragOriginPos.x, dragOriginPos.y, TRANSITION_DURATION));
            multiSelectButton.addAction(ActorActions.moveTo(firstButtonSelectedPos.x, firstButtonSelectedPos.y, TRANSITION_DURATION));
            editButton.addAction(ActorActions.moveTo(gateButtonUPos.x, gateButtonUPos.y, TRANSITION_DURATION));
            rotateButton.addAction(ActorActions.moveTo(encoderPosition.x, encoderPosition.y, TRANSITION_DURATION));
            deleteButton.addAction(ActorActions.moveTo(clockPosition.x, clockPosition.y, TRANSITION_DURATION));
        } else {
            exitImage.addAction(ActorActions.moveTo(exitDialogPos.x, exitDialogPos.y, TRANSITION_DURATION));
            infoButton.addAction(ActorActions.moveTo(gateButtonRPos.x, gateButtonRPos.y, TRANSITION_DURATION));
            multiSelectButton.addAction(ActorActions.moveTo(firstButtonIdlePos.x, firstButtonIdlePos.y, TRANSITION_DURATION));
            editButton.addAction(ActorActions.moveTo(gateButtonVPos.x, gateButtonVPos.y, TRANSITION_DURATION));
            rotateButton.addAction(ActorActions.moveTo(fourthButtonIdlePos.x, fourthButtonIdlePos.y, TRANSITION_DURATION));
            deleteButton.addAction(ActorActions.moveTo(fifthButtonIdlePos.x, fifthButtonIdlePos.y, TRANSITION_DURATION));
        }
    }

    /**
     * Bit-to-word and word-to-bit converters of the same width share a slot: width 4 uses slot 0,
     * 8 slot 1, 16 slot 2. This reads upRegions, so the loaded frame set must hold these three
     * converter frames at indexes 0 to 2, not counter frames.
     */
    private void updateWordBlockIcon() {
        switch (currentSubBlockType) {
            case B2W_4, W2B_4 -> subBlockImages.get(0).setDrawable(new n_2(upRegions.get(0)));
            case B2W_8, W2B_8 -> subBlockImages.get(1).setDrawable(new n_2(upRegions.get(1)));
            case B2W_16, W2B_16 -> subBlockImages.get(2).setDrawable(new n_2(upRegions.get(2)));
        }
    }

    /**
     * Replaces upRegions and downRegions with fifteen bit-counter frames, sizes 2 to 16, so index
     * = size - 2 (size 2 at 0, size 16 at 14). Whatever set was loaded before is dropped, so only
     * one sub-block family can be indexed at a time.
     */
    private void loadBitCounterFrames() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        upRegions.add(new h_2(atlas.j("counterB2Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB2Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB3Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB3Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB4Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB4Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB5Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB5Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB6Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB6Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB7Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB7Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB8Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB8Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB9Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB9Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB10Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB10Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB11Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB11Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB12Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB12Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB13Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB13Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB14Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB14Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB15Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB15Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterB16Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterB16Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
    }

    /**
     * Maps a counter size to slot size - 2, e.g. COUNT_B5 and COUNT_W5 go to slot 3. It needs
     * fifteen entries in both subBlockImages and upRegions; with fewer, get throws for the larger
     * sizes. Any other sub-block type leaves the icons unchanged.
     */
    private void updateCounterIcon() {
        switch (currentSubBlockType) {
            case COUNT_B2, COUNT_W2 -> subBlockImages.get(0).setDrawable(new n_2(upRegions.get(0)));
            case COUNT_B3, COUNT_W3 -> subBlockImages.get(1).setDrawable(new n_2(upRegions.get(1)));
            case COUNT_B4, COUNT_W4 -> subBlockImages.get(2).setDrawable(new n_2(upRegions.get(2)));
            case COUNT_B5, COUNT_W5 -> subBlockImages.get(3).setDrawable(new n_2(upRegions.get(3)));
            case COUNT_B6, COUNT_W6 -> subBlockImages.get(4).setDrawable(new n_2(upRegions.get(4)));
            case COUNT_B7, COUNT_W7 -> subBlockImages.get(5).setDrawable(new n_2(upRegions.get(5)));
            case COUNT_B8, COUNT_W8 -> subBlockImages.get(6).setDrawable(new n_2(upRegions.get(6)));
            case COUNT_B9, COUNT_W9 -> subBlockImages.get(7).setDrawable(new n_2(upRegions.get(7)));
            case COUNT_B10, COUNT_W10 -> subBlockImages.get(8).setDrawable(new n_2(upRegions.get(8)));
            case COUNT_B11, COUNT_W11 -> subBlockImages.get(9).setDrawable(new n_2(upRegions.get(9)));
            case COUNT_B12, COUNT_W12 -> subBlockImages.get(10).setDrawable(new n_2(upRegions.get(10)));
            case COUNT_B13, COUNT_W13 -> subBlockImages.get(11).setDrawable(new n_2(upRegions.get(11)));
            case COUNT_B14, COUNT_W14 -> subBlockImages.get(12).setDrawable(new n_2(upRegions.get(12)));
            case COUNT_B15, COUNT_W15 -> subBlockImages.get(13).setDrawable(new n_2(upRegions.get(13)));
            case COUNT_B16, COUNT_W16 -> subBlockImages.get(14).setDrawable(new n_2(upRegions.get(14)));
        }
    }

    /**
     * Same layout as loadBitCounterFrames but with the word-counter frames, also index = size - 2.
     * Because both loaders overwrite the same arrays, updateCounterIcon shows whichever family was
     * loaded last, even though the cases pair bit and word counters.
     */
    private void loadWordCounterFrames() {
        upRegions = new Array<>();
        downRegions = new Array<>();
        upRegions.add(new h_2(atlas.j("counterW2Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW2Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW3Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW3Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW4Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW4Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW5Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW5Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW6Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW6Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW7Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW7Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW8Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW8Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW9Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW9Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW10Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW10Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW11Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW11Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW12Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW12Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW13Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW13Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW14Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW14Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW15Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW15Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new h_2(atlas.j("counterW16Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new h_2(atlas.j("counterW16Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
    }
}
