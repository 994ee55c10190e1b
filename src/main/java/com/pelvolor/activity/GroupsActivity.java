/*
 * Lists the names of the lights in the application's scan list. A tapped row makes that light the
 * current device and its own group, and the light's name goes back to the caller as the result.
 * Row positions match the scan list's, so the tapped position picks the device directly.
 */
package com.pelvolor.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.common.BaseActivity;
import com.common.uitl.SharePersistent;
import com.pelvolor.base.PelvoLorApplication;
import com.mlremote.R;

import java.util.ArrayList;

/**
 * The lights found: choosing one makes it the current device.
 */
public class GroupsActivity extends BaseActivity {
    private ListView listViewGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_groups);
        // This is the list that MainActivity's scan fills. The names are copied once here, so
        // lights found while this screen is open get no row.
        final ArrayList<BluetoothDevice> devices = PelvoLorApplication.getApp().getBleDevices();
        ArrayList<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            names.add(device.getName());
        }
        listViewGroups = findViewById(R.id.listViewGroups);
        listViewGroups.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listViewGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A light's group is named after the light.
                BluetoothDevice device = devices.get(position);
                String name = device.getName();
                // The record under the light's address gets the name at index 2 and the group name
                // at index 3, both the light's name. The "device" record keeps the address at
                // index 3, so the current light can be found again by address.
                SharePersistent.saveGroupData(getApplicationContext(), device.getAddress(), "", "", name, name);
                SharePersistent.saveGroupData(getApplicationContext(), "device", "", "", name, device.getAddress());
                SharePersistent.savePerference(getApplicationContext(), "deviceName", name);
                SharePersistent.savePerference(getApplicationContext(), "groupName", name);
                Intent data = new Intent();
                data.putExtra("groupName", name);
                // The caller reads "groupName" from this intent. RESULT_OK marks a choice; leaving
                // by Back gives RESULT_CANCELED and no intent.
                setResult(RESULT_OK, data);
                GroupsActivity.this.finish();
            }
        });
    }
}
