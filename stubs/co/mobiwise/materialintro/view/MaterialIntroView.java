package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

/**
 * Stand-in for MaterialIntroView: a mask over the activity's window with the hint text just below
 * (or above, in the lower half) the target view; a touch dismisses it.
 */
public class MaterialIntroView extends FrameLayout {
    private final TextView infoView;
    private View target;
    private boolean dismissOnTouch;

    MaterialIntroView(Activity activity) {
        super(activity);
        infoView = new TextView(activity);
        infoView.setTextColor(Color.WHITE);
        infoView.setTextSize(18);
        infoView.setGravity(Gravity.CENTER);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        infoView.setPadding(pad, pad, pad, pad);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouch) {
                    ((ViewGroup) getParent()).removeView(MaterialIntroView.this);
                }
            }
        });
    }

    void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (target != null) {
            int[] at = new int[2];
            target.getLocationInWindow(at);
            LayoutParams params = (LayoutParams) infoView.getLayoutParams();
            if (at[1] + target.getHeight() / 2 < decor.getHeight() / 2) {
                params.topMargin = at[1] + target.getHeight();
            } else {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = decor.getHeight() - at[1];
            }
        }
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;
        private int delayMillis;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        /** No animation here. */
        public Builder enableDotAnimation(boolean enable) {
            return this;
        }

        /** No icon here. */
        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity gravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            // The focus type is ignored, and no focus shape is cut around the target here, while
            // the library highlights the target by the chosen type and gravity.
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder setMaskColor(int maskColor) {
            view.setBackgroundColor(maskColor);
            return this;
        }

        /** No animation here. */
        public Builder enableFadeAnimation(boolean enable) {
            return this;
        }

        /** A touch only dismisses here. */
        public Builder performClick(boolean performClick) {
            return this;
        }

        public Builder setInfoText(String text) {
            view.infoView.setText(text);
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        /** The app keeps its own shown-once flags. */
        public Builder setUsageId(String usageId) {
            // The id is ignored, so this view shows on every show(), while the library records the
            // id and skips a view whose id was already shown.
            return this;
        }

        /** Shows the view after the delay. */
        public MaterialIntroView show() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        view.show(activity);
                    }
                }
            }, delayMillis);
            return view;
        }
    }
}
