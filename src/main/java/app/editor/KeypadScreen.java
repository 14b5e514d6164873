package app.editor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.h_2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.n0_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import u0.a_2;
import theme.ColorTheme;
import camera.GameCamera;

import java.text.DecimalFormat;

public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {

   enum NumberBase {
      ADC,
      DEC,
      HEX,
      OCT
   }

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
   private Array<TextButton> inputButtons;
   private Array<Label> inputLabels;
   private Array<Boolean> inputStates;
   private Array<Boolean> inputHighlights;
   private Array<Integer> inputValues;
   private Array<Boolean> inputLocks;
   private Array<Boolean> inputVisibility;
   private KeypadWidget keypadWidget;
   private Array<TextButton> outputButtons;
   private Array<Label> outputLabels;
   private Array<Boolean> outputStates;
   private Array<Boolean> outputHighlights;
   private Array<Boolean> outputVisibility;
   private Array<LandSpace.IoKind> ioKinds;
   private Array<Boolean> sliderStates;
   private Array<Integer> sliderValues;
   private Array<Float> sliderPositions;
   private Array<Integer> registerValues;
   private Array<Float> registerWidths;
   private Array<Float> registerOffsets;
   private Array<LandSpace.IoEntry> ioEntries;

   private Table topTable;
   private Table inputTable;
   private ScrollPane leftScrollPane;
   private ScrollPane rightScrollPane;
   private Table leftContentTable;
   public h_2 scene2dA;
   public h_2 rootGroup;
   public h_2 mainStage;
   public h_2 extraStage;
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
   /**
    * This field is never read in the methods shown; they pass the literal 0.12F themselves, so a
    * change here must be repeated at each of those calls.
    */
   private final float animationDuration = 0.12F;
   private NumberBase displayMode;
   private NumberBase keypadMode;
   private ColorTheme canvas;
   private int pressedIndex;
   private float dragOffset;
   private Button bottomRightButton4;
   private float fontScale;
   protected n0_2 pressTimer;
   boolean animating;
   private boolean enabled;
   private boolean inputPressed;
   private KeyId currentKey;
   private Boolean keyPressed;
   DecimalFormat decimalFormat;

   private boolean keypadOpen;
   private boolean sliderDragging;
   private boolean registerDragging;
   private boolean inputOpen;
   private boolean outputOpen;
   private boolean sliderOpen;
   private boolean registerOpen;

   private Vector2 touchPos = new Vector2();
   private Vector2 touchStart = new Vector2();
   private Vector2 touchDelta = new Vector2();
   private Vector2 dragStart = new Vector2();
   private Vector2 dragCurrent = new Vector2();
   private Vector2 tempPos = new Vector2();
   private Vector2 tempSize = new Vector2();
   private Vector2 panelPos = new Vector2();
   private Vector2 panelSize = new Vector2();
   private Vector2 keypadPos = new Vector2();
   private Vector2 keypadSize = new Vector2();
   private Vector2 sliderPos = new Vector2();
   private Vector2 sliderSize = new Vector2();
   private Vector2 posB1 = new Vector2();
   private Vector2 midLeftPos = new Vector2();
   private Vector2 bottomTablePos = new Vector2();
   private Vector2 digitPos2 = new Vector2();
   private Vector2 digitPos3 = new Vector2();
   private Vector2 dragBaseB = new Vector2();
   private Vector2 digitPos4 = new Vector2();
   private Vector2 connectionPosition = new Vector2();
   private Vector2 registerPos = new Vector2();
   private Vector2 registerOtherPos = new Vector2();
   private Vector2 numpadPos = new Vector2();
   private Vector2 numpadOtherPos = new Vector2();
   private Vector2 inputPanelPos = new Vector2();
   private Vector2 inputPanelOtherPos = new Vector2();
   private Vector2 outputPanelPos = new Vector2();
   private Vector2 outputPanelOtherPos = new Vector2();
   private Vector2 sliderPanelPos = new Vector2();
   private Vector2 sliderPanelOtherPos = new Vector2();
   private Vector2 registerPanelPos = new Vector2();
   private Vector2 registerPanelOtherPos = new Vector2();
   private Vector2 keyPosIOther = new Vector2();
   private Vector2 keyPosI = new Vector2();
   private Vector2 rowOriginOther = new Vector2();
   private Vector2 rowOriginAlt = new Vector2();
   private Vector2 keyPosMOther = new Vector2();
   private Vector2 keyPosM = new Vector2();
   private Vector2 keyPosOOther = new Vector2();
   private Vector2 keyPosO = new Vector2();
   private Vector2 iconRowOtherPos = new Vector2();
   private Vector2 iconRowAnchorPos = new Vector2();
   private Vector2 iconGridOtherPos = new Vector2();
   private Vector2 iconGridAnchorPos = new Vector2();
   private Vector2 gridRowOtherPos = new Vector2();
   private Vector2 gridRowAnchorPos = new Vector2();
   private Vector2 gridRowTwoOtherPos = new Vector2();
   private Vector2 gridRowTwoAnchorPos = new Vector2();
   private Vector2 gridRowThreeOtherPos = new Vector2();
   private Vector2 gridRowThreeAnchorPos = new Vector2();
   private Vector2 keyAltAOther = new Vector2();
   private Vector2 keyAltA = new Vector2();
   private Vector2 keyAltCOther = new Vector2();
   private Vector2 keyAltC = new Vector2();
   private Vector2 keyAltEOther = new Vector2();
   private Vector2 keyAltE = new Vector2();
   private Vector2 keyAltGOther = new Vector2();
   private Vector2 keyAltG = new Vector2();
   private Vector2 hoverOtherPos = new Vector2();
   private Vector2 hoverPos = new Vector2();
   private Vector2 keyAltKOther = new Vector2();
   private Vector2 keyAltK = new Vector2();
   private Vector2 keyAltMOther = new Vector2();
   private Vector2 keyAltM = new Vector2();
   private Vector2 keyAltOOther = new Vector2();
   private Vector2 keyAltO = new Vector2();
   private Vector2 keyAltQOther = new Vector2();
   private Vector2 keyAltQ = new Vector2();
   private Vector2 numpadPanelPos = new Vector2();
   private Vector2 numpadPanelOtherPos = new Vector2();
   private Vector2 cornerPos = new Vector2();
   private Vector2 cornerOtherPos = new Vector2();
   private Vector2 edgePos = new Vector2();
   private Vector2 edgeOtherPos = new Vector2();

   public KeypadScreen() {
      // The display base and the keypad base both start as HEX.
      this.keypadMode = this.displayMode = NumberBase.HEX;
      this.canvas = new ColorTheme(new GameCamera());
      // -1 is outside every array index, so it cannot be mistaken for a real entry.
      this.pressedIndex = -1;
      this.dragOffset = 0.0F;
      this.fontScale = 1.0F;
      this.pressTimer = new n0_2();
      this.animating = false;
      this.enabled = true;
      this.inputPressed = false;
      this.currentKey = KeyId.BTN1;
      this.keyPressed = false;
      // This pattern gives at most two fraction digits and drops trailing zeros: 3.14159 formats
      // as "3.14" and 2.0 as "2".
      this.decimalFormat = new DecimalFormat("#.##");
      this.scene2dA = new h_2(this.canvas);
      this.rootGroup = new h_2(this.canvas);
      this.mainStage = new h_2(this.canvas);
      this.extraStage = new h_2(this.canvas);
      this.sliderDragging = false;
      this.registerDragging = false;
      // This is a field on LandSpace, not this instance, so building a new screen clears the value
      // there.
      LandSpace.sliderState = false;
      this.inputOpen = false;
      this.outputOpen = false;
      this.sliderOpen = false;
      this.registerOpen = false;
      // The order list is rebuilt with all five interface types, one each, before any of the build
      // steps run. Index 0 is the front slot that moveInterfaceToFront fills.
      interfacesOrder = new Array();
      interfacesOrder.add(InterfaceType.INPUT);
      interfacesOrder.add(InterfaceType.OUTPUT);
      interfacesOrder.add(InterfaceType.SLIDER);
      interfacesOrder.add(InterfaceType.REGISTER);
      interfacesOrder.add(InterfaceType.NUMPAD);
      // The button styles are built first so the widgets created in the later steps can use them.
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
    * Each of the four actors receives an a_2.h action toward its own stored target with 0.12, the
    * same value as animationDuration. The targets are read when this method runs, so changing them
    * later does not affect actions already added.
    */
   private void slideToSlotsA() {
      this.background.addAction(a_2.h(this.midLeftPos.x, this.midLeftPos.y, 0.12F));
      this.bottomTable.addAction(a_2.h(this.digitPos2.x, this.digitPos2.y, 0.12F));
      this.borderImage.addAction(a_2.h(this.dragBaseB.x, this.dragBaseB.y, 0.12F));
      this.buttonL.addAction(a_2.h(this.connectionPosition.x, this.connectionPosition.y, 0.12F));
   }

   /**
    * This uses the same targets as slideToSlotsA but with a_2.g and no duration argument.
    */
   private void snapToSlotsB() {
      this.background.addAction(a_2.g(this.midLeftPos.x, this.midLeftPos.y));
      this.bottomTable.addAction(a_2.g(this.digitPos2.x, this.digitPos2.y));
      this.borderImage.addAction(a_2.g(this.dragBaseB.x, this.dragBaseB.y));
      this.buttonL.addAction(a_2.g(this.connectionPosition.x, this.connectionPosition.y));
   }

   /**
    * These four actors match slideToSlotsA, but the targets come from the other set of stored
    * positions.
    */
   private void slideToSlotsC() {
      this.background.addAction(a_2.h(this.posB1.x, this.posB1.y, 0.12F));
      this.bottomTable.addAction(a_2.h(this.bottomTablePos.x, this.bottomTablePos.y, 0.12F));
      this.borderImage.addAction(a_2.h(this.digitPos3.x, this.digitPos3.y, 0.12F));
      this.buttonL.addAction(a_2.h(this.digitPos4.x, this.digitPos4.y, 0.12F));
   }

   /**
    * This uses the same targets as slideToSlotsC, through a_2.g without a duration.
    */
   private void snapToSlotsD() {
      this.background.addAction(a_2.g(this.posB1.x, this.posB1.y));
      this.bottomTable.addAction(a_2.g(this.bottomTablePos.x, this.bottomTablePos.y));
      this.borderImage.addAction(a_2.g(this.digitPos3.x, this.digitPos3.y));
      this.buttonL.addAction(a_2.g(this.digitPos4.x, this.digitPos4.y));
   }

   // Moves the given interface to index 0 of interfacesOrder, shifting the ones before it back by one.
   private void moveInterfaceToFront(InterfaceType interfaceType) {
      int index = 1;
      switch(interfaceType) {
      case INPUT:
         while(true) {
            // The bound 5 is fixed, not the list size, so entries past index 4 are never searched
            // or shifted.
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
            // Copying from the back leaves each earlier entry intact until it has been copied one
            // slot later. The found slot is overwritten first, which is safe because its value is
            // written back to index 0 below.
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
      // Any other value leaves the order unchanged.
      default:
         break;
      }
   }

   /**
    * Each of these actors receives an a_2.g action toward its own stored anchor. Only the anchor
    * vectors are used here; their paired Other vectors are not read.
    */
   private void animateKeysToTargets() {
      this.bottomIcon.addAction(a_2.g(this.iconRowAnchorPos.x, this.iconRowAnchorPos.y));
      this.buttonLowest.addAction(a_2.g(this.iconGridAnchorPos.x, this.iconGridAnchorPos.y));
      this.decImage.addAction(a_2.g(this.gridRowAnchorPos.x, this.gridRowAnchorPos.y));
      this.dragPanelD.addAction(a_2.g(this.gridRowTwoAnchorPos.x, this.gridRowTwoAnchorPos.y));
      this.dragPanelE.addAction(a_2.g(this.gridRowThreeAnchorPos.x, this.gridRowThreeAnchorPos.y));
      this.dragHandleH.addAction(a_2.g(this.rowOriginAlt.x, this.rowOriginAlt.y));
      this.backgroundImage2.addAction(a_2.g(this.keyPosI.x, this.keyPosI.y));
      this.labelBottom.addAction(a_2.g(this.keyPosO.x, this.keyPosO.y));
      this.displayLabel.addAction(a_2.g(this.keyPosM.x, this.keyPosM.y));
      this.gridIconZ.addAction(a_2.g(this.keyAltE.x, this.keyAltE.y));
      this.gridIconX.addAction(a_2.g(this.keyAltA.x, this.keyAltA.y));
      this.cursorImage.addAction(a_2.g(this.keyAltC.x, this.keyAltC.y));
      this.alarmImage.addAction(a_2.g(this.keyAltG.x, this.keyAltG.y));
      this.digitImage2.addAction(a_2.g(this.hoverPos.x, this.hoverPos.y));
      this.digitImage3.addAction(a_2.g(this.keyAltK.x, this.keyAltK.y));
      this.digitImage4.addAction(a_2.g(this.keyAltM.x, this.keyAltM.y));
      this.digitImage5.addAction(a_2.g(this.keyAltO.x, this.keyAltO.y));
      this.digitImage6.addAction(a_2.g(this.keyAltQ.x, this.keyAltQ.y));
   }
}
