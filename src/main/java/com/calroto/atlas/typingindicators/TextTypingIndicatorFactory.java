/*
 * createView makes a padded TextView. bindView fills it with the typists' display names, sorted
 * and joined by ", " inside the atlas_typing_indicator string. With no typists it leaves the text
 * empty.
 */
package com.calroto.atlas.typingindicators;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calroto.atlas.R;
import com.calroto.atlas.util.Util;
import com.calroto.sdk.messaging.Identity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The view of the typing indicator: a line naming who is typing.
 */
public class TextTypingIndicatorFactory {

    public View createView(Context context) {
        TextView text = new TextView(context);
        // Converts 8dp to pixels; at density 2 that is 16 px at the sides and 8 px at the top and
        // bottom.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        return text;
    }

    public void bindView(View view, Set<Identity> typists) {
        List<String> names = new ArrayList<>();
        for (Identity typist : typists) names.add(Util.getDisplayName(typist));
        // Sorting keeps the line the same no matter who started typing first.
        Collections.sort(names);
        StringBuilder line = new StringBuilder();
        for (String name : names) {
            if (line.length() > 0) line.append(", ");
            line.append(name);
        }
        ((TextView) view).setText(names.isEmpty() ? ""
                : view.getContext().getString(R.string.atlas_typing_indicator, line.toString()));
    }
}
