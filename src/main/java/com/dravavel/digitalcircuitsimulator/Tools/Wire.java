/*
 * Keeps one circuit wire as a path from a start pin, through a list of bend points, to an end pin,
 * and draws it, hit-tests it and lets its inner segments be dragged. The bend points live in
 * parallel arrays that addPoint and clearPoints keep at equal length. rebuildSegments derives a
 * hit rectangle for every segment and a round handle at the midpoint of each editable one, and
 * dragSegment edits those derived arrays in place while a handle is held. For a block move,
 * syncPoints snapshots the positions, then applyMove shifts the wire from that snapshot or reports
 * that one end needs rerouting. toSaveData and the SaveRoute constructor carry the whole state out
 * and back in.
 */
package com.dravavel.digitalcircuitsimulator.Tools;

import static com.dravavel.digitalcircuitsimulator.LandSpace.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dravavel.digitalcircuitsimulator.LandSpace;
import com.dravavel.digitalcircuitsimulator.Save.SaveRoute;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Extends the libGDX Sprite only to plug into its draw call; all drawing goes through the wire's
 * own ShapeRenderer or LandSpace's font, never through the sprite's texture.
 */
public class Wire extends com.badlogic.gdx.graphics.g2d.Sprite {
    /**
     * Created in each constructor and used only inside draw, between one begin and one end per
     * call.
     */
    protected ShapeRenderer renderer;
    /**
     * Set through setType, initType or a save; getType ignores this field and reads the start
     * pin's data type instead.
     */
    private LandSpace.TypeFile type;
    /**
     * The two endpoints; geometry runs from start's position, through the bend points, to end's
     * position.
     */
    private PinData start,end;
    /**
     * points are the live bend points; pEditable is their snapshot from syncPoints, which
     * applyMove offsets so repeated moves in one drag never add up. Both share their index with
     * editable, pointsDirection and circlePositions.
     */
    private Array<Vector2> points, pEditable;
    /**
     * One flag per bend point: rebuildSegments gives the segment from point i to point i + 1 a
     * handle only where editable.get(i) is true.
     */
    private Array<Boolean> editable;
    /**
     * Hit rectangles in path order: start stub, each inner segment, then end stub. So inner
     * segment i sits at index i + 1 when the start pin has one of the four sides.
     */
    private Array<SelectionArea> areasPoints;
    /**
     * Direction of the segment from point i to i + 1, or DI_NULL where it has zero length or is
     * not editable; draw and dragSegment branch on it.
     */
    private Array<LandSpace.Direction> pointsDirection;
    /**
     * Square hit areas of the handles, made only for segments that got one, so index k here is
     * generally not segment k. Each area records its bend point and its rectangle index for
     * dragSegment.
     */
    private Array<SelectionArea> circlesArea;
    /**
     * Handle centres, one slot per bend point; slot i holds the midpoint of segment i once
     * rebuildSegments has found that segment editable.
     */
    private Array<Vector2> circlePositions;
    /**
     * index is the label drawn in text mode and changed by setValue; indexNumber keeps the
     * constructor value or the saved legacy ID. circleWidth is always half of lineWidth: 10 and 5,
     * or 20 and 10 after setType with INT_RAM.
     */
    private int index,indexNumber,lineWidth,circleWidth;
    /**
     * Pin positions snapshotted by syncPoints, the base that applyMove adds the move offset to.
     */
    private Vector2 startPos,endPos;
    /**
     * dragging is true while a handle is held, from hitHandle until endDragSelection or
     * markHighlighted. selected is set by hitSegment. startTouched and endTouched say which pin
     * touchPin matched, and pinTouched that either did.
     */
    private boolean dragging, selected,pinTouched,startTouched,endTouched,typed,highlighted, energized, removed;
    /**
     * circleAreaIndex is the handle last pressed in hitHandle and read by dragSegment.
     * startPinIndex and endPinIndex start at -1 and are only restored and saved here; removed is
     * set by markRemoved.
     */
    private int circleAreaIndex,ram, startPinIndex, endPinIndex;

    /**
     * Creates an empty BOOL_RAM wire with no bend points, the thin 10/5 widths and fresh PinData
     * ends that copyStartPin and copyEndPin fill later; wireIndex seeds both index and
     * indexNumber.
     */
    public Wire(int wireIndex) {
        renderer = new ShapeRenderer();
        selected=false;
        dragging =false;
        circleAreaIndex =0;
        lineWidth = 10;
        circleWidth = 5;
        typed=false;
        highlighted=false;
        energized=false;
        index=wireIndex;
        indexNumber=wireIndex;
        ram=0;
        type= LandSpace.TypeFile.BOOL_RAM;
        start=new PinData();
        end=new PinData();
        points=new Array<>();
        pEditable=new Array<>();
        editable=new Array<>();
        pointsDirection=new Array<>();
        areasPoints=new Array<>();
        circlePositions=new Array<>();
        circlesArea=new Array<>();
        startPos=new Vector2();
        endPos=new Vector2();
        pinTouched=false;
        startTouched=false;
        endTouched=false;
        startPinIndex=-1;
        endPinIndex=-1;
        removed=false;
    }

    /**
     * Restores a saved wire: the same defaults as the other constructor are set first, then
     * loadFrom overwrites every field from the route, index, indexNumber and both widths included.
     */
    public Wire(SaveRoute route){
        renderer = new ShapeRenderer();
        selected=false;
        dragging =false;
        circleAreaIndex =0;
        lineWidth = 10;
        circleWidth = 5;
        typed=false;
        highlighted=false;
        energized=false;
        index=index;
        indexNumber=index;
        ram=0;
        type= LandSpace.TypeFile.BOOL_RAM;
        start=new PinData();
        end=new PinData();
        points=new Array<>();
        pEditable=new Array<>();
        editable=new Array<>();
        pointsDirection=new Array<>();
        areasPoints=new Array<>();
        circlePositions=new Array<>();
        circlesArea=new Array<>();
        startPos=new Vector2();
        endPos=new Vector2();
        pinTouched=false;
        startTouched=false;
        endTouched=false;
        startPinIndex=-1;
        endPinIndex=-1;
        removed=false;
        loadFrom(route);
    }

    /**
     * Copies each field from the route. Bend points, snapshot points and handle centres are
     * rebuilt as new vectors from their x and y, and areas are taken through copy(), while both
     * PinData objects are kept as returned. The saved arrays must be parallel like those addPoint
     * builds, since syncPoints, rebuildSegments and draw index them all by bend point.
     */
    private void loadFrom(SaveRoute route) {
        this.start=route.getPointA();
        this.end=route.getPointB();
        this.pinTouched=route.isMoveRoute();
        this.startTouched=route.isMovePointA();
        this.endTouched=route.isMovePointB();
        this.type=route.getFile();
        this.ram=route.getRamIndex();
        this.index=route.getRouteID();
        indexNumber=route.getLegacyRouteID();
        this.energized=route.isRouteState();
        this.highlighted=route.isRouteError();
        this.typed=route.isMemoryEN();
        this.selected=route.isSelectedRoute();
        // 路线点
        points.clear();
        for (Vector2 v : route.getSubPoints()) {
            points.add(new Vector2(v.x, v.y));
        }

        // 可编辑标志
        editable.clear();
        // Booleans and the directions below are added as they are; the vectors are rebuilt
        // instead, so editing this wire's points cannot move vectors held by the route.
        editable.addAll(route.getWorkingPoints());
        pEditable.clear();
        for (Vector2 v : route.getBufferSubPoints()) {
            pEditable.add(new Vector2(v.x, v.y));
        }
        // 方向
        pointsDirection.clear();
        pointsDirection.addAll(route.getDirectionPoints());
        // 区域
        areasPoints.clear();
        for (SelectionArea a : route.getPointsArea()) {
            areasPoints.add(a.copy());
        }
        // 圆心
        circlePositions.clear();
        for (Vector2 v : route.getCirclePositions()) {
            circlePositions.add(new Vector2(v.x, v.y));
        }
        // 圆区域
        circlesArea.clear();
        for (SelectionArea a : route.getCirclesArea()) {
            circlesArea.add(a.copy());
        }
        // 起点/终点坐标
        startPos.set(route.getBufferPointAPosition().x, route.getBufferPointAPosition().y);
        endPos.set(route.getBufferPointBPosition().x, route.getBufferPointBPosition().y);
        // 各类标志
        this.dragging=route.isCirclePress();
        this.circleAreaIndex=route.getCircleAreaIndex();
        this.startPinIndex=route.getPointARouteIndex();
        this.endPinIndex=route.getPointBRouteIndex();
        this.removed=route.isOverdriveMemory();
        // Widths come from the save, so a wire saved with the doubled INT_RAM stroke keeps it
        // without calling setType again.
        this.lineWidth=route.getRouteThick();
        this.circleWidth=route.getRouteHalfThick();
    }

    /**
     * Moves this wire for the current step of a block drag. Returns true only when exactly one end
     * was touched, telling the caller to reroute the wire rather than shift it. Neither rectangles
     * nor handles are updated here, so rebuildSegments is needed before hit-testing the moved
     * wire.
     */
    public boolean applyMove() {
        boolean movedSingle = false;

        // Both pins are on moved blocks, so everything shifts from the syncPoints snapshot instead
        // of the live positions, and calling this every frame does not add the offset up. For
        // example, startPos (100, 200) with moveOffset (30, -10) puts start at the grid-snapped
        // (130, 190).
        if (startTouched && endTouched) {
            float startX = CircuitUtils.snapToGridX(startPos.x + moveOffset.x,true);
            float startY = CircuitUtils.snapToGridY(startPos.y + moveOffset.y,true);
            start.setPosition(startX, startY);

            float endX = CircuitUtils.snapToGridX(endPos.x + moveOffset.x,true);
            float endY = CircuitUtils.snapToGridY(endPos.y + moveOffset.y,true);
            end.setPosition(endX, endY);

            // Needs pEditable to have at least points.size entries, which holds when syncPoints
            // ran after the last addPoint.
            for (int i = 0; i < points.size; i++) {
                float px = CircuitUtils.snapToGridX(pEditable.get(i).x + moveOffset.x,true);
                float py = CircuitUtils.snapToGridY(pEditable.get(i).y + moveOffset.y,true);
                points.get(i).set(px, py);
            }
        } else if (startTouched && !endTouched) {
            reRouteB = false;
            movedSingle = true;
        } else if (!startTouched && endTouched) {
            reRouteB = true;
            movedSingle = true;
        }

        // With neither end touched this stays false and nothing has moved.
        return movedSingle;
    }

    /**
     * Clears energized and highlighted, so during simulation draw falls back to the low-energy
     * colour until setEnergized or markHighlighted2 set them again.
     */
    public void endDrag() {
        energized=false;
        highlighted=false;
    }

    /**
     * Snapshots the present pin positions and bend points as applyMove's base. Call it before a
     * drag starts and after any change to points, or applyMove works from stale positions. Values
     * are copied into the existing vectors, so pEditable must already be at least as long as
     * points.
     */
    public void syncPoints() {
        startPos.set(start.getPositionXY().x, start.getPositionXY().y);
        endPos.set(end.getPositionXY().x, end.getPositionXY().y);

        for (int i = 0; i < points.size; i++) {
            pEditable.get(i).set(points.get(i).x, points.get(i).y);
        }
    }

    /**
     * Appends the start pin's data, then the end pin's, to five shared lists. Each call grows
     * every list by two and keeps them aligned only if they were aligned before.
     */
    public void recordTempNodes() {
        tempNodeBlockIndex.add(start.getBlockIndex());
        tempNodeOriginalPinO.add(start.getOriginalPinO());
        tempNodePinO.add(start.getPinO());
        tempNodePinIndex.add(start.getPinIndex());
        tempNodeBlockID.add(start.getBlockID());

        tempNodeBlockIndex.add(end.getBlockIndex());
        tempNodeOriginalPinO.add(end.getOriginalPinO());
        tempNodePinO.add(end.getPinO());
        tempNodePinIndex.add(end.getPinIndex());
        tempNodeBlockID.add(end.getBlockID());
    }

    /**
     * Appends one bend point and keeps the five point-indexed arrays at equal length. The new
     * point's direction starts as DI_NULL and its handle centre at (0, 0) until rebuildSegments
     * fills them. points and pEditable get separate vectors, so moving a point never moves its
     * snapshot.
     */
    public void addPoint(float pointX,float pointY,boolean isTreeCopy){
        points.add(new Vector2(pointX,pointY));
        editable.add(isTreeCopy);
        pEditable.add(new Vector2(pointX,pointY));
        pointsDirection.add(LandSpace.Direction.DI_NULL);
        circlePositions.add(new Vector2());
    }

    /**
     * True when the given pair joins the same two pins as this wire, in either order. Block IDs,
     * pin indices and original orientations must all agree. For example, a wire from block 3 pin 1
     * to block 7 pin 0 matches the query (block 7 pin 0, block 3 pin 1) through the swapped
     * branch.
     */
    public boolean sameConnection(PinData startPin, PinData endPin) {
        int tempStartBlockID=startPin.getBlockID();
        int tempEndBlockID=endPin.getBlockID();

        // If startPin's block equals this start's block, this branch decides on its own; when both
        // ends lie on one block, the swapped order is never tried.
        if (tempStartBlockID == start.getBlockID()) {
            return (tempEndBlockID == end.getBlockID()
                    && end.getPinIndex() == endPin.getPinIndex()
                    && start.getPinIndex() == startPin.getPinIndex()
                    && end.getOriginalPinO().equals(endPin.getOriginalPinO())
                    && start.getOriginalPinO().equals(startPin.getOriginalPinO()));
        } else if (tempStartBlockID == end.getBlockID()) {
            // Swapped comparison: startPin is checked against this end and endPin against this
            // start.
            return (tempEndBlockID == start.getBlockID()
                    && end.getPinIndex() == startPin.getPinIndex()
                    && start.getPinIndex() == endPin.getPinIndex()
                    && end.getOriginalPinO().equals(startPin.getOriginalPinO())
                    && start.getOriginalPinO().equals(endPin.getOriginalPinO()));
        }
        // startPin's block is on neither end of this wire.
        return false;
    }

    /**
     * Resets only the three touch flags that touchPin sets; energized is left as it was.
     */
    public void clearEnergy() {
        pinTouched=false;
        startTouched=false;
        endTouched=false;
    }

    /**
     * Empties the five point-indexed arrays but leaves areasPoints and circlesArea holding the old
     * hit areas. Rebuilding them needs at least one point again, because rebuildSegments reads
     * points.get(0) and points.peek().
     */
    public void clearPoints(){
        points.clear();
        editable.clear();
        pEditable.clear();
        pointsDirection.clear();
        circlePositions.clear();
    }

    /**
     * Marks which end sits on the given pin. Start is tested first, so if both ends match only
     * startTouched is set. A pin on neither end leaves every flag as it was, so callers clear them
     * with clearEnergy before a new move.
     */
    public void touchPin(PinOrientation orientation, int blockID, int pinIndex) {
        if (start.matchesPin(orientation, blockID, pinIndex)) {
            startTouched = true;
            pinTouched = true;
        } else if (end.matchesPin(orientation, blockID, pinIndex)) {
            endTouched = true;
            pinTouched = true;
        }
    }

    /**
     * Rebuilds every hit rectangle and handle from the pins and bend points, and needs at least
     * one bend point. Each rectangle covers its segment plus 66 units on either side, given as low
     * corner then high corner. The directions and centres of editable segments are rewritten along
     * the way.
     */
    public void rebuildSegments() {
        areasPoints.clear();
        circlesArea.clear();

        // 起始段
        switch (start.getPinO()) {
            // Stub from the start pin to the first bend point, shaped by the pin's side. For
            // example, a RIGHT pin at (100, 200) with point 0 at (300, 200) gives the box (100,
            // 134) to (300, 266).
            case LEFT:
                areasPoints.add(new SelectionArea(
                        points.get(0).x,
                        points.get(0).y - 66,
                        start.getPositionXY().x,
                        start.getPositionXY().y + 66));
                break;
            case TOP:
                areasPoints.add(new SelectionArea(
                        start.getPositionXY().x - 66,
                        start.getPositionXY().y,
                        points.get(0).x + 66,
                        points.get(0).y));
                break;
            case RIGHT:
                areasPoints.add(new SelectionArea(
                        start.getPositionXY().x,
                        start.getPositionXY().y - 66,
                        points.get(0).x,
                        points.get(0).y + 66));
                break;
            case BOTTOM:
                areasPoints.add(new SelectionArea(
                        points.get(0).x - 66,
                        points.get(0).y,
                        start.getPositionXY().x + 66,
                        start.getPositionXY().y));
                break;
        }

// 中间路线段
        for (int i = 0; i < points.size - 1; i++) {
            // Every inner segment gets one rectangle, editable or not, so areasPoints ends with
            // points.size + 1 entries when both pins have one of the four sides. A handle is made
            // only for a segment of nonzero length whose first point is flagged editable.
            if (!CircuitUtils.isSamePosition(points.get(i), points.get(i + 1)) && editable.get(i)) {
                Direction d = CircuitUtils.getDirection(points.get(i), points.get(i + 1));
                switch (d) {
                    case DI_UP:
                        areasPoints.add(new SelectionArea(
                                points.get(i).x - 66,
                                points.get(i).y,
                                points.get(i + 1).x + 66,
                                points.get(i + 1).y));
                        pointsDirection.set(i, LandSpace.Direction.DI_UP);
                        // The handle centre is the segment's midpoint: (200, 100) to (200, 300)
                        // gives a half length of 100 and a centre of (200, 200).
                        float verticalDistance = (points.get(i + 1).y - points.get(i).y) * 0.5f;
                        circlePositions.get(i).set(points.get(i).x, points.get(i).y + verticalDistance);
                        break;
                    case DI_DOWN:
                        areasPoints.add(new SelectionArea(
                                points.get(i + 1).x - 66,
                                points.get(i + 1).y,
                                points.get(i).x + 66,
                                points.get(i).y));
                        pointsDirection.set(i, LandSpace.Direction.DI_DOWN);
                        // Going down the first point is the higher one, so half the drop is
                        // subtracted from its y.
                        float verticalDistanceDown = (points.get(i).y - points.get(i + 1).y) * 0.5f;
                        circlePositions.get(i).set(points.get(i).x, points.get(i).y - verticalDistanceDown);
                        break;
                    case DI_RIGHT:
                        areasPoints.add(new SelectionArea(
                                points.get(i).x,
                                points.get(i).y - 66,
                                points.get(i + 1).x,
                                points.get(i + 1).y + 66));
                        pointsDirection.set(i, LandSpace.Direction.DI_RIGHT);
                        float horizontalDistance = (points.get(i + 1).x - points.get(i).x) * 0.5f;
                        circlePositions.get(i).set(points.get(i).x + horizontalDistance, points.get(i).y);
                        break;
                    case DI_LEFT:
                        areasPoints.add(new SelectionArea(
                                points.get(i + 1).x,
                                points.get(i + 1).y - 66,
                                points.get(i).x,
                                points.get(i).y + 66));
                        pointsDirection.set(i, LandSpace.Direction.DI_LEFT);
                        // Going left the first point is the right one, so half the length is
                        // subtracted from its x.
                        float horizontalDistanceLeft = (points.get(i).x - points.get(i + 1).x) * 0.5f;
                        circlePositions.get(i).set(points.get(i).x - horizontalDistanceLeft, points.get(i).y);
                        break;
                }

                // 创建圆形热区
                circlesArea.add(new SelectionArea(
                        circlePositions.get(i).x - 66,
                        circlePositions.get(i).y - 66,
                        circlePositions.get(i).x + 66,
                        circlePositions.get(i).y + 66));

                // 设置对应的点索引和区域索引
                circlesArea.peek().setSubPointRefIndex(i);
                // circlesArea skips segments without a handle, so each handle records its bend
                // point and the rectangle just added; dragSegment follows these to the grabbed
                // segment. A handle at (200, 200) covers (134, 134) to (266, 266), matching the
                // radius of 66 that draw paints.
                circlesArea.peek().setAreaPointRefIndex(areasPoints.size - 1);
            } else {
                // 点相同或不可编辑，添加零长度区域
                areasPoints.add(new SelectionArea(
                        points.get(i).x,
                        points.get(i).y,
                        points.get(i).x,
                        points.get(i).y));
                // The zero-size rectangle above keeps one rectangle per segment, so rectangle
                // indices still line up with segments. This segment's slot in circlePositions
                // keeps whatever value it held before.
                pointsDirection.set(i, LandSpace.Direction.DI_NULL);
            }
        }

// 末尾段
        switch (end.getPinO()) {
            // End stub from the last bend point to the end pin, built like the start stub but from
            // the end pin's side.
            case LEFT:
                areasPoints.add(new SelectionArea(
                        points.peek().x,
                        points.peek().y - 66,
                        end.getPositionXY().x,
                        end.getPositionXY().y + 66));
                break;
            case TOP:
                areasPoints.add(new SelectionArea(
                        end.getPositionXY().x - 66,
                        end.getPositionXY().y,
                        points.peek().x + 66,
                        points.peek().y));
                break;
            case RIGHT:
                areasPoints.add(new SelectionArea(
                        end.getPositionXY().x,
                        end.getPositionXY().y - 66,
                        points.peek().x,
                        points.peek().y + 66));
                break;
            case BOTTOM:
                areasPoints.add(new SelectionArea(
                        points.peek().x - 66,
                        points.peek().y,
                        end.getPositionXY().x + 66,
                        end.getPositionXY().y));
                break;
        }
    }

    /**
     * INT_RAM doubles the stroke to 20 and its half to 10. Any other type leaves the widths
     * unchanged, so a wire once set to INT_RAM stays thick.
     */
    public void setType(LandSpace.TypeFile type) {
        this.type = type;
        if (type.equals(LandSpace.TypeFile.INT_RAM)) {
            lineWidth=20;
            circleWidth=10;
        }
    }

    /**
     * Clears selected and dragging, which deselects the wire and drops any held handle;
     * highlighted is not touched.
     */
    public void markHighlighted(){
        selected=false;
        dragging =false;
    }

    /**
     * Sets typed and pushes the type onto both pins, so getType reports it through the start pin.
     * Unlike setType it leaves the widths as they are.
     */
    public void initType(LandSpace.TypeFile type, int ram){
        typed=true;
        this.type=type;
        this.ram=ram;
        start.setTyped(true);
        end.setTyped(true);
        start.setPinDataType(type);
        end.setPinDataType(type);
    }

    /**
     * Tests the point against every rectangle, the stubs and zero-size ones included, without
     * stopping at the first hit. A hit sets selected; a miss leaves it unchanged, so deselecting
     * is left to markHighlighted.
     */
    public boolean hitSegment(float x, float y) {
        boolean isTouched=false;
        for (SelectionArea pointsArea : areasPoints) {
            if (pointsArea.contains(x, y)) {
                isTouched = true;
            }
        }
        if(isTouched){
            selected=true;
        }
        return isTouched;
    }

    /**
     * Any start-pin data type other than INT_RAM comes back as BOOL_RAM. getTypeValue returns the
     * stored field, which can differ from this.
     */
    public TypeFile getType() {
        switch (this.start.getPinDataType()) {
            case BOOL_RAM:
            default:
                return TypeFile.BOOL_RAM;
            case INT_RAM:
                return TypeFile.INT_RAM;
        }
    }

    /**
     * Each call paints either this wire's index label or the whole wire with its handles, never
     * both.
     */
    @Override
    public void draw(Batch batch) {
        // In text mode only the label is drawn, 12 units below the end pin, and the shape renderer
        // is not used.
        if (LandSpace.drawText) {

            LandSpace.routeLayout.setText(LandSpace.titleFont2, index + "", LandSpace.myGrayColor, 0, 1, false);
            LandSpace.titleFont2.draw(batch, LandSpace.routeLayout, end.getPositionXY().x, end.getPositionXY().y - 12);
        } else {
            // The batch's projection is applied so shapes share the sprites' world coordinates.
            // The renderer is begun here and ended once after every shape of this wire.
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.begin(ShapeRenderer.ShapeType.Filled);

            // Colour priority: selected gives red. In simulation, highlighted gives red, then the
            // high or low energy colour. Outside simulation, typed wires are forest green with
            // debugModeB on, and black otherwise.
            if (selected) {
                renderer.setColor(Color.RED);
            } else {
                if (systemCurrentState.equals(LandSpace.SystemState.SIMULATION)) {
                    if (highlighted) {
                        renderer.setColor(Color.RED);
                    } else {
                        if (energized) {
                            renderer.setColor(blueEnergyHighC);
                        } else {
                            renderer.setColor(blueEnergyLowC);
                        }
                    }
                } else {
                    if (debugModeB) {
                        if (isTyped()) {
                            renderer.setColor(Color.FOREST);
                        } else {
                            renderer.setColor(Color.BLACK);
                        }
                    } else {
                        renderer.setColor(Color.BLACK);
                    }

                }

            }

            // debugModeA paints the hit rectangles green first, then resets to red or black, so in
            // this mode the wire never shows the simulation colours.
            if (debugModeA) {
                renderer.setColor(Color.GREEN);
                for (int i = 0; i < areasPoints.size; i++) {
                    renderer.rect(areasPoints.get(i).getX(), areasPoints.get(i).getY(), areasPoints.get(i).getWidth(), areasPoints.get(i).getHeight());
                }
                if (selected) {
                    renderer.setColor(Color.RED);
                } else {
                    renderer.setColor(Color.BLACK);
                }

            }
            // The two stubs to and from the pins are drawn plain, then the inner segments.
            if (points.size > 0) {

                float startX = start.getPositionXY().x, startY = start.getPositionXY().y;
                float endX = points.get(0).x, endY = points.get(0).y;
                renderer.rectLine(startX, startY, endX, endY, lineWidth);

                startX = points.peek().x;
                startY = points.peek().y;
                endX = end.getPositionXY().x;
                endY = end.getPositionXY().y;
                renderer.rectLine(startX, startY, endX, endY, lineWidth);

                // Each inner segment is extended by circleWidth, half the stroke, at both ends
                // along its direction, so neighbouring thick segments overlap at a bend with no
                // notch. For example, DI_UP from y 100 to 300 with stroke 10 is drawn from 95 to
                // 305. DI_NULL segments get no extension.
                for (int i = 0; i < points.size - 1; i++) {
                    startX = points.get(i).x;
                    startY = points.get(i).y;
                    endX = points.get(i + 1).x;
                    endY = points.get(i + 1).y;
                    switch (pointsDirection.get(i)) {
                        case DI_UP:
                            startY -= circleWidth;
                            endY += circleWidth;
                            break;
                        case DI_DOWN:
                            startY += circleWidth;
                            endY -= circleWidth;
                            break;
                        case DI_RIGHT:
                            startX -= circleWidth;
                            endX += circleWidth;
                            break;
                        case DI_LEFT:
                            startX += circleWidth;
                            endX -= circleWidth;
                            break;
                    }

                    renderer.rectLine(startX, startY, endX, endY, lineWidth);

                }
            } else {
                // With no bend points the wire is a single straight line between the pins.
                renderer.rectLine(start.getPositionXY(), end.getPositionXY(), lineWidth);
            }


            // Handles appear only on a selected wire, never while multi-select is on, one for each
            // nonzero segment whose direction is one of the four.
            if (selected) {
                if (!multiSelectButtonState) {
                    for (int i = 0; i < points.size - 1; i++) {
                        if (!CircuitUtils.isSamePosition(points.get(i), points.get(i + 1))) {
                            switch (pointsDirection.get(i)) {
                                // Outer disc of radius 66 in the current colour, which is red on a
                                // selected wire, then a white disc of 42 inside. Over that goes a
                                // red double arrow across the segment: vertical segments get a
                                // horizontal arrow because dragSegment moves them in x.
                                case DI_UP:
                                    renderer.circle(circlePositions.get(i).x, circlePositions.get(i).y, 66);

                                    renderer.setColor(Color.WHITE);
                                    renderer.circle(circlePositions.get(i).x, circlePositions.get(i).y, 42);

                                    renderer.setColor(Color.RED);
                                    renderer.rectLine(new Vector2(circlePositions.get(i).x - 26.0f, circlePositions.get(i).y), new Vector2(circlePositions.get(i).x + 26.0f, circlePositions.get(i).y), 8f);
                                    renderer.triangle(circlePositions.get(i).x + 14.0f, circlePositions.get(i).y + 14.0f, circlePositions.get(i).x + 14.0f + 26.0f, circlePositions.get(i).y, circlePositions.get(i).x + 14.0f, circlePositions.get(i).y - 14.0f);
                                    renderer.triangle(circlePositions.get(i).x - 14.0f, circlePositions.get(i).y + 14.0f, circlePositions.get(i).x - 26.0f - 14.0f, circlePositions.get(i).y, circlePositions.get(i).x - 14.0f, circlePositions.get(i).y - 14.0f);
                                    break;
                                case DI_DOWN:
                                    renderer.circle(circlePositions.get(i).x, circlePositions.get(i).y, 66);

                                    renderer.setColor(Color.WHITE);
                                    renderer.circle(circlePositions.get(i).x, circlePositions.get(i).y, 42);

                                    renderer.setColor(Color.RED);
                                    renderer.rectLine(new Vector2(circlePositions.get(i).x - 26.0f, circlePositions.get(i).y), new Vector2(circlePositions.get(i).x + 26.0f, circlePositions.get(i).y), 8f);
                                    renderer.triangle(circlePositions.get(i).x + 14.0f, circlePositions.get(i).y + 14.0f, circlePositions.get(i).x + 14.0f + 26.0f, circlePositions.get(i).y, circlePositions.get(i).x + 14.0f, circlePositions.get(i).y - 14.0f);
                                    renderer.triangle(circlePositions.get(i).x - 14.0f, circlePositions.get(i).y + 14.0f, circlePositions.get(i).x - 26.0f - 14.0f, circlePositions.get(i).y, circlePositions.get(i).x - 14.0f, circlePositions.get(i).y - 14.0f);
                                    break;
                                // Horizontal segments move in y, so their double arrow points up
                                // and down.
                                case DI_RIGHT:
                                    renderer.circle(circlePositions.get(i).x, circlePositions.get(i).y, 66);

                                    renderer.setColor(Color.WHITE);
                                    renderer.circle(circlePositions.get(i).x, circlePositions.get(i).y, 42);

                                    renderer.setColor(Color.RED);
                                    renderer.rectLine(new Vector2(circlePositions.get(i).x, circlePositions.get(i).y + 26.0f), new Vector2(circlePositions.get(i).x, circlePositions.get(i).y - 26.0f), 8f);
                                    renderer.triangle(circlePositions.get(i).x - 14.0f, circlePositions.get(i).y + 14.0f, circlePositions.get(i).x, circlePositions.get(i).y + 14.0f + 26.0f, circlePositions.get(i).x + 14.0f, circlePositions.get(i).y + 14.0f);
                                    renderer.triangle(circlePositions.get(i).x - 14.0f, circlePositions.get(i).y - 14.0f, circlePositions.get(i).x, circlePositions.get(i).y - 14.0f - 26.0f, circlePositions.get(i).x + 14.0f, circlePositions.get(i).y - 14.0f);
                                    break;
                                case DI_LEFT:
                                    renderer.circle(circlePositions.get(i).x, circlePositions.get(i).y, 66);

                                    renderer.setColor(Color.WHITE);
                                    renderer.circle(circlePositions.get(i).x, circlePositions.get(i).y, 42);

                                    renderer.setColor(Color.RED);
                                    renderer.rectLine(new Vector2(circlePositions.get(i).x, circlePositions.get(i).y + 26.0f), new Vector2(circlePositions.get(i).x, circlePositions.get(i).y - 26.0f), 8f);
                                    renderer.triangle(circlePositions.get(i).x - 14.0f, circlePositions.get(i).y + 14.0f, circlePositions.get(i).x, circlePositions.get(i).y + 14.0f + 26.0f, circlePositions.get(i).x + 14.0f, circlePositions.get(i).y + 14.0f);
                                    renderer.triangle(circlePositions.get(i).x - 14.0f, circlePositions.get(i).y - 14.0f, circlePositions.get(i).x, circlePositions.get(i).y - 14.0f - 26.0f, circlePositions.get(i).x + 14.0f, circlePositions.get(i).y - 14.0f);
                                    break;
                            }
                        }
                    }
                }
            }
            // Closes the begin above; every path through the shape branch must reach it.
            renderer.end();
        }
    }

    /**
     * Only a selected wire with handles can be grabbed. Every handle is tested and the last one
     * containing the point wins; its index goes to circleAreaIndex for dragSegment. A miss returns
     * false and leaves dragging and circleAreaIndex unchanged.
     */
    public boolean hitHandle(float x, float y) {
        if (selected) {
            if (circlesArea.size > 0) {
                boolean pressed = false;
                for (int i = 0; i < circlesArea.size; i++) {
                    if (circlesArea.get(i).contains(x, y)) {
                        dragging =true;
                        circleAreaIndex =i;
                        pressed=true;
                    }
                }
                if(pressed){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Block ID and pin index are always compared. The original orientation is compared only when
     * neither pin belongs to a NODE block, so a node pin matches whatever side is recorded.
     */
    public boolean matchesStart(PinData other) {
        if((!start.getBlockType().equals(BlockType.NODE) && !other.getBlockType().equals(BlockType.NODE))){
            return other.getBlockID()==start.getBlockID()&&start.getPinIndex()==other.getPinIndex()&&start.getOriginalPinO().equals(other.getOriginalPinO());
        }else{
            return other.getBlockID()==start.getBlockID()&&start.getPinIndex()==other.getPinIndex();
        }
    }

    /**
     * Same test as matchesStart, made against the end pin.
     */
    public boolean matchesEnd(PinData other) {
        if((!end.getBlockType().equals(BlockType.NODE) && !other.getBlockType().equals(BlockType.NODE))){
            return other.getBlockID()==end.getBlockID()&&end.getPinIndex()==other.getPinIndex()&&end.getOriginalPinO().equals(other.getOriginalPinO());
        } else{
            return other.getBlockID()==end.getBlockID()&&end.getPinIndex()==other.getPinIndex();
        }
    }

    /**
     * Moves the grabbed segment as a whole across its own direction: a vertical segment gets a new
     * x for both its points, a horizontal one a new y. The neighbouring segments before and after
     * then change length, so their areas and handles are rebuilt as well. This reads points at
     * currentPointReference - 1 and + 2 only where they exist.
     */
    public void dragSegment(float x, float y){
        // Runs only while a handle is held. circleAreaIndex must point at a handle built by the
        // last rebuildSegments, or its stored references may name points that have since moved.
        if (dragging) {
            // Snapped with false as the second flag, where applyMove passes true.
            final float snapX = CircuitUtils.snapToGridX(x,false);
            final float snapY = CircuitUtils.snapToGridY(y,false);
            // Handle and segment indices differ, so the handle's stored references give the bend
            // point that starts the segment and the segment's rectangle.
            int currentPointReference = circlesArea.get(circleAreaIndex).getSubPointRefIndex();
            int currentSegmentReference = circlesArea.get(circleAreaIndex).getAreaPointRefIndex();
            // The grabbed segment's own direction cannot change, because both of its points move
            // by the same amount across it.
            switch (pointsDirection.get(currentPointReference)) {
                case DI_UP:
                    // For example, with points (50, 100), (200, 100), (200, 300), grabbing point 1
                    // and dragging to a snapped x of 260 moves both points to x 260. The segment
                    // box becomes (194, 100) to (326, 300), the preceding box (50, 34) to (260,
                    // 166) with its handle at (155, 100), and the own handle sits at (260, 200).
                    points.get(currentPointReference).x = snapX;
                    points.get(currentPointReference + 1).x = snapX;
                    areasPoints.get(currentSegmentReference).setBounds(points.get(currentPointReference).x - 66, points.get(currentPointReference).y, points.get(currentPointReference + 1).x + 66, points.get(currentPointReference + 1).y);
                    // The grabbed segment starts at the first bend point, so there is no inner
                    // segment before it to update.
                    if (currentPointReference - 1 < 0) {
                    } else if (points.get(currentPointReference).x > points.get(currentPointReference - 1).x) {
                        // The preceding segment is horizontal and its rectangle sits one index
                        // lower, since rectangles follow path order; this branch and the next
                        // choose which end is the low corner.
                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference - 1).x, points.get(currentPointReference - 1).y - 66, points.get(currentPointReference).x, points.get(currentPointReference).y + 66);
                        float horizontalDistance = (points.get(currentPointReference).x - points.get(currentPointReference - 1).x) * 0.5f;

                        if (currentPointReference - 1 >= 0) {
                            circlePositions.get(currentPointReference - 1).set(points.get(currentPointReference - 1).x + horizontalDistance, points.get(currentPointReference - 1).y);
                        }

                        // The handle at circleAreaIndex - 1 belongs to the preceding segment only
                        // when that segment has a handle, which a direction other than DI_NULL
                        // shows.
                        if (circleAreaIndex - 1 >= 0 && !pointsDirection.get(currentPointReference - 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex - 1).setBounds(circlePositions.get(currentPointReference - 1).x - 66, circlePositions.get(currentPointReference - 1).y - 66, circlePositions.get(currentPointReference - 1).x + 66, circlePositions.get(currentPointReference - 1).y + 66);
                        }
                    } else if (points.get(currentPointReference).x < points.get(currentPointReference - 1).x) {
                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y - 66, points.get(currentPointReference - 1).x, points.get(currentPointReference - 1).y + 66);
                        float horizontalDistance = (points.get(currentPointReference - 1).x - points.get(currentPointReference).x) * 0.5f;

                        if (currentPointReference - 1 >= 0) {
                            circlePositions.get(currentPointReference - 1).set(points.get(currentPointReference - 1).x - horizontalDistance, points.get(currentPointReference - 1).y);
                        }

                        if (circleAreaIndex - 1 >= 0 && !pointsDirection.get(currentPointReference - 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex - 1).setBounds(circlePositions.get(currentPointReference - 1).x - 66, circlePositions.get(currentPointReference - 1).y - 66, circlePositions.get(currentPointReference - 1).x + 66, circlePositions.get(currentPointReference - 1).y + 66);
                        }
                    } else {
                        // Equal x collapses the preceding segment to zero length, so its rectangle
                        // shrinks to a point.
                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y, points.get(currentPointReference).x, points.get(currentPointReference).y);
                    }

                    // The following segment, from point i + 1 to i + 2, exists only when point i +
                    // 2 does.
                    if (currentPointReference + 2 >= points.size) {
                    } else if (points.get(currentPointReference + 2).x > points.get(currentPointReference + 1).x) {
                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y - 66, points.get(currentPointReference + 2).x, points.get(currentPointReference + 2).y + 66);
                        float horizontalDistance = (points.get(currentPointReference + 2).x - points.get(currentPointReference + 1).x) * 0.5f;

                        if (currentPointReference + 1 < circlePositions.size) {
                            circlePositions.get(currentPointReference + 1).set(points.get(currentPointReference + 1).x + horizontalDistance, points.get(currentPointReference + 1).y);
                        }

                        // The handle at circleAreaIndex + 1 belongs to the following segment only
                        // when that segment has a direction.
                        if (circleAreaIndex + 1 < circlesArea.size && !pointsDirection.get(currentPointReference + 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex + 1).setBounds(circlePositions.get(currentPointReference + 1).x - 66, circlePositions.get(currentPointReference + 1).y - 66, circlePositions.get(currentPointReference + 1).x + 66, circlePositions.get(currentPointReference + 1).y + 66);
                        }
                    } else if (points.get(currentPointReference + 2).x < points.get(currentPointReference + 1).x) {
                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference + 2).x, points.get(currentPointReference + 2).y - 66, points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y + 66);
                        float horizontalDistance = (points.get(currentPointReference + 1).x - points.get(currentPointReference + 2).x) * 0.5f;

                        if (currentPointReference + 1 < circlePositions.size) {
                            circlePositions.get(currentPointReference + 1).set(points.get(currentPointReference + 1).x - horizontalDistance, points.get(currentPointReference + 1).y);
                        }

                        if (circleAreaIndex + 1 < circlesArea.size && !pointsDirection.get(currentPointReference + 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex + 1).setBounds(circlePositions.get(currentPointReference + 1).x - 66, circlePositions.get(currentPointReference + 1).y - 66, circlePositions.get(currentPointReference + 1).x + 66, circlePositions.get(currentPointReference + 1).y + 66);
                        }
                    } else {
                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y, points.get(currentPointReference).x, points.get(currentPointReference).y);
                    }

                    // The grabbed handle returns to its segment's new midpoint; its hit square is
                    // reset after the switch.
                    float degreeDistance = (points.get(currentPointReference + 1).y - points.get(currentPointReference).y) * 0.5f;
                    circlePositions.get(currentPointReference).set(points.get(currentPointReference).x, points.get(currentPointReference).y + degreeDistance);
                    break;
                case DI_DOWN:
                    // Mirror of DI_UP for a segment running downward, so point i + 1 gives the low
                    // corner of its box.
                    points.get(currentPointReference).x = snapX;
                    points.get(currentPointReference + 1).x = snapX;

                    areasPoints.get(currentSegmentReference).setBounds(points.get(currentPointReference + 1).x - 66, points.get(currentPointReference + 1).y, points.get(currentPointReference).x + 66, points.get(currentPointReference).y);

                    if (currentPointReference - 1 < 0) {
                    } else if (points.get(currentPointReference).x > points.get(currentPointReference - 1).x) {

                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference - 1).x, points.get(currentPointReference - 1).y - 66, points.get(currentPointReference).x, points.get(currentPointReference).y + 66);
                        float horizontalDistance = (points.get(currentPointReference).x - points.get(currentPointReference - 1).x) * 0.5f;


                        if (currentPointReference - 1 >= 0) {
                            circlePositions.get(currentPointReference - 1).set(points.get(currentPointReference - 1).x + horizontalDistance, points.get(currentPointReference - 1).y);
                        }


                        if (circleAreaIndex - 1 >= 0 && !pointsDirection.get(currentPointReference - 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex - 1).setBounds(circlePositions.get(currentPointReference - 1).x - 66, circlePositions.get(currentPointReference - 1).y - 66, circlePositions.get(currentPointReference - 1).x + 66, circlePositions.get(currentPointReference - 1).y + 66);
                        }
                    } else if (points.get(currentPointReference).x < points.get(currentPointReference - 1).x) {

                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y - 66, points.get(currentPointReference - 1).x, points.get(currentPointReference - 1).y + 66);
                        float horizontalDistance = (points.get(currentPointReference - 1).x - points.get(currentPointReference).x) * 0.5f;


                        if (currentPointReference - 1 >= 0) {
                            circlePositions.get(currentPointReference - 1).set(points.get(currentPointReference - 1).x - horizontalDistance, points.get(currentPointReference - 1).y);
                        }

                        if (circleAreaIndex - 1 >= 0 && !pointsDirection.get(currentPointReference - 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex - 1).setBounds(circlePositions.get(currentPointReference - 1).x - 66, circlePositions.get(currentPointReference - 1).y - 66, circlePositions.get(currentPointReference - 1).x + 66, circlePositions.get(currentPointReference - 1).y + 66);
                        }
                    } else {

                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y, points.get(currentPointReference).x, points.get(currentPointReference).y);
                    }

                    if (currentPointReference + 2 >= points.size) {
                    } else if (points.get(currentPointReference + 2).x > points.get(currentPointReference + 1).x) {

                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y - 66, points.get(currentPointReference + 2).x, points.get(currentPointReference + 2).y + 66);
                        float horizontalDistance = (points.get(currentPointReference + 2).x - points.get(currentPointReference + 1).x) * 0.5f;

                        if (currentPointReference + 1 < circlePositions.size) {
                            circlePositions.get(currentPointReference + 1).set(points.get(currentPointReference + 1).x + horizontalDistance, points.get(currentPointReference + 1).y);
                        }

                        if (circleAreaIndex + 1 < circlesArea.size && !pointsDirection.get(currentPointReference + 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex + 1).setBounds(circlePositions.get(currentPointReference + 1).x - 66, circlePositions.get(currentPointReference + 1).y - 66, circlePositions.get(currentPointReference + 1).x + 66, circlePositions.get(currentPointReference + 1).y + 66);
                        }
                    } else if (points.get(currentPointReference + 2).x < points.get(currentPointReference + 1).x) {

                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference + 2).x, points.get(currentPointReference + 2).y - 66, points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y + 66);
                        float horizontalDistance = (points.get(currentPointReference + 1).x - points.get(currentPointReference + 2).x) * 0.5f;


                        if (currentPointReference + 1 < circlePositions.size) {
                            circlePositions.get(currentPointReference + 1).set(points.get(currentPointReference + 1).x - horizontalDistance, points.get(currentPointReference + 1).y);
                        }

                        if (circleAreaIndex + 1 < circlesArea.size && !pointsDirection.get(currentPointReference + 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex + 1).setBounds(circlePositions.get(currentPointReference + 1).x - 66, circlePositions.get(currentPointReference + 1).y - 66, circlePositions.get(currentPointReference + 1).x + 66, circlePositions.get(currentPointReference + 1).y + 66);
                        }
                    } else {

                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y, points.get(currentPointReference).x, points.get(currentPointReference).y);
                    }

                    // Downward: the midpoint lies half the drop below point i.
                    degreeDistance = (points.get(currentPointReference).y - points.get(currentPointReference + 1).y) * 0.5f;

                    circlePositions.get(currentPointReference).set(points.get(currentPointReference).x, points.get(currentPointReference).y - degreeDistance);
                    break;
                // Horizontal segment: both points take the snapped y, and the vertical neighbours
                // change length instead.
                case DI_RIGHT:
                    points.get(currentPointReference).y = snapY;
                    points.get(currentPointReference + 1).y = snapY;

                    areasPoints.get(currentSegmentReference).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y - 66, points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y + 66);//wire

                    if (currentPointReference - 1 < 0) {
                    } else if (points.get(currentPointReference).y > points.get(currentPointReference - 1).y) {

                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference - 1).x - 66, points.get(currentPointReference - 1).y, points.get(currentPointReference).x + 66, points.get(currentPointReference).y);

                        // In this branch a neighbour's handle centre is recomputed only when that
                        // neighbour has a direction, whereas the vertical cases always move the
                        // centre and guard only the hit square.
                        if (pointsDirection.get(currentPointReference - 1).equals(LandSpace.Direction.DI_NULL)) {

                        } else {

                            float verticalDistance = (points.get(currentPointReference).y - points.get(currentPointReference - 1).y) * 0.5f;

                            if (currentPointReference - 1 >= 0) {
                                circlePositions.get(currentPointReference - 1).set(points.get(currentPointReference - 1).x, points.get(currentPointReference - 1).y + verticalDistance);
                            }


                            if (circleAreaIndex - 1 >= 0) {
                                circlesArea.get(circleAreaIndex - 1).setBounds(circlePositions.get(currentPointReference - 1).x - 66, circlePositions.get(currentPointReference - 1).y - 66, circlePositions.get(currentPointReference - 1).x + 66, circlePositions.get(currentPointReference - 1).y + 66);
                            }
                        }
                    } else if (points.get(currentPointReference).y < points.get(currentPointReference - 1).y) {

                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference).x - 66, points.get(currentPointReference).y, points.get(currentPointReference - 1).x + 66, points.get(currentPointReference - 1).y);


                        if (pointsDirection.get(currentPointReference - 1).equals(LandSpace.Direction.DI_NULL)) {

                        } else {

                            float verticalDistance = (points.get(currentPointReference - 1).y - points.get(currentPointReference).y) * 0.5f;

                            if (currentPointReference - 1 >= 0) {
                                circlePositions.get(currentPointReference - 1).set(points.get(currentPointReference - 1).x, points.get(currentPointReference - 1).y - verticalDistance);
                            }

                            if (circleAreaIndex - 1 >= 0) {
                                circlesArea.get(circleAreaIndex - 1).setBounds(circlePositions.get(currentPointReference - 1).x - 66, circlePositions.get(currentPointReference - 1).y - 66, circlePositions.get(currentPointReference - 1).x + 66, circlePositions.get(currentPointReference - 1).y + 66);
                            }
                        }
                    } else {

                        // Equal y collapses the preceding segment to zero length.
                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y, points.get(currentPointReference).x, points.get(currentPointReference).y);
                    }

                    // The following segment exists only when point i + 2 does; it is vertical, so
                    // the comparison is on y.
                    if (currentPointReference + 2 >= points.size) {
                    } else if (points.get(currentPointReference + 1).y < points.get(currentPointReference + 2).y) {

                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference + 1).x - 66, points.get(currentPointReference + 1).y, points.get(currentPointReference + 2).x + 66, points.get(currentPointReference + 2).y);


                        if (pointsDirection.get(currentPointReference + 1).equals(LandSpace.Direction.DI_NULL)) {

                        } else {

                            float verticalDistance = (points.get(currentPointReference + 2).y - points.get(currentPointReference + 1).y) * 0.5f;


                            if (currentPointReference + 1 < circlePositions.size) {
                                circlePositions.get(currentPointReference + 1).set(points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y + verticalDistance);
                            }

                            if (circleAreaIndex + 1 < circlesArea.size) {
                                circlesArea.get(circleAreaIndex + 1).setBounds(circlePositions.get(currentPointReference + 1).x - 66, circlePositions.get(currentPointReference + 1).y - 66, circlePositions.get(currentPointReference + 1).x + 66, circlePositions.get(currentPointReference + 1).y + 66);
                            }
                        }
                    } else if (points.get(currentPointReference + 1).y > points.get(currentPointReference + 2).y) {

                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference + 2).x - 66, points.get(currentPointReference + 2).y, points.get(currentPointReference + 1).x + 66, points.get(currentPointReference + 1).y);

                        if (pointsDirection.get(currentPointReference + 1).equals(LandSpace.Direction.DI_NULL)) {

                        } else {

                            float verticalDistance = (points.get(currentPointReference + 1).y - points.get(currentPointReference + 2).y) * 0.5f;


                            if (currentPointReference + 1 < circlePositions.size) {
                                circlePositions.get(currentPointReference + 1).set(points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y - verticalDistance);
                            }


                            if (circleAreaIndex + 1 < circlesArea.size) {
                                circlesArea.get(circleAreaIndex + 1).setBounds(circlePositions.get(currentPointReference + 1).x - 66, circlePositions.get(currentPointReference + 1).y - 66, circlePositions.get(currentPointReference + 1).x + 66, circlePositions.get(currentPointReference + 1).y + 66);
                            }
                        }
                    } else {

                        // Equal y collapses the following segment to a zero-size box.
                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y, points.get(currentPointReference).x, points.get(currentPointReference).y);
                    }

                    degreeDistance = (points.get(currentPointReference + 1).x - points.get(currentPointReference).x) * 0.5f;
                    circlePositions.get(currentPointReference).set(points.get(currentPointReference).x + degreeDistance, points.get(currentPointReference).y);
                    break;
                // Mirror of DI_RIGHT for a segment running left, so point i + 1 gives the low
                // corner.
                case DI_LEFT:
                    points.get(currentPointReference).y = snapY;
                    points.get(currentPointReference + 1).y = snapY;

                    areasPoints.get(currentSegmentReference).setBounds(points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y - 66, points.get(currentPointReference).x, points.get(currentPointReference).y + 66);

                    if (currentPointReference - 1 < 0) {
                    } else if (points.get(currentPointReference).y > points.get(currentPointReference - 1).y) {

                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference - 1).x - 66, points.get(currentPointReference - 1).y, points.get(currentPointReference).x + 66, points.get(currentPointReference).y);
                        float verticalDistance = (points.get(currentPointReference).y - points.get(currentPointReference - 1).y) * 0.5f;


                        if (currentPointReference - 1 >= 0) {
                            circlePositions.get(currentPointReference - 1).set(points.get(currentPointReference - 1).x, points.get(currentPointReference - 1).y + verticalDistance);
                        }


                        if (circleAreaIndex - 1 >= 0 && !pointsDirection.get(currentPointReference - 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex - 1).setBounds(circlePositions.get(currentPointReference - 1).x - 66, circlePositions.get(currentPointReference - 1).y - 66, circlePositions.get(currentPointReference - 1).x + 66, circlePositions.get(currentPointReference - 1).y + 66);
                        }
                    } else if (points.get(currentPointReference).y < points.get(currentPointReference - 1).y) {

                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference).x - 66, points.get(currentPointReference).y, points.get(currentPointReference - 1).x + 66, points.get(currentPointReference - 1).y);
                        float verticalDistance = (points.get(currentPointReference - 1).y - points.get(currentPointReference).y) * 0.5f;


                        if (currentPointReference - 1 >= 0) {
                            circlePositions.get(currentPointReference - 1).set(points.get(currentPointReference - 1).x, points.get(currentPointReference - 1).y - verticalDistance);
                        }

                        if (circleAreaIndex - 1 >= 0 && !pointsDirection.get(currentPointReference - 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex - 1).setBounds(circlePositions.get(currentPointReference - 1).x - 66, circlePositions.get(currentPointReference - 1).y - 66, circlePositions.get(currentPointReference - 1).x + 66, circlePositions.get(currentPointReference - 1).y + 66);
                        }
                    } else {

                        areasPoints.get(currentSegmentReference - 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y, points.get(currentPointReference).x, points.get(currentPointReference).y);
                    }

                    if (currentPointReference + 2 >= points.size) {
                    } else if (points.get(currentPointReference + 1).y < points.get(currentPointReference + 2).y) {

                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference + 1).x - 66, points.get(currentPointReference + 1).y, points.get(currentPointReference + 2).x + 66, points.get(currentPointReference + 2).y);
                        float verticalDistance = (points.get(currentPointReference + 2).y - points.get(currentPointReference + 1).y) * 0.5f;


                        if (currentPointReference + 1 < circlePositions.size) {
                            circlePositions.get(currentPointReference + 1).set(points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y + verticalDistance);
                        }


                        if (circleAreaIndex + 1 < circlesArea.size && !pointsDirection.get(currentPointReference + 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex + 1).setBounds(circlePositions.get(currentPointReference + 1).x - 66, circlePositions.get(currentPointReference + 1).y - 66, circlePositions.get(currentPointReference + 1).x + 66, circlePositions.get(currentPointReference + 1).y + 66);
                        }
                    } else if (points.get(currentPointReference + 1).y > points.get(currentPointReference + 2).y) {

                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference + 2).x - 66, points.get(currentPointReference + 2).y, points.get(currentPointReference + 1).x + 66, points.get(currentPointReference + 1).y);
                        float verticalDistance = (points.get(currentPointReference + 1).y - points.get(currentPointReference + 2).y) * 0.5f;


                        if (currentPointReference + 1 < circlePositions.size) {
                            circlePositions.get(currentPointReference + 1).set(points.get(currentPointReference + 1).x, points.get(currentPointReference + 1).y - verticalDistance);
                        }

                        if (circleAreaIndex + 1 < circlesArea.size && !pointsDirection.get(currentPointReference + 1).equals(LandSpace.Direction.DI_NULL)) {
                            circlesArea.get(circleAreaIndex + 1).setBounds(circlePositions.get(currentPointReference + 1).x - 66, circlePositions.get(currentPointReference + 1).y - 66, circlePositions.get(currentPointReference + 1).x + 66, circlePositions.get(currentPointReference + 1).y + 66);
                        }
                    } else {

                        areasPoints.get(currentSegmentReference + 1).setBounds(points.get(currentPointReference).x, points.get(currentPointReference).y, points.get(currentPointReference).x, points.get(currentPointReference).y);
                    }

                    // Leftward: the midpoint lies half the length left of point i.
                    degreeDistance = (points.get(currentPointReference).x - points.get(currentPointReference + 1).x) * 0.5f;
                    circlePositions.get(currentPointReference).set(points.get(currentPointReference).x - degreeDistance, points.get(currentPointReference).y);
                    break;
            }
            // Last, the grabbed handle's hit square follows its new centre, 66 units in each
            // direction.
            circlesArea.get(circleAreaIndex).setBounds(circlePositions.get(currentPointReference).x - 66, circlePositions.get(currentPointReference).y - 66, circlePositions.get(currentPointReference).x + 66, circlePositions.get(currentPointReference).y + 66);
        }
    }

    /**
     * Only sets the flag; it changes nothing else here and is carried into toSaveData.
     */
    public void markRemoved(){
        removed=true;
    }

    /**
     * Whether touchPin matched either end since the last clearEnergy.
     */
    public boolean isPinTouched(){
        return pinTouched;
    }

    /**
     * Releases the held handle but keeps the wire selected.
     */
    public void endDragSelection(){
        dragging =false;
    }

    /**
     * Stores the value as the start pin's block index, not in startPinIndex and not as its pin
     * index.
     */
    public void setStartPinIndex(int index){
        start.setBlockIndex(index);
    }

    /**
     * Writes straight into the start pin's position vector. Rectangles and handles follow only
     * after rebuildSegments, and applyMove's base only after syncPoints.
     */
    public void setStartPosition(Vector2 position){
        start.positionXY.set(position.x, position.y);
    }

    /**
     * Copies every attribute of pin into this wire's own start PinData through initPin, so start
     * remains the same object.
     */
    public void copyStartPin(PinData pin){
        start.initPin(pin.getPinType(),pin.getBlockType(),pin.getOriginalPinO(),pin.getPinO(),pin.getPinDataType(),pin.getPositionXY(),pin.getBlockID(),pin.getPinIndex(),pin.isPinAddressAssigned(),pin.getBlockIndex());
    }

    /**
     * Sets the start pin's direction; setStartSide below sets its side, a separate PinData
     * property.
     */
    public void setStartDirection(PinOrientation direction){
        start.setPinDirection(direction);
    }

    public void setStartSide(PinOrientation direction){
        start.setPinSide(direction);
    }

    /**
     * Like setStartPinIndex, this sets the end pin's block index.
     */
    public void setEndPinIndex(int index){
        end.setBlockIndex(index);
    }

    /**
     * Like setStartPosition, this leaves rectangles and the syncPoints snapshot untouched.
     */
    public void setEndPosition(Vector2 position){
        end.positionXY.set(position.x, position.y);
    }

    /**
     * Fills this wire's own end PinData from pin, keeping the same object.
     */
    public void copyEndPin(PinData pin){
        end.initPin(pin.getPinType(),pin.getBlockType(),pin.getOriginalPinO(),pin.getPinO(),pin.getPinDataType(),pin.getPositionXY(),pin.getBlockID(),pin.getPinIndex(),pin.isPinAddressAssigned(),pin.getBlockIndex());
    }

    public void setEndDirection(PinOrientation direction){
        end.setPinDirection(direction);
    }

    /**
     * True when both pins carry the same block ID.
     */
    public boolean sameBlock(){
        return start.getBlockID() == end.getBlockID();
    }

    public void setEndSide(PinOrientation direction){
        end.setPinSide(direction);
    }

    /**
     * Compares the current sides from getPinO, not the original orientations.
     */
    public boolean sameOrientation(){
        if(start.getPinO().equals(end.getPinO())){
            return true;
        }
        return false;
    }

    /**
     * Sets ram, which getFileIndex returns and toSaveData saves; initType sets it too.
     */
    public void setFileIndex(int file){
        ram=file;
    }

    /**
     * Sets highlighted, which draws red during simulation until endDrag clears it.
     */
    public void markHighlighted2(){
        highlighted=true;
    }

    /**
     * Changes index only, the drawn label and saved route ID; indexNumber keeps its value.
     */
    public void setValue(int value){
        index=value;
    }

    public void setEnergized(boolean is){
        energized=is;
    }

    /**
     * The stored type field, which can differ from getType since that one reads the start pin.
     */
    public TypeFile getTypeValue(){
        return type;
    }

    public int getValue(){
        return index;
    }

    public int getNumber(){
        return indexNumber;
    }

    public PinData getStartPin(){
        return start;
    }

    public int getStartBlockId(){
        return start.getBlockID();
    }

    public int getStartBlockIndex(){
        return start.getBlockIndex();
    }

    /**
     * Returns the original orientation; getStartPinDirection returns the current one.
     */
    public PinOrientation getStartOrientation(){
        return start.getOriginalPinO();
    }

    public BlockType getStartBlockType(){
        return start.getBlockType();
    }

    public int getStartPinNumber(){
        return start.getPinIndex();
    }

    public PinOrientation getStartPinDirection(){
        return start.getPinO();
    }

    public PinType getStartPinType(){
        return start.getPinType();
    }

    public Vector2 getStartPos(){
        return start.getPositionXY();
    }

    public PinData getEndPin(){
        return end;
    }

    public int getEndBlockId(){
        return end.getBlockID();
    }

    public int getEndBlockIndex(){
        return end.getBlockIndex();
    }

    /**
     * Original orientation of the end pin; getEndPinDirection gives the current one.
     */
    public PinOrientation getEndOrientation(){
        return end.getOriginalPinO();
    }

    public BlockType getEndBlockType(){
        return end.getBlockType();
    }

    public int getEndPinNumber(){
        return end.getPinIndex();
    }

    public PinOrientation getEndPinDirection(){
        return end.getPinO();
    }

    public PinType getEndPinType(){
        return end.getPinType();
    }

    public Vector2 getEndPos(){
        return end.getPositionXY();
    }

    public int getFileIndex(){
        return ram;
    }

    /**
     * Packs the whole state into a SaveRoute. The argument order matches the getters loadFrom
     * reads, for example pinTouched as isMoveRoute and removed as isOverdriveMemory, so both
     * places must change together. The arrays and vectors are passed as they are, with no copy
     * made here.
     */
    public SaveRoute toSaveData(){
        return new SaveRoute(start,end,pinTouched,startTouched,endTouched,type,ram,index,indexNumber,energized,highlighted,typed,selected,points,editable,pEditable,pointsDirection,areasPoints,circlePositions,circlesArea,startPos,endPos,dragging,circleAreaIndex,startPinIndex,endPinIndex,removed,lineWidth,circleWidth);
    }

    /**
     * True only after initType, or after loading a route saved with the flag set.
     */
    public boolean isTyped(){
        return typed;
    }


}
