/*
 * Shows and edits eight two-state alarm and offline settings plus a device id, exchanging them
 * with the device through the shared command queue MainActivity.myQueue. Incoming state arrives
 * through a broadcast receiver, which stores the received SpinnerState in mValue and posts
 * UPDATE_DATA to mHandler, and the handler then sets each spinner and the id field. A spinner
 * change that differs from mValue packs all eight spinners into one byte, clears the queue, and
 * queues a write followed by READ_ALARM, so a fresh read follows every write. The receiver is
 * registered in onCreateView and unregistered in onDestroyView. Spinner and button listeners are
 * attached in lazyLoad, and only once the fragment is visible.
 */
package com.sollanex.vienacontrol.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.sollanex.vienacontrol.Manifest;
import com.sollanex.vienacontrol.R;
import com.sollanex.vienacontrol.empty.SpinnerState;
import com.sollanex.vienacontrol.utils.ByteCommand;
import com.sollanex.vienacontrol.utils.ByteUtils;
import com.sollanex.vienacontrol.utils.StringUtils;

public class AlarmSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receiver for ALARM_REFRESH_DATA, created in initData and checked for null in onDestroyView
     * before it is unregistered.
     */
    private BroadCastReciver mReciver;

    /**
     * Bit layout of the byte every spinner listener writes: alarm one to four take bits 0 to 3,
     * and offline one to four take bits 4 to 7.
     */
    private Spinner mAlarmFourSp;
    private Spinner mAlarmThreeSp;
    private Spinner mAlarmTwoSp;
    private Spinner mAlarmOneSp;
    private Spinner mOffineFourSp;
    private Spinner mOffineThreeSp;
    private Spinner mOffineTwoSp;
    private Spinner mOffineOneSp;

    private EditText mDeviceIdEt;

    private Button mWriteBtn;
    private Button mReadBtn;

    /**
     * Last state delivered by the receiver, and null until the first broadcast. While it is null,
     * every spinner listener ignores selections, so nothing is written before a state has been
     * received; afterwards it is compared with positions so that unchanged values are not written.
     */
    private SpinnerState mValue;
    /**
     * The only message code mHandler handles; the receiver sends it after replacing mValue.
     */
    private final int UPDATE_DATA = 0;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment, so the
     * view updates posted by the receiver run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DATA:
                    // Guards against a null extra. Each device value maps 0x00 to position 0 and
                    // any non-zero value to position 1, so 0x02 also selects position 1.
                    if (mValue != null) {
                        if (mValue.getAlarmOne() == 0x00) {
                            mAlarmOneSp.setSelection(0);
                        } else {
                            mAlarmOneSp.setSelection(1);
                        }
                        if (mValue.getAlarmTwo() == 0x00) {
                            mAlarmTwoSp.setSelection(0);
                        } else {
                            mAlarmTwoSp.setSelection(1);
                        }
                        if (mValue.getAlarmThree() == 0x00) {
                            mAlarmThreeSp.setSelection(0);
                        } else {
                            mAlarmThreeSp.setSelection(1);
                        }
                        if (mValue.getAlarmFour() == 0x00) {
                            mAlarmFourSp.setSelection(0);
                        } else {
                            mAlarmFourSp.setSelection(1);
                        }

                        // Offline flags use the same rule as the alarm flags: 0x00 maps to
                        // position 0 and anything else to position 1.
                        if (mValue.getOfflineOne() == 0x00) {
                            mOffineOneSp.setSelection(0);
                        } else {
                            mOffineOneSp.setSelection(1);
                        }
                        if (mValue.getOfflineTwo() == 0x00) {
                            mOffineTwoSp.setSelection(0);
                        } else {
                            mOffineTwoSp.setSelection(1);
                        }
                        if (mValue.getOfflineThree() == 0x00) {
                            mOffineThreeSp.setSelection(0);
                        } else {
                            mOffineThreeSp.setSelection(1);
                        }
                        if (mValue.getOfflineFour() == 0x00) {
                            mOffineFourSp.setSelection(0);
                        } else {
                            mOffineFourSp.setSelection(1);
                        }

                        // Concatenating with an empty string turns the id into text; write() later
                        // parses this same field back with Integer.valueOf.
                        mDeviceIdEt.setText(mValue.getId() + "");
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_setting_alarm, container, false);

        // Views must be found before initData runs, because the receiver registered there can post
        // updates that touch every spinner and the id field.
        initViews(contentView);

        initData();


        return contentView;

    }

    /**
     * Called through BaseFragment and returns at once while isVisible is false. Each visible call
     * sets the listeners again, replacing the earlier ones, and queues another READ_ALARM.
     */
    @Override
    public void lazyLoad() {
        Log.d("devlog", "isVisible:" + isVisible);
        if (!isVisible) {
            return;
        } else {
            initEvent();
            read();
        }
    }

    /**
     * Runs on each view creation, from onCreateView.
     */
    private void initData() {
        mReciver = new BroadCastReciver();

        // Registration comes before the read is queued, so no ALARM_REFRESH_DATA broadcast sent
        // after the request is missed.
        registerBrod();

        // The first read is queued even before the fragment is visible; lazyLoad queues another
        // once it is.
        MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
    }

    /**
     * The casts assume the layout binds these ids to Spinner, Button and EditText views; a
     * mismatch throws ClassCastException here.
     */
    private void initViews(View contentView) {

        mAlarmOneSp = (Spinner) contentView.findViewById(R.id.sp_alarm_one);
        mAlarmTwoSp = (Spinner) contentView.findViewById(R.id.sp_alarm_two);
        mAlarmThreeSp = (Spinner) contentView.findViewById(R.id.sp_alarm_three);
        mAlarmFourSp = (Spinner) contentView.findViewById(R.id.sp_alarm_four);
        mOffineOneSp = (Spinner) contentView.findViewById(R.id.sp_offline_one);
        mOffineTwoSp = (Spinner) contentView.findViewById(R.id.sp_offline_two);
        mOffineThreeSp = (Spinner) contentView.findViewById(R.id.sp_offline_three);
        mOffineFourSp = (Spinner) contentView.findViewById(R.id.sp_offline_four);
        mWriteBtn = (Button) contentView.findViewById(R.id.btn_write_device);
        mReadBtn = (Button) contentView.findViewById(R.id.btn_read_device);

        mDeviceIdEt = (EditText) contentView.findViewById(R.id.et_device_id);
    }

    /**
     * The eight spinner listeners differ only in which mValue field they compare against. Each
     * rebuilds the whole byte from all eight spinners, so a single write carries every flag's
     * current selection.
     */
    private void initEvent() {
        mReadBtn.setOnClickListener(this);
        mWriteBtn.setOnClickListener(this);
        mAlarmOneSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If the new position equals the stored device value, the listener returns, so the
                // setSelection calls from mHandler and the spinner's initial selection do not echo
                // unchanged values back as writes. With no state received yet, nothing is written.
                if (mValue == null || position == mValue.getAlarmOne()) {
                    return;
                }
                byte[] writeCmds = new byte[]{0x00, 0x00};
                // The first byte is copied unchanged from MainActivity.wring[0]; only the second
                // byte is rebuilt from the spinners.
                writeCmds[0] = MainActivity.wring[0];
                // Each spinner's long item id is shifted to its bit, and the combined value is
                // cast to one byte. For example, if alarm one and offline four report id 1 and the
                // rest report 0, the byte is (1 << 7) | 1 = 0x81.
                writeCmds[1] = (byte) ((mOffineFourSp.getSelectedItemId() << 7)
                        | (mOffineThreeSp.getSelectedItemId() << 6)
                        | (mOffineTwoSp.getSelectedItemId() << 5)
                        | (mOffineOneSp.getSelectedItemId() << 4)
                        | (mAlarmFourSp.getSelectedItemId() << 3)
                        | (mAlarmThreeSp.getSelectedItemId() << 2)
                        | (mAlarmTwoSp.getSelectedItemId() << 1)
                        | (mAlarmOneSp.getSelectedItemId()));
                // The order is deliberate: raise the flag, drop pending commands, queue the write,
                // queue READ_ALARM after it, then lower the flag.
                MainActivity.mClear = true;
                MainActivity.myQueue.clear();
                // A six-byte command made of four fixed leading bytes followed by writeCmds[0] and
                // writeCmds[1].
                MainActivity.myQueue.offer(new byte[]{0x01, 0x06, 0x06, (byte) 0xf4
                        , writeCmds[0], writeCmds[1]});

                MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
                MainActivity.mClear = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This listener and the six after it repeat the alarm-one logic, each comparing the
        // position with its own mValue field; a change to the packing or queueing must be made in
        // all eight copies.
        mAlarmTwoSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mValue == null || position == mValue.getAlarmTwo()) {
                    return;
                }
                byte[] writeCmds = new byte[]{0x00, 0x00};
                writeCmds[0] = MainActivity.wring[0];
                writeCmds[1] = (byte) ((mOffineFourSp.getSelectedItemId() << 7)
                        | (mOffineThreeSp.getSelectedItemId() << 6)
                        | (mOffineTwoSp.getSelectedItemId() << 5)
                        | (mOffineOneSp.getSelectedItemId() << 4)
                        | (mAlarmFourSp.getSelectedItemId() << 3)
                        | (mAlarmThreeSp.getSelectedItemId() << 2)
                        | (mAlarmTwoSp.getSelectedItemId() << 1)
                        | (mAlarmOneSp.getSelectedItemId()));
                MainActivity.mClear = true;
                MainActivity.myQueue.clear();
                MainActivity.myQueue.offer(new byte[]{0x01, 0x06, 0x06, (byte) 0xf4
                        , writeCmds[0], writeCmds[1]});

                MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
                MainActivity.mClear = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAlarmThreeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mValue == null || position == mValue.getAlarmThree()) {
                    return;
                }
                byte[] writeCmds = new byte[]{0x00, 0x00};
                writeCmds[0] = MainActivity.wring[0];
                writeCmds[1] = (byte) ((mOffineFourSp.getSelectedItemId() << 7)
                        | (mOffineThreeSp.getSelectedItemId() << 6)
                        | (mOffineTwoSp.getSelectedItemId() << 5)
                        | (mOffineOneSp.getSelectedItemId() << 4)
                        | (mAlarmFourSp.getSelectedItemId() << 3)
                        | (mAlarmThreeSp.getSelectedItemId() << 2)
                        | (mAlarmTwoSp.getSelectedItemId() << 1)
                        | (mAlarmOneSp.getSelectedItemId()));
                MainActivity.mClear = true;
                MainActivity.myQueue.clear();
                MainActivity.myQueue.offer(new byte[]{0x01, 0x06, 0x06, (byte) 0xf4
                        , writeCmds[0], writeCmds[1]});

                MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
                MainActivity.mClear = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAlarmFourSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mValue == null || position == mValue.getAlarmFour()) {
                    return;
                }
                byte[] writeCmds = new byte[]{0x00, 0x00};
                writeCmds[0] = MainActivity.wring[0];
                writeCmds[1] = (byte) ((mOffineFourSp.getSelectedItemId() << 7)
                        | (mOffineThreeSp.getSelectedItemId() << 6)
                        | (mOffineTwoSp.getSelectedItemId() << 5)
                        | (mOffineOneSp.getSelectedItemId() << 4)
                        | (mAlarmFourSp.getSelectedItemId() << 3)
                        | (mAlarmThreeSp.getSelectedItemId() << 2)
                        | (mAlarmTwoSp.getSelectedItemId() << 1)
                        | (mAlarmOneSp.getSelectedItemId()));
                MainActivity.mClear = true;
                MainActivity.myQueue.clear();
                MainActivity.myQueue.offer(new byte[]{0x01, 0x06, 0x06, (byte) 0xf4
                        , writeCmds[0], writeCmds[1]});

                MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
                MainActivity.mClear = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The offline listeners compare against the getOffline fields but build and queue exactly
        // the same command.
        mOffineOneSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mValue == null || position == mValue.getOfflineOne()) {
                    return;
                }
                byte[] writeCmds = new byte[]{0x00, 0x00};
                writeCmds[0] = MainActivity.wring[0];
                writeCmds[1] = (byte) ((mOffineFourSp.getSelectedItemId() << 7)
                        | (mOffineThreeSp.getSelectedItemId() << 6)
                        | (mOffineTwoSp.getSelectedItemId() << 5)
                        | (mOffineOneSp.getSelectedItemId() << 4)
                        | (mAlarmFourSp.getSelectedItemId() << 3)
                        | (mAlarmThreeSp.getSelectedItemId() << 2)
                        | (mAlarmTwoSp.getSelectedItemId() << 1)
                        | (mAlarmOneSp.getSelectedItemId()));
                MainActivity.mClear = true;
                MainActivity.myQueue.clear();
                MainActivity.myQueue.offer(new byte[]{0x01, 0x06, 0x06, (byte) 0xf4
                        , writeCmds[0], writeCmds[1]});

                MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
                MainActivity.mClear = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mOffineTwoSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mValue == null || position == mValue.getOfflineTwo()) {
                    return;
                }
                byte[] writeCmds = new byte[]{0x00, 0x00};
                writeCmds[0] = MainActivity.wring[0];
                writeCmds[1] = (byte) ((mOffineFourSp.getSelectedItemId() << 7)
                        | (mOffineThreeSp.getSelectedItemId() << 6)
                        | (mOffineTwoSp.getSelectedItemId() << 5)
                        | (mOffineOneSp.getSelectedItemId() << 4)
                        | (mAlarmFourSp.getSelectedItemId() << 3)
                        | (mAlarmThreeSp.getSelectedItemId() << 2)
                        | (mAlarmTwoSp.getSelectedItemId() << 1)
                        | (mAlarmOneSp.getSelectedItemId()));
                MainActivity.mClear = true;
                MainActivity.myQueue.clear();
                MainActivity.myQueue.offer(new byte[]{0x01, 0x06, 0x06, (byte) 0xf4
                        , writeCmds[0], writeCmds[1]});

                MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
                MainActivity.mClear = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mOffineThreeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mValue == null || position == mValue.getOfflineThree()) {
                    return;
                }
                byte[] writeCmds = new byte[]{0x00, 0x00};
                writeCmds[0] = MainActivity.wring[0];
                writeCmds[1] = (byte) ((mOffineFourSp.getSelectedItemId() << 7)
                        | (mOffineThreeSp.getSelectedItemId() << 6)
                        | (mOffineTwoSp.getSelectedItemId() << 5)
                        | (mOffineOneSp.getSelectedItemId() << 4)
                        | (mAlarmFourSp.getSelectedItemId() << 3)
                        | (mAlarmThreeSp.getSelectedItemId() << 2)
                        | (mAlarmTwoSp.getSelectedItemId() << 1)
                        | (mAlarmOneSp.getSelectedItemId()));
                MainActivity.mClear = true;
                MainActivity.myQueue.clear();
                MainActivity.myQueue.offer(new byte[]{0x01, 0x06, 0x06, (byte) 0xf4
                        , writeCmds[0], writeCmds[1]});

                MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
                MainActivity.mClear = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mOffineFourSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mValue == null || position == mValue.getOfflineFour()) {
                    return;
                }
                byte[] writeCmds = new byte[]{0x00, 0x00};
                writeCmds[0] = MainActivity.wring[0];
                writeCmds[1] = (byte) ((mOffineFourSp.getSelectedItemId() << 7)
                        | (mOffineThreeSp.getSelectedItemId() << 6)
                        | (mOffineTwoSp.getSelectedItemId() << 5)
                        | (mOffineOneSp.getSelectedItemId() << 4)
                        | (mAlarmFourSp.getSelectedItemId() << 3)
                        | (mAlarmThreeSp.getSelectedItemId() << 2)
                        | (mAlarmTwoSp.getSelectedItemId() << 1)
                        | (mAlarmOneSp.getSelectedItemId()));
                MainActivity.mClear = true;
                MainActivity.myQueue.clear();
                MainActivity.myQueue.offer(new byte[]{0x01, 0x06, 0x06, (byte) 0xf4
                        , writeCmds[0], writeCmds[1]});

                MainActivity.myQueue.offer(ByteCommand.READ_ALARM);
                MainActivity.mClear = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The filter matches only the ALARM_REFRESH_DATA action.
     */
    private void registerBrod() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringUtils.ALARM_REFRESH_DATA);
        // Passing Manifest.permission.BROADCAST delivers only broadcasts from senders that hold
        // that permission. The null scheduler runs onReceive on the main thread. getActivity() is
        // non-null here because this runs from onCreateView.
        getActivity().registerReceiver(mReciver, filter, Manifest.permission.BROADCAST, null);
    }

    /**
     * Dispatches by view id; only the read and write buttons, registered in initEvent, reach this
     * method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_read_device:
                read();
                break;
            case R.id.btn_write_device:
                write();
                break;
        }
    }

    /**
     * Parses the id field and queues one command carrying the four id bytes and a two-byte derived
     * value.
     */
    private void write() {
        String id = mDeviceIdEt.getText().toString();
        // Empty text, or text that is not a valid int (including numbers outside the int range),
        // returns without queueing anything.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        int temp;
        try {
            temp = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return;
        }
        // ByteUtils.byToInt turns MainActivity.wring[8] to wring[11] into an int, and the entered
        // id is added to it.
        int result = ByteUtils.byToInt(new byte[]{MainActivity.wring[8], MainActivity.wring[9], MainActivity.wring[10], MainActivity.wring[11]}) + temp;
        // Keeps the sum within 16 bits. For example, a sum of 70000 gives 70000 % 65536 = 4464, so
        // the two trailing bytes become 4464 >> 8 = 0x11 and 4464 & 0xff = 0x70.
        result = result % 65536;
        // The entered id, not result, fills the first four bytes. intToBytes must return at least
        // four bytes, or the next line throws.
        byte[] temp1 = ByteUtils.intToBytes(temp);
        temp1 = new byte[]{temp1[0], temp1[1], temp1[2], temp1[3], (byte) (result >> 8), (byte) (result & 0xff)};

        // Unlike the spinner writes, this appends to the queue without clearing it and queues no
        // read afterward.
        MainActivity.myQueue.offer(new byte[]{0x01, 0x10, 0x06, (byte) 0xf5, 0x00, 0x03, 0x06
                , temp1[0], temp1[1], temp1[2], temp1[3], temp1[4], temp1[5]});

    }

    /**
     * Shared by the read button and lazyLoad; it only appends READ_ALARM, so any reply reaches the
     * fragment through the receiver.
     */
    private void read() {

        MainActivity.myQueue.offer(ByteCommand.READ_ALARM);

    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initData, pairing each view creation with one
        // registration; after this, broadcasts no longer update mValue or post to mHandler.
        if (mReciver != null) {
            getActivity().unregisterReceiver(mReciver);
        }
    }

    /**
     * A non-static inner class, so onReceive can replace the fragment's mValue and post to
     * mHandler.
     */
    private class BroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.ALARM_REFRESH_DATA.equals(intent.getAction())) {
                // A missing "spinnerState" extra yields null. The handler then leaves the views as
                // they are, and the spinner listeners stop writing until a non-null state arrives.
                mValue = (SpinnerState) intent.getSerializableExtra("spinnerState");
                mHandler.sendEmptyMessage(UPDATE_DATA);
            }
        }
    }
}
