/*
 * Shows live temperature readings, plots them on an AChartEngine cubic line chart, and turns
 * button presses into numbered command broadcasts. A receiver registered during onCreateView takes
 * data, button-state and disconnect broadcasts, stores each payload in a field and posts a message
 * code to mHandler, which then updates the text views, button labels or chart. The model spinner
 * rebuilds the static six-byte frames in ByteCommand for the chosen model. The range spinner and
 * the chart reset button choose between an auto-growing y axis and a stored min/max. updateChart
 * keeps at most 1201 points, and mValues holds the TimeValue for each point at the same index.
 */
package com.sollanex.vienacontrol.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollanex.vienacontrol.Manifest;
import com.sollanex.vienacontrol.R;
import com.sollanex.vienacontrol.empty.BtnState;
import com.sollanex.vienacontrol.empty.ProductValue;
import com.sollanex.vienacontrol.empty.SelfBtnState;
import com.sollanex.vienacontrol.empty.TimeValue;
import com.sollanex.vienacontrol.utils.ByteCommand;
import com.sollanex.vienacontrol.utils.SharedUtils;
import com.sollanex.vienacontrol.utils.StringUtils;
import com.sollanex.vienacontrol.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ShowDataFragment extends BaseFragment implements View.OnClickListener {
    /**控制手动开关按钮*/
    private Button mHandBtn;
    /**复位按钮*/
    private Button mResetBtn;
    /**控制带开关*/
    private Button mControlBtn;
    /**自整切换状态*/
    private Button mSwitchBtn;
    /**自整角值*/
    private TextView mSHowSelfTv;
    /**自整状态*/
    private TextView mSHowStateTv;
    /**自整角变化量*/
    private TextView mSHowChangeTv;
    /**显示温度*/
    private TextView mSHowValueTv;
    /**显示控制带*/
    private TextView mSHowControlTv;
    /**显示手操值*/
    private TextView mShowHanderValueTv;
    /**图表重置按钮*/
    private Button mChartShowBtn;
    /**图表容器*/
    private LinearLayout mChartLl;
    /**坐标范围类型（自动值/手动值）*/
    private Spinner mTypeSp;
    /**最小温度*/
    private EditText minEt;
    /**最大温度*/
    private EditText maxEt;
    /**型号*/
    private Spinner mNumberSp;
    /**当前值*/
    private ProductValue mValue;
    /**当前按钮状态*/
    private BtnState mSate;
    /**自整按钮状态*/
    private SelfBtnState mSelfBtn;
    /**广播接收器*/
    private BroadCastReciver mReciver;
    /**最小变量*/
    private float minChange = 0.0f;
    /**最大变量*/
    private float maxChange = 0.0f;
    /** X轴数据列表*/
    private ArrayList<TimeValue> mValues;
    /** 历史数据缓存*/
    private double[] mXcache, mYcache;
    /** 线条的颜色，X轴y轴的数据,点的样式*/
    private XYSeriesRenderer mR;
    /**图表渲染器*/
    private XYMultipleSeriesRenderer mRenderer;
    /**
     * Dataset and its single series are replaced whenever initAxisView runs, so other methods must
     * read them through these fields rather than keep their own references.
     */
    private XYMultipleSeriesDataset mDataset;
    private XYSeries mSeries;
    /**刷新X轴*/
    private boolean mFlags;
    /**表格*/
    private GraphicalView mChart;
    /**自动坐标范围标志位*/
    private boolean mFlag;
    /**格式*/
    private DecimalFormat mDf = new DecimalFormat("#.00");
    /**
     * mDt is not read by the methods shown here; mDtt formats both the x axis labels and the time
     * in the point toast.
     */
    private SimpleDateFormat mDt = new SimpleDateFormat("mm:ss");
    private SimpleDateFormat mDtt = new SimpleDateFormat("HH:mm:ss");
    /**定义常量*/
    private final int UPDATE_DATA = 0;
    private final int DISCONNECT_DATA = 1;
    private final int UPDATE_BTN = 2;
    private final int UPDATE_SELF_BTN = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up before the listeners are attached, and initData builds the chart
        // and registers the receiver last, so broadcasts can only arrive once every view field is
        // set.
        View view = inflater.inflate(R.layout.fragment_show_data, container, false);
        initViews(view);
        initEvent();
        initData();
        return view;
    }

    @Override
    public void lazyLoad() {

    }

    private void initViews(View view) {
        mChartLl = (LinearLayout) view.findViewById(R.id.ll_chart);
        mHandBtn = (Button) view.findViewById(R.id.btn_hand);
        mResetBtn = (Button) view.findViewById(R.id.btn_reset);
        mControlBtn = (Button) view.findViewById(R.id.btn_control);
        mSwitchBtn = (Button) view.findViewById(R.id.btn_self_switch);
        mSHowSelfTv = (TextView) view.findViewById(R.id.tv_show_self);
        mSHowStateTv = (TextView) view.findViewById(R.id.tv_show_state);
        mSHowChangeTv = (TextView) view.findViewById(R.id.tv_show_change);
        mSHowValueTv = (TextView) view.findViewById(R.id.tv_show_value);
        mSHowControlTv = (TextView) view.findViewById(R.id.tv_show_control);
        mShowHanderValueTv = (TextView) view.findViewById(R.id.tv_show_hander_value);
        mChartShowBtn = (Button) view.findViewById(R.id.btn_chart_reset);
        mTypeSp = (Spinner) view.findViewById(R.id.sp_type);
        minEt = (EditText) view.findViewById(R.id.et_tem_min);
        maxEt = (EditText) view.findViewById(R.id.et_tem_max);
        mNumberSp = (Spinner) view.findViewById(R.id.sp_number);
    }

    private void initEvent() {
        mHandBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        mControlBtn.setOnClickListener(this);
        mSwitchBtn.setOnClickListener(this);
        mChartShowBtn.setOnClickListener(this);
    }

    private void initData() {
        mValues = new ArrayList<>();
        mFlag = true;
        mFlags = true;
        // Picking the manual item after the auto item copies the renderer's current y bounds into
        // minChange/maxChange, so that a later return to auto resumes from those bounds. It also
        // resets the stored range to 0..500 each time, and then redraws at once through
        // UPDATE_DATA.
        mTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                /**自动值时不可输入范围*/
                if ("自动值".equals(adapterView.getSelectedItem().toString())) {
                    maxEt.setEnabled(false);
                    minEt.setEnabled(false);
                    mFlag = true;
                } else {
                    /**刷新变量*/
                    if (mFlag) {
                        // Only taken when the previous selection was auto, so switching between
                        // two manual states does not overwrite the saved bounds.
                        minChange = (float) mRenderer.getYAxisMin();
                        maxChange = (float) mRenderer.getYAxisMax();
                    }
                    maxEt.setEnabled(true);
                    minEt.setEnabled(true);
                    SharedUtils.put("min", 0);
                    SharedUtils.put("max", 500);
                    mFlag = false;
                }
                mHandler.sendEmptyMessage(UPDATE_DATA);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mNumberSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position is zero-based while the model number starts at 1; the
                // number is kept both in SharedUtils and in the static ByteCommand.model.
                int model=position+1;
                SharedUtils.put("model",model);
                ByteCommand.model=model;
                /**读取温度值*/
                byte[] readOne = new byte[6];
                readOne[0] = 0x01;
                readOne[1] = 0x03;
                // Each model shifts every address by 128; for example, model 1 gives 1140, which
                // is written as bytes 0x04 and 0x74, and model 2 gives 1268, written as 0x04 and
                // 0xF4.
                int temValueP=(model-1)*128+1140;
                readOne[2] = (byte) (temValueP / 0x100);
                readOne[3] = (byte) (temValueP % 0x100);
                readOne[4] = 0x00;
                readOne[5] = 0x2C;
                ByteCommand.READ_ONE = readOne;
                // offset is the same per-model shift, used for the addresses that do not start
                // from 1140.
                int offset=(model-1)*128;
                /**手动开*/
                byte[] handleOpen = new byte[6];
                handleOpen[0] = 0x01;
                handleOpen[1] = 0x06;
                // For model 1, handleP is 1248, sent as 0x04 0xE0. The reset, control and self
                // addresses that follow are handleP plus 1, 2 and 3, so model 1 gives 1249, 1250
                // and 1251.
                int handleP=offset+1248;
                handleOpen[2] = (byte)(handleP / 0x100);
                handleOpen[3] = (byte)(handleP % 0x100);
                handleOpen[4] = 0x00;
                handleOpen[5] = 0x01;
                ByteCommand.HANDLE_OPEN_BUTTON = handleOpen;
                /**手动关*/
                byte[] handleCLose = new byte[6];
                handleCLose[0] = 0x01;
                handleCLose[1] = 0x06;
                // The open and close frames share one address and differ only in the last byte,
                // 0x01 for open and 0x00 for close.
                handleCLose[2] = (byte)(handleP / 0x100);
                handleCLose[3] = (byte)(handleP % 0x100);
                handleCLose[4] = 0x00;
                handleCLose[5] = 0x00;
                ByteCommand.HANDLE_CLOSE_BUTTON = handleCLose;
                /**复位按钮*/
                byte[] reset = new byte[6];
                reset[0] = 0x01;
                reset[1] = 0x06;
                int resetP=handleP+1;
                reset[2] = (byte)(resetP / 0x100);
                reset[3] = (byte)(resetP % 0x100);
                reset[4] = 0x00;
                reset[5] = 0x01;
                ByteCommand.RESET_BUTTON = reset;
                /**控制带开*/
                byte[] control = new byte[6];
                control[0] = 0x01;
                control[1] = 0x06;
                int controlP=resetP+1;
                control[2] = (byte)(controlP / 0x100);
                control[3] = (byte)(controlP % 0x100);
                control[4] = 0x00;
                control[5] = 0x01;
                ByteCommand.CONTROL_OPEN_BUTTON = control;
                /**控制带关*/
                byte[] controlCLose = new byte[6];
                controlCLose[0] = 0x01;
                controlCLose[1] = 0x06;
                controlCLose[2] = (byte)(controlP / 0x100);
                controlCLose[3] = (byte)(controlP % 0x100);
                controlCLose[4] = 0x00;
                controlCLose[5] = 0x00;
                ByteCommand.CONTROL_CLOSE_BUTTON = controlCLose;
                /**自整关*/
                byte[] self = new byte[6];
                self[0] = 0x01;
                self[1] = 0x06;
                // The self close, self open and self adjust frames all use this address;
                // SELF_ADJUST holds the same bytes as SELF_OPEN.
                int selfPo=controlP+1;
                self[2] = (byte)(selfPo / 0x100);
                self[3] = (byte)(selfPo % 0x100);
                self[4] = 0x00;
                self[5] = 0x00;
                ByteCommand.SELF_CLOSE_BUTTON = self;
                /**自整开*/
               byte[] selfOpen=new byte[6];
                selfOpen[0] = 0x01;
                selfOpen[1] = 0x06;
                selfOpen[2] = (byte)(selfPo / 0x100);
                selfOpen[3] = (byte)(selfPo % 0x100);
                selfOpen[4] = 0x00;
                selfOpen[5] = 0x01;
                ByteCommand.SELF_OPEN_BUTTON = selfOpen;
                /**自整*/
                byte[] selfAdjust = new byte[6];
                selfAdjust[0] = 0x01;
                selfAdjust[1] = 0x06;
                selfAdjust[2] = (byte)(selfPo / 0x100);
                selfAdjust[3] = (byte)(selfPo % 0x100);
                selfAdjust[4] = 0x00;
                selfAdjust[5] = 0x01;
                ByteCommand.SELF_ADJUST = selfAdjust;
                /**手操器*/
                byte[] handleRead = new byte[6];
                handleRead[0] = 0x01;
                handleRead[1] = 0x03;
                // Read frame starting at the manual-switch address, with 0x0004 in the last two
                // bytes, so it starts at the same place as the write frames above.
                handleRead[2] = (byte)(handleP / 0x100);
                handleRead[3] = (byte)(handleP % 0x100);
                handleRead[4] = 0x00;
                handleRead[5] = 0x04;
                ByteCommand.READ_HANDLE_BUTTON = handleRead;
                /**读自整角*/
                byte[] selfP = new byte[6];
                selfP[0] = 0x01;
                selfP[1] = 0x03;
                // For model 1 this is 1228, written as 0x04 0xCC, with 0x0006 in the last two
                // bytes.
                int selfBtnP=offset+1228;
                selfP[2] = (byte)(selfBtnP / 0x100);
                selfP[3] = (byte)(selfBtnP % 0x100);
                selfP[4] = 0x00;
                selfP[5] = 0x06;
                ByteCommand.READ_SELF_BTN = selfP;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        /** 初始化图表坐标系 表格自定义设置*/
        initAxisView();
        // Registered here and unregistered in onDestroyView, so the receiver's lifetime follows
        // the fragment's view.
        mReciver = new BroadCastReciver();
        registerBrod();
    }

    private void initAxisView() {
        //获取主Renderer属性（自定义表格），获取数据集XYMultipleSeriesDataset，并将其加载至Chart表格
        getDemoRenderer();
        // The renderer must be built before the dataset call is passed to the factory, because
        // both end up in the fields that updateChart and the click listener use; 0.3f is the
        // smoothness passed for the cubic line.
        mChart = ChartFactory.getCubeLineChartView(getActivity(), getDateDemoDataset(), mRenderer, 0.3f);
        //将图表添加到布局中，宽度占满
        mChartLl.addView(mChart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        /** 设置图表点击监听器*/
        mChart.setOnClickListener(mClick);
    }

    @Override
    public void onClick(View view) {
        // Each button sends a SEND_DATA broadcast limited to this app's package with an integer
        // "command". Toggle buttons pick the command from their current label, which mHandler sets
        // from the device state.
        switch (view.getId()) {
            case R.id.btn_hand:
                Intent operate = new Intent(StringUtils.SEND_DATA);
                // A label containing "开" (open) sends 0, and any other label sends 1; the label is
                // replaced only when a new button state arrives.
                if (mHandBtn.getText().toString().contains("开")) {
                    operate.putExtra("command", 0);
                } else {
                    operate.putExtra("command", 1);
                }
                operate.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(operate);
                break;
            case R.id.btn_reset:
                Intent reset = new Intent(StringUtils.SEND_DATA);
                reset.putExtra("command", 2);
                reset.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(reset);
                break;
            case R.id.btn_control:
                Intent control = new Intent(StringUtils.SEND_DATA);
                if (mControlBtn.getText().toString().contains("开")) {
                    control.putExtra("command", 3);
                } else {
                    control.putExtra("command", 4);
                }
                control.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(control);
                break;
            case R.id.btn_self_switch:
                Intent self = new Intent(StringUtils.SEND_DATA);
                // When a reading exists and the set temperature exceeds the sensor temperature by
                // less than StringUtils.VALUE_TEM, the dialog is shown and nothing is sent. Before
                // the first reading, mValue is null and the check is skipped.
                if (mValue!=null&&mValue.getTemp() - mValue.getValueTem() < StringUtils.VALUE_TEM) {
                    ToastUtils.showResultDialog(getActivity(), "设定温度须比传感器温度大5度以上");
                    return;
                }
                // Turning self mode on (label contains "关") also requires the manual switch label
                // not to contain "关"; it sends 6, and turning it off sends 5.
                if (mSwitchBtn.getText().toString().contains("关")) {
                    if (mHandBtn.getText().toString().contains("关")) {
                        ToastUtils.showResultDialog(getActivity(), "请打开手动开关");
                        return;
                    }
                    self.putExtra("command", 6);
                } else {
                    self.putExtra("command", 5);
                }
                self.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(self);
                break;
            case R.id.btn_chart_reset:
                String min = minEt.getText().toString();
                String max = maxEt.getText().toString();
                // History is cleared before the input is checked, so even an invalid or rejected
                // range leaves an empty chart. The series stays out of the dataset until
                // updateChart adds it back with the next point.
                mValues.clear();
                mDataset.removeSeries(mSeries);
                mSeries.clear();
                if (!StringUtils.strIsNull(min) && !StringUtils.strIsNull(max)) {
                    // Both fields are parsed once only to reject non-integers; a
                    // NumberFormatException returns without saving or redrawing.
                    try {
                        Integer.valueOf(min);
                        Integer.valueOf(max);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // For example, min 20 and max 80 are saved and used in manual mode, while min
                    // 80 and max 20 only show the toast. If either field is empty, the redraw uses
                    // whatever range is already stored.
                    if (Integer.valueOf(min) < Integer.valueOf(max)) {
                        SharedUtils.put("min", Integer.valueOf(min));
                        SharedUtils.put("max", Integer.valueOf(max));
                        mHandler.sendEmptyMessage(UPDATE_DATA);
                    } else {
                        ToastUtils.showToastShort(getActivity(), "最小值应小于最大值");
                    }

                } else {
                    mHandler.sendEmptyMessage(UPDATE_DATA);
                }
                break;

            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DATA:
                    // With no reading yet, UPDATE_DATA changes nothing. Otherwise it adds one
                    // chart point per message, so any sender of UPDATE_DATA, including the spinner
                    // and reset button, appends the current reading again.
                    if (mValue != null) {
                        mSHowSelfTv.setText(mValue.getValueChange() + "");
                        mSHowValueTv.setText(mValue.getValue() + "");
                        mSHowControlTv.setText(mValue.getValueTem() + "");
                        mShowHanderValueTv.setText(mValue.getOtherHandle() + "");
                        TimeValue timeValue = new TimeValue();
                        timeValue.setTime(System.currentTimeMillis());
                        timeValue.setValue(mValue.getValueTem());
                        timeValue.setMaxTem(mValue.getMaxTemp());
                        timeValue.setMinTem(mValue.getMinTemp());
                        updateChart(timeValue);
                    }
                    break;
                case DISCONNECT_DATA:
                    // The old chart view is dropped and a new renderer, dataset and series are
                    // built, which also brings back the default x window and y range.
                    mChartLl.removeAllViews();
                    initAxisView();
                    break;
                case UPDATE_BTN:
                    if (mSate != null) {
                        // A value of 1 means on for each of the three flags; any other value shows
                        // the off label, and those labels then drive what onClick sends.
                        if (mSate.getHandleValue() == 1) {
                            mHandBtn.setText("手动开");
                        } else {
                            mHandBtn.setText("手动关");
                        }
                        if (mSate.getControlValue() == 1) {
                            mControlBtn.setText("控制带开");
                        } else {
                            mControlBtn.setText("控制带关");
                        }
                        if (mSate.getSelfValue() == 1) {
                            mSwitchBtn.setText("自整开");
                        } else {
                            mSwitchBtn.setText("自整关");
                        }
                    }
                    break;
                case UPDATE_SELF_BTN:
                    if (mSelfBtn != null) {
                        mSHowStateTv.setText(mSelfBtn.getSelfResult() + "");
                        mSHowChangeTv.setText(mSelfBtn.getSelfState() + "");
                    }
                    break;
            }

        }
    };

    /** 点击图表时显示该点的温度和时间*/
    View.OnClickListener mClick = new View.OnClickListener() {
        // getCurrentSeriesAndPoint returns null when the touch is farther than the 30-pixel
        // selectable buffer from any point.
        public void onClick(View v) {
            /** 查看选定的点*/
            SeriesSelection seriesSelection = ((GraphicalView) v).getCurrentSeriesAndPoint();
            if (seriesSelection == null) {
                return;
            } else {
                // The x value of a point equals its index in mValues, because updateChart shifts
                // every x down by 1 whenever it drops the first entry of both.
                int x = (int) seriesSelection.getXValue();
                Log.d("chenxi", "点击x:" + x);
                TimeValue timeValue = mValues.get(x);
                String str = "温度：" + timeValue.getValue() + "\n时间:" + mDtt.format(new Date(timeValue.getTime()));
                ToastUtils.showTemToast(getContext(), str);
            }
        }

    };

    /** 根据新的值更新坐标系*/
    private void updateChart(TimeValue timeValue) {
        /** 最多纪录显示1200数据*/
        mXcache = new double[1201];
        mYcache = new double[1201];
        int length = mSeries.getItemCount();
        Log.d("chenxi", "mSeries.length:" + length + "mValues.size():" + mValues.size());
        int start = 0;
        // For example, with 1201 points the oldest TimeValue is removed, points 1..1200 are
        // copied, re-added at x 0..1199, and the new value goes at x 1200, so the count stays at
        // 1201.
        if (length > 1200) {
            mValues.remove(0);
            start = 1;
            mFlags = true;
        }
        mValues.add(timeValue);
        /** 将以前历史数据记录*/
        for (int i = start; i < length; i++) {
            mXcache[i] = mSeries.getX(i);
            mYcache[i] = mSeries.getY(i);
        }
        // The series is cleared and taken out of the dataset before it is rebuilt from the caches,
        // then added back once with the new point at x = length - start.
        mSeries.clear();
        mDataset.removeSeries(mSeries);
        for (int i = start; i < length; i++) {
            if (start == 1) {
                mSeries.add(mXcache[i] - 1, mYcache[i]);
            } else {
                mSeries.add(mXcache[i], mYcache[i]);
            }
        }
        mSeries.add(length - start, timeValue.getValue());
        mDataset.addSeries(mSeries);
        /** 一分钟标记一次X*/
        if (mFlags) {
            // Labels go at x 0, 60, ..., 1200, which makes 21 labels, each the first entry's time
            // plus j minutes, so every 60 points are treated as one minute.
            for (int k = 0, j = 0; k < 1201; k += 60, j++) {
                mRenderer.addXTextLabel(k, mDtt.format(new Date(mValues.get(0).getTime() + (1000 * 60 * j))));
            }
        }
        // mFlags is cleared after each call, so labels are rebuilt only after a start, a drop of
        // the oldest point or a disconnect.
        mFlags = false;

        if (mFlag) {
            float max;
            float min;
            // A zero minChange means no bounds were saved from the range spinner, so the
            // renderer's current bounds are used. Either way the range only grows: a value of 33
            // above a max of 30 gives a new max of 35, and values are padded by 2 below the min as
            // well.
            if (minChange != 0) {
                max = maxChange;
                min = minChange;
            } else {
                max = (float) mRenderer.getYAxisMax();
                min = (float) mRenderer.getYAxisMin();
            }
            if (timeValue.getValue() > max) {
                max = timeValue.getValue() + 2;
            }
            if (timeValue.getValue() < min) {
                min = timeValue.getValue() - 2;
            }
            mRenderer.setYAxisMax(max);
            mRenderer.setYAxisMin(min);
            mRenderer.setYLabels(8);
        } else {
            // The stored values are read as objects and parsed through toString, with 500 and 0
            // used when nothing is stored; the manual range is applied on every point.
            float max = Float.valueOf(SharedUtils.getValue("max", 500).toString());
            float min = Float.valueOf(SharedUtils.getValue("min", 0).toString());
            mRenderer.setYAxisMax(max);
            mRenderer.setYAxisMin(min);
            mRenderer.setYLabels(10);
        }
        mChart.invalidate();
    }

    private XYMultipleSeriesDataset getDateDemoDataset() {
        // A new dataset and series are made on each call, so references held from an earlier chart
        // no longer take part in drawing.
        mDataset = new XYMultipleSeriesDataset();
        mSeries = new XYSeries("X轴点");
        mDataset.addSeries(mSeries);
        return mDataset;
    }

    /**设置主Renderer属性*/
    private void getDemoRenderer() {
        // Most settings here are fixed display options; the y bounds set by updateChart, together
        // with the x labels, are the parts that change at run time.
        mRenderer = new XYMultipleSeriesRenderer();
        /** 设置图表标题*/
        mRenderer.setChartTitle("温度实时图示");
        /** 图表标题文本大小*/
        mRenderer.setChartTitleTextSize(20);
        /** Y轴数据*/
        mRenderer.setYTitle("温度（℃）");
        /** 图标数据表的标题大小*/
        mRenderer.setAxisTitleTextSize(20);
        /** y轴标签颜色*/
        mRenderer.setYLabelsColor(0, Color.BLACK);
        /** 每个轴标签的对准*/
        mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        /** 是否可以点击*/
        mRenderer.setClickEnabled(true);
        /** 在点击事件期间允许多少阈值（像素）*/
        mRenderer.setSelectableBuffer(30);

        /** 设置x轴描述语言*/
        mRenderer.setXTitle("时间（min）");
        /** 坐标轴颜色*/
        mRenderer.setAxesColor(Color.BLACK);
        /** 设置x轴的颜色*/
        mRenderer.setXLabelsColor(Color.BLACK);
        /** 设置x轴文本对齐*/
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        /** X轴开始渲染阈值*/
        mRenderer.setXAxisMin(0);
        /** 最大X渲染阈值*/
        mRenderer.setXAxisMax(300);
        /** 可以描述文本和网格标签的字体大小*/
        mRenderer.setLabelsTextSize(25);
        /** 设置标注的颜色*/
        mRenderer.setLabelsColor(Color.BLACK);
        /** 描述图例文本字体大小*/
        mRenderer.setLegendTextSize(15);
        /** 只允许水平拖动*/
        mRenderer.setPanEnabled(true, false);

        // Only one series is shown, so the legend is turned off.
        mRenderer.setShowLegend(false);
        /** 设置上左下右边距*/
        mRenderer.setMargins(new int[]{30, 80, 30, 30});
        /** 设置边框颜色*/
        mRenderer.setMarginsColor(Color.WHITE);
        /** 设置显示网格*/
        mRenderer.setShowGrid(true);
        mRenderer.setGridColor(Color.GRAY);

        mRenderer.setZoomEnabled(true, false);
        /** 设置拖动缩放比例*/
        mRenderer.setZoomRate(1.4f);

        // Panning is limited to x 0..1200, which matches the 1201-point cap in updateChart; the
        // window starts at x 0..300.
        mRenderer.setPanLimits(new double[]{0, 1200, 0, 0});


        // Zero automatic x labels means only the minute labels added in updateChart are drawn.
        mRenderer.setXLabels(0);

        /** 曲线样式*/
        mR = new XYSeriesRenderer();
        mR.setColor(Color.parseColor("#6195fc"));
        mR.setChartValuesTextSize(20);
        mR.setChartValuesSpacing(3);
        mR.setPointStyle(PointStyle.POINT);
        mR.setLineWidth(4);
        mR.setFillBelowLine(false);
        mR.setFillPoints(true);
        // The series renderer is added once per chart; it is at index 0, matching the single
        // series in the dataset.
        mRenderer.addSeriesRenderer(mR);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**清空数据的锁*/
        MainActivity.mClear = false;
    }

    private void registerBrod() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringUtils.REFRESH_DATA);
        intentFilter.addAction(StringUtils.CLOSE_OK_TO_SHOW);
        intentFilter.addAction(StringUtils.REFRESH_BTN);
        intentFilter.addAction(StringUtils.REFRESH_SELF_BTN);
        // Only senders holding the app's BROADCAST permission can reach this receiver, and it
        // handles the four actions listed above.
        getActivity().registerReceiver(mReciver, intentFilter, Manifest.permission.BROADCAST, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mReciver != null) {
            // mReciver is set in onCreateView, so this unregisters the same instance that was
            // registered there.
            getActivity().unregisterReceiver(mReciver);
        }
    }

    private class BroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is tested separately. The payload is stored in its field before the
            // matching message is posted, and mHandler reads the latest field value when it
            // handles the message.
            if (StringUtils.REFRESH_DATA.equals(intent.getAction())) {
                mValue = (ProductValue) intent.getSerializableExtra("value");
                mHandler.sendEmptyMessage(UPDATE_DATA);
            }
            if (StringUtils.CLOSE_OK_TO_SHOW.equals(intent.getAction())) {
                // The history, series and label flag are reset here before DISCONNECT_DATA
                // rebuilds the chart, so the new chart starts empty and relabels its x axis from
                // the first new reading.
                mValues.clear();
                mDataset.removeSeries(mSeries);
                mSeries.clear();
                mFlags = true;
                mHandler.sendEmptyMessage(DISCONNECT_DATA);
            }
            if (StringUtils.REFRESH_BTN.equals(intent.getAction())) {
                mSate = (BtnState) intent.getSerializableExtra("state");
                mHandler.sendEmptyMessage(UPDATE_BTN);
            }
            if (StringUtils.REFRESH_SELF_BTN.equals(intent.getAction())) {
                mSelfBtn = (SelfBtnState) intent.getSerializableExtra("selfBtnState");
                mHandler.sendEmptyMessage(UPDATE_SELF_BTN);
            }
        }
    }
}
