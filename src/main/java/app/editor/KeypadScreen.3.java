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

}
