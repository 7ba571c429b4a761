/*
 * Connects the app to a TCP device, keeps a polling loop running and turns the device's replies
 * into broadcasts for the tab fragments. The connect dialog saves address, model and port, and
 * then the handler starts a SocketClient. Socket status comes back as broadcasts, and the inner
 * receiver turns those back into handler messages. Once connected, a Timer sends the head of the
 * shared static command queue every 300 ms, but only while mFlag allows it; a parsed reply removes
 * that head and sets mFlag again. The reply length decides which parser runs: sensor floats,
 * button states, alarm or self-button states, or a short acknowledgement.
 */
package com.sollanex.vienacontrol.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollanex.vienacontrol.Manifest;
import com.sollanex.vienacontrol.R;
import com.sollanex.vienacontrol.adapter.MainFragmentAdapter;
import com.sollanex.vienacontrol.empty.BtnState;
import com.sollanex.vienacontrol.empty.MyQueue;
import com.sollanex.vienacontrol.empty.ProductValue;
import com.sollanex.vienacontrol.empty.SelfBtnState;
import com.sollanex.vienacontrol.empty.SpinnerState;
import com.sollanex.vienacontrol.tcp.SocketClient;
import com.sollanex.vienacontrol.utils.ByteCommand;
import com.sollanex.vienacontrol.utils.ByteUtils;
import com.sollanex.vienacontrol.utils.SharedUtils;
import com.sollanex.vienacontrol.utils.StringUtils;
import com.sollanex.vienacontrol.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts four fragments in a tabbed pager and handles taps on the connect label and the floating
 * product button.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout mLayout;
    private ViewPager mPager;
    private MainFragmentAdapter mAdapter;
    /**
     * Shared command queue: the timer task reads its head, the receiver adds commands and removes
     * the head once a reply is parsed, and the handler seeds and clears it. It is created in
     * initData, so initData must run before any handler message or broadcast touches it.
     */
    public static MyQueue<byte[]> myQueue;
    private String[] mTitles;
    private List<Fragment> mFragments;
    private TextView mConnextTv;
    private FloatingActionButton mProductBtn;
    private String mIpAddress;
    public static final String TAG = "devtag";
    private ProgressDialog mDialog;
    private BroadCastReciver mReciver;
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Send gate: true lets the next timer tick send the queue head. It is cleared after each send
     * and set again by a parsed reply, or by the timer after 3000 ms with no reply.
     */
    public static volatile boolean mFlag;
    /**
     * When true, the timer no longer refills an empty queue with the three read commands. It is
     * reset to false in initData.
     */
    public static volatile boolean mClear;
    /**
     * Time of the last send, which the timer uses for its 3000 ms reply timeout.
     */
    private long mTime;

    private SocketClient mClient;

    /**
     * What codes mHandler handles; senders post these instead of calling the client or the views
     * directly.
     */
    private final int SHOW_DIALOG = 0;
    private final int DISMISS_DIALOG = 1;
    private final int SHOW_DATA = 3;
    private final int START_CONNECT = 4;
    private final int COMPLETE_CONNECT = 5;
    private final int DISCONNECT_CONNECT = 6;
    private final int REQUST_CODE = 1000;

    /**
     * Last alarm payload. For a 17-byte alarm reply the copy loop runs 17 - 5 = 12 times, filling
     * every slot from reply bytes 3 through 14.
     */
    public static byte[] wring = new byte[12];

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so messages posted here take effect in the order they were
            // sent.
            switch (msg.what){
                case SHOW_DIALOG:
                    // Any dialog already showing is dismissed first, so a repeated connect never
                    // leaves an earlier progress dialog on screen.
                    if(mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = ProgressDialog.show(MainActivity.this,"","正在连接中...");
                    break;
                case DISMISS_DIALOG:
                    if (mDialog != null&&mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    break;
                case START_CONNECT:
                    // Reads the saved address; if it is empty no client is created. Each connect
                    // builds a new SocketClient; the port has already been set on StringUtils.PORT
                    // by the dialog.
                    String ipPort = SharedUtils.getValue("ip","").toString();
                    Log.d(TAG, "PLC 服务器IP是:" + ipPort);
                    if (!StringUtils.strIsNull(ipPort)){
                        mClient = new SocketClient();
                        mClient.setmIp(ipPort);
                        mClient.start();
                    }
                    break;
                case COMPLETE_CONNECT:
                    // Opens the gate so the first timer tick can send, seeds the queue with the
                    // three read commands, then starts reading replies and the polling timer.
                    mFlag = true;
                    myQueue.offer(ByteCommand.READ_ONE);
                    myQueue.offer(ByteCommand.READ_HANDLE_BUTTON);
                    myQueue.offer(ByteCommand.READ_SELF_BTN);
                    // The label text doubles as connection state, because onClick checks it to
                    // choose between connecting and disconnecting.
                    mConnextTv.setText("断开模块");
                    mClient.readMessage();
                    getDataAlarm();
                    break;
                case DISCONNECT_CONNECT:
                    // Stops the client loop and the timer, empties the queue and closes the gate,
                    // so nothing is sent until the next COMPLETE_CONNECT.
                    if (mClient != null)
                        mClient.setmRun(false);
                    if (mTask != null) {
                        mTask.cancel();
                        mTask = null;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    myQueue.clear();
                    mFlag = false;
                    mConnextTv.setText("连接模块");
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // Resets the refill switch and creates the shared queue before the pager and fragments are
        // built.
        mClear = false;
        myQueue = new MyQueue<>();
        mLayout.setupWithViewPager(mPager);
        mFragments = new ArrayList<>();
        mTitles = getResources().getStringArray(R.array.nav_titles);
        ShowDataFragment sdf = new ShowDataFragment();
        DataSettingFragment dsf = new DataSettingFragment();
        AlarmSettingFragment asf = new AlarmSettingFragment();
        ProductDataFragment pdf = new ProductDataFragment();
        mFragments.add(sdf);
        mFragments.add(dsf);
        mFragments.add(asf);
        mFragments.add(pdf);
        mAdapter = new MainFragmentAdapter(getSupportFragmentManager(),mFragments,mTitles);
        mPager.setAdapter(mAdapter);
        // With four pages, a limit of 3 keeps every page alive when the user switches tabs.
        mPager.setOffscreenPageLimit(3);
        //设置监听
        mLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps to the selected page without the swipe animation.
                int position = mLayout.getSelectedTabPosition();
                mPager.setCurrentItem(position,false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
    }

    @Override
    protected void initView() {
        // The receiver is registered here and unregistered in onDestroy, so client broadcasts are
        // handled for the whole life of the activity.
        setContentView(R.layout.activity_main);
        mLayout = (TabLayout)findViewById(R.id.tb_nav);
        mPager = (ViewPager)findViewById(R.id.vp_pager);
        mConnextTv = (TextView)findViewById(R.id.tv_connect);
        mProductBtn = (FloatingActionButton)findViewById(R.id.fa_product);
        mReciver = new BroadCastReciver();
        registerBrod();
    }

    @Override
    protected void initEvent() {
        mConnextTv.setOnClickListener(this);
        mProductBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_connect://连接模块按钮
                // Label text containing the connect word opens the address dialog. Any other text
                // means a client is connected, so it is closed on a background thread; the
                // receiver's CLOSE_OK branch then resets the state through DISCONNECT_CONNECT.
                if (mConnextTv.getText().toString().contains("连接")){
                    showConDialog();
                }
                else{
                    ToastUtils.showToastShort(this,"断开连接中");
                    if (mClient != null&&mClient.getmSocket() != null){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mClient.setmRun(false);
                                mClient.closeClient();
                            }
                        }).start();
                    }
                }
                break;
            case R.id.fa_product:
                // Opens WebViewActivity with a title and the help PDF's file name.
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("title","说明文档");
                intent.putExtra("url","VienaLadHelp.pdf");
                startActivityByIntent(intent);
                break;
        }
    }

    /**
     * Builds the address dialog with four octet fields plus model and port fields, prefilled from
     * saved settings.
     */
    private void showConDialog() {
        final Dialog dialog = new Dialog(this,R.style.theme_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ip,null);
        final EditText oneEt = (EditText)view.findViewById(R.id.et_ip_one);
        final EditText twoEt = (EditText)view.findViewById(R.id.et_ip_two);
        final EditText threeEt = (EditText)view.findViewById(R.id.et_ip_three);
        final EditText fourEt = (EditText)view.findViewById(R.id.et_ip_four);
        final EditText modelEt = (EditText)view.findViewById(R.id.et_model);
        final EditText portEt = (EditText)view.findViewById(R.id.et_port);
        Button btnSave = (Button) view.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String one = StringUtils.strIsNull(oneEt.getText().toString().trim())?"0":oneEt.getText().toString().trim();
                String two = StringUtils.strIsNull(twoEt.getText().toString().trim())?"0":twoEt.getText().toString().trim();
                String three = StringUtils.strIsNull(threeEt.getText().toString().trim())?"0":threeEt.getText().toString().trim();
                String four = StringUtils.strIsNull(fourEt.getText().toString().trim())?"0":fourEt.getText().toString().trim();
                String model = StringUtils.strIsNull(modelEt.getText().toString().trim())?"1":modelEt.getText().toString().trim();
                String port = StringUtils.strIsNull(portEt.getText().toString().trim())?"502":portEt.getText().toString().trim();
                mIpAddress = one+"."+two+"."+three+"."+four;
                SharedUtils.put("ip",mIpAddress);
                SharedUtils.put("model",Integer.valueOf(model));
                SharedUtils.put("port",Integer.valueOf(port));

                // The port is both saved and set on the static field that the client side reads.
                StringUtils.PORT = Integer.valueOf(port);
                ((Spinner) findViewById(R.id.sp_number)).setSelection(Integer.valueOf(model) - 1);
                // START_CONNECT is queued before SHOW_DIALOG, so the client is started first and
                // the progress dialog shows right after, until a CONNECT_OK or CONNECT_FAILED
                // broadcast dismisses it.
                mHandler.sendEmptyMessage(START_CONNECT);
                mHandler.sendEmptyMessage(SHOW_DIALOG);
                dialog.dismiss();
            }
        });
        oneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once three characters are typed, focus moves on to the next octet field. The
                // fourth field has no watcher, so focus stays there.
                if (s.length()>=3){
                    twoEt.setFocusable(true);
                    twoEt.setFocusableInTouchMode(true);
                    twoEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        twoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>=3){
                    threeEt.setFocusable(true);
                    threeEt.setFocusableInTouchMode(true);
                    threeEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        threeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>=3){
                    fourEt.setFocusable(true);
                    fourEt.setFocusableInTouchMode(true);
                    fourEt.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Defaults match the save path: model 1 and port 502 when nothing is stored.
        String ipTemp = SharedUtils.getValue("ip","").toString();
        String modelTemp = SharedUtils.getValue("model",1).toString();
        String portTemp = SharedUtils.getValue("port",502).toString();
        // A saved address is split on dots into four parts, one per field. The port field is
        // filled only when an address has been saved.
        if (!StringUtils.strIsNull(ipTemp)){
            String[] temp=ipTemp.split("\\.");
            oneEt.setText(temp[0]);
            twoEt.setText(temp[1]);
            threeEt.setText(temp[2]);
            fourEt.setText(temp[3]);
            portEt.setText(portTemp);
        }
        if (!StringUtils.strIsNull(modelTemp)){
            modelEt.setText(modelTemp);
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

    }
    private void registerBrod() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringUtils.CLOSE_OK);
        filter.addAction(StringUtils.CLOSE_FAILED);
        filter.addAction(StringUtils.CONNECT_OK);
        filter.addAction(StringUtils.CONNECT_FAILED);
        filter.addAction(StringUtils.DISCONNECT);
        filter.addAction(StringUtils.SEND_DATA);
        filter.addAction(StringUtils.READ_DATA);
        filter.addAction(StringUtils.SEND_FAILED);
        // Only senders that hold the app's own BROADCAST permission can reach this receiver.
        registerReceiver(mReciver,filter,Manifest.permission.BROADCAST,null);

    }

    /**
     * Starts the polling loop that sends at most one queued command per reply.
     */
    private void getDataAlarm() {
        mTime = System.currentTimeMillis();

        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "1秒钟读取数据开始mFlag:" + mFlag);
                // If 3000 ms pass after a send with no parsed reply, the gate reopens so the same
                // head command is sent again.
                if (System.currentTimeMillis()-mTime>3000){
                    mFlag = true;
                }
                // An empty queue is refilled with the three read commands, and this tick returns
                // without sending; the next tick, 300 ms later, sends the first one. Once mClear
                // is true, the empty queue is no longer refilled.
                if (myQueue != null && myQueue.getSize() < 1&&!mClear) {
                    myQueue.offer(ByteCommand.READ_ONE);
                    myQueue.offer(ByteCommand.READ_HANDLE_BUTTON);
                    myQueue.offer(ByteCommand.READ_SELF_BTN);
                    return;
                }
                // The head is read but not removed; only a parsed reply removes it, so a command
                // that gets no reply is retried.
                byte[] temp = myQueue.getFirst();

                if (temp != null&&mFlag){
                    mClient.sendByte(temp);
                    mFlag = false;
                    mTime = System.currentTimeMillis();
                }

            }
        };
        // The first run is after 1000 ms, then one every 300 ms.
        mTimer.schedule(mTask, 1000, 300);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReciver != null){
            unregisterReceiver(mReciver);
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mClient != null&&mClient.getmSocket() != null&&mClient.getmSocket().isConnected()) {
            mClient.setmRun(false);
            mClient.closeClient();
        }
    }

    /**
     * Maps client broadcasts to handler messages and parses device replies by their length.
     */
    private class BroadCastReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.CLOSE_FAILED.equals(intent.getAction())){
                ToastUtils.showToastShort(MainActivity.this,"断开异常");
            }else if (StringUtils.CLOSE_OK.equals(intent.getAction())){
                ToastUtils.showToastShort(MainActivity.this,"已断开连接");
                // Forwards the close as CLOSE_OK_TO_SHOW for other receivers, then resets local
                // state through the handler.
                sendBroadcast(new Intent(StringUtils.CLOSE_OK_TO_SHOW));
                mHandler.sendEmptyMessage(DISCONNECT_CONNECT);
            } else if (StringUtils.SEND_FAILED.equals(intent.getAction())){
                // A failed send is handled like a completed close: the loop stops and the queue is
                // cleared.
                mHandler.sendEmptyMessage(DISCONNECT_CONNECT);
            }else if (StringUtils.CONNECT_FAILED.equals(intent.getAction())){
                ToastUtils.showToastShort(MainActivity.this,"连接异常");
                mHandler.sendEmptyMessage(DISMISS_DIALOG);
            }else if (StringUtils.CONNECT_OK.equals(intent.getAction())){
                ToastUtils.showToastShort(MainActivity.this,"连接成功");
                // DISMISS_DIALOG is posted before COMPLETE_CONNECT, so the progress dialog is gone
                // before polling starts.
                mHandler.sendEmptyMessage(DISMISS_DIALOG);
                mHandler.sendEmptyMessage(COMPLETE_CONNECT);

            }else if (StringUtils.DISCONNECT.equals(intent.getAction())){
                Log.d(TAG, "读取配置文件,断开连接");
                // Closes the socket on a background thread when the configuration asks for a
                // disconnect.
                if (mClient != null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mClient.closeClient();

                        }
                    }).start();
                }
            }else if (StringUtils.SEND_DATA.equals(intent.getAction())){
                Log.d(TAG, "发送指令:");
                // Codes 0 to 6 each pick a ByteCommand. Any other code leaves temp as an empty
                // array, which is still queued. The command is only queued, not sent, and the
                // timer sends it in turn, and only while the socket reports connected.
                int cmd = intent.getIntExtra("command",0);
                if (mClient != null&&mClient.getmSocket() != null&&mClient.getmSocket().isConnected()){
                    byte[] temp = {};
                    switch (cmd){
                        case 0:
                            temp = ByteCommand.HANDLE_CLOSE_BUTTON;
                            break;
                        case 1:
                            temp = ByteCommand.HANDLE_OPEN_BUTTON;
                            break;
                        case 2:
                            temp = ByteCommand.RESET_BUTTON;
                            break;
                        case 3:
                            temp = ByteCommand.CONTROL_CLOSE_BUTTON;
                            break;
                        case 4:
                            temp = ByteCommand.CONTROL_OPEN_BUTTON;
                            break;
                        case 5:
                            temp = ByteCommand.SELF_CLOSE_BUTTON;
                            break;
                        case 6:
                            temp = ByteCommand.SELF_OPEN_BUTTON;
                            break;
                    }
                    myQueue.offer(temp);
                }
            }else if (StringUtils.READ_DATA.equals(intent.getAction())){
                byte[] datas = intent.getByteArrayExtra("data");
                Log.d(TAG, "1s一次解析数据:" + Arrays.toString(datas));
                // Long reply: readings are 4-byte floats starting at index 3. For example, maxTemp
                // is bytes 3 to 6 and temp is bytes 7 to 10. Bytes 59 to 62 and 71 to 86 are
                // skipped, and error comes from bytes 87 to 90, which the length check above 90
                // guarantees exist.
                if (datas.length > 90){//传感器温度数据
                    ProductValue value = new ProductValue();
                    float maxTemp = ByteUtils.byte2float(new byte[]{datas[3], datas[4], datas[5], datas[6]});
                    float temp = ByteUtils.byte2float(new byte[]{datas[7], datas[8], datas[9], datas[10]});
                    float minTemp = ByteUtils.byte2float(new byte[]{datas[11], datas[12], datas[13], datas[14]});
                    float sysPer = ByteUtils.byte2float(new byte[]{datas[15], datas[16], datas[17], datas[18]});
                    float sysMul = ByteUtils.byte2float(new byte[]{datas[19], datas[20], datas[21], datas[22]});
                    float sysLittle = ByteUtils.byte2float(new byte[]{datas[23], datas[24], datas[25], datas[26]});
                    float faPercent = ByteUtils.byte2float(new byte[]{datas[27], datas[28], datas[29], datas[30]});
                    float faMul = ByteUtils.byte2float(new byte[]{datas[31], datas[32], datas[33], datas[34]});

                    float otherControl = ByteUtils.byte2float(new byte[]{datas[35], datas[36], datas[37], datas[38]});
                    float otherOrigin = ByteUtils.byte2float(new byte[]{datas[39], datas[40], datas[41], datas[42]});
                    float otherHandle = ByteUtils.byte2float(new byte[]{datas[43], datas[44], datas[45], datas[46]});
                    float otherDanger = ByteUtils.byte2float(new byte[]{datas[47], datas[48], datas[49], datas[50]});
                    float otherPeriod = ByteUtils.byte2float(new byte[]{datas[51], datas[52], datas[53], datas[54]});
                    float valueTem = ByteUtils.byte2float(new byte[]{datas[55], datas[56], datas[57], datas[58]});

                    
                    float valueChange = ByteUtils.byte2float(new byte[]{datas[63], datas[64], datas[65], datas[66]});
                    float frequencyValue = ByteUtils.byte2float(new byte[]{datas[67], datas[68], datas[69], datas[70]});
                    float error = ByteUtils.byte2float(new byte[]{datas[87], datas[88], datas[89], datas[90]});

                    value.setMaxTemp(maxTemp);
                    value.setTemp(temp);
                    value.setMinTemp(minTemp);
                    value.setSysPer(sysPer);
                    value.setSysMul(sysMul);
                    value.setSysLittle(sysLittle);
                    value.setFaPercent(faPercent);
                    value.setFaMul(faMul);

                    value.setOtherControl(otherControl);
                    value.setOtherOrigin(otherOrigin);
                    value.setOtherHandle(otherHandle);
                    value.setOtherDanger(otherDanger);
                    value.setOtherPeriod(otherPeriod);
                    value.setValueTem(valueTem);

                    value.setValueChange(valueChange);
                    value.setValue(frequencyValue);
                    value.setError(error);

                    Log.d(TAG, "传感器温度数据解析完毕value.toString():" + value.toString());

                    // The parsed values go out as a REFRESH_DATA broadcast carrying the
                    // ProductValue.
                    Intent toMain = new Intent(StringUtils.REFRESH_DATA);
                    toMain.putExtra("value",value);
                    sendBroadcast(toMain);
                    // Removing the head and reopening the gate lets the next tick send the
                    // following command.
                    myQueue.poll();//删除头元素
                    mFlag = true;
                }else if (datas.length == 13){
                    BtnState bs = new BtnState();
                    int handle = ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]});
                    int reset = ByteUtils.byToInt(new byte[]{0,0,datas[5],datas[6]});
                    int control = ByteUtils.byToInt(new byte[]{0,0,datas[7],datas[8]});
                    int self = ByteUtils.byToInt(new byte[]{0,0,datas[9],datas[10]});
                    bs.setHandleValue(handle);
                    bs.setResetValue(reset);
                    bs.setControlValue(control);
                    bs.setSelfValue(self);
                    Log.d(TAG, "开状态关数据解析完毕value.toString():" + bs.toString());

                    Intent toMain = new Intent(StringUtils.REFRESH_BTN);
                    toMain.putExtra("state",bs);
                    myQueue.poll();//删除头元素
                    mFlag = true;
                    sendBroadcast(toMain);
                }else if (datas.length == 17){
                    // A 17-byte reply is parsed according to the command at the queue head. Its
                    // bytes 2 and 3 are read as a 16-bit value, and 1780 selects the alarm parser;
                    // anything else selects the self-button parser.
                    byte[] temp = myQueue.peek();
                    byte[] tempCmd = {0,0,temp[2],temp[3]};
                    Log.d(TAG, "MainActivity.myQueue.peek()："+Arrays.toString(temp)+" "+ByteUtils.byToInt(tempCmd));
                    if (ByteUtils.byToInt(tempCmd) == 1780){
                        Log.d(TAG,"读取警报datas：" + Arrays.toString(datas));
                        for (int i = 0; i < datas.length - 5; i++) {
                            wring[i] = datas[i + 3];
                        }
                        SpinnerState state = new SpinnerState();
                        // Bits 0 to 3 of the word at bytes 3-4 are the four alarm flags, and bits
                        // 4 to 7 are the four offline flags. For example, a word of 18 (binary
                        // 10010) gives alarmTwo = 1 and offlineOne = 1, with the rest 0.
                        state.setAlarmOne(ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]}) & 1);
                        state.setAlarmTwo(((ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]}) >> 1)) & 1);
                        state.setAlarmThree(((ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]}) >> 2)) & 1);
                        state.setAlarmFour(((ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]}) >> 3)) & 1);
                        state.setOfflineOne(((ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]}) >> 4)) & 1);
                        state.setOfflineTwo(((ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]}) >> 5)) & 1);
                        state.setOfflineThree(((ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]}) >> 6)) & 1);
                        state.setOfflineFour(((ByteUtils.byToInt(new byte[]{0,0,datas[3],datas[4]}) >> 7)) & 1);
                        // The id is the 4-byte int at bytes 5 to 8.
                        state.setId(ByteUtils.byToInt(new byte[]{datas[5],datas[6],datas[7],datas[8]}));
                        Log.d(TAG, "读取警报解析出来数据：" + state.toString());
                        Intent toAlarm = new Intent(StringUtils.ALARM_REFRESH_DATA);
                        toAlarm.putExtra("spinnerState",state);
                        sendBroadcast(toAlarm);
                    }else {
                        SelfBtnState state = new SelfBtnState();
                        // Two 4-byte ints, at bytes 3 to 6 and bytes 7 to 10.
                        int selfState = ByteUtils.byToInt(new byte[]{datas[3],datas[4],datas[5],datas[6]});
                        int selfStateResult = ByteUtils.byToInt(new byte[]{datas[7],datas[8],datas[9],datas[10]});
                        state.setSelfState(selfState);
                        state.setSelfResult(selfStateResult);
                        Log.d(TAG, "自整定数据解析完毕value.toString():" + state.toString());
                        Intent toSelf = new Intent(StringUtils.REFRESH_SELF_BTN);
                        toSelf.putExtra("selfBtnState", state);
                        sendBroadcast(toSelf);
                    }
                    // Both 17-byte branches remove the head and reopen the gate.
                    myQueue.poll();//删除头元素
                    mFlag = true;
                }else if (datas.length == 8){
                    // 8-byte reply: the head is removed only when byte 1 is 0x06 or 0x10.
                    // Otherwise it stays queued and is sent again, because the gate reopens in
                    // either case.
                    if (datas[1] == 0x06||datas[1] == 0x10){
                        myQueue.poll();//删除头元素
                    }
                    mFlag = true;
                }
            }
        }
    }
}
