/*
 * Shows a padlock image in a fixed window whose OK button is locked during a four-second countdown
 * and then becomes clickable. The constructor makes the window style, then the button and padlock,
 * then the window, then the root table, in that order because each layout step uses what the
 * earlier ones made. startCountdown rebuilds the window, sets the button to the grey countdown
 * style with text 4 and arms the timer. updateCountdown is fed elapsed seconds, shows the seconds
 * left rounded up, and switches to the black ready style at zero. An OK click while no countdown
 * runs clears the inherited triggerAdCurrent flag when LandSpace.androidEnabled is set.
 */
package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.dravavel.digitalcircuitsimulator.LandSpace;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.Texture;

public class UnlockScreen extends LandSpace implements Disposable {
    
    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------

    private Image padlockImage;

    private TextButton okButton;

    private WindowStyle windowStyle;

    private Window window;

    public Stage stage;

    private Table rootTable;

    /**
     * The two styles share the font and button textures and differ only in font colour: black when
     * ready, light grey while counting down; the button swaps between them.
     */
    TextButtonStyle readyStyle, countdownStyle;
    /**
     * True from startCountdown until updateCountdown sees the rounded-up remainder reach zero;
     * while it is true, OK clicks are ignored.
     */
    private boolean countingDown = false;
    /**
     * Seconds left: set to 4 by startCountdown and lowered by each updateCountdown call; it goes
     * negative afterwards, which still reads as ready.
     */
    private float countdownRemaining = 0f;

    //-----------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------

    public UnlockScreen() {
        super();
        stage = new Stage(LandSpace.fixedViewport);
        // windowStyle must exist before layoutWindow builds the window from it, and buildLayout
        // must create okButton and padlockImage before layoutWindow adds them.
        createWindowStyle();
        buildLayout();
        rootTable = new Table();
        layoutWindow();
        layoutRoot();
        stage.addActor(rootTable);
    }

    //-----------------------------------------------------------------
    // Support Methods
    //-----------------------------------------------------------------

    /**
     * Creates the style for the Padlock windows.
     */
    private void createWindowStyle() {
        windowStyle = new WindowStyle();
        windowStyle.titleFont = titleFont2;
        windowStyle.titleFontColor = Color.RED;
        windowStyle.background = new TextureRegionDrawable(
                new TextureRegion(new Texture(
                        Gdx.files.internal("ui/interfaceBar/windowBackground.png")
                )));
    }

    /**
     * Creates the layout of the {@link #window}.
     */
    private void layoutWindow() {
        Table buttonSubTable = new Table();
        buttonSubTable.center();
        buttonSubTable.add(okButton).pad(20f,0f,20f,0f);
        buttonSubTable.pack();
        // The window cannot be dragged, and its title row is padded 128 from the top and 40 from
        // the left, above a padlock cell with 140 top padding.
        window = new Window("UNLOCK THE PADLOCK!!!", windowStyle);
        window.setMovable(false);
        window.getTitleTable().padLeft(40).padTop(128f);
        window.center();
        window.add(padlockImage).padTop(140f).padBottom(8f);
        window.row();
        window.add(buttonSubTable).padBottom(6f);
        window.row();
        window.pack();
    }

    private void createButton() {

        // Prepare style for the ready state.
        readyStyle = new TextButtonStyle();
        readyStyle.font = mainMegaFont;
        readyStyle.fontColor = Color.BLACK;
        readyStyle.up = new TextureRegionDrawable(
                new TextureRegion(new Texture(
                        Gdx.files.internal("ui/microButton.png")
                )));
        readyStyle.down = new TextureRegionDrawable(
                new TextureRegion(new Texture(
                        Gdx.files.internal("ui/microButton_down.png")
                )));

        // Prepare style for the button when counting down.
        countdownStyle = new TextButtonStyle();
        countdownStyle.font = mainMegaFont;
        countdownStyle.fontColor = Color.LIGHT_GRAY;
        countdownStyle.up = new TextureRegionDrawable(
                new TextureRegion(new Texture(
                        Gdx.files.internal("ui/microButton.png")
                )));
        countdownStyle.down = new TextureRegionDrawable(
                new TextureRegion(new Texture(
                        Gdx.files.internal("ui/microButton_down.png")
                )));

        // The button starts in the grey countdown style, but countingDown stays false until
        // startCountdown runs, so clicks already take effect before the first countdown.
        okButton =  new TextButton("OK", countdownStyle);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent button, float x, float y) {
                // A click counts only when no countdown is running and androidEnabled is set;
                // otherwise it does nothing.
                if (!countingDown) {
                    if (LandSpace.androidEnabled) {
                        triggerAdCurrent = false;
                    } 
                }
            }
        });
    }

    /**
     * Creates the padlock image graphic.
     */
    private void createPadlockImage() {
        padlockImage = new Image(new TextureRegion(new Texture(
                Gdx.files.internal("ui/locks/unlockBluePadlock.png"))));
        padlockImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent button, float x, float y) {}
        });
    }

    private void buildLayout() {
        createButton();
        createPadlockImage();
    }

    private void layoutRoot() {
        // Clearing matters here because startCountdown calls layoutRoot again with a newly built
        // window; without it the root table would hold the old and new windows side by side.
        rootTable.clear();
        rootTable.setFillParent(true);
        rootTable.center();
        rootTable.add(window);
        rootTable.pack();
    }

    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------

    public void updateCountdown(float delta) {
        // Example: after startCountdown, deltas adding up to 0.5 leave 3.5, which rounds up to 4;
        // after 3.2 seconds, 0.8 remains and the button shows 1.
        countdownRemaining -= delta;
        int iCountdown = MathUtils.ceil(countdownRemaining);
        // The ready state arrives once the ceiling reaches zero, 4 seconds after a start at 4.
        if (iCountdown <= 0) {
            // Once ready, each further call sets the same style and text again, because the
            // remainder keeps falling below zero.
            countingDown = false;
            okButton.setStyle(readyStyle);
            okButton.setText("OK");
        } else {
            okButton.setText(String.valueOf(iCountdown));
        }
    }

    public void startCountdown() {
        // A fresh window is built and placed in the cleared root table, and okButton moves into
        // the new button table before it is set back to show 4 in the grey style.
        layoutWindow();
        layoutRoot();
        okButton.setText("4");
        countingDown = true;
        // The remainder and the displayed 4 must match, so that the first updateCountdown
        // continues from the same whole second.
        countdownRemaining = 4f;
        okButton.setStyle(countdownStyle);
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    public void showStage() {
        Gdx.input.setInputProcessor(stage);
    }

    //-----------------------------------------------------------------
    // Others
    //-----------------------------------------------------------------

    public void resizeViewport(int width, int height) {
        // Updates the stage viewport to the new screen size so that layout and touch mapping
        // follow it.
        stage.getViewport().update(width, height);
    }

    @Override
    public void dispose() {}

}
