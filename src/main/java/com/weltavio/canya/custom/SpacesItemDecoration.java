/*
 * Sets spacing around RecyclerView items whose tag is a ListRowType of row type 2, giving odd and
 * even layout positions mirrored insets. Tagged items of any other row type get zero offsets, and
 * untagged views are left as they are.
 */
package com.weltavio.canya.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weltavio.canya.models.ListRowType;
import com.weltavio.canya.utils.CanYaLog;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int halsSpace;
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
        // Half the spacing, truncated to an int: space 15 gives 7.
        halsSpace = (int) (space/2.0f);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without a tag is skipped, so outRect keeps whatever values it came in with.
        if (view.getTag() != null) {
            ListRowType listRowType = (ListRowType) view.getTag();
            CanYaLog.e("getItemOffsets","getItemOffsets="+listRowType);
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            outRect.top = 0;

            // For space 20, an odd position gets left 10, right 20, top and bottom 10, and an even
            // position gets left 20, right 10, top and bottom 10.
            if (listRowType.getRowType() == 2 && parent.getChildLayoutPosition(view) % 2 != 0) {
                outRect.left = halsSpace;
                outRect.right = space;
                outRect.bottom = outRect.left;
                outRect.top = outRect.left;
            }
            else if (listRowType.getRowType() == 2 ) {
                outRect.right = halsSpace;
                outRect.left = space;
                outRect.bottom = outRect.right;
                outRect.top = outRect.right;
            }
        }
    }
}
