/*
 * Stacks the rose data sets index by index. Each entry of stackDataList is the sum of the values
 * at that index over every data set, and the smallest and largest sums become the chart's y bounds
 * through getMinY and getMaxY.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.dataSets.NightingaleRoseDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;

import java.util.ArrayList;
import java.util.List;

public class NightingaleRoseChartData<T extends NightingaleRoseDataSet> extends PolarChartData {

    private List<Double> stackDataList = new ArrayList<Double>();

    private Double mStackMinY=null;
    private Double mStackMaxY=null;

    /**
     * The longest non-null data set fixes how many sums are built, so list needs at least one
     * non-null entry; shorter sets and null entries add nothing. For example, data sets [1,2,3]
     * and [4,5] give [5,7,3], with min 3 and max 7.
     */
    protected void initRoseStackList(List<T> list){
        //选择数据点最多的一个T作为最大长度
        T maxEntry=null;
        for (T entry : list) {
            if (entry==null) {
                continue;
            }

            if (maxEntry==null) {
                maxEntry=entry;
            }
            else{
                if (entry.getYVals().size()>maxEntry.getYVals().size()) {
                    maxEntry=entry;
                }
            }
        }

        for (int i = 0; i < maxEntry.getYVals().size(); i++) {

            Double numY = 0.0;

            for (T entry : list) {
                if (entry==null||i>=entry.getYVals().size()) {
                    continue;
                }
                if(entry.getYVals().get(i)==null){
                    numY=numY+0;
                }
                else{
                    numY=numY+(Double)((ChartEntry)entry.getYVals().get(i)).getValue();
                }
            }

            stackDataList.add(numY);
        }

        //获取最大最小值
        for (Double value: stackDataList) {
            if (mStackMinY==null||mStackMaxY==null) {
                mStackMinY=value;
                mStackMaxY=value;
            }
            else{
                if (mStackMaxY<value) {
                    mStackMaxY=value;
                }
                if (mStackMinY>value) {
                    mStackMinY=value;
                }
            }
        }



    }

    public List<Double> getStackDataList(){
        return stackDataList;
    }

    /**
     * Unboxes the stored sum, so initRoseStackList must have produced at least one index first.
     */
    @Override
    public double getMinY() {
        return mStackMinY;
    }

    @Override
    public double getMaxY() {
        return mStackMaxY;
    }

    public NightingaleRoseChartData(List xVals, List<T> yVals) {
        super(xVals, yVals);
        // When the check fails, the stack list stays empty and both bounds stay null.
        if(!isDataCheckedThough()){
            return;
        }


        initRoseStackList(yVals);
    }
}
