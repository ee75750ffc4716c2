package com.zalrotro.coccalculator.domain;

import java.util.List;

/**
 * One item at one level: what the step to the next level costs and takes (time in minutes), the
 * cost type, the image and the drawer lists that hold the item.
 */
public class ItemInfo {

    private String name;
    private int level;
    private long nextLevelCost;
    private long nextLevelTime;
    private String type;
    private boolean hasIcon;
    private String image;
    private List<String> lists;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getNextLevelCost() {
        return nextLevelCost;
    }

    public void setNextLevelCost(long nextLevelCost) {
        this.nextLevelCost = nextLevelCost;
    }

    public long getNextLevelTime() {
        return nextLevelTime;
    }

    public void setNextLevelTime(long nextLevelTime) {
        this.nextLevelTime = nextLevelTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasIcon() {
        return hasIcon;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getLists() {
        return lists;
    }

    public void setLists(List<String> lists) {
        this.lists = lists;
    }
}
