/*
 * Runs drag and drop of launcher items between registered drop targets and shows a long-press
 * popup menu beside the pressed item. startDrag expects touchLocation to already hold the press
 * point, which onInterceptTouchEvent records. It stores the dragged view and item, builds and
 * places the popup, and marks each registered DragItem as blocked or not through its canDrop
 * result. While dragging, onTouchEvent either moves the popup with the finger or dismisses it and
 * enters edit mode, and sends dropAt, cancelDrag and bindItem calls to targets as the finger
 * crosses them; ACTION_UP ends in finishDrop. The inner DragOverlayView redraws the preview bitmap
 * from the shared touch and offset fields on every frame of a drag.
 */
package com.misatix;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ItemInfo;
import app.drag.DragItem;
import app.drag.DragPreviewHolder;
import app.launcher.CellView;
import app.launcher.DockMode;
import app.launcher.ViewAttachListener;
import app.popup.PopupAdapter;
import app.popup.PopupItem;
import app.popup.PopupItemDecoration;
import flags.FlagUtils;
import app.data.LauncherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LauncherBaseView extends FrameLayout {
    /**
     * Raw pixel distance the finger must travel from downLocation before hasMoved becomes true; it
     * is compared directly with event coordinates and is not scaled by density.
     */
    public final float touchSlop = 20f;
    /**
     * One state entry per registered drop target; every drag phase iterates it, and HashMap gives
     * no fixed order, so targets are visited in no particular sequence.
     */
    public final HashMap<DragItem, ItemState> itemStates = new HashMap();
    public boolean hasMoved;
    /**
     * First-pointer position taken from the latest event; startDrag, finishDrop, the hover loop
     * and the overlay all read it.
     */
    public PointF touchLocation = new PointF();
    /**
     * Output slot of computeViewOffset; callers read it right after the call and before the next
     * call overwrites it.
     */
    public PointF offsetLocation = new PointF();
    public Point dragPoint = new Point();
    public boolean dragging;
    /**
     * Scratch buffer that isPointInView overwrites on each call.
     */
    public final int[] windowLocation = new int[2];
    public PointF downLocation = new PointF();
    public View dragView;
    public ItemInfo dragItemInfo;
    public DockMode dropCallback;
    public int[] dragItemPosition;
    /**
     * Distance from the finger to the dragged cell's centre, set once in startDrag, so drop points
     * name the item centre rather than the finger.
     */
    public int touchOffsetX;
    public int touchOffsetY;
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When true and not dragging, the overlay draws the preview unscaled at overlayX/overlayY,
     * which the position animator drives.
     */
    public boolean placeViewAnimating;
    public ArrayList<PopupItem> popupItems = new ArrayList<>();
    public final DragOverlayView overlayView;
    /**
     * Top-left of the drawn preview; onDraw writes it while dragging, and createPositionAnimator
     * starts from the last value written there.
     */
    public float overlayX;
    public float overlayY;
    /**
     * Finger position relative to the dragged view's top-left, so the preview keeps the same grab
     * point under the finger.
     */
    public PointF dragOffset = new PointF();
    public boolean popupVisible;
    public final PopupAdapter popupAdapter;
    public final RecyclerView popupRecycler;
    /**
     * Base position of the popup; move handling and finishDrop apply translations relative to it.
     */
    public PointF popupPosition = new PointF();
    public boolean editModeEnabled = false;
    /**
     * The five popup entries are created once and reused, so every menu list holds these same
     * instances.
     */
    public final PopupItem uninstallItem = new PopupItem(R.string.popup_uninstall, R.drawable.ic_delete, 'S');
    public final PopupItem infoItem = new PopupItem(R.string.popup_info, R.drawable.ic_info, 'T');
    public final PopupItem editItem = new PopupItem(R.string.popup_edit, R.drawable.ic_edit, 'U');
    public final PopupItem removeItem = new PopupItem(R.string.popup_remove, R.drawable.ic_close, 'V');
    public final PopupItem settingItem = new PopupItem(R.string.popup_setting, R.drawable.ic_setting, 'X');
    /**
     * Down position recorded in onInterceptTouchEvent; the 30 px check and the popup-follow
     * offsets in onTouchEvent measure from it.
     */
    public float actionDownX;
    public float actionDownY;
    public float dragDeltaX;
    public float dragDeltaY;
    /**
     * Set by startDrag for pinned items; it changes the menu contents, hides desktopPager and
     * keeps the overlay drawing after the drag.
     */
    public boolean isPinned;

    /**
     * Always brings the overlay to the front, even when no popup is shown. When the popup is
     * visible, it hides the recycler and clears the static PopupAdapter.items list, which
     * startDrag pointed at popupItems, so popupItems is emptied too. For pinned items it also
     * shows the desktopPager that startDrag hid.
     */
    public final void dismissPopup() {
        this.overlayView.bringToFront();
        if (this.popupVisible) {
            this.popupVisible = false;
            this.overlayView.invalidate();
            this.popupRecycler.setVisibility(View.INVISIBLE);
            PopupAdapter.items.clear();
            if (this.isPinned) {
                Launcher.instance.desktopPager.setVisibility(View.VISIBLE);
                this.isPinned = false;
                this.overlayView.invalidate();
            }
        }
    }

    /**
     * Stores in offsetLocation the touch point shifted by the gap between this view and the target
     * on screen. Example: this view at (0,100), target at (0,400), touch (50,500) gives 0-0+50 =
     * 50 and 100-400+500 = 200, so (50,200).
     */
    public final void computeViewOffset(View view) {
        int[] windowLocation = new int[2];
        int[] viewLocation = new int[2];

        this.getLocationOnScreen(windowLocation);
        view.getLocationOnScreen(viewLocation);

        this.offsetLocation.set(
                windowLocation[0] - viewLocation[0] + touchLocation.x,
                windowLocation[1] - viewLocation[1] + touchLocation.y
        );

    }

    /**
     * Builds, but does not start, a 200 ms animation of the overlay preview from overlayX/overlayY
     * to the target, invalidating the overlay on each frame. placeViewAnimating stays true until
     * setPlaceViewAnimationRunning(false) or the next startDrag clears it.
     */
    public final ValueAnimator createPositionAnimator(float targetX, float targetY, Animator.AnimatorListener listener) {
        this.placeViewAnimating = true;
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("x", this.overlayX, targetX),
                PropertyValuesHolder.ofFloat("y", this.overlayY, targetY)
        ).setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue returns Object, so each value is cast to Float and unboxed into
                // the field the overlay draws from.
                overlayX = (Float) animation.getAnimatedValue("x");
                overlayY = (Float) animation.getAnimatedValue("y");
                overlayView.invalidate();
            }
        });
        animator.addListener(listener);
        return animator;
    }

    /**
     * Ends the drag in two passes. First, each unblocked target that contains the touch point gets
     * moveTo with the centre-adjusted point, so overlapping targets each receive it. Second, every
     * unblocked target gets setSelected, with true only if at least one target took the drop.
     */
    public final void finishDrop() {
        dragging = false;
        boolean shouldFinishDrop = false;
        for (Map.Entry<DragItem, ItemState> entry : itemStates.entrySet()) {
            if (!entry.getValue().blocked && isPointInView(entry.getKey().getView(), (int) touchLocation.x, (int) touchLocation.y)) {
                computeViewOffset(entry.getKey().getView());

                // Subtracting touchOffset turns the finger point into the item's centre point.
                // Example: offset (50,200) and touchOffset (10,-5) give (40,205).
                dragPoint.set((int) (offsetLocation.x - touchOffsetX), (int) (offsetLocation.y - touchOffsetY));
                entry.getKey().moveTo(dragPoint, dragItemInfo);
                shouldFinishDrop = true;
            }
        }
        for (Map.Entry<DragItem, ItemState> entry : itemStates.entrySet()) {
            if (!entry.getValue().blocked) {
                entry.getKey().setSelected(shouldFinishDrop, dragItemInfo);
            }
        }
        // Puts the popup back at its base position after the finger-follow translations from move
        // handling.
        if (this.popupVisible) {
            popupRecycler.setTranslationX(popupPosition.x);
            popupRecycler.setTranslationY(popupPosition.y);
        }
    }

    /**
     * Bounds are inclusive on all four edges. Example: a view at (100,200) sized 80x40 accepts x
     * from 100 to 180 and y from 200 to 240.
     */
    public final boolean isPointInView(View view, int touchX, int touchY) {
        view.getLocationOnScreen(windowLocation);
        int viewX1 = windowLocation[0];
        int viewY1 = windowLocation[1];

        int viewX2 = viewX1 + view.getWidth();
        int viewY2 = viewY1 + view.getHeight();
        return touchX >= viewX1 && touchX <= viewX2 && touchY >= viewY1 && touchY <= viewY2;
    }

    /**
     * Does nothing for an item that was never registered; placed=false blocks the target from
     * drops until the next startDrag recomputes the flag.
     */
    public final void setItemPlaced(DragItem item, boolean placed) {
        LauncherBaseView.ItemState itemState;
        if (this.itemStates.get(item) != null && (itemState = this.itemStates.get(item)) != null) {
            itemState.blocked = !placed;
        }
    }

    /**
     * setWillNotDraw(false) lets onDraw run for this FrameLayout. The overlay is added first, but
     * onViewAdded brings it to the front again after the popup recycler is added, so it ends on
     * top.
     */
    public LauncherBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);

        this.overlayView = new DragOverlayView();
        addView(this.overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.popupAdapter = new PopupAdapter(context, this.popupItems);
        this.popupRecycler = new RecyclerView(context, null);
        this.popupRecycler.setVisibility(View.INVISIBLE);
        this.popupRecycler.setAlpha(0f);
        // 2 is View.OVER_SCROLL_NEVER, so the popup list shows no overscroll glow.
        this.popupRecycler.setOverScrollMode(2);
        this.popupRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        this.popupRecycler.setAdapter(this.popupAdapter);
        addView(this.popupRecycler, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns a new PointF, so callers cannot change the stored down coordinates.
     */
    public PointF getActionDownLocation() {
        PointF location = new PointF();
        location.set(actionDownX, actionDownY);
        return location;
    }

    /**
     * Registering the same item again replaces its state with a fresh one, with outside true and
     * blocked false.
     */
    public final void registerItem(DragItem item) {
        this.itemStates.put(item, new ItemState());
    }

    /**
     * Precondition: dragView must be a CellView, or the cast below throws. itemPosition must hold
     * at least two values whenever the popup is built, that is, when edit mode is off.
     */
    public final void startDrag(View dragView, ItemInfo itemInfo, DockMode callback, int[] itemPosition, boolean pinned) {
        this.placeViewAnimating = false;
        this.dragging = true;
        this.hasMoved = false;
        this.downLocation.set(this.touchLocation.x, this.touchLocation.y);
        this.dragView = dragView;
        this.dragItemInfo = itemInfo;
        this.dropCallback = callback;
        this.dragItemPosition = itemPosition;
        this.isPinned = pinned;

        // dragView.getX/getY are in the view's parent coordinates, so this offset keeps the grab
        // point only if that parent lines up with this view.
        this.dragOffset.set(this.touchLocation.x - dragView.getX(), this.touchLocation.y - dragView.getY());

        CellView cellView = (CellView) dragView;
        this.touchOffsetX = (int) (this.touchLocation.x - (cellView.getX() + (float) cellView.getViewCenterX()));
        this.touchOffsetY = (int) (this.touchLocation.y - (cellView.getY() + (float) cellView.getViewCenterY()));
        // The popup menu is built only outside edit mode; in edit mode the drag starts with no
        // menu.
        if (!this.getInEditMode()) {
            Launcher launcher = Launcher.instance;
            this.popupRecycler.bringToFront();
            this.popupRecycler.setBackgroundColor('\uffff' << 16);
            this.popupItems.clear();
            // Pinned items get only info and uninstall, whatever their item type.
            if (this.isPinned) {
                this.popupItems.add(this.infoItem);
                this.popupItems.add(this.uninstallItem);
            } else {
                // Entries are chosen by the index FlagUtils returns; index 4 or any value outside
                // 0 to 6 leaves the list empty.
                int index = FlagUtils.ordinal(this.dragItemInfo.itemType);
                switch (index) {
                    case 0:
                    case 1:
                        this.popupItems.add(this.removeItem);
                        this.popupItems.add(this.infoItem);
                        this.popupItems.add(this.uninstallItem);
                        this.popupItems.add(this.editItem);
                        this.popupItems.add(this.settingItem);
                        break;
                    case 2:
                    case 3:
                        this.popupItems.add(this.removeItem);
                        this.popupItems.add(this.editItem);
                        break;
                    case 4:
                        break;
                    case 5:
                        this.popupItems.add(removeItem);
                        this.popupItems.add(this.editItem);
                        this.popupItems.add(this.settingItem);
                        break;
                    case 6:
                        this.popupItems.add(this.settingItem);
                        this.popupItems.add(this.editItem);
                        break;
                }
            }
            // Half a cell width, used as the horizontal gap between the item and the popup and
            // again in the right-edge shift.
            int itemHeight = Launcher.instance.cellWidth / 2;
            int margin = LauncherUtils.dpToPx(10);
            float menuWidth = LauncherUtils.dpToPx(200);

            int popupX = dragItemPosition[0];
            int popupY = dragItemPosition[1];
            float popupLeft = (float) popupX + (float) itemHeight;
            // Places the popup above the item with 46 dp per entry plus the margin. Example: five
            // entries put its top 230 + 10 dp above popupY.
            float popupTop = (float) popupY - (float) margin - (float) LauncherUtils.dpToPx(46 * this.popupItems.size());
            if (this.isPinned) {
                // Uses the same height formula; the pinned case differs only in hiding
                // desktopPager, which dismissPopup shows again.
                popupTop = (float) popupY - (float) margin - (float) LauncherUtils.dpToPx(46 * this.popupItems.size());
                Launcher.instance.desktopPager.setVisibility(View.INVISIBLE);
            }
            // Shift the popup to the left when it would run past the right edge
            if ((float) itemHeight + popupLeft + menuWidth > (float) this.getWidth()) {
                // This adds cellStride*width - 200dp - 2*itemHeight, so the net left is popupX +
                // cellStride*width - 200dp - itemHeight. The popup's right edge then sits
                // itemHeight inside the item's right edge.
                popupLeft = popupLeft + (float) Launcher.instance.cellStride * (float) this.dragItemInfo.width - (float) LauncherUtils.dpToPx(200) - (float) itemHeight * 2.0F;
            }
            // Place the popup below the item when it would run past the top edge
            if (popupTop < 0.0F) {
                // Moves the popup below the item: item top plus its height in cells times
                // cellHeight, plus the margin.
                popupTop = (float) popupY + (float) this.dragItemInfo.height * (float) launcher.cellHeight + (float) margin;
            }
            this.popupPosition.set(popupLeft, popupTop);
            ViewAttachListener attachListener = new ViewAttachListener(this, launcher);
            // If the popup is already visible, only popupPosition changes here; the recycler moves
            // at the next finger-follow or finishDrop translation.
            if (!this.popupVisible) {
                this.popupVisible = true;
                this.popupRecycler.setVisibility(View.VISIBLE);
                this.popupRecycler.setX(popupLeft);
                this.popupRecycler.setY(popupTop);
                this.popupRecycler.setBackgroundColor(-256);
                this.popupRecycler.setAlpha(1.0F);
                // Adds the decoration only once, so repeated openings do not stack spacing.
                if (this.popupRecycler.getItemDecorationCount() == 0) {
                    this.popupRecycler.addItemDecoration(new PopupItemDecoration(Launcher.instance));
                }
                this.popupRecycler.setBackgroundResource(R.drawable.round_corner_popup);

                PopupAdapter adapter = this.popupAdapter;
                ArrayList<PopupItem> menuItems = this.popupItems;
                // The static items field now points at the popupItems list itself, which is why
                // clearing one clears the other.
                PopupAdapter.items = menuItems;
                adapter.listener = attachListener;
                adapter.refresh();
            }


        }
        // Recomputes blocked for every target from canDrop, overwriting flags left by
        // setItemPlaced or by an earlier drag.
        Set<Map.Entry<DragItem, ItemState>> entries = this.itemStates.entrySet();
        for (Map.Entry<DragItem, ItemState> entry : entries) {
            computeViewOffset(entry.getKey().getView());
            isPointInView(entry.getKey().getView(), (int) touchLocation.x, (int) touchLocation.y);
            entry.getValue().blocked = !entry.getKey().canDrop();
        }
        // Starts the overlay drawing; its onDraw keeps invalidating itself while dragging stays
        // true.
        this.overlayView.invalidate();
    }

    public boolean getInEditMode() {
        return this.editModeEnabled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any event with two or more pointers is intercepted, so children never receive
        // multi-touch gestures.
        if (event != null && event.getPointerCount() > 1) {
            return true;
        }
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.actionDownX = event.getX();
            this.actionDownY = event.getY();
        } else if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            this.dragDeltaX = Math.abs(event.getX() - this.actionDownX);
            this.dragDeltaY = Math.abs(event.getY() - this.actionDownY);
            Log.d("Morgan: ", "ACTION:" + event.getAction() + ", Current dx: " + this.dragDeltaX + ", dy: " + this.dragDeltaY + " actionDownX: " + this.actionDownX + " actionDownY: " + this.actionDownY);
        }
        // Masked action 1 is ACTION_UP; finishDrop clears dragging, so the check below then lets
        // the event fall through to the default handling.
        if (event != null && event.getActionMasked() == 1) {
            if (this.dragging) {
                this.finishDrop();
            }
        }
        // While dragging, events are claimed for onTouchEvent, and touchLocation is not updated
        // here.
        if (this.dragging) {
            return true;
        }
        if (event != null) {
            // This is the value startDrag reads as the press point, so a drag must start after at
            // least one event has passed through here.
            this.touchLocation.set(event.getX(0), event.getY(0));
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return super.onTouchEvent(event);
        }

        if (!dragging) {
            return super.onTouchEvent(event);
        }

        touchLocation.set(event.getX(0), event.getY(0));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // hasMoved flips once per drag, when the finger strays more than 20 px on either
                // axis; at that moment each unblocked target gets resetDrag.
                if (!this.hasMoved && (Math.abs(downLocation.x - this.touchLocation.x) > touchSlop || Math.abs(downLocation.y - this.touchLocation.y) > touchSlop)) {
                    this.hasMoved = true;
                    Set<Map.Entry<DragItem, ItemState>> entries = this.itemStates.entrySet();
                    for (Map.Entry<DragItem, ItemState> entry : entries) {
                        if (!entry.getValue().blocked) {
                            Log.d("Morgan: ", "LauncherBaseView.handleMovement() method called:" + hasMoved);
                            computeViewOffset(entry.getKey().getView());
                            entry.getKey().resetDrag();
                        }
                    }
                }
                // Unlike the slop test, these deltas are measured from actionDownX/Y recorded at
                // the press.
                dragDeltaX = (float) Math.abs(touchLocation.x - this.actionDownX);
                dragDeltaY = (float) Math.abs(touchLocation.y - this.actionDownY);

                // Past 30 px the press becomes a real drag. Example: down at (100,100) and finger
                // at (135,110) gives dx 35, which leaves popup mode. Pinned items jump to the last
                // app page, adding one when findFreeSpace reports no room with -1,-1, and then
                // edit mode starts.
                if (this.hasMoved && (dragDeltaX > 30 || dragDeltaY > 30)) {
                    if (isPinned) {
                        Launcher.instance.desktopPager.setCurrentItem(0);

                        PageView lastPageView = (PageView) Launcher.instance.appPager.getPageViewList().get(Launcher.instance.appPager.getPageViewList().size() - 1);
                        int[] freeLastSpace = lastPageView.findFreeSpace(dragItemInfo.width, dragItemInfo.height);
                        if (freeLastSpace[0] == -1 && freeLastSpace[1] == -1) {
                            Launcher.instance.appPager.addNewPage();
                        }
                        Launcher.instance.appPager.setCurrentItem(Launcher.instance.appPager.getPageViewList().size() - 1);
                    }
                    dismissPopup();

                    if (!getInEditMode()) {
                        Launcher.instance.enableEditMode(dragView);
                    }

                } else {
                    // Move the popup along with the finger
                    if (actionDownX <= touchLocation.x) {
                        popupRecycler.setTranslationX(popupPosition.x + dragDeltaX);
                    } else {
                        popupRecycler.setTranslationX(popupPosition.x - dragDeltaX);
                    }
                    if (actionDownY <= touchLocation.y) {
                        popupRecycler.setTranslationY(popupPosition.y + dragDeltaY);
                    } else {
                        popupRecycler.setTranslationY(popupPosition.y - dragDeltaY);
                    }
                }

                // Hover tracking per unblocked target. Inside, dropAt runs on every move, and
                // cancelDrag runs once on entry. Outside, bindItem runs once on exit. Because
                // outside starts true, the first entry also calls cancelDrag.
                Set<Map.Entry<DragItem, ItemState>> entries = this.itemStates.entrySet();
                for (Map.Entry<DragItem, ItemState> entry : entries) {
                    DragItem dragItem = entry.getKey();
                    if (entry.getValue().blocked) {
                        continue;
                    }

                    computeViewOffset(entry.getKey().getView());
                    if (isPointInView(entry.getKey().getView(), (int) touchLocation.x, (int) touchLocation.y)) {
                        dragPoint.set(
                                (int) (offsetLocation.x - touchOffsetX),
                                (int) (offsetLocation.y - touchOffsetY)
                        );
                        dragItem.dropAt(dragPoint, this.dragItemInfo, this.dragView);
                        if (entry.getValue().outside == true) {
                            entry.getValue().outside = false;
                            dragItem.cancelDrag();
                        }
                    } else {
                        if (entry.getValue().outside == false) {
                            entry.getValue().outside = true;
                            entry.getKey().bindItem(this.dragItemInfo);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                this.finishDrop();
                break;
            default:
                break;
        }
        // Returns true while still dragging; after finishDrop on ACTION_UP, dragging is false, so
        // the result comes from super.
        return this.dragging || super.onTouchEvent(event);
    }

    /**
     * Keeps the full-size overlay above every child added later, so the preview draws over the
     * pages.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        this.overlayView.bringToFront();
    }

    /**
     * Full-size child that draws the drag preview bitmap and dismisses the popup when a press
     * lands outside it.
     */
    public final class DragOverlayView extends View {

        public DragOverlayView() {
            super(LauncherBaseView.this.getContext());
            this.setWillNotDraw(false);

        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (canvas == null) {
                return;
            }
            if (DragPreviewHolder.previewBitmap == null) {
                return;
            }
            // A touch position of (-1,-1) counts as having no position, and nothing is drawn.
            if (touchLocation.equals(-1f, -1f)) {
                return;
            }

            float dragX = touchLocation.x;
            float dragY = touchLocation.y;
            if (dragging) {
                // Draw the drag overlay with scaling and transparency effect
                float scale = 1.05f;
                overlayPaint.setColor(Color.parseColor("#CCFFFFFF"));

                // Clear the canvas
                canvas.drawColor(Color.TRANSPARENT);

                // Calculate the overlay position based on drag position
                overlayX = dragX - dragOffset.x;
                // Writing overlayX/overlayY here lets a position animator created after the drag
                // start from the last drawn spot.
                overlayY = dragY - dragOffset.y;

                // Scale the canvas to create the dragging effect
                canvas.scale(scale, scale, overlayX, overlayY);

                // Draw the bitmap with transparency
                canvas.drawBitmap(DragPreviewHolder.previewBitmap, overlayX, overlayY, overlayPaint);
            } else if (placeViewAnimating) {
                // During the placement animation the preview is drawn unscaled at the animator's
                // values.
                overlayPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(DragPreviewHolder.previewBitmap, overlayX, overlayY, overlayPaint);

            } else if (isPinned) {
                // For pinned items, the preview stays drawn at its last spot after the drag, while
                // desktopPager is hidden behind the popup.
                overlayPaint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawBitmap(DragPreviewHolder.previewBitmap, overlayX, overlayY, overlayPaint);
            }

            // Trigger the next frame update if the drag is still happening
            if (dragging) {
                // Invalidating from onDraw redraws every frame for as long as the drag lasts.
                this.invalidate();
            }

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A press on the overlay while the popup shows and no drag runs closes the popup and
            // consumes the event; startDrag brings the recycler above the overlay, so presses on
            // the popup itself reach it first.
            if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN && !dragging && popupVisible) {
                dismissPopup();
                return true;
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Per-target drag flags: outside starts true, meaning the finger has not entered the target,
     * and blocked starts false until startDrag or setItemPlaced sets it.
     */
    public static final class ItemState {
        public boolean outside = true;
        public boolean blocked;
    }

    /**
     * Read by startDrag to skip the popup and by move handling to avoid entering edit mode twice.
     */
    public void setInEditMode(boolean status) {
        this.editModeEnabled = status;
    }

    /**
     * Clears or sets the flag that createPositionAnimator raises, so the overlay stops or starts
     * drawing the placed preview.
     */
    public void setPlaceViewAnimationRunning(boolean status) {
        this.placeViewAnimating = status;
    }
}
