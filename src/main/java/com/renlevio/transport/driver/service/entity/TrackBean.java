/*
 * Holds one recorded trip: origin and destination split into province, city, district and address,
 * start and finish times, measures such as mileage and hourSpeed kept as Strings, plus lists of
 * parking stops and track points. Helper methods build display text from those parts. startCity
 * and endCity join city and district, startNav and endNav join all four parts, and
 * getFormatTimeForHistory turns the two timestamps into one range label and caches it. Nothing
 * here validates or parses the measure strings.
 */
package com.renlevio.transport.driver.service.entity;

import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;

import java.util.List;

public class TrackBean {
    private String destination;
    private String destinationCity;
    private String destinationDistrict;
    private String destinationProvince;
    private String duration;
    private String estimateDistance;
    private String finishTime;
    private String firstlyDistance;
    /**
     * Cache for getFormatTimeForHistory; it stays empty until the first read unless it is set
     * directly.
     */
    private String formatTimeForHistory;//格式化的历史轨迹日期
    private String hourSpeed;
    private String mileage;
    private String origin;
    private String originCity;
    private String originDistrict;
    private String originProvince;
    private String parkSize;
    private String startTime;
    private String travelDistance;
    /**
     * Each ParkArrayDTO is one stop; trackArray holds latitude and longitude points in list order.
     */
    private List<ParkArrayDTO> parkArray;
    private List<TrackArrayDTO> trackArray;


    /**
     * 终点的市+区
     */
    public String endCity() {
        // Plain concatenation with no separator: city "A" and district "B" give "AB", and a null
        // part is written as the text "null".
        return getDestinationCity() + getDestinationDistrict();
    }

    public String endNav() {
        // Joins province, city, district and destination address in that order with no separator,
        // giving the fullest text for the destination; null parts appear as "null".
        return getDestinationProvince() + getDestinationCity() + getDestinationDistrict() + getDestination();
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDestinationDistrict() {
        return destinationDistrict;
    }

    public String getDestinationProvince() {
        return destinationProvince;
    }

    public String getDuration() {
        return duration;
    }

    public String getEstimateDistance() {
        return estimateDistance;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getFirstlyDistance() {
        return firstlyDistance;
    }

    public String getHourSpeed() {
        return hourSpeed;
    }

    public String getMileage() {
        return mileage;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginCity() {
        return originCity;
    }

    public String getOriginDistrict() {
        return originDistrict;
    }

    public String getOriginProvince() {
        return originProvince;
    }

    public List<ParkArrayDTO> getParkArray() {
        return parkArray;
    }

    public String getParkSize() {
        return parkSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTravelDistance() {
        return travelDistance;
    }



    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public void setDestinationDistrict(String destinationDistrict) {
        this.destinationDistrict = destinationDistrict;
    }

    public void setDestinationProvince(String destinationProvince) {
        this.destinationProvince = destinationProvince;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEstimateDistance(String estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setFirstlyDistance(String firstlyDistance) {
        this.firstlyDistance = firstlyDistance;
    }

    public void setHourSpeed(String hourSpeed) {
        this.hourSpeed = hourSpeed;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public void setOriginDistrict(String originDistrict) {
        this.originDistrict = originDistrict;
    }

    public void setOriginProvince(String originProvince) {
        this.originProvince = originProvince;
    }

    public void setParkArray(List<ParkArrayDTO> parkArray) {
        this.parkArray = parkArray;
    }

    public void setParkSize(String parkSize) {
        this.parkSize = parkSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTravelDistance(String travelDistance) {
        this.travelDistance = travelDistance;
    }

    public String startCity() {
        // Same rule as endCity, applied to the origin: origin city followed by origin district,
        // with no separator.
        return getOriginCity() + getOriginDistrict();
    }

    public String startNav() {
        // Origin counterpart of endNav: province, city, district, then the origin address.
        return getOriginProvince() + getOriginCity() + getOriginDistrict() + getOrigin();
    }

    public List<TrackArrayDTO> getTrackArray() {
        return trackArray;
    }

    public void setTrackArray(List<TrackArrayDTO> trackArray) {
        this.trackArray = trackArray;
    }

    public String getFormatTimeForHistory() {
        // Builds the label once. startTime is parsed with pattern yyyy-MM-dd HH:mm:ss and
        // reformatted as yyyy.MM.dd HH:mm. finishTime is parsed the same way but keeps only HH:mm,
        // so a finish of 17:40:30 contributes 17:40. Both parts go to StringUtil.formatStr with "
        // - " as the separator argument.
        if(StringUtil.isEmpty(formatTimeForHistory)){
            formatTimeForHistory = StringUtil.formatStr(" - ", TimeUtil.formatTime(TimeUtil.parseTime(getStartTime(),"yyyy-MM-dd HH:mm:ss"),"yyyy.MM.dd HH:mm")
                    , TimeUtil.formatTime(TimeUtil.parseTime(getFinishTime(),"yyyy-MM-dd HH:mm:ss"),"HH:mm"));
        }
        // Once the label is non-empty, it is returned as is, so later changes to startTime or
        // finishTime do not refresh it. Setting a value that StringUtil.isEmpty reports as empty
        // forces a rebuild on the next call.
        return formatTimeForHistory;
    }

    public void setFormatTimeForHistory(String formatTimeForHistory) {
        this.formatTimeForHistory = formatTimeForHistory;
    }

    /**
     * One parking stop: the address parkAdr, two strings parkBte and parkEte, latitude and
     * longitude as doubles, and parkMains, all stored without checks.
     */
    public static class ParkArrayDTO {
        private String parkAdr;
        private String parkBte;
        private String parkEte;
        /**
         * Coordinates default to 0.0 when never set, which cannot be told apart here from a real
         * zero value.
         */
        private double parkLat;
        private double parkLon;
        private String parkMains;

        public String getParkAdr() {
            return parkAdr;
        }

        public String getParkBte() {
            return parkBte;
        }

        public String getParkEte() {
            return parkEte;
        }

        public double getParkLat() {
            return parkLat;
        }

        public double getParkLon() {
            return parkLon;
        }

        public String getParkMains() {
            return parkMains;
        }

        public void setParkAdr(String parkAdr) {
            this.parkAdr = parkAdr;
        }

        public void setParkBte(String parkBte) {
            this.parkBte = parkBte;
        }

        public void setParkEte(String parkEte) {
            this.parkEte = parkEte;
        }

        public void setParkLat(double parkLat) {
            this.parkLat = parkLat;
        }

        public void setParkLon(double parkLon) {
            this.parkLon = parkLon;
        }

        public void setParkMains(String parkMains) {
            this.parkMains = parkMains;
        }
    }

    /**
     * One point of the recorded path, a latitude and longitude pair; both default to 0.0 when
     * unset.
     */
    public static class TrackArrayDTO {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }
}
