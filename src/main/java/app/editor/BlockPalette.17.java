package app.editor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dravavel.digitalcircuitsimulator.LandSpace;

/**
 * Side menu for the editor: builds the toggle button, the background and ten action buttons, which
 * start at the right edge and are placed by later animation code.
 */
public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    private Image background;
    private Vector2 addButtonTarget;

    private Image titleImage;
    private Vector2 dragStart;

    private Table gateContentTable;
    private int menuIndex;
    private Button copyButton;
    private Button flipButton;
    private Button aoButton;
    private Button deleteButton2;
    private Button gateButtonM2;
    private Button gateButtonT2;
    private Button clearButton;
    private Button gateButtonO2;
    private Button exportButton;
    private Button aboutButton;
    Button.ButtonStyle buttonStyleR;
    Button.ButtonStyle buttonStyleS;
    Button.ButtonStyle alternateButtonStyle;
    private Button.ButtonStyle buttonStyleW2;
    private Button.ButtonStyle buttonStyleV2;
    private Vector2 buttonPosR;
    private Vector2 buttonPosM;
    private Button gateButtonK;
    private Button cornerButton;
    private Label statusLabel3;
    public com.badlogic.gdx.scenes.scene2d.h_2 headerActor;
    public com.badlogic.gdx.scenes.scene2d.h_2 buttonLayer;

    private void buildMenu(){

        gateContentTable = new Table();

        // Menu background
        background = new Image(new TextureRegionDrawable(new TextureRegion(atlas.j("backgroundMenu"), 0, 0, 248, 914)));
        // Placed at x = V_WIDTH, just past the right edge of the view, so the menu starts hidden.
        background.setPosition(V_WIDTH, 0);

        // Toggles the menu open or closed
        gateButtonK = new Button(buttonStyleS);
        // The toggle sits at (V_WIDTH, V_HEIGHT), the top right corner, outside the visible area
        // until positioned elsewhere.
        gateButtonK.setPosition(V_WIDTH, V_HEIGHT);
        gateButtonK.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // menuButtonPressed is the open/closed state of the menu; each branch flips it and
                // swaps cornerButton's style so the corner icon always matches that state.
                if(menuButtonPressed) {
                    menuButtonPressed = false;
                    cornerButton.setStyle(buttonStyleR);
                    exitPalette();
                }else{
                    menuButtonPressed = true;
                    cornerButton.setStyle(buttonStyleS);
                    showAndAnimate();
                }
            }
        });

        // Menu buttons (new, load, save, save as, import, export, locks, about, help, exit)

        Button.ButtonStyle style = new Button.ButtonStyle();
        // Wide buttons use a 218 x 100 region and small ones 100 x 100, so two small buttons plus
        // gaps can share one row of the 248-wide background.
        style.up = new TextureRegionDrawable(new TextureRegion(atlas.j("newUp"), 0, 0, 218, 100));
        style.down = new TextureRegionDrawable(new TextureRegion(atlas.j("newDown"), 0, 0, 218, 100));

        copyButton = new Button(style);
        copyButton.setPosition(V_WIDTH, 0);
        copyButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Only raises the flag and leaves the menu open, unlike the other actions, which
                // also close it.
                newDesignEnabled = true;
            }});

        Button.ButtonStyle style1 = new Button.ButtonStyle();
        style1.up = new TextureRegionDrawable(new TextureRegion(atlas.j("loadUp"), 0, 0, 218, 100));
        style1.down = new TextureRegionDrawable(new TextureRegion(atlas.j("loadDown"), 0, 0, 218, 100));

        gateButtonM2 = new Button(style1);
        gateButtonM2.setPosition(V_WIDTH, 0);
        gateButtonM2.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                triggerLoadCurrent = true;
                menuButtonPressed = false;
                cornerButton.setStyle(buttonStyleR);
                exitPalette();
            }});

        Button.ButtonStyle style2 = new Button.ButtonStyle();
        style2.up = new TextureRegionDrawable(new TextureRegion(atlas.j("menuSaveUp"), 0, 0, 100, 100));
        style2.down = new TextureRegionDrawable(new TextureRegion(atlas.j("menuSaveDown"), 0, 0, 100, 100));

        deleteButton2 = new Button(style2);
        deleteButton2.setPosition(V_WIDTH, 0);
        deleteButton2.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // With neither Android nor desktop write permission the click does nothing at all,
                // and the menu stays open.
                if (androidWritePermission || desktopWritePermission) {
                    // No file name yet: ask for one, else save to the current file
                    if (loadSaveFile.isEmpty()) {
                        triggerSaveCurrent = true;
                    } else {
                        updateSaveInBar = true;
                        // The counter restarts at 0 so the save progress shown in the bar begins
                        // from the start on every save.
                        countSaveLoad = 0;
                        barColor = BarStatus.SAVING;
                        // Setting the system state to SAVE is done last, after the bar fields are
                        // ready for the save that follows.
                        systemCurrentState = SystemState.SAVE;
                    }
                    // Every action that closes the menu clears menuButtonPressed and resets
                    // cornerButton to buttonStyleR, so the next toggle click reopens the menu.
                    menuButtonPressed = false;
                    cornerButton.setStyle(buttonStyleR);
                    exitPalette();
                }
            }});

        Button.ButtonStyle style3 = new Button.ButtonStyle();
        style3.up = new TextureRegionDrawable(new TextureRegion(atlas.j("menuSaveAsUp"), 0, 0, 100, 100));
        style3.down = new TextureRegionDrawable(new TextureRegion(atlas.j("menuSaveAsDown"), 0, 0, 100, 100));

        gateButtonO2 = new Button(style3);
        gateButtonO2.setPosition(V_WIDTH, 0);
        gateButtonO2.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                triggerSaveCurrent = true;
                menuButtonPressed = false;
                cornerButton.setStyle(buttonStyleR);
                exitPalette();
            }});

        Button.ButtonStyle style4 = new Button.ButtonStyle();
        style4.up = new TextureRegionDrawable(new TextureRegion(atlas.j("importUp"), 0, 0, 218, 100));
        style4.down = new TextureRegionDrawable(new TextureRegion(atlas.j("importDown"), 0, 0, 218, 100));

        flipButton = new Button(style4);
        flipButton.setPosition(V_WIDTH, 0);
        flipButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                triggerImportCurrent = true;
                menuButtonPressed = false;
                cornerButton.setStyle(buttonStyleR);
                exitPalette();
            }});


        Button.ButtonStyle style5 = new Button.ButtonStyle();
        style5.up = new TextureRegionDrawable(new TextureRegion(atlas.j("exportUp"), 0, 0, 218, 100));
        style5.down = new TextureRegionDrawable(new TextureRegion(atlas.j("exportDown"), 0, 0, 218, 100));

        exportButton = new Button(style5);
        exportButton.setPosition(V_WIDTH, 0);
        exportButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                triggerExportCurrent = true;
                menuButtonPressed = false;
                cornerButton.setStyle(buttonStyleR);
                exitPalette();
            }});

        // Two styles for the lock button, kept as fields so its look can be switched between the
        // unlocked and locked images later.
        buttonStyleW2 = new Button.ButtonStyle();
        buttonStyleW2.up = new TextureRegionDrawable(new TextureRegion(atlas.j("blueUnlockUp"), 0, 0, 218, 100));
        buttonStyleW2.down = new TextureRegionDrawable(new TextureRegion(atlas.j("blueUnlockDown"), 0, 0, 218, 100));

        buttonStyleV2 = new Button.ButtonStyle();
        buttonStyleV2.up = new TextureRegionDrawable(new TextureRegion(atlas.j("blueLockUp"), 0, 0, 218, 100));
        buttonStyleV2.down = new TextureRegionDrawable(new TextureRegion(atlas.j("blueLockDown"), 0, 0, 218, 100));

        // The lock button starts with the locked images.
        aoButton = new Button(buttonStyleV2);
        aoButton.setPosition(V_WIDTH, 0);
        aoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // lockSelect is reset to 0 before the pad-lock action is triggered.
                lockSelect = 0;
                triggerPadLocksCurrent = true;
                menuButtonPressed = false;
                cornerButton.setStyle(buttonStyleR);
                exitPalette();
            }
        });

        Button.ButtonStyle style6 = new Button.ButtonStyle();
        style6.up = new TextureRegionDrawable(new TextureRegion(atlas.j("aboutUp"), 0, 0, 100, 100));
        style6.down = new TextureRegionDrawable(new TextureRegion(atlas.j("aboutDown"), 0, 0, 100, 100));

        aboutButton = new Button(style6);
        aboutButton.setPosition(V_WIDTH, 0);
        aboutButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                triggerAboutCurrent = true;
                menuButtonPressed = false;
                cornerButton.setStyle(buttonStyleR);
                exitPalette();
            }});

        Button.ButtonStyle style7 = new Button.ButtonStyle();
        style7.up = new TextureRegionDrawable(new TextureRegion(atlas.j("helpUp"), 0, 0, 100, 100));
        style7.down = new TextureRegionDrawable(new TextureRegion(atlas.j("helpDown"), 0, 0, 100, 100));

        gateButtonT2 = new Button(style7);
        gateButtonT2.setPosition(V_WIDTH, 0);
        gateButtonT2.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                triggerHelpCurrent = true;
                menuButtonPressed = false;
                cornerButton.setStyle(buttonStyleR);
                exitPalette();
            }});

        Button.ButtonStyle style8 = new Button.ButtonStyle();
        style8.up = new TextureRegionDrawable(new TextureRegion(atlas.j("exitUp"), 0, 0, 218, 100));
        style8.down = new TextureRegionDrawable(new TextureRegion(atlas.j("exitDown"), 0, 0, 218, 100));

        clearButton = new Button(style8);
        clearButton.setPosition(V_WIDTH, 0);
        clearButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Exit only opens a confirmation dialog; the menu stays open and its state is left
                // unchanged.
                showExitDialog();
            }});

        // Actors are added in this order, so the toggle is drawn below the background and each
        // button is drawn above it.
        buttonLayer.k(gateButtonK);
        buttonLayer.k(background);
        buttonLayer.k(copyButton);
        buttonLayer.k(gateButtonM2);
        buttonLayer.k(deleteButton2);
        buttonLayer.k(gateButtonO2);
        buttonLayer.k(flipButton);
        buttonLayer.k(exportButton);
        buttonLayer.k(aoButton);
        buttonLayer.k(aboutButton);
        buttonLayer.k(gateButtonT2);
        buttonLayer.k(clearButton);

        // gateContentTable is empty here and goes on headerActor, not on buttonLayer with the menu
        // buttons.
        headerActor.k(gateContentTable);
    }

    /**
     * Puts the editor back to IDLE, then rebuilds the title and drag setup before the palette
     * animates, and marks the status bar for a redraw.
     */
    private void resetEditor(){
        currentEditorState = EditorState.IDLE;
        setupTitle();
        setupDrag();
        animatePalette();
        updateStatusBar = true;
    }
}
