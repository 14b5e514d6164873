package app.editor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravavel.digitalcircuitsimulator.LandSpace;

/**
 * Builds the editor toolbar; its click handlers mostly set shared LandSpace flags and states that
 * are acted on elsewhere rather than doing the work directly.
 */
public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {
    private Image backgroundImage;
    private Vector2 buttonPosC;
    private Vector2 buttonPosB;
    private Button addButton;
    private Button menuButton;
    private Button saveButton;
    private Label.LabelStyle labelStyle;
    private Button toolsButton;
    private Button playButton;
    private Button multiSelectButton;
    private Button editButton;
    private Button infoButton;
    private Button copyButton;
    Button.ButtonStyle menuButtonStyle;
    private Button pasteButton;
    Button.ButtonStyle menuPressedStyle;
    private Button cutButton;
    Button.ButtonStyle resetButtonStyle;
    private Button rotateButton;
    Button.ButtonStyle saveButtonStyle;
    private Button deleteButton;
    Button.ButtonStyle toolsButtonStyle;
    private Button centerButton;
    Button.ButtonStyle toolsPressedStyle;
    private Button gridButton;
    Button.ButtonStyle playButtonStyleStart;
    private Button ioButton;
    Button.ButtonStyle playButtonStyleStop;
    private Button ioPanelsButton;
    Button.ButtonStyle cancelButtonStyle;
    private Button wiringTabButton;
    Button.ButtonStyle addStyle;
    private Button widgetsTabButton;
    Button.ButtonStyle addPressedStyle;
    private Button basicsTabButton;
    Button.ButtonStyle addNullStyle;
    private Button combinationalTabButton;
    Button.ButtonStyle multiSelectStyle;
    private Button customTabButton;
    Button.ButtonStyle multiSelectPressedStyle;
    private Button memoryTabButton;
    Button.ButtonStyle editButtonStyle;
    Button.ButtonStyle copyButtonStyle;
    Button.ButtonStyle pasteButtonStyle;
    Button.ButtonStyle rotateButtonStyle;
    private Label statusLabel1;
    Button.ButtonStyle wiringStyle;
    private Table menuTable;
    Button.ButtonStyle wiringDownStyle;
    Button.ButtonStyle widgetsStyle;
    Button.ButtonStyle widgetsDownStyle;
    private Vector2 buttonPosS;
    Button.ButtonStyle basicsStyle;
    Button.ButtonStyle basicsDownStyle;
    Button.ButtonStyle customStyle;
    private Button resetButton;
    Button.ButtonStyle customDownStyle;
    Button.ButtonStyle combinationalStyle;
    private Vector2 buttonPosX;
    Button.ButtonStyle combinationalDownStyle;
    Button.ButtonStyle memoryStyle;
    private Vector2 buttonPosM;
    Button.ButtonStyle memoryDownStyle;
    Button.ButtonStyle gridModeAStyle;
    Button.ButtonStyle gridModeBStyle;
    private Label statusLabel2;
    Button.ButtonStyle gridModeCStyle;
    private Vector2 buttonPosR;
    private Label statusLabel3;
    Button.ButtonStyle gridModeDStyle;
    Button.ButtonStyle ioButtonStyle;
    private MenuState menuState = MenuState.MENU;
    public com.badlogic.gdx.scenes.scene2d.h_2 footerActor;
    public com.badlogic.gdx.scenes.scene2d.h_2 buttonLayer;
    /**
     * Set while simulating or pasting; the add button ignores clicks as long as it is true.
     */
    private boolean addLocked;
    /**
     * Kept in step with the menu button's disabled state: false while a simulation runs.
     */
    private boolean menuActive;
    private int primaryCount;
    private int secondaryCount;

    /**
     * Creates the toolbar button styles and buttons, wires their click handlers
     * and adds them to the button layer
     */
    private void buildToolbar() {
        (menuButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("menuUp"),
                0, 0, 100, 100));
        // The disabled image is shown while a simulation runs, when the menu button is disabled.
        menuButtonStyle.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("menuNull"),
                0, 0, 100, 100));
        (menuPressedStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("menuDown"),
                0, 0, 100, 100));
        (resetButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("resetUp"),
                0, 0, 100, 100));
        resetButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("resetDown"),
                0, 0, 100, 100));
        (menuButton = new Button(menuButtonStyle)).setPosition(0.0F, 0.0F);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while menuActive is false, which is the case for the whole
                // time a simulation runs.
                if (BlockPalette.this.menuActive) {
                    // Only the MENU state toggles the menu; every other menuState leaves the
                    // button without effect.
                    switch (BlockPalette.this.menuState) {
                        case MENU:
                            // menuButtonPressed is a shared flag, so the save handler clearing it
                            // also makes the next menu click open the menu again.
                            if (LandSpace.menuButtonPressed) {
                                LandSpace.menuButtonPressed = false;
                                BlockPalette.this.menuButton.setStyle(BlockPalette.this.menuButtonStyle);
                                BlockPalette.this.hideMenu();
                                break;
                            }
                            LandSpace.menuButtonPressed = true;
                            BlockPalette.this.menuButton.setStyle(BlockPalette.this.menuPressedStyle);
                            BlockPalette.this.showMenu();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        (saveButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("saveUp"),
                0, 0, 100, 100));
        saveButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("saveDown"),
                0, 0, 100, 100));
        saveButtonStyle.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("saveNull"),
                0, 0, 100, 100));
        (saveButton = new Button(saveButtonStyle)).setPosition(0.0F, 0.0F);
        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Saving needs write permission on either platform; without it the click leaves
                // the menu open and changes nothing.
                if (LandSpace.androidWritePermission || LandSpace.desktopWritePermission) {
                    // Without a loaded file the user is asked for a name first
                    if (LandSpace.loadSaveFile.isEmpty()) {
                        LandSpace.triggerSaveCurrent = true;
                    } else {
                        LandSpace.updateSaveInBar = true;
                        // The save progress counter is reset to 0 before the state switches to
                        // SAVE, so the bar starts from the beginning on each save.
                        LandSpace.countSaveLoad = 0;
                        LandSpace.barColor = LandSpace.BarColor.SAVING;
                        LandSpace.systemCurrentState = LandSpace.SystemState.SAVE;
                    }
                    // The menu is closed after either save path, keeping the button style in step
                    // with menuButtonPressed.
                    LandSpace.menuButtonPressed = false;
                    BlockPalette.this.menuButton.setStyle(BlockPalette.this.menuButtonStyle);
                    BlockPalette.this.hideMenu();
                }
            }
        });
        (toolsButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("toolsUp"),
                0, 0, 100, 100));
        (toolsPressedStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("toolsDown"),
                0, 0, 100, 100));
        (toolsButton = new Button(toolsButtonStyle)).setPosition(0.0F, 0.0F);
        toolsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LandSpace.toolsBarStatus) {
                    LandSpace.toolsBarStatus = false;
                    BlockPalette.this.toolsButton.setStyle(BlockPalette.this.toolsButtonStyle);
                } else {
                    LandSpace.toolsBarStatus = true;
                    BlockPalette.this.toolsButton.setStyle(BlockPalette.this.toolsPressedStyle);
                }
                BlockPalette.this.updateToolsBar();
            }
        });
        (playButtonStyleStart = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("playUp"),
                0, 0, 100, 100));
        (playButtonStyleStop = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("stopDown"),
                0, 0, 100, 100));
        (cancelButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("cancelUp"),
                0, 0, 100, 100));
        cancelButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("cancelDown"),
                0, 0, 100, 100));
        (playButton = new Button(playButtonStyleStart)).setPosition(0.0F, 0.0F);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only IDLE and SIMULATION reach the start and stop logic; in any other system
                // state except routing a click does nothing.
                switch (LandSpace.systemCurrentState) {
                    case IDLE:
                    case SIMULATION:
                        switch (LandSpace.currentEditorState) {
                            case IDLE:
                                {
                                    // Stop the running simulation and return to editing
                                    if (LandSpace.playButtonPressed) {
                                        // Stopping re-enables the menu, save and add controls in
                                        // the reverse of the start branch, so the two branches
                                        // must stay symmetric or a control stays locked after the
                                        // run.
                                        LandSpace.playButtonPressed = false;
                                        BlockPalette.this.playButton.setStyle(BlockPalette.this.playButtonStyleStart);
                                        BlockPalette.this.menuButton.setDisabled(false);
                                        BlockPalette.this.menuActive = true;
                                        BlockPalette.this.saveButton.setDisabled(false);
                                        BlockPalette.this.addLocked = false;
                                        BlockPalette.this.addButton.setStyle(BlockPalette.this.addStyle);
                                        BlockPalette.this.addButton.setVisible(true);
                                        BlockPalette.this.updatePlayControls();
                                        LandSpace.sliderState = false;
                                        LandSpace.triggerNumpadStateClose = true;
                                        LandSpace.systemCurrentState = LandSpace.SystemState.IDLE;
                                        // After a stopped run an ad is requested only on Android
                                        // and only while aoNankinjoo is false; without consent the
                                        // request is deferred through triggerAdCurrent instead of
                                        // calling the ad service directly.
                                        if (LandSpace.androidEnabled && !LandSpace.aoNankinjoo) {
                                            if (LandSpace.withConsent) {
                                                LandSpace.adService.showAd();
                                            } else {
                                                LandSpace.triggerAdCurrent = true;
                                            }
                                        }
                                        break;
                                    }
                                    // Start the simulation and lock the editing controls
                                    LandSpace.playButtonPressed = true;
                                    BlockPalette.this.playButton.setStyle(BlockPalette.this.playButtonStyleStop);
                                    BlockPalette.this.menuButton.setDisabled(true);
                                    BlockPalette.this.menuActive = false;
                                    BlockPalette.this.saveButton.setDisabled(true);
                                    BlockPalette.this.addLocked = true;
                                    BlockPalette.this.addButton.setStyle(BlockPalette.this.addNullStyle);
                                    BlockPalette.this.addButton.setVisible(false);
                                    // enterSimulationMode runs before updatePlayControls so the
                                    // controls are refreshed against the simulation layout, and
                                    // systemCurrentState is switched to SIMULATION last, after
                                    // runPreSimulation is raised.
                                    BlockPalette.this.enterSimulationMode();
                                    BlockPalette.this.updatePlayControls();
                                    LandSpace.runPreSimulation = true;
                                    LandSpace.systemCurrentState = LandSpace.SystemState.SIMULATION;
                                    break;
                                }
                            // While the editor is in ADD or PASTE the play button does not start a
                            // run; it only refreshes the editor buttons or leaves paste mode.
                            case ADD:
                                BlockPalette.this.updateEditorButtons();
                                break;
                            case PASTE:
                                // The editor state is reset to IDLE before cancelPaste runs, so
                                // anything cancelPaste checks already sees the idle state.
                                LandSpace.currentEditorState = LandSpace.EditorState.IDLE;
                                BlockPalette.this.cancelPaste();
                                break;
                            default:
                                break;
                        }
                        break;
                    // During routing the play button acts as a cancel: releaseCircle is cleared
                    // and the editor returns to IDLE before cancelRouting.
                    case ROUTING:
                    case ROUTE_EDIT:
                        LandSpace.releaseCircle = false;
                        LandSpace.currentEditorState = LandSpace.EditorState.IDLE;
                        BlockPalette.this.cancelRouting();
                        break;
                    default:
                        break;
                }
            }
        });
        (multiSelectStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("multiUp"),
                0, 0, 100, 100));
        (multiSelectPressedStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("multiDown"),
                0, 0, 100, 100));
        (multiSelectButton = new Button(multiSelectStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        multiSelectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Deselection is requested only when leaving multi-select: blocks in IDLE and
                // routes in ROUTE_EDIT; entering multi-select only asks for a button refresh.
                if (LandSpace.multiSelectButtonState) {
                    LandSpace.multiSelectButtonState = false;
                    LandSpace.updateMultiButton = true;
                    if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.IDLE)) {
                        LandSpace.deselectAllBlocks = true;
                    }
                    if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.ROUTE_EDIT)) {
                        LandSpace.deselectAllRoutes = true;
                    }
                } else {
                    LandSpace.multiSelectButtonState = true;
                    LandSpace.updateMultiButton = true;
                }
            }
        });
        (editButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("editUp"),
                0, 0, 100, 100));
        editButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("editDown"),
                0, 0, 100, 100));
        editButtonStyle.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("editNull"),
                0, 0, 100, 100));
        (editButton = new Button(editButtonStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        editButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Editing starts only from a single selection in IDLE; the disabled check is
                // repeated here because a disabled button still receives clicks.
                if (!BlockPalette.this.editButton.isDisabled() && !LandSpace.multiSelectButtonState
                        && LandSpace.systemCurrentState.equals(LandSpace.SystemState.IDLE)) {
                    LandSpace.currentEditorState = LandSpace.EditorState.PRE_EDIT;
                }
            }
        });
        (copyButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("copyUp"),
                0, 0, 100, 100));
        copyButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("copyDown"),
                0, 0, 100, 100));
        copyButtonStyle.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("copyNull"),
                0, 0, 100, 100));
        (copyButton = new Button(copyButtonStyle)).setPosition(0.0F, LandSpace.V_HEIGHT);
        copyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Copy, cut, rotate and the IO buttons only raise a request flag, and only in
                // IDLE, so they have no effect during simulation or routing.
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.IDLE)) {
                    LandSpace.copyState = true;
                }
            }
        });
        (pasteButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("pasteUp"),
                0, 0, 100, 100));
        pasteButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("pasteDown"),
                0, 0, 100, 100));
        pasteButtonStyle.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("pasteNull"),
                0, 0, 100, 100));
        (pasteButton = new Button(pasteButtonStyle)).setPosition(0.0F, LandSpace.V_HEIGHT);
        pasteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Paste needs a non-empty clipboard and nothing selected, neither a block nor a
                // route.
                if (LandSpace.clipboardBlocks.size > 0 && !LandSpace.currentObjectSelected && !LandSpace.selectedRoute) {
                    // The clipboard is prepared before the edit bar is closed and the add bar is
                    // hidden, and the add button is locked so it cannot reopen the bar during
                    // paste.
                    BlockPalette.this.prepareClipboard();
                    BlockPalette.this.closeEditBar();
                    BlockPalette.this.refreshBackground();
                    LandSpace.addButtonPressed = false;
                    BlockPalette.this.updateAddBar();
                    BlockPalette.this.addLocked = true;
                    BlockPalette.this.addButton.setStyle(BlockPalette.this.addNullStyle);
                    // Setting PASTE last means the editor only enters paste mode after the bars
                    // and add button are already in their paste layout.
                    LandSpace.currentEditorState = LandSpace.EditorState.PASTE;
                }
            }
        });
        // The cut, info, delete, center and IO panel styles are kept only in local variables,
        // since nothing here changes these buttons' styles after creation.
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("cutUp"),
                0, 0, 100, 100));
        style.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("cutDown"),
                0, 0, 100, 100));
        style.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("cutNull"),
                0, 0, 100, 100));
        (cutButton = new Button(style)).setPosition(0.0F, LandSpace.V_HEIGHT);
        cutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.IDLE)) {
                    LandSpace.cutState = true;
                }
            }
        });
        Button.ButtonStyle style1 = new Button.ButtonStyle();
        style1.up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("infoUp"),
                0, 0, 100, 100));
        style1.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("infoDown"),
                0, 0, 100, 100));
        style1.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("infoNull"),
                0, 0, 100, 100));
        (infoButton = new Button(style1)).setPosition(LandSpace.V_WIDTH, 0.0F);
        infoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Like the edit button, info checks its own disabled state because listeners run
                // even on disabled buttons.
                if (!BlockPalette.this.infoButton.isDisabled()) {
                    LandSpace.triggerInfoCurrent = true;
                }
            }
        });
        (rotateButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("rotateUp"),
                0, 0, 100, 100));
        rotateButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("rotateDown"),
                0, 0, 100, 100));
        rotateButtonStyle.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("rotateNull"),
                0, 0, 100, 100));
        (rotateButton = new Button(rotateButtonStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        rotateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.IDLE)) {
                    LandSpace.rotateState = true;
                }
            }
        });
        Button.ButtonStyle style2 = new Button.ButtonStyle();
        style2.up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("deleteUp"),
                0, 0, 100, 100));
        style2.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("deleteDown"),
                0, 0, 100, 100));
        (deleteButton = new Button(style2)).setPosition(LandSpace.V_WIDTH, 0.0F);
        deleteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Delete targets blocks in IDLE and routes in ROUTE_EDIT; in every other state it
                // does nothing.
                switch (LandSpace.systemCurrentState) {
                    case IDLE:
                        LandSpace.deleteBlockState = true;
                        break;
                    case ROUTE_EDIT:
                        LandSpace.deleteRoutesState = true;
                        break;
                    default:
                        break;
                }
            }
        });
        (addStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("addUp"),
                0, 0, 100, 100));
        addStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("addDown"),
                0, 0, 100, 100));
        (addPressedStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("addDown"),
                0, 0, 100, 100));
        // The pressed style swaps the images, so the button shows its down image while open and
        // its up image while held.
        addPressedStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("addUp"),
                0, 0, 100, 100));
        (addNullStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("addNull"),
                0, 0, 100, 100));
        (addButton = new Button(addStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        addButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // While addLocked is set the add button ignores clicks, which covers both
                // simulation and paste mode.
                if (!BlockPalette.this.addLocked) {
                    if (LandSpace.addButtonPressed) {
                        LandSpace.addButtonPressed = false;
                        BlockPalette.this.addButton.setStyle(BlockPalette.this.addStyle);
                    } else {
                        LandSpace.addButtonPressed = true;
                        BlockPalette.this.addButton.setStyle(BlockPalette.this.addPressedStyle);
                    }
                    BlockPalette.this.updateAddBar();
                }
            }
        });
        Button.ButtonStyle style3 = new Button.ButtonStyle();
        style3.up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("centerUp"),
                0, 0, 100, 100));
        style3.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("centerDown"),
                0, 0, 100, 100));
        (centerButton = new Button(style3)).setPosition(0.0F, LandSpace.V_HEIGHT);
        centerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Move the camera back to its initial position
                LandSpace.camPosX = LandSpace.initCamPosition.x;
                LandSpace.camPosY = LandSpace.initCamPosition.y;
                LandSpace.currentCamXOffset = LandSpace.initCamOffset.x;
                LandSpace.currentCamYOffset = LandSpace.initCamOffset.y;
                LandSpace.updateGrid = true;
            }
        });
        (gridModeAStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("gridModeAUp"),
                0, 0, 100, 100));
        (gridModeBStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("gridModeBUp"),
                0, 0, 100, 100));
        (gridModeCStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("gridModeCUp"),
                0, 0, 100, 100));
        (gridModeDStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("gridModeDUp"),
                0, 0, 100, 100));
        (gridButton = new Button(gridModeDStyle)).setPosition(0.0F, LandSpace.V_HEIGHT);
        gridButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cycle through the grid modes and store the choice in the preferences
                switch (LandSpace.currentGridMode) {
                    case NOTHING:
                        {
                            LandSpace.currentGridMode = LandSpace.GridMode.POINTS_LOW;
                            BlockPalette.this.gridButton.setStyle(BlockPalette.this.gridModeBStyle);
                            LandSpace.myPreferences.b("gridMode", 1);
                            LandSpace.myPreferences.flush();
                            break;
                        }
                    case POINTS_LOW:
                        {
                            LandSpace.currentGridMode = LandSpace.GridMode.LINES;
                            BlockPalette.this.gridButton.setStyle(BlockPalette.this.gridModeCStyle);
                            LandSpace.myPreferences.b("gridMode", 2);
                            LandSpace.myPreferences.flush();
                            break;
                        }
                    case LINES:
                        {
                            LandSpace.currentGridMode = LandSpace.GridMode.NOTHING;
                            BlockPalette.this.gridButton.setStyle(BlockPalette.this.gridModeAStyle);
                            LandSpace.myPreferences.b("gridMode", 0);
                            LandSpace.myPreferences.flush();
                            break;
                        }
                    // GRAPH_PAPER is left for NOTHING without writing the preference, so only the
                    // three cycle modes are ever stored from here.
                    case GRAPH_PAPER:
                        LandSpace.currentGridMode = LandSpace.GridMode.NOTHING;
                        BlockPalette.this.gridButton.setStyle(BlockPalette.this.gridModeAStyle);
                        break;
                    default:
                        break;
                }
                // updateGrid is raised for every click, including the default case where the mode
                // is unchanged.
                LandSpace.updateGrid = true;
            }
        });
        (ioButtonStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("ioUp"),
                0, 0, 100, 100));
        ioButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("ioDown"),
                0, 0, 100, 100));
        ioButtonStyle.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("ioNull"),
                0, 0, 100, 100));
        (ioButton = new Button(ioButtonStyle)).setPosition(0.0F, LandSpace.V_HEIGHT);
        ioButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.IDLE)) {
                    LandSpace.triggerIOPinsCurrent = true;
                }
            }
        });
        Button.ButtonStyle style4 = new Button.ButtonStyle();
        style4.up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("ioPanelsUp"),
                0, 0, 100, 100));
        style4.down = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("ioPanelsDown"),
                0, 0, 100, 100));
        style4.disabled = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("ioPanelsNull"),
                0, 0, 100, 100));
        (ioPanelsButton = new Button(style4)).setPosition(0.0F, LandSpace.V_HEIGHT);
        ioPanelsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LandSpace.systemCurrentState.equals(LandSpace.SystemState.IDLE)) {
                    LandSpace.triggerIOManagerCurrent = true;
                }
            }
        });
        (wiringStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("wiringUp"),
                0, 0, 100, 100));
        (wiringDownStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("wiringDown"),
                0, 0, 100, 100));
        (wiringTabButton = new Button(wiringDownStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        wiringTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Every tab clears all tab styles first and then sets its own add bar state, so
                // exactly one tab appears selected after refreshAddBar.
                BlockPalette.this.clearAddBarTabs();
                LandSpace.addBarState = LandSpace.AddBarState.WIRING;
                BlockPalette.this.refreshAddBar();
                BlockPalette.this.updateEditorButtons();
            }
        });
        (widgetsStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("widgetsUp"),
                0, 0, 100, 100));
        (widgetsDownStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("widgetsDown"),
                0, 0, 100, 100));
        (widgetsTabButton = new Button(widgetsStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        widgetsTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BlockPalette.this.clearAddBarTabs();
                LandSpace.addBarState = LandSpace.AddBarState.WIDGETS;
                BlockPalette.this.refreshAddBar();
                BlockPalette.this.updateEditorButtons();
            }
        });
        (basicsStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("basicsUp"),
                0, 0, 100, 100));
        (basicsDownStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("basicsDown"),
                0, 0, 100, 100));
        (basicsTabButton = new Button(basicsStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        basicsTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BlockPalette.this.clearAddBarTabs();
                LandSpace.addBarState = LandSpace.AddBarState.BASICS;
                BlockPalette.this.refreshAddBar();
                BlockPalette.this.updateEditorButtons();
            }
        });
        (combinationalStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("sequentialUp"),
                0, 0, 100, 100));
        (combinationalDownStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("sequentialDown"),
                0, 0, 100, 100));
        (combinationalTabButton = new Button(combinationalStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        combinationalTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BlockPalette.this.clearAddBarTabs();
                LandSpace.addBarState = LandSpace.AddBarState.COMBINATIONAL;
                BlockPalette.this.refreshAddBar();
                BlockPalette.this.updateEditorButtons();
            }
        });
        (customStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("subcircuitsUp"),
                0, 0, 100, 100));
        (customDownStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("subcircuitsDown"),
                0, 0, 100, 100));
        (customTabButton = new Button(customStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        customTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BlockPalette.this.clearAddBarTabs();
                LandSpace.addBarState = LandSpace.AddBarState.CUSTOM;
                BlockPalette.this.refreshAddBar();
                BlockPalette.this.updateEditorButtons();
            }
        });
        (memoryStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("memoryUp"),
                0, 0, 100, 100));
        (memoryDownStyle = new Button.ButtonStyle()).up = new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("memoryDown"),
                0, 0, 100, 100));
        (memoryTabButton = new Button(memoryStyle)).setPosition(LandSpace.V_WIDTH, 0.0F);
        memoryTabButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BlockPalette.this.clearAddBarTabs();
                LandSpace.addBarState = LandSpace.AddBarState.MEMORY;
                BlockPalette.this.refreshAddBar();
                BlockPalette.this.updateEditorButtons();
            }
        });
        // Buttons are added in this order, so later ones are drawn above earlier ones where they
        // overlap.
        buttonLayer.k(menuButton);
        buttonLayer.k(saveButton);
        buttonLayer.k(toolsButton);
        buttonLayer.k(playButton);
        buttonLayer.k(infoButton);
        buttonLayer.k(multiSelectButton);
        buttonLayer.k(editButton);
        buttonLayer.k(copyButton);
        buttonLayer.k(cutButton);
        buttonLayer.k(pasteButton);
        buttonLayer.k(rotateButton);
        buttonLayer.k(deleteButton);
        buttonLayer.k(addButton);
        buttonLayer.k(centerButton);
        buttonLayer.k(gridButton);
        buttonLayer.k(ioButton);
        buttonLayer.k(ioPanelsButton);
        buttonLayer.k(wiringTabButton);
        buttonLayer.k(widgetsTabButton);
        buttonLayer.k(basicsTabButton);
        buttonLayer.k(combinationalTabButton);
        buttonLayer.k(customTabButton);
        buttonLayer.k(memoryTabButton);
        // The add bar is refreshed once after all tab buttons exist, since it lays out those
        // buttons.
        refreshAddBar();
    }
}
