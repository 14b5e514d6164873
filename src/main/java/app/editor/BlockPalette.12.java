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

/**
 * Block palette for the editor. Each image at index i selects one BlockType and swaps in the
 * pressed frame at the same index of blockDownFrames.
 */
public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {

    private Image background;

    Button.ButtonStyle buttonStyleS;
    private Vector2 buttonPosF;
    private Vector2 buttonPosE;
    private Array<Image> blockImages;
    Button.ButtonStyle addBlockStyleC;

    private Array<TextureRegion> blockDownFrames;
    private Array<TextureRegion> upRegions;
    private Array<TextureRegion> downRegions;

    private Vector2 dragStart;
    private Vector2 anchorPoint;

    /**
     * Rebuilds both lists from empty, so calling this again replaces, rather than appends to, any
     * frames already loaded, including ones from loadXnorWFrames. Up and down frames are added in
     * pairs, so index i in upRegions matches index i in downRegions (0 is the 2 variant, 1 is the
     * 3 variant).
     */
    private void loadXnorBFrames() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        // Each region is cut at 0,0 with size 100x74, so only that top-left area of the source is
        // used, whatever its full size.
        TextureRegion upRegion1 = new TextureRegion(atlas.j("xnor2BUp"), 0, 0, 100, 74);
        TextureRegion downRegion1 = new TextureRegion(atlas.j("xnor2BDown"), 0, 0, 100, 74);
        upRegions.add(upRegion1);
        downRegions.add(downRegion1);

        TextureRegion upRegion2 = new TextureRegion(atlas.j("xnor3BUp"), 0, 0, 100, 74);
        TextureRegion downRegion2 = new TextureRegion(atlas.j("xnor3BDown"), 0, 0, 100, 74);
        upRegions.add(upRegion2);
        downRegions.add(downRegion2);
    }
    private Label statusLabel2;
    private Label.LabelStyle statusLabelStyle;
    /**
     * ROW_HEIGHT is only passed on to layoutTopBlockImages. This method then wires one click
     * listener per palette slot, indexes 0 to 15, and marks the slot for the current block type.
     */
    private void initBlockPalette(final int ROW_HEIGHT) {
        // The images must exist before listeners are attached. Every get(i) below relies on
        // layoutTopBlockImages having filled blockImages with at least 16 entries.
        layoutTopBlockImages(ROW_HEIGHT);

        // BUTTON
        blockImages.get(0).setTouchable(Touchable.enabled);
        blockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // clearSelection comes first so that the down frame set a few lines below is not
                // undone by the reset. The other listeners keep the same order.
                clearSelection();

                // Direct-add entries switch the editor into ADD mode at once and refresh the
                // background before animating the palette.
                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.BUTTON;

                // The style is set again on every click, so the label always ends up with
                // statusLabelStyle whatever style it had before.
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add BUTTON");

                // Index 0 is used both for the image and for its down frame. blockImages and
                // blockDownFrames must therefore stay in the same order, or the wrong icon shows
                // as pressed.
                blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));

                refreshBackground();

                animatePalette();
            }
        });

        // SWITCH
        blockImages.get(1).setTouchable(Touchable.enabled);
        blockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.SWITCH;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SWITCH");

                blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));

                refreshBackground();

                animatePalette();
            }
        });
        // LIGHT
        blockImages.get(2).setTouchable(Touchable.enabled);
        blockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.LIGHT;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add LIGHT");

                blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));

                refreshBackground();

                animatePalette();
            }
        });
        // BUTTON_PANEL
        blockImages.get(3).setTouchable(Touchable.enabled);
        blockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.BUTTON_PANEL;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add PANEL BUTTON");

                blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));

                refreshBackground();

                animatePalette();
            }
        });
        // SWITCH_PANEL
        blockImages.get(4).setTouchable(Touchable.enabled);
        blockImages.get(4).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.SWITCH_PANEL;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add PANEL SWITCH");

                blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));

                refreshBackground();

                animatePalette();
            }
        });
        // LIGHT_PANEL
        blockImages.get(5).setTouchable(Touchable.enabled);
        blockImages.get(5).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.LIGHT_PANEL;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add PANEL LIGHT");

                blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));

                refreshBackground();

                animatePalette();
            }
        });
        // SELECTOR
        blockImages.get(6).setTouchable(Touchable.enabled);
        blockImages.get(6).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.SELECTOR;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SELECTOR");

                blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));

                refreshBackground();

                animatePalette();
            }
        });
        // C_GAUGE
        blockImages.get(7).setTouchable(Touchable.enabled);
        blockImages.get(7).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.C_GAUGE;
                // Unlike the direct-add entries, this one leaves currentEditorState as it was and
                // records the choice in addBarPlusState. It then calls animateAddButton instead of
                // refreshBackground and animatePalette, so placement goes through a second step.
                addBarPlusState = AddBarPlusType.C_GAUGE;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add C GAUGE (DAC)");

                blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));

                animateAddButton();
            }
        });
        // SEVEN_SEG
        blockImages.get(8).setTouchable(Touchable.enabled);
        blockImages.get(8).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.SEVEN_SEG;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add 7 SEGMENT");

                blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));

                refreshBackground();

                animatePalette();
            }
        });
        // FOURTEEN_SEG
        blockImages.get(9).setTouchable(Touchable.enabled);
        blockImages.get(9).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.FOURTEEN_SEG;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add 14 SEGMENT");

                blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));

                refreshBackground();

                animatePalette();
            }
        });
        // HEX_DISPLAY
        blockImages.get(10).setTouchable(Touchable.enabled);
        blockImages.get(10).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.HEX_DISPLAY;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add HEX DISPLAY");

                blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));

                refreshBackground();

                animatePalette();
            }
        });
        // HEX_INPUT
        blockImages.get(11).setTouchable(Touchable.enabled);
        blockImages.get(11).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentEditorState = EditorState.ADD;
                currentBlockType = BlockType.HEX_INPUT;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add HEX INPUT");

                blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));

                refreshBackground();

                animatePalette();
            }
        });
        // SEVEN_SEG_DAC
        blockImages.get(12).setTouchable(Touchable.enabled);
        blockImages.get(12).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.SEVEN_SEG_DAC;
                // Same two-step path as C_GAUGE: currentEditorState is not changed here, and
                // addBarPlusState chooses the follow-up. Changing the block type without this
                // field would leave the follow-up step pointing at the previous kind.
                addBarPlusState = AddBarPlusType.SEVEN_DISPLAY;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add 7 SEGMENT (DAC)");

                blockImages.get(12).setDrawable(new TextureRegionDrawable(blockDownFrames.get(12)));

                animateAddButton();
            }
        });
        // SEVEN_INPUT_ADC
        blockImages.get(13).setTouchable(Touchable.enabled);
        blockImages.get(13).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.SEVEN_INPUT_ADC;
                // Two-step entry: the block type and addBarPlusState must be set together, and
                // currentEditorState is left untouched.
                addBarPlusState = AddBarPlusType.SEVEN_INPUT_DISPLAY;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");

                blockImages.get(13).setDrawable(new TextureRegionDrawable(blockDownFrames.get(13)));

                animateAddButton();
            }
        });
        // SLIDER
        blockImages.get(14).setTouchable(Touchable.enabled);
        blockImages.get(14).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.SLIDER;
                // Two-step entry like the gauges and the DAC/ADC displays; there is no
                // refreshBackground call on this path.
                addBarPlusState = AddBarPlusType.SLIDER;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SLIDER");

                blockImages.get(14).setDrawable(new TextureRegionDrawable(blockDownFrames.get(14)));

                animateAddButton();
            }
        });
        // V_GAUGE
        blockImages.get(15).setTouchable(Touchable.enabled);
        blockImages.get(15).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clearSelection();

                currentBlockType = BlockType.V_GAUGE;
                // Last two-step entry. Index 15 is the highest index used, so blockImages and
                // blockDownFrames must each hold at least 16 items, or get(15) throws.
                addBarPlusState = AddBarPlusType.V_GAUGE;

                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add V GAUGE (DAC)");

                blockImages.get(15).setDrawable(new TextureRegionDrawable(blockDownFrames.get(15)));

                animateAddButton();
            }
        });

        //set initial image from LandSpace variable

        switch (currentBlockType) {
            case BUTTON: blockImages.get(0).setDrawable(new TextureRegionDrawable(blockDownFrames.get(0)));
                break;
            case SWITCH: blockImages.get(1).setDrawable(new TextureRegionDrawable(blockDownFrames.get(1)));
                break;
            case LIGHT: blockImages.get(2).setDrawable(new TextureRegionDrawable(blockDownFrames.get(2)));
                break;
            case BUTTON_PANEL: blockImages.get(3).setDrawable(new TextureRegionDrawable(blockDownFrames.get(3)));
                break;
            case SWITCH_PANEL: blockImages.get(4).setDrawable(new TextureRegionDrawable(blockDownFrames.get(4)));
                break;
            case LIGHT_PANEL: blockImages.get(5).setDrawable(new TextureRegionDrawable(blockDownFrames.get(5)));
                break;
            case SELECTOR: blockImages.get(6).setDrawable(new TextureRegionDrawable(blockDownFrames.get(6)));
                break;
            case C_GAUGE: blockImages.get(7).setDrawable(new TextureRegionDrawable(blockDownFrames.get(7)));
                break;
            case SEVEN_SEG: blockImages.get(8).setDrawable(new TextureRegionDrawable(blockDownFrames.get(8)));
                break;
            case FOURTEEN_SEG: blockImages.get(9).setDrawable(new TextureRegionDrawable(blockDownFrames.get(9)));
                break;
            case HEX_DISPLAY: blockImages.get(10).setDrawable(new TextureRegionDrawable(blockDownFrames.get(10)));
                break;
            case HEX_INPUT: blockImages.get(11).setDrawable(new TextureRegionDrawable(blockDownFrames.get(11)));
                break;
            case SEVEN_SEG_DAC: blockImages.get(12).setDrawable(new TextureRegionDrawable(blockDownFrames.get(12)));
                break;
            case SEVEN_INPUT_ADC: blockImages.get(13).setDrawable(new TextureRegionDrawable(blockDownFrames.get(13)));
                break;
            case SLIDER: blockImages.get(14).setDrawable(new TextureRegionDrawable(blockDownFrames.get(14)));
                break;
            case V_GAUGE: blockImages.get(15).setDrawable(new TextureRegionDrawable(blockDownFrames.get(15)));
                break;
            default:
                break;
        }
    }

    /**
     * Counterpart of loadXnorBFrames with the W names. Both write to the same upRegions and
     * downRegions fields, so whichever runs last wins.
     */
    private void loadXnorWFrames() {
        upRegions = new Array<>();
        downRegions = new Array<>();

        TextureRegion upRegion1 = new TextureRegion(atlas.j("xnor2WUp"), 0, 0, 100, 74);
        TextureRegion downRegion1 = new TextureRegion(atlas.j("xnor2WDown"), 0, 0, 100, 74);
        upRegions.add(upRegion1);
        downRegions.add(downRegion1);

        TextureRegion upRegion2 = new TextureRegion(atlas.j("xnor3WUp"), 0, 0, 100, 74);
        TextureRegion downRegion2 = new TextureRegion(atlas.j("xnor3WDown"), 0, 0, 100, 74);
        upRegions.add(upRegion2);
        downRegions.add(downRegion2);
    }

}
