/*
 * Finishes at once after starting MainActivity, so Back from MainActivity does not return to this
 * screen.
 */
package com.welvotra.compass.digital.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotra.compass.digital.MainActivity;

/**
 * The launcher: opens MainActivity and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
