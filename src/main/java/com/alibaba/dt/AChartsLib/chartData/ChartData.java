/*
 * Keeps x values and y data sets for a chart and derives axis bounds from them. Y bounds come from
 * each data set's own min and max, x bounds come from mMinX and mMaxX with a fallback range, and
 * getMaxXSum gives the largest per-index total across data sets. Constructors copy the raw input
 * into the mOrigin lists, then run initXVals and initYVals.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T,K extends AxisYDataSet> {
    //显示的最大最小索引
    protected double mMaxY;
    protected double mMinY;
    protected double mMaxX;
    protected double mMinX;

    //原始xy值
    protected List<T> mOriginXVals = new ArrayList<T>();
    protected List<K> mOriginYVals = new ArrayList<K>();
    //最大最小x、yindex刻度值，递增量
    protected double mYIndexStep;
    protected double mXIndexStep;

    private boolean isNewData = true;

    //保存平均y值
    private double mAverageY;

    protected List<T> mXVals = new ArrayList<T>();
    protected List<K> mDataSets;

    public ChartData(){}

    /**
     * X values come from the first element only, so the list must be non-empty with a non-null
     * first element. Y data sets are concatenated, in list order, from every element that is
     * non-null and not empty.
     */
    public ChartData(List<ChartData> dataList){
        //Axis index值
        for (Object dataSet : dataList.get(0).getXVals()) {
            mOriginXVals.add((T) dataSet);
        }

        initXVals();
        List<K> tmpList = new ArrayList<K>();
        //Axis y值
        for(ChartData data:dataList){
            if(data!=null&&!data.isDataEmpty()){
                tmpList.addAll((List<K>) data.getYVals());
                mOriginYVals.addAll(data.getmOriginYVals());
            }
        }

        initYVals(tmpList);

    }



    public ChartData(List<T> xVals, List<K> yVals){
        //Axis index值
        for(T xVal:xVals){
            mOriginXVals.add(xVal);
        }
        mOriginYVals.addAll(yVals);

        initXVals();

        initYVals(yVals);
    }

    protected boolean initXVals() {

        if(!isDataCheckedThough()){
            return false;
        }

        return true;
    }

    /**
     * A null or empty list leaves mDataSets null, which isDataEmpty treats as no data.
     */
    protected void initYVals(List<K> originArray){
        if(originArray==null||originArray.size()==0) {
            return;
        }

        mDataSets=originArray;
    }

    //获得x刻度值
    public List<T> getXVals(){
        return mXVals;
    }

    public List<T> getXVals(int index) {
        return mXVals;
    }

    //获取Y值
    public List<K> getYVals(){
        return mDataSets;
    }

    //获得最小y值
    public double getMinY(){

        // Needs mDataSets to be non-null and non-empty. The true minimum is kept in mMinY, but a
        // positive minimum is reported as 0 so the y axis starts at zero. For example, data set
        // minimums 3 and 7 give mMinY 3 and a result of 0, while -2 and 5 give -2.
        Double minY=null;

        for (K yDataSet:mDataSets) {
            if (minY==null) {
                minY=(double)yDataSet.getMinY();
            }
            else{
                if (minY > yDataSet.getMinY()) {
                    minY = yDataSet.getMinY();
                }
            }
        }

        mMinY = minY;

        if (mMinY > 0) {
            return 0;
        }

        return minY;
    }
    //获得最大y值
    public double getMaxY(){

        // Unlike getMinY there is no clamp: the largest data set maximum is returned as is and
        // also stored in mMaxY.
        Double maxY=null;
        for (K yDataSet:mDataSets) {
            if (maxY==null) {
                maxY=(double)yDataSet.getMaxY();
            }
            else{
                if (maxY < yDataSet.getMaxY()) {
                    maxY = yDataSet.getMaxY();
                }
            }
        }

        mMaxY = maxY;

        return maxY;

    }

    //获得最小x值
    public double getMinX(){
        // Equal bounds, including both still at 0, widen to -0.5..0.5 so a single x position gets
        // a unit-wide range.
        if(mMinX==mMaxX){
            return -0.5;
        }
        return mMinX;
    }
    //获得最大x值
    public double getMaxX(){
        if(mMinX==mMaxX){
            return 0.5;
        }
        return mMaxX;
    }

    /**
     * For each x group in mOriginXVals and each index j in it, sums the j-th values of the data
     * sets, with null values counting as 0, and keeps the largest total. For example, data sets
     * [1,2] and [3,4] give totals 4 and 6, so the result is 6. Summing for an index stops at the
     * first data set with no index j.
     */
    public double getMaxXSum() {
        Double maxSum=null;

        for (int i = 0; i < mOriginXVals.size(); i++) {
            for (int j = 0; j < ((AxisXDataSet) mOriginXVals.get(i)).getXVals().size(); j++) {

                double ySum = 0;

                //某个x下所有数据集的y值之和
                for (K list:mDataSets) {
                    if(j>=list.getYVals().size()){
                        break;
                    }
                    if(((ChartEntry)list.getYVals().get(j)).getValue()==null){
                        ySum=ySum+0;
                    }else{
                        ySum = ySum + (Double)((ChartEntry)list.getYVals().get(j)).getValue();
                    }
                }

                if (maxSum==null) {
                    maxSum=ySum;
                }else{
                    if(maxSum < ySum){
                        maxSum = ySum;
                    }
                }

            }
        }
        return maxSum;
    }

    public List<K> getmOriginYVals(){
        return mOriginYVals;
    }

    public boolean isDataEmpty(){
        return mOriginXVals.size() == 0 || mDataSets == null ||mDataSets.size() == 0;
    }

    public boolean isNewData(){
        return isNewData;
    }

    public void setNewData(boolean isNew){
        isNewData = isNew;
    }

    public boolean isDataCheckedThough(){
        return true;
    }
}
