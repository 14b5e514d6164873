package app.editor;

import anim.MoveActions;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.g_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

public class KeypadScreen extends LandSpace implements g_2 {

    private Table topTable;
    private Image gridIconX;
    private Image cursorImage;
    private Image digitImage3;
    private Image decImage;
    private Image digitImage4;
    private Image gridIconZ;
    private Image digitImage5;
    private Image digitImage6;
    private Image alarmImage;
    private Image digitImage2;
    private KeypadWidget keypadWidget;
    private Button buttonMiddle;
    private Label labelBottom;
    private Label displayLabel;
    private Button bottomRightButton;
    private Image dragHandleE;
    private Image bottomIcon;
    private Image dragHandleB;
    private Image dragHandleH;
    private Button buttonLowest;
    private Image backgroundImage2;
    private Image dragPanelD;
    private Image dragPanelE;
    private Image backgroundImage;
    private Button toggleButton;

    private Array<Boolean> stateFlags, flagList, inputStates, secondaryFlags;
    // Marks inputs whose state still has to be written to BOOL_RAM
    private Array<Boolean> changedStates;
    private Array<TextButton> inputButtons, outputButtons;
    private Array<Integer> connectionIndices;

    private Array<Float> connectionWeights;
    // Each key keeps one position for the open numpad and one for the closed numpad
    private Vector2 originPos, originAltPos, mainRowPos, hiddenPosC, posA2, hiddenPosD, noteRowPos,
            hiddenPosE, keyPosO, animateBack, keyPosH, keyPosI, outputTarget, rowOriginAlt,
            keyPosL, keyPosM, keyPosN, keyPosV, iconRowPos, footerPos, footerAltPos, gridRowPos,
            gridRowTwoPos, gridRowThreePos, keyPosZ, keyAltA, keyAltB, keyAltC, keyAltD, keyAltE,
            buttonOffset, keyAltG, keyAltH, hoverPos, keyAltJ, keyAltK, keyAltL, keyAltM, keyAltN,
            keyAltO, keyAltP, keyAltQ, backgroundPos, backgroundAltPos, rightButtonPos,
            rightButtonAltPos, anchorPoint, anchorB;
    boolean animating;
    private Boolean keyPressed;
    private KeyId currentKey;

    private TextButton.TextButtonStyle idleStyle, activeStyle;

    private DisplayMode displayMode;

    private boolean compactLayout;

    protected StringBuilder display;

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

    private void moveKeysToPositions() {
        bottomIcon.addAction(MoveActions.moveTo(iconRowPos.x, iconRowPos.y));
        buttonLowest.addAction(MoveActions.moveTo(footerPos.x, footerPos.y));
        decImage.addAction(MoveActions.moveTo(gridRowPos.x, gridRowPos.y));
        dragPanelD.addAction(MoveActions.moveTo(gridRowTwoPos.x, gridRowTwoPos.y));
        dragPanelE.addAction(MoveActions.moveTo(gridRowThreePos.x, gridRowThreePos.y));
        dragHandleH.addAction(MoveActions.moveTo(outputTarget.x, outputTarget.y));
        backgroundImage2.addAction(MoveActions.moveTo(keyPosH.x, keyPosH.y));
        labelBottom.addAction(MoveActions.moveTo(keyPosN.x, keyPosN.y));
        displayLabel.addAction(MoveActions.moveTo(keyPosL.x, keyPosL.y));
        gridIconZ.addAction(MoveActions.moveTo(keyAltD.x, keyAltD.y));
        gridIconX.addAction(MoveActions.moveTo(keyPosZ.x, keyPosZ.y));
        cursorImage.addAction(MoveActions.moveTo(keyAltB.x, keyAltB.y));
        alarmImage.addAction(MoveActions.moveTo(buttonOffset.x, buttonOffset.y));
        digitImage2.addAction(MoveActions.moveTo(keyAltH.x, keyAltH.y));
        digitImage3.addAction(MoveActions.moveTo(keyAltJ.x, keyAltJ.y));
        digitImage4.addAction(MoveActions.moveTo(keyAltL.x, keyAltL.y));
        digitImage5.addAction(MoveActions.moveTo(keyAltN.x, keyAltN.y));
        digitImage6.addAction(MoveActions.moveTo(keyAltP.x, keyAltP.y));
    }

    private void animateKeysOut() {
        dragHandleB.addAction(MoveActions.slideTo(hiddenPosC.x, hiddenPosC.y, 0.12f));
        topTable.addAction(MoveActions.slideTo(hiddenPosD.x, hiddenPosD.y, 0.12f));
        dragHandleE.addAction(MoveActions.slideTo(hiddenPosE.x, hiddenPosE.y, 0.12f));
        buttonMiddle.addAction(MoveActions.slideTo(animateBack.x, animateBack.y, 0.12f));
    }

    private void snapKeysOut() {
        dragHandleB.addAction(MoveActions.moveTo(hiddenPosC.x, hiddenPosC.y));
        topTable.addAction(MoveActions.moveTo(hiddenPosD.x, hiddenPosD.y));
        dragHandleE.addAction(MoveActions.moveTo(hiddenPosE.x, hiddenPosE.y));
        buttonMiddle.addAction(MoveActions.moveTo(animateBack.x, animateBack.y));
    }

    private void animateKeysIn() {
        dragHandleB.addAction(MoveActions.slideTo(mainRowPos.x, mainRowPos.y, 0.12f));
        topTable.addAction(MoveActions.slideTo(posA2.x, posA2.y, 0.12f));
        dragHandleE.addAction(MoveActions.slideTo(noteRowPos.x, noteRowPos.y, 0.12f));
        buttonMiddle.addAction(MoveActions.slideTo(keyPosO.x, keyPosO.y, 0.12f));
    }

    private void snapKeysIn() {
        dragHandleB.addAction(MoveActions.moveTo(mainRowPos.x, mainRowPos.y));
        topTable.addAction(MoveActions.moveTo(posA2.x, posA2.y));
        dragHandleE.addAction(MoveActions.moveTo(noteRowPos.x, noteRowPos.y));
        buttonMiddle.addAction(MoveActions.moveTo(keyPosO.x, keyPosO.y));
    }

    private void hideAlternateKeys() {
        backgroundImage.addAction(MoveActions.moveTo(backgroundAltPos.x, backgroundAltPos.y));
        bottomRightButton.addAction(MoveActions.moveTo(rightButtonAltPos.x, rightButtonAltPos.y));
        keypadWidget.placeAt(anchorB.x, anchorB.y);
    }

    private void showAlternateKeys() {
        backgroundImage.addAction(MoveActions.moveTo(backgroundPos.x, backgroundPos.y));
        bottomRightButton.addAction(MoveActions.moveTo(rightButtonPos.x, rightButtonPos.y));
        keypadWidget.placeAt(anchorPoint.x, anchorPoint.y);
    }

    // Applies the pending key press to the display buffer; ENTER parses it in the current display mode
    private void handleKeyPress() {
        // keyPressed is a boxed Boolean, so this unboxing throws if it was never assigned; the
        // flag is cleared first so one press is applied only once.
        if (keyPressed) {
            keyPressed = false;
            boolean parseFailed = false;
            switch (currentKey) {
                case BTN1: {
                    // While animating is set, the next digit replaces the whole buffer instead of
                    // appending to it; the first key press after that starts a fresh entry.
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("1");
                    } else {
                        // Digits beyond the limit reported by isWithinDigitLimit are dropped
                        // silently rather than truncating what is already there.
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
                // Hex letters are appended in lower case whatever the display mode; only ENTER
                // decides whether they are valid, and in DEC, OCT or ADC mode they make the parse
                // fail.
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
                // On a fresh entry the point key yields "0", not "0."; the point itself is only
                // ever appended to an existing entry.
                case BTNPOINT: {
                    if (animating) {
                        animating = false;
                        display.clear();
                        display.append("0");
                    } else {
                        // At most one decimal point is allowed in the buffer.
                        if (!display.contains(".") && isWithinDigitLimit()) {
                            display.append(".");
                        }
                    }
                    break;
                }
                case BTNENTER: {
                    // currentKey goes back to IDLE only for ENTER; other keys leave currentKey as
                    // it was and are guarded only by keyPressed.
                    currentKey = KeyId.IDLE;
                    // With an empty buffer no parse happens and numpadCurrentValue keeps its
                    // previous value, which is still clamped and published below.
                    if (display.length() > 0) {
                        switch (displayMode) {
                            case HEX:
                                try {
                                    // Integer.parseInt rejects a point, so "12.5" in an integer
                                    // mode falls into the catch and becomes 0; in these modes the
                                    // failure sets numpadCurrentValue to 0 but does not set
                                    // parseFailed.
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
                                    // Float.parseFloat accepts forms such as "1e" only when they
                                    // are well formed; a lone "." fails, gives 0 and sets
                                    // parseFailed.
                                    numpadCurrentValue = Float.parseFloat(display.toString());
                                } catch (NumberFormatException e) {
                                    numpadCurrentValue = 0.0f;
                                    parseFailed = true;
                                }
                                break;
                        }
                    }
                    // Values are capped at 65535, so "fffff" in HEX (1048575) is stored as 65535.
                    // Negative values cannot be typed because there is no minus key.
                    if (numpadCurrentValue > 65535.0f) {
                        numpadCurrentValue = 65535.0f;
                    }
                    // This runs after the clamp, so a failed ADC parse always ends as 0.
                    if (parseFailed) {
                        numpadCurrentValue = 0.0f;
                    }
                    // Both flags are set even when nothing was parsed, so ENTER always publishes
                    // the value and closes the numpad.
                    updateNumpadValue = true;
                    triggerNumpadStateClose = true;
                    break;
                }
                case BTNBACK: {
                    // Backspace also clears animating, so the next digit is appended to the
                    // shortened buffer instead of replacing it.
                    animating = false;
                    // Backspace on an empty buffer does nothing.
                    if (display.length > 0) {
                        display.setLength(display.length - 1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Clears every input, output and connection array to false or 0 without changing their sizes,
     * then refreshes the input panels.
     */
    private void resetAllValues() {
        for (int i = 0, len = stateFlags.size; i < len; i++) {
            stateFlags.set(i, false);
        }
        for (int i = 0, len = flagList.size; i < len; i++) {
            flagList.set(i, false);
        }
        for (int i = 0, len = inputStates.size; i < len; i++) {
            // Every input is marked changed so the next writeInputValues pushes the cleared false
            // states to BOOL_RAM.
            inputStates.set(i, false);
            // changedStates is indexed with inputStates' indices, so it must be at least as long
            // as inputStates.
            changedStates.set(i, true);
        }
        for (int i = 0, len = secondaryFlags.size; i < len; i++) {
            secondaryFlags.set(i, false);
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
     * Writes only the inputs flagged in changedStates, clearing each flag first, so an unchanged
     * input is never written twice.
     */
    private void writeInputValues() {
        // The loop is bounded by inputButtons, but inputPanelData may be shorter; a flag at a
        // higher index is cleared without any write.
        for (int i = 0; i < inputButtons.size; i++) {
            if (changedStates.get(i)) {
                changedStates.set(i, false);
                if (i < inputPanelData.size) {
                    // An input whose address is not known to the first file manager is skipped,
                    // and its pending change is still discarded.
                    if (filesManagers.get(0).hasAddress(inputPanelData.get(i).getAddress())) {
                        filesManagers.get(0).write(TypeFile.BOOL_RAM, inputPanelData.get(i).getAddress(), inputStates.get(i));
                    }
                }
            }
        }
    }

    /**
     * Computes two positions for each movable key, one for the open numpad and one for the closed
     * numpad. It places each key at the position for the current numpadState and stores both so
     * the move actions can switch between them later.
     */
    private void layoutKeys() {
        float centerX;
        float centerY;
        float altCenterX = outputTarget.x;
        float altCenterY = outputTarget.y;
        float primaryX = rowOriginAlt.x;
        float centerAltX;

        // In compact layout the offsets are raw pixels; otherwise they are scaled by screen
        // height, so 190 becomes scaleIntToScreenHeight(190).
        if (compactLayout) {
            centerX = altCenterX + 190;
            centerY = altCenterY + 16;
            centerAltX = primaryX + 190;
        } else {
            centerX = altCenterX + CircuitUtils.scaleIntToScreenHeight(190);
            centerY = altCenterY + CircuitUtils.scaleIntToScreenHeight(16);
            centerAltX = primaryX + CircuitUtils.scaleIntToScreenHeight(190);
        }
        // The open numpad measures from outputTarget and the closed numpad from rowOriginAlt; only
        // x differs, and both share the same y.
        if (numpadState) {
            gridIconZ.setPosition(centerX, centerY);
        } else {
            gridIconZ.setPosition(centerAltX, centerY);
        }
        keyAltD.set(centerX, centerY);
        keyAltE.set(centerAltX, centerY);

        // Every key is assumed to be as wide and tall as gridIconX; each next column starts one
        // key width plus spacing to the right. For example, a 60 px key with 2 px spacing puts the
        // next column 62 px further right.
        float colRightX = centerX + gridIconX.getWidth();
        float colRightXAlt = centerAltX + gridIconX.getWidth();
        float spacing = compactLayout ? 2 : CircuitUtils.scaleIntToScreenHeight(2);
        colRightX += spacing;
        colRightXAlt += spacing;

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

        // In this row the same 103 offset is applied to both x and y.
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

        // This reuses the spacing value computed above, so the third key is two key widths plus
        // two spacings from row2X.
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
        // firstColX and nextColX are reused here as the second column's x positions, one key width
        // plus spacing right of the first column.
        firstColX = secondColX + spacing;
        nextColX = secondColXAlt + spacing;

        if (numpadState) {
            digitImage6.setPosition(firstColX, verticalOffset);
        } else {
            digitImage6.setPosition(nextColX, verticalOffset);
        }
        keyAltP.set(firstColX, verticalOffset);
        keyAltQ.set(nextColX, verticalOffset);

        // This row sits one key height plus spacing above the previous one, giving a 2x2 block of
        // keys.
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
     * Shows each output button as active only when its address exists in the first file manager
     * and its BOOL_RAM bit is set; an unknown address shows as idle.
     */
    private void updateOutputStyles() {
        boolean outputActive;
        int i = 0;
        // outputButtons must have at least as many entries as outputPanelData, since both are
        // indexed by i.
        while (i < outputPanelData.size) {
            boolean hasExternal = filesManagers.get(0).hasAddress(outputPanelData.get(i).getAddress());
            if (hasExternal) {
                outputActive = filesManagers.get(0).readBool(TypeFile.BOOL_RAM, outputPanelData.get(i).getAddress());
            } else {
                outputActive = false;
            }
            if (outputActive) {
                outputButtons.get(i).setStyle(activeStyle);
            } else {
                outputButtons.get(i).setStyle(idleStyle);
            }
            i++;
        }
    }
}
