/*
 * Combines several child charts on one rectangular axis and recomputes the bounds across them. The
 * x range is padded by half an x step on each side, unless every child is a line chart and some
 * child has more than one x value per group. The y range runs from the smallest minimum to the
 * largest maximum among non-empty children, or is 0 when there are none.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartData extends RectangularAxisChartData{

    private List<ChartData> mDataArray;

    /**
     * Starts with an empty mDataArray, which the axis overrides below iterate.
     */
    public CombinedChartData(List xVals,List rectChartOriginArray){
        super(xVals,rectChartOriginArray);
        mDataArray=new ArrayList();
    }

    /**
     * mDataArray is created only on the first loop pass, so an empty dataList leaves it null; null
     * children are skipped.
     */
    public CombinedChartData(List<ChartData> dataList){

        super(dataList);

        for(ChartData data:dataList){
            if(mDataArray==null){
                mDataArray=new ArrayList();
            }
            if(data!=null){
               mDataArray.add(data);
            }
        }
    }

    public List<ChartData> getDataArray(){
        return  mDataArray;
    }

    /**
     * Defers to the inherited offset except in the multi-value, all-line case, where it returns 0.
     */
    @Override
    public double getDataOffsetX(){

        boolean isOneDimension = true;
        boolean isLineChart = true;
        //判断是否是单维度
        for (ChartData data : mDataArray) {
            // A child counts as multi-value when its first x group holds more than one value; the
            // loop checks every child with no early exit.
            if (!(data instanceof LineChartData))
            {
                isLineChart =false;
            }
            if(data.getXVals().size()>0&&((AxisXDataSet)data.getXVals().get(0)).getXVals().size()>1){
                isOneDimension=false;
            }
        }

        if(isOneDimension){
            return super.getDataOffsetX();
        }
        else if (isLineChart)
        {
            return 0;
        }
        else{
            return super.getDataOffsetX();
        }
    }

    @Override
    public double getMinX() {
        if (mMinX == mMaxX) {
            return -0.5;
        }

        // Worked case with mMinX 0, mMaxX 4 and mXIndexStep 1: single-value groups, or any
        // non-line child, give -0.5 here and 4.5 from getMaxX. All-line children with multi-value
        // groups give 0 and 4. An empty mDataArray counts as single-value, so it is padded.
        boolean isOneDimension = true;
        boolean isLineChart = true;
        //判断是否是单维度
        for (ChartData data : mDataArray) {
            if (!(data instanceof LineChartData))
            {
                isLineChart =false;
            }
            if(data.getXVals().size()>0&&((AxisXDataSet)data.getXVals().get(0)).getXVals().size()>1){
                isOneDimension=false;
            }
        }

        if(isOneDimension){
            return mMinX - mXIndexStep/2;
        }
        else if (isLineChart)
        {
            return mMinX;
        }
        else{
            return mMinX - mXIndexStep/2;
        }

    }

    @Override
    public double getMaxX(){


        if(mMinX==mMaxX){
            return 0.5;
        }

        boolean isOneDimension = true;
        boolean isLineChart = true;
        //判断是否是单维度
        for (ChartData data : mDataArray) {
            if (!(data instanceof LineChartData))
            {
                isLineChart =false;
            }
            if(data.getXVals().size()>0&&((AxisXDataSet)data.getXVals().get(0)).getXVals().size()>1){
                isOneDimension=false;
            }
        }

        if(isOneDimension){
            return mMaxX + mXIndexStep/2;
        }
        else if (isLineChart)
        {
            return mMaxX;
        }
        else{
            return mMaxX + mXIndexStep/2;
        }

    }

    @Override
    public double getMinY(){
        // Empty children are skipped. A plain ChartData child reports a positive minimum as 0, so
        // children with minimums 3 and -1 give -1, while 3 and 5 give 0.
        Double minY=null;
        for (ChartData data : mDataArray) {
            if(data.isDataEmpty())
                continue;
            if (minY==null) {
                minY=data.getMinY();
            }
            else{
                if(minY>data.getMinY()){
                    minY = data.getMinY();
                }
            }
        }
        // When no child is non-empty, minY stays null and 0 is returned instead.
        if (minY==null) {
            return 0;
        }
        return minY;
    }

    @Override
    public double getMaxY() {
        Double maxY=null;
        for (ChartData data : mDataArray) {
            if(data.isDataEmpty())
                continue;
            if (maxY==null) {
                maxY=data.getMaxY();
            }
            else{
                if (maxY<data.getMaxY()) {
                    maxY = data.getMaxY();
                }
            }
        }

        if (maxY==null) {
            return 0;
        }
        return maxY;
    }
}
