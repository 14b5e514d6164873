package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;

/**
 * Palette of placeable blocks. Each load method fills blockRegions and blockDownFrames in the same
 * order, and the listeners below use those positions as block indices.
 */
public class BlockPalette extends LandSpace implements com.badlogic.gdx.utils.g_2 {
    Button.ButtonStyle buttonStyleS;
    Button.ButtonStyle buttonStyleD;
    Button.ButtonStyle buttonStyleE;
    Button.ButtonStyle addBlockStyleC;
    Button.ButtonStyle basicsDownStyle;
    // Up and down frames of the palette entries, kept at matching indices
    private Array<com.badlogic.gdx.graphics.g2d.h_2> blockRegions;
    private Array<Image> blockImages;
    private Array<Table> addBarTables;
    private Array<com.badlogic.gdx.graphics.g2d.h_2> blockDownFrames;
    public com.badlogic.gdx.scenes.scene2d.h_2 headerActor, footerActor, layerD, layerE;
    private Vector2 buttonPosC, buttonPosD, dragStart, anchorPoint;
    private Image background;
    private Label.LabelStyle statusLabelStyle;
    private int pageIndex;
    private Label statusLabel2;

    private void loadWidgetButtons() {
        // Replaces both arrays, so any frames loaded earlier are dropped. Each add pair below
        // keeps the up and down frame of one widget at the same index.
        blockRegions = new Array<com.badlogic.gdx.graphics.g2d.h_2>();
        blockDownFrames = new Array<com.badlogic.gdx.graphics.g2d.h_2>();
        // Every frame is a 100 by 74 area taken from the origin of its atlas entry. All palette
        // cells rely on this common size.
        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetBtnUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetBtnDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetSwitchUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetSwitchDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetLightUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetLightDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetPBtnUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetPBtnDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetPSwitchUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetPSwitchDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetPLightUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetPLightDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetSelectorUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetSelectorDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetCGaugeUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetCGaugeDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widget7SegmentUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widget7SegmentDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widget14SegmentUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widget14SegmentDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("hexDisplayUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("hexDisplayDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("hexInputUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("hexInputDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widget7DACUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widget7DACDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widget7InputUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widget7InputDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetSliderUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetSliderDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetVGaugeUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("widgetVGaugeDown"), 0, 0, 100, 74));
    }

    private void buildSubCircuitButtons() {
        // With no sub-circuit data, nothing is laid out and no table gets a listener.
        if (subCircuitData.size > 0) {
            layoutSubCircuitLabels(blockRegions.size);
            // The loop runs over the loaded regions, but only indices below subCircuitData.size
            // get a listener. For example, with 13 regions and 4 sub-circuits, tables 0 to 3
            // become clickable and tables 4 to 12 do not.
            for (int x = 0; x < blockRegions.size; x++) {
                if (x < subCircuitData.size) {

                        // Enabled explicitly so the table receives clicks. An actor that is not
                        // touchable gets no input events.
                        addBarTables.get(x).setTouchable(Touchable.enabled);
                        // The table's name carries its sub-circuit index for the listener
                        addBarTables.get(x).setName("" + x);
                        addBarTables.get(x).addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent actor, float x, float y) {
                                // This parses the table name set above. Any non-numeric name on
                                // these tables would make Integer.valueOf throw here.
                                int test = Integer.valueOf(actor.c().getName());
                                // A click does nothing unless the entry is visible and has an
                                // offset. No state changes and no feedback are given otherwise.
                                if (subCircuitData.get(test).isVisible()) {
                                    if (subCircuitData.get(test).hasOffset()) {
                                        clearSelection();
                                        // pageIndex is set before it is used below to pick the
                                        // table, the down frame and the status text. Those three
                                        // must all refer to the same index.
                                        pageIndex = test;
                                        // The shared label counter is given the chosen sub-circuit
                                        // index before the ADD state is entered.
                                        com.dravavel.digitalcircuitsimulator.Tools.LabelPlacement.setCounter(pageIndex);
                                        currentEditorState = LandSpace.EditorState.ADD;
                                        currentBlockType = LandSpace.BlockType.SUB_CIRCUIT;

                                        statusLabel2.setStyle(statusLabelStyle);
                                        // The status text uses the sub-circuit's own name, in the
                                        // same "Add ..." form as the built-in blocks.
                                        statusLabel2.setText("Add " + subCircuitData.get(pageIndex).getName());

                                        // This only works if blockDownFrames has an entry at every
                                        // sub-circuit index. The loop bound of blockRegions.size
                                        // keeps the index below the region count, and the load
                                        // methods keep both arrays the same length.
                                        addBarTables.get(pageIndex).setBackground(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(pageIndex)));
                                        updateToolbar();
                                        animatePalette();
                                    }

                                }
                            }
                        });

                }

            }
        }
    }

    /**
     * Terminal set of frames. It replaces the same two arrays as loadWidgetButtons, so only the
     * last set loaded is in use, and its order defines indices 0 to 11.
     */
    private void loadTerminalButtons() {
        blockRegions = new Array<com.badlogic.gdx.graphics.g2d.h_2>();
        blockDownFrames = new Array<com.badlogic.gdx.graphics.g2d.h_2>();
        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("inputBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("inputBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("inputWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("inputWDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("outputBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("outputBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("outputWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("outputWDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("vccUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("vccDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("gndUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("gndDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("clockUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("clockDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("nodeBUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("nodeBDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("nodeWUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("nodeWDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("b2wUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("b2wDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("w2bUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("w2bDown"), 0, 0, 100, 74));

        blockRegions.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("textUp"), 0, 0, 100, 74));
        blockDownFrames.add(new com.badlogic.gdx.graphics.g2d.h_2(atlas.j("textDown"), 0, 0, 100, 74));
    }

    /**
     * Wires the ten sequential-block images. blockImages and blockDownFrames must each hold at
     * least ten entries. Index 0 to 9 maps to SR_L, D_L, D_FF, JK_FF, SR_FF, T_FF, COUNTER_BIT,
     * COUNTER_WORD, RAM and ROM.
     */
    private void buildSequentialButtons(int cellCount) {
        layoutTopBlockImages(cellCount);
        // Images are made touchable before the listener is added, because an Image does not take
        // clicks by default.
        blockImages.get(0).setTouchable(Touchable.enabled);
        blockImages.get(0).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.SR_L;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SR_LA (set/reset latch)");
                // The pressed frame is applied after clearSelection, so it is the last drawable
                // set on this entry during the click.
                blockImages.get(0).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(0)));
                updateToolbar();
                animatePalette();
            }
        });

        blockImages.get(1).setTouchable(Touchable.enabled);
        blockImages.get(1).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.D_L;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add D_LA (d latch)");
                blockImages.get(1).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(1)));
                updateToolbar();
                animatePalette();
            }
        });

        blockImages.get(2).setTouchable(Touchable.enabled);
        blockImages.get(2).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.D_FF;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add D_FF (d flip flop)");
                blockImages.get(2).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(2)));
               updateToolbar();
                animatePalette();


            }
        });

        blockImages.get(3).setTouchable(Touchable.enabled);
        blockImages.get(3).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.JK_FF;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add JK_FF (j-k flip flop)");
                blockImages.get(3).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(3)));
               updateToolbar();
                animatePalette();
            }
        });

        blockImages.get(4).setTouchable(Touchable.enabled);
        blockImages.get(4).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.SR_FF;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add SR_FF (set/reset flip flop)");
                blockImages.get(4).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(4)));
               updateToolbar();
                animatePalette();
            }
        });

        blockImages.get(5).setTouchable(Touchable.enabled);
        blockImages.get(5).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.T_FF;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add T_FF (t flip flop)");
                blockImages.get(5).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(5)));
               updateToolbar();
                animatePalette();

            }
        });

        // Counters need extra options, so they open the add bar instead of entering ADD mode directly
        blockImages.get(6).setTouchable(Touchable.enabled);
        blockImages.get(6).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                // No editor state is set here. Unlike the other entries, ADD mode is not entered,
                // and the add bar is animated in place of updateToolbar and animatePalette.
                currentBlockType = LandSpace.BlockType.COUNTER_BIT;
                // The add-bar kind matches the block type, so the bar knows which counter variant
                // it is configuring.
                addBarPlusState = LandSpace.AddBarPlusType.COUNTER_BIT;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add COUNTER");
                blockImages.get(6).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(6)));
               animateAddButton();
            }
        });

        blockImages.get(7).setTouchable(Touchable.enabled);
        blockImages.get(7).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentBlockType = LandSpace.BlockType.COUNTER_WORD;
                // This is the word-width counterpart of index 6. It shares the "Add COUNTER"
                // status text, so only currentBlockType and addBarPlusState tell the two apart.
                addBarPlusState = LandSpace.AddBarPlusType.COUNTER_WORD;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add COUNTER");
                blockImages.get(7).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(7)));
               animateAddButton();
            }
        });

        blockImages.get(8).setTouchable(Touchable.enabled);
        blockImages.get(8).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                currentBlockType = LandSpace.BlockType.RAM;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add RAM");
                blockImages.get(8).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(8)));
               updateToolbar();
                animatePalette();

            }
        });

        blockImages.get(9).setTouchable(Touchable.enabled);
        blockImages.get(9).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                clearSelection();
                currentEditorState = LandSpace.EditorState.ADD;
                // This is the same enum as LandSpace.BlockType elsewhere, here reached through the
                // inherited name.
                currentBlockType = BlockType.ROM;
                statusLabel2.setStyle(statusLabelStyle);
                statusLabel2.setText("Add ROM");
                blockImages.get(9).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(9)));
               updateToolbar();
                animatePalette();
            }
        });

        // Show the currently chosen block as pressed
        switch (currentBlockType) {
            case SR_L:
                blockImages.get(0).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(0)));
                break;
            case D_L:
                blockImages.get(1).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(1)));
                break;
            case D_FF:
                blockImages.get(2).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(2)));
                break;
            case JK_FF:
                blockImages.get(3).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(3)));
                break;
            case SR_FF:
                blockImages.get(4).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(4)));
                break;
            case T_FF:
                blockImages.get(5).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(5)));
                break;
            // The case order differs from the index order. Each case must still press image 7 for
            // COUNTER_WORD.
            case COUNTER_WORD:
                blockImages.get(7).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(7)));
                break;
            case COUNTER_BIT:
                blockImages.get(6).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(6)));
                break;
            case RAM:
                blockImages.get(8).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(8)));
                break;
            case ROM:
                blockImages.get(9).setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.n_2(blockDownFrames.get(9)));
                // Any other block type, such as a widget, terminal or sub-circuit, leaves every
                // image in this palette unpressed.
                break;
        }
    }

}
