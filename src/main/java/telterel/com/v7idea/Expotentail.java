/*
 * Lets the user pick one of five curve pictures for each of six channels and, when opened from
 * Menu with a CustmerSetting, writes the matching value into that setting and into the database
 * row with its id. onCreate builds the screen in code on top of an inflated layout, opens MySQLite
 * and, for a Menu intent, highlights CH1 and shows its stored picture. The channel buttons choose
 * which channel the arrows edit and reload that channel's picture. The arrows step sType through
 * positions 1 to 5 and save expotentialValue[sType-1]. Both back paths close the database and hand
 * the edited setting back to Menu.
 */
package telterel.com.v7idea;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class Expotentail extends Activity {
    private mButton CH1,CH2,CH3,CH4,CH5,CH6;
    private mButton BeforeCH1,BeforeCH2,BeforeCH3,BeforeCH4,BeforeCH5,BeforeCH6;
    private mButton UseCH1,UseCH2,UseCH3,UseCH4,UseCH5,UseCH6;
    private mButton Left,Right,Back;
    private mButton imv;
    private mTextView mTCH1,mTCH2,mTCH3,mTCH4,mTCH5,mTCH6;
    private mButton BigImage;
    /**
     * 1-based position in iconType and expotentialValue of the picture shown, 1 to 5 once an arrow
     * or a stored value has set it; it starts at 0. It is static, so without a Menu setting the
     * arrows continue from the last position, even across channels. Example: Left from 0 gives -1,
     * which is clamped to 1.
     */
    private static int sType=0;
    /**
     * The 0-based index of the channel the arrows edit. It is static, but opening this screen from
     * Menu sets it back to CH1, the channel shown highlighted.
     */
    private static int channel=1;
    private TitleBar mTopTb,mButtomTb,mTopTitle;
    private RelativeLayout ExpotentailLayout;
    private CustmerSetting mECs=null;
    private Intent intent;
    /**
     * Row key of the loaded setting, passed to EditUpdate when an arrow saves; static, so it keeps
     * the id of the last Menu setting.
     */
    private static int id;
    private MySQLite MSL;
    private int ScreenWidth,ScreenHeight;
    /**
     * Factor read from the application in onCreate; each control's setScaleValue receives it, and
     * the pixel margins and BigImage's size are multiplied by it.
     */
    private float scaleValue=1;
    private RemoteControlApp thisApp=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //横向
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        //全屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        thisApp=(RemoteControlApp) getApplication();
        scaleValue=thisApp.getScaleValue();
        ScreenHeight=thisApp.getScreenHeight();
        ScreenWidth=thisApp.getScreenWidth();
        ExpotentailLayout=new RelativeLayout(this);
        ExpotentailLayout=(RelativeLayout)this.getLayoutInflater().inflate(R.layout.expotentail, null);
        ExpotentailLayout.setBackgroundResource(R.drawable.wifibackground);
        // setContentView comes after requestWindowFeature, since Android rejects window features
        // requested once content has been set.
        setContentView(ExpotentailLayout);
        MSL=new MySQLite(this);
        // The database stays open while the screen lives; both back paths and onDestroy close it.
        MSL.Open();

        mTopTb=new TitleBar(this,0,0,91,960,R.drawable.top_bar);
        mTopTb.setScaleValue(scaleValue);
        mTopTitle=new TitleBar(this,0,0,91,960,R.drawable.title_menu_5);
        mTopTitle.setScaleValue(scaleValue);
        mButtomTb=new TitleBar(this,0,440,99,960,R.drawable.bottom_menu_bar);
        mButtomTb.setScaleValue(scaleValue);
        // The bottom bar is pinned to the parent's bottom edge rather than kept at its y of 440;
        // if TitleBar set no layout params, 960 by 100 params are made here.
        RelativeLayout.LayoutParams mRM=(RelativeLayout.LayoutParams)mButtomTb.getLayoutParams();
        if(mRM!=null){
            mRM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else
        {
            mRM=new RelativeLayout.LayoutParams(960, 100);
            mRM.leftMargin=0;
            mRM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mButtomTb.setLayoutParams(mRM);
        ExpotentailLayout.addView(mTopTb);
        ExpotentailLayout.addView(mTopTitle);
        ExpotentailLayout.addView(mButtomTb);
        Back=new mButton(this,74,153,10,0,R.drawable.button_menu_back,10);
        Back.setScaleValue(scaleValue);
        ExpotentailLayout.addView(Back);
        // BigImage gets no setScaleValue call because its sizes already use the screen size and
        // scaleValue; with a 540 pixel screen height at scale 1, the first argument is 540 - 190 =
        // 350.
        BigImage=new mButton(this,ScreenHeight-(int)(190*scaleValue),ScreenWidth-50,25,(int)(91*scaleValue),R.drawable.menu_list_bg,1004);
        ExpotentailLayout.addView(BigImage);
        // The six channel buttons share size and row, with the fourth argument 160 apart (10, 170
        // ... 810); their last arguments run 2 to 7 for CH1 to CH6.
        CH1=new mButton(this,93,156,10,444,R.drawable.button_menu_ch1,2);
        CH2=new mButton(this,93,156,170,444,R.drawable.button_menu_ch2,3);
        CH3=new mButton(this,93,156,330,444,R.drawable.button_menu_ch3,4);
        CH4=new mButton(this,93,156,490,444,R.drawable.button_menu_ch4,5);
        CH5=new mButton(this,93,156,650,444,R.drawable.button_menu_ch5,6);
        CH6=new mButton(this,93,156,810,444,R.drawable.button_menu_ch6,7);
        CH1.setScaleValue(scaleValue);
        CH2.setScaleValue(scaleValue);
        CH3.setScaleValue(scaleValue);
        CH4.setScaleValue(scaleValue);
        CH5.setScaleValue(scaleValue);
        CH6.setScaleValue(scaleValue);
        // Each button is anchored 5 scaled pixels above the bottom edge: 5 at scale 1, and 7 at
        // scale 1.5, because the int cast drops the fraction of 7.5.
        alignToBottom(CH1,(int)(5*scaleValue));
        alignToBottom(CH2,(int)(5*scaleValue));
        alignToBottom(CH3,(int)(5*scaleValue));
        alignToBottom(CH4,(int)(5*scaleValue));
        alignToBottom(CH5,(int)(5*scaleValue));
        alignToBottom(CH6,(int)(5*scaleValue));
        ExpotentailLayout.addView(CH1);
        ExpotentailLayout.addView(CH2);
        ExpotentailLayout.addView(CH3);
        ExpotentailLayout.addView(CH4);
        ExpotentailLayout.addView(CH5);
        ExpotentailLayout.addView(CH6);
        Left=new mButton(this,70,70,115,230,R.drawable.arrow_left,2);
        Left.setScaleValue(scaleValue);
        Right=new mButton(this,70,70,775,230,R.drawable.arrow_right,3);
        Right.setScaleValue(scaleValue);
        ExpotentailLayout.addView(Left);
        ExpotentailLayout.addView(Right);
        // imv starts on static_type_1, which is position 3, the stored value 1.
        imv=new mButton(this,260,400,280,120,R.drawable.static_type_1,101);
        imv.setScaleValue(scaleValue);
        ExpotentailLayout.addView(imv);
        intent=getIntent();
        // mECs is set only when the intent type is "Menu". Otherwise it stays null: the arrows
        // change the picture without saving, and the channel buttons only move the highlight.
        if(intent.getType()!=null)
        {
            if(intent.getType().equals("Menu")){
                mECs=(CustmerSetting) intent.getSerializableExtra("CustmSetting");
                // id is kept for the later EditUpdate calls.
                id=mECs.getId();
                CH1.setImageResource(R.drawable.button_menu_ch1_selected);
                // channel 0 matches the CH1 highlight set just above.
                channel=0;
                // Channel 0's stored value is parsed as an int and turned into a picture position:
                // stored "2" gives position 2 and static_type_2, stored "1" gives position 3 and
                // static_type_1.
                sType=Integer.valueOf(mECs.getExpotentialModeItem().getChannelData(0));
                sType=getSerialNo(sType);
                setImage(sType);
                Log.d("DEBUG","mECs get CustomerSetting");
            }
        }
        // Back shares ChannelClick with the channel buttons. Both listeners are fields built when
        // the activity is constructed, so they already exist here.
        Left.setOnClickListener(arrowClick);
        Right.setOnClickListener(arrowClick);
        CH1.setOnClickListener(ChannelClick);
        CH2.setOnClickListener(ChannelClick);
        CH3.setOnClickListener(ChannelClick);
        CH4.setOnClickListener(ChannelClick);
        CH5.setOnClickListener(ChannelClick);
        CH6.setOnClickListener(ChannelClick);
        Back.setOnClickListener(ChannelClick);
    }
    /**
     * The hardware back key takes the same path as the Back button. It closes the database, then
     * starts Menu, with type "ExpotentailtoMenu" and the edited setting as extra only when one was
     * loaded, and finishes. Every key, back included, then also goes to the default handling.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
            intent=new Intent(Expotentail.this,Menu.class);
            if(mECs!=null){
                intent.setType("ExpotentailtoMenu");
                intent.putExtra("ExpotentailtoMenu", mECs);
            }
            MSL.Close();
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MSL.Close();
    }
    /**
     * Finds the clicked view by comparing it with each field. A channel click sets channel to the
     * button's 0-based index and resets all six pictures before highlighting one. With a loaded
     * setting it also reloads sType from that channel's stored value, so the arrows start from it;
     * without one, sType and the picture stay as they were.
     */
    private View.OnClickListener ChannelClick=new View.OnClickListener() {
        public void onClick(View ChannelView) {
            if(ChannelView==CH1)
            {
                channel=0;
                allChannelReset();
                CH1.setImageResource(R.drawable.button_menu_ch1_selected);
                if(mECs!=null){
                    sType=Integer.valueOf(mECs.getExpotentialModeItem().getChannelData(0));
                    sType=getSerialNo(sType);
                    setImage(sType);
                }
            }
            if(ChannelView==CH2)
            {
                channel=1;
                allChannelReset();
                CH2.setImageResource(R.drawable.button_menu_ch2_selected);
                if(mECs!=null){
                    sType=Integer.valueOf(mECs.getExpotentialModeItem().getChannelData(1));
                    sType=getSerialNo(sType);
                    setImage(sType);
                }
            }
            if(ChannelView==CH3)
            {
                channel=2;
                allChannelReset();
                CH3.setImageResource(R.drawable.button_menu_ch3_selected);
                if(mECs!=null){
                    sType=Integer.valueOf(mECs.getExpotentialModeItem().getChannelData(2));
                    sType=getSerialNo(sType);
                    setImage(sType);
                }
            }
            if(ChannelView==CH4){
                channel=3;
                allChannelReset();
                CH4.setImageResource(R.drawable.button_menu_ch4_selected);
                if(mECs!=null){
                    sType=Integer.valueOf(mECs.getExpotentialModeItem().getChannelData(3));
                    sType=getSerialNo(sType);
                    setImage(sType);
                }
            }
            if(ChannelView==CH5){
                channel=4;
                allChannelReset();
                CH5.setImageResource(R.drawable.button_menu_ch5_selected);
                if(mECs!=null){
                    sType=Integer.valueOf(mECs.getExpotentialModeItem().getChannelData(4));
                    sType=getSerialNo(sType);
                    setImage(sType);
                }
            }
            if(ChannelView==CH6){
                channel=5;
                allChannelReset();
                CH6.setImageResource(R.drawable.button_menu_ch6_selected);
                if(mECs!=null){
                    sType=Integer.valueOf(mECs.getExpotentialModeItem().getChannelData(5));
                    sType=getSerialNo(sType);
                    setImage(sType);
                }
            }
            if(ChannelView==Back){
                intent=new Intent(Expotentail.this,Menu.class);
                if(mECs!=null){
                    intent.setType("ExpotentailtoMenu");
                    intent.putExtra("ExpotentailtoMenu", mECs);
                }
                MSL.Close();
                startActivity(intent);
                finish();
            }
        }
    };
    /**
     * Left moves sType one position down to no lower than 1, Right one up to no higher than 5, and
     * the picture follows. With a loaded setting, the value at that position goes into the setting
     * and into the database column named for the channel. Example: channel 2 at position 3 (value
     * 1), Left gives position 2 and saves "2" under ExpotentialModeCh3.
     */
    private View.OnClickListener arrowClick=new View.OnClickListener() {

        public void onClick(View view) {
            // The column name uses the 1-based channel: channel 0 gives ExpotentialModeCh1.
            String ExpotentailChannelName="ExpotentialModeCh"+(channel+1);
            if(view==Left)
            {
                sType--;
                if(sType<=0)sType=1;
                setImage(sType);
                if(mECs!=null){
                    mECs.getExpotentialModeItem().setChannelData(channel, String.valueOf(expotentialValue[sType-1]));
                    MSL.EditUpdate(id, ExpotentailChannelName, String.valueOf(expotentialValue[sType-1]));
                    Log.d("修正過的編號","編號:"+String.valueOf(expotentialValue[sType-1]));
                }
            }
            if(view==Right)
            {
                sType++;
                if(sType>=5)sType=5;
                setImage(sType);
                if(mECs!=null){
                    mECs.getExpotentialModeItem().setChannelData(channel, String.valueOf(expotentialValue[sType-1]));
                    MSL.EditUpdate(id, ExpotentailChannelName, String.valueOf(expotentialValue[sType-1]));
                    Log.d("修正過的編號","編號:"+String.valueOf(expotentialValue[sType-1]));
                }
            }
        }
    };
    /**
     * iconType and expotentialValue are parallel: position p shows iconType[p-1] and stores
     * expotentialValue[p-1]. The order 3,2,1,4,5 puts value 1 in the middle, and each stored value
     * n shows static_type_n.
     */
    private int[] iconType={R.drawable.static_type_3,R.drawable.static_type_2,
            R.drawable.static_type_1,R.drawable.static_type_4,R.drawable.static_type_5};
    private int[] expotentialValue={3,2,1,4,5};
    /**
     * number is a 1-based position, so it must be 1 to 5.
     */
    public void setImage(int number)
    {
        imv.setImageResource(iconType[number-1]);
    }
    /**
     * Linear search from a stored value to its 1-based position, stopping at the first match; a
     * value not in the table gives 0. Example: 4 is at index 3, so 4 is returned.
     */
    public int getSerialNo(int thisValue)
    {
        int thisNum=0;
        for(int i=0;i<expotentialValue.length;i++)
        {
            if(thisValue==expotentialValue[i])
            {
                thisNum=i+1;
                break;
            }
        }
        Log.d("重新取得編號","編號："+thisNum);
        return thisNum;
    }
    /**
     * Anchors the view to its parent's bottom edge with the given margin, casting its params to
     * RelativeLayout params; a view with no layout params yet is left unchanged.
     */
    public void alignToBottom(View thisView,int bottomMargin)
    {
        RelativeLayout.LayoutParams thisParam=null;
        thisParam=(RelativeLayout.LayoutParams)thisView.getLayoutParams();
        if(thisParam!=null)
        {
            thisParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            thisParam.bottomMargin=bottomMargin;
            thisView.setLayoutParams(thisParam);
        }
    }
    /**
     * Puts all six channel buttons back on their plain pictures, so the caller can then highlight
     * one.
     */
    public void allChannelReset(){
        CH1.setImageResource(R.drawable.button_menu_ch1);
        CH2.setImageResource(R.drawable.button_menu_ch2);
        CH3.setImageResource(R.drawable.button_menu_ch3);
        CH4.setImageResource(R.drawable.button_menu_ch4);
        CH5.setImageResource(R.drawable.button_menu_ch5);
        CH6.setImageResource(R.drawable.button_menu_ch6);
    }
}
