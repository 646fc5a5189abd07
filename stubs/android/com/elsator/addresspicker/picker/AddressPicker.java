// Stand-in for the maker's address picker: a dialog with three NumberPickers (province, city, county), each
// headed by a "请选择" entry with code 0 (the library is not served by any registry).
package com.elsator.addresspicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class AddressPicker {

    private static final String NONE = "请选择";

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county,
                             int provinceZipCode, int cityZipCode, int countyZipCode);
    }

    /** Common part of the three levels: an area code and a name. */
    abstract static class Area {
        int area_id;
        String area_name;

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }

    public static class Province extends Area {
        ArrayList<City> cityList = new ArrayList<>();

        public void setCityList(ArrayList<City> cityList) {
            this.cityList = cityList;
        }
    }

    public static class City extends Area {
        ArrayList<County> areaList = new ArrayList<>();

        public void setAreaList(ArrayList<County> areaList) {
            this.areaList = areaList;
        }
    }

    public static class County extends Area {
    }

    private final Activity activity;
    private final ArrayList<Province> provinces = new ArrayList<>();
    private OnAddressPickListener listener;
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;
    private NumberPicker npProvince;
    private NumberPicker npCity;
    private NumberPicker npCounty;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        for (Province province : provinces) {
            if (province != null) {
                this.provinces.add(province);
            }
        }
    }

    /** Names to start on; "请选择" or an unknown name starts on the level's "请选择" entry. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        npProvince = addPicker(row);
        npCity = addPicker(row);
        npCounty = addPicker(row);
        npProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        npCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(null);
            }
        });
        fill(npProvince, provinces, selectedProvince);
        fillCities(selectedCity, selectedCounty);

        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Province province = current(npProvince, provinces);
                        City city = province == null ? null : current(npCity, province.cityList);
                        County county = city == null ? null : current(npCounty, city.areaList);
                        if (listener != null) {
                            listener.onAddressPicked(name(province), name(city), name(county),
                                    code(province), code(city), code(county));
                        }
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout row) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fillCities(String cityName, String countyName) {
        Province province = current(npProvince, provinces);
        fill(npCity, province == null ? new ArrayList<City>() : province.cityList, cityName);
        fillCounties(countyName);
    }

    private void fillCounties(String countyName) {
        Province province = current(npProvince, provinces);
        City city = province == null ? null : current(npCity, province.cityList);
        fill(npCounty, city == null ? new ArrayList<County>() : city.areaList, countyName);
    }

    /** Shows "请选择" followed by the areas' names, and starts on the named one if present. */
    private static void fill(NumberPicker picker, ArrayList<? extends Area> areas, String selectedName) {
        String[] names = new String[areas.size() + 1];
        names[0] = NONE;
        int selected = 0;
        for (int i = 0; i < areas.size(); i++) {
            Area area = areas.get(i);
            names[i + 1] = area == null ? "" : area.area_name;
            if (area != null && area.area_name != null && area.area_name.equals(selectedName)) {
                selected = i + 1;
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
    }

    private static <T extends Area> T current(NumberPicker picker, ArrayList<T> areas) {
        int index = picker.getValue() - 1;
        return index < 0 || index >= areas.size() ? null : areas.get(index);
    }

    private static String name(Area area) {
        return area == null ? NONE : area.area_name;
    }

    private static int code(Area area) {
        return area == null ? 0 : area.area_id;
    }
}
