package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements Disposable {
    private Image background;
    Button.ButtonStyle buttonStyleS;
    private Array<Image> blockImages;
    Button.ButtonStyle addBlockStyleC;
    private Array<TextureRegion> blockDownFrames;
    private Array<TextureRegion> upRegions;
    private Array<TextureRegion> downRegions;
    private Vector2 dragStart;
    private Vector2 anchorPoint;
    private Label statusLabel2;
    private Label.LabelStyle statusLabelStyle;

}
