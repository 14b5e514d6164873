package com.dravavel.digitalcircuitsimulator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.function.Predicate;

import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.EditorState;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;

/**
 * Test helper for the file and window jobs: input goes where the program sends it at that moment
 * (Gdx.input's processor: the editor's multiplexer, the open menu or a dialog's stage), as a user's would.
 */
final class FilesKit {
    private FilesKit() {
    }

    /** A tap at window coordinates through the current input processor. */
    static void tap(float x, float y) {
        // Down and up are sent in separate app-thread steps with a frame between, so the UI sees a
        // press before the release. Three frames afterwards let the result show.
        App.run(() -> Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, 0));
        App.frames(1);
        App.run(() -> Gdx.input.getInputProcessor().touchUp((int) x, (int) y, 0, 0));
        App.frames(3);
    }

    static void tap(Actor actor) {
        // The actor's centre in screen coordinates, with y growing downwards as touch input
        // expects.
        Vector2 p = App.get(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        tap(p.x, p.y);
    }

    /** Types characters through the current input processor (the focused text field gets them). */
    static void type(String text) {
        // Each character is sent in its own app-thread call.
        for (char c : text.toCharArray()) App.run(() -> Gdx.input.getInputProcessor().keyTyped(c));
        App.frames(1);
    }

    /** The first actor of the stage (depth first) that the test accepts. */
    @SuppressWarnings("unchecked")
    static <T extends Actor> T find(Stage stage, Class<T> type, Predicate<T> test) {
        return App.get(() -> {
            // Children are appended after the remaining actors, so shallower actors are found
            // before deeper ones.
            Array<Actor> todo = new Array<>(stage.getActors());
            while (todo.size > 0) {
                Actor a = todo.removeIndex(0);
                if (type.isInstance(a) && test.test((T) a)) return (T) a;
                if (a instanceof Group) todo.addAll(((Group) a).getChildren());
            }
            // Returns null when nothing matches; callers that tap the result need a match.
            return null;
        });
    }

    static TextButton textButton(Stage stage, String text) {
        return find(stage, TextButton.class, b -> b.getText().toString().equals(text));
    }

    /** A window's close button: its one button without text. */
    static Button closeButton(Stage stage) {
        // This is the first button without text.
        return find(stage, Button.class, b -> !(b instanceof TextButton));
    }

    static boolean shows(Stage stage, String text) {
        // This is a substring match, so "LOCKED" also matches "UNLOCKED".
        return find(stage, Label.class, l -> l.getText().toString().contains(text)) != null;
    }

    /** The menu or toolbar button drawn with the given ui.atlas region (its up image). */
    static Button atlasButton(Stage stage, String region) {
        return find(stage, Button.class, b -> {
            if (!(b.getStyle().up instanceof TextureRegionDrawable)) return false;
            TextureRegion r = ((TextureRegionDrawable) b.getStyle().up).getRegion();
            TextureRegion a = LandSpace.atlas.findRegion(region);
            // The regions are compared by texture and position, not by object identity.
            return r.getTexture() == a.getTexture() && r.getRegionX() == a.getRegionX() && r.getRegionY() == a.getRegionY();
        });
    }

    /** Opens the editor's side menu and taps the menu button drawn with the given region. */
    static void menu(String region) {
        tap(atlasButton(MainGame.layerSet.buttonLayer, "menuUp"));
        // Forty frames let the side menu open before its buttons are tapped.
        App.frames(40);
        tap(atlasButton(MainGame.layerSet.buttonLayer, region));
        App.frames(5);
    }


    /** Draws a wire with two pin taps. */
    static void wire(int from, PinOrientation fromSide, int fromPin, int to, PinOrientation toSide, int toPin) {
        pin(from, fromSide, fromPin);
        pin(to, toSide, toPin);
    }

    private static void pin(int block, PinOrientation side, int i) {
        // The block index is its position in blockManager; the pin's world position is turned into
        // window coordinates.
        Vector2 w = App.get(() -> LandSpace.blockManager.getBlock(block).getPinPosition(side, i));
        Vector2 p = App.toWindow(w.x, w.y);
        App.tap(p.x, p.y);
    }

    /** Names a block as the edit window's UPDATE does (POST_EDIT applies tempNameTag). */
    static void name(int block, String name) {
        App.run(() -> {
            LandSpace.tempNameTag = name;
            LandSpace.blockManager.getBlock(block).applyNameTag();
        });
    }

    /** Save As through the menu: the name typed into the name field, then the Save button. */
    static void saveAs(String name) {
        menu("menuSaveAsUp");
        Stage stage = MainGame.loadSaveWindow.saveMainStage;
        tap(find(stage, com.badlogic.gdx.scenes.scene2d.ui.TextField.class, f -> true));
        type(name);
        tap(textButton(stage, "Save"));
        App.frames(5);
    }

    /** Load through the menu: the row with the file name, then the Load button. */
    static void load(String name) {
        menu("loadUp");
        selectRow(name + ".dcd");
        tap(textButton(MainGame.loadSaveWindow.saveMainStage, "Load"));
        App.frames(5);
    }

    @SuppressWarnings("rawtypes")
    static void selectRow(String fileName) {
        com.badlogic.gdx.scenes.scene2d.ui.List list = find(MainGame.loadSaveWindow.saveMainStage, com.badlogic.gdx.scenes.scene2d.ui.List.class, l -> true);
        // List entries carry two leading spaces before the file name.
        int row = App.get(() -> list.getItems().indexOf("  " + fileName, false));
        if (row < 0) throw new AssertionError(fileName + " not listed");
        // List y grows upward, so row r's centre is at height - (r + 0.5) * itemHeight. For
        // example, height 300 and item height 50 put row 0 at y 275.
        Vector2 p = App.get(() -> list.localToScreenCoordinates(new Vector2(list.getWidth() / 2, list.getHeight() - (row + 0.5f) * list.getItemHeight())));
        tap(p.x, p.y);
    }

    static String diagram(String name) {
        // Diagrams are read from DCS Data/Diagrams with the .dcd extension added.
        return Gdx.files.local("DCS Data/Diagrams/" + name + ".dcd").readString();
    }
}
