package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
    private Image titleImage;
    private Image background;
    private Label statusLabel2;
    private Label.LabelStyle statusLabelStyle;
    private Button copyButton;
    private Button deleteButton;
    private Button flipButton;
    private Button exportButton;
    private Button rotateButton;
    private Button aboutButton;
    private Button clearButton;
    private Table addBarContent;
    private Table bottomBlockTable;
    private Array<Image> blockImages, subBlockImages;
    private boolean compactLayout;
    Button.ButtonStyle wiringStyle;
    Button.ButtonStyle basicsStyle;
    private Vector2 backgroundStartPos, backgroundEndPos, addBlocksLabelStartPos, addBlocksLabelEndPos,
            bottomTableFromPos, bottomTableToPos, firstButtonIdlePos, firstButtonSelectedPos, addButtonPos, addButtonTarget,
            footerPos, footerTarget, infoPanelPos, infoPanelAltPos, bottomPos, bottomAltPos, cornerPos, cornerAltPos,
            dragStart, dragTarget, dragStartPos, dragOriginPos, anchorPoint, anchorPos, headerStartPos, headerEndPos,
            encoderPosition, clockPosition, exitDialogPos, infoButtonPos, lateralPanelStartPos, lateralPanelEndPos,
            fourthButtonIdlePos, fifthButtonIdlePos, footerSize, footerRightTarget, copyButtonLocalPos, dragOrigin,
            toolsBarStartPos, toolsBarEndPos, lateralButtonsStartPos, lateralButtonsEndPos, interfacePlusStartPos,
            interfacePlusEndPos, addBlocksStartPos, addBlocksEndPos, modeButtonStartPos, modeButtonEndPos,
            addBlockButtonStartPos, addBlockButtonEndPos, copyButtonStartPos, copyButtonEndPos,
            deleteButtonStartPos, deleteButtonEndPos, wireButtonStartPos, wireButtonEndPos,
            rotateButtonStartPos, rotateButtonEndPos, flipButtonStartPos, flipButtonEndPos,
            exportButtonStartPos, exportButtonEndPos, aboutButtonStartPos, aboutButtonEndPos,
            moveButtonStartPos, moveButtonEndPos, clearButtonStartPos, clearButtonEndPos;
    private float elapsedTime = 0;

}
