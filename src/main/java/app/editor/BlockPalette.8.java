package app.editor;

import com.badlogic.gdx.graphics.g2d.h_2;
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

public class BlockPalette extends LandSpace implements g_2
{
	Button.ButtonStyle primaryButtonStyle, secondaryButtonStyle, toggleButtonStyle;

	private Vector2 clockPosition, panStart, panEnd;

	// Textures of the sub-block buttons in their released and pressed state.
	private Array<h_2> upRegions, downRegions;

	/**
	 * Column images laid out by layoutBottomBlockImages. The setup methods assume it creates at
	 * least four.
	 */
	private Array<Image> subBlockImages;

	private Image background;

	private Label statusLabel2;
	private Label.LabelStyle statusLabelStyle;

	/**
	 * Clock columns map by index: 0 is CLK_05, 1 is CLK_1, 2 is CLK_10 and 3 is CLK_100. The click
	 * handlers and the closing switch both rely on this order, so they must change together.
	 * downRegions must already hold at least four entries, or get(0..3) will fail.
	 */
	private void setupClockButtons()
	{
		layoutBottomBlockImages(4);

		subBlockImages.get(0).setTouchable(Touchable.enabled);
		subBlockImages.get(0).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Releasing every column first keeps at most one pressed image. Without it, the
				// previously chosen rate would still look selected.
				resetSubBlockImages();

				currentEditorState = EditorState.ADD;

				// The style is restored before the text is set, so the new message shows in the
				// normal status style whatever style was used before.
				statusLabel2.setStyle(statusLabelStyle);

				currentBlockType = BlockType.CLOCK;
				currentSubBlockType = SubBlockType.CLK_05;
				statusLabel2.setText("Add CLOCK");

				// This runs after the reset, so it is the only pressed column. The index must
				// match the one passed to subBlockImages.get above.
				subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));

				// This runs last, once block type, sub-block type, editor state and label are all
				// set, so it sees the complete new selection.
				applySelection();
			}
		});

		subBlockImages.get(1).setTouchable(Touchable.enabled);
		subBlockImages.get(1).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetSubBlockImages();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				currentBlockType = BlockType.CLOCK;
				currentSubBlockType = SubBlockType.CLK_1;
				statusLabel2.setText("Add CLOCK");

				subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));

				applySelection();
			}
		});

		subBlockImages.get(2).setTouchable(Touchable.enabled);
		subBlockImages.get(2).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetSubBlockImages();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				currentBlockType = BlockType.CLOCK;
				currentSubBlockType = SubBlockType.CLK_10;
				statusLabel2.setText("Add CLOCK");

				subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));

				applySelection();
			}
		});

		subBlockImages.get(3).setTouchable(Touchable.enabled);
		subBlockImages.get(3).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetSubBlockImages();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				currentBlockType = BlockType.CLOCK;
				currentSubBlockType = SubBlockType.CLK_100;
				statusLabel2.setText("Add CLOCK");

				subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));

				applySelection();
			}
		});

		// After the listeners are attached, this restores the pressed look for the current
		// selection. Any sub-block type that is not a clock type falls to default, so all four
		// columns keep whatever drawable layoutBottomBlockImages gave them.
		switch (currentSubBlockType)
		{
		case CLK_05:
			subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
			break;
		case CLK_1:
			subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
			break;
		case CLK_10:
			subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
			break;
		case CLK_100:
			subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces both arrays outright, so textures from an earlier palette never mix in. Up and down
	 * entries are added in pairs, so index i of each array belongs to sub-block image i. Five
	 * pairs are loaded, though the clock layout uses only the first four.
	 */
	private void loadClockTextures()
	{
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		// Each region is cut 100 by 74 from the origin of its atlas entry. This is the same size
		// for every button, so swapping the up and down drawables does not shift the layout.
		upRegions.add(new h_2(atlas.j("widget7Input8Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widget7Input8Down"), 0, 0, 100, 74));

		upRegions.add(new h_2(atlas.j("widget7Input9Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widget7Input9Down"), 0, 0, 100, 74));

		upRegions.add(new h_2(atlas.j("widget7Input10Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widget7Input10Down"), 0, 0, 100, 74));

		upRegions.add(new h_2(atlas.j("widget7Input11Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widget7Input11Down"), 0, 0, 100, 74));

		upRegions.add(new h_2(atlas.j("widget7Input12Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widget7Input12Down"), 0, 0, 100, 74));
	}

	/**
	 * Gate columns map by input count: index 0 is the 2 variant, 1 is 4, 2 is 8 and 3 is 16. The
	 * family comes from addBarPlusState, so one set of four buttons serves every MUX, DMUX,
	 * decoder and encoder kind.
	 */
	private void setupGateButtons()
	{
		layoutBottomBlockImages(4);

		subBlockImages.get(0).setTouchable(Touchable.enabled);
		subBlockImages.get(0).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetSubBlockImages();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				// Each case pairs a BlockType with the SubBlockType of the same family and size.
				// Word and bit variants share a label and differ only in their types.
				switch (addBarPlusState)
				{
				case MUX_B:
					currentBlockType = BlockType.MUX_BIT;
					currentSubBlockType = SubBlockType.MUX_B2;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case MUX_W:
					currentBlockType = BlockType.MUX_WORD;
					currentSubBlockType = SubBlockType.MUX_W2;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case DECODER:
					currentBlockType = BlockType.DECODER;
					currentSubBlockType = SubBlockType.DECO_2;
					statusLabel2.setText("Add DECODER");
					break;
				case DEMUX_B:
					currentBlockType = BlockType.DMUX_BIT;
					currentSubBlockType = SubBlockType.DEMUX_B2;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case DEMUX_W:
					currentBlockType = BlockType.DMUX_WORD;
					currentSubBlockType = SubBlockType.DEMUX_W2;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case ENCODER:
					currentBlockType = BlockType.ENCODER;
					currentSubBlockType = SubBlockType.ENCO_2;
					statusLabel2.setText("Add ENCODER");
					break;
				case P_ENCODER:
					currentBlockType = BlockType.PRI_ENCODER;
					currentSubBlockType = SubBlockType.PENCO_2;
					statusLabel2.setText("Add PRIORITY ENCODER");
					break;
				}

				subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
				
				applySelection();
			}
		});

		subBlockImages.get(1).setTouchable(Touchable.enabled);
		subBlockImages.get(1).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetSubBlockImages();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				// Same family switch as column 0, with each family's 4 variant chosen.
				switch (addBarPlusState)
				{
				case MUX_B:
					currentBlockType = BlockType.MUX_BIT;
					currentSubBlockType = SubBlockType.MUX_B4;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case MUX_W:
					currentBlockType = BlockType.MUX_WORD;
					currentSubBlockType = SubBlockType.MUX_W4;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case DECODER:
					currentBlockType = BlockType.DECODER;
					currentSubBlockType = SubBlockType.DECO_4;
					statusLabel2.setText("Add DECODER");
					break;
				case DEMUX_B:
					currentBlockType = BlockType.DMUX_BIT;
					currentSubBlockType = SubBlockType.DEMUX_B4;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case DEMUX_W:
					currentBlockType = BlockType.DMUX_WORD;
					currentSubBlockType = SubBlockType.DEMUX_W4;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case ENCODER:
					currentBlockType = BlockType.ENCODER;
					currentSubBlockType = SubBlockType.ENCO_4;
					statusLabel2.setText("Add ENCODER");
					break;
				case P_ENCODER:
					currentBlockType = BlockType.PRI_ENCODER;
					currentSubBlockType = SubBlockType.PENCO_4;
					statusLabel2.setText("Add PRIORITY ENCODER");
					break;
				}

				subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
				
				applySelection();
			}
		});

		subBlockImages.get(2).setTouchable(Touchable.enabled);
		subBlockImages.get(2).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetSubBlockImages();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				// Same family switch as column 0, with each family's 8 variant chosen.
				switch (addBarPlusState)
				{
				case MUX_B:
					currentBlockType = BlockType.MUX_BIT;
					currentSubBlockType = SubBlockType.MUX_B8;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case MUX_W:
					currentBlockType = BlockType.MUX_WORD;
					currentSubBlockType = SubBlockType.MUX_W8;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case DECODER:
					currentBlockType = BlockType.DECODER;
					currentSubBlockType = SubBlockType.DECO_8;
					statusLabel2.setText("Add DECODER");
					break;
				case DEMUX_B:
					currentBlockType = BlockType.DMUX_BIT;
					currentSubBlockType = SubBlockType.DEMUX_B8;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case DEMUX_W:
					currentBlockType = BlockType.DMUX_WORD;
					currentSubBlockType = SubBlockType.DEMUX_W8;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case ENCODER:
					currentBlockType = BlockType.ENCODER;
					currentSubBlockType = SubBlockType.ENCO_8;
					statusLabel2.setText("Add ENCODER");
					break;
				case P_ENCODER:
					currentBlockType = BlockType.PRI_ENCODER;
					currentSubBlockType = SubBlockType.PENCO_8;
					statusLabel2.setText("Add PRIORITY ENCODER");
					break;
				}

				subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
				
				applySelection();
			}
		});

		subBlockImages.get(3).setTouchable(Touchable.enabled);
		subBlockImages.get(3).addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				resetSubBlockImages();

				currentEditorState = EditorState.ADD;

				statusLabel2.setStyle(statusLabelStyle);

				// Same family switch as column 0, with each family's 16 variant chosen.
				switch (addBarPlusState)
				{
				case MUX_B:
					currentBlockType = BlockType.MUX_BIT;
					currentSubBlockType = SubBlockType.MUX_B16;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case MUX_W:
					currentBlockType = BlockType.MUX_WORD;
					currentSubBlockType = SubBlockType.MUX_W16;
					statusLabel2.setText("Add MUX (multiplexer)");
					break;
				case DECODER:
					currentBlockType = BlockType.DECODER;
					currentSubBlockType = SubBlockType.DECO_16;
					statusLabel2.setText("Add DECODER");
					break;
				case DEMUX_B:
					currentBlockType = BlockType.DMUX_BIT;
					currentSubBlockType = SubBlockType.DEMUX_B16;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case DEMUX_W:
					currentBlockType = BlockType.DMUX_WORD;
					currentSubBlockType = SubBlockType.DEMUX_W16;
					statusLabel2.setText("Add DMUX (demultiplexer)");
					break;
				case ENCODER:
					currentBlockType = BlockType.ENCODER;
					currentSubBlockType = SubBlockType.ENCO_16;
					statusLabel2.setText("Add ENCODER");
					break;
				case P_ENCODER:
					currentBlockType = BlockType.PRI_ENCODER;
					currentSubBlockType = SubBlockType.PENCO_16;
					statusLabel2.setText("Add PRIORITY ENCODER");
					break;
				}

				subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
				
				applySelection();
			}
		});

		// Every family's variant of a given size lights the same column. A new family needs its
		// sizes added to each group here and a case in all four click switches.
		switch (currentSubBlockType)
		{
		case MUX_B2:
		case MUX_W2:
		case DECO_2:
		case DEMUX_B2:
		case DEMUX_W2:
		case ENCO_2:
		case PENCO_2:
			subBlockImages.get(0).setDrawable(new TextureRegionDrawable(downRegions.get(0)));
			break;
		case MUX_B4:
		case MUX_W4:
		case DECO_4:
		case DEMUX_B4:
		case DEMUX_W4:
		case ENCO_4:
		case PENCO_4:
			subBlockImages.get(1).setDrawable(new TextureRegionDrawable(downRegions.get(1)));
			break;
		case MUX_B8:
		case MUX_W8:
		case DECO_8:
		case DEMUX_B8:
		case DEMUX_W8:
		case ENCO_8:
		case PENCO_8:
			subBlockImages.get(2).setDrawable(new TextureRegionDrawable(downRegions.get(2)));
			break;
		case MUX_B16:
		case MUX_W16:
		case DECO_16:
		case DEMUX_B16:
		case DEMUX_W16:
		case ENCO_16:
		case PENCO_16:
			subBlockImages.get(3).setDrawable(new TextureRegionDrawable(downRegions.get(3)));
			break;
		default:
			break;
		}
	}

	/**
	 * Follows the same pattern as loadClockTextures: it rebuilds both arrays with five matched
	 * up/down pairs of 100 by 74, in index order.
	 */
	private void loadSliderTextures()
	{
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		upRegions.add(new h_2(atlas.j("widgetSlider8Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widgetSlider8Down"), 0, 0, 100, 74));

		upRegions.add(new h_2(atlas.j("widgetSlider9Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widgetSlider9Down"), 0, 0, 100, 74));

		upRegions.add(new h_2(atlas.j("widgetSlider10Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widgetSlider10Down"), 0, 0, 100, 74));

		upRegions.add(new h_2(atlas.j("widgetSlider11Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widgetSlider11Down"), 0, 0, 100, 74));

		upRegions.add(new h_2(atlas.j("widgetSlider12Up"), 0, 0, 100, 74));
		downRegions.add(new h_2(atlas.j("widgetSlider12Down"), 0, 0, 100, 74));
	}
}
