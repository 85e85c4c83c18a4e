/*
 * Measures a ListView at the full height of all its rows, so it does not scroll on its own.
 */
package com.kz.zhlproject.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在可滚动的父布局（ScrollView、RecyclerView的行）里时显示全部行的ListView
 */

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit is replaced while the width spec passes through unchanged;
        // MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
