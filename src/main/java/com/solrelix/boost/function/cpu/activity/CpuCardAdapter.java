/*
 * Builds the CPU cooler's expandable list views. Each card header shows its title in the boost
 * group row layout, and each child row shows an app's label and icon, looked up by package name.
 * Recycled views are reused when given, so every call sets every field of the row.
 */
package com.solrelix.boost.function.cpu.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.boost.R;
import com.solrelix.boost.function.cpu.CpuProblemType;
import com.solrelix.boost.function.cpu.bean.CpuGroupBean;
import com.solrelix.boost.function.cpu.bean.CpuItemBean;
import com.solrelix.boost.model.list.BaseListAdapter;
import com.solrelix.boost.util.imageloader.ImageLoader;

import java.util.List;

/**
 * The CPU cooler's cards: a title, then each app with its icon and name.
 */
public class CpuCardAdapter extends BaseListAdapter<CpuGroupBean> {

    public CpuCardAdapter(List<CpuGroupBean> cards, Context context, CpuProblemType problemType) {
        super(cards, context);
    }

    @Override
    public View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the list
            // attaches the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_boost_groups_list_item_view_level_0, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.boost_group_list_title_tv)).setText(getGroupData(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cpu_card_item, parent, false);
        }
        // Each child must be a CpuItemBean; any other type fails the cast.
        String packageName = ((CpuItemBean) getChild(groupPosition, childPosition)).getPackageName();
        PackageManager pm = context.getPackageManager();
        TextView name = (TextView) convertView.findViewById(R.id.cpu_card_item_name);
        try {
            name.setText(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed shows its package name instead of a label.
            name.setText(packageName);
        }
        ImageLoader.getInstance().loadIcon(packageName, (ImageView) convertView.findViewById(R.id.cpu_card_item_icon));
        return convertView;
    }
}
