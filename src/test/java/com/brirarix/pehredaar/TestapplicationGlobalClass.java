package com.brirarix.pehredaar;

import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

/**
 * Robolectric's host part: Android creates the manifest's providers before Application.onCreate,
 * Robolectric does not, so WorkManager's startup provider is attached here as Android would.
 */
public class TestapplicationGlobalClass extends applicationGlobalClass {
    @Override
    public void onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".androidx-startup";
        new InitializationProvider().attachInfo(this, info);
        super.onCreate();
    }
}
