/*
 * Shows a running service for one order on a Google map: it loads the order's schedule, shows the
 * customer's portrait and name, and sets up the service timer from the order's start time and a
 * server-time request. Once the GoogleApiClient connects, the fused location provider delivers
 * fixes at five-second intervals; each fix is stored in the session, and while the guide's avatar
 * bitmap is missing it starts an async portrait load, otherwise it moves the camera and reports
 * the position while asking for the customer's. Timer state sits in static fields shared with the
 * handler and runnable classes, and each server response is handled by a callback object given
 * this activity.
 */
package com.quaderia.mintour.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.widget.CircleImageView;
import com.quaderia.mintour.widget.SlideView;
import com.quaderia.mintour.widget.TitleBar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class MapChatActivity extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, OnMapReadyCallback {

    // Static timer state shared with MapChatTimerHandler and MapChatTimerTask, which are built
    // without a reference to any activity; the values persist across instances of this screen.
    static Handler mainHandler = new MapChatTimerHandler();
    // Once true, later fixes, even in a new instance of this screen, do not post fixRunnable
    // again; no code in this class sets it back to false.
    static boolean locationFixed = false;
    static Long elapsedSeconds = 0L;
    // Epoch milliseconds parsed from the order's service start time in initServiceTime.
    static Long serviceStartTime = 0L;
    static TextView serviceTimeTip;
    static Runnable fixRunnable = new MapChatTimerTask();
    /**
     * 定位请求参数
     */
    private static final LocationRequest locationRequest = LocationRequest
            .create().setInterval(5 * 1000L).setFastestInterval(16L)
            .setPriority(100);
    public Context context;
    public FrameLayout contentLayout;
    GoogleMap map;
    SlideView slideView;
    // Read when the instance is constructed; loadOrder shows the failure dialog if it is null.
    User session = MyApp.getInstance().getCurrentUser();
    boolean firstLocation = true;
    // Guide's own portrait; while it is null each location fix starts another async load instead
    // of moving the camera.
    Bitmap avatarBitmap = null;
    Bitmap customerAvatar = null;
    Order order;
    ProgressBar loadingBar;
    private CircleImageView avatarView;
    private GoogleApiClient googleApiClient;
    private GuideApi apiClient;
    private UiSettings mapSettings;
    private TitleBar titleBar;
    private TextView nickText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_maps);
        SupportMapFragment supportMapFragment = (SupportMapFragment) this
                .getSupportFragmentManager().findFragmentById(R.id.fragmentMap);
        // The map arrives asynchronously in onMapReady; map stays null until then, which addMarker
        // checks for.
        supportMapFragment.getMapAsync(this);
        context = this;
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // GPS check and order loading run immediately, without waiting for the map or the location
        // client.
        checkGpsEnabled();
        loadOrder();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        UiSettings settings = map.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
        map.setMyLocationEnabled(true);
    }

    /**
     * 加载订单资料
     */
    public void loadOrder() {
        // The spinner is added over the content frame and shown; loadingBar is package-visible so
        // same-package callbacks can reach it.
        loadingBar = showLoading(context, null, 0);
        loadingBar.setVisibility(View.VISIBLE);
        order = (Order) getIntent().getSerializableExtra(
                "order");
        apiClient = new GuideApi(context);
        // A missing session, order extra or consumer ends in a dialog whose only button goes to
        // MapExitClickListener, and no request is sent.
        if (session == null || order == null || order.getConsumer() == null) {
            Dialog dialog = DialogUtil
                    .createNonCancelableDialog(context, "提示", "获取订单失败，请重试", "好的", new MapExitClickListener(this));
            dialog.setCancelable(false);
            dialog.show();
        } else {
            apiClient.getScheduleInfo(session.getUserId(),
                    session.getSessionId(), order.getId(), new OrderDetailCallback(this));
        }
        // Title views are set up in both branches, after the request or dialog has been started.
        nickText = (TextView) findViewById(R.id.tv_nick_activtiy_map);
        titleBar = (TitleBar) findViewById(R.id.tb_activity_map);
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setLeftText("订单");
        titleBar.setTitleText("服务进行中");
    }

    /**
     * 初始化地图上的界面
     */
    final void initMapViews() {
        serviceTimeTip = (TextView) findViewById(R.id.tv_service_time_tip_activity_map);
        slideView = (SlideView) findViewById(R.id.slider_view_activity_map);
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar_activity_map);
        if (order.getConsumer() != null) {
            String url = order.getConsumer().getPortrait();
            Picasso.with(context)
                    .load(url)
                    .error(R.drawable.default_persion_small)
                    .placeholder(R.drawable.default_persion_small)
                    .into(avatarView);
            String nickName = order.getConsumer().getCustomerName();
            if (nickName != null)
                nickText.setText(nickName);
        }

        avatarView.setOnClickListener(new MapLocateClickListener(this));
        titleBar.setLeftButtonClickListener(new MapBackClickListener(this));
        slideView.setSlideListener(new MapSlideListener(this));
        initServiceTime();
        mapSettings = map.getUiSettings();
        mapSettings.setMyLocationButtonEnabled(false);
        // Turns zoom controls on, although onMapReady turns them off; whichever of the two runs
        // last decides.
        mapSettings.setZoomControlsEnabled(true);
        map.setMyLocationEnabled(true);
    }

    public void initServiceTime() {
        // The start time must match year-month-day hour:minute:second in 24-hour form, parsed in
        // the device's default time zone; any other form throws ParseException, shows a toast and
        // closes the screen.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = f.parse(order.getServiceStartTime());
            serviceStartTime = date.getTime();
            Logger.logError("MapChatActivity,服务器开始时间", serviceStartTime + "");
            // Server time is only requested after the start time parsed successfully.
            apiClient.getServerTime(new ServerTimeCallback(this));
        } catch (ParseException e) {
            e.printStackTrace();
            showToast("订单出错！");
            finish();
        }
    }

    /**
     * 结束服务
     */
    final void finishService() {
        // Uses the current session and the order id; the result goes to FinishServiceCallback.
        apiClient.finishService(session.getUserId(), session.getSessionId(),
                order.getId(), new FinishServiceCallback(this));
    }

    /***
     * 新增位置点
     * @param point 位置
     * @param avatar 图标
     */
    @SuppressLint("InflateParams")
    synchronized void addMarker(LatLng point, Bitmap avatar) {
        // Calls made before onMapReady are dropped without adding anything.
        if (map != null) {
            if (avatar == null) {
                avatar = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_persion_small);
            }
            if (point == null)
                point = new LatLng(session.getLatitude(), session.getLongitude());
            MarkerOptions options = new MarkerOptions().position(point).icon(makeMarkerIcon(avatar));
            map.addMarker(options);
        }
    }

    /**
     * 将头像图片转作点的图标
     *
     * @param avatar 头像图片
     * @return 圆形头像的点图标
     */
    private BitmapDescriptor makeMarkerIcon(Bitmap avatar) {
        if (avatar == null) {
            avatar = BitmapFactory.decodeResource(getResources(),
                    R.drawable.default_persion_small);
        }
        // Icon edge is 50 dp in pixels: at density 2.0 that is (int)(100 + 0.5) = 100 px.
        return BitmapDescriptorFactory.fromBitmap(BitmapUtil.toRoundBitmap(avatar, dpToPx(context, 50)));
    }

    /***
     * 移动摄像头到某点
     * @param latLng 新的位置点
     * @param zoom   摄像头的焦距
     */
    void moveCamera(LatLng latLng, float zoom) {
        // Animates over 2000 ms with no completion callback.
        map.animateCamera(
                CameraUpdateFactory
                        .newLatLngZoom(latLng, zoom), 2000, null);
    }

    /**
     * 移动地图到某点
     * @param latLng 新的位置点
     */
    void moveCameraTo(LatLng latLng) {
        // Reuses the current zoom so following the position doesn't undo the user's zoom level.
        float zoom = map.getCameraPosition().zoom;
        moveCamera(latLng, zoom);
    }

    /**
     * 把本地的地址和所在位置发送出去
     */
    final void refreshLocation() {
        // Asks for the customer's position first, then uploads the guide's coordinates that
        // onLocationChanged stored in the session.
        loadCustomerLocation();
        apiClient.reportLatitudeAndLongitude(session.getUserId(), session.getSessionId(), session.getLatitude(), session.getLongitude(), new MapUploadCallback(this));

    }

    /***
     * 获取用户客户端的位置数据
     */
    private void loadCustomerLocation() {
		// Looks up the customer by the consumer's user id from the order; the result goes to
		// MapLocationCallback.
		apiClient.getCustomerLatitudeAndLongitude(session.getUserId(),
				session.getSessionId(), order.getConsumer().getUserId(),
				new MapLocationCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting stops location updates while the screen is hidden; onRestart and onResume
        // connect again.
        googleApiClient.disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static tip is let go unless a newer screen has set its own.
        if (serviceTimeTip != null && serviceTimeTip.getContext() == this) serviceTimeTip = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        googleApiClient.connect();
    }

    /**
     * 返回键被点击
     */
    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen rather than returning to whatever
        // launched it.
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough; with neither, no updates are requested and
        // nothing asks for the permission.
        if ((ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * 显示进度条
     *
     * @param context   上下文
     * @param drawable  进度动画图
     * @param themeResId 样式
     * @return 进度条
     */
    public ProgressBar showLoading(Context context, Drawable drawable,
                                   int themeResId) {
        // The spinner is added centred on top of the window's content frame and starts GONE, so
        // the caller decides when to show it; themeResId 0 picks the platform's default progress
        // style, otherwise the value is used as the style attribute.
        contentLayout = (FrameLayout) findViewById(android.R.id.content);
        ProgressBar pb;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (themeResId == 0) {
            pb = new ProgressBar(context, null,
                    android.R.attr.progressBarStyle);
        } else {
            pb = new ProgressBar(context, null, themeResId);
        }
        pb.setVisibility(View.GONE);
        pb.setLayoutParams(params);
        if (drawable != null) {
            pb.setIndeterminateDrawable(drawable);
        }
        contentLayout.addView(pb);
        return pb;
    }

    public void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /***
     * @param context 上下文
     * @param dp      dp值
     * @return 相对密度的像素值
     */
    public static int dpToPx(Context context, float dp) {
        // A null context gives 0 rather than throwing.
        if (context == null) {
            return 0;
        }
        // Rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 检测Gps是否打开
     */
    private void checkGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location being on doesn't avoid the dialog.
        boolean gpsEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnable) {
            Dialog dialog = DialogUtil.createTitleTwoButtonsDialog(context, "您的Gps未打开，请前往打开", "确定", "取消",
                    new LocationSettingsClickListener(this), new MapDismissListener(this));
            dialog.show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix seen while the flag is false posts fixRunnable once to the main handler.
        if (!locationFixed) {
            locationFixed = true;
            mainHandler.post(fixRunnable);
        }
        if (location != null) {
            // Coordinates are narrowed to float, which keeps about seven significant digits.
            session.setLatitude((float) location.getLatitude());
            session.setLongitude((float) location.getLongitude());
            // Camera moves and uploads wait until the guide's portrait bitmap exists; until then
            // each fix starts an async load handled by MapInitCallback.
            if (avatarBitmap == null) {
                BitmapUtil.loadBitmapAsync(context, session.getUserPortrait(), "avatar", new MapInitCallback(this));
            } else {
                moveCameraTo(new LatLng(session.getLatitude(), session.getLongitude()));
                refreshLocation();
            }
        }
    }
}
