/*
 * Runs as a started foreground service, and onStartCommand dispatches on the intent action. The
 * start path ends in onLocationChanged, which broadcasts latitude and longitude to this app's own
 * package only. A cached fix answers at once; otherwise a single GPS update is requested on the
 * main looper. After the broadcast the service keeps running in the foreground until the stop
 * action arrives.
 */
package kr.go.renrero.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import kr.go.renrero.R;
import listeners.NotificationChannels;

/**
 * 사용자의 위치를 한 번 받아 LOCATION_DATA 로 알린다. "startLocationService" 로 포그라운드에서 시작하고
 * "stopLocationService" 로 멈춘다.
 */
public class MyLocationService extends Service implements LocationListener {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients only start it.
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as an unknown action, so nothing is done beyond returning
        // START_NOT_STICKY.
        String action = intent != null ? intent.getAction() : null;
        if ("startLocationService".equals(action)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id "1365" used below matches the channel that NotificationChannels
            // creates.
            notificationManager.createNotificationChannel(NotificationChannels.createChannel());
            Notification notification = new Notification.Builder(this, "1365")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("사용자의 위치를 받아오는 중입니다.")
                    .build();
            // The service goes foreground before the location lookup begins.
            startForeground(1, notification);

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A cached GPS fix is preferred and a network fix is the fallback; either one may be
            // old.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                onLocationChanged(location);
            } else {
                // Only GPS is asked for a fresh fix, and the callback runs on the main thread.
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
            }
        } else if ("stopLocationService".equals(action)) {
            // true also removes the ongoing notification.
            stopForeground(true);
            stopSelf();
        }
        // If the process is killed, the service is not restarted until another start command
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent intent = new Intent("LOCATION_DATA");
        // The package restriction keeps the broadcast within this app, which fits the not-exported
        // registration in ReceiverUtils.
        intent.setPackage(getPackageName());
        intent.putExtra("latitude", location.getLatitude());
        intent.putExtra("longitude", location.getLongitude());
        sendBroadcast(intent);
    }
}
