/*
 * Shows a draggable floating ball in the host activity's window, drawn in one of three looks: a
 * full ball, a faded ball and a narrow tab at the screen edge. The constructor decodes every
 * bitmap, builds the window parameters and view tree, and adds the view to the window manager
 * hidden. displayFull reveals the ball and starts two timer tasks, which post messages to a
 * main-thread handler that first fades the ball and then shrinks it to the edge tab. Touches drag
 * the ball, snap it to the nearer edge, open an account flow on a tap, or restore the full ball.
 * The isOnlyFullBall and isOnlySmall flags decide which look refreshBall applies.
 */
package cn.ks.sdk.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ks.sdk.AccountActivity;
import cn.ks.sdk.QianxiService;
import cn.ks.sdk.ui.BindAccountDialog;
import cn.ks.sdk.util.DimensionUtil;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.ResIdManger;
import cn.ks.sdk.util.SoundManager;
import cn.ks.sdk.util.SpUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adds itself directly to the WindowManager rather than to a layout, so position and opacity are
 * driven through wlp and updateViewLayout.
 */
public class FlyingBallView extends FrameLayout implements View.OnTouchListener {
    /**
     * The full ball uses HALF_ALPHA, while the faded ball drawn by the handler uses FULL_ALPHA,
     * because the faded bitmap is already translucent.
     */
    private final static float HALF_ALPHA = 0.7f;
    private final static float FULL_ALPHA = 1f;
    private FrameLayout frame;
    private ImageView ballIv, redDot;
    private FloatView floatView;
    private PopupWindow popupWindow;
    /**
     * Tracks whether the popup is open so startTimerTask does not fade or shrink the ball while
     * the popup is showing.
     */
    private boolean isPopupWindowShowed;
    /**
     * Tells which edge the ball was last snapped to. It picks the edge-tab bitmap and the corner
     * for the red dot.
     */
    private boolean isRightSide = false;
    /**
     * Holds the side at the last gravity change, so the root gravity is only updated when a drag
     * actually moves the ball across the screen.
     */
    private boolean isLastSideRight = false;
    /**
     * The two flags are set together by resetRootViewStatus. The code only ever sets them to
     * (false, true) or (true, false).
     */
    private boolean isOnlyFullBall = false;
    private boolean isOnlySmall = false;

    /**
     * Message codes sent from the timer threads to mTimerHandler.
     */
    private static final int TO_HALF_FLYING_BALL = 1;
    private static final int TO_SMALL_FLYING_BALL = 2;
    private WindowManager.LayoutParams wlp;
    /**
     * These sizes are static, so every instance shares them, and each constructor call overwrites
     * them for the current screen density.
     */
    private static int BALL_FULL_WIDTH, BALL_FULL_HEIGHT;
    private static int BALL_HIDE_WIDTH, BALL_HIDE_HEIGHT;
    private static int RED_DOT_WIDTH, RED_DOT_HEIGHT;
    /**
     * Finger position inside the ball at ACTION_DOWN, in the ball's own coordinates. It is
     * subtracted from raw screen coordinates when dragging.
     */
    private float touchStartX, touchStartY;
    private int screenWidth, screenHeight;
    private Timer timer;
    /**
     * Timer tasks can't be scheduled again once cancelled, so startTimerTask replaces these with
     * new instances each time.
     */
    private TimerTask halfTimerTask, hideTimerTask;

    private RootLinearLayout rootView;
    private Activity mContext;
    private WindowManager wm;
    private Bitmap redDotBitmap;
    private Bitmap transRedDotBitmap;
    private Bitmap touchBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Bitmap halfBitmap;
    private Bitmap fullBitmap;
    /**
     * Set once a drag passes the 10 px threshold. ACTION_UP then treats the gesture as a move and
     * not a tap.
     */
    private boolean isMoved;

    /**
     * The bitmaps must be decoded before createViews, and the view tree must exist before it is
     * added to the window manager. The ball starts hidden until displayFull is called.
     */
    @SuppressLint("NewApi")
    public FlyingBallView(Activity context) {
        super(context);
        this.mContext = context;
        BALL_FULL_WIDTH = dip2Px(context, 42);
        BALL_FULL_HEIGHT = dip2Px(context, 42);
        BALL_HIDE_WIDTH = dip2Px(context, 25);
        BALL_HIDE_HEIGHT = dip2Px(context, 50);
        RED_DOT_WIDTH = dip2Px(context, 8);
        RED_DOT_HEIGHT = dip2Px(context, 8);
        // 创建Bitmap
        resToBitmap(mContext);
        // 创建容器
        createWM();
        // 创建各视图
        createViews();
        // 添加根布局
        addView(rootView);
        // Adds the view as its own window in the activity's window, with the layout parameters
        // built by createWM.
        wm.addView(FlyingBallView.this, wlp);
        // One timer thread is kept for the view's lifetime. destroy cancels it.
        timer = new Timer();
    }


    /**
     * Reads the screen size used for snapping and builds the window parameters. Because the
     * gravity is top-left, wlp.x and wlp.y are measured from the screen's top-left corner.
     */
    private void createWM() {
        wm = mContext.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        wlp = new WindowManager.LayoutParams();
        // An application-level window that takes no input focus, so the activity keeps its
        // keyboard and key events while touches on the ball still arrive.
        wlp.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        wlp.format = PixelFormat.RGBA_8888;
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wlp.gravity = Gravity.TOP | Gravity.LEFT;
        wlp.x = 0;
        // The ball starts at the left edge, halfway down the screen. For example, a 1920 px tall
        // screen gives y = 960.
        wlp.y = screenHeight / 2;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 创建UI
     */
    private void createViews() {
        // Each view is created only when its field is null, but frame.addView and rootView.addView
        // run unconditionally, so this method is meant to run once per instance.
        if (rootView == null) {
            rootView = new RootLinearLayout(mContext);
            // The root view is fixed at the full ball width, and its height follows the ball shown.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(BALL_FULL_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (frame == null) {
            frame = new FrameLayout(mContext);
            frame.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (ballIv == null) {
            ballIv = new ImageView(mContext);
            ballIv.setLayoutParams(new FrameLayout.LayoutParams(BALL_FULL_WIDTH, BALL_FULL_HEIGHT));
            ballIv.setScaleType(ImageView.ScaleType.FIT_XY);
            ballIv.setClickable(true);
            ballIv.setOnTouchListener(this);
        }
        // The red dot is added after the ball, so it draws on top of the ball inside the frame.
        frame.addView(ballIv);
        if (redDot == null) {
            redDot = new ImageView(mContext);
            refreshFullStateRightRedDot();
            // The red dot starts visible if either preference flag is set. Otherwise it stays
            // invisible but keeps its layout space.
            if (SpUtils.getBooleanValue(mContext, "tweet_show") || SpUtils.getBooleanValue(mContext, "package_show")) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.INVISIBLE);
            }
            redDot.setScaleType(ImageView.ScaleType.FIT_XY);
            redDot.setClickable(false);
        }
        frame.addView(redDot);
        floatView = new FloatView(mContext);

        // The popup wraps the content view of a FloatView, at 224 dp wide. It is focusable, so it
        // can take touches and the back key.
        popupWindow = new PopupWindow(floatView.contentView,
                DimensionUtil.dip2px(mContext, 224), LayoutParams.WRAP_CONTENT, true);
        // Setting a background lets a PopupWindow close on outside touches on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Closing the popup by any path clears the flag and restarts the fade and shrink timers.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isPopupWindowShowed = false;
                startTimerTask();
            }
        });
        // Aligns the frame in the fixed-width root to the current side. At this point that is the
        // left, since isRightSide starts false.
        refreshRootViewGravity();
        rootView.addView(frame);
        // The window is already added, but the view stays GONE until displayFull, so nothing shows
        // and isDisappear returns true.
        this.setVisibility(View.GONE);
    }


    /**
     * 在全屏界面时，显示飞球
     */
    public void displayFull(Activity act) {
        // The act parameter is not read. The ball always returns to the full state here, whatever
        // state it was in before.
        this.setVisibility(View.VISIBLE);
        resetRootViewStatus(false, true);
        refreshBall();
        startTimerTask();
    }


    /**
     * 关闭弹窗，隐藏飞球到边缘
     */
    public void displaySmall() {
        // The popup's dismiss listener would restart the timers. stopTimerTask at the end of this
        // method cancels them again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            isPopupWindowShowed = false;
        }
        // 隐藏飞球为到边缘
        Message msg = mTimerHandler.obtainMessage();
        // Shrinks through the handler, so it takes effect only if the ball is in the full state
        // when the message is handled.
        msg.what = TO_SMALL_FLYING_BALL; // 隐藏飞球到边缘
        mTimerHandler.sendMessage(msg);
        // Leaves the ball as an edge tab with no pending timers until the user taps it or
        // displayFull is called.
        stopTimerTask();
    }

    /**
     * 消失
     */
    public void disappear() {
        // Hiding only changes visibility. The window stays attached, so displayFull can show it
        // again.
        this.setVisibility(View.GONE);
        stopTimerTask();
    }

    public boolean isDisappear() {
        return this.getVisibility() == View.GONE;
    }

    public void destroy() {
        // Removes the window first. The removeView exception is caught, so this is harmless if the
        // view is already detached.
        removeRootView();
        stopTimerTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 开始计时任务
     */
    private void startTimerTask() {
        // While the popup is open, no timers start. The popup's dismiss listener calls this method
        // again later.
        if (isPopupWindowShowed) {
            return;
        }
        // Cancels any earlier tasks so repeated calls never leave two sets of timers running.
        if (halfTimerTask != null) {
            try {
                halfTimerTask.cancel();
                halfTimerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (hideTimerTask != null) {
            try {
                hideTimerTask.cancel();
                hideTimerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both tasks run on the Timer thread, so they only post messages. The view changes happen
        // on the handler's thread.
        halfTimerTask = new TimerTask() {

            @Override
            public void run() {
                // 5秒后切换为半透明图标
                Message msg = mTimerHandler.obtainMessage();
                msg.what = TO_HALF_FLYING_BALL; // 显示悬浮球半透明
                mTimerHandler.sendMessage(msg);
            }
        };

        hideTimerTask = new TimerTask() {

            @Override
            public void run() {
                // 10秒后隐藏飞球到边缘
                Message msg = mTimerHandler.obtainMessage();
                msg.what = TO_SMALL_FLYING_BALL; // 隐藏飞球到边缘
                mTimerHandler.sendMessage(msg);
            }
        };
        // Tasks run only in the full state. The fade fires at 5 s and the shrink at 10 s, and both
        // repeat every 3 s. After the first shrink, isOnlyFullBall is false, so the handler
        // ignores the repeats until the timers restart.
        if (isOnlyFullBall) {
            timer.schedule(halfTimerTask, 5000, 3000);
            timer.schedule(hideTimerTask, 10000, 3000);
        }
    }

    /**
     * 取消计时任务
     */
    private void stopTimerTask() {
        // Unlike startTimerTask, this does not check the popup flag. Any touch or hide request
        // stops fading and shrinking at once.
        if (halfTimerTask != null) {
            halfTimerTask.cancel();
            halfTimerTask = null;
        }
        if (hideTimerTask != null) {
            hideTimerTask.cancel();
            hideTimerTask = null;
        }
    }

    private void removeRootView() {
        try {
            // The view was added with wm.addView in the constructor, so it is removed the same
            // way. An exception is printed and not rethrown.
            wm.removeView(FlyingBallView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onTouch(View v, MotionEvent event) {

        // Every touch event cancels the timers. ACTION_UP restarts them when the ball ends in the
        // full state.
        stopTimerTask();

        int xNow = (int) event.getRawX();
        int yNow = (int) event.getRawY();
        float moveX = 0;
        float moveY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the finger landed inside the ball. The press look is the full-size
                // touch bitmap at 0.7 alpha, with the red dot moved to the corner away from the
                // edge.
                touchStartX = event.getX();
                touchStartY = event.getY();
                isMoved = false;
                redDot.setImageBitmap(redDotBitmap);
                if (isRightSide) {
                    refreshFullStateLeftRedDot();
                } else {
                    refreshFullStateRightRedDot();
                }
                ViewGroup.LayoutParams ballIvLayoutParams = ballIv.getLayoutParams();
                ballIvLayoutParams.width = BALL_FULL_WIDTH;
                ballIvLayoutParams.height = BALL_FULL_HEIGHT;
                ballIv.setImageBitmap(touchBitmap);
                // The ball's size is changed here without setLayoutParams. It takes effect at the
                // next layout, which the updateViewLayout call triggers.
                wlp.alpha = HALF_ALPHA;
                wm.updateViewLayout(FlyingBallView.this, wlp);
                break;

            case MotionEvent.ACTION_MOVE:
                // Only the full ball can be dragged. Movement on the edge tab is ignored, and
                // lifting the finger counts as a tap.
                if (!isOnlyFullBall) {
                    break;
                }
                moveX = event.getX();
                moveY = event.getY();
                // 如果移动量大于10才移动
                if (Math.abs(touchStartX - moveX) > 10
                        || Math.abs(touchStartY - moveY) > 10) {
                    // The 10 px threshold is measured in the ball's own coordinates. Small finger
                    // jitter during a tap therefore does not move the ball.
                    isMoved = true;
                    // Subtracting the touch-down offset keeps the same point of the ball under the
                    // finger. For example, rawX 500 with touchStartX 20 puts the window at x =
                    // 480.
                    wlp.x = (int) (xNow - touchStartX);
                    wlp.y = (int) (yNow - touchStartY);
                    wm.updateViewLayout(FlyingBallView.this, wlp);
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 隐藏飞球为到边缘方式
                if (wlp.x >= screenWidth / 2) {
                    // Snaps to the nearer edge. On a 1080 px wide screen, x = 600 is at least 540,
                    // so x becomes 1080 and the ball counts as on the right. x = 300 becomes 0.
                    wlp.x = screenWidth;
                    isRightSide = true;
                } else if (wlp.x < screenWidth / 2) {
                    wlp.x = 0;
                    isRightSide = false;
                }
                wm.updateViewLayout(FlyingBallView.this, wlp);
                // A tap on the full ball runs the account flow. A tap on the edge tab switches
                // back to the full state before refreshBall redraws it.
                if (isOnlyFullBall && !isMoved) {
                    popupShowOrDismiss();
                }
                // resetRootViewStatus runs before refreshBall, so the redraw below uses the full
                // look and startTimerTask sees the full state.
                if (!isMoved && isOnlySmall) {
                    // 点击切换状态
                    resetRootViewStatus(false, true);
                }
                // Gravity is updated only after a drag that changes sides. This keeps the ball
                // aligned with the edge inside the fixed-width root.
                if (isOnlyFullBall && isMoved) {
                    if (isRightSide != isLastSideRight) {
                        refreshRootViewGravity();
                        // 只有全屏模式下，左右换边才改变gravity
                        isLastSideRight = isRightSide;
                    }
                }
                // Runs in every case, so the press bitmap and alpha set at ACTION_DOWN are
                // replaced with the look for the current state.
                refreshBall();
                if (isOnlyFullBall) {
                    // 只有切换为全悬浮球模式，隐藏悬浮球才启动定时任务
                    startTimerTask();
                }
                // Clears the offsets so a later MOVE with no DOWN cannot reuse an old offset.
                touchStartY = touchStartX = 0;
                break;
            default:
                break;
        }
        return false;
    }


    private void popupShowOrDismiss() {
        // Counts taps in a preference, keyed by whether the red dot is showing, so taps with and
        // without the dot are counted apart.
        int times = SpUtils.getIntValue(mContext, "log_0_" + (redDot.getVisibility() == View.VISIBLE ? 1 : 0));
        SpUtils.setIntValue(mContext, "log_0_" + (redDot.getVisibility() == View.VISIBLE ? 1 : 0), ++times);
        // Visitor sessions (visitorState 1) get the bind-account dialog. Everyone else goes
        // through the guide check below.
        if (QianxiService.mSession.visitorState == 1) {
            new BindAccountDialog(mContext).show();
        } else {
            try {
                // The guide dialog is reached by reflection from classes looked up by name. If the
                // helper returns false, the account activity opens instead.
                Class<?> classGuideUtils = Class.forName("ks.sdk.common.utils.misc.GuideDialogUtils");
                Method method = classGuideUtils.getMethod("toGuideDialog", Activity.class);
                boolean isSupport = (boolean) method.invoke(null, mContext);
                if (isSupport) {
                    Class<?> guideDialogClass = Class.forName("ks.sdk.common.ui.GuideDialog");
                    Constructor<?> constructor = guideDialogClass.getConstructor();
                    Object guideDialog = constructor.newInstance();
                    Method methodShow = guideDialogClass.getMethod("showAllowingStateLoss", FragmentManager.class, String.class);
                    methodShow.invoke(guideDialog, mContext.getFragmentManager(), "dialog");
                } else {
                    AccountActivity.startAccountActivity(mContext, 3);
                }
            } catch (Exception e) {
                // Any lookup or invoke failure, such as a missing class or method, falls back to
                // opening the account activity with the same argument 3.
                e.printStackTrace();
                AccountActivity.startAccountActivity(mContext, 3);
            }
        }
    }

    /**
     * Sets the display-state pair together. The code never leaves both flags true.
     */
    private void resetRootViewStatus(boolean isOnlySmall, boolean isOnlyFullBall) {
        this.isOnlySmall = isOnlySmall;
        this.isOnlyFullBall = isOnlyFullBall;
    }

    public void refreshBall() {
        // Changes size, bitmap and alpha only. A state with both flags false would leave the ball
        // as it is.
        ViewGroup.LayoutParams ballIvLayoutParams = ballIv.getLayoutParams();
        // The edge tab is 25 × 50 dp at full alpha, with the faded red dot. The dot sits on the
        // side facing the screen: the left when the tab is on the right.
        if (isOnlySmall) {
            redDot.setImageBitmap(transRedDotBitmap);
            if (isRightSide) {
                ballIv.setImageBitmap(rightBitmap);
                refreshHideStateLeftRedDot();
            } else {
                ballIv.setImageBitmap(leftBitmap);
                refreshHideStateRightRedDot();
            }
            ballIvLayoutParams.height = BALL_HIDE_HEIGHT;
            ballIvLayoutParams.width = BALL_HIDE_WIDTH;
            ballIv.setLayoutParams(ballIvLayoutParams);
            wlp.alpha = FULL_ALPHA;
            wm.updateViewLayout(FlyingBallView.this, wlp);
        } else if (isOnlyFullBall) {
            redDot.setImageBitmap(redDotBitmap);
            if (isRightSide) {
                refreshFullStateLeftRedDot();
            } else {
                refreshFullStateRightRedDot();
            }
            ballIvLayoutParams.width = BALL_FULL_WIDTH;
            ballIvLayoutParams.height = BALL_FULL_HEIGHT;
            ballIv.setLayoutParams(ballIvLayoutParams);
            ballIv.setImageBitmap(fullBitmap);
            wlp.alpha = HALF_ALPHA;
            wm.updateViewLayout(FlyingBallView.this, wlp);
        }
    }

    /**
     * The top margin is 3 dp, as for the right-side dot. The right margin does nothing here, since
     * the dot is aligned left.
     */
    private void refreshFullStateLeftRedDot() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RED_DOT_WIDTH, RED_DOT_HEIGHT);
        params.gravity = Gravity.LEFT;
        params.topMargin = dip2Px(mContext, 3);
        params.rightMargin = dip2Px(mContext, 2);
        redDot.setLayoutParams(params);
    }

    // 悬浮球展开时右上角提示红点
    private void refreshFullStateRightRedDot() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RED_DOT_WIDTH, RED_DOT_HEIGHT);
        params.gravity = Gravity.RIGHT;
        params.topMargin = dip2Px(mContext, 3);
        params.rightMargin = dip2Px(mContext, 2);
        redDot.setLayoutParams(params);
    }

    // 悬浮球收缩时左侧提示红点
    private void refreshHideStateLeftRedDot() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RED_DOT_WIDTH, RED_DOT_HEIGHT);
        params.gravity = Gravity.LEFT;
        params.topMargin = dip2Px(mContext, 10);
        redDot.setLayoutParams(params);
    }

    // 悬浮球收缩时右侧提示红点
    private void refreshHideStateRightRedDot() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RED_DOT_WIDTH, RED_DOT_HEIGHT);
        params.gravity = Gravity.RIGHT;
        params.topMargin = dip2Px(mContext, 10);
        redDot.setLayoutParams(params);
    }

    /**
     * 如果左右换边，更改gravity。
     */
    private void refreshRootViewGravity() {
        if (isRightSide) {
            rootView.setGravity(Gravity.RIGHT);
        } else {
            rootView.setGravity(Gravity.LEFT);
        }
    }

    /**
     * The view's window receives configuration changes, such as rotation, that the host activity
     * handles itself.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换时重新定位飞球到右边或左边
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size is read again so that right-edge snapping and later half-width checks
        // use the rotated dimensions.
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        int oldX = wlp.x;
        int oldY = wlp.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (isRightSide) {
                    // Both orientations are handled the same way: a ball on the right is re-pinned
                    // to the new width, and one on the left keeps its x. For example, turning a
                    // 1080 × 1920 screen so it is 1920 wide moves a right-side ball from x 1080 to
                    // 1920. The y value is kept as is.
                    wlp.x = screenWidth;
                    wlp.y = oldY;
                } else {
                    wlp.x = oldX;
                    wlp.y = oldY;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (isRightSide) {
                    wlp.x = screenWidth;
                    wlp.y = oldY;
                } else {
                    wlp.x = oldX;
                    wlp.y = oldY;
                }
                break;
            default:
                break;
        }
        wm.updateViewLayout(FlyingBallView.this, wlp);
    }

    /**
     * The handler binds to the looper of the thread that constructs the view, so timer messages
     * are handled there and can change views.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shrinking happens only from the full state, so repeated or late shrink messages do
            // nothing once the ball is already small.
            if (msg.what == TO_SMALL_FLYING_BALL) {
                if (isOnlyFullBall) {
                    resetRootViewStatus(true, false);
                    refreshBall();
                }
            } else if (msg.what == TO_HALF_FLYING_BALL) {
                // The faded look swaps in the half bitmap and faded dot and raises the window
                // alpha to 1. Size and side are left unchanged.
                if (isOnlyFullBall) {
                    redDot.setImageBitmap(transRedDotBitmap);
                    ballIv.setImageBitmap(halfBitmap);
                    wlp.alpha = FULL_ALPHA;
                    wm.updateViewLayout(FlyingBallView.this, wlp);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the default images from drawable resources found by name. Views show them only after
     * refreshBall or a touch sets them.
     */
    public void resToBitmap(Context context) {
        fullBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_default"));
        halfBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_default_half"));
        touchBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_touch"));
        leftBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_hide_left"));
        rightBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_hide_right"));
        redDotBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_dot_red"));
        transRedDotBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_dot_red_trans"));

    }

    /**
     * Replaces the full, faded and touch images with visitor versions. The edge-tab and dot images
     * are the same as the defaults. The views pick them up at the next refreshBall or touch.
     */
    public void resToBitmapVisitor(Context context) {
        fullBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_visitor"));
        halfBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_visitor_half"));
        touchBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_visitor_touch"));
        leftBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_hide_left"));
        rightBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                ResIdManger.getResId(context, "drawable", "qianxi_float_view_icon_hide_right"));
        redDotBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_dot_red"));
        transRedDotBitmap = BitmapFactory.decodeResource(mContext
                .getResources(), ResIdManger.getResId(context, "drawable", "qianxi_dot_red_trans"));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dip2Px(Context context, float dip) {
        // Converts dp to pixels with rounding. For example, 42 dp at density 2.75 is 115.5, plus
        // 0.5 gives 116.0, and truncation gives 116 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Closes the popup without touching the timers. The dismiss listener restarts them unless the
     * ball is small.
     */
    public void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            isPopupWindowShowed = false;
        }
    }

    /**
     * 显示红点
     */
    public void displayRedDot(boolean isTweetDotVisible, boolean isPackageDotVisible) {
        // This only ever turns the ball's red dot on. Passing two false values leaves it as it
        // was, and hideRedDot must turn it off. FloatView receives both flags as given.
        if (floatView != null) {
            if (isTweetDotVisible || isPackageDotVisible) {
                redDot.setVisibility(View.VISIBLE);
            }
            floatView.displayRedDot(isTweetDotVisible, isPackageDotVisible);
        }
        // The sound plays whenever the ball is not GONE, even if both flags are false or floatView
        // is null.
        if (!isDisappear()) {
            Logger.d("红点更新声音提示");
            SoundManager.getInstance(mContext).play(ResIdManger.getResId(mContext, "raw", "sound"));
        }
    }

    /**
     * 隐藏小红点
     */
    public void hideRedDot() {
        // INVISIBLE keeps the dot's layout space, so the ball does not shift inside the frame.
        redDot.setVisibility(View.INVISIBLE);
    }

    /**
     * A plain LinearLayout used as the root. It is fixed at the full ball width, so its gravity
     * decides which side the smaller edge tab sits on.
     */
    class RootLinearLayout extends LinearLayout {

        public RootLinearLayout(Context context) {
            super(context);
        }
    }

}
