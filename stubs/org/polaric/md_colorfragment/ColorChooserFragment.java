/*
 * Stand-in for the md_colorfragment colour chooser library, which no registry here serves: a small
 * working colour chooser dialog. The activity that shows it implements ColorFragmentCallback; each
 * swatch tapped is reported through onColorSelection, and closing the dialog through onFragmentDone,
 * with the fragment's tag when the choice is kept and "cancel" when it is dropped.
 */
package org.polaric.md_colorfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ColorChooserFragment extends DialogFragment {
    public static final String CANCELLED = "cancel";
    static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548, 0xFF607D8B};

    public interface ColorFragmentCallback {
        void onColorSelection(int selectedColor);

        void onFragmentDone(String tag);
    }

    private int selected = Color.TRANSPARENT;

    public ColorChooserFragment preselect(int color) {
        selected = color;
        return this;
    }

    private ColorFragmentCallback callback() {
        return (ColorFragmentCallback) requireActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(requireContext());
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(requireContext());
            swatch.setBackgroundColor(color);
            swatch.setAlpha(color == selected ? 1f : 0.6f);
            swatch.setOnClickListener(v -> {
                selected = color;
                callback().onColorSelection(color);
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1f));
        }
        return new AlertDialog.Builder(requireContext())
                .setView(row)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback().onFragmentDone(getTag()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback().onFragmentDone(CANCELLED))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        callback().onFragmentDone(CANCELLED);
    }
}
