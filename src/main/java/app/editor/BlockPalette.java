package app.editor;

import circuit.GridActor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import graphics.GameCamera;
import graphics.TextureSource;
import platform.GraphicsContext;
import viewport.ColorTheme;

/**
 * Palette and menu screen of the editor. The constructor builds every stage and widget up front,
 * so later handlers can assume all fields are non-null once construction returns.
 */
public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {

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
    private Array<com.badlogic.gdx.graphics.g2d.h_2> blockRegions;
    Button.ButtonStyle buttonStyle26;
    private Vector2 buttonPosition57;
    private Button menuButton5;
    private Array<com.badlogic.gdx.graphics.g2d.h_2> blockDownFrames;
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
    private Array<Image> subBlockImages;
    Button.ButtonStyle buttonStyle30;
    private Vector2 buttonPosition61;
    private Button menuButton9;
    private Table panelTable4;
    Button.ButtonStyle buttonStyle31;
    private Vector2 buttonPosition62;
    private Button menuButton10;
    private Array<com.badlogic.gdx.graphics.g2d.h_2> upRegions;
    Button.ButtonStyle buttonStyle32;
    private Vector2 buttonPosition63;
    private TextButton confirmTextButton;
    private Array<com.badlogic.gdx.graphics.g2d.h_2> downRegions;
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
    private MenuState menuState = MenuState.MENU;
    private final float animationDuration;
    private ColorTheme colorTheme;
    public Stage headerActor;
    public Stage footerActor;
    public Stage buttonLayer;
    public Stage layerD;
    public Stage layerE;
    public Stage layerF;
    private boolean buttonsActive;
    private boolean selectionActive;
    private boolean menuActive;
    private float elapsedTime;
    private boolean animating;
    private int pageIndex;
    private int menuIndex;

    public BlockPalette() {
        // Length in seconds of the palette animation that is tracked through elapsedTime and
        // animating.
        animationDuration = 0.12f;
        colorTheme = new ColorTheme(new GameCamera());
        headerActor = new Stage(colorTheme);
        footerActor = new Stage(colorTheme);
        buttonLayer = new Stage(colorTheme);
        layerD = new Stage(colorTheme);
        layerE = new Stage(colorTheme);
        layerF = new Stage(colorTheme);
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
        // styles and scroll panes use them, and buildToolbar and buildMenu come last because they
        // consume those styles.
        initPositionVectors();
        loadFonts();
        buildAboutDialog();
        createDialogWidgets();
        createBackgrounds();
        buildButtonStyles();
        buildLabelStyles();
        buildScrollPanes();
        buildToolbar();
        buildMenu();
    }

    private void loadMultiInputGateImages() {
        // This reassigns upRegions and downRegions and replaces whatever loadBusWidthImages or
        // loadGaugeImages left there. The three loaders share these two lists, so only the most
        // recent call decides what updateSubBlockDrawable can index.
        upRegions = new Array<com.badlogic.gdx.graphics.g2d.h_2>();
        downRegions = new Array<com.badlogic.gdx.graphics.g2d.h_2>();

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("and2WUp"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("and2WDown"), 0, 0, 100, 74));

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("and3WUp"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("and3WDown"), 0, 0, 100, 74));
    }

    private void showExitDialog() {
        // The flag is set and input is routed to headerActor before the dialog is built, so the
        // dialog stage holds input while the prompt is open.
        inDialogWindow = true;
        GraphicsContext.input.setInputProcessor(headerActor);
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
        exitDialog.setBackground(new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(new TextureSource(GraphicsContext.files.internal("ui/exitDialog/backgroundExitDialog.png")))));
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

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("b2w4Up"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("b2w4Down"), 0, 0, 100, 74));

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("b2w8Up"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("b2w8Down"), 0, 0, 100, 74));

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("b2w16Up"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("b2w16Down"), 0, 0, 100, 74));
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
        exitDialog.setBackground(new com.badlogic.gdx.scenes.scene2d.utils.n_2(new com.badlogic.gdx.graphics.g2d.h_2(new TextureSource(GraphicsContext.files.internal("ui/exitDialog/backgroundExitDialog.png")))));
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
                blockImages.get(0).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(0)));
                break;
            case AND_W:
                blockImages.get(1).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(1)));
                break;
            case OR:
                blockImages.get(2).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(2)));
                break;
            case OR_W:
                blockImages.get(3).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(3)));
                break;
            case XOR:
                blockImages.get(4).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(4)));
                break;
            case XOR_W:
                blockImages.get(5).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(5)));
                break;
            case BUFFER:
                blockImages.get(6).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(6)));
                break;
            case BUFFER_W:
                blockImages.get(7).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(7)));
                break;
            case TRI_STATE:
                blockImages.get(8).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(8)));
                break;
            case TRI_STATE_W:
                blockImages.get(9).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(9)));
                break;
            case NOT:
                blockImages.get(10).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(10)));
                break;
            case NOT_W:
                blockImages.get(11).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(11)));
                break;
            case NAND:
                blockImages.get(12).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(12)));
                break;
            case NAND_W:
                blockImages.get(13).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(13)));
                break;
            case NOR:
                blockImages.get(14).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(14)));
                break;
            case NOR_W:
                blockImages.get(15).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(15)));
                break;
            case XNOR:
                blockImages.get(16).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(16)));
                break;
            case XNOR_W:
                blockImages.get(17).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockRegions.get(17)));
                break;
        }
    }

    private void loadGateImages() {
        // blockRegions and blockDownFrames are filled in lockstep, one up and one down frame per
        // gate, so index i refers to the same gate in both lists. For example, index 1 is the
        // "andW" pair and index 17 the "xnorW" pair. Inserting a gate here means shifting every
        // index in updateGateDrawable.
        blockRegions = new Array<com.badlogic.gdx.graphics.g2d.h_2>();
        blockDownFrames = new Array<com.badlogic.gdx.graphics.g2d.h_2>();

        // Every region is cut at origin 0,0 with size 100 by 74, so all palette tiles share one
        // size. Changing the size of a single tile would make its button differ from the others.
        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("andBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("andBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("andWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("andWDown"), 0, 0, 100, 74));


        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("orBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("orBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("orWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("orWDown"), 0, 0, 100, 74));


        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("xorBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("xorBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("xorWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("xorWDown"), 0, 0, 100, 74));


        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("bufferBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("bufferBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("bufferWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("bufferWDown"), 0, 0, 100, 74));


        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("triStateBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("triStateBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("triStateWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("triStateWDown"), 0, 0, 100, 74));


        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("notBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("notBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("notWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("notWDown"), 0, 0, 100, 74));


        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("nandBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("nandBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("nandWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("nandWDown"), 0, 0, 100, 74));


        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("norBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("norBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("norWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("norWDown"), 0, 0, 100, 74));


        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("xnorBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("xnorBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("xnorWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("xnorWDown"), 0, 0, 100, 74));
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
                subBlockImages.get(0).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(upRegions.get(0)));
                break;
            case 85:
                subBlockImages.get(1).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(upRegions.get(1)));
                break;
            case 86:
                subBlockImages.get(2).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(upRegions.get(2)));
                break;
            case 87:
                subBlockImages.get(3).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(upRegions.get(3)));
                break;
            case 88:
                subBlockImages.get(4).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(upRegions.get(4)));
                break;
        }
    }

    private void loadGaugeImages() {
        // Replaces the shared up/down lists with five gauge entries, labelled 8 to 12 in the
        // region names. These five line up with the five cases (84 to 88) in
        // updateSubBlockDrawable.
        upRegions = new Array<com.badlogic.gdx.graphics.g2d.h_2>();
        downRegions = new Array<com.badlogic.gdx.graphics.g2d.h_2>();

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge8Up"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge8Down"), 0, 0, 100, 74));

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge9Up"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge9Down"), 0, 0, 100, 74));

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge10Up"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge10Down"), 0, 0, 100, 74));

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge11Up"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge11Down"), 0, 0, 100, 74));

        upRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge12Up"), 0, 0, 100, 74));
        downRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.findRegion("widgetCGauge12Down"), 0, 0, 100, 74));
    }

}
