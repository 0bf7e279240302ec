/*
 * Maps licence plate colour codes and display names to enum constants, and maps each constant to a
 * background drawable and a text colour resource. Lookups by code or by name scan values() and
 * fall back to OTHER, so the String overloads of getBgRes and getTextColor always reach their
 * switch with a non-null constant. The name and code fields can be changed through setters. Enum
 * constants are single shared instances, so such a change affects every later lookup in the
 * process.
 */
package com.renlevio.transport.base.enums;

import com.renlevio.transport.base.R;

public enum PlateColor {
    /**
     * Codes are compared as strings, so "9" (OTHER) and "91" to "94" are distinct keys, and a
     * numeric-looking value such as "01" matches nothing.
     */
    BLUE("蓝色", "1"), YELLOW("黄色", "2"), BLACK("黑色", "3"), WHITE("白色", "4"), GREEN("绿色", "5")
    , YELLOW_GREEN("黄绿色", "93"), GRADIENT_GREEN("渐变绿", "94")
    , AGRICULTURAL_GREEN("农绿色", "92"), AGRICULTURAL_YELLOW("农黄色", "91"), OTHER("其他", "9");

    private String name;
    private String code;

    PlateColor(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public static int getBgRes(String code) {
        PlateColor plateColor = getPlateColorByCode(code);
        return getBgRes(plateColor);
    }

    /**
     * Linear scan using exact string equality. A null or unknown code matches no constant and
     * returns OTHER; for example, "6" gives OTHER.
     */
    public static PlateColor getPlateColorByCode(String code) {
        for (PlateColor pc : PlateColor.values()) {
            if (pc.code.equals(code)) {
                return pc;
            }
        }
        return OTHER;
    }

    /**
     * Same scan as the code lookup but on the display name. The match must be exact, and an
     * unmatched or null name returns OTHER.
     */
    public static PlateColor getPlateColorByName(String name) {
        for (PlateColor pc : PlateColor.values()) {
            if (pc.name.equals(name)) {
                return pc;
            }
        }
        return OTHER;
    }

    public static int getTextColor(String code) {
        PlateColor plateColor = getPlateColorByCode(code);
        return getTextColor(plateColor);
    }

    /**
     * OTHER falls through to default, which returns a colour resource rather than a drawable, so
     * its plate shows no image. A null argument would throw in the switch, but the String overload
     * never passes null.
     */
    public static int getBgRes(PlateColor plateColor) {
        switch (plateColor) {
            case BLUE:
                return R.drawable.plate_blue;
            case YELLOW:
                return R.drawable.plate_yellow;
            case BLACK:
                return R.drawable.plate_black;
            case WHITE:
                return R.drawable.plate_white;
            case GREEN:
                return R.drawable.plate_green;
            case YELLOW_GREEN:
                return R.drawable.plate_yellow_green;
            case GRADIENT_GREEN:
                return R.drawable.plate_white_green;
            case AGRICULTURAL_GREEN:
                return R.drawable.plate_deep_green;
            case AGRICULTURAL_YELLOW:
                return R.drawable.plate_deep_yellow;
            default:
                return R.color.transparent;
        }
    }

    /**
     * Light plates get the dark text colour and dark plates get white. For example, code "1" gives
     * BLUE, which falls to default and returns white; code "2" gives YELLOW, which returns the
     * dark colour.
     */
    public static int getTextColor(PlateColor plateColor) {
        switch (plateColor) {
            case YELLOW:
            case WHITE:
            case YELLOW_GREEN:
            case GRADIENT_GREEN:
            case AGRICULTURAL_YELLOW:
            case OTHER:
                return R.color.textcolorPrimaryDark;
            default:
                return R.color.white;
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the code on the shared constant, so getPlateColorByCode stops matching the old value
     * everywhere.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
