/*
 * Shows a help window for the editor's currently selected block, with a picture, an optional text
 * description and an optional truth table image inside a scrolling pane. The constructor makes the
 * stage, the styles and the reusable widgets once, but no window. Each showInfo call disposes the
 * previous block's textures, loads new ones by switching on blockTypeSelected, then has
 * buildWindow wrap the shared widgets in a fresh window, which layoutRoot swaps into the root
 * table. The close button only clears the triggerInfoCurrent flag, and attachInput must be called
 * before the stage receives clicks. Names such as fixedViewport, the fonts and blockTypeSelected
 * are inherited from LandSpace.
 */
package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

//this class builds the info section page
public class BlockInfoScreen extends LandSpace implements Disposable { 
    
    /**
     * Draws the info window and dispatches input to it; it is built on the inherited
     * fixedViewport, so resize changes the screen size of that same viewport object.
     */
    public Stage stage; //GUI element
    
    /**
     * Fills the stage and centers the current info window; layoutRoot clears and refills it each
     * time a window is built, so after any call it holds one cell.
     */
    private Table rootTable; //GUI root
    
    //GUI elements
    private Button closeButton;
    /**
     * Gets a newly loaded texture on each showInfo call and is always added as the first row of
     * the scrolled content, even for SUB_CIRCUIT, where its drawable stays null.
     */
    private Image blockImage;
    /**
     * Cleared by showInfo before each block's images are loaded; it is only shown when
     * buildWindow gets truthTable true.
     */
    private Image truthTableImage;
    /**
     * Keeps whatever text was last set on it, since showInfo never clears it; it is only placed in
     * the window when buildWindow gets descr true.
     */
    private Label descriptionLabel;
    /**
     * Recreated by every buildWindow call around that call's content table, so the scroll position
     * starts over for each block shown.
     */
    private ScrollPane scrollPane;
    /**
     * Null until the first showInfo call; each buildWindow replaces it with a new Window instead
     * of updating the old one, and layoutRoot drops the old one from the root.
     */
    private Window infoWindow;
    //GUI elements styles
    private Window.WindowStyle windowStyle;
    /**
     * Built once in loadStyles and shared by every scroll pane that buildWindow creates, together
     * with the drawables it holds.
     */
    private ScrollPane.ScrollPaneStyle scrollPaneStyle;
    
    /**
     * The steps run in a fixed order: styles and widgets exist before any layout, and rootTable
     * must be created before layoutRoot, which would otherwise dereference a null table.
     * infoWindow is still null here, so the root holds no window until showInfo builds one.
     */
    public BlockInfoScreen(){
                
        //init objects
        stage = new Stage(fixedViewport);
        
        //build the GUI
        loadStyles();
        // Widgets are made once here and reused by every later buildWindow, so the close button's
        // listener and the label style are set up a single time.
        createWidgets();
        rootTable = new Table();
        layoutRoot();
        
        // The root table stays on the stage for the whole life of this object; only its contents
        // change when a new window is built.
        stage.addActor(rootTable);
    }
    
    //sets up the styles for the GUI elements
    private void loadStyles(){
        
        //main style window
        windowStyle = new Window.WindowStyle();
        // Every info window shares this style, so each block title is drawn with the inherited
        // titleFont2 in red.
        windowStyle.titleFont = titleFont2;
        windowStyle.titleFontColor = Color.RED;
        // A TextureRegionDrawable draws its region over the whole bounds it is given, so this
        // background is stretched to the window's packed size.
        windowStyle.background = new TextureRegionDrawable
                            (new TextureRegion(new Texture
                                    (Gdx.files.internal("ui/windows/infoWinBackground.png"))));
        
        //scroll pane style for the info section
        scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        // vScroll draws the track and vScrollKnob the draggable knob of the vertical scrollbar; no
        // horizontal drawables are set, so the pane has only vertical scrollbar images to draw.
        scrollPaneStyle.vScroll = new TextureRegionDrawable
                            (new TextureRegion(new Texture
                                    (Gdx.files.internal("ui/scroll/scroll_horizontalB.png"))));
        scrollPaneStyle.vScrollKnob = new TextureRegionDrawable
                            (new TextureRegion(new Texture
                                    (Gdx.files.internal("ui/scroll/knob_scrollB.png"))));
    }
    
    //builds the info window layout with the given title and optional sections
    private void buildWindow(String title, boolean truthTable, boolean descr){
        
        // Each call builds a new header table, content table, scroll pane and window around the
        // same shared widgets, then hands the window to layoutRoot. Adding a widget to a new table
        // moves it out of the table of the previous window, which is what lets the widgets be
        // reused. table carries only the close button row; table2 carries the scrolled content.
        Table table = new Table();
        Table table2 = new Table();
                           
        table.center();
        
        // pad takes top, left, bottom, right, so the button sits 16 pixels in from the right edge
        // of a cell that expands to take the spare width.
        table.add(closeButton).expand().right().pad(0, 0, 0, 16);
        // Packing sizes the header table to its preferred size before it is placed in the window.
        table.pack();
        
        table2 = new Table();
        // The block image is always the first row of the content, even when its drawable is null.
        table2.add(blockImage);
        
        // Each optional section starts a new row 60 pixels below the row above; with both flags
        // true the rows are image, description, truth table image, so the gaps add 120 pixels to
        // the content height.
        if (descr){
            table2.row();
            table2.add(descriptionLabel).padTop(60);
        }
        // Only added when the current block sets truthTable, so blocks without a table show no
        // truth table image.
        if (truthTable){
            table2.row();
            table2.add(truthTableImage).padTop(60);
        }
        // Transform makes the table draw its children through a transformed batch, so scaling or
        // rotation applied to it takes effect, at the cost of flushing the batch when it draws.
        table2.setTransform(true);
        
        // The pane clips table2 and lets it scroll vertically once the content is taller than the
        // 600-pixel cell it is given below.
        scrollPane = new ScrollPane(table2, scrollPaneStyle);
        scrollPane.setTransform(true);
        scrollPane.pack();
        
        infoWindow = new Window(title, windowStyle);
        // Pads the title table 40 pixels on the left and 128 on top, so the red title is pushed
        // down and right within the background image.
        infoWindow.getTitleTable().padLeft(40).padTop(128);
        // With movable false, dragging the title bar does not move the window.
        infoWindow.setMovable(false);
        infoWindow.center();
        // The header row sits above the scroll pane, 24 pixels below the window's top edge, and
        // aligns its content to the right of the expanded width.
        infoWindow.add(table).expandX().right().padTop(24);
        infoWindow.row();
        // The pane's cell is fixed at 760 by 600 pixels, so long content scrolls instead of
        // growing the window; with 50 above and 52 below, this row takes 702 pixels of height.
        infoWindow.add(scrollPane).
                padTop(50).padBottom(52).width(760).height(600);
        // Packing sizes the window from these fixed cells and the header row, so layoutRoot can
        // center it at a known size.
        infoWindow.pack();
        
        // Swaps the new window into the root table; the previous window is dropped when the root
        // is cleared.
        layoutRoot();
    }
    
    //creates the close button
    private void createCloseButton(){

        // The button has two images: up is drawn normally and down while it is pressed.
        Button.ButtonStyle buttonStyle = 
                                new Button.ButtonStyle();
        //sets up each image of the button style
        buttonStyle.up = new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/closeButton.png"))));
        buttonStyle.down = new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/closeButton_down.png"))));
        
        closeButton = new Button(buttonStyle);
        closeButton.setTransform(true);
        // A click only sets triggerInfoCurrent to false; within this class the window, its widgets
        // and its textures stay as they are until the next showInfo call.
        closeButton.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                triggerInfoCurrent = false;
            }
        });
    }
    
    /**
     * Both images start without a drawable, so the first releaseDrawable call finds nothing to
     * dispose and only sets null.
     */
    private void createImages(){
        
        blockImage = new Image();
        truthTableImage = new Image();
    }
    
    private void createLabel(){
        
        // Description text is drawn in the inherited mainNormalFont in black.
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = mainNormalFont;
        style.fontColor = Color.BLACK;
        
        // The label starts empty; showInfo fills it for each block that has a description.
        descriptionLabel = new Label("", style);
    }
    
    //uses the helper methods to create the widgets
    private void createWidgets(){
        
        // The three helpers only fill fields and do not use each other's results, so their order
        // is free, but all must run before any buildWindow call, since it adds these widgets to
        // its tables.
        createCloseButton();
        
        createImages();
        
        createLabel();
    }
    
    //sets the root table as a container and the center element as 
    //the info window
    private void layoutRoot(){
        
        // Clearing first removes the previous window, so the root holds just the current one.
        // setFillParent makes the root as large as the stage, which lets center place the window
        // in the middle of the screen.
        rootTable.clear();
        rootTable.setFillParent(true);
        rootTable.center();
        // Before the first showInfo call this adds a null window.
        rootTable.add(infoWindow);
        
        // Packing after adding lays out the root around the newly added window.
        rootTable.pack();
    }
    
    //disposes the texture shown by the image and clears its drawable
    private void releaseDrawable(Image image){
        // Only a TextureRegionDrawable is handled: the texture behind its region is disposed, so
        // any drawable put on these images must wrap a texture that nothing else draws. Setting
        // null afterwards keeps the image from drawing a disposed texture; an image with no
        // drawable passes through with nothing disposed.
        if (image.getDrawable() instanceof TextureRegionDrawable){
            ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().dispose();
        }
        image.setDrawable(null);
    }
    
    //triggers the info section
    //sets up the following:
    //images, labels, title and variables
    public void showInfo(){
        
        // The defaults are no truth table and a description; cases that set neither flag, such as
        // IN, CLOCK or RAM, end up showing image and text only.
        boolean truthTable = false;
        boolean descr = true;
        String title = "";
        // Releases the textures of the previous block before new ones are loaded.
        releaseDrawable(blockImage);
        releaseDrawable(truthTableImage);
        
        // Every case creates its own Texture objects, even when two cases read the same file, so
        // the next call's releaseDrawable disposes only textures this call made. The constants
        // listed in one case label share image, text and title.
        switch (blockTypeSelected){
            case AND, AND_W:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/and_img.png")))));
                // The text carries explicit line breaks because the label is not set to wrap; each
                // newline is one more line of label height.
                descriptionLabel.setText
                        ("The AND gate is a logic gate that returns a HIGH output if all the \n"
                                + "inputs are HIGH otherwise it will return LOW.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/and_tt.png")))));
                
                // This string becomes the Window title passed to buildWindow.
                title = "AND";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // OR, and XOR below, follow the AND layout: block image, text, truth table image and
            // both flags true.
            case OR, OR_W:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/or_img.png")))));
                descriptionLabel.setText
                        ("The OR gate is a logic gate that returns a HIGH output if one of \n"
                                + "the inputs is HIGH otherwise it will return LOW.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/or_tt.png")))));
                
                title = "OR";
                
                truthTable = true;
                descr = true;
                
                break;
                
            case XOR, XOR_W:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/xor_img.png")))));
                descriptionLabel.setText
                        ("The XOR gate is a logic gate that returns a HIGH output if only one \n"
                                + "input or three inputs are HIGH otherwise it will return LOW.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/xor_tt.png")))));
                
                title = "XOR";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // Same layout as the gates above; its text spans three lines, so the label is one line
            // taller than the two-line AND text.
            case BUFFER, BUFFER_W:
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/buffer_img.png")))));
                descriptionLabel.setText
                        ("The BUFFER gate is a logic gate that passes the input signal \n"
                                + "to the output without changing its state in other words the \n"
                                + "output is equal to the input.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/buffer_tt.png")))));
                
                title = "BUFFER";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // The title keeps the underscore of the constant's name as written here.
            case TRI_STATE, TRI_STATE_W:
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/tri_img.png")))));
                
                descriptionLabel.setText
                        ("The Tri-State gate acts like a physical switch, if the B pin is HIGH\n"
                                + "it closes the connection between the input and the output, if B\n"
                                + "is LOW the connection between input and output is open leading to a\n"
                                + "leading to a high impedance.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/tri_tt.png")))));
                
                title = "TRI_STATE";
                
                truthTable = true;
                descr = true;
                
                break;
                
            case NOT, NOT_W:
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/not_img.png")))));
                
                // A single-line text, so the label is the shortest of the gate descriptions.
                descriptionLabel.setText
                        ("The NOT gate is a logic gate that inverts the input signal.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/not_tt.png")))));
                
                title = "NOT";
                
                truthTable = true;
                descr = true;
                
                break;
                
            case NAND, NAND_W:
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/nand_img.png")))));
                
                descriptionLabel.setText
                        ("The NAND gate is a logic gate that returns a LOW output if all \n"
                                + "inputs are HIGH otherwise it will return HIGH.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/nand_tt.png")))));
                
                title = "NAND";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // NOR and XNOR below use the same layout as AND, each with its own image, truth table
            // and text.
            case NOR, NOR_W:
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/nor_img.png")))));
                
                descriptionLabel.setText
                       ("The NOR gate is a logic gate that returns a HIGH output if all \n"
                               + "inputs are LOW otherwise it will return LOW");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/nor_tt.png")))));
                
                title = "NOR";
                
                truthTable = true;
                descr = true;
                
                break;
                
            case XNOR, XNOR_W:
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/xnor_img.png")))));
                
                descriptionLabel.setText
                       ("The XNOR gate is a logic gate that returns a HIGH output if two \n"
                               + "inputs are HIGH or all inputs are LOW otherwise it will return LOW.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/xnor_tt.png")))));
                
                title = "XNOR";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // Sets no image or text, so the window shows only the title.
            case SUB_CIRCUIT:
                
                title = "SUB_CIRCUIT";
                
                // Both flags false, so table2 holds only the block image, whose drawable
                // releaseDrawable has just set to null.
                truthTable = false;
                descr = false;
                
                break;
                
            // truthTable is not assigned, so it keeps its default false; the truth table image was
            // already emptied and is not added either.
            case IN, IN_W:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/input_img.png")))));
                
                // The trailing newlines followed by spaces add blank lines below the last line of
                // text, making the label taller.
                descriptionLabel.setText("The input and output objects are used for the sub circuits construction.\n"
                        + "The object is ignored in the simulation when it's not used inside a sub \n"
                        + "circuit. \n"
                        + "They're available in bit and word format. \n \n \n");
                
                title = "INPUT";
                
                break;
                
            // Same text as IN; only the image file and the title differ.
            case OUT, OUT_W:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/output_img.png")))));
                
                descriptionLabel.setText("The input and output objects are used for the sub circuits construction.\n"
                        + "The object is ignored in the simulation when it's not used inside a sub \n"
                        + "circuit. \n"
                        + "They're available in bit and word format. \n \n \n");
                
                title = "OUTPUT";
                
                break;
                
            // Both multiplexer constants share one image and truth table, with both sections
            // shown.
            case MUX_BIT, MUX_WORD:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/mux_img.png")))));
                
                descriptionLabel.setText
                        ("The multiplexer returns the signal of the selected input pin, it acts like a \n"
                                + "bit selector.\n \n");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/mux_tt.png")))));
                
                title = "MULTIPLEXER";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // The demultiplexer constants likewise share one image and truth table.
            case DMUX_BIT, DMUX_WORD:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/dmux_img.png")))));
                
                descriptionLabel.setText
                        ("The demultiplexer distributes the signal of the input pin 'w' into the\n"
                                + "selected output pin.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/dmux_tt.png")))));
                
                title = "DEMULTIPLEXER";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // Shows the block image, a two-line text and a truth table, the same layout as the
            // gates.
            case DECODER:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/deco_img.png")))));
                
                descriptionLabel.setText
                        ("The decoder converts binary code of n inputs into a set of 2^n \n"
                                + "unique outputs.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/deco_tt.png")))));
                
                title = "DECODER";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // Shows the priority encoder's image, text and truth table with both flags true.
            case PRI_ENCODER:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/penco_img.png")))));
                
                descriptionLabel.setText
                        ("The priority encoder makes a binary representation in the output \n"
                                + "pins of the most significant input pin number with a HIGH signal.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/penco_tt.png")))));
                
                title = "PRIORITY ENCODER";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // A single-line description plus a truth table image, both shown.
            case BIT_SELECTOR:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/bSelector_img.png")))));
                
                descriptionLabel.setText
                        ("The bit selector returns the selected bit from an input word (16-bits).");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/bSelector_tt.png")))));
                
                title = "BIT SELECTOR";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // No flag is set, so the defaults give image and description without a truth table.
            case CLOCK:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/clk_img.png")))));
                
                descriptionLabel.setText
                        ("The Clock returns an oscillation between HIGH and LOW at a given \n"
                                + "frequency. The available frequencies are: 0.5 Hz, 1 Hz, 10 Hz and \n"
                                + "60 Hz.\n");
                
                title = "CLOCK";
                
                break;
                
            // B2W and W2B below set no flags either, so each shows image and text only.
            case B2W:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/b2w_img.png")))));
                
                descriptionLabel.setText
                        ("The B2W converts a number of individual bits into a word (16-bits),\n"
                                + "the bits that are not used are set to LOW as default. The bit b0 \n"
                                + "is the least significant bit.\n");
                
                title = "BIT TO WORD";
                
                break;
                
            case W2B:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/w2b_img.png")))));
                
                descriptionLabel.setText
                        ("The W2B converts a word (16-bits) into a number of individual bits, \n"
                                + "b0 being the least significant bit.\n \n");
                
                title = "WORD TO BIT";
                
                break;
                
            // Both counter constants show the image, the three-line text about the Max pin and the
            // counter truth table.
            case COUNTER_BIT, COUNTER_WORD:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/counter_img.png")))));
                
                descriptionLabel.setText
                        ("Max pin is set HIGH if the count value is equal to \n"
                                + "2^(bit resolution) - 1 and 'Up/Down' is LOW, or the count \n"
                                + "value is equal to 0 and 'Up/Down' is HIGH ");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/counter_tt.png")))));
                
                title = "COUNTER";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // BUTTON and BUTTON_PANEL read the same image file and text and differ only in title;
            // each call still loads its own Texture, so disposing it never touches another image's
            // texture.
            case BUTTON:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/button_img.png")))));
                
                descriptionLabel.setText
                        ("The button returns a HIGH while it's pressed otherwise returns a LOW.\n"
                                + "The panel button can rotate compared to the normal button.\n \n");
                
                title = "BUTTON";
                
                break;
                
            case BUTTON_PANEL:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/button_img.png")))));
                
                descriptionLabel.setText
                        ("The button returns a HIGH while it's pressed otherwise returns a LOW.\n"
                                + "The panel button can rotate compared to the normal button.\n \n");
                
                title = "BUTTON PANEL";
                
                break;
                
            // SWITCH and SWITCH_PANEL below follow the button pair: same file and text, different
            // titles.
            case SWITCH:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/switch_img.png")))));
                
                descriptionLabel.setText
                        ("The switch returns a HIGH when it's turned ON and LOW when it's OFF. \n"
                                + "The panel switch can rotate compared to the normal switch. Using more \n"
                                + "than one panel switch can emulate a dip switch. \n");
                
                title = "SWITCH";
                
                break;
                
            case SWITCH_PANEL:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/switch_img.png")))));
                
                descriptionLabel.setText
                        ("The switch returns a HIGH when it's turned ON and LOW when it's OFF. \n"
                                + "The panel switch can rotate compared to the normal switch. Using more \n"
                                + "than one panel switch can emulate a dip switch. \n");
                
                title = "SWITCH PANEL";
                
                break;
                
            // LIGHT and LIGHT_PANEL below also share file and text and differ only in title.
            case LIGHT:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/light_img.png")))));
                
                descriptionLabel.setText
                        ("The light turns ON when the input it's HIGH and OFF when it's LOW. The \n"
                                + "panel light can rotate compared to the normal light.\n \n");
                
                title = "LIGHT";
                
                break;
                
            case LIGHT_PANEL:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/light_img.png")))));
                
                descriptionLabel.setText
                        ("The light turns ON when the input it's HIGH and OFF when it's LOW. The \n"
                                + "panel light can rotate compared to the normal light.\n \n");
                
                title = "LIGHT PANEL";
                
                break;
                
            // No description text is set here, and descr false keeps the label, which still holds
            // an earlier block's text, out of the window; only image and truth table are shown.
            case SR_L:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/srLatch_img.png")))));
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/srLatch_tt.png")))));
                
                title = "SR LATCH";
                
                truthTable = true;
                descr = false;
                
                break;
                
            // The latch and flip-flop cases that follow use the SR_L layout: image and truth
            // table, no description.
            case D_L:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/dLatch_img.png")))));
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/dLatch_tt.png")))));
                
                title = "D LATCH";
                
                truthTable = true;
                descr = false;
                
                break;
                
            case D_FF:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/dFF_img.png")))));
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/dFF_tt.png")))));
                
                title = "D FLIP FLOP";
                
                truthTable = true;
                descr = false;
                
                break;
                
            case JK_FF:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/jkFF_img.png")))));
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/jkFF_tt.png")))));
                
                title = "JK FLIP FLOP";
                
                truthTable = true;
                descr = false;
                
                break;
                
            case SR_FF:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/srFF_img.png")))));
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/srFF_tt.png")))));
                
                title = "SR FLIP FLOP";
                
                truthTable = true;
                descr = false;
                
                break;
                
            case T_FF:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/tFF_img.png")))));
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/tFF_tt.png")))));
                
                title = "T FLIP FLOP";
                
                truthTable = true;
                descr = false;
                
                break;
                
            // V_GAUGE and C_GAUGE below load the same gauge image and text and differ only in
            // title.
            case V_GAUGE:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/gauge_img.png")))));
                
                descriptionLabel.setText
                        ("Shows a value of 0 - 5 V from an internal DAC set by a given bit resolution, \n"
                                + "the available bit resolutions are 9 - 12 bit. \n"
                                + "The input value is a word (16-bits).\n \n");
                
                title = "VERTICAL GAUGE";
                
                break;
                
            case C_GAUGE:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/gauge_img.png")))));
                
                descriptionLabel.setText
                        ("Shows a value of 0 - 5 V from an internal DAC set by a given bit resolution, \n"
                                + "the available bit resolutions are 9 - 12 bit. \n"
                                + "The input value is a word (16-bits).\n \n");
                
                title = "CIRCULAR GAUGE";
                
                break;
                
            // HEX_DISPLAY and SEVEN_SEG_DAC below share the display image and the two-display
            // text.
            case HEX_DISPLAY:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/display_img.png")))));
                
                descriptionLabel.setText
                        ("The red display shows raw data from a word, the format it's in hexadecimal.\n"
                                + "The green display shows a value of 0 - 5 V from an internal DAC set by a given\n"
                                + "bit resolution, the available bit resolutions are 9 - 12 bit. \n"
                                + "The input value is a word (16-bits).\n");
                
                title = "HEXADECIMAL DISPLAY";
                
                break;
                
            case SEVEN_SEG_DAC:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/display_img.png")))));
                
                descriptionLabel.setText
                        ("The red display shows raw data from a word, the format it's in hexadecimal.\n"
                                + "The green display shows a value of 0 - 5 V from an internal DAC set by a given\n"
                                + "bit resolution, the available bit resolutions are 9 - 12 bit. \n"
                                + "The input value is a word (16-bits).\n");
                
                title = "SEVEN SEGMENTS DAC";
                
                break;
                
            // SEVEN_INPUT_ADC and HEX_INPUT below share the input display image and text and
            // differ only in title.
            case SEVEN_INPUT_ADC:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/inputDisplay_img.png")))));
                
                descriptionLabel.setText
                        ("The red input display returns word (16-bits), the input value is in hexadecimal\n"
                                + "format.\n"
                                + "The green input display returns a word (16-bits) from an internal ADC, the input\n"
                                + "value that can be set is 0 - 5 V. \n"
                                + "Available bit resolutions are 9 - 12 bit.\n");
                
                title = "SEVEN SEGMENTS INPUT ADC";
                
                break;
                
            case HEX_INPUT:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/inputDisplay_img.png")))));
                
                descriptionLabel.setText
                        ("The red input display returns word (16-bits), the input value is in hexadecimal\n"
                                + "format.\n"
                                + "The green input display returns a word (16-bits) from an internal ADC, the input\n"
                                + "value that can be set is 0 - 5 V. \n"
                                + "Available bit resolutions are 9 - 12 bit.\n");
                
                title = "HEXADECIMAL INPUT";
                
                break;
                
            // Image and a four-line text, no truth table, since no flag is set.
            case SEVEN_SEG:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/7seg_img.png")))));
                
                descriptionLabel.setText
                        ("It displays a character using seven segments, almost all the latin alphabet\n"
                                + "can be displayed on it, but it's more suitable for numeric and hexadecimal \n"
                                + "characters. \n"
                                + "It can be used with the BCD to 7 segment block. \n");
                
                title = "SEVEN SEGMENTS";
                
                break;
                
            // Image and text only; the trailing newlines add blank lines below the text.
            case FOURTEEN_SEG:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/14seg_img.png")))));
                
                descriptionLabel.setText
                        ("It displays a character using fourteen segments, most of the ASCII \n"
                                + "characters can be displayed with this display. \n \n");
                
                title = "FOURTEEN SEGMENTS";
                
                break;
                
            // Image and text only, with blank lines after the three text lines.
            case SLIDER:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/slider_img.png")))));
                
                descriptionLabel.setText
                        ("Returns a word (16-bits) from an internal ADC, the input value that can be\n"
                                + "set is 0 - 5 V. \n"
                                + "Available bit resolutions are 9 - 12 bit.\n \n ");
                
                title = "SLIDER";
                
                break;
                
            // GND and VCC below each show one text line followed by three blank lines.
            case GND:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/gnd_img.png")))));
                
                descriptionLabel.setText
                        ("The GND object will constantly return a LOW output. \n \n \n");
                
                title = "GND";
                
                break;
                
            case VCC:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/vcc_img.png")))));
                
                descriptionLabel.setText
                        ("The VCC object will constantly return a HIGH output. \n \n \n");
                
                title = "VCC";
                
                break;
                
            // The longest text of the image-and-text cases, seven lines, so it is the most likely
            // of them to need scrolling within the 600-pixel pane.
            case RAM:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/ram_img.png")))));
                
                descriptionLabel.setText
                        ("The RAM stores 64 KBytes of data. The address pin does not \n"
                                + "depend on the CLK pin. \n"
                                + "Data from Data I is written into the RAM on every positive \n"
                                + "edge of the CLK pin if the Write pin is HIGH.\n"
                                + "Data at the current address is set at the output pin Data O\n"
                                + "on every positive edge of the CLK pin if the Output pin is \n"
                                + "HIGH.");
                
                title = "RAM";
                
                break;
                
            // One text line and blank lines, no truth table.
            case ROM:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/rom_img.png")))));
                
                descriptionLabel.setText
                        ("The ROM stores 64 KBytes of data.\n \n \n");
                
                title = "ROM";
                
                break;
                
            // The BCD decoder shows image, three-line text and truth table, with both flags true.
            case BCD_2_SEGMENT:
                
                blockImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/bcd2seg_img.png")))));
                
                descriptionLabel.setText
                        ("The BCD to 7-segments is a special decoder that converts a BCD \n"
                                + "(binary coded decimal) input into a set of output bits for a \n"
                                + "7-segment display.");
                
                //truth table
                truthTableImage.setDrawable(new TextureRegionDrawable
                    (new TextureRegion(new Texture
                    (Gdx.files.internal("ui/info/bcd2seg_tt.png")))));
                
                title = "BCD TO SEVEN SEGMENTS";
                
                truthTable = true;
                descr = true;
                
                break;
                
            // Any other block type gets an empty title and an empty truth table image.
            default:
                
                truthTable = true;
                
                break;
        }
        
        // Building the window after the switch means the sections shown depend only on the two
        // flags, not on which drawables were set above.
        buildWindow(title, truthTable, descr);
    }
    
    /**
     * Makes this stage the only input processor, replacing whichever processor was set before;
     * without this call the close button gets no clicks.
     */
    public void attachInput(){
        
        Gdx.input.setInputProcessor(stage);
    }
    
    /**
     * Viewport.update with only width and height recomputes the viewport for the new screen size
     * without recentering its camera.
     */
    public void resize(int width, int height){
        
        //passes the new screen size to the stage
        stage.getViewport().update(width, height);
    }
    
    @Override
    public void dispose(){
        
        
    }
}
