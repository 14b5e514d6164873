package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    private TextButton.TextButtonStyle redSwitch1OffStyle;
    private TextButton.TextButtonStyle redSwitch1OnStyle;
    private TextButton.TextButtonStyle greenSwitch1OffStyle;
    private TextButton.TextButtonStyle greenSwitch1OnStyle;
    private TextButton.TextButtonStyle buttonOffStyle;
    private TextButton.TextButtonStyle buttonOnStyle;
    private Label.LabelStyle labelStyle;
    private TextButton.TextButtonStyle greenSwitch2OffStyle;
    private TextButton.TextButtonStyle greenSwitch2OnStyle;

    private TextButton.TextButtonStyle analogStyle1;
    private TextButton.TextButtonStyle analogStyle2;
    private TextButton.TextButtonStyle analogStyle3;
    private TextButton.TextButtonStyle analogStyle4;


    private TextButton.TextButtonStyle analogTintStyle1;
    private TextButton.TextButtonStyle analogTintStyle2;
    private TextButton.TextButtonStyle analogTintStyle3;
    private TextButton.TextButtonStyle analogTintStyle4;

    private Array<Boolean> inputFlags;
    private Array<Boolean> flagList;
    private Array<Boolean> inputStates;
    private Array<Boolean> inputLastStates;
    private Array<Boolean> changedStates;
    private Array<ControlKind> connections;
    private Array<Boolean> connectionFlags;
    private Array<Integer> connectionIndices;
    private Array<TextButton> inputButtons;
    private Array<Label> inputLabels;
    private Array<Float> inputThresholds;
    private Array<Float> connectionWeights;
    private Array<Integer> digitOrder;
    private Table inputTable;
    private TextButton.TextButtonStyle ledLockedStyle;
    private TextButton.TextButtonStyle buttonStyle;
    private TextButton.TextButtonStyle activeStyle;
    private TextButton.TextButtonStyle ledOffStyle;
    private TextButton.TextButtonStyle buttonLockedStyle;
    private TextButton.TextButtonStyle redButtonOnStyle;
    private TextButton.TextButtonStyle redButtonOffStyle;
    private TextButton.TextButtonStyle greenButtonOnStyle;
    private TextButton.TextButtonStyle greenButtonOffStyle;
    private TextButton.TextButtonStyle switchLockedStyle;
    private TextButton.TextButtonStyle switchNullStyle;
    private DisplayMode displayMode;
    private boolean dirty;
    private Image gridIconX;
    private Image cursorImage;
    private Image gridIconZ;
    private Image alarmImage;
    private Image digitImage2;
    private Image digitImage3;
    private Image digitImage4;
    private Image digitImage5;
    private Image digitImage6;
    private Button panelButton;
    private Vector2 panelOrigin;
    private Vector2 panelSize;
    private Vector2 dragStart;
    private Vector2 dragCurrent;
    private Vector2 dragDelta;
    private Vector2 tempVector;
    private Vector2 minimizeButtonPosition;
    private Vector2 sliderButtonPosition;
    private Vector2 numpadPosition;
    private Vector2 inputPanelPosition;
    private Vector2 outputPanelPosition;
    private Vector2 touchPoint;
    private Vector2 stagePoint;
    private Vector2 screenPoint;

    /**
     * Creates every panel style from an 85×85 region of its atlas image. The LED and button styles
     * use interfaceBarFont, and the analog styles use analogFont with one of four font colours.
     */
    private void buildButtonStyles() {
        ledOffStyle = new TextButton.TextButtonStyle();
        ledOffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("ledOffPanel"), 0, 0, 85, 85));
        ledOffStyle.fontColor = Color.i;
        ledOffStyle.font = interfaceBarFont;

        activeStyle = new TextButton.TextButtonStyle();
        activeStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("ledOnPanel"), 0, 0, 85, 85));
        activeStyle.fontColor = Color.i;
        activeStyle.font = interfaceBarFont;

        buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("ledNullPanel"), 0, 0, 85, 85));
        buttonStyle.fontColor = Color.i;
        buttonStyle.font = interfaceBarFont;

        ledLockedStyle = new TextButton.TextButtonStyle();//Locked
        ledLockedStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("ledLocked"), 0, 0, 85, 85));
        ledLockedStyle.fontColor = Color.i;
        ledLockedStyle.font = interfaceBarFont;

        redButtonOffStyle = new TextButton.TextButtonStyle();//RED OFF
        redButtonOffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("redBtnOff"), 0, 0, 85, 85));
        redButtonOffStyle.fontColor = Color.i;
        redButtonOffStyle.font = interfaceBarFont;

        redButtonOnStyle = new TextButton.TextButtonStyle();//RED ON
        redButtonOnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("redBtnOn"), 0, 0, 85, 85));
        redButtonOnStyle.fontColor = Color.i;
        redButtonOnStyle.font = interfaceBarFont;

        buttonLockedStyle = new TextButton.TextButtonStyle();//LOCKED
        buttonLockedStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("btnLocked"), 0, 0, 85, 85));
        buttonLockedStyle.fontColor = Color.i;
        buttonLockedStyle.font = interfaceBarFont;


        greenButtonOffStyle = new TextButton.TextButtonStyle();//Green Off
        greenButtonOffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("greenBtnOff"), 0, 0, 85, 85));
        greenButtonOffStyle.fontColor = Color.i;
        greenButtonOffStyle.font = interfaceBarFont;

        greenButtonOnStyle = new TextButton.TextButtonStyle();//Green ON
        greenButtonOnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("greenBtnOn"), 0, 0, 85, 85));
        greenButtonOnStyle.fontColor = Color.i;
        greenButtonOnStyle.font = interfaceBarFont;


        redSwitch1OffStyle = new TextButton.TextButtonStyle();//RED1- OFF
        redSwitch1OffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("redSw1Off"), 0, 0, 85, 85));
        redSwitch1OffStyle.fontColor = Color.i;
        redSwitch1OffStyle.font = interfaceBarFont;

        redSwitch1OnStyle = new TextButton.TextButtonStyle();//RED1- ON
        redSwitch1OnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("redSw1On"), 0, 0, 85, 85));
        redSwitch1OnStyle.fontColor = Color.i;
        redSwitch1OnStyle.font = interfaceBarFont;

        switchNullStyle = new TextButton.TextButtonStyle();//Switch NULL
        switchNullStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("swNull"), 0, 0, 85, 85));
        switchNullStyle.fontColor = Color.i;
        switchNullStyle.font = interfaceBarFont;


        switchLockedStyle = new TextButton.TextButtonStyle();//Switch LOCKED
        switchLockedStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("swLocked"), 0, 0, 85, 85));
        switchLockedStyle.fontColor = Color.i;
        switchLockedStyle.font = interfaceBarFont;

        greenSwitch1OffStyle = new TextButton.TextButtonStyle();//Green1- OFF
        greenSwitch1OffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("greenSw1Off"), 0, 0, 85, 85));
        greenSwitch1OffStyle.fontColor = Color.i;
        greenSwitch1OffStyle.font = interfaceBarFont;

        greenSwitch1OnStyle = new TextButton.TextButtonStyle();//Green1- ON
        greenSwitch1OnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("greenSw1On"), 0, 0, 85, 85));
        greenSwitch1OnStyle.fontColor = Color.i;
        greenSwitch1OnStyle.font = interfaceBarFont;

        buttonOffStyle = new TextButton.TextButtonStyle();//RED2 OFF
        buttonOffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("redSw2Off"), 0, 0, 85, 85));
        buttonOffStyle.fontColor = Color.i;
        buttonOffStyle.font = interfaceBarFont;

        buttonOnStyle = new TextButton.TextButtonStyle();//RED2 ON
        buttonOnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("redSw2On"), 0, 0, 85, 85));
        buttonOnStyle.fontColor = Color.i;
        buttonOnStyle.font = interfaceBarFont;

        greenSwitch2OffStyle = new TextButton.TextButtonStyle();//Green2 OFF
        greenSwitch2OffStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("greenSw2Off"), 0, 0, 85, 85));
        greenSwitch2OffStyle.fontColor = Color.i;
        greenSwitch2OffStyle.font = interfaceBarFont;

        greenSwitch2OnStyle = new TextButton.TextButtonStyle();//Green2 ON
        greenSwitch2OnStyle.up = new TextureRegionDrawable(new TextureRegion(atlas.j("greenSw2On"), 0, 0, 85, 85));
        greenSwitch2OnStyle.fontColor = Color.i;
        greenSwitch2OnStyle.font = interfaceBarFont;

        analogStyle1 = new TextButton.TextButtonStyle();
        analogStyle1.up = new TextureRegionDrawable(new TextureRegion(atlas.j("analogUp"), 0, 0, 85, 85));
        analogStyle1.fontColor = Color.x;
        analogStyle1.font = analogFont;

        analogStyle2 = new TextButton.TextButtonStyle();
        analogStyle2.up = new TextureRegionDrawable(new TextureRegion(atlas.j("analogUp"), 0, 0, 85, 85));
        analogStyle2.fontColor = Color.s;
        analogStyle2.font = analogFont;

        analogStyle3 = new TextButton.TextButtonStyle();
        analogStyle3.up = new TextureRegionDrawable(new TextureRegion(atlas.j("analogUp"), 0, 0, 85, 85));
        analogStyle3.fontColor = Color.K;
        analogStyle3.font = analogFont;

        analogStyle4 = new TextButton.TextButtonStyle();
        analogStyle4.up = new TextureRegionDrawable(new TextureRegion(atlas.j("analogUp"), 0, 0, 85, 85));
        analogStyle4.fontColor = Color.q;
        analogStyle4.font = analogFont;


        // The tint variants repeat analogStyle1–4's colours and font but set no up drawable, so
        // they render text without the analogUp background.
        analogTintStyle1 = new TextButton.TextButtonStyle();
        analogTintStyle1.fontColor = Color.x;
        analogTintStyle1.font = analogFont;

        analogTintStyle2 = new TextButton.TextButtonStyle();
        analogTintStyle2.fontColor = Color.s;
        analogTintStyle2.font = analogFont;

        analogTintStyle3 = new TextButton.TextButtonStyle();
        analogTintStyle3.fontColor = Color.K;
        analogTintStyle3.font = analogFont;


        analogTintStyle4 = new TextButton.TextButtonStyle();
        analogTintStyle4.fontColor = Color.q;
        analogTintStyle4.font = analogFont;


    }

    private boolean compactLayout;
    private Table leftContentTable;
    private Array<TextButton> outputButtons;
    private Array<Label> outputLabels;
    private Array<Boolean> outputStates;
    private Array<Boolean> outputLastStates;
    private Array<Integer> leftIndices;
    private int outputCount;
    private int inputCount;
    private Array<Float> inputTimers;
    private Array<AnalogRange> inputVoltages;

    /**
     * Rebuilds the input row. Every button starts with redSwitch1OffStyle, and refreshInputPanels
     * then applies the real styles and labels, so it must run after the widgets exist. inputCount
     * comes from resetInputState, which therefore has to run first.
     */
    private void rebuildInputPanel() {
        inputTable.clear();
        inputButtons.clear();
        inputLabels.clear();
        // The height scale factor for one unit. It is computed once and applied to every label's
        // font scale.
        float size = CircuitUtils.scaleIntToScreenHeight(1);

        for (int i = 0; i < inputCount; i++) {
            Table table = new Table();
            inputButtons.add(new TextButton("", redSwitch1OffStyle));
            // Compact layout uses fixed 85-pixel cells with 2-pixel padding. Otherwise the same
            // sizes are scaled to the screen height, and the label font is scaled by the height
            // factor for a size of 1.
            if (compactLayout)
                table.add(inputButtons.get(i)).width(85f).height(85f);
            else
                table.add(inputButtons.get(i)).width((CircuitUtils.scaleIntToScreenHeight(85))).height((CircuitUtils.scaleIntToScreenHeight(85)));

            table.row();
            inputLabels.add(new Label("", labelStyle));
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
     * Rebuilds the output LED row from scratch and picks one style per slot. Padding slots get the
     * null style. Data slots get the locked style unless aoNankinjoo is set, and otherwise show
     * the stored BOOL_RAM value when the key is present, or off when it is not. The method reads
     * outputCount, so resetOutputState must run first.
     */
    private void rebuildOutputPanel() {
        leftContentTable.clear();
        outputButtons.clear();
        outputLabels.clear();
        float scaleHint = CircuitUtils.scaleIntToScreenHeight(1);

        for (int i = 0; i < outputCount; i++) {

            Table table = new Table();
            // outputButtons and outputLabels are appended exactly once per iteration, so get(i)
            // refers to the widget just added. Every branch must keep adding exactly one button
            // and one label.
            if (i < outputPanelData.size) {
                if (aoNankinjoo) {

                    // Looks the key up first because readBool is only called for keys the first
                    // file manager already contains. A missing key shows as off, not as an error.
                    if (filesManagers.get(0).contains(
                            outputPanelData.get(i).getDataKey())) {

                        if (filesManagers.get(0).readBool(
                                TypeFile.BOOL_RAM,
                                outputPanelData.get(i).getDataKey())) {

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
                outputLabels.add(new Label(outputPanelData.get(i).getDisplayName(), labelStyle));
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
     * Sets which display images are visible for each mode. OCT shows everything. DEC hides
     * gridIconX and the cursor. HEX shows only gridIconZ. ADC hides the grid and cursor icons but
     * keeps the alarm and digit images. Any mode not listed here leaves visibility unchanged.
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


    private void resetInputState() {
        // All per-input arrays are cleared and then refilled in the same loop, which keeps them
        // index-aligned. Any new per-input array has to be cleared here and given one entry per
        // slot below.
        inputStates.clear();
        inputLastStates.clear();
        changedStates.clear();
        inputFlags.clear();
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
        if (inputCount < 8)
            inputCount += (8 - inputCount);
        for (int i = 0; i < inputCount; i++) {
            inputFlags.add(false);
            flagList.add(false);
            inputStates.add(false);
            inputLastStates.add(false);
            // Each slot starts marked as changed, so the first refresh after a reset treats every
            // input as new and redraws it, even though its state is false.
            changedStates.add(true);
            connectionFlags.add(false);
            // Only slots backed by inputPanelData take their kind from the panel type; padding
            // slots are always SWITCH. A panel type that is neither BUTTON_PANEL nor SWITCH_PANEL
            // adds nothing to connections, which leaves it shorter than the other per-input arrays
            // and shifts every later index.
            if (i < inputPanelData.size) {
                switch (inputPanelData.get(i).getPanelType()) {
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
            // New slots default to a threshold of 5 with the VOLTS_5 range. These two defaults are
            // set together so that a fresh slot is consistent.
            inputThresholds.add(5f);
            inputVoltages.add(AnalogRange.VOLTS_5);
        }


    }


    private void resetOutputState() {

        outputStates.clear();
        outputLastStates.clear();
        leftIndices.clear();

        // always at least 8 output slots
        outputCount = outputPanelData.size;
        if (outputCount < 8)
            outputCount += (8 - outputCount);
        for (int i = 0; i < outputCount; i++) {
            outputStates.add(false);
            outputLastStates.add(false);
            // -1 marks an output slot that is not yet mapped to anything. Real indices are never
            // negative.
            leftIndices.add(-1);
        }


    }


    /**
     * Marks the screen dirty so that it is redrawn, then snaps the minimize and slider buttons
     * into place before the layouts are refreshed, so each refresh works from the snapped
     * positions. The slider layout is refreshed before its state.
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

}
