/*
 * Plain holder with public fields for one response: a list of trip records and two lists of
 * strings. Each trip record holds origin, destination, times, distances and counts as strings,
 * plus a list of stop entries and a list of track points. Fields typed Object or List<?> take any
 * value and have no fixed element type, so readers must check or cast them before use.
 */
package com.renlevio.transport.driver.service.track.bean;

import java.util.List;

public class PayStateBean {

    public List<DataListBean> dataList;
    public List<String> haveData;
    public List<String> noData;


    public static class DataListBean {

        public String origin;
        public String destination;
        public String startTime;
        public String finishTime;
        public String duration;
        public String hourSpeed;
        public String travelDistance;
        public String estimateDistance;
        public String parkSize;
        public String mileage;
        public Object firstlyDistance;
        public List<?> cityArray;
        /**
         * Stop entries, each with its own coordinates, address and begin and end strings; several
         * fields are untyped Object.
         */
        public List<ParkArrayBean> parkArray;
        /**
         * Track points, each made only of String fields, so any numbers here must be parsed before
         * arithmetic.
         */
        public List<TrackArrayBean> trackArray;

        public static class ParkArrayBean {
            public Object id;
            public Object waybillNo;
            public String parkBte;
            public String parkLon;
            public String parkLat;
            public String parkEte;
            public String parkAdr;
            public Object parkMains;
            public Object createTime;


        }

        public static class TrackArrayBean {
            public String lon;
            public String lat;
            public String hgt;
            public String agl;
            public String spd;
            public String mlg;
            public String gtm;

        }
    }
}
