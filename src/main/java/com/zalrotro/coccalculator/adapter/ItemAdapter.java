/*
 * Draws one row per ItemInfo in the current category. Each row shows the item's level, the cost
 * and time of its next level, and the totals needed to reach its highest level. The totals are
 * found by walking MainController's per-item level map upward from the current level. The up and
 * down buttons carry the row's ItemInfo as their tag; onClick asks the controller to change the
 * level and then redraws, so the row reflects the replaced entry.
 */
package com.zalrotro.coccalculator.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrotro.coccalculator.R;
import com.zalrotro.coccalculator.controller.MainController;
import com.zalrotro.coccalculator.domain.ItemInfo;

import java.util.List;
import java.util.Map;

public class ItemAdapter extends BaseAdapter implements View.OnClickListener{

    private final MainController mainController;
    Context context;
    /**
     * This is the list object passed in, or set through setList. The rows read it directly, so
     * changes made elsewhere appear after notifyDataSetChanged.
     */
    List<ItemInfo> list;
    LayoutInflater lInflater;

    public ItemAdapter(Context context, List<ItemInfo> list) {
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

        // A fresh row is inflated on every call, so no state from a recycled view carries over.
        ItemInfo item = list.get(position);

        String costString = context.getResources().getString(R.string.tv_cost);
        String timeString = context.getResources().getString(R.string.tv_time);

        convertView  = lInflater.inflate(R.layout.adapter_item, null);
        TextView name = convertView.findViewById(R.id.tv_name);
        TextView nextLevelCost = convertView.findViewById(R.id.tv_level_cost);
        TextView nextLevelTime = convertView.findViewById(R.id.tv_level_time);
        TextView allLevelsCost = convertView.findViewById(R.id.tv_total_cost);
        TextView allLevelsTime = convertView.findViewById(R.id.tv_all_time);
        TextView level = convertView.findViewById(R.id.tv_lvl);
        ImageView image = convertView.findViewById(R.id.im_item);

        ImageView costImage = convertView.findViewById(R.id.im_cost);
        ImageView cost2Image = convertView.findViewById(R.id.im_cost2);

        // When hasIcon is true, type names a drawable used for both cost icons. Otherwise the cost
        // text below appends type as a word after the number.
        if(item.isHasIcon()){
            int costId  = context.getResources().getIdentifier(item.getType(), "drawable", context.getPackageName());
            costImage.setImageResource(costId);
            cost2Image.setImageResource(costId);
        }

        name.setText(item.getName());
        Log.d("MAX",name.getWidth()+"");
        nextLevelCost.setText(costString + item.getNextLevelCost() + (item.isHasIcon() ? "" : " " + item.getType() ));
        nextLevelTime.setText(timeString + generateStringFromMinutes(item.getNextLevelTime()));

        allLevelsCost.setText(costString + generateAllCost(item.getName(), item.getLevel(), item.getNextLevelCost()) + (item.isHasIcon() ? "" : " " + item.getType() ));
        allLevelsTime.setText(timeString + generateAllTime(item.getName(),item.getLevel(), item.getNextLevelTime()));

        level.setText("Lvl " + item.getLevel());

        // Looks up the drawable named by item's image; getIdentifier returns 0 when no such
        // drawable exists.
        int id = context.getResources().getIdentifier(item.getImage(), "drawable", context.getPackageName());

        image.setImageResource(id);

        ImageButton btnUp = convertView.findViewById(R.id.btn_up);
        ImageButton btnDown = convertView.findViewById(R.id.btn_down);

        btnUp.setOnClickListener(this);
        // The tag lets the shared onClick know which item the pressed button belongs to.
        btnUp.setTag(item);
        btnDown.setOnClickListener(this);
        btnDown.setTag(item);

        return convertView;
    }

    /**
     * Starts from the current level's own next-level time and adds the time stored at each higher
     * level, stopping at the first level number missing from the map. A gap in the level numbers
     * therefore ends the sum early.
     */
    private String generateAllTime(String name, int lvl, long time) {
        Map<Integer, ItemInfo> data = mainController.getItems().get(name);
        for(int i = lvl + 1; data.containsKey(i); i++){
            ItemInfo item = data.get(i);
            time += item.getNextLevelTime();
        }

        return generateStringFromMinutes(time);
    }

    /**
     * Splits a count of minutes into days, hours and minutes. For example, 1500 gives 1500 % 60 =
     * 0 minutes, 25 % 24 = 1 hour and 25 / 24 = 1 day, which is "1d 1H 0M".
     */
    private String generateStringFromMinutes(long time) {

        long minutes = time % 60;
        long hours = time / 60 % 24;
        long days = time / 60 / 24;

        return days + "d " + hours + "H " + minutes + "M";

    }

    /**
     * Adds costs the same way generateAllTime adds times. For example, an item at level 3 whose
     * next cost is 100, with level 4 costing 200, level 5 costing 300 and no level 6, totals 600.
     */
    private long generateAllCost(String name, int lvl, long cost) {

        Map<Integer, ItemInfo> data = mainController.getItems().get(name);
        for(int i = lvl + 1; data.containsKey(i); i++){
            ItemInfo item = data.get(i);
            cost += item.getNextLevelCost();
        }
        return cost;
    }

    @Override
    public void onClick(View v) {
        ItemInfo item = (ItemInfo) v.getTag();

        switch (v.getId()){
            case R.id.btn_up:
                // setLevel does nothing when the target level is not in the item's level map, so
                // pressing up at the top level or down at the lowest level leaves the row
                // unchanged.
                mainController.setLevel(item, item.getLevel() + 1);
                break;
            case R.id.btn_down:
                mainController.setLevel(item, item.getLevel() - 1);
                break;
        }

        // Redraws so the row picks up the ItemInfo that setLevel put into the shared list.
        notifyDataSetChanged();
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setList(List<ItemInfo> list) {
        this.list = list;
    }
}
