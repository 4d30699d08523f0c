/*
 * Puts a draggable, semi-transparent floating icon and a trash target into their own windows above
 * the host activity. The icon follows the finger, snaps to a screen edge when dropped, and is
 * half-hidden after a quiet period. Dropping it on the trash hides it, after a confirm dialog
 * unless that hint was turned off. A tap opens an about screen on a tab taken from a stored
 * setting. An accelerometer listener shows the icon again when the device is held face down. All
 * touch, animation and sensor callbacks share the same window layout params, coordinate fields and
 * handler.
 */
package com.selrifen.v5.widget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrifen.v5.R;
import com.selrifen.v5.commons.GamotaPreferencesHelper;
import com.selrifen.v5.commons.Util;
import com.selrifen.v5.libs.encryptedpreferences.EncryptedPreferences;
import com.selrifen.v5.libs.eventbus.EventBus;
import com.selrifen.v5.ui.BaseActivity;

/**
 * Holds the button window and the trash window, the gesture state of the current drag, and the
 * cached screen size. Constructing it adds both windows at once. cleanResources or removeAllViews
 * must run to take them away again.
 */
public final class FloatingButton extends FrameLayout implements FloatingActionMenu.MenuStateChangeListener,
		SensorEventListener {

	/**
	 * Set on every drag step that lands inside the trash area and cleared on every step that does
	 * not. ACTION_UP reads it through isDestroyView to choose between hiding the button and
	 * snapping it to an edge.
	 */
	private boolean willViewRemove = false;
	private TrashView trashView;
	private ScaleAnimation scaleTrashAnimation;
	private ScaleAnimation scaleTrash4MeetAnimation;
	private FloatingActionButton floatingButton;
	/**
	 * Tracks whether this object is registered as the accelerometer listener, so that doInit does
	 * not register twice.
	 */
	private boolean isReceiversRegistered = false;
	private WindowManager windowManager;
	private WindowManager.LayoutParams lpWindowManager;
	private boolean draggable = true;
	private ChatheadListener onChatHeadListener;
	protected float mLastMotionX;
	protected float mLastMotionY;
	protected float mDownLastMotionX;
	protected float mDownLastMotionY;
	protected VelocityTracker mVelocityTracker;
	/**
	 * Pointer whose velocity is read on ACTION_UP. It is reset to INVALID_POINTER once the gesture
	 * ends.
	 */
	protected int mActivePointerId = INVALID_POINTER;
	private final static int INVALID_POINTER = -1;
	/**
	 * Screen position of the trash image, refreshed by checkMoveDirection on each ACTION_UP.
	 * doHideFloatingButton later uses it as the target of the fly-to-trash animation.
	 */
	private int[] trashLocations = new int[2];
	private double rightPathAngle;
	private double currentPathAngle;
	private double oposite;
	private double adjacent;
	private int offsetAngle = 15;
	/**
	 * A value of -1 means the screen size has not been read yet. isTrashMeets then calls
	 * getDisplayWidth to fill this and heighScreen. The edge-snap code relies on that having
	 * happened during an earlier drag.
	 */
	private int widthScreen = -1;
	private int heighScreen;
	/**
	 * Scratch buffer for getLocationOnScreen, shared by checkMoveDirection and
	 * doHideFloatingButton.
	 */
	int[] upCoor = new int[2];
	/**
	 * Tolerance used on ACTION_UP to tell a tap from a drag. It is compared against a difference
	 * of pixel areas, not against a distance.
	 */
	private static final int SENSITIVITY = 2000;
	/**
	 * Ensures the enlarge animation on the trash icon starts only once per entry into the trash
	 * area, not on every move event.
	 */
	private boolean isScaleMeet = false;
	private int animationDuration = 1000;
	private boolean isHideFloatingButton;
	private DisplayMetrics displayMetrics;
	private Handler handler = new Handler();
	private Activity mActivity;
	private boolean useSmallSize = false;
	private long mLastClickTime = 0;
	private EncryptedPreferences pref;
	private GamotaPreferencesHelper preferenceHelper;

	protected int mMaximumVelocity;
	private SensorManager sensorManager;
	private ImageView ivFloating;
	/**
	 * Opacity the icon had when created. Full-strength moments use this value, and resting moments
	 * use a third of it.
	 */
	private float alpha;
	/**
	 * Starting window position of the button, in pixels from the top-left corner.
	 */
	private int xDefault = 0;
	private int yDefault = 100;
	/**
	 * Cleared by any move or cancel event and set again on ACTION_UP, so a performClick is only
	 * acted on for a gesture that ended as a tap.
	 */
	private boolean doClick = true;

	/**
	 * Fades the icon back to a third of its opacity. Edge-snap animations post it 1.5 s after they
	 * finish, and ACTION_DOWN cancels it. It does nothing once cleanResources has nulled the
	 * button.
	 */
	private Runnable alphaOnRelease = new Runnable() {
		@Override
		public void run() {
			if (floatingButton != null) {
				ViewCompat.setAlpha(ivFloating, alpha / 3f); // alpha
																// 30%
																// (0-1)
			}
		}
	};

	/**
	 * Same setup as the three-argument constructor, but with the default size and without
	 * registering on the event bus.
	 */
	public FloatingButton(Activity mActivity, boolean isHideFloatingButton) {
		super(mActivity);
		this.mActivity = mActivity;
		doInit(mActivity, isHideFloatingButton);
	}

	/**
	 * Registers this object on the event bus before building the windows. The useSmallSize field
	 * must be assigned before doInit, because doInit passes it to the button builder.
	 */
	public FloatingButton(Activity mActivity, boolean isHideFloatingButton, boolean useSmallSize) {
		super(mActivity);
		this.useSmallSize = useSmallSize;
		this.mActivity = mActivity;
		EventBus.getDefault().register(this);
		doInit(mActivity, isHideFloatingButton);
	}

	/**
	 * Creates the windows, the sensor listener, the animations and the touch handling in one pass.
	 * The button window is added right away, so the activity must be able to host windows when
	 * this runs.
	 */
	private void doInit(Activity mActivity, boolean isHideFloatingButton) {
		Log.e("FloatingButton", "init floating button");
		this.isHideFloatingButton = isHideFloatingButton;
		windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		// The panel type keeps these windows tied to the activity. NOT_FOCUSABLE leaves keys and
		// focus with the game, and LAYOUT_NO_LIMITS lets the button move partly off-screen.
		lpWindowManager = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSLUCENT);

		sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		// The sensor listener is registered even when the button starts hidden. That way a
		// face-down tilt can still reveal it.
		if (!isReceiversRegistered) {
			registerSensorListener();
		}

		ivFloating = new ImageView(mActivity);
		ivFloating.setClickable(true);
		ivFloating.setFocusable(true);
		ivFloating.setFocusableInTouchMode(true);
		ivFloating.setScaleType(ImageView.ScaleType.FIT_XY);
		ivFloating.setId(R.id.float_view_id);
		ivFloating.setImageResource(R.drawable.floating_icon);

		// layout params
		RelativeLayout.LayoutParams iconChatheadLayoutParam = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		iconChatheadLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ivFloating.setLayoutParams(iconChatheadLayoutParam);

		ViewConfiguration configuration = ViewConfiguration.get(mActivity);
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

		pref = new EncryptedPreferences.Builder(mActivity).withEncryptionPassword("ENCRYPTION_PASSWORD_PLACEHOLDER")
				.build();

		// set alpha
		alpha = ViewCompat.getAlpha(ivFloating);
		// Icons rest at a third of their opacity. For example, a starting alpha of 1.0 becomes
		// about 0.33.
		ViewCompat.setAlpha(ivFloating, alpha / 3f); // alpha 30%

		// build floating button on action
		FloatingActionButton.Builder builder = new FloatingActionButton.Builder(mActivity)
				.setContentView(ivFloating, useSmallSize);
		floatingButton = builder.build();
		// A hidden start only sets the visibility. The window is still added below, so later calls
		// can show it.
		floatingButton.setVisibility(isHideFloatingButton ? View.GONE : View.VISIBLE);
		trashView = new TrashView(mActivity);

		// add trash view
		lpWindowManager.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		windowManager.addView(trashView, lpWindowManager);

		lpWindowManager.gravity = Gravity.TOP | Gravity.START;
		lpWindowManager.x = xDefault;
		lpWindowManager.y = yDefault;
		lpWindowManager.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lpWindowManager.width = WindowManager.LayoutParams.WRAP_CONTENT;

		windowManager.addView(floatingButton, lpWindowManager);

		// Five seconds after creation, the button is tucked partly off the left edge.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				floatingButtonHideHalf();
			}
		}, 5000);

		// init animation
		scaleTrashAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// The trash pulses to 1.2x around its centre when a button is thrown into it.
		scaleTrashAnimation.setDuration(animationDuration);

		// Grows the trash to 1.5x while the button hovers over it. Fill-after keeps it enlarged
		// until the animation is cleared on leaving the area.
		scaleTrash4MeetAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleTrash4MeetAnimation.setDuration(500);
		scaleTrash4MeetAnimation.setFillAfter(true);

		// Hiding the trash comes last, so it is only visible while a drag is in progress.
		setButtonOnTouchListener();
		hideTrash();
	}

	/**
	 * horizontalMargin is a fraction of the screen width. With start gravity, -0.03 on a 1080 px
	 * wide screen moves the button about 32 px past the left edge.
	 */
	private void floatingButtonHideHalf() {
		lpWindowManager.horizontalMargin = -0.03f;
		windowManager.updateViewLayout(floatingButton, lpWindowManager);
	}

	/**
	 * Removes both windows, each inside its own try so a failure on one does not stop the other.
	 * The fields are then nulled, and every pending handler task is dropped so no delayed layout
	 * update touches a removed window.
	 */
	public void cleanResources() {
		if (windowManager != null) {
			if (trashView != null) {
				try {
					windowManager.removeView(trashView);
					Log.i("Button", "Remove button2");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (floatingButton != null) {
				try {
					windowManager.removeView(floatingButton);
					Log.i("Button", "Remove button1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			trashView = null;
			floatingButton = null;
		}
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.i("AppotaGameSDK", "detach from window");
		super.onDetachedFromWindow();
	}

	/**
	 * The stored flag is the inverse of the argument. Passing true shows the button and starts the
	 * accelerometer, and passing false hides it and stops the sensor.
	 */
	public void setVisibility(boolean isHideFloatingButton) {
		this.isHideFloatingButton = !isHideFloatingButton;
		if (floatingButton != null) {
			if (this.isHideFloatingButton) {
				floatingButton.setVisibility(GONE);
				unRegisterSensorListener();
			} else {
				floatingButton.setVisibility(VISIBLE);
				registerSensorListener();
			}
		}
	}

	/**
	 * Uses the game-rate delay, so face-down detection reacts quickly while the listener is
	 * registered.
	 */
	public void registerSensorListener() {
		if (sensorManager != null) {
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
			isReceiversRegistered = true;
		}
	}

	public void unRegisterSensorListener() {
		if (sensorManager != null) {
			isReceiversRegistered = false;
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnChatheadClickListener(ChatheadListener onChatHeadListener) {
		this.onChatHeadListener = onChatHeadListener;
	}

	/**
	 * Must run before the first tap. The click handler reads preferenceHelper, which is assigned
	 * only here.
	 */
	public void commit() {
		Context context = this.getContext();
		preferenceHelper = GamotaPreferencesHelper.getInstance().init(context);
	}

	/**
	 * Opens the host activity's about fragment on the given tab index. It starts from mActivity,
	 * not from this view's context.
	 */
	private void showAboutView(int tab) {
		Intent intent = new Intent(mActivity, BaseActivity.class);
		intent.putExtra("fragment", "UserAbout");
		intent.putExtra("tabHostCurentItem", tab);
		intent.putExtra("packageID", "");
		mActivity.startActivity(intent);
	}

	public void show() {
		this.floatingButton.setVisibility(VISIBLE);
	}

	/**
	 * Unlike show(), this also hides the trash window.
	 */
	public void hide() {
		this.floatingButton.setVisibility(GONE);
		this.trashView.setVisibility(GONE);
	}

	/**
	 * Overridden to remove the two windows from the window manager instead of child views. A view
	 * that is not attached makes removeView throw IllegalArgumentException, which is only logged
	 * here. The fields are kept, unlike in cleanResources.
	 */
	@Override
	public void removeAllViews() {
		try {
			if (this.floatingButton != null) {
				windowManager.removeView(this.floatingButton);
			}

			if (this.trashView != null) {
				windowManager.removeView(this.trashView);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public int getFloatingButtonVisibility() {
		return this.floatingButton.getVisibility();
	}

	/**
	 * Re-adds the button window with the new coordinates instead of updating it in place.
	 */
	public void setPosition(int x, int y) {
		lpWindowManager.x = x;
		lpWindowManager.y = y;
		if (floatingButton != null) {
			windowManager.removeView(floatingButton);
		}
		windowManager.addView(floatingButton, lpWindowManager);
	}

	@Override
	public void onMenuOpened(FloatingActionMenu menu) {
		ViewCompat.setAlpha(ivFloating, alpha);
		int[] coor = new int[2];
		ivFloating.getLocationOnScreen(coor);
	}

	@Override
	public void onMenuClosed(FloatingActionMenu menu) {
		ViewCompat.setAlpha(ivFloating, alpha / 3f); // alpha 30%
	}

	public void visibleTrash() {
		trashView.setVisibility(VISIBLE);
	}

	public void hideTrash() {
		trashView.setVisibility(GONE);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setButtonOnTouchListener() {
		// Taps reach this listener only through performClick on ACTION_UP, after the touch
		// listener has ruled out a drag.
		this.floatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (doClick) {
					// Ignores taps that come within 1000 ms of the previous accepted tap.
					if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
						return;
					}
					mLastClickTime = SystemClock.elapsedRealtime();

					// Stored menu values 2, 3, 4 and 5 map to tabs 0, 2, 3 and 4. Any other value,
					// including 1, opens tab 1.
					int tab = 1;

					// map the configured startup menu to the tab to open
					if (preferenceHelper.getFloatButtonStartupMenu() == 2) {
						tab = 0;
					} else if (preferenceHelper.getFloatButtonStartupMenu() == 3) {
						tab = 2;
					} else if (preferenceHelper.getFloatButtonStartupMenu() == 4) {
						tab = 3;
					} else if (preferenceHelper.getFloatButtonStartupMenu() == 5) {
						tab = 4;
					}

					showAboutView(tab);
				}
			}
		});
		
		// Drag handling works on the button window's own layout params, in raw screen coordinates.
		// The view's local coordinates would shift as the window moves.
		this.floatingButton.setOnTouchListener(new View.OnTouchListener() {
			private int initialX;
			private int initialY;
			private float initialTouchX;
			private float initialTouchY;
			private int coor[] = new int[2];

			@SuppressLint({ "NewApi", "ObjectAnimatorBinding" })
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The tracker is obtained lazily, because ACTION_UP and ACTION_CANCEL recycle it
				// and null the field.
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(event);
				final int action = event.getAction();
				switch (action) {
				// Records the window and finger positions that every later move is measured from,
				// and shows the trash as a drop target. Returning true keeps the rest of the
				// gesture coming to this listener.
				case MotionEvent.ACTION_DOWN:
					visibleTrash();

					// remove callback alpha
					handler.removeCallbacks(alphaOnRelease);

					initialX = lpWindowManager.x;
					initialY = lpWindowManager.y;
					mLastMotionX = event.getX();
					final int pointerIndex = MotionEventCompat.getActionIndex(event);
					mLastMotionY = MotionEventCompat.getY(event, pointerIndex);
					floatingButton.getLocationOnScreen(coor);
					mDownLastMotionX = coor[0];
					mDownLastMotionY = coor[1];
					Log.e("onTouchDown", "mLastDownX:" + mDownLastMotionX + ",mLastDownY:" + mDownLastMotionY);
					initialTouchX = event.getRawX();
					initialTouchY = event.getRawY();
					mActivePointerId = MotionEventCompat.getPointerId(event, 0);
					
					// set alpha
					ViewCompat.setAlpha(ivFloating, alpha);
					// Flashes the icon to full opacity for 200 ms on touch. Moving then keeps it
					// at full opacity, because each move sets it again.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ViewCompat.setAlpha(ivFloating, alpha / 3f); // alpha
																			// 30%
																			// (0-1)
						}
					}, 200);

					ivFloating.invalidate();

					if (onChatHeadListener != null) {
						onChatHeadListener.onTouch(floatingButton);
					}
					return true;

				case MotionEvent.ACTION_UP:
					// Any UP re-enables taps. If the gesture turns out to be a tap, performClick
					// below reaches the click listener with doClick true.
					doClick = true;
					final VelocityTracker velocityTracker = mVelocityTracker;
					// Velocity is computed in pixels per second, capped at the system fling limit.
					velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					final int velocityX = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, mActivePointerId);
					final int velocityY = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, mActivePointerId);
					floatingButton.getLocationOnScreen(coor);

					// This call also refreshes trashLocations, which doHideFloatingButton needs
					// later in this same event.
					checkMoveDirection(Math.abs(velocityX), Math.abs(velocityY));

					mActivePointerId = INVALID_POINTER;
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}

					hideTrash();
					invalidate();

					// get Destroy view area
					int myWidth = floatingButton.getWidth();
					int myHeight = floatingButton.getHeight();

					// Adds the width and height to the finger's offset, then compares the
					// resulting area with the button's own area. For a 100x100 button, a 5 px move
					// in both axes gives 105*105-10000=1025, within 2000, so it is a tap. A 10 px
					// move gives 2100, so it is a drag.
					int myCenterX = (int) (event.getRawX() - initialTouchX) + myWidth;
					int myCenterY = (int) (event.getRawY() - initialTouchY) + myHeight;

					// a small movement counts as a click
					boolean destroyViewFlag = Math.abs((myCenterX) * (myCenterY) - (myWidth) * (myHeight)) <= SENSITIVITY;

					// Drags either end in the trash or snap to the nearest edge, and return true
					// so no click is performed.
					if (!destroyViewFlag) {
						if (onChatHeadListener != null) {
							onChatHeadListener.onStopDrag(floatingButton);
						}

						// The flag was set by the last move event. The stored preference skips the
						// confirm dialog when the user chose not to see it again.
						if (isDestroyView()) {
							// check first
							if (pref.getBoolean("dont_show_float_button_hint_again", false)) {
								doHideFloatingButton();
							} else {
								showConfirmDialog();
							}
						} else {
							// From here on, mLastMotionX and mLastMotionY hold the button's screen
							// position, not finger coordinates. The screen is split into quadrants
							// around its centre.
							mLastMotionX = coor[0];
							mLastMotionY = coor[1];

							Log.e("bounce",
									"mLastMotionX:" + mLastMotionX + ",widthScreen/2:" + (widthScreen / 2));
							if (mLastMotionX > widthScreen / 2) {
								// right
								Log.e("bounce", "1");
								if (mLastMotionY > heighScreen / 2) {
									// bottom right
									Log.e("bounce", "1a");
									// In the bottom-right quadrant, the nearer edge wins. For
									// example, at (900,1500) on a 1080x1920 screen, 420 px to the
									// bottom beats 180 px to the right, so the button slides
									// horizontally to x=1080-width.
									if (heighScreen - mLastMotionY > widthScreen - mLastMotionX) {
										Log.e("bounce", "1aa");

										// Each snap animates an int from the current coordinate to
										// the edge. The update listener copies every frame into
										// the window params, because the window position, not the
										// view translation, places the button.
										ObjectAnimator bounceAnim = ObjectAnimator.ofInt(floatingButton,
												"translationX",
												(int) mLastMotionX, widthScreen - floatingButton.getWidth());
										bounceAnim.addUpdateListener(new AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(ValueAnimator animation) {
												final int value = (int) animation.getAnimatedValue();
												updateViewLayout(floatingButton, value, null, null, null);
											}
										});
										bounceAnim.addListener(new AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												// When the slide ends, the fade to a third is
												// rescheduled 1.5 s later.
												handler.removeCallbacks(alphaOnRelease);
												handler.postDelayed(alphaOnRelease, 1500);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});

										bounceAnim.setInterpolator(new CustomBounceInterpolator(600));
										bounceAnim.setDuration(250);
										bounceAnim.start();
									} else {
										Log.e("bounce", "1ab");

										ObjectAnimator bounceAnim = ObjectAnimator.ofInt(floatingButton,
												"translationY",
												(int) mLastMotionY, heighScreen - floatingButton.getHeight());
										bounceAnim.addUpdateListener(new AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(ValueAnimator animation) {
												final int value = (int) animation.getAnimatedValue();
												updateViewLayout(floatingButton, 0, value, null, null);
											}
										});
										bounceAnim.addListener(new AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												handler.removeCallbacks(alphaOnRelease);
												handler.postDelayed(alphaOnRelease, 1500);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});

										bounceAnim.setInterpolator(new CustomBounceInterpolator(600));
										bounceAnim.setDuration(250);
										bounceAnim.start();
									}

								} else {
									// top right
									float bottomLength = mLastMotionY;
									// In the top-right quadrant, the distance from the top
									// (mLastMotionY) is compared with the distance from the right
									// edge.
									float rightLength = widthScreen - mLastMotionX;
									Log.e("bounce", "1b");

									if (bottomLength > rightLength) {
										Log.e("bounce", "1ba");

										ObjectAnimator bounceAnim = ObjectAnimator.ofInt(floatingButton,
												"translationX",
												(int) mLastMotionX, widthScreen - floatingButton.getWidth());
										bounceAnim.addUpdateListener(new AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(ValueAnimator animation) {
												final int value = (int) animation.getAnimatedValue();
												updateViewLayout(floatingButton, value, null, null, null);
											}
										});
										bounceAnim.addListener(new AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												handler.removeCallbacks(alphaOnRelease);
												handler.postDelayed(alphaOnRelease, 1500);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});

										bounceAnim.setInterpolator(new CustomBounceInterpolator(600));
										bounceAnim.setDuration(250);
										bounceAnim.start();
									} else {
										Log.e("bounce", "1bb");

										// Slides up toward y=0. The listener adds 50 px to each
										// frame, so the button stops 50 px below the top instead
										// of at it.
										ObjectAnimator bounceAnim = ObjectAnimator.ofInt(floatingButton,
												"translationY",
												(int) mLastMotionY - floatingButton.getHeight() / 2, 0);
										bounceAnim.addUpdateListener(new AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(ValueAnimator animation) {
												final int value = (int) animation.getAnimatedValue();
												updateViewLayout(floatingButton, 0, value + 50, null, null);
											}
										});
										bounceAnim.addListener(new AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												handler.removeCallbacks(alphaOnRelease);
												handler.postDelayed(alphaOnRelease, 1500);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});

										bounceAnim.setInterpolator(new CustomBounceInterpolator(600));
										bounceAnim.setDuration(250);
										bounceAnim.start();

									}
								}
							} else {
								// left
								Log.e("bounce", "2");

								if (mLastMotionY > heighScreen / 2) {
									// bottom left
									float bottomLength = heighScreen - mLastMotionY - floatingButton.getHeight();
									float leftLength = mLastMotionX;
									Log.e("bounce", "2a");

									// In the bottom-left quadrant, the space below the button's
									// bottom edge is compared with its distance from the left
									// edge. Whichever is smaller decides the slide.
									if (leftLength < bottomLength) {
										Log.e("bounce", "2aa");

										ObjectAnimator bounceAnim = ObjectAnimator.ofInt(floatingButton,
												"translationX", (int) mLastMotionX, 0);
										bounceAnim.addUpdateListener(new AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(ValueAnimator animation) {
												final int value = (int) animation.getAnimatedValue();
												Log.e("floatting_bottom_v", value + "");
												updateViewLayout(floatingButton, value, null, null, null);
											}
										});
										bounceAnim.addListener(new AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												handler.removeCallbacks(alphaOnRelease);
												handler.postDelayed(alphaOnRelease, 1500);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});

										bounceAnim.setInterpolator(new CustomBounceInterpolator(600));
										bounceAnim.setDuration(250);
										bounceAnim.start();
									} else {
										// Slides down toward the screen height. The listener
										// subtracts 70 px from each frame to keep the button above
										// the bottom.
										ObjectAnimator bounceAnim = ObjectAnimator.ofInt(floatingButton,
												"translationY",
												(int) mLastMotionY, heighScreen);
										bounceAnim.addUpdateListener(new AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(ValueAnimator animation) {
												final int value = (int) animation.getAnimatedValue();
												Log.e("floatting_totop_v", value + "|" + heighScreen);
												updateViewLayout(floatingButton, 0, value - 70, null, null);
											}
										});
										bounceAnim.addListener(new AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												handler.removeCallbacks(alphaOnRelease);
												handler.postDelayed(alphaOnRelease, 1500);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});

										bounceAnim.setInterpolator(new CustomBounceInterpolator(600));
										bounceAnim.setDuration(250);
										bounceAnim.start();
									}

								} else {
									float leftLength = mLastMotionX;
									float topLength = mLastMotionY;

									// In the top-left quadrant, the button snaps left when it is
									// farther from the top than from the left edge. Otherwise it
									// goes up to 50 px below the top.
									if (topLength > leftLength) {
										ObjectAnimator bounceAnim = ObjectAnimator.ofInt(floatingButton,
												"translationX", (int) mLastMotionX, 0);
										bounceAnim.addUpdateListener(new AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(ValueAnimator animation) {
												final int value = (int) animation.getAnimatedValue();
												Log.e("floatting_top_v", value + "");
												updateViewLayout(floatingButton, value, null, null, null);
											}
										});
										bounceAnim.addListener(new AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												handler.removeCallbacks(alphaOnRelease);
												handler.postDelayed(alphaOnRelease, 1500);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});

										bounceAnim.setInterpolator(new CustomBounceInterpolator(600));
										bounceAnim.setDuration(250);
										bounceAnim.start();
									} else {
										Log.e("bounce", "2bb");

										ObjectAnimator bounceAnim = ObjectAnimator.ofInt(floatingButton,
												"translationY",
												(int) mLastMotionY - floatingButton.getHeight() / 2, 0);
										bounceAnim.addUpdateListener(new AnimatorUpdateListener() {
											@Override
											public void onAnimationUpdate(ValueAnimator animation) {
												final int value = (int) animation.getAnimatedValue();
												Log.e("floatting_other_v", value + "|" + heighScreen);
												updateViewLayout(floatingButton, 0, value + 50, null, null);
											}
										});
										bounceAnim.addListener(new AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												handler.removeCallbacks(alphaOnRelease);
												handler.postDelayed(alphaOnRelease, 1500);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});

										bounceAnim.setInterpolator(new CustomBounceInterpolator(600));
										bounceAnim.setDuration(250);
										bounceAnim.start();

									}
								}

							}
						}
						return true;
					}

					// A tap is forwarded as a click. Returning false lets the view finish its own
					// handling of the UP.
					view.performClick();
					return false;

				// Cancel releases the tracker and then falls through to the move handling, so the
				// button stays where the finger last was.
				case MotionEvent.ACTION_CANCEL:
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
					// falls through

				case MotionEvent.ACTION_MOVE:
					doClick = false;

					// set alpha
					ViewCompat.setAlpha(ivFloating, alpha);

					if (draggable) {
						// The new window position is the start position plus the raw finger
						// offset. For example, a start x of 100, a down rawX of 150 and a current
						// rawX of 230 give x=180.
						lpWindowManager.x = initialX + (int) (event.getRawX() - initialTouchX);
						lpWindowManager.y = initialY + (int) (event.getRawY() - initialTouchY);
						windowManager.updateViewLayout(floatingButton, lpWindowManager);

						// Switches the trash to its hover image and enlarges it on entry, and
						// restores both on exit. willViewRemove follows the same test, so the last
						// move before UP decides.
						if (isTrashMeets(lpWindowManager.x, lpWindowManager.y)) {
							if (!isScaleMeet) {
								trashView.getImageView().setBackgroundResource(R.drawable.com_gamota_ic_trash_hover);
								trashView.getImageView().startAnimation(scaleTrash4MeetAnimation);
								isScaleMeet = true;
							}
							willViewRemove = true;
						} else {
							willViewRemove = false;
							trashView.getImageView().clearAnimation();
							isScaleMeet = false;

							trashView.getImageView().setBackgroundResource(R.drawable.com_gamota_ic_trash);
						}

						return true;
					}
					// When dragging is disabled, move events are not consumed.
					return false;

				default:
					return false;
				}
			}
		});
	}

	@SuppressLint("NewApi")
	protected void doHideFloatingButton() {
		floatingButton.getLocationOnScreen(upCoor);
		mLastMotionX = upCoor[0];
		mLastMotionY = upCoor[1];

		Log.e("doHideFloatingButton", "Hoorray!!! doHideFloatingButton floating position mLastMotionX:" + mLastMotionX
				+ ",mLastMotionY:" + mLastMotionY + ",trashLocations[0]:" + trashLocations[0] + ",trashLocations[1]:"
				+ trashLocations[1] + ",mDownloadLastY:" + mDownLastMotionY);
		trashView.setVisibility(GONE);
		trashView.getImageView().clearAnimation();
		trashView.getImageView().startAnimation(scaleTrashAnimation);

		overlayAnimation(floatingButton, (int) mLastMotionX, trashLocations[0],
				(int) mLastMotionY - trashView.getImageView().getHeight() / 2,
				trashLocations[1] - trashView.getImageView().getHeight() / 2);
	}

	/**
	 * Copies each non-null coordinate into the view's window params. Width and height are applied
	 * only when positive. The margin is cleared so the button is fully on-screen, and every call
	 * schedules its own re-tuck 3 s later. A running animation therefore queues one tuck per
	 * frame, all after the last move.
	 */
	public void updateViewLayout(final View view, Integer x, Integer y, Integer width, Integer height) {
		if (view != null) {
			final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
			if (x != null) {
				lp.x = x;
			}

			if (y != null) {
				lp.y = y;
			}
			if (width != null && width > 0) {
				lp.width = width;
			}
			if (height != null && height > 0) {
				lp.height = height;
			}

			lp.horizontalMargin = 0;
			windowManager.updateViewLayout(view, lp);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lp.horizontalMargin = -0.03f;
					windowManager.updateViewLayout(view, lp);
				}
			}, 3000);
		}
	}

	@SuppressLint("NewApi")
	public void overlayAnimation(final View target, int viewX, int endX, int viewY, int endY) {
		Log.e("overlayAnimation", "viewX:" + viewX + ",endX:" + endX + ",viewY:" + viewY + ",endY:" + endY
				+ ",trashX:" + trashLocations[0] + ",trashY:" + trashLocations[1]);
		ObjectAnimator bounceAnimX = ObjectAnimator.ofInt(target, "translationX", viewX, endX);
		ObjectAnimator bounceAnimY = ObjectAnimator.ofInt(target, "translationY", viewY, endY);
		bounceAnimX.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final int value = (int) animation.getAnimatedValue();
				updateViewLayout(target, value, null, null, null);
			}
		});
		bounceAnimY.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final int value = (int) animation.getAnimatedValue("translationY");
				updateViewLayout(target, null, value, null, null);
			}
		});

		bounceAnimX.setDuration(1000);
		bounceAnimY.setDuration(1000);
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.playTogether(bounceAnimX, bounceAnimY);
		animSetXY.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				Log.e("FloatingButton", "start animation..");
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			// At the end, the button and trash are hidden and the button is parked at (24,96).
			// This is the same position the confirm dialog's OK path uses, so a later reveal
			// starts from a known place.
			@Override
			public void onAnimationEnd(Animator arg0) {
				Log.e("FloatingButton", "on animation end..");
				trashView.setVisibility(GONE);
				floatingButton.setVisibility(GONE);
				lpWindowManager.x = 24;
				lpWindowManager.y = 96;
				windowManager.updateViewLayout(floatingButton, lpWindowManager);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animSetXY.start();
	}

	/**
	 * Interpolator used by every edge snap. It takes a time divider and a bounce curve, but the
	 * curve comes from the accelerate interpolator alone.
	 */
	public class CustomBounceInterpolator implements Interpolator {
		private float timeDivider;
		private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		private BounceInterpolator bounceInterpolator = new BounceInterpolator();

		public CustomBounceInterpolator(float timeDivider) {
			this.timeDivider = timeDivider;
		}

		/**
		 * With the default factor, the accelerate curve returns input squared. At a quarter of the
		 * 250 ms slide the button has therefore covered 1/16 of the distance.
		 */
		@Override
		public float getInterpolation(float input) {
			return accelerateInterpolator.getInterpolation(input);
		}
	}

	/**
	 * Reads the current trash and button screen positions into trashLocations and upCoor. It
	 * stores angles from the drag start to the trash and of the current position, in degrees, in
	 * the path-angle fields.
	 */
	private void checkMoveDirection(double xVelocity, double yVelocity) {
		trashView.getImageView().getLocationOnScreen(trashLocations);
		floatingButton.getLocationOnScreen(upCoor);
		mLastMotionX = upCoor[0];
		mLastMotionY = upCoor[1];
		Log.e("FloatingButton", "trashView pos:" + trashLocations[0] + "," + trashLocations[1] + ",mLastMotionY:"
				+ mLastMotionY + ",mDownY:" + mDownLastMotionY + ",mLastMotionX:" + mLastMotionX + ",mDownX:"
				+ mDownLastMotionX);
		// The angle comes from the trash offset relative to where the drag began. For example, 300
		// px down and 300 px across give atan(1)=45 degrees.
		oposite = trashLocations[1] - mDownLastMotionY;
		adjacent = trashLocations[0] - mDownLastMotionX;
		rightPathAngle = Math.atan(Math.abs(oposite) / Math.abs(adjacent));
		rightPathAngle = Math.toDegrees(rightPathAngle);
		Log.e("FloatingButton", "right angle:" + rightPathAngle);

		// When the button is right of the trash, its x is made relative to the trash before the
		// second angle is taken.
		if (mLastMotionX > trashLocations[0]) {
			mLastMotionX -= trashLocations[0];
		}

		oposite = mLastMotionY;
		adjacent = mLastMotionX;
		currentPathAngle = Math.atan(Math.abs(oposite) / Math.abs(adjacent));
		currentPathAngle = Math.toDegrees(currentPathAngle);
	}

	/**
	 * Reads the current display size into both screen fields. Callers also rely on it filling
	 * heighScreen, not only on the width it returns.
	 */
	private int getDisplayWidth() {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
		}

		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		widthScreen = displayMetrics.widthPixels;
		heighScreen = displayMetrics.heightPixels;
		Log.e("infoScreen", "width:" + widthScreen + ",height:" + heighScreen);
		return displayMetrics.widthPixels;
	}

	/**
	 * Builds the trash-confirmation dialog in code. It has a hint, a don't-show-again checkbox and
	 * Cancel and OK buttons, with the two buttons sharing the width equally. It cannot be
	 * dismissed by touching outside.
	 */
	private void showConfirmDialog() {
		// Create custom dialog object
		final Context context = getContext();
		final int dp8 = Util.convertDPToPixels(context, 8);
		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		FrameLayout.LayoutParams layoutParams = null;

		// content dialog
		LinearLayout content = new LinearLayout(context);
		content.setBackgroundColor(Color.WHITE);
		content.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(layoutParams);

		// TextView hint
		TextView txtHint = new TextView(context);
		String hint = context.getString(R.string.guild_show_sdk_button_again);
		String checkedText = context.getString(R.string.dont_show_again);
		// Falls back to built-in English text when a string resource is empty.
		if (TextUtils.isEmpty(hint)) {
			hint = "Place the device face down to show floating button again!";
		}

		if (TextUtils.isEmpty(checkedText)) {
			checkedText = "Don't show again";
		}

		txtHint.setText(hint);
		txtHint.setTextColor(Color.parseColor("#8e8e93"));
		txtHint.setTextSize(14f);
		txtHint.setGravity(Gravity.CENTER);
		layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.convertDPToPixels(context, 36));
		txtHint.setLayoutParams(layoutParams);
		// end TextView hint

		// Checkbox dont show again
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText(checkedText);
		checkBox.setTextSize(14f);
		checkBox.setTextColor(Color.parseColor("#8e8e93"));
		checkBox.setPadding(checkBox.getPaddingLeft() + dp8, checkBox.getPaddingTop(), checkBox.getPaddingRight(),
				checkBox.getPaddingBottom());
		checkBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// end Checkbox dont show again

		// divide line
		View divide = new View(context);
		divide.setBackgroundColor(Color.parseColor("#8e8e93"));
		layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.convertDPToPixels(context, 1));
		divide.setLayoutParams(layoutParams);
		layoutParams.bottomMargin = Util.convertDPToPixels(context, 15);
		// end divide line

		// button layout
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.convertDPToPixels(context, 36));
		buttonLayout.setLayoutParams(layoutParams);

		// cancel
		Button cancel = new Button(context);
		cancel.setText(R.string.cancel);
		cancel.setTextSize(14f);
		cancel.setTextColor(Color.parseColor("#8e8e93"));
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		cancel.setLayoutParams(buttonLayoutParam);
		cancel.setBackgroundResource(R.drawable.com_gamota_bg_click);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// end cancel button

		// divider between buttons
		View dotLine = new View(context);
		dotLine.setBackgroundColor(Color.parseColor("#8e8e93"));
		layoutParams = new FrameLayout.LayoutParams(Util.convertDPToPixels(context, 1), LayoutParams.MATCH_PARENT);
		dotLine.setLayoutParams(layoutParams);

		// OK
		Button ok = new Button(context);
		ok.setBackgroundResource(R.drawable.com_gamota_bg_click);
		ok.setText(R.string.ok);
		ok.setTextSize(14f);
		ok.setTextColor(Color.parseColor("#8e8e93"));
		buttonLayoutParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		ok.setLayoutParams(buttonLayoutParam);
		// OK hides the button in the same way the fly-to-trash path does. Cancel only dismisses
		// the dialog, leaving the button where it was dropped.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Stores the flag under the same key ACTION_UP checks, so later drops into the
				// trash skip this dialog.
				if (checkBox.isChecked()) {
					pref.edit().putBoolean("dont_show_float_button_hint_again", true).apply();
				}

				floatingButton.setVisibility(View.GONE);
				trashView.setVisibility(View.GONE);
				lpWindowManager.x = 24;
				lpWindowManager.y = 96;
				windowManager.updateViewLayout(floatingButton, lpWindowManager);
			}
		});
		// end ok button

		// layout button
		buttonLayout.addView(cancel);
		buttonLayout.addView(dotLine);
		buttonLayout.addView(ok);
		// end layout button

		// add view
		content.addView(txtHint);
		content.addView(checkBox);
		content.addView(divide);
		content.addView(buttonLayout);
		dialog.setContentView(content);
		// end dialog

		// Display dialog
		dialog.show();
	}

	/**
	 * Reports whether the last drag step ended inside the trash area.
	 */
	public boolean isDestroyView() {
		return willViewRemove;
	}

	/**
	 * The trash area is centred horizontally and built from the trash view's right coordinate,
	 * which is used as its size. The button must fit entirely inside it.
	 */
	private boolean isTrashMeets(int x, int y) {
		// The vertical bounds extend the trash frame by half that size above and below it.
		int minY = trashView.getTrashFrame().getTop() - trashView.getRight() / 2;
		int maxY = trashView.getTrashFrame().getBottom() + trashView.getRight() / 2;

		int minX, maxX;

		if (widthScreen == -1) {
			getDisplayWidth();
		}

		// On a 1080 px wide screen with a right coordinate of 200, the range is 340 to 740. A 100
		// px button then counts as inside for x from 340 to 639.
		minX = widthScreen / 2 - trashView.getRight();
		maxX = minX + trashView.getRight() * 2;

		// The right edge must be strictly below maxX, but the bottom may equal maxY.
		return x >= minX && (x + floatingButton.getWidth()) < maxX && y >= minY
				&& (y + floatingButton.getHeight()) <= maxY;
	}

	/**
	 * Callback set by setOnChatheadClickListener. Of its methods, only onTouch (on ACTION_DOWN)
	 * and onStopDrag (on a drag release) are called here, and only when a listener is set.
	 */
	public interface ChatheadListener {
		public void onTrashMeets(FloatingActionButton chathead);

		public void onTrashNotMeets(FloatingActionButton chathead);

		public void onClick(FloatingActionButton chathead);

		public void onTouch(FloatingActionButton chathead);

		public void onDragging(FloatingActionButton chathead);

		public void onStopDrag(FloatingActionButton chathead);

		public void onDestoryView(FloatingActionButton chathead);
	}

	public interface NoticeClickCallback {

		public void onMenuItemClick(String noticeID);

		public void onClickMenu();
	}

	/**
	 * Reveals the hidden button when the device is turned face down. It does nothing after
	 * cleanResources has nulled the button.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (floatingButton == null) {
			return;
		}
		// The event values are cloned so that normalising them does not modify the event's own
		// array.
		float[] g = event.values.clone();

		// Dividing by the length turns the gravity reading into a unit vector, so its z part is
		// the cosine of the tilt from face-up.
		double norm_Of_g = Math.sqrt(g[0] * g[0] + g[1] * g[1] + g[2] * g[2]);

		g[0] = (float) (g[0] / norm_Of_g);
		g[1] = (float) (g[1] / norm_Of_g);
		g[2] = (float) (g[2] / norm_Of_g);

		// Flat face up gives about 0 degrees and flat face down about 180. For example, z=-0.95
		// gives acos of about 161.8, which rounds to 162 and passes the 155 test. That shows the
		// button and icon if either is not currently shown.
		int inclination = (int) Math.round(Math.toDegrees(Math.acos(g[2])));

		// device lying face down: show the button again
		if (inclination > 155 && (!floatingButton.isShown() || !ivFloating.isShown())) {
			floatingButton.setVisibility(View.VISIBLE);
			ivFloating.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Accuracy changes are ignored, because only the direction of gravity matters here.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
