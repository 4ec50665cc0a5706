// Stand-in for BasePopup's BasePopupWindow: shows its content view over the activity window.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

public abstract class BasePopupWindow {
    private final Context context;
    private View contentView;
    private FrameLayout decor;
    private OnBackPressedCallback backCallback;
    private boolean showing;
    private boolean outSideDismiss = true;
    private boolean backPressEnable = true;
    private boolean dimBackground = true;
    private int popupGravity = Gravity.CENTER;
    private OnDismissListener dismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
    }

    public BasePopupWindow(Fragment fragment) {
        this(fragment.requireActivity());
    }

    public Context getContext() {
        return context;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public void setContentView(View view) {
        contentView = view;
        onViewCreated(view);
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void onViewCreated(View contentView) {
    }

    public Animation onCreateShowAnimation() {
        return null;
    }

    public Animation onCreateDismissAnimation() {
        return null;
    }

    public boolean onBeforeShow() {
        return true;
    }

    public boolean onBeforeDismiss() {
        return true;
    }

    public boolean onBackPressed() {
        if (!backPressEnable) return false;
        dismiss();
        return true;
    }

    public void onDismiss() {
    }

    public void setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
    }

    public void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }

    public void M(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    public void Bh0Vi(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    public void setPopupGravity(int gravity) {
        popupGravity = gravity;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void showPopupWindow() {
        Activity activity = findActivity(context);
        if (showing || contentView == null || activity == null || activity.isFinishing() || !onBeforeShow()) return;
        // The popup is a full-size, optionally dimmed layer added to the activity's decor view, so
        // it shares the activity window and its touch handling. BasePopup shows its content in a
        // separate PopupWindow.
        decor = new FrameLayout(activity);
        decor.setBackgroundColor(dimBackground ? 0x8f000000 : Color.TRANSPARENT);
        decor.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (outSideDismiss) dismiss();
            }
        });
        if (contentView.getParent() instanceof ViewGroup) ((ViewGroup) contentView.getParent()).removeView(contentView);
        FrameLayout.LayoutParams lp = contentView.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) contentView.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) lp.gravity = popupGravity;
        contentView.setClickable(true);
        decor.addView(contentView, lp);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(decor,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override public void handleOnBackPressed() {
                    onBackPressed();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        showing = true;
        Animation animation = onCreateShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean animateDismiss) {
        if (!showing || !onBeforeDismiss()) return;
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        final FrameLayout oldDecor = decor;
        decor = null;
        Runnable finish = new Runnable() {
            @Override public void run() {
                if (oldDecor.getParent() instanceof ViewGroup) ((ViewGroup) oldDecor.getParent()).removeView(oldDecor);
                onDismiss();
                if (dismissListener != null) dismissListener.onDismiss();
            }
        };
        Animation animation = animateDismiss ? onCreateDismissAnimation() : null;
        if (animation == null) {
            finish.run();
        } else {
            contentView.startAnimation(animation);
            oldDecor.postDelayed(finish, animation.computeDurationHint());
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
