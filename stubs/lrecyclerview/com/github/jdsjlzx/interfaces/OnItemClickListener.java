// Stand-in for LRecyclerView's OnItemClickListener (com.github.jdsjlzx), which no registry serves:
// a tap on a row of the wrapped adapter; position is the index into the wrapped adapter's list.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
