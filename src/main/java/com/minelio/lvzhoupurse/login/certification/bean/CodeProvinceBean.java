package com.minelio.lvzhoupurse.login.certification.bean;

import java.util.List;

/**
 * One province of the address.json asset, with its cities and each city's districts:
 * {"name","id","city":[{"name","id","county":[{"name","id"}]}]}. A city may have no county list.
 */
public class CodeProvinceBean {

    private String name;
    private String id;
    private List<City> city;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<City> getCity() {
        return city;
    }

    public static class City {
        private String name;
        private String id;
        private List<County> county;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public List<County> getCounty() {
            return county;
        }
    }

    public static class County {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
