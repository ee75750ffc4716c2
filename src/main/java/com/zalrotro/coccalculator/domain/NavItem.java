/*
 * Holds a drawer entry's name and one of three types, both fixed at construction, plus a selected
 * flag, the only field that can change afterwards; the no-argument form leaves name and type null.
 */
package com.zalrotro.coccalculator.domain;

/**
 * One drawer entry. The no-argument form is the blank header at position 0.
 */
public class NavItem {

    public enum NAV_TYPE {
        FIRST, SECOND, THIRD
    }

    private String name;
    private NAV_TYPE navType;
    private boolean selected;

    public NavItem() {
    }

    public NavItem(String name, NAV_TYPE navType) {
        this.name = name;
        this.navType = navType;
    }

    public String getName() {
        return name;
    }

    public NAV_TYPE getNavType() {
        return navType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
