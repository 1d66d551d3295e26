/*
 * Lets a CoordinatorLayout child be dragged and flung vertically by touch, moving it through the
 * top-and-bottom offset kept by ViewOffsetBehavior. onInterceptTouchEvent starts a drag on a down
 * inside the child when canDragView agrees, and claims later moves past the touch slop.
 * onTouchEvent then scrolls by each move's delta between getMaxDragOffset and 0, and on release
 * flings with an OverScroller that FlingRunnable advances frame by frame. The pointer id, last y,
 * velocity tracker and scroller are shared by both touch methods and the runnable.
 */
package appbar.offset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

public abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {
   public int activePointerId;
   public FlingRunnable flingRunnable;
   public boolean isBeingDragged;
   public int lastTouchY;
   public OverScroller scroller;
   public int touchSlop;
   public VelocityTracker velocityTracker;

   public HeaderBehavior() {
      // -1 marks that there is no active pointer and that the touch slop has not yet been read
      // from ViewConfiguration.
      this.activePointerId = -1;
      this.touchSlop = -1;
   }

   public HeaderBehavior(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.activePointerId = -1;
      this.touchSlop = -1;
   }

   public final int scrollByDelta(CoordinatorLayout parent, V header, int dy, int minOffset, int maxOffset) {
      // The new offset is the current one minus the finger's movement: an offset of -10 and a dy
      // of 15 ask for -25.
      return scrollClamped(parent, header, getScrollOffset() - dy, minOffset, maxOffset);
   }

   public int scrollClamped(CoordinatorLayout coordinatorLayout, V view, int newOffset, int minOffset, int maxOffset) {
      int curOffset = this.getTopAndBottomOffset();
      // Nothing moves when minOffset is 0 or the current offset already lies outside the range.
      // The return value is the distance consumed, so moving from -10 to -25 returns 15.
      if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
         newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
         if (curOffset != newOffset) {
            this.setTopAndBottomOffset(newOffset);
            return curOffset - newOffset;
         }
      }

      return 0;
   }

   public final int scrollUnbounded(CoordinatorLayout coordinatorLayout, V view, int newOffset) {
      // The integer extremes make the clamp a no-op, so the scroller's position is applied as is.
      return scrollClamped(coordinatorLayout, view, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
   }

   public boolean canDragView(V view) {
      // Defaults to false, so a drag only ever starts when a subclass overrides this.
      return false;
   }

   public int getMaxDragOffset(V view) {
      // Negative: the header can be dragged up by at most its own height.
      return -view.getHeight();
   }

   public int getScrollOffset() {
      return this.getTopAndBottomOffset();
   }

   public int getScrollRangeForDragFling(V view) {
      return view.getHeight();
   }

   // Intercepts a drag once it moves past the touch slop.
   @Override
   public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
      if (this.touchSlop < 0) {
         // Read lazily on the first event, because it needs the parent's Context.
         this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
      }

      // Action 2 is a move. An ongoing drag is intercepted only once the finger travels more than
      // the slop from the last y.
      if (ev.getActionMasked() == 2 && this.isBeingDragged) {
         int pointerId = this.activePointerId;
         if (pointerId == -1) {
            return false;
         }

         int pointerIndex = ev.findPointerIndex(pointerId);
         if (pointerIndex == -1) {
            return false;
         }

         int y = (int)ev.getY(pointerIndex);
         if (Math.abs(y - this.lastTouchY) > this.touchSlop) {
            this.lastTouchY = y;
            return true;
         }
      }

      // Action 0 is a down. A drag starts only if canDragView accepts the view and the parent
      // accepts the touch point.
      if (ev.getActionMasked() == 0) {
         this.activePointerId = -1;
         int x = (int)ev.getX();
         int y = (int)ev.getY();
         boolean canDrag;
         if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
            canDrag = true;
         } else {
            canDrag = false;
         }

         this.isBeingDragged = canDrag;
         if (canDrag) {
            this.lastTouchY = y;
            // On a down, index 0 is the only pointer, so its id becomes the active one.
            this.activePointerId = ev.getPointerId(0);
            if (this.velocityTracker == null) {
               this.velocityTracker = VelocityTracker.obtain();
            }

            OverScroller currentScroller = this.scroller;
            // A down during a running fling stops it and claims the gesture, so the header stays
            // where the finger caught it.
            if (currentScroller != null && !currentScroller.isFinished()) {
               this.scroller.abortAnimation();
               return true;
            }
         }
      }

      VelocityTracker tracker = this.velocityTracker;
      if (tracker != null) {
         // Every event seen here feeds the tracker, so a later fling has velocity history.
         tracker.addMovement(ev);
      }

      return false;
   }

   // Drags the header on move and flings it on release.
   @Override
   public final boolean onTouchEvent(CoordinatorLayout parent, V header, MotionEvent event) {
      int action = event.getActionMasked();
      boolean consumeUp = false;
      if (action != 1) {
         if (action != 2) {
            // Action 6 is a secondary pointer going up. Tracking moves to the other of the first
            // two pointers, and lastTouchY restarts from its rounded y so the next move does not
            // jump.
            if (action == 6) {
               int newIndex;
               if (event.getActionIndex() == 0) {
                  newIndex = 1;
               } else {
                  newIndex = 0;
               }

               this.activePointerId = event.getPointerId(newIndex);
               this.lastTouchY = (int)(event.getY(newIndex) + 0.5F);
            }
         } else {
            int pointerIndex = event.findPointerIndex(this.activePointerId);
            if (pointerIndex == -1) {
               return false;
            }

            int y = (int)event.getY(pointerIndex);
            // dy is positive when the finger moves up, and each move is limited to the range from
            // getMaxDragOffset to 0.
            int dy = this.lastTouchY - y;
            this.lastTouchY = y;
            this.scrollByDelta(parent, header, dy, this.getMaxDragOffset(header), 0);
         }
      } else {
         VelocityTracker tracker = this.velocityTracker;
         if (tracker != null) {
            tracker.addMovement(event);
            // Velocity is in pixels per second and is read for the active pointer.
            this.velocityTracker.computeCurrentVelocity(1000);
            float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
            int minOffset = -this.getScrollRangeForDragFling(header);
            FlingRunnable runnable = this.flingRunnable;
            // A fling still posted from earlier is cancelled, so only one runnable drives the
            // scroller.
            if (runnable != null) {
               header.removeCallbacks(runnable);
               this.flingRunnable = null;
            }

            if (this.scroller == null) {
               this.scroller = new OverScroller(header.getContext());
            }

            OverScroller currentScroller = this.scroller;
            int startOffset = this.getTopAndBottomOffset();
            int velocity = Math.round(yVelocity);
            // Flings vertically from the current offset between -getScrollRangeForDragFling and 0;
            // for example, a 200 px header can fling between -200 and 0.
            currentScroller.fling(0, startOffset, 0, velocity, 0, 0, minOffset, 0);
            // If the scroller has no motion left, onFlingFinished runs at once instead of posting
            // the runnable.
            if (this.scroller.computeScrollOffset()) {
               this.flingRunnable = new FlingRunnable(parent, header);
               ViewCompat.postOnAnimation(header, this.flingRunnable);
            } else {
               this.onFlingFinished(parent, header);
            }
            consumeUp = true;
         }
      }

      // Up and cancel end the drag.
      if (action == 1 || action == 3) {
         this.isBeingDragged = false;
         this.activePointerId = -1;
         VelocityTracker finishedTracker = this.velocityTracker;
         if (finishedTracker != null) {
            finishedTracker.recycle();
            this.velocityTracker = null;
         }
      }

      VelocityTracker currentTracker = this.velocityTracker;
      if (currentTracker != null) {
         currentTracker.addMovement(event);
      }

      // The event is consumed during a drag, or when an up started a fling.
      return this.isBeingDragged || consumeUp;
   }

   /**
    * Hook for subclasses; it does nothing here.
    */
   public void onFlingFinished(CoordinatorLayout parent, V header) {
   }

   /**
    * Each run applies the scroller's current y as the offset and posts itself again,
    * until the scroller finishes and onFlingFinished runs.
    */
   public final class FlingRunnable implements Runnable {
      public final V child;
      public final CoordinatorLayout parent;

      public FlingRunnable(CoordinatorLayout parent, V child) {
         this.parent = parent;
         this.child = child;
      }

      @Override
      public final void run() {
         // If the child or the scroller is null, the runnable stops without calling
         // onFlingFinished.
         if (this.child != null && HeaderBehavior.this.scroller != null) {
            if (HeaderBehavior.this.scroller.computeScrollOffset()) {
               HeaderBehavior.this.scrollUnbounded(this.parent, this.child, HeaderBehavior.this.scroller.getCurrY());
               ViewCompat.postOnAnimation(this.child, this);
            } else {
               HeaderBehavior.this.onFlingFinished(this.parent, this.child);
            }
         }

      }
   }
}
