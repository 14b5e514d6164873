package app.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.n_2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.g_2;
import com.dravavel.digitalcircuitsimulator.LandSpace;

public class BlockPalette extends LandSpace implements g_2 {
	private Table footerRightTable;
	private Table aboutTable;
	private Image footerImage;
	private Label titleLabel;
	private Label descriptionLabel;
	private Label statusLabel;
	private Label copyrightLabel;
	private Label statusLabel3;
	private TextButton confirmButton;
	private Vector2 cornerPos;
	private Vector2 bottomPos;
	private Array<h_2> blockRegions;
	private Array<h_2> blockDownFrames;
	private Vector2 gateButtonRPos;
	private Vector2 gateButtonSPos;
	private Vector2 gateButtonUPos;
	private Vector2 gateButtonOPos;
	private Vector2 gateButtonVPos;
	private Vector2 buttonPosK;
	private Vector2 buttonPosZ;
	private Vector2 flipButtonStartPos;
	private Vector2 firstButtonIdlePos;
	private Vector2 firstButtonSelectedPos;
	private Vector2 dragStartPos;
	private Vector2 dragOriginPos;
	private Vector2 buttonPosW;
	private Array<h_2> upRegions;
	private Array<h_2> downRegions;
	private int pageIndex;
	private int menuIndex;
	private Image titleImage;
	public com.badlogic.gdx.scenes.scene2d.h_2 layerF;
	private float elapsedTime;
	private boolean selectionActive;
	Button.ButtonStyle buttonStyleS;
	Button.ButtonStyle buttonStyleU;
	Button.ButtonStyle buttonStyleW;

	private void loadNandImages() {
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		// Each call replaces both arrays rather than appending, so only the last loader's regions
		// stay in upRegions and downRegions. Index i in one array pairs with index i in the other,
		// so entries must be added in matching order.
		upRegions.add(new h_2(LandSpace.atlas.j("nand2BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("nand2BDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("nand3BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("nand3BDown"), 0, 0, 100, 74));
	}

	private void loadOrImages() {
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		upRegions.add(new h_2(LandSpace.atlas.j("or2BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("or2BDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("or3BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("or3BDown"), 0, 0, 100, 74));
	}

	private void loadNorImages() {
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		upRegions.add(new h_2(LandSpace.atlas.j("nor2BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("nor2BDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("nor3BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("nor3BDown"), 0, 0, 100, 74));
	}

	private void loadFlipFlopImages() {
		blockRegions = new Array<h_2>();
		blockDownFrames = new Array<h_2>();

		// This loader fills blockRegions and blockDownFrames instead of upRegions and downRegions,
		// so it leaves the two-region set loaded by the other loaders in place. Up and down frames
		// go in as pairs, giving ten pairs in the listed order.
		blockRegions.add(new h_2(LandSpace.atlas.j("srLatchUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("srLatchDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("dLatchUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("dLatchDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("dFlipFlopUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("dFlipFlopDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("jkFlipFlopUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("jkFlipFlopDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("srFlipFlopUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("srFlipFlopDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("tFlipFlopUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("tFlipFlopDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("counterBUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("counterBDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("counterWUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("counterWDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("ramUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("ramDown"), 0, 0, 100, 74));
		blockRegions.add(new h_2(LandSpace.atlas.j("romUp"), 0, 0, 100, 74));
		blockDownFrames.add(new h_2(LandSpace.atlas.j("romDown"), 0, 0, 100, 74));
	}

	private void loadEncoderImages() {
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		// There are four size variants here (2, 4, 8 and 16), against two in the gate loaders.
		// Code that indexes these arrays must not assume a fixed count.
		upRegions.add(new h_2(LandSpace.atlas.j("pEncoder2BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("pEncoder2BDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("pEncoder4BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("pEncoder4BDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("pEncoder8BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("pEncoder8BDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("pEncoder16BUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("pEncoder16BDown"), 0, 0, 100, 74));
	}

	private void loadMuxImages() {
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		// There are four sizes, 2 to 16, and each size keeps its up and down frames at the same
		// index.
		upRegions.add(new h_2(LandSpace.atlas.j("mux2WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("mux2WDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("mux4WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("mux4WDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("mux8WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("mux8WDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("mux16WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("mux16WDown"), 0, 0, 100, 74));
	}

	private void loadNandWideImages() {
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		// Each region is cut as the 100 x 74 block at the origin of the atlas entry, the same crop
		// every loader uses.
		upRegions.add(new h_2(LandSpace.atlas.j("nand2WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("nand2WDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("nand3WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("nand3WDown"), 0, 0, 100, 74));
	}

	private void loadOrWideImages() {

		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		upRegions.add(new h_2(LandSpace.atlas.j("or2WUp"),0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("or2WDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("or3WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("or3WDown"), 0, 0, 100, 74));
	}

	private void loadNorWideImages() {
		upRegions = new Array<h_2>();
		downRegions = new Array<h_2>();

		upRegions.add(new h_2(LandSpace.atlas.j("nor2WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("nor2WDown"), 0, 0, 100, 74));
		upRegions.add(new h_2(LandSpace.atlas.j("nor3WUp"), 0, 0, 100, 74));
		downRegions.add(new h_2(LandSpace.atlas.j("nor3WDown"), 0, 0, 100, 74));
	}

	private void animatePalette(){
		animateButtonsV();

		if (LandSpace.addButtonPressed){
			// The two actions run only while the add flag is set, so animateButtonsV always runs
			// but the move to cornerPos and bottomPos happens only on that path. Both use the same
			// 0.12 second duration so they finish together.
			titleImage.addAction(u0.a_2.h(cornerPos.x, cornerPos.y, 0.12f));

			footerRightTable.addAction(u0.a_2.h(bottomPos.x, bottomPos.y, 0.12f));
		}
	}

	private void buildAboutDialog(){
		com.badlogic.gdx.scenes.scene2d.ui.Table imageTable = new com.badlogic.gdx.scenes.scene2d.ui.Table();
		com.badlogic.gdx.scenes.scene2d.ui.Table labelTable = new Table();
		Label.LabelStyle labelStyle;

		com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle textButtonStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		textButtonStyle.font = LandSpace.mainTitleFont;
		textButtonStyle.fontColor = Color.i;
		textButtonStyle.up = new n_2(new h_2(new p0.l_2(k0.i_2.e.b("ui/Buttons/microButton.png"))));
		textButtonStyle.down = new n_2(new h_2(new p0.l_2(k0.i_2.e.b("ui/Buttons/microButton_down.png"))));

		confirmButton = new TextButton("OK", textButtonStyle);
		// Transform is enabled so that scale or rotation actions applied to the button take effect
		// when it is drawn.
		confirmButton.setTransform(true);
		confirmButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

			}
		});

		footerImage = new Image(new n_2(new h_2(new p0.l_2(k0.i_2.e.b("ui/aboutDialog/appIcon.png")))));

		labelStyle = new Label.LabelStyle();
		labelStyle.font = LandSpace.mainTitleFont;
		labelStyle.fontColor = Color.i;

		titleLabel = new Label("Digital Circuit Simulator", labelStyle);

		// A new style object is created here instead of editing the previous one, so titleLabel
		// keeps its title font. Labels created with the earlier style are not affected by the
		// changes below.
		labelStyle = new Label.LabelStyle();
		labelStyle.font = LandSpace.mainNormalFont;
		labelStyle.fontColor = Color.i;

		descriptionLabel = new Label("Version 1.0j", labelStyle);
		copyrightLabel = new Label("© 2021 Alex Morgan", labelStyle);

		// This third style only changes the colour. statusLabel and statusLabel3 share it, so
		// editing it later restyles both.
		labelStyle = new Label.LabelStyle();
		labelStyle.font = LandSpace.mainNormalFont;
		labelStyle.fontColor = Color.l;

		statusLabel = new Label("http://vendor.example", labelStyle);
		// Labels do not receive input by default, so the click listener below fires only because
		// touch is enabled here.
		statusLabel.setTouchable(Touchable.enabled);
		statusLabel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				k0.i_2.f.a("http://apps.example/");
			}
		});

		statusLabel3 = new Label("Privacy policy", labelStyle);
		// Touch must be enabled here too, for the same reason as on statusLabel, or the listener
		// never fires.
		statusLabel3.setTouchable(Touchable.enabled);
		statusLabel3.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				k0.i_2.f.a("https://www.iubenda.com/privacy-policy/YOUR_POLICY_ID");
			}
		});


		imageTable.center();
		// The uneven padding places the icon away from the label column. The table is packed so
		// its size is fixed before it is added to aboutTable.
		imageTable.add(footerImage).pad(30, 20, 120, 80).expand();
		imageTable.pack();

		// Rows are added top to bottom in display order. Each row() ends a row, so moving a row()
		// call merges neighbouring cells into one line.
		labelTable.center();
		labelTable.add(titleLabel).padTop(10).left();
		labelTable.row();
		labelTable.add(descriptionLabel).padTop(8).left();
		labelTable.row();
		labelTable.add(statusLabel).padTop(12).padBottom(12).left();
		labelTable.row();
		labelTable.add(copyrightLabel).left();
		labelTable.row();
		// The extra top padding separates this label and the OK button from the information block
		// above.
		labelTable.add(statusLabel3).padTop(60).padBottom(20).left();
		labelTable.row();
		labelTable.add(confirmButton).padTop(40);
		// Both inner tables are packed before aboutTable packs, so its size reflects their final
		// layout.
		labelTable.pack();

		aboutTable = new Table();
		aboutTable.background(new n_2(new h_2(new p0.l_2(k0.i_2.e.b("ui/aboutDialog/aboutBackground.png")))));
		aboutTable.add(imageTable);
		aboutTable.add(labelTable);
		aboutTable.row();
		aboutTable.pack();
	}

	private void resetButtonPressed(){
		// The flag is cleared before animateLayout runs, so that layout pass already sees the add
		// state as off.
		LandSpace.addButtonPressed = false;
		animateLayout();
	}

	private void exitPalette(){

		// The buttons are animated out before the next call runs, so their actions are queued
		// first.
		animateButtons2();
		k0.i_2.d.e(com.dravavel.digitalcircuitsimulator.MainGame.assets);
	}

	private void clearSelection() {
		// Clearing the global selection is requested only when an object is actually selected.
		// Otherwise the shared flag is left unchanged.
		selectionActive = false;
		animateButtonsZ();
		if (LandSpace.currentObjectSelected) {
			LandSpace.clearAllCurrentSelection = true;
		}
	}
}
