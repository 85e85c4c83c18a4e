/*
 * Builder keeps menu labels and listeners in two parallel lists, index for index. create() builds
 * the dialog once: it turns each pair into a centred red text row with a divider between rows, and
 * wires the fixed cancel row to dismiss. It then pins the window across the full width at the
 * bottom of the screen.
 */
package com.kz.zhlproject.customeview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kz.zhlproject.R;
import com.kz.zhlproject.utils.DensityUtil;

import java.util.ArrayList;

/**
 * 底部弹出的菜单：菜单项加一行"取消"，用法 new BottomMenuDialog.Builder(context).addMenu(..).create()
 */

public class BottomMenuDialog extends Dialog {

    private BottomMenuDialog(Context context) {
        // Private, so dialogs come only from Builder.create(); it uses the same dialog style as
        // AlertDialog.
        super(context, R.style.MyAlertDialog);
    }

    public static class Builder {

        private Context context;
        private ArrayList<String> texts = new ArrayList<>();
        /**
         * Kept the same length as texts, so create() reads both at the same index.
         */
        private ArrayList<View.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 添加一项菜单，点击时只执行listener，关闭由listener自己决定
         */
        public Builder addMenu(String text, View.OnClickListener listener) {
            texts.add(text);
            listeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_menu, null);
            LinearLayout lyMenuList = (LinearLayout) view.findViewById(R.id.ly_menu_list);
            for (int i = 0; i < texts.size(); i++) {
                // Dividers go only between rows, for example three menus give three rows and two
                // dividers, and the first row has none above it.
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundResource(R.color.gray_divider);
                    lyMenuList.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(R.dimen.divider_0_8)));
                }
                TextView tvMenu = new TextView(context);
                tvMenu.setText(texts.get(i));
                tvMenu.setGravity(Gravity.CENTER);
                tvMenu.setTextColor(context.getResources().getColor(R.color.red));
                // getDimension already returns pixels, so the size is set in PX to avoid scaling
                // it a second time.
                tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_title));
                tvMenu.setOnClickListener(listeners.get(i));
                // Each row is 50 dp high, converted to pixels for the current screen.
                lyMenuList.addView(tvMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(context, 50)));
            }
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            // Anchors the window to the bottom of the screen. The next line stretches it to the
            // full width at content height.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
