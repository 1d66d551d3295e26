/*
 * Builds a launcher panel with a forecast view at the top of a scrolling column and, below it,
 * three tappable rows: refresh with the last refresh time, change city, and temperature unit. When
 * a network is available, tapping the city row opens a dialog where a typed name is looked up.
 * FetchWeatherTask makes the HTTP request off the main thread and, when it returns, either asks
 * the user to confirm the found city or stores the parsed weather in the shared prefs object. The
 * task, the dialog and the back handling all share the page's view fields. The task's
 * city-checking path writes to dialog views that exist only after the city dialog has been opened
 * once. The forecast view stays at index 0 of the column so that refreshForecast can swap in a new
 * one.
 */
package app.weather;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misatix.Launcher;
import com.misatix.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import callback.StateChecker;
import theme.ColorConstants;
import text.TextStyler;
import ui.launcher.DividerLineView;
import ui.launcher.LauncherSettingsPanel;
import app.data.AppPrefs;
import app.data.LauncherUtils;

/**
 * Implements StateChecker through isActive, which handles a back press by closing the loading view
 * or a dialog, and isReady, which reports the editing flag.
 */
public final class WeatherPage extends LauncherSettingsPanel implements StateChecker {
    public static String lastCity;
    public static String lastTemp;
    public EditText cityInput;
    public DividerLineView confirmPanel;
    public RelativeLayout actionBar;
    public LinearLayout contentColumn;
    public TextView cityNameText;
    public TextView promptText;
    public LinearLayout infoPanel;
    public TextView unitText;
    /**
     * Assigned height / 3 in buildLayout before any settings row is built; each row is rowHeight2
     * / 4 tall, so a row built before that assignment would have zero height.
     */
    public int rowHeight2;
    public TextView lastRefreshText;
    public RelativeLayout loadingOverlay;
    /**
     * Starts false. isReady returns it, and when it is true isActive keeps the loading view up and
     * still reports the back press as handled.
     */
    public boolean editing;
    public TextView searchButton;
    public TextView clearButton;
    public RelativeLayout searchOverlay;
    public RelativeLayout settingsOverlay;
    /**
     * Holds the response body of the last successful city lookup while the user is asked to
     * confirm it; the empty string means nothing is waiting.
     */
    public String pendingJson;
    /**
     * These four are filled by setupContainer and stay null until it runs; settings and prefs
     * point at the same object as theme.
     */
    public Launcher hostActivity;
    public AppPrefs settings;
    public AppPrefs prefs;
    public String actionText;

    public WeatherPage() {
        pendingJson = "";
        editing = false;
    }

    // initLayout, plus the names the dialog listeners use for the same context, prefs and title.
    public final void setupContainer() {
        initLayout();
        hostActivity = launcherContext;
        settings = prefs = theme;
        actionText = title;
    }

    // Closes the open dialog (search or unit picker).
    public final void refresh() {
        hideOverlay();
    }

    public static void replaceHeader(WeatherPage page) {
        refreshForecast(page);
    }

    // Rebuilds the forecast view at the top of the column.
    public static void refreshForecast(WeatherPage page) {
        // Acts only when the column exists and already has a first child, which buildLayout
        // guarantees is the forecast view; a new WeatherView is created so it reads the current
        // values from theme.
        ViewGroup group = page.contentColumn;
        if (group != null && group.getChildAt(0) != null) {
            page.contentColumn.removeViewAt(0);
            page.contentColumn.addView(page.createForecastView(), 0);
        }
    }

    /**
     * Builds the change-city row, reduced by six stroke widths from the full width (width 1080 and
     * strokeWidth 4 give 1056) and rowHeight2 / 4 tall. A tap on it opens the search dialog.
     */
    public final LinearLayout createCityRow() {
        LinearLayout row = new LinearLayout(launcherContext);
        row.setLayoutParams(new LinearLayout.LayoutParams(width - (strokeWidth + strokeWidth) * 3, rowHeight2 / 4));
        row.setOrientation(LinearLayout.VERTICAL);
        row.addView(createDivider(width - (strokeWidth + strokeWidth) * 3));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Without a connection the dialog is never built; a snackbar with the
                // connectToInternet text is shown over the content column instead.
                if (!LauncherUtils.isNetworkAvailable(launcherContext)) {
                    String msg = launcherContext.getResources().getString(R.string.connectToInternet);
                    LauncherUtils.showSnackbar(launcherContext, contentColumn, msg, title);
                    return;
                }

                // All dialog sizes come from the screen width. With width 1000: padding 25, el
                // 200, dialog side dw 800, field height (100 + 400) / 7 = 71 after integer
                // division, and text padding 12.
                int padding = width / 40;
                int el = width / 5;
                int dw = width - el;
                int fieldH = (dw / 8 + dw / 2) / 7;
                int tp = padding / 2;

                // A new full-screen overlay is built on every tap, so the dialog fields below are
                // replaced each time and any earlier dialog's views are dropped.
                searchOverlay = new RelativeLayout(launcherContext);
                RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                searchOverlay.setLayoutParams(overlayParams);
                searchOverlay.setOnClickListener(new RetryClickListener(WeatherPage.this));

                RelativeLayout dialogContainer = new RelativeLayout(launcherContext);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(dw, dw);
                dialogContainer.setLayoutParams(containerParams);
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                dialogContainer.setY(-(padding * 2));
                // Making the dialog clickable lets it take the touches that land inside it, so
                // only taps on the dimmed area around it reach the overlay's RetryClickListener.
                dialogContainer.setClickable(true);

                String containerColor = ColorConstants.dialogBackground;
                LauncherUtils.setRoundedGroupBackground(
                        dialogContainer, containerColor, containerColor, 0, strokeWidth * 3
                );
                searchOverlay.addView(dialogContainer);

                RelativeLayout headerRow = new RelativeLayout(launcherContext);
                RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(dw, dw / 6);
                headerRow.setLayoutParams(headerParams);
                headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headerRow.setY(width / 40.0F);
                headerRow.setGravity(Gravity.CENTER);
                headerRow.setPadding(padding * 2, 0, padding * 2, 0);
                dialogContainer.addView(headerRow);

                TextView headerText = new TextView(launcherContext);
                TextStyler.setTextRes(launcherContext, R.string.changeCity, headerText);
                headerText.setPadding(tp, tp, tp, tp);
                headerText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                headerText.setTextColor(Color.WHITE);
                headerText.setEllipsize(TextUtils.TruncateAt.END);
                headerText.setMaxLines(1);
                LauncherUtils.styleText(headerText, 20, fontSize, ColorConstants.textColor, typeface, 0);
                headerRow.addView(headerText);

                RelativeLayout inputRow = new RelativeLayout(launcherContext);
                // The input box is dw - 8 * padding wide and 1.5 field heights tall. setX centres
                // it: dw / 2 - (dw - 8p) / 2 = 4p, so with dw 800 and padding 25 it is 600 wide at
                // x = 100 and 106 tall.
                RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(dw - padding * 8, fieldH * 3 / 2);
                inputRow.setLayoutParams(inputParams);
                inputRow.setX((float) dw / 2 - (float) (dw - padding * 8) / 2);
                inputRow.setY((float) dw / 4);
                dialogContainer.addView(inputRow);

                LauncherUtils.setRoundedGroupBackground(
                        inputRow, "00000000", sampleText,
                        padding / 6, 100
                );

                cityInput = new EditText(launcherContext);
                RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                editParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cityInput.setLayoutParams(editParams);
                cityInput.setBackgroundColor(Color.TRANSPARENT);
                cityInput.setHint(launcherContext.getResources().getString(R.string.search_city));
                // Putting 80 in front of a six-digit textColor makes an #AARRGGBB value at about
                // half opacity for the hint text.
                cityInput.setHintTextColor(Color.parseColor("#80" + ColorConstants.textColor));
                cityInput.setEllipsize(TextUtils.TruncateAt.END);
                // Input is capped at 50 characters, which keeps the query sent to the weather
                // service short.
                cityInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                cityInput.setMaxLines(1);
                cityInput.setGravity(Gravity.CENTER_VERTICAL);
                inputRow.addView(cityInput);
                cityInput.setPadding(padding, 0, padding, 0);
                LauncherUtils.styleText(cityInput, 16, fontSize, ColorConstants.textColor, typeface, 0);

                RelativeLayout resultRow = new RelativeLayout(launcherContext);
                RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams(dw, fieldH);
                resultRow.setLayoutParams(resultParams);
                resultRow.setGravity(Gravity.CENTER);
                // Places the found-city line just above the dialog's midpoint: with dw 800 it sits
                // at y = 400 - 21.05 = 378.9.
                resultRow.setY((float) dw / 2 - (float) dw / 38);
                dialogContainer.addView(resultRow);

                cityNameText = new TextView(launcherContext);
                RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                cityParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cityNameText.setLayoutParams(cityParams);
                cityNameText.setText("");
                cityNameText.setGravity(Gravity.CENTER);
                resultRow.addView(cityNameText);
                LauncherUtils.styleText(cityNameText, 18, fontSize, sampleText, typeface, 0);

                RelativeLayout promptRow = new RelativeLayout(launcherContext);
                RelativeLayout.LayoutParams promptParams = new RelativeLayout.LayoutParams(dw, fieldH);
                promptRow.setLayoutParams(promptParams);
                promptRow.setGravity(Gravity.CENTER);
                // The prompt line sits two field heights below the middle and is pulled up by two
                // paddings: 400 - 50 + 142 = 492 for dw 800, padding 25 and fieldH 71.
                promptRow.setY((float) dw / 2 - (float) (padding + padding) + (float) (fieldH + fieldH));
                dialogContainer.addView(promptRow);

                promptText = new TextView(launcherContext);
                RelativeLayout.LayoutParams prompt2Params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                prompt2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
                promptText.setLayoutParams(prompt2Params);
                promptText.setGravity(Gravity.CENTER);
                promptRow.addView(promptText);
                LauncherUtils.styleText(promptText, 14, fontSize, ColorConstants.textColor, typeface, 0);

                actionBar = new RelativeLayout(launcherContext);
                // The bottom bar is (dw + dw) / 10, a fifth of the dialog (160 for dw 800). It
                // holds the Search button, and the Clear button takes its place after a failed
                // lookup.
                RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(dw, (dw + dw) / 10);
                actionBar.setLayoutParams(barParams);
                barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                dialogContainer.addView(actionBar);

                DividerLineView divider = new DividerLineView(
                        launcherContext, dw, (dw + dw) / 10, false
                );
                divider.setLayoutParams(new RelativeLayout.LayoutParams(dw, RelativeLayout.LayoutParams.MATCH_PARENT));
                divider.setBackgroundColor(Color.TRANSPARENT);
                actionBar.addView(divider);

                clearButton = new TextView(launcherContext);
                RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                clearButton.setLayoutParams(clearParams);
                clearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                TextStyler.setTextRes(launcherContext, R.string.clear, clearButton);
                clearButton.setGravity(Gravity.CENTER);
                clearButton.setPadding(padding, 1, padding, 1);
                divider.addView(clearButton);
                // Hidden at first; FetchWeatherTask shows it when the city lookup comes back
                // empty.
                clearButton.setVisibility(View.GONE);
                LauncherUtils.styleText(clearButton, 16, fontSize, sampleText, typeface, 0);

                searchButton = new TextView(launcherContext);
                RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                searchButton.setLayoutParams(searchParams);
                TextStyler.setTextRes(launcherContext, R.string.search_city, searchButton);
                searchButton.setTextColor(Color.WHITE);
                searchButton.setPadding(tp, 0, tp, 0);
                searchButton.setGravity(Gravity.CENTER);
                divider.addView(searchButton);
                LauncherUtils.styleText(searchButton, 16, fontSize, sampleText, typeface, 0);

                // The yes/no panel covers the same bottom band as actionBar: its y of dw - dw / 5
                // (640 for dw 800) plus its height of dw / 5 reaches the dialog's bottom. It stays
                // hidden until a lookup finds a city, and then the task swaps the two.
                confirmPanel = new DividerLineView(
                        launcherContext, dw, (dw + dw) / 10, true
                );
                LinearLayout.LayoutParams confirmParams =
                        new LinearLayout.LayoutParams(dw, (dw + dw) / 10);
                confirmPanel.setLayoutParams(confirmParams);
                confirmPanel.setOrientation(LinearLayout.HORIZONTAL);
                confirmPanel.setBackgroundColor(Color.TRANSPARENT);
                confirmPanel.setGravity(Gravity.CENTER);
                confirmPanel.setY((float) dw - (float) (dw + dw) / 10);
                confirmPanel.setVisibility(View.GONE);
                dialogContainer.addView(confirmPanel);

                RelativeLayout col1 = new RelativeLayout(launcherContext);
                RelativeLayout.LayoutParams col1Params = new RelativeLayout.LayoutParams(dw / 2, fieldH);
                col1.setLayoutParams(col1Params);
                confirmPanel.addView(col1);

                TextView yesText = new TextView(launcherContext);
                ViewGroup.MarginLayoutParams yesParams = new RelativeLayout.LayoutParams(dw / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                yesParams.setMargins(0, 0, 0, 0);
                yesText.setLayoutParams(yesParams);
                yesText.setText(launcherContext.getResources().getString(R.string.yes));
                yesText.setPadding(tp / 3, 0, tp / 3, 0);
                yesText.setGravity(Gravity.CENTER);
                LauncherUtils.styleText(yesText, 16, fontSize, sampleText, typeface, 0);
                col1.addView(yesText);

                // The yes button uses WeatherFetchClickListener; pendingJson holds the response
                // the user is confirming.
                yesText.setOnClickListener(new WeatherFetchClickListener(WeatherPage.this));

                RelativeLayout col2 = new RelativeLayout(launcherContext);
                RelativeLayout.LayoutParams col2Params = new RelativeLayout.LayoutParams(dw / 2, fieldH);
                col2.setLayoutParams(col2Params);
                col2.setX(padding);
                confirmPanel.addView(col2);

                TextView noText = new TextView(launcherContext);
                // noText is given the same LayoutParams object as yesText, so any later change to
                // yesParams changes both buttons.
                yesParams.setMargins(0, 0, 0, 0);
                noText.setLayoutParams(yesParams);
                TextStyler.setTextRes(launcherContext, R.string.no, noText);
                noText.setPadding(tp / 3, 0, tp / 3, 0);
                noText.setGravity(Gravity.CENTER);
                LauncherUtils.styleText(noText, 16, fontSize, sampleText, typeface, 0);
                col2.addView(noText);

                noText.setOnClickListener(new ClearSearchListener(WeatherPage.this));

                // These listeners are attached only once every field they can reach (cityInput,
                // the buttons, confirmPanel) has been assigned above.
                searchButton.setOnClickListener(new SearchClickListener(WeatherPage.this));
                clearButton.setOnClickListener(new ClearInputListener(WeatherPage.this));
                cityInput.addTextChangedListener(new SearchTextWatcher(WeatherPage.this));

                showOverlay(searchOverlay);
            }
        });

        TextView label = new TextView(launcherContext);
        label.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ((rowHeight2 / 3) - 3) / 2
        ));
        TextStyler.setTextRes(launcherContext, R.string.changeCity, label);
        label.setPadding(0, 0, 0, 0);
        label.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(label, 18, fontSize, ColorConstants.textColor, typeface, 0);
        row.addView(label);

        TextView valueText = new TextView(launcherContext);
        ViewGroup.MarginLayoutParams valueParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        valueParams.setMargins(0, 0, 0, 0);
        valueText.setLayoutParams(valueParams);
        // Shows the city saved in prefs at the time the row is built.
        valueText.setText(theme.getCityName());
        valueText.setGravity(Gravity.CENTER_VERTICAL);
        valueText.setY(-strokeWidth);
        LauncherUtils.styleText(valueText, 14, fontSize, "80" + ColorConstants.textColor, typeface, 0);
        row.addView(valueText);

        return row;
    }

    /**
     * The argument named lineHeight is used as the width; the result is a one-pixel-tall line in
     * the divider colour.
     */
    public final RelativeLayout createDivider(int lineHeight) {
        RelativeLayout divider = new RelativeLayout(launcherContext);
        divider.setLayoutParams(new RelativeLayout.LayoutParams(lineHeight, 1));
        divider.setBackgroundColor(Color.parseColor("#" + ColorConstants.dividerColor));
        return divider;
    }

    public final RelativeLayout createForecastView() {
        WeatherView weatherView = new WeatherView(
                launcherContext,
                width,
                height,
                typeface,
                theme
        );
        // The forecast takes 0.66 of the panel height, cut to an int: a height of 1800 gives 1188.
        weatherView.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (height * 0.66f)));
        weatherView.setBackgroundColor(Color.RED);
        return weatherView;
    }

    /**
     * Call order matters: setupContainer must come first so the theme, context and sizes used
     * below are ready. The page then registers itself as the launcher's current page before
     * building its views into the panel container it returns.
     */
    public final View buildLayout() {
        setupContainer();
        Launcher.instance.currentPage = this;

        RelativeLayout container = new RelativeLayout(launcherContext);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(Color.parseColor("#" + lineColor));
        this.container.addView(container);

        ScrollView scrollContainer = new ScrollView(launcherContext);
        scrollContainer.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        // Top padding of headerHeight starts the scrolling content below the panel header.
        scrollContainer.setPadding(0, headerHeight, 0, 0);
        scrollContainer.setVerticalScrollBarEnabled(false);
        container.addView(scrollContainer);

        contentColumn = new LinearLayout(launcherContext);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        contentColumn.setLayoutParams(columnParams);
        contentColumn.setOrientation(LinearLayout.VERTICAL);
        scrollContainer.addView(contentColumn);

        // Index 0 is the place refreshForecast later replaces, so nothing else may be inserted
        // ahead of the forecast.
        contentColumn.addView(createForecastView(), 0);

        RelativeLayout bottomContainer = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomContainer.setLayoutParams(bottomParams);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomContainer.setGravity(Gravity.CENTER);

        infoPanel = new LinearLayout(launcherContext);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoPanel.setLayoutParams(infoParams);
        infoPanel.setOrientation(LinearLayout.VERTICAL);
        infoPanel.setGravity(Gravity.CENTER);
        infoPanel.setBackgroundColor(Color.TRANSPARENT);
        bottomContainer.addView(infoPanel);

        // Must be set before createCityRow and the other rows below read it.
        rowHeight2 = height / 3;

        LinearLayout refreshRow = new LinearLayout(launcherContext);
        refreshRow.setLayoutParams(new LinearLayout.LayoutParams(
                width - (strokeWidth + strokeWidth) * 3, rowHeight2 / 4));
        refreshRow.setGravity(Gravity.CENTER);
        refreshRow.setOrientation(LinearLayout.VERTICAL);
        // The refresh row's divider spans the full width, while the city and unit rows use the
        // reduced width.
        refreshRow.addView(createDivider(width));

        refreshRow.setOnClickListener(new NewCallCheckClickListener(this));

        TextView refreshLabel = new TextView(launcherContext);
        refreshLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ((rowHeight2 / 3) - 3) / 2
        ));
        TextStyler.setTextRes(launcherContext, R.string.refresh, refreshLabel);
        refreshLabel.setPadding(0, 0, 0, 0);
        refreshLabel.setGravity(Gravity.BOTTOM);
        refreshLabel.setBackgroundColor(Color.TRANSPARENT);
        LauncherUtils.styleText(refreshLabel, 18, fontSize, ColorConstants.textColor, typeface, 0);
        refreshRow.addView(refreshLabel);

        LinearLayout contentRow = new LinearLayout(launcherContext);
        contentRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ((rowHeight2 / 3) - 3) / 2
        ));
        contentRow.setOrientation(LinearLayout.HORIZONTAL);
        contentRow.setBackgroundColor(Color.TRANSPARENT);
        refreshRow.addView(contentRow);

        TextView labelText = new TextView(launcherContext);
        ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        labelParams.setMargins(0, 0, 0, 0);
        labelText.setLayoutParams(labelParams);
        labelText.setText(launcherContext.getResources().getString(R.string.lastRefresh));
        labelText.setGravity(Gravity.CENTER_VERTICAL);
        labelText.setY(-strokeWidth);
        LauncherUtils.styleText(labelText, 14, fontSize, "80" + ColorConstants.textColor, typeface, 0);
        contentRow.addView(labelText);

        lastRefreshText = new TextView(launcherContext);
        ViewGroup.MarginLayoutParams refreshParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // A 10-pixel left margin separates the stored refresh time from its label.
        refreshParams.setMargins(10, 0, 0, 0);
        lastRefreshText.setLayoutParams(refreshParams);
        lastRefreshText.setText(theme.getLastRefreshText());
        lastRefreshText.setGravity(Gravity.CENTER_VERTICAL);
        lastRefreshText.setY(-strokeWidth);
        LauncherUtils.styleText(lastRefreshText, 14, fontSize, "80" + ColorConstants.textColor, typeface, 0);
        contentRow.addView(lastRefreshText);

        // Explicit indices fix the order as refresh, city, then unit, matching the order the rows
        // are added.
        infoPanel.addView(refreshRow, 0);

        LinearLayout cityRow = createCityRow();
        infoPanel.addView(cityRow, 1);

        LinearLayout unitRow = new LinearLayout(launcherContext);
        unitRow.setLayoutParams(new LinearLayout.LayoutParams(
                width - (strokeWidth + strokeWidth) * 3, rowHeight2 / 4));
        unitRow.setOrientation(LinearLayout.VERTICAL);
        unitRow.setOnClickListener(new UnitSwitchListener(this));

        unitRow.addView(createDivider(width - (strokeWidth + strokeWidth) * 3));

        TextView unitLabel = new TextView(launcherContext);
        unitLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ((rowHeight2 / 3) - 3) / 2
        ));
        TextStyler.setTextRes(launcherContext, R.string.tempUnit, unitLabel);
        unitLabel.setEllipsize(TextUtils.TruncateAt.END);
        unitLabel.setBackgroundColor(Color.TRANSPARENT);
        unitLabel.setPadding(0, 0, 0, 0);
        unitLabel.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(unitLabel, 18, fontSize, ColorConstants.textColor, typeface, 0);
        unitRow.addView(unitLabel);

        unitText = new TextView(launcherContext);
        ViewGroup.MarginLayoutParams unitTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        unitTextParams.setMargins(0, 0, 0, 0);
        unitText.setLayoutParams(unitTextParams);

        // Only the exact string C selects Celsius; any other value, including null, shows
        // Fahrenheit.
        if ("C".equals(theme.getTempUnit())) {
            TextStyler.setTextRes(launcherContext, R.string.celsius, unitText);
        } else {
            TextStyler.setTextRes(launcherContext, R.string.fahrenheit, unitText);
        }

        unitText.setGravity(Gravity.CENTER_VERTICAL);
        unitText.setY(-strokeWidth);
        LauncherUtils.styleText(unitText, 14, fontSize, "80" + ColorConstants.textColor, typeface, 0);
        unitRow.addView(unitText);

        infoPanel.addView(unitRow, 2);
        // The settings block goes at index 1, directly under the forecast view at index 0.
        contentColumn.addView(bottomContainer, 1);

        // The loading view is added to the container last so it is drawn above the scroll view. It
        // starts hidden and FetchWeatherTask shows and hides it around each request.
        loadingOverlay = LauncherUtils.createLoadingLayout(
                launcherContext,
                width,
                strokeWidth,
                launcherContext.getResources().getString(R.string.loading),
                "#80000000",
                "#FFFFFF"
        );
        loadingOverlay.setVisibility(View.GONE);
        container.addView(loadingOverlay);

        return this.container;
    }

    /**
     * Calls the launcher's onPanelBack on every back press, then closes the first thing that is
     * open: the loading view (unless editing), then the search dialog, then the settings dialog.
     * If none is open it returns the editing flag.
     */
    @Override
    public final boolean isActive() {
        Launcher.instance.onPanelBack();
        if (loadingOverlay != null && loadingOverlay.getVisibility() == View.VISIBLE && !editing) {
            loadingOverlay.setVisibility(View.GONE);
            return true;
        }
        // An overlay is dismissed only while showOverlay has it in the panel's overlay.
        if (searchOverlay != null && searchOverlay.getParent() != null && searchOverlay.getParent() == overlay) {
            hideOverlay();
            return true;
        }
        if (settingsOverlay != null && settingsOverlay.getParent() != null && settingsOverlay.getParent() == overlay) {
            hideOverlay();
            return true;
        }
        if (!editing) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isReady() {
        if (editing) {
            return true;
        }
        return false;
    }

    // updatePrefs stores the fetched weather; verifyCity shows the found city for confirmation.
    public final class FetchWeatherTask extends AsyncTask {
        @SuppressLint("StaticFieldLeak")
        public boolean updatePrefs;
        public boolean verifyCity;

        public FetchWeatherTask(boolean updatePrefs, boolean verifyCity) {
            this.updatePrefs = updatePrefs;
            this.verifyCity = verifyCity;
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            String[] params = (String[]) objArr;
            if (!LauncherUtils.isNetworkAvailable(launcherContext)) {
                return "";
            }

            String urlStr = theme.getWeatherUrl() + "/data/2.5/weather?q=" + Uri.encode(params[0])
                    + "&units=metric&APPID=" + "YOUR_OPENWEATHERMAP_API_KEY";

            HttpURLConnection conn;
            InputStream is;
            BufferedReader reader;
            StringBuffer result = new StringBuffer();
            String line;

            try {
                conn = (HttpURLConnection) new URL(urlStr).openConnection();
                conn.connect();
                is = conn.getInputStream();
                reader = new BufferedReader(
                        new InputStreamReader(is, StandardCharsets.UTF_8)
                );

                while ((line = reader.readLine()) != null) {
                    // Every line gets a newline appended; the JSON parser treats these as
                    // whitespace.
                    result.append(line).append("\n");
                }

                return result.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public final void onPostExecute(Object result) {
            String json = (String) result;
            if (loadingOverlay != null) loadingOverlay.setVisibility(View.GONE);

            if (updatePrefs) {
                // An empty result leaves every stored weather value untouched.
                if (!json.equals("")) {
                    try {
                        // All fields are read before any value is stored, so a response missing
                        // name, weather or main throws here and nothing gets written.
                        JSONObject weatherData = new JSONObject(json);
                        String cityName = weatherData.get("name").toString();
                        String weather = ((JSONObject) weatherData.getJSONArray("weather").get(0))
                                .get("main").toString();
                        // getInt drops the fraction of a decimal temperature: 21.7 becomes 21 and
                        // -3.6 becomes -3.
                        int temp = ((JSONObject) weatherData.get("main")).getInt("temp");

                        int minTemp = LauncherUtils.subtractRandomOffset(temp);
                        int maxTemp = LauncherUtils.addRandomOffset(temp);

                        Date date = Calendar.getInstance().getTime();
                        // Uses a 12-hour clock with an AM/PM marker. Locale.ENGLISH keeps that
                        // marker and the digits the same on every device locale.
                        SimpleDateFormat format = new SimpleDateFormat(
                                "dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH
                        );
                        String callTime = format.format(date.getTime());

                        theme.putString(R.string.pref_key__temp_city, cityName);
                        theme.putString(R.string.pref_key__temp_condition, weather);
                        theme.putInt(R.string.pref_key__temp_current, temp);
                        theme.putInt(R.string.pref_key__temp_min, minTemp);
                        theme.putInt(R.string.pref_key__temp_max, maxTemp);
                        theme.putString(R.string.pref_key__temp_last_new_call_time, callTime);
                        theme.setLastRefresh(callTime);

                        // Each day's minimum and maximum is its own call on the current
                        // temperature, so the six days are computed separately from the same
                        // value.
                        theme.putInt(R.string.pref_key__day1_min, LauncherUtils.subtractRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day2_min, LauncherUtils.subtractRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day3_min, LauncherUtils.subtractRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day4_min, LauncherUtils.subtractRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day5_min, LauncherUtils.subtractRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day6_min, LauncherUtils.subtractRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day1_max, LauncherUtils.addRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day2_max, LauncherUtils.addRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day3_max, LauncherUtils.addRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day4_max, LauncherUtils.addRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day5_max, LauncherUtils.addRandomOffset(temp));
                        theme.putInt(R.string.pref_key__day6_max, LauncherUtils.addRandomOffset(temp));

                        // The label exists only after buildLayout has run; the prefs are updated
                        // either way.
                        if (lastRefreshText != null) {
                            lastRefreshText.setText(theme.getLastRefreshText());
                        }
                        Launcher.instance.getWeatherWidget().refresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Unlike the branch above, this one writes to the dialog's views without null checks,
            // so it needs the city dialog to have been built.
            if (verifyCity) {
                if (!json.equals("")) {
                    try {
                        String cityName = new JSONObject(json).get("name").toString();
                        cityNameText.setText(cityName);
                        promptText.setText(launcherContext.getResources()
                                .getString(R.string.is_this_correct));
                        confirmPanel.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.GONE);
                        actionBar.setVisibility(View.GONE);
                        // The response is kept so the yes button can act on the exact city the
                        // user is confirming.
                        pendingJson = json;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    TextStyler.setTextRes(launcherContext, R.string.unableToFindCity, cityNameText);
                    promptText.setText("");
                    searchButton.setVisibility(View.GONE);
                    actionBar.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public final void onPreExecute() {
            // Shows the loading view before the request starts; a back press can hide it early
            // unless editing is set.
            if (loadingOverlay != null) loadingOverlay.setVisibility(View.VISIBLE);
        }
    }
}
