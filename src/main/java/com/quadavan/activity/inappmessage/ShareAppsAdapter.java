/*
 * Adapts a list of resolved share targets to grid cells that show each app's icon and label.
 * getView inflates a cell only when no recycled view is given, and it keeps the child views in a
 * holder stored as the view's tag, so bindView only rebinds data. The list is held by reference;
 * BKIAMShareActivity passes its own shareTargets, so grid positions match that list.
 */
package com.quadavan.activity.inappmessage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.ResourceIds;
import com.quadavan.utils.BkLogger;

import java.util.List;

public class ShareAppsAdapter extends BaseAdapter {

    List<ResolveInfo> resolveInfos;
    LayoutInflater inflater;
    PackageManager packageManager;

    public ShareAppsAdapter(Context context,List<ResolveInfo> list){
        this.resolveInfos = list;
        this.inflater = LayoutInflater.from(context);
        this.packageManager = context.getPackageManager();
    }

    private class ShareViewHolder{
        TextView label;
        ImageView icon;

        ShareViewHolder(View view){
            this.label = (TextView)view.findViewById(ResourceIds.Id.text);
            this.icon = (ImageView)view.findViewById(ResourceIds.Id.image);

        }
    }
    @Override
    public int getCount() {
        return resolveInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed here; ShareItemClickListener reads the target from the activity's
        // list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareViewHolder holder;
        if(view==null) {
            view = inflater.inflate(ResourceIds.Layout2.listitem, viewGroup, false);
            holder = new ShareViewHolder(view);
            view.setTag(holder);
        }
        else{
            // A recycled view already carries the holder set as its tag when it was inflated.
            holder = (ShareViewHolder)view.getTag();
        }
        bindView(holder,i);
        return view;
    }

    private void bindView(ShareViewHolder viewHolder, int pos){
        // Jelly Bean and later use setBackground, while older versions need the deprecated
        // setBackgroundDrawable. In both cases the icon is set as the background, not as image
        // content.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewHolder.icon.setBackground(resolveInfos.get(pos).loadIcon(packageManager));
            // The label is converted to a String, so any CharSequence from loadLabel is accepted.
            String title = String.valueOf(resolveInfos.get(pos).loadLabel(packageManager));
            viewHolder.label.setText(title);
            BkLogger.logError("bk_test", "====" + resolveInfos.get(pos).loadLabel(packageManager));
        }
        else{
            viewHolder.icon.setBackgroundDrawable(resolveInfos.get(pos).loadIcon(packageManager));
            String title = String.valueOf(resolveInfos.get(pos).loadLabel(packageManager));
            viewHolder.label.setText(title);
            BkLogger.logError("bk_test", "====" + resolveInfos.get(pos).loadLabel(packageManager));

        }

    }
}
