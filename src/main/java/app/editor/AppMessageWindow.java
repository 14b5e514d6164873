/*
 * Shows one modal message dialog with a single OK button on its own stage. The constructor only
 * creates the label styles, the message label and the OK button. buildDialog then wraps them in a
 * fresh Dialog, centers it and points input at the stage. updateMessage picks the label's text and
 * style from the shared currentInAppMessage value, and pressing OK clears the shared
 * triggerInAppMessageCurrent flag.
 */
package app.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class AppMessageWindow extends LandSpace implements Disposable {

    public Stage stage = new Stage(fixedViewport);

    private Table rootTable = new Table();

    /**
     * Used for the idle, cancelled and error messages; coloredLabelStyle is used for the unlocked,
     * restored and pending ones.
     */
    Label.LabelStyle idleLabelStyle;

    Label.LabelStyle coloredLabelStyle;

    private Label messageLabel;

    private TextButton okButton;

    Dialog dialog;


    /**
     * Builds the widgets but not the dialog, so buildDialog must run before anything is shown.
     */
    public AppMessageWindow() {

        initWidgets();
        stage.addActor(rootTable);
    }

    private void createOkButton() {

        TextButton.TextButtonStyle inAppMessageStyle = new TextButton.TextButtonStyle();
        inAppMessageStyle.font = mainMegaFont;
        inAppMessageStyle.fontColor = Color.BLACK;
        inAppMessageStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        inAppMessageStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));

        okButton = new TextButton("OK", inAppMessageStyle);
        // Transform is enabled so the button can be scaled or rotated as a group.
        okButton.setTransform(true);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                triggerInAppMessageCurrent = false;
            }
        });
    }

    private void createLabels() {
        coloredLabelStyle = new Label.LabelStyle();
        coloredLabelStyle.fontColor = Color.BLACK;
        coloredLabelStyle.font = mainMegaFont;

        // Starts empty; its text and style come from updateMessage.
        messageLabel = new Label("", coloredLabelStyle);

        idleLabelStyle = new Label.LabelStyle();
        // libGDX reads the int as a packed RGBA8888 colour.
        idleLabelStyle.fontColor = new Color(-939523841);
        idleLabelStyle.font = mainMegaFont;
    }

    private void initWidgets() {
        createLabels();
        createOkButton();
    }

    /**
     * Each call makes a new Dialog and background texture. Re-adding the same label and button
     * moves them into it, and clearing rootTable drops the previous dialog, so only one is laid
     * out.
     */
    public void buildDialog() {

        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = mainNormalFont;
        windowStyle.titleFontColor = Color.BLACK;
        dialog = new Dialog("", windowStyle);
        dialog.setModal(true);
        dialog.setMovable(false);
        dialog.setResizable(false);
        dialog.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/filesWindows/backgroundMessageDialog.png")))));
        dialog.padTop(50).padBottom(50);
        dialog.getContentTable().add(messageLabel);
        dialog.button(okButton);
        // Packing sizes the dialog to its label and button so the root table can center it at that
        // size.
        dialog.pack();

        rootTable.clear();
        rootTable.setFillParent(true);
        rootTable.center();
        rootTable.add(dialog);
        rootTable.pack();

        // Replaces whatever input processor was active, so only this stage receives input until
        // another is set.
        Gdx.input.setInputProcessor(stage);
    }
    public void updateMessage() {
        // A value not listed here leaves the label unchanged, and a null value throws when the
        // switch runs.
        switch (currentInAppMessage) {
            case IDLE: messageLabel.setStyle(idleLabelStyle); messageLabel.setText(""); break;
            case GRANTED_BLUE: messageLabel.setStyle(coloredLabelStyle); messageLabel.setText("  Blue padlock is unlocked! Successful purchase.  "); break;
            case FAILED_BLUE: messageLabel.setStyle(idleLabelStyle); messageLabel.setText("   Sorry, the purchase operation was canceled, please try again.   "); break;
            case ERROR: messageLabel.setStyle(idleLabelStyle); messageLabel.setText("Error, please try later."); break;
            case RESTORED: messageLabel.setStyle(coloredLabelStyle); messageLabel.setText("Successfully updated"); break;
            case PENDING: messageLabel.setStyle(coloredLabelStyle); messageLabel.setText("Purchase is pending"); break;
        }

    }

    public void updateViewport(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void dispose() {
    }
}
