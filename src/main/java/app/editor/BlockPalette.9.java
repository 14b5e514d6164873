package app.editor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

// Block palette: builds the block and sub-block selector images and their texture
// regions, and reacts to clicks by setting the editor state.
public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {
    private Image background;
    private Label statusLabel2;
    private Label.LabelStyle statusLabelStyle;
    Button.ButtonStyle addStyle;
    Button.ButtonStyle toolButtonStyle;
    private Vector2 panelPosition;
    Button.ButtonStyle panelButtonStyle;
    private Vector2 hiddenPosition;
    private Array<Image> blockImages;
    Button.ButtonStyle menuButtonStyle;
    Button.ButtonStyle toggleButtonStyle;
    private Vector2 shownPosition;
    private Array<TextureRegion> blockDownFrames;
    private Array<Image> subBlockImages;
    private Array<TextureRegion> upRegions;
    private Vector2 startPosition;
    private Array<TextureRegion> downRegions;
    private Vector2 targetPosition;

    /**
     * Binds the eight block selector images by fixed position: index 0..7 in blockImages must
     * match index 0..7 in blockDownFrames and the BlockType order used below, so both arrays need
     * at least eight entries or get() throws.
     */
    private void setupBlockListeners(int blockCols) {
        layoutImageRows(blockCols);

        // Images are made touchable explicitly before their listener is attached, since a
        // ClickListener only fires on actors that accept touch.
        blockImages.get(0).setTouchable(Touchable.enabled);
        blockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clearing first puts every image back to its up frame, so after the click exactly
                // one block shows the down frame.
                resetBlockSelection();

                // The four MUX/DMUX selectors set both the block type and the add-bar state, which
                // picks the bit or word variant that the add button acts on.
                LandSpace.currentBlockType = LandSpace.BlockType.MUX_BIT;
                LandSpace.addBarPlusState = LandSpace.AddBarPlusType.MUX_B;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add MUX (multiplexer)");

                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));

                // MUX and DMUX go through the add button animation and leave currentEditorState
                // untouched, unlike the bit selector and BCD entries, which switch straight to
                // ADD.
                animateAddButton();
            }
        });

        blockImages.get(1).setTouchable(Touchable.enabled);
        blockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockSelection();

                LandSpace.currentBlockType = LandSpace.BlockType.MUX_WORD;
                // Word variant of the multiplexer; the status text is the same as for index 0,
                // only the add-bar state tells bit from word apart.
                LandSpace.addBarPlusState = AddBarPlusType.MUX_W;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add MUX (multiplexer)");

                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));

                animateAddButton();
            }
        });

        blockImages.get(2).setTouchable(Touchable.enabled);
        blockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockSelection();

                LandSpace.currentBlockType = BlockType.DMUX_BIT;
                LandSpace.addBarPlusState = AddBarPlusType.DEMUX_B;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add DMUX (demultiplexer)");

                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));

                animateAddButton();
            }
        });

        blockImages.get(3).setTouchable(Touchable.enabled);
        blockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockSelection();

                LandSpace.currentBlockType = LandSpace.BlockType.DMUX_WORD;
                LandSpace.addBarPlusState = AddBarPlusType.DEMUX_W;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add DMUX (demultiplexer)");

                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));

                animateAddButton();
            }
        });

        blockImages.get(4).setTouchable(Touchable.enabled);
        blockImages.get(4).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockSelection();

                LandSpace.currentBlockType = LandSpace.BlockType.DECODER;
                LandSpace.addBarPlusState = AddBarPlusType.DECODER;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add DECODER");

                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));

                animateAddButton();
            }
        });

        blockImages.get(5).setTouchable(Touchable.enabled);
        blockImages.get(5).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockSelection();

                LandSpace.currentBlockType = LandSpace.BlockType.PRI_ENCODER;
                LandSpace.addBarPlusState = AddBarPlusType.P_ENCODER;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add PRIORITY ENCODER");

                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));

                animateAddButton();
            }
        });

        blockImages.get(6).setTouchable(Touchable.enabled);
        blockImages.get(6).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The bit selector and BCD entries set no add-bar state, so addBarPlusState keeps
                // whatever an earlier selection left in it.
                resetBlockSelection();

                currentEditorState = EditorState.ADD;

                LandSpace.currentBlockType = LandSpace.BlockType.BIT_SELECTOR;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add BIT SELECTOR");

                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));

                // The state has to be applied before the palette animates, so the editor is
                // already in ADD mode when the panel moves.
                applyEditorState();
                animatePalette();
            }
        });

        blockImages.get(7).setTouchable(Touchable.enabled);
        blockImages.get(7).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetBlockSelection();

                currentEditorState = EditorState.ADD;

                currentBlockType = BlockType.BCD_2_SEGMENT;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add BCD TO SEVEN SEGMENT");

                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));

                applyEditorState();
                animatePalette();
            }
        });

        // default depressed block
        switch (currentBlockType) {
            case MUX_BIT:
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                break;
            case MUX_WORD:
                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                break;
            case DMUX_BIT:
                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                break;
            case DMUX_WORD:
                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                break;
            case DECODER:
                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                break;
            case PRI_ENCODER:
                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                break;
            case BIT_SELECTOR:
                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                break;
            case BCD_2_SEGMENT:
                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                break;
        }
    }

    /**
     * Fills upRegions and downRegions with five gauge frames, index 0..4 for gauge sizes 8 to 12,
     * each cut as a 100 by 74 region from the top-left of its atlas entry. This replaces any
     * regions loaded before.
     */
    private void loadGaugeRegions() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        upRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge8Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge8Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge9Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge9Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge10Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge10Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge11Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge11Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge12Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.j("widgetVGauge12Down"), 0, 0, 100, 74));
    }

    private void setupSubBlockListeners() {
        // The sub-block row always has three entries, one each for widths 4, 8 and 16, and uses
        // the regions that loadWordBitRegions leaves in upRegions and downRegions.
        layoutBottomBlockImages(3);

        subBlockImages.get(0).setTouchable(Touchable.enabled);
        subBlockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the sub-block row is cleared here; the block row above keeps its selection.
                resetSubBlockSelection();

                LandSpace.currentEditorState = EditorState.ADD;

                statusLabel2.setStyle(statusLabelStyle);

                // The same three images serve both bit-to-word and word-to-bit. Which one applies
                // comes from the add-bar state set earlier; for any other state the block and
                // sub-block types stay unchanged and the status text is not updated, but the image
                // still shows pressed and ADD is applied.
                switch (LandSpace.addBarPlusState) {
                    case B2W:
                        LandSpace.currentBlockType = LandSpace.BlockType.B2W;
                        LandSpace.currentSubBlockType = SubBlockType.B2W_4;
                        statusLabel2.setText("Add BIT TO WORD");
                        break;
                    case W2B:
                        LandSpace.currentBlockType = LandSpace.BlockType.W2B;
                        LandSpace.currentSubBlockType = SubBlockType.W2B_4;
                        statusLabel2.setText("Add WORD TO BIT");
                        break;
                }

                // Down frame index 0 is the 4-wide variant; the index must match the position of
                // the image in subBlockImages.
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));

                applyEditorState();
            }
        });

        subBlockImages.get(1).setTouchable(Touchable.enabled);
        subBlockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetSubBlockSelection();

                LandSpace.currentEditorState = EditorState.ADD;

                statusLabel2.setStyle(statusLabelStyle);

                switch (LandSpace.addBarPlusState) {
                    case B2W:
                        LandSpace.currentBlockType = LandSpace.BlockType.B2W;
                        LandSpace.currentSubBlockType = SubBlockType.B2W_8;
                        statusLabel2.setText("Add BIT TO WORD");
                        break;
                    case W2B:
                        LandSpace.currentBlockType = LandSpace.BlockType.W2B;
                        LandSpace.currentSubBlockType = SubBlockType.W2B_8;
                        statusLabel2.setText("Add WORD TO BIT");
                        break;
                }

                // Index 1 is the 8-wide variant.
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));

                applyEditorState();
            }
        });

        subBlockImages.get(2).setTouchable(Touchable.enabled);
        subBlockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetSubBlockSelection();

                LandSpace.currentEditorState = EditorState.ADD;

                statusLabel2.setStyle(statusLabelStyle);

                switch (LandSpace.addBarPlusState) {
                    case B2W:
                        LandSpace.currentBlockType = LandSpace.BlockType.B2W;
                        LandSpace.currentSubBlockType = SubBlockType.B2W_16;
                        statusLabel2.setText("Add BIT TO WORD");
                        break;
                    case W2B:
                        LandSpace.currentBlockType = LandSpace.BlockType.W2B;
                        LandSpace.currentSubBlockType = SubBlockType.W2B_16;
                        statusLabel2.setText("Add WORD TO BIT");
                        break;
                }

                // Index 2 is the 16-wide variant.
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));

                applyEditorState();
            }
        });

        // default depressed block
        switch (LandSpace.currentSubBlockType) {
            case B2W_4:
            case W2B_4:
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                break;
            case B2W_8:
            case W2B_8:
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                break;
            case B2W_16:
            case W2B_16:
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
                break;
        }
    }

    /**
     * Loads three word/bit frames for widths 4, 8 and 16. It overwrites the same upRegions and
     * downRegions fields as loadGaugeRegions, so whichever ran last decides what the sub-block
     * images show, and the gauge set only fits its first three slots here.
     */
    private void loadWordBitRegions() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        upRegions.add(new TextureRegion(LandSpace.atlas.j("w2b4Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.j("w2b4Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.j("w2b8Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.j("w2b8Down"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(LandSpace.atlas.j("w2b16Up"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(LandSpace.atlas.j("w2b16Down"), 0, 0, 100, 74));
    }
}
