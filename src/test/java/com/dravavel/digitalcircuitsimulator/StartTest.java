/*
 * Calls App.start inside the test rather than in a @BeforeClass hook, then checks that the editor
 * opens with a block manager, no blocks and the file name Untitled.dcd.
 */
package com.dravavel.digitalcircuitsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheEditorWithAnEmptyDiagram() throws Exception {
        App.start();
        assertNotNull(LandSpace.blockManager);
        assertEquals("Untitled.dcd", LandSpace.currentFileName);
        assertEquals(0, (int) App.get(() -> LandSpace.blockManager.getBlocks().size));
    }
}
