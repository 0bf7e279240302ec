/*
 * Holds region data with snake_case field names, all as strings. level_id is a String here, while
 * CityBean keeps its level as an int, so copying between the two needs a conversion.
 */
package com.renlevio.transport.base.bean;

public class CityModel {

    //名称
    public String name;
    public String p_region_id;
    //编码ID
    public String region_id;
    //行政等级
    public String level_id;

    public String getLevel_id() {
        return level_id;
    }

    public String getName() {
        return name;
    }

    public String getP_region_id() {
        return p_region_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP_region_id(String p_region_id) {
        this.p_region_id = p_region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }
}
