package app.editor;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

/**
 * Screen that sizes and places the keypad editor's frames, tables, buttons and images, and keeps
 * each item's on-screen and off-screen positions in Vector2 fields.
 */
public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {
    private Image background, backgroundImage, backgroundImage2;
    private Image dragHandleB, bottomIcon;
    private Button buttonL, buttonLowest;
    private Image dragHandleE;
    private Image dragHandleH, keyImageT, keyImageS;
    private Image dragPanelD, dragPanelE, gridIconZ, gridIconX, cursorImage;

    private Image borderImage;
    private Button buttonMiddle;
    private Table topTable;
    private ScrollPane leftScrollPane;
    private Table bottomTable;
    private Button bottomRightButton;
    private ScrollPane bottomScroll;
    private Button buttonJ1;
    private Button toggleButton;
    private Label displayLabel, labelBottom;
    private Image alarmImage, digitImage2;
    private boolean compactLayout, dirty;
    private float dragOffset, fontScale;
    private Image digitImage3, digitImage4, digitImage5, digitImage6, digitImage7;
    private Array<TextButton> outputButtons;
    private Array<Boolean> outputFlags;

    private Vector2 startPosW0;
    private Vector2 posB1;
    private Vector2 topTablePos;
    private Vector2 backgroundPos;
    private Vector2 panelPosV;
    private Vector2 panelPosW;
    private Vector2 panelPosX;
    private Vector2 hiddenPosE;
    private Vector2 digitPos4;
    private Vector2 posA2;
    private Vector2 noteRowPos;
    private Vector2 digitPos6;
    private Vector2 firstButtonPos;
    private Vector2 sidebarPos;
    private Vector2 secondButtonPos;
    private Vector2 hiddenBorderPos;
    private Vector2 panelPosY;
    private Vector2 bottomInnerEndPos;
    private Vector2 outputTarget;

    private Vector2 connectionPosition;
    private Vector2 digitPos2;
    private Vector2 bottomInnerPos;
    private Vector2 bottomTablePos;
    private Vector2 hiddenPosD;
    private Vector2 mainRowPos;
    private Vector2 midLeftPos;
    private Vector2 firstButtonOffsetPos;
    private Vector2 secondButtonOffsetPos;
    private Vector2 hiddenPosC;
    private Vector2 animateBack;
    private Vector2 keyPosH, keyPosI;
    private Vector2 keyPosL, keyPosM, rowOriginAlt;
    private Vector2 keyPosN, keyPosO;
    private Vector2 iconRowPos, iconRowAnchorPos;
    private Vector2 footerPos, iconGridAnchorPos;
    private Vector2 gridRowPos, gridRowAnchorPos;
    private Vector2 gridRowTwoPos, gridRowTwoAnchorPos;
    private Vector2 gridRowThreePos, gridRowThreeAnchorPos;

    /**
     * Only buttons whose matching entry in outputFlags is true get the current fontScale.
     * outputFlags must hold at least as many entries as outputButtons, or get(i) fails.
     */
    private void applyFontScale() {
        if (outputButtons.size > 0) {
            for (int i = 0; i < outputButtons.size; i++) {
                if (outputFlags.get(i)) {
                    outputButtons.get(i).getLabel().setFontScale(fontScale);
                }
            }
        }
    }

    /**
     * Every size and offset is used as is when V_HEIGHT is at least 1080, and otherwise passed
     * through CircuitUtils scaling. Several items get two stored positions: one on screen and one
     * with x below zero or beyond V_WIDTH, which is off screen.
     */
    private void layoutComponents() {
        float bgWidth, bgHeight;
        float tableWidth, tableHeight;
        float buttonSize;
        float posX, posY;
        float offsetX, offsetY;

        // true keeps the unscaled sizes, for screens at least 1080 high
        compactLayout = true;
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
        dragHandleB.setSize(bgWidth, bgHeight);

        if (compactLayout) {
            tableWidth = 698;
            tableHeight = 165;
        } else {
            tableWidth = CircuitUtils.scaleIntToScreenHeight(698);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(170);
        }
        topTable.setSize(tableWidth, tableHeight);
        bottomTable.setSize(tableWidth, tableHeight);

        if (compactLayout) {
            // The scroll track and knob regions are 40 wide and 60 high. When scaled, the height
            // is cast to int, which drops any fraction.
            leftScrollPane.getStyle().hScroll = new n_2(new h_2(atlas.j("ioScroll"), 0, 0, 40, 60));
            leftScrollPane.getStyle().hScrollKnob = new n_2(new h_2(atlas.j("ioScrollKnob"), 0, 0, 40, 60));
            bottomScroll.getStyle().hScroll = new n_2(new h_2(atlas.j("ioScroll"), 0, 0, 40, 60));
            bottomScroll.getStyle().hScrollKnob = new n_2(new h_2(atlas.j("ioScrollKnob"), 0, 0, 40, 60));
        } else {
            leftScrollPane.getStyle().hScroll = new n_2(new h_2(atlas.j("ioScroll"), 0, 0, 40, (int) CircuitUtils.scaleIntToScreenHeight(60)));
            leftScrollPane.getStyle().hScrollKnob = new n_2(new h_2(atlas.j("ioScrollKnob"), 0, 0, 40, (int) CircuitUtils.scaleIntToScreenHeight(60)));
            bottomScroll.getStyle().hScroll = new n_2(new h_2(atlas.j("ioScroll"), 0, 0, 40, (int) CircuitUtils.scaleIntToScreenHeight(60)));
            bottomScroll.getStyle().hScrollKnob = new n_2(new h_2(atlas.j("ioScrollKnob"), 0, 0, 40, (int) CircuitUtils.scaleIntToScreenHeight(60)));
        }

        if (compactLayout) {
            posX = 18;
            posY = 60;
        } else {
            posX = CircuitUtils.scaleIntToScreenHeight(18);
            posY = CircuitUtils.scaleIntToScreenHeight(60);
        }
        // startPosW0 and posB1 record the same corner that dragHandleB is moved to.
        startPosW0.set(posX, posY);
        dragHandleB.setPosition(posX, posY);
        posB1.set(posX, posY);

        if (compactLayout) {
            offsetX = posX + 2;
            offsetY = posY + 2;
        } else {
            offsetX = posX + CircuitUtils.scaleIntToScreenHeight(2);
            offsetY = posY + CircuitUtils.scaleIntToScreenHeight(2);
        }
        // Tables sit inset by 2 from their frame's lower-left corner.
        topTable.setPosition(offsetX, offsetY);
        topTablePos.set(offsetX, offsetY);
        // Start the side column at the table's right edge and its vertical middle. Unscaled: x =
        // 20 + 698 = 718, y = 62 + 165 * 0.5 = 144.5.
        posX = offsetX + tableWidth;
        posY = offsetY + (tableHeight * 0.5f);

        if (compactLayout) {
            buttonSize = 85;
            tableHeight = 85;
        } else {
            buttonSize = CircuitUtils.scaleIntToScreenHeight(85);
            tableHeight = CircuitUtils.scaleIntToScreenHeight(85);
        }
        dragHandleE.setSize(buttonSize, tableHeight);
        dragHandleE.setPosition(posX, posY);
        hiddenPosE.set(posX, posY);
        buttonMiddle.setSize(buttonSize, tableHeight);
        // The middle button sits right under dragHandleE, with its top at the table's mid-height.
        // Unscaled: 144.5 - 85 = 59.5.
        posY = posY - tableHeight;
        buttonMiddle.setPosition(posX, posY);
        noteRowPos.set(posX, posY);
        bottomRightButton.setSize(buttonSize, tableHeight);

        float handleW = dragHandleB.getWidth();
        dragHandleB.getHeight();
        // Right-align the second frame. Unscaled: x = V_WIDTH - 787 - 36 - 124, leaving room for
        // the 124-wide side image plus margins.
        posX = V_WIDTH - handleW;
        posY = startPosW0.y;
        if (compactLayout) {
            posX = posX - 36 - 124;
        } else {
            posX = posX - CircuitUtils.scaleIntToScreenHeight(36) - CircuitUtils.scaleIntToScreenHeight(124);
        }
        sidebarPos.set(posX, posY);
        background.setPosition(posX, posY);
        backgroundPos.set(posX, posY);

        if (compactLayout) {
            offsetX = posX + 2;
            offsetY = posY + 2;
        } else {
            offsetX = posX + CircuitUtils.scaleIntToScreenHeight(2);
            offsetY = posY + CircuitUtils.scaleIntToScreenHeight(2);
        }
        bottomTable.setPosition(offsetX, offsetY);
        bottomTablePos.set(offsetX, offsetY);
        // Width and height are read back from bottomTable, so this must follow its setSize call
        // above.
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
        buttonL.setSize(buttonSize, tableHeight);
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
        digitImage7.setSize(buttonSize, tableHeight);
        posY = posY - tableHeight;
        buttonL.setPosition(posX, posY);
        digitPos6.set(posX, posY);

        // x = -(frame width + 2) places the whole frame left of the screen with a 2-unit gap.
        // These points are stored only, and the frame itself is not moved.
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
        // Points for the hidden left frame mirror the visible ones: table edge, mid-height, and
        // one button height lower.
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

        // The width and height variables are passed swapped to setSize below, so both buttons come
        // out 130 wide and 58 high. In the unscaled case the second button sits at y = 300 + 58 +
        // 24 = 382.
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
        buttonJ1.setPosition(posX, offsetY);
        buttonJ1.setSize(tableHeight, tableWidth);
        posY = offsetY + tableWidth;
        if (compactLayout) {
            posY = posY + 24;
        } else {
            posY = posY + CircuitUtils.scaleIntToScreenHeight(24);
        }
        secondButtonPos.set(posX, posY);
        toggleButton.setPosition(posX, posY);
        toggleButton.setSize(tableHeight, tableWidth);
        if (compactLayout) {
        } else {
            CircuitUtils.scaleIntToScreenHeight(24);
        }

        // Both buttons are moved off the left edge by their width plus 2, keeping their y. The
        // visible spots stay in firstButtonPos and secondButtonPos, and the off-screen ones go to
        // the Offset fields.
        posX = -(tableHeight + 2);
        posY = firstButtonPos.y;
        firstButtonOffsetPos.set(posX, posY);
        buttonJ1.setPosition(posX, posY);
        posY = secondButtonPos.y;
        secondButtonOffsetPos.set(posX, posY);
        toggleButton.setPosition(posX, posY);
        if (compactLayout) {
            bgHeight = 124;
            tableWidth = 802;
        } else {
            bgHeight = CircuitUtils.scaleIntToScreenHeight(124);
            tableWidth = CircuitUtils.scaleIntToScreenHeight(802);
        }
        // This image is 124 wide and 802 tall, because the height and width variables are passed
        // in that order.
        backgroundImage.setSize(bgHeight, tableWidth);

        // panelPosV is right-aligned with an 18 margin. panelPosW starts 18 past the right edge,
        // so it is off screen.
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
        // dragOffset builds up as 8 + bottomRightButton height + 8. That is 101 unscaled, since
        // the button was sized 85 above.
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

        bottomInnerEndPos.set(offsetX, offsetY);
        posA2.set(panelPosW.x, offsetY);
        // fontScale is stored here and applied to the output buttons by applyFontScale at the end.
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

        // This is the horizontal space left after both side images, less a 36 margin. keyPosH is
        // the visible x, and keyPosI (V_WIDTH + 18) is off screen. The image is first placed at
        // the off-screen x.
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

        backgroundImage2.setPosition(buttonSize, offsetY);
        keyPosH.set(panelWidth, offsetY);
        keyPosI.set(buttonSize, offsetY);

        if (compactLayout) {
            posY = 12;
        } else {
            posY = CircuitUtils.scaleIntToScreenHeight(12);
        }
        // The inner image is inset 12 in both x and y from its backing image, in the visible and
        // off-screen positions alike.
        posX = panelWidth + posY;
        offsetY = offsetY + posY;
        buttonSize = buttonSize + posY;

        dragHandleH.setPosition(buttonSize, offsetY);
        outputTarget.set(posX, offsetY);
        rowOriginAlt.set(buttonSize, offsetY);

        // The label sits 120 below the inner image's top and 80 in from its left edge.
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

        // labelBottom is centred horizontally over dragHandleH and placed 4 above its top edge.
        // Unscaled x offset: 465 * 0.5 - 460 * 0.5 = 2.5.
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

        // The icon rows stack upward from 32 above the backing image's bottom. Each row is one
        // buttonLowest height above the last, plus gaps of 29, 27, 27 and 28.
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

        // All rows step by buttonLowest's height, which is the shared 85 button size set earlier.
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

        // Order matters here. The panels are rebuilt before applyFontScale runs, so the rebuilt
        // output buttons pick up the fontScale computed earlier in this method.
        layoutKeys();
        if (compactLayout) {
            registerFont.n().J(1f);
        } else {
            registerFont.n().J(CircuitUtils.scaleIntToScreenHeight(1));
        }
        rebuildOutputPanel();
        rebuildInputPanel();

        applyFontScale();
        // When dirty is set, the slider and numpad state are refreshed. Otherwise a plain relayout
        // runs.
        if (dirty) {
            refreshSliderState();
            refreshNumpadLayout();
        } else {
            relayout();
        }
    }

}
