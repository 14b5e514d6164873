/*
 * Runs one reusable dialog for diagram (.dcd) and bin (.bin) files in six modes: load, save, open
 * bin, save bin, import and export. Each open method sets the mode, writes the folder path into
 * the status label, rebuilds mainWindow around the shared close button, status label, file list
 * and select button, and lays it out on saveMainStage. Button handlers mostly hand work off by
 * setting shared LandSpace fields such as loadSaveFile, systemCurrentState and the trigger flags;
 * files are written here only for bin saves and finished imports. Input is routed among the main,
 * overwrite-confirm and Android name-entry stages through Gdx.input.setInputProcessor, and
 * updateStatus has to be called repeatedly to finish export and import requests and report their
 * results.
 */
package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.StringBuilder;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

/**
 * Extends LandSpace to read and set the editor's shared state (paths, fonts, platform flags,
 * trigger flags) directly as inherited fields.
 */
public class SaveLoadScreen extends LandSpace implements Disposable {



    /**
     * Chooses which branch the close, select and Yes handlers take and which path updatePathLabel
     * shows; it stays LOAD until one of the open methods replaces it.
     */
    private SaveLoadMode mode = SaveLoadMode.LOAD;

    /**
     * Rebuilt from scratch by every build method, so it holds only the layout of the last opened
     * mode; mainTable is its single, centered holder on saveMainStage.
     */
    private Window mainWindow;
    private Table mainTable;
    private Window inputWindow;   // zminimalizowane okno bez tytułu
    /**
     * Modal overwrite question placed on confirmStage; it is shown by routing input to that stage
     * rather than by changing its visibility.
     */
    private Window confirmWindow;
    private Window.WindowStyle windowStyle;

    /**
     * These widgets are created once and moved into each new mainWindow; adding an actor to a new
     * table in scene2d removes it from its old parent, so they appear in one window at a time.
     */
    private Button closeButton;
    private TextField nameField;
    private TextButton selectButton;
    private TextButton yesButton, noButton;
    /**
     * Raw-typed list whose items are strings: a real row is two spaces plus a file name, and
     * filler rows are blank strings of one or two spaces.
     */
    private List fileList;
    private Label statusLabel;
    /**
     * Swapped on statusLabel: statusStyle for the folder path, successStyle and errorStyle for
     * export and import results.
     */
    private Label.LabelStyle statusStyle, successStyle, errorStyle;
    private Label fileLabel;
    private Label confirmLabel;
    private ScrollPane listScroll;
    private Table scrollTable;
    private ScrollPane.ScrollPaneStyle scrollStyle1;
    /**
     * Name typed for a diagram save that hit an existing file, held until Yes calls startSave.
     */
    private String pendingName;
    /**
     * Set by the select handler in EXPORT mode and cleared by the next updateStatus call, which
     * does the actual export work.
     */
    private boolean exportRequested = false;
    /**
     * The open diagram's name, kept while Export and Import use loadSaveFile for their file.
     */
    private String openDiagram;
    private Label inputLabel;
    private TextField inputField;
    private TextButton okButton;
    private Table inputTable;



    /**
     * All three stages share fixedViewport; which one receives input is decided by the
     * Gdx.input.setInputProcessor calls below.
     */
    public  Stage saveMainStage;
    public  Stage confirmStage;
    public  Stage inputStage;
    /**
     * Mirror which extra stage currently holds input; exposed through isInputShown and
     * isConfirmShown.
     */
    private boolean inputShown = false;
    private boolean confirmShown = false;

    private StringBuilder batch = new StringBuilder();

    /**
     * Order matters: initWindowStyles creates windowStyle, scrollStyle1 and the Yes/No buttons,
     * initComponents creates the list, labels, name field and close/select buttons, and only then
     * can the input and confirm windows be built from them. No mainWindow is built here; each open
     * method builds one and lays mainTable out again.
     */
    public SaveLoadScreen() {
        this.saveMainStage = new Stage(fixedViewport);
        this.confirmStage = new Stage(fixedViewport);
        this.inputStage = new Stage(fixedViewport);
        initWindowStyles();
        initComponents();
        mainTable = new Table();
        buildInputWindow();
        buildConfirmWindow();
        layoutMainTable();
        saveMainStage.addActor(mainTable);
    }

    // ===========================================================
    // LAYOUT
    // ===========================================================
    private void layoutMainTable() {
        // Clearing first drops the cell of the previous mainWindow, so repeated opens do not stack
        // windows.
        mainTable.clear();
        mainTable.setFillParent(true);
        mainTable.center();
        mainTable.add(mainWindow);
        mainTable.pack();
    }

    private void refreshFileList() {
        // Fills fileList with the diagram files in the diagrams folder. Names longer than five
        // characters that contain ".dcd" anywhere are listed with a two-space prefix; a list with
        // 1 to 12 entries is padded with two-space rows up to 14, one with 13 or more is left as
        // is, and an empty folder gives 14 single-space rows. For example, three diagrams give 3
        // real rows plus 11 filler rows.
        Array<String> display = new Array<>();
        FileHandle[] files;
        // On Android the listing comes from Gdx.files.local(File.separator), on desktop from
        // diagramsPathGdx; updateStatus uses the same choice when checking imported names.
        if (androidEnabled) {
            files = Gdx.files.local(File.separator).list();
        } else {
            files = Gdx.files.local(diagramsPathGdx).list();
        }
        int count = files.length;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String fileName = files[i].name();
                // "ab.dcd" (6 characters) passes, while "a.dcd" (5 characters) is skipped by the
                // length test. The two-space prefix is what the select handlers strip back off
                // with substring(2).
                if (fileName.length() > 5 && fileName.contains(".dcd")) {
                    display.add("  " + fileName);
                }
            }
        }
        int size = display.size;
        if (size > 0) {
            if (size < 13) {
                // With size 12, add is 2, giving 14 rows; size 13 skips padding and stays at 13.
                int add = 14 - size;
                for (int i = 0; i < add; i++) {
                    display.add("  ");
                }
            }
        } else {
            for (int i = 0; i < 14; i++) {
                display.add(" ");
            }
        }

        // setItems replaces the rows and pack resizes the list to them before it is placed in a
        // scroll pane.
        fileList.clearItems();
        fileList.setItems(display);
        fileList.pack();
        fileList.setTouchable(Touchable.enabled);
    }

    // Zapisz bin
    private void saveBinFile() {
        // Called from Yes in SAVE_BIN mode; binFile was already set by the select handler before
        // the confirm was shown. Hiding the dialog first returns input to saveMainStage, and after
        // writing it clears triggerSaveBinCurrent, the same flag the close button clears in this
        // mode.
        hideOverwriteDialog();
        writeBinFile();
        triggerSaveBinCurrent = false;
    }

    // Zapisz schemat
    private void startSave() {
        // Finishes an overwrite-confirmed diagram save: pendingName becomes loadSaveFile and
        // currentFileName gets the ".dcd" suffix, the save bar is set up with countSaveLoad reset
        // to zero, and systemCurrentState SAVE hands the actual write to the save logic.
        hideOverwriteDialog();
        loadSaveFile = pendingName;
        currentFileName = pendingName + ".dcd";
        triggerSaveCurrent = false;
        updateSaveInBar = true;
        barColor = BarStatus.SAVING;
        countSaveLoad = 0;
        increaseIteration = true;
        systemCurrentState = SystemState.SAVE;
    }

    // Wybór nazwy
    private void closeInput() {
        // Ends Android name entry: hides the on-screen keyboard and gives input back to
        // saveMainStage.
        inputShown = false;
        Gdx.input.setOnscreenKeyboardVisible(false);
        Gdx.input.setInputProcessor(saveMainStage);
    }

    private void applyInputName() {
        // Shared by the Enter key and the OK button: copies the dialog text into nameField, puts
        // its cursor at the end and closes the dialog.
        String name = inputField.getText().toString();
        nameField.setText(name);
        int length = name.length();
        nameField.setCursorPosition(length);
        closeInput();
    }

    // ====================== BUILD MAIN WINDOWS ======================
    private void buildExportWindow() {
        // Builds the export layout: close button row, status label, an 800 by 600 scroll pane over
        // the diagram list and the select button labelled "Export". The load and import builders
        // repeat this layout with other titles and button text.
        Table table = new Table();
        Table tfTable = new Table();
        Table bTable = new Table();
        table.center();
        table.add(closeButton).expand().right().pad(0, 0, 0, 16);
        table.pack();
        // The select button is shared by all modes; its handler branches on mode, not on this
        // text.
        selectButton.setText("Export");
        bTable.center();
        bTable.add(selectButton).pad(20, 0, 20, 100);
        bTable.pack();
        // Reloads the diagram list now, so files added since the last open appear.
        refreshFileList();
        tfTable.add(fileList).width(800);
        tfTable.setTransform(true);
        listScroll = new ScrollPane(tfTable, scrollStyle1);
        listScroll.setTransform(true);
        listScroll.pack();
        // With flick scrolling off, dragging over the list does not scroll it, and with fading off
        // the scroll bar stays visible, so the bar is the way to move through long lists.
        listScroll.setFlickScroll(false);
        listScroll.setFadeScrollBars(false);
        scrollTable = new Table();
        scrollTable.setTransform(true);
        scrollTable.add(listScroll).fill().expandX();
        mainWindow = new Window("EXPORT DIAGRAM", windowStyle);
        // Pads the title inside the background image; every mode's window uses the same padding.
        mainWindow.getTitleTable().padLeft(40f).padTop(128f);
        mainWindow.setMovable(false);
        mainWindow.center();
        mainWindow.add(table).expandX().right().padTop(24f);
        mainWindow.row();
        mainWindow.add(statusLabel).padTop(30f).padBottom(24f);
        mainWindow.row();
        mainWindow.add(listScroll).padTop(2f).padBottom(52f).width(800f).height(600f);
        mainWindow.row();
        mainWindow.add(bTable).expandX().right().padBottom(4f);
        mainWindow.pack();
    }

    /**
     * Import layout, identical to export apart from title and button text. The IMPORT branch of
     * the select handler does not read the selected row, and the list is refreshed after a
     * successful import so the new diagram shows up.
     */
    private void buildImportWindow() {
        Table table = new Table();
        Table tfTable = new Table();
        Table bTable = new Table();
        table.center();
        table.add(closeButton).expand().right().pad(0, 0, 0, 16);
        table.pack();
        selectButton.setText("Import");
        bTable.center();
        bTable.add(selectButton).pad(20, 0, 20, 100);
        bTable.pack();
        refreshFileList();
        tfTable.add(fileList).width(800);
        tfTable.setTransform(true);
        listScroll = new ScrollPane(tfTable, scrollStyle1);
        listScroll.setTransform(true);
        listScroll.pack();
        listScroll.setFlickScroll(false);
        listScroll.setFadeScrollBars(false);
        scrollTable = new Table();
        scrollTable.setTransform(true);
        scrollTable.add(listScroll).fill().expandX();
        mainWindow = new Window("IMPORT DIAGRAM", windowStyle);
        mainWindow.getTitleTable().padLeft(40f).padTop(128f);
        mainWindow.setMovable(false);
        mainWindow.center();
        mainWindow.add(table).expandX().right().padTop(24f);
        mainWindow.row();
        mainWindow.add(statusLabel).padTop(30f).padBottom(24f);
        mainWindow.row();
        mainWindow.add(listScroll).padTop(2f).padBottom(52f).width(800f).height(600f);
        mainWindow.row();
        mainWindow.add(bTable).expandX().right().padBottom(4f);
        mainWindow.pack();
    }

    /**
     * Load layout; a selected row is turned back into a diagram name by the LOAD branch of the
     * select handler.
     */
    private void buildLoadWindow() {
        Table table = new Table();
        Table tfTable = new Table();
        Table bTable = new Table();
        table.center();
        table.add(closeButton).expand().right().pad(0, 0, 0, 16);
        table.pack();
        selectButton.setText("Load");
        bTable.center();
        bTable.add(selectButton).pad(20, 0, 20, 100);
        bTable.pack();
        refreshFileList();
        tfTable.add(fileList).width(800);
        tfTable.setTransform(true);
        listScroll = new ScrollPane(tfTable, scrollStyle1);
        listScroll.setTransform(true);
        listScroll.pack();
        listScroll.setFlickScroll(false);
        listScroll.setFadeScrollBars(false);
        scrollTable = new Table();
        scrollTable.setTransform(true);
        scrollTable.add(listScroll).fill().expandX();
        mainWindow = new Window("LOAD DIAGRAM", windowStyle);
        mainWindow.getTitleTable().padLeft(40f).padTop(128f);
        mainWindow.setMovable(false);
        mainWindow.center();
        mainWindow.add(table).expandX().right().padTop(24f);
        mainWindow.row();
        mainWindow.add(statusLabel).padTop(30f).padBottom(24f);
        mainWindow.row();
        mainWindow.add(listScroll).padTop(2f).padBottom(52f).width(800f).height(600f);
        mainWindow.row();
        mainWindow.add(bTable).expandX().right().padBottom(4f);
        mainWindow.pack();
    }

    /**
     * Open-bin layout. Instead of refreshFileList it lists binPathGdx, keeping names longer than
     * five characters that contain ".bin", and pads with single-space rows; the OPEN_BIN select
     * branch skips those rows by comparing with " ". For example, two bin files give two real rows
     * plus 12 blank ones.
     */
    private void buildOpenBinWindow() {
        Table table = new Table();
        Table tfTable = new Table();
        Table bTable = new Table();
        table.center();
        table.add(closeButton).expand().right().pad(0, 0, 0, 16);
        table.pack();
        selectButton.setText("Open");
        bTable.center();
        bTable.add(selectButton).pad(20, 0, 20, 100);
        bTable.pack();
        Array<String> display = new Array<>();
        FileHandle file = Gdx.files.local(binPathGdx);
        FileHandle[] files = file.list();
        int count = files.length;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String fileName = files[i].name();
                if (fileName.length() > 5 && fileName.contains(".bin")) {
                    display.add("  " + fileName);
                }
            }
        }
        int size = display.size;
        if (size > 0) {
            if (size < 13) {
                int add = 14 - size;
                for (int i = 0; i < add; i++) {
                    display.add(" ");
                }
            }
        } else {
            for (int i = 0; i < 14; i++) {
                display.add(" ");
            }
        }
        fileList.clearItems();
        fileList.setItems(display);
        fileList.pack();
        fileList.setTouchable(Touchable.enabled);
        tfTable.add(fileList).width(800);
        tfTable.setTransform(true);
        listScroll = new ScrollPane(tfTable, scrollStyle1);
        listScroll.setTransform(true);
        listScroll.pack();
        listScroll.setFlickScroll(false);
        listScroll.setFadeScrollBars(false);
        scrollTable = new Table();
        scrollTable.setTransform(true);
        scrollTable.add(listScroll).fill().expandX();
        mainWindow = new Window("OPEN BIN", windowStyle);
        mainWindow.getTitleTable().padLeft(40f).padTop(128f);
        mainWindow.setMovable(false);
        mainWindow.center();
        mainWindow.add(table).expandX().right().padTop(24f);
        mainWindow.row();
        mainWindow.add(statusLabel).padTop(30f).padBottom(24f);
        mainWindow.row();
        mainWindow.add(listScroll).padTop(2f).padBottom(52f).width(800f).height(600f);
        mainWindow.row();
        mainWindow.add(bTable).expandX().right().padBottom(4f);
        mainWindow.pack();
    }

    /**
     * Save-bin layout: like open-bin, plus a row with the "File:" label and nameField beside the
     * select button. Filler rows here are two spaces, which the SAVE_BIN existence check never
     * matches because it compares against two spaces plus a name and ".bin".
     */
    private void buildSaveBinWindow() {
        Table table = new Table();
        Table tfTable = new Table();
        Table bTable = new Table();
        table.center();
        table.add(closeButton).expand().right().pad(0, 0, 0, 16);
        table.pack();
        selectButton.setText("Save");
        // Clears any name left from an earlier dialog so a save starts from an empty field.
        nameField.setText("");
        bTable.center();
        bTable.add(fileLabel).pad(20, 2, 20, 20);
        bTable.add(nameField).pad(20, 2, 20, 100).width(520);
        bTable.add(selectButton).pad(20, 0, 20, 100);
        bTable.pack();
        Array<String> display = new Array<>();
        FileHandle file = Gdx.files.local(binPathGdx);
        FileHandle[] files = file.list();
        int count = files.length;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                String fileName = files[i].name();
                if (fileName.length() > 5 && fileName.contains(".bin")) {
                    display.add("  " + fileName);
                }
            }
        }
        int size = display.size;
        if (size > 0) {
            if (size < 13) {
                int add = 14 - size;
                for (int i = 0; i < add; i++) {
                    display.add("  ");
                }
            }
        } else {
            for (int i = 0; i < 14; i++) {
                display.add(" ");
            }
        }
        fileList.clearItems();
        fileList.setItems(display);
        fileList.pack();
        fileList.setTouchable(Touchable.enabled);
        tfTable.add(fileList).width(800);
        tfTable.setTransform(true);
        listScroll = new ScrollPane(tfTable, scrollStyle1);
        listScroll.setTransform(true);
        listScroll.pack();
        listScroll.setFlickScroll(false);
        listScroll.setFadeScrollBars(false);
        scrollTable = new Table();
        scrollTable.setTransform(true);
        scrollTable.add(listScroll).fill().expandX();
        mainWindow = new Window("SAVE BIN", windowStyle);
        mainWindow.getTitleTable().padLeft(40f).padTop(128f);
        mainWindow.setMovable(false);
        mainWindow.center();
        mainWindow.add(table).expandX().right().padTop(24f);
        mainWindow.row();
        mainWindow.add(statusLabel).padTop(30f).padBottom(24f);
        mainWindow.row();
        mainWindow.add(listScroll).padTop(2f).padBottom(52f).width(800f).height(600f);
        mainWindow.row();
        mainWindow.add(bTable).right().padBottom(4f);
        mainWindow.pack();
    }

    /**
     * Diagram save layout: the load layout plus the "File:" label and nameField, over the same
     * refreshFileList listing the SAVE branch checks for existing names.
     */
    private void buildSaveWindow() {
        Table table = new Table();
        Table tfTable = new Table();
        Table bTable = new Table();
        table.center();
        table.add(closeButton).expand().right().pad(0, 0, 0, 16);
        table.pack();
        selectButton.setText("Save");
        nameField.setText("");
        bTable.center();
        bTable.add(fileLabel).pad(20, 2, 20, 20);
        bTable.add(nameField).pad(20, 2, 20, 100).width(520);
        bTable.add(selectButton).pad(20, 0, 20, 100);
        bTable.pack();
        refreshFileList();
        tfTable.add(fileList).width(800);
        tfTable.setTransform(true);
        listScroll = new ScrollPane(tfTable, scrollStyle1);
        listScroll.setTransform(true);
        listScroll.pack();
        listScroll.setFlickScroll(false);
        listScroll.setFadeScrollBars(false);
        scrollTable = new Table();
        scrollTable.setTransform(true);
        scrollTable.add(listScroll).fill().expandX();
        mainWindow = new Window("SAVE DIAGRAM AS", windowStyle);
        mainWindow.getTitleTable().padLeft(40f).padTop(128f);
        mainWindow.setMovable(false);
        mainWindow.center();
        mainWindow.add(table).expandX().right().padTop(24f);
        mainWindow.row();
        mainWindow.add(statusLabel).padTop(30f).padBottom(24f);
        mainWindow.row();
        mainWindow.add(listScroll).padTop(2f).padBottom(52f).width(800f).height(600f);
        mainWindow.row();
        mainWindow.add(bTable).right().padBottom(4f);
        mainWindow.pack();
    }

    // WINDOW STYL
    private void initWindowStyles() {
        // Creates the main window style, the scroll-pane style and the Yes/No buttons of the
        // overwrite confirm, which share one text button style. Each drawable loads its own
        // Texture from the internal ui folder.
        windowStyle = new WindowStyle();
        windowStyle.titleFont = titleFont2;
        windowStyle.titleFontColor = Color.RED;
        windowStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/windows/windowBackground.png"))));
        scrollStyle1 = new ScrollPane.ScrollPaneStyle();
        scrollStyle1.vScroll = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scroll_horizontalB.png"))));
        scrollStyle1.vScrollKnob = new TextureRegionDrawable(new TextureRegion(new Texture( Gdx.files.internal("ui/scroll/knob_scrollB.png"))));
        TextButtonStyle ts = new TextButtonStyle();
        ts.font = mainMegaFont;
        ts.fontColor = Color.BLACK;
        ts.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        ts.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));
        yesButton = new TextButton("Yes", ts);
        yesButton.setTransform(true);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only SAVE and SAVE_BIN reach the confirm, since showOverwriteConfirm is called
                // only from those branches of the select handler; in any other mode Yes does
                // nothing.
                switch (mode) {
                    case SAVE -> startSave(); // który zapisuje schemat
                    case SAVE_BIN -> saveBinFile(); // który zapisuje plik bin
                }
            }
        });
        noButton = new TextButton("No", ts);
        noButton.setTransform(true);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Declining only closes the confirm; pendingName and binFile keep their values but
                // nothing is written, and the name field stays as typed.
                cancelConfirm();
            }
        });

    }

    // WYŁĄCZ OKNO POTWIERDZENIA
    private void hideOverwriteDialog() {
        // Lowers confirmShown and routes input back to saveMainStage; used by both Yes paths and
        // by No.
        confirmShown = false;
        Gdx.input.setInputProcessor(saveMainStage);
    }

    // ============================================================
    // TWORZENIE GUI
    // ============================================================
    private void initButtons() {
        // Builds the close button and the shared select button. Close clears the trigger flag that
        // matches the current mode and leaves every other field as it is.
        ButtonStyle bs = new ButtonStyle();
        bs.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/closeButton.png"))));
        bs.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/closeButton_down.png"))));
        closeButton = new Button(bs);
        closeButton.setTransform(true);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                switch (mode) {
                    case SAVE -> triggerSaveCurrent = false;
                    case SAVE_BIN -> triggerSaveBinCurrent = false;
                    case LOAD -> triggerLoadCurrent = false;
                    case OPEN_BIN -> triggerOpenBinCurrent = false;
                    case IMPORT -> triggerImportCurrent = false;
                    case EXPORT -> triggerExportCurrent = false;
                }
            }
        });
        TextButtonStyle ts = new TextButtonStyle();
        ts.font = mainMegaFont;
        ts.fontColor = Color.BLACK;
        ts.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/Buttons/microButton.png"))));
        ts.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/Buttons/microButton_down.png"))));
        selectButton = new TextButton("Select", ts);
        selectButton.setTransform(true);
        selectButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getSelectedIndex returns -1 when no row is selected, which skips all four
                // list-based modes; SAVE and SAVE_BIN below read nameField instead and run
                // regardless of the selection.
                int ind = fileList.getSelectedIndex();
                if (ind >= 0) {
                    String selected = fileList.getItems().get(ind).toString();
                    switch (mode) {
                        case LOAD -> {
                            // Blank single-space rows are skipped here and two-space rows fail the
                            // length test. Real rows are at least eight characters, because
                            // refreshFileList only lists names longer than five; "  test.dcd" (10
                            // characters) gives substring(2, 6) = "test".
                            if (!selected.equals(" ")) {
                                int length = selected.length();
                                if (length > 7) {
                                    loadSaveFile = selected.substring(2, length - 4);
                                    currentFileName = loadSaveFile + ".dcd";
                                    // Sets up the load bar, clears triggerLoadCurrent as the close
                                    // button does in this mode, and hands the load on with
                                    // SystemState.LOAD.
                                    updateLoadInBar = true;
                                    barColor = BarStatus.LOADING;
                                    countSaveLoad = 0;
                                    triggerLoadCurrent = false;
                                    systemCurrentState = SystemState.LOAD;
                                    // On Android the first load while countExternalPay is zero
                                    // bumps it to one, so this purchase refresh runs once;
                                    // refreshPurchases is only called when billingService reports
                                    // ready.
                                    if (androidEnabled && countExternalPay == 0 ) {
                                        countExternalPay += 1;
                                        hiddenPurchaseUpdate = true;
                                        if (billingService.isReady()) {
                                            billingService.refreshPurchases();
                                        }
                                    }
                                }
                            }
                        }
                        case OPEN_BIN -> {
                            // binFile is cleared first so a blank row leaves it empty. Bin names
                            // keep their extension: "  prog.bin" gives "prog.bin".
                            binFile = "";
                            if (!selected.equals(" ")) {
                                binFile = selected.substring(2);
                                updateBINSheet = true;
                                triggerOpenBinCurrent = false;
                            }
                        }
                        case EXPORT -> {
                            // The label is cleared so an earlier result does not linger. trim()
                            // rejects both filler forms; the open diagram's name is saved in
                            // openDiagram because loadSaveFile briefly holds the chosen file name
                            // with its ".dcd" extension until updateStatus does the export and
                            // restores it.
                            statusLabel.setText("");
                            if (!selected.trim().isEmpty()) {
                                openDiagram = loadSaveFile;
                                loadSaveFile = selected.substring(2);
                                exportRequested = true;
                            }
                        }
                        case IMPORT -> {
                            // The selected row is not read here; the result arrives later through
                            // importDataReady in updateStatus, which restores loadSaveFile from
                            // openDiagram.
                            statusLabel.setText("");
                            openDiagram = loadSaveFile;
                            saveLoadModule.requestImport(1);
                        }
                    }
                }
                // Needs a non-empty name and either write permission flag. The name is turned into
                // the list's own row format, so "prog" is looked up as "  prog.bin"; a match asks
                // for confirmation, otherwise the file is written at once and
                // triggerSaveBinCurrent is cleared.
                if (mode.equals(SaveLoadMode.SAVE_BIN) && (androidWritePermission || desktopWritePermission)) {
                    binFile = "";
                    String fileName = nameField.getText().toString();
                    if (fileName.length() > 0) {
                        String checkName = "  " + fileName + ".bin";
                        boolean alreadyExist = false;
                        int fileNumbers = fileList.getItems().size;
                        if (fileNumbers > 0) {
                            for (int i = 0; i < fileNumbers; i++) {
                                if (fileList.getItems().get(i).equals(checkName)) {
                                    alreadyExist = true;
                                    break;
                                }
                            }
                        }
                        // Set before the confirm is shown so saveBinFile can write under this name
                        // after Yes.
                        binFile = fileName + ".bin";
                        if (alreadyExist) {
                            showOverwriteConfirm();
                        } else {
                            writeBinFile();
                            triggerSaveBinCurrent = false;
                        }
                    }
                }
                // Same existence check against "  name.dcd". A new name starts the save right
                // away; an existing one is parked in pendingName for the confirm.
                if (mode.equals(SaveLoadMode.SAVE) && (androidWritePermission || desktopWritePermission)) {
                    String fileName = nameField.getText().toString();
                    if (fileName.length() > 0) {
                        String checkName = "  " + fileName + ".dcd";
                        boolean alreadyExist = false;
                        int fileNumbers = fileList.getItems().size;
                        if (fileNumbers > 0) {
                            for (int i = 0; i < fileNumbers; i++) {
                                if (fileList.getItems().get(i).equals(checkName)) {
                                    alreadyExist = true;
                                    break;
                                }
                            }
                        }
                        // Both names are set only when the save goes ahead; after confirmation
                        // startSave sets them from pendingName.
                        if (alreadyExist) {
                            pendingName = fileName;
                            showOverwriteConfirm();
                        } else {
                            loadSaveFile = fileName;
                            currentFileName = fileName + ".dcd";
                            triggerSaveCurrent = false;
                            updateSaveInBar = true;
                            barColor = BarStatus.SAVING;
                            saveAsEnabled = true;
                            increaseIteration = true;
                            countSaveLoad = 0;
                            systemCurrentState = SystemState.SAVE;
                        }
                    }
                }
            }
        });
    }

    private void initLabels() {
        // Creates statusLabel's three styles, the "File:" label used in the save layouts and the
        // centered label of the overwrite confirm.
        statusStyle = new LabelStyle(interfaceBarFont2, Color.BLACK);
        successStyle = new LabelStyle(interfaceBarFont2, lightGreenC);
        errorStyle = new LabelStyle(interfaceBarFont2, red3C);
        statusLabel = new Label("", statusStyle);
        LabelStyle labelStyle = new LabelStyle(mainTitleFont, Color.BLACK);
        fileLabel = new Label("File:", labelStyle);
        LabelStyle confirmLabelStyle = new LabelStyle(mainTitleFont, new Color(0xC80000FF));
        confirmLabel = new Label("", confirmLabelStyle);
        confirmLabel.setAlignment(Align.center);
    }

    private void initFileList() {
        // Builds the shared file list with selected rows in white on the selection image. Clicking
        // a row copies its bare name into nameField, so picking an existing file in a save layout
        // prepares an overwrite; "  demo.dcd" becomes "demo". Two-space filler rows are skipped by
        // the equals test and single-space ones by the length test.
        ListStyle style = new ListStyle();
        style.font = mainMegaFont;
        style.fontColorSelected = Color.WHITE;
        style.fontColorUnselected = Color.BLACK;
        style.selection = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/lineC.png"))));
        style.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/lineA.png"))));
        // The generic list is stored in a raw-typed field, so items come back as Object and are
        // read with toString().
        fileList = new List<>(style);
        fileList.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String selected = fileList.getSelected().toString();
                if (!selected.equals("  ")) {
                    int length = selected.length();
                    if (length > 6) {
                        nameField.setText(selected.substring(2, length - 4));
                    }
                }
            }
        });
    }

    private void initTextField() {
        // Builds nameField. The filter admits only ASCII letters, digits and space, so typed names
        // cannot hold dots or path separators before ".dcd" or ".bin" is appended.
        TextFieldStyle tfs = new TextFieldStyle();
        tfs.font = mainTitleFont;
        tfs.fontColor = Color.BLACK;
        tfs.selection = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/tfSelection.png"))));
        tfs.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/tfBackground.png"))));
        tfs.cursor = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/cursor.png"))));
        nameField = new TextField("", tfs);
        // Insets the text eight units from the background's left edge; it changes the background
        // drawable of tfs itself.
        nameField.getStyle().background.setLeftWidth(8f);
        nameField.setTouchable(Touchable.enabled);
        nameField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField2, char c) {
                if (Character.toString(c).matches("[0-9a-zA-Z ]")) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // On Android a tap opens the input dialog seeded with the current name; on desktop the
        // click does nothing extra.
        nameField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (androidEnabled) {
                    showInputDialog(nameField.getText().toString());
                }
            }
        });
    }

    private void initComponents() {
        // All four must run before any window is built, since the build methods add these actors;
        // the buttons come last.
        initFileList();
        initLabels();
        initTextField();
        initButtons();
    }

    // ===========================================================
    // OKNO POTWIERDZENIA
    // ===========================================================
    private void buildConfirmWindow() {
        // Builds the overwrite confirm: confirmLabel over a row with Yes and No, on a fixed,
        // modal, non-resizable window added to confirmStage. Its visibility is never changed here;
        // showOverwriteConfirm and hideOverwriteDialog only switch input and confirmShown.
        Table buttonTable = new Table();
        buttonTable.center();
        buttonTable.add(yesButton).pad(20);
        buttonTable.add(noButton).pad(20);
        buttonTable.pack();
        WindowStyle style = new WindowStyle();
        style.titleFont = mainNormalFont;
        style.titleFontColor = Color.BLACK;
        confirmWindow = new Window("", style);
        confirmWindow.setMovable(false);
        confirmWindow.setModal(true);
        confirmWindow.setResizable(false);
        confirmWindow.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/windows/backgroundDialog.png")))));
        confirmWindow.setPosition(670, 390);
        confirmWindow.center();
        confirmWindow.add(confirmLabel);
        confirmWindow.row();
        confirmWindow.add(buttonTable);
        confirmWindow.pack();
        confirmStage.addActor(confirmWindow);

    }

    private void buildInputWindow() {
        // Builds the name-entry window used on Android: a label, its own text field and an OK
        // button on inputStage. Pressing Enter in the field or clicking OK both go through
        // applyInputName.
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.fontColor = Color.BLUE;
        labelStyle.font = mainTitleFont;
        inputLabel = new Label("", labelStyle);
        TextFieldStyle textFieldStyle = new TextFieldStyle();
        textFieldStyle.font = mainTitleFont;
        textFieldStyle.fontColor = Color.BLACK;
        textFieldStyle.selection = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/tfSelection.png"))));
        textFieldStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/tfBackgroundB.png"))));
        textFieldStyle.cursor = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/textField/cursor.png"))));
        inputField = new TextField("", textFieldStyle);
        inputField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // A typed newline counts as confirming the name, so the keyboard's enter key
                // closes the dialog.
                if (c == '\n') {
                    applyInputName();
                }
            }
        });
        TextButtonStyle ts = new TextButtonStyle();
        ts.font = mainTitleFont;
        ts.fontColor = Color.BLACK;
        ts.up = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/Buttons/microButton.png"))));
        ts.down = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/Buttons/microButton_down.png"))));
        okButton = new TextButton("OK", ts);
        okButton.setTransform(true);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                applyInputName();
            }
        });
        inputTable = new Table();
        inputTable.clear();
        inputTable.center();
        inputTable.add(inputLabel).padTop(30).padBottom(30).padLeft(5);
        inputTable.add(inputField).padTop(30).padBottom(30).padRight(120).width(300);
        inputTable.add(okButton).padTop(30).padBottom(30);
        inputTable.pack();
        WindowStyle style = new WindowStyle();
        style.titleFont = mainTitleFont;
        style.titleFontColor = Color.YELLOW;
        style.background = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("ui/windows/miniWindowBackground.png"))));
        inputWindow = new Window("", style);
        inputWindow.setPosition(560, 710);
        inputWindow.setMovable(false);
        inputWindow.setTransform(true);
        inputWindow.center();
        inputWindow.add(inputTable).expandX();
        inputWindow.pack();
        inputStage.addActor(inputWindow);

    }

    private void writeBinFile() {
        // Writes tempMemory up to its last non-zero entry into binPath + binFile, replacing any
        // existing file. Scanning from the end finds that entry: for [5, 0, 7, 0, 0], i stops at
        // 2, maxPosition is 3, and bytes 5, 0, 7 are written. If every entry is zero or tempMemory
        // is empty, a single zero byte is written so the file still exists. byteValue keeps the
        // low eight bits of each value.
        int maxPosition = -1;
        FileHandle file = new FileHandle(binPath + binFile);
        int i = tempMemory.size - 1;
        while (true) {
            if (i < 0) break;
            if (tempMemory.get(i) != 0) {
                maxPosition = i + 1;
                break;
            }
            i -= 1;
        }
        if (maxPosition != -1) {
            byte[] bytes = new byte[65536];
            for (int i2 = 0; i2 < maxPosition; i2++) {
                bytes[i2] = tempMemory.get(i2).byteValue();
            }
            file.writeBytes(bytes, 0, maxPosition, false);
        } else {
            file.writeBytes(new byte[]{(byte) 0}, false);
        }
    }

    private void updatePathLabel() {
        // Resets statusLabel to the neutral style so a green or red result from earlier does not
        // carry over, then shows the folder for the mode. EXPORT and IMPORT match no case, so
        // their label starts empty. On desktop the path is the local storage path plus a fixed
        // subfolder.
        statusLabel.setStyle(statusStyle);
        String path = "";
        switch (mode) {
            case SAVE:
            case LOAD: {
                if (androidEnabled) {
                    path = Gdx.files.getLocalStoragePath();
                } else {
                    path = Gdx.files.getLocalStoragePath() + "DCS Data\\Diagrams";
                }
                break;
            }
            case SAVE_BIN:
            case OPEN_BIN: {
                if (androidEnabled) {
                    path = Gdx.files.getLocalStoragePath();
                } else {
                    path = Gdx.files.getLocalStoragePath() + "DCS Data\\Bin";
                }

                break;
            }
        }
        statusLabel.setText(path);
    }

    private void showOverwriteConfirm() {
        // Asks before overwriting: sets the question text, raises confirmShown and sends all input
        // to confirmStage, so the main dialog gets no clicks until Yes or No.
        confirmLabel.setText("Overwrite file?");
        confirmShown = true;
        Gdx.input.setInputProcessor(confirmStage);
    }



    private void showInputDialog(String preset) {
        // Opens the name-entry dialog: installs the same letters-digits-space filter as nameField,
        // preloads the current name with the cursor at its end, gives the field keyboard focus and
        // routes input to inputStage until closeInput.
        inputLabel.setText("File: ");
        inputField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField2, char c) {
                if (Character.toString(c).matches("[0-9a-zA-Z ]")) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        inputField.setText(preset);
        int length = preset.length();
        inputField.setCursorPosition(length);
        inputShown = true;
        inputStage.setKeyboardFocus(inputField);
        Gdx.input.setInputProcessor(inputStage);
    }

    public void updateStatus(float dt) {
        // Polled to finish work started by button handlers, in three independent steps: a pending
        // export, an export result and an import result. Each ready flag is cleared before it is
        // handled, so each result is shown once.
        if (exportRequested) {
            exportRequested = false;
            // Reads the whole file from the folder refreshFileList lists by its listed name, including the
            // extension, before the export request is made.
            tempJson = new FileHandle((androidEnabled ? Gdx.files.getLocalStoragePath() : diagramsPath) + loadSaveFile).readString();
            // Passes the file name with its extension; loadSaveFile then gets the open diagram's
            // name back from openDiagram.
            saveLoadModule.requestExport(1, loadSaveFile);
            loadSaveFile = openDiagram;
        }
        if (exportDataReady) {
            exportDataReady = false;
            // Result code 1 shows success and codes 2 and 3 show errors; any other code leaves the
            // label unchanged.
            switch (exportDataOp) {
                case 1: {
                    statusLabel.setStyle( successStyle);
                    statusLabel.setText("<< Diagram successfully exported! >>");
                    break;
                }
                case 2: {
                    statusLabel.setStyle(errorStyle);
                    statusLabel.setText("<< 01: Error importing file! >>");
                    break;
                }
                case 3: {
                    statusLabel.setStyle(errorStyle);
                    statusLabel.setText("<< 02: Error importing file! >>");
                    break;
                }
            }
        }
        if (importDataReady) {
            importDataReady = false;
            // Code 0 means imported content waits in tempJson under the name in loadSaveFile; it
            // is written only if no listed file has that exact name, and the code is rewritten to
            // 1 on success or 4 on a clash so the message switch below reports it.
            if (importDataOp == 0) {
                // Searched by the exact name in the listed folder, so an existing file is
                // never overwritten.
                FileHandle[] files = Gdx.files.local(androidEnabled ? File.separator : diagramsPathGdx).list();
                boolean unique = true;
                int length = files.length;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        if (files[i].name().equals(loadSaveFile)) {
                            unique = false;
                            break;
                        }
                    }
                }
                if (unique) {
                    FileHandle file = new FileHandle((androidEnabled ? Gdx.files.getLocalStoragePath() : diagramsPath) + loadSaveFile);
                    file.writeString(tempJson, false);
                    // Reloading the list and selecting the row "  " + name highlights the newly
                    // written diagram.
                    refreshFileList();
                    int count = fileList.getItems().size;
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            if (fileList.getItems().get(i).equals("  " + loadSaveFile)) {
                                fileList.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                    importDataOp = 1;
                } else {
                    importDataOp = 4;
                }
            }
            // Runs for every result code, so the open diagram's name is back in loadSaveFile even
            // after an import error.
            loadSaveFile = openDiagram;
            // Codes 1 to 4 map to success, incompatible file, import error and duplicate name;
            // other codes leave the label as it was.
            switch (importDataOp) {
                case 1: {
                    statusLabel.setStyle( successStyle);
                    statusLabel.setText("<< Diagram successfully imported! >>");
                    break;
                }
                case 2: {
                    statusLabel.setStyle(errorStyle);
                    statusLabel.setText("<< Error, file not compatible! >>");
                    break;
                }
                case 3: {
                    statusLabel.setStyle(errorStyle);
                    statusLabel.setText("<< Error importing file! >>");
                    break;
                }
                case 4: {
                    statusLabel.setStyle(errorStyle);
                    statusLabel.setText("<< Error, diagram already exist! >>");
                    break;
                }
            }
        }

    }

    public void openExport() {
        // Order matters in every open method: mode is set first because updatePathLabel and the
        // handlers read it, the window is rebuilt next, and layoutMainTable runs last so mainTable
        // holds the new window.
        mode = SaveLoadMode.EXPORT;
        updatePathLabel();
        buildExportWindow();
        layoutMainTable();
    }

    public void openImport() {
        mode = SaveLoadMode.IMPORT;
        updatePathLabel();
        buildImportWindow();
        layoutMainTable();
    }

    public void openLoad() {
        mode = SaveLoadMode.LOAD;
        updatePathLabel();
        buildLoadWindow();
        layoutMainTable();
    }

    public void openBin() {
        // Bin modes list binPathGdx instead of the diagrams folder.
        mode = SaveLoadMode.OPEN_BIN;
        updatePathLabel();
        buildOpenBinWindow();
        layoutMainTable();
    }

    public void openSave() {
        mode = SaveLoadMode.SAVE;
        updatePathLabel();
        buildSaveWindow();
        layoutMainTable();
    }

    public void openSaveBin() {
        mode = SaveLoadMode.SAVE_BIN;
        updatePathLabel();
        buildSaveBinWindow();
        layoutMainTable();
    }

    public void resize(int w, int h) {
        // Passes the new window size to each stage's viewport.
        saveMainStage.getViewport().update(w, h);
        confirmStage.getViewport().update(w, h);
        inputStage.getViewport().update(w, h);
    }


    private void cancelConfirm() {
        // Behind the No button: closes the confirm without writing anything.
        hideOverwriteDialog();
    }

    @Override
    public void dispose() {

    }

    public boolean isInputShown() {
        // True from showInputDialog until closeInput.
        return inputShown;
    }

    public boolean isConfirmShown() {
        // True from showOverwriteConfirm until hideOverwriteDialog.
        return confirmShown;
    }


    public void showMainStage()
    {
        // Routes input to the main dialog stage; it does not change inputShown or confirmShown.
        Gdx.input.setInputProcessor(saveMainStage);
    }

    /**
     * SAVE and SAVE_BIN are the modes with a name field and an overwrite confirm; LOAD, OPEN_BIN
     * and EXPORT act on the selected row, and IMPORT fetches its file through saveLoadModule.
     */
    private enum SaveLoadMode { LOAD, SAVE, OPEN_BIN, SAVE_BIN, EXPORT, IMPORT }
}
