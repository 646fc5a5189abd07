/*
 * Reads the region tree from an asset file off the UI thread and then shows an address picker on
 * the UI thread with the given names preselected. execute takes up to three names in the order
 * province, city, county, and missing ones stay "". If loading fails, a toast is shown instead of
 * the picker.
 */
package com.elsator.yunpaiyunxiu.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elsator.addresspicker.picker.AddressPicker;
import com.elsator.yunpaiyunxiu.utils.JsonParser;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 【地区选择】
 * Loads the province/city/county tree from assets/area.json in the background, then shows an
 * AddressPicker on the names passed to execute(province, city, county) ("请选择" = none).
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {

    private static final String AREA_FILE = "area.json";

    private final Activity activity;
    private AddressPicker.OnAddressPickListener listener;
    /**
     * These stay "" when execute gets fewer than three names; they are written in doInBackground
     * and read later in onPostExecute.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressInitTask(Activity activity) {
        this.activity = activity;
    }

    public void setOnAddressPickListener(AddressPicker.OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
        if (params != null) {
            if (params.length > 0) selectedProvince = params[0];
            if (params.length > 1) selectedCity = params[1];
            if (params.length > 2) selectedCounty = params[2];
        }
        InputStream in = null;
        try {
            in = activity.getAssets().open(AREA_FILE);
            // The whole file is collected as bytes and decoded as UTF-8 in one step, so a
            // multi-byte character split across two 4096-byte reads is not broken.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return JsonParser.parseJsonArray2ProvinceList(new JSONArray(out.toString("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AddressPicker.Province> provinces) {
        // No toast or picker is shown for an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (provinces == null || provinces.isEmpty()) {
            Toast.makeText(activity, "地区数据加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        // The listener is passed as given and may be null if setOnAddressPickListener was never
        // called.
        picker.setOnAddressPickListener(listener);
        picker.show();
    }
}
