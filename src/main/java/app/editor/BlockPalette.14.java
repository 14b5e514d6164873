package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

/**
 * Editor palette that lets the user pick which block type the next placement adds; blockImages and
 * blockDownFrames are indexed in parallel, one slot per block type.
 */
public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    private Image paletteImage;

    private Label statusLabel2;

    private Label.LabelStyle statusLabelStyle;

    Button.ButtonStyle buttonStyleS;

    Button.ButtonStyle activeButtonStyle;
    private Vector2 buttonPosH;

    private Array<Image> blockImages;

    Button.ButtonStyle addBlockStyleC;
    private Vector2 anchorPoint;

    private Array<TextureRegion> blockDownFrames;
    private Array<TextureRegion> upRegions;

    private Vector2 dragStart;

    private Array<TextureRegion> downRegions;

    // Makes each block image clickable; a click selects that block type and shows its pressed frame.
    private void setupBlockButtons(int i5) {
        // Lays out the images first, because the listeners below are attached to the images
        // already held in blockImages; this method reads indices 0 through 11, so both blockImages
        // and blockDownFrames must hold at least twelve entries or Array.get throws.
        layoutTopBlockImages(i5);
        blockImages.get(0).setTouchable(Touchable.enabled);
        blockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resetting first returns every image to its up frame, so at most one image shows
                // a pressed frame after the click.
                resetBlockImages();
                // Placing a simple block is a direct add: the editor switches to ADD mode here and
                // applyAddSelection runs below.
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.IN;
                statusLabel2.setStyle(statusLabelStyle);
                // IN and IN_W show the same status text, so the label alone does not tell the two
                // apart.
                statusLabel2.setText("Add INPUT");
                // Index 0 in blockDownFrames must be the pressed frame of the image at index 0;
                // the same index pairing holds for every handler below.
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                applyAddSelection();
                animatePalette();
            }
        });
        blockImages.get(1).setTouchable(Touchable.enabled);
        blockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.IN_W;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add INPUT");
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                applyAddSelection();
                animatePalette();
            }
        });
        blockImages.get(2).setTouchable(Touchable.enabled);
        blockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.OUT;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add OUTPUT");
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                applyAddSelection();
                animatePalette();
            }
        });
        blockImages.get(3).setTouchable(Touchable.enabled);
        blockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.OUT_W;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add OUTPUT");
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                applyAddSelection();
                animatePalette();
            }
        });
        blockImages.get(4).setTouchable(Touchable.enabled);
        blockImages.get(4).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.VCC;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add VCC");
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                applyAddSelection();
                animatePalette();
            }
        });
        blockImages.get(5).setTouchable(Touchable.enabled);
        blockImages.get(5).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.GND;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add GND");
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                applyAddSelection();
                animatePalette();
            }
        });
        blockImages.get(6).setTouchable(Touchable.enabled);
        blockImages.get(6).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // CLOCK does not set EditorState.ADD or call applyAddSelection. It records the
                // choice in addBarPlusState and animates the add button instead, so the block is
                // added through that button rather than directly.
                resetBlockImages();
                currentBlockType = BlockType.CLOCK;
                // addBarPlusState has to be set before animateAddButton runs, because it tells the
                // add button which extra block it stands for.
                addBarPlusState = AddBarPlusType.CLOCK;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add CLOCK");
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                animateAddButton();
            }
        });
        blockImages.get(7).setTouchable(Touchable.enabled);
        blockImages.get(7).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.NODE;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add NODE");
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                applyAddSelection();
                animatePalette();
            }
        });
        blockImages.get(8).setTouchable(Touchable.enabled);
        blockImages.get(8).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.NODE_W;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add NODE");
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
                applyAddSelection();
                animatePalette();
            }
        });
        blockImages.get(9).setTouchable(Touchable.enabled);
        blockImages.get(9).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Like CLOCK, BIT TO WORD goes through addBarPlusState and the add button, and
                // leaves the editor state as it was.
                resetBlockImages();
                currentBlockType = BlockType.B2W;
                addBarPlusState = AddBarPlusType.B2W;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add BIT TO WORD");
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
                animateAddButton();
            }
        });
        blockImages.get(10).setTouchable(Touchable.enabled);
        blockImages.get(10).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Like CLOCK, WORD TO BIT goes through addBarPlusState and the add button, and
                // leaves the editor state as it was.
                resetBlockImages();
                currentBlockType = BlockType.W2B;
                addBarPlusState = AddBarPlusType.W2B;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add WORD TO BIT");
                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));
                animateAddButton();
            }
        });
        blockImages.get(11).setTouchable(Touchable.enabled);
        blockImages.get(11).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockImages();
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.TEXT;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add TEXT");
                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));
                applyAddSelection();
                animatePalette();
            }
        });
        // Show the currently selected block type as pressed.
        switch (currentBlockType) {
            case IN: {
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                break;
            }
            case IN_W: {
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                break;
            }
            case OUT: {
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                break;
            }
            case OUT_W: {
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                break;
            }
            case VCC: {
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                break;
            }
            case GND: {
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                break;
            }
            case CLOCK: {
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                break;
            }
            case NODE: {
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                break;
            }
            case NODE_W: {
                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
                break;
            }
            case B2W: {
                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
                break;
            }
            case W2B: {
                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));
                break;
            }
            case TEXT: {
                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));
                break;
            }
            // Any other block type leaves every image in its default frame.
            default:
                break;
        }
    }

    /**
     * Builds parallel up and down frame lists: each add to upRegions is paired with an add to
     * downRegions, so the same index always refers to one block's two states. Each frame is the
     * 100 by 74 area at the top-left corner of its atlas region.
     */
    private void loadBlockRegions() {
        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();
        // Adding entries to one list without the other would shift every later index out of step
        // between the up and down frames.
        upRegions.add(new TextureRegion(atlas.findRegion("xor2WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("xor2WDown"), 0, 0, 100, 74));
        upRegions.add(new TextureRegion(atlas.findRegion("xor3WUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.findRegion("xor3WDown"), 0, 0, 100, 74));
    }
}
