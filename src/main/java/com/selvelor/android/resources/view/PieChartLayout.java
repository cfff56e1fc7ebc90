/*
 * Combines a pie chart and a legend table, inflated from one layout and fed by the same
 * ChartAdapter. setAdapter stores the adapter, rebuilds the legend, and then hands the draw-text
 * flag and the adapter to the chart. setDrawTextInChart therefore takes effect only if it is
 * called before setAdapter.
 */
package com.selvelor.android.resources.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import app.adapter.ChartAdapter;
import app.common.ChartItemView;
import app.message.IdRes;
import app.message.LayoutRes;

public class PieChartLayout<T extends ChartItemView> extends LinearLayout {

    private boolean drawText;
    PieChartView chartView;
    TableLayout legendTable;
    private ChartAdapter adapter;

    public PieChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LinearLayout.inflate(getContext(), LayoutRes.O, this);
        chartView = findViewById(IdRes.r2);
        legendTable = findViewById(IdRes.q2);
    }

    /**
     * A null item view class leaves the existing legend untouched. Otherwise each item i gets a
     * fresh view bound to its position and item. Items whose view cannot be created are skipped,
     * so the legend can have fewer rows than the adapter has items.
     */
    private void populateTable(Class<T> itemViewClass) {
        if (itemViewClass != null) {
            this.legendTable.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                ChartAdapter.ChartItem chartItem = (ChartAdapter.ChartItem) adapter.getItem(i);
                ChartItemView view = ChartItemView.create(itemViewClass, getContext());
                if (view != null){
                    view.bind(i, chartItem);
                    this.legendTable.addView(view.getView());
                }
            }
            this.legendTable.invalidate();
            this.legendTable.requestLayout();
        }
    }


    public void setAdapter(ChartAdapter adapter, Class<T> itemViewClass) {
        this.adapter = adapter;
        populateTable(itemViewClass);
        chartView.setDrawText(drawText);
        chartView.setAdapter(adapter);
    }

    public void setPieChartInnerRadiusPercentage(float innerRadiusPercentage) {
        chartView.setInnerRadiusPercentage(innerRadiusPercentage);
        chartView.invalidate();
    }

    public PieChartView getChartView() {
        return chartView;
    }

    public void setDrawTextInChart(boolean drawText) {
        this.drawText = drawText;
    }

    /**
     * Sets a square size through LinearLayout.LayoutParams, which replaces any margins or weight
     * the chart had.
     */
    public void setPieChartDiameter(int pixels) {
        chartView.setLayoutParams(new LayoutParams(pixels, pixels));
    }

}
