package com.welvotra.compass.digital;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotra.compass.digital.utils.LanguageHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Shared set-up of the app's screens: window, layout, ButterKnife binding (through the
 * *_ViewBinding classes), then the screen's own content.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;

    /** Every screen shows the language chosen in Settings. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initContent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /** Runs before the layout is set. */
    protected void configureWindow() {
    }

    protected abstract int getLayoutId();

    protected abstract void initContent(Bundle savedInstanceState);

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int messageRes) {
        showToast(getString(messageRes));
    }
}
