/*
 * Builds a paged help dialog on its own scene2d stage: a fixed, centered window showing one of
 * four image pages, with previous/next buttons, an "n/total" page label and a close button. The
 * constructor creates the window style, then the widgets, then lays them into the window, and
 * finally wraps the window in a full-screen root table. The navigation buttons change currentPage
 * and call updatePage, which swaps the image and label text together. The close button only clears
 * the triggerHelpCurrent flag, showStage routes input to this stage, and resize updates its
 * viewport.
 */
package app.editor;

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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class HelpScreen extends LandSpace implements Disposable {
    // page state
    private int currentPage = 0;
    /**
     * Zero-based index of the final page, so 3 means four pages, matching the four images in
     * loadPageImages. If images are added or removed, this value must change with them, or pages
     * become unreachable or updatePage indexes past the array.
     */
    private int lastPage =  3;

    // stage
    public Stage stage;

    // scene2d
    private Table rootTable;
    private Button closeButton;
    private TextButton nextButton;
    private TextButton prevButton;
    private Window helpWindow;
    private Window.WindowStyle windowStyle;
    private Label pageLabel;
    private Array<com.badlogic.gdx.graphics.g2d.TextureRegion> pageImages;
    private Image pageImage;

    public HelpScreen() {
        // The stage uses the fixedViewport inherited from LandSpace, so the dialog is laid out in
        // that viewport's world units.
        stage = new Stage(fixedViewport);

        // The style must exist before layoutWindow constructs the Window from it.
        createWindowStyle();

        // Widgets are built before layoutWindow because it adds the widget fields directly into
        // its tables.
        createWidgets();
        layoutWindow();

        rootTable = new Table();

        layoutRoot();

        stage.addActor(rootTable);
    }

    private void createWindowStyle() {
        windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = titleFont2;
        windowStyle.titleFontColor = Color.RED;

        // bg
        TextureRegionDrawable hBack = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/help/helpBackground.png"))));
        windowStyle.background = hBack;
    }

    private void layoutWindow(){
        Table topTable = new Table();
        Table bottomTable = new Table();

        topTable.center();
        // expand().right() pushes the close button to the right edge of the top row, with 16 px of
        // right padding.
        topTable.add(closeButton).expand().right().pad(0,0,0,16);
        topTable.pack();

        bottomTable.center();
        bottomTable.add(prevButton).pad(20,10,20,25);
        // The fixed width of 100 keeps the buttons from shifting when the label text changes, for
        // example from "1/4" to "2/4".
        bottomTable.add(pageLabel).pad(20).width(100);
        bottomTable.add(nextButton).pad(20,25,20,84);
        bottomTable.pack();

        helpWindow = new Window("HELP", windowStyle);

        helpWindow.setMovable(false);
        helpWindow.getTitleTable().padLeft(40).padTop(128);
        helpWindow.center();
        helpWindow.add(topTable).expandX().right().padTop(24);
        helpWindow.row();
        helpWindow.add(pageImage).padTop(40).padBottom(20);
        helpWindow.row();
        helpWindow.add(bottomTable).right();
        helpWindow.row();

        // Sizes the window to the preferred size of its three rows.
        helpWindow.pack();
    }

    private void createNavButtons(){
        TextButton.TextButtonStyle navButtonStyle = new TextButton.TextButtonStyle();
        navButtonStyle.font = mainTitleFont;
        navButtonStyle.fontColor = Color.BLACK;
        navButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        navButtonStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));
        nextButton = new TextButton("->", navButtonStyle);
        nextButton.setTransform(true);

        nextButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clamped at the end: on index 3, next gives 4, which is reset to 3, so page "4/4"
                // is simply shown again.
                currentPage += 1;
                if (currentPage > lastPage) {
                    currentPage = lastPage;
                }
                updatePage();
            }
        });

        prevButton = new TextButton("<-", navButtonStyle);
        prevButton.setTransform(true);

        prevButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clamped at the start: on index 0, previous gives -1, which is reset to 0.
                currentPage -= 1;
                if (currentPage < 0) {
                    currentPage = 0;
                }
                updatePage();
            }
        });
    }

    private void createCloseButton(){
        Button.ButtonStyle closeButtonStyle = new Button.ButtonStyle();
        closeButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/closeButton.png"))));
        closeButtonStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/closeButton_down.png"))));
        closeButton = new Button(closeButtonStyle);
        closeButton.setTransform(true);

        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The stage and input processor are left untouched; only the flag is cleared.
                triggerHelpCurrent = false;
            }
        });
    }

    private void loadPageImages() {
        pageImages = new Array<com.badlogic.gdx.graphics.g2d.TextureRegion>();

        pageImages.add(new TextureRegion(new Texture(Gdx.files.internal("ui/help/A.jpg"))));
        pageImages.add(new TextureRegion(new Texture(Gdx.files.internal("ui/help/B.jpg"))));
        pageImages.add(new TextureRegion(new Texture(Gdx.files.internal("ui/help/C.jpg"))));
        pageImages.add(new TextureRegion(new Texture(Gdx.files.internal("ui/help/D.jpg"))));

        // Starts on the first image to agree with currentPage 0 and the initial label.
        pageImage = new Image(pageImages.get(0));
    }

    private void createPageLabel(){
        Label.LabelStyle pageLabelStyle = new Label.LabelStyle();
        pageLabelStyle.fontColor = Color.BLACK;
        pageLabelStyle.font = mainMegaFont;

        // Shown one-based: with currentPage 0 and lastPage 3 the label reads "1/4".
        pageLabel = new Label(String.valueOf(currentPage + 1)+"/"+String.valueOf(lastPage + 1), pageLabelStyle);
    }

    private void createWidgets(){
        createPageLabel();
        loadPageImages();
        createNavButtons();
        createCloseButton();
    }

    private void updatePage(){
        // Wraps the stored region in a new drawable on each change; currentPage stays within
        // 0..lastPage because both click handlers clamp it first.
        pageImage.setDrawable(new TextureRegionDrawable(pageImages.get(currentPage)));
        pageLabel.setText(String.valueOf(currentPage + 1)+"/"+String.valueOf(lastPage + 1));
    }

    private void layoutRoot() {
        // Clearing first means a repeated call does not add the window twice.
        rootTable.clear();

        // Filling the stage lets center() place the window in the middle of the viewport.
        rootTable.setFillParent(true);
        rootTable.center();

        rootTable.add(helpWindow);
        rootTable.pack();
    }

    public void showStage() {
        // Replaces whatever input processor was active, so this must be called whenever the help
        // screen is shown for its buttons to receive clicks.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void dispose() {
    }

    public void resize(int width, int height) {
        // Called with the new screen size so the fixed viewport recomputes its scaling.
        stage.getViewport().update(width, height);
    }
}
