package app.editor;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class BlockPalette extends LandSpace implements Disposable {
    private GridActor gridActor;
    private Dialog exitDialog;
    private DialogAction dialogAction;
    private WindowStyle dialogStyle;
    private LabelStyle statusLabelStyle, captionLabelStyle, alertLabelStyle, labelStyle, labelStyleDim,
            errorLabelStyle, hintLabelStyle;
    private Button wiringTabButton, widgetsTabButton, basicsTabButton, combinationalTabButton,
            customTabButton, memoryTabButton, aoButton;
    private ScrollPaneStyle addBarScrollStyle, gateScrollStyle;
    private ScrollPane addBarScroll, gateScrollPane;
    private Array<Image> blockImages;
    private Array<Table> addBarTables;
    private Array<Label> addBarLabels;
    private Array<Image> subBlockImages;
    private Vector2 anchorPos, dragOriginPos, dragTargetPos, dragStartPos, lateralPanelStartPos,
            lateralPanelEndPos, bottomPos, exitDialogPos, infoPanelPos, infoPanelAltPos, headerPos,
            headerStartPos, addBlocksStartPos, addBlocksEndPos, footerPos, footerSize, footerTarget,
            footerRightTarget, flipButtonStartPos, copyButtonStartPos, toolsBarPos;
    private Vector2 firstButtonIdlePos, firstButtonSelectedPos, secondButtonIdlePos, secondButtonSelectedPos,
            thirdButtonIdlePos, thirdButtonSelectedPos, fourthButtonIdlePos, fourthButtonSelectedPos,
            fifthButtonIdlePos, fifthButtonSelectedPos, sixthButtonIdlePos, sixthButtonSelectedPos;
    private Vector2 cornerPos, gridButtonPos, gridButtonHiddenPos, headPosition, bodyPosition, clockPosition,
            encoderPosition;
    private MenuState menuState = MenuState.MENU;
    public Stage headerActor;
    public Stage buttonLayer;
    public Stage footerActor;
    private boolean buttonsActive;
    private boolean selectionActive;
    private boolean menuActive;
    private float elapsedTime;
    private boolean animating;
    private int pageIndex;
    private enum MenuState {
        MENU, RESET
    }
    private enum DialogAction {
        EXIT, RESET, NEW
    }

}
