package app.editor;

import anim.Actions;
import core.GraphicsContext;
import gfx.TextureSource;
import theme.ColorTheme;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.f_2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.e_2;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.FreeTypeFontFactory;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

/**
 * Editor palette that lays out block image rows, sub-circuit name cells and an exit/reset/new
 * confirmation dialog. Fields named by one or two letters are kept as they stand.
 */
public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {
    private Vector2 buttonPosW;   //copy
    private Vector2 buttonPosY;
    private Vector2 buttonPosM;
    private Vector2 buttonPosL;
    private Vector2 act;
    private Vector2 addButtonTarget;
    private Vector2 addBlocksEndPos;
    private Vector2 headerPosA;
    private Vector2 footerTarget;
    private Vector2 footerRightTarget;
    private Vector2 infoPanelAltPos;
    private Vector2 gateButtonISize;
    private Vector2 gateButtonKSize;
    private Vector2 gateButtonMSize;
    private Vector2 gateButtonOSize;

    private ColorTheme colorTheme;

    public com.badlogic.gdx.scenes.scene2d.h_2 buttonLayer;
    public com.badlogic.gdx.scenes.scene2d.h_2 layerE;
    public com.badlogic.gdx.scenes.scene2d.h_2 footerActor;

    private Button cornerButton;

    private Button gateButtonK;
    private Button flipButton;
    private Button copyButton;
    private Button deleteButton2;
    private Button exportButton;
    private Button gateButtonM2, gateButtonO2, gateButtonT2;
    private Button infoButton, aboutButton;
    private Button clearButton;

    // Button Styles
    Button.ButtonStyle buttonStyleR, buttonStyleM2, buttonStyleP2, buttonStyleQ2;
    Button.ButtonStyle basicsStyle, basicsDownStyle;
    Button.ButtonStyle buttonStyleV;

    // Labels and Images
    private Image background;
    private Image titleImage;
    private Table footerRightTable, bottomBlockTable, addBarContent;
    private boolean compactLayout;
    private Label.LabelStyle labelStyle, labelStyleDim;

    //Block Images
    private Image addBlocksImage;
    private Array<com.badlogic.gdx.graphics.g2d.h_2> blockRegions;
    private Array<com.badlogic.gdx.graphics.g2d.h_2> upRegions;
    private Array<Image> blockImages;
    private Array<Image> subBlockImages;
    private Array<Table> addBarTables;
    private Array<Label> addBarLabels;

    private float elapsedTime;
    private int menuIndex;
    private boolean animating;

    private Vector2 dragStart, anchorPoint;

    //Warning dialog
    private Window.WindowStyle dialogStyle;
    private Label dialogTitleLabel, dialogMessageLabel;
    private TextButton confirmTextButton, cancelTextButton;
    private DialogAction dialogAction;

    private void animateElementsIn() {
        addBlocksImage.addAction(Actions.fadeTo(0.6f, 0.12f));
        gateButtonK.addAction(Actions.placeAt(dragStart.x, dragStart.y));
        background.addAction(Actions.moveTo(headerPosA.x, headerPosA.y, 0.12f));
        copyButton.addAction(Actions.moveTo(buttonPosW.x, buttonPosW.y, 0.12f));
        gateButtonM2.addAction(Actions.moveTo(buttonPosY.x, buttonPosY.y, 0.12f));
        deleteButton2.addAction(Actions.moveTo(addButtonTarget.x, addButtonTarget.y, 0.12f));
        gateButtonO2.addAction(Actions.moveTo(act.x, act.y, 0.12f));
        flipButton.addAction(Actions.moveTo(addBlocksEndPos.x, addBlocksEndPos.y, 0.12f));
        exportButton.addAction(Actions.moveTo(gateButtonISize.x, gateButtonISize.y, 0.12f));
        infoButton.addAction(Actions.moveTo(infoPanelAltPos.x, infoPanelAltPos.y, 0.12f));
        aboutButton.addAction(Actions.moveTo(gateButtonKSize.x, gateButtonKSize.y, 0.12f));
        gateButtonT2.addAction(Actions.moveTo(gateButtonMSize.x, gateButtonMSize.y, 0.12f));
        clearButton.addAction(Actions.moveTo(gateButtonOSize.x, gateButtonOSize.y, 0.12f));
    }

    /**
     * Builds one image per region in blockRegions, adding each to addBarContent in its own row.
     * Requires count >= 1 and blockRegions to hold at least count entries. The image for index i
     * is created one pass before it is added, so the loop adds images 0..count-2 and the last one
     * is added after the loop.
     */
    private void layoutImageRows(int count) {
        blockImages.add(new Image(new n_2(blockRegions.get(0))));

        if (compactLayout) {
            for (int i = 1; i < count; i++) {
                addBarContent.add(blockImages.get(i - 1)).pad(18, 15, 0, 27).width(100).height(74);
                addBarContent.row();
                blockImages.add(new Image(new n_2(blockRegions.get(i))));
            }
            // The last row gets a bottom pad of 18 where earlier rows get 0, so only the final
            // cell has space below it.
            addBarContent.add(blockImages.get(count - 1)).pad(18, 15, 18, 27).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                addBarContent.add(blockImages.get(i - 1)).pad(CircuitUtils.scaleIntToScreenHeight(18), CircuitUtils.scaleIntToScreenHeight(15), 0, CircuitUtils.scaleIntToScreenHeight(27)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
                addBarContent.row();
                blockImages.add(new Image(new n_2(blockRegions.get(i))));
            }
            addBarContent.add(blockImages.get(count - 1)).pad(CircuitUtils.scaleIntToScreenHeight(18), CircuitUtils.scaleIntToScreenHeight(15), CircuitUtils.scaleIntToScreenHeight(18), CircuitUtils.scaleIntToScreenHeight(27)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
        }
    }

    /**
     * Elements are given their move actions before buttonLayer becomes the current stage.
     */
    private void showAndAnimate() {
        animateElementsIn();
        GraphicsContext.CurrentStage.set(buttonLayer);
    }

    /**
     * Same pattern as layoutImageRows, but with upRegions into bottomBlockTable. Requires count >=
     * 1 and upRegions to hold at least count entries.
     */
    private void layoutSmallImageRows(int count) {
        subBlockImages.add(new Image(new n_2(upRegions.get(0))));

        if (compactLayout) {
            for (int i = 1; i < count; i++) {
                bottomBlockTable.add(subBlockImages.get(i - 1)).pad(10, 15, 0, 27).width(100).height(74);
                bottomBlockTable.row();
                subBlockImages.add(new Image(new n_2(upRegions.get(i))));
            }
            bottomBlockTable.add(subBlockImages.get(count - 1)).pad(10, 15, 10, 27).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                // The scaled branch uses a top pad of 60 where compactLayout uses 10, so rows are
                // spread much further apart on the scaled layout.
                bottomBlockTable.add(subBlockImages.get(i - 1)).pad(CircuitUtils.scaleIntToScreenHeight(60), CircuitUtils.scaleIntToScreenHeight(15), 0, CircuitUtils.scaleIntToScreenHeight(27)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
                bottomBlockTable.row();
                subBlockImages.add(new Image(new n_2(upRegions.get(i))));
            }
            bottomBlockTable.add(subBlockImages.get(count - 1)).pad(CircuitUtils.scaleIntToScreenHeight(60), CircuitUtils.scaleIntToScreenHeight(15), CircuitUtils.scaleIntToScreenHeight(60), CircuitUtils.scaleIntToScreenHeight(27)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
        }
    }

    /**
     * Main buttons are refreshed first. Title and footer slide only while the add button is
     * pressed.
     */
    private void animateAddButton() {
        refreshMainButtons();

        if (addButtonPressed) {
            titleImage.addAction(Actions.moveTo(footerTarget.x, footerTarget.y, 0.12f));
            footerRightTable.addAction(Actions.moveTo(footerRightTarget.x, footerRightTarget.y, 0.12f));
        }
    }

    /**
     * Builds one table per block region, holding a centred label with a sub-circuit name. Requires
     * count >= 1, with subCircuitData and blockRegions each holding at least one entry and
     * blockRegions at least count. Indices at or past subCircuitData.size get a table with a
     * background but no label. So addBarTables reaches count entries while addBarLabels stops at
     * min(count, subCircuitData.size).
     */
    private void layoutSubCircuitLabels(int count) {
        addBarTables.add(new Table());

        // The dim label style is used only for a visible entry without an offset. Hidden entries,
        // and visible ones with an offset, get labelStyle.
        if (subCircuitData.get(0).isVisible()) {
            if (subCircuitData.get(0).hasOffset()) {
                addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(0).getName()), labelStyle));
            } else {
                addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(0).getName()), labelStyleDim));
            }
        } else {
            addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(0).getName()), labelStyle));
        }

        // peek() is the label just added, so alignment and the table below apply to entry 0.
        addBarLabels.peek().setAlignment(Align.center);

        addBarTables.peek().background(new n_2(blockRegions.get(0)));
        addBarTables.peek().center();
        addBarTables.peek().add(addBarLabels.peek());
        addBarTables.peek().pack();

        if (compactLayout) {
            for (int i = 1; i < count; i++) {
                addBarContent.add(addBarTables.get(i - 1)).pad(10, 15, 0, 15).width(100).height(74);
                addBarContent.row();

                // Guards subCircuitData.get(i). Slots beyond the data still need a table, so that
                // addBarTables.get(count - 1) after the loop exists.
                if (i < subCircuitData.size) {
                    if (subCircuitData.get(i).isVisible()) {
                        if (subCircuitData.get(i).hasOffset()) {
                            addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(i).getName()), labelStyle));
                        } else {
                            addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(i).getName()), labelStyleDim));
                        }
                    } else {
                        addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(i).getName()), labelStyle));
                    }

                    addBarLabels.peek().setAlignment(Align.center);

                    addBarTables.add(new Table());
                    addBarTables.peek().background(new n_2(blockRegions.get(i)));
                    addBarTables.peek().center();
                    addBarTables.peek().add(addBarLabels.peek());
                    addBarTables.peek().pack();
                } else {
                    addBarTables.add(new Table());
                    addBarTables.peek().background(new n_2(blockRegions.get(i)));
                    addBarTables.peek().center();
                    addBarTables.peek().pack();
                }
            }
            // The final cell has a bottom pad of 10, unlike the 0 used inside the loop.
            addBarContent.add(addBarTables.get(count - 1)).pad(10, 15, 10, 15).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                addBarContent.add(addBarTables.get(i - 1)).pad(CircuitUtils.scaleIntToScreenHeight(10), CircuitUtils.scaleIntToScreenHeight(15), 0, CircuitUtils.scaleIntToScreenHeight(15)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
                addBarContent.row();

                if (i < subCircuitData.size) {
                    if (subCircuitData.get(i).isVisible()) {
                        if (subCircuitData.get(i).hasOffset()) {
                            addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(i).getName()), labelStyle));
                        } else {
                            addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(i).getName()), labelStyleDim));
                        }
                    } else {
                        addBarLabels.add(new Label(CircuitUtils.compactSpaces(subCircuitData.get(i).getName()), labelStyle));
                    }

                    addBarLabels.peek().setAlignment(Align.center);

                    addBarTables.add(new Table());
                    addBarTables.peek().background(new n_2(blockRegions.get(i)));
                    addBarTables.peek().center();
                    addBarTables.peek().add(addBarLabels.peek());
                    addBarTables.peek().pack();
                } else {
                    addBarTables.add(new Table());
                    addBarTables.peek().background(new n_2(blockRegions.get(i)));
                    addBarTables.peek().center();
                    addBarTables.peek().pack();
                }
            }

            addBarContent.add(addBarTables.get(count - 1)).pad(CircuitUtils.scaleIntToScreenHeight(10), CircuitUtils.scaleIntToScreenHeight(15), CircuitUtils.scaleIntToScreenHeight(10), CircuitUtils.scaleIntToScreenHeight(15)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
        }
    }

    /**
     * Creates the shared confirmation window widgets. The title text is fixed, and the message
     * label starts empty. The click handlers branch on dialogAction, which must be set before a
     * button is clicked. A null value there would throw in the switch.
     */
    private void createDialogWidgets() {
        dialogStyle = new Window.WindowStyle();
        dialogStyle.titleFont = mainNormalFont;
        dialogStyle.titleFontColor = Color.i;

        // The colour is built from a packed int, and the hex value is left as written.
        Label.LabelStyle labelStyle = new Label.LabelStyle(mainTitleFont, new Color(-939523841));
        dialogTitleLabel = new Label("Exit the app?", labelStyle);
        dialogTitleLabel.setAlignment(Align.center);

        labelStyle = new Label.LabelStyle(mainTitleFont, Color.i);
        dialogMessageLabel = new Label("", labelStyle);
        dialogMessageLabel.setAlignment(Align.center);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = mainTitleFont;
        textButtonStyle.fontColor = Color.i;

        textButtonStyle.up = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(new TextureSource(GraphicsContext.files.file("ui/Buttons/microButton.png"))));
        textButtonStyle.down = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(new TextureSource(GraphicsContext.files.file("ui/Buttons/microButton_down.png"))));

        confirmTextButton = new TextButton("Yes", textButtonStyle);
        // Transform is enabled so the buttons can be scaled or rotated by actions.
        confirmTextButton.setTransform(true);
        confirmTextButton.addListener(new e_2() {
            @Override
            public void clicked(f_2 event, float x, float y) {
                // EXIT only changes systemCurrentState and does not close the dialog here. RESET
                // sets resetAll and closes the dialog. NEW clears the menu state, restores the
                // corner button style and leaves the palette.
                switch (dialogAction) {
                    case EXIT:
                        systemCurrentState = LandSpace.SystemState.EXIT;
                        break;
                    case RESET:
                        resetAll = true;
                        closeDialog();
                        break;
                    case NEW:
                        menuButtonPressed = false;

                        cornerButton.setStyle(buttonStyleR);
                        systemCurrentState = LandSpace.SystemState.NEW;
                        exitPalette();
                        break;
                }
                // Cleared for every action, after the switch, so the flag drops even for EXIT.
                inDialogWindow = false;
            }
        });

        cancelTextButton = new TextButton("No", textButtonStyle);
        cancelTextButton.setTransform(true);
        cancelTextButton.addListener(new e_2() {
            @Override
            public void clicked(f_2 event, float x, float y) {
                // EXIT and NEW share one path: cancelling either one also leaves the palette and
                // resets the corner button. Only RESET just closes the dialog.
                switch (dialogAction) {
                    case EXIT:
                    case NEW:
                        menuButtonPressed = false;

                        cornerButton.setStyle(buttonStyleR);
                        exitPalette();
                        break;
                    case RESET:
                        closeDialog();
                        break;
                }
                inDialogWindow = false;
            }
        });
    }

    /**
     * fontParameter is reused, so the size must be set before each generateFont call. Title is 38;
     * normal and state bar are both 22 but are generated as separate font objects.
     */
    private void loadFonts() {
        fontParameter = new com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2();
        fontParameter.a = 38;
        mainTitleFont = FreeTypeFontFactory.fontGenerator.generateFont(fontParameter);

        fontParameter.a = 22;
        mainNormalFont = FreeTypeFontFactory.fontGenerator.generateFont(fontParameter);

        fontParameter.a = 22;
        mainStateBarFont = FreeTypeFontFactory.fontGenerator.generateFont(fontParameter);
    }
}
