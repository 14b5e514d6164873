package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import core.GraphicsContext;

public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    private Vector2 hiddenPosE;
    private Vector2 noteRowPos;
    public com.badlogic.gdx.scenes.scene2d.h_2 rootGroup;
    public com.badlogic.gdx.scenes.scene2d.h_2 extraStage;
    private Image keyImageS, keyImageT;
    private Vector2 anchorG;

    /**
     * ADC allows the point key; DEC, HEX and OCT select the entry base.
     */
    enum NumberBase {ADC, DEC, HEX, OCT}

    /**
     * IDLE stands for no key. The other values name the keypad keys.
     */
    enum KeyId {IDLE, BTN1, BTN2, BTN3, BTN4, BTN5, BTN6, BTN7, BTN8, BTN9, BTN0, BTNPOINT, BTNA, BTNB, BTNC, BTND, BTNE, BTNF, BTNBACK, BTNENTER}

    private Image bottomIcon;
    private Button buttonLowest;
    private Image backgroundImage, backgroundImage2, dragHandleH;
    private Image decImage, dragPanelD, dragPanelE;
    private Label displayLabel, labelBottom;
    private Label.LabelStyle hexLabelStyle, adcLabelStyle;
    private Vector2 anchorE, anchorD;


    private boolean compactLayout;
    /**
     * Offset from the move icon to the touch point, taken when the move icon is pressed.
     */
    private Vector2 anchorPoint;
    private Button toggleButton;
    private Vector2 anchorB;
    private Vector2 anchorC;
    private Array<Integer> digitOrder;
    private Vector2 baseOffset;
    private Vector2 backgroundDragOffset;
    private Image borderImage;
    private Vector2 hoverPos;
    private Vector2 buttonOffset;
    private boolean dragModeB;
    private boolean dragModeA;
    private Vector2 anchorF;

    private Boolean keyPressed;
    private KeyId currentKey;
    private NumberBase displayMode;
    private boolean dragModeE, dragModeC;
    private Vector2 keyAltL;
    private Image gridIconX, cursorImage, gridIconZ, alarmImage, digitImage2, digitImage3, digitImage4, digitImage5, digitImage6;
    private Vector2 digitPos4;
    /**
     * Side length, in atlas pixels, of one square key cell region.
     */
    private static final int KEY_CELL_SIZE = 85;
    private Vector2 anchorH;
    private Image background;


    /**
     * Builds every numpad actor, wires its listeners and adds them to extraStage. The layout code
     * relies on the gridIcon images already existing, because the keypad hit test reads gridIconX
     * for the size of one key cell.
     */
    private void createKeypad() {
        bottomIcon = new Image(new TextureRegionDrawable(new TextureRegion(atlas.j("moveUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
        bottomIcon.setPosition(0, 0);
        bottomIcon.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A move is started only when no other drag mode is active, so two drags never run
                // at once.
                if (!dragModeB && !dragModeA && !dragModeE) {
                    dragModeC = true;
                    // Pressing the move icon also brings the numpad in front of the other
                    // interfaces.
                    moveInterfaceToFront(InterfaceType.NUMPAD);
                    float stageX = GraphicsContext.input.d(0);
                    float stageY = GraphicsContext.input.g(0);
                    // The touch y is turned into a bottom-up value by subtracting it from the
                    // graphics height, so it can be compared with actor positions.
                    float scrY = GraphicsContext.graphics.getHeight() - stageY;
                    // Each numpad part keeps its own offset from the touch point. Later moves can
                    // then place every part at the touch minus its offset, so the parts keep their
                    // layout relative to each other.
                    anchorPoint.set(stageX - bottomIcon.getX(), scrY - bottomIcon.getY());
                    backgroundDragOffset.set(stageX - backgroundImage2.getX(), scrY - backgroundImage2.getY());
                    anchorB.set(stageX - buttonLowest.getX(), scrY - buttonLowest.getY());
                    anchorC.set(stageX - decImage.getX(), scrY - decImage.getY());
                    anchorD.set(stageX - dragPanelD.getX(), scrY - dragPanelD.getY());
                    anchorE.set(stageX - dragPanelE.getX(), scrY - dragPanelE.getY());
                    anchorF.set(stageX - dragHandleH.getX(), scrY - dragHandleH.getY());
                    anchorG.set(stageX - labelBottom.getX(), scrY - labelBottom.getY());
                    anchorH.set(stageX - displayLabel.getX(), scrY - displayLabel.getY());
                    bottomIcon.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("moveDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                }
                // Calling super keeps ClickListener's press tracking, which touchUp relies on.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The icon is restored only when this listener started the move, so releases that
                // belong to other drags leave it alone.
                if (dragModeC) {
                    dragModeC = false;
                    bottomIcon.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("moveUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("minimizeUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        buttonStyle.down = new TextureRegionDrawable(new TextureRegion(atlas.j("minimizeDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        buttonLowest = new Button(buttonStyle);
        buttonLowest.setPosition(0, 0);
        buttonLowest.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                moveInterfaceToFront(InterfaceType.NUMPAD);
                // The minimize animation runs only when numpadState is set. A second click while
                // it is already clear just brings the numpad to the front.
                if (numpadState) {
                    numpadState = false;
                    animateKeysToTargets();
                }
            }
        });

        decImage = new Image(new TextureRegion(atlas.j("decRegUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        decImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Base changes are ignored in ADC mode and when the chosen base is already active.
                // The base is set before the display is converted and before key visibility is
                // updated, because both steps read the new mode.
                if (!numpadADCMode && displayMode != NumberBase.DEC) {
                    setNumberBase(NumberBase.DEC);
                    convertDisplayBase();
                    updateDisplayModeVisibility();
                    super.clicked(event, x, y);
                }
            }
        });

        dragPanelD = new Image(new TextureRegion(atlas.j("hexRegDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        dragPanelD.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!numpadADCMode && displayMode != NumberBase.HEX) {
                    setNumberBase(NumberBase.HEX);
                    convertDisplayBase();
                    updateDisplayModeVisibility();
                    super.clicked(event, x, y);


                }
            }
        });

        dragPanelE = new Image(new TextureRegion(atlas.j("octRegUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        dragPanelE.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (!numpadADCMode && displayMode != NumberBase.OCT) {
                    setNumberBase(NumberBase.OCT);
                    convertDisplayBase();
                    updateDisplayModeVisibility();
                    super.clicked(event, x, y);
                }
            }
        });

        // keyImageS is the pressed overlay shared by every single-width key. Its drawable is
        // swapped on each press.
        keyImageS = new Image(new TextureRegion(atlas.j("btn1Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        // Both overlays start hidden and take no touches, so presses reach the keypad underneath.
        keyImageS.setVisible(false);
        keyImageS.setTouchable(Touchable.disabled);
        // keyImageT is the pressed overlay for the double-width 0 key only.
        keyImageT = new Image(new TextureRegion(atlas.j("btn0Down"), 0, 0, 171, KEY_CELL_SIZE));
        keyImageT.setVisible(false);
        keyImageT.setTouchable(Touchable.disabled);
        // The keypad image is the only actor that hit-tests keys. The key images drawn over it are
        // visual only.
        dragHandleH = new Image(new TextureRegion(atlas.j("keypad"), 0, 0, 465, 522));
        dragHandleH.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The default values are raw pixels used in compact layout. In the other layout
                // each value is passed through CircuitUtils.scale and rounded to whole pixels.
                int keypadPadding = 16;
                int gridSize = 432;
                int gridHeight = 345;
                if (!compactLayout) {
                    keypadPadding = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scale(16));
                    gridSize = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scale(432));
                    gridHeight = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scale(345));
                }

                // The touch is in the keypad's local coordinates. Only touches inside the key grid
                // rectangle, past the padding, are hit-tested; touches elsewhere on the keypad
                // image press nothing.
                if (x > keypadPadding && x < gridSize + keypadPadding && y > keypadPadding && y < gridHeight + keypadPadding) {
                    // 172 is the full width of the 0 key used for hit testing; the overlay region
                    // for that key is 171 wide.
                    int zeroButtonWidth = 172;
                    int keyGap;
                    if (!compactLayout) {
                        keyGap = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scale(2));
                        zeroButtonWidth = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scale(172));
                    } else {
                        keyGap = 2;
                    }

                    int row = -1;
                    int col = -1;
                    int keyLeft = 0;
                    int keyBottom = 0;

                    // Find the key under the touch; the 0 key spans the first two columns of the bottom row.
                    for (int r = 0; r < 4; ++r) {
                        // Row r starts at padding + r * (gap + cell height). With padding 16, gap
                        // 2 and cell height 85, row 1 covers y in (103, 188]. Rows are counted
                        // from the bottom because y grows upward, so row 0 is the bottom row.
                        keyBottom = keypadPadding + r * keyGap + (int) gridIconX.getHeight() * r;
                        if (y > keyBottom && y <= (float) keyBottom + gridIconX.getHeight()) {
                            row = r;

                            for (int c = 0; c < 5; ++c) {
                                // The 0 key is one wide key over columns 0 and 1: two 85 cells
                                // plus one 2 gap gives 172. A touch in row 0 that misses it skips
                                // c = 0 and c = 1 and is tested only against columns 2 to 4.
                                if (r == 0 && c >= 0 && c < 2) {
                                    if (x > keypadPadding && x <= keypadPadding + zeroButtonWidth) {
                                        col = 0;
                                        keyLeft = keypadPadding;
                                        break;
                                    }
                                } else {
                                    keyLeft = keypadPadding + c * keyGap + (int) gridIconX.getWidth() * c;
                                    if (x > keyLeft && x <= (float) keyLeft + gridIconX.getWidth()) {
                                        col = c;
                                        break;
                                    }
                                }
                            }
                            // Only one row can match, so the row scan stops at the first hit even
                            // when no column matched. That leaves col at -1 and the touch is
                            // ignored.
                            break;
                        }
                    }

                    // A touch inside the grid rectangle can still fall into a gap between keys. In
                    // that case row or col stays -1 and nothing is pressed.
                    if (col != -1 && row != -1) {

                        // keyLeft and keyBottom are local to the keypad image. Adding the keypad
                        // position puts the pressed overlay in the same parent coordinates,
                        // truncated to whole pixels.
                        int keyXx = (int) ((float) keyLeft + dragHandleH.getX());
                        int keyYy = (int) ((float) keyBottom + dragHandleH.getY());
                        // The row-to-key map is: row 0 holds 0, point, D and enter; row 1 holds 7,
                        // 8, 9, C and back; row 2 holds 4, 5, 6, B and F; row 3 holds 1, 2, 3, A
                        // and E.
                        switch (row) {
                            case 0:
                                switch (col) {
                                    case 0:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN0;
                                        keyImageT.setPosition(keyXx, keyYy);
                                        keyImageT.setVisible(true);
                                        break;
                                    case 2:
                                        // The point key works only in ADC mode. When a gated key
                                        // is refused, keyPressed and currentKey keep their earlier
                                        // values and no overlay is shown.
                                        if (displayMode.equals(NumberBase.ADC)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNPOINT;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnComaDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 3:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTND;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnDDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 4:
                                        keyPressed = true;
                                        currentKey = KeyId.BTNENTER;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnEnterDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                }
                                break;
                            case 1:
                                switch (col) {
                                    case 0:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN7;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn7Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 1:
                                        // 8 and 9 are refused in OCT mode, since octal digits stop
                                        // at 7.
                                        if (!displayMode.equals(NumberBase.OCT)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTN8;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn8Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 2:
                                        if (!displayMode.equals(NumberBase.OCT)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTN9;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn9Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 3:
                                        // Letter keys A to F are accepted only in HEX mode.
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNC;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnCDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 4:
                                        keyPressed = true;
                                        currentKey = KeyId.BTNBACK;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnDeleteDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                }
                                break;
                            case 2:
                                switch (col) {
                                    case 0:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN4;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn4Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 1:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN5;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn5Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 2:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN6;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn6Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 3:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNB;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnBDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 4:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNF;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnFDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                }
                                break;
                            case 3:
                                switch (col) {
                                    case 0:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN1;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn1Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 1:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN2;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn2Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 2:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN3;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btn3Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 3:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNA;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnADown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 4:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNE;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.j("btnEDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                }
                        }
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Both overlays are hidden on any release, whichever key was shown. keyPressed and
                // currentKey are left as they are.
                keyImageS.setVisible(false);
                keyImageT.setVisible(false);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        // These "Null" images take no touches, so presses on them reach the keypad image
        // underneath even though they are drawn above it.
        gridIconX = new Image(new TextureRegion(atlas.j("btn8Null"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        gridIconX.setTouchable(Touchable.disabled);
        cursorImage = new Image(new TextureRegion(atlas.j("btn9Null"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        cursorImage.setTouchable(Touchable.disabled);
        gridIconZ = new Image(new TextureRegion(atlas.j("btnComaNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        gridIconZ.setTouchable(Touchable.disabled);
        alarmImage = new Image(new TextureRegion(atlas.j("btnANull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        alarmImage.setTouchable(Touchable.disabled);
        digitImage2 = new Image(new TextureRegion(atlas.j("btnBNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage2.setTouchable(Touchable.disabled);
        digitImage3 = new Image(new TextureRegion(atlas.j("btnCNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage3.setTouchable(Touchable.disabled);
        digitImage4 = new Image(new TextureRegion(atlas.j("btnDNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage4.setTouchable(Touchable.disabled);
        digitImage5 = new Image(new TextureRegion(atlas.j("btnENull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage5.setTouchable(Touchable.disabled);
        digitImage6 = new Image(new TextureRegion(atlas.j("btnFNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage6.setTouchable(Touchable.disabled);


        updateDisplayModeVisibility();
        adcLabelStyle = new Label.LabelStyle();
        adcLabelStyle.font = sevenSegmentFont;
        adcLabelStyle.fontColor = Color.s;
        hexLabelStyle = new Label.LabelStyle();
        hexLabelStyle.font = sevenSegmentFont;
        hexLabelStyle.fontColor = Color.E;
        displayLabel = new Label("0", adcLabelStyle);
        // An alignment of 16 is right alignment in libGDX, so digits grow leftward from the right
        // edge.
        displayLabel.setAlignment(16);
        displayLabel.setTouchable(Touchable.disabled);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = titleFont2;
        labelStyle.fontColor = Color.i;
        labelBottom = new Label("", labelStyle);
        // An alignment of 1 centers the bottom label.
        labelBottom.setAlignment(1);
        labelBottom.setTouchable(Touchable.disabled);


        // Adding order sets drawing order. The keypad comes before the Null images, which come
        // before the pressed overlays, and the labels come last so they are drawn on top.
        extraStage.k(bottomIcon);
        extraStage.k(buttonLowest);
        extraStage.k(decImage);
        extraStage.k(dragPanelD);
        extraStage.k(dragPanelE);
        extraStage.k(dragHandleH);
        extraStage.k(gridIconX);
        extraStage.k(cursorImage);
        extraStage.k(gridIconZ);
        extraStage.k(alarmImage);
        extraStage.k(digitImage2);
        extraStage.k(digitImage3);
        extraStage.k(digitImage4);
        extraStage.k(digitImage5);
        extraStage.k(digitImage6);
        extraStage.k(keyImageS);
        extraStage.k(keyImageT);
        extraStage.k(displayLabel);
        extraStage.k(labelBottom);

    }

}
