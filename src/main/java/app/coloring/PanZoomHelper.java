/*
 * Turns touch events into a pan-and-zoom transform for a scrollable view: onTouchEvent drags,
 * pinches and flings a float position that settleX and settleY map through a power curve into the
 * integer position reported to the TransformListener, so going past the content bounds meets
 * growing resistance up to a fixed elastic range. configure sets the view and content sizes that
 * updateBounds and computeSpringTargets turn into bounds and overshoot caps, and setListener must
 * run before any touch because every path calls the listener. When a gesture ends, either a
 * FlingAnimator carries the motion on or clampScale animates scale and position back into range
 * through animateTo. The running animation is kept in animator, and any new touch cancels it.
 */
package app.coloring;

import static java.lang.Math.abs;
import static java.lang.Math.pow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class PanZoomHelper {
    private TransformListener listener;

    /**
     * posX and posY are the unresisted float position that touches and flings move; scale stays 0
     * until configure or initTransform sets it.
     */
    private float posX, posY, scale;
    private float initialScale;

    private float minScale;
    private float maxScale;
    private boolean scaleSpring = true;
    /**
     * The elastic limits bound scale while pinching; minScale and maxScale are where clampScale
     * settles it once the gesture ends.
     */
    private float minScaleElastic;
    private float maxScaleElastic;

    private boolean pinchEnabled = true;

    /**
     * Allowed position range, recomputed from the sizes and the current scale by updateBounds.
     */
    private int minX, maxX;
    /**
     * Float-space overshoot caps for each edge: the Spring values serve settle calls with
     * allowSpring true (flings), the Decel values those with false (drags and pinches);
     * computeSpringTargets fills all of them.
     */
    private float minXSpring, maxXSpring, maxXDecel, minXDecel;
    private int minY, maxY;
    private float minYSpring, maxYSpring, maxYDecel, minYDecel;
    /**
     * Displayed position handed to the listener: equal to posX and posY inside the bounds, and a
     * compressed overshoot outside them.
     */
    private int intX, intY;

    /**
     * Fling thresholds in pixels per second, scaled for the screen density by ViewConfiguration.
     */
    private int minFlingVelocity, maxFlingVelocity;

    private int viewWidth, viewHeight;
    private int contentWidth, contentHeight;
    private int marginX, marginY;

    private boolean yFlingDisabled, xFlingDisabled;
    /**
     * When false, a position past an edge sticks at that edge instead of stretching beyond it.
     */
    private boolean springEnabled = true;

    public PanZoomHelper(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * How far the displayed position may overshoot an edge, in pixels; zero on both axes turns
     * springs off in configure.
     */
    private int rangeX;
    private int rangeY;

    /**
     * Relies on the caps cached by computeSpringTargets, so that must have run since the bounds
     * last changed.
     */
    private boolean settleX(boolean allowSpring) {
        return settleXAt(allowSpring, false);
    }

    /**
     * Maps posX to intX and returns false once the position is pinned: at the edge when springs
     * are off, or at the overshoot cap, where posX is pulled back so further motion past it has no
     * stored effect. With allowSpring false an overshoot d is shown as d^0.8 and the cap is
     * rangeX^1.25 in float space; rangeX 16 caps posX at maxX + 32, shown as maxX + 16, and since
     * 32^0.8 = 16 both agree. changedRange first recomputes the target and cap for the crossed
     * edge, for callers whose bounds just moved.
     */
    private boolean settleXAt(boolean allowSpring, boolean changedRange) {
        if (posX > maxX) {
            if (!springEnabled) {
                intX = maxX;
                return false;
            }

            if (allowSpring) {
                if (changedRange) {
                    maxTargetX = maxX + rangeX;
                    maxXSpring = maxX + (1.25f * (float) pow(maxTargetX - maxX, 1.5384615659713745f));
                }

                if (posX > maxXSpring) {
                    intX = maxTargetX;
                    posX = maxXSpring;
                    return false;
                }

                intX = (int) (maxX + (0.8f * (float) pow(posX - maxX, 0.6499999761581421f)));
            } else {
                if (changedRange) {
                    maxTargetX = maxX + rangeX;
                    maxXDecel = maxX + (float) pow(maxTargetX - maxX, 1.25);
                }

                if (posX > maxXDecel) {
                    intX = maxTargetX;
                    posX = maxXDecel;
                    return false;
                }

                intX = (int) (maxX + (float) pow(posX - maxX, 0.800000011920929f));
            }
        } else if (posX < minX) {
            if (!springEnabled) {
                intX = minX;
                return false;
            }

            if (allowSpring) {
                if (changedRange) {
                    minTargetX = minX - rangeX;
                    minXSpring = minX - (1.25f * (float) pow(minX - minTargetX, 1.5384615659713745f));
                }

                if (posX < minXSpring) {
                    intX = minTargetX;
                    posX = minXSpring;
                    return false;
                }

                intX = (int) (minX - (0.8f * (float) pow(minX - posX, 0.6499999761581421f)));
            } else {
                if (changedRange) {
                    minTargetX = minX - rangeX;
                    minXDecel = minX - (float) pow(minX - minTargetX, 1.25);
                }

                if (posX < minXDecel) {
                    intX = minTargetX;
                    posX = minXDecel;
                    return false;
                }

                intX = (int) (minX - (float) pow(minX - posX, 0.800000011920929f));
            }
        } else intX = (int) posX;

        return true;
    }

    private boolean settleY(boolean allowSpring) {
        return settleYAt(allowSpring, false);
    }

    /**
     * Same mapping as settleXAt for the vertical axis, using rangeY and the Y bounds and caps.
     */
    private boolean settleYAt(boolean allowSpring, boolean changedRange) {
        if (posY > maxY) {
            if (!springEnabled) {
                intY = maxY;
                return false;
            }

            if (allowSpring) {
                if (changedRange) {
                    maxTargetY = maxY + rangeY;
                    maxYSpring = maxY + (1.25f * (float) pow(maxTargetY - maxY, 1.5384615659713745f));
                }

                if (posY > maxYSpring) {
                    intY = maxTargetY;
                    posY = maxYSpring;
                    return false;
                }

                intY = (int) (maxY + (0.8f * (float) pow(posY - maxY, 0.6499999761581421f)));
            } else {
                if (changedRange) {
                    maxTargetY = maxY + rangeY;
                    maxYDecel = maxY + (float) pow(maxTargetY - maxY, 1.25);
                }

                if (posY > maxYDecel) {
                    intY = maxTargetY;
                    posY = maxYDecel;
                    return false;
                }

                intY = (int) (maxY + (float) pow(posY - maxY, 0.800000011920929f));
            }
        } else if (posY < minY) {
            if (!springEnabled) {
                intY = minY;
                return false;
            }

            if (allowSpring) {
                if (changedRange) {
                    minTargetY = minY - rangeY;
                    minYSpring = minY - (1.25f * (float) pow(minY - minTargetY, 1.5384615659713745f));
                }

                if (posY < minYSpring) {
                    intY = minTargetY;
                    posY = minYSpring;
                    return false;
                }

                intY = (int) (minY - (0.8f * (float) pow(minY - posY, 0.6499999761581421f)));
            } else {
                if (changedRange) {
                    minTargetY = minY - rangeY;
                    minYDecel = minY - (float) pow(minY - minTargetY, 1.25);
                }

                if (posY < minYDecel) {
                    intY = minTargetY;
                    posY = minYDecel;
                    return false;
                }

                intY = (int) (minY - (float) pow(minY - posY, 0.800000011920929f));
            }
        } else intY = (int) posY;

        return true;
    }

    /**
     * Rebuilds posX from the displayed intX, so an animation that set intX directly can hand over
     * to curve-based motion without a jump. With allowSpring false the 1.25 power undoes settleX's
     * 0.8 power: intX = maxX + 16 gives posX = maxX + 32. The spring branch lifts the overshoot
     * with its own curve, for flings that continue past an edge.
     */
    private void toFloatX(boolean allowSpring) {
        if (intX > maxX) {
            if (allowSpring)
                posX = maxX + (1.25f * (float) pow(intX - maxX, 1.5384615659713745f));
            else posX = maxX + (float) pow(intX - maxX, 1.25);
        } else if (intX < minX) {
            if (allowSpring)
                posX = minX - (1.25f * (float) pow(minX - intX, 1.5384615659713745f));
            else posX = minX - (float) pow(minX - intX, 1.25);
        } else posX = intX;
    }

    private void toFloatY(boolean allowSpring) {
        if (intY > maxY) {
            if (allowSpring) posY = maxY + (1.25f * (float) pow(intY - maxY, 1.5384615659713745f));
            else posY = maxY + (float) pow(intY - maxY, 1.25);
        } else if (intY < minY) {
            if (allowSpring)
                posY = minY - (1.25f * (float) pow(minY - intY, 1.5384615659713745f));
            else posY = minY - (float) pow(minY - intY, 1.25);
        } else posY = intY;
    }

    /**
     * The lower bound shrinks as scale grows through marginX * scale; the upper bound is the
     * content width. When the lower bound ends above the upper one, both collapse to their
     * midpoint: contentWidth 100, viewWidth 400 and no margin give minX 300, so minX = maxX = 200
     * and the axis cannot move.
     */
    private void updateBounds() {
        minX = (int) (viewWidth - contentWidth - marginX * scale);
        minY = (int) (viewHeight - contentHeight - marginY * scale);
        maxX = contentWidth;
        maxY = contentHeight;

        if (minX > contentWidth)
            maxX = minX = (contentWidth + minX) / 2;
        if (minY > contentHeight)
            maxY = minY = (contentHeight + minY) / 2;
    }

    /**
     * Anchors of the current drag or pinch: each position is the finger's offset from the focus
     * added to the start position, not a sum of per-event deltas.
     */
    private float focusX, focusY;
    private float startPosX, startPosY;
    private float startScale;
    /**
     * Finger distance when the pinch baseline was taken, paired with startScale.
     */
    private double pinchSpan;
    /**
     * True while a single-finger anchor is valid; a pinch clears it so the next one-finger move
     * re-anchors instead of jumping.
     */
    private boolean touchDown;

    /**
     * Sets the float and displayed position together and recomputes bounds for the new scale; the
     * overshoot caps are not refreshed here.
     */
    public void initTransform(int x, int y, float scl) {
        posX = intX = x;
        posY = intY = y;
        scale = scl;
        updateBounds();
    }

    /**
     * maxX and maxY become the content extents and upper bounds. A scale already set is kept,
     * otherwise it starts at 1. Equal min and max turn off pinching and elastic scaling, and zero
     * elastic ranges on both axes turn off springs. Bounds are computed before
     * computeSpringTargets because the caps are offsets from them.
     */
    public void configure(int width, int height, int marginX, int marginY, int maxX, int maxY, int elasX, int elasY, float min, float max, float mine, float maxe) {
        viewWidth = width;
        viewHeight = height;
        contentWidth = maxX;
        contentHeight = maxY;
        this.marginX = marginX;
        this.marginY = marginY;

        initialScale = 1;
        if (scale == 0) scale = initialScale;

        maxScale = max;
        minScale = min;

        minScaleElastic = mine;
        maxScaleElastic = maxe;

        updateBounds();
        rangeX = elasX;
        rangeY = elasY;

        pinchEnabled = min != max;
        scaleSpring = min != max;
        springEnabled = elasX != 0 || elasY != 0;

        computeSpringTargets();
    }

    public void setListener(TransformListener listener) {
        this.listener = listener;
    }

    private ValueAnimator animator;

    /**
     * Runs a 200 ms eased animation from the displayed position and scale to the targets, writing
     * intX and intY directly. The animated value falls from 1 to 0 and each frame is target - diff
     * * mul: going from 0 to 100, mul 0.25 gives 75. Bounds are recomputed each frame only when
     * scale changes.
     */
    public void animateTo(float targetX, float targetY, float targetScl) {
        final float startX = intX;
        final float startY = intY;
        final float startScale = scale;

        final float diffX = targetX - startX;
        final float diffY = targetY - startY;
        final float diffScl = targetScl - startScale;

        final boolean scaleUnchanged = diffScl == 0;

        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(valueAnimator -> {
            float mul = (Float) valueAnimator.getAnimatedValue();
            if (!scaleUnchanged) {
                scale = targetScl - diffScl * mul;
                updateBounds();
            }

            intX = (int) (targetX - diffX * mul);
            intY = (int) (targetY - diffY * mul);
            listener.onTransformChanged(intX, intY, scale);
        });

        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android's ValueAnimator also calls onAnimationEnd after a cancel, so this runs
                // when a touch interrupts as well: caps are refreshed for the final bounds and the
                // float position is rebuilt from the displayed one with the drag curve, so the
                // next drag starts where the view is.
                computeSpringTargets();
                toFloatX(false);
                toFloatY(false);
                listener.onSettled();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    private VelocityTracker velocityTracker;

    /**
     * Moves the float position by the finger's offset from the anchor and lets the drag curve
     * resist any overshoot; pinning is handled inside the settle calls, so their results are not
     * needed here.
     */
    private void dragTo(MotionEvent event) {
        posX = startPosX + event.getX() - focusX;
        posY = startPosY + event.getY() - focusY;

        settleX(false);
        settleY(false);
        listener.onTransformChanged(intX, intY, scale);
    }

    private int maxTargetX, maxTargetY;
    private int minTargetX, minTargetY;

    /**
     * Clamps scale into [minScale, maxScale] while keeping the view's centre fixed: each displayed
     * coordinate is scaled about the centre by clamped / scale. With viewWidth 400, intX 100 and
     * scale 4 clamped to 2, newPosX = 200 - 0.5 * 100 = 150.
     */
    private void clampScale() {
        float clampedScale = Math.max(Math.min(maxScale, scale), minScale);

        float newPosX = (viewWidth / 2f - clampedScale / scale * (viewWidth / 2f - intX));
        float newPosY = (viewHeight / 2f - clampedScale / scale * (viewHeight / 2f - intY));

        applyClampedTransform((int) newPosX, (int) newPosY, clampedScale);
    }

    /**
     * For every edge, derives the displayed target one range past the bound and the float-space
     * caps for both curves; needed again whenever bounds or scale change, before any settle call
     * made without changedRange.
     */
    private void computeSpringTargets() {
        maxTargetX = maxX + rangeX;
        maxXSpring = maxX + (1.25f * (float) pow(maxTargetX - maxX, 1.5384615659713745f));
        maxXDecel = maxX + (float) pow(maxTargetX - maxX, 1.25);

        minTargetX = minX - rangeX;
        minXSpring = minX - (1.25f * (float) pow(minX - minTargetX, 1.5384615659713745f));
        minXDecel = minX - (float) pow(minX - minTargetX, 1.25);

        maxTargetY = maxY + rangeY;
        maxYSpring = maxY + (1.25f * (float) pow(maxTargetY - maxY, 1.5384615659713745f));
        maxYDecel = maxY + (float) pow(maxTargetY - maxY, 1.25);

        minTargetY = minY - rangeY;
        minYSpring = minY - (1.25f * (float) pow(minY - minTargetY, 1.5384615659713745f));
        minYDecel = minY - (float) pow(minY - minTargetY, 1.25);
    }

    /**
     * Repeats the updateBounds rules for the clamped scale without touching the fields, clamps the
     * position into that range and animates only when position or scale differ, so a gesture that
     * ends in range starts no animation and so no onSettled.
     */
    private void applyClampedTransform(int newPosX, int newPosY, float clampedScale) {
        int actMinX = (int) (viewWidth - contentWidth - marginX * clampedScale);
        int actMinY = (int) (viewHeight - contentHeight - marginY * clampedScale);
        int actMaxX = contentWidth;
        int actMaxY = contentHeight;

        if (actMinX > actMaxX) {
            actMaxX = (actMinX + actMaxX) / 2;
            actMinX = actMaxX;
        }

        if (actMinY > actMaxY) {
            actMaxY = (actMinY + actMaxY) / 2;
            actMinY = actMaxY;
        }

        int clampedPosX = Math.min(actMaxX, Math.max(newPosX, actMinX));
        int clampedPosY = Math.min(actMaxY, Math.max(newPosY, actMinY));

        if (clampedPosX != intX || clampedPosY != intY || clampedScale != scale)
            animateTo(clampedPosX, clampedPosY, clampedScale);
    }

    /**
     * A touch first cancels any running animateTo or fling, since both are kept in animator.
     * getAction is unmasked, so only plain down, move, up and cancel reach a case; secondary
     * pointer down and up events just feed the velocity tracker.
     */
    public void onTouchEvent(MotionEvent event) {
        if (animator != null && animator.isRunning())
            animator.cancel();

        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();

        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDown = true;
                focusX = event.getX();
                focusY = event.getY();
                startPosX = posX;
                startPosY = posY;

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() > 1 && listener.canPinchZoom() && pinchEnabled) {
                    float dx = event.getX(0) - event.getX(1);
                    float dy = event.getY(0) - event.getY(1);
                    double span = Math.sqrt(dx * dx + dy * dy);
                    float cfx = (event.getX(0) + event.getX(1)) / 2;
                    float cfy = (event.getY(0) + event.getY(1)) / 2;

                    // The first two-finger move only records the baseline span, midpoint, scale
                    // and position, so the pinch starts from the current state.
                    if (touchDown) {
                        pinchSpan = span;
                        focusX = cfx;
                        focusY = cfy;
                        startScale = scale;
                        startPosX = posX;
                        startPosY = posY;

                        touchDown = false;
                        return;
                    }

                    float oldScale = scale;
                    // Scale follows the ratio of finger spans: a 200 px baseline at scale 1 and a
                    // current span of 300 px give 1.5.
                    scale = (float) (startScale * span / pinchSpan);
                    boolean overEdge = false;
                    float minScal = scaleSpring ? minScaleElastic : minScale;
                    float maxScal = scaleSpring ? maxScaleElastic : minScale;
                    if (scale < minScal) {
                        overEdge = true;
                        scale = minScal;
                    } else if (scale > maxScal) {
                        overEdge = true;
                        scale = maxScal;
                    }

                    // Bounds are rebuilt except when scale was already pinned at the same limit,
                    // where they cannot have changed.
                    if (!overEdge || oldScale != scale)
                        updateBounds();
                    // Keeps the content point under the starting focus under the moving midpoint:
                    // the midpoint shift is added, and the focus offset from the start position is
                    // scaled by the zoom ratio.
                    posX = startPosX + cfx - focusX - (scale / startScale - 1) * (focusX - startPosX);
                    posY = startPosY + cfy - focusY - (scale / startScale - 1) * (focusY - startPosY);

                    // Restart the pinch from the clamped state
                    if (overEdge) {
                        pinchSpan = span;
                        focusX = cfx;
                        focusY = cfy;
                        startScale = scale;
                        startPosX = posX;
                        startPosY = posY;
                    }

                    // changedRange is true because the scale change has moved the bounds, so the
                    // caps for a crossed edge are recomputed.
                    settleXAt(false, true);
                    settleYAt(false, true);
                    listener.onTransformChanged(intX, intY, scale);
                } else if (listener.canPan()) {
                    // drag
                    if (!touchDown) {
                        // First single-finger move after a pinch: caps are refreshed for the
                        // bounds the pinch left and the drag is anchored here rather than at the
                        // earlier down.
                        computeSpringTargets();

                        focusX = event.getX();
                        focusY = event.getY();
                        startPosX = posX;
                        startPosY = posY;
                        touchDown = true;
                    } else {
                        dragTo(event);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                // touchDown is false after a pinch not followed by a drag, so the caps may be
                // stale.
                if (!touchDown)
                    computeSpringTargets();

                int pointerId = event.getPointerId(0);
                VelocityTracker vt = velocityTracker;
                // Velocities come out in pixels per second, capped at the platform maximum; they
                // are divided by 1000 below because FlingAnimator works in pixels per millisecond.
                vt.computeCurrentVelocity(1000, maxFlingVelocity);
                float yvel = vt.getYVelocity(pointerId);
                float xvel = vt.getXVelocity(pointerId);

                // A fling starts when an axis whose fling is enabled moves faster than the minimum
                // fling velocity; otherwise clampScale snaps scale and position back. An axis
                // already past an edge starts in bouncing mode.
                if (!((xFlingDisabled || !(Math.abs(xvel) > minFlingVelocity)) && (yFlingDisabled || !(Math.abs(yvel) > minFlingVelocity)))) {
                    if (listener.canFling()) {
                        FlingAnimator fa = new FlingAnimator(xvel / 1000f, yvel / 1000f, posX > maxX || posX < minX, posY > maxY || posY < minY);
                        fa.start();
                        break;
                    }
                }

                clampScale();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (!touchDown)
                    computeSpringTargets();

                clampScale();
                break;
            }
        }

        // The tracker is released after each up so the next gesture starts with fresh velocity
        // data; a cancel keeps it.
        if (velocityTracker != null && event.getAction() == MotionEvent.ACTION_UP) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Animates the speed, in pixels per millisecond, from the release speed to zero and moves the
     * position itself each frame from elapsed wall-clock time. A bouncing axis is already past an
     * edge and moves at its constant release velocity in spring float space, while other axes
     * glide along the release direction with the decaying speed. When an axis crosses in or out of
     * bounds, the fling is replaced by a new one with updated bounce flags.
     */
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, ValueAnimator.AnimatorListener {
        private float speed;
        private float dirX, dirY;
        private float velocityX, velocityY;
        private boolean bounceX, bounceY;
        private long lastTime;

        private boolean cancelled;

        private FlingAnimator(float sx, float sy, boolean bounceX, boolean bounceY) {
            speed = (float) Math.sqrt(sx * sx + sy * sy);
            velocityX = sx;
            velocityY = sy;
            // Unit direction of the release, used to split each frame's travelled distance between
            // the axes.
            dirX = sx / speed;
            dirY = sy / speed;
            this.bounceX = bounceX;
            this.bounceY = bounceY;
            cancelled = false;

            super.setFloatValues(speed, 0f);
            super.addUpdateListener(this);
            super.addListener(this);
        }

        @Override
        public void start() {
            // Bouncing axes are moved into spring float space first. A bounce lasts 20 *
            // sqrt(speed) ms with a steep acceleration curve, a plain glide 600 * sqrt(speed) ms
            // with deceleration: speed 4 gives 40 ms and 1200 ms.
            lastTime = System.currentTimeMillis();
            if (bounceX) toFloatX(true);
            if (bounceY) toFloatY(true);
            if (bounceX || bounceY) {
                setInterpolator(new AccelerateInterpolator(128));
                setDuration((int) (20 * pow(abs(speed), 0.5)));
            } else {
                setInterpolator(new DecelerateInterpolator(2));
                setDuration((int) (600 * pow(abs(speed), 0.5)));
            }
            // Registering as animator lets the next touch cancel this fling.
            animator = this;
            super.start();
        }

        @Override
        public void cancel() {
            // Marks a touch or edge-switch cancel so onAnimationEnd skips the snap-back.
            cancelled = true;
            super.cancel();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs on both natural end and cancel: rebuilds the float positions with the drag
            // curve, and calls clampScale only when the fling did not end through this class's
            // cancel.
            toFloatX(false);
            toFloatY(false);
            if (!cancelled)
                clampScale();
            listener.onSettled();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float mul = (Float) valueAnimator.getAnimatedValue();
            long nowTime = System.currentTimeMillis();
            // Distance is the mean of last frame's and this frame's speed times the elapsed
            // milliseconds: speed 2, value 1.8 and 16 ms give 30.4 px along the direction.
            int diff = (int) (nowTime - lastTime);
            float avgSpeed = (speed + mul) / 2;

            float traveled = avgSpeed * diff;
            lastTime = nowTime;
            speed = mul;

            if (bounceX) posX += diff * velocityX;
            else posX += dirX * traveled;

            if (bounceY) posY += diff * velocityY;
            else posY += traveled * dirY;

            // The non-short-circuit | makes both settle calls run every frame so both displayed
            // coordinates update. The branch is skipped only when both axes are pinned and neither
            // fling is disabled.
            if (xFlingDisabled | settleX(true) | yFlingDisabled | settleY(true)) {
                // Switch between bouncing and plain fling when an edge is crossed
                if (posX > maxX || posX < minX) {
                    // Crossed out of bounds while gliding: stop and restart as a bounce on X at
                    // the current speed, keeping whether Y is out of bounds.
                    if (!bounceX) {
                        cancel();

                        listener.onTransformChanged(intX, intY, scale);

                        FlingAnimator fa = new FlingAnimator(speed * dirX, speed * dirY, true, posY > maxY || posY < minY);
                        fa.start();
                        return;
                    }
                } else if (bounceX) {
                    // Came back inside while bouncing: restart as a plain glide on X.
                    cancel();

                    listener.onTransformChanged(intX, intY, scale);

                    FlingAnimator fa = new FlingAnimator(speed * dirX, speed * dirY, false, posY > maxY || posY < minY);
                    fa.start();
                    return;
                }

                if (posY > maxY || posY < minY) {
                    if (!bounceY) {
                        cancel();

                        listener.onTransformChanged(intX, intY, scale);

                        FlingAnimator fa = new FlingAnimator(speed * dirX, speed * dirY, posX > maxX || posX < minX, true);
                        fa.start();
                        return;
                    }
                } else if (bounceY) {
                    cancel();

                    listener.onTransformChanged(intX, intY, scale);

                    FlingAnimator fa = new FlingAnimator(speed * dirX, speed * dirY, posX > maxX || posX < minX, false);
                    fa.start();
                    return;
                }

                // No edge crossed: just report the new position.
                listener.onTransformChanged(intX, intY, scale);
                return;
            }

            // Both axes pinned: report the final position and end through super.cancel with
            // cancelled cleared, so onAnimationEnd treats it as a natural end and clampScale pulls
            // the view back into range.
            listener.onTransformChanged(intX, intY, scale);
            cancelled = false;
            super.cancel();
        }
    }

    /**
     * Callbacks through which the host view gates pan, pinch and fling, and receives the displayed
     * position and scale after each change.
     */
    public interface TransformListener {
        void onSettled();

        boolean canFling();

        boolean canPan();

        boolean canPinchZoom();

        boolean onTransformChanged(int scrollX, int scrollY, float scale);
    }
}
