package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.n0_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

import java.text.DecimalFormat;

public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    private Image alarmImage;
    private Image borderImage;
    private Array<Boolean> flagList;
    private Array<LandSpace.Connector> connections;
    private Array<Float> connectionWeights;
    private Array<Integer> digitOrder;
    private Image decImage;
    private Button bottomRightButton;
    private Image backgroundImage;
    private Button toggleButton;
    private Image backgroundImage2;
    private boolean compactLayout;
    private Image digitImage0;
    private Button leftButton;
    private Button middleButton;
    private Button rightButton;
    private TextButton.TextButtonStyle buttonStyle;
    private Image digitImage3;
    private Image digitImage4;
    private Image digitImage5;
    private Image cursorImage;
    private Image cursorGlow;
    private Image dotImage;
    private Image keyImage;
    private Image baseImage;
    private Label displayLabel;
    private NumberBase numberBase;
    private theme.ColorTheme colorTheme;
    protected n0_2 display;
    private Boolean keyPressed;
    DecimalFormat decimalFormat;
    private Vector2 anchorA;
    private Vector2 anchorB;
    private Vector2 anchorC;
    private Vector2 anchorD;
    private Vector2 anchorE;
    private boolean leverOn;
    private boolean applyPending;
    private Vector2 midLeftPos;
    private Vector2 digitPos4;
    private Vector2 hoverPos;
    private Vector2 keyAltE;
    private Vector2 firstButtonOffsetPos;
    private Vector2 buttonOffset;
    private Vector2 keyAltQ;
    private boolean dragModeA;
    private boolean dragModeB;
    private boolean dragModeC;
    private boolean dragModeE;

    class SliderWidget extends Widget {

        Vector2 floatValuePos;
        Vector2 intValuePos;
        Vector2 titlePos;
        com.badlogic.gdx.graphics.g2d.e_2 baseSprite;
        com.badlogic.gdx.graphics.g2d.e_2 trackSprite;
        com.badlogic.gdx.graphics.g2d.e_2 fillSprite;
        com.badlogic.gdx.graphics.g2d.e_2 knobSprite;
        int knobValue;
        int minPixel;
        int maxPixel;
        int anchorIndex;
        int fillHeight;
        int fillBase;
        int fillTop;
        int intValue;
        String prefix;
        float floatValue;
        float minValue;
        float maxValue;
        boolean touched;
        // true on tall screens: the raw sizes are used, otherwise every measurement is scaled
        boolean fullSize;
        float titleScale;
        float valueScale;
        int touchPointer;
        Color labelColor;
        String titleText;
        com.badlogic.gdx.graphics.g2d.b_2 titleLayout;
        String upperText;
        com.badlogic.gdx.graphics.g2d.b_2 floatValueLayout;
        String lowerText;
        com.badlogic.gdx.graphics.g2d.b_2 intValueLayout;
        com.badlogic.gdx.graphics.g2d.b_2 lowerLayout;
        com.badlogic.gdx.graphics.g2d.b_2 upperLayout;
        com.badlogic.gdx.graphics.g2d.h_2 trackRegion;
        com.badlogic.gdx.graphics.g2d.h_2 fillRegion;
        com.badlogic.gdx.graphics.g2d.h_2 knobRegion;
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

        private void setKnobPosition() {
            this.knobSprite.G(this.position.x + this.knobOffset.x, this.position.y + this.knobValue);
            this.updateTouchBounds();
        }

        private void sizeGraphics() {
            this.knobSprite.A(0.0F, 0.0F, this.knobSize.x, this.knobSize.y);
            this.trackSprite.A(0.0F, 0.0F, this.trackSize.x, this.trackSize.y);
        }

        private void applyLayout() {
            this.fullSize = true;
            // Screens shorter than 1080 scale every pixel constant through scaleIntToScreenHeight;
            // 1080 and taller use the raw atlas sizes.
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
            // fillTop depends on trackSize, so the track must be sized above before this line;
            // updateFillBar then reads both bounds.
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
            this.baseSprite.G(this.position.x, this.position.y);
            if (this.fullSize) {
                this.trackOffset.set(42.0F, 63.0F);
            } else {
                this.trackOffset.x = CircuitUtils.scaleIntToScreenHeight(42);
                this.trackOffset.y = CircuitUtils.scaleIntToScreenHeight(63);
            }

            // Must follow the trackOffset assignment, since the track and fill sprites are placed
            // from it.
            this.positionGraphics();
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

            // Needs knobOffset and knobSize set above; it also refreshes the knob hit box.
            this.setKnobPosition();
            this.boundsMin.set(this.position.x, this.position.y);
            this.boundsMax.set(this.position.x + this.baseSize.x, this.position.y + this.baseSize.y);
            // Text is centered on the base sprite's width, read after sizeBase has resized it.
            float centerX = this.baseSprite.u() * 0.5F + this.position.x;
            if (this.fullSize) {
                // Text rows stack upward from position.y: 546 for the upper range label, then +38
                // title, +36 int value, +34 float value; scaled the same way on short screens.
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

        private void updateFillBar() {
            float val = this.floatValue;
            if (val < this.minValue) {
                this.fillHeight = this.fillBase;
            } else if (val > this.maxValue) {
                this.fillHeight = this.fillTop;
            } else {
                // The fill height is measured from zero, not from fillBase, so a value halfway
                // through the range gives half of (fillTop - fillBase), which is the track height.
                // A range with maxValue equal to minValue divides by zero.
                this.fillHeight = (int) ((val - this.minValue) * (this.fillTop - this.fillBase)
                        / (this.maxValue - this.minValue));
            }

            this.fillSize.x = this.trackSize.x;
            this.fillSize.y = this.fillHeight;
            this.fillSprite.A(0.0F, 0.0F, this.fillSize.x, this.fillSize.y);
        }

        private void positionGraphics() {
            this.trackSprite.G(this.position.x + this.trackOffset.x,
                    this.position.y + this.trackOffset.y);
            this.fillSprite.G(this.position.x + this.trackOffset.x,
                    this.position.y + this.trackOffset.y);
        }

        private void computeValue() {
            // Linear map from knob pixel to value: with minPixel 42, maxPixel 471, range 0..5, a
            // knob at 256 gives (214 * 5 / 429) + 0 ≈ 2.49. A zero span (maxPixel equal to
            // minPixel) divides by zero and yields infinity or NaN.
            this.floatValue = (this.knobValue - this.minPixel)
                    * (this.maxValue - this.minValue)
                    / (this.maxPixel - this.minPixel) + this.minValue;
            // Adding 0.5 before the int cast rounds the scaled value to the nearest step instead
            // of truncating, for non-negative results.
            this.intValue = (int) (CircuitUtils.scaleToBits(this.floatValue,
                    this.maxValue, LandSpace.sliderResolution) + 0.5F);
            // The shared float is written back so syncFromSource and other readers see the dragged
            // value.
            LandSpace.sliderCurrentFloatValue = this.floatValue;
        }

        private void updateTouchBounds() {
            this.knobHitTopLeft.set(this.position.x + this.knobOffset.x,
                    this.position.y + this.knobSize.y + this.knobValue);
            this.knobHitBottomRight.set(this.position.x + this.knobOffset.x + this.knobSize.x,
                    this.position.y + this.knobValue);
        }

        private void moveKnob(int touchY) {
            // The drag y is shifted down by minPixel before clamping, so the knob sits minPixel
            // below the touch point; the clamp range is [minPixel, maxPixel], e.g. 42..471 on a
            // full-size screen.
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

        private void syncFromSource() {
            // Reads the shared values rather than recomputing, so the int shown can differ from
            // what computeValue would derive until the knob is dragged.
            this.intValue = LandSpace.sliderCurrentIntValue;
            this.floatValue = LandSpace.sliderCurrentFloatValue;
            // Only the lower bound is enforced on the stored value; anything above maxValue is
            // left as is and only the knob is pinned at maxPixel.
            if (this.floatValue < this.minValue) {
                this.floatValue = this.minValue;
            }

            // Inverse of computeValue: value back to knob pixel, clamped to [minPixel, maxPixel].
            // The first branch cannot be taken because floatValue was just raised to at least
            // minValue.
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

        public void setRange(float min, float max) {
            this.minValue = min;
            this.maxValue = max;
            // A lower bound of exactly 0 selects volt labels with the max shown; any other minimum
            // gets fixed 4-20 mA labels whatever max is.
            if (min == 0.0F) {
                this.lowerText = "0.0V";
                this.upperText = this.maxValue + "V";
            } else {
                this.lowerText = "4.0mA";
                this.upperText = "20.0mA";
            }

        }

        /**
         * Position must be set before applyLayout, which places every sprite and text row relative
         * to it.
         */
        public void moveTo(float x, float y) {
            this.position.set(x, y);
            this.applyLayout();
            this.syncFromSource();
        }

        public void clearTouch() {
            this.touchPointer = -1;
            this.touched = false;
        }

        public void loadTextures() {
            String offRegionName = new String();
            String knobRegionName = new String();
            String onRegionName = new String();
            // A color with no case leaves the region names empty; the atlas lookups below then run
            // with empty names.
            switch (LandSpace.sliderColor) {
            case GREEN:
                this.labelColor = Color.s;
                offRegionName = "sliderGreenOff";
                onRegionName = "sliderGreenOn";
                knobRegionName = "sliderKnobGreen";
                break;
            case YELLOW:
                this.labelColor = Color.x;
                offRegionName = "sliderYellowOff";
                onRegionName = "sliderYellowOn";
                knobRegionName = "sliderKnobYellow";
                break;
            case PURPLE:
                this.labelColor = Color.K;
                offRegionName = "sliderPurpleOff";
                onRegionName = "sliderPurpleOn";
                knobRegionName = "sliderKnobPurple";
                break;
            case CYAN:
                this.labelColor = Color.q;
                offRegionName = "sliderCyanOff";
                onRegionName = "sliderCyanOn";
                knobRegionName = "sliderKnobCyan";
                break;
            default:
                break;
            }

            // Region sizes 96x60 and 28x447 match knobSourceSize and trackSourceSize set in init;
            // change them together.
            this.knobRegion = new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j(knobRegionName), 0, 0,
                    96, 60);
            this.trackRegion = new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j(offRegionName), 0, 0,
                    28, 447);
            this.fillRegion = new com.badlogic.gdx.graphics
                    .g2d
                    .h_2(LandSpace.atlas.j(onRegionName),
                            0,
                            0,
                            28,
                            447);
            this.knobSprite.m(this.knobRegion);
            this.trackSprite.m(this.trackRegion);
            this.fillSprite.m(this.fillRegion);
        }

        protected void refresh() {
            titleFont2.n().J(this.titleScale);
            LandSpace.interfaceBarFont.n().J(this.valueScale);
            LandSpace.analogFont.n().J(this.valueScale);
            this.titleLayout.i(LandSpace.interfaceBarFont, this.titleText, Color.e, 0.0F, 1, false);
            this.intValueLayout.i(LandSpace.analogFont, "" + this.intValue, Color.e, 0.0F, 1, false);
            boolean flagNumber = true;

            float numericValue;
            try {
                // The value is formatted and parsed back to trim its digits. A format that
                // Float.valueOf cannot parse, for example one using a comma as decimal separator,
                // shows "---" instead.
                numericValue = Float.valueOf(decimalFormat.format(floatValue));
            } catch (NumberFormatException e) {
                numericValue = 0f;
                flagNumber = false;
            }
            if (flagNumber) {
                this.floatValueLayout.i(LandSpace.analogFont, "" + numericValue, this.labelColor, 0.0F, 1, false);
            } else {
                this.floatValueLayout.i(LandSpace.analogFont, "---", this.labelColor, 0.0F, 1, false);
            }
            this.upperLayout.i(
                titleFont2,
                this.upperText,
                Color.i,
                0.0F,
                1,
                false
            );
            this.lowerLayout.i(titleFont2, this.lowerText, Color.i, 0.0F, 1, false);
            // Updates the enclosing screen's label on every refresh, so display must be non-null
            // before the first draw.
            KeypadScreen.this.displayLabel.setText(KeypadScreen.this.display.toString());
        }

        protected void init() {
            this.touchPointer = -1;
            this.labelColor = Color.s;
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
            this.baseSprite = new com.badlogic.gdx.graphics.g2d.e_2();
            this.knobSprite = new com.badlogic.gdx.graphics.g2d.e_2();
            this.trackSprite = new com.badlogic.gdx.graphics.g2d.e_2();
            this.fillSprite = new com.badlogic.gdx.graphics.g2d.e_2();
            // Called on the track and fill sprites only, before their size and position are first
            // set.
            this.trackSprite.E();
            this.fillSprite.E();
            // Forces cyan before loadTextures, so every new slider starts with the cyan regions
            // regardless of the earlier setting.
            LandSpace.sliderColor = LandSpace.SliderColor.CYAN;
            this.loadTextures();
            this.baseSprite.m(new com.badlogic.gdx.graphics.g2d.h_2(LandSpace.atlas.j("slider"), 0, 0,
                    112, 686));
            this.baseSprite.G(0.0F, 0.0F);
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
            this.titleLayout = new com.badlogic.gdx.graphics.g2d.b_2();
            this.floatValueLayout = new com.badlogic.gdx.graphics.g2d.b_2();
            this.intValueLayout = new com.badlogic.gdx.graphics.g2d.b_2();
            this.lowerLayout = new com.badlogic.gdx.graphics.g2d.b_2();
            this.upperLayout = new com.badlogic.gdx.graphics.g2d.b_2();
            this.sizeGraphics();
            this.updateFillBar();
            this.positionGraphics();
            // This test is the reverse of applyLayout's: here short screens get the raw 42. The
            // value is overwritten when applyLayout runs at the end of init.
            if (LandSpace.V_HEIGHT < 1080) {
                this.minPixel = 42;
            } else {
                this.minPixel = (int) CircuitUtils.scaleIntToScreenHeight(42);
            }

            // Starts the knob at the bottom so the first computeValue gives minValue.
            this.knobValue = this.minPixel;
            this.computeValue();
            this.sizeBase();
            // syncFromSource runs before applyLayout, so it uses init's minPixel and a maxPixel of
            // 0; applyLayout then recomputes the pixel bounds but does not re-sync the knob.
            // moveTo runs both steps again in the right order.
            this.syncFromSource();
            this.applyLayout();
        }

        @Override
        public void draw(q0.a_2 batch, float parentAlpha) {
            // Draw order sets layering: track, then fill, then base, text, knob, and title last on
            // top.
            this.trackSprite.o(batch);
            this.fillSprite.o(batch);
            this.baseSprite.o(batch);
            this.refresh();
            titleFont2.k(batch, this.lowerLayout, this.lowerTextPos.x, this.lowerTextPos.y);
            titleFont2.k(batch, this.upperLayout, this.upperTextPos.x, this.upperTextPos.y);
            LandSpace.analogFont.k(batch, this.intValueLayout, this.intValuePos.x, this.intValuePos.y);
            LandSpace.analogFont.k(batch, this.floatValueLayout, this.floatValuePos.x, this.floatValuePos.y);
            this.knobSprite.o(batch);
            LandSpace.interfaceBarFont.k(batch, this.titleLayout, this.titlePos.x, this.titlePos.y);
            // Fonts are shared, so their scale is reset to 1 after drawing to avoid affecting
            // other widgets.
            titleFont2.n().J(1.0F);
            LandSpace.interfaceBarFont.n().J(1.0F);
            LandSpace.analogFont.n().J(1.0F);
        }

        public boolean checkTouch(int pointer, float x, float y) {
            // Returns true for any touch inside the base, even off the knob; only a hit on the
            // knob starts a drag. Bounds are strict, so edges do not count.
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

        public void onDrag(float y) {
            // Drags are ignored until checkTouch has marked the knob as touched; clearTouch ends
            // the drag.
            if (this.touched) {
                this.moveKnob((int) y);
            }
        }

        private void sizeBase() {
            this.baseSprite.A(0.0F, 0.0F, this.baseSize.x, this.baseSize.y);
        }

        public void setLabelText(String text) {
            this.titleText = text;
        }

        public void updateLabels() {
            this.syncFromSource();
        }
    }

    enum NumberBase {
        ADC,
        DEC,
        HEX,
        OCT
    }

    enum KeyId {
        IDLE,

        BTN1, BTN2, BTN3, BTN4, BTN5, BTN6, BTN7, BTN8, BTN9, BTN0, BTNPOINT,
        BTNA, BTNB, BTNC, BTND, BTNE, BTNF,

        BTNBACK, BTNENTER
    }

}
