package com.solletia.salesapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An image button that also writes its content description across its middle, so a button whose
 * image is a plain shape shows the word of what it does, only while the button itself shows.
 * It is an ImageView and an ImageButton, as the code casts it; its layout gives its background.
 */
public class WordImageButton extends AppCompatImageButton {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        // Style attribute 0 skips the theme's image button style, so the background and padding
        // come from the layout alone.
        super(context, attrs, 0);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // Outline first, then fill, in both loops, so the white letters are drawn over the stroke.
        for (Paint paint : new Paint[]{outline, fill}) {
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
        }
        // white letters with a dark edge read on any shape and background
        fill.setColor(Color.WHITE);
        outline.setColor(Color.BLACK);
        outline.setStyle(Paint.Style.STROKE);
        // A quarter of the text size: at 24 px text the stroke is 6 px.
        outline.setStrokeWidth(size / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) {
            return;
        }
        // a long word is narrowed to the button's width; a disabled button's word is faded
        fill.setTextScaleX(1f);
        // For example, width 100 with text 120 plus 2 × 6 stroke gives 100 / 132 ≈ 0.76.
        float scale = Math.min(1f, getWidth() / (fill.measureText(word.toString()) + outline.getStrokeWidth() * 2));
        // Ascent is negative, so this centres the letters' box vertically, not their baseline.
        float y = (getHeight() - fill.ascent() - fill.descent()) / 2;
        for (Paint paint : new Paint[]{outline, fill}) {
            paint.setTextScaleX(scale);
            paint.setAlpha(isEnabled() ? 255 : 110);
            canvas.drawText(word.toString(), getWidth() / 2f, y, paint);
        }
    }
}
