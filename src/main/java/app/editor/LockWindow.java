/*
 * Shows a padlock window on its own stage, with a close button, a pay-and-refresh button, status
 * text and an UNLOCK button. The constructor must create every widget and style before
 * buildPadlockWindow places them; layoutRoot then centers the window in the root table. refresh
 * rebuilds the window and switches it between locked and unlocked looks using shared flags. Each
 * button clears the shared triggerPadLocksCurrent flag, and the unlock and pay buttons also call
 * billingService, but only when androidEnabled is set.
 */
package app.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class LockWindow extends LandSpace implements Disposable {

    public Stage stage = new Stage(fixedViewport);

    /**
     * Created in the constructor after initWidgets, then cleared and refilled by each layoutRoot
     * call.
     */
    private Table rootTable;

    private Window.WindowStyle windowStyle;

    private Window padlockWindow;

    private Image padlockImage;

    private Label statusLabel;

    private Label lockedLabel;

    private Label.LabelStyle unlockedLabelStyle, lockedLabelStyle;

    private Button closeButton;

    private Button payButton;

    private TextButton unlockButton;



    /**
     * Order matters: buildPadlockWindow uses the widgets and window style made in initWidgets, and
     * layoutRoot adds the window that buildPadlockWindow creates.
     */
    public LockWindow() {
        initWidgets();
        rootTable = new Table();
        buildPadlockWindow();
        layoutRoot();
        stage.addActor(rootTable);
    }

    /**
     * Each call builds new inner tables and a new Window, and the existing buttons, labels and
     * image move into them, so an earlier window loses its children.
     */
    private void buildPadlockWindow() {

        Table topPadlockTable = new Table();
        Table bottomPadlockTable = new Table();

        topPadlockTable.center();
        // expand().right() pushes the close button to the far right of its cell, 16 units in from
        // the edge.
        topPadlockTable.add(closeButton).expand().right().pad(0,0,0, 16);
        topPadlockTable.pack();

        bottomPadlockTable.center();
        // Cell pad order is top, left, bottom, right. The pay button gets 100 on its left and 2 on
        // its right, and lockedLabel gets 240 on its right, which spaces it from unlockButton.
        bottomPadlockTable.add(payButton).pad(20,100,20,2);
        bottomPadlockTable.add(statusLabel).pad(20,100,20,4);
        bottomPadlockTable.add(lockedLabel).pad(20,0,20, 240);
        bottomPadlockTable.add(unlockButton).pad(20,0,20, 100);
        bottomPadlockTable.pack();

        padlockWindow = new Window("PADLOCK", windowStyle);
        padlockWindow.setMovable(false);
        padlockWindow.getTitleTable().padLeft(40).padTop(128);
        padlockWindow.center();
        padlockWindow.add(topPadlockTable).expandX().right().padTop(24);
        padlockWindow.row();
        padlockWindow.add(padlockImage).padTop(20).padBottom(8);
        padlockWindow.row();
        padlockWindow.add(bottomPadlockTable).padBottom(6);
        padlockWindow.row();
        // Packing sizes the window to its three rows: close button, padlock image, then the bottom
        // bar.
        padlockWindow.pack();
    }
    private void createWindowStyle() {
        windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = titleFont2;
        windowStyle.titleFontColor = Color.RED;
        windowStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/windows/windowLocks.png"))));
    }

    private void createButtons() {
        TextButton.TextButtonStyle unlockStyle = new TextButton.TextButtonStyle();
        unlockStyle.font = mainMegaFont;
        unlockStyle.fontColor = Color.BLACK;
        unlockStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        unlockStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));

        unlockButton = new TextButton("UNLOCK", unlockStyle);
        unlockButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Off Android the click does nothing, not even clearing triggerPadLocksCurrent. On
                // Android the flag is cleared whatever lockSelect is, but a purchase starts only
                // when lockSelect is 0.
                if (androidEnabled) {
                    if (lockSelect == 0) {
                        billingService.purchase("digital_premium_764");
                    }
                    triggerPadLocksCurrent = false;
                }
            }
        });

        Button.ButtonStyle payButtonStyle = new Button.ButtonStyle();
        payButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/locks/payRefreshButton.png"))));
        payButtonStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/locks/payRefreshButtonPressed.png"))));

        payButton = new Button(payButtonStyle);
        payButton.setTransform(true);
        payButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (androidEnabled) {
                    hiddenPurchaseUpdate = false;
                    // refreshPurchases is called only when billingService reports ready, but both
                    // flags are reset on every Android click either way.
                    if (billingService.isReady()) { billingService.refreshPurchases(); }
                    triggerPadLocksCurrent = false;
                }
            }
        });
    }

    private void createCloseButton() {
        Button.ButtonStyle closeWindowStyle = new Button.ButtonStyle();
        closeWindowStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/closeButton.png"))));
        closeWindowStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/closeButton_down.png"))));

        closeButton = new Button(closeWindowStyle);
        closeButton.setTransform(true);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {triggerPadLocksCurrent = false;}
        });
    }

    private void createLabelStyles() {

        unlockedLabelStyle = new Label.LabelStyle();
        unlockedLabelStyle.fontColor = new Color(767492351);
        unlockedLabelStyle.font = mainMegaFont;

        lockedLabelStyle = new Label.LabelStyle();
        lockedLabelStyle.fontColor = Color.RED;
        lockedLabelStyle.font = mainMegaFont;

        Label.LabelStyle validLabelStyle = new Label.LabelStyle();
        validLabelStyle.fontColor = Color.BLACK;
        validLabelStyle.font = mainMegaFont;

        Label.LabelStyle errorLabelStyle = new Label.LabelStyle();
        errorLabelStyle.fontColor = Color.BLUE;
        errorLabelStyle.font = mainMegaFont;

        // statusLabel gets the black style, and refresh never changes it.
        statusLabel = new Label("Status: ", validLabelStyle);
        lockedLabel = new Label("LOCKED", lockedLabelStyle);
    }

    /**
     * These creators do not depend on each other; what matters is that all of them run before
     * buildPadlockWindow.
     */
    private void initWidgets() {
        createWindowStyle();
        createLabelStyles();
        createButtons();
        createPadlockImage();
        createCloseButton();
    }

    private void layoutRoot() {

        // Clearing first drops the previously added window, so after a refresh the root holds only
        // the newest one.
        rootTable.clear();
        rootTable.setFillParent(true);
        rootTable.center();
        rootTable.add(padlockWindow);
        rootTable.pack();

    }
    /**
     * Only lockSelect 0 is handled, and any other value leaves the window as it was. For 0, the
     * window is rebuilt and laid out again on every call, and then the label and unlock button are
     * set from the flags.
     */
    public void refresh() {

        if (lockSelect == 0) {
            buildPadlockWindow();
            layoutRoot();
            // set once the padlock has been unlocked
            if (aoNankinjoo) {
                unlockButton.setVisible(false);
                lockedLabel.setStyle(unlockedLabelStyle);
                lockedLabel.setText("UNLOCKED");
            }
            else
            {
                // While locked, unlockButtonEnable alone decides whether UNLOCK shows; once
                // unlocked, the button is always hidden.
                if (unlockButtonEnable) {
                    unlockButton.setVisible(true);
                }
                else {unlockButton.setVisible(false);}
                lockedLabel.setStyle(lockedLabelStyle);
                lockedLabel.setText("LOCKED");

            }
        }
    }
    private void createPadlockImage() {
        padlockImage = new Image(new TextureRegion(new Texture(Gdx.files.internal("ui/locks/unlockBluePadlock.png"))));
    }

    /**
     * Must be called before the stage's buttons can receive clicks, since the constructor never
     * sets the input processor.
     */
    public void showStage() {
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Passes the new screen size to the inherited fixed viewport so the stage rescales.
     */
    public void updateViewport(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void dispose() {
    }

}
