/*
 * Shows an integer as a row of digit images with a separator dot, using ImageView children created
 * once in init. Child sizes are derived from the view's width so all seven images fit it, and they
 * are applied from a posted callback. setNumber fills digit images from the right and shows the
 * dot only when the number has more than three digits.
 */
package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennenex.core.R;

public class NumberDisplay extends LinearLayout {
    public final static int NO_NUMBERS = -1;
    private final static int DIGITS_NUMBER = 6;
    private final static int DIGIT_WIDTH = 46;
    private final static int DIGIT_HEIGHT = 67;
    private final static int DOT_WIDTH = 18;
    private final static int DOT_HEIGHT = 17;
    private final static int DIGITOS[] = {R.drawable.number_0, R.drawable.number_1, R.drawable.number_2, R.drawable.number_3, R.drawable.number_4, R.drawable.number_5, R.drawable.number_6, R.drawable.number_7, R.drawable.number_8, R.drawable.number_9};

    public NumberDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberDisplay(Context context) {
        super(context);
        init();
    }

    private int[] dotSize = {0,0};
    private int[] digitSize = {0,0};

    private float digit_scale = 0.0f;
    private float dot_scale = 0.0f;
    
    private int number = NO_NUMBERS;

    private void init() {
        setOrientation(HORIZONTAL);

        removeAllViews();

        // ancho total de referencia: todos los digitos mas los puntos
        float totalWidth = DIGIT_WIDTH * DIGITS_NUMBER + DOT_WIDTH * (DIGITS_NUMBER / 4);
        dot_scale = totalWidth / DOT_WIDTH;
        digit_scale = totalWidth / DIGIT_WIDTH;

        for (int pos = 0; pos < (DIGITS_NUMBER + DIGITS_NUMBER / 4); pos++) {
            // Seven children result: digits at indices 0 to 2 and 4 to 6, and the dot at index 3,
            // the only index where pos + 1 is a multiple of 4.
            if ((pos + 1) % 4 == 0) {
                ImageView dot = new ImageView(getContext());
                dot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dot.setImageResource(R.drawable.number_punto);
                dot.setVisibility(View.INVISIBLE);
                addView(dot);
            } else {
                ImageView digit = new ImageView(getContext());
                digit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                digit.setImageResource(R.drawable.number_off);
                addView(digit);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For w = 300 the dot is (int)(300 / 16.33) = 18 wide and 18 * 17 / 18 = 17 high, and a
        // digit is 46 by 67, keeping the images' aspect ratios.
        dotSize[0] = (int) (w / dot_scale);
        dotSize[1] = (dotSize[0] * DOT_HEIGHT) / DOT_WIDTH;

        digitSize[0] = (int) (w / digit_scale);
        digitSize[1] = (digitSize[0] * DIGIT_HEIGHT) / DIGIT_WIDTH;

        Runnable updateSizes = new Runnable() {
            @Override
            public void run() {
                updateSizes();
            }
        };

        // Child layout params are changed from a posted task after the size change has been
        // handled, not inside it.
        post(updateSizes);
    }

    private void updateSizes() {
        LinearLayout.LayoutParams layout;
        ImageView image;
        int childs = getChildCount();

        for (int pos = 0; pos < childs; pos++) {
            if ((pos + 1) % 4 == 0) {
                image = (ImageView) getChildAt(pos);

                layout = (LayoutParams) image.getLayoutParams();
                layout.width = dotSize[0];
                layout.height = dotSize[1];
                // The top margin is the height difference, 67 - 17 = 50 in the example above, so
                // the dot sits on the digits' bottom line.
                layout.topMargin = digitSize[1] - dotSize[1];

                image.setLayoutParams(layout);
                image.invalidate();
            } else {
                image = (ImageView) getChildAt(pos);

                layout = (LayoutParams) image.getLayoutParams();
                layout.width = digitSize[0];
                layout.height = digitSize[1];

                image.setLayoutParams(layout);
                image.invalidate();
            }
        }

        invalidate();
    }



    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;

        if (NO_NUMBERS == number) {
            // NO_NUMBERS hides the dot with INVISIBLE, which keeps its space, and switches every
            // digit off.
            for (int pos = 0; pos < getChildCount(); pos++) {
                if ((pos + 1) % 4 == 0)
                    ((ImageView) getChildAt(pos)).setVisibility(View.INVISIBLE);
                else
                    ((ImageView) getChildAt(pos)).setImageResource(R.drawable.number_off);
            }
        } else {
            String number_txt = Integer.toString(number);
            int[] num = new int[number_txt.length()];
            for (int pos = 0; pos < number_txt.length(); pos++) {
                char indv = number_txt.charAt(pos);
                // Subtracting 48, the code of '0', turns each decimal character into its digit
                // value, used as an index into DIGITOS.
                num[pos] = indv - 48;//hack atroz
            }
            //calcular cuantos puntos son visibles (contar numero de digitos y restar uno dividido 3
            int num_puntos = (num.length - 1) / 3;
            int digit_pos = 0;
            int dot_pos = 0;
            // Index getChildCount() - pos - 1 walks the row right to left, and the dot at index 3
            // of 7 maps to itself; for 1234, children 6, 5 and 4 show 4, 3 and 2, the dot shows,
            // child 2 shows 1, and children 1 and 0 are off.
            for (int pos = 0; pos < getChildCount(); pos++) {
                if ((pos + 1) % 4 == 0) {
                    ((ImageView) getChildAt(getChildCount() - pos - 1)).setVisibility((dot_pos < num_puntos) ? View.VISIBLE : View.GONE);
                    dot_pos++;
                } else {
                    // Digit positions beyond the number's length are switched off. Past 6
                    // digits, the leading digits are not shown.
                    if (digit_pos < num.length) {
                        ((ImageView) getChildAt(getChildCount() - pos - 1)).setImageResource(DIGITOS[num[num.length - digit_pos - 1]]);
                        digit_pos++;
                    } else {
                        ((ImageView) getChildAt(getChildCount() - pos - 1)).setImageResource(R.drawable.number_off);
                    }
                }
            }
        }

        invalidate();
    }
}
