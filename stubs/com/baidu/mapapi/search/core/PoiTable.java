/*
 * Host stand-in for the Baidu map, location and search services: not part of the SDK's API. The
 * small POI table (pois.tsv beside this file, read from the class path) that the stand-ins answer
 * from: reverse geocoding and a location fix take the rows nearest to the point, POI search the
 * rows whose name or address holds the keyword.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PoiTable {

    /** One line of pois.tsv. */
    public static final class Row {
        public String uid, name, address, province, city, district, street, streetNumber;
        public LatLng location;

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address;
            info.province = province;
            info.city = city;
            info.area = district;
            info.location = location;
            return info;
        }

        /** Province (when it is not the city itself), city, district, street and number. */
        public String formattedAddress() {
            return (province.equals(city) ? "" : province) + city + district + street + streetNumber;
        }
    }

    private static List<Row> rows;

    private PoiTable() {
    }

    public static synchronized List<Row> rows() {
        if (rows == null) {
            List<Row> list = new ArrayList<>();
            InputStream in = PoiTable.class.getResourceAsStream("pois.tsv");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        String[] f = line.split("\t", -1);
                        Row row = new Row();
                        row.uid = f[0];
                        row.name = f[1];
                        row.address = f[2];
                        row.province = f[3];
                        row.city = f[4];
                        row.district = f[5];
                        row.street = f[6];
                        row.streetNumber = f[7];
                        row.location = new LatLng(Double.parseDouble(f[8]), Double.parseDouble(f[9]));
                        list.add(row);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("pois.tsv unreadable", e);
                }
            }
            rows = list;
        }
        return rows;
    }

    /** All rows, nearest to the point first. */
    public static List<Row> nearest(final LatLng point) {
        List<Row> list = new ArrayList<>(rows());
        Collections.sort(list, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                return Double.compare(point.distanceTo(a.location), point.distanceTo(b.location));
            }
        });
        return list;
    }

    public static boolean matches(Row row, String keyword) {
        return keyword == null || keyword.isEmpty()
                || row.name.contains(keyword) || row.address.contains(keyword);
    }

    /** City names match with or without the trailing 市 ("北京" and "北京市"). */
    public static boolean inCity(Row row, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        String a = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        String b = row.city.endsWith("市") ? row.city.substring(0, row.city.length() - 1) : row.city;
        return a.equals(b);
    }

    /** Rows holding the keyword; with cityLimit only the city's, otherwise the city's first. */
    public static List<Row> search(String keyword, String city, boolean cityLimit) {
        List<Row> inside = new ArrayList<>();
        List<Row> outside = new ArrayList<>();
        for (Row row : rows()) {
            if (matches(row, keyword)) {
                if (inCity(row, city)) {
                    inside.add(row);
                } else if (!cityLimit) {
                    outside.add(row);
                }
            }
        }
        inside.addAll(outside);
        return inside;
    }

    public static List<Row> inBound(LatLngBounds bound, String keyword) {
        List<Row> list = new ArrayList<>();
        for (Row row : rows()) {
            if (bound.contains(row.location) && matches(row, keyword)) {
                list.add(row);
            }
        }
        return list;
    }

    public static Row byUid(String uid) {
        for (Row row : rows()) {
            if (row.uid.equals(uid)) {
                return row;
            }
        }
        return null;
    }

    /** One page of PoiInfo out of the rows, pages counted from 0. */
    public static List<PoiInfo> page(List<Row> rows, int pageNum, int pageCapacity) {
        List<PoiInfo> list = new ArrayList<>();
        int from = Math.max(pageNum, 0) * pageCapacity;
        for (int i = from; i < rows.size() && i < from + pageCapacity; i++) {
            list.add(rows.get(i).toPoiInfo());
        }
        return list;
    }
}
