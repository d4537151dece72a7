/*
 * Starts the core libraries as an androidx.startup Initializer: it gets the Application from the
 * given context, starts the database modification scheduler, logging, the crash handler and the
 * runtime holder in that order, and returns the Application.
 */
package com.velberia.kim.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.velberia.kim.core.db.scheduler.DbModificationScheduler;
import com.velberia.kim.core.utils.CrashHandler;
import com.velberia.kim.core.utils.KIMAppRuntime;
import com.norvavio.woa.lib.wlog.WLog;

import java.util.Collections;
import java.util.List;

public class KIMCoreInitializer implements Initializer<Application> {

    @Override
    public Application create(@NonNull Context context) {

        // A context that is not an Application is replaced by its application context, so the cast
        // below succeeds.
        if (!(context instanceof Application))
            context = context.getApplicationContext();

        Application mApp = (Application) context;

        DbModificationScheduler.getInstance();
        WLog.init(mApp);
        CrashHandler.init();
        KIMAppRuntime.init(mApp);
        return mApp;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
