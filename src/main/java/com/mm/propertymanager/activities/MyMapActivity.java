package com.mm.propertymanager.activities;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mm.propertymanager.R;
import com.mm.propertymanager.progress.ProgressDialog;

import java.util.List;

public class MyMapActivity extends FragmentActivity implements OnMapReadyCallback{

    ProgressDialog progressDialog;
    private double latitude, longitude;

    /**
     * Returns the first address line for the given position, or an empty
     * string if it cannot be resolved.
     */
    private String resolveAddress(final LatLng latLng){
        String streetAddress="";
        Geocoder geocoder = new Geocoder(this);
        try{
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude,1);
            Address address = addressList.get(0);
            streetAddress = address.getAddressLine(0);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return streetAddress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.progress_dlg_loading));
        progressDialog.setStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        if( getIntent() != null && getIntent().getExtras() != null ) {
            latitude = getIntent().getExtras().getDouble("latitude");
            longitude = getIntent().getExtras().getDouble("longitude");
        }
    }


    /**
     * Called when the map is ready. Dismisses the loading dialog after a short
     * delay, adds a marker at the given position and zooms the camera to it;
     * the address is resolved off the UI thread and then becomes the marker's title.
     */
    @Override
    public void onMapReady(GoogleMap gmap) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, 1000);

        final LatLng location = new LatLng(latitude, longitude);

        final Marker marker = gmap.addMarker(new MarkerOptions().position(location));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String streetAddress = resolveAddress(location);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        marker.setTitle(streetAddress);
                        marker.showInfoWindow();
                    }
                });
            }
        }).start();

        gmap.moveCamera(CameraUpdateFactory.newLatLng(location));

        gmap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(latitude, longitude), 13));
        marker.showInfoWindow();
    }

}
