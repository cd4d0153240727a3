/*
 * Runs an on-screen joystick: an ImageView ball moved inside a RelativeLayout area, whose position
 * is turned into a value between 0 and the given range on each axis. The constructor sizes the
 * area, centres the ball at StartPoint and works out the pixel-to-range scales. A touch is claimed
 * through ifTouchBall or setTouch; while touched, one of the four set* movement methods turns
 * screen coordinates into ball margins, clamps them, moves the ball and updates Record. setUnTouch
 * releases it, and getRecordPoint returns Record shifted so the start of travel's midpoint reads
 * as zero.
 */
package telterel.com.v7idea;

import android.graphics.PointF;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MyRemoteControler {

    /**
     * part of Records
     */
    private boolean isTouched = false;
    /**
     * Ball's left margin inside the area in pixels, with newY as the top margin; read by
     * ifTouchBall, realX, realY and checkPointState.
     */
    private float newX = 0;
    private float newY = 0;
    /**
     * Full span of recorded values on each axis, from 0 at the left or top end of travel to this
     * value at the right or bottom end.
     */
    private float thisRange = 1000;
    /**
     * Recorded units per pixel of ball travel on X, with rangeScaleY doing the same on Y; set once
     * in the constructor.
     */
    private float rangeScaleX = 1;
    private float rangeScaleY = 1;
    /**
     * part of Records
     */
    private int pointerId = -1;

    //--------------Default Value--------------
    float powerRate = 100;
    float trimRate = 100;

    /**
     * part of Layout part
     */
    private float AreaLeftMargin;
    private float AreaTopMargin;
    private float AreaWidth;
    private float AreaHeight;
    private float AreaWidthHalf;
    private float AreaHeightHalf;
    /**
     * Largest allowed margins for the ball; recomputed by every movement method, and also used by
     * checkPointState.
     */
    private float LowerlimitX;
    private float LowerlimitY;
    private float XUpperLimit;
    private float YUpperLimit;
    private int ControlPointHeight;
    private int ControlPointWidth;
    private int ControlPointHeightRadius;
    private int ControlPointWidthRadius;
    /**
     * part of Objects
     */
    public RelativeLayout Area;
    private ImageView ControlBall;
    /**
     * part of Points
     */
    private PointF StartPoint;
    /**
     * Ball position in range units; getRecordPoint builds its result from it.
     */
    private PointF Record;
    /**
     * LayoutParams for internal use
     */
    private static RelativeLayout.LayoutParams ballLayoutParams;
    private RelativeLayout.LayoutParams ControlBollUse;
    private RelativeLayout.LayoutParams LayoutUse;

//------------------------------------------------------------------------------------------------//

    /**
     * This is the Constructor for class MyRemoteControler
     *
     * @param rl            RelativeLayout instance
     * @param LayoutHeight  Height of the control area
     * @param LayoutWidth   Width of the control area
     * @param LayoutLeft    The Layout Position on X-axis
     * @param LayoutTop     The Layout Position on Y-axis
     * @param ControlHeight Height of control boll
     * @param ControlWidth  Width of control boll
     * @param range         Range of the recorded values
     */
    public MyRemoteControler(RelativeLayout rl, int LayoutHeight, int LayoutWidth, int LayoutLeft, int LayoutTop, int ControlHeight, int ControlWidth, float range) {
        //Calculating
        AreaLeftMargin = LayoutLeft;
        AreaTopMargin = LayoutTop;
        AreaWidth = LayoutWidth;
        AreaHeight = LayoutHeight;

        // Half of the travel, not half of the area, so that a margin of this value centres the
        // ball; e.g. a width of 300 with a 60-wide ball gives 120.
        AreaWidthHalf = (AreaWidth - ControlWidth) / 2;
        AreaHeightHalf = (AreaHeight - ControlHeight) / 2;
        thisRange = range;
        ControlPointHeight = ControlHeight;
        ControlPointWidth = ControlWidth;
        // Integer division, so an odd size loses a pixel: a height of 61 gives a radius of 30.
        ControlPointHeightRadius = ControlHeight / 2;
        ControlPointWidthRadius = ControlWidth / 2;

        Area = rl;
        ControlBall = (ImageView) Area.findViewById(R.id.ControlPoint);

        StartPoint = new PointF(AreaWidthHalf, AreaHeightHalf);

        // Maps the pixel travel onto the range: a width of 300, a ball width of 60 and a range of
        // 1000 give 1000 / 240, about 4.17, so the centre margin of 120 records 500. The area must
        // be larger than the ball on each axis for this to be a finite positive scale.
        rangeScaleX = thisRange / (LayoutWidth - ControlPointWidth);
        rangeScaleY = thisRange / (LayoutHeight - ControlPointHeight);
        Record = new PointF(StartPoint.x * rangeScaleX, StartPoint.y * rangeScaleY);

        ControlBollUse = new RelativeLayout.LayoutParams(ControlWidth, ControlHeight);
        LayoutUse = new RelativeLayout.LayoutParams(LayoutWidth, LayoutHeight);
        LayoutUse.leftMargin = LayoutLeft;
        LayoutUse.topMargin = LayoutTop;

        //Create New Layout Parameter
        ControlBollUse.leftMargin = (int) StartPoint.x;
        ControlBollUse.topMargin = (int) StartPoint.y;
        newX = (int) StartPoint.x;
        newY = (int) StartPoint.y;
        //Apply the Settings
        Area.setLayoutParams(LayoutUse);
        ControlBall.setLayoutParams(ControlBollUse);
    }

    /**
     * Puts the ball, Record and newX/newY back to StartPoint on both axes; resetX and resetY below
     * do the same for one axis only.
     */
    public void reset() {
        RelativeLayout.LayoutParams resetBoll = (RelativeLayout.LayoutParams) ControlBall.getLayoutParams();
        resetBoll.leftMargin = (int) StartPoint.x;
        resetBoll.topMargin = (int) StartPoint.y;
        Record.x = StartPoint.x * rangeScaleX;
        Record.y = StartPoint.y * rangeScaleY;
        newX = (int) StartPoint.x;
        newY = (int) StartPoint.y;
        ControlBall.setLayoutParams(resetBoll);
    }

    public void resetX() {
        RelativeLayout.LayoutParams resetBoll = (RelativeLayout.LayoutParams) ControlBall.getLayoutParams();
        resetBoll.leftMargin = (int) StartPoint.x;
        Record.x = StartPoint.x * rangeScaleX;
        newX = (int) StartPoint.x;
        ControlBall.setLayoutParams(resetBoll);
    }

    public void resetY() {
        RelativeLayout.LayoutParams resetBoll = (RelativeLayout.LayoutParams) ControlBall.getLayoutParams();
        resetBoll.topMargin = (int) StartPoint.y;
        Record.y = StartPoint.y * rangeScaleY;
        newY = (int) StartPoint.y;
        ControlBall.setLayoutParams(resetBoll);
    }

    /**
     * Returns true only when the state goes from untouched to touched, so repeated calls report a
     * change once.
     */
    public boolean setTouch() {
        boolean ifChange = false;
        if (!isTouched) {
            ifChange = true;
        }
        isTouched = true;
        return ifChange;
    }

    /**
     * Also clears pointerId, so a later ifTouchBall or setPointId must claim the ball again.
     */
    public void setUnTouch() {
        isTouched = false;
        resetPointId();
    }

    /**
     * Moves the ball freely on both axes; setAirPlaneDirection does exactly the same work.
     */
    public void setAirPlaneAccelerator(int apaX, int apaY) {
        if (isTouched) {
            // Screen coordinates become the margin that centres the ball under the finger, by
            // subtracting the area offset and the ball radius.
            newX = (apaX - AreaLeftMargin - ControlPointWidthRadius);
            newY = (apaY - AreaTopMargin - ControlPointHeightRadius);
            LowerlimitX = AreaWidth - ControlPointWidth;
            LowerlimitY = AreaHeight - ControlPointHeight;
            // Points far outside the area are ignored, while points just past an edge still count
            // and are clamped. Example with area left 50, width 300 and a 60-wide ball: x 400
            // gives 320 and is rejected; x 370 gives 290 and clamps to 240; x 60 gives -20 and
            // clamps to 0.
            if (newX < AreaWidth && newY < AreaHeight &&
                    newX > -ControlPointWidth && newY > -ControlPointHeight
                    ) {
                if (newX < 0) {
                    newX = 0;
                }
                if (newY < 0) {
                    newY = 0;
                }

                if (newX > LowerlimitX) {
                    newX = LowerlimitX;
                }
                if (newY > LowerlimitY) {
                    newY = LowerlimitY;
                }

                // Record is taken from the clamped margins, so it stays within 0 to thisRange.
                Record.x = newX * rangeScaleX;
                Record.y = newY * rangeScaleY;

                //Apply the Settings
                ballLayoutParams = (RelativeLayout.LayoutParams) ControlBall.getLayoutParams();
                ballLayoutParams.topMargin = (int) newY;
                ballLayoutParams.leftMargin = (int) newX;

                ControlBall.setLayoutParams(ballLayoutParams);
            }
        }
    }

    /**
     * Same steps and limits as setAirPlaneAccelerator.
     */
    public void setAirPlaneDirection(int x, int y) {
        if (isTouched) {
            newX = (x - AreaLeftMargin - ControlPointWidthRadius);
            newY = (y - AreaTopMargin - ControlPointHeightRadius);
            LowerlimitX = AreaWidth - ControlPointWidth;
            LowerlimitY = AreaHeight - ControlPointHeight;
            if (newX < AreaWidth && newY < AreaHeight &&
                    newX > -ControlPointWidth && newY > -ControlPointHeight
                    ) {
                if (newX < 0) {
                    newX = 0;
                }
                if (newY < 0) {
                    newY = 0;
                }

                if (newX > LowerlimitX) {
                    newX = LowerlimitX;
                }
                if (newY > LowerlimitY) {
                    newY = LowerlimitY;
                }

                Record.x = newX * rangeScaleX;
                Record.y = newY * rangeScaleY;

                //Apply the Settings
                ballLayoutParams = (RelativeLayout.LayoutParams) ControlBall.getLayoutParams();
                ballLayoutParams.topMargin = (int) newY;
                ballLayoutParams.leftMargin = (int) newX;

                ControlBall.setLayoutParams(ballLayoutParams);
            }
        }
    }

    /**
     * Vertical-only stick: the ball's X is pinned to the centre and only Y follows the finger.
     */
    public void setCarAccelerator(int x, int y) {
        if (isTouched) {
            newX = (x - AreaLeftMargin - ControlPointWidthRadius);
            newY = (y - AreaTopMargin - ControlPointHeightRadius);
            // Centred margin on X: a width of 300 and a radius of 30 give 120, which equals
            // AreaWidthHalf for an even ball width.
            LowerlimitX = AreaWidth / 2 - ControlPointWidthRadius;
            LowerlimitY = AreaHeight - ControlPointHeight;
            if (newX < AreaWidth && newY < AreaHeight &&
                    newX > -ControlPointWidth && newY > -ControlPointHeight
                    ) {
                // X is pinned, so horizontal finger movement has no effect as long as the point
                // passes the gate.
                newX = LowerlimitX;

                if (newY < 0) {
                    newY = 0;
                }
                if (newY > LowerlimitY) {
                    newY = LowerlimitY;
                }

                //Apply the Settings
                ballLayoutParams = (RelativeLayout.LayoutParams) ControlBall.getLayoutParams();
                ballLayoutParams.topMargin = (int) newY;
                ballLayoutParams.leftMargin = (int) newX;
                ControlBall.setLayoutParams(ballLayoutParams);

                // Only Record is scaled by powerRate, so the ball shows the raw position, which
                // realX/realY and ifTouchBall keep, while Record gets the scaled one. Example:
                // StartPoint.y 120, newY 240, powerRate 50 gives 120 + 120 * 50 / 100 = 180.
                float recordX = newX;
                float recordY = newY;
                if (Math.abs(newY - StartPoint.y) != 0 && powerRate != 100) {
                    recordY = (StartPoint.y + ((newY - StartPoint.y) * powerRate / 100));
                }
                if (Math.abs(newX - StartPoint.x) != 0 && powerRate != 100) {
                    recordX = (StartPoint.x + ((newX - StartPoint.x) * powerRate / 100));
                }

                Record.x = recordX * rangeScaleX;
                Record.y = recordY * rangeScaleY;
            }
        }
    }

    /**
     * Horizontal-only stick: Y is pinned to the vertical centre and only X follows the finger.
     */
    public void setCarDirection(int x, int y) {
        if (isTouched) {
            newX = (x - AreaLeftMargin - ControlPointWidthRadius);
            newY = (y - AreaTopMargin - ControlPointHeightRadius);
            LowerlimitX = AreaWidth - ControlPointWidth;
            // Centred margin on Y; pinning newY to it below means the later Y clamps only matter
            // for a negative value.
            LowerlimitY = AreaHeight / 2 - ControlPointHeightRadius;
            if (newX < AreaWidth && newY < AreaHeight &&
                    newX > -ControlPointWidth && newY > -ControlPointHeight
                    ) {
                newY = LowerlimitY;

                if (newX < 0) {
                    newX = 0;
                }
                if (newX > LowerlimitX) {
                    newX = LowerlimitX;
                }
                if (newY < 0) {
                    newY = 0;
                }
                if (newY > LowerlimitY) {
                    newY = LowerlimitY;
                }

                //Apply the Settings
                ballLayoutParams = (RelativeLayout.LayoutParams) ControlBall.getLayoutParams();
                ballLayoutParams.topMargin = (int) newY;
                ballLayoutParams.leftMargin = (int) newX;

                ControlBall.setLayoutParams(ballLayoutParams);

                // Same scaling as setCarAccelerator, using trimRate: the offset from StartPoint is
                // multiplied by trimRate / 100 for Record only. Example: StartPoint.x 120,
                // newX 0, trimRate 80 gives 120 - 96 = 24.
                float recordX = newX;
                float recordY = newY;
                if (Math.abs(newY - StartPoint.y) != 0 && trimRate != 100) {
                    recordY = (StartPoint.y + ((newY - StartPoint.y) * trimRate * 0.01f));
                }
                if (Math.abs(newX - StartPoint.x) != 0 && trimRate != 100) {
                    recordX = (StartPoint.x + ((newX - StartPoint.x) * trimRate * 0.01f));
                }
                Record.x = recordX * rangeScaleX;
                Record.y = recordY * rangeScaleY;

            }
        }
    }


    public RelativeLayout getArea() {
        return Area;
    }

    public ImageView getDragonBoll() {
        return ControlBall;
    }

    public int getControlPointWidthRadius() {
        return ControlPointWidthRadius;
    }

    public int getControlPointHeightRadius() {
        return ControlPointHeightRadius;
    }

    public int getControlPointHeight() {
        return ControlPointHeight;
    }

    /**
     * Changes only this field; the radius, scale and limits computed in the constructor keep the
     * old height.
     */
    public void setControlPointHeight(int controlPointHeight) {
        ControlPointHeight = controlPointHeight;
    }

    public float getYUpperLimit() {
        return YUpperLimit;
    }

    public void setYUpperLimit(float yUpperLimit) {
        YUpperLimit = yUpperLimit;
    }

    public float getXUpperLimit() {
        return XUpperLimit;
    }

    public void setXUpperLimit(float xUpperLimit) {
        XUpperLimit = xUpperLimit;
    }

    public void setControlBallImage(int drawableId) {
        if (ControlBall != null) {
            ControlBall.setImageResource(drawableId);
        }

    }

    /**
     * Hit test for claiming the ball with a pointer: the touch is converted into the same margin
     * coordinates as newX/newY and compared against the ball's current position.
     */
    public boolean ifTouchBall(float thisX, float thisY, int thisPointerId) {
        boolean touchState = true;
        // The touch coordinate is truncated to an int before the offsets are taken away.
        float touchX = (int) thisX - AreaLeftMargin - ControlPointWidthRadius;
        float touchY = (int) thisY - AreaTopMargin - ControlPointHeightRadius;

        float thisXDistance;
        float thisYDistance;
        if (touchX - newX > 0) {
            thisXDistance = touchX - newX;
        } else {
            thisXDistance = (touchX - newX) * -1;
        }
        if (touchY - newY > 0) {
            thisYDistance = touchY - newY;
        } else {
            thisYDistance = (touchY - newY) * -1;
        }

        // Rectangle test on each axis, not a circle: with the ball at margin 120 and radius 30, a
        // converted touch at 145 is 25 away and hits, while 155 is 35 away and misses.
        if (thisXDistance > ControlPointWidthRadius || thisYDistance > ControlPointHeightRadius) {
            touchState = false;
        }
        // On a hit the pointer becomes the owner and the ball is marked touched; a miss leaves all
        // state unchanged.
        if (touchState) {
            Log.d("ControlBall", "Touch:NewX:" + newX + ";NewY:" + newY);
            pointerId = thisPointerId;
            isTouched = true;
        }
        return touchState;
    }

    public float realX() {
        return newX;
    }

    public float realY() {
        return newY;
    }

    /**
     * Stores the given PointF as it is and does not move the ball; call reset to apply it.
     */
    public void setStartPoint(PointF thisPoint) {
        StartPoint = thisPoint;
    }

    public PointF getStartPoint() {
        return StartPoint;
    }


    public void setPowerRate(float value) {
        powerRate = value;
    }

    public float getPowerRate() {
        return powerRate;
    }

    public void setTrimRate(float value) {
        trimRate = value;
    }

    public float getTrimRate() {
        return trimRate;
    }

    /**
     * Returns a new point and leaves Record as it is; with a range of 1000 the values run from
     * -500 at the left or top to +500 at the right or bottom, and the centre reads 0.
     */
    public PointF getRecordPoint() {
        float thisX = Record.x;
        float thisY = Record.y;
        // Shift so that the middle of the range maps to zero
        thisX -= thisRange * 0.5f;
        thisY -= thisRange * 0.5f;
        PointF thisNewPoint = new PointF(thisX, thisY);
        return thisNewPoint;
    }

    public void setAreaBackground(int resourceId) {
        Area.setBackgroundResource(resourceId);
    }

    /**
     * Moves the start to the bottom of vertical travel, since twice AreaHeightHalf is AreaHeight
     * minus the ball height, so after the reset Y reads +thisRange / 2 from getRecordPoint.
     */
    public void setAirThrottleDefaultPoint() {
        StartPoint = new PointF(AreaWidthHalf, AreaHeightHalf * 2);
        reset();
    }

    /**
     * -1 marks that no pointer holds the ball.
     */
    public void resetPointId() {
        pointerId = -1;
    }

    public void setPointId(int thisId) {
        pointerId = thisId;
    }

    public int getPointId() {
        return pointerId;
    }

    public boolean touchState() {
        return isTouched;
    }

    /**
     * Clamps newX/newY into 0 to the limits left by the last movement call; it changes neither the
     * ball's layout nor Record.
     */
    public void checkPointState() {
        if (newX < 0) {
            newX = 0;
        }
        if (newY < 0) {
            newY = 0;
        }

        if (newX > LowerlimitX) {
            newX = LowerlimitX;
        }
        if (newY > LowerlimitY) {
            newY = LowerlimitY;
        }
    }
}
