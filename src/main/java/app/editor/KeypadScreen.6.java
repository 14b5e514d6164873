package app.editor;

import actions.UiActions;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.h_2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import platform.GraphicsContext;

public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {
    public h_2 rootGroup;
    public h_2 inputGroup;
    public h_2 mainStage;
    public h_2 overlayGroup;

    private float dragOffset;

    private Image backgroundImage;
    private SliderWidget keypadWidget;
    private Image moveHandle;
    private Image ioBackground;
    private Image backgroundImage2;
    private Button outputSideButton;
    private Button toggleButton;
    private Button buttonMiddle;
    private Button bottomRightButton;


    private boolean draggingInput;
    private boolean draggingOutput;
    private boolean draggingSlider;
    private boolean draggingPanel;
    private boolean input1Active;


    private Vector2 buttonOffset;
    private Vector2 anchorPoint;
    private Vector2 outputPanelOrigin;
    private Vector2 outputTarget;
    private Vector2 keyPosition;
    private Vector2 backgroundDragOffset;
    private Vector2 tableDragOffset;
    private Vector2 minimizeDragOffset;
    private Vector2 restPosition;
    private Vector2 lowerKeyPosition;
    private Vector2 hiddenPosition;
    private Vector2 hiddenOutputPosition;
    private Vector2 midLeftPos;
    private Vector2 digitPos2;
    private Vector2 digitPos6;
    private Vector2 digitPos3;
    private Vector2 hoverPos;
    private Vector2 connectionPosition;
    private Image background;

    private boolean outputPanelOpen;



    ScrollPane.ScrollPaneStyle scrollPaneStyle;

    private Table topTable;
    private Table bottomTable;
    private Table sliderTable;

    private Label.LabelStyle labelStyle;
    private Label.LabelStyle labelStyle2;
    private Table leftContentTable;



    private Array<TextButton> outputButtons;
    private Array<Label> outputLabels;
    private Array<Boolean> outputValues;
    private Array<Boolean> outputMarks;
    private Array<Integer> leftIndices;
    private ScrollPane leftScrollPane;
    private Image borderImage;
    private Table inputTable;

    private Array<TextButton> inputButtons;
    private Array<Boolean> inputValues;
    private Array<Boolean> flagList;
    private Array<Label> inputLabels;
    private Array<Boolean> inputStates;
    private Array<Boolean> inputMarks;
    private Array<Boolean> changedStates;
    private Array<Connector> connections;
    private Array<Boolean> connectionFlags;
    private Array<Integer> connectionIndices;
    private Array<Float> connectionWeights;
    private Array<Integer> digitOrder;
    private Array<Float> inputTimers;
    private Array<Float> inputThresholds;
    private Array<VoltageRange> inputVoltages;

    private ScrollPane bottomScroll;

    private void addTopBackground() {

        ioBackground = new Image(
                new n_2(
                        new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("backgroundIO"), 0, 0, 787, 170)
                )
        );
        ioBackground.setPosition(2, 200);
        // Panel backgrounds and side buttons share the 0.86 alpha, so the simulation stays faintly
        // visible behind them.
        ioBackground.addAction(UiActions.alpha(0.86f));

        // The output panel origin is set at the same time as the background, and other layout
        // steps can read it from here. The vector must already exist when this method runs.
        outputPanelOrigin.set(18, 60);
        rootGroup.k(ioBackground);
    }

    private void addMoveButtons() {
        moveHandle = new Image(new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("moveUp"), 0, 0, 85, 85)));
        moveHandle.setPosition(0, 0);
        moveHandle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only one drag may run at a time, so a press here is ignored while the input
                // panel, the slider or another panel is already being dragged.
                if (!draggingInput && !draggingSlider && !draggingPanel) {
                    draggingOutput = true;
                    moveInterfaceToFront(InterfaceType.OUTPUT);
                    // Pointer 0 is read straight from the input device rather than from the event,
                    // so the offsets below are in screen pixels with a bottom-left origin.
                    float initialX = GraphicsContext.input.getX(0);
                    float initialY = GraphicsContext.input.getY(0);
                    float mappedX = initialX;
                    // pointer y is measured from the top of the screen
                    float mappedY = GraphicsContext.graphics.getHeight() - initialY;
                    // Each offset stores where the pointer sits relative to one piece of the
                    // panel. For example, a press at (300, 250) on a handle at (280, 230) gives
                    // (20, 20). Later moves can subtract these offsets to keep the handle,
                    // background, table and minimize button in their relative layout.
                    anchorPoint.set(mappedX - moveHandle.getX(), mappedY - moveHandle.getY());
                    backgroundDragOffset.set(mappedX - ioBackground.getX(), mappedY - ioBackground.getY());
                    tableDragOffset.set(mappedX - topTable.getX(), mappedY - topTable.getY());
                    minimizeDragOffset.set(mappedX - buttonMiddle.getX(), mappedY - buttonMiddle.getY());
                    // The pressed image is swapped in only when a drag really starts, and touchUp
                    // swaps it back only under the same flag.
                    moveHandle.setDrawable(new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("moveDown"), 0, 0, 85, 85)));
                }
                // The parent result is returned even when the press was ignored, so the listener
                // still tracks the touch and receives its touchUp.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A release that did not start a drag leaves the handle image and flags unchanged.
                if (draggingOutput) {
                    draggingOutput = false;
                    moveHandle.setDrawable(new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("moveUp"), 0, 0, 85, 85)));
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("minimizeUp"), 0, 0, 85, 85));
        style.down = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("minimizeDown"), 0, 0, 85, 85));
        buttonMiddle = new Button(style);
        buttonMiddle.setPosition(0, 0);
        buttonMiddle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The output interface is raised even when the panel is already closed.
                moveInterfaceToFront(InterfaceType.OUTPUT);
                // The panel only closes when it is open, so repeated clicks never start the close
                // animations twice. outputSideButton opens it under the opposite check.
                if (outputPanelOpen) {
                    outputPanelOpen = false;
                    animateKeysOut();
                    slideSliderButton();
                }
            }
        });

        rootGroup.k(moveHandle);
        rootGroup.k(buttonMiddle);
    }

    private void initIoPanels() {
        topTable = new Table();
        // Transform is enabled on the tables so they can be scaled or rotated, at the cost of
        // extra batch flushes when drawn.
        topTable.setTransform(true);
        topTable.setPosition(2, 200);
        topTable.setWidth(698);
        topTable.setHeight(165);

        bottomTable = new Table();
        bottomTable.setTransform(true);
        bottomTable.setPosition(0, 0);
        bottomTable.setWidth(698);
        bottomTable.setHeight(101);

        sliderTable = new Table();
        sliderTable.setTransform(true);
        sliderTable.setPosition(0, 0);
        sliderTable.setWidth(124);
        sliderTable.setHeight(802);

        labelStyle = new Label.LabelStyle();
        Color labelColor = Color.e;
        labelStyle.fontColor = labelColor;
        labelStyle.font = interfaceBarFont;

        labelStyle2 = new Label.LabelStyle();
        labelStyle2.fontColor = labelColor;

        labelStyle2.font = interfaceBarFont2;
        leftContentTable = new Table();
        // All output arrays must exist before resetOutputState and rebuildOutputPanel fill them
        // and the left content table.
        outputButtons = new Array();
        outputLabels = new Array();
        outputValues = new Array();
        outputMarks = new Array();
        leftIndices = new Array();
        resetOutputState();
        rebuildOutputPanel();

        inputTable = new Table();
        // The same order holds for the input side: every array is created first, then reset, then
        // used to build inputTable.
        inputButtons = new Array();
        inputValues = new Array();
        flagList = new Array();
        inputLabels = new Array();
        inputStates = new Array();
        inputMarks = new Array();
        changedStates = new Array();
        connections = new Array();
        connectionFlags = new Array();
        connectionIndices = new Array();
        connectionWeights = new Array();
        digitOrder = new Array();
        inputTimers = new Array();
        inputThresholds = new Array();
        inputVoltages = new Array();
        resetInputState();
        rebuildInputPanel();

        keypadWidget = new SliderWidget();

        // One style object is shared by both scroll panes, so a change here affects the top and
        // bottom panels alike. The 698 by 101 background region matches the width and height of
        // bottomTable.
        scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.background = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("ioBackground"), 0, 0, 698, 101));
        scrollPaneStyle.hScroll = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("ioScroll"), 0, 0, 40, 60));
        scrollPaneStyle.hScrollKnob = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("ioScrollKnob"), 0, 0, 40, 60));

        leftScrollPane = new ScrollPane(leftContentTable, scrollPaneStyle);
        leftScrollPane.setTransform(true);
        // The pane is packed to its preferred size before it is added with fill and expand, which
        // then stretch it to the table.
        leftScrollPane.pack();
        // Scroll bars never fade out, and horizontal scrolling is always enabled even when the
        // content fits. Vertical scrolling is left to depend on the content.
        leftScrollPane.setFadeScrollBars(false);
        leftScrollPane.setForceScroll(true, false);
        topTable.add(leftScrollPane).fill().expand();

        rootGroup.k(topTable);

        bottomScroll = new ScrollPane(inputTable, scrollPaneStyle);
        bottomScroll.setTransform(true);
        bottomScroll.pack();
        bottomScroll.setFadeScrollBars(false);
        bottomScroll.setForceScroll(true, false);
        bottomTable.add(bottomScroll).fill().expand();

        // The bottom table goes into the input group and the slider widget into the main stage, so
        // each part layers and moves with its own group.
        inputGroup.k(bottomTable);
        mainStage.k(keypadWidget);
    }

    private void addSideButtons() {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("outputSideUp"), 0, 0, 130, 58));
        outputSideButton = new Button(style);
        outputSideButton.setPosition(0, 0);
        outputSideButton.addAction(UiActions.alpha(0.86f));
        outputSideButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The panel only opens when it is closed, and buttonMiddle closes it again.
                // Checking this flag first keeps the key and slider animations from stacking.
                if (!outputPanelOpen) {
                    outputPanelOpen = true;
                    animateKeysIn();
                    slideSliderButton();
                }
            }
        });

        rootGroup.k(outputSideButton);
        Button.ButtonStyle style2 = new Button.ButtonStyle();
        style2.up = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("input1SideUp"), 0, 0, 130, 58));
        toggleButton = new Button(style2);
        toggleButton.setPosition(0, 0);
        toggleButton.addAction(UiActions.alpha(0.86f));
        toggleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // input1Active only ever becomes true in this file. After the first click, later
                // clicks do nothing until something else clears the flag.
                if (!input1Active) {
                    input1Active = true;
                    slideToSlotsC();
                    slideMinimizeButton();
                }
            }
        });
        inputGroup.k(toggleButton);
    }

    private void addSlider() {

        backgroundImage = new Image(new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("backgroundSlider"), 0, 0, 124, 802)));
        // The slider background sits 140 units in from the right edge of the virtual width. Its
        // 124 by 802 region matches the size of sliderTable.
        backgroundImage.setPosition(V_WIDTH - 140, 60);
        backgroundImage.addAction(UiActions.alpha(0.86f));
        backgroundImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Local touch coordinates are shifted by the image position, so the widget
                // receives the touch in the coordinates of the group that holds the background
                // image.
                keypadWidget.checkTouch(pointer, backgroundImage.getX() + x, backgroundImage.getY() + y);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // The widget gets the vertical pointer position minus dragOffset, so the drag
                // keeps the pointer's original offset on the slider instead of jumping to it.
                keypadWidget.onDrag(y - dragOffset);
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The widget's touch is cleared on every release, whatever pointer pressed.
                keypadWidget.clearTouch();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        mainStage.k(backgroundImage);
    }

    private void addSliderMinimizeButton() {

        Button.ButtonStyle style2 = new Button.ButtonStyle();
        style2.up = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("minimizeUp"), 0, 0, 85, 85));
        style2.down = new n_2(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("minimizeDown"), 0, 0, 85, 85));
        bottomRightButton = new Button(style2);
        bottomRightButton.setPosition(0, 0);
        bottomRightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The slider state flag is cleared before the alternate keys are hidden.
                sliderState = false;
                hideAlternateKeys();
            }
        });
        mainStage.k(bottomRightButton);
    }

}
