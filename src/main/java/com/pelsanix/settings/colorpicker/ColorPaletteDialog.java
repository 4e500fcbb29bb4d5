package com.pelsanix.settings.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.pelsanix.settings.BaseMeasuredView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Palette dialog. The top dialog shows the first colour of each palette and a swatch of the
 * current colour, which opens the HSV ColorPickerDialog; a palette of several colours opens a
 * nested dialog with all of them. Dialogs it opens close with it.
 */
public class ColorPaletteDialog extends Dialog {

	final int[][] palettes = {
			{ 0xFFFFFFFF },
			{ 0xFFFF0000, 0xFFFF8080, 0xFF800000 },
			{ 0xFF00FF00, 0xFF80FF80, 0xFF008000 },
			{ 0xFF0000FF, 0xFF8080FF, 0xFF000080 },
			{ 0xFFFFFF00, 0xFFFF8000, 0xFF808000 } };

	/** Dismisses this dialog, then reports to the listener it was given. */
	final ColorSelectionListener listener;
	final int color;
	final Collection childDialogs = new ArrayList();

	public ColorPaletteDialog(Context context, int color, ColorSelectionListener listener) {
		this(context, -1, color, listener);
	}

	/** A paletteIndex of -1 makes the top dialog, any other the nested dialog of that palette. */
	ColorPaletteDialog(Context context, int paletteIndex, int color, ColorSelectionListener listener) {
		super(context);
		this.color = color;
		this.listener = new DismissingColorListener(this, listener);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final LinearLayout layout = new LinearLayout(context);
		if (paletteIndex < 0) {
			for (int i = 0; i < palettes.length; i++) {
				addSwatch(layout, palettes[i][0], new PresetColorClickListener(this, false, palettes[i][0], i));
			}
			addSwatch(layout, color, new ColorSwatchClickListener(this));
		} else {
			for (int shade : palettes[paletteIndex]) {
				addSwatch(layout, shade, new PresetColorClickListener(this, true, shade, paletteIndex));
			}
		}
		setContentView(layout);
	}

	private void addSwatch(LinearLayout layout, int swatchColor, View.OnClickListener onClick) {
		final ColorPreview swatch = new ColorPreview(getContext());
		swatch.setColor(swatchColor);
		swatch.setOnClickListener(onClick);
		layout.addView(swatch, new LinearLayout.LayoutParams(0, BaseMeasuredView.dpToPx(48f, getContext()), 1f));
	}

	@Override
	public void dismiss() {
		for (Iterator iter = childDialogs.iterator(); iter.hasNext();) {
			((Dialog) iter.next()).dismiss();
		}
		childDialogs.clear();
		super.dismiss();
	}
}
