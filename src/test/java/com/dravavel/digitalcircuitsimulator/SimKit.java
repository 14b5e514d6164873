package com.dravavel.digitalcircuitsimulator;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.circuit.subcircuit.Block;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;
import com.dravavel.digitalcircuitsimulator.LandSpace.BlockType;
import com.dravavel.digitalcircuitsimulator.LandSpace.PinOrientation;
import com.dravavel.digitalcircuitsimulator.LandSpace.SubBlockType;
import com.dravavel.digitalcircuitsimulator.Tools.Wire;

import static com.dravavel.digitalcircuitsimulator.EditorSupport.field;

/**
 * Test helper for the simulation tests ("Sim*Test"): builds circuits the way the editor does (a palette
 * choice, then a canvas tap places the block; a tap on one pin and then on another draws a wire) and
 * runs them with the toolbar's play button, so SimulatorScreen calls WireRouter.prepareSimulation and
 * then simulate every frame. Pins are written as side letter and index: "L0", "R1", "T0", "B2".
 */
final class SimKit {
    /**
     * Static helpers only; never instantiated.
     */
    private SimKit() {
    }


    /** Chooses a block as the palette does and taps the canvas at world point (x, y); returns the new block. */
    static Block place(BlockType type, SubBlockType sub, float x, float y) {
        // The palette choice and ADD state must be set before the tap, since the tap is what
        // places a block of the current type.
        App.run(() -> {
            LandSpace.currentBlockType = type;
            LandSpace.currentSubBlockType = sub;
            LandSpace.currentEditorState = LandSpace.EditorState.ADD;
        });
        Vector2 w = App.toWindow(x, y);
        int before = App.get(() -> LandSpace.blockManager.getBlockCount());
        App.tap(w.x, w.y);
        // peek gives the last block in the list, which is the new one only when the count grew;
        // otherwise it is null, so a missed tap fails here instead of returning an earlier block.
        Block b = App.get(() -> LandSpace.blockManager.getBlockCount() > before ? LandSpace.blockManager.getBlocks().peek() : null);
        if (b == null) throw new AssertionError(type + " not placed at " + x + "," + y + " (window " + w + ")");
        return b;
    }

    static Block place(BlockType type, float x, float y) {
        return place(type, SubBlockType.NOTHING, x, y);
    }

    /**
     * Any letter other than L, R or T maps to BOTTOM, so a mistyped side silently means a bottom
     * pin.
     */
    static PinOrientation side(String pin) {
        switch (pin.charAt(0)) {
            case 'L': return PinOrientation.LEFT;
            case 'R': return PinOrientation.RIGHT;
            case 'T': return PinOrientation.TOP;
            default: return PinOrientation.BOTTOM;
        }
    }

    /**
     * Returns null when the block has no pin with that side and index.
     */
    static CircuitPin pin(Block b, String pin) {
        // Everything after the side letter is the index: "L12" is index 12. A non-digit throws
        // NumberFormatException.
        int i = Integer.parseInt(pin.substring(1));
        return App.get(() -> {
            for (CircuitPin p : b.getAllPins())
                if (p.getPinOrientation() == side(pin) && p.getPinIndex() == i) return p;
            return null;
        });
    }

    /** Taps pin pa of a, then pin pb of b, as a user draws a wire; returns the number of wires afterwards. */
    static int wire(Block a, String pa, Block b, String pb) {
        int ia = Integer.parseInt(pa.substring(1)), ib = Integer.parseInt(pb.substring(1));
        Vector2 va = App.get(() -> a.getPinPosition(side(pa), ia));
        Vector2 vb = App.get(() -> b.getPinPosition(side(pb), ib));
        Vector2 wa = App.toWindow(va.x, va.y), wb = App.toWindow(vb.x, vb.y);
        App.tap(wa.x, wa.y);
        App.tap(wb.x, wb.y);
        return App.get(() -> LandSpace.blockManager.getRoutes().size);
    }

    /** The value on the net at a pin (its files manager slot): 0/1 for a bit, the word otherwise. */
    static int value(Block b, String p) {
        CircuitPin c = pin(b, p);
        // Bit nets live in BOOL_RAM and word nets in INT_RAM of the first files manager, at the
        // pin's RAM word.
        return App.get(() -> c.getFileType() == LandSpace.TypeFile.BOOL_RAM
                ? (LandSpace.filesManagers.get(0).readBool(LandSpace.TypeFile.BOOL_RAM, c.getRamWord()) ? 1 : 0)
                : LandSpace.filesManagers.get(0).readInt(LandSpace.TypeFile.INT_RAM, c.getRamWord()));
    }

    /** Wire i is drawn red in simulation (its highlighted flag: a net with no driver or several). */
    static boolean red(int i) {
        return App.get(() -> (Boolean) field(LandSpace.blockManager.getRoute(i), "highlighted"));
    }

    /** Wire i is drawn in the high-energy colour in simulation. */
    static boolean energized(int i) {
        Wire w = App.get(() -> LandSpace.blockManager.getRoute(i));
        return App.get(() -> (Boolean) field(w, "energized"));
    }


    /** Taps the toolbar's play/stop button. */
    static void play() {
        // Play and stop are the same button. The two frames let the toggle take effect before the
        // test goes on.
        App.tap((Actor) field(MainGame.layerSet, "playButton"));
        App.frames(2);
    }

    /** Window point at fractions (fx, fy) of a block's body, fy from its bottom. */
    static Vector2 at(Block b, float fx, float fy) {
        // The arithmetic treats getPosX..getBodyHeight as the x span and getPosY..getInputSpacing
        // as the y span; fx = fy = 0.5 is the body centre.
        float[] box = App.get(() -> new float[] {b.getPosX(), b.getPosY(), b.getBodyHeight(), b.getInputSpacing()});
        return App.toWindow(box[0] + (box[2] - box[0]) * fx, box[1] + (box[3] - box[1]) * fy);
    }

    static void tapBlock(Block b, float fx, float fy) {
        Vector2 w = at(b, fx, fy);
        App.tap(w.x, w.y);
        App.frames(2);
    }

    static void tapBlock(Block b) {
        tapBlock(b, 0.5f, 0.5f);
    }

    /** Taps a numpad key by row from the bottom (0: 0 . D enter; 1: 7 8 9 C back; 2: 4 5 6 B F; 3: 1 2 3 A E) and column. */
    static void key(int row, int col) {
        Vector2 p = App.get(() -> {
            Image pad = field(MainGame.panelSet, "dragHandleH");
            Image cell = field(MainGame.panelSet, "gridIconX");
            // Key geometry scales with the pad height. For a pad 1044 high, scale is 2, edge is 32
            // and pitch is the cell height plus 4.
            float scale = pad.getHeight() / 522, pitch = cell.getHeight() + 2 * scale, edge = 16 * scale;
            // Centre of the cell at (col, row) in pad-local coordinates, so row 0, column 0 is the
            // bottom-left key.
            Vector2 v = pad.localToStageCoordinates(new Vector2(edge + col * pitch + cell.getWidth() / 2, edge + row * pitch + cell.getHeight() / 2));
            return pad.getStage().stageToScreenCoordinates(v);
        });
        App.tap(p.x, p.y);
    }

    /**
     * A test bench around a block: a SWITCH (bit) or HEX_INPUT (word) wired to each input pin and a LIGHT
     * (bit) or HEX_DISPLAY (word) wired to each output pin, placed left and right of it.
     */
    static final class Bench {
        final Block block;
        final String[] ins, outs;
        final Block[] sources, sinks;

        Bench(Block block, String ins, String outs) {
            this.block = block;
            // "".split(" ") would give one empty name, so an empty list is mapped to no pins.
            this.ins = ins.isEmpty() ? new String[0] : ins.split(" ");
            this.outs = outs.isEmpty() ? new String[0] : outs.split(" ");
            sources = new Block[this.ins.length];
            sinks = new Block[this.outs.length];
            // box[2] is the block's vertical centre; sources and sinks are spread around it.
            float[] box = App.get(() -> new float[] {block.getPosX(), block.getBodyHeight(), (block.getPosY() + block.getInputSpacing()) / 2});
            for (int k = 0; k < sources.length; k++) {
                boolean word = pin(block, this.ins[k]).getFileType() == LandSpace.TypeFile.INT_RAM;
                // Word sources sit 500 further left than bit sources, and odd k are shifted 300
                // more so neighbours don't overlap. With 3 sources the y offsets are +480, 0 and
                // -480, so input 0 is on top.
                sources[k] = place(word ? BlockType.HEX_INPUT : BlockType.SWITCH, box[0] - (word ? 1500 : 1000) - 300 * (k % 2), box[2] + (sources.length - 1 - 2 * k) * 240);
                wire(sources[k], "R0", block, this.ins[k]);
            }
            for (int k = 0; k < sinks.length; k++) {
                boolean word = pin(block, this.outs[k]).getFileType() == LandSpace.TypeFile.INT_RAM;
                // Sinks go right of box[1], staggered the same way.
                sinks[k] = place(word ? BlockType.HEX_DISPLAY : BlockType.LIGHT, box[1] + 700 + 300 * (k % 2), box[2] + (sinks.length - 1 - 2 * k) * 240);
                wire(block, this.outs[k], sinks[k], "L0");
            }
        }

        /**
         * Sets the inputs in order during the simulation, one simulation step after each, and returns the
         * outputs three steps later. A switch is set through the handler a canvas tap calls
         * (isOver on the press, onUpdate on the release); a hex input gets the value the numpad's ENTER
         * publishes.
         */
        int[] apply(int... v) {
            // Everything runs in one call, so no frame's simulate slips in and the step count is
            // exact.
            return App.get(() -> {
                for (int k = 0; k < v.length; k++) {
                    Block s = sources[k];
                    // A switch press toggles it, so it is pressed only when its state differs from
                    // the wanted bit.
                    if (s.getType() == BlockType.SWITCH) {
                        if (s.isHighlighted() != (v[k] != 0)) {
                            s.isOver((s.getPosX() + s.getBodyHeight()) / 2, (s.getPosY() + s.getInputSpacing()) / 2);
                            s.onUpdate();
                        }
                    } else {
                        LandSpace.numpadBlockID = s.getIndex();
                        LandSpace.numpadCurrentValue = v[k];
                        LandSpace.updateNumpadValue = true;
                    }
                    // One step per input keeps the given order meaningful: a clock listed last
                    // sees data already settled.
                    LandSpace.blockManager.simulate(0.016f);
                }
                // Three more steps let each value propagate through the block to its output nets.
                for (int i = 0; i < 3; i++) LandSpace.blockManager.simulate(0.016f);
                int[] r = new int[outs.length];
                for (int k = 0; k < outs.length; k++) {
                    CircuitPin c = null;
                    for (CircuitPin p : block.getAllPins())
                        if (p.getPinOrientation() == side(outs[k]) && p.getPinIndex() == Integer.parseInt(outs[k].substring(1))) c = p;
                    r[k] = c.getFileType() == LandSpace.TypeFile.BOOL_RAM
                            ? (LandSpace.filesManagers.get(0).readBool(LandSpace.TypeFile.BOOL_RAM, c.getRamWord()) ? 1 : 0)
                            : LandSpace.filesManagers.get(0).readInt(LandSpace.TypeFile.INT_RAM, c.getRamWord());
                }
                return r;
            });
        }

        /**
         * Only the first output; use apply for several.
         */
        int out(int... v) {
            return apply(v)[0];
        }
    }

    /** An empty diagram with block type/sub in the middle, its bench, and the simulation started with play. */
    static Bench bench(BlockType type, SubBlockType sub, String ins, String outs) {
        EditorSupport.newDiagram();
        Bench bench = new Bench(place(type, sub, 400, 600), ins, outs);
        // Play comes after all wiring, because prepareSimulation works from the wires present when
        // the run starts.
        play();
        return bench;
    }

    /** Stops the simulation with the play/stop button. */
    static void stop() {
        // This only toggles, so calling it while stopped would start a run.
        play();
    }
}
