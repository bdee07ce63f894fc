/*
 * Map screen that tracks the user's location and shares it with a customer whose id and portrait
 * come from the launching intent. onCreate requests the map asynchronously and builds a location
 * client; onResume connects it and onConnected subscribes to updates. Each onLocationChanged
 * stores the user's coordinates. Once the avatar bitmap is present, it also recenters the camera
 * and calls uploadLocation, which reports the user's position and, if a customer id was given,
 * asks for theirs too. onMapReady stores googleMap, which the camera and marker methods need, and
 * onStop disconnects the client.
 */
package com.quaderia.mintour.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.widget.TitleBar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

@SuppressLint("InflateParams")
public class ShareLocationActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback {

    /**
     * Built once and shared by all instances. It asks for a fix every 5 s but accepts fixes as
     * little as 16 ms apart; priority 100 is LocationRequest.PRIORITY_HIGH_ACCURACY.
     */
    private static final LocationRequest locationRequest = LocationRequest
            .create().setInterval(5000L)
            .setFastestInterval(16L)
            .setPriority(100);

    public Context context;
    private GoogleApiClient apiClient;
    GoogleMap googleMap;
    private TitleBar titleBar;
    private int customerId;
    /**
     * Captured when the activity object is constructed, before onCreate. It can be null, which
     * initData checks.
     */
    private User currentUser = MyApp.getInstance().getCurrentUser();
    private GuideApi apiService = MyApp.getInstance().getGuideApi();
    String customerPortrait;

    /**
     * While this is true, every upload made without a customer id repeats the offline toast.
     */
    boolean showOfflineHint = true;

    /**
     * Not assigned anywhere in this class. Until it is set, onLocationChanged keeps starting
     * asynchronous avatar loads.
     */
    Bitmap avatarBitmap = null;
    Bitmap customerAvatar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_share_location);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMap);
        // The map arrives later through onMapReady, so googleMap stays null until then.
        mapFragment.getMapAsync(this);

        // context must be set before initData, because checkGpsEnabled builds its dialog from it.
        this.context = this;
        apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        titleBar = (TitleBar) findViewById(R.id.tb_activity_share_location);
        initData(savedInstanceState);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // Turns on the my-location layer if either fine or coarse permission is already granted;
        // no permission is requested here.
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    public void initData(Bundle savedInstanceState) {
        checkGpsEnabled();
        // Without a user, the title bar stays unconfigured and customerId keeps its default of 0.
        if (currentUser == null) {
            showToast("个人信息获取失败，请重新登陆");
            return;
        }
        // A missing extra gives 0, which uploadLocation treats as the customer being offline.
        customerId = getIntent().getIntExtra("customer_id", 0);
        customerPortrait = getIntent().getStringExtra("customer_portrait");
        titleBar.setBackgroundColor(Color.parseColor("#55000000"));
        titleBar.setTitleText("共享位置");
        titleBar.setLeftText("返回");
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setLeftButtonClickListener(new ShareLocationBackListener(this));
        titleBar.setRightText("结束");
        titleBar.setRightButtonClickListener(new ShareStopClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the user returns, onRestart and then onResume reconnect, so onConnected subscribes
        // again.
        apiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this is the only connect call; after onRestart it calls again unless the
        // client already reports connected.
        if (!apiClient.isConnected())
            apiClient.connect();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        apiClient.connect();
    }

    final void uploadLocation() {
        // With customerId at or below 0 and the hint on, the toast shows and the customer request
        // is skipped, but the user's own position is still reported.
        if (customerId <= 0 && showOfflineHint) {
            showToast("对方不在线，获取对方位置失败");
        }
        if (customerId > 0)
            requestCustomerLocation();
        // Sends the coordinates stored on currentUser, which onLocationChanged has just updated.
        apiService.reportLatitudeAndLongitude(currentUser.getUserId(),
                currentUser.getSessionId(), currentUser.getLatitude(),
                currentUser.getLongitude(),
                new ShareUploadCallback(this));
    }

    void moveCamera(LatLng latLng, float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                latLng, zoom);
        // Animates over 1000 ms. Precondition: onMapReady must already have stored googleMap.
        googleMap.animateCamera(cameraUpdate, 1000, null);
    }

    void moveToLatLng(LatLng latLng) {
        // Keeps the current zoom, so only the map's center moves.
        float zoom = googleMap.getCameraPosition().zoom;
        moveCamera(latLng, zoom);
    }

    private void requestCustomerLocation() {
        apiService.getCustomerLatitudeAndLongitude(
                currentUser.getUserId(), currentUser.getSessionId(),
                customerId, new ShareFetchCallback(this));
    }

    @SuppressLint("InflateParams")
    synchronized void addMarker(LatLng point,
                                        Bitmap avatar) {
        if (googleMap != null) {
            Bitmap avatarBitmap = avatar == null ? BitmapFactory
                    .decodeResource(getResources(),
                            R.drawable.default_persion_small)
                    : avatar;
            LatLng latLng = point == null ? new LatLng(
                    currentUser.getLatitude(), currentUser.getLongitude())
                    : point;
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng).icon(
                            createMarkerIcon(avatarBitmap));
            googleMap.addMarker(markerOptions);
        }
    }

    @Override
    public void onBackPressed() {
        // Reports result code 291 instead of leaving the default RESULT_CANCELED.
        setResult(291);
        finish();
    }

    private BitmapDescriptor createMarkerIcon(Bitmap avatar) {
        Bitmap avatarBitmap = avatar == null ? BitmapFactory.decodeResource(
                getResources(), R.drawable.default_persion_small) : avatar;
        // Passes 50 dp in pixels to toRoundBitmap, for example 150 at density 3.0.
        Bitmap roundAvatar = BitmapUtil.toRoundBitmap(avatarBitmap, dpToPx(context, 50));
        return BitmapDescriptorFactory.fromBitmap(roundAvatar);
    }

    public void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        showToast("连接失败，请检查你的网络或者谷歌服务");
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // The coordinates are narrowed to float when stored on the user.
            currentUser.setLatitude((float) location.getLatitude());
            currentUser.setLongitude((float) location.getLongitude());

            // Until avatarBitmap is set, a fix only starts an asynchronous avatar load that
            // carries this location; this branch does not move the camera or upload.
            if (avatarBitmap != null) {

                moveToLatLng(new LatLng(location.getLatitude(), location
                        .getLongitude()));
                uploadLocation();
            } else {
                BitmapUtil.loadBitmapAsync(context,
                        currentUser.getUserPortrait(), "avatar",
                        new ShareMapLoadCallback(this, location));
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Subscribes this activity to updates every time the client connects, including reconnects
        // after onStop.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int err_code) {
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. At density 2.625, 50 dp gives
     * 131.75 and returns 131; at 3.0 it gives 150.5 and returns 150.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void checkGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider. If it is off, a two-button dialog is shown whose listeners
        // get this activity.
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            Dialog gpsDialog = DialogUtil.createTitleTwoButtonsDialog(
                    context, "您的Gps未打开，请前往打开", "确定", "取消",
                    new ShareLocationSettingsClickListener(this), new ShareExitClickListener(this));
            gpsDialog.show();
        }
    }
}
