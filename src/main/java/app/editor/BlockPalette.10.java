package app.editor;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.g_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;

/**
 * Palette of counter sizes. Image index i stands for a counter of size i + 2, so index 0 is
 * COUNT_B2/COUNT_W2 and index 14 is COUNT_B16/COUNT_W16. This mapping has to stay the same in the
 * click handlers and in the final switch that marks the current size.
 */
public class BlockPalette extends LandSpace implements g_2{

    Button.ButtonStyle pressedButtonStyle;
    Button.ButtonStyle checkedButtonStyle;
    private Label.LabelStyle statusLabelStyle;

    private Image paletteImage;

    private Label statusLabel2;

    private Array<Image> subBlockImages;
    private Array<h_2> downRegions;

    private Vector2 position;



    // Wires the counter size buttons to the editor state and highlights the current selection.
    private void setupCounterButtons() {

                // Lays out 15 images before any of them is looked up. Every get(0) to get(14)
                // below relies on subBlockImages holding at least 15 entries, and downRegions
                // needs the same. If this count drops below 15, the later lookups go out of range.
                layoutBottomBlockImages(15);
                // An image only receives clicks once it is touchable, so the listener added next
                // has no effect without this line.
                subBlockImages.get(0).setTouchable(Touchable.enabled);
                subBlockImages.get(0).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Selection is reset first and the down drawable is set last in the
                        // handler. Whatever resetEditorSelection changes, the clicked image ends
                        // up with its down region.
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        // Only the two counter modes choose a block. With any other
                        // addBarPlusState, the editor still switches to ADD and restyles the
                        // label, but currentBlockType, currentSubBlockType and the label text stay
                        // as they were.
                        switch (addBarPlusState) {
                            // Bit counter of size 2, the smallest this palette offers.
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B2;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W2;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        // Marks this image as pressed by using the down region at the same index
                        // as the image.
                        subBlockImages.get(0).setDrawable(new n_2(downRegions.get(0)));
                        // Refreshes the palette after the selection and the drawable are set, so
                        // the refresh sees the new choice.
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(1).setTouchable(Touchable.enabled);
                // Same steps as index 0, for size 3. Each handler differs only in its index and
                // the size constant, and each index must pair with size index + 2.
                subBlockImages.get(1).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B3;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W3;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(1).setDrawable(new n_2(downRegions.get(1)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(2).setTouchable(Touchable.enabled);
                // Size 4, index 2.
                subBlockImages.get(2).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B4;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W4;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(2).setDrawable(new n_2(downRegions.get(2)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(3).setTouchable(Touchable.enabled);
                // Size 5, index 3.
                subBlockImages.get(3).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B5;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W5;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(3).setDrawable(new n_2(downRegions.get(3)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(4).setTouchable(Touchable.enabled);
                // Size 6, index 4.
                subBlockImages.get(4).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B6;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W6;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(4).setDrawable(new n_2(downRegions.get(4)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(5).setTouchable(Touchable.enabled);
                // Size 7, index 5.
                subBlockImages.get(5).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B7;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W7;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(5).setDrawable(new n_2(downRegions.get(5)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(6).setTouchable(Touchable.enabled);
                // Size 8, index 6.
                subBlockImages.get(6).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B8;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W8;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(6).setDrawable(new n_2(downRegions.get(6)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(7).setTouchable(Touchable.enabled);
                // Size 9, index 7.
                subBlockImages.get(7).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B9;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W9;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(7).setDrawable(new n_2(downRegions.get(7)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(8).setTouchable(Touchable.enabled);
                // Size 10, index 8.
                subBlockImages.get(8).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B10;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W10;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(8).setDrawable(new n_2(downRegions.get(8)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(9).setTouchable(Touchable.enabled);
                // Size 11, index 9.
                subBlockImages.get(9).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B11;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W11;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(9).setDrawable(new n_2(downRegions.get(9)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(10).setTouchable(Touchable.enabled);
                // Size 12, index 10.
                subBlockImages.get(10).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B12;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W12;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(10).setDrawable(new n_2(downRegions.get(10)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(11).setTouchable(Touchable.enabled);
                // Size 13, index 11.
                subBlockImages.get(11).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B13;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W13;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(11).setDrawable(new n_2(downRegions.get(11)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(12).setTouchable(Touchable.enabled);
                // Size 14, index 12.
                subBlockImages.get(12).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B14;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W14;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(12).setDrawable(new n_2(downRegions.get(12)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(13).setTouchable(Touchable.enabled);
                // Size 15, index 13.
                subBlockImages.get(13).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B15;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W15;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(13).setDrawable(new n_2(downRegions.get(13)));
                        refreshBlockPalette();
                    }
                });

                subBlockImages.get(14).setTouchable(Touchable.enabled);
                // Size 16, index 14, the last image the layout call creates and the largest size
                // offered.
                subBlockImages.get(14).addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        resetEditorSelection();
                        currentEditorState = EditorState.ADD;
                        statusLabel2.setStyle(statusLabelStyle);
                        switch (addBarPlusState) {
                            case COUNTER_BIT:
                                currentBlockType = BlockType.COUNTER_BIT;
                                currentSubBlockType = SubBlockType.COUNT_B16;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            case COUNTER_WORD:
                                currentBlockType = BlockType.COUNTER_WORD;
                                currentSubBlockType = SubBlockType.COUNT_W16;
                                statusLabel2.setText("Add COUNTER");
                                break;
                            default:
                                break;
                        }
                        subBlockImages.get(14).setDrawable(new n_2(downRegions.get(14)));
                        refreshBlockPalette();

                    }
                });

                // Marks the image for the size that is already selected, so the palette shows the
                // earlier choice when it is built. Bit and word variants of one size share an
                // image. If the current sub block is not a counter size, no image is marked. A
                // null currentSubBlockType makes this enum switch throw a NullPointerException.
                switch (currentSubBlockType) {
                    // Same index rule as the handlers: size 2 maps to index 0.
                    case COUNT_B2:
                    case COUNT_W2:
                        subBlockImages.get(0).setDrawable(new n_2(downRegions.get(0)));
                        break;
                    case COUNT_B3:
                    case COUNT_W3:
                        subBlockImages.get(1).setDrawable(new n_2(downRegions.get(1)));
                        break;
                    case COUNT_B4:
                    case COUNT_W4:
                        subBlockImages.get(2).setDrawable(new n_2(downRegions.get(2)));
                        break;
                    case COUNT_B5:
                    case COUNT_W5:
                        subBlockImages.get(3).setDrawable(new n_2(downRegions.get(3)));
                        break;
                    case COUNT_B6:
                    case COUNT_W6:
                        subBlockImages.get(4).setDrawable(new n_2(downRegions.get(4)));
                        break;
                    case COUNT_B7:
                    case COUNT_W7:
                        subBlockImages.get(5).setDrawable(new n_2(downRegions.get(5)));
                        break;
                    case COUNT_B8:
                    case COUNT_W8:
                        subBlockImages.get(6).setDrawable(new n_2(downRegions.get(6)));
                        break;
                    case COUNT_B9:
                    case COUNT_W9:
                        subBlockImages.get(7).setDrawable(new n_2(downRegions.get(7)));
                        break;
                    case COUNT_B10:
                    case COUNT_W10:
                        subBlockImages.get(8).setDrawable(new n_2(downRegions.get(8)));
                        break;
                    case COUNT_B11:
                    case COUNT_W11:
                        subBlockImages.get(9).setDrawable(new n_2(downRegions.get(9)));
                        break;
                    case COUNT_B12:
                    case COUNT_W12:
                        subBlockImages.get(10).setDrawable(new n_2(downRegions.get(10)));
                        break;
                    case COUNT_B13:
                    case COUNT_W13:
                        subBlockImages.get(11).setDrawable(new n_2(downRegions.get(11)));
                        break;
                    case COUNT_B14:
                    case COUNT_W14:
                        subBlockImages.get(12).setDrawable(new n_2(downRegions.get(12)));
                        break;
                    case COUNT_B15:
                    case COUNT_W15:
                        subBlockImages.get(13).setDrawable(new n_2(downRegions.get(13)));
                        break;
                    case COUNT_B16:
                    case COUNT_W16:
                        subBlockImages.get(14).setDrawable(new n_2(downRegions.get(14)));
                        break;
                }
            }
}
