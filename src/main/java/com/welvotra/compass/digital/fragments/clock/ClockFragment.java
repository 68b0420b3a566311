/*
 * A main-thread Handler runs tick once a second. Each run reads the stored zone, writes the time
 * and the zone id to the views and posts itself again, so a single chain of posts keeps the clock
 * going. onFragmentResume starts the chain and onPause stops it.
 */
package com.welvotra.compass.digital.fragments.clock;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvotra.compass.digital.R;
import com.welvotra.compass.digital.fragments.BaseFragment;
import com.welvotra.compass.digital.fragments.timezone.TimeZones;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The clock page: the time in the chosen zone (the device's until one is chosen), ticking each
 * second, with the zone's name; below it the list of time zones.
 */
public class ClockFragment extends BaseFragment {

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    /**
     * The handler is bound to the main looper so that tick may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Runnable is held in one field so that removeCallbacks finds the posted instance; a new
     * method reference would be a different object and would not be removed.
     */
    private final Runnable tick = this::tick;
    private TextView tvTime;
    private TextView tvZone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clock;
    }

    @Override
    protected void bindViews(View view) {
        tvTime = view.findViewById(R.id.tv_clock_time);
        tvZone = view.findViewById(R.id.tv_clock_zone);
    }

    @Override
    protected void onViewReady(View view) {
        // After recreation the fragment manager restores the child itself, so the list is added
        // only when the container is empty.
        if (getChildFragmentManager().findFragmentById(R.id.time_zones_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.time_zones_container, TimeZones.Companion.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onFragmentResume() {
        // Pending ticks are removed first, so a resume never starts a second chain beside a
        // running one.
        handler.removeCallbacks(tick);
        tick();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(tick);
        super.onPause();
    }

    /** Reads the choice on every tick, so the clock follows a new one within a second. */
    private void tick() {
        String selected = TimeZoneSelection.getSelectedZone();
        // An empty stored id means no zone has been chosen, so the device's zone is used.
        ZoneId zone = selected.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(selected);
        tvTime.setText(ZonedDateTime.now(zone).format(TIME_FORMAT));
        tvZone.setText(zone.getId());
        handler.postDelayed(tick, 1000);
    }
}
