/*
 * Hosts one module screen at a time: onCreate colours the action bar from the theme, shows or
 * hides the ad banner, and on a fresh start puts a WebBrowserFragment2 for the chosen module into
 * the container and onto the back stack. Fragments talk back through public setters: a BackHandler
 * gets the first say on back presses, and an AdRefreshListener receives each refresh of the shared
 * ad loader. Back presses then unwind the back stack, and the activity finishes on the last
 * module.
 */
package com.wellaren.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.homaatc.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.fragment.WebBrowserFragment2;

import lib.app.ad.AdBanner;
import lib.app.callback.AdRefreshListener;
import lib.app.callback.BackHandler;

/**
 * The launcher: opens the module of the "ModuleId" extra, else the first one.
 */
public class MainActivity extends AppCompatActivity {
    public ApplicationContext appContext;
    /**
     * Set by the current fragment; onBackPressed asks it before touching the back stack.
     */
    public BackHandler backHandler;
    /**
     * Receives each ad loader refresh; while it is null, refreshes are dropped.
     */
    public AdRefreshListener adRefreshListener;
    public ViewGroup adBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.appContext = (ApplicationContext) getApplicationContext();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read, so
        // a bad theme colour stops start-up here.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                Color.parseColor(this.appContext.themeManager.getTheme().ActionBarBgColor)));

        this.adBannerContainer = findViewById(R.id.top_banner);
        if (this.appContext.adSettings.isAdFree()) {
            hideAdBanner();
        } else {
            new AdBanner("MainActivity", this.appContext, 0).showIn(this.adBannerContainer);
        }
        // The loader is only created when the app is not ad-free. The lambda reads
        // adRefreshListener at each refresh, so a listener set later still gets called.
        if (this.appContext.adLoader != null) {
            this.appContext.adLoader.listener = () -> {
                if (this.adRefreshListener != null) this.adRefreshListener.onAdRefresh();
            };
        }

        // On a restore the fragment manager brings the fragment back itself; adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            // The default is evaluated before the call, so get(0) runs even when the extra is
            // present, and an empty module list throws IndexOutOfBoundsException either way.
            long moduleId = getIntent().getLongExtra("ModuleId", this.appContext.dataManager.getModules().get(0).getId());
            Bundle arguments = new Bundle();
            arguments.putLong("ModuleId", moduleId);
            Fragment fragment = new WebBrowserFragment2();
            fragment.setArguments(arguments);
            // The first module takes one back stack entry, which the count test in onBackPressed
            // relies on.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Asks the back handler first, else leaves the module; leaving the last one closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.backHandler != null && this.backHandler.handleBackPressed()) return;
        // With one entry, the only module is showing, and popping it would leave the container
        // empty, so the activity finishes instead. With two entries, the top module is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts exactly like the back button.
        onBackPressed();
        return true;
    }

    public void setPrimaryBarVisibility(int visibility) {
        findViewById(R.id.primary_bar).setVisibility(visibility);
    }

    public void setSecondaryBarVisibility(int visibility) {
        findViewById(R.id.secondary_bar).setVisibility(visibility);
    }

    /**
     * The banner container counts as an extra bar above the content until hideAdBanner sets it
     * GONE.
     */
    public boolean hasExtraTopBar() {
        return this.adBannerContainer.getVisibility() == View.VISIBLE;
    }

    public void hideAdBanner() {
        this.adBannerContainer.setVisibility(View.GONE);
    }

    public void setAdRefreshListener(AdRefreshListener adRefreshListener) {
        this.adRefreshListener = adRefreshListener;
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }
}
