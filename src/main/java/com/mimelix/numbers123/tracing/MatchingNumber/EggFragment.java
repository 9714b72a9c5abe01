/*
 * Shows an egg that moves through three crack pictures on taps and, on the last tap, swaps the egg
 * for a text view showing the number. passImage supplies the number and an optional background and
 * only needs to come before the final tap, since only the click handler reads them. A listener set
 * through setCrackCompletedListener hears about the opening.
 */
package com.mimelix.numbers123.tracing.MatchingNumber;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mimelix.numbers123.tracing.R;

/** An egg that cracks in three taps and then shows the number it hid. */
public class EggFragment extends Fragment {
    private static final int[] STEPS = {R.drawable.egg_1, R.drawable.egg_2, R.drawable.egg_3};
    private int imageId;
    private int number;
    /**
     * Taps counted so far; once it reaches STEPS.length (3), the egg is open and later taps do
     * nothing.
     */
    private int step = 0;
    private CrackCompletedInterface listener;

    public void passImage(int imageId, int number) {
        this.imageId = imageId;
        this.number = number;
    }

    public void setCrackCompletedListener(CrackCompletedInterface listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_egg, container, false);
        ImageView egg = root.findViewById(R.id.eggImage);
        TextView num = root.findViewById(R.id.eggNumber);
        egg.setImageResource(STEPS[0]);
        egg.setOnClickListener(v -> {
            if (step >= STEPS.length) return;
            step++;
            // First tap makes step 1 and shows egg_2, the second shows egg_3, and the third makes
            // step 3 and reveals the number.
            if (step < STEPS.length) {
                egg.setImageResource(STEPS[step]);
            } else {
                egg.setVisibility(View.GONE);
                num.setText(String.valueOf(number));
                // An imageId of 0 leaves the number without a background.
                if (imageId != 0) num.setBackgroundResource(imageId);
                num.setVisibility(View.VISIBLE);
                // The guard above stops later taps, so this fires at most once per view.
                if (listener != null) listener.isCompleted(true);
            }
        });
        return root;
    }
}
