package app.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.MainGame;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import grid.GridActor;

import static com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scaleIntToScreenHeight;

/**
 * Palette and menu screen of the editor. The constructor builds every stage and widget up front,
 * so later handlers can assume all fields are non-null once construction returns.
 */
public class BlockPalette extends LandSpace implements Disposable {

    private enum MenuState {
        MENU, RESET
    }

    private enum DialogAction {
        EXIT, RESET, NEW
    }

    private TextButton menuTextButton;
    private Image panelImage1;
    private Vector2 buttonPosition1;
    private Vector2 buttonPosition2;
    private Image panelImage2;
    private Image panelImage3;
    private Vector2 buttonPosition3;
    private Vector2 buttonPosition4;
    private Label infoLabel1;
    private GridActor gridActor;
    private Vector2 buttonPosition5;
    private Vector2 buttonPosition6;
    private Label infoLabel2;
    private Dialog exitDialog;
    private Vector2 buttonPosition7;
    private Vector2 buttonPosition8;
    private Label infoLabel3;
    private DialogAction dialogAction;
    private Vector2 buttonPosition9;
    private Vector2 buttonPosition10;
    private Label infoLabel4;
    //Warning dialog
    private Window.WindowStyle dialogStyle;
    private Vector2 buttonPosition11;
    private Vector2 buttonPosition12;
    private Image panelImage4;
    private Vector2 buttonPosition13;
    private Vector2 buttonPosition14;
    private Image panelImage5;
    private Label infoLabel5;
    private Vector2 buttonPosition15;
    private Vector2 buttonPosition16;
    private Button toolButton1;
    private Label.LabelStyle labelStyle1;
    private Vector2 buttonPosition17;
    private Vector2 buttonPosition18;
    private Button toolButton2;
    private Label.LabelStyle labelStyle2;
    private Vector2 buttonPosition19;
    private Vector2 buttonPosition20;
    private Button toolButton3;
    private Label.LabelStyle labelStyle3;
    private Vector2 buttonPosition21;
    private Vector2 buttonPosition22;
    private Button toolButton4;
    private Label.LabelStyle labelStyle4;
    private Vector2 buttonPosition23;
    private Vector2 buttonPosition24;
    private Button toolButton5;
    private Label.LabelStyle labelStyle5;
    private Vector2 buttonPosition25;
    private Vector2 buttonPosition26;
    private Button toolButton6;
    private Label.LabelStyle labelStyle6;
    private Vector2 buttonPosition27;
    private Vector2 buttonPosition28;
    private Button toolButton7;
    private Label.LabelStyle labelStyle7;
    private Vector2 buttonPosition29;
    private Vector2 buttonPosition30;
    private Button toolButton8;
    private Vector2 buttonPosition31;
    private Vector2 buttonPosition32;
    private Button toolButton9;
    private Vector2 buttonPosition33;
    private boolean toggleState;
    private Button toolButton10;
    Button.ButtonStyle buttonStyle1;
    private Vector2 buttonPosition34;
    private Button toolButton11;
    Button.ButtonStyle buttonStyle2;
    private Vector2 buttonPosition35;
    private Button toolButton12;
    Button.ButtonStyle buttonStyle3;
    private Vector2 buttonPosition36;
    private Button toolButton13;
    Button.ButtonStyle buttonStyle4;
    private Vector2 buttonPosition37;
    private Button toolButton14;
    Button.ButtonStyle buttonStyle5;
    private Vector2 buttonPosition38;
    private Button.ButtonStyle buttonStyle6;
    private Button toolButton15;
    Button.ButtonStyle buttonStyle7;
    private Vector2 buttonPosition39;
    private Button.ButtonStyle buttonStyle8;
    private Button toolButton16;
    Button.ButtonStyle buttonStyle9;
    private Vector2 buttonPosition40;
    private Button toolButton17;
    Button.ButtonStyle buttonStyle10;
    private Vector2 buttonPosition41;
    private Button toolButton18;
    Button.ButtonStyle buttonStyle11;
    private Vector2 buttonPosition42;
    private Button toolButton19;
    Button.ButtonStyle buttonStyle12;
    private Vector2 buttonPosition43;
    private Button toolButton20;
    Button.ButtonStyle buttonStyle13;
    private Vector2 buttonPosition44;
    private Button toolButton21;
    Button.ButtonStyle buttonStyle14;
    private Vector2 buttonPosition45;
    private Button toolButton22;
    Button.ButtonStyle buttonStyle15;
    private Vector2 buttonPosition46;
    private Button toolButton23;
    Button.ButtonStyle buttonStyle16;
    private Vector2 buttonPosition47;
    private Button toolButton24;
    Button.ButtonStyle buttonStyle17;
    private Vector2 buttonPosition48;
    private ScrollPane.ScrollPaneStyle addBarScrollStyle;
    Button.ButtonStyle buttonStyle18;
    private Vector2 buttonPosition49;
    private ScrollPane.ScrollPaneStyle gateScrollStyle;
    Button.ButtonStyle buttonStyle19;
    private Vector2 buttonPosition50;
    private ScrollPane addBarScroll;
    Button.ButtonStyle buttonStyle20;
    private Vector2 buttonPosition51;
    private Label infoLabel6;
    private Table panelTable1;
    Button.ButtonStyle buttonStyle21;
    private Vector2 buttonPosition52;
    private Table gateContentTable;
    /**
     * Block images and their up/down atlas frames.
     */
    private Array<Image> blockImages;
    Button.ButtonStyle buttonStyle22;
    private Vector2 buttonPosition53;
    private Button menuButton1;
    private Table panelTable2;
    Button.ButtonStyle buttonStyle23;
    private Vector2 buttonPosition54;
    private Button menuButton2;
    private Array<Table> addBarTables;
    Button.ButtonStyle buttonStyle24;
    private Vector2 buttonPosition55;
    private Button menuButton3;
    private Array<Label> addBarLabels;
    Button.ButtonStyle buttonStyle25;
    private Vector2 buttonPosition56;
    private Button menuButton4;
    /**
     * Indexed in parallel with blockImages; the slot order is set by loadBlockFrames.
     */
    private Array<TextureRegion> blockRegions;
    Button.ButtonStyle buttonStyle26;
    private Vector2 buttonPosition57;
    private Button menuButton5;
    private Array<TextureRegion> blockDownFrames;
    Button.ButtonStyle buttonStyle27;
    private Vector2 buttonPosition58;
    private Button menuButton6;
    private ScrollPane gateScrollPane;
    Button.ButtonStyle buttonStyle28;
    private Vector2 buttonPosition59;
    private Button menuButton7;
    private Table panelTable3;
    Button.ButtonStyle buttonStyle29;
    private Vector2 buttonPosition60;
    private Button menuButton8;
    /**
     * Column images laid out by layoutBottomBlockImages. The setup methods assume it creates at
     * least four.
     */
    private Array<Image> subBlockImages;
    Button.ButtonStyle buttonStyle30;
    private Vector2 buttonPosition61;
    private Button menuButton9;
    private Table panelTable4;
    Button.ButtonStyle buttonStyle31;
    private Vector2 buttonPosition62;
    private Button menuButton10;
    /**
     * Holds whichever sub-block frame set was loaded last; see the two counter loaders.
     */
    private Array<TextureRegion> upRegions;
    Button.ButtonStyle buttonStyle32;
    private Vector2 buttonPosition63;
    private TextButton confirmTextButton;
    private Array<TextureRegion> downRegions;
    Button.ButtonStyle buttonStyle33;
    private Vector2 buttonPosition64;
    private TextButton cancelTextButton;
    private Image panelImage6;
    Button.ButtonStyle buttonStyle34;
    private Vector2 buttonPosition65;
    private Label dialogTitleLabel;
    private Image panelImage7;
    Button.ButtonStyle buttonStyle35;
    private Vector2 buttonPosition66;
    private Label dialogMessageLabel;
    private Image panelImage8;
    Button.ButtonStyle buttonStyle36;
    private Vector2 buttonPosition67;
    private Table panelTable5;
    private Image panelImage9;
    Button.ButtonStyle buttonStyle37;
    private Vector2 buttonPosition68;
    /**
     * Starts in MENU whenever the palette is built.
     */
    private MenuState menuState = MenuState.MENU;
    private final float animationDuration;
    private ScreenViewport colorTheme;
    public Stage headerActor;
    public Stage footerActor;
    public Stage buttonLayer;
    public Stage gridLayer;
    public Stage fadeLayer;
    public Stage overlayLayer;
    private boolean buttonsActive;
    private boolean selectionActive;
    /**
     * Kept in step with the menu button's disabled state: false while a simulation runs.
     */
    private boolean menuActive;
    private float elapsedTime;
    private boolean animating;
    private int pageIndex;
    private int menuIndex;

    public BlockPalette() {
        // Length in seconds of the palette animation that is tracked through elapsedTime and
        // animating.
        animationDuration = 0.12f;
        colorTheme = new ScreenViewport(new OrthographicCamera());
        headerActor = new Stage(colorTheme);
        footerActor = new Stage(colorTheme);
        buttonLayer = new Stage(colorTheme);
        gridLayer = new Stage(colorTheme);
        fadeLayer = new Stage(colorTheme);
        overlayLayer = new Stage(colorTheme);
        buttonsActive = false;
        selectionActive = false;
        // Turns off the shared LandSpace status-bar update flag while this screen is active. It is
        // static, so the change reaches every LandSpace user, not just this instance.
        LandSpace.updateStatusBar = false;
        menuActive = true;
        elapsedTime = 0;
        animating = false;
        // -1 in pageIndex and menuIndex means nothing is selected yet. Any code that uses them as
        // an index must check for -1 first.
        pageIndex = -1;
        menuIndex = -1;
        // Order matters here: positions and fonts must exist before the dialog, backgrounds,
        // label styles and scroll panes use them, and buildMenu comes after buildToolbar because
        // it uses the menu button styles that buildToolbar creates.
        initPositionVectors();
        loadFonts();
        buildAboutDialog();
        createDialogWidgets();
        createBackgrounds();
        initStatusLabels();
        initSubTypePane();
        initSubTypePaneTall();
        buildToolbar();
        buildMenu();
    }

    private void loadMultiInputGateImages() {
        // This reassigns upRegions and downRegions and replaces whatever loadBusWidthImages or
        // loadGaugeImages left there. The three loaders share these two lists, so only the most
        // recent call decides what updateSubBlockDrawable can index.
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        upRegions.add(new TextureRegion(atlas.findRegion("and2WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("and2WDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("and3WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("and3WDown"), 0, 0, 100, 74));
    }

    private void showExitDialog() {
        // The flag is set and input is routed to headerActor before the dialog is built, so the
        // dialog stage holds input while the prompt is open.
        inDialogWindow = true;
        Gdx.input.setInputProcessor(headerActor);
        // Records which request the shared confirm and cancel buttons answer. showMessageDialog
        // leaves this unchanged, so after that dialog the previous action still applies.
        dialogAction = DialogAction.EXIT;
        // A new Dialog is created on every call and replaces the earlier exitDialog reference. The
        // confirm and cancel TextButtons are reused across calls, so they move into the newest
        // dialog.
        exitDialog = new com.badlogic.gdx.scenes.scene2d.ui.Dialog("", dialogStyle);
        exitDialog.setModal(true);
        exitDialog.setMovable(false);
        exitDialog.setResizable(false);
        exitDialog.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/exitDialog/backgroundExitDialog.png")))));
        exitDialog.padTop(50).padBottom(50);
        exitDialog.getContentTable().add(dialogTitleLabel).row();
        // The true and false values become the results that libGDX's Dialog passes to result()
        // when the matching button is pressed.
        exitDialog.button(confirmTextButton, true);
        exitDialog.button(cancelTextButton, false);
        exitDialog.pack();
        // gateContentTable is cleared first, so at most one dialog is hosted at a time. It then
        // fills its parent and centres the dialog on screen.
        gateContentTable.clear();
        gateContentTable.setFillParent(true);
        gateContentTable.center();
        gateContentTable.add(exitDialog);
        gateContentTable.pack();
    }

    private void loadBusWidthImages() {
        // Replaces the shared up/down lists with three bus-width entries (4, 8, 16). Index 0 is
        // width 4, index 1 width 8 and index 2 width 16, always with up and down at the same
        // index.
        upRegions = new Array<>();
        downRegions = new Array<>();

        upRegions.add(new TextureRegion(atlas.findRegion("b2w4Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("b2w4Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("b2w8Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("b2w8Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("b2w16Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("b2w16Down"), 0, 0, 100, 74));
    }


    private void showMessageDialog(String message) {
        // Builds the same modal layout as showExitDialog, but shows dialogMessageLabel in place of
        // the title label. It does not set inDialogWindow and does not change the input processor,
        // so the caller must have done both already.
        dialogMessageLabel.setText(message);
        exitDialog = new com.badlogic.gdx.scenes.scene2d.ui.Dialog("", dialogStyle);
        exitDialog.setModal(true);
        exitDialog.setMovable(false);
        exitDialog.setResizable(false);
        exitDialog.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/exitDialog/backgroundExitDialog.png")))));
        exitDialog.padTop(50).padBottom(50);
        exitDialog.getContentTable().add(dialogMessageLabel).row();
        exitDialog.button(confirmTextButton, true);
        exitDialog.button(cancelTextButton, false);
        exitDialog.pack();
        gateContentTable.clear();
        gateContentTable.setFillParent(true);
        gateContentTable.center();
        gateContentTable.add(exitDialog);
        gateContentTable.pack();
    }

    private void updateGateDrawable() {
        // Each case restores the "up" region at the same index in both blockImages and
        // blockRegions. This relies on loadGateImages adding regions in exactly this enum order
        // (AND, AND_W, OR, OR_W, ... XNOR_W), 18 in all, and on blockImages being filled in that
        // same order. A block type not listed here changes nothing.
        switch (currentBlockType) {
            case AND:
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockRegions.get(0)));
                break;
            case AND_W:
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockRegions.get(1)));
                break;
            case OR:
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockRegions.get(2)));
                break;
            case OR_W:
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockRegions.get(3)));
                break;
            case XOR:
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockRegions.get(4)));
                break;
            case XOR_W:
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockRegions.get(5)));
                break;
            case BUFFER:
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockRegions.get(6)));
                break;
            case BUFFER_W:
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockRegions.get(7)));
                break;
            case TRI_STATE:
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockRegions.get(8)));
                break;
            case TRI_STATE_W:
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockRegions.get(9)));
                break;
            case NOT:
                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockRegions.get(10)));
                break;
            case NOT_W:
                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockRegions.get(11)));
                break;
            case NAND:
                blockImages.get(12).setDrawable(new TextureRegionDrawable(blockRegions.get(12)));
                break;
            case NAND_W:
                blockImages.get(13).setDrawable(new TextureRegionDrawable(blockRegions.get(13)));
                break;
            case NOR:
                blockImages.get(14).setDrawable(new TextureRegionDrawable(blockRegions.get(14)));
                break;
            case NOR_W:
                blockImages.get(15).setDrawable(new TextureRegionDrawable(blockRegions.get(15)));
                break;
            case XNOR:
                blockImages.get(16).setDrawable(new TextureRegionDrawable(blockRegions.get(16)));
                break;
            case XNOR_W:
                blockImages.get(17).setDrawable(new TextureRegionDrawable(blockRegions.get(17)));
                break;
        }
    }

    private void loadGateImages() {
        // blockRegions and blockDownFrames are filled in lockstep, one up and one down frame per
        // gate, so index i refers to the same gate in both lists. For example, index 1 is the
        // "andW" pair and index 17 the "xnorW" pair. Inserting a gate here means shifting every
        // index in updateGateDrawable.
        blockRegions = new Array<TextureRegion>();
        blockDownFrames = new Array<TextureRegion>();

        // Every region is cut at origin 0,0 with size 100 by 74, so all palette tiles share one
        // size. Changing the size of a single tile would make its button differ from the others.
        blockRegions.add(new TextureRegion(atlas.findRegion("andBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("andBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("andWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("andWDown"), 0, 0, 100, 74));


        blockRegions.add(new TextureRegion(atlas.findRegion("orBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("orBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("orWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("orWDown"), 0, 0, 100, 74));


        blockRegions.add(new TextureRegion(atlas.findRegion("xorBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("xorBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("xorWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("xorWDown"), 0, 0, 100, 74));


        blockRegions.add(new TextureRegion(atlas.findRegion("bufferBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("bufferBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("bufferWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("bufferWDown"), 0, 0, 100, 74));


        blockRegions.add(new TextureRegion(atlas.findRegion("triStateBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("triStateBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("triStateWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("triStateWDown"), 0, 0, 100, 74));


        blockRegions.add(new TextureRegion(atlas.findRegion("notBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("notBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("notWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("notWDown"), 0, 0, 100, 74));


        blockRegions.add(new TextureRegion(atlas.findRegion("nandBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("nandBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("nandWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("nandWDown"), 0, 0, 100, 74));


        blockRegions.add(new TextureRegion(atlas.findRegion("norBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("norBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("norWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("norWDown"), 0, 0, 100, 74));


        blockRegions.add(new TextureRegion(atlas.findRegion("xnorBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("xnorBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("xnorWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("xnorWDown"), 0, 0, 100, 74));
    }

    private void updateSubBlockDrawable() {
        // Sub-block types are matched by their ordinal position in the enum
        int ordinal = LandSpace.currentSubBlockType.ordinal();
        // Cases 84 to 88 map in order onto upRegions indices 0 to 4, so upRegions must hold at
        // least five entries when this runs. Of the loaders shown, only loadGaugeImages adds five;
        // after loadBusWidthImages (three) or loadMultiInputGateImages (two), ordinals 86 and up
        // would index past the end. Any other ordinal leaves every image unchanged.
        switch (ordinal) {
            case 84:
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(upRegions.get(0)));
                break;
            case 85:
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(upRegions.get(1)));
                break;
            case 86:
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(upRegions.get(2)));
                break;
            case 87:
                subBlockImages.get(3).setDrawable(new TextureRegionDrawable(upRegions.get(3)));
                break;
            case 88:
                subBlockImages.get(4).setDrawable(new TextureRegionDrawable(upRegions.get(4)));
                break;
        }
    }

    private void loadGaugeImages() {
        // Replaces the shared up/down lists with five gauge entries, labelled 8 to 12 in the
        // region names. These five line up with the five cases (84 to 88) in
        // updateSubBlockDrawable.
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        upRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge8Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge8Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge9Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge9Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge10Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge10Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge11Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge11Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge12Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("widgetCGauge12Down"), 0, 0, 100, 74));
    }
    /*For Title*/
    private Image titleImage;

    //add button
    private Button addButton;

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
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(upRegions.get(0)));
                break;

            // Size Four
            case MUX_B4:
            case MUX_W4:
            case DEMUX_B4:
            case DEMUX_W4:
            case DECO_4:
            case ENCO_4:
            case PENCO_4:
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(upRegions.get(1)));
                break;

            // Size Eight
            case MUX_B8:
            case MUX_W8:
            case DEMUX_B8:
            case DEMUX_W8:
            case DECO_8:
            case ENCO_8:
            case PENCO_8:
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(upRegions.get(2)));
                break;

            // Size Sixteen
            case MUX_B16:
            case MUX_W16:
            case DEMUX_B16:
            case DEMUX_W16:
            case DECO_16:
            case ENCO_16:
            case PENCO_16:
                subBlockImages.get(3).setDrawable(new TextureRegionDrawable(upRegions.get(3)));
                break;
        }
    }

    // Moves the palette widgets to their positions for the pressed or released add button
    private void animateLayout() {
        // Each widget has one target for the pressed state and another for the released state.
        // Both branches use the same 0.12 s duration so the widgets move together in either
        // direction.
        if (addButtonPressed) {
            addBlocksBackgroundImage.addAction(Actions.moveTo(addBlocksStartPos.x, addBlocksStartPos.y, 0.12f));
            // The title and the background move to the same x, and only their y targets differ.
            // This keeps them aligned while they slide.
            titleImage.addAction(Actions.moveTo(addBlocksStartPos.x, footerTarget.y, 0.12f));
            addBarTable.addAction(Actions.moveTo(bottomTableFromPos.x, bottomTableFromPos.y, 0.12f));
            // footerRightTable reuses addBarTable's x with its own y, so the two tables stay in
            // one column.
            footerRightTable.addAction(Actions.moveTo(bottomTableFromPos.x, footerRightTarget.y, 0.12f));
            addButton.addAction(Actions.moveTo(addButtonPos.x, addButtonPos.y, 0.12f));

            wiringTabButton.addAction(Actions.moveTo(interfacePlusStartPos.x, interfacePlusStartPos.y, 0.12f));
            widgetsTabButton.addAction(Actions.moveTo(addBlocksLabelStartPos.x, addBlocksLabelStartPos.y, 0.12f));

            basicsTabButton.addAction(Actions.moveTo(bottomTableToPos.x, bottomTableToPos.y, 0.12f));
            combinationalTabButton.addAction(Actions.moveTo(footerPos.x, footerPos.y, 0.12f));
            customTabButton.addAction(Actions.moveTo(headerEndPos.x, headerEndPos.y, 0.12f));
            memoryTabButton.addAction(Actions.moveTo(dragStartPos.x, dragStartPos.y, 0.12f));
        } else {
            // moveTo is added again on every call. A toggle during a slide adds a second move on
            // top of the one still running instead of replacing it.
            addBlocksBackgroundImage.addAction(Actions.moveTo(headerStartPos.x, headerStartPos.y, 0.12f));
            titleImage.addAction(Actions.moveTo(headerStartPos.x, bottomPos.y, 0.12f));
            addBarTable.addAction(Actions.moveTo(copyButtonStartPos.x, copyButtonStartPos.y, 0.12f));
            footerRightTable.addAction(Actions.moveTo(copyButtonStartPos.x, cornerPos.y, 0.12f));
            addButton.addAction(Actions.moveTo(flipButtonStartPos.x, flipButtonStartPos.y, 0.12f));
            wiringTabButton.addAction(Actions.moveTo(interfacePlusEndPos.x, interfacePlusEndPos.y, 0.12f));
            widgetsTabButton.addAction(Actions.moveTo(addBlocksLabelEndPos.x, addBlocksLabelEndPos.y, 0.12f));

            basicsTabButton.addAction(Actions.moveTo(anchorPoint.x, anchorPoint.y, 0.12f));
            combinationalTabButton.addAction(Actions.moveTo(footerSize.x, footerSize.y, 0.12f));
            customTabButton.addAction(Actions.moveTo(lateralPanelEndPos.x, lateralPanelEndPos.y, 0.12f));
            memoryTabButton.addAction(Actions.moveTo(anchorPos.x, anchorPos.y, 0.12f));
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
        upRegions.add(new TextureRegion(atlas.findRegion("clock05Up"), 0, 0, (int) (100), (int) (74)));
        downRegions.add(new TextureRegion(atlas.findRegion("clock05Down"), 0, 0, (int) (100), (int) (74)));

        upRegions.add(new TextureRegion(atlas.findRegion("clock1Up"), 0, 0, (int) (100), (int) (74)));
        downRegions.add(new TextureRegion(atlas.findRegion("clock1Down"), 0, 0, (int) (100), (int) (74)));

        upRegions.add(new TextureRegion(atlas.findRegion("clock10Up"), 0, 0, (int) (100), (int) (74)));
        downRegions.add(new TextureRegion(atlas.findRegion("clock10Down"), 0, 0, (int) (100), (int) (74)));

        // Four frames are added, which gives updateSubBlockDrawable2 its indices 0..3. Changing
        // this count shifts or breaks those lookups.
        upRegions.add(new TextureRegion(atlas.findRegion("clock60Up"), 0, 0, (int) (100), (int) (74)));
        downRegions.add(new TextureRegion(atlas.findRegion("clock60Down"), 0, 0, (int) (100), (int) (74)));
    }

    // true on screens at least 1080 high: sizes are then used as given instead of being scaled
    private boolean compactLayout;
    /**
     * Lays out every widget for the current virtual screen size and records the on-screen and
     * off-screen positions that the panels and buttons move between. It must run after all the
     * widgets and Vector2 fields exist, because it calls setSize and set on them directly.
     */
    private void layoutWidgets() {
        // Only a virtual height of at least 1080 keeps the literal pixel sizes. Anything shorter
        // scales each size by screen height, so for example 100 becomes
        // scaleIntToScreenHeight(100).
        compactLayout = true;
        if (LandSpace.V_HEIGHT < 1080) compactLayout = false;
        float width, height;
        float offsetX,offsetY;
        float offsetX2, offsetY2;

        width = compactLayout? 702:CircuitUtils.scaleIntToScreenHeight(702);
        height = compactLayout? 230:CircuitUtils.scaleIntToScreenHeight(230);
        cancelImage.setSize(width,height);
        offsetX = width + CircuitUtils.scaleToScreenWidth(18);
        offsetY = height + CircuitUtils.scaleIntToScreenHeight(18);
        // Anchors the cancel image to the top-right corner with an 18-unit margin on each side.
        // For example, with a 1920x1080 virtual screen the compact layout gives x = 1920 - (702 +
        // 18) = 1200 if scaleToScreenWidth(18) returns 18.
        float startX = LandSpace.V_WIDTH - offsetX;
        float startY = LandSpace.V_HEIGHT - offsetY;
        cancelImage.setPosition(startX, startY);
        // The top edge of the cancel image is published as a shared y limit for other LandSpace
        // code. The cancel image must keep being placed first so that this value reflects its
        // final position.
        LandSpace.yLimitPoint = startY;

        width = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        cornerButton.setSize(width, height);
        // The extra 12 is added unscaled in both layouts, so on small screens the corner button
        // sits relatively further in from the edge than the cancel image does.
        offsetX = width + (CircuitUtils.scaleToScreenWidth(18)+12f);
        offsetY = height + (CircuitUtils.scaleIntToScreenHeight(18)+12f);
        startX = LandSpace.V_WIDTH - offsetX;
        startY = LandSpace.V_HEIGHT - offsetY;
        cornerButton.setPosition(startX, startY);

        // The top bar is built leftward from the corner button. Each step subtracts one button
        // width and then a gap of 12 or 24, so the buttons keep their order from right to left:
        // side, cut, middle, left, topBarLeft.
        offsetX2 = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        startX = startX - offsetX2;
        float baseY = startY;
        startX = compactLayout? startX-12f:startX-CircuitUtils.scaleIntToScreenHeight(12);
        saveButton.setSize(offsetX2,offsetX2);
        saveButton.setPosition(startX,startY);
        startX = startX - offsetX2;
        startX = compactLayout? startX-24f:startX-CircuitUtils.scaleIntToScreenHeight(24);
        cutButton.setSize(offsetX2,offsetX2);
        cutButton.setPosition(startX,startY);
        startX = startX -offsetX2;
        startX = compactLayout? startX-12f:startX-CircuitUtils.scaleIntToScreenHeight(12);
        pasteButton.setSize(offsetX2,offsetX2);
        pasteButton.setPosition(startX,startY);
        startX = startX -offsetX2;
        startX = compactLayout? startX-12f:startX-CircuitUtils.scaleIntToScreenHeight(12);
        copyButton.setSize(offsetX2,offsetX2);
        copyButton.setPosition(startX,startY);
        startX = startX -offsetX2;
        startX = compactLayout? startX-24f:startX-CircuitUtils.scaleIntToScreenHeight(24);
        topBarLeftButton.setSize(offsetX2,offsetX2);
        topBarLeftButton.setPosition(startX,startY);

        // The bottom button sits one button height plus a 12 gap below the top row, at the same
        // right inset as the corner button.
        offsetY = compactLayout? baseY -100:baseY-CircuitUtils.scaleIntToScreenHeight(100);
        offsetX2 = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        playButton.setSize(offsetX2, offsetX2);
        offsetX = offsetX2 + (CircuitUtils.scaleToScreenWidth(18)+12f);
        offsetY = compactLayout? offsetY-12:offsetY-CircuitUtils.scaleIntToScreenHeight(12);
        startX = LandSpace.V_WIDTH - offsetX;
        startY = offsetY;
        playButton.setPosition(startX,startY);
        baseY = startY;

        offsetX2 = compactLayout? 124:CircuitUtils.scaleIntToScreenHeight(124);
        offsetY2 = compactLayout? 584:CircuitUtils.scaleIntToScreenHeight(584);
        exitImage.setSize(offsetX2, offsetY2);
        offsetX = offsetX2 + CircuitUtils.scaleToScreenWidth(18);
        // The side panel hangs below the bottom button. Its y is the bottom button's y minus the
        // panel height minus a 15 gap, so the side panel depends on bottomButton having been
        // placed first.
        offsetY = compactLayout? offsetY-offsetY2-15:offsetY-offsetY2-CircuitUtils.scaleIntToScreenHeight(15);
        startX = LandSpace.V_WIDTH - offsetX;
        startY = offsetY;
        lateralPanelStartPos.set(startX,startY);
        // The hidden positions for the side panel and its buttons keep the same y and push x just
        // past the right edge, so hiding only slides each widget horizontally.
        offsetX = LandSpace.V_WIDTH + CircuitUtils.scaleToScreenWidth(18);
        exitDialogPos.set(offsetX,startY);

        width = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        offsetX = compactLayout? CircuitUtils.scaleToScreenWidth(18)+width+12:CircuitUtils.scaleToScreenWidth(18)+width+CircuitUtils.scaleIntToScreenHeight(12);
        offsetY = compactLayout? 21+height:CircuitUtils.scaleIntToScreenHeight(21)+height;
        // baseY is the running cursor down the side column. Each later button's y is the previous
        // one's minus its height plus a gap of 12 or 24.
        baseY = baseY - offsetY;
        startX = LandSpace.V_WIDTH - offsetX;
        multiSelectButton.setSize(width, height);
        firstButtonSelectedPos.set(startX, baseY);
        offsetX = LandSpace.V_WIDTH +CircuitUtils.scaleToScreenWidth(18)+12;
        firstButtonIdlePos.set(offsetX, baseY);
        offsetY = baseY - (compactLayout? height+24:CircuitUtils.scaleIntToScreenHeight(24)+height);
        editButton.setSize(width, height);
        lateralButtonsStartPos.set(startX, offsetY);
        lateralButtonsEndPos.set(offsetX,offsetY);
        baseY = offsetY;
        offsetY = baseY - (compactLayout? height+12:CircuitUtils.scaleIntToScreenHeight(12)+height);
        infoButton.setSize(width, height);
        dragOriginPos.set(startX, offsetY);
        infoButtonPos.set(offsetX, offsetY);
        baseY = offsetY;
        offsetY = baseY - (compactLayout? height+12:CircuitUtils.scaleIntToScreenHeight(12)+height);
        rotateButton.setSize(width, height);
        encoderPosition.set(startX, offsetY);
        fourthButtonIdlePos.set(offsetX, offsetY);
        baseY = offsetY;
        offsetY = baseY - (compactLayout? height+24:CircuitUtils.scaleIntToScreenHeight(24)+height);
        deleteButton.setSize(width, height);
        clockPosition.set(startX, offsetY);
        fifthButtonIdlePos.set(offsetX, offsetY);
        // This offset uses an unscaled 12 even when compactLayout is false, unlike the side
        // buttons above.
        offsetX = CircuitUtils.scaleToScreenWidth(18)+width+12;
        startX = LandSpace.V_WIDTH - offsetX;
        startY = compactLayout? 18f:CircuitUtils.scaleIntToScreenHeight(18);
        addButton.setSize(width, height);
        flipButtonStartPos.set(startX, startY);
        // The alternate lower-right position is one add-blocks panel width (248) to the left,
        // which clears the panel when it is shown.
        startX = compactLayout? startX-248:startX-CircuitUtils.scaleIntToScreenHeight(248);
        addButtonPos.set(startX,startY);

        width = compactLayout? 140:CircuitUtils.scaleIntToScreenHeight(140);
        height = compactLayout? 376:CircuitUtils.scaleIntToScreenHeight(376);
        titleImage.setSize(width, height);

        width = compactLayout? 248:CircuitUtils.scaleIntToScreenHeight(248);
        height = compactLayout? 802:CircuitUtils.scaleIntToScreenHeight(802);
        addBlocksBackgroundImage.setSize(width, height);
        startX = compactLayout ? LandSpace.V_WIDTH-width-18: LandSpace.V_WIDTH - width-CircuitUtils.scaleToScreenWidth(18);
        startY =  compactLayout ? 18f:CircuitUtils.scaleIntToScreenHeight(18);
        addBlocksStartPos.set(startX, startY);
        offsetX = LandSpace.V_WIDTH+CircuitUtils.scaleToScreenWidth(18);
        offsetY = startY;
        headerStartPos.set(offsetX,offsetY);

        // The palette tabs reuse the width of topBarLeftButton, so that button must be sized
        // before this point. The tabs stack upward from 15 above the add-blocks panel, each tmpW
        // plus 35 higher than the last.
        float tmpW = topBarLeftButton.getWidth();
        startX = compactLayout ? LandSpace.V_WIDTH-tmpW-30: LandSpace.V_WIDTH-tmpW-CircuitUtils.scaleToScreenWidth(30);
        startY = compactLayout? startY+15:startY+CircuitUtils.scaleIntToScreenHeight(15);
        wiringTabButton.setSize(tmpW, tmpW);
        interfacePlusStartPos.set(startX, startY);
        // The hidden tab x sits a full background width past the right edge, so tabs stay off
        // screen even while the background is sliding out.
        offsetX = compactLayout?LandSpace.V_WIDTH+addBlocksBackgroundImage.getWidth()+12: LandSpace.V_WIDTH+addBlocksBackgroundImage.getWidth()+CircuitUtils.scaleToScreenWidth(12);
        interfacePlusEndPos.set(offsetX, startY);
        startY = compactLayout? startY+tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        widgetsTabButton.setSize(tmpW, tmpW);
        addBlocksLabelStartPos.set(startX, startY);
        addBlocksLabelEndPos.set(offsetX, startY);

        startY = compactLayout? startY + tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        basicsTabButton.setSize(tmpW, tmpW);
        bottomTableToPos.set(startX, startY);
        anchorPoint.set(offsetX, startY);
        startY = compactLayout? startY + tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        combinationalTabButton.setSize(tmpW, tmpW);
        footerPos.set(startX, startY);
        footerSize.set(offsetX, startY);

        startY = compactLayout? startY + tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        customTabButton.setSize(tmpW, tmpW);
        headerEndPos.set(startX, startY);
        lateralPanelEndPos.set(offsetX, startY);

        startY = compactLayout? startY + tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        memoryTabButton.setSize(tmpW, tmpW);
        dragStartPos.set(startX, startY);
        anchorPos.set(offsetX, startY);


        gridActor.relayout();


        // The status label is centred horizontally using its current width. This only holds if the
        // label text is set before layout runs.
        float labelX = LandSpace.HALF_WIDTH - statusLabel2.getWidth() * .5f;
        float labelY = - 2;
        statusLabel2.setPosition(labelX, labelY);


        fadeOverlay.setSize(LandSpace.V_WIDTH, LandSpace.V_HEIGHT);
        // The title is placed flush to the left of the add-blocks panel and aligned with its top
        // edge. Its hidden x is the panel's shown x, so it tucks behind the panel when hidden.
        footerTarget.set(addBlocksStartPos.x-titleImage.getWidth(),
                addBlocksStartPos.y+addBlocksBackgroundImage.getHeight()
                        - titleImage.getHeight());
        cornerPos.set(addBlocksStartPos.x, footerTarget.y);
        titleImage.setPosition(headerStartPos.x, headerStartPos.y);
        footerRightTarget.set(footerTarget.x + 10, footerTarget.y + 15);
        bottomPos.set(cornerPos.x + 10, footerTarget.y + 15);
        // footerRightTable is moved to footerRightHiddenPos before that vector is assigned further
        // down. This call therefore uses whatever value the vector held before this run.
        footerRightTable.setPosition(copyButtonStartPos.x, copyButtonStartPos.y);
        width = compactLayout? 460:CircuitUtils.scaleIntToScreenHeight(460);
        height = compactLayout? 124:CircuitUtils.scaleIntToScreenHeight(124);
        bottomPanelImage.setSize(width,height);
        // The bottom panel sits left of topBarLeftButton with a 15 gap. Its hidden y lies above
        // the top edge, so it slides vertically.
        startX = topBarLeftButton.getX()-width;
        startX = compactLayout? startX-15:startX-CircuitUtils.scaleIntToScreenHeight(15);
        offsetY = height+CircuitUtils.scaleIntToScreenHeight(18);
        startY = LandSpace.V_HEIGHT-offsetY;
        infoPanelPos.set(startX, startY);
        startY = LandSpace.V_HEIGHT+CircuitUtils.scaleIntToScreenHeight(18);
        dragOrigin.set(startX, startY);
        tmpW = topBarLeftButton.getWidth();
        startX = compactLayout?startX+6:startX+CircuitUtils.scaleIntToScreenHeight(6);
        // The panel buttons share the top-bar row's y when shown and move off the top edge when
        // hidden. Each one is offset rightward by tmpW plus a gap of 12 or 24.
        startY = topBarLeftButton.getY();
        centerButton.setSize(tmpW, tmpW);
        toolsBarStartPos.set(startX, startY);
        startY = LandSpace.V_HEIGHT + CircuitUtils.scaleIntToScreenHeight(18);
        toolsBarEndPos.set(startX, startY);
        startX = startX + tmpW;
        startX = compactLayout?startX+12:startX+CircuitUtils.scaleIntToScreenHeight(12);
        gridButton.setSize(tmpW, tmpW);
        modeButtonStartPos.set(startX, topBarLeftButton.getY());
        dragTarget.set(startX, toolsBarEndPos.y);
        startX = compactLayout?startX+tmpW+24:startX+tmpW+CircuitUtils.scaleIntToScreenHeight(24);
        ioButton.setSize(tmpW, tmpW);
        deleteButtonStartPos.set(startX, topBarLeftButton.getY());
        rotateButtonStartPos.set(startX, dragTarget.y);
        startX = startX + tmpW;
        startX = compactLayout?startX+12:startX+CircuitUtils.scaleIntToScreenHeight(12);
        ioPanelsButton.setSize(tmpW, tmpW);
        bottomAltPos.set(startX, topBarLeftButton.getY());
        cornerAltPos.set(startX, dragTarget.y);
        width = compactLayout? 120:CircuitUtils.scaleIntToScreenHeight(120);
        height = compactLayout? 772:CircuitUtils.scaleIntToScreenHeight(772);
        addBarTable.setSize(width, height);
        width = compactLayout? 120:CircuitUtils.scaleIntToScreenHeight(120);
        height = compactLayout? 346:CircuitUtils.scaleIntToScreenHeight(346);
        footerRightTable.setSize(width,height);

        // The footer table sits 10 in and 16 up from the add-blocks panel's corner. Its hidden x
        // follows the panel's hidden x with the same inset.
        startX = addBlocksStartPos.x;
        startY = addBlocksStartPos.y;
        startY = compactLayout? startY+16:startY+CircuitUtils.scaleIntToScreenHeight(16);
        offsetX = headerStartPos.x;
        offsetY = startY;
        startX = compactLayout?startX+10:startX+CircuitUtils.scaleIntToScreenHeight(10);
        offsetX = compactLayout?offsetX+10:offsetX+CircuitUtils.scaleIntToScreenHeight(10);
        bottomTableFromPos.set(startX,startY);
        copyButtonStartPos.set(offsetX,offsetY);

        width = compactLayout? 248:CircuitUtils.scaleIntToScreenHeight(248);
        height = compactLayout? 914:CircuitUtils.scaleIntToScreenHeight(914);
        background.setSize(width, height);
        startX = addBlocksStartPos.x;
        // The list panel hangs 12 below cornerButton. That relies on the corner button having been
        // positioned earlier in this method.
        startY = cornerButton.getY();
        startY = startY - height;
        startY = compactLayout? startY-12:startY-CircuitUtils.scaleIntToScreenHeight(12);
        backgroundStartPos.set(startX,startY);
        startX = LandSpace.V_WIDTH;
        startX = compactLayout? startX+18:startX+CircuitUtils.scaleToScreenWidth(18);
        backgroundEndPos.set(startX, startY);

        width = compactLayout? 218:CircuitUtils.scaleIntToScreenHeight(218);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        addBlockButton.setSize(width, height);
        startX = compactLayout? backgroundStartPos.x+15: backgroundStartPos.x+CircuitUtils.scaleToScreenWidth(15);
        offsetX = compactLayout? backgroundEndPos.x+15: backgroundEndPos.x+CircuitUtils.scaleToScreenWidth(15);
        startY = compactLayout?backgroundStartPos.y+15:backgroundStartPos.y+CircuitUtils.scaleIntToScreenHeight(15);
        // offsetX2 and offsetY2 are reused here as the shown and hidden x for the right-hand
        // column, at 133 from the list panel's left edge. offsetY2 holds an x value despite its
        // name.
        offsetX2 = compactLayout? backgroundStartPos.x+133: backgroundStartPos.x+CircuitUtils.scaleIntToScreenHeight(133);
        offsetY2 = compactLayout? backgroundEndPos.x+133: backgroundEndPos.x+CircuitUtils.scaleToScreenWidth(133);
        clearButtonStartPos.set(startX, startY);
        clearButtonEndPos.set(offsetX, startY);

        width = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        deleteButton2.setSize(width, height);
        // The list rows stack upward from 15 above the list panel's bottom. Each row is one height
        // (100) plus 12 above the previous row, so the row y values are 15, 127, 239 and so on in
        // the compact layout.
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        aboutButtonStartPos.set(startX, startY);
        aboutButtonEndPos.set(offsetX, startY);

        moveButtonStartPos.set(offsetX2, startY);
        moveButtonEndPos.set(offsetY2,startY);
        gateButtonO2.setSize(width, height);
        aboutButton.setSize(width,height);
        width = compactLayout? 218:CircuitUtils.scaleIntToScreenHeight(218);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        gateButtonM2.setSize(width, height);
        flipButton.setSize(width,height);
        width = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        gateButtonT2.setSize(width,height);
        width = compactLayout? 218:CircuitUtils.scaleIntToScreenHeight(218);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        exportButton.setSize(width, height);

        width = compactLayout? 218:CircuitUtils.scaleIntToScreenHeight(218);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        aoButton.setSize(width, height);
        clearButton.setSize(width, height);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        infoPanelAltPos.set(startX, startY);
        rotateButtonEndPos.set(offsetX, startY);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        exportButtonStartPos.set(startX, startY);
        exportButtonEndPos.set(offsetX, startY);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        addBlocksEndPos.set(startX, startY);
        flipButtonEndPos.set(offsetX, startY);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        wireButtonStartPos.set(offsetX2, startY);
        wireButtonEndPos.set(offsetY2, startY);
        addButtonTarget.set(startX, startY);
        deleteButtonEndPos.set(offsetX, startY);

        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        copyButtonLocalPos.set(startX, startY);
        copyButtonEndPos.set(offsetX, startY);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        addBlockButtonStartPos.set(startX, startY);
        addBlockButtonEndPos.set(offsetX, startY);
        // startX is overwritten with a y value and is not used again in this method.
        startX = moveButtonStartPos.y;
        if (!compactLayout) {
            CircuitUtils.scaleToScreenWidth(18);
            CircuitUtils.scaleToScreenWidth(18);
        }
        startY = infoPanelAltPos.y;
        // The overlay button is sized from the last row height, 100 scaled, and is shown over
        // cornerButton. Its hidden position lies off the top-right corner.
        gateButtonK.setSize(height,height);
        dragStart.set(cornerButton.getX(),cornerButton.getY());
        modeButtonEndPos.set(LandSpace.V_WIDTH+20, LandSpace.V_HEIGHT);
        // These two calls run last because they read the shown and hidden positions that are
        // filled in above. If they ran earlier they would place actors at stale or zero positions.
        animatePanels();
        animateButtons();

    }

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

    private float t;

    /**
     * Target position of the lateral image while a selection is active.
     */
    private Vector2 lateralPanelStartPos;

    /**
     * Target position of the lateral image while no selection is active.
     */
    private Vector2 exitDialogPos;

    /**
     * Target position of the info button while a selection is active.
     */
    private Vector2 dragOriginPos;


    /**
     * Target position of the info button while no selection is active.
     */
    private Vector2 infoButtonPos;

    /**
     * Target position of the edit button while a selection is active.
     */
    private Vector2 lateralButtonsStartPos;

    /**
     * Target position of the edit button while no selection is active.
     */
    private Vector2 lateralButtonsEndPos;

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

    /**
     * Resets the icon of the current block to its up frame. The index must match the add order in
     * loadBlockFrames. Any type not listed leaves every icon unchanged.
     */
    private void updateBlockIcon() {
        switch (currentBlockType) {
            case MUX_BIT -> blockImages.get(0).setDrawable(new TextureRegionDrawable(blockRegions.get(0)));
            case MUX_WORD -> blockImages.get(1).setDrawable(new TextureRegionDrawable(blockRegions.get(1)));
            case DMUX_BIT -> blockImages.get(2).setDrawable(new TextureRegionDrawable(blockRegions.get(2)));
            case DMUX_WORD -> blockImages.get(3).setDrawable(new TextureRegionDrawable(blockRegions.get(3)));
            case DECODER -> blockImages.get(4).setDrawable(new TextureRegionDrawable(blockRegions.get(4)));
            case PRI_ENCODER -> blockImages.get(5).setDrawable(new TextureRegionDrawable(blockRegions.get(5)));
            case BIT_SELECTOR -> blockImages.get(6).setDrawable(new TextureRegionDrawable(blockRegions.get(6)));
            case BCD_2_SEGMENT -> blockImages.get(7).setDrawable(new TextureRegionDrawable(blockRegions.get(7)));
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

        blockRegions.add(new TextureRegion(atlas.findRegion("muxBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("muxBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new TextureRegion(atlas.findRegion("muxWUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("muxWDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new TextureRegion(atlas.findRegion("demuxBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("demuxBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new TextureRegion(atlas.findRegion("demuxWUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("demuxWDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new TextureRegion(atlas.findRegion("decoderBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("decoderBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new TextureRegion(atlas.findRegion("pEncoderBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("pEncoderBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new TextureRegion(atlas.findRegion("bitSelectorWUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("bitSelectorWDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        blockRegions.add(new TextureRegion(atlas.findRegion("bcdBUp"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("bcdBDown"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
    }

    /**
     * Moves the lateral image and the action buttons to their selection or idle positions.
     */
    private void animateButtons() {
        // The selection branch and the idle branch must each name every moved actor. A button left
        // out of one branch keeps the position it had in the other state.
        if (selectionActive) {
            exitImage.addAction(Actions.moveTo(lateralPanelStartPos.x, lateralPanelStartPos.y, TRANSITION_DURATION));
            infoButton.addAction(Actions.moveTo(dragOriginPos.x, dragOriginPos.y, TRANSITION_DURATION));
            multiSelectButton.addAction(Actions.moveTo(firstButtonSelectedPos.x, firstButtonSelectedPos.y, TRANSITION_DURATION));
            editButton.addAction(Actions.moveTo(lateralButtonsStartPos.x, lateralButtonsStartPos.y, TRANSITION_DURATION));
            rotateButton.addAction(Actions.moveTo(encoderPosition.x, encoderPosition.y, TRANSITION_DURATION));
            deleteButton.addAction(Actions.moveTo(clockPosition.x, clockPosition.y, TRANSITION_DURATION));
        } else {
            exitImage.addAction(Actions.moveTo(exitDialogPos.x, exitDialogPos.y, TRANSITION_DURATION));
            infoButton.addAction(Actions.moveTo(infoButtonPos.x, infoButtonPos.y, TRANSITION_DURATION));
            multiSelectButton.addAction(Actions.moveTo(firstButtonIdlePos.x, firstButtonIdlePos.y, TRANSITION_DURATION));
            editButton.addAction(Actions.moveTo(lateralButtonsEndPos.x, lateralButtonsEndPos.y, TRANSITION_DURATION));
            rotateButton.addAction(Actions.moveTo(fourthButtonIdlePos.x, fourthButtonIdlePos.y, TRANSITION_DURATION));
            deleteButton.addAction(Actions.moveTo(fifthButtonIdlePos.x, fifthButtonIdlePos.y, TRANSITION_DURATION));
        }
    }

    /**
     * Bit-to-word and word-to-bit converters of the same width share a slot: width 4 uses slot 0,
     * 8 slot 1, 16 slot 2. This reads upRegions, so the loaded frame set must hold these three
     * converter frames at indexes 0 to 2, not counter frames.
     */
    private void updateWordBlockIcon() {
        switch (currentSubBlockType) {
            case B2W_4, W2B_4 -> subBlockImages.get(0).setDrawable(new TextureRegionDrawable(upRegions.get(0)));
            case B2W_8, W2B_8 -> subBlockImages.get(1).setDrawable(new TextureRegionDrawable(upRegions.get(1)));
            case B2W_16, W2B_16 -> subBlockImages.get(2).setDrawable(new TextureRegionDrawable(upRegions.get(2)));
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

        upRegions.add(new TextureRegion(atlas.findRegion("counterB2Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB2Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB3Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB3Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB4Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB4Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB5Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB5Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB6Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB6Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB7Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB7Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB8Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB8Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB9Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB9Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB10Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB10Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB11Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB11Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB12Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB12Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB13Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB13Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB14Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB14Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB15Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB15Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterB16Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterB16Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
    }

    /**
     * Maps a counter size to slot size - 2, e.g. COUNT_B5 and COUNT_W5 go to slot 3. It needs
     * fifteen entries in both subBlockImages and upRegions; with fewer, get throws for the larger
     * sizes. Any other sub-block type leaves the icons unchanged.
     */
    private void updateCounterIcon() {
        switch (currentSubBlockType) {
            case COUNT_B2, COUNT_W2 -> subBlockImages.get(0).setDrawable(new TextureRegionDrawable(upRegions.get(0)));
            case COUNT_B3, COUNT_W3 -> subBlockImages.get(1).setDrawable(new TextureRegionDrawable(upRegions.get(1)));
            case COUNT_B4, COUNT_W4 -> subBlockImages.get(2).setDrawable(new TextureRegionDrawable(upRegions.get(2)));
            case COUNT_B5, COUNT_W5 -> subBlockImages.get(3).setDrawable(new TextureRegionDrawable(upRegions.get(3)));
            case COUNT_B6, COUNT_W6 -> subBlockImages.get(4).setDrawable(new TextureRegionDrawable(upRegions.get(4)));
            case COUNT_B7, COUNT_W7 -> subBlockImages.get(5).setDrawable(new TextureRegionDrawable(upRegions.get(5)));
            case COUNT_B8, COUNT_W8 -> subBlockImages.get(6).setDrawable(new TextureRegionDrawable(upRegions.get(6)));
            case COUNT_B9, COUNT_W9 -> subBlockImages.get(7).setDrawable(new TextureRegionDrawable(upRegions.get(7)));
            case COUNT_B10, COUNT_W10 -> subBlockImages.get(8).setDrawable(new TextureRegionDrawable(upRegions.get(8)));
            case COUNT_B11, COUNT_W11 -> subBlockImages.get(9).setDrawable(new TextureRegionDrawable(upRegions.get(9)));
            case COUNT_B12, COUNT_W12 -> subBlockImages.get(10).setDrawable(new TextureRegionDrawable(upRegions.get(10)));
            case COUNT_B13, COUNT_W13 -> subBlockImages.get(11).setDrawable(new TextureRegionDrawable(upRegions.get(11)));
            case COUNT_B14, COUNT_W14 -> subBlockImages.get(12).setDrawable(new TextureRegionDrawable(upRegions.get(12)));
            case COUNT_B15, COUNT_W15 -> subBlockImages.get(13).setDrawable(new TextureRegionDrawable(upRegions.get(13)));
            case COUNT_B16, COUNT_W16 -> subBlockImages.get(14).setDrawable(new TextureRegionDrawable(upRegions.get(14)));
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
        upRegions.add(new TextureRegion(atlas.findRegion("counterW2Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW2Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW3Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW3Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW4Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW4Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW5Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW5Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW6Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW6Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW7Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW7Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW8Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW8Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW9Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW9Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW10Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW10Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW11Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW11Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW12Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW12Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW13Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW13Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW14Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW14Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW15Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW15Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));

        upRegions.add(new TextureRegion(atlas.findRegion("counterW16Up"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
        downRegions.add(new TextureRegion(atlas.findRegion("counterW16Down"), 0, 0, CELL_WIDTH, CELL_HEIGHT));
    }

    // Builds and updates the block palette of the editor.


    /** Bottom -ToolsBar- buttons*/
    private Button centerButton;

    // ToolsBar Size and Position attributes.=================================
    private Vector2 infoPanelPos;
    private Vector2 gateButtonKPos;
    private Vector2 panelStartPos;

    // Main Labels Styles
    private Label.LabelStyle labelStyleK;

    private void applySelectedBackground() {
        // A negative pageIndex means no page is selected and leaves every table background
        // unchanged; an index at or past the size of addBarTables or blockRegions throws.
        if (pageIndex >= 0) {
            // The table and its background region share one index, so addBarTables and
            // blockRegions have to be kept in the same order.
            addBarTables.get(pageIndex).setBackground(new TextureRegionDrawable(blockRegions.get(pageIndex)));
        }
    }


    private void animateToolsBar() {
        // Both branches give each toolbar part its own target pair, with the same 0.12 second
        // duration, so the parts move together; adding a part means adding a position for each
        // state.
        if (toolsBarStatus) {
            // If the tool bar is already shown, show its components
            bottomPanelImage.addAction(Actions.moveTo(infoPanelPos.x, infoPanelPos.y, 0.12f));
            gridButton.addAction(Actions.moveTo(modeButtonStartPos.x, modeButtonStartPos.y, 0.12f));
            ioPanelsButton.addAction(Actions.moveTo(bottomAltPos.x, bottomAltPos.y, 0.12f));
            ioButton.addAction(Actions.moveTo(deleteButtonStartPos.x, deleteButtonStartPos.y, 0.12f));
            centerButton.addAction(Actions.moveTo(toolsBarStartPos.x, toolsBarStartPos.y, 0.12f));
        } else {
            // Hide its components
            bottomPanelImage.addAction(Actions.moveTo(dragOrigin.x, dragOrigin.y, 0.12f));
            gridButton.addAction(Actions.moveTo(dragTarget.x, dragTarget.y, 0.12f));
            ioPanelsButton.addAction(Actions.moveTo(cornerAltPos.x, cornerAltPos.y, 0.12f));
            ioButton.addAction(Actions.moveTo(rotateButtonStartPos.x, rotateButtonStartPos.y, 0.12f));
            centerButton.addAction(Actions.moveTo(toolsBarEndPos.x, toolsBarEndPos.y, 0.12f));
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
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(upRegions.get(0)));
                break;
            case AND_B3, AND_W3, OR_B3, OR_W3, XOR_B3, XOR_W3, NAND_B3, NAND_W3, NOR_B3, NOR_W3, XNOR_B3, XNOR_W3:
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(upRegions.get(1)));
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
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockRegions.get(0)));
                break;

            case D_L:
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockRegions.get(1)));
                break;

            case D_FF:
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockRegions.get(2)));
                break;

            case JK_FF:
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockRegions.get(3)));
                break;

            case SR_FF:
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockRegions.get(4)));
                break;

            case T_FF:
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockRegions.get(5)));
                break;

            case COUNTER_BIT:
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockRegions.get(6)));
                break;

            case COUNTER_WORD:
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockRegions.get(7)));
                break;

            case RAM:
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockRegions.get(8)));
                break;

            case ROM:
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockRegions.get(9)));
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
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(upRegions.get(0)));
                break;

            case S_DISPLAY9,S_INPUT9,SLIDER9,V_GAUGE9,C_GAUGE9:
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(upRegions.get(1)));
                break;

            case S_DISPLAY10,S_INPUT10,SLIDER10,V_GAUGE10,C_GAUGE10:
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(upRegions.get(2)));
                break;

            case S_DISPLAY11,S_INPUT11,SLIDER11,V_GAUGE11,C_GAUGE11:
                subBlockImages.get(3).setDrawable(new TextureRegionDrawable(upRegions.get(3)));
                break;

            case S_DISPLAY12,S_INPUT12,SLIDER12,V_GAUGE12,C_GAUGE12:
                subBlockImages.get(4).setDrawable(new TextureRegionDrawable(upRegions.get(4)));
                break;
        }
    }

    private void updatePortBlockImage() {
        // Slots 0 to 11 follow the order of the cases below; blockImages and blockRegions both
        // need at least twelve entries in that same order.
        switch (currentBlockType) {
            case IN:
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockRegions.get(0)));
                break;

            case IN_W:
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockRegions.get(1)));
                break;

            case OUT:
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockRegions.get(2)));
                break;

            case OUT_W:
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockRegions.get(3)));
                break;

			case VCC:
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockRegions.get(4)));
                break;

            case GND:
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockRegions.get(5)));
                break;

            case CLOCK:
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockRegions.get(6)));
                break;

            case NODE:
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockRegions.get(7)));
                break;

			case NODE_W:
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockRegions.get(8)));
                break;

            case B2W:
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockRegions.get(9)));
                break;

            case W2B:
                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockRegions.get(10)));
                break;

            case TEXT:
                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockRegions.get(11)));
                break;
        }
    }

    private void updateDeviceImage() {
        // Slots 0 to 15 follow the order of the cases below; blockImages and blockRegions both
        // need at least sixteen entries in that same order.
        switch (currentBlockType) {
            case BUTTON:
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockRegions.get(0)));
                break;

            case SWITCH:
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockRegions.get(1)));
                break;

            case LIGHT:
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockRegions.get(2)));
                break;

            case BUTTON_PANEL:
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockRegions.get(3)));
                break;

            case SWITCH_PANEL:
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockRegions.get(4)));
                break;

            case LIGHT_PANEL:
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockRegions.get(5)));
                break;

            case SELECTOR:
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockRegions.get(6)));
                break;

            case C_GAUGE:
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockRegions.get(7)));
                break;

            case SEVEN_SEG:
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockRegions.get(8)));
                break;

            case FOURTEEN_SEG:
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockRegions.get(9)));
                break;

            case HEX_DISPLAY:
                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockRegions.get(10)));
                break;

            case HEX_INPUT:
                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockRegions.get(11)));
                break;

			case SEVEN_SEG_DAC:
                blockImages.get(12).setDrawable(new TextureRegionDrawable(blockRegions.get(12)));
                break;

            case SEVEN_INPUT_ADC:
                blockImages.get(13).setDrawable(new TextureRegionDrawable(blockRegions.get(13)));
                break;

			case SLIDER:
                blockImages.get(14).setDrawable(new TextureRegionDrawable(blockRegions.get(14)));
                break;

            case V_GAUGE:
                blockImages.get(15).setDrawable(new TextureRegionDrawable(blockRegions.get(15)));
                break;
        }
    }


    /** Loads the up and down frames of the decoder blocks.*/
    private void loadDecoderFrames() {
        // Each loader replaces both arrays, so only the last family loaded is held; an up frame
        // and its down frame always share an index.
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        // The four sizes are added in rising order (2, 4, 8, 16), so index 0 is the smallest block
        // and index 3 the largest; every frame uses a 100 by 74 region from the atlas origin.
        upRegions.add(new TextureRegion(atlas.findRegion("decoder2BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("decoder2BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("decoder4BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("decoder4BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("decoder8BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("decoder8BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("decoder16BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("decoder16BDown"), 0, 0, 100, 74));
    }
     // Loads the up and down frames of the bit demultiplexer blocks.
    private void loadDemuxFrames() {
        // Same layout as the other loaders: four sizes in rising order, each with its up frame and
        // down frame added together.
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        upRegions.add(new TextureRegion(atlas.findRegion("demux2BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("demux2BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("demux4BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("demux4BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("demux8BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("demux8BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("demux16BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("demux16BDown"), 0, 0, 100, 74));
    }

    private void loadDemuxWordFrames(){
        // Same as the other demultiplexer loader, but it loads the frames whose names end in W
        // instead of B.
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        upRegions.add(new TextureRegion(atlas.findRegion("demux2WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("demux2WDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("demux4WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("demux4WDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("demux8WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("demux8WDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("demux16WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("demux16WDown"), 0, 0, 100, 74));
    }

    /** Loads the up and down frames of the multiplexer blocks.*/
    private void loadMuxFrames() {
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        upRegions.add(new TextureRegion(atlas.findRegion("mux2BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("mux2BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("mux4BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("mux4BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("mux8BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("mux8BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("mux16BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("mux16BDown"), 0, 0, 100, 74));
    }


    private void loadEncoderFrames() {
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        upRegions.add(new TextureRegion(atlas.findRegion("encoder2BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("encoder2BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("encoder4BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("encoder4BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("encoder8BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("encoder8BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("encoder16BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("encoder16BDown"), 0, 0, 100, 74));
    }

    /** update the styles of the add bar tab buttons according to the active page-------------------*/
    private void clearAddBarTabs() {
        // Only the button of the active state gets its style here; the other tab buttons keep
        // whatever style they had before this call.
        switch (addBarState) {
            case WIRING:
                wiringTabButton.setStyle(wiringStyle);
                break;
            case WIDGETS:
                widgetsTabButton.setStyle(widgetsStyle);
                break;

            case BASICS:
                basicsTabButton.setStyle(basicsStyle);
                break;

            case COMBINATIONAL:
                combinationalTabButton.setStyle(combinationalStyle);
                break;

            case CUSTOM:
                customTabButton.setStyle(customStyle);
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
        blockDownFrames = new Array<TextureRegion>();
        blockRegions = new Array<TextureRegion>();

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
            blockDownFrames.add(new TextureRegion(atlas.findRegion("emptyDown"), 0, 0, 100, 74));

            // Slots past the end of subCircuitData get the "emptyEmpty" frame, so indices
            // 0..size-1 always match the sub-circuit at the same index in subCircuitData.
            if (n < subCircuitData.size) {
                // A hidden sub-circuit shows "redUp"; a visible one shows "emptyUp" when
                // hasOffset() is true and "emptyNot" otherwise.
                if (subCircuitData.get(n).isVisible()) {
                    if (subCircuitData.get(n).hasOffset()) {
                        blockRegions.add(new TextureRegion(atlas.findRegion("emptyUp"), 0, 0, 100, 74));
                    } else {
                        blockRegions.add(new TextureRegion(atlas.findRegion("emptyNot"), 0, 0, 100, 74));
                    }
                } else {
                    blockRegions.add(new TextureRegion(atlas.findRegion("redUp"), 0, 0, 100, 74));
                }
            } else {
                blockRegions.add(new TextureRegion(atlas.findRegion("emptyEmpty"), 0, 0, 100, 74));
            }
        }
    }
	private Table aboutTable;
	private Image footerImage;
	private Label titleLabel;
	private Label descriptionLabel;
	private Label statusLabel;
	private Label copyrightLabel;
	private Label statusLabel3;
	private TextButton confirmButton;
	private Vector2 gateButtonRPos;
	private Vector2 gateButtonSPos;
	private Vector2 gateButtonUPos;
	private Vector2 gateButtonOPos;
	private Vector2 gateButtonVPos;
	private Vector2 buttonPosK;
	private Vector2 buttonPosZ;
	private Vector2 buttonPosW;
	Button.ButtonStyle buttonStyleS;
	Button.ButtonStyle buttonStyleU;
	Button.ButtonStyle buttonStyleW;

	private void loadNandImages() {
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		// Each call replaces both arrays rather than appending, so only the last loader's regions
		// stay in upRegions and downRegions. Index i in one array pairs with index i in the other,
		// so entries must be added in matching order.
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nand2BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nand2BDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nand3BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nand3BDown"), 0, 0, 100, 74));
	}

	private void loadOrImages() {
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("or2BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("or2BDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("or3BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("or3BDown"), 0, 0, 100, 74));
	}

	private void loadNorImages() {
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nor2BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nor2BDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nor3BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nor3BDown"), 0, 0, 100, 74));
	}

	private void loadFlipFlopImages() {
		blockRegions = new Array<TextureRegion>();
		blockDownFrames = new Array<TextureRegion>();

		// This loader fills blockRegions and blockDownFrames instead of upRegions and downRegions,
		// so it leaves the two-region set loaded by the other loaders in place. Up and down frames
		// go in as pairs, giving ten pairs in the listed order.
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("srLatchUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("srLatchDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("dLatchUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("dLatchDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("dFlipFlopUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("dFlipFlopDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("jkFlipFlopUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("jkFlipFlopDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("srFlipFlopUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("srFlipFlopDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("tFlipFlopUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("tFlipFlopDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("counterBUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("counterBDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("counterWUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("counterWDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("ramUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("ramDown"), 0, 0, 100, 74));
		blockRegions.add(new TextureRegion(LandSpace.atlas.findRegion("romUp"), 0, 0, 100, 74));
		blockDownFrames.add(new TextureRegion(LandSpace.atlas.findRegion("romDown"), 0, 0, 100, 74));
	}

	private void loadEncoderImages() {
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		// There are four size variants here (2, 4, 8 and 16), against two in the gate loaders.
		// Code that indexes these arrays must not assume a fixed count.
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("pEncoder2BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("pEncoder2BDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("pEncoder4BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("pEncoder4BDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("pEncoder8BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("pEncoder8BDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("pEncoder16BUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("pEncoder16BDown"), 0, 0, 100, 74));
	}

	private void loadMuxImages() {
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		// There are four sizes, 2 to 16, and each size keeps its up and down frames at the same
		// index.
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("mux2WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("mux2WDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("mux4WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("mux4WDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("mux8WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("mux8WDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("mux16WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("mux16WDown"), 0, 0, 100, 74));
	}

	private void loadNandWideImages() {
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		// Each region is cut as the 100 x 74 block at the origin of the atlas entry, the same crop
		// every loader uses.
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nand2WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nand2WDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nand3WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nand3WDown"), 0, 0, 100, 74));
	}

	private void loadOrWideImages() {

		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("or2WUp"),0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("or2WDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("or3WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("or3WDown"), 0, 0, 100, 74));
	}

	private void loadNorWideImages() {
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nor2WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nor2WDown"), 0, 0, 100, 74));
		upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nor3WUp"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("nor3WDown"), 0, 0, 100, 74));
	}

	private void animatePalette(){
		animateButtons();

		if (LandSpace.addButtonPressed){
			// The two actions run only while the add flag is set, so animateButtonsV always runs
			// but the move to cornerPos and bottomPos happens only on that path. Both use the same
			// 0.12 second duration so they finish together.
			titleImage.addAction(Actions.moveTo(cornerPos.x, cornerPos.y, 0.12f));

			footerRightTable.addAction(Actions.moveTo(bottomPos.x, bottomPos.y, 0.12f));
		}
	}

	private void buildAboutDialog(){
		com.badlogic.gdx.scenes.scene2d.ui.Table imageTable = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		com.badlogic.gdx.scenes.scene2d.ui.Table labelTable = new Table();
		Label.LabelStyle labelStyle;

		com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle textButtonStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		textButtonStyle.font = LandSpace.mainTitleFont;
		textButtonStyle.fontColor = Color.BLACK;
		textButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/Buttons/microButton.png"))));
		textButtonStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/Buttons/microButton_down.png"))));

		confirmButton = new TextButton("OK", textButtonStyle);
		// Transform is enabled so that scale or rotation actions applied to the button take effect
		// when it is drawn.
		confirmButton.setTransform(true);
		confirmButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

			}
		});

		footerImage = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/aboutDialog/appIcon.png")))));

		labelStyle = new Label.LabelStyle();
		labelStyle.font = LandSpace.mainTitleFont;
		labelStyle.fontColor = Color.BLACK;

		titleLabel = new Label("Digital Circuit Simulator", labelStyle);

		// A new style object is created here instead of editing the previous one, so titleLabel
		// keeps its title font. Labels created with the earlier style are not affected by the
		// changes below.
		labelStyle = new Label.LabelStyle();
		labelStyle.font = LandSpace.mainNormalFont;
		labelStyle.fontColor = Color.BLACK;

		descriptionLabel = new Label("Version 1.0j", labelStyle);
		copyrightLabel = new Label("© 2021 Alex Morgan", labelStyle);

		// This third style only changes the colour. statusLabel and statusLabel3 share it, so
		// editing it later restyles both.
		labelStyle = new Label.LabelStyle();
		labelStyle.font = LandSpace.mainNormalFont;
		labelStyle.fontColor = Color.BLUE;

		statusLabel = new Label("http://vendor.example", labelStyle);
		// Labels do not receive input by default, so the click listener below fires only because
		// touch is enabled here.
		statusLabel.setTouchable(Touchable.enabled);
		statusLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("http://apps.example/");
			}
		});

		statusLabel3 = new Label("Privacy policy", labelStyle);
		// Touch must be enabled here too, for the same reason as on statusLabel, or the listener
		// never fires.
		statusLabel3.setTouchable(Touchable.enabled);
		statusLabel3.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("https://www.iubenda.com/privacy-policy/YOUR_POLICY_ID");
			}
		});


		imageTable.center();
		// The uneven padding places the icon away from the label column. The table is packed so
		// its size is fixed before it is added to aboutTable.
		imageTable.add(footerImage).pad(30, 20, 120, 80).expand();
		imageTable.pack();

		// Rows are added top to bottom in display order. Each row() ends a row, so moving a row()
		// call merges neighbouring cells into one line.
		labelTable.center();
		labelTable.add(titleLabel).padTop(10).left();
		labelTable.row();
		labelTable.add(descriptionLabel).padTop(8).left();
		labelTable.row();
		labelTable.add(statusLabel).padTop(12).padBottom(12).left();
		labelTable.row();
		labelTable.add(copyrightLabel).left();
		labelTable.row();
		// The extra top padding separates this label and the OK button from the information block
		// above.
		labelTable.add(statusLabel3).padTop(60).padBottom(20).left();
		labelTable.row();
		labelTable.add(confirmButton).padTop(40);
		// Both inner tables are packed before aboutTable packs, so its size reflects their final
		// layout.
		labelTable.pack();

		aboutTable = new Table();
		aboutTable.background(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/aboutDialog/aboutBackground.png")))));
		aboutTable.add(imageTable);
		aboutTable.add(labelTable);
		aboutTable.row();
		aboutTable.pack();
	}

	private void resetButtonPressed(){
		// The flag is cleared before animateLayout runs, so that layout pass already sees the add
		// state as off.
		LandSpace.addButtonPressed = false;
		animateLayout();
	}

	private void exitPalette(){

		// The buttons are animated out before the next call runs, so their actions are queued
		// first.
		animateButtons2();
		Gdx.input.setInputProcessor(com.dravavel.digitalcircuitsimulator.MainGame.assets);
	}

	private void clearSelection() {
		// Clearing the global selection is requested only when an object is actually selected.
		// Otherwise the shared flag is left unchanged.
		selectionActive = false;
		animateButtons();
		if (LandSpace.currentObjectSelected) {
			LandSpace.clearAllCurrentSelection = true;
		}
	}

    ////////////////////////////////////////////////////////////////////////////////////
    // * BlockPalette.java                                                            //
    // * Creates the logic gate buttons of the block palette.                         //
    ////////////////////////////////////////////////////////////////////////////////////

   private Image logGate;
   Button.ButtonStyle buttonStyleX;
   private Vector2 fourthButtonDownPos;
   Button.ButtonStyle addBlockStyleC;

   /**
    * Wires one click listener per palette slot. Assumes blockImages already holds at least 18
    * images in the fixed order AND, AND_W, OR, OR_W, XOR, XOR_W, BUFFER, BUFFER_W, TRI_STATE,
    * TRI_STATE_W, NOT, NOT_W, NAND, NAND_W, NOR, NOR_W, XNOR, XNOR_W, and that blockDownFrames
    * uses the same order. A shorter list throws on get(), and a reordered one pairs a button with
    * the wrong gate or frame.
    */
   private void setupGateButtons(final int matchWidth)
   {
      // Must run first, because the listeners below index into blockImages and the images have to
      // exist before they can be made touchable.
      layoutTopBlockImages(matchWidth);
      blockImages.get(0).setTouchable(Touchable.enabled);
      blockImages.get(0).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            // resetBlockImages() has to come before the setDrawable call below, or the pressed
            // frame just set would be cleared again. The order also makes sure only one button
            // shows as pressed at a time.
            resetBlockImages();
            // The gate buttons do not set currentEditorState here. Both the type and the
            // addBarPlusState value are set before animateAddButton() runs.
            currentBlockType = BlockType.AND;
            addBarPlusState = AddBarPlusType.AND_B;
            // The style is set again on every click, so the label always ends up in
            // statusLabelStyle whatever style it had before.
            statusLabel2.setStyle(statusLabelStyle);
            // The _W variant in the next slot shows the same label text, so the status line alone
            // does not tell the two apart.
            statusLabel2.setText("Add AND");
            // The index used for the image and the down frame must be the same one this listener
            // is attached to.
            blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
            animateAddButton();
         }
      });
      blockImages.get(1).setTouchable(Touchable.enabled);
      blockImages.get(1).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Slot 1 is the _W variant of slot 0. It maps to AddBarPlusType.AND_W, while slot 0
            // maps to AND_B.
            currentBlockType = BlockType.AND_W;
            addBarPlusState = AddBarPlusType.AND_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add AND");
            blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
            animateAddButton();
         }
      });
      blockImages.get(2).setTouchable(Touchable.enabled);
      blockImages.get(2).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Same sequence as the AND button. Slot 2 maps to OR and OR_B.
            currentBlockType = BlockType.OR;
            addBarPlusState = AddBarPlusType.OR_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add OR");
            blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
            animateAddButton();
         }
      });
      blockImages.get(3).setTouchable(Touchable.enabled);
      blockImages.get(3).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.OR_W;
            addBarPlusState = AddBarPlusType.OR_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add OR");
            blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
            animateAddButton();
         }
      });
      blockImages.get(4).setTouchable(Touchable.enabled);
      blockImages.get(4).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Slot 4 maps to XOR and XOR_B. Slot 5 maps to the _W pair.
            currentBlockType = BlockType.XOR;
            addBarPlusState = AddBarPlusType.XOR_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add XOR");
            blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
            animateAddButton();
         }
      });
      blockImages.get(5).setTouchable(Touchable.enabled);
      blockImages.get(5).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.XOR_W;
            addBarPlusState = AddBarPlusType.XOR_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add XOR");
            blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
            animateAddButton();
         }
      });
      blockImages.get(6).setTouchable(Touchable.enabled);
      blockImages.get(6).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            // BUFFER, TRI-STATE and NOT take a different path from the multi-input gates. They set
            // the editor state to ADD right away, call refreshBlockPalette() and run
            // animatePalette() instead of animateAddButton(). They also leave addBarPlusState
            // untouched.
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.BUFFER;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add BUFFER");
            blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
            refreshBlockPalette();
            animatePalette();
         }
      });
      blockImages.get(7).setTouchable(Touchable.enabled);
      blockImages.get(7).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.BUFFER_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add BUFFER");
            blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
            refreshBlockPalette();
            animatePalette();
         }
      });
      blockImages.get(8).setTouchable(Touchable.enabled);
      blockImages.get(8).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            // TRI-STATE follows the same single-input path as BUFFER and NOT.
            currentBlockType = BlockType.TRI_STATE;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add TRI-STATE");
            blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
            refreshBlockPalette();
            animatePalette();
         }
      });
      blockImages.get(9).setTouchable(Touchable.enabled);
      blockImages.get(9).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.TRI_STATE_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add TRI-STATE");
            blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
            refreshBlockPalette();
            animatePalette();
         }
      });
      blockImages.get(10).setTouchable(Touchable.enabled);
      blockImages.get(10).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.NOT;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NOT");
            blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));
            refreshBlockPalette();
            animatePalette();
         }
      });
      blockImages.get(11).setTouchable(Touchable.enabled);
      blockImages.get(11).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.NOT_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NOT");
            blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));
            refreshBlockPalette();
            animatePalette();
         }
      });
      blockImages.get(12).setTouchable(Touchable.enabled);
      blockImages.get(12).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // NAND goes back to the add-button path used by the AND, OR and XOR slots.
            currentBlockType = BlockType.NAND;
            addBarPlusState = AddBarPlusType.NAND_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NAND");
            blockImages.get(12).setDrawable(new TextureRegionDrawable(blockDownFrames.get(12)));
            animateAddButton();
         }
      });
      blockImages.get(13).setTouchable(Touchable.enabled);
      blockImages.get(13).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.NAND_W;
            addBarPlusState = AddBarPlusType.NAND_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NAND");
            blockImages.get(13).setDrawable(new TextureRegionDrawable(blockDownFrames.get(13)));
            animateAddButton();
         }
      });
      blockImages.get(14).setTouchable(Touchable.enabled);
      blockImages.get(14).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Slot 14 maps to NOR and NOR_B. Slot 15 maps to the _W pair.
            currentBlockType = BlockType.NOR;
            addBarPlusState = AddBarPlusType.NOR_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NOR");
            blockImages.get(14).setDrawable(new TextureRegionDrawable(blockDownFrames.get(14)));
            animateAddButton();
         }
      });
      blockImages.get(15).setTouchable(Touchable.enabled);
      blockImages.get(15).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.NOR_W;
            addBarPlusState = AddBarPlusType.NOR_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NOR");
            blockImages.get(15).setDrawable(new TextureRegionDrawable(blockDownFrames.get(15)));
            animateAddButton();
         }
      });
      blockImages.get(16).setTouchable(Touchable.enabled);
      blockImages.get(16).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Slots 16 and 17 are the last entries, so both lists need at least 18 items.
            currentBlockType = BlockType.XNOR;
            addBarPlusState = AddBarPlusType.XNOR_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add XNOR");
            blockImages.get(16).setDrawable(new TextureRegionDrawable(blockDownFrames.get(16)));
            animateAddButton();
         }
      });
      blockImages.get(17).setTouchable(Touchable.enabled);
      blockImages.get(17).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.XNOR_W;
            addBarPlusState = AddBarPlusType.XNOR_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add XNOR");
            blockImages.get(17).setDrawable(new TextureRegionDrawable(blockDownFrames.get(17)));
            animateAddButton();
         }
      });
      // Restores the pressed look for the block type that was active before this call, so a
      // rebuilt palette still marks the current choice. Types outside these eighteen leave every
      // button in its normal look. Each index here must stay in step with the listener that sets
      // the same type.
      switch (currentBlockType) // Set the look of the button according to the currentBlockType.
      {
         case AND:
            blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
            break;
         case AND_W:
            blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
            break;
         case OR:
            blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
            break;
         case OR_W:
            blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
            break;
         case XOR:
            blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
            break;
         case XOR_W:
            blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
            break;
         case BUFFER:
            blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
            break;
         case BUFFER_W:
            blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
            break;
         case TRI_STATE:
            blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
            break;
         case TRI_STATE_W:
            blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
            break;
         case NOT:
            blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));
            break;
         case NOT_W:
            blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));
            break;
         case NAND:
            blockImages.get(12).setDrawable(new TextureRegionDrawable(blockDownFrames.get(12)));
            break;
         case NAND_W:
            blockImages.get(13).setDrawable(new TextureRegionDrawable(blockDownFrames.get(13)));
            break;
         case NOR:
            blockImages.get(14).setDrawable(new TextureRegionDrawable(blockDownFrames.get(14)));
            break;
         case NOR_W:
            blockImages.get(15).setDrawable(new TextureRegionDrawable(blockDownFrames.get(15)));
            break;
         case XNOR:
            blockImages.get(16).setDrawable(new TextureRegionDrawable(blockDownFrames.get(16)));
            break;
         case XNOR_W:
            blockImages.get(17).setDrawable(new TextureRegionDrawable(blockDownFrames.get(17)));
            break;
      }
   }

   // Loads the up and down regions of the DAC widget buttons.
   private void loadButtonRegions()
   {
      // Both arrays are made new on each call, which drops any regions built by an earlier call
      // instead of appending to them.
      upRegions = new Array<TextureRegion>();
      downRegions = new Array<TextureRegion>();
      // Every region is cut at 0,0 with a size of 100 by 74, so each atlas entry must be at least
      // that large. If a pair is added or removed, it must be added or removed in both lists so
      // the indexes stay matched.
      upRegions.add(new TextureRegion(atlas.findRegion("widget7DAC8Up"), 0, 0, 100, 74));
      downRegions.add(new TextureRegion(atlas.findRegion("widget7DAC8Down"), 0, 0, 100, 74));
      upRegions.add(new TextureRegion(atlas.findRegion("widget7DAC9Up"), 0, 0, 100, 74));
      downRegions.add(new TextureRegion(atlas.findRegion("widget7DAC9Down"), 0, 0, 100, 74));
      upRegions.add(new TextureRegion(atlas.findRegion("widget7DAC10Up"), 0, 0, 100, 74));
      downRegions.add(new TextureRegion(atlas.findRegion("widget7DAC10Down"), 0, 0, 100, 74));
      upRegions.add(new TextureRegion(atlas.findRegion("widget7DAC11Up"), 0, 0, 100, 74));
      downRegions.add(new TextureRegion(atlas.findRegion("widget7DAC11Down"), 0, 0, 100, 74));
      upRegions.add(new TextureRegion(atlas.findRegion("widget7DAC12Up"), 0, 0, 100, 74));
      downRegions.add(new TextureRegion(atlas.findRegion("widget7DAC12Down"), 0, 0, 100, 74));
   }
	Button.ButtonStyle primaryButtonStyle, secondaryButtonStyle;

	private Vector2 panStart, panEnd;

	/**
	 * Clock columns map by index: 0 is CLK_05, 1 is CLK_1, 2 is CLK_10 and 3 is CLK_100. The click
	 * handlers and the closing switch both rely on this order, so they must change together.
	 * downRegions must already hold at least four entries, or get(0..3) will fail.
	 */
	private void setupClockButtons()
	{
		layoutBottomBlockImages(4);

		subBlockImages.get(0).setTouchable(Touchable.enabled);
		subBlockImages.get(0).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Releasing every column first keeps at most one pressed image. Without it, the
				// previously chosen rate would still look selected.
				resetEditorSelection();

				currentEditorState = EditorState.ADD;

				// The style is restored before the text is set, so the new message shows in the
				// normal status style whatever style was used before.
				statusLabel2.setStyle(statusLabelStyle);

				currentBlockType = BlockType.CLOCK;
				currentSubBlockType = SubBlockType.CLK_05;
				statusLabel2.setText("Add CLOCK");

				// This runs after the reset, so it is the only pressed column. The index must
				// match the one passed to subBlockImages.get above.
				subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));

				// This runs last, once block type, sub-block type, editor state and label are all
				// set, so it sees the complete new selection.
				refreshBlockPalette();
			}
		});

		subBlockImages.get(1).setTouchable(Touchable.enabled);
		subBlockImages.get(1).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetEditorSelection();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				currentBlockType = BlockType.CLOCK;
				currentSubBlockType = SubBlockType.CLK_1;
				statusLabel2.setText("Add CLOCK");

				subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));

				refreshBlockPalette();
			}
		});

		subBlockImages.get(2).setTouchable(Touchable.enabled);
		subBlockImages.get(2).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetEditorSelection();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				currentBlockType = BlockType.CLOCK;
				currentSubBlockType = SubBlockType.CLK_10;
				statusLabel2.setText("Add CLOCK");

				subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));

				refreshBlockPalette();
			}
		});

		subBlockImages.get(3).setTouchable(Touchable.enabled);
		subBlockImages.get(3).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetEditorSelection();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				currentBlockType = BlockType.CLOCK;
				currentSubBlockType = SubBlockType.CLK_100;
				statusLabel2.setText("Add CLOCK");

				subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));

				refreshBlockPalette();
			}
		});

		// After the listeners are attached, this restores the pressed look for the current
		// selection. Any sub-block type that is not a clock type falls to default, so all four
		// columns keep whatever drawable layoutBottomBlockImages gave them.
		switch (currentSubBlockType)
		{
		case CLK_05:
			subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
			break;
		case CLK_1:
			subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
			break;
		case CLK_10:
			subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
			break;
		case CLK_100:
			subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces both arrays outright, so textures from an earlier palette never mix in. Up and down
	 * entries are added in pairs, so index i of each array belongs to sub-block image i. Five
	 * pairs are loaded, though the clock layout uses only the first four.
	 */
	private void loadClockTextures()
	{
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		// Each region is cut 100 by 74 from the origin of its atlas entry. This is the same size
		// for every button, so swapping the up and down drawables does not shift the layout.
		upRegions.add(new TextureRegion(atlas.findRegion("widget7Input8Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widget7Input8Down"), 0, 0, 100, 74));

		upRegions.add(new TextureRegion(atlas.findRegion("widget7Input9Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widget7Input9Down"), 0, 0, 100, 74));

		upRegions.add(new TextureRegion(atlas.findRegion("widget7Input10Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widget7Input10Down"), 0, 0, 100, 74));

		upRegions.add(new TextureRegion(atlas.findRegion("widget7Input11Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widget7Input11Down"), 0, 0, 100, 74));

		upRegions.add(new TextureRegion(atlas.findRegion("widget7Input12Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widget7Input12Down"), 0, 0, 100, 74));
	}

	/**
	 * Gate columns map by input count: index 0 is the 2 variant, 1 is 4, 2 is 8 and 3 is 16. The
	 * family comes from addBarPlusState, so one set of four buttons serves every MUX, DMUX,
	 * decoder and encoder kind.
	 */
	private void setupGateButtons()
	{
		layoutBottomBlockImages(4);

		subBlockImages.get(0).setTouchable(Touchable.enabled);
		subBlockImages.get(0).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetEditorSelection();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				// Each case pairs a BlockType with the SubBlockType of the same family and size.
				// Word and bit variants share a label and differ only in their types.
				switch (addBarPlusState)
				{
				case MUX_B:
					currentBlockType = BlockType.MUX_BIT;
					currentSubBlockType = SubBlockType.MUX_B2;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case MUX_W:
					currentBlockType = BlockType.MUX_WORD;
					currentSubBlockType = SubBlockType.MUX_W2;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case DECODER:
					currentBlockType = BlockType.DECODER;
					currentSubBlockType = SubBlockType.DECO_2;
					statusLabel2.setText("Add DECODER");
					break;
				case DEMUX_B:
					currentBlockType = BlockType.DMUX_BIT;
					currentSubBlockType = SubBlockType.DEMUX_B2;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case DEMUX_W:
					currentBlockType = BlockType.DMUX_WORD;
					currentSubBlockType = SubBlockType.DEMUX_W2;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case ENCODER:
					currentBlockType = BlockType.ENCODER;
					currentSubBlockType = SubBlockType.ENCO_2;
					statusLabel2.setText("Add ENCODER");
					break;
				case P_ENCODER:
					currentBlockType = BlockType.PRI_ENCODER;
					currentSubBlockType = SubBlockType.PENCO_2;
					statusLabel2.setText("Add PRIORITY ENCODER");
					break;
				}

				subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
				
				refreshBlockPalette();
			}
		});

		subBlockImages.get(1).setTouchable(Touchable.enabled);
		subBlockImages.get(1).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetEditorSelection();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				// Same family switch as column 0, with each family's 4 variant chosen.
				switch (addBarPlusState)
				{
				case MUX_B:
					currentBlockType = BlockType.MUX_BIT;
					currentSubBlockType = SubBlockType.MUX_B4;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case MUX_W:
					currentBlockType = BlockType.MUX_WORD;
					currentSubBlockType = SubBlockType.MUX_W4;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case DECODER:
					currentBlockType = BlockType.DECODER;
					currentSubBlockType = SubBlockType.DECO_4;
					statusLabel2.setText("Add DECODER");
					break;
				case DEMUX_B:
					currentBlockType = BlockType.DMUX_BIT;
					currentSubBlockType = SubBlockType.DEMUX_B4;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case DEMUX_W:
					currentBlockType = BlockType.DMUX_WORD;
					currentSubBlockType = SubBlockType.DEMUX_W4;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case ENCODER:
					currentBlockType = BlockType.ENCODER;
					currentSubBlockType = SubBlockType.ENCO_4;
					statusLabel2.setText("Add ENCODER");
					break;
				case P_ENCODER:
					currentBlockType = BlockType.PRI_ENCODER;
					currentSubBlockType = SubBlockType.PENCO_4;
					statusLabel2.setText("Add PRIORITY ENCODER");
					break;
				}

				subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
				
				refreshBlockPalette();
			}
		});

		subBlockImages.get(2).setTouchable(Touchable.enabled);
		subBlockImages.get(2).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetEditorSelection();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				// Same family switch as column 0, with each family's 8 variant chosen.
				switch (addBarPlusState)
				{
				case MUX_B:
					currentBlockType = BlockType.MUX_BIT;
					currentSubBlockType = SubBlockType.MUX_B8;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case MUX_W:
					currentBlockType = BlockType.MUX_WORD;
					currentSubBlockType = SubBlockType.MUX_W8;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case DECODER:
					currentBlockType = BlockType.DECODER;
					currentSubBlockType = SubBlockType.DECO_8;
					statusLabel2.setText("Add DECODER");
					break;
				case DEMUX_B:
					currentBlockType = BlockType.DMUX_BIT;
					currentSubBlockType = SubBlockType.DEMUX_B8;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case DEMUX_W:
					currentBlockType = BlockType.DMUX_WORD;
					currentSubBlockType = SubBlockType.DEMUX_W8;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case ENCODER:
					currentBlockType = BlockType.ENCODER;
					currentSubBlockType = SubBlockType.ENCO_8;
					statusLabel2.setText("Add ENCODER");
					break;
				case P_ENCODER:
					currentBlockType = BlockType.PRI_ENCODER;
					currentSubBlockType = SubBlockType.PENCO_8;
					statusLabel2.setText("Add PRIORITY ENCODER");
					break;
				}

				subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
				
				refreshBlockPalette();
			}
		});

		subBlockImages.get(3).setTouchable(Touchable.enabled);
		subBlockImages.get(3).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetEditorSelection();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				// Same family switch as column 0, with each family's 16 variant chosen.
				switch (addBarPlusState)
				{
				case MUX_B:
					currentBlockType = BlockType.MUX_BIT;
					currentSubBlockType = SubBlockType.MUX_B16;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case MUX_W:
					currentBlockType = BlockType.MUX_WORD;
					currentSubBlockType = SubBlockType.MUX_W16;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case DECODER:
					currentBlockType = BlockType.DECODER;
					currentSubBlockType = SubBlockType.DECO_16;
					statusLabel2.setText("Add DECODER");
					break;
				case DEMUX_B:
					currentBlockType = BlockType.DMUX_BIT;
					currentSubBlockType = SubBlockType.DEMUX_B16;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case DEMUX_W:
					currentBlockType = BlockType.DMUX_WORD;
					currentSubBlockType = SubBlockType.DEMUX_W16;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case ENCODER:
					currentBlockType = BlockType.ENCODER;
					currentSubBlockType = SubBlockType.ENCO_16;
					statusLabel2.setText("Add ENCODER");
					break;
				case P_ENCODER:
					currentBlockType = BlockType.PRI_ENCODER;
					currentSubBlockType = SubBlockType.PENCO_16;
					statusLabel2.setText("Add PRIORITY ENCODER");
					break;
				}

				subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
				
				refreshBlockPalette();
			}
		});

		// Every family's variant of a given size lights the same column. A new family needs its
		// sizes added to each group here and a case in all four click switches.
		switch (currentSubBlockType)
		{
		case MUX_B2:
		case MUX_W2:
		case DECO_2:
		case DEMUX_B2:
		case DEMUX_W2:
		case ENCO_2:
		case PENCO_2:
			subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
			break;
		case MUX_B4:
		case MUX_W4:
		case DECO_4:
		case DEMUX_B4:
		case DEMUX_W4:
		case ENCO_4:
		case PENCO_4:
			subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
			break;
		case MUX_B8:
		case MUX_W8:
		case DECO_8:
		case DEMUX_B8:
		case DEMUX_W8:
		case ENCO_8:
		case PENCO_8:
			subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
			break;
		case MUX_B16:
		case MUX_W16:
		case DECO_16:
		case DEMUX_B16:
		case DEMUX_W16:
		case ENCO_16:
		case PENCO_16:
			subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
			break;
		default:
			break;
		}
	}

	/**
	 * Follows the same pattern as loadClockTextures: it rebuilds both arrays with five matched
	 * up/down pairs of 100 by 74, in index order.
	 */
	private void loadSliderTextures()
	{
		upRegions = new Array<TextureRegion>();
		downRegions = new Array<TextureRegion>();

		upRegions.add(new TextureRegion(atlas.findRegion("widgetSlider8Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widgetSlider8Down"), 0, 0, 100, 74));

		upRegions.add(new TextureRegion(atlas.findRegion("widgetSlider9Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widgetSlider9Down"), 0, 0, 100, 74));

		upRegions.add(new TextureRegion(atlas.findRegion("widgetSlider10Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widgetSlider10Down"), 0, 0, 100, 74));

		upRegions.add(new TextureRegion(atlas.findRegion("widgetSlider11Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widgetSlider11Down"), 0, 0, 100, 74));

		upRegions.add(new TextureRegion(atlas.findRegion("widgetSlider12Up"), 0, 0, 100, 74));
		downRegions.add(new TextureRegion(atlas.findRegion("widgetSlider12Down"), 0, 0, 100, 74));
	}

    // Block palette: builds the block and sub-block selector images and their texture
    // regions, and reacts to clicks by setting the editor state.

    Button.ButtonStyle toolButtonStyle;
    private Vector2 panelPosition;
    Button.ButtonStyle panelButtonStyle;
    private Vector2 hiddenPosition;
    Button.ButtonStyle toggleButtonStyle;
    private Vector2 shownPosition;
    private Vector2 startPosition;
    private Vector2 targetPosition;

    /**
     * Binds the eight block selector images by fixed position: index 0..7 in blockImages must
     * match index 0..7 in blockDownFrames and the BlockType order used below, so both arrays need
     * at least eight entries or get() throws.
     */
    private void setupBlockListeners(int blockCols) {
        layoutImageRows(blockCols);

        // Images are made touchable explicitly before their listener is attached, since a
        // ClickListener only fires on actors that accept touch.
        blockImages.get(0).setTouchable(Touchable.enabled);
        blockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clearing first puts every image back to its up frame, so after the click exactly
                // one block shows the down frame.
                resetBlockImages();

                // The four MUX/DMUX selectors set both the block type and the add-bar state, which
                // picks the bit or word variant that the add button acts on.
                LandSpace.currentBlockType = LandSpace.BlockType.MUX_BIT;
                LandSpace.addBarPlusState = LandSpace.AddBarPlusType.MUX_B;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add MUX (multiplexer)");

                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));

                // MUX and DMUX go through the add button animation and leave currentEditorState
                // untouched, unlike the bit selector and BCD entries, which switch straight to
                // ADD.
                animateAddButton();
            }
        });

        blockImages.get(1).setTouchable(Touchable.enabled);
        blockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();

                LandSpace.currentBlockType = LandSpace.BlockType.MUX_WORD;
                // Word variant of the multiplexer; the status text is the same as for index 0,
                // only the add-bar state tells bit from word apart.
                LandSpace.addBarPlusState = AddBarPlusType.MUX_W;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add MUX (multiplexer)");

                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));

                animateAddButton();
            }
        });

        blockImages.get(2).setTouchable(Touchable.enabled);
        blockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();

                LandSpace.currentBlockType = BlockType.DMUX_BIT;
                LandSpace.addBarPlusState = AddBarPlusType.DEMUX_B;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add DMUX (demultiplexer)");

                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));

                animateAddButton();
            }
        });

        blockImages.get(3).setTouchable(Touchable.enabled);
        blockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();

                LandSpace.currentBlockType = LandSpace.BlockType.DMUX_WORD;
                LandSpace.addBarPlusState = AddBarPlusType.DEMUX_W;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add DMUX (demultiplexer)");

                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));

                animateAddButton();
            }
        });

        blockImages.get(4).setTouchable(Touchable.enabled);
        blockImages.get(4).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();

                LandSpace.currentBlockType = LandSpace.BlockType.DECODER;
                LandSpace.addBarPlusState = AddBarPlusType.DECODER;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add DECODER");

                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));

                animateAddButton();
            }
        });

        blockImages.get(5).setTouchable(Touchable.enabled);
        blockImages.get(5).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();

                LandSpace.currentBlockType = LandSpace.BlockType.PRI_ENCODER;
                LandSpace.addBarPlusState = AddBarPlusType.P_ENCODER;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add PRIORITY ENCODER");

                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));

                animateAddButton();
            }
        });

        blockImages.get(6).setTouchable(Touchable.enabled);
        blockImages.get(6).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The bit selector and BCD entries set no add-bar state, so addBarPlusState keeps
                // whatever an earlier selection left in it.
                resetBlockImages();

                currentEditorState = EditorState.ADD;

                LandSpace.currentBlockType = LandSpace.BlockType.BIT_SELECTOR;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add BIT SELECTOR");

                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));

                // The state has to be applied before the palette animates, so the editor is
                // already in ADD mode when the panel moves.
                refreshBlockPalette();
                animatePalette();
            }
        });

        blockImages.get(7).setTouchable(Touchable.enabled);
        blockImages.get(7).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();

                currentEditorState = EditorState.ADD;

                currentBlockType = BlockType.BCD_2_SEGMENT;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add BCD TO SEVEN SEGMENT");

                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));

                refreshBlockPalette();
                animatePalette();
            }
        });

        // default depressed block
        switch (currentBlockType) {
            case MUX_BIT:
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                break;
            case MUX_WORD:
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                break;
            case DMUX_BIT:
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                break;
            case DMUX_WORD:
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                break;
            case DECODER:
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                break;
            case PRI_ENCODER:
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                break;
            case BIT_SELECTOR:
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                break;
            case BCD_2_SEGMENT:
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                break;
        }
    }

    /**
     * Fills upRegions and downRegions with five gauge frames, index 0..4 for gauge sizes 8 to 12,
     * each cut as a 100 by 74 region from the top-left of its atlas entry. This replaces any
     * regions loaded before.
     */
    private void loadGaugeRegions() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge8Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge8Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge9Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge9Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge10Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge10Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge11Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge11Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge12Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("widgetVGauge12Down"), 0, 0, 100, 74));
    }

    private void setupBusWidthButtons() {
        // The sub-block row always has three entries, one each for widths 4, 8 and 16, and uses
        // the regions that loadWordBitRegions leaves in upRegions and downRegions.
        layoutBottomBlockImages(3);

        subBlockImages.get(0).setTouchable(Touchable.enabled);
        subBlockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the sub-block row is cleared here; the block row above keeps its selection.
                resetEditorSelection();

                LandSpace.currentEditorState = EditorState.ADD;

                statusLabel2.setStyle(statusLabelStyle);

                // The same three images serve both bit-to-word and word-to-bit. Which one applies
                // comes from the add-bar state set earlier; for any other state the block and
                // sub-block types stay unchanged and the status text is not updated, but the image
                // still shows pressed and ADD is applied.
                switch (LandSpace.addBarPlusState) {
                    case B2W:
                        LandSpace.currentBlockType = LandSpace.BlockType.B2W;
                        LandSpace.currentSubBlockType = SubBlockType.B2W_4;
                        statusLabel2.setText("Add BIT TO WORD");
                        break;
                    case W2B:
                        LandSpace.currentBlockType = LandSpace.BlockType.W2B;
                        LandSpace.currentSubBlockType = SubBlockType.W2B_4;
                        statusLabel2.setText("Add WORD TO BIT");
                        break;
                }

                // Down frame index 0 is the 4-wide variant; the index must match the position of
                // the image in subBlockImages.
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));

                refreshBlockPalette();
            }
        });

        subBlockImages.get(1).setTouchable(Touchable.enabled);
        subBlockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetEditorSelection();

                LandSpace.currentEditorState = EditorState.ADD;

                statusLabel2.setStyle(statusLabelStyle);

                switch (LandSpace.addBarPlusState) {
                    case B2W:
                        LandSpace.currentBlockType = LandSpace.BlockType.B2W;
                        LandSpace.currentSubBlockType = SubBlockType.B2W_8;
                        statusLabel2.setText("Add BIT TO WORD");
                        break;
                    case W2B:
                        LandSpace.currentBlockType = LandSpace.BlockType.W2B;
                        LandSpace.currentSubBlockType = SubBlockType.W2B_8;
                        statusLabel2.setText("Add WORD TO BIT");
                        break;
                }

                // Index 1 is the 8-wide variant.
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));

                refreshBlockPalette();
            }
        });

        subBlockImages.get(2).setTouchable(Touchable.enabled);
        subBlockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetEditorSelection();

                LandSpace.currentEditorState = EditorState.ADD;

                statusLabel2.setStyle(statusLabelStyle);

                switch (LandSpace.addBarPlusState) {
                    case B2W:
                        LandSpace.currentBlockType = LandSpace.BlockType.B2W;
                        LandSpace.currentSubBlockType = SubBlockType.B2W_16;
                        statusLabel2.setText("Add BIT TO WORD");
                        break;
                    case W2B:
                        LandSpace.currentBlockType = LandSpace.BlockType.W2B;
                        LandSpace.currentSubBlockType = SubBlockType.W2B_16;
                        statusLabel2.setText("Add WORD TO BIT");
                        break;
                }

                // Index 2 is the 16-wide variant.
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));

                refreshBlockPalette();
            }
        });

        // default depressed block
        switch (LandSpace.currentSubBlockType) {
            case B2W_4:
            case W2B_4:
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                break;
            case B2W_8:
            case W2B_8:
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                break;
            case B2W_16:
            case W2B_16:
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
                break;
        }
    }

    /**
     * Loads three word/bit frames for widths 4, 8 and 16. It overwrites the same upRegions and
     * downRegions fields as loadGaugeRegions, so whichever ran last decides what the sub-block
     * images show, and the gauge set only fits its first three slots here.
     */
    private void loadWordBitRegions() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("w2b4Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("w2b4Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("w2b8Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("w2b8Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.findRegion("w2b16Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.findRegion("w2b16Down"), 0, 0, 100, 74));
    }

    /*
     * Palette of counter sizes. Image index i stands for a counter of size i + 2, so index 0 is
     * COUNT_B2/COUNT_W2 and index 14 is COUNT_B16/COUNT_W16. This mapping has to stay the same in the
     * click handlers and in the final switch that marks the current size.
     */


    Button.ButtonStyle pressedButtonStyle;
    Button.ButtonStyle checkedButtonStyle;

    private Image paletteImage;

    private Vector2 position;



    // Wires the counter size buttons to the editor state and highlights the current selection.
    private void setupCounterButtons() {

                // Lays out 15 images before any of them is looked up. Every get(0) to get(14)
                // below relies on subBlockImages holding at least 15 entries, and downRegions
                // needs the same. If this count drops below 15, the later lookups go out of range.
                layoutBottomBlockImages(15);
                // An image only receives clicks once it is touchable, so the listener added next
                // has no effect without this line.
                subBlockImages.get(0).setTouchable(Touchable.enabled);
                subBlockImages.get(0).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Selection is reset first and the down drawable is set last in the
                        // handler. Whatever resetEditorSelection changes, the clicked image ends
                        // up with its down region.
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        // Only the two counter modes choose a block. With any other
                        // addBarPlusState, the editor still switches to ADD and restyles the
                        // label, but currentBlockType, currentSubBlockType and the label text stay
                        // as they were.
                        switch (addBarPlusState) {
                            // Bit counter of size 2, the smallest this palette offers.
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B2;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W2;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        // Marks this image as pressed by using the down region at the same index
                        // as the image.
                        subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                        // Refreshes the palette after the selection and the drawable are set, so
                        // the refresh sees the new choice.
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(1).setTouchable(Touchable.enabled);
                // Same steps as index 0, for size 3. Each handler differs only in its index and
                // the size constant, and each index must pair with size index + 2.
                subBlockImages.get(1).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B3;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W3;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(2).setTouchable(Touchable.enabled);
                // Size 4, index 2.
                subBlockImages.get(2).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B4;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W4;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(3).setTouchable(Touchable.enabled);
                // Size 5, index 3.
                subBlockImages.get(3).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B5;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W5;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(4).setTouchable(Touchable.enabled);
                // Size 6, index 4.
                subBlockImages.get(4).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B6;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W6;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(4).setDrawable(new TextureRegionDrawable(downRegions.get(4)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(5).setTouchable(Touchable.enabled);
                // Size 7, index 5.
                subBlockImages.get(5).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B7;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W7;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(5).setDrawable(new TextureRegionDrawable(downRegions.get(5)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(6).setTouchable(Touchable.enabled);
                // Size 8, index 6.
                subBlockImages.get(6).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B8;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W8;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(6).setDrawable(new TextureRegionDrawable(downRegions.get(6)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(7).setTouchable(Touchable.enabled);
                // Size 9, index 7.
                subBlockImages.get(7).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B9;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W9;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(7).setDrawable(new TextureRegionDrawable(downRegions.get(7)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(8).setTouchable(Touchable.enabled);
                // Size 10, index 8.
                subBlockImages.get(8).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B10;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W10;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(8).setDrawable(new TextureRegionDrawable(downRegions.get(8)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(9).setTouchable(Touchable.enabled);
                // Size 11, index 9.
                subBlockImages.get(9).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B11;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W11;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(9).setDrawable(new TextureRegionDrawable(downRegions.get(9)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(10).setTouchable(Touchable.enabled);
                // Size 12, index 10.
                subBlockImages.get(10).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B12;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W12;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(10).setDrawable(new TextureRegionDrawable(downRegions.get(10)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(11).setTouchable(Touchable.enabled);
                // Size 13, index 11.
                subBlockImages.get(11).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B13;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W13;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(11).setDrawable(new TextureRegionDrawable(downRegions.get(11)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(12).setTouchable(Touchable.enabled);
                // Size 14, index 12.
                subBlockImages.get(12).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B14;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W14;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(12).setDrawable(new TextureRegionDrawable(downRegions.get(12)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(13).setTouchable(Touchable.enabled);
                // Size 15, index 13.
                subBlockImages.get(13).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B15;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W15;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(13).setDrawable(new TextureRegionDrawable(downRegions.get(13)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(14).setTouchable(Touchable.enabled);
                // Size 16, index 14, the last image the layout call creates and the largest size
                // offered.
                subBlockImages.get(14).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B16;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W16;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(14).setDrawable(new TextureRegionDrawable(downRegions.get(14)));
                        refreshBlockPalette();

                    }
                });

                // Marks the image for the size that is already selected, so the palette shows the
                // earlier choice when it is built. Bit and word variants of one size share an
                // image. If the current sub block is not a counter size, no image is marked. A
                // null currentSubBlockType makes this enum switch throw a NullPointerException.
                switch (currentSubBlockType) {
                    // Same index rule as the handlers: size 2 maps to index 0.
                    case COUNT_B2:
                    case COUNT_W2:
                        subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                        break;
                    case COUNT_B3:
                    case COUNT_W3:
                        subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                        break;
                    case COUNT_B4:
                    case COUNT_W4:
                        subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
                        break;
                    case COUNT_B5:
                    case COUNT_W5:
                        subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
                        break;
                    case COUNT_B6:
                    case COUNT_W6:
                        subBlockImages.get(4).setDrawable(new TextureRegionDrawable(downRegions.get(4)));
                        break;
                    case COUNT_B7:
                    case COUNT_W7:
                        subBlockImages.get(5).setDrawable(new TextureRegionDrawable(downRegions.get(5)));
                        break;
                    case COUNT_B8:
                    case COUNT_W8:
                        subBlockImages.get(6).setDrawable(new TextureRegionDrawable(downRegions.get(6)));
                        break;
                    case COUNT_B9:
                    case COUNT_W9:
                        subBlockImages.get(7).setDrawable(new TextureRegionDrawable(downRegions.get(7)));
                        break;
                    case COUNT_B10:
                    case COUNT_W10:
                        subBlockImages.get(8).setDrawable(new TextureRegionDrawable(downRegions.get(8)));
                        break;
                    case COUNT_B11:
                    case COUNT_W11:
                        subBlockImages.get(9).setDrawable(new TextureRegionDrawable(downRegions.get(9)));
                        break;
                    case COUNT_B12:
                    case COUNT_W12:
                        subBlockImages.get(10).setDrawable(new TextureRegionDrawable(downRegions.get(10)));
                        break;
                    case COUNT_B13:
                    case COUNT_W13:
                        subBlockImages.get(11).setDrawable(new TextureRegionDrawable(downRegions.get(11)));
                        break;
                    case COUNT_B14:
                    case COUNT_W14:
                        subBlockImages.get(12).setDrawable(new TextureRegionDrawable(downRegions.get(12)));
                        break;
                    case COUNT_B15:
                    case COUNT_W15:
                        subBlockImages.get(13).setDrawable(new TextureRegionDrawable(downRegions.get(13)));
                        break;
                    case COUNT_B16:
                    case COUNT_W16:
                        subBlockImages.get(14).setDrawable(new TextureRegionDrawable(downRegions.get(14)));
                        break;
                }
            }

    /*
     * Palette of placeable blocks. Each load method fills blockRegions and blockDownFrames in the same
     * order, and the listeners below use those positions as block indices.
     */

    Button.ButtonStyle buttonStyleD;
    Button.ButtonStyle buttonStyleE;
    private Vector2 buttonPosD;

    private void loadWidgetButtons() {
        // Replaces both arrays, so any frames loaded earlier are dropped. Each add pair below
        // keeps the up and down frame of one widget at the same index.
        blockRegions = new Array<TextureRegion>();
        blockDownFrames = new Array<TextureRegion>();
        // Every frame is a 100 by 74 area taken from the origin of its atlas entry. All palette
        // cells rely on this common size.
        blockRegions.add(new TextureRegion(atlas.findRegion("widgetBtnUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetBtnDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetSwitchUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetSwitchDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetLightUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetLightDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetPBtnUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetPBtnDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetPSwitchUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetPSwitchDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetPLightUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetPLightDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetSelectorUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetSelectorDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetCGaugeUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetCGaugeDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widget7SegmentUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widget7SegmentDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widget14SegmentUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widget14SegmentDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("hexDisplayUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("hexDisplayDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("hexInputUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("hexInputDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widget7DACUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widget7DACDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widget7InputUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widget7InputDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetSliderUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetSliderDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("widgetVGaugeUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("widgetVGaugeDown"), 0, 0, 100, 74));
    }

    private void buildSubCircuitButtons() {
        // With no sub-circuit data, nothing is laid out and no table gets a listener.
        if (subCircuitData.size > 0) {
            layoutSubCircuitLabels(blockRegions.size);
            // The loop runs over the loaded regions, but only indices below subCircuitData.size
            // get a listener. For example, with 13 regions and 4 sub-circuits, tables 0 to 3
            // become clickable and tables 4 to 12 do not.
            for (int x = 0; x < blockRegions.size; x++) {
                if (x < subCircuitData.size) {

                        // Enabled explicitly so the table receives clicks. An actor that is not
                        // touchable gets no input events.
                        addBarTables.get(x).setTouchable(Touchable.enabled);
                        // The table's name carries its sub-circuit index for the listener
                        addBarTables.get(x).setName("" + x);
                        addBarTables.get(x).addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent actor, float x, float y) {
                                // This parses the table name set above. Any non-numeric name on
                                // these tables would make Integer.valueOf throw here.
                                int test = Integer.valueOf(actor.getListenerActor().getName());
                                // A click does nothing unless the entry is visible and has an
                                // offset. No state changes and no feedback are given otherwise.
                                if (subCircuitData.get(test).isVisible()) {
                                    if (subCircuitData.get(test).hasOffset()) {
                                        clearSelection();
                                        // pageIndex is set before it is used below to pick the
                                        // table, the down frame and the status text. Those three
                                        // must all refer to the same index.
                                        pageIndex = test;
                                        // The shared label counter is given the chosen sub-circuit
                                        // index before the ADD state is entered.
                                        com.dravavel.digitalcircuitsimulator.Tools.LabelPlacement.setCounter(pageIndex);
                                        currentEditorState = LandSpace.EditorState.ADD;
                                        currentBlockType = LandSpace.BlockType.SUB_CIRCUIT;

                                        statusLabel2.setStyle(statusLabelStyle);
                                        // The status text uses the sub-circuit's own name, in the
                                        // same "Add ..." form as the built-in blocks.
                                        statusLabel2.setText("Add " + subCircuitData.get(pageIndex).getName());

                                        // This only works if blockDownFrames has an entry at every
                                        // sub-circuit index. The loop bound of blockRegions.size
                                        // keeps the index below the region count, and the load
                                        // methods keep both arrays the same length.
                                        addBarTables.get(pageIndex).setBackground(new TextureRegionDrawable(blockDownFrames.get(pageIndex)));
                                        refreshBlockPalette();
                                        animatePalette();
                                    }

                                }
                            }
                        });

                }

            }
        }
    }

    /**
     * Terminal set of frames. It replaces the same two arrays as loadWidgetButtons, so only the
     * last set loaded is in use, and its order defines indices 0 to 11.
     */
    private void loadTerminalButtons() {
        blockRegions = new Array<TextureRegion>();
        blockDownFrames = new Array<TextureRegion>();
        blockRegions.add(new TextureRegion(atlas.findRegion("inputBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("inputBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("inputWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("inputWDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("outputBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("outputBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("outputWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("outputWDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("vccUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("vccDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("gndUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("gndDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("clockUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("clockDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("nodeBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("nodeBDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("nodeWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("nodeWDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("b2wUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("b2wDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("w2bUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("w2bDown"), 0, 0, 100, 74));

        blockRegions.add(new TextureRegion(atlas.findRegion("textUp"), 0, 0, 100, 74));
        blockDownFrames.add(new TextureRegion(atlas.findRegion("textDown"), 0, 0, 100, 74));
    }

    /**
     * Wires the ten sequential-block images. blockImages and blockDownFrames must each hold at
     * least ten entries. Index 0 to 9 maps to SR_L, D_L, D_FF, JK_FF, SR_FF, T_FF, COUNTER_BIT,
     * COUNTER_WORD, RAM and ROM.
     */
    private void buildSequentialButtons(int cellCount) {
        layoutTopBlockImages(cellCount);
        // Images are made touchable before the listener is added, because an Image does not take
        // clicks by default.
        blockImages.get(0).setTouchable(Touchable.enabled);
        blockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.SR_L;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SR_LA (set/reset latch)");
                // The pressed frame is applied after clearSelection, so it is the last drawable
                // set on this entry during the click.
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                refreshBlockPalette();
                animatePalette();
            }
        });

        blockImages.get(1).setTouchable(Touchable.enabled);
        blockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.D_L;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add D_LA (d latch)");
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                refreshBlockPalette();
                animatePalette();
            }
        });

        blockImages.get(2).setTouchable(Touchable.enabled);
        blockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.D_FF;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add D_FF (d flip flop)");
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
               refreshBlockPalette();
                animatePalette();


            }
        });

        blockImages.get(3).setTouchable(Touchable.enabled);
        blockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.JK_FF;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add JK_FF (j-k flip flop)");
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
               refreshBlockPalette();
                animatePalette();
            }
        });

        blockImages.get(4).setTouchable(Touchable.enabled);
        blockImages.get(4).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.SR_FF;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SR_FF (set/reset flip flop)");
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
               refreshBlockPalette();
                animatePalette();
            }
        });

        blockImages.get(5).setTouchable(Touchable.enabled);
        blockImages.get(5).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.T_FF;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add T_FF (t flip flop)");
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
               refreshBlockPalette();
                animatePalette();

            }
        });

        // Counters need extra options, so they open the add bar instead of entering ADD mode directly
        blockImages.get(6).setTouchable(Touchable.enabled);
        blockImages.get(6).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                // No editor state is set here. Unlike the other entries, ADD mode is not entered,
                // and the add bar is animated in place of updateToolbar and animatePalette.
                currentBlockType = LandSpace.BlockType.COUNTER_BIT;
                // The add-bar kind matches the block type, so the bar knows which counter variant
                // it is configuring.
                addBarPlusState = LandSpace.AddBarPlusType.COUNTER_BIT;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add COUNTER");
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
               animateAddButton();
            }
        });

        blockImages.get(7).setTouchable(Touchable.enabled);
        blockImages.get(7).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentBlockType = LandSpace.BlockType.COUNTER_WORD;
                // This is the word-width counterpart of index 6. It shares the "Add COUNTER"
                // status text, so only currentBlockType and addBarPlusState tell the two apart.
                addBarPlusState = LandSpace.AddBarPlusType.COUNTER_WORD;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add COUNTER");
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
               animateAddButton();
            }
        });

        blockImages.get(8).setTouchable(Touchable.enabled);
        blockImages.get(8).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.RAM;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add RAM");
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
               refreshBlockPalette();
                animatePalette();

            }
        });

        blockImages.get(9).setTouchable(Touchable.enabled);
        blockImages.get(9).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                // This is the same enum as LandSpace.BlockType elsewhere, here reached through the
                // inherited name.
                currentBlockType = BlockType.ROM;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add ROM");
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
               refreshBlockPalette();
                animatePalette();
            }
        });

        // Show the currently chosen block as pressed
        switch (currentBlockType) {
            case SR_L:
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                break;
            case D_L:
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                break;
            case D_FF:
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                break;
            case JK_FF:
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                break;
            case SR_FF:
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                break;
            case T_FF:
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                break;
            // The case order differs from the index order. Each case must still press image 7 for
            // COUNTER_WORD.
            case COUNTER_WORD:
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                break;
            case COUNTER_BIT:
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                break;
            case RAM:
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
                break;
            case ROM:
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
                // Any other block type, such as a widget, terminal or sub-circuit, leaves every
                // image in this palette unpressed.
                break;
        }
    }

    /*
     * Block palette for the editor. Each image at index i selects one BlockType and swaps in the
     * pressed frame at the same index of blockDownFrames.
     */

    private Vector2 buttonPosF;
    private Vector2 buttonPosE;

    /**
     * Rebuilds both lists from empty, so calling this again replaces, rather than appends to, any
     * frames already loaded, including ones from loadXnorWFrames. Up and down frames are added in
     * pairs, so index i in upRegions matches index i in downRegions (0 is the 2 variant, 1 is the
     * 3 variant).
     */
    private void loadXnorBFrames() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        // Each region is cut at 0,0 with size 100x74, so only that top-left area of the source is
        // used, whatever its full size.
        TextureRegion upRegion1 = new TextureRegion(atlas.findRegion("xnor2BUp"), 0, 0, 100, 74);
        TextureRegion downRegion1 = new TextureRegion(atlas.findRegion("xnor2BDown"), 0, 0, 100, 74);
        upRegions.add(upRegion1);
        downRegions.add(downRegion1);

        TextureRegion upRegion2 = new TextureRegion(atlas.findRegion("xnor3BUp"), 0, 0, 100, 74);
        TextureRegion downRegion2 = new TextureRegion(atlas.findRegion("xnor3BDown"), 0, 0, 100, 74);
        upRegions.add(upRegion2);
        downRegions.add(downRegion2);
    }
    /**
     * ROW_HEIGHT is only passed on to layoutTopBlockImages. This method then wires one click
     * listener per palette slot, indexes 0 to 15, and marks the slot for the current block type.
     */
    private void initBlockPalette(final int ROW_HEIGHT) {
        // The images must exist before listeners are attached. Every get(i) below relies on
        // layoutTopBlockImages having filled blockImages with at least 16 entries.
        layoutTopBlockImages(ROW_HEIGHT);

        // BUTTON
        blockImages.get(0).setTouchable(Touchable.enabled);
        blockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // clearSelection comes first so that the down frame set a few lines below is not
                // undone by the reset. The other listeners keep the same order.
                clearSelection();

                // Direct-add entries switch the editor into ADD mode at once and refresh the
                // background before animating the palette.
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.BUTTON;

                // The style is set again on every click, so the label always ends up with
                // statusLabelStyle whatever style it had before.
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add BUTTON");

                // Index 0 is used both for the image and for its down frame. blockImages and
                // blockDownFrames must therefore stay in the same order, or the wrong icon shows
                // as pressed.
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));

                refreshBlockPalette();

                animatePalette();
            }
        });

        // SWITCH
        blockImages.get(1).setTouchable(Touchable.enabled);
        blockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.SWITCH;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SWITCH");

                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // LIGHT
        blockImages.get(2).setTouchable(Touchable.enabled);
        blockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.LIGHT;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add LIGHT");

                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // BUTTON_PANEL
        blockImages.get(3).setTouchable(Touchable.enabled);
        blockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.BUTTON_PANEL;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add PANEL BUTTON");

                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // SWITCH_PANEL
        blockImages.get(4).setTouchable(Touchable.enabled);
        blockImages.get(4).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.SWITCH_PANEL;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add PANEL SWITCH");

                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // LIGHT_PANEL
        blockImages.get(5).setTouchable(Touchable.enabled);
        blockImages.get(5).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.LIGHT_PANEL;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add PANEL LIGHT");

                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // SELECTOR
        blockImages.get(6).setTouchable(Touchable.enabled);
        blockImages.get(6).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.SELECTOR;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SELECTOR");

                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // C_GAUGE
        blockImages.get(7).setTouchable(Touchable.enabled);
        blockImages.get(7).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.C_GAUGE;
                // Unlike the direct-add entries, this one leaves currentEditorState as it was and
                // records the choice in addBarPlusState. It then calls animateAddButton instead of
                // refreshBackground and animatePalette, so placement goes through a second step.
                addBarPlusState = AddBarPlusType.C_GAUGE;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add C GAUGE (DAC)");

                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));

                animateAddButton();
            }
        });
        // SEVEN_SEG
        blockImages.get(8).setTouchable(Touchable.enabled);
        blockImages.get(8).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.SEVEN_SEG;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add 7 SEGMENT");

                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // FOURTEEN_SEG
        blockImages.get(9).setTouchable(Touchable.enabled);
        blockImages.get(9).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.FOURTEEN_SEG;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add 14 SEGMENT");

                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // HEX_DISPLAY
        blockImages.get(10).setTouchable(Touchable.enabled);
        blockImages.get(10).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.HEX_DISPLAY;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add HEX DISPLAY");

                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // HEX_INPUT
        blockImages.get(11).setTouchable(Touchable.enabled);
        blockImages.get(11).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.HEX_INPUT;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add HEX INPUT");

                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));

                refreshBlockPalette();

                animatePalette();
            }
        });
        // SEVEN_SEG_DAC
        blockImages.get(12).setTouchable(Touchable.enabled);
        blockImages.get(12).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.SEVEN_SEG_DAC;
                // Same two-step path as C_GAUGE: currentEditorState is not changed here, and
                // addBarPlusState chooses the follow-up. Changing the block type without this
                // field would leave the follow-up step pointing at the previous kind.
                addBarPlusState = AddBarPlusType.SEVEN_DISPLAY;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add 7 SEGMENT (DAC)");

                blockImages.get(12).setDrawable(new TextureRegionDrawable(blockDownFrames.get(12)));

                animateAddButton();
            }
        });
        // SEVEN_INPUT_ADC
        blockImages.get(13).setTouchable(Touchable.enabled);
        blockImages.get(13).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.SEVEN_INPUT_ADC;
                // Two-step entry: the block type and addBarPlusState must be set together, and
                // currentEditorState is left untouched.
                addBarPlusState = AddBarPlusType.SEVEN_INPUT_DISPLAY;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");

                blockImages.get(13).setDrawable(new TextureRegionDrawable(blockDownFrames.get(13)));

                animateAddButton();
            }
        });
        // SLIDER
        blockImages.get(14).setTouchable(Touchable.enabled);
        blockImages.get(14).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.SLIDER;
                // Two-step entry like the gauges and the DAC/ADC displays; there is no
                // refreshBackground call on this path.
                addBarPlusState = AddBarPlusType.SLIDER;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SLIDER");

                blockImages.get(14).setDrawable(new TextureRegionDrawable(blockDownFrames.get(14)));

                animateAddButton();
            }
        });
        // V_GAUGE
        blockImages.get(15).setTouchable(Touchable.enabled);
        blockImages.get(15).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.V_GAUGE;
                // Last two-step entry. Index 15 is the highest index used, so blockImages and
                // blockDownFrames must each hold at least 16 items, or get(15) throws.
                addBarPlusState = AddBarPlusType.V_GAUGE;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add V GAUGE (DAC)");

                blockImages.get(15).setDrawable(new TextureRegionDrawable(blockDownFrames.get(15)));

                animateAddButton();
            }
        });

        //set initial image from LandSpace variable

        switch (currentBlockType) {
            case BUTTON: blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                break;
            case SWITCH: blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                break;
            case LIGHT: blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                break;
            case BUTTON_PANEL: blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                break;
            case SWITCH_PANEL: blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                break;
            case LIGHT_PANEL: blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                break;
            case SELECTOR: blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                break;
            case C_GAUGE: blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                break;
            case SEVEN_SEG: blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
                break;
            case FOURTEEN_SEG: blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
                break;
            case HEX_DISPLAY: blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));
                break;
            case HEX_INPUT: blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));
                break;
            case SEVEN_SEG_DAC: blockImages.get(12).setDrawable(new TextureRegionDrawable(blockDownFrames.get(12)));
                break;
            case SEVEN_INPUT_ADC: blockImages.get(13).setDrawable(new TextureRegionDrawable(blockDownFrames.get(13)));
                break;
            case SLIDER: blockImages.get(14).setDrawable(new TextureRegionDrawable(blockDownFrames.get(14)));
                break;
            case V_GAUGE: blockImages.get(15).setDrawable(new TextureRegionDrawable(blockDownFrames.get(15)));
                break;
            default:
                break;
        }
    }

    /**
     * Counterpart of loadXnorBFrames with the W names. Both write to the same upRegions and
     * downRegions fields, so whichever runs last wins.
     */
    private void loadXnorWFrames() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        TextureRegion upRegion1 = new TextureRegion(atlas.findRegion("xnor2WUp"), 0, 0, 100, 74);
        TextureRegion downRegion1 = new TextureRegion(atlas.findRegion("xnor2WDown"), 0, 0, 100, 74);
        upRegions.add(upRegion1);
        downRegions.add(downRegion1);

        TextureRegion upRegion2 = new TextureRegion(atlas.findRegion("xnor3WUp"), 0, 0, 100, 74);
        TextureRegion downRegion2 = new TextureRegion(atlas.findRegion("xnor3WDown"), 0, 0, 100, 74);
        upRegions.add(upRegion2);
        downRegions.add(downRegion2);
    }

    private Vector2 buttonPosV;
    private Vector2 buttonPosG;


    Button.ButtonStyle buttonStyle;
    Button.ButtonStyle buttonStyleG;

    /**
     * Wires the five bottom sub-block images to the add-mode selection. Image index i selects the
     * sub-block variant with suffix i + 8, and the block family comes from addBarPlusState. For
     * example, image 2 with addBarPlusState SLIDER selects SLIDER10.
     */
    private void setupDisplayButtons() {
        // The listeners below read subBlockImages at indices 0 to 4, so this layout must leave at
        // least five images in that array before they run.
        layoutBottomBlockImages(5);

        subBlockImages.get(0).setTouchable(Touchable.enabled);

        // Every listener follows the same order. It clears the previous selection, switches the
        // editor to ADD, sets the type pair and label text, shows this image pressed, then
        // refreshes. Keep new cases in that order so the pressed image is set after the clear.
        subBlockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // This runs before the new types are assigned, so nothing done while clearing can
                // overwrite them.
                clearSelection();

                // These are static fields on LandSpace, so the choice made here is visible to
                // every LandSpace instance, not only this palette.
                LandSpace.currentEditorState = LandSpace.EditorState.ADD;
                // The style is reapplied on every click so the label always uses statusLabelStyle
                // while in add mode, whatever style it had before.
                statusLabel2.setStyle(statusLabelStyle);

                // If addBarPlusState matches none of these cases, the editor is still put in ADD.
                // The block and sub-block types keep their old values and the label text is left
                // unchanged.
                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        // The block type and sub-block type are set as a pair. The sub-block
                        // suffix (8 here) must match the image index (0 here), or the pressed
                        // image restored at the end of setupBlockButtons will not line up with the
                        // selection.
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY8;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT8;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER8;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE8;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE8;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;
                }
                // downRegions is indexed in parallel with subBlockImages, so index 0 here must
                // stay the region for image 0.
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                // Called last so the refresh sees the state and pressed image set above.
                BlockPalette.this.refreshBlockPalette();
            }
        });

        subBlockImages.get(1).setTouchable(Touchable.enabled);

        subBlockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                clearSelection();

                LandSpace.currentEditorState = LandSpace.EditorState.ADD;

                statusLabel2.setStyle(statusLabelStyle);

                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        // Image 1 maps to suffix 9 for every block family.
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY9;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT9;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER9;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE9;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE9;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;
                }

                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                BlockPalette.this.refreshBlockPalette();
            }
        });

        subBlockImages.get(2).setTouchable(Touchable.enabled);

        subBlockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                clearSelection();
                
                LandSpace.currentEditorState = EditorState.ADD;
                statusLabel2.setStyle(statusLabelStyle);

                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        // Image 2 maps to suffix 10 for every block family.
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY10;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT10;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER10;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE10;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE10;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;
                }

                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
                BlockPalette.this.refreshBlockPalette();
            }
        });

        subBlockImages.get(3).setTouchable(Touchable.enabled);

        subBlockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                clearSelection();
                
                LandSpace.currentEditorState = EditorState.ADD;
                statusLabel2.setStyle(statusLabelStyle);

                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        // Image 3 maps to suffix 11 for every block family.
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY11;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT11;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER11;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE11;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE11;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;
                }

                subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
                BlockPalette.this.refreshBlockPalette();
            }
        });

        subBlockImages.get(4).setTouchable(Touchable.enabled);

        subBlockImages.get(4).addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                clearSelection();
                
                LandSpace.currentEditorState = EditorState.ADD;
                statusLabel2.setStyle(statusLabelStyle);

                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        // Image 4 maps to suffix 12 for every block family.
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY12;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT12;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER12;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE12;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE12;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;

                }

                subBlockImages.get(4).setDrawable(new TextureRegionDrawable(downRegions.get(4)));
                BlockPalette.this.refreshBlockPalette();
            }
        });

        // Show the pressed image for the sub-block that is currently selected
        switch (currentSubBlockType) {

            // Each group lists the five families that share one suffix, and that suffix picks the
            // image index. Suffix 8 maps to index 0, through suffix 12 mapping to index 4. A
            // sub-block type outside these groups marks no image as pressed.
            case S_DISPLAY8:
            case S_INPUT8:
            case SLIDER8:
            case V_GAUGE8:
            case C_GAUGE8:
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                break;

            case S_DISPLAY9:
            case S_INPUT9:
            case SLIDER9:
            case V_GAUGE9:
            case C_GAUGE9:
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                break;

            case S_DISPLAY10:
            case S_INPUT10:
            case SLIDER10:
            case V_GAUGE10:
            case C_GAUGE10:
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
                break;

            case S_DISPLAY11:
            case S_INPUT11:
            case SLIDER11:
            case V_GAUGE11:
            case C_GAUGE11:
                subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
                break;

            case S_DISPLAY12:
            case S_INPUT12:
            case SLIDER12:
            case V_GAUGE12:
            case C_GAUGE12:
                subBlockImages.get(4).setDrawable(new TextureRegionDrawable(downRegions.get(4)));
                break;

        }
    }

    /**
     * Wires the four size images of the mux, demux, decoder and encoder families to the add-mode
     * selection. Image i picks size 2, 4, 8 or 16, and the family comes from addBarPlusState; the
     * four sizes of a family are consecutive SubBlockType values, smallest first.
     */
    private void setupMuxButtons() {
        layoutBottomBlockImages(4);

        for (int i = 0; i < 4; i++) {
            final int index = i;
            subBlockImages.get(index).setTouchable(Touchable.enabled);
            subBlockImages.get(index).addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    resetEditorSelection();
                    currentEditorState = EditorState.ADD;
                    statusLabel2.setStyle(statusLabelStyle);
                    switch (addBarPlusState) {
                        case MUX_B:
                            currentBlockType = BlockType.MUX_BIT;
                            currentSubBlockType = SubBlockType.values()[SubBlockType.MUX_B2.ordinal() + index];
                            statusLabel2.setText("Add MUX (multiplexer)");
                            break;
                        case MUX_W:
                            currentBlockType = BlockType.MUX_WORD;
                            currentSubBlockType = SubBlockType.values()[SubBlockType.MUX_W2.ordinal() + index];
                            statusLabel2.setText("Add MUX (multiplexer)");
                            break;
                        case DEMUX_B:
                            currentBlockType = BlockType.DMUX_BIT;
                            currentSubBlockType = SubBlockType.values()[SubBlockType.DEMUX_B2.ordinal() + index];
                            statusLabel2.setText("Add DMUX (demultiplexer)");
                            break;
                        case DEMUX_W:
                            currentBlockType = BlockType.DMUX_WORD;
                            currentSubBlockType = SubBlockType.values()[SubBlockType.DEMUX_W2.ordinal() + index];
                            statusLabel2.setText("Add DMUX (demultiplexer)");
                            break;
                        case DECODER:
                            currentBlockType = BlockType.DECODER;
                            currentSubBlockType = SubBlockType.values()[SubBlockType.DECO_2.ordinal() + index];
                            statusLabel2.setText("Add DECODER");
                            break;
                        case ENCODER:
                            currentBlockType = BlockType.ENCODER;
                            currentSubBlockType = SubBlockType.values()[SubBlockType.ENCO_2.ordinal() + index];
                            statusLabel2.setText("Add ENCODER");
                            break;
                        case P_ENCODER:
                            currentBlockType = BlockType.PRI_ENCODER;
                            currentSubBlockType = SubBlockType.values()[SubBlockType.PENCO_2.ordinal() + index];
                            statusLabel2.setText("Add PRIORITY ENCODER");
                            break;
                    }
                    subBlockImages.get(index).setDrawable(new TextureRegionDrawable(downRegions.get(index)));
                    refreshBlockPalette();
                }
            });
        }

        // Show the pressed image for the size that is currently selected
        switch (currentSubBlockType) {
            case MUX_B2, MUX_W2, DEMUX_B2, DEMUX_W2, DECO_2, ENCO_2, PENCO_2 ->
                    subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
            case MUX_B4, MUX_W4, DEMUX_B4, DEMUX_W4, DECO_4, ENCO_4, PENCO_4 ->
                    subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
            case MUX_B8, MUX_W8, DEMUX_B8, DEMUX_W8, DECO_8, ENCO_8, PENCO_8 ->
                    subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
            case MUX_B16, MUX_W16, DEMUX_B16, DEMUX_W16, DECO_16, ENCO_16, PENCO_16 ->
                    subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
        }
    }

    /**
     * Builds two parallel lists in which index i holds the released and pressed images of the same
     * button. Entries must always be added in up/down pairs so both lists keep the same length and
     * order.
     */
    private void loadRegions() {

        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        // Each region is cut at 100 by 74 from the top-left corner of its atlas entry. Both states
        // use the same size, so swapping drawables does not change the image's footprint.
        upRegions.add(new TextureRegion(atlas.findRegion("xor2BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("xor2BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.findRegion("xor3BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("xor3BDown"), 0, 0, 100, 74));

    }

    /*
     * Editor palette that lets the user pick which block type the next placement adds; blockImages and
     * blockDownFrames are indexed in parallel, one slot per block type.
     */


    Button.ButtonStyle activeButtonStyle;
    private Vector2 buttonPosH;

    // Makes each block image clickable; a click selects that block type and shows its pressed frame.
    private void setupBlockButtons(int i5) {
        // Lays out the images first, because the listeners below are attached to the images
        // already held in blockImages; this method reads indices 0 through 11, so both blockImages
        // and blockDownFrames must hold at least twelve entries or Array.get throws.
        layoutTopBlockImages(i5);
        blockImages.get(0).setTouchable(Touchable.enabled);
        blockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resetting first returns every image to its up frame, so at most one image shows
                // a pressed frame after the click.
                resetBlockImages();
                // Placing a simple block is a direct add: the editor switches to ADD mode here and
                // applyAddSelection runs below.
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.IN;
                statusLabel2.setStyle(statusLabelStyle);
                // IN and IN_W show the same status text, so the label alone does not tell the two
                // apart.
                statusLabel2.setText("Add INPUT");
                // Index 0 in blockDownFrames must be the pressed frame of the image at index 0;
                // the same index pairing holds for every handler below.
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        blockImages.get(1).setTouchable(Touchable.enabled);
        blockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.IN_W;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add INPUT");
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        blockImages.get(2).setTouchable(Touchable.enabled);
        blockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.OUT;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add OUTPUT");
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        blockImages.get(3).setTouchable(Touchable.enabled);
        blockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.OUT_W;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add OUTPUT");
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        blockImages.get(4).setTouchable(Touchable.enabled);
        blockImages.get(4).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.VCC;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add VCC");
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        blockImages.get(5).setTouchable(Touchable.enabled);
        blockImages.get(5).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.GND;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add GND");
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        blockImages.get(6).setTouchable(Touchable.enabled);
        blockImages.get(6).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // CLOCK does not set EditorState.ADD or call applyAddSelection. It records the
                // choice in addBarPlusState and animates the add button instead, so the block is
                // added through that button rather than directly.
                resetBlockImages();
                currentBlockType = BlockType.CLOCK;
                // addBarPlusState has to be set before animateAddButton runs, because it tells the
                // add button which extra block it stands for.
                addBarPlusState = AddBarPlusType.CLOCK;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add CLOCK");
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                animateAddButton();
            }
        });
        blockImages.get(7).setTouchable(Touchable.enabled);
        blockImages.get(7).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.NODE;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add NODE");
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        blockImages.get(8).setTouchable(Touchable.enabled);
        blockImages.get(8).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.NODE_W;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add NODE");
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        blockImages.get(9).setTouchable(Touchable.enabled);
        blockImages.get(9).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Like CLOCK, BIT TO WORD goes through addBarPlusState and the add button, and
                // leaves the editor state as it was.
                resetBlockImages();
                currentBlockType = BlockType.B2W;
                addBarPlusState = AddBarPlusType.B2W;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add BIT TO WORD");
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
                animateAddButton();
            }
        });
        blockImages.get(10).setTouchable(Touchable.enabled);
        blockImages.get(10).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Like CLOCK, WORD TO BIT goes through addBarPlusState and the add button, and
                // leaves the editor state as it was.
                resetBlockImages();
                currentBlockType = BlockType.W2B;
                addBarPlusState = AddBarPlusType.W2B;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add WORD TO BIT");
                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));
                animateAddButton();
            }
        });
        blockImages.get(11).setTouchable(Touchable.enabled);
        blockImages.get(11).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.TEXT;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add TEXT");
                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));
                refreshBlockPalette();
                animatePalette();
            }
        });
        // Show the currently selected block type as pressed.
        switch (currentBlockType) {
            case IN: {
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                break;
            }
            case IN_W: {
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                break;
            }
            case OUT: {
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                break;
            }
            case OUT_W: {
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                break;
            }
            case VCC: {
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                break;
            }
            case GND: {
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                break;
            }
            case CLOCK: {
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                break;
            }
            case NODE: {
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                break;
            }
            case NODE_W: {
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
                break;
            }
            case B2W: {
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
                break;
            }
            case W2B: {
                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));
                break;
            }
            case TEXT: {
                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));
                break;
            }
            // Any other block type leaves every image in its default frame.
            default:
                break;
        }
    }

    /**
     * Builds parallel up and down frame lists: each add to upRegions is paired with an add to
     * downRegions, so the same index always refers to one block's two states. Each frame is the
     * 100 by 74 area at the top-left corner of its atlas region.
     */
    private void loadBlockRegions() {
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();
        // Adding entries to one list without the other would shift every later index out of step
        // between the up and down frames.
        upRegions.add(new TextureRegion(atlas.findRegion("xor2WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("xor2WDown"), 0, 0, 100, 74));
        upRegions.add(new TextureRegion(atlas.findRegion("xor3WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("xor3WDown"), 0, 0, 100, 74));
    }

    /*
     * Editor palette screen. It builds the block-picker tables and the tool-button backgrounds, and it
     * slides the tool buttons between their start and end positions.
     */

    private Image cancelImage;
    private Image exitImage;
    private Image bottomPanelImage;
    private Image addBlocksBackgroundImage;

    public Stage dialogStage;
    Button.ButtonStyle copyStyle;
    Button.ButtonStyle addBlockStyleA;

    private Vector2 backgroundStartPos, backgroundEndPos, addBlocksLabelStartPos, addBlocksLabelEndPos,
            bottomTableFromPos, bottomTableToPos, addButtonPos, addButtonTarget,
            footerPos, footerTarget, infoPanelAltPos, bottomPos, bottomAltPos, cornerPos, cornerAltPos,
            dragStart, dragTarget, dragStartPos, anchorPoint, anchorPos, headerStartPos, headerEndPos,
            lateralPanelEndPos,
            footerSize, footerRightTarget, copyButtonLocalPos, dragOrigin,
            toolsBarStartPos, toolsBarEndPos, interfacePlusStartPos,
            interfacePlusEndPos, addBlocksStartPos, addBlocksEndPos, modeButtonStartPos, modeButtonEndPos,
            addBlockButtonStartPos, addBlockButtonEndPos, copyButtonStartPos, copyButtonEndPos,
            deleteButtonStartPos, deleteButtonEndPos, wireButtonStartPos, wireButtonEndPos,
            rotateButtonStartPos, rotateButtonEndPos, flipButtonStartPos, flipButtonEndPos,
            exportButtonStartPos, exportButtonEndPos, aboutButtonStartPos, aboutButtonEndPos,
            moveButtonStartPos, moveButtonEndPos, clearButtonStartPos, clearButtonEndPos;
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
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                refreshBlockPalette();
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
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                refreshBlockPalette();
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
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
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
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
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
        cancelImage = new Image(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("backgroundMainButtons"), 0, 0, 702, 230)));
        cancelImage.setPosition(0, 0);
        footerActor.addActor(cancelImage);

        exitImage = new Image(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("backgroundLateralButtons"), 0, 0, 124, 584)));
        // x = V_WIDTH puts this panel just past the right edge of the viewport, so it starts off
        // screen on the right.
        exitImage.setPosition(V_WIDTH,  0);
        // The side and top panels are set to 0.86 alpha so they stay slightly see-through. The
        // main-buttons background is left at its default alpha.
        exitImage.addAction(Actions.alpha(0.86f));
        footerActor.addActor(exitImage);

        bottomPanelImage = new Image(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("backgroundTools"), 0, 0, 460, 124)));
        // y = V_HEIGHT puts the tools bar just above the top edge, so it starts off screen.
        bottomPanelImage.setPosition(0, V_HEIGHT);
        bottomPanelImage.addAction(Actions.alpha(0.86f));
        footerActor.addActor(bottomPanelImage);

        titleImage = new Image(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("backgroundInterfacePlus"), 0, 0, 140, 376)));
        titleImage.setPosition(V_WIDTH,  0);
        titleImage.addAction(Actions.alpha(0.86f));
        footerActor.addActor(titleImage);
        // This runs after the interface-plus background and before the add-blocks background.
        // Anything it adds to the stage therefore sits between those two layers.
        initBackgrounds();

        addBlocksBackgroundImage = new Image(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("backgroundAddBlocks"), 0, 0, 248, 802)));
        addBlocksBackgroundImage.setPosition(V_WIDTH, 0);
        addBlocksBackgroundImage.addAction(Actions.alpha(0.86f));
        footerActor.addActor(addBlocksBackgroundImage);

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
        blockImages.add(new Image(new TextureRegionDrawable(blockRegions.get(0))));
        if (compactLayout) {
            // For example, count = 3 gives three rows. Rows 1 and 2 have pad top 10 and bottom 0,
            // and row 3 has pad top 10 and bottom 10. That leaves a 10-unit gap between cells and
            // 10 units of margin at both ends.
            for (int i = 1; i < count; i++) {
                addBarContent.add(blockImages.get(i - 1)).pad(10, 15, 0, 15).width(100).height(74);
                addBarContent.row();
                blockImages.add(new Image(new TextureRegionDrawable(blockRegions.get(i))));
            }
            addBarContent.add(blockImages.get(count - 1)).pad(10, 15, 10, 15).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                // These are the same 10/15/100/74 values as the compact branch, passed through
                // scaleIntToScreenHeight. Width and height both scale with screen height, so each
                // cell keeps its 100:74 shape.
                addBarContent.add(blockImages.get(i - 1)).pad(scaleIntToScreenHeight(10), scaleIntToScreenHeight(15), 0, scaleIntToScreenHeight(15)).width(scaleIntToScreenHeight(100)).height(scaleIntToScreenHeight(74));
                addBarContent.row();
                blockImages.add(new Image(new TextureRegionDrawable(blockRegions.get(i))));
            }
            addBarContent.add(blockImages.get(count - 1)).pad(scaleIntToScreenHeight(10), scaleIntToScreenHeight(15), scaleIntToScreenHeight(10), scaleIntToScreenHeight(15)).width(scaleIntToScreenHeight(100)).height(scaleIntToScreenHeight(74));
        }
    }

    // Fades the overlay out and slides the tool buttons to their end positions.
    private void animateButtons2() {
        // The overlay fades out over the same 0.12 seconds as the button slides, so both finish
        // together.
        fadeOverlay.addAction(Actions.alpha(0, 0.12f));
        // The mode button jumps to its end position at once instead of sliding with the others.
        gateButtonK.addAction(Actions.moveTo(modeButtonEndPos.x, modeButtonEndPos.y));
        background.addAction(Actions.moveTo(backgroundEndPos.x, backgroundEndPos.y, 0.12f));
        addBlockButton.addAction(Actions.moveTo(addBlockButtonEndPos.x, addBlockButtonEndPos.y, 0.12f));
        gateButtonM2.addAction(Actions.moveTo(copyButtonEndPos.x, copyButtonEndPos.y, 0.12f));
        deleteButton2.addAction(Actions.moveTo(deleteButtonEndPos.x, deleteButtonEndPos.y, 0.12f));
        gateButtonO2.addAction(Actions.moveTo(wireButtonEndPos.x, wireButtonEndPos.y, 0.12f));
        flipButton.addAction(Actions.moveTo(flipButtonEndPos.x, flipButtonEndPos.y, 0.12f));
        exportButton.addAction(Actions.moveTo(exportButtonEndPos.x, exportButtonEndPos.y, 0.12f));
        aoButton.addAction(Actions.moveTo(rotateButtonEndPos.x, rotateButtonEndPos.y, 0.12f));
        aboutButton.addAction(Actions.moveTo(aboutButtonEndPos.x, aboutButtonStartPos.y, 0.12f));
        gateButtonT2.addAction(Actions.moveTo(moveButtonEndPos.x, moveButtonEndPos.y, 0.12f));
        clearButton.addAction(Actions.moveTo(clearButtonEndPos.x, clearButtonEndPos.y, 0.12f));
    }

    // The compact layout uses fixed cell sizes; otherwise sizes are scaled to the screen.
    private void layoutBottomBlockImages(int count) {
        // count must be at least 1 for the same reason as in layoutTopBlockImages.
        // initAddBlockListeners needs count to be at least 2.
        subBlockImages.add(new Image(new TextureRegionDrawable(upRegions.get(0))));
        if (compactLayout) {
            for (int i = 1; i < count; i++) {
                bottomBlockTable.add(subBlockImages.get(i - 1)).pad(10, 15, 0, 15).width(100).height(74);
                bottomBlockTable.row();
                subBlockImages.add(new Image(new TextureRegionDrawable(upRegions.get(i))));
            }
            // The last cell is the only one with bottom padding. It closes the column with the
            // same 10-unit margin as the top.
            bottomBlockTable.add(subBlockImages.get(count - 1)).pad(10, 15, 10, 15).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                bottomBlockTable.add(subBlockImages.get(i - 1)).pad(scaleIntToScreenHeight(10), scaleIntToScreenHeight(15), 0, scaleIntToScreenHeight(15)).width(scaleIntToScreenHeight(100)).height(scaleIntToScreenHeight(74));
                bottomBlockTable.row();
                subBlockImages.add(new Image(new TextureRegionDrawable(upRegions.get(i))));
            }
            bottomBlockTable.add(subBlockImages.get(count - 1)).pad(scaleIntToScreenHeight(10), scaleIntToScreenHeight(15), scaleIntToScreenHeight(10), scaleIntToScreenHeight(15)).width(scaleIntToScreenHeight(100)).height(scaleIntToScreenHeight(74));
        }
    }

    /*
     * Editor palette that lays out block image rows, sub-circuit name cells and an exit/reset/new
     * confirmation dialog. Fields named by one or two letters are kept as they stand.
     */

    private Vector2 buttonPosM;
    private Vector2 buttonPosL;

    // Button Styles
    Button.ButtonStyle buttonStyleM2, buttonStyleP2, buttonStyleQ2;
    Button.ButtonStyle buttonStyleV;

    // Labels and Images
    private Image background;
    private Label.LabelStyle labelStyle;

    //Block Images
    private Image fadeOverlay;

    private void animateElementsIn() {
        fadeOverlay.addAction(Actions.alpha(0.6f, 0.12f));
        gateButtonK.addAction(Actions.moveTo(dragStart.x, dragStart.y));
        background.addAction(Actions.moveTo(backgroundStartPos.x, backgroundStartPos.y, 0.12f));
        addBlockButton.addAction(Actions.moveTo(addBlockButtonStartPos.x, addBlockButtonStartPos.y, 0.12f));
        gateButtonM2.addAction(Actions.moveTo(copyButtonLocalPos.x, copyButtonLocalPos.y, 0.12f));
        deleteButton2.addAction(Actions.moveTo(addButtonTarget.x, addButtonTarget.y, 0.12f));
        gateButtonO2.addAction(Actions.moveTo(wireButtonStartPos.x, wireButtonStartPos.y, 0.12f));
        flipButton.addAction(Actions.moveTo(addBlocksEndPos.x, addBlocksEndPos.y, 0.12f));
        exportButton.addAction(Actions.moveTo(exportButtonStartPos.x, exportButtonStartPos.y, 0.12f));
        aoButton.addAction(Actions.moveTo(infoPanelAltPos.x, infoPanelAltPos.y, 0.12f));
        aboutButton.addAction(Actions.moveTo(aboutButtonStartPos.x, aboutButtonStartPos.y, 0.12f));
        gateButtonT2.addAction(Actions.moveTo(moveButtonStartPos.x, moveButtonStartPos.y, 0.12f));
        clearButton.addAction(Actions.moveTo(clearButtonStartPos.x, clearButtonStartPos.y, 0.12f));
    }

    /**
     * Builds one image per region in blockRegions, adding each to addBarContent in its own row.
     * Requires count >= 1 and blockRegions to hold at least count entries. The image for index i
     * is created one pass before it is added, so the loop adds images 0..count-2 and the last one
     * is added after the loop.
     */
    private void layoutImageRows(int count) {
        blockImages.add(new Image(new TextureRegionDrawable(blockRegions.get(0))));

        if (compactLayout) {
            for (int i = 1; i < count; i++) {
                addBarContent.add(blockImages.get(i - 1)).pad(18, 15, 0, 27).width(100).height(74);
                addBarContent.row();
                blockImages.add(new Image(new TextureRegionDrawable(blockRegions.get(i))));
            }
            // The last row gets a bottom pad of 18 where earlier rows get 0, so only the final
            // cell has space below it.
            addBarContent.add(blockImages.get(count - 1)).pad(18, 15, 18, 27).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                addBarContent.add(blockImages.get(i - 1)).pad(CircuitUtils.scaleIntToScreenHeight(18), CircuitUtils.scaleIntToScreenHeight(15), 0, CircuitUtils.scaleIntToScreenHeight(27)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
                addBarContent.row();
                blockImages.add(new Image(new TextureRegionDrawable(blockRegions.get(i))));
            }
            addBarContent.add(blockImages.get(count - 1)).pad(CircuitUtils.scaleIntToScreenHeight(18), CircuitUtils.scaleIntToScreenHeight(15), CircuitUtils.scaleIntToScreenHeight(18), CircuitUtils.scaleIntToScreenHeight(27)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
        }
    }

    /**
     * Elements are given their move actions before buttonLayer becomes the current stage.
     */
    private void showAndAnimate() {
        animateElementsIn();
        Gdx.input.setInputProcessor(buttonLayer);
    }

    /**
     * Same pattern as layoutImageRows, but with upRegions into bottomBlockTable. Requires count >=
     * 1 and upRegions to hold at least count entries.
     */
    private void layoutSmallImageRows(int count) {
        subBlockImages.add(new Image(new TextureRegionDrawable(upRegions.get(0))));

        if (compactLayout) {
            for (int i = 1; i < count; i++) {
                bottomBlockTable.add(subBlockImages.get(i - 1)).pad(10, 15, 0, 27).width(100).height(74);
                bottomBlockTable.row();
                subBlockImages.add(new Image(new TextureRegionDrawable(upRegions.get(i))));
            }
            bottomBlockTable.add(subBlockImages.get(count - 1)).pad(10, 15, 10, 27).width(100).height(74);
        } else {
            for (int i = 1; i < count; i++) {
                // The scaled branch uses a top pad of 60 where compactLayout uses 10, so rows are
                // spread much further apart on the scaled layout.
                bottomBlockTable.add(subBlockImages.get(i - 1)).pad(CircuitUtils.scaleIntToScreenHeight(60), CircuitUtils.scaleIntToScreenHeight(15), 0, CircuitUtils.scaleIntToScreenHeight(27)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
                bottomBlockTable.row();
                subBlockImages.add(new Image(new TextureRegionDrawable(upRegions.get(i))));
            }
            bottomBlockTable.add(subBlockImages.get(count - 1)).pad(CircuitUtils.scaleIntToScreenHeight(60), CircuitUtils.scaleIntToScreenHeight(15), CircuitUtils.scaleIntToScreenHeight(60), CircuitUtils.scaleIntToScreenHeight(27)).width(CircuitUtils.scaleIntToScreenHeight(100)).height(CircuitUtils.scaleIntToScreenHeight(74));
        }
    }

    /**
     * Main buttons are refreshed first. Title and footer slide only while the add button is
     * pressed.
     */
    private void animateAddButton() {
        refreshAddBarPlusContent();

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

        addBarTables.peek().background(new TextureRegionDrawable(blockRegions.get(0)));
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
                    addBarTables.peek().background(new TextureRegionDrawable(blockRegions.get(i)));
                    addBarTables.peek().center();
                    addBarTables.peek().add(addBarLabels.peek());
                    addBarTables.peek().pack();
                } else {
                    addBarTables.add(new Table());
                    addBarTables.peek().background(new TextureRegionDrawable(blockRegions.get(i)));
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
                    addBarTables.peek().background(new TextureRegionDrawable(blockRegions.get(i)));
                    addBarTables.peek().center();
                    addBarTables.peek().add(addBarLabels.peek());
                    addBarTables.peek().pack();
                } else {
                    addBarTables.add(new Table());
                    addBarTables.peek().background(new TextureRegionDrawable(blockRegions.get(i)));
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
        dialogStyle.titleFontColor = Color.BLACK;

        // The colour is built from a packed int, and the hex value is left as written.
        Label.LabelStyle labelStyle = new Label.LabelStyle(mainTitleFont, new Color(-939523841));
        dialogTitleLabel = new Label("Exit the app?", labelStyle);
        dialogTitleLabel.setAlignment(Align.center);

        labelStyle = new Label.LabelStyle(mainTitleFont, Color.BLACK);
        dialogMessageLabel = new Label("", labelStyle);
        dialogMessageLabel.setAlignment(Align.center);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = mainTitleFont;
        textButtonStyle.fontColor = Color.BLACK;

        textButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/Buttons/microButton.png"))));
        textButtonStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/Buttons/microButton_down.png"))));

        confirmTextButton = new TextButton("Yes", textButtonStyle);
        // Transform is enabled so the buttons can be scaled or rotated by actions.
        confirmTextButton.setTransform(true);
        confirmTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // EXIT only changes systemCurrentState and does not close the dialog here. RESET
                // sets resetAll and closes the dialog. NEW clears the menu state, restores the
                // corner button style and leaves the palette.
                switch (dialogAction) {
                    case EXIT:
                        systemCurrentState = LandSpace.SystemState.EXIT;
                        break;
                    case RESET:
                        resetAll = true;
                        exitPalette();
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
        cancelTextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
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
                        exitPalette();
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
        fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = 38;
        mainTitleFont = MainGame.fontDpComic.generateFont(fontParameter);

        fontParameter.size = 22;
        mainNormalFont = MainGame.fontDpComic.generateFont(fontParameter);

        fontParameter.size = 22;
        mainStateBarFont = MainGame.fontDpComic.generateFont(fontParameter);
    }

    /*
     * Side menu for the editor: builds the toggle button, the background and ten action buttons, which
     * start at the right edge and are placed by later animation code.
     */

    private Button addBlockButton;
    private Button flipButton;
    private Button aoButton;
    private Button deleteButton2;
    private Button gateButtonM2;
    private Button gateButtonT2;
    private Button clearButton;
    private Button gateButtonO2;
    private Button exportButton;
    private Button aboutButton;
    Button.ButtonStyle alternateButtonStyle;
    private Button.ButtonStyle buttonStyleW2;
    private Button.ButtonStyle buttonStyleV2;
    private Vector2 buttonPosR;
    private Button gateButtonK;

    private void buildMenu(){

        gateContentTable = new Table();

        // Menu background
        background = new Image(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("backgroundMenu"), 0, 0, 248, 914)));
        // Placed at x = V_WIDTH, just past the right edge of the view, so the menu starts hidden.
        background.setPosition(V_WIDTH, 0);

        // Toggles the menu open or closed
        gateButtonK = new Button(menuPressedStyle);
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
                    cornerButton.setStyle(menuPressedStyle);
                    showAndAnimate();
                }
            }
        });

        // Menu buttons (new, load, save, save as, import, export, locks, about, help, exit)

        Button.ButtonStyle style = new Button.ButtonStyle();
        // Wide buttons use a 218 x 100 region and small ones 100 x 100, so two small buttons plus
        // gaps can share one row of the 248-wide background.
        style.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("newUp"), 0, 0, 218, 100));
        style.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("newDown"), 0, 0, 218, 100));

        addBlockButton = new Button(style);
        addBlockButton.setPosition(V_WIDTH, 0);
        addBlockButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Only raises the flag and leaves the menu open, unlike the other actions, which
                // also close it.
                newDesignEnabled = true;
            }});

        Button.ButtonStyle style1 = new Button.ButtonStyle();
        style1.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("loadUp"), 0, 0, 218, 100));
        style1.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("loadDown"), 0, 0, 218, 100));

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
        style2.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("menuSaveUp"), 0, 0, 100, 100));
        style2.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("menuSaveDown"), 0, 0, 100, 100));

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
        style3.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("menuSaveAsUp"), 0, 0, 100, 100));
        style3.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("menuSaveAsDown"), 0, 0, 100, 100));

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
        style4.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("importUp"), 0, 0, 218, 100));
        style4.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("importDown"), 0, 0, 218, 100));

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
        style5.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("exportUp"), 0, 0, 218, 100));
        style5.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("exportDown"), 0, 0, 218, 100));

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
        buttonStyleW2.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("blueUnlockUp"), 0, 0, 218, 100));
        buttonStyleW2.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("blueUnlockDown"), 0, 0, 218, 100));

        buttonStyleV2 = new Button.ButtonStyle();
        buttonStyleV2.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("blueLockUp"), 0, 0, 218, 100));
        buttonStyleV2.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("blueLockDown"), 0, 0, 218, 100));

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
        style6.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("aboutUp"), 0, 0, 100, 100));
        style6.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("aboutDown"), 0, 0, 100, 100));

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
        style7.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("helpUp"), 0, 0, 100, 100));
        style7.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("helpDown"), 0, 0, 100, 100));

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
        style8.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("exitUp"), 0, 0, 218, 100));
        style8.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("exitDown"), 0, 0, 218, 100));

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
        buttonLayer.addActor(gateButtonK);
        buttonLayer.addActor(background);
        buttonLayer.addActor(addBlockButton);
        buttonLayer.addActor(gateButtonM2);
        buttonLayer.addActor(deleteButton2);
        buttonLayer.addActor(gateButtonO2);
        buttonLayer.addActor(flipButton);
        buttonLayer.addActor(exportButton);
        buttonLayer.addActor(aoButton);
        buttonLayer.addActor(aboutButton);
        buttonLayer.addActor(gateButtonT2);
        buttonLayer.addActor(clearButton);

        // gateContentTable is empty here and goes on headerActor, not on buttonLayer with the menu
        // buttons.
        headerActor.addActor(gateContentTable);
    }

    /**
     * Puts the editor back to IDLE, then resets the pressed block icon and the bottom button before
     * the palette animates, and marks the status bar for a redraw.
     */
    private void updateEditorButtons(){
        currentEditorState = EditorState.IDLE;
        resetBlockImages();
        resetBottomButton();
        animatePalette();
        updateStatusBar = true;
    }

    /*
     * Builds the editor toolbar; its click handlers mostly set shared LandSpace flags and states that
     * are acted on elsewhere rather than doing the work directly.
     */

    private Image backgroundImage;
    private Vector2 buttonPosC;
    private Vector2 buttonPosB;
    private Button cornerButton;
    private Button saveButton;
    private Button topBarLeftButton;
    private Button playButton;
    private Button multiSelectButton;
    private Button editButton;
    private Button infoButton;
    private Button copyButton;
    Button.ButtonStyle buttonStyleR;
    private Button pasteButton;
    Button.ButtonStyle menuPressedStyle;
    private Button cutButton;
    Button.ButtonStyle resetButtonStyle;
    private Button rotateButton;
    Button.ButtonStyle saveButtonStyle;
    private Button deleteButton;
    Button.ButtonStyle toolsButtonStyle;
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
    Button.ButtonStyle memoryDownStyle;
    Button.ButtonStyle gridModeAStyle;
    Button.ButtonStyle gridModeBStyle;
    Button.ButtonStyle gridModeCStyle;
    Button.ButtonStyle gridModeDStyle;
    Button.ButtonStyle ioButtonStyle;
    /**
     * Set while simulating or pasting; the add button ignores clicks as long as it is true.
     */
    private boolean addLocked;
    private int primaryCount;
    private int secondaryCount;

    /**
     * Creates the toolbar button styles and buttons, wires their click handlers
     * and adds them to the button layer
     */
    private void buildToolbar() {
        (buttonStyleR = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("menuUp"),
                0, 0, 100, 100));
        // The disabled image is shown while a simulation runs, when the menu button is disabled.
        buttonStyleR.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("menuNull"),
                0, 0, 100, 100));
        (menuPressedStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("menuDown"),
                0, 0, 100, 100));
        (resetButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("resetUp"),
                0, 0, 100, 100));
        resetButtonStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("resetDown"),
                0, 0, 100, 100));
        (cornerButton = new Button(buttonStyleR)).setPosition(0.0F, 0.0F);
        cornerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while menuActive is false, which is the case for the whole
                // time an object is selected.
                if (BlockPalette.this.menuActive) {
                    // The MENU state toggles the menu; RESET (while a simulation runs) asks to
                    // reset the simulation.
                    switch (BlockPalette.this.menuState) {
                        case MENU:
                            // menuButtonPressed is a shared flag, so the save handler clearing it
                            // also makes the next menu click open the menu again.
                            if (LandSpace.menuButtonPressed) {
                                LandSpace.menuButtonPressed = false;
                                BlockPalette.this.cornerButton.setStyle(BlockPalette.this.buttonStyleR);
                                BlockPalette.this.exitPalette();
                                break;
                            }
                            LandSpace.menuButtonPressed = true;
                            BlockPalette.this.cornerButton.setStyle(BlockPalette.this.menuPressedStyle);
                            BlockPalette.this.showAndAnimate();
                            break;
                        case RESET:
                            LandSpace.objectResetEnabled = true;
                            break;
                    }
                }
            }
        });
        (saveButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("saveUp"),
                0, 0, 100, 100));
        saveButtonStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("saveDown"),
                0, 0, 100, 100));
        saveButtonStyle.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("saveNull"),
                0, 0, 100, 100));
        (saveButton = new Button(saveButtonStyle)).setPosition(0.0F, 0.0F);
        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Saving needs write permission on either platform; without it, or while the
                // button is disabled (listeners run even then), the click changes nothing.
                if (!BlockPalette.this.saveButton.isDisabled() && (LandSpace.androidWritePermission || LandSpace.desktopWritePermission)) {
                    // Without a loaded file the user is asked for a name first
                    if (LandSpace.loadSaveFile.isEmpty()) {
                        LandSpace.triggerSaveCurrent = true;
                    } else {
                        LandSpace.updateSaveInBar = true;
                        // The save progress counter is reset to 0 before the state switches to
                        // SAVE, so the bar starts from the beginning on each save.
                        LandSpace.countSaveLoad = 0;
                        LandSpace.barColor = LandSpace.BarStatus.SAVING;
                        LandSpace.systemCurrentState = LandSpace.SystemState.SAVE;
                    }
                    // The menu is closed after either save path, keeping the button style in step
                    // with menuButtonPressed.
                    LandSpace.menuButtonPressed = false;
                    BlockPalette.this.cornerButton.setStyle(BlockPalette.this.buttonStyleR);
                    BlockPalette.this.exitPalette();
                }
            }
        });
        (toolsButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("toolsUp"),
                0, 0, 100, 100));
        (toolsPressedStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("toolsDown"),
                0, 0, 100, 100));
        (topBarLeftButton = new Button(toolsButtonStyle)).setPosition(0.0F, 0.0F);
        topBarLeftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (LandSpace.toolsBarStatus) {
                    LandSpace.toolsBarStatus = false;
                    BlockPalette.this.topBarLeftButton.setStyle(BlockPalette.this.toolsButtonStyle);
                } else {
                    LandSpace.toolsBarStatus = true;
                    BlockPalette.this.topBarLeftButton.setStyle(BlockPalette.this.toolsPressedStyle);
                }
                BlockPalette.this.animateToolsBar();
            }
        });
        (playButtonStyleStart = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("playUp"),
                0, 0, 100, 100));
        (playButtonStyleStop = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("stopDown"),
                0, 0, 100, 100));
        (cancelButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("cancelUp"),
                0, 0, 100, 100));
        cancelButtonStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("cancelDown"),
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
                                        BlockPalette.this.cornerButton.setStyle(BlockPalette.this.buttonStyleR);
                                        BlockPalette.this.menuState = MenuState.MENU;
                                        BlockPalette.this.saveButton.setDisabled(false);
                                        BlockPalette.this.addLocked = false;
                                        BlockPalette.this.addButton.setStyle(BlockPalette.this.addStyle);
                                        BlockPalette.this.addButton.setVisible(true);
                                        BlockPalette.this.animatePanels();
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
                                    BlockPalette.this.cornerButton.setStyle(BlockPalette.this.resetButtonStyle);
                                    BlockPalette.this.menuState = MenuState.RESET;
                                    BlockPalette.this.saveButton.setDisabled(true);
                                    BlockPalette.this.addLocked = true;
                                    BlockPalette.this.addButton.setStyle(BlockPalette.this.addNullStyle);
                                    BlockPalette.this.addButton.setVisible(false);
                                    // enterSimulationMode runs before updatePlayControls so the
                                    // controls are refreshed against the simulation layout, and
                                    // systemCurrentState is switched to SIMULATION last, after
                                    // runPreSimulation is raised.
                                    BlockPalette.this.resetButtonPressed();
                                    BlockPalette.this.animatePanels();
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
        (multiSelectStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("multiUp"),
                0, 0, 100, 100));
        (multiSelectPressedStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("multiDown"),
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
        (editButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("editUp"),
                0, 0, 100, 100));
        editButtonStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("editDown"),
                0, 0, 100, 100));
        editButtonStyle.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("editNull"),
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
        (copyButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("copyUp"),
                0, 0, 100, 100));
        copyButtonStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("copyDown"),
                0, 0, 100, 100));
        copyButtonStyle.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("copyNull"),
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
        (pasteButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("pasteUp"),
                0, 0, 100, 100));
        pasteButtonStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("pasteDown"),
                0, 0, 100, 100));
        pasteButtonStyle.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("pasteNull"),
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
                    BlockPalette.this.resetBlockImages();
                    BlockPalette.this.clearSelection();
                    BlockPalette.this.refreshBlockPalette();
                    LandSpace.addButtonPressed = false;
                    BlockPalette.this.animateLayout();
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
        style.up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("cutUp"),
                0, 0, 100, 100));
        style.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("cutDown"),
                0, 0, 100, 100));
        style.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("cutNull"),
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
        style1.up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("infoUp"),
                0, 0, 100, 100));
        style1.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("infoDown"),
                0, 0, 100, 100));
        style1.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("infoNull"),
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
        (rotateButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("rotateUp"),
                0, 0, 100, 100));
        rotateButtonStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("rotateDown"),
                0, 0, 100, 100));
        rotateButtonStyle.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("rotateNull"),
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
        style2.up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("deleteUp"),
                0, 0, 100, 100));
        style2.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("deleteDown"),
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
        (addStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("addUp"),
                0, 0, 100, 100));
        addStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("addDown"),
                0, 0, 100, 100));
        (addPressedStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("addDown"),
                0, 0, 100, 100));
        // The pressed style swaps the images, so the button shows its down image while open and
        // its up image while held.
        addPressedStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("addUp"),
                0, 0, 100, 100));
        (addNullStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("addNull"),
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
                    BlockPalette.this.animateLayout();
                }
            }
        });
        Button.ButtonStyle style3 = new Button.ButtonStyle();
        style3.up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("centerUp"),
                0, 0, 100, 100));
        style3.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("centerDown"),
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
        (gridModeAStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("gridModeAUp"),
                0, 0, 100, 100));
        (gridModeBStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("gridModeBUp"),
                0, 0, 100, 100));
        (gridModeCStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("gridModeCUp"),
                0, 0, 100, 100));
        (gridModeDStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("gridModeDUp"),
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
                            LandSpace.myPreferences.putInteger("gridMode", 1);
                            LandSpace.myPreferences.flush();
                            break;
                        }
                    case POINTS_LOW:
                        {
                            LandSpace.currentGridMode = LandSpace.GridMode.LINES;
                            BlockPalette.this.gridButton.setStyle(BlockPalette.this.gridModeCStyle);
                            LandSpace.myPreferences.putInteger("gridMode", 2);
                            LandSpace.myPreferences.flush();
                            break;
                        }
                    case LINES:
                        {
                            LandSpace.currentGridMode = LandSpace.GridMode.NOTHING;
                            BlockPalette.this.gridButton.setStyle(BlockPalette.this.gridModeAStyle);
                            LandSpace.myPreferences.putInteger("gridMode", 0);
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
        (ioButtonStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("ioUp"),
                0, 0, 100, 100));
        ioButtonStyle.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("ioDown"),
                0, 0, 100, 100));
        ioButtonStyle.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("ioNull"),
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
        style4.up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("ioPanelsUp"),
                0, 0, 100, 100));
        style4.down = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("ioPanelsDown"),
                0, 0, 100, 100));
        style4.disabled = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("ioPanelsNull"),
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
        (wiringStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("wiringUp"),
                0, 0, 100, 100));
        (wiringDownStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("wiringDown"),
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
        (widgetsStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("widgetsUp"),
                0, 0, 100, 100));
        (widgetsDownStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("widgetsDown"),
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
        (basicsStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("basicsUp"),
                0, 0, 100, 100));
        (basicsDownStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("basicsDown"),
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
        (combinationalStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("sequentialUp"),
                0, 0, 100, 100));
        (combinationalDownStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("sequentialDown"),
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
        (customStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("subcircuitsUp"),
                0, 0, 100, 100));
        (customDownStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("subcircuitsDown"),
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
        (memoryStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("memoryUp"),
                0, 0, 100, 100));
        (memoryDownStyle = new Button.ButtonStyle()).up = new TextureRegionDrawable(new TextureRegion(LandSpace.atlas.findRegion("memoryDown"),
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
        buttonLayer.addActor(cornerButton);
        buttonLayer.addActor(saveButton);
        buttonLayer.addActor(topBarLeftButton);
        buttonLayer.addActor(playButton);
        buttonLayer.addActor(infoButton);
        buttonLayer.addActor(multiSelectButton);
        buttonLayer.addActor(editButton);
        buttonLayer.addActor(copyButton);
        buttonLayer.addActor(cutButton);
        buttonLayer.addActor(pasteButton);
        buttonLayer.addActor(rotateButton);
        buttonLayer.addActor(deleteButton);
        buttonLayer.addActor(addButton);
        buttonLayer.addActor(centerButton);
        buttonLayer.addActor(gridButton);
        buttonLayer.addActor(ioButton);
        buttonLayer.addActor(ioPanelsButton);
        buttonLayer.addActor(wiringTabButton);
        buttonLayer.addActor(widgetsTabButton);
        buttonLayer.addActor(basicsTabButton);
        buttonLayer.addActor(combinationalTabButton);
        buttonLayer.addActor(customTabButton);
        buttonLayer.addActor(memoryTabButton);
        // The add bar is refreshed once after all tab buttons exist, since it lays out those
        // buttons.
        refreshAddBar();
    }
    private Image fadeOverlayTop;

    private Label statusLabel2;
    private LabelStyle statusLabelStyle, captionLabelStyle, alertLabelStyle, labelStyleDim,
            errorLabelStyle, hintLabelStyle;

    ButtonStyle menuIdleStyle, menuDisabledStyle, exitButtonStyle,
            bottomDisabledStyle, addDisabledStyle,
            infoButtonStyle, wiringTabStyle,
            memoryTabStyle,
            deleteButtonStyle;
    private Table addBarTable, addBarContent, footerRightTable, bottomBlockTable;

    private Vector2 dragTargetPos,
            headerPos,
            toolsBarPos;
    private Vector2 secondButtonIdlePos, secondButtonSelectedPos,
            thirdButtonIdlePos, thirdButtonSelectedPos, fourthButtonSelectedPos,
            fifthButtonSelectedPos, sixthButtonIdlePos, sixthButtonSelectedPos;
    private Vector2 gridButtonPos, gridButtonHiddenPos, headPosition, bodyPosition;
    private Vector2 menuButtonShownPos, menuButtonHiddenPos, addButtonShownPos, addButtonHiddenPos,
            multiButtonShownPos, multiButtonHiddenPos, editButtonShownPos, editButtonHiddenPos,
            infoButtonShownPos, infoButtonHiddenPos, rotateButtonShownPos, rotateButtonHiddenPos,
            deleteButtonShownPos, deleteButtonHiddenPos, statusBarPos;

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
        labelStyle = new LabelStyle(LandSpace.mainSmallFont, Color.BLACK);
        labelStyleDim = new LabelStyle(LandSpace.mainSmallFont, Color.GRAY);
        errorLabelStyle = new LabelStyle(LandSpace.mainSmallFont, Color.BLUE);
        hintLabelStyle = new LabelStyle(LandSpace.mainSmallFont, Color.ORANGE);
        alertLabelStyle = new LabelStyle(LandSpace.mainStateBarFont, new Color(0xc80000ff));
        captionLabelStyle = new LabelStyle(LandSpace.mainStateBarFont, Color.BLACK);
        statusLabelStyle = new LabelStyle(LandSpace.mainStateBarFont, Color.BLUE);

        // The leading space keeps a gap before the file name; update writes the same form.
        statusLabel2 = new Label(" " + LandSpace.currentFileName, captionLabelStyle);
        statusLabel2.setPosition(0, 0);
        statusLabel2.setAlignment(Align.center);
        footerActor.addActor(statusLabel2);
    }

    /**
     * Returns the system to idle and asks for the selected pins to be released.
     */
    private void cancelRouting() {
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
                new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/blackBackground.png")))));
        fadeOverlay.setSize(LandSpace.V_WIDTH, LandSpace.V_HEIGHT);
        fadeOverlay.setPosition(0, 0);
        // Alpha is set by an action, so the overlay is fully transparent from the start while
        // still covering the virtual screen.
        fadeOverlay.addAction(Actions.alpha(0f));
        fadeLayer.addActor(fadeOverlay);

        fadeOverlayTop = new Image(
                new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/blackBackground.png")))));
        fadeOverlayTop.setSize(LandSpace.V_WIDTH, LandSpace.V_HEIGHT);
        fadeOverlayTop.setPosition(0, 0);
        // The top overlay sits on overlayLayer at 60% opacity and dims everything drawn beneath
        // it.
        fadeOverlayTop.addAction(Actions.alpha(0.6f));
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
        gateScrollStyle.background = new TextureRegionDrawable(
                new TextureRegion(LandSpace.atlas.findRegion("backgroundSubTypePlus"), 0, 0, 120, 346));
        gateScrollStyle.vScroll = new TextureRegionDrawable(
                new TextureRegion(LandSpace.atlas.findRegion("vScrollSubType"), 0, 0, 11, 14));
        gateScrollStyle.vScrollKnob = new TextureRegionDrawable(
                new TextureRegion(LandSpace.atlas.findRegion("vScrollKnobSubType"), 0, 0, 11, 14));
    }

    /**
     * Refreshes the icons of the sub-type group named by addBarPlusState. States not listed change
     * no icon, but the sub-block type is still cleared.
     */
    private void resetEditorSelection() {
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
                updateGateSubBlockImages();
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
                updateDisplayImage();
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
        addBarScrollStyle.background = new TextureRegionDrawable(
                new TextureRegion(LandSpace.atlas.findRegion("backgroundSubType"), 0, 0, 120, 772));
        addBarScrollStyle.vScroll = new TextureRegionDrawable(
                new TextureRegion(LandSpace.atlas.findRegion("vScrollSubType"), 0, 0, 11, 14));
        addBarScrollStyle.vScrollKnob = new TextureRegionDrawable(
                new TextureRegion(LandSpace.atlas.findRegion("vScrollKnobSubType"), 0, 0, 11, 14));
    }

    /**
     * Rebuilds the main add bar for the current category. The loaders fill the new addBarContent
     * table, so it must exist before the switch. The ScrollPane wraps it only after it has been
     * filled.
     */
    private void refreshAddBar() {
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
                setupBlockListeners(8);
                animatePalette();
                break;
            case CUSTOM:
                customTabButton.setStyle(customDownStyle);
                loadSubCircuitFrames();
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
                loadMuxFrames();
                setupMuxButtons();
                break;
            case MUX_W:
                loadMuxImages();
                setupMuxButtons();
                break;
            case DEMUX_B:
                loadDemuxFrames();
                setupMuxButtons();
                break;
            case DEMUX_W:
                loadDemuxWordFrames();
                setupMuxButtons();
                break;
            case DECODER:
                loadDecoderFrames();
                setupMuxButtons();
                break;
            case ENCODER:
                loadEncoderFrames();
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
                loadGaugeRegions();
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
                loadWordBitRegions();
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
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();
        TextureRegion and2B_up = new TextureRegion(
                LandSpace.atlas.findRegion("and2BUp"), 0, 0, 100, 74);
        TextureRegion and2B_down = new TextureRegion(
                LandSpace.atlas.findRegion("and2BDown"), 0, 0, 100, 74);
        upRegions.add(and2B_up);
        downRegions.add(and2B_down);

        TextureRegion and3BUp = new TextureRegion(
                LandSpace.atlas.findRegion("and3BUp"), 0, 0, 100, 74);
        TextureRegion and3BDown = new TextureRegion(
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
            if (LandSpace.addBarState.equals(AddBarState.CUSTOM)) {
                refreshAddBar();
            }
        }

        // Input is routed to headerActor before the dialog opens, and inDialogWindow is set so
        // other code can see a dialog is up.
        if (LandSpace.objectResetEnabled) {
            LandSpace.objectResetEnabled = false;
            dialogAction = DialogAction.RESET;
            Gdx.input.setInputProcessor(headerActor);
            LandSpace.inDialogWindow = true;
            showMessageDialog("Reset simulation?");
        }

        // Works like the reset request above; dialogAction records which confirmation the dialog
        // answers.
        if (LandSpace.newDesignEnabled) {
            LandSpace.newDesignEnabled = false;
            dialogAction = DialogAction.NEW;
            Gdx.input.setInputProcessor(headerActor);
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
            saveButton.setDisabled(true);
            cornerButton.setDisabled(true);
            // While something is selected, the clear and corner buttons stay disabled and the menu
            // is marked inactive; the else branch below restores all three.
            menuActive = false;
            activateSelection();
        } else if (!currentEditState && LandSpace.previousObjectSelected) {
            LandSpace.previousObjectSelected = false;
            saveButton.setDisabled(false);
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
                multiSelectButton.setStyle(multiSelectPressedStyle);
            } else {
                multiSelectButton.setStyle(multiSelectStyle);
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
            cancelPaste();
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
            aoButton.setStyle(buttonStyleW2);
        }
        if (LandSpace.restoreAoIcon) {
            LandSpace.restoreAoIcon = false;
            aoButton.setStyle(buttonStyleV2);
        }
    }

    /**
     * Every stage viewport gets the new size with its camera recentred. The grid is resized only
     * after its viewport has changed, and widgets are laid out last.
     */
    public void resize(int width, int height) {
        colorTheme.update(width, height, true);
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
                gridButton.setStyle(gridModeAStyle);
                break;

            case 1:
                LandSpace.currentGridMode = GridMode.POINTS_LOW;
                gridButton.setStyle(gridModeBStyle);
                break;

            case 2:
                LandSpace.currentGridMode = GridMode.LINES;
                gridButton.setStyle(gridModeCStyle);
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
        resetBlockImages();
        buttonsActive = false;
        LandSpace.updateStatusBar = true;
    }

    public void disableEditButtons() {
        editButton.setDisabled(true);
        deleteButton.setDisabled(true);
        rotateButton.setDisabled(true);
        saveButton.setDisabled(true);
        infoButton.setDisabled(true);
    }

    /**
     * Refreshes the icons of the active category, then clears the chosen block type so no block
     * stays armed for placement.
     */
    public void resetBlockImages() {
        switch (addBarState) {
            case BASICS:
                updateGateDrawable();
                break;
            case WIRING:
                updatePortBlockImage();
                break;
            case WIDGETS:
                updateDeviceImage();
                break;
            case CUSTOM:
                applySelectedBackground();
                break;
            case COMBINATIONAL:
                updateBlockIcon();
                break;
            case MEMORY:
                updateSequentialBlockImage();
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
        saveButton.setDisabled(false);
        infoButton.setDisabled(false);
        LandSpace.multiSelectButtonState = false;
        LandSpace.updateMultiButton = true;
    }

    public void disableSubTypeButtons() {
        copyButton.setDisabled(true);
        pasteButton.setDisabled(true);
        deleteButton.setDisabled(true);
        saveButton.setDisabled(true);
        cutButton.setDisabled(true);
    }

    public void enableSubTypeButtons() {
        copyButton.setDisabled(false);
        pasteButton.setDisabled(false);
        deleteButton.setDisabled(false);
        saveButton.setDisabled(false);
        cutButton.setDisabled(false);
    }

    private void clearMenuButtonPressed() {
        LandSpace.menuButtonPressed = false;
    }

    public void resetBottomButton() {
        playButton.setStyle(playButtonStyleStart);
    }

    public void refreshBlockPalette() {
        playButton.setStyle(cancelButtonStyle);
    }

    /**
     * Closing paste only needs the bottom button returned to idle.
     */
    public void cancelPaste() {
        resetBottomButton();
    }
}
