/*
 * Holds the application's shared global state as public static fields and nested enums, with no
 * methods. The fields are final constants (names, sizes, line widths, offsets), platform and
 * service hooks, editor, touch, camera and window flags, and scratch buffers for save, load and
 * pin data. Any class reads and writes these fields directly as LandSpace.X, and nothing here
 * synchronizes or validates them, so each writer must leave them consistent for the next reader.
 * Several values come as current/previous pairs, and this class never copies one into the other.
 * Reference fields without an initializer stay null until something else assigns them.
 */
package com.dravavel.digitalcircuitsimulator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.Data.FilesManager;
import com.dravavel.digitalcircuitsimulator.Save.SaveBlockManager;
import com.dravavel.digitalcircuitsimulator.Tools.BlockPinRef;
import com.dravavel.digitalcircuitsimulator.Tools.LabelPlacement;
import com.dravavel.digitalcircuitsimulator.Tools.PinData;
import com.dravavel.digitalcircuitsimulator.Tools.WireRouter;

import app.circuit.subcircuit.Block;
import app.listeners.OnDoneListener;
import app.listeners.OnStatusListener;
import app.listeners.SaveLoadModule;
import panels.PanelData;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.List;

/**
 * Marking the class abstract blocks new LandSpace(), and it declares no abstract methods, so its
 * members are reached only through the class name.
 */
public abstract class LandSpace {

    /**
     * Static final String fields with literal initializers are compile-time constants, so Java
     * copies their values into every class that reads them, and changing one needs those classes
     * rebuilt too.
     */
    public static final String APP_NAME = "Digital Circuit Simulator";
    public static final String APP_VERSION = "Version 1.0j";

    public static final String APP_DEVELOPER = "© 2021 Alex Sample";

    public static final String APP_WEB = "http://developer.example";

    /**
     * Typed as OnDoneListener with no initializer, so it is null until a platform layer assigns
     * it, and any caller must check for null before use.
     */
    public static OnDoneListener adService;

    /**
     * Like adService, this is null until assigned, because this class never creates a listener.
     */
    public static OnStatusListener billingService;

    /**
     * A single shared module slot, null until assigned.
     */
    public static SaveLoadModule saveLoadModule;

    /**
     * Java defaults iosEnabled to false as well, so both platform flags start false. Only
     * unlockButtonEnable starts true in this group.
     */
    public static boolean androidEnabled = false;
    public static boolean iosEnabled;
    public static boolean unlockButtonEnable = true;

    public static boolean androidInternetEnabled = false;

    //Write permissions per platform
    public static boolean androidWritePermission;
    public static boolean desktopWritePermission;

    /**
     * consentNotRequired starts false while withConsent starts true. Because they are separate
     * fields, setting one does not change the other.
     */
    public static boolean consentNotRequired;
    public static boolean withConsent = true;

    /**
     * Declared as the List interface with no initializer, so it is null until assigned, and it may
     * hold any List implementation.
     */
    public static List<String> skuList;

    //------------------------------

    public static Preferences myPreferences;

    //------------------------------

    public static int V_WIDTH;
    /**
     * V_WIDTH and V_HEIGHT are ints with no initializer, so both read 0 until set, and any
     * division by them before that is an integer division by zero.
     */
    public static int V_HEIGHT;

    /**
     * Float counterparts of V_WIDTH and V_HEIGHT, kept as separate fields and not computed from
     * them here.
     */
    public static float V_WIDTH_ZOOM;
    public static float V_HEIGHT_ZOOM;

    /**
     * Fixed 1920 by 1080 reference size. Its ratio is 1920 / 1080 ≈ 1.778, which is 16:9.
     */
    public static final float LEGACY_WIDTH = 1920;
    public static final float LEGACY_HEIGHT = 1080;

    /**
     * HALF_* fields are plain floats, not derived from V_WIDTH or V_HEIGHT, so whoever sets the
     * full size must also set these or they stay at 0 or their last value.
     */
    public static float HALF_WIDTH;
    public static float HALF_HEIGHT;

    public static float HALF_WIDTH_ZOOM;
    public static float HALF_HEIGHT_ZOOM;

    //FixedViewport
    public static FitViewport fixedViewport;

    /**
     * An int compile-time constant, inlined into readers like the String constants above.
     */
    public static final int TARGET_COUNT_SAVE_LOAD = 1;

    /**
     * Radius-like size for pin selection, in the same float units as the other layout constants.
     */
    public static final float selectPinCircle = 40f;

    //Window and list sizes
    public static final float dataWindowScrollTableWidth = 980f;
    /**
     * Fixed sizes for the data window's scroll table. These and the following list and panel sizes
     * are finals, so they cannot be tuned at runtime.
     */
    public static final float dataWindowScrollTableHeight = 560f;

    public static final float tagListWidth = 950f;
    public static final float tagListHeight = 680f;

    public static final float ioObjectsWidth = 812f;
    public static final float ioObjectsHeight = 120f;

    //FILES MANAGER
    public static Array<FilesManager> filesManagers = new Array<>();

    //Storage paths
    public static String binPath;
    /**
     * Each storage location has two String forms held separately, and all four are null until
     * assigned.
     */
    public static String binPathGdx;
    public static String diagramsPath;
    public static String diagramsPathGdx;

    //------------------------------

    //Images or sprites atlas
    public static TextureAtlas atlas;

    //-------------

    //FONTS
    public static BitmapFont titleFont2, mainMegaFont, mainTitleFont, mainNormalFont, mainSmallFont, mainStateBarFont, interfaceBarFont, interfaceBarFont2, sevenSegmentFont, analogFont;
    /**
     * Every font field is null until loaded elsewhere. libGDX BitmapFont is Disposable, so one
     * shared instance disposed by any owner breaks all other users of it.
     */
    public static BitmapFont registerFont,gaugeFont,gaugeFont2;

    /**
     * One shared FreeType parameter object: settings left on it by one font generation carry into
     * the next unless reset.
     */
    public static FreeTypeFontGenerator.FreeTypeFontParameter fontParameter;

    //-------------

    //MAIN EDITOR - SIMULATOR

    //ALL BLOCKS SELECTION
    public static boolean multiSelectButtonState = false;
    /**
     * Kept next to multiSelectButtonState so a reader can compare the two values. Nothing here
     * copies one into the other.
     */
    public static boolean previousMultiSelect = false;

    //ALL BLOCKS EDITION
    public static boolean editButtonState = false;

    //Delete blocks and routes
    public static boolean deleteBlockState = false;
    /**
     * Three independent delete flags, and more than one can be true at the same time.
     */
    public static boolean deleteRoutesState = false;
    public static boolean deleteEditRoutesState = false;

    //MAIN ROTATE SIGNAL
    public static boolean rotateState = false;

    //Copy/Cut blocks to clipboard
    public static boolean copyState = false;
    /**
     * copyState and cutState are separate booleans, so this class does not stop both being true at
     * once.
     */
    public static boolean cutState = false;

    //Allow remove all selected blocks and routes if true
    public static boolean clearAllCurrentSelection = false;

    //Reference point for clipboard and cut operator
    public static Vector2 refXYClipboard = new Vector2();
    /**
     * Both are single shared instances created at class load. Mutating them in place, rather than
     * reassigning them, changes what every reader sees.
     */
    public static Array<Block> clipboardBlocks = new Array<>();

    //Selected draggable blocks for STATE MACHINE
    public static int selectedBlockIndex = 0;

    /**
     * Holds boxed Integers, so IDs must be compared with equals. With == or Array's identity
     * search, equal IDs above 127 can fail to match.
     */
    public static Array<Integer> selectedBlocksID = new Array<>();

    //Block type selected
    public static BlockType blockTypeSelected = BlockType.NOTHING;

    /**
     * Current/previous pair, and nothing in this class keeps it in sync.
     */
    public static boolean currentObjectSelected = false;
    public static boolean previousObjectSelected = false;

    /**
     * Both removal flags start false and are independent of the selection flags above.
     */
    public static boolean removeItSelectedObject = false;
    public static boolean removePreviousSelectObject = false;

    /**
     * Starts at 0, which is also a valid index, so 0 here does not by itself mean nothing is
     * selected.
     */
    public static int selectedRouteIndex = 0;

    /**
     * Same boxed Integer caveat as selectedBlocksID.
     */
    public static Array<Integer> selectedRoutesID = new Array<>();

    public static boolean selectedRoute = false;
    /**
     * Independent flags, and both start false.
     */
    public static boolean releaseCircle = false;

    public static boolean deselectAllRoutes = false;
    /**
     * Separate deselect requests for routes and blocks, so each must be set on its own.
     */
    public static boolean deselectAllBlocks = false;

    /**
     * Shared list of PinData, created empty at class load.
     */
    public static Array<PinData> points = new Array<>();

    /**
     * A single shared release flag.
     */
    public static boolean mainReleaseSelectedPins = false;

    //SIMULATION
    public static SystemState systemCurrentState = SystemState.IDLE;
    /**
     * Both state fields start at IDLE, so they compare equal until one is changed.
     */
    public static SystemState systemPreviousState = SystemState.IDLE;

    /**
     * Adding or reordering constants changes their ordinal() values and the order of values(),
     * which affects any code that stores or compares ordinals.
     */
    public enum SystemState {
        IDLE,
        SIMULATION,
        ROUTING,

        ROUTE_EDIT,
        NEW,
        SAVE,
        LOAD,

        EXIT,
    }

    //SIMULATOR MODE
    public static SimulatorMode currentSimulatorMode = SimulatorMode.MODE_A;
    /**
     * Both mode fields start at MODE_A.
     */
    public static SimulatorMode previousSimulatorMode = SimulatorMode.MODE_A;

    /**
     * Two modes only, so a switch over it has just two cases besides default.
     */
    public enum SimulatorMode {
        MODE_A,
        MODE_B,
    }

    //Editor Zoom Level
    public static float publicZoom = 1f;

    //Touch states
    public static boolean touchPointer0Down = false;
    /**
     * Per-pointer press and drag flags for pointer 0. Pointer 1 has its own matching set.
     */
    public static boolean touchPointer0Dragged = false;

    public static boolean touchPointer1Down = false;
    public static boolean touchPointer1Dragged = false;

    /**
     * InDragging flags sit apart from the Dragged flags above and are not linked to them here.
     */
    public static boolean touchPointer0InDragging = false;
    public static boolean touchPointer1InDragging = false;

    //SENSOR STATES IN EDITOR/SIMULATOR STAGE
    public enum TouchState {
        /**
         * NOTHING is ordinal 0, and currentTouchState starts on it.
         */
        NOTHING,
        PRE_PRESS,
        PRESS,
        DRAGGED
    }

    //Current touch state
    public static TouchState currentTouchState = TouchState.NOTHING;

    //First press and continue after second click
    public static boolean inFirstPress = false;
    /**
     * firstPressPoint, secondPressPoint and moveOffset are shared Vector2 instances, so writers
     * usually set them in place with set() instead of replacing them.
     */
    public static boolean firstPressSelected = false;
    public static Vector2 firstPressPoint = new Vector2();
    public static Vector2 secondPressPoint = new Vector2();
    public static Vector2 moveOffset = new Vector2();
    /**
     * Separate from firstPressSelected, and both start false.
     */
    public static boolean firstPressCircle = false;

    //Grid mode
    public static GridMode currentGridMode = GridMode.POINTS_LOW;

    /**
     * Two independent grid refresh flags.
     */
    public static boolean resizeGrid = false;
    public static boolean updateGrid = false;

    /**
     * currentGridMode starts at POINTS_LOW, the third constant, and not at NOTHING.
     */
    public enum GridMode {
        NOTHING,
        POINTS,
        POINTS_LOW,
        LINES,
        GRAPH_PAPER
    }

    //Editor-Main
    public static EditorState currentEditorState = EditorState.IDLE;
    /**
     * Editor current/previous pair, both IDLE at start.
     */
    public static EditorState previousEditorState = EditorState.IDLE;

    /**
     * Eight states. OLD_ADD and ADD are distinct constants, so code that handles one does not also
     * cover the other.
     */
    public enum EditorState {
        IDLE,
        ADD,
        OLD_ADD,
        PRE_EDIT,
        EDIT,
        POST_EDIT,
        DELETE,
        PASTE
    }

    //-------------

    //BLOCKS
    public static BlockType currentBlockType = BlockType.NOTHING;
    /**
     * Both block selectors start at NOTHING, the first constant of each enum.
     */
    public static SubBlockType currentSubBlockType = SubBlockType.NOTHING;

    /**
     * NOTHING is ordinal 0 and IN is ordinal 1, and each constant after that is one higher in
     * declaration order. Inserting a constant mid-list shifts the ordinals of every constant after
     * it.
     */
    public enum BlockType {
        NOTHING,

        IN,
        OUT,

        IN_W,
        OUT_W,

        VCC,
        GND,

        NODE,
        NODE_W,

        B2W,
        W2B,

        TEXT,
        BUTTON,
        C_GAUGE,
        LIGHT,
        SELECTOR,

        SEVEN_SEG,
        FOURTEEN_SEG,

        HEX_DISPLAY,

        HEX_INPUT,
        SEVEN_SEG_DAC,

        SEVEN_INPUT_ADC,
        SLIDER,
        SWITCH,
        V_GAUGE,

        AND,
        AND_W,
        OR,
        OR_W,
        XOR,
        XOR_W,

        BUFFER,
        BUFFER_W,
        TRI_STATE,
        TRI_STATE_W,

        NOT,
        NOT_W,

        NAND,
        NAND_W,
        NOR,
        NOR_W,
        XNOR,
        XNOR_W,

        SUB_CIRCUIT,

        MUX_BIT,
        MUX_WORD,
        DMUX_BIT,
        DMUX_WORD,

        DECODER,
        ENCODER,
        PRI_ENCODER,

        BIT_SELECTOR,

        CLOCK,
        COUNTER_BIT,
        COUNTER_WORD,

        SR_L,
        D_L,
        D_FF,

        JK_FF,
        SR_FF,
        T_FF,

        RAM,
        ROM,

        BCD_2_SEGMENT,

        BUTTON_PANEL,
        SWITCH_PANEL,
        LIGHT_PANEL
    }

    /**
     * A separate enum from BlockType, so a pairing between a BlockType and a SubBlockType is not
     * enforced here.
     */
    public enum SubBlockType {
        NOTHING,

        AND_B2,
        AND_B3,
        AND_W2,
        AND_W3,

        OR_B2,
        OR_B3,
        OR_W2,
        OR_W3,

        XOR_B2,
        XOR_B3,
        XOR_W2,
        XOR_W3,

        NAND_B2,
        NAND_B3,
        NAND_W2,
        NAND_W3,

        NOR_B2,
        NOR_B3,
        NOR_W2,
        NOR_W3,

        XNOR_B2,
        XNOR_B3,
        XNOR_W2,
        XNOR_W3,

        MUX_B2,
        MUX_B4,
        MUX_B8,
        MUX_B16,

        MUX_W2,
        MUX_W4,
        MUX_W8,
        MUX_W16,

        DEMUX_B2,
        DEMUX_B4,
        DEMUX_B8,
        DEMUX_B16,

        DEMUX_W2,
        DEMUX_W4,
        DEMUX_W8,
        DEMUX_W16,

        DECO_2,
        DECO_4,
        DECO_8,
        DECO_16,

        ENCO_2,
        ENCO_4,
        ENCO_8,
        ENCO_16,

        PENCO_2,
        PENCO_4,
        PENCO_8,
        PENCO_16,

        S_DISPLAY8,
        S_DISPLAY9,
        S_DISPLAY10,
        S_DISPLAY11,
        S_DISPLAY12,

        S_INPUT8,
        S_INPUT9,
        S_INPUT10,
        S_INPUT11,
        S_INPUT12,

        SLIDER8,
        SLIDER9,
        SLIDER10,
        SLIDER11,
        SLIDER12,

        V_GAUGE8,
        V_GAUGE9,
        V_GAUGE10,
        V_GAUGE11,
        V_GAUGE12,

        C_GAUGE8,
        C_GAUGE9,
        C_GAUGE10,
        C_GAUGE11,
        C_GAUGE12,

        B2W_4,
        B2W_8,
        B2W_16,

        W2B_4,
        W2B_8,
        W2B_16,

        CLK_05,
        CLK_1,
        CLK_10,
        CLK_100,
        CLK_1K,

        COUNT_B2,
        COUNT_B3,
        COUNT_B4,
        COUNT_B5,
        COUNT_B6,
        COUNT_B7,
        COUNT_B8,
        COUNT_B9,
        COUNT_B10,
        COUNT_B11,
        COUNT_B12,
        COUNT_B13,
        COUNT_B14,
        COUNT_B15,
        COUNT_B16,

        COUNT_W2,
        COUNT_W3,
        COUNT_W4,
        COUNT_W5,
        COUNT_W6,
        COUNT_W7,
        COUNT_W8,
        COUNT_W9,
        COUNT_W10,
        COUNT_W11,
        COUNT_W12,
        COUNT_W13,
        COUNT_W14,
        COUNT_W15,
        COUNT_W16
    }

    /**
     * Starts at BOOL_RAM, the first of the two TypeFile constants.
     */
    public static TypeFile currentFile = TypeFile.BOOL_RAM;

    /**
     * Only two constants, and tempPinDataType below uses the same type.
     */
    public enum TypeFile {
        BOOL_RAM,
        INT_RAM
    }

    //FILES BIN manager
    public static FileFilterType getFileType = FileFilterType.ALL_BITS;

    /**
     * The getFileType field is a variable despite its method-like name, and it starts at ALL_BITS.
     */
    public enum FileFilterType {
        ALL_BITS,
        OUTPUT_BITS,
        ALL_WORDS
    }

    //Add bar Panels
    public static Array<PanelData> inputPanelData = new Array<>();
    /**
     * Input and output panel lists are separate shared Arrays, created empty.
     */
    public static Array<PanelData> outputPanelData = new Array<>();

    /**
     * Shared BlockPinRef lists, one for inputs and one for outputs.
     */
    public static Array<BlockPinRef> inputBlockArrange = new Array<>();
    /**
     * Kept apart from inputBlockArrange, so nothing here keeps the two lists the same length.
     */
    public static Array<BlockPinRef> outputBlockArrange = new Array<>();

    //Lateral interfaces order
    public static Array<InterfaceType> interfacesOrder;

    /**
     * The interfacesOrder field has no initializer, so it is null until assigned, while these five
     * constants are the values it can hold.
     */
    public enum InterfaceType {
        INPUT,
        OUTPUT,
        SLIDER,
        REGISTER,
        NUMPAD
    }

    //Sub block name draw
    public static boolean drawText = false;

    //Draw circle selection
    public static float circleThickness = 4f;
    /**
     * A second thickness value, 6f against circleThickness at 4f. Both are mutable floats, not
     * constants.
     */
    public static float circleThickness2 = 6f;

    //CONTROL
    public static boolean inDialogWindow = false;

    //Reset, and Reset all
    public static boolean resetAll = false;
    /**
     * Two independent reset flags, and both start false.
     */
    public static boolean hardTimerReset = false;

    //Actor stage activated
    public static boolean sliderStageListener = false;

    //Slider color
    public static SliderColor sliderColor = SliderColor.GREEN;

    /**
     * sliderColor starts at GREEN, the second constant, with ordinal 1.
     */
    public enum SliderColor {
        YELLOW,
        GREEN,
        PURPLE,
        CYAN,
    }

    /**
     * Three kinds of control, and no field in this class holds one.
     */
    public enum ControlKind {
        BUTTON,
        SWITCH,
        SWITCH2
    }

    /**
     * No field in this class stores an AnalogScale value.
     */
    public enum AnalogScale {
        VOLTS_3,
        VOLTS_5,
        VOLTS_10,
        AMPS_4_20
    }

    //ADD interface menu
    public static AddBarState addBarState = AddBarState.WIRING;

    /**
     * addBarState starts at WIRING, the first constant.
     */
    public enum AddBarState {
        WIRING,
        WIDGETS,
        BASICS,
        COMBINATIONAL,
        MEMORY,
        CUSTOM
    }

    /**
     * Starts at AND_B, the first constant of AddBarPlusType.
     */
    public static AddBarPlusType addBarPlusState = AddBarPlusType.AND_B;

    /**
     * A separate enum from SubBlockType, so it gives no automatic mapping between the two.
     */
    public enum AddBarPlusType {
        AND_B,
        AND_W,
        OR_B,
        OR_W,
        XOR_B,
        XOR_W,

        NAND_B,
        NAND_W,
        NOR_B,
        NOR_W,
        XNOR_B,
        XNOR_W,

        MUX_B,
        MUX_W,
        DEMUX_B,
        DEMUX_W,

        DECODER,
        ENCODER,
        P_ENCODER,

        SEVEN_INPUT_DISPLAY,
        SEVEN_DISPLAY,
        SLIDER,
        V_GAUGE,
        C_GAUGE,

        CLOCK,
        B2W,
        W2B,
        COUNTER_BIT,
        COUNTER_WORD

        //...not included RAM, ROM, JK_FF
    }

    //Visual controls
    public static boolean menuButtonPressed = false;
    /**
     * Independent button flags, and all start false.
     */
    public static boolean playButtonPressed = false;
    public static boolean toolsBarStatus = false;
    public static boolean addButtonPressed = false;
    public static boolean commentButtonPressed = false;

    /**
     * DI_NULL is ordinal 0, so the four real directions take ordinals 1 to 4.
     */
    public enum Direction {
        DI_NULL,
        DI_LEFT,
        DI_UP,
        DI_RIGHT,
        DI_DOWN
    }

    /**
     * Two pin roles only.
     */
    public enum PinType {
        INPUT,
        OUTPUT
    }

    /**
     * Four sides, with no null entry unlike Direction, so a PinOrientation field with no value is
     * simply null.
     */
    public enum PinOrientation {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * Both orientation scratch fields are null until set, because Java defaults object fields to
     * null.
     */
    public static PinOrientation tempOriginalPinO;

    /**
     * Scratch fields for one pin at a time, ints defaulting to 0, and each new pin overwrites the
     * last.
     */
    public static PinOrientation tempPinO;
    public static int tempPinIndex;
    public static int tempPinBlockID;
    public static int tempPinRouteID;
    public static int tempPinRamIndex;
    public static TypeFile tempPinDataType;
    public static int tempPinBlockIndex;
    /**
     * Defaults to 0 like the other int scratch fields, so 0 cannot be told apart from never set.
     */
    public static int tempPinLegacyRouteID;

    /**
     * Two shared boxed Integer lists, separate from each other.
     */
    public static Array<Integer> oldRoutesIndexList = new Array<>();
    public static Array<Integer> oldRouteIDList = new Array<>();

    /**
     * Another shared boxed Integer list, created empty.
     */
    public static Array<Integer> tempPinRouteLegacyID = new Array<>();

    /**
     * lockSelect starts at 0 and lockAckSelect at -1, so the two differ from the start.
     */
    public static int lockSelect = 0;
    public static int lockAckSelect = -1;

    public static float tempXOffset, tempYOffset;
    /**
     * Shared offsets and a flag, all starting at 0 or false.
     */
    public static boolean reRouteB = false;

    public static float pointX, pointY;
    /**
     * Float scratch coordinates, 0 until written.
     */
    public static float yLimitPoint;

    //-------------

    //INTERFACE - EXTERNAL FILES Save/Load control/manage

    //Current open SAVE/LOAD or BIN file and NEW
    public static String currentFileName = "Untitled.dcd";
    /**
     * currentFileName starts as a fixed default name, while loadSaveFile and binFile start empty.
     */
    public static boolean updateFileNameInBar = false;
    public static String loadSaveFile = "";
    public static String binFile = "";
    /**
     * Two independent BIN flags.
     */
    public static boolean updateBINSheet = false;
    public static boolean receiveBinData = false;

    //IMPORT/EXPORT subcircuit only data
    public static boolean importDataReady = false;
    /**
     * Import and export each have a ready flag and a short op code starting at 0.
     */
    public static short importDataOp = 0;

    public static boolean exportDataReady = false;
    /**
     * Separate from importDataOp, so the two codes can hold different values.
     */
    public static short exportDataOp = 0;

    public static String tempJson = "";
    /**
     * tempJson starts empty, and subCircuitData is a shared list created empty.
     */
    public static Array<LabelPlacement> subCircuitData = new Array<>();

    //-------------

    //HUD MENUS

    public static boolean updateMultiButton = false;
    /**
     * Per-button refresh flags, all false at start.
     */
    public static boolean updateEditButton = false;
    public static boolean updateRotateButton = false;
    public static boolean updateInfoButton = false;
    public static boolean updateClosePaste = false;

    /**
     * Two counters starting at 0, and TARGET_COUNT_SAVE_LOAD is 1.
     */
    public static int countExternalPay = 0;
    public static int countSaveLoad = 0;

    /**
     * Both enable flags start false.
     */
    public static boolean newDesignEnabled = false;
    public static boolean objectResetEnabled = false;

    //-----

    //ANY INTERFACE UPDATE

    public static boolean updateCustomIcons = false;
    /**
     * Two refresh flags for icons and the status bar.
     */
    public static boolean updateStatusBar = false;

    /**
     * Save and load bar flags are separate fields.
     */
    public static boolean updateSaveInBar = false;
    public static boolean updateLoadInBar = false;

    /**
     * Starts at IDLE, the first BarStatus constant.
     */
    public static BarStatus barColor = BarStatus.IDLE;

    /**
     * Three states: IDLE, SAVING and LOADING.
     */
    public enum BarStatus {
        IDLE,
        SAVING,
        LOADING
    }

    //-------------

    //WINDOW DISPLAY
    public static boolean ioPinsWindow = false;
    /**
     * One boolean per window, not a single enum, so this class does not stop several windows being
     * marked open together.
     */
    public static boolean ioManagerWindow = false;
    public static boolean editWindow = false;
    public static boolean loadSaveWindow = false;
    public static boolean infoWindow = false;
    public static boolean lockWindow = false;
    public static boolean helpWindow = false;
    public static boolean aboutWindow = false;
    /**
     * Also false at start, like every other window flag.
     */
    public static boolean adWindow = false;

    /**
     * Separate from currentInAppMessage below.
     */
    public static boolean inAppMessage = false;

    /**
     * Each window has its own current/previous trigger pair, and this class never copies current
     * into previous.
     */
    public static boolean triggerEditCurrent = false;
    public static boolean triggerEditPrevious = false;

    public static boolean triggerIOManagerCurrent = false;
    /**
     * All trigger pairs below start false.
     */
    public static boolean triggerIOManagerPrevious = false;

    public static boolean triggerIOPinsCurrent = false;
    public static boolean triggerIOPinsPrevious = false;

    public static boolean triggerHelpCurrent = false;
    public static boolean triggerHelpPrevious = false;

    public static boolean triggerSaveCurrent = false;
    public static boolean triggerSavePrevious = false;

    public static boolean triggerLoadCurrent = false;
    public static boolean triggerLoadPrevious = false;

    public static boolean triggerExportCurrent = false;
    public static boolean triggerExportPrevious = false;

    public static boolean triggerImportCurrent = false;
    public static boolean triggerImportPrevious = false;

    public static boolean triggerOpenBinCurrent = false;
    public static boolean triggerOpenBinPrevious = false;

    public static boolean triggerSaveBinCurrent = false;
    public static boolean triggerSaveBinPrevious = false;

    public static boolean triggerInfoCurrent = false;
    public static boolean triggerInfoPrevious = false;

    public static boolean triggerAboutCurrent = false;
    public static boolean triggerAboutPrevious = false;

    public static boolean triggerPadLocksCurrent = false;
    public static boolean triggerPadLocksPrevious = false;

    public static boolean triggerInAppMessageCurrent = false;
    public static boolean triggerInAppMessagePrevious = false;

    public static boolean triggerAdCurrent = false;
    public static boolean triggerAdPrevious = false;

    /**
     * Starts at IDLE, the first InAppMessageState constant.
     */
    public static InAppMessageState currentInAppMessage = InAppMessageState.IDLE;

    /**
     * Six states, starting from IDLE.
     */
    public enum InAppMessageState {
        IDLE,

        GRANTED_BLUE,
        FAILED_BLUE,

        ERROR,
        RESTORED,
        PENDING
    }

    /**
     * A single shared flag.
     */
    public static boolean hiddenPurchaseUpdate = false;

    //-------------

    //MAIN Grid reference point
    public static float mainRefPointGridX = 0;
    /**
     * Grid reference starts at the origin, (0, 0).
     */
    public static float mainRefPointGridY = 0;

    //A simple flag when save an existing saved file
    public static boolean saveAsEnabled = false;

    /**
     * A single flag, false at start.
     */
    public static boolean increaseIteration = false;

    /**
     * Three independent flags that start false, and nothing here links them.
     */
    public static boolean aoNankinjoo = false;
    public static boolean restoreAoIcon = false;
    public static boolean updateAoIcon = false;

    //------------------------------

    public static final int lineThickness = 10;
    /**
     * Integer division gives 10 / 2 = 5. It is recomputed only when lineThickness changes at
     * compile time.
     */
    public static final int lineThicknessHalf = lineThickness/2;

    /**
     * Thin line width of 4, less than half of lineThickness.
     */
    public static final int lineThickness2 = 4;

    /**
     * Route circle line width of 8.
     */
    public static final int lineThicknessCircleRoute = 8;

    /**
     * pushCircleOffset below copies this value, so both are 66.
     */
    public static final int pushOffset = 66;

    /**
     * 32, about half of pushOffset.
     */
    public static final int pushNearOffset = 32;

    public static final int pushCircleOffset = pushOffset;

    /**
     * Route line offset of 72, larger than pushOffset at 66.
     */
    public static final int routeOffsetLine = 72;

    /**
     * Pin line distance of 46.
     */
    public static final int pinLineDistance = 46;

    public static final int miniLineA = 26;
    /**
     * miniLineA is 26 and miniLineB is 14.
     */
    public static final int miniLineB = 14;

    /**
     * Mini circle size of 42.
     */
    public static final int miniCircle = 42;

    /**
     * A float scale factor of 1.6.
     */
    public static final float blockFontScale = 1.6f;

    //------------------------------

    //SaveBlockManager/LoadBlockManager BINS Data
    public static SaveBlockManager tempSaveBlockManager = new SaveBlockManager();
    /**
     * One SaveBlockManager and one Vector2 are created at class load and shared by every save or
     * load that uses them.
     */
    public static Vector2 tempPinsSize = new Vector2();

    //-------------

    //SaveMemory BINS Data
    public static Array<Integer> tempMemory = new Array<>();

    /**
     * Starts empty. tempMemory above is a shared list of boxed Integers.
     */
    public static String tempNameTag = "";

    public static Array<Boolean> bitsValue = new Array<>();
    /**
     * Bits and words are kept in two separate lists of boxed values.
     */
    public static Array<Integer> wordsValue = new Array<>();

    //SaveMemory nodes temporal info for External Data manager
    public static Array<Integer> tempNodeBlockIndex = new Array<>();
    /**
     * Eight separate per-node lists, and nothing here keeps their lengths equal, so writers must
     * append to each together.
     */
    public static Array<PinOrientation> tempNodePinO = new Array<>();
    public static Array<PinOrientation> tempNodeOriginalPinO = new Array<>();
    public static Array<Integer> tempNodePinIndex = new Array<>();
    public static Array<Integer> tempNodeBlockID = new Array<>();
    public static Array<Integer> tempNodeLegacyRouteID = new Array<>();
    public static Array<Integer> tempNodeRouteIndex = new Array<>();
    /**
     * Holds BlockType values, like the other per-node lists created empty.
     */
    public static Array<BlockType> tempNodeBlockType = new Array<>();

    //-------------

    //Simulator Main
    public static WireRouter blockManager;

    /**
     * Two debug flags, both false at start.
     */
    public static boolean debugModeA = false;
    public static boolean debugModeB = false;

    /**
     * One shared GlyphLayout: each setText call overwrites its width and height, so read results
     * before the next call.
     */
    public static com.badlogic.gdx.graphics.g2d.GlyphLayout routeLayout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();

    //Grid point scroll | To shift main camera
    public static Vector2 initCamPosition;
    /**
     * Both camera start vectors are null until assigned, unlike the Vector2 fields created at
     * class load above.
     */
    public static Vector2 initCamOffset;

    //Grid point current scroll | To shift main camera
    public static Vector2 blockManagerCamPosition;
    public static Vector2 blockManagerCamOffset;
    /**
     * All three Vector2 fields are null until assigned.
     */
    public static Vector2 blockManagerPreCamOffset;

    //Prev/Current camera offset pos
    public static float preCamXOffset = 0f;
    /**
     * Previous camera offsets, starting at 0f.
     */
    public static float preCamYOffset = 0f;

    public static float currentCamXOffset = 0f;
    /**
     * Current camera offsets, separate from the previous ones and starting at 0f.
     */
    public static float currentCamYOffset = 0f;

    //Camera public position after scroll
    public static float camPosX, camPosY;

    //Pointer FIRST[0]_SECOND[1] - Pointer IDS
    public static Vector2 pointer0Pos, pointer1Pos;

    /**
     * Raw pointer coordinates are floats defaulting to 0, and pointer0Pos and pointer1Pos above
     * are null until assigned.
     */
    public static float xPosPointer0, yPosPointer0, xPosPointer1, yPosPointer1;
    /**
     * Zoom-space coordinates are held separately from the raw ones.
     */
    public static float xPosPointer0Zoom, yPosPointer0Zoom, xPosPointer1Zoom, yPosPointer1Zoom;

    /**
     * Previous zoom-space coordinates, one set per pointer.
     */
    public static float prexPosPointer0Zoom, preyPosPointer0Zoom, prexPosPointer1Zoom, preyPosPointer1Zoom;

    /**
     * A float defaulting to 0 until written.
     */
    public static float zoomInitialDistance;

    /**
     * Starts as an empty String, not null.
     */
    public static String globalBlockManagerID = "";

    //-------------

    //Main colors
    public static Color myGrayColor = new Color(0xA0A0A0FF);

    /**
     * libGDX Color components run from 0 to 1, and every color here has alpha 1. Color objects are
     * mutable, so changing one in place recolors every user.
     */
    public static Color whiteC = new Color(0.8509f, 0.8509f, 0.8509f, 1f);
    public static Color white2C = new Color(0.9137f, 0.9137f, 0.9137f, 1f);

    public static Color redC = new Color(0.6352f, 0.3333f, 0.349f, 1f);
    public static Color red2C = new Color(0.5843f, 0.2549f, 0.2745f, 1f);
    public static Color red3C = new Color(0.9411f, 0.3686f, 0.3843f, 1f);

    public static Color grayC = new Color(0.6509f, 0.6509f, 0.6509f, 1f);
    public static Color gray2C = new Color(0.7921f, 0.7921f, 0.7921f, 1f);

    public static Color yellowC = new Color(0.8352f, 0.8352f, 0.0823f, 1f);

    public static Color greenC = new Color(0.2823f, 0.4901f, 0.3843f, 1f);
    public static Color lightGreenC = new Color(0.2823f, 0.5425f, 0.3843f, 1f);
    public static Color darkGreenC = new Color(0.2117f, 0.4078f, 0.3098f, 1f);
    public static Color vGaugeGreenC = new Color(0.1647f, 0.7843f, 0.4823f, 1f);

    public static Color blackC = new Color(0.1411f, 0.1411f, 0.1411f, 1f);
    public static Color black2C = new Color(0.2f, 0.2f, 0.2f, 1f);

    public static Color blueEnergyHighC = new Color(0f, 0.6352f, 0.9098f, 1f);
    public static Color blueEnergyLowC = new Color(0.3529f, 0.3529f, 0.3529f, 1f);

    //-------------

    //Numpad
    public static boolean numpadState = false;
    /**
     * Open and close triggers are two separate flags.
     */
    public static boolean triggerNumpadStateOpen = false;
    public static boolean triggerNumpadStateClose = false;
    public static String numpadNameTag = "";
    public static float numpadCurrentValue = 0; //integer or float
    public static boolean numpadADCMode = false;
    /**
     * Starts at -1 rather than 0, so it differs from a zero ID until set.
     */
    public static int numpadBlockID = -1;
    public static boolean updateNumpadValue = false;
    /**
     * A single flag, false at start.
     */
    public static boolean runPreSimulation = false;

    //-------------

    //Slider
    public static boolean sliderState = false;
    /**
     * Trigger flag, separate from sliderState.
     */
    public static boolean triggerSliderState = false;
    public static String sliderNameTag = "";
    public static int sliderResolution = 0;
    public static float sliderCurrentFloatValue = 0;
    public static int sliderCurrentIntValue = 0;
    /**
     * Like numpadBlockID, it starts at -1. The slider keeps both a float and an int current value.
     */
    public static int sliderBlockID = -1;

    //Update panels data
    public static boolean updatePanels = false;

    //-------------

    //Current purchase
    public static boolean aoState = false;

    /**
     * Summary flag, separate from the four message flags below.
     */
    public static boolean showAnyBillingMessage = false;

    public static boolean showBillingErrorMessage = false;
    public static boolean showBillingCancelMessage = false;
    public static boolean showBillingPendingMessage = false;
    /**
     * Four independent message flags, so more than one can be true together.
     */
    public static boolean showBillingPurchaseMessage = false;

    /**
     * A single purchase update flag.
     */
    public static boolean updateFromPurchaseSystem = false;

    /**
     * A single flag, false at start.
     */
    public static boolean updateNankinjooFromMem = false;

}
