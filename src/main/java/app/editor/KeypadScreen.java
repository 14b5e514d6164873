package app.editor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.StringBuilder;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.graphics.OrthographicCamera;

import java.text.DecimalFormat;

/**
 * Many names used here without qualification, such as atlas, numpadState, numpadCurrentValue,
 * filesManagers, inputPanelData and interfacesOrder, are LandSpace members; the code also reaches
 * several of them as LandSpace.atlas, LandSpace.numpadState and so on.
 */
public class KeypadScreen extends LandSpace implements Disposable {

   /**
    * Entry modes of the keypad. With HEX, OCT and DEC the text is parsed on ENTER with radix 16, 8
    * or 10. With ADC the text may hold one point and is parsed as a float. displayMode holds the
    * current mode, and previousBase holds the mode before the last switch so that
    * convertDisplayBase can rewrite the text.
    */
   enum NumberBase {
      ADC,
      DEC,
      HEX,
      OCT
   }

   /**
    * These are the keys the keypad's touchDown can latch into currentKey, and handleKeyPress acts
    * on each one once. ENTER stores IDLE afterwards, and handleKeyPress has no case for IDLE, so
    * the ENTER is not acted on again.
    */
   enum KeyId {
      IDLE,
      BTN1,
      BTN2,
      BTN3,
      BTN4,
      BTN5,
      BTN6,
      BTN7,
      BTN8,
      BTN9,
      BTN0,
      BTNPOINT,
      BTNA,
      BTNB,
      BTNC,
      BTND,
      BTNE,
      BTNF,
      BTNBACK,
      BTNENTER
   }

   private TextButton.TextButtonStyle buttonStyleP0Alt;
   private TextButton.TextButtonStyle buttonStyleA0;
   private TextButton.TextButtonStyle buttonStyleB0;
   private TextButton.TextButtonStyle buttonStyleC0;
   private TextButton.TextButtonStyle buttonStyleD0;
   private TextButton.TextButtonStyle buttonOnStyle;
   private TextButton.TextButtonStyle buttonOffStyle;
   private TextButton.TextButtonStyle buttonStyleH0;
   private TextButton.TextButtonStyle buttonStyleS0;
   private TextButton.TextButtonStyle buttonLockedStyle;
   private TextButton.TextButtonStyle buttonStyleU0;
   private TextButton.TextButtonStyle buttonStyleV0;
   private TextButton.TextButtonStyle buttonStyleW0;
   private TextButton.TextButtonStyle buttonStyleX0;
   private TextButton.TextButtonStyle buttonStyleY0;
   private TextButton.TextButtonStyle buttonStyleZ0;
   private TextButton.TextButtonStyle buttonStyleG0;
   private TextButton.TextButtonStyle activeStyle;
   private Label.LabelStyle adcLabelStyle;
   private Label.LabelStyle hexLabelStyle;
   ScrollPane.ScrollPaneStyle scrollPaneStyle;
   private TextButton.TextButtonStyle analogStyle1;
   private TextButton.TextButtonStyle analogStyle2;
   private TextButton.TextButtonStyle analogStyle3;
   private TextButton.TextButtonStyle analogStyle4;
   private TextButton.TextButtonStyle analogTintStyle1;
   private TextButton.TextButtonStyle analogTintStyle2;
   private TextButton.TextButtonStyle analogTintStyle3;
   private TextButton.TextButtonStyle analogTintStyle4;
   private TextButton.TextButtonStyle buttonStyle;
   private Label.LabelStyle labelStyle;
   private Label.LabelStyle labelStyleG2;

   private int inputCount;
   private int outputCount;
   /**
    * Input row cells, indexed in step with inputLabels, inputValues, changedStates, pressedFlags
    * and connections. resetInputState and rebuildInputPanel size all of these to inputCount, so
    * one index i names the same slot in every array.
    */
   private Array<TextButton> inputButtons;
   private Array<Label> inputLabels;
   private Array<Boolean> inputStates;
   private Array<Boolean> inputHighlights;
   private Array<Boolean> inputValues;
   private Array<Boolean> inputLocks;
   private Array<Boolean> inputVisibility;
   /**
    * Holds the SliderWidget that draws the analog slider. It is shown and hidden together with the
    * slider background by showAlternateKeys and hideAlternateKeys.
    */
   private SliderWidget keypadWidget;
   private Array<TextButton> outputButtons;
   private Array<Label> outputLabels;
   private Array<Boolean> outputStates;
   private Array<Boolean> outputHighlights;
   private Array<Boolean> outputVisibility;
   /**
    * Control kind of each input slot. BUTTON is momentary; any other kind toggles on each press.
    * syncButtonStates uses it to pick the press behaviour, and refreshInputPanels uses it to pick
    * the style.
    */
   private Array<LandSpace.ControlKind> connections;
   private Array<Boolean> sliderStates;
   private Array<Integer> sliderValues;
   private Array<Float> sliderPositions;
   private Array<Integer> registerValues;
   private Array<Float> registerWidths;
   private Array<Float> registerOffsets;
   private Array<LandSpace.AnalogScale> inputVoltages;

   private Table topTable;
   private Table inputTable;
   private ScrollPane leftScrollPane;
   private ScrollPane rightScrollPane;
   private Table leftContentTable;
   /**
    * Four stages built on one viewport. primaryStage holds the input panel and its side tab,
    * rootStage the output panel and its side tab, mainStage the slider background, its minimize
    * button and the widget, and extraStage the keypad.
    */
   public Stage primaryStage;
   public Stage rootStage;
   public Stage mainStage;
   public Stage extraStage;
   private Image background;
   private Image borderImage;
   private Button buttonL;
   private Label displayLabel;
   private Image backgroundImage;
   private Image backgroundImage2;
   private Image digitImage2;
   private Image digitImage3;
   private Image digitImage4;
   private Image digitImage5;
   private Image digitImage6;
   private Table bottomTable;
   private Button buttonMiddle;
   private Label labelBottom;
   private Table sliderTable;
   private Image dragHandleB;
   private Image dragHandleE;
   private Image dragHandleH;
   private Image dragPanelD;
   private Image dragPanelE;
   private Image bottomIcon;
   private Button bottomRightButton2;
   private Button buttonLowest;
   private Button sideButton;
   private Image alarmImage;
   private Image cursorImage;
   private Image keyImageS;
   private Image keyImageT;
   private Image decImage;
   private Image gridIconX;
   private Image gridIconZ;
   private final float animationDuration = 0.12F;
   /**
    * Base of the keypad text. It decides which keys the touch handler accepts, which cover images
    * are visible, and which radix ENTER parses with.
    */
   private NumberBase displayMode;
   private NumberBase keypadMode;
   private ScreenViewport viewport;
   private int pressedIndex;
   /**
    * Vertical distance from the slider background's bottom edge to the SliderWidget's origin.
    * layoutComponents sets it to 8 + the minimize button height + 8, which is 101 at full size,
    * and drags subtract it so that moveKnob receives a y local to the widget.
    */
   private float dragOffset;
   private Button bottomRightButton4;
   /**
    * Scale for output button labels: 1 on full-size screens and a scaled value otherwise.
    * layoutComponents sets it and applyFontScale applies it.
    */
   private float fontScale;
   /**
    * Text typed on the keypad: digits 0 to 9, lowercase a to f and at most one point.
    * SliderWidget.refresh copies it into displayLabel each time the widget draws.
    */
   protected StringBuilder display;
   /**
    * Set when the numpad opens from the closed state. While it is set, the next digit or point
    * replaces the prefilled value instead of being appended to it. BACK clears it, so that editing
    * continues from the shown text.
    */
   boolean animating;
   private boolean enabled;
   private boolean inputPressed;
   /**
    * currentKey and keyPressed are latched by the keypad's touchDown and consumed by
    * handleKeyPress on the next update. Only one key is held, so if two touches land between
    * updates, only the later one counts.
    */
   private KeyId currentKey;
   private Boolean keyPressed;
   /**
    * Rounds the slider's float value to at most two decimals for display. It uses the default
    * locale's number symbols, which SliderWidget.refresh has to cope with.
    */
   DecimalFormat decimalFormat;

   private boolean keypadOpen;
   private boolean sliderDragging;
   private boolean registerDragging;
   private boolean inputOpen;
   private boolean outputOpen;
   private boolean sliderOpen;
   private boolean registerOpen;

   /**
    * Offset from the move icon to the touch point, taken when the move icon is pressed.
    */
   private Vector2 anchorPoint = new Vector2();
   /**
    * These drag offsets and anchorPoint are shared by all three drag handles. The handle whose
    * touchDown starts a drag fills them, and the flags checked there stop a second handle from
    * overwriting them while a drag is running.
    */
   private Vector2 backgroundDragOffset = new Vector2();
   private Vector2 tableOffset = new Vector2();
   private Vector2 anchorB = new Vector2();
   private Vector2 anchorC = new Vector2();
   private Vector2 anchorD = new Vector2();
   private Vector2 anchorE = new Vector2();
   private Vector2 anchorF = new Vector2();
   private Vector2 anchorG = new Vector2();
   private Vector2 anchorH = new Vector2();
   private Vector2 backgroundPos = new Vector2();
   /**
    * Visible origin of the SliderWidget; posA2 is its off-screen origin. Both are computed by
    * layoutComponents and used by showAlternateKeys and hideAlternateKeys.
    */
   private Vector2 bottomInnerEndPos = new Vector2();
   private Vector2 posA2 = new Vector2();
   private Vector2 posB1 = new Vector2();
   /**
    * Off-screen slot of the input panel's background, to the left of x = 0 by the background's
    * width plus 2. digitPos2, hiddenBorderPos and connectionPosition are the matching hidden slots
    * of its table, move handle and minimize button.
    */
   private Vector2 midLeftPos = new Vector2();
   /**
    * Visible slot of the input table. Together with sidebarPos (background), digitPos4 (move
    * handle) and digitPos6 (minimize button) it forms the input panel's shown layout. Dragging
    * rewrites all four, so the panel reopens where it was dropped.
    */
   private Vector2 bottomTablePos = new Vector2();
   private Vector2 digitPos2 = new Vector2();
   private Vector2 digitPos6 = new Vector2();
   private Vector2 hiddenBorderPos = new Vector2();
   private Vector2 digitPos4 = new Vector2();
   private Vector2 connectionPosition = new Vector2();
   /**
    * On-screen slot of the input side tab; firstButtonOffsetPos is its hidden slot to the left of
    * the screen. secondButtonPos and secondButtonOffsetPos are the same pair for the output side
    * tab.
    */
   private Vector2 firstButtonPos = new Vector2();
   private Vector2 firstButtonOffsetPos = new Vector2();
   private Vector2 secondButtonPos = new Vector2();
   private Vector2 secondButtonOffsetPos = new Vector2();
   private Vector2 sidebarPos = new Vector2();
   private Vector2 inputPanelOtherPos = new Vector2();
   /**
    * Visible slot of the output panel's background. topTablePos, hiddenPosE (move handle) and
    * noteRowPos (minimize button) complete the shown layout. hiddenPosC, bottomInnerPos,
    * mainRowPos and hiddenPosD are the matching off-screen slots.
    */
   private Vector2 startPosW0 = new Vector2();
   private Vector2 hiddenPosC = new Vector2();
   /**
    * Visible slot of the slider background; panelPosW is its slot to the right of V_WIDTH.
    * panelPosX and panelPosY are the same pair for the slider's minimize button.
    */
   private Vector2 panelPosV = new Vector2();
   private Vector2 panelPosW = new Vector2();
   private Vector2 panelPosX = new Vector2();
   private Vector2 panelPosY = new Vector2();
   /**
    * Visible slot of the keypad window; keyPosI is its off-screen slot. For every numpad part, the
    * first vector of each pair is where the part sits when numpadState is true, and the second is
    * where it waits when numpadState is false.
    */
   private Vector2 keyPosH = new Vector2();
   private Vector2 keyPosI = new Vector2();
   /**
    * Visible origin of the keypad's key image; rowOriginAlt is its hidden twin. layoutKeys places
    * every key cover by a fixed offset from these two points.
    */
   private Vector2 outputTarget = new Vector2();
   private Vector2 rowOriginAlt = new Vector2();
   private Vector2 keyPosL = new Vector2();
   private Vector2 keyPosM = new Vector2();
   private Vector2 keyPosN = new Vector2();
   private Vector2 keyPosO = new Vector2();
   private Vector2 iconRowPos = new Vector2();
   private Vector2 iconRowAnchorPos = new Vector2();
   private Vector2 footerPos = new Vector2();
   private Vector2 iconGridAnchorPos = new Vector2();
   private Vector2 gridRowPos = new Vector2();
   private Vector2 gridRowAnchorPos = new Vector2();
   private Vector2 gridRowTwoPos = new Vector2();
   private Vector2 gridRowTwoAnchorPos = new Vector2();
   private Vector2 gridRowThreePos = new Vector2();
   private Vector2 gridRowThreeAnchorPos = new Vector2();
   private Vector2 keyPosZ = new Vector2();
   private Vector2 keyAltA = new Vector2();
   private Vector2 keyAltB = new Vector2();
   private Vector2 keyAltC = new Vector2();
   private Vector2 keyAltD = new Vector2();
   private Vector2 keyAltE = new Vector2();
   private Vector2 buttonOffset = new Vector2();
   private Vector2 keyAltG = new Vector2();
   private Vector2 keyAltH = new Vector2();
   private Vector2 hoverPos = new Vector2();
   private Vector2 keyAltJ = new Vector2();
   private Vector2 keyAltK = new Vector2();
   private Vector2 keyAltL = new Vector2();
   private Vector2 keyAltM = new Vector2();
   private Vector2 keyAltN = new Vector2();
   private Vector2 keyAltO = new Vector2();
   private Vector2 keyAltP = new Vector2();
   private Vector2 keyAltQ = new Vector2();
   private Vector2 topTablePos = new Vector2();
   private Vector2 bottomInnerPos = new Vector2();
   private Vector2 hiddenPosE = new Vector2();
   private Vector2 mainRowPos = new Vector2();
   private Vector2 noteRowPos = new Vector2();
   private Vector2 hiddenPosD = new Vector2();

   /**
    * Order of construction matters. The styles come first because the panel builders use them, and
    * updateDisplayModeVisibility inside createKeypad reads displayMode, which is set at the top.
    * Nothing gets its final size or position until resetViews calls layoutComponents.
    */
   public KeypadScreen() {
      // Both modes start in HEX, so the covers that createKeypad shows at the end match integer
      // hex entry.
      this.keypadMode = this.displayMode = NumberBase.HEX;
      this.viewport = new ScreenViewport(new OrthographicCamera());
      this.pressedIndex = -1;
      this.dragOffset = 0.0F;
      this.fontScale = 1.0F;
      this.display = new StringBuilder();
      this.animating = false;
      this.enabled = true;
      this.inputPressed = false;
      this.currentKey = KeyId.BTN1;
      this.keyPressed = false;
      this.decimalFormat = new DecimalFormat("#.##");
      this.primaryStage = new Stage(this.viewport);
      this.rootStage = new Stage(this.viewport);
      this.mainStage = new Stage(this.viewport);
      this.extraStage = new Stage(this.viewport);
      this.sliderDragging = false;
      this.registerDragging = false;
      LandSpace.sliderState = false;
      this.inputOpen = false;
      this.outputOpen = false;
      this.sliderOpen = false;
      this.registerOpen = false;
      // interfacesOrder starts with exactly five entries, and the search bound in
      // moveInterfaceToFront relies on that count.
      interfacesOrder = new Array();
      interfacesOrder.add(InterfaceType.INPUT);
      interfacesOrder.add(InterfaceType.OUTPUT);
      interfacesOrder.add(InterfaceType.SLIDER);
      interfacesOrder.add(InterfaceType.REGISTER);
      interfacesOrder.add(InterfaceType.NUMPAD);
      // initIoPanels runs last because it calls rebuildInputPanel and rebuildOutputPanel, which
      // read the styles created here; those first builds use scaled sizes, since compactLayout is
      // still false at this point.
      this.buildButtonStyles();
      this.addSideButtons();
      this.buildBackground();
      this.addTopBackground();
      this.addSlider();
      this.buildKeypadWindow();
      this.buildMoveButton();
      this.addMoveButtons();
      this.addSliderMinimizeButton();
      this.createKeypad();
      this.initIoPanels();
   }

   /**
    * Hides the input panel: its background, table, move handle and minimize button glide over 0.12
    * s to the off-screen slots left of x = 0.
    */
   private void slideToSlotsA() {
      this.background.addAction(Actions.moveTo(this.midLeftPos.x, this.midLeftPos.y, 0.12F));
      this.bottomTable.addAction(Actions.moveTo(this.digitPos2.x, this.digitPos2.y, 0.12F));
      this.borderImage.addAction(Actions.moveTo(this.hiddenBorderPos.x, this.hiddenBorderPos.y, 0.12F));
      this.minimizeButton.addAction(Actions.moveTo(this.connectionPosition.x, this.connectionPosition.y, 0.12F));
   }

   /**
    * Instant form of slideToSlotsA. A moveTo without a duration is still an action, so the jump
    * lands when the stage next acts, not during this call.
    */
   private void snapToSlotsB() {
      this.background.addAction(Actions.moveTo(this.midLeftPos.x, this.midLeftPos.y));
      this.bottomTable.addAction(Actions.moveTo(this.digitPos2.x, this.digitPos2.y));
      this.borderImage.addAction(Actions.moveTo(this.hiddenBorderPos.x, this.hiddenBorderPos.y));
      this.minimizeButton.addAction(Actions.moveTo(this.connectionPosition.x, this.connectionPosition.y));
   }

   /**
    * Shows the input panel by gliding its four parts to the visible slots, which layoutComponents
    * computes and dragging updates.
    */
   private void slideToSlotsC() {
      this.background.addAction(Actions.moveTo(this.sidebarPos.x, this.sidebarPos.y, 0.12F));
      this.bottomTable.addAction(Actions.moveTo(this.bottomTablePos.x, this.bottomTablePos.y, 0.12F));
      this.borderImage.addAction(Actions.moveTo(this.digitPos4.x, this.digitPos4.y, 0.12F));
      this.minimizeButton.addAction(Actions.moveTo(this.digitPos6.x, this.digitPos6.y, 0.12F));
   }

   /**
    * Instant form of slideToSlotsC. refreshMinimizeLayout uses it when the screen is activated.
    */
   private void snapToSlotsD() {
      this.background.addAction(Actions.moveTo(this.sidebarPos.x, this.sidebarPos.y));
      this.bottomTable.addAction(Actions.moveTo(this.bottomTablePos.x, this.bottomTablePos.y));
      this.borderImage.addAction(Actions.moveTo(this.digitPos4.x, this.digitPos4.y));
      this.minimizeButton.addAction(Actions.moveTo(this.digitPos6.x, this.digitPos6.y));
   }

   // Moves the given interface to index 0 of interfacesOrder, shifting the ones before it back by one.
   private void moveInterfaceToFront(InterfaceType interfaceType) {
      // The search starts at index 1. An interface already at the front is therefore not found,
      // index becomes -1 and nothing moves. The bound 5 matches the five entries the constructor
      // puts in interfacesOrder. Example: starting from INPUT, OUTPUT, SLIDER, REGISTER, NUMPAD,
      // moving SLIDER finds it at 2, copies OUTPUT into 2 and INPUT into 1, then writes SLIDER at
      // 0, giving SLIDER, INPUT, OUTPUT, REGISTER, NUMPAD.
      int index = 1;
      // Each case repeats the same search and shift with its own constant. A value with no case
      // falls to default and leaves the order unchanged.
      switch(interfaceType) {
      case INPUT:
         while(true) {
            if (index >= 5) {
               index = -1;
               break;
            }
            if (interfacesOrder.get(index).equals(InterfaceType.INPUT)) {
               break;
            }
            ++index;
         }
         if (index != -1) {
            for (; index > 0; --index) {
               interfacesOrder.set(index, interfacesOrder.get(index - 1));
            }
            interfacesOrder.set(0, InterfaceType.INPUT);
         }
         break;
      case OUTPUT:
         while(true) {
            if (index >= 5) {
               index = -1;
               break;
            }
            if (interfacesOrder.get(index).equals(InterfaceType.OUTPUT)) {
               break;
            }
            ++index;
         }
         if (index != -1) {
            for (; index > 0; --index) {
               interfacesOrder.set(index, interfacesOrder.get(index - 1));
            }
            interfacesOrder.set(0, InterfaceType.OUTPUT);
         }
         break;
      case SLIDER:
         while(true) {
            if (index >= 5) {
               index = -1;
               break;
            }
            if (interfacesOrder.get(index).equals(InterfaceType.SLIDER)) {
               break;
            }
            ++index;
         }
         if (index != -1) {
            for (; index > 0; --index) {
               interfacesOrder.set(index, interfacesOrder.get(index - 1));
            }
            interfacesOrder.set(0, InterfaceType.SLIDER);
         }
         break;
      case REGISTER:
         while(true) {
            if (index >= 5) {
               index = -1;
               break;
            }
            if (interfacesOrder.get(index).equals(InterfaceType.REGISTER)) {
               break;
            }
            ++index;
         }
         if (index != -1) {
            for (; index > 0; --index) {
               interfacesOrder.set(index, interfacesOrder.get(index - 1));
            }
            interfacesOrder.set(0, InterfaceType.REGISTER);
         }
         break;
      case NUMPAD:
         while(true) {
            if (index >= 5) {
               index = -1;
               break;
            }
            if (interfacesOrder.get(index).equals(InterfaceType.NUMPAD)) {
               break;
            }
            ++index;
         }
         if (index != -1) {
            for (; index > 0; --index) {
               interfacesOrder.set(index, interfacesOrder.get(index - 1));
            }
            interfacesOrder.set(0, InterfaceType.NUMPAD);
         }
         break;
      default:
         break;
      }
   }

   /**
    * Hides the numpad: the window, key image, base buttons, labels and all nine key covers jump to
    * their off-screen slots right of V_WIDTH. No duration is given, so the move is instant on the
    * next act. The two press overlays are not moved here, because each press positions them again.
    */
   private void animateKeysToTargets() {
      this.bottomIcon.addAction(Actions.moveTo(this.iconRowAnchorPos.x, this.iconRowAnchorPos.y));
      this.buttonLowest.addAction(Actions.moveTo(this.iconGridAnchorPos.x, this.iconGridAnchorPos.y));
      this.decImage.addAction(Actions.moveTo(this.gridRowAnchorPos.x, this.gridRowAnchorPos.y));
      this.dragPanelD.addAction(Actions.moveTo(this.gridRowTwoAnchorPos.x, this.gridRowTwoAnchorPos.y));
      this.dragPanelE.addAction(Actions.moveTo(this.gridRowThreeAnchorPos.x, this.gridRowThreeAnchorPos.y));
      this.dragHandleH.addAction(Actions.moveTo(this.rowOriginAlt.x, this.rowOriginAlt.y));
      this.backgroundImage2.addAction(Actions.moveTo(this.keyPosI.x, this.keyPosI.y));
      this.labelBottom.addAction(Actions.moveTo(this.keyPosO.x, this.keyPosO.y));
      this.displayLabel.addAction(Actions.moveTo(this.keyPosM.x, this.keyPosM.y));
      this.gridIconZ.addAction(Actions.moveTo(this.keyAltE.x, this.keyAltE.y));
      this.gridIconX.addAction(Actions.moveTo(this.keyAltA.x, this.keyAltA.y));
      this.cursorImage.addAction(Actions.moveTo(this.keyAltC.x, this.keyAltC.y));
      this.alarmImage.addAction(Actions.moveTo(this.keyAltG.x, this.keyAltG.y));
      this.digitImage2.addAction(Actions.moveTo(this.hoverPos.x, this.hoverPos.y));
      this.digitImage3.addAction(Actions.moveTo(this.keyAltK.x, this.keyAltK.y));
      this.digitImage4.addAction(Actions.moveTo(this.keyAltM.x, this.keyAltM.y));
      this.digitImage5.addAction(Actions.moveTo(this.keyAltO.x, this.keyAltO.y));
      this.digitImage6.addAction(Actions.moveTo(this.keyAltQ.x, this.keyAltQ.y));
   }

    /**
     * Minimize button of the slider panel.
     */
    private Button bottomRightButton;
    /**
     * Input side tab at the left edge; a click on it shows the input panel.
     */
    private Button toggleButton;
    // Marks inputs whose state still has to be written to BOOL_RAM
    private Array<Boolean> changedStates;
    private Array<Integer> connectionIndices;
    private Array<Float> connectionWeights;
    /**
     * Set by layoutComponents from V_HEIGHT. layoutKeys, the panel rebuilds and the keypad hit
     * test all choose between raw numbers (true) and numbers passed through CircuitUtils scaling
     * (false). It stays false until the first layoutComponents call.
     */
    private boolean compactLayout;

    /**
     * Counterpart of animateKeysToTargets: every numpad part jumps to its visible slot. Dragging
     * the numpad rewrites these slots, so a reopened numpad appears where it was dropped.
     */
    private void moveKeysToPositions() {
        bottomIcon.addAction(Actions.moveTo(iconRowPos.x, iconRowPos.y));
        buttonLowest.addAction(Actions.moveTo(footerPos.x, footerPos.y));
        decImage.addAction(Actions.moveTo(gridRowPos.x, gridRowPos.y));
        dragPanelD.addAction(Actions.moveTo(gridRowTwoPos.x, gridRowTwoPos.y));
        dragPanelE.addAction(Actions.moveTo(gridRowThreePos.x, gridRowThreePos.y));
        dragHandleH.addAction(Actions.moveTo(outputTarget.x, outputTarget.y));
        backgroundImage2.addAction(Actions.moveTo(keyPosH.x, keyPosH.y));
        labelBottom.addAction(Actions.moveTo(keyPosN.x, keyPosN.y));
        displayLabel.addAction(Actions.moveTo(keyPosL.x, keyPosL.y));
        gridIconZ.addAction(Actions.moveTo(keyAltD.x, keyAltD.y));
        gridIconX.addAction(Actions.moveTo(keyPosZ.x, keyPosZ.y));
        cursorImage.addAction(Actions.moveTo(keyAltB.x, keyAltB.y));
        alarmImage.addAction(Actions.moveTo(buttonOffset.x, buttonOffset.y));
        digitImage2.addAction(Actions.moveTo(keyAltH.x, keyAltH.y));
        digitImage3.addAction(Actions.moveTo(keyAltJ.x, keyAltJ.y));
        digitImage4.addAction(Actions.moveTo(keyAltL.x, keyAltL.y));
        digitImage5.addAction(Actions.moveTo(keyAltN.x, keyAltN.y));
        digitImage6.addAction(Actions.moveTo(keyAltP.x, keyAltP.y));
    }

    /**
     * Hides the output panel over 0.12 s: its background, table, move handle and minimize button
     * go to the slots left of the screen. snapKeysOut is the instant form, and animateKeysIn and
     * snapKeysIn make the matching moves to the visible slots.
     */
    private void animateKeysOut() {
        ioBackground.addAction(Actions.moveTo(hiddenPosC.x, hiddenPosC.y, 0.12f));
        topTable.addAction(Actions.moveTo(bottomInnerPos.x, bottomInnerPos.y, 0.12f));
        moveHandle.addAction(Actions.moveTo(mainRowPos.x, mainRowPos.y, 0.12f));
        buttonMiddle.addAction(Actions.moveTo(hiddenPosD.x, hiddenPosD.y, 0.12f));
    }

    private void snapKeysOut() {
        ioBackground.addAction(Actions.moveTo(hiddenPosC.x, hiddenPosC.y));
        topTable.addAction(Actions.moveTo(bottomInnerPos.x, bottomInnerPos.y));
        moveHandle.addAction(Actions.moveTo(mainRowPos.x, mainRowPos.y));
        buttonMiddle.addAction(Actions.moveTo(hiddenPosD.x, hiddenPosD.y));
    }

    private void animateKeysIn() {
        ioBackground.addAction(Actions.moveTo(startPosW0.x, startPosW0.y, 0.12f));
        topTable.addAction(Actions.moveTo(topTablePos.x, topTablePos.y, 0.12f));
        moveHandle.addAction(Actions.moveTo(hiddenPosE.x, hiddenPosE.y, 0.12f));
        buttonMiddle.addAction(Actions.moveTo(noteRowPos.x, noteRowPos.y, 0.12f));
    }

    private void snapKeysIn() {
        ioBackground.addAction(Actions.moveTo(startPosW0.x, startPosW0.y));
        topTable.addAction(Actions.moveTo(topTablePos.x, topTablePos.y));
        moveHandle.addAction(Actions.moveTo(hiddenPosE.x, hiddenPosE.y));
        buttonMiddle.addAction(Actions.moveTo(noteRowPos.x, noteRowPos.y));
    }

    /**
     * Hides the slider panel. The background and the minimize button get instant moveTo actions to
     * the slots past V_WIDTH. The SliderWidget is moved at once through its own moveTo, which also
     * rebuilds its layout and reloads its value from LandSpace.
     */
    private void hideAlternateKeys() {
        backgroundImage.addAction(Actions.moveTo(panelPosW.x, panelPosW.y));
        bottomRightButton.addAction(Actions.moveTo(panelPosY.x, panelPosY.y));
        keypadWidget.moveTo(posA2.x, posA2.y);
    }

    /**
     * Shows the slider panel at the slots inside the right edge. The widget's moveTo reapplies its
     * layout at the new origin, so the knob, fill and texts follow it.
     */
    private void showAlternateKeys() {
        backgroundImage.addAction(Actions.moveTo(panelPosV.x, panelPosV.y));
        bottomRightButton.addAction(Actions.moveTo(panelPosX.x, panelPosX.y));
        keypadWidget.moveTo(bottomInnerEndPos.x, bottomInnerEndPos.y);
    }

    // Applies the pending key press to the display buffer; ENTER parses it in the current display mode
    private void handleKeyPress() {
        // keyPressed is cleared first, so each touch on the keypad is acted on once, however many
        // updates run before the next touch.
        if (keyPressed) {
            keyPressed = false;
            boolean parseFailed = false;
            switch (currentKey) {
                case BTN1: {
                    // Every digit and letter case follows this pattern. While animating is set,
                    // the buffer still holds the prefilled value, so that value is replaced by
                    // this key. Otherwise the key is appended only while isWithinDigitLimit allows
                    // it, which caps the buffer at five characters other than the point.
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("1");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("1");
                        }
                    }
                    break;
                }
                case BTN2: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("2");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("2");
                        }
                    }
                    break;
                }
                case BTN3: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("3");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("3");
                        }
                    }
                    break;
                }
                case BTN4: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("4");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("4");
                        }
                    }
                    break;
                }
                case BTN5: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("5");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("5");
                        }
                    }
                    break;
                }
                case BTN6: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("6");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("6");
                        }
                    }
                    break;
                }
                case BTN7: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("7");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("7");
                        }
                    }
                    break;
                }
                case BTN8: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("8");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("8");
                        }
                    }
                    break;
                }
                case BTN9: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("9");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("9");
                        }
                    }
                    break;
                }
                case BTN0: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("0");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("0");
                        }
                    }
                    break;
                }
                // Letters are stored in lowercase. Integer.parseInt with radix 16 accepts either
                // case, and convertDisplayBase writes uppercase hex, so the buffer can hold both.
                case BTNA: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("a");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("a");
                        }
                    }
                    break;
                }
                case BTNB: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("b");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("b");
                        }
                    }
                    break;
                }
                case BTNC: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("c");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("c");
                        }
                    }
                    break;
                }
                case BTND: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("d");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("d");
                        }
                    }
                    break;
                }
                case BTNE: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("e");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("e");
                        }
                    }
                    break;
                }
                case BTNF: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("f");
                    } else {
                        if (isWithinDigitLimit()) {
                            display.append("f");
                        }
                    }
                    break;
                }
                // While animating is set, the prefilled text is replaced by 0. Otherwise a point
                // is appended only if the buffer has none yet and the digit limit allows one more
                // character.
                case BTNPOINT: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("0");
                    } else {
                        if (!display.contains(".") && isWithinDigitLimit()) {
                            display.append(".");
                        }
                    }
                    break;
                }
                // IDLE is stored so that the key has no later effect. The text is parsed with the
                // radix of displayMode: for example, ff in HEX gives 255, 777 in OCT gives 511 and
                // 1a in DEC fails and gives 0.
                case BTNENTER: {
                    currentKey = KeyId.IDLE;
                    // An empty buffer skips parsing, so numpadCurrentValue keeps its earlier value
                    // before the cap and the flags below are applied.
                    if (display.length() > 0) {
                        switch (displayMode) {
                            case HEX:
                                try {
                                    numpadCurrentValue = Integer.parseInt(display.toString(), 16);
                                } catch (NumberFormatException e) {
                                    numpadCurrentValue = 0.0f;
                                }
                                break;
                            case OCT:
                                try {
                                    numpadCurrentValue = Integer.parseInt(display.toString(), 8);
                                } catch (NumberFormatException e) {
                                    numpadCurrentValue = 0.0f;
                                }
                                break;
                            case DEC:
                                try {
                                    numpadCurrentValue = Integer.parseInt(display.toString(), 10);
                                } catch (NumberFormatException e) {
                                    numpadCurrentValue = 0.0f;
                                }
                                break;
                            case ADC:
                                try {
                                    numpadCurrentValue = Float.parseFloat(display.toString());
                                } catch (NumberFormatException e) {
                                    numpadCurrentValue = 0.0f;
                                    parseFailed = true;
                                }
                                break;
                        }
                    }
                    // The cap catches long entries. Five hex digits, fffff, parse to 1048575 and
                    // DEC 99999 parses to 99999; both are stored as 65535. ADC text is capped the
                    // same way, so 70000.5 also becomes 65535.
                    if (numpadCurrentValue > 65535.0f) {
                        numpadCurrentValue = 65535.0f;
                    }
                    // Only the ADC branch sets parseFailed, and here it forces 0 after the cap.
                    if (parseFailed) {
                        numpadCurrentValue = 0.0f;
                    }
                    // These LandSpace flags pass the result on. The close trigger is read later in
                    // this same update call, so the numpad hides in the frame in which ENTER is
                    // handled.
                    updateNumpadValue = true;
                    triggerNumpadStateClose = true;
                    break;
                }
                // Clearing animating turns the prefilled value into editable text, so digits typed
                // after BACK extend that text instead of replacing it. BACK on an empty buffer
                // does nothing.
                case BTNBACK: {
                    animating = false;
                    if (display.length > 0) {
                        display.setLength(display.length - 1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns every per-input array to its idle value, for the reset handled in update.
     * resetInputState filled inputValues, changedStates and the other arrays to the same
     * inputCount, so one index serves them all. Marking every slot as changed asks
     * writeInputValues to push the cleared values. refreshInputPanels then reapplies the styles
     * and sets changedStates again for each control kind.
     */
    private void resetAllValues() {
        for (int i = 0, len = inputStates.size; i < len; i++) {
            inputStates.set(i, false);
        }
        for (int i = 0, len = flagList.size; i < len; i++) {
            flagList.set(i, false);
        }
        for (int i = 0, len = inputValues.size; i < len; i++) {
            inputValues.set(i, false);
            changedStates.set(i, true);
        }
        for (int i = 0, len = pressedFlags.size; i < len; i++) {
            pressedFlags.set(i, false);
        }
        for (int i = 0, len = connectionIndices.size; i < len; i++) {
            connectionIndices.set(i, 0);
        }
        for (int i = 0, len = connectionWeights.size; i < len; i++) {
            connectionWeights.set(i, 0.0f);
        }
        refreshInputPanels();
    }

    /**
     * Pushes pending input changes to the circuit's memory. The flag is cleared before the address
     * check, so a change on a slot whose bit is not enabled is dropped rather than retried.
     * Padding slots past inputPanelData.size have no address and are never written.
     */
    private void writeInputValues() {
        for (int i = 0; i < inputButtons.size; i++) {
            if (changedStates.get(i)) {
                changedStates.set(i, false);
                if (i < inputPanelData.size) {
                    if (filesManagers.get(0).isBitEnabled(inputPanelData.get(i).getAddress())) {
                        filesManagers.get(0).writeBool(TypeFile.BOOL_RAM, inputPanelData.get(i).getAddress(), inputValues.get(i));
                    }
                }
            }
        }
    }

    /**
     * Places the nine cover images that hide keys the current base does not accept. Each cover
     * sits at a fixed offset from the key image's origin, on a grid of key size plus gap (85 + 2 =
     * 87 at full size) with a 16 margin: column c starts at 16 + 87c and row r at 16 + 87r, with
     * rows counted from the bottom. A visible slot (from outputTarget) and a hidden slot (from
     * rowOriginAlt) are stored for each cover, and numpadState picks which one the cover takes
     * now.
     */
    private void layoutKeys() {
        float centerX;
        float centerY;
        float altCenterX = outputTarget.x;
        float altCenterY = outputTarget.y;
        float primaryX = rowOriginAlt.x;
        float centerAltX;

        if (compactLayout) {
            centerX = altCenterX + 190;
            centerY = altCenterY + 16;
            centerAltX = primaryX + 190;
        } else {
            centerX = altCenterX + CircuitUtils.scaleIntToScreenHeight(190);
            centerY = altCenterY + CircuitUtils.scaleIntToScreenHeight(16);
            centerAltX = primaryX + CircuitUtils.scaleIntToScreenHeight(190);
        }
        // The offsets 190 = 16 + 2 × 87 and 16 place the point cover on column 2 of the bottom
        // row, which is where the touch handler maps BTNPOINT.
        if (numpadState) {
            gridIconZ.setPosition(centerX, centerY);
        } else {
            gridIconZ.setPosition(centerAltX, centerY);
        }
        keyAltD.set(centerX, centerY);
        keyAltE.set(centerAltX, centerY);

        float colRightX = centerX + gridIconX.getWidth();
        float colRightXAlt = centerAltX + gridIconX.getWidth();
        float spacing = compactLayout ? 2 : CircuitUtils.scaleIntToScreenHeight(2);
        colRightX += spacing;
        colRightXAlt += spacing;

        // The next cell to the right, column 3 of the bottom row (x offset 277), is the D key.
        if (numpadState) {
            digitImage4.setPosition(colRightX, centerY);
        } else {
            digitImage4.setPosition(colRightXAlt, centerY);
        }
        keyAltL.set(colRightX, centerY);
        keyAltM.set(colRightXAlt, centerY);
        altCenterX = outputTarget.x;
        altCenterY = outputTarget.y;
        primaryX = rowOriginAlt.x;

        // 103 = 16 + 87 is both column 1 and row 1, the cell of the 8 key. Its neighbours 9 and C
        // follow on the same row, one and two cells to the right.
        float offset = compactLayout ? 103 : CircuitUtils.scaleIntToScreenHeight(103);

        float row2X = altCenterX + offset;
        float row2Y = altCenterY + offset;
        float primaryRow2X = primaryX + offset;

        if (numpadState) {
            gridIconX.setPosition(row2X, row2Y);
        } else {
            gridIconX.setPosition(primaryRow2X, row2Y);
        }
        keyPosZ.set(row2X, row2Y);
        keyAltA.set(primaryRow2X, row2Y);

        float row2RightX = row2X + gridIconX.getWidth();
        float row2RightXAlt = primaryRow2X + gridIconX.getWidth();

        spacing = compactLayout ? 2 : CircuitUtils.scaleIntToScreenHeight(2);
        row2RightX += spacing;
        row2RightXAlt += spacing;

        if (numpadState) {
            cursorImage.setPosition(row2RightX, row2Y);
        } else {
            cursorImage.setPosition(row2RightXAlt, row2Y);
        }
        keyAltB.set(row2RightX, row2Y);
        keyAltC.set(row2RightXAlt, row2Y);

        float row3RightX = row2RightX + gridIconX.getWidth();
        float row3RightXAlt = row2RightXAlt + gridIconX.getWidth();
        row3RightX += spacing;
        row3RightXAlt += spacing;

        if (numpadState) {
            digitImage3.setPosition(row3RightX, row2Y);
        } else {
            digitImage3.setPosition(row3RightXAlt, row2Y);
        }
        keyAltJ.set(row3RightX, row2Y);
        keyAltK.set(row3RightXAlt, row2Y);

        altCenterX = outputTarget.x;
        altCenterY = outputTarget.y;
        primaryX = rowOriginAlt.x;

        // 277 and 190 are column 3 and row 2, where B sits. F follows in column 4, and the row
        // above holds A over B and E over F.
        float firstColX;
        float nextColX;
        float verticalOffset;
        if (compactLayout) {
            firstColX = altCenterX + 277;
            nextColX = primaryX + 277;
            verticalOffset = altCenterY + 190;
        } else {
            firstColX = altCenterX + CircuitUtils.scaleIntToScreenHeight(277);
            nextColX = primaryX + CircuitUtils.scaleIntToScreenHeight(277);
            verticalOffset = altCenterY + CircuitUtils.scaleIntToScreenHeight(190);
        }

        if (numpadState) {
            digitImage2.setPosition(firstColX, verticalOffset);
        } else {
            digitImage2.setPosition(nextColX, verticalOffset);
        }
        keyAltH.set(firstColX, verticalOffset);
        hoverPos.set(nextColX, verticalOffset);

        float secondColX = firstColX + gridIconX.getWidth();
        float secondColXAlt = nextColX + gridIconX.getWidth();
        firstColX = secondColX + spacing;
        nextColX = secondColXAlt + spacing;

        if (numpadState) {
            digitImage6.setPosition(firstColX, verticalOffset);
        } else {
            digitImage6.setPosition(nextColX, verticalOffset);
        }
        keyAltP.set(firstColX, verticalOffset);
        keyAltQ.set(nextColX, verticalOffset);

        // Row 3, the top row of the grid, is one key height plus one gap above row 2.
        float centerY2 = verticalOffset + gridIconX.getHeight() + spacing;

        if (numpadState) {
            alarmImage.setPosition(keyAltH.x, centerY2);
        } else {
            alarmImage.setPosition(hoverPos.x, centerY2);
        }
        buttonOffset.set(keyAltH.x, centerY2);
        keyAltG.set(hoverPos.x, centerY2);

        if (numpadState) {
            digitImage5.setPosition(keyAltP.x, centerY2);
        } else {
            digitImage5.setPosition(keyAltQ.x, centerY2);
        }
        keyAltN.set(keyAltP.x, centerY2);
        keyAltO.set(keyAltQ.x, centerY2);
    }

    /**
     * Lights each output LED whose RAM bit reads true; a bit that is not enabled shows the off
     * style. Only slots with data are touched, so padding slots keep the neutral style from
     * rebuildOutputPanel. outputButtons has at least outputPanelData.size entries, because
     * resetOutputState sizes the row to the larger of that count and 8.
     */
    private void updateOutputStyles() {
        boolean outputActive;
        int i = 0;
        while (i < outputPanelData.size) {
            boolean hasExternal = filesManagers.get(0).isBitEnabled(outputPanelData.get(i).getAddress());
            if (hasExternal) {
                outputActive = filesManagers.get(0).readBool(TypeFile.BOOL_RAM, outputPanelData.get(i).getAddress());
            } else {
                outputActive = false;
            }
            if (outputActive) {
                outputButtons.get(i).setStyle(activeStyle);
            } else {
                outputButtons.get(i).setStyle(ledOffStyle);
            }
            i++;
        }
    }


    private ScrollPane bottomScroll;

    /**
     * Applies fontScale only to the labels of output buttons that are flagged in outputValues.
     */
    private void applyFontScale() {
        if (outputButtons.size > 0) {
            for (int i = 0; i < outputButtons.size; i++) {
                if (outputValues.get(i)) {
                    outputButtons.get(i).getLabel().setFontScale(fontScale);
                }
            }
        }
    }

    /**
     * Computes every size and slot from the screen size; resetViews runs it. Each panel gets a
     * visible slot and an off-screen slot, and most actors are first placed at their visible slot,
     * while the numpad parts start at their hidden slots. The panels are rebuilt afterwards so
     * that their cells use the new sizes. The last step either restores the open states (after
     * activate has set dirty) or hides every panel through relayout.
     */
    private void layoutComponents() {
        float bgWidth, bgHeight;
        float tableWidth, tableHeight;
        float buttonSize;
        float posX, posY;
        float offsetX, offsetY;

        // true keeps the unscaled sizes, for screens at least 1080 high
        compactLayout = true;
        // SliderWidget.applyLayout uses the same 1080 threshold, so both agree on whether sizes
        // are raw or scaled.
        if (V_HEIGHT < 1080) {
            compactLayout = false;
        }
        if (compactLayout) {
            bgWidth = 787;
            bgHeight = 176;
        } else {
            bgWidth = CircuitUtils.scaleIntToScreenHeight(787);
            bgHeight = CircuitUtils.scaleIntToScreenHeight(174);
        }
        background.setSize(bgWidth, bgHeight);
        // The input and output panel backgrounds share one size.
        ioBackground.setSize(bgWidth, bgHeight);

        if (compactLayout) {
            tableWidth = 698;
            tableHeight = 165;
        } else {
            tableWidth = CircuitUtils.scaleIntToScreenHeight(698);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(170);
        }
        topTable.setSize(tableWidth, tableHeight);
        bottomTable.setSize(tableWidth, tableHeight);

        // Both scroll panes were built with the same ScrollPaneStyle object, so each pair of
        // assignments below writes to that one style. Only the bar height changes, following the
        // scaled 60.
        if (compactLayout) {
            leftScrollPane.getStyle().hScroll = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ioScroll"), 0, 0, 40, 60));
            leftScrollPane.getStyle().hScrollKnob = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ioScrollKnob"), 0, 0, 40, 60));
            bottomScroll.getStyle().hScroll = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ioScroll"), 0, 0, 40, 60));
            bottomScroll.getStyle().hScrollKnob = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ioScrollKnob"), 0, 0, 40, 60));
        } else {
            leftScrollPane.getStyle().hScroll = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ioScroll"), 0, 0, 40, (int) CircuitUtils.scaleIntToScreenHeight(60)));
            leftScrollPane.getStyle().hScrollKnob = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ioScrollKnob"), 0, 0, 40, (int) CircuitUtils.scaleIntToScreenHeight(60)));
            bottomScroll.getStyle().hScroll = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ioScroll"), 0, 0, 40, (int) CircuitUtils.scaleIntToScreenHeight(60)));
            bottomScroll.getStyle().hScrollKnob = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ioScrollKnob"), 0, 0, 40, (int) CircuitUtils.scaleIntToScreenHeight(60)));
        }

        // Visible slot of the output panel. At full size the background sits at (18, 60) and the
        // table, inset by 2, at (20, 62).
        if (compactLayout) {
            posX = 18;
            posY = 60;
        } else {
            posX = CircuitUtils.scaleIntToScreenHeight(18);
            posY = CircuitUtils.scaleIntToScreenHeight(60);
        }
        startPosW0.set(posX, posY);
        ioBackground.setPosition(posX, posY);
        posB1.set(posX, posY);

        if (compactLayout) {
            offsetX = posX + 2;
            offsetY = posY + 2;
        } else {
            offsetX = posX + CircuitUtils.scaleIntToScreenHeight(2);
            offsetY = posY + CircuitUtils.scaleIntToScreenHeight(2);
        }
        topTable.setPosition(offsetX, offsetY);
        topTablePos.set(offsetX, offsetY);
        // The move handle sits right of the table with its bottom at the table's middle: x = 20 +
        // 698 = 718 and y = 62 + 165 / 2 = 144.5. The minimize button goes one handle height
        // lower, at y 59.5.
        posX = offsetX + tableWidth;
        posY = offsetY + (tableHeight * 0.5f);

        if (compactLayout) {
            buttonSize = 85;
            tableHeight = 85;
        } else {
            buttonSize = CircuitUtils.scaleIntToScreenHeight(85);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(85);
        }
        moveHandle.setSize(buttonSize, tableHeight);
        moveHandle.setPosition(posX, posY);
        hiddenPosE.set(posX, posY);
        buttonMiddle.setSize(buttonSize, tableHeight);
        posY = posY - tableHeight;
        buttonMiddle.setPosition(posX, posY);
        noteRowPos.set(posX, posY);
        bottomRightButton.setSize(buttonSize, tableHeight);

        // Visible slot of the input panel at the right, leaving room for the 124-wide slider plus
        // 36 of margin. With V_WIDTH 1920 the background lands at x = 1920 - 787 - 36 - 124 = 973.
        float handleW = ioBackground.getWidth();
        ioBackground.getHeight();
        posX = V_WIDTH - handleW;
        posY = startPosW0.y;
        if (compactLayout) {
            posX = posX - 36 - 124;
        } else {
            posX = posX - CircuitUtils.scaleIntToScreenHeight(36) - CircuitUtils.scaleIntToScreenHeight(124);
        }
        sidebarPos.set(posX, posY);
        // The keypad window's height is computed later from background.getY(), so the background
        // must be placed here first.
        background.setPosition(posX, posY);
        backgroundPos.set(posX, posY);

        if (compactLayout) {
            offsetX = posX + 2;
            offsetY = posY + 2;
        } else {
            offsetX = posX + CircuitUtils.scaleIntToScreenHeight(2);
            offsetY = posY + CircuitUtils.scaleIntToScreenHeight(2);
        }
        // The table, handle and minimize button follow the output panel's pattern: at full size
        // the table is at (975, 62) and the handle at x 1673.
        bottomTable.setPosition(offsetX, offsetY);
        bottomTablePos.set(offsetX, offsetY);
        tableWidth = bottomTable.getWidth();
        tableHeight = bottomTable.getHeight();
        posX = offsetX + tableWidth;
        posY = offsetY + (tableHeight * 0.5f);

        if (compactLayout) {
            buttonSize = 85;
            tableHeight = 85;
        } else {
            buttonSize = CircuitUtils.scaleIntToScreenHeight(85);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(85);
        }
        borderImage.setSize(buttonSize, tableHeight);
        borderImage.setPosition(posX, posY);
        digitPos4.set(posX, posY);
        minimizeButton.setSize(buttonSize, tableHeight);
        // All keypad controls and covers share this 85 by 85 cell. layoutKeys and the keypad hit
        // test rely on that when they step by gridIconX's size.
        bottomIcon.setSize(buttonSize, tableHeight);
        buttonLowest.setSize(buttonSize, tableHeight);
        dragPanelD.setSize(buttonSize, tableHeight);
        dragPanelE.setSize(buttonSize, tableHeight);
        keyImageS.setSize(buttonSize, tableHeight);
        gridIconX.setSize(buttonSize, tableHeight);
        cursorImage.setSize(buttonSize, tableHeight);
        gridIconZ.setSize(buttonSize, tableHeight);
        alarmImage.setSize(buttonSize, tableHeight);
        digitImage2.setSize(buttonSize, tableHeight);
        digitImage3.setSize(buttonSize, tableHeight);
        digitImage4.setSize(buttonSize, tableHeight);
        digitImage5.setSize(buttonSize, tableHeight);
        digitImage6.setSize(buttonSize, tableHeight);
        decImage.setSize(buttonSize, tableHeight);
        posY = posY - tableHeight;
        minimizeButton.setPosition(posX, posY);
        digitPos6.set(posX, posY);

        // Hidden slots sit left of x = 0 by the background width plus 2, so the panel is fully
        // off-screen, at x = -789 at full size. The input panel waits at y 200 and the output
        // panel 24 higher.
        posX = -(background.getWidth() + 2);
        if (compactLayout) {
            posY = 200;
        } else {
            posY = posY + CircuitUtils.scaleIntToScreenHeight(200);
        }
        midLeftPos.set(posX, posY);
        if (compactLayout) {
            offsetX = posX + 2;
            offsetY = posY + 2;
        } else {
            offsetX = posX + CircuitUtils.scaleIntToScreenHeight(2);
            offsetY = posY + CircuitUtils.scaleIntToScreenHeight(2);
        }
        digitPos2.set(offsetX, offsetY);
        tableWidth = bottomTable.getWidth();
        tableHeight = bottomTable.getHeight();
        posX = offsetX + tableWidth;
        posY = offsetY + (tableHeight * 0.5f);
        if (compactLayout) {
            buttonSize = 85;
            tableHeight = 85;
        } else {
            buttonSize = CircuitUtils.scaleIntToScreenHeight(85);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(85);
        }
        hiddenBorderPos.set(posX, posY);
        connectionPosition.set(posX, posY - tableHeight);

        posX = -(background.getWidth() + 2);
        posY = midLeftPos.y;
        if (compactLayout) {
            posY = posY + 24;
        } else {
            posY = posY + CircuitUtils.scaleIntToScreenHeight(24);
        }
        hiddenPosC.set(posX, posY);
        if (compactLayout) {
            offsetX = posX + 2;
            offsetY = posY + 2;
        } else {
            offsetX = posX + CircuitUtils.scaleIntToScreenHeight(2);
            offsetY = posY + CircuitUtils.scaleIntToScreenHeight(2);
        }
        bottomInnerPos.set(offsetX, offsetY);
        tableWidth = topTable.getWidth();
        tableHeight = topTable.getHeight();
        posX = offsetX + tableWidth;
        posY = offsetY + (tableHeight * 0.5f);
        if (compactLayout) {
            tableHeight = 85;
            buttonSize = 85;
        } else {
            tableHeight = CircuitUtils.scaleIntToScreenHeight(85);
            buttonSize = CircuitUtils.scaleIntToScreenHeight(85);
        }
        mainRowPos.set(posX, posY);
        hiddenPosD.set(posX, posY - buttonSize);

        // The side tabs are 130 wide and 58 high; here tableHeight carries the width and
        // tableWidth the height. The input tab sits at (0, 300) and the output tab 58 + 24 higher,
        // at y 382.
        if (compactLayout) {
            tableHeight = 130;
            tableWidth = 58;
            offsetY = 300;
        } else {
            tableHeight = CircuitUtils.scaleToScreenWidth(130);
            tableWidth = CircuitUtils.scaleIntToScreenHeight(58);
            offsetY = CircuitUtils.scaleIntToScreenHeight(300);
        }
        posX = 0;
        firstButtonPos.set(posX, offsetY);
        toggleButton.setPosition(posX, offsetY);
        toggleButton.setSize(tableHeight, tableWidth);
        posY = offsetY + tableWidth;
        if (compactLayout) {
            posY = posY + 24;
        } else {
            posY = posY + CircuitUtils.scaleIntToScreenHeight(24);
        }
        secondButtonPos.set(posX, posY);
        outputSideButton.setPosition(posX, posY);
        outputSideButton.setSize(tableHeight, tableWidth);
        if (compactLayout) {
        } else {
            CircuitUtils.scaleIntToScreenHeight(24);
        }

        // Hidden tab slots put each tab its own width plus 2 left of the screen, at x = -132.
        posX = -(tableHeight + 2);
        posY = firstButtonPos.y;
        firstButtonOffsetPos.set(posX, posY);
        toggleButton.setPosition(posX, posY);
        posY = secondButtonPos.y;
        secondButtonOffsetPos.set(posX, posY);
        outputSideButton.setPosition(posX, posY);
        if (compactLayout) {
            bgHeight = 124;
            tableWidth = 802;
        } else {
            bgHeight = CircuitUtils.scaleIntToScreenHeight(124);
            tableWidth = CircuitUtils.scaleIntToScreenHeight(802);
        }
        // The slider background is 124 wide and 802 high; bgHeight carries the width.
        backgroundImage.setSize(bgHeight, tableWidth);

        // The visible slider slot hugs the right edge with an 18 margin, which is x 1778 for
        // V_WIDTH 1920. The hidden slot starts 18 past V_WIDTH.
        posX = V_WIDTH - bgHeight;
        if (compactLayout) {
            posX = posX - 18;
            posY = 18;
        } else {
            posX = posX - CircuitUtils.scaleToScreenWidth(18);
            posY = CircuitUtils.scaleIntToScreenHeight(18);
        }
        panelPosV.set(posX, posY);
        if (compactLayout) {
            posX = V_WIDTH + 18;
        } else {
            posX = V_WIDTH + CircuitUtils.scaleIntToScreenHeight(18);
        }
        panelPosW.set(posX, posY);
        // dragOffset builds up the same 8 + button height + 8 that the SliderWidget's origin sits
        // above the slider background. A touch y on the background minus dragOffset is therefore
        // local to the widget: at full size, 8 + 85 + 8 = 101.
        if (compactLayout) {
            offsetX = panelPosV.x + 20;
            offsetY = posY + 8;
            dragOffset = 8;
        } else {
            offsetX = panelPosV.x + CircuitUtils.scaleIntToScreenHeight(20);
            offsetY = posY + CircuitUtils.scaleIntToScreenHeight(8);
            dragOffset = CircuitUtils.scaleIntToScreenHeight(8);
        }
        panelPosX.set(offsetX, offsetY);
        panelPosY.set(posX, offsetY);

        offsetX = panelPosV.x;
        offsetY = offsetY + bottomRightButton.getHeight();
        dragOffset = dragOffset + bottomRightButton.getHeight();

        if (compactLayout) {
            offsetX = offsetX + 6;
            offsetY = offsetY + 8;
            dragOffset = dragOffset + 8;
        } else {
            CircuitUtils.scaleIntToScreenHeight(112);
            CircuitUtils.scaleIntToScreenHeight(686);
            offsetX = offsetX + CircuitUtils.scaleIntToScreenHeight(6);
            offsetY = offsetY + CircuitUtils.scaleIntToScreenHeight(8);
            dragOffset = dragOffset + CircuitUtils.scaleIntToScreenHeight(8);
        }

        // Origin of the widget: 6 in from the background's left edge and just above the slider's
        // minimize button. posA2 keeps that height past V_WIDTH.
        bottomInnerEndPos.set(offsetX, offsetY);
        posA2.set(panelPosW.x, offsetY);
        if (compactLayout) {
            fontScale = 1;
        } else {
            fontScale = CircuitUtils.scaleIntToScreenHeight(1);
        }

        if (compactLayout) {
            tableWidth = 587;
            tableHeight = 580;
        } else {
            tableWidth = CircuitUtils.scaleIntToScreenHeight(587);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(580);
        }
        backgroundImage2.setSize(tableWidth, tableHeight);
        if (compactLayout) {
            buttonSize = 465;
            tableHeight = 522;
        } else {
            buttonSize = CircuitUtils.scaleIntToScreenHeight(465);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(522);
        }
        dragHandleH.setSize(buttonSize, tableHeight);
        if (compactLayout) {
            buttonSize = 171;
            tableHeight = 85;
        } else {
            buttonSize = CircuitUtils.scaleIntToScreenHeight(171);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(85);
        }
        keyImageT.setSize(buttonSize, tableHeight);
        if (compactLayout) {
            buttonSize = 294;
            tableHeight = 90;
        } else {
            buttonSize = CircuitUtils.scaleIntToScreenHeight(294);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(90);
        }
        displayLabel.setWidth(buttonSize);
        displayLabel.setHeight(tableHeight);

        if (compactLayout) {
            buttonSize = 460;
            tableHeight = 40;
        } else {
            buttonSize = CircuitUtils.scaleIntToScreenHeight(460);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(40);
        }

        labelBottom.setWidth(buttonSize);
        labelBottom.setHeight(tableHeight);

        // The keypad window sits left of the slider with 36 more margin, its bottom 20 above the
        // input panel's background. For a 1920-wide screen, x = 1920 - 587 - 124 - 36 = 1173, and
        // with the background at y 60 and 176 high, y = 60 + 176 + 20 = 256.
        float panelWidth = V_WIDTH - backgroundImage2.getWidth() - backgroundImage.getWidth();
        float panelTopY = background.getY();
        panelTopY = panelTopY + background.getHeight();

        if (compactLayout) {
            panelWidth = panelWidth - 36;
            offsetY = panelTopY + 20;
            buttonSize = V_WIDTH + 18;
        } else {
            panelWidth = panelWidth - CircuitUtils.scaleIntToScreenHeight(36);
            offsetY = panelTopY + CircuitUtils.scaleIntToScreenHeight(20);
            buttonSize = V_WIDTH + CircuitUtils.scaleIntToScreenHeight(18);
        }

        // The window is placed at its hidden slot here; the final show or hide comes from the last
        // step of this method.
        backgroundImage2.setPosition(buttonSize, offsetY);
        keyPosH.set(panelWidth, offsetY);
        keyPosI.set(buttonSize, offsetY);

        // The key image is inset 12 inside the window, which gives the keypad origin (1185, 268)
        // that layoutKeys works from. Its hidden twin keeps the same y.
        if (compactLayout) {
            posY = 12;
        } else {
            posY = CircuitUtils.scaleIntToScreenHeight(12);
        }
        posX = panelWidth + posY;
        offsetY = offsetY + posY;
        buttonSize = buttonSize + posY;

        dragHandleH.setPosition(buttonSize, offsetY);
        outputTarget.set(posX, offsetY);
        rowOriginAlt.set(buttonSize, offsetY);

        // The display label's bottom is 120 below the key image's top and 80 in from its left:
        // (1265, 670) in the example.
        offsetY = offsetY + dragHandleH.getHeight();
        if (compactLayout) {
            posX = posX + 80;
            offsetY = offsetY - 120;
            buttonSize = buttonSize + 80;
        } else {
            posX = posX + CircuitUtils.scaleIntToScreenHeight(80);
            offsetY = offsetY - CircuitUtils.scaleIntToScreenHeight(120);
            buttonSize = buttonSize + CircuitUtils.scaleIntToScreenHeight(80);
        }
        displayLabel.setPosition(buttonSize, offsetY);
        keyPosL.set(posX, offsetY);
        keyPosM.set(buttonSize, offsetY);
        if (compactLayout) {
            displayLabel.setFontScale(0.74f);
            tableWidth = 4;
        } else {
            displayLabel.setFontScale(CircuitUtils.scaleToScreenHeight(0.74f));
            tableWidth = CircuitUtils.scaleIntToScreenHeight(4);
        }

        // The name label is centred over the key image and 4 above its top: x = 1185 + 465 / 2 -
        // 460 / 2 = 1187.5 and y = 268 + 522 + 4 = 794.
        panelWidth = outputTarget.x + dragHandleH.getWidth() * 0.5f - labelBottom.getWidth() * 0.5f;
        panelTopY = outputTarget.y + dragHandleH.getHeight() + tableWidth;
        buttonSize = rowOriginAlt.x + dragHandleH.getWidth() * 0.5f - labelBottom.getWidth() * 0.5f;
        labelBottom.setPosition(buttonSize, panelTopY);
        keyPosN.set(panelWidth, panelTopY);

        keyPosO.set(buttonSize, panelTopY);
        if (compactLayout) {
            labelBottom.setFontScale(1f);
        } else {
            labelBottom.setFontScale(CircuitUtils.scaleToScreenHeight(1f));
        }

        // A column of 85-high controls sits 491 to the right of the window. From the bottom up:
        // close button at y 288 in the example, then octal at 402, hex at 514, decimal at 626 and
        // the move handle at 739, each one key height plus 27 to 29 above the one below.
        panelWidth = keyPosH.x;
        panelTopY = keyPosH.y;
        buttonSize = keyPosI.x;

        if (compactLayout) {
            posX = panelWidth + 491;
            offsetY = panelTopY + 32;
            buttonSize = buttonSize + 491;
        } else {
            posX = panelWidth + CircuitUtils.scaleIntToScreenHeight(491);
            offsetY = panelTopY + CircuitUtils.scaleIntToScreenHeight(32);
            buttonSize = buttonSize + CircuitUtils.scaleIntToScreenHeight(491);
        }
        buttonLowest.setPosition(buttonSize, offsetY);
        footerPos.set(posX, offsetY);
        iconGridAnchorPos.set(buttonSize, offsetY);

        offsetY = offsetY + buttonLowest.getHeight();

        if (compactLayout) {
            offsetY = offsetY + 29;
        } else {
            offsetY = offsetY + CircuitUtils.scaleIntToScreenHeight(29);
        }
        keyImageS.setPosition(buttonSize, offsetY);
        gridRowThreePos.set(posX, offsetY);
        gridRowThreeAnchorPos.set(buttonSize, offsetY);

        offsetY = offsetY + buttonLowest.getHeight();
        if (compactLayout) {
            offsetY = offsetY + 27;
        } else {
            offsetY = offsetY + CircuitUtils.scaleIntToScreenHeight(27);
        }
        dragPanelE.setPosition(buttonSize, offsetY);
        gridRowTwoPos.set(posX, offsetY);
        gridRowTwoAnchorPos.set(buttonSize, offsetY);

        offsetY = offsetY + buttonLowest.getHeight();
        if (compactLayout) {
            offsetY = offsetY + 27;
        } else {
            offsetY = offsetY + CircuitUtils.scaleIntToScreenHeight(27);
        }
        dragPanelD.setPosition(buttonSize, offsetY);
        gridRowPos.set(posX, offsetY);
        gridRowAnchorPos.set(buttonSize, offsetY);

        offsetY = offsetY + buttonLowest.getHeight();
        if (compactLayout) {
            offsetY = offsetY + 28;
        } else {
            offsetY = offsetY + CircuitUtils.scaleIntToScreenHeight(28);
        }
        bottomIcon.setPosition(buttonSize, offsetY);
        iconRowPos.set(posX, offsetY);
        iconRowAnchorPos.set(buttonSize, offsetY);

        // layoutKeys must come after this point, because it reads outputTarget and rowOriginAlt
        // set above and gridIconX's size set earlier.
        layoutKeys();
        if (compactLayout) {
            registerFont.getData().setScale(1f);
        } else {
            registerFont.getData().setScale(CircuitUtils.scaleIntToScreenHeight(1));
        }
        // The panels are rebuilt so that their cells pick up the new compactLayout; the first
        // build, in the constructor, ran before compactLayout was set.
        rebuildOutputPanel();
        rebuildInputPanel();

        applyFontScale();
        // activate sets dirty. In that case the slider and numpad are put back in their open or
        // closed state; otherwise relayout hides everything and clears dirty.
        if (dirty) {
            refreshSliderState();
            refreshNumpadLayout();
        } else {
            relayout();
        }
    }


	/**
	 * Worked cases: HEX FF converted to DEC gives 255, and DEC 70000 converted to HEX is masked to
	 * 70000 & 0xFFFF = 4464, shown as 1170. A decimal target gets the parsed value without the
	 * mask. When the target is not one of the two bases listed for a source, the buffer ends up
	 * empty.
	 */
	private void  convertDisplayBase() {
		String s = new String();
		int i = 0;
		// Converts the displayed text from previousBase into displayMode, so setNumberBase must
		// set both fields before this runs. Text that fails to parse leaves i at 0, so the new
		// base shows zero.
		switch (previousBase) {
		    case HEX:
			try { i = Integer.parseInt(display.toString(), 16); } catch (NumberFormatException e) {}
				
                display.clear();
                switch (displayMode) {
                    case OCT:
                        s = Integer.toOctalString(i & 0xFFFF);
                        display.append(s);
                        break;
                    case DEC:
                        display.append(i);
                        break;
                    default:
                        break;
                }
                break;
            case OCT:
            	try { i = Integer.parseInt(display.toString(), 8); } catch (NumberFormatException e) {}
                display.clear();
                switch (displayMode) {
                    case HEX:
                        s = Integer.toHexString(i & 0xFFFF).toUpperCase();
                        display.append(s);
                        break;
                    case DEC:
                        display.append(i);
                        break;
                    default:
                        break;
                }
                break;
            case DEC:
            	try { i = Integer.parseInt(display.toString(), 10); } catch (NumberFormatException e) {}
    
                switch (displayMode) {
                    case HEX:
                        s = Integer.toHexString(i & 0xFFFF).toUpperCase();
                        break;
                    case OCT:
                        s = Integer.toOctalString(i & 0xFFFF);
                        break;
                    default:
                        break;
                }
                display.clear();
                display.append(s);
                break;
            default:
            	break;
        }        
	}

	/**
	 * Updates the images of the three base buttons and records the switch. All three first get
	 * their up images (both arms of the first switch do the same). The new mode's button then gets
	 * its down image, and choosing DEC also gives the hex and octal buttons their null images.
	 * Callers that switch an existing entry run convertDisplayBase and then
	 * updateDisplayModeVisibility, since both read the fields set here.
	 */
	private void setNumberBase(NumberBase base) {
		switch (displayMode) {
		    case DEC:
		        decImage.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("decRegUp"), 0, 0, 85, 85)));
		        dragPanelD.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("hexRegUp"), 0, 0, 85, 85)));
		        dragPanelE.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("octRegUp"), 0, 0, 85, 85)));
		        break;
		    case ADC:
		    case HEX:
		    case OCT:
		        decImage.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("decRegUp"), 0, 0, 85, 85)));
		        dragPanelD.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("hexRegUp"), 0, 0, 85, 85)));
		        dragPanelE.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("octRegUp"), 0, 0, 85, 85)));
		        break;
		}

		// previousBase must take the old mode before displayMode changes, because
		// convertDisplayBase parses with previousBase and writes in displayMode.
		previousBase = displayMode;
		displayMode = base;

		switch (base) {
		    case ADC:
		        decImage.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("decRegDown"), 0, 0, 85, 85)));
		        break;
		    case DEC:
		        dragPanelE.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("octRegNull"), 0, 0, 85, 85)));
		        dragPanelD.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("hexRegNull"), 0, 0, 85, 85)));
		        decImage.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("decRegDown"), 0, 0, 85, 85)));
		        break;
		    case HEX:
		        dragPanelD.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("hexRegDown"), 0, 0, 85, 85)));
		        break;
		    case OCT:
		        dragPanelE.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("octRegDown"), 0, 0, 85, 85)));
		        break;
		}
	}

	/**
	 * Counts the characters other than the point, and allows one more key while there are at most
	 * four. The buffer therefore holds five at most: 1234 accepts a fifth digit, 12345 refuses
	 * one, and 12.34 still accepts one because the point is not counted. An empty buffer always
	 * passes.
	 */
	private boolean isWithinDigitLimit() {
		int digits = 0;
		int length = display.length;

		if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (display.charAt(i) != '.') {
                    digits++;
                }
            }

            if (digits > 4) {
                return false;
            }
        }

		return true;
	}

	/**
	 * True while the input panel is shown: toggleButton sets it and minimizeButton clears it.
	 */
	private boolean minimizeButtonMovedOut;
	/**
	 * True while the input panel's handle is held; update then moves the panel with the pointer.
	 */
	private boolean moveDragging;

	/**
	 * Hides the input side tab while the input panel is shown and brings it back when the panel
	 * closes, over 0.12 s.
	 */
	private void slideMinimizeButton() {
		if (minimizeButtonMovedOut) {
            toggleButton.addAction(Actions.moveTo(firstButtonOffsetPos.x, firstButtonOffsetPos.y, 0.12f));
        } else {
            toggleButton.addAction(Actions.moveTo(firstButtonPos.x, firstButtonPos.y, 0.12f));
        }
	}

	/**
	 * Instant form of slideMinimizeButton, used by activate.
	 */
	private void snapMinimizeButton() {
        if (minimizeButtonMovedOut) {
            toggleButton.addAction(Actions.moveTo(firstButtonOffsetPos.x, firstButtonOffsetPos.y));
        } else {
            toggleButton.addAction(Actions.moveTo(firstButtonPos.x, firstButtonPos.y));
        }
	}

	/**
	 * Instantly puts the input panel where minimizeButtonMovedOut says it belongs.
	 */
	private void refreshMinimizeLayout() {
        if (minimizeButtonMovedOut) {
            snapToSlotsD();
        } else {
            snapToSlotsB();
        }
	}

	/**
	 * Shows or hides the numpad instantly according to LandSpace.numpadState.
	 */
	private void refreshNumpadLayout() {
        if (numpadState) {
            moveKeysToPositions();
        } else {
            animateKeysToTargets();
        }
	}

	/**
	 * Moves the output side tab: off-screen while outputPanelOpen is true, and back to its visible
	 * slot otherwise, over 0.12 s.
	 */
	private void slideSliderButton() {
        if (outputPanelOpen) {
            outputSideButton.addAction(Actions.moveTo(secondButtonOffsetPos.x, secondButtonOffsetPos.y, 0.12f));
        } else {
            outputSideButton.addAction(Actions.moveTo(secondButtonPos.x, secondButtonPos.y, 0.12f));
        }
	}

	/**
	 * Instant form of slideSliderButton, used by activate.
	 */
	private void snapSliderButton() {
		if (outputPanelOpen) {
            outputSideButton.addAction(Actions.moveTo(secondButtonOffsetPos.x, secondButtonOffsetPos.y));
        } else {
            outputSideButton.addAction(Actions.moveTo(secondButtonPos.x, secondButtonPos.y));
        }
	}

	/**
	 * Instantly shows or hides the output panel according to outputPanelOpen.
	 */
	private void refreshSliderLayout() {
		if (outputPanelOpen) {
            snapKeysIn();
        } else {
            snapKeysOut();
        }
	}

	/**
	 * Shows or hides the slider panel according to LandSpace.sliderState.
	 */
	private void refreshSliderState() {
		if (sliderState) {
            showAlternateKeys();
        } else {
            hideAlternateKeys();
        }
	}

	/**
	 * Close button of the input panel.
	 */
	private Button minimizeButton;
	/**
	 * Base that was in effect before the last setNumberBase call.
	 */
	private NumberBase previousBase;

	/**
	 * Creates the input panel's translucent background on primaryStage. The 0.86 alpha is set
	 * through an action, so it takes effect on the first act. This position is only a starting
	 * point; layoutComponents sets the real one.
	 */
	private void buildBackground() {
		background = new Image(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("backgroundIO"), 0, 0, 787, 170)));
		background.addAction(Actions.alpha(0.86f));
		sidebarPos.set(V_WIDTH - 805, 60);
        background.setPosition(sidebarPos.x, sidebarPos.y);
		primaryStage.addActor(background);
	}

	/**
	 * Creates the input panel's move handle and minimize button on primaryStage.
	 */
	private void buildMoveButton() {
		borderImage = new Image(new TextureRegionDrawable(
                new TextureRegion(atlas.findRegion("moveUp"), 0, 0, 85, 85)));
		borderImage.setPosition(0, 0);
		borderImage.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                // A drag starts only if no other panel is being dragged, because all drags share
                // the offset vectors. Each offset is the pointer's distance from one part, so
                // update can place every part at the pointer minus its offset and the panel moves
                // as one piece.
                if (!dragModeC && !draggingOutput && !sliderDragging) {
                    moveDragging = true;
                    moveInterfaceToFront(InterfaceType.INPUT);
                    // The offsets use pointer 0's screen position, not the event's local x and y,
                    // because update positions the parts from that same reading.
                    float adjustedX = Gdx.input.getX(0);
                    float adjustedY = Gdx.input.getY(0);
                    adjustedY = Gdx.graphics.getHeight() - adjustedY;

                    anchorPoint.set(adjustedX - borderImage.getX(), adjustedY - borderImage.getY());
                    backgroundDragOffset.set(adjustedX - background.getX(), adjustedY - background.getY());
                    tableOffset.set(adjustedX - bottomTable.getX(), adjustedY - bottomTable.getY());
                    anchorB.set(adjustedX - minimizeButton.getX(), adjustedY - minimizeButton.getY());

                    borderImage.setDrawable(new TextureRegionDrawable(
                            new TextureRegion(atlas.findRegion("moveDown"), 0, 0, 85, 85)));
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                // Ends only this handle's own drag, and swaps the up image back.
                if (moveDragging) {
                    moveDragging = false;
                    borderImage.setDrawable(new TextureRegionDrawable(
                            new TextureRegion(atlas.findRegion("moveUp"), 0, 0, 85, 85)));
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style =
	            new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		
				style.up = new TextureRegionDrawable(
	            new TextureRegion(atlas.findRegion("minimizeUp"), 0, 0, 85, 85));
				style.down = new TextureRegionDrawable(
	            new TextureRegion(atlas.findRegion("minimizeDown"), 0, 0, 85, 85));

		minimizeButton = new Button(style);
		minimizeButton.setPosition(0, 0);
		// Brings the input panel to the front of interfacesOrder. If the panel is shown, it slides
		// out and its side tab comes back.
		minimizeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                moveInterfaceToFront(InterfaceType.INPUT);

                if (minimizeButtonMovedOut) {
                    minimizeButtonMovedOut = false;
                    slideToSlotsA();
                    slideMinimizeButton();
                }
            }
        });
		primaryStage.addActor(borderImage);
		primaryStage.addActor(minimizeButton);
	}

	/**
	 * Creates the numpad's window on extraStage. The other numpad parts are added after it, so
	 * they draw on top of it.
	 */
	private void buildKeypadWindow() {
		backgroundImage2 = new Image(new TextureRegionDrawable(
                new TextureRegion(atlas.findRegion("keypadWindow"), 0, 0, 587, 580)));
		backgroundImage2.setPosition(2, 200);

        extraStage.addActor(backgroundImage2);
	}


    private Array<Integer> digitOrder;
    /**
     * Size in pixels of each key and control region in the atlas, which are 85 pixels square.
     */
    private static final int KEY_CELL_SIZE = 85;

    /**
     * Creates the numpad's controls on extraStage: the move handle, the close button, three base
     * buttons, the key image that takes every key touch, two press overlays, nine covers and two
     * labels.
     */
    private void createKeypad() {
        bottomIcon = new Image(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("moveUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
        bottomIcon.setPosition(0, 0);
        bottomIcon.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same rules as the input handle: no other drag may be running. The offsets of the
                // window, key image, base buttons and labels are kept so that update can move them
                // with the pointer. The covers are not stored; update repositions them through
                // layoutKeys.
                if (!moveDragging && !draggingOutput && !sliderDragging) {
                    dragModeC = true;
                    moveInterfaceToFront(InterfaceType.NUMPAD);
                    float stageX = Gdx.input.getX(0);
                    float stageY = Gdx.input.getY(0);
                    float scrY = Gdx.graphics.getHeight() - stageY;
                    anchorPoint.set(stageX - bottomIcon.getX(), scrY - bottomIcon.getY());
                    backgroundDragOffset.set(stageX - backgroundImage2.getX(), scrY - backgroundImage2.getY());
                    anchorB.set(stageX - buttonLowest.getX(), scrY - buttonLowest.getY());
                    anchorC.set(stageX - decImage.getX(), scrY - decImage.getY());
                    anchorD.set(stageX - dragPanelD.getX(), scrY - dragPanelD.getY());
                    anchorE.set(stageX - dragPanelE.getX(), scrY - dragPanelE.getY());
                    anchorF.set(stageX - dragHandleH.getX(), scrY - dragHandleH.getY());
                    anchorG.set(stageX - labelBottom.getX(), scrY - labelBottom.getY());
                    anchorH.set(stageX - displayLabel.getX(), scrY - displayLabel.getY());
                    bottomIcon.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("moveDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (dragModeC) {
                    dragModeC = false;
                    bottomIcon.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("moveUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("minimizeUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        buttonStyle.down = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("minimizeDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        buttonLowest = new Button(buttonStyle);
        buttonLowest.setPosition(0, 0);
        buttonLowest.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                moveInterfaceToFront(InterfaceType.NUMPAD);
                // Hides the numpad if it is open; the typed text stays in the buffer.
                if (numpadState) {
                    numpadState = false;
                    animateKeysToTargets();
                }
            }
        });

        decImage = new Image(new TextureRegion(atlas.findRegion("decRegUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        decImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Base buttons do nothing in ADC mode or when their base is already active.
                // Otherwise the order matters: setNumberBase records the old and new base,
                // convertDisplayBase rewrites the text using both, and updateDisplayModeVisibility
                // covers the keys the new base lacks.
                if (!numpadADCMode && displayMode != NumberBase.DEC) {
                    setNumberBase(NumberBase.DEC);
                    convertDisplayBase();
                    updateDisplayModeVisibility();
                    super.clicked(event, x, y);
                }
            }
        });

        dragPanelD = new Image(new TextureRegion(atlas.findRegion("hexRegDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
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

        dragPanelE = new Image(new TextureRegion(atlas.findRegion("octRegUp"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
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

        // Press overlays: keyImageS shows the pressed look of one key and keyImageT that of the
        // double-width 0 key. They start hidden and do not take touches, so a tap on them reaches
        // the key image below.
        keyImageS = new Image(new TextureRegion(atlas.findRegion("btn1Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        keyImageS.setVisible(false);
        keyImageS.setTouchable(Touchable.disabled);
        keyImageT = new Image(new TextureRegion(atlas.findRegion("btn0Down"), 0, 0, 171, KEY_CELL_SIZE));
        keyImageT.setVisible(false);
        keyImageT.setTouchable(Touchable.disabled);
        dragHandleH = new Image(new TextureRegion(atlas.findRegion("keypad"), 0, 0, 465, 522));
        dragHandleH.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Hit test in the key image's own coordinates. At full size the key grid is 432 by
                // 345 inside a 16 margin, and holds five 85-wide columns and four 85-high rows
                // separated by 2-pixel gaps.
                int keypadPadding = 16;
                int gridSize = 432;
                int gridHeight = 345;
                if (!compactLayout) {
                    keypadPadding = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scaleIntToScreenHeight(16));
                    gridSize = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scaleIntToScreenHeight(432));
                    gridHeight = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scaleIntToScreenHeight(345));
                }

                if (x > keypadPadding && x < gridSize + keypadPadding && y > keypadPadding && y < gridHeight + keypadPadding) {
                    int zeroButtonWidth = 172;
                    int keyGap;
                    if (!compactLayout) {
                        keyGap = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scaleIntToScreenHeight(2));
                        zeroButtonWidth = MathUtils.round(com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils.scaleIntToScreenHeight(172));
                    } else {
                        keyGap = 2;
                    }

                    int row = -1;
                    int col = -1;
                    int keyLeft = 0;
                    int keyBottom = 0;

                    // Find the key under the touch; the 0 key spans the first two columns of the bottom row.
                    for (int r = 0; r < 4; ++r) {
                        // Row r spans from keyBottom to keyBottom + key height, with keyBottom =
                        // 16 + 87r at full size. A touch in a gap between rows or columns matches
                        // nothing and is ignored. Example: y 120 falls in row 1 (103 to 188) and x
                        // 200 in column 2 (190 to 275), which gives the 9 key.
                        keyBottom = keypadPadding + r * keyGap + (int) gridIconX.getHeight() * r;
                        if (y > keyBottom && y <= (float) keyBottom + gridIconX.getHeight()) {
                            row = r;

                            for (int c = 0; c < 5; ++c) {
                                // In the bottom row, columns 0 and 1 form the 0 key, 172 wide from
                                // the margin. Its left edge is kept for placing the wide overlay.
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
                            break;
                        }
                    }

                    if (col != -1 && row != -1) {

                        // Stage position of the hit key, used to place the press overlay over it.
                        int keyXx = (int) ((float) keyLeft + dragHandleH.getX());
                        int keyYy = (int) ((float) keyBottom + dragHandleH.getY());
                        // Row 0 is the bottom row: 0, point, D and ENTER. Row 1 holds 7, 8, 9, C
                        // and BACK; row 2 holds 4, 5, 6, B and F; row 3, the top row, holds 1, 2,
                        // 3, A and E. Keys that displayMode does not accept are ignored here,
                        // matching the covers drawn over them.
                        switch (row) {
                            case 0:
                                switch (col) {
                                    case 0:
                                        // The 0 key uses the wider overlay, whose image never
                                        // changes, so only its position is set.
                                        keyPressed = true;
                                        currentKey = KeyId.BTN0;
                                        keyImageT.setPosition(keyXx, keyYy);
                                        keyImageT.setVisible(true);
                                        break;
                                    case 2:
                                        if (displayMode.equals(NumberBase.ADC)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNPOINT;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnComaDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 3:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTND;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnDDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 4:
                                        keyPressed = true;
                                        currentKey = KeyId.BTNENTER;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnEnterDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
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
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn7Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 1:
                                        if (!displayMode.equals(NumberBase.OCT)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTN8;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn8Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 2:
                                        if (!displayMode.equals(NumberBase.OCT)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTN9;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn9Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 3:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNC;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnCDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 4:
                                        keyPressed = true;
                                        currentKey = KeyId.BTNBACK;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnDeleteDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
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
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn4Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 1:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN5;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn5Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 2:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN6;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn6Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 3:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNB;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnBDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 4:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNF;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnFDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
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
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn1Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 1:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN2;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn2Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 2:
                                        keyPressed = true;
                                        currentKey = KeyId.BTN3;
                                        keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btn3Down"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                        keyImageS.setPosition(keyXx, keyYy);
                                        keyImageS.setVisible(true);
                                        break;
                                    case 3:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNA;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnADown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
                                            keyImageS.setPosition(keyXx, keyYy);
                                            keyImageS.setVisible(true);
                                        }
                                        break;
                                    case 4:
                                        if (displayMode.equals(NumberBase.HEX)) {
                                            keyPressed = true;
                                            currentKey = KeyId.BTNE;
                                            keyImageS.setDrawable(new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnEDown"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE)));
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
                // Any release hides both overlays; the key itself was already latched at
                // touchDown.
                keyImageS.setVisible(false);
                keyImageT.setVisible(false);
                super.touchUp(event, x, y, pointer, button);
            }
        });

        // Covers for the keys that some bases lack. updateDisplayModeVisibility decides which are
        // shown. They ignore touches, so a tap still reaches the key image below, whose handler
        // filters the key.
        gridIconX = new Image(new TextureRegion(atlas.findRegion("btn8Null"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        gridIconX.setTouchable(Touchable.disabled);
        cursorImage = new Image(new TextureRegion(atlas.findRegion("btn9Null"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        cursorImage.setTouchable(Touchable.disabled);
        gridIconZ = new Image(new TextureRegion(atlas.findRegion("btnComaNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        gridIconZ.setTouchable(Touchable.disabled);
        alarmImage = new Image(new TextureRegion(atlas.findRegion("btnANull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        alarmImage.setTouchable(Touchable.disabled);
        digitImage2 = new Image(new TextureRegion(atlas.findRegion("btnBNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage2.setTouchable(Touchable.disabled);
        digitImage3 = new Image(new TextureRegion(atlas.findRegion("btnCNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage3.setTouchable(Touchable.disabled);
        digitImage4 = new Image(new TextureRegion(atlas.findRegion("btnDNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage4.setTouchable(Touchable.disabled);
        digitImage5 = new Image(new TextureRegion(atlas.findRegion("btnENull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage5.setTouchable(Touchable.disabled);
        digitImage6 = new Image(new TextureRegion(atlas.findRegion("btnFNull"), 0, 0, KEY_CELL_SIZE, KEY_CELL_SIZE));
        digitImage6.setTouchable(Touchable.disabled);


        // Run once now, so the covers match the initial HEX mode.
        updateDisplayModeVisibility();
        adcLabelStyle = new Label.LabelStyle();
        adcLabelStyle.font = sevenSegmentFont;
        adcLabelStyle.fontColor = Color.GREEN;
        hexLabelStyle = new Label.LabelStyle();
        hexLabelStyle.font = sevenSegmentFont;
        hexLabelStyle.fontColor = Color.RED;
        // The display starts with the green style; update switches it to red for integer entry and
        // back to green for ADC. Alignment 16 is libGDX's Align.right, so digits grow from the
        // right edge.
        displayLabel = new Label("0", adcLabelStyle);
        displayLabel.setAlignment(16);
        displayLabel.setTouchable(Touchable.disabled);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = titleFont2;
        labelStyle.fontColor = Color.BLACK;
        // Name label, centred (1 is Align.center). Its text comes from numpadNameTag when the
        // numpad opens.
        labelBottom = new Label("", labelStyle);
        labelBottom.setAlignment(1);
        labelBottom.setTouchable(Touchable.disabled);


        // Order of addition is the draw order. The covers come after the key image so they draw
        // over it, followed by the overlays and the labels.
        extraStage.addActor(bottomIcon);
        extraStage.addActor(buttonLowest);
        extraStage.addActor(decImage);
        extraStage.addActor(dragPanelD);
        extraStage.addActor(dragPanelE);
        extraStage.addActor(dragHandleH);
        extraStage.addActor(gridIconX);
        extraStage.addActor(cursorImage);
        extraStage.addActor(gridIconZ);
        extraStage.addActor(alarmImage);
        extraStage.addActor(digitImage2);
        extraStage.addActor(digitImage3);
        extraStage.addActor(digitImage4);
        extraStage.addActor(digitImage5);
        extraStage.addActor(digitImage6);
        extraStage.addActor(keyImageS);
        extraStage.addActor(keyImageT);
        extraStage.addActor(displayLabel);
        extraStage.addActor(labelBottom);

    }


    /**
     * Move handle of the output panel.
     */
    private Image moveHandle;
    private Image ioBackground;
    private Button outputSideButton;
    /**
     * True while the output panel's handle is held; update then moves that panel with the pointer.
     */
    private boolean draggingOutput;
    /**
     * True while the output panel is shown: outputSideButton sets it and buttonMiddle clears it.
     */
    private boolean outputPanelOpen;
    private Label.LabelStyle labelStyle2;
    private Array<Boolean> outputValues;
    private Array<Boolean> outputLastStates;
    private Array<Integer> leftIndices;
    private Array<Boolean> flagList;
    private Array<Boolean> connectionFlags;
    private Array<Float> inputTimers;
    private Array<Float> inputThresholds;

    /**
     * Creates the output panel's translucent background on rootStage; layoutComponents sets its
     * real size and position.
     */
    private void addTopBackground() {

        ioBackground = new Image(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("backgroundIO"), 0, 0, 787, 170)
                )
        );
        ioBackground.setPosition(2, 200);
        ioBackground.addAction(Actions.alpha(0.86f));

        startPosW0.set(18, 60);
        rootStage.addActor(ioBackground);
    }

    /**
     * Creates the output panel's move handle and minimize button. The drag works like the input
     * panel's, but with its own parts and its own flag.
     */
    private void addMoveButtons() {
        moveHandle = new Image(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("moveUp"), 0, 0, 85, 85)));
        moveHandle.setPosition(0, 0);
        moveHandle.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!moveDragging && !sliderDragging && !dragModeC) {
                    draggingOutput = true;
                    moveInterfaceToFront(InterfaceType.OUTPUT);
                    float initialX = Gdx.input.getX(0);
                    float initialY = Gdx.input.getY(0);
                    float mappedX = initialX;
                    // pointer y is measured from the top of the screen
                    float mappedY = Gdx.graphics.getHeight() - initialY;
                    anchorPoint.set(mappedX - moveHandle.getX(), mappedY - moveHandle.getY());
                    backgroundDragOffset.set(mappedX - ioBackground.getX(), mappedY - ioBackground.getY());
                    tableOffset.set(mappedX - topTable.getX(), mappedY - topTable.getY());
                    anchorB.set(mappedX - buttonMiddle.getX(), mappedY - buttonMiddle.getY());
                    moveHandle.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("moveDown"), 0, 0, 85, 85)));
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (draggingOutput) {
                    draggingOutput = false;
                    moveHandle.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("moveUp"), 0, 0, 85, 85)));
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("minimizeUp"), 0, 0, 85, 85));
        style.down = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("minimizeDown"), 0, 0, 85, 85));
        buttonMiddle = new Button(style);
        buttonMiddle.setPosition(0, 0);
        buttonMiddle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Brings the output panel to the front of interfacesOrder. If the panel is shown,
                // it slides out and its side tab comes back.
                moveInterfaceToFront(InterfaceType.OUTPUT);
                if (outputPanelOpen) {
                    outputPanelOpen = false;
                    animateKeysOut();
                    slideSliderButton();
                }
            }
        });

        rootStage.addActor(moveHandle);
        rootStage.addActor(buttonMiddle);
    }

    /**
     * Builds the two scrolling rows and the slider widget. The output arrays are sized and the row
     * is built first, then the input arrays and row. Each reset must run before its rebuild,
     * because the rebuilds loop over the counts the resets set and refreshInputPanels reads the
     * control kinds.
     */
    private void initIoPanels() {
        topTable = new Table();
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
        Color labelColor = Color.WHITE;
        labelStyle.fontColor = labelColor;
        labelStyle.font = interfaceBarFont;

        labelStyle2 = new Label.LabelStyle();
        labelStyle2.fontColor = labelColor;

        labelStyle2.font = interfaceBarFont2;
        leftContentTable = new Table();
        outputButtons = new Array();
        outputLabels = new Array();
        outputValues = new Array();
        outputLastStates = new Array();
        leftIndices = new Array();
        resetOutputState();
        rebuildOutputPanel();

        inputTable = new Table();
        inputButtons = new Array();
        inputValues = new Array();
        flagList = new Array();
        inputLabels = new Array();
        inputStates = new Array();
        pressedFlags = new Array();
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

        // One style object serves both scroll panes, so later changes to its scroll bar apply to
        // both rows.
        scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.background = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("ioBackground"), 0, 0, 698, 101));
        scrollPaneStyle.hScroll = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("ioScroll"), 0, 0, 40, 60));
        scrollPaneStyle.hScrollKnob = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("ioScrollKnob"), 0, 0, 40, 60));

        leftScrollPane = new ScrollPane(leftContentTable, scrollPaneStyle);
        leftScrollPane.setTransform(true);
        leftScrollPane.pack();
        // The horizontal bar is always shown and never fades; vertical scrolling is not forced.
        leftScrollPane.setFadeScrollBars(false);
        leftScrollPane.setForceScroll(true, false);
        // The scroll pane fills the table, so the table size set in layoutComponents is the
        // visible area of the row.
        topTable.add(leftScrollPane).fill().expand();

        rootStage.addActor(topTable);

        bottomScroll = new ScrollPane(inputTable, scrollPaneStyle);
        bottomScroll.setTransform(true);
        bottomScroll.pack();
        bottomScroll.setFadeScrollBars(false);
        bottomScroll.setForceScroll(true, false);
        bottomTable.add(bottomScroll).fill().expand();

        // The input row goes to primaryStage with the input panel's other parts. The output row
        // was added to rootStage above, and the widget joins the slider background on mainStage.
        primaryStage.addActor(bottomTable);
        mainStage.addActor(keypadWidget);
    }

    /**
     * Side tabs on the left edge reopen a hidden panel: outputSideButton opens the output panel
     * and toggleButton the input panel. Each click also moves the tab away through its slide
     * method.
     */
    private void addSideButtons() {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("outputSideUp"), 0, 0, 130, 58));
        outputSideButton = new Button(style);
        outputSideButton.setPosition(0, 0);
        outputSideButton.addAction(Actions.alpha(0.86f));
        outputSideButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click while the output panel is already shown does nothing.
                if (!outputPanelOpen) {
                    outputPanelOpen = true;
                    animateKeysIn();
                    slideSliderButton();
                }
            }
        });

        rootStage.addActor(outputSideButton);
        Button.ButtonStyle style2 = new Button.ButtonStyle();
        style2.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("input1SideUp"), 0, 0, 130, 58));
        toggleButton = new Button(style2);
        toggleButton.setPosition(0, 0);
        toggleButton.addAction(Actions.alpha(0.86f));
        toggleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // minimizeButton clears the flag again, so a click opens the input panel only while
                // it is closed.
                if (!minimizeButtonMovedOut) {
                    minimizeButtonMovedOut = true;
                    slideToSlotsC();
                    slideMinimizeButton();
                }
            }
        });
        primaryStage.addActor(toggleButton);
    }

    /**
     * Slider background on mainStage; it receives the touches meant for the SliderWidget.
     */
    private void addSlider() {

        backgroundImage = new Image(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("backgroundSlider"), 0, 0, 124, 802)));
        backgroundImage.setPosition(V_WIDTH - 140, 60);
        backgroundImage.addAction(Actions.alpha(0.86f));
        backgroundImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Converted to stage coordinates, because checkTouch compares against the widget's
                // stage bounds.
                keypadWidget.checkTouch(pointer, backgroundImage.getX() + x, backgroundImage.getY() + y);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Local y minus dragOffset is y relative to the widget's origin, which is what
                // moveKnob expects.
                keypadWidget.onDrag(y - dragOffset);
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                keypadWidget.clearTouch();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        mainStage.addActor(backgroundImage);
    }

    /**
     * Minimize button of the slider panel. It clears LandSpace.sliderState and hides the panel, so
     * a later activate keeps the panel hidden.
     */
    private void addSliderMinimizeButton() {

        Button.ButtonStyle style2 = new Button.ButtonStyle();
        style2.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("minimizeUp"), 0, 0, 85, 85));
        style2.down = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(atlas.findRegion("minimizeDown"), 0, 0, 85, 85));
        bottomRightButton = new Button(style2);
        bottomRightButton.setPosition(0, 0);
        bottomRightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sliderState = false;
                hideAlternateKeys();
            }
        });
        mainStage.addActor(bottomRightButton);
    }


    private TextButton.TextButtonStyle redSwitch1OffStyle;
    private TextButton.TextButtonStyle redSwitch1OnStyle;
    private TextButton.TextButtonStyle greenSwitch1OffStyle;
    private TextButton.TextButtonStyle greenSwitch1OnStyle;
    private TextButton.TextButtonStyle greenSwitch2OffStyle;
    private TextButton.TextButtonStyle greenSwitch2OnStyle;
    private TextButton.TextButtonStyle ledLockedStyle;
    private TextButton.TextButtonStyle ledOffStyle;
    private TextButton.TextButtonStyle redButtonOnStyle;
    private TextButton.TextButtonStyle redButtonOffStyle;
    private TextButton.TextButtonStyle greenButtonOnStyle;
    private TextButton.TextButtonStyle greenButtonOffStyle;
    private TextButton.TextButtonStyle switchLockedStyle;
    private TextButton.TextButtonStyle switchNullStyle;
    private boolean dirty;

    /**
     * Creates every TextButton style from 85 by 85 atlas regions, mostly with black
     * interfaceBarFont text. Inputs use the red button and switch on and off styles plus the
     * locked and null styles. Outputs use the LED on, off, locked and null styles. The analog
     * styles use analogFont in four colours, and their tint variants have no background.
     */
    private void buildButtonStyles() {
        ledOffStyle = new TextButton.TextButtonStyle();
        ledOffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ledOffPanel"), 0, 0, 85, 85));
        ledOffStyle.fontColor = Color.BLACK;
        ledOffStyle.font = interfaceBarFont;

        activeStyle = new TextButton.TextButtonStyle();
        activeStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ledOnPanel"), 0, 0, 85, 85));
        activeStyle.fontColor = Color.BLACK;
        activeStyle.font = interfaceBarFont;

        buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ledNullPanel"), 0, 0, 85, 85));
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.font = interfaceBarFont;

        ledLockedStyle = new TextButton.TextButtonStyle();//Locked
        ledLockedStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("ledLocked"), 0, 0, 85, 85));
        ledLockedStyle.fontColor = Color.BLACK;
        ledLockedStyle.font = interfaceBarFont;

        redButtonOffStyle = new TextButton.TextButtonStyle();//RED OFF
        redButtonOffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("redBtnOff"), 0, 0, 85, 85));
        redButtonOffStyle.fontColor = Color.BLACK;
        redButtonOffStyle.font = interfaceBarFont;

        redButtonOnStyle = new TextButton.TextButtonStyle();//RED ON
        redButtonOnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("redBtnOn"), 0, 0, 85, 85));
        redButtonOnStyle.fontColor = Color.BLACK;
        redButtonOnStyle.font = interfaceBarFont;

        buttonLockedStyle = new TextButton.TextButtonStyle();//LOCKED
        buttonLockedStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("btnLocked"), 0, 0, 85, 85));
        buttonLockedStyle.fontColor = Color.BLACK;
        buttonLockedStyle.font = interfaceBarFont;


        greenButtonOffStyle = new TextButton.TextButtonStyle();//Green Off
        greenButtonOffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("greenBtnOff"), 0, 0, 85, 85));
        greenButtonOffStyle.fontColor = Color.BLACK;
        greenButtonOffStyle.font = interfaceBarFont;

        greenButtonOnStyle = new TextButton.TextButtonStyle();//Green ON
        greenButtonOnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("greenBtnOn"), 0, 0, 85, 85));
        greenButtonOnStyle.fontColor = Color.BLACK;
        greenButtonOnStyle.font = interfaceBarFont;


        redSwitch1OffStyle = new TextButton.TextButtonStyle();//RED1- OFF
        redSwitch1OffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("redSw1Off"), 0, 0, 85, 85));
        redSwitch1OffStyle.fontColor = Color.BLACK;
        redSwitch1OffStyle.font = interfaceBarFont;

        redSwitch1OnStyle = new TextButton.TextButtonStyle();//RED1- ON
        redSwitch1OnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("redSw1On"), 0, 0, 85, 85));
        redSwitch1OnStyle.fontColor = Color.BLACK;
        redSwitch1OnStyle.font = interfaceBarFont;

        switchNullStyle = new TextButton.TextButtonStyle();//Switch NULL
        switchNullStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("swNull"), 0, 0, 85, 85));
        switchNullStyle.fontColor = Color.BLACK;
        switchNullStyle.font = interfaceBarFont;


        switchLockedStyle = new TextButton.TextButtonStyle();//Switch LOCKED
        switchLockedStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("swLocked"), 0, 0, 85, 85));
        switchLockedStyle.fontColor = Color.BLACK;
        switchLockedStyle.font = interfaceBarFont;

        greenSwitch1OffStyle = new TextButton.TextButtonStyle();//Green1- OFF
        greenSwitch1OffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("greenSw1Off"), 0, 0, 85, 85));
        greenSwitch1OffStyle.fontColor = Color.BLACK;
        greenSwitch1OffStyle.font = interfaceBarFont;

        greenSwitch1OnStyle = new TextButton.TextButtonStyle();//Green1- ON
        greenSwitch1OnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("greenSw1On"), 0, 0, 85, 85));
        greenSwitch1OnStyle.fontColor = Color.BLACK;
        greenSwitch1OnStyle.font = interfaceBarFont;

        buttonOffStyle = new TextButton.TextButtonStyle();//RED2 OFF
        buttonOffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("redSw2Off"), 0, 0, 85, 85));
        buttonOffStyle.fontColor = Color.BLACK;
        buttonOffStyle.font = interfaceBarFont;

        buttonOnStyle = new TextButton.TextButtonStyle();//RED2 ON
        buttonOnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("redSw2On"), 0, 0, 85, 85));
        buttonOnStyle.fontColor = Color.BLACK;
        buttonOnStyle.font = interfaceBarFont;

        greenSwitch2OffStyle = new TextButton.TextButtonStyle();//Green2 OFF
        greenSwitch2OffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("greenSw2Off"), 0, 0, 85, 85));
        greenSwitch2OffStyle.fontColor = Color.BLACK;
        greenSwitch2OffStyle.font = interfaceBarFont;

        greenSwitch2OnStyle = new TextButton.TextButtonStyle();//Green2 ON
        greenSwitch2OnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("greenSw2On"), 0, 0, 85, 85));
        greenSwitch2OnStyle.fontColor = Color.BLACK;
        greenSwitch2OnStyle.font = interfaceBarFont;

        analogStyle1 = new TextButton.TextButtonStyle();
        analogStyle1.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("analogUp"), 0, 0, 85, 85));
        analogStyle1.fontColor = Color.YELLOW;
        analogStyle1.font = analogFont;

        analogStyle2 = new TextButton.TextButtonStyle();
        analogStyle2.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("analogUp"), 0, 0, 85, 85));
        analogStyle2.fontColor = Color.GREEN;
        analogStyle2.font = analogFont;

        analogStyle3 = new TextButton.TextButtonStyle();
        analogStyle3.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("analogUp"), 0, 0, 85, 85));
        analogStyle3.fontColor = Color.PURPLE;
        analogStyle3.font = analogFont;

        analogStyle4 = new TextButton.TextButtonStyle();
        analogStyle4.up = new TextureRegionDrawable(new TextureRegion(atlas.findRegion("analogUp"), 0, 0, 85, 85));
        analogStyle4.fontColor = Color.CYAN;
        analogStyle4.font = analogFont;


        analogTintStyle1 = new TextButton.TextButtonStyle();
        analogTintStyle1.fontColor = Color.YELLOW;
        analogTintStyle1.font = analogFont;

        analogTintStyle2 = new TextButton.TextButtonStyle();
        analogTintStyle2.fontColor = Color.GREEN;
        analogTintStyle2.font = analogFont;

        analogTintStyle3 = new TextButton.TextButtonStyle();
        analogTintStyle3.fontColor = Color.PURPLE;
        analogTintStyle3.font = analogFont;


        analogTintStyle4 = new TextButton.TextButtonStyle();
        analogTintStyle4.fontColor = Color.CYAN;
        analogTintStyle4.font = analogFont;


    }

    /**
     * Recreates one cell per input slot in inputTable, each a button above its name label. The
     * arrays are cleared first, so cell i is entry i. The starting style is replaced by
     * refreshInputPanels at the end, which also sets the label texts.
     */
    private void rebuildInputPanel() {
        inputTable.clear();
        inputButtons.clear();
        inputLabels.clear();
        float size = CircuitUtils.scaleIntToScreenHeight(1);

        for (int i = 0; i < inputCount; i++) {
            Table table = new Table();
            inputButtons.add(new TextButton("", redSwitch1OffStyle));
            if (compactLayout)
                table.add(inputButtons.get(i)).width(85f).height(85f);
            else
                table.add(inputButtons.get(i)).width((CircuitUtils.scaleIntToScreenHeight(85))).height((CircuitUtils.scaleIntToScreenHeight(85)));

            table.row();
            inputLabels.add(new Label("", labelStyle));
            // The label scale is applied only on smaller screens, in line with the other scaled
            // sizes.
            if (!compactLayout)
                inputLabels.get(inputLabels.size - 1).setFontScale(size);
            table.add(inputLabels.get(i));
            if (compactLayout)
                inputTable.add(table).padLeft(2);
            else
                inputTable.add(table).padLeft((CircuitUtils.scaleIntToScreenHeight(2)));
        }
        refreshInputPanels();
    }

    /**
     * Recreates the output row. A slot with data shows its LED lit or off from its RAM bit while
     * aoNankinjoo is set, and the locked style otherwise. Padding slots past the data get the
     * neutral style and an empty label.
     */
    private void rebuildOutputPanel() {
        leftContentTable.clear();
        outputButtons.clear();
        outputLabels.clear();
        float scaleHint = CircuitUtils.scaleIntToScreenHeight(1);

        for (int i = 0; i < outputCount; i++) {

            Table table = new Table();
            if (i < outputPanelData.size) {
                if (aoNankinjoo) {

                    if (filesManagers.get(0).isBitEnabled(
                            outputPanelData.get(i).getAddress())) {

                        if (filesManagers.get(0).readBool(
                                TypeFile.BOOL_RAM,
                                outputPanelData.get(i).getAddress())) {

                            outputButtons.add(new TextButton("", activeStyle));
                        } else {
                            outputButtons.add(new TextButton("", ledOffStyle));
                        }

                    } else {
                        outputButtons.add(new TextButton("", ledOffStyle));
                    }
                } else
                    outputButtons.add(new TextButton("", ledLockedStyle));
            } else {
                outputButtons.add(new TextButton("", buttonStyle));
            }
            if (compactLayout) {
                table.add(outputButtons.get(i)).width(85f).height(85f);
            } else {
                table.add(outputButtons.get(i)).width((CircuitUtils.scaleIntToScreenHeight(85))).height((CircuitUtils.scaleIntToScreenHeight(85)));
            }
            table.row();

            if (i < outputPanelData.size) {
                outputLabels.add(new Label(outputPanelData.get(i).getName(), labelStyle));
            } else {
                outputLabels.add(new Label("", labelStyle));
            }
            if (!compactLayout) {
                outputLabels.get(outputLabels.size - 1).setFontScale(scaleHint);
            }
            table.add(outputLabels.get(i));
            if (compactLayout)
                leftContentTable.add(table).padLeft(2);
            else
                leftContentTable.add(table).padLeft((CircuitUtils.scaleIntToScreenHeight(2)));

        }
    }

    /**
     * Shows the cover over each key the mode does not accept, in step with the checks in the touch
     * handler. HEX covers only the point; OCT covers 8, 9, A to F and the point; DEC covers A to F
     * and the point; ADC covers A to F but leaves the point free.
     */
    private void updateDisplayModeVisibility() {
        switch (displayMode) {
            case HEX:
                gridIconX.setVisible(false);
                cursorImage.setVisible(false);
                gridIconZ.setVisible(true);
                alarmImage.setVisible(false);
                digitImage2.setVisible(false);
                digitImage3.setVisible(false);
                digitImage4.setVisible(false);
                digitImage5.setVisible(false);
                digitImage6.setVisible(false);
                break;
            case OCT:
                gridIconX.setVisible(true);
                cursorImage.setVisible(true);
                gridIconZ.setVisible(true);
                alarmImage.setVisible(true);
                digitImage2.setVisible(true);
                digitImage3.setVisible(true);
                digitImage4.setVisible(true);
                digitImage5.setVisible(true);
                digitImage6.setVisible(true);
                break;
            case DEC:
                gridIconX.setVisible(false);
                cursorImage.setVisible(false);
                gridIconZ.setVisible(true);
                alarmImage.setVisible(true);
                digitImage2.setVisible(true);
                digitImage3.setVisible(true);
                digitImage4.setVisible(true);
                digitImage5.setVisible(true);
                digitImage6.setVisible(true);
                break;
            case ADC:
                gridIconX.setVisible(false);
                cursorImage.setVisible(false);
                gridIconZ.setVisible(false);
                alarmImage.setVisible(true);
                digitImage2.setVisible(true);
                digitImage3.setVisible(true);
                digitImage4.setVisible(true);
                digitImage5.setVisible(true);
                digitImage6.setVisible(true);
                break;
        }
    }

    /**
     * Rebuilds the per-input arrays, all to length inputCount, which rebuildInputPanel and the
     * sync code index in parallel. Every slot starts off and marked as changed. Its control kind
     * comes from the block type in the panel data, and padding slots are switches.
     */
    private void resetInputState() {
        inputValues.clear();
        pressedFlags.clear();
        changedStates.clear();
        inputStates.clear();
        connectionFlags.clear();
        connections.clear();
        connectionIndices.clear();
        flagList.clear();
        connectionWeights.clear();
        digitOrder.clear();
        inputTimers.clear();
        inputThresholds.clear();
        inputVoltages.clear();

        // always at least 8 input slots
        inputCount = inputPanelData.size;
        // Example: 3 data entries give 8 slots, the last 5 without data; 12 entries give 12 slots.
        if (inputCount < 8)
            inputCount += (8 - inputCount);
        for (int i = 0; i < inputCount; i++) {
            inputStates.add(false);
            flagList.add(false);
            inputValues.add(false);
            pressedFlags.add(false);
            changedStates.add(true);
            connectionFlags.add(false);
            if (i < inputPanelData.size) {
                switch (inputPanelData.get(i).getBlockType()) {
                    case BUTTON_PANEL:
                        connections.add(ControlKind.BUTTON);
                        break;
                    case SWITCH_PANEL:
                        connections.add(ControlKind.SWITCH);
                        break;
                }
            } else connections.add(ControlKind.SWITCH);
            connectionIndices.add(0);
            connectionWeights.add(0f);
            digitOrder.add(0);
            inputTimers.add(0f);
            inputThresholds.add(5f);
            inputVoltages.add(AnalogScale.VOLTS_5);
        }


    }

    /**
     * Clears and refills the output arrays to outputCount, with every LED value off and every
     * index set to -1.
     */
    private void resetOutputState() {

        outputValues.clear();
        outputLastStates.clear();
        leftIndices.clear();

        // always at least 8 output slots
        outputCount = outputPanelData.size;
        if (outputCount < 8)
            outputCount += (8 - outputCount);
        for (int i = 0; i < outputCount; i++) {
            outputValues.add(false);
            outputLastStates.add(false);
            leftIndices.add(-1);
        }


    }

    /**
     * Restores the saved layout when the screen is entered. The side tabs, input panel, output
     * panel, slider and numpad are snapped to the slots their open flags select. dirty tells a
     * following layoutComponents to keep these states instead of hiding everything.
     */
    public void activate() {

        dirty = true;

        snapMinimizeButton();
        snapSliderButton();

        refreshMinimizeLayout();

        refreshSliderLayout();
        refreshSliderState();
        refreshNumpadLayout();


    }


    /**
     * Per-input latch recording whether the control was down at the last sync, so that only press
     * and release edges are acted on.
     */
    private Array<Boolean> pressedFlags;
    private boolean applyPending;
    private boolean layoutPending;

    /**
     * Cập nhật trạng thái giao diện
     */
    public void update(float delta) {
        // 1. LOGIC MÀN HÌNH UI (KEYPADSCREEN LOGIC)

        // 1.1. Xử lý phím
        handleKeyPress();

        // 1.2. Đồng bộ trạng thái Panel
        if (LandSpace.updatePanels) {
            // Both counts come from the panel data, so each reset must run before its rebuild.
            LandSpace.updatePanels = false;
            resetOutputState();
            rebuildOutputPanel();
            resetInputState();
            rebuildInputPanel();
        }

        // 1.3. Bật Slider
        if (LandSpace.triggerSliderState) {
            LandSpace.triggerSliderState = false;
            // The range is fixed at 0 to 5, which makes the end labels 0.0V and 5.0V. updateLabels
            // then moves the knob to the current LandSpace slider value.
            keypadWidget.setRange(0, 5);
            keypadWidget.setLabelText(LandSpace.sliderNameTag);
            keypadWidget.updateLabels();
            LandSpace.sliderState = true;

            refreshSliderState();
        }

        // 1.4. Bật Numpad
        if (LandSpace.triggerNumpadStateOpen) {
            LandSpace.triggerNumpadStateOpen = false;

            // Only an opening from the closed state arms replacement of the prefilled value. A
            // repeated trigger while the numpad is open leaves the typing mode as it is.
            if (!LandSpace.numpadState) animating = true;
            labelBottom.setText(LandSpace.numpadNameTag);
            display.clear();

            // Prefill: ADC shows String.valueOf of the float (2.5 shows as 2.5), and the other
            // modes show the low 16 bits in uppercase hex (300 shows as 12C). The base is set
            // without convertDisplayBase, because the text is already in that base.
            if (LandSpace.numpadADCMode) {
                display.append(String.valueOf(LandSpace.numpadCurrentValue));
                setNumberBase(NumberBase.ADC);
                displayLabel.setStyle(adcLabelStyle);
            } else {
                display.append(Integer.toHexString((int) LandSpace.numpadCurrentValue & 0xFFFF).toUpperCase());
                setNumberBase(NumberBase.HEX);
                displayLabel.setStyle(hexLabelStyle);
            }

            updateDisplayModeVisibility();

            LandSpace.numpadState = true;
            refreshNumpadLayout();
        }
        // 1.5. Tắt Numpad
        if (LandSpace.triggerNumpadStateClose) {
            // This branch is also reached in the same call after ENTER, since handleKeyPress set
            // the trigger at the top.
            LandSpace.triggerNumpadStateClose = false;
            LandSpace.numpadState = false;
            refreshNumpadLayout();
        }

        // Cập nhật tọa độ UI khi kéo thả thành phần

        // ===== KÉO BẢNG TRÊN =====
        if (draggingOutput) {
            // Tính tọa độ mới dựa trên vị trí con trỏ
            float mouseX = Gdx.input.getX(0);
            float mouseY = Gdx.input.getY(0);
            float adjustedMouseY = Gdx.graphics.getHeight() - mouseY;
            // Giới hạn trên theo yLimitPoint
            float limitY = yLimitPoint;
            float newY = adjustedMouseY;
            // x is left unclamped. Capping the pointer, rather than each part, keeps the spacing
            // between the parts.
            if (newY > limitY) newY = limitY;

            // Cập nhật vị trí các mục tiêu kéo
            startPosW0.set(mouseX - backgroundDragOffset.x, newY - backgroundDragOffset.y);
            topTablePos.set(mouseX - tableOffset.x, newY - tableOffset.y);
            hiddenPosE.set(mouseX - anchorPoint.x, newY - anchorPoint.y);
            noteRowPos.set(mouseX - anchorB.x, newY - anchorB.y);
            // Cập nhật visual UI khớp với tọa độ đã tính
            ioBackground.setPosition(startPosW0.x, startPosW0.y);
            topTable.setPosition(topTablePos.x, topTablePos.y);
            moveHandle.setPosition(hiddenPosE.x, hiddenPosE.y);
            buttonMiddle.setPosition(noteRowPos.x, noteRowPos.y);
        }
        // ===== KÉO BẢNG DƯỚI =====
        else if (moveDragging) {
            float mouseX = Gdx.input.getX(0);
            float mouseY = Gdx.input.getY(0);
            float adjustedMouseY = Gdx.graphics.getHeight() - mouseY;
            float limitY = yLimitPoint;
            float newY = adjustedMouseY;
            if (newY > limitY) newY = limitY;

            // Writing the saved slots as well as the positions means later snaps and slides return
            // the panel to where it was dropped.
            sidebarPos.set(mouseX - backgroundDragOffset.x, newY - backgroundDragOffset.y);
            bottomTablePos.set(mouseX - tableOffset.x, newY - tableOffset.y);
            digitPos4.set(mouseX - anchorPoint.x, newY - anchorPoint.y);
            digitPos6.set(mouseX - anchorB.x, newY - anchorB.y);

            // Cập nhật giao diện
            background.setPosition(sidebarPos.x, sidebarPos.y);
            bottomTable.setPosition(bottomTablePos.x, bottomTablePos.y);
            borderImage.setPosition(digitPos4.x, digitPos4.y);
            minimizeButton.setPosition(digitPos6.x, digitPos6.y);
        }
        // ===== KÉO NUMPAD =====
        else if (dragModeC) {
            float mouseX = Gdx.input.getX(0);
            float mouseY = Gdx.input.getY(0);
            float adjustedMouseY = Gdx.graphics.getHeight() - mouseY;
            float limitY = yLimitPoint;
            float newY = adjustedMouseY;
            if (newY > limitY) newY = limitY;

            // Only the visible slots follow the pointer; the hidden slots stay right of the
            // screen. layoutKeys then recomputes the covers from the new outputTarget.
            iconRowPos.set(mouseX - anchorPoint.x, newY - anchorPoint.y);
            footerPos.set(mouseX - anchorB.x, newY - anchorB.y);
            gridRowPos.set(mouseX - anchorC.x, newY - anchorC.y);
            gridRowTwoPos.set(mouseX - anchorD.x, newY - anchorD.y);
            gridRowThreePos.set(mouseX - anchorE.x, newY - anchorE.y);
            outputTarget.set(mouseX - anchorF.x, newY - anchorF.y);
            keyPosH.set(mouseX - backgroundDragOffset.x, newY - backgroundDragOffset.y);
            keyPosN.set(mouseX - anchorG.x, newY - anchorG.y);
            keyPosL.set(mouseX - anchorH.x, newY - anchorH.y);

            bottomIcon.setPosition(iconRowPos.x, iconRowPos.y);
            buttonLowest.setPosition(footerPos.x, footerPos.y);
            decImage.setPosition(gridRowPos.x, gridRowPos.y);
            dragPanelD.setPosition(gridRowTwoPos.x, gridRowTwoPos.y);
            dragPanelE.setPosition(gridRowThreePos.x, gridRowThreePos.y);

            dragHandleH.setPosition(outputTarget.x, outputTarget.y);
            backgroundImage2.setPosition(keyPosH.x, keyPosH.y);
            labelBottom.setPosition(keyPosN.x, keyPosN.y);
            displayLabel.setPosition(keyPosL.x, keyPosL.y);
            layoutKeys();
        }

        // 1.7. Đồng bộ nút nhấn với mạch (Sim Mode)
        if (LandSpace.systemCurrentState == LandSpace.SystemState.SIMULATION && aoNankinjoo) {
            // Order within a frame: edges of held controls are read first, the resulting changes
            // are written to RAM at once, and the LEDs are then refreshed from RAM.
            syncButtonStates();
            writeInputValues();
            updateOutputStyles();
        }

        // 1.8. Reset System
        if (resetAll) {
            resetAll = false;
            // The first file manager is reset before the local values, so the refreshed panels
            // read the cleared circuit state.
            LandSpace.filesManagers.get(0).clearRam();
            resetAllValues();
        }
    }

    /**
     * Làm mới style và tên các nút nhập
     */
    public void refreshInputPanels() {
        // Reapplies each input's style and value from its control kind and the simulation state,
        // and sets its name. Switches read their RAM bit back, so the shown position survives a
        // rebuild, and are marked unchanged because RAM already holds that value. Buttons are
        // marked changed while aoNankinjoo is set, so the released value gets written.
        for(int i = 0; i < inputButtons.size; i++){
            // Cập nhật style input
            switch(connections.get(i)){
                case BUTTON:
                    if(LandSpace.aoNankinjoo){
                        // Nút bấm ở chế độ "nhả"
                        inputButtons.get(i).setStyle(redButtonOffStyle);
                        inputValues.set(i, false);
                        changedStates.set(i, true); // Đánh dấu có sự thay đổi
                    }
                    else{
                        // Nút bấm khóa ở chế độ off khi chưa Sim
                        inputButtons.get(i).setStyle(buttonLockedStyle);
                        inputValues.set(i, false);
                        changedStates.set(i, false);
                    }
                    break;
                case SWITCH:
                    // Với Switch, kiểm tra giới hạn dữ liệu inputPanelData trước
                    if(i<LandSpace.inputPanelData.size){
                        // Cập nhật style input
                        if(LandSpace.aoNankinjoo){
                            if(LandSpace.filesManagers.get(0).isBitEnabled(LandSpace.inputPanelData.get(i).getAddress())){
                                if(LandSpace.filesManagers.get(0).readBool(LandSpace.TypeFile.BOOL_RAM,LandSpace.inputPanelData.get(i).getAddress())){
                                    // Switch đang ở chế độ "bật"
                                    inputButtons.get(i).setStyle(redSwitch1OnStyle);
                                    inputValues.set(i, true);
                                    changedStates.set(i, false);
                                }else{
                                    // Switch đang ở chế độ "tắt"
                                    inputButtons.get(i).setStyle(redSwitch1OffStyle);
                                    inputValues.set(i, false);
                                    changedStates.set(i, false);
                                }
                            }else{
                                inputButtons.get(i).setStyle(redSwitch1OffStyle);
                                inputValues.set(i, false);
                                changedStates.set(i, false);
                            }
                        }
                        else{
                            // Khi chưa SIM, khóa giá trị công tắc
                            inputButtons.get(i).setStyle(switchLockedStyle);
                            inputValues.set(i, false);
                            changedStates.set(i, false);
                        }
                    }
                    else{
                        inputButtons.get(i).setStyle(switchNullStyle);
                        inputValues.set(i, false);
                        changedStates.set(i, false);
                    }
                    break;
            }

            // Cập nhật tên phím
            if(i < LandSpace.inputPanelData.size){
                inputLabels.get(i).setText(LandSpace.inputPanelData.get(i).getName());
            }else{
                inputLabels.get(i).setText("");
            }
        }
    }

    /**
     * Làm mới tên các nhãn đầu ra
     */
    public void refreshOutputPanels() {
        // Indexes outputLabels by outputPanelData. This holds while the row was built for the
        // current data, since the row has at least that many labels.
        for(int i = 0; i < LandSpace.outputPanelData.size; i++){
            // Tên đầu ra
            outputLabels.get(i).setText(LandSpace.outputPanelData.get(i).getName());
        }
    }

    /**
     * Cập nhật viewport khi thay đổi kích thước màn hình
     * @param width Chiều rộng mới
     * @param height Chiều cao mới
     */
    public void resetViews(int width, int height) {
        // All four stages were built on this one viewport, so each call updates the same object;
        // true recentres the camera. layoutComponents then recomputes every slot for the new size.
        viewport.update(width, height, true);
        primaryStage.getViewport().update(width, height, true);
        rootStage.getViewport().update(width, height, true);             // Cập nhật kích thước viewport mới
        mainStage.getViewport().update(width, height, true);
        extraStage.getViewport().update(width, height, true);

        // Đặt lại các cờ chờ
        applyPending = false;
        layoutPending = false;
        layoutComponents();
    }

    /**
     * Đồng bộ trạng thái vật lý của nút bấm sang logic
     */
    public void syncButtonStates() {
        // Duyệt qua tất cả các nút nhập
        for(int i = 0; i < inputButtons.size; i++){
            // Chỉ xử lý nút bấm với chế độ BUTTON (Không phải switch)
            if(connections.get(i).equals(LandSpace.ControlKind.BUTTON)){
                // Acts only on edges tracked in pressedFlags. A BUTTON input follows the finger:
                // true on press, false on release. Any other input with data flips on each new
                // press and must be released before it can flip again. Example, a switch that is
                // off: press gives on, holding changes nothing, release clears the latch, and the
                // next press gives off. Every change is marked for writeInputValues.
                boolean isPressed = inputButtons.get(i).isPressed();

                // --- CHẾ ĐỘ 1: NHẤN ĐỂ BẬT (LOGIC 1) ---
                if(isPressed && !pressedFlags.get(i)){
                    // Người dùng vừa nhấn xuống 
                    inputValues.set(i, true);
                    pressedFlags.set(i, true);
                    changedStates.set(i, true);
                    // Đổi sang style "đang nhấn"
                    inputButtons.get(i).setStyle(redButtonOnStyle);
                }
                // Người dùng vừa nhả tay
                else if(!isPressed && pressedFlags.get(i)){
                    inputValues.set(i, false);
                    pressedFlags.set(i, false);
                    // Đánh dấu có thay đổi sang trạng thái logic tắt
                    changedStates.set(i, true);
                    inputButtons.get(i).setStyle(redButtonOffStyle);
                }

            }
            // --- CHẾ ĐỘ 2: MỖI LẦN NHẤN ĐẢO TRẠNG THÁI (LOGIC 2) ---
            else{
                if(i < LandSpace.inputPanelData.size){
                    if(inputButtons.get(i).isPressed()){
                        // Trường hợp 1: Đang ON -> Chuyển sang OFF
                        if(inputValues.get(i) && !pressedFlags.get(i)){
                            pressedFlags.set(i, true);
                            inputValues.set(i, false);
                            changedStates.set(i, true);
                            // Hiển thị style tắt
                            if(connections.get(i).equals(LandSpace.ControlKind.SWITCH)){
                                inputButtons.get(i).setStyle(redSwitch1OffStyle);
                            }
                            else{
                                inputButtons.get(i).setStyle(buttonOffStyle);
                            }
                        }
                        // Trường hợp 2: Đang OFF -> Chuyển sang ON
                        else if(!inputValues.get(i) && !pressedFlags.get(i)){
                            pressedFlags.set(i, true);
                            inputValues.set(i, true);
                            changedStates.set(i, true);
                            if(connections.get(i).equals(LandSpace.ControlKind.SWITCH)){
                                inputButtons.get(i).setStyle(redSwitch1OnStyle);
                            }
                            else{
                                inputButtons.get(i).setStyle(buttonOnStyle);
                            }
                        }
                    }
                    else{
                        // Người dùng nhả tay ra
                        pressedFlags.set(i, false);
                    }
                }
            }
        }
    }

    /**
     * Đặt lại vị trí các thành phần màn hình và đưa hai nút chuyển về vị trí đã lưu
     */
    public void relayout() {
        // Hides every panel instantly and sends both side tabs to their off-screen slots. Clearing
        // dirty makes the next layoutComponents call this method again instead of restoring the
        // open states.
        dirty = false;
        snapToSlotsB();
        snapKeysOut();
        hideAlternateKeys();
        animateKeysToTargets();
        toggleButton.addAction(Actions.moveTo(firstButtonOffsetPos.x, firstButtonOffsetPos.y));
        outputSideButton.addAction(Actions.moveTo(secondButtonOffsetPos.x, secondButtonOffsetPos.y));
    }

    @Override
    public void dispose() {
    }


    private boolean dragModeC;

    /**
     * Vertical slider drawn directly with sprites and fonts rather than child actors. The knob
     * moves between minPixel and maxPixel above the widget's origin, and its height maps linearly
     * onto minValue to maxValue. The fill bar grows with the value, and the value is published to
     * LandSpace.sliderCurrentFloatValue. Touches arrive from the slider background's listener
     * through checkTouch, onDrag and clearTouch.
     */
    class SliderWidget extends Widget {

        Vector2 floatValuePos;
        Vector2 intValuePos;
        Vector2 titlePos;
        com.badlogic.gdx.graphics.g2d.Sprite baseSprite;
        com.badlogic.gdx.graphics.g2d.Sprite trackSprite;
        com.badlogic.gdx.graphics.g2d.Sprite fillSprite;
        com.badlogic.gdx.graphics.g2d.Sprite knobSprite;
        /**
         * Height of the knob above position.y in pixels, kept within minPixel to maxPixel by
         * moveKnob.
         */
        int knobValue;
        /**
         * minPixel and maxPixel bound the knob's travel: 42 to 471 at full size, a span of 429.
         */
        int minPixel;
        int maxPixel;
        int anchorIndex;
        int fillHeight;
        /**
         * fillBase is the track's bottom offset, 63 at full size, and fillTop adds the track
         * height: 63 + 447 = 510.
         */
        int fillBase;
        int fillTop;
        int intValue;
        String prefix;
        float floatValue;
        float minValue;
        float maxValue;
        /**
         * touched and touchPointer record a grab made by checkTouch; clearTouch resets both on
         * release.
         */
        boolean touched;
        // true on tall screens: the raw sizes are used, otherwise every measurement is scaled
        boolean fullSize;
        float titleScale;
        float valueScale;
        int touchPointer;
        Color labelColor;
        String titleText;
        com.badlogic.gdx.graphics.g2d.GlyphLayout titleLayout;
        String upperText;
        com.badlogic.gdx.graphics.g2d.GlyphLayout floatValueLayout;
        String lowerText;
        com.badlogic.gdx.graphics.g2d.GlyphLayout intValueLayout;
        com.badlogic.gdx.graphics.g2d.GlyphLayout lowerLayout;
        com.badlogic.gdx.graphics.g2d.GlyphLayout upperLayout;
        com.badlogic.gdx.graphics.g2d.TextureRegion trackRegion;
        com.badlogic.gdx.graphics.g2d.TextureRegion fillRegion;
        com.badlogic.gdx.graphics.g2d.TextureRegion knobRegion;
        Vector2 position;
        Vector2 baseSourceSize;
        Vector2 baseSize;
        Vector2 knobSourceSize;
        Vector2 trackSourceSize;
        Vector2 knobSize;
        Vector2 trackSize;
        Vector2 fillSize;
        Vector2 trackOffset;
        Vector2 knobOffset;
        Vector2 boundsMin;
        Vector2 boundsMax;
        Vector2 knobHitTopLeft;
        Vector2 knobHitBottomRight;
        Vector2 lowerTextPos;
        Vector2 upperTextPos;

        public SliderWidget() {
            this.init();
        }

        /**
         * Moves the knob sprite to its current height and refreshes the knob's hit box, which must
         * follow the sprite.
         */
        private void setKnobPosition() {
            this.knobSprite.setPosition(this.position.x + this.knobOffset.x, this.position.y + this.knobValue);
            this.updateTouchBounds();
        }

        /**
         * Sizes the knob and track sprites; updateFillBar sizes the fill separately, because its
         * height depends on the value.
         */
        private void sizeGraphics() {
            this.knobSprite.setBounds(0.0F, 0.0F, this.knobSize.x, this.knobSize.y);
            this.trackSprite.setBounds(0.0F, 0.0F, this.trackSize.x, this.trackSize.y);
        }

        /**
         * Recomputes every size and position from position and the screen height, in dependency
         * order: sprite sizes, the fill span (which needs the track height), the base, the track
         * offset, the knob travel, then the hit bounds and the text anchors centred on the base.
         * moveTo runs it on every show and hide.
         */
        private void applyLayout() {
            this.fullSize = true;
            if (LandSpace.V_HEIGHT < 1080) {
                this.fullSize = false;
            }

            if (this.fullSize) {
                this.knobSize.set(this.knobSourceSize.x, this.knobSourceSize.y);
                this.trackSize.set(this.trackSourceSize.x, this.trackSourceSize.y);
            } else {
                this.knobSize.x = CircuitUtils.scaleIntToScreenHeight((int) this.knobSourceSize.x);
                this.knobSize.y = CircuitUtils.scaleIntToScreenHeight((int) this.knobSourceSize.y);
                this.trackSize.x = CircuitUtils.scaleIntToScreenHeight((int) this.trackSourceSize.x);
                this.trackSize.y = CircuitUtils.scaleIntToScreenHeight((int) this.trackSourceSize.y);
            }

            this.sizeGraphics();
            // At full size the fill runs from 63 up to 63 + 447 = 510.
            this.fillBase = this.fullSize ? 63 : (int) CircuitUtils.scaleIntToScreenHeight(63);
            this.fillTop = this.fillBase + (int) this.trackSize.y;
            this.updateFillBar();
            if (this.fullSize) {
                this.baseSize.set(this.baseSourceSize.x, this.baseSourceSize.y);
            } else {
                this.baseSize.x = CircuitUtils.scaleIntToScreenHeight((int) this.baseSourceSize.x);
                this.baseSize.y = CircuitUtils.scaleIntToScreenHeight((int) this.baseSourceSize.y);
            }

            this.sizeBase();
            this.baseSprite.setPosition(this.position.x, this.position.y);
            if (this.fullSize) {
                this.trackOffset.set(42.0F, 63.0F);
            } else {
                this.trackOffset.x = CircuitUtils.scaleIntToScreenHeight(42);
                this.trackOffset.y = CircuitUtils.scaleIntToScreenHeight(63);
            }

            this.positionGraphics();
            // Knob travel at full size is 42 to 471; knobOffset.y mirrors minPixel.
            if (this.fullSize) {
                this.minPixel = 42;
                this.maxPixel = 471;
                this.knobOffset.set(8.0F, 42);
                this.titleScale = 0.6F;
                this.valueScale = 1.0F;
            } else {
                this.minPixel = (int) CircuitUtils.scaleIntToScreenHeight(42);
                this.maxPixel = (int) CircuitUtils.scaleIntToScreenHeight(471);
                this.knobOffset.x = CircuitUtils.scaleIntToScreenHeight(8);
                this.knobOffset.y = this.minPixel;
                this.titleScale = CircuitUtils.scaleToScreenHeight(0.6F);
                this.valueScale = CircuitUtils.scaleToScreenHeight(1.0F);
            }

            this.setKnobPosition();
            // The touch bounds cover the whole base. checkTouch accepts a tap anywhere inside
            // them, but grabs the knob only inside the knob's own box.
            this.boundsMin.set(this.position.x, this.position.y);
            this.boundsMax.set(this.position.x + this.baseSize.x, this.position.y + this.baseSize.y);
            // Text anchors are centred on the base. At full size the lower range label sits 42
            // above the bottom and the upper label at 546, with the title 38 higher, the integer
            // value 36 higher and the float value 34 higher again.
            float centerX = this.baseSprite.getWidth() * 0.5F + this.position.x;
            if (this.fullSize) {
                this.lowerTextPos.set(centerX, this.position.y + 42.0F);
                float textY = this.position.y + 546.0F;
                this.upperTextPos.set(centerX, textY);
                textY += 38.0F;
                this.titlePos.set(centerX, textY);
                textY += 36.0F;
                this.intValuePos.set(centerX, textY);
                this.floatValuePos.set(centerX, textY + 34.0F);
            } else {
                this.lowerTextPos.set(centerX, this.position.y + CircuitUtils.scaleIntToScreenHeight(42));
                float textY = this.position.y + CircuitUtils.scaleIntToScreenHeight(546);
                this.upperTextPos.set(centerX, textY);
                textY += CircuitUtils.scaleIntToScreenHeight(38);
                this.titlePos.set(centerX, textY);
                textY += CircuitUtils.scaleIntToScreenHeight(36);
                this.intValuePos.set(centerX, textY);
                float floatValueY = textY + CircuitUtils.scaleIntToScreenHeight(34);
                this.floatValuePos.set(centerX, floatValueY);
            }

        }

        /**
         * Sets the fill sprite's height from floatValue. Values outside the range clamp to
         * fillBase or fillTop. Inside the range the height is the value's share of the fill span:
         * 2.5 of 0 to 5 with a span of 510 - 63 = 447 gives (int) 223.5 = 223.
         */
        private void updateFillBar() {
            float val = this.floatValue;
            if (val < this.minValue) {
                this.fillHeight = this.fillBase;
            } else if (val > this.maxValue) {
                this.fillHeight = this.fillTop;
            } else {
                this.fillHeight = (int) ((val - this.minValue) * (this.fillTop - this.fillBase)
                        / (this.maxValue - this.minValue));
            }

            this.fillSize.x = this.trackSize.x;
            this.fillSize.y = this.fillHeight;
            this.fillSprite.setBounds(0.0F, 0.0F, this.fillSize.x, this.fillSize.y);
        }

        /**
         * Track and fill share one origin, so the fill covers the track from the bottom up.
         */
        private void positionGraphics() {
            this.trackSprite.setPosition(this.position.x + this.trackOffset.x,
                    this.position.y + this.trackOffset.y);
            this.fillSprite.setPosition(this.position.x + this.trackOffset.x,
                    this.position.y + this.trackOffset.y);
        }

        /**
         * Maps knob height to a value. A knob at 256 with travel 42 to 471 and range 0 to 5 gives
         * (256 - 42) × 5 / 429 ≈ 2.494. intValue adds 0.5 to the CircuitUtils.scaleToBits result
         * before truncating, which rounds a non-negative result to the nearest whole count.
         */
        private void computeValue() {
            this.floatValue = (this.knobValue - this.minPixel)
                    * (this.maxValue - this.minValue)
                    / (this.maxPixel - this.minPixel) + this.minValue;
            this.intValue = (int) (CircuitUtils.scaleToBits(this.floatValue,
                    this.maxValue, LandSpace.sliderResolution) + 0.5F);
            LandSpace.sliderCurrentFloatValue = this.floatValue;
        }

        /**
         * Hit box of the knob in stage coordinates. knobHitTopLeft holds the left edge and the
         * top, and knobHitBottomRight the right edge and the bottom, matching the comparisons in
         * checkTouch.
         */
        private void updateTouchBounds() {
            this.knobHitTopLeft.set(this.position.x + this.knobOffset.x,
                    this.position.y + this.knobSize.y + this.knobValue);
            this.knobHitBottomRight.set(this.position.x + this.knobOffset.x + this.knobSize.x,
                    this.position.y + this.knobValue);
        }

        /**
         * touchY is local to the widget; minPixel is subtracted and the result is clamped to the
         * knob travel. At full size, 300 gives 258, 30 gives 42 and 600 gives 471. The fill,
         * sprites, hit box and value then follow in that order.
         */
        private void moveKnob(int touchY) {
            int offsetY = touchY - this.minPixel;
            if (offsetY < this.minPixel) {
                this.knobValue = this.minPixel;
            } else if (offsetY > this.maxPixel) {
                this.knobValue = this.maxPixel;
            } else {
                this.knobValue = offsetY;
            }

            this.updateFillBar();
            this.positionGraphics();
            this.setKnobPosition();
            this.computeValue();
        }

        /**
         * Loads the published slider value and places the knob to match, the inverse of
         * computeValue: 2.5 of 0 to 5 gives (int)(2.5 × 429 / 5) + 42 = 214 + 42 = 256. A value
         * below minValue is first raised to minValue. A value above maxValue puts the knob at
         * maxPixel but keeps floatValue as read.
         */
        private void syncFromSource() {
            this.intValue = LandSpace.sliderCurrentIntValue;
            this.floatValue = LandSpace.sliderCurrentFloatValue;
            if (this.floatValue < this.minValue) {
                this.floatValue = this.minValue;
            }

            this.knobValue = this.floatValue < this.minValue ? this.minPixel
                    : (this.floatValue > this.maxValue ? this.maxPixel
                            : (int) ((this.floatValue - this.minValue)
                                    * (this.maxPixel - this.minPixel)
                                    / (this.maxValue - this.minValue))
                                    + this.minPixel);
            this.setKnobPosition();
            this.updateFillBar();
            this.positionGraphics();
        }

        /**
         * Sets the value range and the end labels. A zero minimum gives volt labels built from the
         * maximum, such as 0.0V and 5.0V for 0 to 5; any other minimum shows 4.0mA and 20.0mA,
         * whatever the numbers are.
         */
        public void setRange(float min, float max) {
            this.minValue = min;
            this.maxValue = max;
            if (min == 0.0F) {
                this.lowerText = "0.0V";
                this.upperText = this.maxValue + "V";
            } else {
                this.lowerText = "4.0mA";
                this.upperText = "20.0mA";
            }

        }

        /**
         * Moves the whole widget. applyLayout recomputes every derived position, and
         * syncFromSource then realigns the knob with LandSpace's current value.
         */
        public void moveTo(float x, float y) {
            this.position.set(x, y);
            this.applyLayout();
            this.syncFromSource();
        }

        /**
         * Ends a grab; onDrag is ignored until checkTouch grabs the knob again.
         */
        public void clearTouch() {
            this.touchPointer = -1;
            this.touched = false;
        }

        /**
         * Chooses the track, fill and knob regions and the value colour from
         * LandSpace.sliderColor. The source rectangles are 96 by 60 for the knob and 28 by 447 for
         * the track and the fill.
         */
        public void loadTextures() {
            String offRegionName = new String();
            String knobRegionName = new String();
            String onRegionName = new String();
            switch (LandSpace.sliderColor) {
            case GREEN:
                this.labelColor = Color.GREEN;
                offRegionName = "sliderGreenOff";
                onRegionName = "sliderGreenOn";
                knobRegionName = "sliderKnobGreen";
                break;
            case YELLOW:
                this.labelColor = Color.YELLOW;
                offRegionName = "sliderYellowOff";
                onRegionName = "sliderYellowOn";
                knobRegionName = "sliderKnobYellow";
                break;
            case PURPLE:
                this.labelColor = Color.PURPLE;
                offRegionName = "sliderPurpleOff";
                onRegionName = "sliderPurpleOn";
                knobRegionName = "sliderKnobPurple";
                break;
            case CYAN:
                this.labelColor = Color.CYAN;
                offRegionName = "sliderCyanOff";
                onRegionName = "sliderCyanOn";
                knobRegionName = "sliderKnobCyan";
                break;
            default:
                break;
            }

            this.knobRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion(knobRegionName), 0, 0,
                    96, 60);
            this.trackRegion = new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion(offRegionName), 0, 0,
                    28, 447);
            this.fillRegion = new com.badlogic.gdx.graphics
                    .g2d
                    .TextureRegion(LandSpace.atlas.findRegion(onRegionName),
                            0,
                            0,
                            28,
                            447);
            this.knobSprite.setRegion(this.knobRegion);
            this.trackSprite.setRegion(this.trackRegion);
            this.fillSprite.setRegion(this.fillRegion);
        }

        /**
         * Rebuilds the text layouts on every draw at the current scales. The fonts are shared, so
         * draw sets their scales back to 1 afterwards. It also copies the keypad buffer into
         * displayLabel.
         */
        protected void refresh() {
            titleFont2.getData().setScale(this.titleScale);
            LandSpace.interfaceBarFont.getData().setScale(this.valueScale);
            LandSpace.analogFont.getData().setScale(this.valueScale);
            this.titleLayout.setText(LandSpace.interfaceBarFont, this.titleText, Color.WHITE, 0.0F, 1, false);
            this.intValueLayout.setText(LandSpace.analogFont, "" + this.intValue, Color.WHITE, 0.0F, 1, false);
            boolean flagNumber = true;

            float numericValue;
            // The float is rounded through decimalFormat and parsed back. In a locale whose
            // decimal separator is a comma the parse throws, and --- is shown instead.
            try {
                numericValue = Float.valueOf(decimalFormat.format(floatValue));
            } catch (NumberFormatException e) {
                numericValue = 0f;
                flagNumber = false;
            }
            if (flagNumber) {
                this.floatValueLayout.setText(LandSpace.analogFont, "" + numericValue, this.labelColor, 0.0F, 1, false);
            } else {
                this.floatValueLayout.setText(LandSpace.analogFont, "---", this.labelColor, 0.0F, 1, false);
            }
            this.upperLayout.setText(
                titleFont2,
                this.upperText,
                Color.BLACK,
                0.0F,
                1,
                false
            );
            this.lowerLayout.setText(titleFont2, this.lowerText, Color.BLACK, 0.0F, 1, false);
            KeypadScreen.this.displayLabel.setText(KeypadScreen.this.display.toString());
        }

        /**
         * Sets defaults and builds the sprites, layouts and vectors. applyLayout, run last, sets
         * the final sizes and knob travel.
         */
        protected void init() {
            this.touchPointer = -1;
            this.labelColor = Color.GREEN;
            this.prefix = "";
            this.titleText = "";
            this.upperText = "";
            this.lowerText = "";
            this.titleScale = 0.6F;
            this.valueScale = 1.0F;
            this.anchorIndex = 0;
            this.fillHeight = 0;
            this.touched = false;
            this.minValue = 0.0F;
            this.maxValue = 100.0F;
            this.floatValue = 0.0F;
            this.intValue = 0;
            this.baseSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
            this.knobSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
            this.trackSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
            this.fillSprite = new com.badlogic.gdx.graphics.g2d.Sprite();
            this.trackSprite.setOriginCenter();
            this.fillSprite.setOriginCenter();
            // The colour is set to CYAN before the textures are loaded, so loadTextures always
            // finds a case.
            LandSpace.sliderColor = LandSpace.SliderColor.CYAN;
            this.loadTextures();
            this.baseSprite.setRegion(new com.badlogic.gdx.graphics.g2d.TextureRegion(LandSpace.atlas.findRegion("slider"), 0, 0,
                    112, 686));
            this.baseSprite.setPosition(0.0F, 0.0F);
            this.position = new Vector2();
            this.baseSourceSize = new Vector2(112.0F, 686.0F);
            this.baseSize = new Vector2();
            this.knobSourceSize = new Vector2(96.0F, 60.0F);
            this.trackSourceSize = new Vector2(28.0F, 447.0F);
            this.knobSize = new Vector2();
            this.trackSize = new Vector2();
            this.fillSize = new Vector2();
            this.knobOffset = new Vector2();
            this.trackOffset = new Vector2();
            this.boundsMin = new Vector2();
            this.boundsMax = new Vector2();
            this.knobHitTopLeft = new Vector2();
            this.knobHitBottomRight = new Vector2();
            this.lowerTextPos = new Vector2();
            this.upperTextPos = new Vector2();
            this.floatValuePos = new Vector2();
            this.intValuePos = new Vector2();
            this.titlePos = new Vector2();
            this.titleLayout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
            this.floatValueLayout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
            this.intValueLayout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
            this.lowerLayout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
            this.upperLayout = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
            this.sizeGraphics();
            this.updateFillBar();
            this.positionGraphics();
            if (LandSpace.V_HEIGHT < 1080) {
                this.minPixel = 42;
            } else {
                this.minPixel = (int) CircuitUtils.scaleIntToScreenHeight(42);
            }

            this.knobValue = this.minPixel;
            // Publishes the value of a knob at the bottom of its travel to LandSpace before the
            // first syncFromSource reads it back.
            this.computeValue();
            this.sizeBase();
            this.syncFromSource();
            this.applyLayout();
        }

        /**
         * Draw order: track, fill, base, then the range labels and values, then the knob, with the
         * title last, so the knob sits over the base and the value texts.
         */
        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            this.trackSprite.draw(batch);
            this.fillSprite.draw(batch);
            this.baseSprite.draw(batch);
            this.refresh();
            titleFont2.draw(batch, this.lowerLayout, this.lowerTextPos.x, this.lowerTextPos.y);
            titleFont2.draw(batch, this.upperLayout, this.upperTextPos.x, this.upperTextPos.y);
            LandSpace.analogFont.draw(batch, this.intValueLayout, this.intValuePos.x, this.intValuePos.y);
            LandSpace.analogFont.draw(batch, this.floatValueLayout, this.floatValuePos.x, this.floatValuePos.y);
            this.knobSprite.draw(batch);
            LandSpace.interfaceBarFont.draw(batch, this.titleLayout, this.titlePos.x, this.titlePos.y);
            titleFont2.getData().setScale(1.0F);
            LandSpace.interfaceBarFont.getData().setScale(1.0F);
            LandSpace.analogFont.getData().setScale(1.0F);
        }

        /**
         * Returns true for any point inside the base, telling the caller the widget was hit. Only
         * a point inside the knob box also grabs the knob and records the pointer.
         */
        public boolean checkTouch(int pointer, float x, float y) {
            if (x > this.boundsMin.x && x < this.boundsMax.x && y > this.boundsMin.y
                    && y < this.boundsMax.y) {
                if (x > this.knobHitTopLeft.x && x < this.knobHitBottomRight.x
                        && y < this.knobHitTopLeft.y && y > this.knobHitBottomRight.y) {
                    this.touched = true;
                    this.touchPointer = pointer;
                }

                return true;
            } else {
                return false;
            }
        }

        /**
         * Drags move the knob only after checkTouch has grabbed it.
         */
        public void onDrag(float y) {
            if (this.touched) {
                this.moveKnob((int) y);
            }
        }

        private void sizeBase() {
            this.baseSprite.setBounds(0.0F, 0.0F, this.baseSize.x, this.baseSize.y);
        }

        public void setLabelText(String text) {
            this.titleText = text;
        }

        /**
         * Realigns the knob and the shown value with LandSpace after a new range or title is set.
         */
        public void updateLabels() {
            this.syncFromSource();
        }
    }
}
