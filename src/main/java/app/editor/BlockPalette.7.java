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

////////////////////////////////////////////////////////////////////////////////////
// * BlockPalette.java                                                            //
// * Creates the logic gate buttons of the block palette.                         //
////////////////////////////////////////////////////////////////////////////////////

public class BlockPalette extends LandSpace implements g_2
{
   private Image logGate;
   private Label statusLabel2;
   private Label.LabelStyle statusLabelStyle;
   Button.ButtonStyle buttonStyleS;
   Button.ButtonStyle buttonStyleX;
   private Vector2 fourthButtonDownPos;
   private Array<Image> blockImages;
   Button.ButtonStyle addBlockStyleC;
   private Vector2 anchorPoint;
   private Array<h_2> blockDownFrames;
   private Array<h_2> upRegions;
   private Vector2 dragStart;
   private Array<h_2> downRegions;

   /**
    * Wires one click listener per palette slot. Assumes blockImages already holds at least 18
    * images in the fixed order AND, AND_W, OR, OR_W, XOR, XOR_W, BUFFER, BUFFER_W, TRI_STATE,
    * TRI_STATE_W, NOT, NOT_W, NAND, NAND_W, NOR, NOR_W, XNOR, XNOR_W, and that blockDownFrames
    * uses the same order. A shorter list throws on get(), and a reordered one pairs a button with
    * the wrong gate or frame.
    */
   private void setupGateButtons(final int matchWidth)
   {
      // Must run first, because the listeners below index into blockImages and the images have to
      // exist before they can be made touchable.
      layoutTopBlockImages(matchWidth);
      blockImages.get(0).setTouchable(Touchable.enabled);
      blockImages.get(0).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            // resetBlockImages() has to come before the setDrawable call below, or the pressed
            // frame just set would be cleared again. The order also makes sure only one button
            // shows as pressed at a time.
            resetBlockImages();
            // The gate buttons do not set currentEditorState here. Both the type and the
            // addBarPlusState value are set before animateAddButton() runs.
            currentBlockType = BlockType.AND;
            addBarPlusState = AddBarPlusType.AND_B;
            // The style is set again on every click, so the label always ends up in
            // statusLabelStyle whatever style it had before.
            statusLabel2.setStyle(statusLabelStyle);
            // The _W variant in the next slot shows the same label text, so the status line alone
            // does not tell the two apart.
            statusLabel2.setText("Add AND");
            // The index used for the image and the down frame must be the same one this listener
            // is attached to.
            blockImages.get(0).setDrawable(new n_2(blockDownFrames.get(0)));
            animateAddButton();
         }
      });
      blockImages.get(1).setTouchable(Touchable.enabled);
      blockImages.get(1).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Slot 1 is the _W variant of slot 0. It maps to AddBarPlusType.AND_W, while slot 0
            // maps to AND_B.
            currentBlockType = BlockType.AND_W;
            addBarPlusState = AddBarPlusType.AND_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add AND");
            blockImages.get(1).setDrawable(new n_2(blockDownFrames.get(1)));
            animateAddButton();
         }
      });
      blockImages.get(2).setTouchable(Touchable.enabled);
      blockImages.get(2).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Same sequence as the AND button. Slot 2 maps to OR and OR_B.
            currentBlockType = BlockType.OR;
            addBarPlusState = AddBarPlusType.OR_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add OR");
            blockImages.get(2).setDrawable(new n_2(blockDownFrames.get(2)));
            animateAddButton();
         }
      });
      blockImages.get(3).setTouchable(Touchable.enabled);
      blockImages.get(3).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.OR_W;
            addBarPlusState = AddBarPlusType.OR_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add OR");
            blockImages.get(3).setDrawable(new n_2(blockDownFrames.get(3)));
            animateAddButton();
         }
      });
      blockImages.get(4).setTouchable(Touchable.enabled);
      blockImages.get(4).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Slot 4 maps to XOR and XOR_B. Slot 5 maps to the _W pair.
            currentBlockType = BlockType.XOR;
            addBarPlusState = AddBarPlusType.XOR_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add XOR");
            blockImages.get(4).setDrawable(new n_2(blockDownFrames.get(4)));
            animateAddButton();
         }
      });
      blockImages.get(5).setTouchable(Touchable.enabled);
      blockImages.get(5).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.XOR_W;
            addBarPlusState = AddBarPlusType.XOR_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add XOR");
            blockImages.get(5).setDrawable(new n_2(blockDownFrames.get(5)));
            animateAddButton();
         }
      });
      blockImages.get(6).setTouchable(Touchable.enabled);
      blockImages.get(6).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            // BUFFER, TRI-STATE and NOT take a different path from the multi-input gates. They set
            // the editor state to ADD right away, clear the bar plus with removeBarPlus() and run
            // animatePalette() instead of animateAddButton(). They also leave addBarPlusState
            // untouched.
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.BUFFER;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add BUFFER");
            blockImages.get(6).setDrawable(new n_2(blockDownFrames.get(6)));
            removeBarPlus();
            animatePalette();
         }
      });
      blockImages.get(7).setTouchable(Touchable.enabled);
      blockImages.get(7).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.BUFFER_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add BUFFER");
            blockImages.get(7).setDrawable(new n_2(blockDownFrames.get(7)));
            removeBarPlus();
            animatePalette();
         }
      });
      blockImages.get(8).setTouchable(Touchable.enabled);
      blockImages.get(8).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            // TRI-STATE follows the same single-input path as BUFFER and NOT.
            currentBlockType = BlockType.TRI_STATE;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add TRI-STATE");
            blockImages.get(8).setDrawable(new n_2(blockDownFrames.get(8)));
            removeBarPlus();
            animatePalette();
         }
      });
      blockImages.get(9).setTouchable(Touchable.enabled);
      blockImages.get(9).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.TRI_STATE_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add TRI-STATE");
            blockImages.get(9).setDrawable(new n_2(blockDownFrames.get(9)));
            removeBarPlus();
            animatePalette();
         }
      });
      blockImages.get(10).setTouchable(Touchable.enabled);
      blockImages.get(10).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.NOT;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NOT");
            blockImages.get(10).setDrawable(new n_2(blockDownFrames.get(10)));
            removeBarPlus();
            animatePalette();
         }
      });
      blockImages.get(11).setTouchable(Touchable.enabled);
      blockImages.get(11).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentEditorState = EditorState.ADD;
            currentBlockType = BlockType.NOT_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NOT");
            blockImages.get(11).setDrawable(new n_2(blockDownFrames.get(11)));
            removeBarPlus();
            animatePalette();
         }
      });
      blockImages.get(12).setTouchable(Touchable.enabled);
      blockImages.get(12).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // NAND goes back to the add-button path used by the AND, OR and XOR slots.
            currentBlockType = BlockType.NAND;
            addBarPlusState = AddBarPlusType.NAND_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NAND");
            blockImages.get(12).setDrawable(new n_2(blockDownFrames.get(12)));
            animateAddButton();
         }
      });
      blockImages.get(13).setTouchable(Touchable.enabled);
      blockImages.get(13).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.NAND_W;
            addBarPlusState = AddBarPlusType.NAND_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NAND");
            blockImages.get(13).setDrawable(new n_2(blockDownFrames.get(13)));
            animateAddButton();
         }
      });
      blockImages.get(14).setTouchable(Touchable.enabled);
      blockImages.get(14).addListener(new ClickListener()
      {
         @Override // A listener for block buttons.
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Slot 14 maps to NOR and NOR_B. Slot 15 maps to the _W pair.
            currentBlockType = BlockType.NOR;
            addBarPlusState = AddBarPlusType.NOR_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NOR");
            blockImages.get(14).setDrawable(new n_2(blockDownFrames.get(14)));
            animateAddButton();
         }
      });
      blockImages.get(15).setTouchable(Touchable.enabled);
      blockImages.get(15).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.NOR_W;
            addBarPlusState = AddBarPlusType.NOR_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add NOR");
            blockImages.get(15).setDrawable(new n_2(blockDownFrames.get(15)));
            animateAddButton();
         }
      });
      blockImages.get(16).setTouchable(Touchable.enabled);
      blockImages.get(16).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            // Slots 16 and 17 are the last entries, so both lists need at least 18 items.
            currentBlockType = BlockType.XNOR;
            addBarPlusState = AddBarPlusType.XNOR_B;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add XNOR");
            blockImages.get(16).setDrawable(new n_2(blockDownFrames.get(16)));
            animateAddButton();
         }
      });
      blockImages.get(17).setTouchable(Touchable.enabled);
      blockImages.get(17).addListener(new ClickListener()
      {
         @Override
         public void clicked(InputEvent event,
                             float x, float y)
         {
            resetBlockImages();
            currentBlockType = BlockType.XNOR_W;
            addBarPlusState = AddBarPlusType.XNOR_W;
            statusLabel2.setStyle(statusLabelStyle);
            statusLabel2.setText("Add XNOR");
            blockImages.get(17).setDrawable(new n_2(blockDownFrames.get(17)));
            animateAddButton();
         }
      });
      // Restores the pressed look for the block type that was active before this call, so a
      // rebuilt palette still marks the current choice. Types outside these eighteen leave every
      // button in its normal look. Each index here must stay in step with the listener that sets
      // the same type.
      switch (currentBlockType) // Set the look of the button according to the currentBlockType.
      {
         case AND:
            blockImages.get(0).setDrawable(new n_2(blockDownFrames.get(0)));
            break;
         case AND_W:
            blockImages.get(1).setDrawable(new n_2(blockDownFrames.get(1)));
            break;
         case OR:
            blockImages.get(2).setDrawable(new n_2(blockDownFrames.get(2)));
            break;
         case OR_W:
            blockImages.get(3).setDrawable(new n_2(blockDownFrames.get(3)));
            break;
         case XOR:
            blockImages.get(4).setDrawable(new n_2(blockDownFrames.get(4)));
            break;
         case XOR_W:
            blockImages.get(5).setDrawable(new n_2(blockDownFrames.get(5)));
            break;
         case BUFFER:
            blockImages.get(6).setDrawable(new n_2(blockDownFrames.get(6)));
            break;
         case BUFFER_W:
            blockImages.get(7).setDrawable(new n_2(blockDownFrames.get(7)));
            break;
         case TRI_STATE:
            blockImages.get(8).setDrawable(new n_2(blockDownFrames.get(8)));
            break;
         case TRI_STATE_W:
            blockImages.get(9).setDrawable(new n_2(blockDownFrames.get(9)));
            break;
         case NOT:
            blockImages.get(10).setDrawable(new n_2(blockDownFrames.get(10)));
            break;
         case NOT_W:
            blockImages.get(11).setDrawable(new n_2(blockDownFrames.get(11)));
            break;
         case NAND:
            blockImages.get(12).setDrawable(new n_2(blockDownFrames.get(12)));
            break;
         case NAND_W:
            blockImages.get(13).setDrawable(new n_2(blockDownFrames.get(13)));
            break;
         case NOR:
            blockImages.get(14).setDrawable(new n_2(blockDownFrames.get(14)));
            break;
         case NOR_W:
            blockImages.get(15).setDrawable(new n_2(blockDownFrames.get(15)));
            break;
         case XNOR:
            blockImages.get(16).setDrawable(new n_2(blockDownFrames.get(16)));
            break;
         case XNOR_W:
            blockImages.get(17).setDrawable(new n_2(blockDownFrames.get(17)));
            break;
      }
   }

   // Loads the up and down regions of the DAC widget buttons.
   private void loadButtonRegions()
   {
      // Both arrays are made new on each call, which drops any regions built by an earlier call
      // instead of appending to them.
      upRegions = new Array<h_2>();
      downRegions = new Array<h_2>();
      // Every region is cut at 0,0 with a size of 100 by 74, so each atlas entry must be at least
      // that large. If a pair is added or removed, it must be added or removed in both lists so
      // the indexes stay matched.
      upRegions.add(new h_2(atlas.j("widget7DAC8Up"), 0, 0, 100, 74));
      downRegions.add(new h_2(atlas.j("widget7DAC8Down"), 0, 0, 100, 74));
      upRegions.add(new h_2(atlas.j("widget7DAC9Up"), 0, 0, 100, 74));
      downRegions.add(new h_2(atlas.j("widget7DAC9Down"), 0, 0, 100, 74));
      upRegions.add(new h_2(atlas.j("widget7DAC10Up"), 0, 0, 100, 74));
      downRegions.add(new h_2(atlas.j("widget7DAC10Down"), 0, 0, 100, 74));
      upRegions.add(new h_2(atlas.j("widget7DAC11Up"), 0, 0, 100, 74));
      downRegions.add(new h_2(atlas.j("widget7DAC11Down"), 0, 0, 100, 74));
      upRegions.add(new h_2(atlas.j("widget7DAC12Up"), 0, 0, 100, 74));
      downRegions.add(new h_2(atlas.j("widget7DAC12Down"), 0, 0, 100, 74));
   }

}
