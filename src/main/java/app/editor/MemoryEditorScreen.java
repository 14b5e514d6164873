/*
 * Builds and runs a scene2d editor for the byte memory held in tempMemory, which updateFrame fills
 * to 65536 entries, plus single-line name-tag and multi-line text editors for other block types.
 * Input moves between three stages: mainStage for the editor windows, fileStage for the open and
 * save dialogs, and confirmStage for the clear prompt. The grid shows one page of 7 rows by 8
 * bytes, and the page number is the vertical pageSlider's maximum minus its value, so the slider's
 * top is page 0. A click on the grid is hit-tested into pageRow and cursorColumn, and
 * selectMemoryCell then makes that cell the edit target. The hex keypad fills hexBuffer, and Enter
 * writes the value back clamped to 255 and moves to the next cell. The constructor must build
 * styles before widgets and widgets before the dialog, and updateFrame redraws the grid when
 * updateBINSheet or receiveBinData is raised.
 */
package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.StringBuilder;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Tools.CircuitUtils;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class MemoryEditorScreen extends LandSpace implements Disposable, InputProcessor {
    /**
     * Raises the flag first, then puts a freshly built window into fileTable, then sends all input
     * to fileStage. mainStage widgets stop reacting until closeFileDialog runs.
     */
    private void openBinaryDialog() {
        fileDialogOpen = true;
        buildOpenWindow();
        Gdx.input.setInputProcessor(fileStage);
    }

    /**
     * Follows the same sequence as openBinaryDialog but builds the save window, which also empties
     * fileNameField.
     */
    private void saveBinaryDialog() {
        fileDialogOpen = true;
        buildSaveWindow();
        Gdx.input.setInputProcessor(fileStage);
    }

    /**
     * The confirm window was already placed on confirmStage by the constructor, so only the flag
     * and the input routing change here.
     */
    private void showClearDialog() {
        clearDialogOpen = true;
        Gdx.input.setInputProcessor(confirmStage);
    }

    /**
     * Closes either file dialog by sending input back to mainStage. The dialog's actors stay in
     * fileTable until the next dialog replaces them.
     */
    private void closeFileDialog() {
        fileDialogOpen = false;
        Gdx.input.setInputProcessor(mainStage);
    }

    /**
     * Sends input back to mainStage for both the Yes and the No path of the clear prompt.
     */
    private void closeClearDialog() {
        clearDialogOpen = false;
        Gdx.input.setInputProcessor(mainStage);
    }
    /**
     * Tells the shared UPDATE button what to copy into tempNameTag: IO reads fileNameField, TEXT
     * reads textArea, and ROAM copies nothing.
     */
    private enum EditMode {
        IO, TEXT, ROAM
    }

    /**
     * Number of grid rows on one page.
     */
    private static final int BLOCKS_PER_PAGE = 7;
    /**
     * Number of bytes shown in each grid row.
     */
    private static final int CELLS_PER_BLOCK = 8;
    /**
     * Labels per grid row: one address heading followed by eight value labels. The value at row r,
     * column c is therefore memoryCells index r*9 + c + 1.
     */
    private static final int GRID_COLUMNS = CELLS_PER_BLOCK + 1;
    /**
     * Bytes per page, 7 * 8 = 56, so page p starts at address p*56; page 3, for example, starts at
     * 168.
     */
    private static final int BYTES_PER_PAGE = BLOCKS_PER_PAGE * CELLS_PER_BLOCK;

    private ScrollPane memoryScrollPane;
    private TextButton.TextButtonStyle numberButtonStyle;
    private TextButton.TextButtonStyle dimNumberButtonStyle;
    private TextButton.TextButtonStyle selectedNumberButtonStyle;
    private Label.LabelStyle cellLabelStyle;
    private Label.LabelStyle addressLabelStyle;
    private Label.LabelStyle selectedCellLabelStyle;
    private CheckBox.CheckBoxStyle checkBoxStyle;

    /**
     * memoryCells index of the label currently drawn in red, or -1 when no marker is drawn on the
     * visible page.
     */
    private int selectedCell = -1;
    /**
     * Index of the last picked cell. It is kept while another page is shown, so refreshMemoryCells
     * can redraw the marker when that page returns; it is -1 after a reset.
     */
    private int highlightedCell = -1;
    /**
     * Cursor row within the page, 0 to 6.
     */
    private int pageRow;
    /**
     * Absolute address that Enter writes to; showSelectedCell computes it.
     */
    private int selectedAddress;
    /**
     * Cursor offset within the page, 0 to 55.
     */
    private int currentAddress;

    /**
     * Page currently shown; refreshCurrentPage derives it from the slider.
     */
    private int blockIndex;
    /**
     * True while a cell is selected. All keypad keys ignore clicks while it is false.
     */
    private boolean editing;
    private boolean clearDialogOpen = false;
    private boolean fileDialogOpen = false;
    private Window.WindowStyle fileWindowStyle;
    private Array<Label> memoryCells;
    
    private TextButton.TextButtonStyle wordButtonStyle;
    private EditMode editMode = EditMode.IO;
    private Label.LabelStyle whiteLabelStyle;
    private Label.LabelStyle grayLabelStyle;
    private Label messageLabel;
    private TextField fileNameField;
    private Window binaryWindow;
    /**
     * Page on which the marked cell was picked. refreshMemoryCells compares it with the page being
     * drawn to decide whether the red marker belongs there.
     */
    private int renderedBlock;
    private boolean dirty = false;
    private Label pageLabel;
    private Slider pageSlider;
    private Window memoryWindow;
    private ScrollPane.ScrollPaneStyle scrollStyle;
    private Table scrollContainer;
    /**
     * Cursor column within the row, 0 to 7.
     */
    private int cursorColumn;
    private Button closeButton;
    private Window.WindowStyle binaryWindowStyle;
    private Skin skin;
    /**
     * Root of fileStage. It holds only the newest open or save window.
     */
    private Table fileTable = new Table();
    /**
     * Grid column of the cursor. It is one more than cursorColumn because grid column 0 holds the
     * address heading.
     */
    private int nextCell;
    private Window confirmWindow;
    private Label confirmLabel;
    private TextButton yesButton;
    private TextButton noButton;

    /**
     * All three stages are built on fixedViewport. Only the stage handed to Gdx.input receives
     * touches, which is how the dialogs keep the editor from reacting.
     */
    public Stage mainStage = new Stage(fixedViewport);
    public Stage fileStage = new Stage(fixedViewport);
    public Stage confirmStage = new Stage(fixedViewport);

    /**
     * Root of mainStage. It holds either the memory window or a name-tag window, never both,
     * because each show method clears it before adding.
     */
    private Table windowTable = new Table();
    private Table spareTable = new Table();

    /**
     * Hex digits typed on the keypad for the selected cell, in lowercase, at most four characters
     * long.
     */
    private StringBuilder hexBuffer;

    /**
     * Builds the shared window, scroll, label, checkbox and button styles, each drawable loading
     * its own Texture from an internal file. It must run before createWidgets, because
     * buildMemoryWindow and the grid labels read these styles.
     */
    private void createStyles() {
        binaryWindowStyle = new Window.WindowStyle();
        binaryWindowStyle.titleFont = titleFont2;
        binaryWindowStyle.titleFontColor = Color.RED;
        binaryWindowStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/windows/windowNameTag.png"))));

        // Frame used by showTextEditWindow for the TEXT block editor.
        commentWindowStyle = new Window.WindowStyle();
        commentWindowStyle.titleFont = titleFont2;
        commentWindowStyle.titleFontColor = Color.RED;
        commentWindowStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/windows/windowCommentB.png"))));

        fileWindowStyle = new Window.WindowStyle();
        fileWindowStyle.titleFont = titleFont2;
        fileWindowStyle.titleFontColor = Color.RED;
        fileWindowStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/filesWindows/windowBackground.png"))));

        // Only the vertical scroll drawables are set, since the grid pane scrolls vertically.
        scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScroll = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scroll_horizontalB.png"))));
        scrollStyle.vScrollKnob = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/knob_scrollB.png"))));

        // Default style for value labels; a label is unmarked by switching it back to this style.
        cellLabelStyle = new Label.LabelStyle();
        cellLabelStyle.fontColor = Color.BLACK;
        cellLabelStyle.font = mainMegaFont;

        // Blue style for the row address headings.
        addressLabelStyle = new Label.LabelStyle();
        addressLabelStyle.fontColor = Color.BLUE;
        addressLabelStyle.font = mainMegaFont;

        // Red style swapped onto the selected value label to mark it.
        selectedCellLabelStyle = new Label.LabelStyle();
        selectedCellLabelStyle.fontColor = Color.RED;
        selectedCellLabelStyle.font = mainMegaFont;

        whiteLabelStyle = new Label.LabelStyle();
        whiteLabelStyle.fontColor = Color.FOREST;
        whiteLabelStyle.font = mainMegaFont;

        grayLabelStyle = new Label.LabelStyle();
        grayLabelStyle.fontColor = Color.LIGHT_GRAY;
        grayLabelStyle.font = mainMegaFont;

        checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checkboxOff = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/checkBox/checkboxOff.png"))));
        checkBoxStyle.checkboxOn = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/checkBox/checkboxOn.png"))));
        checkBoxStyle.checkboxOffDisabled = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/checkBox/checkboxOffDisabled.png"))));
        checkBoxStyle.checkboxOnDisabled = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/checkBox/checkboxOnDisabled.png"))));
        checkBoxStyle.font = mainMegaFont;
        checkBoxStyle.fontColor = Color.BLACK;

        wordButtonStyle = new TextButton.TextButtonStyle();
        wordButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/filesWindows/wordBackground.png"))));
        wordButtonStyle.fontColor = Color.BLUE;
        wordButtonStyle.font = mainMegaFont;

        numberButtonStyle = new TextButton.TextButtonStyle();
        numberButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/filesWindows/numberBackgroundOther.png"))));
        numberButtonStyle.fontColor = Color.BLACK;
        numberButtonStyle.font = mainMegaFont;

        dimNumberButtonStyle = new TextButton.TextButtonStyle();
        dimNumberButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/filesWindows/numberBackgroundOther.png"))));
        dimNumberButtonStyle.fontColor = Color.RED;
        dimNumberButtonStyle.font = mainMegaFont;

        selectedNumberButtonStyle = new TextButton.TextButtonStyle();
        selectedNumberButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/filesWindows/numberBackgroundOtherSelected.png"))));
        selectedNumberButtonStyle.fontColor = Color.WHITE;
        selectedNumberButtonStyle.font = mainMegaFont;

    }

    /**
     * messageLabel is shared by the name-tag, save and open windows, and each of them rewrites its
     * text before showing. confirmLabel is the fixed question in the clear dialog.
     */
    private void createLabels() {
        Label.LabelStyle dialogLabelStyle = new Label.LabelStyle();
        dialogLabelStyle.fontColor = Color.BLACK;
        dialogLabelStyle.font = mainMegaFont;
        messageLabel = new Label("", dialogLabelStyle);

        Label.LabelStyle pageLabelStyle = new Label.LabelStyle();
        pageLabelStyle.fontColor = Color.BLACK;
        pageLabelStyle.font = mainMegaFont;

        Label.LabelStyle pageValueStyle = new Label.LabelStyle();
        pageValueStyle.fontColor = Color.BLUE;
        pageValueStyle.font = mainMegaFont;

        pageLabel = new Label("Page: ", pageLabelStyle);
        pageValueLabel = new Label("", pageValueStyle);

        Label.LabelStyle confirmStyle = new Label.LabelStyle(mainTitleFont, new Color(0xC80000FF));
        confirmLabel = new Label("Clear the memory?", confirmStyle);
        confirmLabel.setAlignment(Align.center);
    }

    /**
     * Creates every button and keypad key and wires up their listeners. The listeners read fields
     * such as valueField, pageSlider and fileNameField only when clicked, and createWidgets builds
     * all of them before any window is shown.
     */
    private void createActionButtons() {
        Button.ButtonStyle closeStyle = new Button.ButtonStyle();
        closeStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/closeButton.png"))));
        closeStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/closeButton_down.png"))));

        // closeButton and closeEditorButton share a style and a behaviour but are separate actors,
        // because a scene2d actor has only one parent. closeButton sits in the name-tag windows
        // and closeEditorButton in the memory window.
        closeButton = new Button(closeStyle);
        closeButton.setTransform(true);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Hides the on-screen keyboard and returns the editor to IDLE without POST_EDIT,
                // so tempNameTag is left unchanged.
                Gdx.input.setOnscreenKeyboardVisible(false);
                currentEditorState = EditorState.IDLE;
                triggerEditCurrent = false;
            }
        });

        closeEditorButton = new Button(closeStyle);
        closeEditorButton.setTransform(true);
        closeEditorButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                currentEditorState = EditorState.IDLE;
                triggerEditCurrent = false;
            }
        });

        // Shared by the save and open windows. Since each window is rebuilt every time it opens,
        // adding this button again moves it into the newest window.
        cancelButton = new Button(closeStyle);
        cancelButton.setTransform(true);
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.input.setOnscreenKeyboardVisible(false);
                closeFileDialog();
            }
        });

        TextButton.TextButtonStyle microButtonStyle = new TextButton.TextButtonStyle();
        microButtonStyle.font = mainMegaFont;
        microButtonStyle.fontColor = Color.BLACK;
        microButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        microButtonStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));

        yesButton = new TextButton("Yes", microButtonStyle);
        yesButton.setTransform(true);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Zeroes every entry but keeps the list size. The view is then reset to page 0 and
                // redrawn before input goes back to mainStage.
                for (int i = 0; i < tempMemory.size; i++) {
                    tempMemory.set(i, 0);
                }

                resetMemoryView();
                refreshCurrentPage(true);
                closeClearDialog();
            }
        });

        noButton = new TextButton("No", microButtonStyle);
        noButton.setTransform(true);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeClearDialog();
            }
        });

        openButton = new TextButton("Open", microButtonStyle);
        openButton.setTransform(true);
        openButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // On Android the in-app dialog is shown. Elsewhere the click only raises
                // triggerOpenBinCurrent.
                if (androidEnabled) openBinaryDialog();
                else triggerOpenBinCurrent = true;
            }
        });

        saveButton = new TextButton("Save", microButtonStyle);
        saveButton.setTransform(true);
        saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same split as Open: an in-app dialog on Android, otherwise only
                // triggerSaveBinCurrent is raised.
                if (androidEnabled) saveBinaryDialog();
                else triggerSaveBinCurrent = true;
            }
        });

        clearButton = new TextButton("Clear", microButtonStyle);
        clearButton.setTransform(true);
        clearButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only opens the prompt; nothing is cleared until Yes is pressed.
                showClearDialog();
            }
        });

        updateButton = new TextButton("UPDATE", microButtonStyle);
        updateButton.setTransform(true);
        updateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Copies the edited name into tempNameTag from whichever widget the current
                // editMode shows. ROAM leaves tempNameTag as it was.
                switch (editMode) {
                    case IO:
                        if (fileNameField.getText().isEmpty()) {
                            tempNameTag = "";
                        } else {
                            tempNameTag = fileNameField.getText().toString();
                        }
                        break;
                    case TEXT:
                        if (textArea.getText().isEmpty()) {
                            tempNameTag = "";
                        } else {
                            tempNameTag = textArea.getText().toString();
                        }
                        break;
                    default:
                        break;
                }
                // Every mode ends in POST_EDIT with the edit trigger cleared, whether or not a
                // name was copied.
                currentEditorState = EditorState.POST_EDIT;
                triggerEditCurrent = false;
            }
        });

        // UPDATE for the memory window. Enter already wrote each value straight into tempMemory,
        // so only the editor state changes here.
        updateStateButton = new TextButton("UPDATE", microButtonStyle);
        updateStateButton.setTransform(true);
        updateStateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                currentEditorState = EditorState.POST_EDIT;
                triggerEditCurrent = false;
            }
        });

        saveBinButton = new TextButton("SAVE", microButtonStyle);
        saveBinButton.setTransform(true);
        saveBinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // An empty name leaves the dialog open. Otherwise save is called with 0 and the
                // typed name plus "_bin", so "prog" becomes "prog_bin", and then the keyboard and
                // dialog close.
                if (!fileNameField.getText().isEmpty()) {
                    saveLoadModule.save(0, fileNameField.getText().toString() + "_bin");
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    closeFileDialog();
                }
            }
        });

        openBinButton = new TextButton("OPEN", microButtonStyle);
        openBinButton.setTransform(true);
        openBinButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Open needs no name; the dialog closes as soon as the call returns.
                saveLoadModule.open(0);
                closeFileDialog();
            }
        });

        TextButton.TextButtonStyle scrollButtonStyle = new TextButton.TextButtonStyle();
        scrollButtonStyle.font = mainMegaFont;
        scrollButtonStyle.fontColor = Color.BLACK;
        scrollButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scrollUpUp.png"))));
        scrollButtonStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scrollUpDown.png"))));
        scrollButtonStyle.disabled = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scrollUpNull.png"))));

        // Starts disabled because resetMemoryView puts the slider at its maximum, page 0, where
        // there is nothing above.
        scrollUpButton = new TextButton("", scrollButtonStyle);
        scrollUpButton.setDisabled(true);
        scrollUpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled Button still notifies listeners added this way, so the state is
                // checked here. Up raises the slider value, which lowers the page number: from
                // value 1169 (page 1) one click reaches 1170, disabling this button and enabling
                // scroll down.
                if (!scrollUpButton.isDisabled()) {
                    float val = pageSlider.getValue() + 1;
                    if (val == pageSlider.getMaxValue()) {
                        scrollUpButton.setDisabled(true);
                    }
                    pageSlider.setValue(val);
                    if (scrollDownButton.isDisabled()) {
                        scrollDownButton.setDisabled(false);
                    }
                    refreshCurrentPage(true);
                }
            }
        });

        TextButton.TextButtonStyle scrollDownStyle = new TextButton.TextButtonStyle();
        scrollDownStyle.font = mainMegaFont;
        scrollDownStyle.fontColor = Color.BLACK;
        scrollDownStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scrollDownUp.png"))));
        scrollDownStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scrollDownDown.png"))));
        scrollDownStyle.disabled = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scrollDownNull.png"))));

        // Starts enabled, since page 0 always has pages below it.
        scrollDownButton = new TextButton("", scrollDownStyle);
        scrollDownButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!scrollDownButton.isDisabled()) {
                    // Lowers the slider value, moving one page toward higher addresses. At value
                    // 0, the last page, this button disables itself.
                    float val = pageSlider.getValue() - 1;
                    if (val == 0) {
                        scrollDownButton.setDisabled(true);
                    }
                    pageSlider.setValue(val);
                    if (scrollUpButton.isDisabled()) {
                        scrollUpButton.setDisabled(false);
                    }
                    refreshCurrentPage(true);
                }
            }
        });

        TextButton.TextButtonStyle keyButtonStyle = new TextButton.TextButtonStyle();
        keyButtonStyle.font = mainMegaFont;
        keyButtonStyle.fontColor = Color.WHITE;
        keyButtonStyle.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microLongBlueUp.png"))));
        keyButtonStyle.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microLongBlueDown.png"))));

        TextButton.TextButtonStyle keyButtonStyle1 = new TextButton.TextButtonStyle();
        keyButtonStyle1.font = mainMegaFont;
        keyButtonStyle1.fontColor = Color.WHITE;
        keyButtonStyle1.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microBlueUp.png"))));
        keyButtonStyle1.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microBlueDown.png"))));

        TextButton.TextButtonStyle keyButtonStyle2 = new TextButton.TextButtonStyle();
        keyButtonStyle2.font = mainMegaFont;
        keyButtonStyle2.fontColor = Color.WHITE;
        keyButtonStyle2.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microRedUp.png"))));
        keyButtonStyle2.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microRedDown.png"))));

        TextButton.TextButtonStyle keyButtonStyle3 = new TextButton.TextButtonStyle();
        keyButtonStyle3.font = mainNormalFont;
        keyButtonStyle3.fontColor = Color.WHITE;
        keyButtonStyle3.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microGreenUp.png"))));
        keyButtonStyle3.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microGreenDown.png"))));

        TextButton.TextButtonStyle keyButtonStyle4 = new TextButton.TextButtonStyle();
        keyButtonStyle4.font = interfaceBarFont;
        keyButtonStyle4.fontColor = Color.WHITE;
        keyButtonStyle4.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microGrayUp.png"))));
        keyButtonStyle4.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microGrayDown.png"))));

        // All sixteen hex keys follow one pattern. The first key after a selection or an Enter
        // replaces the value shown; later keys append while canAppendDigit allows it; the field
        // always mirrors hexBuffer.
        key0 = new TextButton("0", keyButtonStyle);
        key0.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("0");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("0");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key1 = new TextButton("1", keyButtonStyle1);
        key1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("1");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("1");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key2 = new TextButton("2", keyButtonStyle1);
        key2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("2");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("2");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key3 = new TextButton("3", keyButtonStyle1);
        key3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("3");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("3");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key4 = new TextButton("4", keyButtonStyle1);
        key4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("4");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("4");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key5 = new TextButton("5", keyButtonStyle1);
        key5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("5");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("5");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key6 = new TextButton("6", keyButtonStyle1);
        key6.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("6");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("6");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key7 = new TextButton("7", keyButtonStyle1);
        key7.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("7");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("7");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key8 = new TextButton("8", keyButtonStyle1);
        key8.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("8");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("8");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        key9 = new TextButton("9", keyButtonStyle1);
        key9.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("9");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("9");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        // Letter keys append lowercase digits, and Integer.parseInt with radix 16 reads either
        // case.
        keyA = new TextButton("A", keyButtonStyle2);
        keyA.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("a");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("a");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        keyB = new TextButton("B", keyButtonStyle2);
        keyB.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("b");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("b");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        keyC = new TextButton("C", keyButtonStyle2);
        keyC.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("c");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("c");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        keyD = new TextButton("D", keyButtonStyle2);
        keyD.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("d");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("d");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        keyE = new TextButton("E", keyButtonStyle2);
        keyE.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("e");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("e");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        keyF = new TextButton("F", keyButtonStyle2);
        keyF.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    if (freshInput) {
                        freshInput = false;
                        hexBuffer.clear();
                        hexBuffer.append("f");
                    } else if (canAppendDigit()) {
                        hexBuffer.append("f");
                    }
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        // Also ends the fresh state, so the next key appends to the shortened text instead of
        // replacing it. Right after a selection the buffer is empty, so the shown value is simply
        // blanked.
        backspaceKey = new TextButton("Backspace", keyButtonStyle4);
        backspaceKey.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (editing) {
                    freshInput = false;
                    int length = hexBuffer.length;
                    if (length > 0) hexBuffer.setLength(length - 1);
                    valueField.setText(hexBuffer.toString());
                }
            }
        });

        enterKey = new TextButton("Enter", keyButtonStyle3);
        enterKey.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Does nothing with an empty buffer. Otherwise the digits are parsed as hex and
                // capped at 255, so "1ff" stores 255 at selectedAddress; only hex keys fill the
                // buffer, so the parse sees only hex digits.
                if (editing) {
                    if (!hexBuffer.isEmpty()) {
                        parsedValue = Integer.parseInt(hexBuffer.toString(), 16);
                        if (parsedValue > 255) {
                            parsedValue = 255;
                        }
                        tempMemory.set(selectedAddress, parsedValue);
                        valueField.setText(hexBuffer.toString());

                        // Moves the cursor on unless this was the last address. Past column 7 it
                        // wraps to the next row, and past row 6 to row 0 of the next page by
                        // lowering the slider value. At value 0, the last page, the page stays the
                        // same while the row still wraps to 0.
                        if (selectedAddress < (tempMemory.size - 1)) {
                            cursorColumn++;
                            if (cursorColumn > 7) {
                                cursorColumn = 0;
                                pageRow++;
                                if (pageRow > 6) {
                                    pageRow = 0;
                                    // targetPage holds a slider value, not a page number, because
                                    // the page is the maximum minus the value.
                                    int targetPage = (int) pageSlider.getValue() - 1;
                                    if (targetPage < 0) targetPage = 0;

                                    pageSlider.setValue(targetPage);
                                    if (scrollUpButton.isDisabled()) {
                                        scrollUpButton.setDisabled(false);
                                    }
                                    if (targetPage == 0) {
                                        scrollDownButton.setDisabled(true);
                                    }
                                }
                            }
                        }

                        // The order matters: selectMemoryCell still uses the old blockIndex,
                        // refreshCurrentPage(false) then sets blockIndex and renderedBlock to the
                        // new page, and showSelectedCell recomputes selectedAddress from it.
                        // Example: Enter at page 0, row 6, column 7 wraps to row 0, column 0;
                        // selectMemoryCell first gives address 0 and the last call corrects it to
                        // 56.
                        selectMemoryCell();
                        refreshCurrentPage(false);
                        showSelectedCell();
                        // Set again so the first key for the newly selected cell starts a new
                        // value.
                        freshInput = true;
                    }
                }
            }
        });
    }

    /**
     * Lays the grid out on the left, the page slider with its scroll buttons and the hex keypad on
     * the right, and the action buttons along the bottom of memoryWindow, and creates the 63 grid
     * labels. It needs createSlider, createHexField and createActionButtons to have run, since
     * their widgets are added here.
     */
    private void buildMemoryWindow() {
        Table buttonsTable = new Table();
        Table sliderTable = new Table();
        Table windowLayout = new Table();

        Table keyColumn1 = new Table();
        Table keyColumn2 = new Table();
        Table keyRow1 = new Table();
        Table keyRow2 = new Table();
        Table keyRow3 = new Table();
        Table keyRow4 = new Table();

        // Column of up button, slider (393 px tall) and down button.
        keyRow1.center();
        keyRow1.add(scrollUpButton);
        keyRow1.row();
        keyRow1.add(pageSlider).height(393);
        keyRow1.row();
        keyRow1.add(scrollDownButton);
        keyRow1.pack();

        keyRow3.center();
        keyRow3.add(valueField).width(446).height(160);
        keyRow3.pack();

        // Keypad layout: 1 2 3 A E / 4 5 6 B F / 7 8 9 C Backspace / 0 spanning three columns, D,
        // Enter.
        keyRow4.center();
        keyRow4.add(key1);
        keyRow4.add(key2);
        keyRow4.add(key3);
        keyRow4.add(keyA);
        keyRow4.add(keyE);
        keyRow4.row();
        keyRow4.add(key4);
        keyRow4.add(key5);
        keyRow4.add(key6);
        keyRow4.add(keyB);
        keyRow4.add(keyF);
        keyRow4.row();
        keyRow4.add(key7);
        keyRow4.add(key8);
        keyRow4.add(key9);
        keyRow4.add(keyC);
        keyRow4.add(backspaceKey);
        keyRow4.row();
        keyRow4.add(key0).colspan(3);
        keyRow4.add(keyD);
        keyRow4.add(enterKey);
        keyRow4.pack();

        keyColumn2.center();
        keyColumn2.add(keyRow3).height(100);
        keyColumn2.row();
        keyColumn2.add(keyRow4).height(460);
        keyColumn2.row();
        keyColumn2.pack();

        keyColumn1.center();
        keyColumn1.add(keyRow1).width(80);
        keyColumn1.add(keyColumn2).width(714).padTop(86);
        keyColumn1.pack();

        sliderTable.center();
        sliderTable.add(closeEditorButton).expand().right().pad(0, 0, 0, 16);
        sliderTable.pack();

        buttonsTable.center();
        buttonsTable.add(openButton).padRight(40).padLeft(100);
        buttonsTable.add(saveButton).padRight(360);
        buttonsTable.add(clearButton);
        buttonsTable.add(updateStateButton).pad(20, 460, 20, 100);
        buttonsTable.pack();

        Table memoryGridTable = new Table();
        memoryCells = new Array<Label>();

        // renderedBlock -1 matches no page until a cell is picked or the view is reset.
        blockIndex = 0;
        renderedBlock = -1;

        int blockValueStart = 0;
        int cellIndex = 0;

        // The first drawing is page 0: row r gets a heading built from address r*8, and every
        // value reads "00" until refreshMemoryCells fills them.
        for (int blockRow = 0; blockRow < BLOCKS_PER_PAGE; ++blockRow) {
            String heading = "0x" + CircuitUtils.toHex4(blockValueStart);
            memoryCells.add(new Label(heading, addressLabelStyle));
            // The heading is 130 px wide with a 22 px left pad, so the first value cell starts at
            // 22 + 130 + 22 = 174. Each value cell adds 80 + 22 = 102 px, and rows carry 15 px
            // above and below; the click hit-test relies on this spacing.
            memoryGridTable.add(memoryCells.get(cellIndex)).pad(15, 22, 15, 0).width(130f);
            ++cellIndex;

            for (int column = 0; column < CELLS_PER_BLOCK; ++column) {
                memoryCells.add(new Label("00", cellLabelStyle));
                memoryGridTable.add(memoryCells.get(cellIndex)).pad(15, 22, 15, 0).width(80f);
                ++cellIndex;
                ++blockValueStart;
            }

            memoryGridTable.row();
        }

        memoryGridTable.left();
        // Background taken from the atlas region "memoryBackground", cut to its top-left 20 by 20
        // px.
        memoryGridTable.setBackground(
                new TextureRegionDrawable(new TextureRegion(atlas.findRegion("memoryBackground"), 0, 0, 20, 20))
        );
        memoryGridTable.setTransform(true);

        memoryScrollPane = new ScrollPane(memoryGridTable, scrollStyle);
        memoryScrollPane.setTransform(false);
        memoryScrollPane.pack();
        memoryScrollPane.setTouchable(Touchable.enabled);

        // Turns a click anywhere on the pane into a grid cell. Clicks on the address column,
        // between columns or between row bands select nothing.
        memoryScrollPane.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Hit-test the grid: value columns start at x 174 every 102 px, rows at y 15 every 80 px
                int selectedColumn = -1;
                for (int cy = 0; cy < CELLS_PER_BLOCK; cy++) {
                    int rowValue = 174 + cy * 102;
                    int rowValue2 = rowValue + 80;
                    // Column cy covers x strictly between 174 + 102*cy and 254 + 102*cy; x = 300
                    // falls in column 1 (276 to 356).
                    if (x > rowValue) {
                        if (x < rowValue2) selectedColumn = cy;
                    }
                }

                if (selectedColumn != -1) {
                    cursorColumn = selectedColumn;
                    // scene2d y grows upward, so this turns y into a distance from the pane's top
                    // edge.
                    int rowYValue = (int) Math.abs(y - memoryScrollPane.getHeight());
                    int blockRowCount = tempMemory.size / BLOCKS_PER_PAGE;
                    int selectedRow = -1;

                    for (int ry = 0; ry < blockRowCount; ry++) {
                        // Row ry covers a distance from the top strictly between 15 + 80*ry and 65
                        // + 80*ry. A distance of 100 selects row 1, while 70 falls in the gap
                        // between rows 0 and 1.
                        int rowValue = 15 + ry * 80;
                        int rowValue2 = rowValue + 50;
                        if (rowYValue > rowValue) {
                            if (rowYValue < rowValue2) selectedRow = ry;
                        }
                    }

                    if (selectedRow != -1) {
                        pageRow = selectedRow;
                        selectMemoryCell();
                    }
                }
            }
        });

        // Fixed at 980 by 560 to match the cell windowLayout gives it.
        scrollContainer = new Table();
        scrollContainer.setTransform(true);
        scrollContainer.setWidth(980);
        scrollContainer.setHeight(560);
        scrollContainer.add(memoryScrollPane).fill().expandX();

        windowLayout.center();
        windowLayout.add(scrollContainer).height(560).width(980);
        windowLayout.add(keyColumn1).width(774).height(560);
        windowLayout.pack();

        // Built with an empty title; openMemoryEditor sets the title each time the window opens.
        memoryWindow = new Window("", fileWindowStyle);
        memoryWindow.setMovable(false);
        memoryWindow.getTitleTable().padLeft(40).padTop(128);
        memoryWindow.center();
        memoryWindow.add(sliderTable).expandX().right().padTop(24);
        memoryWindow.row();
        memoryWindow.add(windowLayout).padTop(70);
        memoryWindow.row();
        memoryWindow.add(buttonsTable).padTop(80);
        memoryWindow.pack();
    }

    /**
     * Vertical slider from 0 to 1170 in steps of 1. Its 1171 pages of 56 bytes cover 65576
     * addresses, so the last page (value 0) shows data in only two rows once tempMemory holds
     * 65536 entries. The initial value 0 is replaced by resetMemoryView when openMemoryEditor
     * runs.
     */
    private void createSlider() {
        Slider.SliderStyle style = new Slider.SliderStyle();
        style.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scroll_horizontalB.png"))));
        style.knob = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/knob_scrollB.png"))));

        pageSlider = new Slider(0f, 1170f, 1f, true, style);
        // Both touch down and drag go through onSliderChanged, so the grid follows the knob while
        // it is dragged. touchDown returns the superclass result so the listener keeps receiving
        // the drag.
        pageSlider.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onSliderChanged();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                onSliderChanged();
            }
        });
    }

    /**
     * Keeps the scroll buttons in step with the knob: at the minimum (last page) only up works, at
     * the maximum (page 0) only down, elsewhere both. It then redraws with the selection-keeping
     * rules of refreshMemoryCells.
     */
    private void onSliderChanged() {
        float current = pageSlider.getValue();
        if (current == pageSlider.getMinValue()) {
            scrollDownButton.setDisabled(true);
            scrollUpButton.setDisabled(false);
        } else if (current == pageSlider.getMaxValue()) {
            scrollUpButton.setDisabled(true);
            scrollDownButton.setDisabled(false);
        } else {
            scrollUpButton.setDisabled(false);
            scrollDownButton.setDisabled(false);
        }
        refreshCurrentPage(true);
    }

    /**
     * The absolute address is the in-page offset plus page * 56; page 2, row 1, column 3 gives 11
     * + 112 = 123. Addresses of 65536 or more, such as rows 2 to 6 of page 1170, end editing and
     * blank the field. Otherwise the stored value appears as two hex digits with the cursor at its
     * end, while hexBuffer stays empty so the first key replaces it.
     */
    private void showSelectedCell() {
        selectedAddress = currentAddress + blockIndex * BYTES_PER_PAGE;
        if (selectedAddress < 65536) {
            String hexLabel = CircuitUtils.toHex2(tempMemory.get(selectedAddress));
            valueField.setText(hexLabel);
            valueField.setCursorPosition(hexLabel.length());
        } else {
            editing = false;
            valueField.setText("");
        }
    }

    /**
     * Rewrites the 63 labels for page startBlock. Rows whose first address lies inside tempMemory
     * get a heading and two-digit values; rows past the end are blanked. With keepCursor, the
     * marker is drawn only on renderedBlock's page: coming back there restores highlightedCell,
     * and leaving clears selectedCell but keeps highlightedCell. Without keepCursor the caller has
     * already styled the cell, and the page drawn becomes renderedBlock.
     */
    private void refreshMemoryCells(int startBlock, boolean keepCursor) {
        int totalMemory = tempMemory.size;
        int address = (BYTES_PER_PAGE * startBlock);
        int cellCursor = 0;

        for (int row = 0; row < BLOCKS_PER_PAGE; ++row) {
            if (address < totalMemory) {
                String addressLabel = "0x" + CircuitUtils.toHex4(address);
                memoryCells.get(cellCursor).setText(addressLabel);
                ++cellCursor;

                for (int c = 0; c < CELLS_PER_BLOCK; ++c) {
                    if (address < totalMemory) {
                        String cellText = CircuitUtils.toHex2(tempMemory.get(address));
                        memoryCells.get(cellCursor).setText(cellText);
                        ++cellCursor;
                        ++address;
                    }
                }
            } else {
                memoryCells.get(cellCursor).setText("");
                ++cellCursor;

                for (int c = 0; c < CELLS_PER_BLOCK; ++c) {
                    memoryCells.get(cellCursor).setText("");
                    ++cellCursor;
                }
            }
        }

        if (keepCursor) {
            if (renderedBlock == startBlock) {
                if (selectedCell == -1) {
                    if (highlightedCell != -1) {
                        selectedCell = highlightedCell;
                        memoryCells.get(highlightedCell).setStyle(selectedCellLabelStyle);
                    }
                }
            } else {
                if (selectedCell != -1) {
                    memoryCells.get(selectedCell).setStyle(cellLabelStyle);
                    selectedCell = -1;
                }
            }
        } else {
            renderedBlock = startBlock;
        }
    }

    /**
     * Builds the modal, fixed-position clear prompt once and adds it to confirmStage. It takes
     * input only while showClearDialog has routed input there.
     */
    private void buildClearDialog() {
        Table buttons = new Table();
        buttons.center();
        buttons.add(yesButton).pad(20);
        buttons.add(noButton).pad(20);
        buttons.pack();

        Window.WindowStyle confirmWindowStyle = new Window.WindowStyle();
        confirmWindowStyle.titleFont = mainNormalFont;
        confirmWindowStyle.titleFontColor = Color.BLACK;

        confirmWindow = new Window("", confirmWindowStyle);
        confirmWindow.setMovable(false);
        confirmWindow.setModal(true);
        confirmWindow.setResizable(false);
        confirmWindow.setBackground(new TextureRegionDrawable(new TextureRegion(
                new Texture(Gdx.files.internal("ui/windows/backgroundDialog.png")))));

        confirmWindow.setPosition(670, 390);
        confirmWindow.center();
        confirmWindow.add(confirmLabel);
        confirmWindow.row();
        confirmWindow.add(buttons);
        confirmWindow.pack();

        confirmStage.addActor(confirmWindow);
    }

    /**
     * Returns to page 0 by putting the slider at its maximum, removes both markers, sets the
     * scroll buttons for the top page, and clears keypad state, so nothing is editable until a
     * cell is clicked. It does not redraw; each caller follows it with refreshCurrentPage(true).
     */
    private void resetMemoryView() {
        pageSlider.setValue(pageSlider.getMaxValue());
        blockIndex = 0;
        renderedBlock = 0;

        if (selectedCell != -1) {
            memoryCells.get(selectedCell).setStyle(cellLabelStyle);
            selectedCell = -1;
        }

        if (highlightedCell != -1) {
            memoryCells.get(highlightedCell).setStyle(cellLabelStyle);
            highlightedCell = -1;
        }

        scrollUpButton.setDisabled(true);
        scrollDownButton.setDisabled(false);
        valueField.setText("");
        hexBuffer.clear();
        editing = false;
        freshInput = true;
    }

    /**
     * The page is the maximum minus the value, truncated: value 1170 is page 0 and value 1169 is
     * page 1. blockIndex is set before the redraw so that later showSelectedCell calls use the new
     * page.
     */
    private void refreshCurrentPage(boolean preserveSelection) {
        int page = (int) (pageSlider.getMaxValue() - pageSlider.getValue());
        blockIndex = page;
        refreshMemoryCells(page, preserveSelection);
    }

    /**
     * Makes the cell at pageRow and cursorColumn on the current page the edit target. It clears
     * keypad input, records the page as renderedBlock, moves the red marker from the old label to
     * the new one, and shows the value through showSelectedCell. For row 2, column 3:
     * currentAddress 19 and label index 4 + 9*2 = 22.
     */
    private void selectMemoryCell() {
        editing = true;
        freshInput = true;
        hexBuffer.clear();

        renderedBlock = blockIndex;
        currentAddress = CELLS_PER_BLOCK * pageRow + cursorColumn;
        nextCell = cursorColumn + 1;

        if (selectedCell != -1) {
            memoryCells.get(selectedCell).setStyle(cellLabelStyle);
        }

        selectedCell = (nextCell + GRID_COLUMNS * pageRow);
        highlightedCell = selectedCell;
        memoryCells.get(selectedCell).setStyle(selectedCellLabelStyle);

        showSelectedCell();
    }

    /**
     * Counts the characters that are not '.'. The keypad adds only hex digits, so this equals the
     * buffer length. Appending is allowed up to a count of 3, which gives at most four digits:
     * "fff" accepts a fourth digit, while "ffff" refuses one.
     */
    private boolean canAppendDigit() {
        int length = hexBuffer.length;
        if (length > 0) {
            int dotValues = 0;
            for (int i = 0; i < length; i++) {
                if (hexBuffer.charAt(i) != '.') dotValues++;
            }
            if (dotValues > 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks the editor for blockTypeSelected. ROM and RAM open the memory window, TEXT opens the
     * multi-line editor, and each other listed type opens the single-line name-tag editor. The
     * editMode set alongside tells UPDATE where to read the result; a type not listed leaves
     * editMode and the windows as they were.
     */
    private void openBlockEditor() {
        switch (blockTypeSelected) {
            case LIGHT:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "LIGHT");
                break;
            case SEVEN_SEG:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "SEVEN_SEG");
                break;
            case FOURTEEN_SEG:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "FOURTEEN_SEG");
                break;
            case HEX_DISPLAY:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "HEX_DISPLAY");
                break;
            case SWITCH:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "SWITCH");
                break;
            case BUTTON:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "BUTTON");
                break;
            case HEX_INPUT:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "HEX_INPUT");
                break;
            case TEXT:
                editMode = EditMode.TEXT;
                showTextEditWindow("EDIT " + "TEXT");
                break;
            case ROM:
                editMode = EditMode.ROAM;
                openMemoryEditor("EDIT " + "ROM");
                break;
            case RAM:
                editMode = EditMode.ROAM;
                openMemoryEditor("EDIT " + "RAM");
                break;
            case SLIDER:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "SLIDER");
                break;
            case IN:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "IN");
                break;
            case OUT:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "OUT");
                break;
            case IN_W:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "IN_WORD");
                break;
            case OUT_W:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "OUT_WORD");
                break;
            case SELECTOR:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "SELECTOR");
                break;
            case C_GAUGE:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "C_GAUGE");
                break;
            case V_GAUGE:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "V_GAUGE");
                break;
            case SEVEN_SEG_DAC:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "SEVER_SEG_DAC");
                break;
            case SEVEN_INPUT_ADC:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "SEVEN_INPUT_ADC");
                break;
            case SWITCH_PANEL:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "SWITCH_PANEL");
                break;
            case LIGHT_PANEL:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "LIGHT_PANEL");
                break;
            case BUTTON_PANEL:
                editMode = EditMode.IO;
                showIoEditWindow("EDIT " + "BUTTON_PANEL");
                break;
        }
    }

    /**
     * Builds a new window on every call, with the name field prefilled from tempNameTag, and puts
     * it in windowTable in place of whatever was shown. messageLabel and fileNameField are the
     * same widgets the save dialog uses.
     */
    private void showIoEditWindow(String title) {
        Table topRow = new Table();
        Table middleRow = new Table();
        Table bottomRow = new Table();

        messageLabel.setText("Name Tag:");
        fileNameField.setText(tempNameTag);

        topRow.center();
        topRow.add(closeButton).expandX().right().pad(0, 0, 0, 16);
        topRow.pack();

        middleRow.center();
        middleRow.add(messageLabel).pad(0, 0, 0, 24);
        middleRow.add(fileNameField).width(300);
        middleRow.pack();

        bottomRow.center();
        bottomRow.add(updateButton).pad(5, 0, 420, 84);
        bottomRow.pack();

        nameTagWindow = new Window(title, binaryWindowStyle);
        nameTagWindow.setMovable(false);
        nameTagWindow.getTitleTable().padLeft(40).padTop(128);
        nameTagWindow.center();
        nameTagWindow.add(topRow).expandX().right().padTop(24);
        nameTagWindow.row();
        nameTagWindow.add(middleRow).padTop(34).padBottom(24).height(120).width(960);
        nameTagWindow.row();
        nameTagWindow.add(bottomRow).expandX().right();
        nameTagWindow.pack();

        showNameTagWindow();
    }

    /**
     * Last value parsed by Enter, 0 to 255 after clamping.
     */
    private int parsedValue = 0;
    /**
     * memoryWindow is reused between opens, and only its title changes. The reset runs before the
     * refresh so that page 0 is drawn with no marker.
     */
    private void openMemoryEditor(String title) {
        memoryWindow.getTitleLabel().setText(title);
        resetMemoryView();
        refreshCurrentPage(true);
        showMemoryWindow();
    }

    private Button closeEditorButton;
    private Button cancelButton;
    private TextArea textArea;

    private Window nameTagWindow;
    private Window.WindowStyle commentWindowStyle;
    private TextButton updateButton;
    private TextButton updateStateButton;

    private Label pageValueLabel;

    /**
     * Keypad display: it shows the selected cell's value, then the digits being typed.
     */
    private TextField valueField;
    private TextButton key0;
    private TextButton key1;
    private TextButton key2;
    private TextButton key3;
    private TextButton key4;
    private TextButton key5;
    private TextButton key6;
    private TextButton key7;
    private TextButton key8;
    private TextButton key9;
    private TextButton keyA;
    private TextButton keyB;
    private TextButton keyC;
    private TextButton keyD;
    private TextButton keyE;
    private TextButton keyF;
    private TextButton enterKey;
    private TextButton backspaceKey;
    private TextButton scrollUpButton;
    private TextButton scrollDownButton;

    /**
     * True when the next hex key should replace the buffer rather than append to it.
     */
    private boolean freshInput;
    private TextButton openButton;
    private TextButton saveButton;
    private TextButton clearButton;
    private TextButton saveBinButton;
    private TextButton openBinButton;

    /**
     * fileNameField takes names and file names. valueField is the keypad display: red
     * seven-segment font, text aligned right (16 is Align.right), with insets set on its
     * background drawable. It is not touchable, so only the keypad changes its text.
     */
    private void createHexField() {
        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.fontColor = Color.BLACK;
        fieldStyle.font = mainMegaFont;
        fieldStyle.selection = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/tfSelection.png"))));
        fieldStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/tfBackgroundB.png"))));
        fieldStyle.cursor = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/cursor.png"))));

        fileNameField = new TextField("", fieldStyle);
        fileNameField.getStyle().background.setLeftWidth(8f);

        TextField.TextFieldStyle ramFieldStyle = new TextField.TextFieldStyle();
        ramFieldStyle.fontColor = Color.RED;
        ramFieldStyle.font = sevenSegmentFont;
        ramFieldStyle.selection = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/tfSelection.png"))));
        ramFieldStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/ramKeypadScreen.png"))));

        valueField = new TextField("", ramFieldStyle);
        valueField.getStyle().background.setTopHeight(70f);
        valueField.getStyle().background.setRightWidth(8f);
        valueField.setAlignment(16);
        valueField.setTouchable(Touchable.disabled);
    }

    /**
     * Loads the skin for textArea. Scaling the skin's default-font data doubles that font for
     * every widget drawn with it.
     */
    private void createTextArea() {
        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        skin.getFont("default-font").getData().setScale(2.0f, 2.0f);
        textArea = new TextArea("", skin);
    }

    /**
     * Order matters: the slider, labels, fields and buttons must exist before buildMemoryWindow
     * adds them into its layout.
     */
    private void createWidgets() {
        createSlider();
        createLabels();
        createHexField();
        createActionButtons();
        createTextArea();
        buildMemoryWindow();
    }

    /**
     * Builds a new save window on every call. fileNameField is shared with the name-tag editor, so
     * it is emptied here and a name typed there is not offered as a file name.
     */
    private void buildSaveWindow() {
        Table header = new Table();
        Table middle = new Table();
        Table bottom = new Table();

        messageLabel.setText("File name:");
        fileNameField.setText("");

        header.center();
        header.add(cancelButton).expandX().right().pad(0, 0, 0, 16);
        header.pack();

        middle.center();
        middle.add(messageLabel).pad(0, 0, 0, 24);
        middle.add(fileNameField).width(300);
        middle.pack();

        bottom.center();
        bottom.add(saveBinButton).pad(5, 0, 420, 84);
        bottom.pack();

        binaryWindow = new Window("SAVE BINARY (.TXT)", binaryWindowStyle);
        binaryWindow.setMovable(false);
        binaryWindow.getTitleTable().padLeft(40).padTop(128);
        binaryWindow.center();
        binaryWindow.add(header).expandX().right().padTop(24);
        binaryWindow.row();
        binaryWindow.add(middle).padTop(34).padBottom(24).height(120).width(960);
        binaryWindow.row();
        binaryWindow.add(bottom).expandX().right();
        binaryWindow.pack();

        showBinaryWindow();
    }

    /**
     * The open window has no name field; it shows only a hint and the OPEN button.
     */
    private void buildOpenWindow() {
        Table header = new Table();
        Table middle = new Table();
        Table bottom = new Table();

        messageLabel.setText("Tip: Manually convert the .bin or .hex file \n" +
                "        to .txt extension in order to open it.");

        header.center();
        header.add(cancelButton).expandX().right().pad(0, 0, 0, 16);
        header.pack();

        middle.center();
        middle.add(messageLabel).pad(0, 0, 0, 24);
        middle.pack();

        bottom.center();
        bottom.add(openBinButton).pad(5, 0, 420, 84);
        bottom.pack();

        binaryWindow = new Window("OPEN BINARY (.TXT)", binaryWindowStyle);
        binaryWindow.setMovable(false);
        binaryWindow.getTitleTable().padLeft(40).padTop(128);
        binaryWindow.center();
        binaryWindow.add(header).expandX().right().padTop(24);
        binaryWindow.row();
        binaryWindow.add(middle).padTop(34).padBottom(24).height(120).width(960);
        binaryWindow.row();
        binaryWindow.add(bottom).expandX().right();
        binaryWindow.pack();

        showBinaryWindow();
    }

    /**
     * Clears fileTable so only the newest dialog sits on fileStage, and fills the stage so the
     * window is centred.
     */
    private void showBinaryWindow() {
        fileTable.clear();
        fileTable.setFillParent(true);
        fileTable.center();
        fileTable.add(binaryWindow);
        fileTable.pack();
    }

    /**
     * Replaces any name-tag window in windowTable with the memory window.
     */
    private void showMemoryWindow() {
        windowTable.clear();
        windowTable.setFillParent(true);
        windowTable.center();
        windowTable.add(memoryWindow);
        windowTable.pack();
    }

    /**
     * Multi-line variant of the name-tag editor: textArea is prefilled from tempNameTag and framed
     * with commentWindowStyle.
     */
    private void showTextEditWindow(String title) {
        Table header = new Table();
        Table bottom = new Table();

        textArea.setText(tempNameTag);

        header.center();
        header.add(closeButton).expandX().right().pad(0, 0, 0, 20);
        header.pack();

        bottom.center();
        bottom.add(updateButton).pad(0, 0, 60, 84);
        bottom.pack();

        nameTagWindow = new Window(title, commentWindowStyle);
        nameTagWindow.setMovable(false);
        nameTagWindow.getTitleTable().padLeft(40).padTop(128);
        nameTagWindow.center();
        nameTagWindow.add(header).expandX().right();
        nameTagWindow.row();
        nameTagWindow.add(textArea).padTop(20).padBottom(30).padLeft(20).padRight(20).width(990).height(180);
        nameTagWindow.row();
        nameTagWindow.add(bottom).expandX().right().padBottom(374);
        nameTagWindow.pack();

        showNameTagWindow();
    }

    /**
     * Replaces whatever windowTable held with the current nameTagWindow.
     */
    private void showNameTagWindow() {
        windowTable.clear();
        windowTable.setFillParent(true);
        windowTable.center();
        windowTable.add(nameTagWindow);
        windowTable.pack();
    }

    /**
     * hexBuffer is created first and styles before widgets, because widget creation reads the
     * styles. The clear dialog comes last because it uses yesButton, noButton and confirmLabel.
     */
    public MemoryEditorScreen() {
        hexBuffer = new StringBuilder();
        createStyles();
        createWidgets();
        buildClearDialog();
        // windowTable starts empty, so mainStage shows nothing until an editor is opened.
        mainStage.addActor(windowTable);
        fileStage.addActor(fileTable);
    }

    /**
     * Polls two flags once per call. Each flag is cleared before its work, so each request is
     * handled a single time.
     */
    public void updateFrame(float delta) {
        if (updateBINSheet) {
            updateBINSheet = false;
            // An empty binFile skips the load, but the flag has already been cleared.
            if (!binFile.isEmpty()) {
                FileHandle saveFile = new FileHandle(binPath + binFile);
                byte[] buildBytes = saveFile.readBytes();
                tempMemory.clear();

                // Rebuilds tempMemory with exactly 65536 entries: file bytes first, zeros after,
                // and any bytes past 65536 ignored. Masking with 0xFF turns a signed byte into 0
                // to 255, so byte -1 is stored as 255.
                for (int i = 0; i < 65536; i++) {
                    if (i < buildBytes.length) {
                        int v = (char) buildBytes[i] & 0xFF;
                        tempMemory.add(v);
                    } else {
                        tempMemory.add(0);
                    }
                }

                resetMemoryView();
                refreshCurrentPage(true);
            }
        }
        // Only resets and redraws the view; tempMemory is not touched here.
        if (receiveBinData) {
            receiveBinData = false;
            resetMemoryView();
            refreshCurrentPage(true);
        }
    }

    /**
     * Passes the new screen size to each stage's viewport.
     */
    public void resizeStages(int width, int height) {
        mainStage.getViewport().update(width, height);
        confirmStage.getViewport().update(width, height);
        fileStage.getViewport().update(width, height);
    }

    /**
     * Returns false, so every key event is reported as not handled.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }


    /**
     * True from openBinaryDialog or saveBinaryDialog until closeFileDialog.
     */
    public boolean isFileDialogOpen() {
        return fileDialogOpen;
    }

    /**
     * True from showClearDialog until Yes or No closes the prompt.
     */
    public boolean isClearDialogOpen() {
        return clearDialogOpen;
    }

    /**
     * Sends input to mainStage without changing either dialog flag.
     */
    public void showMainStage() {
        Gdx.input.setInputProcessor(mainStage);
    }

    /**
     * Public entry point that opens the editor matching blockTypeSelected.
     */
    public void editSelectedBlock() {
        openBlockEditor();
    }

    @Override
    public void dispose() {}

    /**
     * This and the remaining InputProcessor callbacks return false, reporting the event as not
     * handled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {return false;}

    @Override
    public boolean mouseMoved(int screenX, int screenY) {return false;}

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {return false;}

    @Override
    public boolean keyTyped(char character) {return false;}

    @Override
    public boolean scrolled(float amountX, float amountY) {return false;}

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {return false;}
}
