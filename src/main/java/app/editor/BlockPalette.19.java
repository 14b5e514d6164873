package app.editor;

import actions.ActorActions;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import core.GraphicsContext;
import graphics.TextureSource;
import grid.GridActor;
import view.GameViewport;

public class BlockPalette extends LandSpace implements Disposable {
    private Image addBlocksImage, titleImage, fadeOverlay, fadeOverlayTop;
    private GridActor gridActor;
    private Dialog exitDialog;
    private DialogAction dialogAction;
    private WindowStyle dialogStyle;

    private Label statusLabel2;
    private LabelStyle statusLabelStyle, captionLabelStyle, alertLabelStyle, labelStyle, labelStyleDim,
            errorLabelStyle, hintLabelStyle;

    private Button addButton, cornerButton, bottomButton, multiSelectButton, editButton, infoButton,
            deleteButton, clearButton, cutButton, rotateButton, gridButton, undoButton, redoButton;
    private Button wiringTabButton, widgetsTabButton, basicsTabButton, combinationalTabButton,
            customTabButton, memoryTabButton, aoButton;

    ButtonStyle menuIdleStyle, menuPressedStyle, menuDisabledStyle, exitButtonStyle, bottomIdleStyle,
            bottomDisabledStyle, bottomActiveStyle, addStyle, addDisabledStyle, addNullStyle,
            multiSelectOffStyle, multiSelectOnStyle, editButtonStyle, infoButtonStyle, wiringTabStyle,
            wiringDownStyle, widgetsDownStyle, basicsDownStyle, customDownStyle, combinationalDownStyle,
            memoryTabStyle, memoryDownStyle, gridNoneStyle, gridPointsStyle, gridLinesStyle,
            rotateButtonStyle, deleteButtonStyle;
    private ButtonStyle aoIdleStyle, aoActiveStyle;

    private ScrollPaneStyle addBarScrollStyle, gateScrollStyle;
    private ScrollPane addBarScroll, gateScrollPane;
    private Table addBarTable, addBarContent, footerRightTable, bottomBlockTable;
    private Array<Image> blockImages;
    private Array<Table> addBarTables;
    private Array<Label> addBarLabels;
    private Array<Image> subBlockImages;
    private Array<h_2> upRegions, downRegions;

    private Vector2 anchorPos, dragOriginPos, dragTargetPos, dragStartPos, lateralPanelStartPos,
            lateralPanelEndPos, bottomPos, exitDialogPos, infoPanelPos, infoPanelAltPos, headerPos,
            headerStartPos, addBlocksStartPos, addBlocksEndPos, footerPos, footerSize, footerTarget,
            footerRightTarget, flipButtonStartPos, copyButtonStartPos, toolsBarPos;
    private Vector2 firstButtonIdlePos, firstButtonSelectedPos, secondButtonIdlePos, secondButtonSelectedPos,
            thirdButtonIdlePos, thirdButtonSelectedPos, fourthButtonIdlePos, fourthButtonSelectedPos,
            fifthButtonIdlePos, fifthButtonSelectedPos, sixthButtonIdlePos, sixthButtonSelectedPos;
    private Vector2 cornerPos, gridButtonPos, gridButtonHiddenPos, headPosition, bodyPosition, clockPosition,
            encoderPosition;
    private Vector2 menuButtonShownPos, menuButtonHiddenPos, addButtonShownPos, addButtonHiddenPos,
            multiButtonShownPos, multiButtonHiddenPos, editButtonShownPos, editButtonHiddenPos,
            infoButtonShownPos, infoButtonHiddenPos, rotateButtonShownPos, rotateButtonHiddenPos,
            deleteButtonShownPos, deleteButtonHiddenPos, statusBarPos;

    private MenuState menuState = MenuState.MENU;
    private GameViewport layoutPanel;
    public Stage headerActor;
    public Stage buttonLayer;
    public Stage footerActor;
    public Stage gridLayer;
    public Stage fadeLayer;
    public Stage overlayLayer;
    private boolean buttonsActive;
    private boolean selectionActive;
    private boolean menuActive;
    private float elapsedTime;
    private boolean animating;
    private int pageIndex;

    /**
     * Puts the editor back to idle: bottom button idle, status bar refresh requested and no
     * sub-block type chosen.
     */
    private void resetEditorState() {
        LandSpace.currentEditorState = EditorState.IDLE;
        resetBottomButton();
        LandSpace.updateStatusBar = true;
        LandSpace.currentSubBlockType = SubBlockType.NOTHING;
    }

    private void initStatusLabels() {
        labelStyle = new LabelStyle(LandSpace.mainSmallFont, Color.i);
        labelStyleDim = new LabelStyle(LandSpace.mainSmallFont, Color.g);
        errorLabelStyle = new LabelStyle(LandSpace.mainSmallFont, Color.l);
        hintLabelStyle = new LabelStyle(LandSpace.mainSmallFont, Color.A);
        alertLabelStyle = new LabelStyle(LandSpace.mainStateBarFont, new Color(0xc80000ff));
        captionLabelStyle = new LabelStyle(LandSpace.mainStateBarFont, Color.i);
        statusLabelStyle = new LabelStyle(LandSpace.mainStateBarFont, Color.l);

        // The leading space keeps a gap before the file name; update writes the same form.
        statusLabel2 = new Label(" " + LandSpace.currentFileName, captionLabelStyle);
        statusLabel2.setPosition(0, 0);
        statusLabel2.setAlignment(Align.center);
        footerActor.addActor(statusLabel2);
    }

    /**
     * Returns the system to idle and asks for the selected pins to be released.
     */
    private void resetSystemState() {
        LandSpace.systemCurrentState = SystemState.IDLE;
        resetBottomButton();
        LandSpace.mainReleaseSelectedPins = true;
    }

    private void initBackgrounds() {
        gridActor = new GridActor();
        gridActor.setPosition(0, 0);
        gridLayer.addActor(gridActor);

        // Black full-screen overlays: one fully transparent, one dimmed on the top layer.
        fadeOverlay = new Image(
                new n_2(new h_2(new TextureSource(GraphicsContext.files.internal("ui/blackBackground.png")))));
        fadeOverlay.setSize(LandSpace.V_WIDTH, LandSpace.V_HEIGHT);
        fadeOverlay.setPosition(0, 0);
        // Alpha is set by an action, so the overlay is fully transparent from the start while
        // still covering the virtual screen.
        fadeOverlay.addAction(ActorActions.alpha(0f));
        fadeLayer.addActor(fadeOverlay);

        fadeOverlayTop = new Image(
                new n_2(new h_2(new TextureSource(GraphicsContext.files.internal("ui/blackBackground.png")))));
        fadeOverlayTop.setSize(LandSpace.V_WIDTH, LandSpace.V_HEIGHT);
        fadeOverlayTop.setPosition(0, 0);
        // The top overlay sits on overlayLayer at 60% opacity and dims everything drawn beneath
        // it.
        fadeOverlayTop.addAction(ActorActions.alpha(0.6f));
        overlayLayer.addActor(fadeOverlayTop);
    }

    @Override
    public void dispose() {
    }

    /**
     * The table starts at x = V_WIDTH, just off the right edge of the virtual screen. Transform is
     * enabled so it can be moved and scaled as a group.
     */
    private void initSubTypePane() {
        footerRightTable = new Table();
        footerRightTable.setTransform(true);
        footerRightTable.setPosition(LandSpace.V_WIDTH, 0);
        footerRightTable.setWidth(120f);
        footerRightTable.setHeight(346f);
        footerActor.addActor(footerRightTable);
        gateScrollStyle = new ScrollPaneStyle();
        // The background region is cut at 120x346, the same size as the table.
        gateScrollStyle.background = new n_2(
                new h_2(LandSpace.atlas.findRegion("backgroundSubTypePlus"), 0, 0, 120, 346));
        gateScrollStyle.vScroll = new n_2(
                new h_2(LandSpace.atlas.findRegion("vScrollSubType"), 0, 0, 11, 14));
        gateScrollStyle.vScrollKnob = new n_2(
                new h_2(LandSpace.atlas.findRegion("vScrollKnobSubType"), 0, 0, 11, 14));
    }

    /**
     * Refreshes the icons of the sub-type group named by addBarPlusState. States not listed change
     * no icon, but the sub-block type is still cleared.
     */
    private void setupAddBarPlusContent() {
        switch (addBarPlusState) {
            case AND_B:
            case AND_W:
            case OR_B:
            case OR_W:
            case XOR_B:
            case XOR_W:
            case NAND_B:
            case NAND_W:
            case NOR_B:
            case NOR_W:
            case XNOR_B:
            case XNOR_W:
                updateLogicGateDrawable();
                break;
            case MUX_B:
            case MUX_W:
            case DEMUX_B:
            case DEMUX_W:
            case DECODER:
            case ENCODER:
            case P_ENCODER:
                updateSubBlockDrawable2();
                break;
            case SEVEN_DISPLAY:
            case SEVEN_INPUT_DISPLAY:
            case SLIDER:
            case V_GAUGE:
            case C_GAUGE:
                updateGaugeDrawable();
                break;
            case CLOCK:
                updateSubBlockDrawable();
                break;
            case B2W:
            case W2B:
                updateWordBlockIcon();
                break;
            case COUNTER_BIT:
            case COUNTER_WORD:
                updateCounterIcon();
                break;
        }
        LandSpace.currentSubBlockType = SubBlockType.NOTHING;
    }

    /**
     * Same layout as the shorter pane, but 772 high. Its background is cut at 120x772 to match.
     */
    private void initSubTypePaneTall() {
        addBarTable = new Table();
        addBarTable.setTransform(true);
        addBarTable.setPosition(LandSpace.V_WIDTH, 0);
        addBarTable.setWidth(120f);
        addBarTable.setHeight(772f);
        footerActor.addActor(addBarTable);
        addBarScrollStyle = new ScrollPaneStyle();
        addBarScrollStyle.background = new n_2(
                new h_2(LandSpace.atlas.findRegion("backgroundSubType"), 0, 0, 120, 772));
        addBarScrollStyle.vScroll = new n_2(
                new h_2(LandSpace.atlas.findRegion("vScrollSubType"), 0, 0, 11, 14));
        addBarScrollStyle.vScrollKnob = new n_2(
                new h_2(LandSpace.atlas.findRegion("vScrollKnobSubType"), 0, 0, 11, 14));
    }

    /**
     * Rebuilds the main add bar for the current category. The loaders fill the new addBarContent
     * table, so it must exist before the switch. The ScrollPane wraps it only after it has been
     * filled.
     */
    private void refreshAddBarContent() {
        addBarTable.clear();
        addBarContent = new Table();

        // The lists are null only before the first build; afterwards the old entries are emptied
        // and then replaced with fresh lists.
        if (blockImages != null) {
            blockImages.clear();
            addBarTables.clear();
            addBarLabels.clear();
        }

        blockImages = new Array<Image>();
        addBarTables = new Array<Table>();
        addBarLabels = new Array<Label>();

        switch (addBarState) {
            case WIRING:
                wiringTabButton.setStyle(wiringDownStyle);
                loadTerminalButtons();
                setupBlockButtons(12);
                animatePalette();
                break;
            case WIDGETS:
                widgetsTabButton.setStyle(widgetsDownStyle);
                loadWidgetButtons();
                initBlockPalette(16);
                animatePalette();
                break;
            case BASICS:
                basicsTabButton.setStyle(basicsDownStyle);
                loadGateImages();
                setupGateButtons(18);
                animatePalette();
                break;
            case COMBINATIONAL:
                combinationalTabButton.setStyle(combinationalDownStyle);
                loadBlockFrames();
                setupCombinationalButtons(8);
                animatePalette();
                break;
            case CUSTOM:
                customTabButton.setStyle(customDownStyle);
                loadCustomButtons();
                buildSubCircuitButtons();
                animatePalette();
                break;
            case MEMORY:
                memoryTabButton.setStyle(memoryDownStyle);
                loadFlipFlopImages();
                buildSequentialButtons(10);
                animatePalette();
                break;
        }

        addBarScroll = new ScrollPane(addBarContent, addBarScrollStyle);
        addBarScroll.setTransform(true);
        // Horizontal scrolling is off and vertical scrolling is on, so the 120-wide bar only
        // scrolls up and down.
        addBarScroll.setScrollingDisabled(true, false);
        addBarScroll.pack();
        addBarScroll.setTouchable(Touchable.enabled);
        addBarTable.add(addBarScroll).fill().expand();
    }

    /**
     * Rebuilds the sub-type pane for addBarPlusState. Editor state is reset first, so any pending
     * sub-block pick is dropped before new buttons appear.
     */
    private void refreshAddBarPlusContent() {
        footerRightTable.clear();
        bottomBlockTable = new Table();

        // Null only before the first build.
        if (subBlockImages != null) {
            subBlockImages.clear();
        }
        subBlockImages = new Array<Image>();
        resetEditorState();

        // Each case loads its own images, then attaches the listener set that its group shares:
        // gates, mux-like blocks, displays, clock, bus width or counters.
        switch (addBarPlusState) {
            case AND_B:
                loadAndBRegions();
                initAddBlockListeners();
                break;
            case AND_W:
                loadMultiInputGateImages();
                initAddBlockListeners();
                break;
            case OR_B:
                loadOrImages();
                initAddBlockListeners();
                break;
            case OR_W:
                loadOrWideImages();
                initAddBlockListeners();
                break;
            case XOR_B:
                loadRegions();
                initAddBlockListeners();
                break;
            case XOR_W:
                loadBlockRegions();
                initAddBlockListeners();
                break;
            case NAND_B:
                loadNandImages();
                initAddBlockListeners();
                break;
            case NAND_W:
                loadNandWideImages();
                initAddBlockListeners();
                break;
            case NOR_B:
                loadNorImages();
                initAddBlockListeners();
                break;
            case NOR_W:
                loadNorWideImages();
                initAddBlockListeners();
                break;
            case XNOR_B:
                loadXnorBFrames();
                initAddBlockListeners();
                break;
            case XNOR_W:
                loadXnorWFrames();
                initAddBlockListeners();
                break;
            case MUX_B:
                loadMuxBImages();
                setupMuxButtons();
                break;
            case MUX_W:
                loadMuxImages();
                setupMuxButtons();
                break;
            case DEMUX_B:
                loadDemuxBImages();
                setupMuxButtons();
                break;
            case DEMUX_W:
                loadDemuxWImages();
                setupMuxButtons();
                break;
            case DECODER:
                loadDecoderImages();
                setupMuxButtons();
                break;
            case ENCODER:
                loadPlainEncoderImages();
                setupMuxButtons();
                break;
            case P_ENCODER:
                loadEncoderImages();
                setupMuxButtons();
                break;
            case SEVEN_DISPLAY:
                loadButtonRegions();
                setupDisplayButtons();
                break;
            case SEVEN_INPUT_DISPLAY:
                loadClockTextures();
                setupDisplayButtons();
                break;
            case SLIDER:
                loadSliderTextures();
                setupDisplayButtons();
                break;
            case V_GAUGE:
                loadVGaugeImages();
                setupDisplayButtons();
                break;
            case C_GAUGE:
                loadGaugeImages();
                setupDisplayButtons();
                break;
            case CLOCK:
                loadClockFrames();
                setupClockButtons();
                break;
            case B2W:
                loadBusWidthImages();
                setupBusWidthButtons();
                break;
            case W2B:
                loadBusWordImages();
                setupBusWidthButtons();
                break;
            case COUNTER_BIT:
                loadBitCounterFrames();
                setupCounterButtons();
                break;
            case COUNTER_WORD:
                loadWordCounterFrames();
                setupCounterButtons();
                break;
        }

        // Vertical-only scrolling, matching the main add bar.
        gateScrollPane = new ScrollPane(bottomBlockTable, gateScrollStyle);
        gateScrollPane.setTransform(true);
        gateScrollPane.setScrollingDisabled(true, false);
        gateScrollPane.pack();
        gateScrollPane.setTouchable(Touchable.enabled);
        footerRightTable.add(gateScrollPane).fill().expand();
    }

    /**
     * upRegions and downRegions are parallel lists: index i holds the released and pressed frames
     * of one variant. Here index 0 is the 2-input AND and index 1 is the 3-input AND, each 100x74.
     */
    private void loadAndBRegions() {
        upRegions = new Array<h_2>();
        downRegions = new Array<h_2>();
        h_2 and2B_up = new h_2(
                LandSpace.atlas.findRegion("and2BUp"), 0, 0, 100, 74);
        h_2 and2B_down = new h_2(
                LandSpace.atlas.findRegion("and2BDown"), 0, 0, 100, 74);
        upRegions.add(and2B_up);
        downRegions.add(and2B_down);

        h_2 and3BUp = new h_2(
                LandSpace.atlas.findRegion("and3BUp"), 0, 0, 100, 74);
        h_2 and3BDown = new h_2(
                LandSpace.atlas.findRegion("and3BDown"), 0, 0, 100, 74);
        upRegions.add(and3BUp);
        downRegions.add(and3BDown);
    }

    /**
     * Layout, tools bar and buttons always animate. The last step depends on whether the menu
     * button was pressed.
     */
    private void animatePanels() {
        animateLayout();
        animateToolsBar();
        animateButtons();
        if (LandSpace.menuButtonPressed) {
            animateElementsIn();
        } else {
            animateButtons2();
        }
    }

    /**
     * Runs once per frame and polls the shared LandSpace flags that other parts of the editor
     * raise.
     */
    public void update(float delta) {
        // Time accumulates only while animating, so elapsedTime measures animation time rather
        // than total run time.
        if (animating) {
            elapsedTime += delta;
        }

        if (LandSpace.updateCustomIcons) {
            LandSpace.updateCustomIcons = false;
            // Edge-triggered flags are cleared before they are acted on, so each request is
            // handled exactly once even if the handler raises other flags.
            if (LandSpace.addBarState.equals(AddBarCategory.CUSTOM)) {
                refreshAddBarContent();
            }
        }

        // Input is routed to headerActor before the dialog opens, and inDialogWindow is set so
        // other code can see a dialog is up.
        if (LandSpace.objectResetEnabled) {
            LandSpace.objectResetEnabled = false;
            dialogAction = DialogAction.RESET;
            GraphicsContext.input.setInputProcessor(headerActor);
            LandSpace.inDialogWindow = true;
            showMessageDialog("Reset simulation?");
        }

        // Works like the reset request above; dialogAction records which confirmation the dialog
        // answers.
        if (LandSpace.newDesignEnabled) {
            LandSpace.newDesignEnabled = false;
            dialogAction = DialogAction.NEW;
            GraphicsContext.input.setInputProcessor(headerActor);
            LandSpace.inDialogWindow = true;
            showMessageDialog("Create new diagram?");
        }

        // Restores the idle bar: caption style and the current file name, with a leading space
        // matching initStatusLabels.
        if (LandSpace.updateStatusBar) {
            LandSpace.updateStatusBar = false;
            LandSpace.barColor = BarStatus.IDLE;
            statusLabel2.setStyle(captionLabelStyle);
            statusLabel2.setText(" " + LandSpace.currentFileName);
        }

        // Compares the selection flag with its stored previous value, so the enter and leave
        // branches run only on the frame where it changes, not every frame.
        boolean currentEditState = LandSpace.currentObjectSelected;
        if (currentEditState && !LandSpace.previousObjectSelected) {
            LandSpace.previousObjectSelected = true;
            clearButton.setDisabled(true);
            cornerButton.setDisabled(true);
            // While something is selected, the clear and corner buttons stay disabled and the menu
            // is marked inactive; the else branch below restores all three.
            menuActive = false;
            activateSelection();
        } else if (!currentEditState && LandSpace.previousObjectSelected) {
            LandSpace.previousObjectSelected = false;
            clearButton.setDisabled(false);
            cornerButton.setDisabled(false);
            menuActive = true;
            deactivateSelection();
        }

        // This block must stay above the edit, info and rotate blocks. It raises their flags, and
        // they are then handled later in this same call.
        if (LandSpace.updateMultiButton) {
            LandSpace.updateMultiButton = false;
            if (!LandSpace.systemCurrentState.equals(SystemState.ROUTE_EDIT)) {
                // updateEditButton is set unconditionally a few lines below, so the edit button is
                // refreshed whatever the system state is.
                LandSpace.updateEditButton = true;
            }
            LandSpace.updateRotateButton = true;
            LandSpace.updateEditButton = true;
            LandSpace.updateInfoButton = true;
            if (LandSpace.multiSelectButtonState) {
                multiSelectButton.setStyle(multiSelectOnStyle);
            } else {
                multiSelectButton.setStyle(multiSelectOffStyle);
            }
        }

        if (LandSpace.updateEditButton) {
            LandSpace.updateEditButton = false;
            // In multi-select the edit button is always disabled. Otherwise it is disabled when
            // canPlaceSelectedBlock returns true.
            if (LandSpace.multiSelectButtonState) {
                editButton.setDisabled(true);
            } else {
                if (CircuitUtils.canPlaceSelectedBlock()) {
                    editButton.setDisabled(true);
                } else {
                    editButton.setDisabled(false);
                }
            }
        }
        if (LandSpace.updateInfoButton) {
            LandSpace.updateInfoButton = false;
            // In multi-select the info button is always disabled. Otherwise it is disabled for
            // label-like block types.
            if (LandSpace.multiSelectButtonState) {
                infoButton.setDisabled(true);
            } else {
                if (CircuitUtils.isLabelLikeType(LandSpace.blockTypeSelected)) {
                    infoButton.setDisabled(true);
                } else {
                    infoButton.setDisabled(false);
                }
            }
        }

        if (LandSpace.updateRotateButton) {
            LandSpace.updateRotateButton = false;
            // Rotation is enabled only for a single selected logic gate; any other type, or
            // multi-select, disables it.
            if (LandSpace.multiSelectButtonState) {
                rotateButton.setDisabled(true);
            } else {
                if (CircuitUtils.isLogicGate(LandSpace.blockTypeSelected)) {
                    rotateButton.setDisabled(false);
                } else {
                    rotateButton.setDisabled(true);
                }
            }
        }

        if (LandSpace.updateClosePaste) {
            LandSpace.updateClosePaste = false;
            resetClosePaste();
        }

        // These progress texts stay in the bar until the next updateStatusBar request puts the
        // file name back.
        if (LandSpace.updateSaveInBar) {
            LandSpace.updateSaveInBar = false;
            statusLabel2.setText(" Saving diagram....");
        }
        // If save and load are both flagged in the same frame, the load text is written last and
        // is the one shown.
        if (LandSpace.updateLoadInBar) {
            LandSpace.updateLoadInBar = false;
            statusLabel2.setText(" Loading diagram....");
        }

        // If both icon flags are set in one frame, the restore runs after the update, so the idle
        // style ends up shown.
        if (LandSpace.updateAoIcon) {
            LandSpace.updateAoIcon = false;
            aoButton.setStyle(aoActiveStyle);
        }
        if (LandSpace.restoreAoIcon) {
            LandSpace.restoreAoIcon = false;
            aoButton.setStyle(aoIdleStyle);
        }
    }

    /**
     * Every stage viewport gets the new size with its camera recentred. The grid is resized only
     * after its viewport has changed, and widgets are laid out last.
     */
    public void resize(int width, int height) {
        layoutPanel.update(width, height, true);
        headerActor.getViewport().update(width, height, true);
        buttonLayer.getViewport().update(width, height, true);
        footerActor.getViewport().update(width, height, true);
        gridLayer.getViewport().update(width, height, true);
        fadeLayer.getViewport().update(width, height, true);
        overlayLayer.getViewport().update(width, height, true);
        gridActor.updateSize();
        layoutWidgets();
    }

    /**
     * Reverses activateSelection and runs the full panel animation, not only the buttons.
     */
    public void deactivateSelection() {
        selectionActive = false;
        buttonsActive = false;
        addButton.setStyle(addStyle);
        animatePanels();
    }

    /**
     * The stored preference maps 0 to no grid, 1 to low-density points and 2 to lines; 0 is used
     * when nothing is stored.
     */
    public void applyGridMode() {
        int i = myPreferences.getInteger("gridMode", 0);
        switch (i)

        {
            // Any other stored value leaves both the mode and the button style unchanged, though a
            // grid redraw is still requested below.
            case 0:
                LandSpace.currentGridMode = GridMode.NOTHING;
                gridButton.setStyle(gridNoneStyle);
                break;

            case 1:
                LandSpace.currentGridMode = GridMode.POINTS_LOW;
                gridButton.setStyle(gridPointsStyle);
                break;

            case 2:
                LandSpace.currentGridMode = GridMode.LINES;
                gridButton.setStyle(gridLinesStyle);
                break;
        }

        LandSpace.updateGrid = true;
    }

    /**
     * Selecting an object makes the edit buttons active. It also gives the add button its null
     * style and clears the pressed menu state.
     */
    public void activateSelection() {
        selectionActive = true;
        buttonsActive = true;
        addButton.setStyle(addNullStyle);
        resetButtonPressed();
        animateButtons();
    }

    /**
     * After the palette animation and icon refresh, the status bar is asked to show the file name
     * again on the next update.
     */
    public void resetPalette() {
        animatePalette();
        resetBottomButton();
        refreshBlockIcons();
        buttonsActive = false;
        LandSpace.updateStatusBar = true;
    }

    public void disableEditButtons() {
        editButton.setDisabled(true);
        deleteButton.setDisabled(true);
        rotateButton.setDisabled(true);
        clearButton.setDisabled(true);
        infoButton.setDisabled(true);
    }

    /**
     * Refreshes the icons of the active category, then clears the chosen block type so no block
     * stays armed for placement.
     */
    public void refreshBlockIcons() {
        switch (addBarState) {
            case BASICS:
                updateGateDrawable();
                break;
            case WIRING:
                updateWiringIcons();
                break;
            case WIDGETS:
                updateWidgetIcons();
                break;
            case CUSTOM:
                updateCustomBlockIcons();
                break;
            case COMBINATIONAL:
                updateBlockIcon();
                break;
            case MEMORY:
                updateMemoryIcons();
                break;
        }
        currentBlockType = BlockType.NOTHING;
    }

    /**
     * Also leaves multi-select mode. The raised flag makes the next update restyle the
     * multi-select button and re-check the edit, info and rotate buttons, which can disable some
     * of them again.
     */
    public void enableEditButtons() {
        editButton.setDisabled(false);
        deleteButton.setDisabled(false);
        rotateButton.setDisabled(false);
        clearButton.setDisabled(false);
        infoButton.setDisabled(false);
        LandSpace.multiSelectButtonState = false;
        LandSpace.updateMultiButton = true;
    }

    public void disableSubTypeButtons() {
        undoButton.setDisabled(true);
        redoButton.setDisabled(true);
        deleteButton.setDisabled(true);
        clearButton.setDisabled(true);
        cutButton.setDisabled(true);
    }

    public void enableSubTypeButtons() {
        undoButton.setDisabled(false);
        redoButton.setDisabled(false);
        deleteButton.setDisabled(false);
        clearButton.setDisabled(false);
        cutButton.setDisabled(false);
    }

    private void clearMenuButtonPressed() {
        LandSpace.menuButtonPressed = false;
    }

    public void resetBottomButton() {
        bottomButton.setStyle(bottomIdleStyle);
    }

    public void setBottomButtonActive() {
        bottomButton.setStyle(bottomActiveStyle);
    }

    /**
     * Closing paste only needs the bottom button returned to idle.
     */
    public void resetClosePaste() {
        resetBottomButton();
    }

    private enum MenuState {
        MENU, RESET
    }

    private enum DialogAction {
        EXIT, RESET, NEW
    }
}
