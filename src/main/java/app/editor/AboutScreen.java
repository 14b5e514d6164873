package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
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

public class AboutScreen extends LandSpace implements Disposable {

    //-----------------------------------------------------------------
    // Data
    //-----------------------------------------------------------------

    private Image iconImage;

    private Label 
        titleLabel, 
        versionLabel, 
        copyrightLabel,
        websiteLabel,
        privacyLabel;
    
    private TextButton okButton;

    private Window window;

    /**
     * Public so the owner can act on and draw it; it is built on LandSpace.fixedViewport, which
     * resizeViewport updates.
     */
    public Stage stage;

    /**
     * Fills the stage and centres the window; layoutRoot fills it.
     */
    private Table rootTable;

    //-----------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------

    public AboutScreen() {
        super();
        stage = new Stage(LandSpace.fixedViewport);
        // createWidgets has to run before layoutWindow, which adds the icon, labels and button to
        // its tables, and rootTable has to exist before layoutRoot fills it.
        createWidgets();
        rootTable = new Table();
        layoutWindow();
        layoutRoot();
        stage.addActor(rootTable);
    }

    //-----------------------------------------------------------------
    // Support Methods
    //-----------------------------------------------------------------

    private void layoutWindow() {
        Table table = new Table();
        Table subTable = new Table();
        table.center();
        // The icon sits alone in the left table with uneven padding (30 top, 20 left, 120 bottom,
        // 80 right, in Table's top-left-bottom-right order), and expand lets its cell take spare
        // room.
        table.add(iconImage).pad(30, 20, 120, 80).expand();
        table.pack();
        subTable.center();
        // The right-hand column stacks one widget per row, each left-aligned, with padding that
        // separates the groups; only the OK button keeps the default centred alignment.
        subTable.add(titleLabel).padTop(10).left();
        subTable.row();
        subTable.add(versionLabel).padTop(8).left();
        subTable.row();
        subTable.add(websiteLabel).padTop(12).padBottom(12).left();
        subTable.row();
        subTable.add(copyrightLabel).left();
        subTable.row();
        subTable.add(privacyLabel).padTop(60).padBottom(20).left();
        subTable.row();
        subTable.add(okButton).padTop(40);
        subTable.pack();
        WindowStyle style = new WindowStyle();
        style.titleFont = titleFont2;
        style.titleFontColor = new Color(0xc80000ff);
        // This style background is replaced just below by window.background, so the about
        // background is the one drawn.
        style.background = new TextureRegionDrawable(
            new TextureRegion(new Texture(
                Gdx.files.internal("ui/windows/windowF.png")
                )));
        // The title string is empty, so the window shows no caption text.
        window = new Window("", style);
        window.background(new TextureRegionDrawable(
            new TextureRegion(new Texture(
                Gdx.files.internal("ui/aboutDialog/aboutBackground.png")
                ))));
        // Both tables go into the same window row, which puts the icon to the left of the text
        // column; pack then sizes the window to fit them.
        window.add(table);
        window.add(subTable);
        window.row();
        window.pack();
    }

    private void createWidgets() {
        TextButtonStyle buttonStyle;
        LabelStyle labelStyle;

        iconImage = new Image(new TextureRegionDrawable(
                new TextureRegion(new Texture(
                    Gdx.files.internal("ui/aboutDialog/appIcon.png")
                    ))));

        labelStyle = new LabelStyle(mainTitleFont, Color.BLACK);
        titleLabel = new Label("Digital Circuit Simulator", labelStyle);
        labelStyle = new LabelStyle(mainNormalFont, Color.BLACK);
        versionLabel = new Label("Version 1.0j", labelStyle);
        copyrightLabel = new Label("© 2021 Alex Rivera", labelStyle);
        labelStyle = new LabelStyle(mainNormalFont, Color.BLUE);
        websiteLabel = new Label("http://studio.example", labelStyle);
        websiteLabel.setTouchable(Touchable.enabled);
        // Both link labels open their address with Gdx.net.openURI on click; the click's x and y
        // are not used.
        websiteLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent button, float x, float y) {
                Gdx.net.openURI("http://studio.example");
            }
        });
        privacyLabel = new Label("Privacy policy", labelStyle);
        privacyLabel.setTouchable(Touchable.enabled);
        privacyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent button, float x, float y) {
                Gdx.net.openURI("https://www.iubenda.com/privacy-policy/00000000");
            }
        });

        buttonStyle = new TextButtonStyle();
        buttonStyle.font = mainTitleFont;
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.up = new TextureRegionDrawable(
            new TextureRegion(new Texture(
                Gdx.files.internal("ui/microButton.png")
                )));
        buttonStyle.down = new TextureRegionDrawable(
            new TextureRegion(new Texture(
                    Gdx.files.internal("ui/microButton_down.png")
                )));
        okButton =  new TextButton("OK", buttonStyle);
        // Transform makes any scale or rotation set on the button apply to its content as well.
        okButton.setTransform(true);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent button, float x, float y) {
                // OK only clears the inherited triggerAboutCurrent flag and touches no other state
                // here.
                triggerAboutCurrent = false;
            }
        });
    }

    private void layoutRoot() {
        // Clearing first lets layoutRoot run again without adding a second copy of the window;
        // fill-parent makes the table track the stage size, so center keeps the window in the
        // middle.
        rootTable.clear();
        rootTable.setFillParent(true);
        rootTable.center();
        rootTable.add(window);
        rootTable.pack();
    }

    //-----------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------

    public void showStage() {
        // Routes input to this dialog's stage.
        Gdx.input.setInputProcessor(stage);
    }

    public void resizeViewport(int width, int height) {
        // Passes the new screen size to the stage's viewport so that drawing and touch mapping
        // follow it.
        stage.getViewport().update(width, height);
    }

    @Override
    public void dispose() {}

}
