/*
 * Shows a sidebar panel. The first refreshWidgets call shows a centred spinner and runs
 * createContent through TaskRunner. The callback attaches the inflated content 500 ms later and
 * removes the spinner. The content holds a search bar, a divider that fades in as the view
 * scrolls, and a vertical container filled with widgets in the order of a semicolon-separated
 * preference string. Setting the static pendingRebuild makes the next window visibility change
 * clear and rebuild that container. translateContent slides the search bar and some widgets
 * sideways, and refresh tints the search icon for light or dark text.
 */
package com.jallevia.slidingmenu.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.search.SearchActivity;
import com.liblauncher.util.TaskRunner;
import com.liblauncher.util.ResultCallback;
import com.model.x.launcher.R;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherManager;
import com.jallevia.launcher.DragLayer;
import com.jallevia.launcher.Insettable;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.graphics.IconNormalizer;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.UIUtil;
import com.jallevia.launcher.views.ObservableNestedScrollView;
import com.jallevia.slidingmenu.custom.SidebarClockWidget;
import com.jallevia.slidingmenu.custom.SidebarTaboolaNews;
import com.jallevia.slidingmenu.custom.CalendarWidget;
import com.jallevia.slidingmenu.custom.FlipWidget;
import com.jallevia.slidingmenu.custom.WeatherWidgetOs14;
import com.jallevia.slidingmenu.custom.IosClockWidget;
import com.jallevia.slidingmenu.custom.SuggestWidget;
import com.jallevia.slidingmenu.custom.WeatherWidget;
import common.support.util.math.LayoutMath;
import launcher.common.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class SidebarLayoutCustom extends FrameLayout implements Insettable, BlurDrawable.OnColorModeChange {

    // yah object animate hoga
    private final HashSet<View> animatedViews = new HashSet<>();

    /**
     * A new spacer is made on each build and added after the built widgets, so only a posted news
     * widget can follow it.
     */
    private View bottomSpacer = null;

    /**
     * Stays null until createContent has run, which is why the rebuild path checks it first.
     */
    private ViewGroup widgetContainer;

    private BlurConstraintLayout searchBar;

    private AppCompatTextView searchIcon;

    private ObservableNestedScrollView scrollView;

    private View searchBgContainer;

    private WeatherWidget weatherWidget;
    private WeatherWidgetOs14 os14WeatherWidget;
    private CalendarWidget calendarWidget;
    private SuggestWidget suggestWidget;
    private SidebarClockWidget clockWidget;
    private SidebarTaboolaNews newsWidget;
    private IosClockWidget colorWidget;
    private ConstraintLayout contentLayout;
    /**
     * Set at the very start of createContent, so a second call returns before inflating anything.
     */
    boolean contentBuilt = false;

    private ProgressBar loadingBar;
    /**
     * Together with contentBuilt, this limits the spinner and the background build to the first
     * refreshWidgets call.
     */
    private boolean loadPending = true;

    /**
     * Static, so one request is shared by every instance, and whichever instance sees a visibility
     * change first consumes it.
     */
    public static boolean pendingRebuild = false;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility change triggers this, whether the window becomes visible or hidden.
        if (pendingRebuild) {
            if(widgetContainer != null){
                // While the first build still runs on its worker, the content is not attached yet
                // and the request waits for a later change, so the two never fill the container at
                // once.
                if (contentLayout.getParent() == null) return;
                // This also removes the old bottom spacer and any news widget; buildWidgets makes
                // a new spacer.
                widgetContainer.removeAllViews();
                animatedViews.clear();
                // The widgets refreshWidgets reaches are dropped too; the new list sets them again.
                suggestWidget = null;
                newsWidget = null;
                clockWidget = null;
                colorWidget = null;
                // Unlike the first build, this one runs directly in the visibility callback and
                // reuses the search bar and scroll view found by createContent.
                buildWidgets(getContext());
            }
            // Cleared even when widgetContainer is still null; the first build reads the
            // preference anyway.
            pendingRebuild = false;
        }
    }

    /**
     * After the first call, later calls only re-poll whichever suggest, news, clock and color
     * widgets the last build stored.
     */
    public void refreshWidgets() {
        if(!contentBuilt && loadPending){
            loadPending = false;
            // The parent is passed so the root's layout attributes are read, but attachToRoot is
            // false because the view is added just below with centred params.
            loadingBar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.sidebar_loading, this, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.CENTER;
            addView(loadingBar, lp);

            // The result string and code are not used. postDelayed brings the attach back onto
            // this view's thread with a 500 ms delay before the spinner goes away.
            TaskRunner.execute(this::createContent, new ResultCallback() {
                @Override
                public void back(String result, int resultCode) {
                    postDelayed(() -> {
                        if(contentLayout != null) {
                            // The parent check keeps the content from being added twice if the
                            // callback runs again.
                            if(contentLayout.getParent() == null) addView(contentLayout);
                            contentLayout.setVisibility(VISIBLE);
                        }
                        if(loadingBar != null) {
                            removeView(loadingBar);
                            loadingBar = null;
                        }
                    }, 500L);
                }
            });
        }
        // On the first call the build has just been started, so these fields are usually still
        // null. Only later calls refresh the widgets.
        if (suggestWidget != null) suggestWidget.loadSuggestions();
        if(newsWidget != null) newsWidget.loadNews();
        if(clockWidget != null) clockWidget.updateTime();
        if(colorWidget != null) colorWidget.refresh();
    }

    // TEXT COLOR CHANGE
    @Override
    public void refresh(boolean darkTextColor) {
        // Index 0 of getCompoundDrawables is the start (left) drawable. SRC_IN keeps the icon's
        // shape and replaces its colour with black or white, matching the text.
        if (searchIcon!= null) {
            if (darkTextColor) {
                searchIcon.setTextColor(Color.BLACK);
                if(searchIcon.getCompoundDrawables()[0] != null)
                    searchIcon.getCompoundDrawables()[0].setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            } else {
                searchIcon.setTextColor(Color.WHITE);
                if(searchIcon.getCompoundDrawables()[0] != null)
                    searchIcon.getCompoundDrawables()[0].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private Context context;

    public SidebarLayoutCustom(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarLayoutCustom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ViewConfiguration.get(context).getScaledTouchSlop();
        // Clearing the background means the panel draws nothing behind its children.
        setBackgroundDrawable(null);
    }

    /**
     * Insets are ignored here; the bottom inset is instead read from the drag layer when the
     * spacer is built.
     */
    @Override
    public void setInsets(Rect insets) {}

    /**
     * Each view created here goes into fields that buildWidgets, refresh and translateContent use
     * later.
     */
    private void createContent() {
        if(contentBuilt) return;
        contentBuilt = true;

        Context context = getContext();

        SettingData.getNightModeEnable(context);

        // Inflated without attaching; the TaskRunner callback adds it to this view. It stays GONE
        // until then.
        contentLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_custom_content, this, false);
        Resources resources = getResources();
        DisplayMetrics deviceMetrics = resources.getDisplayMetrics();
        final int deviceWidth = deviceMetrics.widthPixels;
        final int deviceHeight = deviceMetrics.heightPixels;

        contentLayout.setVisibility(GONE);

        // FIND WIDGET CONTAINER
        widgetContainer = contentLayout.findViewById(R.id.list_widget);

        searchBar = contentLayout.findViewById(androidx.appcompat.R.id.search_bar);
        searchIcon = contentLayout.findViewById(R.id.ic_search);

        scrollView = contentLayout.findViewById(R.id.scroll_view);

        Drawable background = searchBar.getBackground();
        // Registering as the blur drawable's listener makes refresh run on later mode changes. The
        // direct call matches the icon to the current mode right away.
        if(background instanceof BlurDrawable) {
            BlurDrawable blurDrawable = (BlurDrawable)background;
            blurDrawable.onColorModeChange = this;
            refresh(blurDrawable.darkTextMode);
        }

        // get padding for diff portion of sidebar
        int paddingNormal = (int) (0.028f * Math.min(deviceWidth, deviceHeight));
        int paddingBottom = (int)(paddingNormal * 0.25f);
        int statsHeight = UIUtil.getStatusBarHeight(context);
        int paddingTop = Math.max(paddingNormal, statsHeight);
        searchBgContainer = contentLayout.findViewById(R.id.search_bg_container);
        searchBgContainer.setPadding(paddingNormal, paddingTop, paddingNormal, paddingBottom);

        // Fade in divider on scroll
        final View searchDivider = contentLayout.findViewById(R.id.search_divider);
        searchDivider.setAlpha(0f);
        // The divider alpha is y / scrollDiff clamped to 0..1. If scrollDiff is 55 px, y = 27
        // gives about 0.49, y of 55 or more gives 1, and negative overscroll gives 0.
        final float scrollDiff = Utilities.pxFromDp(20, deviceMetrics);
        scrollView.setScrollViewListener((scrollView, x, y, oldX, oldY) -> {
            float progress = Math.max(0, Math.min(1, y / scrollDiff));
            searchDivider.setAlpha(progress);
        });

        buildWidgets(context);
    }

    /**
     * The preference default comes from a string resource. Padding and margin sizes are derived
     * from the shorter screen side, so they scale with the device.
     */
    private void buildWidgets(Context context) {
        // THIS WILL DEFINE OUR WIDGET POSITION IN LIST
        String widgetPref = PrefsHelper.getInstance(context).getString("sidebar_pref_name", "sidebar_list_cfg", R.string.sidebar_list_cfg);

        Resources resources = getResources();
        DisplayMetrics deviceMetrics = resources.getDisplayMetrics();
        final int deviceWidth = deviceMetrics.widthPixels;
        final int deviceHeight = deviceMetrics.heightPixels;

        // get padding for diff portion of sidebar
        int paddingNormal = (int) (0.07f * Math.min(deviceWidth, deviceHeight));
        int statsHeight = UIUtil.getStatusBarHeight(context);
        int paddingTop = Math.max(paddingNormal, statsHeight);

        int paddingWidget = (int) (0.028f * Math.min(deviceWidth, deviceHeight));

        int margins = (int)(0.45f * paddingNormal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margins;
        float searchBarWidth = deviceWidth * 0.884f;
        int size = Utilities.getIconSize(context,1);

        int cardViewpadding = Utilities.pxFromDp(8,deviceMetrics);
        searchBarWidth-=Utilities.pxFromDp(16,deviceMetrics);
        float pspace = LayoutMath.computeSpacing(searchBarWidth,size*4,8f,cardViewpadding);

        // resultPadding adds the spacing from LayoutMath to the transparent border around a
        // normalized icon, (1 - S_ICON_RATIO) / 2 of the icon size. Widget headers and the search
        // bar are then indented by the same amount.
        float fractionPadding = (1.0f - IconNormalizer.S_ICON_RATIO) / 2f;
        float adjust = fractionPadding*size;
        int resultPadding = (int) (pspace+adjust);

        String widgets[] = widgetPref.split(";");
        // When this flag is set, weather, calendar, weather_os14 and clock entries are dropped,
        // and if any was present, one "flip" entry goes first. For example
        // "weather;recent;clock;news" becomes "flip;recent;news". A "flip" already in the
        // preference is kept as well.
        if(Utilities.IS_OS14_LAUNCHER) {
            ArrayList<String> newWidgets = new ArrayList<>();
            boolean containsWeatherWidget = false;
            for(int i=0;i<widgets.length;i++) {
                if(TextUtils.equals("weather",widgets[i]) ||
                        TextUtils.equals("calendar",widgets[i]) ||
                        TextUtils.equals("weather_os14",widgets[i]) ||
                        TextUtils.equals("clock",widgets[i])) {
                    containsWeatherWidget = true;
                } else {
                    newWidgets.add(widgets[i]);
                }
            }
            if(containsWeatherWidget)
                newWidgets.add(0, "flip");
            widgets = newWidgets.toArray(new String[0]);
        }
        // The search bar is indented to resultPadding less 8 dp.
        searchBar.setPadding(resultPadding-Utilities.pxFromDp(8,deviceMetrics),0,0,0);

        boolean addNewWidget = false;

        for(int index=0;index<widgets.length;index++) {
            String widget = widgets[index];

            // Fresh params for each entry keep one widget's margin changes, such as flip's zero
            // side margins, off the others.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = margins;
            layoutParams.leftMargin = paddingWidget;
            layoutParams.rightMargin = paddingWidget;

            int widgetType = -1;

            // A name not listed here leaves widgetType at -1, which no case below matches, so that
            // entry adds nothing.
            switch(widget) {
                case "weather":
                    widgetType = 0;
                    break;
                case "text_clock":
                    widgetType = 1;
                    break;
                case "weather_os14":
                    widgetType = 2;
                    break;
                case "calendar":
                    widgetType = 3;
                    break;
                case "flip":
                    widgetType = 6;
                    break;
                case "clock":
                    widgetType = 4;
                    break;
                case "recent":
                    widgetType = 5;
                    break;
                case "news":
                    widgetType = 7;
                    break;
            }

            switch(widgetType) {
                case 0: {
                    // The header inside the widget is indented by resultPadding so its text starts
                    // in line with the search bar content.
                    weatherWidget = new WeatherWidget(context);

                    View weatherWidgetLayout = weatherWidget.findViewById(R.id.header_widget_layout);
                    if (weatherWidgetLayout != null) {
                        weatherWidgetLayout.setPadding(resultPadding, weatherWidgetLayout.getPaddingTop(), weatherWidgetLayout.getPaddingRight(), weatherWidgetLayout.getPaddingBottom());
                    }
                    weatherWidget.setId(R.id.weather_content);
                    weatherWidget.setLayoutParams(layoutParams);
                    widgetContainer.addView(weatherWidget, layoutParams);
                    weatherWidget.update();
                    animatedViews.add(weatherWidget);
                    break;
                }
                case 1: {
                    // Kept in a field so refreshWidgets can call updateTime again later.
                    clockWidget = new SidebarClockWidget(context,null);
                    clockWidget.setLayoutParams(layoutParams);
                    widgetContainer.addView(clockWidget, layoutParams);
                    clockWidget.updateTime();
                    break;
                }
                case 2: {
                    os14WeatherWidget = new WeatherWidgetOs14(context);
                    os14WeatherWidget.setId(R.id.weather_content);
                    os14WeatherWidget.setLayoutParams(layoutParams);
                    widgetContainer.addView(os14WeatherWidget, layoutParams);

                    // Read on this thread. With saved weather info, the forecast is loaded through
                    // TaskRunner and bound on the view's thread through post, with any exception
                    // from binding ignored. Without it, the widget is bound with nulls at once.
                    WeatherManager.WeatherInfo weatherInfo = WidgetWeatherActivity.getWeatherInfo(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
                        //  Get weather info
                    if(weatherInfo != null){
                        TaskRunner.execute(() -> {
                            String url = WidgetWeatherActivity.getForecastUrl(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
                            if(!TextUtils.isEmpty(url)) {
                                WeatherForecast weatherForecast = WeatherManager.loadForecast(url,weatherInfo);
                                if(weatherForecast != null) {
                                    post(() -> {
                                        try{
                                            os14WeatherWidget.bindWeather(weatherForecast,weatherInfo);
                                        } catch (Exception ignored) {}
                                    });
                                }
                            }
                        }, null);
                    } else {
                        os14WeatherWidget.bindWeather(null, null);
                    }

                    View weatherWidgetLayoutOs14 = os14WeatherWidget.findViewById(R.id.header_widget_layout);
                    if (weatherWidgetLayoutOs14 != null) {
                        weatherWidgetLayoutOs14.setPadding(resultPadding, weatherWidgetLayoutOs14.getPaddingTop(), weatherWidgetLayoutOs14.getPaddingRight(), weatherWidgetLayoutOs14.getPaddingBottom());
                    }
                    break;
                }
                case 3: {
                    calendarWidget = new CalendarWidget(context);
                    calendarWidget.setId(R.id.calendar_content);
                    calendarWidget.setLayoutParams(layoutParams);
                    widgetContainer.addView(calendarWidget, layoutParams);
                    calendarWidget.update();
                    break;
                }
                case 4: {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = margins;
                    layoutParams.leftMargin = paddingWidget;
                    layoutParams.rightMargin = paddingWidget;

                    // Kept so refreshWidgets and updateColorWidget can reach it. A later "clock"
                    // entry replaces the reference.
                    colorWidget = new IosClockWidget(context);
                    colorWidget.setId(R.id.os_color_4x2_content);
                    colorWidget.setLayoutParams(layoutParams);
                    widgetContainer.addView(colorWidget, layoutParams);
                    break;
                }
                case 5: { // SUGGEST
                    // Loaded as soon as it is added, and put in animatedViews so it slides with
                    // the search bar.
                    suggestWidget = new SuggestWidget(context);
                    suggestWidget.setId(R.id.suggest_content);
                    suggestWidget.setLayoutParams(layoutParams);
                    widgetContainer.addView(suggestWidget, layoutParams);

                    suggestWidget.loadSuggestions();

                    animatedViews.add(suggestWidget);

                    View suggestWidgetLayout = suggestWidget.findViewById(R.id.header_widget_layout);
                    if (suggestWidgetLayout != null) {
                        suggestWidgetLayout.setPadding(resultPadding, suggestWidgetLayout.getPaddingTop(), suggestWidgetLayout.getPaddingRight(), suggestWidgetLayout.getPaddingBottom());
                    }
                    break;
                }
                case 7: { // NEWS
                    // The news widget is posted once the bottom spacer is in, so it lands after
                    // every other widget and after the spacer.
                    // Only one is added, however often "news" appears.
                    addNewWidget = true; // added at the bottom
                    break;
                }
                case 6: {
                    // The flip widget spans the full container width. It is not in animatedViews,
                    // so translateContent leaves it in place.
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    FlipWidget flipWidget = new FlipWidget(getContext());
                    flipWidget.setLayoutParams(layoutParams);
                    widgetContainer.addView(flipWidget,layoutParams);
                    flipWidget.update();
                    break;
                }
            }

        }

        // Set again on each build. It uses the context passed to buildWidgets to open search and,
        // in a Launcher, first prepares the recent apps page.
        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Launcher) {
                    ((Launcher) context).setRecentAppsToSearchPage();
                }
                SearchActivity.startSearch(context, true, false);
            }
        });

        // Bottom spacer whose height follows the bottom inset of the drag layer
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomSpacer = new View(context);
        // Two seconds later the spacer height is set to the drag layer's bottom inset. Until then
        // it keeps its wrap-content height. Changing params works because this same object is the
        // one given to addView below.
        widgetContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(context instanceof Launcher) {
                    DragLayer dragLayer = ((Launcher)context).getDragLayer();
                    if(dragLayer != null && dragLayer.getInsets() != null) {
                        params.height = dragLayer.getInsets().bottom;
                        bottomSpacer.requestLayout();
                    }
                }
            }
        }, 2000);
        widgetContainer.addView(bottomSpacer, params);

        // news widget addBOTTOM
        if(addNewWidget) {
            // post runs this after the current pass, so the news widget is appended below the
            // spacer. margins, paddingWidget and context are captured from this build.
            post(()->{
                addNewsWidget(margins,paddingWidget,context);
            });
        }
    }

    /**
     * Each call creates and adds another news widget and moves newsWidget and refreshWidgets on to
     * the newest one. It also joins the animated set.
     */
    public void addNewsWidget(int margins, int paddingWidget,Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margins;
        layoutParams.leftMargin = paddingWidget;
        layoutParams.rightMargin = paddingWidget;

        newsWidget = new SidebarTaboolaNews(context,null);
        newsWidget.setLayoutParams(layoutParams);
        widgetContainer.addView(newsWidget, layoutParams);
        newsWidget.loadNews();
        animatedViews.add(newsWidget);
    }

    // yah pe anim hogi search bar
    public void translateContent(float value) {
        // A value of -50 moves each widget in the set, and the search bar, 50 px left. Clock,
        // calendar, flip and the other weather widget do not move.
        for(View view: animatedViews) {
            view.setTranslationX(value);
        }
        if(searchBar != null)
            searchBar.setTranslationX(value);
    }

    public void updateColorWidget() {
        // Does nothing until a build has created a "clock" widget.
        if(colorWidget != null)
            colorWidget.updateColor();
    }
}
