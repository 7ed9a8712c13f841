/*
 * Collects a device's details from the form, requires a name and a mobile number, stores the
 * device through DBDevice, saves the entered SIM number in LocalDataStorage and closes. onCreate
 * binds the fields and wires the save button. SaveDevice reads every field only when the button is
 * tapped, so it stores the values as they stand at that moment, trimmed.
 */
package com.brirarix.pehredaar.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brirarix.pehredaar.R;
import com.brirarix.pehredaar.database.DBDevice;
import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

/**
 * Adds a device. Only its name and mobile number are required; this phone's SIM number is also
 * saved as an app SIM for the data channel.
 */
public class AddDevice extends AppCompatActivity {

    /**
     * Bound in onCreate and read only by SaveDevice, which can run only from the button set up
     * there, so the fields are never read before they are bound.
     */
    EditText DeviceNameEdittext, DeviceMobileNoEdittext, DevicePasswordEdittext, DeviceImeiEdittext, RegisteredSimNo;
    Spinner SelectSimSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DeviceNameEdittext = findViewById(R.id.DeviceNameEdittext);
        DeviceMobileNoEdittext = findViewById(R.id.DeviceMobileNoEdittext);
        DevicePasswordEdittext = findViewById(R.id.DevicePasswordEdittext);
        DeviceImeiEdittext = findViewById(R.id.DeviceImeiEdittext);
        RegisteredSimNo = findViewById(R.id.RegisteredSimNo);
        SelectSimSpinner = findViewById(R.id.SelectSimSpinner);
        Button Savebutton = findViewById(R.id.Savebutton);
        Savebutton.setOnClickListener(v -> SaveDevice());
    }

    /**
     * Both required fields are checked before the early return, so each empty one shows its own
     * error on the same tap. The optional fields are saved as trimmed text, which may be empty.
     */
    void SaveDevice() {
        String name = DeviceNameEdittext.getText().toString().trim();
        String mobileNo = DeviceMobileNoEdittext.getText().toString().trim();
        if (name.isEmpty()) DeviceNameEdittext.setError("Enter device name");
        if (mobileNo.isEmpty()) DeviceMobileNoEdittext.setError("Enter device mobile number");
        if (name.isEmpty() || mobileNo.isEmpty()) return;

        String simNo = RegisteredSimNo.getText().toString().trim();
        // The spinner lists SIM 1 and SIM 2; DeviceClass keeps the 1-based slot.
        DeviceClass device = new DeviceClass(name, mobileNo, SelectSimSpinner.getSelectedItemPosition() + 1,
                DevicePasswordEdittext.getText().toString().trim(), simNo,
                DeviceImeiEdittext.getText().toString().trim(), null);
        // The device row is written before the SIM number is saved. finish() then returns to the
        // device list, whose onResume reads the devices again.
        new DBDevice(this).createDeviceObject(device);
        // MqttKeepAliveWorker subscribes the response topic of every SIM number saved this way, so
        // replies for this number are picked up on its next run.
        new LocalDataStorage(this).saveSelectedSimNumber(simNo);
        finish();
    }
}
