/*
 * Saves, deletes and reads one FyeData country object in Hawk storage under the "country" key, and
 * parses the bundled country.json asset when nothing is stored. Every method first calls
 * ensureHawkReady, which initializes Hawk once with the context captured by the constructor.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvero.common.util.AudioFileHelper;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.network.bean.FyeData;

public class CountryManager {

    private static CountryManager instance;
    /**
     * Static and set only in the constructor, so an instance must exist before ensureHawkReady
     * first initializes Hawk.
     */
    private static Context context;

    public static CountryManager getInstance() {
        if(instance==null){
            synchronized (CountryManager.class){
                if(instance == null){
                    instance = new CountryManager();
                }
            }
        }
        return instance;
    }
    public CountryManager(){
        context = BaseApplication.getInstance();
    }

    public static String COUNTRY_KEY = "country";
    public void clearCountry(){
        ensureHawkReady();
        if (Hawk.contains(COUNTRY_KEY)) {
            Hawk.delete(COUNTRY_KEY);
        }
    }

    public void saveCountry(FyeData fyeData){
        ensureHawkReady();
        Hawk.put(COUNTRY_KEY,fyeData);
    }
    public FyeData getCountry() {
        ensureHawkReady();
        FyeData response = Hawk.get(COUNTRY_KEY, null);
        // The asset copy is parsed on every such call and never written to Hawk, so clearCountry
        // brings back the bundled default.
        if(response ==null){
            // Fall back to the bundled country list
            String fyejson = AudioFileHelper.readAssetFile(context, "country.json");
            Gson gson = new Gson();
            response = gson.fromJson(fyejson, FyeData.class);
        }
        return response;
    }

    public static void ensureHawkReady() {
        if (!Hawk.isBuilt()) {
            Hawk.init(context)
                    .build();
        }
    }
}
