/*
 * Dialog subclass whose constructors all show the dialog layout as content. The one-argument and
 * hint-text constructors use the MyAlertDialog style, while the others take the caller's theme or
 * cancel settings. Only the hint-text constructor inflates the layout itself, so it can fill the
 * hint view before the layout becomes the dialog's content.
 */
package com.kz.zhlproject.customeview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kz.zhlproject.R;

/**
 * 自定义Dialog
 */
 
public class MyDialog extends Dialog {

	/**
	 * @param context 上下文
	 */
	public MyDialog(Context context) {
		super(context, R.style.MyAlertDialog);// style文件夹
		setContentView(R.layout.dialog);
	}
		
	
	/**
	 * @param context    上下文
	 * @param themeResId 加载风格
	 */
	public MyDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.dialog);
	}


	/**
	 * @param context 上下文
	 */
	public MyDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setContentView(R.layout.dialog);
	}


	// 构造方法（用户自定义提示文字）
	public MyDialog(Context context,String help) {
		// 第二个参数是style文件夹里MyAlertDialog模版,给你的对话框主题定义一个样式
		super(context, R.style.MyAlertDialog);// style文件夹
		// 对话框布局
		View view = LayoutInflater.from(context).inflate(R.layout.dialog, null,false);
		// 对话框控件
		TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		// The text is set on the inflated view, not through the dialog, because the view is not
		// attached until setContentView runs.
		tv_hint.setText(help);
		setContentView(view);
	}
	
	
}
