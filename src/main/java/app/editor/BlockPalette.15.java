package app.editor;
import anim.ActorActions;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.g_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import theme.ColorTheme;

import static com.dravavel.digitalcircuitsimulator.Tools.ScreenScale.scaleIntToScreenHeight;

/**
 * Editor palette screen. It builds the block-picker tables and the tool-button backgrounds, and it
 * slides the tool buttons between their start and end positions.
 */
public class BlockPalette extends LandSpace implements g_2 {
    private Image titleImage;
    private Image background;
    private Image overlayImage;
    private Label statusLabel2;
    private Label.LabelStyle statusLabelStyle;
    private Button modeButton;
    private Button addBlockButton;
    private Button copyButton;
    private Button deleteButton;
    private Button wireButton;
    private Button flipButton;
    private Button exportButton;
    private Button rotateButton;
    private Button aboutButton;
    private Button moveButton;
    private Button clearButton;
    private Table addBarContent;
    private Table bottomBlockTable;
    private Array<h_2> blockRegions, upRegions, downRegions;
    private Array<Image> blockImages, subBlockImages;
    private boolean compactLayout;
    private Image cancelImage;
    private Image exitImage;
    private Image bottomPanelImage;
    private Image addBlocksBackgroundImage;
    private ColorTheme colorTheme;

    public Stage dialogStage;
    public Stage stage;

    Button.ButtonStyle wiringStyle;
    Button.ButtonStyle basicsStyle;
    Button.ButtonStyle copyStyle;
    Button.ButtonStyle pressedButtonStyle;
    Button.ButtonStyle addBlockStyleA;
    Button.ButtonStyle addBlockStyleC;

    private Vector2 backgroundStartPos, backgroundEndPos, addBlocksLabelStartPos, addBlocksLabelEndPos,
            bottomTableFromPos, bottomTableToPos, firstButtonIdlePos, firstButtonSelectedPos, addButtonPos, addButtonTarget,
            footerPos, footerTarget, infoPanelPos, infoPanelAltPos, bottomPos, bottomAltPos, cornerPos, cornerAltPos,
            dragStart, dragTarget, dragStartPos, dragOriginPos, anchorPoint, anchorPos, headerStartPos, headerEndPos,
            encoderPosition, clockPosition, exitDialogPos, infoButtonPos, lateralPanelStartPos, lateralPanelEndPos,
            fourthButtonIdlePos, fifthButtonIdlePos, footerSize, footerRightTarget, copyButtonLocalPos, dragOrigin,
            toolsBarStartPos, toolsBarEndPos, lateralButtonsStartPos, lateralButtonsEndPos, interfacePlusStartPos,
            interfacePlusEndPos, addBlocksStartPos, addBlocksEndPos, modeButtonStartPos, modeButtonEndPos,
            addBlockButtonStartPos, addBlockButtonEndPos, copyButtonStartPos, copyButtonEndPos,
            deleteButtonStartPos, deleteButtonEndPos, wireButtonStartPos, wireButtonEndPos,
            rotateButtonStartPos, rotateButtonEndPos, flipButtonStartPos, flipButtonEndPos,
            exportButtonStartPos, exportButtonEndPos, aboutButtonStartPos, aboutButtonEndPos,
            moveButtonStartPos, moveButtonEndPos, clearButtonStartPos, clearButtonEndPos;

    private float elapsedTime = 0;
    /**
     * layoutSmallImageRows(2) has to run first. The listeners below read subBlockImages.get(0) and
     * get(1), so both images must already exist when they are attached.
     */
    private void initAddBlockListeners() {
        // The first small image picks the 2-input variant of the current gate family. The second
        // image picks the 3-input variant.
        layoutSmallImageRows(2);
        subBlockImages.get(0).setTouchable(Touchable.enabled);
        subBlockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The selection is cleared before the mode switches to ADD. A click here always
                // lands in ADD mode, whatever mode was active before.
                clearSelection();
                currentEditorState = EditorState.ADD;
                statusLabel2.setStyle(statusLabelStyle);
                // The gate family comes from addBarPlusState, and this image picks the *_B2 or
                // *_W2 sub type. If the state matches no case, both block types keep their old
                // values and the label text stays as it was, but the mode and the label style
                // still change.
                switch (addBarPlusState) {
                    case AND_B:
                        currentBlockType = BlockType.AND;
                        currentSubBlockType = SubBlockType.AND_B2;
                        statusLabel2.setText("Add AND");
                        break;
                    case AND_W:
                        currentBlockType = BlockType.AND_W;
                        currentSubBlockType = SubBlockType.AND_W2;
                        statusLabel2.setText("Add AND");
                        break;
                    case OR_B:
                        currentBlockType = BlockType.OR;
                        currentSubBlockType = SubBlockType.OR_B2;
                        statusLabel2.setText("Add OR");
                        break;
                    case OR_W:
                        currentBlockType = BlockType.OR_W;
                        currentSubBlockType = SubBlockType.OR_W2;
                        statusLabel2.setText("Add OR");
                        break;
                    case XOR_B:
                        currentBlockType = BlockType.XOR;
                        currentSubBlockType = SubBlockType.XOR_B2;
                        statusLabel2.setText("Add XOR");
                        break;
                    case XOR_W:
                        currentBlockType = BlockType.XOR_W;
                        currentSubBlockType = SubBlockType.XOR_W2;
                        statusLabel2.setText("Add XOR");
                        break;
                    case NAND_B:
                        currentBlockType = BlockType.NAND;
                        currentSubBlockType = SubBlockType.NAND_B2;
                        statusLabel2.setText("Add NAND");
                        break;
                    case NAND_W:
                        currentBlockType = BlockType.NAND_W;
                        currentSubBlockType = SubBlockType.NAND_W2;
                        statusLabel2.setText("Add NAND");
                        break;
                    case NOR_B:
                        currentBlockType = BlockType.NOR;
                        currentSubBlockType = SubBlockType.NOR_B2;
                        statusLabel2.setText("Add NOR");
                        break;
                    case NOR_W:
                        currentBlockType = BlockType.NOR_W;
                        currentSubBlockType = SubBlockType.NOR_W2;
                        statusLabel2.setText("Add NOR");
                        break;
                    case XNOR_B:
                        currentBlockType = BlockType.XNOR;
                        currentSubBlockType = SubBlockType.XNOR_B2;
                        statusLabel2.setText("Add XNOR");
                        break;
                    case XNOR_W:
                        currentBlockType = BlockType.XNOR_W;
                        currentSubBlockType = SubBlockType.XNOR_W2;
                        statusLabel2.setText("Add XNOR");
                        break;
                }
                // Only the clicked image gets its pressed drawable here. This method does not
                // change the other image.
                subBlockImages.get(0).setDrawable(new n_2(downRegions.get(0)));
                refreshPalette();
            }
        });
        subBlockImages.get(1).setTouchable(Touchable.enabled);
        subBlockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();
                currentEditorState = EditorState.ADD;
                statusLabel2.setStyle(statusLabelStyle);
                // This mirrors the switch above, but it picks the *_B3 or *_W3 sub type for the
                // second image.
                switch (addBarPlusState) {
                    case AND_B:
                        currentBlockType = BlockType.AND;
                        currentSubBlockType = SubBlockType.AND_B3;
                        statusLabel2.setText("Add AND");
                        break;
                    case AND_W:
                        currentBlockType = BlockType.AND_W;
                        currentSubBlockType = SubBlockType.AND_W3;
                        statusLabel2.setText("Add AND");
                        break;
                    case OR_B:
                        currentBlockType = BlockType.OR;
                        currentSubBlockType = SubBlockType.OR_B3;
                        statusLabel2.setText("Add OR");
                        break;
                    case OR_W:
                        currentBlockType = BlockType.OR_W;
                        currentSubBlockType = SubBlockType.OR_W3;
                        statusLabel2.setText("Add OR");
                        break;
                    case XOR_B:
                        currentBlockType = BlockType.XOR;
                        currentSubBlockType = SubBlockType.XOR_B3;
                        statusLabel2.setText("Add XOR");
                        break;
                    case XOR_W:
                        currentBlockType = BlockType.XOR_W;
                        currentSubBlockType = SubBlockType.XOR_W3;
                        statusLabel2.setText("Add XOR");
                        break;
                    case NAND_B:
                        currentBlockType = BlockType.NAND;
                        currentSubBlockType = SubBlockType.NAND_B3;
                        statusLabel2.setText("Add NAND");
                        break;
                    case NAND_W:
                        currentBlockType = BlockType.NAND_W;
                        currentSubBlockType = SubBlockType.NAND_W3;
                        statusLabel2.setText("Add NAND");;
                        break;
                    case NOR_B:
                        currentBlockType = BlockType.NOR;
                        currentSubBlockType = SubBlockType.NOR_B3;
                        statusLabel2.setText("Add NOR");;
                        break;
                    case NOR_W:
                        currentBlockType = BlockType.NOR_W;
                        currentSubBlockType = SubBlockType.NOR_W3;
                        statusLabel2.setText("Add NOR");
                        break;
                    case XNOR_B:
                        currentBlockType = BlockType.XNOR;
                        currentSubBlockType = SubBlockType.XNOR_B3;
                        statusLabel2.setText("Add XNOR");
                        break;
                    case XNOR_W:
                        currentBlockType = BlockType.XNOR_W;
                        currentSubBlockType = SubBlockType.XNOR_W3;
                        statusLabel2.setText("Add XNOR");
                        break;
                }
                subBlockImages.get(1).setDrawable(new n_2(downRegions.get(1)));
                refreshPalette();
            }
        });
        // This restores the pressed look from the sub type that is already selected, so a rebuilt
        // palette shows the earlier choice. A 2-input type marks image 0 and a 3-input type marks
        // image 1. Any other type leaves both images as they were built.
        switch (currentSubBlockType) {
            case AND_B2:
            case AND_W2:
            case OR_B2:
            case OR_W2:
            case XOR_B2:
            case XOR_W2:
            case NAND_B2:
            case NAND_W2:
            case NOR_B2:
            case NOR_W2:
            case XNOR_B2:
            case XNOR_W2:
                subBlockImages.get(0).setDrawable(new n_2(downRegions.get(0)));
                break;
            case AND_B3:
            case AND_W3:
            case OR_B3:
            case OR_W3:
            case XOR_B3:
            case XOR_W3:
            case NAND_B3:
            case NAND_W3:
            case NOR_B3:
            case NOR_W3:
            case XNOR_B3:
            case XNOR_W3:
                subBlockImages.get(1).setDrawable(new n_2(downRegions.get(1)));
                break;
            default:
        }
    }
    /**
     * Actors are added to the stage in this order, so each one draws on top of the ones added
     * before it. Reordering these blocks changes which background covers which.
     */
    private void createBackgrounds() {
        // Each background is cut from the top-left of its atlas region at a fixed pixel size. For
        // example, this one uses 702 by 230 pixels.
        cancelImage = new Image(new n_2(new h_2(atlas.j("backgroundMainButtons"), 0, 0, 702, 230)));
        cancelImage.setPosition(0, 0);
        stage.addActor(cancelImage);

        exitImage = new Image(new n_2(new h_2(atlas.j("backgroundLateralButtons"), 0, 0, 124, 584)));
        // x = V_WIDTH puts this panel just past the right edge of the viewport, so it starts off
        // screen on the right.
        exitImage.setPosition(V_WIDTH,  0);
        // The side and top panels are set to 0.86 alpha so they stay slightly see-through. The
        // main-buttons background is left at its default alpha.
        exitImage.addAction(ActorActions.alpha(0.86f));
        stage.addActor(exitImage);

        bottomPanelImage = new Image(new n_2(new h_2(atlas.j("backgroundTools"), 0, 0, 460, 124)));
        // y = V_HEIGHT puts the tools bar just above the top edge, so it starts off screen.
        bottomPanelImage.setPosition(0, V_HEIGHT);
        bottomPanelImage.addAction(ActorActions.alpha(0.86f));
        stage.addActor(bottomPanelImage);

        titleImage = new Image(new n_2(new h_2(atlas.j("backgroundInterfacePlus"), 0, 0, 140, 376)));
        titleImage.setPosition(V_WIDTH,  0);
        titleImage.addAction(ActorActions.alpha(0.86f));
        stage.addActor(titleImage);
        // This runs after the interface-plus background and before the add-blocks background.
        // Anything it adds to the stage therefore sits between those two layers.
        loadInterfaceBackgrounds();

        addBlocksBackgroundImage = new Image(new n_2(new h_2(atlas.j("backgroundAddBlocks"), 0, 0, 248, 802)));
        addBlocksBackgroundImage.setPosition(V_WIDTH, 0);
        addBlocksBackgroundImage.addAction(ActorActions.alpha(0.86f));
        stage.addActor(addBlocksBackgroundImage);

    }

    /**
     * Every position vector is created once here. Later code can then set their values in place,
     * so it must run before anything reads them.
     */
    private void initPositionVectors() {
        backgroundStartPos = new Vector2();
        backgroundEndPos = new Vector2();
        addBlocksLabelStartPos = new Vector2();
        addBlocksLabelEndPos = new Vector2();
        bottomTableFromPos = new Vector2();
        bottomTableToPos = new Vector2();
        firstButtonIdlePos = new Vector2();
        firstButtonSelectedPos = new Vector2();
        addButtonPos = new Vector2();
        addButtonTarget = new Vector2();
        footerPos = new Vector2();
        footerTarget = new Vector2();
        infoPanelPos = new Vector2();
        infoPanelAltPos = new Vector2();
        bottomPos = new Vector2();
        bottomAltPos = new Vector2();
        cornerPos = new Vector2();
        cornerAltPos = new Vector2();
        dragStart = new Vector2();
        dragTarget = new Vector2();
        dragStartPos = new Vector2();
        dragOriginPos = new Vector2();
        anchorPoint = new Vector2();
        anchorPos = new Vector2();
        headerStartPos = new Vector2();
        headerEndPos = new Vector2();
        encoderPosition = new Vector2();
        clockPosition = new Vector2();
        exitDialogPos = new Vector2();
        infoButtonPos = new Vector2();
        lateralPanelStartPos = new Vector2();
        lateralPanelEndPos = new Vector2();
        fourthButtonIdlePos = new Vector2();
        fifthButtonIdlePos = new Vector2();
        footerSize = new Vector2();
        footerRightTarget = new Vector2();
        copyButtonLocalPos = new Vector2();
        dragOrigin = new Vector2();
        toolsBarStartPos = new Vector2();
        toolsBarEndPos = new Vector2();
        lateralButtonsStartPos = new Vector2();
        lateralButtonsEndPos = new Vector2();
        interfacePlusStartPos = new Vector2();
        interfacePlusEndPos = new Vector2();
        addBlocksStartPos = new Vector2();
        addBlocksEndPos = new Vector2();
        modeButtonStartPos = new Vector2();
        modeButtonEndPos = new Vector2();
        addBlockButtonStartPos = new Vector2();
        addBlockButtonEndPos = new Vector2();
        copyButtonStartPos = new Vector2();
        copyButtonEndPos = new Vector2();
        deleteButtonStartPos = new Vector2();
        deleteButtonEndPos = new Vector2();
        wireButtonStartPos = new Vector2();
        wireButtonEndPos = new Vector2();
        rotateButtonStartPos = new Vector2();
        rotateButtonEndPos = new Vector2();
        flipButtonStartPos = new Vector2();
        flipButtonEndPos = new Vector2();
        exportButtonStartPos = new Vector2();
        exportButtonEndPos = new Vector2();
        aboutButtonStartPos = new Vector2();
        aboutButtonEndPos = new Vector2();
        moveButtonStartPos = new Vector2();
        moveButtonEndPos = new Vector2();
        clearButtonStartPos = new Vector2();
        clearButtonEndPos = new Vector2();
    }

    // The compact layout uses fixed cell sizes; otherwise sizes are scaled to the screen.
    private void layoutTopBlockImages(int count) {
        // count must be at least 1. With count 0, get(count - 1) asks for index -1.
        blockImages.add(new Image(new n_2(blockRegions.get(0))));
        if (compactLayout) {
            // For example, count = 3 gives three rows. Rows 1 and 2 have pad top 10 and bottom 0,
            // and row 3 has pad top 10 and bottom 10. That leaves a 10-unit gap between cells and
            // 10 units of margin at both ends.
            for (int i = 1; i < count; i++) {
                addBarContent.add(blockImages.get(i - 1)).pad(10, 15, 0, 15).width(100).height(74);
                addBarContent.row();
                blockImages.add(new Image(new n_2(blockRegions.get(i))));
            }
            addBarContent.add(blockImages.get(count - 1)).pad(10, 15, 10, 15).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                // These are the same 10/15/100/74 values as the compact branch, passed through
                // scaleIntToScreenHeight. Width and height both scale with screen height, so each
                // cell keeps its 100:74 shape.
                addBarContent.add(blockImages.get(i - 1)).pad(scaleIntToScreenHeight(10), scaleIntToScreenHeight(15), 0, scaleIntToScreenHeight(15)).width(scaleIntToScreenHeight(100)).height(scaleIntToScreenHeight(74));
                addBarContent.row();
                blockImages.add(new Image(new n_2(blockRegions.get(i))));
            }
            addBarContent.add(blockImages.get(count - 1)).pad(scaleIntToScreenHeight(10), scaleIntToScreenHeight(15), scaleIntToScreenHeight(10), scaleIntToScreenHeight(15)).width(scaleIntToScreenHeight(100)).height(scaleIntToScreenHeight(74));
        }
    }

    // Fades the overlay out and slides the tool buttons to their end positions.
    private void animateButtons2() {
        // The overlay fades out over the same 0.12 seconds as the button slides, so both finish
        // together.
        overlayImage.addAction(ActorActions.fadeTo(0, 0.12f));
        // The mode button jumps to its end position at once instead of sliding with the others.
        modeButton.addAction(ActorActions.placeAt(modeButtonEndPos.x, modeButtonEndPos.y));
        background.addAction(ActorActions.moveTo(backgroundEndPos.x, backgroundEndPos.y, 0.12f));
        addBlockButton.addAction(ActorActions.moveTo(addBlockButtonEndPos.x, addBlockButtonEndPos.y, 0.12f));
        copyButton.addAction(ActorActions.moveTo(copyButtonEndPos.x, copyButtonEndPos.y, 0.12f));
        deleteButton.addAction(ActorActions.moveTo(deleteButtonEndPos.x, deleteButtonEndPos.y, 0.12f));
        wireButton.addAction(ActorActions.moveTo(wireButtonEndPos.x, wireButtonEndPos.y, 0.12f));
        flipButton.addAction(ActorActions.moveTo(flipButtonEndPos.x, flipButtonEndPos.y, 0.12f));
        exportButton.addAction(ActorActions.moveTo(exportButtonEndPos.x, exportButtonEndPos.y, 0.12f));
        rotateButton.addAction(ActorActions.moveTo(rotateButtonEndPos.x, rotateButtonEndPos.y, 0.12f));
        aboutButton.addAction(ActorActions.moveTo(aboutButtonEndPos.x, aboutButtonStartPos.y, 0.12f));
        moveButton.addAction(ActorActions.moveTo(moveButtonEndPos.x, moveButtonEndPos.y, 0.12f));
        clearButton.addAction(ActorActions.moveTo(clearButtonEndPos.x, clearButtonEndPos.y, 0.12f));
    }

    // The compact layout uses fixed cell sizes; otherwise sizes are scaled to the screen.
    private void layoutBottomBlockImages(int count) {
        // count must be at least 1 for the same reason as in layoutTopBlockImages.
        // initAddBlockListeners needs count to be at least 2.
        subBlockImages.add(new Image(new n_2(upRegions.get(0))));
        if (compactLayout) {
            for (int i = 1; i < count; i++) {
                bottomBlockTable.add(subBlockImages.get(i - 1)).pad(10, 15, 0, 15).width(100).height(74);
                bottomBlockTable.row();
                subBlockImages.add(new Image(new n_2(upRegions.get(i))));
            }
            // The last cell is the only one with bottom padding. It closes the column with the
            // same 10-unit margin as the top.
            bottomBlockTable.add(subBlockImages.get(count - 1)).pad(10, 15, 10, 15).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                bottomBlockTable.add(subBlockImages.get(i - 1)).pad(scaleIntToScreenHeight(10), scaleIntToScreenHeight(15), 0, scaleIntToScreenHeight(15)).width(scaleIntToScreenHeight(100)).height(scaleIntToScreenHeight(74));
                bottomBlockTable.row();
                subBlockImages.add(new Image(new n_2(upRegions.get(i))));
            }
            bottomBlockTable.add(subBlockImages.get(count - 1)).pad(scaleIntToScreenHeight(10), scaleIntToScreenHeight(15), scaleIntToScreenHeight(10), scaleIntToScreenHeight(15)).width(scaleIntToScreenHeight(100)).height(scaleIntToScreenHeight(74));
        }
    }

}
