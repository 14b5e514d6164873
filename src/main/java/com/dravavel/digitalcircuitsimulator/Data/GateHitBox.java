/*
 * Holds axis-aligned rectangles used to test whether a point falls on a gate. The constructors
 * take two corner points, A and B, and from them derive an outer box padded by 66 units and an
 * inner box padded by 32 units. Which sides get the padding depends on an orientation flag and, in
 * the four-argument constructor, an angle. hitTest uses the inner box when the rotation value is
 * above 2 and the outer box otherwise. Both box tests go through pointF, so a point on an edge is
 * outside.
 */
package com.dravavel.digitalcircuitsimulator.Data;

import com.badlogic.gdx.math.Vector2;

public class GateHitBox {
    Vector2 pointA, pointB, pointC, pointD;
    /**
     * Each box is tested as bottom-right y < y < top-left y and top-left x < x < bottom-right x,
     * so the top-left corner must have the smaller x and the larger y.
     */
    Vector2 outerTopLeft, outerBottomRight, innerTopLeft, innerBottomRight;


    public GateHitBox() {


        pointA = new Vector2();
        pointB = new Vector2();
        pointC = new Vector2();
        pointD = new Vector2();

        outerTopLeft = new Vector2();
        outerBottomRight = new Vector2();
        innerTopLeft = new Vector2();
        innerBottomRight = new Vector2();


    }

    /**
     * Example: with outer top-left (0,100) and bottom-right (50,0), the point (25,50) is inside,
     * but (0,50) is not, because it lies on the left edge.
     */
    public boolean isInsideOuterBox(float theX, float theY){

        boolean inVal = false;

        if (pointF(theY, outerBottomRight.y, outerTopLeft.y)){
          if (pointF(theX, outerTopLeft.x, outerBottomRight.x)){
              inVal = true;
          }
        }
        return inVal;
    }

    /**
     * Rotations of 2 or less, negative values included, use the outer box; 3 and above use the
     * inner box.
     */
    public boolean hitTest(float theX, float theY, int theRot ){

        boolean inVal = false;

        if (theRot > 2){
            if (isInsideInnerBox(theX, theY)){
                inVal = true;
            }
        } else {
            if (isInsideOuterBox(theX, theY)){
                inVal = true;
            }
        }

        return inVal;

    }

    public boolean isInsideInnerBox(float theX, float theY){

        boolean inVal = false;

        if (pointF(theY, innerBottomRight.y, innerTopLeft.y)){
            if (pointF(theX, innerTopLeft.x, innerBottomRight.x)){
                inVal = true;
            }
        }
        return inVal;

    }



    /**
     * pinNum is matched against 0, 90, 180 and 270. Any other value leaves all four box corners at
     * (0,0), and then no point passes, because pointF needs low < value < high. A and B are kept
     * by reference, so later changes to the caller's vectors change what getPointA and getPointB
     * return, but the boxes stay as computed here.
     */
    public GateHitBox (Vector2 theA, Vector2 theB, boolean theOrient, int pinNum){

        pointA = theA;
        pointB = theB;

        pointC = new Vector2();
        pointD = new Vector2();

        outerTopLeft = new Vector2();
        outerBottomRight = new Vector2();

        innerTopLeft = new Vector2();
        innerBottomRight = new Vector2();

        // In this branch some corners take x from B and y from A. Example, case 0 with A=(100,200)
        // and B=(10,150): the outer box runs from (10,266) to (166,84), and the inner box from
        // (10,232) to (132,118).
        if (theOrient){

            switch (pinNum){

                case 0:
                    outerTopLeft.set(pointB.x , pointA.y + 66f);
                    outerBottomRight.set(pointA.x + 66f , pointB.y - 66f);

                    innerTopLeft.set(pointB.x , pointA.y + 32f);
                    innerBottomRight.set(pointA.x + 32f , pointB.y - 32f);
                    break;
                case 90:
                    outerTopLeft.set(pointA.x - 66f, pointB.y);
                    outerBottomRight.set(pointB.x + 66f, pointA.y - 66f);

                    innerTopLeft.set(pointA.x - 32f , pointB.y);
                    innerBottomRight.set(pointB.x + 32f, pointA.y - 32f);
                    break;
                case 180:
                    outerTopLeft.set(pointA.x - 66f, pointA.y + 66f);
                    outerBottomRight.set(pointB.x + 66f, pointB.y - 66f);

                    innerTopLeft.set(pointA.x - 32f, pointA.y + 32f);
                    innerBottomRight.set(pointB.x + 32f, pointB.y - 32f);

                    break;
                case 270:
                    outerTopLeft.set(pointA.x - 66f, pointA.y + 66f);
                    outerBottomRight.set(pointB.x + 66f, pointB.y);

                    innerTopLeft.set(pointA.x - 32f ,pointA.y + 32f);
                    innerBottomRight.set(pointB.x + 32f, pointB.y);

                    break;
                default:

            }



        } else {

            // Example, case 0 with A=(0,100) and B=(40,60): the outer box runs from (0,166) to
            // (106,-6), and the inner box from (0,132) to (72,28).
            switch (pinNum){

                case 0:
                    outerTopLeft.set(pointA.x , pointA.y + 66f);
                    outerBottomRight.set(pointB.x + 66f , pointB.y - 66f);


                    innerTopLeft.set(pointA.x , pointA.y + 32f);
                    innerBottomRight.set(pointB.x + 32f , pointB.y - 32f);
                    break;
                case 90:
                    outerTopLeft.set(pointA.x - 66f, pointA.y);
                    outerBottomRight.set(pointB.x + 66f, pointB.y - 66f);

                    innerTopLeft.set(pointA.x - 32f, pointA.y);
                    innerBottomRight.set(pointB.x + 32f, pointB.y - 32f);
                    break;
                case 180:

                    outerTopLeft.set(pointB.x - 66f, pointA.y + 66f);
                    outerBottomRight.set(pointA.x + 66f, pointB.y - 66f);

                    innerTopLeft.set(pointB.x - 32f, pointA.y + 32f);
                    innerBottomRight.set(pointA.x + 32f, pointB.y - 32f);

                    break;
                case 270:
                    outerTopLeft.set(pointA.x - 66f, pointB.y + 66f);
                    outerBottomRight.set(pointB.x + 66f, pointA.y);

                    innerTopLeft.set(pointA.x - 32f, pointB.y + 32f);
                    innerBottomRight.set(pointB.x + 32f,pointA.y);

                    break;
                default:
            }



        }



    }




    /**
     * pointC and pointD are not created here and stay null. When normalOrOpposite is true, padding
     * goes on the right. When it is false, padding goes on the left instead, so A=(0,100) and
     * B=(40,60) give an outer box from (-66,166) to (40,-6).
     */
    public GateHitBox(Vector2 theA, Vector2 theB, boolean normalOrOpposite){

        pointA = theA;
        pointB = theB;

        outerTopLeft = new Vector2();
        outerBottomRight = new Vector2();

        innerTopLeft = new Vector2();
        innerBottomRight = new Vector2();

        if (normalOrOpposite){
            outerTopLeft.set(pointA.x, pointA.y + 66f);
            outerBottomRight.set(pointB.x + 66f, pointB.y - 66f);

            innerTopLeft.set(pointA.x, pointA.y + 32f);
            innerBottomRight.set(pointB.x + 32f, pointB.y - 32f);

        } else {
            outerTopLeft.set(pointA.x - 66f, pointA.y + 66f);
            outerBottomRight.set(pointB.x, pointB.y - 66f);

            innerTopLeft.set(pointA.x - 32f, pointA.y + 32f);
            innerBottomRight.set(pointB.x, pointB.y - 32f);

        }

    }


    // true when theTestPoint lies strictly between theLowX and theHighX
    public boolean pointF (float theTestPoint, float theLowX, float theHighX){


        boolean theInside = false;
        // When the bounds are reversed or equal, no value passes, so every box only works if its
        // corners are in the right order.
        if (theTestPoint > theLowX && theTestPoint < theHighX){
            theInside = true;
        }

        return theInside;
    }



    public Vector2 getPointD() {
        return pointD;
    }

    public Vector2 getPointA() {
        return pointA;
    }

    public Vector2 getPointB() {
        return pointB;
    }

    public Vector2 getPointC() {
        return pointC;
    }

    /**
     * Writes into the existing vector. After the three-argument constructor that vector is null,
     * so this setter and setPointC need one of the other constructors.
     */
    public void setPointD(float x, float y) {
        this.pointD.set(x,y);
    }

    public void setPointC(float x, float y) {
        this.pointC.set(x,y);
    }
}
