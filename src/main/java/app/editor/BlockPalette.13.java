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
import com.badlogic.gdx.utils.g_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements g_2 {

    private Array<TextureRegion> upRegions;
    private Array<TextureRegion> downRegions;

    private Array<Image> subBlockImages;

    private Vector2 buttonPosV;
    private Vector2 buttonPosG;

    private Image background;

    private Label statusLabel2;
    private Label.LabelStyle statusLabelStyle;


    Button.ButtonStyle buttonStyle;
    Button.ButtonStyle buttonStyleG;

    /**
     * Wires the five bottom sub-block images to the add-mode selection. Image index i selects the
     * sub-block variant with suffix i + 8, and the block family comes from addBarPlusState. For
     * example, image 2 with addBarPlusState SLIDER selects SLIDER10.
     */
    private void setupBlockButtons() {
        // The listeners below read subBlockImages at indices 0 to 4, so this layout must leave at
        // least five images in that array before they run.
        layoutBottomBlockImages(5);

        subBlockImages.get(0).setTouchable(Touchable.enabled);

        // Every listener follows the same order. It clears the previous selection, switches the
        // editor to ADD, sets the type pair and label text, shows this image pressed, then
        // refreshes. Keep new cases in that order so the pressed image is set after the clear.
        subBlockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // This runs before the new types are assigned, so nothing done while clearing can
                // overwrite them.
                clearSelection();

                // These are static fields on LandSpace, so the choice made here is visible to
                // every LandSpace instance, not only this palette.
                LandSpace.currentEditorState = LandSpace.EditorState.ADD;
                // The style is reapplied on every click so the label always uses statusLabelStyle
                // while in add mode, whatever style it had before.
                statusLabel2.setStyle(statusLabelStyle);

                // If addBarPlusState matches none of these cases, the editor is still put in ADD.
                // The block and sub-block types keep their old values and the label text is left
                // unchanged.
                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        // The block type and sub-block type are set as a pair. The sub-block
                        // suffix (8 here) must match the image index (0 here), or the pressed
                        // image restored at the end of setupBlockButtons will not line up with the
                        // selection.
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY8;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT8;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER8;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE8;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE8;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;
                }
                // downRegions is indexed in parallel with subBlockImages, so index 0 here must
                // stay the region for image 0.
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                // Called last so the refresh sees the state and pressed image set above.
                BlockPalette.this.refreshPalette();
            }
        });

        subBlockImages.get(1).setTouchable(Touchable.enabled);

        subBlockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                clearSelection();

                LandSpace.currentEditorState = LandSpace.EditorState.ADD;

                statusLabel2.setStyle(statusLabelStyle);

                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        // Image 1 maps to suffix 9 for every block family.
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY9;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT9;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER9;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE9;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE9;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;
                }

                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                BlockPalette.this.refreshPalette();
            }
        });

        subBlockImages.get(2).setTouchable(Touchable.enabled);

        subBlockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                clearSelection();
                
                LandSpace.currentEditorState = EditorState.ADD;
                statusLabel2.setStyle(statusLabelStyle);

                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        // Image 2 maps to suffix 10 for every block family.
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY10;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT10;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER10;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE10;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE10;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;
                }

                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
                BlockPalette.this.refreshPalette();
            }
        });

        subBlockImages.get(3).setTouchable(Touchable.enabled);

        subBlockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                clearSelection();
                
                LandSpace.currentEditorState = EditorState.ADD;
                statusLabel2.setStyle(statusLabelStyle);

                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        // Image 3 maps to suffix 11 for every block family.
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY11;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT11;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER11;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE11;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE11;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;
                }

                subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
                BlockPalette.this.refreshPalette();
            }
        });

        subBlockImages.get(4).setTouchable(Touchable.enabled);

        subBlockImages.get(4).addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                clearSelection();
                
                LandSpace.currentEditorState = EditorState.ADD;
                statusLabel2.setStyle(statusLabelStyle);

                switch (addBarPlusState) {
                    case SEVEN_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_SEG_DAC;
                        // Image 4 maps to suffix 12 for every block family.
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_DISPLAY12;
                        statusLabel2.setText("Add 7 SEGMENT (DAC)");
                        break;

                    case SEVEN_INPUT_DISPLAY:
                        LandSpace.currentBlockType = LandSpace.BlockType.SEVEN_INPUT_ADC;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.S_INPUT12;
                        statusLabel2.setText("Add 7 INPUT SEGMENT (ADC)");
                        break;

                    case SLIDER:
                        LandSpace.currentBlockType = LandSpace.BlockType.SLIDER;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.SLIDER12;
                        statusLabel2.setText("Add SLIDER");
                        break;

                    case V_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.V_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.V_GAUGE12;
                        statusLabel2.setText("Add V GAUGE (DAC)");
                        break;

                    case C_GAUGE:
                        LandSpace.currentBlockType = LandSpace.BlockType.C_GAUGE;
                        LandSpace.currentSubBlockType = LandSpace.SubBlockType.C_GAUGE12;
                        statusLabel2.setText("Add C GAUGE (DAC)");
                        break;

                }

                subBlockImages.get(4).setDrawable(new TextureRegionDrawable(downRegions.get(4)));
                BlockPalette.this.refreshPalette();
            }
        });

        // Show the pressed image for the sub-block that is currently selected
        switch (currentSubBlockType) {

            // Each group lists the five families that share one suffix, and that suffix picks the
            // image index. Suffix 8 maps to index 0, through suffix 12 mapping to index 4. A
            // sub-block type outside these groups marks no image as pressed.
            case S_DISPLAY8:
            case S_INPUT8:
            case SLIDER8:
            case V_GAUGE8:
            case C_GAUGE8:
                subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
                break;

            case S_DISPLAY9:
            case S_INPUT9:
            case SLIDER9:
            case V_GAUGE9:
            case C_GAUGE9:
                subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
                break;

            case S_DISPLAY10:
            case S_INPUT10:
            case SLIDER10:
            case V_GAUGE10:
            case C_GAUGE10:
                subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
                break;

            case S_DISPLAY11:
            case S_INPUT11:
            case SLIDER11:
            case V_GAUGE11:
            case C_GAUGE11:
                subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
                break;

            case S_DISPLAY12:
            case S_INPUT12:
            case SLIDER12:
            case V_GAUGE12:
            case C_GAUGE12:
                subBlockImages.get(4).setDrawable(new TextureRegionDrawable(downRegions.get(4)));
                break;

        }
    }

    /**
     * Builds two parallel lists in which index i holds the released and pressed images of the same
     * button. Entries must always be added in up/down pairs so both lists keep the same length and
     * order.
     */
    private void loadRegions() {

        upRegions = new Array<TextureRegion>();
        downRegions = new Array<TextureRegion>();

        // Each region is cut at 100 by 74 from the top-left corner of its atlas entry. Both states
        // use the same size, so swapping drawables does not change the image's footprint.
        upRegions.add(new TextureRegion(atlas.j("xor2BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.j("xor2BDown"), 0, 0, 100, 74));

        upRegions.add(new TextureRegion(atlas.j("xor3BUp"), 0, 0, 100, 74));
        downRegions.add(new TextureRegion(atlas.j("xor3BDown"), 0, 0, 100, 74));

    }
}
