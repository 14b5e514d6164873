package app.editor;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.n0_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;

import anim.ActorActions;
import core.GraphicsContext;

// Keypad screen: lays out the I/O panel, slides and snaps its buttons, and converts
// the displayed value between number bases.
public class KeypadScreen extends LandSpace implements com.badlogic.gdx.utils.g_2 {

	enum NumberBase {ADC, DEC, HEX, OCT}

	private void  convertDisplayValue() {
		String s = new String();
		int i = 0;
		// Converts the displayed text from previousBase into displayMode, so setDisplayBase must
		// set both fields before this runs. Text that fails to parse leaves i at 0, so the new
		// base shows zero.
		switch (previousBase) {
		    case HEX:
			try { i = Integer.parseInt(display.toString(), 16); } catch (NumberFormatException e) {}
				
                display.w();
                switch (displayMode) {
                    case OCT:
                        // Masking with 0xFFFF keeps only the low 16 bits, so a negative value
                        // shows as at most four hex digits or six octal digits. For example, -1
                        // becomes FFFF in hex or 177777 in octal.
                        s = Integer.toOctalString(i & 0xFFFF);
                        display.n(s);
                        break;
                    case DEC:
                        // Decimal output is not masked, so the full parsed int is shown, sign
                        // included.
                        display.d(i);
                        break;
                    default:
                        break;
                }
                break;
            case OCT:
            	try { i = Integer.parseInt(display.toString(), 8); } catch (NumberFormatException e) {}
                display.w();
                switch (displayMode) {
                    case HEX:
                        s = Integer.toHexString(i & 0xFFFF).toUpperCase();
                        display.n(s);
                        break;
                    case DEC:
                        display.d(i);
                        break;
                    default:
                        break;
                }
                break;
            case DEC:
            	// The display is cleared after the switch here rather than before it. Switching
            	// from DEC to ADC or DEC leaves s empty, so the display ends up blank.
            	try { i = Integer.parseInt(display.toString(), 10); } catch (NumberFormatException e) {}
    
                switch (displayMode) {
                    case HEX:
                        s = Integer.toHexString(i & 0xFFFF).toUpperCase();
                        break;
                    case OCT:
                        s = Integer.toOctalString(i & 0xFFFF);
                        break;
                    default:
                        break;
                }
                display.w();
                display.n(s);
                break;
            default:
            	break;
        }        
	}

	private void setDisplayBase(NumberBase base) {
		// The first switch releases the button images of the mode being left. The second switch
		// presses the image of the new mode. Leaving DEC restores hex as well, because entering
		// DEC greyed it out.
		switch (displayMode) {
		    case DEC:
		        decImage.setDrawable(new n_2(new h_2(atlas.j("decRegUp"), 0, 0, 85, 85)));
		        octImage.setDrawable(new n_2(new h_2(atlas.j("octRegUp"), 0, 0, 85, 85)));
		        break;
		    case ADC:
		    case HEX:
		    case OCT:
		        decImage.setDrawable(new n_2(new h_2(atlas.j("decRegUp"), 0, 0, 85, 85)));
		        hexImage.setDrawable(new n_2(new h_2(atlas.j("hexRegUp"), 0, 0, 85, 85)));
		        octImage.setDrawable(new n_2(new h_2(atlas.j("octRegUp"), 0, 0, 85, 85)));
		        break;
		}

		// previousBase has to be recorded before displayMode is overwritten, since the conversion
		// reads both fields.
		previousBase = displayMode;
		displayMode = base;

		switch (base) {
		    case ADC:
		        decImage.setDrawable(new n_2(new h_2(atlas.j("decRegDown"), 0, 0, 85, 85)));
		        break;
		    case DEC:
		        // Entering DEC switches the oct and hex buttons to their null images.
		        octImage.setDrawable(new n_2(new h_2(atlas.j("octRegNull"), 0, 0, 85, 85)));
		        hexImage.setDrawable(new n_2(new h_2(atlas.j("hexRegNull"), 0, 0, 85, 85)));
		        decImage.setDrawable(new n_2(new h_2(atlas.j("decRegDown"), 0, 0, 85, 85)));
		        break;
		    case HEX:
		        hexImage.setDrawable(new n_2(new h_2(atlas.j("hexRegDown"), 0, 0, 85, 85)));
		        break;
		    case OCT:
		        octImage.setDrawable(new n_2(new h_2(atlas.j("octRegDown"), 0, 0, 85, 85)));
		        break;
		}
	}

	/**
	 * Returns false once the display holds more than four characters other than '.'. An empty
	 * display always passes.
	 */
	private boolean isWithinDigitLimit() {
		int digits = 0;
		int length = display.b;

		if (length > 0) {
            for (int i = 0; i < length; i++) {
                if (display.charAt(i) != '.') {
                    digits++;
                }
            }

            if (digits > 4) {
                return false;
            }
        }

		return true;
	}

	private boolean compactLayout;

	private boolean  buttonIsMovedOutPosition;
	private boolean minimizeButtonMovedOut;

	private boolean moveDragging;
	private boolean keypadDragging;
	private boolean outputDragging;
	private boolean sliderDragging;

	/**
	 * Slides the minimize toggle to its offset or home slot in 0.12 s. snapMinimizeButton places
	 * it at the same slot without animation.
	 */
	private void slideMinimizeButton() {
		if (minimizeButtonMovedOut) {
            minimizeToggleButton.addAction(ActorActions.moveTo(firstButtonOffsetPos.x, firstButtonOffsetPos.y, 0.12f));
        } else {
            minimizeToggleButton.addAction(ActorActions.moveTo(firstButtonPos.x, firstButtonPos.y, 0.12f));
        }
	}

	private void snapMinimizeButton() {
        if (minimizeButtonMovedOut) {
            minimizeToggleButton.addAction(ActorActions.placeAt(firstButtonOffsetPos.x, firstButtonOffsetPos.y));
        } else {
            minimizeToggleButton.addAction(ActorActions.placeAt(firstButtonPos.x, firstButtonPos.y));
        }
	}

	/**
	 * The moved-out state picks the D slot set and the home state picks the B slot set.
	 */
	private void refreshMinimizeLayout() {
        if (minimizeButtonMovedOut) {
            snapToSlotsD();
        } else {
            snapToSlotsB();
        }
	}

	private void refreshNumpadLayout() {
        if (numpadState) {
            animateKeysToTargets();
        } else {
            moveKeysToPositions();
        }
	}

	/**
	 * Same slide as the minimize toggle, using the second button's positions and the
	 * buttonIsMovedOutPosition flag.
	 */
	private void slideSliderButton() {
        if (buttonIsMovedOutPosition) {
            sliderToggleButton.addAction(ActorActions.moveTo(secondButtonOffsetPos.x, secondButtonOffsetPos.y, 0.12f));
        } else {
            sliderToggleButton.addAction(ActorActions.moveTo(secondButtonPos.x, secondButtonPos.y, 0.12f));
        }
	}

	private void snapSliderButton() {
		if (buttonIsMovedOutPosition) {
            sliderToggleButton.addAction(ActorActions.placeAt(secondButtonOffsetPos.x, secondButtonOffsetPos.y));
        } else {
            sliderToggleButton.addAction(ActorActions.placeAt(secondButtonPos.x, secondButtonPos.y));
        }
	}

	/**
	 * When the button is moved out the keys snap in, and when it is home they snap out.
	 */
	private void refreshSliderLayout() {
		if (buttonIsMovedOutPosition) {
            snapKeysIn();
        } else {
            snapKeysOut();
        }
	}

	private void refreshSliderState() {
		if (sliderState) {
            showAlternateKeys();
        } else {
            hideAlternateKeys();
        }
	}

	protected n0_2 display;

	public com.badlogic.gdx.scenes.scene2d.h_2 mainStage;
	public com.badlogic.gdx.scenes.scene2d.h_2 rootGroup;
	public com.badlogic.gdx.scenes.scene2d.h_2 extraStage;

	private Vector2 sidebarPos, backgroundDragOffset;

	// Grab offsets recorded when the move handle is pressed
	private Vector2 anchorPoint;
	private Vector2 anchorA;
	private Vector2 anchorB;
	private Vector2 anchorC;

    private Vector2 anchorD, anchorE, anchorF, anchorG, anchorH;

	private Vector2 hoverPos, leftSidePos, rightSidePos, midLeftPos, hiddenPos, mainRowPos, hiddenRowPos;
	private Vector2 firstButtonPos, firstButtonOffsetPos, secondButtonPos, secondButtonOffsetPos;
	private Vector2 keyRowPos, rowOriginAlt, keyStartPos, keyEndPos;
	private Vector2 buttonOffset, noteRowPos;

	private Table bottomTable;
	private Button minimizeToggleButton;
	private Button sliderToggleButton;
	private Button minimizeButton;
	private Image backgroundImage2, backgroundImage, borderImage;
	private Image decImage;
	private Image hexImage;
	private Image octImage;

	private NumberBase displayMode;
	private NumberBase previousBase;


	private void buildBackground() {
		backgroundImage2 = new Image(new n_2(new h_2(atlas.j("backgroundIO"), 0, 0, 787, 170)));
		backgroundImage2.addAction(ActorActions.alpha(0.86f));
		// Places the panel 805 px left of the right edge of the virtual width and 60 px up. The
		// image itself is 787 px wide, which leaves an 18 px margin on the right.
		sidebarPos.set(V_WIDTH - 805, 60);
        backgroundImage2.setPosition(sidebarPos.x, sidebarPos.y);
		mainStage.k(backgroundImage2);
	}

	private void buildMoveButton() {
		borderImage = new Image(new n_2(
                new h_2(atlas.j("moveUp"), 0, 0, 85, 85)));
		borderImage.setPosition(0, 0);
		borderImage.addListener(new com.badlogic.gdx.scenes.scene2d.utils.e_2() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.f_2 event, float x, float y, int pointer, int button) {
                // A move drag starts only when no keypad, output or slider drag is in progress.
                // This keeps two drags from running at once.
                if (!keypadDragging && !outputDragging && !sliderDragging) {
                    moveDragging = true;
                    moveInterfaceToFront(InterfaceType.INPUT);
                    // The pointer is read from raw input, whose y axis runs downward. Flipping it
                    // against the screen height puts it in the stage's y-up coordinates. For
                    // example, on a 720 px screen, a raw y of 100 becomes 620.
                    float adjustedX = GraphicsContext.input.getX(0);
                    float adjustedY = GraphicsContext.input.getY(0);
                    adjustedY = GraphicsContext.graphics.getHeight() - adjustedY;

                    anchorPoint.set(adjustedX - borderImage.getX(), adjustedY - borderImage.getY());
                    anchorB.set(adjustedX - backgroundImage2.getX(), adjustedY - backgroundImage2.getY());
                    anchorA.set(adjustedX - bottomTable.getX(), adjustedY - bottomTable.getY());
                    anchorC.set(adjustedX - minimizeButton.getX(), adjustedY - minimizeButton.getY());

                    borderImage.setDrawable(new n_2(
                            new h_2(atlas.j("moveDown"), 0, 0, 85, 85)));
                }
                // The super call is made even when the drag is refused, so the base listener still
                // handles the press.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.f_2 event, float x, float y, int pointer, int button) {
                // The up image is restored only when this handle started a drag.
                if (moveDragging) {
                    moveDragging = false;
                    borderImage.setDrawable(new n_2(
                            new h_2(atlas.j("moveUp"), 0, 0, 85, 85)));
                }
                super.touchUp(event, x, y, pointer, button);
            }
        });

		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style =
	            new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		
				style.up = new n_2(
	            new h_2(atlas.j("minimizeUp"), 0, 0, 85, 85));
				style.down = new n_2(
	            new h_2(atlas.j("minimizeDown"), 0, 0, 85, 85));

		minimizeButton = new Button(style);
		minimizeButton.setPosition(0, 0);
		minimizeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.e_2() {
            @Override
            public void clicked(com.badlogic.gdx.scenes.scene2d.f_2 event, float x, float y) {
                moveInterfaceToFront(InterfaceType.INPUT);

                // A click only acts when the button is moved out. It slides the slots and the
                // toggle back to their home positions.
                if (minimizeButtonMovedOut) {
                    minimizeButtonMovedOut = false;
                    slideToSlotsA();
                    slideMinimizeButton();
                }
            }
        });
		mainStage.k(borderImage);
		mainStage.k(minimizeButton);
	}

	private void buildKeypadWindow() {
		backgroundImage = new Image(new n_2(
                new h_2(atlas.j("keypadWindow"), 0, 0, 587, 580)));
		// The keypad window is added to extraStage, not mainStage, so it is drawn and hit-tested
		// with that stage.
		backgroundImage.setPosition(2, 200);

        extraStage.k(backgroundImage);
	}
}
