/*
 * Advances a WheelView after a fling, one step per timer tick, until the motion dies out. The
 * first tick clamps the fling speed to ±2000. Each tick moves totalScrollY by velocity/100 pixels,
 * reduces the speed by 20 toward zero and posts message 1000 to the view's handler. Once the speed
 * is within ±20, the task cancels through cancelFuture and posts message 2000. For a wheel that
 * does not loop, reaching either end pins the offset to that end and leaves only a short rebound.
 */
package cn.ks.sdk.ui.picker;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    float currentVelocity;
    final float velocityY;
    final WheelView loopView;

    InertiaTimerTask(WheelView loopview, float velocityY) {
        this.loopView = loopview;
        this.velocityY = velocityY;
        // Integer.MAX_VALUE marks that the start speed has not been taken from velocityY yet.
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (this.currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    this.currentVelocity = 2000F;
                } else {
                    this.currentVelocity = -2000F;
                }
            } else {
                this.currentVelocity = velocityY;
            }
        }

        if (Math.abs(this.currentVelocity) >= 0.0F
                && Math.abs(this.currentVelocity) <= 20F) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }

        // Example: at a speed of 2000, dy = 2000·10/1000 = 20 pixels; with 20 taken off each tick,
        // about 99 ticks pass before the stop check fires.
        int dy = (int) (this.currentVelocity * 10F / 1000F);
        this.loopView.totalScrollY = this.loopView.totalScrollY - dy;
        if (!this.loopView.isLoop) {

            float itemHeight = this.loopView.itemHeight;
            float top = (float) (-this.loopView.initPosition) * itemHeight;
            float bottom = (float) (this.loopView.getItemsCount() - 1 - this.loopView.initPosition) * itemHeight;

            // Within 0.3 of an item of either end, that limit is moved to the offset before this
            // step.
            if (this.loopView.totalScrollY - itemHeight * 0.3 < top) {
                top = this.loopView.totalScrollY + dy;
            } else if (this.loopView.totalScrollY + itemHeight * 0.3 > bottom) {
                bottom = this.loopView.totalScrollY + dy;
            }

            if (this.loopView.totalScrollY <= top) {
                // A rebound speed of 40 drops to 20 by the decay below, so the next tick meets the
                // stop check and the wheel halts at the edge.
                this.currentVelocity = 40F;
                this.loopView.totalScrollY = (int) top;
            } else if (this.loopView.totalScrollY >= bottom) {
                this.loopView.totalScrollY = (int) bottom;
                this.currentVelocity = -40F;
            }
        }

        if (this.currentVelocity < 0.0F) {
            this.currentVelocity = this.currentVelocity + 20F;
        } else {
            this.currentVelocity = this.currentVelocity - 20F;
        }

        this.loopView.handler.sendEmptyMessage(1000);
    }
}
