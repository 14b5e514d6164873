package app.editor;

import anim.Actions;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.g_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;

// Builds and updates the block palette of the editor.
public class BlockPalette extends LandSpace implements g_2 {

    private Image bottomPanelImage;

    private Button wiringTabButton;
    private Button widgetsTabButton;
    private Button basicsTabButton;
    private Button combinationalTabButton;
    private Button customTabButton;
    private Button memoryTabButton;

    Button.ButtonStyle wiringStyle;
    Button.ButtonStyle pressedButtonStyle;
    Button.ButtonStyle basicsStyle;
    Button.ButtonStyle buttonStyleR2;
    Button.ButtonStyle buttonStyleP2;
    Button.ButtonStyle memoryStyle;

    /** Bottom -ToolsBar- buttons*/
    private Button centerButton;
    private Button gateButtonZ;
    private Button gridButton;
    private Button gateButtonY;

    // ToolsBar Size and Position attributes.=================================
    private Vector2 infoPanelPos;
    private Vector2 footerTarget;
    private Vector2 footerRightTarget;
    private Vector2 bottomPos;
    private Vector2 aPos;
    private Vector2 bPos;
    private Vector2 cornerPos;
    private Vector2 buttonPosC;
    private Vector2 buttonPosD;
    private Vector2 buttonPosE;
    private Vector2 buttonPosF;
    private Vector2 buttonPosG;
    private Vector2 buttonPosH;
    private Vector2 dragOrigin;
    private Vector2 gateButtonKPos;
    private Vector2 copyButtonStartPos;
    private Vector2 panelStartPos;

    // Main Labels Styles
    private Label.LabelStyle labelStyleK;
    private Label.LabelStyle captionLabelStyle;
    private Label.LabelStyle hintLabelStyle;
    private Label.LabelStyle statusLabelStyle;
    private Label.LabelStyle errorLabelStyle;
    private Label.LabelStyle labelStyle;
    private Label.LabelStyle labelStyleDim;

    // Thumbnails images
    private Array<Image> subBlockImages;

    // Array to store Up and Down frames----------------
    private Array<h_2> upRegions;
    private Array<h_2> downRegions;

    // Actors-------------------------------
    private Array<Image> blockImages;
    private Array<Table> addBarTables;

    // ---------------------
    private Array<h_2> blockRegions;
    private Array<h_2> blockDownFrames;
    // ------------------------------------
    private float elapsedTime;
    private int pageIndex;

    private void applySelectedBackground() {
        // A negative pageIndex means no page is selected and leaves every table background
        // unchanged; an index at or past the size of addBarTables or blockRegions throws.
        if (pageIndex >= 0) {
            // The table and its background region share one index, so addBarTables and
            // blockRegions have to be kept in the same order.
            addBarTables.get(pageIndex).setBackground(new n_2(blockRegions.get(pageIndex)));
        }
    }


    private void animateToolsBar() {
        // Both branches give each toolbar part its own target pair, with the same 0.12 second
        // duration, so the parts move together; adding a part means adding a position for each
        // state.
        if (toolsBarStatus) {
            // If the tool bar is already shown, show its components
            bottomPanelImage.addAction(Actions.moveTo(infoPanelPos.x, infoPanelPos.y, 0.12f));
            gridButton.addAction(Actions.moveTo(buttonPosG.x, buttonPosG.y, 0.12f));
            gateButtonY.addAction(Actions.moveTo(aPos.x, aPos.y, 0.12f));
            gateButtonZ.addAction(Actions.moveTo(buttonPosC.x, buttonPosC.y, 0.12f));
            centerButton.addAction(Actions.moveTo(buttonPosE.x, buttonPosE.y, 0.12f));
        } else {
            // Hide its components
            bottomPanelImage.addAction(Actions.moveTo(dragOrigin.x, dragOrigin.y, 0.12f));
            gridButton.addAction(Actions.moveTo(buttonPosH.x, buttonPosH.y, 0.12f));
            gateButtonY.addAction(Actions.moveTo(bPos.x, bPos.y, 0.12f));
            gateButtonZ.addAction(Actions.moveTo(buttonPosD.x, buttonPosD.y, 0.12f));
            centerButton.addAction(Actions.moveTo(buttonPosF.x, buttonPosF.y, 0.12f));
        }
    }

    /** Shows the up image of the selected 2- or 3-input gate. */
    private void updateGateSubBlockImages() {
        // Only the two-input and three-input gate types change an image; slot 0 is for two inputs
        // and slot 1 for three, and any other type leaves the images as they are.
        switch (currentSubBlockType) {
            case AND_B2, AND_W2, OR_B2, OR_W2, XOR_B2, XOR_W2, NAND_B2, NAND_W2, NOR_B2, NOR_W2, XNOR_B2, XNOR_W2:
                // Each call puts a new drawable on the image and leaves the other slots alone, so
                // a slot set earlier keeps its frame until it is set again.
                subBlockImages.get(0).setDrawable(new n_2(upRegions.get(0)));
                break;
            case AND_B3, AND_W3, OR_B3, OR_W3, XOR_B3, XOR_W3, NAND_B3, NAND_W3, NOR_B3, NOR_W3, XNOR_B3, XNOR_W3:
                subBlockImages.get(1).setDrawable(new n_2(upRegions.get(1)));
                break;
            default:
                break;
        }
    }

    private void updateSequentialBlockImage() {
        // The block type picks the slot index, and the image and the region at that index must
        // describe the same block; types not listed here change nothing.
        switch (currentBlockType) {
            case SR_L:
                blockImages.get(0).setDrawable(new n_2(blockRegions.get(0)));
                break;

            case D_L:
                blockImages.get(1).setDrawable(new n_2(blockRegions.get(1)));
                break;

            case D_FF:
                blockImages.get(2).setDrawable(new n_2(blockRegions.get(2)));
                break;

            case JK_FF:
                blockImages.get(3).setDrawable(new n_2(blockRegions.get(3)));
                break;

            case SR_FF:
                blockImages.get(4).setDrawable(new n_2(blockRegions.get(4)));
                break;

            case T_FF:
                blockImages.get(5).setDrawable(new n_2(blockRegions.get(5)));
                break;

            case COUNTER_BIT:
                blockImages.get(6).setDrawable(new n_2(blockRegions.get(6)));
                break;

            case COUNTER_WORD:
                blockImages.get(7).setDrawable(new n_2(blockRegions.get(7)));
                break;

            case RAM:
                blockImages.get(8).setDrawable(new n_2(blockRegions.get(8)));
                break;

            case ROM:
                blockImages.get(9).setDrawable(new n_2(blockRegions.get(9)));
                break;
        }
    }

    /**
     * Shows the up image of the selected display, input, slider or gauge size.
     */
    private void updateDisplayImage() {
        // The size suffix picks the slot: 8 to slot 0, up to 12 to slot 4, for display, input,
        // slider and both gauges alike, so upRegions must hold at least five frames in that order.
        switch (currentSubBlockType) {
            case S_DISPLAY8,S_INPUT8,SLIDER8,V_GAUGE8,C_GAUGE8:
                subBlockImages.get(0).setDrawable(new n_2(upRegions.get(0)));
                break;

            case S_DISPLAY9,S_INPUT9,SLIDER9,V_GAUGE9,C_GAUGE9:
                subBlockImages.get(1).setDrawable(new n_2(upRegions.get(1)));
                break;

            case S_DISPLAY10,S_INPUT10,SLIDER10,V_GAUGE10,C_GAUGE10:
                subBlockImages.get(2).setDrawable(new n_2(upRegions.get(2)));
                break;

            case S_DISPLAY11,S_INPUT11,SLIDER11,V_GAUGE11,C_GAUGE11:
                subBlockImages.get(3).setDrawable(new n_2(upRegions.get(3)));
                break;

            case S_DISPLAY12,S_INPUT12,SLIDER12,V_GAUGE12,C_GAUGE12:
                subBlockImages.get(4).setDrawable(new n_2(upRegions.get(4)));
                break;
        }
    }

    private void updatePortBlockImage() {
        // Slots 0 to 11 follow the order of the cases below; blockImages and blockRegions both
        // need at least twelve entries in that same order.
        switch (currentBlockType) {
            case IN:
                blockImages.get(0).setDrawable(new n_2(blockRegions.get(0)));
                break;

            case IN_W:
                blockImages.get(1).setDrawable(new n_2(blockRegions.get(1)));
                break;

            case OUT:
                blockImages.get(2).setDrawable(new n_2(blockRegions.get(2)));
                break;

            case OUT_W:
                blockImages.get(3).setDrawable(new n_2(blockRegions.get(3)));
                break;

			case VCC:
                blockImages.get(4).setDrawable(new n_2(blockRegions.get(4)));
                break;

            case GND:
                blockImages.get(5).setDrawable(new n_2(blockRegions.get(5)));
                break;

            case CLOCK:
                blockImages.get(6).setDrawable(new n_2(blockRegions.get(6)));
                break;

            case NODE:
                blockImages.get(7).setDrawable(new n_2(blockRegions.get(7)));
                break;

			case NODE_W:
                blockImages.get(8).setDrawable(new n_2(blockRegions.get(8)));
                break;

            case B2W:
                blockImages.get(9).setDrawable(new n_2(blockRegions.get(9)));
                break;

            case W2B:
                blockImages.get(10).setDrawable(new n_2(blockRegions.get(10)));
                break;

            case TEXT:
                blockImages.get(11).setDrawable(new n_2(blockRegions.get(11)));
                break;
        }
    }

    private void updateDeviceImage() {
        // Slots 0 to 15 follow the order of the cases below; blockImages and blockRegions both
        // need at least sixteen entries in that same order.
        switch (currentBlockType) {
            case BUTTON:
                blockImages.get(0).setDrawable(new n_2(blockRegions.get(0)));
                break;

            case SWITCH:
                blockImages.get(1).setDrawable(new n_2(blockRegions.get(1)));
                break;

            case LIGHT:
                blockImages.get(2).setDrawable(new n_2(blockRegions.get(2)));
                break;

            case BUTTON_PANEL:
                blockImages.get(3).setDrawable(new n_2(blockRegions.get(3)));
                break;

            case SWITCH_PANEL:
                blockImages.get(4).setDrawable(new n_2(blockRegions.get(4)));
                break;

            case LIGHT_PANEL:
                blockImages.get(5).setDrawable(new n_2(blockRegions.get(5)));
                break;

            case SELECTOR:
                blockImages.get(6).setDrawable(new n_2(blockRegions.get(6)));
                break;

            case C_GAUGE:
                blockImages.get(7).setDrawable(new n_2(blockRegions.get(7)));
                break;

            case SEVEN_SEG:
                blockImages.get(8).setDrawable(new n_2(blockRegions.get(8)));
                break;

            case FOURTEEN_SEG:
                blockImages.get(9).setDrawable(new n_2(blockRegions.get(9)));
                break;

            case HEX_DISPLAY:
                blockImages.get(10).setDrawable(new n_2(blockRegions.get(10)));
                break;

            case HEX_INPUT:
                blockImages.get(11).setDrawable(new n_2(blockRegions.get(11)));
                break;

			case SEVEN_SEG_DAC:
                blockImages.get(12).setDrawable(new n_2(blockRegions.get(12)));
                break;

            case SEVEN_INPUT_ADC:
                blockImages.get(13).setDrawable(new n_2(blockRegions.get(13)));
                break;

			case SLIDER:
                blockImages.get(14).setDrawable(new n_2(blockRegions.get(14)));
                break;

            case V_GAUGE:
                blockImages.get(15).setDrawable(new n_2(blockRegions.get(15)));
                break;
        }
    }


    /** Loads the up and down frames of the decoder blocks.*/
    private void loadDecoderFrames() {
        // Each loader replaces both arrays, so only the last family loaded is held; an up frame
        // and its down frame always share an index.
        upRegions = new Array<h_2>();
        downRegions = new Array<h_2>();

        // The four sizes are added in rising order (2, 4, 8, 16), so index 0 is the smallest block
        // and index 3 the largest; every frame uses a 100 by 74 region from the atlas origin.
        upRegions.add(new h_2(atlas.j("decoder2BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("decoder2BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("decoder4BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("decoder4BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("decoder8BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("decoder8BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("decoder16BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("decoder16BDown"), 0, 0, 100, 74));
    }
     // Loads the up and down frames of the bit demultiplexer blocks.
    private void loadDemuxFrames() {
        // Same layout as the other loaders: four sizes in rising order, each with its up frame and
        // down frame added together.
        upRegions = new Array<h_2>();
        downRegions = new Array<h_2>();

        upRegions.add(new h_2(atlas.j("demux2BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("demux2BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("demux4BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("demux4BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("demux8BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("demux8BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("demux16BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("demux16BDown"), 0, 0, 100, 74));
    }

    private void loadDemuxWordFrames(){
        // Same as the other demultiplexer loader, but it loads the frames whose names end in W
        // instead of B.
        upRegions = new Array<h_2>();
        downRegions = new Array<h_2>();

        upRegions.add(new h_2(atlas.j("demux2WUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("demux2WDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("demux4WUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("demux4WDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("demux8WUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("demux8WDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("demux16WUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("demux16WDown"), 0, 0, 100, 74));
    }

    /** Loads the up and down frames of the multiplexer blocks.*/
    private void loadMuxFrames() {
        upRegions = new Array<h_2>();
        downRegions = new Array<h_2>();

        upRegions.add(new h_2(atlas.j("mux2BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("mux2BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("mux4BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("mux4BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("mux8BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("mux8BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("mux16BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("mux16BDown"), 0, 0, 100, 74));
    }


    private void loadEncoderFrames() {
        upRegions = new Array<h_2>();
        downRegions = new Array<h_2>();

        upRegions.add(new h_2(atlas.j("encoder2BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("encoder2BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("encoder4BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("encoder4BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("encoder8BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("encoder8BDown"), 0, 0, 100, 74));

        upRegions.add(new h_2(atlas.j("encoder16BUp"), 0, 0, 100, 74));
        downRegions.add(new h_2(atlas.j("encoder16BDown"), 0, 0, 100, 74));
    }

    /** update the styles of the add bar tab buttons according to the active page-------------------*/
    private void updateAddBarStyle() {
        // Only the button of the active state gets its style here; the other tab buttons keep
        // whatever style they had before this call.
        switch (addBarState) {
            case WIRING:
                wiringTabButton.setStyle(wiringStyle);
                break;
            case WIDGETS:
                widgetsTabButton.setStyle(pressedButtonStyle);
                break;

            case BASICS:
                basicsTabButton.setStyle(basicsStyle);
                break;

            case COMBINATIONAL:
                combinationalTabButton.setStyle(buttonStyleR2);
                break;

            case CUSTOM:
                customTabButton.setStyle(buttonStyleP2);
                break;

            case MEMORY:
                memoryTabButton.setStyle(memoryStyle);
                break;
        }
    }

    /** Loads the frames of the sub-circuit slots; at least nine slots are always filled.*/
    private void loadSubCircuitFrames() {
        // Both arrays are replaced rather than cleared, so any earlier reference to the old arrays
        // keeps the previous frames.
        blockDownFrames = new Array<h_2>();
        blockRegions = new Array<h_2>();

        // The slot count is the number of sub-circuits, padded up to nine when there are fewer;
        // for example 4 entries give 9 slots (5 padded) and 12 entries give 12 slots.
        int frameCount = subCircuitData.size;
        if (frameCount < 9) {
            int toFill = 9 - frameCount;
            frameCount += toFill;
        }

        for (int n = 0; n < frameCount; n++) {

            // Every slot, filled or padded, gets the same down frame, so blockDownFrames and
            // blockRegions always end with the same length.
            blockDownFrames.add(new h_2(atlas.j("emptyDown"), 0, 0, 100, 74));

            // Slots past the end of subCircuitData get the "emptyEmpty" frame, so indices
            // 0..size-1 always match the sub-circuit at the same index in subCircuitData.
            if (n < subCircuitData.size) {
                // A hidden sub-circuit shows "redUp"; a visible one shows "emptyUp" when
                // hasOffset() is true and "emptyNot" otherwise.
                if (subCircuitData.get(n).isVisible()) {
                    if (subCircuitData.get(n).hasOffset()) {
                        blockRegions.add(new h_2(atlas.j("emptyUp"), 0, 0, 100, 74));
                    } else {
                        blockRegions.add(new h_2(atlas.j("emptyNot"), 0, 0, 100, 74));
                    }
                } else {
                    blockRegions.add(new h_2(atlas.j("redUp"), 0, 0, 100, 74));
                }
            } else {
                blockRegions.add(new h_2(atlas.j("emptyEmpty"), 0, 0, 100, 74));
            }
        }
    }
}
