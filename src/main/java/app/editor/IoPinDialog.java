/*
 * Builds a modal scene2d window that lists the inherited inputBlockArrange and outputBlockArrange
 * pins in a scrolling table with number, pin name and block ID columns, and lets the user reorder
 * them. The constructor loads styles, then labels and buttons, then lays out the window, and that
 * order matters because each step uses objects made by the one before. Clicks on the list set
 * selectedIndex, and the up and down buttons swap the selected entry with its neighbour in the
 * shared array. After each swap, rebuildLabels recreates the label text and refreshInputRows or
 * refreshOutputRows re-adds the rows. The close button reports any change through the inherited
 * updatePanels flag.
 */
package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;

public class IoPinDialog extends LandSpace implements com.badlogic.gdx.utils.Disposable, InputProcessor {

    /**
     * Holds every actor of the dialog; showStage routes Gdx input to this stage, so the
     * InputProcessor methods of this class are not what receive events.
     */
    public Stage stage;
    private Table rootTable;

    /**
     * Chooses which list is shown and which arrangement the click, up and down handlers act on; it
     * starts as INPUT, which is why inputButton is drawn pressed from the start.
     */
    private Mode mode = Mode.INPUT;
    private Window.WindowStyle windowStyle;
    private Window ioWindow;
    private ScrollPane.ScrollPaneStyle scrollStyle;
    private ScrollPane pinScrollPane;

    private com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable lineADrawable;
    private com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable lineBDrawable;
    private com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable lineCDrawable;

    private Button closeButton;

    private Label.LabelStyle normalLabelStyle;
    private Label.LabelStyle selectedLabelStyle;

    private TextButton inputButton;
    private TextButton outputButton;

    /**
     * Created in initWindow before the first refresh; each refresh method clears it and refills it
     * with one row table per label.
     */
    private Table pinTable;

    private Label headerNumberLabel;
    private Label headerPinLabel;
    private Label headerIdLabel;

    /**
     * Row counts for each list, set by rebuildLabels; never below 9 because blank rows pad short
     * lists, and the click hit-test scans this many rows.
     */
    private int inputCount;
    private int outputCount;

    /**
     * Parallel arrays: index i in the number, pin and ID arrays is the same row i, and for i below
     * the arrangement size it shows element i of that arrangement.
     */
    private Array<Label> inputNumberLabels;
    private Array<Label> inputPinLabels;
    private Array<Label> inputIdLabels;

    private Array<Label> outputNumberLabels;
    private Array<Label> outputPinLabels;
    private Array<Label> outputIdLabels;

    /**
     * Both start disabled and are enabled only when a click lands on a row that maps to a real
     * pin.
     */
    private Button upButton;
    private Button downButton;

    public IoPinDialog() {
        // Uses the inherited fixedViewport; the stage must exist before rootTable is added at the
        // end.
        stage = new Stage(fixedViewport);
        this.rootTable = new Table();

        // initStyles must come first because the labels take normalLabelStyle, and initComponents
        // must come before initWindow because the layout adds the buttons and labels and would
        // otherwise find them null.
        initStyles();
        initComponents();
        initWindow();

        stage.addActor(rootTable);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private int selectedIndex = -1;
    /**
     * selectedIndex is a 0-based row in the current list, with -1 meaning no selection. changed
     * records that a row was picked or moved since the last close, and the close button turns it
     * into updatePanels.
     */
    private boolean changed = false;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**<p>           .: window initialization :.           </p> */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void initStyles() {

        // The window title is drawn in red with the inherited titleFont2 over a textured
        // background.
        windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = titleFont2;
        windowStyle.titleFontColor = Color.RED;
        windowStyle.background = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/windows/windowBackgroundB.png"))));

        // Only the vertical bar and knob are styled because the list scrolls only vertically.
        scrollStyle = new ScrollPane.ScrollPaneStyle();

        scrollStyle.vScroll = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scroll_horizontalB.png"))));
        scrollStyle.vScrollKnob = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/scroll/knob_scrollB.png"))));

        // The normal and selected styles share a font and differ only in colour; refreshInputRows
        // and refreshOutputRows swap between them to show which row is selected.
        normalLabelStyle = new Label.LabelStyle();
        normalLabelStyle.fontColor = Color.BLACK;
        normalLabelStyle.font = mainMegaFont;

        selectedLabelStyle = new Label.LabelStyle();
        selectedLabelStyle.fontColor = Color.WHITE;
        selectedLabelStyle.font = mainMegaFont;

        // lineA and lineB alternate as row stripes, and lineC marks the selected row; these three
        // textures are the only ones dispose releases.
        lineADrawable = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/lineA.png"))));
        lineBDrawable = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/lineB.png"))));
        lineCDrawable = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/lineC.png"))));

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void initWindow() {

        Table fillLeftBarTable = new Table();
        Table fillBotCenterTable = new Table();
        Table fillFirstCenterTable = new Table();
        Table fillBotRightBarTable = new Table();
        Table fillRightSideBarTable = new Table();

        // Top bar: the close button pushed to the right edge with 16 pixels of space on its right.
        fillLeftBarTable.center();
        fillLeftBarTable.add(closeButton).expand().right().pad(0, 0, 0, 16);
        fillLeftBarTable.pack();

        fillBotCenterTable.center();
        fillBotCenterTable.add(inputButton).pad(10, 70, 10, 70);
        fillBotCenterTable.add(outputButton).pad(10, 70, 10, 70);
        fillBotCenterTable.pack();

        // Side column with the up button above the down button, 72 pixels apart, placed to the
        // right of the list.
        fillRightSideBarTable.center();
        fillRightSideBarTable.add(upButton).padBottom(72);
        fillRightSideBarTable.row();
        fillRightSideBarTable.add(downButton);
        fillRightSideBarTable.pack();

        // Header widths 100, 400 and 200 and the left pads 0, 12 and 12 match the cells each row
        // uses, so header and columns line up; change both places together.
        fillFirstCenterTable.center();
        fillFirstCenterTable.add(headerNumberLabel).pad(0, 0, 8, 0).width(100);
        fillFirstCenterTable.add(headerPinLabel).pad(0, 12, 8, 0).width(400);
        fillFirstCenterTable.add(headerIdLabel).pad(0, 12, 8, 10).width(200);
        fillFirstCenterTable.pack();

        pinTable = new Table();

        // mode is always INPUT here during construction, so the input list is what is shown first.
        if (mode.equals(Mode.INPUT))
            refreshInputRows();
        else
            refreshOutputRows();

        pinScrollPane = new ScrollPane(pinTable, scrollStyle);
        pinScrollPane.setTransform(true);
        pinScrollPane.pack();
        // With flick scroll off, dragging the list does not scroll it, so presses on it act as row
        // clicks; the scroll bar is always drawn because fading is off.
        pinScrollPane.setFlickScroll(false);
        pinScrollPane.setFadeScrollBars(false);
        pinScrollPane.setTouchable(Touchable.enabled);

        pinScrollPane.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {

                // Clears the selection first, so a click outside every row leaves nothing
                // selected.
                selectedIndex = -1;

                // distance from the top of the visible area plus scroll offset, rows are 65 high
                int y1 = (int) (y - pinScrollPane.getHeight());
                // y is measured up from the bottom of the pane, so y minus the height is minus the
                // distance from the top, and abs makes it positive. Example: height 500, click at
                // y 400 gives -100 then 100, and with scrollY 130 the offset into the content is
                // 230.
                y1 = (int) Math.abs(y1);
                y1 = (int) (y1 + pinScrollPane.getScrollY());


                int i;
                if (mode.equals(Mode.INPUT)) i = inputCount;
                else i = outputCount;

                // Finds the 65-pixel band holding y1. For 230, j 3 covers 195 to 259, so row 3 is
                // selected; padding rows are scanned too because the count includes them.
                for (int j = 0; j < i; j++) {

                    int my = j * 65;

                    if (y1 >= my && y1 < my + 65) {
                        selectedIndex = j;
                        upButton.setDisabled(false);
                        downButton.setDisabled(false);
                        changed = true;

                        break;
                    }

                }

                if (mode.equals(Mode.INPUT)) {
                    // A hit on a blank padding row, for example row 6 when only 4 inputs exist, is
                    // dropped here, and both move buttons are disabled again.
                    if (selectedIndex >= LandSpace.inputBlockArrange.size) {
                        selectedIndex = -1;
                        upButton.setDisabled(true);
                        downButton.setDisabled(true);
                    }

                    // Redraws so the new selection gets the lineC background and white text.
                    refreshInputRows();

                } else {
                    if (selectedIndex >= LandSpace.outputBlockArrange.size) {
                        selectedIndex = -1;
                        upButton.setDisabled(true);
                        downButton.setDisabled(true);
                    }

                    refreshOutputRows();
                }

            }
        });

        fillBotRightBarTable.setTransform(true);

        // First row holds the header; the second holds the scroll pane, which takes the spare
        // width, and the up and down column beside it.
        fillBotRightBarTable.add(fillFirstCenterTable).colspan(1).padRight(48);
        fillBotRightBarTable.row();
        fillBotRightBarTable.add(pinScrollPane).fill().expandX().colspan(1).padRight(48);
        fillBotRightBarTable.add(fillRightSideBarTable).padLeft(38).colspan(2).padRight(48);
        fillBotRightBarTable.pack();

        ioWindow = new Window("I/O Pins", windowStyle);
        // Modal, so while shown it keeps input from reaching other actors behind it in the stage.
        ioWindow.setModal(true);

        ioWindow.getTitleTable().padLeft(40).padTop(128);

        ioWindow.center();

        ioWindow.add(fillLeftBarTable).expandX().right().padTop(24);
        ioWindow.row();
        ioWindow.add(fillBotCenterTable).padTop(48).padBottom(24);
        ioWindow.row();
        // The lower cell has a fixed 860 by 580 size, so a long list scrolls inside it instead of
        // growing the window.
        ioWindow.add(fillBotRightBarTable).padTop(24).padBottom(48).height(580).width(860);
        ioWindow.pack();

        // Must run after ioWindow exists, since the root layout only adds this window.
        buildRootLayout();

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void initButtons() {

        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/closeButton.png"))));
        buttonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/closeButton_down.png"))));

        closeButton = new Button(buttonStyle);
        closeButton.setTransform(true);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Closing drops the selection and disables the move buttons, so reopening starts
                // with nothing selected.
                selectedIndex = -1;
                upButton.setDisabled(true);
                downButton.setDisabled(true);

                // updatePanels is raised only once per batch of edits, and changed is cleared, so
                // closing again without edits does not raise it.
                if (changed) {
                    changed = false;
                    updatePanels = true;
                }

                // Clears the inherited triggerIOPinsCurrent flag; the dialog itself does nothing
                // else here to hide.
                triggerIOPinsCurrent = false;
            }

        });

        Button.ButtonStyle buttonStyle1 = new Button.ButtonStyle();

        buttonStyle1.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/upButtonUp.png"))));
        buttonStyle1.down = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/upButtonDown.png"))));
        buttonStyle1.disabled = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/upButtonNull.png"))));

        upButton = new Button(buttonStyle1);
        upButton.setTransform(true);
        upButton.setDisabled(true);

        upButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Moving needs a selection; -1 means nothing was clicked.
                if (selectedIndex != -1) {

                    selectedIndex--;

                    // Already at the top: the index is held at 0, no swap happens, and changed is
                    // still set below.
                    if (selectedIndex < 0)
                        selectedIndex = 0;
                    else {

                        // Scrolls so the row above the moved entry is at the top of the view.
                        // Example: moving from 3 to 2 gives scrollY 65, the top of row 1.
                        pinScrollPane.setScrollY((selectedIndex - 1) * 65);

                        if (mode.equals(Mode.INPUT)) {

                            // Swaps the entry with the one that was above it in the shared
                            // arrangement, so the selection follows the moved entry. rebuildLabels
                            // must follow because labels copy the text when made and refresh only
                            // re-adds existing labels.
                            LandSpace.inputBlockArrange.swap(selectedIndex, selectedIndex + 1);

                            rebuildLabels();
                            refreshInputRows();

                        } else {

                            LandSpace.outputBlockArrange.swap(selectedIndex, selectedIndex + 1);

                            rebuildLabels();
                            refreshOutputRows();

                        }
                    }

                    changed = true;
                }

            }
        });

        Button.ButtonStyle buttonStyle2 = new Button.ButtonStyle();

        buttonStyle2.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/downButtonUp.png"))));
        buttonStyle2.down = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/downButtonDown.png"))));
        buttonStyle2.disabled = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/downButtonNull.png"))));

        downButton = new Button(buttonStyle2);
        downButton.setTransform(true);
        downButton.setDisabled(true);

        downButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (selectedIndex != -1) {

                    // Goes one row down; the branches below undo this at the last real pin.
                    selectedIndex++;

                    if (mode.equals(Mode.INPUT)) {

                        // Already at the last real pin: the index is held at size - 1 and nothing
                        // is swapped, so padding rows are never reached.
                        if (selectedIndex >= LandSpace.inputBlockArrange.size)
                            selectedIndex = LandSpace.inputBlockArrange.size - 1;
                        else {

                            // Example: moving from 2 to 3 swaps elements 3 and 2 and scrolls to
                            // 130, the top of row 2, which keeps the row above the moved entry in
                            // view.
                            LandSpace.inputBlockArrange.swap(selectedIndex, selectedIndex - 1);
                            pinScrollPane.setScrollY((selectedIndex - 1) * 65);

                            rebuildLabels();
                            refreshInputRows();

                        }

                    } else {

                        if (selectedIndex >= LandSpace.outputBlockArrange.size)
                            selectedIndex = LandSpace.outputBlockArrange.size - 1;
                        else {

                            LandSpace.outputBlockArrange.swap(selectedIndex, selectedIndex - 1);
                            pinScrollPane.setScrollY((selectedIndex - 1) * 65);

                            rebuildLabels();
                            refreshOutputRows();

                        }

                    }

                    changed = true;
                }

            }
        });

        // INPUT and OUTPUT each get their own style object, so changing one button's up image
        // through getStyle does not change the other button.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();

        textButtonStyle.font = mainMegaFont;
        textButtonStyle.fontColor = Color.BLACK;

        textButtonStyle.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        textButtonStyle.down = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));

        inputButton = new TextButton("INPUT", textButtonStyle);

        // Shows INPUT as the active tab at start, matching the initial mode.
        inputButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));

        inputButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {

                // Must run before mode is changed, since resetButtonStyles picks which button to
                // restore from the current mode, which is the tab being left.
                resetButtonStyles();

                mode = Mode.INPUT;
                inputButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));

                // Indexes from one list mean nothing in the other, so the selection is cleared
                // before the rows are redrawn.
                selectedIndex = -1;

                refreshRows();

            }
        });

        TextButton.TextButtonStyle textButtonStyle1 = new TextButton.TextButtonStyle();

        textButtonStyle1.font = mainMegaFont;
        textButtonStyle1.fontColor = Color.BLACK;

        textButtonStyle1.up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        textButtonStyle1.down = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));

        outputButton = new TextButton("OUTPUT", textButtonStyle1);

        outputButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Restores the tab being left, then marks OUTPUT active, as the INPUT handler does
                // the other way round.
                resetButtonStyles();

                mode = Mode.OUTPUT;
                outputButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));

                selectedIndex = -1;

                refreshRows();
            }
        });

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void initLabels() {

        // Header text is blue to set it apart from the black row text.
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.fontColor = Color.BLUE;
        labelStyle.font = mainMegaFont;

        // alignment 1 = centered
        headerNumberLabel = new Label("#", labelStyle);
        headerNumberLabel.setAlignment(1);

        headerPinLabel = new Label("PIN", labelStyle);
        headerPinLabel.setAlignment(1);

        headerIdLabel = new Label("ID", labelStyle);
        headerIdLabel.setAlignment(1);

        // The arrays must exist before rebuildLabels, which clears them first.
        inputNumberLabels = new Array<Label>();
        inputPinLabels = new Array<Label>();
        inputIdLabels = new Array<Label>();

        outputNumberLabels = new Array<Label>();
        outputPinLabels = new Array<Label>();
        outputIdLabels = new Array<Label>();

        rebuildLabels();

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void initComponents() {

        // Labels come before buttons, though neither uses the other; both must exist before
        // initWindow.
        initLabels();
        initButtons();

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void resetButtonStyles() {

        // Switches on the mode being left and restores only that button's unpressed image.
        switch (mode) {

            case INPUT:
                inputButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
                break;
            case OUTPUT:
                outputButton.getStyle().up = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
                break;

        }

    }
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void buildRootLayout() {

        // Clearing first keeps a repeated call from adding a second copy of the window.
        rootTable.clear();
        // Fills the whole stage so center places the window in the middle of the viewport.
        rootTable.setFillParent(true);
        rootTable.center();

        rootTable.add(ioWindow);

        rootTable.pack();

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void rebuildLabels() {

        // Rebuilds from scratch because the labels hold copies of the pin names and IDs; call it
        // whenever an arrangement changes.
        inputNumberLabels.clear();
        inputPinLabels.clear();
        inputIdLabels.clear();

        // always show at least 9 rows, padded with empty labels
        if (inputBlockArrange.size <= 9)
            inputCount = 9;
        else
            inputCount = inputBlockArrange.size;

        for (int i = 0; i < inputCount; i++) {

            if (i < inputBlockArrange.size) {
                // The shown number is i + 1, so row numbers start at 1 while selectedIndex and the
                // arrangement index start at 0.
                inputNumberLabels.add(new Label("" + (i+1), normalLabelStyle));
                inputPinLabels.add(new Label(inputBlockArrange.get(i).getPinName(), normalLabelStyle));
                inputIdLabels.add(new Label("" + inputBlockArrange.get(i).getBlockID(), normalLabelStyle));
            } else {
                // Blank labels pad the list to its minimum rows, so the table keeps its height;
                // clicks on them are rejected in the pane's listener.
                inputNumberLabels.add(new Label("", normalLabelStyle));
                inputPinLabels.add(new Label("", normalLabelStyle));
                inputIdLabels.add(new Label("", normalLabelStyle));
            }

            // alignment 1 = centered
            inputNumberLabels.peek().setAlignment(1);
            inputPinLabels.peek().setAlignment(1);
            inputIdLabels.peek().setAlignment(1);
        }

        outputNumberLabels.clear();
        outputPinLabels.clear();
        outputIdLabels.clear();

        // Same rule as the input list in the opposite test order: 4 outputs give 9 rows and 12
        // give 12.
        if (outputBlockArrange.size > 9)
            outputCount = outputBlockArrange.size;
        else
            outputCount = 9;

        for (int i = 0; i < outputCount; i++) {

            if (i < outputBlockArrange.size) {
                outputNumberLabels.add(new Label("" + (i+1), normalLabelStyle));
                outputPinLabels.add(new Label(outputBlockArrange.get(i).getPinName(), normalLabelStyle));
                outputIdLabels.add(new Label("" + outputBlockArrange.get(i).getBlockID(), normalLabelStyle));
            } else {
                outputNumberLabels.add(new Label("", normalLabelStyle));
                outputPinLabels.add(new Label("", normalLabelStyle));
                outputIdLabels.add(new Label("", normalLabelStyle));
            }

            outputNumberLabels.peek().setAlignment(1);
            outputPinLabels.peek().setAlignment(1);
            outputIdLabels.peek().setAlignment(1);

        }

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void refreshInputRows() {

        // Clears the old rows before re-adding the same label objects, so calling this again does
        // not duplicate rows.
        pinTable.clear();

        // Kept only so peek can reach the row table just added.
        Array<Table> rows = new Array<Table>();

        pinTable.center();

        boolean b = true;

        for (int i = 0; i < inputNumberLabels.size; i++) {

            rows.add(new Table());

            // The selected row gets the lineC background and white text; every other row is reset
            // to black so an earlier highlight is undone.
            if (selectedIndex == i) {
                rows.peek().background(lineCDrawable);
                inputNumberLabels.get(i).setStyle(selectedLabelStyle);
                inputPinLabels.get(i).setStyle(selectedLabelStyle);
                inputIdLabels.get(i).setStyle(selectedLabelStyle);
            } else {
                if (b)
                    rows.peek().background(lineADrawable);
                else
                    rows.peek().background(lineBDrawable);

                inputNumberLabels.get(i).setStyle(normalLabelStyle);
                inputPinLabels.get(i).setStyle(normalLabelStyle);
                inputIdLabels.get(i).setStyle(normalLabelStyle);
            }

            // Toggled for every row, including the selected one, so stripes stay tied to position:
            // even rows use lineA and odd rows use lineB.
            b = !b;

            // Cell widths and pads match the header cells from initWindow so the columns align.
            rows.peek().add(inputNumberLabels.get(i)).pad(8, 0, 8, 0).width(100);
            rows.peek().add(inputPinLabels.get(i)).pad(8, 12, 8, 0).width(400);
            rows.peek().add(inputIdLabels.get(i)).pad(8, 12, 8, 10).width(200);
            pinTable.add(rows.peek()).colspan(3).left().padRight(80);
            pinTable.row();

        }

        pinTable.setTransform(true);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void refreshOutputRows() {

        // Same steps as refreshInputRows, applied to the output label arrays.
        pinTable.clear();

        Array<Table> rows = new Array<Table>();

        pinTable.center();

        boolean b = true;

        for (int i = 0; i < outputNumberLabels.size; i++) {

            rows.add(new Table());

            // Highlights the output row at selectedIndex; other rows take alternating stripes and
            // normal text.
            if (selectedIndex == i) {
                rows.peek().background(lineCDrawable);
                outputNumberLabels.get(i).setStyle(selectedLabelStyle);
                outputPinLabels.get(i).setStyle(selectedLabelStyle);
                outputIdLabels.get(i).setStyle(selectedLabelStyle);
            } else {
                if (b)
                    rows.peek().background(lineADrawable);
                else
                    rows.peek().background(lineBDrawable);

                outputNumberLabels.get(i).setStyle(normalLabelStyle);
                outputPinLabels.get(i).setStyle(normalLabelStyle);
                outputIdLabels.get(i).setStyle(normalLabelStyle);
            }

            // Toggled on every row, as in the input version, so stripe colour depends only on row
            // position.
            b = !b;

            // Same widths as the header row; keep the two in step.
            rows.peek().add(outputNumberLabels.get(i)).pad(8, 0, 8, 0).width(100);
            rows.peek().add(outputPinLabels.get(i)).pad(8, 12, 8, 0).width(400);
            rows.peek().add(outputIdLabels.get(i)).pad(8, 12, 8, 10).width(200);
            pinTable.add(rows.peek()).colspan(3).left().padRight(80);
            pinTable.row();

        }

        pinTable.setTransform(true);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**<p>           .: public methods :.           </p> */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void reload() {

        // Call after the shared arrangements change elsewhere: labels are recreated first because
        // refreshRows only lays out the labels that already exist.
        rebuildLabels();
        refreshRows();

    }
    /**
     * Redraws the list for the current mode without recreating labels, using the current
     * selectedIndex for the highlight.
     */
    public void refreshRows() {

        if (mode.equals(Mode.INPUT))
            refreshInputRows();
        else
            refreshOutputRows();

    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**<p>           .: input handler implementation :.           </p> */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override public boolean keyDown(int keycode) {
        // Each InputProcessor method returns false, so no event is marked handled; real input goes
        // to stage once showStage runs.
        return false;
    }
    @Override public boolean keyUp(int keycode) {
        return false;
    }
    @Override public boolean keyTyped(char character) {
        return false;
    }
    @Override public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }
    @Override public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
    @Override public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
    @Override public boolean scrolled(float amountX, float amountY) {
        return false;
    }
    @Override public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**<p>           .: utilities :.           </p> */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void showStage() {
        // Hands all Gdx input to the dialog's stage, replacing whatever processor was set before.
        Gdx.input.setInputProcessor(stage);
    }
    public void updateCursor(int x, int y) {
        // Passes x and y to Viewport.update as the new screen width and height.
        stage.getViewport().update(x, y);
    }

    @Override public void dispose() {
        // Releases the textures behind the three row backgrounds; the dialog must not be drawn
        // after this.
        lineADrawable.getRegion().getTexture().dispose();
        lineBDrawable.getRegion().getTexture().dispose();
        lineCDrawable.getRegion().getTexture().dispose();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**<p>           .: mode enum :.           </p> */
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private enum Mode {
        /**
         * INPUT picks the input arrangement and its labels, and OUTPUT picks the output ones.
         */
        INPUT, OUTPUT
    }

}
