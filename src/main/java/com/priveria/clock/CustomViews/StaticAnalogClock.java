/*
 * Draws an analog clock face by hand on a black background: a ring, the twelve numerals, and hour,
 * minute and second hands set from the current time. Sizes are computed once, on the first onDraw,
 * and kept in fields that drawHand reads. Each draw asks for another half a second later.
 */
package com.priveria.clock.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextClock;

import java.util.Calendar;

public class StaticAnalogClock extends TextClock {

    public int viewHeight;
    public int viewWidth = 0;
    public int clockInset = 0;
    public int handLength = 0;
    public int tickLength;
    public int clockRadius = 0;
    public boolean initialized;
    public Paint paint;
    public final int numerals[] = {1,2,3,4,5,6,7,8,9,10,11,12};
    public final Rect textBounds = new Rect();

    public StaticAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Sizes are taken on the first draw, once the view is laid out.
        if (!initialized) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            clockInset = 50;
            // For a 1000 by 800 view, min is 800, so clockRadius is 400 - 50 = 350, tickLength is
            // 40 and handLength is 114.
            int min = Math.min(viewHeight, viewWidth);
            int halfSize = min / 2;
            clockRadius = halfSize - clockInset;
            tickLength = min / 20;
            handLength = min / 7;
            paint = new Paint();

            initialized = true;
        }
        float hourPosition;
        canvas.drawColor(Color.BLACK);
        paint.reset();
        paint.setColor(getResources().getColor(android.R.color.white));
        paint.setStrokeWidth(10.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The ring radius works out to half the smaller side less 10, for example 390 for an 800
        // side, which puts it outside the numerals at 350.
        canvas.drawCircle(viewWidth/2.0f, viewHeight/2.0f, clockRadius+clockInset-10, paint);


        for (int number : numerals) {
            String numeral = String.valueOf(number);
            paint.setTextSize(50f);
            paint.setStrokeWidth(4f);
            paint.getTextBounds(numeral, 0, numeral.length(), textBounds);
            // Numeral 3 gives angle 0, to the right of centre, and 12 gives 3π/2, which is the top
            // because canvas y grows downwards. The text bounds then centre each label on that
            // point.
            double angle = Math.PI / 6 * (number - 3);
            int x = (int) (viewWidth / 2 + Math.cos(angle) * clockRadius - textBounds.width() / 2);
            int y = (int) (viewHeight / 2 + Math.sin(angle) * clockRadius + textBounds.height() / 2);
            canvas.drawText(numeral, x, y, paint);
        }
        Calendar calendar = Calendar.getInstance();
        int second = calendar.get(Calendar.SECOND);
        int minute = calendar.get(Calendar.MINUTE);
        float hour = (float) calendar.get(Calendar.HOUR_OF_DAY);
        // Maps hours 13 to 23 onto 1 to 11. Hours 0 and 12 are left as they are, and both point
        // straight up.
        if (hour > 12) {
            hour -= 12;
        }
        hourPosition = minute / 60f + hour;
        Paint hand = new Paint();
        hand.setColor(Color.RED);
        hand.setStrokeWidth(8f);
        // Multiplying hours by 5 puts them on drawHand's 60-step dial: 2:30 gives 2.5 * 5 = 12.5,
        // halfway between the 2 and the 3.
        drawHand(canvas, hourPosition * 5, true, hand);
        hand.setColor(Color.GREEN);
        hand.setStrokeWidth(5f);
        drawHand(canvas, minute, false, hand);
        hand.setColor(Color.WHITE);
        drawHand(canvas, second, false, hand);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(viewWidth/2.0f,viewHeight/2.0f,12,paint);

        postInvalidateDelayed(500);
        invalidate();
    }

    public final void drawHand(Canvas canvas, double value, boolean isHourHand, Paint handPaint) {
        // value is on a 60-step dial; 0 points to twelve o'clock
        double angle = Math.PI*value / 30 - Math.PI/2;
        // The hour hand is shorter by handLength. With radius 350, ticks 40 and handLength 114, it
        // is 196 long against 310 for the other hands.
        int handRadius = isHourHand ? clockRadius-tickLength - handLength : clockRadius-tickLength;
        canvas.drawLine(viewWidth/2.0f, viewHeight/2.0f, (float) (viewWidth/2 + Math.cos(angle)*handRadius),(float)(viewHeight/2 + Math.sin(angle)*handRadius), handPaint);
    }
}
