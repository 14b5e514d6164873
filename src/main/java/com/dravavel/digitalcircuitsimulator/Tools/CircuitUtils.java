/*
 * Static helpers that inherit LandSpace's shared static state and read or write it directly. They
 * cover position and direction tests, grid snapping, scaling to screen size, hex and timestamp
 * formatting, and conversion between analog values and bit levels. They also generate the shared
 * fonts, reset touch handling, raise in-app messages and classify block types. Most message
 * helpers set currentInAppMessage and then raise triggerInAppMessageCurrent for other code to act
 * on. loadFonts needs the font generators in MainGame to exist before it is called.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.StringBuilder;
import com.dravavel.digitalcircuitsimulator.MainGame;
import com.dravavel.digitalcircuitsimulator.LandSpace;

import java.util.Calendar;

public class CircuitUtils extends LandSpace {
    /**
     * Compares the float components exactly, with no tolerance, so 1.0f and 1.0000001f count as
     * different positions.
     */
    public static boolean isSamePosition(Vector2 a, Vector2 b) {
        return a.x == b.x && a.y == b.y;
    }

    /**
     * Clears aoNankinjoo and raises restoreAoIcon, while enableAo raises updateAoIcon instead.
     * Neither method lowers the icon flag again, so the code that reads it must reset it.
     */
    public static void disableAo() {
        aoNankinjoo = false;
        restoreAoIcon = true;
    }

    public static void enableAo() {
        aoNankinjoo = true;
        updateAoIcon = true;
    }

    /**
     * Builds a compact local-time stamp of year minus 2000, month and day, a dash, then hour,
     * minute and second. Month, hour, minute and second are zero-padded to two digits.
     */
    public static String getTimestamp() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthText = String.valueOf(month);
        if (month < 10) {
            monthText = "0" + String.valueOf(month);
        }

        // The day is not padded, so a day below 10 adds one digit and the string's length varies.
        short day = (short) calendar.get(Calendar.DAY_OF_MONTH);
        short hour = (short) calendar.get(Calendar.HOUR_OF_DAY);
        String hourText = String.valueOf(hour);
        if (hour < 10) {
            hourText = "0" + String.valueOf(hour);
        }

        short minute = (short) calendar.get(Calendar.MINUTE);
        String minuteText = String.valueOf(minute);
        if (minute < 10) {
            minuteText = "0" + String.valueOf(minute);
        }

        short second = (short) calendar.get(Calendar.SECOND);
        String secondText = String.valueOf(second);
        if (second < 10) {
            secondText = "0" + String.valueOf(second);
        }

        return String.valueOf(year) + monthText + String.valueOf(day) + "-" + hourText + minuteText + secondText;
    }

    // Drops leading spaces and turns the first space after the text into a line break.
    public static String compactSpaces(String input) {
        char character;
        StringBuilder compacted = new StringBuilder();
        // Input without any space is returned unchanged. Otherwise "  ab cd ef" becomes "ab\ncd
        // ef": the leading spaces are skipped and the first later space becomes '\n'. Any further
        // spaces are kept, and an all-space input gives an empty string.
        if (input.contains(" ")) {
            boolean foundText = false;
            boolean allowSpace = true;
            for (int i2 = 0; i2 < input.length(); i2++) {
                character = input.charAt(i2);
                if (character == ' ') {
                    if (foundText && allowSpace) {
                        character = '\n';
                        allowSpace = false;
                    }
                } else {
                    foundText = true;
                }
                if (foundText) {
                    compacted.append(character);
                }
            }
            return compacted.toString();
        }
        return input;
    }

    /**
     * Maps input linearly from 0..max onto 0..2^signalBits-1, without clamping or rounding. For
     * example, 2.5 with max 5 and 8 bits gives 255*0.5 = 127.5. A max of zero gives an infinite or
     * NaN result.
     */
    public static float scaleToBits(float input, float max, int signalBits) {
        double levels = Math.pow(2.0d, (double) signalBits) - 1.0d;
        return (float) ((levels * ((double) input)) / ((double) max));
    }

    /**
     * Names shorter than 16 characters are returned as they are. Longer names keep their first 15
     * characters, then '~', then their last character, so the result is always 17 characters, even
     * for a 16-character input.
     */
    public static String abbreviateName(String s) {
        StringBuilder abbreviated = new StringBuilder();
        if (s.length() < 16) {
            return s;
        }
        for (int i = 0; i < 15; i++) {
            abbreviated.append(s.charAt(i));
        }
        abbreviated.append('~');
        abbreviated.append(s.charAt(s.length() - 1));
        return abbreviated.toString();
    }

    /**
     * Equal x values give a vertical direction: UP if current y is greater, otherwise DOWN, which
     * includes two identical points. When x differs, y is ignored and the result is RIGHT or LEFT
     * by the sign of the x change.
     */
    public static Direction getDirection(Vector2 original, Vector2 current) {
        Direction direction = Direction.DI_RIGHT;
        if (original.x == current.x) {
            if (current.y > original.y) {
                return Direction.DI_UP;
            }
            return Direction.DI_DOWN;
        } else if (current.x > original.x) {
            return direction;
        } else {
            return Direction.DI_LEFT;
        }
    }

    /**
     * Uppercase hex, with only a single digit padded: 10 gives "0A", 255 gives "FF" and 300 gives
     * "12C". Negative values give eight two's-complement digits from Integer.toHexString.
     */
    public static String toHex2(int value) {
        String hexString = Integer.toHexString(value).toUpperCase();
        if (hexString.length() == 1) {
            return "0" + hexString;
        }
        return hexString;
    }

    /**
     * Pads the uppercase hex text to at least four digits, so 171 gives "00AB". Values needing
     * more digits are returned unpadded.
     */
    public static String toHex4(int i) {
        String hexString = Integer.toHexString(i).toUpperCase();
        switch (hexString.length()) {
            case 0:
                return "0000";
            case 1:
                return "000" + hexString;
            case 2:
                return "00" + hexString;
            case 3:
                return "0" + hexString;
            default:
                return hexString;
        }
    }

    /**
     * Pads to at least four uppercase hex digits in the same way as toHex4, so 15 gives "000F".
     */
    public static String toHexPadded(int value) {
        String hexString = Integer.toHexString(value).toUpperCase();
        switch (hexString.length()) {
            case 1:
                return "000" + hexString;
            case 2:
                return "00" + hexString;
            case 3:
                return "0" + hexString;
            default:
                return hexString;
        }
    }

    /**
     * Inverse of scaleToBits: maps a bit level from 0..2^signalBits-1 back onto 0..max. For
     * example, 51 with max 5 and 8 bits gives 51*5/255 = 1.0.
     */
    public static float scaleFromBits(int input, float max, int signalBits) {
        double bitLimit = Math.pow(2.0d, (double) signalBits) - 1.0d;
        // Levels above the largest value the bit width can hold are clamped, so with 4 bits an
        // input of 20 becomes 15 and returns max. Negative inputs are not clamped.
        if (((double) input) > bitLimit) {
            input = (int) bitLimit;
        }
        // input * max is computed in float before it is widened to double.
        return (float) (((double) (input * max)) / bitLimit);
    }

    /**
     * One shared parameter object is reused for every font, so its size must be set before each
     * generateFont call. Each font's texture gets linear filtering so the glyphs stay smooth when
     * scaled.
     */
    public static void loadFonts() {
        fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = 42;
        mainMegaFont = MainGame.fontDpComic.generateFont(fontParameter);
        mainMegaFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 38;
        mainTitleFont = MainGame.fontDpComic.generateFont(fontParameter);
        mainTitleFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 22;
        mainNormalFont = MainGame.fontDpComic.generateFont(fontParameter);
        mainNormalFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 20;
        mainSmallFont = MainGame.fontDpComic.generateFont(fontParameter);
        mainSmallFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 18;
        interfaceBarFont = MainGame.fontDpComic.generateFont(fontParameter);
        interfaceBarFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 22;
        interfaceBarFont2 = MainGame.fontDpComic.generateFont(fontParameter);
        interfaceBarFont2.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 30;
        registerFont = MainGame.fontDpComic.generateFont(fontParameter);
        registerFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 26;
        analogFont = MainGame.fontCalibri.generateFont(fontParameter);
        analogFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 46;
        titleFont2 = MainGame.fontDpComic.generateFont(fontParameter);
        titleFont2.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 30;
        gaugeFont = MainGame.fontDpComic.generateFont(fontParameter);
        gaugeFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 38;
        gaugeFont2 = MainGame.fontDpComic.generateFont(fontParameter);
        gaugeFont2.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        fontParameter.size = 98;
        // The seven-segment and analog fonts come from their own generators; every other font uses
        // fontDpComic.
        sevenSegmentFont = MainGame.fontDseg7.generateFont(fontParameter);
        sevenSegmentFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    /**
     * Returns touch handling to idle. It clears the down and drag flags of both pointers and the
     * first-press flags, empties the list of selected block IDs, sets the selected block type to
     * NOTHING and drops the object-selection flags.
     */
    public static void resetTouchState() {
        currentTouchState = TouchState.NOTHING;
        touchPointer0Down = false;
        touchPointer0Dragged = false;
        touchPointer1Down = false;
        touchPointer1Dragged = false;
        touchPointer0InDragging = false;
        touchPointer1InDragging = false;
        inFirstPress = false;
        firstPressSelected = false;
        firstPressCircle = false;
        selectedBlocksID.clear();
        blockTypeSelected = BlockType.NOTHING;
        currentObjectSelected = false;
        removeItSelectedObject = false;
        removePreviousSelectObject = false;
    }

    /**
     * The message state changes only while lockSelect is 0, but the trigger is always raised. With
     * a nonzero lockSelect, whatever message was set before is triggered again. showGrantedMessage
     * follows the same rule.
     */
    public static void showFailedMessage() {
        if (lockSelect == 0) {
            currentInAppMessage = InAppMessageState.FAILED_BLUE;
        }
        triggerInAppMessageCurrent = true;
    }

    /**
     * Unlike the failed and granted helpers, this one and the pending and restored helpers set the
     * message state unconditionally.
     */
    public static void showErrorMessage() {
        currentInAppMessage = InAppMessageState.ERROR;
        triggerInAppMessageCurrent = true;
    }

    public static void showPendingMessage() {
        currentInAppMessage = InAppMessageState.PENDING;
        triggerInAppMessageCurrent = true;
    }

    public static void showRestoredMessage() {
        currentInAppMessage = InAppMessageState.RESTORED;
        triggerInAppMessageCurrent = true;
    }

    public static void showGrantedMessage() {
        if (lockSelect == 0) {
            currentInAppMessage = InAppMessageState.GRANTED_BLUE;
        }
        triggerInAppMessageCurrent = true;
    }

    /**
     * Applies aoState through enableAo or disableAo and stores the same value under the
     * "aoNankinjoo" preference key. Each branch flushes so the value is persisted at once. The
     * restored message is shown unless hiddenPurchaseUpdate is set.
     */
    public static void saveAoPreference() {
        updateFromPurchaseSystem = false;
        if (aoState) {
            enableAo();
            myPreferences.putBoolean("aoNankinjoo", true);
            myPreferences.flush();
        } else {
            disableAo();
            myPreferences.putBoolean("aoNankinjoo", false);
            myPreferences.flush();
        }
        if (!hiddenPurchaseUpdate) {
            showRestoredMessage();
        }
    }

    /**
     * Only NODE matches; NODE_W and every other type return false.
     */
    public static boolean isNode(BlockType blockType) {
        switch (blockType) {
            case NODE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Width is (pins*6+2)*24 units and height is (pins*3+2)*24, so two input pins give a 336 by
     * 192 gate.
     */
    public static float getGateWidth(int pinCountIn) {
        return (float) (((pinCountIn * 3 * 2) + 2) * 24);
    }

    public static float getGateHeight(int pinCountIn) {
        return (float) (((pinCountIn * 3) + 2) * 24);
    }

    /**
     * Scales a size given against a 1080-unit reference height to V_HEIGHT. With a V_HEIGHT of
     * 720, for example, 540 becomes 360. scaleToScreenWidth uses a 1920-unit reference width in
     * the same way.
     */
    public static float scaleToScreenHeight(float level) {
        return (float) (((float) level * V_HEIGHT) / 1080.0f);
    }

    public static float scaleIntToScreenHeight(int height) {
        float rawHeight = (float) height;
        return (float) ((V_HEIGHT * rawHeight) / 1080.0f);
    }

    public static float scaleToScreenWidth(int width) {
        float rawWidth = (float) width;
        return (float) ((V_WIDTH * rawWidth) / 1920.0f);
    }

    // Rounds to the nearest 72-unit grid line measured from the grid reference point.
    public static float snapToGridX(float x, boolean centered) {
        // centered shifts the point by 24 units before snapping.
        if (centered) {
            x += 24.0f;
        }
        float difX = (x - mainRefPointGridX) / 72.0f;
        int tmpVal = (int) difX;
        // Rounds up only when the fraction exceeds 0.5. With the reference at 0, x 110 gives 1.53
        // and snaps to 144, x 100 gives 1.39 and snaps to 72, and exactly .5 snaps down. The int
        // cast truncates toward zero, so left of the reference, x -120 gives -1.67 and snaps to
        // -72, always toward the reference.
        if (difX - tmpVal > 0.5f) {
            tmpVal++;
        }
        return tmpVal * 72.0f + mainRefPointGridX;
    }

    /**
     * Same rounding as snapToGridX, applied along y against mainRefPointGridY.
     */
    public static float snapToGridY(float y, boolean centered) {
        if (centered) {
            y += 24.0f;
        }
        float difY = (y - mainRefPointGridY) / 72.0f;
        int tmpVal = (int) difY;
        if (difY - tmpVal > 0.5f) {
            tmpVal++;
        }
        return tmpVal * 72.0f + mainRefPointGridY;
    }

    /**
     * Tests the enum ordinal rather than named constants, so reordering BlockType changes the
     * answer. It is true for ordinals 5, 6, 12, 15, 19, 21, 22, 23, 52, 64 and 65.
     */
    public static boolean isPinnableType(BlockType type) {
        switch (type.ordinal()) {
            case 64:
            case 65:
                return true;
            case 5:
            case 6:
            case 52:
            case 12:
            case 15:
            case 19:
            case 21:
            case 22:
            case 23:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when either x value lies inside the inclusive range from leftLimit to rightLimit.
     */
    public static boolean isInRange(float pointX, float curDragX, float leftLimit, float rightLimit) {
        if ((curDragX <= rightLimit && curDragX >= leftLimit) || (pointX <= rightLimit && pointX >= leftLimit)) {
            return true;
        }
        return false;
    }

    /**
     * Same test after widening both limits by margin: limits 10..20 with margin 5 become 5..25, so
     * 23 passes.
     */
    public static boolean isInRangeWithMargin(float pointX, float curDragX, float leftLimit, float rightLimit, float margin) {
        rightLimit += margin;
        float leftLimit2 = leftLimit - margin;
        if (curDragX <= rightLimit && curDragX >= leftLimit2) {
            return true;
        }
        if (pointX <= rightLimit && pointX >= leftLimit2) {
            return true;
        }
        return false;
    }

    /**
     * The three panel types count as logic gates here, along with the nine gate types.
     */
    public static boolean isLogicGate(BlockType type) {
        switch (type) {
            case AND:
            case OR:
            case XOR:
            case BUFFER:
            case TRI_STATE:
            case NOT:
            case NAND:
            case NOR:
            case XNOR:
            case BUTTON_PANEL:
            case SWITCH_PANEL:
            case LIGHT_PANEL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Also ordinal-based. It is true for ordinals 2, 4, 13, 14, 16, 17, 18, 20, 24 and 66.
     */
    public static boolean isIoBlock(BlockType type) {
        switch (type.ordinal()) {
            case 66:
                return true;
            case 2:
            case 4:
            case 14:
            case 13:
            case 16:
            case 17:
            case 18:
            case 20:
            case 24:
                return true;
            default:
                return false;
        }
    }

    public static boolean isLabelLikeType(BlockType type) {
        switch (type) {
            case NODE:
            case NODE_W:
            case TEXT:
            case SUB_CIRCUIT:
            case SELECTOR:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads the shared blockTypeSelected by ordinal. Every ordinal isIoBlock accepts is rejected,
     * as are the pinnable ordinals except 5, 6 and 52, plus 1, 3, 11, 61 and 62. Any other type
     * can be placed.
     */
    public static boolean canPlaceSelectedBlock() {
        switch (blockTypeSelected.ordinal()) {
            case 11:
                return false;
            case 64:
            case 65:
            case 66:
                return false;
            case 12:
            case 15:
            case 19:
            case 21:
            case 22:
            case 23:
            case 1:
            case 3:
            case 2:
            case 4:
            case 14:
            case 13:
            case 16:
            case 17:
            case 18:
            case 20:
            case 24:
            case 61:
            case 62:
                return false;
            default:
                return true;
        }
    }
}
