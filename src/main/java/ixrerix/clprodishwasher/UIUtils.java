/*
 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
 * them.
 */
package ixrerix.clprodishwasher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UIUtils {
    /**
     * Returns false and changes nothing without an adapter. Each row is built with a null
     * convertView and measured unconstrained. For example, three 40 px rows and a 2 px divider
     * give 120 + 4 = 124 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            int totalItemsHeight = 0;
            for (int i = 0; i < numberOfItems; i++) {
                View item = listAdapter.getView(i, null, listView);
                item.measure(0, 0);

                totalItemsHeight += item.getMeasuredHeight();
            }
            // One divider fewer than rows, and none with 0 items.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(numberOfItems - 1, 0);

            // Needs the list to have layout params, which it gets from a parent or from inflation.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

}
