/*
 * Shows an editable form of fourteen controller parameters, keeps it in step with values delivered
 * by broadcast, and turns edits into fixed-layout byte frames queued for sending. A receiver for
 * REFRESH_DATA stores the delivered ProductValue in mValue and asks the main-thread handler to
 * copy it into every field that is not focused. When a field loses focus holding a parseable
 * number whose text differs from mValue, the number is packed into an 11-byte frame addressed by
 * field and saved model and offered to MainActivity.myQueue. Two buttons save the form to a
 * one-sheet jxl workbook on external storage, or read that file back into mValue and refresh the
 * form. No frame is queued until mValue has been set by a broadcast or a file read.
 */
package com.sollanex.vienacontrol.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sollanex.vienacontrol.Manifest;
import com.sollanex.vienacontrol.R;
import com.sollanex.vienacontrol.empty.MyQueue;
import com.sollanex.vienacontrol.empty.ProductValue;
import com.sollanex.vienacontrol.utils.ByteUtils;
import com.sollanex.vienacontrol.utils.SharedUtils;
import com.sollanex.vienacontrol.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * 
 * 
 * @ClassName: DataSettingFragment
 * @Description:参数设置 
 */
public class DataSettingFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener
{
    /**
     * Read and write buttons for the workbook file; both share this fragment's onClick, which
     * tells them apart by view id.
     */
    private Button              mReadFromExcelBtn,mWriteToExcelBtn;
    
    /**
     * The fourteen parameter fields. Each one is filled from mValue by the handler, written to its
     * own column of the workbook, and on losing focus mapped to its own base address in
     * onFocusChange.
     */
    private EditText            mFactorMultEt,mFactorPercentEt, mSysLittleEt,mSysMultEt, mSysPercentEt, maxTemEt,minTemEt,mTemSetEt,
    mOtherControlEt, mOtherDangerEt, mOtherErrorEt,mOtherOriginEt,mOtherHandEt,mOtherPeriodEt;
    /**
     * Last known parameter set, replaced whole by the receiver or by readExcel. It stays null
     * until one of them runs, and while it is null onFocusChange sends nothing. Edits made here
     * never write back into it, so later comparisons are always against the last received or read
     * values.
     */
    private ProductValue        mValue;
    
    /**
     * Created and registered in initData and unregistered in onDestroyView; a null check there
     * covers the case where initData never ran.
     */
    private BroadCastReciver    mReciver;                         // 广播接收器
    
    /**
     * The only message code the handler acts on; any other what value falls through to the empty
     * default.
     */
    private final int           UPDATE_DATA = 0;
    
    
    /**
     * Handler built with no explicit Looper, so it delivers on the looper of the thread that
     * constructs the fragment. View updates from the receiver and from readExcel go through this
     * handler rather than touching the fields directly.
     */
    @SuppressLint("HandlerLeak")
	private Handler             mHandler    = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case UPDATE_DATA:
                // Guards against a refresh request before any value set exists; the form is left
                // as it is.
                if (mValue != null)
                {
                    
                    // A focused field is skipped so an incoming refresh does not overwrite text
                    // the user is still typing. The same check repeats for every field below, and
                    // the unsent edit is picked up when focus leaves in onFocusChange.
                    if (!mTemSetEt.isFocused())
                    {
                        // Concatenation with an empty string gives the float's Java text, for
                        // example 25.0f shows as "25.0". onFocusChange compares the field's text
                        // against this same form to decide whether anything changed.
                        mTemSetEt.setText("" + mValue.getTemp());
                    }
                    
                    if (!maxTemEt.isFocused())
                    {
                        maxTemEt.setText("" + mValue.getMaxTemp());
                    }
                    
                    if (!minTemEt.isFocused())
                    {
                        minTemEt.setText("" + mValue.getMinTemp());
                    }
                    
                    if (!mSysPercentEt.isFocused())
                    {
                        mSysPercentEt.setText("" + mValue.getSysPer());
                    }
                    
                    if (!mSysMultEt.isFocused())
                    {
                        mSysMultEt.setText("" + mValue.getSysMul());
                    }
                    
                    if (!mSysLittleEt.isFocused())
                    {
                        mSysLittleEt.setText("" + mValue.getSysLittle());
                    }
                    
                    
                    // The two factor fields are refreshed in the same way as the system
                    // coefficients above.
                    if (!mFactorPercentEt.isFocused())
                    {
                        mFactorPercentEt.setText("" + mValue.getFaPercent());
                    }
                    
                    if (!mFactorMultEt.isFocused())
                    {
                        mFactorMultEt.setText("" + mValue.getFaMul());
                    }
                    

                    // The remaining six fields follow the same pattern: each is filled only when
                    // not focused.
                    if (!mOtherControlEt.isFocused())
                    {
                        mOtherControlEt.setText("" + mValue.getOtherControl());
                    }
                    
                    if (!mOtherOriginEt.isFocused())
                    {
                        mOtherOriginEt.setText("" + mValue.getOtherOrigin());
                    }
                    
                    if (!mOtherHandEt.isFocused())
                    {
                        mOtherHandEt.setText("" + mValue.getOtherHandle());
                    }
                    
                    if (!mOtherDangerEt.isFocused())
                    {
                        mOtherDangerEt.setText("" + mValue.getOtherDanger());
                    }
                    
                    if (!mOtherPeriodEt.isFocused())
                    {
                        mOtherPeriodEt.setText("" + mValue.getOtherPeriod());
                    }
                    
                    if (!mOtherErrorEt.isFocused())
                    {
                        // The error field is filled from getError, which is the value readExcel
                        // fills from column 13 and onFocusChange compares against for the error
                        // field.
                        mOtherErrorEt.setText("" + mValue.getError());
                    }
                }
                break;
                
            default:
                break;
            }
        };
    };
    
    
    
    /**
     * Builds the view, then wires listeners, then registers the receiver. This order matters
     * because initEvent needs the views found by initViews, and a broadcast must not reach the
     * handler before the fields exist.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Not attached to the container here; the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_setting_data, container, false);
        initViews(view);
        initEvent();
        initData();
        return view;
    }
    
    /**
     * Only sets up the broadcast receiver; the fields stay as the layout defines them until the
     * first refresh arrives.
     */
    private void initData(){

        // The receiver is created before registerBrod so that a non-null instance is registered.
        mReciver = new BroadCastReciver();
        registerBrod();
    }
    
    
    /**
     * Looks up both buttons and all fourteen fields by id. Every later method assumes these
     * lookups succeeded, since none of them checks for null.
     */
    private void initViews(View view)
    {
        mReadFromExcelBtn = (Button) view.findViewById(R.id.btn_read);
        mWriteToExcelBtn = (Button) view.findViewById(R.id.btn_write);
        
        mTemSetEt = (EditText) view.findViewById(R.id.et_tem);
        
        minTemEt = (EditText) view.findViewById(R.id.et_tem_min);
        
        maxTemEt = (EditText) view.findViewById(R.id.et_tem_max);
        
        mSysPercentEt = (EditText) view.findViewById(R.id.et_sys_persent);
        
        mSysMultEt = (EditText) view.findViewById(R.id.et_sys_mult);
        
        mSysLittleEt = (EditText) view.findViewById(R.id.et_sys_little);
        
        mFactorPercentEt = (EditText) view.findViewById(R.id.et_factor_persent);
        
        mFactorMultEt = (EditText) view.findViewById(R.id.et_factor_mult);
        
        mOtherControlEt = (EditText) view.findViewById(R.id.et_other_control);
        
        mOtherOriginEt = (EditText) view.findViewById(R.id.et_other_origin);
        
        mOtherHandEt = (EditText) view.findViewById(R.id.et_other_hand);
        
        mOtherDangerEt = (EditText) view.findViewById(R.id.et_other_danger);
        
        mOtherPeriodEt = (EditText) view.findViewById(R.id.et_other_period);
        
        mOtherErrorEt = (EditText) view.findViewById(R.id.et_other_error);
        
    }
    
    /**
     * Each button gets this fragment as its click listener and each field gets it as its focus
     * listener. All clicks and all focus changes therefore land in the two switch statements
     * below.
     */
    private void initEvent()
    {
        mReadFromExcelBtn.setOnClickListener(this);
        mWriteToExcelBtn.setOnClickListener(this);
        // Focus listeners are how edits reach the device: nothing is sent while typing, only when
        // a field loses focus.
        mTemSetEt.setOnFocusChangeListener(this);
        minTemEt.setOnFocusChangeListener(this);
        maxTemEt.setOnFocusChangeListener(this);
        mSysPercentEt.setOnFocusChangeListener(this);
        mSysMultEt.setOnFocusChangeListener(this);
        mSysLittleEt.setOnFocusChangeListener(this);
        mFactorPercentEt.setOnFocusChangeListener(this);
        mFactorMultEt.setOnFocusChangeListener(this);
        mOtherControlEt.setOnFocusChangeListener(this);
        mOtherOriginEt.setOnFocusChangeListener(this);
        mOtherHandEt.setOnFocusChangeListener(this);
        mOtherDangerEt.setOnFocusChangeListener(this);
        mOtherPeriodEt.setOnFocusChangeListener(this);
        mOtherErrorEt.setOnFocusChangeListener(this);
        
    }
    
    
    
    /**
     * Left empty; this fragment does all of its loading in onCreateView.
     */
    @Override
    public void lazyLoad(){

    }
    
    /**
     * Dispatches on the clicked view's id. The read button refreshes the form from the saved
     * workbook, and the write button saves the current text of every field, in whatever state it
     * is, to that workbook.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_read:
            // The DISCONNECT broadcast goes out before the file is read, so it is sent even when
            // readExcel returns early because the file is missing.
            getActivity().sendBroadcast(new Intent(StringUtils.DISCONNECT));  //读取Excel文件前先发送断开连接的广播
            readExcel();
            break;
        
        case R.id.btn_write:
            
        	
        	// The text is taken raw and trimmed, with no check that it parses, so empty or
        	// non-numeric text is saved exactly as entered.
        	String mTem_string = mTemSetEt.getText().toString().trim();
        	String minTem = minTemEt.getText().toString().trim();
        	String maxTem = maxTemEt.getText().toString().trim();
        	String sysPer = mSysPercentEt.getText().toString().trim();
        	String sysMul = mSysMultEt.getText().toString().trim();
        	String sysLittle = mSysLittleEt.getText().toString().trim();
        	String faPer = mFactorPercentEt.getText().toString().trim();
        	String faMul = mFactorMultEt.getText().toString().trim();
        	String other_controlString = mOtherControlEt.getText().toString().trim();
        	String otherOrigin = mOtherOriginEt.getText().toString().trim();
        	String otherHand = mOtherHandEt.getText().toString().trim();
        	String otherDangerString = mOtherDangerEt.getText().toString().trim();
        	String otherPeriod = mOtherPeriodEt.getText().toString().trim();
        	String otherError = mOtherErrorEt.getText().toString().trim();
        	
            // 把数据写入Excel文件
            try
            {
                
                // The path is the same one readExcel opens, which makes a write followed by a read
                // a round trip of the form.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "verna.excel");
                if (!file.exists()){
                    file.createNewFile();
                     
                }else{
                    // An existing file is deleted and created again. If the delete fails, the old
                    // file is left in place and createWorkbook below works on it anyway.
                    boolean flag = file.delete(); // 删除已经存在的文件
                    if(flag && !file.exists()){
                        file.createNewFile();
                       
                    }
                }
                    
                // Opens a new workbook over the file. Cells exist only in memory until write() is
                // called further down.
                WritableWorkbook wwb = Workbook.createWorkbook(file);
                // A single sheet at index 0, which is the index readExcel reads from.
                WritableSheet ws = wwb.createSheet("参数设置", 0);
                Label la = null;
                //*第一列   0列
                la = new Label(0,0,"温度上限");
                // The layout puts a header label in row 0 and the value in row 1 of the same
                // column. Columns 0 to 13 hold, in order, max temp, set temp, min temp, the three
                // system coefficients, the two factors, then control, origin, hand, danger, period
                // and error. readExcel depends on exactly this order.
                Label lable_max_temp_data = new Label(0,1,maxTem);
                ws.addCell(la);
                ws.addCell(lable_max_temp_data);
                 
                //*第二列    1列
                la = new Label(1,0,"温度设定");
                Label lable_temSet_data = new Label(1,1,mTem_string);
                ws.addCell(la);
                ws.addCell(lable_temSet_data);
                 
                //*第三列   2列
                la = new Label(2,0,"温度下限");
                Label lable_min_temp_data = new Label(2,1,minTem);
                ws.addCell(la);
                ws.addCell(lable_min_temp_data);

                 
                
                // *第四列    3列
                la = new Label(3,0,"比例系数");
                Label lable_sysPerSet_data = new Label(3,1,sysPer);
                ws.addCell(la);
                ws.addCell(lable_sysPerSet_data);
                 
                //*第五列     4列
                la = new Label(4,0,"积分系数");
                Label lable_sysMulSet_data = new Label(4,1,sysMul);
                ws.addCell(la);
                ws.addCell(lable_sysMulSet_data);
                 
                //*第六列     5列
                la = new Label(5,0,"微分系数");
                Label lable_sysLittle_data = new Label(5,1,sysLittle);
                ws.addCell(la);
                ws.addCell(lable_sysLittle_data);
                 

                 
                
                // *第七列     6列
                la = new Label(6,0,"比例因子");
                Label lable_faPerSet_data = new Label(6,1,faPer);
                ws.addCell(la);
                ws.addCell(lable_faPerSet_data);
                 
                //*第八列      7列
                la = new Label(7,0,"微分因子");
                Label lable_faMulSet_data = new Label(7,1,faMul);
                ws.addCell(la);
                ws.addCell(lable_faMulSet_data);
                 

                //*第九列      8列
                la = new Label(8,0,"控制带值");
                Label lable_other_control_data= new Label(8,1,other_controlString);
                ws.addCell(la);
                ws.addCell(lable_other_control_data);
                 
                // *第十列      9列
                la = new Label(9,0,"激励源");
                Label lable_other_origin_data = new Label(9,1,otherOrigin);
                ws.addCell(la);
                ws.addCell(lable_other_origin_data);
                 
                
                // *第十一列     10列
                la = new Label(10,0,"手动值");
                Label lable_other_hand_data = new Label(10,1,otherHand);
                ws.addCell(la);
                ws.addCell(lable_other_hand_data);
                 

                
                // *第十二列
                la = new Label(11,0,"死区宽度");
                Label lable_other_danger_data = new Label(11,1,otherDangerString);
                ws.addCell(la);
                ws.addCell(lable_other_danger_data);
                 
                // *第十三列
                la = new Label(12,0,"控制周期");
                Label lable_other_period_data= new Label(12,1,otherPeriod);
                ws.addCell(la);
                ws.addCell(lable_other_period_data);
                 
                // 第十四列
                la = new Label(13,0,"误差校正");
                Label lable_other_error_data = new Label(13,1,otherError);
                ws.addCell(la);
                ws.addCell(lable_other_error_data);
                 
                
                
                // write() puts the cells into the file and close() ends the workbook. If addCell
                // or write throws, the catch blocks below only print the error, and close is
                // skipped.
                wwb.write();
                wwb.close();
            }
            catch (IOException e)
            {
                // Write failures are printed only; the user gets no feedback and mValue is not
                // touched in either case.
                e.printStackTrace();
            }
            catch (RowsExceededException e)
            {
                e.printStackTrace();
            }
            catch (WriteException e)
            {
                e.printStackTrace();
            }
            break;
        
      
        default:
            break;
        }
    }
    
    /**
     * Loads the sheet saved by the write button into a new ProductValue and asks the handler to
     * show it. A missing file, a sheet with 12 or fewer columns, or any parse or read error leaves
     * the form unchanged; the workbook is closed in every case.
     */
    private void readExcel()
    {
        Workbook wb = null;
        try
        {
            // The path must match the one used by the write branch of onClick.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator +"verna.excel");
            // With no saved file the method returns at once. The finally block still runs, but wb
            // is still null at that point.
            if(!file.exists()){
                return;
            }
            // Opens an existing workbook; a file that is not a readable workbook raises
            // BiffException, which is caught below.
            wb = Workbook.getWorkbook(file);
            Sheet sheet = wb.getSheet(0);
           // 从Excel读取数据
            if (sheet.getColumns() > 12)
            {
                // A fresh object replaces any value set that came from a broadcast. The cells are
                // then read from row 1, each from the column the write branch used for that field.
                mValue = new ProductValue();
                
              // 第一列  0列  温度上限
                String maxTemp = sheet.getCell(0, 1).getContents();     
                // maxtemp
                mValue.setMaxTemp(Float.valueOf(maxTemp.equals("")?"0.0":maxTemp));
                
                
                // 第二列 1列  温度
                String temp = sheet.getCell(1,1).getContents();
                // An empty cell is read as "0.0". For example, a blank cell at column 1 row 1 sets
                // temp to 0.0, while a cell holding "abc" throws NumberFormatException.
                mValue.setTemp(Float.valueOf(temp.equals("")?"0.0":temp));
                
                
                //第三列   2列  温度下限
                String minTemp = sheet.getCell(2,1).getContents();
                // mintemp
                mValue.setMinTemp(Float.valueOf(minTemp.equals("")?"0.0":minTemp));
                
                
                //第四列    3列  比例系数
                String sysPer = sheet.getCell(3,1).getContents();
                //sysper
                mValue.setSysPer(Float.valueOf(sysPer.equals("")?"0.0":sysPer));
                
 //第五列     4列     积分系数        
                String sysMul = sheet.getCell(4,1).getContents();
                //sysmul
                mValue.setSysMul(Float.valueOf(sysMul.equals("")?"0.0":sysMul));
                
// 第六列     5列         微分系数       
                String   sysLittle = sheet.getCell(5,1).getContents();
                // sysLittle
                mValue.setSysLittle(Float.valueOf(sysLittle.equals("")?"0.0":sysLittle));
                


                
// 第七列      6列         比例因子      
                String   faPercent = sheet.getCell(6,1).getContents();
                // faPercent
                mValue.setFaPercent(Float.valueOf(faPercent.equals("")?"0.0":faPercent));
                
// 第八列      7列           微分因子     
                String   faMul = sheet.getCell(7,1).getContents();
                // facmul
                mValue.setFaMul(Float.valueOf(faMul.equals("")?"0.0":faMul));
                

// 第九列          8列      控制带值     
                String   otherControl= sheet.getCell(8,1).getContents();    // othercontrol
                // Columns 8 to 13 map to the six other fields, each following the same empty-cell
                // rule.
                mValue.setOtherControl(Float.valueOf(otherControl.equals("")?"0.0":otherControl));

            
          
                
//第十列            9列    激励源                      
                String   otherOrigin = sheet.getCell(9,1).getContents();     // otherorigin
                mValue.setOtherOrigin(Float.valueOf(otherOrigin.equals("")?"0.0":otherOrigin));
                

//第十一列           10列     手动值         
                String   otherHand = sheet.getCell(10,1).getContents();        // otherhand
                mValue.setOtherHandle(Float.valueOf(otherHand.equals("")?"0.0":otherHand));

                
//第十二列            11列     死区宽度           
                String   otherDanger = sheet.getCell(11,1).getContents();           // otherdanger
                mValue.setOtherDanger(Float.valueOf(otherDanger.equals("")?"0.0":otherDanger));
                
                
//第13列           12列      控制周期      
                String   otherPeriod = sheet.getCell(12,1).getContents();   
                mValue.setOtherPeriod(Float.valueOf(otherPeriod.equals("")?"0.0":otherPeriod));
                
//第14列             13列      误差校正    
                String   otherError = sheet.getCell(13,1).getContents();   
                // Column 13 fills the error value, which matches the last column written by
                // onClick.
                mValue.setError(Float.valueOf(otherError.equals("")?"0.0":otherError ));
                
                // This message is reached only if all fourteen cells parsed; the handler then
                // fills every field that is not focused.
                mHandler.sendEmptyMessage(UPDATE_DATA);
            }
        }
        catch (IOException e)
        {
            // Read failures are printed only. The finally block below still closes a workbook that
            // opened.
            e.printStackTrace();
        }
        catch (BiffException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            // A non-numeric cell stops parsing at that column, and the refresh message is not
            // sent.
            e.printStackTrace();
        }
        finally
        {
            // Here wb is null when the file is missing or getWorkbook threw, so close runs only on
            // a workbook that actually opened.
            if (wb != null)
            {
                wb.close();
            }
        }
    }
    
    /**
     * Runs for all fourteen fields when they gain or lose focus. Only loss of focus is acted on:
     * if the text parses as a float and differs from the matching value in mValue, the method
     * builds an 11-byte frame and offers it to MainActivity.myQueue.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Focus gain is ignored, and so is every edit made before any value set exists.
        if(hasFocus || mValue == null){
            return;
        }
        try
        {
            // Parsing is done first only to reject bad text early; empty or non-numeric input
            // returns here without sending anything.
            Float.valueOf(((EditText) v).getText().toString());
        }
        catch (NumberFormatException e)
        {
            return;
        }
        
        // The model number is read from shared settings and defaults to 1. Each step above 1
        // shifts every address by 128, so model 1 uses the base addresses unchanged.
        int model = Integer.valueOf(SharedUtils.getValue("model", 1).toString());
        String data ="";
        MyQueue queue = MainActivity.myQueue;
        byte[] orderdata = null;
        int address = 0;
        switch (v.getId())
        {
            //温度设定
        case R.id.et_tem:
            data= mTemSetEt.getText().toString();
            
            // The text is compared against the Java text of the stored float. For example, with a
            // stored 25.0, typing "25.0" sends nothing, but typing "25" does not match and is
            // sent.
            if (StringUtils.strIsNull(data) || data.equals("" + mValue.getTemp()))
            {                
                return;
            }
            // The float is then converted into four bytes with ByteUtils.floatToBytes; those bytes
            // become the last four of the frame in the order it returns them.
            float temp = Float.valueOf(data);
            Log.d("chenxi", "温度参数设置：" + temp);
            orderdata = ByteUtils.floatToBytes(temp);
            queue = MainActivity.myQueue;
            // With model 1 the address is 1142, which gives a high byte of 1142/256 = 4 and a low
            // byte of 1142%256 = 118. With model 3 it is 1142+256 = 1398, which gives 5 and 118.
            address = 1142 + (model - 1) * 128;
            // Frame layout: bytes 0x01 and 0x10, the address high then low byte, 0x00 and 0x02,
            // the count 4, then the four float bytes, for 11 bytes in all. Every case below builds
            // the same layout and differs only in the base address.
            orderdata = new byte[] { 0x01, 0x10, 
                                    (byte) (address / 256), (byte) (address % 256),
                                    0x00, 0x02, 
                                    4,
                                    orderdata[0], orderdata[1], orderdata[2],orderdata[3] };
            // The frame is only queued here; what happens to it next depends on MyQueue and
            // whatever consumes MainActivity.myQueue.
            queue.offer(orderdata); 
            
            break;
            
            //最大温度
        case R.id.et_tem_max:
            data = maxTemEt.getText().toString();
            
            if (StringUtils.strIsNull(data) || data.equals(mValue.getMaxTemp()+""))
            {                
                return;
            }
            float maxTemp = Float.valueOf(data);            
            Log.d("chenxi", "最大温度参数设置：" + maxTemp);
            orderdata = ByteUtils.floatToBytes(maxTemp);
            queue = MainActivity.myQueue;
            // The base addresses of the first thirteen fields are spaced 2 apart, from 1140 for
            // max temp through 1164 for period, and each one is then shifted by the model offset.
            address = 1140 + (model - 1) * 128;
            orderdata = new byte[] { 0x01, 0x10,
                    (byte) (address / 256), (byte) (address % 256),
                    0x00, 0x02, 4, orderdata[0],
                    orderdata[1], orderdata[2], orderdata[3] };
            queue.offer(orderdata);
            
            break;
            
            // 最小温度
        case R.id.et_tem_min:
            data = minTemEt.getText().toString();
            
            if (StringUtils.strIsNull(data) || data.equals(mValue.getMinTemp()+""))
            {                
                return;
            }
            float minTemp = Float.valueOf(data);
            
            Log.d("chenxi", "最小温度参数设置：" + minTemp);
            orderdata = ByteUtils.floatToBytes(minTemp);
            queue = MainActivity.myQueue;
            // The min temp field uses base 1144, which sits after set temp's 1142 even though it
            // is the third field on screen.
            address = 1144 + (model - 1) * 128;
            orderdata = new byte[] { 0x01, 0x10,
                    (byte) (address / 256), (byte) (address % 256),
                    0x00, 0x02, 4, orderdata[0],
                    orderdata[1], orderdata[2], orderdata[3] };
            queue.offer(orderdata);
            
            break;
            
        //比例系数参数
        case R.id.et_sys_persent:
            data = mSysPercentEt.getText().toString();
            
            if (StringUtils.strIsNull(data) || data.equals("" +mValue.getSysPer()))
            {                
                return;
            }
            
            float sysPerSet = Float.valueOf(data);
            Log.d("chenxi", "比例系数参数设置：" + sysPerSet);
            orderdata = ByteUtils.floatToBytes(sysPerSet);
            queue = MainActivity.myQueue;
            // The system coefficient fields use bases 1146, 1148 and 1150. For example, with model
            // 2 the first one becomes 1146+128 = 1274, which gives address bytes 4 and 250.
            address = 1146 + (model - 1) * 128;
            orderdata = new byte[] { 0x01, 0x10,
                    (byte) (address / 256), (byte) (address % 256),
                    0x00, 0x02, 4, orderdata[0],
                    orderdata[1], orderdata[2], orderdata[3] };
            queue.offer(orderdata);
            break;
        
        
      //积分系数
        case R.id.et_sys_mult:
            data = mSysMultEt.getText().toString();
            
            if (StringUtils.strIsNull(data) || data.equals("" + mValue.getSysMul()))
            {                
                return;
            }
            
            float sysMulSet = Float.valueOf(data);
            Log.d("chenxi", "积分系数参数设置：" + sysMulSet);
            orderdata = ByteUtils.floatToBytes(sysMulSet);
            queue = MainActivity.myQueue;
            address = 1148 + (model - 1) * 128;
            orderdata = new byte[] { 0x01, 0x10,
                    (byte) (address / 256), (byte) (address % 256),
                    0x00, 0x02, 4, orderdata[0],
                    orderdata[1], orderdata[2], orderdata[3] };
            queue.offer(orderdata);
            
            break;
            
          //微分系数
        case R.id.et_sys_little:
            data = mSysLittleEt.getText().toString();
            
            if (StringUtils.strIsNull(data) || data.equals("" + mValue.getSysLittle()))
            {                
                return;
            }
            
            float sysLittleSet = Float.valueOf(data);
            Log.d("chenxi", "微分系数参数设置：" + sysLittleSet);
            orderdata = ByteUtils.floatToBytes(sysLittleSet);
            queue = MainActivity.myQueue;
            address = 1150 + (model - 1) * 128;
            orderdata = new byte[] { 0x01, 0x10,
                    (byte) (address / 256), (byte) (address % 256),
                    0x00, 0x02, 4, orderdata[0],
                    orderdata[1], orderdata[2], orderdata[3] };
            queue.offer(orderdata);
            
            break;
        
            
      //比例因子
        case R.id.et_factor_persent:
            data = mFactorPercentEt.getText().toString();
            
            if (StringUtils.strIsNull(data) || data.equals("" +mValue.getFaPercent()))
            {                
                return;
            }
            
            float faPer = Float.valueOf(data);
            Log.d("chenxi", "比例因子参数设置：" + faPer);
            orderdata = ByteUtils.floatToBytes(faPer);
            queue = MainActivity.myQueue;
            // The factor fields use 1152 and 1154.
            address = 1152 + (model - 1) * 128;
            orderdata = new byte[] { 0x01, 0x10,
                    (byte) (address / 256), (byte) (address % 256),
                    0x00, 0x02, 4, orderdata[0],
                    orderdata[1], orderdata[2], orderdata[3] };
            queue.offer(orderdata);
            
            break;
            
      //微分因子
        case R.id.et_factor_mult:
            data = mFactorMultEt.getText().toString();
            
            if (StringUtils.strIsNull(data) || data.equals("" + mValue.getFaMul()))
            {                
                return;
            }
            
            float faMul = Float.valueOf(data);
            Log.d("chenxi", "积分因子参数设置：" + faMul);
            orderdata = ByteUtils.floatToBytes(faMul);
            queue = MainActivity.myQueue;
            address = 1154 + (model - 1) * 128;
            orderdata = new byte[] { 0x01, 0x10,
                    (byte) (address / 256), (byte) (address % 256),
                    0x00, 0x02, 4, orderdata[0],
                    orderdata[1], orderdata[2], orderdata[3] };
            queue.offer(orderdata);
            
            break;
              
    // 控制带
    case R.id.et_other_control:
        data = mOtherControlEt.getText().toString();
        
        if (StringUtils.strIsNull(data) || data.equals("" + mValue.getOtherControl()))
        {                
            return;
        }
        
        float otherControl = Float.valueOf(data);
        Log.d("chenxi", "控制带值参数设置：" + otherControl);
        orderdata = ByteUtils.floatToBytes(otherControl);
        queue = MainActivity.myQueue;
        // The other fields use 1156 through 1164, each 2 apart.
        address = 1156 + (model - 1) * 128;
        orderdata = new byte[] { 0x01, 0x10,
                (byte) (address / 256), (byte) (address % 256),
                0x00, 0x02, 4, orderdata[0],
                orderdata[1], orderdata[2], orderdata[3] };
        queue.offer(orderdata);
        
        break;
        
        //激励源
    case R.id.et_other_origin:
        data = mOtherOriginEt.getText().toString();
        
        if (StringUtils.strIsNull(data) || data.equals("" + mValue.getOtherOrigin()))
        {                
            return;
        }
        
        float otherOrigin = Float.valueOf(data);
        Log.d("chenxi", "激励源参数设置：" + otherOrigin);
        orderdata = ByteUtils.floatToBytes(otherOrigin);
        queue = MainActivity.myQueue;
        address = 1158 + (model - 1) * 128;
        orderdata = new byte[] { 0x01, 0x10,
                (byte) (address / 256), (byte) (address % 256),
                0x00, 0x02, 4, orderdata[0],
                orderdata[1], orderdata[2], orderdata[3] };
        queue.offer(orderdata);
        
        
        break;

    
        //手动值
    case R.id.et_other_hand:
        data = mOtherHandEt.getText().toString();
        
        if (StringUtils.strIsNull(data) || data.equals("" + mValue.getOtherHandle()))
        {                
            return;
        }
        
        float otherHand = Float.valueOf(data);
        Log.d("chenxi", "手动值参数设置：" + otherHand);
        orderdata = ByteUtils.floatToBytes(otherHand);
        queue = MainActivity.myQueue;
        address = 1160 + (model - 1) * 128;
        orderdata = new byte[] { 0x01, 0x10,
                (byte) (address / 256), (byte) (address % 256),
                0x00, 0x02, 4, orderdata[0],
                orderdata[1], orderdata[2], orderdata[3] };
        queue.offer(orderdata);
        
        break;
        
 //死区宽度
    case R.id.et_other_danger:
        data = mOtherDangerEt.getText().toString();
        
        if (StringUtils.strIsNull(data) || data.equals("" + mValue.getOtherDanger()))
        {                
            return;
        }
        
        float otherDanger = Float.valueOf(data);
        Log.d("chenxi", "死区宽度参数设置：" + otherDanger);
        orderdata = ByteUtils.floatToBytes(otherDanger);
        queue = MainActivity.myQueue;
        address = 1162 + (model - 1) * 128;
        orderdata = new byte[] { 0x01, 0x10,
                (byte) (address / 256), (byte) (address % 256),
                0x00, 0x02, 4, orderdata[0],
                orderdata[1], orderdata[2], orderdata[3] };
        queue.offer(orderdata);
        
        
        break;
 
    
        //控制周期
    case R.id.et_other_period:
        data = mOtherPeriodEt.getText().toString();
        
        if (StringUtils.strIsNull(data) || data.equals("" + mValue.getOtherPeriod()))
        {                
            return;
        }
        
        float otherPeriod = Float.valueOf(data);
        Log.d("chenxi", "控制周期参数设置：" + otherPeriod);
        orderdata = ByteUtils.floatToBytes(otherPeriod);
        queue = MainActivity.myQueue;
        address = 1164 + (model - 1) * 128;
        orderdata = new byte[] { 0x01, 0x10,
                (byte) (address / 256), (byte) (address % 256),
                0x00, 0x02, 4, orderdata[0],
                orderdata[1], orderdata[2], orderdata[3] };
        queue.offer(orderdata);
        break;
        
        //误差校正
    case R.id.et_other_error:
        data = mOtherErrorEt.getText().toString();
        
        if (StringUtils.strIsNull(data) || data.equals("" + mValue.getError()))
        {                
            return;
        }
        
        float otherError = Float.valueOf(data);
        Log.d("chenxi", "参数校正参数设置：" + otherError);
        orderdata = ByteUtils.floatToBytes(otherError);
        queue = MainActivity.myQueue;
        // The error field does not follow the spacing of the others: its base is 1182, so with
        // model 1 the address bytes are 4 and 158.
        address = 1182 + (model - 1) * 128;
        orderdata = new byte[] { 0x01, 0x10,
                (byte) (address / 256), (byte) (address % 256),
                0x00, 0x02, 4, orderdata[0],
                orderdata[1], orderdata[2], orderdata[3] };
        // As in every other case, mValue is not updated, so focusing and leaving this field again
        // with the same text sends the same frame again.
        queue.offer(orderdata);
        
        break;
        
        
        
        default:
            break;
        }
        
    }
    
    /**
     * Only REFRESH_DATA is listened for. Passing the permission means the system delivers only
     * broadcasts whose sender holds it.
     */
    private void registerBrod(){
    	
    	IntentFilter filter = new IntentFilter();
        filter.addAction(StringUtils.REFRESH_DATA);
        // Registration is tied to the activity, so it must be undone against that same activity,
        // as onDestroyView does.
        getActivity().registerReceiver(mReciver, filter, Manifest.permission.BROADCAST, null);
    }
    
    
    /**
     * The receiver is removed when the view goes away, so no refresh tries to reach fields after
     * they are gone. A new view registers a new receiver in initData.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        
        if (mReciver != null)
        {
            getActivity().unregisterReceiver(mReciver);
        }
    }
    
    
    
    /**
     * Inner class that shares mValue and mHandler with the fragment. It hands the update to the
     * handler rather than setting the fields itself.
     */
    private class BroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            
        	if (StringUtils.REFRESH_DATA.equals(intent.getAction()))
            {
        		
                // The whole value set from the intent replaces mValue, so later focus comparisons
                // use these values. A missing "value" extra leaves mValue null, and the handler
                // then skips the update.
                mValue = (ProductValue) intent.getSerializableExtra("value");
                
                // The handler fills every field that is not focused from the new mValue.
                mHandler.sendEmptyMessage(UPDATE_DATA);
            }
        }
    }
    
    
}
