/*
 * Shows a full-screen, transparent popup with login, register and img_weix entries plus a cancel
 * area. ButterKnife binds its views and click handler when it is built, and onDismiss releases
 * those bindings. Showing the same instance again after a dismiss therefore leaves the fields
 * unbound. The three entry clicks are passed to the host MainActivity's onViewClicked before the
 * popup closes, while cancel only dismisses.
 */
package com.kz.zhlproject.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kz.zhlproject.R;
import com.kz.zhlproject.activity.MainActivity;

public class LoginPopW extends PopupWindow implements PopupWindow.OnDismissListener {

    private View view;
    private Unbinder unbinder;
    /**
     * Must be a MainActivity at runtime, because onViewClicked casts it. With any other Activity,
     * the three entry clicks throw ClassCastException.
     */
    private Activity context;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_hint)
    LinearLayout lyHint;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.img_weix)
    ImageView imgWeix;
    @BindView(R.id.ly_cancel)
    LinearLayout lyCancel;

    public LoginPopW(Activity context) {
        super(context);
        this.context = context;
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_login, null);
        // Sets the @BindView fields and wires onViewClicked to the four ids. The returned Unbinder
        // is kept so onDismiss can release them.
        unbinder = ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Alpha 0 makes the popup's background fully transparent while still giving it a non-null
        // background drawable.
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        setBackgroundDrawable(dw);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        // Releases the view bindings. This runs on every dismiss, whether it comes from cancel, an
        // entry click, Back or a tap outside.
        unbinder.unbind();
    }


    @OnClick({R.id.ly_cancel, R.id.tv_login, R.id.tv_register, R.id.img_weix})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_cancel:
                dismiss();
                break;
            // The same entries as MainActivity's login bar, which shows this popup: its click
            // handler starts them, so their results come back to it.
            case R.id.tv_login:
            // The clicked view itself is passed on, so MainActivity's handler switches on the same
            // R.id values.
            case R.id.tv_register:
            case R.id.img_weix:
                ((MainActivity) context).onViewClicked(view);
                // Dismissing here also triggers onDismiss, which unbinds the views after
                // MainActivity has handled the click.
                dismiss();
                break;
        }
    }
}
