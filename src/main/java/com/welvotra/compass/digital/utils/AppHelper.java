/*
 * Static helpers used across the app: they launch outside activities (feedback email, store
 * listing, subscriptions, sharing), map weather icon names to drawables, and throttle user actions
 * with static timestamps. isRapidClick, the three isPromptDue methods and shouldShowInterstitial
 * answer and update shared state in the same call, so a call made only to check still consumes a
 * click window, a prompt period or a counter step. The weather-cache checks compare AppSettings
 * save times against a 30-minute freshness period.
 */
package com.welvotra.compass.digital.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvotra.compass.digital.R;

import settings.AppSettings;

public class AppHelper {

  /**
   * Uptime in milliseconds of the last click that isRapidClick let through; shared by every
   * caller, including shareApp.
   */
  private static long lastClickTime = 0;
  /**
   * Wall-clock time of the last true result from isPromptDueA; starting at 0 makes the first call
   * return true.
   */
  private static long lastPromptTimeA = 0;
  private static long lastPromptTimeC = 0;

  public static void sendFeedbackEmail(Context context, String body) {
    if (context == null) return;
    String subject =
      context.getString(R.string.title_feedback_mail)
        + " : "
        + context.getString(R.string.app_name);
    // ACTION_SENDTO with a mailto address limits the chooser to email apps; if none can handle it,
    // the catch shows a short toast instead of crashing.
    Intent i = new Intent(Intent.ACTION_SENDTO);
    i.setData(Uri.parse("mailto:feedback@mail.example"));
    i.putExtra(Intent.EXTRA_SUBJECT, subject);
    i.putExtra(Intent.EXTRA_TEXT, body);
    try {
      context.startActivity(
        Intent.createChooser(i, context.getString(R.string.feedback_popup_message)));
    } catch (android.content.ActivityNotFoundException e) {
      Toast.makeText(context, R.string.no_email_in_client, Toast.LENGTH_SHORT).show();
    }
  }

  public static int getWeatherIconRes(String iconName) {
    // iconName must not be null, since a switch on a null String throws NullPointerException.
    switch (iconName) {
      case "clear-day":
        return R.drawable.weather_ic_clear_day;
      case "clear-night":
        return R.drawable.weather_ic_clear_night;
      case "rain":
          return R.drawable.weather_ic_heavy_rain;
      case "snow":
          return R.drawable.weather_ic_snow;
      case "sleet":
         return R.drawable.weather_ic_sleet;
      case "wind":
        return R.drawable.weather_ic_cloud_wind;
      case "fog":
        return R.drawable.weather_ic_fog;
      case "cloudy":
        return R.drawable.weather_ic_cloudy;
      case "partly-cloudy-day":
        return R.drawable.weather_ic_cloudy_sun;
      // Besides partly-cloudy-night, any unrecognised name falls through to the cloudy-night icon.
      case "partly-cloudy-night":
      default:
        return R.drawable.weather_ic_cloudy_night;
    }
  }

  public static boolean isRapidClick() {
    boolean isClickTooFast = false;
    long currentTime = SystemClock.elapsedRealtime();
    long elapsedTime = currentTime - lastClickTime;
    // A click less than 500 ms after the last accepted one is rejected and does not move
    // lastClickTime, so the window runs from the last accepted click: of clicks at 0, 300 and 600
    // ms, the first and third pass. An elapsed time of 0 counts as not rapid.
    if (0 < elapsedTime && elapsedTime < 500) {
      isClickTooFast = true;
    } else {
      lastClickTime = currentTime;
    }
    return isClickTooFast;
  }

  /**
   * Counterpart of lastPromptTimeA for isPromptDueB.
   */
  private static long lastPromptTimeB = 0;

  public static boolean isPromptDueA() {
    // Returns true at most once per 10 minutes (600000 ms) and restarts the period on each true;
    // A, B and C keep separate timestamps, so they throttle independently.
    if (System.currentTimeMillis() - lastPromptTimeA > 10 * 60 * 1000L) {
      lastPromptTimeA = System.currentTimeMillis();
      return true;
    }
    return false;
  }

  public static boolean isPromptDueC() {
    if (System.currentTimeMillis() - lastPromptTimeC > 10 * 60 * 1000L) {
      lastPromptTimeC = System.currentTimeMillis();
      return true;
    }
    return false;
  }

  public static boolean isPromptDueB() {
    if (System.currentTimeMillis() - lastPromptTimeB > 10 * 60 * 1000L) {
      lastPromptTimeB = System.currentTimeMillis();
      return true;
    }
    return false;
  }

  public static boolean shouldShowInterstitial() {
    // Reads the count, stores count + 1, then tests the old count, so the calls with counts 0, 3,
    // 6 and so on return the AppSettings permission flag and all others return false.
    long currentCount = AppSettings.getInterstitialCounter();
    AppSettings.setInterstitialCounter(currentCount + 1);

    if (currentCount % 3 == 0) {
      return AppSettings.isInterstitialAllowed();
    }

    return false;
  }


  public static boolean isAndroidQOrLater() {
    return  Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
  }


  public static void openSubscriptions(Context context) {
    String url;
    String sku = PrefKeys.SUBSCRIPTION_SKU;
    // With no SKU the generic subscriptions page opens; otherwise the link also carries the SKU
    // and this app's package name.
    if (TextUtils.isEmpty(sku)) {
      url = "https://play.google.com/store/account/subscriptions";
    } else {
      url = String.format(
              "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
              sku, context.getPackageName());
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    context.startActivity(intent);
  }

  public static void openPlayStore(Context context) {
    // The market scheme opens the store app; when no activity handles it, the same listing opens
    // as a web page.
    try {
      context.startActivity(new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("market://details?id=com.welvotra.compass.digital")));
    } catch (ActivityNotFoundException anfe) {
      context.startActivity(new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=com.welvotra.compass.digital")));
    }
  }

  public static void shareApp(Context context) {

    // Shares the rapid-click timer with every other isRapidClick caller, so a click accepted
    // elsewhere less than 500 ms earlier suppresses the share.
    if (AppHelper.isRapidClick()) {
      return;
    }
    Intent intent = null;
    try {
      intent = new Intent(android.content.Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
              context.getString(R.string.app_name));
      String shareText =
              "\n" + context.getString(R.string.msg_share_app) + "\n\n";
      shareText +=
              "https://play.google.com/store/apps/details?id=com.welvotra.compass.digital\n\n";
      intent.putExtra(Intent.EXTRA_TEXT, shareText);
      context.startActivity(Intent.createChooser(intent,
              context.getString(R.string.title_choose_one)));
    } catch (Exception e) {
    }
  }

  // ************************************* Weather caches
  /**
   * A weather cache is fresh for 30 minutes after it was saved; after that (or when it was never
   * saved) WeatherRepository requests it again.
   */
  private static final long WEATHER_FRESH_PERIOD = 30 * 60 * 1000L;

  private static boolean isStale(String cacheKey) {
    // Strict comparison: a cache saved exactly 30 minutes ago is still fresh, while one saved 31
    // minutes ago gives 1860000 > 1800000 and is stale.
    return System.currentTimeMillis() - AppSettings.getSavedTime(cacheKey) > WEATHER_FRESH_PERIOD;
  }

  public static boolean shouldRefreshForecast() {
    return isStale(AppSettings.CACHE_FORECAST);
  }

  public static boolean shouldRefreshUvi() {
    return isStale(AppSettings.CACHE_UVI);
  }

  public static boolean shouldRefreshWeather() {
    return isStale(AppSettings.CACHE_WEATHER);
  }
}
