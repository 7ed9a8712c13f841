package com.brirarix.pehredaar;

import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

import java.lang.reflect.Field;

/**
 * Robolectric's host part: Android creates the manifest's providers before Application.onCreate,
 * Robolectric does not, so WorkManager's startup provider is attached here as Android would. Each
 * test is a new process to Android, so the startup and WorkManager instances of the last one go.
 */
public class TestapplicationGlobalClass extends applicationGlobalClass {
    @Override
    public void onCreate() {
        try {
            clear("androidx.startup.AppInitializer", "sInstance");
            clear("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance");
            clear("androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".androidx-startup";
        new InitializationProvider().attachInfo(this, info);
        super.onCreate();
    }

    private static void clear(String type, String field) throws ReflectiveOperationException {
        Field f = Class.forName(type).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
