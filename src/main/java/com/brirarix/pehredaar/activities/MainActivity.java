/*
 * Lists the devices stored by DBDevice, and a tap opens DeviceActivity with the tapped DeviceClass
 * passed as an intent extra. The list is rebuilt in onResume, and AllDevices is the same list the
 * adapter shows, so a tap position indexes straight into it. The options menu starts AddDevice and
 * flips three check marks whose real state lives in LocalDataStorage. onPrepareOptionsMenu copies
 * the stored states into the menu, and onOptionsItemSelected writes the flipped state back before
 * it updates the mark.
 */
package com.brirarix.pehredaar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirarix.pehredaar.R;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;
import com.brirarix.pehredaar.views.ListViewAdaptor;

import java.util.ArrayList;

/**
 * Launcher: the stored devices, a tap opens that device's screen. The menu adds a device and holds
 * the three switches kept in LocalDataStorage.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView DeviceListview;
    /**
     * Replaced on every onResume. onItemClick reads it by position, so it must stay the very list
     * given to the current adapter.
     */
    ArrayList<DeviceClass> AllDevices;
    LocalDataStorage localDataStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        localDataStorage = new LocalDataStorage(this);
        DeviceListview = findViewById(R.id.DeviceListview);
        DeviceListview.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded whenever the screen comes back, so a device just added shows at once.
        AllDevices = new DBDevice(this).getAllDevices();
        DeviceListview.setAdapter(new ListViewAdaptor(this, R.layout.customlistviewdevice, AllDevices));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DeviceActivity.class);
        // The DeviceClass at the tapped position travels in the intent under DeviceActivity's own
        // key constant.
        intent.putExtra(DeviceActivity.CURRENTDEVICEDETAILS, AllDevices.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The speech service may switch repeat on or off meanwhile, so the marks are read anew.
        menu.findItem(R.id.navigation_autospeaker_menu).setChecked(localDataStorage.isAutoSpeakerOn());
        menu.findItem(R.id.navigation_repeatspeaker_menu).setChecked(localDataStorage.isRepeatSpeakerOn());
        menu.findItem(R.id.navigation_sendoverdata_menu).setChecked(localDataStorage.isSendOverDataOn());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Worked out before the branches: the new state is the opposite of the current mark. For
        // example, a checked auto-speaker item gives false, which is saved and then cleared from
        // the menu. For action_add this value is not used.
        boolean on = !item.isChecked();
        if (id == R.id.action_add) {
            startActivity(new Intent(this, AddDevice.class));
            return true;
        } else if (id == R.id.navigation_autospeaker_menu) {
            localDataStorage.saveAutoSpeakerState(on);
        } else if (id == R.id.navigation_repeatspeaker_menu) {
            localDataStorage.saveRepeatSpeakState(on);
        } else if (id == R.id.navigation_sendoverdata_menu) {
            localDataStorage.saveSendOverDataState(on);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Reached only by the three switch branches. Setting the mark here keeps the menu in step
        // with what was just stored, without waiting for the next onPrepareOptionsMenu.
        item.setChecked(on);
        return true;
    }
}
