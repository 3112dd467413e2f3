package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the canvas, RecyclerView and view holder a table cell is drawn with, plus its size, text
 * and spacing settings.
 */
public class TableCellDecoration {
    public Canvas canvas;
    public RecyclerView recyclerView;
    public RecyclerView.ViewHolder viewHolder;

    public float density;
    public int columnCount;
    public int cellWidth = 0;
    public int cellHeight = 0;
    public int cellMargin = 0;
    public int cellOffset = 0;
    public int paddingPx;
    public Typeface typeface = Typeface.SANS_SERIF;
    public float textSize = 14;

    public int textPadding = 2;
    public int textColor = Color.DKGRAY;
    public Typeface boldTypeface = Typeface.SANS_SERIF;

    public TableCellDecoration(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float density, float textSize, int columnCount, boolean hasHeaderColumn) {
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.density = density;
        this.textSize = textSize;
        this.columnCount = columnCount;
        // Converts 16 dp to pixels with the view's display metrics, not the density argument; at
        // 2.0 density this gives 32 px.
        paddingPx =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, recyclerView.getContext().getResources().getDisplayMetrics() );
    }

    public TableCellDecoration() {

    }
}
