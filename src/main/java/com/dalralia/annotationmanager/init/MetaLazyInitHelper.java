/*
 * Registers service implementations during lazy init: doInit runs lookUpAllServices, which asks
 * the system class loader for every resource named "META-INF/m_services/", parses each one as a
 * JSON list of ServiceBean, and hands each entry to injectServiceBean. That method loads the
 * interface and implementation classes by name and registers them with MServiceLoader.put, along
 * with the search key and singleton flag. Failures are logged and skipped at the level of an
 * entry, a file or the whole lookup, so a bad description never throws out of doInit.
 */
package com.dalralia.annotationmanager.init;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalralia.annotation.bean.ServiceBean;
import com.dalralia.annotation.utils.ServicesFiles;
import com.dalralia.annotationmanager.service.MServiceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public class MetaLazyInitHelper extends LazyInitHelper {
    private static final String TAG = "MetaLazyInitHelper";

    public MetaLazyInitHelper(String tag) {
        super(tag);
    }

    /**
     * Null entries and entries whose classes cannot be loaded are skipped and logged, so one bad
     * entry does not stop the rest of the list from registering.
     */
    private void injectServiceBean(List<ServiceBean> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return;
        }

        Log.d(TAG, "injectServiceBean : " + Arrays.deepToString(infoList.toArray()));
        for (ServiceBean info : infoList) {
            if (info == null) {
                continue;
            }
            try {
                Class interfaceClz = Class.forName(info.getInterfaceName());
                Class implClz = Class.forName(info.getImpName());
                boolean isSingleton = info.isSingleton();
                String searchKey = info.getSearchKey();
                MServiceLoader.put(interfaceClz, searchKey, implClz, isSingleton);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "injectServiceBean : ClassNotFoundException " , e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads every service description file found on the system class path and registers its services.
     *
     * @return always true
     */
    private boolean lookUpAllServices() {
        // Other runtime exceptions from injectServiceBean, such as one thrown by
        // MServiceLoader.put, land in this catch and end the loop, so the resources after that one
        // are not processed.
        try {
            Enumeration<URL> urlEnumeration = ClassLoader.getSystemResources("META-INF/m_services/");
            while (urlEnumeration.hasMoreElements()) {
                URL url = urlEnumeration.nextElement();
                List<ServiceBean> infoList = parse(url);
                injectServiceBean(infoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error locating configuration files", e);
        }

        return true;
    }

    private List<ServiceBean> parse(URL url) {
        // Starts empty so that a failed open or read still returns an empty list, which
        // injectServiceBean ignores without logging.
        List<ServiceBean> list = new ArrayList<>();
        InputStream stream = null;
        try {
            stream = url.openStream();
            list = ServicesFiles.readJsonServiceFile(stream, new TypeToken<ArrayList<ServiceBean>>() {});
        } catch (IOException e) {
            Log.e(TAG, "Error reading configuration file", e);
        } finally {
            // stream is still null if openStream threw, so close is only attempted on a stream
            // that was actually opened.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing configuration file", e);
                }
            }
        }
        return list;
    }

    @Override
    public void doInit() {
        lookUpAllServices();
    }
}
