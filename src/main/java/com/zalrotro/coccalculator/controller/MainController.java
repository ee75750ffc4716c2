/*
 * Singleton that holds all item data. loadItems must run first: it reads the drawer categories,
 * then every item's per-level table, from raw resources. It then fills each category list either
 * from the saved database rows or, when there are none, with level 1 of every item, and it saves
 * those starting rows. items maps each item name to its levels and each level to an ItemInfo.
 * navLists maps each category name to the ItemInfo currently shown for each item, and setLevel
 * swaps entries there and stores the new level.
 */
package com.zalrotro.coccalculator.controller;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zalrotro.coccalculator.R;
import com.zalrotro.coccalculator.domain.ItemInfo;
import com.zalrotro.coccalculator.domain.NavItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainController {

    private static MainController instance;
    private Map<String, Map<Integer, ItemInfo>>items;
    private List<ItemInfo>itemsSelected;
    private List<NavItem>navItems;
    private Map<String, List<ItemInfo>> navLists;
    private DBController dbController;

    private MainController(){

    }

    public static MainController getInstance(){
        if(instance == null){
            instance = new MainController();
        }
        return instance;
    }

    public void loadItems(Context context) {
        // Categories are read first because this step creates the empty navLists that the code
        // below fills.
        readNavItemsFromFile(context);
        readItemsInfoFromFile(context);

        itemsSelected = new ArrayList<>();

        dbController = DBController.getInstance(context);

        List<String> itemList = dbController.getItems();

        if(itemList.isEmpty()) {

            for (Map.Entry<String, Map<Integer, ItemInfo>> entry : items.entrySet()) {
                // Level 1 is the starting entry. Each item is added to every category named in its
                // lists field.
                ItemInfo item = entry.getValue().get(1);
                for (String listName : item.getLists()) {
                    navLists.get(listName).add(item);
                }
            }

            // Stores rows only for the items listed under the first real category, navItems index
            // 1.
            dbController.saveItems(navLists.get(navItems.get(1).getName()));
        }
        else{
            for(String s : itemList){
                // Each row string comes from DBController.getItems; its first field is the item
                // name and its second is the saved level.
                String[] fields = s.split(",");
                String name = fields[0];
                int level = Integer.parseInt(fields[1]);
                ItemInfo itemInfo = items.get(name).get(level);
                for(String listName : itemInfo.getLists()){
                    navLists.get(listName).add(itemInfo);
                }
            }
        }
    }

    public void readItemsInfoFromFile(Context context){

        String fileName = context.getResources().getString(R.string.data);

        int intFile = context.getResources().getIdentifier(fileName,"raw",context.getPackageName());

        List<String> fileContent = readFile(context,intFile,false,"");

        items = new HashMap<>();

        Map<Integer,ItemInfo> map = new HashMap<>();

        String type  = null;
        // Each line holds name, level, next cost, next time, type, hasIcon, image and a
        // dash-separated category list. Lines with the same name must be consecutive: a change of
        // name stores the finished level map. If that name appears again later, its new map
        // replaces the earlier one.
        for (String s : fileContent){
            String [] fields = s.split(",");
            if(type == null){
                type = fields[0];
            }
            if(!fields[0].equals(type)){
                items.put(type,map);
                map = new HashMap<>();
                type = fields[0];
            }
            Log.d("NAME",fields[0]);
            ItemInfo item = new ItemInfo();
            item.setName(fields[0]);
            item.setLevel(Integer.parseInt(fields[1]));
            item.setNextLevelCost(Long.parseLong(fields[2]));
            item.setNextLevelTime(Long.parseLong(fields[3]));
            item.setType(fields[4]);
            item.setHasIcon(Boolean.parseBoolean(fields[5]));
            item.setImage(fields[6]);
            // Splits the category field on dashes, so a value "a-b" puts the item into categories
            // a and b.
            item.setLists(Arrays.asList(fields[7].split("-")));
            map.put(Integer.parseInt(fields[1]), item);
        }
        // Stores the last item's map after the loop ends. With an empty file, type is still null
        // here, so an empty map is stored under a null key.
        items.put(type, map);
        map = new HashMap<>();

    }

    public void readNavItemsFromFile(Context context){

        String fileName = context.getResources().getString(R.string.navitems);

        int intFile = context.getResources().getIdentifier(fileName,"raw",context.getPackageName());

        List<String> fileContent = readFile(context,intFile,false,"");

        navItems = new ArrayList<>();
        navLists = new HashMap<>();
        // The placeholder at index 0 lines up the list positions with the drawer, where position 0
        // is the header.
        navItems.add(new NavItem());
        for(String s : fileContent){
            String[] fields = s.split(",");
            NavItem.NAV_TYPE type = fields[1].equals("1") ? NavItem.NAV_TYPE.FIRST : fields[1].equals("2") ? NavItem.NAV_TYPE.SECOND : NavItem.NAV_TYPE.THIRD;
            navItems.add(new NavItem(fields[0], type));
            navLists.put(fields[0],new ArrayList<ItemInfo>());
        }
        // Marks the first real category as selected. This needs at least one line in the file, or
        // get(1) throws IndexOutOfBoundsException.
        navItems.get(1).setSelected(true);

    }

    /**
     * When fromSD is true, fileName is read from external storage and the file argument is
     * ignored; otherwise the raw resource file is read and fileName is ignored.
     */
    public List<String> readFile(Context context, int file, boolean fromSD, String fileName){
        BufferedReader r = null;
        if(fromSD){
            File f = new File(Environment.getExternalStorageDirectory(), fileName);
            try {
                r = new BufferedReader(new FileReader(f));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        else {

            InputStream is = context.getResources().openRawResource(file);
            r = new BufferedReader(new InputStreamReader(is));
        }

        List<String> response = new ArrayList<>();
        try {
            while (true){
                String line = r.readLine();
                if(line==null)break;
                response.add(line);}
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;

    }

    public void setLevel(ItemInfo item, int level) {

        // A level missing from the item's level map is ignored, which keeps the up and down
        // buttons from going past the ends of the table.
        if(items.get(item.getName()).containsKey(level)) {

            for(String listName : item.getLists()) {
                List<ItemInfo> list = navLists.get(listName);
                // The new level's ItemInfo replaces the old one at the same index, so the item
                // keeps its place in every category list it belongs to.
                int ind = list.indexOf(item);
                list.remove(ind);
                list.add(ind, items.get(item.getName()).get(level));
            }
            // The new level is stored by name, so loadItems restores it on the next start.
            dbController.updateItem(item.getName(), level);
        }
    }

    public Map<String, Map<Integer, ItemInfo>> getItems() {
        return items;
    }

    public List<ItemInfo> getItemsSelected() { return itemsSelected; }

    public List<NavItem> getNavItems() {
        return navItems;
    }

    public Map<String, List<ItemInfo>> getNavLists() {
        return navLists;
    }
}
