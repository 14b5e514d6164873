package app.editor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;

public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    /* Layout */
    private Image cancelImage,
            sidePanelImage,
            bottomPanelImage,
            addBlocksBackgroundImage,
            titleImage,
            listPanelImage,
            addBlocksImage;

    private Label statusLabel2;

    private Button lowerRightButton,
            cornerButton,
            cornerOverlayButton,
            cornerSideButton,
            topBarLeftButton,
            bottomButton,
            sideFirstButton,
            sideSecondButton,
            sideThirdButton,
            sideFourthButton,
            sideFifthButton,
            editGroupMiddleButton,
            editGroupLeftButton,
            cutButton,
            panelFirstButton,
            panelSecondButton,
            panelThirdButton,
            panelFourthButton,
            firstPaletteTab,
            secondPaletteTab,
            thirdPaletteTab,
            fourthPaletteTab,
            fifthPaletteTab,
            sixthPaletteTab,
            listWideFirstButton,
            listWideSecondButton,
            listWideThirdButton,
            listWideFourthButton,
            listWideFifthButton,
            listWideSixthButton,
            listSquareFirstButton,
            listSquareSecondButton,
            listSquareThirdButton,
            listSquareFourthButton;

    private Table addBarTable,
            footerRightTable;

    private grid.GridActor gridActor = null;


    /* Positions: each "shown" position has a matching "hidden" one off screen */
    private Vector2 sidePanelShownPos,
            sidePanelHiddenPos,
            sideFirstShownPos,
            sideFirstHiddenPos,
            sideSecondShownPos,
            sideSecondHiddenPos,
            sideThirdShownPos,
            sideThirdHiddenPos,
            sideFourthShownPos,
            sideFourthHiddenPos,
            sideFifthShownPos,
            sideFifthHiddenPos,
            lowerRightPos,
            lowerRightAltPos,
            addBlocksShownPos,
            addBlocksHiddenPos,
            firstTabShownPos,
            firstTabHiddenPos,
            secondTabShownPos,
            secondTabHiddenPos,
            thirdTabShownPos,
            thirdTabHiddenPos,
            fourthTabShownPos,
            fourthTabHiddenPos,
            fifthTabShownPos,
            fifthTabHiddenPos,
            sixthTabShownPos,
            sixthTabHiddenPos,
            titleShownPos,
            titleHiddenPos,
            titleContentShownPos,
            titleContentHiddenPos,
            footerRightShownPos,
            footerRightHiddenPos,
            bottomPanelShownPos,
            bottomPanelHiddenPos,
            panelFirstShownPos,
            panelFirstHiddenPos,
            panelSecondShownPos,
            panelSecondHiddenPos,
            panelThirdShownPos,
            panelThirdHiddenPos,
            panelFourthShownPos,
            panelFourthHiddenPos,
            listPanelShownPos,
            listPanelHiddenPos,
            firstRowShownPos,
            firstRowHiddenPos,
            secondRowShownPos,
            secondRowHiddenPos,
            secondRowRightShownPos,
            secondRowRightHiddenPos,
            thirdRowShownPos,
            thirdRowHiddenPos,
            fourthRowShownPos,
            fourthRowHiddenPos,
            fifthRowShownPos,
            fifthRowHiddenPos,
            sixthRowRightShownPos,
            sixthRowRightHiddenPos,
            sixthRowShownPos,
            sixthRowHiddenPos,
            seventhRowShownPos,
            seventhRowHiddenPos,
            eighthRowShownPos,
            eighthRowHiddenPos,
            cornerOverlayPos,
            cornerOverlayHiddenPos;

    // true on screens at least 1080 high: sizes are then used as given instead of being scaled
    private boolean compactLayout;
    /**
     * Lays out every widget for the current virtual screen size and records the on-screen and
     * off-screen positions that the panels and buttons move between. It must run after all the
     * widgets and Vector2 fields exist, because it calls setSize and set on them directly.
     */
    private void layoutWidgets() {
        // Only a virtual height of at least 1080 keeps the literal pixel sizes. Anything shorter
        // scales each size by screen height, so for example 100 becomes
        // scaleIntToScreenHeight(100).
        compactLayout = true;
        if (LandSpace.V_HEIGHT < 1080) compactLayout = false;
        float width, height;
        float offsetX,offsetY;
        float offsetX2, offsetY2;

        width = compactLayout? 702:CircuitUtils.scaleIntToScreenHeight(702);
        height = compactLayout? 230:CircuitUtils.scaleIntToScreenHeight(230);
        cancelImage.setSize(width,height);
        offsetX = width + CircuitUtils.scaleToScreenWidth(18);
        offsetY = height + CircuitUtils.scaleIntToScreenHeight(18);
        // Anchors the cancel image to the top-right corner with an 18-unit margin on each side.
        // For example, with a 1920x1080 virtual screen the compact layout gives x = 1920 - (702 +
        // 18) = 1200 if scaleToScreenWidth(18) returns 18.
        float startX = LandSpace.V_WIDTH - offsetX;
        float startY = LandSpace.V_HEIGHT - offsetY;
        cancelImage.setPosition(startX, startY);
        // The top edge of the cancel image is published as a shared y limit for other LandSpace
        // code. The cancel image must keep being placed first so that this value reflects its
        // final position.
        LandSpace.yLimitPoint = startY;

        width = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        cornerButton.setSize(width, height);
        // The extra 12 is added unscaled in both layouts, so on small screens the corner button
        // sits relatively further in from the edge than the cancel image does.
        offsetX = width + (CircuitUtils.scaleToScreenWidth(18)+12f);
        offsetY = height + (CircuitUtils.scaleIntToScreenHeight(18)+12f);
        startX = LandSpace.V_WIDTH - offsetX;
        startY = LandSpace.V_HEIGHT - offsetY;
        cornerButton.setPosition(startX, startY);

        // The top bar is built leftward from the corner button. Each step subtracts one button
        // width and then a gap of 12 or 24, so the buttons keep their order from right to left:
        // side, cut, middle, left, topBarLeft.
        offsetX2 = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        startX = startX - offsetX2;
        float baseY = startY;
        startX = compactLayout? startX-12f:startX-CircuitUtils.scaleIntToScreenHeight(12);
        cornerSideButton.setSize(offsetX2,offsetX2);
        cornerSideButton.setPosition(startX,startY);
        startX = startX - offsetX2;
        startX = compactLayout? startX-24f:startX-CircuitUtils.scaleIntToScreenHeight(24);
        cutButton.setSize(offsetX2,offsetX2);
        cutButton.setPosition(startX,startY);
        startX = startX -offsetX2;
        startX = compactLayout? startX-12f:startX-CircuitUtils.scaleIntToScreenHeight(12);
        editGroupMiddleButton.setSize(offsetX2,offsetX2);
        editGroupMiddleButton.setPosition(startX,startY);
        startX = startX -offsetX2;
        startX = compactLayout? startX-12f:startX-CircuitUtils.scaleIntToScreenHeight(12);
        editGroupLeftButton.setSize(offsetX2,offsetX2);
        editGroupLeftButton.setPosition(startX,startY);
        startX = startX -offsetX2;
        startX = compactLayout? startX-24f:startX-CircuitUtils.scaleIntToScreenHeight(24);
        topBarLeftButton.setSize(offsetX2,offsetX2);
        topBarLeftButton.setPosition(startX,startY);

        // The bottom button sits one button height plus a 12 gap below the top row, at the same
        // right inset as the corner button.
        offsetY = compactLayout? baseY -100:baseY-CircuitUtils.scaleIntToScreenHeight(100);
        offsetX2 = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        bottomButton.setSize(offsetX2, offsetX2);
        offsetX = offsetX2 + (CircuitUtils.scaleToScreenWidth(18)+12f);
        offsetY = compactLayout? offsetY-12:offsetY-CircuitUtils.scaleIntToScreenHeight(12);
        startX = LandSpace.V_WIDTH - offsetX;
        startY = offsetY;
        bottomButton.setPosition(startX,startY);
        baseY = startY;

        offsetX2 = compactLayout? 124:CircuitUtils.scaleIntToScreenHeight(124);
        offsetY2 = compactLayout? 584:CircuitUtils.scaleIntToScreenHeight(584);
        sidePanelImage.setSize(offsetX2, offsetY2);
        offsetX = offsetX2 + CircuitUtils.scaleToScreenWidth(18);
        // The side panel hangs below the bottom button. Its y is the bottom button's y minus the
        // panel height minus a 15 gap, so the side panel depends on bottomButton having been
        // placed first.
        offsetY = compactLayout? offsetY-offsetY2-15:offsetY-offsetY2-CircuitUtils.scaleIntToScreenHeight(15);
        startX = LandSpace.V_WIDTH - offsetX;
        startY = offsetY;
        sidePanelShownPos.set(startX,startY);
        // The hidden positions for the side panel and its buttons keep the same y and push x just
        // past the right edge, so hiding only slides each widget horizontally.
        offsetX = LandSpace.V_WIDTH + CircuitUtils.scaleToScreenWidth(18);
        sidePanelHiddenPos.set(offsetX,startY);

        width = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        offsetX = compactLayout? CircuitUtils.scaleToScreenWidth(18)+width+12:CircuitUtils.scaleToScreenWidth(18)+width+CircuitUtils.scaleIntToScreenHeight(12);
        offsetY = compactLayout? 21+height:CircuitUtils.scaleIntToScreenHeight(21)+height;
        // baseY is the running cursor down the side column. Each later button's y is the previous
        // one's minus its height plus a gap of 12 or 24.
        baseY = baseY - offsetY;
        startX = LandSpace.V_WIDTH - offsetX;
        sideFirstButton.setSize(width, height);
        sideFirstShownPos.set(startX, baseY);
        offsetX = LandSpace.V_WIDTH +CircuitUtils.scaleToScreenWidth(18)+12;
        sideFirstHiddenPos.set(offsetX, baseY);
        offsetY = baseY - (compactLayout? height+24:CircuitUtils.scaleIntToScreenHeight(24)+height);
        sideSecondButton.setSize(width, height);
        sideSecondShownPos.set(startX, offsetY);
        sideSecondHiddenPos.set(offsetX,offsetY);
        baseY = offsetY;
        offsetY = baseY - (compactLayout? height+12:CircuitUtils.scaleIntToScreenHeight(12)+height);
        sideThirdButton.setSize(width, height);
        sideThirdShownPos.set(startX, offsetY);
        sideThirdHiddenPos.set(offsetX, offsetY);
        baseY = offsetY;
        offsetY = baseY - (compactLayout? height+12:CircuitUtils.scaleIntToScreenHeight(12)+height);
        sideFourthButton.setSize(width, height);
        sideFourthShownPos.set(startX, offsetY);
        sideFourthHiddenPos.set(offsetX, offsetY);
        baseY = offsetY;
        offsetY = baseY - (compactLayout? height+24:CircuitUtils.scaleIntToScreenHeight(24)+height);
        sideFifthButton.setSize(width, height);
        sideFifthShownPos.set(startX, offsetY);
        sideFifthHiddenPos.set(offsetX, offsetY);
        // This offset uses an unscaled 12 even when compactLayout is false, unlike the side
        // buttons above.
        offsetX = CircuitUtils.scaleToScreenWidth(18)+width+12;
        startX = LandSpace.V_WIDTH - offsetX;
        startY = compactLayout? 18f:CircuitUtils.scaleIntToScreenHeight(18);
        lowerRightButton.setSize(width, height);
        lowerRightPos.set(startX, startY);
        // The alternate lower-right position is one add-blocks panel width (248) to the left,
        // which clears the panel when it is shown.
        startX = compactLayout? startX-248:startX-CircuitUtils.scaleIntToScreenHeight(248);
        lowerRightAltPos.set(startX,startY);

        width = compactLayout? 140:CircuitUtils.scaleIntToScreenHeight(140);
        height = compactLayout? 376:CircuitUtils.scaleIntToScreenHeight(376);
        titleImage.setSize(width, height);

        width = compactLayout? 248:CircuitUtils.scaleIntToScreenHeight(248);
        height = compactLayout? 802:CircuitUtils.scaleIntToScreenHeight(802);
        addBlocksBackgroundImage.setSize(width, height);
        startX = compactLayout ? LandSpace.V_WIDTH-width-18: LandSpace.V_WIDTH - width-CircuitUtils.scaleToScreenWidth(18);
        startY =  compactLayout ? 18f:CircuitUtils.scaleIntToScreenHeight(18);
        addBlocksShownPos.set(startX, startY);
        offsetX = LandSpace.V_WIDTH+CircuitUtils.scaleToScreenWidth(18);
        offsetY = startY;
        addBlocksHiddenPos.set(offsetX,offsetY);

        // The palette tabs reuse the width of topBarLeftButton, so that button must be sized
        // before this point. The tabs stack upward from 15 above the add-blocks panel, each tmpW
        // plus 35 higher than the last.
        float tmpW = topBarLeftButton.getWidth();
        startX = compactLayout ? LandSpace.V_WIDTH-tmpW-30: LandSpace.V_WIDTH-tmpW-CircuitUtils.scaleToScreenWidth(30);
        startY = compactLayout? startY+15:startY+CircuitUtils.scaleIntToScreenHeight(15);
        firstPaletteTab.setSize(tmpW, tmpW);
        firstTabShownPos.set(startX, startY);
        // The hidden tab x sits a full background width past the right edge, so tabs stay off
        // screen even while the background is sliding out.
        offsetX = compactLayout?LandSpace.V_WIDTH+addBlocksBackgroundImage.getWidth()+12: LandSpace.V_WIDTH+addBlocksBackgroundImage.getWidth()+CircuitUtils.scaleToScreenWidth(12);
        firstTabHiddenPos.set(offsetX, startY);
        startY = compactLayout? startY+tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        secondPaletteTab.setSize(tmpW, tmpW);
        secondTabShownPos.set(startX, startY);
        secondTabHiddenPos.set(offsetX, startY);

        startY = compactLayout? startY + tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        thirdPaletteTab.setSize(tmpW, tmpW);
        thirdTabShownPos.set(startX, startY);
        thirdTabHiddenPos.set(offsetX, startY);
        startY = compactLayout? startY + tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        fourthPaletteTab.setSize(tmpW, tmpW);
        fourthTabShownPos.set(startX, startY);
        fourthTabHiddenPos.set(offsetX, startY);

        startY = compactLayout? startY + tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        fifthPaletteTab.setSize(tmpW, tmpW);
        fifthTabShownPos.set(startX, startY);
        fifthTabHiddenPos.set(offsetX, startY);

        startY = compactLayout? startY + tmpW+35:startY+tmpW+CircuitUtils.scaleIntToScreenHeight(35);
        sixthPaletteTab.setSize(tmpW, tmpW);
        sixthTabShownPos.set(startX, startY);
        sixthTabHiddenPos.set(offsetX, startY);


        gridActor.relayout();


        // The status label is centred horizontally using its current width. This only holds if the
        // label text is set before layout runs.
        float labelX = LandSpace.HALF_WIDTH - statusLabel2.getWidth() * .5f;
        float labelY = - 2;
        statusLabel2.setPosition(labelX, labelY);


        addBlocksImage.setSize(LandSpace.V_WIDTH, LandSpace.V_HEIGHT);
        // The title is placed flush to the left of the add-blocks panel and aligned with its top
        // edge. Its hidden x is the panel's shown x, so it tucks behind the panel when hidden.
        titleShownPos.set(addBlocksShownPos.x-titleImage.getWidth(),
                addBlocksShownPos.y+addBlocksBackgroundImage.getHeight()
                        - titleImage.getHeight());
        titleHiddenPos.set(addBlocksShownPos.x, titleShownPos.y);
        titleImage.setPosition(addBlocksHiddenPos.x, addBlocksHiddenPos.y);
        titleContentShownPos.set(titleShownPos.x + 10, titleShownPos.y + 15);
        titleContentHiddenPos.set(titleHiddenPos.x + 10, titleShownPos.y + 15);
        // footerRightTable is moved to footerRightHiddenPos before that vector is assigned further
        // down. This call therefore uses whatever value the vector held before this run.
        footerRightTable.setPosition(footerRightHiddenPos.x, footerRightHiddenPos.y);
        width = compactLayout? 460:CircuitUtils.scaleIntToScreenHeight(460);
        height = compactLayout? 124:CircuitUtils.scaleIntToScreenHeight(124);
        bottomPanelImage.setSize(width,height);
        // The bottom panel sits left of topBarLeftButton with a 15 gap. Its hidden y lies above
        // the top edge, so it slides vertically.
        startX = topBarLeftButton.getX()-width;
        startX = compactLayout? startX-15:startX-CircuitUtils.scaleIntToScreenHeight(15);
        offsetY = height+CircuitUtils.scaleIntToScreenHeight(18);
        startY = LandSpace.V_HEIGHT-offsetY;
        bottomPanelShownPos.set(startX, startY);
        startY = LandSpace.V_HEIGHT+CircuitUtils.scaleIntToScreenHeight(18);
        bottomPanelHiddenPos.set(startX, startY);
        tmpW = topBarLeftButton.getWidth();
        startX = compactLayout?startX+6:startX+CircuitUtils.scaleIntToScreenHeight(6);
        // The panel buttons share the top-bar row's y when shown and move off the top edge when
        // hidden. Each one is offset rightward by tmpW plus a gap of 12 or 24.
        startY = topBarLeftButton.getY();
        panelFirstButton.setSize(tmpW, tmpW);
        panelFirstShownPos.set(startX, startY);
        startY = LandSpace.V_HEIGHT + CircuitUtils.scaleIntToScreenHeight(18);
        panelFirstHiddenPos.set(startX, startY);
        startX = startX + tmpW;
        startX = compactLayout?startX+12:startX+CircuitUtils.scaleIntToScreenHeight(12);
        panelSecondButton.setSize(tmpW, tmpW);
        panelSecondShownPos.set(startX, topBarLeftButton.getY());
        panelSecondHiddenPos.set(startX, panelFirstHiddenPos.y);
        startX = compactLayout?startX+tmpW+24:startX+tmpW+CircuitUtils.scaleIntToScreenHeight(24);
        panelThirdButton.setSize(tmpW, tmpW);
        panelThirdShownPos.set(startX, topBarLeftButton.getY());
        panelThirdHiddenPos.set(startX, panelSecondHiddenPos.y);
        startX = startX + tmpW;
        startX = compactLayout?startX+12:startX+CircuitUtils.scaleIntToScreenHeight(12);
        panelFourthButton.setSize(tmpW, tmpW);
        panelFourthShownPos.set(startX, topBarLeftButton.getY());
        panelFourthHiddenPos.set(startX, panelSecondHiddenPos.y);
        width = compactLayout? 120:CircuitUtils.scaleIntToScreenHeight(120);
        height = compactLayout? 772:CircuitUtils.scaleIntToScreenHeight(772);
        addBarTable.setSize(width, height);
        width = compactLayout? 120:CircuitUtils.scaleIntToScreenHeight(120);
        height = compactLayout? 346:CircuitUtils.scaleIntToScreenHeight(346);
        footerRightTable.setSize(width,height);

        // The footer table sits 10 in and 16 up from the add-blocks panel's corner. Its hidden x
        // follows the panel's hidden x with the same inset.
        startX = addBlocksShownPos.x;
        startY = addBlocksShownPos.y;
        startY = compactLayout? startY+16:startY+CircuitUtils.scaleIntToScreenHeight(16);
        offsetX = addBlocksHiddenPos.x;
        offsetY = startY;
        startX = compactLayout?startX+10:startX+CircuitUtils.scaleIntToScreenHeight(10);
        offsetX = compactLayout?offsetX+10:offsetX+CircuitUtils.scaleIntToScreenHeight(10);
        footerRightShownPos.set(startX,startY);
        footerRightHiddenPos.set(offsetX,offsetY);

        width = compactLayout? 248:CircuitUtils.scaleIntToScreenHeight(248);
        height = compactLayout? 914:CircuitUtils.scaleIntToScreenHeight(914);
        listPanelImage.setSize(width, height);
        startX = addBlocksShownPos.x;
        // The list panel hangs 12 below cornerButton. That relies on the corner button having been
        // positioned earlier in this method.
        startY = cornerButton.getY();
        startY = startY - height;
        startY = compactLayout? startY-12:startY-CircuitUtils.scaleIntToScreenHeight(12);
        listPanelShownPos.set(startX,startY);
        startX = LandSpace.V_WIDTH;
        startX = compactLayout? startX+18:startX+CircuitUtils.scaleToScreenWidth(18);
        listPanelHiddenPos.set(startX, startY);

        width = compactLayout? 218:CircuitUtils.scaleIntToScreenHeight(218);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        listWideFirstButton.setSize(width, height);
        startX = compactLayout? listPanelShownPos.x+15: listPanelShownPos.x+CircuitUtils.scaleToScreenWidth(15);
        offsetX = compactLayout? listPanelHiddenPos.x+15: listPanelHiddenPos.x+CircuitUtils.scaleToScreenWidth(15);
        startY = compactLayout?listPanelShownPos.y+15:listPanelShownPos.y+CircuitUtils.scaleIntToScreenHeight(15);
        // offsetX2 and offsetY2 are reused here as the shown and hidden x for the right-hand
        // column, at 133 from the list panel's left edge. offsetY2 holds an x value despite its
        // name.
        offsetX2 = compactLayout? listPanelShownPos.x+133: listPanelShownPos.x+CircuitUtils.scaleIntToScreenHeight(133);
        offsetY2 = compactLayout? listPanelHiddenPos.x+133: listPanelHiddenPos.x+CircuitUtils.scaleToScreenWidth(133);
        firstRowShownPos.set(startX, startY);
        firstRowHiddenPos.set(offsetX, startY);

        width = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        listSquareFirstButton.setSize(width, height);
        // The list rows stack upward from 15 above the list panel's bottom. Each row is one height
        // (100) plus 12 above the previous row, so the row y values are 15, 127, 239 and so on in
        // the compact layout.
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        secondRowShownPos.set(startX, startY);
        secondRowHiddenPos.set(offsetX, startY);

        secondRowRightShownPos.set(offsetX2, startY);
        secondRowRightHiddenPos.set(offsetY2,startY);
        listSquareSecondButton.setSize(width, height);
        listSquareThirdButton.setSize(width,height);
        width = compactLayout? 218:CircuitUtils.scaleIntToScreenHeight(218);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        listWideSecondButton.setSize(width, height);
        listWideThirdButton.setSize(width,height);
        width = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        listSquareFourthButton.setSize(width,height);
        width = compactLayout? 218:CircuitUtils.scaleIntToScreenHeight(218);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        listWideFourthButton.setSize(width, height);

        width = compactLayout? 218:CircuitUtils.scaleIntToScreenHeight(218);
        height = compactLayout? 100:CircuitUtils.scaleIntToScreenHeight(100);
        listWideFifthButton.setSize(width, height);
        listWideSixthButton.setSize(width, height);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        thirdRowShownPos.set(startX, startY);
        thirdRowHiddenPos.set(offsetX, startY);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        fourthRowShownPos.set(startX, startY);
        fourthRowHiddenPos.set(offsetX, startY);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        fifthRowShownPos.set(startX, startY);
        fifthRowHiddenPos.set(offsetX, startY);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        sixthRowRightShownPos.set(offsetX2, startY);
        sixthRowRightHiddenPos.set(offsetY2, startY);
        sixthRowShownPos.set(startX, startY);
        sixthRowHiddenPos.set(offsetX, startY);

        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        seventhRowShownPos.set(startX, startY);
        seventhRowHiddenPos.set(offsetX, startY);
        startY = startY + height;
        startY = compactLayout?startY+12:startY+CircuitUtils.scaleIntToScreenHeight(12);
        eighthRowShownPos.set(startX, startY);
        eighthRowHiddenPos.set(offsetX, startY);
        // startX is overwritten with a y value and is not used again in this method.
        startX = secondRowRightShownPos.y;
        if (!compactLayout) {
            CircuitUtils.scaleToScreenWidth(18);
            CircuitUtils.scaleToScreenWidth(18);
        }
        startY = thirdRowShownPos.y;
        // The overlay button is sized from the last row height, 100 scaled, and is shown over
        // cornerButton. Its hidden position lies off the top-right corner.
        cornerOverlayButton.setSize(height,height);
        cornerOverlayPos.set(cornerButton.getX(),cornerButton.getY());
        cornerOverlayHiddenPos.set(LandSpace.V_WIDTH+20, LandSpace.V_HEIGHT);
        // These two calls run last because they read the shown and hidden positions that are
        // filled in above. If they ran earlier they would place actors at stale or zero positions.
        updatePanelPositions();
        updateButtonPositions();

    }

}
