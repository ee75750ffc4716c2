package com.zalrotro.coccalculator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrotro.coccalculator.R;
import com.zalrotro.coccalculator.controller.MainController;
import com.zalrotro.coccalculator.domain.NavItem;

import java.util.List;

/**
 * Draws the navigation drawer from the controller's navItems. Position 0 is drawn as a fixed
 * header. Every other position uses one of three layouts chosen by the entry's NAV_TYPE, and the
 * entry whose selected flag is set gets a light gray background. The drawer click handler in
 * MainActivity moves the selected flag and then refreshes this adapter.
 */
public class NavItemAdapter extends BaseAdapter{

    private final MainController mainController;
    Context context;
    List<NavItem> list;
    LayoutInflater lInflater;

    public NavItemAdapter(Context context, List<NavItem> list) {
        mainController = MainController.getInstance();
        this.context = context;
        this.list = list;
        lInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Index 0 of navItems is a placeholder NavItem added by readNavItemsFromFile, so it gets
        // the header layout instead of its own data.
        if (position == 0) {
            convertView = lInflater.inflate(R.layout.header,null);
        }
        else {
            NavItem item = list.get(position);

            // NAV_TYPE comes from the second field of each navitems line: "1" is FIRST, "2" is
            // SECOND, and any other value is THIRD.
            switch (item.getNavType()) {
                case FIRST:
                    convertView = lInflater.inflate(R.layout.nav_adapter_first, null);
                    break;
                case SECOND:
                    convertView = lInflater.inflate(R.layout.nav_adapter_second, null);
                    break;
                case THIRD:
                    convertView = lInflater.inflate(R.layout.nav_adapter_third, null);
                    break;
            }

            // Only selected entries get a background set. Because each row is newly inflated,
            // unselected rows keep the layout's default background.
            if(item.isSelected()){
                convertView.findViewById(R.id.ly_nav).setBackgroundColor(Color.LTGRAY);
            }

            TextView name = convertView.findViewById(R.id.tv_name);

            name.setText(item.getName());
        }

        return convertView;
    }

}
