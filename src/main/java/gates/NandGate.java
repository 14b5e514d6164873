package gates;

import com.badlogic.gdx.math.Vector2;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.LandSpace.TypeFile;

/**
 * The NAND gate is the AND gate with its output inverted and marked by a negation bubble, as
 * NorGate is to OrGate. Variants 0 and 1 have two and three bit inputs, 2 and 3 the word forms
 * (WireRouter places them for NAND and NAND_W).
 */
public class NandGate extends AndGate {

    public NandGate(Vector2 position, int index, int number, boolean dirty, boolean hovering) {
        super(position, index, number, dirty, hovering);
    }

    @Override
    protected void initPins() {
        super.initPins();
        // AndGate's draw puts the bubble on a negated output.
        rightConnectors.peek().setNegatePin(true);
    }

    @Override
    protected void refreshCache() {
        defaultName = "NAND_" + index;
    }

    @Override
    protected void initSubObjects() {
        super.initSubObjects();
        type = LandSpace.BlockType.NAND;
    }

    /**
     * Evaluates the AND, then inverts it (within a 16-bit word for the word variants) and writes
     * the result over the output. resultWord and highlighted keep the inverted value for draw.
     */
    @Override
    public void setGeometry(float z, int fileIndex, int fileIndex1) {
        // super runs the AND first, so resultWord or highlighted holds the AND result before it is
        // inverted here.
        super.setGeometry(z, fileIndex, fileIndex1);
        if (number > 1) {
            // ~ flips all 32 bits of the int, so the mask keeps the 16-bit word. An AND result of
            // 0x00F0 becomes 0xFF0F.
            resultWord = (~resultWord) & 0xFFFF;
            // Only a routed output has a RAM word to write to. The write replaces whatever the AND
            // step left there.
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeInt(TypeFile.INT_RAM, rightConnectors.get(0).getRamWord(), resultWord);
            }
        } else {
            // Bit variants 0 and 1 keep their one-bit result in highlighted.
            highlighted = !highlighted;
            if (rightConnectors.get(0).isRouteAssigned()) {
                LandSpace.filesManagers.get(fileIndex).writeBool(TypeFile.BOOL_RAM, rightConnectors.get(0).getRamWord(), highlighted);
            }
        }
    }
}
