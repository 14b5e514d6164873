/*
 * Builds a modal scene2d window that lists the entries of inputPanelData and outputPanelData in
 * two tabs, and lets the user select a row and move it up or down, which swaps entries in those
 * lists in place. The constructor creates the styles, then the labels and buttons, then nests them
 * into tables inside the window, so each step finds the actors the earlier one made. rebuildLabels
 * turns the data lists into row labels, and fillInputRows or fillOutputRows, chosen by mode, lays
 * them out as striped rows. A click listener on the scroll pane maps the touch height to a row
 * index kept in selectedRow, which the arrow buttons use. The close button raises updatePanels
 * when anything changed and lowers triggerIOManagerCurrent.
 */
package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class IoPanelScreen extends LandSpace implements Disposable, com.badlogic.gdx.InputProcessor
{
    
    /**
     * Built on fixedViewport; it receives input only after setInputStage routes it here.
     */
    public Stage stage;
    /**
     * Fills the stage and centres the window; layoutRoot() clears and refills it.
     */
    private Table layoutRoot = new Table();

    private enum PanelMode {INPUT, OUTPUT}
    /**
     * Picks which list the rows, row clicks and arrow buttons act on; it starts on INPUT, matching
     * the pressed look given to inputTab in buildButtons.
     */
    private PanelMode mode = PanelMode.INPUT;
    
    private Window.WindowStyle windowStyle;
    private Window ioWindow;
    /**
     * Normal rows use black text and the highlighted row uses white text; the fill methods set one
     * of these on every label each time they run.
     */
    private Label.LabelStyle labelStyle, selectedLabelStyle;

    private Button closeButton, upButton, downButton;
    private TextButton inputTab, outputTab;
    /**
     * Holds one sub-table per display row and is the scroll pane's content; the fill methods clear
     * and refill it rather than replace it, so rowScroll keeps pointing at the same table.
     */
    private Table rootTable;

    private ScrollPane rowScroll;
    private ScrollPane.ScrollPaneStyle scrollStyle;
    /**
     * A and B alternate as row stripes and C marks the selected row; each drawable object is
     * shared by every row that uses it.
     */
    private TextureRegionDrawable lineADrawable, lineBDrawable, lineCDrawable;

    private Label indexHeader, nameHeader, typeHeader;

    /**
     * Parallel arrays: entry i of each holds one column of display row i, and after rebuildLabels
     * all three have inputRowCount entries.
     */
    private Array<Label> inputIndexLabels, inputNameLabels, inputTypeLabels;
    /**
     * Number of display rows for the input tab: the data size, but never fewer than 9.
     */
    private int inputRowCount;
    private Array<Label> outputIndexLabels, outputNameLabels, outputTypeLabels;
    private int outputRowCount;

    /**
     * Index of the highlighted row in the active tab's list, or -1 for none; after a swap it
     * follows the moved entry.
     */
    private int selectedRow = -1;

    /**
     * Set by row clicks and arrow presses; the close button turns it into updatePanels and clears
     * it.
     */
    private boolean changed = false;
    
    public IoPanelScreen()
    {
        // Order matters: rebuildLabels inside buildUi creates labels with labelStyle, so
        // buildStyles runs first, and buildWindow places the headers, buttons and label arrays
        // made by buildUi into tables, so it runs last.
        stage = new Stage(fixedViewport); 

        buildStyles();
        buildUi();
        buildWindow();

        stage.addActor(layoutRoot);

        
    }

    private void buildStyles()
    {
        //Window and TitlePane
        windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = titleFont2;
        windowStyle.titleFontColor = Color.RED;
        // Each TextureRegionDrawable here wraps a freshly loaded Texture.
        windowStyle.background = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/windows/windowBackgroundB.png"))));

        
        //ScrollPane
        scrollStyle = new ScrollPane.ScrollPaneStyle();
        // Only the vertical bar and knob are styled; the row list grows downward.
        scrollStyle.vScroll = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/scroll/scroll_horizontalB.png"))));
        scrollStyle.vScrollKnob = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/scroll/knob_scrollB.png"))));

        labelStyle = new Label.LabelStyle();
        labelStyle.fontColor = Color.BLACK;
        labelStyle.font = mainMegaFont;

        selectedLabelStyle = new Label.LabelStyle();
        selectedLabelStyle.fontColor = Color.WHITE;
        selectedLabelStyle.font = mainMegaFont;

        //Row backgrounds, shared by every row fill
        lineADrawable = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/lineA.png"))));
        lineBDrawable = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/lineB.png"))));
        lineCDrawable = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/lineC.png"))));
    }

    private void buildWindow()
    {
        Table closeTable = new Table();
        Table tabTable = new Table();
        Table ioHeaderTable = new Table();
        Table ioTable = new Table();

        Table upDownTabel = new Table();
        
        //CLOSE BUTTON ----------------------------------------------------
        closeTable.center();
        // expand().right() pushes the close button to the right edge of its row, 16 units in from
        // the border.
        closeTable.add(closeButton).expand().right().pad(0, 0, 0, 16);
        closeTable.pack();


        //Tab buttons
        tabTable.center();
        tabTable.add(inputTab).pad(10, 70, 10, 70);
        tabTable.add(outputTab).pad(10, 70, 10, 70);
        tabTable.pack(); 

        upDownTabel.center();
        upDownTabel.add(upButton).padBottom(72);
        upDownTabel.row();
        upDownTabel.add(downButton);
        upDownTabel.pack();

        //IO HEADER TABLE ----------------------------------------------------
        ioHeaderTable.center();
        // These widths (100, 400, 200) and paddings repeat the cell settings in fillInputRows and
        // fillOutputRows so the headers line up over the row columns; change them together.
        ioHeaderTable.add(indexHeader).pad(0,0,8,0).width(100f);
        ioHeaderTable.add(nameHeader).pad(0,12,8,0).width(400f);
        ioHeaderTable.add(typeHeader).pad(0,12,8,10).width(200f);
        ioHeaderTable.pack();

        rootTable = new Table();

        // rootTable is filled before it is wrapped, so the pane's first pack measures real rows.
        if(mode.equals(PanelMode.INPUT)) fillInputRows();
        else fillOutputRows();
        rowScroll = new ScrollPane(rootTable, scrollStyle);
        rowScroll.setTransform(true);
        rowScroll.pack();
        
        // Flick scrolling is off so a press on a row ends as a click instead of starting a drag
        // scroll, and the bars stay visible instead of fading.
        rowScroll.setFlickScroll(false);
        rowScroll.setFadeScrollBars(false);
        rowScroll.setTouchable(Touchable.enabled);
        
        rowScroll.addListener(new ClickListener()
        {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Any click first clears the selection; it is set again only if the touch lands
                // inside a row band.
                selectedRow = -1;
                // y is in the pane's local space, where 0 is the bottom edge, so this turns it
                // into a distance from the top; adding scrollY then gives a distance from the top
                // of the content. Example: height 500, y 400, scrollY 130 gives 100 + 130 = 230.
                int ty = (int)(Math.abs(y - rowScroll.getHeight()));
                ty += rowScroll.getScrollY(); //compensating move
                int rowCount;
                if(mode.equals(PanelMode.INPUT)) rowCount = inputRowCount;
                else rowCount = outputRowCount;
                for(int i = 0; i < rowCount; i++)
                {
                    // Each row is treated as a 65-unit band from the top, so 230 falls in row 3
                    // (195 to 259).
                    if(ty >= (i * 65) && ty < (i * 65) + 65)
                    {
                        selectedRow = i;
                        upButton.setDisabled(false);
                        downButton.setDisabled(false);
                        changed = true;
                        break;
                    }
                }
                // A hit on one of the blank filler rows past the end of the data is treated as no
                // selection and the arrows are disabled again; the refill repaints the highlight
                // either way.
                if(mode.equals(PanelMode.INPUT))
                {
                    if(selectedRow >= inputPanelData.size)
                    {
                        selectedRow = -1;
                        upButton.setDisabled(true);
                        downButton.setDisabled(true);
                    }
                    fillInputRows();
                }
                else
                {
                    if(selectedRow >= outputPanelData.size)
                    {
                        selectedRow = -1;
                        upButton.setDisabled(true);
                        downButton.setDisabled(true);
                    }
                    fillOutputRows();
                }
            }

            
        });

        ioTable.setTransform(true);
        // Headers sit above the scroll pane, and the arrow column sits to the right of the pane.
        ioTable.add(ioHeaderTable).colspan(1).padRight(48);
        ioTable.row();
        ioTable.add(rowScroll).fill().expandX().colspan(1).padRight(48);
        ioTable.add(upDownTabel).padLeft(38).colspan(2).padRight(48);
        ioTable.pack();
        
        ioWindow = new Window("I/O Panels", windowStyle);
        // Modal, so actors behind the window on the same stage do not receive input while it is
        // shown.
        ioWindow.setModal(true);
        ioWindow.getTitleTable().padLeft(40).padTop(128);
        ioWindow.center(); 

        ioWindow.add(closeTable).expandX().right().padTop(24); //close button here
        ioWindow.row();
        ioWindow.add(tabTable).padTop(48).padBottom(24); //tab buttons here 
        ioWindow.row();
        
        // A fixed 860 by 580 cell, so a long list scrolls inside the pane instead of growing the
        // window.
        ioWindow.add(ioTable).padTop(24).padBottom(48).height(580).width(860);
        ioWindow.pack();

        layoutRoot();
    }

    private void buildButtons()
    {
        //Close button --------------------------------------------------------------------------------------------------------
        ButtonStyle closeStyle = new ButtonStyle();
        closeStyle.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/closeButton.png"))));
        closeStyle.down = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/closeButton_down.png"))));

        closeButton = new Button(closeStyle);
        closeButton.setTransform(true);
        // Closing clears the selection and disables the arrows, so the panel opens next time with
        // nothing selected.
        closeButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                selectedRow = -1;
                upButton.setDisabled(true);
                downButton.setDisabled(true);

                if(changed)
                {
                    changed = false;
                    // updatePanels is raised only when a row was clicked or moved since the last
                    // close; otherwise it is left as it was.
                    updatePanels = true;
                }
                
                // Lowered on every close, changed or not.
                triggerIOManagerCurrent = false;
            }
        });

        //Up and Down buttons --------------------------------------------------------------------------------------------------------

        ButtonStyle upStyle = new ButtonStyle();
        upStyle.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/upButtonUp.png"))));
        upStyle.down = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/upButtonDown.png"))));
        upStyle.disabled = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/upButtonNull.png"))));

        upButton = new Button(upStyle);
        upButton.setTransform(true);
        upButton.setDisabled(true);
        upButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(selectedRow != -1)
                {
                    // Example: selected 3 becomes 2 and swap(2, 3) moves the entry up, leaving it
                    // selected at 2. Selected 0 becomes -1, is clamped back to 0, and nothing is
                    // swapped.
                    selectedRow--;
                    if(selectedRow < 0) selectedRow = 0;
                    else
                    {
                        // Scrolls so the moved row sits about one row below the top of the view,
                        // for example (2 - 1) * 65 = 65.
                        rowScroll.setScrollY((selectedRow - 1) * 65);

                        if(mode.equals(PanelMode.INPUT))
                        {
                            inputPanelData.swap(selectedRow, selectedRow + 1);
                            // Labels hold names as plain text, so they are rebuilt after the swap
                            // before the rows are laid out again.
                            rebuildLabels();
                            fillInputRows();
                        } 
                        else 
                        {
                            outputPanelData.swap(selectedRow, selectedRow + 1);
                            rebuildLabels();
                            fillOutputRows();
                        }
                    }

                    // Marked as changed even when the top row could not move.
                    changed = true;

                }
            }
        });

        ButtonStyle downStyle = new ButtonStyle();
        downStyle.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/downButtonUp.png"))));
        downStyle.down = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/downButtonDown.png"))));
        downStyle.disabled = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/downButtonNull.png"))));

        downButton = new Button(downStyle);
        downButton.setTransform(true);
        downButton.setDisabled(true);
        downButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(selectedRow != -1)
                {
                    // Example with 5 entries: selected 2 becomes 3 and swap(3, 2) moves the entry
                    // down. Selected 4 becomes 5, which is at least 5, so it is set back to 4 and
                    // nothing is swapped.
                    selectedRow++;
                    if(mode.equals(PanelMode.INPUT))
                    {
                        if(selectedRow >= inputPanelData.size) selectedRow = inputPanelData.size - 1;
                        else
                        {
                            inputPanelData.swap(selectedRow, selectedRow - 1);
                            rowScroll.setScrollY((selectedRow - 1) * 65);
                            rebuildLabels();
                            fillInputRows();
                        }
                    }
                    else 
                    {
                        if(selectedRow >= outputPanelData.size) selectedRow = outputPanelData.size - 1;
                        else
                        {
                            outputPanelData.swap(selectedRow, selectedRow - 1);
                            rowScroll.setScrollY((selectedRow - 1) * 65);
                            rebuildLabels();
                            fillOutputRows();
                        }
                    }

                    changed = true;

                }
            }
        });

        //Tabbed buttons --------------------------------------------------------------------------------------------------------

        TextButtonStyle tabStyle = new TextButtonStyle();
        tabStyle.font = mainMegaFont;
        tabStyle.fontColor = Color.BLACK;
        tabStyle.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        tabStyle.down = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));
        // Each tab has its own TextButtonStyle, so changing one tab's up drawable leaves the other
        // tab's look alone.
        inputTab = new TextButton("INPUT", tabStyle);
        // Shown pressed from the start because mode begins as INPUT.
        inputTab.getStyle().up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));
        inputTab.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Runs before mode changes, so it restores the unpressed look of the tab that was
                // active.
                resetTabStyles();
                mode = PanelMode.INPUT;
                inputTab.getStyle().up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));
                // The old index refers to the other list, so the selection is dropped before the
                // rows are redrawn.
                selectedRow = -1;
                refreshRows();
            }
            
        });

        TextButtonStyle tabStyle2 = new TextButtonStyle();
        tabStyle2.font = mainMegaFont;
        tabStyle2.fontColor = Color.BLACK;
        tabStyle2.up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));
        tabStyle2.down = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));
        outputTab = new TextButton("OUTPUT", tabStyle2);
        outputTab.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetTabStyles();
                mode = PanelMode.OUTPUT;
                outputTab.getStyle().up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton_down.png"))));
                selectedRow = -1;
                refreshRows();
            }

            
        });
    }

    
    private void buildHeaders()
    {
        //labels --------------------------------------------------------------------------------------------------------

        LabelStyle headerLabelStyle = new LabelStyle();
        headerLabelStyle.fontColor = Color.BLUE;
        headerLabelStyle.font = mainMegaFont;

        indexHeader = new Label("#", headerLabelStyle);
        // Alignment 1 is libGDX's Align.center.
        indexHeader.setAlignment(1);
        nameHeader = new Label("NAME TAG", headerLabelStyle);
        nameHeader.setAlignment(1);
        typeHeader = new Label("TYPE", headerLabelStyle);
        typeHeader.setAlignment(1);

        // The arrays must exist before rebuildLabels clears and fills them.
        inputIndexLabels = new Array<>(); inputNameLabels = new Array<>(); inputTypeLabels = new Array<>();
        outputIndexLabels = new Array<>(); outputNameLabels = new Array<>(); outputTypeLabels = new Array<>();

        rebuildLabels();
    }

    private void buildUi()
    {
        buildHeaders();
        buildButtons();
    }

    /**
     * Restores the normal up texture only on the tab that matches the current mode.
     */
    private void resetTabStyles()
    {
        switch(mode)
        {
            case INPUT: inputTab.getStyle().up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));break;
            case OUTPUT: outputTab.getStyle().up = new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(new Texture(Gdx.files.internal("ui/microButton.png"))));break;
            default: break;
        }
    }

    private void layoutRoot()
    {
        // Cleared first so that calling this again does not add a second window.
        layoutRoot.clear();
        layoutRoot.setFillParent(true);
        layoutRoot.center();

        layoutRoot.add(ioWindow);
        layoutRoot.pack();
    }

    private void rebuildLabels() //<- rebuild all of the row labels for both panel lists, even the empty ones
    {
        //INPUT PANELS ---------------------------------------------------------------------------------------------------------------------------------------------------------
        inputIndexLabels.clear();
        inputNameLabels.clear();
        inputTypeLabels.clear();
        
        inputRowCount = inputPanelData.size;
        // Example: 4 inputs give 9 rows, with rows 4 to 8 blank; 12 inputs give 12 rows.
        if(inputRowCount <= 9) inputRowCount = 9; 

        for(int i = 0; i < inputRowCount; i++)
        {
            if(i < inputPanelData.size) //make label valid
            {
                inputIndexLabels.add(new Label("" + (i + 1), labelStyle));
                inputNameLabels.add(new Label("" + inputPanelData.get(i).getName(), labelStyle));

                // BUTTON_PANEL entries read "Button"; any other block type reads "Switch".
                if(inputPanelData.get(i).getBlockType().equals(BlockType.BUTTON_PANEL)) inputTypeLabels.add(new Label("Button", labelStyle));
                else inputTypeLabels.add(new Label("Switch", labelStyle));
            }
            else
            {
                inputIndexLabels.add(new Label("", labelStyle)); //make them blank
                inputNameLabels.add(new Label("", labelStyle));
                inputTypeLabels.add(new Label("", labelStyle));
            }
            inputIndexLabels.peek().setAlignment(1);
            inputNameLabels.peek().setAlignment(1);
            inputTypeLabels.peek().setAlignment(1);
        }
        

        //OUTPUT PANELS ---------------------------------------------------------------------------------------------------------------------------------------------------------
        outputIndexLabels.clear();
        outputNameLabels.clear();
        outputTypeLabels.clear();
        
        outputRowCount = outputPanelData.size;
        if(outputRowCount <= 9) outputRowCount = 9; 

        for(int i = 0; i < outputRowCount; i++)
        {
            if(i < outputPanelData.size) //make labels valid
            {
                outputIndexLabels.add(new Label("" + (i + 1), labelStyle));
                outputNameLabels.add(new Label("" + outputPanelData.get(i).getName(), labelStyle));
                // Every output row reads "Light", whatever the entry holds.
                outputTypeLabels.add(new Label("Light", labelStyle));
            }
            else
            {
                outputIndexLabels.add(new Label("", labelStyle)); //make them blank
                outputNameLabels.add(new Label("", labelStyle));
                outputTypeLabels.add(new Label("", labelStyle));
            }

            outputIndexLabels.peek().setAlignment(1);
            outputNameLabels.peek().setAlignment(1);
            outputTypeLabels.peek().setAlignment(1);
        }
    }

    /**
     * Tables going within the root table
     */
    private void fillInputRows()
    {
        // Rows are added again on each call, so the old ones are removed first.
        rootTable.clear();
        Array<Table> rowTables = new Array<>();
        rootTable.center();
        boolean useA = true;

       

        for(int i = 0; i < inputIndexLabels.size; i++)
        {
            
            rowTables.add(new Table());
            
            // The selected row gets background C and white text; the else branch resets the
            // others, so the previous highlight disappears.
            if(selectedRow == i)
            {
                rowTables.peek().background(lineCDrawable);
                inputIndexLabels.get(i).setStyle(selectedLabelStyle);
                inputNameLabels.get(i).setStyle(selectedLabelStyle);
                inputTypeLabels.get(i).setStyle(selectedLabelStyle);
            } 
            else 
            {
                if(useA) rowTables.peek().background(lineADrawable);
                else rowTables.peek().background(lineBDrawable);
                inputIndexLabels.get(i).setStyle(labelStyle);
                inputNameLabels.get(i).setStyle(labelStyle);
                inputTypeLabels.get(i).setStyle(labelStyle);
            }
            // Toggled for every row, the selected one included, so a row's stripe depends only on
            // whether its index is even, and a row that loses the highlight gets its own stripe
            // back.
            useA = !useA;

            rowTables.peek().add(inputIndexLabels.get(i)).pad(8,0,8,0).width(100f);
            rowTables.peek().add(inputNameLabels.get(i)).pad(8,12,8,0).width(400f);
            rowTables.peek().add(inputTypeLabels.get(i)).pad(8,12,8,10).width(200f);

            rootTable.add(rowTables.peek()).colspan(3).left().padRight(80);
            rootTable.row();
        }

        rootTable.setTransform(true);

    }

    private void fillOutputRows()
    {
        rootTable.clear();
        
        Array<Table> rowTables = new Array<>();
        rootTable.center();
        boolean useA = true;

        for(int i = 0; i < outputIndexLabels.size; i++)
        {
            rowTables.add(new Table());
            // Same highlight and stripe rules as fillInputRows, applied to the output labels.
            if(selectedRow == i)
            {
                rowTables.peek().background(lineCDrawable);
                outputIndexLabels.get(i).setStyle(selectedLabelStyle);
                outputNameLabels.get(i).setStyle(selectedLabelStyle);
                outputTypeLabels.get(i).setStyle(selectedLabelStyle);
            }
            else
            {
                if(useA) rowTables.peek().background(lineADrawable);
                else rowTables.peek().background(lineBDrawable);
                outputIndexLabels.get(i).setStyle(labelStyle);
                outputNameLabels.get(i).setStyle(labelStyle);
                outputTypeLabels.get(i).setStyle(labelStyle);
            }
            useA = !useA;

            rowTables.peek().add(outputIndexLabels.get(i)).pad(8,0,8,0).width(100f);
            rowTables.peek().add(outputNameLabels.get(i)).pad(8,12,8,0).width(400f);
            rowTables.peek().add(outputTypeLabels.get(i)).pad(8,12,8,10).width(200f);

            rootTable.add(rowTables.peek()).colspan(3).left().padRight(80);
            rootTable.row();
        }

        rootTable.setTransform(true);
    }

    /**
     * Call after either data list changes from outside; it rebuilds the labels for both tabs and
     * then lays out the active one.
     */
    public void refresh()
    {
        rebuildLabels();
        refreshRows();
    }

    /**
     * Lays out the active tab again from the existing labels, without reading the data lists.
     */
    public void refreshRows()
    {
        if(mode.equals(PanelMode.INPUT)) fillInputRows();
        else fillOutputRows();
    }

    @Override
    public void dispose()
    {
        // Releases the textures behind the three shared row-background drawables.
        lineADrawable.getRegion().getTexture().dispose();
        lineBDrawable.getRegion().getTexture().dispose();
        lineCDrawable.getRegion().getTexture().dispose();
        
    }

    @Override
    public boolean keyUp(int keycode) {
        // All InputProcessor callbacks here return false, reporting each event as unhandled; the
        // panel's widgets take their input through stage.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        
        
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        
        return false;
    }
    
    public void setInputStage()
    {
        // Replaces whatever input processor was set before, so other input goes unhandled until
        // another processor is installed.
        Gdx.input.setInputProcessor(stage); //route input to this stage
    }
    
    public void moveCamera(int x, int y)
    {
        // Viewport.update takes the screen width and height, so x and y are used as those sizes
        // and the viewport recomputes its screen area from them.
        stage.getViewport().update(x, y);
    }

}
