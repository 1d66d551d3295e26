/*
 * A RecyclerView adapter that shows each theme as a vertical card: a preview image loaded from the
 * app's assets above a caption. Binding tags each card with its theme number. Tapping a card reads
 * that tag, builds a ThemePreviewPage, makes it the launcher's current panel and fills it with a
 * larger preview and an apply button. The apply button leads to ApplyConfirmClickListener. All
 * sizes are derived from the width passed to the constructor, with a margin of width/60.
 */
package app.theme2;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;
import com.misatix.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.layout.AppSlot;
import app.data.AppConstants;
import app.data.AppPrefs;
import app.data.LauncherUtils;

public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    /**
     * Each AppSlot's value is used as the theme number, both in the asset path and in the caption.
     * The list is held by reference, so callers that change it must notify the adapter.
     */
    public final ArrayList<AppSlot> themes;
    public final Context context;
    public final int textSize, width, margin;
    public final String textColor;
    public final Typeface typeface;

    public ThemeAdapter(Context context, ArrayList<AppSlot> themes, int width, int textSize,
                 Typeface typeface, String textColor, AppPrefs appPrefs) {
        this.context = context;
        this.themes = themes;
        this.width = width;
        // For example, a width of 1080 gives a margin of 18 px, used for card spacing and padding.
        this.margin = width / 60;
        this.textSize = textSize;
        this.typeface = typeface;
        this.textColor = textColor;
        appPrefs.getInt(R.string.pref_key__theme_number, 13);
    }

    @Override
    public final int getItemCount() {
        return themes.size();
    }

    @Override
    public final ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

        layoutParams.setMargins(0, 0, 0, margin);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(margin, 0, margin, margin);
        layout.setGravity(Gravity.LEFT);

        // The card preview is 40 percent of the width and 216 percent as tall as it is wide. At
        // width 1080 that is 432 by 933 px.
        final int previewWidth = (width * 40 / 100);
        final int previewHeight = (previewWidth * 216 / 100);
        ImageView imageView = new ImageView(context);

        imageView.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
        // The loading image is shown only until onBindViewHolder replaces it.
        imageView.setImageResource(R.drawable.ic_loading);

        // At width 1080 this is 18 / 4 = 4 px of vertical padding.
        final int previewPadding = margin / 4;
        imageView.setPadding(0, previewPadding, 0, previewPadding);
        LauncherUtils.setRoundedStrokeBackground(imageView, "ffffff", 1, 5);
        layout.addView(imageView);


        TextView textView;
        textView = new TextView(context);
        // The caption is 80 percent of the width and is added after the image. ThemeViewHolder
        // relies on that child order.
        textView.setLayoutParams(new LinearLayout.LayoutParams(width * 80 / 100, MATCH_PARENT));
        final int titlePadding = (margin / 2);
        textView.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
        textView.setGravity(Gravity.LEFT);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(textView, 12, textSize, textColor, typeface, Typeface.NORMAL);
        layout.addView(textView);
        return new ThemeViewHolder(layout);
    }

    @Override
    public final void onBindViewHolder(ThemeViewHolder holder, int position) {
        // The asset name is built from the slot value; for example, value 5 reads "ss/theme5.jpg"
        // from the assets.
        String imagePath = "ss/theme" + themes.get(position).value + ".jpg";
        String themeLabel;

        Drawable preview;
        try {
            InputStream stream = context.getAssets().open(imagePath);
            preview = Drawable.createFromStream(stream, null);
            stream.close();
        } catch (IOException e) {
            preview = null;
        }
        holder.previewView.setImageDrawable(preview);
        // The caption is the "themes" string followed by the number, for example "<themes> 5".
        themeLabel = context.getResources().getString(R.string.themes) + " " + themes.get(position).value;
        holder.titleView.setText(themeLabel);

        // The theme number is stored as a view tag keyed by a string resource id. The holder's
        // onClick reads it back and unboxes it to an int.
        holder.itemView.setTag(R.string.TAG_THEME_NUMBER, themes.get(position).value);
        // The locked tag is cleared on every bind so a recycled view never carries an earlier
        // value.
        holder.itemView.setTag(R.string.TAG_THEME_LOCKED, null);
    }

    /**
     * Each holder caches the card's two children and makes the whole card its own click listener.
     */
    public final class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView previewView;

        public ThemeViewHolder(LinearLayout layout) {
            super(layout);
            // The child indexes match the order built in onCreateViewHolder: image first, then title.
            titleView = (TextView) layout.getChildAt(1);
            previewView = (ImageView) layout.getChildAt(0);
            layout.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // This relies on onBindViewHolder having already tagged the card with its theme
            // number.
            int themeNumber = ((int) view.getTag(R.string.TAG_THEME_NUMBER));
            ThemePreviewPage page = new ThemePreviewPage();
            page.themeNumber = themeNumber;
            // Must run before launcherContext, width, height and container are used below.
            page.initLayout();
            // Clearing this flag means the preview page's isActive and isReady take the plain
            // handleBack path instead of restarting the launcher.
            AppConstants.useIosIcons = false;
            Launcher launcher = Launcher.instance;
            launcher.currentPage = page;
            launcher.openPanel();

            page.themeContainer = new RelativeLayout(page.launcherContext);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            page.themeContainer.setLayoutParams(containerParams);
            // The top padding of rowHeight plus headerHeight keeps the preview below the header
            // row that addRow adds next.
            page.themeContainer.setPadding(0, page.rowHeight + page.headerHeight, 0, 0);
            page.container.addView(page.themeContainer);
            page.addRow(page.launcherContext.getResources().getString(R.string.apply) + " "
                    + page.launcherContext.getResources().getString(R.string.themes));
            // Tapping the header arrow runs the page's isActive logic as a back press.
            page.arrowIcon.setOnClickListener(new ReturnClickListener(page));

            ViewGroup container = page.themeContainer;
            LinearLayout previewHolder = new LinearLayout(page.launcherContext);
            // The preview column takes 70 percent of the page height and sits 3 stroke widths
            // down.
            previewHolder.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, page.height * 70 / 100));
            previewHolder.setOrientation(LinearLayout.VERTICAL);
            previewHolder.setY(page.strokeWidth * 3);

            final int previewWidth = page.width * 40 / 100;
            RelativeLayout previewArea = new RelativeLayout(page.launcherContext);
            // The preview area is 237 percent of previewWidth tall, which is taller than the 216
            // percent image inside it. At width 1080 that is 1023 px against 933 px, leaving room
            // for the 2-stroke-width offset.
            previewArea.setLayoutParams(new RelativeLayout.LayoutParams(page.width, previewWidth * 237 / 100));
            previewHolder.addView(previewArea);

            ImageView previewImage = new ImageView(page.launcherContext);
            RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(previewWidth, previewWidth * 216 / 100);
            previewImage.setLayoutParams(previewParams);
            String imagePath = "ss/theme" + page.themeNumber + ".jpg";
            // If the asset cannot be opened, the preview stays null and the image is left empty.
            Drawable preview = null;
            try {
                InputStream stream = page.launcherContext.getAssets().open(imagePath);
                Drawable loaded = Drawable.createFromStream(stream, null);
                stream.close();
                preview = loaded;
            } catch (IOException e) {
            }
            previewImage.setImageDrawable(preview);
            previewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            previewImage.setY(page.strokeWidth * 2);
            final int previewPadding = page.strokeWidth / 4;
            previewImage.setPadding(0, previewPadding, 0, previewPadding);
            LauncherUtils.setRoundedStrokeBackground(previewImage, "ffffff", 1, 5);
            previewArea.addView(previewImage);
            previewHolder.addView(page.createDivider(page.width));

            String applyLabel = page.launcherContext.getResources().getString(R.string.apply) + " "
                    + page.launcherContext.getResources().getString(R.string.themes) + " " + page.themeNumber;
            LinearLayout applyButton = new LinearLayout(page.launcherContext);
            // The button is 37 percent of the width and 5 percent of the height, placed at 60
            // percent across. At width 1080 it spans x 648 to 1047.
            applyButton.setLayoutParams(new LinearLayout.LayoutParams(page.width * 37 / 100, page.height * 5 / 100));
            applyButton.setOrientation(LinearLayout.HORIZONTAL);
            applyButton.setBackgroundColor(0xFFFF0000);
            applyButton.setGravity(Gravity.CENTER);
            applyButton.setX(page.width * 60 / 100.0F);
            applyButton.setY(page.strokeWidth * 3);
            applyButton.setBackgroundResource(R.drawable.rounded_corner_green);
            // Tapping the button opens the yes/no confirmation dialog for this page's theme.
            applyButton.setOnClickListener(new ApplyConfirmClickListener(page));

            TextView applyText = new TextView(page.launcherContext);
            // The label is 35 percent of the width, inset by half a stroke width, so it fits
            // inside the 37-percent button.
            ViewGroup.MarginLayoutParams applyTextParams = new RelativeLayout.LayoutParams(page.width * 35 / 100, MATCH_PARENT);
            applyTextParams.setMargins(page.strokeWidth / 2, 0, 0, 0);
            applyText.setLayoutParams(applyTextParams);
            applyText.setText(applyLabel);
            applyText.setGravity(Gravity.CENTER);
            LauncherUtils.styleText(applyText, 14, page.fontSize, "ffffff", page.typeface, Typeface.BOLD);
            applyButton.addView(applyText);
            previewHolder.addView(applyButton);
            container.addView(previewHolder);
            LauncherUtils.showOverlay(page.container, "APPLY_THEME");
        }
    }
}
