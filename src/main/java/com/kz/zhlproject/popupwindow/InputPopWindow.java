/*
 * Shows a full-width popup with a text field and a send button. Pressing send with text posts an
 * EventBusModel to the default EventBus, carrying the text and the Flag given at construction; it
 * then clears the field and dismisses the popup. Empty input shows a toast instead and keeps the
 * popup open. openKeyboard shows the soft keyboard after a 100 ms delay. Every dismiss runs
 * HideSoftInput, which hides the keyboard after the same delay. Flag is copied unchanged into each
 * posted event.
 */
package com.kz.zhlproject.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kz.zhlproject.R;
import com.kz.zhlproject.model.EventBusModel;
import com.kz.zhlproject.utils.CommonUtil;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

public class InputPopWindow extends PopupWindow implements View.OnClickListener {

    View view;
    Activity context;
    EditText et_sendmessage;
    TextView btn_send;
    /**
     * string holds the text read at the last send press. Flag is the tag copied into every posted
     * event.
     */
    String string, Flag;

    public InputPopWindow(Activity context, String Flag) {
        super(context);
        this.context = context;
        this.Flag = Flag;
        // Inflated with no parent, so the root's layout params are not applied. The width and
        // height set on the popup below decide its size.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.input_pop, null);
        btn_send = view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        et_sendmessage = view.findViewById(R.id.et_sendmessage);

        // ADJUST_RESIZE resizes the popup's window when the keyboard opens, so the input row is
        // not covered.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new poponDismissListener());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can receive key input and Back can close the popup.
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Read only when send is pressed. Nothing is sent while the user types.
                string = et_sendmessage.getText().toString();
                // CommonUtil.isEmpty decides what counts as no input. In that case nothing is
                // posted and the field keeps its contents.
                if (CommonUtil.isEmpty(string)) {
                    Toasty.info(context, "请输入内容~").show();
                } else {
                    // Each send creates a new event object, so subscribers never share a model
                    // between posts.
                    EventBusModel eventBusModel = new EventBusModel();
                    eventBusModel.setFlag(Flag);
                    eventBusModel.setContent(string);
                    EventBus.getDefault().post(eventBusModel);
                    // Clearing before dismiss means the same instance opens empty next time.
                    string = "";
                    et_sendmessage.setText(string);
                    dismiss();
                }
                break;

        }
    }

    @SuppressLint("HandlerLeak")
    public void openKeyboard() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the UI thread. toggleSoftInput flips the keyboard state, so
        // calling this while the keyboard is already shown hides it instead.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {//显示输入法
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    class poponDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs on every dismiss: after a send, after a tap outside and on Back.
            HideSoftInput();
        }
    }

    @SuppressLint("HandlerLeak")
    public void HideSoftInput() {
        // After 100 ms, hides the keyboard using the window token of whichever view has focus in
        // the host Activity at that moment. If no view is focused, the keyboard is left alone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                //得到InputMethodManager的实例
                if (context.getCurrentFocus() != null) {
                    //如果window上view获取焦点 && view不为空
                    imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //拿到view的token 不为空
                }
            }
        }, 100);
    }
}
