/*
 * Draws the editor's background: a white sheet covered with dots, sparser dots, lines, or
 * alternating dashed and solid graph-paper lines, chosen by the statically imported
 * currentGridMode. onResize does the layout work when the shared resizeGrid or updateGrid flags
 * are set. It rescales the base counts to the viewport, rebuilds the origin from camera offsets,
 * grows the area and counts with zoom, and snaps the drawing start point to the grid spacing. draw
 * only walks those cached counts and reference points, so it shows the state left by the latest
 * onResize. Every hit test returns false, so the grid never takes input.
 */
package app.circuit.subcircuit;

import static com.dravavel.digitalcircuitsimulator.LandSpace.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dravavel.digitalcircuitsimulator.Data.CircuitPin;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GridOverlay extends Block {

    /**
     * Base counts are given for a 1920 by 1080 reference and are scaled to the real viewport in
     * PinGridPoints.
     */
    private final int basePointsWidth = 32;
    private final int basePointsHeight = 24;

    private final int lowPointsWidth = 16;
    private final int lowPointsHeight = 16;

    private final int linesWidth = 7;
    private final int linesHeight = 7;

    private final int baseGraphWidth = 320;
    private final int baseGraphHeight = 210;

    /**
     * Viewport-scaled counts, used as the values at zoom 1 and as the base that is multiplied by
     * the zoom.
     */
    private int pointsGridX;
    private int pointsGridY;

    private int pointsLowX;
    private int pointsLowY;

    private int linesX;
    private int linesY;

    private int graphWidth;
    private int graphHeight;

    /**
     * Stroke sizes start at 2 and are replaced with zoom-scaled values in onResize.
     */
    private float lineWidth = 2.0f;
    private float pointRadius = 2.0f;

    /**
     * World-space gaps: 360 between lines in LINES and GRAPH_PAPER, 72 between POINTS dots and 144
     * between POINTS_LOW dots. The alignment in onResize snaps to these same values.
     */
    private final float graphSpacing = 360.0f;
    private final float pointSpacing = 72.0f;
    private final float lowPointSpacing = 144.0f;

    /**
     * Working values read by draw: dash counts for graph paper, the snapped start point, and a
     * copy of the starting origin.
     */
    int graphColumns, graphRows;
    float refPointX, refPointY;
    Vector2 origin2;

    /**
     * Per-axis line or dot counts and the sheet size, rewritten whenever the grid is updated.
     */
    int rowCount, columnCount;
    float gridAreaWidth, gridAreaHeight;

    /**
     * Parity of the 360-wide band the origin falls in, which tells GRAPH_PAPER whether its first
     * column or row is dashed.
     */
    boolean offsetXEven = true, offsetYEven = true;
    /**
     * Scratch positions for drawing and for computing the zoomed centre and the band index.
     */
    float cursorX, cursorY, centerX, centerY, wrappedX;

    public GridOverlay(Vector2 position, int direction) {
        super(position, direction, 0, false, false);
    }

    @Override
    protected void initPins() {

        // Must run first because the graph counts copied below come from it.
        PinGridPoints();
        graphRows = graphHeight;
        graphColumns = graphWidth;
        painter = new ShapeRenderer();
        gridAreaHeight = V_HEIGHT;
        gridAreaWidth = V_WIDTH;
        rowCount = pointsGridY;
        columnCount = pointsGridX;
        // Keeps the starting origin so onResize can rebuild origin from it plus the camera offsets
        // each time, rather than adding offsets to an already shifted value.
        origin2 = new Vector2();
        origin2.x = origin.x;
        origin2.y = origin.y;
    }

    /**
     * Scales each base count by the viewport size over a 1920 or 1080 reference, using integer
     * division so fractions are dropped. For example, a 1280-wide viewport gives 1280 * 32 / 1920
     * = 21 dot columns.
     */
    private void PinGridPoints() {
        pointsGridX = V_WIDTH * basePointsWidth / 1920;
        pointsGridY = V_HEIGHT * basePointsHeight / 1080;

        pointsLowX = V_WIDTH * lowPointsWidth / 1920;
        pointsLowY = V_HEIGHT * lowPointsHeight / 1920;

        linesX = V_WIDTH * linesWidth / 1920;
        linesY = V_HEIGHT * linesHeight / 1080;

        graphWidth = V_WIDTH * baseGraphWidth / 1920;
        graphHeight = V_HEIGHT * baseGraphHeight / 1080;
    }


    @Override
    protected void initSubObjects() {
        type = BlockType.NOTHING;
        refreshCache();
    }



    @Override
    public void draw(Batch b) {
        // Uses the batch's projection so the grid sits in the same camera space as the circuit.
        painter.setProjectionMatrix(b.getProjectionMatrix());

        painter.begin(ShapeRenderer.ShapeType.Filled);
        painter.setColor(Color.WHITE);
        // The white sheet spans the grid area from origin. The marks drawn afterwards use the
        // light grey set next, except POINTS_LOW, which switches to a darker grey.
        painter.rect(origin.x, origin.y, gridAreaWidth, gridAreaHeight);
        painter.setColor(new Color(0.89f, 0.89f, 0.89f, 1.0f));

        // Starts from the reference point snapped in onResize, which lies on a multiple of the
        // spacing, so the marks stay fixed in world space while the camera pans.
        cursorX = refPointX;
        cursorY = refPointY;

        // Local copy so that flipping it per column leaves the field alone; each frame starts from
        // the parity onResize stored.
        boolean offsetXEven = this.offsetXEven;

        switch (currentGridMode) {

            case POINTS:
                // Column-major walk with y reset for each column, so dot (col, row) sits at
                // refPoint plus (col, row) times 72.
                for (int col = 0; col < columnCount; col++) {
                    for (int row = 0; row < rowCount; row++) {
                        painter.circle(cursorX, cursorY, pointRadius);
                        cursorY += pointSpacing; // 72f
                    }
                    cursorX += pointSpacing; // 72f
                    cursorY = refPointY;
                }
                break;

            case POINTS_LOW:
                painter.setColor(new Color(0.5f, 0.5f, 0.5f, 1.0f));
                for (int col = 0; col < columnCount; col++) {
                    for (int row = 0; row < rowCount; row++) {
                        painter.circle(cursorX, cursorY, pointRadius);
                        cursorY += lowPointSpacing; // 144f
                    }
                    cursorX += lowPointSpacing; // 144f
                    cursorY = refPointY;
                }
                break;

            case LINES:
                // Each vertical line is gridAreaHeight plus 360 long, because the start point can
                // lie up to one spacing before the origin and the extra length keeps the line
                // spanning the sheet.
                for (int col = 0; col < columnCount; col++) {
                    painter.rectLine(
                        new Vector2(cursorX, cursorY),
                        new Vector2(cursorX, cursorY + gridAreaHeight + graphSpacing),
                        lineWidth
                    );
                    cursorX += graphSpacing;
                }

                // Only x is rewound; the column loop never moved cursorY, so the rows also start
                // at refPointY.
                cursorX = refPointX;

                for (int row = 0; row < rowCount; row++) {
                    painter.rectLine(
                        new Vector2(cursorX, cursorY),
                        new Vector2(cursorX + gridAreaWidth + graphSpacing, cursorY),
                        lineWidth
                    );
                    cursorY += graphSpacing;
                }
                break;

            case GRAPH_PAPER:

                // Columns alternate between dashed and solid, and the first column's style comes
                // from offsetXEven.
                for (int col = 0; col < columnCount; col++) {
                    if (offsetXEven) {
                        float tempY = cursorY;
                        // Inside a dashed column the iterations alternate between drawing and
                        // skipping. Each dash is 10 long and each skip advances 15, so dashes
                        // start every 15 units with 5-unit gaps, and graphRows iterations give
                        // half that many dashes, rounded up.
                        boolean skipFlag = true;

                        for (int segment = 0; segment < graphRows; segment++) {
                            if (skipFlag) {
                                // Draw visible line segment
                                painter.rectLine(
                                    new Vector2(cursorX, tempY),
                                    new Vector2(cursorX, tempY + 10f),
                                    lineWidth
                                );
                            } else {
                                tempY += 15f; // Skip blank space
                            }

                            skipFlag = !skipFlag;
                        }
                    } else {
                        // Draw a solid column line
                        painter.rectLine(
                            new Vector2(cursorX, cursorY),
                            new Vector2(cursorX, cursorY + gridAreaHeight + graphSpacing),
                            lineWidth
                        );
                    }

                    // Flip boolean for next column
                    offsetXEven = !offsetXEven;
                    cursorX += graphSpacing;
                }

                // Row parity starts from the stored offsetYEven in its own local copy; x is
                // rewound while cursorY still holds refPointY.
                boolean offsetYEven = this.offsetYEven;
                cursorX = refPointX;

                for (int row = 0; row < rowCount; row++) {
                    if (offsetYEven) {
                        float tempX = cursorX;
                        boolean skipFlag = true;

                        for (int segment = 0; segment < graphColumns; segment++) {
                            if (skipFlag) {
                                painter.rectLine(
                                    new Vector2(tempX, cursorY),
                                    new Vector2(tempX + 10f, cursorY),
                                    lineWidth
                                );
                            } else {
                                tempX += 15f;
                            }

                            skipFlag = !skipFlag;
                        }
                    } else {
                        painter.rectLine(
                            new Vector2(cursorX, cursorY),
                            new Vector2(cursorX + gridAreaWidth + graphSpacing, cursorY),
                            lineWidth
                        );
                    }

                    offsetYEven = !offsetYEven;
                    cursorY += graphSpacing;
                }
                break;

        }
        // A single begin/end pair covers the sheet and all the marks, so they go out as one filled
        // batch.
        painter.end();
    }

    @Override
    public void onDeselect() {}

    @Override
    public void onUpdate() {}

    @Override
    public void onTouch() {}

    @Override
    public void onSelect() {}

    @Override
    public void onFocus() {}

    @Override
    public void onRelease() {}

    @Override
    protected void refreshCache() {

        defaultName = "";
    }

    @Override
    public boolean containsPoint(float newpointX, float newpointY) {
         return false;
    }

    @Override
    public boolean isOver(float posX, float posY) {
        return false;
    }

    @Override
    public boolean isHitAt(float x, float y) {
        return false;
    }

    @Override
    public CircuitPin getPinAt() {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setStateValue(int a) {}

    @Override
    public void onReset() {}

    @Override
    public void setGeometry(float width, int height, int direction) {}

    @Override
    public void clearPins() {}

    @Override
    protected void buildPinArrays() {}

    @Override
    protected void onLevelChanged() {}

    @Override
    public void updateMemory() {}

    @Override
    public boolean isInside(float dragX, float dragY) {
        return false;
    }

    /**
     * The width argument is unused; the method reads the shared static flags instead.
     */
    @Override
    public void onResize(float newWidth) {

        // A pending resize recomputes the viewport-scaled base counts once and clears its flag.
        if (resizeGrid) {
            resizeGrid = false;
            PinGridPoints();
        }

        if (updateGrid) {

            // The update waits while either shared press flag is set. updateGrid stays true, so
            // the update is retried on a later call.
            if (!firstPressSelected && !firstPressCircle) {
                updateGrid = false;

                gridAreaWidth = V_WIDTH;
                gridAreaHeight = V_HEIGHT;

                // Rebuilt from the saved origin every time, so camera offsets never accumulate.
                origin.x = origin2.x + currentCamXOffset + preCamXOffset;
                origin.y = origin2.y + currentCamYOffset + preCamYOffset;

                // Dots and lines thicken with zoom while circleThickness, which CenterPointTool
                // uses for its ring, shrinks. At zoom 2 this gives a dot radius of 2.8, a line
                // width of 4 and a ring stroke of 2.
                pointRadius = 1.4f * publicZoom;
                lineWidth = 2 * publicZoom;
                circleThickness = 4 / publicZoom;

                // Zooming in grows the sheet about its current centre. With origin.x 0, HALF_WIDTH
                // 960, V_WIDTH 1920 and zoom 2, the width becomes 3840 and origin.x becomes 960 -
                // 1920 = -960.
                if (publicZoom > 1) {

					centerX = (origin.x + (HALF_WIDTH));
					centerY = (origin.y + (HALF_HEIGHT));

					gridAreaWidth = V_WIDTH * publicZoom;
					gridAreaHeight = V_HEIGHT * publicZoom;

					origin.x = centerX - (gridAreaWidth * 0.5f);
					origin.y = centerY - (gridAreaHeight * 0.5f);

					switch (currentGridMode) {
						case POINTS:
                            // Counts scale with the zoom plus one, so a partial column or row at
                            // the far edge is still drawn.
                            columnCount = (int) (pointsGridX * publicZoom) + 1;
                            rowCount = (int) (pointsGridY * publicZoom) + 1;
							break;
						case POINTS_LOW:
							columnCount = (int) (pointsLowX * publicZoom) + 1;
							rowCount = (int) (pointsLowY * publicZoom) + 1;
							break;

						// GRAPH_PAPER sets its dash counts and then falls through, taking the same
						// line counts as LINES.
						case GRAPH_PAPER:
							graphColumns = (int) (graphWidth * publicZoom);
							graphRows = (int) (graphHeight * publicZoom);
						case LINES:
							columnCount = (int) (linesX * publicZoom) + 1;
							rowCount = (int) (linesY * publicZoom) + 1;
							break;

					}

				} else {

					// At zoom 1 or less, the sheet and counts return to the viewport-scaled base
					// values.
					gridAreaWidth = V_WIDTH;
					gridAreaHeight = V_HEIGHT;

					switch (currentGridMode) {
						case POINTS:
							columnCount = pointsGridX;
							rowCount = pointsGridY;
							break;
						case POINTS_LOW:
							columnCount = pointsLowX;
							rowCount = pointsLowY;
							break;
						case LINES:
							columnCount = linesX;
							rowCount = linesY;
							break;
						case GRAPH_PAPER:
							columnCount = linesX;
							rowCount = linesY;
							graphColumns = graphWidth;
							graphRows = graphHeight;
							break;

					}

				}

				// The reference point starts as the origin's magnitude; the origin.x >= 0 branches
				// below handle the sign.
				refPointX = Math.abs(origin.x);
				refPointY = Math.abs(origin.y);

				// In every mode, the statically imported mainRefPointGridX/Y receive the dot-grid
				// alignment, even when the drawn reference uses the 360 spacing.
				mainRefPointGridX = refPointX;
				mainRefPointGridY = refPointY;

				// Offsets to a multiple of the dot spacing. With spacing 72, origin.x 100 gives
				// 100 % 72 = 28, then 72 - 28 = 44, and adding the origin later gives 144.
				// Origin.x -100 gives 28 - 72 = -44, and then -144.
				if (currentGridMode.equals(GridMode.POINTS_LOW)) {
					mainRefPointGridX %= lowPointSpacing;
					mainRefPointGridY %= lowPointSpacing; // 144f
					if (origin.x >= 0) {
						mainRefPointGridX = lowPointSpacing - mainRefPointGridX;
					} else {
						mainRefPointGridX = mainRefPointGridX - lowPointSpacing;
					}
					if (origin.y >= 0) {
						mainRefPointGridY = lowPointSpacing  - mainRefPointGridY;
					} else {
						mainRefPointGridY = mainRefPointGridY - lowPointSpacing;
					}
				} else {
					mainRefPointGridX %= pointSpacing;
					mainRefPointGridY %= pointSpacing; // 72f
					if (origin.x >= 0) {
						mainRefPointGridX = pointSpacing - mainRefPointGridX;
					} else {
						mainRefPointGridX = mainRefPointGridX - pointSpacing;
					}
					if (origin.y >= 0) {
						mainRefPointGridY = pointSpacing - mainRefPointGridY;
					} else {
						mainRefPointGridY = mainRefPointGridY - pointSpacing;
					}
				}

				// POINTS modes draw from the dot alignment. GRAPH_PAPER's empty block falls
				// through, so it shares the LINES band logic.
				switch (currentGridMode) {
					case POINTS_LOW:
					case POINTS:
						refPointX = mainRefPointGridX;
						refPointY = mainRefPointGridY;
						break;
					case GRAPH_PAPER: {}
					case LINES: {
						// Computes a band index on each axis. Non-negative origins count 360-wide
						// bands from zero, and negative ones are shifted one band first. So
						// [0,360) is 0, [-360,0) is 1 and [360,720) is 1, and parity alternates
						// across zero; for example, 500 gives index 1, which is odd.
						wrappedX = origin.x;
						if (wrappedX < 0) {
							wrappedX = wrappedX - graphSpacing;
						}//360f
						int xIndex = (int) Math.abs(wrappedX / graphSpacing);//360f
						offsetXEven = (xIndex % 2 == 0);

						wrappedX = origin.y;
						if (wrappedX < 0) {
							wrappedX = wrappedX - graphSpacing;
						}//360f
						int yIndex = (int) Math.abs(wrappedX / graphSpacing);//360f
						offsetYEven = (yIndex % 2 == 0);

						// Snaps the start to a multiple of 360 at or before the origin. An origin
						// of 500 gives -140 + 500 = 360, and -100 gives 100 - 360 = -260, then
						// -360.
						refPointX = refPointX % graphSpacing;
						refPointY = refPointY % graphSpacing;

						if (origin.x >= 0) {
							refPointX = -refPointX;
						} else {
							refPointX = refPointX - graphSpacing;
						}
						//360f
						if (origin.y >= 0) {
							refPointY = -refPointY;
						} else {
							refPointY = refPointY - graphSpacing;
						}
					} //360f

				}
				// Converts the offsets into the absolute positions that draw uses directly.
				refPointX = refPointX + origin.x;
				refPointY = refPointY + origin.y;

				mainRefPointGridX += origin.x;
				mainRefPointGridY += origin.y;
			}
        }
    }
}
