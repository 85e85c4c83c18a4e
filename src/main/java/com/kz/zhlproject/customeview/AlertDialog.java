/*
 * Wraps an android.app.Dialog around the alert layout. builder() must run first, because it
 * inflates the view, finds the message and the button, and creates the dialog that the setters and
 * show use.
 */
package com.kz.zhlproject.customeview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kz.zhlproject.R;
import com.kz.zhlproject.utils.CommonUtil;

/**
 * 提示框：一段提示文字和一个按钮，用法 new AlertDialog(context).builder().setMsg(..).setNegativeButton(..).show()
 */

public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvMsg;
    private TextView btnNeg;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        btnNeg = (TextView) view.findViewById(R.id.btn_neg);
        dialog = new Dialog(context, R.style.MyAlertDialog);
        // The width is 80% of the window width, truncated by the int cast, for example 1080 px
        // gives 864 px; the height wraps the content.
        dialog.setContentView(view, new ViewGroup.LayoutParams((int) (CommonUtil.getWindowWidth(context) * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    /**
     * 点击按钮先执行listener，再关闭提示框
     */
    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btnNeg.setText(text);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so a null one throws on tap and the
                // dialog stays open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
