package a.a.a.f;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import a.a.a.c.b_2;
import a.a.a.c.c;

/**
 * Stand-in for MaterialIntroView: a mask over the activity's window with the hint text just below
 * (or above, in the lower half) the target view; a touch dismisses it.
 */
public class a_2 extends FrameLayout {
    private final TextView infoView;
    private View target;
    private boolean dismissOnTouch;

    a_2(Activity activity) {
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
                    ((ViewGroup) getParent()).removeView(a_2.this);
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

    /** MaterialIntroView.Builder. */
    public static class a_3 {
        private final Activity activity;
        private final a_2 view;
        private int delayMillis;

        public a_3(Activity activity) {
            this.activity = activity;
            view = new a_2(activity);
        }

        /** enableDotAnimation: no animation here. */
        public a_3 b(boolean enable) {
            return this;
        }

        /** enableIcon: no icon here. */
        public a_3 c(boolean enable) {
            return this;
        }

        /** setFocusGravity. */
        public a_3 a(c gravity) {
            return this;
        }

        /** setFocusType. */
        public a_3 a(b_2 focus) {
            return this;
        }

        /** setDelayMillis. */
        public a_3 b(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        /** setMaskColor. */
        public a_3 a(int maskColor) {
            view.setBackgroundColor(maskColor);
            return this;
        }

        /** enableFadeAnimation: no animation here. */
        public a_3 a(boolean enable) {
            return this;
        }

        /** performClick: a touch only dismisses here. */
        public a_3 e(boolean performClick) {
            return this;
        }

        /** setInfoText. */
        public a_3 a(String text) {
            view.infoView.setText(text);
            return this;
        }

        /** dismissOnTouch. */
        public a_3 d(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /** setTarget. */
        public a_3 a(View target) {
            view.target = target;
            return this;
        }

        /** setUsageId: the app keeps its own shown-once flags. */
        public a_3 b(String usageId) {
            return this;
        }

        /** show, after the delay. */
        public a_2 b() {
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
