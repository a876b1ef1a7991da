/*
 * Runs the app's main screen: a pager of four fragments (scanner, history, tools, settings) tied
 * to a bottom tab bar, plus an options menu that opens the other tools. onCreate updates stored
 * preferences such as the run count and storage path, may switch the launcher icon alias, and
 * fills the static OCR language-name map. It then builds the pager and tabs, asks for the app
 * password when protection is on, opens the splash screen, and requests consent through the User
 * Messaging Platform. onResume retints the tabs and navigation bar by comparing current theme
 * colors with colors captured in onCreate and onPause. Views are reached through findCachedView,
 * and the password-handled flag survives recreation through the saved-state bundle.
 */
package com.dalrerio.scanner.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrerio.commons.activities.AboutActivity;
import com.dalrerio.commons.activities.CustomizationActivity;
import com.dalrerio.commons.activities.FAQActivity;
import com.dalrerio.commons.views.MyViewPager;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import app.core.commons.activities.BaseActivity;
import app.commons.dialogs.PasswordPrompt;
import lib.app.commons.dialogs.RateDialog;
import lib.app.commons.extensions.AppInitializer;
import lib.app.commons.extensions.DeviceUtils;
import lib.app.commons.extensions.PasswordResultCallback;
import lib.app.commons.extensions.StoragePathUtils;
import lib.app.commons.extensions.TabSelectionListener;
import lib.app.commons.extensions.UiUtils;
import app.common.concurrent.TaskRunner;
import lib.app.commons.helpers.PreferenceStore;
import app.ocr.common.events.BaseEvent;
import lib.app.commons.models.FaqItem;
import common.events.ScanSavedEvent;
import app.ui.adapters.FragmentListPagerAdapter;
import app.fragments.BaseFragment;
import app.fragments.HistoryFragment;
import app.fragments.ScannerFragment;
import app.fragments.SettingsFragment;
import app.fragments.ToolsFragment;
import app.image.tools.AdManager;
import app.image.tools.DefaultEvent;
import app.image.tools.UiEventLogger;
import app.scanner.tasks.ConsentUpdateListener;
import app.scanner.tasks.MainActivityCallback;
import app.scanner.tasks.MainTabPageChangedListener;
import app.scanner.tasks.MainTabReselectListener;
import app.scanner.tasks.MainTabSelectedListener;
import app.scanner.tasks.ResetFlagRunnable;
import app.glide.language.data.LanguageMap;
import app.ocr.OcrLanguages;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Several collaborators (ResetFlagRunnable, the tab and page listeners, ConsentUpdateListener) are
 * built with this activity as an argument, so the fields below are public rather than private.
 */
public final class MainActivity extends BaseActivity {
    /**
     * Lazily filled memo from view id to view, used only by findCachedView; only successful
     * lookups are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Request code for the SplashActivity launch in onCreate; onActivityResult acts only on
     * results carrying this code.
     */
    public final int splashAdRequestCode = 1000001;

    /**
     * Returns the cached view for id, or asks the AppCompat delegate and caches a non-null hit. A
     * miss returns null and is not cached, so a later call can still find the view. Callers cast
     * and dereference the result directly, so every id they pass must exist in activity_main once
     * setContentView has run.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            View foundView = getDelegate().findViewById(id);
            if (foundView == null) {
                return null;
            }
            map.put(id, foundView);
            return foundView;
        }
        return view;
    }

    /**
     * Set by the first back press when double-press exit is on; a back press while it is true
     * leaves the screen.
     */
    public boolean backPressedOnce;
    public ConsentInformation consentInformation;
    /**
     * Limits the event-driven RateDialog in onEvent to at most one per activity instance.
     */
    public boolean googleRelationsShown;
    /**
     * The four fragments in tab order; its size sets the pager's offscreen page limit and it is
     * handed to the pager adapter.
     */
    public List<? extends Fragment> fragmentList;
    public FragmentListPagerAdapter pagerAdapter;
    public HistoryFragment historyFragment;
    public ScannerFragment scannerFragment;
    public SettingsFragment settingsFragment;
    public ToolsFragment toolsFragment;
    /**
     * protectionRequired mirrors the password-protection preference at creation. protectionHandled
     * becomes true once the prompt succeeds and is saved in the instance-state bundle, so a
     * recreated activity does not prompt again.
     */
    public boolean protectionRequired, protectionHandled;
    /**
     * Theme colors captured in onCreate and onPause; onResume compares them with current values to
     * restyle only what changed while the screen was away.
     */
    public int lastIconColor, lastTabBackgroundColor, lastIndicatorColor;
    /**
     * Page shown first; it matches the first tab, which is the one added as selected in onCreate.
     */
    public static final int defaultTabIndex = 0;
    public Menu optionsMenu;

    /**
     * Returns the tab indices 0 to 3 without skipIndex, keeping their order. For example,
     * skipIndex 2 gives [0, 1, 3]; an index outside 0 to 3 gives all four. The fixed count of 4
     * must stay in step with the number of tabs built in onCreate.
     */
    public final List<Integer> tabIndicesExcept(int skipIndex) {
        List<Integer> indices = Arrays.asList(0, 1, 2, 3);
        ArrayList<Integer> remaining = new ArrayList<>();
        for (int index = 0; index < 4; index++) {
            if (indices.get(index).intValue() != skipIndex) {
                remaining.add(indices.get(index));
            }
        }
        return remaining;
    }

    /**
     * Accepts only a single-item SEND with a non-null MIME type; SEND_MULTIPLE and all other
     * actions return at once. The MIME type itself is not checked further, and the stream URI,
     * when present, is forwarded as the data of a TextScannerActivity intent. A SEND without a
     * stream does nothing.
     */
    public final void handleSendIntent(Intent intent) {
        boolean isSendMultiple = "android.intent.action.SEND_MULTIPLE".equals(intent.getAction());
        boolean isSend = "android.intent.action.SEND".equals(intent.getAction());
        String type = intent.getType();
        if (isSendMultiple || !isSend || type == null) {
            return;
        }
        Uri uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
        if (uri != null) {
            Intent scanIntent = new Intent(this, TextScannerActivity.class);
            scanIntent.setData(uri);
            startActivity(scanIntent);
        }
    }

    /**
     * Shows an interstitial after SplashActivity returns. Candidates are tried in order detailAd,
     * mainOneAd, mainTwoAd, and the first loaded one is shown. Each missing main ad triggers a
     * load for later, so when only mainTwoAd is ready, mainOneAd is reloaded and mainTwoAd shown;
     * when none is ready both loads start and the miss is logged.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; any other result or request code skips the ad logic entirely.
        if (-1 == i2 && i == splashAdRequestCode) {
            AdManager instance = AdManager.getInstance();
            Objects.requireNonNull(instance);
            UiEventLogger.logUiEvent("splash_ad_call", null);
            InterstitialAd interstitialAd = instance.detailAd;
            if (interstitialAd == null) {
                interstitialAd = instance.mainOneAd;
                if (interstitialAd == null) {
                    // Started before mainTwoAd is checked, so a reload of mainOneAd is requested
                    // even when mainTwoAd is then shown.
                    instance.loadMainOneAd();
                    InterstitialAd interstitialAd2 = instance.mainTwoAd;
                    if (interstitialAd2 == null) {
                        instance.loadMainTwoAd();
                        Log.e("AdManager", "splash no ad to show");
                        return;
                    }
                    interstitialAd2.show(this);
                } else {
                    interstitialAd.show(this);
                }
                System.currentTimeMillis();
                return;
            }
            interstitialAd.show(this);
            System.currentTimeMillis();
        }
    }

    /**
     * When press_back_twice is off (it defaults to on) or a press is already pending, back goes to
     * the dispatcher. Otherwise this press only sets the flag, shows the press-again toast and
     * posts ResetFlagRunnable on main_holder to run 2500 ms later.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce || !UiUtils.getPreferenceStore(this).prefs.getBoolean("press_back_twice", true)) {
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        backPressedOnce = true;
        UiUtils.showToast(this, R.string.press_back_again, 0, 2);
        ((RelativeLayout) findCachedView(R.id.main_holder)).postDelayed(new ResetFlagRunnable(this), 2500L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        PreferenceStore preferenceStore = UiUtils.getPreferenceStore(this);
        String internalStoragePath = StoragePathUtils.getInternalStoragePath(this);
        // Stored in preferences on every start so other code can read the path without recomputing
        // it.
        preferenceStore.prefs.edit().putString("internal_storage_path", internalStoragePath).apply();
        // AppInitializer is handed to TaskRunner, so its work is not part of this method's
        // sequence and may finish after onCreate returns.
        TaskRunner.execute(new AppInitializer(this));
        UiUtils.getPreferenceStore(this).prefs.edit().putString("app_id", "com.smart.ocr.text.scanner").apply();
        // switch the launcher icon to the primary color once
        if (UiUtils.getPreferenceStore(this).getAppRunCount() == 0) {
            // The run count is still 0 here because it is incremented below, so a fresh install
            // marks the icon check as done and takes first-run setup instead of the icon switch.
            UiUtils.getPreferenceStore(this).prefs.edit().putBoolean("was_orange_icon_checked", true).apply();
            DeviceUtils.setupFirstRun(this);
        } else if (!UiUtils.getPreferenceStore(this).prefs.getBoolean("was_orange_icon_checked", false)) {
            // The flag is written before the switch, so this branch runs at most once for the
            // stored preferences, even if the icon color already matches.
            UiUtils.getPreferenceStore(this).prefs.edit().putBoolean("was_orange_icon_checked", true).apply();
            int color = getResources().getColor(R.color.color_primary);
            if (UiUtils.getPreferenceStore(this).getIconColor() != color) {
                int index = 0;
                // Each available icon color is passed to updateLauncherIcon with its position in
                // the list, starting at 0, and false.
                for (Integer iconColor : DeviceUtils.getIconColors(this)) {
                    DeviceUtils.updateLauncherIcon(this, "com.smart.ocr.text.scanner", index, iconColor.intValue(), false);
                    index++;
                }
                // The alias names are built from the app id with any ".debug" suffix removed,
                // while the package stays the full app id, so debug and release builds address the
                // same activity classes. SplashActivity returns to its manifest default and the
                // ".Orange" entry is enabled; DONT_KILL_APP keeps the switch from stopping the
                // running process.
                getPackageManager().setComponentEnabledSetting(new ComponentName(UiUtils.getPreferenceStore(this).getAppId(), StringsKt.removeSuffix(UiUtils.getPreferenceStore(this).getAppId(), ".debug") + ".activities.SplashActivity"), PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                getPackageManager().setComponentEnabledSetting(new ComponentName(UiUtils.getPreferenceStore(this).getAppId(), StringsKt.removeSuffix(UiUtils.getPreferenceStore(this).getAppId(), ".debug") + ".activities.SplashActivity.Orange"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // Recording the new color in both places makes the comparison above match on later
                // runs.
                UiUtils.getPreferenceStore(this).setIconColor(color);
                AppUtils.putIntPref(UiUtils.getPreferenceStore(this).prefs, "last_icon_color", color);
            }
        }
        PreferenceStore runCountStore = UiUtils.getPreferenceStore(this);
        // Incremented after the icon checks, so those checks saw the previous count; the checks
        // below see the new one.
        int appRunCount = runCountStore.getAppRunCount() + 1;
        runCountStore.prefs.edit().putInt("app_run_count", appRunCount).apply();
        if (UiUtils.getPreferenceStore(this).getAppRunCount() % 30 == 0) {
            String packageName = getPackageName();
            boolean isProVersion = packageName.startsWith("com.dalrerio.")
                    && StringsKt.removeSuffix(getPackageName(), ".debug").endsWith(".pro");
            if (!isProVersion && !getResources().getBoolean(R.bool.hide_google_relations)) {
                // nothing is shown here
            }
        }
        // Every fourth run (4, 8, 12, and so on) a user who has not rated, and without the hide
        // flag set, gets a RateDialog; it is only constructed here, with no further call.
        if (UiUtils.getPreferenceStore(this).getAppRunCount() % 4 == 0 && !UiUtils.getPreferenceStore(this).isRated() && !getResources().getBoolean(R.bool.hide_google_relations)) {
            new RateDialog(this);
        }
        // this makes sure that the default navigation bar color will be set at which the app started
        if (UiUtils.getPreferenceStore(this).getDefaultNavigationBarColor() == -1 && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            // Recorded only while the stored value is still -1 and the window is not fullscreen,
            // so later starts keep the first captured color.
            PreferenceStore navigationStore = UiUtils.getPreferenceStore(this);
            int navigationBarColor = getWindow().getNavigationBarColor();
            navigationStore.prefs.edit().putInt("default_navigation_bar_color", navigationBarColor).apply();
            UiUtils.getPreferenceStore(this).setNavigationBarColor(getWindow().getNavigationBarColor());
        }
        // Baseline colors for onResume; without them the first resume would compare against 0 and
        // treat every color as changed.
        this.lastIconColor = DeviceUtils.getIconColor(this);
        this.lastTabBackgroundColor = DeviceUtils.getTabBackgroundColor(this);
        this.lastIndicatorColor = DeviceUtils.getIndicatorColor(this);

        // OCR language codes and their display names
        Map<String, String> languageNames = new LinkedHashMap<>();
        // Plain string names stay in English in every locale, while entries read through getString
        // follow the current locale resources.
        languageNames.put("afr", "Afrikaans");
        languageNames.put("amh", "Amharic");
        languageNames.put("ara", "Arabic");
        languageNames.put("asm", "Assamese");
        languageNames.put("aze", "Azerbaijani");
        languageNames.put("aze_cyrl", getString(R.string.ocr_language_azerbaijani_cyrillic));
        languageNames.put("bel", "Belarusian");
        languageNames.put("ben", "Bengali");
        languageNames.put("bod", "Tibetan");
        languageNames.put("bos", "Bosnian");
        languageNames.put("bul", "Bulgarian");
        languageNames.put("cat", "Catalan - Valencian");
        languageNames.put("ceb", getString(R.string.ocr_language_cebuano));
        languageNames.put("ces", "Czech");
        String simplifiedName = getString(R.string.ocr_language_chinese_simplified);
        languageNames.put("chi_sim", simplifiedName);
        String simplifiedVerticalName = getString(R.string.ocr_language_chinese_simplified_vertical);
        String traditionalName = getString(R.string.ocr_language_chinese_traditional);
        // chi_tra is put before chi_sim_vert, so the map iterates chi_sim, chi_tra, chi_sim_vert,
        // chi_tra_vert regardless of the order of the local variables.
        languageNames.put("chi_tra", traditionalName);
        languageNames.put("chi_sim_vert", simplifiedVerticalName);
        String traditionalVerticalName = getString(R.string.ocr_language_chinese_traditional_vertical);
        languageNames.put("chi_tra_vert", traditionalVerticalName);
        languageNames.put("chr", "Cherokee");
        languageNames.put("cos", getString(R.string.ocr_language_corsican));
        languageNames.put("cym", "Welsh");
        languageNames.put("dan", "Danish");
        languageNames.put("deu", "German");
        languageNames.put("div", getString(R.string.ocr_language_divehi_dhivehi_maldivian));
        languageNames.put("dzo", "Dzongkha");
        languageNames.put("ell", "Greek - Modern (1453-)");
        languageNames.put("eng", "English");
        languageNames.put("enm", getString(R.string.ocr_language_english_middle));
        languageNames.put("epo", "Esperanto");
        languageNames.put("est", "Estonian");
        languageNames.put("eus", "Basque");
        languageNames.put("equ", getString(R.string.ocr_language_math_equation));
        languageNames.put("fas", "Persian");
        languageNames.put("fin", "Finnish");
        languageNames.put("fra", "French");
        languageNames.put("frk", getString(R.string.ocr_language_german_fraktur));
        languageNames.put("frm", getString(R.string.ocr_language_french_middle));
        languageNames.put("gle", "Irish");
        languageNames.put("glg", "Galician");
        languageNames.put("grc", getString(R.string.ocr_language_greek_ancient));
        languageNames.put("guj", "Gujarati");
        languageNames.put("hat", getString(R.string.ocr_language_haitian_haitian_creole));
        languageNames.put("heb", "Hebrew");
        languageNames.put("hin", "Hindi");
        languageNames.put("hrv", "Croatian");
        languageNames.put("hun", "Hungarian");
        languageNames.put("iku", getString(R.string.ocr_language_inuktitut));
        languageNames.put("ind", "Indonesian");
        languageNames.put("isl", "Icelandic");
        languageNames.put("ita", "Italian");
        languageNames.put("ita_old", getString(R.string.ocr_language_italian_old));
        languageNames.put("jav", "Javanese");
        languageNames.put("jpn", "Japanese");
        languageNames.put("jpn_vert", getString(R.string.ocr_language_japanese_vertical));
        languageNames.put("kan", "Kannada");
        languageNames.put("kat", "Georgian");
        languageNames.put("kat_old", getString(R.string.ocr_language_georgian_old));
        languageNames.put("kaz", "Kazakh");
        languageNames.put("khm", "Khmer");
        languageNames.put("kir", "Kirghiz - Kyrgyz");
        languageNames.put("kor", "Korean");
        languageNames.put("kor_vert", getString(R.string.ocr_language_korean_vertical));
        languageNames.put("kur", "Kurdish");
        languageNames.put("kmr", getString(R.string.ocr_language_kurdish_northern));
        languageNames.put("lao", "Lao");
        languageNames.put("lat", getString(R.string.ocr_language_latin));
        languageNames.put("lav", "Latvian");
        languageNames.put("lit", "Lithuanian");
        languageNames.put("mal", "Malayalam");
        languageNames.put("mar", "Marathi");
        languageNames.put("mkd", "Macedonian");
        languageNames.put("mlt", "Maltese");
        languageNames.put("msa", "Malay");
        languageNames.put("mya", "Burmese");
        languageNames.put("nep", "Nepali");
        languageNames.put("nld", "Dutch - Flemish");
        languageNames.put("nor", getString(R.string.ocr_language_norwegian));
        languageNames.put("oci", getString(R.string.ocr_language_occitan));
        languageNames.put("ori", "Oriya");
        languageNames.put("pan", "Panjabi - Punjabi");
        languageNames.put("pol", "Polish");
        languageNames.put("por", "Portuguese");
        languageNames.put("pus", "Pushto - Pashto");
        languageNames.put("ron", "Romanian - Moldavian - Moldovan");
        languageNames.put("rus", "Russian");
        languageNames.put("san", getString(R.string.ocr_language_sanskrit));
        languageNames.put("sin", "Sinhala - Sinhalese");
        languageNames.put("slk", "Slovak");
        languageNames.put("slv", "Slovenian");
        languageNames.put("sat", getString(R.string.ocr_language_santali));
        languageNames.put("spa", "Spanish - Castilian");
        languageNames.put("spa_old", getString(R.string.ocr_language_spanish_castilian_old));
        languageNames.put("sqi", "Albanian");
        languageNames.put("srp", "Serbian");
        languageNames.put("srp_latn", getString(R.string.ocr_language_serbian_latin));
        languageNames.put("sun", getString(R.string.ocr_language_sundanese));
        languageNames.put("swa", "Swahili");
        languageNames.put("swe", "Swedish");
        languageNames.put("syr", getString(R.string.ocr_language_syriac));
        languageNames.put("tam", "Tamil");
        languageNames.put("tel", "Telugu");
        languageNames.put("tgk", "Tajik");
        languageNames.put("tgl", getString(R.string.ocr_language_tagalog));
        languageNames.put("tha", "Thai");
        languageNames.put("tir", "Tigrinya");
        languageNames.put("tur", "Turkish");
        languageNames.put("uig", "Uighur - Uyghur");
        languageNames.put("ukr", "Ukrainian");
        languageNames.put("urd", "Urdu");
        languageNames.put("uzb", "Uzbek");
        languageNames.put("uzb_cyrl", getString(R.string.ocr_language_uzbek_cyrillic));
        languageNames.put("vie", "Vietnamese");
        languageNames.put("yid", "Yiddish");
        // The static fields are replaced on every onCreate, so a recreated activity refreshes the
        // localized names, and any code reading them is affected by each replacement.
        OcrLanguages.languageNames = languageNames;
        OcrLanguages.fallbackLanguageNames = LanguageMap.getDefault();

        // Fresh fragment instances are made on every onCreate, including recreation. Their order
        // is the tab order and must match tabIcons, tabLabels and tabIndicesExcept.
        scannerFragment = new ScannerFragment();
        historyFragment = new HistoryFragment();
        toolsFragment = new ToolsFragment();
        settingsFragment = new SettingsFragment();
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(scannerFragment);
        fragments.add(historyFragment);
        fragments.add(toolsFragment);
        fragments.add(settingsFragment);

        // Copied into a new list typed as Fragment, the element type the adapter takes.
        fragmentList = new ArrayList<Fragment>(fragments);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        ((MyViewPager) findCachedView(R.id.view_pager)).setAdapter(pagerAdapter);
        // With the offscreen limit of size minus one set below (3 for four pages), every page
        // stays alive, so switching tabs does not rebuild fragments.
        UiUtils.addPageChangeListener((MyViewPager) findCachedView(R.id.view_pager), new MainTabPageChangedListener(this));
        ((MyViewPager) findCachedView(R.id.view_pager)).setOffscreenPageLimit(fragmentList.size() - 1);
        ((MyViewPager) findCachedView(R.id.view_pager)).setCurrentItem(defaultTabIndex);
        ((TabLayout) findCachedView(R.id.main_tabs_holder)).removeAllTabs();
        // Parallel arrays: index i gives the icon and label of tab i, in the same order as the
        // fragments.
        Integer[] tabIcons = {R.drawable.ic_camera_vector, R.drawable.ic_clock_vector, R.drawable.ic_tool_box_vector, R.drawable.ic_settings_cog_vector};
        Integer[] tabLabels = {R.string.camera, R.string.history, R.string.tools, R.string.settings};
        int i = 0;
        // Each tab gets the bottom_tablayout_item custom view; a missing icon or label view is
        // skipped rather than failing.
        while (i < 4) {
            int iconId = tabIcons[i].intValue();
            TabLayout.Tab newTab = ((TabLayout) findCachedView(R.id.main_tabs_holder)).newTab();
            newTab.setCustomView(R.layout.bottom_tablayout_item);
            View view = newTab.getCustomView();
            if (view != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
                if (imageView != null) {
                    imageView.setImageDrawable(getDrawable(iconId));
                }
            }
            View view2 = newTab.getCustomView();
            if (view2 != null) {
                TextView textView = (TextView) view2.findViewById(R.id.tab_item_label);
                if (textView != null) {
                    textView.setText(tabLabels[i].intValue());
                }
            }
            TabLayout tabLayout = (TabLayout) findCachedView(R.id.main_tabs_holder);
            boolean isEmpty = tabLayout.getTabCount() == 0;
            // Only the first tab is added as selected (the count is 0 just then), which lines up
            // with page defaultTabIndex.
            tabLayout.addTab(newTab, tabLayout.getTabCount(), isEmpty);
            i++;
        }
        TabLayout tabLayout = (TabLayout) findCachedView(R.id.main_tabs_holder);
        MainTabReselectListener mainTabReselectListener = new MainTabReselectListener(this);
        MainTabSelectedListener mainTabSelectedListener = new MainTabSelectedListener(this);
        // Both listeners are combined into one TabSelectionListener, which serves selection and
        // reselection.
        tabLayout.setOnTabSelectedListener(new TabSelectionListener(mainTabSelectedListener, mainTabReselectListener));
        this.protectionRequired = UiUtils.getPreferenceStore(this).isPasswordProtectionOn();
        // On recreation the saved flag is read, so a password already entered is not asked for
        // again; a fresh start reads false.
        this.protectionHandled = bundle != null ? bundle.getBoolean("was_protection_handled") : false;
        if (this.protectionRequired && !this.protectionHandled) {
            // Success marks protection as handled and no longer required; failure finishes the
            // activity, closing the main screen.
            Function1<Boolean, Unit> protectionCallback = new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean success) {
                    boolean granted = success;
                    protectionHandled = granted;
                    if (granted) {
                        protectionRequired = false;
                    } else {
                        finish();
                    }
                    return Unit.INSTANCE;
                }
            };
            if (UiUtils.getPreferenceStore(this).isPasswordProtectionOn()) {
                // The stored hash and protection type go to PasswordPrompt, and the result reaches
                // protectionCallback through PasswordResultCallback; a missing hash reads as the
                // default.
                String passwordHash = UiUtils.getPreferenceStore(this).prefs.getString("app_password_hash", "");
                new PasswordPrompt(this, passwordHash, UiUtils.getPreferenceStore(this).getProtectionType(), new PasswordResultCallback(protectionCallback));
            } else {
                protectionCallback.invoke(Boolean.TRUE);
            }
        }
        // Only on a fresh start, not on recreation, so rotating the device neither re-handles the
        // share intent nor reopens the splash.
        if (bundle == null) {
            Intent intent = getIntent();
            handleSendIntent(intent);
            // Its result comes back to onActivityResult with splashAdRequestCode, which is where
            // the interstitial is shown.
            startActivityForResult(new Intent(this, SplashActivity.class), splashAdRequestCode);
        }
        // Builds consent parameters with the under-age tag off and requests a consent update.
        // Success goes to ConsentUpdateListener and failure to MainActivityCallback.INSTANCE, both
        // outside this method.
        ConsentRequestParameters.Builder parametersBuilder = new ConsentRequestParameters.Builder();
        parametersBuilder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters consentParameters = parametersBuilder.build();
        ConsentInformation information = UserMessagingPlatform.getConsentInformation(this);
        // Kept in a field so the consent state stays reachable from this activity after the
        // request returns.
        this.consentInformation = information;
        information.requestConsentInfoUpdate(this, consentParameters, new ConsentUpdateListener(this), MainActivityCallback.INSTANCE);
        UiEventLogger.logUiEvent("scr_main", "show");
        // The AdManager singleton is initialized only if it reports that it is not yet
        // initialized, so later creations skip it.
        if (!AdManager.getInstance().isInitialized()) {
            AdManager.getInstance().initialize();
        }
    }

    /**
     * Inflates menu_main, tints its items through the shared BaseActivity helper and keeps the
     * menu in optionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        BaseActivity.updateMenuItemColors(this, menu, false, 0, false, false, false, 62, null);
        this.optionsMenu = menu;
        return true;
    }

    /**
     * After the base handling, a DefaultEvent that is not a ScanSavedEvent shows a RateDialog once
     * per instance, and only for users who have not rated and when the hide flag is off.
     */
    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        if (!(baseEvent instanceof ScanSavedEvent) && baseEvent instanceof DefaultEvent && !googleRelationsShown
                && !UiUtils.getPreferenceStore(this).isRated()
                && !getResources().getBoolean(R.bool.hide_google_relations)) {
            googleRelationsShown = true;
            new RateDialog(this);
        }
    }

    /**
     * setIntent makes getIntent return the newest intent; a share delivered to the running
     * activity is forwarded like one at launch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null) {
            handleSendIntent(intent);
        }
    }

    /**
     * Each known item logs a click event, then opens its screen or action and returns true;
     * unknown ids fall through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.about:
                UiEventLogger.logUiEvent("main_act_about", "click");
                // The same three FAQ entries are used here and by the settings item below; each
                // pairs a title and a text resource.
                ArrayList<FaqItem> faqItems = new ArrayList<>(Arrays.asList(new FaqItem(Integer.valueOf(R.string.faq_1_title_commons), Integer.valueOf(R.string.faq_1_text_commons)), new FaqItem(Integer.valueOf(R.string.faq_21_title_commons), Integer.valueOf(R.string.faq_21_text_commons)), new FaqItem(Integer.valueOf(R.string.faq_22_title_commons), Integer.valueOf(R.string.faq_22_text_commons))));
                UiUtils.onBeforeAbout(this);
                Intent intent = new Intent(this, AboutActivity.class);
                // The app name is read from the R class of the crop module rather than this
                // module's R.
                intent.putExtra("app_name", getString(com.dalrerio.crop.R.string.app_name));
                intent.putExtra("app_licenses", 536870910L);
                intent.putExtra("app_version_name", "1.3.16");
                intent.putExtra("app_faq", faqItems);
                intent.putExtra("show_faq_before_mail", false);
                startActivity(intent);
                return true;
            case R.id.add_watermark:
                UiEventLogger.logUiEvent("main_act_add_watermark", "click");
                startActivity(new Intent(this, AddWatermarkActivity.class));
                return true;
            case R.id.crop_image:
                UiEventLogger.logUiEvent("main_act_crop_image", "click");
                startActivity(new Intent(this, CropImageActivity2.class));
                return true;
            case R.id.custom:
                UiEventLogger.logUiEvent("main_act_custom_color", "click");
                startActivity(new Intent(this, CustomizationActivity.class));
                return true;
            case R.id.image_to_pdf:
                UiEventLogger.logUiEvent("main_act_image_to_pdf", "click");
                startActivity(new Intent(this, ImageToPdfActivity.class));
                return true;
            case R.id.pdf_reader:
                UiEventLogger.logUiEvent("main_act_pdf_reader", "click");
                startActivity(new Intent(this, PdfReaderActivity.class));
                return true;
            case R.id.pdf_to_png:
                UiEventLogger.logUiEvent("main_act_pdf_to_png", "click");
                startActivity(new Intent(this, PdfToPngActivity.class));
                return true;
            case R.id.remove_ads:
                UiEventLogger.logUiEvent("main_act_remove_ads", "click");
                UiUtils.openProVersion(this);
                return true;
            case R.id.scan_qr_code:
                UiEventLogger.logUiEvent("main_act_scan_qr_code", "click");
                startActivity(new Intent(this, QRCodeScannerActivity.class));
                return true;
            case R.id.settings:
                UiEventLogger.logUiEvent("main_act_settings", "click");
                // The settings item opens the FAQ screen rather than a settings screen, passing
                // the three FAQ entries.
                Intent faqIntent = new Intent(this, FAQActivity.class);
                faqIntent.putExtra("app_faq", new ArrayList<FaqItem>(Arrays.asList(new FaqItem(Integer.valueOf(R.string.faq_1_title_commons), Integer.valueOf(R.string.faq_1_text_commons)), new FaqItem(Integer.valueOf(R.string.faq_21_title_commons), Integer.valueOf(R.string.faq_21_text_commons)), new FaqItem(Integer.valueOf(R.string.faq_22_title_commons), Integer.valueOf(R.string.faq_22_text_commons)))));
                startActivity(faqIntent);
                return true;
            case R.id.share:
                UiEventLogger.logUiEvent("main_act_share", "click");
                String shareTemplate = getString(R.string.share_text);
                // share_text is formatted with the app name and the store link, in that order;
                // Arrays.copyOf only copies the two-element argument array.
                String shareText = String.format(shareTemplate, Arrays.copyOf(new Object[]{getString(com.dalrerio.crop.R.string.app_name), UiUtils.getStoreLink(this)}, 2));
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.SUBJECT", getString(com.dalrerio.crop.R.string.app_name));
                shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
                return true;
            case R.id.text_to_pdf:
                UiEventLogger.logUiEvent("main_act_text_to_pdf", "click");
                startActivity(new Intent(this, TextToPdfActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Captures the current theme colors as the baseline for the next onResume, so changes made
     * elsewhere (for example in CustomizationActivity) are detected. It also stores the current
     * pager page under last_used_view_pager_page.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.lastIconColor = DeviceUtils.getIconColor(this);
        this.lastTabBackgroundColor = DeviceUtils.getTabBackgroundColor(this);
        this.lastIndicatorColor = DeviceUtils.getIndicatorColor(this);
        PreferenceStore preferenceStore = UiUtils.getPreferenceStore(this);
        AppUtils.putIntPref(preferenceStore.prefs, "last_used_view_pager_page", ((MyViewPager) findCachedView(R.id.view_pager)).getCurrentItem());
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Reads the flag again after the base restore, defaulting to false when the key is absent.
        this.protectionHandled = bundle.getBoolean("was_protection_handled", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        int iconColor = DeviceUtils.getIconColor(this);
        // When the icon color changed, icons of the non-current tabs are tinted with it; tabs or
        // icons that are null are skipped.
        if (this.lastIconColor != iconColor) {
            Iterator<Integer> others = tabIndicesExcept(((MyViewPager) findCachedView(R.id.view_pager)).getCurrentItem()).iterator();
            while (others.hasNext()) {
                TabLayout.Tab tab = ((TabLayout) findCachedView(R.id.main_tabs_holder)).getTabAt(others.next().intValue());
                if (tab != null) {
                    Drawable drawable = tab.getIcon();
                    if (drawable != null) {
                        UiUtils.tintDrawable(drawable, iconColor);
                    }
                }
            }
        }
        int tabBackgroundColor = DeviceUtils.getTabBackgroundColor(this);
        if (this.lastTabBackgroundColor != tabBackgroundColor) {
            ((TabLayout) findCachedView(R.id.main_tabs_holder)).setBackground(new ColorDrawable(tabBackgroundColor));
        }
        int indicatorColor = DeviceUtils.getIndicatorColor(this);
        // When the indicator color changed, the indicator and the current tab's icon both take the
        // new indicator color.
        if (this.lastIndicatorColor != indicatorColor) {
            ((TabLayout) findCachedView(R.id.main_tabs_holder)).setSelectedTabIndicatorColor(DeviceUtils.getIndicatorColor(this));
            TabLayout.Tab currentTab = ((TabLayout) findCachedView(R.id.main_tabs_holder)).getTabAt(((MyViewPager) findCachedView(R.id.view_pager)).getCurrentItem());
            if (currentTab != null) {
                Drawable drawable = currentTab.getIcon();
                if (drawable != null) {
                    UiUtils.tintDrawable(drawable, DeviceUtils.getIndicatorColor(this));
                }
            }
        }
        // Runs on every resume, whatever changed: the current tab's custom view gets the selected
        // tint and the others the unselected tint.
        TabLayout.Tab currentTab = ((TabLayout) findCachedView(R.id.main_tabs_holder)).getTabAt(((MyViewPager) findCachedView(R.id.view_pager)).getCurrentItem());
        UiUtils.updateTabTint(this, currentTab == null ? null : currentTab.getCustomView(), true);
        Iterator<Integer> others = tabIndicesExcept(((MyViewPager) findCachedView(R.id.view_pager)).getCurrentItem()).iterator();
        while (others.hasNext()) {
            TabLayout.Tab tab = ((TabLayout) findCachedView(R.id.main_tabs_holder)).getTabAt(others.next().intValue());
            UiUtils.updateTabTint(this, tab == null ? null : tab.getCustomView(), false);
        }
        // Selecting the tab at the pager's current index keeps the tab bar in step with the page
        // after returning to the screen.
        TabLayout.Tab tabToSelect = ((TabLayout) findCachedView(R.id.main_tabs_holder)).getTabAt(((MyViewPager) findCachedView(R.id.view_pager)).getCurrentItem());
        if (tabToSelect != null) {
            tabToSelect.select();
        }
        // The background color drives the tab bar and navigation bar colors chosen below.
        int backgroundColor = UiUtils.getPreferenceStore(this).getBackgroundColor();
        int color;
        // Precedence is You theme first, then the light tab background when the background is
        // white, then the stored background. Pure black and white are left as they are.
        if (UiUtils.getPreferenceStore(this).isYouTheme()) {
            color = getResources().getColor(R.color.you_status_bar_color, getTheme());
        } else if (backgroundColor == Color.WHITE) {
            color = getResources().getColor(R.color.bottom_tabs_light_background);
        } else {
            color = UiUtils.getPreferenceStore(this).getBackgroundColor();
            if (color != Color.BLACK && color != Color.WHITE) {
                // lighten the background slightly for the bottom tabs
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                float[] lightened = UiUtils.toMutableHsv(hsv);
                // Adds 0.04 to the HSV value, so a background with value 0.50 becomes 0.54 while
                // hue and saturation stay the same.
                lightened[2] = 4 / 100.0F + lightened[2];
                if (lightened[2] < 0.0F) {
                    lightened[2] = 0.0F;
                }
                color = Color.HSVToColor(UiUtils.toHsvArray(lightened));
            }
        }
        ((TabLayout) findCachedView(R.id.main_tabs_holder)).setBackgroundColor(color);
        // The navigation bar gets the same color as the tab bar so the two match.
        updateNavigationBarColor(color);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the flag that onCreate and onRestoreInstanceState read back, so a recreated
        // activity skips the password prompt once it has been passed.
        bundle.putBoolean("was_protection_handled", this.protectionHandled);
    }
}
