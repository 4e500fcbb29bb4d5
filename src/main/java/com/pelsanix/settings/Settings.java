/*
 * Keeps the wallpaper settings as one static array of UiElement entries and links it to the
 * settings screens, the native renderers and a saved state file. The array is filled by calling
 * allocateElements once and then addElement for each slot. The final addElement saves on request
 * and asks each registered activity to rebuild. buildElementsView turns elements into widgets
 * whose listeners call onElementChanged, which saves and pushes values to renderers. encodeState
 * packs ids and values into ints and records purchase flags for the ad and pro queries.
 */
package com.pelsanix.settings;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsanix.One_A9_HD_Wallpapers.MainActivity;
import com.pelsanix.One_A9_HD_Wallpapers.R;
import com.pelsanix.gl.NativeGlRenderer;
import com.pelsanix.settings.colorpicker.ColorPreview;
import com.pelsanix.wallpaper.SettingsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Settings {

    /**
     * Identity object set as the tag of the remove-ads button built in buildMainView.
     */
    public static final Object adTag = new Object();

    private static final FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private static final FrameLayout.LayoutParams matchWidthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private static final FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Renderers that receive value changes from onElementChanged; registering one while no
     * elements are held triggers loadState.
     */
    private static final ArrayList renderers = new ArrayList<>();
    /**
     * Copy-on-write, so the loop at the end of addElement walks a snapshot while activities
     * register or unregister.
     */
    private static final CopyOnWriteArrayList activities = new CopyOnWriteArrayList<>();
    /**
     * Null until allocateElements gets a positive count or loadState reads the file; elementCount
     * counts the slots filled so far by addElement.
     */
    private static UiElement[] elements = null;
    private static int elementCount = 0;

    /**
     * Set to true by buildMainView when no element is paid; shouldShowAds also needs adsBlocked to
     * be false.
     */
    static boolean showAds = false;
    /**
     * Cleared by buildElementsView, so buildMainView shows the paid dialog only until the elements
     * page has been built once.
     */
    private static boolean showPaidPrompt = true;
    private static boolean hasPaidItems = false;
    private static boolean adsBlocked = false;
    private static boolean adsRemovable = false;
    private static boolean proUnlocked = false;
    static boolean locked = false;
    /**
     * Counts user changes since the last prompt; shouldShowPrompt resets it.
     */
    private static int clickCount = 0;

    private Settings() {
    }

    private static View createHideAppButton(Context context) {
        Button button = new Button(context);
        configureHideAppButton(button, context);
        return button;
    }

    public static View buildMainView(SettingsActivity activity) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.BOTTOM);

        ColorPreview proButton;
        // With any paid element the page offers the pro version. Otherwise ads are switched on,
        // and a remove-ads button appears only when the activity has a billing key.
        if (Settings.hasPaidItems) {
            proButton = new ColorPreview(activity);
            proButton.setText(R.string.buy_pro);
            proButton.setColor(0xFFFFB932);
            proButton.setOnClickListener(new ProPageClickListener(activity));
            container.addView(proButton);
            if (showPaidPrompt) {
                showPaidDialog(R.string.paid_man_title, activity);
            }
        } else {
            Settings.showAds = true;
            if (activity.hasBillingKey()) {
                proButton = new ColorPreview(activity);
                proButton.setText(R.string.remove_ads);
                proButton.setColor(0xFFFFB932);
                proButton.setTag(Settings.adTag);
                proButton.setOnClickListener(new BuyNoAdsClickListener(activity));
                container.addView(proButton);
            }
        }

        RatingBar ratingBar = new RatingBar(activity);
        // A one-star bar preset to full; any change the user makes goes to RatingChangeListener.
        ratingBar.setNumStars(1);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(1f);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(activity));

        TextView rateLabel = new TextView(activity);
        rateLabel.setText(R.string.rate);
        rateLabel.setTextColor(0xFF3F73DB);
        rateLabel.setPaintFlags(rateLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        rateLabel.setLinksClickable(true);
        // 10 dp converted by screen density; for example, density 2.75 gives (int) 27.5 = 27 px.
        int paddingPx = (int) (10f * activity.getResources().getDisplayMetrics().density);
        rateLabel.setPadding(0, 0, paddingPx, 0);
        rateLabel.setOnClickListener(new RatePageClickListener(activity));

        LinearLayout rateRow = new LinearLayout(activity);
        rateRow.setOrientation(LinearLayout.HORIZONTAL);
        rateRow.setGravity(Gravity.CENTER);
        rateRow.addView(ratingBar);
        rateRow.addView(rateLabel);
        container.addView(rateRow, matchWidthParams);

        Button moreButton = new Button(activity);
        moreButton.setText(R.string.more);
        moreButton.setOnClickListener(new PublisherPageClickListener(activity));
        container.addView(moreButton, matchWidthParams);
        // The button's text and action depend on whether MainActivity's component is disabled; see
        // configureHideAppButton.
        container.addView(createHideAppButton(activity));

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(container);
        return scrollView;
    }

    /**
     * getIdentifier returns 0 for a name with no string resource, and getString then throws
     * Resources.NotFoundException, so every label key must exist among the app's strings.
     */
    private static String getStringByName(String name, Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        return res.getString(id);
    }

    public static void resetClickCount() {
        clickCount = 0;
    }

    /**
     * A count of 0 leaves elements null, so buildElementsView shows an empty page and addRenderer
     * will try the saved file. Elements added before are discarded either way.
     */
    public static void allocateElements(int count) {
        elements = count == 0 ? null : new UiElement[count];
        elementCount = 0;
    }

    private static void showPaidDialog(int titleRes, SettingsActivity activity) {
        Resources res = activity.getResources();
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(R.string.paid_man).setPositiveButton(res.getString(R.string.buy), new ConfirmClickListener(activity)).setNegativeButton(res.getString(R.string.close), new ClickFlagListener()).setOnCancelListener(new CancelFlagListener()).create();
        dialog.setIcon(new ProBadgeDrawable(activity, 5f));
        dialog.show();
        activity.getDialogs().add(dialog);
    }

    /**
     * Fills the next slot. It must follow allocateElements with a positive count and be called
     * exactly that many times, because an extra call indexes past the array. typeOrdinal 1 to 4
     * selects CheckBox, SeekBar, ComboBox or ColorPicker, and any other value, 0 included, gives a
     * Separator. defaultValue becomes the element's current value.
     */
    public static void addElement(int typeOrdinal, String[] labels, int id, int defaultValue, int minValue, int maxValue, boolean isPaid, Context context, boolean shouldSave) {
        UiElement.UiType uiType;
        switch (typeOrdinal) {
            case 1:
                uiType = UiElement.UiType.CheckBox;
                break;
            case 2:
                uiType = UiElement.UiType.SeekBar;
                break;
            case 3:
                uiType = UiElement.UiType.ComboBox;
                break;
            case 4:
                uiType = UiElement.UiType.ColorPicker;
                break;
            default:
                uiType = UiElement.UiType.Separator;
                break;
        }

        // Checked only when assertions are enabled; otherwise a null array fails at the store
        // below with NullPointerException.
        assert Settings.elements != null;
        Settings.elements[Settings.elementCount] = new UiElement(uiType, labels, id, defaultValue, minValue, maxValue, isPaid);

        // Only the call that fills the last slot finishes the set. It recomputes hasPaidItems,
        // saves when shouldSave is true, and posts an UpdateRunnable to every registered
        // activity's UI thread.
        if (++Settings.elementCount == Settings.elements.length) {
            updatePaidFlag();
            if (shouldSave) {
                saveState(context);
            }
            for (SettingsActivity activity : (CopyOnWriteArrayList<SettingsActivity>) Settings.activities) {
                activity.runOnUiThread(new UpdateRunnable(activity));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists from API 16 and older devices take setBackgroundDrawable; the
        // TargetApi annotation keeps lint from flagging the newer call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void addRenderer(NativeGlRenderer renderer) {
        Settings.renderers.add(renderer);
        // A registration with no elements held loads the saved state, taking elements from the
        // file when it can be read; declared elements already hold the saved values.
        if (Settings.elements == null) {
            loadState(renderer.getContext());
        }
    }

    public static void addActivity(SettingsActivity activity) {
        Settings.activities.add(activity);
    }

    public static void setLocked(boolean isLocked) {
        Settings.locked = isLocked;
    }

    public static boolean canRemoveAds() {
        // Bit 2 of the flags last passed to encodeState.
        return Settings.adsRemovable;
    }

    public static boolean shouldShowPrompt(boolean force) {
        // Returns true and resets the count after more than five user changes, or when forced. The
        // sixth change makes clickCount 6, so the next call returns true.
        if (clickCount > 5 || force) {
            clickCount = 0;
            return true;
        }
        return false;
    }

    public static int[] encodeState(int flags, boolean includeAll, int headerValue) {
        // The purchase flags are decoded first, even when there are no elements and null is
        // returned. The output is [headerValue, includeAll ? 1 : 0, id, value, id, value, ...],
        // and with includeAll false paid elements are skipped. Example: three elements with only
        // the second paid and includeAll false give length 2 + 2 * 2 = 6: header, 0, then the
        // first and third id/value pairs.
        Settings.adsBlocked = (flags & 1) != 0;
        Settings.adsRemovable = (flags & 2) != 0;
        Settings.proUnlocked = (flags & 4) != 0;

        if (Settings.elements == null) {
            return null;
        }

        int elementCount = 0;
        if (!includeAll) {
            for (UiElement element : Settings.elements) {
                if (!element.mIsPaid) {
                    elementCount++;
                }
            }
        } else {
            elementCount = Settings.elements.length;
        }

        int[] result = new int[2 + elementCount * 2];
        result[0] = headerValue;
        result[1] = includeAll ? 1 : 0;

        if (includeAll) {
            for (int i = 0; i < elementCount; i++) {
                result[2 + i * 2] = Settings.elements[i].mId;
                result[2 + i * 2 + 1] = Settings.elements[i].mVal;
            }
        } else {
            int resultIndex = 0;
            // The loop ends on resultIndex, not i, so it stops as soon as every free element has
            // been copied.
            for (int i = 0; resultIndex < elementCount; i++) {
                if (!Settings.elements[i].mIsPaid) {
                    result[2 + resultIndex * 2] = Settings.elements[i].mId;
                    result[2 + resultIndex * 2 + 1] = Settings.elements[i].mVal;
                    resultIndex++;
                }
            }
        }

        return result;
    }

    /**
     * Adds one row per element, each followed by a grey separator strip. labels[0] names the row's
     * string resource. For a ComboBox, labels[1..] name the items and mVal is the selected item
     * index, so a ComboBox needs at least one label.
     */
    public static View buildElementsView(SettingsActivity activity) {
        LinearLayout container = new LinearLayout(activity);
        int padding = BaseMeasuredView.dpToPx(10f, activity);
        container.setOrientation(LinearLayout.VERTICAL);

        if (Settings.elements == null) {
            return container;
        }

        container.setDrawingCacheEnabled(true);

        for (UiElement element : Settings.elements) {
            // An element with no labels gets a null label text.
            String label = element.labels.length == 0 ? null : getStringByName(element.labels[0], activity);

            switch (element.type) {
                case Button:
                    Button btn = new Button(activity);
                    btn.setText(label);
                    btn.setOnClickListener(new ElementClickListener(element, activity));
                    container.addView(btn, matchWidthParams);
                    break;

                case CheckBox:
                    TextView checkLabel = new TextView(activity);
                    checkLabel.setPadding(padding, 0, padding, 0);
                    checkLabel.setText(label);
                    checkLabel.setTextColor(Color.WHITE);
                    CheckBox checkBox = new CheckBox(activity);
                    // Only a value of exactly 1 shows as checked.
                    checkBox.setChecked(element.mVal == 1);
                    checkBox.setOnCheckedChangeListener(new ElementCheckedListener(element, activity));
                    LinearLayout checkRow = new LinearLayout(activity);
                    checkRow.setOrientation(LinearLayout.VERTICAL);
                    checkRow.setGravity(Gravity.CENTER_VERTICAL);
                    checkRow.addView(checkLabel, wrapParams);
                    checkRow.addView(checkBox);
                    container.addView(checkRow);
                    break;

                case SeekBar:
                    TextView seekLabel = new TextView(activity);
                    seekLabel.setPadding(padding, 0, padding, 0);
                    seekLabel.setText(label);
                    seekLabel.setTextColor(Color.WHITE);
                    SeekBar seekBar = new SeekBar(activity);
                    // SeekBar progress starts at 0, so the range is shifted by minValue: min 10,
                    // max 50 and value 30 give max 40 and progress 20.
                    seekBar.setMax(element.maxValue - element.minValue);
                    seekBar.setProgress(element.mVal - element.minValue);
                    seekBar.setOnSeekBarChangeListener(new ElementSeekBarListener(element, activity));
                    LinearLayout seekRow = new LinearLayout(activity);
                    seekRow.setOrientation(LinearLayout.VERTICAL);
                    seekRow.setGravity(Gravity.CENTER_VERTICAL);
                    seekRow.addView(seekLabel, wrapParams);
                    seekRow.addView(seekBar, matchWidthParams);
                    container.addView(seekRow);
                    break;

                case ComboBox:
                    TextView comboLabel = new TextView(activity);
                    comboLabel.setPadding(padding, 0, padding, 0);
                    comboLabel.setText(label + ": ");
                    comboLabel.setTextColor(Color.WHITE);

                    Spinner spinner = new Spinner(activity);
                    spinner.setPadding(padding, 0, padding, 0);

                    // The items skip labels[0], which is the prompt; labels {title, a, b} yield
                    // two items, and mVal 1 selects b.
                    String[] items = new String[element.labels.length - 1];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = getStringByName(element.labels[i + 1], activity);
                    }

                    spinner.setAdapter(new FilterableListAdapter(activity, items));
                    spinner.setSelection(element.mVal);
                    spinner.setPrompt(getStringByName(element.labels[0], activity));
                    spinner.setOnItemSelectedListener(new SpinnerSelectionListener(element, spinner, activity));

                    LinearLayout comboRow = new LinearLayout(activity);
                    comboRow.setOrientation(LinearLayout.VERTICAL);
                    comboRow.setGravity(Gravity.CENTER_VERTICAL);
                    comboRow.addView(comboLabel, wrapParams);
                    comboRow.addView(spinner, matchWidthParams);
                    container.addView(comboRow);
                    break;

                case ColorPicker:
                    ColorPreview colorPreview = new ColorPreview(activity);
                    colorPreview.setText(label);
                    colorPreview.setColor(element.mVal);
                    colorPreview.setOnClickListener(new ColorPickerClickListener(activity, element, colorPreview));
                    container.addView(colorPreview, matchWidthParams);
                    break;

                default:
                    break;
            }

            // Takes the row just added for this element and moves it into a FrameLayout, with a
            // badge overlay laid over it at full size.
            if (element.mIsPaid) {
                FrameLayout wrapper = new FrameLayout(activity);
                FrameLayout overlay = new FrameLayout(activity);
                View child = container.getChildAt(container.getChildCount() - 1);
                container.removeView(child);
                wrapper.addView(child, matchWidthParams);
                wrapper.addView(overlay, fillParams);
                setBackgroundCompat(overlay, new ProBadgeDrawable(activity));
                container.addView(wrapper);
            }

            FrameLayout separator = new FrameLayout(activity);
            // With padding at 20 px, a Separator's strip is 40 px tall and the strip after any
            // other element is 4 px.
            if (element.type == UiElement.UiType.Separator) {
                separator.setMinimumHeight(padding * 2);
            } else {
                separator.setMinimumHeight(padding / 5);
            }
            separator.setBackgroundColor(0xFF808080);
            container.addView(separator, fillParams);
        }

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(container);
        showPaidPrompt = false;
        return scrollView;
    }

    private static void updatePaidFlag() {
        // ORs into hasPaidItems and never clears it, so once any element was paid it stays true
        // for the process, even after the elements are replaced.
        for (UiElement element : Settings.elements) {
            Settings.hasPaidItems |= element.mIsPaid;
        }
    }

    static void configureHideAppButton(Button button, Context context) {
        // Reads MainActivity's enabled state. Only an explicitly disabled state shows the show-app
        // action; the default state counts as shown.
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        ComponentName component = new ComponentName(packageName, MainActivity.class.getName());

        if (pm.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            button.setText(R.string.show_app);
            button.setOnClickListener(new ResetComponentClickListener(pm, component, button, context));
        } else {
            button.setText(R.string.hide_app);
            button.setOnClickListener(new DisableComponentClickListener(pm, component, button, context));
        }
    }

    public static void removeRenderer(NativeGlRenderer renderer) {
        Settings.renderers.remove(renderer);
    }

    static void onElementChanged(UiElement element, boolean userAction, SettingsActivity activity) {
        // Does nothing, not even saving, while no renderer is registered. A user change counts
        // toward the prompt and, on a paid element, opens the paid dialog; other changes only save
        // and forward.
        if (Settings.renderers.isEmpty()) {
            return;
        }

        saveState(activity);
        if (userAction) {
            clickCount++;
            if (element.mIsPaid) {
                showPaidDialog(R.string.paid_option_title, activity);
            }
        }

        for (NativeGlRenderer renderer : (ArrayList<NativeGlRenderer>) Settings.renderers) {
            // Paid values reach only preview renderers. Free values reach every renderer.
            if (renderer.isPreview() || !element.mIsPaid) {
                renderer.setParameter(element.mId, element.mVal);
            }
        }
    }

    public static void removeActivity(SettingsActivity activity) {
        Settings.activities.remove(activity);
    }

    public static boolean isProUnlocked() {
        return Settings.proUnlocked;
    }

    public static boolean shouldShowAds() {
        // Ads show only when bit 1 of the encodeState flags was clear and buildMainView has
        // switched them on.
        return !Settings.adsBlocked && Settings.showAds;
    }

    private static void loadState(Context context) {
        // Any failure, including a missing file or an incompatible class, is ignored and leaves
        // elements unchanged. Each stored element holds only mId, mIsPaid and mVal; labels, type
        // and the range are transient, so they read back as null or 0.
        try {
            String path = context.getFilesDir() + "/state";
            ObjectInput input = new ObjectInputStream(new FileInputStream(new File(path)));
            Settings.elements = (UiElement[]) input.readObject();
            updatePaidFlag();
            input.close();
        } catch (Throwable ignored) {
        }
    }

    private static void saveState(Context context) {
        // Overwrites the whole file with the current array; a failed write is ignored and reported
        // to no caller.
        try {
            String path = context.getFilesDir() + "/state";
            ObjectOutput output = new ObjectOutputStream(new FileOutputStream(new File(path)));
            output.writeObject(Settings.elements);
            output.close();
        } catch (Throwable ignored) {
        }
    }

    static void openProPage(Context context) {
        String pkg = context.getPackageName();
        // A package name ending in _free, in any letter case, loses its last five characters
        // before _PRO is appended: app_free becomes app_PRO, and app also becomes app_PRO.
        if (pkg.toLowerCase().endsWith("_free")) {
            pkg = pkg.substring(0, pkg.length() - 5);
        }
        pkg += "_PRO";

        String marketUrl = "details?id=" + pkg;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the store activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The market scheme is tried first. Only ActivityNotFoundException falls back to the web
        // store page, and a failure there is just printed.
        try {
            intent.setData(Uri.parse("market://" + marketUrl));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/" + marketUrl));
                context.startActivity(intent);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    static void openRatePage(Context context) {
        // Same store lookup as openProPage, but for this app's own package name, unchanged.
        String url = "details?id=" + context.getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            intent.setData(Uri.parse("market://" + url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/" + url));
                context.startActivity(intent);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    static void openPublisherPage(Context context) {
        // Opens a store search for one publisher, with the same market-then-web fallback.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            intent.setData(Uri.parse("market://search?q=pub:ExampleDeveloper"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:ExampleDeveloper"));
                context.startActivity(intent);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Serializable entry written by saveState. Only mId, mIsPaid and mVal go into the file; the
     * other fields are transient and are set only by the constructor.
     */
    static final class UiElement implements Serializable {

        /**
         * Must stay unchanged for a state file saved earlier to deserialize into this class.
         */
        private static final long serialVersionUID = -921913493470768724L;

        public final int mId;
        public final boolean mIsPaid;
        /**
         * The only mutable field, and the value that is saved, encoded and sent to renderers.
         */
        public int mVal;
        public final transient String[] labels;
        public final transient UiType type;
        public final transient int minValue;
        public final transient int maxValue;

        UiElement(UiType type, String[] labels, int id, int value, int min, int max, boolean isPaid) {
            this.type = type;
            this.labels = labels;
            this.mId = id;
            this.mVal = value;
            this.mIsPaid = isPaid;
            // For CheckBox (0 to 1), ComboBox (0 to labels.length) and ColorPicker (full int
            // range) the range comes from the type, not the arguments; only the other types use
            // min and max.
            switch (type) {
                case CheckBox:
                    this.minValue = 0;
                    this.maxValue = 1;
                    break;
                case ComboBox:
                    this.minValue = 0;
                    this.maxValue = labels.length;
                    break;
                case ColorPicker:
                    this.minValue = Integer.MIN_VALUE;
                    this.maxValue = Integer.MAX_VALUE;
                    break;
                default:
                    this.minValue = min;
                    this.maxValue = max;
                    break;
            }
        }

        /**
         * addElement maps its ordinals to every type here except Button.
         */
        public enum UiType {
            Button, CheckBox, SeekBar, ComboBox, ColorPicker, Separator
        }
    }
}
